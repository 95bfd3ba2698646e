/*
 * Adapts the Meizu push SDK to BasePushCenter. The app id and key come from
 * TPMsgPushUtils.getPushInfo, and both must be non-empty for isEnabled to report true. Register
 * and unregister pass them to PushManager. The resulting pushId is later dispatched by
 * MeiZuPushReceiver.onRegisterStatus.
 */
package com.jaltatia.push.meizu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.utils.TPMsgPushUtils;

import tracelog.MethodTrace;

/**
 * 魅族推送中心
 */
public class MeiZuPushCenter extends BasePushCenter {
    private static final String TAG = "MeiZuPushCenter";

    private final TPPushAppInfo appInfo;
    private final Context context;

    public MeiZuPushCenter(Context context) {
        MethodTrace.enter(1797);
        this.context = context;
        this.appInfo = TPMsgPushUtils.getPushInfo(context, TPMobilePhoneBrand.Meizu);
        MethodTrace.exit(1797);
    }

    @Override
    public boolean isEnabled() {
        MethodTrace.enter(1806);
        // For example, a present id with an empty key gives false; both fields are required.
        boolean enabled = appInfo != null && !TextUtils.isEmpty(appInfo.getAppId())
                && !TextUtils.isEmpty(appInfo.getAppKey());
        MethodTrace.exit(1806);
        return enabled;
    }

    @Override
    public String name() {
        MethodTrace.enter(1800);
        String name = TPMobilePhoneBrand.Meizu.name();
        MethodTrace.exit(1800);
        return name;
    }

    @Override
    public void registerPush() {
        MethodTrace.enter(1811);
        super.registerPush();
        Log.d(TAG, "getAppId:[" + appInfo.getAppId() + "], getAppKey:["
                + appInfo.getAppKey() + "]");
        // Registration completes asynchronously; this call itself does not return a token.
        PushManager.register(context, appInfo.getAppId(), appInfo.getAppKey());
        MethodTrace.exit(1811);
    }

    @Override
    public void unregisterPush() {
        MethodTrace.enter(1812);
        super.unregisterPush();
        // Uses the same id and key pair that registerPush sent.
        PushManager.unRegister(context, appInfo.getAppId(), appInfo.getAppKey());
        MethodTrace.exit(1812);
    }
}
