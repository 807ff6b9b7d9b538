// Compile-only stand-ins for the surface-release lambdas of CameraX's TextureViewImplementation
// (package-private in camera-view) that app/camera2/CameraTextureListener.kt kind 0 names. Nothing in the
// project creates them.
package callbacks

class ReleaseCallback(val owner: Any?, val kind: Int, val value: Any?)

class ReleaseRunnable(val future: Any?, val kind: Int, val callback: ReleaseCallback) : Runnable {
    override fun run() {}
}
