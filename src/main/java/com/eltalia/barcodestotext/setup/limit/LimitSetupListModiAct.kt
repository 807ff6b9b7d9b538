/*
 * Edits a limit area, meaning a name plus a width and height given as whole percentages, and
 * previews it as a yellow outline centred on a black bitmap. onCreate reads the kind and any
 * edit-mode values from the launching intent, then wires the buttons and seek bars to
 * LimitModiClickListener and LimitSeekBarListener, each tagged with an action code.
 * applyLimitRangesForKind picks the preview canvas size and the seek bar ranges from appInfo.
 * redrawPreview draws from widthPercent and heightPercent into a single reused bitmap, which
 * onDestroy recycles. Hardware trigger, back and direction keys are routed to the matching
 * buttons' click handlers.
 */
package com.eltalia.barcodestotext.setup.limit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.BaseActivity
import app.limit.LimitModiClickListener
import app.limit.LimitSeekBarListener
import app.barcode.setup.ActivityMessageHandler

class LimitSetupListModiAct : BaseActivity() {
    // ===== UI Components =====

    lateinit var btnBack: Button
    lateinit var txtTitle: TextView
    lateinit var txtInfo: TextView
    lateinit var edName: EditText
    lateinit var imgPreview: ImageView
    lateinit var seekBarWidth: SeekBar
    lateinit var seekBarHeight: SeekBar
    lateinit var btnHoriReduce: Button
    lateinit var btnHoriIncrease: Button
    lateinit var btnVertReduce: Button
    lateinit var btnVertIncrease: Button
    lateinit var txtWidthHeight: TextView

    @JvmField var isDirty: Boolean = false
    @JvmField var isEditMode: Boolean = false
    /**
     * Stays empty unless the activity was opened in edit mode with a limit_id extra.
     */
    var limitId: String = ""
    @JvmField var emptyText: String = ""
    @JvmField var widthPercent: Int = 0
    @JvmField var heightPercent: Int = 0
    var previewBitmap: Bitmap? = null
    var previewCanvas: Canvas? = null

    // Preview canvas dimensions
    var canvasWidth: Int = 720
    var canvasHeight: Int = 1280

    val backgroundPaint = Paint()
    val borderPaint = Paint()
    /**
     * Kind 1 is portrait; the same else branch handles any unknown kind.
     */
    @JvmField var limitKind: Int = 1

