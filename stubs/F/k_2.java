// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package F;

public class k_2 implements android.graphics.SurfaceTexture.OnFrameAvailableListener {
    public F.m_2 a;
    public int i;
    public void e() {}
    public void onFrameAvailable(android.graphics.SurfaceTexture texture) {}
}
