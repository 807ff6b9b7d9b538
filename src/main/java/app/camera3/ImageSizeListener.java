package app.camera3;

import android.widget.RadioGroup;

import com.eltalia.barcodestotext.R;
import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.common.AppInfo;

// Maps the checked image size radio button to an image size mode and saves it.
public final class ImageSizeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public ImageSizeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SettingsActivity settingsActivity = this.activity;
        AppInfo appInfo = settingsActivity.appInfo;
        // chkImageSize0 maps to mode 0 and chkImageSize1 maps to mode 1. Any other id maps to mode 2,
        // including -1 when the group is cleared. Every path saves.
        if (checkedId != R.id.chkImageSize0) {
            if (checkedId != R.id.chkImageSize1) {
                appInfo.setImageSizeMode(2);
                appInfo.saveData(settingsActivity);
                return;
            } else {
                appInfo.setImageSizeMode(1);
                appInfo.saveData(settingsActivity);
                return;
            }
        }
        appInfo.setImageSizeMode(0);
        appInfo.saveData(settingsActivity);
    }
}
