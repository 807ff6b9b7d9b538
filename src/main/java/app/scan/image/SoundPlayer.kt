/*
 * Plays sound effects from a shared SoundPool, and each call is skipped when AppInfo's
 * isSoundEffect flag is off. Callers share the companion's single instance. soundPool and the
 * matching soundIds entry must be set before any play call, because both are dereferenced with !!.
 */
package app.scan.image

import android.media.SoundPool
import com.eltalia.barcodestotext.common.AppInfo
import app.base.DebugFlags
import java.util.HashMap

class SoundPlayer {
    /**
     * Maps effect numbers 1 to 4 and 23 to SoundPool sample IDs; a missing key throws when that
     * effect is played.
     */
    val soundIds = HashMap<Int, Int>()
    var soundPool: SoundPool? = null
    var volume = 1.0f

    fun playEffect1() {
        if ((DebugFlags.getInstance() as AppInfo).isSoundEffect) {
            // Same volume on both channels, priority 1, no loop, normal playback rate.
            soundPool!!.play(soundIds[1]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect2() {
        if ((DebugFlags.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[2]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect3() {
        if ((DebugFlags.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[3]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect4() {
        if ((DebugFlags.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[4]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    /** The sound of a barcode read. */
    fun play() = playEffect3()

    /** The shutter sound of a picture taken. */
    fun trigger() {
        if ((DebugFlags.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[23]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    companion object {
        @JvmField val instance = SoundPlayer()

        @JvmField val controller = media.CaptureController()

        @JvmStatic fun getInstance() = instance
    }
}
