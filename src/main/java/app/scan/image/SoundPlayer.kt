package app.scan.image

import android.media.SoundPool
import com.eltalia.barcodestotext.common.AppInfo
import Y2.b
import java.util.HashMap

/**
 * Plays one of four loaded effects at the same volume on both channels, priority 1, no loop,
 * normal rate.
 */
class SoundPlayer {
    private val soundIds = HashMap<Int, Int>()
    private var soundPool: SoundPool? = null
    private var volume = 1.0f

    fun playEffect1() {
        if ((b.getInstance() as AppInfo).isSoundEffect) {
            // Throws if soundPool is unset or sound 1 isn't loaded; nothing plays when effects are
            // off.
            soundPool!!.play(soundIds[1]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect2() {
        if ((b.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[2]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect3() {
        if ((b.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[3]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    fun playEffect4() {
        if ((b.getInstance() as AppInfo).isSoundEffect) {
            soundPool!!.play(soundIds[4]!!, volume, volume, 1, 0, 1.0f)
        }
    }

    companion object {
        private var instance: SoundPlayer? = null
    }
}
