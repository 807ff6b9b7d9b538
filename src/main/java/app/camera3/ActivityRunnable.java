/*
 * Runnable that makes the given MainAct start its camera activity when run. The mode is stored,
 * but mode 0 and every other mode lead to the same startCameraActivity call.
 */
package app.camera3;

import com.eltalia.barcodestotext.MainAct;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final MainAct activity;

    public ActivityRunnable(MainAct act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.startCameraActivity();
                return;
            default:
                this.activity.startCameraActivity();
                return;
        }
    }
}
