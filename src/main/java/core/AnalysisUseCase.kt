/*
 * Builds the ImageAnalysis once, at construction; setAnalyzer hands it the analyzer and the
 * executor that runs it for each frame.
 */
package core

import androidx.camera.core.ImageAnalysis
import impl.AnalysisConfig
import java.util.concurrent.Executor

/** A built analysis use case. */
class AnalysisUseCase(config: AnalysisConfig) {
    @JvmField val useCase: ImageAnalysis = config.build()

    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) = useCase.setAnalyzer(executor, analyzer)
}
