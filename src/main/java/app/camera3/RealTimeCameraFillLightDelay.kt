/*
 * Waits on a coroutine so the UI thread is not blocked, then gives the preview step back to it.
 */
package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay

/**
 * Waits readerFillLightDelayTime milliseconds, then posts the preview runnable with code 3 to the
 * UI thread.
 */
suspend fun realTimeCameraFillLightOnAfterDelay(activity : RealTimeCameraActivity) {
    val appInfo = activity.appInfo

    // A delay of zero or less returns at once; if the coroutine is cancelled it stops here and
    // posts nothing.
    delay(
        appInfo.readerFillLightDelayTime.toLong()
    )

    activity.runOnUiThread(
        RealTimeCameraPreviewRunnable(
            activity,
            3
        )
    )
}
