/*
 * Loads the stored limits of the activity's current kind from the app's SQLite database file into
 * the activity's items list. It reports the outcome through the activity's handler. It runs as a
 * Kotlin suspend lambda: create builds a fresh job bound to the same activity, and invoke runs the
 * body at once and returns Unit. On success the handler gets message 1; on any failure it gets
 * message -1 with the error text stored under the key "msg".
 */
package app.limit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import app.db.SqliteDatabase;
import app.limits.AppPaths;
import app.limits.PathUtils;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct;

import java.io.File;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;

public final class LoadLimitListJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LimitSetupListAct activity;

    public LoadLimitListJob(LimitSetupListAct limitSetupListAct, Continuation continuation) {
        super(2, continuation);
        this.activity = limitSetupListAct;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadLimitListJob(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadLimitListJob job = (LoadLimitListJob) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any work starts.
        ResultKt.throwOnFailure(obj);
        LimitSetupListAct limitSetupListAct = this.activity;
        int n = limitSetupListAct.limitKind;
        ArrayList arrayList = limitSetupListAct.items;
        Cursor cursor = null;
        SqliteDatabase sqliteHelper = null;
        String message;
        boolean success;
        try {
            // The list is cleared first, so after a failure part-way through it holds only the
            // rows read so far, or none.
            arrayList.clear();
            String path = PathUtils.replace(AppPaths.dataPath + "/BarcodesToText.bin", "//", "/");
            // A missing file is raised as an exception so it goes through the same failure report
            // as query errors.
            if (!new File(path).exists()) {
                throw new Exception("BarcodesToText.bin is not found.");
            }
            sqliteHelper = new SqliteDatabase(path);
            // Rows come back sorted by name, with id breaking ties between equal names.
            cursor = sqliteHelper.query("select * from limit_m where limit_kind = " + n + " order by limit_name,limit_id ");
            // Errors the helper records in hasError and errorMessage are rethrown so the catch
            // block reports them.
            if (sqliteHelper.hasError) {
                throw new Exception((String) sqliteHelper.errorMessage);
            }
            while (cursor.moveToNext()) {
                // The 60 by 30 size and empty strings are starting values that the row's columns
                // overwrite below.
                LimitItem limitItem = new LimitItem();
                limitItem.id = "";
                limitItem.name = "";
                limitItem.width = 60;
                limitItem.height = 30;
                String id = cursor.getString(cursor.getColumnIndex("limit_id"));
                limitItem.id = kotlin.text.StringsKt.trim((CharSequence) id).toString();
                cursor.getInt(cursor.getColumnIndex("limit_kind"));
                String name = cursor.getString(cursor.getColumnIndex("limit_name"));
                limitItem.name = kotlin.text.StringsKt.trim((CharSequence) name).toString();
                limitItem.width = cursor.getInt(cursor.getColumnIndex("limit_width"));
                limitItem.height = cursor.getInt(cursor.getColumnIndex("limit_height"));
                arrayList.add(limitItem);
            }
            message = "";
            success = true;
        } catch (Exception exception) {
            // A null exception message is replaced by "Error" so the bundle always carries text.
            message = exception.getMessage();
            if (message == null) {
                message = "Error";
            }
            success = false;
        } finally {
            // Cursor and database are closed on both paths, and close failures are swallowed so
            // they cannot replace the outcome already decided.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    // ignored
                }
            }
            if (sqliteHelper != null) {
                try {
                    sqliteHelper.close();
                } catch (Exception exception) {
                    // ignored
                }
            }
        }
        // report the result to the activity's handler
        if (success) {
            Handler handler = limitSetupListAct.handler;
            handler.sendEmptyMessage(1);
        } else {
            // Failure needs a full Message so the error text can travel in its data bundle;
            // success sends only the what code.
            Message msg = new Message();
            msg.what = -1;
            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            msg.setData(bundle);
            Handler handler = limitSetupListAct.handler;
            handler.sendMessage(msg);
        }
        return Unit.INSTANCE;
    }
}
