/*
 * One result callback serves both camera screens: kind picks the activity type, and with it the
 * appInfo. Result code 1 and a camera-change request both finish the camera screen. Every other
 * result restores the scanning state and restarts the camera on a background coroutine.
 */
package results

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.camera3.CameraStartupDelay
import app.camera3.runAfterOrientationDelay
import app.coroutines.CoroutineLauncher
import app.scan.image.ScanSession
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.RealTimeCameraActivity
import com.eltalia.barcodestotext.common.AppInfo

/**
 * Answers of the screens a camera screen opens (kind 4: CameraActivity, 5: RealTimeCameraActivity).
 * 1 (a result screen's texts): they go on to the caller, as result 101 or the launcher's broadcast.
 * 2 asking for another camera screen: that goes up to MainAct. Anything else: the camera starts again.
 */
class ActivityResultHandler(private val kind: Int, private val activity: Activity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any kind other than 4 is treated as RealTimeCameraActivity; an activity of the wrong
        // type fails the cast.
        val appInfo = if (kind == 4) (activity as CameraActivity).appInfo else (activity as RealTimeCameraActivity).appInfo
        if (result.resultCode == 1) {
            // Launcher mode broadcasts the whole session text instead of setting a result.
            if (appInfo.isImag2TextLauncher) {
                val intent = Intent("com.eltalia.barcodes2textlauncher.notify")
                intent.putExtra("com.eltalia.barcodes2textlauncher.notify.text", ScanSession.getInstance().getText())
                activity.sendBroadcast(intent)
            } else {
                activity.setResult(101)
            }
            activity.finish()
            // Returning here skips the camera restart, since the screen is closing.
            return
        }
        // The extra must be true: a result 2 without it, or without data at all, falls through and
        // restarts the camera.
        if (result.resultCode == 2 && result.data?.getBooleanExtra("need_change_camera_activity", false) == true) {
            // Passing on result 1 with the same extra lets the screen that opened this one react
            // in turn.
            activity.setResult(1, Intent().putExtra("need_change_camera_activity", true))
            activity.finish()
            return
        }
        if (kind == 4) {
            val act = activity as CameraActivity
            // Only CameraActivity records a result of 2, through pendingRefresh, for its restart
            // to act on.
            if (result.resultCode == 2) act.pendingRefresh = true
            // The restart waits in a coroutine, so the UI thread returns at once.
            CoroutineLauncher.launch { runAfterOrientationDelay(act) }
        } else {
            val act = activity as RealTimeCameraActivity
            // The active area follows the mode: reader-camera mode uses its own real-time sizes.
            if (appInfo.isReaderCameraMode) {
                appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
                appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
            } else {
                appInfo.limitAreaWidth = appInfo.limitAreaWidthForRealTime
                appInfo.limitAreaHeight = appInfo.limitAreaHeightForRealTime
            }
            // Scanning is unpaused and the result view made active before the camera starts.
            act.isPaused = false
            act.resultView.active = true
            // The list is dimmed to half when the limit area is off.
            act.recyclerView.alpha = if (appInfo.isUseLimitArea) 1.0f else 0.5f
            CoroutineLauncher.launch { CameraStartupDelay(act).run() }
        }
    }
}
