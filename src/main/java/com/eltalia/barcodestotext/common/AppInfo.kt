/*
 * Holds the barcode app's settings and device state in one object, and moves them to and from the
 * private "app.plist" shared preferences file. The overridden hooks fill the object: onInitialize
 * builds the zoom lookup tables, and onLoadData copies stored values over the field initializers.
 * Later code can clamp what was loaded with adjustLimitAreaSetup and adjustSetupForDeviceMode. The
 * zoom helpers convert between seek bar positions and zoom ratios, so they depend on onInitialize
 * having filled both tables. Barcode formats are stored as one comma-separated string and parsed
 * back into barcodeFormatList. loadCustomFunc can replace customFunc with a class loaded at
 * runtime from a file in the app directory.
 */
package com.eltalia.barcodestotext.common

import android.content.Context
import app.base.DebugFlags
import app.limits.AppPaths
import app.limits.PathUtils
import com.eltalia.barcodestotext.loader.IBarcodesToText
import dalvik.system.DexClassLoader
import java.io.File

/**
 * Every setting is a public mutable field, shared by whatever code holds this instance; the
 * overridden hooks onInitialize, onLoadData and onSaveData come from DebugFlags.
 */
public class AppInfo : DebugFlags() {
    /**
     * The getter returns false on every read.
     */
    val isTestMode: Boolean
        get() = false
    
    // 以下6個變數會在onLoadData時讀取app.plist資料檔，更新成使用者之前的設定。
    var resultMode: Int = 2
    var isRealTimeMode: Boolean = false
    var isReaderCameraMode: Boolean = false
    var isUseLimitArea: Boolean = true
    var isTurnOnLightAtStartup: Boolean = false
    public var isUseCustomFunc: Boolean = false
    /**
     * Set only by loadCustomFunc; it stays null when the file is missing or loading fails.
     */
    var customFunc: IBarcodesToText? = null

    // 視窗裝置變數
    var cameraLens: Int = 0
    var hasReaderCamera: Boolean = false
    var hasCamera: Boolean = true
    /**
     * The value -1 makes adjustSetupForDeviceMode return without changing anything.
     */
    var deviceModel: Int = -1
    var deviceSN: String = ""
    var isCameraHasTorch: Boolean = true

    /**
     * Each limit id is saved under the key of the same name; it is empty when the key is absent
     * and after reset.
     */
    var limitIdForPortrait: String = ""
    var limitIdForLandscape: String = ""
    var limitIdForRealTime: String = ""
    var limitIdForReaderCamera: String = ""
    var limitIdForReaderCameraRealTime: String = ""

    var isImag2TextLauncher: Boolean = false

    var isKeyEventMode: Boolean = false
    /**
     * Index equals seek bar value minus one; after onInitialize it holds 1.0, 1.5, 2.0 … 20.0,
     * 20.5 (40 entries).
     */
    val imageZoomRatioSeekBarValueList: ArrayList<Float> = ArrayList()
    /**
     * Inverse of the list above: ratio to seek bar value, e.g. 1.0 → 1, 1.5 → 2, 2.5 → 4. Lookups
     * use exact Float keys.
     */
    val seekBarValueZoomRatioMap: HashMap<Float, Int> = HashMap()
    /**
     * Clears both tables before filling them, so calling this again does not add duplicate
     * entries.
     */
    override fun onInitialize() {
        udidDomainName = "eltalia.BarcodesToText"
        imageZoomRatioSeekBarValueList.clear()
        seekBarValueZoomRatioMap.clear()
        var seekBarId: Int = 1
        var ratio: Float
        // 把所有seekbarValue和對應的oScaleRatio解析度放置好
        for (i in 1 until 21) {
            ratio = i.toFloat()
            imageZoomRatioSeekBarValueList.add(ratio)
            ratio = 0.5f + i.toFloat()
            imageZoomRatioSeekBarValueList.add(ratio)
            ratio = i.toFloat()
            seekBarValueZoomRatioMap[ratio] = seekBarId
            seekBarId++
            ratio = 0.5f + i.toFloat()
            seekBarValueZoomRatioMap[ratio] = seekBarId
            seekBarId++
        }
    }

