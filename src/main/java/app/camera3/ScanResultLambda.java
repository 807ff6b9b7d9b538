package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.camera.CameraTask;
import app.base.DebugFlags;
import app.scan.image.BarcodeImageActivity;
import app.scan.image.BoundedText;
import app.scan.image.ScanMeta;
import app.ui.UiResultTask;

import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.loader.IBarcodesToText;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-frame barcode callback whose behaviour is chosen by mode. The five Object fields hold
 * different types in each mode, so every cast in h must match the constructor that set mode.
 */
public final class ScanResultLambda extends M2.g_2 implements L2.l_2 {
    public final int mode;
    public final Object owner; // BarcodeImageAnalyzer / BarcodeImageActivity / OldReaderCameraActivity
    public final Object scaleX; // M2.i_2 / Paint
    public final Object scaleY; // M2.i_2 / Bitmap
    public final Object limit;  // M2.j_2 / M2.k_2 / Canvas
    public final Object sink;   // M2.j_2 / v.g0_2 / M2.k_2

    /**
     * Mode 1 handles live analysis. The value held by limit is the frame bitmap that crops are cut
     * from, and sink is closed at the end of every call.
     */
    public ScanResultLambda(BarcodeImageAnalyzer owner, M2.i_2 scaleX, M2.i_2 scaleY, M2.k_2 limit, v.g0_2 sink) {
        super(1);
        this.mode = 1;
        this.owner = owner;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.limit = limit;
        this.sink = sink;
    }

    /**
     * Mode 2 handles a still image, and the field mapping differs here. limit holds the canvas
     * used for bounds, sink holds the reference to the canvas that boxes are drawn on, scaleX
     * holds the paint and scaleY holds the source bitmap.
     */
    public ScanResultLambda(BarcodeImageActivity owner, Canvas canvas, M2.k_2 canvasRef, Paint paint, Bitmap bitmap) {
        super(1);
        this.mode = 2;
        this.owner = owner;
        this.limit = canvas;
        this.sink = canvasRef;
        this.scaleX = paint;
        this.scaleY = bitmap;
    }

    /**
     * Mode 0 puts the limit-area x and y offsets in limit and sink, and the scale factors in
     * scaleX and scaleY.
     */
    public ScanResultLambda(OldReaderCameraActivity owner, M2.j_2 width, M2.i_2 scaleX, M2.j_2 height, M2.i_2 scaleY) {
        super(1);
        this.mode = 0;
        this.owner = owner;
        this.limit = width;
        this.scaleX = scaleX;
        this.sink = height;
        this.scaleY = scaleY;
    }

