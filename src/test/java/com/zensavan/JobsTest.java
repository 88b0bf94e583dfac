/*
 * Drives the app through Robolectric the way a user would: each test builds activities from the
 * launcher Intent or from the Intent a tap produced, so every screen is reached through what the
 * previous screen actually started. Helpers from AppTestSupport do the waiting:
 * finishBackgroundTasks lets the app's AsyncTasks, the database copy among them, finish before a
 * screen reads a table, and waitFor polls until Glide's image loads land. The inherited @After
 * drops the SQLHelper singleton, so each test opens its own handle against its own application.
 */
package com.zensavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.zensavan.global.Utility;
import com.zensavan.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** One test for each job of the app, used as a person uses it, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestSupport {
    /**
     * The application Robolectric built for this test from the manifest;
     * launcherStartsTheAppOnHome checks that it is the app's App class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out and onCreate and onResume work has run before the caller looks at it.
        return Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup().get();
    }

    /** Grid, then Chest, then its second exercise, "Bench Press (Barbell)". */
    private ActivityController<CategoryDetailActivity> openBenchPress() throws Exception {
        // The exercise list queries the Chest table, so any queued database work has to be done
        // first.
        finishBackgroundTasks();
        // Position 5 of the home grid is Chest; tapping it starts another HomeActivity that lists
        // the exercises of that table.
        HomeActivity list = Robolectric.buildActivity(HomeActivity.class, tap(launch(), 5)).setup().get();
        // Returns the controller rather than the activity, so callers can also drive later
        // lifecycle steps such as pause.
        return Robolectric.buildActivity(CategoryDetailActivity.class, tap(list, 1)).setup();
    }

    /** The placeholders tell the images apart by shape: each first image is 4:3, each second square. */
    private static boolean isFirstImage(ImageView image) throws InterruptedException {
        // The drawable arrives asynchronously; waitFor gives up after 500 rounds of about 10 ms,
        // and the drawable is read either way.
        waitFor(() -> image.getDrawable() != null);
        Drawable drawable = image.getDrawable();
        // Cross-multiplied ratio check: a 400x300 drawable gives 1200 == 1200 and counts as first;
        // a 300x300 square gives 900 against 1200 and does not.
        return drawable.getIntrinsicWidth() * 3 == drawable.getIntrinsicHeight() * 4;
    }

    @Test
    public void launcherStartsTheAppOnHome() {
        assertTrue(app instanceof App);
        assertEquals(HomeActivity.class.getName(), launcherIntent().getComponent().getClassName());
        // A screen that finished itself during setup would report isFinishing true here.
        assertFalse(launch().isFinishing());
    }

    @Test
    public void homeShowsTheCategoryGridAndBackCloses() {
        HomeActivity home = launch();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<Category> categories = Utility.getCategories();
        // The loop below walks every category from Utility.getCategories, so that list has to
        // match the adapter's 17 cells or row() would reach a position the grid lacks.
        assertEquals(17, grid.getAdapter().getItemCount());
        for (int i = 0; i < categories.size(); i++) {
            // row() scrolls each position into view first, because RecyclerView binds holders only
            // for laid-out rows and returns null for the rest.
            View cell = row(home, i);
            assertEquals(home.getString(categories.get(i).titleSrc), text(cell, R.id.txt_title));
            Drawable image = ((ImageView) cell.findViewById(R.id.img)).getDrawable();
            // Robolectric's shadow keeps the resource id the drawable was inflated from, so the
            // image is matched by id instead of by pixels.
            assertEquals(categories.get(i).imageSrc, shadowOf(image).getCreatedFromResId());
        }
        home.findViewById(R.id.img_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoryListsTheExercisesOfItsTable() throws Exception {
        finishBackgroundTasks();
        HomeActivity list = Robolectric.buildActivity(HomeActivity.class, tap(launch(), 5)).setup().get();
        // The list screen reuses HomeActivity, with the title bar showing the tapped category's
        // name.
        assertEquals("Chest", text(list, R.id.txt_title));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row text is the title and subtitle joined by a newline: "Push Up" has no parenthesis, so
        // both halves are the whole title; "Bench Press (Barbell)" gives "Bench Press " and
        // "Barbell".
        assertEquals("Push Up\nPush Up", text(row(list, 0), R.id.txt_title));
        assertEquals("Bench Press \nBarbell", text(row(list, 1), R.id.txt_title));
        // A list row shows the exercise's first image.
        assertTrue(isFirstImage(row(list, 1).findViewById(R.id.img)));
    }

    @Test
    public void exerciseOpensItsDetail() throws Exception {
        CategoryDetailActivity detail = openBenchPress().get();
        // The detail title is only the part before the parenthesis, so the trailing space stays.
        assertEquals("Bench Press ", text(detail, R.id.txt_title));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's first page holds the first image and its second page the square second
        // image.
        assertTrue(isFirstImage(pager.getChildAt(0).findViewById(R.id.imageView)));
        assertFalse(isFirstImage(pager.getChildAt(1).findViewById(R.id.imageView)));
        assertEquals("Targets: chest\nEquipment: barbell and bench\n\nLie on the bench, grip wider than shoulders."
                + "\nLower the bar to your chest.\nPress it up.", text(detail, R.id.txt_description));
        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void playOpensTheExerciseVideo() throws Exception {
        CategoryDetailActivity detail = openBenchPress().get();
        // The Intent is only recorded by the shadow, not launched, so it is fed to a
        // PlayerActivity built by hand.
        detail.findViewById(R.id.img_play).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The stub player's content is a vertical LinearLayout with the title first and the
        // VideoView second, so both are reached by child index.
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Bench Press ", ((TextView) screen.getChildAt(0)).getText().toString());
        // ShadowVideoView keeps the URI that was set, since nothing actually plays under
        // Robolectric.
        assertEquals("https://example.com/video/bench_press.mp4", shadowOf((VideoView) screen.getChildAt(1)).getVideoURIString());
    }

    @Test
    public void failedBannerFallsBackToInneractiveUntilPause() throws Exception {
        // Both the home screen, built without the launcher Intent, and an exercise detail screen
        // carry the banner.
        ActivityController<?>[] screens = {Robolectric.buildActivity(HomeActivity.class).setup(), openBenchPress()};
        for (ActivityController<?> screen : screens) {
            FrameLayout container = screen.get().findViewById(R.id.inner_active_container);
            // The stub Google banner fails every load with no fill, so the app has to have put an
            // InneractiveAdView in the container instead.
            assertTrue(container.getChildAt(0) instanceof InneractiveAdView);
            // The container's height is the banner_height dimension truncated to whole pixels by
            // the int cast.
            assertEquals((int) app.getResources().getDimension(R.dimen.banner_height), container.getLayoutParams().height);
            screen.pause();
            // Pausing destroys the fallback ad; the stub's destroy takes the view off its parent,
            // which leaves the container empty.
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void everySixthStartLoadsAnInterstitial() {
        // Twelve launches in one application cover two cycles of six, so the count of starts has
        // to carry over from one launch to the next.
        for (int start = 1; start <= 12; start++) {
            ShadowLog.clear();
            launch();
            // The stub interstitial never loads and reports failure at once, so a TAG log line
            // starting with onAdFailedToLoad marks a start on which the app asked for an
            // interstitial.
            boolean loaded = ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("onAdFailedToLoad"));
            // True only on starts 6 and 12; the message names the start that broke the pattern.
            assertEquals("start " + start, start % 6 == 0, loaded);
        }
    }

    @Test
    public void firstStartCopiesTheBundledDatabase() throws Exception {
        finishBackgroundTasks();
        // The version is stored once the copy has finished; 0 is the default for a missing key, so
        // a skipped copy would read 0.
        assertEquals(2, app.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("DATABASE_VERSION", 0));
        SQLiteDatabase database = SQLHelper.getInstance(app).getSqLiteDatabase();
        // The open database is the copy under the app's files folder, not a file in the default
        // database location.
        assertEquals(new File(app.getFilesDir(), "databases/ZensaVan.sqlite").getPath(), database.getPath());
        database.close();
        // Counting after close requires getSqLiteDatabase to hand back a usable handle again.
        assertEquals(2, chestRows());

        // A first start where the database is asked for while the copy still waits its turn.
        forgetSqlHelper();
        // Clearing the preferences and deleting the copy makes the next getInstance behave like a
        // first start.
        app.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().clear().commit();
        new File(app.getFilesDir(), "databases/ZensaVan.sqlite").delete();
        // A 300 ms task queued ahead keeps the serial executor busy, so the copy is still waiting
        // when chestRows asks for the database; the expected 2 rows require the request to wait
        // for the copy rather than open an empty file.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // The Runnable cannot throw a checked exception, so the interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        assertEquals(2, chestRows());
    }

    @Test
    public void glideImageViewWrapsInPlaceAndLoads() throws Exception {
        // A plain Activity, so GlideImageView is tested outside the app's own screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        GlideImageView image = new GlideImageView(activity);
        layout.addView(new TextView(activity));
        layout.addView(image);
        layout.addView(new TextView(activity));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // Once attached, the view wraps itself in place: the layout still has three children,
        // because the wrapper takes the image's slot.
        assertEquals(3, layout.getChildCount());
        // The FrameLayout sits at the image's old index 1, holding the image first and a spinner
        // second.
        FrameLayout frame = (FrameLayout) layout.getChildAt(1);
        assertEquals(2, frame.getChildCount());
        assertSame(image, frame.getChildAt(0));
        ProgressBar spinner = (ProgressBar) frame.getChildAt(1);

        File png = new File(app.getCacheDir(), "image.png");
        // A real PNG from the app's resources gives Glide a file it can decode.
        try (InputStream in = app.getResources().openRawResource(R.drawable.img_back)) {
            Files.copy(in, png.toPath());
        }
        image.loadUrl(png.getPath());
        // The spinner shows as soon as the load starts and is hidden once it completes.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertNotNull(image.getDrawable());
    }
}