    var lockOrientation: Int = -1

    /**
     * onLoadData forces any stored value outside 0..2 back to 2.
     */
    var imageSizeMode: Int = 2

    var isEnableSetupBy3rdApp: Boolean = true

    var limitAreaOffsetY_RealTime: Float = 0f

    var allowableOffsetHeight: Float = 300f

    var limitAreaWidth: Float = 0.8f

    var limitAreaHeight: Float = 0.1f

    /**
     * These initializers apply only until onLoadData or reset runs. Both use the matching max
     * field as the default, so portrait width becomes 0.96 rather than 0.8.
     */
    var limitAreaWidthForPortrait: Float = 0.8f // 這是直式時的寬度和高度限制區的比例值。
    var limitAreaHeightForPortrait: Float = 0.6f

    var limitAreaWidthForLandscape: Float = 0.7f // 這是橫式時的寬度和高度限制區的比例值。
    var limitAreaHeightForLandscape: Float = 0.8f

    var limitAreaWidthForRealTime: Float = 0.9f // 這是即時模式時的寬度和高度限制區的比例值。
    var limitAreaHeightForRealTime: Float = 0.5f

    var limitAreaWidthForReaderCamera: Float = 0.8f // 這是電池槽相機模式時的寬度和高度限制區的比例值。
    var limitAreaHeightForReaderCamera: Float = 0.8f

    var limitAreaWidthForReaderCameraRealTime: Float = 0.8f // 這是電池槽相機即時模式時的寬度和高度限制區的比例值。
    var limitAreaHeightForReaderCameraRealTime: Float = 0.8f

    // 以下是最小和最大的長寬比。
    var minLimitAreaWidthForPortrait: Float = 0.1f
    var minLimitAreaHeightForPortrait: Float = 0.1f

    /**
     * The min/max pairs are the clamp bounds in adjustLimitAreaSetup and the defaults in
     * onLoadData and reset.
     */
    var maxLimitAreaWidthForPortrait: Float = 0.96f
    var maxLimitAreaHeightForPortrait: Float = 0.80f

    var minLimitAreaWidthForLandscape: Float = 0.1f
    var minLimitAreaHeightForLandscape: Float = 0.1f

    var maxLimitAreaWidthForLandscape: Float = 0.7f // 橫式的寬度限制，最大值為70%，高度為90%。
    var maxLimitAreaHeightForLandscape: Float = 0.9f

    var minLimitAreaWidthForRealTime: Float = 0.1f
    var minLimitAreaHeightForRealTime: Float = 0.1f

    var maxLimitAreaWidthForRealTime: Float = 0.96f // 即時模式的寬度限制，最大值為96%，高度為50%。
    var maxLimitAreaHeightForRealTime: Float = 0.5f

    var minLimitAreaWidthForReaderCamera: Float = 0.1f
    var minLimitAreaHeightForReaderCamera: Float = 0.1f

    var maxLimitAreaWidthForReaderCamera: Float = 0.8f // 電池槽相機模式時的寬度限制，最大值為80%，高度80%。
    var maxLimitAreaHeightForReaderCamera: Float = 0.8f

    var minLimitAreaWidthForReaderCameraRealTime: Float = 0.1f
    var minLimitAreaHeightForReaderCameraRealTime: Float = 0.1f

    var maxLimitAreaWidthForReaderCameraRealTime: Float = 0.8f // 電池槽相機即時模式時的寬度限制，最大值為80%，高度80%。
    var maxLimitAreaHeightForReaderCameraRealTime: Float = 0.8f


    var readerModel: Int = 1

    var isFingerGestureForLimitArea: Boolean = true // 手指手勢是否用來改變限制區尺寸。

    var cOrientationForFingerGesture: Int = -1

    var cMinWidthLimitAreaForFingerGesture: Float = 0.1f

    var cMaxWidthLimitAreaForFingerGesture: Float = 0.8f

    var cMinHeightLimitAreaForFingerGesture: Float = 0.1f

