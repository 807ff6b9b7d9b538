/*
 * Plays a sound and resets the shared scan session. It then waits one second without blocking and
 * runs SingleSelectAction with argument 0 on the UI thread.
 */
package app.result

import app.scan.image.ScanSession
import app.scan.image.SoundPlayer
import com.eltalia.barcodestotext.result.SingleSelectResultAct
import kotlinx.coroutines.delay

suspend fun SingleSelectResultAct.reloadAfterDelay() {
    SoundPlayer.instance.playEffect4()
    ScanSession.instance.reset()
    delay(1000)
    this@reloadAfterDelay.runOnUiThread(
        SingleSelectAction(this@reloadAfterDelay,
            0)
    )
}
