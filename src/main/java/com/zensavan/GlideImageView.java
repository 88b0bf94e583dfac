/*
 * An image view that loads URLs through Glide and overlays a centered, initially hidden spinner
 * while a load is in flight. Every constructor runs init, which builds the spinner. On attachment,
 * the view swaps itself out of its parent for a FrameLayout holding both itself and the spinner,
 * and that is how the spinner gets on screen. loadUrl shows the spinner and hides it again when
 * the load succeeds or fails.
 */
package com.zensavan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageView  extends AppCompatImageView {
    /**
     * Created once in init. A non-null parent means the wrapping in onAttachedToWindow has already
     * happened.
     */
    ProgressBar progressBar;

    public GlideImageView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GlideImageView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public GlideImageView( Context context) {
        super(context);
        init();
    }
    public  void init(){
        progressBar=new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        // Wrap-content size with centered gravity takes effect once the spinner sits inside the
        // FrameLayout built on attachment.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        progressBar.setLayoutParams(params);
    }

    // Wraps this view in a FrameLayout together with the progress bar, in this view's place. Once
    // wrapped, the progress bar has a parent, so attaching inside the frame does not wrap again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getParent()!=null && progressBar.getParent()==null){
            ViewGroup parent=(ViewGroup)getParent();
            // The index is read before removal, so the frame takes the same slot and sibling order
            // is kept. For example, a view at index 2 is replaced by a frame at index 2.
            int index=parent.indexOfChild(this);
            parent.removeView(this);
            FrameLayout frameLayout=new FrameLayout(getContext());
            // The frame takes over this view's layout params, so the parent sizes and positions it
            // the way it did the original view.
            frameLayout.setLayoutParams(getLayoutParams());
            frameLayout.addView(this);
            frameLayout.addView(progressBar);
            parent.addView(frameLayout,index);
        }
    }

    public void loadUrl(String url){
        progressBar.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(GONE);
                        // Returning false from both callbacks lets Glide carry on with its normal
                        // handling, such as setting the drawable on this view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(GONE);
                        return false;
                    }
                }).
                into(this);
    }

}
