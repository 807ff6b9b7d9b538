package com.eltalia.barcodestotext

import android.os.Looper
import app.base.DebugFlags
import com.eltalia.barcodestotext.common.AppInfo
import org.robolectric.RuntimeEnvironment
import util.AppSetup
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The folders and settings as MainAct sets them up before it opens any screen. */
fun freshAppInfo(): AppInfo {
    AppSetup.setup(RuntimeEnvironment.getApplication())
    DebugFlags.init(RuntimeEnvironment.getApplication(), AppInfo::class.java)
    return DebugFlags.getInstance() as AppInfo
}

/** Runs the main looper until [done] holds: background jobs post their UI steps there. */
fun waitFor(seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
