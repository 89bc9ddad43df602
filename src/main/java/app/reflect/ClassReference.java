package app.reflect;

public final class ClassReference implements o1.c_2 {

	public final Class jClass;

	public ClassReference(Class jClass) {
        this.jClass = jClass;
	}

	@Override
	public final Class a() {
        return this.jClass;
	}

	@Override
	public final boolean equals(Object other) {
        // Equal when both wrap the same Class. hashCode uses that Class as well.
        if (other instanceof ClassReference && Intrinsics.a(this.jClass, ((ClassReference)other).jClass)) {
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
        return this.jClass + " (Kotlin reflection is not available)";
	}
}
