/*
 * Lets the user choose how a camera device notifies them: app push, short messages to a verified
 * phone number, and WeChat push. onCreateView loads the device and WeChat push state from the host
 * activity and app context, then builds three setting sections whose switches and rows call back
 * into onItemClicked and onSwitchClicked. Each toggle sends the opposite of the current state
 * through a RequestTask, then re-reads the cloud-side state to redraw its switch. WeChat binding
 * chains authorization, a bind request and info lookups, and ends by opening a sub-screen whose
 * request code (206, 2101 or 2102) onActivityResult uses to decide what to refresh and which toast
 * to show.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.PushToWeChatBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.SpannableTextUtil;
import com.jaltatia.ipc.util.TimeUtils;

import g.l.l.c.a;

import java.util.Map;

/**
 * The activity, device, deviceListIndex, channelId, appContext, titleBar and tag fields used
 * throughout are inherited, since none is declared here.
 */
public class SettingNotificationWayFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener {
    private SettingItemView appNotificationSwitchItem;
    private View messageNotificationLayout;
    private SettingItemView messageNotificationSwitchItem;
    private SettingItemView phoneNumberItem;
    private SettingItemView wechatNotificationSwitchItem;
    private SettingItemView wechatAccountItem;

    /**
     * Holds the unionID, auth flag and push flag for WeChat; refreshWeChatPushState replaces it
     * with a fresh copy from appContext, so other references to an older instance can go stale.
     */
    private PushToWeChatBean pushToWeChatBean;

    /**
     * Chooses the branch taken when the listener receives a result map: false shows the
     * open-WeChat dialog and sets it to true, while true treats the map as authorization data and
     * binds. startWeChatBinding clears it, and requestWeChatAuthorization sets it.
     */
    private boolean wechatAuthPending;
    // bit 1: WeChat user info request failed, bit 2: public account info request failed
    private int errorFlags;
    /**
     * Keeps the first non-empty message from the two chained info requests; loadPublicAccountInfo
     * only fills it when it is still empty, so a user-info error message wins.
     */
    private String errorMessage;

    /**
     * Shared by startWeChatBinding and requestWeChatAuthorization, so each result reaching it is
     * told apart only by wechatAuthPending.
     */
    private a wechatAuthListener = new a() {
        @Override
        public void a(g.l.l.b.a platform) {

        }

        @Override
        public void a(g.l.l.b.a platform, int action, Map<String, String> res) {
            if (wechatAuthPending) {
                // An empty or null map returns early and leaves wechatAuthPending unchanged, so a
                // later result is still handled as authorization.
                if (res == null || res.isEmpty()) {
                    return;
                }
                // 从res中获取需要的用户信息
                String unionId = res.get("unionid");
                // Map.get gives null when the key is absent; the value is stored as-is, and
                // bindWeChatAccount sends whatever the bean then holds.
                pushToWeChatBean.setUnionID(unionId);
                bindWeChatAccount();
            } else {
                // Set before the dialog opens, so that the result produced after the user taps the
                // open button goes to the binding branch.
                wechatAuthPending = true;
                showWeChatAuthDialog(getString(R.string.setting_open_wechat_dialog_title), "");
            }
        }

        @Override
        public void a(g.l.l.b.a platform, int action, Throwable t) {
            // Both overloads without a result map only show the same failure toast and leave
            // wechatAuthPending as it was.
            showToast(getString(R.string.setting_get_wechat_auth_failed));
        }

        @Override
        public void a(g.l.l.b.a platform, int action) {
            showToast(getString(R.string.setting_get_wechat_auth_failed));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_notification_way, container, false);
        // initData must run first, because every init method reads device or pushToWeChatBean,
        // which initData assigns.
        initData();
        initView(root);
        // The same check controls whether initMessageNotificationViews assigns phoneNumberItem,
        // which refreshPhoneNumber needs after the fetch succeeds.
        if (device.isSupportAIAssistant()) {
            fetchPushPhoneNumber();
        }
        return root;
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        deviceListIndex = activity.initSwipeRefresh();
        channelId = activity.getListType();

        // Cleared here and again before each user-info lookup, since the flags and message collect
        // results across two chained requests.
        errorFlags = 0;
        errorMessage = "";
        pushToWeChatBean = appContext.cloudGetPushToWeChatBean(device.getDeviceID(), deviceListIndex);
    }

    private void initView(View root) {
        initTitleBar();
        initAppNotificationSwitch(root);
        initWeChatViews(root);
        initMessageNotificationViews(root);
    }

