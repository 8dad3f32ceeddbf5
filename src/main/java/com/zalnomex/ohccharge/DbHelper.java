package com.zalnomex.ohccharge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The charge station's local tables of events (cpi_event, error_event, cpi_result,
 * inquiry_event), each row an event id and the time it was saved.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String[] TABLES = {"cpi_event", "error_event", "cpi_result", "inquiry_event"};

    public DbHelper(Context context) {
        super(context, "ohccharge.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (eId TEXT, regdate INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes the rows older than keepDays days. */
    public void deleteDate(String table, int keepDays) {
        long limit = System.currentTimeMillis() - keepDays * 24L * 60 * 60 * 1000;
        getWritableDatabase().delete(table, "regdate < ?", new String[] {String.valueOf(limit)});
    }

    public void deleteEid(String table, String eId) {
        getWritableDatabase().delete(table, "eId = ?", new String[] {eId});
    }
}
