/*
 * Runs a single Robolectric test as a program: main hands StartApp to JUnitCore, whose runner
 * builds the manifest's application and launcher activity; the test then prints the activity
 * class, the title bar, the grid cells that are laid out and the ad area. The qualifiers fix a
 * phone-sized screen, so the grid lays out the same cells on every run. The process exits with 0
 * only when the run passes, so a crash or a failed lookup shows as 1.
 */
package com.zensavan;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the app as the launcher does, under Robolectric, and prints what its first
 * screen shows. Run by `mvn -q test-compile exec:exec`; not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = AppTestSupport.launcherIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        System.out.println("Started " + launcher.getComponent().getClassName() + " in " + app.getClass().getName());
        System.out.println("Title bar: [" + name(home.findViewById(R.id.img_back)) + "] "
                + AppTestSupport.text(home, R.id.txt_title));
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        System.out.println("Grid of " + grid.getAdapter().getItemCount() + " categories, shown on screen:");
        // getChildCount counts only the cells RecyclerView has laid out, not every category; each
        // odd index ends a line, so the output shows the grid two cells per line.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.printf("  %-28s%s", "[" + name(grid.getChildAt(i).findViewById(R.id.img)) + "] "
                    + AppTestSupport.text(grid.getChildAt(i), R.id.txt_title), i % 2 == 1 ? "\n" : "");
        }
        FrameLayout ads = home.findViewById(R.id.inner_active_container);
        System.out.println("\nAd area: " + ads.getChildAt(0).getClass().getSimpleName() + ", "
                + ads.getLayoutParams().height + " px high");
    }

    private static String name(ImageView image) {
        // The entry name comes from the resource id the shadow recorded when the drawable was
        // inflated.
        return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
