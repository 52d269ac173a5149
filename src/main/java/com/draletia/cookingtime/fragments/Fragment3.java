/*
 * Shows a second photo album as a grid, with the same flow as the other numbered grid fragments
 * but its own static photo list and the number 3. When the list is still empty, onCreateView
 * passes the URL, the list and 3 to Parse.parseImages. Otherwise it fills the grid straight away
 * through update_list. Tapping a cell hands 3 and the position to PagerActivity, which looks up
 * this class's list by that number.
 */
package com.draletia.cookingtime.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.draletia.cookingtime.MainActivity;
import com.draletia.cookingtime.R;
import com.draletia.cookingtime.utils.AdapterPhoto;
import com.draletia.cookingtime.utils.Parse;
import com.draletia.cookingtime.utils.PhotoEnt;

import java.util.ArrayList;

public class Fragment3 extends Fragment {

    static Context ctx;
    static GridView grid;
    static ProgressBar progress;

    /**
     * Static, so the photos outlive each fragment instance and PagerActivity can read them
     * directly as Fragment3.photos.
     */
    static ArrayList<PhotoEnt> photos = new ArrayList<>();
    /**
     * Only the album_id parameter differs from the URLs in the sibling grid fragments.
     */
    String url = "https://api.vkontakte.ru/method/photos.get?owner_id=-41554252&album_id=170030164&rev=1&count=100";

    public Fragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        grid = (GridView) rootView.findViewById(R.id.gridview);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        ctx = getContext();
        MainActivity.toolbar.setSubtitle(R.string.info_fr3);
        // A non-empty list skips the request entirely. There is no check here that a request is
        // already pending for an empty list.
        if (photos != null && photos.size() > 0) {
            update_list();
        } else {
            Parse.parseImages(url, photos,3);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(ctx, PagerActivity.class);
                i.putExtra("fragment", 3);
                i.putExtra("title", getString(R.string.info_fr3));
                i.putExtra("index", position);
                startActivity(i);
            }
        });
        return rootView;
    }

    /**
     * Replaces the adapter each time rather than notifying the old one, so each call rebuilds the
     * grid from the whole list.
     */
    public static void update_list() {

        progress.setVisibility(View.GONE);
        grid.setAdapter(new AdapterPhoto(ctx, photos));
        MainActivity.show_baner(ctx);
    }
}
