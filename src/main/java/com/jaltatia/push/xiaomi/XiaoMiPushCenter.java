package com.jaltatia.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import tracelog.MethodTrace;

import ol.PushCallback;

import push.channel.PushCallbackHolder;

/**
 * {@link BasePushCenter} implement by xiaomi push
 */
public class XiaoMiPushCenter extends BasePushCenter {
    private static final String logTag = XiaoMiPushCenter.class.getSimpleName();
    private final Context context;
    private final TPPushAppInfo appInfo;

    public XiaoMiPushCenter(Context context) {
        MethodTrace.enter(2379);
        this.context = context;
        // appInfo may be null; isEnabled guards against that but registerPush does not, so call it
        // only when isEnabled is true.
        appInfo = TPMsgPushUtils.getPushInfo(context, TPMobilePhoneBrand.Xiaomi);
        MethodTrace.exit(2379);
    }

    /**
     * Checks whether the Xiaomi push app id and app key are configured
     *
     * @return boolean
     */
    @Override
    public boolean isEnabled() {
        MethodTrace.enter(2386);
        boolean ret = appInfo != null
                && !TextUtils.isEmpty(appInfo.getAppId())
                && !TextUtils.isEmpty(appInfo.getAppKey());
        MethodTrace.exit(2386);
        return ret;
    }

    /**
     * Get back mobile brand name to make sure implementation should get the right
     * {@link BasePushCenter} object to interact with third push API
     *
     * @return Mobile phone brand name
     */
    @Override
    public String name() {
        MethodTrace.enter(2383);
        String string = TPMobilePhoneBrand.Xiaomi.name();
        MethodTrace.exit(2383);
        return string;
    }

    /**
     * Register push service
     */
    @Override
    public void registerPush() {
        MethodTrace.enter(2389);
        super.registerPush();
        // Dereferences appInfo directly, so a null appInfo throws here.
        MiPushClient.registerPush(context, appInfo.getAppId(), appInfo.getAppKey());
        // The callback is set after registerPush is called, so log output produced before this
        // point does not reach it; each call replaces the previous callback.
        PushCallbackHolder.setCallback(context, new PushCallback() {
            {
                MethodTrace.enter(2369);
                MethodTrace.exit(2369);
            }

            @Override
            public void log(String s) {
                MethodTrace.enter(2373);
                Log.d(getLogTag(), s);
                MethodTrace.exit(2373);
            }

            // Tags passed in are ignored; all logs use this class's tag.
            public void setTag(String s) {}

            @Override
            public void log(String s, Throwable throwable) {
                MethodTrace.enter(2375);
                // Logs the message with this class's tag, including the throwable's stack trace.
                Log.e(getLogTag(), s, throwable);
                MethodTrace.exit(2375);
            }
        });
        MethodTrace.exit(2389);
    }

    /**
     * Unregister push service
     */
    @Override
    public void unregisterPush() {
        MethodTrace.enter(2391);
        super.unregisterPush();
        // No callback is attached, so the unregister result is not observed.
        MiPushClient.unregisterPush(context);
        MethodTrace.exit(2391);
    }

    private static String getLogTag() {
        return logTag;
    }
}
