// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package o;

public class y0_2 {
    public final Object a = new Object();
    public java.util.List k;
    public v.v_2 u;
}
