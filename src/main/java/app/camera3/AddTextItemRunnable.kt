/*
 * Writes one recognized text block into the camera activity's result list. run reads the index,
 * text and bitmap from the Ref holders only when it executes, not when the runnable is built.
 * Under the activity's lock it then replaces the row at that index or appends a new BarcodeResult.
 * In both cases it refreshes the adapter and the row-count label and plays a sound.
 */
package app.camera3

import android.graphics.Bitmap
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import com.eltalia.barcodestotext.R
import com.google.mlkit.vision.barcode.common.Barcode
import app.base.DebugFlags
import app.scan.image.BarcodeResult
import app.scan.image.SoundPlayer
import kotlin.jvm.internal.Ref

class AddTextItemRunnable(val activity: OldRealTimeReaderCameraActivity,
                          val index: Ref.IntRef, val blockText: Ref.ObjectRef<String>, val blockNumber: Barcode,
                          val blockBmp: Ref.ObjectRef<Bitmap?>
)
    : Runnable {

    override fun run() {
        val index = index.element
        val blockText = blockText.element
        val blockNumber = blockNumber.format
        // A non-null bitmap is a precondition: a null here throws outside the try, so the
        // exception leaves run.
        val blockBmp = blockBmp.element!!
        synchronized(activity) {
            try {
                // Example: with 3 rows, index 2 updates row 2, while index 3 or more appends; an
                // empty list always appends.
                if (index <= activity.resultItems.size - 1 && activity.resultItems.size != 0) {
                    val barcodeResult = activity.resultItems[index] as BarcodeResult
                    // Identical text leaves the row, the label and the sound untouched.
                    if (barcodeResult.text != blockText) {
                        // The old bitmap is recycled before the new one is attached, which is why
                        // the adapter is notified right afterwards.
                        barcodeResult.bitmap.recycle()
                        barcodeResult.bitmap = blockBmp
                        barcodeResult.text = blockText
                        val tempAdapter = activity.recyclerView.adapter
                        tempAdapter?.notifyDataSetChanged()
                        activity.txtTotalRows
                                .setText(activity.resultItems.size.toString() + " " + activity.getString(R.string.barcode_not_frequently))
                        SoundPlayer.getInstance().play()
                    }
                } else {
                    activity.resultItems.add(BarcodeResult(false, blockBmp, blockText, blockNumber, 0.0f, 0.0f))
                    val tempAdapter = activity.recyclerView.adapter
                    tempAdapter?.notifyDataSetChanged()
                    activity.txtTotalRows
                            .setText(activity.resultItems.size.toString() + " " + activity.getString(R.string.barcode_not_frequently))
                    SoundPlayer.getInstance().play()
                }
            } catch (e: Exception) {
                if (DebugFlags.isDebug) println("addImageTextItem錯誤 ===> " + e.message)
            }
        }
    }
}
