/*
 * List screen with two modes, chosen from the launching intent. Without an extra, it shows a
 * two-column grid of categories from Utility.getCategories. With a table name extra, it reads
 * every row of that SQLite table into CategoryDetail items and lists them vertically. Tapping a
 * category relaunches this same activity in table mode, and tapping a detail row opens
 * CategoryDetailActivity. onCreate also sets up ads and keeps a launch counter in shared
 * preferences for interstitials, and onPause tears down the inline ad container.
 */
package com.zensavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.master.simplerrecyclerviewadapter.SimplerRecyclerViewAdapter;
import com.zensavan.global.Utility;
import com.zensavan.model.Category;
import com.zensavan.model.CategoryDetail;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    /**
     * These view references are assigned in onCreate before either setUp method runs; both methods
     * use recyclerView.
     */
    RecyclerView recyclerView;
    ImageView imgBack;
    TextView txtTitle;

    /**
     * With a non-empty tableName, the new screen lists the rows of that table under the given
     * title. With a null or empty tableName, neither extra is set and it shows the category grid.
     */
    public static void launchActivity(Context context, String tableName, int title) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!TextUtils.isEmpty(tableName)) {
            intent.putExtra(Utility.EXTRA_DATA, tableName);
            intent.putExtra(Utility.EXTRA_TITLE, title);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // Initializes mobile ads with this activity, in addition to the background initialization
        // that App starts.
        MobileAds.initialize(HomeActivity.this);

        imgBack = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view);
        txtTitle = findViewById(R.id.txt_title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The mode depends only on whether EXTRA_DATA is present, and launchActivity sets it only
        // for a non-empty table name.
        if (getIntent() != null && getIntent().hasExtra(Utility.EXTRA_DATA)) {
            setUpCategoryDetail(getIntent().getStringExtra(Utility.EXTRA_DATA));
            // The title extra is a string resource id. If it is missing, label_abdominalsb is
            // used.
            txtTitle.setText(getIntent().getIntExtra(Utility.EXTRA_TITLE, R.string.label_abdominalsb));
        } else {
            setUpCategories();
        }
        Utility.initAds(findViewById(R.id.adView), findViewById(R.id.inner_active_container));

        // Show an interstitial on every sixth launch
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // The counter is 0 when absent. Trace: a stored 4 becomes 5, which is not above 5, so 5 is
        // saved. On the next creation 5 becomes 6, so the count resets to 0, the interstitial is
        // requested and 0 is saved. Every onCreate counts, in either mode.
        int count = sharedPreferences.getInt("COUNT", 0);

        if (++count > 5) {
            count = 0;
            Utility.initInterstitialAd(this);

        }
        // commit writes synchronously, so the new count is stored before onCreate goes on.
        sharedPreferences.edit().putInt("COUNT", count).commit();
    }

    @Override
    protected void onPause() {
        FrameLayout innerActiveView = findViewById(R.id.inner_active_container);
        Utility.destroyAds(innerActiveView);
        super.onPause();
    }


    /**
     * Every row of the table tableName, in default order, becomes one CategoryDetail.
     */
    public void setUpCategoryDetail(String tableName) {

        // getSqLiteDatabase may block until the asset copy finishes. tableName is passed straight
        // to query as the table, with all columns and default order, so it must name an existing
        // table.
        SQLiteDatabase sqLiteDatabase = SQLHelper.getInstance(HomeActivity.this).getSqLiteDatabase();
        Cursor cursor = sqLiteDatabase.query(tableName, null, null, null, null,
                null, null);

        List<CategoryDetail> allItems = new ArrayList<>();
        // When moveToFirst returns false the table is empty, and the screen shows an empty list.
        if (cursor.moveToFirst()) {
            do {
                allItems.add(new CategoryDetail(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closing the shared handle here means the next getSqLiteDatabase call reopens the file.
        sqLiteDatabase.close();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setInitialPrefetchItemCount(3);
        recyclerView.setLayoutManager(linearLayoutManager);
        SimplerRecyclerViewAdapter simplerRecyclerViewAdapter = new SimplerRecyclerViewAdapter();
        // item_category_detail rows are bound by viewHolderCategoryDetail below, and the items
        // stay in cursor order.
        simplerRecyclerViewAdapter.addViewHolder(R.layout.item_category_detail, viewHolderCategoryDetail);
        simplerRecyclerViewAdapter.addList(allItems);
        recyclerView.setAdapter(simplerRecyclerViewAdapter);
    }


    public void setUpCategories() {
        // Grid mode takes its categories from Utility.getCategories, not from the database.
        recyclerView.setLayoutManager(new GridLayoutManager(HomeActivity.this, 2));
        SimplerRecyclerViewAdapter simplerRecyclerViewAdapter = new SimplerRecyclerViewAdapter();
        simplerRecyclerViewAdapter.addViewHolder(R.layout.item_category, viewHolderCategory);
        simplerRecyclerViewAdapter.addList(Utility.getCategories());
        recyclerView.setAdapter(simplerRecyclerViewAdapter);
    }

    /**
     * Row holder for table mode: create looks up the row's views once, and bind fills them for
     * each CategoryDetail and sets the tap target.
     */
    SimplerRecyclerViewAdapter.SimplerRowHolder viewHolderCategoryDetail = new SimplerRecyclerViewAdapter.SimplerRowHolder<CategoryDetail>() {

        @Override
        public SimplerRecyclerViewAdapter.SimplerRowHolder<CategoryDetail>.SimplerViewHolder getAdapter(View view) {
            return new SimplerViewHolder(view) {
                ImageView img;
                ProgressBar progressBar;
                TextView txtTitle;

                @Override
                public void create() {
                    img = links(R.id.img);
                    txtTitle = links(R.id.txt_title);
                    progressBar = links(R.id.progress);
                }

                @Override
                public void bind(CategoryDetail model) {
                    // A cached height, if any, is stored as a tag on the image
                    if(img.getTag(R.string.app_name)!=null){
                        img.getLayoutParams().height=(int)img.getTag(R.string.app_name);
                    }

                    // Images are local resource ids, so the row's spinner stays hidden.
                    progressBar.setVisibility(View.GONE);
                    Glide.with(HomeActivity.this).load(model.getImg1(HomeActivity.this)).
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

                    // Title and subtitle share one TextView, on two lines.
                    txtTitle.setText(model.getTitle() + "\n" + model.getSubTitle());
                    // The listener is replaced on every bind, so a recycled row opens the item it
                    // currently shows, not one it showed earlier.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CategoryDetailActivity.launchActivity(HomeActivity.this, model);
                        }
                    });

                }
            };
        }
    };

    /**
     * Row holder for grid mode: each Category supplies an image resource, a title string resource
     * and the table name that its tap opens.
     */
    SimplerRecyclerViewAdapter.SimplerRowHolder viewHolderCategory = new SimplerRecyclerViewAdapter.SimplerRowHolder<Category>() {

        @Override
        public SimplerRecyclerViewAdapter.SimplerRowHolder<Category>.SimplerViewHolder getAdapter(View view) {
            return new SimplerViewHolder(view) {
                ImageView img;
                TextView txtTitle;

                @Override
                public void create() {
                    img = links(R.id.img);
                    txtTitle = links(R.id.txt_title);
                }

                @Override
                public void bind(Category model) {
                    img.setImageResource(model.imageSrc);
                    txtTitle.setText(model.titleSrc);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Relaunches HomeActivity in table mode with titleSrc, so the new
                            // screen's header matches the tapped tile.
                            launchActivity(HomeActivity.this, model.tableName, model.titleSrc);
                        }
                    });

                }
            };
        }
    };

    class Size {
        int height;
        int width;
    }
}
