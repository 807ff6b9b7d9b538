// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package o;

public class o0_2 {
    public Object a;
    public final Object b = new Object();
    public Object c;
    public Object d;
    public Object e_2;
    public java.util.ArrayList i() { return null; }
}
