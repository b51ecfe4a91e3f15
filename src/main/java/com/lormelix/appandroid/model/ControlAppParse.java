/*
 * Serializable wrapper for one parsed result: an int result code plus an app info object and a
 * target object.
 */
package com.lormelix.appandroid.model;

import java.io.Serializable;

public class ControlAppParse implements Serializable {
    // ket qua tra ve API
    private int result;
    /**
     * Both nested types implement Serializable, which Java serialization requires for these
     * non-transient fields.
     */
    private ControlAppInfo app;
    private ControlAppTarget target;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ControlAppInfo getApp() {
        return app;
    }

    public void setApp(ControlAppInfo app) {
        this.app = app;
    }

    public ControlAppTarget getTarget() {
        return target;
    }

    public void setTarget(ControlAppTarget target) {
        this.target = target;
    }
}
