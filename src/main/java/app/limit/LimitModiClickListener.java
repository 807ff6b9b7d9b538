/*
 * Handles the limit editor's buttons, with the behaviour chosen by the action code fixed at
 * construction. Code 0 leaves the screen, and 1 checks the trimmed name and starts saving. Codes 2
 * and 3 step the width bar down or up by one, 4 steps the height bar down, and every other code
 * steps it up. Each step reads the new progress as a ratio and clamps it to the bound AppInfo
 * gives for the activity's limit kind. It then writes the ratio back as a rounded percentage;
 * kinds 2 to 5 have their own bounds, and any other kind uses the portrait ones.
 */
package app.limit;

import app.limits.DialogHelper;
import app.limits.KeyboardHelper;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct;

public final class LimitModiClickListener implements View.OnClickListener {
    public final int action;
    public final LimitSetupListModiAct activity;

    public LimitModiClickListener(LimitSetupListModiAct limitSetupListModiAct, int n) {
        this.action = n;
        this.activity = limitSetupListModiAct;
    }

    @Override
    public final void onClick(View view) {
        LimitSetupListModiAct limitSetupListModiAct = this.activity;
        switch (this.action) {
            case 0: {
                // RESULT_OK is set only when isDirty is true, so the caller can tell whether
                // anything changed.
                if (limitSetupListModiAct.isDirty) {
                    limitSetupListModiAct.setResult(Activity.RESULT_OK);
                }
                limitSetupListModiAct.finishWithAnim(2130772002, 2130772003);
                return;
            }
            case 1: {
                // The soft keyboard is hidden before the name is read and either dialog is shown.
                KeyboardHelper.hide(limitSetupListModiAct);
                EditText edName = limitSetupListModiAct.edName;
                // Surrounding whitespace is dropped, so a name made only of spaces counts as
                // empty; the trimmed text is kept on the activity in emptyText.
                limitSetupListModiAct.emptyText = kotlin.text.StringsKt.trim((CharSequence) edName.getText().toString()).toString();
                if (limitSetupListModiAct.emptyText.equals("")) {
                    // Nothing is saved on an empty name; the message dialog's listener (action 0)
                    // puts focus back on the name field.
                    DialogHelper.show(limitSetupListModiAct, limitSetupListModiAct.getString(R.string.limit_name_empty), new LimitModiDialogListener(limitSetupListModiAct, 0));
                } else {
                    // The progress dialog is shown before the save task starts, so it covers the
                    // whole save.
                    limitSetupListModiAct.showProgressDialog(limitSetupListModiAct.getString(R.string.limit_saving));
                    SaveLimitTaskKt.startSaveLimitTask(limitSetupListModiAct);
                }
                return;
            }
            case 2: {
                SeekBar seekBar = limitSetupListModiAct.seekBarWidth;
                // SeekBar itself keeps progress within its own range; the clamp below then applies
                // the kind's narrower lower bound.
                seekBar.incrementProgressBy(-1);
                // Worked example: progress 41 gives ratio 0.41; if the kind's minimum were 0.45,
                // ratio becomes 0.45 and the bar is set back to 45.
                float ratio = seekBar.getProgress() / 100.0F;
                int kind = limitSetupListModiAct.limitKind;
                AppInfo info = limitSetupListModiAct.appInfo;
                // keep the width above the minimum of the current limit kind
                if (kind == 2) {
                    if (ratio < info.getMinLimitAreaWidthForLandscape()) {
                        ratio = info.getMinLimitAreaWidthForLandscape();
                    }
                } else if (kind == 3) {
                    if (ratio < info.getMinLimitAreaWidthForRealTime()) {
                        ratio = info.getMinLimitAreaWidthForRealTime();
                    }
                } else if (kind == 4) {
                    if (ratio < info.getMinLimitAreaWidthForReaderCamera()) {
                        ratio = info.getMinLimitAreaWidthForReaderCamera();
                    }
                } else if (kind == 5) {
                    if (ratio < info.getMinLimitAreaWidthForReaderCameraRealTime()) {
                        ratio = info.getMinLimitAreaWidthForReaderCameraRealTime();
                    }
                } else if (ratio < info.getMinLimitAreaWidthForPortrait()) {
                    ratio = info.getMinLimitAreaWidthForPortrait();
                }
                // roundToInt turns the ratio back into whole percent, so a product like 44.99998
                // still becomes 45 rather than being cut to 44.
                seekBar.setProgress(kotlin.math.MathKt.roundToInt(ratio * 100.0F));
                return;
            }
            case 3: {
                SeekBar seekBar = limitSetupListModiAct.seekBarWidth;
                // Mirrors the width decrease but steps up and clamps to the kind's maximum; for
                // example, progress 91 against a maximum of 0.9 is set back to 90.
                seekBar.incrementProgressBy(1);
                float ratio = seekBar.getProgress() / 100.0F;
                int kind = limitSetupListModiAct.limitKind;
                AppInfo info = limitSetupListModiAct.appInfo;
                // keep the width below the maximum of the current limit kind
                if (kind == 2) {
                    if (ratio > info.getMaxLimitAreaWidthForLandscape()) {
                        ratio = info.getMaxLimitAreaWidthForLandscape();
                    }
                } else if (kind == 3) {
                    if (ratio > info.getMaxLimitAreaWidthForRealTime()) {
                        ratio = info.getMaxLimitAreaWidthForRealTime();
                    }
                } else if (kind == 4) {
                    if (ratio > info.getMaxLimitAreaWidthForReaderCamera()) {
                        ratio = info.getMaxLimitAreaWidthForReaderCamera();
                    }
                } else if (kind == 5) {
                    if (ratio > info.getMaxLimitAreaWidthForReaderCameraRealTime()) {
                        ratio = info.getMaxLimitAreaWidthForReaderCameraRealTime();
                    }
                } else if (ratio > info.getMaxLimitAreaWidthForPortrait()) {
                    ratio = info.getMaxLimitAreaWidthForPortrait();
                }
                // Any OnSeekBarChangeListener attached to the bar is called for both the increment
                // and this setProgress, so it can see the unclamped value first.
                seekBar.setProgress(kotlin.math.MathKt.roundToInt(ratio * 100.0F));
                return;
            }
            case 4: {
                SeekBar seekBar = limitSetupListModiAct.seekBarHeight;
                // Height counterpart of the width decrease, using seekBarHeight and the kind's
                // height minimums.
                seekBar.incrementProgressBy(-1);
                float ratio = seekBar.getProgress() / 100.0F;
                int kind = limitSetupListModiAct.limitKind;
                AppInfo info = limitSetupListModiAct.appInfo;
                // keep the height above the minimum of the current limit kind
                if (kind == 2) {
                    if (ratio < info.getMinLimitAreaHeightForLandscape()) {
                        ratio = info.getMinLimitAreaHeightForLandscape();
                    }
                } else if (kind == 3) {
                    if (ratio < info.getMinLimitAreaHeightForRealTime()) {
                        ratio = info.getMinLimitAreaHeightForRealTime();
                    }
                } else if (kind == 4) {
                    if (ratio < info.getMinLimitAreaHeightForReaderCamera()) {
                        ratio = info.getMinLimitAreaHeightForReaderCamera();
                    }
                } else if (kind == 5) {
                    if (ratio < info.getMinLimitAreaHeightForReaderCameraRealTime()) {
                        ratio = info.getMinLimitAreaHeightForReaderCameraRealTime();
                    }
                } else if (ratio < info.getMinLimitAreaHeightForPortrait()) {
                    ratio = info.getMinLimitAreaHeightForPortrait();
                }
                seekBar.setProgress(kotlin.math.MathKt.roundToInt(ratio * 100.0F));
                return;
            }
            default: {
                // Every action code above 4 lands here: the height bar steps up by one and is
                // clamped to the kind's height maximum.
                SeekBar seekBar = limitSetupListModiAct.seekBarHeight;
                seekBar.incrementProgressBy(1);
                float ratio = seekBar.getProgress() / 100.0F;
                int kind = limitSetupListModiAct.limitKind;
                AppInfo info = limitSetupListModiAct.appInfo;
                // keep the height below the maximum of the current limit kind
                if (kind == 2) {
                    if (ratio > info.getMaxLimitAreaHeightForLandscape()) {
                        ratio = info.getMaxLimitAreaHeightForLandscape();
                    }
                } else if (kind == 3) {
                    if (ratio > info.getMaxLimitAreaHeightForRealTime()) {
                        ratio = info.getMaxLimitAreaHeightForRealTime();
                    }
                } else if (kind == 4) {
                    if (ratio > info.getMaxLimitAreaHeightForReaderCamera()) {
                        ratio = info.getMaxLimitAreaHeightForReaderCamera();
                    }
                } else if (kind == 5) {
                    if (ratio > info.getMaxLimitAreaHeightForReaderCameraRealTime()) {
                        ratio = info.getMaxLimitAreaHeightForReaderCameraRealTime();
                    }
                } else if (ratio > info.getMaxLimitAreaHeightForPortrait()) {
                    ratio = info.getMaxLimitAreaHeightForPortrait();
                }
                seekBar.setProgress(kotlin.math.MathKt.roundToInt(ratio * 100.0F));
                return;
            }
        }
    }
}
