/*
 * Keeps the editor's stored width and height percentages in step with its two seek bars. Action 0
 * copies the width bar's progress into widthPercent, and any other code copies the height bar's
 * into heightPercent. Both then refresh the size label and redraw the preview.
 */
package app.limit;

import android.widget.SeekBar;

import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct;

public final class LimitSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int action;
    public final LimitSetupListModiAct activity;

    public LimitSeekBarListener(LimitSetupListModiAct limitSetupListModiAct, int n) {
        this.action = n;
        this.activity = limitSetupListModiAct;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        LimitSetupListModiAct limitSetupListModiAct = this.activity;
        switch (this.action) {
            case 0: {
                // Progress is read from the activity's own bar rather than from n, and the
                // fromUser flag bl is ignored, so user drags and setProgress calls from code are
                // handled alike.
                limitSetupListModiAct.widthPercent = limitSetupListModiAct.seekBarWidth.getProgress();
                limitSetupListModiAct.updateSizeLabel();
                limitSetupListModiAct.redrawPreview();
                return;
            }
            default: {
                limitSetupListModiAct.heightPercent = limitSetupListModiAct.seekBarHeight.getProgress();
                limitSetupListModiAct.updateSizeLabel();
                limitSetupListModiAct.redrawPreview();
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no action when tracking starts
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no action when tracking stops
    }
}
