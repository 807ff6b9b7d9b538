package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import androidx.camera.core.FocusMeteringAction

class ResetCameraTask(private val activity: CameraActivity, private val resetListener: FocusMeteringAction) {

    // Hands the action to the camera again every 3 seconds until autoHideJob is cleared.
    suspend fun run() {
        // The check runs before each pass, so clearing autoHideJob ends the loop within 3 seconds.
        while (activity.autoHideJob != null) {
            // A null cameraX skips only this pass; polling continues.
            activity.cameraX?.let {
                it.cameraControl.startFocusAndMetering(resetListener)
            }
            kotlinx.coroutines.delay(3000)
        }
    }
}