    var cMaxHeightLimitAreaForFingerGesture: Float = 0.8f

    /**
     * Filled by strToBarcodeFormatList and written back through barcodeFormatListToStr.
     */
    var barcodeFormatList: ArrayList<Int> = ArrayList()

    /**
     * Valid values are the entries of imageZoomRatioSeekBarValueList; any other value maps to seek
     * bar value 1.
     */
    var cameraZoomRatio: Float = 1.0f // 一般鏡頭預設1倍

    var isUseFocus: Boolean = true

    var readerFillLightDelayTime: Long = 700

    /**
     * adjustLimitAreaSetup keeps this in 0..10.
     */
    var readerIllumination: Int = 10

    /**
     * adjustLimitAreaSetup keeps this in 1..21.
     */
    var readerAimer: Int = 10

    var readerCameraWidth: Int = 640

    var readerCameraHeight: Int = 480

    var isOldReaderCameraMode: Boolean = false

    // kinds of trigger key
    var isUseLeftTriggerKey: Boolean = true

    var isUseRightTriggerKey: Boolean = true

    var isUseCenterTriggerKey: Boolean = true

    var isUsePistolTriggerKey: Boolean = true

    var imageFile: String = ""

    public var listViewImageScaleCriticalValue: Float = 0.5f

    public var isSoundEffect: Boolean = true // 是否使用聲音提示。

    var isVibrationEffect: Boolean = false // 是否使用振動提示。

    var isAskBeforeExiting: Boolean = false // 是否再次詢問要結束App執行。

    /**
     * Returns the seek bar position for a zoom ratio, using the tables built in onInitialize.
     */
    fun cameraZoomRatioToSeekBarValue(ratio: Float = -1f): Int {
        try {
            // The default -1, or any value ≤ 0, means "use the current cameraZoomRatio field".
            if (ratio <= 0) {
                // A ratio with no exact entry, e.g. 1.3, or a call made before onInitialize,
                // returns 1.
                return if (seekBarValueZoomRatioMap.containsKey(cameraZoomRatio)) seekBarValueZoomRatioMap[cameraZoomRatio]!! else 1
            }
            return if (seekBarValueZoomRatioMap.containsKey(ratio)) seekBarValueZoomRatioMap[ratio]!! else 1
        } catch (e: Exception) {

        }
        return 1
    }

    /**
     * Formats a zoom ratio as text; an argument ≤ 0 formats the cameraZoomRatio field instead.
     */
    fun cameraZoomRatioToStr(cameraZoomRatio: Float = -1f): String {
        var str = ""
        if (cameraZoomRatio > 0) {
            // Whole ratios drop the decimal part: 2.0 gives "2x", while 1.5 gives "1.5x".
            if (cameraZoomRatio % 1 == 0f) {
                str = str + cameraZoomRatio.toInt() + "x"
            }
            else {
                str = str + cameraZoomRatio.toString() + "x"
            }
        }
        else {
            if (this.cameraZoomRatio % 1 == 0f) {
                str = str + this.cameraZoomRatio.toInt() + "x"
            }
            else {
                str = str + this.cameraZoomRatio.toString() + "x"
            }
        }
        return str
    }

    // 載入外部的客製化辨識後處理功能，失敗時停用客製化功能。
    fun loadCustomFunc(context: Context) {
        // Collapses "//" so that an appDir ending in a slash still gives a single separator.
        val sFuncPath = PathUtils.replace(AppPaths.appDir + "/BarcodesToText.func", "//", "/")
        if (File(sFuncPath).exists()) {
            try {
                val dir = AppPaths.appDir
                // Uses appDir as both the optimized-output directory and the native library path,
                // with the app's class loader as parent.
                val obj = DexClassLoader(sFuncPath, dir, dir, context.classLoader)
                    .loadClass("barcodestotext.CustomBarcodeTextProcess").newInstance()
                // A class that does not implement IBarcodesToText throws ClassCastException here;
                // the catch below handles it.
                val func = obj as IBarcodesToText
                customFunc = func
                // If onInit throws, the catch clears customFunc again, so a half-initialized
                // object is never kept.
                func.onInit()
                // Success returns early and leaves isUseCustomFunc as it was.
                return
            }
            catch (e: Exception) {
                customFunc = null
                if (DebugFlags.isDebug) {
                    println("載入" + sFuncPath + "失敗。" + e.message)
                }
            }
        }
        // Reached when the file is missing or loading failed, so the custom feature is switched
        // off.
        isUseCustomFunc = false
        customFunc = null
    }

