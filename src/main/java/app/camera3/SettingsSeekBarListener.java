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
     * Even values other than 8 edit a width. Odd values other than 9, and every value above 10,
     * edit a height. 8 edits reader illumination and 9 the reader aimer.
     */
    public final int variant;
    public final SettingsActivity activity;

    public SettingsSeekBarListener(SettingsActivity settingsActivity, int variant) {
        this.variant = variant;
        this.activity = settingsActivity;
    }

    /**
     * fromUser is not checked, so programmatic setProgress calls also rewrite and save the
     * setting. Every callback saves, so one drag writes many times.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        float progress;
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity = activity;
                // Both views are read before anything changes. If either is unset, the code throws
                // out of the callback and no setting is updated.
                TextView textView = settingsActivity.txtLandscapeArea;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtLandscapeArea");
                    throw null;
                }
                ProgressBar progressBar = settingsActivity.seekBarLandscapeHeight;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeHeight");
                    throw null;
                }
                // The label takes raw seek positions, width first: value is this bar's new width
                // and the paired bar supplies the height.
                String strFormatArea = SettingsActivity.formatArea(value, progressBar.getProgress());
                // Stored as a fraction of 100, e.g. position 75 becomes 0.75f, while the label
                // keeps the raw 75.
                progress = value / 100.0f;
                textView.setText(strFormatArea);
                AppInfo appInfo = settingsActivity.appInfo;
                appInfo.setLimitAreaWidthForLandscape(progress);
                appInfo.saveData(settingsActivity);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity2 = activity;
                TextView textView2 = settingsActivity2.txtLandscapeArea;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtLandscapeArea");
                    throw null;
                }
                ProgressBar progressBar2 = settingsActivity2.seekBarLandscapeWidth;
                if (progressBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeWidth");
                    throw null;
                }
                // Height variants pass the width bar's position first and value second, keeping
                // width-by-height order in the label.
                String strFormatArea2 = SettingsActivity.formatArea(progressBar2.getProgress(), value);
                progress = value / 100.0f;
                textView2.setText(strFormatArea2);
                AppInfo appInfo2 = settingsActivity2.appInfo;
                appInfo2.setLimitAreaHeightForLandscape(progress);
                appInfo2.saveData(settingsActivity2);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity3 = activity;
                TextView textView3 = settingsActivity3.txtRealTimeArea;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar3 = settingsActivity3.seekBarRealTimeHeight;
                if (progressBar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeHeight");
                    throw null;
                }
                // Same pattern for the real-time area, with its own label and paired height bar.
                String strFormatArea3 = SettingsActivity.formatArea(value, progressBar3.getProgress());
                progress = value / 100.0f;
                textView3.setText(strFormatArea3);
                AppInfo appInfo3 = settingsActivity3.appInfo;
                appInfo3.setLimitAreaWidthForRealTime(progress);
                appInfo3.saveData(settingsActivity3);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity4 = activity;
                TextView textView4 = settingsActivity4.txtRealTimeArea;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar4 = settingsActivity4.seekBarRealTimeWidth;
                if (progressBar4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeWidth");
                    throw null;
                }
                String strFormatArea4 = SettingsActivity.formatArea(progressBar4.getProgress(), value);
                progress = value / 100.0f;
                textView4.setText(strFormatArea4);
                AppInfo appInfo4 = settingsActivity4.appInfo;
                appInfo4.setLimitAreaHeightForRealTime(progress);
                appInfo4.saveData(settingsActivity4);
                break;
            case 4:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity5 = activity;
                TextView textView5 = settingsActivity5.txtReaderArea;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderArea");
                    throw null;
                }
                ProgressBar progressBar5 = settingsActivity5.seekBarReaderHeight;
                if (progressBar5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderHeight");
                    throw null;
                }
                // Same pattern for the reader camera area.
                String strFormatArea5 = SettingsActivity.formatArea(value, progressBar5.getProgress());
                progress = value / 100.0f;
                textView5.setText(strFormatArea5);
                AppInfo appInfo5 = settingsActivity5.appInfo;
                appInfo5.setLimitAreaWidthForReaderCamera(progress);
                appInfo5.saveData(settingsActivity5);
                break;
            case 5:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity6 = activity;
                TextView textView6 = settingsActivity6.txtReaderArea;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderArea");
                    throw null;
                }
                ProgressBar progressBar6 = settingsActivity6.seekBarReaderWidth;
                if (progressBar6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderWidth");
                    throw null;
                }
                String strFormatArea6 = SettingsActivity.formatArea(progressBar6.getProgress(), value);
                progress = value / 100.0f;
                textView6.setText(strFormatArea6);
                AppInfo appInfo6 = settingsActivity6.appInfo;
                appInfo6.setLimitAreaHeightForReaderCamera(progress);
                appInfo6.saveData(settingsActivity6);
                break;
            case 6:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity7 = activity;
                TextView textView7 = settingsActivity7.txtReaderRealTimeArea;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar7 = settingsActivity7.seekBarReaderRealTimeHeight;
                if (progressBar7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeHeight");
                    throw null;
                }
                // Same pattern for the reader real-time area.
                String strFormatArea7 = SettingsActivity.formatArea(value, progressBar7.getProgress());
                progress = value / 100.0f;
                textView7.setText(strFormatArea7);
                AppInfo appInfo7 = settingsActivity7.appInfo;
                appInfo7.setLimitAreaWidthForReaderCameraRealTime(progress);
                appInfo7.saveData(settingsActivity7);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity8 = activity;
                TextView textView8 = settingsActivity8.txtReaderRealTimeArea;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderRealTimeArea");
                    throw null;
                }
                ProgressBar progressBar8 = settingsActivity8.seekBarReaderRealTimeWidth;
                if (progressBar8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderRealTimeWidth");
                    throw null;
                }
                String strFormatArea8 = SettingsActivity.formatArea(progressBar8.getProgress(), value);
                progress = value / 100.0f;
                textView8.setText(strFormatArea8);
                AppInfo appInfo8 = settingsActivity8.appInfo;
                appInfo8.setLimitAreaHeightForReaderCameraRealTime(progress);
                appInfo8.saveData(settingsActivity8);
                break;
            case 8:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity9 = activity;
                TextView textView9 = settingsActivity9.txtReaderIllumination;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderIllumination");
                    throw null;
                }
                ProgressBar progressBar9 = settingsActivity9.seekBarReaderIllumination;
                if (progressBar9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderIllumination");
                    throw null;
                }
                // Reads the bar's own progress instead of value, and stores it as an unscaled int,
                // unlike the area fractions.
                textView9.setText(String.valueOf(progressBar9.getProgress()));
                AppInfo appInfo9 = settingsActivity9.appInfo;
                appInfo9.setReaderIllumination(progressBar9.getProgress());
                settingsActivity9.appInfo.saveData(settingsActivity9);
                break;
            case 9:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity10 = activity;
                TextView textView10 = settingsActivity10.txtReaderAimer;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtReaderAimer");
                    throw null;
                }
                ProgressBar progressBar11 = settingsActivity10.seekBarReaderAimer;
                if (progressBar11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarReaderAimer");
                    throw null;
                }
                // Same as illumination: the raw position is shown and stored unscaled.
                textView10.setText(String.valueOf(progressBar11.getProgress()));
                AppInfo appInfo10 = settingsActivity10.appInfo;
                appInfo10.setReaderAimer(progressBar11.getProgress());
                settingsActivity10.appInfo.saveData(settingsActivity10);
                break;
            case 10:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity11 = activity;
                TextView textView11 = settingsActivity11.txtPortraitArea;
                if (textView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtPortraitArea");
                    throw null;
                }
                ProgressBar progressBar13 = settingsActivity11.seekBarPortraitHeight;
                if (progressBar13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitHeight");
                    throw null;
                }
                // Portrait width follows the area pattern, pairing with the portrait height bar.
                String strFormatArea9 = SettingsActivity.formatArea(value, progressBar13.getProgress());
                progress = value / 100.0f;
                textView11.setText(strFormatArea9);
                AppInfo appInfo11 = settingsActivity11.appInfo;
                appInfo11.setLimitAreaWidthForPortrait(progress);
                appInfo11.saveData(settingsActivity11);
                break;
            // Reached by 11 and every other unlisted value; it edits the portrait height.
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SettingsActivity settingsActivity12 = activity;
                TextView textView12 = settingsActivity12.txtPortraitArea;
                if (textView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtPortraitArea");
                    throw null;
                }
                ProgressBar progressBar14 = settingsActivity12.seekBarPortraitWidth;
                if (progressBar14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitWidth");
                    throw null;
                }
                String strFormatArea10 = SettingsActivity.formatArea(progressBar14.getProgress(), value);
                progress = value / 100.0f;
                textView12.setText(strFormatArea10);
                AppInfo appInfo12 = settingsActivity12.appInfo;
                appInfo12.setLimitAreaHeightForPortrait(progress);
                appInfo12.saveData(settingsActivity12);
                break;
        }
    }

    /**
     * Starting or stopping a drag does nothing; all saving happens in onProgressChanged.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 4:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 5:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 6:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 7:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 8:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 9:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 10:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 4:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 5:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 6:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 7:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 8:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 9:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            case 10:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
        }
    }
}
