/*
 * Both directions read the bar from the activity's seekBarRealTimeHeight field at click time and
 * move its progress by exactly one. The clicked View is ignored, and the index fixed at
 * construction is the only input.
 */
package app.camera3;

import android.view.View;
import android.widget.SeekBar;

import com.eltalia.barcodestotext.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

// Steps the real-time height seek bar down (index 0) or up (other indexes).
public final class SeekBarStepClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int index;

    public SeekBarStepClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.index) {
            case 0: {
                SeekBar seekBar = settingsActivity.seekBarRealTimeHeight;
                if (seekBar != null) {
                    // SeekBar clamps progress to its range, so stepping past either end leaves the
                    // value unchanged.
                    seekBar.incrementProgressBy(-1);
                    return;
                } else {
                    // An unassigned field makes the Kotlin helper throw
                    // UninitializedPropertyAccessException naming it, so the throw null below is
                    // never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeHeight");
                    throw null;
                }
            }
            default: {
                SeekBar seekBar = settingsActivity.seekBarRealTimeHeight;
                if (seekBar != null) {
                    seekBar.incrementProgressBy(1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seekBarRealTimeHeight");
                    throw null;
                }
            }
        }
    }
}