    /**
     * Any exception, including a null ctx, stops loading at that point. Fields read before it keep
     * their new values, and later fields keep their current ones.
     */
    override fun onLoadData(ctx: Context?) {
        try {
            // Load data from app.plist
            val pref_name = "app.plist"
            // Keys read here must match those written in onSaveData.
            val prefs = ctx!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
            resultMode = prefs.getInt("resultMode", 2)
            isRealTimeMode = prefs.getBoolean("isRealTimeMode", false)
            isReaderCameraMode = prefs.getBoolean("isReaderCameraMode", false)
            isUseLimitArea = prefs.getBoolean("isUseLimitArea", true)
            // The stored key is "isTurnOnLight", not the field name.
            isTurnOnLightAtStartup = prefs.getBoolean("isTurnOnLight", false)
            // Only restores the flag; loadCustomFunc must still run to load customFunc.
            isUseCustomFunc = prefs.getBoolean("isUseCustomFunc", false)
            isSoundEffect = prefs.getBoolean("isSoundEffect", true)
            isVibrationEffect = prefs.getBoolean("isVibrationEffect", false)
            isAskBeforeExiting = prefs.getBoolean("isAskBeforeExiting", false)
            lockOrientation = prefs.getInt("lockOrientation", -1)

            imageSizeMode = prefs.getInt("imageSizeMode", 2)
            // Out-of-range values, e.g. -1 or 5, both become 2.
            if (imageSizeMode < 0) {
                imageSizeMode = 2
            }
            else if (imageSizeMode > 2) { // 這是指定過大時的防守
                imageSizeMode = 2
            }

            // Sizes are not range-checked here; adjustLimitAreaSetup clamps them.
            limitAreaWidthForPortrait = prefs.getFloat("limitAreaWidthForPortrait", maxLimitAreaWidthForPortrait)
            limitAreaHeightForPortrait = prefs.getFloat("limitAreaHeightForPortrait", maxLimitAreaHeightForPortrait)
            limitAreaWidthForLandscape = prefs.getFloat("limitAreaWidthForLandscape", maxLimitAreaWidthForLandscape)
            limitAreaHeightForLandscape = prefs.getFloat("limitAreaHeightForLandscape", maxLimitAreaHeightForLandscape)
            limitAreaWidthForRealTime = prefs.getFloat("limitAreaWidthForRealTime", maxLimitAreaWidthForRealTime)
            limitAreaHeightForRealTime = prefs.getFloat("limitAreaHeightForRealTime", maxLimitAreaHeightForRealTime)
            limitAreaWidthForReaderCamera = prefs.getFloat("limitAreaWidthForReaderCamera", maxLimitAreaWidthForReaderCamera)
            limitAreaHeightForReaderCamera = prefs.getFloat("limitAreaHeightForReaderCamera", maxLimitAreaHeightForReaderCamera)
            limitAreaWidthForReaderCameraRealTime = prefs.getFloat("limitAreaWidthForReaderCameraRealTime", maxLimitAreaWidthForReaderCameraRealTime)
            limitAreaHeightForReaderCameraRealTime = prefs.getFloat("limitAreaHeightForReaderCameraRealTime", maxLimitAreaHeightForReaderCameraRealTime)

            var sLimitIdForPortrait = prefs.getString("limitIdForPortrait", "")
            // getString can return null, so this falls back to an empty id.
            limitIdForPortrait = sLimitIdForPortrait ?: ""

            var sLimitIdForLandscape = prefs.getString("limitIdForLandscape", "")
            limitIdForLandscape = sLimitIdForLandscape ?: ""


            var sLimitIdForRealTime = prefs.getString("limitIdForRealTime", "")
            limitIdForRealTime = sLimitIdForRealTime ?: ""

            var sLimitIdForReaderCamera = prefs.getString("limitIdForReaderCamera", "")
            limitIdForReaderCamera = sLimitIdForReaderCamera ?: ""

            var sLimitIdForReaderCameraRealTime = prefs.getString("limitIdForReaderCameraRealTime", "")
            limitIdForReaderCameraRealTime = sLimitIdForReaderCameraRealTime ?: ""

            readerIllumination = prefs.getInt("readerIllumination", 10) // 預設最大10
            readerAimer = prefs.getInt("readerAimer", 10) // 預設最大10

            // kinds of trigger key
            isUseLeftTriggerKey = prefs.getBoolean("isUseLeftTriggerKey", true)
            isUseRightTriggerKey = prefs.getBoolean("isUseRightTriggerKey", true)
            isUseCenterTriggerKey = prefs.getBoolean("isUseCenterTriggerKey", true)
            isUsePistolTriggerKey = prefs.getBoolean("isUsePistolTriggerKey", true)

                // Thirteen comma-separated values make up the default list.
                var sbarcodeFormats = prefs.getString("barcodeFormats", "1,2,4,8,16,32,64,128,256,512,1024,2048,4096")
                    sbarcodeFormats = sbarcodeFormats ?: ""
                    sbarcodeFormats = sbarcodeFormats.trim()
                    // A missing, null or blank stored string gives the default list. An empty
                    // barcodeFormatList saved as "" therefore reloads as the full default.
                    sbarcodeFormats = if (sbarcodeFormats != "") sbarcodeFormats else "1,2,4,8,16,32,64,128,256,512,1024,2048,4096"

                    strToBarcodeFormatList(sbarcodeFormats)
                isFingerGestureForLimitArea = prefs.getBoolean("isFingerGestureForLimitArea", true)
                cameraZoomRatio = prefs.getFloat("cameraZoomRatio", 1.0f)
                // Read last, so an earlier exception leaves it unchanged.
                isSavePicture = prefs.getBoolean("isSavePicture", false)
        } catch (e: Exception) {

        }
    }

