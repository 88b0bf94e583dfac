/*
 * Creates the shared SQLHelper on the main thread, so its database copy task is already running
 * before any screen opens. It then initializes both ad SDKs on a background thread, so that work
 * does not block onCreate.
 */
package com.zensavan;

import android.app.Application;
import android.os.AsyncTask;

import com.google.android.gms.ads.MobileAds;
import com.inneractive.api.ads.sdk.InneractiveAdManager;

public class App extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the bundled database copy before any screen queries it.
        SQLHelper.getInstance(this);
        // AsyncTask.execute must be called from the main thread, and onCreate meets that.
        // onPostExecute adds nothing beyond the base call.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                MobileAds.initialize(getApplicationContext(),getString(R.string.banner_ad_unit_id));
                InneractiveAdManager.initialize(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

    }
}
