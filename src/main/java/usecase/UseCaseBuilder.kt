/*
 * Keeps the settings for one CameraX use case in an insertion-ordered map, and copies them onto a
 * CameraX builder only when a build method runs. The set…Mode methods just record values.
 * buildPreview and buildCapture pass a new builder through Options.applyTo, which checks the
 * builder's type, applies the settings that type accepts and returns the same builder for build().
 */
package usecase

import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import android.util.Size
import android.view.Surface
import core.PreviewUseCase
import impl.CameraOptionKeys

/**
 * Collects the options of one CameraX use case (kind 6 preview, 5 capture, 4 analysis) and builds it
 * with CameraX's public builders.
 */
class UseCaseBuilder(private val kind: Int) {
    /**
     * Preview mode and capture mode share the ASPECT_MODE key, so if both setters are called, the
     * later value is the one applied.
     */
    @JvmField val options = Options()

    /** Mode 1: a 16:9 preview. */
    fun setPreviewMode(mode: Int) = options.insert(CameraOptionKeys.ASPECT_MODE, mode)

    /** Mode 1: a 16:9 picture. */
    fun setCaptureMode(mode: Int) = options.insert(CameraOptionKeys.ASPECT_MODE, mode)

    /** 1: YUV_420_888 frames; 2: RGBA_8888 frames. */
    fun setAnalysisMode(mode: Int) = options.insert(CameraOptionKeys.FORMAT_MODE, mode)

    /**
     * Each build starts from a new builder, and the stored options stay in place, so a second
     * build applies them again.
     */
    fun buildPreview(): PreviewUseCase = PreviewUseCase(options.applyTo(Preview.Builder()).build())

    fun buildCapture(): ImageCapture = options.applyTo(ImageCapture.Builder()).build()

    class Options {
        @JvmField val values = LinkedHashMap<String, Any?>()

        // A repeated key replaces the earlier value but keeps its first place in the map's order.
        fun insert(key: String, value: Any?) {
            values[key] = value
        }

        // A builder of any other type comes back untouched, and a missing key leaves CameraX's own
        // default in place.
        fun <B : Any> applyTo(builder: B): B {
            (values[CameraOptionKeys.TARGET_RESOLUTION] as Size?)?.let {
                when (builder) {
                    is Preview.Builder -> builder.setTargetResolution(it)
                    is ImageCapture.Builder -> builder.setTargetResolution(it)
                    is ImageAnalysis.Builder -> builder.setTargetResolution(it)
                }
            }
            // Target mode 2: the reader camera is mounted upside down.
            if (values[CameraOptionKeys.TARGET_MODE] == 2) {
                when (builder) {
                    is Preview.Builder -> builder.setTargetRotation(Surface.ROTATION_180)
                    is ImageAnalysis.Builder -> builder.setTargetRotation(Surface.ROTATION_180)
                }
            }
            // CameraX rejects a builder that has both a target resolution and a target aspect
            // ratio, so 16:9 is set only when no resolution was stored.
            if (values[CameraOptionKeys.ASPECT_MODE] == 1 && values[CameraOptionKeys.TARGET_RESOLUTION] == null) {
                when (builder) {
                    is Preview.Builder -> builder.setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    is ImageCapture.Builder -> builder.setTargetAspectRatio(AspectRatio.RATIO_16_9)
                }
            }
            if (builder is ImageAnalysis.Builder) {
                when (values[CameraOptionKeys.FORMAT_MODE]) {
                    1 -> builder.setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    2 -> builder.setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                }
                if (values[impl.AnalysisConfig.ANALYSIS_MODE] == 0) builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            }
            return builder
        }
    }
}
