// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package A;

public class o_2 {
    public static c2.a_2 c(Object value) { return null; }
    public static A.d_2 f(Object chain, Object function, Object executor) { return null; }
}
