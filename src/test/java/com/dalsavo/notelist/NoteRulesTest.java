/*
 * Checks Note's rules and NoteCache under Robolectric: the reminder label text, the ordering that
 * compareTo gives, status spreading from a note to its child notes, and that adding notes to the
 * cache schedules alarms only for future times. The helpers build notes with just the fields the
 * ordering looks at, and build timestamps late in a given day. The cache test replaces the cache's
 * list first, so notes left by other tests cannot change the order or the alarm count it checks.
 */
package com.dalsavo.notelist;

import android.app.AlarmManager;

import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.entity.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {

    /**
     * Sets only id, type, status and sort, the fields the ordering test varies.
     */
    private static Note note(long id, int type, int status, long sort) {
        Note note = new Note();
        note.setId(id);
        note.setType(type);
        note.setStatus(status);
        note.setSort(sort);
        return note;
    }

    /**
     * Returns 23:59 on the day that lies the given number of days from today, so inDays(0) is
     * still later today whenever the test runs. For example, run at 10:15 on the 3rd, inDays(1)
     * gives 23:59 on the 4th.
     */
    private static long inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        return calendar.getTimeInMillis();
    }

    @Test
    public void reminderLabelsSayTodayAndTomorrowElseTheDate() {
        String today = GApplication.app.getString(R.string.today);
        String tomorrow = GApplication.app.getString(R.string.tomorrow);
        // Today and tomorrow get a word and a space, while two days out falls back to a
        // four-two-two digit date.
        assertTrue(Note.getAlertText(inDays(0)).startsWith(today + " "));
        assertTrue(Note.getAlertText(inDays(1)).startsWith(tomorrow + " "));
        assertTrue(Note.getAlertText(inDays(2)).matches("\\d{4}-\\d{2}-\\d{2} .*"));

        // The instance form of getAlertText uses the tomorrow_fa string, not the tomorrow string
        // that the static form uses.
        Note note = new Note();
        note.setAlertTime(inDays(1));
        assertTrue(note.getAlertText().startsWith(GApplication.app.getString(R.string.tomorrow_fa) + " "));
    }

    @Test
    public void notesSortByTypeThenOpenBeforeDoneThenNewestFirst() {
        // The expected order is child (type 2) before every type 1 note, then open notes by larger
        // sort first (20 before 10), then the completed one.
        Note done = note(1, 1, Note.STATUS_COMPLETE, 30);
        Note older = note(2, 1, Note.STATUS_NORMAL, 10);
        Note newer = note(3, 1, Note.STATUS_NORMAL, 20);
        Note child = note(4, 2, Note.STATUS_NORMAL, 5);
        List<Note> notes = new ArrayList<>(Arrays.asList(done, older, newer, child));
        Collections.sort(notes);
        assertEquals(Arrays.asList(child, newer, older, done), notes);
        // A deleted note ranks after a completed one, and compareTo returns exactly -1 or 1 here.
        Note removed = note(6, 1, Note.STATUS_DELETE, 40);
        assertEquals(-1, done.compareTo(removed));
        assertEquals(1, removed.compareTo(done));
        // Notes with equal type, status and sort compare as 0 even though their ids differ.
        assertEquals(0, older.compareTo(note(7, 1, Note.STATUS_NORMAL, 10)));

        // Setting a parent's status to deleted must also set it on the child that was added to its
        // list.
        newer.getChildNotes().add(note(5, 2, Note.STATUS_NORMAL, 1));
        newer.setStatus(Note.STATUS_DELETE);
        assertEquals(Note.STATUS_DELETE, newer.getChildNotes().get(0).getStatus());
    }

    @Test
    public void theCacheKeepsItsOrderAndSetsOnlyFutureAlarms() {
        // Starts the shared cache from an empty list.
        NoteCache.setNotes(new ArrayList<Note>());
        Note past = note(1, 1, Note.STATUS_NORMAL, 10);
        // The two alert times lie one minute before and one minute after now.
        past.setAlertTime(System.currentTimeMillis() - 60000L);
        Note future = note(2, 1, Note.STATUS_NORMAL, 20);
        future.setAlertTime(System.currentTimeMillis() + 60000L);
        NoteCache.addNote(past);
        NoteCache.addNote(future);

        // The cache returns the larger sort first, whatever the order in which the notes were
        // added.
        assertEquals(Arrays.asList(future, past), NoteCache.getNotes());
        AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Only the future alert gets an alarm, and that alarm fires at exactly its alert time.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(future.getAlertTime(), shadowOf(alarmManager).getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