    // ===== Lifecycle =====

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.limit_setup_modi_layout)
        backgroundPaint.color = Color.BLACK
        borderPaint.color = Color.YELLOW
        borderPaint.strokeWidth = 16f
        borderPaint.style = Paint.Style.STROKE
        run {
            txtTitle = findViewById<TextView>(R.id.topTitle)
            txtInfo = findViewById<TextView>(R.id.txtInfo)
            txtInfo.text = ""
            txtWidthHeight = findViewById<TextView>(R.id.txtWidthHeight)
            txtWidthHeight.text = ""
            btnBack = findViewById<Button>(R.id.btnBack)
            // Action codes 0 to 5 tell the shared listener class which control fired: back, save,
            // then horizontal reduce and increase, then vertical reduce and increase.
            btnBack.setOnClickListener(LimitModiClickListener(this, 0))
            val btnSave = findViewById<Button>(R.id.btnSave)
            btnSave.setOnClickListener(LimitModiClickListener(this, 1))
            edName = findViewById<EditText>(R.id.edName)
            imgPreview = findViewById<ImageView>(R.id.imgPreview)
            seekBarWidth = findViewById<SeekBar>(R.id.seekBarWidth)
            seekBarHeight = findViewById<SeekBar>(R.id.seekBarHeight)
            btnHoriReduce = findViewById<Button>(R.id.btnHoriReduce)
            btnHoriIncrease = findViewById<Button>(R.id.btnHoriIncrease)
            btnVertReduce = findViewById<Button>(R.id.btnVertReduce)
            btnVertIncrease = findViewById<Button>(R.id.btnVertIncrease)
            // Seek bar listener code 0 is width and code 1 is height.
            seekBarWidth.setOnSeekBarChangeListener(LimitSeekBarListener(this, 0))
            seekBarHeight.setOnSeekBarChangeListener(LimitSeekBarListener(this, 1))
            btnHoriReduce.setOnClickListener(LimitModiClickListener(this, 2))
            btnHoriIncrease.setOnClickListener(LimitModiClickListener(this, 3))
            btnVertReduce.setOnClickListener(LimitModiClickListener(this, 4))
            btnVertIncrease.setOnClickListener(LimitModiClickListener(this, 5))
            handler = ActivityMessageHandler(this, Looper.getMainLooper(), 2)

            var name = ""
            var retrievedLimitWidth = 0
            var retrievedLimitHeight = 0

            try {
                limitKind = getIntent().getIntExtra("limitKind", 1)
                isEditMode = getIntent().getBooleanExtra("edit_mode", false)
                if (isEditMode) {
                    limitId = getIntent().getStringExtra("limit_id") ?: ""
                    val extraName = getIntent().getStringExtra("limit_name")
                    if (extraName != null) name = extraName
                    // The fallbacks of 60 and 10 apply only when an edit-mode intent lacks these
                    // extras.
                    retrievedLimitWidth = getIntent().getIntExtra("limit_width", 60)
                    retrievedLimitHeight = getIntent().getIntExtra("limit_height", 10)
                }
            } catch (e: Exception) {
                // If reading the extras fails, the kind falls back to portrait, while any fields
                // already read keep their values.
                limitKind = 1
            }

            // This must run before the edit-mode setProgress calls. It sets min and max for the
            // kind, and SeekBar clamps progress to that range. It also writes the kind's stored
            // defaults, which edit mode then overwrites with the saved values.
            applyLimitRangesForKind()


            if (isEditMode) {
                txtTitle.setText(R.string.limit_edit)

                edName.setText(name)
                seekBarWidth.setProgress(retrievedLimitWidth)
                seekBarHeight.setProgress(retrievedLimitHeight)
            }
            edName.requestFocus()
        }
    }

    /**
     * The trigger and the back key both act as the back button, which uses listener code 0.
     */
    override fun onTriggerPressed() { btnBack.callOnClick() }
    override fun handleBackKey() { btnBack.callOnClick() }
    /**
     * Up and down change height and left and right change width, so the keys reuse the same click
     * paths as the on-screen buttons.
     */
    override fun onNavigateUpKey() { btnVertIncrease.callOnClick() }
    override fun onNavigateDown() { btnVertReduce.callOnClick() }
    override fun onNavigateLeft() { btnHoriReduce.callOnClick() }
    override fun onNavigateRight() { btnHoriIncrease.callOnClick() }

    override fun onDestroy() {

        try {
            // The isRecycled check avoids recycling twice, and any exception is swallowed so that
            // super.onDestroy still runs.
            if (previewBitmap != null && !previewBitmap!!.isRecycled()) {
                previewBitmap!!.recycle() // free buffer right away
            }
        } catch (ignore: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Locks on the activity instance so that two callers cannot draw on the shared bitmap and
     * canvas at the same time.
     */
    @Synchronized
    fun redrawPreview() {
        // The bitmap is created once, at the canvas size in effect at the first call, and reused
        // on every later redraw.
        if (previewBitmap == null) {
            previewBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
            previewCanvas = Canvas(previewBitmap!!)
        }

        val canvas = previewCanvas!!

        // Filling the whole canvas black wipes the previous frame's rectangle, because the same
        // bitmap is reused.
        canvas.drawRect(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat(), backgroundPaint)

        val width = canvasWidth
        val height = canvasHeight
        // Example: on a 720 by 1280 canvas, 60% width gives 432 px and 10% height gives 128 px.
        val limitWidth = (width * (widthPercent / 100f)).toInt()
        val limitHeight = (height * (heightPercent / 100f)).toInt()
        // Continuing the example, left is (720 - 432) / 2 = 144 and top is (1280 - 128) / 2 = 576,
        // so the rectangle spans 144..576 by 576..704.
        val left = (width - limitWidth) / 2
        val top = (height - limitHeight) / 2

        val limitRect = RectF(
            left.toFloat(),
            top.toFloat(),
            (left + limitWidth).toFloat(),
            (top + limitHeight).toFloat()
        )
        // With STROKE style and a width of 16, the outline straddles the rectangle's edge, so
        // about 8 px of it falls outside the rectangle.
        canvas.drawRect(limitRect, borderPaint)

        // The same bitmap object is set on the ImageView each time, so the view shows the latest
        // drawing.
        imgPreview.setImageBitmap(previewBitmap)
    }

    // ===== Range and Label Updates =====

    fun applyLimitRangesForKind() {
        // Each branch turns appInfo's fractional limits into seek bar percentages by multiplying
        // by 100 and truncating, so 0.6 becomes 60. The branches also set the label text for the
        // kind.
        when (limitKind) {
            2 -> {
                // Landscape swaps the canvas to 1280 by 720, so the preview's aspect ratio matches
                // the kind.
                canvasWidth = 1280
                canvasHeight = 720
                seekBarWidth.setMin((appInfo.minLimitAreaWidthForLandscape * 100).toInt())
                seekBarWidth.setMax((appInfo.maxLimitAreaWidthForLandscape * 100).toInt())
                seekBarHeight.setMin((appInfo.minLimitAreaHeightForLandscape * 100).toInt())
                seekBarHeight.setMax((appInfo.maxLimitAreaHeightForLandscape * 100).toInt())
                seekBarWidth.setProgress((appInfo.limitAreaWidthForLandscape * 100).toInt())
                seekBarHeight.setProgress((appInfo.limitAreaHeightForLandscape * 100).toInt())
                txtInfo.text = getString(R.string.lable_landscape_limit)
            }
            3 -> {
                // Kind 3 keeps the current canvas size rather than setting its own.
                seekBarWidth.setMin((appInfo.minLimitAreaWidthForRealTime * 100).toInt())
                seekBarWidth.setMax((appInfo.maxLimitAreaWidthForRealTime * 100).toInt())
                seekBarHeight.setMin((appInfo.minLimitAreaHeightForRealTime * 100).toInt())
                seekBarHeight.setMax((appInfo.maxLimitAreaHeightForRealTime * 100).toInt())
                seekBarWidth.setProgress((appInfo.limitAreaWidthForRealTime * 100).toInt())
                seekBarHeight.setProgress((appInfo.limitAreaHeightForRealTime * 100).toInt())
                txtInfo.text = getString(R.string.lable_real_time_limit)
            }
            4 -> {
                // Kinds 4 and 5 use a square 720 by 720 preview.
                canvasWidth = 720
                canvasHeight = 720
                seekBarWidth.setMin((appInfo.minLimitAreaWidthForReaderCamera * 100).toInt())
                seekBarWidth.setMax((appInfo.maxLimitAreaWidthForReaderCamera * 100).toInt())
                seekBarHeight.setMin((appInfo.minLimitAreaHeightForReaderCamera * 100).toInt())
                seekBarHeight.setMax((appInfo.maxLimitAreaHeightForReaderCamera * 100).toInt())
                seekBarWidth.setProgress((appInfo.limitAreaWidthForReaderCamera * 100).toInt())
                seekBarHeight.setProgress((appInfo.limitAreaHeightForReaderCamera * 100).toInt())
                txtInfo.text = getString(R.string.lable_reader_camera_limit)
            }
            5 -> {
                canvasWidth = 720
                canvasHeight = 720
                seekBarWidth.setMin((appInfo.minLimitAreaWidthForReaderCameraRealTime * 100).toInt())
                seekBarWidth.setMax((appInfo.maxLimitAreaWidthForReaderCameraRealTime * 100).toInt())
                seekBarHeight.setMin((appInfo.minLimitAreaHeightForReaderCameraRealTime * 100).toInt())
                seekBarHeight.setMax((appInfo.maxLimitAreaHeightForReaderCameraRealTime * 100).toInt())
                seekBarWidth.setProgress((appInfo.limitAreaWidthForReaderCameraRealTime * 100).toInt())
                seekBarHeight.setProgress((appInfo.limitAreaHeightForReaderCameraRealTime * 100).toInt())
                txtInfo.text = getString(R.string.lable_reader_camera_real_time_limit)
            }
            else -> {
                seekBarWidth.setMin((appInfo.minLimitAreaWidthForPortrait * 100).toInt())
                seekBarWidth.setMax((appInfo.maxLimitAreaWidthForPortrait * 100).toInt())
                seekBarHeight.setMin((appInfo.minLimitAreaHeightForPortrait * 100).toInt())
                seekBarHeight.setMax((appInfo.maxLimitAreaHeightForPortrait * 100).toInt())
                seekBarWidth.setProgress((appInfo.limitAreaWidthForPortrait * 100).toInt())
                seekBarHeight.setProgress((appInfo.limitAreaHeightForPortrait * 100).toInt())
                txtInfo.text = getString(R.string.lable_portrait_limit)
            }
        }
    }

    fun updateSizeLabel() {
        // Builds the label from the current percentages, so 60 and 10 show as "60% x 10%".
        txtWidthHeight.text = "${widthPercent}% x ${heightPercent}%"
    }

    companion object {

        // ===== Constants =====

        @JvmField val placeholderId: Int =
            0
    }

}
