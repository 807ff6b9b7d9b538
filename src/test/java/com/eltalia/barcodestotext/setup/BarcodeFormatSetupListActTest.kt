/*
 * Checks the barcode format setup screen. It lists 13 formats, all ticked when the stored list is
 * full. Its back button saves the ticked formats, which a new AppInfo reads back, and it refuses
 * to leave when none is ticked, keeping the stored list as it was.
 */
package com.eltalia.barcodestotext.setup

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct
import com.eltalia.barcodestotext.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BarcodeFormatSetupListActTest {
    /** Opened from Settings (request 14, no extras); the list loads on the first resume. */
    private fun open(): BarcodeFormatSetupListAct {
        freshAppInfo()
        val act = Robolectric.buildActivity(BarcodeFormatSetupListAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.format_list)
        // Only the first row is awaited, because the tests use that row or the screen's buttons.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        return act
    }

    @Test
    fun untickingAFormatAndGoingBackSavesTheChoice() {
        val act = open()
        assertEquals(13, act.formatItems.size)
        val row = act.findViewById<RecyclerView>(R.id.format_list).findViewHolderForAdapterPosition(0)!!.itemView
        val box = row.findViewById<CheckBox>(R.id.formatCheckBox)
        assertTrue(box.isChecked)
        // The first row is format 1, so unticking it leaves the other twelve, 2 through 4096, each
        // double the one before.
        box.performClick()
        act.findViewById<View>(R.id.back).performClick()

        assertTrue(act.isFinishing)
        // The saved list keeps ascending order with 1 removed; the 13 formats are the powers of
        // two from 1 to 4096.
        assertEquals(listOf(2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096), freshAppInfo().barcodeFormatList)
    }

    @Test
    fun anEmptyChoiceIsRefused() {
        val act = open()
        // Clears every box, so back must be refused.
        act.findViewById<View>(R.id.unselect_all_button).performClick()
        act.findViewById<View>(R.id.back).performClick()

        assertFalse(act.isFinishing)
        assertEquals(act.getString(R.string.select_one_format), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Nothing was saved: a fresh AppInfo still holds all 13 formats.
        assertEquals(13, freshAppInfo().barcodeFormatList.size)
    }
}
