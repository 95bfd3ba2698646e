/*
 * Adapts the vivo push SDK to the BasePushCenter contract. The constructor reads the app id and
 * key from manifest metadata, checks the manifest and initializes the vivo client only when
 * isEnabled holds. registerPush turns push on. When the state callback reports 0, it wraps the
 * client's current regId in a TPPushMsgInfo and passes it to TPMsgDispatcher.onReceiveToken.
 * unregisterPush turns push off and only logs the outcome. Every SDK call goes through
 * PushClient.getInstance with the stored context.
 */
package com.jaltatia.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.log.TPLog;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import java.util.Objects;

import tracelog.MethodTrace;

/**
 * {@link BasePushCenter} implement by vivo push
 */
public class VIVOPushCenter extends BasePushCenter {

    private static final String logTag = VIVOPushCenter.class.getSimpleName();
    private final Context context;
    private final TPPushAppInfo appInfo;

    public VIVOPushCenter(Context context) {
        MethodTrace.enter(2267);
        this.context = context;
        appInfo = new TPPushAppInfo();
        // The id is read as an int and turned into text, so isEnabled compares it with "0" instead
        // of testing for an empty string.
        appInfo.setAppId(String.valueOf(TPMsgPushUtils.getIntMetaData(context, "com.vivo.push.app_id")));
        appInfo.setAppKey(TPMsgPushUtils.getMetaData(context, "com.vivo.push.api_key"));
        Log.d(logTag, "getAppId:" + appInfo.getAppId() + ", getAppKey:" + appInfo.getAppKey() + ", isEnabled():" + isEnabled());

        try {
            // A failed manifest check is only logged, so construction continues and initialize can
            // still run when the id and key are set.
            PushClient.getInstance(context).checkManifest();
        } catch (VivoPushException e) {
            TPLog.e(logTag, "vivo push is not registered in manifest\n" + e);
        }
        // Initialization is skipped unless both id and key are configured, for example when the id
        // is "0".
        if (isEnabled()) {
            PushClient.getInstance(context).initialize();
        }
        MethodTrace.exit(2267);
    }

    /**
     * Static, so callers can ask the SDK whether this device supports vivo push before building a
     * center.
     */
    public static boolean isSupportPush(Context context) {
        MethodTrace.enter(2269);
        boolean ret = PushClient.getInstance(context).isSupport();
        MethodTrace.exit(2269);
        return ret;
    }

    /**
     * Checks whether the vivo push app id and app key are configured
     *
     * @return boolean
     */
    @Override
    public boolean isEnabled() {
        MethodTrace.enter(2276);
        // Example: an id of "0" with key "abc" gives false, and an id of "123" with an empty key
        // also gives false.
        boolean ret = appInfo != null
                && !Objects.equals(appInfo.getAppId(), "0")
                && !TextUtils.isEmpty(appInfo.getAppKey());
        MethodTrace.exit(2276);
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
        MethodTrace.enter(2274);
        String string = TPMobilePhoneBrand.Vivo.name();
        MethodTrace.exit(2274);
        return string;
    }

    /**
     * Register push service
     */
    @Override
    public void registerPush() {
        MethodTrace.enter(2278);
        // The base class's registration runs before the SDK call.
        super.registerPush();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            {
                MethodTrace.enter(2245);
                MethodTrace.exit(2245);
            }

            @Override
            public void onStateChanged(int state) {
                MethodTrace.enter(2247);
                // Only state 0 counts as success. The regId is then fetched from the client,
                // because the callback carries only the state code.
                if (state == 0) {
                    TPPushMsgInfo AddressInfo = new TPPushMsgInfo.Builder()
                            .setBrand(TPMobilePhoneBrand.Vivo)
                            .setContent(PushClient.getInstance(getContext()).getRegId())
                            .build();
                    TPMsgDispatcher.onReceiveToken(getContext(), AddressInfo);
                    Log.d(getLogTag(), "vivo push regid:" + AddressInfo.getContent());
                } else {
                    Log.d(getLogTag(), "register vivo push failed, errorCode = " + state);
                }
                MethodTrace.exit(2247);
            }
        });
        MethodTrace.exit(2278);
    }

    /**
     * Unregister push service
     */
    @Override
    public void unregisterPush() {
        MethodTrace.enter(2284);
        super.unregisterPush();
        // The turn-off result is only logged, and no dispatcher is notified of the change.
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            {
                MethodTrace.enter(2253);
                MethodTrace.exit(2253);
            }

            @Override
            public void onStateChanged(int i) {
                MethodTrace.enter(2256);
                Log.d(getLogTag(), "vivo push turn off, errorCode = " + i);
                MethodTrace.exit(2256);
            }
        });
        MethodTrace.exit(2284);
    }

    private static String getLogTag() {
        return logTag;
    }

    private Context getContext() {
        return context;
    }
}
