/*
 * Suspends 750 ms, then posts action code 6 onto the activity's UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.CameraActivity

class DelayedUiUpdateTask(private val activity: CameraActivity) {

    suspend fun run() {
        kotlinx.coroutines.delay(750)
        activity.runOnUiThread(CameraActionRunnable(activity, 6))
    }
}
