/*
 * Shows a public account's name, head image and QR code, and lets the user copy the name, share or
 * save the QR code, or send a bind request. On restore, initData reads the device and account bean
 * from the SDK and opens a loading indicator. That indicator stays until a hidden image view
 * finishes loading the QR code into qrCodeBitmap, which sharing, saving and the QR dialog all
 * read. The bind button sends a cloud request whose id is kept in requestId, and onAppEvent
 * matches the reply against it, finishing the activity on success.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PushToWeChatBean;
import com.jaltatia.ipc.util.BitmapUtil;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;

import lib.core.image.loader.ImageLoadListener;
import lib.core.image.loader.ImageLoadOptions;
import lib.core.image.loader.ImageLoader;
import lib.core.util.DisplayUtils;
import lib.core.util.ViewUtils;

import java.io.File;

/**
 * 绑定微信公众号
 */
public class SettingSubscribeWeChatPublicAccountFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = SettingSubscribeWeChatPublicAccountFragment.class.getSimpleName();
    private long deviceId;
    private PushToWeChatBean publicAccountBean;
    private String publicAccountUrl;
    /**
     * Filled only when the hidden QR image load succeeds and cleared in onDestroyView; while it is
     * null, sharing and saving return without doing anything.
     */
    private Bitmap qrCodeBitmap;
    private String unionId;

    private TextView hintTv;
    private TextView copyNameTv;
    private TextView sendQrCodeTv;
    private TextView saveQrCodeTv;
    private TextView bindWeChatBtn;

    private ImageView headImageView;

    /**
     * Id returned by the last bind request; onAppEvent ignores any event whose id differs from it.
     */
    private int requestId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling frees the pixel memory once the view is gone, and nulling the field makes
        // later share or save calls stop at their null checks instead of using a recycled bitmap.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // initData has to run first, because initView reads the publicAccountBean and
        // publicAccountUrl that it fills.
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // Only the reply to this fragment's bind request is handled; param0 of 0 means success,
        // and otherwise param1 holds the code turned into the toast text.
        if (requestId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                notifyRefreshResult();
                activity.finish();
            } else {
                showToast(deviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        deviceId = activity.getDeviceBean().getDeviceID();
        deviceListIndex = activity.initSwipeRefresh();
        channelId = activity.getListType();
        // Read with no null check on the arguments, so the fragment must be created with a Bundle
        // holding this key.
        unionId = getArguments().getString("setting_union_id");
        publicAccountBean = deviceSdk.cloudGetPushToWeChatBean(deviceId, deviceListIndex);
        publicAccountUrl = publicAccountBean.getPublicAccountUrl();
        // The indicator opened here is closed only by the QR image listener in initView, on either
        // success or failure.
        showLoading(null);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_subscribe_wechat_public_account;
    }

    private void initView(View view) {
        initTitleBar();
        TextView publicAccountNameTv = view.findViewById(R.id.setting_public_account_name_tv);
        publicAccountNameTv.setText(publicAccountBean.getPublicAccountName());

        headImageView = view.findViewById(R.id.setting_public_account_img_iv);
        ImageView hideView = view.findViewById(R.id.qrcode_hide_iv);
        // The hidden view only serves to load the QR code bitmap for sharing and saving
        ImageLoader.getInstance().load(this, publicAccountUrl, hideView, new ImageLoadListener() {
            @Override
            public void onLoadFailed() {
                dismissLoading();
            }

            @Override
            public void onLoadSuccess(Drawable drawable) {
                // The drawable is converted once here so the share, save and dialog paths can work
                // with a Bitmap directly.
                qrCodeBitmap = BitmapUtil.drawableToBitmap(drawable);
                dismissLoading();
            }
        }, new ImageLoadOptions());

        ImageLoadOptions headImageOptions = new ImageLoadOptions();
        headImageOptions.setDefaultDrawable(getActivity().getResources().getDrawable(R.drawable.wechat_public_account_not_subscribed_icon));
        ImageLoader.getInstance().load(this, publicAccountBean.getPublicAccountHeadImgUrl(), headImageView,
                headImageOptions);

        hintTv = view.findViewById(R.id.setting_subscribe_hint_tv);
        // The account name fills the format placeholder of the hint, of the first-way text and of
        // the bind button label alike.
        hintTv.setText(String.format(getString(R.string.setting_subscribe_public_account_hint_format), publicAccountBean.getPublicAccountName()));
        TextView way1Tv = view.findViewById(R.id.setting_subscribe_way_1_tv);
        way1Tv.setText(String.format(getString(R.string.setting_subscribe_public_account_way_1_format), publicAccountBean.getPublicAccountName()));

        copyNameTv = view.findViewById(R.id.setting_copy_public_account_name_tv);
        sendQrCodeTv = view.findViewById(R.id.setting_send_qrcode_to_wechat_tv);
        saveQrCodeTv = view.findViewById(R.id.setting_save_qrcode_to_album_tv);
        bindWeChatBtn = view.findViewById(R.id.setting_bind_wechat_btn);
        bindWeChatBtn.setText(String.format(getString(R.string.setting_have_subscribed_public_account), publicAccountBean.getPublicAccountName()));

        // The title bar's left text and right icon also get this listener in initTitleBar, so
        // onClick handles six view ids in all.
        ViewUtils.setOnClickListener(this, copyNameTv, sendQrCodeTv, saveQrCodeTv, bindWeChatBtn);
    }

    private void initTitleBar() {
        titleBar.setCenterVisibility(View.GONE);
        titleBar.setLeftIcon(-1, null);
        // The left side shows a cancel text instead of an icon, and both it and the right QR icon
        // call back into onClick.
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.black_80), this);

        titleBar.setRightIcon(R.drawable.account_mine_qrcode, this);

        titleBar.getLeftTv().setTag(getString(R.string.operands_back));
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_bar_left_tv) {
            // Cancel closes the activity without sending any request.
            activity.finish();
        } else if (viewId == R.id.title_bar_right_iv) {
            showQrCodeDialog();
        } else if (viewId == R.id.setting_copy_public_account_name_tv) {
            copyPublicAccountName();
        } else if (viewId == R.id.setting_send_qrcode_to_wechat_tv) {
            sendQrCodeToWeChat();
        } else if (viewId == R.id.setting_save_qrcode_to_album_tv) {
            saveQrCodeToAlbum();
        } else if (viewId == R.id.setting_bind_wechat_btn) {
            bindWeChat();
        }
    }

    private void copyPublicAccountName() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(TAG, publicAccountBean.getPublicAccountName());
        // The success tip below is shown even when no clipboard service is returned.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        String content = getString(R.string.setting_copy_public_account_successful_hint);
        showTipsDialog(content);
    }

    private void sendQrCodeToWeChat() {
        if (qrCodeBitmap == null) {
            return;
        }
        ComponentName component = TimeUtils.getWeChatComponent(getActivity());
        // A null component means no WeChat app to share to was found, so the user gets a toast and
        // nothing is shared.
        if (component == null) {
            showToast(getString(R.string.setting_no_installed_wechat_hint));
            return;
        }
        DisplayUtils.shareBitmap(getActivity(), qrCodeBitmap, component);
    }

    private void saveQrCodeToAlbum() {
        if (qrCodeBitmap == null) {
            return;
        }
        // Both the read and the write storage permission are needed; if either is missing, a
        // dialog points to the settings and nothing is written.
        if (!PermissionUtils.hasPermissions(this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
            return;
        }

        // For an account named "Demo" the target is Surveillance/Demo.jpg under the external
        // storage root, saved with quality 100.
        String fileName = publicAccountBean.getPublicAccountName().concat(".jpg");
        File sdCardDir = new File(Environment.getExternalStorageDirectory(), "Surveillance");
        File file = new File(sdCardDir, fileName);
        // The last argument is true only when the file does not exist yet. An earlier file is
        // deleted first, so the success tip is shown only if this save wrote the file.
        boolean notExist = !file.exists();
        file.delete();
        DisplayUtils.saveBitmap(getActivity(), qrCodeBitmap, 100, sdCardDir, fileName, notExist);
        if (file.exists()) {
            String content = getString(R.string.setting_save_qrcode_successful_hint);
            showTipsDialog(content);
        }
    }

    private void showTipsDialog(String content) {
        // The single button, with id 2, opens WeChat and then dismisses the dialog, so the copy
        // and save tips both lead the user on into WeChat.
        TipsDialog.newInstance(content, "", false, false).addButton(2, getString(R.string.device_add_common_ok), R.color.theme_highlight_on_bright_bg)
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        DisplayUtils.openWeChat(getActivity());
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void showQrCodeDialog() {
        // The dialog gets the bitmap as it is at this moment, which is null until the QR image has
        // loaded.
        SettingPublicAccountQrCodeDialogFragment.newInstance(qrCodeBitmap).show(getParentFragmentManager(), TAG);
    }

    private void bindWeChat() {
        requestId = deviceSdk.cloudReqBindWeChat(device.getCloudDeviceID(), deviceListIndex, unionId);
        // A positive id means the request was sent, and the loading indicator then waits for the
        // matching event in onAppEvent.
        if (requestId > 0) {
            showLoading("");
        } else {
            // A non-positive value is itself the error code passed to getErrorMessage.
            showToast(deviceSdk.getErrorMessage(requestId));
        }
    }
}
