/*
 * Sets up the app's ads and supplies the fixed list of exercise categories. initAds requests a
 * Google banner and, only if that load fails, falls back to an InnerActive rectangle built by
 * initInnerActiveAds. initInnerActiveAds leaves that ad as the container's only child, which is
 * the layout destroyAds expects when it tears the ad down. initInterstitialAd loads a full-screen
 * ad and shows it as soon as it arrives. COLUMNS holds the column names that CategoryDetail reads
 * from a database Cursor.
 */
package com.zensavan.global;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.zensavan.R;
import com.zensavan.model.Category;

import java.util.ArrayList;

public class Utility {

    public static String EXTRA_DATA = "data";
    public static String EXTRA_TITLE = "title";

    /**
     * Column names passed to Cursor.getColumnIndex in CategoryDetail. Their casing differs
     * ("steps" vs "Title"), and each must match the table's column name exactly as written.
     */
    public interface COLUMNS{
        String STEPS = "steps";
        String TITLE = "Title";
        String VIDURL = "VidURL";
        String EXERCISEDATA = "ExerciseData";
        String IMG1 = "img1";
        String IMG2 = "img2";
    }

    /**
     * Creates a new InterstitialAd on every call. The final local is captured by the listener, so
     * onAdLoaded shows that same instance. The ad unit id comes from a string resource, and the
     * request registers a test device.
     */
    public static void initInterstitialAd(Context context) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6D344D586BBB2728565F9F1D9C247ABC")
                .build();
        // Load ads into Interstitial Ads
        AdListener listener = new AdListener() {
            // These callbacks only log under the tag "TAG" after calling super; they do not change
            // what is shown.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("TAG", "onAdFailedToLoad() called with: i = [" + i + "]");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("TAG", "onAdClosed() called");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("TAG", "onAdOpened() called");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("TAG", "onAdLeftApplication() called");
            }

            // Shows the ad as soon as it has loaded, so one call to initInterstitialAd is enough
            // to put a full-screen ad on screen. The isLoaded check keeps show from being called
            // on an ad that is not ready.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        };
        // The listener is attached before the asynchronous load starts, so the onAdLoaded callback
        // that triggers show is not missed.
        mInterstitialAd.setAdListener(listener);
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The container is declared final because the failure callback captures it. It is touched only
     * when the Google banner fails to load.
     */
    public static void initAds(AdView mAdView, final FrameLayout innerActiveContainer) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener mAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("Ads", "Google Ad failed to load so loading innerActive");
                // Fallback path: replaces whatever is in the container with an InnerActive ad.
                initInnerActiveAds(innerActiveContainer);
            }
        };
        mAdView.setAdListener(mAdListener);
        mAdView.loadAd(adRequest); //Load the Ad in AdView
    }

    public static void destroyAds(ViewGroup innerActiveContainer) {
        // A null or empty container does nothing. Otherwise the child at index 0 is cast to
        // InneractiveAdView, which relies on initInnerActiveAds having added the ad as the sole
        // child.
        if (innerActiveContainer != null && innerActiveContainer.getChildCount() > 0) {
            InneractiveAdView mAdView = (InneractiveAdView) innerActiveContainer.getChildAt(0);
            mAdView.destroy();
        }
    }

    /**
     * Builds an InnerActive Rectangle ad. The app id is read from resources through the
     * container's own Context.
     */
    public static void initInnerActiveAds(ViewGroup innerActiveContainer) {
        // Create the adView
        InneractiveAdView adView = new InneractiveAdView(innerActiveContainer.getContext(), innerActiveContainer.getContext().getString(R.string.inner_active_banner_app_id), InneractiveAdView.AdType.Rectangle);
        // Add it to the view hierarchy
        innerActiveContainer.removeAllViews();
        adView.loadAd();
        // Because the container was emptied first, the ad ends up as the only child at index 0,
        // which is where destroyAds looks for it.
        innerActiveContainer.addView(adView);
        // getDimension returns pixels as a float, which the cast truncates. The height is written
        // into the container's existing LayoutParams, so the container must already have them.
        int height = (int) innerActiveContainer.getContext().getResources().getDimension(R.dimen.banner_height);
        innerActiveContainer.getLayoutParams().height = height;
    }

    /**
     * Builds a fresh list on every call with 17 categories in a fixed order, so list positions map
     * to the same muscle group each time. Each entry pairs a drawable id and a string id with a
     * table name string.
     */
    public static ArrayList<Category> getCategories() {
        ArrayList<Category> categoryList = new ArrayList<>();

        // The one variable is reused for each entry, but every add stores a newly created Category
        // object.
        Category category = new Category(R.drawable.img_abdominalsb, R.string.label_abdominalsb, "Abdominals");
        categoryList.add(category);
        category = new Category(R.drawable.img_abductorsb, R.string.label_abductorsb, "Abductors");
        categoryList.add(category);
        category = new Category(R.drawable.img_adductorsb, R.string.label_adductorsb, "Adductors");
        categoryList.add(category);
        category = new Category(R.drawable.img_bicepsb, R.string.label_bicepsb, "Biceps");
        categoryList.add(category);
        category = new Category(R.drawable.img_calvesb, R.string.label_calvesb, "Calves");
        categoryList.add(category);
        category = new Category(R.drawable.img_chestb, R.string.label_chestb, "Chest");
        categoryList.add(category);
        category = new Category(R.drawable.img_forearmsb, R.string.label_forearmsb, "Forearms");
        categoryList.add(category);
        category = new Category(R.drawable.img_glutesb, R.string.label_glutesb, "Glutes");
        categoryList.add(category);
        category = new Category(R.drawable.img_hamstringsb, R.string.label_hamstringsb, "Hamstrings");
        categoryList.add(category);
        category = new Category(R.drawable.img_latsb, R.string.label_latsb, "Lats");
        categoryList.add(category);
        category = new Category(R.drawable.img_lower_backb, R.string.label_lower_backb, "LowerBack");
        categoryList.add(category);
        category = new Category(R.drawable.img_middlebackb, R.string.label_middlebackb, "MiddleBack");
        categoryList.add(category);
        category = new Category(R.drawable.img_neckb, R.string.label_neckb, "Neck");
        categoryList.add(category);
        category = new Category(R.drawable.img_quadricepsb, R.string.label_quadricepsb, "Quadriceps");
        categoryList.add(category);
        category = new Category(R.drawable.img_shouldersb, R.string.label_shouldersb, "Shoulders");
        categoryList.add(category);
        category = new Category(R.drawable.img_traps, R.string.label_traps, "Traps");
        categoryList.add(category);
        category = new Category(R.drawable.img_triceps, R.string.label_triceps, "Triceps");
        categoryList.add(category);
        return categoryList;
    }
}
