/*
 * Builds a settings screen that copies values held in the shared appInfo object into checkboxes,
 * seek bars and labels, and hands each user change to listener objects from app.camera3, each of
 * which receives this activity plus an integer code. onCreate binds every view, loads its state
 * from appInfo, and attaches listeners only afterwards, so restoring saved state does not fire
 * them. Scan-area sizes are stored as fractions and shown as whole percentages on paired width and
 * height seek bars, with formatArea building their labels. onActivityResult applies the outcome of
 * two child screens: one sets the action mode and saves appInfo, and the other reloads one pair of
 * area seek bars from appInfo. The update methods recompute visibility and label text, and they
 * depend on onCreate having bound the views first.
 */
package com.eltalia.barcodestotext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import app.camera3.ChoiceDialogTouchListener
import app.camera3.ImageSizeListener
import app.camera3.SeekBarStepClickListener
import app.camera3.SettingsCheckListener
import app.camera3.SettingsClickListener
import app.camera3.SettingsSeekBarListener
import app.limits.AppPaths
import app.limits.PathUtils
import com.eltalia.barcodestotext.common.AppInfo
import com.eltalia.barcodestotext.common.BaseActivity

/**
 * Extends BaseActivity, which supplies appInfo and the handleBackKey and onTriggerPressed hooks.
 * Every lateinit view field below is assigned only in onCreate, so reading one before onCreate
 * runs throws UninitializedPropertyAccessException.
 */
class SettingsActivity : BaseActivity() {

    /**
     * The Back button's click listener is the single exit path: the hardware back key and the
     * trigger both call it, so changing that listener changes all three behaviours.
     */
    lateinit var btnBack: Button

    /**
     * Each scan-area group (portrait, landscape, real time, reader, reader real time) has a setup
     * button plus reduce and increase buttons for width and height. onCreate wires each of them to
     * a click listener with its own integer code.
     */
    lateinit var btnCentralAreaPortraitSetup: Button
    lateinit var btnPortraitWidthReduce: Button
    lateinit var btnPortraitWidthIncrease: Button
    lateinit var btnPortraitHeightReduce: Button
    lateinit var btnPortraitHeightIncrease: Button

    lateinit var btnCentralAreaLandscapeSetup: Button
    lateinit var btnLandscapeWidthReduce: Button
    lateinit var btnLandscapeWidthIncrease: Button
    lateinit var btnLandscapeHeightReduce: Button
    lateinit var btnLandscapeHeightIncrease: Button

    lateinit var btnCentralAreaRealTimeSetup: Button
    lateinit var btnRealTimeWidthReduce: Button
    lateinit var btnRealTimeWidthIncrease: Button
    lateinit var btnRealTimeHeightReduce: Button
    lateinit var btnRealTimeHeightIncrease: Button

    lateinit var btnCentralAreaReaderSetup: Button
    lateinit var btnReaderWidthReduce: Button
    lateinit var btnReaderWidthIncrease: Button
    lateinit var btnReaderHeightReduce: Button
    lateinit var btnReaderHeightIncrease: Button

    lateinit var btnCentralAreaReaderRealTimeSetup: Button
    lateinit var btnReaderRealTimeWidthReduce: Button
    lateinit var btnReaderRealTimeWidthIncrease: Button
    lateinit var btnReaderRealTimeHeightReduce: Button
    lateinit var btnReaderRealTimeHeightIncrease: Button

    /**
     * Step buttons for the reader illumination seek bar (range 0..10) and the aimer seek bar
     * (range 1..21).
     */
    lateinit var btnReaderIlluminationReduce: Button
    lateinit var btnReaderIlluminationIncrease: Button
    lateinit var btnReaderAimerReduce: Button
    lateinit var btnReaderAimerIncrease: Button

    /**
     * Width and height seek bars work in whole percent. Their min and max come from the appInfo
     * limits, and their progress is the stored fraction times 100.
     */
    lateinit var seekBarPortraitWidth: SeekBar
    lateinit var seekBarPortraitHeight: SeekBar
    lateinit var seekBarLandscapeWidth: SeekBar
    lateinit var seekBarLandscapeHeight: SeekBar
    lateinit var seekBarRealTimeWidth: SeekBar
    lateinit var seekBarRealTimeHeight: SeekBar

    lateinit var seekBarReaderWidth: SeekBar
    lateinit var seekBarReaderHeight: SeekBar
    lateinit var seekBarReaderRealTimeWidth: SeekBar
    lateinit var seekBarReaderRealTimeHeight: SeekBar
    lateinit var seekBarReaderIllumination: SeekBar
    lateinit var seekBarReaderAimer: SeekBar

