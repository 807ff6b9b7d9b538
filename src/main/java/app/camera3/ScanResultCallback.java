/*
 * Handles results coming back to the camera activity and failures reported through a Play services
 * OnFailureListener. onFailure clears the drawn results and sets scanReady so the next scan can
 * start. onActivityResult branches on the result code: 1 returns the text held in ScanSession and
 * finishes, 2 either asks the caller to switch camera activity or restores the reader-camera limit
 * area and starts the fill light after a delay, and any other code only re-enables the trigger and
 * controls. That trigger and control reset undoes what CameraActionClickListener does before it
 * launches a screen.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.common.AppInfo;

import java.util.ArrayList;

import app.coroutines.CoroutineLauncher;
import app.base.DebugFlags;
import com.google.android.gms.tasks.OnFailureListener;
import app.scan.image.ScanSession;

public final class ScanResultCallback implements ActivityResultCallback<ActivityResult>, OnFailureListener {

    public final OldReaderCameraActivity activity;

    public ScanResultCallback(OldReaderCameraActivity ctx) {
        this.activity = ctx;
    }

    @Override
    public void onFailure(Exception e) {
        OldReaderCameraActivity activity = this.activity;
        ResultView resultView = activity.resultView;
        if (resultView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultView");
            throw null;
        } else {
            resultView.setResults(new ArrayList());
            resultView = activity.resultView;
            if (resultView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resultView");
                throw null;
            } else {
                resultView.invalidate();
                // Set only after the overlay has been cleared, so the next scan starts with no
                // stale results drawn.
                activity.scanReady = true;
            }
        }
    }

    @Override
    public void onActivityResult(ActivityResult data) {
        ActivityResult result = (ActivityResult) data;
        OldReaderCameraActivity activity = this.activity;
        AppInfo appInfo = activity.appInfo;
        int resultCode = result.getResultCode();
        // Code 1 hands the text held in ScanSession back. It goes either as a launcher
        // broadcast or as result 101, and the activity finishes in both cases.
        if (resultCode == 1) {
            boolean isDebug = DebugFlags.isDebug;
            ScanSession textStore = ScanSession.getInstance();
            if (isDebug) {
                String msg = "要回傳的文字 ==> \n" + textStore.getText();
                System.out.println(msg);
            }
            if (appInfo.isImag2TextLauncher()) {
                Intent intent = new Intent("com.eltalia.barcodes2textlauncher.notify");
                intent.putExtra("com.eltalia.barcodes2textlauncher.notify.text", textStore.getText());
                activity.sendBroadcast(intent);
            } else {
                activity.setResult(101);
            }
            activity.finish();
        } else if (resultCode == 2) {
            Intent resultData = result.getData();
            // A missing result intent or a missing extra both count as false.
            if (resultData != null ? resultData.getBooleanExtra("need_change_camera_activity", false) : false) {
                Intent intent = new Intent();
                intent.putExtra("need_change_camera_activity", true);
                // The switch request is passed up to this activity's caller as result code 1 with
                // the same extra.
                activity.setResult(1, intent);
                activity.finish();
            } else {
                // The active limit area is overwritten with the reader-camera dimensions before
                // scanning resumes.
                appInfo.setLimitAreaWidth(appInfo.getLimitAreaWidthForReaderCamera());
                appInfo.setLimitAreaHeight(appInfo.getLimitAreaHeightForReaderCamera());
                activity.keyTriggerEnabled = true;
                View controls = activity.layoutControls_portrait;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                    throw null;
                }
                controls.setVisibility(View.VISIBLE);
                // Starts a coroutine that calls readerFillLightOnAfterDelay, so this callback
                // returns without waiting for the delay.
                CoroutineLauncher.launch((scope, c) -> ReaderFillLightOnTaskKt.readerFillLightOnAfterDelay(activity, c));
            }
        } else {
            // Any other code, such as a cancelled screen (RESULT_CANCELED is 0), only restores the
            // trigger and controls; the limit area and the fill light are left as they are.
            activity.keyTriggerEnabled = true;
            View controls = activity.layoutControls_portrait;
            if (controls == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                throw null;
            }
            controls.setVisibility(View.VISIBLE);
        }
    }
}
