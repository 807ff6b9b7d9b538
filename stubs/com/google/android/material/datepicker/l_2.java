// Compile-only stand-in for a Material date-picker callback (package-private in material 1.11); see app/result/MultiActionClickListener.
package com.google.android.material.datepicker;

public abstract class l_2 {
    public abstract void L();
}
