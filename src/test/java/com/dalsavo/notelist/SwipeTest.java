/*
 * Exercises the swipe menu on list rows by sending touch events to the RecyclerView. Each test
 * opens a fresh list and acts on the row whose text is the longpresstoedit string. The menu width
 * is two op buttons plus one item height. A full drag right opens a menu that completes a note,
 * and a full drag left opens one that deletes it. The outcome is read from the note's status
 * column in note_t, where 1 is completed, 0 is open and 2 is deleted.
 */
package com.dalsavo.notelist;

import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsavo.notelist.ui.First;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {
    private ActivityController<First> controller;
    private First first;
    private RecyclerView list;
    private String tip;

    @Before
    public void openList() throws Exception {
        controller = Host.openList();
        first = controller.get();
        list = (RecyclerView) first.findViewById(R.id.rcv_first);
        tip = first.getString(R.string.longpresstoedit);
    }

    /**
     * Each event's down time and event time are both now, and the event is recycled once it has
     * been dispatched.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the row by dx, in steps as a finger does, and lets go. */
    private View drag(String text, int dx) throws InterruptedException {
        View row = Host.row(list, text);
        // Starts at the list's horizontal centre and the row's vertical centre. Ten moves of dx/10
        // follow, so a dx of 300 passes 30, 60 and so on up to 300.
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * step / 10f, y);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y);
        Host.pass(300);
        return row;
    }

    /** Taps the row at x, measured from the list's left edge. */
    private void tap(View row, float x) throws InterruptedException {
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        Host.pass(600);
    }

    private String status() {
        return Host.query("SELECT status FROM note_t WHERE text=?", tip);
    }

    private boolean struckThrough() {
        TextView text = (TextView) Host.row(list, tip).findViewById(R.id.tv_item_note);
        return (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void swipeRightAndTapCompletesThenUndoesCompletion() throws Exception {
        // A drag by the full menu width leaves the row scrolled to minus that width, which shows
        // the menu on the left. A tap at menuWidth - 10 lands inside that menu, near its right
        // edge.
        int menuWidth = first.getResources().getDimensionPixelSize(R.dimen.dp_op_height) * 2
                + first.getResources().getDimensionPixelSize(R.dimen.dp_item_height);

        View row = drag(tip, menuWidth);
        assertEquals(-menuWidth, row.getScrollX());
        tap(row, menuWidth - 10);
        assertEquals("1", status());
        assertTrue(struckThrough());

        // The same swipe and tap on a completed note sets it back to open and removes the
        // strike-through.
        tap(drag(tip, menuWidth), menuWidth - 10);
        assertEquals("0", status());
        assertFalse(struckThrough());
    }

    @Test
    public void swipeLeftAndTapDeletesAndUndoBringsItBack() throws Exception {
        int menuWidth = first.getResources().getDimensionPixelSize(R.dimen.dp_op_height) * 2
                + first.getResources().getDimensionPixelSize(R.dimen.dp_item_height);
        View row = drag(tip, -menuWidth);
        // The tap at list width minus menuWidth plus 10 lands just inside the left edge of the
        // right-hand menu.
        tap(row, list.getWidth() - menuWidth + 10);

        assertEquals("2", status());
        assertFalse(Host.rows(list).contains(tip));

        // The snackbar's action undoes the delete, so the status returns to 0 and the row shows
        // again.
        first.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.pass(600);
        assertEquals("0", status());
        assertTrue(Host.rows(list).contains(tip));
        // A pause and resume makes the list reload, and the restored row must still be there
        // afterwards.
        controller.pause().resume();
        Host.pass(100);
        assertTrue(Host.rows(list).contains(tip));
    }

    @Test
    public void aShortDragLeavesTheMenuShut() throws Exception {
        // Dragging by only one op height, less than the menu width, lets the row spring back to
        // scroll 0.
        View row = drag(tip, first.getResources().getDimensionPixelSize(R.dimen.dp_op_height));
        assertEquals(0, row.getScrollX());
    }
}
