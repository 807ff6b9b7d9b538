package app.camera3

import android.graphics.Bitmap
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import app.base.DebugFlags

// Every 10 ms, hands a copy of the current preview frame to the activity while the preview runs
suspend fun previewProcess(activity: OldRealTimeReaderCameraActivity) {
    activity.previewActive = true
    activity.scanReady =
        true // the next frame may be processed

    // The loop ends only when previewActive is set false, and it checks roughly every 10 ms.
    while (activity.previewActive) {

        kotlinx.coroutines.delay(10)
            if (activity.scanReady) {
                try {
                    // This is cleared before processing and set again here only when the texture
                    // is unavailable. After a frame, something else must set it true or no further
                    // frames are processed.
                    activity.scanReady = false
                    if (activity.textureView.isAvailable) {

                        activity.textureView.bitmap?.let {
                            var previewBmp = Bitmap.createBitmap(it)
                            activity.scanFrame(previewBmp)
                            // previewBmp is recycled right after the call, so scanFrame
                            // must not keep a reference to it.
                            previewBmp.recycle()
                        }
                    } else {
                        activity.scanReady =
                            true
                    }
                } catch (e: Exception) {
                    if (DebugFlags.isDebug) println(
                        "觸發事件：onPreviewImageProcess錯誤。" + e.message
                    )
                }
            }

    }

}
