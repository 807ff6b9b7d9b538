/*
 * Sets the storage root before dataPath and pictureDir are read, and mkdirs leaves folders that
 * already exist alone.
 */
package util

import android.content.Context
import android.os.Environment
import app.limits.AppPaths
import java.io.File

object AppSetup {
    /** Points AppPaths at the storage root and makes the folders that outlive a start. */
    @JvmStatic fun setup(context: Context) {
        AppPaths.pointAt(Environment.getExternalStorageDirectory().absolutePath)
        for (dir in listOf(AppPaths.dataPath, AppPaths.pictureDir)) File(dir).mkdirs()
    }
}
