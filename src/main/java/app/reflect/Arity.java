package app.reflect;

import kotlin.jvm.internal.FunctionBase;

/**
 * Function that reports its own parameter count to isFunctionOfArity.
 */
public interface Arity extends FunctionBase {
    int getArity();
}
