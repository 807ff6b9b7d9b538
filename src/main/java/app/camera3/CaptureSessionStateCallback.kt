/*
 * Once a Camera2 capture session is configured, this starts the preview's repeating request for
 * one of two reader camera activities, picked by kind. The session is stored on the activity. The
 * request is built from the activity's captureRequestBuilder and runs with the activity's
 * backgroundHandler.
 */
package app.camera3

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import com.eltalia.barcodestotext.OldReaderCameraActivity
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity

/** The reader camera's capture session is ready: the preview's repeating request starts (kind 0: OldReaderCameraActivity, 1: OldRealTimeReaderCameraActivity). */
class CaptureSessionStateCallback(private val kind: Int, private val target: Any) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(session: CameraCaptureSession) {
        try {
            // Any kind other than 0 is treated as the real-time activity; a target of another type
            // fails the cast.
            if (kind == 0) {
                val act = target as OldReaderCameraActivity
                // A null cameraDevice means the camera was closed before configuration finished,
                // so nothing is started.
                if (act.cameraDevice == null) return
                act.captureSession = session
                // captureRequestBuilder must be set before the session is configured; otherwise
                // the !! throws, and that exception is not caught here.
                session.setRepeatingRequest(act.captureRequestBuilder!!.build(), null, act.backgroundHandler)
            } else {
                val act = target as OldRealTimeReaderCameraActivity
                if (act.cameraDevice == null) return
                act.captureSession = session
                session.setRepeatingRequest(act.captureRequestBuilder!!.build(), null, act.backgroundHandler)
            }
        } catch (e: CameraAccessException) {
        }
    }

    /**
     * A failed configuration starts no preview.
     */
    override fun onConfigureFailed(session: CameraCaptureSession) {}
}
