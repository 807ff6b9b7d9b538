/*
 * Routes a list-row button press to the action for the screen that owns the list. The
 * constructor's actionType fixes which activity class the Activity is cast to. dispatchClick then
 * uses rowPosition to pick the item and does one of three things: opens TextEditAct with the row's
 * index and text, removes a scan result, or, on the limit setup screen, confirms deletion or opens
 * the editor according to actionToDo.
 */
package app.camera3

import android.app.Activity
import android.content.Intent
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.RealTimeCameraActivity
import com.eltalia.barcodestotext.result.MultiSelectResultAct
import com.eltalia.barcodestotext.result.SingleSelectResultAct
import com.eltalia.barcodestotext.result.TextEditAct
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct
import app.scan.image.BarcodeResult
import app.limit.LimitDeleteClickListener
import app.limits.DialogHelper
import app.base.DebugFlags

/**
 * actionType values 0 to 3 each expect a specific activity class; any other value expects
 * LimitSetupListAct, and a mismatch throws ClassCastException at the cast.
 */
class ItemClickHandler(val activity: Activity, val actionType: Int) {

    /**
     * actionToDo matters only in the limit branch, and buttonId only appears in the debug log;
     * rowPosition must be a valid index into the owning list.
     */
    fun dispatchClick(actionToDo: Int, rowPosition: Int, buttonId: Int) {

        when (actionType) {
            0 -> {
                if (DebugFlags.isDebug) println("按下第" + (rowPosition + 1) + "筆資料、第" + buttonId + "個按鈕 (左邊按鈕)")
                val act: OldRealTimeReaderCameraActivity = activity as OldRealTimeReaderCameraActivity
                val barcodeResult = act.resultItems[rowPosition] as BarcodeResult
                val intent = Intent(act, TextEditAct::class.java)
                intent.putExtra("row_index", rowPosition)
                intent.putExtra("text", barcodeResult.text)
                // Launched through the activity's registered resultLauncher rather than a request
                // code, unlike branches 2 and 3.
                act.resultLauncher.launch(intent)
            }

            1 -> run {
                if (DebugFlags.isDebug) println("按下第" + (rowPosition + 1) + "筆資料、第" + buttonId + "個按鈕 (左邊按鈕)")
                val act: RealTimeCameraActivity = activity as RealTimeCameraActivity
                // The list and resultsByCode change under the activity's lock; any exception,
                // including one from a bad rowPosition, is swallowed silently.
                synchronized(act) {
                    try {
                        val selectedTextItem = act.resultItems[rowPosition] as BarcodeResult
                        // Removes the first row whose text equals the selected row's text, which
                        // is the earlier row when texts repeat: rows A, B, A with rowPosition 2
                        // remove row 0.
                        for (s in 0..(act.resultItems.size - 1)) {
                            val temp = act.resultItems[s] as BarcodeResult
                            if (temp.text == selectedTextItem.text) {
                                act.resultItems.removeAt(s)
                                // Removal uses the trimmed text, so resultsByCode must hold trimmed
                                // strings for this to match.
                                act.resultsByCode.remove(temp.text.trim())
                                val tempAdapter = act.recyclerView.adapter
                                tempAdapter?.notifyDataSetChanged() //更新數據
                                act.updateResultCount()
                                // The break is needed because removeAt shifts later indices while
                                // the loop range was fixed on entry; continuing could read past
                                // the end.
                                break
                            }
                        } //for
                    } catch (e: Exception) {
                    }
                } //synchronize
            }

            2 -> {
                if (DebugFlags.isDebug) println("按下第" + (rowPosition + 1) + "筆資料、第" + buttonId + "個按鈕 (左邊按鈕)")
                val act: MultiSelectResultAct = activity as MultiSelectResultAct
                val barcodeResult = act.resultItems[rowPosition] as BarcodeResult
                val intent = Intent(act, TextEditAct::class.java)
                intent.putExtra("row_index", rowPosition)
                intent.putExtra("text", barcodeResult.text)
                // The edited text returns through onActivityResult with request code 101.
                act.startActivityForResult(intent, 101)
            }

            3 -> run {
                if (DebugFlags.isDebug) println("按下第" + (rowPosition + 1) + "筆資料、第" + buttonId + "個按鈕 (左邊按鈕)")
                val act: SingleSelectResultAct = activity as SingleSelectResultAct
                val barcodeResult = act.resultItems[rowPosition] as BarcodeResult
                val intent = Intent(act, TextEditAct::class.java)
                intent.putExtra("row_index", rowPosition)
                intent.putExtra("text", barcodeResult.text)
                // Same flow as branch 2, for the single-select result screen.
                act.startActivityForResult(intent, 101)
            }

            else -> {
                val act: LimitSetupListAct = activity as LimitSetupListAct
                val item = act.items[rowPosition]
                // actionToDo 0 asks for delete confirmation, 1 opens the editor, and any other
                // value does nothing.
                when (actionToDo) {
                    0 -> {
                        val delMessage = act.getString(R.string.limit_dialog_delete_message) + "\n" + "(" + item.name + ")"
                        // Nothing is deleted here; LimitDeleteClickListener receives rowPosition
                        // and acts only on confirmation.
                        DialogHelper.show(act, act.getString(R.string.dialog_title_delete), delMessage, LimitDeleteClickListener(act, rowPosition), DialogClickHandler(5))
                    }

                    1 -> {
                        // Fills the editor with the item's id, name and size and marks edit mode;
                        // the result comes back with request code 11.
                        val editIntent = Intent(act, LimitSetupListModiAct::class.java)
                        editIntent.putExtra("limitKind", act.limitKind)
                        editIntent.putExtra("edit_mode", true)
                        editIntent.putExtra("limit_id", item.id)
                        editIntent.putExtra("limit_name", item.name)
                        editIntent.putExtra("limit_width", item.width)
                        editIntent.putExtra("limit_height", item.height)
                        act.startActivityForResultWithAnim(editIntent, 11, R.anim.lefttoright, R.anim.righttoleft)
                    }

                    else -> {}
                }
            }
        }
    }
}
