/*
 * Base Activity for the app's screens: onKeyDown turns D-pad, back and device trigger keys into
 * overridable hooks that do nothing by default, and each handled key is consumed. The trigger keys
 * are accepted only when the matching appInfo flag is set. A single progressDialog slot backs the
 * show, update and hide helpers: a show call first dismisses any open dialog, and an update call
 * does nothing when none is open. onResume is final: it launches DelayedActivityTask on the first
 * resume and calls onReload(false) on later ones.
 */
package com.eltalia.barcodestotext.common

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import app.base.DebugFlags
import app.coroutines.CoroutineLauncher
import app.scan.image.DelayedActivityTask

open class BaseActivity : Activity() {
    /**
     * The one dialog slot shared by the show, update and hide helpers; null means no dialog is
     * open.
     */
    var progressDialog: ProgressDialog? = null
    @JvmField var handler: Handler? = null
    /**
     * Read once at construction by casting the DebugFlags singleton; onKeyDown reads its
     * trigger-key flags on every key press.
     */
    @JvmField val appInfo : AppInfo = DebugFlags.getInstance() as AppInfo
    /**
     * Stays true until the first onResume, which lets later resumes tell a return to the screen
     * apart from its first display.
     */
    var firstResume : Boolean = true
    val animDurationMs = 250

    /**
     * overridePendingTransition is called right after finish so the animation applies to this
     * closing transition.
     */
    fun finishWithAnim(startAnim: Int, endAnim: Int) {
        finish()
        overridePendingTransition(startAnim, endAnim)
    }

    open fun hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Every branch requires ACTION_DOWN. Returning true consumes the key, so the default handling
     * in super.onKeyDown never sees it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode==KeyEvent.KEYCODE_DPAD_UP  && event.action == KeyEvent.ACTION_DOWN) {
            onNavigateUpKey()
            return true
        }

        if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN  && event.action == KeyEvent.ACTION_DOWN) {
            onNavigateDown()
            return true
        }

        if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT  && event.action == KeyEvent.ACTION_DOWN) {
            onNavigateLeft()
            return true
        }

        if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT  && event.action == KeyEvent.ACTION_DOWN) {
            onNavigateRight()
            return true
        }

        // Device-specific scanner trigger key codes
        if(keyCode == 507
            && event.action == KeyEvent.ACTION_DOWN && appInfo.isUseLeftTriggerKey) {

            onTriggerPressed()
            return true
        }

        // All four trigger codes lead to the same onTriggerPressed. When the matching flag is off,
        // the key falls through to super.onKeyDown.
        if(keyCode == 508
            && event.action == KeyEvent.ACTION_DOWN && appInfo.isUseRightTriggerKey) {
            onTriggerPressed()
            return true
        }

        if(keyCode == 505
            && event.action == KeyEvent.ACTION_DOWN && appInfo.isUseCenterTriggerKey) {
            onTriggerPressed()
            return true
        }

        if(keyCode == 545
            && event.action == KeyEvent.ACTION_DOWN && appInfo.isUsePistolTriggerKey) {
            onTriggerPressed()
            return true
        }


        // 4 is KeyEvent.KEYCODE_BACK. Because the key is consumed, the activity does not finish on
        // its own; only handleBackKey runs.
        if(keyCode==4  && event.action == KeyEvent.ACTION_DOWN) {
            handleBackKey()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * These hooks are empty, so a subclass that does not override one still swallows that key.
     */
    open fun onNavigateUpKey() {

    }

    open fun onNavigateDown() {

    }

    open fun onNavigateLeft() {

    }

    open fun onNavigateRight() {

    }

    open fun handleBackKey() {

    }

    open fun onTriggerPressed() {

    }

    /**
     * onResume calls this with false on each resume after the first.
     */
    open fun onReload(extra: Boolean) {

    }

    /**
     * Declared final so subclasses cannot skip the first-resume check; they react to later resumes
     * through onReload instead.
     */
    final override fun onResume() {
        super.onResume()

        if(firstResume) {
            firstResume = false
            CoroutineLauncher.launch { DelayedActivityTask(this@BaseActivity).run() }
        } else {
            onReload(false)
        }
    }

    /**
     * Shows a horizontal, non-cancelable bar on a 0–100 scale, so updateProgressBarDialogMsg(msg,
     * 50) shows it half full. An empty title is left unset.
     */
    open fun showProgressBarDialog(sTitle: String, sMsg: String?) {
        if(progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }

        progressDialog = ProgressDialog(this)

        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)

        if(sTitle != "") {
            progressDialog!!.setTitle(sTitle)
        }

        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.max = 100
        progressDialog!!.setMessage(sMsg)
        progressDialog!!.show()
    }

    open fun showProgressDialog(sMsg: String?) {
        if(progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }

        progressDialog = ProgressDialog.show(this, "", sMsg, false)
    }

    fun startActivityForResultWithAnim(intent: Intent, requestCode: Int, startAnim: Int, endAnim: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(startAnim, endAnim)
    }

    /**
     * Does nothing when no dialog is open, so late updates after hideProgressDialog are harmless.
     */
    open fun updateProgressBarDialogMsg(sMsg: String?, value: Int) {
        if(progressDialog != null) {
            progressDialog!!.setMessage(sMsg)
            progressDialog!!.progress = value
        }

    }

    open fun updateProgressDialogMsg(sMsg: String?) {
        if(progressDialog != null) {
            progressDialog!!.setMessage(sMsg)
        }
    }


}
