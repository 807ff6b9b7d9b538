/*
 * Immutable pair of a text and its position, kept in ScanSession entries.
 */
package app.scan.image;

public final class TextEntry {
    public final String text;
    public final int position;

    public TextEntry(int position, String text) {
        this.position = position;
        this.text = text;
    }
}
