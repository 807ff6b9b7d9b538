/*
 * Gives instance-method access to the static ScanSession.instance, reading the field anew on each
 * call.
 */
package app.sync;

import app.scan.image.ScanSession;

/** Another way to the one ScanSession. */
public final class Monitor {
    public ScanSession getInstance() {
        return ScanSession.instance;
    }
}
