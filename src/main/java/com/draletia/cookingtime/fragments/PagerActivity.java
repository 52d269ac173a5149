/*
 * Shows the photos of one grid fragment as full-screen pages and keeps a separate ImageView loaded
 * with the current photo. The save and share buttons both read that ImageView's bitmap. The
 * launching intent supplies the fragment number, which getImages turns into that fragment's static
 * list, plus the start index. Each page change updates the shared position field, the caption, the
 * counter text and the ImageView. It also calls MainActivity.show_baner. The web button opens the
 * current photo's URL.
 */
package com.draletia.cookingtime.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draletia.cookingtime.MainActivity;
import com.draletia.cookingtime.R;
import com.draletia.cookingtime.utils.AdapterPager;
import com.draletia.cookingtime.utils.PhotoEnt;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PagerActivity extends Activity {
    Context ctx;
    TextView title, name;
    FloatingActionButton save, share, web;
    ViewPager pager;
    ImageView img;
    /**
     * The index of the current page. It is set from the intent and then by onPageSelected, and the
     * web button reads it.
     */
    int position = 0;

    ArrayList<PhotoEnt> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is laid out full screen
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pager_activity);
        ctx = this;
        img = (ImageView) findViewById(R.id.imageView);
        pager = (ViewPager) findViewById(R.id.pager);
        title = (TextView) findViewById(R.id.pager_title);
        name = (TextView) findViewById(R.id.pager_name);
        name.setText(getString(R.string.app_name));
        save = (FloatingActionButton) findViewById(R.id.fab_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_local_image();
            }
        });
        share = (FloatingActionButton) findViewById(R.id.fab_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URI, meaning there is no bitmap yet or the write failed, makes the tap do
                // nothing.
                Uri bmpUri = getLocalBitmapUri(img);
                if (bmpUri != null) {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.draletia.cookingtime");
                    shareIntent.setType("image/*");
                    // Launch sharing dialog for image
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                }
            }
        });
        web = (FloatingActionButton) findViewById(R.id.fab_web);
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, such as an empty list, a bad index or no app that can open the URL,
                // ends in a short error toast.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(position).getUrl()));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(PagerActivity.this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // getImages may hide the web button, so web has to be assigned above before this
                // call.
                images = getImages(bundle.getInt("fragment"));
                position = bundle.getInt("index");
                // Picasso loads into the hidden img, not the pager. Until that load finishes, img
                // has no BitmapDrawable, so save shows an error and share does nothing.
                Picasso.with(ctx).load(images.get(position).getImage()).into(img);
                name.setText(Html.fromHtml(images.get(position).getName()));
            } catch (Exception e) {
            }
        }
        // With no extras or an unknown fragment number, images is empty and position is 0, so the
        // counter reads "1 / 0".
        pager.setAdapter(new AdapterPager(this, images));
        pager.setCurrentItem(position);
        title.setText((position + 1) + " / " + images.size());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Updates the field rather than a local variable so the web button opens the page
                // now showing. The img reload keeps save and share in step with the pager.
                position = pos;
                name.setText(Html.fromHtml(images.get(position).getName()));
                title.setText((position + 1) + " / " + images.size());
                Picasso.with(ctx).load(images.get(position).getImage()).into(img);
                MainActivity.show_baner(ctx);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns the fragment's own static list, not a copy, so the pager indexes the same list the
     * grid used. Any number other than 2 to 6 returns a new empty list.
     */
    private ArrayList<PhotoEnt> getImages(int i) {
        if (i == 6) web.setVisibility(View.GONE);
        ArrayList<PhotoEnt> array = new ArrayList<PhotoEnt>();
        switch (i) {
            case 2:
                array = Fragment2.photos;
                break;
            case 3:
                array = Fragment3.photos;
                break;
            case 4:
                array = Fragment4.photos;
                break;
            case 5:
                array = Fragment5.photos;
                break;
            case 6:
                array = Fragment6.photos;
                break;
        }
        return array;
    }

    static DownloadManager dm;
    private static long enqueue;

    /**
     * Writes a new PNG file named with the current milliseconds on every call. It returns null for
     * a drawable that is not a bitmap, and also on an IOException.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void save_local_image() {

        // Before the photo has arrived the view holds no bitmap: an error toast, and nothing is saved.
        if (!(img.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(ctx, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap mBitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();

        // The target is a folder named after the app at the root of external storage, and files
        // are named by the current milliseconds with a .jpg ending.
        String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
        File sddir = new File(path);
        // mkdirs returns false when the folder already exists, so exists() lets saving go ahead in
        // that case.
        if (sddir.mkdirs() || sddir.exists()) {
            try {
                FileOutputStream str = new FileOutputStream(path + System.currentTimeMillis() + ".jpg");
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, str);
                str.flush();
                str.close();
                Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(ctx, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ctx, "Folder error", Toast.LENGTH_SHORT).show();
        }
    }
}
