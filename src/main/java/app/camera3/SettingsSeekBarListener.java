/*
 * Writes each move of a settings seek bar into the shared AppInfo, refreshes the matching label
 * and saves AppInfo at once, so every step of a drag is persisted. Area variants come in pairs:
 * one edits the width, the other the height. Each reads its partner bar so the label always shows
 * both values as formatArea(width, height). Variants 8 and 9 store the bar's raw integer progress
 * for illumination and aimer. Every view field the chosen branch reads must be initialized before
 * a bar moves, or it throws UninitializedPropertyAccessException.
 */
package app.camera3;

import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import kotlin.jvm.internal.Intrinsics;

/** Seek bars of the settings screen; the variant selects which setting is edited. */
public final class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Chooses the edited setting: 0 and 1 are landscape width and height, 2 and 3 real-time, 4 and
     * 5 reader camera, 6 and 7 reader real-time, 8 illumination, 9 aimer, 10 portrait width, and
     * any other value portrait height.
     */
    public final int variant;
    /**
     * Supplies the label and partner bar views as well as the AppInfo instance that is changed and
     * saved.
     */
    public final SettingsActivity activity;

    public SettingsSeekBarListener(SettingsActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    /**
     * fromUser is not checked, so a progress set from code also rewrites and saves the setting,
     * just like a drag.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        float progress;
        switch (variant) {
            case 0:
                TextView textView = activity.txtLandscapeArea;
                // Kotlin lateinit-style guard: the Intrinsics call always throws
                // UninitializedPropertyAccessException naming the field, so the throw null after
                // it is never reached.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtLandscapeArea");
                    throw null;
                }
                ProgressBar progressBar = activity.seekBarLandscapeHeight;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeHeight");
                    throw null;
                }
                // Here value is this bar's width percentage and the partner bar gives the height;
                // the variant 1 branch passes them in the opposite positions, so the label order
                // stays width then height.
                String strFormatArea = SettingsActivity.formatArea(value, progressBar.getProgress());
                // Percent to fraction with float division: value 45 becomes 0.45f, 100 becomes
                // 1.0f, and 0 gives 0.0f, which is stored as is.
                progress = value / 100.0f;
                textView.setText(strFormatArea);
                AppInfo appInfo = activity.appInfo;
                // The setter runs before saveData, so the new fraction is what gets written rather
                // than the previous one.
                appInfo.setLimitAreaWidthForLandscape(progress);
                appInfo.saveData(activity);
                break;
            case 1:
                TextView textView2 = activity.txtLandscapeArea;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtLandscapeArea");
                    throw null;
                }
                ProgressBar progressBar2 = activity.seekBarLandscapeWidth;
                if (progressBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeWidth");
                    throw null;
                }
                // Here value is the height and the width comes from the partner bar. For example,
                // a width bar at 60 and value 30 give formatArea(60, 30) and store 0.3f as the
                // landscape height.
                String strFormatArea2 = SettingsActivity.formatArea(progressBar2.getProgress(), value);
                progress = value / 100.0f;
                textView2.setText(strFormatArea2);
                AppInfo appInfo2 = activity.appInfo;
                appInfo2.setLimitAreaHeightForLandscape(progress);
                appInfo2.saveData(activity);
                break;
            case 2:
                // Same pattern as variant 0 for the real-time area: value becomes the width
                // fraction and the real-time height bar supplies the second label argument.
                TextView textView3 = activity.txtRealTimeArea;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar3 = activity.seekBarRealTimeHeight;
                if (progressBar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeHeight");
                    throw null;
                }
                String strFormatArea3 = SettingsActivity.formatArea(value, progressBar3.getProgress());
                progress = value / 100.0f;
                textView3.setText(strFormatArea3);
                AppInfo appInfo3 = activity.appInfo;
                appInfo3.setLimitAreaWidthForRealTime(progress);
                appInfo3.saveData(activity);
                break;
            case 3:
                // Real-time height: the width bar's progress goes first to formatArea, and value /
                // 100 is stored as the height.
                TextView textView4 = activity.txtRealTimeArea;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar4 = activity.seekBarRealTimeWidth;
                if (progressBar4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeWidth");
                    throw null;
                }
                String strFormatArea4 = SettingsActivity.formatArea(progressBar4.getProgress(), value);
                progress = value / 100.0f;
                textView4.setText(strFormatArea4);
                AppInfo appInfo4 = activity.appInfo;
                appInfo4.setLimitAreaHeightForRealTime(progress);
                appInfo4.saveData(activity);
                break;
            case 4:
                // Reader camera width, formatted against the reader height bar and stored as value
                // / 100.
                TextView textView5 = activity.txtReaderArea;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderArea");
                    throw null;
                }
                ProgressBar progressBar5 = activity.seekBarReaderHeight;
                if (progressBar5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderHeight");
                    throw null;
                }
                String strFormatArea5 = SettingsActivity.formatArea(value, progressBar5.getProgress());
                progress = value / 100.0f;
                textView5.setText(strFormatArea5);
                AppInfo appInfo5 = activity.appInfo;
                appInfo5.setLimitAreaWidthForReaderCamera(progress);
                appInfo5.saveData(activity);
                break;
            case 5:
                // Reader camera height, formatted against the reader width bar and stored as value
                // / 100.
                TextView textView6 = activity.txtReaderArea;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderArea");
                    throw null;
                }
                ProgressBar progressBar6 = activity.seekBarReaderWidth;
                if (progressBar6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderWidth");
                    throw null;
                }
                String strFormatArea6 = SettingsActivity.formatArea(progressBar6.getProgress(), value);
                progress = value / 100.0f;
                textView6.setText(strFormatArea6);
                AppInfo appInfo6 = activity.appInfo;
                appInfo6.setLimitAreaHeightForReaderCamera(progress);
                appInfo6.saveData(activity);
                break;
            case 6:
                // Reader real-time width. Both reader real-time bars share txtReaderRealTimeArea,
                // so whichever moves last writes the label.
                TextView textView7 = activity.txtReaderRealTimeArea;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar7 = activity.seekBarReaderRealTimeHeight;
                if (progressBar7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeHeight");
                    throw null;
                }
                String strFormatArea7 = SettingsActivity.formatArea(value, progressBar7.getProgress());
                progress = value / 100.0f;
                textView7.setText(strFormatArea7);
                AppInfo appInfo7 = activity.appInfo;
                appInfo7.setLimitAreaWidthForReaderCameraRealTime(progress);
                appInfo7.saveData(activity);
                break;
            case 7:
                // Reader real-time height, the counterpart of variant 6, with the width bar's
                // progress first in the label.
                TextView textView8 = activity.txtReaderRealTimeArea;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar8 = activity.seekBarReaderRealTimeWidth;
                if (progressBar8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeWidth");
                    throw null;
                }
                String strFormatArea8 = SettingsActivity.formatArea(progressBar8.getProgress(), value);
                progress = value / 100.0f;
                textView8.setText(strFormatArea8);
                AppInfo appInfo8 = activity.appInfo;
                appInfo8.setLimitAreaHeightForReaderCameraRealTime(progress);
                appInfo8.saveData(activity);
                break;
            case 8:
                // Illumination and aimer skip formatArea and the percentage scale: the label shows
                // the integer progress and that same integer is stored.
                TextView textView9 = activity.txtReaderIllumination;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderIllumination");
                    throw null;
                }
                ProgressBar progressBar9 = activity.seekBarReaderIllumination;
                if (progressBar9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderIllumination");
                    throw null;
                }
                // The progress is read from seekBarReaderIllumination instead of the value
                // argument, so the label and stored value follow that bar's current state.
                textView9.setText(String.valueOf(progressBar9.getProgress()));
                AppInfo appInfo9 = activity.appInfo;
                appInfo9.setReaderIllumination(progressBar9.getProgress());
                activity.appInfo.saveData(activity);
                break;
            case 9:
                // Aimer follows the same steps as variant 8, using seekBarReaderAimer,
                // txtReaderAimer and setReaderAimer.
                TextView textView10 = activity.txtReaderAimer;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderAimer");
                    throw null;
                }
                ProgressBar progressBar11 = activity.seekBarReaderAimer;
                if (progressBar11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderAimer");
                    throw null;
                }
                textView10.setText(String.valueOf(progressBar11.getProgress()));
                AppInfo appInfo10 = activity.appInfo;
                appInfo10.setReaderAimer(progressBar11.getProgress());
                activity.appInfo.saveData(activity);
                break;
            case 10:
                // Portrait width, formatted against the portrait height bar and stored as value /
                // 100.
                TextView textView11 = activity.txtPortraitArea;
                if (textView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtPortraitArea");
                    throw null;
                }
                ProgressBar progressBar13 = activity.seekBarPortraitHeight;
                if (progressBar13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitHeight");
                    throw null;
                }
                String strFormatArea9 = SettingsActivity.formatArea(value, progressBar13.getProgress());
                progress = value / 100.0f;
                textView11.setText(strFormatArea9);
                AppInfo appInfo11 = activity.appInfo;
                appInfo11.setLimitAreaWidthForPortrait(progress);
                appInfo11.saveData(activity);
                break;
            // Portrait height, used for variant 11 and for any variant not listed above, so an
            // unexpected variant edits this setting rather than doing nothing.
            default:
                TextView textView12 = activity.txtPortraitArea;
                if (textView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtPortraitArea");
                    throw null;
                }
                ProgressBar progressBar14 = activity.seekBarPortraitWidth;
                if (progressBar14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitWidth");
                    throw null;
                }
                String strFormatArea10 = SettingsActivity.formatArea(progressBar14.getProgress(), value);
                progress = value / 100.0f;
                textView12.setText(strFormatArea10);
                AppInfo appInfo12 = activity.appInfo;
                appInfo12.setLimitAreaHeightForPortrait(progress);
                appInfo12.saveData(activity);
                break;
        }
    }

    /**
     * No work happens on touch start or stop; every change is applied and saved in
     * onProgressChanged.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
