/*
 * Handles touches on a camera preview for three owners chosen by type: a CameraActivity, a
 * RealTimeCameraActivity, or a Y1.j_2 for any other type. For the two activities, each event goes
 * first to the activity's GestureDetector. Only when the detector declines and focus is enabled
 * does the listener time a press from down to up. For a press of 200 ms or more it builds a
 * focus-metering action at the touch point and moves the ResultView focus marker there. When
 * AppPaths.cancelJobOnPause is set, the action has no auto-cancel and goes to a newly launched
 * coroutine whose Job replaces the cancelled one stored on the activity.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.view.PreviewView;

import app.camera3.ResetCameraTask;
import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.Job;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.ResultView;

import java.util.concurrent.TimeUnit;

import app.limits.AppPaths;

public final class TouchFocusListener implements View.OnTouchListener {

    public final int type;

    /**
     * Must be the class that the type's case casts to, or onTouch throws ClassCastException on the
     * first touch.
     */
    public final Object target;

    public TouchFocusListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays true, consuming the event, when the detector took it, when focus is off, or when
        // the action is a down or an up. Only other actions that reach the focus logic return
        // false.
        boolean handled = true;
        Object target = this.target;
        switch (this.type) {
            case 0: {
                CameraActivity activity = (CameraActivity) target;
                GestureDetector detector = activity.detector;
                if (detector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detector");
                    throw null;
                }
                if (!detector.onTouchEvent(motionEvent) && activity.appInfo.isUseFocus()) {
                    // getAction is not masked, so a second finger's ACTION_POINTER_DOWN or
                    // ACTION_POINTER_UP matches neither constant and returns false.
                    int action = motionEvent.getAction();
                    // touchDownTime is set on a down. An up 150 ms later falls short of 200 and
                    // just returns true, while an up 250 ms later focuses. An up with no earlier
                    // down compares against whatever time was last stored.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            handled = false;
                        } else if (System.currentTimeMillis() - activity.touchDownTime >= 200L) {
                            // A press held for at least 200 ms focuses and meters on the touched point.
                            if (AppPaths.cancelJobOnPause) {
                                // With the flag set, the earlier tap's job is cancelled and the
                                // field cleared before a new one is launched below, so the field
                                // holds only the newest tap's job.
                                Job focusJob = activity.autoHideJob;
                                if (focusJob != null) {
                                    focusJob.cancel(null);
                                }
                                activity.autoHideJob = null;
                            }
                            // x and y are view coordinates. The factory maps them for metering,
                            // while setFocus below gets the unmapped values so the marker
                            // sits under the finger.
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            PreviewView viewFinder = activity.viewFinder;
                            if (viewFinder == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewFinder");
                                throw null;
                            }
                            MeteringPointFactory meteringPointFactory = viewFinder.getMeteringPointFactory();
                            Intrinsics.checkNotNullExpressionValue(meteringPointFactory, "getMeteringPointFactory(...)");
                            PointF point = new PointF(x, y);
                            float pointX = point.x;
                            float pointY = point.y;
                            // 0.15 is a size in CameraX's normalized range, not a pixel count.
                            MeteringPoint meteringPoint = meteringPointFactory.createPoint(pointX, pointY, 0.15F);
                            FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(meteringPoint);
                            // With the flag set, the action never auto-cancels and is handed to
                            // the launched coroutine; otherwise the action carries a 5 second
                            // auto-cancel.
                            if (AppPaths.cancelJobOnPause) {
                                builder.disableAutoCancel();
                            } else {
                                builder.setAutoCancelDuration(5, TimeUnit.SECONDS);
                            }
                            FocusMeteringAction focusAction = builder.build();
                            if (AppPaths.cancelJobOnPause) {
                                // The lambda captures activity and focusAction, and the Job from
                                // CoroutineLauncher.launch is kept so the next long press can
                                // cancel it.
                                activity.autoHideJob = CoroutineLauncher.launch((scope, c) -> new ResetCameraTask(activity, focusAction).run(c));
                            }
                            ResultView resultView = activity.resultView;
                            if (resultView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                throw null;
                            }
                            // invalidate makes the overlay redraw with the marker at its new
                            // place.
                            resultView.setFocus(x, y);
                            resultView.invalidate();
                        }
                    } else {
                        // A down only records its time; any focus work waits for the matching up.
                        activity.touchDownTime = System.currentTimeMillis();
                    }
                }
                return handled;
            }
            case 1: {
                RealTimeCameraActivity activity = (RealTimeCameraActivity) target;
                GestureDetector detector = activity.detector;
                if (detector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detector");
                    throw null;
                }
                // Same flow as case 0, except that the job lives in scanTask and the coroutine
                // runs autoFocusLoop with the built action.
                if (!detector.onTouchEvent(motionEvent) && activity.appInfo.isUseFocus()) {
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            handled = false;
                        } else if (System.currentTimeMillis() - activity.touchDownTime >= 200L) {
                            if (AppPaths.cancelJobOnPause) {
                                Job focusJob = activity.scanTask;
                                if (focusJob != null) {
                                    focusJob.cancel(null);
                                }
                                activity.scanTask = null;
                            }
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            PreviewView viewFinder = activity.viewFinder;
                            if (viewFinder == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewFinder");
                                throw null;
                            }
                            MeteringPointFactory meteringPointFactory = viewFinder.getMeteringPointFactory();
                            Intrinsics.checkNotNullExpressionValue(meteringPointFactory, "getMeteringPointFactory(...)");
                            PointF point = new PointF(x, y);
                            float pointX = point.x;
                            float pointY = point.y;
                            MeteringPoint meteringPoint = meteringPointFactory.createPoint(pointX, pointY, 0.15F);
                            FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(meteringPoint);
                            if (AppPaths.cancelJobOnPause) {
                                builder.disableAutoCancel();
                            } else {
                                builder.setAutoCancelDuration(5, TimeUnit.SECONDS);
                            }
                            FocusMeteringAction focusAction = builder.build();
                            if (AppPaths.cancelJobOnPause) {
                                activity.scanTask = CoroutineLauncher.launch((scope, c) -> AutoFocusLoopCoroutineKt.autoFocusLoop(activity, focusAction, c));
                            }
                            ResultView resultView = activity.resultView;
                            if (resultView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                throw null;
                            }
                            resultView.setFocus(x, y);
                            View recyclerView = activity.recyclerView;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                                throw null;
                            }
                            recyclerView.invalidate();
                        }
                    } else {
                        activity.touchDownTime = System.currentTimeMillis();
                    }
                }
                return handled;
            }
            default: {
                // There is no gesture detector, focus check or 200 ms rule here: only ACTION_UP
                // acts, and other events fall straight through to return false.
                Y1.j_2 delegate = (Y1.j_2) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // elapsed is measured from o, which this case restamps after every up. Over
                    // 300 ms, or negative after a clock change, sets m false before u() runs,
                    // while a quicker up leaves m as it is. With ups at 1000 and 1200 ms, m is
                    // untouched at the second up; with ups at 1000 and 1400 ms, it is set false
                    // first.
                    long elapsed = System.currentTimeMillis() - delegate.o;
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.m = false;
                    }
                    delegate.u();
                    delegate.m = true;
                    delegate.o = System.currentTimeMillis();
                }
                // Always false, so the event is never consumed and the view's own touch handling
                // still runs.
                return false;
            }
        }
    }
}
