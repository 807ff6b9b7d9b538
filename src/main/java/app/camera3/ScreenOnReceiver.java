/*
 * Resets the camera zoom ratio to 1.0 and refreshes the zoom display of a camera activity when a
 * SCREEN_ON broadcast arrives. Variant 0 expects a CameraActivity target and variant 1 a
 * RealTimeCameraActivity; any other variant ignores the intent and calls h on its target.
 */
package app.camera3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;

import kotlin.jvm.internal.Intrinsics;

/** Resets the camera zoom when the screen turns on (variants 0 and 1); other variants forward to the target. */
public final class ScreenOnReceiver extends BroadcastReceiver {
    /**
     * Fixed at construction. It picks the branch in onReceive and so the type that target is cast
     * to, which must match or the cast throws ClassCastException.
     */
    public final int variant;
    public final Object target;

    public ScreenOnReceiver(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        CameraActivity cameraActivity;
        switch (this.variant) {
            case 0:
                cameraActivity = (CameraActivity) this.target;
                // A null intent or any other action leaves the zoom untouched; Intrinsics.areEqual
                // compares the action without failing on null.
                if (intent != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON")) {
                    // Failures while resetting or redrawing are swallowed, so onReceive never
                    // throws for these two variants.
                    try {
                        cameraActivity.appInfo.setCameraZoomRatio(1.0f);
                        cameraActivity.updateZoomRatioText();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1:
                RealTimeCameraActivity realTimeCameraActivity = (RealTimeCameraActivity) this.target;
                if (intent != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON")) {
                    try {
                        realTimeCameraActivity.appInfo.setCameraZoomRatio(1.0f);
                        realTimeCameraActivity.updateZoomRatio();
                    } catch (Exception ignored) {
                    }
                }
                break;
            // This branch does not look at the intent at all.
            default:
                ((androidx.fragment.app.h_2) this.target).h();
                return;
        }
    }
}
