/*
 * Static pass-throughs to platform window-insets APIs for building inset animations and their
 * bounds, setting insets on a builder and turning on light status bars. These classes exist only
 * on newer Android releases, so callers must check the API level first.
 */
package app.camera3;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets minInsets, Insets maxInsets) {
        return new WindowInsetsAnimation.Bounds(minInsets, maxInsets);
    }

    public static WindowInsetsAnimation createAnimation(int type, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(type, interpolator, durationMillis);
    }

    public static void setInsets(WindowInsets.Builder b, int typeMask, Insets insets) {
        b.setInsets(typeMask, insets);
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // Passing the same value as appearance and mask sets only that flag and leaves the other
        // bar appearance flags as they are.
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void doNothing() {
    }
}
