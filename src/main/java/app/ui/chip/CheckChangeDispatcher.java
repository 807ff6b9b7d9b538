/*
 * Handles check-change events according to the mode given at construction. For any mode other than
 * 0, the target must be a LimitSetupListAct. The use-limit-area setting is then updated and saved
 * at once, and processImage in BarcodeImageActivity reads that flag to decide whether to crop to
 * the limit area.
 */
package app.ui.chip;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;
import com.google.android.material.chip.Chip;

public final class CheckChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public CheckChangeDispatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                Chip chip = (Chip) callback;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null; // material 1.11 keeps the chip's own listener private
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, checked);
                    return;
                }
                return;
            default:
                // A target of any other type fails here with a ClassCastException.
                LimitSetupListAct limitSetupListAct = (LimitSetupListAct) callback;
                CompoundButton centralAreaOnly = limitSetupListAct.chkCentralAreaOnly;
                // The value comes from chkCentralAreaOnly rather than the checked argument, so the
                // saved flag matches that checkbox whichever button fired.
                boolean isChecked = centralAreaOnly.isChecked();
                AppInfo appInfo = limitSetupListAct.appInfo;
                appInfo.setUseLimitArea(isChecked);
                appInfo.saveData(limitSetupListAct);
                return;
        }
    }
}
