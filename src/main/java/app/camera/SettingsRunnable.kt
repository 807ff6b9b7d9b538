/*
 * Copies every stored setting from the activity's appInfo back onto SettingsActivity's checkboxes,
 * radio group and seek bars. It then refreshes the texts and camera views that depend on those
 * controls. It touches views, so it must run on the UI thread.
 */
package app.camera

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.SettingsActivity

/** Kind 7, after the reset: the progress dialog goes and every control shows the settings again. */
class SettingsRunnable(private val kind: Int, private val activity: SettingsActivity) : Runnable {
    override fun run() {
        // Read once, so every control below comes from this same settings object.
        val info = activity.appInfo
        activity.hideProgressDialog()
        activity.chkReaderCameraMode.isChecked = info.isReaderCameraMode
        activity.chkCentralAreaOnly.isChecked = info.isUseLimitArea
        activity.chkKeyEventMode.isChecked = info.isKeyEventMode
        activity.chkTurnOnLight.isChecked = info.isTurnOnLightAtStartup
        activity.chkCustomFunc.isChecked = info.isUseCustomFunc
        activity.chkSoundEffect.isChecked = info.isSoundEffect
        activity.chkVibrationEffect.isChecked = info.isVibrationEffect
        activity.chkAskBeforeExiting.isChecked = info.isAskBeforeExiting
        activity.chkLeftTriggerKey.isChecked = info.isUseLeftTriggerKey
        activity.chkRightTriggerKey.isChecked = info.isUseRightTriggerKey
        activity.chkCenterTriggerKey.isChecked = info.isUseCenterTriggerKey
        activity.chkPistolTriggerKey.isChecked = info.isUsePistolTriggerKey
        activity.chkFingerGesture.isChecked = info.isFingerGestureForLimitArea
        activity.chkSavePic.isChecked = info.isSavePicture
        // Modes 0 and 1 have their own buttons; any other value, out-of-range ones included,
        // selects chkImageSize2.
        activity.rgImageSize.check(when (info.imageSizeMode) { 0 -> R.id.chkImageSize0; 1 -> R.id.chkImageSize1; else -> R.id.chkImageSize2 })
        // Area fractions become percent for the seek bars and are truncated, not rounded: 0.555
        // gives 55 and 0.5 gives 50.
        activity.seekBarPortraitWidth.progress = (info.limitAreaWidthForPortrait * 100).toInt()
        activity.seekBarPortraitHeight.progress = (info.limitAreaHeightForPortrait * 100).toInt()
        activity.seekBarLandscapeWidth.progress = (info.limitAreaWidthForLandscape * 100).toInt()
        activity.seekBarLandscapeHeight.progress = (info.limitAreaHeightForLandscape * 100).toInt()
        activity.seekBarRealTimeWidth.progress = (info.limitAreaWidthForRealTime * 100).toInt()
        activity.seekBarRealTimeHeight.progress = (info.limitAreaHeightForRealTime * 100).toInt()
        activity.seekBarReaderWidth.progress = (info.limitAreaWidthForReaderCamera * 100).toInt()
        activity.seekBarReaderHeight.progress = (info.limitAreaHeightForReaderCamera * 100).toInt()
        activity.seekBarReaderRealTimeWidth.progress = (info.limitAreaWidthForReaderCameraRealTime * 100).toInt()
        activity.seekBarReaderRealTimeHeight.progress = (info.limitAreaHeightForReaderCameraRealTime * 100).toInt()
        // Illumination and aimer are stored as seek-bar positions already, so they are set without
        // scaling.
        activity.seekBarReaderIllumination.progress = info.readerIllumination
        activity.seekBarReaderAimer.progress = info.readerAimer
        // Runs only after every control is set, so anything these methods read from the controls
        // already holds the restored values.
        activity.updateAreaTexts()
        activity.updateReaderIlluminationTexts()
        activity.updateActionModeText()
        activity.updateCameraViews()
    }
}
