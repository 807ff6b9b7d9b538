/*
 * Derives every app folder from one storage root. The object's initializer points them at external
 * storage on first use, and pointAt can later move them all at once.
 */
package app.limits

import android.os.Environment

/**
 * The app's folders. The work folder `<root>/.BarcodesToText` is wiped at each start; the database and
 * the custom function file live outside it.
 */
object AppPaths {
    const val TITLE = "BarcodesToText"

    @JvmField var storageRoot: String = ""
    @JvmField var dataPath: String = ""
    @JvmField var appDir: String = ""
    @JvmField var pictureDir: String = ""
    @JvmField var cacheDir: String = ""
    @JvmField var tempDir: String = ""

    @JvmField var deviceCode: String = ""
    @JvmField var legacyFlag: Boolean = false
    @JvmField var cancelJobOnPause: Boolean = true

    init {
        // Runs on the first access to any member, so the paths are filled before anyone reads
        // them.
        pointAt(Environment.getExternalStorageDirectory().absolutePath)
    }

    /** Every folder under the given storage root. */
    @JvmStatic fun pointAt(root: String) {
        storageRoot = root
        dataPath = "$root/$TITLE"
        // appDir is the same string as dataPath; for root /sdcard both are /sdcard/BarcodesToText.
        appDir = dataPath
        pictureDir = "$root/Pictures/$TITLE"
        // The cache and temp folders sit in the hidden dotted folder, for example
        // /sdcard/.BarcodesToText/cache.
        cacheDir = "$root/.$TITLE/cache"
        tempDir = "$root/.$TITLE/temp"
    }
}
