/*
 * Handles the buttons of the multi-select result screen, using an action code fixed at
 * construction: 0 closes the screen, 1 confirms, 2 selects all results and any other value clears
 * the selection. Confirming joins the enabled, non-empty results and records each one in the
 * shared ScanSession. If any result was included, it may save the source and overlay bitmaps as
 * JPEGs, puts the text on the session and finishes with result 1. If none was, it re-enables OK
 * and shows a notice.
 */
package app.result

import android.view.View
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.result.MultiSelectResultAct
import app.limits.AppPaths
import app.limits.BitmapSaver
import app.limits.DialogHelper
import app.scan.image.BarcodeResult
import app.scan.image.ScanSession
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class ResultActionClickListener(
    private val activity: MultiSelectResultAct,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View)
    {
        when (action)
        {
            // cancel
            0 ->
                activity.finish()
            1 ->
            {
                val items = activity.resultItems

                val totalCount = items.size
                // prevent duplicated click
                activity.btnOK.isEnabled = false
                val scanSession = ScanSession.instance
                // The session is reset before any entries are added, so it holds only this
                // confirmation's results.
                scanSession.reset()
                val appInfo = activity.appInfo
                var text = ""
                var hasResult = false
                // An empty list gives lastIndex -1, so 0..-1 is empty and control goes straight to
                // the no-text branch.
                val lastIndex = totalCount - 1
                for (i in 0..lastIndex)
                {
                    val result = items[i] as BarcodeResult
                    if (result.text != "" && result.enabled)
                    {
                        // the custom plug-in may replace the final text; errors keep the original
                        if (appInfo.isUseCustomFunc && appInfo.customFunc != null)
                        {
                            try
                            {
                                val newText =
                                    appInfo.customFunc!!.onFinalReturnBarcodeText(
                                        result.format,
                                        result.text
                                    )
                                // The replacement is written back into the result object, so
                                // addEntry below also records the new text.
                                if (newText != "")
                                    result.text = newText
                            } catch (ex: Exception)
                            { }

                        }
                        // A newline goes between included items only.
                        if (hasResult)
                            text += "\n"
                        // Enabled texts "A", "" and "B" give "A\nB", because empty entries are
                        // skipped before a separator is added.
                        text += result.text
                        scanSession.addEntry(result.format, result.text)
                        hasResult = true
                    }
                }
                if (hasResult)
                {
                    val time = System.currentTimeMillis()

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = time
                    val formatter: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
                    formatter.calendar = calendar
                    // Both file names share this one stamp: the source image is IMG_<stamp>.jpg
                    // and the overlay is IMG_<stamp>_mark.jpg.
                    val fn = formatter.format(calendar.time)

                    val name =
                        "IMG_" + fn
                    val nameAll = "$name.jpg"
                    val picFileAll =
                        (AppPaths.pictureDir + "/" + nameAll).replace("//", "/")
                    val nameMark =
                        "${name}_mark.jpg"
                    val picFileMark =
                        (AppPaths.pictureDir + "/" + nameMark).replace("//", "/")
                    // The paths are built even when saving is off; in that case nothing is written
                    // and label and extra are not touched.
                    if (appInfo.isSavePicture)
                    {
                        if (activity.sourceBitmap != null)
                        {
                            // The path is put on the session under its monitor before the bitmap
                            // is written.
                            synchronized(scanSession)
                            { scanSession.label = picFileAll }
                            BitmapSaver.save(activity.sourceBitmap!!, 80,
                                picFileAll)
                        }
                        if (activity.overlayBitmap != null)
                        {
                            synchronized(scanSession)
                            { scanSession.extra = picFileMark }
                            BitmapSaver.save(
                                activity.overlayBitmap!!,
                                80,
                                picFileMark
                            )
                        }
                    }
                    // The text is stored only after both images have been saved.
                    scanSession.setText(text)
                    activity.setResult(1)
                    activity.finish()
                }
                else
                {
                    // OK is re-enabled only here, because the success path finishes the activity.
                    activity.btnOK.isEnabled = true
                    DialogHelper.show(
                        activity, activity.getString(R.string.noText)
                    )
                }
            }
            // select all
            2 -> activity.setAllSelected(true)
            // not select
            else -> activity.setAllSelected(false)
        }
    }
}
