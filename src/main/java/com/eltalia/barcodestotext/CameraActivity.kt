/*
 * Runs a barcode camera screen. It inflates one of two layouts depending on reader camera mode and
 * wires up the buttons, seek bars, gesture detector, orientation tracker and screen-on receiver;
 * in normal mode it then asks CameraX for its process provider, whose listener runs on the main
 * thread. The barcode reading area is resized with buttons or the D-pad: each step moves the value
 * kept for the current mode or orientation by 0.01, copies it into the active limitAreaWidth or
 * limitAreaHeight, and saves the shared AppInfo. While a picture is being taken, or the limit
 * setup or Settings screen is open, controlsEnabled is false and every bar is hidden;
 * enableControls turns them back on. Opening either screen unbinds the camera and clears the
 * overlay, and both report back through one result launcher.
 */
package com.eltalia.barcodestotext

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.base.DebugFlags
import capture.ImageSaveCallback
import com.eltalia.barcodestotext.common.AppInfo
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import app.camera3.CameraActivityClickListener
import app.camera3.DelayedUiUpdateTask
import app.camera3.DialogClickHandler
import app.camera3.FinishActivityDialogListener
import app.camera3.OrientationTracker
import app.camera3.resizePreviewAfterDelay
import app.camera3.ScreenOnReceiver
import app.camera3.ViewGestureListener
import app.camera3.hideZoomControlsWhenIdle
import app.camera3.hideZoomControlsAfterDelay
import app.camera3.ZoomSeekBarListener
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Job
import app.camera.task.CameraTask
import results.ActivityResultHandler
import app.scan.image.SoundPlayer
import app.limits.AppPaths
import app.limits.DialogHelper
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Suppress("BooleanMethodIsAlwaysInverted")
class CameraActivity : ComponentActivity() {
    /**
     * Shared settings object used by every method here; the cast runs when the activity is
     * constructed and throws ClassCastException if DebugFlags.instance is not an AppInfo.
     */
    @JvmField val appInfo: AppInfo = DebugFlags.instance as AppInfo
    /**
     * While true, applyRequestedOrientation forces portrait. enableControls clears it on its first
     * call with controls on outside reader camera mode.
     */
    var portraitLocked: Boolean = true
    /**
     * Gate for every user action: the limit area methods, the D-pad, trigger keys and
     * showControlsForOrientation all do nothing while it is false. takePicture, openLimitSetup and
     * openSettings set it to false, and enableControls(true) restores it.
     */
    var controlsEnabled: Boolean = true
    // Set when Settings returns; the next bind then re-applies what the settings drive.
    @JvmField var pendingRefresh: Boolean = false
    /**
     * Cleared by startCamera.
     */
    var orientationChanging: Boolean = false
    @JvmField val defaultScanMode = 1
    /**
     * Assigned in onCreate. onTouchEvent feeds it only in reader camera mode.
     */
    lateinit var detector: GestureDetector
    /**
     * Supplies rotationCode, which picks the bar layout, which zoom seek bar is used, and which
     * stored limit value the resize methods change; it is disabled before leaving for another
     * screen and in onPause.
     */
    lateinit var orientationListener: OrientationTracker

    lateinit var previewContainer: FrameLayout
    lateinit var viewFinder: PreviewView
    lateinit var resultView: ResultView
    lateinit var btnTakePic_1: Button
    lateinit var btnLight_1: Button
    lateinit var btnLight_2: Button
    lateinit var btnLight_3: Button
    lateinit var btnRotate_1: Button
    lateinit var btnRotate_2: Button
    lateinit var btnRotate_3: Button
    lateinit var btnSettings_1: Button
    lateinit var btnSettings_2: Button
    lateinit var btnSettings_3: Button
    lateinit var btnZoomRatio_1: Button
    lateinit var btnZoomRatio_2: Button
    lateinit var btnZoomRatio_3: Button
    lateinit var layoutControls_portrait: LinearLayout
    lateinit var layoutControls_landscape: LinearLayout
    lateinit var layoutControls_r_landscape: LinearLayout
    lateinit var layoutControls_portrait_toolbar: LinearLayout
    lateinit var layoutControls_landscape_toolbar: LinearLayout
    lateinit var layoutControls_r_landscape_toolbar: LinearLayout

    // 直向變焦SeekBar元件
    lateinit var layoutControls_portrait_zoom_in_out: LinearLayout
    /**
     * Its progress is set from AppInfo.cameraZoomRatioToSeekBarValue whenever the portrait zoom
     * row is shown, and to 1 if that conversion throws in onCreate.
     */
    lateinit var seekBarPortraitZoomInOut: SeekBar
    lateinit var zoomTextPortrait: TextView

    // 橫向變焦SeekBar元件
    lateinit var layoutControls_landscape_zoom_in_out: LinearLayout
    lateinit var seekBarLandscapeZoomInOut: SeekBar
    lateinit var zoomTextLandscape: TextView

    // 用來紀錄變焦控制項目顯示時間
    @JvmField var zoomControlsShownAt: Long = 0
    /**
     * Timer that hides the zoom rows. Whoever starts a new one cancels the old one first, so only
     * one runs; it is cancelled and nulled on hide, capture, screen change and pause.
     */
    var zoomHideJob: Job? = null
    lateinit var outputDirectory: String
    /**
     * Cancelled in onPause only when AppPaths.cancelJobOnPause is set.
     */
    @JvmField var autoHideJob: Job? = null

    // 螢幕解鎖廣播接收器
    var screenOnReceiver: ScreenOnReceiver? = null
    @JvmField var touchDownTime: Long = 0

    // 手電筒狀態
    @JvmField var torchOn: Boolean = false

