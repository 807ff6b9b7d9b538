/*
 * Waits the reader fill-light delay from appInfo, then posts OldRealTimePreviewRunnable with code
 * 2 to the UI thread.
 */
package app.camera3

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity

suspend fun turnFlashOn(activity: OldRealTimeReaderCameraActivity) {

    val waitTime = activity.appInfo.readerFillLightDelayTime // 補光延遲時間
    kotlinx.coroutines.delay(waitTime.toLong())

    activity.runOnUiThread(OldRealTimePreviewRunnable(activity, 2))

}
