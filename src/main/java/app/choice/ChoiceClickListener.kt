/*
 * One listener class serves both picker buttons, told apart by tag. Any tag other than 1 acts like
 * Back and finishes with no result, which the caller receives as a cancel.
 */
package app.choice

import android.app.Activity
import android.content.Intent
import android.view.View
import com.eltalia.barcodestotext.data.choice.ActionModeChoiceDialog

/** Tag 0 (Back) closes the picker; tag 1 (OK) returns the chosen mode as "index". */
class ChoiceClickListener(private val dialog: ActionModeChoiceDialog, private val tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The result must be set before finish so that the caller receives it.
        if (tag == 1) dialog.setResult(Activity.RESULT_OK, Intent().putExtra("index", dialog.modeIndex))
        dialog.finish()
    }
}
