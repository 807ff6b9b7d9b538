/*
 * Saves a limit row from the setup screen into the app's SQLite file and reports the outcome to
 * the activity's handler. In edit mode it updates the row keyed by the activity's limit id;
 * otherwise it builds a new id under a class-wide lock and inserts a row. A missing file, a failed
 * statement and other exceptions are caught into one message, and the database is closed on every
 * path. On success it marks the activity dirty and sends message 1; on failure it sends what = -1
 * with the text under key "msg".
 */
package app.limit

import android.os.Bundle
import android.os.Message
import app.db.SqliteDatabase
import app.coroutines.CoroutineLauncher
import app.ids.IdGenerator
import app.limits.AppPaths
import app.limits.PathUtils
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.setup.limit.LimitSetupListModiAct
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.delay

suspend fun saveLimitTask(act: LimitSetupListModiAct) {
	delay(500)

	var success = false
    var errorMessage = ""

    if (act.isEditMode) {
	    val limitId = act.limitId
	    val limitName = act.emptyText
	    val limitWidth = act.widthPercent
	    val limitHeight = act.heightPercent

        var db: SqliteDatabase? = null

        try {
            // Joining the data path with "/BarcodesToText.bin" can leave a doubled slash, which
            // replace collapses to one.
            val dbPath = PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/")

            if (!File(dbPath).exists())
                throw Exception("BarcodesToText.bin is not found.")

            db = SqliteDatabase(dbPath)

            // Name and id go through escapeSql, while width and height are concatenated as raw
            // numbers.
            val sql =
                "update limit_m" +
                        " set limit_name = " + PathUtils.escapeSql(limitName) +
                        ",limit_width = " + limitWidth +
                        ",limit_height = " + limitHeight +
                        " where limit_id = " + PathUtils.escapeSql(limitId)

            // A false result becomes an exception carrying the database error text, so it ends up
            // in errorMessage.
            if (!db.execute(sql))
                throw Exception(db.errorMessage as String?)

            success = true

        } catch (e: Exception) {
            // An exception without a message still produces the text "Error".
            errorMessage = e.message ?: "Error"
        } finally {
            // Errors from close are swallowed so they cannot replace the save result.
            try {
                db?.close()
            } catch (_: Exception) {
            }
        }
    } else {
	    val limitKind = act.limitKind
	    val limitName = act.emptyText
	    val limitWidth = act.widthPercent
	    val limitHeight = act.heightPercent

        var db: SqliteDatabase? = null

        try {
            val dbPath = PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/")

            if (!File(dbPath).exists())
                throw Exception("BarcodesToText.bin is not found.")

            db = SqliteDatabase(dbPath)

            // New id: "L" + millisecond timestamp + counter (0..9) within that timestamp
            val limitId = synchronized(IdGenerator::class.java) {
                val date = Calendar.getInstance()
                val format = SimpleDateFormat("yyyyMMddHHmmssSSS")
                var stamp = format.format(date.time)

                if (stamp != IdGenerator.lastStamp) {
                    IdGenerator.lastStamp = stamp
                    IdGenerator.counter = 0
                }

                // These are read before the increment, so this call's id uses the old counter. For
                // example, three calls in one millisecond S give "L"+S+"0", "L"+S+"1" and
                // "L"+S+"2".
                val lastStamp = IdGenerator.lastStamp
                val counter = IdGenerator.counter
                IdGenerator.counter = counter + 1

                // After counter 9 is handed out, the counter reaches 10. The loop then spins on
                // the clock until the stamp changes, so the next call starts at 0 under a fresh
                // stamp.
                if (IdGenerator.counter > 9) {
                    do {
                        date.timeInMillis = System.currentTimeMillis()
                        stamp = format.format(date.time)
                    }
                    while (stamp == IdGenerator.lastStamp)

                    IdGenerator.lastStamp = stamp
                    IdGenerator.counter = 0
                }

                "L" + lastStamp + counter
            }

            val sql =
                "insert into limit_m" +
                        " (limit_id,limit_kind,limit_name,limit_enable,limit_width,limit_height)" +
                        " values (" +
                        PathUtils.escapeSql(limitId) + "," +
                        limitKind + "," +
                        PathUtils.escapeSql(limitName) + "," +
                        PathUtils.escapeSql("") + "," +
                        limitWidth + "," +
                        limitHeight + ")"

            if (!db.execute(sql))
                throw Exception(db.errorMessage as String?)

            success = true

        } catch (e: Exception) {
            errorMessage = e.message ?: "Error"
        } finally {
            try {
                db?.close()
            } catch (_: Exception) {
            }
        }
    }

	if (success) {
        act.isDirty = true

		// Message 1 signals success, and handler must be non-null or !! throws.
		act.handler!!.sendEmptyMessage(1)
	}
	else {
		val msg = Message()
		msg.what = -1
		val bundle = Bundle()
		bundle.putString("msg", act.getString(R.string.msg_save_failed) + "\n" + errorMessage)
		msg.data = bundle

		act.handler!!.sendMessage(msg)
	}
}

/** Starts saveLimitTask in the background (for the Java click listener). */
fun startSaveLimitTask(act: LimitSetupListModiAct) = CoroutineLauncher.launch { saveLimitTask(act) }
