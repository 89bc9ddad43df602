package app.compat;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * {@link T.h} that holds the EditText weakly.
 */
public final class WeakEditTextCallback extends T.h {

    /**
     * The EditText is held weakly so a pending callback does not keep it alive.
     */
    public final WeakReference<EditText> textRef;

    public WeakEditTextCallback(EditText textView) {
        this.textRef = new WeakReference<>(textView);
    }

    @Override
    public void a() {
        // Passes null once the EditText has been collected, and restoreSelection then does
        // nothing.
        EmojiTextWatcher.restoreSelection(this.textRef.get(), 1);
    }
}
