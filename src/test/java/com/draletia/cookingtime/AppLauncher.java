package com.draletia.cookingtime;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: launches MainActivity in Robolectric and prints what the main
 * screen shows, the recipes once they have arrived. Not a test: its name keeps it out of the test run (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // setup() runs create, start and resume, so the toolbar and drawer exist before they are
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle() + " / " + MainActivity.toolbar.getSubtitle());
        for (IDrawerItem item : activity.drawerResult.getDrawerItems()) {
            // Every drawer item is cast to PrimaryDrawerItem; an item of any other kind would
            // throw here.
            System.out.println("Drawer: " + activity.getString(((PrimaryDrawerItem) item).getNameRes()));
        }
        // Waits up to 30 seconds for the grid's adapter before printing.
        for (String name : AppScreen.names(AppScreen.loadedGrid(activity))) {
            System.out.println("Recipe: " + name);
        }
    }
}
