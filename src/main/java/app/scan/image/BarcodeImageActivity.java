/*
 * Scans one image file for barcodes with ML Kit. processImage decodes the file and builds a
 * mutable overlay, where the limit area is outlined and the rest is dimmed. It also builds a
 * separate full-size detection bitmap, where only the limit area keeps the image's pixels, or the
 * whole image when no limit area is used. Detection runs asynchronously, and handlers built from
 * this activity receive its outcome. Subclasses supply onResult and onBarcodeFound. Settings in
 * appInfo choose the stroke widths, the dimming, the limit rectangle and the barcode formats.
 */
package app.scan.image;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;

import app.actions.FailureAction;
import app.actions.UiAction;

import app.camera3.ResultCallback;
import app.camera3.ScanResultLambda;

import kotlin.jvm.internal.Ref;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.common.BaseActivity;

import java.io.File;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import java.util.concurrent.Executor;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

public abstract class BarcodeImageActivity extends BaseActivity {
    public Bitmap sourceBitmap;
    /**
     * This copy receives the dimming and the limit outline. Through the canvas in state, it also
     * receives whatever the success listener draws.
     */
    public Bitmap overlayBitmap;

    /**
     * Reads the image file, draws the detection overlay and the limit area
     * and runs barcode detection on a copy that only shows the limit area
     * (or the whole image when no limit area is used).
     *
     * <p>The decoded source bitmap and the overlay are kept as fields and
     * released in {@link #onDestroy()}.
     */
    public final void processImage(String imageFilePath) {
        // An absent file ends processing before either bitmap field is assigned, and UiAction code
        // 9 reports it on the UI thread.
        if (!new File(imageFilePath).exists()) {
            runOnUiThread(new UiAction(9, this));
            return;
        }
        sourceBitmap = BitmapFactory.decodeFile(imageFilePath);
        // A file the decoder cannot read is reported as a missing one.
        if (sourceBitmap == null) {
            runOnUiThread(new UiAction(9, this));
            return;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Both copies are mutable ARGB_8888 because a Canvas can only draw into a mutable bitmap.
        // resultBitmap stays clean as the detection source, while overlayBitmap is drawn on.
        Bitmap resultBitmap = this.sourceBitmap.copy(config, true);
        this.overlayBitmap = resultBitmap.copy(config, true);
        Ref.ObjectRef state = new Ref.ObjectRef();
        Bitmap dstBitmap = this.overlayBitmap;
        state.element = new Canvas(dstBitmap);
        // This anti-aliased paint (flag 1) is handed to the success listener. Its stroke is half
        // as wide in reader camera mode.
        Paint borderPaint = new Paint(1);
        borderPaint.setColor(-16711936);
        AppInfo appInfo = this.appInfo;
        if (appInfo.isReaderCameraMode()) {
            borderPaint.setStrokeWidth(5.0f);
        } else {
            borderPaint.setStrokeWidth(10.0f);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        Paint dimPaint = new Paint(1);
        // The whole overlay is dimmed here. The limit rectangle is later painted back from the
        // undimmed resultBitmap, so only the outside stays dark. Reader camera mode never dims.
        if (!appInfo.isReaderCameraMode() && appInfo.isUseLimitArea()) {
            dimPaint.setColor(Color.parseColor("#99000000"));
            Bitmap bitmap = this.overlayBitmap;
            float width = bitmap.getWidth();
            Bitmap bitmap2 = this.overlayBitmap;
            RectF rectF = new RectF(0.0f, 0.0f, width, bitmap2.getHeight());
            Canvas canvas = (Canvas) state.element;
            canvas.drawRect(rectF, dimPaint);
        }
        // The detection input has the full image size and is first filled with a solid rectangle,
        // so pixels outside the limit area carry no image content.
        Bitmap bitmapAlphaMask = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas alphaCanvas = new Canvas(bitmapAlphaMask);
        Paint alphaPaint = new Paint(1);
        alphaPaint.setColor(-16777216);
        alphaCanvas.drawRect(0.0f, 0.0f, resultBitmap.getWidth(), resultBitmap.getHeight(), alphaPaint);
        int left;
        int top;
        if (appInfo.isUseLimitArea()) {
            int totalWidth = resultBitmap.getWidth();
            int totalHeight = resultBitmap.getHeight();
            // For example, a 1000 by 800 image with width fraction 0.6 and height fraction 0.5
            // gives a 600 by 400 area at left 200 and top 200. The int casts truncate.
            int limitedWidth = (int) (appInfo.getLimitAreaWidth() * totalWidth);
            int limitedHeight = (int) (appInfo.getLimitAreaHeight() * totalHeight);
            left = (totalWidth - limitedWidth) / 2;
            top = (totalHeight - limitedHeight) / 2;
            // The area is shifted down by the offset only in non-reader real-time mode.
            // Bitmap.createBitmap below throws IllegalArgumentException unless the shifted
            // rectangle has a positive size and lies inside the image.
            if (!appInfo.isReaderCameraMode() && appInfo.isRealTimeMode()) {
                top += (int) appInfo.getLimitAreaOffsetY_RealTime();
            }
            Paint highlightPaint = new Paint();
            highlightPaint.setColor(-256);
            if (appInfo.isReaderCameraMode()) {
                highlightPaint.setStrokeWidth(8.0f);
            } else {
                highlightPaint.setStrokeWidth(16.0f);
            }
            highlightPaint.setStyle(Paint.Style.STROKE);
            RectF rectF = new RectF((float) left, (float) top, (float) (left + limitedWidth), (float) (top + limitedHeight));
            // The undimmed pixels of the limit rectangle are copied back over the dimmed overlay.
            // The source and destination rectangles are the same, so nothing is scaled.
            if (!appInfo.isReaderCameraMode()) {
                Rect rect = new Rect(left, top, left + limitedWidth, top + limitedHeight);
                Rect rect2 = new Rect(left, top, left + limitedWidth, top + limitedHeight);
                Canvas canvas = (Canvas) state.element;
                canvas.drawBitmap(resultBitmap, rect, rect2, null);
            }
            Canvas canvas = (Canvas) state.element;
            canvas.drawRect(rectF, highlightPaint);
            // The crop is redrawn on the detection bitmap at its original offset, so detected
            // positions stay in full-image coordinates that line up with the overlay.
            resultBitmap = Bitmap.createBitmap(resultBitmap, left, top, limitedWidth, limitedHeight);
            alphaCanvas.drawBitmap(resultBitmap, (float) left, (float) top, null);
        } else {
            alphaCanvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
        }
        bitmapAlphaMask.getWidth();
        int formats = 0;
        // Format values are OR-ed into one bit mask; for example, entries 1 and 256 give 257. An
        // empty list leaves the mask at 0.
        for (Integer format : appInfo.getBarcodeFormatList()) {
            formats |= format;
        }
        // Rotation 0 is passed, so the bitmap is scanned as it is stored.
        Task task = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(formats).build()).process(InputImage.fromBitmap(bitmapAlphaMask, 0));
        // Success and failure listeners both run on the main thread. The success
        // listener draws through the overlay canvas held in state.
        ScanResultLambda listener = new ScanResultLambda(this, alphaCanvas, state, borderPaint, bitmapAlphaMask);
        ResultCallback successListener = new ResultCallback(listener, 4);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new FailureAction(6, this));
    }

    public abstract void onResult(boolean wasProcessed, String text, Bitmap bitmapProcessed);

    public abstract void onBarcodeFound(Bitmap bitmap, String data, int format, float x, float y);

    @Override
    public void onDestroy() {
        // Each bitmap is recycled only if it is set and not yet recycled. Any exception is
        // swallowed, so teardown always reaches super.onDestroy.
        if (this.sourceBitmap != null) {
            try {
                if (!this.sourceBitmap.isRecycled()) {
                    Bitmap bitmap = this.sourceBitmap;
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        if (this.overlayBitmap != null) {
            try {
                if (!this.overlayBitmap.isRecycled()) {
                    Bitmap bitmap2 = this.overlayBitmap;
                    bitmap2.recycle();
                }
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }
}
