/*
 * Waits one second, then runs CameraPreviewTask step 1 on the UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.OldReaderCameraActivity
import kotlinx.coroutines.delay

suspend fun resizeReaderPreviewAfterDelay(act: OldReaderCameraActivity) {
    delay(1000L)
    act.runOnUiThread(CameraPreviewTask(act, 1))
}
