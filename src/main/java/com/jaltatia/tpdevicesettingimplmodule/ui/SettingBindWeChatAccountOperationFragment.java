/*
 * Shows the WeChat account bound to a device setting category and the public account that pushes
 * to it, and lets the user unbind the account or authorize again. initData must run before
 * initViews because it loads the cached PushToWeChatBean and the error flags that the views
 * render. Authorization goes through TPUmengShare: toggleWeChatAuth either deletes the existing
 * grant or fetches platform info, and authListener uses the authorizing flag to chain these steps
 * into requestBindWeChat. Results from the server reload the bean, update the views and mark the
 * result for refresh. One bind error code opens a follow-up settings screen, and that screen's
 * result comes back through onActivityResult.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import androidx.viewbinding.ViewBinding;
import androidx.core.content.ContextCompat;
import ui.binding2.TextListItemBinding;
import res.R;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMAuthListener;
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.Map;

public class SettingBindWeChatAccountOperationFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = SettingBindWeChatAccountOperationFragment.class.getSimpleName();

    public long deviceId;

    public TextView unbindButton;
    public TextView authButton;

    public ImageView headImageView;
    public TextView nickNameText;

    public ImageView publicAccountImageView;
    public TextView publicAccountNameText;

    /**
     * Bit flags taken from the fragment arguments, or 0 when there are none. initData is the only
     * place that sets them, so they stay fixed for the life of this view.
     */
    public int errorCode;

    /**
     * Tells authListener.onComplete which step just ended: false means a grant deletion finished,
     * and true means a platform info fetch finished.
     */
    public boolean authorizing;

    /**
     * These three start from the cached bean. A successful platform info fetch overwrites them,
     * and requestBindWeChat and openWeChatSettings send whatever they hold.
     */
    public String unionId;
    public String wechatHeadImgUrl;
    public String wechatNickName;

    /**
     * Reloaded from SettingManagerContext after each successful server call, so the checks below
     * use the state the manager holds, not the local fields.
     */
    public PushToWeChatBean pushToWeChatBean;

    /**
     * One listener serves both the delete and the fetch calls. Example: the user is already
     * authorized, so toggleWeChatAuth sets authorizing to false and deletes the grant. onComplete
     * sees false, sets the flag to true and fetches platform info. The second onComplete sees true
     * and binds with the returned unionid, name and iconurl.
     */
    public final TPUMAuthListener authListener = new TPUMAuthListener() {
        @Override
        public void onStart(TP_SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(TP_SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (authorizing) {
                // A null or empty map ends the flow with no bind request and no toast.
                if (data != null && !data.isEmpty()) {
                    unionId = data.get("unionid");
                    wechatNickName = data.get("name");
                    wechatHeadImgUrl = data.get("iconurl");
                    requestBindWeChat();
                }
            } else {
                authorizing = true;
                TPUmengShare.getInstance().getPlatformInfo(getActivity(), TP_SHARE_MEDIA.WEIXIN, authListener);
            }
        }

        @Override
        public void onError(TP_SHARE_MEDIA platform, int action, Throwable throwable) {
            // Errors and cancels show the same tip. The authorizing flag is left unchanged, and
            // the next toggleWeChatAuth sets it again.
            showToast(getString(R.string.setting_wechat_auth_error_tip));
        }

        @Override
        public void onCancel(TP_SHARE_MEDIA platform, int action) {
            showToast(getString(R.string.setting_wechat_auth_error_tip));
        }
    };


    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
    }

    /**
     * Without a host activity, the device id, category and channel id all become -1, and the bean
     * is still looked up with category -1. The deviceForSetting field used by the bind and unbind
     * requests is not set here.
     */
    public final void initData() {
        settingActivity = ((DeviceSettingModifyActivity) getActivity());
        if (settingActivity != null) {
            deviceId = settingActivity.getDeviceForSetting().getDeviceID();
            deviceSettingCategory = settingActivity.getChannelId3();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceId = -1;
            deviceSettingCategory = -1;
            deviceChannelId = -1;
        }
        pushToWeChatBean = SettingManagerContext.INSTANCE.getWeChatPushBean(this.deviceSettingCategory);
        unionId = pushToWeChatBean.getUnionID();
        wechatHeadImgUrl = pushToWeChatBean.getWeChatHeadImgUrl();
        wechatNickName = pushToWeChatBean.getWeChatNickName();

        // The screen that opened this one passes the error flags and an optional message. A
        // missing flag key reads as 0 from the Bundle, so both info sections are shown.
        if (getArguments() != null) {
            errorCode = getArguments().getInt("setting_get_wechat_info_error_code");
            String errorMsg = getArguments().getString("setting_get_wechat_info_error_msg");
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        } else {
            errorCode = 0;
        }
    }

    public final void initTitleBar() {
        titleBar.updateDividerVisibility(View.GONE);
        titleBar.updateLeftImage(R.drawable.common_title_bar_icon_back_selector, this);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * On error 0, the success toast and view update run only if the reloaded bean reports isAuth;
     * otherwise nothing is shown. Error -81205 hands the same values to openWeChatSettings, and
     * any other error shows the failure toast.
     */
    public final void requestBindWeChat() {
        batterySettingProvider.bindWeChatAccount(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, unionId, wechatNickName, wechatHeadImgUrl, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            public void onResponse(int error, String result, String msg) {
                // The reply can arrive after the host activity is gone, so the method returns
                // before it touches views or the loading dialog.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoading();
                if (error == 0) {
                    pushToWeChatBean = SettingManagerContext.INSTANCE.getWeChatPushBean(deviceSettingCategory);
                    if (pushToWeChatBean.isAuth()) {
                        showToast(getString(R.string.device_setting_wechat_auth_success));
                        // Passing true shows the new nickname and head image even when errorCode
                        // marked the user info as unavailable.
                        updateWeChatInfo(true);
                        setNeedRefreshResult();
                    }
                } else if (error == -81205) {
                    openWeChatSettings();
                } else {
                    showToast(getString(R.string.device_setting_wechat_auth_failed));
                }

            }

            @Override
            public void callback(int error, String result, String msg) {
                onResponse(error, result, msg);
            }
        });
    }

    /**
     * Requires the WeChat app; without it the user only sees a toast. An existing grant is deleted
     * first, so the listener then fetches fresh platform info. Otherwise the fetch starts
     * directly.
     */
    public final void toggleWeChatAuth() {
        if (!TPAppsUtils.isWeChatAppInstalled(getActivity())) {
            showToast(getString(R.string.radar_bound_wechat_error_msg));
            return;
        }
        if (authListener == null) {
            return;
        }
        if (TPUmengShare.getInstance().isAuthorize(getActivity(), TP_SHARE_MEDIA.WEIXIN)) {
            authorizing = false;
            TPUmengShare.getInstance().deleteOauth(getActivity(), TP_SHARE_MEDIA.WEIXIN, authListener);
        } else {
            authorizing = true;
            TPUmengShare.getInstance().getPlatformInfo(getActivity(), TP_SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    public TextListItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return TextListItemBinding.inflate(inflater, parent, false);
    }

    public final void initViews(View view) {
        initTitleBar();
        headImageView = view.findViewById(R.id.setting_wchat_auth_head_img);
        nickNameText = view.findViewById(R.id.setting_wechat_nick_name);
        unbindButton = view.findViewById(R.id.setting_wechat_auth_unbind_btn);
        authButton = view.findViewById(R.id.setting_wechat_again_auth_btn);

        publicAccountNameText = view.findViewById(R.id.setting_account_name);
        publicAccountImageView = view.findViewById(R.id.setting_account_img);

        TPViewUtils.setOnClickListenerTo(this, unbindButton, authButton);

        updateWeChatInfo(false);
        updatePublicAccountInfo();
    }

    /**
     * Opens a new setting screen with request code 2101 and passes it the pending account values.
     * onActivityResult matches on the same code.
     */
    public final void openWeChatSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("setting_union_id", unionId);
        bundle.putString("setting_wechat_nickname", wechatNickName);
        bundle.putString("setting_wechat_headimg_url", wechatHeadImgUrl);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId,
                2101, bundle);
    }

    /**
     * Only request 2101 is handled. With resultCode 1 and setting_need_refresh true, the bean is
     * reloaded, and the views change only if the bean reports both follower and authorized.
     * resultCode 1 without the flag does nothing, and any other resultCode shows the failure
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2101) {
            if (resultCode == 1) {
                if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                    pushToWeChatBean = SettingManagerContext.INSTANCE.getWeChatPushBean(deviceSettingCategory);
                    if (pushToWeChatBean.isFollower()) {
                        if (pushToWeChatBean.isAuth()) {
                            updateWeChatInfo(true);
                            setNeedRefreshResult();
                            showToast(getString(R.string.device_setting_wechat_auth_success));
                        }
                    }
                }
            } else {
                showToast(getString(R.string.device_setting_wechat_auth_failed));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        TrackProxy.instance.onViewClicked(v);
        // The back arrow finishes the whole host activity, not just this fragment.
        if (id == R.id.common_left_title_image) {
            settingActivity.finish();
        } else if (id == R.id.setting_wechat_auth_unbind_btn) {
            // Only the dialog title depends on whether the device is a robot. In both cases
            // confirming leads to requestUnbindWeChat.
            if (deviceForSetting.isRobot()) {
                showUnbindDialog(getString(R.string.t5_delete_robot_tips), "");
            } else {
                showUnbindDialog(getString(R.string.delete_album_or_camera_tips), "");
            }
        } else if (id == R.id.setting_wechat_again_auth_btn) {
            toggleWeChatAuth();
        }
    }

    public final void showUnbindDialog(String title, String context) {
        final TipsDialog dialog = TipsDialog.newInstance(title, context, false, false)
                .addButton(1, getString(R.string.common_cancel), R.color.app_theme_btn_text_bg_selector)
                .addButton(2, getString(R.string.common_confirm), R.color.primary_color_btn);
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                // Id 2 is the confirm button added above. Every button dismisses the dialog.
                if (which == 2) {
                    requestUnbindWeChat();
                }
                tipsDialog.dismiss();
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Sends the union id held by the cached bean, not the unionId field, which the authorization
     * flow overwrites. Success and error -81202 both mark the result for refresh and finish the
     * activity. Other errors show the server's message.
     */
    public final void requestUnbindWeChat() {
        batterySettingProvider.unbindWeChatAccount(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, pushToWeChatBean.getUnionID(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            public void onResponse(int error, String result, String msg) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoading();
                if (error != 0) {
                    if (error == -81202) {
                        setNeedRefreshResult();
                        getActivity().finish();
                    } else {
                        showToast(msg);
                    }
                } else {
                    setNeedRefreshResult();
                    getActivity().finish();
                }
            }

            @Override
            public void callback(int error, String result, String msg) {
                onResponse(error, result, msg);
            }
        });
    }

    /**
     * Example: with errorCode 1 and show false, the nickname is cleared and the default head is
     * shown. With errorCode 2 the info is still shown, because only the lowest bit is tested here.
     */
    public final void updateWeChatInfo(boolean show) {
        // bit 1 of errorCode: the WeChat user info could not be loaded
        if ((errorCode & 1) == 0 || show) {
            nickNameText.setText(wechatNickName);
            TPImageLoaderUtil.getInstance().loadImg(SettingBindWeChatAccountOperationFragment.this, wechatHeadImgUrl, headImageView,
                    new TPImageLoaderOptions().setErrPic(ContextCompat.getDrawable(requireActivity(), R.drawable.device_setting_wechat_auth_default_head_bg)).setLoadingPic(ContextCompat.getDrawable(requireActivity(), R.drawable.device_setting_wechat_auth_default_head_bg)).setDiskCache(false));
        } else {
            nickNameText.setText("");
            headImageView.setImageResource(R.drawable.device_setting_wechat_auth_default_head_bg);
        }
    }

    /**
     * There is no override flag here. Example: with errorCode 3, both this section and the user
     * info show defaults until something calls updateWeChatInfo(true).
     */
    public final void updatePublicAccountInfo() {
        // bit 2 of errorCode: the public account info could not be loaded
        if ((errorCode & 2) == 0) {
            publicAccountNameText.setText(pushToWeChatBean.getPublicAccountName());
            TPImageLoaderUtil.getInstance().loadImg(SettingBindWeChatAccountOperationFragment.this, pushToWeChatBean.getPublicAccountHeadImgUrl(), publicAccountImageView,
                    new TPImageLoaderOptions().setErrPic(ContextCompat.getDrawable(requireActivity(), R.drawable.device_setting_wechat_public_account_default_head_bg)).setLoadingPic(ContextCompat.getDrawable(requireActivity(), R.drawable.device_setting_wechat_public_account_default_head_bg)).setDiskCache(false));
        } else {
            publicAccountNameText.setText("");
            publicAccountImageView.setImageResource(R.drawable.device_setting_wechat_public_account_default_head_bg);
        }
    }
}
