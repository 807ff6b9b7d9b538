package app.limits

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/** Dialogs that only a button closes. */
object DialogHelper {
    @JvmStatic @JvmOverloads
    fun show(activity: Activity, message: String, ok: DialogInterface.OnClickListener? = null): AlertDialog =
        AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok, ok).show()

    @JvmStatic
    fun show(activity: Activity, title: String, message: String, ok: DialogInterface.OnClickListener?,
             cancel: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show()
}
