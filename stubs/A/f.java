// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package A;

public class f {
    public f(Object future, Object control, long millis) {}
}
