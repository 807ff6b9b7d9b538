/*
 * Plays a sound and resets the shared scan session. It then waits one second without blocking and
 * runs MultiSelectAction with argument 0 on the UI thread.
 */
package app.result

import app.scan.image.ScanSession
import app.scan.image.SoundPlayer
import com.eltalia.barcodestotext.result.MultiSelectResultAct
import kotlinx.coroutines.delay

suspend fun MultiSelectResultAct.reloadAfterDelay() {
    SoundPlayer.instance.playEffect4()
    ScanSession.instance.reset()
    delay(1000)
    this@reloadAfterDelay.runOnUiThread(
        MultiSelectAction(this@reloadAfterDelay,
            0))
}
