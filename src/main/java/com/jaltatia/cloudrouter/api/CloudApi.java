package com.jaltatia.cloudrouter.api;

import app.core.AppContext;

/**
 * Calls to the vendor cloud. Each call hands its parameters to the router library's cloud client
 * under the method's name, runs the method, and returns its error code (0 = success); the reply's
 * fields are then read through AppContext.getCloudResults() under the same method name.
 */
public class CloudApi {

    /** Asks whether the feedback thread of this app platform has unread answers ("unread"). */
    public static int checkUnreadFeedback(String platform) {
        AppContext.getRouterComm().cloudSetStringValue("checkUnreadFeedback", "platform", platform);
        return AppContext.getRouterComm().cloudCallMethod("checkUnreadFeedback", 0);
    }
}
