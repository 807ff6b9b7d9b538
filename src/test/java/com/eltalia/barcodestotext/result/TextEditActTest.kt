/*
 * Starts TextEditAct with a row_index and a text extra and presses OK. A non-empty edit finishes
 * with result code 1 and returns the row index, the original text as org_text and the new text. An
 * empty edit keeps the screen open and shows input_text_is_empty_tip.
 */
package com.eltalia.barcodestotext.result

import android.content.Intent
import android.widget.EditText
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TextEditActTest {
    private fun start(text: String): TextEditAct {
        freshAppInfo()
        // Row 3 has no meaning of its own; the test only checks that it comes back unchanged.
        val intent = Intent().putExtra("row_index", 3).putExtra("text", text)
        return Robolectric.buildActivity(TextEditAct::class.java, intent).setup().get()
    }

    @Test
    fun editedTextGoesBackWithTheRowAndTheOriginal() {
        val act = start("4711")
        act.findViewById<EditText>(R.id.edit_text).setText("4712")
        act.findViewById<android.view.View>(R.id.ok).performClick()

        val result = shadowOf(act)
        assertEquals(1, result.resultCode)
        assertEquals(3, result.resultIntent.getIntExtra("row_index", -1))
        // The original text goes back beside the edit, so the receiver can tell which entry
        // changed.
        assertEquals("4711", result.resultIntent.getStringExtra("org_text"))
        assertEquals("4712", result.resultIntent.getStringExtra("text"))
    }

    @Test
    fun anEmptyTextIsRefused() {
        val act = start("4711")
        act.findViewById<EditText>(R.id.edit_text).setText("")
        act.findViewById<android.view.View>(R.id.ok).performClick()

        assertFalse(act.isFinishing)
        assertEquals(act.getString(R.string.input_text_is_empty_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
