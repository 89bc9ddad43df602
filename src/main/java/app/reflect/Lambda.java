package app.reflect;

import java.io.Serializable;

public abstract class Lambda implements Arity, Serializable {

	public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
	}

    @Override
    public final int getArity() {
        return this.arity;
	}

	@Override
	public final String toString() {
		Reflection.factory.getClass();
        // Rendering is delegated to ReflectionFactory.a, and the result is checked to be non-null.
        String rendered = ReflectionFactory.a(this);
        Intrinsics.d(rendered, "renderLambdaToString(...)");
        return rendered;
	}
}
