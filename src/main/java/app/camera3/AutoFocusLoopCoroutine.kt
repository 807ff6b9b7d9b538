/*
 * Keeps requesting focus and metering on the activity's camera every three seconds while a scan
 * task exists; a round with no camera is skipped.
 */
package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay
import androidx.camera.core.FocusMeteringAction

suspend fun autoFocusLoop(activity : RealTimeCameraActivity, callback: FocusMeteringAction) {
    while (activity.scanTask != null) {
        val lifecycleCamera = activity.lifecycleCamera

        //Initiates an auto focus operation
        if (lifecycleCamera != null) {
            lifecycleCamera.cameraControl.startFocusAndMetering(callback) //對焦
        }

        //Auto AF Time Value
        delay(3000)
    }
}
