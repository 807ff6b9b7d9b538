// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package dualprocessing;

public class TextureSurfaceHolder {
    public TextureSurfaceHolder(Object owner, android.graphics.SurfaceTexture texture, android.view.Surface surface) {}
}
