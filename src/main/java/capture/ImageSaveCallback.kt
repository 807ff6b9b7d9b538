/*
 * A CameraX callback for a photo written to a file. On success it shows an indeterminate progress
 * dialog and derives a rotation offset from the screen orientation. It then runs
 * SaveBarcodeImageTask on a background coroutine, handing it the file, activity, offset and
 * dialog. On failure it only re-enables the camera controls.
 */
package capture

import android.app.ProgressDialog
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.camera3.SaveBarcodeImageTask
import app.coroutines.CoroutineLauncher
import com.eltalia.barcodestotext.CameraActivity
import com.eltalia.barcodestotext.R

/**
 * The photo is saved: it is turned upright and handed to the result screen (SaveBarcodeImageTask),
 * under a progress dialog. A failed capture brings the controls back.
 */
class ImageSaveCallback(
    private val activity: CameraActivity,
    private val file: java.io.File,
    private val mode: Int,
    private val flag: Boolean,
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val dialog = ProgressDialog.show(activity, "", activity.getString(R.string.wait), true)
        // The picture comes out of the sensor turned by the device's angle; 360 minus this offset
        // turns it back (see SaveBarcodeImageTask).
        val offset = when (activity.orientationListener.rotationCode) {
            // Landscape needs no offset, reverse portrait 90 and reverse landscape 180; portrait
            // and any other code give 270.
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> 0
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> 90
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 180
            else -> 270
        }
        // The task runs off the UI thread, so it takes the dialog and the activity with it.
        CoroutineLauncher.launch { SaveBarcodeImageTask(file, activity, offset, dialog).run() }
    }

    override fun onError(exception: ImageCaptureException) {
        // No dialog was shown on this path, so only the controls need restoring.
        activity.enableControls(true)
    }
}
