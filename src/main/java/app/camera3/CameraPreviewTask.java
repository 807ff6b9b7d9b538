/*
 * Runnable that does one of two jobs on the camera activity, chosen by mode. Mode 1 resizes
 * previewLayout so that its height keeps the camera's height-to-width ratio at the layout's
 * current width. For reader model 0 it also sets a TextureView transform that rotates the preview
 * by -90 degrees and mirrors it horizontally. Every other mode, including 0, broadcasts the stored
 * illumination and aimer power levels. Mode 1 reads the layout's laid-out size, so it only gives
 * useful numbers after previewLayout has been measured.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import app.base.DebugFlags;

public final class CameraPreviewTask implements Runnable {

    public final int mode;  // 0=照明設定, 1=依長寬重設相機preview畫面寬高, else=燈光setting
    public final OldReaderCameraActivity activity;

    public CameraPreviewTask(OldReaderCameraActivity ctx, int mode) {
        this.mode = mode;
        this.activity = ctx;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        OldReaderCameraActivity activity = this.activity;

        switch (mode) {
            case 0:
                // 設定照明亮度
                Intent intent = new Intent("sw.reader.IllumAimer.setpower");
                // Both power levels are read from appInfo each time the task runs, so running it
                // again sends the current settings.
                intent.putExtra("IllumPower", activity.appInfo.getReaderIllumination());
                intent.putExtra("AimerPower", activity.appInfo.getReaderAimer());
                activity.sendBroadcast(intent);
                break;

            case 1:
                // 依長寬重設相機preview畫面寬高
                View previewLayout = activity.previewLayout;
                if (previewLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
                    throw null;
                }
                // The laid-out width becomes the target width; only the height is recomputed from
                // the camera size.
                int adjustSize = previewLayout.getWidth();
                ViewGroup.LayoutParams lp = previewLayout.getLayoutParams();
                lp.width = adjustSize;
                if (DebugFlags.isDebug) {
                    int debugW = previewLayout.getWidth();
                    int debugH = previewLayout.getHeight();
                    String msg = "原始即時預覽畫面 width x height ==> " + debugW + " x " + debugH;
                    System.out.println(msg);
                }
                AppInfo appInfo = activity.appInfo;
                // Both branches compute the same height: a 1080-wide layout with a 1440x1920
                // camera size gives scale 0.75 and height (int)(1920*0.75)=1440; the cast
                // truncates any fraction.
                if (adjustSize > appInfo.getReaderCameraWidth()) {
                    float scale = (float) adjustSize / (float) appInfo.getReaderCameraWidth();
                    float h = (float) appInfo.getReaderCameraHeight();
                    lp.height = (int) (h * scale);
                } else {
                    float scale = (float) adjustSize / (float) appInfo.getReaderCameraWidth();
                    float h = (float) appInfo.getReaderCameraHeight();
                    lp.height = (int) (h * scale);
                }
                // The new params apply only on the next layout pass, so getWidth/getHeight below
                // still report the size before this resize.
                previewLayout.setLayoutParams(lp);
                if (appInfo.getReaderModel() == 0) {
                    int width = lp.width;
                    int height = lp.height;
                    if (activity.textureView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                    Matrix matrix = new Matrix();
                    // The source rect is the new target size; the destination rect is the laid-out
                    // size, moved so that its centre sits on the source centre.
                    RectF srcRect = new RectF(0.0F, 0.0F, (float) width, (float) height);
                    float rectWidth = (float) previewLayout.getWidth();
                    float rectHeight = (float) previewLayout.getHeight();
                    RectF dstRect = new RectF(0.0F, 0.0F, rectWidth, rectHeight);
                    float dx = srcRect.centerX() - dstRect.centerX();
                    float dy = srcRect.centerY() - dstRect.centerY();
                    dstRect.offset(dx, dy);
                    // FILL maps the source rect onto the destination rect, scaling each axis
                    // separately.
                    matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
                    float scaleW = (float) width / (float) previewLayout.getWidth();
                    float scaleH = (float) height / (float) previewLayout.getHeight();
                    // The larger ratio is used so the scaled preview covers the whole view;
                    // because lp.width equals the laid-out width, scaleW is 1 and scaleH is the
                    // new height divided by the old height.
                    float scale = Math.max(scaleW, scaleH);
                    matrix.postScale(scale, scale, srcRect.centerX(), srcRect.centerY());
                    // Rotation and scaling both pivot on the source centre, so the image stays
                    // centred.
                    matrix.postRotate(-90.0F, srcRect.centerX(), srcRect.centerY());
                    TextureView textureView = activity.textureView;
                    if (textureView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                    textureView.setTransform(matrix);
                    // A negative X scale mirrors the view horizontally on top of the rotation set
                    // by the transform.
                    textureView.setScaleX(-1.0F);
                }
                // Asks for a new layout pass so the new width and height take effect.
                previewLayout.requestLayout();
                if (DebugFlags.isDebug) {
                    int debugW = previewLayout.getWidth();
                    int debugH = previewLayout.getHeight();
                    String msg = "調整後即時預覽畫面 width x height ==> " + debugW + " x " + debugH;
                    System.out.println(msg);
                }
                break;

            default:
                // 設定照明亮度
                Intent intent1 = new Intent("sw.reader.IllumAimer.setpower");
                intent1.putExtra("IllumPower", activity.appInfo.getReaderIllumination());
                intent1.putExtra("AimerPower", activity.appInfo.getReaderAimer());
                activity.sendBroadcast(intent1);
                break;
        }
    }
}
