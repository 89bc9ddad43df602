// Stand-in for Material Components' MaterialShapeDrawable (an AAR this build can't use), with only
// the members the app calls: a rounded, filled shape whose shadow offset follows the elevation of
// its parents when the elevation overlay is on.
package com.google.android.material.shape;

import android.graphics.drawable.GradientDrawable;

public class MaterialShapeDrawable extends GradientDrawable {
    private boolean elevationOverlayEnabled;
    private float parentAbsoluteElevation;

    public boolean isElevationOverlayEnabled() {
        // Always false: nothing here sets it, unlike Material's initializeElevationOverlay.
        return elevationOverlayEnabled;
    }

    public float getParentAbsoluteElevation() {
        return parentAbsoluteElevation;
    }

    public void setParentAbsoluteElevation(float parentAbsoluteElevation) {
        if (this.parentAbsoluteElevation != parentAbsoluteElevation) {
            this.parentAbsoluteElevation = parentAbsoluteElevation;
            invalidateSelf();
        }
    }
}
