/*
 * Holds the app-wide state that screens and services share through getApplication(): the
 * tracked-app list, the pro flag, the fetched control settings and one Billing instance. The list
 * is read from preferences once in onCreate. Callers then change that same list object and call
 * saveListAppOpen to store it. The pro flag and control settings live only in memory, so each new
 * process starts with false and null until something sets them.
 */
package com.lormelix.appandroid;

import android.app.Application;

import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.model.ControlAppParse;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;

import org.solovyev.android.checkout.Billing;

import java.util.ArrayList;

import messenger.social.app.R;

public class MessApplication extends Application {

    private boolean isVersionPro;
    private ArrayList<AppOpenItem> listAppOpen;
    private ControlAppParse controlApp;
    private Billing billing;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded before any activity or service of the process runs, so getListAppOpen already has
        // the stored list when they ask for it.
        listAppOpen = SharedPreferencesDataAppUtil.getData(this);
        // Built once with the public key from resources, so every caller of getBilling gets this
        // same instance.
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return getString(R.string.billing_public_key);
            }
        });
    }

    public boolean isVersionPro() {
        return isVersionPro;
    }

    public void setVersionPro(boolean versionPro) {
        isVersionPro = versionPro;
    }

    public ArrayList<AppOpenItem> getListAppOpen() {
        return listAppOpen;
    }

    public void setListAppOpen(ArrayList<AppOpenItem> listAppOpen) {
        this.listAppOpen = listAppOpen;
    }

    public void saveListAppOpen() {
        SharedPreferencesDataAppUtil.saveData(this, listAppOpen);
    }

    public ControlAppParse getControlApp() {
        return controlApp;
    }

    public void setControlApp(ControlAppParse controlApp) {
        this.controlApp = controlApp;
    }

    public Billing getBilling() {
        return billing;
    }
}
