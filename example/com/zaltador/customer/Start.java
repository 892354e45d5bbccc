/*
 * Runs itself as a JUnit program: main hands this class to JUnitCore, which runs home under the
 * Robolectric runner, prints each failure's stack trace to stderr and exits with 0 on success or 1
 * otherwise. home starts the backend before it builds the activity, so the backend is already
 * running while the home screen sets up. It then prints the title, each grid label and the three
 * button labels.
 */
package com.zaltador.customer;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start: does the host's part, launching the app's MainActivity under Robolectric with the
 * backend replacement running, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void home() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        GridView grid = activity.findViewById(R.id.grid);
        // getView with a null convertView inflates a fresh cell for each position, so each label
        // is read from its own view.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
            System.out.println("  [" + label.getText() + "]");
        }
        for (int id : new int[]{R.id.btnCart, R.id.btnOrders, R.id.btnPayments}) {
            System.out.println("  (" + ((Button) activity.findViewById(id)).getText() + ")");
        }
    }
}
