package app.compat;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * {@link EmojiCompat.InitCallback} that holds the EditText weakly.
 */
public final class WeakEditTextCallback extends EmojiCompat.InitCallback {

    /**
     * The EditText is held weakly so a pending callback does not keep it alive.
     */
    public final WeakReference<EditText> textRef;

    public WeakEditTextCallback(EditText textView) {
        this.textRef = new WeakReference<>(textView);
    }

    @Override
    public void onInitialized() {
        // Passes null once the EditText has been collected, and processTextOnEnablingEvent then does
        // nothing.
        EmojiTextWatcher.processTextOnEnablingEvent(this.textRef.get(), 1);
    }
}
