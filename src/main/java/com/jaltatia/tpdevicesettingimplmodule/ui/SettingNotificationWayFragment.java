/*
 * Shows and edits one device channel's notification settings. The integer way flag from the
 * fragment arguments picks which sections are built: AI-assistant push, phone call, device push
 * switch with a push limit, WeChat push, or all four together. The order is initData, then
 * initViews, then the remote loads in onSettingViewCreated. Each remote call goes through a
 * ResponseCallback whose callback forwards to onResult, which updates SettingManagerContext or the
 * cached fields and then redraws the affected items. Child screens opened with request codes 205,
 * 206, 2101 and 2102 report back through onActivityResult, which reloads the matching state.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import res.Colors;
import res.Drawables;
import settingres.Ids;
import app.res.ServiceLocator;
import res.Strings;

import app.track2.TrackProxy;

import app.async.ResponseCallback;

import ui.binding2.SettingItemsBinding5;

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.share.TPUmengShare;
import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.jaltatia.share.listener.TPUMAuthListener;
import com.jaltatia.text.keyword.KeyWordUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBeanKt;
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationState;
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import com.jaltatia.util.ContactsUtils;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;

import kotlin.Pair;
import kotlin.Unit;

import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Built as the host settings activity's child screen; it is also the click listener for every
 * SettingItemView it wires, and it dispatches on the clicked view's id.
 */
public class SettingNotificationWayFragment extends BaseModifyDeviceSettingInfoFragment<ViewBinding> implements SettingItemView.OnItemViewClickListener {
    /**
     * Used when the arguments carry no way flag; with -1 no way-specific section is built and
     * getTitleText returns an empty title.
     */
    public static int DEFAULT_WAY_FLAG = -1;

    /**
     * Argument to updateAiSwitch that flips the push-all flag; TYPE_PHONE_CALL_SWITCH flips the
     * subscribed flag instead.
     */
    public static int TYPE_PUSH_SWITCH = 0;

    public static int TYPE_PHONE_CALL_SWITCH = 1;

    /**
     * Fixed row height for the device push switch when it is shrunk to the single-line style,
     * converted with dp2px.
     */
    public static int SWITCH_ITEM_HEIGHT_DP = 44;

    /**
     * Loading tags: each tagged showLoading is closed by dismissLoading with the same tag, so the
     * three remote loads started at creation can overlap without one closing another's indicator.
     */
    public static String PUSH_MOBILE_TAG = "get_push_mobile_number";

    public static String OFFICIAL_NUMBER_TAG = "get_official_number";

    public static String PUSH_REMINDER_SERVICE_TAG = "get_push_cloud_reminder_service_info";

    /**
     * Selects the screen's sections, title, event-type jump flag and reload path; set once in
     * initData from the arguments.
     */
    public int wayFlag;

    /**
     * Numbers from requestCloudDeviceIds; filled only on a non-empty reply and used for the
     * summary text and the contact entry.
     */
    public ArrayList<String> pushPhoneList;

    /**
     * Bit set passed to the WeChat error page: bit 1 when unbinding fails with an unhandled code,
     * bit 2 when the auth check fails while the account is authorized. Both bits are cleared in
     * initData and unbindWechat.
     */
    public int authFlags;

    /**
     * Message sent with authFlags; checkWechatAuth fills it only when it is empty, so a message
     * recorded earlier in the same attempt is kept.
     */
    public String errorMessage;

    /**
     * True when storage state is 1 or 2 at init, and it only moves from false to true later, once
     * the notification service reports USING. It decides whether the AI and phone-call switches
     * are enabled.
     */
    public boolean serviceUsing;

    public boolean pushEnabled;

    /**
     * Decides what authListener.onComplete does: true means the callback carries a new WeChat
     * profile to bind, false means it follows deleteOauth.
     */
    public boolean wechatAuthPending;

    /**
     * Primary, secondary and sub phone numbers, taken from requestCloudPushMobile or from the
     * phone-number editor's result. An empty value is shown as a placeholder text.
     */
    public String primaryPhoneNumber;

    public String secondaryPhoneNumber;

    public String subPhoneNumber;

    /**
     * Local copy of the shared WeChat push state for this channel; refreshWechatPush and
     * checkWechatAuth reload it after every change on the server.
     */
    public PushToWeChatBean weChatBean;

    /** The host's device, refreshed from the host activity (or the device service) when the screen loads. */
    public DeviceForSetting deviceBean;

    public SettingItemView wechatPushSubItem;

    public SettingItemView wechatPushSwitch;

    public SettingItemView devicePushSwitch;

    public SettingItemView aiAssistantSwitch;

    public SettingItemView phoneCallSwitch;

    public SettingItemView primaryPhoneItem;

    public SettingItemView secondaryPhoneItem;

    public SettingItemView subPhoneItem;

    public SettingItemView wayItem;

    public LinearLayout extraLayout;

    public LinearLayout aiAssistantLayout;

    public LinearLayout phoneCallLayout;

    public LinearLayout wechatLayout;

    public TextView clickableSummaryText;

    public SettingItemView contactNumberItem;

    public SettingItemView phoneCallResidueItem;

    public SettingItemView serviceStatusItem;

    /**
     * Created once in the constructor and passed to both deleteOauth and getPlatformInfo, so both
     * flows end in the same callbacks.
     */
    public final TPUMAuthListener authListener;