    private void initTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_msg_notification_way));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initAppNotificationSwitch(View root) {
        appNotificationSwitchItem = root.findViewById(R.id.setting_app_notification_switch_item);
        Drawable drawable = getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider);
        appNotificationSwitchItem.setItemClickListener(this)
                .setTitleSwitchChecked(device.isCloudMsgPushOn())
                .setItemBackground(drawable);
    }

    private void initMessageNotificationViews(View root) {
        messageNotificationLayout = root.findViewById(R.id.setting_message_notification_layout);
        if (device.isSupportAIAssistant()) {
            messageNotificationLayout.setVisibility(View.VISIBLE);

            messageNotificationSwitchItem = root.findViewById(R.id.setting_message_notification_switch_item);
            messageNotificationSwitchItem.setItemClickListener(this)
                    .setBottomSwitchChecked(device.isShortMsgPushOn());

            phoneNumberItem = root.findViewById(R.id.setting_phone_number_item);
            phoneNumberItem.setItemClickListener(this)
                    .setRightTextOnly("");

            // Called only in the supported branch, because messageNotificationSwitchItem and
            // phoneNumberItem are assigned only there.
            refreshMessageNotificationState();
            refreshPhoneNumber();
        } else {
            messageNotificationLayout.setVisibility(View.GONE);
        }
    }

    private void initWeChatViews(View root) {
        wechatNotificationSwitchItem = root.findViewById(R.id.setting_wechat_notification_switch_item);
        // Sets the initial switch state; refreshWeChatPushState right after reloads the bean and
        // also hides the account row when push is off.
        wechatNotificationSwitchItem.setItemClickListener(this)
                .setBottomSwitchChecked(pushToWeChatBean.isPushOn());

        wechatAccountItem = root.findViewById(R.id.setting_wechat_account_item);
        wechatAccountItem.setItemClickListener(this)
                .setRightTextOnly("");

        refreshWeChatPushState();
    }

    private void refreshWeChatPushState() {
        // Reloads from appContext rather than trusting the local copy, so state changed by a
        // request or a sub-screen shows up here.
        pushToWeChatBean = appContext.cloudGetPushToWeChatBean(device.getDeviceID(), deviceListIndex);
        wechatNotificationSwitchItem.setSwitchCheckedAnimated(pushToWeChatBean.isPushOn());
        // The WeChat account row only makes sense while push is on, so it is shown only then.
        wechatAccountItem.setVisibility(pushToWeChatBean.isPushOn() ? View.VISIBLE : View.GONE);
    }

    private void refreshMessageNotificationState() {
        messageNotificationSwitchItem.setSwitchCheckedAnimated(device.isShortMsgPushOn());

        // The switch is only enabled when the returned service state is 1 or 2; any other state
        // disables it and shows a tip with a red highlighted part.
        CloudStorageServiceInfo serviceInfo = appContext.cloudGetCurServiceInfo(device.getCloudDeviceID(), deviceListIndex, 5);

        if (serviceInfo.getState() == 1
                || serviceInfo.getState() == 2) {
            messageNotificationSwitchItem.setSwitchEnabled(true);
            messageNotificationSwitchItem.setBottomText(getString(R.string.setting_msg_massage_notification_opened_tip));
        } else {
            String str = getString(R.string.setting_msg_massage_notification_tip);
            String tipHighlight = getString(R.string.setting_msg_massage_notification_tip_highlight);

            messageNotificationSwitchItem.setBottomSpannableText(SpannableTextUtil.createHighlightText(getResources().getColor(R.color.red), str, tipHighlight));
            messageNotificationSwitchItem.setSwitchEnabled(false);
        }
    }

    private void refreshPhoneNumber() {
        // TextUtils.isEmpty covers both null and "", so either shows the not-verified text in
        // place of a number.
        phoneNumberItem.setRightTextPlain(TextUtils.isEmpty(device.getPhoneNumber()) ? getString(R.string.setting_msg_message_phone_not_verify) : device.getPhoneNumber());
    }

    @Override
    public void onItemClicked(SettingItemView itemView) {
        // Only the phone-number and WeChat-account rows react to row taps; taps on rows with
        // switches are handled by onSwitchClicked.
        switch (itemView.getId()) {
            case R.id.setting_phone_number_item:
                launchPhoneNumberModify();
                break;
            case R.id.setting_wechat_account_item:
                loadWeChatUserInfo();
            default:
                break;
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView itemView) {
        switch (itemView.getId()) {
            case R.id.setting_app_notification_switch_item:
                toggleCloudPush();
                break;
            case R.id.setting_message_notification_switch_item:
                toggleShortMsgPush();
                break;
            case R.id.setting_wechat_notification_switch_item:
                startWeChatBinding();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the inverse of the current cloud push flag; on success the device bean is reloaded
     * from the activity so the switch shows the confirmed value, and on failure only the error
     * toast appears.
     */
    private void toggleCloudPush() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                device = activity.loadDeviceBean();
                appNotificationSwitchItem.setSwitchCheckedAnimated(device.isCloudMsgPushOn());
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        // Example: with isCloudMsgPushOn() true, the request asks for false; after success
        // loadDeviceBean should report false and the switch animates off.
        task.start(appContext.cloudReqSetMsgPushOnOff(device.getCloudDeviceID(), deviceListIndex, !device.isCloudMsgPushOn()));
    }

    /**
     * Same pattern as toggleCloudPush, but for the short-message flag and its own cloud request.
     */
    private void toggleShortMsgPush() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                device = activity.loadDeviceBean();
                messageNotificationSwitchItem.setSwitchCheckedAnimated(device.isShortMsgPushOn());
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.start(appContext.cloudReqUpdateAIAssistantPushOnOff(device.getCloudDeviceID(), deviceListIndex, !device.isShortMsgPushOn()));
    }

    private void launchPhoneNumberModify() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", true);
        // Request code 206 is what onActivityResult matches to reload the device and redraw the
        // phone number.
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 206, bundle);
    }

    /**
     * Fetches the stored push phone number, then reloads the device bean so refreshPhoneNumber
     * reads the updated value.
     */
    private void fetchPushPhoneNumber() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                device = activity.loadDeviceBean();
                refreshPhoneNumber();
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.start(appContext.cloudReqGetAIAssistantPushMobilephoneNumber(device.getCloudDeviceID(), deviceListIndex));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 with setting_need_refresh true causes any refresh; any other
        // result is ignored.
        if (resultCode == 1 && data != null) {
            if (data.getBooleanExtra("setting_need_refresh", false)) {
                switch (requestCode) {
                    case 206:
                        device = activity.loadDeviceBean();
                        refreshPhoneNumber();
                        break;
                    case 2101:
                        // For 2101, coming back from the bind screen, success is judged by whether
                        // push is now on in the reloaded bean rather than by the result code
                        // alone.
                        refreshWeChatPushState();
                        if (pushToWeChatBean.isPushOn()) {
                            showToast(getString(R.string.setting_bind_wechat_succeed));
                        } else {
                            showToast(getString(R.string.setting_bind_wechat_failed));
                        }
                        break;
                    case 2102:
                        // For 2102, coming back from the info-error screen, a toast appears only
                        // when push turned off; otherwise the switch just redraws.
                        refreshWeChatPushState();
                        if (!pushToWeChatBean.isPushOn()) {
                            showToast(getString(R.string.setting_unbind_wechat_succeed));
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * An already authorized bean only flips push; otherwise authorization starts through
     * wechatAuthListener when the WEIXIN check returns true, or else through the dialog.
     */
    private void startWeChatBinding() {
        if (pushToWeChatBean.isAuth()) {
            updateWeChatPushOnOff();
        } else {
            if (g.l.l.a.b().a(getActivity(), g.l.l.b.a.WEIXIN)) {
                // Cleared so that the first result map reaching the listener opens the dialog
                // instead of binding.
                wechatAuthPending = false;
                g.l.l.a.b().a(getActivity(), g.l.l.b.a.WEIXIN, wechatAuthListener);
            } else {
                showWeChatAuthDialog(getString(R.string.setting_open_wechat_dialog_title), "");
            }
        }
    }

    private void updateWeChatPushOnOff() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                refreshWeChatPushState();
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                // Error -81202 reloads the bean so the switch and account row match the cloud, and
                // shows the no-WeChat-bound toast; any other failure only shows the server's
                // message.
                if (event.lparam == -81202L) {
                    refreshWeChatPushState();
                    showToast(getString(R.string.setting_no_wechat_bound));
                } else {
                    showToast(event.errorMsg);
                }
            }
        });
        // Sends the stored unionID and the inverse of the current push flag, so the server decides
        // the new state and success just re-reads it.
        task.start(appContext.cloudReqUpdatePushOnOff(device.getCloudDeviceID(), deviceListIndex, pushToWeChatBean.getUnionID(), !pushToWeChatBean.isPushOn()));
    }

    private void requestWeChatAuthorization() {
        // When isWeChatInstalled returns false, only a hint toast is shown and wechatAuthPending
        // is left unchanged.
        if (!TimeUtils.isWeChatInstalled()) {
            showToast(getString(R.string.setting_no_installed_wechat_hint));
        } else {
            if (wechatAuthListener != null) {
                // Set before handing over the listener, so the result map it receives is read for
                // its unionid and leads to bindWeChatAccount.
                wechatAuthPending = true;
                g.l.l.a.b().b(getActivity(), g.l.l.b.a.WEIXIN, wechatAuthListener);
            }
        }
    }

    /**
     * Binds the unionID obtained from authorization; on success the bean is reloaded so the switch
     * and account row pick up the new state.
     */
    private void bindWeChatAccount() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                showToast(getString(R.string.setting_bind_wechat_succeed));
                refreshWeChatPushState();
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                // Error -81205 continues to loadPublicAccountInfo, which opens the bind screen
                // (request 2101) when the bean is not yet authorized.
                if (event.lparam == -81205L) {
                    loadPublicAccountInfo();
                } else {
                    showToast(event.errorMsg);
                }
            }
        });
        task.start(appContext.cloudReqBindWeChat(device.getCloudDeviceID(), deviceListIndex, pushToWeChatBean.getUnionID()));
    }

    /**
     * Final step of both the bind and account-info chains; which screen opens depends on
     * pushToWeChatBean.isAuth() at the moment the response arrives.
     */
    private void loadPublicAccountInfo() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                // Authorized users get the info-error screen even on success, carrying whatever
                // errorFlags the user-info step set (0 or 1); unauthorized users go on to binding.
                if (pushToWeChatBean.isAuth()) {
                    launchWeChatInfoError(errorFlags, errorMessage);
                } else {
                    launchWeChatBindActivity();
                }
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                if (pushToWeChatBean.isAuth()) {
                    // Example: user-info failure sets flags to 1 with its message; a
                    // public-account failure then makes flags 3 and keeps that first message.
                    errorFlags |= 2;
                    if (errorMessage == null || errorMessage.equals("")) {
                        errorMessage = appContext.getErrorMessage(event.param1);
                    }
                    launchWeChatInfoError(errorFlags, errorMessage);
                }
                // The server error toast appears in both branches, including after the error
                // screen has been launched.
                showToast(event.errorMsg);
            }
        });
        task.start(appContext.cloudReqGetPublicAccountInfo(device.getCloudDeviceID(), deviceListIndex));
    }

    private void launchWeChatBindActivity() {
        Bundle bundle = new Bundle();
        // The bind screen gets the unionID so it can finish binding; its result comes back as
        // request 2101.
        bundle.putString("setting_union_id", pushToWeChatBean.getUnionID());
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 2101, bundle);
    }

    /**
     * Runs when the WeChat account row is tapped; it checks the user info first, then always moves
     * on to the public account lookup unless the request failed before a response or returned
     * -81202.
     */
    private void loadWeChatUserInfo() {
        errorFlags = 0;
        errorMessage = "";
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int task) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                loadPublicAccountInfo();
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                // A failure before any response stops the chain with a toast; after a response,
                // -81202 just resyncs the WeChat state.
                if (event.isBeforeResponse) {
                    dismissLoading();
                    showToast(event.errorMsg);
                } else {
                    if (event.lparam == -81202L) {
                        dismissLoading();
                        refreshWeChatPushState();
                    } else {
                        loadPublicAccountInfo();
                        // Marks bit 1 and records this request's message, which
                        // loadPublicAccountInfo then leaves in place.
                        errorFlags |= 1;
                        errorMessage = appContext.getErrorMessage(event.param1);
                    }
                }
            }
        });
        task.start(appContext.cloudReqGetWeChatUserInfo(device.getCloudDeviceID(), deviceListIndex, pushToWeChatBean.getUnionID()));
    }

    /**
     * The parameters shadow the fields of the same name; callers pass those fields, and the screen
     * returns as request 2102.
     */
    private void launchWeChatInfoError(int errorFlags, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_get_wechat_info_error_code", errorFlags);
        bundle.putString("setting_get_wechat_info_error_msg", errorMessage);
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 2102, bundle);
    }

    private void showWeChatAuthDialog(String title, String content) {
        TipsDialog.newInstance(
                title,
                content,
                false, false)
                .addButton(1, getString(R.string.common_cancel), R.color.black_87)
                .addButton(2, getString(R.string.setting_dialog_button_open), R.color.theme_highlight_on_bright_bg)
                .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        // Only button id 2 starts authorization; the dialog is dismissed whichever
                        // button is pressed.
                        if (which == 2) {
                            requestWeChatAuthorization();
                        }
                        dialog.dismiss();
                    }
                })
                .show(getParentFragmentManager(), tag);
    }

}
