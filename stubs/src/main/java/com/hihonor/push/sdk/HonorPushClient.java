// Stand-in for the Honor push SDK (not served): the push service is not here; the device is
// reported as not supporting it and token requests fail.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    public static final int ERROR_SERVICE_MISSING = 8001;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInit) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        fail(callback);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    private static void fail(HonorPushCallback<?> callback) {
        callback.onFailure(ERROR_SERVICE_MISSING, "push service not available");
    }
}
