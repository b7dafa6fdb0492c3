package com.dalsavo.notelist;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.AsyncDbTask;
import com.dalsavo.notelist.data.NotesDbHelper;
import com.dalsavo.notelist.service.AlertService;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.ui.First;
import com.dalsavo.notelist.ui.S;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: it waits for the database thread, lets time pass, and runs
 * the activities and services that the app only asks Android to start.
 */
public final class Host {

    /** Waits for the queued database work, then runs what it posted back to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncDbTask.serialExecutor.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the given time pass on the main thread, settling the database work on the way. */
    public static void pass(long millis) throws InterruptedException {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Launches the next activity the app started, as Android would. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Runs the next service the app started, as Android would. */
    public static <T extends Service> void runService(Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        settle();
    }

    /**
     * A fresh start of the app's process from the launcher: the splash, then the root list with
     * the notes that AlertService loads.
     */
    public static ActivityController<First> openList() throws Exception {
        freshProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(S.class, launcher).setup();
        pass(1200);
        ActivityController<First> first = launch(First.class);
        runService(AlertService.class);
        return first;
    }

    /** Clears what the app keeps in static fields, as a new process would. */
    public static void freshProcess() throws Exception {
        NoteCache.setNotes(null);
        NoteCache.getValues().clear();
        Field selectedTheme = ThemeManager.class.getDeclaredField("selectedTheme");
        selectedTheme.setAccessible(true);
        selectedTheme.setInt(null, -1);
    }

    /** The row of the list whose note text ends with the given text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_note);
            if (note != null && note.getText().toString().endsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first column of the first row the query gives, or null. */
    public static String query(String sql, String... args) {
        Cursor cursor = NotesDbHelper.getInstance().getDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The texts of the note rows a list shows, top to bottom. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_note);
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (text != null && position > 0 && position < list.getAdapter().getItemCount() - 1) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }
}
