/*
 * Handles the three buttons of the barcode format list screen, chosen by action: 0 saves and
 * closes, 1 checks every row, and any other value unchecks every row. Row checkboxes and these
 * buttons set selectAllState on the activity. The save branch writes settings only when that flag
 * is set, so leaving without changes closes the screen without touching the stored list.
 */
package app.barcode.setup;

import android.view.View;

import app.limits.DialogHelper;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;

import java.util.ArrayList;
import java.util.Iterator;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BarcodeFormatSetupListAct act;

    public ButtonClickListener(BarcodeFormatSetupListAct act, int action) {
        this.action = action;
        this.act = act;
    }

    @Override
    public final void onClick(View view) {
        BarcodeFormatSetupListAct activity = act;
        switch (action) {
            case 0: {
                if (activity.selectAllState) {
                    ArrayList<BarcodeFormatItem> list = activity.formatItems;
                    boolean hasSelected = false;
                    Iterator<BarcodeFormatItem> iterator = list.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        if (iterator.next().selected) {
                            hasSelected = true;
                            break;
                        }
                    }
                    // With no row checked, the method returns right after the dialog and the
                    // screen stays open, so this path never stores an empty list.
                    if (!hasSelected) {
                        String string = activity.getResources().getString(R.string.select_one_format);
                        DialogHelper.show(activity, string);
                        return;
                    }
                    // The stored list is rebuilt from scratch so that unchecked formats drop out.
                    // For example, if rows with codes 1 and 32 are checked, the list becomes [1,
                    // 32], in row order.
                    activity.appInfo.getBarcodeFormatList().clear();
                    Iterator<BarcodeFormatItem> iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        BarcodeFormatItem next = iterator2.next();
                        if (next.selected) {
                            activity.appInfo.getBarcodeFormatList().add(Integer.valueOf(next.code));
                        }
                    }
                    activity.appInfo.saveData(activity);
                }
                // Reached both after saving and when nothing was changed.
                activity.finishWithAnim(2130772002, 2130772003);
                return;
            }
            case 1: {
                // Setting the flag lets the next save store this bulk selection.
                activity.selectAllState = true;
                activity.setAllSelected(true);
                return;
            }
            default: {
                activity.selectAllState = true;
                activity.setAllSelected(false);
                return;
            }
        }
    }
}
