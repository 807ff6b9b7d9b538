// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package F;

public class x_2 implements i0.a_2 {
    public x_2(int kind, Object value) {}
    public void a(Object value) {}
}
