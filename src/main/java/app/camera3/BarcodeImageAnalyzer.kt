/*
 * Turns each camera frame into an upright bitmap, optionally limits it to a centred region on a
 * black canvas, and sends it to ML Kit barcode scanning. The scanner is built once in init, while
 * every other setting is read from the shared AppInfo on each frame. One of three conversion paths
 * is chosen by reader mode and deviceModel, and deviceModel 6 is then turned by 180 degrees. Scan
 * results come back on the main thread, together with the image-to-view scale ratios, the
 * uncropped bitmap and the still-open frame. While the activity is paused, frames are closed at
 * once and the overlay is cleared.
 */
package app.camera3

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import app.base.DebugFlags
import com.eltalia.barcodestotext.RealTimeCameraActivity
import com.eltalia.barcodestotext.common.AppInfo
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.TaskExecutors
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * ImageAnalysis 的分析器，將每幀交給 ML Kit barcode 掃描。
 */
class BarcodeImageAnalyzer(cameraAct: RealTimeCameraActivity): ImageAnalysis.Analyzer {
    /**
     * The AppInfo settings are read on every frame, so changes to reader mode, device model or
     * limit area take effect on the next frame. The scanner's formats are the exception, because
     * they are fixed in init.
     */
    @JvmField val info = DebugFlags.getInstance() as AppInfo
    @JvmField val boxPadding = 10
    /**
     * Fill paint for the black background that hides everything outside the limit area.
     */
    val paint = Paint().also {
        it.isAntiAlias = true
        it.color = Color.BLACK
    }
    @JvmField var frameIndex = 0
    @JvmField val results = ArrayList<Any>()
    val scanner: BarcodeScanner
    @JvmField val act = cameraAct

