/*
 * Sends a web link with a title, a description and a thumbnail to a social platform through a
 * Umeng ShareAction, and relays Umeng's share events to one TPUMShareListener. The umShareListener
 * bridge converts each Umeng SHARE_MEDIA back to TP_SHARE_MEDIA and looks up the current listener
 * only when an event arrives. So a listener set by addShareListener, or by the overload that takes
 * one, also receives events for shares already in flight. Most overloads pass the action through
 * shareWithPermissionCheck, which can swap the share for an onError call that carries a retryable
 * action.
 */
package com.jaltatia.share.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMShareListener;
import com.jaltatia.share.util.TPShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import tracelog.MethodTrace;

public class TPUmengShareShowSocial {
    /**
     * Stays null when the no-argument constructor is used, so overloads that rely on this field
     * need the AppCompatActivity constructor.
     */
    private AppCompatActivity activity;
    /**
     * Shared, mutable target of all forwarded events; null means Umeng events are dropped.
     */
    private TPUMShareListener shareListener;
    /**
     * Created once per instance and attached to every ShareAction built here, so all shares from
     * one instance report to the same shareListener field.
     */
    private final UMShareListener umShareListener;

    /**
     * Static accessor that the anonymous bridge uses to read shareListener at the moment each
     * event fires.
     */
    public static TPUMShareListener getShareListener(TPUmengShareShowSocial social) {
        return social.shareListener;
    }

