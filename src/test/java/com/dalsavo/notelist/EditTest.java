/*
 * Drives the Edit screen end to end under Robolectric. A long-press on a list row starts Edit, the
 * typed text is saved on back, and the list and the note_t table are checked once the root list
 * resumes.
 */
package com.dalsavo.notelist;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalsavo.notelist.ui.Edit;
import com.dalsavo.notelist.ui.First;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /** Long-presses the note, types the text on the Edit screen and goes back to the list. */
    private static void edit(ActivityController<First> first, String note, String text) throws Exception {
        RecyclerView list = (RecyclerView) first.get().findViewById(R.id.rcv_first);
        Host.row(list, note).findViewById(R.id.tv_item_note).performLongClick();
        // Pauses and stops the list as Android would while Edit covers it, so its later restart
        // follows a real return.
        first.pause().stop();
        Edit edit = Host.launch(Edit.class).get();
        assertEquals(note, ((EditText) edit.findViewById(R.id.ed_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_edit)).setText(text);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        first.restart().start().resume();
        // Lets the save's database work finish and reach the main thread before the checks run.
        Host.settle();
    }

    @Test
    public void editedTextIsSavedAndShownWhileBlankTextKeepsTheOld() throws Exception {
        ActivityController<First> first = Host.openList();
        RecyclerView list = (RecyclerView) first.get().findViewById(R.id.rcv_first);
        String tip = first.get().getString(R.string.longpresstoedit);
        // The tip's row id, kept to check that the edit changed that same row.
        String id = Host.query("SELECT id FROM note_t WHERE text=?", tip);

        edit(first, tip, "Call the bank");
        assertTrue(Host.rows(list).contains("Call the bank"));
        assertEquals("Call the bank", Host.query("SELECT text FROM note_t WHERE id=?", id));

        // Spaces trim to empty, so the earlier text must survive both on screen and in the table.
        edit(first, "Call the bank", "  ");
        assertTrue(Host.rows(list).contains("Call the bank"));
        assertEquals("Call the bank", Host.query("SELECT text FROM note_t WHERE id=?", id));
    }
}
