package app.compat;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiInputFilterHelper extends ViewCompatBase {

    public final TextView textView;

    public final EmojiInputFilter filter;

    public boolean enabled;

    public EmojiInputFilterHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    /**
     * Only true has an effect. false leaves the transformation as it is.
     */
    @Override
    public void setAllCaps(boolean allCaps) {
        if (allCaps) {
            updateTransformation();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // enabled must be set first because both calls below read it.
        this.enabled = enabled;

        updateTransformation();
        textView.setFilters(applyFilters(textView.getFilters()));
    }

    public void updateTransformation() {
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // already wrapped and password transformations are left as they are
            if (!(transformationMethod instanceof EmojiTransformationMethod)
                    && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // When disabled, the wrapper is replaced by the transformation it wraps.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).delegate;
        }

        textView.setTransformationMethod(transformationMethod);
    }


    /**
     * When disabled, every EmojiInputFilter goes, not just this.filter: [A, filter, B] becomes [A,
     * B]. When enabled, this.filter is appended once. The input array is returned unchanged when
     * nothing needs to change.
     */
    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {

        if (!this.enabled) {
            final SparseArray<InputFilter> toBeRemoved = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    toBeRemoved.put(i, filter);
                }
            }

            if (toBeRemoved.size() != 0) {
                InputFilter[] newArray = new InputFilter[filters.length - toBeRemoved.size()];
                for (int i = 0, j = 0; i < filters.length; i++) {
                    if (toBeRemoved.indexOfKey(i) < 0) {
                        newArray[j++] = filters[i];
                    }
                }

                return newArray;
            }

            // if there is no EmojiInputFilter set, nothing to do here
            return filters;

        } else {
            for (InputFilter filter : filters) {
                // This is an identity check, so another EmojiInputFilter instance does not count as
                // present.
                if (filter == this.filter) {
                    // already added, no need to re-add
                    return filters;
                }
            }

            final InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, filters.length);

            newArray[filters.length] = this.filter;

            return newArray;
        }

    }
}
