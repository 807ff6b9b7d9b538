/*
 * Gates barcode scanning on storage and camera permissions, device checks and launch extras, then
 * hands off to a camera activity and passes its scan results back to the caller. onCreate reads
 * intent extras into the shared AppInfo and requests permissions. onRequestPermissionsResult and
 * checkCameraPermission pass each granted step on until initDeviceSetup runs, which matches the
 * device, rebuilds the working folders and database, and schedules a camera launch through
 * startCameraActivityAfterPollInterval. The camera activity returns under request code 1001, and
 * onActivityResult copies the ScanSession text and entries into this activity's result before
 * finishing.
 */
package com.eltalia.barcodestotext

import app.barcode.setup.ActivityMessageHandler
import app.camera3.ExitDialogClickListener
import app.camera3.startCameraActivityAfterPollInterval
import app.camera3.startCameraActivityAfterShortDelay
import app.camera3.playStartupSoundAfterDelay
import app.coroutines.CoroutineLauncher
import app.scan.image.ScanSession
import app.scan.image.SoundPlayer
import app.scan.image.TextEntry
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.DebugFlags
import config.ResultStore
import system.SystemProps
import app.limits.AppPaths
import util.AppSetup
import util.ByteCodec
import app.limits.DialogHelper
import app.limits.FileDeleter
import app.limits.LimitDbHelper
import app.limits.PathUtils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.Camera
import android.media.AudioManager
import android.media.SoundPool
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.WindowManager

import com.eltalia.barcodestotext.common.AppInfo
import com.eltalia.barcodestotext.test.TestCameraActivity

import java.net.URLDecoder
import java.util.HashMap

class MainAct : Activity() {

  /**
   * True until the first onResume. Only that call clears it and logs.
   */
  var firstResume = true
  /**
   * Declared false, so onKeyDown forwards every Back press to the framework.
   */
  @JvmField val backKeyBlocked = false
  @JvmField val extraMap = HashMap<Any, Any>()
  val pollIntervalMs = 50L

  /**
   * Shared settings object taken from DebugFlags.getInstance() in onCreate. Because it is
   * lateinit, every method that reads it relies on onCreate having run first.
   */
  lateinit var appInfo: AppInfo

  /**
   * Handles device initialization and setup flow.
   *
   * Outside test mode this method checks the device model/serial number, determines readerModel
   * and sets up hardware capabilities (camera, reader camera, limit area).
   * On a compatible device (or in test mode) it performs the initial configuration such as
   * working folders, database preparation, custom functions and the startup tasks.
   *
   * If permission or device compatibility checks fail, a dialog with an exit listener is shown.
   */
  fun initDeviceSetup() {
    // From Android 11 (R) on, all-files access is required. Without it an error dialog with exit
    // code 4 is shown and the rest of setup is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val hasPermission = Environment.isExternalStorageManager()
      if (!hasPermission) {
        val msg = getString(R.string.sdcard_error1)
        DialogHelper.show(this, msg, ExitDialogClickListener(this, 4))
        return
      }
    }

