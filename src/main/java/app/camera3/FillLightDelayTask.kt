/*
 * Suspends for the activity's configured fill-light delay, then posts action code 5 onto its UI
 * thread.
 */
package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import kotlinx.coroutines.delay

class FillLightDelayTask(private val activity: CameraActivity) {

    suspend fun run() {
        delay(activity.appInfo.readerFillLightDelayTime)
        activity.runOnUiThread(CameraActionRunnable(activity, 5))
    }
}
