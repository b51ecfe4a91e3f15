package com.lormelix.appandroid.ads;

/**
 * Stand-in: no ad network can be had here; what an interstitial reports when it closes.
 */
public interface CallbackAds {
    void onNotClick();

    void onAdsOpened();

    void onAdsClicked();
}