    init {
        // 將設定的條碼格式合併成 scanner 的選項
        var options = 0
        // Format flags are combined with OR, so configured formats 1 and 256 give options 257 and
        // the scanner looks for both.
        info.barcodeFormatList.forEach { format ->
            options = options or format
        }
        scanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(options).build())
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imgFrame: ImageProxy) {
        // The frame is closed before returning, so CameraX can deliver the next one while scanning
        // is paused.
        if (act.isPaused) {
            act.resultView.results = ArrayList()
            act.resultView.invalidate()
            imgFrame.close()
            return
        }
        // 360 is a full turn, so reader-mode frames are copied by rotateBitmap without changing
        // orientation, while the other paths are turned by 90 degrees.
        val needRotate = if (info.isReaderCameraMode) 360
        else 90
        // The reader-mode path copies plane 0 straight into ARGB_8888 pixels, so the frame must
        // hold 4-byte pixels in that plane. Scaling to the viewFinder size makes image pixels line
        // up with view pixels, which requires the view to be laid out with a non-zero size.
        var currentImage: Bitmap = if (info.isReaderCameraMode) {
            var image_180 = imageToBitmap(imgFrame.image!!)
            image_180 = rotateBitmap(image_180, needRotate)

            val testWidth = act.viewFinder.width
            val testHeight = act.viewFinder.height

            Bitmap.createScaledBitmap(image_180, testWidth, testHeight, true)
        } else if(info.deviceModel == 5 || info.deviceModel == 7 || info.deviceModel == 6){
            val image_180 = imageToBitmap(imgFrame.image!!)
            rotateBitmap(image_180, needRotate)
        }
        else{
            // The remaining case builds an NV21 buffer from the three planes, compresses it to
            // JPEG and decodes that back into a bitmap. This costs a lossy re-encode at quality 75
            // on every frame.
            val image = imgFrame.image
            //NV21 is a 4:2:0 semi-planar format for YUV
            val yBuffer = image!!.planes[0].buffer
            val uBuffer = image.planes[1].buffer
            val vBuffer = image.planes[2].buffer

            val ySize = yBuffer.remaining()
            val uSize = uBuffer.remaining()
            val vSize = vBuffer.remaining()

            // The buffer holds the Y bytes first, then the whole V buffer, then the whole U
            // buffer, so V precedes U as NV21 expects.
            val nv21 = ByteArray(ySize + uSize + vSize)
            //U and V are swapped
            yBuffer.get(nv21, 0, ySize);
            vBuffer.get(nv21, ySize, vSize);
            uBuffer.get(nv21, ySize + vSize, uSize);

            //Convert YUV to RGB
            val yuvImage: YuvImage = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            val out: ByteArrayOutputStream = ByteArrayOutputStream()
            yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 75, out)

            val imageBytes: ByteArray = out.toByteArray()
            val image_180: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            // The rotated copy is the value of this branch, and the decoded bitmap is left to the
            // garbage collector.
            rotateBitmap(image_180,needRotate)
        }

        // deviceModel 6 的影像需要上下左右翻轉
        if (info.deviceModel == 6) {
            val inputBitmap = currentImage
            // 建立旋轉矩陣 (180度)
            val matrix = Matrix()
            matrix.postScale(-1f, -1f)
            // 套用矩陣產生新圖
            val outputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.width, inputBitmap.height, matrix, true)

            // 釋放記憶體
            try {
                inputBitmap.recycle()
            } catch (e: Exception) {
            }

            currentImage = outputBitmap
        }

        // 先畫黑底，再畫要掃描的影像
        var bitmapBuffer = Bitmap.createBitmap(
            currentImage.width,
            currentImage.height,
            Bitmap.Config.ARGB_8888
        )
        // The buffer has the same size as currentImage and starts fully black, so with a limit
        // area only the cropped region has content for the scanner.
        var canvas = Canvas(bitmapBuffer).also {
            it.drawRect(
                0F, 0F,
                currentImage.width.toFloat(),
                currentImage.height.toFloat(), paint
            )
        }
        // The ratios map image pixels to result-view pixels. For example, a 1080-wide view over a
        // 720-wide image gives 1.5.
        val wRatioForResult = act.resultView.width.toFloat() /
                currentImage.width
        val hRatioForResult = act.resultView.height.toFloat() /
                currentImage.height
        // For example, limitAreaWidth 0.5 on a 720-wide image gives cropWidth 360 and startX 180.
        // The fractions must be above 0 and at most 1, or createBitmap rejects the crop.
        if (info.isUseLimitArea) {
            // CROP 時，需要 crop 出來
            val width = currentImage.width
            val height = currentImage.height
            val cropWidth = (info.limitAreaWidth * width).toInt()
            val cropHeight = (info.limitAreaHeight * height).toInt()
            val startX = (width - cropWidth) / 2
            var startY = (height - cropHeight) / 2
            // 即時模式下依設定的偏移量調整 Y
            if (!info.isReaderCameraMode && info.isRealTimeMode) {
                // The offset is in view pixels; dividing by the ratio gives image pixels, e.g. 50
                // at 0.5 gives 100. The crop is kept inside the image, so an offset past an edge, or
                // a view not laid out yet, stops it at that edge.
                val fixOffsetY = (info.limitAreaOffsetY_RealTime / hRatioForResult)
                startY += fixOffsetY.toInt()
                startY = startY.coerceAtMost(height - cropHeight).coerceAtLeast(0)
            }

            val resizedBitmap = Bitmap.createBitmap(
                currentImage
                , startX, startY
                , cropWidth, cropHeight
            )
            // The crop is drawn back at its own offset, so barcode coordinates in bitmapBuffer
            // equal those in currentImage and need no shifting.
            canvas.drawBitmap(resizedBitmap, startX.toFloat(), startY.toFloat(), null)
        } else {    // NOT CROP
            canvas.drawBitmap(currentImage, 0F, 0F, null)
        }
        bitmapBuffer.width

        // Rotation 0 is passed because the bitmap is already upright.
        val taskForScan = scanner.process(InputImage.fromBitmap(bitmapBuffer, 0))

        // The ratios, the uncropped image and the frame are handed to the callback, and the frame
        // is not closed here on the scan path.
        val scanCallback = ScanResultLambda(
            this,
            Ref.FloatRef().apply { element = wRatioForResult },
            Ref.FloatRef().apply { element = hRatioForResult },
            Ref.ObjectRef<Any>().apply { element = currentImage },
            imgFrame
        )

        // add a success callback
        taskForScan.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            OnSuccessListener { scanCallback.invoke(it) }
        )
            // add a failure callback
        taskForScan.addOnFailureListener(
            TaskExecutors.MAIN_THREAD,
            app.camera.CameraCallback(this, 3, imgFrame)
        )
    }

    companion object {
        /**
         * The bitmap is widened so copyPixelsFromBuffer consumes each padded row. For example,
         * width 640, pixelStride 4 and rowStride 2688 give 128 padding bytes, which is 32 extra
         * columns, for 672 pixels. Those extra columns are kept on the right.
         */
        fun imageToBitmap(img: Image): Bitmap {
            val planes = img.planes
            val buf = planes[0].buffer
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            val rowPadding = rowStride - pixelStride * img.width
            val bitmap = Bitmap.createBitmap(
                img.width + rowPadding / pixelStride, img.height, Bitmap.Config.ARGB_8888
            )
            bitmap.copyPixelsFromBuffer(buf)
            return bitmap
        }

        /**
         * A new filtered bitmap is returned and the source is not recycled. A 90-degree turn swaps
         * width and height.
         */
        fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
    }
}