    /**
     * Each checkbox is loaded from a boolean in appInfo before its change listener is attached.
     */
    lateinit var chkSoundEffect: CheckBox
    lateinit var chkVibrationEffect: CheckBox
    lateinit var chkAskBeforeExiting: CheckBox
    lateinit var chkKeyEventMode: CheckBox
    lateinit var chkCentralAreaOnly: CheckBox
    lateinit var chkFingerGesture: CheckBox
    lateinit var chkCustomFunc: CheckBox
    lateinit var chkTurnOnLight: CheckBox
    lateinit var chkReaderCameraMode: CheckBox
    lateinit var chkSavePic: CheckBox

    /**
     * Trigger-key checkboxes use SettingsCheckListener codes 8 to 11. The centre key's row is
     * hidden on one device model.
     */
    lateinit var chkLeftTriggerKey: CheckBox
    lateinit var chkRightTriggerKey: CheckBox
    lateinit var chkCenterTriggerKey: CheckBox
    lateinit var chkPistolTriggerKey: CheckBox

    /**
     * Area labels hold formatArea strings, and the illumination and aimer labels hold raw seek bar
     * progress. edActionMode shows the name of the current mode.
     */
    lateinit var txtPortraitArea: TextView
    lateinit var txtLandscapeArea: TextView
    lateinit var txtRealTimeArea: TextView
    lateinit var txtReaderArea: TextView
    lateinit var txtReaderRealTimeArea: TextView
    lateinit var txtReaderIllumination: TextView
    lateinit var txtReaderAimer: TextView
    lateinit var txtPicPath: TextView
    lateinit var edActionMode: EditText

    /**
     * Container rows whose visibility follows device capabilities or checkbox state. Hiding a row
     * hides every control inside it.
     */
    lateinit var layoutTurnOnLight: LinearLayout
    lateinit var layoutCustomFunc: LinearLayout
    lateinit var layoutReaderCamera: LinearLayout
    lateinit var layoutReaderFillLight: LinearLayout
    lateinit var layoutImageSize: LinearLayout
    lateinit var layoutCentralArea: LinearLayout
    lateinit var layoutCentralAreaPortrait: LinearLayout
    lateinit var layoutCentralAreaLandscape: LinearLayout
    lateinit var layoutCentralAreaRealTime: LinearLayout
    lateinit var layoutCentralAreaReader: LinearLayout
    lateinit var layoutCentralAreaReaderRealTime: LinearLayout
    lateinit var layoutCenterTriggerKey: LinearLayout

    /**
     * Holds three image-size choices; hidden entirely when appInfo.deviceModel is 2.
     */
    lateinit var rgImageSize: RadioGroup
    @JvmField var realTimeMode = false
    @JvmField var readerCameraMode = false

    /**
     * The back key behaves exactly like tapping Back, because it invokes that button's click
     * listener directly.
     */
    override fun handleBackKey() {
        btnBack.callOnClick()
    }

    /**
     * The trigger behaves the same as tapping Back.
     */
    override fun onTriggerPressed() {
        btnBack.callOnClick()
    }

    /**
     * Decides which camera-related rows are visible. Traced cases: with both cameras, the reader
     * camera row shows and the fill-light row follows the checkbox; with only the reader camera,
     * the reader camera row hides but fill light shows; with only the normal camera, both reader
     * rows hide; with neither camera, every row here hides.
     */
    fun updateCameraViews() {
        val appInfo = this.appInfo
        // The fill-light row depends on the reader camera mode checkbox only when a choice between
        // the two cameras exists.
        if (appInfo.hasCamera && appInfo.hasReaderCamera) {
            layoutReaderCamera.visibility = View.VISIBLE
            if (chkReaderCameraMode.isChecked) layoutReaderFillLight.visibility = View.VISIBLE
            else layoutReaderFillLight.visibility = View.GONE
        } else {
            layoutReaderCamera.visibility = View.GONE
        }

        if (appInfo.hasCamera) {
            layoutCentralAreaPortrait.visibility = View.VISIBLE
            layoutCentralAreaLandscape.visibility = View.VISIBLE
            layoutCentralAreaRealTime.visibility = View.VISIBLE
        } else {
            layoutCentralAreaPortrait.visibility = View.GONE
            layoutCentralAreaLandscape.visibility = View.GONE
            layoutCentralAreaRealTime.visibility = View.GONE
        }

        // This block must run after the first one, because it reads the visibility of
        // layoutReaderCamera set there. When that row is gone, the reader camera is the only
        // camera, so fill light is shown regardless of the checkbox.
        if (appInfo.hasReaderCamera) {
            layoutCentralAreaReader.visibility = View.VISIBLE
            layoutCentralAreaReaderRealTime.visibility = View.VISIBLE
            if (layoutReaderCamera.visibility == View.GONE) layoutReaderFillLight.visibility = View.VISIBLE
        } else {
            layoutCentralAreaReader.visibility = View.GONE
            layoutCentralAreaReaderRealTime.visibility = View.GONE
            // Without a reader camera, fill light is hidden even when the first block showed it.
            layoutReaderFillLight.visibility = View.GONE
        }
    }

