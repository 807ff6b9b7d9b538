/*
 * Shows a live camera preview on a TextureView, runs frames through an ML Kit barcode scanner and
 * hands the hits to result callbacks. onResume starts a background HandlerThread, reopens the
 * camera if the surface already exists, builds a scanner from the OR of the configured formats and
 * launches previewImageLoop in a coroutine. scanBitmap reshapes a frame, crops it to a centred
 * limit area and passes the crop offsets and scale factors to the success callback, which runs on
 * the main thread. onPause cancels the loop, closes session and device and stops the thread, so
 * the two must stay paired. onKeyDown lets D-pad keys resize the limit area and hardware trigger
 * keys press the capture button.
 */
package com.eltalia.barcodestotext

import app.camera2.CameraTextureListener
import app.camera3.ScanResultCallback
import app.camera3.ScanResultLambda
import app.camera3.previewImageLoop
import app.camera3.CameraStateCallback
import app.camera3.DialogClickHandler
import app.camera3.CameraActionClickListener
import app.camera3.FinishActivityDialogListener
import app.camera3.ResultCallback

import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.IntRef

import kotlinx.coroutines.Job
import app.coroutines.CoroutineLauncher

import app.base.DebugFlags

import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.KeyEvent
import android.view.TextureView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts

import com.eltalia.barcodestotext.common.AppInfo
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.TaskExecutors
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent


import app.limits.DialogHelper

