/*
 * Builds and drives the settings screen for an NVR or camera-display device. It reads the device,
 * list type, online flag and capability set from the hosting DeviceSettingActivity, or from
 * DeviceSettingManagerImpl when there is no such host, and then shows, hides, enables and labels
 * each setting row, divider and button. Control starts in onCreateView, which calls initData and
 * then initView; refreshView and onActivityResult call initView again after the device changes.
 * Taps reach onClick, onItemViewClicked and onItemSwitchClicked, which open a page through
 * openModifyPage, show a dialog, or start an async request whose callback toggles the loading
 * view, toasts the mapped error or updates the row. The state these paths share lives in this
 * fragment's fields, the SettingManagerContext singleton, the display-config manager and the
 * ServiceLocator services.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import databinding.FragmentNvrSettingBinding;
import app.callback4.LoadingListener;
import deviceadd.DeviceBindCallback;
import app.callback2.LoadCallback;
import devicesetting.R;
import app.res.ServiceLocator;
import kotlin.Unit;
import app.mine.nav.MineUpgradeNavigator;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingMsgDetectionImp;
import devicesetting.SettingAudioManagerImp;
import devicesetting.SettingDisplayDevManagerImp;
import settings.PreferenceUtilsKt;
import shareentry.ShareEntryType;
import app.devicehelper.UiHelper;
import devicesetting.adapter.TimeZoneRepository;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset.CameraDisplayAlbumActivity;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * NVR 设置
 */

