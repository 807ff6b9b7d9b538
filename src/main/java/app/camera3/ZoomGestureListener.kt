/*
 * Resizes the limit area stored in the shared AppInfo while the user pinches, then redraws the
 * ResultView and saves. onScaleBegin records the starting spans. Each onScale compares how far the
 * X and Y spans moved since the last event and picks the axis that moved more. It scales that
 * dimension by the detector's span ratio and clamps it to the pinch bounds that
 * CameraActionRunnable sets for the locked orientation. The result is stored in the field for the
 * current reader, real-time or orientation mode, and only a stored change triggers a redraw and
 * save.
 */
package app.camera3

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ScaleGestureDetector
import app.base.DebugFlags
import com.eltalia.barcodestotext.ResultView
import com.eltalia.barcodestotext.common.AppInfo
import kotlin.math.abs

/** Resizes the limit area with a two-finger pinch, along the axis that moved most. */
internal class ZoomGestureListener(
    private val resultView: ResultView,
    private val context: Context
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Cast once at construction; a DebugFlags.instance that is not an AppInfo throws here.
     */
    private val appInfo = DebugFlags.instance as AppInfo
    private var lastSpanX = 0f
    private var lastSpanY = 0f

    /**
     * Seeding the last spans makes the first onScale measure movement from where the fingers
     * started; returning true lets the gesture proceed.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        lastSpanX = detector.currentSpanX
        lastSpanY = detector.currentSpanY
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val spanX = detector.currentSpanX
        val spanY = detector.currentSpanY
        val diffX = spanX - lastSpanX
        val diffY = spanY - lastSpanY
        lastSpanX = spanX
        lastSpanY = spanY
        // The comparison is strict, so equal movement on both axes counts as vertical; each event
        // adjusts exactly one dimension.
        val hasHorizontalMove = abs(diffX) > abs(diffY)
        val hasVerticalMove = !hasHorizontalMove
        var changed = false
        if (hasHorizontalMove) {
            // Values are worked in hundredths. For example, width 200 with spans 330 over 300
            // gives 200 * 100 * 1.1 = 22000, and the bounds are scaled by 100 the same way before
            // clamping.
            val base = appInfo.limitAreaWidth * 100
            // A previous span of 0 with a nonzero current span gives an infinite ratio, which the
            // clamp caps at max.
            val spanRatio = detector.currentSpanX / detector.previousSpanX
            var newValue = base * spanRatio
            val min = appInfo.cMinWidthLimitAreaForFingerGesture * 100
            val max = appInfo.cMaxWidthLimitAreaForFingerGesture * 100
            if (newValue <= min) newValue = min
            if (newValue >= max) newValue = max
            if (kotlin.math.abs(newValue - appInfo.limitAreaWidth) <= 100) {
                appInfo.limitAreaWidth = newValue / 100
                // The new width is kept per mode: the reader camera split by real-time, then
                // real-time, then landscape (either direction) or portrait. Each mode therefore
                // remembers its own size.
                if (appInfo.isReaderCameraMode) {
                    if (appInfo.isRealTimeMode) appInfo.limitAreaWidthForReaderCameraRealTime = appInfo.limitAreaWidth else appInfo.limitAreaWidthForReaderCamera = appInfo.limitAreaWidth
                } else {
                    if (appInfo.isRealTimeMode) appInfo.limitAreaWidthForRealTime = appInfo.limitAreaWidth
                    else {
                        if (appInfo.cOrientationForFingerGesture == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || appInfo.cOrientationForFingerGesture == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) appInfo.limitAreaWidthForLandscape = appInfo.limitAreaWidth
                        else appInfo.limitAreaWidthForPortrait = appInfo.limitAreaWidth
                    }
                }
                changed = true
            }
        }
        if (hasVerticalMove) {
            val base = appInfo.limitAreaHeight * 100
            val spanRatio = detector.currentSpanY / detector.previousSpanY
            var newValue = base * spanRatio
            val min = appInfo.cMinHeightLimitAreaForFingerGesture * 100
            val max = appInfo.cMaxHeightLimitAreaForFingerGesture * 100
            if (newValue <= min) newValue = min
            if (newValue >= max) newValue = max
            if (kotlin.math.abs(newValue - appInfo.limitAreaHeight) <= 100) {
                appInfo.limitAreaHeight = newValue / 100
                // Same routing as the width, applied to the height fields.
                if (appInfo.isReaderCameraMode) {
                    if (appInfo.isRealTimeMode) appInfo.limitAreaHeightForReaderCameraRealTime = appInfo.limitAreaHeight else appInfo.limitAreaHeightForReaderCamera = appInfo.limitAreaHeight
                } else {
                    if (appInfo.isRealTimeMode) appInfo.limitAreaHeightForRealTime = appInfo.limitAreaHeight
                    else {
                        if (appInfo.cOrientationForFingerGesture == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || appInfo.cOrientationForFingerGesture == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) appInfo.limitAreaHeightForLandscape = appInfo.limitAreaHeight
                        else appInfo.limitAreaHeightForPortrait = appInfo.limitAreaHeight
                    }
                }
                changed = true
            }
        }
        // saveData runs on every event that changed a value, which can happen many times during
        // one pinch.
        if (changed) {
            resultView.invalidate()
            appInfo.saveData(context)
        }
        // Returning true marks the event consumed, so the detector resets previousSpan to the
        // current span and the next ratio is per event rather than cumulative.
        return true
    }
}
