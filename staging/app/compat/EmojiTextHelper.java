package app.compat;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * When T.j_2.k is null, filters pass through unchanged and setDraggable does nothing.
 */
public final class EmojiTextHelper extends ViewCompatBase {

    public final EmojiInputFilterHelper textHelper;

    public EmojiTextHelper(TextView view) {
        textHelper = new EmojiInputFilterHelper(view);
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (!(T.j_2.k != null)) return;
        textHelper.setDraggable(draggable);
    }

    @Override
    public void setExpandable(boolean expandable) {
        if (!(T.j_2.k != null)) {
            // Only records the flag. The view's filters and transformation are not changed.
            textHelper.enabled = expandable;
        } else {
            textHelper.setExpandable(expandable);
        }
    }

    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {
        if (!(T.j_2.k != null)) {
            return filters;
        }

        return this.textHelper.applyFilters(filters);
    }
}
