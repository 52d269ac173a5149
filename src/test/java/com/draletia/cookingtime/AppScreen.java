package com.draletia.cookingtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests do on the app's screens. The app's requests and Picasso answer on their own
 * threads and post to the main looper, so the looper runs until what a test waits for is there.
 */
final class AppScreen {
    static void until(BooleanSupplier condition) {
        // A 30-second budget; past it the wait fails with an AssertionError instead of hanging the
        // run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the paused main looper's clock 50 ms and runs what is due; the sleep
            // below gives the request threads real time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The grid of the fragment on screen, once its list has arrived. */
    static GridView loadedGrid(Activity activity) {
        // The grid is looked up again on every check and on return, as replacing the fragment
        // brings a new view.
        until(() -> ((GridView) activity.findViewById(R.id.gridview)).getAdapter() != null);
        return (GridView) activity.findViewById(R.id.gridview);
    }

    /** Taps a drawer item, as the drawer never opens under Robolectric. */
    static void clickDrawerItem(MainActivity activity, int identifier) {
        ListView list = activity.drawerResult.getListView();
        // Drawer positions count from the first item, so the list's header rows are added to reach
        // the row to click.
        int index = activity.drawerResult.getPositionFromIdentifier(identifier) + list.getHeaderViewsCount();
        list.performItemClick(null, index, list.getItemIdAtPosition(index));
        // Runs what the click posted, such as the fragment replacement, before the caller looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names that the grid's items show. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh item view for each position.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }
}
