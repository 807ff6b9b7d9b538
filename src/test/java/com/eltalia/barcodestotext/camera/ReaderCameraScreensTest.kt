/*
 * Robolectric tests of the two camera2-based reader screens. Each test opens a screen and reports
 * its TextureView surface ready, so the screen opens camera "0", then waits for a capture session.
 * It checks that pausing releases the camera and resuming opens it again. It then feeds a drawn
 * picture of two codes through the screen's scan path.
 */
package com.eltalia.barcodestotext.camera

import android.Manifest
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.scan.image.ScanSession
import com.eltalia.barcodestotext.OldReaderCameraActivity
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.loadSounds
import com.eltalia.barcodestotext.pictureOfBarcodes
import com.eltalia.barcodestotext.registerCamera
import com.eltalia.barcodestotext.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reader camera screens, started directly as MainAct's startCameraActivity would on a reader device. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CurrentLooperCameraDevice::class])
class ReaderCameraScreensTest {
    @Before
    fun readerDevice() {
        val appInfo = freshAppInfo()
        // Lens 1 and no limit area are stored before the screens read the settings; sounds and
        // camera "0" are set up as on a device.
        appInfo.cameraLens = 1
        appInfo.isUseLimitArea = false
        loadSounds()
        registerCamera()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The preview surface is ready, as the TextureView reports it on a device. */
    private fun surfaceReady(view: TextureView) {
        val texture = SurfaceTexture(0)
        // The listener is read after setSurfaceTexture, so the screen must have installed it by
        // now; 640 x 480 matches the only size registerCamera offers.
        view.setSurfaceTexture(texture)
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 640, 480)
    }

    @Test
    fun stillReaderOpensTheCameraAndBoxesAFramesBarcodes() {
        val screen = Robolectric.buildActivity(OldReaderCameraActivity::class.java).setup()
        val act = screen.get()
        surfaceReady(act.textureView)
        // Opening the camera and its session happens asynchronously, so the looper is pumped until
        // the session exists.
        waitFor { act.captureSession != null }
        assertNotNull(act.cameraDevice)
        // Paused, the screen lets go of the camera, and opens it again on return.
        screen.pause()
        assertNull(act.cameraDevice)
        screen.resume()
        waitFor { act.captureSession != null }
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.take_pic_button).visibility)

        // Two codes in one picture should give two boxes.
        act.scanBitmap(pictureOfBarcodes("FIRST-1", "SECOND-2"))
        waitFor { act.resultView.results?.size == 2 }
    }

    @Test
    fun realTimeReaderListsAFramesBarcodesAndReturnsARow() {
        val screen = Robolectric.buildActivity(OldRealTimeReaderCameraActivity::class.java).setup()
        val act = screen.get()
        surfaceReady(act.textureView)
        waitFor { act.captureSession != null }
        screen.pause()
        assertNull(act.cameraDevice)
        screen.resume()
        waitFor { act.captureSession != null }

        // The preview loop hands on this machine's blank preview frames; it stops, its last frame is let
        // finish, and the test's frame takes its place.
        act.previewActive = false
        Thread.sleep(100)
        waitFor { act.scanReady }
        // A lastScanTime of 0 puts the last scan as far back as it can be.
        act.lastScanTime = 0
        act.scanFrame(pictureOfBarcodes("FIRST-1", "SECOND-2"))
        // Both codes become rows, and both are boxed.
        waitFor { act.resultItems.size == 2 }
        assertEquals(2, act.resultView.results!!.size)
        val list = act.findViewById<RecyclerView>(R.id.resultList)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The first row's text is kept before the tap, since the tap finishes the screen.
        val text = act.resultItems[0].text
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_del).performClick()

        // Tapping a row's btn_del returns that row: the result is 101, the screen finishes, and
        // ScanSession holds the row's text.
        assertEquals(101, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
        assertEquals(text, ScanSession.getInstance().getText())
    }
}
