/*
 * Singleton SQLiteOpenHelper for the db.db database. getInstance creates it on first use from the
 * application context. onCreate builds the note table with its seed rows and the theme color
 * table, and getDatabase hands out the writable database.
 */
package com.dalsavo.notelist.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.data.theme.ThemeColorTable;

public class NotesDbHelper extends SQLiteOpenHelper {

    private static NotesDbHelper instance;

    public NotesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The schema version is fixed at 1, whatever version the caller passes.
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new NoteDao().createTables(db);
        new ThemeColorTable().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new NoteDao().upgradeTables(db, oldVersion, newVersion);
        new ThemeColorTable().upgradeTable(db, oldVersion, newVersion);
    }

    public static void initInstance() {
        instance = new NotesDbHelper(GApplication.context, "db.db", null, 1);
    }

    public static NotesDbHelper getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * Opens or creates the database on the first call, which is when onCreate runs.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
