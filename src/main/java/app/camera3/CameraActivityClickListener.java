package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;

/**
 * Click handler for CameraActivity buttons, with three kinds per action. 0, 1 and every kind above
 * 16 or below 0 take a picture. 2-4 call setTorch(false), 5-7 open limit setup, 8-10 call
 * updateOrientationLock(false), 11-13 open settings and 14-16 toggle the zoom controls.
 */
public final class CameraActivityClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CameraActivityClickListener(CameraActivity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        CameraActivity activity=this.activity;
        switch(kind) {
            case 0:
                int i=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.takePicture();
                return;
            case 1:
                int i8=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.takePicture();
                return;
            case 2:
                int i6=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three torch kinds pass false, so no button here turns the torch on.
                activity.setTorch(false);
                return;
            case 3:
                int i2=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.setTorch(false);
                return;
            case 4:
                int i3=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.setTorch(false);
                return;
            case 5:
                int i4=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openLimitSetup();
                return;
            case 6:
                int i5=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openLimitSetup();
                return;
            case 7:
                int i11=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openLimitSetup();
                return;
            case 8:
                int i12=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three orientation kinds pass false. None of these kinds passes true.
                activity.updateOrientationLock(false);
                return;
            case 9:
                int i13=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateOrientationLock(false);
                return;
            case 10:
                int i9=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updateOrientationLock(false);
                return;
            case 11:
                int i7=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openSettings();
                return;
            case 12:
                int i17=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openSettings();
                return;
            case 13:
                int i21=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openSettings();
                return;
            case 14:
                int i14=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.toggleZoomControls();
                return;
            case 15:
                int i15=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.toggleZoomControls();
                return;
            case 16:
                int i40=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.toggleZoomControls();
                return;
            default:
                int i18=CameraActivity.REQUEST_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.takePicture();
        }
    }
}
