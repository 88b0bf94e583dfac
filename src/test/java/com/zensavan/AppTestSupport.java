package com.zensavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the Robolectric tests share: waiting for the app's background work, and a fresh SQLHelper. */
abstract class AppTestSupport {

    /** Waits for the AsyncTasks started so far (they run one after another), then their results. */
    static void finishBackgroundTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for Glide's loads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The Intent that the launcher opens the app with: the manifest's MAIN/LAUNCHER activity. */
    static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The row at position of the screen's list, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at position of the screen's list and returns the Intent that it started. */
    static Intent tap(Activity activity, int position) {
        row(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows of the Chest table, read through the app's database handle. */
    static long chestRows() {
        return DatabaseUtils.queryNumEntries(SQLHelper.getInstance(RuntimeEnvironment.getApplication()).getSqLiteDatabase(), "Chest");
    }

    /** The SQLHelper singleton outlives a test's application; each test's App starts its own. */
    @After
    public void forgetSqlHelper() throws Exception {
        Field instance = SQLHelper.class.getDeclaredField("sqlHelper");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
