/*
 * Runs a portrait camera screen that shows scan results in a swipeable list, with torch, zoom and
 * key controls, and keeps its settings in the shared AppInfo object. onCreate picks one of two
 * layouts from appInfo.isReaderCameraMode, copies that mode's limit-area sizes and gesture bounds
 * into the shared current fields, wires the views to helper listeners, and then starts camera
 * binding. Binding fills lifecycleCamera, which toggleTorch, setTorch and updateZoomRatio need.
 * resultItems and resultsByCode are the shared result state: the list adapter reads resultItems
 * directly, and clearResults empties both and then calls updateResultCount. Hardware keys resize
 * the limit area in steps of 0.01 and save after each step, but they are ignored while isBusy is
 * set during a clear.
 */
package com.eltalia.barcodestotext

import app.camera.task.CameraTask
import androidx.recyclerview.widget.ItemTouchHelper
import results.ActivityResultHandler
import androidx.camera.core.CameraControl
import app.camera3.ItemClickHandler
import app.camera3.SwipeDecorationRunnable
import app.camera3.CameraControlListener
import app.camera3.ImageResultBinder
import app.camera3.resizePreviewAndBindAfterDelay
import app.camera3.ViewGestureListener
import app.camera3.ZoomSeekBarListener
import app.camera3.ScreenOnReceiver
import app.camera3.FinishActivityDialogListener
import kotlinx.coroutines.Job
import app.coroutines.CoroutineLauncher
import app.base.DebugFlags
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltalia.barcodestotext.common.AppInfo
import app.scan.image.BarcodeResult as ImageTextResultItem
import androidx.activity.ComponentActivity
import app.swipe.SwipeAction
import app.swipe.SwipeController
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.core.ImageAnalysis
import androidx.core.content.ContextCompat
import app.camera3.DialogClickHandler
import app.limits.AppPaths
import app.limits.DialogHelper

class RealTimeCameraActivity : ComponentActivity() {
    /**
     * In the code here, this limit only switches the colour of the row count in updateResultCount
     * once there are 50 or more rows.
     */
    @JvmField val maxResultRows = 50
    /**
     * The cast throws ClassCastException if the singleton is not an AppInfo. Every setting read or
     * written in this class goes through this one shared object, so changes made here are seen by
     * any other holder of it.
     */
    @JvmField val appInfo = DebugFlags.getInstance() as AppInfo
    /**
     * Set only for the length of clearResults. onKeyDown checks it so that limit-area and trigger
     * keys do nothing while a clear runs.
     */
    private var isBusy = false
    @JvmField var isPaused = false
    @JvmField var touchDownTime: Long = 0
    @JvmField var isTorchOn: Boolean = false
    @JvmField val defaultScanMode = 1

    // CameraX variables
    private lateinit var cameraManager: CameraManager
    /**
     * Stays null until camera binding succeeds. The torch methods check it, and updateZoomRatio
     * dereferences it without a check.
     */
    @JvmField var lifecycleCamera: androidx.camera.core.Camera? = null
    @JvmField var cameraProvider: ProcessCameraProvider? = null
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var imageAnalysis: ImageAnalysis? = null
    lateinit var cameraExecutor: ExecutorService

    lateinit var previewFrame: FrameLayout
    lateinit var viewFinder: PreviewView
    lateinit var resultView: ResultView
    lateinit var btnLight: Button
    lateinit var btnLimit: Button
    lateinit var btnSettings: Button
    lateinit var btnClean: Button
    lateinit var btnZoomRatio: Button
    private lateinit var txtTotalRows: TextView
    lateinit var btnOK: Button
    lateinit var recyclerView: RecyclerView
    /**
     * This same list object is passed to the adapter in onCreate. Any change to it must be
     * followed by an adapter notify so the list on screen matches.
     */
    @JvmField val resultItems: ArrayList<ImageTextResultItem> = ArrayList<ImageTextResultItem>()
    /**
     * Cleared together with resultItems in clearResults, so the two collections should be changed
     * as a pair.
     */
    @JvmField val resultsByCode = HashMap<String, String>()
    lateinit var recyclerViewSwipeController: SwipeController

