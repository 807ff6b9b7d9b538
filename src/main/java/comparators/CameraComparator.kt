/*
 * Sorts cameras by lens facing so the preferred one comes first.
 */
package comparators

import android.hardware.camera2.CameraCharacteristics
import interop.CameraInfoMapper

/** The preferred camera first: an external one, then a back one, then the rest. */
class CameraComparator(private val kind: Int) : Comparator<CameraInfoMapper> {
    /**
     * Ranks run from 0 to 2, so the difference cannot overflow; front cameras, and cameras with no
     * facing value, rank 2 and sort last.
     */
    override fun compare(a: CameraInfoMapper, b: CameraInfoMapper) = rank(a) - rank(b)

    private fun rank(camera: CameraInfoMapper) = when (camera.details.getCameraCharacteristic(CameraCharacteristics.LENS_FACING)) {
        CameraCharacteristics.LENS_FACING_EXTERNAL -> 0
        CameraCharacteristics.LENS_FACING_BACK -> 1
        else -> 2
    }
}
