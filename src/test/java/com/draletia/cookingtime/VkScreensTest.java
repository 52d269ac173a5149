/*
 * Robolectric tests of the screens fed by VK API requests: the recipe grid, a recipe page, the
 * album grids, the photo pager, and the rotation lock held while a request runs. Helpers tap grid
 * items and capture the intent that follows, open albums through the drawer, count the JPEG files
 * under the external "Cooking Time" folder, and unwrap share choosers. Image loads are awaited by
 * polling the bitmap width of the ImageView, since each expected image has its own known width.
 * Save checks compare the file count before and after a tap, so files left by earlier tests don't
 * matter.
 */
package com.draletia.cookingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draletia.cookingtime.fragments.Fragment1;
import com.draletia.cookingtime.fragments.PagerActivity;
import com.draletia.cookingtime.fragments.RecipeActivity;
import com.draletia.cookingtime.utils.Parse;
import com.draletia.cookingtime.utils.PhotoEnt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * The screens that read the VK API, against the stand-in in stubs/vk.
 */
@RunWith(RobolectricTestRunner.class)
public class VkScreensTest {
    private MainActivity activity;

    @Before
    public void start() {
        // The recipe list is static and survives between tests; it is cleared so that an earlier
        // test's recipes don't stay in it.
        Fragment1.recipes.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppScreen.loadedGrid(activity);
    }

    /**
     * Gives the loaded bitmap's width as a marker of which image is shown, or -1 while there is no
     * drawable or it isn't a bitmap. For example, 68 means the first image of the third recipe has
     * arrived.
     */
    private static int imageWidth(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : -1;
    }

    /**
     * Builds the item's view to pass as the clicked view and uses the position as its id; returns
     * null if the tap started no activity.
     */
    private Intent click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * identifier is a drawer identifier, 2 and 6 below; the returned grid has its adapter already
     * set.
     */
    private GridView openAlbum(int identifier) {
        AppScreen.clickDrawerItem(activity, identifier);
        return AppScreen.loadedGrid(activity);
    }

    /**
     * File.listFiles returns null when the folder doesn't exist yet, which is why callers count
     * null as zero.
     */
    private static File[] savedImages() {
        return new File(Environment.getExternalStorageDirectory(), "Cooking Time").listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    /**
     * Besides unwrapping the chooser, checks that the attached stream names a non-empty file;
     * File.length gives 0 for a missing file, so an unwritten file fails too.
     */
    private static Intent shared(Intent chooser) {
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        return share;
    }

    @Test
    public void recipesGridShowsTheRecipePostsWithTheirFirstImages() {
        GridView grid = AppScreen.loadedGrid(activity);
        // The view for position 2 is built up front so its ImageView can be watched until Picasso
        // delivers the 68-pixel-wide bitmap.
        final ImageView first = (ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_image);
        AppScreen.until(() -> imageWidth(first) == 68);

        // Grid order follows the posts: three recipe names.
        assertEquals(Arrays.asList("Борщ", "Сырники", "Блины"), AppScreen.names(grid));
    }

    @Test
    public void recipeFromTheGridShowsItsTextAndImagesAndIsSharedAndSaved() throws InterruptedException {
        Intent open = click(AppScreen.loadedGrid(activity), 0);
        // The threads are captured before the recipe screen starts, so the timer thread it creates
        // can later be found as the one new thread named "Timer-…".
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<RecipeActivity> controller = Robolectric.buildActivity(RecipeActivity.class, open).setup();
        RecipeActivity recipe = controller.get();
        final ImageView image = (ImageView) recipe.findViewById(R.id.image_recipe);
        // A width of 44 marks the recipe's first image.
        AppScreen.until(() -> imageWidth(image) == 44);

        assertEquals("Борщ", ((TextView) recipe.findViewById(R.id.recipe_name)).getText().toString());
        assertTrue(((TextView) recipe.findViewById(R.id.recipe)).getText().toString().contains("Ингредиенты: свёкла"));
        recipe.findViewById(R.id.recipe_share).performClick();
        assertTrue(shared(shadowOf(recipe).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT).contains("Сварите бульон"));
        // The JPEG count is taken before saving; a null listing means the folder doesn't exist
        // yet.
        int saved = savedImages() == null ? 0 : savedImages().length;
        recipe.findViewById(R.id.recipe_save).performClick();
        // Exactly one new JPEG has to appear, and a toast has to confirm it.
        assertEquals(saved + 1, savedImages().length);
        assertEquals(recipe.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // The timer moves on to the second image, and its thread ends with the activity.
        AppScreen.until(() -> imageWidth(image) == 48);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        // After destroy, the timer thread gets up to five seconds to finish, and it must not be
        // alive afterwards.
        controller.destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void albumGridShowsItsPhotosAndSkipsOneWithoutALink() {
        // Album 2 lists only two names; per the test name, a photo without a link gets no grid
        // item.
        assertEquals(Arrays.asList("Греческий салат", "Салат Цезарь"), AppScreen.names(openAlbum(2)));
    }

    @Test
    public void photoViewerCountsPagesOpensTheLinkSharesAndSaves() {
        // Tapping position 1 opens the pager on the second photo, so the counter reads "2 / 2".
        Intent open = click(openAlbum(2), 1);
        PagerActivity viewer = Robolectric.buildActivity(PagerActivity.class, open).setup().get();
        TextView counter = (TextView) viewer.findViewById(R.id.pager_title);
        TextView name = (TextView) viewer.findViewById(R.id.pager_name);
        assertEquals("2 / 2", counter.getText().toString());
        assertEquals("Салат Цезарь", name.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        // Changing the page updates the counter and the name together.
        assertEquals("1 / 2", counter.getText().toString());
        assertEquals("Греческий салат", name.getText().toString());
        viewer.findViewById(R.id.fab_web).performClick();
        // The web button opens the current photo's VK page.
        assertEquals("https://vk.com/photo-41554252_2", shadowOf(viewer).getNextStartedActivity().getDataString());
        viewer.findViewById(R.id.fab_share).performClick();
        assertEquals(Intent.ACTION_SEND, shared(shadowOf(viewer).getNextStartedActivity()).getAction());
        // Counted before saving the first photo, so the assertion below checks for exactly one
        // more file.
        int saved = savedImages() == null ? 0 : savedImages().length;
        viewer.findViewById(R.id.fab_save).performClick();
        assertEquals(saved + 1, savedImages().length);

        // In album 6 the web button is hidden.
        PagerActivity readers = Robolectric.buildActivity(PagerActivity.class, click(openAlbum(6), 0)).setup().get();
        assertEquals(View.GONE, readers.findViewById(R.id.fab_web).getVisibility());
        // Its first photo never arrives: save shows an error and writes nothing.
        readers.findViewById(R.id.fab_save).performClick();
        assertEquals(readers.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
        // The count is unchanged from the previous save, so the failed save wrote no file.
        assertEquals(saved + 1, savedImages().length);
    }

    @Test
    public void rotationIsLockedWhileARequestRunsAndUnlockedAfterSuccessOrFailure() {
        // No orientation is forced before a request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // parseImages is called directly, and the lock to portrait is already in place when it
        // returns, before the request has finished; the wait ends once the lock is released.
        Parse.parseImages("https://api.vkontakte.ru/method/photos.get?owner_id=-41554252&album_id=170030164&rev=1&count=100", new ArrayList<PhotoEnt>(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppScreen.until(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // A second request, to another API method, has to lock and release in the same way.
        Parse.parseImages("https://api.vkontakte.ru/method/photos.getAlbums?owner_id=-41554252", new ArrayList<PhotoEnt>(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppScreen.until(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
