// Stand-in for the OPPO (HeytapPush) SDK (not served): the push service is not here; the device is
// reported as not supporting it and registering reports a failed response code.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** The response code of a register that reached no push service. */
    public static final int CODE_SERVICE_UNAVAILABLE = -2;
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static String getRegisterID() {
        return null;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        cb.onRegister(CODE_SERVICE_UNAVAILABLE, null);
    }

    public static void unRegister() {
        if (callback != null) {
            callback.onUnRegister(CODE_SERVICE_UNAVAILABLE);
        }
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }

    public static void openNotificationSettings() {
    }

    public static void requestNotificationPermission() {
    }
}
