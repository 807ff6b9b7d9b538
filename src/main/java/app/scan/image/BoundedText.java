package app.scan.image;

import android.graphics.Rect;

/** On-image bounds of a text token. */
public final class BoundedText {
    public final Rect bounds;

    /**
     * Only the bounds are kept; the text argument is not stored.
     */
    public BoundedText(String text, Rect bounds) {
        this.bounds = bounds;
    }
}
