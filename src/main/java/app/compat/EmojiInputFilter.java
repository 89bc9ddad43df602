package app.compat;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Input filter that runs newly typed text through EmojiCompat once it has loaded. Until then, or in
 * the layout editor, the text is kept as typed.
 */
public final class EmojiInputFilter implements InputFilter {

    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode() || !EmojiCompat.isConfigured() || EmojiCompat.get().getLoadState() != 1) {
            // null keeps the source unchanged.
            return null;
        }
        return EmojiCompat.get().process(source, start, end);
    }
}
