/*
 * Guards an EmojiInputFilterHelper behind EmojiCompat.isConfigured(), checked anew on every call,
 * so the helper changes filters and transformations only once EmojiCompat is configured.
 */
package app.compat;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * When EmojiCompat is not configured, filters pass through unchanged and setAllCaps does nothing.
 */
public final class EmojiTextHelper extends ViewCompatBase {

    public final EmojiInputFilterHelper textHelper;

    public EmojiTextHelper(TextView view) {
        textHelper = new EmojiInputFilterHelper(view);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        if (!EmojiCompat.isConfigured()) return;
        textHelper.setAllCaps(allCaps);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When EmojiCompat is not configured, only the flag is stored, and the TextView's
        // transformation and filters are left as they are.
        if (!EmojiCompat.isConfigured()) {
            textHelper.enabled = enabled;
        } else {
            textHelper.setEnabled(enabled);
        }
    }

    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {
        if (!EmojiCompat.isConfigured()) {
            return filters;
        }

        return this.textHelper.applyFilters(filters);
    }
}
