package app.compat;

import androidx.emoji2.text.EmojiCompat;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

/**
 * Deletions go to EmojiCompat first. The wrapped connection only sees them when that call returns
 * false.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EditText mTextView;

    public final EmojiCompatDeleteHelper mHelper;

    public EmojiInputConnection(EditText textView, InputConnection inputConnection, EditorInfo outAttrs) {
        // false makes the wrapped connection fixed for the life of this wrapper.
        super(inputConnection, false);
        mTextView = textView;
        mHelper = new EmojiCompatDeleteHelper();

        if (EmojiCompat.isConfigured()) {
            EmojiCompat compat = EmojiCompat.get();
            // Extras are only written when EmojiCompat is configured and loaded and outAttrs is not
            // null.
            if (compat.getLoadState() != 1 || outAttrs == null) {
                return;
            }

            if (outAttrs.extras == null) {
                // Ensures a Bundle exists before the updateEditorInfo below.
                outAttrs.extras = new Bundle();
            }
            compat.updateEditorInfo(outAttrs);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = mTextView.getEditableText();
        // false makes the counts chars. The code-point variant below passes true.
        return EmojiCompat.handleDeleteSurroundingText(
                this, editable, beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = mTextView.getEditableText();
        return EmojiCompat.handleDeleteSurroundingText(
                this, editable, beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    /** The library's delete helper; its call is made through EmojiCompat's static form above. */
    public static final class EmojiCompatDeleteHelper {
    }
}
