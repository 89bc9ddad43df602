package app.reflect;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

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
        // Rendering is delegated to the factory, and the result is checked to be non-null.
        String rendered = Reflection.factory.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
        return rendered;
	}
}
