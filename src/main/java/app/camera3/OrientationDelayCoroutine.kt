/*
 * Waits one second, then runs action 0, orientation reset and camera start, on the UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import kotlinx.coroutines.delay

internal suspend fun runAfterOrientationDelay(activity: CameraActivity) {
    delay(1000)
    activity.runOnUiThread(CameraActionRunnable(activity, 0))
}
