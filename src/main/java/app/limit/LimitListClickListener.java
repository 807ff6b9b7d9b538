/*
 * Handles clicks on the limit list screen, with the behaviour chosen by the action code fixed at
 * construction. Action 0 closes the activity with its transition animations. Any other code resets
 * the swipe controller's state, releases its resource, then opens the editor screen for the
 * activity's current limit kind with request code 11.
 */
package app.limit;

import android.content.Intent;
import android.view.View;

import app.swipe.SwipeController;
import app.util.DbUtils;

import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct;

import java.util.Objects;

public final class LimitListClickListener implements View.OnClickListener {
    public final int action;
    public final LimitSetupListAct activity;

    public LimitListClickListener(LimitSetupListAct limitSetupListAct, int n) {
        this.action = n;
        this.activity = limitSetupListAct;
    }

    @Override
    public final void onClick(View view) {
        LimitSetupListAct limitSetupListAct = this.activity;
        switch (this.action) {
            case 0: {
                limitSetupListAct.finishWithAnim(2130772002, 2130772003);
                return;
            }
            default: {
                SwipeController swipeController = limitSetupListAct.swipeController;
                // Both checks throw before any state changes if the swipe controller or the
                // adapter has not been set on the activity.
                Objects.requireNonNull(swipeController);
                Objects.requireNonNull(limitSetupListAct.adapter);
                try {
                    swipeController.state = 1;
                    DbUtils.release(swipeController.resource);
                } catch (Exception exception) {
                    // resetting the swipe state is best effort
                }
                // open the editor for a new limit of the current kind
                Intent intent = new Intent(limitSetupListAct, LimitSetupListModiAct.class);
                intent.putExtra("limitKind", limitSetupListAct.limitKind);
                limitSetupListAct.startActivityForResultWithAnim(intent, 11, 2130772002, 2130772003);
                return;
            }
        }
    }
}
