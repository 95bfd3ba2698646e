/*
 * Declares the bridge surface that JavaScript reaches under the name TRNAppModule, leaving nearly
 * every call for a concrete subclass to implement. Each @ReactMethod runs when JS invokes it.
 * Methods with a trailing Promise hand their result back by resolving or rejecting it, while the
 * rest return nothing to JS. Besides getName, only navigateTo and finishCurrentRctComponent have
 * bodies: the first just logs that it is unsupported, the second closes the current activity. The
 * stored context is private, so subclasses can only reach it through the inherited
 * getReactApplicationContext().
 */
package com.jaltatia.rnsdk.nativemodules;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

/**
 * Abstract, so only a subclass instance can be registered with React Native.
 */
public abstract class TRNAppModule extends ReactContextBaseJavaModule {

    private final static String TAG = TRNAppModule.class.getSimpleName();
    private ReactApplicationContext mContext;

    public TRNAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;

    }

    @NonNull
    @Override
    public String getName() {
        // JS looks the module up by this exact string, so renaming it breaks every JS caller;
        // subclasses inherit it unless they override it.
        return "TRNAppModule";
    }

    /**
     * JS numbers arrive as int or double and JS booleans as boolean according to the declared
     * parameter types; the JS-side promise stays pending until the implementation settles the
     * Promise argument.
     */
    @ReactMethod
    public abstract void updateWiredRelayStatus(int connectedType,String deviceId,boolean isSupportWds,Promise promise);

    @ReactMethod
    public abstract void updateWdsRelayStatus(String ssid, String bssid, String secuType, String mode, String channel, String connectImage, boolean isSupportMeshDiscover, Promise promise);

    @ReactMethod
    public abstract void updateWanStatus(boolean connected,String ip,String mask,boolean isSupportMeshDiscover,Promise promise);

    @ReactMethod
    public abstract void updateMeshDiscoverDevList(String connectStatusMap, boolean isSupporWds, Promise promise);

    @ReactMethod
    public abstract void showPermissionTipsDialog(String scene,Promise promise);

    @ReactMethod
    public abstract void updateFwInfo(String deviceId, String oldVer, boolean hasNewVersion,String newVersion,boolean isForceUpdate,Promise promise);

    /**
     * No Promise parameter, so the JS call completes immediately and learns nothing about whether
     * navigation happened.
     */
    @ReactMethod
    public abstract void navigateToLoginPageForRouter(String nickname,boolean isBind);

    @ReactMethod
    public abstract void bindRouter(String fwVer,Promise promise);

    @ReactMethod
    public abstract void getAllHomeRouterList(boolean extra,Promise promise);

    @ReactMethod
    public abstract void getRouterList(boolean extra,Promise promise);

    @ReactMethod
    public abstract void addDeviceToRemote(boolean needLogin,Promise promise);

    @ReactMethod
    public abstract void getAccountInfo(Promise promise);

    @ReactMethod
    public abstract void getDeviceInfoByListType(String itemMethod,String method,int extra,Promise promise);

    @ReactMethod
    public abstract void refreshLinkageList(int extra,Promise promise);

    @ReactMethod
    public abstract void loadDeviceList(boolean needLogin,Promise promise);

    @ReactMethod
    public abstract void deleteDevice(String fwVer, boolean isShared,Promise promise);

    @ReactMethod
    public abstract void addDeviceToLocal(String model,int devType,String id,String ip,String name, int port, String jsonAccount, int encryType,Promise promise);

    @ReactMethod
    public abstract void setDeviceProperty(String isCommon,String itemMethod,boolean extra,String deviceId,String model,Promise promise);

    @ReactMethod
    public abstract void cancelShareInfo(String model,boolean isShareAlarm,Promise promise);

    @ReactMethod
    public abstract void getDeviceInfo(String itemMethod,String method,boolean extra,Promise promise);

    @ReactMethod
    public abstract void getDeviceList(boolean needLogin,Promise promise);

    @ReactMethod
    public abstract void getGroupInfoList(Promise promise);

    /**
     * Array arguments arrive as ReadableArray and must be read element by element, as
     * TRNPermissionModule does for its permission lists.
     */
    @ReactMethod
    public abstract void changeDeviceGroup(String isCommon,String model,String oldVer, ReadableArray childMethods,ReadableArray grandFWs);

    @ReactMethod
    public abstract void delDevFromDevGroup(String model,ReadableArray devModels,ReadableArray devAliases);


    /**
     * Concrete default that only writes an error-level log and leaves JS with no result; a
     * subclass can override it since it is not abstract.
     */
    @ReactMethod
    public void navigateTo(String pageUri) {
        Log.e(TAG, "navigateTo not support yet!");
    }

    @ReactMethod
    public abstract void dissolveDeviceGroup(String model,ReadableArray childDevInfos,ReadableArray childMetholds);

    @ReactMethod
    public abstract void navigateToDeviceListPage();

    @ReactMethod
    public abstract void navigateToDeviceListPageAfterWifiSettings();

    @ReactMethod
    public abstract void getDevicePassword(String childDevId,String childAId,boolean extra,Promise promise);

    @ReactMethod
    public abstract void navigateToCameraDisplayChannelSetting(String devId,int isCommon,int methodFlags);

    @ReactMethod
    public void finishCurrentRctComponent() {
        // getCurrentActivity is null when no activity is attached to the React context, so the
        // call then does nothing.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public abstract void addDevToDevGroup(String model,ReadableArray childMethold);

    @ReactMethod
    public abstract void navigateToSharePageFromMac(String mac);

    @ReactMethod
    public abstract void navigateToSmartLockNativePageWithMac(String mac,String model,String rawData);

    @ReactMethod
    public abstract void addDeviceByQrcodeSuccess(String mac,String macModelInfo,String macAccountInfo,int macNum);

    @ReactMethod
    public abstract void getMeshDiscoverMainRouterHostWifiInfoList(String itemMethod,Promise promise);

    @ReactMethod
    public abstract void aggregationDevice(String model,ReadableArray childItemMethold);

    @ReactMethod
    public abstract void setAccountPassword(String newPwd,Promise promise);

    @ReactMethod
    public abstract void setWirelessInfo(String ssid, String ssid5g, String curPwd,String newPwd,String macDevName, String macSSID,boolean isCommon,Promise promise);

    @ReactMethod
    public abstract void setSmartLockStatus(String mac,String key,String locked,String ssid);

    @ReactMethod
    public abstract void refreshWirelessInfo(String model,boolean newPwd,Promise promise);
}
