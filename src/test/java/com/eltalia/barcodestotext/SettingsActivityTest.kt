/*
 * Robolectric tests of SettingsActivity. Each control writes its setting as soon as it is used,
 * which a fresh AppInfo read back shows. The action-mode field runs a round trip through
 * ActionModeChoiceDialog, and the reset dialog puts the defaults back. Leaving by btnBack answers
 * with result 2, and carries need_change_camera_activity only when the action mode changed.
 */
package com.eltalia.barcodestotext

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltalia.barcodestotext.data.choice.ActionModeChoiceDialog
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
class SettingsActivityTest {
    /** Opened for a result by a camera screen. */
    private fun open(): SettingsActivity {
        freshAppInfo()
        return Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    /**
     * Sends a down and, 50 ms later, an up at (1, 1), which reaches touch listeners that
     * performClick would bypass.
     */
    private fun View.tap() {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun eachControlSavesItsSettingAtOnce() {
        val act = open()
        act.findViewById<CheckBox>(R.id.chkOutputSound).performClick()
        // Progress 50 is saved as a width of 0.5.
        act.findViewById<SeekBar>(R.id.seekPortraitWidth).progress = 50
        // After one press the portrait height is 0.79, and the area label shows it with the width
        // as formatArea(50, 79).
        act.findViewById<View>(R.id.btnPortraitHeightReduce).performClick()
        act.findViewById<RadioGroup>(R.id.rgImageSize).check(R.id.chkImageSize0)

        val saved = freshAppInfo()
        assertFalse(saved.isSoundEffect)
        assertEquals(0.5f, saved.limitAreaWidthForPortrait, 0.001f)
        assertEquals(0.79f, saved.limitAreaHeightForPortrait, 0.001f)
        assertEquals(0, saved.imageSizeMode)
        assertEquals(SettingsActivity.formatArea(50, 79), act.findViewById<TextView>(R.id.txtPortraitArea).text.toString())
    }

    @Test
    fun choosingPreviewSwitchesToRealTimeAndAsksForAnotherCameraScreen() {
        val act = open()
        act.findViewById<EditText>(R.id.edActionMode).tap()
        val started = shadowOf(act).nextStartedActivityForResult
        // The field opens the picker with request code 11.
        assertEquals(11, started.requestCode)
        val picker = Robolectric.buildActivity(ActionModeChoiceDialog::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Row 1 of the picker is the real-time choice; clicking its btn_del view selects it and
        // closes the picker.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_del).performClick()
        assertTrue(picker.isFinishing)
        // The picker's answer is handed back to the settings screen here, as the framework would
        // deliver it.
        shadowOf(act).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val saved = freshAppInfo()
        assertTrue(saved.isRealTimeMode)
        assertEquals(1, saved.resultMode)
        assertEquals(act.getString(R.string.strRealTimeMode), act.findViewById<EditText>(R.id.edActionMode).text.toString())
        act.findViewById<View>(R.id.btnBack).performClick()
        // A changed action mode asks the caller for another camera screen.
        assertEquals(2, shadowOf(act).resultCode)
        assertTrue(shadowOf(act).resultIntent.getBooleanExtra("need_change_camera_activity", false))
    }

    @Test
    fun resetAsksThenPutsEverySettingBack() {
        val act = open()
        act.findViewById<CheckBox>(R.id.chkVibration).performClick()
        act.findViewById<SeekBar>(R.id.seekLandscapeWidth).progress = 30
        act.findViewById<View>(R.id.btnHelp).performClick()
        // btnHelp opens the reset confirmation, and its positive button starts the reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting first for the progress dialog to appear stops the next wait from passing before
        // the reset has begun.
        waitFor { act.progressDialog != null }
        waitFor { act.progressDialog == null }

        val saved = freshAppInfo()
        assertFalse(saved.isVibrationEffect)
        assertEquals(saved.maxLimitAreaWidthForLandscape, saved.limitAreaWidthForLandscape, 0.001f)
        assertFalse(act.findViewById<CheckBox>(R.id.chkVibration).isChecked)
        // The landscape width is back at its maximum, which the seek bar shows as 70.
        assertEquals(70, act.findViewById<SeekBar>(R.id.seekLandscapeWidth).progress)
        act.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(2, shadowOf(act).resultCode)
        // Reset leaves the action mode as it was, so no new camera screen is asked for.
        assertFalse(shadowOf(act).resultIntent.hasExtra("need_change_camera_activity"))
    }
}
