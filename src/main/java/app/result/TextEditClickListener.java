/*
 * Click handler for TextEditAct's buttons: kind 0 closes the screen, and any other kind validates
 * and returns the edited text. An empty field shows a tip dialog. Otherwise the row index, the
 * original text and the new text go back to the caller as result code 1 before the activity
 * finishes.
 */
package app.result;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.result.TextEditAct;

import app.camera3.FinishActivityDialogListener;
import app.limits.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class TextEditClickListener implements View.OnClickListener {
    public final int kind;
    public final TextEditAct activity;

    public TextEditClickListener(TextEditAct textEditAct, int kind) {
        this.kind = kind;
        this.activity = textEditAct;
    }

    @Override
    public final void onClick(View view) {
        TextEditAct activity = this.activity;

        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                EditText edText = activity.editText;
                if (edText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("edText");
                    throw null;
                } else if (Intrinsics.areEqual(edText.getText().toString(), "")) {
                    DialogHelper.show(activity, activity.getString(R.string.input_text_is_empty_tip), new FinishActivityDialogListener(activity, 4));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("row_index", activity.rowIndex);
                    intent.putExtra("org_text", activity.originalText);
                    intent.putExtra("text", activity.editText.getText().toString());
                    // Result code 1 is a custom value, not RESULT_OK (-1), so the caller has to
                    // check for 1.
                    activity.setResult(1, intent);
                    activity.finish();
                }
        }
    }
}
