/*
 * Holds an app id and app key pair as a mutable bean.
 */
package com.jaltatia.push.bean;

import tracelog.MethodTrace;

public class TPPushAppInfo {
    private String appId;
    private String appKey;

    public TPPushAppInfo() {
    }

    /**
     * Wraps the two assignments in MethodTrace enter and exit with id 750. With the no-argument
     * constructor both fields stay null until a setter runs.
     */
    public TPPushAppInfo(String appId, String appKey) {
        MethodTrace.enter(750);
        this.appId = appId;
        this.appKey = appKey;
        MethodTrace.exit(750);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
