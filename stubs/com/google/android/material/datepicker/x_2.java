// Compile-only stand-in for Material's month grid adapter (package-private in material 1.11); see app/camera3/SwipeDecorationRunnable.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public abstract class x_2 extends RecyclerView.Adapter {
}
