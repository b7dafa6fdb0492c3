/*
 * Rebuilds the in-memory note state: one load of every note fills NoteCache and sets the pending
 * alarms again. A broadcast whose action is ListChangeReceiver's class name is then sent, and the
 * service stops itself.
 */
package com.dalsavo.notelist.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.entity.Note;

import java.util.ArrayList;

/**
 * Loads every note into NoteCache, sets the alarms still ahead, tells the lists to refresh and
 * stops.
 */
public class AlertService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, AlertService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new NoteDao().loadAllNotes(new ResultCallback<ArrayList<Note>>() {
            @Override
            public void onResult(int status, ArrayList<Note> notes) {
                NoteCache.setNotes(notes);
                for (Note note : notes) {
                    // Only notes with STATUS_NORMAL whose alert time is still ahead get an alarm;
                    // past alerts and notes of any other status are skipped.
                    if (note.getStatus() == Note.STATUS_NORMAL && note.getAlertTime() > System.currentTimeMillis()) {
                        AlarmScheduler.scheduleAlert(note);
                    }
                }
                sendBroadcast(new Intent("com.dalsavo.notelist.receiver.ListChangeReceiver"));
                // Stopping inside the callback keeps the service running until the load has
                // finished.
                stopSelf();
            }
        });
        // If the process is killed before the load ends, Android does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