    /**
     * Writes every field that onLoadData reads, under the same keys; an exception is swallowed and
     * nothing is reported.
     */
    override fun onSaveData(ctx: Context?) {
        try {
            // Save data to app.plist
            val pref_name = "app.plist"
            val prefs = ctx!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putInt("resultMode", resultMode)
            editor.putBoolean("isRealTimeMode", isRealTimeMode)
            editor.putBoolean("isReaderCameraMode", isReaderCameraMode)
            editor.putBoolean("isUseLimitArea", isUseLimitArea)
            // Same key as the load side, "isTurnOnLight".
            editor.putBoolean("isTurnOnLight", isTurnOnLightAtStartup)
            editor.putBoolean("isUseCustomFunc", isUseCustomFunc)
            editor.putBoolean("isSoundEffect", isSoundEffect)
            editor.putBoolean("isVibrationEffect", isVibrationEffect)
            editor.putBoolean("isAskBeforeExiting", isAskBeforeExiting)
            editor.putInt("lockOrientation", lockOrientation)
            editor.putInt("imageSizeMode", imageSizeMode)
            editor.putFloat("limitAreaWidthForPortrait", limitAreaWidthForPortrait)
            editor.putFloat("limitAreaHeightForPortrait", limitAreaHeightForPortrait)
            editor.putFloat("limitAreaWidthForLandscape", limitAreaWidthForLandscape)
            editor.putFloat("limitAreaHeightForLandscape", limitAreaHeightForLandscape)
            editor.putFloat("limitAreaWidthForRealTime", limitAreaWidthForRealTime)
            editor.putFloat("limitAreaHeightForRealTime", limitAreaHeightForRealTime)
            editor.putFloat("limitAreaWidthForReaderCamera", limitAreaWidthForReaderCamera)
            editor.putFloat("limitAreaHeightForReaderCamera", limitAreaHeightForReaderCamera)
            editor.putFloat("limitAreaWidthForReaderCameraRealTime", limitAreaWidthForReaderCameraRealTime)
            editor.putFloat("limitAreaHeightForReaderCameraRealTime", limitAreaHeightForReaderCameraRealTime)
            editor.putString("limitIdForPortrait", limitIdForPortrait)
            editor.putString("limitIdForLandscape", limitIdForLandscape)

            editor.putString("limitIdForRealTime", limitIdForRealTime)
            editor.putString("limitIdForReaderCamera", limitIdForReaderCamera)
            editor.putString("limitIdForReaderCameraRealTime", limitIdForReaderCameraRealTime)

            editor.putInt("readerIllumination", readerIllumination)
            editor.putInt("readerAimer", readerAimer)

            // kinds of trigger key
            editor.putBoolean("isUseLeftTriggerKey", isUseLeftTriggerKey)
            editor.putBoolean("isUseRightTriggerKey", isUseRightTriggerKey)
            editor.putBoolean("isUseCenterTriggerKey", isUseCenterTriggerKey)
            editor.putBoolean("isUsePistolTriggerKey", isUsePistolTriggerKey)

            editor.putBoolean("isFingerGestureForLimitArea", isFingerGestureForLimitArea)
            // Written with a trailing comma, e.g. "1,2,"; strToBarcodeFormatList skips the
            // resulting empty entry.
            editor.putString("barcodeFormats", barcodeFormatListToStr())
            editor.putFloat("cameraZoomRatio", cameraZoomRatio)
            editor.putBoolean("isSavePicture", isSavePicture)
            // commit writes synchronously before returning.
            editor.commit()
        }
        catch (e: Exception) {

        }
    }

