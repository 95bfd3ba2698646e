/*
 * Answers package-level questions about this app and other installed apps, and launches other
 * apps. Name, version and signing certificate come from PackageManager through the given context,
 * while getSignatureFromApk opens an APK file directly, gets its manifest entry's certificates
 * through readEntryCertificates and encodes them with bytesToHexString. Installation checks share
 * checkApkExist, and the launch methods start activities by explicit component, deep link or plain
 * URL, logging failures instead of throwing. Most methods return a neutral value such as "", null,
 * false or -1 when a lookup fails.
 */
package com.jaltatia.phone.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltatia.log.TPLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import tracelog.MethodTrace;

public class TPAppsUtils {

    /**
     * Value returned by getAppPlatform.
     */
    public static final String PLAT_FORM_ANDROID = "android";
    private static final String TAG = "TPAppsUtils";

    /**
     * Reads the entry to its end into the caller's scratch buffer before asking for certificates,
     * because a JarEntry reports its certificates only after all its data has been read and
     * verified. An IOException is logged and yields null, while other throwables propagate after
     * the stream is closed.
     */
    private static Certificate[] readEntryCertificates(JarFile jarFile, JarEntry je, byte[] buffer) {
        MethodTrace.enter(2377);
        try {
            InputStream is = jarFile.getInputStream(je);
            try {
                while (is.read(buffer, 0, buffer.length) != -1);
                is.close();
            } catch (Throwable e){
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                }
                throw e;
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            TPLog.e(TAG, e.toString());
            return null;
        } finally {
            MethodTrace.exit(2377);
        }
    }

    public static void bringWeChatAppToForeground(Context context) {
        MethodTrace.enter(2381);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The new-task flag lets the launch work from a non-Activity context; if the fixed package
        // is not installed, the start fails and is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(2381);
    }

    public static boolean checkApkExist(Context context, String packageName) {
        MethodTrace.enter(2380);
        // A null context or an empty name returns false without a lookup; otherwise only the
        // success of getPackageInfo matters, and NameNotFoundException maps to false.
        if (context == null || TextUtils.isEmpty(packageName)) {
            MethodTrace.exit(2380);
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            MethodTrace.exit(2380);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            MethodTrace.exit(2380);
            return false;
        }
    }

    /**
     * 查找微信客户端
     */
    public static ComponentName findWeChatAppComponentName(Context context) {
        MethodTrace.enter(2384);
        boolean isWeChatAppInstalled = checkApkExist(context, "com.tencent.mm");
        // Only installation of the package is checked, not whether this share activity exists in
        // it; null means the package is missing.
        ComponentName componentName = isWeChatAppInstalled ? new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") : null;
        MethodTrace.exit(2384);
        return componentName;
    }

    public static String getAppName(Context context) {
        MethodTrace.enter(2360);
        String applicationName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            // Resolves the label through labelRes, so when an app's label is a literal string
            // rather than a resource, labelRes is 0, the lookup throws, and "" is returned.
            applicationName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(2360);
        return applicationName;
    }

    /**
     * 获取当前包名
     */
    public static String getAppPackageName(Context context) {
        MethodTrace.enter(2351);
        if(context == null) {
            MethodTrace.exit(2351);
            return "";
        }
        String packageName = context.getPackageName();
        MethodTrace.exit(2351);
        return packageName;
    }

    public static String getAppPlatform() {
        return PLAT_FORM_ANDROID;
    }

    /**
     * 获取本apk的证书
     */
    public static String getAppSignature(Context context) {
        MethodTrace.enter(2366);
        String signature = null;
        try {
            String packageName = context.getPackageName();
            // Returns the first current signer as toCharsString hex characters, or null when there
            // are no signers or any step throws.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signObjs = packageInfo.signingInfo.getApkContentsSigners();
            if (signObjs != null && signObjs.length > 0) {
                Signature signObj = signObjs[0];
                signature = signObj.toCharsString();
            }
        } catch (Exception e) {
            TPLog.e(TAG, "getAppSignature catch an exception:" + e);
        }
        MethodTrace.exit(2366);
        return signature;
    }

