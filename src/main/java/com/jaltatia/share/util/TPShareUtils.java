package com.jaltatia.share.util;

import android.content.Context;

import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Converts the app's share targets to the share SDK's platforms and back, by name; null stays null. */
public class TPShareUtils {
    private TPShareUtils() {
    }

    public static SHARE_MEDIA covertToUmengShareMedia(TP_SHARE_MEDIA media) {
        return media == null ? null : SHARE_MEDIA.valueOf(media.name());
    }

    public static TP_SHARE_MEDIA covertFromUmengShareMedia(SHARE_MEDIA media) {
        return media == null ? null : TP_SHARE_MEDIA.valueOf(media.name());
    }

    /** Whether the app that shares to [media] is installed (SMS: always there); null is no platform. */
    public static boolean isPlatformExist(Context context, TP_SHARE_MEDIA media) {
        if (media == null) return false;
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return TPAppsUtils.checkApkExist(context, "com.tencent.mm");
            case QQ:
                return TPAppsUtils.checkApkExist(context, "com.tencent.mobileqq");
            case SINA:
                return TPAppsUtils.checkApkExist(context, "com.sina.weibo");
            case DINGTALK:
                return TPAppsUtils.checkApkExist(context, "com.alibaba.android.rimet");
            default:
                return true;
        }
    }
}
