/*
 * Shows one exercise that arrives as a Parcelable extra: a two-page image pager, the title, a
 * description built from the exercise text and its steps, and a play button that opens the video
 * player. launchActivity is the entry point. It packs the CategoryDetail into the intent, and
 * onCreate reads it back under the same key. Ads are set up in onCreate and the ad container is
 * torn down in onPause.
 */
package com.zensavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zensavan.global.Utility;
import com.zensavan.model.CategoryDetail;

public class CategoryDetailActivity extends AppCompatActivity {

    /**
     * Wraps categoryDetail in a Bundle under Utility.EXTRA_DATA, the key that onCreate reads back
     * with getParcelableExtra.
     */
    public static void launchActivity(Context context,CategoryDetail categoryDetail){
        Intent intent=new Intent(context, CategoryDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable(Utility.EXTRA_DATA,categoryDetail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // Requires the extra set by launchActivity. Nothing below checks for null, and every later
        // step dereferences categoryDetail.
        CategoryDetail categoryDetail=getIntent().getParcelableExtra(Utility.EXTRA_DATA);
        ViewPager viewPager=findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyPagerAdapter(categoryDetail));
        TextView txtTitle=findViewById(R.id.txt_title);
        txtTitle.setText(categoryDetail.getTitle());

        ImageView imgPlay=findViewById(R.id.img_play);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures categoryDetail and passes its VidURL and title, plus the
                // platform play icon, to the player's intent factory.
                Intent intent= PlayerActivity.getVideoPlayerIntent(CategoryDetailActivity.this,categoryDetail.VidURL,categoryDetail.getTitle(),android.R.drawable.ic_media_play);
                startActivity(intent);
            }
        });
        // Exercise text and steps use '~' as a line separator
        TextView txtDescription=findViewById(R.id.txt_description);
        // For example, ExerciseData "Lie down~Breathe" and steps "Step 1~Step 2" become "Lie
        // down\nBreathe\n\nStep 1\nStep 2". The blank line separates the two parts.
        String data=categoryDetail.ExerciseData.replace("~","\n");
        data+="\n\n"+categoryDetail.steps.replace("~","\n");
        txtDescription.setText(data);

        ImageView imgBack=findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initAds runs only here, not in onResume, while destroyAds runs on every pause. After a
        // pause and resume, the inline ad is therefore not set up again until the activity is
        // recreated.
        Utility.initAds(findViewById(R.id.adView), findViewById(R.id.inner_active_container));

    }

    @Override
    protected void onPause() {
        // Looks the container up again instead of keeping a field, and tears its ad down before
        // calling super.onPause.
        FrameLayout innerActiveView=findViewById(R.id.inner_active_container);
        Utility.destroyAds(innerActiveView);
        super.onPause();
    }

    /**
     * Fixed two-page adapter: page 0 shows getImg1 and page 1 shows getImg2. Each page view is
     * inflated fresh in instantiateItem and removed in destroyItem.
     */
    public class MyPagerAdapter extends PagerAdapter {
        CategoryDetail categoryDetail;


        public MyPagerAdapter(CategoryDetail categoryDetail) {
            this.categoryDetail = categoryDetail;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

            View view = layoutInflater.inflate(R.layout.item_pager_item, container, false);


            ImageView img = view.findViewById(R.id.imageView);
            final ProgressBar progressBar=view.findViewById(R.id.progress);
           // The images are int resource ids loaded without a listener, so the page's progress bar
           // is never needed and stays hidden.
           progressBar.setVisibility(View.GONE);
           // First page shows the first image, second page the second one
           int res=0;
           if(position==0){
               res=categoryDetail.getImg1(CategoryDetailActivity.this);
           } else {
               res=categoryDetail.getImg2(CategoryDetailActivity.this);
           }

            Glide.with(CategoryDetailActivity.this).load(res).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts the key to LinearLayout, so the root of item_pager_item must be a
            // LinearLayout, or this throws ClassCastException.
            container.removeView((LinearLayout) object);
        }
    }
}
