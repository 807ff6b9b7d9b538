/*
 * getHandler returns the controller itself; only beforeCapture does anything, and it triggers the
 * shared SoundPlayer.
 */
package media

import app.scan.image.SoundPlayer

/** Brackets a still capture: the shutter sound before the picture is saved. */
class CaptureController {
    fun getHandler(): CaptureController = this

    fun beforeCapture() = SoundPlayer.getInstance().trigger()

    fun afterCapture() {}
}
