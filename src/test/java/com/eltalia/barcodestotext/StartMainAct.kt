/*
 * Launches MainAct once with the camera and all-files access granted, then prints what a user
 * would see: the dialog if one is showing, every visible non-empty text on the screen, and the
 * activity MainAct started, if any.
 */
package com.eltalia.barcodestotext

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * Starts the program as its host does: MainAct, the launcher, run under Robolectric (the host's stand-in
 * here), with the camera and all-files access granted as a user would, then prints what the screen shows.
 * Not one of the tests; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartMainAct {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        // An ACTION_MAIN intent makes the start look like one from the launcher.
        val act = Robolectric.buildActivity(MainAct::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        println("MainAct started")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // A dialog that was already dismissed is skipped.
        if (dialog != null && dialog.isShowing) println("dialog: " + shadowOf(dialog).message)
        printTexts(act.window.decorView)
        // nextStartedActivity takes the intent off Robolectric's queue, so it is printed at most
        // once.
        shadowOf(act).nextStartedActivity?.let { println("started: " + it.component?.className) }
    }

    /**
     * Walks the view tree depth first; Buttons and EditTexts print too, because they are
     * TextViews.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("view: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
