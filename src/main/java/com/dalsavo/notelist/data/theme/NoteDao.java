/*
 * Creates and seeds the note table, and reads and writes notes in it. Each load, insert or update
 * method starts an AsyncDbTask on the shared single-thread executor, passing its inputs and
 * callback as task parameters. The task stores the callback in listener, so the result reaches the
 * callback on the main thread after the query. Because tasks run in submission order, an insert
 * queued before a load is visible to that load.
 */
package com.dalsavo.notelist.data.theme;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.data.AsyncDbTask;
import com.dalsavo.notelist.data.NotesDbHelper;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.entity.Note;

import java.util.ArrayList;
import java.util.Collections;

public class NoteDao extends BaseDao<Note> {

    public void createTables(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE table note_t(");
        builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("text TEXT,");
        // status defaults to 0 and parentId to -1, the value loadAllNotes treats as having no
        // parent.
        builder.append("status INTEGER DEFAULT '0',");
        builder.append("sort INTEGER,");
        builder.append("alertTime INTEGER,");
        builder.append("type INTEGER,");
        builder.append("themeType INTEGER,");
        builder.append("parentId INTEGER DEFAULT '-1');");
        db.execSQL(builder.toString());

        // Seeds three top-level notes of type 1 with sort values 0, 1 and 2, and texts taken from
        // string resources.
        db.execSQL("INSERT INTO note_t(text,parentId,alertTime,sort,type,themeType) VALUES (?,?,?,?,?,?);",
                new String[]{GApplication.context.getString(R.string.longpresstoedit), "-1", "0", "0", "1", "0"});
        db.execSQL("INSERT INTO note_t(text,parentId,alertTime,sort,type,themeType) VALUES (?,?,?,?,?,?);",
                new String[]{GApplication.context.getString(R.string.swipelefttocomplete), "-1", "0", "1", "1", "0"});
        db.execSQL("INSERT INTO note_t(text,parentId,alertTime,sort,type,themeType) VALUES (?,?,?,?,?,?);",
                new String[]{GApplication.context.getString(R.string.swipelefttodelete), "-1", "0", "2", "1", "0"});
    }

    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void loadAllNotes(ResultCallback<ArrayList<Note>> listener) {
        new AsyncDbTask() {

            @Override
            protected Object doInBackground(Object... params) {
                // The callback comes in as a task parameter and is stored in listener, so
                // onPostExecute can deliver the list.
                listener = (ResultCallback) params[0];
                SQLiteDatabase db = NotesDbHelper.getInstance().getDatabase();
                ArrayList<Note> result = new ArrayList<>();
                ArrayList<Note> children = new ArrayList<>();
                // Rows with status 2 are left out; the rest arrive highest sort first.
                Cursor cursor = db.rawQuery("SELECT * FROM note_t WHERE status!=? ORDER BY sort DESC;", new String[]{"2"});
                while (cursor.moveToNext()) {
                    Note note = new Note();
                    note.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    note.setText(cursor.getString(cursor.getColumnIndex("text")));
                    note.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    note.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                    note.setSort(cursor.getLong(cursor.getColumnIndex("sort")));
                    note.setAlertTime(cursor.getLong(cursor.getColumnIndex("alertTime")));
                    note.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    note.setThemeType(cursor.getInt(cursor.getColumnIndex("themeType")));
                    result.add(note);
                    // Notes with a parent are collected here for attaching below, but they also
                    // stay in result, so the returned list holds them at top level too.
                    if (note.getParentId() != -1L) {
                        children.add(note);
                    }
                }
                cursor.close();
                // 把子便签挂到对应的父便签下
                for (Note note : result) {
                    // Removing a matched child shifts the next one into index i, so i is stepped
                    // back to check that slot again, and each child is attached at most once.
                    // Example: with children [A(parent 3), B(parent 3)], note 3 gets both and
                    // children ends up empty.
                    for (int i = 0; i < children.size(); i++) {
                        if (children.get(i).getParentId() == note.getId()) {
                            note.getChildNotes().add(children.remove(i));
                            i--;
                        }
                    }
                    if (note.getChildNotes().size() > 1) {
                        Collections.sort(note.getChildNotes());
                    }
                }
                // Children whose parent row was not loaded, such as one with status 2, stay
                // unattached; the final list is in Note's natural order.
                Collections.sort(result);
                return result;
            }
        }.executeOnExecutor(executor, listener);
    }

    public void loadNote(long id, ResultCallback<Note> listener) {
        new AsyncDbTask() {
            @Override
            protected Object doInBackground(Object... params) {
                // Parameters arrive in the order given to executeOnExecutor: id first, then the
                // callback.
                long id = (long) params[0];
                listener = (ResultCallback) params[1];
                SQLiteDatabase db = NotesDbHelper.getInstance().getDatabase();
                Note result = null;
                Cursor cursor = db.rawQuery("SELECT * FROM note_t WHERE id==?;", new String[]{id + ""});
                // result stays null when no row has this id, and the callback then receives null.
                if (cursor.moveToNext()) {
                    result = new Note();
                    result.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    result.setText(cursor.getString(cursor.getColumnIndex("text")));
                    result.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    result.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
                    result.setSort(cursor.getLong(cursor.getColumnIndex("sort")));
                    result.setAlertTime(cursor.getLong(cursor.getColumnIndex("alertTime")));
                    result.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    result.setThemeType(cursor.getInt(cursor.getColumnIndex("themeType")));
                }
                cursor.close();
                return result;
            }
        }.executeOnExecutor(executor, id, listener);
    }

    public void insertNote(Note note, ResultCallback<Integer> listener) {
        new AsyncDbTask() {
            @Override
            protected Object doInBackground(Object... params) {
                Note note = (Note) params[0];
                listener = (ResultCallback) params[1];
                SQLiteDatabase db = NotesDbHelper.getInstance().getDatabase();
                // status is not inserted, so the column default 0 applies, and SQLite assigns the
                // id.
                db.execSQL("INSERT INTO note_t(text,parentId,alertTime,sort,type,themeType) VALUES (?,?,?,?,?,?);",
                        new String[]{note.getText(), note.getParentId() + "", note.getAlertTime() + "", note.getSort() + "",
                                note.getType() + "", note.getThemeType() + ""});
                // last_insert_rowid reads the id of the row just inserted on this connection, and
                // that id is written back into the caller's Note object; the callback gets only 0.
                Cursor cursor = db.rawQuery("SELECT last_insert_rowid();", new String[]{});
                if (cursor.moveToNext()) {
                    note.setId(cursor.getLong(0));
                }
                cursor.close();
                return 0;
            }

        }.executeOnExecutor(executor, note, listener);
    }

    public void updateNote(Note note, ResultCallback<Integer> listener) {
        new AsyncDbTask() {
            @Override
            protected Object doInBackground(Object... params) {
                Note note = (Note) params[0];
                listener = (ResultCallback<Integer>) params[1];
                // Only text, alertTime, status, sort and themeType are written; parentId and type
                // keep their stored values. An id with no row updates nothing, and the callback
                // still gets 0.
                NotesDbHelper.getInstance().getDatabase().execSQL("UPDATE note_t SET text=?,alertTime=?,status=?," +
                        "sort=?,themeType=? WHERE id=?;",
                        new String[]{note.getText(), note.getAlertTime() + "", note.getStatus() + "",
                                note.getSort() + "", note.getThemeType() + "", note.getId() + ""});
                return 0;
            }
        }.executeOnExecutor(executor, note, listener);
    }
}
