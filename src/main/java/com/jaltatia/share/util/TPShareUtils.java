package com.jaltatia.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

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

    /** Offers the MP4 file at path to the apps that take a video, through the file provider of authority. */
    public static void startMP4FileShareActivity(Activity activity, String authority, String path) {
        if (activity == null || path == null || path.isEmpty()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
