package app.camera3;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.data.choice.ActionModeChoiceDialog;

/** Opens the action mode choice dialog when the view is tapped briefly. */
public final class ChoiceDialogTouchListener implements View.OnTouchListener {
    public long lastDownTime;
    public final SettingsActivity activity;

    public ChoiceDialogTouchListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The time of ACTION_DOWN is recorded, and true keeps the later events of the
        // gesture coming to this listener. Disabled views get false.
        if (v.isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastDownTime = System.currentTimeMillis();
            return true;
        } else if (!v.isEnabled() || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            // Only an ACTION_UP within 250 ms of the down opens the dialog. A longer press is
            // still consumed.
            if (System.currentTimeMillis() - this.lastDownTime <= 250) {
                SettingsActivity settingsActivity = this.activity;
                settingsActivity.startActivityForResultWithAnim(new Intent(settingsActivity, ActionModeChoiceDialog.class), 11, 2130772002, 2130772003);
            }
            return true;
        }
    }
}
