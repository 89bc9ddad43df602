package app.lambda;

import java.io.Serializable;

/**
 * Three-argument callback. TypeIntrinsics.isFunctionOfArity treats any implementation of it as
 * arity 3.
 */
public interface Function3 extends c1.Invokable {
    void invoke(Serializable event, Object payload, Object noise);
}
