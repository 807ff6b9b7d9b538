// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package dualprocessing;

public class ExtendedStream extends F.k_2 {
    public int inputCount;
    public dualprocessing.ExtendedConfig renderer;
    public java.util.concurrent.Executor executor;
    public android.os.Handler handler;
    public java.util.Map outputSurfaces;
    public android.graphics.SurfaceTexture primaryTexture;
    public android.graphics.SurfaceTexture secondaryTexture;
}
