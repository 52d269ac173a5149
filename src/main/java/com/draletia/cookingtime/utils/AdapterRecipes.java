/*
 * List adapter that shows each RecipeEnt as a row with its HTML-decoded name and the recipe's
 * first image, using the same item_photo row layout as the photo adapter. A new row is inflated
 * only when no recycled view is passed in, and its child views are cached in a ViewHolder tag.
 * getItem and getItemId return the position, not the recipe.
 */
package com.draletia.cookingtime.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draletia.cookingtime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterRecipes extends BaseAdapter {
    Context mContext;
    LayoutInflater mInf;
    ArrayList<RecipeEnt> obj_list;
    static int number;
    Display display;
    Dialog dialog;
    ViewHolder vh1;

    public AdapterRecipes(Context context, ArrayList<RecipeEnt> arr) {
        mContext = context;
        // Kept by reference, so recipes appended to the list later are read by getCount and
        // getView.
        obj_list = arr;
        mInf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return obj_list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        ViewHolder vh1;
        if (rowView != null) {
            vh1 = (ViewHolder) rowView.getTag();
        } else {
            rowView = mInf.inflate(R.layout.item_photo, parent, false);
            vh1 = new ViewHolder();
            vh1.item_name = (TextView) rowView.findViewById(R.id.item_name);
            vh1.item_icon = (ImageView) rowView.findViewById(R.id.item_image);
            rowView.setTag(vh1);
        }

        vh1.item_name.setText(Html.fromHtml(obj_list.get(position).getName()));
        // Only the first image URL is used; Parse.get_new_recipe adds recipes only when they have
        // at least one image, so get(0) finds an element for those.
        Picasso.with(mContext).load(obj_list.get(position).getImages().get(0)).placeholder(R.drawable.placeholder).into(vh1.item_icon);
        return rowView;
    }

    static class ViewHolder {
        public TextView item_name;
        public ImageView item_icon;
    }


}
