/*
 * Robolectric tests of MainAct, both as the launcher and as the screen that passes a camera
 * screen's answer back to its caller. start() sets the camera permission and the all-files app op
 * before building the activity, because the dialogs it checks appear during setup(). Each test
 * then reads the latest alert dialog, the next started activity or the activity's result.
 */
package com.eltalia.barcodestotext

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import app.scan.image.ScanSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActTest {
    private fun start(intent: Intent = Intent(), camera: Boolean = true, allFiles: Boolean = true): MainAct {
        ShadowEnvironment.addExternalDir("sdcard")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (camera) app.grantPermissions(Manifest.permission.CAMERA)
        val context = RuntimeEnvironment.getApplication()
        // MODE_ERRORED withholds all-files access, and MainAct answers that with the sdcard_error1
        // dialog.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), context.packageName, if (allFiles) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
        return Robolectric.buildActivity(MainAct::class.java, intent).setup().get()
    }

    /**
     * Reads the most recently created alert dialog, so a test that expects a message fails if no
     * dialog was made.
     */
    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun theDeviceCheckRefusesThisDevice() {
        val act = start()
        assertEquals(act.getString(R.string.camera_error1), dialogMessage())
        // When the device is refused, the launcher starts no camera screen.
        assertEquals(null, shadowOf(act).nextStartedActivity)
    }

    @Test
    fun withoutAllFilesAccessNoCheckRuns() {
        val act = start(allFiles = false)
        assertEquals(act.getString(R.string.sdcard_error1), dialogMessage())
    }

    @Test
    fun aRefusedCameraPermissionIsExplained() {
        val act = start(camera = false)
        // Reports a denial for request code 2 directly, as the system would after the permission
        // prompt.
        act.onRequestPermissionsResult(2, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(act.getString(R.string.camera_error), dialogMessage())
    }

    @Test
    fun aCallersExtrasChangeTheSettings() {
        // With these extras, action_mode 3 gives real-time mode with result mode 1, limit_area 0
        // turns the limit area off, and enable_settings false blocks setup by the caller.
        val intent = Intent()
            .putExtra("enable_settings", false)
            .putExtra("zoom_ratio", 2.5f)
            .putExtra("limit_area", 0)
            .putExtra("limit_area_width_for_portrait", 0.5f)
            .putExtra("limit_area_height_for_portrait", 0.3f)
            .putExtra("action_mode", 3)
        val appInfo = start(intent).appInfo
        assertFalse(appInfo.isEnableSetupBy3rdApp)
        assertEquals(2.5f, appInfo.cameraZoomRatio)
        assertFalse(appInfo.isUseLimitArea)
        assertEquals(0.5f, appInfo.limitAreaWidthForPortrait, 0.001f)
        assertEquals(0.3f, appInfo.limitAreaHeightForPortrait, 0.001f)
        assertTrue(appInfo.isRealTimeMode)
        assertEquals(1, appInfo.resultMode)
    }

    @Test
    fun theCameraScreensTextsGoBackToTheCaller() {
        val act = start()
        val session = ScanSession.getInstance()
        // ScanSession is one shared instance, so it is cleared of anything an earlier test left in
        // it.
        session.reset()
        session.addEntry(256, "FIRST-1")
        session.addEntry(1, "SECOND-2")
        session.setText("FIRST-1\nSECOND-2")
        session.label = "/pictures/IMG_1.jpg"
        // Result 101 on request 1001 becomes RESULT_OK: entry 1's text is sent as extra "1", entry
        // 0's format 256 as "0_format", and the item count is 2.
        act.onActivityResult(1001, 101, null)

        val result = shadowOf(act)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val extras = result.resultIntent
        assertEquals("FIRST-1\nSECOND-2", extras.getStringExtra("all_text"))
        assertEquals("/pictures/IMG_1.jpg", extras.getStringExtra("text_pic_file"))
        assertEquals(2, extras.getIntExtra("text_item_count", 0))
        assertEquals("SECOND-2", extras.getStringExtra("1"))
        assertEquals(256, extras.getIntExtra("0_format", 0))
        assertTrue(act.isFinishing)
    }

    @Test
    fun aCameraScreenAskingToChangeIsReplacedAndAnyOtherAnswerFinishes() {
        val act = start()
        act.onActivityResult(1001, 1, Intent().putExtra("need_change_camera_activity", true))
        // The new CameraActivity starts only after the looper runs, so the looper is pumped until
        // the start appears.
        waitFor { shadowOf(act).peekNextStartedActivity() != null }
        assertEquals(CameraActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        assertFalse(act.isFinishing)

        // Any other answer, here a cancel, is passed to the caller as it came, and MainAct
        // finishes.
        act.onActivityResult(1001, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
    }
}
