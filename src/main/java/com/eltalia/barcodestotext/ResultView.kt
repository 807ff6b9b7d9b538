/*
 * Draws the overlay above the camera preview. When the limit area is enabled, it draws a centred
 * rectangle sized by the appInfo fractions; outside reader camera mode it first dims the whole
 * view and then erases the rectangle so the preview shows through. It also outlines each result's
 * bounds in green and draws a focus marker at the point passed to setFocus. Touches reach a pinch
 * detector only when finger gestures for the limit area are enabled.
 */
package com.eltalia.barcodestotext

import app.camera3.ZoomGestureListener
import app.scan.image.BoundedText
import app.base.DebugFlags
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.eltalia.barcodestotext.common.AppInfo
import java.util.ArrayList

class ResultView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * Bounds are drawn as given, so they must already be in this view's coordinates.
     */
    var results: ArrayList<BoundedText>? = null
    /** Off while the camera is unbound or another screen is open; the camera code keeps it. */
    @JvmField var active = true
    private var showFocus = false

    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this, context))
    private val appInfo = DebugFlags.getInstance() as AppInfo
    private var focusX = 0f
    private var focusY = 0f

    private var resultPaint: Paint =
        Paint().apply {
            this.color = Color.GREEN
            this.strokeWidth = 5f
            this.style = Paint.Style.STROKE
        }

    private val limitPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.YELLOW
            this.strokeWidth = 8f
            this.style = Paint.Style.STROKE
        }

    private val dimPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.parseColor("#99000000") }

    /**
     * CLEAR erases pixels inside the rectangle, including the dim layer just painted, which leaves
     * the inner area transparent.
     */
    private val clearPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = this@ResultView.getResources().getColor(android.R.color.transparent, null)
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

    /**
     * Decoded once and scaled to a quarter size; the full-size decode is recycled after the copy
     * is made.
     */
    private val bmpFocus =
        with(BitmapFactory.decodeResource(resources, R.drawable.ic_barcode_focus)) {
            val matrix = Matrix()
            matrix.postScale(0.25f, 0.25f) // Ölçeklendirme (%25)

            Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true).also {
                this.recycle()
            }
        }

    /**
     * Offsets by half the marker size so that it is centred on the touch. Example: an 80-pixel
     * marker touched at (300, 500) is drawn at (260, 460). invalidate is not called here.
     */
    fun setFocus(x: Float, y: Float) {
        // Dokunduğu alanda bitmap'ı ortalamak için koordinatları ayarla
        focusX = x - bmpFocus.width / 2f
        focusY = y - bmpFocus.height / 2f
        showFocus = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sanal çerçeve çizimi (sınır dışı gölgeleme ve referans çerçeve)
        if (appInfo.isUseLimitArea && (width != 0 || height != 0)) {
            val viewWidth = width
            val viewHeight = height

            // Example: a 1000×2000 view with fractions 0.8 and 0.3 gives an 800×600 rectangle at
            // left 100, top 700.
            val limitWidth: Int = (viewWidth * appInfo.limitAreaWidth).toInt()
            val limitHeight: Int = (viewHeight * appInfo.limitAreaHeight).toInt()

            val left = (viewWidth - limitWidth) / 2
            var top = (viewHeight - limitHeight) / 2

            // --- 1. Dış Alanı Gölgeleme ---
            if (!appInfo.isReaderCameraMode) {
                if (appInfo.isRealTimeMode) {
                    // The offset moves only the rectangle; the dimming still covers the whole
                    // view.
                    top += appInfo.limitAreaOffsetY_RealTime.toInt()
                }

                canvas.drawRect(
                    RectF(
                        0f,
                        0f,
                        viewWidth.toFloat(),
                        viewHeight.toFloat(),
                    ),
                    dimPaint,
                )
            }

            // --- 2. Şeffaf İç Alan ---
            // İç alanı şeffaf yaparak altındaki kamera görüntüsünün görünmesini sağla
            val clearRect =
                RectF(
                    left.toFloat(),
                    top.toFloat(),
                    (left + limitWidth).toFloat(),
                    (top + limitHeight).toFloat(),
                )

            // In reader camera mode only the yellow outline is drawn, with no dimming or erasing.
            if (!appInfo.isReaderCameraMode)
                canvas.drawRect(clearRect, clearPaint)

            // --- 3. İç Alanı Çerçeve ile Çiz ---
            canvas.drawRect(clearRect, limitPaint)
        }

        // Sonucu ekrana bas
        if (results != null) {
        for (boundedText: BoundedText in results!!) {
            canvas.drawRect(boundedText.bounds, resultPaint)
        }
        }

        // --- Focus Bitmap Çizimi ---
        if (showFocus) {
            // Dokunulan alana focus bitmap çizimi
            canvas.drawBitmap(bmpFocus, focusX, focusY, null)
        }
    }

    /**
     * When enabled, the view claims the entire gesture stream; otherwise it returns false so that
     * touches pass through.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (appInfo.isFingerGestureForLimitArea && appInfo.isUseLimitArea) {
            scaleDetector.onTouchEvent(event)
            return true
        } else {
            return false
        }
    }
}