    // 相機
    lateinit var cameraManager: CameraManager
    /**
     * Bound camera; null until something assigns it. updateOrientationLock, setTorch and
     * setTorchEnabled return early while it is null.
     */
    @JvmField var cameraX: androidx.camera.core.Camera? = null
    /**
     * Unbound in openLimitSetup and openSettings. A null provider makes the !! throw there, and
     * the surrounding catch swallows it.
     */
    @JvmField var cameraProvider: ProcessCameraProvider? = null
    /**
     * takePicture returns without doing anything while this is null.
     */
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var imageAnalysis: ImageAnalysis? = null
    /**
     * Single-thread executor created in onCreate and shut down in onDestroy.
     */
    lateinit var cameraExecutor: ExecutorService

    // 限制設定列表畫面啟動器
    @JvmField val limitSetupLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(4, this),
        )

    /**
     * With dontRotate false it toggles the orientation lock: pausing stores the current
     * rotationCode as AppInfo.lockOrientation, resuming stores -1, and either way the change is
     * saved. With dontRotate true it only repaints the three rotate icons from the current paused
     * state. It does nothing when the device reports no cameras or no camera is bound.
     */
    fun updateOrientationLock(dontRotate: Boolean) {
        val cameraIDs = cameraManager.cameraIdList
        if (cameraIDs.size <= 0) return
        if (cameraX == null) return
        if (!dontRotate) {
            orientationListener.paused = !orientationListener.paused
            if (orientationListener.paused) appInfo.lockOrientation = orientationListener.rotationCode
            else appInfo.lockOrientation = -1
            appInfo.saveData(this)
        }
        if (orientationListener.paused) {
            btnRotate_1.setBackgroundResource(R.drawable.rotate_disable)
            btnRotate_2.setBackgroundResource(R.drawable.rotate_disable)
            btnRotate_3.setBackgroundResource(R.drawable.rotate_disable)
        } else {
            btnRotate_1.setBackgroundResource(R.drawable.rotate)
            btnRotate_2.setBackgroundResource(R.drawable.rotate)
            btnRotate_3.setBackgroundResource(R.drawable.rotate)
        }
    }

    /**
     * With dontLight false it flips torchOn; with true it re-applies the stored state. In both
     * cases the three light icons and the hardware torch follow torchOn. It returns before
     * touching anything, torchOn included, if there is no camera, no bound camera or no flash
     * unit.
     */
    fun setTorch(dontLight: Boolean) {
        val cameraIDs = cameraManager.cameraIdList
        if (cameraIDs.size <= 0) return
        val camera = cameraX ?: return
        if (!camera.cameraInfo.hasFlashUnit()) return
        if (!dontLight) torchOn = !torchOn
        if (torchOn) {
            btnLight_1.setBackgroundResource(R.drawable.light_enable)
            btnLight_2.setBackgroundResource(R.drawable.light_enable)
            btnLight_3.setBackgroundResource(R.drawable.light_enable)
            cameraX!!.cameraControl.enableTorch(true)
        } else {
            btnLight_1.setBackgroundResource(R.drawable.light_disable)
            btnLight_2.setBackgroundResource(R.drawable.light_disable)
            btnLight_3.setBackgroundResource(R.drawable.light_disable)
            cameraX!!.cameraControl.enableTorch(false)
        }
    }

    // 切換變焦SeekBar控制項目可見性
    fun toggleZoomControls() {
        // Any rotation code other than the two landscape codes takes the portrait branch. The tap
        // hides the rows if the row for that orientation is visible, and shows it otherwise.
        val rotationCode = orientationListener.rotationCode
        val config = appInfo
        if (rotationCode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE &&
            rotationCode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        ) {
            // 直向
            if (layoutControls_portrait_zoom_in_out.visibility ==
                View.VISIBLE
            ) {
                // Hiding cancels the pending timer first so it cannot fire later. Both rows are
                // hidden, whichever one was shown.
                zoomHideJob?.cancel()
                zoomHideJob = null
                layoutControls_portrait_zoom_in_out.visibility = View.GONE
                layoutControls_landscape_zoom_in_out.visibility = View.GONE
            } else {
                // Before showing, the seek bar is synced to the stored zoom ratio, so it reflects
                // changes made elsewhere since it was last shown.
                seekBarPortraitZoomInOut.progress = config.cameraZoomRatioToSeekBarValue()
                layoutControls_portrait_zoom_in_out.visibility = View.VISIBLE
                zoomControlsShownAt = System.currentTimeMillis()
                zoomHideJob?.cancel()
                // The portrait row is hidden by hideZoomControlsAfterDelay, while the landscape
                // branch below uses hideZoomControlsWhenIdle.
                zoomHideJob = CoroutineLauncher.launch { hideZoomControlsAfterDelay(this@CameraActivity) }
            }
        } else {
            // 橫向
            if (layoutControls_landscape_zoom_in_out.visibility ==
                View.VISIBLE
            ) {
                zoomHideJob?.cancel()
                zoomHideJob = null
                layoutControls_portrait_zoom_in_out.visibility = View.GONE
                layoutControls_landscape_zoom_in_out.visibility = View.GONE
            } else {
                seekBarLandscapeZoomInOut.progress = config.cameraZoomRatioToSeekBarValue()
                layoutControls_landscape_zoom_in_out.visibility = View.VISIBLE
                zoomControlsShownAt = System.currentTimeMillis()
                zoomHideJob?.cancel()
                zoomHideJob = CoroutineLauncher.launch { hideZoomControlsWhenIdle(this@CameraActivity) }
            }
        }
    }

    // 開關手電筒的方法
    fun setTorchEnabled(enabled: Boolean) {
        // Drives the hardware torch directly and leaves torchOn and the light icons as they are.
        // It has the same early returns as setTorch.
        val cameraIDs = cameraManager.cameraIdList
        if (cameraIDs.size <= 0) return
        val camera = cameraX ?: return
        if (!camera.cameraInfo.hasFlashUnit()) return
        if (enabled) {
            cameraX!!.cameraControl.enableTorch(true)
        } else {
            cameraX!!.cameraControl.enableTorch(false)
        }
    }

    // 減少條碼讀取範圍的高度(上->下)
    fun decreaseLimitAreaHeight() {
        // The four resize methods share this shape. With controls off they do nothing. Reader
        // camera mode has its own stored value; otherwise the two landscape codes pick the
        // landscape value and every other code picks the portrait value. The chosen value moves by
        // 0.01, is copied into the active field, and is saved.
        if (!controlsEnabled) return
        val config = appInfo
        val rotationCode = orientationListener.rotationCode

        if (config.isReaderCameraMode) {
            // 讀取相機的情況
            if (config.limitAreaHeightForReaderCamera <= config.minLimitAreaHeightForReaderCamera) {
                return
            }
            // Example: portrait height 0.50 becomes 0.49, limitAreaHeight becomes 0.49 too, and
            // saveData writes it.
            config.limitAreaHeightForReaderCamera -= 0.01f
            config.limitAreaHeight = config.limitAreaHeightForReaderCamera
        } else if (rotationCode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
            rotationCode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        ) {
            // 直向的情況
            if (config.limitAreaHeightForPortrait <= config.minLimitAreaHeightForPortrait) {
                return
            }
            config.limitAreaHeightForPortrait -= 0.01f
            config.limitAreaHeight = config.limitAreaHeightForPortrait
        } else {
            // 橫向的情況
            if (config.limitAreaHeightForLandscape <= config.minLimitAreaHeightForLandscape) {
                return
            }
            config.limitAreaHeightForLandscape -= 0.01f
            config.limitAreaHeight = config.limitAreaHeightForLandscape
        }
        // Reached only when a step was taken. The early returns at the bound skip the save.
        config.saveData(this)
    }

    // 減少條碼讀取範圍的寬度(左->右)
    fun decreaseLimitAreaWidth() {
        // Same flow as decreaseLimitAreaHeight, applied to the width values and their minimums.
        if (!controlsEnabled) return
        val config = appInfo
        val rotationCode = orientationListener.rotationCode

        if (config.isReaderCameraMode) {
            // 讀取相機的情況
            if (config.limitAreaWidthForReaderCamera <= config.minLimitAreaWidthForReaderCamera) {
                return
            }
            // Float steps accumulate rounding; ten decrements from 0.50 give a value near, not
            // exactly, 0.40.
            config.limitAreaWidthForReaderCamera -= 0.01f
            config.limitAreaWidth = config.limitAreaWidthForReaderCamera
        } else if (rotationCode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
            rotationCode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        ) {
            // 直向的情況
            if (config.limitAreaWidthForPortrait <= config.minLimitAreaWidthForPortrait) {
                return
            }
            config.limitAreaWidthForPortrait -= 0.01f
            config.limitAreaWidth = config.limitAreaWidthForPortrait
        } else {
            // 橫向的情況
            if (config.limitAreaWidthForLandscape <= config.minLimitAreaWidthForLandscape) {
                return
            }
            config.limitAreaWidthForLandscape -= 0.01f
            config.limitAreaWidth = config.limitAreaWidthForLandscape
        }
        config.saveData(this)
    }

    // 加寬條碼讀取範圍的寬度(左<-右)
    fun increaseLimitAreaWidth() {
        // Mirror of decreaseLimitAreaWidth: it steps up by 0.01 until the stored width reaches its
        // maximum for the current mode or orientation.
        if (!controlsEnabled) return
        val config = appInfo
        val rotationCode = orientationListener.rotationCode

        if (config.isReaderCameraMode) {
            // 讀取相機的情況
            if (config.limitAreaWidthForReaderCamera >= config.maxLimitAreaWidthForReaderCamera) {
                return
        }
        config.limitAreaWidthForReaderCamera += 0.01f
        config.limitAreaWidth = config.limitAreaWidthForReaderCamera
    } else if (rotationCode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
        rotationCode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    ) {
        // 直向的情況
        if (config.limitAreaWidthForPortrait >= config.maxLimitAreaWidthForPortrait) {
            return
        }
        config.limitAreaWidthForPortrait += 0.01f
        config.limitAreaWidth = config.limitAreaWidthForPortrait
    } else {
        // 橫向的情況
        if (config.limitAreaWidthForLandscape >= config.maxLimitAreaWidthForLandscape) {
            return
        }
        config.limitAreaWidthForLandscape += 0.01f
        config.limitAreaWidth = config.limitAreaWidthForLandscape
    }
    // Saved only after a real step; at the bound the method returns before reaching here.
    config.saveData(this)
}