    public SettingNotificationWayFragment() {
        MethodTrace.enter(102301);
        this.authListener = new TPUMAuthListener() {
            @Override
            public void onStart(TP_SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(TP_SHARE_MEDIA platform, int action, Map<String, String> data) {
                MethodTrace.enter(102257);
                // A fresh authorization binds the WeChat profile; otherwise the old one was just removed
                if (SettingNotificationWayFragment.this.wechatAuthPending) {
                    if (data != null && !data.isEmpty()) {
                        SettingNotificationWayFragment.this.weChatBean.setUnionID(data.get("unionid"));
                        SettingNotificationWayFragment.this.weChatBean.setWeChatNickName(data.get("name"));
                        SettingNotificationWayFragment.this.weChatBean.setWeChatHeadImgUrl(data.get("iconurl"));
                        SettingNotificationWayFragment.this.syncWechatInfo();
                    }
                } else {
                    // Arms the next onComplete to bind a profile; the tips dialog's continue
                    // button leads to shareToWechat, which starts that authorization.
                    SettingNotificationWayFragment.this.wechatAuthPending = true;
                    SettingNotificationWayFragment.this.showTipsDialog(SettingNotificationWayFragment.this.getString(Strings.setting_push_to_wechat_auth_tips), "");
                }
                MethodTrace.exit(102257);
            }

            @Override
            public void onError(TP_SHARE_MEDIA platform, int action, Throwable throwable) {
                MethodTrace.enter(102258);
                // Errors and cancellations both end in the same cancel toast, with no retry.
                SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.app_share_cancel));
                MethodTrace.exit(102258);
            }

            @Override
            public void onCancel(TP_SHARE_MEDIA platform, int action) {
                MethodTrace.enter(102259);
                SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.app_share_cancel));
                MethodTrace.exit(102259);
            }
        };
        MethodTrace.exit(102301);
    }

    /**
     * initData runs before initViews because every init method reads deviceBean, wayFlag,
     * weChatBean and pushPhoneList. The remote loads start only for devices with the AI assistant
     * that do not take the message-permission path.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(102302);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(this.rootView);
        if (this.deviceBean.isSupportAIAssistant() && !SettingUtil.INSTANCE.isMsgPermissionSupported(this.deviceBean.getCloudDeviceID(), this.channelId)) {
            loadPushMobileNumber();
            // The official number list is needed only by the phone-call section, so only way 2
            // requests it.
            if (this.wayFlag == 2) {
                loadPushPhoneList();
            }
            int way = this.wayFlag;
            // Only ways 1 and 2 show the service status item; true makes the query use the tagged
            // loading indicator instead of activity progress.
            if (way == 1 || way == 2) {
                queryNotificationService(true);
            }
        }
        MethodTrace.exit(102302);
    }

    /**
     * Returning true consumes the back press; result 1 is the same code this screen expects from
     * its own child screens before it reloads.
     */
    @Override
    public boolean onBackPressed() {
        MethodTrace.enter(102305);
        this.settingActivity.setResult(1);
        this.settingActivity.finish();
        MethodTrace.exit(102305);
        return true;
    }

    /**
     * Every branch ends activity progress: ways 1 and 2 end it through the service query
     * callbacks, ways 3 and 4 in their own onResult, and any other way at once.
     */
    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(102304);
        // Reloads the settings of the current notification way
        int way = this.wayFlag;
        if (way == 1) {
            updateNotificationWay(1);
        } else if (way == 2) {
            updateNotificationWay(2);
        } else if (way == 3) {
            unbindDevicePhone();
        } else if (way != 4) {
            setActivityProgress(false);
        } else {
            cancelWechatPush();
        }
        MethodTrace.exit(102304);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(102358);
        SettingItemsBinding5 binding = inflateBinding(layoutInflater, viewGroup);
        MethodTrace.exit(102358);
        return binding;
    }

    /**
     * The first block runs only when the child screen returned result 1 and asked for a refresh;
     * request codes 205 and 1618 are handled after it whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(102357);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1 && intent != null && intent.getBooleanExtra("setting_need_refresh", false)) {
            // 2102 comes back from the WeChat error page; the device settings are reloaded by one
            // of two paths, chosen by message-permission support.
            if (requestCode == 2102) {
                if (SettingUtil.INSTANCE.isMsgPermissionSupported(this.deviceBean.getCloudDeviceID(), this.channelId)) {
                    this.batterySettingProvider.loadDeviceInfo(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, new ResponseCallback<String>() {
                        @Override
                        public void onRequest() {
                            MethodTrace.enter(102275);
                            SettingNotificationWayFragment.this.showLoading(null);
                            MethodTrace.exit(102275);
                        }

                        public void onResult(int error, String data, String message) {
                            MethodTrace.enter(102276);
                            SettingNotificationWayFragment.this.dismissLoading();
                            if (error == 0) {
                                SettingNotificationWayFragment.this.refreshWechatPush();
                                if (!SettingNotificationWayFragment.this.weChatBean.isPushOn()) {
                                    SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.setting_apple_watch_off));
                                }
                            } else {
                                SettingNotificationWayFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                            }
                            MethodTrace.exit(102276);
                        }

                        @Override
                        public void callback(int errorCode, String data, String error) {
                            MethodTrace.enter(102277);
                            onResult(errorCode, data, error);
                            MethodTrace.exit(102277);
                        }
                    });
                } else {
                    DevResponseCallback devResponseCallback = new DevResponseCallback() {
                        @Override
                        public void onResponse(DevResponse result) {
                            MethodTrace.enter(102279);
                            SettingNotificationWayFragment.this.dismissLoading();
                            if (result.getError() == 0) {
                                SettingNotificationWayFragment.this.refreshWechatPush();
                                if (!SettingNotificationWayFragment.this.weChatBean.isPushOn()) {
                                    SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.setting_apple_watch_off));
                                    // When push is off and the vehicle channel list exists, the
                                    // list is cleared and the WeChat row is drawn again so the
                                    // event-type text follows the cleared list.
                                    SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
                                    if (settingManagerContext.getChannelIdsForVehicle() != null) {
                                        settingManagerContext.getChannelIdsForVehicle().clear();
                                        SettingNotificationWayFragment.this.refreshWechatPush();
                                    }
                                }
                            } else {
                                SettingNotificationWayFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                            }
                            MethodTrace.exit(102279);
                        }

                        @Override
                        public void onLoading() {
                            MethodTrace.enter(102278);
                            SettingNotificationWayFragment.this.showLoading(null);
                            MethodTrace.exit(102278);
                        }
                    };
                    // Writes 0 through the short int setting and reloads the WeChat state in the
                    // callback; the loading indicator spans onLoading to onResponse.
                    SettingMsgDetectionImp.INSTANCE.setIntSettingsShort(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, 0, devResponseCallback);
                }
            } else if (requestCode == 2101) {
                refreshWechatPush();
                if (this.weChatBean.isPushOn()) {
                    showToast(getString(Strings.setting_push_to_wechat_setting_success));
                    cancelWechatPush();
                } else {
                    showToast(getString(Strings.setting_push_to_wechat_setting_close_success));
                }
            } else if (requestCode == 206) {
                // The device may have changed while the editor was open, so it is read again
                // before the number is stored.
                this.deviceBean = this.settingActivity.refreshDeviceSetting();
                int from = intent.getIntExtra("setting_phone_number_jump_from", 0);
                String value = intent.getStringExtra("setting_phone_number");
                // Jump source 2 goes to the secondary number, 3 to the sub number, and any other
                // value (including the default 0 when the extra is missing) to the primary number.
                if (from == 2) {
                    this.secondaryPhoneNumber = value;
                } else if (from != 3) {
                    this.primaryPhoneNumber = value;
                } else {
                    this.subPhoneNumber = value;
                }
                refreshPhoneNumberViews();
            }
        }
        // 205 is the event-type editor opened by openEventTypeSetting; only the right-hand channel
        // text needs to change.
        if (requestCode == 205) {
            refreshWayText();
        } else if (requestCode == 1618) {
            queryNotificationService(true);
        }
        MethodTrace.exit(102357);
    }

    /**
     * Switch clicks do not flip the view themselves; each handler sends a request and updates the
     * switch from the reply.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        MethodTrace.enter(102356);
        int id = settingItemView.getId();
        if (id == Ids.setting_push_enabled_switch) {
            togglePushEnabled();
        } else if (id == Ids.setting_push_to_wechat_country_switch) {
            onWechatSwitchClicked();
        } else if (id == Ids.setting_ai_push_switch) {
            updateAiSwitch(TYPE_PUSH_SWITCH);
        } else if (id == Ids.setting_ai_phone_call_switch) {
            updateAiSwitch(TYPE_PHONE_CALL_SWITCH);
        }
        MethodTrace.exit(102356);
    }

    /**
     * Row clicks open an editor or dialog; the three phone rows pass their type 1, 2 or 3 through
     * to the editor's result.
     */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        MethodTrace.enter(102355);
        int id = settingItemView.getId();
        if (id == Ids.setting_push_to_wechat_sub_item) {
            unbindWechat();
        } else if (id == Ids.setting_ai_primary_phone_item) {
            openPhoneNumberSetting(1);
        } else if (id == Ids.setting_ai_secondary_phone_item) {
            openPhoneNumberSetting(2);
        } else if (id == Ids.setting_ai_sub_phone_item) {
            openPhoneNumberSetting(3);
        } else if (id == Ids.setting_event_type) {
            openEventTypeSetting();
        } else if (id == Ids.setting_push_switch_limit_item) {
            showPushLimitDialog();
        } else if (id == Ids.setting_ai_service_status_item) {
            openServiceDetail();
        }
        MethodTrace.exit(102355);
    }

    /**
     * The default style is two lines with a switch; for devices that are not strict IPC the row
     * becomes a 44 dp single line with its own title. The height is set before switching style.
     */
    public final void initPushSwitchView(View rootView) {
        MethodTrace.enter(102313);
        SettingItemView itemView = rootView.findViewById(Ids.setting_push_enabled_switch);
        this.devicePushSwitch = itemView;
        itemView.setOnItemViewClickListener(this).setTwoLineWithSwitchStyle(this.pushEnabled).updateBackground(ContextCompat.getDrawable(requireContext(), Drawables.common_list_item_setting_top_bg)).setVisibility(View.VISIBLE);
        if (!this.deviceBean.isStrictIPCDevice()) {
            ViewGroup.LayoutParams layoutParams = this.devicePushSwitch.getLayoutParams();
            layoutParams.height = TPScreenUtils.dp2px(SWITCH_ITEM_HEIGHT_DP);
            this.devicePushSwitch.setLayoutParams(layoutParams);
            this.devicePushSwitch.setSingleLineWithSwitchStyle(this.pushEnabled).updateTitleTv(getString(Strings.setting_push_switch));
        }
        MethodTrace.exit(102313);
    }

    /**
     * Visible only when the device supports the AI assistant and the way is 1 or 2; the right text
     * starts empty until handleServiceInfoResult fills it.
     */
    public final void initServiceStatusView(View rootView) {
        MethodTrace.enter(102333);
        SettingItemView itemView = rootView.findViewById(Ids.setting_ai_service_status_item);
        this.serviceStatusItem = itemView;
        boolean isSupportServiceShow = this.deviceBean.isSupportAIAssistant();
        if (this.wayFlag != 1 && this.wayFlag != 2) {
            isSupportServiceShow = false;
        }
        itemView.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("").setVisibility(isSupportServiceShow ? View.VISIBLE : View.GONE);
        MethodTrace.exit(102333);
    }

    /**
     * The switch state comes from the shared push-all flag, and refreshAiSwitchStatus then enables
     * or disables it by serviceUsing; handleServiceInfoResult calls this again once serviceUsing
     * may have changed.
     */
    public final void initPrimaryPhoneView(View rootView) {
        MethodTrace.enter(102332);
        this.aiAssistantLayout = rootView.findViewById(Ids.setting_ai_push_layout);
        this.aiAssistantLayout.setVisibility(this.deviceBean.isSupportAIAssistant() ? View.VISIBLE : View.GONE);
        SettingItemView aiPushSwitch = rootView.findViewById(Ids.setting_ai_push_switch);
        this.aiAssistantSwitch = aiPushSwitch;
        aiPushSwitch.setOnItemViewClickListener(this).setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isPushAll());
        SettingItemView primaryPhone = rootView.findViewById(Ids.setting_ai_primary_phone_item);
        this.primaryPhoneItem = primaryPhone;
        primaryPhone.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");
        refreshAiSwitchStatus();
        refreshPrimaryPhone();
        MethodTrace.exit(102332);
    }

    public final void initPhoneCallView(View rootView) {
        MethodTrace.enter(102334);
        this.phoneCallLayout = rootView.findViewById(Ids.setting_ai_phone_layout);
        this.phoneCallSwitch = rootView.findViewById(Ids.setting_ai_phone_call_switch);
        this.secondaryPhoneItem = rootView.findViewById(Ids.setting_ai_secondary_phone_item);
        this.subPhoneItem = rootView.findViewById(Ids.setting_ai_sub_phone_item);
        this.phoneCallResidueItem = rootView.findViewById(Ids.setting_ai_phone_call_residue_item);
        this.clickableSummaryText = rootView.findViewById(Ids.setting_ai_pushable_contact);
        // One visibility rule covers both the switch and its layout, so on devices without the AI
        // assistant the phone-call block is hidden as a whole.
        TPViewUtils.setVisibility(this.deviceBean.isSupportAIAssistant() ? View.VISIBLE : View.GONE, this.phoneCallSwitch, this.phoneCallLayout);
        this.phoneCallSwitch.setOnItemViewClickListener(this).setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isPushSubscribed());
        this.secondaryPhoneItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");
        this.subPhoneItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle(getString(Strings.setting_sub_phone_description), getString(Strings.setting_sub_phone_sub_description), "", 0);
        CloudStorageServiceInfo storageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(this.deviceBean.getCloudDeviceID(), this.channelId);
        // The remaining-calls row shows only for a count of 0 or more: 5 is shown as "5" without
        // the arrow, while -1 or missing storage info hides the row.
        if (storageServiceInfo != null && storageServiceInfo.getPhoneCallResidueDegree() >= 0) {
            String residueCountText = String.valueOf(storageServiceInfo.getPhoneCallResidueDegree());
            this.phoneCallResidueItem.setSingleLineWithRightTextStyle(residueCountText);
            this.phoneCallResidueItem.setNextIvVisibility(false);
            TPViewUtils.setVisibility(View.VISIBLE, this.phoneCallResidueItem);
        } else {
            TPViewUtils.setVisibility(View.GONE, this.phoneCallResidueItem);
        }
        // The summary is hidden first and drawn only when numbers are already loaded;
        // refreshSecondaryPhones then applies the final visibility rule.
        TPViewUtils.setVisibility(View.GONE, this.clickableSummaryText);
        if (!this.pushPhoneList.isEmpty()) {
            refreshSummaryText();
        }
        refreshPhoneCallSwitch();
        refreshSecondaryPhones();
        MethodTrace.exit(102334);
    }

    public SettingItemsBinding5 inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(102303);
        SettingItemsBinding5 binding = SettingItemsBinding5.inflate(inflater, container, false);
        MethodTrace.exit(102303);
        return binding;
    }

    /**
     * Also called again after each reload (updateNotificationWay, unbindDevicePhone,
     * cancelWechatPush). Views are looked up and listeners set again each time, so it redraws from
     * current state instead of adding items.
     */
    public final void initViews(View rootView) {
        MethodTrace.enter(102310);
        initTitleBar();
        this.extraLayout = rootView.findViewById(Ids.setting_push_to_wechat_extra_layout);
        SettingItemView eventItem = rootView.findViewById(Ids.setting_event_type);
        this.wayItem = eventItem;
        eventItem.setOnItemViewClickListener(this);
        refreshWayText();
        SettingItemView countItem = rootView.findViewById(Ids.setting_push_switch_limit_item);
        this.contactNumberItem = countItem;
        countItem.setOnItemViewClickListener(this);
        int way = this.wayFlag;
        if (way == 1) {
            initPrimaryPhoneView(rootView);
            initServiceStatusView(rootView);
        } else if (way == 2) {
            initPhoneCallView(rootView);
            initServiceStatusView(rootView);
        } else if (way == 3) {
            initPushSwitchView(rootView);
            refreshContactNumber();
        } else if (way == 4) {
            initWechatView(rootView);
        } else if (way == 5 || way == 6) {
            initPushSwitchView(rootView);
            initWechatView(rootView);
            initPrimaryPhoneView(rootView);
            initPhoneCallView(rootView);
            TPViewUtils.setVisibility(View.GONE, this.extraLayout);
        }
        MethodTrace.exit(102310);
    }

    /**
     * For robot devices the layout is hidden and the method returns before the switch gets a
     * listener; refreshWechatPush also returns early for robots, so the WeChat views are left
     * untouched.
     */
    public final void initWechatView(View rootView) {
        MethodTrace.enter(102316);
        this.wechatLayout = rootView.findViewById(Ids.setting_push_to_wechat_layout);
        this.wechatLayout.setVisibility(View.VISIBLE);
        this.wechatPushSwitch = rootView.findViewById(Ids.setting_push_to_wechat_country_switch);
        this.wechatPushSubItem = rootView.findViewById(Ids.setting_push_to_wechat_sub_item);
        if (this.deviceBean.isRobot()) {
            TPViewUtils.setVisibility(View.GONE, this.wechatLayout);
            MethodTrace.exit(102316);
            return;
        }
        // The subtitle text depends on whether the device is strict IPC; the switch starts from
        // the cached bean and is then redrawn from shared state by refreshWechatPush.
        this.wechatPushSwitch.setOnItemViewClickListener(this).setTwoLineWithSwitchStyle(this.weChatBean.isPushOn()).updateSubTitleTv(getString(!this.deviceBean.isStrictIPCDevice() ? Strings.setting_push_to_wechat_tips : Strings.setting_push_to_stick_tips));
        this.wechatPushSwitch.setSubTitleTvVisible(!this.deviceBean.isRobot());
        this.wechatPushSubItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("");
        refreshWechatPush();
        MethodTrace.exit(102316);
    }

    /**
     * Ways 1 to 4 are passed through as the jump source, and every other way (5, 6, -1) becomes 0;
     * the editor returns with request code 205.
     */
    public final void openEventTypeSetting() {
        int fromFlag;
        MethodTrace.enter(102353);
        Bundle bundle = new Bundle();
        int way = this.wayFlag;
        if (way == 1) {
            fromFlag = 1;
        } else if (way == 2) {
            fromFlag = 2;
        } else if (way == 3) {
            fromFlag = 3;
        } else {
            fromFlag = way == 4 ? 4 : 0;
        }
        bundle.putInt("setting_event_type_jump_from", fromFlag);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.deviceBean.getDeviceID(), this.channelId, this.listType, 205, bundle);
        MethodTrace.exit(102353);
    }

    /**
     * Opens the editor in modify mode with the current number, which is empty for an unknown type;
     * the result returns under 206 with the same type.
     */
    public final void openPhoneNumberSetting(int type) {
        MethodTrace.enter(102341);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", true);
        bundle.putString("setting_phone_number", getPhoneNumberByType(type));
        bundle.putInt("setting_phone_number_jump_from", type);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(this.settingActivity, this, this.deviceBean.getDeviceID(), this.channelId, this.listType, 206, bundle);
        MethodTrace.exit(102341);
    }

    public final void openWechatInfoPage() {
        MethodTrace.enter(102329);
        Bundle bundle = new Bundle();
        bundle.putString("setting_union_id", this.weChatBean.getUnionID());
        bundle.putString("setting_wechat_nickname", this.weChatBean.getWeChatNickName());
        bundle.putString("setting_wechat_headimg_url", this.weChatBean.getWeChatHeadImgUrl());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(this.settingActivity, this, this.deviceBean.getDeviceID(), this.channelId, this.listType, 2101, bundle);
        MethodTrace.exit(102329);
    }

    /**
     * The flags and message tell the error page which steps failed; it answers with request code
     * 2102.
     */
    public final void openWechatErrorPage(int authFlags, String errorMsg) {
        MethodTrace.enter(102328);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_get_wechat_info_error_code", authFlags);
        bundle.putString("setting_get_wechat_info_error_msg", errorMsg);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(this.settingActivity, this, this.deviceBean.getDeviceID(), this.channelId, this.listType, 2102, bundle);
        MethodTrace.exit(102328);
    }

    public final void initData() {
        MethodTrace.enter(102309);
        // The fallback path reads the device from the state provider and sets channel and list
        // type to -1, and every later request uses those values.
        DeviceSettingModifyActivity deviceSettingModifyActivity = (DeviceSettingModifyActivity) getActivity();
        this.settingActivity = deviceSettingModifyActivity;
        if (deviceSettingModifyActivity != null) {
            this.deviceBean = deviceSettingModifyActivity.getDeviceForSetting();
            this.channelId = this.settingActivity.getChannelId3();
            this.listType = this.settingActivity.getListType();
        } else {
            this.deviceBean = this.settingStateProvider.getDeviceSettingForSelf();
            this.channelId = -1;
            this.listType = -1;
        }
        this.authFlags = 0;
        this.errorMessage = "";
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        this.weChatBean = settingManagerContext.getWeChatPushBean(this.channelId);
        this.pushEnabled = settingManagerContext.isPushEnabled(this.channelId);
        this.pushPhoneList = new ArrayList<>();
        // Only states 1 and 2 count as active; a missing info object leaves serviceUsing false,
        // which disables the AI switches until the service query says otherwise.
        CloudStorageServiceInfo tcsInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(this.deviceBean.getCloudDeviceID(), this.channelId);
        boolean storageActive = false;
        if (tcsInfo != null && (tcsInfo.getState() == 1 || tcsInfo.getState() == 2)) {
            storageActive = true;
        }
        this.serviceUsing = storageActive;
        if (getArguments() != null) {
            this.wayFlag = getArguments().getInt("setting_notification_way_flag", DEFAULT_WAY_FLAG);
        } else {
            this.wayFlag = DEFAULT_WAY_FLAG;
        }
        MethodTrace.exit(102309);
    }

    public final void initTitleBar() {
        MethodTrace.enter(102311);
        this.titleBar.updateCenterText(getTitleText());
        // Same finish path as onBackPressed, after the click is tracked.
        this.titleBar.updateLeftImage(Drawables.titlebar_back_light_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(102281);
                TrackProxy.instance.onViewClicked(v);
                SettingNotificationWayFragment.this.settingActivity.setResult(1);
                SettingNotificationWayFragment.this.settingActivity.finish();
                MethodTrace.exit(102281);
            }
        });
        MethodTrace.exit(102311);
    }

    /**
     * Ways 5 and 6 share one title; any other value leaves it empty.
     */
    public final String getTitleText() {
        MethodTrace.enter(102312);
        String titleText = "";
        int way = this.wayFlag;
        if (way == 1) {
            titleText = getString(Strings.ai_notification_aiassistant);
        } else if (way == 2) {
            titleText = getString(Strings.ai_notification_phonecall);
        } else if (way == 3) {
            titleText = getString(Strings.ai_notification_app_notification);
        } else if (way == 4) {
            titleText = getString(Strings.ai_notification_wechat);
        } else if (way == 5 || way == 6) {
            titleText = getString(Strings.ai_notification_way);
        }
        MethodTrace.exit(102312);
        return titleText;
    }

    /**
     * Used only as a reload after progress is hidden; on success the views are rebuilt and the
     * service status is queried without the tagged indicator, so handleServiceInfoResult ends the
     * activity progress.
     */
    public final void updateNotificationWay(int type) {
        MethodTrace.enter(102327);
        this.batterySettingProvider.getIntStateCallback(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, type, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102261);
                onResult(errorCode, data, error);
                MethodTrace.exit(102261);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102260);
                if (error == 0) {
                    SettingNotificationWayFragment.this.initViews(SettingNotificationWayFragment.this.rootView);
                    SettingNotificationWayFragment.this.queryNotificationService(false);
                } else {
                    SettingNotificationWayFragment.this.setActivityProgress(false);
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102260);
            }
        });
        MethodTrace.exit(102327);
    }

    /**
     * Second step of the service query: it is reached only after queryCloudServiceList succeeds
     * and passes the create flag on to the result handler.
     */
    public final void queryCloudInfo(final boolean isFragmentCreate) {
        MethodTrace.enter(102350);
        ServiceLocator.INSTANCE.getServiceService().queryCloudAccountDimension(getMainScope(), (error, data) -> handleServiceInfoResult(isFragmentCreate, error, data));
        MethodTrace.exit(102350);
    }

    /**
     * First step of a two-step chain: the service list is fetched, then the account push info, and
     * each step's handler closes whichever indicator the create flag chose.
     */
    public final void queryNotificationService(final boolean isFragmentCreate) {
        MethodTrace.enter(102349);
        if (isFragmentCreate) {
            showLoading(null, 0, PUSH_REMINDER_SERVICE_TAG);
        }
        ServiceLocator.INSTANCE.getServiceService().queryCloudServiceList(getMainScope(), error -> handleServiceResult(isFragmentCreate, error));
        MethodTrace.exit(102349);
    }

    /**
     * On failure the chain stops here, so this handler must close the indicator itself; on success
     * that is left to handleServiceInfoResult.
     */
    private Unit handleServiceResult(boolean isFragmentCreate, Integer error) {
        MethodTrace.enter(102360);
        if (error.intValue() == 0) {
            queryCloudInfo(isFragmentCreate);
        } else {
            if (isFragmentCreate) {
                dismissLoading(PUSH_REMINDER_SERVICE_TAG);
            } else {
                setActivityProgress(false);
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error.intValue()));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(102360);
        return unit;
    }

    /**
     * The indicator is closed before the error check, so it ends on both success and failure.
     */
    private Unit handleServiceInfoResult(boolean isFragmentCreate, Integer error, CloudAccountDimensionPushBean data) {
        MethodTrace.enter(102359);
        if (isFragmentCreate) {
            dismissLoading(PUSH_REMINDER_SERVICE_TAG);
        } else {
            setActivityProgress(false);
        }
        if (error.intValue() == 0) {
            CloudNotificationServiceInfo serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudNotificationInfo();
            // Resets the status item to an empty orange text first, so a state that sets no text
            // (the default branch) does not keep an older badge.
            this.serviceStatusItem.setTwoLineWithRightTextStyle("").updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("", ContextCompat.getColor(requireContext(), Colors.status_color_orange), 0, 0, null);
            if (serviceInfo != null) {
                CloudNotificationState state = serviceInfo.getTransferServiceStateByReminderInfo(CloudAccountDimensionPushBeanKt.toPushInfoBean(data));
                // Ways decide the paused states: PHONE_PAUSED uses showUsingServiceStatus on way
                // 2, MESSAGE_PAUSED does so on way 1, and the other way takes
                // showUnpaidServiceStatus in both cases.
                switch (state) {
                    case UNPAID:
                        // The unpaid badge is a 14 dp rounded shape in the theme colour with 12 dp
                        // by 5 dp padding and 12 sp text, and the arrow is hidden.
                        GradientDrawable shapeDrawable = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(14, this.settingActivity), ContextCompat.getColor(requireContext(), Colors.theme_color));
                        this.serviceStatusItem.updateRightTvWithSpecifiedBackground(getString(Strings.setting_ai_use_setting_service_immediately), ContextCompat.getColor(this.settingActivity, Colors.text_color_can_click_dark), TPScreenUtils.dp2px(12, this.settingActivity), TPScreenUtils.dp2px(5, this.settingActivity), shapeDrawable).updateRightTvTextSize(12);
                        this.serviceStatusItem.setNextIvVisibility(false);
                        break;
                    case USING:
                        showUnpaidServiceStatus(serviceInfo);
                        break;
                    case PHONE_PAUSED:
                        if (this.wayFlag == 2) {
                            showUsingServiceStatus(serviceInfo);
                            break;
                        } else {
                            showUnpaidServiceStatus(serviceInfo);
                            break;
                        }
                    case MESSAGE_PAUSED:
                        if (this.wayFlag != 1) {
                            showUnpaidServiceStatus(serviceInfo);
                            break;
                        } else {
                            showUsingServiceStatus(serviceInfo);
                            break;
                        }
                    case ALL_PAUSED:
                        showUsingServiceStatus(serviceInfo);
                        break;
                    case EXPIRED:
                        this.serviceStatusItem.updateRightTv(getString(Strings.setting_ai_service_no_in_days), ContextCompat.getColor(this.settingActivity, Colors.status_color_orange));
                        break;
                    default:
                        break;
                }
                // Once true, serviceUsing stays true; the phone section is then rebuilt so switch
                // enablement follows the new value.
                this.serviceUsing = this.serviceUsing || serviceInfo.getServiceState() == CloudNotificationState.USING;
                int way = this.wayFlag;
                if (way == 1) {
                    initPrimaryPhoneView(this.rootView);
                } else if (way == 2) {
                    initPhoneCallView(this.rootView);
                }
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error.intValue()));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(102359);
        return unit;
    }

    /**
     * Fills all three numbers at once from one reply and redraws only the rows of the current way;
     * the tag passed last names the request.
     */
    public final void loadPushMobileNumber() {
        MethodTrace.enter(102346);
        ServiceLocator.INSTANCE.getServiceService().requestCloudPushMobile(this.deviceBean.getCloudDeviceID(), this.channelId, new ResponseCallback<CloudPushMobileBean>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102268);
                SettingNotificationWayFragment.this.showLoading("", 0, SettingNotificationWayFragment.PUSH_MOBILE_TAG);
                MethodTrace.exit(102268);
            }

            @Override
            public void callback(int errorCode, CloudPushMobileBean data, String error) {
                MethodTrace.enter(102270);
                onResult(errorCode, data, error);
                MethodTrace.exit(102270);
            }

            public void onResult(int error, CloudPushMobileBean data, String message) {
                MethodTrace.enter(102269);
                SettingNotificationWayFragment.this.dismissLoading(SettingNotificationWayFragment.PUSH_MOBILE_TAG);
                // A null reply with error 0 falls to the error toast, whose text comes from the
                // mapping for code 0.
                if (error == 0 && data != null) {
                    SettingNotificationWayFragment.this.primaryPhoneNumber = data.getPushMobile();
                    SettingNotificationWayFragment.this.secondaryPhoneNumber = data.getPhoneRemindMobile();
                    SettingNotificationWayFragment.this.subPhoneNumber = data.getSubPhoneRemindMobile();
                    SettingNotificationWayFragment.this.refreshPhoneNumberViews();
                } else {
                    SettingNotificationWayFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                MethodTrace.exit(102269);
            }
        }, this.tagName + "_cloudAIReqGetPushMobilePhoneNumber");
        MethodTrace.exit(102346);
    }

    /**
     * A failed or empty reply leaves the existing list unchanged and shows no error.
     */
    public final void loadPushPhoneList() {
        MethodTrace.enter(102348);
        ServiceLocator.INSTANCE.getServiceService().requestCloudDeviceIds(getMainScope(), new ResponseCallback<ArrayList<String>>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102271);
                SettingNotificationWayFragment.this.showLoading(null, 0, SettingNotificationWayFragment.OFFICIAL_NUMBER_TAG);
                MethodTrace.exit(102271);
            }

            @Override
            public void callback(int errorCode, ArrayList<String> data, String error) {
                MethodTrace.enter(102273);
                onResult(errorCode, data, error);
                MethodTrace.exit(102273);
            }

            public void onResult(int error, ArrayList<String> data, String message) {
                MethodTrace.enter(102272);
                SettingNotificationWayFragment.this.dismissLoading(SettingNotificationWayFragment.OFFICIAL_NUMBER_TAG);
                if (data != null && !data.isEmpty()) {
                    SettingNotificationWayFragment.this.pushPhoneList.clear();
                    SettingNotificationWayFragment.this.pushPhoneList.addAll(data);
                    SettingNotificationWayFragment.this.refreshSummaryText();
                }
                MethodTrace.exit(102272);
            }
        });
        MethodTrace.exit(102348);
    }

    /**
     * The text is the joined names of the channels stored for this way.
     */
    public final void refreshWayText() {
        MethodTrace.enter(102318);
        SettingMsgDetectionImp settingImp = SettingMsgDetectionImp.INSTANCE;
        this.wayItem.updateRightTv(settingImp.joinChannelNames(settingImp.getChannelIdsForType(this.wayFlag)));
        MethodTrace.exit(102318);
    }

    /**
     * Joins the numbers with the separator resource: ["A", "B", "C"] becomes "A<sep>B<sep>C". The
     * check is on the built text, so an empty first entry means no separator before the second.
     * The manual-add word in the summary becomes a link that asks for contacts permission.
     */
    public final void refreshSummaryText() {
        MethodTrace.enter(102335);
        StringBuilder phones = new StringBuilder();
        Iterator<String> it = this.pushPhoneList.iterator();
        while (it.hasNext()) {
            String phone = it.next();
            if (phones.toString().isEmpty()) {
                phones.append(phone);
            } else {
                phones.append(getString(Strings.setting_app_permission_desc_separator));
                phones.append(phone);
            }
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(102264);
                ds.setUnderlineText(false);
                MethodTrace.exit(102264);
            }

            @Override
            public void onClick(View widget) {
                MethodTrace.enter(102263);
                requestContactsPermission();
                MethodTrace.exit(102263);
            }
        };
        String summary = getString(Strings.setting_pushable_number_description, new Object[]{phones});
        TPViewUtils.setText(this.clickableSummaryText, StringUtils.setClickString(clickableSpan, summary, getString(Strings.common_manual_add), getActivity(), Colors.text_color_can_click, null));
        this.clickableSummaryText.setMovementMethod(LinkMovementMethod.getInstance());
        // Shown only when the phone-call flag is subscribed and there is at least one number.
        TPViewUtils.setVisibility((SettingManagerContext.INSTANCE.isPushSubscribed() && !this.pushPhoneList.isEmpty()) ? View.VISIBLE : View.GONE, this.clickableSummaryText);
        MethodTrace.exit(102335);
    }

    /**
     * Hidden for devices on the message-permission path; otherwise the subtitle repeats the limit
     * text, or is hidden when the text equals the no-limit string.
     */
    public final void refreshContactNumber() {
        MethodTrace.enter(102319);
        if (SettingUtil.INSTANCE.isMsgPermissionSupported(this.deviceBean.getCloudDeviceID(), this.channelId)) {
            TPViewUtils.setVisibility(View.GONE, this.contactNumberItem);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, this.contactNumberItem);
            String text = SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getCloudPushLimitConfig(this.channelId));
            this.contactNumberItem.updateRightTv(text);
            if (TextUtils.equals(text, getString(Strings.setting_no_limit_push_notification))) {
                this.contactNumberItem.setSubTitleTvVisible(false);
            } else {
                this.contactNumberItem.setSubTitleTvVisible(true);
                this.contactNumberItem.updateSubTitleTv(getString(Strings.setting_ai_push_when_limit, new Object[]{text}));
            }
        }
        MethodTrace.exit(102319);
    }

    /**
     * Sends the push switch and limit for the face channel list; when that list is null no request
     * is sent and the switch keeps its state. A null config changes only the switch.
     */
    public final void updatePushEnable(final Boolean enable, final CloudMsgPushLimitConfig config) {
        MethodTrace.enter(102315);
        ArrayList<Integer> channelIdList = SettingManagerContext.INSTANCE.getChannelIdsForFace();
        if (channelIdList != null) {
            this.batterySettingProvider.setCloudMsgPushLimit(this.deviceBean.getCloudDeviceID(), this.channelId, enable, channelIdList, config, new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    MethodTrace.enter(102282);
                    SettingNotificationWayFragment.this.showLoading("");
                    MethodTrace.exit(102282);
                }

                @Override
                public void callback(int errorCode, String data, String error) {
                    MethodTrace.enter(102284);
                    onResult(errorCode, data, error);
                    MethodTrace.exit(102284);
                }

                public void onResult(int error, String data, String message) {
                    MethodTrace.enter(102283);
                    SettingNotificationWayFragment.this.dismissLoading();
                    if (error == 0) {
                        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
                        // The switch is redrawn from the stored value read back, not from the
                        // requested one.
                        settingManagerContext.setPushEnabled(SettingNotificationWayFragment.this.channelId, enable);
                        SettingNotificationWayFragment.this.pushEnabled = settingManagerContext.isPushEnabled(SettingNotificationWayFragment.this.channelId);
                        SettingNotificationWayFragment.this.devicePushSwitch.updateSwitchStatus(SettingNotificationWayFragment.this.pushEnabled);
                        if (config != null) {
                            settingManagerContext.setCloudPushLimitConfig(SettingNotificationWayFragment.this.channelId, config);
                            SettingNotificationWayFragment.this.refreshContactNumber();
                        }
                    } else {
                        SettingNotificationWayFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                    MethodTrace.exit(102283);
                }
            });
        }
        MethodTrace.exit(102315);
    }

    /**
     * Reloads the bean from shared state so the local copy follows any server change; the unbind
     * row is shown only while push is on, and the way text is redrawn.
     */
    public final void refreshWechatPush() {
        MethodTrace.enter(102317);
        if (this.deviceBean.isRobot()) {
            MethodTrace.exit(102317);
            return;
        }
        PushToWeChatBean weChatPushBean = SettingManagerContext.INSTANCE.getWeChatPushBean(this.channelId);
        this.weChatBean = weChatPushBean;
        this.wechatPushSwitch.updateSwitchStatus(weChatPushBean.isPushOn());
        this.wechatPushSubItem.setVisibility(this.weChatBean.isPushOn() ? View.VISIBLE : View.GONE);
        refreshWayText();
        MethodTrace.exit(102317);
    }

    /**
     * The empty-value placeholders differ: "not set yet" for the secondary number and an
     * instruction text for the sub number.
     */
    public final void refreshSecondaryPhones() {
        MethodTrace.enter(102339);
        this.secondaryPhoneItem.updateRightTv(TextUtils.isEmpty(this.secondaryPhoneNumber) ? getString(Strings.setting_not_set_yet) : this.secondaryPhoneNumber);
        this.subPhoneItem.updateRightTv(TextUtils.isEmpty(this.subPhoneNumber) ? getString(Strings.setting_instruction) : this.subPhoneNumber);
        TPViewUtils.setVisibility((SettingManagerContext.INSTANCE.isPushSubscribed() && !this.pushPhoneList.isEmpty()) ? View.VISIBLE : View.GONE, this.clickableSummaryText);
        MethodTrace.exit(102339);
    }

    public final void refreshPrimaryPhone() {
        MethodTrace.enter(102338);
        this.primaryPhoneItem.updateRightTv(TextUtils.isEmpty(this.primaryPhoneNumber) ? getString(Strings.setting_not_set_yet) : this.primaryPhoneNumber);
        MethodTrace.exit(102338);
    }

    public final void refreshPhoneNumberViews() {
        MethodTrace.enter(102347);
        int way = this.wayFlag;
        if (way == 1) {
            refreshPrimaryPhone();
        } else if (way == 2) {
            refreshSecondaryPhones();
        }
        MethodTrace.exit(102347);
    }

    /**
     * The switch mirrors the subscribed flag, but it can be changed only while serviceUsing is
     * true; otherwise the subtitle highlights the not-open keyword in red.
     */
    public final void refreshPhoneCallSwitch() {
        MethodTrace.enter(102337);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        this.phoneCallSwitch.updateSwitchStatus(settingManagerContext.isPushSubscribed());
        if (this.serviceUsing) {
            this.phoneCallSwitch.setEnable(true);
            this.phoneCallSwitch.updateSubTitleTv(getString(Strings.setting_ai_service_notification_done_description));
        } else {
            this.phoneCallSwitch.setEnable(false);
            this.phoneCallSwitch.updateSubTitleTv(KeyWordUtils.matcherSearchKeyWord(ContextCompat.getColor(requireContext(), Colors.red), getString(Strings.setting_ai_service_notification_phone_call_undone_description), getString(Strings.setting_ai_service_not_open)));
        }
        MethodTrace.exit(102337);
    }

    public final void refreshAiSwitchStatus() {
        MethodTrace.enter(102336);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        this.aiAssistantSwitch.updateSwitchStatus(settingManagerContext.isPushAll());
        if (this.serviceUsing) {
            this.aiAssistantSwitch.setEnable(true);
            this.aiAssistantSwitch.updateSubTitleTv(getString(Strings.setting_ai_service_notification_all_description));
        } else {
            this.aiAssistantSwitch.setEnable(false);
            this.aiAssistantSwitch.updateSubTitleTv(KeyWordUtils.matcherSearchKeyWord(ContextCompat.getColor(requireContext(), Colors.red), getString(Strings.setting_ai_service_notification_ai_assistant_undone_description), getString(Strings.setting_ai_service_not_open)));
        }
        MethodTrace.exit(102336);
    }

    /**
     * More than 7 remaining days shows the fixed text; 7 or fewer shows the formatted count, so 3
     * gives the template filled with 3.
     */
    public final void showUsingServiceStatus(CloudNotificationServiceInfo cloudStorageServiceInfo) {
        MethodTrace.enter(102352);
        if (cloudStorageServiceInfo.getRemainDay() > 7) {
            this.serviceStatusItem.updateRightTv(getString(Strings.setting_ai_service_is_done), ContextCompat.getColor(this.settingActivity, Colors.red));
        } else {
            this.serviceStatusItem.updateRightTv(String.format(getString(Strings.setting_ai_service_will_not_work), Long.valueOf(cloudStorageServiceInfo.getRemainDay())), ContextCompat.getColor(this.settingActivity, Colors.red));
        }
        MethodTrace.exit(102352);
    }

    /**
     * Same 7-day threshold as showUsingServiceStatus, but the longer case uses the orange text.
     */
    public final void showUnpaidServiceStatus(CloudNotificationServiceInfo cloudStorageServiceInfo) {
        MethodTrace.enter(102351);
        if (cloudStorageServiceInfo.getRemainDay() > 7) {
            this.serviceStatusItem.updateRightTv(getString(Strings.setting_ai_use_setting_service), ContextCompat.getColor(this.settingActivity, Colors.status_color_orange));
        } else {
            this.serviceStatusItem.updateRightTv(String.format(getString(Strings.setting_ai_service_will_not_work), Long.valueOf(cloudStorageServiceInfo.getRemainDay())), ContextCompat.getColor(this.settingActivity, Colors.red));
        }
        MethodTrace.exit(102351);
    }

    /**
     * Does nothing when there is no host activity; otherwise it records the event before opening
     * the cloud fragment.
     */
    public final void openServiceDetail() {
        MethodTrace.enter(102342);
        if (this.settingActivity != null) {
            DataRecordUtils.INSTANCE.trackEventOnActivity(getString(Strings.event_ai_push_service_status_notification_buy), this.settingActivity, new HashMap<>());
            ServiceLocator.INSTANCE.getServiceService().openCloudFragment(this.settingActivity, this);
        }
        MethodTrace.exit(102342);
    }

    /**
     * Asks for both contact permissions: a first-time user sees the tips dialog, whose read
     * callback marks the key and requests them; later attempts request directly.
     */
    public final void requestContactsPermission() {
        MethodTrace.enter(102343);
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS")) {
            openContactEditor();
        } else if (!isRequestPermissionTipsKnown(getContext(), "permission_tips_known_write_contact")) {
            showRequestPermissionTipsDialog(getString(Strings.app_permission_contact_tip));
        } else {
            PermissionsUtilsKt.requestPermission(this, this, "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS");
        }
        MethodTrace.exit(102343);
    }

    /**
     * Builds the entry from the deduplicated official numbers; an existing contact with a positive
     * id is edited, and any other case opens an insert screen.
     */
    public final void openContactEditor() {
        MethodTrace.enter(102344);
        String contactName = "Acme Alerts";
        ContactsUtils.ContactBean contactBean = new ContactsUtils.ContactBean(contactName, new ArrayList<>(getPhoneNumberSet()), null, null, null, null, null);
        Pair<Boolean, Integer> pair = ContactsUtils.INSTANCE.checkIsContactExist(requireContext(), contactBean);
        if (pair.getFirst().booleanValue()) {
            if (pair.getSecond() != null && pair.getSecond().intValue() > 0) {
                ContactsUtils.INSTANCE.startContactEditActivity(this, pair.getSecond().intValue(), null);
            } else {
                ContactsUtils.INSTANCE.startContactInsertActivity(this, contactBean);
            }
        } else {
            ContactsUtils.INSTANCE.startContactInsertActivity(this, contactBean);
        }
        MethodTrace.exit(102344);
    }

    /**
     * Removes dashes before adding, so "12-34" and "1234" become one entry; the set order is not
     * the list order.
     */
    public final HashSet<String> getPhoneNumberSet() {
        MethodTrace.enter(102345);
        HashSet<String> mPhoneNumberSet = new HashSet<>();
        for (int i = 0; i < this.pushPhoneList.size(); i++) {
            mPhoneNumberSet.add(this.pushPhoneList.get(i).replace("-", ""));
        }
        MethodTrace.exit(102345);
        return mPhoneNumberSet;
    }

    /**
     * Types outside 1 to 3 return an empty string.
     */
    public final String getPhoneNumberByType(int type) {
        String phoneNumber = "";
        switch (type) {
            case 1:
                phoneNumber = this.primaryPhoneNumber;
                break;
            case 2:
                phoneNumber = this.secondaryPhoneNumber;
                break;
            case 3:
                phoneNumber = this.subPhoneNumber;
                break;
        }
        return phoneNumber;
    }

    /**
     * Sends the opposite of the cached flag with no limit change.
     */
    public final void togglePushEnabled() {
        MethodTrace.enter(102314);
        updatePushEnable(Boolean.valueOf(!this.pushEnabled), null);
        MethodTrace.exit(102314);
    }

    /**
     * An authorized account toggles push; an account authorized only on the phone is first removed
     * through deleteOauth, whose callback shows the tips dialog; otherwise the tips dialog starts
     * authorization.
     */
    public final void onWechatSwitchClicked() {
        MethodTrace.enter(102320);
        if (this.weChatBean.isAuth()) {
            toggleWechatPush();
        } else if (TPUmengShare.getInstance().isAuthorize(getActivity(), TP_SHARE_MEDIA.WEIXIN)) {
            this.wechatAuthPending = false;
            TPUmengShare.getInstance().deleteOauth(getActivity(), TP_SHARE_MEDIA.WEIXIN, this.authListener);
        } else {
            showTipsDialog(getString(Strings.setting_push_to_wechat_auth_tips), "");
        }
        MethodTrace.exit(102320);
    }

    /**
     * Requests the opposite of the cached push state for the bound union ID; code -81202 still
     * redraws the row and then shows the removed-auth toast.
     */
    public final void toggleWechatPush() {
        MethodTrace.enter(102321);
        this.batterySettingProvider.setStringSwitch(this.deviceBean.getCloudDeviceID(), this.channelId, this.weChatBean.getUnionID(), !this.weChatBean.isPushOn(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102285);
                SettingNotificationWayFragment.this.showLoading("");
                MethodTrace.exit(102285);
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102287);
                onResult(errorCode, data, error);
                MethodTrace.exit(102287);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102286);
                SettingNotificationWayFragment.this.dismissLoading();
                if (error == 0) {
                    SettingNotificationWayFragment.this.refreshWechatPush();
                } else if (error == -81202) {
                    SettingNotificationWayFragment.this.refreshWechatPush();
                    SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.remove_auth_tip));
                } else {
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102286);
            }
        });
        MethodTrace.exit(102321);
    }

    /**
     * Flips one of the two flags and sends both, so the other keeps its stored value. Any other
     * type returns without a request.
     */
    public final void updateAiSwitch(final int type) {
        MethodTrace.enter(102340);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        boolean pushAll = settingManagerContext.isPushAll();
        boolean pushPhoneCall = settingManagerContext.isPushSubscribed();
        if (type == TYPE_PUSH_SWITCH) {
            pushAll = !pushAll;
        } else if (type == TYPE_PHONE_CALL_SWITCH) {
            pushPhoneCall = !pushPhoneCall;
        } else {
            MethodTrace.exit(102340);
            return;
        }
        ServiceLocator.INSTANCE.getServiceService().requestCloudPushPermission(this.deviceBean.getCloudDeviceID(), this.channelId, pushAll, pushPhoneCall, new ResponseCallback<Pair<Boolean, Boolean>>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102265);
                SettingNotificationWayFragment.this.showLoading("");
                MethodTrace.exit(102265);
            }

            @Override
            public void callback(int errorCode, Pair<Boolean, Boolean> data, String error) {
                MethodTrace.enter(102267);
                onResult(errorCode, data, error);
                MethodTrace.exit(102267);
            }

            public void onResult(int error, Pair<Boolean, Boolean> data, String message) {
                MethodTrace.enter(102266);
                if (error == 0 && data != null) {
                    SettingManagerContext settingManagerContext2 = SettingManagerContext.INSTANCE;
                    // Both flags are stored from the reply, which may differ from what was
                    // requested.
                    settingManagerContext2.setPushAll(data.getFirst().booleanValue());
                    settingManagerContext2.setPushSubscribed(data.getSecond().booleanValue());
                    if (type == SettingNotificationWayFragment.TYPE_PUSH_SWITCH) {
                        SettingNotificationWayFragment.this.dismissLoading();
                        SettingNotificationWayFragment.this.aiAssistantSwitch.updateSwitchStatus(data.getFirst().booleanValue());
                    } else if (type == SettingNotificationWayFragment.TYPE_PHONE_CALL_SWITCH) {
                        SettingNotificationWayFragment.this.phoneCallSwitch.updateSwitchStatus(data.getSecond().booleanValue());
                        SettingNotificationWayFragment.this.loadPushMobileNumber();
                    }
                } else {
                    SettingNotificationWayFragment.this.dismissLoading();
                    SettingNotificationWayFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                MethodTrace.exit(102266);
            }
        }, this.tagName + "_cloudAIReqUpdatePushEnableStatus");
        MethodTrace.exit(102340);
    }

    /**
     * Used when progress is hidden for way 3: it reads the string setting and rebuilds the views
     * on success.
     */
    public final void unbindDevicePhone() {
        MethodTrace.enter(102325);
        this.batterySettingProvider.getStringSettingCb(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102298);
                onResult(errorCode, data, error);
                MethodTrace.exit(102298);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102297);
                SettingNotificationWayFragment.this.setActivityProgress(false);
                if (error == 0) {
                    SettingNotificationWayFragment.this.initViews(SettingNotificationWayFragment.this.rootView);
                } else {
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102297);
            }
        });
        MethodTrace.exit(102325);
    }

    /**
     * Reloads device info and rebuilds the views; code -81202 is treated like success here.
     */
    public final void cancelWechatPush() {
        MethodTrace.enter(102326);
        this.batterySettingProvider.loadDeviceInfo(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102300);
                onResult(errorCode, data, error);
                MethodTrace.exit(102300);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102299);
                SettingNotificationWayFragment.this.setActivityProgress(false);
                if (error == 0 || error == -81202) {
                    SettingNotificationWayFragment.this.initViews(SettingNotificationWayFragment.this.rootView);
                } else {
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102299);
            }
        });
        MethodTrace.exit(102326);
    }

    /**
     * Clears the error state for this attempt before unbinding; both success and an unhandled
     * error continue to checkWechatAuth, while -81202 only redraws the row.
     */
    public final void unbindWechat() {
        MethodTrace.enter(102324);
        this.authFlags = 0;
        this.errorMessage = "";
        this.batterySettingProvider.unbindWeChatAccount(this.deviceBean.getCloudDeviceID(), this.channelId, this.weChatBean.getUnionID(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102294);
                SettingNotificationWayFragment.this.showLoading("");
                MethodTrace.exit(102294);
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102296);
                onResult(errorCode, data, error);
                MethodTrace.exit(102296);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102295);
                SettingNotificationWayFragment.this.dismissLoading();
                if (error == 0) {
                    SettingNotificationWayFragment.this.checkWechatAuth();
                } else if (error == -81202) {
                    SettingNotificationWayFragment.this.refreshWechatPush();
                } else {
                    SettingNotificationWayFragment.this.checkWechatAuth();
                    SettingNotificationWayFragment.this.authFlags |= 1;
                    SettingNotificationWayFragment.this.errorMessage = message;
                }
                MethodTrace.exit(102295);
            }
        });
        MethodTrace.exit(102324);
    }

    /**
     * The wheel starts at the index of the current limit description among the duration options.
     */
    public final void showPushLimitDialog() {
        MethodTrace.enter(102354);
        ArrayList<String> limitStringList = SettingUtil.INSTANCE.getDurationOptions2();
        new TPSingleWheelDialog.Builder(this.settingActivity).add(limitStringList, false, limitStringList.indexOf(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getCloudPushLimitConfig(this.channelId)))).setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onConfirmClicked(String value) {
                MethodTrace.enter(102274);
                // Default config 0 means no limit; a value other than the no-limit text has a
                // fixed suffix removed and is parsed, and a result above 0 such as 30 gives config
                // (1, 30, 1). Any result of zero or less keeps the default.
                CloudMsgPushLimitConfig config = new CloudMsgPushLimitConfig(0, null, null);
                if (!TextUtils.equals(value, SettingNotificationWayFragment.this.getString(Strings.setting_no_limit_push_notification))) {
                    int limitMin = StringExtensionUtilsKt.toIntSafe(value.replace("\u5206\u949f", ""));
                    if (limitMin > 0) {
                        config = new CloudMsgPushLimitConfig(1, Integer.valueOf(limitMin), 1);
                    }
                }
                // The push switch keeps its current state; only the limit changes.
                SettingNotificationWayFragment.this.updatePushEnable(Boolean.valueOf(SettingNotificationWayFragment.this.pushEnabled), config);
                MethodTrace.exit(102274);
            }
        }).build().showFromBottom();
        MethodTrace.exit(102354);
    }

    /**
     * Sets the pending flag before asking for the profile, so authListener.onComplete binds the
     * returned account.
     */
    public final void shareToWechat() {
        MethodTrace.enter(102331);
        if (!TPAppsUtils.isWeChatAppInstalled(getActivity())) {
            showToast(getString(Strings.error_wechat_app_not_install));
        } else if (this.authListener != null) {
            this.wechatAuthPending = true;
            TPUmengShare.getInstance().getPlatformInfo(getActivity(), TP_SHARE_MEDIA.WEIXIN, this.authListener);
        }
        MethodTrace.exit(102331);
    }

    /**
     * After reloading: an account still authorized leads to the error page with the collected
     * flags, otherwise to the info page. On a load failure with an authorized account, bit 2 is
     * added and the error page opens before the toast.
     */
    public final void checkWechatAuth() {
        MethodTrace.enter(102323);
        this.batterySettingProvider.loadDeviceInfo(getMainScope(), this.deviceBean.getCloudDeviceID(), this.channelId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102291);
                SettingNotificationWayFragment.this.showLoading("");
                MethodTrace.exit(102291);
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102293);
                onResult(errorCode, data, error);
                MethodTrace.exit(102293);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102292);
                SettingNotificationWayFragment.this.dismissLoading();
                if (error == 0) {
                    SettingNotificationWayFragment.this.weChatBean = SettingManagerContext.INSTANCE.getWeChatPushBean(SettingNotificationWayFragment.this.channelId);
                    if (SettingNotificationWayFragment.this.weChatBean.isAuth()) {
                        SettingNotificationWayFragment.this.openWechatErrorPage(SettingNotificationWayFragment.this.authFlags, SettingNotificationWayFragment.this.errorMessage);
                    } else {
                        SettingNotificationWayFragment.this.openWechatInfoPage();
                    }
                } else {
                    if (SettingNotificationWayFragment.this.weChatBean.isAuth()) {
                        SettingNotificationWayFragment.this.authFlags |= 2;
                        if (TextUtils.isEmpty(SettingNotificationWayFragment.this.errorMessage)) {
                            SettingNotificationWayFragment.this.errorMessage = message;
                        }
                        SettingNotificationWayFragment.this.openWechatErrorPage(SettingNotificationWayFragment.this.authFlags, SettingNotificationWayFragment.this.errorMessage);
                    }
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102292);
            }
        });
        MethodTrace.exit(102323);
    }

    /**
     * Binds the profile held in weChatBean; the reply is dropped if the activity is gone, and code
     * -81205 goes on to the auth check.
     */
    public final void syncWechatInfo() {
        MethodTrace.enter(102322);
        this.batterySettingProvider.bindWeChatAccount(this.deviceBean.getCloudDeviceID(), this.channelId, this.weChatBean.getUnionID(), this.weChatBean.getWeChatNickName(), this.weChatBean.getWeChatHeadImgUrl(), new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(102288);
                SettingNotificationWayFragment.this.showLoading("");
                MethodTrace.exit(102288);
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(102290);
                onResult(errorCode, data, error);
                MethodTrace.exit(102290);
            }

            public void onResult(int error, String data, String message) {
                MethodTrace.enter(102289);
                if (SettingNotificationWayFragment.this.getActivity() == null || SettingNotificationWayFragment.this.getActivity().isDestroyed()) {
                    MethodTrace.exit(102289);
                    return;
                }
                SettingNotificationWayFragment.this.dismissLoading();
                if (error == 0) {
                    SettingNotificationWayFragment.this.showToast(SettingNotificationWayFragment.this.getString(Strings.setting_push_to_wechat_setting_success));
                    SettingNotificationWayFragment.this.cancelWechatPush();
                } else if (error == -81205) {
                    SettingNotificationWayFragment.this.checkWechatAuth();
                } else {
                    SettingNotificationWayFragment.this.showToast(message);
                }
                MethodTrace.exit(102289);
            }
        });
        MethodTrace.exit(102322);
    }

    /**
     * Button 2 (continue) starts WeChat authorization; either button closes the dialog.
     */
    public final void showTipsDialog(String title, String content) {
        MethodTrace.enter(102330);
        TipsDialog.newInstance(title, content, false, false).addButton(1, getString(Strings.common_cancel), Colors.text_color_four).addButton(2, getString(Strings.common_continue), Colors.theme_color).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                MethodTrace.enter(102262);
                if (which == 2) {
                    SettingNotificationWayFragment.this.shareToWechat();
                }
                tipsDialog.dismiss();
                MethodTrace.exit(102262);
            }
        }).show(getParentFragmentManager(), this.tagName);
        MethodTrace.exit(102330);
    }

    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.enter(102308);
        requestPermissionTipsRead("permission_tips_known_write_contact", "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS");
        MethodTrace.exit(102308);
    }

    /**
     * Skipped when the activity is gone; otherwise the contact editor opens right away.
     */
    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.enter(102306);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(102306);
        } else {
            openContactEditor();
            MethodTrace.exit(102306);
        }
    }

    /**
     * Permissions are checked again, because the denied list may not cover both; if both are now
     * held the editor opens, otherwise the system-settings dialog is shown.
     */
    @Override
    public void onPermissionDenied(List<String> grantedPermissions, boolean isNeverAskPermission) {
        MethodTrace.enter(102307);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(102307);
        } else if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS")) {
            showSettingPermissionDialog(getString(Strings.app_home_more_setting_permission), getString(Strings.app_permission_contact_setting));
            MethodTrace.exit(102307);
        } else {
            openContactEditor();
            MethodTrace.exit(102307);
        }
    }
}
