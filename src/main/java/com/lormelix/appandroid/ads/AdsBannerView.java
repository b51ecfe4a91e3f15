package com.lormelix.appandroid.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for an ad banner: no ad network can be had here, so it loads nothing and stays empty.
 */
public class AdsBannerView extends FrameLayout {

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBigAds(boolean bigAds) {
    }

    public void loadAds() {
    }

    public void destroy() {
        removeAllViews();
    }
}
