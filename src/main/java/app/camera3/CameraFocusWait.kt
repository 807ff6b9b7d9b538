/*
 * Polls every 100 ms until 3000 ms have passed since lastScanTime, or captureTask is cancelled,
 * completed or null. It then posts RealTimeCameraPreviewRunnable with case 1 to the UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.RealTimeCameraActivity
import kotlinx.coroutines.delay

// 變焦控制列顯示後，等到超過 3 秒或工作已取消/結束，再回到 UI 執行緒
class CameraFocusWait(
    private val act: RealTimeCameraActivity) {
    suspend fun run() {
        while (true) {
            // The delta is recomputed on each pass, so a later lastScanTime pushes the deadline
            // back.
            val delta = System.currentTimeMillis() - act.lastScanTime
            if (delta >= 3000)
                break
            if (act.captureTask?.isCancelled ?: true)
                break
            if (act.captureTask?.isCompleted ?: true)
                break

            delay(100L)
        }
        // 必定會跑到這邊
        act.runOnUiThread(RealTimeCameraPreviewRunnable(act, 1))
    }
}
