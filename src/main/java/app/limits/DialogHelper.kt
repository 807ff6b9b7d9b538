/*
 * Builds and shows alert dialogs that cannot be cancelled, with either an OK button alone or OK
 * and Cancel, and returns the dialog already shown. A null listener leaves the button to just
 * dismiss the dialog.
 */
package app.limits

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.eltalia.barcodestotext.R

/** Dialogs that only a button closes. */
object DialogHelper {
    /** The exit question's title and message. */
    @JvmField val titleRes = R.string.exit_confirm_title
    @JvmField val messageRes = R.string.exit_confirm_message

    /**
     * JvmOverloads also gives Java a two-argument form that has no OK listener.
     */
    @JvmStatic @JvmOverloads
    fun show(activity: Activity, message: String, ok: DialogInterface.OnClickListener? = null): AlertDialog =
        AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok, ok).show()

    @JvmStatic
    fun show(activity: Activity, title: String, message: String, ok: DialogInterface.OnClickListener?,
             cancel: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show()

    /**
     * Looks up both strings in the activity's resources, then hands them to the string form; an
     * unknown id throws Resources.NotFoundException.
     */
    @JvmStatic
    fun show(activity: Activity, titleId: Int, messageId: Int, ok: DialogInterface.OnClickListener?,
             cancel: DialogInterface.OnClickListener?): AlertDialog =
        show(activity, activity.getString(titleId), activity.getString(messageId), ok, cancel)
}