    @JvmField var scanTask: Job? = null
    lateinit var detector: GestureDetector
    lateinit var layoutControls_portrait_zoom_in_out: LinearLayout
    lateinit var seekBarPortraitZoomInOut: SeekBar
    lateinit var txtSeekBarValue: TextView
    @JvmField var lastScanTime: Long = 0L
    @JvmField var captureTask: Job? = null
    lateinit var screenOnReceiver: ScreenOnReceiver
    lateinit var vibrator: Vibrator

    /**
     * Registered as a property initializer, so it runs while the activity is being constructed.
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(5, this))

    ////////////////////////////Torch (Light)/////////////////////////////////
    fun toggleTorch(flag: Boolean) {
        // Check if the device has a camera
        if (cameraManager.cameraIdList.size <= 0) {
            // The three early returns leave isTorchOn and the button image unchanged when there is
            // no camera ID, no bound camera or no flash unit.
            return
        }
        if (lifecycleCamera == null) {
            return
        }
        if (!lifecycleCamera!!.cameraInfo.hasFlashUnit()) {
            return
        }

        // A false flag flips the stored state, as a button press would. A true flag re-applies the
        // current isTorchOn without changing it, so the button image and the hardware match the
        // flag again.
        if (!flag) {
            isTorchOn = !isTorchOn
        }

        if (isTorchOn) {
            btnLight.setBackgroundResource(R.mipmap.light_enable)
            lifecycleCamera!!.cameraControl.enableTorch(true) // light on
        } else {
            btnLight.setBackgroundResource(R.mipmap.light_disable)
            lifecycleCamera!!.cameraControl.enableTorch(false) // light off
        }
    }

    /**
     * Synchronized on the activity instance, so two clears cannot overlap. The finally block
     * resets isBusy even if the adapter or the count update throws.
     */
    @Synchronized
    fun clearResults() {
        isBusy = true
        try {
            // release memory
            for (index in resultItems.indices) {
                val item = resultItems[index]
                // Each recycle has its own catch, so one failing bitmap does not stop the rest
                // from being freed or the list from being cleared.
                try {
                    val bitmap = item.bitmap
                    bitmap?.recycle()
                } catch (_: Exception) {
                }
            }
            resultItems.clear()
            resultsByCode.clear()
            val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
            // notifyDataSetChanged is used because every row was removed at once. The adapter must
            // hear about the change before the list draws again, or it would point at rows that no
            // longer exist.
            adapter?.notifyDataSetChanged()
            updateResultCount()
        } finally {
            isBusy = false
        }
    }

    /**
     * Unlike toggleTorch, this only drives the hardware: isTorchOn and the button image stay as
     * they were.
     */
    fun setTorch(flag: Boolean) {
        if (cameraManager.cameraIdList.size <= 0) {
            return
        }
        if (lifecycleCamera == null) {
            return
        }
        if (!lifecycleCamera!!.cameraInfo.hasFlashUnit()) {
            return
        }
        if (flag) {
            lifecycleCamera!!.cameraControl.enableTorch(true) // light on
        } else {
            lifecycleCamera!!.cameraControl.enableTorch(false) // light off
        }
    }

