/*
 * Hosts the main screen: a stack of fragments shown in one frame, a banner ad, in-app billing for
 * an ad-removal product, and startup checks for usage-access permission, a lock-screen service and
 * an app update. It builds its UI only when SplashActivity has set the static isRunning flag;
 * otherwise onResume sends the user back to the splash screen and finishes. nextFragment pushes
 * fragments onto stackFragment, and a BaseBackPressedListener takes them back off, with any two
 * fragment changes at least 900 ms apart. A confirmed purchase, found at startup by the inventory
 * load or made through buyVersionPro, marks the app pro and removes the ads.
 */
package com.lormelix.appandroid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormelix.appandroid.ads.AdsBannerView;
import com.lormelix.appandroid.ads.AdsViewPopup;
import com.lormelix.appandroid.fragment.BaseFragment;
import com.lormelix.appandroid.fragment.MainFragment;
import com.lormelix.appandroid.global.BaseBackPressedListener;
import com.lormelix.appandroid.global.DialogUB;
import com.lormelix.appandroid.global.OnBackPressedListener;
import com.lormelix.appandroid.lockscreen.LockScreenService;
import com.lormelix.appandroid.model.ControlAppParse;
import com.lormelix.appandroid.util.AppCheckService;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;
import com.lormelix.appandroid.util.SharedPreferencesGlobalUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

import messenger.social.app.R;

public class MainActivity extends BaseActivity {


    private AdsBannerView adsBannerView;
    private FrameLayout frameLayout;

    /**
     * Mirrors the fragments shown in the frame, with the top being the visible one. It starts with
     * the MainFragment pushed by setupLayout and is shared with the back listener.
     */
    private Stack<BaseFragment> stackFragment;

    private ActivityCheckout mCheckout;
    private Purchase mPurchase;
    private Inventory mInventory;

