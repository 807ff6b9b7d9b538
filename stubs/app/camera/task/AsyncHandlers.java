// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package app.camera.task;

public class AsyncHandlers {
    public static android.os.Handler create(android.os.Looper looper) { return null; }
}