    /**
     * Must run only after lifecycleCamera is bound, because the !! below throws on null. With no
     * zoom value yet, the camera's maximum ratio counts as 1.0.
     */
    fun updateZoomRatio() {
        // zoom state of the bound camera
        val zoomState: LiveData<ZoomState> = lifecycleCamera!!.cameraInfo.zoomState
        val zoomStateValue = zoomState.value
        var prevZoomRatio = if (zoomStateValue != null)
            zoomStateValue.maxZoomRatio
        else 1.0f

        // no higher than the last value of the seek bar list
        if (prevZoomRatio > (appInfo.imageZoomRatioSeekBarValueList.get(appInfo.imageZoomRatioSeekBarValueList.size - 1) as Float)) {
            // The list must not be empty, because its last entry is read as the upper cap. If the
            // list is longer than one entry, its last entry must be a Float or the cast throws.
            prevZoomRatio = (appInfo.imageZoomRatioSeekBarValueList.get(appInfo.imageZoomRatioSeekBarValueList.size - 1) as Float)
        }

        //The value of camera zoom ratio from preference
        var newZoomRatio = appInfo.cameraZoomRatio
        // A stored ratio above the capped maximum ratio falls back to 1.0. For example, with
        // maximum 2.0, last entry 4.0 and stored 3.0, the cap leaves 2.0, and since 3.0 > 2.0 the
        // camera gets 1.0.
        if (newZoomRatio > prevZoomRatio) {
            // In the pass-through case, a camera maximum of 8.0 and a last entry of 5.0 give a cap
            // of 5.0. A stored ratio of 2.0 is then applied unchanged.
            newZoomRatio = 1.0f
        }

        //Set
        val cameraControl: CameraControl? = lifecycleCamera?.cameraControl
        cameraControl?.setZoomRatio(newZoomRatio)

        // The label comes from the stored preference through cameraZoomRatioToStr, not from
        // newZoomRatio.
        btnZoomRatio.setText(appInfo.cameraZoomRatioToStr())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Reader mode and normal mode each keep their own limit-area size and gesture bounds. The
        // active mode's values are copied into the generic fields that the rest of the app reads.
        if (appInfo.isReaderCameraMode) {
            setContentView(R.layout.activity_real_time_camera_reader)
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
            appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForReaderCameraRealTime
            appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForReaderCameraRealTime
            appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForReaderCameraRealTime
            appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForReaderCameraRealTime
        } else {
            setContentView(R.layout.activity_real_time_camera)
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForRealTime
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForRealTime
            appInfo.cMinWidthLimitAreaForFingerGesture = appInfo.minLimitAreaWidthForRealTime
            appInfo.cMaxWidthLimitAreaForFingerGesture = appInfo.maxLimitAreaWidthForRealTime
            appInfo.cMinHeightLimitAreaForFingerGesture = appInfo.minLimitAreaHeightForRealTime
            appInfo.cMaxHeightLimitAreaForFingerGesture = appInfo.maxLimitAreaHeightForRealTime
        }
        // This only sets the flag. The torch hardware is not switched on in onCreate.
        if (!appInfo.isReaderCameraMode && appInfo.isTurnOnLightAtStartup) {
            isTorchOn = true
        }

        // VibratorManager exists from API 31 (S). Older releases get the Vibrator from the
        // deprecated VIBRATOR_SERVICE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibrator = (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // The detector is fed only from onTouchEvent in reader mode. In normal mode it receives no
        // events.
        detector = GestureDetector(this, ViewGestureListener(this, 1))

        txtTotalRows = findViewById(R.id.txtTotalRows)
        txtTotalRows.setText("")
        previewFrame = findViewById(R.id.preview_container)
        viewFinder = findViewById(R.id.viewFinder)
        resultView = findViewById(R.id.resultView)
        btnLight = findViewById(R.id.btnLight)
        btnLight.setOnClickListener(CameraControlListener(this, 1))
        btnLimit = findViewById(R.id.btnLimit)
        btnLimit.setOnClickListener(CameraControlListener(this, 2))

        btnSettings = findViewById(R.id.btnSettings)
        btnSettings.setOnClickListener(CameraControlListener(this, 3))
        // Settings is disabled and removed unless isEnableSetupBy3rdApp is set.
        if (!appInfo.isEnableSetupBy3rdApp) {
            btnSettings.isEnabled = false
            btnSettings.visibility = View.GONE
        }
        btnClean = findViewById(R.id.btnClean)
        btnClean.setOnClickListener(CameraControlListener(this, 4))
        btnZoomRatio = findViewById(R.id.btnZoomRatio)
        btnZoomRatio.setOnClickListener(CameraControlListener(this, 5))

        if (appInfo.isReaderCameraMode) {
            btnZoomRatio.isEnabled = false
            btnZoomRatio.visibility = View.GONE
        }

        btnOK = findViewById(R.id.btnOK)
        btnOK.setOnClickListener(CameraControlListener(this, 0))
        layoutControls_portrait_zoom_in_out = findViewById(R.id.layoutControlsPortraitZoom)
        seekBarPortraitZoomInOut = findViewById(R.id.seekBarPortraitZoom)
        txtSeekBarValue = findViewById(R.id.txtSeekBarValue)
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        // Any exception while turning the stored ratio into a seek bar value leaves the progress
        // at 1.
        try {
            seekBarPortraitZoomInOut.progress = appInfo.cameraZoomRatioToSeekBarValue()
        } catch (_: Exception) {
            seekBarPortraitZoomInOut.progress = 1
        }
        seekBarPortraitZoomInOut.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 2))

        // Registered here and unregistered in onDestroy, so the two calls must stay paired. From
        // API 33 (TIRAMISU) a receiver must declare an export flag, which is why that branch
        // passes RECEIVER_EXPORTED.
        screenOnReceiver = ScreenOnReceiver(1, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenOnReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag") registerReceiver(screenOnReceiver, intentFilter)
        }

        // All controls start hidden. OK also starts disabled, and updateResultCount shows it once
        // at least one result exists.
        btnLight.visibility = View.INVISIBLE
        btnLimit.visibility = View.INVISIBLE
        btnSettings.visibility = View.INVISIBLE
        btnClean.visibility = View.INVISIBLE
        btnZoomRatio.visibility = View.INVISIBLE
        btnOK.visibility = View.INVISIBLE
        btnOK.isEnabled = false

        // recyclerView
        recyclerView = findViewById(R.id.recyclerView)
        // The list is drawn fully opaque when the limit area is in use, and half transparent
        // otherwise.
        if (appInfo.isUseLimitArea) {
            recyclerView.alpha = 1.0f
        } else {
            recyclerView.alpha = 0.5f
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setAdapter(ImageResultBinder(resultItems, R.layout.list_image_item, 0))

        // recyclerView item swipe controller
        recyclerViewSwipeController = SwipeController(ItemClickHandler(this, 1))
        // This is a swipe threshold of 120, with a single Delete action coloured
        // swipeItemBackground; the same colour marks a full count in updateResultCount.
        recyclerViewSwipeController.swipeThreshold = 120.0f
        // recyclerView item swipe action
        val actionText = getString(R.string.lblDelete)
        val actionColor = resources.getColor(R.color.swipeItemBackground, null)
        recyclerViewSwipeController.addAction(SwipeAction(actionColor, actionText))
        val itemTouchHelper = ItemTouchHelper(recyclerViewSwipeController)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // recyclerView scroll
        recyclerView.addItemDecoration(SwipeDecorationRunnable(this, 1))

        // camera preview
        cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        val cameraPreview = findViewById<ImageView>(R.id.imgPreview)
        // A single-thread executor runs camera tasks one at a time. It is shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Debug builds print the camera count from the Camera1 API, whether the device has a
        // camera feature, and each camera ID from the Camera2 API.
        if (DebugFlags.isDebug) {
            System.out.println("Camera1 API相機數量 ==> " + Camera.getNumberOfCameras())
            System.out.println("是否支援其他相機 ==> " + packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            val cameraIdList = cameraManager.cameraIdList
            System.out.println("Camera2 API相機數量 ==> " + cameraIdList.size)
            for (index in cameraIdList.indices) {
                System.out.println("Camera2 API相機 $index ==> ${cameraIdList[index]}")
            }
        }
        if (appInfo.isReaderCameraMode) {
            btnLight.visibility = View.INVISIBLE
        }

        // 判斷相機模式
        if (appInfo.deviceModel != 4 && appInfo.deviceModel != 6) {
            CoroutineLauncher.launch { resizePreviewAndBindAfterDelay(this@RealTimeCameraActivity) }
        } else {
            bindCameraUseCases()
        }
    }

    override fun onDestroy() {
        // The receiver registered in onCreate is removed here. shutdown lets tasks already queued
        // finish but rejects new ones.
        unregisterReceiver(screenOnReceiver)
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        super.onKeyDown(keyCode, event)
        // Key codes 19, 20, 22 and 21 are the Android D-pad up, down, right and left keys. Up and
        // down change the height, right and left change the width, each by 0.01 per press.
        if (keyCode == 19) {
            if (event.action == KeyEvent.ACTION_DOWN && !isBusy) {
                // This first reads the normal-mode height, then replaces it in reader mode, so
                // only the active mode's value is changed.
                var heightTemp = appInfo.limitAreaHeightForRealTime
                if (appInfo.isReaderCameraMode) {
                    heightTemp = appInfo.limitAreaHeightForReaderCameraRealTime
                    // The check happens before the step. For example, with a maximum of 0.52, a
                    // height of 0.50 becomes 0.51 and then 0.52, and the next press stops. A start
                    // of 0.515 would end at 0.525.
                    if (heightTemp >= appInfo.maxLimitAreaHeightForReaderCameraRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaHeightForReaderCameraRealTime = heightTemp + (0.01f)
                        appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
                    }
                } else {
                    if (heightTemp >= appInfo.maxLimitAreaHeightForRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaHeightForRealTime = heightTemp + (0.01f)
                        appInfo.limitAreaHeight = appInfo.limitAreaHeightForRealTime
                    }
                }
                // The value is saved after every single step. Returning true consumes the key. A
                // key-up, or any key press while isBusy is set, skips this block and reaches the
                // final super call instead.
                appInfo.saveData(this)
                return true
            }
        } else if (keyCode == 20) {
            if (event.action == KeyEvent.ACTION_DOWN && !isBusy) {
                var heightTemp = appInfo.limitAreaHeightForRealTime
                if (appInfo.isReaderCameraMode) {
                    heightTemp = appInfo.limitAreaHeightForReaderCameraRealTime
                    // This mirrors the up key: it stops once the height is at or below the mode's
                    // minimum, so one step can end as much as 0.01 under it.
                    if (heightTemp <= appInfo.minLimitAreaHeightForReaderCameraRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaHeightForReaderCameraRealTime = heightTemp - (0.01f)
                        appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCameraRealTime
                    }
                } else {
                    if (heightTemp <= appInfo.minLimitAreaHeightForRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaHeightForRealTime = heightTemp - (0.01f)
                        appInfo.limitAreaHeight = appInfo.limitAreaHeightForRealTime
                    }
                }
                appInfo.saveData(this)
                return true
            }
        } else if (keyCode == 22) {
            if (event.action == KeyEvent.ACTION_DOWN && !isBusy) {
                var widthTemp = appInfo.limitAreaWidthForRealTime
                if (appInfo.isReaderCameraMode) {
                    widthTemp = appInfo.limitAreaWidthForReaderCameraRealTime
                    // This follows the same pattern for width: it grows by 0.01 until the current
                    // mode's maximum width is reached.
                    if (widthTemp >= appInfo.maxLimitAreaWidthForReaderCameraRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaWidthForReaderCameraRealTime = widthTemp + (0.01f)
                        appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
                    }
                } else {
                    if (widthTemp >= appInfo.maxLimitAreaWidthForRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaWidthForRealTime = widthTemp + (0.01f)
                        appInfo.limitAreaWidth = appInfo.limitAreaWidthForRealTime
                    }
                }
                appInfo.saveData(this)
                return true
            }
        } else if (keyCode == 21) {
            if (event.action == KeyEvent.ACTION_DOWN && !isBusy) {
                var widthTemp = appInfo.limitAreaWidthForRealTime
                if (appInfo.isReaderCameraMode) {
                    widthTemp = appInfo.limitAreaWidthForReaderCameraRealTime
                    // Width shrinks by 0.01 until it reaches the current mode's minimum width.
                    if (widthTemp <= appInfo.minLimitAreaWidthForReaderCameraRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaWidthForReaderCameraRealTime = widthTemp - (0.01f)
                        appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCameraRealTime
                    }
                } else {
                    if (widthTemp <= appInfo.minLimitAreaWidthForRealTime) {
                        return true
                    } else {
                        appInfo.limitAreaWidthForRealTime = widthTemp - (0.01f)
                        appInfo.limitAreaWidth = appInfo.limitAreaWidthForRealTime
                    }
                }
                appInfo.saveData(this)
                return true
            }
        } else if ((keyCode == 545 || keyCode == 505 || keyCode == 507 || keyCode == 508) && event.action == KeyEvent.ACTION_DOWN && !isBusy) {
            try {
                if (keyCode == 507 && appInfo.isUseLeftTriggerKey) {
                    clearResults()
                } else if (keyCode == 508 && appInfo.isUseRightTriggerKey) {
                    clearResults()
                } else if (keyCode == 505 && appInfo.isUseCenterTriggerKey) {
                    clearResults()
                } else if (keyCode == 545 && appInfo.isUsePistolTriggerKey) {
                    clearResults()
                }
            } catch (_: Exception) {
            }
            return true
        }

        // Key code 4 is the Android back key. When isAskBeforeExiting is set, it shows a
        // confirmation dialog built from DialogHelper's title and message. Otherwise it finishes
        // the activity directly.
        if (keyCode == 4) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (appInfo.isAskBeforeExiting) {
                    DialogHelper.show(this, DialogHelper.titleRes, DialogHelper.messageRes, FinishActivityDialogListener(this, 3), DialogClickHandler(3))
                    return false
                } else {
                    finish()
                    return false
                }
            }
        }

        // Any key not handled above returns whatever the default activity handling decides.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // scanTask is cancelled only when AppPaths.cancelJobOnPause is set, while captureTask is always cancelled and
        // dropped.
        if (AppPaths.cancelJobOnPause) {
            if (scanTask != null) {
                scanTask?.cancel()
            }
            scanTask = null
        }

        if (captureTask != null) {
            captureTask?.cancel()
        }
        // Both job fields are set to null after the cancel, so a later null check finds no job
        // left from before the pause.
        captureTask = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the screen is put back to portrait each time the activity
        // returns to the foreground.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (appInfo.isReaderCameraMode) {
            // In reader mode the default handling still runs, but its result is dropped. The
            // gesture detector's answer decides whether the touch was consumed.
            super.onTouchEvent(event)
            return detector.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }

    /** After a bind: the result overlay takes results again. */
    fun enableControls(on: Boolean) {
        resultView.active = on
    }

    /**
     * Each call asks for the process camera provider again and adds a new listener. That listener
     * is handed the future itself and runs on the main thread once the provider is ready.
     */
    fun bindCameraUseCases() {
        // Camera provider future; its listener runs on the main thread
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener(CameraTask(this, 12, cameraProviderFuture), ContextCompat.getMainExecutor(this))
    }


    fun updateResultCount() {
        // The text is the row count followed by the lblPleaseScanABarcode string, for example "3 "
        // plus that label. It touches views, so it must run on the main thread.
        txtTotalRows.text = resultItems.size.toString() + " " + this.getString(R.string.lblPleaseScanABarcode)

        // At 50 or more rows the count turns the swipeItemBackground colour. Below that it uses
        // rowCountColor.
        if (resultItems.size >= maxResultRows) {
            txtTotalRows.setTextColor(resources.getColor(R.color.swipeItemBackground, null))
        } else {
            txtTotalRows.setTextColor(resources.getColor(R.color.rowCountColor, null))
        }

        // OK is shown and enabled only while at least one result exists, so confirming an empty
        // result list is not possible from this screen.
        if (resultItems.size > 0) {
            btnOK.isEnabled = true
            btnOK.visibility = View.VISIBLE
        } else {
            btnOK.visibility = View.INVISIBLE
            btnOK.isEnabled = false
        }
    }
}
