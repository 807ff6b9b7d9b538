/*
 * Keeps one row's item in step with its checkbox. On each click, the item's selected flag takes
 * the checkbox's current state, and the activity is flagged as changed so that the save button
 * will store it.
 */
package app.barcode.setup;

import android.view.View;
import android.widget.CheckBox;

import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;

public final class FormatCheckListener implements View.OnClickListener {
    public final BarcodeFormatSetupListAct activity;
    public final BarcodeFormatItem item;
    public final CheckBox checkBox;

    public FormatCheckListener(BarcodeFormatSetupListAct activity, BarcodeFormatItem item, CheckBox checkBox) {
        this.activity = activity;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        BarcodeFormatSetupListAct act = activity;
        BarcodeFormatItem item = this.item;
        CheckBox checkBox = this.checkBox;
        act.selectAllState = true;
        item.selected = checkBox.isChecked();
    }
}
