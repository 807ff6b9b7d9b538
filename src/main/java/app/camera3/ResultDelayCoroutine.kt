/*
 * Waits one second, then posts a preview runnable with mode 2 to the activity's UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay

suspend fun resizePreviewAndBindAfterDelay(activity : RealTimeCameraActivity) {
    delay(1000)

    activity.runOnUiThread(
        RealTimeCameraPreviewRunnable(
            activity,
            2
        )
    )
}
