/*
 * Picks one vendor push service for the device brand, registers it, and later reads the custom
 * data a push put into an Intent. init stores the Application and calls initPushCenter, which
 * checks it, asks selectPushCenter for a BasePushCenter and registers that center if one was
 * chosen; deInit unregisters it and drops it. getInstance returns the single instance, so its two
 * fields are shared by every caller. getPushMsgParamsData reads the brand again on each call and
 * does not need init first. Each method wraps its work in MethodTrace enter and exit under one id,
 * and calls exit on every return and throw path.
 */
package com.jaltatia.push.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaltatia.log.TPLog;
import com.jaltatia.push.bean.BasePushCenter;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.honor.HonorPushCenter;
import com.jaltatia.push.huawei.HuaWeiPushCenter;
import com.jaltatia.push.oppo.OPPOPushCenter;
import com.jaltatia.push.utils.TPMsgPushUtils;
import com.jaltatia.push.vivo.VIVOPushCenter;
import com.jaltatia.push.xiaomi.XiaoMiPushCenter;
import com.xiaomi.mipush.sdk.MiPushMessage;

import tracelog.MethodTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class TPMsgPushManager {
    private static final String LOG_TAG = TPMsgPushManager.class.getSimpleName();
    /**
     * Set only by init; selectPushCenter and createDefaultPushCenter read it, so init must run
     * before them.
     */
    private Application application;
    /**
     * Null until init picks a center and null again after deInit. It can hold a center whose
     * isEnabled is false, because selectPushCenter only logs that case.
     */
    private BasePushCenter pushCenter;

    private TPMsgPushManager() {
    }

    /**
     * The JVM builds the instance once, when this holder class is first initialized through get,
     * so creation is lazy and needs no lock.
     */
    public static class InstanceHolder {
        private final static TPMsgPushManager instance = new TPMsgPushManager();

        public static TPMsgPushManager get() {
            return instance;
        }
    }

    public static TPMsgPushManager getInstance() {
        MethodTrace.enter(1029);
        TPMsgPushManager tpMsgPushManager = InstanceHolder.get();
        MethodTrace.exit(1029);
        return tpMsgPushManager;
    }

    /**
     * Throws AssertionError when init was given null. registerPush runs for any chosen center,
     * enabled or not.
     */
    private void initPushCenter(boolean isForceDefault) {
        MethodTrace.enter(1034);
        if (application == null) {
            AssertionError error = new AssertionError("mApplication is null");
            MethodTrace.exit(1034);
            throw error;
        }
        selectPushCenter(isForceDefault);
        if (pushCenter != null) {
            Log.d(LOG_TAG, "push service available, push name is " + pushCenter.name());
            pushCenter.registerPush();
        }
        MethodTrace.exit(1034);
    }

    /**
     * Xiaomi and Huawei always get their own center. Oppo and Vivo get one only when isSupportPush
     * returns true, and null otherwise. Honor without Honor support falls back to the Huawei
     * center, and any other brand gives null. With isForceDefault set, the Xiaomi default is used
     * whatever the brand.
     */
    private void selectPushCenter(boolean isForceDefault) {
        MethodTrace.enter(1058);
        if (isForceDefault) {
            pushCenter = createDefaultPushCenter();
        } else {
            // select push center
            switch (TPMsgPushUtils.getMobilePhoneBrand()) {
                case Xiaomi:
                    pushCenter = new XiaoMiPushCenter(application);
                    break;
                case Oppo:
                    if (OPPOPushCenter.isSupportPush(application.getApplicationContext())) {
                        pushCenter = new OPPOPushCenter(application.getApplicationContext());
                    } else {
                        pushCenter = null;
                    }
                    break;
                case Huawei:
                    pushCenter = new HuaWeiPushCenter(application);
                    break;
                case Honor:
                    if (HonorPushCenter.isSupportPush(application.getApplicationContext())) {
                        Log.d(LOG_TAG, "support honor push");
                        pushCenter = new HonorPushCenter(application.getApplicationContext());
                    } else {
                        Log.d(LOG_TAG, "not support honor push");
                        // 荣耀手机如果不支持荣耀推送按华为推送进行使用
                        pushCenter = new HuaWeiPushCenter(application);
                    }
                    break;
                case Vivo:
                    if (VIVOPushCenter.isSupportPush(application.getApplicationContext())) {
                        pushCenter = new VIVOPushCenter(application.getApplicationContext());
                    } else {
                        pushCenter = null;
                    }
                    break;
                default:
                    pushCenter = null;
                    break;
            }
        }

        // This only logs: a center that reports disabled stays in pushCenter, so isInit still
        // returns true for it.
        if (pushCenter == null || !pushCenter.isEnabled()) {
            Log.d(LOG_TAG, "push service is not available");
        }
        MethodTrace.exit(1058);
    }

    /**
     * Builds the Xiaomi center from the application context and throws AssertionError if it
     * reports disabled, so a forced default is never kept while disabled.
     */
    private BasePushCenter createDefaultPushCenter() {
        MethodTrace.enter(1063);
        BasePushCenter basePushCenter = new XiaoMiPushCenter(application.getApplicationContext());
        if (!basePushCenter.isEnabled()){
            AssertionError error = new AssertionError("default PushCenter init failed");
            MethodTrace.exit(1063);
            throw error;
        }
        MethodTrace.exit(1063);

        return basePushCenter;
    }

    /**
     * 析构，进行解绑操作
     */
    public void deInit() {
        MethodTrace.enter(1077);
        // Clearing the field after unregistering makes a second deInit do nothing, and makes
        // isInit return false until init runs again.
        if (pushCenter != null) {
            pushCenter.unregisterPush();
            pushCenter = null;
        }
        MethodTrace.exit(1077);
    }

    /**
     * 获取推送消息参数中的data
     *
     * @return data
     */
    public JSONObject getPushMsgParamsData(Intent intent) {
        MethodTrace.enter(1113);
        // Uses the current device brand, not the chosen center. A Honor device that fell back to
        // the Huawei center still takes the bundle branch, which is the same for both brands.
        TPMobilePhoneBrand phoneBrand = TPMsgPushUtils.getMobilePhoneBrand();
        Log.d(LOG_TAG, "[getPushMsgParamsData] brand: " + phoneBrand.getName());
        switch (phoneBrand) {
            case Xiaomi:
                // The Xiaomi message arrives as a Serializable extra under key_message, and its
                // content must be JSON shaped as params holding data. For example, content
                // {"params":{"data":{"id":7}}} returns {"id":7}. Without params the switch breaks
                // and null is returned.
                MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
                if (miPushMessage != null) {
                    Log.e(LOG_TAG, "[getPushMsgParamsData] from MiPushMessage: " + miPushMessage);
                    // A null content would make the JSONObject constructor throw, so it is
                    // treated as having no data before parsing.
                    String extra = miPushMessage.getContent();
                    if (extra == null) {
                        Log.d(LOG_TAG, "[getPushMsgParamsData] MiPushMessage content is null");
                        break;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        JSONObject paramsJsonObject = jsonObject.optJSONObject("params");

                        if (paramsJsonObject != null) {
                            JSONObject dataJsonObject = paramsJsonObject.optJSONObject("data");
                            MethodTrace.exit(1113);
                            return dataJsonObject;
                        }
                    } catch (JSONException e) {
                        // Malformed content is logged and the method falls through to return null.
                        TPLog.e(LOG_TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                    }
                } else {
                    Log.d(LOG_TAG, "[getPushMsgParamsData] MiPushMessage is null");
                }
                break;
            case Oppo:
            case Honor:
            case Huawei:
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    // Bundle.getString gives null for a value that is not a String, so only a
                    // String extra named params is parsed. Its JSON holds data at the top level:
                    // params = {"data":{"id":7}} gives {"id":7}. If parsing fails, the error is
                    // logged and the scan goes on with the remaining keys.
                    for (String key : bundle.keySet()) {
                        String content = bundle.getString(key);
                        Log.d(LOG_TAG, "[getPushMsgParamsData] from bundle, key = " + key + ", content = " + content);
                        if (key.equals("params") && content != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                                MethodTrace.exit(1113);
                                return dataJsonObject;
                            } catch (JSONException e) {
                                TPLog.e(LOG_TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                            }
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "[getPushMsgParamsData] bundle is null");
                }
                break;
            case Vivo:
                if (intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    // Same scan, but the key is payload and data sits one level deeper under
                    // params. For example, payload = {"params":{"data":{"id":7}}} gives {"id":7}.
                    // A payload without params lets the scan continue.
                    for (String key : bundle.keySet()) {
                        String content = bundle.getString(key);
                        Log.d(LOG_TAG, "[getPushMsgParamsData] from bundle, key = " + key + ", content = " + content);
                        if (key.equals("payload") && content != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                JSONObject paramsJsonObject = jsonObject.optJSONObject("params");
                                if (paramsJsonObject != null) {
                                    JSONObject dataJsonObject = paramsJsonObject.optJSONObject("data");
                                    MethodTrace.exit(1113);
                                    return dataJsonObject;
                                }
                            } catch (JSONException e) {
                                TPLog.e(LOG_TAG, "[getPushMsgParamsData] parse json fail\n" + e);
                            }
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "[getPushMsgParamsData] bundle is null");
                }
                break;
            default:
                // ignore
                break;
        }

        // Reached for other brands, missing extras, absent keys, or JSON that failed to parse.
        MethodTrace.exit(1113);
        return null;
    }

    public void init(Application app) {
        MethodTrace.enter(1072);
        application = app;
        // The catch takes only Exception, so the AssertionError for a null app reaches the caller.
        // Other exceptions during selection or registration are logged, and init then returns
        // normally.
        try {
            initPushCenter(false);
        } catch (Exception e) {
            TPLog.e(LOG_TAG, e.toString());
        }
        MethodTrace.exit(1072);
    }

    /**
     * Reports only whether a center is held, not whether it is enabled or whether registration
     * worked.
     */
    public boolean isInit() {
        MethodTrace.enter(1078);
        if (pushCenter == null) {
            Log.e(LOG_TAG, "pushCenter not init");
            MethodTrace.exit(1078);
            return false;
        }
        MethodTrace.exit(1078);
        return true;
    }
}
