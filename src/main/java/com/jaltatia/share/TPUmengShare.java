/*
 * Wraps the Umeng share SDK behind one shared object whose setup is deferred: preInit only
 * pre-initialises the SDK and stores the app key, channel and per-platform keys, and the first
 * call to any SDK-facing method runs checkIfInitComplete, which initialises the SDK and registers
 * those platform keys. Authorisation requests store the caller's TPUMAuthListener and hand the SDK
 * a single bridge listener that converts SDK platform values back to TP_SHARE_MEDIA before
 * forwarding. WeChat login codes go through a separate listener that onWechatAuthComplete calls.
 * Each method body is wrapped in MethodTrace enter and exit calls with a fixed id.
 */
package com.jaltatia.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.bean.UMKeySecretBean;
import com.jaltatia.share.listener.TPUMAuthListener;
import com.jaltatia.share.listener.WechatAuthListener;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import tracelog.MethodTrace;

/**
 * 第三方分享库父类
 */
public class TPUmengShare {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object;
     * protected, so subclasses can assign it too.
     */
    protected static volatile TPUmengShare INSTANCE;
    /**
     * False until init runs; checkIfInitComplete uses it to initialise and register keys only
     * once, and preInit sets it back to false.
     */
    private boolean initComplete;
    /**
     * Set only by preInit; setKeySecretWeixin, setKeySecretQQ, setKeySecretSina and
     * checkIfInitComplete read it, so preInit must run before any of them.
     */
    private Application application;
    /**
     * Per-platform keys applied by checkIfInitComplete; preInit stores the caller's map object
     * itself, so changes the caller makes to it before first use are seen.
     */
    private Map<TP_SHARE_MEDIA, UMKeySecretBean> keySecrets;
    private String channel;
    private String appKey;
    /**
     * Listener of the latest deleteOauth or getPlatformInfo call; the bridge reads it when a
     * callback arrives, so a late callback from an earlier request reaches the newer listener.
     */
    private TPUMAuthListener authListener;

    private WechatAuthListener wechatAuthListener;

    public TPUmengShare() {
        MethodTrace.enter(69);
        this.initComplete = false;
        this.keySecrets = new HashMap<>();
        // One bridge is created here and reused for every SDK authorisation request.
        this.umengAuthListener = new AuthListenerBridge();
        MethodTrace.exit(69);
    }

    /**
     * 将友盟授权回调转发给当前的授权回调
     */
    class AuthListenerBridge implements UMAuthListener {
        AuthListenerBridge() {
            MethodTrace.enter(4);
            MethodTrace.exit(4);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            MethodTrace.enter(17);
            // Each callback reads the field at call time and drops the event when no listener is
            // set; the SDK platform value is converted to TP_SHARE_MEDIA before forwarding.
            if (TPUmengShare.this.authListener != null) {
                TPUmengShare.this.authListener.onCancel(TPShareUtils.covertFromUmengShareMedia(share_media), i);
            }
            MethodTrace.exit(17);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            MethodTrace.enter(13);
            if (TPUmengShare.this.authListener != null) {
                TPUmengShare.this.authListener.onComplete(TPShareUtils.covertFromUmengShareMedia(share_media), i, map);
            }
            MethodTrace.exit(13);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable th) {
            MethodTrace.enter(16);
            if (TPUmengShare.this.authListener != null) {
                TPUmengShare.this.authListener.onError(TPShareUtils.covertFromUmengShareMedia(share_media), i, th);
            }
            MethodTrace.exit(16);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MethodTrace.enter(9);
            if (TPUmengShare.this.authListener != null) {
                TPUmengShare.this.authListener.onStart(TPShareUtils.covertFromUmengShareMedia(share_media));
            }
            MethodTrace.exit(9);
        }
    }

