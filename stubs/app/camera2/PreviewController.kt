// Compile-only stand-in for CameraX's TextureViewImplementation (package-private in camera-view), whose
// texture listener app/camera2/CameraTextureListener.kt copies as its kind 0. Nothing in the project
// creates one; camera-view runs its own.
package app.camera2

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicReference

class PreviewController(@JvmField val textureView: TextureView) {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surfaceFuture: ListenableFuture<*>? = null
    @JvmField var pendingSurfaceTexture: SurfaceTexture? = null
    @JvmField var surfaceRequest: core.SurfaceOutputHolder = core.SurfaceOutputHolder()
    @JvmField var resolution: Any? = null
    @JvmField var releaseHandle: processing.ResourceHandle? = null
    @JvmField val completerRef = AtomicReference<core.SurfaceOutputHolder.Completion?>()

    fun openPreview() {}
}