/** 加高條碼讀取範圍的高度(上<-下) */
fun increaseLimitAreaHeight() {
    // Same flow as increaseLimitAreaWidth for the height values; the D-pad handler calls it for up
    // in portrait and reader camera mode.
    if (!controlsEnabled) return
    val config = appInfo
    val rotationCode = orientationListener.rotationCode

        if (config.isReaderCameraMode) {
            // 讀取相機的情況
            if (config.limitAreaHeightForReaderCamera >= config.maxLimitAreaHeightForReaderCamera) {
                return
            }
            config.limitAreaHeightForReaderCamera += 0.01f
            config.limitAreaHeight = config.limitAreaHeightForReaderCamera
        } else if (rotationCode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
            rotationCode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        ) {
            // 直向的情況
            if (config.limitAreaHeightForPortrait >= config.maxLimitAreaHeightForPortrait) {
                return
            }
            config.limitAreaHeightForPortrait += 0.01f
            config.limitAreaHeight = config.limitAreaHeightForPortrait
        } else {
            // 橫向的情況
            if (config.limitAreaHeightForLandscape >= config.maxLimitAreaHeightForLandscape) {
                return
            }
            config.limitAreaHeightForLandscape += 0.01f
            config.limitAreaHeight = config.limitAreaHeightForLandscape
        }
        // Like the other three, it saves the whole AppInfo, not only the changed field.
        config.saveData(this)
    }

