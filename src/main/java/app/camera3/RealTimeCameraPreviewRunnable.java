/*
 * Runs one of four jobs for the real-time camera activity, chosen by kind. Kind 0 binds the camera
 * use cases, and kind 1 hides the portrait zoom controls. Kind 2 resizes the preview frame to the
 * reader camera's aspect ratio when reader camera mode is on, then binds the use cases. Any other
 * kind broadcasts the illumination and aimer power levels from AppInfo. Kind 2 reads the frame's
 * current width, so it sizes the frame correctly only once layout has happened.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import app.base.DebugFlags;

public final class RealTimeCameraPreviewRunnable implements Runnable {

    public final RealTimeCameraActivity activity;

    public RealTimeCameraPreviewRunnable(RealTimeCameraActivity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void run() {
        RealTimeCameraActivity activity=this.activity;
        switch(kind) {
            case 0:
                activity.bindCameraUseCases();
                return;
            case 1:
                // Any exception while hiding is caught and ignored, including the
                // uninitialized-property exception thrown just below, so kind 1 never fails.
                try {
                    View layoutControlsPortraitZoomInOut=activity.layoutControls_portrait_zoom_in_out;
                    if(layoutControlsPortraitZoomInOut==null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait_zoom_in_out");
                        throw null;
                    }
                    // GONE hides the controls so they take no layout space.
                    layoutControlsPortraitZoomInOut.setVisibility(View.GONE);
                    return;
                }
                catch(Exception e) {
                    return;
                }
            case 2:
                View previewLayout=activity.previewFrame;
                if(previewLayout==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
                    throw null;
                }
                int width=previewLayout.getWidth();
                ViewGroup.LayoutParams layoutParams=previewLayout.getLayoutParams();
                // Width stays as laid out. Outside reader camera mode the params are written back
                // unchanged, and only the layout request and the binding have an effect.
                layoutParams.width = width;
                if(DebugFlags.isDebug) {
                    int width2 = previewLayout.getWidth();
                    System.out.println("原始即時預覽畫面 width x height ==> " + width2 + " x " + previewLayout.getHeight());
                }
                AppInfo appInfo3=activity.appInfo;
                // In reader camera mode keep the camera's aspect ratio at the layout's width
                if(appInfo3.isReaderCameraMode()) {
                    if(width>appInfo3.getReaderCameraWidth()) {
                        float cameraHeight = appInfo3.getReaderCameraHeight();
                        // Both branches give height = width / cameraWidth * cameraHeight. A
                        // 720-wide frame with a 1280x720 reader camera gets 720/1280*720 = 405.
                        layoutParams.height = (int)((float)width/appInfo3.getReaderCameraWidth()*cameraHeight);
                    }
                    else {
                        float cameraHeight = appInfo3.getReaderCameraHeight();
                        layoutParams.height = (int)((float)width/appInfo3.getReaderCameraWidth()*cameraHeight);
                    }
                }
                previewLayout.setLayoutParams(layoutParams);
                previewLayout.requestLayout();
                if(DebugFlags.isDebug) {
                    int width2 = previewLayout.getWidth();
                    System.out.println("調整後即時預覽畫面 width x height ==> " + width2 + " x " + previewLayout.getHeight());
                }
                // Binding runs in the same call as requestLayout, before a layout pass has applied
                // the new height.
                activity.bindCameraUseCases();
                return;
            default:
                // Same broadcast as the older reader's preview runnable; the levels are read from
                // AppInfo each time this runs.
                Intent intent=new Intent("sw.reader.IllumAimer.setpower");
                intent.putExtra("IllumPower", activity.appInfo.getReaderIllumination());
                intent.putExtra("AimerPower", activity.appInfo.getReaderAimer());
                activity.sendBroadcast(intent);
        }
    }
}
