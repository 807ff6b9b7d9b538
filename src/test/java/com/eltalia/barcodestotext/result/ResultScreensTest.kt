/*
 * Runs the single- and multi-select result screens on a saved picture with the barcodes FIRST-1
 * and SECOND-2, and checks what each one hands back through ScanSession. The picture is stored
 * before each activity is built. rowsOf waits for the expected row count and a bound first row.
 * row scrolls to a position before using it. The tests then click controls inside the rows and
 * read the result code, isFinishing and the ScanSession text.
 */
package com.eltalia.barcodestotext.result

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.scan.image.ScanSession
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.loadSounds
import com.eltalia.barcodestotext.pictureOfBarcodes
import com.eltalia.barcodestotext.savePicture
import com.eltalia.barcodestotext.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    @Before
    fun picture() {
        // The whole picture is read ("central area only" off): Robolectric's legacy canvas does not
        // place a bitmap drawn at an offset exactly, which the limit-area crop needs.
        val appInfo = freshAppInfo()
        appInfo.isUseLimitArea = false
        loadSounds()
        savePicture(appInfo, pictureOfBarcodes("FIRST-1", "SECOND-2"))
    }

    private fun <T : Activity> rowsOf(act: T, listId: Int, count: Int): RecyclerView {
        val list = act.findViewById<RecyclerView>(listId)
        // Waits on both the count and a bound first row, since the rows can appear after setup()
        // returns and clicks need a laid-out holder.
        waitFor { list.adapter!!.itemCount == count && list.findViewHolderForAdapterPosition(0) != null }
        return list
    }

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView gives a holder only for rows it has laid out, so the list is scrolled to
        // the row before its holder is looked up.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun singleSelectReturnsTheTextOfTheChosenRow() {
        val act = Robolectric.buildActivity(SingleSelectResultAct::class.java).setup().get()
        val list = rowsOf(act, R.id.barcode_list, 2)
        assertEquals(setOf("FIRST-1", "SECOND-2"), act.resultItems.map { it.text }.toSet())
        // The single-select screen's row order is not assumed, which is why the set comparison
        // above is used, so the row is found by its text.
        val row = act.resultItems.indexOfFirst { it.text == "SECOND-2" }
        // On this screen btn_del picks the row: the screen finishes with that row's text.
        row(list, row).findViewById<View>(R.id.btn_del).performClick()

        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
        assertEquals("SECOND-2", ScanSession.getInstance().getText())
    }

    @Test
    fun singleSelectReturnsARowEditedAfterASwipe() {
        val act = Robolectric.buildActivity(SingleSelectResultAct::class.java).setup().get()
        rowsOf(act, R.id.barcode_list, 2)
        // The swipe is driven through ItemClickHandler rather than a touch gesture, and the screen
        // must answer by starting TextEditAct for a result.
        app.camera3.ItemClickHandler(act, 3).dispatchClick(0, 0, 0)
        val editor = shadowOf(act).nextStartedActivityForResult
        assertEquals(TextEditAct::class.java.name, editor.intent.component!!.className)
        // The editor's reply is fed back with code 1 and a text extra, and the screen then
        // finishes with the edited text instead of the scanned one.
        shadowOf(act).receiveResult(editor.intent, 1, android.content.Intent().putExtra("text", "EDITED"))

        assertEquals(1, shadowOf(act).resultCode)
        assertEquals("EDITED", ScanSession.getInstance().getText())
    }

    @Test
    fun multiSelectJoinsTheTickedTexts() {
        val act = Robolectric.buildActivity(MultiSelectResultAct::class.java).setup().get()
        val list = rowsOf(act, R.id.recyclerView, 2)
        // Unlike the single-select screen, this list is checked in scan order, and both rows start
        // ticked, since OK returns both.
        assertEquals(listOf("FIRST-1", "SECOND-2"), act.resultItems.map { it.text })
        act.findViewById<View>(R.id.btnOK).performClick()

        assertEquals(1, shadowOf(act).resultCode)
        // Ticked texts are joined with a newline in list order, and each ticked row is kept as its
        // own ScanSession entry.
        assertEquals("FIRST-1\nSECOND-2", ScanSession.getInstance().getText())
        assertEquals(2, ScanSession.getInstance().entries.size)
    }

    @Test
    fun multiSelectWithNothingTickedAsksAgain() {
        val act = Robolectric.buildActivity(MultiSelectResultAct::class.java).setup().get()
        val list = rowsOf(act, R.id.recyclerView, 2)
        // With every box cleared, OK must not finish; it shows the noText message instead.
        act.findViewById<View>(R.id.btn_unselect_all).performClick()
        act.findViewById<View>(R.id.btnOK).performClick()

        assertTrue(!act.isFinishing)
        assertEquals(act.getString(R.string.noText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Ticking only the second row makes the next OK return that row alone.
        row(list, 1).findViewById<CheckBox>(R.id.checkBox).performClick()
        act.findViewById<View>(R.id.btnOK).performClick()
        assertEquals("SECOND-2", ScanSession.getInstance().getText())
    }

    @Test
    fun aPictureWithoutBarcodesClosesTheScreen() {
        // Replaces the picture from the setup step with one that has no barcodes; the screen must
        // then finish by itself with no items.
        savePicture(freshAppInfo(), pictureOfBarcodes())
        val act = Robolectric.buildActivity(SingleSelectResultAct::class.java).setup().get()
        waitFor { act.isFinishing }
        assertEquals(0, act.resultItems.size)
    }
}
