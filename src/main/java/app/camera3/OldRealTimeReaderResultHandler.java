/*
 * Handles what comes back to the older real-time reader activity: results from screens it launched
 * and failures of an asynchronous task. Result code 1 with data makes the returned text the scan
 * session's single entry, optionally transformed by a custom function. It then either broadcasts
 * the text or sets result 101, and finishes the activity. Result code 2 either passes a
 * camera-switch request to the caller or reloads this camera's limit area and re-enables the fill
 * light after a delay. onFailure empties the overlay and marks the activity ready to scan again.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.loader.IBarcodesToText;

import java.util.ArrayList;

import com.google.android.gms.tasks.OnFailureListener;
import app.base.DebugFlags;
import app.coroutines.CoroutineLauncher;
import app.scan.image.ScanSession;
import app.sync.Monitor;

public final class OldRealTimeReaderResultHandler implements ActivityResultCallback<ActivityResult>, OnFailureListener {

    public final OldRealTimeReaderCameraActivity activity;

    public OldRealTimeReaderResultHandler(OldRealTimeReaderCameraActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        OldRealTimeReaderCameraActivity activity=this.activity;
        AppInfo appInfo=activity.appInfo;
        Intent data=result.getData();
        int resultCode=result.getResultCode();
        // Code 1 is checked on its own. For code 1 the alpha branch below still runs after finish
        // has been called.
        if(resultCode==1&&data!=null) {
            String stringExtra=data.getStringExtra("text");
            if(stringExtra==null) {
                // A missing text extra becomes an empty string, so the session never gets a null
                // entry.
                stringExtra="";
            }
            if(appInfo.isUseCustomFunc()&&appInfo.getCustomFunc()!=null) {
                // The custom text replaces the original only when it is non-empty. Any exception
                // from the custom function is caught, and the original text is kept.
                try {
                    IBarcodesToText customFunc=appInfo.getCustomFunc();
                    Intrinsics.checkNotNull(customFunc);
                    String customText=customFunc.onFinalReturnBarcodeText(-1, stringExtra);
                    Intrinsics.checkNotNullExpressionValue(customText, "onFinalReturnBarcodeText(...)");
                    if(!customText.equals("")) {
                        stringExtra=customText;
                    }
                }
                catch(Exception e) {
                }
            }
            // The session is reset before its one entry is added, so earlier entries never go back
            // with this result.
            Monitor monitor=ScanSession.monitor;
            ScanSession session=monitor.getInstance();
            session.reset();
            session.addEntry(-1, stringExtra);
            session.setText(stringExtra);
            if(DebugFlags.isDebug) {
                String stringDetailsForLog="要回傳的文字 ==> \n" + monitor.getInstance().getText();
                System.out.println(stringDetailsForLog);
            }
            // In launcher mode the text leaves as a broadcast and no result is set. Otherwise
            // result 101 is set without an intent, and the text stays only in ScanSession.
            if(appInfo.isImag2TextLauncher()) {
                Intent intent=new Intent("com.eltalia.barcodes2textlauncher.notify");
                intent.putExtra("com.eltalia.barcodes2textlauncher.notify.text", monitor.getInstance().getText());
                activity.sendBroadcast(intent);
            }
            else {
                activity.setResult(101);
            }
            activity.finish();
        }
        if(resultCode==2) {
            // A null intent counts as no camera change.
            boolean needChangeCameraActivity=data!=null ? data.getBooleanExtra("need_change_camera_activity", false) : false;
            if(needChangeCameraActivity) {
                Intent intent2=new Intent();
                intent2.putExtra("need_change_camera_activity", true);
                // The switch request goes up to this activity's own caller with result 1 and the
                // same flag.
                activity.setResult(1, intent2);
                activity.finish();
            }
            else {
                // The general limit-area size is overwritten with the values saved for this reader
                // camera in real-time mode. The fill light is then turned back on in a coroutine,
                // after a delay.
                appInfo.setLimitAreaWidth(appInfo.getLimitAreaWidthForReaderCameraRealTime());
                appInfo.setLimitAreaHeight(appInfo.getLimitAreaHeightForReaderCameraRealTime());
                CoroutineLauncher.launch((scope, c) -> RealTimeFillLightOnTaskKt.realTimeReaderFillLightOnAfterDelay(activity, c));
            }
        }
        else if(appInfo.isUseLimitArea()) {
            // For any code other than 2, the list is fully opaque when the limit area is in use
            // and half transparent when it is not.
            activity.recyclerView.setAlpha(1.0f);
        }
        else {
            activity.recyclerView.setAlpha(0.5f);
        }
    }

    @Override
    public void onFailure(Exception error) {
        OldRealTimeReaderCameraActivity activity=this.activity;
        // resultView must be initialised; otherwise the helper throws before scanReady is reset.
        ResultView resultView=activity.resultView;
        if(resultView==null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultView");
            throw null;
        }
        resultView.setResults(new ArrayList<>());
        resultView.invalidate();
        // Results are cleared and scanReady is set, so the next frame is scanned.
        activity.scanReady=true;
    }
}
