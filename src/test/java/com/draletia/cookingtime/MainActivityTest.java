/*
 * Robolectric tests of the main screen, read through the static toolbar, position and interstitial
 * manager that MainActivity exposes, plus its drawer. Each test starts a fresh activity and waits
 * for its recipe grid before checking anything. Then it checks the toolbar text and drawer
 * entries, the drawer taps that swap the fragment or start outside intents, and how show_baner
 * goes through the interstitials that are ready. Ad callbacks are posted to the main looper, so
 * the looper is run before callback results are read.
 */
package com.draletia.cookingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.draletia.cookingtime.fragments.Fragment1;
import com.draletia.cookingtime.fragments.Fragment3;
import com.galnelix.interstitialads.InterstitialAdsManager;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // An earlier test's activity was never destroyed, so its Chartboost session is ended here.
        Chartboost.onDestroy(null);
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the grid's adapter is set, so every test starts after the first list has
        // arrived rather than racing the background request.
        AppScreen.loadedGrid(activity);
    }

    @Test
    public void startShowsToolbarWithAppNameAndTenDrawerItems() {
        List<String> names = new ArrayList<>();
        // Each entry is cast to PrimaryDrawerItem; any other item type would fail the test with a
        // ClassCastException.
        for (Object item : activity.drawerResult.getDrawerItems()) {
            names.add(activity.getString(((PrimaryDrawerItem) item).getNameRes()));
        }

        assertEquals(activity.getString(R.string.app_name), MainActivity.toolbar.getTitle().toString());
        assertEquals(activity.getString(R.string.info_fr1), MainActivity.toolbar.getSubtitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment1);
        // The expected list follows drawer order: ten entries, five content sections followed by
        // five actions.
        assertEquals(Arrays.asList("Рецепты", "Салаты", "Пироги", "Десерты", "Торты", "Блюда читателей",
                "Мы ВКонтакте", "Оценить", "Написать нам", "Пригласить друзей"), names);
    }

    @Test
    public void drawerItemsReplaceTheFragmentOrStartTheirLinks() {
        // Identifier 3 is a drawer identifier, not a list position; clickDrawerItem converts it by
        // adding the header count.
        AppScreen.clickDrawerItem(activity, 3);
        // The new fragment fetches its own list, so the grid is awaited again before the fragment
        // type is checked.
        AppScreen.loadedGrid(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment3);
        assertEquals(activity.getString(R.string.info_fr3), MainActivity.toolbar.getSubtitle().toString());
        assertEquals(3, MainActivity.position);

        AppScreen.clickDrawerItem(activity, 7);
        // Identifier 7 is started from the activity, so its intent is read from the activity's
        // shadow.
        Intent community = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://vk.com/cooking_time", community.getDataString());

        AppScreen.clickDrawerItem(activity, 70);
        // This intent is looked up on the application's shadow rather than the activity's, since
        // that is where this drawer action is recorded.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.draletia.cookingtime", rate.getDataString());

        AppScreen.clickDrawerItem(activity, 9);
        // The mail and invite actions each start a chooser, and EXTRA_INTENT unwraps the intent
        // inside it; getSchemeSpecificPart drops the scheme and keeps the address.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());

        AppScreen.clickDrawerItem(activity, 10);
        Intent invite = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        // The shared text has to begin with the store link followed by a newline, with any further
        // text after it.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith("market://details?id=com.draletia.cookingtime\n"));
    }

    @Test
    public void showBanerShowsAReadyInterstitialAndNothingWhenNoneIsReady() {
        final List<String> shown = new ArrayList<>();
        // Only closings are recorded, as "type name", so the list shows which ad each call
        // displayed.
        MainActivity.interstitialAdsManager.setListener(new InterstitialAdsManager.InterstitialListener() {
            public void onFirstInterstitialLoad(String adType, String name) {}
            public void onInterstitialStarted(String adType, String name) {}
            public void onInterstitialClicked(String adType, String name) {}
            public void onInterstitialClosed(String adType, String name) { shown.add(adType + " " + name); }
        });

        // Four calls against three expected closings: each ready ad is shown once, in the order
        // MoPub, Chartboost, UnityAds, and the fourth call shows nothing.
        for (int i = 0; i < 4; i++) {
            MainActivity.show_baner(activity);
        }
        // The ad callbacks are posted to the main looper, so the list is empty until it runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("image MoPub", "image Chartboost", "video UnityAds"), shown);
    }
}
