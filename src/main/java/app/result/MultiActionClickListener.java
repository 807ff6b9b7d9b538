/*
 * One click listener class serves several views: kind picks the action and fixes the type target
 * must have, since target is cast by kind. Kind 0 closes the activity, 1 empties an editor's text,
 * 2 passes the click to the editor, and 3 toggles whether a field masks its text.
 */
package app.result;

import inputs.ClearableEditor;
import inputs.ClickableEditor;
import inputs.PasswordEditor;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalia.barcodestotext.result.SingleSelectResultAct;
import com.google.android.material.datepicker.l_2;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;

        // If a target's type does not match its kind, the cast fails with ClassCastException.
        switch (kind) {
            case 0:
                SingleSelectResultAct singleSelectResultAct = (SingleSelectResultAct) target;

                singleSelectResultAct.finish();
                break;
            case 1:
                ClearableEditor clearableEditor = (ClearableEditor) target;
                EditText editText = clearableEditor.editText;
                // With no editor view attached the click does nothing; otherwise refresh runs
                // after clearing, even when getText returned null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableEditor.refresh();
                    break;
                }
                break;
            case 2:
                ClickableEditor clickableEditor = (ClickableEditor) target;
                clickableEditor.handleClick();
                break;
            case 3:
                PasswordEditor passwordEditor = (PasswordEditor) target;
                TextView textView = passwordEditor.textView;
                if (textView != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // put back afterwards; a negative value means no selection and is not
                    // restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView tv = passwordEditor.textView;
                    // A password transformation in place means the text is hidden, so it is
                    // removed to show the text; otherwise masking is applied.
                    if (tv != null && tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordEditor.textView.setTransformationMethod(null);
                    } else {
                        passwordEditor.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordEditor.textView.setSelection(selectionEnd);
                    }
                    passwordEditor.refresh();
                    break;
                }
                break;
            default:
                ((l_2) target).L();
                throw null;
        }
    }
}
