package app.camera3

import com.eltalia.barcodestotext.MainAct
import kotlinx.coroutines.delay

/**
 * Waits pollIntervalMs, then runs ActivityRunnable step 0 on the UI thread.
 */
suspend fun startCameraActivityAfterPollInterval(activity: MainAct) {
    val pollIntervalMs = activity.pollIntervalMs

    delay(pollIntervalMs)

    activity.runOnUiThread(ActivityRunnable(activity, 0))
}
