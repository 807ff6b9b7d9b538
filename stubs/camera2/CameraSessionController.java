// Compile-only stand-in for a library internal that R8 merged into the app's camera classes (see the
// class's users); nothing in the project creates or dispatches it.
package camera2;

public class CameraSessionController {
    public camera2.ImageMetadataState metadataState;
    public AttachState attachState;
    public static String idOf(Object state) { return ""; }
    public void log(String message, Object error) {}
    public void updateCaptureSession() {}
    public static class AttachState { public Object entries; public boolean isAttached(String key) { return false; } }
}
