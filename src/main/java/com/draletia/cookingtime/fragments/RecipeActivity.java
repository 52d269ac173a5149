/*
 * Displays one recipe from the shared Fragment1.recipes list, picked by the "index" int extra, and
 * rotates through its image URLs with Picasso on a java.util.Timer. onCreate wires the share and
 * save buttons, fills in the name and recipe text, and loads the first image. It then schedules
 * the timer, whose ticks move to the UI thread, advance cur_img and sometimes show a banner
 * through the static ctx. Both buttons read the bitmap currently in the ImageView, so they act on
 * whichever image the slideshow has reached. cur_img survives recreation through the saved
 * instance state, and onDestroy cancels the timer.
 */
package com.draletia.cookingtime.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draletia.cookingtime.MainActivity;
import com.draletia.cookingtime.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one recipe from Fragment1.recipes, chosen by the "index" extra, and cycles its images
 * every IMAGE_CHANGE_PERIOD ms.
 */
public class RecipeActivity extends AppCompatActivity {
    /**
     * Static reference set to the current activity in onCreate; the timer tick passes it to
     * MainActivity.show_baner.
     */
    public static Context ctx;
    /**
     * Used both as the delay before the first tick and as the period between ticks, in
     * milliseconds.
     */
    private static int IMAGE_CHANGE_PERIOD = 10000;
    TextView name, recipe;
    ImageView image;
    FloatingActionButton share, save;

    /**
     * Index into Fragment1.recipes taken from the "index" extra; the share handler reads it again
     * at click time, so it must still point at the same recipe.
     */
    int position = 0;
    /**
     * Running count of images shown; the slideshow takes it modulo images.size(), so the counter
     * itself never wraps back to zero.
     */
    int cur_img = 0;
    ArrayList<String> images = new ArrayList<String>();
    /**
     * One Timer per activity instance, started at the end of onCreate and cancelled in onDestroy.
     */
    Timer t = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);
        name = (TextView) findViewById(R.id.recipe_name);
        recipe = (TextView) findViewById(R.id.recipe);
        image = (ImageView) findViewById(R.id.image_recipe);
        ctx = this;
        share = (FloatingActionButton) findViewById(R.id.recipe_share);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current bitmap to a PNG first; a null result, from a non-bitmap
                // drawable or a failed write, makes the click do nothing.
                Uri bmpUri = getLocalBitmapUri(image);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // The text is the app's store page address, a blank line, then the recipe with
                    // its HTML markup converted by Html.fromHtml.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.draletia.cookingtime" + "\n\n" + Html.fromHtml(Fragment1.recipes.get(position).getRecipe()));
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                }
            }
        });
        save = (FloatingActionButton) findViewById(R.id.recipe_save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap mBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

                // Folder under external storage named after the app; mkdirs returns false when the
                // folder already exists, so the check below also accepts an existing folder.
                String dirname = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
                File sddir = new File(dirname);
                //если папки не существует, то
                if (!(sddir.mkdirs() || sddir.exists())) {
                    //в случае ошибки создания папки выводим сообщение
                    Toast.makeText(RecipeActivity.this, "Folder error", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The current time in milliseconds as the file name keeps successive saves
                        // from overwriting each other; the image is written as JPEG at quality 95.
                        FileOutputStream fos = new FileOutputStream(dirname + System.currentTimeMillis() + ".jpg");
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.flush();
                        fos.close();
                        Toast.makeText(RecipeActivity.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(RecipeActivity.this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        // Without extras nothing is loaded and images stays empty, so each timer tick throws on
        // the modulo by zero and its catch swallows the error.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Any failure here, such as an index outside the list or an empty image list, shows an
            // error message and closes the activity.
            try {
                position = b.getInt("index");
                images = Fragment1.recipes.get(position).getImages();
                name.setText(Fragment1.recipes.get(position).getName());
                recipe.setText(Html.fromHtml(Fragment1.recipes.get(position).getRecipe()));
                // With a non-empty list cur_img is still 0 here, so this loads the first image;
                // after the increment the first timer tick shows index 1.
                Picasso.with(this).load(images.get(cur_img / images.size())).placeholder(R.drawable.placeholder).into(image);
                cur_img++;
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        // The first tick fires after one full period. TimerTask runs on the timer's background
        // thread, so view work is posted to the UI thread. Example with 3 images: the start shows
        // 0, then ticks show 1, 2, 0, 1 as cur_img goes 1, 2, 3, 4.
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                RecipeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Errors are caught so that a bad tick neither crashes the activity nor
                        // stops later ticks.
                        try {
                            Picasso.with(RecipeActivity.this).load(images.get(cur_img % images.size())).placeholder(R.drawable.placeholder).into(image);
                            cur_img++;
                            // nextInt(7) returns 0 to 6, so about one tick in seven shows a
                            // banner.
                            if (new Random().nextInt(7) < 1)
                                MainActivity.show_baner(ctx);
                        } catch (Exception e) {

                        }
                    }
                });

            }
        }, IMAGE_CHANGE_PERIOD, IMAGE_CHANGE_PERIOD);


    }


    public static void change_pager_size(int w, int h) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = h + 100;
    }


    @Override
    protected void onDestroy() {
        // The timer's thread holds this activity, and each onCreate starts a new one.
        t.cancel();
        super.onDestroy();
    }

    // Сохранение текущей позиии слайдера
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it overwrites the increment made there and the next tick
        // continues from the saved counter.
        cur_img = savedInstanceState.getInt("cur_img");


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cur_img", cur_img);
    }

    // Сохранение картинки для отправки
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable yields a bitmap; any other drawable returns null without touching
        // storage.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to default external storage directory
        Uri bmpUri = null;
        try {
            // Saved in the public Downloads folder under a timestamped name, and mkdirs creates
            // that folder if it is missing. PNG is lossless, so the quality value 90 has no
            // effect.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // A file URI for the share intent; it stays null if writing failed.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
