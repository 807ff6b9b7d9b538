/*
 * Each filter narrows the cameras in turn; an empty set gives a selector that filters out none.
 */
package core

import androidx.camera.core.CameraFilter
import androidx.camera.core.CameraSelector

/** A camera selector made of the given filters. */
class CameraSelectorHolder(filters: Set<CameraFilter>) {
    @JvmField val selector: CameraSelector = CameraSelector.Builder().apply { filters.forEach { addCameraFilter(it) } }.build()
}
