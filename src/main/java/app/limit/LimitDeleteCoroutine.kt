/*
 * Deletes one limit record from the app's SQLite database in the background and reports the
 * outcome through the list screen's handler. The database is opened and the delete is run, and the
 * connection is closed in finally whether or not they succeed. Only on success is the row removed
 * from items at the given index and message 2 sent; otherwise message -1 carries the error text
 * under "msg". startDeleteLimit lets a non-suspending caller start it through CoroutineLauncher.
 */
package app.limit

import android.os.Bundle
import android.os.Message
import app.limits.AppPaths
import app.coroutines.CoroutineLauncher
import app.limits.PathUtils
import app.db.SqliteDatabase
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import kotlinx.coroutines.delay
import java.io.File

internal suspend fun LimitSetupListAct.deleteLimit(
    item: LimitItem, stripperIndex: Int
) {
    delay(500)
    val id = item.id
    var errorMsg = ""
    var ok = true
    var db: SqliteDatabase? = null
    try {
        val dbFile =
            (AppPaths.dataPath + "/BarcodesToText.bin").replace("//", "/")
        if (!File(dbFile).exists())
            throw Exception("BarcodesToText.bin is not found.")
        db = SqliteDatabase(dbFile)
        if (!db.execute("delete from limit_m "
                        + "where limit_id = " + PathUtils.escapeSql(id))
        )
            throw Exception(db.errorMessage)
    } catch (ex: Exception)
    {
        ok = false
        errorMsg = ex.message ?: "Error"
    } finally
    {
        try { db?.close() } catch (ex: Exception) {}
    }
    if (ok)
    {
        items.removeAt(stripperIndex)
        handler!!.sendEmptyMessage(2)
    } else
    {
        val msg = Message()
        msg.what = -1
        val data = Bundle()
        data.putString(
            "msg", getString(R.string.error) + "\n" +
                    errorMsg
        )
        msg.data = data
        handler!!.sendMessage(msg)
    }
}

/** Starts deleteLimit in the background (for the Java dialog listener). */
fun startDeleteLimit(act: LimitSetupListAct, item: LimitItem, index: Int) = CoroutineLauncher.launch { act.deleteLimit(item, index) }
