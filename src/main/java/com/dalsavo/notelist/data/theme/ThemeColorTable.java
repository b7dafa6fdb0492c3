/*
 * Creates the SQLite table theme_t for color themes, fills it with 44 built-in themes as soon as
 * the table exists, and reads the rows back as ThemeColor objects. createTable has to run before
 * loadThemes: it runs the schema statement and then inserts rows with tid and sort from 0 to 43.
 * Each row takes its background and icon color from an app color resource, and its five text
 * colors from fixed integers. loadThemes queries every row through the task executor rather than
 * the calling thread, ordered by sort, and copies each named column into a ThemeColor setter.
 */
package com.dalsavo.notelist.data.theme;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.data.AsyncDbTask;
import com.dalsavo.notelist.data.NotesDbHelper;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.entity.ThemeColor;

import java.util.ArrayList;

/**
 * The table name theme_t and its column names are repeated as string literals in the CREATE
 * statement, the SELECT in loadThemes and the seed INSERT, so renaming a column means editing all
 * three places.
 */
public class ThemeColorTable extends BaseDao<ThemeColor>{

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Every column is INTEGER, and colors are kept as signed color ints, so negative values
        // are expected. id is an AUTOINCREMENT key that SQLite fills, starting at 1 on a fresh
        // table, and is separate from tid.
        sql.append("CREATE table theme_t(")
                .append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("tid").append(" INTEGER,")
                .append("sort").append(" INTEGER,")
                .append("icoColor").append(" INTEGER,")
                .append("backgroundColor").append(" INTEGER,")
                .append("textNoBgColor").append(" INTEGER,")
                .append("textHasBgColor").append(" INTEGER,")
                .append("textBgColor").append(" INTEGER,")
                .append("textBgCompleteColor").append(" INTEGER,")
                .append("textCompleteColor").append(" INTEGER);");
        // The statement has no IF NOT EXISTS, so on a database that already holds theme_t execSQL
        // throws SQLException and the seeding below never runs; this is meant only for a database
        // that lacks the table.
        db.execSQL(sql.toString());
        // Seeding uses the same db handle that was passed in, so the rows go into the database
        // that was just given the table. It must come after the CREATE, because inserting first
        // would hit a missing table.
        insertDefaultThemes(db);

    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads every theme row on the executor rather than the calling thread. The result is the
     * returned list, which is empty, not null, when the table has no rows. The started task is
     * returned, so a caller that needs the themes at once can wait on it.
     */
    public AsyncDbTask loadThemes(ResultCallback<ArrayList<ThemeColor>> resultCallback) {
        AsyncDbTask task = new AsyncDbTask() {
            @Override
            protected ArrayList<ThemeColor> doInBackground(Object... params) {
                // The callback given to executeOnExecutor arrives here as params[0] and is stored
                // in the task's listener field before any query work starts.
                listener = (ResultCallback) params[0];
                // The database comes from the NotesDbHelper singleton rather than a parameter, so
                // that helper must already be set up when the task runs.
                SQLiteDatabase database = NotesDbHelper.getInstance().getDatabase();
                ArrayList<ThemeColor> themes = new ArrayList<>();
                // Seeding sets sort equal to tid, so seeded themes come back in tid order 0 to 43.
                // SQLite returns rows that tie on sort in no fixed order.
                String sql = "SELECT * FROM theme_t ORDER BY sort ASC;";
                Cursor cursor = database.rawQuery(sql, new String[0]);
                ThemeColor theme;
                try {
                    // A new cursor sits before its first row, so on an empty table the first
                    // moveToNext returns false and the loop body never runs.
                    while (cursor.moveToNext()) {
                        // Each row needs its own ThemeColor because the list holds each object by
                        // reference, and reusing one instance would leave every entry showing the
                        // last row.
                        theme = new ThemeColor();
                        // Columns are found by name, so their order in CREATE TABLE doesn't
                        // matter, and a misspelled name makes getColumnIndex return -1. The id
                        // column, although SELECT * returns it, is never read into the entity.
                        theme.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
                        theme.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                        theme.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("backgroundColor")));
                        theme.setIcoColor(cursor.getInt(cursor.getColumnIndex("icoColor")));
                        theme.setTextNoBgColor(cursor.getInt(cursor.getColumnIndex("textNoBgColor")));
                        theme.setTextHasBgColor(cursor.getInt(cursor.getColumnIndex("textHasBgColor")));
                        theme.setTextBgColor(cursor.getInt(cursor.getColumnIndex("textBgColor")));
                        theme.setTextBgCompleteColor(cursor.getInt(cursor.getColumnIndex("textBgCompleteColor")));
                        theme.setTextCompleteColor(cursor.getInt(cursor.getColumnIndex("textCompleteColor")));
                        themes.add(theme);
                    }
                } finally {
                    // Closing in finally releases the cursor even if a read throws partway
                    // through, and the exception still leaves doInBackground.
                    cursor.close();
                }
                return themes;
            }
        };
        // The callback is passed as the task's only parameter, which is how doInBackground gets it
        // as params[0].
        task.executeOnExecutor(executor, resultCallback);
        return task;
    }

    // Seeds the table with the built-in color themes.
    private void insertDefaultThemes(SQLiteDatabase database) {
        // The column list puts backgroundColor before icoColor, unlike CREATE TABLE, so each args
        // array must follow this order: tid, sort, backgroundColor, icoColor, textNoBgColor,
        // textHasBgColor, textBgColor, textBgCompleteColor, textCompleteColor. Values are bound as
        // strings, and SQLite's INTEGER affinity stores numeric text as an integer.
        String sql = "INSERT INTO theme_t(tid,sort,backgroundColor,icoColor,textNoBgColor,textHasBgColor,textBgColor,textBgCompleteColor,textCompleteColor) VALUES(?,?,?,?,?,?,?,?,?);";
        // Theme 0 has tid and sort 0. Both backgroundColor and icoColor come from R.color.t0bg,
        // resolved through GApplication.context, which must already be set when createTable runs.
        // Appending "" turns the int into its decimal text. Here textNoBgColor and textHasBgColor
        // share a value and textBgColor holds a different one.
        String [] args = new String[] {"0", "0", ContextCompat.getColor(GApplication.context, R.color.t0bg)
                + "", ContextCompat.getColor(GApplication.context, R.color.t0bg)
                + "", "-8298435", "-8298435", "-922131", "-2171682", "-5991030"};
        database.execSQL(sql, args);

        // This row shows the layout most seeds use: textNoBgColor and textBgColor hold the same
        // number, and textBgCompleteColor equals textCompleteColor. Checked row by row, only tid
        // 0, 7, 10, 12, 13 and 35 differ from it.
        args = new String[]{"1", "1", ContextCompat.getColor(GApplication.context, R.color.t1bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t1bg)
            + "", "-11715267", "-461580", "-11715267", "-4079677", "-4079677"};
        // Every row is its own execSQL call reusing one statement text with a new args array. If a
        // later insert throws, the rows already inserted stay unless the caller wraps the call in
        // a transaction.
        database.execSQL(sql, args);

        args = new String[]{"2", "2", ContextCompat.getColor(GApplication.context, R.color.t2bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t2bg)
            + "", "-10785169", "-461580", "-10785169", "-7233375", "-7233375"};
        database.execSQL(sql, args);

        args = new String[]{"3", "3", ContextCompat.getColor(GApplication.context, R.color.t3bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t3bg)
            + "", "-9868950", "-1", "-9868950", "-6710888", "-6710888"};
        // Worked trace for tid 3: sort is 3; backgroundColor and icoColor both get R.color.t3bg;
        // textNoBgColor is -9868950, textHasBgColor -1, textBgColor -9868950, and both
        // textBgCompleteColor and textCompleteColor are -6710888.
        database.execSQL(sql, args);

        args = new String[]{"4", "4", ContextCompat.getColor(GApplication.context, R.color.t4bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t4bg)
            + "", "-922131", "-11250864", "-922131", "-3948345", "-3948345"};
        database.execSQL(sql, args);

        args = new String[]{"5", "5", ContextCompat.getColor(GApplication.context, R.color.t5bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t5bg)
            + "", "-13552832", "-1", "-13552832", "-9277322", "-9277322"};
        database.execSQL(sql, args);

        args = new String[]{"6", "6", ContextCompat.getColor(GApplication.context, R.color.t6bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t6bg)
            + "", "-6732694", "-461580", "-6732694", "-6194804", "-6194804"};
        database.execSQL(sql, args);

        args = new String[]{"7", "7", ContextCompat.getColor(GApplication.context, R.color.t7bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t7bg)
            + "", "-11450813", "-11450813", "-922131", "-2306372", "-7110294"};
        // tid 7 uses theme 0's layout: textNoBgColor and textHasBgColor share one value,
        // textBgColor holds another, and the two complete colors differ from each other.
        database.execSQL(sql, args);

        args = new String[]{"8", "8", ContextCompat.getColor(GApplication.context, R.color.t8bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t8bg)
            + "", "-3091243", "-6517410", "-3091243", "-6834248", "-6834248"};
        database.execSQL(sql, args);

        args = new String[]{"9", "9", ContextCompat.getColor(GApplication.context, R.color.t9bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t9bg)
            + "", "-1835026", "-7376515", "-1835026", "-8010581", "-8010581"};
        database.execSQL(sql, args);

        args = new String[]{"10", "10", ContextCompat.getColor(GApplication.context, R.color.t10bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t10bg)
            + "", "-7112798", "-7112798", "-922131", "-4006183", "-7166284"};
        // tid 10 is another row with the theme 0 layout, so its textBgColor is not its
        // textNoBgColor.
        database.execSQL(sql, args);

        args = new String[]{"11", "11", ContextCompat.getColor(GApplication.context, R.color.t11bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t11bg)
            + "", "-13747404", "-6568274", "-13747404", "-9663879", "-9663879"};
        database.execSQL(sql, args);

        args = new String[]{"12", "12", ContextCompat.getColor(GApplication.context, R.color.t12bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t12bg)
            + "", "-8298435", "-8298435", "-922131", "-3219996", "-6841191"};
        database.execSQL(sql, args);

        args = new String[]{"13", "13", ContextCompat.getColor(GApplication.context, R.color.t13bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t13bg)
            + "", "-5673834", "-5673834", "-922131", "-4599839", "-5673834"};
        // tid 13 has the theme 0 layout and also reuses its textNoBgColor number as
        // textCompleteColor.
        database.execSQL(sql, args);

        args = new String[]{"14", "14", ContextCompat.getColor(GApplication.context, R.color.t14bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t14bg)
            + "", "-985363", "-4355239", "-985363", "-4793949", "-4793949"};
        database.execSQL(sql, args);

        args = new String[]{"15", "15", ContextCompat.getColor(GApplication.context, R.color.t15bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t15bg)
            + "", "-10914918", "-3158061", "-10914918", "-9073487", "-9073487"};
        database.execSQL(sql, args);

        args = new String[]{"16", "16", ContextCompat.getColor(GApplication.context, R.color.t16bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t16bg)
            + "", "-13552832", "-1", "-13552832", "-10392967", "-10392967"};
        database.execSQL(sql, args);

        args = new String[]{"17", "17", ContextCompat.getColor(GApplication.context, R.color.t17bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t17bg)
            + "", "-922131", "-10786698", "-922131", "-5854286", "-5854286"};
        database.execSQL(sql, args);

        args = new String[]{"18", "18", ContextCompat.getColor(GApplication.context, R.color.t18bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t18bg)
            + "", "-15526375", "-3881526", "-15526375", "-13814983", "-13814983"};
        database.execSQL(sql, args);

        args = new String[]{"19", "19", ContextCompat.getColor(GApplication.context, R.color.t19bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t19bg)
            + "", "-922131", "-13290187", "-922131", "-6118493", "-6118493"};
        database.execSQL(sql, args);

        args = new String[]{"20", "20", ContextCompat.getColor(GApplication.context, R.color.t20bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t20bg)
            + "", "-922131", "-1885590", "-922131", "-6774849", "-6774849"};
        database.execSQL(sql, args);

        args = new String[]{"21", "21", ContextCompat.getColor(GApplication.context, R.color.t21bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t21bg)
            + "", "-922131", "-10604319", "-922131", "-7222040", "-7222040"};
        database.execSQL(sql, args);

        args = new String[]{"22", "22", ContextCompat.getColor(GApplication.context, R.color.t22bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t22bg)
            + "", "-3091243", "-10711616", "-3091243", "-6835765", "-6835765"};
        database.execSQL(sql, args);

        args = new String[]{"23", "23", ContextCompat.getColor(GApplication.context, R.color.t23bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t23bg)
            + "", "-5197648", "-15766864", "-5197648", "-10449488", "-10449488"};
        database.execSQL(sql, args);

        args = new String[]{"24", "24", ContextCompat.getColor(GApplication.context, R.color.t24bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t24bg)
            + "", "-11318406", "-6844734", "-11318406", "-9410407", "-9410407"};
        database.execSQL(sql, args);

        args = new String[]{"25", "25", ContextCompat.getColor(GApplication.context, R.color.t25bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t25bg)
            + "", "-1454766", "-9350423", "-1454766", "-5402468", "-5402468"};
        database.execSQL(sql, args);

        args = new String[]{"26", "26", ContextCompat.getColor(GApplication.context, R.color.t26bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t26bg)
            + "", "-1777677", "-11058532", "-1777677", "-6385208", "-6385208"};
        database.execSQL(sql, args);

        args = new String[]{"27", "27", ContextCompat.getColor(GApplication.context, R.color.t27bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t27bg)
            + "", "-922131", "-10133681", "-922131", "-5529945", "-5529945"};
        database.execSQL(sql, args);

        args = new String[]{"28", "28", ContextCompat.getColor(GApplication.context, R.color.t28bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t28bg)
            + "", "-3091243", "-9682060", "-3091243", "-7238002", "-7238002"};
        database.execSQL(sql, args);

        args = new String[]{"29", "29", ContextCompat.getColor(GApplication.context, R.color.t29bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t29bg)
            + "", "-11456441", "-797447", "-11456441", "-9225897", "-9225897"};
        database.execSQL(sql, args);

        args = new String[]{"30", "30", ContextCompat.getColor(GApplication.context, R.color.t30bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t30bg)
            + "", "-922131", "-7310986", "-922131", "-4148292", "-4148292"};
        database.execSQL(sql, args);

        args = new String[]{"31", "31", ContextCompat.getColor(GApplication.context, R.color.t31bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t31bg)
            + "", "-8819083", "-461580", "-8819083", "-6188132", "-6188132"};
        database.execSQL(sql, args);

        args = new String[]{"32", "32", ContextCompat.getColor(GApplication.context, R.color.t32bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t32bg)
            + "", "-6732694", "-461580", "-6732694", "-4291427", "-4291427"};
        database.execSQL(sql, args);

        args = new String[]{"33", "33", ContextCompat.getColor(GApplication.context, R.color.t33bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t33bg)
            + "", "-200206", "-6732694", "-200206", "-599075", "-599075"};
        database.execSQL(sql, args);

        args = new String[]{"34", "34", ContextCompat.getColor(GApplication.context, R.color.t34bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t34bg)
            + "", "-6982431", "-461580", "-6982431", "-4420912", "-4420912"};
        database.execSQL(sql, args);

        args = new String[]{"35", "35", ContextCompat.getColor(GApplication.context, R.color.t35bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t35bg)
            + "", "-1", "-1", "-8223047", "-6518343", "-2503971"};
        // tid 35 is the last row with the split layout. textNoBgColor and textHasBgColor are both
        // -1, while textBgColor, textBgCompleteColor and textCompleteColor are three different
        // values.
        database.execSQL(sql, args);

        args = new String[]{"36", "36", ContextCompat.getColor(GApplication.context, R.color.t36bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t36bg)
            + "", "-922131", "-8302973", "-922131", "-3168058", "-3168058"};
        database.execSQL(sql, args);

        args = new String[]{"37", "37", ContextCompat.getColor(GApplication.context, R.color.t37bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t37bg)
            + "", "-922131", "-8104369", "-922131", "-4546887", "-4546887"};
        database.execSQL(sql, args);

        args = new String[]{"38", "38", ContextCompat.getColor(GApplication.context, R.color.t38bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t38bg)
            + "", "-10267885", "-65794", "-10267885", "-5336543", "-5336543"};
        database.execSQL(sql, args);

        args = new String[]{"39", "39", ContextCompat.getColor(GApplication.context, R.color.t39bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t39bg)
            + "", "-922131", "-11125746", "-922131", "-1785208", "-1785208"};
        database.execSQL(sql, args);

        args = new String[]{"40", "40", ContextCompat.getColor(GApplication.context, R.color.t40bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t40bg)
            + "", "-8435395", "-131115", "-8435395", "-4890302", "-4890302"};
        database.execSQL(sql, args);

        args = new String[]{"41", "41", ContextCompat.getColor(GApplication.context, R.color.t41bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t41bg)
            + "", "-10863275", "-461580", "-10863275", "-6664101", "-6664101"};
        database.execSQL(sql, args);

        args = new String[]{"42", "42", ContextCompat.getColor(GApplication.context, R.color.t42bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t42bg)
            + "", "-926245", "-2997961", "-926245", "-1863543", "-1863543"};
        database.execSQL(sql, args);

        args = new String[]{"43", "43", ContextCompat.getColor(GApplication.context, R.color.t43bg)
            + "", ContextCompat.getColor(GApplication.context, R.color.t43bg)
            + "", "-4012545", "-1885590", "-4012545", "-3047499", "-3047499"};
        // The final insert is tid 43, which gives 44 seeded themes with tid and sort from 0 to 43,
        // and ids 1 to 44 when the table starts empty.
        database.execSQL(sql, args);
    }
}
