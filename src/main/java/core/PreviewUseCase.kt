/*
 * Wraps a Preview and forwards setSurfaceProvider, which decides where the frames are drawn.
 */
package core

import androidx.camera.core.Preview

/** A built preview use case. */
class PreviewUseCase(@JvmField val useCase: Preview) {
    fun setSurfaceProvider(provider: Preview.SurfaceProvider) = useCase.setSurfaceProvider(provider)
}