    /**
     * Time of the last fragment push or pop, used to ignore changes requested within 900 ms of it.
     */
    private long timeChangeFragment;
    /**
     * Created on the first nextFragment call and null before it.
     */
    private OnBackPressedListener onBackPressedListener;
    private int totalOpenSession;
    /**
     * SplashActivity sets this to true just before starting this activity, and it is cleared when
     * this activity finishes or is destroyed; it decides whether onCreate builds anything.
     */
    public static boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the flag nothing is set up, and onResume then redirects to SplashActivity.
        // setupLayout has to run before loadAds because it is what finds adsBannerView.
        if (isRunning) {
            setContentView(R.layout.main_activity_layout);
            setupGA();
            setupLayout();
            setupValue();
            setupInApp();
            checkUpdate();

            adsBannerView.loadAds();
            AdsViewPopup.initiate(activity);

            // Number of times the usage-access dialog has been shown; a missing or non-numeric
            // value leaves it at 0.
            int count = 0;
            try {
                String strCount = SharedPreferencesGlobalUtil.getValue(this, "countUsageData");
                count = Integer.valueOf(strCount);
            } catch (Exception e) {
            }
            // The dialog is shown at most twice in total: each showing raises the stored count, so
            // after counts 0 and 1 the check count < 2 fails.
            if (!isPermissionToReadHistory() && count < 2) {

                DialogUB.showNotify(activity,
                        activity.getString(R.string.permission_needed),
                        activity.getString(R.string.track_track),
                        activity.getString(R.string.disable),
                        activity.getString(R.string.enable),
                        new DialogUB.DialogUBCallback() {
                            @Override
                            public void cancelDialog() {

                            }

                            @Override
                            public void okDialog() {
                                requestReadHistoryAccess();
                            }
                        });
                count++;
                SharedPreferencesGlobalUtil.setValue(this, "countUsageData", String.valueOf(count));
            }
            try {
                // Resets lock_screen_launching to false each time the main screen is created.
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("lock_screen_launching", false)
                        .apply();
                // The service is enabled by default, and writing the value back stores that
                // default so later reads find an explicit value.
                boolean isLock = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean(LockScreenService.SERVICE_ENABLE, true);

                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit()
                        .putBoolean(LockScreenService.SERVICE_ENABLE, isLock)
                        .commit();
                // Starts the service only when it is enabled and not already running, and stops it
                // when it is disabled.
                if (isLock
                        && !isMyServiceRunning(getApplicationContext(), LockScreenService.class.getName())) {
                    activity.getApplicationContext().startService(new Intent(activity.getApplicationContext(), LockScreenService.class));
                }
                if (!isLock) {
                    activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), LockScreenService.class));
                }
            } catch (Exception e) {

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRunning) {
            // Starts AppCheckService again on each resume if it is not running.
            if (!isMyServiceRunning(this, AppCheckService.class.getName())) {
                getApplicationContext().startService(new Intent(getApplicationContext(), AppCheckService.class));
            }
        } else {
            // Reached when the activity was created without SplashActivity setting the flag; the
            // new task replaces this one.
            try {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } catch (Exception e) {
            }
            finish();
            isRunning = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared and the MainFinish broadcast sent only when the activity is actually
        // finishing; an ordinary pause leaves both alone.
        if (isFinishing()) {
            isRunning = false;
            Intent intent = new Intent("XXX.ScreenReceiver");
            intent.putExtra("MainFinish", true);
            this.sendBroadcast(intent);
        }
        // The opened-apps list is saved on every pause, not only when finishing.
        SharedPreferencesDataAppUtil.saveData(this, getMessApplication().getListAppOpen());
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try, so a failure while releasing the ads cannot skip
        // stopping the checkout.
        try {
            adsBannerView.destroy();
            AdsViewPopup.destroy();
        } catch (Exception e) {
        }
        try {
            mCheckout.stop();
        } catch (Exception e) {
        }
        isRunning = false;
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the checkout so the purchase flow started by buyVersionPro
        // receives it.
        mCheckout.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupLayout() {
        adsBannerView = findViewById(R.id.main_ads_banner);
        frameLayout = findViewById(R.id.main_activity_frame);
        // The stack has to contain the main fragment before anything else is pushed, because
        // onBackPressed treats a stack of size one as sitting on the MainFragment.
        stackFragment = new Stack<BaseFragment>();

        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        mainFragment.setArguments(bundle);
        stackFragment.push(mainFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.main_activity_frame, mainFragment).commit();
    }

    private void setupValue() {
        // Reads today's count from the JSON map saved by CloseActivity. A missing preference or no
        // entry for today throws inside the try, which leaves the count at 0.
        totalOpenSession = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
            String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
            String str = SharedPreferencesGlobalUtil.getValue(this, "totalOpenSession");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            HashMap<String, Integer> myMap = gson.fromJson(str, type);
            totalOpenSession = myMap.get(currentDateandTime);
        } catch (Exception e) {
        }
    }

    private void setupInApp() {

        // The checkout is started before the purchase flow and inventory are created from it. The
        // inventory then loads all purchases plus the "remove_annoying_ads" SKU of the "inapp"
        // product and reports to InventoryCallback.
        mCheckout = Checkout.forActivity(this, getMessApplication().getBilling());
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());
        mInventory = mCheckout.makeInventory();
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus("inapp", "remove_annoying_ads"), new InventoryCallback());

    }

    /**
     * Pushes the fragment and shows it in place of the current one, copying the given arguments
     * into a fresh Bundle. Calls within 900 ms of the last change are dropped; for example, a
     * second tap 400 ms later does nothing.
     */
    public void nextFragment(BaseFragment fragment, Bundle tempBundle) {
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            timeChangeFragment = System.currentTimeMillis();
            try {
                Bundle bundle = new Bundle();
                if (tempBundle != null) {
                    bundle.putAll(tempBundle);
                }
                fragment.setArguments(bundle);
                stackFragment.push(fragment);
                // The back listener is rebuilt on each push so that it sees the current stack and
                // frame view.
                setOnBackPressedListener(frameLayout);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragment.isAnimMove()) {
                    transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
                }
                transaction.replace(frameLayout.getId(), fragment);
                // The system back stack is not used; stackFragment alone keeps the history.
                transaction.disallowAddToBackStack();
                transaction.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Goes back while passing a result bundle. It is ignored until a fragment has been pushed, and
     * also within 900 ms of the last change.
     */
    public void backFragment(Bundle bundle) {
        if (onBackPressedListener != null && System.currentTimeMillis() - timeChangeFragment > 900) {
            timeChangeFragment = System.currentTimeMillis();
            onBackPressedListener.doBack(bundle);
        }
    }

    private void setOnBackPressedListener(View view) {
        onBackPressedListener = new BaseBackPressedListener(getSupportFragmentManager(), stackFragment, view);
    }

    @Override
    public void onBackPressed() {

        // With only the main fragment left, the back press goes to MainFragment. The cast depends
        // on the bottom of the stack being the MainFragment pushed by setupLayout.
        if (stackFragment.size() == 1) {
            BaseFragment fragmentTop = stackFragment.peek();
            ((MainFragment) fragmentTop).onBackPressed();
        } else if (onBackPressedListener != null) {
            BaseFragment fragmentCurrent = getFragmentCurrent();
            // A fragment whose isBackButton returns false blocks the back press.
            if (fragmentCurrent.isBackButton() && System.currentTimeMillis() - timeChangeFragment > 900) {
                timeChangeFragment = System.currentTimeMillis();
                onBackPressedListener.doBack(null);
            }

        } else {
            // Reached when the stack holds more than one fragment but no listener exists.
            finish();
        }

    }

    public Stack<BaseFragment> getStackFragment() {
        return stackFragment;
    }

    /**
     * Returns null for an empty stack.
     */
    public BaseFragment getFragmentCurrent() {
        if (!stackFragment.isEmpty()) {
            return stackFragment.peek();
        } else {
            return null;
        }
    }

    private void checkUpdate() {
        try {
            final ControlAppParse controlApp = activity.getMessApplication().getControlApp();

            // The dialog appears only for flag value 101, and OK opens the update link with
            // ACTION_VIEW. Any exception while reading the control data is swallowed, and then no
            // dialog appears.
            if (controlApp.getTarget().getTargetUpdateFlag() == 101) {

                DialogUB.showNotify(activity, controlApp.getTarget().getTargetUpdateMessage(),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok),
                        new DialogUB.DialogUBCallback() {
                            @Override
                            public void cancelDialog() {

                            }

                            @Override
                            public void okDialog() {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(controlApp.getTarget().getTargetUpdateLink())));
                                } catch (Exception e) {
                                }
                            }
                        });
            }

        } catch (Exception e) {
        }
    }


    /**
     * Shows or removes the banner; GONE also frees the space it took in the layout.
     */
    public void showAdsBanner(boolean isShow) {
        if (isShow) {
            adsBannerView.setVisibility(View.VISIBLE);
        } else {
            adsBannerView.setVisibility(View.GONE);
        }
    }

    public int getTotalOpenSession() {
        return totalOpenSession;
    }

    public void setTotalOpenSession(int totalOpenSession) {
        this.totalOpenSession = totalOpenSession;
    }

    /**
     * Waits until the checkout is ready, then launches the purchase of the ad-removal SKU through
     * the flow created in setupInApp, and PurchaseListener receives the outcome.
     */
    public void buyVersionPro() {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {

                requests.purchase("inapp", "remove_annoying_ads", null, mCheckout.getPurchaseFlow());
            }
        });
    }

    /**
     * Treats a purchase with a non-empty orderId as proof of pro. It sets the flag on the
     * application and, on the UI thread, destroys the banner and popup ads and hides the banner.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            mPurchase = purchase;
            try {
                if (!TextUtils.isEmpty(mPurchase.orderId)) {
                    getMessApplication().setVersionPro(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adsBannerView.destroy();
                                AdsViewPopup.destroy();
                                adsBannerView.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void onError(int response, Exception e) {

        }
    }

    /**
     * Runs after the inventory has loaded. When the "inapp" product is supported and holds a
     * purchased "remove_annoying_ads", it unlocks pro the same way PurchaseListener does.
     */
    private class InventoryCallback implements Inventory.Callback {
        @Override
        public void onLoaded(Inventory.Products products) {
            final Inventory.Product product = products.get("inapp");
            if (product.supported) {
                mPurchase = product.getPurchaseInState("remove_annoying_ads", Purchase.State.PURCHASED);
                // Any exception while checking the purchase is swallowed and leaves the app in its
                // current state.
                try {
                    if (!TextUtils.isEmpty(mPurchase.orderId)) {
                        getMessApplication().setVersionPro(true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adsBannerView.destroy();
                                    AdsViewPopup.destroy();
                                    adsBannerView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception ex) {

                }
            }
        }
    }
}
