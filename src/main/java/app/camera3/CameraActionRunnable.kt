/*
 * Runs one camera-screen UI action on the main thread, chosen by the integer code that the delayed
 * coroutines in this package pass in. Codes 0 and 1 reset the orientation and start the camera, 2
 * and 3 hide both zoom control layouts, and 4 sizes the preview container from its current width
 * and then requests camera permission. Code 5 broadcasts illumination and aimer power levels. Any
 * other code re-enables the orientation listener and applies the locked orientation. For the four
 * fixed orientations it also copies that orientation's limit-area size and pinch bounds into the
 * shared AppInfo, which ZoomGestureListener reads and clamps against.
 */
package app.camera3

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import app.base.DebugFlags
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.common.AppInfo

/** Runs one of the camera screen's UI actions, selected by [action]. */
internal class CameraActionRunnable(
    private val activity: CameraActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            // Codes 0 and 1 run identical steps; they differ only in the caller,
            // runAfterOrientationDelay posting 0 and runAfterOrientationRetry posting 1, each
            // after one second.
            0 -> {
                val listener = activity.orientationListener
                listener.disable()
                listener.applyDefaultOrientation()
                activity.requestCameraPermission()
                activity.orientationChanging = true
                activity.orientationListener.applyDefaultOrientation()
                activity.startCamera()
            }

            1 -> {
                val listener = activity.orientationListener
                listener.disable()
                listener.applyDefaultOrientation()
                activity.requestCameraPermission()
                activity.orientationChanging = true
                activity.orientationListener.applyDefaultOrientation()
                activity.startCamera()
            }

            // Codes 2 and 3 are posted by the two zoom-hide polling coroutines; any exception
            // thrown while setting visibility is swallowed, so the action then simply ends with
            // whatever was already hidden.
            2 -> {
                try {
                    activity.layoutControls_portrait_zoom_in_out.visibility = View.GONE
                    activity.layoutControls_landscape_zoom_in_out.visibility = View.GONE
                } catch (_: Exception) {
                }
            }

            3 -> {
                try {
                    activity.layoutControls_portrait_zoom_in_out.visibility = View.GONE
                    activity.layoutControls_landscape_zoom_in_out.visibility = View.GONE
                } catch (_: Exception) {
                }
            }

            // Code 4 is posted by resizePreviewAfterDelay. It keeps the container's current width
            // and derives only the height, so a container not yet laid out (width 0) gets height
            // 0.
            4 -> {
                val container = activity.previewContainer
                val width = container.width
                val params = container.layoutParams
                params.width = width
                if (DebugFlags.isDebug) println("原始即時預覽畫面 width x height ==> ${container.width} x ${container.height}")
                if (activity.appInfo.isReaderCameraMode) {
                    if (width > activity.appInfo.readerCameraWidth) {
                        // Both branches compute the same float ratio, truncated. For example,
                        // width 1080 with a 640x480 reader camera gives 1080 / 640 * 480 = 810. A
                        // readerCameraWidth of 0 with a nonzero width yields Infinity, which toInt
                        // turns into Int.MAX_VALUE.
                        params.height = (width.toFloat() / activity.appInfo.readerCameraWidth.toFloat() * activity.appInfo.readerCameraHeight.toFloat()).toInt()
                    } else {
                        params.height = (width.toFloat() / activity.appInfo.readerCameraWidth.toFloat() * activity.appInfo.readerCameraHeight.toFloat()).toInt()
                    }
                } else {
                    // defaultScanMode 0 gives a 4:3 portrait preview, anything else 16:9. Width 1080
                    // gives 1439 or 1919 after truncation.
                    if (activity.defaultScanMode == 0) {
                        params.height = (width * 1.3333f).toInt()
                    } else {
                        params.height = (width * 1.7777f).toInt()
                    }
                }
                container.layoutParams = params
                container.requestLayout()
                // width and height are only refreshed by the next layout pass, so this log, read
                // right after requestLayout, can still show the old size.
                if (DebugFlags.isDebug) println("調整後即時預覽畫面 width x height ==> ${container.width} x ${container.height}")
                activity.requestCameraPermission()
            }

            5 -> {
                // Implicit broadcast with a fixed action string; any receiver registered for that
                // action gets both levels from AppInfo, and delivery is asynchronous with no
                // result checked here.
                val intent = Intent("sw.reader.IllumAimer.setpower")
                intent.putExtra("IllumPower", activity.appInfo.readerIllumination)
                intent.putExtra("AimerPower", activity.appInfo.readerAimer)
                activity.sendBroadcast(intent)
            }

            else -> {
                val listener = activity.orientationListener
                listener.enable()
                // lockOrientation holds an ActivityInfo.SCREEN_ORIENTATION_* value. Each reverse
                // orientation reuses the stored sizes of its non-reverse counterpart and differs
                // only in the listener angle and the requested orientation.
                val orientationMode = activity.appInfo.lockOrientation
                // This is the same DebugFlags.instance that ZoomGestureListener casts, so the
                // bounds written below are the ones the pinch gesture clamps to. The cast throws
                // ClassCastException if the instance is not an AppInfo.
                val debugFlags = DebugFlags.instance as AppInfo
                when (orientationMode) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        listener.paused = true
                        listener.currentOrientation = listener.angle90
                        listener.activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        debugFlags.limitAreaWidth = debugFlags.limitAreaWidthForLandscape
                        debugFlags.limitAreaHeight = debugFlags.limitAreaHeightForLandscape
                        debugFlags.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        debugFlags.cMinWidthLimitAreaForFingerGesture = debugFlags.minLimitAreaWidthForLandscape
                        debugFlags.cMaxWidthLimitAreaForFingerGesture = debugFlags.maxLimitAreaWidthForLandscape
                        debugFlags.cMinHeightLimitAreaForFingerGesture = debugFlags.minLimitAreaHeightForLandscape
                        debugFlags.cMaxHeightLimitAreaForFingerGesture = debugFlags.maxLimitAreaHeightForLandscape
                    }
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                        listener.paused = true
                        listener.currentOrientation = 0
                        listener.activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        debugFlags.limitAreaWidth = debugFlags.limitAreaWidthForPortrait
                        debugFlags.limitAreaHeight = debugFlags.limitAreaHeightForPortrait
                        debugFlags.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        debugFlags.cMinWidthLimitAreaForFingerGesture = debugFlags.minLimitAreaWidthForPortrait
                        debugFlags.cMaxWidthLimitAreaForFingerGesture = debugFlags.maxLimitAreaWidthForPortrait
                        debugFlags.cMinHeightLimitAreaForFingerGesture = debugFlags.minLimitAreaHeightForPortrait
                        debugFlags.cMaxHeightLimitAreaForFingerGesture = debugFlags.maxLimitAreaHeightForPortrait
                    }
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                        listener.paused = true
                        listener.currentOrientation = listener.angle270
                        listener.activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        debugFlags.limitAreaWidth = debugFlags.limitAreaWidthForLandscape
                        debugFlags.limitAreaHeight = debugFlags.limitAreaHeightForLandscape
                        debugFlags.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        debugFlags.cMinWidthLimitAreaForFingerGesture = debugFlags.minLimitAreaWidthForLandscape
                        debugFlags.cMaxWidthLimitAreaForFingerGesture = debugFlags.maxLimitAreaWidthForLandscape
                        debugFlags.cMinHeightLimitAreaForFingerGesture = debugFlags.minLimitAreaHeightForLandscape
                        debugFlags.cMaxHeightLimitAreaForFingerGesture = debugFlags.maxLimitAreaHeightForLandscape
                    }
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                        listener.paused = true
                        listener.currentOrientation = listener.angle180
                        listener.activity.showControlsForOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                        listener.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                        debugFlags.limitAreaWidth = debugFlags.limitAreaWidthForPortrait
                        debugFlags.limitAreaHeight = debugFlags.limitAreaHeightForPortrait
                        debugFlags.cOrientationForFingerGesture = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        debugFlags.cMinWidthLimitAreaForFingerGesture = debugFlags.minLimitAreaWidthForPortrait
                        debugFlags.cMaxWidthLimitAreaForFingerGesture = debugFlags.maxLimitAreaWidthForPortrait
                        debugFlags.cMinHeightLimitAreaForFingerGesture = debugFlags.minLimitAreaHeightForPortrait
                        debugFlags.cMaxHeightLimitAreaForFingerGesture = debugFlags.maxLimitAreaHeightForPortrait
                    }
                    else -> {
                        // Unmatched values leave the listener running so it can follow the device
                        // rotation.
                        listener.paused = false
                    }
                }
                // SCREEN_ORIENTATION_UNSPECIFIED is -1 and skips this call. LANDSCAPE (0),
                // PORTRAIT (1), REVERSE_LANDSCAPE (8) and REVERSE_PORTRAIT (9) pass, as does any
                // other non-negative value that fell into the unpaused branch.
                if (activity.appInfo.lockOrientation >= 0) activity.updateOrientationLock(true)
            }
        }
    }
}
