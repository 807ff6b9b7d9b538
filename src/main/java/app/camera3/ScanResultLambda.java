/*
 * Turns one batch of ML Kit barcodes into on-screen boxes and result handling, in one of three
 * modes fixed by the constructor used. Every mode skips barcodes with no bounding box and treats
 * null raw text as an empty string. An enabled custom IBarcodesToText function may replace the
 * text when it returns a non-empty value, and barcodes whose text is still empty are skipped. Mode
 * 0 scales padded boxes onto the old reader's ResultView and then sets scanReady. Mode 1, for live
 * analysis, draws scaled boxes, crops each barcode from the frame bitmap, posts a CameraTask only
 * once the same barcodes have stayed in place over several frames, and closes the ImageProxy. Mode
 * 2 draws boxes on a canvas, crops each barcode from a still bitmap, posts a UiResultTask for each
 * and then reports the batch through onResult.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import com.google.mlkit.vision.barcode.common.Barcode;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.camera.core.ImageProxy;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanResultLambda extends Lambda implements Function1 {
    /**
     * Set to 0, 1 or 2 by the constructors. invoke runs the mode-2 path for any value other than 0
     * and 1.
     */
    public final int mode;
    public final Object owner; // BarcodeImageAnalyzer / BarcodeImageActivity / OldReaderCameraActivity
    public final Object scaleX; // Ref.FloatRef / Paint
    public final Object scaleY; // Ref.FloatRef / Bitmap
    public final Object limit;  // Ref.IntRef / Ref.ObjectRef / Canvas
    public final Object sink;   // Ref.IntRef / ImageProxy / Ref.ObjectRef

    /**
     * Mode 1: scaleX and scaleY map frame pixels to overlay pixels, limit holds the frame Bitmap
     * that crops are cut from, and sink is the ImageProxy that invoke closes.
     */
    public ScanResultLambda(BarcodeImageAnalyzer owner, Ref.FloatRef scaleX, Ref.FloatRef scaleY, Ref.ObjectRef limit, ImageProxy sink) {
        super(1);
        this.mode = 1;
        this.owner = owner;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.limit = limit;
        this.sink = sink;
    }

    /**
     * Mode 2: limit is the Canvas whose width and height bound each crop, sink holds the Canvas
     * the boxes are drawn on, scaleX is the Paint for those boxes, and scaleY is the Bitmap the
     * crops come from.
     */
    public ScanResultLambda(BarcodeImageActivity owner, Canvas canvas, Ref.ObjectRef canvasRef, Paint paint, Bitmap bitmap) {
        super(1);
        this.mode = 2;
        this.owner = owner;
        this.limit = canvas;
        this.sink = canvasRef;
        this.scaleX = paint;
        this.scaleY = bitmap;
    }

    /**
     * Mode 0: the IntRefs passed as width and height are used as x and y offsets added to each box
     * when the limit-area setting is on. scaleX and scaleY then scale the shifted box.
     */
    public ScanResultLambda(OldReaderCameraActivity owner, Ref.IntRef width, Ref.FloatRef scaleX, Ref.IntRef height, Ref.FloatRef scaleY) {
        super(1);
        this.mode = 0;
        this.owner = owner;
        this.limit = width;
        this.scaleX = scaleX;
        this.sink = height;
        this.scaleY = scaleY;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                List<Barcode> results = (List<Barcode>) obj;
                final OldReaderCameraActivity activity = (OldReaderCameraActivity) this.owner;
                ArrayList<BoundedText> boundedTextList = new ArrayList<>();

                for (Barcode result : results) {
                    Rect rect = result.getBoundingBox();
                    if (rect == null) continue; // skip null bounds

                    String resultText = result.getRawValue();
                    if (resultText == null) resultText = "";

                    int barcodeType = result.getFormat();

                    // The custom function gets the barcode format and the raw text. If it throws,
                    // or returns null so that checkNotNullExpressionValue throws, the raw text is
                    // kept.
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

                    // Text can be empty here only when the raw value was null or empty, since the
                    // custom function can never set an empty string.
                    if (resultText.equals("")) continue;

                    int boxPadding = activity.boxPadding;
                    int left;
                    int top;
                    int right;
                    int bottom;

                    // The box grows by boxPadding on every side, shifts by the limit-area offset
                    // when that setting is on, then is scaled, with the cast truncating toward
                    // zero. Example: left 100, offset 20, boxPadding 5 and scale 1.5 give (100 +
                    // 20 - 5) * 1.5 = 172.
                    if (activity.appInfo.isUseLimitArea()) {
                        int limitOffsetX = ((Ref.IntRef) this.limit).element;
                        left = (int) ((rect.left + limitOffsetX - boxPadding) * ((Ref.FloatRef) this.scaleX).element);
                        int limitOffsetY = ((Ref.IntRef) this.sink).element;
                        top = (int) ((rect.top + limitOffsetY - boxPadding) * ((Ref.FloatRef) this.scaleY).element);
                        right = (int) ((rect.right + limitOffsetX + boxPadding) * ((Ref.FloatRef) this.scaleX).element);
                        bottom = (int) ((rect.bottom + limitOffsetY + boxPadding) * ((Ref.FloatRef) this.scaleY).element);
                    } else {
                        left = (int) ((rect.left - boxPadding) * ((Ref.FloatRef) this.scaleX).element);
                        top = (int) ((rect.top - boxPadding) * ((Ref.FloatRef) this.scaleY).element);
                        right = (int) ((rect.right + boxPadding) * ((Ref.FloatRef) this.scaleX).element);
                        bottom = (int) ((rect.bottom + boxPadding) * ((Ref.FloatRef) this.scaleY).element);
                    }

                    Rect resultRect = new Rect(left, top, right, bottom);
                    boundedTextList.add(new BoundedText(resultText, resultRect));
                }

                int boundedCount = boundedTextList.size();

                // An empty list still replaces the previous results, so boxes from an earlier
                // batch are cleared when nothing readable was found.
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
                    resultView.invalidate();
                }

                // scanReady is set only after the overlay update. If resultView was never
                // initialized, the throw above leaves it unchanged.
                activity.scanReady = true;

                return Unit.INSTANCE;
            }
            // Stability is tracked through analyzer.results and analyzer.frameIndex, which outlive
            // this call. A frame whose barcode count differs from the history size rebuilds the
            // history and restarts the count at 0, and each fully matching frame raises it by one.
            // Example: four frames with the same two barcodes reach the dispatch check with
            // frameIndex 0, 1, 2 and 3, so only the fourth posts CameraTasks. frameIndex then
            // reaches 4, resets to 0, and the cycle repeats.
            case 1: {
                List detected = (List) obj;
                ArrayList overlayList = new ArrayList();
                int resultCount = detected.size();
                BarcodeImageAnalyzer analyzer = (BarcodeImageAnalyzer) this.owner;
                ArrayList history = analyzer.results;

                if (resultCount > 0) {
                    // The history size is compared with the full detected list, skipped barcodes
                    // included.
                    boolean countMismatch = history.size() != detected.size();
                    // matched turns false once a barcode finds no history entry. From then on this
                    // frame checks, records and dispatches nothing more, and frameIndex is not
                    // raised.
                    boolean matched = true;

                    if (countMismatch) {
                        // A reset frame never dispatches, because dispatch needs frameIndex of at
                        // least 3.
                        analyzer.frameIndex = 0;
                        history.clear();
                    }

                    Iterator it = detected.iterator();

                    while (it.hasNext()) {
                        Barcode barcode = (Barcode) it.next();
                        Rect barcodeRect = barcode.getBoundingBox();
                        if (barcodeRect == null) {
                            if (countMismatch) history.add(new ScanMeta());
                            continue;
                        }

                        Ref.ObjectRef decodedText = new Ref.ObjectRef();
                        String resultText = barcode.getRawValue();
                        if (resultText == null) {
                            resultText = "";
                        }
                        decodedText.element = resultText;

                        // Apply custom barcode function if set
                        int barcodeType = barcode.getFormat();
                        AppInfo appInfoA = analyzer.info;

                        // Same override rule as in mode 0: only a non-empty result replaces the
                        // text, and any exception keeps it.
                        if (appInfoA.isUseCustomFunc() && appInfoA.getCustomFunc() != null) {
                            try {
                                IBarcodesToText customFunc = appInfoA.getCustomFunc();
                                Intrinsics.checkNotNull(customFunc);
                                String customResult = customFunc.onBarcodeScanning(barcodeType, (String) decodedText.element);
                                Intrinsics.checkNotNullExpressionValue(customResult, "onBarcodeScanning(...)");
                                if (!customResult.equals("")) {
                                    decodedText.element = customResult;
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // A barcode without bounds or with empty text is not shown or dispatched.
                        // On a reset frame it still gets an empty history entry, which matches no
                        // text, so history keeps one entry per detected barcode.
                        if (Intrinsics.areEqual(decodedText.element, "")) {
                            if (countMismatch) history.add(new ScanMeta());
                            continue;
                        }

                        // padding comes from analyzer.boxPadding and is applied in source-pixel
                        // units before scaling.
                        int padding = analyzer.boxPadding;

                        int bLeft = barcodeRect.left;
                        int bTop = barcodeRect.top;
                        int bRight = barcodeRect.right;
                        int bBottom = barcodeRect.bottom;

                        // The overlay box pads all four sides and is then scaled. Example: left
                        // 40, right 140, padding 10 and scaleX 2.0 give left 60 and right 300.
                        Rect boundingRect = new Rect(
                                (int) ((bLeft - padding) * ((Ref.FloatRef) this.scaleX).element),
                                (int) ((bTop - padding) * ((Ref.FloatRef) this.scaleY).element),
                                (int) ((bRight + padding) * ((Ref.FloatRef) this.scaleX).element),
                                (int) ((bBottom + padding) * ((Ref.FloatRef) this.scaleY).element)
                        );

                        overlayList.add(new BoundedText((String) decodedText.element, boundingRect));

                        // croppedBitmap and decodedText are Ref holders because CameraTask
                        // receives the holders rather than their values.
                        Ref.ObjectRef croppedBitmap = new Ref.ObjectRef();
                        AppInfo appInfo = analyzer.info;
                        Ref.ObjectRef sourceBitmap = (Ref.ObjectRef) this.limit;

                        if (appInfo.isUseLimitArea()) {
                            // The crop starts padding pixels above and to the left of the box but
                            // adds padding to each size only once, so before clamping its right
                            // and bottom edges fall on the box's own edges. Example: left 100,
                            // width 60 and padding 8 give x 92 and width 68, ending at 160.
                            int cropLeft = barcodeRect.left - padding;
                            int cropTop = barcodeRect.top - padding;
                            int cropWidth = barcodeRect.width() + padding;
                            int cropHeight = barcodeRect.height() + padding;

                            // Clamping keeps x plus width within the bitmap, as createBitmap
                            // requires. With image width 640, x 600 and width 80, the width
                            // becomes 40. A box starting at or beyond the bitmap's edge leaves a
                            // width of 0 or less, which createBitmap rejects with
                            // IllegalArgumentException, not caught here.
                            if (cropLeft < 0) cropLeft = 0;
                            if (cropTop < 0) cropTop = 0;

                            int imgWidth = ((Bitmap) sourceBitmap.element).getWidth();
                            if (cropWidth > imgWidth) cropWidth = imgWidth;

                            int imgHeight = ((Bitmap) sourceBitmap.element).getHeight();
                            if (cropHeight > imgHeight) cropHeight = imgHeight;

                            if (cropLeft + cropWidth > imgWidth) cropWidth = imgWidth - cropLeft;
                            if (cropTop + cropHeight > imgHeight) cropHeight = imgHeight - cropTop;

                            croppedBitmap.element = Bitmap.createBitmap((Bitmap) sourceBitmap.element, cropLeft, cropTop, cropWidth, cropHeight);
                        } else {
                            // The crop is computed exactly as in the limit-area branch.
                            int cropLeft = barcodeRect.left - padding;
                            int cropTop = barcodeRect.top - padding;
                            int cropWidth = barcodeRect.width() + padding;
                            int cropHeight = barcodeRect.height() + padding;

                            if (cropLeft < 0) cropLeft = 0;
                            if (cropTop < 0) cropTop = 0;

                            int imgWidth = ((Bitmap) sourceBitmap.element).getWidth();
                            if (cropWidth > imgWidth) cropWidth = imgWidth;

                            int imgHeight = ((Bitmap) sourceBitmap.element).getHeight();
                            if (cropHeight > imgHeight) cropHeight = imgHeight;

                            if (cropLeft + cropWidth > imgWidth) cropWidth = imgWidth - cropLeft;
                            if (cropTop + cropHeight > imgHeight) cropHeight = imgHeight - cropTop;

                            croppedBitmap.element = Bitmap.createBitmap((Bitmap) sourceBitmap.element, cropLeft, cropTop, cropWidth, cropHeight);
                        }

                        // A reset frame records each shown barcode with its unscaled left in rows,
                        // its top in columns and its final text. These entries are not updated on
                        // later frames, so matching keeps comparing against this frame's
                        // positions.
                        if (countMismatch) {
                            if (matched) {
                                ScanMeta scanMeta = new ScanMeta();
                                scanMeta.label = "";
                                scanMeta.rows = barcodeRect.left;
                                scanMeta.columns = barcodeRect.top;
                                String resultLabel = (String) decodedText.element;
                                Intrinsics.checkNotNullParameter(resultLabel, "<set-?>");
                                scanMeta.label = resultLabel;
                                history.add(scanMeta);
                            }
                        } else if (matched) {
                            // Check if barcode already exists in results; if not, forget the history
                            Iterator historyIterator = history.iterator();
                            while (true) {
                                if (!historyIterator.hasNext()) {
                                    // Clearing makes the history size 0, so the next frame with
                                    // any barcodes counts as a mismatch and rebuilds the history.
                                    history.clear();
                                    matched = false;
                                    break;
                                }
                                ScanMeta scanMeta = (ScanMeta) historyIterator.next();
                                int bLeft2 = barcodeRect.left;
                                int bTop2 = barcodeRect.top;
                                String barcodeLabel = (String) decodedText.element;
                                scanMeta.getClass();
                                Intrinsics.checkNotNullParameter(barcodeLabel, "text");
                                int metaRows = scanMeta.rows;
                                // A match needs left and top each within 50 pixels of the entry's
                                // rows and columns, bounds included, plus equal text. Example: an
                                // entry with rows 200 matches any left from 150 to 250; 251 does
                                // not match.
                                if (bLeft2 >= metaRows - 50 && bLeft2 <= metaRows + 50 && bTop2 >= scanMeta.columns - 50 && bTop2 <= scanMeta.columns + 50 && barcodeLabel.equals(scanMeta.label)) {
                                    break;
                                }
                            }
                        }

                        // Exceptions from posting are swallowed, such as checkNotNull failing on a
                        // null analyzer.act. The task itself runs outside this try, unless invoke
                        // is already on the UI thread.
                        if (analyzer.frameIndex >= 3 && matched) {
                            try {
                                Activity activity = analyzer.act;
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

                // Wraps the count back to 0 once it reaches 4, so dispatch happens on every fourth
                // consecutive matching frame.
                if (analyzer.frameIndex >= 4) {
                    analyzer.frameIndex = 0;
                }

                // The ImageProxy is closed only after this overlay update, as the last step. If
                // analyzer.act is null, checkNotNull throws NullPointerException and the proxy is
                // left open.
                RealTimeCameraActivity realTimeActivity = analyzer.act;
                if (overlayList.size() > 0) {
                    Intrinsics.checkNotNull(realTimeActivity);
                    ResultView resultView = realTimeActivity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(overlayList);
                    resultView.invalidate();
                } else {
                    Intrinsics.checkNotNull(realTimeActivity);
                    ResultView resultView = realTimeActivity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(new ArrayList<>());
                    resultView.invalidate();
                }

                ((ImageProxy) this.sink).close();

                return Unit.INSTANCE;
            }
            default: {
                // Each barcode is handled on its own, and onResult runs once at the end even when
                // none were usable.
                List<Barcode> barcodes = (List<Barcode>) obj;
                BarcodeImageActivity activity = (BarcodeImageActivity) this.owner;

                for (Barcode barcode : barcodes) {
                    Rect rect = barcode.getBoundingBox();
                    if (rect == null) continue;

                    Ref.ObjectRef resultText = new Ref.ObjectRef();
                    String textRes = barcode.getRawValue();
                    resultText.element = (textRes != null) ? textRes : "";

                    // Apply custom barcode function if set
                    int format = barcode.getFormat();
                    AppInfo appInfoL = activity.appInfo;

                    // Same override rule as the other modes: only a non-empty result replaces the
                    // text.
                    if (appInfoL.isUseCustomFunc() && appInfoL.getCustomFunc() != null) {
                        try {
                            IBarcodesToText customFunc = appInfoL.getCustomFunc();
                            Intrinsics.checkNotNull(customFunc);
                            String customResult = customFunc.onBarcodeScanning(format, (String) resultText.element);
                            Intrinsics.checkNotNullExpressionValue(customResult, "onBarcodeScanning(...)");
                            if (!customResult.equals("")) {
                                resultText.element = customResult;
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    if (Intrinsics.areEqual(resultText.element, "")) continue;

                    // Debug output only; it prints a header line and the final text.
                    if (DebugFlags.isDebug) {
                        System.out.println("=================================== 辨識結果 =================================== ");
                        System.out.println("條碼 ==> " + resultText.element);
                    }

                    Ref.ObjectRef croppedBitmap = new Ref.ObjectRef();
                    Ref.FloatRef cropX = new Ref.FloatRef();
                    Ref.FloatRef cropY = new Ref.FloatRef();
                    boolean useLimitArea = appInfoL.isUseLimitArea();
                    Canvas canvas = (Canvas) this.limit;

                    int left, top, right, bottom;

                    // right and bottom hold a width and a height, not edges: the box moves 10
                    // pixels up and left, and each size grows by 10. Both branches compute the
                    // same values.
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

                    if (useLimitArea) {
                        // Clamped against the size of the limit Canvas, while the crop is cut from
                        // sourceBitmap. Example: left 5, top 30, width 100 and height 40 on a 640
                        // by 480 canvas give left 0, top 20, width 110 and height 50, so the drawn
                        // rectangle runs from (0, 20) to (110, 70).
                        if (left < 0) left = 0;
                        if (top < 0) top = 0;
                        if (right > canvas.getWidth()) right = canvas.getWidth();
                        if (bottom > canvas.getHeight()) bottom = canvas.getHeight();
                        if (left + right > canvas.getWidth()) right = canvas.getWidth() - left;
                        if (top + bottom > canvas.getHeight()) bottom = canvas.getHeight() - top;

                        RectF boundingRect = new RectF(left, top, left + right, top + bottom);
                        ((Canvas) ((Ref.ObjectRef) this.sink).element).drawRect(boundingRect, (Paint) this.scaleX);

                        // cropX and cropY record where the crop sits in the source bitmap and are
                        // passed to UiResultTask with it.
                        cropX.element = left;
                        cropY.element = top;
                        croppedBitmap.element = Bitmap.createBitmap(sourceBitmap, left, top, right, bottom);
                    } else {
                        // Same clamping, drawing and crop as the limit-area branch.
                        if (left < 0) left = 0;
                        if (top < 0) top = 0;
                        if (right > canvas.getWidth()) right = canvas.getWidth();
                        if (bottom > canvas.getHeight()) bottom = canvas.getHeight();
                        if (left + right > canvas.getWidth()) right = canvas.getWidth() - left;
                        if (top + bottom > canvas.getHeight()) bottom = canvas.getHeight() - top;

                        RectF boundingRect = new RectF(left, top, left + right, top + bottom);
                        ((Canvas) ((Ref.ObjectRef) this.sink).element).drawRect(boundingRect, (Paint) this.scaleX);

                        cropX.element = left;
                        cropY.element = top;
                        croppedBitmap.element = Bitmap.createBitmap(sourceBitmap, left, top, right, bottom);
                    }

                    Activity uiActivity = ((BarcodeImageActivity) this.owner);
                    // runOnUiThread runs the task at once when invoke is already on the UI thread,
                    // and otherwise queues it. Queued tasks may therefore run after the onResult
                    // call below.
                    uiActivity.runOnUiThread(new UiResultTask(uiActivity, croppedBitmap, resultText, barcode, cropX, cropY, 1));
                }

                // Called with true, an empty message and the activity's overlayBitmap, whatever
                // number of barcodes was handled.
                activity.onResult(true, "", activity.overlayBitmap);

                return Unit.INSTANCE;
            }
        }
    }
}
