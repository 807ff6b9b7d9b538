// Compile-only stand-in for a Material date-picker utility (package-private in material 1.11); see app/camera3/SwipeDecorationRunnable.
package com.google.android.material.datepicker;

public final class v_2 {
    private v_2() {
    }

    public static void d(Object value) {
    }
}
