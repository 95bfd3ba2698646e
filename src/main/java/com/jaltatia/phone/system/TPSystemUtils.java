/*
 * Static helpers that read device and system facts and open system screens; nothing is kept
 * between calls but constants. Device ids fall back in steps: getIMEI uses the telephony device id
 * only below Android Q with READ_PHONE_STATE, and otherwise the secure Android id. getUUID derives
 * a repeatable value from hashes only at or below Android P with that permission, and otherwise
 * returns a fresh random one. Vendor checks read hidden system properties, classes or fields
 * through reflection and treat any failure as absent or false. The settings-screen helpers add
 * FLAG_ACTIVITY_NEW_TASK before starting their intent.
 */
package com.jaltatia.phone.system;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.phone.permission.PermissionsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TPSystemUtils {
    /**
     * These names serve both as extra keys read from the USB state broadcast and as keys in the
     * map getUsbFunctionStates returns.
     */
    public static final String USB_FUNCTION_NCM = "ncm";
    public static final String USB_FUNCTION_RNDIS = "rndis";
    public static final String USB_CONNECTED = "connected";


    /**
     * 获取当前的本地语言(如：中国的语言就是："zh")
     *
     * @return
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统所有的语言列表 (如：阿拉伯  韩文  中文   英文   等)
     *
     * @return
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 当前手机型号
     *
     * @return
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取当前系统的 SDK 版本(Android 的版本号)
     *
     * @return 返回 Android 系统版本号的字符串。 例如:"6.0"
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机的 CPU 信息
     *
     * @return 第一个表示CPU ABI的字符串
     */
    public static String getCpuAbi() {
        // Returns only the first, most preferred ABI; a missing or empty array gives "".
        String[] abis = android.os.Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return "";
    }

    /**
     * 获取可用的CPU ABI
     *
     * @return
     */
    public static String getPhoneABI() {
        String abi = getCpuAbi();
        // Any other value, including the "" from getCpuAbi, yields null, so callers must handle
        // null.
        return (abi.equals("arm64-v8a") || abi.equals("armeabi-v7a")) ? abi : null;
    }

    /**
     * 获取RAM 信息
     *
     * @param context
     * @return
     */
    public static String getRamSize(Context context) {
        String ret = "";
        // Returns only the first line of the file as raw text, or "" when reading throws
        // IOException.
        try (BufferedReader reader = TPFileUtils.getFileBufferedReader("/proc/meminfo")) {
            ret = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取ROM 信息
     *
     * @return
     */
    public static long getRomSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Total bytes of the data partition: for example, 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000; both factors are long, so the product does not wrap at int range.
        return totalBlocks * blockSize;
    }

    /**
     * 获取外部存储卡的剩余可用存储空间
     *
     * @return 返回剩余可用存储空间大小(字节)
     */
    public static long getFreeSpaceOnSD() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Multiplies the blocks available to applications, not all free blocks, by the block size.
        return blockSize * availableBlocks;
    }

    /**
     * 获取设备IMEI,该IMEI 并不能唯一标识设备
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = null;
        // Without a TelephonyManager or READ_PHONE_STATE, on Q and later, or when getDeviceId
        // throws SecurityException, the secure Android id is read instead.
        if (telephonyManager != null &&
                PermissionsUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                try {
                    androidId = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        // A null from any source becomes "", so the result is never null.
        return androidId == null ? "" : androidId;
    }

    /**
     * 得到全球唯一UUID
     *
     * @param context
     * @return
     */
    public static String getUUID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // READ_PHONE_STATE权限可能会被拒绝，所以需要对它判断
        String m_szDevIDShort = null;
        if (telephonyManager != null &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P &&
                PermissionsUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)
        ) {
            // Concatenating with "" turns a null value into the text "null", so the hashCode calls
            // below cannot throw.
            m_szDevIDShort = "" + telephonyManager.getDeviceId();
            String tmDevice = "" + telephonyManager.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The most significant bits come from the Android id's hash; the least significant
            // combine the device id hash shifted into the upper half with the SIM serial hash, so
            // equal inputs always give an equal UUID.
            UUID uuid = new UUID(androidId.hashCode(), ((long) m_szDevIDShort.hashCode() << 32) | tmDevice.hashCode());
            return uuid.toString();
        } else {
            // The fallback is a new random UUID with the current time in hex appended, so it
            // differs on every call and is longer than a plain UUID string.
            return UUID.randomUUID() + Long.toHexString(System.currentTimeMillis());
        }
    }

    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机品牌对应的枚举，未匹配时返回 UNKNOWN
     *
     * @return
     */
    public static PhoneBrand getPhoneBrand() {
        for (PhoneBrand brand : PhoneBrand.values()) {
            // Build.BRAND is lowercased with the default locale and compared exactly with each
            // enum name in declaration order; no match returns UNKNOWN.
            if (brand.getName().equals(Build.BRAND.toLowerCase())) {
                return brand;
            }
        }
        return PhoneBrand.UNKNOWN;
    }

    /**
     * 设备构建ID
     *
     * @return
     */
    public static String getBuildNumber() {
        return android.os.Build.DISPLAY;
    }

    /**
     * 华为Android版本
     */
    private static final String HUAWEI_EMUI = "ro.build.version.emui";

    /**
     * 获取华为Android版本
     *
     * @return
     */
    public static String getEMUIVersion() {
        if (isEMUI()) {
            return getSystemProperty(HUAWEI_EMUI, "");
        } else {
            return "";
        }
    }

    /**
     * 是否为华为Android版本
     *
     * @return
     */
    public static boolean isEMUI() {
        // True when the property named by the constant above reads non-empty; the "" default also
        // covers reflection failure.
        return !TextUtils.isEmpty(getSystemProperty(HUAWEI_EMUI, ""));
    }

    /**
     * 是否为华为EMUI3_1版本
     *
     * @return
     */
    public static boolean isEMUI3_1() {
        final String emuiVersion = getEMUIVersion();
        // getEMUIVersion returns "" when the property is absent, so contains() runs on "" and both
        // tests are false.
        return "EmotionUI 3".equals(emuiVersion) || emuiVersion.contains("EmotionUI_3.1");

    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Reaches the hidden SystemProperties.get(String, String) by reflection; the class is
            // passed as receiver, which invoke ignores for a static method.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static final String PLAT_FORM_ANDROID = "android";

    /**
     * 获取鸿蒙版本号：返回示例：10
     *
     * @return
     */
    public static String getHarmonySystemVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * 是否为鸿蒙
     *
     * @return
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // The comparison ignores case; a null brand becomes "" and gives false.
            return "harmony".equalsIgnoreCase(osBrand != null ? osBrand.toString() : "");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * usb共享模式
     *
     * @param context
     * @param functions
     * @return
     */
    public static Map<String, Boolean> getUsbFunctionStates(Context context, List<String> functions) {
        // With a null receiver nothing is registered; the call returns the last sticky USB state
        // broadcast, or null if none exists.
        Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        Map<String, Boolean> stateMap = new HashMap<String, Boolean>();
        // USB_CONNECTED is always present and starts false; function entries are added only when
        // connected is true and the list is non-null.
        stateMap.put(USB_CONNECTED, false);
        if (intent != null) {
            boolean usbConnect = intent.getBooleanExtra(USB_CONNECTED, false);
            stateMap.put(USB_CONNECTED, usbConnect);
            if (usbConnect) {
                if (functions != null) {
                    for (String function : functions) {
                        // Example: for ["ncm", "rndis"] with only rndis set in the broadcast, the
                        // map holds connected=true, ncm=false, rndis=true; a repeated name
                        // overwrites its own entry.
                        boolean enable = intent.getBooleanExtra(function, false);
                        stateMap.put(function, enable);
                    }
                }
            }
        }
        return stateMap;
    }
    /**
     * Meizu
     *
     * @param layoutParams
     */
    public static void setMeizuParams(WindowManager.LayoutParams layoutParams) {
        // Builds a vendor layout-params object by reflection, sets its flags field and attaches it
        // through a public field of layoutParams; because attaching is the last step, any earlier
        // failure leaves layoutParams unchanged.
        try {
            Class<?> clsLayPar = Class.forName("android.view.MeizuLayoutParams");
            Field fieldFlag = clsLayPar.getDeclaredField("flags");
            fieldFlag.setAccessible(true);
            Object objLayPar = clsLayPar.newInstance();
            fieldFlag.setInt(objLayPar, 0x00000040);
            Field fieldMeizuParams = layoutParams.getClass().getField("meizuParams");
            fieldMeizuParams.set(layoutParams, objLayPar);
        } catch (Exception e) {
        }
    }

    /**
     * Xiaomi
     *
     * @param isInternational
     */
    public static void setMiUIInternational(boolean isInternational) {
        try {
            // The null target addresses a static field; any failure, such as the class being
            // absent, is swallowed and nothing changes.
            Class<?> cls = Class.forName("miui.os.Build");
            Field field = cls.getDeclaredField("IS_INTERNATIONAL_BUILD");
            field.setAccessible(true);
            field.setBoolean(null, isInternational);
        } catch (Exception e) {
        }
    }

    /**
     * Vivo
     *
     * @return
     */
    public static boolean isBrandVivo() {
        final String rom = getDeviceBrand();
        // Compares ignoring case, unlike getPhoneBrand, which lowercases and compares exactly.
        return rom.equalsIgnoreCase(PhoneBrand.VIVO.getName());
    }

    /**
     * 是否支持NFC功能
     *
     * @param context
     * @return
     */
    public static boolean isSupportNFC(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * @param context 上下文
     * @return true:以启用位置服务, false:未启用位置服务
     * @name 判断位置服务是否开启
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as on; a missing
        // LocationManager gives false.
        if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return true;
        }

        return false;
    }

    /**
     * 跳转位置服务设置界面
     *
     * @param context
     */
    public static void goToLocationServiceSettingPage(Context context) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context such as the
        // application context.
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(locationIntent);
    }

    /**
     * 跳转无线网络设置界面
     *
     * @param context
     */
    public static void gotoWiFiSetting(Context context) {
        final Intent wifiSettingIntent = new Intent(
                new Intent(Settings.ACTION_WIFI_SETTINGS));
        wifiSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wifiSettingIntent);
    }

    /**
     * 跳转应用详情
     *
     * @param context
     */
    public static void getAppDetailSettingIntent(Context context) {
        // Despite its name this starts the app-details settings screen for the calling package
        // rather than returning an intent.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }


    public static void gotoNotificationSettingPage(Context context) {
        Intent intent = new Intent();
        // Both branches set the same action and differ only in extras: EXTRA_APP_PACKAGE from O
        // on, and the "app_package" and "app_uid" pair before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转悬浮窗设置
     *
     * @param context
     */
    public static void gotoOverlaySetting(Context context) {
        final Intent overlaySettingIntent = new Intent(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        overlaySettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(overlaySettingIntent);
    }

    /**
     * 在浏览器中打开链接
     *
     * @param context
     * @param url     链接地址
     * @return true - 可以跳转浏览器 false - 没有可用于的浏览器
     */
    public static boolean openBrowserWithUrl(Context context, String url) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse(url));
        boolean hasBrowser = false;
        try {
            // resolveActivity checks that some browsable handler exists before the chooser opens;
            // the result stays true even if startActivity then throws ActivityNotFoundException,
            // which is only printed.
            hasBrowser = browserIntent.resolveActivity(context.getPackageManager()) != null;
            if (hasBrowser) {
                context.startActivity(Intent.createChooser(browserIntent, "请选择浏览器"));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return hasBrowser;
    }

    /**
     * 直接拨打电话(需要当前应用已获取拨号权限)
     *
     * @param context
     * @param phoneNumber
     */
    public static void makeCallDirectly(Context context, String phoneNumber) {
        // No permission check happens here; ACTION_CALL needs CALL_PHONE, and startActivity throws
        // SecurityException without it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 创建快捷方式
     *
     * @param context
     * @param intentAction
     * @param shortcutId
     * @param shortcutLabel
     * @param iconUrl
     * @param iconRes
     */
    public static void createShortcut(Context context, Intent intentAction, String shortcutId, String shortcutLabel, String iconUrl, int iconRes) {
        Icon icon = null;
        // A file at iconUrl that exists and decodes to a bitmap supplies the icon; otherwise,
        // including an empty iconUrl or an undecodable file, the iconRes resource is used.
        if (!TextUtils.isEmpty(iconUrl)) {
            File iconFile = new File(iconUrl);
            if (iconFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(iconUrl);
                if (bitmap != null) {
                    icon = Icon.createWithBitmap(bitmap);
                }
            }
        }
        if (icon == null) {
            icon = Icon.createWithResource(context, iconRes);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            // Without a ShortcutManager the method returns having created nothing.
            if (shortcutManager == null) {
                return;
            }
            // Android 8.0 (API 26)
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(shortcutLabel)
                    .setIcon(icon)
                    .setIntent(intentAction)
                    .setLongLabel(shortcutLabel)
                    .build();
            // The same label serves as short and long label, and the null callback means no result
            // is reported back.
            shortcutManager.requestPinShortcut(shortcut, null);
        } else {
            // Android 8.0以前构建快捷方式
            Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentAction);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(intent);
        }
    }

    public static List<String> queryInstalledMarketPkgs(Context context) {
        List<String> marketPkgs = new ArrayList<String>();
        if (context == null) {
            return marketPkgs;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // A null context or no matching activities returns the empty list, never null.
        if (infos == null || infos.size() == 0) {
            return marketPkgs;
        }
        for (int i = 0, size = infos.size(); i < size; i++) {
            String marketPkg = "";
            try {
                ResolveInfo info = infos.get(i);
                // An error reading an entry leaves marketPkg empty and empty names are skipped;
                // names are not de-duplicated, so a package with several market activities appears
                // more than once.
                marketPkg = info.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(marketPkg)) {
                marketPkgs.add(marketPkg);
            }
        }
        return marketPkgs;
    }

    public enum PhoneBrand {
        /**
         * Names are lowercase because getPhoneBrand compares them with the lowercased Build.BRAND.
         */
        HUAWEI("huawei"),
        HONOR("honor"),
        XIAOMI("xiaomi"),
        MEIZU("meizu"),
        OPPO("oppo"),
        VIVO("vivo"),
        UNKNOWN("unknown");

        PhoneBrand(String name) {
            this.brandName = name;
        }

        private final String brandName;

        public String getName() {
            return brandName;
        }
    }
}
