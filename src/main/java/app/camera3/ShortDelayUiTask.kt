package app.camera3

import com.eltalia.barcodestotext.MainAct
import kotlinx.coroutines.delay

/**
 * Runs ActivityRunnable step 1 on the UI thread after 50 ms.
 */
suspend fun startCameraActivityAfterShortDelay(activity: MainAct) {
    delay(50L)
    activity.runOnUiThread(ActivityRunnable(activity, 1))
}
