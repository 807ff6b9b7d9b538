/*
 * Option names for the use case builder, plus an early build check.
 */
package impl

/** The option keys of usecase.UseCaseBuilder. */
object CameraOptionKeys {
    const val TARGET_RESOLUTION = "targetResolution"
    const val TARGET_MODE = "targetRotation"
    const val OUTPUT_MODE = "outputRotation"
    const val ASPECT_MODE = "aspectRatio"
    const val FORMAT_MODE = "outputImageFormat"

    /** Builds the analysis use case now, so a wrong option fails here. */
    @JvmStatic fun validate(config: AnalysisConfig) {
        // The result is dropped, but AnalysisConfig caches it, so a later build returns that same
        // object.
        config.build()
    }
}
