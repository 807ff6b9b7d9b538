/*
 * Decodes a captured image file, rotates it to the wanted orientation and writes it at quality 100
 * to text_barcodes.jpg in the activity's output directory. It then hands control back to the UI
 * thread with code 11 and the progress dialog.
 */
package app.camera3

import android.app.ProgressDialog
import android.graphics.BitmapFactory
import android.net.Uri
import app.camera.task.CameraTask
import app.limits.BitmapSaver
import com.eltalia.barcodestotext.CameraActivity
import kotlinx.coroutines.delay
import java.io.File

class SaveBarcodeImageTask(
    private val imageFile: File,
    private val activity: CameraActivity,
    private val orientationOffset: Int,
    private val progressDialog: ProgressDialog
) {

    suspend fun run() {
        delay(10)
        val savedUri = Uri.fromFile(imageFile)
        val bitmap = BitmapFactory.decodeFile(savedUri.path)
        // Reader camera mode always turns the image by 180 degrees; otherwise the device orientation decides.
        val correctBitmap = if (activity.appInfo.isReaderCameraMode) {
            CameraActivity.rotateBitmap(bitmap, 180)
        } else {
            val deviceModel = activity.appInfo.deviceModel
            if (deviceModel == 3) {
                // Device model 3 turns 90 degrees further than other models: with an offset of 90
                // it rotates by 360 here, against 270 in the else branch.
                CameraActivity.rotateBitmap(bitmap, 450 - orientationOffset)
            } else {
                CameraActivity.rotateBitmap(bitmap, 360 - orientationOffset)
            }
        }
        activity.appInfo.imageFile = activity.outputDirectory + "/text_barcodes.jpg"
        BitmapSaver.save(correctBitmap, 100, activity.appInfo.imageFile)
        // This is posted only after save returns, so the UI step finds the written file.
        activity.runOnUiThread(CameraTask(activity, 11, progressDialog))
    }
}
