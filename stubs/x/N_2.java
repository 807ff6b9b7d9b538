// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package x;

public class N_2 {
    public void a() {}
    public void b() {}
}
