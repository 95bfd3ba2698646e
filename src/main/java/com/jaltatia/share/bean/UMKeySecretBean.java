/*
 * Holds an app key and secret, plus an optional callback URL, as read-only values fixed at
 * construction.
 */
package com.jaltatia.share.bean;

import tracelog.MethodTrace;

public class UMKeySecretBean {
    String secret;
    String key;
    String callbackUrl;

    /**
     * The callback URL is set to an empty string here rather than left null, so getCallbackUrl
     * never returns null for this constructor.
     */
    public UMKeySecretBean(String key, String secret) {
        MethodTrace.begin(211);
        this.secret = secret;
        this.key = key;
        this.callbackUrl = "";
        MethodTrace.end(211);
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getKey() {
        return this.key;
    }

    public String getSecret() {
        return this.secret;
    }

    public UMKeySecretBean(String key, String secret, String callbackUrl) {
        MethodTrace.begin(216);
        this.secret = secret;
        this.key = key;
        this.callbackUrl = callbackUrl;
        MethodTrace.end(216);
    }
}
