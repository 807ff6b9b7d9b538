/*
 * Turns each camera frame into an upright bitmap, may crop it to a centered scan area, and hands
 * it to the ML Kit barcode scanner. Reader camera mode and device model pick one of three ways to
 * build the bitmap. The bitmap is then rotated by an angle taken from
 * OrientationTracker.rotationCode, and for one model it is also flipped. The crop offsets and the
 * bitmap-to-result-view scale factors go into Ref holders. These go, with the ImageProxy, to a
 * BarcodeAnalyzer that runs on the main thread when the scan succeeds, and a CameraCallback
 * handles failure.
 */
package app.camera3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import app.base.DebugFlags
import app.camera.CameraCallback
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.common.AppInfo
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.TaskExecutors
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import kotlin.jvm.internal.Ref
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class BarcodeAnalyzer2(@JvmField val cameraAct: CameraActivity) : ImageAnalysis.Analyzer {

    @JvmField val appInfo: AppInfo = DebugFlags.getInstance() as AppInfo
    @JvmField val boxPadding = 10
    private val barcodeScanner: BarcodeScanner

    /**
     * Builds one scanner for the analyzer's lifetime by OR-ing every configured format flag into a
     * single bitmask, so two formats give their combined bits. An empty list leaves the mask at 0.
     */
    init {
        var code = 0
        for (barcodeFormat in appInfo.barcodeFormatList) {
            code = code or barcodeFormat
        }
        barcodeScanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(code).build())
    }

    /**
     * While controls are disabled, the overlay is cleared and the frame closed at once so the
     * camera can deliver the next one. On the scanning path this method does not close the proxy
     * but passes it to both listeners.
     */
    override fun analyze(imageProxy: ImageProxy) {
        if (!cameraAct.controlsEnabled) {
            cameraAct.resultView.results = ArrayList()
            cameraAct.resultView.invalidate()
            imageProxy.close()
            return
        }


        val rotationCode: Int = cameraAct.orientationListener.rotationCode
        // Reader camera mode ignores device rotation. An angle of 360 is a full turn and leaves
        // the image as it was, as does any code not listed here.
        val rotationDegrees = when {
            appInfo.isReaderCameraMode -> 360
            rotationCode == 1 -> 90
            rotationCode == 8 -> 180
            rotationCode == 9 -> 270
            else -> 360
        }
        var bitmap: Bitmap = if (appInfo.isReaderCameraMode) {
            var image = rotateBitmap(
                planeToBitmap(imageProxy.image!!),
                rotationDegrees
            )
            //Use defult preview
            image = Bitmap.createScaledBitmap(
                image,
                cameraAct.viewFinder.width,
                cameraAct.viewFinder.height,
                true
            )
            image
        } else if (appInfo.deviceModel == 5 || appInfo.deviceModel == 7 || appInfo.deviceModel == 6) {
            // For these device models the first plane is copied straight into an ARGB bitmap and
            // only rotated, with no scaling to the view finder.
            var image = rotateBitmap(
                planeToBitmap(imageProxy.image!!),
                rotationDegrees
            )
            image
        } else {
            val image: Image = imageProxy.image!!

            val yBuffer: ByteBuffer = image.getPlanes()[0].buffer
            val uBuffer: ByteBuffer = image.getPlanes()[1].buffer
            val vBuffer: ByteBuffer = image.getPlanes()[2].buffer

            val ySize = yBuffer.remaining()
            val uSize = uBuffer.remaining()
            val vSize = vBuffer.remaining()

            // The NV21 buffer holds all Y bytes, then the V plane, then the U plane, sized by the
            // bytes remaining in each buffer.
            val nv21 = ByteArray(ySize + uSize + vSize)

            //U and V are swapped
            yBuffer[nv21, 0, ySize]
            vBuffer[nv21, ySize, vSize]
            uBuffer[nv21, ySize + vSize, uSize]

            val yuvImage = YuvImage(
                nv21,
                ImageFormat.NV21,
                image.width,
                image.height,
                null
            )
            val out = ByteArrayOutputStream()
            // The NV21 bytes are round-tripped through a JPEG at quality 75 and decoded with
            // BitmapFactory before rotating.
            yuvImage.compressToJpeg(
                Rect(
                    0,
                    0,
                    yuvImage.width,
                    yuvImage.height
                ), 75, out
            )

            val imageBytes = out.toByteArray()
            var decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            decodedBitmap = rotateBitmap(
                decodedBitmap,
                rotationDegrees
            )
            decodedBitmap
        }

        //Mirror handle
        if (appInfo.deviceModel == 6) {
            val matrix = Matrix()
            // Scaling by -1 on both axes flips the frame horizontally and vertically, which is the
            // same as a 180 degree turn. The unflipped bitmap is recycled, and any exception from
            // that is ignored.
            matrix.postScale(-1f, -1f)
            val mirroredBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            try {
                bitmap.recycle()
            } catch (ignored: Exception) {
            }
            bitmap = mirroredBitmap
        }



        val scaleX = Ref.FloatRef()
        // These are ratios from bitmap pixels to result view pixels. For example, a 1080 wide view
        // over a 720 wide bitmap gives 1.5.
        scaleX.element = cameraAct.resultView.width.toFloat() / bitmap.width
        val scaleY = Ref.FloatRef()
        scaleY.element = cameraAct.resultView.height.toFloat() / bitmap.height

        // Offsets of the scanned image inside the full bitmap; they stay 0 when the whole frame is
        // scanned.
        val sx = Ref.IntRef()
        val sy = Ref.IntRef()
        val mlKitImage = if (appInfo.isUseLimitArea) {
            val srcWidth = bitmap.width
            val srcHeight = bitmap.height
            // The scan area is a centered fraction of the frame. With width 1000 and
            // limitAreaWidth 0.6, appWidth is 600 and sx is (1000 - 600) / 2 = 200.
            val appWidth = (srcWidth * appInfo.limitAreaWidth).toInt()
            val appHeight = (srcHeight * appInfo.limitAreaHeight).toInt()
            sx.element = (srcWidth - appWidth) / 2
            sy.element = (srcHeight - appHeight) / 2

            Bitmap.createBitmap(bitmap, sx.element, sy.element, appWidth, appHeight)
        } else {
            val imageWidth = bitmap.width
            val imageHeight = bitmap.height

            Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight)
        }



        val processBarcodeActivity: BarcodeAnalyzer =
            BarcodeAnalyzer(this, sx, scaleX, sy, scaleY, imageProxy, 0)


        // Rotation 0 is passed because the bitmap was already turned upright above.
        val task = barcodeScanner.process(InputImage.fromBitmap(mlKitImage, 0))

        // Both listeners run on the main thread.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, ResultCallback(processBarcodeActivity, 0))
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, CameraCallback(this, 2, imageProxy))
    }

    companion object {
        fun planeToBitmap(imageBitmap: Image): Bitmap {
            val planes = imageBitmap.planes
            val buffer = planes[0].buffer

            // The bitmap is widened to cover each row's padding so copyPixelsFromBuffer reads the
            // buffer row by row. For example, width 640, pixel stride 4 and row stride 2592 give
            // padding 32 and a bitmap width of 648.
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            val rowPadding = rowStride - pixelStride * imageBitmap.width

            val width = imageBitmap.width + rowPadding / pixelStride

            val bitmap = Bitmap.createBitmap(
                width,
                imageBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            bitmap.copyPixelsFromBuffer(buffer)
            return bitmap
        }

        fun rotateBitmap(source: Bitmap, rotationAngle: Int): Bitmap {
            val matrix = Matrix()
            // The result is a new bitmap; for 90 or 270 degrees its width and height are swapped.
            matrix.postRotate(rotationAngle.toFloat())

            return Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )
        }
    }
}
