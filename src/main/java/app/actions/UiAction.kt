/*
 * Run on the UI thread, it gives BarcodeImageActivity a failed result carrying the localized
 * take_photo_iocr_failed text and a null third argument.
 */
package app.actions

import app.scan.image.BarcodeImageActivity
import com.eltalia.barcodestotext.R

/** Kind 9: the picture file is missing or unreadable, so the result screen reports that it found nothing. */
class UiAction(private val kind: Int, private val activity: BarcodeImageActivity) : Runnable {
    override fun run() {
        activity.onResult(false, activity.getString(R.string.take_photo_iocr_failed), null)
    }
}
