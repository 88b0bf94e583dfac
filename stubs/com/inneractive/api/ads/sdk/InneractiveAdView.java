// Stand-in for the Inneractive ad SDK (no ad server here): a grey box where the ad would be;
// destroy takes it off the screen.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdView extends View {
    public enum AdType {
        Rectangle
    }

    public InneractiveAdView(Context context, String appId, AdType adType) {
        super(context);
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
