/*
 * Watches device tilt, snaps it to one of four screen orientations, and after a debounce applies
 * the new one to the camera activity and the shared AppInfo. Each accepted change sets the
 * activity's requested orientation and control layout. It then copies the matching portrait or
 * landscape scan-area size and finger-gesture limits into AppInfo, which BarcodeAnalyzer2 reads
 * when cropping. The rotationCode getter turns the stored angle into an ActivityInfo constant used
 * for frame rotation. While paused, events are dropped and the debounce timer resets;
 * applyDefaultOrientation forces portrait without touching the stored angle.
 */
package app.camera3

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import app.base.DebugFlags
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.common.AppInfo

class OrientationTracker(context: Context) : OrientationEventListener(
    context
) {

    val angle90 = 90
    val angle270 = 270
    val angle180 = 180
    //-1 表示尚未偵測到方向
    var currentOrientation = -1


    /**
     * Start of the current debounce window in epoch milliseconds; 0 means no window is open.
     */
    private var lastChangeTime : Long = 0
    private val debounceMillis = 600

    val activity: CameraActivity

    var paused: Boolean = false

    init {
        // The context must be a CameraActivity, otherwise this cast throws.
        activity = context as CameraActivity
    }

    /**
     * Stored angles 0 and -1 map to portrait, 270 to reverse landscape and 180 to reverse
     * portrait. An angle of 90 matches no branch and yields 0.
     */
    val rotationCode: Int get() {
        // Get the rotation code
        var rotationCode = 0
        when (currentOrientation) {
            -1 -> rotationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            0 -> rotationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            angle270 -> rotationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            angle180 -> rotationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        }

        return rotationCode
    }

    override fun onOrientationChanged(orientation: Int) {
        // Being paused discards the event and closes any open window, so timing restarts from the
        // first event after resuming.
        if (paused) {
            lastChangeTime = 0 //timer reset
            return
        } else {
            if (lastChangeTime == 0L) {
                lastChangeTime = System.currentTimeMillis() //取得系統目前時間 (1970 年 1 月 1 日 00:00:00 時區 UTC)
            }
        }

        // The angle starts as the current one, so a reading in a gap (31 to 59, 121 to 149, 211 to
        // 239, 291 to 329) keeps it. A device reading near 270 becomes angle90 and one near 90
        // becomes angle270. A reading of -1, which OrientationEventListener reports when the
        // device lies flat, satisfies <= 30 and counts as 0.
        var underlyingOrientation = currentOrientation

        //orientation ==> 45, 135, 225, 315
        //這四個是免疫區間
        if (orientation >= 330 || orientation <= 30) {
            underlyingOrientation = 0
        } else if (orientation in 240..290) {
            underlyingOrientation = angle90
        } else if (orientation in 150..210) {
            underlyingOrientation = angle180
        } else if (orientation in 60..120) {
            underlyingOrientation = angle270
        }

        //間隔設定
        val duration = System.currentTimeMillis() - lastChangeTime


        //間隔時間大於一定秒數後, 才會放行
        if (duration <= debounceMillis) return
        // A reading passes only once more than 600 ms have passed since the window opened. With
        // the window opened at t=0, readings at 300 and 600 ms return early. One at 650 ms passes
        // and resets the timer, so the next reading opens a new window.
        lastChangeTime = 0

        // Nothing is applied when the snapped angle equals the stored one, so AppInfo and the
        // requested orientation are only rewritten on an actual change.
        if (underlyingOrientation != currentOrientation) {
            currentOrientation = underlyingOrientation
            if (DebugFlags.isDebug) println("觸發onOrientationChanged：目前方向是 ==> $underlyingOrientation")

            val appInfo: AppInfo = DebugFlags.getInstance() as AppInfo
            when (currentOrientation) {
                0, -1 -> {
                    activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    appInfo.limitAreaWidth= appInfo.limitAreaWidthForPortrait
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForPortrait
                    appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForPortrait
                    appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForPortrait
                    appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForPortrait
                    appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForPortrait
                }
                angle270 -> {
                    activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    appInfo.limitAreaWidth= appInfo.limitAreaWidthForLandscape
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForLandscape
                    appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForLandscape
                    appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForLandscape
                    appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForLandscape
                    appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForLandscape
                }
                // Reverse portrait reuses the portrait scan-area sizes and gesture limits, and
                // both landscape branches share the landscape ones.
                angle180 -> {
                    activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    appInfo.limitAreaWidth= appInfo.limitAreaWidthForPortrait
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForPortrait
                    appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForPortrait
                    appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForPortrait
                    appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForPortrait
                    appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForPortrait
                }
                else -> {
                    // Reached for angle90, that is, a device reading between 240 and 290.
                    activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    appInfo.limitAreaWidth= appInfo.limitAreaWidthForLandscape
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForLandscape
                    appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForLandscape
                    appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForLandscape
                    appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForLandscape
                    appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForLandscape
                }
            }
        }
    }



    /**
     * Resets the activity to portrait and loads reader-camera or portrait scan-area and gesture
     * limits into AppInfo. It leaves currentOrientation as it was, so a later reading that differs
     * from it still triggers a full update.
     */
    fun applyDefaultOrientation() {
        val appInfo: AppInfo = DebugFlags.getInstance() as AppInfo
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        if (appInfo.isReaderCameraMode) {
            appInfo.limitAreaWidth= appInfo.limitAreaWidthForReaderCamera
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCamera
            appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForReaderCamera
            appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForReaderCamera
            appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForReaderCamera
            appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForReaderCamera
        } else {
            appInfo.limitAreaWidth= appInfo.limitAreaWidthForPortrait
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForPortrait
            appInfo.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForPortrait
            appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForPortrait
            appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForPortrait
            appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForPortrait
        }
    }
}
