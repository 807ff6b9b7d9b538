// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package F;

public class d_2 implements Runnable {
    public d_2(Object a, Object b, Object c, int kind) {}
    public void run() {}
}
