// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package app.dispatch;

public class CallbackRunnable implements Runnable {
    public CallbackRunnable(Object callbacks, int error, int kind) {}
    public void run() {}
}
