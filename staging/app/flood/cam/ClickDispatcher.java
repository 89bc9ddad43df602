package app.flood.cam;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One listener shared by several hosts. Kind decides what hostObj is cast to, so hostObj must have
 * the type its kind expects or the click throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object hostObj;
    public final int kind;

    public ClickDispatcher(int kind, Object hostObj) {
        this.kind = kind;
        this.hostObj = hostObj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.hostObj;
        switch (this.kind) {
            case 0:
                ((n1.a_2) obj).a();
                return;
            case 1:
                Z0.d searchField = (Z0.d) obj;
                // The text is cleared in place before q() runs. When there is no field i, the
                // click does nothing.
                EditText editText = searchField.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchField.q();
                    return;
                }
                return;
            case 2:
                ((Z0.j_2) obj).u();
                return;
            case 3:
                Z0.v_2 passwordField = (Z0.v_2) obj;
                TextView textView = passwordField.f;
                if (textView != null) {
                    // The cursor position is read before the transformation method changes,
                    // because changing it reapplies the text and moves the cursor. It is restored
                    // afterwards.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordField.f;
                    // Turns masking on unless the field is masked now, in which case it turns
                    // masking off.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordField.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordField.f.setTransformationMethod(null);
                    }
                    // A negative value means there was no selection to restore.
                    if (selectionEnd >= 0) {
                        passwordField.f.setSelection(selectionEnd);
                    }
                    passwordField.q();
                    return;
                }
                return;
            default:
                ((com.google.android.material.datepicker.m_2) obj).H();
                throw null;
        }
    }
}