    /**
     * Restores the same defaults that onLoadData uses for missing keys. It does not write to
     * storage, so onSaveData must follow for the reset to persist.
     */
    fun reset() {
        this.resultMode = 2
        this.isRealTimeMode = false
        this.isReaderCameraMode = false
        this.isUseLimitArea = true
        this.isTurnOnLightAtStartup = false
        this.isUseCustomFunc = false
        this.isSoundEffect = true
        this.isVibrationEffect = false
        this.isAskBeforeExiting = false
        this.lockOrientation = -1

        this.imageSizeMode = 2
        this.limitAreaWidthForPortrait = maxLimitAreaWidthForPortrait
        this.limitAreaHeightForPortrait = maxLimitAreaHeightForPortrait
        this.limitAreaWidthForLandscape = maxLimitAreaWidthForLandscape
        this.limitAreaHeightForLandscape = maxLimitAreaHeightForLandscape

        this.limitAreaWidthForRealTime = maxLimitAreaWidthForRealTime
        this.limitAreaHeightForRealTime = maxLimitAreaHeightForRealTime
        this.limitAreaWidthForReaderCamera = maxLimitAreaWidthForReaderCamera
        this.limitAreaHeightForReaderCamera = maxLimitAreaHeightForReaderCamera

        this.limitAreaWidthForReaderCameraRealTime = maxLimitAreaWidthForReaderCameraRealTime
        this.limitAreaHeightForReaderCameraRealTime = maxLimitAreaHeightForReaderCameraRealTime

        this.limitIdForPortrait = ""
        this.limitIdForLandscape = ""

        this.limitIdForRealTime = ""
        this.limitIdForReaderCamera = ""
        this.limitIdForReaderCameraRealTime = ""

        this.readerIllumination = 10
        this.readerAimer = 10

        // kinds of trigger key
        this.isUseLeftTriggerKey = true
        this.isUseRightTriggerKey = true
        this.isUseCenterTriggerKey = true
        this.isUsePistolTriggerKey = true

                var sbarcodeFormats = "1,2,4,8,16,32,64,128,256,512,1024,2048,4096"
                    sbarcodeFormats = if (sbarcodeFormats != "") sbarcodeFormats else "1,2,4,8,16,32,64,128,256,512,1024,2048,4096"

                    // Rebuilds barcodeFormatList with the thirteen default values.
                    strToBarcodeFormatList(sbarcodeFormats)

            this.isFingerGestureForLimitArea = true
            this.cameraZoomRatio = 1.0f
            this.isSavePicture = false
    }

