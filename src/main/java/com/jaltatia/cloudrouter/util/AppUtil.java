package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.net.InetAddress;

/**
 * App-level helpers of the router client: version, firmware/app package install, DNS gate for
 * cloud calls, and leaving a screen whose router data is missing.
 */
public class AppUtil {
    /** Host that cloud logins and version checks go to; used only to test name resolution. */
    private static final String CLOUD_HOST = "www.router-vendor.example";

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

    /** True when the cloud host name resolves, i.e. a cloud login can go out. */
    public static boolean canResolveDns() {
        try {
            return InetAddress.getByName(CLOUD_HOST) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The screen needs the current router's configuration and there is none: tell and leave. */
    public static void handleConfigMissing(Activity activity) {
        LogUtil.e("router configuration missing, closing " + activity.getClass().getSimpleName());
        activity.finish();
    }
}
