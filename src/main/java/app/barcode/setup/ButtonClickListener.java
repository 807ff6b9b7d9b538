package app.barcode.setup;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.limits.DialogHelper;

import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves the format screen's three buttons, picked by action: 0 saves then closes, 1 checks every
 * row, and any other value unchecks every row.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BarcodeFormatSetupListAct act;

    public ButtonClickListener(BarcodeFormatSetupListAct act, int action) {
        this.action = action;
        this.act = act;
    }

    @Override
    public final void onClick(View view) {
        BarcodeFormatSetupListAct this$0 = act;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // Settings are written only when selectAllState is set; otherwise the screen
                // closes and the stored list stays as it was.
                if (this$0.selectAllState) {
                    ArrayList<BarcodeFormatItem> list = this$0.formatItems;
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
                    // An empty selection is refused: a message is shown and the screen stays open
                    // without touching the stored list.
                    if (!hasSelected) {
                        String string = this$0.getResources().getString(2131755044);
                        DialogHelper.show(this$0, string);
                        return;
                    }
                    // The stored list is rebuilt from scratch in row order, so unchecked formats
                    // drop out and no code appears twice.
                    this$0.appInfo.getBarcodeFormatList().clear();
                    Iterator<BarcodeFormatItem> iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        BarcodeFormatItem next = iterator2.next();
                        if (next.selected) {
                            this$0.appInfo.getBarcodeFormatList().add(Integer.valueOf(next.code));
                        }
                    }
                    this$0.appInfo.saveData(this$0);
                }
                this$0.finishWithAnim(2130772002, 2130772003);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Setting selectAllState here makes button 0 save the new selection on close.
                this$0.selectAllState = true;
                this$0.setAllSelected(true);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.selectAllState = true;
                this$0.setAllSelected(false);
                return;
            }
        }
    }
}
