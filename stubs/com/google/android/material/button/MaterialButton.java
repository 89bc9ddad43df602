// Stand-in for Material Components' MaterialButton (an AAR this build can't use), with only the
// members the app calls: a button drawn as a rounded shape in its background tint, with an optional
// stroke and vertical insets.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private final GradientDrawable shape = new GradientDrawable();
    private int insetTop;
    private int insetBottom;
    private int strokeWidth;
    private ColorStateList strokeColor;

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ignores styled attributes and starts grey with no insets; Material reads attrs and
        // defaults to the theme's primary colour and small vertical insets.
        shape.setColor(0xFFE0E0E0);
        updateBackground();
    }

    private void updateBackground() {
        setBackground(new InsetDrawable(shape, 0, insetTop, 0, insetBottom));
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        shape.setColor(tint);
    }

    public void setCornerRadius(int cornerRadius) {
        shape.setCornerRadius(cornerRadius);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        shape.setStroke(strokeWidth, strokeColor);
    }

    public void setInsetTop(int insetTop) {
        this.insetTop = insetTop;
        updateBackground();
    }

    public void setInsetBottom(int insetBottom) {
        this.insetBottom = insetBottom;
        updateBackground();
    }

    /** Ignored: the app shows a star's state in its text, and no colour here depends on it. */
    public void setCheckable(boolean checkable) {
    }

    /** Ignored, as setCheckable. */
    public void setChecked(boolean checked) {
    }
}
