/*
 * Adapts the Huawei push SDK to the shared BasePushCenter contract. The constructor reads the app
 * id from manifest meta-data and switches off the SDK's automatic initialisation, so nothing
 * registers until registerPush is called. registerPush requests the AAID, fetches the token on a
 * TPThreadUtils worker and turns push on. unregisterPush queues deletion of the AAID and the token
 * on the same worker. A non-empty token is wrapped in a TPPushMsgInfo tagged Huawei and handed to
 * TPMsgDispatcher.onReceiveToken. The Application given to the constructor is the context for
 * every SDK call.
 */
package com.jaltatia.push.huawei;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.jaltatia.thread.TPThreadUtils;

import tracelog.MethodTrace;

/**
 * 华为统一推送中心
 */
public class HuaWeiPushCenter extends BasePushCenter {
    private static final String TAG = "HuaWeiPushCenter";

    /**
     * Only the app id is filled in, and isEnabled depends on nothing else.
     */
    private final TPPushAppInfo appInfo;
    private final Application application;

    public HuaWeiPushCenter(Application application) {
        MethodTrace.enter(1596);
        this.application = application;
        appInfo = new TPPushAppInfo();
        // When the meta-data key is missing or empty, the app id is empty and isEnabled reports
        // false.
        appInfo.setAppId(TPMsgPushUtils.getMetaData(application, "com.huawei.hms.client.appid"));
        // appInfo is already assigned above, so isEnabled can safely be called from the
        // constructor here.
        Log.d(TAG, "getAppId:" + appInfo.getAppId() + ", isEnabled():" + isEnabled());
        // 关闭SDK自动初始化
        setAutoInitEnabled2(false);
        MethodTrace.exit(1596);
    }

    /**
     * 设置是否开启自动初始化
     *
     * @param enabled 是否开启
     */
    private void setAutoInitEnabled2(boolean enabled) {
        MethodTrace.enter(1599);
        Log.d(TAG, "setAutoInitEnabled: " + enabled);
        // Applies to the HmsMessaging instance bound to this application; with false, token
        // handling waits for the explicit calls in registerPush.
        HmsMessaging.getInstance(application).setAutoInitEnabled(enabled);
        MethodTrace.exit(1599);
    }