    public TPUmengShareShowSocial(AppCompatActivity appCompatActivity) {
        MethodTrace.begin(449);
        // Each callback converts the platform with covertFromUmengShareMedia and forwards it only
        // if a listener is set at that moment.
        this.umShareListener = new UMShareListener() {
            {
                MethodTrace.begin(410);
                MethodTrace.end(410);
            }

            @Override
            public void onStart(SHARE_MEDIA media) {
                MethodTrace.begin(416);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onStart(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(416);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                MethodTrace.begin(422);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onResult(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(422);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                MethodTrace.begin(429);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onError(TPShareUtils.covertFromUmengShareMedia(media), throwable);
                }
                MethodTrace.end(429);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                MethodTrace.begin(434);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onCancel(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(434);
            }
        };
        this.activity = appCompatActivity;
        MethodTrace.end(449);
    }

    /**
     * Replaces any earlier listener, and returns this so the call can be chained after
     * construction; passing null stops forwarding.
     */
    public TPUmengShareShowSocial addShareListener(TPUMShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    /**
     * Uses a drawable resource as the thumbnail and runs the share through the QQ storage
     * permission check.
     */
    public void sendInvitationToPlatforms(String url, String title, String description, int thumbRes, TP_SHARE_MEDIA media) {
        MethodTrace.begin(483);
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb uMWeb = new UMWeb(url);
        uMWeb.setTitle(title);
        uMWeb.setDescription(description);
        uMWeb.setThumb(new UMImage(this.activity, thumbRes));
        ShareAction callback = new ShareAction(this.activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(uMWeb).setCallback(this.umShareListener);
        shareWithPermissionCheck(callback);
        MethodTrace.end(483);
    }

    // Below Android 10, QQ sharing needs storage permission; without it the listener gets an error carrying the action to retry.
    private void shareWithPermissionCheck(ShareAction shareAction) {
        shareWithPermissionCheck(shareAction, this.activity);
    }

    /**
     * The share is held back only when all three hold: the platform is QQ, the SDK level is below
     * 29, and hasPermissions reports false for the two storage permissions. For example, QQ on SDK
     * 28 without the grant reaches onError, while WEIXIN on the same device shares at once.
     */
    private void shareWithPermissionCheck(ShareAction shareAction, Activity activity) {
        MethodTrace.begin(462);
        if (shareAction.getPlatform() == SHARE_MEDIA.QQ && Build.VERSION.SDK_INT < 29 && !PermissionsUtilsKt.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            if (this.shareListener != null) {
                // The prepared action is wrapped in the error so the caller can retry it with
                // reShare; with no listener set, the share is silently skipped.
                this.shareListener.onError(TPShareUtils.covertFromUmengShareMedia(shareAction.getPlatform()), new QQExternalStoragePermissionException(shareAction));
            }
            MethodTrace.end(462);
        } else {
            shareAction.share();
            MethodTrace.end(462);
        }
    }

    /**
     * Leaves activity null, so with this constructor only the overload that takes its own Activity
     * builds its thumbnail and ShareAction without that field.
     */
    public TPUmengShareShowSocial() {
        MethodTrace.begin(457);
        this.umShareListener = new UMShareListener() {
            {
                MethodTrace.begin(410);
                MethodTrace.end(410);
            }

            @Override
            public void onStart(SHARE_MEDIA media) {
                MethodTrace.begin(416);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onStart(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(416);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                MethodTrace.begin(422);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onResult(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(422);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                MethodTrace.begin(429);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onError(TPShareUtils.covertFromUmengShareMedia(media), throwable);
                }
                MethodTrace.end(429);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                MethodTrace.begin(434);
                if (TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this) != null) {
                    TPUmengShareShowSocial.getShareListener(TPUmengShareShowSocial.this).onCancel(TPShareUtils.covertFromUmengShareMedia(media));
                }
                MethodTrace.end(434);
            }
        };
        MethodTrace.end(457);
    }

    /**
     * This overload loads the thumbnail from a URL string and calls share() directly, so it skips
     * the QQ storage permission check.
     */
    public void sendInvitationToPlatforms(String url, String title, String description, String thumbUrl, TP_SHARE_MEDIA media) {
        MethodTrace.begin(489);
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb uMWeb = new UMWeb(url);
        uMWeb.setTitle(title);
        uMWeb.setDescription(description);
        uMWeb.setThumb(new UMImage(this.activity, thumbUrl));
        new ShareAction(this.activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(uMWeb).setCallback(this.umShareListener).share();
        MethodTrace.end(489);
    }

    /**
     * Same as the resource overload, but uses a bitmap as the thumbnail.
     */
    public void sendInvitationToPlatforms(String url, String title, String description, Bitmap bitmap, TP_SHARE_MEDIA media) {
        MethodTrace.begin(495);
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb uMWeb = new UMWeb(url);
        uMWeb.setTitle(title);
        uMWeb.setDescription(description);
        uMWeb.setThumb(new UMImage(this.activity, bitmap));
        ShareAction callback = new ShareAction(this.activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(uMWeb).setCallback(this.umShareListener);
        shareWithPermissionCheck(callback);
        MethodTrace.end(495);
    }

    /**
     * The given activity is used for the thumbnail, the ShareAction and the permission check, so
     * this works with either constructor.
     */
    public void sendInvitationToPlatforms(Activity activity, String url, String title, String description, int thumbRes, TP_SHARE_MEDIA media) {
        MethodTrace.begin(501);
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb uMWeb = new UMWeb(url);
        uMWeb.setTitle(title);
        uMWeb.setDescription(description);
        uMWeb.setThumb(new UMImage(activity, thumbRes));
        ShareAction callback = new ShareAction(activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(uMWeb).setCallback(this.umShareListener);
        shareWithPermissionCheck(callback, activity);
        MethodTrace.end(501);
    }

    /**
     * Stores the listener in the shared field before sharing, so it also receives events from
     * later calls on this instance until it is replaced.
     */
    public void sendInvitationToPlatforms(String url, String title, String description, int thumbRes, TP_SHARE_MEDIA media, TPUMShareListener listener) {
        MethodTrace.begin(507);
        TPUmengShare.getInstance().checkIfInitComplete();
        UMWeb uMWeb = new UMWeb(url);
        uMWeb.setTitle(title);
        uMWeb.setDescription(description);
        uMWeb.setThumb(new UMImage(this.activity, thumbRes));
        this.shareListener = listener;
        ShareAction callback = new ShareAction(this.activity).setPlatform(TPShareUtils.covertToUmengShareMedia(media)).withMedia(uMWeb).setCallback(this.umShareListener);
        shareWithPermissionCheck(callback);
        MethodTrace.end(507);
    }

    /**
     * Carries a ShareAction that was held back for lack of storage permission; it is handed to
     * onError as a value, not thrown.
     */
    public static class QQExternalStoragePermissionException extends Throwable {
        private final ShareAction shareAction;

        public QQExternalStoragePermissionException(ShareAction shareAction) {
            MethodTrace.begin(394);
            this.shareAction = shareAction;
            MethodTrace.end(394);
        }

        /**
         * Calls share() on the same action, which still reports to umShareListener, without
         * running the permission check again.
         */
        public void reShare() {
            MethodTrace.begin(401);
            this.shareAction.share();
            MethodTrace.end(401);
        }
    }
}
