// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package processing;

public class StreamController extends F.k_2 {
    public java.util.List listeners;
    public java.util.concurrent.Executor executor;
    public processing.StreamConfig renderer;
    public java.util.Map outputSurfaces;
    public int inputCount;
    public android.os.Handler handler;
}
