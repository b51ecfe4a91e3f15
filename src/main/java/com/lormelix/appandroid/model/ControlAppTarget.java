/*
 * Serializable holder for a target app's configuration. It has string fields for ids, name, icon,
 * store id, scheme, status and link, update link and message, pro link, and ad network. Int fields
 * hold banner and interstitial settings, the interstitial delay, the update flag, improveClick and
 * showIntro, and a float holds the current version. The class has no logic: setters store values
 * unchecked and getters return them. On a fresh instance every string is null and every number is
 * zero, so an unset flag and an explicit zero cannot be told apart.
 */
package com.lormelix.appandroid.model;

import java.io.Serializable;

public class ControlAppTarget implements Serializable {
    // ID
    private String targetId;
    /**
     * Shares its name with ControlAppInfo.appId, but nothing in this class links the two values.
     */
    private String appId;
    // ten app dublicate
    private String targetName;
    // icon app dublicate
    private String targetIcon;
    // id store app dublicate
    private String targetStoreId;
    // scheme app dublicate
    private String targetScheme;
    // store status
    private String targetStoreStatus;
    // link store
    private String targetStoreLink;
    // target update
    private String targetUpdateLink;
    /**
     * Kept beside targetUpdateLink and targetUpdateFlag; this class never reads them together.
     */
    private String targetUpdateMessage;
    // link to pro version
    private String targetLinkToPro;
    // ads network
    private String adnetwork;

    // show banner trong app dublicate
    private int targetShowBanner;
    // show interial trong app dublicate
    private int targetShowInter;
    // active interial
    private int targetInterStart;
    // time active interial
    private int targetInterDelay;

    // update latest version, update flag
    private int targetUpdateFlag;

    // improve click
    private int improveClick;
    // intro screen
    private int showIntro;

    /**
     * Stored as a float, so values like 1.10 and 1.1 become the same number, and a version with
     * two dots cannot be held here.
     */
    private float targetCurrentVersion;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public void setTargetIcon(String targetIcon) {
        this.targetIcon = targetIcon;
    }

    public String getTargetStoreId() {
        return targetStoreId;
    }

    public void setTargetStoreId(String targetStoreId) {
        this.targetStoreId = targetStoreId;
    }

    public String getTargetScheme() {
        return targetScheme;
    }

    public void setTargetScheme(String targetScheme) {
        this.targetScheme = targetScheme;
    }

    public String getTargetStoreStatus() {
        return targetStoreStatus;
    }

    public void setTargetStoreStatus(String targetStoreStatus) {
        this.targetStoreStatus = targetStoreStatus;
    }

    public String getTargetStoreLink() {
        return targetStoreLink;
    }

    public void setTargetStoreLink(String targetStoreLink) {
        this.targetStoreLink = targetStoreLink;
    }

    public String getTargetUpdateLink() {
        return targetUpdateLink;
    }

    public void setTargetUpdateLink(String targetUpdateLink) {
        this.targetUpdateLink = targetUpdateLink;
    }

    public String getTargetUpdateMessage() {
        return targetUpdateMessage;
    }

    public void setTargetUpdateMessage(String targetUpdateMessage) {
        this.targetUpdateMessage = targetUpdateMessage;
    }

    public String getTargetLinkToPro() {
        return targetLinkToPro;
    }

    public void setTargetLinkToPro(String targetLinkToPro) {
        this.targetLinkToPro = targetLinkToPro;
    }

    public String getAdnetwork() {
        return adnetwork;
    }

    public void setAdnetwork(String adnetwork) {
        this.adnetwork = adnetwork;
    }

    public int getTargetShowBanner() {
        return targetShowBanner;
    }

    public void setTargetShowBanner(int targetShowBanner) {
        this.targetShowBanner = targetShowBanner;
    }

    public int getTargetShowInter() {
        return targetShowInter;
    }

    public void setTargetShowInter(int targetShowInter) {
        this.targetShowInter = targetShowInter;
    }

    public int getTargetInterStart() {
        return targetInterStart;
    }

    /**
     * Any int is accepted here, including negatives; no range is enforced.
     */
    public void setTargetInterStart(int targetInterStart) {
        this.targetInterStart = targetInterStart;
    }

    public int getTargetInterDelay() {
        return targetInterDelay;
    }

    /**
     * The delay's unit is not set by this class; it stores the raw int.
     */
    public void setTargetInterDelay(int targetInterDelay) {
        this.targetInterDelay = targetInterDelay;
    }

    public int getTargetUpdateFlag() {
        return targetUpdateFlag;
    }

    /**
     * Stores the flag as given; zero is also what an unset instance reports.
     */
    public void setTargetUpdateFlag(int targetUpdateFlag) {
        this.targetUpdateFlag = targetUpdateFlag;
    }

    public int getImproveClick() {
        return improveClick;
    }

    public void setImproveClick(int improveClick) {
        this.improveClick = improveClick;
    }

    public int getShowIntro() {
        return showIntro;
    }

    public void setShowIntro(int showIntro) {
        this.showIntro = showIntro;
    }

    public float getTargetCurrentVersion() {
        return targetCurrentVersion;
    }

    /**
     * Float precision applies, so the value read back may differ slightly from what was parsed in
     * its last decimal places.
     */
    public void setTargetCurrentVersion(float targetCurrentVersion) {
        this.targetCurrentVersion = targetCurrentVersion;
    }
}
