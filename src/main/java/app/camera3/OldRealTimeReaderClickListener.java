/*
 * Click listener for the older real-time reader activity, whose action depends on kind. Kinds 0
 * and 1 empty the result overlay and redraw it, then open another screen through the activity's
 * result launcher. Their outcome therefore returns to the activity's registered result callback.
 * Kind 0 opens the limit setup list with limitKind 5 and the camera flag, and kind 1 opens
 * settings. Any other kind asks the activity to clear its results.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import java.util.ArrayList;

public final class OldRealTimeReaderClickListener implements View.OnClickListener {

    public final OldRealTimeReaderCameraActivity activity;

    public OldRealTimeReaderClickListener(OldRealTimeReaderCameraActivity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        OldRealTimeReaderCameraActivity activity=this.activity;
        switch(kind) {
            case 0:
                ResultView resultView=activity.resultView;
                if(resultView==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                // An empty list plus invalidate leaves the overlay blank, so no earlier results
                // show when the activity returns to the foreground.
                resultView.setResults(new ArrayList<>());
                resultView.invalidate();
                Intent intent=new Intent(activity, LimitSetupListAct.class);
                intent.putExtra("limitKind", 5);
                intent.putExtra("camera", true);
                // resultLauncher is used rather than a plain start, so the returned result code
                // reaches the activity's result callback.
                activity.resultLauncher.launch(intent);
                return;
            case 1:
                ResultView resultView3=activity.resultView;
                if(resultView3==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView3.setResults(new ArrayList<>());
                resultView3.invalidate();
                Intent intent1=new Intent(activity, SettingsActivity.class);
                activity.resultLauncher.launch(intent1);
                return;
            default:
                activity.clearResults();
        }
    }
}
