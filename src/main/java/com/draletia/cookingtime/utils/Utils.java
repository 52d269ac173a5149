/*
 * Static helpers for the navigation drawer built with the MaterialDrawer library.
 * createCommonDrawer builds the drawer around an AccountHeader made by getAccountHeader, hides the
 * soft keyboard whenever the drawer opens, and attaches the click listener from handlerOnClick.
 * Drawer item identifiers tie the two together: identifiers 1 to 6 swap the fragment in
 * frame_container, and 7, 70, 9 and 10 open the community page, the store rating page, an email
 * composer and a share sheet. Every click with an item also records its identifier in
 * MainActivity.position.
 */
package com.draletia.cookingtime.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.draletia.cookingtime.MainActivity;
import com.draletia.cookingtime.R;
import com.draletia.cookingtime.fragments.Fragment1;
import com.draletia.cookingtime.fragments.Fragment2;
import com.draletia.cookingtime.fragments.Fragment3;
import com.draletia.cookingtime.fragments.Fragment4;
import com.draletia.cookingtime.fragments.Fragment5;
import com.draletia.cookingtime.fragments.Fragment6;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Utils {

    public final static int ACCOUNTS_LOGOUT_ID = 110;

    /**
     * Hides the keyboard for whichever view has focus in the given activity.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // swallowed, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public static Drawer.OnDrawerItemClickListener handlerOnClick(Drawer.Result drawerResult, final ActionBarActivity activity) {
        // Built per drawer; the switch matches item identifiers, not list positions, so reordering
        // the items in createCommonDrawer keeps each action attached to its item.
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                //check if the drawerItem is set.

                if (drawerItem != null) {
                    // Stored before the switch, so it changes for every item, including items that
                    // start another app instead of changing the fragment.
                    MainActivity.position = drawerItem.getIdentifier();
                    switch (drawerItem.getIdentifier()) {
                        case 1:
                            // replace removes whatever fragment is in frame_container, and each
                            // click creates a new instance, even when that fragment is already
                            // shown.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment1()).commit();

                            break;
                        case 2:
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment2()).commit();
                            break;
                        case 3:
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment3()).commit();
                            break;
                        case 4:
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment4()).commit();
                            break;
                        case 5:
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment5()).commit();
                            break;
                        case 6:
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment6()).commit();
                            break;
                        case 7:
                            // Opens the community page in whichever app handles a VIEW intent for
                            // that web address.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/cooking_time"));
                            activity.startActivity(browserIntent);
                            break;
                        case 9:
                            // ACTION_SENDTO with a mailto URI limits the chooser to email apps;
                            // the subject is the app name and the body starts empty.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "support@mail.example", null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.app_name)));
                            break;
                        case 10:

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // Shares plain text made of a market link built from this app's
                            // package name, a newline and the community page address.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + activity.getApplicationContext().getPackageName() + "\n" + "https://vk.com/cooking_time");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.app_name)));
                            break;

                        case 70:
                            try {
                                // Started from the application context, which is not an activity,
                                // so FLAG_ACTIVITY_NEW_TASK is required; failures such as no app
                                // handling market links are ignored and the click does nothing.
                                Intent int_rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName()));
                                int_rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                activity.getApplicationContext().startActivity(int_rate);
                            } catch (Exception e) {
                            }

                            break;
                    }
                }
            }
        };
    }

    /**
     * The header shows only the background image; profile images are hidden and not clickable.
     * Passing savedInstanceState lets the library restore its state after the activity is
     * recreated.
     */
    public static AccountHeader.Result getAccountHeader(ActionBarActivity activity, Bundle savedInstanceState) {
        // Create the AccountHeader
        return new AccountHeader()
                .withActivity(activity).withHeaderBackground(R.drawable.header)
                .withProfileImagesClickable(false)
                .withProfileImagesVisible(false)
                .withSavedInstance(savedInstanceState)
                .build();
    }

    public static Drawer.Result createCommonDrawer(final ActionBarActivity activity, Toolbar toolbar, AccountHeader.Result headerResult) {

        // Items appear in this order. The rating item carries identifier 70 rather than 8, and
        // handlerOnClick's cases must use the same identifiers for an item to do anything.
        final Drawer.Result drawerResult = new Drawer()
                .withActivity(activity)
                .withHeader(R.layout.drawer_header)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.info_fr1).withIcon(R.drawable.small_icon_black).withIdentifier(1),
                        new PrimaryDrawerItem().withName(R.string.info_fr2).withIcon(R.drawable.salat).withIdentifier(2),
                        new PrimaryDrawerItem().withName(R.string.info_fr3).withIcon(R.drawable.pirog).withIdentifier(3),
                        new PrimaryDrawerItem().withName(R.string.info_fr4).withIcon(R.drawable.desert).withIdentifier(4),
                        new PrimaryDrawerItem().withName(R.string.info_fr5).withIcon(R.drawable.tort).withIdentifier(5),
                        new PrimaryDrawerItem().withName(R.string.info_fr6).withIcon(R.drawable.users_make).withIdentifier(6),
                        new PrimaryDrawerItem().withName(R.string.info_fr7).withIcon(R.drawable.vk).withIdentifier(7),
                        new PrimaryDrawerItem().withName(R.string.info_fr8).withIcon(R.drawable.rate).withIdentifier(70),
                        new PrimaryDrawerItem().withName(R.string.info_fr9).withIcon(R.drawable.note).withIdentifier(9),
                        new PrimaryDrawerItem().withName(R.string.info_fr10).withIcon(R.drawable.invite).withIdentifier(10)

                )

                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override

                    public void onDrawerOpened(View drawerView) {
                        // Closes the keyboard so it does not stay over the screen while the drawer
                        // is open.
                        hideSoftKeyboard(activity);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }
                })

                .build();
        // Attached after build, once drawerResult exists to be passed to handlerOnClick.
        drawerResult.setOnDrawerItemClickListener(handlerOnClick(drawerResult, activity));

        return drawerResult;
    }
}