// region --公用變域與方法--
    /**
     * Turns the controls and the result overlay on or off. On, the bars of the current orientation
     * come back and, outside reader camera mode, the orientation follows the sensor again.
     */
    fun enableControls(on: Boolean) {
        // The flag is set before the early return, so enableControls(false) only blocks input and
        // the overlay; it hides no bars itself.
        controlsEnabled = on
        resultView.active = on
        if (!on) return
        // Shows only the bar pair for the current rotation code; showControlsForOrientation hides
        // all others first.
        showControlsForOrientation(orientationListener.rotationCode)
        // Only the first call with portraitLocked still true releases the portrait lock and hands
        // orientation to the sensor path; later calls skip this.
        if (!appInfo.isReaderCameraMode && portraitLocked) {
            portraitLocked = false
            applyRequestedOrientation()
        }
    }

    /** After Settings: the torch-at-startup choice applies again at the next bind. */
    fun refreshSettings() {
        // Only raises torchOn; it never turns it off. The torch itself changes only when setTorch
        // or setTorchEnabled runs later.
        if (!appInfo.isReaderCameraMode && appInfo.isTurnOnLightAtStartup) torchOn = true
    }

    /** The camera itself is bound by requestCameraPermission; this ends the orientation change. */
    fun startCamera() {
        // Only clears orientationChanging; nothing else here starts or binds the camera.
        orientationChanging = false
    }

    // 取得相機提供者，並在主執行緒上處理
    @Suppress("NestedLambdaShadowedImplicitParameter")
    fun requestCameraPermission() {
        // getInstance returns a future. The CameraTask listener runs on the main executor once the
        // future completes, so its work happens on the UI thread after onCreate has returned.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraTask(this, 10, cameraProviderFuture),
            ContextCompat.getMainExecutor(this),
        )
    }

    //  更新變焦比例與文字方法
    fun updateZoomRatioText() {
        // The zoom state is live data whose value can still be null, for example before the camera
        // has reported one; the maximum then falls back to 1.
        val zoomState = cameraX!!.cameraInfo.zoomState
        val sliderDigital =
            zoomState.value
                ?.maxZoomRatio ?: 1f
        val config = appInfo
        // The last entry of the seek bar value list is taken as the largest ratio the app offers;
        // an empty list throws here.
        val compreValue =
            config.imageZoomRatioSeekBarValueList[config.imageZoomRatioSeekBarValueList.size - 1].toFloat()
        // The camera's maximum ratio is capped at the list's last entry. A stored ratio above that
        // cap is replaced by 1. Example: last entry 4, maximum 2.5, stored 3 gives cap 2.5, and 3
        // is above it, so zoom 1. With stored 2 the zoom is 2.
        val targetZoom = if (sliderDigital > compreValue) compreValue else sliderDigital
        // Only the ratio applied to the camera is replaced; the stored cameraZoomRatio keeps its
        // value.
        val nowTargetZoom = if (config.cameraZoomRatio > targetZoom) 1f else config.cameraZoomRatio
        cameraX?.let { cameraX ->
            cameraX.cameraControl.setZoomRatio(nowTargetZoom)
        }
        // The three zoom buttons show the stored ratio text, even when 1 was applied instead. The
        // second and third buttons copy the first.
        btnZoomRatio_1.text = config.cameraZoomRatioToStr()
        btnZoomRatio_2.text = btnZoomRatio_1.text.toString()
        btnZoomRatio_3.text = btnZoomRatio_1.text.toString()
    }

    // 套用畫面方向並控制按鈕佈局顯示方法
    fun showControlsForOrientation(config: Int) {
        // 完全關閉所有按鈕控制項目
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        // Every bar and both zoom rows are hidden first, so at most one bar pair stays visible
        // afterwards; if controls are disabled, all stay hidden.
        layoutControls_landscape_zoom_in_out.visibility = View.GONE
        layoutControls_landscape.visibility = View.GONE
        layoutControls_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape.visibility = View.GONE
        layoutControls_portrait.visibility = View.GONE
        layoutControls_portrait_toolbar.visibility = View.GONE
        // 然後依方向開對應的功能
        if (!controlsEnabled) return
        // The parameter is a screen orientation code, not AppInfo.
        when (config) {
            // The LANDSCAPE code shows the r_landscape bars, and the REVERSE_LANDSCAPE branch
            // shows the landscape bars.
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                layoutControls_r_landscape.visibility = View.VISIBLE
                layoutControls_r_landscape_toolbar.visibility = View.VISIBLE
            }

            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                // 直向
                layoutControls_portrait.visibility = View.VISIBLE
                layoutControls_portrait_toolbar.visibility = View.VISIBLE
            }

                // Reverse portrait uses the same portrait bars as portrait and as any unknown
                // code.
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                    // 反向直向
                    layoutControls_portrait.visibility = View.VISIBLE
                    layoutControls_portrait_toolbar.visibility = View.VISIBLE
                }

                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                    // 反向橫向
                    layoutControls_landscape.visibility = View.VISIBLE
                    layoutControls_landscape_toolbar.visibility = View.VISIBLE
                }

                else -> {
                    // 其他：預設顯示直向
                    layoutControls_portrait.visibility = View.VISIBLE
                    layoutControls_portrait_toolbar.visibility = View.VISIBLE
                }
            }
    }

    // 點擊「設定條碼類型」或「條碼長度」按鈕時，「進入限制設定列表畫面」的方法
    fun openLimitSetup() {
        // Same teardown as openSettings and most of takePicture: zoom rows and their timer go,
        // input is blocked, every bar is hidden, the orientation tracker stops, the overlay is
        // made inactive and the camera is unbound. Controls come back only through enableControls.
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        layoutControls_landscape_zoom_in_out.visibility = View.GONE
        zoomHideJob?.cancel()
        zoomHideJob = null
        controlsEnabled = false
        layoutControls_portrait.visibility = View.GONE
        layoutControls_portrait_toolbar.visibility = View.GONE
        layoutControls_landscape.visibility = View.GONE
        layoutControls_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape.visibility = View.GONE
        layoutControls_r_landscape_toolbar.visibility = View.GONE
        orientationListener.disable()
        resultView.active = false
        try {
            // Unbinding releases the camera while the other screen is open. A null provider or a
            // failed unbind is swallowed, and the method goes on to launch the screen anyway.
            cameraProvider!!.unbindAll()
        } catch (_: Exception) {
            // 忽略解除綁定時的例外
        }
        // Replacing the results with an empty list and invalidating clears any barcode outlines
        // still drawn over the preview.
        resultView.results = ArrayList()
        resultView.invalidate()
        val intent = Intent(this, LimitSetupListAct::class.java)
        // Example: reader camera mode gives 4 regardless of rotation; rotation REVERSE_LANDSCAPE
        // gives 2; PORTRAIT or any other code gives 1.
        val kind: Int =
            if (appInfo.isReaderCameraMode) 4
            else {
                when (orientationListener.rotationCode) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 2
                    else -> 1
                }
            }
        // The kind tells the limit setup screen which stored set of values the user is editing,
        // and "camera" marks the launch as coming from this screen.
        intent.putExtra("limitKind", kind)
        intent.putExtra("camera", true)
        limitSetupLauncher.launch(intent)
    }

    // 進入設定頁方法
    fun openSettings() {
        // Same teardown as openLimitSetup; only the launched screen differs.
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        layoutControls_landscape_zoom_in_out.visibility = View.GONE
        zoomHideJob?.cancel()
        zoomHideJob = null
        controlsEnabled = false
        layoutControls_portrait.visibility = View.GONE
        layoutControls_portrait_toolbar.visibility = View.GONE
        layoutControls_landscape.visibility = View.GONE
        layoutControls_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape.visibility = View.GONE
        layoutControls_r_landscape_toolbar.visibility = View.GONE
        orientationListener.disable()
        resultView.active = false
        try {
            cameraProvider!!.unbindAll()
        } catch (_: Exception) {
            // 忽略解除綁定時的例外
        }
        resultView.results = ArrayList()
        resultView.invalidate()
        val intent = Intent(this, SettingsActivity::class.java)
        // Settings returns through the same launcher and handler as the limit setup screen.
        limitSetupLauncher.launch(intent)
    }

    // 套用螢幕方向並控制方向按鈕圖示方法
    fun applyRequestedOrientation() {
        // The first matching branch wins, so portraitLocked forces portrait even outside reader
        // camera mode.
        when {
            portraitLocked -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Reader camera mode always runs in portrait.
            appInfo.isReaderCameraMode -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            else -> {
                // 自動模式：交給實體方向 sensor
                orientationListener.currentOrientation = OrientationEventListener.ORIENTATION_UNKNOWN
                // 延後更新畫面
                CoroutineLauncher.launch { DelayedUiUpdateTask(this@CameraActivity).run() }
            }
        }
    }

    // 拍照的主要方法
    @Suppress("LongMethod")
    @Synchronized
    fun takePicture() {
        // Does nothing if no capture use case is set. @Synchronized serialises calls on this
        // activity, so two triggers cannot run the teardown and the capture at the same time.
        val imageCapture = this.imageCapture ?: return
        // 停止自動隱藏功能
        zoomHideJob?.cancel()
        zoomHideJob = null
        // 隱藏變焦控制項目
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        layoutControls_landscape_zoom_in_out.visibility = View.GONE
        // 完全關閉所有按鈕控制項目
        controlsEnabled = false
        layoutControls_portrait.visibility = View.GONE
        layoutControls_portrait_toolbar.visibility = View.GONE
        layoutControls_landscape.visibility = View.GONE
        layoutControls_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape.visibility = View.GONE
        layoutControls_r_landscape_toolbar.visibility = View.GONE
        // 儲存路徑
        val photoFile = File(outputDirectory, "text_barcodes.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        // The sound plays before the capture request is issued, not when the image is saved.
        SoundPlayer.getInstance().trigger()
        // The result callback runs on the main executor and receives the activity, the file and
        // the flags it needs.
        imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this),
            ImageSaveCallback(this, photoFile, 9, false)
        )
    }
    // endregion

    // region --設置畫面生命週期方法--
    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeping the screen on is set before the layout is inflated and holds for as long as the
        // window lives.
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 設置畫面顯示模式
        if (appInfo.isReaderCameraMode) setContentView(R.layout.activity_camera_reader)
        else setContentView(R.layout.activity_camera)
        // 設置條碼讀取範圍約束值
        if (appInfo.isReaderCameraMode) {
            // The active area starts from the reader camera values or the portrait values;
            // landscape values come in only when a resize method runs in a landscape rotation.
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForReaderCamera
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForReaderCamera
        } else {
            appInfo.limitAreaWidth = appInfo.limitAreaWidthForPortrait
            appInfo.limitAreaHeight = appInfo.limitAreaHeightForPortrait
        }

        // 設置「啟動時開啟手電筒」的狀態
        if (!appInfo.isReaderCameraMode) if (appInfo.isTurnOnLightAtStartup) torchOn = true

        // 手勢偵測器
        detector = GestureDetector(this, ViewGestureListener(this, 0))

        // region 宣告方向監聽器
        orientationListener = OrientationTracker(this)
        // endregion

        // CameraX 設定
        previewContainer = findViewById<FrameLayout>(R.id.preview_container)
        // Every lateinit view is assigned before any listener or coroutine can use it. Calling a
        // method that touches one before this point would throw
        // UninitializedPropertyAccessException.
        viewFinder = findViewById<PreviewView>(R.id.preview_view)
        resultView = findViewById<ResultView>(R.id.view_result_view)
        layoutControls_portrait = findViewById<LinearLayout>(R.id.layoutControlsPortrait)
        layoutControls_landscape = findViewById<LinearLayout>(R.id.layoutControlsLandscape)
        layoutControls_r_landscape = findViewById<LinearLayout>(R.id.layoutControlsRLandscape)
        layoutControls_portrait_toolbar = findViewById<LinearLayout>(R.id.layoutControlsPortraitToolbar)
        layoutControls_landscape_toolbar = findViewById<LinearLayout>(R.id.layoutControlsLandscapeToolbar)
        layoutControls_r_landscape_toolbar = findViewById<LinearLayout>(R.id.layoutControlsRLandscapeToolbar)

        // All bars start hidden; one pair is shown later through showControlsForOrientation.
        layoutControls_portrait.visibility = View.GONE
        layoutControls_landscape.visibility = View.GONE
        layoutControls_r_landscape.visibility = View.GONE
        layoutControls_portrait_toolbar.visibility = View.GONE
        layoutControls_landscape_toolbar.visibility = View.GONE
        layoutControls_r_landscape_toolbar.visibility = View.GONE

        // 事件監聽器//
        btnTakePic_1 = findViewById<Button>(R.id.btnTakePic)

        // Each button gets its own listener instance with a distinct integer argument; the second
        // capture button gets 17.
        btnTakePic_1.setOnClickListener(CameraActivityClickListener(this, 0))

        findViewById<Button>(R.id.btnTakePic_2).setOnClickListener(CameraActivityClickListener(this, 17))

        findViewById<Button>(R.id.btnTakePic_3).setOnClickListener(CameraActivityClickListener(this, 1))

        btnLight_1 = findViewById<Button>(R.id.btnLight1)
        btnLight_1.setOnClickListener(CameraActivityClickListener(this, 2))
        btnLight_2 = findViewById<Button>(R.id.btnLight2)
        btnLight_2.setOnClickListener(CameraActivityClickListener(this, 3))
        btnLight_3 = findViewById<Button>(R.id.btnLight3)
        btnLight_3.setOnClickListener(CameraActivityClickListener(this, 4))

        findViewById<Button>(R.id.btnDecreaseLimitAreaWidth).setOnClickListener(CameraActivityClickListener(this, 5))
        findViewById<Button>(R.id.btnDecreaseLimitAreaHeight).setOnClickListener(CameraActivityClickListener(this, 6))
        findViewById<Button>(R.id.btnIncraseLimitArea).setOnClickListener(CameraActivityClickListener(this, 7))

        btnRotate_1 = findViewById<Button>(R.id.btnRotate1).apply { setOnClickListener(CameraActivityClickListener(this@CameraActivity, 8)) }
        btnRotate_2 = findViewById<Button>(R.id.btnRotate2).apply { setOnClickListener(CameraActivityClickListener(this@CameraActivity, 9)) }
        btnRotate_3 = findViewById<Button>(R.id.btnRotate3).apply { setOnClickListener(CameraActivityClickListener(this@CameraActivity, 10)) }

        btnSettings_1 = findViewById<Button>(R.id.btnSettings1)
        btnSettings_1.setOnClickListener(CameraActivityClickListener(this, 11))
        btnSettings_2 = findViewById<Button>(R.id.btnSettings2)
        btnSettings_2.setOnClickListener(CameraActivityClickListener(this, 12))
        btnSettings_3 = findViewById<Button>(R.id.btnSettings3)
        btnSettings_3.setOnClickListener(CameraActivityClickListener(this, 13))

        // 設定按鈕啟用或停用
        if (!appInfo.isEnableSetupBy3rdApp) {
            btnSettings_1.isEnabled = false
            btnSettings_2.isEnabled = false
            btnSettings_3.isEnabled = false
            btnSettings_1.visibility = View.GONE
            btnSettings_2.visibility = View.GONE
            btnSettings_3.visibility = View.GONE
        }

        btnZoomRatio_1 = findViewById<Button>(R.id.btnZoomRatio1)
        btnZoomRatio_1.setOnClickListener(CameraActivityClickListener(this, 14))
        btnZoomRatio_2 = findViewById<Button>(R.id.btnZoomRatio2)
        btnZoomRatio_2.setOnClickListener(CameraActivityClickListener(this, 15))
        btnZoomRatio_3 = findViewById<Button>(R.id.btnZoomRatio3)
        btnZoomRatio_3.setOnClickListener(CameraActivityClickListener(this, 16))

        // 如果是讀取設備相機，則停用並隱藏相關控制項目
        if (appInfo.isReaderCameraMode) {
            // In reader camera mode the zoom buttons are disabled and take no space; the zoom seek
            // bars below are still set up.
            btnZoomRatio_1.isEnabled = false
            btnZoomRatio_2.isEnabled = false
            btnZoomRatio_3.isEnabled = false
            btnZoomRatio_1.visibility = View.GONE
            btnZoomRatio_2.visibility = View.GONE
            btnZoomRatio_3.visibility = View.GONE
        }

        // 宣告變焦SeekBar元件
        layoutControls_portrait_zoom_in_out = findViewById<LinearLayout>(R.id.layoutControlsPortraitZoom)
        seekBarPortraitZoomInOut = findViewById<SeekBar>(R.id.seekBarPortraitZoom)
        zoomTextPortrait = findViewById<TextView>(R.id.zoomTextPortrait)

        layoutControls_landscape_zoom_in_out = findViewById<LinearLayout>(R.id.layoutControlsLandscapeZoom)
        seekBarLandscapeZoomInOut = findViewById<SeekBar>(R.id.seekBarLandscapeZoom)
        zoomTextLandscape = findViewById<TextView>(R.id.zoomTextLandscape)

        // 預設隱藏
        layoutControls_portrait_zoom_in_out.visibility = View.GONE
        layoutControls_landscape_zoom_in_out.visibility = View.GONE

        // 依目前變焦倍率設定SeekBar位置，失敗時設為1
        try {
            // If the ratio cannot be converted to a seek bar value, the bar falls back to progress
            // 1 rather than failing creation.
            seekBarPortraitZoomInOut.progress = appInfo.cameraZoomRatioToSeekBarValue()
        } catch (_: Exception) {
            seekBarPortraitZoomInOut.progress = 1
        }
        try {
            seekBarLandscapeZoomInOut.progress = appInfo.cameraZoomRatioToSeekBarValue()
        } catch (_: Exception) {
            seekBarLandscapeZoomInOut.progress = 1
        }

        // Each orientation's bar gets its own listener, told apart by the integer argument.
        seekBarPortraitZoomInOut.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 0))
        seekBarLandscapeZoomInOut.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 1))

        // 設置螢幕解鎖廣播接收器
        screenOnReceiver = ScreenOnReceiver(0, this)
        val screenOnFilter = IntentFilter()
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON)
        // From Android 13 this overload takes an export flag; older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                screenOnReceiver,
                screenOnFilter,
                Context.RECEIVER_EXPORTED,
            )
        } else {
            registerReceiver(screenOnReceiver, screenOnFilter)
        }

        // Assigned before any camera request, because setTorch, setTorchEnabled and
        // updateOrientationLock read its camera list.
        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cancel = findViewById<ImageView>(R.id.btnCancel)

        // 設置CameraX的相關資訊
        outputDirectory =
            (AppPaths.storageRoot + "/.BarcodesToText/tmp").replace("//", "/")

        cameraExecutor = Executors.newSingleThreadExecutor()

        // Runs after every view and listener exists.
        orientationListener.applyDefaultOrientation()
        // Debug builds only: logs the camera counts from both the old and the new camera APIs and
        // each Camera2 ID.
        if (DebugFlags.isDebug) {
            println("Camera1 API相機數量 ==> ${Camera.getNumberOfCameras()}")
            println("是否支援其他相機 ==> ${packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)}")
            val cameraIDs = cameraManager.cameraIdList
            println("Camera2 API相機數量 ==> ${cameraIDs.size}")
            for (i in 0..<cameraIDs.size) println("Camera2 API相機 $i ==> ${cameraIDs[i]}")
        }

        // 依模式啟動相機
        if (!appInfo.isReaderCameraMode) {
            // Only normal mode requests the camera provider here; reader camera mode never calls
            // it in this method.
            requestCameraPermission()
        } else {
            // 如果是讀取設備相機，隱藏手電筒與旋轉按鈕
            btnLight_1.visibility = View.INVISIBLE
            btnLight_2.visibility = View.INVISIBLE
            btnLight_3.visibility = View.INVISIBLE
            btnRotate_1.visibility = View.INVISIBLE
            btnRotate_2.visibility = View.INVISIBLE
            btnRotate_3.visibility = View.INVISIBLE
            // Reader camera mode instead launches a delayed preview resize as a coroutine.
            CoroutineLauncher.launch { resizePreviewAfterDelay(this@CameraActivity) }
        }
    }

    override fun onDestroy() {
        // Balances the registerReceiver in onCreate.
        unregisterReceiver(screenOnReceiver)
        // Stops the executor from taking new tasks; tasks already queued may still finish.
        cameraExecutor.shutdown()
        super.onDestroy()
    }
    // endregion

    // region --按鍵事件方法--
    @Suppress("booleanKeyProcess")
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // The parent handler is called first and its result is ignored; the branches below decide
        // the return value.
        super.onKeyDown(keyCode, event)
        val config = appInfo

        // 上
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN && controlsEnabled) {
            // In reader camera mode the arrows map directly: up and down change height, right and
            // left change width.
            if (config.isReaderCameraMode) {
                increaseLimitAreaHeight()
            } else {
                // Outside reader camera mode the arrows are remapped by rotation. Example for up:
                // portrait or unknown grows the height, LANDSCAPE narrows the width,
                // REVERSE_PORTRAIT lowers the height, REVERSE_LANDSCAPE widens it.
                when (orientationListener.rotationCode) {
                    // 橫向
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ->
                        this@CameraActivity.decreaseLimitAreaWidth()
                    // 反向直向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ->
                        this@CameraActivity.decreaseLimitAreaHeight()
                    // 反向橫向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ->
                        this@CameraActivity.increaseLimitAreaWidth()
                    else -> this@CameraActivity.increaseLimitAreaHeight()
                }
            }
            // The key counts as handled even when the resize hit its bound and changed nothing.
            return true
        }

        // 下
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN && controlsEnabled) {
            if (config.isReaderCameraMode) {
                decreaseLimitAreaHeight()
            } else {
                // Each case here is the opposite of the up key for the same rotation, so up and
                // down undo each other.
                when (orientationListener.rotationCode) {
                    // 橫向
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ->
                        this@CameraActivity.increaseLimitAreaWidth()
                    // 反向直向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ->
                        this@CameraActivity.increaseLimitAreaHeight()
                    // 反向橫向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ->
                        this@CameraActivity.decreaseLimitAreaWidth()
                    else -> this@CameraActivity.decreaseLimitAreaHeight()
                }
            }
            return true
        }

        // 右
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_DOWN && controlsEnabled) {
            if (config.isReaderCameraMode) {
                increaseLimitAreaWidth()
            } else {
                // Right is remapped the same way: LANDSCAPE grows the height, REVERSE_PORTRAIT
                // narrows the width, REVERSE_LANDSCAPE lowers the height, and any other code
                // widens it.
                when (orientationListener.rotationCode) {
                    // 橫向
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ->
                        this@CameraActivity.increaseLimitAreaHeight()
                    // 反向直向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ->
                        this@CameraActivity.decreaseLimitAreaWidth()
                    // 反向橫向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ->
                        this@CameraActivity.decreaseLimitAreaHeight()
                    else -> this@CameraActivity.increaseLimitAreaWidth()
                }
            }
            return true
        }

        // 左
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN && controlsEnabled) {
            if (config.isReaderCameraMode) {
                decreaseLimitAreaWidth()
            } else {
                // Left is the opposite of right in each rotation.
                when (orientationListener.rotationCode) {
                    // 橫向
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ->
                        this@CameraActivity.decreaseLimitAreaHeight()
                    // 反向直向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ->
                        this@CameraActivity.increaseLimitAreaWidth()
                    // 反向橫向
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ->
                        this@CameraActivity.increaseLimitAreaHeight()
                    else -> this@CameraActivity.decreaseLimitAreaWidth()
                }
            }
            return true
        }

        // 開啟拍照或者抓取資料動作
        if ((
                keyCode == 507 || // 左扳機按鈕
                    keyCode == 508 || // 右扳機按鈕
                    keyCode == 505 || // 中間扳機按鈕
                    keyCode == 545 // 槍柄扳機按鈕
            ) && event.action == KeyEvent.ACTION_DOWN &&
            controlsEnabled
        ) {
            // Each trigger code clicks the capture button only if its matching setting is on. A
            // disabled trigger is still reported as handled, and exceptions from the click are
            // swallowed.
            try {
                if (keyCode == 507 && config.isUseLeftTriggerKey) {
                    btnTakePic_1.callOnClick()
                } else if (keyCode == 508 && config.isUseRightTriggerKey) {
                    btnTakePic_1.callOnClick()
                } else if (keyCode == 505 && config.isUseCenterTriggerKey) {
                    btnTakePic_1.callOnClick()
                } else if (keyCode == 545 && config.isUsePistolTriggerKey) {
                    btnTakePic_1.callOnClick()
                }
            } catch (_: Exception) {
            }
            return true
        }

        // 返回鍵事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // With isAskBeforeExiting set, a dialog asks first; otherwise the activity finishes at
            // once. Either way this branch returns false and skips the parent call at the end.
            if (config.isAskBeforeExiting) {
                DialogHelper.show(
                    this,
                    DialogHelper.titleRes,
                    DialogHelper.messageRes,
                    FinishActivityDialogListener(this, 0),
                    DialogClickHandler(0),
                )
            } else {
                finish()
            }
            return false
        }
        // 其他事件交給父類別處理
        return super.onKeyDown(keyCode, event)
    }
