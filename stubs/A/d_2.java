// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package A;

public class d_2 implements c2.a_2 {
    public static A.d_2 b(Object future) { return null; }
    public void a(Runnable listener, Object executor) {}
}
