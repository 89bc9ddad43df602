/*
 * Mutable, serializable box for one long; toString prints its value.
 */
package app.reflect;

import java.io.Serializable;

public final class LongRef implements Serializable {

    public long element;

	@Override
	public final String toString() {
		return String.valueOf(this.element);
	}
}
