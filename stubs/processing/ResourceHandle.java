// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package processing;

public class ResourceHandle {
    public void release() {}
}
