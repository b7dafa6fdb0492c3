/*
 * Checks that picking a theme takes effect only while the month product is owned. IabHelper keeps
 * owned products in a static set, so the @After method clears the mark to keep it from leaking
 * into other tests. pickFifthTheme goes from the list's background-colour row to the Theme screen,
 * taps the theme at position 5 and comes back. The tests then compare the saved preference "001"
 * and the list's background colour.
 */
package com.dalsavo.notelist;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsavo.notelist.googleplayutil.IabHelper;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.ui.First;
import com.dalsavo.notelist.ui.Theme;
import com.dalsavo.notelist.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @After
    public void notOwned() {
        IabHelper.setOwnedForTest("notelist.month", false);
    }

    /** Taps the list's last row, "background colour", then the fifth theme, and goes back. */
    private static void pickFifthTheme(ActivityController<First> first) throws Exception {
        RecyclerView list = (RecyclerView) first.get().findViewById(R.id.rcv_first);
        Host.row(list, first.get().getString(R.string.backgroundcolor)).findViewById(R.id.tv_item_note).performClick();
        first.pause().stop();
        Theme theme = Host.launch(Theme.class).get();
        RecyclerView themes = (RecyclerView) theme.findViewById(R.id.rcv);
        // The Theme screen lists 44 entries.
        assertEquals(44, themes.getAdapter().getItemCount());
        View fifth = themes.findViewHolderForAdapterPosition(5).itemView;
        fifth.findViewById(R.id.ly_item_theme_con).performClick();
        Host.pass(300);
        // Backing out of Theme and restarting First makes the list apply whatever theme is now
        // selected.
        theme.onBackPressed();
        first.restart().start().resume();
        Host.settle();
    }

    private static int background(First first) {
        // Assumes the container's background is a ColorDrawable, and fails with a
        // ClassCastException otherwise.
        return ((ColorDrawable) first.containerView.getBackground()).getColor();
    }

    @Test
    public void unpaidTheTapChangesNothing() throws Exception {
        ActivityController<First> first = Host.openList();
        pickFifthTheme(first);

        assertEquals(0, ThemeManager.getSelectedTheme());
        // While unpaid, the tap stores nothing under "001", so the default -1 comes back, and the
        // background stays at theme 0's colour.
        assertEquals(-1, PreferenceHelper.getInt(first.get(), "001", -1));
        assertEquals(ThemeManager.getBackgroundColorById(0), background(first.get()));
    }

    @Test
    public void withTheMonthOwnedTheTapChangesAndSavesTheTheme() throws Exception {
        IabHelper.setOwnedForTest("notelist.month", true);
        ActivityController<First> first = Host.openList();
        pickFifthTheme(first);

        // While owned, the tap saves 5 under "001" and the background takes theme 5's colour.
        assertEquals(5, PreferenceHelper.getInt(first.get(), "001", -1));
        assertEquals(ThemeManager.getBackgroundColorById(5), background(first.get()));
        // Themes 5 and 0 have different colours, so the background check can tell them apart.
        assertTrue(ThemeManager.getBackgroundColorById(5) != ThemeManager.getBackgroundColorById(0));
    }
}
