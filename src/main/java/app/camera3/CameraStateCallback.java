/*
 * Adapts camera2 device state events to one of four targets, chosen by kind: the two older reader
 * activities (0 and 1), a list of other state callbacks to fan out to (2), or an o.o0_2 holder for
 * any other value. For the activities, onOpened stores the device, sizes the TextureView's buffer
 * to the preview size and opens a one-surface preview capture session. A disconnect or error on an
 * activity closes its device. For the holder, closing, disconnecting or failing first snapshots
 * its e_2 and c sets under its lock b and hands them to its executor, then clears its sets and
 * processes each entry returned by i(). That order matters because closeAll empties the very sets
 * flushPending copies.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import app.camera.DispatchTask;
import app.dispatch.CallbackRunnable;

import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import o.y0_2;

public final class CameraStateCallback extends CameraDevice.StateCallback {

    /**
     * Selects how target is read: 0 is an OldReaderCameraActivity, 1 an
     * OldRealTimeReaderCameraActivity, 2 an ArrayList of StateCallback, and any other value an
     * o.o0_2. If target does not match kind, the first event that uses it fails with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Nothing here checks that target matches kind; the caller must pass a matching pair.
     */
    public CameraStateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Forwards to every callback that is not an o.W_2
    public CameraStateCallback(ArrayList<CameraDevice.StateCallback> callbacks) {
        // Kind 2 forwards each event, in list order, to this filtered copy. Because the copy is
        // new, later changes to the caller's list are not seen.
        kind = 2;
        target = new ArrayList<CameraDevice.StateCallback>();
        for (CameraDevice.StateCallback callback : callbacks) {
            if (callback instanceof o.W_2) continue;
            ((ArrayList<CameraDevice.StateCallback>) target).add(callback);
        }
    }

    /**
     * Copies e_2 and then c into one LinkedHashSet while holding lock b, so an entry in both is
     * kept once, in first-seen order. Executor a gets DispatchTask(28, ...) with that snapshot
     * only after the lock is released, so later edits to the sets don't reach it.
     */
    public void flushPending() {
        AbstractCollection callbacks = new LinkedHashSet();
        synchronized (((o.o0_2) target).b) {
            callbacks.addAll((LinkedHashSet) ((o.o0_2) target).e_2);
            callbacks.addAll((LinkedHashSet) ((o.o0_2) target).c);
        }
        ((Executor) ((o.o0_2) target).a).execute(new DispatchTask(28, callbacks));
    }

    /**
     * Takes i()'s list and empties e_2, c and d inside a single section on lock b, so no other
     * holder of b sees a half-cleared holder. The per-entry work below runs after b is released
     * and takes each entry's own lock a instead.
     */
    public void closeAll() {
ArrayList captureSessions;
synchronized (((o.o0_2) target).b) {
    captureSessions = ((o.o0_2) target).i();
    ((LinkedHashSet) ((o.o0_2) target).e_2).clear();
    ((LinkedHashSet) ((o.o0_2) target).c).clear();
    ((LinkedHashSet) ((o.o0_2) target).d).clear();
}

for (Object captureSessionObj : captureSessions) {
    Object captureSessionWrapper = (y0_2) captureSessionObj;
    synchronized (((y0_2) captureSessionWrapper).a) {
        List list = ((y0_2) captureSessionWrapper).k;
        // Each element of k gets b() once, and k is then set to null under lock a, so a later pass
        // finds nothing to call. When k is already null only u.e() runs for that entry.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((x.N_2) it.next()).b();
            }
            ((y0_2) captureSessionWrapper).k = null;
        }
    }
    ((y0_2) captureSessionWrapper).u.e();
}
    }

    @Override
    public void onClosed(CameraDevice cameraDevice) {
        // Only kinds 2 and 3 act here; 0, 1 and values above 3 fall through to the base
        // implementation.
        switch (kind) {
            case 2:
                for (CameraDevice.StateCallback callback : (ArrayList<CameraDevice.StateCallback>) target) {
                    callback.onClosed(cameraDevice);
                }
                return;
            case 3:
                // flushPending must run before closeAll, because closeAll clears the sets it
                // copies.
                flushPending();
                closeAll();
                return;
            default:
                super.onClosed(cameraDevice);
                return;
        }
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
// Unlike onClosed, the default here covers every kind other than 0 to 2, not just 3.
switch (kind) {
    default:
        flushPending();
        closeAll();
        return;
    case 2:
        Iterator iterator = ((Iterable)((ArrayList)target)).iterator();
        while (iterator.hasNext()) {
            ((CameraDevice.StateCallback)iterator.next()).onDisconnected(cameraDevice);
        }
        return;
    case 1: {
        CameraDevice device = ((OldRealTimeReaderCameraActivity)target).cameraDevice;
        Intrinsics.checkNotNull(device);
        // checkNotNull throws NullPointerException if the activity holds no device, for example
        // when the disconnect arrives before onOpened stored one.
        device.close();
        return;
    }
    case 0: {
        CameraDevice device = ((OldReaderCameraActivity)target).cameraDevice;
        Intrinsics.checkNotNull(device);
        device.close();
        return;
    }
}
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int error) {
        // Only kind 2, which forwards it, and the holder branch, which passes it to
        // CallbackRunnable, use the error code. The activities just close their device and clear
        // the field.
        if (kind == 0) {
            OldReaderCameraActivity activity = (OldReaderCameraActivity) target;
            CameraDevice device = activity.cameraDevice;
            Intrinsics.checkNotNull(device);
            device.close();
            activity.cameraDevice = null;
        } else if (kind == 1) {
            OldRealTimeReaderCameraActivity activity = (OldRealTimeReaderCameraActivity) target;
            CameraDevice device = activity.cameraDevice;
            Intrinsics.checkNotNull(device);
            device.close();
            activity.cameraDevice = null;
        } else if (kind == 2) {
            for (CameraDevice.StateCallback callback : (ArrayList<CameraDevice.StateCallback>) target) {
                callback.onError(cameraDevice, error);
            }
        } else {
            // The holder branch queues two tasks on executor a: flushPending's DispatchTask, then
            // a CallbackRunnable with the error over a fresh copy of the same two sets. Both are
            // queued before closeAll clears those sets.
            flushPending();
            AbstractCollection metadataCallbacks = new LinkedHashSet();
            synchronized (((o.o0_2) target).b) {
                metadataCallbacks.addAll((LinkedHashSet) ((o.o0_2) target).e_2);
                metadataCallbacks.addAll((LinkedHashSet) ((o.o0_2) target).c);
            }
            ((Executor) ((o.o0_2) target).a).execute(new CallbackRunnable(metadataCallbacks, error, 3));
            closeAll();
        }
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        int callbackKind = kind;
        // Kinds above 2 do nothing when the device opens.
        if (callbackKind == 0) {
            OldReaderCameraActivity activity = (OldReaderCameraActivity) target;
            // The device is stored before setup because the rest of this branch reads it back
            // through the field.
            activity.cameraDevice = cameraDevice;
            activity.getClass();
            // Any failure in setup is swallowed, including a missing surface texture or preview
            // size, an uninitialized textureView or a camera access error. cameraDevice then stays
            // set, but no capture session is requested.
            try {
                TextureView textureView = activity.textureView;
                if (textureView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textureView");
                    throw null;
                }
                Surface[] surfaceArray = new Surface[1];
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                Intrinsics.checkNotNull(surfaceTexture);
                Size size = activity.previewSize;
                Intrinsics.checkNotNull(size);
                int width = size.getWidth();
                Size size2 = activity.previewSize;
                Intrinsics.checkNotNull(size2);
                // The buffer takes the preview size so that frames drawn into the TextureView have
                // the size chosen for preview.
                surfaceTexture.setDefaultBufferSize(width, size2.getHeight());
                Surface previewSurface = new Surface(surfaceTexture);
                surfaceArray[0] = previewSurface;
                CameraDevice cameraDevice2 = activity.cameraDevice;
                Intrinsics.checkNotNull(cameraDevice2);
                // Template 1 is CameraDevice.TEMPLATE_PREVIEW. The builder is kept on the
                // activity, where code outside this method can read it.
                activity.captureRequestBuilder = cameraDevice2.createCaptureRequest(1);
                CaptureRequest.Builder builder = activity.captureRequestBuilder;
                Intrinsics.checkNotNull(builder);
                builder.addTarget(previewSurface);
                CameraDevice cameraDevice3 = activity.cameraDevice;
                Intrinsics.checkNotNull(cameraDevice3);
                // The preview surface is the session's only output. A null handler makes the
                // session callbacks run on the calling thread's looper.
                cameraDevice3.createCaptureSession(Arrays.asList(surfaceArray), new CaptureSessionStateCallback(0, activity), null);
            } catch (Exception ignored) {
            }
        } else if (callbackKind == 1) {
            // Same setup as kind 0, except that the session callback is created with kind 1.
            OldRealTimeReaderCameraActivity activity = (OldRealTimeReaderCameraActivity) target;
            activity.cameraDevice = cameraDevice;
            activity.getClass();
            try {
                TextureView textureView = activity.textureView;
                if (textureView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textureView");
                    throw null;
                }
                Surface[] surfaceArray = new Surface[1];
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                Intrinsics.checkNotNull(surfaceTexture);
                Size size = activity.previewSize;
                Intrinsics.checkNotNull(size);
                int width = size.getWidth();
                Size size2 = activity.previewSize;
                Intrinsics.checkNotNull(size2);
                surfaceTexture.setDefaultBufferSize(width, size2.getHeight());
                Surface previewSurface = new Surface(surfaceTexture);
                surfaceArray[0] = previewSurface;
                CameraDevice cameraDevice2 = activity.cameraDevice;
                Intrinsics.checkNotNull(cameraDevice2);
                activity.captureRequestBuilder = cameraDevice2.createCaptureRequest(1);
                CaptureRequest.Builder builder = activity.captureRequestBuilder;
                Intrinsics.checkNotNull(builder);
                builder.addTarget(previewSurface);
                CameraDevice cameraDevice3 = activity.cameraDevice;
                Intrinsics.checkNotNull(cameraDevice3);
                cameraDevice3.createCaptureSession(Arrays.asList(surfaceArray), new CaptureSessionStateCallback(1, activity), null);
            } catch (Exception ignored) {
            }
        } else if (callbackKind == 2) {
            for (CameraDevice.StateCallback callback : (ArrayList<CameraDevice.StateCallback>) target) {
                callback.onOpened(cameraDevice);
            }
        }
    }
}
