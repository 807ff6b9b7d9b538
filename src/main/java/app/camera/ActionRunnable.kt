/*
 * A Runnable that calls the activity's onReload with true, so that it can be posted to the UI
 * thread.
 */
package app.camera

import com.eltalia.barcodestotext.common.BaseActivity

/** Kind 8: the screen's first load, on the UI thread. */
class ActionRunnable(private val kind: Int, private val activity: BaseActivity) : Runnable {
    override fun run() {
        activity.onReload(true)
    }
}
