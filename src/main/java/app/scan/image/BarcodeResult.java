/*
 * Holds one decoded barcode. The bitmap, text and enabled fields can change later, while format,
 * scale and density are fixed. Note that the constructor takes scale before density.
 */
package app.scan.image;

import android.graphics.Bitmap;

public final class BarcodeResult {
    public Bitmap bitmap;
    public final float density;
    public final float scale;
    public final int format;
    public String text;

    public boolean enabled;

    public BarcodeResult(boolean enabled, Bitmap bmp, String str, int format, float screenScale, float density) {
        this.enabled = enabled;
        this.bitmap = bmp;
        this.text = str;
        this.format = format;
        this.scale = screenScale;
        this.density = density;
    }
}
