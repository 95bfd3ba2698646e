// Stand-in for the Xiaomi MiPush SDK (not served): the push service is not here, so registering
// reaches no server and no token arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
