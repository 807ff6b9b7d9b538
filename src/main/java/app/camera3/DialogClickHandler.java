/*
 * Dialog button listener that does nothing on a click, whatever its type or the button pressed.
 */
package app.camera3;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int type;

    private final void ignoreClick(DialogInterface dialogInterface, int which) {
    }

    public DialogClickHandler(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // type only picks a case, and every case, the default included, returns at once; which and
        // dialogInterface are never read.
        switch (this.type) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            default:
                return;
        }
    }
}
