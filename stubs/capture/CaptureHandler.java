// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package capture;

public class CaptureHandler implements Runnable {
    public CaptureHandler(Object dispatcher, int kind, Object result) {}
    public void run() {}
}
