/*
 * Base for serializable callable references. It holds a receiver, the owning class, a name and a
 * signature, and turns the owner into a class-based container for comparisons.
 */
package app.reflect;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KCallable;

import java.io.Serializable;

public abstract class CallableReference implements KCallable, Serializable {

	public final Object receiver;

	public final Class owner;
	public final String name;
	public final String signature;

	public final boolean adapted;

	/**
	 * Cached reflective form; it is transient, so it is rebuilt after deserialization.
	 */
	public transient KCallable reflected;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean adapted) {
        this.receiver = receiver;
		this.owner = owner;
		this.name = name;
		this.signature = signature;
		this.adapted = adapted;
	}
	
	public final ClassBasedDeclarationContainer createReflectionReference() {
		// Adapted references get a plain ClassReference, and the other branch also yields a new
		// ClassReference through Reflection, so both compare equal for the same owner.
		if (this.adapted) {
            return new ClassReference(this.owner);
        } else
			return Reflection.getOrCreateKotlinClass(this.owner);
	}
}
