// Stand-in for Material Components' MaterialCardView (an AAR this build can't use), with only the
// members the app calls: a frame drawn as a rounded card in its background colour, with a stroke and
// an elevation, that clips its content to the rounded corners.
package com.google.android.material.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();
    private int strokeColor;
    private int strokeWidth;

    public MaterialCardView(Context context) {
        super(context);
        // Starts white, square and flat; Material's card takes colour, corner radius and elevation
        // from the theme.
        shape.setColor(0xFFFFFFFF);
        setBackground(shape);
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        shape.setCornerRadius(radius);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setCardBackgroundColor(int color) {
        shape.setColor(color);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        shape.setStroke(strokeWidth, strokeColor);
    }
}
