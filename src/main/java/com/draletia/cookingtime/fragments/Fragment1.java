/*
 * Builds the recipes grid, shows the static list at once when it already holds recipes and
 * otherwise starts a fetch through Parse, leaving the progress bar up until update_list runs.
 * Every onCreateView overwrites the static context and views, so update_list always draws into the
 * newest grid. Tapping a cell opens RecipeActivity with the tapped position.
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
import com.draletia.cookingtime.utils.AdapterRecipes;
import com.draletia.cookingtime.utils.Parse;
import com.draletia.cookingtime.utils.RecipeEnt;

import java.util.ArrayList;

/**
 * Recipes grid, the first screen; the list and views are static so the parser can call
 * update_list once loading ends.
 */
public class Fragment1 extends Fragment {
    /**
     * Static and rebound on each onCreateView; update_list needs onCreateView to have run first,
     * or these are still null.
     */
    static Context ctx;
    static GridView grid;
    static ProgressBar progress;

    /**
     * Kept across fragment instances, so the wall is fetched only while the list is still empty.
     */
    public static ArrayList<RecipeEnt> recipes = new ArrayList<>();

    public Fragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        grid = (GridView) rootView.findViewById(R.id.gridview);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        ctx = getContext();
        MainActivity.toolbar.setSubtitle(R.string.info_fr1);
        // After a rotation or a return to this screen the list is reused, so no second fetch
        // starts.
        if (recipes.size() > 0) {
            update_list();
        } else {
            Parse.get_new_recipe();
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(ctx, RecipeActivity.class);
                i.putExtra("index", position);
                startActivity(i);
            }
        });
        return rootView;
    }

    public static void update_list() {
        progress.setVisibility(View.GONE);
        // A new adapter over the whole list replaces the old one, then an interstitial is offered
        // if one is ready.
        grid.setAdapter(new AdapterRecipes(ctx, recipes));
        MainActivity.show_baner(ctx);
    }
}
