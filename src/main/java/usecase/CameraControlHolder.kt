/*
 * Builds the focus action on each call and starts it on the camera; the future it returns reports
 * the outcome.
 */
package usecase

import androidx.camera.core.CameraControl
import core.FocusAction

class CameraControlHolder(private val control: CameraControl) {
    fun startFocus(action: FocusAction) = control.startFocusAndMetering(action.build())
}
