/*
 * Runs a live camera preview, sends throttled frames to an ML Kit barcode scanner and keeps the
 * decoded items in a swipeable list. onResume starts a background handler thread, reopens the
 * camera if the texture surface already exists, rebuilds the scanner from the configured formats
 * and launches previewProcess as a coroutine. onPause reverses this: it cancels the job, closes
 * session and device, and stops the thread. scanFrame optionally mirrors, rotates and scales a
 * frame, crops it to the limit area and hands the offsets and scale factors to BarcodeAnalyzer on
 * the main thread. The D-pad keys change the limit-area fractions in the shared appInfo, which
 * ResultView also reads when drawing.
 */
package com.eltalia.barcodestotext

import androidx.recyclerview.widget.ItemTouchHelper
import app.camera2.CameraTextureListener
import app.camera3.BarcodeAnalyzer
import app.camera3.CameraStateCallback
import app.camera3.DialogClickHandler
import app.camera3.FinishActivityDialogListener
import app.camera3.ItemClickHandler
import app.camera3.ItemListAdapter
import app.camera3.OldRealTimeReaderClickListener
import app.camera3.OldRealTimeReaderResultHandler
import app.camera3.previewProcess
import app.camera3.ResultCallback
import app.camera3.SwipeDecorationRunnable
import app.scan.image.BarcodeResult as ImageTextResultItem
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
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltalia.barcodestotext.common.AppInfo
import androidx.activity.ComponentActivity
import app.swipe.SwipeAction
import app.swipe.SwipeController
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.TaskExecutors
import app.limits.DialogHelper
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class OldRealTimeReaderCameraActivity : ComponentActivity() {
    /**
     * Settings object shared with ResultView, so limit-area fractions changed here also change the
     * drawn overlay.
     */
    @JvmField val appInfo = DebugFlags.getInstance() as AppInfo
    lateinit var resultView: ResultView

    /**
     * Millisecond timestamp that scanFrame compares with the current time; frames arriving within
     * 500 ms of it are dropped.
     */
    @JvmField var lastScanTime = 0L
    private var lastResultText = ""
    /**
     * True only while clearResults runs; onKeyDown ignores the arrow and trigger keys meanwhile.
     */
    private var isBusy = false
    @JvmField val boxPadding = 10
    /**
     * scanFrame sets this back to true whenever it drops a frame inside the 500 ms window.
     */
    @JvmField var scanReady = true

    @JvmField var cameraDevice: CameraDevice? = null
    @JvmField var captureSession: CameraCaptureSession? = null
    @JvmField var captureRequestBuilder: CaptureRequest.Builder? = null
    var previewJob: Job? = null
    @JvmField var previewActive = false
    lateinit var textureView: TextureView
    @JvmField var previewSize: Size? = null
    @JvmField var backgroundHandler: Handler? = null
    private var backgroundThread: HandlerThread? = null
    lateinit var previewLayout: FrameLayout
    lateinit var txtTotalRows: TextView
    lateinit var barcodeScanner: BarcodeScanner
    /**
     * Width in pixels of the bitmap actually given to the scanner, after any rotation, scaling and
     * cropping.
     */
    @JvmField var imageWidth = 0


    lateinit var recyclerView: RecyclerView
    /**
     * The same list instance is handed to ItemListAdapter in onCreate, so clearing it here empties
     * the displayed list.
     */
    @JvmField val resultItems = ArrayList<ImageTextResultItem>()
    lateinit var recyclerViewSwipeController: SwipeController


    /**
     * Registered as a field initializer, so it runs during construction, before the activity
     * reaches STARTED, which the Activity Result API requires.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OldRealTimeReaderResultHandler(this),
    )

    /**
     * Synchronized on the activity, so two clears cannot interleave. Each bitmap is recycled
     * before the list drops its reference, and the adapter is told that the whole data set
     * changed. The label then reads "0" followed by the prompt string.
     */
    @Synchronized
    fun clearResults() {
        isBusy = true
        try {
            for (item in resultItems) {
                try { item.bitmap?.recycle() } catch (_: Exception) {}
            }
            resultItems.clear()
            recyclerView.adapter?.notifyDataSetChanged()
            txtTotalRows.text = "${resultItems.size} ${getString(R.string.lblPleaseScanABarcode)}"
        } finally {
            // Done in finally so that a throw from the adapter or the label update cannot leave
            // the key handling blocked.
            isBusy = false
        }
    }

    /**
     * Installed on textureView in onCreate and also called directly from onResume.
     */
    private val surfaceListener = CameraTextureListener(2, this)
    @JvmField val cameraStateCallback = CameraStateCallback(1, this)

    /**
     * Produces the image for one scan and returns before the result arrives; ML Kit reports
     * success or failure later through the listeners. The Ref holders are passed to
     * BarcodeAnalyzer after all reassignments, so it receives the final bitmap, the crop offsets
     * and the view-to-bitmap scale factors.
     */
    fun scanFrame(bitmap: Bitmap) {
        val nowTicks = System.currentTimeMillis()
        // Example: a previous scan at 10 000 ms and a frame at 10 400 ms gives 400 ≤ 500, so the
        // frame is skipped; a frame at 10 501 ms is scanned.
        if (nowTicks - lastScanTime <= 500) { // 500 ms bekleme süresi
            scanReady = true
            return
        }

        val nativeBitmap = Ref.ObjectRef<Any?>()
        nativeBitmap.element = bitmap



        // Model 0 için görüntüyü çevir ve ölçekle
        if (appInfo.readerModel == 0) {
            val nativeBitmapMatrix = (nativeBitmap.element as Bitmap?)
            val matrix = Matrix()
            matrix.postScale(-1f, 1f)           // yatay flip
            // The horizontal mirror is followed by a quarter turn, so the output's width and
            // height are swapped relative to the input.
            matrix.postRotate(-270f)
            val rotatedBitmap = Bitmap.createBitmap(nativeBitmapMatrix!!, 0, 0, nativeBitmapMatrix!!.width, nativeBitmapMatrix!!.height, matrix, true)
            try {
                // The source is recycled only after the rotated copy exists; because the matrix is
                // not the identity, createBitmap returns a separate bitmap.
                nativeBitmapMatrix!!.recycle()
            } catch (_: Exception) {
            }

            nativeBitmap.element = rotatedBitmap

            // Stretched to exactly the overlay's size, so for this model both scale factors below
            // come out as 1.
            val scaledBitmap = Bitmap.createScaledBitmap(nativeBitmap.element as Bitmap, resultView.width, resultView.height, true)

            nativeBitmap.element = scaledBitmap
        }

        val scaleX = Ref.FloatRef()
        // Taken before cropping, so they relate the full frame to the view. Example: a 1080-wide
        // view and a 720-wide bitmap give scaleX 1.5.
        scaleX.element = resultView.width.toFloat() / (nativeBitmap.element as Bitmap?)!!.width
        val scaleY = Ref.FloatRef()
        scaleY.element = resultView.height.toFloat() / (nativeBitmap.element as Bitmap?)!!.height

        val offsetX = Ref.IntRef()
        val offsetY = Ref.IntRef()

        if (appInfo.isUseLimitArea) {
            val width = (nativeBitmap.element as Bitmap).width
            val height = (nativeBitmap.element as Bitmap).height

            // The fractions give a centred crop. Example: width 1000 and fraction 0.6 give
            // limitWidth 600 and offsetX 200, so columns 200 to 799 are kept.
            val limitWidth = (width * appInfo.limitAreaWidth).toInt()
            val limitHeight = (height * appInfo.limitAreaHeight).toInt()

            offsetX.element = (width - limitWidth) / 2
            offsetY.element = (height - limitHeight) / 2

            val croppedBitmap =
                Bitmap.createBitmap(
                    nativeBitmap.element as Bitmap,
                    offsetX.element,
                    offsetY.element,
                    limitWidth,
                    limitHeight,
                )
            nativeBitmap.element = croppedBitmap
        }

        imageWidth = (nativeBitmap.element as Bitmap?)!!.width

        // Rotation 0 is passed because any needed rotation has already been applied to the pixels.
        val task = barcodeScanner.process(InputImage.fromBitmap(nativeBitmap.element as Bitmap, 0))

        // Both listeners run on the main thread, so the result handlers can update views directly.
        task.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            ResultCallback(
                BarcodeAnalyzer(this, offsetX, scaleX, offsetY, scaleY, nativeBitmap, 1),
                2,
            ),
        )

        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, OldRealTimeReaderResultHandler(this))
    }

    /**
     * Copies the reader-camera real-time fractions into the active limitArea fields, which both
     * scanFrame and ResultView read.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_real_time_reader_camera)

        // EĞER READER CAMERA İSE SADECE GENİŞLİK VE UZUNLUK DEĞERLERİ KULLANLACAK
        appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
        appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime

        txtTotalRows = findViewById(R.id.lblNumberOfRows)
        txtTotalRows.text = ""

        previewLayout = findViewById(R.id.frame_layout)

        textureView = findViewById(R.id.viewFinder)
        textureView.surfaceTextureListener = this.surfaceListener

        resultView = findViewById(R.id.resultView)

        val imgView: ImageView = findViewById(R.id.imageView)
        imgView.setImageBitmap(null)


        val btnBack: Button = findViewById(R.id.btnBack)
        btnBack.setOnClickListener(
            OldRealTimeReaderClickListener(this, 0))

        val btnClear: Button = findViewById(R.id.clear)
        btnClear.setOnClickListener(
            OldRealTimeReaderClickListener(this, 1))

        val btnTest: Button = findViewById(R.id.btnConvertText)
        btnTest.setOnClickListener(
            OldRealTimeReaderClickListener(this, 2))
        this.recyclerView = findViewById<RecyclerView>(R.id.resultList)
        val recyclerView: RecyclerView = this.recyclerView

        // The list is fully opaque when the limit area is used and half transparent otherwise.
        if (appInfo.isUseLimitArea) this.recyclerView.alpha = 1f else this.recyclerView.alpha = 0.5f

        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ItemListAdapter(this, resultItems, 0)
        recyclerView.adapter = adapter

        val spec = 0
        var repeatOnLongTouch: SwipeController =
            SwipeController(
                ItemClickHandler(this, spec))

        this.recyclerViewSwipeController = repeatOnLongTouch!!

        // Distance in pixels a row must be dragged before the swipe action applies.
        recyclerViewSwipeController!!.swipeThreshold = 120f // Kaydırma mesafesi

        // Silme eylemi

        recyclerViewSwipeController!!.addAction(
            SwipeAction(
                resources.getColor(R.color.black, null), getString(R.string.lblDelete)
            ),
        )


        // The swipe controller acts as the ItemTouchHelper callback, and SwipeDecorationRunnable
        // draws over the rows.
        val itemTouchHelper = ItemTouchHelper(recyclerViewSwipeController!!)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(
            SwipeDecorationRunnable(
                this,
                spec,
            )
        )


    }

    /**
     * The session is closed before its device. The isInitialized check avoids an exception when
     * onResume never created a scanner.
     */
    override fun onDestroy() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.let {
            try {
                it.close()
            } catch (e: Exception) {
            }
            this.cameraDevice = null
        }
        if (this::barcodeScanner.isInitialized) barcodeScanner.close()
        super.onDestroy()
    }

    /**
     * Each arrow press moves one limit-area fraction by 0.01, saves it and consumes the key. The
     * bound is checked before stepping, so a value just under the limit can pass it by less than
     * one step. Example: a height of 0.795 with a maximum of 0.80 becomes 0.805.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        super.onKeyDown(keyCode, event)

        // Arrow Up (19)
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            // Outside reader camera mode the key is still consumed, but nothing changes.
            if (!appInfo.isReaderCameraMode) return true

            if(appInfo.limitAreaHeightForReaderCameraRealTime >= appInfo.maxLimitAreaHeightForReaderCameraRealTime){
                return true
            }

            var newValue = appInfo.limitAreaHeightForReaderCameraRealTime + 0.01f
            appInfo.limitAreaHeightForReaderCameraRealTime = newValue
            // Mirrored into the active field so that the next frame's crop and the next overlay
            // draw use the new height.
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
            appInfo.saveData(this)
            return true
        }
        // Arrow Down (20)
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            if (!appInfo.isReaderCameraMode) return true
            if(appInfo.limitAreaHeightForReaderCameraRealTime <= appInfo.minLimitAreaHeightForReaderCameraRealTime){
                return true
            }

            var newValue = appInfo.limitAreaHeightForReaderCameraRealTime - 0.01f
            appInfo.limitAreaHeightForReaderCameraRealTime = newValue
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
            appInfo.saveData(this)
            return true
        }
        // Arrow Right (22)
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            if (!appInfo.isReaderCameraMode) return true

            if(appInfo.limitAreaWidthForReaderCameraRealTime >= appInfo.maxLimitAreaWidthForReaderCameraRealTime){
                return true
            }

            var newValue = appInfo.limitAreaWidthForReaderCameraRealTime + 0.01f
            appInfo.limitAreaWidthForReaderCameraRealTime = newValue
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
            appInfo.saveData(this)
            return true
        }
        // Arrow Left (21)
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            if (!appInfo.isReaderCameraMode) return true

            if(appInfo.limitAreaWidthForReaderCameraRealTime <= appInfo.minLimitAreaWidthForReaderCameraRealTime){
                return true
            }

            var newValue = appInfo.limitAreaWidthForReaderCameraRealTime - 0.01f
            appInfo.limitAreaWidthForReaderCameraRealTime = newValue
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
            appInfo.saveData(this)
            return true
        }

        // Trigger tuşları
        else if ((keyCode == 545 || keyCode == 505 || keyCode == 507 || keyCode == 508) && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            try {
                if (keyCode == 507 && appInfo.isUseLeftTriggerKey) {
                    this.clearResults()
                } else if (keyCode == 508 && appInfo.isUseRightTriggerKey) {
                    this.clearResults()
                } else if (keyCode == 505 && appInfo.isUseCenterTriggerKey) {
                    this.clearResults()
                } else if (keyCode == 545 && appInfo.isUsePistolTriggerKey) {
                    this.clearResults()
                }
            } catch (_: Exception) {
            }
            return true
        }
        // Back tuşu
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Either shows the confirmation dialog or finishes at once; in both cases false is
            // returned.
            if (appInfo.isAskBeforeExiting) {
                DialogHelper.show(
                    this,
                    DialogHelper.titleRes,
                    DialogHelper.messageRes,
                    FinishActivityDialogListener(this, 2),
                    DialogClickHandler(2))
            }
            else {
                finish()
            }
            return false;
        }
        // Any other key falls through to the default handling.
        return super.onKeyDown(keyCode, event)
    }
    /**
     * The preview loop is stopped first so it stops driving the camera. The session is then closed
     * before the device, and the handler thread is drained and joined. The thread and handler
     * fields are cleared only if the join completes.
     */
    override fun onPause() {
        previewActive = false
        previewJob?.cancel()
        // The camera is let go while paused; onResume opens it again.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        backgroundThread?.let { thread ->
            thread.quitSafely()
            try {
                thread.join()
                backgroundThread = null
                backgroundHandler = null
            } catch (_: Exception) {
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The thread is started before the camera is reopened, so backgroundHandler exists when
        // the open happens.
        backgroundThread =
            HandlerThread("Camera Background").also { thread: HandlerThread ->
                thread.start()
                backgroundHandler = Handler(thread.looper)
            }
        // A surface kept across a pause is not reported again, so the camera is reopened here.
        if (textureView.isAvailable) surfaceListener.onSurfaceTextureAvailable(textureView.surfaceTexture!!, textureView.width, textureView.height)

        this.previewActive = false
        previewJob?.cancel() // olmayabilir

        // The format flags are ORed into one mask. Example: 1 and 256 give 257; an empty list
        // gives 0.
        var formatArray = 0
        for (format in appInfo.barcodeFormatList) {
            formatArray = formatArray or format
        }
        // onResume runs after every onPause, so the previous scanner is closed before it is
        // replaced.
        if (this::barcodeScanner.isInitialized) barcodeScanner.close()
        this.barcodeScanner =
            BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder().setBarcodeFormats(formatArray).build())
        // The job is kept so that onPause and the next onResume can cancel it.
        previewJob = CoroutineLauncher.launch { previewProcess(this@OldRealTimeReaderCameraActivity) }.apply { start() }
    }
}
