package com.lormelix.appandroid.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for an interstitial ad: no ad network can be had here, so none is ever loaded.
 */
public class AdsViewPopup {

    public static void initiate(Activity activity) {
    }

    public static boolean isLoaded(Context context, String network) {
        return false;
    }

    public static void showAds(Activity activity, CallbackAds callbackAds) {
        callbackAds.onNotClick();
    }

    public static void destroy() {
    }
}
