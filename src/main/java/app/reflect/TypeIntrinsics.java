/*
 * Runtime checks for Kotlin function types. isFunctionOfArity works out a value's parameter count,
 * and checkFunction2 uses it to throw the same kind of ClassCastException a failed cast would.
 */
package app.reflect;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class TypeIntrinsics {
	public static void throwClassCastException(Object value, String castToName) {
        String typeName;
        // Null has no class, so the message names it literally, as in "null cannot be cast to
        // kotlin.jvm.functions.Function2".
        if (value == null) {
            typeName = "null";
        } else {
			typeName = value.getClass().getName();
			}

        throw new ClassCastException(typeName + " cannot be cast to " + castToName);
    }
	
	 public static void checkFunction2(Function2 function) {
        if (!isFunctionOfArity(2, function)) {
            throwClassCastException(function, "kotlin.jvm.functions.Function2");
            // Never reached, because the call above always throws.
            throw null;
        }
    }
	
	 public static boolean isFunctionOfArity(int arity, Object value) {
		int actualArity;
        if (value instanceof Function) {
            // A reported Arity takes precedence over the fixed FunctionN interfaces, so a lambda
            // that implements Function1 but reports 2 counts as 2.
            if (value instanceof Arity) {
				actualArity = ((Arity)value).getArity();
            } else if (value instanceof Function0) {
				actualArity = 0;
            } else if (value instanceof Function1) {
				actualArity = 1;
            } else if (value instanceof Function2) {
				actualArity = 2;
            } else if (value instanceof Function3) {
				actualArity = 3;
            } else {
				// A Function of unknown shape gets -1, which matches no requested arity.
				actualArity = -1;
            }

            if (actualArity == arity) {
                return true;
            }
        }

        // Non-Function values, including null, never count as functions.
        return false;
    }
}
