/*
 * Pairs a CameraX camera with its Camera2CameraInfo, so that Camera2 characteristics such as lens
 * facing can be read from it.
 */
package interop

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo

/** A camera with its Camera2 details. */
class CameraInfoMapper(@JvmField val details: Camera2CameraInfo) {
    companion object {
        @JvmStatic fun from(info: CameraInfo) = CameraInfoMapper(Camera2CameraInfo.from(info))
    }
}
