/*
 * Wraps one read-write SQLite connection and reports errors through fields instead of exceptions.
 * query and execute each clear hasError first, so the flag describes only the latest call, while
 * errorMessage keeps the text of the last failure.
 */
package app.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's database file. Failures do not throw: they set hasError and errorMessage, a failed query
 * gives an empty cursor and a failed statement false.
 */
public final class SqliteDatabase {
    public boolean hasError;
    public String errorMessage = "";
    private SQLiteDatabase db;

    public SqliteDatabase(String path) {
        try {
            // openDatabase is not given the create flag, so a missing file throws here; db then
            // stays null and every later call ends up in fail.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            fail(e);
        }
    }

    public Cursor query(String sql) {
        try {
            hasError = false;
            return db.rawQuery(sql, null);
        } catch (Exception e) {
            fail(e);
            // A cursor with no columns and no rows, so callers can iterate without a null check.
            return new MatrixCursor(new String[0]);
        }
    }

    public boolean execute(String sql) {
        try {
            hasError = false;
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            fail(e);
            return false;
        }
    }

    public void close() {
        // Skips the close when the open failed and db is null.
        if (db != null) db.close();
    }

    private void fail(Exception e) {
        hasError = true;
        // String.valueOf turns a null message into the text "null", so errorMessage is never set
        // to null.
        errorMessage = String.valueOf(e.getMessage());
    }
}
