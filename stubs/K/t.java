// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package K;

public class t {
    public v.n0_2 h;
    public Object g;
    public F.c_2 l;
}
