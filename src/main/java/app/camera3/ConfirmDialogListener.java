/*
 * Serves as a dialog click listener whose action is fixed by the index given at construction;
 * onClick ignores which button was pressed and chooses by that index alone.
 */
package app.camera3;

import android.content.DialogInterface;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.SettingsActivity;

import app.coroutines.CoroutineLauncher;

// Dialog button handler: index 0 resets the settings in the background, others close the app.
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int index;

    public ConfirmDialogListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.index) {
            case 0:
                // The progress dialog is shown before the launch, so it is already up while
                // resetSettingsAfterDelay runs.
                settingsActivity.showProgressDialog(settingsActivity.getString(R.string.reset_settings_progress));
                CoroutineLauncher.launch((scope, c) -> SettingsResetCoroutineKt.resetSettingsAfterDelay(settingsActivity, c));
                return;
            default:
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity.
                settingsActivity.finishAffinity();
                return;
        }
    }
}
