// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package A;

public class q_2 implements c2.a_2 {
    public static A.q_2 c;
    public q_2(int kind, Object value) {}
}
