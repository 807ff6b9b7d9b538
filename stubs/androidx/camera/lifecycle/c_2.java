// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package androidx.camera.lifecycle;

public class c_2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public c_2(int kind, Object value) { super(1); }
    public Object invoke(Object value) { return null; }
}
