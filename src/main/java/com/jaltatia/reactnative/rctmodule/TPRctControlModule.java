/*
 * Bridge module that lets JS steer the native app: it finishes the current activity, starts native
 * login, registration, settings and reconnect screens, saves wireless settings sent from JS, and
 * runs router API calls such as skipping the setup guide or switching devices on background
 * executors. Screens are started either from the current activity or from the static context
 * stored at construction, which the Intent-building methods share. Results of background work
 * reach JS through a callback posted back to the main thread.
 */
package com.jaltatia.reactnative.rctmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.jaltatia.cloudrouter.activity.advancesetting.RouterHostSettingsActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.RouterNetSettingsActivity;
import com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity;
import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterActivity;
import com.jaltatia.cloudrouter.activity.initsetting.SettingAdminPasswordActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.AppContext;
import app.core.AppContext.RouterRepository;
import app.core.main.AppExecutors;
import app.core.main.model.FeatureConfig;

/**
 * 控制App行为的模块
 */

public class TPRctControlModule extends ReactContextBaseJavaModule {
    private final static String TAG = "TPRctControlModule";

    /**
     * Set by each constructor call, so it holds the context of the most recently created instance;
     * the jump methods below start activities from it.
     */
    public static ReactContext sReactContext;

    public TPRctControlModule(ReactApplicationContext reactContext){
        super(reactContext);
        sReactContext = reactContext;
    }

    /**
     * RN端忽略提示云账号绑定
     */
   @ReactMethod
    public void ignoreLoginRegisterHint(){
       // Persists the current device's remote-cloud visibility before the hint is ignored; with no
       // current device only the API call runs.
       FeatureConfig featureConfig = AppContext.RouterRepository.getCurrentDevice();
       if (featureConfig != null){
           AppPrefs.saveRemoteCloudVisible(featureConfig.remoteCloudVisible);
       }
       RouterApi.ignoreLoginRegisterHint();
   }

