/*
 * Drives reminders end to end through the UI. A test opens the First list through Host, opens
 * SelectTime from the edit row or from a row's time, picks a day on the grid and a time on the
 * wheels, then hands the result back to First. It then checks the alertTime column of note_t and
 * the alarms scheduled on AlarmManager. The result reaches First only through receiveResult in
 * returnTo, so every pick must be followed by returnTo before the list is inspected. The last test
 * fires the scheduled alarm's PendingIntent and checks the Notice screen it leads to.
 */
package com.dalsavo.notelist;

import android.app.AlarmManager;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.ui.First;
import com.dalsavo.notelist.ui.Notice;
import com.dalsavo.notelist.ui.SelectTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * This is the shadow of the application's AlarmManager, so it sees the alarms the app
     * schedules.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /**
     * Collects the trigger times of all scheduled alarms, in the shadow's order.
     */
    private static List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    /** The given number of days from today, at hour:minute. */
    private static long day(int days, int hour, int minute) {
        // Seconds and milliseconds are zeroed because the tests compare this value exactly with
        // the alertTime saved from the picker.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Inserts the note straight through NoteDao with parentId -1 and sort 100. It then reads the
     * id from the same object after Host.settle, so the insert must have filled it in by then.
     */
    private static long saveNote(String text, long alertTime) throws InterruptedException {
        Note note = new Note();
        note.setText(text);
        note.setParentId(-1L);
        note.setSort(100);
        note.setAlertTime(alertTime);
        new NoteDao().insertNote(note, null);
        Host.settle();
        return note.getId();
    }

    /**
     * NumberPicker.setValue does not notify the listener, so onValueChange is called by hand with
     * the old and new values.
     */
    private static void turn(SelectTime selectTime, int id, int value) {
        NumberPicker picker = (NumberPicker) selectTime.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        selectTime.onValueChange(picker, old, value);
    }

    /** Taps the day that lies the given number of days from today on the date grid. */
    private static void tapDay(SelectTime selectTime, int days) {
        RecyclerView grid = (RecyclerView) selectTime.findViewById(R.id.rcy_selecttime_date);
        // The position is the current day of the week counted from Sunday as 0, plus the offset.
        // For example, on a Wednesday (DAY_OF_WEEK 4) one day ahead gives position 4. The tag is
        // compared with a boxed Integer, so it must hold an Integer.
        int position = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + days;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tv_item_date);
            if (cell.getTag().equals(position)) {
                cell.performClick();
                return;
            }
        }
        // Fails when no laid-out child of the grid carries that tag.
        throw new AssertionError("no cell for position " + position);
    }

    /**
     * Picks a day on the grid and a time of day (hour 0 to 23) on the 12-hour wheels, where 0 h
     * is 12 AM and noon is 12 PM, then taps Done.
     */
    private static void pick(SelectTime selectTime, int days, int hour, int minute) {
        tapDay(selectTime, days);
        // Maps a 24-hour value onto the 12-hour wheel: 0 gives 12, 10 gives 10, 12 gives 12 and 13
        // gives 1. The AM/PM wheel gets 0 before noon and 1 from noon on.
        turn(selectTime, R.id.np_selecttime_hour, (hour + 11) % 12 + 1);
        turn(selectTime, R.id.np_selecttime_min, minute);
        turn(selectTime, R.id.np_selecttime_apm, hour >= 12 ? 1 : 0);
        selectTime.findViewById(R.id.tv_selecttime_done).performClick();
    }

    /** Hands SelectTime's result back to the list that opened it, and returns to the list. */
    private static void returnTo(ActivityController<First> first, SelectTime selectTime) throws InterruptedException {
        // Done must have finished SelectTime. Its launching intent, result code and result intent
        // are then delivered to First as the reply to that request.
        assertTrue(selectTime.isFinishing());
        shadowOf(first.get()).receiveResult(selectTime.getIntent(), shadowOf(selectTime).getResultCode(),
                shadowOf(selectTime).getResultIntent());
        // Brings First back to the foreground, as after a real return from SelectTime.
        first.restart().start().resume();
        Host.pass(600);
    }

    private static SelectTime openFromEditRow(ActivityController<First> first) throws InterruptedException {
        // Tapping the reminder label on the edit row starts SelectTime, and First is paused and
        // stopped as if it had gone to the background.
        first.get().findViewById(R.id.tv_item_note_reminders).performClick();
        first.pause().stop();
        return Host.launch(SelectTime.class).get();
    }

    @Test
    public void aReminderPickedForANewNoteIsSavedWithItAndSet() throws Exception {
        ActivityController<First> first = Host.openList();
        SelectTime selectTime = openFromEditRow(first);
        // Picks tomorrow with the wheels at 12 PM and 30, so the expected time is 12:30.
        pick(selectTime, 1, 12, 30);
        returnTo(first, selectTime);

        TextView reminder = (TextView) first.get().findViewById(R.id.tv_item_note_reminders);
        assertTrue(reminder.getText().toString().startsWith(first.get().getString(R.string.tomorrow)));
        // The note typed as "dentist" is looked up as "Dentist", so the row is stored capitalised.
        NoteListTest.addNote(first.get(), "dentist");

        long expected = day(1, 12, 30);
        assertEquals(String.valueOf(expected), Host.query("SELECT alertTime FROM note_t WHERE text=?", "Dentist"));
        // Saving the note both writes the picked time and schedules an alarm for it.
        assertTrue(alarmTimes().contains(expected));
    }

    @Test
    public void aPastTimeIsRefusedAndRemoveClearsThePickedReminder() throws Exception {
        ActivityController<First> first = Host.openList();
        SelectTime selectTime = openFromEditRow(first);
        // A first pick sets a reminder, so that Remove later has something to clear.
        pick(selectTime, 1, 10, 30);
        returnTo(first, selectTime);

        selectTime = openFromEditRow(first);
        selectTime.findViewById(R.id.tv_selecttime_done).performClick();
        Calendar now = Calendar.getInstance();
        // The date wheel at 0 with the current hour and minute gives a time that is not ahead of
        // now. Done is refused with the timeerror snackbar, and SelectTime stays open.
        turn(selectTime, R.id.np_selecttime_date, 0);
        turn(selectTime, R.id.np_selecttime_hour, now.get(Calendar.HOUR_OF_DAY) % 12);
        turn(selectTime, R.id.np_selecttime_min, now.get(Calendar.MINUTE));
        turn(selectTime, R.id.np_selecttime_apm, now.get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0);
        selectTime.findViewById(R.id.tv_selecttime_done).performClick();
        Host.pass(100);
        TextView snackbar = (TextView) selectTime.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(selectTime.getString(R.string.timeerror), snackbar.getText().toString());
        assertFalse(selectTime.isFinishing());

        selectTime.findViewById(R.id.tv_selecttime_remove).performClick();
        // Remove returns 0 under key "003", which clears the reminder, and the label goes back to
        // the add-reminder text.
        assertEquals(0L, shadowOf(selectTime).getResultIntent().getLongExtra("003", -1));
        returnTo(first, selectTime);
        TextView reminder = (TextView) first.get().findViewById(R.id.tv_item_note_reminders);
        assertEquals(first.get().getString(R.string.addreminders), reminder.getText().toString());
    }

    @Test
    public void aSavedNotesReminderIsMovedThenRemoved() throws Exception {
        long id = saveNote("Dentist", day(1, 10, 30));
        ActivityController<First> first = Host.openList();
        // Opening the list schedules the alarm of a note that was saved with a reminder.
        assertTrue(alarmTimes().contains(day(1, 10, 30)));
        RecyclerView list = (RecyclerView) first.get().findViewById(R.id.rcv_first);

        // A long press on a row's time opens SelectTime for that saved note.
        Host.row(list, "Dentist").findViewById(R.id.tv_item_note_time).performLongClick();
        first.pause().stop();
        SelectTime selectTime = Host.launch(SelectTime.class).get();
        // Hour 0 sets the wheels to 12 AM, so the new time is 00:15 two days ahead.
        pick(selectTime, 2, 0, 15);
        returnTo(first, selectTime);
        assertEquals(String.valueOf(day(2, 0, 15)), Host.query("SELECT alertTime FROM note_t WHERE id=?", "" + id));
        // Exactly one alarm remains, at the new time, so moving the reminder replaced the old
        // alarm.
        assertEquals(1, alarmTimes().size());
        assertEquals(day(2, 0, 15), (long) alarmTimes().get(0));

        Host.row(list, "Dentist").findViewById(R.id.tv_item_note_time).performLongClick();
        first.pause().stop();
        selectTime = Host.launch(SelectTime.class).get();
        selectTime.findViewById(R.id.tv_selecttime_remove).performClick();
        returnTo(first, selectTime);
        // After Remove, the stored alertTime is 0 and no alarm is left.
        assertEquals("0", Host.query("SELECT alertTime FROM note_t WHERE id=?", "" + id));
        assertTrue(alarmTimes().isEmpty());
    }

    @Test
    public void aFiredReminderShowsTheNoteUntilTapped() throws Exception {
        long alertTime = System.currentTimeMillis() + 60000L;
        saveNote("Take the cake out", alertTime);
        Host.openList();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(alertTime, alarm.getTriggerAtMs());

        // Sending the alarm's PendingIntent stands in for the alarm going off, and it should lead
        // to the Notice screen.
        alarm.operation.send();
        Host.settle();
        Notice notice = Host.launch(Notice.class).get();

        assertEquals("Take the cake out", ((TextView) notice.findViewById(R.id.tv_notice_name)).getText().toString());
        Note shown = new Note();
        shown.setAlertTime(alertTime);
        // The time line uses the same text as getAlertText for that alert time.
        assertEquals(shown.getAlertText(), ((TextView) notice.findViewById(R.id.tv_notice_name_time)).getText().toString());
        notice.findViewById(R.id.ly_notice).performClick();
        assertTrue(notice.isFinishing());
    }
}
