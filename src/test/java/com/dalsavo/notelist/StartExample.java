package com.dalsavo.notelist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalsavo.notelist.service.AlertService;
import com.dalsavo.notelist.ui.First;
import com.dalsavo.notelist.ui.S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does from the launcher and prints the notes that the list shows.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(S.class, launcher).setup();
        Host.pass(1200);
        First first = Host.launch(First.class).get();
        Host.runService(AlertService.class);
        System.out.println("Notelist shows:");
        for (String row : Host.rows((RecyclerView) first.findViewById(R.id.rcv_first))) {
            System.out.println("  " + row);
        }
    }
}