    /**
     * 关闭当前页面，返回原生界面
     */
    @ReactMethod
    public void jumpBackToNativeActivity() {
        // Any failure while finishing is rethrown as JSApplicationIllegalArgumentException, so the
        // error surfaces to the JS caller.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity: " + e.getMessage());
        }

        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity: " + e.getMessage());
        }
    }

    /***
     * 跳转到原生的路由云登录
     */
    @ReactMethod
    public void jumpToNativeCloudLoginActivity() {
        AppPrefs.clearAccount();
        AppUtil.onTokenTimeout(getCurrentActivity());
        AppContext.resetSdk();
    }

    /***
     * 跳转到原生登录
     */

    @ReactMethod
    public void jumpToNativeLogin(){
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // is why every intent built on sReactContext sets it.
        Intent i = new Intent(sReactContext, AccountLoginActivity.class);
        Log.i(TAG, "Android jumpToNativeLogin() called !");
        // Passes extra_need_to_bind_device as true; jumpToNativeRegister passes the same extra.
        i.putExtra("extra_need_to_bind_device",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(i);
    }

    /***
     * 跳转到原生注册
     */
    @ReactMethod
    public void jumpToNativeRegister(){
        Intent i = new Intent(sReactContext, AccountRegisterActivity.class);
        Log.i(TAG, "Android jumpToNativeRegister() called !");
        i.putExtra("extra_need_to_bind_device",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(i);
    }

    /**
     * 跳转到原生路由设备控制台列表界面
     */
    @ReactMethod
    public void jumpToNativeRouterDeviceListActivity(){
        // Finishing the current activity is all this does; no new screen is started, and nothing
        // happens if no activity is current.
        Activity activity = getCurrentActivity();
        if (activity != null){
            activity.finish();
        }
    }

    /***
     * 跳转到自定义页面(当前：原生的路由网络设置界面)
     */
    @ReactMethod
    public void jumpToNativeRouterNetSettingsActivity(){
        Intent i = new Intent(sReactContext, RouterNetSettingsActivity.class);
        Log.i(TAG, "jumpToNativeRouterNetSettingsActivity() called !");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(i);
    }

    /**
     * 跳转到管理员设置密码界面
     * @param workMode  当前的模式
     */
    @ReactMethod
    public void jumpToNativeSettingAdminPassword(int workMode){
        Intent intent = new Intent(sReactContext, SettingAdminPasswordActivity.class);
        // The JS work mode is forwarded unchanged under the work_mode key.
        intent.putExtra("work_mode", workMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(intent);
    }

    /**
     * 跳转到设置成功界面
     */
    @ReactMethod
    public void jumpToNativeSetupSuccess(ReadableMap args){
        //服务上报信息
        int currentType = args.getInt("currentType");
        String ssid = args.getString("ssid");
        String passwd = args.getString("passwd");
        int reconnectType = args.getInt("reconnectType");
        String bssid = args.getString("bssid");
        int offlineTime = args.getInt("offline_time");
        boolean needReconnect = args.getBoolean("need_reconnect");
        //服务设备信息
        boolean enableBS = args.getBoolean("enableBS");
        String bsssid = args.getString("bsssid");
        String bspwd = args.getString("bspwd");
        String mG24Ssid = args.getString("m24gssid");
        String mG24Pwd = args.getString("m24gpwd");
        String mG5Ssid = args.getString("m5gssid");
        String mG5Pwd = args.getString("m5gpwd");
        String mG54Ssid = args.getString("m5g4ssid");
        String mG54Pwd = args.getString("m5g4pwd");

        // The four mGet*Ssid fields are copied from the map, and the remaining values go through
        // initWifiSetting before the bean is saved; the network id fields read below come from
        // this bean.
        WirelessSettingBean result = new WirelessSettingBean();
        result.mGet24GSsid = args.getString("mGet24GSsid");
        result.mGet5GSsid = args.getString("mGet5GSsid");
        result.mGet5G2Ssid = args.getString("mGet5G2Ssid");
        result.mGetBSSsid = args.getString("mGetBSSsid");
        result.initWifiSetting(currentType, enableBS, bsssid, bspwd, mG24Ssid,
                mG24Pwd, mG5Ssid, mG5Pwd, mG54Ssid, mG54Pwd);
        AppUtil.saveWirelessSetting(result);
        // reconnectType picks the network id sent to the reconnect screen: 1 selects m2GNetId, 2
        // m5GNetId, 3 m5G1NetId, 4 m5G4NetId and 5 mBSNetId, while any other value leaves netId at
        // 0. For example, reconnectType 2 sends result.m5GNetId.
        int netId = 0;
        switch(reconnectType) {
            case 1:
                netId = result.m2GNetId;
                break;
            case 2:
                netId = result.m5GNetId;
                break;
            case 3:
                netId = result.m5G1NetId;
                break;
            case 4:
                netId = result.m5G4NetId;
                break;
            case 5:
                netId = result.mBSNetId;
                break;
        }

        // The reconnect screen gets the credentials, the chosen netId, the bssid and the offline
        // and reconnect settings from the map.
        Intent intent = new Intent(sReactContext, SettingReconnectActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("passwd", passwd);
        intent.putExtra("wifimanager_netid", netId);
        intent.putExtra("bssid", bssid);
        intent.putExtra("offline_time", offlineTime);
        intent.putExtra("need_reconnect", needReconnect);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(intent);
    }

    /**
     * 跳转到原生的开启WIFI的界面
     * @param hostOrGuestType  1:主人网络设置页面；其他:访客网络页面
     */
    @ReactMethod
    public void jumpToNativeTurnWiFiOnActivity(int hostOrGuestType){
        // Only 1 opens the host settings screen; every other value opens the plugin page looked up
        // by the given name from the current activity.
        if (1 == hostOrGuestType){
            Intent i = new Intent(sReactContext,RouterHostSettingsActivity.class);
            Log.i(TAG, "jumpToNativeTurnWiFiOnActivity(int hostOrGuestType) called !");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sReactContext.startActivity(i);
        } else {
            RouterApplicationActivity.openPluginPageById(getCurrentActivity(), "访客网络");
        }
    }

    /**
     * 跳过配置引导
     */
    @ReactMethod
    public void skipConfigGuide(){
        // The loading dialog is shown on the current activity and dismissed by the background task
        // once the skip call returns.
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getCurrentActivity(), null);
        loadingDialog.show();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RouterApi.skipConfigGuide();
                loadingDialog.dismiss();
                FeatureConfig featureConfig = AppContext.RouterRepository.getCurrentDevice();
                // Only an init state of 1 is moved to 2; other states are left as they are.
                if (featureConfig != null && featureConfig.getInitState() == 1){
                    featureConfig.setInitState(2);
                }
            }
        };
        AppExecutors.TaskExecutor.getInstance().execute(runnable);

        // The init screen is started right away with login type 4, without waiting for the
        // background task; CLEAR_TOP brings an existing InitAppActivity in the task forward and
        // finishes the activities above it.
        Intent i = new Intent(getCurrentActivity(), InitAppActivity.class);
        i.putExtra("extra_login_type", 4);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getCurrentActivity().startActivity(i);
    }

    /***
     * 切换到该Mac对应的路由设备
     * @param deviceMacAddress  路由设备mac地址
     * @param successCallback  回调接口,用于RN端刷新对应状态
     */
    @ReactMethod
    public void switchToDevice(final String deviceMacAddress, final Callback successCallback) {
        // The device switch runs on the network executor, and its result is posted to the main
        // looper, where the dialog is shown or the callback is invoked.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final int result = RouterRepository.switchDevice(deviceMacAddress);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A result of 0 with an unsupported model on the now-current device shows
                        // the unsupported dialog and skips the callback; any other result, or a
                        // supported model, goes to the callback as the integer result.
                        if (result == 0 &&
                                !AppContext.isSupported(RouterRepository.getCurrentDevice().model)) {
                            DialogUtil.showUnsupportedDialog(getCurrentActivity());
                        } else {
                            if (successCallback != null) {
                                successCallback.invoke(result);
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.NetworkExecutor.getInstance().execute(runnable);
    }

    /**
     * 设置该模块是否可以替换已经存在的模块
     * @return  true,可以替换
     */
    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module be registered even when another module with the same
        // name already exists.
        return true;
    }

    /***
     * 获取该模块的名称,名称作为jsx代码中的key,值作为value实现一一对应关系
     */
    @Override
    public String getName(){
        // JS looks the module up by this name.
        return "TPAndroidControl";
    }

}
