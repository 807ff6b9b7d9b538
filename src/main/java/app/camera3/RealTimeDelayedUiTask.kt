/*
 * Waits one second, then runs OldRealTimePreviewRunnable step 1 on the real-time reader's UI
 * thread.
 */
package app.camera3

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import kotlinx.coroutines.delay

suspend fun resizeRealTimeReaderPreviewAfterDelay(act: OldRealTimeReaderCameraActivity) {
    delay(1000L)
    act.runOnUiThread(OldRealTimePreviewRunnable(act, 1))
}
