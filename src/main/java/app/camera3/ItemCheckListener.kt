/*
 * Both caseId branches behave the same way, copying the clicked view's checked state into the
 * item. The view must be a CheckBox, or the cast throws.
 */
package app.camera3

import android.view.View
import android.widget.CheckBox
import app.scan.image.BarcodeResult as ImageTextResultItem

// 點擊 CheckBox 時更新該項目的勾選狀態
class ItemCheckListener(
    val item: ImageTextResultItem,
    val caseId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseId) {
            0 -> {
                item.enabled = (v as CheckBox).isChecked
            }
            else -> {
                item.enabled = (v as CheckBox).isChecked
            }
        }
    }
}
