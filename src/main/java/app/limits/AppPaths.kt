package app.limits

import android.os.Environment

/**
 * The app's folders. The work folder `<root>/.BarcodesToText` is wiped at each start; the database and
 * the custom function file live outside it.
 */
object AppPaths {
    const val TITLE = "BarcodesToText"

    @JvmField var storageRoot: String = Environment.getExternalStorageDirectory().absolutePath
    @JvmField var dataPath: String = "$storageRoot/$TITLE"
    @JvmField var appDir: String = dataPath
    @JvmField var pictureDir: String = "$storageRoot/Pictures/$TITLE"
    @JvmField var cacheDir: String = "$storageRoot/.$TITLE/cache"
    @JvmField var tempDir: String = "$storageRoot/.$TITLE/temp"

    @JvmField var deviceCode: String = ""
    @JvmField var legacyFlag: Boolean = false
    @JvmField var cancelJobOnPause: Boolean = true
}