public class NVRSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    /**
     * TAG is also the prefix of the request tags below and is the fragment-manager tag for most
     * dialogs shown here.
     */
    public static final String TAG = NVRSettingFragment.class.getSimpleName();
    /**
     * Each request tag is TAG plus a fixed suffix and is passed with the matching request call in
     * this fragment, so every request type carries its own tag.
     */
    public static final String REQ_SET_HIDE_INACTIVE_CHANNELS_TAG = TAG + "_devReqSetIsHideInactiveChannels";
    public static final String REQ_SET_SMART_AWAKE_TAG = TAG + "_devReqSetSmartAwake";
    public static final String REQ_CHECK_FIRMWARE_UPGRADE_TAG = TAG + "_devReqCheckFirmwareUpgrade";
    public static final String REQ_ADD_ONBOARD_DEVICE_TAG = TAG + "_reqAddOnboardDevice";
    public static final String REQ_BUY_SD_CARD_TAG = TAG + "_reqBuySdCard";
    //存储状态的显示优先级，靠前的优先显示
    public static final List<Integer> STORAGE_STATUS_PRIORITY = Arrays.asList(1, 9, 13, 11, 12, 14, 6, 7, 3, 4, 2, 10, 0, 5, 8);

    /**
     * Rebuilt by initShareButton from the device's channels. Its size decides whether the share
     * button is visible and whether onCancelShareClick confirms a single channel or opens the
     * channel list.
     */
    public final ArrayList<ChannelForSetting> shareableChannels = new ArrayList<>();
    public Button unbindButton;
    public Button shareButton;
    public Button deleteButton;

    public SettingItemView firmwareItem;
    public SettingItemView messagePushItem;
    public SettingItemView messagePushDetailItem;

    public SettingItemView smartAwakeItem;
    public SettingItemView stretchItem;
    public SettingItemView ringItem;
    public SettingItemView voiceControlItem;
    public SettingItemView brightnessItem;
    public SettingItemView talkVolumeItem;
    public SettingItemView chnPollingItem;
    public SettingItemView lightUpItem;
    public SettingItemView poeItem;
    public SettingItemView ecoModeItem;
    public SettingItemView depositItem;
    public SettingItemView hideInactiveItem;
    public SettingItemView recordItem;
    public SettingItemView faceStrategyItem;
    public SettingItemView diagnoseItem;
    public SettingItemView timingRebootItem;
    public SettingItemView cloudItem;
    public SettingItemView localStorageItem;
    public SettingItemView offlineAlarmItem;
    public SettingItemView changePwdItem;
    public SettingItemView timeZoneItem;
    public SettingItemView shareItem;
    public SettingItemView reonboardItem;
    public SettingItemView batteryItem;
    public SettingItemView systemDebugItem;
    public RelativeLayout verificationLayout;
    public View rootView;

    /**
     * Last time zone written to the time-zone row. It stays null until the first updateTimeZone
     * call, so that first call can never trigger the sync guide dialog.
     */
    public String lastTimeZone;

    /**
     * Reloaded from displaySettingManager by initSmartAwakeItem, initEcoModeItem and
     * refreshSettingValues. The ring, volume, brightness and smart-awake code reads it, so it must
     * be set before those rows are filled.
     */
    public IPCDisplayConfigInfo displayConfig;
    public CameraDisplayCapabilityBean capability;
    public DeviceSettingsApi deviceSettingsApi;
    public SettingItemView screensaverItem;
    /**
     * Taken from the activity in initData and replaced by device.isOnline() in refreshView. Most
     * visibility rules read this field, while the share, system-debug, unbind and reonboard rows
     * read device.isOnline() directly.
     */
    public boolean isOnline;
    /**
     * Written by updateStatusText and true only for storage statuses 2, 4 and 10.
     * initScreensaverItem needs it true before it enables the screensaver row.
     */
    public boolean isTypeWithoutLabel = false;
    /**
     * Written by updateStatusText and false only for storage statuses 0, 5 and 8.
     * onLocalStorageClick reads it to choose between the SD-card purchase dialog and the storage
     * page.
     */
    public boolean hasStorageCard;
    /**
     * Stays false until onSettingChanged runs. While it is false, refreshLocalStorageState returns
     * before writing any storage text.
     */
    public boolean isRingtoneLoaded;
    /**
     * Set by checkDefaultPwd when the verify request returns its specific error code. Once set,
     * both the password label and openModifyPassword treat the password as non-default.
     */
    public boolean defaultPwdFlag;
    public DeviceSettingActivity settingActivity;
    /**
     * Copied from the activity, or -1 without one. The code compares it with 0, 1 and 2 to pick
     * which rows and buttons appear and which delete path runs.
     */
    public int listType;
    public final DeviceSettingManagerImpl deviceSettingManager = DeviceSettingManagerImpl.INSTANCE;
    public final SettingDisplayDevManagerImp displaySettingManager = SettingDisplayDevManagerImp.INSTANCE;


    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // Delegates to createBinding so that the layout binding is built in one place.
        return createBinding(inflater, container);
    }

    public FragmentNvrSettingBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentNvrSettingBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the superclass. initData must run before initView because every
        // init method reads device, listType, isOnline and capability.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // firmwareItem is assigned during onCreateView, which runs before onResume. The row is
        // GONE for offline or unsupported devices, so no upgrade request is sent for them.
        if (firmwareItem.getVisibility() == View.VISIBLE) {
            checkFirmwareUpgrade();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared time-zone cache. initTimeZoneItem loads zones only when that cache is
        // empty, so the next screen fetches them again.
        TimeZoneRepository.INSTANCE.clearCache();
    }

    @Override
    public void onSettingChanged() {
        super.onSettingChanged();
        // The cloud ringtone list is requested only for doorbell-mate devices whose capability
        // allows remote user-defined ringtones.
        if (device.isDoorbellMate() && capability.isSupportRingAudioRemoteUserDefine()) {
            loadRingtoneList();
        }
        // Set whatever the device type is. Once it is true, refreshLocalStorageState can write the
        // storage status on its next call.
        isRingtoneLoaded = true;
    }

    public final void initData() {
        // Without a DeviceSettingActivity host, settingActivity stays null and the fallback branch
        // supplies the device and defaults.
        if (getActivity() instanceof DeviceSettingActivity) {
            settingActivity = (DeviceSettingActivity) getActivity();
        }
        if (settingActivity != null) {
            device = settingActivity.getDeviceForSetting();
            listType = settingActivity.getListType();
            isOnline = settingActivity.isDeviceOnline();
            // The capability is looked up by device ID and list type. The fallback branch uses a
            // new default bean, so later capability calls never see null.
            capability = ServiceLocator.INSTANCE.getDeviceAddService().obtainCameraDisplayCapability(device.getDevID(), listType);
        } else {
            device = deviceSettingManager.getDeviceSettingForSelf();
            listType = -1;
            isOnline = false;
            capability = new CameraDisplayCapabilityBean();
        }
        // These flags are reset only here and not in refreshView. Values written later by
        // updateStatusText and checkDefaultPwd therefore survive a refreshView.
        isTypeWithoutLabel = false;
        hasStorageCard = false;
        isRingtoneLoaded = false;
        defaultPwdFlag = false;
        // Message-push and face-strategy requests go through this API instance.
        deviceSettingsApi = SettingMsgDetectionImp.INSTANCE;
    }

    public final void initView() {
        // The order of these calls matters. Each row field is assigned in its own init method, and
        // the later steps read those fields or their visibility.
        initHideInactiveItem(rootView);
        initDiagnoseItem(rootView);
        initMessagePushItems(rootView);
        initFaceStrategyItem(rootView);
        // This runs before initScreensaverItem so that isTypeWithoutLabel is already computed when
        // the screensaver row's enabled state is set.
        initLocalStorageItem(rootView);
        initCloudItem(rootView);
        initRecordItem(rootView);
        initFirmwareItem(rootView);
        initTimingRebootItem(rootView);
        initDeleteButton(rootView);
        // initSmartAwakeItem loads displayConfig, and initTalkVolumeItem reads it further down.
        initSmartAwakeItem(rootView);
        initBrightnessItem(rootView);
        initPollingItem(rootView);
        initFishEyeItem(rootView);
        initRingItem(rootView);
        initVoiceControlItem(rootView);
        initTalkVolumeItem(rootView);
        initVerificationPwdItem();
        initScreensaverItem();
        // refreshSettingValues writes into the smart-awake, stretch, ring, voice-control,
        // brightness, polling and screensaver rows, so it has to come after all of their init
        // calls.
        refreshSettingValues();
        initOfflineAlarmItem();
        initDepositItem(rootView);
        initPoeItem(rootView);
        initTimeZoneDisplay(rootView);
        initVerificationLayout(rootView);
        initBatteryItem(rootView);
        updateBatteryDividerVisibility(rootView);
        initEcoModeItem(rootView);
        initLightUpItem(rootView);
        initShareItem(rootView);
        initSystemDebugItem(rootView);
        // The share-cancel button is set up only for list type 0 and only when the device is not
        // deposited from others.
        if (listType == 0 && !device.isDepositFromOthers()) {
            initShareButton(rootView);
        }
        initReonboardItem(rootView);
        // The unbind button is set up only for list type 1 and only while an account is logged in.
        if (listType == 1 && ServiceLocator.INSTANCE.getAccountService().isLoggedIn()) {
            initUnbindButton(rootView);
        }
        // Each section divider is shown when at least one row in its section is visible. These
        // checks must run after all the row init calls above.
        if (messagePushItem.getVisibility() != View.VISIBLE && faceStrategyItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.view_settings_message_push_divider).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.view_settings_message_push_divider).setVisibility(View.VISIBLE);
        }
        // This overrides the divider state written in initLocalStorageItem and ties it to the
        // row's visibility, which also requires the device to be online.
        if (localStorageItem.getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.horizontal_line_nvr_storage_info).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.horizontal_line_nvr_storage_info).setVisibility(View.GONE);
        }
        if (recordItem.getVisibility() != View.VISIBLE && firmwareItem.getVisibility() != View.VISIBLE
                && timingRebootItem.getVisibility() != View.VISIBLE && shareItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.view_settings_device_info_divider).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.view_settings_device_info_divider).setVisibility(View.VISIBLE);
        }
        // initView runs again on every refreshView, so a factory-state device gets this dialog
        // again after each refresh.
        if (device.isNVRFactory()) {
            showNvrFactoryDialog(device);
        }
        if (depositItem.getVisibility() != View.VISIBLE && poeItem.getVisibility() != View.VISIBLE
                && ecoModeItem.getVisibility() != View.VISIBLE && timeZoneItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.view_settings_advanced_divider).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.view_settings_advanced_divider).setVisibility(View.VISIBLE);
        }
        if (verificationLayout.getVisibility() != View.VISIBLE && changePwdItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.view_settings_password_divider).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.view_settings_password_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求云端铃声列表
     */
    public final void loadRingtoneList() {
        // Fetches the cloud voice list. On success the list is stored as displayConfig's
        // user-defined ringtones and the ring row's right text is rebuilt from getSelectedName, so
        // the shown name can come from the custom list. A failure toasts the mapped error and
        // leaves the row unchanged.
        SettingAudioManagerImp.INSTANCE.getCloudVoiceListByPage(false, "2", new ResponseCallback<List<AudioRingtoneAdjustBean>>() {
            @Override
            public void onRequest() {

            }

            /**
             * 返回结果
             * @param errorCode 错误码，0成功，非0失败
             * @param data      返回的数据实体
             * @param msg       消息说明
             */
            @Override
            public void callback(int errorCode, List<AudioRingtoneAdjustBean> data, String msg) {
                if (errorCode == 0) {
                    // When the fragment reports itself detached, the result is dropped instead of
                    // being written into displayConfig and the row.
                    if (!isDetached()) {
                        displayConfig.setUserDefRingtoneList(data);
                        ringItem.updateRightTv(displayConfig.getSelectedName(), ContextCompat.getColor(requireContext(), R.color.tp_green));
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });
    }


    public final void initShareButton(View root) {
        // shareButton is assigned only on this path, so it stays null for every list type other
        // than 0.
        shareButton = (Button) root.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        shareableChannels.clear();
        // A channel qualifies when the share service reports it as shared and the channel supports
        // sharing. Example: of channels 1, 2 and 3, if only 2 is shared and supports sharing, the
        // list holds just channel 2.
        for (ChannelForSetting channel : device.getChannelList()) {
            if (ServiceLocator.INSTANCE.getShareService().isChannelShared(channel.getDeviceCloudID(), channel.getChannelID()) &&
                    channel.isSupportShare()) {
                shareableChannels.add(channel);
            }
        }

        // The button is hidden when no channel qualifies. Otherwise onCancelShareClick decides
        // between one channel and the list.
        TPViewUtils.setVisibility(shareableChannels.isEmpty() ? View.GONE : View.VISIBLE, shareButton);
    }

    public final void initUnbindButton(View root) {
        if (settingActivity != null) {
            // The device is read again from the activity so the bind and online state are current.
            device = settingActivity.getDeviceForSetting();
        }
        unbindButton = (Button) root.findViewById(R.id.btn_unbind);
        // The button is visible only when the device is online and not yet bound. bindDevice hides
        // it again after a successful bind.
        unbindButton.setVisibility((device.isOnline() && !device.isBind()) ? View.VISIBLE : View.GONE);

        unbindButton.setText(getString(R.string.common_unbind));
        unbindButton.setOnClickListener(this);
    }

    public final void initDeleteButton(View root) {
        // List type 0 with a device deposited from others gets the detach button. Any other list
        // type except 2 gets the delete button, and list type 2 gets neither.
        if (listType == 0 && device.isDepositFromOthers()) {
            Button cancelDepositBtn = (Button) root.findViewById(R.id.btn_detach_deposit_nvr);
            cancelDepositBtn.setVisibility(View.VISIBLE);
            cancelDepositBtn.setOnClickListener(this);
        } else if (listType != 2) {
            deleteButton = (Button) root.findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * 是否隐藏未接入通道
     */
    public final void initHideInactiveItem(View root) {
        hideInactiveItem = (SettingItemView) root.findViewById(R.id.sistv_is_hide_inactive_channels);
        // The switch shows the device's hide-inactive-channels flag, and the row is hidden for
        // single-channel devices.
        hideInactiveItem.setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(device.isHideInactiveChannels())
                .setVisibility(device.isSingleChannel() ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏未接通道
     */
    public final void toggleHideInactiveChannels() {
        // Sends the negation of the current flag. On success the device is read again from the
        // activity and the switch is redrawn from it instead of being flipped locally. On failure
        // the switch is left as it was and the error is toasted.
        deviceSettingManager.reqSetHideInactiveChannels(device.getCloudDeviceID(), listType, !device.isHideInactiveChannels(), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                dismissLoading();
                if (devResponse.getError() == 0) {
                    if (settingActivity != null) {
                        device = settingActivity.getDeviceForSetting();
                    }
                    hideInactiveItem.updateSwitchStatus(device.isHideInactiveChannels());
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
            }

            @Override
            public void onLoading() {
                showLoading("");
            }
        }, REQ_SET_HIDE_INACTIVE_CHANNELS_TAG);
    }

    public final void initCloudItem(View root) {
        cloudItem = (SettingItemView) root.findViewById(R.id.sistv_cloud_storage_settings);
        // Visibility depends only on the activity's isShowCloudStorageSetting.
        cloudItem.setOnItemViewClickListener(this)
                .setVisibility(settingActivity.isShowCloudStorageSetting() ? View.VISIBLE : View.GONE);
    }

    public final void initMessagePushItems(View root) {
        messagePushItem = (SettingItemView) root.findViewById(R.id.sistv_message_push_settings_nvr);
        // The push switch reflects SettingManagerContext's stored flag. It is visible only for a
        // device that supports push, is online, is in list type 0 and is not deposited from
        // others.
        messagePushItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(5))
                .setSingleLineWithSwitchStyle(SettingManagerContext.instance.isMessagePushEnabled())
                .setVisibility(device.isSupportMessagePush() && isOnline && listType == 0 && !device.isDepositFromOthers() ?
                        View.VISIBLE : View.GONE);

        messagePushDetailItem = (SettingItemView) root.findViewById(R.id.sistv_message_push_settings_detail_nvr);
        // The detail row starts with an empty right text. It is visible only when the main switch
        // is visible and push is enabled, and toggleMessagePush changes its visibility later.
        messagePushDetailItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(6))
                .setTwoLineWithRightTextStyle("")
                .setVisibility((messagePushItem.getVisibility() == View.VISIBLE &&
                        SettingManagerContext.instance.isMessagePushEnabled()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化按键亮屏事件
     */
    public final void initLightUpItem(View root) {
        lightUpItem = (SettingItemView) root.findViewById(R.id.sistv_light_up_settings);
        // Two-line row with a tips title and content. It is visible when the device is online and
        // the capability supports the light-up event.
        lightUpItem.setTwoLineWithRightTextStyle(getString(R.string.device_setting_setting_item_light_up_tips), getString(R.string.device_setting_setting_item_light_up_tips_content), "", ContextCompat.getColor(requireContext(), R.color.common_secondary_info_color))
                .setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(67))
                .setVisibility(isOnline && capability.isSupportLightUpEvent() ? View.VISIBLE : View.GONE);

    }

    /**
     * 初始化eco模式
     */
    public final void initEcoModeItem(View root) {
        // displayConfig is loaded again here, and the right text shows on or off from its ECO
        // flag.
        displayConfig = displaySettingManager.getDisplayConfig();
        ecoModeItem = (SettingItemView) root.findViewById(R.id.sistv_eco_mode);
        ecoModeItem.setOnItemViewClickListener(this).updateRightTv(getString(displayConfig.getECOModeEnable() ? R.string.common_turn_on : R.string.common_turn_off), ContextCompat.getColor(requireContext(), R.color.tp_green))
                .setVisibility(isOnline && capability.isSupportEcoMode() ? View.VISIBLE : View.GONE);
    }

    public final void initFaceStrategyItem(View root) {
        // The face-strategy row needs push support for face strategy, an online device, list type
        // 0 and a device that is not from others.
        final boolean showItem = device.isSupportFaceStrategyMsgPush() && isOnline && listType == 0 && !device.isOthers();
        faceStrategyItem = (SettingItemView) root.findViewById(R.id.sistv_face_strategy);
        faceStrategyItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(76))
                .setSingleLineWithSwitchStyle(SettingManagerContext.instance.isFaceStrategyEnabled())
                .setVisibility(showItem ? View.VISIBLE : View.GONE);
    }

    public final void initTimingRebootItem(View root) {
        timingRebootItem = (SettingItemView) root.findViewById(R.id.sistv_timing_reboot_settings);
        timingRebootItem.setOnItemViewClickListener(this)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        // Camera-display devices get their own title string. The second line then depends on
        // whether timing reboot is supported.
        String title = getString(device.isCameraDisplay() ? R.string.firmaware_timed_restart : R.string.device_setting_timing_reboot_timing_reboot_title);
        if (device.isSupportTimingReboot()) {
            timingRebootItem.setTwoLineWithRightTextStyle(title, getString(R.string.device_setting_timing_reboot_timing_reboot_description), "", 0);
        } else {
            timingRebootItem.setTwoLineWithRightTextStyle(title, getString(R.string.device_setting_device_report_receive_report), "", 0);
        }
    }

    public final void initSystemDebugItem(View root) {
        systemDebugItem = (SettingItemView) root.findViewById(R.id.sistv_system_debug);
        // Visibility uses device.isOnline() instead of the isOnline field, together with list type
        // 0, own device and system-debug support.
        boolean isVisible = device.isOnline() && listType == 0 && !device.isOthers() && device.isSupportSystemDebug();
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, systemDebugItem);
        systemDebugItem.setOnItemViewClickListener(this);
    }

    /**
     * 初始化修改密码条目
     */
    public final void initVerificationPwdItem() {
        changePwdItem = (SettingItemView) rootView.findViewById(R.id.sistv_modify_password);
        // verifyVisible requires the device to be the user's own and to support verification-based
        // password change.
        boolean verifyVisible = !device.isOthers() && device.isSupportVerificationChangePwd();
        // The row is shown for an online device that is a camera display or passes verifyVisible,
        // unless it is deposited from others.
        changePwdItem.setVisibility(isOnline && (device.isCameraDisplay() || verifyVisible) && !device.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        if (device.isCameraDisplay()) {
            if (listType == 0) {
                // The async default-password check runs only for list type 0. Its callback
                // relabels the row later.
                checkDefaultPwd();
            }
            // The change label is used when the stored password is non-empty and differs from the
            // fixed literal, or when defaultPwdFlag is set. Example: an empty password with the
            // flag false gets the modify label.
            int changePwdTextId = (!device.getPassword().isEmpty() && !device.getPassword().equals("DEFAULT_DEVICE_PASSWORD")) || defaultPwdFlag ? R.string.password_change_text : R.string.password_modify_text;
            changePwdItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(getString(changePwdTextId));
        } else if (verifyVisible) {
            changePwdItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(getString(R.string.setting_verification_pwd), "", 0);
        }
    }

    /**
     * 检查设备是否仍在使用默认密码
     */
    public final void checkDefaultPwd() {
        // Verifies the stored password and reacts only to one specific error code. Any other
        // result, including success, leaves the label unchanged.
        deviceSettingManager.reqVerifyPassword(device.getCloudDeviceID(), -1, 0, device.getPassword(), false, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                // The callback is ignored once the host activity is gone or destroyed.
                if (settingActivity != null && !settingActivity.isDestroyed()) {
                    if (devResponse.getError() == -40401) {
                        defaultPwdFlag = true;
                        // defaultPwdFlag is now true, so isDefaultPwd evaluates to false and the
                        // row switches to the change label.
                        boolean isDefaultPwd = !((!device.getPassword().isEmpty()
                                && !device.getPassword().equals("DEFAULT_DEVICE_PASSWORD")) || defaultPwdFlag);
                        changePwdItem.setSingleLineWithRightTextStyle(getString(isDefaultPwd ? R.string.password_modify_text
                                : R.string.password_change_text));
                    }
                }
            }

            @Override
            public void onLoading() {
            }
        });
    }

    public final void initScreensaverItem() {
        screensaverItem = (SettingItemView) rootView.findViewById(R.id.sistv_screensaver);
        screensaverItem.setTwoLineWithRightTextStyle(getString(R.string.device_setting_setting_item_screensaver), getString(R.string.device_setting_setting_item_screensaver_content), "", ContextCompat.getColor(requireContext(), R.color.common_secondary_info_color));
        // The screensaver row is enabled only when setting 40 is allowed and the last storage
        // status set isTypeWithoutLabel. It is shown when isCameraAvailable passes for screensaver
        // support.
        screensaverItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(40) && isTypeWithoutLabel)
                .setVisibility(isCameraAvailable(capability.isSupportScreensaver()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化离线推送设置
     */
    public final void initOfflineAlarmItem() {
        offlineAlarmItem = (SettingItemView) rootView.findViewById(R.id.sistv_notifications_offline_alarm);
        // For list type 0 with an own device, the offline-alarm row and its divider are shown.
        // Otherwise the row keeps whatever visibility it already had.
        if (listType == 0 && !device.isDepositFromOthers()) {
            rootView.findViewById(R.id.horizontal_line_nvr_add_to_home).setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean offlineAlarmSelfBean = SettingManagerContext.instance.getOfflineAlarm(0, device.isNVR(), -1);
            offlineAlarmItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // The on or off text is written only when the cached bean exists and reports that its
            // data has been fetched.
            if (offlineAlarmSelfBean != null && offlineAlarmSelfBean.hasGetData()) {
                offlineAlarmItem.updateRightTv(getString(offlineAlarmSelfBean.isEnable() ? R.string.common_turn_on : R.string.common_turn_off));
            }
        }
    }

    public final void initDepositItem(View root) {
        depositItem = (SettingItemView) root.findViewById(R.id.sistv_deposit);
        // The row is configured only when list type is 0, deposit is supported, the device is not
        // deposited from others and it is online. Otherwise it is left untouched.
        if (listType == 0 && device.isSupportDeposit() && !device.isDepositFromOthers() && isOnline) {
            depositItem.setOnItemViewClickListener(this)
                    .setEnable(true)
                    .setVisibility(View.VISIBLE);

            updateDepositStatusText();
        }
    }

    public final void initPoeItem(View root) {
        poeItem = (SettingItemView) root.findViewById(R.id.sistv_PoE_power_supplies);
        // With no PoE info cached, the row is left as it was. With PoE info, it shows only for
        // PoE-control devices that are online and have a non-zero port count.
        if (SettingManagerContext.instance.getPoeInfo() != null) {
            poeItem.setOnItemViewClickListener(this)
                    .setVisibility((device.isSupportPoeControl() && isOnline && SettingManagerContext.instance.getPoeInfo().getPoePortCount() != 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化设备共享
     */
    public final void initShareItem(View root) {
        shareItem = (SettingItemView) root.findViewById(R.id.sistv_share_this_device);
        shareItem.setOnItemViewClickListener(this);
        // Requires the device's own online flag, an own device, share support and list type 0.
        boolean isVisible = device.isOnline() && !device.isOthers() && device.isSupportShare() && listType == 0;
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, shareItem);
    }

    /**
     * 初始化时区显示
     */
    public final void initTimeZoneDisplay(View root) {
        timeZoneItem = (SettingItemView) root.findViewById(R.id.sistv_multi_time_zone);
        // Multi-time-zone display is limited to online strict-NVR devices that support multiple
        // time zones. Other devices hide the row.
        if (isOnline && device.isSupportMultiTimeZone() && device.isStrictNVRDevice()) {
            timeZoneItem.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(View.VISIBLE);
            initTimeZoneItem();
        } else {
            TPViewUtils.setVisibility(View.GONE, timeZoneItem);
        }
    }

    /**
     * 获取时区信息
     */
    public final void initTimeZoneItem() {
        TimeZoneRepository timeZoneRepository = TimeZoneRepository.INSTANCE;
        // A cached zone list is used at once. Otherwise the zones are loaded on the main scope and
        // onTimeZoneResult updates the row when loading succeeds.
        if (!timeZoneRepository.getTimeZoneList().isEmpty()) {
            updateTimeZone();
        } else {
            timeZoneRepository.loadTimeZones(getMainScope(), this::onTimeZoneResult);
        }
    }

    /**
     * 更新时区显示 (若更改过时区，提示用户开启工具管理中自动同步时间的功能)
     */
    public final void updateTimeZone() {
        String curTimeZone = device.getTimeZone();
        if (!TextUtils.isEmpty(curTimeZone)) {
            // The guide is needed only when an earlier zone was shown, the zone has changed and
            // the guide flag is not yet stored. Example: the zone goes from one value to another
            // during this screen's life, with the flag unset and time sync off, and the dialog
            // appears.
            boolean needShowTimeSync = lastTimeZone != null && !lastTimeZone.equals(curTimeZone)
                    && !SPUtils.getBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", false);
            if (needShowTimeSync && !PreferenceUtilsKt.getTimeZoneSyncEnabled()) {
                // The preference is written before the dialog is shown, so this guide appears at
                // most once while that stored flag remains.
                SPUtils.putBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", true);

                TipsDialog.newInstance(getResources().getString(R.string.time_zone_sync_tips), "", false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.common_go_setting))
                        .setOnClickListener((which, dialogInterface) -> onTimeSyncGuideClick(which, dialogInterface))
                        .show(getParentFragmentManager(), TAG);
            }
            // The zone is remembered whether or not the dialog appeared, so the next comparison is
            // against this value.
            lastTimeZone = curTimeZone;

            timeZoneItem.updateRightTv(curTimeZone);
        }
    }

    /**
     * 获取固件升级信息
     */
    public final void initFirmwareItem(View root) {
        firmwareItem = (SettingItemView) root.findViewById(R.id.sistv_firmware_info);
        firmwareItem.setOnItemViewClickListener(this);

        // The row is hidden for devices that do not support the module spec protocol and for
        // offline devices. The onResume upgrade check depends on this visibility.
        if (device.isNotSupportModuleSpecProtocol() || !isOnline) {
            firmwareItem.setVisibility(View.GONE);
        } else {
            // The title depends on camera display, and the upgrade dot follows
            // device.needUpgrade() at init time.
            firmwareItem.updateTitleTv(getString(device.isCameraDisplay() ? R.string.firmware_device_version : R.string.device_info))
                    .updateRightDynamicIvVisibility(device.needUpgrade())
                    .updateRightDynamicIv(R.drawable.firmware_upgrade_dot)
                    .setVisibility(View.VISIBLE);

            if (device.isCameraDisplay()) {
                firmwareItem.setSubTitleTvVisible(false);
            }
        }
    }

    public final void checkFirmwareUpgrade() {
        // Runs quietly with an empty onLoading, so no loading view appears during the upgrade
        // check.
        deviceSettingManager.reqCheckFirmwareUpgrade(device.getCloudDeviceID(), listType, -1, false, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                onFirmwareUpgradeChecked(devResponse);
            }

            @Override
            public void onLoading() {
            }
        }, REQ_CHECK_FIRMWARE_UPGRADE_TAG);
    }

    public final void onFirmwareUpgradeChecked(DevResponse devResponse) {
        // On error the dot keeps its previous state. On success the device is read again so
        // needUpgrade reflects the check.
        if (devResponse.getError() == 0) {
            if (settingActivity != null) {
                device = settingActivity.getDeviceForSetting();
            }
            firmwareItem.updateRightDynamicIvVisibility(device.needUpgrade());
        }
    }

    /**
     * 初始化电池设置
     */
    public final void initBatteryItem(View root) {
        batteryItem = (SettingItemView) root.findViewById(R.id.sistv_battery_settings);
        // Visible for online devices with battery capability. Its right text is filled from cached
        // battery info when that info exists.
        batteryItem.setOnItemViewClickListener(this).setVisibility(isOnline && device.isSupportBatteryCapability() ? View.VISIBLE : View.GONE);
        //更新剩余电量
        BatteryInfoBean batteryInfoBean = SettingManagerContext.instance.getBatteryInfo();
        // Guards against a missing bean or an empty percent array. Only the first element is
        // shown, cast to int.
        if (batteryInfoBean != null && batteryInfoBean.getPercent().length > 0) {
            batteryItem.updateRightTv(getString(R.string.battery_perc, (int) batteryInfoBean.getPercent()[0]));
        }
    }

    public final void updateBatteryDividerVisibility(View root) {
        // The battery divider follows the battery row's visibility, so it must be called after
        // initBatteryItem.
        if (batteryItem.getVisibility() == View.VISIBLE) {
            root.findViewById(R.id.view_settings_2_3).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.view_settings_2_3).setVisibility(View.GONE);
        }
    }


    /**
     * 重新添加设置菜单
     */
    public final void initReonboardItem(View root) {
        reonboardItem = (SettingItemView) root.findViewById(R.id.sistv_re_onboarding);

        // Re-onboarding is offered only for an offline own device that supports either online or
        // offline re-onboarding.
        boolean isVisible = !device.isOnline() && !device.isOthers() &&
                (device.isSupportReonboarding() || device.isSupportOfflineReonboarding());
        if (isVisible) {
            reonboardItem.setOnItemViewClickListener(this)
                    .updateRightTv(getString(R.string.remove_with_charge), ContextCompat.getColor(settingActivity, R.color.app_error))
                    .setVisibility(View.VISIBLE);
        } else {
            TPViewUtils.setVisibility(View.GONE, reonboardItem);
        }
        // The second time-zone row is kept in step with the re-onboard row's visibility.
        toggleExtraInfoVisible(root);
    }

    public final void initRecordItem(View root) {
        recordItem = (SettingItemView) root.findViewById(R.id.sistv_record_settings);
        // The record row is always visible. Its title is the storage string for camera displays
        // and the record string otherwise.
        recordItem.setOnItemViewClickListener(this)
                .setSingleLineWithRightTextStyle(getString(!device.isCameraDisplay() ? R.string.device_setting_device_version_now_record : R.string.home_storage), "", 0)
                .setVisibility(View.VISIBLE);
    }

    /**
     * 获取本地存储信息
     */
    public final void initLocalStorageItem(View root) {
        localStorageItem = (SettingItemView) root.findViewById(R.id.sistv_local_storage_info);
        // Sub-type 3 gets a two-line layout and a height of 60 dp, and requestLayout applies the
        // new height.
        if (device.getSubType() == 3) {
            localStorageItem.setTwoLineWithRightTextStyle(getString(R.string.video_storage_settings), getString(R.string.storage_unit), "", ContextCompat.getColor(requireContext(), R.color.common_secondary_info_color));
            localStorageItem.getLayoutParams().height = TPScreenUtils.dp2px(60);
            localStorageItem.requestLayout();
        }
        localStorageItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(2))
                .setVisibility(device.isSupportLocalStorage() && isOnline ?
                        View.VISIBLE : View.GONE);
        // This sets a first divider state from storage support alone. initView later replaces it
        // based on the row's visibility.
        root.findViewById(R.id.horizontal_line_nvr_storage_info).setVisibility(device.isSupportLocalStorage() ? View.VISIBLE : View.GONE);
        // Does nothing while the row is hidden or before onSettingChanged has set
        // isRingtoneLoaded.
        refreshLocalStorageState();
    }

    /**
     * 获取诊断信息
     */
    public final void initDiagnoseItem(View root) {
        diagnoseItem = (SettingItemView) root.findViewById(R.id.sistv_net_detect);
        // Only sets the row and its shared divider visible. It never hides them, so a later
        // refresh keeps a row that was shown before.
        if (device.isSupportOneClickDiagnose() && isOnline) {
            root.findViewById(R.id.horizontal_line_nvr_add_to_home).setVisibility(View.VISIBLE);
            diagnoseItem.setOnItemViewClickListener(this)
                    .setVisibility(View.VISIBLE);
        }
    }

    public final void toggleExtraInfoVisible(View root) {
        boolean isReonboardVisible = root.findViewById(R.id.sistv_re_onboarding).getVisibility() == View.VISIBLE;
        // Mirrors the re-onboard row's visibility onto the second time-zone view.
        TPViewUtils.setVisibility(isReonboardVisible ? View.VISIBLE : View.GONE, root.findViewById(R.id.sistv_multi_time_zone_2));
    }

    public final void initVerificationLayout(View root) {
        // The same condition decides in onDeleteClick whether the verify dialog is shown, so the
        // layout and the dialog appear together.
        boolean verifyVisible = listType == 0 && device.isSupportVerificationChangePwd() && !device.isOthers();
        verificationLayout = (RelativeLayout) root.findViewById(R.id.rl_verification_layout);
        if (isOnline && !device.isCameraDisplay() && verifyVisible) {
            verificationLayout.setOnClickListener(this);
            verificationLayout.setVisibility(View.VISIBLE);
        } else {
            verificationLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshSettingValues() {
        // displayConfig is read again so every row below reflects the manager's current config.
        displayConfig = displaySettingManager.getDisplayConfig();

        // The fish-eye container and its divider appear only for online sub-type 3 devices.
        rootView.findViewById(R.id.rl_fish_eye_container).setVisibility(device.getSubType() == 3 && isOnline ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.view_settings_5_6).setVisibility(device.getSubType() == 3 && isOnline ? View.VISIBLE : View.GONE);

        smartAwakeItem.updateSwitchStatus(displayConfig.getSmartAwakeSwitch() == 1);
        stretchItem.updateRightTv(getString(displayConfig.getStretchMode() == 1 ? R.string.fish_eye_setting_fix_tips : R.string.fish_eye_setting_original_tips), ContextCompat.getColor(requireContext(), R.color.tp_green));
        //铃声更新
        ringItem.updateRightTv(displayConfig.getSelectedName(), ContextCompat.getColor(requireContext(), R.color.tp_green));
        //语音控制更新
        voiceControlItem.updateRightTv(getString((displayConfig.getVoiceControlSwitch() == 1) ? R.string.common_turn_on : R.string.common_turn_off), ContextCompat.getColor(requireContext(), R.color.tp_green));
        //不支持无级调节时亮度按 20 一档显示
        int pos = capability.isSupportBrightnessSteplessControl() ? displayConfig.getBrightness() : displayConfig.getBrightness() / 20;
        // Without stepless control the value is shown in steps of 20 using integer division.
        // Example: brightness 60 shows 3 and 59 shows 2, while stepless devices show 60 as is.
        brightnessItem.updateRightTv(String.valueOf(pos), ContextCompat.getColor(requireContext(), R.color.tp_green));
        //通道轮询更新
        chnPollingItem.updateRightTv(getString(displayConfig.getPollingEnable() == 1 ? R.string.device_setting_setting_item_polling_on : R.string.device_setting_setting_item_polling_off), ContextCompat.getColor(requireContext(), R.color.tp_green));
        // Shows on only when both the saver mode and the saver-enabled flag equal 1.
        screensaverItem.updateRightTv(getString(displayConfig.getSaverMode() == 1 && displayConfig.getSaverEnabled() == 1 ? R.string.common_turn_on : R.string.common_turn_off), ContextCompat.getColor(requireContext(), R.color.tp_green));
    }

    @Override
    public void refreshView() {
        if (settingActivity != null) {
            // Reads the device again from the host activity, and isOnline follows that device's
            // own flag.
            device = settingActivity.getDeviceForSetting();
        }
        isOnline = device.isOnline();
        // Rebuilds the whole screen. It reassigns row fields and listeners, rebuilds
        // shareableChannels and may show the factory dialog again.
        initView();
    }

    public final void refreshLocalStorageState() {
        // A hidden row needs no status text.
        if (localStorageItem.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!isRingtoneLoaded) {
            return;
        }

        // Collects the distinct statuses of all cached storage devices. A set is used because only
        // membership matters.
        final ArrayList<DeviceStorageInfo> deviceStorage = SettingManagerContext.instance.getStorageInfoList();
        Set<Integer> statusList = new HashSet<>();
        if (deviceStorage != null && !deviceStorage.isEmpty()) {
            for (DeviceStorageInfo storageInfo : deviceStorage) {
                statusList.add(storageInfo.getStatus());
            }
        } else {
            // A null or empty storage list is treated as status 9, which then shows the text that
            // updateStatusText assigns to 9.
            statusList.add(9);
        }

        // Walks the fixed priority list and shows the first status present. Example: statuses {2,
        // 6} show 6, because 6 comes earlier in the list than 2.
        for (Integer status : STORAGE_STATUS_PRIORITY) {
            int value = status;
            if (statusList.contains(value)) {
                //按照找到的优先级最高的并显示
                updateStatusText(value);
                return;
            }
        }
    }

    public final void updateStatusText(int status) {
        // Each status starts as having a card with a label. Only the cases below clear these
        // flags, and both flags are read later by the screensaver row and the storage click.
        hasStorageCard = true;
        isTypeWithoutLabel = false;
        switch (status) {
            case 0:
            case 5:
            case 8:
                hasStorageCard = false;
                // No card is assumed here. Sub-type 1 devices get the unplugged text and others
                // get the unsupported text.
                updateLocalStorageItem(getString(device.getSubType() == 1 ? R.string.sdcard_unplugged : R.string.storage_nonsupport), R.color.alert_text_color, true);
                break;
            case 1:
                updateLocalStorageItem(getString(R.string.common_mount_mode_error), R.color.alert_text_color, true);
                break;
            case 2:
            case 4:
            case 10:
                // Statuses 2, 4 and 10 leave the right text empty in the secondary color and are
                // the only ones that set isTypeWithoutLabel.
                updateLocalStorageItem("", R.color.common_secondary_info_color, true);
                isTypeWithoutLabel = true;
                break;
            case 3:
                updateLocalStorageItem(getString(R.string.sdcard_mount_failed), R.color.alert_text_color, true);
                break;
            case 6:
                updateLocalStorageItem(getString(R.string.intelligent_play_stream_slow), R.color.alert_text_color, true);
                break;
            case 7:
                updateLocalStorageItem(getString(R.string.intelligent_play_stream_fast), R.color.alert_text_color, true);
                break;
            case 9:
                updateLocalStorageItem(getString(R.string.formatting), R.color.alert_text_color, true);
                break;
            case 11:
                updateLocalStorageItem(getString(R.string.storage_exception), R.color.alert_text_color, true);
                break;
            case 12:
                updateLocalStorageItem(getString(R.string.storage_recording_normal), R.color.alert_text_color, true);
                break;
            case 13:
                updateLocalStorageItem(getString(R.string.sd_lock), R.color.alert_text_color, true);
                break;
            case 14:
                updateLocalStorageItem(getString(R.string.video_full_stop), R.color.alert_text_color, true);
                break;
            // Every value in the priority list has a case above, so this branch is not reached
            // from refreshLocalStorageState.
            default:
                break;
        }

    }

    public final void updateLocalStorageItem(String text, int colorRes, boolean clickable) {
        // Each caller passes true for clickable, so the row stays clickable whatever the status.
        localStorageItem.updateRightTv(text, ContextCompat.getColor(requireContext(), colorRes));
        localStorageItem.setClickable(clickable);
    }

    public final void openRecordSettings() {
        // Each open helper like this one passes a fixed page number to openModifyPage, which
        // decides what to open.
        openModifyPage(12);
    }

    public final void openMessageDetail() {
        openModifyPage(204);
    }

    public final void openNvrDetect() {
        // Opens the detection screen with the device ID and the current list type.
        NVRDetectActivity.start(this, device.getDeviceID(), listType);
    }

    public final void openDeviceInfo() {
        openModifyPage(14);
    }

    public final void openTimingRebootSettings() {
        openModifyPage(13);
    }

    public final void openModifyPassword() {
        // Does nothing without a host activity, since both branches need it.
        if (settingActivity == null) {
            return;
        }
        if (device.getSubType() == 3) {
            // For sub-type 3, a non-default password opens the modify-password screen and a
            // default one reopens the add-device flow. Example: an empty password with
            // defaultPwdFlag false counts as default.
            boolean isDefaultPwd = !((!device.getPassword().isEmpty()
                    && !device.getPassword().equals("DEFAULT_DEVICE_PASSWORD")) || defaultPwdFlag);
            if (!isDefaultPwd) {
                DeviceModifyPwdActivity.startForResult(this, settingActivity, device.getDeviceID(), listType, -1);
            } else {
                ServiceLocator.INSTANCE.getDeviceAddService().openAddDeviceActivity(settingActivity, 1, device.getDeviceID(), listType, false);
            }

        } else {
            DeviceModifyPwdActivity.startForResult(this, settingActivity, device.getDeviceID(), listType, -1);
        }
    }

    public final void openTalkVolumeSettings() {
        openModifyPage(32);
    }

    public final void openVoiceControlSettings() {
        openModifyPage(33);
    }

    public final void openOfflineAlarm() {
        openModifyPage(47);
    }

    public final void openPoeSettings() {
        openModifyPage(68);
    }

    public final void openBrightnessSettings() {
        openModifyPage(29);
    }

    public final void onLocalStorageClick() {
        // A camera display with no storage card gets the SD-card purchase dialog instead of a
        // settings page.
        if (device.isCameraDisplay() && !hasStorageCard) {
            showSdCardPurchaseDialog();
            return;
        }
        // Sub-type 1 uses a different storage page number from other sub-types.
        openModifyPage(device.getSubType() == 1 ? 9 : 7);
    }

    public final void showSdCardPurchaseDialog() {
        // Button 2 is the purchase action in the theme color, and button 1 only closes the dialog.
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.purchase_sd_card_title), null, false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.purchase_sd_card_action), R.color.theme_color);
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialogInterface) {
                dialog.dismiss();
                if (which == 2) {
                    sendDeviceReport();
                }
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    public final void sendDeviceReport() {
        // Requests the shop link with loading shown. On success it jumps to the shop with the
        // returned string, and on failure it toasts the error mapped with the extra argument 4.
        DeviceSettingManagerImpl.INSTANCE.reqGetThirdPartyShopLink(new int[]{0}, new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String uid, String msg) {
                dismissLoading();
                if (errorCode == 0) {
                    UiHelper.jumpToThirdPartyShop(getActivity(), uid);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
                }
            }

            @Override
            public void onRequest() {
                showLoading("");
            }
        }, REQ_BUY_SD_CARD_TAG);
    }

    public final void openScreensaverSettings() {
        // The album screen is started for a result, and onActivityResult refreshes the view when
        // it returns.
        CameraDisplayAlbumActivity.startForResult(this, device.getCloudDeviceID(), listType);
    }

    public final void openShareSettings() {
        if (settingActivity != null) {
            // Share needs the host activity as context, so it is skipped when there is none.
            ServiceLocator.INSTANCE.getShareService().shareDeviceToUser(getMainScope(), settingActivity, this, ShareEntryType.SHARE_NVR_SETTING, null, false, device.getDeviceID());
        }
    }

    private void onTimeSyncGuideClick(int which, TipsDialog dialogInterface) {
        dialogInterface.dismiss();
        // Only button 2 opens the tool manager, and only while an activity is attached.
        if (which == 2 && getActivity() != null) {
            MineUpgradeNavigator.INSTANCE.openToolManager(getActivity());
        }
    }

    /**
     * 时区获取完成的回调
     */
    private Unit onTimeZoneResult(Integer errorCode) {
        // The row is updated only on success, and the Unit return satisfies the Kotlin callback
        // type.
        if (errorCode.intValue() == 0) {
            updateTimeZone();
        }
        return Unit.INSTANCE;
    }

    public final void initTimeZoneItemWithGuide() {
        // Delegates to initTimeZoneItem without any extra guide logic.
        initTimeZoneItem();
    }

    public final void openEcoMode() {
        openModifyPage(70);
    }

    public final void showTimeZoneRebootDialog() {
        // The user has to confirm this hint before the time-zone page opens.
        TipsDialog.newInstance(getResources().getString(R.string.time_zone_reboot_hint_text), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_ok))
                .setOnClickListener((which, dialog) -> onRebootConfirmed(which, dialog))
                .show(getParentFragmentManager(), "time_zone_reboot_hint_dialog_tag");

    }

    private void onRebootConfirmed(int which, TipsDialog dialog) {
        dialog.dismiss();
        if (which == 2) {
            // Only button 2 opens the time-zone page.
            openModifyPage(80);
        }
    }

    /**
     * 初始化铃声按键
     */
    public final void initRingItem(View root) {
        ringItem = (SettingItemView) root.findViewById(R.id.sistv_ring);
        // The ring row is shown for online devices whose capability supports ring.
        ringItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(68))
                .setVisibility(isOnline && capability.isSupportRing() ? View.VISIBLE : View.GONE);
    }

    public final void openRingtoneSettings() {
        // Packs the selected ringtone ID, the volume, the built-in list and the user-defined list
        // into the bundle for the ringtone page.
        Bundle bundle = new Bundle();
        bundle.putString("ring_id", displayConfig.getSelectedIDStr());
        bundle.putInt("ring_volume", displayConfig.getVolume());
        bundle.putParcelableArrayList("ring_type_list", displayConfig.getRingtoneList());
        bundle.putParcelableArrayList("indoor_custom_ringtone_list", displayConfig.getUserDefRingtoneList());
        openModifyPageWithBundle(5105, bundle);
    }

    public final void toggleSecurityGuard() {
        showLoading("");
        // The target state is the negation of the stored face-strategy flag. onSetSwitchResult
        // stores it only if the request succeeds.
        final boolean enable = !SettingManagerContext.instance.isFaceStrategyEnabled();
        deviceSettingsApi.reqSetFaceStrategy(getMainScope(), device.getCloudDeviceID(), -1, listType, enable,
                result -> onSetSwitchResult(enable, result));
    }

    private Unit onSetSwitchResult(boolean enable, Integer result) {
        dismissLoading();
        // A non-zero result toasts the error and leaves the switch and the stored flag unchanged.
        if (result.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.intValue()));
        } else {
            SettingManagerContext.instance.setFaceStrategyEnabled(enable);
            faceStrategyItem.updateSwitchStatus(enable);
        }
        return Unit.INSTANCE;
    }

    /**
     * 初始化通道轮询按键
     */
    public final void initPollingItem(View root) {
        chnPollingItem = (SettingItemView) root.findViewById(R.id.sistv_channel_polling);
        // Polling, voice control, brightness, smart awake and screensaver all use
        // isCameraAvailable with their own capability flag.
        chnPollingItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(41))
                .setVisibility(isCameraAvailable(capability.isSupportChnPolling()) ? View.VISIBLE : View.GONE);
    }

    public final void openChannelPolling() {
        openModifyPage(35);
    }

    /**
     * 初始化语音控制按键
     */
    public final void initVoiceControlItem(View root) {
        voiceControlItem = (SettingItemView) root.findViewById(R.id.sistv_voice_control);
        voiceControlItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(39))
                .setVisibility(isCameraAvailable(capability.isSupportVoiceControl()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化通话音量的按键
     */
    public final void initTalkVolumeItem(View root) {
        talkVolumeItem = (SettingItemView) root.findViewById(R.id.sistv_talk_volume_control);
        // The row is enabled if either setting 38 or setting 69 is allowed, and it is shown only
        // for online camera displays.
        talkVolumeItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && (settingActivity.isSettingEnabled(38) || settingActivity.isSettingEnabled(69)))
                .setVisibility(device.isCameraDisplay() && isOnline ? View.VISIBLE : View.GONE);
        // A value is written only when the capability lacks talk volume. It uses the system volume
        // if that is supported and the ring volume otherwise.
        if (!capability.isSupportTalkVolume()) {
            int value = capability.isSupportSystemVolume() ? displayConfig.getSystemVolume() : displayConfig.getVolume();
            talkVolumeItem.updateRightTv(getString(R.string.talk_volume_setting_unit, value), ContextCompat.getColor(requireContext(), R.color.tp_green));
        }
    }

    /**
     * 初始化亮度调节按键
     */
    public final void initBrightnessItem(View root) {
        brightnessItem = (SettingItemView) root.findViewById(R.id.sistv_item_brightness);
        // Visible only when isCameraAvailable passes for brightness control.
        brightnessItem.setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(36))
                .setVisibility(isCameraAvailable(capability.isSupportBrightnessControl()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化鱼眼设定的按键
     */
    public final void initFishEyeItem(View root) {
        stretchItem = (SettingItemView) root.findViewById(R.id.sistv_item_stretch);
        // The stretch row is hidden for devices that are not camera displays, for offline devices
        // and for devices that support the fish-eye config, so it appears only for online camera
        // displays without that support.
        stretchItem.setTwoLineWithRightTextStyle(getString(R.string.fish_eye_setting_content), getString(R.string.fish_eye_setting_content_tips), "", ContextCompat.getColor(requireContext(), R.color.common_secondary_info_color))
                .setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(36))
                .setVisibility(!device.isCameraDisplay() || !isOnline || device.isSupportSetFishEyeConfig() ? View.GONE : View.VISIBLE);
    }

    public final void openSoundSettings() {
        openModifyPage(31);
    }

    /**
     * 初始化智能唤醒按键
     */
    public final void initSmartAwakeItem(View root) {
        // displayConfig is loaded here, before the smart-awake switch state is read from it.
        displayConfig = displaySettingManager.getDisplayConfig();
        smartAwakeItem = (SettingItemView) root.findViewById(R.id.sistv_smart_awake);
        smartAwakeItem.setTwoLineWithSwitchStyle(getString(R.string.smart_awake_setting), getString(R.string.smart_awake_hint), displayConfig.getSmartAwakeSwitch() == 1)
                .setOnItemViewClickListener(this)
                .setEnable(settingActivity != null && settingActivity.isSettingEnabled(37))
                .setVisibility(isCameraAvailable(capability.isSupportSmartAwake()) ? View.VISIBLE : View.GONE);
    }

    public final void toggleSmartAwake() {
        // Sends 1 minus the current switch value, which turns 1 into 0 and 0 into 1, with loading
        // shown while the request runs.
        displaySettingManager.requestDevAction(device.getCloudDeviceID(), listType, 1 - displayConfig.getSmartAwakeSwitch(), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                dismissLoading();
                if (devResponse.getError() == 0) {
                    SettingManagerContext settingManagerContext = SettingManagerContext.instance;
                    // On success the stored display config gets the flipped value.
                    // refreshSettingValues then reloads displayConfig and redraws the rows, and
                    // the toast follows the reloaded value.
                    if (settingManagerContext.getIpcDisplayConfig() != null) {
                        settingManagerContext.getIpcDisplayConfig().setSmartAwakeSwitch(1 - displayConfig.getSmartAwakeSwitch());
                    }
                    refreshSettingValues();
                    showToast(getString(displayConfig.getSmartAwakeSwitch() == 1 ? R.string.smart_awake_open_notify :
                            R.string.smart_awake_off_notify));
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
            }

            @Override
            public void onLoading() {
                showLoading(null);
            }
        }, REQ_SET_SMART_AWAKE_TAG);
    }


    @Override
    public void onClick(View v) {
        // Every click is reported to the tracking proxy before it is dispatched by view ID.
        TrackProxy.INSTANCE.onViewClicked(v);
        final int id = v.getId();
        if (id == R.id.btn_unbind) {
            onUnbindClick();
        } else if (id == R.id.btn_delete) {
            onDeleteClick();
        } else if (id == R.id.btn_detach_deposit_nvr) {
            showDetachDepositDialog();
        } else if (id == R.id.rl_verification_layout) {
            checkRelatedDevices();
        } else if (id == R.id.btn_share) {
            onCancelShareClick();
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        // Dispatches row taps by view ID. The smart-awake row toggles on a tap as well as through
        // its switch.
        final int itemId = view.getId();

        if (itemId == R.id.sistv_net_detect) {
            openNvrDetect();
        } else if (itemId == R.id.sistv_message_push_settings_detail_nvr) {
            openMessageDetail();
        } else if (itemId == R.id.sistv_local_storage_info) {
            onLocalStorageClick();
        } else if (itemId == R.id.sistv_record_settings) {
            openRecordSettings();
        } else if (itemId == R.id.sistv_firmware_info) {
            openDeviceInfo();
        } else if (itemId == R.id.sistv_timing_reboot_settings) {
            openTimingRebootSettings();
        } else if (itemId == R.id.sistv_share_this_device) {
            openShareSettings();
        } else if (itemId == R.id.sistv_smart_awake) {
            toggleSmartAwake();
        } else if (itemId == R.id.sistv_item_brightness) {
            openBrightnessSettings();
        } else if (itemId == R.id.sistv_channel_polling) {
            openChannelPolling();
        } else if (itemId == R.id.sistv_item_stretch) {
            openSoundSettings();
        } else if (itemId == R.id.sistv_ring) {
            openRingtoneSettings();
        } else if (itemId == R.id.sistv_voice_control) {
            openVoiceControlSettings();
        } else if (itemId == R.id.sistv_talk_volume_control) {
            openTalkVolumeSettings();
        } else if (itemId == R.id.sistv_modify_password) {
            openModifyPassword();
        } else if (itemId == R.id.sistv_screensaver) {
            openScreensaverSettings();
        } else if (itemId == R.id.sistv_notifications_offline_alarm) {
            openOfflineAlarm();
        } else if (itemId == R.id.sistv_deposit) {
            onDepositClick();
        } else if (itemId == R.id.sistv_PoE_power_supplies) {
            openPoeSettings();
        } else if (itemId == R.id.sistv_multi_time_zone) {
            showTimeZoneRebootDialog();
        } else if (itemId == R.id.sistv_battery_settings) {
            openBatteryDetails();
        } else if (itemId == R.id.sistv_light_up_settings) {
            openLightUpSettings();
        } else if (itemId == R.id.sistv_eco_mode) {
            openEcoMode();
        } else if (itemId == R.id.sistv_cloud_storage_settings) {
            // The cloud-storage and re-onboard rows call the host activity directly.
            settingActivity.openCloudStorageSetting();
        } else if (itemId == R.id.sistv_re_onboarding) {
            settingActivity.startReonboarding();
        } else if (itemId == R.id.sistv_system_debug) {
            // System debug first reloads the deposit status, and checkDepositStatus with true then
            // opens the debug screen.
            checkDepositStatus(true);
        }
    }

    public final void openLightUpSettings() {
        openModifyPage(71);
    }

    public final void openBatteryDetails() {
        if (settingActivity != null) {
            BatteryStatisticsDetailsActivity.Companion.startForBattery(settingActivity, device.getDeviceID(), -1, listType);
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        final int itemID = view.getId();

        // Switch taps go to the matching toggle. The face-strategy switch first goes through the
        // motion-detection check.
        if (itemID == R.id.sistv_is_hide_inactive_channels) {
            toggleHideInactiveChannels();
        } else if (itemID == R.id.sistv_message_push_settings_nvr) {
            toggleMessagePush();
        } else if (itemID == R.id.sistv_smart_awake) {
            toggleSmartAwake();
        } else if (itemID == R.id.sistv_face_strategy) {
            onFaceStrategyClick();
        }
    }

    public final void toggleMessagePush() {
        //所有通道之后追加 -1
        int[] ids = new int[device.getChannelList().size() + 1];
        // The ID array holds every channel ID followed by -1. Example: channels 1, 2 and 3 give
        // [1, 2, 3, -1].
        for (int i = 0; i < device.getChannelList().size() + 1; i++) {
            if (i == device.getChannelList().size()) {
                ids[i] = -1;
            } else {
                ids[i] = device.getChannelList().get(i).getChannelID();
            }
        }

        // Requests the negation of the stored push flag for all those IDs, showing loading while
        // it runs.
        deviceSettingsApi.reqSetMessagePush(!SettingManagerContext.instance.isMessagePushEnabled(),
                device.getCloudDeviceID(), listType, ids,
                new DevResponseCallback() {

                    @Override
                    public void onResponse(DevResponse devResponse) {
                        dismissLoading();
                        // Only negative codes count as failures. Otherwise both rows are redrawn
                        // from the flag that SettingManagerContext now holds.
                        if (devResponse.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        } else {
                            messagePushItem.updateSwitchStatus(SettingManagerContext.instance.isMessagePushEnabled());
                            messagePushDetailItem.setVisibility(SettingManagerContext.instance.isMessagePushEnabled() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onLoading() {
                        showLoading("");
                    }
                });
    }

    public final void onFaceStrategyClick() {
        SettingManagerContext settingManagerContext = SettingManagerContext.instance;
        // If both face strategy and motion detection are off, a tips dialog is shown instead of a
        // request. Turning face strategy off always goes to the request.
        if (!settingManagerContext.isFaceStrategyEnabled() && !settingManagerContext.isMotionDetectEnabled()) {
            showMotionDetectOffTips();
        } else {
            toggleSecurityGuard();
        }
    }

    public final void showMotionDetectOffTips() {
        TipsDialog.newInstance(getString(R.string.setting_face_strategy_disabled_tips), "", false, false)
                .addButton(2, getString(R.string.common_known), R.color.theme_color)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    public final void onUnbindClick() {
        // The unbind button reuses the confirmation tip, whose OK button runs bindDevice.
        showDeleteTip();
    }

    public final void onDeleteRequest() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // An already-verified account deletes at once. Otherwise the verify status is fetched and
        // handled in onSecurityVerifyResult.
        if (serviceLocator.getAccountService().isAccountVerified()) {
            deleteDevice();
        } else {
            showLoading("");

            serviceLocator.getAccountService().requestVerifyStatus(
                    getMainScope(),
                    requireContext(), this::onSecurityVerifyResult);
        }
    }

    public final void onDeleteClick() {
        boolean verifyVisible = listType == 0 && device.isSupportVerificationChangePwd() && !device.isOthers();
        // Devices that meet the verification-layout condition get the verify dialog first, and all
        // others go straight to the delete confirmation.
        if (isOnline && !device.isCameraDisplay() && verifyVisible) {
            showVerifyDialog();
        } else {
            showDeleteConfirmDialog();
        }
    }

    public final void showVerifyDialog() {
        // No dialog is shown when the activity is missing or destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        CustomLayoutDialog dialog = CustomLayoutDialog.init();
        // A bottom sheet with 0.3 dim whose two buttons are wired in bindVerifyDialogButtons.
        dialog.setLayoutId(R.layout.dialog_verify_pwd).setConvertViewHolder((viewHolder, baseCustomLayoutDialog) ->
                        bindVerifyDialogButtons(dialog, viewHolder, baseCustomLayoutDialog))
                .setDimAmount(0.3f).setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());
    }

    private void bindVerifyDialogButtons(CustomLayoutDialog dialog,
                                         CustomLayoutDialogViewHolder viewHolder, BaseCustomLayoutDialog baseCustomLayoutDialog) {
        // The verify button leads to the delete confirmation, and the change button leads to the
        // related-devices check.
        viewHolder.setOnClickListener(R.id.verify_pwd_btn, v -> onVerifyPwdClick(dialog, v));
        viewHolder.setOnClickListener(R.id.change_pwd_btn, v -> onChangePwdClick(dialog, v));
    }

    private void onChangePwdClick(CustomLayoutDialog dialog, View v) {
        dialog.dismiss();
        checkRelatedDevices();
    }

    private void onVerifyPwdClick(CustomLayoutDialog dialog, View v) {
        dialog.dismiss();
        showDeleteConfirmDialog();
    }

    private Unit onSecurityVerifyResult(Integer errorCode, SecurityVeriStatusResponseBean data) {
        dismissLoading();
        if (errorCode.intValue() == 0) {
            // A verified account deletes the device. An unverified one opens the bind fragment
            // with the DELETE type, which onActivityResult's request-code 205 branch turns into
            // deleteDevice.
            if (data.getHasVerified()) {
                deleteDevice();
            } else {
                ServiceLocator.INSTANCE.getAccountService().showBindFragment(getMainScope(), this, IPCAppBaseConstants.SecurityVerifyType.DELETE, TAG);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }

        return Unit.INSTANCE;
    }

    public final void onDepositClick() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // A device already deposited opens its deposit page by ID and stops here.
        if (serviceLocator.getDepositService().isDepositDevice(device.getCloudDeviceID())) {
            if (getActivity() != null) {
                serviceLocator.getStartDepositActivity().startDepositByDeviceId(
                        getActivity(), device.getCloudDeviceID());
            }
            return;
        }
        // Otherwise a listener is registered, and when it finishes successfully the deposit detail
        // opens with the device's ID and alias.
        serviceLocator.getDepositService().registerDepositListener(new LoadingListener() {
            @Override
            public void onLoading() {
                showLoading("");
            }

            @Override
            public void onFinish(int error) {
                dismissLoading();
                if (error == 0) {
                    // The detail screen opens only while an activity is attached and the fragment
                    // is not detached.
                    if (getActivity() != null && !isDetached()) {
                        DepositDeviceBean bean = new DepositDeviceBean(device.getCloudDeviceID());
                        bean.setDeviceAlias(device.getAlias());
                        ServiceLocator.INSTANCE.getStartDepositActivity().startDepositDetail(
                                getActivity(), bean, false);
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
            }
        });
    }

    public final void showDetachDepositDialog() {
        // Button 2, in the alert color, confirms the detach and button 1 cancels.
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.detach_deposit_nvr_content), null, false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.detach_deposit_nvr_confirm), R.color.alert_text_color);
        dialog.setOnClickListener((which, dialogInterface) -> onDetachDepositClick(dialog, which, dialogInterface));
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void onDetachDepositClick(TipsDialog dialog, int which, TipsDialog dialogInterface) {
        dialog.dismiss();
        if (which == 2) {
            // Confirmation runs unbindDevice, which withdraws the deposit.
            unbindDevice();
        }
    }

    public final void showDeleteConfirmDialog() {
        String title;
        String content;
        // List type 1 shows a channel-delete title with no content.
        if (listType == 1) {
            title = getString(R.string.delete_channel_tips);
            content = "";
        } else {
            boolean hasCloudService = false;
            // Cloud storage is checked only when the device supports it. Each channel's service
            // info is looked up until one is found in use.
            if (device.isSupportCloudStorage()) {
                for (ChannelForSetting channel : device.getChannelList()) {
                    CloudStorageServiceInfo info = ServiceLocator.INSTANCE.getServiceService()
                            .getCloudStorageServiceInfo(device.getCloudDeviceID(), Math.max(channel.getChannelID(), 0));
                    if (info != null) {
                        int state = info.getState();
                        // Any state other than 0 and 3 counts as an active service. The loop stops
                        // at the first such channel, which switches the content to the
                        // cloud-storage warning.
                        hasCloudService = state != 0 && state != 3;
                        if (hasCloudService) {
                            break;
                        }
                    }
                }
            }
            title = getString(R.string.common_delete);
            content = hasCloudService ? getString(R.string.delete_device_cloud_storage_tips)
                    : String.format(getString(R.string.delete_device_confirm_format), device.getAlias());
        }
        TipsDialog.newInstance(title, content, false, false)
                .addButton(0, getString(R.string.common_delete_confirm), R.color.alert_text_color)
                .addButton(1, getString(R.string.common_cancel), R.color.text_black, Typeface.DEFAULT)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialogInterface) {
                        dialogInterface.dismiss();
                        // Button 0 is the confirm button. List type 0 goes through account
                        // verification in onDeleteRequest, and other list types delete at once.
                        if (which == 0) {
                            if (listType == 0) {
                                onDeleteRequest();
                            } else {
                                deleteDevice();
                            }
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    public final void checkRelatedDevices() {
        // An account without security contacts gets a warning whose continue button runs
        // exportDevice. An account with contacts opens page 57 instead.
        if (ServiceLocator.INSTANCE.getAccountService().getSecurityContactList().isEmpty()) {
            TipsDialog.newInstance(getString(R.string.delete_related_device_tips), "", true, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_continue))
                    .setOnClickListener((which, dialogInterface) -> onRelatedDeviceDialogClick(which, dialogInterface))
                    .show(getParentFragmentManager(), TAG);
        } else {
            openModifyPage(57);
        }
    }

    private void onRelatedDeviceDialogClick(int which, TipsDialog dialogInterface) {
        dialogInterface.dismiss();
        if (which == 2) {
            exportDevice();
        }
    }

    public final void onCancelShareClick() {
        // With exactly one shareable channel its cancel dialog opens directly. Otherwise the host
        // activity shows the channel list.
        if (shareableChannels.size() == 1) {
            showChannelDeleteDialog(shareableChannels.get(0).getChannelID());
        } else {
            if (settingActivity != null) {
                settingActivity.showShareChannelList(true);
            }
        }
    }

    public final void showChannelDeleteDialog(int channelId) {
        TipsDialog.newInstance(getString(R.string.share_action_cancel_share), getString(R.string.share_remove_info), false, false)
                .addButton(1, getString(R.string.share_dialog_cancel))
                .addButton(2, getString(R.string.share_action_cancel_share), R.color.warning_text_color)
                .setOnClickListener((which, dialogInterface) -> onShareConfirmed(channelId, which, dialogInterface))
                .show(getParentFragmentManager(), TAG);
    }

    private void onShareConfirmed(int channelId, int which, TipsDialog dialogInterface) {
        dialogInterface.dismiss();
        // Only button 2 cancels sharing for the given channel.
        if (which == 2) {
            // 取消该通道的共享
            shareDevice(channelId);
        }
    }

    public final void exportDevice() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // Sends a verification code to the current account. On success the security-verify flow
        // starts in the host activity, and on failure the returned message is toasted.
        String account = serviceLocator.getAccountService().getAccount();
        serviceLocator.getAccountService().sendVerifyCode(getMainScope(), account, new ResponseCallback<String>() {

            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void callback(int errorCode, String data, String msg) {
                dismissLoading();
                if (errorCode == 0) {
                    ServiceLocator.INSTANCE.getAccountService().startSecurityVerify(settingActivity, account, 1);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    public final void showDeleteTip() {
        TipsDialog.newInstance(getString(R.string.setting_unbind_confirm_tip), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_ok))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialogInterface) {
                        // Cancel only closes the dialog. OK runs bindDevice and then closes the
                        // dialog.
                        if (which == 1) {
                            dialogInterface.dismiss();
                        } else if (which == 2) {
                            bindDevice();
                            dialogInterface.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    public final void bindDevice() {
        // Looks up the cloud device ID from the device's IP, HTTP port, credentials, type and MAC,
        // with loading shown while the lookup runs.
        ServiceLocator.INSTANCE.getDeviceAddService().getCloudDeviceID(getMainScope(), device.getIP(), device.getHttpPort(), "admin",
                device.getPassword(), device.getType(), device.getMac(), new deviceadd.LoadingListener() {
                    @Override
                    public void onLoading() {
                        showLoading("");
                    }
                }, new DeviceBindCallback() {
                    @Override
                    public void callback(int errorCode, String cloudDeviceId, DeviceBindAccountTypeBean bean) {
                        dismissLoading();
                        if (errorCode == 0) {
                            // On success the device list is told the device was added, the device
                            // and settings data are reloaded, and the unbind button is hidden.
                            ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(cloudDeviceId, 0);
                            reloadDevice();
                            settingActivity.loadSettingData();
                            unbindButton.setVisibility(View.GONE);
                        } else if (errorCode == -20506) {
                            // One specific error code is passed to onBindFailTips with the
                            // returned bean. Any other error toasts the mapped message.
                            onBindFailTips(bean);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        // Whatever the outcome, the device is read again from the activity.
                        if (settingActivity != null) {
                            device = settingActivity.getDeviceForSetting();
                        }
                    }
                });
    }

    public final void unbindDevice() {
        // Withdraws the deposit by calling applyDeposit with false, and loading is shown during
        // the request.
        ServiceLocator.INSTANCE.getDepositService().applyDeposit(
                device.getCloudDeviceID(), false,
                new LoadingListener() {
                    @Override
                    public void onLoading() {
                        showLoading("");
                    }

                    @Override
                    public void onFinish(int code) {
                        if (code == 0) {
                            dismissLoading();

                            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
                            serviceLocator.getDepositService().updateDepositFlag(device.getCloudDeviceID(), false);

                            // When the main page exists, the app returns to the device list and
                            // the code below is skipped.
                            if (serviceLocator.getDeviceListService().hasMainPage() && getActivity() != null) {
                                serviceLocator.getDeviceListService().backToDeviceList(getActivity(), true);
                                return;
                            }
                            // Otherwise the device's groups are removed, and the host finishes
                            // with result code 1 and a delete-success extra.
                            ArrayList<String> list = new ArrayList<>();
                            list.add(device.getCloudDeviceID());
                            serviceLocator.getDeviceListService().removeDeviceGroups(list, 0);

                            Intent data = new Intent();
                            data.putExtra("setting_delete_success", true);
                            if (settingActivity != null) {
                                settingActivity.setResult(1, data);
                                settingActivity.finish();
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
                        }
                    }
                });
    }

    public final void deleteDevice() {
        // The loading view shows the NVR-deleting text, and the result goes to
        // finishWithDeleteResult.
        deviceSettingManager.reqDeleteDevice(device.getCloudDeviceID(), listType, new LoadCallback() {
            @Override
            public void onLoading() {
                showLoading(getString(R.string.setting_nvr_deleting));
            }

            @Override
            public void onFinish(int error) {
                finishWithDeleteResult(error);
            }
        });
    }

    public final void finishWithDeleteResult(int error) {
        dismissLoading();
        // Any non-negative code counts as success and finishes the host with result 1 and the
        // delete-success extra. A negative code toasts the error.
        if (error >= 0) {
            Intent data = new Intent();
            data.putExtra("setting_delete_success", true);
            if (settingActivity != null) {
                settingActivity.setResult(1, data);
                settingActivity.finish();
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
    }

    /**
     * 取消通道共享
     */
    public final void shareDevice(int channelId) {
        // Asks the share service to cancel sharing of one channel. On success it toasts and calls
        // refreshView, which rebuilds shareableChannels and the share button.
        ServiceLocator.INSTANCE.getShareService().reqShareDeviceList(true, device.getCloudDeviceID(),
                channelId, new ShareReqCallback() {
                    @Override
                    public void onLoading() {
                        showLoading(null);
                    }

                    @Override
                    public void onFinish(int error) {
                        dismissLoading();
                        if (error == 0) {
                            showToast(getString(R.string.share_delete_success));
                            refreshView();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                    }
                });
    }

    public final void showNvrFactoryDialog(DeviceForSetting factoryDevice) {
        // Cancel finishes the activity, and the second button opens the add-device flow for this
        // device.
        TipsDialog.newInstance(getString(R.string.nvr_factory_tips), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.nvr_factory_go_set))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialogInterface) {
                        // The buttons do nothing, and the dialog stays open, once the activity is
                        // gone or destroyed.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            if (which == 1) {
                                getActivity().finish();
                            } else if (which == 2) {
                                ServiceLocator.INSTANCE.getDeviceAddService().openAddDeviceActivity(getActivity(), 2,
                                        factoryDevice.getDeviceID(), listType, false);
                            }
                            dialogInterface.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * 是否显示智能屏的设置项：不区分能力集时默认支持
     */
    public final boolean isCameraAvailable(boolean isSingleFuncSupport) {
        // A row needs an online camera display, and then either the capability set does not use
        // per-feature flags or the given feature flag is true. Example: with per-feature flags in
        // use and the feature flag false, the row is hidden.
        return device.isCameraDisplay() && isOnline && (!capability.isSupportCapabilityBasis() || isSingleFuncSupport);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means the returned screen may have changed the device, so it is read again
        // from the host.
        if (resultCode == 1) {
            device = settingActivity.getDeviceForSetting();
        }
        if (requestCode == 205) {
            // Request 205 is handled only with result 1 and a bind-verify type of 3. The
            // security-verify type then picks either the share dialog or deleteDevice.
            if (resultCode == 1 && data != null && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3) {
                int securityVerifyType = data.getIntExtra("extra_terminal_security_verify_type",
                        IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal());
                if (securityVerifyType == IPCAppBaseConstants.SecurityVerifyType.SHARE.ordinal()) {
                    if (settingActivity != null) {
                        ServiceLocator.INSTANCE.getShareService().openShareDialog(settingActivity, this, ShareEntryType.SHARE_NVR_SETTING, null,
                                false, device.getDeviceID());
                    }
                } else if (securityVerifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.ordinal()) {
                    deleteDevice();
                }
            }
        } else if (requestCode == 433) {
            // Request 433 reloads the deposit status without opening system debug, which refreshes
            // the deposit row's text.
            checkDepositStatus(false);
        }

        // Every result ends with a full refreshView.
        refreshView();
    }

    public final void checkDepositStatus(boolean checkFeedBack) {
        // Loads the deposit status with loading shown. On success, true opens system debug and
        // false redraws the deposit text. On failure the error is toasted.
        ServiceLocator.INSTANCE.getDepositService().loadDepositStatus(
                device.getCloudDeviceID(), new LoadingListener() {
                    @Override
                    public void onLoading() {
                        showLoading("");
                    }

                    @Override
                    public void onFinish(int error) {
                        dismissLoading();
                        if (error == 0) {
                            if (checkFeedBack) {
                                DepositDeviceBean bean = ServiceLocator.INSTANCE.getDepositService().getDepositDevice(
                                        device.getCloudDeviceID());
                                // The remaining time is non-zero only when the deposit bean
                                // exists, has a trustee and its account matches the fixed account,
                                // and it is cast from the bean's remaining time.
                                int remainTime = (bean != null
                                        && bean.isHasTrustee()
                                        && TextUtils.equals(bean.getDepositAccount(), "supporter@deposit.example")) ? (int) bean.getRemainTime() : 0;
                                settingActivity.openSystemDebug(remainTime);
                            } else {
                                updateDepositStatusText();
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                    }
                });
    }

    public final void updateDepositStatusText() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // Reads both the deposited flag and the cached deposit bean for the same cloud device ID.
        final boolean isDeposited = serviceLocator.getDepositService().
                isDepositDevice(device.getCloudDeviceID());
        DepositDeviceBean bean = serviceLocator.getDepositService().
                getDepositDevice(device.getCloudDeviceID());
        int id;
        if (isDeposited) {
            // A deposited device shows success when the bean exists and its account is null or
            // non-empty. If the bean is missing or its account is empty, it shows the
            // not-exhibited text.
            id = (bean != null && (bean.getDepositAccount() == null
                    || !bean.getDepositAccount().isEmpty())) ? R.string.common_success : R.string.deposit_not_exhibited;
        } else {
            id = R.string.common_off;
        }
        // A device that is not deposited shows the off text. The color is the theme color when
        // deposited and green otherwise.
        depositItem.updateRightTv(getString(id), ContextCompat.getColor(requireContext(), isDeposited ? R.color.theme_color : R.color.tp_green));
    }
}
