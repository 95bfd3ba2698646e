/*
 * Launches React Native device plugins inside CommonRNActivity and keeps the plugin runtime set up
 * and current. At startup, initPlugins sets up React Native and can install preset plugins.
 * checkAndUpdatePlugins gathers the plugin IDs that are not yet installed and, after pushing the
 * current account into the plugin environment, asks it to update them. Each per-device opener
 * fixes a plugin ID, entry index and icon, then forwards to one of three generic openers, which
 * pack those together with an image path and the LaunchOptions bundle into an Intent. All three
 * generic openers share lastLaunchTime through isLaunchAllowed, so launches less than a second
 * apart are dropped.
 */
package plugin.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.config.PluginEnvironment;
import app.constants.StoragePaths;
import app.zenvolio.ReactNativeSetup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactPackage;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tppluginmanagerexportmodule.CommonRNActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import tracelog.MethodTrace;

public class RnPluginLauncher {

    /**
     * Fully qualified class name, set once in the static block and used as the tag for every log
     * line here.
     */
    public static final String logTag;
    /**
     * Extra plugin IDs that checkAndUpdatePlugins checks on every call in addition to its
     * argument. The static block sets it to an empty array, so as initialised that loop adds
     * nothing.
     */
    public static final String[] pendingPluginIds;
    /**
     * Time in milliseconds of the last accepted launch, shared by every opener that calls
     * isLaunchAllowed. Its starting value of 0 makes the first check pass.
     */
    public static long lastLaunchTime;

    static {
        MethodTrace.enter(9218);
        logTag = RnPluginLauncher.class.getName();
        lastLaunchTime = 0L;
        pendingPluginIds = new String[0];
        MethodTrace.exit(9218);
    }

    /**
     * Caller-facing result callback that registerLaunchCallback adapts to the environment's
     * InstallCallback.
     */
    public interface LaunchCallback {

        void onSucceeded();

        /**
         * failReason is the environment's errorCode, passed through unchanged.
         */
        void onFailed(int failReason);
    }

