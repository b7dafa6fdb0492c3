/*
 * Checks the root and sub lists end to end under Robolectric, from a fresh launch through the
 * splash to adding, nesting and restoring notes. Host supplies the process reset, the passing of
 * time and the start of activities and services. addNote types into the list's edit row. Each
 * check reads both the shown rows and the note_t table, so the screen and the stored data must
 * agree.
 */
package com.dalsavo.notelist;

import android.app.AlarmManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.service.AlertService;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.ui.First;
import com.dalsavo.notelist.ui.S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    private static RecyclerView list(First first) {
        return (RecyclerView) first.findViewById(R.id.rcv_first);
    }

    /** Types the text into the edit row and sends the keyboard's "next" action. */
    static void addNote(First first, String text) throws InterruptedException {
        EditText edit = (EditText) first.findViewById(R.id.ed_item_note);
        edit.setText(text);
        // The tests below rely on IME_ACTION_NEXT adding the note. Passing 400 ms lets the insert
        // and the list update finish.
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Host.pass(400);
    }

    @Test
    public void freshInstallShowsSplashThenTheSeededTips() throws Exception {
        Host.freshProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        S splash = Robolectric.buildActivity(S.class, launcher).setup().get();
        TextView title = (TextView) splash.findViewById(R.id.tv);
        assertTrue(Arrays.asList(splash.getString(R.string.auth_google_play_services_client_google_display_name),
                splash.getString(R.string.auth_google_play_services_client_facebook_display_name))
                .contains(title.getText().toString()));
        // After freshProcess has cleared the selected theme, the title must use theme 0's text
        // colour.
        assertEquals(ThemeManager.getTextNoBgColorById(0), title.getCurrentTextColor());

        // The two waits bracket the splash delay: nothing has started after 1100 ms, and by 1200
        // ms the splash is finishing and has started First.
        Host.pass(1100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Host.pass(100);
        assertTrue(splash.isFinishing());
        First first = Host.launch(First.class).get();
        Host.runService(AlertService.class);

        // The three seeded tips appear in this order once AlertService has loaded the notes.
        assertEquals(Arrays.asList(first.getString(R.string.swipelefttodelete), first.getString(R.string.swipelefttocomplete),
                first.getString(R.string.longpresstoedit)), Host.rows(list(first)));
    }

    @Test
    public void addingANoteSavesItCapitalisedUnderTheEditRow() throws Exception {
        First first = Host.openList().get();
        addNote(first, "buy milk");

        assertEquals("Buy milk", Host.rows(list(first)).get(0));
        // A note added on the root list gets parentId -1.
        assertEquals("-1", Host.query("SELECT parentId FROM note_t WHERE text=?", "Buy milk"));

        addNote(first, "   ");
        // Three seeded tips plus "Buy milk" makes four: the blank note was not stored, though the
        // field below was still cleared.
        assertEquals("4", Host.query("SELECT count(*) FROM note_t"));
        assertEquals(4, Host.rows(list(first)).size());
        assertEquals("", ((EditText) first.findViewById(R.id.ed_item_note)).getText().toString());
    }

    @Test
    public void tappingANoteOpensItsSubListWhereNewNotesBelongToIt() throws Exception {
        First root = Host.openList().get();
        String tip = root.getString(R.string.longpresstoedit);
        Host.row(list(root), tip).findViewById(R.id.tv_item_note).performClick();
        // The tap started a second First that lists the tapped note's children.
        First subList = Host.launch(First.class).get();

        addNote(subList, "eggs");

        String parentId = Host.query("SELECT id FROM note_t WHERE text=?", tip);
        assertEquals(parentId, Host.query("SELECT parentId FROM note_t WHERE text=?", "Eggs"));
        // Sub-list rows show the text after a bullet.
        assertEquals(Collections.singletonList("\u2022 Eggs"), Host.rows(list(subList)));
    }

    @Test
    public void subListRowsScrolledAwayBeforeTheSlideInComeBackInPlace() throws Exception {
        First root = Host.openList().get();
        String tip = root.getString(R.string.longpresstoedit);
        long parentId = Long.parseLong(Host.query("SELECT id FROM note_t WHERE text=?", tip));
        // Thirty type-2 children of the tip, inserted straight through NoteDao with no callback.
        for (int i = 0; i < 30; i++) {
            Note child = new Note();
            child.setText("Item " + i);
            child.setParentId(parentId);
            child.setType(2);
            new NoteDao().insertNote(child, null);
        }
        // Reopening as a fresh process makes AlertService load the new children.
        root = Host.openList().get();
        Host.row(list(root), tip).findViewById(R.id.tv_item_note).performClick();
        RecyclerView subList = list(Host.launch(First.class).get());

        // Scrolls away during the sub list's slide-in and back after it. Every row shown
        // afterwards, from the second child on, must sit at x 0.
        subList.scrollBy(0, 3000);
        Host.pass(1000);
        subList.scrollBy(0, -3000);
        Host.pass(100);
        for (int i = 1; i < subList.getChildCount(); i++) {
            assertEquals(0f, subList.getChildAt(i).findViewById(R.id.ly_tv_item_note).getX(), 0f);
        }
    }

    @Test
    public void notesComeBackAfterARestartWithChildrenAndAlarms() throws Exception {
        Host.openList();
        long alertTime = System.currentTimeMillis() + 3600000L;
        Note parent = new Note();
        parent.setText("Trip");
        parent.setParentId(-1L);
        parent.setSort(10);
        parent.setAlertTime(alertTime);
        new NoteDao().insertNote(parent, null);
        // The parent's insert must finish before its id is read for the child.
        Host.settle();
        Note child = new Note();
        child.setText("Tickets");
        child.setParentId(parent.getId());
        child.setType(2);
        new NoteDao().insertNote(child, null);
        Note deleted = new Note();
        deleted.setText("Deleted");
        deleted.setParentId(-1L);
        new NoteDao().insertNote(deleted, null);
        // Inserted and then marked STATUS_DELETE, so the reload must leave it out.
        deleted.setStatus(Note.STATUS_DELETE);
        new NoteDao().updateNote(deleted, null);
        Host.settle();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Cancels the parent's alarm and checks that none is left, so any alarm found after the
        // restart was set by the reload.
        AlarmScheduler.cancelAlert(parent);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // openList clears the static state and runs AlertService again, in place of a process
        // restart.
        First first = Host.openList().get();

        assertTrue(Host.rows(list(first)).contains("Trip"));
        assertFalse(Host.rows(list(first)).contains("Deleted"));
        Note loaded = null;
        for (Note note : NoteCache.getNotes()) {
            if (note.getId() == parent.getId()) loaded = note;
        }
        assertEquals("Tickets", loaded.getChildNotes().get(0).getText());
        // The parent's alert, still an hour ahead, is scheduled again for the same time.
        assertEquals(alertTime, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
