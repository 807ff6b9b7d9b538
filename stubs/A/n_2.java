// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package A;

public class n_2 implements Runnable {
    public n_2(Object future, int kind, Object callback) {}
    public void run() {}
}