    // Ignores launches less than one second after the previous one
    public static boolean isLaunchAllowed() {
        MethodTrace.enter(6466);
        // Example: the last accepted launch was at 5000 ms. A call at 5600 gives 600 < 1000 and
        // returns false without moving lastLaunchTime, so a call at 6000 is allowed and records
        // 6000. Because a true result records the time, call this only when the launch will
        // actually follow.
        long current = System.currentTimeMillis();
        boolean result = current - lastLaunchTime >= 1000;
        if (result) {
            lastLaunchTime = current;
        }
        MethodTrace.exit(6466);
        return result;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Sets up React Native and preloads its context before the optional preset install.
     */
    public static void initPlugins(Application application, List<ReactPackage> reactPackages, boolean installViaRaw) {
        MethodTrace.enter(6420);
        ReactNativeSetup.init(application, reactPackages, false, false);
        ReactNativeSetup.preloadReactContext();
        // Preset plugins are installed only when installViaRaw is true. Both callbacks only log,
        // so a failed preset install neither stops startup nor reaches the caller.
        if (installViaRaw)
            PluginEnvironment.getInstance().initPresetPlugins(new PluginEnvironment.InstallCallback() {

                @Override
                public void onSuccess() {
                    MethodTrace.enter(6385);
                    TPLog.d(getLogTag(), "initPresetPlugin suc");
                    MethodTrace.exit(6385);
                }

                @Override
                public void onFailure(int errorCode) {
                    MethodTrace.enter(6388);
                    TPLog.d(getLogTag(), "initPresetPlugin fail");
                    MethodTrace.exit(6388);
                }
            });

        MethodTrace.exit(6420);
    }

    /**
     * Example: with pendingPluginIds empty and pluginIdSet {A, B} where A is installed, the result
     * is {B}, so updatePlugins receives [B]. The set drops IDs that appear in both sources. A null
     * pluginIdSet throws when its iterator is taken, after the first log line prints "null".
     */
    public static void checkAndUpdatePlugins(Set<String> pluginIdSet) {
        MethodTrace.enter(6431);
        TPLog.d(logTag, "checkAndUpdatePlugins rawPluginIdSet: " + pluginIdSet);
        Set<String> uninstalledPluginIdSet = new CopyOnWriteArraySet<>();
        for (String pluginId : pendingPluginIds) {
            if (!PluginEnvironment.getInstance().isPluginInstalled(pluginId))
                uninstalledPluginIdSet.add(pluginId);

        }
        // This do/while with a break is an ordinary walk over pluginIdSet, adding each ID the
        // environment reports as not installed.
        Iterator<String> iterator = pluginIdSet.iterator();
        do {
            if (!iterator.hasNext())
                break;
            String pluginId = iterator.next();
            if (!PluginEnvironment.getInstance().isPluginInstalled(pluginId))
                uninstalledPluginIdSet.add(pluginId);

        } while (true);
        TPLog.d(logTag, "checkAndUpdatePlugins pluginIdSet: " + uninstalledPluginIdSet);
        // When nothing needs updating, the method returns before touching the account, so no
        // AccountService lookup happens.
        if (uninstalledPluginIdSet.isEmpty()) {
            MethodTrace.exit(6431);
            return;
        } else {
            // The account goes into the plugin environment before the update request, so the
            // environment holds the current login state when the update is asked for.
            pushAccountToPlugins();
            PluginEnvironment.getInstance().updatePlugins(uninstalledPluginIdSet.toArray(new String[0]));
            MethodTrace.exit(6431);
            return;
        }
    }

    /**
     * Looks up AccountService through ARouter by its path. If someone is logged in, it copies the
     * current account into the plugin environment; otherwise it sets an empty string.
     * checkAndUpdatePlugins calls this before each non-empty update.
     */
    public static void pushAccountToPlugins() {
        MethodTrace.enter(6436);
        AccountService accountService = (AccountService) ARouter.getInstance().build("/Account/AccountService").navigation();
        if (accountService.isLoggedIn())
            PluginEnvironment.getInstance().setAccount(accountService.getCurrentAccount());
        else
            PluginEnvironment.getInstance().setAccount("");
        MethodTrace.exit(6436);
    }

    /**
     * Wraps callback in an InstallCallback that forwards onSuccess to onSucceeded and passes
     * onFailure's code to onFailed.
     */
    public static void registerLaunchCallback(final LaunchCallback callback) {
        MethodTrace.enter(6439);
        PluginEnvironment.getInstance().setPluginCallback(new PluginEnvironment.InstallCallback() {

            @Override
            public void onSuccess() {
                MethodTrace.enter(6394);
                callback.onSucceeded();
                MethodTrace.exit(6394);
            }

            @Override
            public void onFailure(int errorCode) {
                MethodTrace.enter(6397);
                callback.onFailed(errorCode);
                MethodTrace.exit(6397);
            }
        });
        MethodTrace.exit(6439);
    }

    /**
     * Packs the plugin ID, bundle file name, entry index, icon and options into an Intent for
     * CommonRNActivity with bundleType 1, then starts it with request code 0. The Intent and image
     * path are built before the throttle check, so a rejected call can still create the image
     * directory. launchOptions must not be null, because getDevModel and toBundle are called on
     * it.
     */
    public static void openPlugin(Activity activity, String devPluginId, String devBundleFileName, String devIndex, int imageResId, LaunchOptions launchOptions) {
        MethodTrace.enter(6450);
        Intent entry = new Intent(activity, CommonRNActivity.class);
        entry.putExtra("bundleType", 1);
        entry.putExtra("pluginID", devPluginId);
        entry.putExtra("fileName", devBundleFileName);
        entry.putExtra("index", devIndex);
        entry.putExtra("imageRes", imageResId);
        // The path names the image for this model whether or not that file exists. Only the
        // directory is created.
        entry.putExtra("realImgFilePath", getImageFilePath(launchOptions.getDevModel()));
        entry.putExtra("option", launchOptions.toBundle());

        // Within one second of the last accepted launch the call returns silently, and the caller
        // gets no sign that it was dropped.
        if (isLaunchAllowed())
            activity.startActivityForResult(entry, 0);

        MethodTrace.exit(6450);
    }

    /**
     * Sets the same extras as openPlugin, but uses the fragment's activity as the Intent context
     * and starts from the fragment, so the result comes back to the fragment.
     */
    public static void openPluginFromFragment(Fragment fragment, String devPluginId, String devBundleFileName, String devIndex, int imageResId, LaunchOptions launchOptions) {
        MethodTrace.enter(6457);
        Intent entry = new Intent(fragment.getActivity(), CommonRNActivity.class);
        entry.putExtra("bundleType", 1);
        entry.putExtra("pluginID", devPluginId);
        entry.putExtra("fileName", devBundleFileName);
        entry.putExtra("index", devIndex);
        entry.putExtra("imageRes", imageResId);
        entry.putExtra("realImgFilePath", getImageFilePath(launchOptions.getDevModel()));
        entry.putExtra("option", launchOptions.toBundle());

        if (isLaunchAllowed())
            fragment.startActivityForResult(entry, 0);

        MethodTrace.exit(6457);
    }

    /**
     * Like openPluginFromFragment but with the caller's requestCode, so the fragment can tell this
     * plugin's result apart from others.
     */
    public static void openPluginForResult(Fragment fragment, String devPluginId, String devBundleFileName, String devIndex, int imageResId, LaunchOptions launchOptions, int requestCode) {
        MethodTrace.enter(6462);
        Intent entry = new Intent(fragment.getActivity(), CommonRNActivity.class);
        entry.putExtra("bundleType", 1);
        entry.putExtra("pluginID", devPluginId);
        entry.putExtra("fileName", devBundleFileName);
        entry.putExtra("index", devIndex);
        entry.putExtra("imageRes", imageResId);
        entry.putExtra("realImgFilePath", getImageFilePath(launchOptions.getDevModel()));
        entry.putExtra("option", launchOptions.toBundle());

        if (isLaunchAllowed())
            fragment.startActivityForResult(entry, requestCode);

        MethodTrace.exit(6462);
    }

    /**
     * Each per-device opener passes business.bundle and a fixed plugin ID, index and icon. The IDs
     * must match what getPluginIdByType returns for the same device types, or lookups and launches
     * will disagree.
     */
    public static void openRouter(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(6470);
        openPlugin(activity, "AB739671AE5E56A529", "business.bundle", "tplink.rnsdk.router_index", DrawableIds.routerIcon, launchOptions);
        MethodTrace.exit(6470);
    }

    public static void openRouterFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(6473);
        openPluginFromFragment(fragment, "AB739671AE5E56A529", "business.bundle", "tplink.rnsdk.router_index", DrawableIds.routerIcon, launchOptions);
        MethodTrace.exit(6473);
    }

