// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package core;

public class SurfaceOutputHolder extends v.n0_2 {
    public android.util.Size resolution;
    public boolean primary;
    public final Completion completer = new Completion();
    public void setInfoListener(java.util.concurrent.Executor executor, Object listener) {}
    public void provideSurface(android.view.Surface surface, java.util.concurrent.Executor executor, Object listener) {}
    public static class Completion { public void complete() {} public void complete(Object value) {} }
}
