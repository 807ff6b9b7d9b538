// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package camera2;

public class CaptureController {
    public preview.ListenerTable listenerTable;
    public long nextUpdateId() { return 0L; }
    public Callbacks resultCallbacks;
    public static class Callbacks { public Object listeners; }
}
