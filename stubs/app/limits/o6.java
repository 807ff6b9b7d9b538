// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package app.limits;

public class o6 {
    public static z.a_2 a() { return null; }
    public static java.util.concurrent.Executor d() { return null; }
}
