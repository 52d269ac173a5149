/*
 * Backs a ViewPager with a list of photos: a page is built when the pager asks for its position
 * and dropped when it is destroyed, and the image loads through Picasso from the photo's address.
 */
package com.draletia.cookingtime.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draletia.cookingtime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per photo, each an image view that Picasso fills.
 */
public class AdapterPager extends PagerAdapter {
    Context mContext;
    ArrayList<PhotoEnt> obj_list;

    public AdapterPager(Context context, ArrayList<PhotoEnt> arr) {
        mContext = context;
        obj_list = arr;
    }

    @Override
    public int getCount() {
        return obj_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the image view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        Picasso.with(mContext).load(obj_list.get(position).getImage()).placeholder(R.drawable.placeholder).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key here is the view that instantiateItem added.
        container.removeView((View) object);
    }
}
