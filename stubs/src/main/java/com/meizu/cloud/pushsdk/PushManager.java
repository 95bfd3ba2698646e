// Stand-in for the Meizu push SDK (not served): the push service is not here, so registering does
// nothing and no status or message ever arrives at the receiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
