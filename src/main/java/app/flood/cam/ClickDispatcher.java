package app.flood.cam;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import kotlin.jvm.functions.Function0;

/**
 * One listener shared by several hosts. Kind decides what target is cast to, so target must have
 * the type its kind expects or the click throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function0) target).invoke();
                return;
            case 1:
                TextInputLayout searchField = (TextInputLayout) target;
                // The text is cleared in place before the end icon is refreshed. When there is no
                // edit text, the click does nothing.
                EditText editText = searchField.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchField.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 2:
                // Shows the drop-down list, or hides it when it is showing.
                AutoCompleteTextView dropdown = (AutoCompleteTextView) target;
                if (dropdown.isPopupShowing()) dropdown.dismissDropDown(); else dropdown.showDropDown();
                return;
            case 3:
                TextInputLayout passwordField = (TextInputLayout) target;
                EditText passwordText = passwordField.getEditText();
                if (passwordText != null) {
                    // The cursor position is read before the transformation method changes,
                    // because changing it reapplies the text and moves the cursor. It is restored
                    // afterwards.
                    int selectionEnd = passwordText.getSelectionEnd();
                    TextView currentText = passwordField.getEditText();
                    // Turns masking on unless the field is masked now, in which case it turns
                    // masking off.
                    if (currentText == null || !(currentText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordText.setTransformationMethod(null);
                    }
                    // A negative value means there was no selection to restore.
                    if (selectionEnd >= 0) {
                        passwordText.setSelection(selectionEnd);
                    }
                    passwordField.refreshEndIconDrawableState();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