    /**
     * 单例模式
     *
     * @return 该类实例化对象
     */
    public static TPUmengShare getInstance() {
        MethodTrace.enter(78);
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (TPUmengShare.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TPUmengShare();
                }
            }
        }
        // Read into a local so the volatile field is read once for the return.
        TPUmengShare tPUmengShare = INSTANCE;
        MethodTrace.exit(78);
        return tPUmengShare;
    }

    private final UMAuthListener umengAuthListener;

    /**
     * 预初始化，不做初始化，初始化及分享配置延迟到首次使用时进行
     *
     * @param context      上下文
     * @param umengAppKey  友盟AppKey
     * @param channel      分享渠道
     * @param keySecretMap 第三方appKey及Secret
     * @return 该类实例化对象
     */
    public TPUmengShare preInit(Application context, String umengAppKey, String channel, HashMap<TP_SHARE_MEDIA, UMKeySecretBean> keySecretMap) {
        MethodTrace.enter(87);
        // Pre-initialisation only; the full UMConfigure.init call is deferred to
        // checkIfInitComplete.
        UMConfigure.preInit(context, umengAppKey, channel);
        this.initComplete = false;
        this.application = context;
        this.channel = channel;
        this.appKey = umengAppKey;
        // A null map makes the later checkIfInitComplete loop throw, so pass an empty map when
        // there are no platform keys.
        this.keySecrets = keySecretMap;
        MethodTrace.exit(87);
        return this;
    }

    /**
     * 初始化友盟
     *
     * @param context      上下文
     * @param umengAppKey  友盟AppKey
     * @param channel      分享渠道
     * @param deviceType   设备类型
     * @return 该类实例化对象
     */
    public TPUmengShare init(Context context, String umengAppKey, String channel, int deviceType) {
        MethodTrace.enter(91);
        // Marks initialisation done but registers no platform keys itself; calling init directly
        // before first use means checkIfInitComplete later skips the keys stored by preInit.
        UMConfigure.init(context, umengAppKey, channel, deviceType, "");
        this.initComplete = true;
        MethodTrace.exit(91);
        return this;
    }

    /**
     * 初始化友盟
     *
     * @param context     上下文
     * @param umengAppKey 友盟AppKey
     * @param channel     分享渠道
     * @return 该类实例化对象
     */
    public TPUmengShare init(Context context, String umengAppKey, String channel) {
        MethodTrace.enter(93);
        // Fills in device type 1.
        TPUmengShare init = init(context, umengAppKey, channel, 1);
        MethodTrace.exit(93);
        return init;
    }

    /**
     * 初始化友盟
     *
     * @param context     上下文
     * @param umengAppKey 友盟AppKey
     * @return 该类实例化对象
     */
    public TPUmengShare init(Context context, String umengAppKey) {
        MethodTrace.enter(98);
        // Fills in channel "umeng", then device type 1 through the overload above.
        TPUmengShare init = init(context, umengAppKey, "umeng");
        MethodTrace.exit(98);
        return init;
    }

    /**
     * 设置是否显示友盟分享log
     *
     * @param isShowLog 是否显示log
     * @return 该类实例化对象
     */
    public TPUmengShare openDebugMode(boolean isShowLog) {
        MethodTrace.enter(127);
        UMConfigure.setLogEnabled(isShowLog);
        MethodTrace.exit(127);
        return this;
    }

    /**
     * 设置微信appKey及secret
     *
     * @param weixinAppKey    微信appKey
     * @param weixinAppSecret 微信secret
     * @return 该类实例化对象
     */
    public TPUmengShare setKeySecretWeixin(String weixinAppKey, String weixinAppSecret) {
        MethodTrace.enter(130);
        PlatformConfig.setWeixin(weixinAppKey, weixinAppSecret);
        // Authority built as the package name plus ".fileprovider", e.g. package com.sample.app
        // gives com.sample.app.fileprovider; the QQ and Sina setters below use the same pattern.
        PlatformConfig.setWXFileProvider(this.application.getApplicationContext().getPackageName() + ".fileprovider");
        MethodTrace.exit(130);
        return this;
    }

    /**
     * 设置Qzone appKey及secret
     *
     * @param QZoneAppKey    QZoneKey
     * @param QZoneAppSecret QZoneSecret
     * @return 该类实例化对象
     */
    public TPUmengShare setKeySecretQQ(String QZoneAppKey, String QZoneAppSecret) {
        MethodTrace.enter(134);
        PlatformConfig.setQQZone(QZoneAppKey, QZoneAppSecret);
        PlatformConfig.setQQFileProvider(this.application.getApplicationContext().getPackageName() + ".fileprovider");
        MethodTrace.exit(134);
        return this;
    }

    /**
     * 设置新浪微博appKey及secret
     *
     * @param sinaKey    sinaKey
     * @param sinaSecret sinaSecret
     * @param callBack   回调路径
     * @return 该类实例化对象
     */
    public TPUmengShare setKeySecretSina(String sinaKey, String sinaSecret, String callBack) {
        MethodTrace.enter(137);
        PlatformConfig.setSinaWeibo(sinaKey, sinaSecret, callBack);
        PlatformConfig.setSinaFileProvider(this.application.getApplicationContext().getPackageName() + ".fileprovider");
        MethodTrace.exit(137);
        return this;
    }

    /**
     * 设置钉钉的appKey
     *
     * @param dingdingKey dingdingKey
     * @return 该类实例化对象
     */
    public TPUmengShare setKeySecretDingDing(String dingdingKey) {
        MethodTrace.enter(140);
        PlatformConfig.setDing(dingdingKey);
        MethodTrace.exit(140);
        return this;
    }

    /**
     * 若尚未初始化，则完成初始化并配置各平台的appKey及secret
     */
    public void checkIfInitComplete() {
        MethodTrace.enter(122);
        // Runs only while initComplete is false; init sets it true before the loop, so later calls
        // do nothing until preInit resets the flag.
        if (!this.initComplete) {
            init(this.application.getApplicationContext(), this.appKey, this.channel);
            for (Map.Entry<TP_SHARE_MEDIA, UMKeySecretBean> entry : this.keySecrets.entrySet()) {
                TP_SHARE_MEDIA tp_share_media = entry.getKey();
                UMKeySecretBean value = entry.getValue();
                // Entries with a null value are skipped, and platforms other than the four cases
                // below fall to default and get no keys.
                if (value != null) {
                    switch (tp_share_media) {
                        case DINGTALK:
                            // DingTalk takes only the key; the secret and callback URL of its
                            // entry are not used.
                            setKeySecretDingDing(value.getKey());
                            break;
                        case WEIXIN:
                            setKeySecretWeixin(value.getKey(), value.getSecret());
                            break;
                        case SINA:
                            setKeySecretSina(value.getKey(), value.getSecret(), value.getCallbackUrl());
                            break;
                        case QQ:
                            setKeySecretQQ(value.getKey(), value.getSecret());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        MethodTrace.exit(122);
    }

    /**
     * 将Activity返回结果转发给友盟
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param shareMedia   返回的Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent shareMedia) {
        MethodTrace.enter(146);
        // Each SDK-facing method initialises first, since UMShareAPI is used right after.
        checkIfInitComplete();
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, shareMedia);
        MethodTrace.exit(146);
    }

    /**
     * 释放资源
     *
     * @param activity 上下文
     */
    public void release(Activity activity) {
        MethodTrace.enter(148);
        checkIfInitComplete();
        UMShareAPI.get(activity).release();
        MethodTrace.exit(148);
    }

    /**
     * 判断是否已授权
     *
     * @param activity         上下文
     * @param tp_share_media 分享平台
     * @return 是否已授权的标志
     */
    public boolean isAuthorize(Activity activity, TP_SHARE_MEDIA tp_share_media) {
        MethodTrace.enter(151);
        checkIfInitComplete();
        boolean isAuthorize = UMShareAPI.get(activity).isAuthorize(activity, TPShareUtils.covertToUmengShareMedia(tp_share_media));
        MethodTrace.exit(151);
        return isAuthorize;
    }

    /**
     * 删除授权
     *
     * @param activity         上下文
     * @param tp_share_media 分享平台
     * @param authListener     授权回调
     */
    public void deleteOauth(Activity activity, TP_SHARE_MEDIA tp_share_media, TPUMAuthListener authListener) {
        MethodTrace.enter(157);
        checkIfInitComplete();
        this.authListener = authListener;
        // The bridge is passed rather than the caller's listener, so results come back as
        // TP_SHARE_MEDIA; the listener is stored before the call so callbacks arriving during it
        // are forwarded.
        UMShareAPI.get(activity).deleteOauth(activity, TPShareUtils.covertToUmengShareMedia(tp_share_media), this.umengAuthListener);
        MethodTrace.exit(157);
    }

    /**
     * 获取平台信息
     *
     * @param activity         上下文
     * @param tp_share_media 分享平台
     * @param authListener     授权回调
     */
    public void getPlatformInfo(Activity activity, TP_SHARE_MEDIA tp_share_media, TPUMAuthListener authListener) {
        MethodTrace.enter(160);
        checkIfInitComplete();
        this.authListener = authListener;
        UMShareAPI.get(activity).getPlatformInfo(activity, TPShareUtils.covertToUmengShareMedia(tp_share_media), this.umengAuthListener);
        MethodTrace.exit(160);
    }

    /**
     * 设置Wechat授权回调
     *
     * @param wechatAuthListener 授权回调
     */
    public void setWechatAuthListener(WechatAuthListener wechatAuthListener) {
        // Kept apart from authListener; no SDK call reads it, only onWechatAuthComplete.
        this.wechatAuthListener = wechatAuthListener;
    }

    /**
     * Wechat授权回调
     *
     * @param code 授权结果
     */
    public void onWechatAuthComplete(String code) {
        MethodTrace.enter(166);
        // The code is dropped when no listener is set; this path does not run checkIfInitComplete.
        if (this.wechatAuthListener != null) {
            this.wechatAuthListener.onAuth(code);
        }
        MethodTrace.exit(166);
    }
}
