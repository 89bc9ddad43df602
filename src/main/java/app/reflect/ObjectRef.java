/*
 * Mutable, serializable box for one object; toString prints "null" while it is empty.
 */
package app.reflect;

import java.io.Serializable;

public final class ObjectRef implements Serializable {
	public Object element;
	
	@Override
	public final String toString() {
		return String.valueOf(this.element);
	}
}
