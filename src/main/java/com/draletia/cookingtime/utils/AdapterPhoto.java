/*
 * List adapter that shows each PhotoEnt as a row with its HTML-decoded name and an image that
 * Picasso loads from the entity's image URL. Rows are recycled: a row is inflated only when no
 * view is passed in, and its child views are cached in a ViewHolder stored as the row's tag.
 * getItem and getItemId both return the position, not the entity.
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

public class AdapterPhoto extends BaseAdapter {
    Context mContext;
    LayoutInflater mInf;
    ArrayList<PhotoEnt> obj_list;
    static int number;
    Display display;
    Dialog dialog;
    ViewHolder vh1;

    public AdapterPhoto(Context context, ArrayList<PhotoEnt> arr) {
        mContext = context;
        // The list is kept by reference, so getCount and getView always read its current contents.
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
        // A recycled row already carries its ViewHolder as its tag, so no lookup by id is needed.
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
        // The placeholder shows until the download finishes; Picasso also drops any earlier
        // pending load for a reused ImageView.
        Picasso.with(mContext).load(obj_list.get(position).getImage()).placeholder(R.drawable.placeholder).into(vh1.item_icon);
        return rowView;
    }

    static class ViewHolder {
        public TextView item_name;
        public ImageView item_icon;
    }


}
