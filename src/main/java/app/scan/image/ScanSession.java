/*
 * Process-wide scan state reached through the static instance. setText, getText, addEntry and
 * reset lock on that instance, but the public fields can also be read and written without the
 * lock. reset empties all three strings and the entry list. Entries keep insertion order and
 * accept duplicate positions.
 */
package app.scan.image;

import java.util.ArrayList;

import app.sync.Monitor;

/** Holds the most recent scan text and its entries. */
public final class ScanSession {
    public static final ScanSession instance = new ScanSession();
    public static final Monitor monitor = new Monitor();
    public String text = "", extra = "", label = "";
    public final ArrayList<TextEntry> entries = new ArrayList<>();

    public static ScanSession getInstance() { return instance; }

    public final synchronized void setText(String text) {
        this.text = text;
    }

    public final synchronized String getText() { return this.text; }

    public final synchronized void addEntry(int position, String text) {
        this.entries.add(new TextEntry(position, text));
    }

    public final synchronized void reset() {
        this.text = ""; this.label = ""; this.extra = ""; this.entries.clear();
    }
}
