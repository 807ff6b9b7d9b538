/*
 * Writes one boolean option per checkbox of the settings screen into the activity's shared AppInfo
 * and persists it at once with saveData. The index given at construction fixes which checkbox
 * field of the activity is read, so one class serves many boxes. The state is read back from that
 * activity field rather than from the callback's arguments, so the field must be assigned before
 * any box fires; an unassigned field raises UninitializedPropertyAccessException. Two indexes also
 * show or hide a dependent layout, and one can check another box, which may in turn run that box's
 * listener.
 */
package app.camera3;

import android.view.View;
import android.widget.CompoundButton;

import com.eltalia.barcodestotext.SettingsActivity;
import com.eltalia.barcodestotext.common.AppInfo;

import kotlin.jvm.internal.Intrinsics;

// Checkbox handler for the settings screen; stores the option chosen by index and saves it.
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Screen whose checkbox fields, layouts and AppInfo this listener reads and writes.
     */
    public final SettingsActivity activity;
    /**
     * Chooses the switch branch: 0 to 12 each name one box, and any other value, negative
     * included, falls to the default branch.
     */
    public final int index;

    public SettingsCheckListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    /**
     * Both arguments are ignored: the box is found through the activity by index, so a listener
     * attached to the wrong box still acts on the box its index names.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.index) {
            case 0: {
                // Reader camera mode is stored in AppInfo before the fill light layout is updated,
                // and saveData runs only after that visibility change.
                CompoundButton compoundButton2 = settingsActivity.chkReaderCameraMode;
                if (compoundButton2 != null) {
                    boolean isChecked = compoundButton2.isChecked();
                    AppInfo appInfo = settingsActivity.appInfo;
                    appInfo.setReaderCameraMode(isChecked);
                    // The fill light layout is shown while reader camera mode is checked and
                    // removed (GONE) otherwise.
                    if (compoundButton2.isChecked()) {
                        View view = settingsActivity.layoutReaderFillLight;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            // The Kotlin helper always throws, naming the missing field; the throw
                            // null after it is never reached and only closes the branch.
                            Intrinsics.throwUninitializedPropertyAccessException("layoutReaderFillLight");
                            throw null;
                        }
                    } else {
                        View view2 = settingsActivity.layoutReaderFillLight;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutReaderFillLight");
                            throw null;
                        }
                    }
                    // Persists the new reader camera mode; if the layout field was unassigned, the
                    // throw above skips this save even though AppInfo already holds the new value.
                    appInfo.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkReaderCameraMode");
                throw null;
            }
            case 1: {
                // Central area only works in the opposite order to case 0: visibility is set
                // first, so an unassigned layout field throws before setUseLimitArea and nothing
                // is stored.
                CompoundButton compoundButton4 = settingsActivity.chkCentralAreaOnly;
                if (compoundButton4 != null) {
                    if (compoundButton4.isChecked()) {
                        View view = settingsActivity.layoutCentralArea;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutCentralArea");
                            throw null;
                        }
                    } else {
                        View view4 = settingsActivity.layoutCentralArea;
                        if (view4 != null) {
                            // GONE rather than INVISIBLE, so the hidden central area settings take
                            // no space in the layout.
                            view4.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutCentralArea");
                            throw null;
                        }
                    }
                    boolean isChecked2 = compoundButton4.isChecked();
                    AppInfo appInfo2 = settingsActivity.appInfo;
                    // setUseLimitArea and saveData run only after the layout has been updated,
                    // using the box state read at that point.
                    appInfo2.setUseLimitArea(isChecked2);
                    appInfo2.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkCentralAreaOnly");
                throw null;
            }
            case 2: {
                // Indexes 2 to 11 share one pattern: read the box from its activity field, set the
                // matching AppInfo flag, then save.
                CompoundButton compoundButton6 = settingsActivity.chkTurnOnLight;
                if (compoundButton6 != null) {
                    boolean isChecked3 = compoundButton6.isChecked();
                    AppInfo appInfo3 = settingsActivity.appInfo;
                    appInfo3.setTurnOnLightAtStartup(isChecked3);
                    // saveData is called after the setter, so the stored data already includes the
                    // new flag.
                    appInfo3.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkTurnOnLight");
                throw null;
            }
            case 3: {
                // Key event mode is stored on its own; this branch touches no other box or flag.
                CompoundButton compoundButton7 = settingsActivity.chkKeyEventMode;
                if (compoundButton7 != null) {
                    boolean isChecked4 = compoundButton7.isChecked();
                    AppInfo appInfo4 = settingsActivity.appInfo;
                    appInfo4.setKeyEventMode(isChecked4);
                    appInfo4.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkKeyEventMode");
                throw null;
            }
            case 4: {
                CompoundButton compoundButton8 = settingsActivity.chkCustomFunc;
                if (compoundButton8 != null) {
                    boolean isChecked5 = compoundButton8.isChecked();
                    AppInfo appInfo5 = settingsActivity.appInfo;
                    appInfo5.setUseCustomFunc(isChecked5);
                    appInfo5.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkCustomFunc");
                throw null;
            }
            case 5: {
                // Sound (5) and vibration (6) are separate flags, so changing one never changes
                // the other.
                CompoundButton compoundButton9 = settingsActivity.chkSoundEffect;
                if (compoundButton9 != null) {
                    boolean isChecked6 = compoundButton9.isChecked();
                    AppInfo appInfo6 = settingsActivity.appInfo;
                    appInfo6.setSoundEffect(isChecked6);
                    appInfo6.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkSoundEffect");
                throw null;
            }
            case 6: {
                CompoundButton compoundButton10 = settingsActivity.chkVibrationEffect;
                if (compoundButton10 != null) {
                    boolean isChecked7 = compoundButton10.isChecked();
                    AppInfo appInfo7 = settingsActivity.appInfo;
                    appInfo7.setVibrationEffect(isChecked7);
                    appInfo7.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkVibrationEffect");
                throw null;
            }
            case 7: {
                // Ask-before-exiting is only stored here; nothing in this listener reads it back.
                CompoundButton compoundButton11 = settingsActivity.chkAskBeforeExiting;
                if (compoundButton11 != null) {
                    boolean isChecked8 = compoundButton11.isChecked();
                    AppInfo appInfo8 = settingsActivity.appInfo;
                    appInfo8.setAskBeforeExiting(isChecked8);
                    appInfo8.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkAskBeforeExiting");
                throw null;
            }
            case 8: {
                // The four trigger-key boxes (indexes 8 to 11) are independent: each stores only
                // its own key flag, so any combination, including none, can be saved.
                CompoundButton compoundButton12 = settingsActivity.chkLeftTriggerKey;
                if (compoundButton12 != null) {
                    boolean isChecked9 = compoundButton12.isChecked();
                    AppInfo appInfo9 = settingsActivity.appInfo;
                    appInfo9.setUseLeftTriggerKey(isChecked9);
                    appInfo9.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkLeftTriggerKey");
                throw null;
            }
            case 9: {
                // Right trigger key, index 9: same read, set and save steps as the left key.
                CompoundButton compoundButton13 = settingsActivity.chkRightTriggerKey;
                if (compoundButton13 != null) {
                    boolean isChecked10 = compoundButton13.isChecked();
                    AppInfo appInfo10 = settingsActivity.appInfo;
                    appInfo10.setUseRightTriggerKey(isChecked10);
                    appInfo10.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkRightTriggerKey");
                throw null;
            }
            case 10: {
                CompoundButton compoundButton14 = settingsActivity.chkCenterTriggerKey;
                if (compoundButton14 != null) {
                    boolean isChecked11 = compoundButton14.isChecked();
                    AppInfo appInfo11 = settingsActivity.appInfo;
                    appInfo11.setUseCenterTriggerKey(isChecked11);
                    appInfo11.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkCenterTriggerKey");
                throw null;
            }
            case 11: {
                // Pistol trigger key, index 11: the last of the four trigger-key flags.
                CompoundButton compoundButton15 = settingsActivity.chkPistolTriggerKey;
                if (compoundButton15 != null) {
                    boolean isChecked12 = compoundButton15.isChecked();
                    AppInfo appInfo12 = settingsActivity.appInfo;
                    appInfo12.setUsePistolTriggerKey(isChecked12);
                    appInfo12.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkPistolTriggerKey");
                throw null;
            }
            case 12: {
                // The flag is saved first, then read back through isFingerGestureForLimitArea to
                // decide whether to force the central-area box on.
                CompoundButton compoundButton16 = settingsActivity.chkFingerGesture;
                if (compoundButton16 != null) {
                    boolean isChecked13 = compoundButton16.isChecked();
                    AppInfo appInfo13 = settingsActivity.appInfo;
                    appInfo13.setFingerGestureForLimitArea(isChecked13);
                    appInfo13.saveData(settingsActivity);
                    // Finger gestures need the limited area, so turn it on too
                    if (appInfo13.isFingerGestureForLimitArea()) {
                        CompoundButton compoundButton17 = settingsActivity.chkCentralAreaOnly;
                        if (compoundButton17 != null) {
                            // setChecked runs that box's change listener only if its state
                            // actually changes; if it carries a SettingsCheckListener with index
                            // 1, case 1 then shows the central area layout and saves useLimitArea.
                            // Unchecking finger gesture never unchecks the central-area box.
                            compoundButton17.setChecked(true);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("chkCentralAreaOnly");
                            throw null;
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkFingerGesture");
                throw null;
            }
            default: {
                // Reached for index 13 and for every value outside 0 to 12, so any such index
                // stores the save-picture option.
                CompoundButton compoundButton18 = settingsActivity.chkSavePic;
                if (compoundButton18 != null) {
                    boolean isChecked14 = compoundButton18.isChecked();
                    AppInfo appInfo14 = settingsActivity.appInfo;
                    // Stored and saved like the simple flags; no layout depends on this box.
                    appInfo14.setSavePicture(isChecked14);
                    appInfo14.saveData(settingsActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("chkSavePic");
                throw null;
            }
        }
    }
}
