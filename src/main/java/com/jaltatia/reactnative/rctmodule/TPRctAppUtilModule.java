/*
 * Exposes app utilities to React Native JavaScript under the module name TPAndroidAppUtil: version
 * and Wi-Fi queries, navigation to native screens, loading dialogs, toasts, device callbacks and a
 * Wi-Fi settings save flow. Instance methods act on the Activity returned by getCurrentActivity,
 * while the static methods rely on sReactContext, which the constructor sets. The Wi-Fi flow goes
 * from saveWifiSettingAndReconnect to doSetWifiInfo, which picks a reconnect type and pushes
 * settings to the router off the UI thread. On success it runs saveLocalWirelessSetting and then
 * gotoReconnectActivity. Those two share the per-band network id fields, mReconnectType and
 * mBSSID, so local networks must be saved before the reconnect screen opens.
 */
package com.jaltatia.reactnative.rctmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.jaltatia.cloudrouter.activity.advancesetting.AboutActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.ReconnectDialogFragment;
import com.jaltatia.cloudrouter.activity.basesection.SettingReconnectActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.GuidanceEntity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.reactnative.componententry.BaseReactActivity;
import com.jaltatia.reactnative.componententry.ReactEventHandler;

import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.core.main.AppExecutors;

import java.util.ArrayList;

import javax.annotation.Nullable;

@ReactModule(name = "TPAndroidAppUtil")
public class TPRctAppUtilModule extends ReactContextBaseJavaModule {

    private static final String TAG = "TPRctAppUtilModule";
    /**
     * Static so the static bridge methods can reach a context; it holds the context of the most
     * recently constructed module and is also read by the Wi-Fi save methods.
     */
    public static ReactContext sReactContext;

    /**
     * Reconnect types choose which band's SSID, password and network id gotoReconnectActivity
     * passes on; doSetWifiInfo sets the choice, and it starts as 2G.
     */
    private static final int RECONNECT_TYPE_2G = 1;
    private static final int RECONNECT_TYPE_5G = 2;
    private static final int RECONNECT_TYPE_5G1 = 3;
    private static final int RECONNECT_TYPE_5G4 = 4;
    private static final int RECONNECT_TYPE_BS = 5;

    private int mReconnectType = RECONNECT_TYPE_2G;
    /**
     * Network ids returned by WifiManager.addNetwork in saveLocalWirelessSetting, one per band;
     * they stay 0 until that method runs, and addNetwork reports failure as -1.
     */
    private int m2GNetId;
    private int m5GNetId;
    private int m5G1NetId;
    private int m5G4NetId;
    private int mBSNetId;

    /**
     * Holds only the latest dialog made by showLoading or showLoadingWithTitle, which is the one
     * dismissLoading closes.
     */
    private LoadingDialog mRctLoadingView;

    /**
     * BSSID of the access point the phone was on when doSetWifiInfo ran; it is null until then and
     * is passed to the reconnect screen.
     */
    String mBSSID = null;

    public TPRctAppUtilModule(ReactApplicationContext reactContext) {

        super(reactContext);
        sReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TPAndroidAppUtil";
    }

    /**
     * Stores the newest version details reported by JavaScript in AppPrefs and passes isNewApp on
     * to AppContext; nothing is returned and no value is checked.
     */
    @ReactMethod
    public static void writeAppVersionInfo(boolean isNewApp, int versionCode,
                                           String versionName,
                                           String appName, String appUrl) {

        AppPrefs.setHasNewApp(isNewApp);
        AppPrefs.setNewestVersionCode(versionCode);
        AppPrefs.setNewestVersionName(versionName);
        AppPrefs.setAppName(appName);
        AppPrefs.setNewestAppUrl(appUrl);

        //设置应用模式
        AppContext.setNewFlag(isNewApp, "newApp");
    }

    /**
     * Resolves a map with versionCode, versionName and appName read from this package's
     * PackageInfo, where appName is the string behind the manifest label resource; a
     * NameNotFoundException is logged.
     */
    @ReactMethod
    public static void getLocalAppVersionInfo(Promise promise) {
        try {
            Context context =  AppContext.getContext();
            LogUtil.log(context.getPackageName());
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //获取当前app版本号
            int versionCode = packageInfo.versionCode;
            //获取当前App版本名称
            String versionName = packageInfo.versionName;
            //获取当前app名称
            String appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
            LogUtil.log("版本号码：" + versionCode);
            LogUtil.log("版本名字：" + versionName);
            LogUtil.log("App名称：" + appName);
            WritableMap versionParams = Arguments.createMap();
            versionParams.putInt("versionCode", versionCode);
            versionParams.putString("versionName", versionName);
            versionParams.putString("appName", appName);
            promise.resolve(versionParams);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("Exception: " + e.getMessage());
        }
    }

