/*
 * Holds one limit row: id, name, width, height and a preview bitmap.
 */
package app.limit;

import android.graphics.Bitmap;

public final class LimitItem {
    public String id;
    public String name;
    public int width;
    public int height;
    public Bitmap preview;
}
