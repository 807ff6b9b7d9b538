/*
 * Turns a failed barcode decode into a failed result on BarcodeImageActivity, passing the
 * exception's message, or an empty string when it has none.
 */
package app.actions

import app.scan.image.BarcodeImageActivity
import com.google.android.gms.tasks.OnFailureListener

/** Kind 6: decoding the picture failed; the result screen reports the error. */
class FailureAction(private val kind: Int, private val activity: BarcodeImageActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        activity.onResult(false, e.message ?: "", null)
    }
}
