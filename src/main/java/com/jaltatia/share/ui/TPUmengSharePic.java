/*
 * Shares an image file or bitmap to a social platform and reports the outcome as an int code.
 * Files bound for WEIXIN, WEIXIN_CIRCLE, QQ or SMS can go through shareImageToPlatform, which
 * copies the file into the MediaStore and fires an ACTION_SEND intent aimed at the platform's own
 * activity. The sharePicToPlatforms overloads hand the image to a Umeng ShareAction instead,
 * except that the File overload sends SMS down the intent path. Each path first calls
 * TPUmengShare's checkIfInitComplete.
 */
package com.jaltatia.share.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltatia.log.TPLog;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import tracelog.MethodTrace;

public class TPUmengSharePic {
    /**
     * Result codes: zero means the share was handed off, and negative values mark failures.
     */
    public static final int SHARE_IMG_EC_EMPTY_URI = -3;
    public static final int SHARE_IMG_EC_FILE_NOT_FOUND = -1;
    public static final int SHARE_IMG_EC_OK = 0;
    public static final int SHARE_IMG_EC_PLATFORM_NOT_SUPPORT = -2;
    public static final int SHARE_IMG_EC_START_ACTIVITY_FAILED = -4;
    private static final String LOG_TAG = "TPUmengSharePic";

    /**
     * Chooses an explicit target activity for the send intent. WEIXIN_CIRCLE and WEIXIN share one
     * package but differ in activity. SMS looks up the installed messaging app. Any other media,
     * or a failed lookup, yields null.
     */
    private static ComponentName resolveComponent(Activity activity, TP_SHARE_MEDIA media) {
        MethodTrace.begin(366);
        ComponentName componentName = null;
        switch (media) {
            case WEIXIN_CIRCLE:
            case WEIXIN:
                componentName = new ComponentName("com.tencent.mm", media == TP_SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case SMS:
                // When findMmsComponent finds no match, both names are null, the ComponentName
                // constructor throws on the null package, and this catch returns null so the
                // intent stays implicit.
                try {
                    String[] mmsComponent = findMmsComponent(activity);
                    componentName = new ComponentName(mmsComponent[0], mmsComponent[1]);
                } catch (Exception e) {
                    TPLog.e(LOG_TAG, e.toString());
                    MethodTrace.end(366);
                    return null;
                }
                break;
            default:
                break;
        }
        MethodTrace.end(366);
        return componentName;
    }

    /**
     * Returns SHARE_IMG_EC_OK once the chooser or target activity has started, not when the share
     * finishes.
     */
    public static int shareImageToPlatform(Activity activity, File file, TP_SHARE_MEDIA media) {
        MethodTrace.begin(348);
        TPUmengShare.getInstance().checkIfInitComplete();
        // Any other media, for example a value outside these four, returns -2 before anything is
        // written to the MediaStore.
        if (media != TP_SHARE_MEDIA.WEIXIN && media != TP_SHARE_MEDIA.WEIXIN_CIRCLE && media != TP_SHARE_MEDIA.QQ && media != TP_SHARE_MEDIA.SMS) {
            MethodTrace.end(348);
            return SHARE_IMG_EC_PLATFORM_NOT_SUPPORT;
        }
        // The component is resolved before the image is inserted, so the SMS lookup runs even when
        // the insert later fails.
        ComponentName resolveComponent = resolveComponent(activity, media);
        Uri uri = null;
        try {
            // insertImage copies the file into the shared image store and returns a content URI
            // string, or null. A missing file throws FileNotFoundException, which is logged and
            // reported below as SHARE_IMG_EC_EMPTY_URI (-3).
            String insertedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), (String) null);
            if (insertedUri != null) {
                uri = Uri.parse(insertedUri);
            }
        } catch (FileNotFoundException e) {
            TPLog.e(LOG_TAG, e.toString());
        }
        if (uri == null) {
            MethodTrace.end(348);
            return SHARE_IMG_EC_EMPTY_URI;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(872415232);
        intent.setType("image/*");
        if (resolveComponent != null) {
            intent.setComponent(resolveComponent);
        }
        // A start failure, such as when the explicitly named app is not installed, is logged and
        // returns -4.
        try {
            activity.startActivity(intent);
            MethodTrace.end(348);
            return SHARE_IMG_EC_OK;
        } catch (Exception e) {
            TPLog.e(LOG_TAG, e.toString());
            MethodTrace.end(348);
            return SHARE_IMG_EC_START_ACTIVITY_FAILED;
        }
    }

    /**
     * SMS is sent through the system intent path and returns its code. Other media go to Umeng
     * with no callback, and SHARE_IMG_EC_OK comes back as soon as share() is called.
     */
    public static int sharePicToPlatforms(Activity activity, File file, TP_SHARE_MEDIA media) {
        MethodTrace.begin(316);
        if (TP_SHARE_MEDIA.SMS == media) {
            int shareImageToPlatform = shareImageToPlatform(activity, file, TP_SHARE_MEDIA.SMS);
            MethodTrace.end(316);
            return shareImageToPlatform;
        }
        TPUmengShare.getInstance().checkIfInitComplete();
        new ShareAction(activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(new UMImage(activity, file)).share();
        MethodTrace.end(316);
        return SHARE_IMG_EC_OK;
    }

    // Finds the stock or Honor MMS app that handles ACTION_SEND; both entries are null if none is installed.
    private static String[] findMmsComponent(Activity activity) {
        String packageName;
        String className;
        MethodTrace.begin(379);
        Intent intent = new Intent("android.intent.action.SEND", (Uri) null);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("*/*");
        // Every activity that answers a generic send is listed; the first of the two messaging
        // packages in resolver order wins.
        List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, 65536);
        int i = 0;
        while (true) {
            if (i >= queryIntentActivities.size()) {
                packageName = null;
                className = null;
                break;
            }
            ResolveInfo resolveInfo = queryIntentActivities.get(i);
            if ("com.android.mms".equals(resolveInfo.activityInfo.packageName)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                packageName = activityInfo.packageName;
                className = activityInfo.name;
                break;
            } else if ("com.hihonor.mms".equals(resolveInfo.activityInfo.packageName)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                packageName = activityInfo.packageName;
                className = activityInfo.name;
                break;
            } else {
                i++;
            }
        }
        String[] component = {packageName, className};
        MethodTrace.end(379);
        return component;
    }

    /**
     * Unlike the File overload, this has no SMS branch, so every media value goes through Umeng
     * with no callback and returns SHARE_IMG_EC_OK.
     */
    public static int sharePicToPlatforms(Activity activity, Bitmap bitmap, TP_SHARE_MEDIA media) {
        MethodTrace.begin(323);
        TPUmengShare.getInstance().checkIfInitComplete();
        new ShareAction(activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(new UMImage(activity, bitmap)).share();
        MethodTrace.end(323);
        return SHARE_IMG_EC_OK;
    }
}
