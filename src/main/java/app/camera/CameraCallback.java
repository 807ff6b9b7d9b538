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
import androidx.camera.core.Logger;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.util.GLUtils;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.common.util.concurrent.ListenableFuture;

import app.camera2.PreviewController;
import app.limits.p0_2;


/**
 * Bundles several unrelated callbacks into one type; each interface method casts first and second
 * according to kind, so a kind must be paired with the argument types its branch expects.
 */
public final class CameraCallback implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver, OnFailureListener, AsyncFunction, OnImageAvailableListener {
    // Selects which of the merged callbacks this instance runs.
    public final int kind;

    public final Object first;
    public final Object second;

    /**
     * Arguments are stored as given; a wrong type for the chosen kind fails only later, as a
     * ClassCastException when the callback runs.
     */
    public CameraCallback(Object first, int kind, Object second) {

        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy value) {
        // Only kind 13 passes first as a SafeCloseImageReaderProxy; every other kind expects first to be another ImageReaderProxy.
        switch (this.kind) {
            case 13:
                ((SafeCloseImageReaderProxy) this.first).getClass();
                ((OnImageAvailableListener) this.second).onImageAvailable((SafeCloseImageReaderProxy) this.first);
                break;
            default:
                ((ImageReaderProxy) this.first).getClass();
                ((OnImageAvailableListener) this.second).onImageAvailable((ImageReaderProxy) this.first);
                break;
        }
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        switch (this.kind) {
            // Runs session.a() and the surface close before returning session.k(), so both take effect
            // before the returned result is built.
            case 5:
                Void unused = (Void) obj;
                a0_2 session = (a0_2) this.first;
                session.a();
                ((DeferrableSurface) this.second).close();
                return session.k();
            case 8:
                O_2 control = (O_2) this.first;
                control.getClass();
                // The control's c value and the future are passed on with a span of 3 seconds,
                // which is 3000 ms.
                long millis = TimeUnit.SECONDS.toMillis(3L);
                ListenableFuture future = (ListenableFuture) this.second;
                return p0_2.a(new A.f(future, control.c, millis));
            default:
                List list = (List) obj;
                w0_2 captureSession = (w0_2) this.first;
                captureSession.getClass();
                Logger.d("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + list);
                // An empty surface list is reported as a failed result rather than thrown, so
                // callers see the error through the returned result.
                if (list.isEmpty()) {
                    return Futures.immediateFailedFuture(new IllegalArgumentException("Unable to open capture session without surfaces"));
                }
                // The two lists must be parallel: a null at index i in the results is matched to
                // the entry at index i of second. Only the first null is reported.
                if (list.contains(null)) {
                    DeferrableSurface closedSurface = (DeferrableSurface) ((List) this.second).get(list.indexOf(null));
                    return Futures.immediateFailedFuture(new DeferrableSurface.SurfaceClosedException("Surface closed", closedSurface));
                }
                return Futures.immediateFuture(list);
        }
    }

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo info) {
        ((k_2) this.first).getClass();
        GLUtils.InputFormat format = GLUtils.InputFormat.DEFAULT;
        // YUV is chosen only when the request's range is 10-bit HDR and info has a camera transform; otherwise the
        // format stays DEFAULT.
        if (((SurfaceRequest) this.second).getDynamicRange().is10BitHdr() && info.hasCameraTransform()) {
            format = GLUtils.InputFormat.YUV;
        }
        m_2 renderer = ((k_2) this.first).a;
        GLUtils.checkInitializedOrThrow(renderer.a, true);
        GLUtils.checkGlThreadOrThrow(renderer.c);
        // The renderer is reconfigured only on a real format change, so repeated calls with the
        // same format skip renderer.l(renderer.m).
        if (renderer.l != format) {
            renderer.l = format;
            renderer.l(renderer.m);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        int which = this.kind;
        Object argument = this.second;
        try {
            switch (which) {
                case 2:
                    BarcodeAnalyzer2 barcodeAnalyzer2 = (BarcodeAnalyzer2) this.first;
                    AutoCloseable image = (ImageProxy) argument;
                    Intrinsics.checkNotNullParameter(barcodeAnalyzer2, "this$0");
                    Intrinsics.checkNotNullParameter(image, "$image");
                    CameraActivity cameraActivity = barcodeAnalyzer2.cameraAct;
                    Intrinsics.checkNotNull(cameraActivity);

                    // Results are cleared and the view redrawn before the image is closed. A null
                    // resultView throws before close() is reached.
                    ResultView cameraResultView = cameraActivity.resultView;
                    if (cameraResultView != null) {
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
                    Intrinsics.checkNotNullParameter(barcodeImageAnalyzer, "this$0");
                    Intrinsics.checkNotNullParameter(image2, "$image");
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
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the caller's throw only keeps Java's flow analysis satisfied.
        throw (T) thrown;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int selector = this.kind;
        Object secondValue = this.second;
        Object firstValue = this.first;
        // Each branch hands the completer to work that finishes later and returns a label string
        // describing that work.
        switch (selector) {
            case 1:
                PreviewController textureView = (PreviewController) firstValue;
                Logger.d("TextureViewImpl", "Surface set on Preview.");
                SurfaceRequest request = textureView.request;
                Executor callbackExecutor = CameraXExecutors.directExecutor();
                request.provideSurface((Surface) secondValue, callbackExecutor, new x_2(2, completer));
                return "provideSurface[request=" + textureView.request + " surface=" + ((Surface) secondValue) + "]";
            case 4:
                ProcessCameraProvider provider = (ProcessCameraProvider) firstValue;
                v.s_2 cameraX = (v.s_2) secondValue;
                Intrinsics.checkNotNullParameter(provider, "this$0");
                Intrinsics.checkNotNullParameter(cameraX, "$cameraX");
                androidx.camera.lifecycle.c_2 initFunction = new androidx.camera.lifecycle.c_2(1, cameraX);
                // The transformation chain is built and its listener attached while the provider's
                // lock is held.
                synchronized (provider) {
                    FutureChain chain = FutureChain.from(Futures.immediateFuture(null));
                    ResultCallback resultCallback = new ResultCallback(initFunction, 5);
                    Executor chainExecutor = CameraXExecutors.directExecutor();
                    chain.getClass();
                    ListenableFuture transformed = Futures.transformAsync(chain, resultCallback, chainExecutor);
                    A.l_2 callback = new A.l_2(completer, cameraX, 19, false);
                    transformed.addListener(new A.n_2(transformed, 0, callback), CameraXExecutors.directExecutor());
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 6:
                ((K_2) firstValue).getClass();
                ((S_2) secondValue).b(new J_2(completer, 0));
                return "submitStillCapture";
            case 7:
                O_2 control = (O_2) firstValue;
                control.getClass();
                // The flash work is posted to the main-thread executor, so this method returns before
                // the completer is set.
                CameraXExecutors.mainThreadExecutor().execute(new d_2(control, (AtomicReference) secondValue, completer, 6));
                return "OnScreenFlashStart";
            case 10:
                K.d_2 controller = (K.d_2) firstValue;
                ZoomState zoomRequest = (ZoomState) secondValue;
                controller.getClass();
                ((Executor) controller.O).execute(new d_2(controller, completer, zoomRequest, 7));
                return "setZoomRatio";
            case 12:
                v.s_2 cameraX2 = (v.s_2) firstValue;
                cameraX2.getClass();
                // The timestamp is taken here, before the task is queued, and passed to the task.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Executor executor = cameraX2.d;
                (executor).execute(new v.r_2(cameraX2, (Context) secondValue, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            default:
                SurfaceRequest surfaceRequest = (SurfaceRequest) secondValue;
                surfaceRequest.getClass();
                ((AtomicReference) firstValue).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
        }
    }

    public CameraCallback(SurfaceRequest surfaceRequest, AtomicReference reference) {
        // Note the swapped order: first holds the reference and second holds the request, which is
        // what the default branch of d reads.
        this.kind = 14;
        this.second = surfaceRequest;
        this.first = reference;
    }
}
