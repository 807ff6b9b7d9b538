/*
 * Deletes files or folders and makes folders, with java.io.File doing the work.
 */
package app.limits

import java.io.File

object FileDeleter {
    /** Deletes a file, or a folder with all it holds; false when something stays. */
    @JvmStatic fun delete(path: String): Boolean = try { File(path).deleteRecursively() } catch (e: Exception) { false }

    /**
     * mkdirs also gives false when the folder already exists, not only when it fails.
     */
    @JvmStatic fun makeDirs(path: String): Boolean = File(path).mkdirs()
}
