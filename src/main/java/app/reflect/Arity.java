package app.reflect;

/**
 * Invokable that reports its own parameter count to isFunctionOfArity.
 */
public interface Arity extends c1.Invokable {
    int getArity();
}
