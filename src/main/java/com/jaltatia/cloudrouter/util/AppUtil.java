package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.widget.ConfirmDialog;

import app.core.AppContext;
import app.core.main.exec.TaskExecutor;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;

/**
 * App-level helpers of the router client: version, firmware/app package install, DNS gate for
 * cloud calls, and leaving a screen whose router data is missing.
 */
public class AppUtil {
    /** versionCode of the installed app, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getStoredVersion(Context context) {
        return getVersionCode(context);
    }

    /** Opens the system installer for a finished download (the file path when known, else the uri). */
    public static void installDownloadedFirmware(Context context, String uri, String filePath) {
        Uri data = filePath != null ? Uri.fromFile(new File(filePath)) : (uri != null ? Uri.parse(uri) : null);
        if (data == null) {
            LogUtil.e("installDownloadedFirmware: no file");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * True when the host that the library sends cloud calls to (the router address setting,
     * host[:port]) resolves, i.e. a cloud login can go out.
     */
    public static boolean canResolveDns() {
        try {
            String address = AppContext.getRouterComm().slpGetRouterIP();
            String host = address == null ? "" : address.replaceFirst(":\\d+$", "");
            return !host.isEmpty() && InetAddress.getByName(host) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The screen needs the current router's configuration and there is none: tell and leave. */
    public static void handleConfigMissing(Activity activity) {
        LogUtil.e("router configuration missing, closing " + activity.getClass().getSimpleName());
        activity.finish();
    }

    /**
     * The shared handling of a failed request: the error's message; the cloud codes of an ended
     * session (-20651, -20652, -20675) also sign the account out.
     */
    public static void handleErrorCode(Activity activity, int errorCode) {
        ToastUtil.show(StringUtil.getErrorMessage(errorCode));
        if (errorCode == -20651 || errorCode == -20652 || errorCode == -20675) {
            AppPrefs.clearAccount();
            AppContext.setLoggedIn(false);
        }
    }

    /** Handles the codes of an ended session (signs out, tells); false for any other code, which the caller shows. */
    public static boolean handleErrorRsp(Activity activity, ErrorCodeRsp rsp) {
        int code = rsp.error_code;
        if (code == -20651 || code == -20652 || code == -20675) {
            handleErrorCode(activity, code);
            return true;
        }
        return false;
    }

    public static void handleApiError(Activity activity, int errorCode) {
        handleErrorCode(activity, errorCode);
    }

    public static void handleError(Activity activity, int errorCode) {
        handleErrorCode(activity, errorCode);
    }

    /** The cloud session ended (already signed out): the account sign-in screen, as the task's only screen. */
    public static void onTokenTimeout(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** The router's admin credentials changed: its admin sign-in screen, as the task's only screen. */
    public static void exitToLogin(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** The cloud refused the account itself (unknown, locked or changed): sign out and sign in again. */
    public static void onAccountError(Activity activity) {
        AppContext.resetSdk();
        AppPrefs.clearAccount();
        onTokenTimeout(activity);
    }

    /** The user's answer to a confirm dialog. */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /** A confirm dialog with the title and message; its right button confirms, its left cancels. */
    public static void showDialog(Activity activity, int type, String title, String message, final DialogCallback callback) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(title);
        dialog.setContent(message);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view == dialog.getRightButton()) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    /** Closes every screen of the app's task. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /** Opens the current router's own web management page in the browser. */
    public static void openDeviceManagement(Activity activity) {
        FeatureConfig device = AppContext.RouterRepository.getCurrentDevice();
        String address = device != null && device.ip != null ? device.ip : AppPrefs.getRouterIp("");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + address));
        activity.startActivity(intent);
    }

    /** The active network's type (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** After sign-in: the router list, as the first screen of the task. */
    public static void enterMainPage(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** 1 when the phone is on Wi-Fi (the router's LAN), where the router's admin sign-in works; 0 otherwise. */
    public static int getLoginMode() {
        return getNetworkType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** The router's own pages (the tab group on its status tab), replacing this screen. */
    public static void gotoMainPage(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup");
        intent.putExtra("launch_type", "\u72b6\u6001");
        activity.startActivity(intent);
        activity.finish();
    }

    /** A MAC held as a number (the router's network.lan.macaddr), in the 00-11-22-AA-BB-CC form. */
    public static String formatMacAddress(long mac) {
        return StringUtil.formatMac(String.format("%012X", mac & 0xFFFFFFFFFFFFL));
    }

    /** Pixels of a size in dp on this screen. */
    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    /** The address StringUtil.intToIp shows, back as the number (little-endian, as WifiInfo holds it); 0 when it is no address. */
    public static int ipToInt(String ip) {
        if (!StringUtil.isIpFormat(ip)) return 0;
        String[] parts = ip.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }

    /** The phone's saved Wi-Fi profile of this network (ssid already in quotes when quoted); null for none. */
    public static WifiConfiguration findWifiConfig(WifiManager wifiManager, String ssid, boolean quoted) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        String name = quoted ? ssid : "\"" + ssid + "\"";
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (name.equals(config.SSID)) return config;
            }
        }
        return null;
    }

    /**
     * A Wi-Fi profile for the router's network: open without a password, else WPA with it (a
     * 64-digit hex key as is). hidden makes the phone look for it by name as well.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String password, boolean hidden) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = hidden;
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = password.matches("[\\dA-Fa-f]{64}") ? password : "\"" + password + "\"";
        }
        return config;
    }

    /** Opens one of the app's screens. */
    public static void startActivity(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * The speed of the router's Ethernet WAN link in Mbit/s (100 or 1000), which names the
     * automatic WAN rate; read from the router's WAN status (property name: guess).
     */
    public static int getEthBandwidth() {
        return AppContext.getRouterComm().slpGetIntValue("network", "wan_status", "eth_bandwidth").getIntValue();
    }

    /** A wireless mode as the router names it ("11b/g/n") in its standard's form ("802.11b/g/n"). */
    public static String formatModeName(String mode) {
        return mode != null && mode.startsWith("11") ? "802." + mode : mode;
    }

    /** Milliseconds between two reads of a router list or status that a screen keeps current (guess). */
    public static long getRefreshInterval() {
        return 5000;
    }

    /** The installed app's version name ("" when unknown). */
    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A colour of the app's resources. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    /** handleErrorRsp for a bare error code: true when the code was an ended session and has been handled. */
    public static boolean handleCloudError(Activity activity, int errorCode) {
        ErrorCodeRsp rsp = new ErrorCodeRsp();
        rsp.error_code = errorCode;
        return handleErrorRsp(activity, rsp);
    }

    /** The phone is not on the router's Wi-Fi: tells it. */
    public static void showWifiError(Activity activity) {
        ToastUtil.show(com.jaltatia.ipc.R.string.no_wifi_connected_tip);
    }

    /** The router's wireless sections by band index (0 2.4G, 1 5G, 2 5G-1, 3 5G-4) for a dual-band (1, 2) or tri-band (3, 4) router. */
    private static String[] bandSections(int bands) {
        return bands >= 3 ? new String[]{"wlan_host_2g", null, "wlan_host_5g_1", "wlan_host_5g_4"}
                : new String[]{"wlan_host_2g", "wlan_host_5g"};
    }

    /**
     * The router band the phone is on now, by the connected network's name among the router's
     * (0 2.4G, 1 5G, 2 5G-1, 3 5G-4); -1 when none matches or band steering joins the bands
     * under one name. bands: 1, 2 dual-band, 3, 4 tri-band.
     */
    public static int getReconnectBand(int bands, boolean steering) {
        if (steering) return -1;
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String connected = wifiManager.getConnectionInfo() == null ? null : wifiManager.getConnectionInfo().getSSID();
        String[] sections = bandSections(bands);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] != null && connected != null && StringUtil.isSameSsid(
                    AppContext.getRouterComm().slpGetStringValue("wireless", sections[i], "ssid").getStringValue(), connected, false, true)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turning off the band option (0 2.4G, 1 5G, 2 5G-1, 3 5G-4, 4 the band-steered network) would
     * leave the router with no Wi-Fi: with steering on the steered network is its only one, else
     * every other band of the router is off.
     */
    public static boolean isLastEnabledBand(int bands, boolean steering, int option) {
        if (steering) return true;
        String[] sections = bandSections(bands);
        for (int i = 0; i < sections.length; i++) {
            if (i != option && sections[i] != null
                    && AppContext.getRouterComm().slpGetIntValue("wireless", sections[i], "enable").getIntValue() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the router's new Wi-Fi names and passwords as the phone's Wi-Fi profiles (a profile of
     * the same name is replaced) and puts each profile's id in the bean (mBSNetId, m2GNetId,
     * m5GNetId and m5G1NetId, m5G4NetId; -1 where the band has no name), for the reconnect.
     */
    public static void saveWirelessSetting(WirelessSettingBean bean) {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        bean.mBSNetId = saveWifiProfile(wifiManager, bean.bsssid, bean.bspwd);
        bean.m2GNetId = saveWifiProfile(wifiManager, bean.m24gssid, bean.m24gpwd);
        bean.m5GNetId = bean.m5G1NetId = saveWifiProfile(wifiManager, bean.m5gssid, bean.m5gpwd);
        bean.m5G4NetId = saveWifiProfile(wifiManager, bean.m5g2ssid, bean.m5g2pwd);
    }

    private static int saveWifiProfile(WifiManager wifiManager, String ssid, String password) {
        if (ssid == null || ssid.isEmpty()) return -1;
        WifiConfiguration old = findWifiConfig(wifiManager, ssid, false);
        if (old != null) wifiManager.removeNetwork(old.networkId);
        return wifiManager.addNetwork(createWifiConfig(ssid, password, false));
    }

    /**
     * The router did not answer after a change (its address may have moved): the dialog offers
     * to try again (retry runs in the background) or to sign in to the router again.
     */
    public static void showReloginDialog(final Activity activity, int type, String message, final Runnable retry) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(message != null ? message : activity.getString(R.string.router_reboot_wifi_device_offline));
        dialog.getCancelButton().setText(R.string.common_login);
        dialog.getConfirmButton().setText(R.string.common_retry);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view == dialog.getConfirmButton() && retry != null) {
                    TaskExecutor.getInstance().execute(retry);
                } else {
                    exitToLogin(activity);
                }
            }
        });
        dialog.show();
    }

    /** Asks, then reboots the network's device idx ("-1" the router; hyfi: through the HyFi call), and tells the result. */
    public static void rebootRouter(Activity activity, String idx, boolean hyfi) {
        confirmAndRun(activity, R.string.router_reboot_warn, true, idx, hyfi);
    }

    /** Asks, then resets the network's device idx ("-1" the router) to its factory settings, and tells the result. */
    public static void resetRouter(Activity activity, String idx, boolean hyfi) {
        confirmAndRun(activity, R.string.advanced_settings_reset_router, false, idx, hyfi);
    }

    private static void confirmAndRun(final Activity activity, int question, final boolean reboot, final String idx, final boolean hyfi) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(question);
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view != dialog.getConfirmButton()) return;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final int error = reboot ? RouterApi.reboot(idx, hyfi) : RouterApi.reset(idx, hyfi);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error == 0) {
                                    ToastUtil.show(reboot ? R.string.router_reboot_doing : R.string.router_reset_doing);
                                } else {
                                    handleErrorCode(activity, error);
                                }
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    /** The router can't be reset from here: tells it. */
    public static void showResetNotice(Context context) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleRes(R.string.advanced_settings_reset_router_no_allow_title);
        dialog.setMessageRes(R.string.advanced_settings_reset_router_no_allow);
        dialog.setButtonMode(1);
        dialog.getSingleButton().setText(R.string.dialog_known);
        dialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
