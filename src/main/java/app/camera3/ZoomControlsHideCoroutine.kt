package app.camera3

import com.eltalia.barcodestotext.CameraActivity
import kotlinx.coroutines.delay

/**
 * zoomControlsShownAt is reread on every 100 ms pass, so updating it postpones the hide. A null
 * job counts as ended, and the controls are hidden either way.
 */
internal suspend fun hideZoomControlsWhenIdle(activity: CameraActivity) {
    // Poll until the controls have been shown for 3 s or the hide job has ended
    while (System.currentTimeMillis() - activity.zoomControlsShownAt < 3000) {
        val hideJob = activity.zoomHideJob
        if ((hideJob?.isCancelled ?: true) || (hideJob?.isCompleted ?: true)) break
        delay(100)
    }
    activity.runOnUiThread(CameraActionRunnable(activity, 2))
}
