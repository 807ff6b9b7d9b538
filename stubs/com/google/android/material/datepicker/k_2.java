// Compile-only stand-in for Material's calendar view (package-private in material 1.11); see app/camera3/SwipeDecorationRunnable.
package com.google.android.material.datepicker;

public abstract class k_2 {
}
