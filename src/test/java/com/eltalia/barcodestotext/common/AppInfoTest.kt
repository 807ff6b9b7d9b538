/*
 * Checks that AppInfo settings survive saveData. Each freshAppInfo call runs DebugFlags.init with
 * the AppInfo class and casts the instance it then holds, so values set on one instance are read
 * back by the next from the app.plist preferences.
 */
package com.eltalia.barcodestotext.common

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.base.DebugFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun freshAppInfo(): AppInfo {
        DebugFlags.init(context, AppInfo::class.java)
        return DebugFlags.getInstance() as AppInfo
    }

    @Test
    fun savedSettingsComeBackInAFreshInstance() {
        val appInfo = freshAppInfo()
        appInfo.isSoundEffect = false
        appInfo.limitAreaWidthForPortrait = 0.5f
        // The spaces around entries must be dropped: the reload reads 1, 16, 4096.
        appInfo.strToBarcodeFormatList(" 1, 16 ,4096")
        appInfo.saveData(context)

        val loaded = freshAppInfo()
        assertFalse(loaded.isSoundEffect)
        assertEquals(0.5f, loaded.limitAreaWidthForPortrait)
        assertEquals(listOf(1, 16, 4096), loaded.barcodeFormatList)
    }

    @Test
    fun anEmptyStoredFormatListLoadsEveryFormat() {
        // commit() writes at once, so the load sees a blank list and must fall back to all 13
        // formats.
        context.getSharedPreferences("app.plist", Context.MODE_PRIVATE).edit().putString("barcodeFormats", " ").commit()
        assertEquals(13, freshAppInfo().barcodeFormatList.size)
    }
}
