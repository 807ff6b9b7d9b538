/*
 * Suspends for the activity's animation duration in milliseconds, then posts action code 8 onto
 * its UI thread.
 */
package app.scan.image

import app.camera.ActionRunnable
import com.eltalia.barcodestotext.common.BaseActivity
import kotlinx.coroutines.delay

class DelayedActivityTask(private val activity: BaseActivity) {

    suspend fun run() {
        delay(activity.animDurationMs.toLong())
        activity.runOnUiThread(ActionRunnable(8, activity))
    }
}
