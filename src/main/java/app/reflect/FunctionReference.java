/*
 * Callable reference to a function that carries its arity and flag bits and never builds real
 * Kotlin reflection, since toReflection returns the object itself. Equality against another
 * FunctionReference compares name, signature, flags, arity, receiver and owner. Against any other
 * KCallable, it defers to that object. The inherited reflected field caches the reflective form
 * for equals and toString.
 */
package app.reflect;

import kotlin.Function;

import kotlin.reflect.KCallable;

import kotlin.jvm.internal.Intrinsics;

public abstract class FunctionReference extends CallableReference implements app.reflect.Arity, KCallable, Function {

	public final int arity;
	public final int flags;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        // Uses CallableReference.NO_RECEIVER as the receiver when none is given.
        this(arity, kotlin.jvm.internal.CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // The low bit of flags marks the reference as adapted; for example, flags 5 (binary 101)
        // gives adapted true and stored flags 2.
        super(receiver, owner, name, signature, (flags & 1) == 1);
		this.arity = arity;
        // The other bits, shifted past it, are the reference's flags.
        this.flags = flags >> 1;
	}

    public final KCallable toReflection() {
        return this;
	}
	
	@Override
	public final boolean equals(Object other) {
		boolean same;
        if (other == this) {
            return true;
        }
		else if (other instanceof FunctionReference) {
            FunctionReference that = (FunctionReference)other;
            same = this.name.equals(that.name)
					&& this.signature.equals(that.signature)
					&& this.flags == that.flags
					&& this.arity == that.arity
					&& Intrinsics.areEqual(this.receiver, that.receiver)
					&& this.createReflectionReference().equals(that.createReflectionReference());
        }
		else {
            if (other instanceof KCallable) {
                KCallable reflected = this.reflected;
                if (reflected == null) {
                    reflected = this.toReflection();
                    this.reflected = reflected;
                }

                // Callables that are not FunctionReferences are compared against the reflective
                // form; because toReflection returns this, the other object's equals decides.
                return other.equals(reflected);
            }

            same = false;
        }

        return same;
	}

	@Override
	public final int getArity() {
        return this.arity;
	}

	@Override
	public final int hashCode() {
        // Covers only owner, name and signature, all of which equals also checks, so equal
        // references hash alike. For example, two references differing only in arity share a hash
        // but are not equal.
        int ownerHash = this.createReflectionReference().hashCode() * 31;
        int withName = (ownerHash + this.name.hashCode()) * 31;
        return this.signature.hashCode() + withName;
	}

	@Override
	public final String toString() {
        KCallable reflected = this.reflected;
		if (reflected == null) {
            reflected = toReflection();
            this.reflected = reflected;
        }

        // Because toReflection returns this, the description below is what gets printed unless
        // reflected was set to some other callable.
        if (reflected != this) {
            return reflected.toString();
        }
        else {
            String description;
            // The JVM name <init> marks a constructor, which has no name of its own to show.
            if ("<init>".equals(this.name)) {
                description = "constructor (Kotlin reflection is not available)";
            }
            else {
                description = "function " + this.name + " (Kotlin reflection is not available)";
            }
            return description;
        }
	}
}
