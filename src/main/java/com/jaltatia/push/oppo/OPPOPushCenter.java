/*
 * Connects the app to the Heytap push SDK for the Oppo brand. The constructor loads the app id and
 * key, isEnabled checks that both are present, and registerPush hands them to HeytapPushManager
 * together with one shared callback. Registration results come back later through that callback,
 * and a successful one forwards the register id to TPMsgDispatcher as a token message. The static
 * helpers call the SDK directly with no instance; isSupportPush initializes the SDK before asking
 * whether push is supported.
 */
package com.jaltatia.push.oppo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;

import tracelog.MethodTrace;

public class OPPOPushCenter extends BasePushCenter {
    private static final String TAG = OPPOPushCenter.class.getSimpleName();
    private final Context context;
    private final TPPushAppInfo appInfo;
    /**
     * One callback object is passed to every register call. It reads the outer context only when
     * onRegister fires, so building it in a field initializer, before the constructor assigns
     * context, causes no problem.
     */
    private final ICallBackResultService callback = new ICallBackResultService() {
        {
            MethodTrace.enter(1941);
            MethodTrace.exit(1941);
        }

        /**
         * 调用register并不能返回对应RegisterId，注册成功应当以这里收到为准
         * @param responseCode  注册状态码
         * @param registerId   对应推送id
         */
        @Override
        public void onRegister(int responseCode, String registerId) {
            MethodTrace.enter(1948);
            if (responseCode == 0) {
                Log.d(TAG, "register successfully, registerId:" + registerId);
                // On code 0 the register id becomes the content of a TPPushMsgInfo tagged with the
                // Oppo brand, with no title or extra message set.
                TPPushMsgInfo pushMsgInfo = new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Oppo).setContent(registerId).build();
                TPMsgDispatcher.onReceiveToken(context, pushMsgInfo);
            } else {
                // On failure the second argument is logged as a message, not treated as an id, and
                // nothing is dispatched.
                Log.d(TAG, "register failed, code=" + responseCode + ",msg=" + registerId);
            }
            MethodTrace.exit(1948);
        }

        @Override
        public void onUnRegister(int responseCode) {
            MethodTrace.enter(1958);
            if (responseCode == 0) {
                Log.d(TAG, "unregister successfully, code=" + responseCode);
            } else {
                Log.d(TAG, "unregister failed, code=" + responseCode);
            }
            MethodTrace.exit(1958);
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            MethodTrace.enter(1970);
            // Status counts as healthy only when both the code and the status are 0; either way it
            // is only logged.
            if (code == 0 && status == 0) {
                Log.d(TAG, "Push status is ok, code=" + code + ",status=" + status);
            } else {
                Log.d(TAG, "Push status has error, code=" + code + ",status=" + status);
            }
            MethodTrace.exit(1970);
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            MethodTrace.enter(1979);
            if (code == 0 && status == 0) {
                Log.d(TAG, "notification status ok, code=" + code + ",status=" + status);
            } else {
                Log.d(TAG, "notification status error, code=" + code + ",status=" + status);
            }
            MethodTrace.exit(1979);
        }

        @Override
        public void onSetPushTime(int code, String s) {
            MethodTrace.enter(1981);
            Log.d(TAG, "SetPushTime, code=" + code + ",result:" + s);
            MethodTrace.exit(1981);
        }

    };

    public OPPOPushCenter(Context context) {
        MethodTrace.enter(1995);
        this.context = context;
        // Credentials for the Oppo brand are looked up once here and kept for registerPush and
        // isEnabled.
        appInfo = TPMsgPushUtils.getPushInfo(context, TPMobilePhoneBrand.Oppo);
        Log.d(TAG, "getAppId:" + appInfo.getAppId() + ", getAppKey():" + appInfo.getAppKey() + ", isEnabled():" + isEnabled());
        MethodTrace.exit(1995);
    }

    @Override
    public String name() {
        MethodTrace.enter(2020);
        String name = TPMobilePhoneBrand.Oppo.name();
        MethodTrace.exit(2020);
        return name;
    }

    public static boolean isSupportPush(Context context) {
        MethodTrace.enter(1999);
        // The SDK is initialized before the support query, so this check works before any instance
        // or registration exists.
        HeytapPushManager.init(context, true);
        boolean supportPush = HeytapPushManager.isSupportPush();
        MethodTrace.exit(1999);
        return supportPush;
    }

    public static String getRegister() {
        MethodTrace.enter(2004);
        // Reads the id straight from the SDK instead of waiting for onRegister.
        String registrationId = HeytapPushManager.getRegisterID();
        MethodTrace.exit(2004);
        return registrationId;
    }

    public static void pausePush() {
        MethodTrace.enter(2009);
        HeytapPushManager.pausePush();
        MethodTrace.exit(2009);
    }

    public static void resumePush() {
        MethodTrace.enter(2012);
        HeytapPushManager.resumePush();
        MethodTrace.exit(2012);
    }

    public static void openNotificationSettings() {
        MethodTrace.enter(2015);
        HeytapPushManager.openNotificationSettings();
        MethodTrace.exit(2015);
    }

    @Override
    public boolean isEnabled() {
        MethodTrace.enter(2025);
        // True only when credentials were found and both the app id and the app key are non-empty;
        // an empty app key makes this false even when an app id is present.
        boolean isEnabled = appInfo != null && !TextUtils.isEmpty(appInfo.getAppId()) && !TextUtils.isEmpty(appInfo.getAppKey());
        MethodTrace.exit(2025);
        return isEnabled;
    }

    @Override
    public void registerPush() {
        MethodTrace.enter(2028);
        super.registerPush();
        // The base class runs first, then the SDK registers with the stored id and key and reports
        // back through callback.
        HeytapPushManager.register(context, appInfo.getAppId(), appInfo.getAppKey(), callback);
        // The notification permission request follows registration on every call.
        HeytapPushManager.requestNotificationPermission();
        MethodTrace.exit(2028);
    }

    @Override
    public void unregisterPush() {
        MethodTrace.enter(2030);
        super.unregisterPush();
        HeytapPushManager.unRegister();
        MethodTrace.exit(2030);
    }

}
