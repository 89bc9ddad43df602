package app.lambda;

import java.io.Serializable;

import kotlin.Function;

/**
 * Three-argument callback. TypeIntrinsics.isFunctionOfArity treats any implementation of it as
 * arity 3.
 */
public interface Function3 extends Function {
    void invoke(Serializable loaded, Object total, Object failed);
}
