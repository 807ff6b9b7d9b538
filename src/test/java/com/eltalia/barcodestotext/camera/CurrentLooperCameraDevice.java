/*
 * Shadow for camera2's CameraDeviceImpl that gives createCaptureSession the calling thread's
 * looper when no handler is passed, so session callbacks run on the thread that asked, as they do
 * on a device.
 */
package com.eltalia.barcodestotext.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.util.List;

/**
 * Robolectric's camera device posts session callbacks to the given handler only; on a device a null
 * handler means the calling thread's looper, which the reader screens rely on.
 */
@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
public class CurrentLooperCameraDevice extends ShadowCameraDeviceImpl {
    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        // On a thread without a looper, myLooper() is null and building the Handler fails, so
        // callers on such a thread must pass a handler.
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }
}
