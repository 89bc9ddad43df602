/*
 * Value record of where a view sat before ImageViewerDialog moved it: the parent (null if none),
 * the index there (-1 when there was no parent), the layout params and the visibility. dismiss
 * reads these fields to put the view back.
 */
package app.flood.cam;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class OriginalLocation {
    public final View view;
    public final ViewGroup parent;
    public final int index;
    public final ViewGroup.LayoutParams layoutParams;
    public final int visibility;

    public OriginalLocation(View view, ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams, int visibility) {
        this.view = view;
        this.parent = parent;
        this.index = index;
        this.layoutParams = layoutParams;
        this.visibility = visibility;
    }

    /**
     * Compares all five fields, using Intrinsics.areEqual for the object fields so that a null
     * parent or null params compare equal to null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OriginalLocation)) return false;
        OriginalLocation other = (OriginalLocation) obj;
        if (!Intrinsics.areEqual(this.view, other.view)) return false;
        if (!Intrinsics.areEqual(this.parent, other.parent)) return false;
        if (this.index != other.index) return false;
        if (!Intrinsics.areEqual(this.layoutParams, other.layoutParams)) return false;
        return this.visibility == other.visibility;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields with the factor 31, counting a null parent or null params as 0, so
        // equal records hash equally. view must be non-null, or this throws.
        int result = this.view.hashCode() * 31;
        result = result + (parent == null ? 0 : parent.hashCode());
        result = (result * 31) + Integer.hashCode(this.index);
        result = (result * 31) + (layoutParams != null ? layoutParams.hashCode() : 0);
        return (result * 31) + Integer.hashCode(this.visibility);
    }

    @Override
    public String toString() {
        return "OriginalLocation(view=" + this.view + ", parent=" + this.parent + ", index=" + this.index + ", layoutParams=" + this.layoutParams + ", visibility=" + this.visibility + ")";
    }
}
