/*
 * Drives the limit list screen with limitKind 1, which the tests show stores its choice in the
 * portrait fields, on a database that LimitDbHelper.prepareDatabase sets up before each test.
 * edit() builds the editor from the intent the list started with request code 11. It sets a name,
 * a width and a height through the seek bars, saves, goes back, and passes the editor's result
 * code to the list. It then waits for the list's progress dialog to close. The tests read
 * list.items and the portrait values saved in AppInfo, where a seek bar value of 50 is stored as
 * 0.5.
 */
package com.eltalia.barcodestotext.setup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.camera3.ItemClickHandler
import app.limits.LimitDbHelper
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct
import com.eltalia.barcodestotext.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LimitSetupListActTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun database() {
        freshAppInfo()
        LimitDbHelper.prepareDatabase(context, true)
    }

    private fun openList(camera: Boolean = false): LimitSetupListAct {
        val intent = Intent(context, LimitSetupListAct::class.java).putExtra("limitKind", 1).putExtra("camera", camera)
        val act = Robolectric.buildActivity(LimitSetupListAct::class.java, intent).setup().get()
        // The list loads behind a progress dialog, and progressDialog returning to null marks that
        // the load has finished.
        waitFor { act.progressDialog == null }
        return act
    }

    /** The editor as the list opens it; its answer goes back to the list. */
    private fun edit(list: LimitSetupListAct, name: String, width: Int, height: Int) {
        // Adding and editing both start the editor with request code 11.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(11, started.requestCode)
        val editor = Robolectric.buildActivity(LimitSetupListModiAct::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.edName).setText(name)
        // Progress is a percentage: 50 and 20 are saved as 0.5 and 0.2, as
        // pickingALimitSetsAndSavesItForItsKind reads back.
        editor.findViewById<SeekBar>(R.id.seekBarWidth).progress = width
        editor.findViewById<SeekBar>(R.id.seekBarHeight).progress = height
        editor.findViewById<View>(R.id.btnSave).performClick()
        // isDirty turns true only on an accepted save (it stays false for an empty name), and the
        // dialog closing marks that the write has ended; going back before both would hand the
        // list an unsaved result.
        waitFor { editor.isDirty && editor.progressDialog == null }
        editor.findViewById<View>(R.id.btnBack).performClick()
        // The editor only sets its result and Robolectric does not deliver it to the list, so the
        // test passes the same code back, with no data.
        shadowOf(list).receiveResult(started.intent, shadowOf(editor).resultCode, null)
        waitFor { list.progressDialog == null }
    }

    @Test
    fun addEditAndDeleteALimit() {
        val list = openList()
        list.findViewById<View>(R.id.buttonMore).performClick()
        edit(list, "Label", 50, 20)
        assertEquals(listOf(Triple("Label", 50, 20)), list.items.map { Triple(it.name, it.width, it.height) })
        // A new id is L followed by 18 digits.
        assertTrue(list.items[0].id.matches(Regex("L\\d{17}\\d")))

        // With kind 4, a first argument of 1 opens the editor on the row and 0 asks to delete it,
        // as the following steps show.
        ItemClickHandler(list, 4).dispatchClick(1, 0, 0)
        edit(list, "Shelf", 60, 30)
        // Editing replaces the row in place: there is still one item, now with the new name and
        // size.
        assertEquals(listOf(Triple("Shelf", 60, 30)), list.items.map { Triple(it.name, it.width, it.height) })

        ItemClickHandler(list, 4).dispatchClick(0, 0, 0)
        // The positive button confirms the delete; after the reload, the count label reads 0
        // followed by the mLimits string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { list.items.isEmpty() && list.progressDialog == null }
        assertEquals("0 " + list.getString(R.string.mLimits), list.findViewById<android.widget.TextView>(R.id.textCount).text)
    }

    @Test
    fun anEmptyNameIsNotSaved() {
        val list = openList()
        list.findViewById<View>(R.id.buttonMore).performClick()
        val editor = Robolectric.buildActivity(LimitSetupListModiAct::class.java, shadowOf(list).nextStartedActivity).setup().get()
        editor.findViewById<View>(R.id.btnSave).performClick()
        // Saving with the name left empty shows limit_name_empty and leaves isDirty false.
        assertEquals(editor.getString(R.string.limit_name_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(editor.isDirty)
    }

    @Test
    fun pickingALimitSetsAndSavesItForItsKind() {
        val list = openList()
        list.findViewById<View>(R.id.buttonMore).performClick()
        edit(list, "Label", 50, 20)
        val rv = list.findViewById<RecyclerView>(R.id.recycleView)
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        // On this list btn_del picks the limit instead of deleting it: the list finishes with
        // RESULT_OK and the limit kind.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_del).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertEquals(1, shadowOf(list).resultIntent.getIntExtra("limitKind", 0))
        val saved = freshAppInfo()
        // Worked value: seek bar values 50 and 20 are stored as 0.5 and 0.2, and the picked id is
        // stored with them.
        assertEquals(0.5f, saved.limitAreaWidthForPortrait, 0.001f)
        assertEquals(0.2f, saved.limitAreaHeightForPortrait, 0.001f)
        assertEquals(list.items[0].id, saved.limitIdForPortrait)
    }

    @Test
    fun centralAreaOnlyIsShownToACameraAndSavedAtOnce() {
        // Without the camera extra the central-area option is hidden. With it, the box shows
        // ticked, and unticking it saves isUseLimitArea false at once, with no back press.
        assertEquals(View.GONE, openList(camera = false).findViewById<View>(R.id.layoutCentralAreaOnly).visibility)
        val list = openList(camera = true)
        val box = list.findViewById<CheckBox>(R.id.chkCentralAreaOnly)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.layoutCentralAreaOnly).visibility)
        assertTrue(box.isChecked)
        box.performClick()
        assertFalse(freshAppInfo().isUseLimitArea)
    }

    @Test
    fun updateLimitStepsThroughTheStoredLimitsOfAKind() {
        val list = openList()
        list.findViewById<View>(R.id.buttonMore).performClick()
        edit(list, "A", 50, 20)
        list.findViewById<View>(R.id.buttonMore).performClick()
        edit(list, "B", 70, 40)
        // Sorting by id puts A first; the later check that b has width 0.7 shows that the limit
        // made second gets the larger id.
        val (a, b) = list.items.sortedBy { it.id }

        val appInfo = freshAppInfo()
        appInfo.limitIdForPortrait = a.id
        // updateLimit acts on this same AppInfo object, because a.id is only set here and never
        // saved. true moves the portrait choice from a to b and copies b's size, so 70 becomes
        // 0.7; false moves back to a. The fresh AppInfo's 0.2 height shows that the step was
        // saved.
        assertTrue(LimitDbHelper.updateLimit(context, 1, true))
        assertEquals(b.id, appInfo.limitIdForPortrait)
        assertEquals(0.7f, appInfo.limitAreaWidthForPortrait, 0.001f)
        assertTrue(LimitDbHelper.updateLimit(context, 1, false))
        assertEquals(a.id, appInfo.limitIdForPortrait)
        assertEquals(0.2f, freshAppInfo().limitAreaHeightForPortrait, 0.001f)
    }
}
