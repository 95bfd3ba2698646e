/*
 * Runs a settings screen for a whole device or for one of its channels, choosing which rows,
 * buttons and section groups to show from the device's capabilities, type, subtype, login and
 * online state. initData reads the device, list type, channel index and flags from the host
 * DeviceSettingActivity and sends the first requests; initView then sets up each row and derives
 * each group's visibility from its rows. Taps open a modify page or send an appContext request
 * whose ID is kept in a field. One event handler, registered in onCreate and removed in onDestroy,
 * routes each result by that ID to an on...Event method that refreshes the device and the affected
 * rows.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.account.AccountModifyActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.util.CloudOrderUtils;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayBindChannelActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayBindSuccessDialog;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;
import com.jaltatia.ipc.util.TimeUtils;
import foundation.common.util.DisplayUtils;
import foundation.common.util.Logger;
import foundation.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the plain click listener for buttons, the more link and the multi-sensor layout
 * row, and as the SettingItemView listener. That listener reports a row body tap through
 * onItemClicked and a switch tap through onSwitchClicked. Every row set up below registers this
 * fragment, and the three dispatch methods route by view ID, so a new row needs a case in the
 * matching method.
 */
public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.SettingItemClickListener {

    private static final String TAG = IPCSettingFragment.class.getSimpleName();

    /**
     * Inflated layout that every init and update method searches with findViewById; it is assigned
     * in onCreateView before initView runs, and none of those methods can run before that point.
     */
    private View rootView;
    private Button cancelShareButton;
    private Button deleteChannelButton;
    private Button bindToAccountButton;
    private Button deleteDeviceButton;

    private SettingItemView msgPushItem;
    private SettingItemView ipcAlarmItem;
    private SettingItemView channelMsgPushItem;
    private SettingItemView channelMsgPushTimeItem;
    private RelativeLayout multiSensorInteractItem;
    private TextView multiSensorInteractRightText;
    private SettingItemView recordPlanItem;
    private SettingItemView sdCardRecordItem;
    private SettingItemView cloudStorageItem;
    private SettingItemView flowCardItem;
    private SettingItemView rebootItem;
    private SettingItemView powerSupplyTimeItem;
    private SettingItemView firmwareItem;
    private SettingItemView aboutDeviceItem;
    private SettingItemView fixDevicePwdItem;
    private SettingItemView devicePwdItem;
    private SettingItemView fixDevicePwdForOldItem;
    private SettingItemView deviceWifiItem;
    private SettingItemView hideChannelItem;
    private SettingItemView peopleVisitItem;
    private SettingItemView bellRingItem;
    private SettingItemView doorBellSoundItem;
    private SettingItemView peopleInfraredItem;
    private SettingItemView editVoiceReplyItem;
    private SettingItemView disassembleSwitchItem;
    private SettingItemView targetTraceItem;
    private SettingItemView resetItem;
    private SettingItemView heatMapItem;
    private SettingItemView videoMsgItem;
    private SettingItemView greeterItem;
    private SettingItemView passengerFlowItem;
    private SettingItemView deviceOfflineAlarmItem;
    private SettingItemView deviceControlItem;
    private SettingItemView weatherItem;
    private SettingItemView voiceAlarmItem;
    private SettingItemView audioCommandItem;
    private SettingItemView plugItem;
    private SettingItemView blueToothItem;
    private SettingItemView dlnaItem;
    private SettingItemView remotePlayItem;
    private SettingItemView remotePlayStatusItem;
    private SettingItemView remotePlayTimeItem;
    private SettingItemView fisheyeItem;
    private SettingItemView broadcastAssistantItem;
    private SettingItemView wifiItem;

    /**
     * Password dialog kept by the forgot-password path of showChannelPwdDialog, so that a later
     * result 1 for request code 407 in onActivityResult can close it; it stays null until that
     * path runs.
     */
    private CommonWithPicEditTextDialog pwdDialog;

    /**
     * Single listener for every asynchronous result; it is built in onCreate before registration
     * and compares each event's ID with the request ID fields below.
     */
    private IPCAppEvent.AppEventHandler eventHandler;

    private DetectionItemAdapter detectionAdapter;
    /**
     * Set once the user taps the detection list's more link; while it is true, any rebuild through
     * initView shows every detection type instead of only the first eight.
     */
    private boolean showAllDetection;
    private View detectionListMoreLayout;
    private TextView detectionListMoreText;

    /**
     * First storage entry for this device and channel, filled by loadStorageInfo, or null when
     * none is reported; updateStorageStatus and openSdCardRecordSetting both read it and treat
     * null like status 0.
     */
    private DeviceStorageInfo storageInfo;

    /**
     * Filled only when a Wi-Fi information request succeeds, so initWifiItem runs only from
     * onWifiInfoEvent, after a non-null value has been stored here.
     */
    private DeviceWifiConnectionInfo wifiConnectionInfo;

    /**
     * Each request ID field holds the value returned by the latest request of its kind. A positive
     * value means the request was sent and its result event carries the same ID; a non-positive
     * value is passed to getErrorMessage instead. Fields whose request was never sent keep Java's
     * default of 0.
     */
    private int wifiInfoRequestId;
    private int hideChannelRequestId;
    private int checkFirmwareRequestId;
    private int checkFirmwareForceRequestId;
    private int removeDeviceRequestId;
    private int cancelShareRequestId;
    private int exitWifiDirectRequestId;
    private int resetRequestId;
    private int addDeviceRequestId;
    private int heatMapRequestId;
    private int mediaEncryptRequestId;
    private int channelMsgPushRequestId;
    private int deleteChannelRequestId;
    private int authenticateRequestId;
    private int updatePwdRequestId;
    private int remotePlayRequestId;
    private int fisheyeConfigRequestId;
    private int visitAlarmRequestId;
    private int reloadModelRequestId;
    private int ringAlarmRequestId;
    private int authRequestId;

    /**
     * Copied from the activity in initData and re-read from the device in refreshContent and
     * onMediaEncryptEvent; most rows hide while it is false.
     */
    private boolean online;
    /**
     * Set by onActivityResult when request code 1802 returns result 1, and consumed by the next
     * onResume, which shows the bind success dialog once and hides the bind button.
     */
    private boolean needShowBindSuccess;
    /**
     * Local copy of the bell ring switch state; onRingAlarmEvent flips it only after a successful
     * request, so a failed toggle leaves both this field and the switch unchanged.
     */
    private boolean ringAlarmOn;
    /**
     * Fixed once in initData; updateRemotePlayStatus checks it before touching any remote play
     * row.
     */
    private boolean remotePlaySupported;
    /**
     * Re-read from appContext in every updateRemotePlayStatus call; toggleRemotePlay sends its
     * opposite and onRemotePlayClick uses it to tell an on request from an off request.
     */
    private boolean remotePlayEnabled;
    private boolean timingRebootSupported;

    /**
     * A channelIndex of -1 stands for the device itself; any other value selects one of its
     * channels, and together with device type 1 the code treats it as an NVR channel throughout.
     */
    private int channelIndex;
    /**
     * Keeps the last value read in updateFisheyeType so the fisheye config dialog opens on the
     * current type.
     */
    private int fisheyeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler object has to exist before registerEventListener receives it on the next
        // line; it stays registered until onDestroy.
        initHandler();
        appContext.registerEventListener(eventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ipc_setting, container, false);
        // initData must run before initView, since initView reads the activity, device, list type,
        // channel index and flags that initData stores.
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the two firmware check requests are cancelled; other requests may still finish, but
        // once the listener is removed their events are no longer routed here.
        appContext.appCancelTask(checkFirmwareRequestId);
        appContext.appCancelTask(checkFirmwareForceRequestId);
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A normal firmware check is started on every resume, but only while initFirmwareItem has
        // left the firmware row visible, so offline devices and excluded channels never send one.
        if (rootView.findViewById(R.id.setting_firmware_item).getVisibility() == View.VISIBLE) {
            checkFirmwareUpgrade();
        }
        // Consumes the flag set in onActivityResult; clearing it keeps the dialog from appearing
        // again on later resumes.
        if (needShowBindSuccess) {
            showBindSuccessDialog();
            bindToAccountButton.setVisibility(View.GONE);
            needShowBindSuccess = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 407 is handled on its own: result 1 closes any password dialog kept by the
        // forgot-password path, and the early return skips the device refresh and the rebuild
        // below.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                }
            }
            return;
        }
        // Any result code of 1 reloads the device before the code-specific steps, so those
        // branches and refreshContent see current data.
        if (resultCode == 1) {
            device = activity.refreshDevice();
        }
        if (requestCode == 1802 && resultCode == 1) {
            needShowBindSuccess = true;
        }
        // Request code 301 leaves the settings screen for MainActivity and returns without
        // rebuilding this view.
        if (requestCode == 301) {
            MainActivity.start(getActivity());
            return;
        }
        if (requestCode == 201) {
            device = activity.refreshDevice();
        }
        if (requestCode == 201) {
            device = activity.refreshDevice();
        }
        if (requestCode == 15) {
            device = activity.refreshDevice();
        }
        if (requestCode == 1501) {
            device = activity.refreshDevice();
        }
        // Every other path ends by rebuilding all rows through refreshContent, which reloads the
        // device once more.
        refreshContent();
    }

    @Override
    protected void refreshContent() {
        // Re-reads the device and online flag before initView, so every row is re-evaluated
        // against fresh data. The Wi-Fi row is hidden here for offline devices and doorbells; only
        // a later successful Wi-Fi info event can show it again through initWifiItem.
        device = activity.refreshDevice();
        online = device.isOnline();
        if (!online || device.isDoorBell()) {
            rootView.findViewById(R.id.setting_wifi_item).setVisibility(View.GONE);
        }
        initView();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Repeats the Wi-Fi request from initData on reload with the same condition written the
        // other way round: a channelIndex of -1 or a device type other than 1 qualifies, so NVR
        // channels never ask for Wi-Fi information.
        if (online && device.isSupportConnectWifi() && (channelIndex == -1 || device.getType() != 1)) {
            wifiInfoRequestId = appContext.devReqGetWifiConnectionInfo(device.getDeviceID(), channelId);
        }
        // The visit alarm config is requested only for a logged-in account on an online device
        // that supports call records and is not marked as others; its result is handled in
        // onVisitAlarmEvent.
        if (IPCApplication.instance.getAppContext().appIsLogin()
                && !device.isOthers()
                && device.isSupportCallRecord(channelId) && online) {
            visitAlarmRequestId = appContext.cloudReqGetVisitAlarmConfig(device.getCloudDeviceID(), channelIndex);
        }
    }

    private void initData() {
        // The host is cast and stored first because every following value comes from it; the
        // fragment assumes a DeviceSettingActivity host.
        activity = (DeviceSettingActivity) getActivity();
        device = activity.refreshDevice();
        channelId = activity.getListType();
        channelIndex = activity.getChannelIndex();
        online = activity.isDeviceOnline();
        this.ringAlarmOn = activity.isBellRingEnabled();
        needShowBindSuccess = false;

        // The channel may be null; both remotePlaySupported and timingRebootSupported below check
        // for that before using it.
        ChannelBean channel = device.getChannelBeanByID(channelIndex);

        // Remote play needs list type 0 and an existing, active channel; if any part fails the
        // flag stays false and updateRemotePlayStatus hides every remote play row.
        remotePlaySupported = channelId == 0
                && channel != null
                && channel.isActive();

        // Same Wi-Fi condition as reloadData: an NVR channel sends no request, anything else
        // online with Wi-Fi support does, and the result reaches onWifiInfoEvent.
        if (online && device.isSupportConnectWifi()) {
            if (channelIndex != -1 && device.getType() == 1) {
                // nvr channel not request
            } else {
                wifiInfoRequestId = appContext.devReqGetWifiConnectionInfo(device.getDeviceID(), channelId);
            }
        }

        if (IPCApplication.instance.getAppContext().appIsLogin()
                && !device.isOthers()
                && device.isSupportCallRecord(channelId) && online) {
            visitAlarmRequestId = appContext.cloudReqGetVisitAlarmConfig(device.getCloudDeviceID(), channelIndex);
        }

        // For device type 1, timed reboot needs both deposit support on the device and timed
        // reboot support on the selected channel; otherwise the device's own flag decides.
        // initRebootItem uses the result to pick the reboot subtitle.
        if (device.getType() == 1) {
            timingRebootSupported = device.isSupportDeposit()
                    && (channel != null && channel.isSupportTimingReboot());
        } else {
            timingRebootSupported = device.isSupportTimingReboot();
        }
    }

    private void initHandler() {
        // The chain compares the event ID with each stored request ID in this order and stops at
        // the first match; an event that matches none of them is ignored.
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                Logger.debug(TAG, event.toString());
                if (checkFirmwareRequestId == event.id) {
                    onFirmwareCheckEvent((IPCAppEvent) event);
                } else if (checkFirmwareForceRequestId == event.id) {
                    onForceFirmwareCheckEvent((IPCAppEvent) event);
                } else if (removeDeviceRequestId == event.id) {
                    onDeleteDeviceEvent((IPCAppEvent) event);
                } else if (exitWifiDirectRequestId == event.id) {
                    onWifiDirectEvent((IPCAppEvent) event);
                } else if (resetRequestId == event.id) {
                    onResetEvent((IPCAppEvent) event);
                } else if (addDeviceRequestId == event.id) {
                    onBindDeviceEvent((IPCAppEvent) event);
                } else if (hideChannelRequestId == event.id) {
                    onHideChannelEvent((IPCAppEvent) event);
                } else if (mediaEncryptRequestId == event.id) {
                    onMediaEncryptEvent((IPCAppEvent) event);
                } else if (heatMapRequestId == event.id) {
                    onHeatMapEvent((IPCAppEvent) event);
                } else if (wifiInfoRequestId == event.id) {
                    onWifiInfoEvent(event);
                } else if (authRequestId == event.id) {
                    onAuthenticationEvent(event);
                } else if (authenticateRequestId == event.id) {
                    onMediaEncryptSwitchEvent(event);
                } else if (cancelShareRequestId == event.id) {
                    onCancelShareEvent((IPCAppEvent) event);
                } else if (deleteChannelRequestId == event.id) {
                    onDeleteChannelEvent(event);
                } else if (ringAlarmRequestId == event.id) {
                    onRingAlarmEvent((IPCAppEvent) event);
                } else if (visitAlarmRequestId == event.id) {
                    onVisitAlarmEvent(event);
                } else if (updatePwdRequestId == event.id) {
                    onUpdatePwdEvent(event);
                } else if (remotePlayRequestId == event.id) {
                    onRemotePlayEvent(event);
                } else if (fisheyeConfigRequestId == event.id) {
                    onFisheyeEvent(event);
                } else if (reloadModelRequestId == event.id) {
                    onReloadRequestComplete(event);
                } else if (channelMsgPushRequestId == event.id) {
                    onChannelMsgPushEvent((IPCAppEvent) event);
                }
            }
        };

    }

    private void initView() {
        // Device type 5 with list type 1 gets a short list of rows and returns early, so the
        // storage, network and data statistics groups and the detection list are not touched on
        // this path.
        if (device.getType() == 5 && channelId == 1) {
            initPowerSupplyItem(rootView);
            initBindToAccountButton(rootView);
            initDeleteDeviceButton(rootView);
            initRebootItem(rootView);
            updateDeviceControlGroup();
            updateGeneralGroup();
            return;
        }

        if (channelIndex != -1 && device.getType() == 1 /* nvr channel */) {

            ChannelBean channel = device.getChannelBeanByID(channelIndex);

            // The hide switch is offered on every NVR channel; all later rows here depend on
            // ownership, subtype or channel state.
            initHideChannelItem();

            // A device deposited from others skips the delete channel button and the channel
            // message push and channel password rows.
            if (!device.isDepositFromOthers()) {
                initDeleteChannelButton(rootView);
                if (device.getSubType() != 3 && device.isSupportDeposit()) {
                    initChannelMsgPushItems(rootView);
                    initChannelDevicePwdItem(rootView);
                }
            }
            if (device.getSubType() == 3) {
                initRemotePlayItems();
                initFisheyeItem();
            }
            // Device control, reboot, firmware and about rows are set up only for an active,
            // online channel marked as own device; for any other channel those rows keep whatever
            // visibility they already had.
            if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
                if (device.isSupportDeposit()) {
                    initDeviceControlItem(rootView);
                }
                initRebootItem(rootView);
                initFirmwareItem(rootView);
                initAboutDeviceItem(rootView);
            }
            if (channelId == 0 && !device.isDepositFromOthers()) {
                initCloudStorageItem(rootView);
                initCancelShareButton(rootView);
            }
            if (device.getSubType() != 3 && device.isSupportDeposit()) {
                initRecordPlanItem(rootView);
            }
            // For subtype 3 the bind button is set up only when logged in, the channel is active
            // and looking up the device under the channel yields a device ID of -1.
            // getChannelBeanByID is used here without a null check, so channelIndex must name an
            // existing channel.
            if (appContext.appIsLogin() && device.getSubType() == 3
                    && device.getChannelBeanByID(channelIndex).isActive()
                    && appContext.devGetDeviceBeanById(device.getChannelBeanByID(channelIndex).getDeviceIdUnderChannel(), 0).getDeviceID() == -1L) {
                initBindToAccountButton(rootView);
            }
        } else { /* ipc, nvr */
            // Path for the device itself and for channels of other device types. The multi-sensor
            // row is limited to panorama close-up devices at channelIndex -1, and type 5 replaces
            // the device control row with reboot and power supply rows.
            initDoorBellItems(rootView);
            initMsgAlarmItems(rootView);
            if (device.isPanoramaCloseupDevice()
                    && channelIndex == -1) {
                initMultiSensorItem(rootView);
            }
            if (device.getType() != 5) {
                initDeviceControlItem(rootView);
            } else {
                initRebootItem(rootView);
                initPowerSupplyItem(rootView);
            }
            initPassengerFlowItem(rootView);
            initHeatMapItem(rootView);

            // Password, about, reboot and plug rows belong to the device itself and never to a
            // channel; type 5 skips about, reboot and plug here because it set up reboot above.
            if (channelIndex == -1) {
                initDevicePwdItems(rootView);
                if (device.getType() != 5) {
                    initAboutDeviceItem(rootView);
                    initRebootItem(rootView);
                    initPlugItem(rootView);
                }
            }
            initTargetTraceItem(rootView);
            initVideoMsgItem(rootView);
            initGreeterItem(rootView);
            initVoiceAlarmItem(rootView);
            initWeatherItem(rootView);
            initAudioCommandItem(rootView);
            initFlowCardItem(rootView);
            initSdCardRecordItem(rootView);
            initDeleteDeviceButton(rootView);
            initBlueToothItem(rootView);
            initBroadcastAssistantItem(rootView);
            initDlnaItem(rootView);
            // The list type picks the remaining rows: 2 gets reset and device Wi-Fi rows; 1 gets
            // bind and firmware rows; any other value gets cloud storage, firmware, cancel share
            // and, for the device itself, the offline alarm row. Multi-sensor channels skip bind
            // and firmware, and the multi-sensor main device skips cloud storage.
            if (channelId == 2) {
                initResetItem(rootView);
                initDeviceWifiItem(rootView);
            } else if (channelId == 1) {
                if (appContext.appIsLogin() && !(device.isSupportMultiSensor() && channelIndex != -1)) {
                    initBindToAccountButton(rootView);
                }
                if (!(device.isSupportMultiSensor() && channelIndex != -1)) {
                    initFirmwareItem(rootView);
                }
            } else {
                if (!(device.isSupportMultiSensor() && channelIndex == -1)) {
                    initCloudStorageItem(rootView);
                }
                if (!(device.isSupportMultiSensor() && channelIndex != -1)) {
                    initFirmwareItem(rootView);
                }
                initCancelShareButton(rootView);
                if (channelIndex == -1) {
                    initDeviceOfflineAlarmItem(rootView);
                }
            }
        }
        // The group updates must follow every row setup, because each group's visibility is
        // derived from the current visibility of its rows.
        updateDeviceControlGroup();
        updateStorageGroup();
        updateGeneralGroup();
        updateNetworkGroup();
        updateDataStatisticsGroup();
        // The detection list is built for every device type except 1, for the device itself and
        // for its channels alike.
        if (device.getType() != 1) {
            initDetectionList(rootView);
        }
    }

    private void updateDeviceControlGroup() {
        // The device control group shows when any of its three rows is visible; each row is
        // null-checked because its field is assigned only once its init method has run.
        if ((deviceControlItem != null && deviceControlItem.getVisibility() == View.VISIBLE) ||
                (multiSensorInteractItem != null && multiSensorInteractItem.getVisibility() == View.VISIBLE) ||
                (powerSupplyTimeItem != null && powerSupplyTimeItem.getVisibility() == View.VISIBLE)
        ) {
            rootView.findViewById(R.id.setting_device_control_group).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_device_control_group).setVisibility(View.GONE);
        }
    }

    private void updateStorageGroup() {
        // These checks read the rows straight from the layout, so a row whose init method never
        // ran still counts with the visibility the layout gives it.
        if (rootView.findViewById(R.id.setting_cloud_storage_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_sd_card_record_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_record_plan_item).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.strategy_storage_linearLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.strategy_storage_linearLayout).setVisibility(View.GONE);
        }
    }

    private void updateGeneralGroup() {
        // The general group shows if any of six rows is visible; its title reads as other settings
        // for list type 2 and as general settings otherwise.
        if (rootView.findViewById(R.id.setting_reboot_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_firmware_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_about_device_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_device_wifi_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_reset_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_plug_item).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.setting_general_group).setVisibility(View.VISIBLE);
            TextView generalTitle = (TextView) rootView.findViewById(R.id.general_setting_title_tv);
            generalTitle.setText(channelId == 2 ? getString(R.string.setting_other) : getString(R.string.setting_general));
        } else {
            rootView.findViewById(R.id.setting_general_group).setVisibility(View.GONE);
        }
    }

    private void updateNetworkGroup() {
        // The network group follows the Wi-Fi row and the flow card row; initWifiItem and
        // initFlowCardItem both call this again after changing their rows.
        if (rootView.findViewById(R.id.setting_wifi_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_flow_card).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.setting_network_group).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_network_group).setVisibility(View.GONE);
        }
    }

    private void updateDataStatisticsGroup() {
        // The data statistics group shows when any of eleven rows is visible, including the
        // offline alarm, target trace, Bluetooth, broadcast and DLNA rows.
        if (rootView.findViewById(R.id.setting_passenger_flow_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_heat_map_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_video_msg_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_greeter_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_weather_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_voice_alarm_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_device_offline_alarm_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_target_trace_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_blue_tooth_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_broadcast_assistant_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_dlna_item).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.data_statistics_linearLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.data_statistics_linearLayout).setVisibility(View.GONE);
        }
    }

    private void initFlowCardItem(View root) {

        // Flow card info comes from appContext's cached copy; when it is null the method returns
        // before looking up the row, so flowCardItem stays as it was and the row's visibility is
        // untouched.
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(device.getCloudDeviceID());
        if (flowCardInfoBean == null) return;

        flowCardItem = (SettingItemView) root.findViewById(R.id.setting_flow_card);
        flowCardItem.setOnSettingItemClickListener(this);
        // Only a card whose isTPCard flag is set shows the row; its status text and color come
        // from CloudOrderUtils.getStatusDisplay applied to CloudOrderUtils.getStatus of the card.
        if (flowCardInfoBean.isTPCard()) {
            flowCardItem.setVisibility(View.VISIBLE);
            j.p<Integer, String> infoPair = CloudOrderUtils.getStatusDisplay(
                    root.getContext(),
                    CloudOrderUtils.getStatus(flowCardInfoBean)
            );
            flowCardItem.setRightTextWithColor(infoPair.d(), infoPair.c().intValue());
        } else {
            flowCardItem.setVisibility(View.GONE);
        }
        updateNetworkGroup();
    }

    private void initCloudStorageItem(View root) {

        // A negative channelIndex is sent as 0 for the cloud lookup, so for the device itself
        // (channelIndex -1) the service stored at index 0 is read.
        CloudStorageServiceInfo info = appContext.cloudStorageGetCurServiceInfo(device.getCloudDeviceID(),
                channelIndex < 0 ? 0 : channelIndex);
        cloudStorageItem = (SettingItemView) root.findViewById(R.id.setting_cloud_storage_item);
        // The row shows only for cloud-capable devices with list type 0, but
        // updateCloudStorageItem fills its right text in either case.
        cloudStorageItem.setContentText("").setOnSettingItemClickListener(this)
                .setVisibility(!device.isSupportCloudStorage() || channelId != 0 ? View.GONE : View.VISIBLE);
        updateCloudStorageItem(info);
    }

    private void initDeleteDeviceButton(View root) {
        deleteDeviceButton = (Button) root.findViewById(R.id.delete_device_btn);
        deleteDeviceButton.setVisibility(View.VISIBLE);
        // Channels get INVISIBLE rather than GONE, so the button keeps its layout space without
        // being seen or reached. The tags set below differ between delete mode and exit-direct
        // mode.
        if (channelIndex != -1) {
            deleteDeviceButton.setVisibility(View.INVISIBLE);
        } else {
            // List type 2 turns the button into an exit from Wi-Fi direct mode, shown only while
            // the device is online; onDeleteDeviceClick makes the same list type 2 split when the
            // button is tapped.
            if (channelId != 2) {
                deleteDeviceButton.setText(getString(R.string.setting_delete_device));
                deleteDeviceButton.setTag(getString(R.string.operands_delete_device));
                deleteDeviceButton.setTextColor(getResources().getColor(R.color.delete_device_text_color));
                deleteDeviceButton.setVisibility(View.VISIBLE);
            } else {
                deleteDeviceButton.setText(getString(R.string.setting_logout_wifi_direct_mode));
                deleteDeviceButton.setTag(getString(R.string.operands_exit_direct));
                deleteDeviceButton.setTextColor(getResources().getColor(R.color.black_87));
                deleteDeviceButton.setVisibility(device.isOnline() ? View.VISIBLE : View.GONE);
            }
        }
        deleteDeviceButton.setOnClickListener(this);
    }

    private void initDeleteChannelButton(View root) {
        deleteChannelButton = (Button) root.findViewById(R.id.delete_channel_from_nvr_btn);
        // This method only ever makes the button visible, for an active channel of a type 1
        // device; in every other case it keeps its previous visibility. The text depends on
        // subtype 3.
        if (channelIndex != -1 && device.getChannelBeanByID(channelIndex).isActive() && device.getType() == 1) {
            deleteChannelButton.setVisibility(View.VISIBLE);
        }
        deleteChannelButton.setText(device.getSubType() == 3 ? R.string.setting_display_del_channel_dev
                : R.string.setting_nvr_del_channel_dev);
        deleteChannelButton.setOnClickListener(this);
    }

    private void initBindToAccountButton(View root) {
        // Subtype 3 needs only an online device; other subtypes also need the device not yet
        // bound. The decision uses the device held before the refresh on the next line.
        boolean needShowBindToAccount = device.getSubType() == 3 ?
                device.isOnline() :
                device.isOnline() && !device.isBind();
        device = activity.refreshDevice();
        bindToAccountButton = (Button) root.findViewById(R.id.bind_to_account_btn);
        bindToAccountButton.setVisibility(needShowBindToAccount ? View.VISIBLE : View.GONE);
        bindToAccountButton.setText(getString(R.string.device_setting_bind_to_account));
        bindToAccountButton.setOnClickListener(this);
    }

    private void initDevicePwdItems(View root) {
        devicePwdItem = (SettingItemView) root.findViewById(R.id.setting_device_pwd_item);
        fixDevicePwdItem = (SettingItemView) root.findViewById(R.id.setting_fix_device_pwd_item);
        fixDevicePwdForOldItem = (SettingItemView) root.findViewById(R.id.setting_fix_device_pwd_for_old_item);

        // Offline devices hide the whole device safety section together with its three rows and
        // stop here.
        if (!online) {
            root.findViewById(R.id.device_safety_linearLayout).setVisibility(View.GONE);
            devicePwdItem.setVisibility(View.GONE);
            fixDevicePwdItem.setVisibility(View.GONE);
            fixDevicePwdForOldItem.setVisibility(View.GONE);
            return;
        }

        // Two password schemes share this section. With media encryption, the encryption switch
        // shows, and the change-password row shows only while encryption is on. Without it, the
        // old verification row shows for list types 1 and 2, or for list type 0 when
        // verification-based password change is supported. Example: list type 1 without media
        // encryption shows only the old row and the section.
        boolean supportMediaEncrypt = device.isSupportMediaEncrypt();
        boolean show = device.isSupportMediaEncrypt();
        boolean isOldTypeVerifyCode = !show
                && ((channelId == 0 && device.isSupportVerificationChangePwd())
                || (channelId == 1 || channelId == 2));
        boolean isFixPwd = show || isOldTypeVerifyCode;
        boolean mediaEncryptOn = show && device.getMediaEncryptStatus();

        root.findViewById(R.id.device_safety_linearLayout).setVisibility(isFixPwd ? View.VISIBLE : View.GONE);

        // Both media encryption rows are enabled by host function 19; the old verification row has
        // no such check and reaches authenticateDeviceAdmin when tapped.
        devicePwdItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(19))
                .setSwitchChecked(device.getMediaEncryptStatus())
                .setVisibility(supportMediaEncrypt ? View.VISIBLE : View.GONE);

        fixDevicePwdItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(19))
                .setContentText("").setVisibility(mediaEncryptOn ? View.VISIBLE : View.GONE);

        fixDevicePwdForOldItem.setOnSettingItemClickListener(this)
                .setContentText("").setVisibility(isOldTypeVerifyCode ? View.VISIBLE : View.GONE);
    }

    private void initChannelDevicePwdItem(View root) {
        // For an NVR channel the change-password row is reused to show whether the channel has a
        // password. The row and the safety section show only for an active, online channel marked
        // as own device, and a tap goes through openModifyDevicePwd.
        fixDevicePwdItem = (SettingItemView) rootView.findViewById(R.id.setting_fix_device_pwd_item);
        ChannelBean channel = device.getChannelBeanByID(channelIndex);
        if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
            String pwdState = channel.isHasPwd() ? getString(R.string.camera_display_dev_pwd_yes)
                    : getString(R.string.nvr_detect_chn_security_unencrypted);
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(View.VISIBLE);
            fixDevicePwdItem.setVisibility(View.VISIBLE);
            fixDevicePwdItem.setOnSettingItemClickListener(this).setItemEnabled(true)
                    .setTitleAndRightText(getString(R.string.camera_display_dev_pwd), pwdState, 0);
        } else {
            fixDevicePwdItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(View.GONE);
        }
    }

    private void initFirmwareItem(View root) {
        firmwareItem = (SettingItemView) root.findViewById(R.id.setting_firmware_item);
        // Subtypes 4 and 7 share one title and subtype 5 has another; other subtypes keep the
        // layout's title.
        if (device.getSubType() == 4 || device.getSubType() == 7) {
            firmwareItem.setTitle(getString(R.string.setting_recorder_firmware_upgrade_main_title_doorbell));
        } else if (device.getSubType() == 5) {
            firmwareItem.setTitle(getString(R.string.setting_firmware_upgrade_main_title_solar_controller));
        }
        firmwareItem.setOnSettingItemClickListener(this);
        // Visibility here also drives onResume, which checks firmware only while this row is
        // visible. For an NVR channel the row hides when the module spec protocol is unsupported,
        // the channel is offline or the subtype is 3, and its badge follows the channel's upgrade
        // flag.
        if (channelIndex != -1 && device.getType() == 1 /* nvr channel */) {
            if (device.isNotSupportModuleSpecProtocol()
                    || !device.getChannelBeanByID(channelIndex).isOnline()
                    || device.getSubType() == 3) {
                firmwareItem.setVisibility(View.GONE);
            } else
                firmwareItem
                        .setBadgeVisible(device.getChannelBeanByID(channelIndex).needUpgrade())
                        .setBadgeDrawable(R.drawable.device_setting_badge_view)
                        .setVisibility(View.VISIBLE);

        } else {
            // For the device itself the badge also counts the battery doorbell repeater's upgrade
            // flag, the same pair that onForceFirmwareCheckEvent uses.
            if (device.isNotSupportModuleSpecProtocol()
                    || !online) {
                firmwareItem.setVisibility(View.GONE);
            } else {
                firmwareItem.setBadgeVisible(device.needUpgrade() || device.batteryDoorbellRepeaterNeedUpgrade())
                        .setBadgeDrawable(R.drawable.device_setting_badge_view)
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    private void initDeviceWifiItem(View root) {
        deviceWifiItem = (SettingItemView) root.findViewById(R.id.setting_device_wifi_item);
        if (device.getSubType() == 4) {
            deviceWifiItem.setTitle(getString(R.string.setting_doorbell_recorder_wifi));
        }

        if (online) {
            // The device Wi-Fi row is enabled by host function 4 and shows only while online; it
            // is set up only on the list type 2 path of initView.
            deviceWifiItem.setOnSettingItemClickListener(this).setItemEnabled(activity.isFunctionEnabled(4)).setVisibility(View.VISIBLE);
        } else {
            deviceWifiItem.setVisibility(View.GONE);
        }
    }

    private void initWifiItem(View root) {
        wifiItem = (SettingItemView) root.findViewById(R.id.setting_wifi_item);
        // Only network type 1 on an online device that is not a doorbell shows the row, with the
        // SSID as right text and an icon chosen by the RSSI value.
        if (wifiConnectionInfo.getNetworkType() == 1 && online && !device.isDoorBell()) {
            wifiItem.setRightText(wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid())
                    .setRightIcon(getWifiSignalIcon(wifiConnectionInfo.getRssi()))
                    .setVisibility(View.VISIBLE);
        } else {
            wifiItem.setVisibility(View.GONE);
        }
        updateNetworkGroup();
    }

    @DrawableRes
    public int getWifiSignalIcon(int rssi) {
        // Resolves a drawable by building its name from the signal value, so the value must match
        // an existing drawable suffix; for example an rssi of 3 looks up device_add_wifi3.
        // getIdentifier returns 0 when no such drawable exists.
        return activity.getResources().getIdentifier("device_add_wifi" + rssi, "drawable", activity.getPackageName());
    }

    private void initSdCardRecordItem(View root) {
        sdCardRecordItem = (SettingItemView) root.findViewById(R.id.setting_sd_card_record_item);
        // Hidden for devices without local storage and while offline; the two visible modes below
        // differ in both text and tap target.
        if (!device.isSupportLocalStorage() || !online) {
            sdCardRecordItem.setVisibility(View.GONE);
        } else {
            // multi-sensor main device: show the SD card status only
            if (device.isSupportMultiSensor() && channelIndex == -1) {
                sdCardRecordItem.setTitleAndRightText(getString(R.string.setting_sdcard_status), "", getResources().getColor(R.color.black_60));
                // The storage info must be loaded before updateStorageStatus, which reads the
                // field that loadStorageInfo fills; the right text set on the line above is then
                // replaced by the card status.
                loadStorageInfo();
                updateStorageStatus();
            } else {
                // Other devices show opened or closed from the record plan flag rather than the
                // card status, and a tap reaches openSdCardSettings instead of
                // openSdCardRecordSetting.
                sdCardRecordItem.setContentText(getString(device.isRecordPlanEnable() ? R.string.setting_opened : R.string.setting_closed));
            }
            sdCardRecordItem.setOnSettingItemClickListener(this).setVisibility(View.VISIBLE);
        }
    }

    private void initRecordPlanItem(View root) {
        recordPlanItem = (SettingItemView) root.findViewById(R.id.setting_record_plan_item);

        // The record plan row needs an NVR or local storage support, plus an online device, and is
        // enabled by host function 14.
        if ((device.isNVR() || device.isSupportLocalStorage()) && online) {
            recordPlanItem
                    .setContentText("")
                    .setOnSettingItemClickListener(this)
                    .setItemEnabled(activity.isFunctionEnabled(14))
                    .setVisibility(View.VISIBLE);
        } else {
            recordPlanItem.setVisibility(View.GONE);
        }
    }

    private DeviceStorageInfo loadStorageInfo() {
        // Only the first returned entry is kept; a null or empty list clears storageInfo so later
        // readers fall back to the no-card handling.
        ArrayList<DeviceStorageInfo> localStorageList
                = appContext.devGetStorageInfos(device.getDeviceID(), channelId, channelIndex);
        if (localStorageList != null && !localStorageList.isEmpty()) {
            storageInfo = localStorageList.get(0);
        } else {
            storageInfo = null;
        }
        return storageInfo;
    }

    private void initPowerSupplyItem(View root) {
        powerSupplyTimeItem = (SettingItemView) root.findViewById(R.id.setting_power_supply_time_item);
        // The power supply time row shows only while online and opens modify page 48 when tapped.
        powerSupplyTimeItem.setOnSettingItemClickListener(this)
                .setVisibility(online ? View.VISIBLE : View.GONE);
    }

    private void initRebootItem(View root) {
        rebootItem = (SettingItemView) root.findViewById(R.id.setting_reboot_item);
        // Subtypes 4 and 7 and devices whose isOblaVik flag is set get their own reboot titles;
        // the subtitle below depends on timingRebootSupported from initData.
        if (device.getSubType() == 4 || device.getSubType() == 7) {
            rebootItem.setTitle(getString(R.string.setting_reboot_doorbell_recorder_main_title));
        } else if (device.isOblaVik()) {
            rebootItem.setTitle(getString(R.string.setting_reboot_solar_controller_main_title));
        }

        rebootItem.setOnSettingItemClickListener(this).setVisibility(online ? View.VISIBLE : View.GONE);
        if (timingRebootSupported) {
            rebootItem.setSubTitle(getString(R.string.setting_reboot_recorder_sub_title));
        } else {
            rebootItem.setSubTitle(getString(R.string.device_setting_reboot_button_text));
        }
    }

    private void initDoorBellItems(View root) {
        peopleVisitItem = (SettingItemView) root.findViewById(R.id.setting_people_visit_item);
        bellRingItem = (SettingItemView) root.findViewById(R.id.setting_bell_ring_item);
        doorBellSoundItem = (SettingItemView) root.findViewById(R.id.setting_door_bell_sound_setting_item);
        peopleInfraredItem = (SettingItemView) root.findViewById(R.id.setting_people_infrared_item);
        editVoiceReplyItem = (SettingItemView) root.findViewById(R.id.setting_edit_voice_reply_item);
        disassembleSwitchItem = (SettingItemView) root.findViewById(R.id.setting_disassemble_switch_item);

        // The visit, bell and sound rows need login, call record support for this list type and an
        // online device. The edit voice reply row is hidden on both paths.
        if (IPCApplication.instance.getAppContext().appIsLogin()
                && device.isSupportCallRecord(channelId) && online) {
            updateFaceCompareStatus();
            showBellRingItem();
            showDoorBellSoundItem();
            hideEditVoiceReplyItem();
        } else {
            bellRingItem.setVisibility(View.GONE);
            peopleVisitItem.setVisibility(View.GONE);
            doorBellSoundItem.setVisibility(View.GONE);
            editVoiceReplyItem.setVisibility(View.GONE);
        }
        // Detection info from appContext's cache drives the PIR and disassemble detection rows
        // regardless of login; each needs an online device and its own support flag.
        DetectionInfoBean info = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, channelIndex);
        peopleInfraredItem.setSummary("")
                .setOnSettingItemClickListener(this)
                .setVisibility(online && info.isSupportPirDet() ? View.VISIBLE : View.GONE);
        disassembleSwitchItem.setSwitchChecked(info.isDisassembleDetOn())
                .setOnSettingItemClickListener(this)
                .setVisibility(online && info.isSupportDisassembleDet() ? View.VISIBLE : View.GONE);

        // The door bell group is hidden only when all six of its rows are hidden.
        if (peopleVisitItem.getVisibility() != View.VISIBLE
                && bellRingItem.getVisibility() != View.VISIBLE
                && doorBellSoundItem.getVisibility() != View.VISIBLE
                && peopleInfraredItem.getVisibility() != View.VISIBLE
                && editVoiceReplyItem.getVisibility() != View.VISIBLE
                && disassembleSwitchItem.getVisibility() != View.VISIBLE) {
            root.findViewById(R.id.setting_msg_door_bell_group).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.setting_msg_door_bell_group).setVisibility(View.VISIBLE);
        }
    }

    private void hideEditVoiceReplyItem() {
        editVoiceReplyItem.setVisibility(View.GONE);
    }

    private void showBellRingItem() {
        // The switch state is ringAlarmOn, which comes from the activity in initData or from the
        // last successful toggle.
        bellRingItem.setOnSettingItemClickListener(this).setSwitchChecked(ringAlarmOn).setItemEnabled(true).setVisibility(View.VISIBLE);
    }

    private void showDoorBellSoundItem() {
        // Needs both door bell support on the device and the sound-setting capability for this
        // device and channel; when either is missing the row's visibility is left unchanged.
        if (device.isSupportDoorBell()
                && appContext.devGetDoorbellCapability(device.getDeviceID(), channelIndex, channelId).isSupportSoundSetting()) {
            doorBellSoundItem.setOnSettingItemClickListener(this).setVisibility(View.VISIBLE);
        }
    }

    private void initHideChannelItem() {
        hideChannelItem = (SettingItemView) rootView.findViewById(R.id.setting_hide_channel_item);
        // The switch reflects the channel's hidden flag, so the channel must exist; a tap goes
        // through toggleHideChannel and onHideChannelEvent.
        hideChannelItem.setOnSettingItemClickListener(this)
                .setSwitchChecked(device.getChannelBeanByID(channelIndex).isHidden())
                .setVisibility(View.VISIBLE);
    }

    private void initChannelMsgPushItems(View root) {
        channelMsgPushItem = (SettingItemView) root.findViewById(R.id.setting_channel_msg_push_item);
        channelMsgPushTimeItem = (SettingItemView) root.findViewById(R.id.setting_channel_msg_push_time_item);
        boolean supportMessagePush = device.isSupportMessagePush();
        // Channel push rows need login, list type 0, device-level message push support and an
        // online device. The time row shows only while the channel's push is on, with either the
        // plan's start time, end time and weekdays or the all-day text when the plan is off.
        if (IPCApplication.instance.getAppContext().appIsLogin() && channelId == 0 && supportMessagePush && online) {
            ChannelBean channel = device.getChannelBeanByID(channelIndex);
            channelMsgPushItem.setOnSettingItemClickListener(this)
                    .setItemEnabled(activity.isFunctionEnabled(6))
                    .setSwitchOn(channel.getChannelMessagePushStatus())
                    .setVisibility(View.VISIBLE);
            if (channel.getChannelMessagePushStatus()) {
                channelMsgPushTimeItem.setOnSettingItemClickListener(this)
                        .setItemEnabled(activity.isFunctionEnabled(6))
                        .setContentText(channel.getChannelMsgPushPlan().isPlanEnable()
                                ? getString(R.string.device_motion_detect_active_time_period,
                                channel.getChannelMsgPushPlan().getStartTimeString(getActivity()),
                                channel.getChannelMsgPushPlan().getEndTimeString(getActivity()),
                                channel.getChannelMsgPushPlan().getWeekdaysString(getActivity()))
                                : getString(R.string.setting_msg_notification_24h))
                        .setVisibility(View.VISIBLE);
            } else {
                channelMsgPushTimeItem.setVisibility(View.GONE);
            }
        } else {
            channelMsgPushItem.setVisibility(View.GONE);
            channelMsgPushTimeItem.setVisibility(View.GONE);
        }
        // This shares the message and alarm group with initMsgAlarmItems but retitles it for
        // channel push; only the push switch decides whether the group shows.
        if (channelMsgPushItem.getVisibility() == View.VISIBLE) {
            ((TextView) root.findViewById(R.id.setting_msg_alarmm_group_tv))
                    .setText(R.string.setting_channel_msg_push);
            root.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.GONE);
        }
    }

    private void initMsgAlarmItems(View root) {
        // For a channel (channelIndex 0 or more) the channel's own support and status are used,
        // for the device itself the device's; the channel lookup assumes the channel exists.
        boolean supportMessagePush = channelIndex >= 0
                ? device.getChannelBeanByID(channelIndex).isSupportMessagePush() : device.isSupportMessagePush();
        boolean messagePushOn = channelIndex >= 0
                ? device.getChannelBeanByID(channelIndex).getChannelMessagePushStatus() : device.isMessagePushOn();
        msgPushItem = (SettingItemView) root.findViewById(R.id.setting_msg_push_item);
        // Message push is also hidden for subtypes 4 and 7, besides the login, list type, support
        // and online checks.
        if (IPCApplication.instance.getAppContext().appIsLogin() && channelId == 0 && supportMessagePush && online
                && device.getSubType() != 4 && device.getSubType() != 7) {
            msgPushItem.setOnSettingItemClickListener(this)
                    .setRightText(getString(messagePushOn ? R.string.setting_opened : R.string.setting_closed))
                    .setItemEnabled(activity.isFunctionEnabled(5))
                    .setVisibility(View.VISIBLE);
        } else {
            msgPushItem.setVisibility(View.GONE);
        }
        ipcAlarmItem = (SettingItemView) root.findViewById(R.id.setting_ipc_alarm_item);
        // The alarm row needs any one of four alarm capabilities on an online device outside
        // subtypes 4 and 7; it is enabled by host function 7 and its text comes from
        // updateAlarmStatus.
        if (online && (device.isSupportLightAlarm() || device.isSupportDeviceAlarm() || device.isSupportSeparateSoundAlarm()
                || device.isSupportSeparateLightAlarm()) && device.getSubType() != 4 && device.getSubType() != 7) {
            ipcAlarmItem.setOnSettingItemClickListener(this).setItemEnabled(activity.isFunctionEnabled(7)).setVisibility(View.VISIBLE);
            updateAlarmStatus();
        } else {
            ipcAlarmItem.setVisibility(View.GONE);
        }
        // The group shows when either row is visible, titled for message notification and alarm.
        if (msgPushItem.getVisibility() != View.VISIBLE && ipcAlarmItem.getVisibility() != View.VISIBLE) {
            root.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.GONE);
        } else {
            ((TextView) root.findViewById(R.id.setting_msg_alarmm_group_tv))
                    .setText(R.string.setting_msg_notification_and_alarm);
            root.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.VISIBLE);
        }
    }

    private void updateAlarmStatus() {
        // Without separate sound or light alarms, the single device alarm status decides the text.
        // With either one, the text reads opened if any supported alarm is enabled, and an enable
        // flag whose alarm is not supported is ignored. Example: sound supported but off, light
        // unsupported but enabled, gives closed.
        if (!device.isSupportSeparateSoundAlarm() && !device.isSupportSeparateLightAlarm()) {
            if (device.getDeviceAlarmStatus()) {
                ipcAlarmItem.setRightText(getString(R.string.setting_opened));
            } else {
                ipcAlarmItem.setRightText(getString(R.string.setting_closed));
            }
        } else {
            boolean soundAlarmOn = device.isSupportSeparateSoundAlarm() && device.isSoundAlarmEnable();
            boolean lightAlarmOn = device.isSupportSeparateLightAlarm() && device.isLightAlarmEnable();
            if (!soundAlarmOn && !lightAlarmOn) {
                ipcAlarmItem.setRightText(getString(R.string.setting_closed));
            } else {
                ipcAlarmItem.setRightText(getString(R.string.setting_opened));
            }
        }
    }

    private void initDeviceControlItem(View root) {
        deviceControlItem = (SettingItemView) root.findViewById(R.id.setting_device_control_item);
        // The row shows by default. Subtype 1 channels hide it when the device is offline or the
        // channel is offline or inactive. Otherwise, since && binds before ||, it hides for a
        // subtype 3 channel, for subtype 7, or for an offline device without voice call mode; an
        // offline device with voice call mode keeps it.
        int subType = device.getSubType();
        boolean show = true;
        if (subType == 1 && channelIndex != -1) {
            ChannelBean channel = device.getChannelBeanByID(channelIndex);
            if (!online || !channel.isOnline() || !channel.isActive()) {
                show = false;
            }
        } else if (device.getSubType() == 3 && channelIndex != -1 || device.getSubType() == 7
                || !online && !device.isSupportVoiceCallMode()) {
            show = false;
        }
        if (show) {
            deviceControlItem.setOnSettingItemClickListener(this).setVisibility(View.VISIBLE);
        } else {
            deviceControlItem.setVisibility(View.GONE);
        }
    }

    private void cancelShare() {
        // Cancels sharing for the device or channel, sending channelIndex -1 as 0. A positive ID
        // shows loading until onCancelShareEvent; otherwise that ID is turned into the error
        // toast.
        cancelShareRequestId = appContext.shareReqCancelShareInfoByDevice(true, device.getDeviceID(),
                channelIndex < 0 ? 0 : channelIndex);
        if (cancelShareRequestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(cancelShareRequestId));
        }
    }

    private List<Integer> getDetectionTypes() {
        // The order of additions is the order shown in the grid. Each number matches a case in
        // DetectionItemAdapter.onBindItem, with 100 for face comparison, which is read from the
        // device rather than the detection info. The list is empty while offline, which hides the
        // whole detection section.
        List<Integer> types = new LinkedList<>();
        if (online) {
            DetectionInfoBean info = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, channelIndex);
            // People detection is skipped for NVR devices.
            if (info.isSupportPeopleDet() && !device.isNVR()) {
                types.add(3);
            }
            if (info.isSupportFd()) {
                types.add(17);
            }
            if (device.isSupportFaceComparison()) {
                types.add(100);
            }
            if (info.isSupportMd()) {
                types.add(0);
            }
            if (info.isSupportOd()) {
                types.add(1);
            }
            // Line crossing is skipped for the multi-sensor main device (channelIndex -1).
            if (info.isSupportLcd() && !(device.isSupportMultiSensor() && channelIndex == -1)) {
                types.add(4);
            }
            if (info.isSupportId()) {
                types.add(2);
            }
            if (info.isSupportEr()) {
                types.add(5);
            }
            if (info.isSupportLr()) {
                types.add(6);
            }
            if (info.isSupportWd()) {
                types.add(7);
            }
            if (info.isSupportPg()) {
                types.add(8);
            }
            if (info.isSupportFm()) {
                types.add(9);
            }
            if (info.isSupportPd()) {
                types.add(10);
            }
            if (info.isSupportCd()) {
                types.add(18);
            }
            if (info.isSupportTlt()) {
                types.add(13);
            }
            if (info.isSupportTl()) {
                types.add(11);
            }
            if (info.isSupportTt()) {
                types.add(12);
            }
            if (info.isSupportAe()) {
                types.add(16);
            }
            if (info.isSupportWfd()) {
                types.add(14);
            }
            if (info.isSupportSc()) {
                types.add(15);
            }
            if (info.isSupportCryDet()) {
                types.add(19);
            }
        }
        return types;
    }

    private void initDetectionList(View root) {
        detectionListMoreLayout = rootView.findViewById(R.id.detection_list_more_layout);
        detectionListMoreText = (TextView) rootView.findViewById(R.id.detection_list_more_tv);
        // The more link is looked up and wired again on every call, since initView can run many
        // times.
        detectionListMoreText.setOnClickListener(this);
        List<Integer> types = getDetectionTypes();
        RecyclerView detectionListView = (RecyclerView) root.findViewById(R.id.detection_list_rv);
        View detectionGroup = root.findViewById(R.id.setting_intelligent_detection_linearLayout);
        // The section needs at least one type and a subtype other than 4 or 7; the grid lays tiles
        // out four per row.
        if (!types.isEmpty() && device.getSubType() != 4 && device.getSubType() != 7) {
            detectionGroup.setVisibility(View.VISIBLE);
            detectionListView.setVisibility(View.VISIBLE);
            detectionListMoreLayout.setVisibility(View.GONE);
            detectionAdapter = new DetectionItemAdapter(getActivity(), R.layout.listitem_ipcsetting_detection);
            detectionListView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            detectionListView.setAdapter(detectionAdapter);
            // show the first 8 items until "more" is clicked
            if (types.size() > 8) {
                // With more than eight types, unless more was already tapped, only the first eight
                // show with the more link: 11 types show 8 tiles in two rows of four, and tapping
                // more in onClick loads all 11. The sublist is a view backed by the list from
                // getDetectionTypes.
                if (showAllDetection) {
                    detectionAdapter.setData(types);
                } else {
                    showAllDetection = false;
                    detectionListMoreLayout.setVisibility(View.VISIBLE);
                    detectionAdapter.setData(types.subList(0, 8));
                }
            } else {
                detectionAdapter.setData(types);
            }
        } else {
            detectionGroup.setVisibility(View.GONE);
            detectionListView.setVisibility(View.GONE);
            detectionListMoreLayout.setVisibility(View.GONE);
        }
    }

    private void initAboutDeviceItem(View root) {
        aboutDeviceItem = (SettingItemView) root.findViewById(R.id.setting_about_device_item);
        if (device.getSubType() == 4 || device.getSubType() == 7) {
            aboutDeviceItem.setTitle(getString(R.string.setting_about_doorbell_recorder));
        }
        // The about row is always shown once this runs; initView calls it only where the device or
        // channel qualifies.
        aboutDeviceItem.setOnSettingItemClickListener(this).setVisibility(View.VISIBLE);
    }

    private void initVideoMsgItem(View root) {
        videoMsgItem = (SettingItemView) root.findViewById(R.id.setting_video_msg_item);
        // The video message, greeter, weather, audio command, broadcast, Bluetooth and DLNA rows
        // follow one pattern: hidden unless supported and online, enabled by a host function
        // number, with on or off text from the matching device flag.
        if (!device.isSupportVideoMsg() || !online) {
            videoMsgItem.setVisibility(View.GONE);
            return;
        }
        videoMsgItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(17))
                .setRightText(getString(device.isVideoMsgEnable() ? R.string.setting_open_state : R.string.setting_close_state))
                .setVisibility(View.VISIBLE);
    }

    private void initGreeterItem(View root) {
        greeterItem = (SettingItemView) root.findViewById(R.id.setting_greeter_item);
        if (!device.isSupportGreeter() || !online) {
            greeterItem.setVisibility(View.GONE);
            return;
        }
        greeterItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(18))
                .setRightText(getString(device.isGreeterEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initPassengerFlowItem(View root) {
        passengerFlowItem = (SettingItemView) root.findViewById(R.id.setting_passenger_flow_item);
        // The passenger flow state comes from appContext's passenger flow setting for this device
        // and list type, not from a device flag; the row is enabled by host function 15.
        if (!device.isSupportPassengerStatistics() || !online) {
            passengerFlowItem.setVisibility(View.GONE);
            return;
        }
        passengerFlowItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(15))
                .setRightText(getString(appContext.devGetPassengerFlowSetting(device.getDeviceID(), channelId).isEnabled() ? R.string.setting_open_state : R.string.setting_close_state))
                .setVisibility(View.VISIBLE);
    }

    private void updateStorageStatus() {
        // The right text is cleared, then the switch sets a base status; the two checks after it
        // can override that base, and the last matching one wins.
        sdCardRecordItem.setRightText(null);
        device.isSupportCloudStorage();
        // A null storageInfo is handled as status 0, like statuses 5 and 8, which all show the
        // no-card text; openSdCardRecordSetting treats the same four cases as having no card.
        switch (storageInfo == null ? 0 : storageInfo.getStatus()) {
            case 0:
            case 5:
            case 8:
                setStorageStatusText(getString(R.string.setting_micro_sdcard_status_none), R.color.red, true);
                break;
            case 1:
                setStorageStatusText(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, true);
                break;
            // Total space is divided by 1024 cubed with integer division: a 32 GiB card gives 32
            // and shows normal, while a card of about 7.9 GiB gives 7 and shows not enough.
            case 2:
            case 4:
                // cards smaller than 8 GB are reported as not enough
                if (!(storageInfo.getTotalSpace() / (1024 * 1024 * 1024L) < 8)) {
                    setStorageStatusText(getString(R.string.setting_micro_sdcard_status_normal), R.color.text_black_54, true);
                } else {
                    setStorageStatusText(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                }
                break;
            case 3:
                setStorageStatusText(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                break;
            case 7:
                setStorageStatusText(getString(R.string.setting_storage_card_status_full), R.color.red, true);
                break;
            case 9:
                setStorageStatusText(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, true);
                break;
            default:
                setStorageStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
                break;
        }
        // Any status other than 1 is replaced by the abnormal text when TimeUtils.isAbnormal
        // reports the entry as abnormal.
        if (storageInfo != null && storageInfo.getStatus() != 1 && TimeUtils.isAbnormal(storageInfo)) {
            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
        }
        // Last, a card with hard disk management, status 2, 3 or 4, loop recording off and zero
        // free space shows full, replacing even the abnormal text.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager()
                && (storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3)
                && !storageInfo.isLoop() && storageInfo.getFreeSpace() == 0) {
            setStorageStatusText(getString(R.string.setting_storage_card_status_full), R.color.red, true);
        }
    }

    private void setStorageStatusText(String text, int colorRes, boolean clickable) {
        // Every caller passes clickable as true, so the row stays clickable whatever status it
        // shows.
        sdCardRecordItem.setRightTextWithColor(text, getResources().getColor(colorRes));
        sdCardRecordItem.setClickable(clickable);
    }

    private void initDeviceOfflineAlarmItem(View root) {

        deviceOfflineAlarmItem = (SettingItemView) root.findViewById(R.id.setting_device_offline_alarm_item);
        // Hidden for subtype 7. The cached offline alarm config fills the right text only once its
        // data has been fetched; before that no status text is set here.
        if (device.getSubType() == 7) {
            deviceOfflineAlarmItem.setVisibility(View.GONE);
        } else {
            deviceOfflineAlarmItem.setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean alarmBean = appContext.cloudGetDeviceOfflineAlarmConfig(device.getCloudDeviceID());
            deviceOfflineAlarmItem.setOnSettingItemClickListener(this)
                    .setVisibility(View.VISIBLE);
            if (alarmBean.hasGetData()) {
                deviceOfflineAlarmItem.setRightText(getString(alarmBean.isEnable() ? R.string.setting_opened : R.string.setting_closed));
            }
        }
    }

    private void initWeatherItem(View root) {
        weatherItem = (SettingItemView) root.findViewById(R.id.setting_weather_item);
        if (!device.isSupportWeather() || !online) {
            weatherItem.setVisibility(View.GONE);
            return;
        }
        weatherItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(47))
                .setRightText(getString(device.isWeatherEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initTargetTraceItem(View root) {
        targetTraceItem = (SettingItemView) root.findViewById(R.id.setting_target_trace_item);
        // Shown when target tracking or sound tracking is supported, with no online check, unlike
        // its neighbours; the summary comes from SettingTargetTrackFragment.buildTrackSummary with
        // a separator string, and the row is enabled by host function 45.
        if (!device.isSupportTargetTrack() && !device.isSupportSoundTrack()) {
            targetTraceItem.setVisibility(View.GONE);
            return;
        }
        boolean enabled = activity.isFunctionEnabled(45);
        String summary = SettingTargetTrackFragment.buildTrackSummary(device, getString(R.string.setting_alarm_day_repeat_separate));
        targetTraceItem
                .setOnSettingItemClickListener(this)
                .setItemEnabled(enabled)
                .setSummary(summary)
                .setVisibility(View.VISIBLE);
    }

    private void initAudioCommandItem(View root) {
        audioCommandItem = (SettingItemView) root.findViewById(R.id.setting_audio_command_item);
        if (!device.isSupportAudioCommand() || !online) {
            audioCommandItem.setVisibility(View.GONE);
            return;
        }
        audioCommandItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(49))
                .setRightText(getString(device.isAudioCommandEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initPlugItem(View root) {
        plugItem = (SettingItemView) root.findViewById(R.id.setting_plug_item);
        plugItem.setOnSettingItemClickListener(this);

        // Visibility reads device.isOnline() directly. The badge is set whatever the visibility:
        // once hasNewPlug turns true the loop keeps it true, so any plug with a new version shows
        // the badge.
        plugItem.setVisibility(device.isOnline() && device.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);

        boolean hasNewPlug = false;
        for (AIPlugBean plug : appContext.devGetAIPlug(device.getDeviceID(), channelId)) {
            if (hasNewPlug || plug.getMNewVersion()) {
                hasNewPlug = true;
            }
        }
        plugItem.setBadgeVisible(hasNewPlug).setBadgeDrawable(R.drawable.device_setting_badge_view);
    }

    private void initVoiceAlarmItem(View root) {
        voiceAlarmItem = (SettingItemView) root.findViewById(R.id.setting_voice_alarm_item);
        if (!device.isSupportVoiceAlarm() || !online) {
            voiceAlarmItem.setVisibility(View.GONE);
            return;
        }
        // Counts enabled alarm clock plans: zero shows closed, any other count is formatted into
        // the right text; for example 3 enabled plans out of 5 show the count 3.
        ArrayList<AudioAlarmClockPlanBean> planList = appContext.devGetAudioAlarmClockPlanList(device.getDeviceID(), device.getChannelID(), channelId);
        int enableCount = 0;
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).isEnabled()) {
                enableCount++;
            }
        }

        voiceAlarmItem
                .setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(48))
                .setRightText(enableCount == 0 ? getString(R.string.setting_closed) : getString(R.string.setting_voice_alarm_alarm_num, enableCount))
                .setVisibility(View.VISIBLE);
    }

    private void initBroadcastAssistantItem(View root) {
        broadcastAssistantItem = (SettingItemView) root.findViewById(R.id.setting_broadcast_assistant_item);
        if (!device.isSupportBroadcastAssistant() || !online) {
            broadcastAssistantItem.setVisibility(View.GONE);
            return;
        }
        broadcastAssistantItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(51))
                .setRightText(getString(device.isBroadcastAssistantEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initBlueToothItem(View root) {
        blueToothItem = (SettingItemView) root.findViewById(R.id.setting_blue_tooth_item);
        if (!device.isSupportBlueTooth() || !online) {
            blueToothItem.setVisibility(View.GONE);
            return;
        }
        blueToothItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(52))
                .setRightText(getString(device.isBlueToothEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initDlnaItem(View root) {
        dlnaItem = (SettingItemView) root.findViewById(R.id.setting_dlna_item);
        if (!device.isSupportDLNA() || !online) {
            dlnaItem.setVisibility(View.GONE);
            return;
        }
        dlnaItem.setOnSettingItemClickListener(this)
                .setItemEnabled(activity.isFunctionEnabled(53))
                .setRightText(getString(device.isDLNAEnable() ? R.string.setting_opened : R.string.setting_closed))
                .setVisibility(View.VISIBLE);
    }

    private void initRemotePlayItems() {
        // The whole remote play group follows remotePlaySupported from initData; the three rows
        // inside it are then set by updateRemotePlayStatus.
        rootView.findViewById(R.id.setting_remote_play_group).setVisibility(remotePlaySupported ? View.VISIBLE : View.GONE);
        remotePlayItem = (SettingItemView) rootView.findViewById(R.id.setting_remote_play_item);
        remotePlayStatusItem = (SettingItemView) rootView.findViewById(R.id.setting_remote_play_status_item);
        remotePlayTimeItem = (SettingItemView) rootView.findViewById(R.id.setting_remote_play_time_item);
        updateRemotePlayStatus();
    }

    private void updateRemotePlayStatus() {
        // Each row is also hidden on its own when remote play is unsupported, so later calls from
        // the event handlers leave them hidden.
        if (!remotePlaySupported) {
            remotePlayItem.setVisibility(View.GONE);
            remotePlayStatusItem.setVisibility(View.GONE);
            remotePlayTimeItem.setVisibility(View.GONE);
            return;
        }
        // A state value of 1 counts as enabled and any other value as disabled. The channel lookup
        // below assumes the channel exists.
        remotePlayEnabled = appContext.devGetDisplayRemoteEnableState(device.getDeviceID(), channelId,
                channelIndex) == 1;
        ChannelBean channel = device.getChannelBeanByID(channelIndex);

        boolean statusNormal = !channel.isChannelPwdError();
        remotePlayItem.setOnSettingItemClickListener(this)
                .setSwitchChecked(remotePlayEnabled)
                .setVisibility(remotePlaySupported ? View.VISIBLE : View.GONE);
        // While enabled, the status row reacts to taps only on a channel password error: its
        // listener is null and the next icon hidden while status is normal. A tap on the error row
        // opens showChannelPwdDialog, and the error text is red.
        if (remotePlayEnabled) {
            remotePlayStatusItem.setOnSettingItemClickListener(statusNormal ? null : this)
                    .setContentText("")
                    .setNextIconVisible(!statusNormal)
                    .setVisibility(View.VISIBLE);
            remotePlayStatusItem.setRightTextWithColor(getString(statusNormal ? R.string.setting_display_remote_play_status_normal : R.string.setting_display_remote_play_status_psd_changed),
                    getResources().getColor(statusNormal ? R.color.black_60 : R.color.red));
            // The time row is kept hidden, while its right text is still filled from the time
            // plan: start, end and weekdays when the plan is on, otherwise the all-day text.
            remotePlayTimeItem.setOnSettingItemClickListener(this)
                    .setContentText("")
                    .setVisibility(View.GONE);
            PlanBean plan = appContext.devGetDisplayRemoteTimePlan(device.getDeviceID(), channelId,
                    channelIndex);
            if (plan.isPlanEnable()) {
                remotePlayTimeItem.setRightText(getString(R.string.device_motion_detect_active_time_period,
                        plan.getStartTimeString(activity),
                        plan.getEndTimeString(activity),
                        plan.getWeekdaysString(activity)));
            } else {
                remotePlayTimeItem.setRightText(getResources().getString(R.string.setting_msg_notification_24h));
            }
        } else {
            remotePlayStatusItem.setVisibility(View.GONE);
            remotePlayTimeItem.setVisibility(View.GONE);
        }
    }

    private void onRemotePlayClick() {
        // Turning remote play on for a channel not marked as own device only shows a notice and
        // sends nothing; turning it off is never blocked by this check.
        if (!remotePlayEnabled && !device.getChannelBeanByID(channelIndex).isOurOwnDevice()) {
            TipsDialog.newInstance(getString(R.string.setting_display_remote_play_other_company), "",
                    false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                        }
                    })
                    .show(getParentFragmentManager(), TAG);
            return;
        }
        // Next, turning it on while logged in for an active channel whose underlying device lookup
        // yields an ID of -1 shows a toast instead of sending the request.
        if (appContext.appIsLogin() && !remotePlayEnabled && device.getChannelBeanByID(channelIndex).isActive() &&
                (appContext.devGetDeviceBeanById(device.getChannelBeanByID(channelIndex).getDeviceIdUnderChannel(), 0)).getDeviceID() == -1L) {
            showToast(getString(R.string.setting_display_remote_play_not_bind));
        } else {
            toggleRemotePlay();
        }
    }

    private void toggleRemotePlay() {

        // Sends the opposite of the current state, 0 when remote play is on and 1 when it is off;
        // on success onRemotePlayEvent re-reads the real state.
        remotePlayRequestId = appContext.devReqSetRemotePlayEnable(device.getDeviceID(), channelId,
                channelIndex, remotePlayEnabled ? 0 : 1);
        if (remotePlayRequestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(remotePlayRequestId));
        }
    }

    private void updateFaceCompareStatus() {
        // setOnSettingItemClickListener returns the row as a RelativeLayout, which is made visible
        // directly.
        RelativeLayout layout = peopleVisitItem.setOnSettingItemClickListener(this).setSummary("");
        layout.setVisibility(View.VISIBLE);

        // The right text follows the visit alarm config: closed when off; when on, the white or
        // black list text by comparison type if the cloud service state is 1 or 2, otherwise the
        // plain open text. onVisitAlarmEvent repeats this after its request returns.
        int state = appContext.cloudStorageGetCurServiceInfo(device.getCloudDeviceID(),
                channelIndex < 0 ? 0 : channelIndex).getState();
        boolean enable = (state == 1 || state == 2);
        if (appContext.cloudGetVisitAlarmConfig().isEnabled()) {
            if (enable) {
                peopleVisitItem.setRightText(getString(appContext.cloudGetVisitAlarmConfig().getActiveComparisonType() == 0 ? R.string.setting_face_compare_white_list : R.string.setting_face_compare_black_list));
            } else {
                peopleVisitItem.setRightText(getString(R.string.setting_open_state));
            }
        } else {
            peopleVisitItem.setRightText(getString(R.string.setting_close_state));
        }
    }

    private void initMultiSensorItem(View root) {
        // Looks for the linkage entry that includes a fisheye sensor, using list kind 1; the row
        // shows only on an online panorama close-up device at channelIndex -1 that has such an
        // entry.
        MultiSensorLinkageBean fishEyeLinkageBean = findFishEyeLinkageBean(appContext.devGetMultiSensorLinkageBeanList(device.getDeviceID(),
                channelIndex,
                channelId, 1));
        multiSensorInteractItem = (RelativeLayout) root.findViewById(R.id.setting_multi_sensor_interact_item);
        ViewUtils.setVisibility(device.isPanoramaCloseupDevice() && channelIndex == -1 &&
                        fishEyeLinkageBean != null && online ? View.VISIBLE : View.GONE,
                new View[]{multiSensorInteractItem});
        // With host function 44 disabled, the row is disabled and an overlay view is shown over
        // it; with the function enabled, the overlay is hidden.
        ViewUtils.setEnabled(activity.isFunctionEnabled(44),
                new View[]{multiSensorInteractItem});
        multiSensorInteractItem.setOnClickListener(this);
        multiSensorInteractRightText = (TextView) root.findViewById(R.id.setting_multi_sensor_interact_item_right_tv);
        ViewUtils.setText(multiSensorInteractRightText, getString(fishEyeLinkageBean != null && fishEyeLinkageBean.isEnabled() ?
                R.string.setting_opened : R.string.setting_closed));
        int showDisable = activity.isFunctionEnabled(44) ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(showDisable, new View[]{root.findViewById(R.id.setting_multi_sensor_interact_item_disable_layer_view)});
    }

    private void openMultiSensorInteract() {
        MultiSensorLinkageBean fishEyeLinkageBean = findFishEyeLinkageBean(appContext.devGetMultiSensorLinkageBeanList(device.getDeviceID(), channelIndex, channelId, 1));
        // The fisheye sensor's channel index, or -1 when none is found, is passed as the channel
        // for modify page 34.
        int fishEyeChannelIndex = findFishEyeSensorIndex(fishEyeLinkageBean);
        DeviceSettingModifyActivity.start(getActivity(), this,
                device.getDeviceID(), fishEyeChannelIndex, channelId, 34, null);

    }

    private MultiSensorLinkageBean findFishEyeLinkageBean(ArrayList<MultiSensorLinkageBean> linkageBeanList) {
        // Returns the first linkage entry in which any listed sensor's channel supports fisheye.
        // Sensor IDs are one-based, so ID 3 is looked up as channel index 2, and each looked-up
        // channel must exist.
        if (linkageBeanList == null || linkageBeanList.isEmpty()) {
            return null;
        }
        for (MultiSensorLinkageBean linkageBean : linkageBeanList) {
            for (int i = 0; i < linkageBean.getLinkageSensorIdList().length; i++) {
                ChannelBean channel = device.getChannelBeanByID(linkageBean.getLinkageSensorIdList()[i] - 1);
                if (channel.isSupportFishEye()) {
                    return linkageBean;
                }
            }
        }
        return null;
    }

    private int findFishEyeSensorIndex(MultiSensorLinkageBean linkageBean) {
        // Same search over one entry, returning the channel index instead of the entry: sensor IDs
        // {1, 3} where channel index 2 supports fisheye return 2. Null or empty input returns -1.
        if (linkageBean == null || linkageBean.getLinkageSensorIdList() == null || linkageBean.getLinkageSensorIdList().length == 0) {
            return -1;
        }
        for (int i = 0; i < linkageBean.getLinkageSensorIdList().length; i++) {
            ChannelBean channel = device.getChannelBeanByID(linkageBean.getLinkageSensorIdList()[i] - 1);
            if (channel.isSupportFishEye()) {
                return linkageBean.getLinkageSensorIdList()[i] - 1;
            }
        }
        return -1;
    }

    private void openSdCardRecordSetting() {
        // Statuses 0, 5 and 8, or no storage info, offer the shop dialog instead of the record
        // page; these are the same cases that updateStorageStatus labels as no card.
        if (storageInfo == null || storageInfo.getStatus() == 0 || storageInfo.getStatus() == 5
                || storageInfo.getStatus() == 8) {
            showSdCardGoShopDialog();
            return;
        }
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(),
                channelIndex, channelId, 7, new Bundle());
    }

    private void showSdCardGoShopDialog() {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.sdcard_go_shop_tips), null, false, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel));
        tipsDialog.addButton(2, getString(R.string.setting_sd_card_go_shop), R.color.theme_highlight_on_bright_bg);
        tipsDialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                // The dialog closes on either button; button 2 also switches the host to tab 0
                // when the host is a BaseActivity and does nothing more otherwise.
                tipsDialog.dismiss();
                if (which == 2) {
                    FragmentActivity activity1 = getActivity();
                    if (activity1 instanceof BaseActivity) {
                        ((BaseActivity) activity1).switchToTab(new int[]{0});
                    }
                }
            }
        });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Grid adapter that maps each type number from getDetectionTypes to its label, on or off icon,
     * enable state and view tag, reading the fragment's device, list type, channel index and
     * activity through IPCSettingFragment.this.
     */
    public class DetectionItemAdapter extends BaseRecyclerAdapter<Integer> {

        public DetectionItemAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        @Override
        public void onBindItem(BaseRecyclerViewHolder holder, int position) {
            // Detection info is fetched again for each bound item, so the icon shows appContext's
            // cached state at bind time. rootView below is the item view, shadowing the fragment's
            // layout field.
            final int type = dataList.get(position);
            DetectionInfoBean info = IPCSettingFragment.this.appContext.devGetDetectionInfo(
                    IPCSettingFragment.this.device.getDeviceID(), IPCSettingFragment.this.channelId, IPCSettingFragment.this.channelIndex);
            View rootView = holder.itemView;
            TextView tv = (TextView) holder.findView(R.id.ipcsetting_detect_tv);
            ImageView iv = (ImageView) holder.findView(R.id.ipcsetting_detect_iv);
            View disableView = holder.findView(R.id.ipcsetting_detect_disable_view);
            DeviceSettingActivity settingActivity = IPCSettingFragment.this.activity;
            int textRes;
            int iconRes;
            boolean enabled = true;
            // Each case gates its tile with a host function number; type 19 has no such check and
            // stays enabled, and type 1 sets no tag.
            switch (type) {
                case 0:
                    textRes = R.string.setting_movement_detecting;
                    iconRes = info.isMdOn() ? R.drawable.smart_detect_move_on : R.drawable.smart_detect_move_off;
                    enabled = settingActivity.isFunctionEnabled(10);
                    rootView.setTag(getString(R.string.operands_motion_detection));
                    break;
                case 1:
                    textRes = R.string.message_type_tamper;
                    iconRes = info.isOdOn() ? R.drawable.smart_detect_shelter_on : R.drawable.smart_detect_shelter_off;
                    enabled = settingActivity.isFunctionEnabled(35);
                    break;
                case 2:
                    textRes = R.string.setting_regional_invasion_detection;
                    iconRes = info.isIdOn() ? R.drawable.smart_detect_region_on : R.drawable.smart_detect_region_off;
                    enabled = settingActivity.isFunctionEnabled(11);
                    rootView.setTag(getString(R.string.operands_region_intrusion));
                    break;
                case 3:
                    textRes = R.string.setting_human_shape_detection;
                    iconRes = info.isPeopleDetOn() ? R.drawable.smart_detect_human_detect_on : R.drawable.smart_detect_human_detect_off;
                    enabled = settingActivity.isFunctionEnabled(12);
                    rootView.setTag(getString(R.string.operands_human_recognition));
                    break;
                case 4:
                    textRes = R.string.setting_line_crossing_detection;
                    iconRes = info.isLcdOn() ? R.drawable.smart_detect_line_detect_on : R.drawable.smart_detect_line_detect_off;
                    enabled = settingActivity.isFunctionEnabled(13);
                    rootView.setTag(getString(R.string.operands_line_crossing));
                    break;
                case 5:
                    textRes = R.string.setting_enter_region;
                    iconRes = info.isErOn() ? R.drawable.smart_detect_region_enter_on : R.drawable.smart_detect_region_enter_off;
                    enabled = settingActivity.isFunctionEnabled(21);
                    rootView.setTag(getString(R.string.operands_enter_region));
                    break;
                case 6:
                    textRes = R.string.setting_leave_region;
                    iconRes = info.isLrOn() ? R.drawable.smart_detect_region_exit_on : R.drawable.smart_detect_region_exit_off;
                    enabled = settingActivity.isFunctionEnabled(22);
                    rootView.setTag(getString(R.string.operands_leave_region));
                    break;
                case 7:
                    textRes = R.string.setting_wander_detect;
                    iconRes = info.isWdOn() ? R.drawable.smart_detect_human_hovering_on : R.drawable.smart_detect_human_hovering_off;
                    enabled = settingActivity.isFunctionEnabled(23);
                    rootView.setTag(getString(R.string.operands_wander_detection));
                    break;
                case 8:
                    textRes = R.string.setting_people_gather;
                    iconRes = info.isPgOn() ? R.drawable.smart_detect_human_crowd_on : R.drawable.smart_detect_human_crowd_off;
                    enabled = settingActivity.isFunctionEnabled(24);
                    rootView.setTag(getString(R.string.operands_people_gather));
                    break;
                case 9:
                    textRes = R.string.setting_fast_move;
                    iconRes = info.isFmOn() ? R.drawable.smart_detect_move_quick_on : R.drawable.smart_detect_move_quick_off;
                    enabled = settingActivity.isFunctionEnabled(25);
                    rootView.setTag(getString(R.string.operands_fast_move));
                    break;
                case 10:
                    textRes = R.string.setting_park_detect;
                    iconRes = info.isPdOn() ? R.drawable.smart_detect_car_park_on : R.drawable.smart_detect_car_park_off;
                    enabled = settingActivity.isFunctionEnabled(26);
                    rootView.setTag(getString(R.string.operands_park_detection));
                    break;
                case 11:
                    textRes = R.string.setting_things_leave;
                    iconRes = info.isTlOn() ? R.drawable.smart_detect_thing_left_on : R.drawable.smart_detect_thing_left_off;
                    enabled = settingActivity.isFunctionEnabled(27);
                    rootView.setTag(getString(R.string.operands_things_leave));
                    break;
                case 12:
                    textRes = R.string.setting_things_take;
                    iconRes = info.isTtOn() ? R.drawable.smart_detect_thing_take_on : R.drawable.smart_detect_thing_take_off;
                    enabled = settingActivity.isFunctionEnabled(29);
                    rootView.setTag(getString(R.string.operands_things_take));
                    break;
                case 13:
                    textRes = R.string.setting_things_leave_take;
                    iconRes = info.isTltOn() ? R.drawable.smart_detect_thing_lefttake_on : R.drawable.smart_detect_thing_lefttake_off;
                    enabled = settingActivity.isFunctionEnabled(28);
                    rootView.setTag(getString(R.string.operands_things_leave_take));
                    break;
                case 14:
                    textRes = R.string.setting_weak_focus_detect;
                    iconRes = info.isWfdOn() ? R.drawable.smart_detect_lens_blur_on : R.drawable.smart_detect_lens_blur_off;
                    enabled = settingActivity.isFunctionEnabled(32);
                    rootView.setTag(getString(R.string.operands_weak_focus_detection));
                    break;
                case 15:
                    textRes = R.string.setting_scene_change;
                    iconRes = info.isScOn() ? R.drawable.smart_detect_scene_change_on : R.drawable.smart_detect_scene_change_off;
                    enabled = settingActivity.isFunctionEnabled(31);
                    rootView.setTag(getString(R.string.operands_scene_change));
                    break;
                case 16:
                    textRes = R.string.setting_audio_exception;
                    iconRes = info.isAeOn() ? R.drawable.smart_detect_sounderror_on : R.drawable.smart_detect_sounderror_off;
                    enabled = settingActivity.isFunctionEnabled(33);
                    rootView.setTag(getString(R.string.operands_audio_exception));
                    break;
                case 17:
                    textRes = R.string.setting_face_detect;
                    iconRes = info.isFdOn() ? R.drawable.smart_detect_face_detect_on : R.drawable.smart_detect_face_detect_off;
                    enabled = settingActivity.isFunctionEnabled(30);
                    rootView.setTag(getString(R.string.operands_face_detection));
                    break;
                case 18:
                    textRes = R.string.setting_car_detect;
                    iconRes = info.isCdOn() ? R.drawable.smart_detect_car_detect_on : R.drawable.smart_detect_car_detect_off;
                    enabled = settingActivity.isFunctionEnabled(34);
                    rootView.setTag(getString(R.string.operands_car_detection));
                    break;
                case 19:
                    textRes = R.string.setting_cry_detection;
                    iconRes = info.isCryDetOn() ? R.drawable.cry_detection_on : R.drawable.cry_detection_off;
                    rootView.setTag(getString(R.string.operands_cry_detection));
                    break;
                case 100:
                    iconRes = IPCSettingFragment.this.device.isFaceComparisonEnabled() ? R.drawable.smart_detect_face_compare_on : R.drawable.smart_detect_face_compare_off;
                    enabled = settingActivity.isFunctionEnabled(20);
                    rootView.setTag(getString(R.string.operands_face_compare));
                    textRes = R.string.setting_face_compare;
                    break;
                default:
                    iconRes = 0;
                    textRes = 0;
                    break;
            }

            tv.setText(textRes);
            iv.setImageResource(iconRes);
            // A disabled tile shows its overlay view and is itself disabled.
            disableView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            rootView.setEnabled(enabled);
            // Type 100 opens the face comparison album; every other type opens the detection
            // modify page for that type.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 100) {
                        openFaceCompareSettings();
                    } else {
                        openDetectionSettings(type);
                    }
                }
            });
        }
    }

    private void openDetectionSettings(int detectionType) {
        // Passes the chosen type and the host's snapshot URI to modify page 15.
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putString("setting_snapshot_uri", activity.getSnapshotUri());
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(), channelIndex, channelId, 15, bundle);
    }

    private void checkFirmwareUpgradeForced() {
        // Same request as checkFirmwareUpgrade with the final argument true; its result arrives in
        // onForceFirmwareCheckEvent, and a non-positive ID becomes an error toast.
        checkFirmwareForceRequestId = appContext.devReqCheckFirmwareUpgrade(device.getDeviceID(), channelId, channelIndex, true);
        if (checkFirmwareForceRequestId <= 0) {
            showToast(appContext.getErrorMessage(checkFirmwareForceRequestId));
        }
    }

    private void checkFirmwareUpgrade() {
        // Started from onResume; a successful result for subtype 7 chains into the forced check in
        // onFirmwareCheckEvent.
        checkFirmwareRequestId = appContext.devReqCheckFirmwareUpgrade(device.getDeviceID(), channelId, channelIndex, false);
        if (checkFirmwareRequestId <= 0) {
            showToast(appContext.getErrorMessage(checkFirmwareRequestId));
        }
    }

    private void showResetDeviceDialog() {
        TipsDialog.newInstance(getString(R.string.setting_reset_warrning), "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm), R.color.red)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            // The reset request is sent before the dialog closes; its result goes
                            // to onResetEvent.
                            resetDevice();
                            dialog.dismiss();
                        } else if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);

    }

    private void resetDevice() {
        resetRequestId = appContext.devReqReset(device.getDeviceID(), channelId);
        if (resetRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(resetRequestId));
        }
    }

    private void initResetItem(View root) {
        resetItem = (SettingItemView) root.findViewById(R.id.setting_reset_item);
        // Reset is offered only while online, and initView calls this only on the list type 2
        // path.
        if (!online) {
            resetItem.setVisibility(View.GONE);
        } else {
            resetItem.setOnSettingItemClickListener(this).setVisibility(View.VISIBLE);
        }
    }

    private void showExitWifiDirectDialog() {
        TipsDialog.newInstance(getString(R.string.setting_logout_wifi_direct_mode_warning), "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            exitWifiDirectMode();
                            dialog.dismiss();
                        } else if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void exitWifiDirectMode() {
        // The result arrives in onWifiDirectEvent, which closes the loading and leaves the screen
        // on success.
        exitWifiDirectRequestId = appContext.devReqExitWiFiDirectMode(device.getDeviceID(), channelId);
        if (exitWifiDirectRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(exitWifiDirectRequestId));
        }
    }

    private void removeDevice() {
        // The loading text is the delete-in-progress message; onDeleteDeviceEvent closes it.
        removeDeviceRequestId = appContext.devReqRemoveDevice(device.getDeviceID(), channelId);
        if (removeDeviceRequestId > 0) {
            showLoading(getString(R.string.setting_delete_device_now));
        } else {
            showToast(appContext.getErrorMessage(removeDeviceRequestId));
        }
    }

    private void showDeleteDeviceDialog() {
        String title;
        String content;
        // List type 1 gets a short title with no content. Others warn about cloud storage when
        // either the cloud service or the paid share service is in any state except 0 or 3: cloud
        // state 1 picks the warning, while states 0 or 3 for both give the text with the device
        // alias.
        if (channelId == 1) {
            title = getString(R.string.setting_sure_to_delete_local_device);
            content = "";
        } else {
            title = getString(R.string.setting_delete_device);
            boolean cloudStorageInService = false;
            if (device.isSupportCloudStorage()) {
                int state = appContext.cloudStorageGetCurServiceInfo(device.getCloudDeviceID(),
                        channelIndex < 0 ? 0 : channelIndex).getState();
                cloudStorageInService = state != 0 && state != 3;
            }
            boolean paidShareInService = false;
            if (device.isSupportShare()) {
                int state = appContext.paidShareGetCurServiceInfo(device.getCloudDeviceID(),
                        channelIndex < 0 ? 0 : channelIndex).getState();
                paidShareInService = state != 0 && state != 3;
            }
            content = !cloudStorageInService && !paidShareInService
                    ? String.format(getString(R.string.setting_sure_to_delete_online_device), device.getAlias())
                    : getString(R.string.setting_sure_to_delete_online_cloud_storage_service);
        }
        TipsDialog.newInstance(title, content, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_delete), R.color.red)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            removeDevice();
                            dialog.dismiss();
                        } else if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void onDeleteDeviceClick() {
        if (channelId != 2) {
            showDeleteDeviceDialog();
        } else {
            showExitWifiDirectDialog();
        }
    }

    private void deleteChannelFromNvr() {
        // The result goes to onDeleteChannelEvent, which on success sends the hide-inactive
        // setting again before leaving.
        deleteChannelRequestId = appContext.devReqDisplayDelChannel(device.getDeviceID(), channelId, channelIndex);
        if (deleteChannelRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteChannelRequestId));
        } else {
            showLoading(null);
        }
    }

    private void showAuthenticateDevPwdDialog() {

        // Turning encryption off starts by authenticating the default admin name with the entered
        // password; the dialog stays open when the request cannot be sent, and the result goes to
        // onMediaEncryptSwitchEvent.
        CommonWithPicEditTextDialog.newInstance(getString(R.string.setting_device_pwd_close),
                true, false, 4, null)
                .setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        authenticateRequestId = appContext.devReqAuthenticate(device.getDeviceID(), channelId,
                                getResources().getString(R.string.default_admin),
                                dialog.getEditTextCombine().getText().toString());
                        if (authenticateRequestId > 0) {
                            showLoading(null);
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);

    }

    private void showDevicePwdErrorDialog(boolean isChannelPwd) {
        TipsDialog.newInstance(getString(R.string.setting_device_pwd_error), null, true, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_retry))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        // Retry reopens the dialog that failed: the channel password dialog when
                        // isChannelPwd is true, otherwise the admin authentication dialog.
                        dialog.dismiss();
                        if (which == 2) {
                            if (isChannelPwd) {
                                showChannelPwdDialog();
                            } else {
                                showAuthenticateDevPwdDialog();
                            }
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void onFirmwareCheckEvent(IPCAppEvent event) {
        // Failures are ignored and leave the badge as it was. On success the device is refreshed;
        // subtype 7 then runs the forced check, and other devices set the badge from the channel's
        // or the device's upgrade flag.
        if (event.param0 == 0) {
            device = activity.refreshDevice();
            if (device.getSubType() == 7) {
                checkFirmwareUpgradeForced();
            } else {
                if ((channelIndex != -1 && device.getType() == 1) ?
                        device.getChannelBeanByID(channelIndex).needUpgrade() : device.needUpgrade())
                    firmwareItem.setBadgeVisible(true);
                else
                    firmwareItem.setBadgeVisible(false);
            }
        }
    }

    private void onForceFirmwareCheckEvent(IPCAppEvent event) {
        if (event.param0 == 0) {
            device = activity.refreshDevice();
            // The forced result also counts the battery doorbell repeater's upgrade flag when
            // setting the badge.
            firmwareItem.setBadgeVisible(device.needUpgrade()
                    || device.batteryDoorbellRepeaterNeedUpgrade());
        }
    }

    private void onHideChannelEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            device = activity.refreshDevice();
            // The switch is updated from the refreshed channel rather than from the value that was
            // sent.
            hideChannelItem.updateSwitchChecked(device.getChannelBeanByID(channelIndex).isHidden());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onDeleteDeviceEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Returns result 1 with the setting_delete_success extra to the caller, then closes
            // the host activity.
            Intent intent = new Intent();
            intent.putExtra("setting_delete_success", true);
            activity.setResult(1, intent);
            activity.finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onDeleteChannelEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateHideInactiveChannels();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void updateHideInactiveChannels() {
        // After a channel is deleted, the device's current hide-inactive-channels flag is sent
        // again and loading shows when the request starts. On success it reopens the NVR overview
        // if that screen is marked open, or else returns result 1 with the delete extra; on
        // failure it shows the event's message.
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoading(null);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                if (NVROverviewActivity.isOpened) {
                    NVROverviewActivity.start(getActivity(), true, -1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("setting_delete_success", true);
                    activity.setResult(1, intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.bindRequest(appContext.devReqSetIsHideInactiveChannels(device.getDeviceID(), channelId,
                device.isHideInactiveChannels()));
    }

    private void initCancelShareButton(View root) {
        cancelShareButton = (Button) root.findViewById(R.id.cancel_share_btn);
        // For the device itself the button hides when it is not sharing or is multi-sensor; for a
        // channel it hides when that channel is not sharing. Otherwise it shows and a tap opens
        // the confirm dialog.
        if (channelIndex < 0 && (!device.isSharing() || device.isSupportMultiSensor())) {
            cancelShareButton.setVisibility(View.GONE);
            return;
        }
        if (channelIndex >= 0 && !device.getChannelBeanByID(channelIndex).isSharing()) {
            cancelShareButton.setVisibility(View.GONE);
            return;
        }
        cancelShareButton.setVisibility(View.VISIBLE);
        cancelShareButton.setOnClickListener(this);
    }

    private void showCancelShareDialog() {
        TipsDialog.newInstance(getString(R.string.setting_cancel_share),
                getString(R.string.setting_cancel_share_tips),
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_cancel_share), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            cancelShare();
                            dialog.dismiss();
                        } else if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void onCancelShareEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // On success the whole view is rebuilt, which re-checks the share state for this
            // button.
            refreshContent();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void initHeatMapItem(View root) {
        heatMapItem = (SettingItemView) root.findViewById(R.id.setting_heat_map_item);
        if (!device.isSupportHeatMap() || !online) {
            heatMapItem.setVisibility(View.GONE);
            return;
        }
        heatMapItem.setOnSettingItemClickListener(this)
                .setSwitchChecked(device.isHeatMapEnabled())
                .setItemEnabled(activity.isFunctionEnabled(16))
                .setVisibility(View.VISIBLE);
    }

    private void toggleHeatMap() {
        // Sends the opposite of the device's heat map flag; onHeatMapEvent sets the switch from
        // the refreshed device instead of assuming the new value.
        heatMapRequestId = appContext.devReqSetHeatMapSwitchStatus(device.getDeviceID(), channelId, !device.isHeatMapEnabled());
        if (heatMapRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(heatMapRequestId));
        }
    }

    private void onHeatMapEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            device = activity.refreshDevice();
            heatMapItem.updateSwitchChecked(device.isHeatMapEnabled());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onItemClicked(SettingItemView view) {
        // Row body taps are routed by view ID; most cases open a modify page by number or through
        // a helper. The remote play and channel push time plans both use page 201 and tell the
        // page type in the bundle.
        switch (view.getId()) {
            case R.id.setting_about_device_item:
                openAboutDevice();
                break;
            case R.id.setting_audio_command_item:
                openAudioCommandSettings();
                break;
            case R.id.setting_blue_tooth_item:
                startModifyActivity(52);
                break;
            case R.id.setting_broadcast_assistant_item:
                startModifyActivity(53);
                break;
            case R.id.setting_channel_msg_push_time_item:
                openChannelMsgPushTimePlan();
                break;
            case R.id.setting_cloud_storage_item:
                openCloudServiceOrder();
                break;
            case R.id.setting_device_control_item:
                openDeviceControlSettings();
                break;
            case R.id.setting_device_offline_alarm_item:
                openDeviceOfflineAlarmSettings();
                break;
            case R.id.setting_device_wifi_item:
                openDeviceWifiSettings();
                break;
            case R.id.setting_dlna_item:
                startModifyActivity(54);
                break;
            case R.id.setting_door_bell_sound_setting_item:
                openDoorBellSoundSettings();
                break;
            case R.id.setting_edit_voice_reply_item:
                openEditVoiceReplySettings();
                break;
            case R.id.setting_firmware_item:
                openFirmwarePage();
                break;
            case R.id.setting_fisheye_item:
                openFisheyeConfig();
                break;
            case R.id.setting_fix_device_pwd_for_old_item:
                authenticateDeviceAdmin();
                break;
            case R.id.setting_fix_device_pwd_item:
                openModifyDevicePwd();
                break;
            case R.id.setting_flow_card:
                openFlowCardService();
                break;
            case R.id.setting_greeter_item:
                openGreeterSettings();
                break;
            case R.id.setting_ipc_alarm_item:
                openAlarmSettings();
                break;
            case R.id.setting_msg_push_item:
                openMsgPushSettings();
                break;
            case R.id.setting_passenger_flow_item:
                openPassengerFlowSettings();
                break;
            case R.id.setting_people_infrared_item:
                openPeopleInfraredSettings();
                break;
            case R.id.setting_people_visit_item:
                openPeopleVisitAlbum();
                break;
            case R.id.setting_plug_item:
                openAIPlugUpgrade();
                break;
            case R.id.setting_power_supply_time_item:
                openPowerSupplySettings();
                break;
            case R.id.setting_reboot_item:
                openRebootSettings();
                break;
            case R.id.setting_record_plan_item:
                openRecordPlanSettings();
                break;
            case R.id.setting_remote_play_status_item:
                showChannelPwdDialog();
                break;
            case R.id.setting_remote_play_time_item: {
                Bundle bundle = new Bundle();
                bundle.putInt("setting_page_type", SettingAlarmTimePlanFragment.PAGE_TYPE_REMOTE_PLAY);
                DeviceSettingModifyActivity.start(activity, this, device.getDeviceID(), channelIndex, channelId, 201, bundle);
                break;
            }
            case R.id.setting_reset_item:
                showResetDeviceDialog();
                break;
            case R.id.setting_sd_card_record_item:
                // The SD card row opens the card record page for the multi-sensor main device,
                // matching the status text set in initSdCardRecordItem, and the plain SD card
                // settings otherwise.
                if (device.isSupportMultiSensor() && channelIndex == -1) {
                    openSdCardRecordSetting();
                } else {
                    openSdCardSettings();
                }
                break;
            case R.id.setting_target_trace_item:
                openTargetTraceSettings();
                break;
            case R.id.setting_video_msg_item:
                openVideoMsgSettings();
                break;
            case R.id.setting_voice_alarm_item:
                openVoiceAlarmSettings();
                break;
            case R.id.setting_weather_item:
                openWeatherSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {
        // Switch taps send a request or open a confirm dialog; the switch states are set again in
        // the matching result handlers.
        switch (view.getId()) {
            case R.id.setting_bell_ring_item:
                toggleRingAlarm();
                break;
            case R.id.setting_channel_msg_push_item:
                toggleChannelMessagePush();
                break;
            case R.id.setting_device_pwd_item:
                showMediaEncryptDialog();
                break;
            case R.id.setting_disassemble_switch_item:
                toggleDisassembleDetection();
                break;
            case R.id.setting_heat_map_item:
                toggleHeatMap();
                break;
            case R.id.setting_hide_channel_item:
                toggleHideChannel();
                break;
            case R.id.setting_remote_play_item:
                onRemotePlayClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_to_account_btn:
                onBindToAccountClick();
                break;
            case R.id.cancel_share_btn:
                showCancelShareDialog();
                break;
            case R.id.delete_channel_from_nvr_btn:
                deleteChannelFromNvr();
                break;
            case R.id.delete_device_btn:
                onDeleteDeviceClick();
                break;
            // Tapping more rebuilds the full list from getDetectionTypes, hides the link and sets
            // showAllDetection so later rebuilds keep every type.
            case R.id.detection_list_more_tv:
                detectionAdapter.setData(getDetectionTypes());
                detectionListMoreLayout.setVisibility(View.GONE);
                showAllDetection = true;
                break;
            case R.id.setting_multi_sensor_interact_item:
                openMultiSensorInteract();
                break;
            default:
                break;
        }
    }

    private void onBindToAccountClick() {
        // NVR channels bind through CameraDisplayBindChannelActivity; the device itself asks for
        // confirmation and then calls addDevice.
        if (channelIndex != -1 && device.getType() == 1) {
            CameraDisplayBindChannelActivity.start(this, device.getDeviceID(), channelId, channelIndex);
        } else {
            showBindConfirmDialog();
        }
    }

    private void showBindConfirmDialog() {
        TipsDialog.newInstance(getString(R.string.device_setting_sure_to_bind), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            addDevice();
                            dialog.dismiss();
                        } else if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    private void toggleDisassembleDetection() {
        // Reads the current disassemble flag to send its opposite as detection switch 21; on
        // success the switch follows freshly read detection info, on failure an error toast shows.
        DetectionInfoBean info = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, channelIndex);
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                DetectionInfoBean info = appContext.devGetDetectionInfo(device.getDeviceID(), channelId, channelIndex);
                disassembleSwitchItem.updateSwitchChecked(info.isDisassembleDetOn());
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(appContext.getErrorMessage(event.param1));
            }
        });
        requestTask.bindRequest(appContext.devReqSetDetectionSwitch(device.getDeviceID(),
                21, !info.isDisassembleDetOn(), channelId, channelIndex));
    }

    private void toggleRingAlarm() {
        // Sends the opposite of ringAlarmOn, with channelIndex -1 sent as 0.
        ringAlarmRequestId = appContext.cloudReqModifyRingAlarmConfig(device.getCloudDeviceID(),
                channelIndex < 0 ? 0 : channelIndex, !ringAlarmOn);
        if (ringAlarmRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(ringAlarmRequestId));
        }
    }

    private void onRingAlarmEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // XOR with true flips the stored state only after success, then the switch follows it.
            ringAlarmOn ^= true;
            bellRingItem.updateSwitchChecked(ringAlarmOn);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void toggleChannelMessagePush() {
        ChannelBean channel = device.getChannelBeanByID(channelIndex);
        // Sends the opposite of the channel's push status; on success onChannelMsgPushEvent
        // refreshes the device and rebuilds both channel push rows.
        channelMsgPushRequestId = appContext.devReqSetMessagePush(device.getDeviceID(),
                !channel.getChannelMessagePushStatus(), channelId, channelIndex);
        if (channelMsgPushRequestId < 0) {
            showToast(appContext.getErrorMessage(channelMsgPushRequestId));
        } else {
            showLoading(null);
        }
    }

    private void onChannelMsgPushEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            device = activity.refreshDevice();
            initChannelMsgPushItems(rootView);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void toggleHideChannel() {
        // Sends the opposite of the channel's current hidden flag.
        hideChannelRequestId = appContext.devReqSetIsHideChannel(
                device.getDeviceID(), channelId, channelIndex,
                !device.getChannelBeanByID(channelIndex).isHidden()
        );
        if (hideChannelRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(hideChannelRequestId));
        }
    }

    private void onMediaEncryptSwitchEvent(IPCAppEvent.AppEvent event) {
        // Second step of turning encryption off: once authentication succeeds, the switch-off
        // request is sent and loading stays until onMediaEncryptEvent, or closes if it cannot be
        // sent. Failed authentication offers a retry.
        if (event.param0 == 0) {
            mediaEncryptRequestId = appContext.devReqSetMediaEncryptSwitch(device.getDeviceID(), channelId, false);
            if (mediaEncryptRequestId <= 0) {
                dismissLoading();
            }
        } else {
            dismissLoading();
            showDevicePwdErrorDialog(false);
        }
    }

    private void onMediaEncryptEvent(IPCAppEvent event) {
        dismissLoading();
        // The device and rows are refreshed first, so whatever the result the switch and
        // change-password row match the device. An lparam of -66802 opens DeviceAddPwdActivity
        // instead of a toast.
        device = activity.refreshDevice();
        online = device.isOnline();
        boolean mediaEncryptStatus = device.getMediaEncryptStatus();
        devicePwdItem.updateSwitchChecked(mediaEncryptStatus);
        fixDevicePwdItem.setVisibility(mediaEncryptStatus ? View.VISIBLE : View.GONE);
        if (event.lparam == -66802L) {
            DeviceAddPwdActivity.start(activity, 1, device.getDeviceID(), channelId);
        } else if (event.param0 == 0) {
            if (mediaEncryptStatus) {
                showToast(getString(R.string.setting_opened));
            } else {
                showToast(getString(R.string.setting_closed));
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onAuthenticationEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // Success and lparam -40407 both open the verify page with the final flag false; lparam
        // -40401 opens it with true; any other failure only shows the error.
        if (event.param0 != 0) {
            long lparam = event.lparam;
            if (lparam != -40407L) {
                if (lparam == -40401L) {
                    AccountModifyActivity.startForVerify(activity, true, device.getDeviceID(), channelId, true);
                    return;
                }
                showToast(appContext.getErrorMessage(event.param1));
                return;
            }
        }
        AccountModifyActivity.startForVerify(activity, true, device.getDeviceID(), channelId, false);
    }

    private void onWifiInfoEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            // A failed request or a null cached value leaves the Wi-Fi row as refreshContent or
            // the layout left it.
            wifiConnectionInfo = appContext.devGetWifiConnectionInfo(device.getDeviceID(), channelId);
            if (wifiConnectionInfo != null) {
                initWifiItem(rootView);
            }
        }
    }

    private void onWifiDirectEvent(IPCAppEvent event) {
        dismissLoading();
        Logger.debug(TAG, event.toString());
        int result = event.param0;
        // Result codes 0, -15 and -2 all count as done: the host moves to the Wi-Fi direct device
        // list and closes; any other code shows the error.
        if (result != 0 && result != -15 && result != -2) {
            showToast(appContext.getErrorMessage(event.param1));
        } else {
            WiFiDirectDeviceListActivity.start(activity);
            activity.finish();
        }
    }

    private void onResetEvent(IPCAppEvent event) {
        dismissLoading();
        int result = event.param0;
        // The same three codes finish a reset by opening MainActivity on tab 3 and closing; other
        // codes offer a retry that sends the reset again.
        if (result != 0 && result != -15 && result != -2) {
            TipsDialog.newInstance(appContext.getErrorMessage(event.param1), "", false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.setting_reset_retry))
                    .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            if (which == 2) {
                                resetDevice();
                                dialog.dismiss();
                            } else if (which == 1) {
                                dialog.dismiss();
                            }
                        }
                    }).show(getParentFragmentManager(), TAG);
        } else {
            MainActivity.startWithTab(activity, 3);
            activity.finish();
        }
    }

    private void onRemotePlayEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateRemotePlayStatus();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onUpdatePwdEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // A successful channel password update marks authentication as completed for this
            // device ID before the device and remote play rows are refreshed.
            appContext.AppConfigUpdateIsAuthenticationCompleted(true, device.getDeviceID());
            device = activity.refreshDevice();
            updateRemotePlayStatus();
        } else {
            // A failed update offers a retry of the channel password dialog.
            showDevicePwdErrorDialog(true);
        }
    }

    private void onFisheyeEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Re-reads the fisheye type after a change, passing stretch mode as false.
            updateFisheyeType(false);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * These wrappers only choose the modify page number passed to startModifyActivity.
     */
    private void openVoiceAlarmSettings() {
        startModifyActivity(41);
    }

    private void openWeatherSettings() {
        startModifyActivity(37);
    }

    private void openAudioCommandSettings() {
        startModifyActivity(45);
    }

    private void openRebootSettings() {
        startModifyActivity(13);
    }

    private void openPassengerFlowSettings() {
        startModifyActivity(16);
    }

    private void openRecordPlanSettings() {
        DeviceSettingModifyActivity.start(activity, this, device.getDeviceID(), channelIndex, channelId, 46, new Bundle());
    }

    private void openSdCardSettings() {
        Bundle bundle = new Bundle();
        // The SD card page gets host functions 2 and 14 as its two enable flags.
        bundle.putBoolean("setting_sdcard_enable_status", activity.isFunctionEnabled(2));
        bundle.putBoolean("setting_sdcard_record_enable_status", activity.isFunctionEnabled(14));
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(), channelIndex,
                channelId, 26, bundle);
    }

    private void openMsgPushSettings() {
        startModifyActivity(2);
    }

    private void openAlarmSettings() {
        startModifyActivity(4);
    }

    private void openFirmwarePage() {
        // Subtype 7 opens firmware page 1402 instead of 14.
        if (device.getSubType() == 7) {
            startModifyActivity(1402);
        } else {
            startModifyActivity(14);
        }
    }

    private void openDeviceWifiSettings() {
        startModifyActivity(11);
    }

    private void openModifyDevicePwd() {
        if (device.isNVR() && channelIndex != -1) {
            // 通道设备密码修改
            NVRChannelModifyPwdActivity.start(this, activity, device.getDeviceID(), channelId, channelIndex);
        } else {
            // The device itself, and channels of devices that are not NVRs, go to
            // AccountModifyActivity with the list type and channel index.
            AccountModifyActivity.start(activity, true, device.getDeviceID(), channelId, channelIndex);
        }
    }

    private void authenticateDeviceAdmin() {
        // Authenticates the default admin name; onAuthenticationEvent picks which verify page to
        // open from the outcome.
        authRequestId = appContext.devReqAuthenticate(device.getDeviceID(), channelId, getString(R.string.default_admin), "");
        if (authRequestId > 0) {
            showLoading(null);
        }
    }

    private void openAboutDevice() {
        // An NVR channel reloads its device model first. The about page opens after that
        // request's event, whatever its result, or at once if the request could not be sent.
        if (device.getType() == 1 && channelIndex != -1) {
            reloadModelRequestId = appContext.devReqReloadNVRChannelDeviceModel(device.getDeviceID(), channelId, channelIndex);
            if (reloadModelRequestId > 0) {
                showLoading("");
            } else {
                startModifyActivity(12);
            }
        } else {
            startModifyActivity(12);
        }
    }

    private void onReloadRequestComplete(IPCAppEvent.AppEvent event) {
        // Loading is closed before the about page opens.
        dismissLoading();
        startModifyActivity(12);
    }

    private void openPowerSupplySettings() {
        startModifyActivity(48);
    }

    private void openChannelMsgPushTimePlan() {
        Bundle bundle = new Bundle();
        // Passes the selected channel index and the channel push page type to time plan page 201.
        bundle.putInt("setting_channel_msg_push_selected_channel", channelIndex);
        bundle.putInt("setting_page_type", SettingAlarmTimePlanFragment.PAGE_TYPE_CHANNEL_MSG_PUSH);
        DeviceSettingModifyActivity.start(getActivity(), this,
                device.getDeviceID(), channelIndex, channelId, 201, bundle);
    }

    private void openDeviceControlSettings() {
        startModifyActivity(8);
    }

    private void openDeviceOfflineAlarmSettings() {
        startModifyActivity(47);
    }

    private void openPeopleVisitAlbum() {
        // The visit album uses type 0; face comparison uses 1 or 2 by alarm source, all through
        // openCyveNix.
        openCyveNix(0);
    }

    private void openEditVoiceReplySettings() {
        // Opens modify page 5107 with an empty bundle.
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(),
                channelIndex, channelId, 5107, new Bundle());
    }

    private void onBindDeviceEvent(IPCAppEvent event) {
        dismissLoading();
        // Success runs handleBindSuccess and refreshAfterBind and then hides the bind button;
        // lparam -20506 goes to handleBindConflict; any other failure shows the error. The device
        // is refreshed in every case.
        if (event.param0 == 0) {
            handleBindSuccess();
            refreshAfterBind();
            bindToAccountButton.setVisibility(View.GONE);
        } else {
            if (event.lparam == -20506L) {
                handleBindConflict();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
        device = activity.refreshDevice();
    }

    private void showBindSuccessDialog() {
        CameraDisplayBindSuccessDialog bindSuccessDialog = new CameraDisplayBindSuccessDialog();
        bindSuccessDialog.setListener(new CameraDisplayBindSuccessDialog.Listener() {
            @Override
            public void onPreviewClick() {
                // Previews the device bound under this channel: channelIndex is used as a position
                // in the channel list, and that device's ID and channel ID go to PreviewActivity.
                ChannelBean channelBean = (ChannelBean) device.getChannelList().get(channelIndex);
                DeviceBean deviceBean = appContext.devGetDeviceBeanById(channelBean.getDeviceIdUnderChannel(), 0);
                VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                PreviewActivity.startPreviewFromFragment(IPCSettingFragment.this, new long[]{deviceBean.getDeviceID()}, new int[]{deviceBean.getChannelID()}, 0, 0, videoConfigureBean);
                bindSuccessDialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                bindSuccessDialog.dismiss();
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(((BaseActivity) getActivity()).getSupportFragmentManager());
    }

    private void openFlowCardService() {
        FlowCardServiceActivity.startFromFragment(this,
                device.getDeviceID(), channelIndex, device.getCloudDeviceID(), true);
    }

    private void openCloudServiceOrder() {
        CloudServiceActivity.startFromFragment(getActivity(), this, device.getDeviceID(), channelIndex, false);
    }

    private void updateCloudStorageItem(CloudStorageServiceInfo info) {
        // The right text is reset to empty at size 16 with no background before the state switch,
        // so info not yet fetched and states without a case show nothing.
        cloudStorageItem.setRightTextSize(16).setRightTextWithBackground("", getResources().getColor(R.color.black_60), 0, 0, null);
        if (!info.hasGetInfo()) {
            return;
        }
        // State 0 shows the trial tip on a rounded colored background built with 12 dp and 4 dp
        // values and size 13. State 1 shows free use when remainDay is -1, probation or paid use
        // by origin when more than 7 days remain, and a red days-left text otherwise; 5 days left
        // shows 5 in red.
        switch (info.getState()) {
            case 0: {
                GradientDrawable drawable = DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(12, getActivity()),
                        getResources().getColor(R.color.devicelist_listitem_more_cloud_free_trial_bg_color));
                cloudStorageItem.setRightTextWithBackground(getString(R.string.service_meal_try_tip),
                        getResources().getColor(R.color.white), DisplayUtils.dpToPx(12, getActivity()),
                        DisplayUtils.dpToPx(4, getActivity()), drawable).setRightTextSize(13);
                break;
            }
            case 1:
                if (info.getRemainDay() == -1L) {
                    cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_free_in_using),
                            getResources().getColor(R.color.black_60));
                } else if (info.getRemainDay() > 7L) {
                    if (info.getOrigin() == 0) {
                        cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_probation_in_using),
                                getResources().getColor(R.color.black_60));
                    } else {
                        cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_paid_in_using),
                                getResources().getColor(R.color.black_60));
                    }
                } else {
                    cloudStorageItem.setRightTextWithColor(String.format(getString(R.string.cloud_storage_state_remain_n_days_format),
                            Long.valueOf(info.getRemainDay())), getResources().getColor(R.color.red));
                }
                break;
            case 2:
                // State 2 shows the red days-left text when a known remainDay is 7 or less, and
                // paused otherwise, including when remainDay is -1.
                if (info.getRemainDay() != -1L && info.getRemainDay() <= 7L) {
                    cloudStorageItem.setRightTextWithColor(String.format(getString(R.string.cloud_storage_state_remain_n_days_format),
                            Long.valueOf(info.getRemainDay())), getResources().getColor(R.color.red));
                } else {
                    cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_paused),
                            getResources().getColor(R.color.red));
                }
                break;
            case 3:
                cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_expired),
                        getResources().getColor(R.color.red));
                break;
            case 5:
                cloudStorageItem.setRightTextWithColor(getString(R.string.cloud_storage_state_unpaid),
                        getResources().getColor(R.color.black_60));
                break;
            default:
                break;
        }
    }

    private void showMediaEncryptDialog() {
        // Message and button follow the current encryption state. Confirming while it is on starts
        // the authentication dialog; confirming while it is off sends the switch-on request
        // directly.
        String message = device.getMediaEncryptStatus() ? getString(R.string.setting_device_pwd_close_content) : getString(R.string.setting_device_pwd_open_content);
        String btn = device.getMediaEncryptStatus() ? getString(R.string.common_close) : getString(R.string.common_open);
        TipsDialog tipsDialog = TipsDialog.newInstance(message, null, true, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel)).addButton(2, btn).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                tipsDialog.dismiss();
                if (which == 2) {
                    if (device.getMediaEncryptStatus()) {
                        showAuthenticateDevPwdDialog();
                    } else {
                        mediaEncryptRequestId = appContext.devReqSetMediaEncryptSwitch(device.getDeviceID(), channelId, true);
                        if (mediaEncryptRequestId > 0) {
                            showLoading(null);
                        }
                    }
                }
            }
        });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    private void openFaceCompareSettings() {
        // Alarm source 0 opens album type 1; any other source opens type 2.
        if (device.getFaceComparisonAlarmSource() == 0) {
            openCyveNix(1);
        } else {
            openCyveNix(2);
        }
    }

    private void openTargetTraceSettings() {
        startModifyActivity(36);
    }

    private void openPeopleInfraredSettings() {
        DeviceSettingModifyActivity.start(getActivity(), this,
                device.getDeviceID(), channelIndex, channelId, 55, null);

    }

    private void openDoorBellSoundSettings() {
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(), channelIndex, channelId
                , device.getSubType() == 7 ? 5104 : 51, new Bundle());
    }

    private void openVideoMsgSettings() {
        startModifyActivity(23);
    }

    private void openGreeterSettings() {
        startModifyActivity(24);
    }

    private void openCyveNix(int cyveNixType) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", cyveNixType);
        // Every album variant opens modify page 27 with its type under setting_face_album_type.
        DeviceSettingModifyActivity.start(getActivity(), this, device.getDeviceID(), channelIndex, channelId, 27, bundle);
    }

    private void openAIPlugUpgrade() {
        SettingAIPlugUpgradeActivity.Companion.start(this, device.getDeviceID(), channelId);
    }

    private void onVisitAlarmEvent(IPCAppEvent.AppEvent event) {
        // On failure only a toast shows and the row text stays as it was.
        if (event.param0 == 0) {
            int state = appContext.cloudStorageGetCurServiceInfo(device.getCloudDeviceID(),
                    channelIndex < 0 ? 0 : channelIndex).getState();
            boolean enable = (state == 1 || state == 2);
            if (appContext.cloudGetVisitAlarmConfig().isEnabled()) {
                if (enable) {
                    peopleVisitItem.setRightText(getString(appContext.cloudGetVisitAlarmConfig().getActiveComparisonType() == 0 ? R.string.setting_face_compare_white_list : R.string.setting_face_compare_black_list));
                } else {
                    peopleVisitItem.setRightText(getString(R.string.setting_open_state));
                }
            } else {
                peopleVisitItem.setRightText(getString(R.string.setting_close_state));
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }

    }

    private void showChannelPwdDialog() {
        CommonWithPicEditTextDialog editDialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.video_auth_dialog_title),
                true, false, 4,
                getString(R.string.video_auth_dialog_title),
                getString(R.string.video_auth_dialog_help_for_old_device_text),
                device.isSupportVerificationChangePwd());
        editDialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                dialog.dismiss();
                // The dialog closes before sending; the entered password is sent for channelIndex
                // with 0 as the second argument, and the result goes to onUpdatePwdEvent.
                String pwd = editDialog.getEditTextCombine().getText();
                updatePwdRequestId = appContext.devReqUpdateRemoteChannelPwd(device.getDeviceID(),
                        0, channelIndex, pwd);
                if (updatePwdRequestId > 0) {
                    showLoading(null);
                }
            }
        }).setForgotPasswordListener(new CommonWithPicEditTextDialog.ForgotPasswordListener() {
            @Override
            public void onForgotPassword(CommonWithPicEditTextDialog dialog) {
                // Forgot password opens the verify-code page and keeps this dialog in pwdDialog,
                // which onActivityResult closes on result 1 for request code 407.
                SettingModifyDevPwdByVerifyCodeActivity.start(activity, device.getDeviceID(), 0);
                pwdDialog = dialog;
            }
        }).show(getParentFragmentManager(), TAG);
    }

    private void initFisheyeItem() {
        ChannelBean channel = device.getChannelBeanByID(channelIndex);
        fisheyeItem = (SettingItemView) rootView.findViewById(R.id.setting_fisheye_item);
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(device.getDeviceID(), channelId, channelIndex);
        // The fisheye row needs a camera display device, an active channel, and a device bean for
        // this channel that supports fisheye and setting its config. Stretch labels are used when
        // the channel's bound device subtype is 4.
        if (device.isCameraDisplay() && channel.isActive() && deviceBean.isSupportFishEye()
                && deviceBean.isSupportSetFishEyeConfig()) {
            rootView.findViewById(R.id.fisheye_view_layout).setVisibility(View.VISIBLE);
            fisheyeItem.setVisibility(View.VISIBLE);
            fisheyeItem.setSummary("").setOnSettingItemClickListener(this).setItemEnabled(true);
            updateFisheyeType(channel.getChannelBindedDevSubType() == 4);
        } else {
            rootView.findViewById(R.id.fisheye_view_layout).setVisibility(View.GONE);
            fisheyeItem.setVisibility(View.GONE);
        }
    }

    private void updateFisheyeType(boolean stretchMode) {
        fisheyeType = appContext.devGetDisplayFishEyeType(device.getDeviceID(), channelId, channelIndex);
        String typeText;
        // Types 0 to 3 map straight to their labels. Types 4 and 5 show horizontal or vertical
        // stretch in stretch mode, and both fall back to the type 4 label otherwise; any other
        // value clears the text.
        switch (fisheyeType) {
            case 0:
                typeText = getString(R.string.camera_display_set_fisheye_type_0);
                break;
            case 1:
                typeText = getString(R.string.camera_display_set_fisheye_type_1);
                break;
            case 2:
                typeText = getString(R.string.camera_display_set_fisheye_type_2);
                break;
            case 3:
                typeText = getString(R.string.camera_display_set_fisheye_type_3);
                break;
            case 4:
                typeText = getString(stretchMode ? R.string.setting_display_stretch_mode_horizon
                        : R.string.camera_display_set_fisheye_type_4);
                break;
            case 5:
                typeText = getString(stretchMode ? R.string.setting_display_stretch_mode_vertical
                        : R.string.camera_display_set_fisheye_type_4);
                break;
            default:
                typeText = "";
                break;
        }
        fisheyeItem.setRightText(typeText);
    }

    private void openFisheyeConfig() {
        ChannelBean channel = device.getChannelBeanByID(channelIndex);
        // Bound device subtype 4 opens modify page 31; others pick a type in a bottom dialog that
        // starts on the current fisheyeType and sends the choice through setFisheyeConfig.
        if (channel.getChannelBindedDevSubType() == 4) {
            startModifyActivity(31);
        } else {
            DisplaySetFishEyeConfigDialog configDialog = DisplaySetFishEyeConfigDialog.newInstance(fisheyeType);
            configDialog.setListener(new DisplaySetFishEyeConfigDialog.FishEyeConfigListener() {
                @Override
                public void onCancel() {
                    configDialog.dismiss();
                }

                @Override
                public void onConfirm(int fishEyeType) {
                    configDialog.dismiss();
                    setFisheyeConfig(fishEyeType);
                }
            }).setDimAmount(0.3f).setShowBottom(true).show(((BaseActivity) getActivity()).getSupportFragmentManager());
        }
    }

    private void setFisheyeConfig(int configType) {
        fisheyeConfigRequestId = appContext.devReqSetDisplayFishEyeConfig(device.getDeviceID(), channelId, channelIndex, configType);
        if (fisheyeConfigRequestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(fisheyeConfigRequestId));
        }
    }

    private void addDevice() {
        // Adds the device using its own IP, HTTP port, user name, password, ID and type, with
        // zeros for the last two arguments; onBindDeviceEvent handles the result.
        addDeviceRequestId = appContext.devReqAddDevice(device.getIP(), device.getHttpPort(), device.getUserName(),
                device.getPassword(), device.getDeviceID(), device.getType(), 0, 0);
        if (addDeviceRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(addDeviceRequestId));
        }
    }

}
