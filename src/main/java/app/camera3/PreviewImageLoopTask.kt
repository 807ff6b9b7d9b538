/*
 * Runs a frame loop that, until isScanning turns false, copies the texture view's current bitmap,
 * passes the copy to scanBitmap and recycles it, with scanReady acting as a request flag so one
 * frame is taken per request.
 */
package app.camera3

import android.graphics.Bitmap
import app.base.DebugFlags
import com.eltalia.barcodestotext.OldReaderCameraActivity
import kotlinx.coroutines.delay

// Polls the preview every 10 ms while scanning and processes a frame when one is requested
suspend fun previewImageLoop(act: OldReaderCameraActivity) {
    act.isScanning = true
    act.scanReady = true

    if (act.isScanning == false) return

    delay(10L)
    while (true) {
        if (act.scanReady == true) {
            try {
                // Clearing the flag first means later ticks skip grabbing until something sets
                // scanReady back to true.
                act.scanReady = false
                val textureView = act.textureView
                if (textureView.isAvailable) {
                    val originalBitmap = textureView.bitmap
                    if (originalBitmap != null) {
                        val resizedBitmap = Bitmap.createBitmap(originalBitmap)
                        act.scanBitmap(resizedBitmap)
                        resizedBitmap.recycle()
                    }
                } else {
                    // The texture is not ready yet, so the request stays open and the next 10 ms
                    // tick tries again.
                    act.scanReady = true
                }
            } catch (ex: Exception) {
                if (DebugFlags.isDebug) {
                    println("觸發事件：onPreviewImageProcess錯誤。${ex.message}")
                }
            }
        }
        if (act.isScanning == false) break
        delay(10L)
    }
}
