/*
 * Handles the buttons of dialogs on the limit editor screen, with the behaviour chosen by the
 * action code fixed at construction. Code 0 returns focus to the name field after the empty-name
 * message. Any other code leaves the screen by clicking the back button in edit mode. Otherwise it
 * clears the name and reapplies the kind's ranges so another limit can be entered.
 */
package app.limit;

import android.content.DialogInterface;

import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct;

public final class LimitModiDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LimitSetupListModiAct activity;

    public LimitModiDialogListener(LimitSetupListModiAct limitSetupListModiAct, int n) {
        this.action = n;
        this.activity = limitSetupListModiAct;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        LimitSetupListModiAct limitSetupListModiAct = this.activity;
        switch (this.action) {
            case 0: {
                limitSetupListModiAct.edName.requestFocus();
                return;
            }
            default: {
                if (limitSetupListModiAct.isEditMode) {
                    limitSetupListModiAct.btnBack.callOnClick();
                } else {
                    // stay on the screen and prepare for another entry
                    limitSetupListModiAct.edName.setText("");
                    limitSetupListModiAct.applyLimitRangesForKind();
                }
                return;
            }
        }
    }
}
