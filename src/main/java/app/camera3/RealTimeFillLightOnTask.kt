/*
 * Waits the configured fill-light delay, then posts OldRealTimePreviewRunnable step 0 to the
 * real-time reader's UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import kotlinx.coroutines.delay

suspend fun realTimeReaderFillLightOnAfterDelay(act: OldRealTimeReaderCameraActivity) {
    delay(act.appInfo.readerFillLightDelayTime)
    act.runOnUiThread(OldRealTimePreviewRunnable(act, 0))
}
