/*
 * Robolectric tests of CameraActivity, the CameraX camera screen. Each test opens the screen and
 * waits until CameraX has handed over its provider. It then either swaps in a FakeCamera to record
 * torch and zoom calls, or drives the save and analysis callbacks directly, since no camera
 * produces pictures or frames here.
 */
package com.eltalia.barcodestotext.camera

import android.Manifest
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import androidx.camera.core.ImageCapture
import app.camera.CameraCallback
import app.camera3.BarcodeAnalyzer
import app.camera3.BarcodeAnalyzer2
import app.camera3.ResultCallback
import capture.ImageSaveCallback
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.FakeCamera
import com.eltalia.barcodestotext.FakeFrame
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.pictureOfBarcodes
import com.eltalia.barcodestotext.registerCamera
import com.eltalia.barcodestotext.result.MultiSelectResultAct
import com.eltalia.barcodestotext.waitFor
import com.eltalia.barcodestotext.zoomToTwiceThroughTheBar
import com.google.mlkit.vision.barcode.common.Barcode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    @Before
    fun permissions() {
        // Folders and settings must exist before the screen reads them.
        freshAppInfo()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Opened as MainAct opens it; CameraX starts (with no camera on this machine) and hands over its provider. */
    private fun open(): CameraActivity {
        val act = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // CameraX starts on its own threads, so up to 20 seconds are allowed.
        waitFor(20) { act.cameraProvider != null }
        return act
    }

    @Test
    fun opensWithItsControls() {
        val act = open()
        for (id in listOf(R.id.btnTakePic, R.id.btnLight1, R.id.btnRotate1, R.id.btnSettings1, R.id.btnZoomRatio1)) {
            assertEquals(View.VISIBLE, act.findViewById<View>(id).visibility)
        }
        // The zoom bar stays hidden until the zoom button is pressed.
        assertEquals(View.GONE, act.findViewById<View>(R.id.layoutControlsPortraitZoom).visibility)
    }

    @Test
    fun torchZoomAndOrientationLock() {
        val act = open()
        registerCamera()
        val camera = FakeCamera()
        // The screen's camera is replaced after opening, so every torch and zoom call below
        // reaches the fake and is recorded.
        act.cameraX = camera.camera

        act.findViewById<View>(R.id.btnLight1).performClick()
        assertEquals(listOf(true), camera.torch)
        // A second press turns the torch off again.
        act.findViewById<View>(R.id.btnLight1).performClick()
        assertEquals(listOf(true, false), camera.torch)

        zoomToTwiceThroughTheBar(act, R.id.btnZoomRatio1, camera)

        act.findViewById<View>(R.id.btnRotate1).performClick()
        // The first press locks the orientation to the listener's current rotation; the second
        // stores -1, which unlocks it.
        assertEquals(act.orientationListener.rotationCode, freshAppInfo().lockOrientation)
        act.findViewById<View>(R.id.btnRotate1).performClick()
        assertEquals(-1, freshAppInfo().lockOrientation)
    }

    @Test
    fun backAsksBeforeExitingWhenSetSo() {
        val act = open()
        act.appInfo.isAskBeforeExiting = true
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(act.getString(R.string.exit_confirm_message), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is idled so that any step the positive button posts has run before
        // finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(act.isFinishing)
    }

    @Test
    fun aSavedPictureIsTurnedUprightAndOpensTheResultScreen() {
        val act = open()
        val picture = pictureOfBarcodes("FIRST-1", "SECOND-2")
        val file = File(act.outputDirectory, "text_barcodes.jpg")
        file.parentFile!!.mkdirs()
        // The two codes make a 700 x 400 picture, written where the screen saves its photos.
        file.outputStream().use { picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }

        // Runs the save callback as CameraX would after a capture, with 9 and false as its other
        // arguments.
        ImageSaveCallback(act, file, 9, false).onImageSaved(ImageCapture.OutputFileResults(null))
        // The turning and the start of the result screen come after the callback returns, so the
        // looper is pumped until the start appears.
        waitFor { shadowOf(act).peekNextStartedActivity() != null }

        assertEquals(MultiSelectResultAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals(file.path, act.appInfo.imageFile)
        val saved = BitmapFactory.decodeFile(act.appInfo.imageFile)
        // Turned upright, the 700 x 400 picture comes back 400 wide and 700 high.
        assertEquals(picture.height, saved.width)
        assertEquals(picture.width, saved.height)
    }

    @Test
    fun aFramesBarcodesAreBoxedAndAFailedScanClearsThem() {
        val act = open()
        val analyzer = BarcodeAnalyzer2(act)
        val frame = FakeFrame()
        val found = listOf(Barcode("FIRST-1", Barcode.FORMAT_QR_CODE, Rect(10, 10, 60, 60)))
        // One holder of 1 serves as both of the callback's float arguments.
        val one = Ref.FloatRef().apply { element = 1f }
        // A successful scan of one barcode leaves one box on resultView and closes the frame once.
        ResultCallback(BarcodeAnalyzer(analyzer, Ref.IntRef(), one, Ref.IntRef(), one, frame.proxy, 0), 0).onSuccess(found)
        assertEquals(1, act.resultView.results!!.size)
        assertEquals(1, frame.closed)

        // A failed scan clears the boxes and also closes the frame, bringing the count to 2.
        CameraCallback(analyzer, 2, frame.proxy).onFailure(RuntimeException("no scan"))
        assertEquals(0, act.resultView.results!!.size)
        assertEquals(2, frame.closed)
    }
}
