/*
 * Waits one second, then runs action 4 on the UI thread to size the preview.
 */
package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import kotlinx.coroutines.delay

internal suspend fun resizePreviewAfterDelay(activity: CameraActivity) {
    delay(1000)
    activity.runOnUiThread(CameraActionRunnable(activity, 4))
}