    /**
     * Resolves bssid, ssid and netid for the current connection; when the active network is
     * missing or is not Wi-Fi they stay as empty strings and 0, and the promise still resolves.
     */
    @ReactMethod
    public static void getWifiInfo(Promise promise) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    (AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            String bssid = "";
            String ssid = "";
            int netId = 0;
            if ((connectivity.getActiveNetworkInfo() != null) && (connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)) {
                WifiManager wifi = (WifiManager)sReactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                bssid = wifi.getConnectionInfo().getBSSID();
                WifiInfo winfo = wifi.getConnectionInfo();
                // Android returns the SSID wrapped in double quotes when it decodes as UTF-8, so
                // JavaScript can receive it quoted; gotoReconectDialog strips such quotes.
                ssid = winfo.getSSID();
                netId = winfo.getNetworkId();
            }

            try {
                WritableMap promiseWifiParams = Arguments.createMap();
                promiseWifiParams.putString("bssid", bssid);
                promiseWifiParams.putString("ssid", ssid);
                promiseWifiParams.putInt("netid", netId);
                promise.resolve(promiseWifiParams);
            } catch (Exception e) {
                promise.reject(e);
            }

        } catch (Exception e) {
            LogUtil.log("Exception: " + e.getMessage());
        }
    }

    /**
     * Carries the parts of an error report that handleErrorMsg uses: errorCode comes from param0
     * and longParam from lparam.
     */
    public class ErrorInfo {
        // define param0
        private int errorCode;
        // define lparam
        private long longParam;

        public ErrorInfo(int id, int param0, int param1, long lparam) {
            errorCode = param0;
            longParam = lparam;
        }

        public long getLongParam() {
            return longParam;
        }
    }

    /**
     * Leaves the app for the launcher home screen by starting an ACTION_MAIN intent in
     * CATEGORY_HOME; with no current Activity nothing happens.
     */
    @ReactMethod
    public void jumpToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (getCurrentActivity() != null) {
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Reads id, param0, param1 and lparam as ints from the JavaScript map. A param0 of any
     * negative value other than -10 shows the generic unknown-error toast, and zero or positive
     * shows nothing; for example, param0 -3 shows the toast while param0 0 is silent. If reading
     * the map throws, param0 is shown as a string in an error toast.
     */
    @ReactMethod
    public void handleErrorMsg(ReadableMap v, @Nullable Callback cb) {
        try {
            ErrorInfo errInfo;
            errInfo = new ErrorInfo(v.getInt("id"), v.getInt("param0"),
                    v.getInt("param1"), v.getInt("lparam"));
            // param0 为 -10 时，lparam 携带具体错误码
            if (v.getInt("param0") == -10) {
                // lparam was read with getInt and widened to long, so narrowing it back to int
                // keeps its value.
                AppUtil.handleErrorCode(getCurrentActivity(), (int) errInfo.getLongParam());
            }
            else if (errInfo.errorCode < 0) {
                // 通用处理方式
                ToastUtil.showError(StringUtil.getString(StringRes2.error_unknown));
            }
        } catch (Exception e) {
            ToastUtil.showError(v.getString("param0"));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a tel: URI and leaves placing
     * the call to the user; with no current Activity nothing happens.
     */
    @ReactMethod
    public void jumpToDialAndCall(String number){
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Opens AboutActivity with extras that carry a download flag and downloadUrl.
     */
    @ReactMethod
    public static void jumpToAndroidUpdateApp(final String downloadUrl) {
        Intent intent = new Intent(sReactContext, AboutActivity.class);
        intent.putExtra("EXTRA_DOWNLOAD_APK", true);
        intent.putExtra("EXTRA_DOWNLOAD_URL", downloadUrl);
        Log.i(TAG, "jumpToAndroidUpdateApp(final String downloadUrl) called !");
        // The intent is started from the application context rather than an Activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sReactContext.startActivity(intent);
    }

    @ReactMethod
    public void showBottomBar() {
        Activity parentActivity = getCurrentActivity().getParent();
        if (parentActivity != null) {
            if (parentActivity instanceof TabActivityGroup) {

            }
        }
    }

    /**
     * Acts only when the React screen is hosted inside a TabActivityGroup, found as the parent of
     * the current Activity; otherwise nothing changes.
     */
    @ReactMethod
    public void hideBottomBar() {
        Activity parentActivity = getCurrentActivity().getParent();
        if (parentActivity != null) {
            if (parentActivity instanceof TabActivityGroup)
                ((TabActivityGroup) parentActivity).hideTabBar();
        }
    }

    /**
     * Asks the current Activity to navigate by tag; if that Activity does not implement
     * ReactEventHandler, the cast fails and the call is ignored.
     */
    @ReactMethod
    public void performSegue(String tag) {
        try {
            ((ReactEventHandler) getCurrentActivity()).navigate(tag);
        } catch (ClassCastException ex) {
            return;
        }

    }

    /**
     * Same as performSegue, but the JavaScript argument map is forwarded along with the tag.
     */
    @ReactMethod
    public void performSegueWithArgs(String tag, ReadableMap args) {
        try {
            ((ReactEventHandler) getCurrentActivity()).navigate(tag, args);
        } catch (ClassCastException ex) {
            return;
        }
    }


    /**
     * Converts the current device into the same property Bundle used to start a React screen and
     * hands it to JavaScript; with no device selected, a toast is shown and the callback is not
     * called.
     */
    @ReactMethod
    public void updateCurrentDeviceInfo(Callback success) {
        FeatureConfig currentDevice = AppContext.RouterRepository.getCurrentDevice();
        if (currentDevice == null) {
            ToastUtil.show(StringRes2.device_not_select);
            return;
        }

        WritableMap deviceMap = Arguments.fromBundle(BaseReactActivity.createInitProperties(currentDevice, null));
        if (success != null) {
            success.invoke(deviceMap);
        }
    }

    /**
     * Builds a flat map for JavaScript: accountBindedRouterNum plus numbered keys for each device
     * starting at 1. For example, two devices give cloudRouterId1, cloudRouterName1 and
     * cloudRouterIsOnline1, then the same keys ending in 2. With no current device, a toast is
     * shown and the callback is not called.
     */
    @ReactMethod
    public void updateDeviceList(Callback accountInfoCallback) {
        WritableMap accountMap = Arguments.createMap();
        FeatureConfig currentDevice = AppContext.RouterRepository.getCurrentDevice();
        if (currentDevice == null) {
            ToastUtil.show(StringRes2.device_not_select);
            return;
        }
        // Only a current device whose bindState is 1 leads to listing the account's devices; any
        // other value reports zero devices.
        boolean accountFlag = currentDevice.bindState == 1;
        if (!accountFlag) {
            accountMap.putInt("accountBindedRouterNum", 0);
        } else {
            //account
            ArrayList<FeatureConfig> currentDeviceList = AppContext.RouterRepository.getDeviceList();
            if (currentDeviceList == null || currentDeviceList.size() == 0) {
                accountMap.putInt("accountBindedRouterNum", 0);
            } else {
                accountMap.putInt("accountBindedRouterNum", currentDeviceList.size());
                for (int i = 0; i < currentDeviceList.size(); i++) {
                    FeatureConfig config = currentDeviceList.get(i);
                    accountMap.putString("cloudRouterId" + (i + 1), config.deviceId);
                    accountMap.putString("cloudRouterName" + (i + 1), config.getDisplayName());
                    // Any nonzero onlineState counts as online.
                    accountMap.putBoolean("cloudRouterIsOnline" + (i + 1), config.onlineState != 0);
                }
            }
        }

        if (accountInfoCallback != null) {
            accountInfoCallback.invoke(accountMap);
        }

    }

    /**
     * The dialog is built and shown on the UI thread through runOnUiThread; a finishing Activity
     * is skipped so no dialog is attached to a window that is going away.
     */
    @ReactMethod
    public void showLoading() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getCurrentActivity is read again inside the Runnable, so the dialog goes to
                    // whatever Activity is current when the UI thread runs it; a new dialog is
                    // created on each call.
                    mRctLoadingView = DialogUtil.createLoadingDialog((Activity) getCurrentActivity(), (String) null);
                    if (!mRctLoadingView.isShowing()) {
                        mRctLoadingView.show();
                    }
                }
            });
        }
    }

    /**
     * Same as showLoading, except the title is passed to the dialog.
     */
    @ReactMethod
    public void showLoadingWithTitle(final String title) {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRctLoadingView = DialogUtil.createLoadingDialog((Activity) getCurrentActivity(), title);
                    if (!mRctLoadingView.isShowing()) {
                        mRctLoadingView.show();
                    }
                }
            });
        }
    }

    /**
     * Closes the dialog held in mRctLoadingView on the UI thread; with no current Activity, or one
     * that is finishing, nothing is dismissed.
     */
    @ReactMethod
    public void dismissLoading() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRctLoadingView != null &&
                        mRctLoadingView.isShowing())
                    mRctLoadingView.dismiss();
            }
        });
    }

    /**
     * Finishes the Activity that hosts the current React component; with no current Activity
     * nothing happens.
     */
    @ReactMethod
    public void finishCurrentRctComponent() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    /**
     * Switches the tab of the hosting TabActivityGroup, found the same way hideBottomBar finds it;
     * index is passed through unchecked.
     */
    @ReactMethod
    public void selectTabIndex(int index) {
        Activity parentActivity = getCurrentActivity().getParent();
        if (parentActivity != null) {
            if (parentActivity instanceof TabActivityGroup)
                ((TabActivityGroup) parentActivity).selectTab(index);
        }
    }

    /**
     * toast
     *
     * @param text 消息内容
     */
    @ReactMethod
    public void showWarningToast(final String text) {
        ToastUtil.show(text);
    }

    /**
     * Changes only the alias on the in-memory current device object; nothing is saved here.
     */
    @ReactMethod
    public void updateDeviceName(final String deviceName) {
        AppContext.RouterRepository.getCurrentDevice().alias = deviceName;
    }

    /**
     * 当前组件跳转到指定弹框
     */
    @ReactMethod
    public void gotoReconectDialog(final String bssid, String ssid, int netId) {

        // Packs the target network for the reconnect dialog; the password is empty, and the
        // reconnect type and offline time are fixed values.
        Bundle wifiBundle = new Bundle();
        wifiBundle.putInt("reconnect_type", 7);
        // Strips the surrounding quotes Android puts around SSIDs, so "Home" in quotes becomes
        // Home; an unquoted SSID passes through unchanged.
        String ssidNew = StringUtil.isQuoted(ssid) ? ssid.substring(1, ssid.length() - 1) : ssid;
        wifiBundle.putString("ssid", ssidNew);
        wifiBundle.putString("passwd", "");
        wifiBundle.putInt("wifimanager_netid", netId);
        wifiBundle.putInt("offline_time", 5);
        wifiBundle.putString("bssid", bssid);
        // The dialog is shown over the current Activity under ReconnectDialogFragment.TAG.
        ReconnectDialogFragment.showReconnectDialog(getCurrentActivity(), ReconnectDialogFragment.TAG, wifiBundle);

    }

    /**
     * When the guidance says Wi-Fi must reconnect, settings are first pushed to the router by
     * doSetWifiInfo, which opens the reconnect screen itself on success. Otherwise, the reconnect
     * screen opens at once with whatever type, ids and BSSID the fields already hold; these start
     * as 2G, 0 and null.
     */
    @ReactMethod
    public void saveWifiSettingAndReconnect() {
        if (AppContext.guidanceEntity.needWifiReconnect) {
            doSetWifiInfo();
        } else {
            gotoReconnectActivity();
        }
    }

    /**
     * Starts SettingReconnectActivity with the SSID, password and network id of the band chosen by
     * mReconnectType, plus the captured BSSID and the need_reconnect flag. The network ids come
     * from saveLocalWirelessSetting, which must run first for them to be current. An unknown type
     * leaves ssid, passwd and wifimanager_netid out of the intent.
     */
    private void gotoReconnectActivity() {
        GuidanceEntity guidanceEntity = AppContext.guidanceEntity;
        Intent intent = new Intent(getCurrentActivity(), SettingReconnectActivity.class);
        switch (mReconnectType) {
            case RECONNECT_TYPE_2G:
                intent.putExtra("ssid", guidanceEntity.wifi2GSSID);
                intent.putExtra("passwd", guidanceEntity.wifi2GPWD);
                intent.putExtra("wifimanager_netid", m2GNetId);
                break;
            case RECONNECT_TYPE_5G:
                intent.putExtra("ssid", guidanceEntity.wifi5GSSID);
                intent.putExtra("passwd", guidanceEntity.wifi5GPWD);
                intent.putExtra("wifimanager_netid", m5GNetId);
                break;
            case RECONNECT_TYPE_5G1:
                intent.putExtra("ssid", guidanceEntity.wifi5G1SSID);
                intent.putExtra("passwd", guidanceEntity.wifi5G1PWD);
                intent.putExtra("wifimanager_netid", m5G1NetId);
                break;
            case RECONNECT_TYPE_5G4:
                intent.putExtra("ssid", guidanceEntity.wifi5G4SSID);
                intent.putExtra("passwd", guidanceEntity.wifi5G4PWD);
                intent.putExtra("wifimanager_netid", m5G4NetId);
                break;
            case RECONNECT_TYPE_BS:
                intent.putExtra("ssid", guidanceEntity.wifiBSSSID);
                intent.putExtra("passwd", guidanceEntity.wifiBSPWD);
                intent.putExtra("wifimanager_netid", mBSNetId);
                break;
            default:
                break;
        }
        intent.putExtra("bssid", mBSSID);
        intent.putExtra("need_reconnect", AppContext.guidanceEntity.needWifiReconnect);
        getCurrentActivity().startActivity(intent);
    }


    /**
     * Brings the phone's saved Wi-Fi networks in line with the new settings in
     * AppContext.guidanceEntity and records the id of each network it adds. With feature 21
     * supported and enableBS set, the per-band networks are replaced by one network using the
     * wifiBS SSID and password. Otherwise each band the router supports is replaced on its own: 2G
     * always, 5G with feature 19, and 5G1 and 5G4 with feature 20.
     */
    @SuppressLint("MissingPermission")
    private void saveLocalWirelessSetting() {
        final FeatureConfig currentDevice = AppContext.RouterRepository.getCurrentDevice();
        if (currentDevice == null) {
            AppUtil.showWifiError(getCurrentActivity());
            return;
        }
        final GuidanceEntity guidanceEntity = AppContext.guidanceEntity;
        WifiManager wifiManager = (WifiManager) sReactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration newConfig, oldConfig;
        if (AppContext.getRouterComm().isFeatureSupported(21) && guidanceEntity.enableBS){
            // The old per-band networks are removed because the single network is taking their
            // place.
            oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old2GSSID, false);
            if (oldConfig != null) {
                wifiManager.removeNetwork(oldConfig.networkId);
            }
            if (AppContext.getRouterComm().isFeatureSupported(19)) {
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5GSSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
            }
            if (AppContext.getRouterComm().isFeatureSupported(20)) {
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5G1SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5G4SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
            }
            // Any saved entry already using the new SSID is removed first, so the add below starts
            // with no saved entry for that SSID.
            oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.wifiBSSSID, false);
            if (oldConfig != null) {
                wifiManager.removeNetwork(oldConfig.networkId);
            }
            // The new config is built before the old network is dropped, and an empty password is
            // passed as null.
            newConfig = AppUtil.createWifiConfig(guidanceEntity.wifiBSSSID, guidanceEntity.wifiBSPWD.length() == 0 ? null : guidanceEntity.wifiBSPWD, true);
            oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.oldBSSSID, false);
            if (oldConfig != null) {
                // The network saved under the previous SSID is disabled before it is removed.
                wifiManager.disableNetwork(oldConfig.networkId);
                wifiManager.removeNetwork(oldConfig.networkId);
            }
            // addNetwork returns -1 when the system rejects the config, so a second config, built
            // with the last argument false, is tried; its id is kept even if that add also returns
            // -1.
            mBSNetId = wifiManager.addNetwork(newConfig);
            if (mBSNetId == -1) {
                mBSNetId = wifiManager.addNetwork(AppUtil.createWifiConfig(guidanceEntity.wifiBSSSID,
                        guidanceEntity.wifiBSPWD.length() == 0 ? null : guidanceEntity.wifiBSPWD, false));
            }
        } else {
            // When feature 21 is supported but enableBS is off, the network saved under the old
            // wifiBS SSID is removed, so it does not remain beside the per-band networks.
            if (AppContext.getRouterComm().isFeatureSupported(21) && !guidanceEntity.enableBS) {
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.oldBSSSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
            }
            // Each band follows the same steps: remove any entry with the new SSID, build the new
            // config, remove the entry with the old SSID, add the new one, and retry once with the
            // alternate config if the add returns -1.
            oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.wifi2GSSID, false);
            if (oldConfig != null) {
                wifiManager.removeNetwork(oldConfig.networkId);
            }
            newConfig = AppUtil.createWifiConfig(guidanceEntity.wifi2GSSID, guidanceEntity.wifi2GPWD.length() == 0 ? null : guidanceEntity.wifi2GPWD, true);
            oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old2GSSID, false);
            if (oldConfig != null) {
                wifiManager.disableNetwork(oldConfig.networkId);
                wifiManager.removeNetwork(oldConfig.networkId);
            }
            m2GNetId = wifiManager.addNetwork(newConfig);
            if (m2GNetId == -1) {
                m2GNetId = wifiManager.addNetwork(AppUtil.createWifiConfig(guidanceEntity.wifi2GSSID,
                        guidanceEntity.wifi2GPWD.length() == 0 ? null : guidanceEntity.wifi2GPWD, false));
            }
            // 5G is handled only with feature 19, and the 5G1 and 5G4 pair only with feature 20,
            // so unsupported bands keep their id fields unchanged.
            if (AppContext.getRouterComm().isFeatureSupported(19)) {
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.wifi5GSSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                newConfig = AppUtil.createWifiConfig(guidanceEntity.wifi5GSSID, guidanceEntity.wifi5GPWD.length() == 0 ? null : guidanceEntity.wifi5GPWD, true);
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5GSSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                m5GNetId = wifiManager.addNetwork(newConfig);
                if (m5GNetId == -1) {
                    m5GNetId = wifiManager.addNetwork(AppUtil.createWifiConfig(guidanceEntity.wifi5GSSID,
                            guidanceEntity.wifi5GPWD.length() == 0 ? null : guidanceEntity.wifi5GPWD, false));
                }
            }
            if (AppContext.getRouterComm().isFeatureSupported(20)) {
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.wifi5G1SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                newConfig = AppUtil.createWifiConfig(guidanceEntity.wifi5G1SSID, guidanceEntity.wifi5G1PWD.length() == 0 ? null : guidanceEntity.wifi5G1PWD, true);
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5G1SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                m5G1NetId = wifiManager.addNetwork(newConfig);
                if (m5G1NetId == -1) {
                    m5G1NetId = wifiManager.addNetwork(AppUtil.createWifiConfig(guidanceEntity.wifi5G1SSID,
                            guidanceEntity.wifi5G1PWD.length() == 0 ? null : guidanceEntity.wifi5G1PWD, false));
                }
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.wifi5G4SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                newConfig = AppUtil.createWifiConfig(guidanceEntity.wifi5G4SSID, guidanceEntity.wifi5G4PWD.length() == 0 ? null : guidanceEntity.wifi5G4PWD, true);
                oldConfig = AppUtil.findWifiConfig(wifiManager, guidanceEntity.old5G4SSID, false);
                if (oldConfig != null) {
                    wifiManager.removeNetwork(oldConfig.networkId);
                }
                m5G4NetId = wifiManager.addNetwork(newConfig);
                if (m5G4NetId == -1) {
                    m5G4NetId = wifiManager.addNetwork(AppUtil.createWifiConfig(guidanceEntity.wifi5G4SSID,
                            guidanceEntity.wifi5G4PWD.length() == 0 ? null : guidanceEntity.wifi5G4PWD, false));
                }
            }
        }
    }

    /**
     * Chooses which network to reconnect to, then pushes the new Wi-Fi settings to the router off
     * the UI thread. On success it updates the phone's saved networks and opens the reconnect
     * screen. A missing current device shows the Wi-Fi error and stops.
     */
    @SuppressLint("MissingPermission")
    private void doSetWifiInfo() {
        final FeatureConfig currentDevice = AppContext.RouterRepository.getCurrentDevice();
        if (currentDevice == null) {
            AppUtil.showWifiError(getCurrentActivity());
            return;
        }
        final GuidanceEntity guidanceEntity = AppContext.guidanceEntity;
        final WifiManager wifiManager = (WifiManager) sReactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final NetworkInfo info = ((ConnectivityManager) sReactContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String ssid2G = null, pwd2G = null, ssid5G = null, pwd5G = null, ssid5G1 = null, pwd5G1 = null;
        // With feature 21 and enableBS, the single network is the reconnect target and every
        // per-band SSID and password stays null for the router call.
        if (AppContext.getRouterComm().isFeatureSupported(21) && guidanceEntity.enableBS) {
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiInfo winfo = wifiManager.getConnectionInfo();
                mReconnectType = RECONNECT_TYPE_BS;
                mBSSID = winfo.getBSSID();
            }
        } else {
            // The checks run in order and the last match wins. For example, if the phone is on an
            // SSID equal to both old2GSSID and old5GSSID with feature 19 supported, the type ends
            // as 5G. A match on oldBSSSID sets 2G, and no match keeps the previous type. If the
            // phone is not on Wi-Fi, the type and BSSID stay as they were.
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiInfo winfo = wifiManager.getConnectionInfo();
                if (StringUtil.isSameSsid(guidanceEntity.old2GSSID, winfo.getSSID(), false, true)) {
                    mReconnectType = RECONNECT_TYPE_2G;
                }
                if (AppContext.getRouterComm().isFeatureSupported(19) && StringUtil.isSameSsid(guidanceEntity.old5GSSID, winfo.getSSID(), false, true)) {
                    mReconnectType = RECONNECT_TYPE_5G;
                }
                if (AppContext.getRouterComm().isFeatureSupported(20) && StringUtil.isSameSsid(guidanceEntity.old5G1SSID, winfo.getSSID(), false, true)) {
                    mReconnectType = RECONNECT_TYPE_5G1;
                }
                if (AppContext.getRouterComm().isFeatureSupported(20) && StringUtil.isSameSsid(guidanceEntity.old5G4SSID, winfo.getSSID(), false, true)) {
                    mReconnectType = RECONNECT_TYPE_5G4;
                }
                if (AppContext.getRouterComm().isFeatureSupported(21) && StringUtil.isSameSsid(guidanceEntity.oldBSSSID, winfo.getSSID(), false, true)) {
                    mReconnectType = RECONNECT_TYPE_2G;
                }
                mBSSID = winfo.getBSSID();
            }
            ssid2G = guidanceEntity.wifi2GSSID;
            pwd2G = guidanceEntity.wifi2GPWD;
            if (AppContext.getRouterComm().isFeatureSupported(19)) {
                ssid5G = guidanceEntity.wifi5GSSID;
                pwd5G = guidanceEntity.wifi5GPWD;
            }
            // With feature 20, the 5G pair is overwritten by the 5G1 values and the third pair
            // carries the 5G4 values, so the router receives 2G, 5G1 and 5G4 rather than 5G.
            if (AppContext.getRouterComm().isFeatureSupported(20)) {
                ssid5G = guidanceEntity.wifi5G1SSID;
                pwd5G = guidanceEntity.wifi5G1PWD;
                ssid5G1 = guidanceEntity.wifi5G4SSID;
                pwd5G1 = guidanceEntity.wifi5G4PWD;
            }
        }
        final LoadingDialog2 dialog = DialogUtil.createTaskDialog(getCurrentActivity());
        // Final copies let the anonymous Runnable capture the chosen SSIDs and passwords.
        final String ssid2GF = ssid2G, pwd2GF = pwd2G, ssid5GF = ssid5G, pwd5GF = pwd5G,
                ssid5G1F = ssid5G1, pwd5G1F = pwd5G1;
        final Runnable setWifiTask = new Runnable() {
            @Override
            public void run() {
                // Runs on an executor thread, so RouterApi.setWifiSettings blocks only that
                // thread; showLoading posts the dialog to the UI thread.
                showLoading();
                int result = RouterApi.setWifiSettings(currentDevice.deviceId,
                        guidanceEntity.enableBS,
                        guidanceEntity.wifiBSSSID,
                        guidanceEntity.wifiBSPWD,
                        ssid2GF, pwd2GF, ssid5GF, pwd5GF, ssid5G1F, pwd5G1F);
                // The result is handled on the UI thread: a nonzero result only shows the
                // connection error toast, while zero saves the local networks before
                // gotoReconnectActivity reads their new ids.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (result != 0) {
                            ToastUtil.show(StringUtil.getString(StringRes2.router_connect_error));
                        } else {
                            saveLocalWirelessSetting();
                            gotoReconnectActivity();
                        }
                    }
                });
            }
        };
        // The same Runnable is handed to the task dialog as its retry task and is also run once
        // now on the shared executor.
        dialog.setRetryTask(setWifiTask);
        AppExecutors.getExecutor().execute(setWifiTask);
    }

}
