package app.camera

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.SettingsActivity

/** Kind 7, after the reset: the progress dialog goes and every control shows the settings again. */
class SettingsRunnable(private val kind: Int, private val activity: SettingsActivity) : Runnable {
    override fun run() {
        val a = activity
        val info = a.appInfo
        a.hideProgressDialog()
        a.chkReaderCameraMode.isChecked = info.isReaderCameraMode
        a.chkCentralAreaOnly.isChecked = info.isUseLimitArea
        a.chkKeyEventMode.isChecked = info.isKeyEventMode
        a.chkTurnOnLight.isChecked = info.isTurnOnLightAtStartup
        a.chkCustomFunc.isChecked = info.isUseCustomFunc
        a.chkSoundEffect.isChecked = info.isSoundEffect
        a.chkVibrationEffect.isChecked = info.isVibrationEffect
        a.chkAskBeforeExiting.isChecked = info.isAskBeforeExiting
        a.chkLeftTriggerKey.isChecked = info.isUseLeftTriggerKey
        a.chkRightTriggerKey.isChecked = info.isUseRightTriggerKey
        a.chkCenterTriggerKey.isChecked = info.isUseCenterTriggerKey
        a.chkPistolTriggerKey.isChecked = info.isUsePistolTriggerKey
        a.chkFingerGesture.isChecked = info.isFingerGestureForLimitArea
        a.chkSavePic.isChecked = info.isSavePicture
        a.rgImageSize.check(when (info.imageSizeMode) { 0 -> R.id.chkImageSize0; 1 -> R.id.chkImageSize1; else -> R.id.chkImageSize2 })
        a.seekBarPortraitWidth.progress = (info.limitAreaWidthForPortrait * 100).toInt()
        a.seekBarPortraitHeight.progress = (info.limitAreaHeightForPortrait * 100).toInt()
        a.seekBarLandscapeWidth.progress = (info.limitAreaWidthForLandscape * 100).toInt()
        a.seekBarLandscapeHeight.progress = (info.limitAreaHeightForLandscape * 100).toInt()
        a.seekBarRealTimeWidth.progress = (info.limitAreaWidthForRealTime * 100).toInt()
        a.seekBarRealTimeHeight.progress = (info.limitAreaHeightForRealTime * 100).toInt()
        a.seekBarReaderWidth.progress = (info.limitAreaWidthForReaderCamera * 100).toInt()
        a.seekBarReaderHeight.progress = (info.limitAreaHeightForReaderCamera * 100).toInt()
        a.seekBarReaderRealTimeWidth.progress = (info.limitAreaWidthForReaderCameraRealTime * 100).toInt()
        a.seekBarReaderRealTimeHeight.progress = (info.limitAreaHeightForReaderCameraRealTime * 100).toInt()
        a.seekBarReaderIllumination.progress = info.readerIllumination
        a.seekBarReaderAimer.progress = info.readerAimer
        a.updateAreaTexts()
        a.updateReaderIlluminationTexts()
        a.updateActionModeText()
        a.updateCameraViews()
    }
}
