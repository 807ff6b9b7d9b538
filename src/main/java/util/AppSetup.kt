package util

import android.content.Context
import android.os.Environment
import app.limits.AppPaths
import java.io.File

object AppSetup {
    /** Points AppPaths at the storage root and makes the folders that outlive a start. */
    @JvmStatic fun setup(context: Context) {
        AppPaths.storageRoot = Environment.getExternalStorageDirectory().absolutePath
        AppPaths.dataPath = AppPaths.storageRoot + "/" + AppPaths.TITLE
        AppPaths.appDir = AppPaths.dataPath
        AppPaths.pictureDir = AppPaths.storageRoot + "/Pictures/" + AppPaths.TITLE
        AppPaths.cacheDir = AppPaths.storageRoot + "/." + AppPaths.TITLE + "/cache"
        AppPaths.tempDir = AppPaths.storageRoot + "/." + AppPaths.TITLE + "/temp"
        for (dir in listOf(AppPaths.dataPath, AppPaths.pictureDir)) File(dir).mkdirs()
    }
}
