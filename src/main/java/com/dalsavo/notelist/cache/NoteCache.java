/*
 * Holds the in-memory note list and a shared key-value map, both created lazily or replaced
 * wholesale.
 */
package com.dalsavo.notelist.cache;

import com.dalsavo.notelist.alarm.AlarmScheduler;
import com.dalsavo.notelist.entity.Note;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteCache {
    private static HashMap<String, Object> values;
    private static ArrayList<Note> notes;

    public static HashMap<String, Object> getValues() {
        if (values == null) {
            values = new HashMap<>();
        }
        return values;
    }

    public static ArrayList<Note> getNotes() {
        if (notes == null) {
            notes = new ArrayList<>();
        }
        return notes;
    }

    public static void setNotes(ArrayList<Note> notes) {
        NoteCache.notes = notes;
    }

    /**
     * Inserts before the first note that compares greater than or equal, so the list stays ordered
     * and a new note goes ahead of equal ones: with A<B<C, adding B' equal to B gives A,B',B,C. An
     * empty list just appends. The list must already exist through getNotes or setNotes. An alert
     * time in the future also schedules the alarm.
     */
    public static void addNote(Note note) {
        int i=0;
        for (; i < notes.size(); i++) {
            if (notes.get(i).compareTo(note) >= 0) {
                notes.add(i, note);
                break;
            }
        }
        if(i==notes.size()){
            notes.add(note);
        }
        if (note.getAlertTime() > System.currentTimeMillis()) {
            AlarmScheduler.scheduleAlert(note);
        }
    }
}
