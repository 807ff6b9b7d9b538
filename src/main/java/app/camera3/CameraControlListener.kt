/*
 * Handles clicks on several camera-screen controls with one class, where caseId, fixed at
 * construction, picks the action. Case 0 gathers checked results into the shared ScanSession and
 * finishes the activity. Cases 2 and 3 tear down the camera and overlay before opening a setup
 * screen. Any id outside 0 to 4 toggles the zoom bar, whose auto-hide wait runs in captureTask.
 * The class changes activity state that the analyzer also reads, notably isPaused and resultView.
 */
package app.camera3

import android.content.Intent
import android.view.View
import app.base.DebugFlags
import app.limits.DialogHelper
import app.scan.image.ScanSession
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.RealTimeCameraActivity
import com.eltalia.barcodestotext.SettingsActivity
import app.scan.image.BarcodeResult as ImageTextResultItem
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import java.util.ArrayList

// 依 caseId 決定點擊時要執行的動作
class CameraControlListener(
    val act: RealTimeCameraActivity,
    val caseId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> {
                // Holding the activity's monitor keeps other code that locks the same object out
                // while the result list is read and the session is rebuilt.
                synchronized(act) {
                    if (act.resultItems.size <= 0) return
                    // Pausing makes the analyzer drop frames, and together with the disabled OK
                    // button this is undone below when no item qualifies.
                    act.isPaused = true
                    var resultString = ""
                    val itemLength = act.resultItems.size
                    var isEnalbed = false
                    act.btnOK.isEnabled = false
                    val scanSession = ScanSession.getInstance()
                    // The session is reset first, so entries from an earlier confirm are not
                    // carried over.
                    scanSession.reset()
                    for (i in 0..(itemLength - 1)) {
                        val item = act.resultItems.get(i) as ImageTextResultItem
                        // Items with empty text or an unchecked box are skipped, and the checked
                        // state comes from ItemCheckListener.
                        if (item.text == "" || item.enabled == false)
                            continue
                        isEnalbed = true

                        // The custom hook may rewrite the text on the item itself. An empty return
                        // or a thrown exception keeps the original text.
                        if (act.appInfo.isUseCustomFunc && act.appInfo.customFunc != null) {
                            try {
                                val _newText = act.appInfo.customFunc!!.onFinalReturnBarcodeText(item.format, item.text)
                                if (_newText != "")
                                    item.text = _newText
                            } catch (e: Exception) {
                            }
                        }

                        // A newline goes between included items, e.g. "A","B" plus a skipped last
                        // item gives "A\nB".
                        if (resultString != "") {
                            resultString = "$resultString\n"
                        }
                        resultString += item.text
                        scanSession.addEntry(item.format, item.text)
                    }
                    // This is true only if at least one item was included. The joined text then
                    // either goes out as a broadcast or as result code 101, and the activity
                    // finishes either way.
                    if (isEnalbed) {
                        scanSession.setText(resultString)
                        if (DebugFlags.isDebug) {
                            val logLog = "要回傳的文字 ==> \n" + ScanSession.getInstance().getText()
                            println(logLog)
                        }
                        if (act.appInfo.isImag2TextLauncher) {
                            val notifyIntent = Intent().also {
                                it.setAction("com.eltalia.barcodes2textlauncher.notify")
                                it.putExtra("com.eltalia.barcodes2textlauncher.notify.text", ScanSession.getInstance().getText())
                            }
                            act.sendBroadcast(notifyIntent)
                        } else {
                            act.setResult(101)
                        }
                        act.finish()
                    } else {
                        act.btnOK.isEnabled = true
                        act.isPaused = false
                        DialogHelper.show(act, act.getString(R.string.notify_nothingSelect))
                    }
                }
            }
            1 -> {
                act.toggleTorch(false)
            }
            2 -> {
                // Cases 2 and 3 share this teardown: the zoom bar is hidden, its timer is
                // cancelled, the overlay is deactivated and cleared, and all camera use cases are
                // unbound. Any failure to unbind, including a null provider, is ignored.
                act.layoutControls_portrait_zoom_in_out.visibility = View.GONE
                act.captureTask?.cancel()
                act.captureTask = null
                act.resultView.active = false
                try {
                    act.cameraProvider!!.unbindAll()
                } catch (e: Exception) {
                }
                act.resultView.results = ArrayList()
                act.resultView.invalidate()
                val intent = Intent(act, LimitSetupListAct::class.java)
                // limitKind is 5 in reader mode and 3 otherwise.
                intent.putExtra("limitKind", if (act.appInfo.isReaderCameraMode) 5 else 3)
                intent.putExtra("camera", true)
                act.resultLauncher.launch(intent)
            }
            3 -> {
                act.layoutControls_portrait_zoom_in_out.visibility = View.GONE
                act.captureTask?.cancel()
                act.captureTask = null
                act.resultView.active = false
                try {
                    act.cameraProvider!!.unbindAll()
                } catch (e: Exception) {
                }
                act.resultView.results = ArrayList()
                act.resultView.invalidate()
                val intent = Intent(act, SettingsActivity::class.java)
                act.resultLauncher.launch(intent)
            }
            4 -> {
                act.clearResults()
            }
            else -> {
                // Every caseId not matched above lands here. Opening the bar syncs the seek bar to
                // the current zoom, stamps lastScanTime and replaces any running wait task, so
                // only one wait task runs at a time.
                if (act.layoutControls_portrait_zoom_in_out.visibility == View.VISIBLE) {
                    act.captureTask?.cancel()
                    act.captureTask = null
                    act.layoutControls_portrait_zoom_in_out.visibility = View.GONE
                } else {
                    act.seekBarPortraitZoomInOut.progress = act.appInfo.cameraZoomRatioToSeekBarValue()
                    act.layoutControls_portrait_zoom_in_out.visibility = View.VISIBLE

                    act.lastScanTime = System.currentTimeMillis()
                    act.captureTask?.cancel()
                    act.captureTask = app.coroutines.CoroutineLauncher.launch {
                        CameraFocusWait(act).run()
                    }
                }
            }
        }
    }
}
