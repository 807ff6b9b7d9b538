/*
 * Handles the camera screen's action buttons, with the action index fixed at construction choosing
 * the branch. Action 0 grabs the current preview frame from the TextureView, saves it as a JPEG to
 * a fixed tmp path and launches a multi- or single-select result screen through the activity's
 * resultLauncher. Action 1 and every other value clear the drawn results and hide the controls,
 * then launch the limit setup list or the settings screen. Each launching branch leaves
 * keyTriggerEnabled false and the controls hidden; turning them back on is left to the launcher's
 * result handling, which ScanResultCallback.onActivityResult does for most result codes.
 */
package app.camera3;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.eltalia.barcodestotext.OldReaderCameraActivity;
import com.eltalia.barcodestotext.ResultView;
import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.common.AppInfo;
import com.eltalia.barcodestotext.result.MultiSelectResultAct;
import com.eltalia.barcodestotext.result.SingleSelectResultAct;
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import java.util.ArrayList;

import media.CaptureController;
import app.scan.image.SoundPlayer;
import app.limits.AppPaths;
import app.limits.BitmapSaver;
import app.limits.PathUtils;

/**
 * Unified click listener for camera action buttons.
 * Uses {@link #action} to identify which button was clicked.
 */
public final class CameraActionClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 captures, 1 opens the limit setup list, and any other value opens
     * settings.
     */
    public final int action;
    /**
     * The camera activity whose fields this listener reads and changes directly, with no copies
     * kept.
     */
    public final OldReaderCameraActivity activity;

    public CameraActionClickListener(OldReaderCameraActivity ctx, int action) {
        this.action = action;
        this.activity = ctx;
    }

    @Override
    public final void onClick(View v) {
        OldReaderCameraActivity activity = this.activity;

        switch (this.action) {
            case 0: {
                // --- 拍照按鈕 ---
                AppInfo appInfo = activity.appInfo;

                // Capture runs only with an open camera and the trigger enabled; because the
                // trigger is cleared at the start of a capture, further clicks do nothing until
                // something sets it back to true.
                if (activity.cameraDevice != null && activity.keyTriggerEnabled) {
                    TextureView textureView = activity.textureView;
                    if (textureView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                    // TextureView.getBitmap returns null when no surface is available; then the
                    // click is ignored and no state is touched.
                    Bitmap bitmap = textureView.getBitmap();
                    if (bitmap != null) {
                        try {
                            // Cleared before any work, so the catch block below is the only place
                            // in this branch that re-enables it.
                            activity.keyTriggerEnabled = false;
                            CaptureController controller = SoundPlayer.controller;
                            // beforeCapture and afterCapture surround the save; if any step
                            // between them throws, afterCapture is skipped and the catch block
                            // runs instead.
                            controller.getHandler().beforeCapture();
                            View controls = activity.layoutControls_portrait;
                            if (controls == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                                throw null;
                            }
                            controls.setVisibility(View.GONE);
                            // Collapsing "//" covers an AppPaths.storageRoot that ends in a slash. Every
                            // capture overwrites the same tmp file.
                            appInfo.setImageFile(PathUtils.replace(AppPaths.storageRoot + "/.BarcodesToText/tmp/text_barcodes.jpg", "//", "/"));
                            // For reader model 0 the frame is flipped and rotated, then scaled to
                            // the result overlay's exact size, e.g. a 1080x1440 overlay yields a
                            // 1080x1440 image whatever the frame size was.
                            if (appInfo.getReaderModel() == 0) {
                                Bitmap flipped = OldReaderCameraActivity.flipAndRotate(bitmap);
                                ResultView resultView = activity.resultView;
                                if (resultView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                                    throw null;
                                }
                                int scaleWidth = resultView.getWidth();
                                bitmap = Bitmap.createScaledBitmap(flipped, scaleWidth, resultView.getHeight(), true);
                            }
                            // Quality 100 writes the JPEG with the least compression; the path was
                            // set on appInfo just above.
                            BitmapSaver.save(bitmap, 100, appInfo.getImageFile());
                            controller.getHandler().afterCapture();
                            // Result mode 2 opens the multi-select screen; every other mode opens
                            // the single-select one.
                            if (appInfo.getResultMode() == 2) {
                                activity.resultLauncher.launch(new Intent(activity, MultiSelectResultAct.class));
                            } else {
                                activity.resultLauncher.launch(new Intent(activity, SingleSelectResultAct.class));
                            }
                        } catch (Exception e) {
                            // On any failure the trigger and controls are restored so the user can
                            // press again, and no result screen is launched.
                            activity.keyTriggerEnabled = true;
                            View controls = activity.layoutControls_portrait;
                            if (controls == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                                throw null;
                            }
                            controls.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }

            case 1: {
                // --- 限制設定按鈕 ---
                // Before leaving, the trigger is disabled, the controls are hidden and the drawn
                // results are cleared. This way the camera screen shows no old results when it
                // returns.
                activity.keyTriggerEnabled = false;
                View controls = activity.layoutControls_portrait;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                    throw null;
                }
                controls.setVisibility(View.GONE);
                controls.invalidate();
                ResultView resultView = activity.resultView;
                if (resultView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                // An empty list plus invalidate erases the drawn results before the next screen
                // opens.
                resultView.setResults(new ArrayList());
                resultView.invalidate();
                Intent intent = new Intent(activity, LimitSetupListAct.class);
                // Both extras are only passed on; how the limit screen uses them depends on
                // LimitSetupListAct.
                intent.putExtra("limitKind", 4);
                intent.putExtra("camera", true);
                activity.resultLauncher.launch(intent);
                break;
            }

            // Reached for every action other than 0 and 1; it does the same cleanup as case 1 but
            // launches settings with no extras.
            default: {
                // --- Setting按鈕 ---
                activity.keyTriggerEnabled = false;
                View controls = activity.layoutControls_portrait;
                if (controls == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutControls_portrait");
                    throw null;
                }
                controls.setVisibility(View.GONE);
                controls.invalidate();
                ResultView resultView = activity.resultView;
                if (resultView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultView");
                    throw null;
                }
                resultView.setResults(new ArrayList());
                resultView.invalidate();
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.resultLauncher.launch(intent);
                break;
            }
        }
    }
}
