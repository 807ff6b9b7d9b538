// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package capture;

public class CaptureState {
    public boolean aborted;
    public Pending pending;
    public capture.CaptureDispatcher dispatcher;
    public void markDelivered() {}
    public static class Pending { public java.util.concurrent.Future future; }
}
