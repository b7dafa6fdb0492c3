package com.dalsavo.notelist;

import android.support.v7.widget.RecyclerView;

import com.dalsavo.notelist.ui.First;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does from the launcher and prints the notes that the list shows.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        First first = Host.openList().get();
        System.out.println("Notelist shows:");
        for (String row : Host.rows((RecyclerView) first.findViewById(R.id.rcv_first))) {
            System.out.println("  " + row);
        }
    }
}