    /**
     * isRealTimeMode takes priority over resultMode. For example, real time on with resultMode 2
     * still shows the real-time text; any resultMode other than 2, including 1, shows barcode
     * mode.
     */
    fun updateActionModeText() {
        val appInfo = this.appInfo
        when {
            appInfo.isRealTimeMode -> edActionMode.setText(getString(R.string.strRealTimeMode))
            appInfo.resultMode == 2 -> edActionMode.setText(getString(R.string.strQrOcrMode))
            else -> edActionMode.setText(getString(R.string.strBarcodeMode))
        }
    }

    /**
     * Reads progress after SeekBar has clamped it to its range, so the labels show the value the
     * bar actually holds rather than the raw value from appInfo.
     */
    fun updateReaderIlluminationTexts() {
        txtReaderIllumination.text = seekBarReaderIllumination.progress.toString()
        txtReaderAimer.text = seekBarReaderAimer.progress.toString()
    }

    /**
     * Rebuilds all five area labels from current progress. For example, width 80 and height 60
     * produce "80% x 60%". Groups that are hidden are updated too.
     */
    fun updateAreaTexts() {
        txtPortraitArea.text = formatArea(seekBarPortraitWidth.progress, seekBarPortraitHeight.progress)
        txtLandscapeArea.text = formatArea(seekBarLandscapeWidth.progress, seekBarLandscapeHeight.progress)
        txtRealTimeArea.text = formatArea(seekBarRealTimeWidth.progress, seekBarRealTimeHeight.progress)
        txtReaderArea.text = formatArea(seekBarReaderWidth.progress, seekBarReaderHeight.progress)
        txtReaderRealTimeArea.text = formatArea(seekBarReaderRealTimeWidth.progress, seekBarReaderRealTimeHeight.progress)
    }