// endregion

    // region --Activity生命週期方法--
    override fun onPause() {
        // The zoom timer is always stopped and the tracker disabled; autoHideJob is stopped only
        // when AppPaths.cancelJobOnPause is set.
        super.onPause()
        if (AppPaths.cancelJobOnPause) {
            autoHideJob?.cancel()
            autoHideJob = null
        }
        zoomHideJob?.cancel()
        zoomHideJob = null
        orientationListener.disable()
    }

    /**
     * Orientation is re-applied only while controls are on. After returning from another screen
     * with controls off, enableControls has to do it.
     */
    override fun onResume() {
        super.onResume()
        // 恢復時依當前設定重新套用畫面方向與進行必要的延後更新
        if (controlsEnabled) applyRequestedOrientation()
    }
// endregion

    // region --觸碰事件方法--
    override fun onTouchEvent(event: MotionEvent): Boolean = if (appInfo.isReaderCameraMode) {
        // In reader camera mode the gesture detector gets the event and its result is returned;
        // the parent's result is dropped.
        super.onTouchEvent(event)
        detector.onTouchEvent(event)
    } else {
        super.onTouchEvent(event)
    }
// endregion

    companion object {
        /**
         * Returns a new bitmap rotated by the given degrees with filtering. The source is left as
         * it is, and the output bounds follow the rotation: a 640x480 input rotated by 90 gives
         * 480x640.
         */
        @JvmStatic
        fun rotateBitmap(
            bitmap: Bitmap,
            rotation: Int,
        ): Bitmap {
            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
