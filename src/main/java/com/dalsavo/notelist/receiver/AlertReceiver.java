/*
 * Turns a note alarm into a screen. The note whose id comes in the "004" extra is loaded and put
 * in the value map under "002", the key Edit also reads its note from, and then Notice is started.
 */
package com.dalsavo.notelist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsavo.notelist.cache.NoteCache;
import com.dalsavo.notelist.data.ResultCallback;
import com.dalsavo.notelist.data.theme.NoteDao;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.ui.Notice;

/**
 * Gets a note's alarm: loads the note named by the "004" id and shows it on the Notice screen.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra gives id -1.
        new NoteDao().loadNote(intent.getLongExtra("004", -1L), new ResultCallback<Note>() {
            @Override
            public void onResult(int status, Note note) {
                NoteCache.getValues().put("002", note);
                Intent notice = new Intent(context, Notice.class);
                // A receiver has no activity task, so starting an activity from its context needs
                // FLAG_ACTIVITY_NEW_TASK.
                notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notice);
            }
        });
    }
}
