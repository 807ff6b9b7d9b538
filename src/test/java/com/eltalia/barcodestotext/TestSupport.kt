/*
 * Shared helpers for the Robolectric tests. freshAppInfo prepares folders and settings as MainAct
 * does, and waitFor pumps the main looper while background work finishes. pictureOfBarcodes and
 * savePicture make input images, while fake, FakeCamera, FakeFrame and registerCamera give the
 * screens a camera and frames. Helpers that read settings call freshAppInfo, so they see what the
 * screens have stored.
 */
package com.eltalia.barcodestotext

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import org.junit.Assert.assertEquals
import app.base.DebugFlags
import com.eltalia.barcodestotext.common.AppInfo
import org.robolectric.RuntimeEnvironment
import util.AppSetup
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The folders and settings as MainAct sets them up before it opens any screen. */
fun freshAppInfo(): AppInfo {
    AppSetup.setup(RuntimeEnvironment.getApplication())
    // Folders come first, then DebugFlags builds the settings object of the given class; the cast
    // fails if the instance is of another type.
    DebugFlags.init(RuntimeEnvironment.getApplication(), AppInfo::class.java)
    return DebugFlags.getInstance() as AppInfo
}

/** Runs the main looper until [done] holds: background jobs post their UI steps there. */
fun waitFor(seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        // Fails with IllegalStateException "timed out" once the wall-clock deadline, 10 s by
        // default, has passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Moves the main looper's clock on by 50 ms so posted and delayed UI steps run, then
        // sleeps for real so background threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** A picture the test draws: white, with a QR code of each text side by side. */
fun pictureOfBarcodes(vararg texts: String): android.graphics.Bitmap {
    val size = 300
    // Each code gets a 300-pixel column, plus a 100-pixel margin, so two texts make a 700 x 400
    // bitmap.
    val bitmap = android.graphics.Bitmap.createBitmap(size * texts.size + 100, size + 100, android.graphics.Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.WHITE)
    texts.forEachIndexed { i, text ->
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size - 40, size - 40)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            if (matrix.get(x, y)) bitmap.setPixel(70 + i * size + x, 70 + y, android.graphics.Color.BLACK)
        }
    }
    return bitmap
}

/** Saves the picture where a camera screen leaves it, and points AppInfo.imageFile at it. */
fun savePicture(appInfo: AppInfo, bitmap: android.graphics.Bitmap): String {
    val file = java.io.File(app.limits.AppPaths.storageRoot + "/.BarcodesToText/tmp/text_barcodes.jpg")
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    appInfo.imageFile = file.path
    return file.path
}

/** The effect sounds, loaded as MainAct loads them at the start. */
fun loadSounds() {
    val context = RuntimeEnvironment.getApplication()
    app.scan.image.SoundPlayer.getInstance().apply {
        // At most two sounds play at once, and each resource's sample id is stored under the key
        // paired with it here.
        soundPool = android.media.SoundPool.Builder().setMaxStreams(2).build()
        for ((id, res) in mapOf(21 to R.raw.snd_read_scuccess_ipeng, 22 to R.raw.snd_read_error_ipeng, 23 to R.raw.snd_capture_ipeng,
            1 to R.raw.snd_two_step_first_read_ipeng, 2 to R.raw.snd_two_step_second_time_read_ipeng, 3 to R.raw.snd_rtd_read_dongdong, 4 to R.raw.snd_rtd_read_dongdong_error)) {
            soundIds[id] = soundPool!!.load(context, res, 1)
        }
    }
}

/** An object of interface [T] whose calls go to [answer] (method name, arguments). */
inline fun <reified T> fake(crossinline answer: (String, Array<out Any?>) -> Any?): T =
    java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> "fake " + T::class.java.simpleName
            else -> answer(method.name, args ?: emptyArray())
        }
    } as T

/** A bound camera as CameraX would give it: with a flash, at 1x zoom out of up to [maxZoom], and its control calls recorded. */
class FakeCamera(maxZoom: Float = 4f) {
    val torch = ArrayList<Boolean>()
    val zoom = ArrayList<Float>()
    /**
     * One already completed future answers every control call, so code waiting on it goes on at
     * once.
     */
    private val done: com.google.common.util.concurrent.ListenableFuture<Any> = androidx.camera.core.impl.utils.futures.Futures.immediateFuture(Unit)
    /**
     * Reports zoom 1 out of maxZoom; every other float getter returns 0.
     */
    private val zoomState = fake<androidx.camera.core.ZoomState> { name, _ ->
        when (name) { "getMaxZoomRatio" -> maxZoom; "getZoomRatio", "getMinZoomRatio" -> 1f; else -> 0f }
    }
    private val control = fake<androidx.camera.core.CameraControl> { name, args ->
        when (name) {
            "enableTorch" -> torch.add(args[0] as Boolean)
            "setZoomRatio" -> zoom.add(args[0] as Float)
        }
        done
    }
    /**
     * getZoomState returns LiveData that already holds zoomState; other info calls return null.
     */
    private val info = fake<androidx.camera.core.CameraInfo> { name, _ ->
        when (name) { "hasFlashUnit" -> true; "getZoomState" -> androidx.lifecycle.MutableLiveData(zoomState); else -> null }
    }
    val camera = fake<androidx.camera.core.Camera> { name, _ ->
        when (name) { "getCameraControl" -> control; "getCameraInfo" -> info; else -> null }
    }
}

/** A camera on the device's camera manager (CameraX binds none here: the camera is a device this machine lacks). */
fun registerCamera() {
    // Registers camera "0" with a single 640 x 480 output size, enough for a screen to find and
    // open a camera through camera2.
    val manager = RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager::class.java)
    val characteristics = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics()
    val sizes = org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder().addOutputSize(android.util.Size(640, 480)).build()
    shadowOf(characteristics).set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes)
    shadowOf(manager).addCamera("0", characteristics)
}

/** A camera frame holding [image]; its close() is counted. */
class FakeFrame(image: android.media.Image? = null) {
    var closed = 0
    /**
     * Each close() call adds one, so a test can check that a frame was closed exactly once.
     */
    val proxy = fake<androidx.camera.core.ImageProxy> { name, _ -> if (name == "close") closed++; if (name == "getImage") image else null }
}

/** A camera screen's zoom button opens the zoom bar; its step 3 is 2x, saved, set on the camera and shown on the button. */
fun zoomToTwiceThroughTheBar(act: Activity, zoomButton: Int, camera: FakeCamera) {
    act.findViewById<View>(zoomButton).performClick()
    assertEquals(View.VISIBLE, act.findViewById<View>(R.id.layoutControlsPortraitZoom).visibility)
    val bar = act.findViewById<SeekBar>(R.id.seekBarPortraitZoom)
    // The listener is called as if the user had moved the bar to step 3.
    shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 3, true)
    assertEquals(2f, freshAppInfo().cameraZoomRatio)
    assertEquals(listOf(2f), camera.zoom)
    assertEquals("2x", act.findViewById<Button>(zoomButton).text.toString())
}
