/*
 * Runs one of many small camera, preview and capture actions, picked by an integer id and applied
 * to an untyped target and argument that are cast to the types that id expects. The actions cover:
 * scheduling a delayed profile install; wiring GL stream inputs and outputs to SurfaceTextures and
 * Surfaces; handing preview surfaces over and releasing them; building and binding the preview,
 * capture and analysis use cases for the two camera activities; opening a result screen; keeping
 * listener sets up to date; tracking use-case attach state; and passing a captured image or final
 * result to a dispatcher. An instance holds no mutable state of its own, so each action reads and
 * writes only the fields of the objects it is given. Cases 3 and 5 check that they run on the
 * renderer's GL thread, and cases 28 and the default check for the main thread. Any throwable from
 * a case, including checked exceptions from Future.get, leaves run() unchanged through
 * sneakyThrow.
 */
package app.camera.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import callbacks.SurfaceFactory;

import camera2.CameraSessionController;
import camera2.CaptureController;
import camera2.CaptureListenerHolder;
import camera2.CaptureResultListener;
import camera2.CaptureResultRegistry;
import camera2.ImageMetadataState;
import camera2.ResultListener;
import camera2.UpdateWaiter;

import capture.CaptureDispatcher;
import capture.CaptureHandler;
import capture.CaptureResultHolder;
import capture.CaptureState;
import capture.CaptureTaskRunner;

import com.eltalia.barcodestotext.ButtonAssignmentActivity;
import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.result.MultiSelectResultAct;
import com.eltalia.barcodestotext.result.SingleSelectResultAct;

import comparators.CameraComparator;

import com.google.common.util.concurrent.ListenableFuture;

import core.AnalysisUseCase;
import core.CameraSelectorHolder;
import core.CaptureRequestHolder;
import core.CloseableResource;
import core.FocusAction;
import core.FocusPoint;
import core.ImageHandle;
import core.PreviewUseCase;
import core.SurfaceOutputHolder;
import core.SurfaceOutputSet;
import core.SurfaceRelease;
import androidx.camera.core.ZoomState;
import androidx.camera.core.Camera;

import app.coroutines.CoroutineLauncher;

import database.SqliteDatabase;

import app.base.DebugFlags;

import dualprocessing.ExtendedConfig;
import dualprocessing.ExtendedStream;
import dualprocessing.TextureSurfaceHolder;

import executors.CallbackExecutor;

import fonts.TypefaceConsumer;

import futurechain.FutureChains;

import futures.Completer;
import futures.ListenableResult;

import gl.TextureUtils;

import guard.ReleaseGuard;

import impl.AnalysisConfig;
import impl.CallbackDispatcher;
import androidx.camera.core.CameraInfo;
import impl.CameraOptionKeys;
import impl.ListenerEntry;
import impl.ListenerKey;
import impl.ListenerRegistry;
import impl.OptionsPacker;
import impl.UseCaseEntry;

import interop.CameraInfoMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import output.ResultHolder;

import preview.ListenerTable;
import app.camera2.PreviewController;

import app.camera.CameraCallback;
import app.camera.CameraSurfaceRequest;
import processing.ResourceHandle;
import processing.StateListener;
import processing.StreamConfig;
import processing.StreamController;
import app.camera.SurfaceReleaser;

import refs.CompleterRef;

import app.camera3.BarcodeAnalyzer2;
import app.camera3.BarcodeImageAnalyzer;
import app.camera3.CameraInfoFilter;
import app.camera3.RealTimeCameraFillLightDelayKt;
import app.camera3.FillLightDelayTask;
import app.camera3.TouchFocusListener;

import kotlin.collections.CollectionsKt;

import usecase.CameraControlHolder;
import usecase.UseCaseBuilder;

import app.limits.ExecutorProvider;
import util.FutureAdapter;
import util.StateChecks;
import app.limits.ThreadAssertions;

import views.PreviewHolder;

/**
 * Runnable that performs one of several camera related tasks, selected by {@link #taskId},
 * on a target object with one argument.
 */
