/*
 * Base for table helpers: executor is the same single-thread executor as AsyncDbTask, and the
 * table hooks default to doing nothing.
 */
package com.dalsavo.notelist.data.theme;

import android.database.sqlite.SQLiteDatabase;

import com.dalsavo.notelist.data.AsyncDbTask;

import java.util.concurrent.Executor;

public abstract class BaseDao<T> {

    public static Executor executor = AsyncDbTask.serialExecutor;

    public void createTable(SQLiteDatabase db) {
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
