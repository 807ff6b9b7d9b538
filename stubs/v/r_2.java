// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package v;

public class r_2 implements Runnable {
    public r_2(Object a, Object b, Object c, int kind, Object d, long time) {}
    public void run() {}
}
