/*
 * Copies a bundled raw resource into the app's data folder as the file BarcodesToText.bin, then
 * opens it as a database and steps through table limit_m to pick a neighbouring limit for one of
 * five limit kinds. prepareDatabase has to run first: updateLimit returns false when the file is
 * absent. Both methods share the AppInfo settings singleton. updateLimit reads the current id for
 * a kind from it, writes back the chosen id and size for that kind plus the general limit area,
 * and persists them with saveData.
 */
package app.limits

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import app.base.DebugFlags
import app.db.SqliteDatabase
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.AppInfo
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds no state of its own; the file path is rebuilt in each method from AppPaths.dataPath.
 */
object LimitDbHelper {
    // Copies the bundled limit database into the data folder when it is missing or a re-create is requested.
    @JvmStatic fun prepareDatabase(context: Context, aReCreate: Boolean): Boolean {
        // The joined path goes through PathUtils.replace with "//" and "/", aimed at the doubled
        // separator that appears when dataPath ends with a slash, e.g. "/data/x/" +
        // "/BarcodesToText.bin".
        val aFileName = PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/")

        val aFile = File(aFileName)

        // An existing file is kept as is when aReCreate is false, and the method then returns true
        // without checking its contents.
        if (aReCreate || aFile.exists() == false) {
            // remove old file.
            try {
                // A failed delete, including one for a file that does not exist, is ignored, so
                // the copy below still runs.
                FileDeleter.delete(PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/"))
            } catch (ignore: Exception) {
            }

            val resources: Resources = context.resources

            var aInputStream: InputStream? = null
            var aOutputStream: FileOutputStream? = null
            try {
                aInputStream = resources.openRawResource(R.raw.barcodestotext)
                aOutputStream = FileOutputStream(aFile)

                // Copies in 4096-byte chunks until read returns -1, writing only aRealSize bytes
                // each time because the last chunk is usually partial; a 10000-byte resource is
                // written as 4096, 4096 and 1808 bytes.
                val aBuffer = ByteArray(4096)
                var aRealSize: Int

                while (true) {
                    aRealSize = aInputStream.read(aBuffer)

                    if (aRealSize != -1) {
                        aOutputStream.write(aBuffer, 0, aRealSize)
                    } else {
                        break
                    }
                }

                // Flushes before closing so buffered bytes reach the file before the streams are
                // released.
                aOutputStream.flush()

                try {
                    aOutputStream.close()
                } catch (ignore: java.lang.Exception) {
                }

                try {
                    aInputStream.close()
                } catch (ignore: java.lang.Exception) {
                }
            } catch (ex: java.lang.Exception) {
                // An ordinary exception is logged only in debug builds, both streams are closed,
                // and false is returned; either stream can still be null here because opening it
                // may be what failed.
                if (DebugFlags.isDebug) {
                    println("建立微型資料庫失敗。" + ex.message)
                }

                try {
                    aOutputStream?.close()
                } catch (ignore: java.lang.Exception) {
                }

                try {
                    aInputStream?.close()
                } catch (ignore: java.lang.Exception) {
                }

                return false
            } catch (ex: Throwable) {
                // Any other Throwable, such as an Error, also closes both streams but is rethrown
                // instead of being turned into false.
                try {
                    aOutputStream?.close()
                } catch (ignore: java.lang.Exception) {
                }

                try {
                    aInputStream?.close()
                } catch (ignore: java.lang.Exception) {
                }

                throw ex
            }

        }

        // True covers both a fresh copy and a file that was already present.
        return true
    }

    // Reads the neighbouring limit of the given kind from the limit database and saves it into the settings.
    @JvmStatic fun updateLimit(context: Context, aLimitKind: Int, aNextOne: Boolean): Boolean {
        // This cast sits outside the try, so a settings object that is not AppInfo throws here
        // instead of returning false.
        val aSettings: AppInfo = DebugFlags.getInstance() as AppInfo

        var aSqliteDatabase: SqliteDatabase? = null
        var aCursor: Cursor? = null

        try {
            val aFileName = PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/")

            // A missing file throws and is caught below, making the method return false;
            // prepareDatabase is what creates the file.
            if (File(aFileName).exists() == false) {
                throw java.lang.Exception("ImageToText.bin is not found.")
            }

            aSqliteDatabase = SqliteDatabase(aFileName)

            var aLimitId = ""

            // Kinds 1 to 5 each map to their own stored id; any other kind keeps an empty id,
            // still runs the queries, and, if a row is found, only the general limit area is
            // updated further down.
            when (aLimitKind) {
                1 -> aLimitId = aSettings.limitIdForPortrait
                2 -> aLimitId = aSettings.limitIdForLandscape
                3 -> aLimitId = aSettings.limitIdForRealTime
                4 -> aLimitId = aSettings.limitIdForReaderCamera
                5 -> aLimitId = aSettings.limitIdForReaderCameraRealTime
            }

            var aLimitAreaWidth = 0f
            var aLimitAreaHeight = 0f

            var aIsFound = false

// get the neighbouring limit of the current limit kind and id in db.
            if (aNextOne) {
// 1st -- the nearest limit id below the current one.
                aCursor = aSqliteDatabase.query(
                    "select * from limit_m " +
                            "where limit_kind = " + aLimitKind + " and limit_id < " + PathUtils.escapeSql(aLimitId) + " " +
                            "order by limit_id desc limit 1 "
                )

                // Only the first query's error flag is checked in each branch; the fallback
                // queries rely on their cursor having no row.
                if (aSqliteDatabase.hasError) {
                    throw java.lang.Exception(aSqliteDatabase.errorMessage as String?)
                }

                // The first moveToNext lands on the single row allowed by "limit 1". Width and
                // height are read as integers and converted to floats for the scaling below.
                if (aCursor.moveToNext()) {
                    aLimitId = aCursor.getString(aCursor.getColumnIndex("limit_id")).trim()
                    aCursor.getInt(aCursor.getColumnIndex("limit_kind"))
                    aLimitAreaWidth = aCursor.getInt(aCursor.getColumnIndex("limit_width")).toFloat()
                    aLimitAreaHeight = aCursor.getInt(aCursor.getColumnIndex("limit_height")).toFloat()

                    aIsFound = true
                } else {
                    // The cursor is closed before the variable is reused, because the finally
                    // block closes only the cursor that the variable holds last.
                    try {
                        aCursor.close()
                    } catch (ignore: java.lang.Exception) {
                    }

// 2nd -- when 1st not found, take the highest limit id of this kind.
                    aCursor = aSqliteDatabase.query(
                        "select * from limit_m " +
                                "where limit_kind = " + aLimitKind + " " +
                                "order by limit_id desc limit 1 "
                    )

                    // This is a wrap-around. With ids A, B and C and current id A, no lower id
                    // exists, so C, the highest, is picked. When the kind has no rows at all,
                    // aIsFound stays false.
                    if (aCursor.moveToNext() == false) {
                        aLimitAreaWidth = 60f
                        aLimitAreaHeight = 30f
                    } else {
                        aLimitId = aCursor.getString(aCursor.getColumnIndex("limit_id")).trim()
                        aCursor.getInt(aCursor.getColumnIndex("limit_kind"))
                        aLimitAreaWidth = aCursor.getInt(aCursor.getColumnIndex("limit_width")).toFloat()
                        aLimitAreaHeight = aCursor.getInt(aCursor.getColumnIndex("limit_height")).toFloat()

                        aIsFound = true
                    }
                }
            } else {
// 1st -- the nearest limit id above the current one.
                aCursor = aSqliteDatabase.query(
                    "select * from limit_m " +
                            "where limit_kind = " + aLimitKind + " and limit_id > " + PathUtils.escapeSql(aLimitId) + " " +
                            "order by limit_id " +
                            "limit 1 "
                )

                if (aSqliteDatabase.hasError) {
                    throw java.lang.Exception(aSqliteDatabase.errorMessage as String?)
                }

                // When moving upward, the same wrap-around applies in reverse: with current id C
                // and no higher id, A, the lowest, is picked.
                if (aCursor.moveToNext()) {
                    aLimitId = aCursor.getString(aCursor.getColumnIndex("limit_id")).trim()
                    aCursor.getInt(aCursor.getColumnIndex("limit_kind"))
                    aLimitAreaWidth = aCursor.getInt(aCursor.getColumnIndex("limit_width")).toFloat()
                    aLimitAreaHeight = aCursor.getInt(aCursor.getColumnIndex("limit_height")).toFloat()

                    aIsFound = true
                } else {
                    try {
                        aCursor.close()
                    } catch (ignore: java.lang.Exception) {
                    }

// 2nd -- when 1st not found, take the lowest limit id of this kind.
                    aCursor = aSqliteDatabase.query(
                        "select * from limit_m " +
                                "where limit_kind = " + aLimitKind + " " +
                                "order by limit_id " +
                                "limit 1 "
                    )

                    // No row means the kind has no limits; aIsFound stays false and the method
                    // returns false.
                    if (aCursor.moveToNext()) {
                        aLimitId = aCursor.getString(aCursor.getColumnIndex("limit_id")).trim()
                        aCursor.getInt(aCursor.getColumnIndex("limit_kind"))
                        aLimitAreaWidth = aCursor.getInt(aCursor.getColumnIndex("limit_width")).toFloat()
                        aLimitAreaHeight = aCursor.getInt(aCursor.getColumnIndex("limit_height")).toFloat()

                        aIsFound = true
                    }
                }
            }

            if (aIsFound) {
                // Stored sizes are divided by 100, so a limit_width of 60 becomes 0.6 in the
                // settings.
                aLimitAreaWidth = aLimitAreaWidth / 100
                aLimitAreaHeight = aLimitAreaHeight / 100

                // Only the fields for the given kind change; the other kinds keep their ids and
                // sizes.
                when (aLimitKind) {
                    1 -> {
                        aSettings.limitAreaWidthForPortrait = aLimitAreaWidth
                        aSettings.limitAreaHeightForPortrait = aLimitAreaHeight
                        aSettings.limitIdForPortrait = aLimitId
                    }

                    2 -> {
                        aSettings.limitAreaWidthForLandscape = aLimitAreaWidth
                        aSettings.limitAreaHeightForLandscape = aLimitAreaHeight
                        aSettings.limitIdForLandscape = aLimitId
                    }

                    3 -> {
                        aSettings.limitAreaWidthForRealTime = aLimitAreaWidth
                        aSettings.limitAreaHeightForRealTime = aLimitAreaHeight
                        aSettings.limitIdForRealTime = aLimitId
                    }

                    4 -> {
                        aSettings.limitAreaWidthForReaderCamera = aLimitAreaWidth
                        aSettings.limitAreaHeightForReaderCamera = aLimitAreaHeight
                        aSettings.limitIdForReaderCamera = aLimitId
                    }

                    5 -> {
                        aSettings.limitAreaWidthForReaderCameraRealTime = aLimitAreaWidth
                        aSettings.limitAreaHeightForReaderCameraRealTime = aLimitAreaHeight
                        aSettings.limitIdForReaderCameraRealTime = aLimitId
                    }
                }

                // The general area is also overwritten, so it always matches the kind updated
                // last.
                aSettings.limitAreaWidth = aLimitAreaWidth
                aSettings.limitAreaHeight = aLimitAreaHeight

// save settings.
                aSettings.saveData(context)
            } else {
                // Nothing was found, so the settings are left unchanged and not saved.
                return false
            }
        } catch (ex: java.lang.Exception) {
            // Every exception, including one thrown by saveData after the settings fields were
            // already set, is reported as false.
            return false
        } finally {
            // This cleanup runs on every path, including the early returns; each close is guarded
            // so that a failure in one does not skip the other.
            try {
                aCursor?.close()
            } catch (ignore: java.lang.Exception) {
            }

            try {
                aSqliteDatabase?.close()
            } catch (ignore: java.lang.Exception) {
            }
        }

        // True means a limit was found, stored in the settings and saved.
        return true
    }
}
