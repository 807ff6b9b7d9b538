/*
 * Consumes one frame's list of detected barcodes and redraws the overlay from it. Each barcode
 * with a bounding box gets its text, which is the raw value or a non-empty replacement from the
 * custom function. Each non-empty text gets a padded box mapped into view coordinates through the
 * shared Ref scales and offsets. The boxes replace the ResultView's contents and the view is
 * invalidated, and an empty list clears it. The non-zero type also crops each barcode from the
 * frame bitmap, posts a text item to the UI thread, then records scanReady and lastScanTime; type
 * 0 closes the ImageProxy once the overlay is updated.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import com.google.mlkit.vision.barcode.common.Barcode;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.camera.core.ImageProxy;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.loader.IBarcodesToText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.scan.image.BoundedText;

/**
 * Turns one frame's detected barcodes into overlay boxes. For type 0, owner is a BarcodeAnalyzer2
 * and bitmapHolder a ImageProxy closed at the end. For any other type, owner is an
 * OldRealTimeReaderCameraActivity and bitmapHolder an Ref.ObjectRef whose a is the frame Bitmap that each
 * barcode is cropped from.
 */
public final class BarcodeAnalyzer extends Lambda implements Function1 {

    /**
     * The four Ref holders are read through element on every invoke and are never copied, so a
     * value the creator stores into them after construction applies to the next frame handled.
     */
    public final Ref.FloatRef scaleX;

    public final Object owner;

    public final Ref.IntRef offsetY;

    public final Ref.FloatRef scaleY;

    public final int type;

    public final Object bitmapHolder;

    public final Ref.IntRef offsetX;

