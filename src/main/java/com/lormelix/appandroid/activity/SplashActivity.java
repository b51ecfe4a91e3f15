/*
 * Shows a splash screen while ThreadGetControlApp fetches control data, then sets
 * MainActivity.isRunning and starts MainActivity in a fresh task. If the main screen is already
 * running, the splash closes at once. Before handing over, it fills an empty opened-apps list with
 * the default apps that are installed, sorted by open count. It then waits 600 ms for pro users or
 * when there is no control data, and 5000 ms otherwise.
 */
package com.lormelix.appandroid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lormelix.appandroid.ads.AdsBannerView;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.network.ThreadGetControlApp;
import com.lormelix.appandroid.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import messenger.social.app.R;

public class SplashActivity extends BaseActivity {

    private AdsBannerView adsBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        adsBannerView = findViewById(R.id.main_ads_banner);
        // When the main screen is already marked running, there is nothing to launch, so the
        // splash just closes.
        if (MainActivity.isRunning) {
            finish();
        } else {
            if (!getMessApplication().isVersionPro()) {
                adsBannerView.loadAds();
            }
            new ThreadGetControlApp(this, new ThreadGetControlApp.CallbackGetControl() {
                @Override
                public void success() {
                    try {
                        int sleepTime;
                        if (getMessApplication().isVersionPro() || getMessApplication().getControlApp() == null) {
                            sleepTime = 600;
                        } else {
                            sleepTime = 5000;
                        }

                        ArrayList<AppOpenItem> listAppOpen = getMessApplication().getListAppOpen();
                        // The list is filled only when it is empty. Because it starts empty, the
                        // inner search only stops a default app that appears twice in the fixed
                        // list from being added twice.
                        if (listAppOpen.size() == 0) {

                            ArrayList<String> listAppInstall = DeviceUtil.getListAppInstalled(activity);
                            ArrayList<AppOpenItem> listAppFixDefault = DeviceUtil.getFixDataAppDefault();
                            for (int i = 0; i < listAppFixDefault.size(); i++) {
                                // Only defaults whose package is installed on the device are kept.
                                if (listAppInstall.contains(listAppFixDefault.get(i).getPackageName())) {
                                    boolean isContains = false;
                                    for (int k = 0; k < listAppOpen.size(); k++) {
                                        if (listAppOpen.get(k).getPackageName().equals(listAppFixDefault.get(i).getPackageName())) {
                                            isContains = true;
                                            break;
                                        }
                                    }
                                    if (!isContains) {
                                        listAppOpen.add(listAppFixDefault.get(i));
                                    }
                                }
                            }
                            // Sorts by open count, highest first; counts 3, 7 and 1 become 7, 3
                            // and 1, and equal counts compare as 0.
                            Collections.sort(listAppOpen, new Comparator<AppOpenItem>() {
                                @Override
                                public int compare(AppOpenItem o1, AppOpenItem o2) {
                                    return (o1.getCountOpen() > o2.getCountOpen() ? -1 :
                                            (o1.getCountOpen() == o2.getCountOpen() ? 0 : 1));
                                }
                            });
                            activity.getMessApplication().setListAppOpen(listAppOpen);
                        }

                        // The sleep delays the handoff. An exception anywhere above skips the rest
                        // of the try, including the sleep, but MainActivity is still started
                        // below.
                        Thread.sleep(sleepTime);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Has to be set before startActivity, because MainActivity.onCreate checks it;
                    // without it, MainActivity builds nothing and sends the user back here.
                    MainActivity.isRunning = true;
                    activity.startActivity(intent);
                    activity.finish();
                }
            }).start();
        }
    }
}
