/*
 * Dialog button handler for MainAct whose effect is fixed by the option given at construction, and
 * the index of the pressed button is ignored. Options 0 to 2 finish the activity and end the
 * process with System.exit. Option 3 only finishes the activity. Any other option opens the system
 * screen for granting all-files access.
 */
package app.camera3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltalia.barcodestotext.MainAct;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final int option;
    public final MainAct activity;

    public ExitDialogClickListener(MainAct act, int option) {
        this.option = option;
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity host = this.activity;
        switch (this.option) {
            case 0: {
                host.finish();
                System.exit(0);
                return;
            }
            case 1: {
                host.finish();
                System.exit(0);
                return;
            }
            case 2: {
                host.finish();
                System.exit(0);
                return;
            }
            case 3: {
                host.finish();
                return;
            }
            default: {
                // The outcome of that screen comes back to the activity's onActivityResult under
                // request code 999.
                host.startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 999);
                return;
            }
        }
    }
}