    /**
     * Sets cameraZoomRatio from a seek bar position, the inverse of cameraZoomRatioToSeekBarValue.
     */
    fun seekBarValueToCameraZoomRatio(seekBarValue: Int) {
        try {
            // Seek bar value 4 reads index 3, which is 2.5.
            cameraZoomRatio = imageZoomRatioSeekBarValueList[seekBarValue - 1]
        }
        catch (e: Exception) {

            // An out-of-range value such as 0 or 41, or an empty list, falls back to 1.0.
            cameraZoomRatio = 1.0f
        }
    }

    /**
     * Clears barcodeFormatList and refills it from a comma-separated string; a blank input leaves
     * it empty.
     */
    fun strToBarcodeFormatList(sBarcodeFormats: String) {
        var sBarcodeFormats = sBarcodeFormats.trim()
        barcodeFormatList.clear()
        if (sBarcodeFormats == "") return
        // The added comma ensures the last value is followed by a comma. For example, "1, 2,x"
        // becomes "1, 2,x," and has 3 commas.
        sBarcodeFormats = sBarcodeFormats + ","

        // 計算逗號個數，由此決定格式個數。
        var count: Int = 0
        var position: Int
        var rest: String = sBarcodeFormats
        // Counts commas, which sets how many slots the loop below checks, empty ones included.
        while (rest.indexOf(",") >= 0) {

            rest = rest.substring(rest.indexOf(",") + 1)
            count++

        }
        // For slot i, drops the first i-1 comma-terminated pieces and takes the text before the
        // next comma.
        for (i in 1..count) {
            // 取出第i個逗號前的格式值
            position = 1
            var text: String = sBarcodeFormats
            var substring: String = ""
            try {
                while (text.indexOf(",") >= 0) {
                    if (position == i) break
                    text = text.substring(text.indexOf(",") + 1)
                    position++
                }
                // In "1, 2,x,", slot 2 gives " 2", which is trimmed to "2".
                substring = text.substring(0, text.indexOf(","))
            }
            catch (e: Exception) {

            }
            substring = substring.trim()
            // Empty slots are skipped, such as the extra one from a trailing comma: "1,2," becomes
            // "1,2,," and slot 3 is empty.
            if (substring == "") continue
            try {
                // Non-numeric pieces like "x" fail to parse and are dropped, so duplicates are
                // kept but bad values are not.
                barcodeFormatList.add(Integer.parseInt(substring))
            }
            catch (e: Exception) {

            }
        }
    }

    /**
     * Joins the list into the string format read by strToBarcodeFormatList, e.g. [1, 2] gives
     * "1,2,"; an empty list gives "".
     */
    fun barcodeFormatListToStr(): String {
        var sBarcodeFormats: String = ""
        if (barcodeFormatList.size > 0) {
            for (index in barcodeFormatList) {
                sBarcodeFormats += index.toString() + ","
            }
        }
        return sBarcodeFormats
    }

