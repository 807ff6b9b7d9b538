/*
 * Handles every click on the settings screen's buttons through one switch on the index fixed at
 * construction. Most indexes step one of the activity's seek bars by one, reading the bar from its
 * activity field at click time. Five indexes open the limit setup list with a limitKind extra, one
 * opens the barcode format list, one asks to confirm a settings reset, and one returns a result
 * and closes the screen. Seek bar fields must be assigned before their buttons are clicked,
 * otherwise UninitializedPropertyAccessException is thrown.
 */
package app.camera3;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import app.limits.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

// Click handler for the settings screen; the index selects which button it serves.
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Values 0 to 28 have their own case; any other value, negative included, steps
     * seekBarRealTimeWidth up.
     */
    public final int index;

    public SettingsClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    /**
     * The clicked View is ignored; only index decides the action.
     */
    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.index) {
            case 0: {
                // All five limit-kind launches build the same intent and use request code 13,
                // differing only in the limitKind extra, here 3.
                Intent intent = new Intent(settingsActivity, LimitSetupListAct.class);
                intent.putExtra("limitKind", 3);
                // The two trailing arguments are the same pair on every launch in this class and
                // are passed to startActivityForResultWithAnim unchanged.
                settingsActivity.startActivityForResultWithAnim(intent, 13, 2130772002, 2130772003);
                return;
            }
            case 1: {
                // Steppers come in down/up pairs on one bar: 1/3 reader width, 4/5 reader height,
                // 7/8 reader real-time width, 9/11 reader real-time height, 13/15 illumination,
                // 16/17 aimer, 25/18 landscape width, 19/26 landscape height, 20/21 portrait
                // width, 22/23 portrait height, 28/default real-time width.
                SeekBar seekBar = settingsActivity.seekBarReaderWidth;
                if (seekBar != null) {
                    // incrementProgressBy clamps to the bar's range: at progress 0, a step of -1
                    // keeps 0.
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    // The helper always throws UninitializedPropertyAccessException with the field
                    // name; throw null is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderWidth");
                    throw null;
                }
            }
            case 2: {
                // Reset is confirmed first: ConfirmDialogListener with index 0 serves the
                // confirming button, showing a progress dialog and launching the background reset,
                // so this click itself changes no setting.
                String string = settingsActivity.getString(R.string.reset_settings_title);
                String string2 = settingsActivity.getString(R.string.reset_settings_msg);
                ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(settingsActivity, 0);
                DialogClickHandler dialogClickHandler = new DialogClickHandler(4);
                // The two listeners are handed to DialogHelper.show together with the title and
                // message strings.
                DialogHelper.show(settingsActivity, string, string2, confirmDialogListener, dialogClickHandler);
                return;
            }
            case 3: {
                SeekBar seekBar = settingsActivity.seekBarReaderWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderWidth");
                    throw null;
                }
            }
            case 4: {
                SeekBar seekBar = settingsActivity.seekBarReaderHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderHeight");
                    throw null;
                }
            }
            case 5: {
                SeekBar seekBar = settingsActivity.seekBarReaderHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderHeight");
                    throw null;
                }
            }
            case 6: {
                Intent intent = new Intent(settingsActivity, LimitSetupListAct.class);
                // limitKind 4, same request code 13 as the other limit lists.
                intent.putExtra("limitKind", 4);
                settingsActivity.startActivityForResultWithAnim(intent, 13, 2130772002, 2130772003);
                return;
            }
            case 7: {
                SeekBar seekBar = settingsActivity.seekBarReaderRealTimeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeWidth");
                    throw null;
                }
            }
            case 8: {
                SeekBar seekBar = settingsActivity.seekBarReaderRealTimeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeWidth");
                    throw null;
                }
            }
            case 9: {
                SeekBar seekBar = settingsActivity.seekBarReaderRealTimeHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeHeight");
                    throw null;
                }
            }
            case 10: {
                Intent intent = new Intent();
                // The activity's readerCameraMode and realTimeMode fields are compared with
                // AppInfo's current values. Example: readerCameraMode is false and the box has
                // been checked since, so isReaderCameraMode() is true, they differ and the flag is
                // added.
                AppInfo appInfo = settingsActivity.appInfo;
                // Ask the caller to switch camera activities if the capture mode changed
                if (appInfo.isReaderCameraMode() != settingsActivity.readerCameraMode || appInfo.isRealTimeMode() != settingsActivity.realTimeMode) {
                    intent.putExtra("need_change_camera_activity", true);
                }
                // Result code 2 is set whether or not the flag was added; with no change the
                // intent carries no extra at all, not false.
                settingsActivity.setResult(2, intent);
                // finish comes after setResult so the result is in place when the screen closes.
                settingsActivity.finish();
                return;
            }
            case 11: {
                SeekBar seekBar = settingsActivity.seekBarReaderRealTimeHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeHeight");
                    throw null;
                }
            }
            case 12: {
                Intent intent = new Intent(settingsActivity, LimitSetupListAct.class);
                // limitKind 5 for this launch.
                intent.putExtra("limitKind", 5);
                settingsActivity.startActivityForResultWithAnim(intent, 13, 2130772002, 2130772003);
                return;
            }
            case 13: {
                SeekBar seekBar = settingsActivity.seekBarReaderIllumination;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderIllumination");
                    throw null;
                }
            }
            case 14: {
                // The barcode format list uses request code 14, distinct from the 13 shared by the
                // limit lists, and carries no extra.
                settingsActivity.startActivityForResultWithAnim(new Intent(settingsActivity, BarcodeFormatSetupListAct.class), 14, 2130772002, 2130772003);
                return;
            }
            case 15: {
                SeekBar seekBar = settingsActivity.seekBarReaderIllumination;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderIllumination");
                    throw null;
                }
            }
            case 16: {
                SeekBar seekBar = settingsActivity.seekBarReaderAimer;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderAimer");
                    throw null;
                }
            }
            case 17: {
                SeekBar seekBar = settingsActivity.seekBarReaderAimer;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderAimer");
                    throw null;
                }
            }
            case 18: {
                // Up step for landscape width; its down step is index 25, not a neighbouring
                // index.
                SeekBar seekBar = settingsActivity.seekBarLandscapeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeWidth");
                    throw null;
                }
            }
            case 19: {
                // Down step for landscape height; the matching up step is index 26.
                SeekBar seekBar = settingsActivity.seekBarLandscapeHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeHeight");
                    throw null;
                }
            }
            case 20: {
                SeekBar seekBar = settingsActivity.seekBarPortraitWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitWidth");
                    throw null;
                }
            }
            case 21: {
                SeekBar seekBar = settingsActivity.seekBarPortraitWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitWidth");
                    throw null;
                }
            }
            case 22: {
                SeekBar seekBar = settingsActivity.seekBarPortraitHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitHeight");
                    throw null;
                }
            }
            case 23: {
                SeekBar seekBar = settingsActivity.seekBarPortraitHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitHeight");
                    throw null;
                }
            }
            case 24: {
                Intent intent = new Intent(settingsActivity, LimitSetupListAct.class);
                // limitKind 1; with 27 (2), 0 (3), 6 (4) and 12 (5), each kind from 1 to 5 is
                // launched by exactly one index.
                intent.putExtra("limitKind", 1);
                settingsActivity.startActivityForResultWithAnim(intent, 13, 2130772002, 2130772003);
                return;
            }
            case 25: {
                SeekBar seekBar = settingsActivity.seekBarLandscapeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeWidth");
                    throw null;
                }
            }
            case 26: {
                SeekBar seekBar = settingsActivity.seekBarLandscapeHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeHeight");
                    throw null;
                }
            }
            case 27: {
                Intent intent = new Intent(settingsActivity, LimitSetupListAct.class);
                // limitKind 2, again with request code 13.
                intent.putExtra("limitKind", 2);
                settingsActivity.startActivityForResultWithAnim(intent, 13, 2130772002, 2130772003);
                return;
            }
            case 28: {
                SeekBar seekBar = settingsActivity.seekBarRealTimeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeWidth");
                    throw null;
                }
            }
            default: {
                // The default branch also takes any index without a case, such as 29 or -1, and
                // steps seekBarRealTimeWidth up.
                SeekBar seekBar = settingsActivity.seekBarRealTimeWidth;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeWidth");
                    throw null;
                }
            }
        }
    }
}
