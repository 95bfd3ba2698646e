/*
 * Wraps a social-share component so an activity can send a link, title, text and image to WeChat,
 * QQ, Sina, DingTalk or the clipboard, either from a bottom-sheet dialog or by direct calls. Every
 * send first checks that the target app is installed and shows a toast naming the app if it is
 * not, then shows a loading indicator and hands off to the share component. The shared listener
 * clears that indicator when the platform starts, and on error it may ask for storage permissions
 * so a QQ share can be retried. The quiet flag turns off all loading display and leaves the
 * listener unattached.
 */
package share2;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionListener;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMShareListener;
import com.jaltatia.share.ui.TPUmengShareShowSocial;
import com.jaltatia.share.ui.TPUmengShareShowSocial.QQExternalStoragePermissionException;
import com.jaltatia.share.util.TPShareUtils;
import com.jaltatia.tplibcomm.bean.SharePlatformBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;

import java.util.List;

import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;
import app.track2.TrackProxy;
import config.AppConfig;
import tracelog.MethodTrace;

public class ShareHelper {

    public static final String TAG;

    static {
        // Every method brackets its body with a begin/end pair using the same id, and each early
        // return closes the trace before leaving, so pairs always balance.
        MethodTrace.begin(84536);
        // Resolves to the simple class name and is the log tag for every listener message.
        TAG = ShareHelper.class.getSimpleName();
        MethodTrace.end(84536);
    }

    /**
     * Supplies strings, toasts, the loading indicator, the clipboard service and the fragment
     * manager for the dialog.
     */
    public final CommonBaseActivity activity;
    /**
     * Every send goes through this instance; shareListener is attached to it in the first two
     * constructors and in the third only when not quiet.
     */
    public final TPUmengShareShowSocial umengShare;
    /**
     * Read by showShareDialog, shareDefaultImage and shareImage; shareToPlatform and
     * shareWithListener take their own URL and text instead, and the quiet constructor leaves
     * these fields empty.
     */
    public String shareUrl = "";
    public String shareTitle = "";
    public String shareContent = "";
    // When set, no loading indicator is shown or hidden by this helper
    public final boolean quiet;

    /**
     * shareListener is already non-null here because instance field initializers run before the
     * constructor body, even though it is declared at the end of the class.
     */
    public ShareHelper(CommonBaseActivity activity, String url) {
        MethodTrace.begin(84512);
        shareUrl = url;
        this.activity = activity;
        umengShare = new TPUmengShareShowSocial(activity).addShareListener(shareListener);
        shareTitle = activity.getString(ResourceIds2.share_default_title);
        shareContent = activity.getString(ResourceIds2.share_default_content);
        quiet = false;
        MethodTrace.end(84512);
    }

    /**
     * Same as the URL-only constructor except the caller supplies the title; the content still
     * comes from the default resource string.
     */
    public ShareHelper(CommonBaseActivity activity, String title, String url) {
        MethodTrace.begin(84515);
        shareUrl = url;
        this.activity = activity;
        umengShare = new TPUmengShareShowSocial(activity).addShareListener(shareListener);
        shareTitle = title;
        shareContent = activity.getString(ResourceIds2.share_default_content);
        quiet = false;
        MethodTrace.end(84515);
    }

    /**
     * URL, title and content stay empty, so this form suits direct calls that pass their own
     * values. When quiet is true no listener is attached, so nothing here reacts to start, error
     * or cancel, and handleShareError is never reached through it.
     */
    public ShareHelper(CommonBaseActivity activity, boolean quiet) {
        MethodTrace.begin(84520);
        this.activity = activity;
        umengShare = new TPUmengShareShowSocial(activity);
        if (!quiet) {
            umengShare.addShareListener(shareListener);
        }
        this.quiet = quiet;
        MethodTrace.end(84520);
    }

