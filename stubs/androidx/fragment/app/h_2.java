// Compile-only stand-in for the androidx.fragment lambda that R8 merged into app/camera3/ScreenOnReceiver
// (variants 2 and up); nothing in the project creates that variant.
package androidx.fragment.app;

public abstract class h_2 {
    public abstract void h();
}
