/*
 * Waits one second in a coroutine, then posts RealTimeCameraPreviewRunnable with case 0 to the
 * activity's UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay

// 延遲 1 秒後回到 UI 執行緒
class CameraStartupDelay(
    private val act: RealTimeCameraActivity) {
    suspend fun run() {
        delay(1000L)
        act.runOnUiThread(RealTimeCameraPreviewRunnable(act, 0))
    }
}
