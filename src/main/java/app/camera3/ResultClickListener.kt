/*
 * Handles a tap on one entry of a result list, and kind decides what the tap does. Kind 0 writes
 * the chosen result of the real-time reader into the shared ScanSession buffer, then either
 * broadcasts its text or sets result 101 before finishing. Kind 1 hands the index back to an
 * ActionModeChoiceDialog. Any other kind, for SingleSelectResultAct, may save the source and
 * overlay pictures, lets a custom function rewrite the text, stores it in the buffer and finishes
 * with result 1.
 */
package app.camera3

import android.app.Activity
import android.content.Intent
import android.view.View
import app.limits.AppPaths
import app.limits.BitmapSaver
import app.limits.PathUtils
import app.scan.image.ScanSession
import app.base.DebugFlags
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import app.scan.image.BarcodeResult as ImageTextResultItem
import com.eltalia.barcodestotext.data.choice.ActionModeChoiceDialog
import com.eltalia.barcodestotext.result.SingleSelectResultAct
import java.text.SimpleDateFormat
import java.util.Calendar

class ResultClickListener(
    private val target: Activity,
    private val index: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as OldRealTimeReaderCameraActivity
                if (index >= 0) {
                    try {
                        // The index must be a valid position or the tap does nothing; with 3
                        // items, index 3 fails because 3 <= 2 is false.
                        if (index <= activity.resultItems.size - 1) {
                            val result = activity.resultItems[index] as ImageTextResultItem
                            val sm = ScanSession.monitor
                            val eosBuf = sm.getInstance()
                            // Resetting first leaves the buffer holding only this one entry.
                            eosBuf.reset()
                            result.text.let { eosBuf.addEntry(result.format, it) }
                            eosBuf.setText(result.text)

                            if (DebugFlags.isDebug) {
                                println("要回傳的文字 ==> \n" + sm.getInstance().getText())
                            }

                            // With the launcher flag set, the text leaves by broadcast instead of
                            // through the activity result.
                            if (activity.appInfo.isImag2TextLauncher) {
                                val bc = Intent("com.eltalia.barcodes2textlauncher.notify")
                                bc.putExtra("com.eltalia.barcodes2textlauncher.notify.text", sm.getInstance().getText())
                                activity.sendBroadcast(bc)
                            } else {
                                activity.setResult(101)
                            }
                            activity.finish()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            1 -> {
                val actionModeChoiceDialog = target as ActionModeChoiceDialog
                val resultIntent = Intent()
                resultIntent.putExtra("index", index)
                // The caller receives the tapped position under the "index" extra together with
                // RESULT_OK.
                actionModeChoiceDialog.setResult(Activity.RESULT_OK, resultIntent)

                // The dialog is closed through its back button's click handler rather than by
                // calling finish here.
                actionModeChoiceDialog.btnBack.callOnClick()
            }
            else -> {
                val activity = target as SingleSelectResultAct
                if (index >= 0 && index <= activity.resultItems.size - 1) {
                    val sm = ScanSession.monitor
                    val eosBuf = sm.getInstance()
                    val appInfo = target.appInfo

                    eosBuf.reset()

                    // Timestamped file names for the saved pictures
                    val lastScanDate = System.currentTimeMillis()
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = lastScanDate

                    // Both file names share one timestamp of the form yyyyMMdd_HHmmss, so the
                    // plain picture IMG_<stamp>.jpg and the marked one IMG_<stamp>_mark.jpg pair
                    // up.
                    val sd = SimpleDateFormat("yyyyMMdd_HHmmss")
                    sd.calendar = calendar

                    var filename = "IMG_" + sd.format(calendar.time)
                    filename = "$filename.jpg"

                    // Joining the folder and the name gives a double slash when pictureDir already
                    // ends with one, so every "//" is collapsed to "/".
                    filename = PathUtils.replace(AppPaths.pictureDir + "/" + filename, "//", "/")

                    var filenameMarked = "IMG_" + sd.format(calendar.time)
                    filenameMarked = "${filenameMarked}_mark.jpg"
                    filenameMarked = PathUtils.replace(AppPaths.pictureDir + "/" + filenameMarked, "//", "/")

                    if (appInfo.isSavePicture) {
                        if (activity.sourceBitmap != null) {
                            // The buffer records the path of the saved file, and the write is made
                            // while holding the buffer's lock.
                            synchronized(eosBuf) { eosBuf.label = filename }
                            BitmapSaver.save(activity.sourceBitmap!!, 80, filename)
                        }
                        if (activity.overlayBitmap != null) {
                            synchronized(eosBuf) { eosBuf.extra = filenameMarked }
                            BitmapSaver.save(activity.overlayBitmap!!, 80, filenameMarked)
                        }
                    }

                    val result = activity.resultItems[index] as ImageTextResultItem
                    val useCustomFunc = appInfo.isUseCustomFunc
                    val format = result.format

                    if (useCustomFunc && appInfo.customFunc != null) {
                        try {
                            val customFunc = appInfo.customFunc!!
                            val customValue: String =
                                customFunc.onFinalReturnBarcodeText(format, result.text)

                            // An empty custom value keeps the scanned text, and an exception from
                            // the custom function is ignored, so the original text is still
                            // returned.
                            if (customValue != "") {
                                result.text = customValue
                            }
                        } catch (e: Exception) {
                        }
                    }

                    result.text.let { eosBuf.addEntry(format, it) }
                    eosBuf.setText(result.text)

                    // This path finishes with result code 1, unlike the 101 used for the real-time
                    // reader.
                    activity.setResult(1)
                    activity.finish()
                }
            }
        }
    }
}
