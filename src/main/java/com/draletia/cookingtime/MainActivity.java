package com.draletia.cookingtime;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.draletia.cookingtime.fragments.Fragment1;
import com.draletia.cookingtime.utils.Utils;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.InterstitialAdsManager;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;

/**
 * The launcher: toolbar, drawer and the fragment container; also holds the interstitial ads and
 * the rotation lock that the requests use.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Static so fragments can set the subtitle; it always refers to the toolbar of the most
     * recently created activity.
     */
    public static Toolbar toolbar;
    /**
     * Identifier of the drawer item chosen last; kept across recreation (rotation).
     */
    public static int position = 1;
    static Activity activity;
    static InterstitialAdsManager interstitialAdsManager;
    Drawer.Result drawerResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // lock_rotation and unLock_rotation act on whichever MainActivity instance was created
        // last.
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AccountHeader.Result headerResult = Utils.getAccountHeader(this, savedInstanceState);
        drawerResult = Utils.createCommonDrawer(this, toolbar, headerResult);
        if (savedInstanceState == null) {
            // A fresh start resets the choice to the first drawer item; after rotation, position
            // keeps its static value.
            position = 1;
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment1()).commit();
        } else {
            // The fragment itself is restored by the fragment manager; the drawer only marks it.
            drawerResult.setSelectionByIdentifier(position, false);
        }

        // A new manager is built on every creation, so a rotation adds and initializes all three
        // providers again.
        interstitialAdsManager = new InterstitialAdsManager(this);
        interstitialAdsManager.addProvider("MoPub", "image", getString(R.string.mopub_interstitial_ad_unit_id));
        interstitialAdsManager.addProvider("Chartboost", "image", getString(R.string.chartboost_app_id), getString(R.string.chartboost_app_signature));
        interstitialAdsManager.addProvider("UnityAds", "video", getString(R.string.unity_ads_game_id));
        // Starts only the first installed provider; the others are started one at a time from the
        // providers themselves.
        interstitialAdsManager.startInitializationNextProvider();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialAdsManager.updateProviders(ProviderUpdateAction.RESUME);
    }

    @Override
    protected void onDestroy() {
        // Providers get DESTROY while the activity is still intact, before super tears it down.
        interstitialAdsManager.updateProviders(ProviderUpdateAction.DESTROY);
        super.onDestroy();
    }

    /**
     * Keeps the current orientation while a request runs, so the activity is not recreated under
     * it.
     */
    public static void lock_rotation() {
        // Any orientation other than landscape, such as undefined, locks to portrait.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void unLock_rotation() {
        // Hands the orientation back to the system and sensor.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Shows an interstitial when one is ready; does nothing when none is.
     */
    public static void show_baner(Context context) {
        // Null until the first onCreate has run.
        if (interstitialAdsManager != null) {
            interstitialAdsManager.showInterstitial();
        }
    }
}