public final class CameraTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value falls
     * to the default capture-result branch.
     */
    public final int taskId;

    /**
     * Object the action works on; its runtime type must match what the chosen case casts it to, or
     * run() fails with ClassCastException.
     */
    public final Object target;

    /**
     * Second input of the action, cast per case; it may be null only where a case checks for that,
     * as case 25 does.
     */
    public final Object argument;

    /**
     * Takes the target first and the id second, an order that differs from the field order, so
     * callers must pass arguments in this order.
     */
    public CameraTask(Object target, int taskId, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Every branch returns or throws, so no case falls through into the next one.
     */
    @Override
    public final void run() {
        // Wraps the whole switch so that a throwable from any case, checked or not, reaches
        // sneakyThrow.
        try {
            switch (this.taskId) {
                case 0:
                    // Schedules the profile install on the main looper instead of running it here.
                    ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                    Context appContext = (Context) this.argument;
                    // getClass() throws NullPointerException when the target is null, before
                    // anything is posted.
                    profileInstallerInitializer.getClass();
                    // On API 28 and newer the handler comes from AsyncHandlers.create; older
                    // releases get a plain Handler, and both are bound to the main looper.
                    Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper())
                            : new Handler(Looper.getMainLooper());
                    Random random = new Random();
                    // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the delay lands
                    // between 5000 and 5999 ms; a draw of 420, for example, gives 5420 ms.
                    handler.postDelayed(new DelayedProfileInstall(appContext, 0), random.nextInt(Math.max(1000, 1)) + 5000);
                    return;
                case 1:
                    StreamController streamController = (StreamController) this.target;
                    // Adds the listener to the controller's collection; nothing here checks for
                    // duplicates, so that depends on the collection's own type.
                    streamController.listeners.add((StateListener) this.argument);
                    return;
                case 2:
                    StreamController streamController2 = (StreamController) this.target;
                    CameraSurfaceRequest cameraSurfaceRequest = (CameraSurfaceRequest) this.argument;
                    // Gets the output Surface from the request, passing a SurfaceFactory of kind 1
                    // that holds both the controller and the request.
                    Surface outputSurface = cameraSurfaceRequest.getSurface(streamController2.executor, new SurfaceFactory(streamController2, 1, cameraSurfaceRequest));
                    // The renderer must know about the surface before it can draw frames into it.
                    streamController2.renderer.registerOutputSurface(outputSurface);
                    // Stores the surface under its request so the surface can be found later from
                    // that request.
                    streamController2.outputSurfaces.put(cameraSurfaceRequest, outputSurface);
                    return;
                case 3:
                    StreamController streamController3 = (StreamController) this.target;
                    // Counts the new input before the GL checks, so the counter has already gone
                    // up if one of those checks throws.
                    streamController3.inputCount++;
                    StreamConfig streamConfig = streamController3.renderer;
                    // Both checks come before the SurfaceTexture is built, because that
                    // constructor attaches to the GL context that is current on the calling
                    // thread.
                    TextureUtils.checkInitialized(streamConfig.initialized, true);
                    TextureUtils.checkThread(streamConfig.glThread);
                    // Ties the new SurfaceTexture to the renderer's single texture id.
                    SurfaceTexture texture2 = new SurfaceTexture(streamConfig.textureId);
                    SurfaceOutputHolder out = (SurfaceOutputHolder) this.argument;
                    Size size = out.resolution;
                    // Matches the buffer size to the resolution the output asked for, for example
                    // 1280 by 720, so producers write frames of that size.
                    texture2.setDefaultBufferSize(size.getWidth(), size.getHeight());
                    Surface inputSurface = new Surface(texture2);
                    // Registers the info listener on the controller's executor before the surface
                    // is handed over.
                    out.setInfoListener(streamController3.executor, new CameraCallback(streamController3, 0, out));
                    // The SurfaceReleaser keeps the texture and the surface so that both can be
                    // released once the consumer gives the surface back.
                    out.provideSurface(inputSurface, streamController3.executor, new SurfaceReleaser(streamController3, out, texture2, inputSurface));
                    // Frame callbacks go to the controller on its handler's thread; the listener
                    // is set last, after the surface has been handed over.
                    texture2.setOnFrameAvailableListener(streamController3, streamController3.handler);
                    return;
                case 4:
                    CameraSurfaceRequest cameraSurfaceRequest2 = (CameraSurfaceRequest) this.target;
                    // getClass() throws NullPointerException on a null request before the
                    // completer is touched.
                    cameraSurfaceRequest2.getClass();
                    ((CompleterRef) ((AtomicReference) this.argument).get()).set(new SurfaceRelease(cameraSurfaceRequest2));
                    return;
                case 5:
                    ExtendedStream extendedStream = (ExtendedStream) this.target;
                    // Works like case 3 but for a stream with two inputs, choosing the texture id
                    // from the output's primary flag.
                    extendedStream.inputCount++;
                    SurfaceOutputHolder out2 = (SurfaceOutputHolder) this.argument;
                    // The flag is read once here to pick the texture id, and read again below to
                    // decide where the texture is stored.
                    boolean primary = out2.primary;
                    ExtendedConfig streamConfig2 = extendedStream.renderer;
                    TextureUtils.checkInitialized(streamConfig2.initialized, true);
                    TextureUtils.checkThread(streamConfig2.glThread);
                    // A primary output is bound to primaryTextureId and any other to
                    // secondaryTextureId, both on the renderer's GL context.
                    SurfaceTexture texture4 = new SurfaceTexture(primary ? streamConfig2.primaryTextureId : streamConfig2.secondaryTextureId);
                    Size size2 = out2.resolution;
                    texture4.setDefaultBufferSize(size2.getWidth(), size2.getHeight());
                    Surface surface = new Surface(texture4);
                    // The holder keeps the stream, texture and surface together and is passed with
                    // the surface as its release callback.
                    TextureSurfaceHolder textureSurfaceHolder = new TextureSurfaceHolder(extendedStream, texture4, surface);
                    out2.provideSurface(surface, extendedStream.executor, textureSurfaceHolder);
                    // Only the texture is stored for a primary output; no frame listener is set on
                    // it.
                    if (out2.primary) {
                        extendedStream.primaryTexture = texture4;
                        return;
                    } else {
                        // Frame-available callbacks for this stream come from the secondary
                        // texture, delivered on the stream's handler.
                        extendedStream.secondaryTexture = texture4;
                        texture4.setOnFrameAvailableListener(extendedStream, extendedStream.handler);
                        return;
                    }
                case 6:
                    ExtendedStream extendedStream2 = (ExtendedStream) this.target;
                    CameraSurfaceRequest cameraSurfaceRequest3 = (CameraSurfaceRequest) this.argument;
                    // Same as case 2 for the two-input stream, with a SurfaceFactory of kind 2.
                    Surface outputSurface2 = cameraSurfaceRequest3.getSurface(extendedStream2.executor, new SurfaceFactory(extendedStream2, 2, cameraSurfaceRequest3));
                    extendedStream2.renderer.registerOutputSurface(outputSurface2);
                    extendedStream2.outputSurfaces.put(cameraSurfaceRequest3, outputSurface2);
                    return;
                // Forwards the surface request directly to the PreviewView's own surface provider.
                case 7:
                    ((PreviewView) ((PreviewHolder) this.target).view).getSurfaceProvider().onSurfaceRequested((androidx.camera.core.SurfaceRequest) this.argument);
                    return;
                case 8:
                    PreviewController previewController = (PreviewController) this.target;
                    SurfaceOutputHolder surfaceOutput = previewController.surfaceRequest;
                    // Compares references, so the stored request and resolution are cleared only
                    // when this exact request is the one released; a release for an older request
                    // leaves a newer one alone.
                    if (surfaceOutput != null && surfaceOutput == (SurfaceOutputHolder) this.argument) {
                        previewController.surfaceRequest = null;
                        previewController.resolution = null;
                    }
                    // The release handle is freed and cleared whether or not the request matched,
                    // and is skipped when it is already null.
                    ResourceHandle resourceHandle = previewController.releaseHandle;
                    if (resourceHandle != null) {
                        resourceHandle.release();
                        previewController.releaseHandle = null;
                        return;
                    }
                    return;
                case 9:
                    ButtonAssignmentActivity buttonAssignmentActivity = (ButtonAssignmentActivity) this.target;
                    // Starts the next activity before finishing this one, so the new screen is
                    // launched from a live activity.
                    buttonAssignmentActivity.startActivity((Intent) this.argument);
                    buttonAssignmentActivity.finish();
                    return;
                case 10: {
                    // Sets up the camera for the capture activity: it builds preview, capture and
                    // analysis use cases from AppInfo, picks a camera and binds all three to the
                    // activity's lifecycle.
                    CameraActivity activity = (CameraActivity) this.target;
                    Future cameraProviderFuture = (ListenableFuture) this.argument;
                    // Future.get blocks until the provider is ready; a checked ExecutionException
                    // or InterruptedException is rethrown unchanged through sneakyThrow.
                    activity.cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    // The three builders are created with arguments 6, 5 and 4, for preview,
                    // capture and analysis.
                    UseCaseBuilder previewBuilder = new UseCaseBuilder(6);
                    AppInfo appInfo = activity.appInfo;
                    // Reader camera mode sets a fixed resolution from AppInfo's reader width and
                    // height, plus the mode options; otherwise the activity's default scan mode
                    // decides.
                    if (appInfo.isReaderCameraMode()) {
                        Size size3 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        previewBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size3);
                        previewBuilder.options.insert(CameraOptionKeys.TARGET_MODE, 2);
                        previewBuilder.options.insert(CameraOptionKeys.OUTPUT_MODE, 2);
                    } else {
                        previewBuilder.setPreviewMode(activity.defaultScanMode);
                    }
                    PreviewUseCase preview = previewBuilder.buildPreview();
                    PreviewView viewFinder = activity.viewFinder;
                    if (viewFinder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewFinder");
                        throw null;
                    }
                    preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                    // Capture resolution is picked by the first rule that applies, in this order:
                    // reader mode uses the reader size; image size mode 0 uses the default scan
                    // mode; mode 1 uses 1080 by 1920; any other mode uses 720 by 1280.
                    UseCaseBuilder captureBuilder = new UseCaseBuilder(5);
                    if (appInfo.isReaderCameraMode()) {
                        Size size4 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        captureBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size4);
                    } else if (appInfo.getImageSizeMode() == 0) {
                        captureBuilder.setCaptureMode(activity.defaultScanMode);
                    } else if (appInfo.getImageSizeMode() == 1) {
                        Size size5 = new Size(1080, 1920);
                        captureBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size5);
                    } else {
                        Size size6 = new Size(720, 1280);
                        captureBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size6);
                    }
                    activity.imageCapture = captureBuilder.buildCapture();
                    // The analysis builder follows the same reader-mode split as the preview
                    // builder.
                    UseCaseBuilder analysisBuilder = new UseCaseBuilder(4);
                    if (appInfo.isReaderCameraMode()) {
                        Size size7 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        analysisBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size7);
                        analysisBuilder.setAnalysisMode(2);
                        analysisBuilder.options.insert(CameraOptionKeys.TARGET_MODE, 2);
                    } else {
                        // Outside reader mode, device models 1, 3, 5, 6 and 7 get a fixed 720 by
                        // 1280 analysis size, but only when the default scan mode is 1; model 2 in
                        // that mode keeps the builder default.
                        if ((appInfo.getDeviceModel() == 1 || (appInfo.getDeviceModel() == 5 || appInfo.getDeviceModel() == 7
                                || appInfo.getDeviceModel() == 3 || appInfo.getDeviceModel() == 6)) && activity.defaultScanMode == 1) {
                            Size size8 = new Size(720, 1280);
                            analysisBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size8);
                        }
                        // Models 5, 6 and 7 use analysis mode 2 and every other model uses mode 1;
                        // model 7 with scan mode 1 therefore gets both the fixed size and mode 2.
                        if (appInfo.getDeviceModel() != 5 && appInfo.getDeviceModel() != 7 && appInfo.getDeviceModel() != 6) {
                            analysisBuilder.setAnalysisMode(1);
                        } else {
                            analysisBuilder.setAnalysisMode(2);
                        }
                    }
                    // ANALYSIS_MODE is set after both branches, so it is 0 in every path.
                    analysisBuilder.options.insert(AnalysisConfig.ANALYSIS_MODE, 0);
                    // Packs the builder's options into a config and checks it before the analysis
                    // use case is built from it.
                    AnalysisConfig analysisConfig = new AnalysisConfig(OptionsPacker.from(analysisBuilder.options));
                    CameraOptionKeys.validate(analysisConfig);
                    AnalysisUseCase analysisUseCase = new AnalysisUseCase(analysisConfig);
                    ExecutorService executorService = activity.cameraExecutor;
                    if (executorService == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
                        throw null;
                    }
                    // Analysis runs on the activity's camera executor; the executor must be set
                    // before this point or the task throws.
                    analysisUseCase.setAnalyzer(executorService, new BarcodeAnalyzer2(activity));
                    activity.imageAnalysis = analysisUseCase.useCase;
                    // Reads the same future a second time; it is already complete, so this get
                    // does not block.
                    Object availableProvider = cameraProviderFuture.get();
                    Intrinsics.checkNotNullExpressionValue(availableProvider, "get(...)");
                    List cameraInfos = ((ProcessCameraProvider) availableProvider).getAvailableCameraInfos();
                    // Each available CameraInfo is mapped once into the list and, in debug builds
                    // only, its camera id is printed first.
                    ArrayList mappedCameras = new ArrayList<>(cameraInfos.size());
                    for (CameraInfo cameraInfo : (List<CameraInfo>) cameraInfos) {
                        if (DebugFlags.isDebug) {
                            String message = "selectExternalOrBestCamera\uff1aCamera ID ==> " + CameraInfoMapper.from(cameraInfo).details.getCameraId();
                            System.out.println(message);
                        }
                        mappedCameras.add(CameraInfoMapper.from(cameraInfo));
                    }
                    // Restrict the selector to the sorted cameras; no selector when none are available.
                    List sortedCameras = CollectionsKt.sortedWith(mappedCameras, new CameraComparator(1));
                    // With no cameras the holder stays null, and the checkNotNull inside the try
                    // below then throws; the catch handles that, so binding is skipped and the
                    // error is only printed in debug builds.
                    CameraSelectorHolder cameraSelectorHolder;
                    if (!sortedCameras.isEmpty()) {
                        LinkedHashSet filters = new LinkedHashSet<>();
                        filters.add(new CameraInfoFilter(0, sortedCameras));
                        cameraSelectorHolder = new CameraSelectorHolder(filters);
                    } else {
                        cameraSelectorHolder = null;
                    }
                    // Any exception thrown while binding or updating the UI is caught at the end
                    // of this block, so a failed bind does not leave run().
                    try {
                        ResultView resultView = activity.resultView;
                        if (resultView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                            throw null;
                        }
                        // Sets the result view inactive before the camera is rebound.
                        resultView.active = false;
                        ProcessCameraProvider provider = activity.cameraProvider;
                        Intrinsics.checkNotNull(provider);
                        // unbindAll removes earlier bindings, so the following bindToLifecycle
                        // starts from an empty set of use cases.
                        provider.unbindAll();
                        ProcessCameraProvider boundProvider = activity.cameraProvider;
                        Intrinsics.checkNotNull(boundProvider);
                        Intrinsics.checkNotNull(cameraSelectorHolder);
                        // Binds preview, capture and analysis together and keeps the returned
                        // Camera in cameraX, which the focus and zoom code below reads.
                        activity.cameraX = boundProvider.bindToLifecycle(activity, cameraSelectorHolder.selector, preview.useCase, activity.imageCapture, activity.imageAnalysis);
                        if (!appInfo.isReaderCameraMode()) {
                            // The old touch listener is cleared before the new TouchFocusListener
                            // is set, so only one handles touches.
                            viewFinder.setOnTouchListener(null);
                            viewFinder.setOnTouchListener(new TouchFocusListener(0, activity));
                            // Focus once on the center of the preview.
                            PointF center = new PointF(0.5f, 0.5f);
                            float centerX = center.x;
                            float centerY = center.y;
                            // The focus point uses normalized coordinates: (0.5, 0.5) is the
                            // centre of the preview and 0.15 is the size of the metering area.
                            FocusPoint focusPoint = new FocusPoint();
                            focusPoint.x = centerX;
                            focusPoint.y = centerY;
                            focusPoint.size = 0.15f;
                            focusPoint.aspectRatio = null;
                            try {
                                // The first FocusAction carries the point and the time unit in
                                // seconds, and the second is built from the first; an exception
                                // from either step is ignored, so the bind still succeeds.
                                FocusAction focusBuilder = new FocusAction(focusPoint);
                                focusBuilder.setTimeUnit(TimeUnit.SECONDS);
                                FocusAction focusAction = new FocusAction(focusBuilder);
                                Camera lifecycleCamera = activity.cameraX;
                                // Focus starts only when a Camera came back from the bind.
                                if (lifecycleCamera != null) {
                                    CameraControlHolder cameraControlHolder = new CameraControlHolder(lifecycleCamera.getCameraControl());
                                    if (cameraControlHolder != null) {
                                        cameraControlHolder.startFocus(focusAction);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // The pending flag is cleared before refreshSettings runs, so a refresh
                        // asked for while the camera was starting runs only once.
                        if (activity.pendingRefresh) {
                            activity.pendingRefresh = false;
                            activity.refreshSettings();
                        }
                        // This activity always turns the torch on after binding, and then enables
                        // its controls.
                        activity.setTorch(true);
                        activity.enableControls(true);
                        // In reader camera mode, a coroutine runs FillLightDelayTask with the
                        // activity.
                        if (appInfo.isReaderCameraMode()) {
                            CoroutineLauncher.launch((scope, c) -> new FillLightDelayTask(activity).run(c));
                        }
                        // The zoom limit defaults to 4.0; only device model 7 asks the bound
                        // camera for its real maximum.
                        float maxZoomRatio = 4.0f;
                        if (appInfo.getDeviceModel() == 7) {
                            Camera lifecycleCamera = activity.cameraX;
                            Intrinsics.checkNotNull(lifecycleCamera);
                            ZoomState zoomState = lifecycleCamera.getCameraInfo().getZoomState().getValue();
                            // getValue() on the zoom LiveData can be null before the camera
                            // reports any state, and then the 4.0 default stays.
                            if (zoomState != null) {
                                maxZoomRatio = zoomState.getMaxZoomRatio();
                            }
                        }
                        ProgressBar seekBar = activity.seekBarPortraitZoomInOut;
                        if (seekBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitZoomInOut");
                            throw null;
                        }
                        // The seek bar maximum and the label both come from the same maxZoomRatio,
                        // converted by AppInfo.
                        seekBar.setMax(appInfo.cameraZoomRatioToSeekBarValue(maxZoomRatio));
                        TextView textView = activity.zoomTextPortrait;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtPortraitMaxZoomRatio");
                            throw null;
                        }
                        textView.setText(appInfo.cameraZoomRatioToStr(maxZoomRatio));
                        ProgressBar seekBar2 = activity.seekBarLandscapeZoomInOut;
                        if (seekBar2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seekBarLandscapeZoomInOut");
                            throw null;
                        }
                        // The landscape seek bar and label copy what was just set on the portrait
                        // ones, so the two orientations show the same values.
                        seekBar2.setMax(seekBar.getMax());
                        TextView textView2 = activity.zoomTextLandscape;
                        if (textView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtLandscapeMaxZoomRatio");
                            throw null;
                        }
                        textView2.setText(textView.getText().toString());
                        // The zoom text is refreshed only when the saved zoom ratio is not exactly
                        // 1.0.
                        if (appInfo.getCameraZoomRatio() != 1.0f) {
                            activity.updateZoomRatioText();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // Failures are printed only in debug builds; release builds continue
                        // silently without a bound camera.
                        if (DebugFlags.isDebug) {
                            String failure = "\u555f\u52d5\u76f8\u6a5f\u5931\u6557\u3002" + e.getMessage();
                            System.out.println(failure);
                        }
                    }
                    return;
                }
                case 11:
                    CameraActivity cameraActivity = (CameraActivity) this.target;
                    // Stops the capture screen and opens the results; orientationListener and
                    // resultView must both be set or this throws.
                    OrientationEventListener orientationEventListener = cameraActivity.orientationListener;
                    if (orientationEventListener != null) {
                        orientationEventListener.disable();
                        // resultView is read again before each use, so each read has its own null
                        // check.
                        ResultView resultView2 = cameraActivity.resultView;
                        if (resultView2 != null) {
                            resultView2.active = false;
                            ProcessCameraProvider cameraProvider = cameraActivity.cameraProvider;
                            Intrinsics.checkNotNull(cameraProvider);
                            // Unbinds all use cases before the results are cleared, so no further
                            // frames reach the result view.
                            cameraProvider.unbindAll();
                            ResultView resultView3 = cameraActivity.resultView;
                            if (resultView3 != null) {
                                // Replaces the results with an empty list and redraws, so the view
                                // shows nothing when the user returns.
                                resultView3.setResults(new ArrayList<>());
                                ResultView resultView4 = cameraActivity.resultView;
                                if (resultView4 != null) {
                                    resultView4.invalidate();
                                    ((ProgressDialog) this.argument).dismiss();
                                    // The progress dialog passed in as the argument is dismissed
                                    // before the next screen opens.
                                    int resultMode = cameraActivity.appInfo.getResultMode();
                                    ActivityResultLauncher<Intent> resultLauncher = cameraActivity.limitSetupLauncher;
                                    // Result mode 2 opens MultiSelectResultAct and every other
                                    // mode opens SingleSelectResultAct, both through
                                    // limitSetupLauncher.
                                    if (resultMode == 2) {
                                        resultLauncher.launch(new Intent(cameraActivity, MultiSelectResultAct.class));
                                        return;
                                    } else {
                                        resultLauncher.launch(new Intent(cameraActivity, SingleSelectResultAct.class));
                                        return;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("orientationListener");
                        throw null;
                    }
                case 12: {
                    // The real-time version of case 10: it has the same preview and analysis setup
                    // but uses BarcodeImageAnalyzer, camera comparator 2, filter kind 1 and touch
                    // listener kind 1.
                    RealTimeCameraActivity activity = (RealTimeCameraActivity) this.target;
                    Future cameraProviderFuture = (ListenableFuture) this.argument;
                    // Blocks on the provider future just as case 10 does; checked exceptions are
                    // rethrown unchanged.
                    activity.cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    UseCaseBuilder previewBuilder = new UseCaseBuilder(6);
                    AppInfo appInfo = activity.appInfo;
                    if (appInfo.isReaderCameraMode()) {
                        Size size9 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        previewBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size9);
                        previewBuilder.options.insert(CameraOptionKeys.TARGET_MODE, 2);
                        previewBuilder.options.insert(CameraOptionKeys.OUTPUT_MODE, 2);
                    } else {
                        previewBuilder.setPreviewMode(activity.defaultScanMode);
                    }
                    PreviewUseCase preview = previewBuilder.buildPreview();
                    PreviewView viewFinder = activity.viewFinder;
                    if (viewFinder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewFinder");
                        throw null;
                    }
                    preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                    // Unlike case 10, capture does not look at the image size mode: outside reader
                    // mode it uses only the default scan mode.
                    UseCaseBuilder captureBuilder = new UseCaseBuilder(5);
                    if (appInfo.isReaderCameraMode()) {
                        Size size10 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        captureBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size10);
                    } else {
                        captureBuilder.setCaptureMode(activity.defaultScanMode);
                    }
                    activity.imageCapture = captureBuilder.buildCapture();
                    UseCaseBuilder analysisBuilder = new UseCaseBuilder(4);
                    if (appInfo.isReaderCameraMode()) {
                        Size size11 = new Size(appInfo.getReaderCameraWidth(), appInfo.getReaderCameraHeight());
                        analysisBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size11);
                        analysisBuilder.setAnalysisMode(2);
                        analysisBuilder.options.insert(CameraOptionKeys.TARGET_MODE, 2);
                    } else {
                        if ((appInfo.getDeviceModel() == 1 || (appInfo.getDeviceModel() == 5 || appInfo.getDeviceModel() == 7
                                || appInfo.getDeviceModel() == 3 || appInfo.getDeviceModel() == 6)) && activity.defaultScanMode == 1) {
                            Size size12 = new Size(720, 1280);
                            analysisBuilder.options.insert(CameraOptionKeys.TARGET_RESOLUTION, size12);
                        }
                        if (appInfo.getDeviceModel() != 5 && appInfo.getDeviceModel() != 7 && appInfo.getDeviceModel() != 6) {
                            analysisBuilder.setAnalysisMode(1);
                        } else {
                            analysisBuilder.setAnalysisMode(2);
                        }
                    }
                    analysisBuilder.options.insert(AnalysisConfig.ANALYSIS_MODE, 0);
                    AnalysisConfig analysisConfig = new AnalysisConfig(OptionsPacker.from(analysisBuilder.options));
                    CameraOptionKeys.validate(analysisConfig);
                    AnalysisUseCase analysisUseCase = new AnalysisUseCase(analysisConfig);
                    ExecutorService executorService = activity.cameraExecutor;
                    if (executorService == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
                        throw null;
                    }
                    // Frames from the analysis use case go to a BarcodeImageAnalyzer bound to this
                    // activity, on its camera executor.
                    analysisUseCase.setAnalyzer(executorService, new BarcodeImageAnalyzer(activity));
                    activity.imageAnalysis = analysisUseCase.useCase;
                    Object availableProvider = cameraProviderFuture.get();
                    Intrinsics.checkNotNullExpressionValue(availableProvider, "get(...)");
                    List cameraInfos = ((ProcessCameraProvider) availableProvider).getAvailableCameraInfos();
                    ArrayList mappedCameras = new ArrayList<>(cameraInfos.size());
                    for (CameraInfo cameraInfo : (List<CameraInfo>) cameraInfos) {
                        if (DebugFlags.isDebug) {
                            String message = "selectExternalOrBestCamera\uff1aCamera ID ==> " + CameraInfoMapper.from(cameraInfo).details.getCameraId();
                            System.out.println(message);
                        }
                        mappedCameras.add(CameraInfoMapper.from(cameraInfo));
                    }
                    // Restrict the selector to the sorted cameras; no selector when none are available.
                    List sortedCameras = CollectionsKt.sortedWith(mappedCameras, new CameraComparator(2));
                    // A null holder when no camera is listed makes checkNotNull throw inside the
                    // try, so binding is skipped and the error is only printed in debug builds.
                    CameraSelectorHolder cameraSelectorHolder;
                    if (!sortedCameras.isEmpty()) {
                        LinkedHashSet filters = new LinkedHashSet<>();
                        filters.add(new CameraInfoFilter(1, sortedCameras));
                        cameraSelectorHolder = new CameraSelectorHolder(filters);
                    } else {
                        cameraSelectorHolder = null;
                    }
                    try {
                        ResultView resultView = activity.resultView;
                        if (resultView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                            throw null;
                        }
                        resultView.active = false;
                        ProcessCameraProvider provider = activity.cameraProvider;
                        Intrinsics.checkNotNull(provider);
                        provider.unbindAll();
                        ProcessCameraProvider boundProvider = activity.cameraProvider;
                        Intrinsics.checkNotNull(boundProvider);
                        Intrinsics.checkNotNull(cameraSelectorHolder);
                        // The bound Camera is stored in lifecycleCamera, which the focus and zoom
                        // steps below read.
                        activity.lifecycleCamera = boundProvider.bindToLifecycle(activity, cameraSelectorHolder.selector, preview.useCase, activity.imageCapture, activity.imageAnalysis);
                        if (!appInfo.isReaderCameraMode()) {
                            viewFinder.setOnTouchListener(null);
                            viewFinder.setOnTouchListener(new TouchFocusListener(1, activity));
                            // Focus once on the center of the preview.
                            PointF center = new PointF(0.5f, 0.5f);
                            float centerX = center.x;
                            float centerY = center.y;
                            FocusPoint focusPoint = new FocusPoint();
                            focusPoint.x = centerX;
                            focusPoint.y = centerY;
                            focusPoint.size = 0.15f;
                            focusPoint.aspectRatio = null;
                            try {
                                FocusAction focusBuilder = new FocusAction(focusPoint);
                                focusBuilder.setTimeUnit(TimeUnit.SECONDS);
                                FocusAction focusAction = new FocusAction(focusBuilder);
                                Camera lifecycleCamera = activity.lifecycleCamera;
                                if (lifecycleCamera != null) {
                                    CameraControlHolder cameraControlHolder = new CameraControlHolder(lifecycleCamera.getCameraControl());
                                    if (cameraControlHolder != null) {
                                        cameraControlHolder.startFocus(focusAction);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // The torch follows the activity's saved isTorchOn state instead of being
                        // forced on as in case 10.
                        activity.setTorch(activity.isTorchOn);
                        activity.enableControls(true);
                        // The light button is shown only outside reader camera mode, and only when
                        // the camera has a torch.
                        if (!appInfo.isReaderCameraMode() && appInfo.isCameraHasTorch()) {
                            View btnLight = activity.btnLight;
                            if (btnLight == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnLight");
                                throw null;
                            }
                            btnLight.setVisibility(View.VISIBLE);
                        }
                        // The limit, settings and clean buttons are shown in every mode; the zoom
                        // button is shown only outside reader mode.
                        View btnLimit = activity.btnLimit;
                        if (btnLimit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnLimit");
                            throw null;
                        }
                        btnLimit.setVisibility(View.VISIBLE);
                        View btnSettings = activity.btnSettings;
                        if (btnSettings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnSettings");
                            throw null;
                        }
                        btnSettings.setVisibility(View.VISIBLE);
                        View btnClean = activity.btnClean;
                        if (btnClean == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnClean");
                            throw null;
                        }
                        btnClean.setVisibility(View.VISIBLE);
                        if (!appInfo.isReaderCameraMode()) {
                            View btnZoomRatio = activity.btnZoomRatio;
                            if (btnZoomRatio == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnZoomRatio");
                                throw null;
                            }
                            btnZoomRatio.setVisibility(View.VISIBLE);
                        }
                        // In reader camera mode, the fill light is switched on after a delay by a
                        // coroutine that calls realTimeCameraFillLightOnAfterDelay.
                        if (appInfo.isReaderCameraMode()) {
                            CoroutineLauncher.launch((scope, c) -> RealTimeCameraFillLightDelayKt.realTimeCameraFillLightOnAfterDelay(activity, c));
                        }
                        // Same zoom limit rule as case 10: 4.0 unless device model 7 reports its
                        // own maximum.
                        float maxZoomRatio = 4.0f;
                        if (appInfo.getDeviceModel() == 7) {
                            Camera lifecycleCamera2 = activity.lifecycleCamera;
                            Intrinsics.checkNotNull(lifecycleCamera2);
                            ZoomState zoomState = lifecycleCamera2.getCameraInfo().getZoomState().getValue();
                            if (zoomState != null) {
                                maxZoomRatio = zoomState.getMaxZoomRatio();
                            }
                        }
                        // This screen has only the portrait seek bar and txtSeekBarValue, so
                        // nothing is copied to a landscape control.
                        ProgressBar seekBar = activity.seekBarPortraitZoomInOut;
                        if (seekBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seekBarPortraitZoomInOut");
                            throw null;
                        }
                        seekBar.setMax(appInfo.cameraZoomRatioToSeekBarValue(maxZoomRatio));
                        TextView textView = activity.txtSeekBarValue;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtPortraitMaxZoomRatio");
                            throw null;
                        }
                        textView.setText(appInfo.cameraZoomRatioToStr(maxZoomRatio));
                        // Zoom is reapplied only when the saved ratio is not exactly 1.0.
                        if (appInfo.getCameraZoomRatio() != 1.0f) {
                            activity.updateZoomRatio();
                        }
                    } catch (Exception e) {
                        // As in case 10, an exception during binding is printed in debug builds
                        // only and run() returns normally.
                        if (DebugFlags.isDebug) {
                            String failure = "\u555f\u52d5\u76f8\u6a5f\u5931\u6557\u3002" + e.getMessage();
                            System.out.println(failure);
                        }
                    }
                    return;
                }
                case 13:
                    TypefaceConsumer typefaceConsumer = (TypefaceConsumer) this.target;
                    // Passes the loaded Typeface to the consumer.
                    typefaceConsumer.applyTypeface((Typeface) this.argument);
                    return;
                case 14:
                    Runnable task = (Runnable) this.argument;
                    ReleaseGuard releaseGuard = (ReleaseGuard) this.target;
                    releaseGuard.getClass();
                    // The guard is released in finally, so release happens even when the task
                    // throws; the exception then still reaches sneakyThrow.
                    try {
                        task.run();
                        return;
                    } finally {
                        releaseGuard.release();
                    }
                case 15:
                    // Unregisters one listener key from the controller's listener table.
                    ListenerTable listenerTable = ((CaptureController) this.target).listenerTable;
                    HashSet listeners = (HashSet) listenerTable.listeners;
                    ListenerKey listenerKey = (ListenerKey) this.argument;
                    // The key is removed from both the listener set and the executor map, so the
                    // two stay in step.
                    listeners.remove(listenerKey);
                    ((ArrayMap) listenerTable.executors).remove(listenerKey);
                    return;
                case 16:
                    CaptureController captureController = (CaptureController) this.target;
                    // Takes the next update id from the controller before building the future that
                    // waits on it.
                    long updateId = captureController.nextUpdateId();
                    // Wraps an UpdateWaiter for that id in a ListenableResult.
                    ListenableResult updateResult = FutureAdapter.create(new UpdateWaiter(captureController, updateId));
                    CallbackExecutor callbackExecutor = ExecutorProvider.callbackExecutor();
                    // Forwards the outcome of the update future to the caller's completer, running
                    // on the shared callback executor.
                    FutureChains.propagate(true, updateResult, (Completer) this.argument, callbackExecutor);
                    return;
                case 17:
                    // Hands one capture result to every registered result listener.
                    CaptureResultRegistry registry = (CaptureResultRegistry) this.target;
                    TotalCaptureResult totalCaptureResult = (TotalCaptureResult) this.argument;
                    registry.getClass();
                    // Listeners that return true are collected first and removed after the loop,
                    // because removing from a HashSet while iterating it throws
                    // ConcurrentModificationException.
                    HashSet hashSet = new HashSet<>();
                    HashSet resultListeners = (HashSet) registry.listeners;
                    for (CaptureResultListener next : (HashSet<CaptureResultListener>) resultListeners) {
                        if (next.onCaptureResult(totalCaptureResult)) {
                            hashSet.add(next);
                        }
                    }
                    // When no listener returned true the set is left untouched; otherwise those
                    // listeners are dropped and do not see later results.
                    if (hashSet.isEmpty()) {
                        return;
                    }
                    resultListeners.removeAll(hashSet);
                    return;
                // Releases the Surface first and then the SurfaceTexture behind it.
                case 18:
                    ((Surface) this.target).release();
                    ((SurfaceTexture) this.argument).release();
                    return;
                case 19:
                    // Reports whether the current metadata state is attached to the session.
                    CameraSessionController sessionController = (CameraSessionController) this.target;
                    ImageMetadataState metadataState = sessionController.metadataState;
                    Completer completer = (Completer) this.argument;
                    // With no metadata state the answer is false, without looking at attach state.
                    if (metadataState == null) {
                        completer.set(Boolean.FALSE);
                        return;
                    }
                    // Otherwise the state's id is the key that is checked in attachState.
                    String key = CameraSessionController.idOf(metadataState);
                    completer.set(sessionController.attachState.isAttached(key));
                    return;
                case 20:
                    CameraSessionController sessionController2 = (CameraSessionController) this.target;
                    sessionController2.getClass();
                    String useCaseName = (String) this.argument;
                    // Marks the named use case inactive, after logging the change.
                    sessionController2.log("Use case " + useCaseName + " INACTIVE", null);
                    LinkedHashMap entries = (LinkedHashMap) sessionController2.attachState.entries;
                    // An unknown use case name skips the map update, but the session is still
                    // updated below.
                    if (entries.containsKey(useCaseName)) {
                        UseCaseEntry entry = (UseCaseEntry) entries.get(useCaseName);
                        entry.active = false;
                        // The entry is removed only when it is both inactive and detached; an
                        // entry that is still attached stays in the map.
                        if (!entry.attached) {
                            entries.remove(useCaseName);
                        }
                    }
                    // Rebuilds the capture session from the new attach state whether or not the
                    // entry changed.
                    sessionController2.updateCaptureSession();
                    return;
                case 21:
                    ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
                    // Delivers one listener entry through the registry.
                    listenerRegistry.deliver((ListenerEntry) this.argument);
                    return;
                case 22:
                    ((HashSet) ((CaptureController) this.target).resultCallbacks.listeners).remove((ResultListener) this.argument);
                    return;
                case 23:
                    ((CaptureListenerHolder) this.target).attach((Completer) this.argument);
                    return;
                case 24:
                    SqliteDatabase requestHandle = (SqliteDatabase) this.target;
                    // getClass() throws NullPointerException on a null database before the
                    // dispatcher runs.
                    requestHandle.getClass();
                    ((CallbackDispatcher) this.argument).dispatch(requestHandle);
                    return;
                case 25:
                    CloseableResource closeableResource = (CloseableResource) this.target;
                    // The target is required and released first; the argument is optional and
                    // released only when it is non-null.
                    closeableResource.release();
                    CloseableResource closeableResource2 = (CloseableResource) this.argument;
                    if (closeableResource2 != null) {
                        closeableResource2.release();
                        return;
                    }
                    return;
                case 26:
                    CaptureRequestHolder request = (CaptureRequestHolder) this.target;
                    // getClass() throws NullPointerException on a null request before dispatch.
                    request.getClass();
                    ((CallbackDispatcher) this.argument).dispatch(request);
                    return;
                case 27:
                    SurfaceOutputSet surfaceOutputSet = (SurfaceOutputSet) this.target;
                    // Passes the surface output request to the output set.
                    surfaceOutputSet.handleRequest((SurfaceOutputHolder) this.argument);
                    return;
                case 28:
                    // Delivers a captured image to the capture state's dispatcher on the main
                    // thread.
                    CaptureState captureState = ((CaptureResultHolder) this.target).state;
                    captureState.getClass();
                    ThreadAssertions.checkMainThread();
                    ImageHandle image = (ImageHandle) this.argument;
                    // After an abort the image is closed right away, so its buffer is released and
                    // nothing is dispatched.
                    if (captureState.aborted) {
                        image.close();
                        return;
                    }
                    // The pending future must already be done; otherwise checkState fails with the
                    // message shown.
                    StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", captureState.pending.future.isDone());
                    // The state is marked delivered before the work moves to the dispatcher's
                    // executor.
                    captureState.markDelivered();
                    CaptureDispatcher captureDispatcher = captureState.dispatcher;
                    captureDispatcher.getClass();
                    // The image is handled by a CaptureTaskRunner of kind 0 on the dispatcher's
                    // executor, not on the main thread.
                    captureDispatcher.executor.execute(new CaptureTaskRunner(captureDispatcher, image, 0));
                    return;
                // Handles id 29 and any other id without its own case: it delivers a final
                // ResultHolder in the same way case 28 delivers an image.
                default:
                    CaptureState captureState3 = ((CaptureResultHolder) this.target).state;
                    ResultHolder result = (ResultHolder) this.argument;
                    captureState3.getClass();
                    ThreadAssertions.checkMainThread();
                    // After an abort nothing is dispatched, and unlike case 28 there is no image
                    // to close here.
                    if (!captureState3.aborted) {
                        StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", captureState3.pending.future.isDone());
                        captureState3.markDelivered();
                        CaptureDispatcher captureDispatcher2 = captureState3.dispatcher;
                        captureDispatcher2.getClass();
                        // The result goes to a CaptureHandler of kind 4 on the dispatcher's
                        // executor.
                        captureDispatcher2.executor.execute(new CaptureHandler(captureDispatcher2, 4, result));
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here only satisfies the compiler, and the
            // original throwable is what propagates.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (for example from Future.get) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no cast check happens and the original Throwable
        // is thrown as is, even a checked one that run() does not declare.
        throw (T) thrown;
    }
}
