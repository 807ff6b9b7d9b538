// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package gl;

public class TextureUtils {
    public static void checkInitialized(Object flag, boolean expected) {}
    public static void checkThread(Thread thread) {}
}
