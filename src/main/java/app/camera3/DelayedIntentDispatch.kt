/*
 * Waits 500 ms in a coroutine, then runs CameraTask with case 9 and the given intent on the
 * activity's UI thread.
 */
package app.camera3

import android.content.Intent
import app.camera.task.CameraTask
import com.eltalia.barcodestotext.ButtonAssignmentActivity
import kotlinx.coroutines.delay

class DelayedIntentDispatch(
    private val act: ButtonAssignmentActivity,
    private val intent: Intent) {
    suspend fun run() {
        delay(500L)
        act.runOnUiThread(CameraTask(act, 9, intent))
    }
}
