/*
 * Declares the network calls JavaScript makes under the name TRNNetworkModule, leaving each
 * transport to a subclass. Requests carry a method, path and device or port details, and report
 * their outcome through a Promise. Session lifetime is split: createDHTpdsSession and
 * createQRCodeTpdsSession answer through a Promise, while the matching destroy calls return
 * nothing to JS.
 */
package com.jaltatia.rnsdk.nativemodules;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Description : 给RN提供的网络请求能力
 */

public abstract class TRNNetworkModule extends ReactContextBaseJavaModule {

    /**
     * Protected, unlike the private copies in the sibling modules, so subclasses can use the
     * ReactApplicationContext given at construction directly.
     */
    protected ReactApplicationContext mContext;

    public TRNNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "TRNNetworkModule";
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @ReactMethod
    public abstract void sendRequestLocal(String method, String path, String deviceId, Promise promise);

    /**
     * requestType is a JS number narrowed to int by the bridge, so a fractional value such as 2.7
     * arrives as 2.
     */
    @ReactMethod
    public abstract void sendRequestCloud(String method, String path, int requestType, Promise promise);

    @ReactMethod
    public abstract void sendRequestLocalCoap(String method, String path, String port,String extra, Promise promise);
    
    @ReactMethod
    public abstract void sendRequestMsgAlarm(String functionId, Promise promise);
    /**
     * 发起locale端tpds请求
     */
    @ReactMethod
    public abstract void sendRequestLocalTpds(String path, String deviceId, Promise promise);

    /**
     * 发起云，locale端tpds请求
     */
    @ReactMethod
    public abstract void sendRequestCloudTpds(String method, String path, String deviceId, Promise promise);

    /**
     * 发现设备
     */
    @ReactMethod
    public abstract void discoverDevice(Promise promise);

    /**
     * Returns nothing to JS, so the caller cannot learn whether the session was torn down.
     */
    @ReactMethod
    public abstract void destroyQRCodeTpdsSession(String sessionId);

    @ReactMethod
    public abstract void createQRCodeTpdsSession(String accountId, String mac, Promise promise);

    /**
     * 发送透传请求
     */
    @ReactMethod
    public abstract void sendRequestPassThrough(String method, int requestType, Promise promise);

    @ReactMethod
    public abstract void sendRequestPassThroughForShare(String deviceId, String method, int requestType, Promise promise);

    /**
     * @summary 获取设备封面图片URL
     */
    @ReactMethod
    public abstract void getDeviceCoverURL(String deviceId, boolean supportCut, Promise promise);

    /**
     * 删除locale端tpds请求连接
     */
    @ReactMethod
    public abstract void destroyDHTpdsSession(String devId);

    /**
     * 创建dh加密locale端tpds请求会话
     */
    @ReactMethod
    public abstract void createDHTpdsSession(String devId, Promise promise);


    /**
     * 发起请求获取对应型号获取发货图片URL
     */
    @ReactMethod
    public abstract void requestRealProductPictureUrl(String shopType, int category, Promise promise);

    @ReactMethod
    public abstract void sendRequestBizCloud(String method, String path, String deviceId, Promise promise);

    @ReactMethod
    public abstract void sendRequestShopCloud(String method, String path, String deviceId, Promise promise);

    @ReactMethod
    public abstract void downloadReqAesFile(String path, Promise promise);

    /**
     * duration is declared double, so a fractional JS number reaches the implementation unchanged.
     */
    @ReactMethod
    public abstract void downloadCloudThumbIfNeeded(String fileId, String timestamp, double duration, Promise promise);

}
