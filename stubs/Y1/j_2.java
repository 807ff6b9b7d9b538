// Compile-only stand-in for the library view delegate whose touch lambda R8 merged into
// app/camera3/TouchFocusListener (variants 2 and up); nothing in the project creates that variant.
package Y1;

public abstract class j_2 {
    public long o;
    public boolean m;

    public abstract void u();
}
