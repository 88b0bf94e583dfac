/*
 * Checks the rules beneath those jobs one at a time: how exercise titles split, how a
 * CategoryDetail row passes through a Parcel and maps image names to drawables, when SQLHelper
 * keeps or replaces its copied database, and edge cases of the list, the ad cleanup and
 * GlideImageView. Database tests go through restartDatabase, which drops the singleton and waits
 * for the background work, so each check sees what a fresh start would leave.
 */
package com.zensavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.global.Utility;
import com.zensavan.model.CategoryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private static CategoryDetail titled(String title) {
        // Only title is set; the other fields keep their defaults, which is all the title tests
        // need.
        CategoryDetail detail = new CategoryDetail();
        detail.title = title;
        return detail;
    }

    @Test
    public void titleAndSubTitleSplitAtAParenthesisPastTheStart() {
        // A parenthesis after the start splits the title: the title is the text before it,
        // trailing space included, and the subtitle is the text inside the brackets.
        assertEquals("Crunch ", titled("Crunch (Weighted)").getTitle());
        assertEquals("Weighted", titled("Crunch (Weighted)").getSubTitle());
        // With no parenthesis, both halves are the whole title.
        assertEquals("Plank", titled("Plank").getTitle());
        assertEquals("Plank", titled("Plank").getSubTitle());
        // A parenthesis at index 0 does not split, so both halves are again the whole title.
        assertEquals("(Weighted) Crunch", titled("(Weighted) Crunch").getTitle());
        assertEquals("(Weighted) Crunch", titled("(Weighted) Crunch").getSubTitle());
    }

    @Test
    public void rowSurvivesTheParcelAndNamesItsImages() {
        // The columns are in a shuffled order, so the constructor has to find each one by name
        // rather than by position.
        MatrixCursor cursor = new MatrixCursor(new String[]{Utility.COLUMNS.STEPS, Utility.COLUMNS.IMG2,
                Utility.COLUMNS.IMG1, Utility.COLUMNS.EXERCISEDATA, Utility.COLUMNS.VIDURL, Utility.COLUMNS.TITLE});
        cursor.addRow(new Object[]{"a~b", "pushup_2.png", "pushup_1.png", "c~d", "https://example.com/v.mp4", "Push Up"});
        cursor.moveToFirst();
        Parcel parcel = Parcel.obtain();
        new CategoryDetail(cursor).writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading; otherwise createFromParcel would start reading
        // at the end of what was written.
        parcel.setDataPosition(0);
        CategoryDetail copy = CategoryDetail.CREATOR.createFromParcel(parcel);
        assertEquals("Push Up", copy.title);
        assertEquals("https://example.com/v.mp4", copy.VidURL);
        assertEquals("c~d", copy.ExerciseData);
        assertEquals("a~b", copy.steps);
        // The expected ids tie the file name pushup_1.png to the drawable named img_pushup_1.
        assertEquals(R.drawable.img_pushup_1, copy.getImg1(app));
        assertEquals(R.drawable.img_pushup_2, copy.getImg2(app));
        // With no image name set, getImg1 gives 0, which Android treats as no resource.
        assertEquals(0, new CategoryDetail().getImg1(app));
    }

    private void restartDatabase() throws Exception {
        forgetSqlHelper();
        // getInstance queues the check and the copy on the background executor, and
        // finishBackgroundTasks waits for both.
        SQLHelper.getInstance(app);
        finishBackgroundTasks();
    }

    @Test
    public void copyIsKeptWhileItsVersionMatchesAndReplacedWhenStaleOrEmpty() throws Exception {
        finishBackgroundTasks();
        ContentValues row = new ContentValues();
        row.put(Utility.COLUMNS.TITLE, "Extra");
        SQLHelper.getInstance(app).getSqLiteDatabase().insert("Chest", null, row);
        restartDatabase();
        // 3 rows: the stored version still matches, so the copy that holds the extra row is kept.
        assertEquals(3, chestRows());

        SharedPreferences preferences = app.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // A stale version 1 forces a fresh copy, which drops the extra row and stores version 2
        // again.
        preferences.edit().putInt("DATABASE_VERSION", 1).commit();
        restartDatabase();
        assertEquals(2, chestRows());
        assertEquals(2, preferences.getInt("DATABASE_VERSION", 0));

        SQLHelper.getInstance(app).getSqLiteDatabase().insert("Chest", null, row);
        SQLHelper.getInstance(app).getSqLiteDatabase().close();
        // The handle is closed first, then the file is cut to zero bytes; an empty copy is
        // replaced even though its version matches.
        new FileOutputStream(new File(app.getFilesDir(), "databases/ZensaVan.sqlite")).close();
        restartDatabase();
        assertEquals(2, chestRows());
    }

    @Test
    public void emptyTableGivesAnEmptyList() throws Exception {
        finishBackgroundTasks();
        SQLHelper.getInstance(app).getSqLiteDatabase().execSQL("CREATE TABLE Empty (Title TEXT)");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // launchActivity takes a table name and a title resource and starts a HomeActivity that
        // lists that table.
        HomeActivity.launchActivity(home, "Empty", R.string.label_neckb);
        HomeActivity list = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Neck", text(list, R.id.txt_title));
        // A table with no rows yields zero items rather than a failure.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void destroyAdsLeavesAnEmptyOrMissingContainerAlone() {
        FrameLayout container = new FrameLayout(app);
        Utility.destroyAds(container);
        // An empty container and a null one both have to pass without throwing.
        Utility.destroyAds(null);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void glideImageViewHidesItsSpinnerWhenTheLoadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        GlideImageView image = new GlideImageView(activity);
        layout.addView(image);
        activity.setContentView(layout);
        ProgressBar spinner = (ProgressBar) ((FrameLayout) layout.getChildAt(0)).getChildAt(1);
        // The path points to no file, so the load fails.
        image.loadUrl(new File(app.getCacheDir(), "missing.png").getPath());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // The spinner is hidden on failure too, and the image is left without a drawable.
        assertEquals(View.GONE, spinner.getVisibility());
        assertNull(image.getDrawable());
    }
}