    public static int getAppVersionCode(Context context) {
        MethodTrace.enter(2352);
        if(context == null) {
            MethodTrace.exit(2352);
            return -1;
        }
        // Delegates with this app's own package name; -1 marks a null context here, and
        // getVersionCode also returns -1 when the lookup fails.
        int versionCode = getVersionCode(context, context.getPackageName());
        MethodTrace.exit(2352);
        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        MethodTrace.enter(2357);
        String appVersionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName is returned as stored, so it is null when the manifest declares none; a
            // null context throws before the try.
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(2357);
        return appVersionName;
    }

    /**
     * 获取apk的证书
     */
    public static String getSignatureFromApk(String apkPath) {
        MethodTrace.enter(2371);
        List<String> signatures = new ArrayList<>();
        try {
            JarFile jarFile = new JarFile(apkPath);
            try {
                // Only the AndroidManifest.xml entry is read, and each of its certificates is
                // hex-encoded from its encoded form. Any Exception from opening or reading the
                // file is logged and gives null, the same result as finding no certificates.
                JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
                byte[] readBuffer = new byte[8192];
                Certificate[] certifications = readEntryCertificates(jarFile, je, readBuffer);
                if (certifications != null) {
                    for (Certificate cert : certifications) {
                        String sign = bytesToHexString(cert.getEncoded());
                        signatures.add(sign);
                    }
                }
            } catch (Throwable e){
                try {
                    jarFile.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                if (!(e instanceof Exception)) {
                    MethodTrace.exit(2371);
                }
                throw e;
            }
            jarFile.close();
        } catch (Exception e) {
            TPLog.e(TAG, "getSignatureFromApk catch an exception:" + e);
        }
        MethodTrace.exit(2371);
        // Only the first certificate's hex string is returned, or null when none was read.
        return signatures.isEmpty() ? null : signatures.get(0);
    }

    public static int getVersionCode(Context context, String packageName) {
        MethodTrace.enter(2354);
        if(context == null) {
            MethodTrace.exit(2354);
            return -1;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
            // The long code is narrowed to int, keeping its low 32 bits, which equal the plain
            // versionCode when no major version is set.
            long versionCode = packInfo.getLongVersionCode();
            MethodTrace.exit(2354);
            return (int) versionCode;

        } catch (Exception e) {
            TPLog.e(TAG, "getAppVersionCode catch an exception : " + e);
        }
        MethodTrace.exit(2354);
        return -1;
    }

    public static boolean isAliPayInstalled(Context context) {
        MethodTrace.enter(2401);
        PackageManager manager = context.getPackageManager();
        try {
            // Checks a fixed package name; only its absence maps to false, and a null context
            // throws.
            manager.getApplicationInfo(
                    "com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            MethodTrace.exit(2401);
            return false;
        }
        MethodTrace.exit(2401);
        return true;

    }

    public static boolean isApkInDebug(Context context) {
        MethodTrace.enter(2349);
        boolean isAppInDebug = false;
        try {
            // FLAG_DEBUGGABLE mirrors android:debuggable; any exception, such as one from a null
            // context, is swallowed and gives false.
            isAppInDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        MethodTrace.exit(2349);
        return isAppInDebug;
    }

    /**
     * 判断APP是否存活（最近的任务栈中是否有本应用的Activity处于栈顶）
     *
     * @param context 应用上下文
     * @return 返回true表示APP存活，否则返回false。
     */
    public static boolean isAppAlive(Context context) {
        MethodTrace.enter(2388);
        // 获取activity管理对象
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // 获取正在运行的任务栈数组
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(20);
        // Examines at most 20 running tasks and returns true as soon as one task's top activity
        // belongs to this app's package; a null or empty list gives false.
        if (taskList != null && !taskList.isEmpty()) {
            for (ActivityManager.RunningTaskInfo task : taskList) {
                ComponentName topActivity = task.topActivity;
                if (topActivity != null
                        && topActivity.getPackageName().equals(
                        context.getApplicationInfo().packageName)) {
                    // 栈顶Activity所在包名和当前应用包名一致，表示应用存活
                    MethodTrace.exit(2388);
                    return true;
                }
            }
            MethodTrace.exit(2388);
            return false;
        }
        MethodTrace.exit(2388);
        return false;
    }

    /**
     * 查询指定的Activity是否处于前台显示状态
     */
    public static boolean isTopActivity(Context context, String activityName) {
        MethodTrace.enter(2392);
        if (context != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is examined, and its top activity's full class name must
            // equal activityName, so a short name such as "MainActivity" never matches
            // "com.example.MainActivity".
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            if (tasksInfo != null && !tasksInfo.isEmpty()) {
                ComponentName topActivity = tasksInfo.get(0).topActivity;
                if (topActivity != null) {
                    boolean result = activityName.equals(topActivity.getClassName());
                    MethodTrace.exit(2392);
                    return result;
                }
            }
            MethodTrace.exit(2392);
            return false;
        }
        MethodTrace.exit(2392);
        return false;
    }

    public static boolean isWeChatAppInstalled(Context context) {
        MethodTrace.enter(2403);
        boolean isWXAppInstalled = checkApkExist(context, "com.tencent.mm");
        MethodTrace.exit(2403);
        return isWXAppInstalled;
    }

    /**
     * 利用第三方的包打开已安装的第三方淘宝和京东购买相同的商品
     *
     * @param context
     * @param realUrl 商品详情页链接
     */
    public static void jumpToThirdPartyShop(Context context, String realUrl) {
        MethodTrace.enter(2399);
        // Three routes are tried in order: an app-specific detail activity when the URL has the
        // first host and that app is installed; a deep link when it has the second host and that
        // app is installed; and otherwise a plain VIEW intent for any handler of the URL. realUrl
        // must be non-null because contains is called on it first.
        Intent intent = null;
        //判断是否是淘宝商品链接
        if (realUrl.contains("detail.tmall.com") && checkApkExist(context, "com.taobao.taobao")) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(realUrl);
            intent.setData(uri);
            // The explicit class name targets a fixed activity inside the installed package, with
            // the original URL passed as the intent's data.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        } else if (realUrl.contains("item.jd.com") && checkApkExist(context, "com.jingdong.app.mall")) {//判断是否是京东商品链接
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("openapp.jdmobile://" + "virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\""
                    + realUrl.replace("https://item.jd.com/", "").replace(".html", "")
                    + "\",\"sourceType\":\"homefloor\",\"sourceValue\":\"" + "4384"
                    + "\",\"landPageId\":\"jshop.cx.mobile\"}");
            intent.setData(uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        } else {//用商品页面打开
            // Fallback for any other URL, or when the matching app is missing; if no activity
            // handles the URI, the failure is only logged.
            Intent intentWeb = new Intent();
            intentWeb.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(realUrl);
            intentWeb.setData(uri);
            try {
                context.startActivity(intentWeb);
            }  catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        }
        MethodTrace.exit(2399);
    }

    /***********
     * private functions
     ***********/
    private static String bytesToHexString(byte[] bytes) {
        MethodTrace.enter(2378);
        // Writes two characters per byte, high nibble first, in lower case. Example: byte 0xA3,
        // stored as -93, shifts right to -6, and masking with 0xF gives 10, written 'a'; its low
        // nibble 3 gives '3', so the pair is "a3". The mask undoes the sign extension of the
        // shift.
        char[] hexArray = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte v = bytes[i];
            int t = (v >> 4) & 0xF;
            hexArray[i * 2] = (char)(t >= 10 ? t + 'a' - 10 : t + '0');
            t = v & 0xF;
            hexArray[i * 2 + 1] = (char)(t >= 10 ? t + 'a' - 10 : t + '0');
        }
        String sign = new String(hexArray);
        MethodTrace.exit(2378);
        return sign;
    }

}
