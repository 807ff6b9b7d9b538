package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import v.x_2

class ResetCameraTask(private val activity: CameraActivity, private val resetListener: x_2) {

    // Hands the action to the camera again every 3 seconds until autoHideJob is cleared.
    suspend fun run() {
        // The check runs before each pass, so clearing autoHideJob ends the loop within 3 seconds.
        while (activity.autoHideJob != null) {
            // A null cameraX skips only this pass; polling continues.
            activity.cameraX?.let {
                it.c.q?.a(resetListener)
            }
            kotlinx.coroutines.delay(3000)
        }
    }
}
