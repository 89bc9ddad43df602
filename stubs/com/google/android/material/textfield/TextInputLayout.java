// Stand-in for Material Components' TextInputLayout (an AAR this build can't use), with only the
// members the app calls: a vertical frame around one EditText.
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context) {
        super(context);
    }

    /** The first EditText among the children, or null. */
    public EditText getEditText() {
        // Scans children; Material's layout holds one EditText and rejects a second.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /** Brings the end icon's tint up to the layout's current drawable state. */
    public void refreshEndIconDrawableState() {
        refreshDrawableState();
    }
}
