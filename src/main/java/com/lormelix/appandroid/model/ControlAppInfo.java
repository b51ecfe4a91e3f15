/*
 * Serializable holder of one app's settings as strings: name, id, ads type, icon, banner and
 * interstitial ids, OS, a banner and popup pair, and a cb id and sign. It has no logic, only
 * accessors, and every field is null until set. ControlAppParse carries an instance of it as its
 * app field.
 */
package com.lormelix.appandroid.model;

import java.io.Serializable;

public class ControlAppInfo implements Serializable {
    // name
    private String appName;
    // id
    private String appId;
    // ads-type
    private String appAdsType;
    /**
     * Stored as a String; nothing in this class loads, parses or checks it.
     */
    private String appIcon;
    /**
     * This banner and interstitial pair sits beside the separate fbBanner and fbPopup pair below,
     * and the class keeps the two pairs independent.
     */
    private String appBannerId;
    private String appInterId;
    // OS
    private String appOS;
    private String fbBanner;
    private String fbPopup;
    /**
     * Declared in one statement, but each field has its own getter and setter below.
     */
    private String cbAppId, cbAppSign;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppAdsType() {
        return appAdsType;
    }

    public void setAppAdsType(String appAdsType) {
        this.appAdsType = appAdsType;
    }

    public String getAppBannerId() {
        return appBannerId;
    }

    public void setAppBannerId(String appBannerId) {
        this.appBannerId = appBannerId;
    }

    public String getAppInterId() {
        return appInterId;
    }

    public void setAppInterId(String appInterId) {
        this.appInterId = appInterId;
    }

    public String getAppOS() {
        return appOS;
    }

    public void setAppOS(String appOS) {
        this.appOS = appOS;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbPopup() {
        return fbPopup;
    }

    public void setFbPopup(String fbPopup) {
        this.fbPopup = fbPopup;
    }

    public String getCbAppId() {
        return cbAppId;
    }

    public void setCbAppId(String cbAppId) {
        this.cbAppId = cbAppId;
    }

    public String getCbAppSign() {
        return cbAppSign;
    }

    public void setCbAppSign(String cbAppSign) {
        this.cbAppSign = cbAppSign;
    }
}