    var isCompatibility = true
    // Test mode skips every device, serial and manufacturer check, so isCompatibility stays true.
    if (!appInfo.isTestMode) {
      // Reads the "sys.device.id" property through the reflected get(key, default). Any failure,
      // or a missing property, yields "?", which falls to the else branch below.
      val ddd = try {
        SystemProps.clazz.getMethod("get", String::class.java, String::class.java)
          .invoke(null, "sys.device.id", "?") as String
      } catch (e: Exception) {
        "?"
      }

      // Only the first character picks readerModel: N gives 0, K gives 1, A gives 2, B gives 3,
      // and anything else, including "?", gives 1.
      when (ddd[0]) {
        'N' -> {
          appInfo.readerModel = 0
          if (DebugFlags.isDebug) println("讀頭型號 ==> SE4100")
        }
        'K' -> {
          appInfo.readerModel = 1
          if (DebugFlags.isDebug) println("讀頭型號 ==> SE4700")
        }
        'A' -> {
          appInfo.readerModel = 2
          if (DebugFlags.isDebug) println("讀頭型號 ==> SE4750SR")
        }
        'B' -> {
          appInfo.readerModel = 3
          if (DebugFlags.isDebug) println("讀頭型號 ==> SE4750MR")
        }
        else -> {
          appInfo.readerModel = 1
          if (DebugFlags.isDebug) println("讀頭型號 ==> SE4700")
        }
      }

      // Stays empty if the reflection below fails. An empty serial then makes the device
      // incompatible through the checks further down.
      var systemProperty=""
      try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java, String::class.java)
        systemProperty = get.invoke(c, "persist.sys.deviceinfo.serialnumber", "unknown") as String
      } catch (e: Exception) {
      }

      appInfo.deviceSN = systemProperty.trim()
      // "unknown" is the default passed to the property lookup, so it means the property is
      // absent. Only in that case is Build.getSerial() consulted.
      if (appInfo.deviceSN == "unknown") {
        if (DebugFlags.isDebug) println("Android版本低於10，使用Build.getSerial()取得序號。")
        appInfo.deviceSN =Build.getSerial()
      }

      // An empty serial or Build.UNKNOWN both end in isCompatibility being false through the else
      // branches at the end.
      if (appInfo.deviceSN != "") {
        if (appInfo.deviceSN != Build.UNKNOWN) {
          if (DebugFlags.isDebug) println("Device設備序號 ==> "+appInfo.deviceSN)
          // The trimmed, upper-cased manufacturer is compared against the decoded value built
          // below.
          val MASN: String = Build.MANUFACTURER.trim().uppercase()
          // The trimmed, upper-cased model becomes the code the when block matches; for example, a
          // model "rs35 " becomes "RS35".
          AppPaths.deviceCode=Build.MODEL.trim().uppercase()
          var ddb=""
          // The literal is checked for its six-character marker prefix. Characters 6 to 23 are
          // then taken, "~" is turned into "%", and the result is URL-decoded, falling back to the
          // undecoded text on failure. That text goes through ByteCodec.decode and is read as
          // UTF-8. Any exception leaves ddb empty, so the manufacturer comparison fails.
          if("!*32*!Q0lQSEVSTEFC~0D~0A!*32*!".substring(0, 6) == "!*32*!"){
            try{
              val str0a: String = "!*32*!Q0lQSEVSTEFC~0D~0A!*32*!".substring(6, 24)
              val str0b: String = PathUtils.replace(
                str0a,
                "~",
                "%"
              )
              val str0c=try{
                URLDecoder.decode(str0b, "UTF-8")
              }catch (e: Exception){
                str0b
              }
              val str0d=ByteCodec.decode(str0c)
              ddb=String(str0d, Charsets.UTF_8 )
            }catch (e: Exception){}
          }
          // Only a matching manufacturer reaches the per-model table. A mismatch sets deviceModel
          // to -1 and marks the device incompatible.
          if(MASN==ddb){
            // Records how many cameras the platform reports before the model-specific settings are
            // applied.
            appInfo.cameraLens=Camera.getNumberOfCameras()
            // Each listed model code sets deviceModel, camera flags, limit-area fractions and a
            // negative real-time Y offset. Any unlisted code leaves the device incompatible.
            when(AppPaths.deviceCode){
              "RS35"->{
                appInfo.deviceModel = 1
                appInfo.hasCamera = true
                isCompatibility=true

                // Only API 29 enables the reader camera here, but the reader flags are set back to
                // false after this when block for every model.
                if(Build.VERSION.SDK_INT == 29 ) {
                  appInfo.hasReaderCamera = true
                }else{
                  appInfo.hasReaderCamera = false
                  appInfo.isReaderCameraMode = false
                }
                // These limits are 0 to 1 fractions, matching the ratio scale used for the custom
                // limit-area extras in onCreate.
                appInfo.maxLimitAreaHeightForPortrait =0.7f
                appInfo.maxLimitAreaWidthForLandscape =0.7f
                appInfo.limitAreaOffsetY_RealTime =-240f
              }
              "RK95"->{
                appInfo.deviceModel = 3
                appInfo.hasCamera = true
                isCompatibility=true

                appInfo.hasReaderCamera = false
                appInfo.isReaderCameraMode = false
                // RK95 and RK25 set isOldReaderCameraMode, which is reset to false after the when
                // block along with the other reader flags.
                appInfo.isOldReaderCameraMode = true
                // Among the listed models, only RK95 sets isCameraHasTorch.
                appInfo.isCameraHasTorch = true

                appInfo.maxLimitAreaHeightForPortrait =0.6f
                appInfo.maxLimitAreaHeightForRealTime =0.4f
                appInfo.limitAreaOffsetY_RealTime =-240f
              }
              "RK25"->{
                appInfo.deviceModel = 4
                appInfo.hasCamera = true
                isCompatibility=true

                appInfo.hasReaderCamera = false
                appInfo.isReaderCameraMode = false
                appInfo.isOldReaderCameraMode = true

                appInfo.maxLimitAreaHeightForPortrait =0.6f
                appInfo.maxLimitAreaHeightForRealTime =0.4f
                appInfo.allowableOffsetHeight
                appInfo.limitAreaOffsetY_RealTime =-200f
              }
              "RK26"->{
                appInfo.deviceModel = 6
                appInfo.hasCamera = true
                // RK26, RS36 and RS38 also set AppPaths.legacyFlag; RS35, RK95 and RK25 leave it
                // unchanged.
                AppPaths.legacyFlag=true
                isCompatibility=true

                appInfo.hasReaderCamera = false
                appInfo.isReaderCameraMode = false

                appInfo.maxLimitAreaHeightForPortrait =0.6f
                appInfo.maxLimitAreaHeightForRealTime =0.4f
                appInfo.limitAreaOffsetY_RealTime =-200f
              }
              "RS36"->{
                appInfo.deviceModel = 5
                appInfo.hasCamera = true
                AppPaths.legacyFlag=true
                isCompatibility=true

                appInfo.hasReaderCamera = false
                appInfo.isReaderCameraMode = false

                appInfo.maxLimitAreaHeightForPortrait =0.7f
                appInfo.maxLimitAreaWidthForLandscape =0.7f
                appInfo.allowableOffsetHeight
                appInfo.limitAreaOffsetY_RealTime =-240f
              }
              "RS38"->{
                appInfo.deviceModel = 7
                appInfo.hasCamera = true
                AppPaths.legacyFlag=true
                isCompatibility=true

                appInfo.hasReaderCamera = false
                appInfo.isReaderCameraMode = false

                appInfo.maxLimitAreaHeightForPortrait =0.7f
                appInfo.maxLimitAreaWidthForLandscape =0.7f
                appInfo.allowableOffsetHeight
                appInfo.limitAreaOffsetY_RealTime =-300f
              }
              else->{
                isCompatibility=false
              }
            }
          }else{
            appInfo.deviceModel = -1
            isCompatibility=false
          }
          // The reader camera is switched off on every device
          appInfo.hasReaderCamera = false
          appInfo.isReaderCameraMode = false
          appInfo.isOldReaderCameraMode = false
        }else{
          isCompatibility=false
        }
      }else{
        isCompatibility=false
      }
    }

    // Setup continues only for a compatible device or in test mode. Otherwise a dialog with exit
    // code 3 is shown.
    if (isCompatibility) {
      // AppSetup.setup runs again here, after onCreate has already called it once.
      AppSetup.setup(this)
      // Replacing "//" collapses a doubled slash when storageRoot ends in "/". For example,
      // "/sdcard/" + "/.BarcodesToText/" gives "/sdcard/.BarcodesToText/".
      val appFolder = PathUtils.replace(AppPaths.storageRoot + "/.BarcodesToText/", "//", "/")
      // Each working folder is deleted, with any failure ignored, and then recreated empty, so
      // files from an earlier run are cleared on each setup.
      try {FileDeleter.delete(appFolder)}catch(ex : Exception){}
      FileDeleter.makeDirs(appFolder)
      val tmpFolder = PathUtils.replace(AppPaths.storageRoot + "/.BarcodesToText/tmp", "//", "/")
      try {FileDeleter.delete(tmpFolder)}catch(ex : Exception){}
      FileDeleter.makeDirs(tmpFolder)
      val cacheFolder = PathUtils.replace(AppPaths.cacheDir, "//", "/")
      try {FileDeleter.delete(cacheFolder)}catch(ex : Exception){}
      FileDeleter.makeDirs(cacheFolder)
      val tempFolder = PathUtils.replace(AppPaths.tempDir, "//", "/")
      try {FileDeleter.delete(tempFolder)}catch(ex : Exception){}
      // Database preparation comes after the folders are rebuilt.
      LimitDbHelper.prepareDatabase(this, false)

      // Custom functions are loaded and device-mode setup is adjusted before the camera launch is
      // scheduled.
      appInfo.loadCustomFunc(this)

      appInfo.adjustSetupForDeviceMode()

      // The launch runs in a coroutine, so initDeviceSetup returns without waiting. The startup
      // sound is scheduled only when isSoundEffect is on.
      CoroutineLauncher.launch { startCameraActivityAfterPollInterval(this@MainAct) }
      if((appInfo.isSoundEffect)){
        CoroutineLauncher.launch { playStartupSoundAfterDelay(this@MainAct) }
      }
    }else{
      val msg = getString(R.string.camera_error1)
      DialogHelper.show(this@MainAct, msg, ExitDialogClickListener(this@MainAct, 3))
    }
  }

  /**
   * Verifies and requests camera permissions if necessary.
   *
   * Below Android 10, it also checks READ_PHONE_STATE permission.
   * If all required permissions are granted, it continues initialization.
   */
  fun checkCameraPermission() {
    // Permissions are checked one at a time: CAMERA first (request 2), then READ_PHONE_STATE
    // (request 3) only below Android 10 (Q). A camera grant that arrives through
    // onRequestPermissionsResult goes straight to initDeviceSetup without asking for
    // READ_PHONE_STATE.
    val sdkVer = Build.VERSION.SDK_INT
    val perm = Manifest.permission.CAMERA
    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, arrayOf(perm), 2)
    }
    else if (sdkVer < Build.VERSION_CODES.Q) {
      val perm2 = Manifest.permission.READ_PHONE_STATE
      if (ContextCompat.checkSelfPermission(this, perm2) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, arrayOf(perm2), 3)
      }
      else {
        initDeviceSetup()
      }
    }
    else {
      initDeviceSetup()
    }
  }

  /**
   * Removes the stored parameters of a sub-activity that returned result code -8345,
   * then passes the result on to the base class.
   */
  fun clearPendingResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Only result code -8345 with an intent is handled, and its "_activity_param_id" extra names
    // the ResultStore.params entry to drop. The !! on extras throws if that intent carries no
    // extras.
    if (resultCode == -8345 && intent != null) {
      val extras: BaseBundle = intent.extras!!
      extras.getInt("tag", -9123)
      val paramId = extras.getString("_activity_param_id", "")
      // Locks the ResultStore class to read the instance, then locks the instance itself while
      // removing. This keeps the removal from interleaving with other code that locks the same
      // store.
      val store = synchronized(ResultStore::class.java) { ResultStore.instance }
      synchronized(store) {
        // An empty or missing id leaves the store untouched, and a failing remove is ignored.
        if (paramId != null && paramId != "") {
          store.params.get(paramId)
          try {
            store.params.remove(paramId)
          } catch (e: Exception) {
          }
        }
      }
    }
    // Base handling runs for every result, whether or not an entry was removed.
    super.onActivityResult(requestCode, resultCode, intent)
  }

  public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // clearPendingResult, including its base-class call, runs for every result before the request
    // code is examined.
    clearPendingResult(requestCode, resultCode, intent)
    when (requestCode) {
      // Request code 999 reruns the full device setup.
      999 -> {initDeviceSetup()}
      1001 -> {
        // A camera activity asking to switch (result 1 with need_change_camera_activity) schedules
        // startCameraActivityAfterShortDelay and keeps this activity open. Every other result
        // finishes it.
        if (resultCode == 1 && intent != null && intent.getBooleanExtra("need_change_camera_activity", false)) {
          CoroutineLauncher.launch { startCameraActivityAfterShortDelay(this@MainAct) }
        }
        else {
          // Only result 101 builds a result intent. Any other code finishes without calling
          // setResult here.
          if (resultCode == 101) {
            // === Handle results from camera activity ===
            val extra = Intent()
            // ss is the shared scan session. Each read below takes its lock separately, so the
            // session can change between reads.
            val ss = ScanSession.getInstance()

            // Pass summary details
            extra.putExtra("all_text", ss.text)

            synchronized(ss) {
              extra.putExtra("text_pic_file", ss.label)
            }

            synchronized(ss) {
              extra.putExtra("text_pic_mark_file", ss.extra)
            }

            // Copy text entries to result intent
            synchronized(ss) { extra.putExtra("text_item_count", ss.entries.size) }

            // Entries are copied by index. If the list shrank after its size was read, the failing
            // index yields a TextEntry(-1, "") placeholder instead of throwing.
            if (synchronized(ss) { ss.entries.size } > 0) {
              val start = 0
              val last = synchronized(ss) { ss.entries.size } - 1
              if (last >= 0) {
                for (i in start..last) {
                  val entry = synchronized(ss) {
                    try {
                      ss.entries[i]
                    } catch (e: Exception) {
                      TextEntry(-1, "")
                    }
                  }

                  // Keys are the index as text, so three entries give "0", "1", "2" with
                  // "0_format", "1_format", "2_format" beside them. text_item_count tells the
                  // caller how many keys to read.
                  val key = i.toString()

                  // Store barcode string
                  extra.putExtra(key, entry.text)
                  // Store barcode format
                  extra.putExtra(key + "_format", entry.position)
                }
              }
            }

            // RESULT_OK is set before finish, so the caller receives this intent.
            setResult(Activity.RESULT_OK, extra)
          }

          finish()
        }
      }
    }
  }

  public override fun onCreate(bundle: Bundle?) {
    // initHandler must run first because it makes the required super.onCreate call before
    // setContentView.
    initHandler(bundle);

    setContentView(R.layout.main);

    DebugFlags.isDebug = false
    AppSetup.setup(this)


    // DebugFlags is initialised with the AppInfo class, and its instance is cast to AppInfo. The
    // cast throws if the instance is another type.
    DebugFlags.init(this, AppInfo::class.java)
    appInfo = DebugFlags.getInstance() as AppInfo

    // The pool plays at most two sounds at once. Each clip is stored under a fixed soundIds slot
    // (21 to 23 and 1 to 4), and the pool is released in onDestroy.
    SoundPlayer.getInstance().apply {
      soundPool = SoundPool.Builder().setMaxStreams(2).build()
      soundIds[21] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_read_scuccess_ipeng,
        1
      )
      soundIds[22] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_read_error_ipeng,
        1
      )
      soundIds[23] = soundPool!!.load(this@MainAct, R.raw.snd_capture_ipeng, 1)
      soundIds[1] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_two_step_first_read_ipeng,
        1
      )
      soundIds[2] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_two_step_second_time_read_ipeng,
        1
      )
      soundIds[3] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_rtd_read_dongdong,
        1
      )
      soundIds[4] = soundPool!!.load(
        this@MainAct,
        R.raw.snd_rtd_read_dongdong_error,
        1
      )
    }

    // The music stream's current volume divided by its maximum becomes the player volume; for
    // example, 5 of 15 gives about 0.33.
    val am = getSystemService(AUDIO_SERVICE) as AudioManager

    SoundPlayer.getInstance().apply {
      // 目前音量佔最大音量百分比
      volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1f)
    }


    val windowManager: WindowManager = getSystemService(WINDOW_SERVICE) as WindowManager

    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)

    // The internal status_bar_height dimension is looked up by reflection, and any failure is
    // ignored.
    try {
      val clazz = Class.forName("com.android.internal.R\$dimen")
      val `object` = clazz.newInstance()
      val x = clazz.getField("status_bar_height").get(`object`).toString().toInt()
      // The status bar height is read but not used
      resources.getDimensionPixelSize(x)
    } catch (e: Exception) {
      /* ignored */
    }

    val scaledDensity: Float = resources.displayMetrics.density

    // === Read launch parameters from the calling intent ===
    try {
      // Launch extras are applied only when the activity was not started with isImag2TextLauncher.
      // Any exception while reading them is swallowed, leaving the remaining AppInfo values as
      // they were.
      if (intent != null) {

        appInfo.isImag2TextLauncher = intent.getBooleanExtra("isImag2TextLauncher", false)
        if (DebugFlags.isDebug) {
          if (appInfo.isImag2TextLauncher) {
            println("被Image2TextLauncher呼叫出來的")
          }else{
            println("「不是」被Image2TextLauncher呼叫出來的")
          }
        }

        if(!appInfo.isImag2TextLauncher){
          // enable_settings defaults to true when the caller omits it.
          appInfo.isEnableSetupBy3rdApp = intent.getBooleanExtra("enable_settings", true)

          // -999 marks an absent extra. Only the exact values 1 to 4 in steps of 0.5 are accepted,
          // so 1.2 leaves cameraZoomRatio unchanged.
          val zoom = intent.getFloatExtra("zoom_ratio", -999f)
          if (zoom != -999f) {
            if (zoom == 1f) {
              appInfo.cameraZoomRatio = 1f
            } else if (zoom == 1.5f) {
              appInfo.cameraZoomRatio = 1.5f
            } else if (zoom == 2f) {
              appInfo.cameraZoomRatio = 2f
            } else if (zoom == 2.5f) {
              appInfo.cameraZoomRatio = 2.5f
            } else if (zoom == 3f) {
              appInfo.cameraZoomRatio = 3f
            } else if (zoom == 3.5f) {
              appInfo.cameraZoomRatio = 3.5f
            } else if (zoom == 4f) {
              appInfo.cameraZoomRatio = 4f
            }
          }

          // Only 0 or 1 change isUseLimitArea. An absent extra (-999) or any other value keeps the
          // current setting.
          val flag = intent.getIntExtra("limit_area", -999)
          when (flag) {
            0 -> appInfo.isUseLimitArea= false
            1 -> appInfo.isUseLimitArea= true
          }

          // Custom limit area dimensions

          // === 使用者自訂識別區 ===
          // === 寬度與高度為 0~1 的比例值 ===
          try {
            // A value is taken only if it lies in (0, 1]. The default 0 for an absent extra fails
            // that test, as does 1.2, so width 0.8 with height 0 sets only the width.
            val width = intent.getFloatExtra("limit_area_width_for_portrait", 0f)
            val height = intent.getFloatExtra("limit_area_height_for_portrait", 0f)
            if(width>0f && width <=1f){appInfo.limitAreaWidthForPortrait=width}
            if(height>0f && height <=1f){appInfo.limitAreaHeightForPortrait=height}
          } catch (e: Exception) {}

          // The same (0, 1] rule applies to the landscape, real-time, reader-camera and
          // reader-camera real-time areas, with width and height checked independently.
          try {
            val width = intent.getFloatExtra("limit_area_width_for_landscape", 0f)
            val height = intent.getFloatExtra("limit_area_height_for_landscape", 0f)
            if(width>0f && width <=1f){appInfo.limitAreaWidthForLandscape=width}
            if(height>0f && height <=1f){appInfo.limitAreaHeightForLandscape=height}
          } catch (e: Exception) {}

          try {
            val width = intent.getFloatExtra("limit_area_width_for_real_time", 0f)
            val height = intent.getFloatExtra("limit_area_height_for_real_time", 0f)
            if(width>0f && width <=1f){appInfo.limitAreaWidthForRealTime=width}
            if(height>0f && height <=1f){appInfo.limitAreaHeightForRealTime=height}
          } catch (e: Exception) {}

          try {
            val width = intent.getFloatExtra("limit_area_width_for_reader_camera", 0f)
            val height = intent.getFloatExtra("limit_area_height_for_reader_camera", 0f)
            if(width>0f && width <=1f){appInfo.limitAreaWidthForReaderCamera=width}
            if(height>0f && height <=1f){appInfo.limitAreaHeightForReaderCamera=height}
          } catch (e: Exception) {}

          try {
            val width = intent.getFloatExtra("limit_area_width_for_reader_camera_real_time", 0f)
            val height = intent.getFloatExtra("limit_area_height_for_reader_camera_real_time", 0f)
            if(width>0f && width <=1f){appInfo.limitAreaWidthForReaderCameraRealTime=width}
            if(height>0f && height <=1f){appInfo.limitAreaHeightForReaderCameraRealTime=height}
          } catch (e: Exception) {}

          // action_mode 2 selects resultMode 2 without real time, and 3 selects resultMode 1 with
          // real time. Any other value keeps the current mode.
          val actionMode = intent.getIntExtra("action_mode", -1)
          when(actionMode){
            2->{appInfo.resultMode=2
              appInfo.isRealTimeMode=false}
            3->{appInfo.resultMode=1
              appInfo.isRealTimeMode=true}
          }
          // === Apply setup after reading limit area parameters ===
          appInfo.adjustLimitAreaSetup()
        }
      }
    } catch (e: Exception) {
      /* ignored */
    }

    // Below Android 13 (TIRAMISU), storage permission is requested first under code 1. Its grant
    // continues into checkCameraPermission, so camera permission is asked only after this step.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) &&
      (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED)) {
      ActivityCompat.requestPermissions(
        this, arrayOf(
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
        ), 1
      )
    } else {
      checkCameraPermission()
    }

  }


  /**
   * Each request code maps to one step: 1 for storage, 2 for camera, 3 for phone state. A denial
   * shows an error dialog whose exit listener gets 0, 1 or 2 respectively.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    when (requestCode) {
      1 -> {
        // For code 1 only the first result, the write permission, is considered.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          checkCameraPermission()
        }
        else {
          val msg = getString(R.string.sdcard_error)
          DialogHelper.show(this@MainAct, msg, ExitDialogClickListener(this@MainAct, 0))
        }
      }
      2 -> {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initDeviceSetup()
        }
        else {
          val msg = getString(R.string.camera_error)
          DialogHelper.show(this@MainAct, msg, ExitDialogClickListener(this@MainAct, 1))
        }
      }
      3 -> {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initDeviceSetup()
        }
        else {
          val msg = getString(R.string.camera_error2)
          DialogHelper.show(this@MainAct, msg, ExitDialogClickListener(this@MainAct, 2))
        }
      }
    }

  }


  public override fun onDestroy() {
    // The sound pool created in onCreate is released, and the launcher flag is reset in the shared
    // AppInfo.
    val sp = SoundPlayer.getInstance().soundPool
    if (sp != null) {
      sp.release()
    }
    appInfo.isImag2TextLauncher = false

    // A custom function's onDestroy runs only when the feature is enabled and the function is
    // present. Its exceptions are ignored, so base teardown still runs.
    if(appInfo.isUseCustomFunc){
      if(appInfo.customFunc!=null){
        try {
          appInfo.customFunc!!.onDestroy()
        }catch (ex : Exception){}
      }
    }
    // onDestroyBase makes the required super.onDestroy call, so it stays the last step.
    onDestroyBase()
  }

  /**
   * Intercepts the hardware Back key and conditionally prevents default behavior.
   *
   * - If `backKeyBlocked` is `true`, the key press is consumed (no default handling).
   * - Otherwise, the key event is passed up the chain to the system.
   *
   * @param keyCode The raw key code.
   * @param event The key event details.
   * @return `true` if the event has been handled and should not continue propagating.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Only the Back key's down action is intercepted. Other keys and actions go to the framework.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
      return if (backKeyBlocked) {
        true // block
      } else super.onKeyDown(keyCode, event) // forward to framework
    }    else {
      return super.onKeyDown(keyCode, event) // continue handling
    }
  }

  /**
   * Forces the configuration of the returned resources to the defaults
   * (`setToDefaults()`), ensuring consistent behavior.
   *
   * @return The [Resources] object with the adjusted configuration.
   */
  override fun getResources(): Resources {
    // The same Resources object is updated in place on every call, so anything read through it
    // uses default configuration values, such as font scale 1, instead of the device settings.
    val resources = super.getResources()
    val config = Configuration()
    config.setToDefaults()
    resources.updateConfiguration(config, resources.displayMetrics)
    return resources
  }

  /**
   * Initializes the activity, logs (in debug mode), and creates an
   * [ActivityMessageHandler] on the main looper.
   *
   * @param savedInstanceState The previously saved instance state, if any.
   */
  fun initHandler(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (DebugFlags.isDebug) {println(MainAct::class.java.name + "觸發onCreate")}
    // The handler is constructed on the main looper with 3, and this method keeps no reference to
    // it.
    ActivityMessageHandler(this, Looper.getMainLooper(), 3)
  }

  /**
   * Called when the activity resumes. On the first resume it clears the
   * first-resume flag and logs (in debug mode) that the UI is shown.
   */
  override fun onResume() {
    super.onResume()
    if (firstResume) {
      // Clearing the flag makes the log line appear only once per activity instance.
      firstResume = false
      if (DebugFlags.isDebug) {
        println(MainAct::class.java.name+"觸發onUIShown：createdShown=true")
      }
    }
  }

  /**
   * Logs (in debug mode) and calls the base [onDestroy].
   */
  fun onDestroyBase() {
    if (DebugFlags.isDebug) {
      println(MainAct::class.java.name+"觸發onDestroy")
    }

    // Calls Activity.onDestroy directly because this class overrides onDestroy.
    super.onDestroy()
  }

  /**
   * Selects and launches the appropriate camera Activity based on the
   * [AppInfo] flags isReaderCameraMode, isRealTimeMode and isOldReaderCameraMode.
   *
   * If appInfo.isTestMode is true, always launches [TestCameraActivity].
   */
  fun startCameraActivity() {
    val intent: Intent

    // Test mode overwrites the model, result mode and every camera-mode flag in AppInfo before
    // launching TestCameraActivity. It also skips adjustLimitAreaSetup.
    if (appInfo.isTestMode) {
      appInfo.deviceModel = 3
      appInfo.resultMode = 1

      appInfo.isUseLimitArea = false
      appInfo.isRealTimeMode = false
      appInfo.isReaderCameraMode = false
      appInfo.isOldReaderCameraMode = false

      intent = Intent(this, TestCameraActivity::class.java)
      startActivityForResult(intent, 1001)
      return
    }
    // Limit-area setup is adjusted again just before the activity is chosen, after onCreate
    // already applied it.
    appInfo.adjustLimitAreaSetup()

    // With reader mode and real time on, the old flag picks OldRealTimeReaderCameraActivity;
    // otherwise RealTimeCameraActivity is used. With reader mode on and real time off, the choice
    // is OldReaderCameraActivity or CameraActivity. Outside reader mode only isRealTimeMode
    // matters.
    if (appInfo.isReaderCameraMode) {
      if (appInfo.isRealTimeMode) {
        intent = if (appInfo.isOldReaderCameraMode)
          Intent(this, OldRealTimeReaderCameraActivity::class.java)
        else
          Intent(this, RealTimeCameraActivity::class.java)
      } else {
        intent = if (appInfo.isOldReaderCameraMode)
          Intent(this, OldReaderCameraActivity::class.java)
        else
          Intent(this, CameraActivity::class.java)
      }
    } else {
      intent = if (appInfo.isRealTimeMode)
        Intent(this, RealTimeCameraActivity::class.java)
      else
        Intent(this, CameraActivity::class.java)
    }
    // Request code 1001 sends the result to the camera branch of onActivityResult.
    startActivityForResult(intent, 1001)
  }


}
