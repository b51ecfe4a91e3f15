/*
 * Holds mutable per-app state: package and display name, an open count, an open duration, the
 * last-open time, and two flags for locked and selected. Apart from plain accessors, its only
 * logic is copyData, which overwrites every field from another item. A new instance reads null
 * names, zero counts and times, and false flags until set.
 */
package com.lormelix.appandroid.model;

public class AppOpenItem {
    private String packageName;
    private String appName;
    private int countOpen;
    private int durationOpen;
    private long timeLastOpen;
    private boolean isLock;
    private boolean isSelect;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getCountOpen() {
        return countOpen;
    }

    public void setCountOpen(int countOpen) {
        this.countOpen = countOpen;
    }

    public int getDurationOpen() {
        return durationOpen;
    }

    public void setDurationOpen(int durationOpen) {
        this.durationOpen = durationOpen;
    }

    public long getTimeLastOpen() {
        return timeLastOpen;
    }

    public void setTimeLastOpen(long timeLastOpen) {
        this.timeLastOpen = timeLastOpen;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Copies all seven fields through the setters, so afterward this item matches the argument
     * field for field. String references are shared, which is harmless since strings are
     * immutable. A null argument throws NullPointerException.
     */
    public void copyData(AppOpenItem appOpenItemCopy) {
        this.setAppName(appOpenItemCopy.getAppName());
        this.setPackageName(appOpenItemCopy.getPackageName());
        this.setCountOpen(appOpenItemCopy.getCountOpen());
        this.setDurationOpen(appOpenItemCopy.getDurationOpen());
        this.setTimeLastOpen(appOpenItemCopy.getTimeLastOpen());
        this.setLock(appOpenItemCopy.isLock());
        this.setSelect(appOpenItemCopy.isSelect());
    }
}