    /**
     * Builds a bottom-anchored dialog with a 0.3 dim; each button starts its share and then
     * dismisses the dialog.
     */
    public void showShareDialog() {
        MethodTrace.begin(84522);
        CustomLayoutDialog customDialog = CustomLayoutDialog.init();
        customDialog.setLayoutId(LayoutIds.dialog_share)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {

                        MethodTrace.begin(84491);
                        holder.setOnClickListener(ResourceIds.share_wechat_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.begin(84473);
                                TrackProxy.INSTANCE.onViewClicked(view);
                                shareDefaultImage(TP_SHARE_MEDIA.WEIXIN);
                                customDialog.dismiss();
                                MethodTrace.end(84473);
                            }
                        });

                        // Below API level 29 the QQ entry is hidden and gets no click handler.
                        if (Build.VERSION.SDK_INT < 29) {
                            holder.getView(ResourceIds.share_qq_layout).setVisibility(View.GONE);
                        } else {
                            holder.setOnClickListener(ResourceIds.share_qq_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MethodTrace.begin(84476);
                                    TrackProxy.INSTANCE.onViewClicked(view);
                                    shareDefaultImage(TP_SHARE_MEDIA.QQ);
                                    customDialog.dismiss();
                                    MethodTrace.end(84476);
                                }
                            });
                        }

                        holder.setOnClickListener(ResourceIds.share_sina_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.begin(84477);
                                TrackProxy.INSTANCE.onViewClicked(view);
                                shareDefaultImage(TP_SHARE_MEDIA.SINA);
                                customDialog.dismiss();
                                MethodTrace.end(84477);
                            }
                        });
                        // DingTalk is offered only when the app configuration enables it;
                        // otherwise its whole layout is hidden.
                        if (!AppConfig.getInstance().isDingTalkSupported()) {
                            holder.getView(ResourceIds.share_dingtalk_layout).setVisibility(View.GONE);
                        } else {
                            holder.setOnClickListener(ResourceIds.share_dingtalk_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MethodTrace.begin(84480);
                                    TrackProxy.INSTANCE.onViewClicked(view);
                                    shareDefaultImage(TP_SHARE_MEDIA.DINGTALK);
                                    customDialog.dismiss();
                                    MethodTrace.end(84480);
                                }
                            });
                        }
                        holder.setOnClickListener(ResourceIds.share_copy_link_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.begin(84484);
                                TrackProxy.INSTANCE.onViewClicked(view);
                                // shareUrl is read at click time, so a value set after the dialog
                                // opened is what gets copied. If the clipboard service is null the
                                // copy is skipped but the success toast still appears.
                                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData cd = ClipData.newPlainText(null, shareUrl);
                                if (cmb != null) {
                                    cmb.setPrimaryClip(cd);
                                }
                                activity.showDelayedToast(activity.getString(ResourceIds2.share_copy_link_success));
                                customDialog.dismiss();
                                MethodTrace.end(84484);
                            }
                        });
                        MethodTrace.end(84491);
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(activity.getSupportFragmentManager());
        MethodTrace.end(84522);
    }

    /**
     * Shares the current fields with the bundled default icon; nothing happens beyond the toast if
     * the app is missing.
     */
    public void shareDefaultImage(TP_SHARE_MEDIA platform) {
        MethodTrace.begin(84523);
        if (!checkPlatformInstalled(platform)) {
            MethodTrace.end(84523);
            return;
        }
        showLoading();
        umengShare.sendInvitationToPlatforms(shareUrl, shareTitle, shareContent, ResourceIdTable.share_default_icon, platform);
        MethodTrace.end(84523);
    }

    /**
     * A null bitmap falls back to the bundled default image, a different resource from the icon
     * used by shareDefaultImage.
     */
    public void shareImage(TP_SHARE_MEDIA platform, Bitmap bitmap) {
        MethodTrace.begin(84524);
        if (!checkPlatformInstalled(platform)) {
            MethodTrace.end(84524);
            return;
        }
        showLoading();
        if (bitmap != null) {
            umengShare.sendInvitationToPlatforms(shareUrl, shareTitle, shareContent, bitmap, platform);
        } else {
            umengShare.sendInvitationToPlatforms(shareUrl, shareTitle, shareContent, ResourceIdTable.share_default_image, platform);
        }
        MethodTrace.end(84524);
    }

    /**
     * Returns true only when a share was handed to the component. Copy-link and a missing app both
     * return false, so false does not mean nothing happened. The parameters shadow the fields of
     * the same names.
     */
    public boolean shareToPlatform(SharePlatformBean platformType, String shareUrl, String title, String shareContent, String imageUrl) {
        TP_SHARE_MEDIA platform;
        MethodTrace.begin(84525);
        // The copy-link branch neither checks an install nor shows loading, and returns before the
        // platform mapping.
        if (platformType == SharePlatformBean.COPY_LINK) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText(null, shareUrl);
            if (cmb != null) {
                cmb.setPrimaryClip(cd);
            }
            activity.showDelayedToast(activity.getString(ResourceIds2.share_copy_link_success));
            MethodTrace.end(84525);
            return false;
        }
        // Only four types have their own case; every other value, DingTalk included, ends in the
        // default branch and maps to DINGTALK.
        switch (platformType) {
            case QQ:
                platform = TP_SHARE_MEDIA.QQ;
                break;
            case WECHAT:
                platform = TP_SHARE_MEDIA.WEIXIN;
                break;
            case WETCHA_CIRCLE:
                platform = TP_SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                platform = TP_SHARE_MEDIA.SINA;
                break;
            default:
                platform = TP_SHARE_MEDIA.DINGTALK;
                break;
        }
        if (!checkPlatformInstalled(platform)) {
            MethodTrace.end(84525);
            return false;
        }
        // Loading appears only after the install check passes, so a failed check leaves no
        // indicator to clear.
        showLoading();
        // 为分享到会话-QQ:需要一个默认图片
        if (platform == TP_SHARE_MEDIA.QQ && TextUtils.isEmpty(imageUrl)) {
            umengShare.sendInvitationToPlatforms(shareUrl, title, shareContent, ResourceIdTable.share_default_icon, platform);
        } else {
            // For QQ with a non-empty imageUrl, and for every other platform even with an empty
            // one, the URL string is passed as given.
            umengShare.sendInvitationToPlatforms(shareUrl, title, shareContent, imageUrl, platform);
        }
        MethodTrace.end(84525);
        return true;
    }

    /**
     * Does not show loading. It uses the given URL with the invitation title and default content
     * rather than the fields, and passes the caller's listener along with the send.
     */
    public void shareWithListener(TP_SHARE_MEDIA platform, String shareUrl, TPUMShareListener listener) {
        MethodTrace.begin(84527);
        if (!checkPlatformInstalled(platform)) {
            MethodTrace.end(84527);
            return;
        }
        umengShare.sendInvitationToPlatforms(shareUrl, activity.getString(ResourceIds2.share_invitation_title), activity.getString(ResourceIds2.share_default_content), ResourceIdTable.share_default_icon, platform, listener);
        MethodTrace.end(84527);
    }

    /**
     * Returns true at once when the platform exists. Otherwise it shows a toast for WeChat (both
     * session and circle), QQ, Sina or DingTalk and returns false; any other platform gets false
     * with no toast.
     */
    public boolean checkPlatformInstalled(TP_SHARE_MEDIA platform) {
        MethodTrace.begin(84528);
        if (TPShareUtils.isPlatformExist(activity, platform)) {
            MethodTrace.end(84528);
            return true;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                activity.showDelayedToast(activity.getString(ResourceIds2.share_wechat_not_installed));
                break;
            case QQ:
                activity.showDelayedToast(activity.getString(ResourceIds2.share_qq_not_installed));
                break;
            case SINA:
                activity.showDelayedToast(activity.getString(ResourceIds2.share_sina_not_installed));
                break;
            case DINGTALK:
                activity.showDelayedToast(activity.getString(ResourceIds2.share_dingtalk_not_installed));
                break;
        }
        MethodTrace.end(84528);
        return false;
    }

    /**
     * Acts only on the QQ storage-permission exception and ignores every other error. It asks for
     * write and read external storage, and the activity parameter shadows the field of the same
     * name.
     */
    public void handleShareError(final Throwable throwable, final CommonBaseActivity activity) {
        MethodTrace.begin(84529);
        if (throwable instanceof QQExternalStoragePermissionException) {
            PermissionsUtilsKt.requestPermission(activity, new PermissionListener() {
                @Override
                public void onPermissionGranted(List<String> list) {
                    MethodTrace.begin(84495);
                    // The permission result can arrive after the activity is gone, so both
                    // callbacks stop early on a null or destroyed activity.
                    if (activity == null || activity.isDestroyed()) {
                        MethodTrace.end(84495);
                        return;
                    }
                    // reShare runs only when both storage permissions are actually held, whatever
                    // the granted list contains.
                    boolean hasPermissions = PermissionsUtilsKt.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasPermissions) {
                        QQExternalStoragePermissionException qqException = (QQExternalStoragePermissionException) throwable;
                        qqException.reShare();
                    }
                    MethodTrace.end(84495);
                }

                @Override
                public void onPermissionDenied(List<String> list, boolean b) {
                    MethodTrace.begin(84496);
                    if (activity == null || activity.isDestroyed()) {
                        MethodTrace.end(84496);
                        return;
                    }
                    boolean hasPermissions = PermissionsUtilsKt.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // After a denial the explanatory dialog appears only if at least one of the
                    // two permissions is still missing.
                    if (!hasPermissions) {
                        activity.showPermissionDialog(activity.getString(ResourceIds2.share_storage_permission_hint));
                    }
                    MethodTrace.end(84496);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MethodTrace.end(84529);
    }

    /**
     * In quiet mode the indicator is never shown; otherwise the activity's loading view is shown
     * with a null argument.
     */
    public final void showLoading() {
        MethodTrace.begin(84530);
        if (quiet) {
            MethodTrace.end(84530);
            return;
        }

        activity.showLoading(null);
        MethodTrace.end(84530);
    }

    /**
     * Mirrors showLoading, so a quiet helper never touches the activity's indicator in either
     * direction.
     */
    public final void dismissLoading() {
        MethodTrace.begin(84531);
        if (quiet) {
            MethodTrace.end(84531);
            return;
        }
        activity.dismissLoading();
        MethodTrace.end(84531);
    }

    /**
     * Attached by the non-quiet constructors. It clears the loading indicator shown before each
     * send and sends errors to handleShareError.
     */
    public final TPUMShareListener shareListener = new TPUMShareListener() {
        @Override
        public void onStart(TP_SHARE_MEDIA platform) {
            MethodTrace.begin(84498);
            TPLog.d(TAG, "platform start" + platform);
            dismissLoading();
            MethodTrace.end(84498);
        }

        @Override
        public void onResult(TP_SHARE_MEDIA platform) {
            MethodTrace.begin(84500);
            TPLog.d(TAG, "platform result" + platform);
            MethodTrace.end(84500);
        }

        @Override
        public void onError(TP_SHARE_MEDIA platform, Throwable throwable) {
            MethodTrace.begin(84504);
            TPLog.d(TAG, "platform error" + platform);
            dismissLoading();
            if (throwable != null) {
                String msg = throwable.getMessage();
                TPLog.d(TAG, "throw:" + msg);
                handleShareError(throwable, activity);
            }
            MethodTrace.end(84504);
        }

        @Override
        public void onCancel(TP_SHARE_MEDIA platform) {
            MethodTrace.begin(84506);
            TPLog.d(TAG, "platform cancel" + platform);
            activity.dismissLoading();
            MethodTrace.end(84506);
        }
    };
}
