/*
 * Confirms deletion of one limit from a dialog button. It shows a progress dialog, takes the item
 * at the stored index from the activity's items list, and passes the activity, that item and the
 * same index to the delete coroutine.
 */
package app.limit;

import android.content.DialogInterface;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import java.util.ArrayList;

public final class LimitDeleteClickListener implements DialogInterface.OnClickListener {
    public final LimitSetupListAct activity;
    public final int index;

    public LimitDeleteClickListener(LimitSetupListAct limitSetupListAct, int n) {
        this.activity = limitSetupListAct;
        this.index = n;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        LimitSetupListAct limitSetupListAct = this.activity;
        limitSetupListAct.showProgressDialog(limitSetupListAct.getString(R.string.limit_deleting));
        ArrayList arrayList = limitSetupListAct.items;
        int position = this.index;
        // The index must still point into items when the button is pressed, since get throws for a
        // position past the list's end.
        LimitItem limitItem = (LimitItem) arrayList.get(position);
        LimitDeleteCoroutineKt.startDeleteLimit(limitSetupListAct, limitItem, position);
    }
}
