/*
 * Plain mutable holder for a label and the ints columns and rows.
 */
package app.scan.image;

public final class ScanMeta {
    public int columns;
    public String label;
    public int rows;
}
