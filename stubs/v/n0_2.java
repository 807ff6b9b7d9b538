// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package v;

public class n0_2 {
    public final Object a = new Object();
    public Object m;
    public Object n;
    public v.v_2 c;
    public void a(android.view.Surface surface, Object executor, Object listener) {}
}
