/*
 * Fetches JSON with AsyncHttpClient and turns it into PhotoEnt or RecipeEnt objects appended to
 * lists that the fragments display. Each fetch first calls MainActivity.lock_rotation.
 * unLock_rotation is reached on success (directly, or through update_list) and on both failure
 * callbacks, because the JSON-object failure forwards to the string one. parseImages fills a list
 * given by the caller and then refreshes the fragment picked by number; get_new_recipe fills the
 * shared Fragment1.recipes and refreshes Fragment1. Malformed items are skipped by empty catches
 * rather than stopping the loop.
 */
package com.draletia.cookingtime.utils;

import android.util.Log;

import com.draletia.cookingtime.MainActivity;
import com.draletia.cookingtime.fragments.Fragment1;
import com.draletia.cookingtime.fragments.Fragment2;
import com.draletia.cookingtime.fragments.Fragment3;
import com.draletia.cookingtime.fragments.Fragment4;
import com.draletia.cookingtime.fragments.Fragment5;
import com.draletia.cookingtime.fragments.Fragment6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {

    public static void parseImages(String url, final ArrayList<PhotoEnt> images, final int number) {
        MainActivity.lock_rotation();
        // Arguments: no workaround for missing-response errors, port 80 for HTTP and port 443 for
        // HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);

                try {
                    // A missing or non-array "response" skips all parsing, but update_list still
                    // runs below, so rotation is unlocked.
                    JSONArray response = json.getJSONArray("response");
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject item = response.getJSONObject(i);
                            PhotoEnt photo = new PhotoEnt();
                            photo.setImage(item.getString("src_big"));
                            // The text is read as a name, a space, then a link in parentheses. The
                            // URL is what lies between the first "(" and the first ")", and the
                            // name is everything before the character that precedes "(". Example:
                            // "Soup (x.y)" gives URL "x.y" and name "Soup". Text without "(" makes
                            // the name substring throw, and the catch drops the item.
                            photo.setUrl(item.getString("text").substring(item.getString("text").indexOf("(") + 1, item.getString("text").indexOf(")")));
                            photo.setName(item.getString("text").substring(0, item.getString("text").indexOf("(") - 1));
                            images.add(photo);
                        } catch (Exception e) {

                        }
                    }
                } catch (JSONException e) {
                }

                Log.e("parse", "---- " + images.size());
                update_list(number);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("fail", "--------");
                MainActivity.unLock_rotation();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwards to the string variant so rotation is also unlocked on this failure
                // path.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    public static void get_new_recipe() {
        MainActivity.lock_rotation();
        // The request parameters are fixed in the URL, so every call asks for the same page of
        // posts.
        String url = "https://api.vkontakte.ru/method/wall.get?domain=cooking_time&filter=owner&offset=1&count=100";
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);

                try {
                    JSONArray news = json.getJSONArray("response");
                    // Parsing starts at index 1; element 0 is never read.
                    for (int i = 1; i < news.length(); i++) {
                        try {
                            // A post with no "attachments" array throws here and is skipped as a
                            // whole.
                            JSONArray images = news.getJSONObject(i).getJSONArray("attachments");

                            RecipeEnt rec = new RecipeEnt();
                            ArrayList<String> imgs = new ArrayList<String>();

                            for (int k = 0; k < images.length(); k++) {
                                try {
                                    // Each attachment must be a photo with "src"; "src_big"
                                    // replaces it when present, and empty URLs are dropped.
                                    String url = images.getJSONObject(k).getJSONObject("photo").getString("src");
                                    try {
                                        url = images.getJSONObject(k).getJSONObject("photo").getString("src_big");
                                    } catch (Exception e) {

                                    }
                                    if (url.length() > 0)
                                        imgs.add(url);
                                } catch (JSONException e) {

                                }


                            }

                            // A post becomes a recipe only if the marker occurs exactly once and
                            // not at the very start: indexOf > 0 rules out absent (-1) and
                            // position 0, and equality with lastIndexOf rules out a second
                            // occurrence.
                            if (news.getJSONObject(i).getString("text").indexOf("Ингредиенты:") > 0 && news.getJSONObject(i).getString("text").indexOf("Ингредиенты:") == news.getJSONObject(i).getString("text").lastIndexOf("Ингредиенты:")) {

                                // The name is the text before the first "<br>"; when "<br>" is
                                // absent or at position 0, the name is empty and the check below
                                // rejects the post.
                                if (news.getJSONObject(i).getString("text").indexOf("<br>") > 0)
                                    rec.setName(news.getJSONObject(i).getString("text").substring(0, news.getJSONObject(i).getString("text").indexOf("<br>")));
                                else rec.setName("");

                                rec.setRecipe(news.getJSONObject(i).getString("text"));

                                rec.setImages(imgs);
                                // A recipe is kept only if it has at least one image, non-empty
                                // text and a non-empty name; nothing here checks whether the post
                                // is already in the list.
                                if (rec.getImages().size() > 0 && rec.getRecipe().length() > 0 && rec.getName().length() > 0)
                                    Fragment1.recipes.add(rec);

                            }


                        } catch (JSONException e) {

                        }

                    }

                } catch (JSONException e) {
                }
                // The refresh and unlock run even when the response was unusable, showing whatever
                // was parsed so far.
                Fragment1.update_list();
                MainActivity.unLock_rotation();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("fail", "--------");
                MainActivity.unLock_rotation();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }


    /**
     * Unlocks rotation first, then refreshes the fragment for numbers 2 to 6; any other number
     * only unlocks.
     */
    public static void update_list(int number) {
        MainActivity.unLock_rotation();
        switch (number) {
            case 2:
                Fragment2.update_list();
                break;
            case 3:
                Fragment3.update_list();
                break;
            case 4:
                Fragment4.update_list();
                break;
            case 5:
                Fragment5.update_list();
                break;
            case 6:
                Fragment6.update_list();
                break;
        }

    }

}
