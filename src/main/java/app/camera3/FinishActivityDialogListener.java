/*
 * Dialog button listener that, depending on the kind fixed at construction, either finishes the
 * activity it was built with or returns focus to a text editor's field. Kinds 0 to 3 each cast the
 * stored activity to one specific camera activity type before finishing it. The kind must
 * therefore match the activity passed in, or the cast throws ClassCastException. The dialog and
 * the index of the pressed button are ignored.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.result.TextEditAct;

public final class FinishActivityDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public FinishActivityDialogListener(Activity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity=this.activity;
        switch(kind) {
            case 0:
                Activity cameraActivity=(CameraActivity)activity;
                cameraActivity.finish();
                return;
            case 1:
                Activity readerCameraActivity=(OldReaderCameraActivity)activity;
                readerCameraActivity.finish();
                return;
            case 2:
                Activity realTimeReaderCameraActivity=(OldRealTimeReaderCameraActivity)activity;
                realTimeReaderCameraActivity.finish();
                return;
            case 3:
                Activity realTimeCameraActivity=(RealTimeCameraActivity)activity;
                realTimeCameraActivity.finish();
                return;
            // Every kind other than 0 to 3 expects a TextEditAct. Its editText must already be
            // set, or the Kotlin helper throws an uninitialized-property exception naming edText;
            // the throw null after it is never reached.
            default:
                TextEditAct textEditAct=(TextEditAct)activity;
                View edText=textEditAct.editText;
                if(edText==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("edText");
                    throw null;
                }
                edText.requestFocus();
        }
    }
}
