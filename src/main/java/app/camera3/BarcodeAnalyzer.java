package app.camera3;

import kotlin.jvm.internal.Intrinsics;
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
 * and bitmapHolder a v.T_2 closed at the end. For any other type, owner is an
 * OldRealTimeReaderCameraActivity and bitmapHolder an M2.k_2 whose a is the frame Bitmap that each
 * barcode is cropped from.
 */
public final class BarcodeAnalyzer extends M2.g_2 implements L2.l_2 {

    public final M2.i_2 heightScale;

    public final Object owner;

    public final M2.j_2 offsetScale;

    public final M2.i_2 offsetYScale;

    public final int type;

    public final Object bitmapHolder;

    public final M2.j_2 widthScale;

    @Override // L2.l_2
    public final Object h(Object obj) {
        try {
            int i = this.type;
            if (i != 0) {
                List list = (List) obj;
                ArrayList<BoundedText> results = new ArrayList<>();
                OldRealTimeReaderCameraActivity oldRealTimeReaderCameraActivity = (OldRealTimeReaderCameraActivity) this.owner;
                if (list.size() > 0) {
                    // Cached text items are dropped when their count differs from this frame's
                    // detected barcode count. A frame with no barcodes leaves them untouched.
                    if (oldRealTimeReaderCameraActivity.textItems.size() > 0 && oldRealTimeReaderCameraActivity.textItems.size() != list.size()) {
                        oldRealTimeReaderCameraActivity.resetTextItems();
                    }
                    M2.j_2 itemIndex = new M2.j_2();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        s2.a_2 barcode = (s2.a_2) it.next();
                        Rect rect = barcode.b;
                        // Barcodes without a bounding box are skipped and take no index.
                        if (rect != null) {
                            M2.k_2 text = new M2.k_2();
                            String rawValue = barcode.a.D();
                            // A null raw value becomes "", so such a barcode is shown only if the
                            // custom function returns non-empty text.
                            if (rawValue == null) {
                                rawValue = "";
                            }
                            text.a = rawValue;
                            int format = barcode.a();
                            AppInfo appInfo = oldRealTimeReaderCameraActivity.appInfo;
                            if (appInfo.isUseCustomFunc() && appInfo.getCustomFunc() != null) {
                                try {
                                    IBarcodesToText customFunc = appInfo.getCustomFunc();
                                    Intrinsics.checkNotNull(customFunc);
                                    String customValue = customFunc.onBarcodeScanning(format, (String) text.a);
                                    Intrinsics.checkNotNullExpressionValue(customValue, "onBarcodeScanning(...)");
                                    // An empty custom result or an exception keeps the raw value,
                                    // so a failing custom function never drops a barcode.
                                    if (!customValue.equals("")) {
                                        text.a = customValue;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            if (!Intrinsics.areEqual(text.a, "")) {
                                int padding = oldRealTimeReaderCameraActivity.boxPadding;
                                // heightScale.a scales x and offsetYScale.a scales y. In
                                // limit-area mode, widthScale.a and offsetScale.a are first added
                                // as x and y offsets. With left 100, padding 10, widthScale.a 50
                                // and heightScale.a 2, left becomes (100+50-10)*2 = 280, or
                                // (100-10)*2 = 180 without the limit area. The int cast truncates
                                // toward zero.
                                Rect scaledRect = !appInfo.isUseLimitArea() ? new Rect((int) ((rect.left - padding) * this.heightScale.a), (int) ((rect.top - padding) * this.offsetYScale.a), (int) ((rect.right + padding) * this.heightScale.a), (int) ((rect.bottom + padding) * this.offsetYScale.a)) : new Rect((int) ((rect.left + this.widthScale.a - padding) * this.heightScale.a), (int) ((rect.top + this.offsetScale.a - padding) * this.offsetYScale.a), (int) ((this.widthScale.a + rect.right + padding) * this.heightScale.a), (int) ((this.offsetScale.a + rect.bottom + padding) * this.offsetYScale.a));
                                results.add(new BoundedText((String) text.a, scaledRect));
                                M2.k_2 croppedBitmap = new M2.k_2();
                                M2.k_2 bitmapRef = (M2.k_2) this.bitmapHolder;
                                // Crop the padded barcode area, kept inside the frame bitmap.
                                if (appInfo.isUseLimitArea()) {
                                    // Crop coordinates stay in frame-bitmap pixels and ignore the
                                    // scale and offset fields used for the overlay. Both branches
                                    // compute the same box.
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
                                    if (width > ((Bitmap) bitmapRef.a).getWidth()) {
                                        width = ((Bitmap) bitmapRef.a).getWidth();
                                    }
                                    if (height > ((Bitmap) bitmapRef.a).getHeight()) {
                                        height = ((Bitmap) bitmapRef.a).getHeight();
                                    }
                                    // With a 640-wide bitmap and padding 10, left 600 and width
                                    // 100 give cropLeft 590 and width 110, trimmed here to 50 so
                                    // the crop ends at 640.
                                    if (cropLeft + width > ((Bitmap) bitmapRef.a).getWidth()) {
                                        width = ((Bitmap) bitmapRef.a).getWidth() - cropLeft;
                                    }
                                    if (cropTop + height > ((Bitmap) bitmapRef.a).getHeight()) {
                                        height = ((Bitmap) bitmapRef.a).getHeight() - cropTop;
                                    }
                                    croppedBitmap.a = Bitmap.createBitmap((Bitmap) bitmapRef.a, cropLeft, cropTop, width, height);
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
                                    if (width2 > ((Bitmap) bitmapRef.a).getWidth()) {
                                        width2 = ((Bitmap) bitmapRef.a).getWidth();
                                    }
                                    if (height2 > ((Bitmap) bitmapRef.a).getHeight()) {
                                        height2 = ((Bitmap) bitmapRef.a).getHeight();
                                    }
                                    if (cropLeft2 + width2 > ((Bitmap) bitmapRef.a).getWidth()) {
                                        width2 = ((Bitmap) bitmapRef.a).getWidth() - cropLeft2;
                                    }
                                    if (cropTop2 + height2 > ((Bitmap) bitmapRef.a).getHeight()) {
                                        height2 = ((Bitmap) bitmapRef.a).getHeight() - cropTop2;
                                    }
                                    croppedBitmap.a = Bitmap.createBitmap((Bitmap) bitmapRef.a, cropLeft2, cropTop2, width2, height2);
                                }
                                try {
                                    // Exceptions from posting are ignored and itemIndex still
                                    // advances, so indexes count every barcode with non-empty
                                    // text.
                                    oldRealTimeReaderCameraActivity.runOnUiThread(new AddTextItemRunnable(oldRealTimeReaderCameraActivity, itemIndex, text, barcode, croppedBitmap));
                                } catch (Exception ignored) {
                                }
                                itemIndex.a++;
                            }
                        }
                    }
                }
                // Setting an empty list when nothing is found clears the previous frame's boxes.
                if (results.size() > 0) {
                    ResultView resultView = oldRealTimeReaderCameraActivity.resultView;
                    if (resultView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView.setResults(results);
                    View view = oldRealTimeReaderCameraActivity.resultView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view.invalidate();
                } else {
                    ResultView resultView2 = oldRealTimeReaderCameraActivity.resultView;
                    if (resultView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    resultView2.setResults(new ArrayList<>());
                    View view2 = oldRealTimeReaderCameraActivity.resultView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                    view2.invalidate();
                }
                // Set after every frame, including frames with no barcodes.
                oldRealTimeReaderCameraActivity.frameProcessed = true;
                oldRealTimeReaderCameraActivity.lastFrameTime = System.currentTimeMillis();
                return C2.g_2.c;
            }
            List list2 = (List) obj;
            ArrayList<BoundedText> results2 = new ArrayList<>();
            Iterator it2 = list2.iterator();
            BarcodeAnalyzer2 analyzer;
            while (true) {
                boolean hasNext = it2.hasNext();
                // owner is read before the hasNext check, so analyzer is assigned even for an
                // empty list, as the code after the loop needs it.
                analyzer = (BarcodeAnalyzer2) this.owner;
                if (!hasNext) {
                    break;
                }
                s2.a_2 barcode2 = (s2.a_2) it2.next();
                Rect rect3 = barcode2.b;
                if (rect3 != null) {
                    String rawValue2 = barcode2.a.D();
                    if (rawValue2 == null) {
                        rawValue2 = "";
                    }
                    int format2 = barcode2.a();
                    AppInfo appInfo2 = analyzer.appInfo;
                    if (appInfo2.isUseCustomFunc() && appInfo2.getCustomFunc() != null) {
                        try {
                            IBarcodesToText customFunc2 = appInfo2.getCustomFunc();
                            Intrinsics.checkNotNull(customFunc2);
                            String customValue2 = customFunc2.onBarcodeScanning(format2, rawValue2);
                            Intrinsics.checkNotNullExpressionValue(customValue2, "onBarcodeScanning(...)");
                            if (!customValue2.equals("")) {
                                rawValue2 = customValue2;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!rawValue2.equals("")) {
                        // Padding on this path comes from resultLimit. Boxes are scaled as on the
                        // other path, but no crop or text item is made.
                        int padding2 = analyzer.resultLimit;
                        Rect scaledRect2 = !appInfo2.isUseLimitArea() ? new Rect((int) ((rect3.left - padding2) * this.heightScale.a), (int) ((rect3.top - padding2) * this.offsetYScale.a), (int) ((rect3.right + padding2) * this.heightScale.a), (int) ((rect3.bottom + padding2) * this.offsetYScale.a)) : new Rect((int) ((rect3.left + this.widthScale.a - padding2) * this.heightScale.a), (int) ((rect3.top + this.offsetScale.a - padding2) * this.offsetYScale.a), (int) ((this.widthScale.a + rect3.right + padding2) * this.heightScale.a), (int) ((this.offsetScale.a + rect3.bottom + padding2) * this.offsetYScale.a));
                        results2.add(new BoundedText(rawValue2, scaledRect2));
                    }
                }
            }
            // An empty result clears the overlay. bitmapHolder is closed only after the overlay
            // update, for empty lists too.
            if (results2.size() > 0) {
                CameraActivity cameraActivity = analyzer.cameraActivity;
                Intrinsics.checkNotNull(cameraActivity);
                ResultView resultView3 = cameraActivity.resultView;
                if (resultView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView3.setResults(results2);
                CameraActivity cameraActivity2 = analyzer.cameraActivity;
                Intrinsics.checkNotNull(cameraActivity2);
                View view3 = cameraActivity2.resultView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                view3.invalidate();
            } else {
                CameraActivity cameraActivity3 = analyzer.cameraActivity;
                Intrinsics.checkNotNull(cameraActivity3);
                ResultView resultView4 = cameraActivity3.resultView;
                if (resultView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView4.setResults(new ArrayList<>());
                CameraActivity cameraActivity4 = analyzer.cameraActivity;
                Intrinsics.checkNotNull(cameraActivity4);
                View view4 = cameraActivity4.resultView;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                view4.invalidate();
            }
            ((v.T_2) this.bitmapHolder).close();
            return C2.g_2.c;
        } catch (Throwable throwable) {
            // The generic cast in rethrow is erased, so any throwable, checked or not, propagates
            // unchanged. rethrow never returns; its return type only lets this line use throw.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public BarcodeAnalyzer(Object obj, M2.j_2 widthScale, M2.i_2 heightScale, M2.j_2 offsetScale, M2.i_2 offsetYScale, Object bitmapHolder, int i) {
        super(1);
        this.type = i;
        this.owner = obj;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.offsetScale = offsetScale;
        this.offsetYScale = offsetYScale;
        this.bitmapHolder = bitmapHolder;
    }
}
