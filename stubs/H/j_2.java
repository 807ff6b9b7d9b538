// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package H;

public class j_2 {
    public static void d(Object flag, boolean expected) {}
    public static void c(Thread thread) {}
}
