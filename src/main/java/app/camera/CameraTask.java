/*
 * Runs one of several camera and scanning jobs as a Runnable, picked by `kind`, with up to four
 * untyped operands cast per case. Kinds 0 and 1 run a processor step and settle a completer. Kind
 * 2 releases a preview Surface and forgets the state that referred to it. Kind 3 adds a newly
 * scanned barcode to the real-time results list with vibration and sound feedback. Kinds 4 to 6
 * forward capture-session events to a wrapped callback, and every other kind calls `F` on the
 * owner.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;
import com.google.mlkit.vision.barcode.common.Barcode;
import kotlin.jvm.internal.Ref;
import app.camera3.BarcodeImageAnalyzer;
import app.scan.image.BarcodeResult;
import app.scan.image.SoundPlayer;

import F.c_2;
import F.k_2;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Surface;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.barcodestotext.RealTimeCameraActivity;

import java.util.Map;
import java.util.concurrent.Executor;

import v.O_2;
import v.n0_2;

import app.limits.X5;

public final class CameraTask implements Runnable {
    // Selects which of the merged tasks this instance runs.
    public final int kind;

    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public CameraTask(Object owner, Object first, Object second, Object third, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                v.v_2 processorInput = (v.v_2) this.first;
                Map processorValues = (Map) this.second;
                O.i_2 processorCompleter = (O.i_2) this.third;
                k_2 processor = (k_2) this.owner;
                processor.getClass();
                // Success completes with null; a RuntimeException fails the completer. Other
                // throwables are not caught, so they escape `run()` and leave the completer
                // unsettled.
                try {
                    processor.a.e(processorInput, processorValues);
                    processorCompleter.a(null);
                    break;
                } catch (RuntimeException e) {
                    processorCompleter.b(e);
                    break;
                }
            case 1:
                v.v_2 dualInput = (v.v_2) this.first;
                Map dualValues = (Map) this.second;
                O.i_2 dualCompleter = (O.i_2) this.third;
                G.f dualProcessor = (G.f) this.owner;
                dualProcessor.getClass();
                try {
                    dualProcessor.a.e(dualInput, dualValues);
                    dualCompleter.a(null);
                    break;
                } catch (RuntimeException e) {
                    dualCompleter.b(e);
                    break;
                }
            case 2:
                K.t textureView = (K.t) this.owner;
                textureView.getClass();
                X5.a("TextureViewImpl", "Safe to release surface.");
                c_2 attached = textureView.l;
                // The attached object is cleared once its `c()` call returns, which prevents a
                // second `c()` on the same object.
                if (attached != null) {
                    attached.c();
                    textureView.l = null;
                }
                ((Surface) this.first).release();
                // Each field is cleared only if it still holds this task's object. A newer future
                // or request set in the meantime is left untouched.
                if (textureView.g == ((c2.a_2) this.second)) {
                    textureView.g = null;
                }
                if (textureView.h == ((n0_2) this.third)) {
                    textureView.h = null;
                    break;
                }
                break;
            case 3:
                BarcodeImageAnalyzer barcodeImageAnalyzer = (BarcodeImageAnalyzer) this.owner;
                Ref.ObjectRef blockText = (Ref.ObjectRef) this.first;
                Barcode source = (Barcode) this.second;
                Ref.ObjectRef blockBmp = (Ref.ObjectRef) this.third;
                RealTimeCameraActivity realTimeCameraActivity = barcodeImageAnalyzer.act;
                Intrinsics.checkNotNull(realTimeCameraActivity);
                String text = (String) blockText.element;
                int value = source.getFormat();
                Object bitmapValue = blockBmp.element;
                Intrinsics.checkNotNull(bitmapValue);
                Bitmap bitmap = (Bitmap) bitmapValue;
                // Adds each trimmed text only once and only while the list is below its limit.
                synchronized (realTimeCameraActivity) {
                    // A code counts as a duplicate by its trimmed text, so " 123 " and "123" share
                    // one entry. The stored BarcodeResult, however, keeps the untrimmed text.
                    if (realTimeCameraActivity.resultsByCode.get(kotlin.text.StringsKt.trim((CharSequence) text).toString()) == null
                            && realTimeCameraActivity.resultItems.size() < realTimeCameraActivity.maxResultRows) {
                        if (realTimeCameraActivity.appInfo.isVibrationEffect()) {
                            Vibrator vibrator = realTimeCameraActivity.vibrator;
                            if (vibrator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vibrator");
                                throw null;
                            }
                            if (vibrator.hasVibrator()) {
                                // The waveform {0, 500} with repeat index -1 means no delay, then
                                // one 500 ms vibration, with no repeat.
                                VibrationEffect effect = VibrationEffect.createWaveform(new long[]{0L, 500L}, -1);
                                vibrator.vibrate(effect);
                            }
                        }
                        SoundPlayer.Companion.getInstance().play();
                        realTimeCameraActivity.resultsByCode.put(kotlin.text.StringsKt.trim((CharSequence) text).toString(), kotlin.text.StringsKt.trim((CharSequence) text).toString());
                        // Inserting at index 0 puts the newest scan at the top. Once the list
                        // reaches `maxResultRows`, new codes are dropped and are also not recorded
                        // in `resultsByCode`.
                        realTimeCameraActivity.resultItems.add(0, new BarcodeResult(true, bitmap, text, value, 0.0F, 0.0F));
                        RecyclerView recyclerView = realTimeCameraActivity.recyclerView;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                            throw null;
                        }
                        // A missing adapter only skips the refresh; the item is still stored, and
                        // the count is still updated.
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        realTimeCameraActivity.updateResultCount();
                    }
                }
                break;
            // Kinds 4 to 6 replay one capture event each on the callback held in the owner's `b`
            // field, keeping the original session, request and result or failure.
            case 4:
                ((CameraCaptureSession.CaptureCallback) ((o.j_2) this.owner).b).onCaptureCompleted((CameraCaptureSession) this.first, (CaptureRequest) this.second, (TotalCaptureResult) this.third);
                break;
            case 5:
                ((CameraCaptureSession.CaptureCallback) ((o.j_2) this.owner).b).onCaptureProgressed((CameraCaptureSession) this.first, (CaptureRequest) this.second, (CaptureResult) this.third);
                break;
            case 6:
                ((CameraCaptureSession.CaptureCallback) ((o.j_2) this.owner).b).onCaptureFailed((CameraCaptureSession) this.first, (CaptureRequest) this.second, (CaptureFailure) this.third);
                break;
            // Any kind above 6 ends up here.
            default:
                ((O_2) this.owner).F((h1.i_2) this.first, (Executor) this.second, (A.l_2) this.third);
                break;
        }
    }
}
