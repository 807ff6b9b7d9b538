/*
 * Robolectric tests of RealTimeCameraActivity, the CameraX screen that lists codes while frames
 * arrive. Most tests skip the camera: they invoke ScanResultLambda with a drawn picture and the
 * barcodes said to be found in it, then idle the main looper so the list and boxes update before
 * they are checked. The rest cover a frame whose limit area lies past its bottom edge, the rows
 * the OK button returns, and torch and zoom through FakeCamera.
 */
package com.eltalia.barcodestotext.camera

import android.Manifest
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.Image
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera3.BarcodeImageAnalyzer
import app.camera3.ItemClickHandler
import app.camera3.ScanResultLambda
import app.scan.image.ScanSession
import com.eltalia.barcodestotext.FakeCamera
import com.eltalia.barcodestotext.FakeFrame
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.RealTimeCameraActivity
import com.eltalia.barcodestotext.freshAppInfo
import com.eltalia.barcodestotext.loadSounds
import com.eltalia.barcodestotext.pictureOfBarcodes
import com.eltalia.barcodestotext.registerCamera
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
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class RealTimeCameraActivityTest {
    @Before
    fun permissions() {
        // Real-time mode is saved before the screen opens and reads it.
        freshAppInfo().isRealTimeMode = true
        loadSounds()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun open(): RealTimeCameraActivity {
        val act = Robolectric.buildActivity(RealTimeCameraActivity::class.java).setup().get()
        waitFor(20) { act.cameraProvider != null }
        return act
    }

    /** The analyzer's handling of one frame in which [texts] were found, side by side. */
    private fun frame(analyzer: BarcodeImageAnalyzer, vararg texts: String) =
        frame(analyzer, pictureOfBarcodes(*texts), texts.mapIndexed { i, text -> Barcode(text, Barcode.FORMAT_QR_CODE, Rect(70 + i * 300, 70, 330 + i * 300, 330)) })

    /** The analyzer's handling of one frame of [picture] in which [barcodes] were found. */
    private fun frame(analyzer: BarcodeImageAnalyzer, picture: android.graphics.Bitmap, barcodes: List<Barcode>) {
        val one = Ref.FloatRef().apply { element = 1f }
        // Both float holders are 1, the picture travels in the object holder, and each call gets a
        // new frame.
        ScanResultLambda(analyzer, one, one, Ref.ObjectRef<Any>().apply { element = picture }, FakeFrame().proxy).invoke(barcodes)
        // The screen's list and box updates wait on the main looper, so they run here before the
        // caller checks them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aBarcodeSeenOverFourFramesIsListedOnce() {
        val act = open()
        // The frame helper reports text i at Rect(70 + i * 300, 70, 330 + i * 300, 330), matching
        // where pictureOfBarcodes draws it; the second text is at Rect(370, 70, 630, 330).
        val analyzer = BarcodeImageAnalyzer(act)
        repeat(3) { frame(analyzer, "FIRST-1", "SECOND-2") }
        // Three sightings are not enough to list a code, though each frame's codes are already
        // boxed.
        assertEquals(0, act.resultItems.size)
        assertEquals(2, act.resultView.results!!.size)
        // The fourth sighting lists both codes.
        frame(analyzer, "FIRST-1", "SECOND-2")
        assertEquals(setOf("FIRST-1", "SECOND-2"), act.resultItems.map { it.text }.toSet())
        repeat(4) { frame(analyzer, "FIRST-1", "SECOND-2") }
        // Four more frames add no duplicate rows, and the total label reads 2.
        assertEquals(2, act.resultItems.size)
        assertEquals("2 " + act.getString(R.string.lblPleaseScanABarcode), act.findViewById<TextView>(R.id.txtTotalRows).text.toString())
    }

    @Test
    fun aBarcodeWithoutTextDoesNotHoldBackTheOthers() {
        val act = open()
        val analyzer = BarcodeImageAnalyzer(act)
        val picture = pictureOfBarcodes("A-1")
        // The second code has empty text and its own box in the corner.
        val barcodes = listOf(Barcode("A-1", Barcode.FORMAT_QR_CODE, Rect(70, 70, 330, 330)), Barcode("", Barcode.FORMAT_QR_CODE, Rect(0, 0, 40, 40)))
        repeat(4) { frame(analyzer, picture, barcodes) }
        // After four frames the code with text is listed, and the empty one is not.
        assertEquals(listOf("A-1"), act.resultItems.map { it.text })
    }

    /** A white camera frame of one plane of packed 4-byte pixels, as deviceModel 5 gives it. */
    private fun whiteImage(width: Int, height: Int) = object : Image() {
        private val plane = object : Image.Plane() {
            override fun getRowStride() = width * 4
            override fun getPixelStride() = 4
            // Every byte is -1, that is 0xFF, so each RGBA pixel is opaque white; a 64 x 48 image
            // has 12288 bytes with a row stride of 256.
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(ByteArray(width * height * 4) { -1 })
        }
        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = arrayOf(plane)
        override fun close() {}
    }

    @Test
    fun aLimitAreaOffsetPastTheBottomStillLetsTheFrameBeScannedAndClosed() {
        val act = open()
        act.appInfo.deviceModel = 5
        act.appInfo.isUseLimitArea = true
        // An offset of 10000 puts the limit area far below a frame only 48 pixels high.
        act.appInfo.limitAreaOffsetY_RealTime = 10000f
        val frame = FakeFrame(whiteImage(64, 48))
        BarcodeImageAnalyzer(act).analyze(frame.proxy)
        // The frame must still be closed exactly once, whatever the scan makes of the area.
        waitFor { frame.closed == 1 }
    }

    @Test
    fun okReturnsTheTickedRowsAfterUntickingAndSwipingAway() {
        val act = open()
        val analyzer = BarcodeImageAnalyzer(act)
        repeat(4) { frame(analyzer, "A-1", "B-2") }
        repeat(4) { frame(analyzer, "C-3") }
        // C-3, found last, is at the top, followed by B-2 and then A-1.
        assertEquals(listOf("C-3", "B-2", "A-1"), act.resultItems.map { it.text })

        val list = act.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Unticks C-3, the top row.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
        // Removes B-2, the row at position 1, as a swipe would.
        ItemClickHandler(act, 1).dispatchClick(0, 1, 0)
        assertEquals(listOf("C-3", "A-1"), act.resultItems.map { it.text })

        act.findViewById<View>(R.id.btnOK).performClick()
        assertEquals(101, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
        // OK returns only the ticked rows still listed, here A-1 alone; trim drops any separator
        // around it.
        assertEquals("A-1", ScanSession.getInstance().getText().trim())
    }

    @Test
    fun torchAndZoom() {
        val act = open()
        registerCamera()
        val camera = FakeCamera()
        // The screen's camera is replaced so that the torch and zoom calls are recorded.
        act.lifecycleCamera = camera.camera
        act.findViewById<View>(R.id.btnLight).performClick()
        assertEquals(listOf(true), camera.torch)

        zoomToTwiceThroughTheBar(act, R.id.btnZoomRatio, camera)
    }
}
