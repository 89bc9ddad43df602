// Stand-in for Material Components' CheckableImageButton (an AAR this build can't use), with only
// the members the app calls: an image button that can refuse the pressed state.
package com.google.android.material.internal;

import android.content.Context;
import android.widget.ImageButton;

public class CheckableImageButton extends ImageButton {
    private boolean pressable = true;

    public CheckableImageButton(Context context) {
        super(context);
    }

    public void setPressable(boolean pressable) {
        this.pressable = pressable;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Unpressable clears pressed here; Material's leaves the state untouched.
        super.setPressed(pressed && pressable);
    }
}
