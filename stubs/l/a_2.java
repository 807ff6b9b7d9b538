// Compile-only stand-in for the CameraX provider-transform interface whose lambda R8 merged into
// app/camera3/ResultCallback (method a_3); nothing in the project dispatches it.
package l;

public interface a_2 {
    Object a_3(Object value);
}
