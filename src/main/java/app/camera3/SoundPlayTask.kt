/*
 * After a 600 ms pause, plays a startup sound through the shared SoundPlayer when sound effects
 * are on, choosing the sound slot from the UI language string.
 */
package app.camera3

import app.scan.image.SoundPlayer
import app.base.DebugFlags
import com.eltalia.barcodestotext.MainAct
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.AppInfo
import kotlinx.coroutines.delay

suspend fun playStartupSoundAfterDelay(activity: MainAct) {
    delay(600L)

    val lock = SoundPlayer.getInstance()
    val languageCode = activity.getString(R.string.application_language)
    val appInfo = DebugFlags.getInstance() as AppInfo
    if (appInfo.isSoundEffect) {
        // Sound id depends on the UI language
        val index =
            when (languageCode) {
                "tw",
                "cn",
                -> 22

                "jp" -> 23

                else -> 21
            }
        // Example: "jp" picks slot 23, "tw" or "cn" slot 22, and any other value slot 21.
        val soundPool = lock.soundPool!!
        val keySound = lock.soundIds[index] as Int
        // Plays at the player's volume on both channels, with priority 1, no loop and normal rate.
        soundPool.play(keySound, lock.volume, lock.volume, 1, 0, 1.0f)
    }
}
