// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package F;

public class m_2 {
    public java.util.concurrent.atomic.AtomicBoolean a;
    public Thread c;
    public H.g_2 l;
    public int m;
    public void l(int textureId) {}
    public void e(Object input, java.util.Map values) {}
}