    /**
     * Handles two request codes. Any other code, any result other than RESULT_OK, or a missing
     * Intent leaves the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val appInfo = this.appInfo
        when {
            // Request 11 returns an "index" extra that selects the action mode.
            requestCode == 11 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing extra defaults to 0. Index 0 turns real time off with resultMode
                    // 2, which shows QR/OCR mode. Index 1 turns it on with resultMode 1. Any other
                    // index leaves appInfo unchanged, but the text is still refreshed and the data
                    // still saved.
                    when (data.getIntExtra("index", 0)) {
                        0 -> {
                            appInfo.isRealTimeMode = false
                            appInfo.resultMode = 2
                        }
                        1 -> {
                            appInfo.isRealTimeMode = true
                            appInfo.resultMode = 1
                        }
                    }
                    updateActionModeText()
                    // appInfo.saveData runs after every OK result for this request, including the
                    // index values that change nothing.
                    appInfo.saveData(this)
                }
            }
            // Request 13 returns a "limitKind" from 1 to 5, naming which area group to reload. A
            // missing extra defaults to -1, which matches no branch.
            requestCode == 13 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    when (data.getIntExtra("limitKind", -1)) {
                        1 -> {
                            // Reloaded from appInfo, not from the Intent, so the bars show
                            // whatever appInfo holds when the result arrives. Setting progress
                            // here can fire that bar's change listener, because the listener is
                            // already attached.
                            seekBarPortraitWidth.progress = (appInfo.limitAreaWidthForPortrait * 100).toInt()
                            seekBarPortraitHeight.progress = (appInfo.limitAreaHeightForPortrait * 100).toInt()
                        }
                        2 -> {
                            seekBarLandscapeWidth.progress = (appInfo.limitAreaWidthForLandscape * 100).toInt()
                            seekBarLandscapeHeight.progress = (appInfo.limitAreaHeightForLandscape * 100).toInt()
                        }
                        3 -> {
                            seekBarRealTimeWidth.progress = (appInfo.limitAreaWidthForRealTime * 100).toInt()
                            seekBarRealTimeHeight.progress = (appInfo.limitAreaHeightForRealTime * 100).toInt()
                        }
                        4 -> {
                            seekBarReaderWidth.progress = (appInfo.limitAreaWidthForReaderCamera * 100).toInt()
                            seekBarReaderHeight.progress = (appInfo.limitAreaHeightForReaderCamera * 100).toInt()
                        }
                        5 -> {
                            seekBarReaderRealTimeWidth.progress = (appInfo.limitAreaWidthForReaderCameraRealTime * 100).toInt()
                            seekBarReaderRealTimeHeight.progress = (appInfo.limitAreaHeightForReaderCameraRealTime * 100).toInt()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters here: bind views, load state from appInfo, attach listeners, then compute
     * visibility. Attaching a listener before its value is loaded would fire it during setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings)

        val appInfo = this.appInfo
        // Copied once here; later changes to appInfo do not update these fields.
        realTimeMode = appInfo.isRealTimeMode
        readerCameraMode = appInfo.isReaderCameraMode

        // The title is the shared app title with a fixed version suffix appended.
        findViewById<TextView>(R.id.txtTitle).text = AppPaths.TITLE + "   Ver. 0.1.1"

        btnBack = findViewById(R.id.btnBack)
        // Code 10 here belongs to SettingsClickListener's own numbering, which is separate from
        // SettingsSeekBarListener's code 10 below.
        btnBack.setOnClickListener(SettingsClickListener(this, 10))

        findViewById<Button>(R.id.btnHelp).setOnClickListener(SettingsClickListener(this, 2))

        edActionMode = findViewById(R.id.edActionMode)
        // The key listener is cleared, and touches go to ChoiceDialogTouchListener, so the mode is
        // changed through that listener rather than by typing.
        edActionMode.setOnKeyListener(null)
        edActionMode.setOnTouchListener(ChoiceDialogTouchListener(this))

        findViewById<Button>(R.id.btnShowCode2D).setOnClickListener(SettingsClickListener(this, 14))

        layoutReaderCamera = findViewById(R.id.layReaderCamera)
        chkReaderCameraMode = findViewById(R.id.chkReaderCameraMode)
        chkCentralAreaOnly = findViewById(R.id.chkCentralAreaOnly)

        layoutTurnOnLight = findViewById(R.id.layTurnOnLight)
        chkTurnOnLight = findViewById(R.id.chkTurnOnLight)

        layoutImageSize = findViewById(R.id.layImageSize)
        rgImageSize = findViewById(R.id.rgImageSize)

        layoutCustomFunc = findViewById(R.id.layCustomFunc)
        chkCustomFunc = findViewById(R.id.chkCustomFunc)

        chkSoundEffect = findViewById(R.id.chkOutputSound)
        chkVibrationEffect = findViewById(R.id.chkVibration)
        chkAskBeforeExiting = findViewById(R.id.chkAskBeforeCancel)
        chkKeyEventMode = findViewById(R.id.chkKeyEventMode)

        // With no customFunc, its row is hidden and the checkbox keeps its layout default rather
        // than appInfo.isUseCustomFunc.
        if (appInfo.customFunc != null) chkCustomFunc.isChecked = appInfo.isUseCustomFunc
        else layoutCustomFunc.visibility = View.GONE

        // Set before SettingsCheckListener is attached further down, so loading these values does
        // not trigger change handling.
        chkReaderCameraMode.isChecked = appInfo.isReaderCameraMode
        chkCentralAreaOnly.isChecked = appInfo.isUseLimitArea
        chkKeyEventMode.isChecked = appInfo.isKeyEventMode

        chkTurnOnLight.isChecked = appInfo.isTurnOnLightAtStartup
        chkSoundEffect.isChecked = appInfo.isSoundEffect
        chkVibrationEffect.isChecked = appInfo.isVibrationEffect
        chkAskBeforeExiting.isChecked = appInfo.isAskBeforeExiting

        // deviceModel 2 hides the image-size row and never attaches ImageSizeListener.
        if (appInfo.deviceModel == 2) {
            layoutImageSize.visibility = View.GONE
        } else {
            when {
                // imageSizeMode 0 and 1 map to their own buttons; any other value, including a
                // negative one, selects the third.
                appInfo.imageSizeMode == 0 -> rgImageSize.check(R.id.chkImageSize0)
                appInfo.imageSizeMode == 1 -> rgImageSize.check(R.id.chkImageSize1)
                else -> rgImageSize.check(R.id.chkImageSize2)
            }
            // Attached after check(), so the initial selection does not reach ImageSizeListener.
            rgImageSize.setOnCheckedChangeListener(ImageSizeListener(this))
        }

        layoutCentralArea = findViewById(R.id.layCentralArea)

        layoutCentralAreaPortrait = findViewById(R.id.layCentralAreaPortrait)
        btnCentralAreaPortraitSetup = findViewById(R.id.btnCentralAreaPortraitSetup)
        txtPortraitArea = findViewById(R.id.txtPortraitArea)
        seekBarPortraitWidth = findViewById(R.id.seekPortraitWidth)
        seekBarPortraitHeight = findViewById(R.id.seekPortraitHeight)
        btnPortraitWidthReduce = findViewById(R.id.btnPortraitWidthReduce)
        btnPortraitWidthIncrease = findViewById(R.id.btnPortraitWidthIncrease)
        btnPortraitHeightReduce = findViewById(R.id.btnPortraitHeightReduce)
        btnPortraitHeightIncrease = findViewById(R.id.btnPortraitHeightIncrease)

        layoutCentralAreaLandscape = findViewById(R.id.layCentralAreaLandscape)
        btnCentralAreaLandscapeSetup = findViewById(R.id.btnCentralAreaLandscapeSetup)
        txtLandscapeArea = findViewById(R.id.txtLandscapeArea)
        seekBarLandscapeWidth = findViewById(R.id.seekLandscapeWidth)
        seekBarLandscapeHeight = findViewById(R.id.seekLandscapeHeight)
        btnLandscapeWidthReduce = findViewById(R.id.btnLandscapeWidthReduce)
        btnLandscapeWidthIncrease = findViewById(R.id.btnLandscapeWidthIncrease)
        btnLandscapeHeightReduce = findViewById(R.id.btnLandscapeHeightReduce)
        btnLandscapeHeightIncrease = findViewById(R.id.btnLandscapeHeightIncrease)

        layoutCentralAreaRealTime = findViewById(R.id.layCentralAreaRealTime)
        btnCentralAreaRealTimeSetup = findViewById(R.id.btnCentralAreaRealTimeSetup)
        txtRealTimeArea = findViewById(R.id.txtRealTimeArea)
        seekBarRealTimeWidth = findViewById(R.id.seekRealTimeWidth)
        seekBarRealTimeHeight = findViewById(R.id.seekRealTimeHeight)
        btnRealTimeWidthReduce = findViewById(R.id.btnRealTimeWidthReduce)
        btnRealTimeWidthIncrease = findViewById(R.id.btnRealTimeWidthIncrease)
        btnRealTimeHeightReduce = findViewById(R.id.btnRealTimeHeightReduce)
        btnRealTimeHeightIncrease = findViewById(R.id.btnRealTimeHeightIncrease)

        layoutCentralAreaReader = findViewById(R.id.layCentralAreaReader)
        btnCentralAreaReaderSetup = findViewById(R.id.btnCentralAreaReaderSetup)
        txtReaderArea = findViewById(R.id.txtReaderArea)
        seekBarReaderWidth = findViewById(R.id.seekReaderWidth)
        seekBarReaderHeight = findViewById(R.id.seekReaderHeight)
        btnReaderWidthReduce = findViewById(R.id.btnReaderWidthReduce)
        btnReaderWidthIncrease = findViewById(R.id.btnReaderWidthIncrease)
        btnReaderHeightReduce = findViewById(R.id.btnReaderHeightReduce)
        btnReaderHeightIncrease = findViewById(R.id.btnReaderHeightIncrease)

        layoutCentralAreaReaderRealTime = findViewById(R.id.layCentralAreaReaderRealTime)
        btnCentralAreaReaderRealTimeSetup = findViewById(R.id.btnCentralAreaReaderRealTimeSetup)
        txtReaderRealTimeArea = findViewById(R.id.txtReaderRealTimeArea)
        seekBarReaderRealTimeWidth = findViewById(R.id.seekReaderRealTimeWidth)
        seekBarReaderRealTimeHeight = findViewById(R.id.seekReaderRealTimeHeight)
        btnReaderRealTimeWidthReduce = findViewById(R.id.btnReaderRealTimeWidthReduce)
        btnReaderRealTimeWidthIncrease = findViewById(R.id.btnReaderRealTimeWidthIncrease)
        btnReaderRealTimeHeightReduce = findViewById(R.id.btnReaderRealTimeHeightReduce)
        btnReaderRealTimeHeightIncrease = findViewById(R.id.btnReaderRealTimeHeightIncrease)

        // Limit area sizes are fractions; the seek bars work in percent.
        seekBarPortraitWidth.min = (appInfo.minLimitAreaWidthForPortrait * 100).toInt()
        // toInt drops any fractional percent, so a max of 0.955 becomes 95. SeekBar.min requires
        // API level 26 or later.
        seekBarPortraitWidth.max = (appInfo.maxLimitAreaWidthForPortrait * 100).toInt()
        seekBarPortraitHeight.min = (appInfo.minLimitAreaHeightForPortrait * 100).toInt()
        seekBarPortraitHeight.max = (appInfo.maxLimitAreaHeightForPortrait * 100).toInt()
        seekBarLandscapeWidth.min = (appInfo.minLimitAreaWidthForLandscape * 100).toInt()
        seekBarLandscapeWidth.max = (appInfo.maxLimitAreaWidthForLandscape * 100).toInt()
        seekBarLandscapeHeight.min = (appInfo.minLimitAreaHeightForLandscape * 100).toInt()
        seekBarLandscapeHeight.max = (appInfo.maxLimitAreaHeightForLandscape * 100).toInt()
        seekBarRealTimeWidth.min = (appInfo.minLimitAreaWidthForRealTime * 100).toInt()
        seekBarRealTimeWidth.max = (appInfo.maxLimitAreaWidthForRealTime * 100).toInt()
        seekBarRealTimeHeight.min = (appInfo.minLimitAreaHeightForRealTime * 100).toInt()
        seekBarRealTimeHeight.max = (appInfo.maxLimitAreaHeightForRealTime * 100).toInt()

        seekBarReaderWidth.min = (appInfo.minLimitAreaWidthForReaderCamera * 100).toInt()
        seekBarReaderWidth.max = (appInfo.maxLimitAreaWidthForReaderCamera * 100).toInt()
        seekBarReaderHeight.min = (appInfo.minLimitAreaHeightForReaderCamera * 100).toInt()
        seekBarReaderHeight.max = (appInfo.maxLimitAreaHeightForReaderCamera * 100).toInt()
        seekBarReaderRealTimeWidth.min = (appInfo.minLimitAreaWidthForReaderCameraRealTime * 100).toInt()
        seekBarReaderRealTimeWidth.max = (appInfo.maxLimitAreaWidthForReaderCameraRealTime * 100).toInt()
        seekBarReaderRealTimeHeight.min = (appInfo.minLimitAreaHeightForReaderCameraRealTime * 100).toInt()
        seekBarReaderRealTimeHeight.max = (appInfo.maxLimitAreaHeightForReaderCameraRealTime * 100).toInt()

        // SeekBar clamps progress into its min..max range. For example, a stored 0.2 with a
        // minimum of 0.3 is shown as 30, and appInfo is not updated.
        seekBarPortraitWidth.progress = (appInfo.limitAreaWidthForPortrait * 100).toInt()
        seekBarPortraitHeight.progress = (appInfo.limitAreaHeightForPortrait * 100).toInt()
        seekBarLandscapeWidth.progress = (appInfo.limitAreaWidthForLandscape * 100).toInt()
        seekBarLandscapeHeight.progress = (appInfo.limitAreaHeightForLandscape * 100).toInt()
        seekBarRealTimeWidth.progress = (appInfo.limitAreaWidthForRealTime * 100).toInt()
        seekBarRealTimeHeight.progress = (appInfo.limitAreaHeightForRealTime * 100).toInt()
        seekBarReaderWidth.progress = (appInfo.limitAreaWidthForReaderCamera * 100).toInt()
        seekBarReaderHeight.progress = (appInfo.limitAreaHeightForReaderCamera * 100).toInt()
        seekBarReaderRealTimeWidth.progress = (appInfo.limitAreaWidthForReaderCameraRealTime * 100).toInt()
        seekBarReaderRealTimeHeight.progress = (appInfo.limitAreaHeightForReaderCameraRealTime * 100).toInt()

        // Labels are built directly here because no seek bar listener is attached yet to do it.
        updateAreaTexts()

        // The whole scan-area block is shown only while "central area only" is checked.
        if (chkCentralAreaOnly.isChecked) layoutCentralArea.visibility = View.VISIBLE
        else layoutCentralArea.visibility = View.GONE

        // Listeners are attached only after progress is set. In this file SettingsClickListener
        // codes run 0 to 29, SettingsSeekBarListener codes 0 to 11 and SettingsCheckListener codes
        // 0 to 13, each without repeats and not ordered by control, so a new control needs an
        // unused code in its own listener class.
        seekBarPortraitWidth.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 10))
        seekBarPortraitHeight.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 11))
        btnPortraitWidthReduce.setOnClickListener(SettingsClickListener(this, 20))
        btnPortraitWidthIncrease.setOnClickListener(SettingsClickListener(this, 21))
        btnPortraitHeightReduce.setOnClickListener(SettingsClickListener(this, 22))
        btnPortraitHeightIncrease.setOnClickListener(SettingsClickListener(this, 23))
        btnCentralAreaPortraitSetup.setOnClickListener(SettingsClickListener(this, 24))

        seekBarLandscapeWidth.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 0))
        seekBarLandscapeHeight.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 1))
        btnLandscapeWidthReduce.setOnClickListener(SettingsClickListener(this, 25))
        btnLandscapeWidthIncrease.setOnClickListener(SettingsClickListener(this, 18))
        btnLandscapeHeightReduce.setOnClickListener(SettingsClickListener(this, 19))
        btnLandscapeHeightIncrease.setOnClickListener(SettingsClickListener(this, 26))
        btnCentralAreaLandscapeSetup.setOnClickListener(SettingsClickListener(this, 27))

        seekBarRealTimeWidth.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 2))
        seekBarRealTimeHeight.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 3))
        btnRealTimeWidthReduce.setOnClickListener(SettingsClickListener(this, 28))
        btnRealTimeWidthIncrease.setOnClickListener(SettingsClickListener(this, 29))
        // The real-time height step buttons use SeekBarStepClickListener with codes 0 and 1
        // instead of SettingsClickListener.
        btnRealTimeHeightReduce.setOnClickListener(SeekBarStepClickListener(this, 0))
        btnRealTimeHeightIncrease.setOnClickListener(SeekBarStepClickListener(this, 1))
        btnCentralAreaRealTimeSetup.setOnClickListener(SettingsClickListener(this, 0))

        seekBarReaderWidth.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 4))
        seekBarReaderHeight.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 5))
        btnReaderWidthReduce.setOnClickListener(SettingsClickListener(this, 1))
        btnReaderWidthIncrease.setOnClickListener(SettingsClickListener(this, 3))
        btnReaderHeightReduce.setOnClickListener(SettingsClickListener(this, 4))
        btnReaderHeightIncrease.setOnClickListener(SettingsClickListener(this, 5))
        btnCentralAreaReaderSetup.setOnClickListener(SettingsClickListener(this, 6))

        seekBarReaderRealTimeWidth.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 6))
        seekBarReaderRealTimeHeight.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 7))
        btnReaderRealTimeWidthReduce.setOnClickListener(SettingsClickListener(this, 7))
        btnReaderRealTimeWidthIncrease.setOnClickListener(SettingsClickListener(this, 8))
        btnReaderRealTimeHeightReduce.setOnClickListener(SettingsClickListener(this, 9))
        btnReaderRealTimeHeightIncrease.setOnClickListener(SettingsClickListener(this, 11))
        btnCentralAreaReaderRealTimeSetup.setOnClickListener(SettingsClickListener(this, 12))

        layoutReaderFillLight = findViewById(R.id.layReaderFillLight)
        txtReaderIllumination = findViewById(R.id.txtReaderIllumination)
        seekBarReaderIllumination = findViewById(R.id.seekReaderIllumination)
        btnReaderIlluminationReduce = findViewById(R.id.btnReaderIlluminationReduce)
        btnReaderIlluminationIncrease = findViewById(R.id.btnReaderIlluminationIncrease)

        txtReaderAimer = findViewById(R.id.txtReaderAimer)
        seekBarReaderAimer = findViewById(R.id.seekReaderAimer)
        btnReaderAimerReduce = findViewById(R.id.btnReaderAimerReduce)
        btnReaderAimerIncrease = findViewById(R.id.btnReaderAimerIncrease)

        // These ranges are fixed here, unlike the area ranges, which come from appInfo.
        seekBarReaderIllumination.min = 0
        seekBarReaderIllumination.max = 10
        seekBarReaderAimer.min = 1
        seekBarReaderAimer.max = 21
        // Out-of-range stored values are clamped. For example, an aimer value of 0 shows as 1.
        seekBarReaderIllumination.progress = appInfo.readerIllumination
        seekBarReaderAimer.progress = appInfo.readerAimer

        // Run after progress is set, so the labels match the clamped values.
        updateReaderIlluminationTexts()

        seekBarReaderIllumination.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 8))
        seekBarReaderAimer.setOnSeekBarChangeListener(SettingsSeekBarListener(this, 9))
        btnReaderIlluminationReduce.setOnClickListener(SettingsClickListener(this, 13))
        btnReaderIlluminationIncrease.setOnClickListener(SettingsClickListener(this, 15))
        btnReaderAimerReduce.setOnClickListener(SettingsClickListener(this, 16))
        btnReaderAimerIncrease.setOnClickListener(SettingsClickListener(this, 17))

        // Check listeners are attached only after every checkbox above has its stored value.
        chkReaderCameraMode.setOnCheckedChangeListener(SettingsCheckListener(this, 0))
        chkCentralAreaOnly.setOnCheckedChangeListener(SettingsCheckListener(this, 1))
        chkTurnOnLight.setOnCheckedChangeListener(SettingsCheckListener(this, 2))

        chkKeyEventMode.setOnCheckedChangeListener(SettingsCheckListener(this, 3))
        chkCustomFunc.setOnCheckedChangeListener(SettingsCheckListener(this, 4))
        chkSoundEffect.setOnCheckedChangeListener(SettingsCheckListener(this, 5))
        chkVibrationEffect.setOnCheckedChangeListener(SettingsCheckListener(this, 6))
        chkAskBeforeExiting.setOnCheckedChangeListener(SettingsCheckListener(this, 7))

        layoutCenterTriggerKey = findViewById(R.id.layCenterTriggerKey)
        chkLeftTriggerKey = findViewById(R.id.chkLeftTrigger)
        chkRightTriggerKey = findViewById(R.id.chkRightTrigger)
        chkCenterTriggerKey = findViewById(R.id.chkCenterTrigger)
        chkPistolTriggerKey = findViewById(R.id.chkPistolTrigger)

        chkLeftTriggerKey.isChecked = appInfo.isUseLeftTriggerKey
        chkRightTriggerKey.isChecked = appInfo.isUseRightTriggerKey
        chkCenterTriggerKey.isChecked = appInfo.isUseCenterTriggerKey
        chkPistolTriggerKey.isChecked = appInfo.isUsePistolTriggerKey

        chkLeftTriggerKey.setOnCheckedChangeListener(SettingsCheckListener(this, 8))
        chkRightTriggerKey.setOnCheckedChangeListener(SettingsCheckListener(this, 9))
        chkCenterTriggerKey.setOnCheckedChangeListener(SettingsCheckListener(this, 10))
        chkPistolTriggerKey.setOnCheckedChangeListener(SettingsCheckListener(this, 11))

        // deviceModel 1 hides the centre trigger row. Its checkbox is still loaded and listened
        // to.
        if (appInfo.deviceModel == 1) {
            layoutCenterTriggerKey.visibility = View.GONE
        } else {
            layoutCenterTriggerKey.visibility = View.VISIBLE
        }

        chkFingerGesture = findViewById(R.id.chkFingerGesture)
        chkFingerGesture.isChecked = appInfo.isFingerGestureForLimitArea
        chkFingerGesture.setOnCheckedChangeListener(SettingsCheckListener(this, 12))

        chkSavePic = findViewById(R.id.chkSavePic)
        txtPicPath = findViewById(R.id.txtPicPath)
        // A trailing slash is appended to the picture directory before the string is passed to
        // PathUtils.replace.
        txtPicPath.text = PathUtils.replace("${AppPaths.pictureDir}/", "//", "/")
        chkSavePic.isChecked = appInfo.isSavePicture
        chkSavePic.setOnCheckedChangeListener(SettingsCheckListener(this, 13))

        // Without a torch, the startup-light option is hidden and disabled. Its checkbox still
        // holds the value loaded from appInfo.
        if (!appInfo.isCameraHasTorch) {
            layoutTurnOnLight.visibility = View.GONE
            chkTurnOnLight.isEnabled = false
            chkTurnOnLight.visibility = View.GONE
        }

        // Run last because both methods read views bound throughout onCreate, and
        // updateCameraViews reads the reader camera mode checkbox after it has been loaded.
        updateActionModeText()
        updateCameraViews()
    }

    companion object {
        @JvmStatic
        fun formatArea(width: Int, height: Int): String {
            return "$width% x $height%"
        }
    }
}
