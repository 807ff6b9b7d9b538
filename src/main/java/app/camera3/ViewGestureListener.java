/*
 * Turns fling gestures on a camera screen into limit-area changes; the other gesture callbacks do
 * nothing and report the event as not consumed. onFling first rejects flings longer than 800 px on
 * either axis, then tests for a horizontal fling. A leftward horizontal fling toggles
 * useLimitArea, saves AppInfo and redraws resultView. Only when that test fails does onFling test
 * for a vertical fling, which asks LimitDbHelper.updateLimit to change the limit area and redraws
 * when that call returns true. Both variants share these thresholds and differ only in the
 * activity type and the mode passed to updateLimit.
 */
package app.camera3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import app.base.DebugFlags;
import app.limits.LimitDbHelper;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.ComponentActivity;

/**
 * Swipe gestures on the camera result view. Variant 0 serves {@link CameraActivity},
 * any other variant {@link RealTimeCameraActivity}.
 */
public final class ViewGestureListener implements GestureDetector.OnGestureListener {
    /**
     * 0 selects the CameraActivity branch and every other value the RealTimeCameraActivity branch;
     * target is cast accordingly.
     */
    public final int variant;
    /**
     * Activity whose appInfo, resultView and, for variant 0, orientationListener the gestures read
     * and change. It must be of the type the variant expects.
     */
    public final ComponentActivity target;

