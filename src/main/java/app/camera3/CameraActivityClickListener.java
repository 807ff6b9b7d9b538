/*
 * Routes a click on any view to one action of the camera activity, chosen by an integer kind fixed
 * at construction, so one listener class can serve many buttons. Several kinds share each action.
 * Kinds 0 and 1 take a picture, 2 to 4 turn the torch off, and 5 to 7 open the limit setup. Kinds
 * 8 to 10 pass false to the orientation lock update, 11 to 13 open settings, and 14 to 16 toggle
 * the zoom controls.
 */
package app.camera3;

import android.view.View;

import com.eltalia.barcodestotext.CameraActivity;

public final class CameraActivityClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    /**
     * Keeps a reference to the activity for as long as the view holds this listener; kind is never
     * changed afterwards.
     */
    public CameraActivityClickListener(CameraActivity activity, int kind) {
        this.activity=activity;
        this.kind=kind;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; only kind decides the action.
        CameraActivity activity=this.activity;
        switch(kind) {
            case 0:
                activity.takePicture();
                return;
            case 1:
                activity.takePicture();
                return;
            case 2:
                activity.setTorch(false);
                return;
            case 3:
                activity.setTorch(false);
                return;
            case 4:
                activity.setTorch(false);
                return;
            case 5:
                activity.openLimitSetup();
                return;
            case 6:
                activity.openLimitSetup();
                return;
            case 7:
                activity.openLimitSetup();
                return;
            case 8:
                activity.updateOrientationLock(false);
                return;
            case 9:
                activity.updateOrientationLock(false);
                return;
            case 10:
                activity.updateOrientationLock(false);
                return;
            case 11:
                activity.openSettings();
                return;
            case 12:
                activity.openSettings();
                return;
            case 13:
                activity.openSettings();
                return;
            case 14:
                activity.toggleZoomControls();
                return;
            case 15:
                activity.toggleZoomControls();
                return;
            case 16:
                activity.toggleZoomControls();
                return;
            // Any kind outside 0 to 16, including negative values, also takes a picture rather
            // than doing nothing.
            default:
                activity.takePicture();
        }
    }
}
