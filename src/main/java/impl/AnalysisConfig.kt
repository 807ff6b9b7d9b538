/*
 * Turns stored options into one ImageAnalysis, built lazily.
 */
package impl

import androidx.camera.core.ImageAnalysis
import usecase.UseCaseBuilder

/** The options of an analysis use case, ready to build. */
class AnalysisConfig(private val options: UseCaseBuilder.Options) {
    private var built: ImageAnalysis? = null

    /**
     * Built once and then cached, so every caller gets the same ImageAnalysis; the options count
     * only for that first build.
     */
    fun build(): ImageAnalysis = built ?: options.applyTo(ImageAnalysis.Builder()).build().also { built = it }

    companion object {
        const val ANALYSIS_MODE = "backpressureStrategy"
    }
}