    @Override // Function1
    public final Object invoke(Object obj) {
        // Any Throwable from either path, checked or not, leaves through rethrow unchanged rather
        // than wrapped.
        try {
            int type = this.type;
            if (type != 0) {
                List list = (List) obj;
                ArrayList<BoundedText> results = new ArrayList<>();
                OldRealTimeReaderCameraActivity oldRealTimeReaderCameraActivity = (OldRealTimeReaderCameraActivity) this.owner;
                // With an empty list the loop is skipped, results stays empty, and the else branch
                // below clears the overlay.
                if (list.size() > 0) {
                    // Old items are cleared only when some exist and their count differs from this
                    // frame's barcode count. The count used is the raw list size, so barcodes
                    // skipped later for a missing box or empty text still count: with two old
                    // items and two barcodes, one of them with empty text, nothing is cleared.
                    if (oldRealTimeReaderCameraActivity.resultItems.size() > 0 && oldRealTimeReaderCameraActivity.resultItems.size() != list.size()) {
                        oldRealTimeReaderCameraActivity.clearResults();
                    }
                    // itemIndex starts at 0 and grows by one only for barcodes that reach the post
                    // below, so skipped barcodes leave no gap in the numbering.
                    Ref.IntRef itemIndex = new Ref.IntRef();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Barcode barcode = (Barcode) it.next();
                        Rect rect = barcode.getBoundingBox();
                        // A barcode with no bounding box is dropped entirely: no overlay box, no
                        // crop and no text item.
                        if (rect != null) {
                            Ref.ObjectRef text = new Ref.ObjectRef();
                            String rawValue = barcode.getRawValue();
                            // A null raw value becomes empty text, which the check further down
                            // drops unless the custom function returns something non-empty.
                            if (rawValue == null) {
                                rawValue = "";
                            }
                            text.element = rawValue;
                            int format = barcode.getFormat();
                            AppInfo appInfo = oldRealTimeReaderCameraActivity.appInfo;
                            if (appInfo.isUseCustomFunc() && appInfo.getCustomFunc() != null) {
                                try {
                                    IBarcodesToText customFunc = appInfo.getCustomFunc();
                                    Intrinsics.checkNotNull(customFunc);
                                    // A null return fails checkNotNullExpressionValue with an
                                    // exception that the catch swallows, and an empty return is
                                    // ignored, so both leave the raw value in place; only a
                                    // non-empty return replaces it.
                                    String customValue = customFunc.onBarcodeScanning(format, (String) text.element);
                                    Intrinsics.checkNotNullExpressionValue(customValue, "onBarcodeScanning(...)");
                                    if (!customValue.equals("")) {
                                        text.element = customValue;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            if (!Intrinsics.areEqual(text.element, "")) {
                                // boxPadding is applied in the barcode's own coordinates before
                                // scaling, and the same value widens the crop below.
                                int padding = oldRealTimeReaderCameraActivity.boxPadding;
                                // scaleX.element scales x and scaleY.element scales y. In
                                // limit-area mode, offsetX.element and offsetY.element are first added
                                // as x and y offsets. With left 100, padding 10, offsetX.element 50
                                // and scaleX.element 2, left becomes (100+50-10)*2 = 280, or
                                // (100-10)*2 = 180 without the limit area. The int cast truncates
                                // toward zero.
                                Rect scaledRect = !appInfo.isUseLimitArea() ? new Rect((int) ((rect.left - padding) * this.scaleX.element), (int) ((rect.top - padding) * this.scaleY.element), (int) ((rect.right + padding) * this.scaleX.element), (int) ((rect.bottom + padding) * this.scaleY.element)) : new Rect((int) ((rect.left + this.offsetX.element - padding) * this.scaleX.element), (int) ((rect.top + this.offsetY.element - padding) * this.scaleY.element), (int) ((this.offsetX.element + rect.right + padding) * this.scaleX.element), (int) ((this.offsetY.element + rect.bottom + padding) * this.scaleY.element));
                                results.add(new BoundedText((String) text.element, scaledRect));
                                Ref.ObjectRef croppedBitmap = new Ref.ObjectRef();
                                // The Ref's element must already hold a Bitmap, or the casts below
                                // throw ClassCastException or the size calls throw
                                // NullPointerException.
                                Ref.ObjectRef bitmapRef = (Ref.ObjectRef) this.bitmapHolder;
                                // Crop the padded barcode area, kept inside the frame bitmap.
                                if (appInfo.isUseLimitArea()) {
                                    // The crop works in frame-bitmap pixels from the unscaled box,
                                    // without offsetX or offsetY. It clamps in order: first the
                                    // start to 0, then the size to the bitmap size, then the end
                                    // to the bitmap edge. With left 5 and padding 10, cropLeft -5
                                    // becomes 0 while width stays padding plus box width.
                                    int cropLeft = (rect.left - padding) + 0;
                                    int cropTop = (rect.top - padding) + 0;
                                    int width = padding + rect.width() + 0;
                                    int height = padding + rect.height() + 0;
                                    if (cropLeft < 0) {
                                        cropLeft = 0;
                                    }
                                    if (cropTop < 0) {
                                        cropTop = 0;
                                    }
                                    if (width > ((Bitmap) bitmapRef.element).getWidth()) {
                                        width = ((Bitmap) bitmapRef.element).getWidth();
                                    }
                                    if (height > ((Bitmap) bitmapRef.element).getHeight()) {
                                        height = ((Bitmap) bitmapRef.element).getHeight();
                                    }
                                    // With a bitmap 640 wide, left 620, padding 10 and box width
                                    // 40, cropLeft is 610 and width is 50; 610+50 exceeds 640, so
                                    // width becomes 30.
                                    if (cropLeft + width > ((Bitmap) bitmapRef.element).getWidth()) {
                                        width = ((Bitmap) bitmapRef.element).getWidth() - cropLeft;
                                    }
                                    if (cropTop + height > ((Bitmap) bitmapRef.element).getHeight()) {
                                        height = ((Bitmap) bitmapRef.element).getHeight() - cropTop;
                                    }
                                    // Bitmap.createBitmap throws IllegalArgumentException when
                                    // width or height is not above zero, as when cropLeft lies at
                                    // or past the right edge. That throw leaves invoke, so
                                    // scanReady and lastScanTime are not updated for this frame.
                                    croppedBitmap.element = Bitmap.createBitmap((Bitmap) bitmapRef.element, cropLeft, cropTop, width, height);
                                } else {
                                    int cropLeft2 = rect.left - padding;
                                    int cropTop2 = rect.top - padding;
                                    int width2 = padding + rect.width();
                                    int height2 = padding + rect.height();
                                    if (cropLeft2 < 0) {
                                        cropLeft2 = 0;
                                    }
                                    if (cropTop2 < 0) {
                                        cropTop2 = 0;
                                    }
                                    if (width2 > ((Bitmap) bitmapRef.element).getWidth()) {
                                        width2 = ((Bitmap) bitmapRef.element).getWidth();
                                    }
                                    if (height2 > ((Bitmap) bitmapRef.element).getHeight()) {
                                        height2 = ((Bitmap) bitmapRef.element).getHeight();
                                    }
                                    if (cropLeft2 + width2 > ((Bitmap) bitmapRef.element).getWidth()) {
                                        width2 = ((Bitmap) bitmapRef.element).getWidth() - cropLeft2;
                                    }
                                    if (cropTop2 + height2 > ((Bitmap) bitmapRef.element).getHeight()) {
                                        height2 = ((Bitmap) bitmapRef.element).getHeight() - cropTop2;
                                    }
                                    croppedBitmap.element = Bitmap.createBitmap((Bitmap) bitmapRef.element, cropLeft2, cropTop2, width2, height2);
                                }
                                try {
                                    // runOnUiThread runs the item at once when called on the UI
                                    // thread and otherwise queues it, so the item may be added
                                    // after this method returns. A failure to post loses only that
                                    // item.
                                    oldRealTimeReaderCameraActivity.runOnUiThread(new AddTextItemRunnable(oldRealTimeReaderCameraActivity, itemIndex, text, barcode, croppedBitmap));
                                } catch (Exception ignored) {
                                }
                                itemIndex.element++;
                            }
                        }
                    }
                }
                // Both branches replace the overlay's whole contents and invalidate it, so boxes
                // from the previous frame never persist; an empty list is set when nothing
                // qualified.
                if (results.size() > 0) {
                    ResultView resultView = oldRealTimeReaderCameraActivity.resultView;
                    if (resultView == null) {
                        // throwUninitializedPropertyAccessException always throws, so the throw
                        // null after it never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(results);
                    resultView.invalidate();
                } else {
                    ResultView resultView2 = oldRealTimeReaderCameraActivity.resultView;
                    if (resultView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView2.setResults(new ArrayList<>());
                    resultView2.invalidate();
                }
                // These two run at the end of every frame this path completes, including frames
                // with no barcodes; an exception earlier in invoke skips them.
                oldRealTimeReaderCameraActivity.scanReady = true;
                oldRealTimeReaderCameraActivity.lastScanTime = System.currentTimeMillis();
                return Unit.INSTANCE;
            }
            // On the type 0 path, appInfo and boxPadding come from the analyzer, and the
            // ResultView comes through its cameraAct.
            List list2 = (List) obj;
            ArrayList<BoundedText> results2 = new ArrayList<>();
            Iterator it2 = list2.iterator();
            BarcodeAnalyzer2 analyzer;
            while (true) {
                boolean hasNext = it2.hasNext();
                // owner is cast on every pass before the exit test, so analyzer is assigned even
                // when the list is empty and can be used after the loop.
                analyzer = (BarcodeAnalyzer2) this.owner;
                if (!hasNext) {
                    break;
                }
                Barcode barcode = (Barcode) it2.next();
                Rect rect = barcode.getBoundingBox();
                if (rect != null) {
                    String rawValue = barcode.getRawValue();
                    if (rawValue == null) {
                        rawValue = "";
                    }
                    int format = barcode.getFormat();
                    AppInfo appInfo2 = analyzer.appInfo;
                    // The same custom-function rule as the other path applies: a null, empty or
                    // throwing result keeps the raw value.
                    if (appInfo2.isUseCustomFunc() && appInfo2.getCustomFunc() != null) {
                        try {
                            IBarcodesToText customFunc = appInfo2.getCustomFunc();
                            Intrinsics.checkNotNull(customFunc);
                            String customValue = customFunc.onBarcodeScanning(format, rawValue);
                            Intrinsics.checkNotNullExpressionValue(customValue, "onBarcodeScanning(...)");
                            if (!customValue.equals("")) {
                                rawValue = customValue;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!rawValue.equals("")) {
                        // Padding on this path comes from the analyzer. Boxes are scaled as on the
                        // other path, but no crop or text item is made.
                        int padding = analyzer.boxPadding;
                        Rect scaledRect = !appInfo2.isUseLimitArea() ? new Rect((int) ((rect.left - padding) * this.scaleX.element), (int) ((rect.top - padding) * this.scaleY.element), (int) ((rect.right + padding) * this.scaleX.element), (int) ((rect.bottom + padding) * this.scaleY.element)) : new Rect((int) ((rect.left + this.offsetX.element - padding) * this.scaleX.element), (int) ((rect.top + this.offsetY.element - padding) * this.scaleY.element), (int) ((this.offsetX.element + rect.right + padding) * this.scaleX.element), (int) ((this.offsetY.element + rect.bottom + padding) * this.scaleY.element));
                        results2.add(new BoundedText(rawValue, scaledRect));
                    }
                }
            }
            if (results2.size() > 0) {
                // cameraAct must be non-null here. Otherwise checkNotNull throws
                // NullPointerException before the overlay is touched and before the ImageProxy is
                // closed.
                CameraActivity cameraActivity = analyzer.cameraAct;
                Intrinsics.checkNotNull(cameraActivity);
                ResultView resultView3 = cameraActivity.resultView;
                if (resultView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView3.setResults(results2);
                CameraActivity cameraActivity2 = analyzer.cameraAct;
                Intrinsics.checkNotNull(cameraActivity2);
                View view = cameraActivity2.resultView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                view.invalidate();
            } else {
                CameraActivity cameraActivity3 = analyzer.cameraAct;
                Intrinsics.checkNotNull(cameraActivity3);
                ResultView resultView4 = cameraActivity3.resultView;
                if (resultView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView4.setResults(new ArrayList<>());
                CameraActivity cameraActivity4 = analyzer.cameraAct;
                Intrinsics.checkNotNull(cameraActivity4);
                View view4 = cameraActivity4.resultView;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                view4.invalidate();
            }
            ((ImageProxy) this.bitmapHolder).close();
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // rethrow always throws, so the throw written here is never reached; it only ends the
            // catch block formally.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public BarcodeAnalyzer(Object owner, Ref.IntRef offsetX, Ref.FloatRef scaleX, Ref.IntRef offsetY, Ref.FloatRef scaleY, Object bitmapHolder, int type) {
        // super(1) gives the Lambda an arity of one, matching Function1.
        super(1);
        this.type = type;
        this.owner = owner;
        this.offsetX = offsetX;
        this.scaleX = scaleX;
        this.offsetY = offsetY;
        this.scaleY = scaleY;
        this.bitmapHolder = bitmapHolder;
    }
}
