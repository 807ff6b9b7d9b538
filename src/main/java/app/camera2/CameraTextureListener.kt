/*
 * Routes TextureView surface callbacks to one of three owners, chosen by kind: 0 is a
 * PreviewController, 1 an OldReaderCameraActivity, and any other value an
 * OldRealTimeReaderCameraActivity. Each branch casts owner without checking, so the kind and owner
 * must match. For kind 0, a new surface either completes a pending surface request or opens the
 * preview. Destroying the surface defers its release while a surface future is pending, and frame
 * updates complete a waiting completer. For the activity kinds, only surface availability does
 * work: it opens the camera given by appInfo.cameraLens and launches delayed follow-up jobs.
 */
package app.camera2

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.TextureView
import app.camera3.turnFlashOn
import app.camera3.resizeReaderPreviewAfterDelay
import app.camera3.readerFillLightOffAfterDelay
import app.camera3.resizeRealTimeReaderPreviewAfterDelay
import app.coroutines.CoroutineLauncher
import app.limits.DialogHelper
import androidx.camera.core.Logger
import com.eltalia.barcodestotext.OldReaderCameraActivity
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import com.eltalia.barcodestotext.R
import callbacks.ReleaseCallback
import callbacks.ReleaseRunnable
import androidx.core.content.ContextCompat
import app.base.DebugFlags

class CameraTextureListener(val kind: Int, val owner: Any?) :
    TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

        when (kind) {
            0 -> {
                val controller = owner as PreviewController
                Logger.d("TextureViewImpl", "SurfaceTexture available. Size: " + width + "x" + height)
                // The texture is stored before branching, so it is set whether the pending request
                // is completed or a new preview is opened.
                controller.surfaceTexture = surface
                // A non-null surfaceFuture means a surface was already handed out, so the current
                // request's completer is completed instead of opening another preview.
                if (controller.surfaceFuture != null) {
                    controller.surfaceRequest.javaClass
                    Logger.d("TextureViewImpl", "Surface invalidated " + controller.surfaceRequest)
                    controller.surfaceRequest.completer.complete()
                } else {
                    controller.openPreview()
                }
            }

            1 -> {
                val activity = owner as OldReaderCameraActivity
                val appInfo = activity.appInfo

                // Key triggering stays off until openCamera and the resize job have been launched;
                // if any step throws first, it remains false.
                activity.keyTriggerEnabled = false

                val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                try {
                    // cameraLens counts from 1, and 0 or less means no camera: cameraLens 2 gives
                    // camera id "1", while 0 throws into the catch and shows the no-camera dialog.
                    val cameraId = if (appInfo.cameraLens > 0) {
                        "${appInfo.cameraLens - 1}"
                    } else {
                        throw Exception("No Camera")
                    }

                    val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                    // A missing stream configuration map fails the !! and, like every exception in
                    // this block, ends in the no-camera dialog.
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
                    // The first size the map lists for SurfaceTexture output becomes the preview
                    // size; the width and height passed to this callback play no part.
                    activity.previewSize = map.getOutputSizes(SurfaceTexture::class.java)[0]
                    if (DebugFlags.isDebug) {
                        val str = "\u8b80\u982d\u5f71\u50cf\u5bec x \u9ad8 ==>" +
                                activity.previewSize?.width + " x " + activity.previewSize?.height
                        println(str)
                    }

                    // A null handler makes the state callbacks run on the calling thread's looper.
                    cameraManager.openCamera(cameraId, activity.cameraStateCallback, null)

                    // The resize job is launched right after openCamera is requested, before the
                    // state callback has necessarily reported the camera as open.
                    CoroutineLauncher.launch { resizeReaderPreviewAfterDelay(activity) }

                    activity.keyTriggerEnabled = true
                    CoroutineLauncher.launch { readerFillLightOffAfterDelay(activity) }
                } catch (e: Exception) {
                    DialogHelper.show(activity, activity.getString(R.string.msg_no_camera))
                }
            }

            else -> {
                // Follows the same opening sequence as kind 1 but leaves keyTriggerEnabled alone
                // and launches a flash-on job instead of the fill-light-off job.
                val activity = owner as OldRealTimeReaderCameraActivity
                val appInfo = activity.appInfo

                val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                try {
                    val cameraId = if (appInfo.cameraLens > 0) {
                        "${appInfo.cameraLens - 1}"
                    } else {
                        throw Exception("No Camera")
                    }

                    val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
                    activity.previewSize = map.getOutputSizes(SurfaceTexture::class.java)[0]
                    if (DebugFlags.isDebug) {
                        val str = "\u8b80\u982d\u5f71\u50cf\u5bec x \u9ad8 ==>" +
                                activity.previewSize?.width + " x " + activity.previewSize?.height
                        println(str)
                    }

                    cameraManager.openCamera(cameraId, activity.cameraStateCallback, null)

                    CoroutineLauncher.launch { resizeRealTimeReaderPreviewAfterDelay(activity) }
                    CoroutineLauncher.launch { turnFlashOn(activity) }
                } catch (e: Exception) {
                    DialogHelper.show(activity, activity.getString(R.string.msg_no_camera))
                }
            }
        }

    }

    /**
     * Only kind 0 reacts to a size change, and only by logging it.
     */
    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        when (kind) {
            0 -> {
                Logger.d("TextureViewImpl", "SurfaceTexture size changed: " + width + "x" + height)
            }

            1 -> {
            }

            else -> {
            }
        }
    }

    /**
     * Returning true lets the view release the SurfaceTexture itself; returning false keeps it
     * alive for a later release.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

        when (kind) {
            0 -> {
                val controller = owner as PreviewController
                controller.surfaceTexture = null
                val future = controller.surfaceFuture
                if (future != null) {
                    // the surface is released once the pending future completes
                    val callback = ReleaseCallback(this, 8, surface)
                    // The release runs on the main executor of the texture view's context.
                    val executor = ContextCompat.getMainExecutor(controller.textureView.context)
                    future.addListener(ReleaseRunnable(future, 0, callback), executor)

                    // The texture is kept in pendingSurfaceTexture, and returning false stops the
                    // view from releasing it now.
                    controller.pendingSurfaceTexture = surface
                    return false
                }
                Logger.d("TextureViewImpl", "SurfaceTexture about to be destroyed")

                return true
            }

            1 -> {
            }

            else -> {
            }
        }

        // The activity kinds reach this line, so the view never releases their textures itself.
        return false
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        when (kind) {
            0 -> {
                val controller = owner as PreviewController
                // getAndSet(null) takes the completer atomically, so only the first frame after a
                // completer is stored completes it; later frames find null.
                val completer = controller.completerRef.getAndSet(null)
                if (completer != null) {
                    completer.complete(null)
                }
            }

            1 -> {
            }

            else -> {
            }
        }
    }

}