    @Override
    public final Object h(Object obj) {
        switch (this.mode) {
            case 0: {
                List<s2.a_2> results = (List<s2.a_2>) obj;
                final OldReaderCameraActivity activity = (OldReaderCameraActivity) this.owner;
                ArrayList<BoundedText> boundedTextList = new ArrayList<>();

                for (s2.a_2 result : results) {
                    Rect rect = result.b;
                    if (rect == null) continue; // skip null bounds

                    String resultText = result.a.D();
                    if (resultText == null) resultText = "";

                    int barcodeType = result.a();

                    // A custom function may rewrite the text. An empty return or any exception
                    // keeps the decoded text.
                    if (activity.appInfo.isUseCustomFunc() && activity.appInfo.getCustomFunc() != null) {
                        try {
                            IBarcodesToText customFunc = activity.appInfo.getCustomFunc();
                            Intrinsics.checkNotNull(customFunc);
                            String newText = customFunc.onBarcodeScanning(barcodeType, resultText);
                            Intrinsics.checkNotNullExpressionValue(newText, "onBarcodeScanning(...)");
                            if (!newText.equals("")) resultText = newText;
                        } catch (Exception ignored) {
                        }
                    }

                    // A barcode whose final text is empty is never drawn.
                    if (resultText.equals("")) continue;

                    int retryLimit = activity.retryLimit;
                    int left;
                    int top;
                    int right;
                    int bottom;

                    // The box grows by retryLimit on every side, shifts by the limit-area offset
                    // when that setting is on, then is scaled, with the cast truncating toward
                    // zero. Example: left 100, offset 20, retryLimit 5 and scale 1.5 give (100 +
                    // 20 - 5) * 1.5 = 172.
                    if (activity.appInfo.isUseLimitArea()) {
                        int limitOffsetX = ((M2.j_2) this.limit).a;
                        left = (int) ((rect.left + limitOffsetX - retryLimit) * ((M2.i_2) this.scaleX).a);
                        int limitOffsetY = ((M2.j_2) this.sink).a;
                        top = (int) ((rect.top + limitOffsetY - retryLimit) * ((M2.i_2) this.scaleY).a);
                        right = (int) ((rect.right + limitOffsetX + retryLimit) * ((M2.i_2) this.scaleX).a);
                        bottom = (int) ((rect.bottom + limitOffsetY + retryLimit) * ((M2.i_2) this.scaleY).a);
                    } else {
                        left = (int) ((rect.left - retryLimit) * ((M2.i_2) this.scaleX).a);
                        top = (int) ((rect.top - retryLimit) * ((M2.i_2) this.scaleY).a);
                        right = (int) ((rect.right + retryLimit) * ((M2.i_2) this.scaleX).a);
                        bottom = (int) ((rect.bottom + retryLimit) * ((M2.i_2) this.scaleY).a);
                    }

                    Rect resultRect = new Rect(left, top, right, bottom);
                    boundedTextList.add(new BoundedText(resultText, resultRect));
                }

                int boundedCount = boundedTextList.size();

                // Both branches replace the overlay, so a frame with no usable barcode clears the
                // previous boxes.
                if (boundedCount > 0) {
                    ResultView resultView = activity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        // throw null ends the branch even if throwUninitializedPropertyAccessException returns.
                        throw null;
                    }
                    resultView.setResults(boundedTextList);
                    View view = activity.resultView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view.invalidate();
                } else {
                    ResultView resultView = activity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(new ArrayList<>());
                    View view = activity.resultView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view.invalidate();
                }

                // Set after every frame, including empty ones.
                activity.initialFlag = true;

                return C2.g_2.c;
            }
            case 1: {
                List detected = (List) obj;
                ArrayList overlayList = new ArrayList();
                int resultCount = detected.size();
                BarcodeImageAnalyzer analyzer = (BarcodeImageAnalyzer) this.owner;
                ArrayList history = analyzer.results;

                // An empty frame leaves history and frameIndex alone, apart from the wrap at 4
                // below.
                if (resultCount > 0) {
                    // A change in barcode count restarts tracking: history is rebuilt from this
                    // frame and the counter returns to 0.
                    boolean countMismatch = history.size() != detected.size();
                    // Once one barcode fails to match, matched stays false for the rest of the
                    // frame. No later barcode is dispatched and frameIndex does not advance.
                    // Barcodes handled earlier in the same frame may already have been dispatched.
                    boolean matched = true;

                    if (countMismatch) {
                        analyzer.frameIndex = 0;
                        history.clear();
                    }

                    Iterator it = detected.iterator();

                    while (it.hasNext()) {
                        s2.a_2 barcode = (s2.a_2) it.next();
                        Rect barcodeRect = barcode.b;
                        if (barcodeRect == null) continue;

                        M2.k_2 decodedText = new M2.k_2();
                        String resultText = barcode.a.D();
                        if (resultText == null) {
                            resultText = "";
                        }
                        decodedText.a = resultText;

                        // Apply custom barcode function if set
                        int barcodeType = barcode.a();
                        AppInfo appInfoA = analyzer.info;

                        if (appInfoA.isUseCustomFunc() && appInfoA.getCustomFunc() != null) {
                            try {
                                IBarcodesToText customFunc = appInfoA.getCustomFunc();
                                Intrinsics.checkNotNull(customFunc);
                                String customResult = customFunc.onBarcodeScanning(barcodeType, (String) decodedText.a);
                                Intrinsics.checkNotNullExpressionValue(customResult, "onBarcodeScanning(...)");
                                if (!customResult.equals("")) {
                                    decodedText.a = customResult;
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // A barcode with empty text is not shown, recorded or dispatched. History
                        // can then hold fewer entries than detected, so the next frame sees a
                        // count mismatch.
                        if (Intrinsics.areEqual(decodedText.a, "")) continue;

                        // padding comes from analyzer.maxBarcodes and is applied in source-pixel
                        // units before scaling.
                        int padding = analyzer.maxBarcodes;

                        int bLeft = barcodeRect.left;
                        int bTop = barcodeRect.top;
                        int bRight = barcodeRect.right;
                        int bBottom = barcodeRect.bottom;

                        // Overlay box in view coordinates, with padding on all four sides.
                        Rect boundingRect = new Rect(
                                (int) ((bLeft - padding) * ((M2.i_2) this.scaleX).a),
                                (int) ((bTop - padding) * ((M2.i_2) this.scaleY).a),
                                (int) ((bRight + padding) * ((M2.i_2) this.scaleX).a),
                                (int) ((bBottom + padding) * ((M2.i_2) this.scaleY).a)
                        );

                        overlayList.add(new BoundedText((String) decodedText.a, boundingRect));

                        M2.k_2 croppedBitmap = new M2.k_2();
                        AppInfo appInfo = analyzer.info;
                        M2.k_2 sourceBitmap = (M2.k_2) this.limit;

                        // Both branches crop identically, in bitmap pixels. The origin moves out
                        // by padding, but width and height grow by padding only once. The result
                        // is clamped to the bitmap. Example: image width 640, left 600, width 100,
                        // padding 10 give cropLeft 590 and cropWidth 110, trimmed to 640 - 590 =
                        // 50.
                        if (appInfo.isUseLimitArea()) {
                            int cropLeft = barcodeRect.left - padding;
                            int cropTop = barcodeRect.top - padding;
                            int cropWidth = barcodeRect.width() + padding;
                            int cropHeight = barcodeRect.height() + padding;

                            if (cropLeft < 0) cropLeft = 0;
                            if (cropTop < 0) cropTop = 0;

                            int imgWidth = ((Bitmap) sourceBitmap.a).getWidth();
                            if (cropWidth > imgWidth) cropWidth = imgWidth;

                            int imgHeight = ((Bitmap) sourceBitmap.a).getHeight();
                            if (cropHeight > imgHeight) cropHeight = imgHeight;

                            if (cropLeft + cropWidth > imgWidth) cropWidth = imgWidth - cropLeft;
                            if (cropTop + cropHeight > imgHeight) cropHeight = imgHeight - cropTop;

                            croppedBitmap.a = Bitmap.createBitmap((Bitmap) sourceBitmap.a, cropLeft, cropTop, cropWidth, cropHeight);
                        } else {
                            int cropLeft = barcodeRect.left - padding;
                            int cropTop = barcodeRect.top - padding;
                            int cropWidth = barcodeRect.width() + padding;
                            int cropHeight = barcodeRect.height() + padding;

                            if (cropLeft < 0) cropLeft = 0;
                            if (cropTop < 0) cropTop = 0;

                            int imgWidth = ((Bitmap) sourceBitmap.a).getWidth();
                            if (cropWidth > imgWidth) cropWidth = imgWidth;

                            int imgHeight = ((Bitmap) sourceBitmap.a).getHeight();
                            if (cropHeight > imgHeight) cropHeight = imgHeight;

                            if (cropLeft + cropWidth > imgWidth) cropWidth = imgWidth - cropLeft;
                            if (cropTop + cropHeight > imgHeight) cropHeight = imgHeight - cropTop;

                            croppedBitmap.a = Bitmap.createBitmap((Bitmap) sourceBitmap.a, cropLeft, cropTop, cropWidth, cropHeight);
                        }

                        // On a reset frame, every surviving barcode is recorded by its left
                        // (rows), top (columns) and text.
                        if (countMismatch) {
                            if (matched) {
                                ScanMeta scanMeta = new ScanMeta();
                                scanMeta.label = "";
                                scanMeta.rows = barcodeRect.left;
                                scanMeta.columns = barcodeRect.top;
                                String resultLabel = (String) decodedText.a;
                                Intrinsics.checkNotNullParameter(resultLabel, "<set-?>");
                                scanMeta.label = resultLabel;
                                history.add(scanMeta);
                            }
                        } else if (matched) {
                            // Check if barcode already exists in results; if not, forget the history
                            Iterator historyIterator = history.iterator();
                            // A match needs the same text and a top-left corner within 50 px of a
                            // recorded one on both axes. Running out of history without a match
                            // clears it, so the next frame starts over.
                            while (true) {
                                if (!historyIterator.hasNext()) {
                                    history.clear();
                                    matched = false;
                                    break;
                                }
                                ScanMeta scanMeta = (ScanMeta) historyIterator.next();
                                int bLeft2 = barcodeRect.left;
                                int bTop2 = barcodeRect.top;
                                String barcodeLabel = (String) decodedText.a;
                                scanMeta.getClass();
                                Intrinsics.checkNotNullParameter(barcodeLabel, "text");
                                int metaRows = scanMeta.rows;
                                if (bLeft2 >= metaRows - 50 && bLeft2 <= metaRows + 50 && bTop2 >= scanMeta.columns - 50 && bTop2 <= scanMeta.columns + 50 && barcodeLabel.equals(scanMeta.label)) {
                                    break;
                                }
                            }
                        }

                        // A result goes to the UI thread only after the set has matched for three
                        // earlier frames. Exceptions from posting are ignored.
                        if (analyzer.frameIndex >= 3 && matched) {
                            try {
                                Activity activity = analyzer.activity;
                                Intrinsics.checkNotNull(activity);
                                activity.runOnUiThread(new CameraTask(analyzer, decodedText, barcode, croppedBitmap, 3));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    if (matched) {
                        analyzer.frameIndex++;
                    }
                }

                // The counter wraps after reaching 4, so a stable scene dispatches on every fourth
                // frame. Indices 0, 1 and 2 only count; index 3 dispatches, then wraps.
                if (analyzer.frameIndex >= 4) {
                    analyzer.frameIndex = 0;
                }

                RealTimeCameraActivity realTimeActivity = analyzer.activity;
                if (overlayList.size() > 0) {
                    Intrinsics.checkNotNull(realTimeActivity);
                    ResultView resultView = realTimeActivity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(overlayList);
                    View view = realTimeActivity.resultView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view.invalidate();
                } else {
                    Intrinsics.checkNotNull(realTimeActivity);
                    ResultView resultView = realTimeActivity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(new ArrayList<>());
                    View view = realTimeActivity.resultView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view.invalidate();
                }

                ((v.T_2) this.sink).close();

                return C2.g_2.c;
            }
            default: {
                List<s2.a_2> barcodes = (List<s2.a_2>) obj;
                BarcodeImageActivity activity = (BarcodeImageActivity) this.owner;

                for (s2.a_2 barcode : barcodes) {
                    Rect rect = barcode.b;
                    if (rect == null) continue;

                    M2.k_2 resultText = new M2.k_2();
                    String textRes = barcode.a.D();
                    resultText.a = (textRes != null) ? textRes : "";

                    // Apply custom barcode function if set
                    int format = barcode.a();
                    AppInfo appInfoL = activity.appInfo;

                    if (appInfoL.isUseCustomFunc() && appInfoL.getCustomFunc() != null) {
                        try {
                            IBarcodesToText customFunc = appInfoL.getCustomFunc();
                            Intrinsics.checkNotNull(customFunc);
                            String customResult = customFunc.onBarcodeScanning(format, (String) resultText.a);
                            Intrinsics.checkNotNullExpressionValue(customResult, "onBarcodeScanning(...)");
                            if (!customResult.equals("")) {
                                resultText.a = customResult;
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    if (Intrinsics.areEqual(resultText.a, "")) continue;

                    // Debug output only.
                    if (DebugFlags.isDebug) {
                        PrintStream console = System.out;
                        console.println((Object) "=================================== 辨識結果 =================================== ");
                        console.println((Object) ("條碼 ==> " + resultText.a));
                    }

                    M2.k_2 croppedBitmap = new M2.k_2();
                    M2.i_2 cropX = new M2.i_2();
                    M2.i_2 cropY = new M2.i_2();
                    boolean useLimitArea = appInfoL.isUseLimitArea();
                    Canvas canvas = (Canvas) this.limit;

                    int left, top, right, bottom;

                    // Both branches compute the same box with a fixed 10 px margin. Here right and
                    // bottom hold width and height, not edges.
                    if (useLimitArea) {
                        left = rect.left - 10;
                        top = rect.top - 10;
                        right = rect.width() + 10;
                        bottom = rect.height() + 10;
                    } else {
                        left = rect.left - 10;
                        top = rect.top - 10;
                        right = rect.width() + 10;
                        bottom = rect.height() + 10;
                    }

                    Bitmap sourceBitmap = (Bitmap) this.scaleY;

                    // The box is clamped against the canvas size, then drawn on the canvas and cut
                    // from the bitmap in scaleY. Example: canvas width 800, left 750, width 100 +
                    // 10 = 110, and 750 + 110 > 800, so the width becomes 50.
                    if (useLimitArea) {
                        if (left < 0) left = 0;
                        if (top < 0) top = 0;
                        if (right > canvas.getWidth()) right = canvas.getWidth();
                        if (bottom > canvas.getHeight()) bottom = canvas.getHeight();
                        if (left + right > canvas.getWidth()) right = canvas.getWidth() - left;
                        if (top + bottom > canvas.getHeight()) bottom = canvas.getHeight() - top;

                        RectF boundingRect = new RectF(left, top, left + right, top + bottom);
                        ((Canvas) ((M2.k_2) this.sink).a).drawRect(boundingRect, (Paint) this.scaleX);

                        // The crop origin is passed to the UI task alongside the bitmap.
                        cropX.a = left;
                        cropY.a = top;
                        croppedBitmap.a = Bitmap.createBitmap(sourceBitmap, left, top, right, bottom);
                    } else {
                        if (left < 0) left = 0;
                        if (top < 0) top = 0;
                        if (right > canvas.getWidth()) right = canvas.getWidth();
                        if (bottom > canvas.getHeight()) bottom = canvas.getHeight();
                        if (left + right > canvas.getWidth()) right = canvas.getWidth() - left;
                        if (top + bottom > canvas.getHeight()) bottom = canvas.getHeight() - top;

                        RectF boundingRect = new RectF(left, top, left + right, top + bottom);
                        ((Canvas) ((M2.k_2) this.sink).a).drawRect(boundingRect, (Paint) this.scaleX);

                        cropX.a = left;
                        cropY.a = top;
                        croppedBitmap.a = Bitmap.createBitmap(sourceBitmap, left, top, right, bottom);
                    }

                    // Posts one UI task per barcode.
                    Activity uiActivity = ((BarcodeImageActivity) this.owner);
                    uiActivity.runOnUiThread(new UiResultTask(uiActivity, croppedBitmap, resultText, barcode, cropX, cropY, 1));
                }

                // Called once after the loop, even when no barcode produced text.
                activity.onResult(true, "", activity.resultData);

                return C2.g_2.c;
            }
        }
    }
}
