package com.jaltatia.push.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushAppInfo;

import java.util.Map;

/**
 * The push channels' settings: the phone's brand, and the channels' app ids and keys from the
 * manifest's meta-data.
 */
public class TPMsgPushUtils {
    private TPMsgPushUtils() {
    }

    public static TPMobilePhoneBrand getMobilePhoneBrand() {
        return TPMobilePhoneBrand.fromManufacturer(Build.MANUFACTURER);
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The meta-data value as text (numbers too), or null when the manifest has none. */
    public static String getMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The meta-data value as a number, 0 when the manifest has none. */
    public static int getIntMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        return bundle == null ? 0 : bundle.getInt(key, 0);
    }

    /** The brand's app id and key, from the meta-data "BRAND_APP_ID" and "BRAND_APP_KEY". */
    public static TPPushAppInfo getPushInfo(Context context, TPMobilePhoneBrand brand) {
        return new TPPushAppInfo(getMetaData(context, brand.getName() + "_APP_ID"),
                getMetaData(context, brand.getName() + "_APP_KEY"));
    }

    /** A push's self-defined content (a JSON object) as its keys and values; null when it has none. */
    public static Map<String, String> stringToMap(String content) {
        return content == null ? null : TPPushJsonUtils.fromJson(String.class, String.class, content);
    }
}
