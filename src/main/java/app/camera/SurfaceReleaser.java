/*
 * Tears down one processor input Surface once its result arrives: it detaches the SurfaceRequest's
 * two stored references, releases the texture and the Surface, then decrements the processor's `i`
 * counter and calls `e()`. The four constructor arguments are captured together so that this
 * callback releases exactly the objects that were created as a pair.
 */
package app.camera;

import F.k_2;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import v.n0_2;

public final class SurfaceReleaser implements i0.a_2 {
    public final k_2 processor;
    public final n0_2 request;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaser(k_2 processor, n0_2 request, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override // i0.a_2
    public final void a(Object obj) {
        k_2 processor = this.processor;
        n0_2 request = this.request;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        Surface surface = this.surface;
        // The cast result is never used afterwards; receiving the callback at all is the trigger
        // for cleanup.
        v.i_2 result = (v.i_2) obj;
        processor.getClass();
        // `m` and `n` are cleared while holding the request's own lock, so other code
        // synchronizing on `request.a` never sees one of them cleared without the other.
        Object lock = request.a;
        synchronized (lock) {
            request.m = null;
            request.n = null;
        }
        // The listener is removed before `release()`, so the old listener is no longer registered
        // on the texture when it is freed.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // The counter drops only after both releases, and `e()` then runs with the updated count.
        processor.i--;
        processor.e();
    }
}
