/*
 * Waits half a second, then resets AppInfo and saves it. Next it prepares the limit database with
 * true, and only then runs SettingsRunnable 7 on the UI thread.
 */
package app.camera3

import app.camera.SettingsRunnable
import app.limits.LimitDbHelper
import com.eltalia.barcodestotext.SettingsActivity
import kotlinx.coroutines.delay

internal suspend fun resetSettingsAfterDelay(activity: SettingsActivity) {
    delay(500L)
    activity.appInfo.reset()
    activity.appInfo.saveData(activity)
    LimitDbHelper.prepareDatabase(activity, true)
    activity.runOnUiThread(SettingsRunnable(7, activity))
}
