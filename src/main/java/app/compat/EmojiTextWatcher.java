/*
 * Runs EmojiCompat over text as it is typed into an EditText. Each insertion is processed at once
 * when the load state is 1. When the state is 0 or 3, a WeakEditTextCallback is registered
 * instead, and on initialization it calls processTextOnEnablingEvent to process the whole text.
 * mEnabled and the edit-mode check let the watcher stay attached while doing nothing.
 */
package app.compat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextWatcher implements TextWatcher {

    public final EditText mEditText;

    public boolean mEnabled;

    /**
     * Created on first need and reused for later registrations.
     */
    public WeakEditTextCallback mInitCallback;

    public EmojiTextWatcher(EditText editText) {
        mEditText = editText;
        mEnabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before <= count admits only changes that do not shrink the text, such as typing or
        // pasting, so pure deletions are never processed.
        if (!mEditText.isInEditMode()
                && mEnabled
                && EmojiCompat.isConfigured()
                && before <= count
                && (s instanceof Spannable)) {
            // Only the changed range is processed: start 4 with count 2 gives the range 4 to 6.
            int endBound = start + count;

            switch (EmojiCompat.get().getLoadState()) {
                case 1:
                    EmojiCompat.get().process(s, start, endBound);
                    break;
                case 0:
                case 3:
                    // we don't know when the state might change, make sure it will be reloaded in text once
                    // loaded
                    EmojiCompat compat = EmojiCompat.get();
                    if (mInitCallback == null) {
                        mInitCallback = new WeakEditTextCallback(mEditText);
                    }

                    compat.registerInitCallback(mInitCallback);
                    break;
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // processes the whole text again once loading has finished and keeps the selection
    public static void processTextOnEnablingEvent(EditText view, int loadState) {
        // Returns without work unless the state is 1 and the view is non-null and attached; this
        // covers a collected EditText passed in as null.
        if (loadState == 1 && view != null && view.isAttachedToWindow()) {
            Editable text = view.getEditableText();

            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);

            EmojiCompat compat = EmojiCompat.get();
            int textLength = text == null ? 0 : text.length();
            compat.process(text, 0, textLength);

            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(text, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(text, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(text, selectionEnd);
            }
        }
    }
}
