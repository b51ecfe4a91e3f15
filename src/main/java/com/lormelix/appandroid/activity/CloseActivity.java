/*
 * Shows a closing screen with the number of times the app was opened, which arrives in the
 * "totalOpenSession" intent extra, and saves that number in shared preferences as JSON keyed by
 * today's date. A banner ad loads unless the app is pro. The close button finishes the screen. A
 * back press finishes it only when it follows an earlier back press within two seconds.
 */
package com.lormelix.appandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormelix.appandroid.ads.AdsBannerView;
import com.lormelix.appandroid.global.ToastUB;
import com.lormelix.appandroid.util.SharedPreferencesGlobalUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import messenger.social.app.R;

public class CloseActivity extends BaseActivity {

    private View btnClose;
    private AdsBannerView adsBannerView;
    private TextView txtCount;
    private int count;
    /**
     * Time of the last back press that showed the hint toast; 0 means there has been none yet.
     */
    private long timeBackOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_app_layout);
        // Defaults to 0 when the extra is missing.
        count = getIntent().getIntExtra("totalOpenSession", 0);

        HashMap<String, Integer> myMap = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
        Gson gson = new Gson();
        try {
            String str = SharedPreferencesGlobalUtil.getValue(this, "totalOpenSession");
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            gson.fromJson(str, type);

        } catch (Exception e) {
        }
        // The saved JSON holds exactly one entry, today's date in yyyy_MM_dd form mapped to count,
        // which is the entry MainActivity.setupValue looks up for today.
        myMap.clear();
        myMap.put(currentDateandTime, count);
        SharedPreferencesGlobalUtil.setValue(this, "totalOpenSession", gson.toJson(myMap));

        btnClose = findViewById(R.id.imgClose);
        txtCount = findViewById(R.id.close_app_txt_count);
        adsBannerView = findViewById(R.id.main_ads_banner);
        if (!getMessApplication().isVersionPro()) {
            adsBannerView.loadAds();
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        String text = activity.getString(R.string.close_opening_times, count + "");
        txtCount.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad together with the screen.
        adsBannerView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: two presses 1500 ms apart finish the screen, while presses 2500 ms apart show
        // the toast again and restart the two-second window.
        if (timeBackOld != 0 && System.currentTimeMillis() - timeBackOld <= 2000L) {
            activity.finish();
        } else {
            ToastUB.show(activity, getString(R.string.press_back));
            timeBackOld = System.currentTimeMillis();
        }
    }
}