    public ViewGestureListener(ComponentActivity activity, int variant) {
        this.variant = variant;
        this.target = activity;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        // Both variants return false, so the down event itself is never reported as consumed.
        switch (variant) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        // Returns true only when a horizontal or vertical fling passed its thresholds. That holds
        // even if nothing changed because the limit area was off or updateLimit returned false.
        switch (variant) {
            case 0: {
                boolean handled = false;
                // The framework can pass a null start event; then nothing happens and false is
                // returned.
                if (startEvent != null) {
                    float distanceX;
                    float distanceY;
                    float speedX;
                    float speedY;
                    try {
                        // Distances are absolute pixel offsets, so direction is read later from
                        // the raw coordinates. For example, start x 600 and end x 350 give
                        // distanceX 250.
                        distanceX = Math.abs(startEvent.getX() - endEvent.getX());
                        distanceY = Math.abs(startEvent.getY() - endEvent.getY());
                        // Long flings on either axis are ignored altogether; a 900 px vertical
                        // fling, for example, returns false before any speed test.
                        if (distanceX > 800.0f || distanceY > 800.0f) {
                            return false;
                        }
                        speedX = Math.abs(velocityX);
                        speedY = Math.abs(velocityY);
                    } catch (Exception ignored) {
                        return false;
                    }
                    CameraActivity cameraActivity = (CameraActivity) target;
                    try {
                        // Horizontal swipe: a swipe to the left toggles the limit area
                        if (speedX > 50.0f && distanceX > 100.0f && distanceY <= 100.0f) {
                            // Worked case: start x 600, end x 400, speedX 300 and distanceY 40
                            // pass every test and toLeft is true, so the limit area is toggled. A
                            // rightward fling also sets handled, which blocks the vertical test
                            // while changing nothing.
                            boolean toLeft = startEvent.getX() > endEvent.getX();
                            handled = true;
                            if (toLeft) {
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u5de6\u6ed1\u52d5");
                                }
                                AppInfo appInfo = cameraActivity.appInfo;
                                // Toggled before saveData so the new state is persisted;
                                // invalidate only schedules the redraw.
                                appInfo.setUseLimitArea(!appInfo.isUseLimitArea());
                                View resultView = cameraActivity.resultView;
                                if (resultView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                    throw null;
                                }
                                resultView.invalidate();
                                cameraActivity.appInfo.saveData(cameraActivity);
                            } else if (DebugFlags.isDebug) {
                                System.out.println("\u624b\u52e2\uff1a\u5f80\u53f3\u6ed1\u52d5");
                            }
                        }
                        // Vertical swipe: resizes the limit area
                        if (speedY > 100.0f && distanceY > 100.0f && !handled && distanceX <= 200.0f) {
                            // Screen y grows downward, so a start below the end means an upward
                            // fling. Example: distanceY 300 with distanceX 250 matches neither
                            // test, since the vertical one needs distanceX of at most 200 and the
                            // horizontal one distanceY of at most 100, and onFling returns false.
                            boolean toTop = startEvent.getY() > endEvent.getY();
                            handled = true;
                            // Default mode for the landscape codes, narrowed to 1 below for any
                            // other rotation code.
                            int mode = 2;
                            if (toTop) {
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u4e0a\u6ed1\u52d5");
                                }
                                // With the limit area off, the fling is still reported as handled
                                // but the limits are left unchanged.
                                if (cameraActivity.appInfo.isUseLimitArea()) {
                                    OrientationTracker orientationListener = cameraActivity.orientationListener;
                                    if (orientationListener == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("orientationListener");
                                        throw null;
                                    }
                                    // mode 2 for the landscape orientations (0 and 8), 1 otherwise
                                    if (orientationListener.getRotationCode() != 0
                                            && orientationListener.getRotationCode() != 8) {
                                        mode = 1;
                                    }
                                    // The boolean carries the direction, true for upward and false
                                    // for downward. The view is redrawn only when updateLimit
                                    // returns true.
                                    if (LimitDbHelper.updateLimit(cameraActivity, mode, true)) {
                                        View resultView = cameraActivity.resultView;
                                        if (resultView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                            throw null;
                                        }
                                        resultView.invalidate();
                                    }
                                }
                            } else {
                                // Downward fling: the mode is chosen as for upward, and false is
                                // passed to updateLimit.
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u4e0b\u6ed1\u52d5");
                                }
                                if (cameraActivity.appInfo.isUseLimitArea()) {
                                    OrientationTracker orientationListener = cameraActivity.orientationListener;
                                    if (orientationListener == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("orientationListener");
                                        throw null;
                                    }
                                    if (orientationListener.getRotationCode() != 0
                                            && orientationListener.getRotationCode() != 8) {
                                        mode = 1;
                                    }
                                    if (LimitDbHelper.updateLimit(cameraActivity, mode, false)) {
                                        View resultView = cameraActivity.resultView;
                                        if (resultView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                            throw null;
                                        }
                                        resultView.invalidate();
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Exceptions during handling are swallowed, so the value returned is whatever
                // handled had reached, possibly true after a failed update.
                return handled;
            }
            default: {
                boolean handled = false;
                // Same null check, 800 px cap and speed and distance thresholds as variant 0.
                if (startEvent != null) {
                    float distanceX;
                    float distanceY;
                    float speedX;
                    float speedY;
                    try {
                        distanceX = Math.abs(startEvent.getX() - endEvent.getX());
                        distanceY = Math.abs(startEvent.getY() - endEvent.getY());
                        if (distanceX > 800.0f || distanceY > 800.0f) {
                            return false;
                        }
                        speedX = Math.abs(velocityX);
                        speedY = Math.abs(velocityY);
                    } catch (Exception ignored) {
                        return false;
                    }
                    // The cast sits outside both try blocks, so a target of another type makes
                    // onFling throw ClassCastException.
                    RealTimeCameraActivity realTimeCameraActivity = (RealTimeCameraActivity) target;
                    try {
                        // Horizontal swipe: a swipe to the left toggles the limit area
                        if (speedX > 50.0f && distanceX > 100.0f && distanceY <= 100.0f) {
                            boolean toLeft = startEvent.getX() > endEvent.getX();
                            // As in variant 0, a rightward fling counts as handled without
                            // changing anything.
                            handled = true;
                            if (toLeft) {
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u5de6\u6ed1\u52d5");
                                }
                                AppInfo appInfo = realTimeCameraActivity.appInfo;
                                appInfo.setUseLimitArea(!appInfo.isUseLimitArea());
                                View resultView = realTimeCameraActivity.resultView;
                                if (resultView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                    throw null;
                                }
                                resultView.invalidate();
                                // Saves after the toggle so the real-time screen keeps the new
                                // state as well.
                                realTimeCameraActivity.appInfo.saveData(realTimeCameraActivity);
                            } else if (DebugFlags.isDebug) {
                                System.out.println("\u624b\u52e2\uff1a\u5f80\u53f3\u6ed1\u52d5");
                            }
                        }
                        // Vertical swipe: resizes the real-time limit area
                        if (speedY > 100.0f && distanceY > 100.0f && !handled && distanceX <= 200.0f) {
                            boolean toTop = startEvent.getY() > endEvent.getY();
                            // There is no orientation lookup here, unlike variant 0.
                            handled = true;
                            if (toTop) {
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u4e0a\u6ed1\u52d5");
                                }
                                // The real-time area always uses mode 3, whatever the orientation.
                                // While the limit area is off, updateLimit is not called at
                                // all.
                                if (realTimeCameraActivity.appInfo.isUseLimitArea()
                                        && LimitDbHelper.updateLimit(realTimeCameraActivity, 3, true)) {
                                    View resultView = realTimeCameraActivity.resultView;
                                    if (resultView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                        throw null;
                                    }
                                    resultView.invalidate();
                                }
                            } else {
                                // Downward counterpart, passing false to updateLimit; the
                                // short-circuit again skips the call when the limit area is off.
                                if (DebugFlags.isDebug) {
                                    System.out.println("\u624b\u52e2\uff1a\u5f80\u4e0b\u6ed1\u52d5");
                                }
                                if (realTimeCameraActivity.appInfo.isUseLimitArea()
                                        && LimitDbHelper.updateLimit(realTimeCameraActivity, 3, false)) {
                                    View resultView = realTimeCameraActivity.resultView;
                                    if (resultView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                        throw null;
                                    }
                                    resultView.invalidate();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Same rule as variant 0: true once any threshold test matched, whether or not the
                // area changed.
                return handled;
            }
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        // No action for a long press in either variant.
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
        // Scrolls are not used; returning false leaves them unconsumed.
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
        // A press gets no feedback in either variant.
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Taps are ignored, and false is returned for both variants.
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
        return false;
    }
}
