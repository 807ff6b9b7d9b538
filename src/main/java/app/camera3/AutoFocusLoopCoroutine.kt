package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay
import v.x_2

suspend fun autoFocusLoop(activity : RealTimeCameraActivity, callback: x_2) {
    // Repeats until scanTask becomes null. A null camera skips focusing but still waits 3000 ms.
    while (activity.scanTask != null) {
        val lifecycleCamera = activity.lifecycleCamera

        //Initiates an auto focus operation
        if (lifecycleCamera != null) {
            lifecycleCamera.c.q?.a(callback) //對焦
        }

        //Auto AF Time Value
        delay(3000)
    }
}
