/*
 * Runs one of two jobs for the older real-time reader activity, chosen by kind. Kind 0 and any
 * kind other than 1 send a broadcast carrying the illumination and aimer power levels stored in
 * AppInfo. Kind 1 resizes the preview container to the reader camera's aspect ratio. When the
 * reader model is 0, kind 1 also builds a texture transform that fits, scales, rotates and mirrors
 * the preview. Kind 1 reads the view's current width, so it gives a useful size only after the
 * view has been laid out.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import app.base.DebugFlags;

public final class OldRealTimePreviewRunnable implements Runnable {

    public final OldRealTimeReaderCameraActivity activity;

    public OldRealTimePreviewRunnable(OldRealTimeReaderCameraActivity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void run() {
        OldRealTimeReaderCameraActivity activity=this.activity;
        switch(kind) {
            case 0:
                // The power levels are read from AppInfo each time this runs, so a posted runnable
                // sends whatever values are current when it executes.
                Intent intent=new Intent("sw.reader.IllumAimer.setpower");
                intent.putExtra("IllumPower", activity.appInfo.getReaderIllumination());
                intent.putExtra("AimerPower", activity.appInfo.getReaderAimer());
                activity.sendBroadcast(intent);
                return;
            case 1:
                View previewLayout=activity.previewLayout;
                if(previewLayout==null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
                    throw null;
                }
                // The width is kept as laid out and only the height is recomputed below. Before
                // the first layout pass getWidth returns 0, which makes the computed height 0 too.
                int width=previewLayout.getWidth();
                ViewGroup.LayoutParams layoutParams=previewLayout.getLayoutParams();
                layoutParams.width = width;
                if(DebugFlags.isDebug) {
                    int width2 = previewLayout.getWidth();
                    System.out.println("原始即時預覽畫面 width x height ==> " + width2 + " x " + previewLayout.getHeight());
                }
                AppInfo appInfo4 = activity.appInfo;
                // Keep the camera's aspect ratio at the layout's width
                if(width>appInfo4.getReaderCameraWidth()) {
                    float cameraHeight = appInfo4.getReaderCameraHeight();
                    // Both branches compute the same value, height = width / cameraWidth *
                    // cameraHeight, in float and then truncated. A 1080-wide layout with a 640x480
                    // reader camera gets 1080/640*480 = 810.
                    layoutParams.height = (int)((float)width/appInfo4.getReaderCameraWidth()*cameraHeight);
                }
                else {
                    float cameraHeight = appInfo4.getReaderCameraHeight();
                    layoutParams.height = (int)((float)width/appInfo4.getReaderCameraWidth()*cameraHeight);
                }
                previewLayout.setLayoutParams(layoutParams);
                // Only reader model 0 gets the texture transform; other models keep just the
                // resized layout.
                if(appInfo4.getReaderModel()==0) {
                    int width2 = layoutParams.width;
                    int height = layoutParams.height;
                    // textureView is checked here and again below, and either check throws if the
                    // view was never assigned.
                    if(activity.textureView==null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                    // Fit the preview into the layout, then scale, rotate and mirror it
                    Matrix matrix3 = new Matrix();
                    // The source rectangle uses the new layout params, while the destination uses
                    // the view's current size. That size is unchanged until the next layout pass
                    // applies the new params.
                    RectF srcRect = new RectF(0.0f, 0.0f, (float)width2, (float)height);
                    float width3 = previewLayout.getWidth();
                    RectF dstRect = new RectF(0.0f, 0.0f, width3, previewLayout.getHeight());
                    float centerX = srcRect.centerX();
                    float centerY = srcRect.centerY();
                    float dstCenterX = dstRect.centerX();
                    float dstCenterY = dstRect.centerY();
                    // Moving dstRect so both rectangles share one centre means the FILL mapping
                    // scales about that centre and adds no net shift.
                    dstRect.offset(centerX - dstCenterX, centerY - dstCenterY);
                    matrix3.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
                    float width4 = previewLayout.getWidth();
                    float widthScale = ((float)width2)/width4;
                    // The larger of the width and height ratios is used, so the preview covers
                    // both axes. A new size of 1080x810 over a current 1080x1920 view gives ratios
                    // 1.0 and about 0.42, so both axes scale by 1.0.
                    float max = Math.max(widthScale, ((float)height)/previewLayout.getHeight());
                    matrix3.postScale(max, max, centerX, centerY);
                    // The rotation is applied after the scale, both about the source centre. The
                    // mirror is set separately on the view with setScaleX and is not part of the
                    // matrix.
                    matrix3.postRotate(-90.0f, centerX, centerY);
                    TextureView textureView = activity.textureView;
                    if(textureView==null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                    textureView.setTransform(matrix3);
                    textureView.setScaleX(-1.0f);
                }
                // requestLayout makes the new params take effect on a later pass, so the debug log
                // that follows in this same call may still print the old size.
                previewLayout.requestLayout();
                if(DebugFlags.isDebug) {
                    int width2 = previewLayout.getWidth();
                    System.out.println("調整後即時預覽畫面 width x height ==> " + width2 + " x " + previewLayout.getHeight());
                }
                return;
            // Any kind other than 0 and 1 repeats the kind 0 broadcast.
            default:
                Intent intent4 = new Intent("sw.reader.IllumAimer.setpower");
                intent4.putExtra("IllumPower", activity.appInfo.getReaderIllumination());
                intent4.putExtra("AimerPower", activity.appInfo.getReaderAimer());
                activity.sendBroadcast(intent4);
        }
    }
}