    /**
     * Unlike the other openers, this sets only fileName, index and option, with no pluginID,
     * bundleType or icon extras. It also skips isLaunchAllowed, so every call starts the activity
     * and none updates lastLaunchTime.
     */
    public static void openSocketFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9191);
        Intent intentSocketDetail = new Intent(fragment.getActivity(), CommonRNActivity.class);
        intentSocketDetail.putExtra("fileName", "business.bundle");
        intentSocketDetail.putExtra("index", "tplink.rnsdk.socket_index");
        intentSocketDetail.putExtra("option", launchOptions.toBundle());

        fragment.startActivityForResult(intentSocketDetail, 0);
        MethodTrace.exit(9191);
    }

    public static void openSmartLock(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(6479);
        openPlugin(activity, "AB9F0A19EDD3DBDB82", "business.bundle", "tplink.rnsdk.smartlock_index", DrawableIds.smartLockIcon, launchOptions);
        MethodTrace.exit(6479);
    }

    public static void openSmartLockFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(6481);
        openPluginFromFragment(fragment, "AB9F0A19EDD3DBDB82", "business.bundle", "tplink.rnsdk.smartlock_index", DrawableIds.smartLockIcon, launchOptions);
        MethodTrace.exit(6481);
    }

    public static void openSmartLockForResult(Fragment fragment, LaunchOptions launchOptions, int requestCode) {
        MethodTrace.enter(6484);
        openPluginForResult(fragment, "AB9F0A19EDD3DBDB82", "business.bundle", "tplink.rnsdk.smartlock_index", DrawableIds.smartLockIcon, launchOptions, requestCode);
        MethodTrace.exit(6484);
    }

    public static void openSmokeSensor(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9161);
        openPlugin(activity, "AB6F4EBC5EE5B91937", "business.bundle", "tplink.rnsdk.smokesensor_index", DrawableIds.smokeSensorIcon, launchOptions);
        MethodTrace.exit(9161);
    }

    public static void openSmokeSensorFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9164);
        openPluginFromFragment(fragment, "AB6F4EBC5EE5B91937", "business.bundle", "tplink.rnsdk.smokesensor_index", DrawableIds.smokeSensorIcon, launchOptions);
        MethodTrace.exit(9164);
    }

    /**
     * gang picks the icon through getSwitchIconByGang. The plugin ID and index are the same across
     * all switch openers.
     */
    public static void openSwitchByGang(Activity activity, int gang, LaunchOptions launchOptions) {
        MethodTrace.enter(9142);
        openPlugin(activity, "AB6897CD36C54ADE30", "business.bundle", "tplink.rnsdk.switch_index", getSwitchIconByGang(gang), launchOptions);
        MethodTrace.exit(9142);
    }

    /**
     * The icon comes from getSwitchIconByModel, which throws on a null devModel.
     */
    public static void openSwitchByModel(Activity activity, String devModel, LaunchOptions launchOptions) {
        MethodTrace.enter(9148);
        openPlugin(activity, "AB6897CD36C54ADE30", "business.bundle", "tplink.rnsdk.switch_index", getSwitchIconByModel(devModel), launchOptions);
        MethodTrace.exit(9148);
    }

    /**
     * Opens with gang 1, which selects switchIconGroupOne.
     */
    public static void openSwitch(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9138);
        openSwitchByGang(activity, 1, launchOptions);
        MethodTrace.exit(9138);
    }

    public static void openAdvancedSetting(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9175);
        openPlugin(activity, "ABBAC3464AA91A9F6E", "business.bundle", "tplink.rnsdk.advancedsetting_index", DrawableIds.advancedSettingIcon, launchOptions);
        MethodTrace.exit(9175);
    }

    public static void openAdvancedSettingFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9178);
        openPluginFromFragment(fragment, "ABBAC3464AA91A9F6E", "business.bundle", "tplink.rnsdk.advancedsetting_index", DrawableIds.advancedSettingIcon, launchOptions);
        MethodTrace.exit(9178);
    }

    public static void openAdvancedSettingForResult(Fragment fragment, LaunchOptions launchOptions, int requestCode) {
        MethodTrace.enter(9181);
        openPluginForResult(fragment, "ABBAC3464AA91A9F6E", "business.bundle", "tplink.rnsdk.advancedsetting_index", DrawableIds.advancedSettingIcon, launchOptions, requestCode);
        MethodTrace.exit(9181);
    }

    public static void openCharge(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9169);
        openPlugin(activity, "AB0EF774B369F39E92", "business.bundle", "tplink.rnsdk.charge_index", DrawableIds.chargeIcon, launchOptions);
        MethodTrace.exit(9169);
    }

    public static void openChargeFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9172);
        openPluginFromFragment(fragment, "AB0EF774B369F39E92", "business.bundle", "tplink.rnsdk.charge_index", DrawableIds.chargeIcon, launchOptions);
        MethodTrace.exit(9172);
    }

    public static void openCcontrol(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9121);
        openPlugin(activity, "AB61E404B749D2D5E0", "business.bundle", "tplink.rnsdk.ccontrol_index", DrawableIds.ccontrolIcon, launchOptions);
        MethodTrace.exit(9121);
    }

    public static void openCcontrolFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9126);
        openPluginFromFragment(fragment, "AB61E404B749D2D5E0", "business.bundle", "tplink.rnsdk.ccontrol_index", DrawableIds.ccontrolIcon, launchOptions);
        MethodTrace.exit(9126);
    }

    public static void openDwSensor(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9154);
        openPlugin(activity, "ABE24A5D983D206AAA", "business.bundle", "tplink.rnsdk.dwsensor_index", DrawableIds.dwSensorIcon, launchOptions);
        MethodTrace.exit(9154);
    }

    public static void openDwSensorFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9159);
        openPluginFromFragment(fragment, "ABE24A5D983D206AAA", "business.bundle", "tplink.rnsdk.dwsensor_index", DrawableIds.dwSensorIcon, launchOptions);
        MethodTrace.exit(9159);
    }

    public static void openGasSensor(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9165);
        openPlugin(activity, "AB5E33BA559E24D261", "business.bundle", "tplink.rnsdk.gassensor_index", DrawableIds.gasSensorIcon, launchOptions);
        MethodTrace.exit(9165);
    }

    public static void openGasSensorFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9167);
        openPluginFromFragment(fragment, "AB5E33BA559E24D261", "business.bundle", "tplink.rnsdk.gassensor_index", DrawableIds.gasSensorIcon, launchOptions);
        MethodTrace.exit(9167);
    }

    public static void openLight(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9115);
        openPlugin(activity, "AB207687375E16738F", "business.bundle", "tplink.rnsdk.light_index", DrawableIds.lightIcon, launchOptions);
        MethodTrace.exit(9115);
    }

    public static void openLightFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9117);
        openPluginFromFragment(fragment, "AB207687375E16738F", "business.bundle", "tplink.rnsdk.light_index", DrawableIds.lightIcon, launchOptions);
        MethodTrace.exit(9117);
    }

    public static void openLinkage(Activity activity, LaunchOptions launchOptions) {
        MethodTrace.enter(9131);
        openPlugin(activity, "AB0A935ADE4DD964B0", "business.bundle", "tplink.rnsdk.linkage_index", DrawableIds.linkageIcon, launchOptions);
        MethodTrace.exit(9131);
    }

    public static void openSwitchByGangFromFragment(Fragment fragment, int gang, LaunchOptions launchOptions) {
        MethodTrace.enter(9144);
        openPluginFromFragment(fragment, "AB6897CD36C54ADE30", "business.bundle", "tplink.rnsdk.switch_index", getSwitchIconByGang(gang), launchOptions);
        MethodTrace.exit(9144);
    }

    public static void openSwitchByModelFromFragment(Fragment fragment, String devModel, LaunchOptions launchOptions) {
        MethodTrace.enter(9151);
        openPluginFromFragment(fragment, "AB6897CD36C54ADE30", "business.bundle", "tplink.rnsdk.switch_index", getSwitchIconByModel(devModel), launchOptions);
        MethodTrace.exit(9151);
    }

    public static void openSwitchFromFragment(Fragment fragment, LaunchOptions launchOptions) {
        MethodTrace.enter(9140);
        openSwitchByGangFromFragment(fragment, 1, launchOptions);
        MethodTrace.exit(9140);
    }

    /**
     * Example: devModel "1101" gives ROOT_DIR/image/1101_32.jpg. The image directory is created on
     * demand; if it neither exists nor can be created, the method returns an empty string. The
     * file itself is never checked, and a null devModel is joined into the path as "null".
     */
    public static String getImageFilePath(String devModel) {
        MethodTrace.enter(9212);
        String realImgFilePath = "";
        String parent = StoragePaths.ROOT_DIR + File.separator + "image";
        File file = new File(parent);
        if (file.exists() || file.mkdirs())
            realImgFilePath = parent + File.separator + devModel + "_32.jpg";

        MethodTrace.exit(9212);
        return realImgFilePath;
    }

    /**
     * gang 2 gives switchIconGroupTwo. Every other value, including 1, 3, 0 or a negative number,
     * gives switchIconGroupOne.
     */
    public static int getSwitchIconByGang(int gang) {
        return gang == 2 ? DrawableIds.switchIconGroupTwo : DrawableIds.switchIconGroupOne;
    }

    /**
     * Matches the model string exactly and case-sensitively. For example, "1102" gives
     * switchIconDouble, and an unlisted "1001" falls through to switchIconDefault. A null devModel
     * throws NullPointerException, because a String switch calls hashCode on its argument.
     */
    public static int getSwitchIconByModel(String devModel) {
        MethodTrace.enter(9208);
        int resId;
        switch (devModel) {
            case "1101":
                resId = DrawableIds.switchIconSingle;
                break;
            case "1102":
                resId = DrawableIds.switchIconDouble;
                break;
            case "1103":
                resId = DrawableIds.switchIconTriple;
                break;
            case "1002":
                resId = DrawableIds.switchIconPanel;
                break;
            case "1005":
                resId = DrawableIds.switchIconRelay;
                break;
            case "1003":
                resId = DrawableIds.switchIconDimmer;
                break;
            case "1004":
                resId = DrawableIds.switchIconTimer;
                break;
            default:
                resId = DrawableIds.switchIconDefault;
                break;
        }
        MethodTrace.exit(9208);
        return resId;
    }

    /**
     * Maps a device type string to the plugin ID its opener uses. For example, IOT.SMARTRELAY maps
     * to the switch plugin, and NETWORKVIDEORECORDER maps to the ID that openAdvancedSetting
     * launches. Unlisted types give an empty string, and null throws NullPointerException.
     */
    public static String getPluginIdByType(String devType) {
        MethodTrace.enter(9100);
        String pluginId;
        switch (devType) {
            case "IOT.SMARTLIGHT":
            case "IOT.LIGHTGROUP":
                pluginId = "AB207687375E16738F";
                break;
            case "IOT.SMARTCONTROL":
                pluginId = "AB61E404B749D2D5E0";
                break;
            case "IOT.PANELSWITCH":
            case "IOT.SMARTRELAY":
                pluginId = "AB6897CD36C54ADE30";
                break;
            case "IOT.SENSOR.DOOR":
                pluginId = "ABE24A5D983D206AAA";
                break;
            case "SMARTHOME.SMARTLOCK":
                pluginId = "AB9F0A19EDD3DBDB82";
                break;
            case "CHARGINGSTATION":
                pluginId = "AB0EF774B369F39E92";
                break;
            case "SMBROUTER":
            case "WIRELESSROUTER":
                pluginId = "AB739671AE5E56A529";
                break;
            case "NETWORKVIDEORECORDER":
            case "SURVEILLANCECAMERA":
                pluginId = "ABBAC3464AA91A9F6E";
                break;
            default:
                pluginId = "";
                break;
        }
        MethodTrace.exit(9100);
        return pluginId;
    }

    /**
     * Because && binds tighter than ||, the first four checks form one group: an IPC needs
     * app-mall support, must not be shared from others and must be online. A device reporting
     * isSmartLock, isCloudRouter, isSmbRouter or isChargingStation passes on that flag alone, even
     * if shared or offline. The -1 middle argument is passed as given.
     */
    public static boolean canOpenDevicePlugin(String deviceId, int channelId) {
        MethodTrace.enter(9110);
        DeviceForList deviceForList = ((DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()).getDeviceByIdAndChannel(deviceId, -1, channelId);
        boolean canOpen = deviceForList.isIPC() && deviceForList.isSupportAppMall() && !deviceForList.isShareFromOthers() && deviceForList.isOnline() || deviceForList.isSmartLock() || deviceForList.isCloudRouter() || deviceForList.isSmbRouter() || deviceForList.isChargingStation();
        MethodTrace.exit(9110);
        return canOpen;
    }

    /**
     * Returns options with cloudManage true, homeId and deviceMac set, and srcType stored as
     * enterType. All other fields keep their defaults, so globalConfigNeedReset stays true.
     */
    public static LaunchOptions createLaunchOptions(String homeId, String deviceMac, int srcType) {
        MethodTrace.enter(9193);
        LaunchOptions launchOptions = new LaunchOptions();
        launchOptions.setHomeId(homeId);
        launchOptions.setBaseInfo(true, deviceMac, srcType);
        MethodTrace.exit(9193);
        return launchOptions;
    }

}
