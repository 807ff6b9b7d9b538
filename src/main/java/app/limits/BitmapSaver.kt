/*
 * Writes a bitmap to a JPEG file and reports success as a Boolean, never as an exception.
 */
package app.limits

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {
    /** Writes a JPEG of the given quality, making its folder; false when it could not be written. */
    @JvmStatic fun save(bitmap: Bitmap, quality: Int, path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        // Returns compress's own result, so a failed encode also gives false; use closes the
        // stream either way.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    } catch (e: Exception) {
        false
    }
}
