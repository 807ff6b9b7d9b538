/*
 * Applies user moves of a zoom seek bar to the camera zoom ratio held in AppInfo, saves it and
 * refreshes the activity's zoom display. Variants 0 and 1 behave identically on a CameraActivity
 * and stamp zoomControlsShownAt. Any other variant works on a RealTimeCameraActivity and stamps
 * lastScanTime instead. Touch start and stop only refresh that timestamp.
 */
package app.camera3;

import android.widget.SeekBar;

import com.eltalia.barcodestotext.CameraActivity;
import com.eltalia.barcodestotext.RealTimeCameraActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import androidx.activity.ComponentActivity;

/** Zoom seek bar; variants 0 and 1 serve {@link CameraActivity}, any other {@link RealTimeCameraActivity}. */
public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int variant;
    /**
     * Cast per variant in every callback, so it must be a CameraActivity for variants 0 and 1 and
     * a RealTimeCameraActivity otherwise.
     */
    public final ComponentActivity target;

    public ZoomSeekBarListener(ComponentActivity activity, int variant) {
        this.variant = variant;
        this.target = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (variant) {
            case 0:
                // Only user drags change the zoom; a progress set from code is ignored, so it is
                // neither converted nor saved.
                if (fromUser) {
                    CameraActivity cameraActivity = (CameraActivity) target;
                    // The timestamp is taken with System.currentTimeMillis before the zoom
                    // changes, on every user step of the drag.
                    cameraActivity.zoomControlsShownAt = System.currentTimeMillis();
                    // AppInfo converts the bar position to a ratio. Saving and then
                    // updateZoomRatioText follow, so the stored and displayed ratios match the new
                    // one.
                    cameraActivity.appInfo.seekBarValueToCameraZoomRatio(progress);
                    AppInfo appInfo = cameraActivity.appInfo;
                    appInfo.saveData(cameraActivity);
                    cameraActivity.updateZoomRatioText();
                    break;
                }
                break;
            case 1:
                if (fromUser) {
                    CameraActivity cameraActivity = (CameraActivity) target;
                    cameraActivity.zoomControlsShownAt = System.currentTimeMillis();
                    cameraActivity.appInfo.seekBarValueToCameraZoomRatio(progress);
                    AppInfo appInfo = cameraActivity.appInfo;
                    appInfo.saveData(cameraActivity);
                    cameraActivity.updateZoomRatioText();
                    break;
                }
                break;
            default:
                if (fromUser) {
                    RealTimeCameraActivity realTimeCameraActivity = (RealTimeCameraActivity) target;
                    // The real-time screen stamps lastScanTime in place of zoomControlsShownAt and
                    // refreshes through updateZoomRatio.
                    realTimeCameraActivity.lastScanTime = System.currentTimeMillis();
                    realTimeCameraActivity.appInfo.seekBarValueToCameraZoomRatio(progress);
                    realTimeCameraActivity.appInfo.saveData(realTimeCameraActivity);
                    realTimeCameraActivity.updateZoomRatio();
                    break;
                }
                break;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start changes no zoom; it only refreshes the variant's timestamp.
        switch (variant) {
            case 0:
                ((CameraActivity) target).zoomControlsShownAt = System.currentTimeMillis();
                break;
            case 1:
                ((CameraActivity) target).zoomControlsShownAt = System.currentTimeMillis();
                break;
            default:
                ((RealTimeCameraActivity) target).lastScanTime = System.currentTimeMillis();
                break;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Touch end refreshes the timestamp again, so it reflects the moment the finger lifted.
        switch (variant) {
            case 0:
                ((CameraActivity) target).zoomControlsShownAt = System.currentTimeMillis();
                break;
            case 1:
                ((CameraActivity) target).zoomControlsShownAt = System.currentTimeMillis();
                break;
            default:
                ((RealTimeCameraActivity) target).lastScanTime = System.currentTimeMillis();
                break;
        }
    }
}
