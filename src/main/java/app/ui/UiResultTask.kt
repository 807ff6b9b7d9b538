/*
 * Carries one barcode decoded in the background to BarcodeImageActivity.onBarcodeFound. The
 * bitmap, text and coordinates arrive in Kotlin Ref holders, so their values are read when run
 * executes, not when the task is built.
 */
package app.ui

import android.app.Activity
import android.graphics.Bitmap
import app.scan.image.BarcodeImageActivity
import com.google.mlkit.vision.barcode.common.Barcode
import kotlin.jvm.internal.Ref

/** Kind 1: one barcode found in a picture goes to the result screen's list, on the UI thread. */
class UiResultTask(
    private val activity: Activity,
    private val bitmap: Ref.ObjectRef<*>,
    private val text: Ref.ObjectRef<*>,
    private val barcode: Barcode,
    private val x: Ref.FloatRef,
    private val y: Ref.FloatRef,
    private val kind: Int,
) : Runnable {
    /**
     * The casts fail if the activity is not a BarcodeImageActivity or if the holders hold other
     * types.
     */
    override fun run() {
        (activity as BarcodeImageActivity).onBarcodeFound(bitmap.element as Bitmap, text.element as String, barcode.format, x.element, y.element)
    }
}
