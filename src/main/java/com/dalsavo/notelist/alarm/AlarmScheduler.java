/*
 * Schedules and cancels one wake-up alarm per note, each broadcasting to AlertReceiver with the
 * note id as an extra. initialize must run before the static scheduleAlert or cancelAlert, which
 * forward to the shared instance. Scheduling and cancelling build the same action, target and
 * request code, so a cancel matches the PendingIntent that scheduling made.
 */
package com.dalsavo.notelist.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.receiver.AlertReceiver;

/**
 * 设置和取消便签提醒的闹钟
 */
public class AlarmScheduler {

    private static AlarmScheduler instance;
    private Context context;
    private AlarmManager alarmManager;

    private AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void initialize(Context context) {
        instance = new AlarmScheduler(context);
    }

    public static void scheduleAlert(Note note) {
        instance.setAlert(note);
    }

    public static void cancelAlert(Note note) {
        instance.cancelAlarm(note);
    }


    private void setAlert(Note note) {
        Intent intent = new Intent(context, AlertReceiver.class);
        intent.setAction("com.dalsavo.notelist.receiver.AlertReceiver");
        intent.putExtra("004", note.getId());

        // The request code is the note id, so scheduling the same note again replaces its earlier
        // PendingIntent through FLAG_CANCEL_CURRENT instead of adding a second alarm.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, (int) note.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Wall-clock alarm that wakes the device and may fire up to 30000 ms after the alert time.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, note.getAlertTime(), 30000, pendingIntent);
    }

    /**
     * 取消指定便签的提醒闹钟
     *
     * @param note 要取消提醒的便签
     */
    public void cancelAlarm(Note note) {
        Intent intent = new Intent(context, AlertReceiver.class);
        intent.setAction("com.dalsavo.notelist.receiver.AlertReceiver");
        intent.putExtra("004", note.getId());

        // FLAG_NO_CREATE returns null when no matching alarm was scheduled, and then there is
        // nothing to cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) note.getId(), intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
