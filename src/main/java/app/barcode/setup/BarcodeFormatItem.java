/*
 * Holds one barcode format row: its display label, its bit-flag code and whether it is checked.
 */
package app.barcode.setup;

public final class BarcodeFormatItem {
    public boolean selected;
    public String label;
    public int code;
}
