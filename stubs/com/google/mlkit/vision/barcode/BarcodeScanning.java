// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit's scanner needs its native
// Android library and cannot run on a JVM). The scanner it gives decodes for real with ZXing: every barcode
// of the chosen formats in the picture, with its text, format and bounding box.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private static final Object[][] FORMATS = {
            {BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_128}, {BarcodeFormat.CODE_39, Barcode.FORMAT_CODE_39},
            {BarcodeFormat.CODE_93, Barcode.FORMAT_CODE_93}, {BarcodeFormat.CODABAR, Barcode.FORMAT_CODABAR},
            {BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_DATA_MATRIX}, {BarcodeFormat.EAN_13, Barcode.FORMAT_EAN_13},
            {BarcodeFormat.EAN_8, Barcode.FORMAT_EAN_8}, {BarcodeFormat.ITF, Barcode.FORMAT_ITF},
            {BarcodeFormat.QR_CODE, Barcode.FORMAT_QR_CODE}, {BarcodeFormat.UPC_A, Barcode.FORMAT_UPC_A},
            {BarcodeFormat.UPC_E, Barcode.FORMAT_UPC_E}, {BarcodeFormat.PDF_417, Barcode.FORMAT_PDF417},
            {BarcodeFormat.AZTEC, Barcode.FORMAT_AZTEC}};

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        int wanted = options.getBarcodeFormats();
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Object[] f : FORMATS) {
            if (wanted == Barcode.FORMAT_ALL_FORMATS || (wanted & (Integer) f[1]) != 0) formats.add((BarcodeFormat) f[0]);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new BarcodeScanner() {
            // Decodes at once on the calling thread and returns an already finished Task, whereas
            // ML Kit's scanner does its work off that thread. It also scans the bitmap as it
            // stands and ignores the image's rotation, which ML Kit applies before scanning.
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                try {
                    return Tasks.forResult(decode(image.getBitmapInternal(), hints));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            // Does nothing here; ML Kit's close releases the detector's resources.
            @Override
            public void close() {
            }
        };
    }

    private static List<Barcode> decode(Bitmap bitmap, Map<DecodeHintType, Object> hints) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<Barcode> found = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints);
        } catch (NotFoundException e) {
            return found;
        }
        for (Result r : results) {
            found.add(new Barcode(r.getText(), formatOf(r.getBarcodeFormat()), boundsOf(r.getResultPoints(), width, height)));
        }
        return found;
    }

    private static int formatOf(BarcodeFormat format) {
        for (Object[] f : FORMATS) {
            if (f[0] == format) return (Integer) f[1];
        }
        return Barcode.FORMAT_UNKNOWN;
    }

    /** The box round the points; a linear code's points lie on one line, so its box gets a quarter of its width as height. */
    private static Rect boundsOf(ResultPoint[] points, int width, int height) {
        if (points == null || points.length == 0) return null;
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) continue;
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        float minHeight = (right - left) / 4;
        if (bottom - top < minHeight) {
            float middle = (top + bottom) / 2;
            top = middle - minHeight / 2;
            bottom = middle + minHeight / 2;
        }
        return new Rect(Math.max(0, (int) left), Math.max(0, (int) top), Math.min(width, (int) right), Math.min(height, (int) bottom));
    }
}