class OldReaderCameraActivity : ComponentActivity() {
    /**
     * onKeyDown skips both the D-pad resizing and the trigger-key branches while this is false.
     */
    @JvmField var keyTriggerEnabled = false
    @JvmField var previewLayout: FrameLayout? = null
    lateinit var textureView: TextureView
    lateinit var resultView: ResultView
    lateinit var layoutControls_portrait: LinearLayout
    lateinit var btnTakePic: Button
    @JvmField var cameraDevice: CameraDevice? = null
    @JvmField var captureSession: CameraCaptureSession? = null
    @JvmField var captureRequestBuilder: CaptureRequest.Builder? = null
    @JvmField var previewSize: Size? = null
    @JvmField var backgroundHandler: Handler? = null
    var backgroundThread: HandlerThread? = null
    var scanJob: Job? = null
    @JvmField var isScanning = false
    lateinit var barcodeScanner: BarcodeScanner
    @JvmField val appInfo = DebugFlags.getInstance() as AppInfo
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScanResultCallback(this))
    var resultText = ""
    @JvmField val boxPadding = 10
    @JvmField var scanReady = true
    /**
     * Besides being the TextureView listener, this object is called directly from onResume when
     * the surface already exists.
     */
    val surfaceListener = CameraTextureListener(1, this)
    val cameraStateCallback = CameraStateCallback(0, this)

    companion object {
        // Mirrors the frame horizontally and rotates it into the preview orientation
        @JvmStatic fun flipAndRotate(bitmap: Bitmap): Bitmap {
            val matrix = Matrix()
            // The mirror is applied before the rotation, and -270 degrees equals +90, so width and
            // height swap: a 640x480 frame comes out 480x640.
            matrix.postScale(-1f, 1f)
            matrix.postRotate(-270f)

            val resultBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The input is recycled, so callers must not touch the bitmap they passed in
            // afterwards.
            try { bitmap.recycle() } catch (e: Exception) { }
            return resultBitmap
        }
    }
    fun scanBitmap(frame: Bitmap) {
        var bitmap = frame
        // Only readerModel 0 flips, rotates and stretches the frame to the result view size, which
        // makes both scale factors below exactly 1. Other models keep the frame as given: a
        // 720-wide frame on a 1080-wide view gives scaleX 1.5.
        if (appInfo.readerModel == 0) {
            bitmap = flipAndRotate(bitmap)
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                resultView.width,
                resultView.height,
                true
            )
        }
        // Held in Ref boxes so the same values can be handed to ScanResultLambda.
        val scaleX = FloatRef().apply {
            element = resultView.width / bitmap.width.toFloat()
        }
        val scaleY = FloatRef().apply {
            element = resultView.height / bitmap.height.toFloat()
        }
        // These stay 0 when no limit area is used, so the callback's offset adds nothing.
        val limitX = IntRef()
        val limitY = IntRef()
        var cropped = bitmap
        // The crop is centred: width 1000 with limitAreaWidth 0.6 gives targetWidth 600 and limitX
        // (1000-600)/2 = 200. Barcode coordinates from ML Kit are relative to this crop, hence the
        // offsets passed on.
        if (appInfo.isUseLimitArea) {
            val imageWidth: Int = cropped.width
            val imageHeight: Int = cropped.height
            val targetWidth = (imageWidth * appInfo.limitAreaWidth).toInt()
            val targetHeight = (imageHeight * appInfo.limitAreaHeight).toInt()
            limitX.element = (imageWidth - targetWidth) / 2
            limitY.element = (imageHeight - targetHeight) / 2
            cropped = Bitmap.createBitmap(cropped, limitX.element, limitY.element, targetWidth, targetHeight)
        }
        val image = cropped
        val scanner = barcodeScanner
        // Rotation 0 is passed because any needed rotation was already applied to the bitmap
        // itself.
        val task = scanner.process(InputImage.fromBitmap(image, 0))
        val callback = ScanResultLambda(this, limitX, scaleX, limitY, scaleY)
        val callbackF = ResultCallback(callback, 1)
        // Both listeners run on the main thread, so result handling may touch views directly.
        val executor = TaskExecutors.MAIN_THREAD
        task.addOnSuccessListener(executor, callbackF)
        val listener = ScanResultCallback(this)
        task.addOnFailureListener(executor, listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_old_reader_camera)
        // Copies the reader-camera-specific sizes into the active limitAreaWidth and
        // limitAreaHeight fields that scanBitmap reads.
        appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCamera.toFloat()
        appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCamera.toFloat()

        previewLayout = findViewById(R.id.cameraContainer)
        textureView = findViewById(R.id.texture_view)
        textureView.surfaceTextureListener = surfaceListener

        resultView = findViewById(R.id.result_view)

        layoutControls_portrait = findViewById(R.id.controlsLayout)
        findViewById<ImageView>(R.id.taken_pic_view).setImageBitmap(null)
        btnTakePic = findViewById(R.id.take_pic_button)
        // The take-picture, settings and back buttons share one listener class, told apart by the
        // second argument.
        btnTakePic.setOnClickListener(CameraActionClickListener(this, 0))
        findViewById<Button>(R.id.settings_button).setOnClickListener(CameraActionClickListener(this, 1))
        findViewById<Button>(R.id.back_button).setOnClickListener(CameraActionClickListener(this, 2))
    }

    override fun onDestroy() {
        // The session is closed before the device it belongs to, and the fields are cleared so
        // nothing uses the closed objects.
        captureSession?.apply {
            close()
            captureSession = null
        }
        cameraDevice?.apply {
            try {
                close()
            } catch (ignored: Exception) {
            }
            cameraDevice = null
        }
        // The scanner is only created in onResume, so the check avoids an uninitialized-lateinit
        // exception if the activity is destroyed before that.
        if (this::barcodeScanner.isInitialized) barcodeScanner.close()
        super.onDestroy()
    }

    /**
     * Each D-pad direction steps one limit-area dimension by 0.01, only below the max or above the
     * min, then saves it and returns true. For example, height 0.50 with max 0.80 becomes 0.51.
     * The step is mirrored into the active field so the next scanBitmap uses it at once.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) : Boolean {
        super.onKeyDown(keyCode, event)

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
            if(keyTriggerEnabled) {
                if (appInfo.isReaderCameraMode && (appInfo.limitAreaHeightForReaderCamera < appInfo.maxLimitAreaHeightForReaderCamera)) {
                    appInfo.limitAreaHeightForReaderCamera += 0.01f
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCamera
                    appInfo.saveData(this)
                }
                return true
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
            if(keyTriggerEnabled) {
                if (appInfo.isReaderCameraMode && (appInfo.limitAreaHeightForReaderCamera > appInfo.minLimitAreaHeightForReaderCamera)) {
                    appInfo.limitAreaHeightForReaderCamera -= 0.01f
                    appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCamera
                    appInfo.saveData(this)
                }
                return true
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_DOWN) {
            if(keyTriggerEnabled) {
                if (appInfo.isReaderCameraMode && (appInfo.limitAreaWidthForReaderCamera < appInfo.maxLimitAreaWidthForReaderCamera)) {
                    appInfo.limitAreaWidthForReaderCamera += 0.01f
                    appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCamera
                    appInfo.saveData(this)
                }
                return true
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN) {
            if(keyTriggerEnabled) {
                if (appInfo.isReaderCameraMode && (appInfo.limitAreaWidthForReaderCamera > appInfo.minLimitAreaWidthForReaderCamera)) {
                    appInfo.limitAreaWidthForReaderCamera -= 0.01f
                    appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCamera
                    appInfo.saveData(this)
                }
                return true
            }
        }
        // Device-specific scanner trigger key codes
        else if ((keyCode == 545 || keyCode == 505 || keyCode == 507 || keyCode == 508) && event.action == KeyEvent.ACTION_DOWN) {
            if(keyTriggerEnabled) {
                try {
                    if (keyCode == 507 && appInfo.isUseLeftTriggerKey)
                        btnTakePic.callOnClick()
                    else if(keyCode == 508 && appInfo.isUseRightTriggerKey)
                        btnTakePic.callOnClick()
                    else if(keyCode == 505 && appInfo.isUseCenterTriggerKey)
                        btnTakePic.callOnClick()
                    else if(keyCode == 545 && appInfo.isUsePistolTriggerKey)
                        btnTakePic.callOnClick()
                } catch (ignored: Exception) {}
                return false
            }
        }
        // The back key either asks through a dialog or finishes at once. Returning false lets the
        // event continue past this handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if(appInfo.isAskBeforeExiting)
                DialogHelper.show(this, DialogHelper.titleRes, DialogHelper.messageRes, FinishActivityDialogListener(this, 1), DialogClickHandler(1))
            else
                finish()
            return false
        }
        // Reached for every key not consumed above, including enabled-flag-off D-pad and trigger
        // keys.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The flag is cleared before the job is cancelled so the loop sees it stop, and both
        // camera objects are released while paused.
        isScanning = false
        scanJob?.cancel()
        // The camera is let go while paused; onResume opens it again.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null

        // quitSafely lets already-queued messages run. join then waits for the thread to end, and
        // the handler references are dropped only if join succeeds.
        backgroundThread?.apply {
            quitSafely()
            try {
                join()
                backgroundThread = null
                backgroundHandler = null
            } catch (ignored: Exception) {
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A new thread is needed on each resume because onPause quit the previous one.
        backgroundThread = HandlerThread("Camera Background").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
        // A surface kept across a pause is not reported again, so the camera is reopened here.
        if (textureView.isAvailable) surfaceListener.onSurfaceTextureAvailable(textureView.surfaceTexture!!, textureView.width, textureView.height)

        // Any job left from an earlier resume is cancelled before a new one is started, so only
        // one loop runs at a time.
        isScanning = false
        scanJob?.cancel()
        // Format flags are combined by bitwise OR: flags 1 and 256 give 257. An empty list leaves
        // 0.
        var barcodeFormats = 0
        for (f in appInfo.barcodeFormatList) {
            barcodeFormats = barcodeFormats or f
        }
        // The previous client is closed, and a new one is built each resume from the current
        // barcodeFormatList.
        if (this::barcodeScanner.isInitialized) barcodeScanner.close()
        barcodeScanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(barcodeFormats).build())
        // The job is kept in scanJob so onPause and the next onResume can cancel it.
        val job = CoroutineLauncher.launch { previewImageLoop(this@OldReaderCameraActivity) }
        scanJob = job
        job.start()
    }
}