    fun adjustLimitAreaSetup() { // 把各模式限制區的寬高調整到最小和最大值之間，並修正照明和瞄準值的範圍。

        // Each value is raised to its min and then lowered to its max. Portrait width 0.05 becomes
        // 0.1, and landscape width 0.9 becomes 0.7.
        if (limitAreaWidthForPortrait < minLimitAreaWidthForPortrait) limitAreaWidthForPortrait = minLimitAreaWidthForPortrait

        if (limitAreaWidthForPortrait > maxLimitAreaWidthForPortrait) limitAreaWidthForPortrait = maxLimitAreaWidthForPortrait

        if (limitAreaHeightForPortrait < minLimitAreaHeightForPortrait) limitAreaHeightForPortrait = minLimitAreaHeightForPortrait

        if (limitAreaHeightForPortrait > maxLimitAreaHeightForPortrait) limitAreaHeightForPortrait = maxLimitAreaHeightForPortrait


        if (limitAreaWidthForLandscape < minLimitAreaWidthForLandscape) limitAreaWidthForLandscape = minLimitAreaWidthForLandscape

        if (limitAreaWidthForLandscape > maxLimitAreaWidthForLandscape) limitAreaWidthForLandscape = maxLimitAreaWidthForLandscape

        if (limitAreaHeightForLandscape < minLimitAreaHeightForLandscape) limitAreaHeightForLandscape = minLimitAreaHeightForLandscape

        if (limitAreaHeightForLandscape > maxLimitAreaHeightForLandscape) limitAreaHeightForLandscape = maxLimitAreaHeightForLandscape


        if (limitAreaWidthForRealTime < minLimitAreaWidthForRealTime) limitAreaWidthForRealTime = minLimitAreaWidthForRealTime

        if (limitAreaWidthForRealTime > maxLimitAreaWidthForRealTime) limitAreaWidthForRealTime = maxLimitAreaWidthForRealTime

        if (limitAreaHeightForRealTime < minLimitAreaHeightForRealTime) limitAreaHeightForRealTime = minLimitAreaHeightForRealTime

        if (limitAreaHeightForRealTime > maxLimitAreaHeightForRealTime) limitAreaHeightForRealTime = maxLimitAreaHeightForRealTime

        if (limitAreaWidthForReaderCamera < minLimitAreaWidthForReaderCamera) limitAreaWidthForReaderCamera = minLimitAreaWidthForReaderCamera

        if (limitAreaWidthForReaderCamera > maxLimitAreaWidthForReaderCamera) limitAreaWidthForReaderCamera = maxLimitAreaWidthForReaderCamera

        if (limitAreaHeightForReaderCamera < minLimitAreaHeightForReaderCamera) limitAreaHeightForReaderCamera = minLimitAreaHeightForReaderCamera

        if (limitAreaHeightForReaderCamera > maxLimitAreaHeightForReaderCamera) limitAreaHeightForReaderCamera = maxLimitAreaHeightForReaderCamera


        if (limitAreaWidthForReaderCameraRealTime < minLimitAreaWidthForReaderCameraRealTime) limitAreaWidthForReaderCameraRealTime = minLimitAreaWidthForReaderCameraRealTime

        if (limitAreaWidthForReaderCameraRealTime > maxLimitAreaWidthForReaderCameraRealTime) limitAreaWidthForReaderCameraRealTime = maxLimitAreaWidthForReaderCameraRealTime

        if (limitAreaHeightForReaderCameraRealTime < minLimitAreaHeightForReaderCameraRealTime) limitAreaHeightForReaderCameraRealTime = minLimitAreaHeightForReaderCameraRealTime

        if (limitAreaHeightForReaderCameraRealTime > maxLimitAreaHeightForReaderCameraRealTime) limitAreaHeightForReaderCameraRealTime = maxLimitAreaHeightForReaderCameraRealTime

        // Illumination ends in 0..10 and aimer in 1..21; e.g. aimer 0 becomes 1 and illumination
        // 15 becomes 10.
        if (readerIllumination > 10) readerIllumination = 10
        if (readerIllumination < 0) readerIllumination = 0

        if (readerAimer > 21) readerAimer = 21
        if (readerAimer < 1) readerAimer = 1
    }

    // 是否儲存拍照圖片
    public var isSavePicture: Boolean = false

    /**
     * Adjusts the reader camera flags for deviceModel. Values 2, 3 and 4 set both flags; 1 sets
     * only isOldReaderCameraMode and leaves isReaderCameraMode unchanged.
     */
    public fun adjustSetupForDeviceMode() {
        // Any value other than 1 to 4, including the default -1, changes nothing.
        if (deviceModel == -1) return

        if (deviceModel == 1) {
            isOldReaderCameraMode = true
        }
        else if (deviceModel == 2) {
            isReaderCameraMode = true
            isOldReaderCameraMode = false
        }
        else if (deviceModel == 3) {
            isReaderCameraMode = false
            isOldReaderCameraMode = true
        }
        else if (deviceModel == 4) {
            isReaderCameraMode = false
            isOldReaderCameraMode = true
        }
    }
}
