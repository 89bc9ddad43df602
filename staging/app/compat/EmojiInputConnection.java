package app.compat;

import M.D_2;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

/**
 * Deletions go to W0.e_2.r first. The wrapped connection only sees them when that call returns
 * false.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {

    public final EditText mTextView;

    public final W0.e_2 mHelper;

    public EmojiInputConnection(EditText textView, InputConnection inputConnection, EditorInfo outAttrs) {
        // false makes the wrapped connection fixed for the life of this wrapper.
        super(inputConnection, false);
        W0.e_2 helper = new W0.e_2(15);
        mTextView = textView;
        mHelper = helper;

        if (T.j_2.k != null) {
            T.j_2 compat = T.j_2.a();
            // Extras are only written when T.j_2.k is set, b() returns 1 and outAttrs is not null.
            if (compat.b() != 1 || outAttrs == null) {
                return;
            }

            final Bundle editorInfoAttrs = outAttrs.extras;
            if (editorInfoAttrs == null) {
                // Ensures a Bundle exists before the putInt below.
                outAttrs.extras = new Bundle();
            }
            T.f_2 config = compat.e;
            config.getClass();
            Bundle bundle = outAttrs.extras;
            D_2 metadata = (U.b_2) config.c.f;
            int offset = metadata.a(4);
            // An offset of 0 is reported as version 0 instead of being read from the buffer.
            bundle.putInt("android.support.text.emoji.emojiCompat_metadataVersion", offset != 0
                    ? ((ByteBuffer) metadata.d).getInt(offset + metadata.a) : 0);
            config.a.getClass();
            // replaceAll is always written as false.
            outAttrs.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        W0.e_2 helper = mHelper;
        Editable editable = mTextView.getEditableText();
        helper.getClass();
        // false makes the counts chars. The code-point variant below passes true.
        return W0.e_2.r(
                this, editable, beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        W0.e_2 helper = mHelper;
        Editable editable = mTextView.getEditableText();
        helper.getClass();
        return W0.e_2.r(
                this, editable, beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
