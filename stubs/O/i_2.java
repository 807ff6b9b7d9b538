// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package O;

public class i_2 {
    public boolean a(Object value) { return false; }
    public boolean b(Throwable error) { return false; }
}
