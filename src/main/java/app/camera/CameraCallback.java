/*
 * Dispatches a family of camera callbacks through one class: the constructor stores two untyped
 * operands and an integer `kind`, and each interface method casts `first` and `second` and
 * branches on `kind`. The interface methods are `c`, `a`, `b`, `onFailure` and `d`, and each reads
 * a different set of `kind` values; `b` ignores `kind` entirely. So an instance only behaves
 * correctly if its `kind` matches the operand types it was built with and the interface it is
 * invoked through. A wrong pairing fails with a ClassCastException at the first cast.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;
import app.camera3.BarcodeAnalyzer2;
import app.camera3.BarcodeImageAnalyzer;
import app.camera3.ResultCallback;

import F.d_2;
import F.k_2;
import F.m_2;
import F.x_2;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.ResultView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import o.J_2;
import o.K_2;
import o.O_2;
import o.S_2;
import o.a0_2;
import o.w0_2;

import androidx.camera.core.ImageProxy;
import com.google.android.gms.tasks.OnFailureListener;
import v.f0_2;
import v.m0_2;
import v.n0_2;
import v.r0_2;

import app.limits.X5;
import app.limits.o6;
import app.limits.p0_2;

import x.M_2;
import x.N_2;
import x.W_2;
import x.X_2;

public final class CameraCallback implements m0_2, O.j_2, OnFailureListener, A.a_2, W_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int kind;

    /**
     * Operands whose runtime types depend on `kind`; they are final and are cast afresh on every
     * call.
     */
    public final Object first;
    public final Object second;

    /**
     * Any `kind` a switch does not list falls through to that switch's default branch, so unknown
     * values run the default behaviour rather than failing.
     */
    public CameraCallback(Object first, int kind, Object second) {

        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Forwards the `first` operand to the `W_2` held in `second`; the `value` argument is never
     * read. Kind 13 treats `first` as an `f0_2`, and every other kind treats it as an `h1.i_2`.
     */
    @Override
    public final void c(X_2 value) {
        switch (this.kind) {
            case 13:
                ((f0_2) this.first).getClass();
                ((W_2) this.second).c((f0_2) this.first);
                break;
            default:
                ((h1.i_2) this.first).getClass();
                ((W_2) this.second).c((h1.i_2) this.first);
                break;
        }
    }

    /**
     * Maps the incoming result to a follow-on `c2.a_2`. Kind 5 ignores `obj`, and kind 8 never
     * reads it; only the default kind inspects it, as a list of surfaces.
     */
    @Override
    public final c2.a_2 a(Object obj) {
        switch (this.kind) {
            case 5:
                Void unused = (Void) obj;
                a0_2 session = (a0_2) this.first;
                // The session's `a()` and the `N_2`'s `a()` both run before `k()` is read, so the
                // returned value is taken after both calls.
                session.a();
                ((N_2) this.second).a();
                return session.k();
            case 8:
                O_2 control = (O_2) this.first;
                control.getClass();
                // Converts the fixed timeout: 3 seconds becomes 3000 ms, which is passed together
                // with the future and `control.c`.
                long millis = TimeUnit.SECONDS.toMillis(3L);
                O.l_2 future = (O.l_2) (c2.a_2) this.second;
                return p0_2.a(new A.f(future, control.c, millis));
            default:
                List list = (List) obj;
                w0_2 captureSession = (w0_2) this.first;
                captureSession.getClass();
                X5.a("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + list);
                // An empty result list is turned into a failed value instead of an exception
                // thrown from here.
                if (list.isEmpty()) {
                    return new A.q_2(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                }
                // A null entry marks a surface that could not be obtained. For example, with
                // results [s0, null, s2], `indexOf(null)` is 1, so `second.get(1)` is reported as
                // the closed surface. This relies on `second` listing the surfaces in the same
                // order as the results; only the first null is reported.
                if (list.contains(null)) {
                    N_2 closedSurface = (N_2) ((List) this.second).get(list.indexOf(null));
                    return new A.q_2(1, new M_2("Surface closed", closedSurface));
                }
                return A.o_2.c(list);
        }
    }

    /**
     * Picks the output format from the surface info and rebuilds the renderer only on a change.
     * YUV is chosen only when both the request's `c.a()` and `info.d` are true; otherwise DEFAULT
     * is used.
     */
    @Override
    public final void b(v.j_2 info) {
        ((k_2) this.first).getClass();
        H.g_2 format = H.g_2.DEFAULT;
        if (((n0_2) this.second).c.a() && info.d) {
            format = H.g_2.YUV;
        }
        m_2 renderer = ((k_2) this.first).a;
        H.j_2.d(renderer.a, true);
        H.j_2.c(renderer.c);
        // Comparing before assigning avoids calling `l(renderer.m)` when the format is unchanged.
        if (renderer.l != format) {
            renderer.l = format;
            renderer.l(renderer.m);
        }
    }

    /**
     * Clears the on-screen barcode overlay after a failed detection, then closes the frame. Kind 2
     * serves the `CameraActivity` analyzer, and every other kind serves the
     * `RealTimeCameraActivity` one.
     */
    @Override
    public final void onFailure(Exception exc) {
        int which = this.kind;
        Object argument = this.second;
        try {
            switch (which) {
                case 2:
                    BarcodeAnalyzer2 barcodeAnalyzer = (BarcodeAnalyzer2) this.first;
                    AutoCloseable image = (ImageProxy) argument;
                    CameraActivity cameraActivity = barcodeAnalyzer.cameraAct;
                    Intrinsics.checkNotNull(cameraActivity);

                    ResultView cameraResultView = cameraActivity.resultView;
                    if (cameraResultView != null) {
                        // An empty list replaces the old results, and `invalidate()` redraws the
                        // view so stale boxes disappear. The image is closed only after both steps
                        // succeed; if `resultView` is uninitialized, the exception leaves the
                        // image open.
                        cameraResultView.setResults(new ArrayList<>());
                        View view = cameraActivity.resultView;
                        if (view != null) {
                            view.invalidate();
                            image.close();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
                default:
                    BarcodeImageAnalyzer barcodeImageAnalyzer = (BarcodeImageAnalyzer) this.first;
                    AutoCloseable image2 = (ImageProxy) argument;
                    RealTimeCameraActivity realTimeCameraActivity = barcodeImageAnalyzer.act;
                    Intrinsics.checkNotNull(realTimeCameraActivity);

                    ResultView resultView = realTimeCameraActivity.resultView;
                    if (resultView != null) {
                        resultView.setResults(new ArrayList<>());
                        View view3 = realTimeCameraActivity.resultView;
                        if (view3 != null) {
                            view3.invalidate();
                            image2.close();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                        throw null;
                    }
            }
        } catch (Throwable thrown) {
            // `close()` on `AutoCloseable` declares a checked exception, which `onFailure` cannot
            // declare. This passes any throwable on unchanged instead of wrapping it.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure, the cast to `T` is not checked at runtime, so the original
        // throwable is thrown as is. The method never returns normally; the RuntimeException
        // return type only lets callers write `throw rethrow(...)`.
        throw (T) thrown;
    }

    /**
     * Starts asynchronous work that will later finish `completer`, and returns a label string
     * describing the operation. Kind 14, set by the two-argument constructor, has no case and
     * reaches the default branch.
     */
    @Override
    public Object d(O.i_2 completer) {
        int selector = this.kind;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (selector) {
            case 1:
                K.t textureView = (K.t) firstValue;
                X5.a("TextureViewImpl", "Surface set on Preview.");
                n0_2 request = textureView.h;
                z.a_2 callbackExecutor = o6.a();
                // The Surface is handed to the request on the executor from `o6.a()`, and the
                // `x_2` wrapper around `completer` receives the outcome.
                request.a((Surface) secondValue, callbackExecutor, new x_2(2, completer));
                return "provideSurface[request=" + textureView.h + " surface=" + ((Surface) secondValue) + "]";
            case 4:
                androidx.camera.lifecycle.d_2 provider = (androidx.camera.lifecycle.d_2) firstValue;
                v.s_2 cameraX = (v.s_2) secondValue;
                androidx.camera.lifecycle.c_2 initFunction = new androidx.camera.lifecycle.c_2(1, cameraX);
                // The chain is assembled and its listener attached while holding `provider.a`, so
                // concurrent initialization attempts on the same provider run this block one at a
                // time.
                synchronized (provider.a) {
                    A.d_2 chain = A.d_2.b(A.q_2.c);
                    ResultCallback resultCallback = new ResultCallback(initFunction, 5);
                    z.a_2 chainExecutor = o6.a();
                    chain.getClass();
                    A.d_2 transformed = A.o_2.f(chain, resultCallback, chainExecutor);
                    A.l_2 callback = new A.l_2(completer, cameraX, 19, false);
                    transformed.a(new A.n_2(transformed, 0, callback), o6.a());
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 6:
                ((K_2) firstValue).getClass();
                ((S_2) secondValue).b(new J_2(completer, 0));
                return "submitStillCapture";
            case 7:
                O_2 control = (O_2) firstValue;
                control.getClass();
                // The start work runs on the executor returned by `o6.d()`; the AtomicReference
                // from `second` is passed along with the completer.
                o6.d().execute(new d_2(control, (AtomicReference) secondValue, completer, 6));
                return "OnScreenFlashStart";
            case 10:
                K.d_2 controller = (K.d_2) firstValue;
                r0_2 zoomRequest = (r0_2) secondValue;
                controller.getClass();
                ((Executor) controller.O).execute(new d_2(controller, completer, zoomRequest, 7));
                return "setZoomRatio";
            case 12:
                v.s_2 cameraX2 = (v.s_2) firstValue;
                cameraX2.getClass();
                // The timestamp is taken before scheduling, so the queued initialization receives
                // the moment it was requested rather than the moment it began running.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Executor executor = cameraX2.d;
                (executor).execute(new v.r_2(cameraX2, (Context) secondValue, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            default:
                // Default branch: only publishes `completer` into the AtomicReference for someone
                // else to finish later. The label includes the request's hash code so that
                // separate requests can be told apart.
                n0_2 surfaceRequest = (n0_2) secondValue;
                surfaceRequest.getClass();
                ((AtomicReference) firstValue).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
        }
    }

    /**
     * Stores its arguments in the opposite slots from the general constructor: the request goes
     * into `second` and the reference into `first`. It fixes `kind` to 14, which `d` handles in
     * its default branch.
     */
    public CameraCallback(n0_2 surfaceRequest, AtomicReference reference) {
        this.kind = 14;
        this.second = surfaceRequest;
        this.first = reference;
    }
}
