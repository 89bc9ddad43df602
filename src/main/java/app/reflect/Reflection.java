/*
 * Holds one shared ReflectionFactory, chosen when the class is initialized. The full Kotlin
 * reflection factory is loaded by name if it is on the classpath and castable; otherwise the plain
 * base factory is used.
 */
package app.reflect;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class Reflection {
	public static final ReflectionFactory factory;
	static {
        ReflectionFactory loaded = null;

        try {
            loaded = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
            // falls back to the default factory below
		} catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
		}

        if (loaded == null) {
            loaded = new ReflectionFactory();
        }

        factory = loaded;
    }
	
	/**
	 * Returns a new ClassReference on each call, so results match by equals but not by identity.
	 */
	public static ClassReference getOrCreateKotlinClass(Class jClass) {
        return new ClassReference(jClass);
	}
}
