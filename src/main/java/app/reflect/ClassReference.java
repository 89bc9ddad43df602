/*
 * Wraps a Java Class as a Kotlin class-based declaration container without Kotlin reflection
 * behind it. Equality, hashing and printing all go through the wrapped Class, and member lookup
 * always throws.
 */
package app.reflect;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

public final class ClassReference implements ClassBasedDeclarationContainer {

	public final Class jClass;

	public ClassReference(Class jClass) {
        this.jClass = jClass;
	}

	@Override
	public final Class getJClass() {
        return this.jClass;
	}

	/** Members need Kotlin reflection, which this app does not ship. */
	@Override
	public final Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
	}

	@Override
	public final boolean equals(Object other) {
        // Two wrappers are equal exactly when they wrap the same Class, whichever code created
        // them.
        if (other instanceof ClassReference && Intrinsics.areEqual(this.jClass, ((ClassReference)other).jClass)) {
            return true;
        }
        return false;
	}

	@Override
	public final int hashCode() {
        return this.jClass.hashCode();
	}

	@Override
	public final String toString() {
        // Prints the Class's own toString, for example "class java.lang.String", followed by the
        // notice.
        return this.jClass + " (Kotlin reflection is not available)";
	}
}