    /**
     * 获取aaid结果
     */
    private void fetchAAID() {
        MethodTrace.enter(1603);
        // The AAID arrives through asynchronous listeners and is only logged, never dispatched, so
        // a failure here does not block token registration.
        HmsInstanceId.getInstance(application).getAAID()
                .addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                    {
                        MethodTrace.enter(1468);
                        MethodTrace.exit(1468);
                    }

                    @Override
                    public void onSuccess(AAIDResult aaidResult) {
                        MethodTrace.enter(1470);
                        String aaid = aaidResult.getId();
                        Log.d(TAG, "getAAID success:" + aaid);
                        MethodTrace.exit(1470);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    {
                        MethodTrace.enter(1451);
                        MethodTrace.exit(1451);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MethodTrace.enter(1455);
                        Log.d(TAG, "getAAID failed:" + e);
                        MethodTrace.exit(1455);
                    }
                });
        MethodTrace.exit(1603);
    }

    /**
     * 在子线程中获取token
     */
    private void fetchTokenAsync() {
        MethodTrace.enter(1610);
        // getToken is a synchronous SDK call, so it runs on the shared executor instead of the
        // thread that called registerPush.
        TPThreadUtils.INSTANCE.execute(this::fetchToken);
        MethodTrace.exit(1610);
    }

    /**
     * 删除当前 AAID 以及该AAID的生成时间戳
     */
    private void deleteAAID2() {
        MethodTrace.enter(1623);
        try {
            // Any exception is caught and logged, so a failed deletion never reaches the executor
            // thread.
            HmsInstanceId.getInstance(application).deleteAAID();
            Log.d(TAG, "delete aaid and its generation timestamp success.");
        } catch (Exception e) {
            Log.d(TAG, "deleteAAID failed. " + e);
        }
        MethodTrace.exit(1623);
    }

    /**
     * 删除token
     */
    private void deleteToken2() {
        MethodTrace.enter(1616);
        try {
            // This app id comes from the AGConnect services config under "client/app_id", not from
            // the manifest meta-data used by isEnabled. Together with the "HCM" scope it must
            // match what fetchToken used.
            String appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id");
            String scope = "HCM";
            HmsInstanceId.getInstance(application).deleteToken(appId, scope);
            Log.d(TAG, "deleteToken success.");
        } catch (ApiException e) {
            Log.e(TAG, "deleteToken failed." + e);
        }
        MethodTrace.exit(1616);
    }

    /**
     * 获取token
     */
    private void fetchToken() {
        MethodTrace.enter(1621);
        try {
            String appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id");
            String scope = "HCM";
            // An empty result is possible. In that case nothing is dispatched here, and a token
            // delivered later through HuaWeiPushReceiver.onNewToken is dispatched in the same
            // shape.
            String token = HmsInstanceId.getInstance(application).getToken(appId, scope);
            Log.d(TAG, "get token:" + token);
            if (!TextUtils.isEmpty(token)) {
                TPPushMsgInfo tpPushMsgInfo = new TPPushMsgInfo.Builder()
                        .setBrand(TPMobilePhoneBrand.Huawei)
                        .setContent(token)
                        .build();
                // Same TPPushMsgInfo shape as the receiver's onNewToken, so the dispatcher cannot
                // tell which path produced the token.
                TPMsgDispatcher.onReceiveToken(application, tpPushMsgInfo);
            }
        } catch (ApiException e) {
            // Only ApiException is caught here, and the failure is logged without any retry.
            Log.d(TAG, "get token failed, " + e);
        }
        MethodTrace.exit(1621);
    }

    @Override
    public boolean isEnabled() {
        MethodTrace.enter(1635);
        // For example, a missing meta-data entry leaves the app id null or empty, so this returns
        // false. Any non-empty id returns true.
        boolean enabled = appInfo != null && !TextUtils.isEmpty(appInfo.getAppId());
        MethodTrace.exit(1635);
        return enabled;
    }

    @Override
    public String name() {
        MethodTrace.enter(1630);
        String name = TPMobilePhoneBrand.Huawei.name();
        MethodTrace.exit(1630);
        return name;
    }

    @Override
    public void registerPush() {
        MethodTrace.enter(1638);
        // The base class runs first; the Huawei steps follow in order, with token fetching handed
        // off to a worker thread.
        super.registerPush();
        fetchAAID();
        fetchTokenAsync();
        // Reuses the public switch, so registering also enables notification display through
        // HmsMessaging.turnOnPush.
        turnOnOrOffPush(true);
        MethodTrace.exit(1638);
    }

    @Override
    public void unregisterPush() {
        MethodTrace.enter(1645);
        super.unregisterPush();
        // Both deletions are queued separately on the executor. Push is not switched off here.
        deleteAAIDAsync();
        deleteTokenAsync();
        MethodTrace.exit(1645);
    }

    @Override
    public void turnOnOrOffPush(boolean isTurnOnPush) {
        MethodTrace.enter(1651);
        super.turnOnOrOffPush(isTurnOnPush);
        if (isTurnOnPush) {
            // The switch is asynchronous, and its outcome is only logged by the listener.
            HmsMessaging.getInstance(application).turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        {
                            MethodTrace.enter(1558);
                            MethodTrace.exit(1558);
                        }

                        @Override
                        public void onComplete(Task<Void> task) {
                            MethodTrace.enter(1565);
                            if (task.isSuccessful()) {
                                Log.d(TAG, "turnOnPush Complete");
                            } else {
                                // getException is read only on the failure branch, where the task
                                // carries the cause.
                                Log.d(TAG, "turnOnPush failed reason = " + task.getException().getMessage());
                            }
                            MethodTrace.exit(1565);
                        }
                    });
        } else {
            HmsMessaging.getInstance(application).turnOffPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        {
                            MethodTrace.enter(1576);
                            MethodTrace.exit(1576);
                        }

                        @Override
                        public void onComplete(Task<Void> task) {
                            MethodTrace.enter(1582);
                            if (task.isSuccessful()) {
                                Log.d(TAG, "turnOffPush Complete");
                            } else {
                                // Mirrors the turn-on branch: the listener logs the outcome and
                                // nothing else.
                                Log.d(TAG, "turnOffPush failed reason = " + task.getException().getMessage());
                            }
                            MethodTrace.exit(1582);
                        }
                    });
        }
        MethodTrace.exit(1651);
    }

    private void deleteAAIDAsync() {
        MethodTrace.enter(1606);
        // Same executor pattern as fetchTokenAsync, keeping the SDK deletion off the caller's
        // thread.
        TPThreadUtils.INSTANCE.execute(this::deleteAAID2);
        MethodTrace.exit(1606);
    }

    private void deleteTokenAsync() {
        MethodTrace.enter(1613);
        // deleteToken2 uses the same config app id and "HCM" scope that fetchToken used to obtain
        // the token.
        TPThreadUtils.INSTANCE.execute(this::deleteToken2);
        MethodTrace.exit(1613);
    }
}
