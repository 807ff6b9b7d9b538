/*
 * Waits the configured fill-light delay, then runs CameraPreviewTask step 0 on the UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.OldReaderCameraActivity
import kotlinx.coroutines.delay

suspend fun readerFillLightOnAfterDelay(act: OldReaderCameraActivity) {
    delay(act.appInfo.readerFillLightDelayTime)
    act.runOnUiThread(CameraPreviewTask(act, 0))
}
