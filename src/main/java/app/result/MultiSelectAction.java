/*
 * Runnable run on MultiSelectResultAct's UI thread. Mode 0 hides the progress dialog and then
 * triggers the back button's own click handler. Any other mode reloads the image view from the
 * stored image file, and an exception while decoding or setting the image clears the view instead
 * of escaping.
 */
package app.result;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltalia.barcodestotext.result.MultiSelectResultAct;

import kotlin.jvm.internal.Intrinsics;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class MultiSelectAction implements Runnable {
    public final int mode;
    public final MultiSelectResultAct activity;

    public MultiSelectAction(MultiSelectResultAct activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MultiSelectResultAct activity = this.activity;
                activity.hideProgressDialog();
                View button;
                button = activity.btnBack;
                // btnBack and imgSrc are late-initialised; reading one before it is set throws
                // UninitializedPropertyAccessException with the property name.
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                    throw null;
                }
                button.callOnClick();
                return;

            default:
                MultiSelectResultAct mainActivity = this.activity;
                try {
                    ImageViewTouch imageView = mainActivity.imgSrc;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imgSrc");
                        throw null;
                    }
                    // decodeFile yields null when the file cannot be decoded, which also leaves
                    // the view without an image.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(mainActivity.appInfo.getImageFile()));
                } catch (Exception exception) {
                    ImageViewTouch imageView = mainActivity.imgSrc;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imgSrc");
                        throw null;
                    }
                    imageView.setImageBitmap(null);
                }
        }
    }
}
