package com.jaltatia.tpdevicesettingimplmodule.ui;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;

import devicesetting.DeviceSettingsApi;
import devicesetting.SettingMsgDetectionImp;

import java.util.ArrayList;

import kotlin.Pair;

import app.res.ServiceLocator;

import kotlinx.coroutines.CoroutineScope;

import tracelog.MethodTrace;

import kotlin.Unit;

/**
 * Settings screen for one IPC device or NVR channel; the Unit-returning private methods are
 * callbacks for async requests and return Unit.INSTANCE only to satisfy the callback type.
 */
public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String DIALOG_TAG;
    public static final String DEVICE_INFO_FRAGMENT_TAG;
    public static final String DELETE_DEVICE_TAG;
    public static final String DEL_DEVICE_REQ_TAG;
    public static final String REMOTE_PLAY_REQ_TAG;
    public static final String REMOTE_CHANNEL_PWD_REQ_TAG;
    public static final String FISH_EYE_CONFIG_REQ_TAG;
    public static final String VISIT_ALARM_CONFIG_REQ_TAG;
    public static final String PAGE_TAG;
    public static final String FIRMWARE_UPGRADE_REQ_TAG;
    public static final String REPEATER_FIRMWARE_UPGRADE_REQ_TAG;
    public static final String AI_PLUG_REQ_TAG;
    public static final String ARG_KEY;
    public static final String RESET_WIFI_DIRECT_REQ_TAG;
    public static final String ADD_ONBOARD_DEVICE_REQ_TAG;
    public static final String WIFI_INFO_TAG;
    public static final String REBOOT_REQ_TAG;
    public static final String RESULT_TAG;
    public static final String SUPER_DEFINITION_DISABLED_DIALOG_TAG;
    public static final int DIALOG_WIDTH_PX;
    public boolean adapterDataChanged;
    public SettingItemView itemDeviceName;
    public boolean isDeviceOnline;
    public SettingItemView itemDeviceModel;
    public boolean channelOnline;
    public SettingItemView itemDeviceStatus;
    public boolean disassembleDetEnabled;
    public SettingItemView itemNightVision;
    public boolean cameraDisplayEnabled;
    public SettingItemView itemFlip;
    public boolean isCloudStorageOn;
    public SettingItemView itemLightSchedule;
    public boolean hasSwitchMutex;
    public SettingItemView itemOsd;
    public int channelId;
    public SettingItemView itemPlaybackView;
    public boolean isLoadingSettings;
    public SettingItemView itemCloudStorage;
    public boolean isCloudPushOn;
    public SettingItemView itemTitleView;
    public SettingItemView itemAlarmSchedule;
    public int deviceType;
    public SettingItemView itemOther;
    public SettingItemView itemPetDetect;
    public int listType;
    public SettingItemView itemMoreView;
    public SettingItemView calibrationItem;
    public int selectedPosition;
    public SettingItemView itemRepeaterFirmware;
    public SettingItemView itemMotionDetect;
    public boolean isRemotePlayEnabled;
    public SettingItemView itemPersonDetect;
    public SettingItemView itemVehicleDetect;
    public boolean isHideChannel;
    public SettingItemView itemLineCross;
    public SettingItemView itemIntrusion;
    public boolean isHideInactiveChannels;
    public SettingItemView itemRegionEnter;
    public SettingItemView itemRegionLeave;
    public DoorbellCapabilityBean doorbellCapability;
    public SettingItemView itemSoundAlarm;
    public SettingItemView itemLightAlarm;
    public boolean isFishEyeDisplay;
    public SettingItemView itemMessagePush;
    public SettingItemView itemCloudMsgPush;
    public boolean isWifiDirectMode;
    public SettingItemView itemTimeMiniature;
    public SettingItemView itemSecurityBulletin;
    public DeviceStorageInfo storageInfo;
    public SettingItemView itemDoorbellRing;
    public SettingItemView itemVisitAlarm;
    public PetDetectInfo petDetectInfo;
    public SettingItemView itemChime;
    public SettingItemView itemBattery;
    public TimeMiniatureInfo timeMiniatureInfo;
    public SettingItemView itemPowerMode;
    public SettingItemView itemVideoQuality;
    public SecurityBulletinInfo securityBulletinInfo;
    public SettingItemView itemObvaZo;
    public SettingItemView itemAudio;
    public boolean isFirstLoad;
    public SettingItemView itemMicrophone;
    public SettingItemView itemSpeaker;
    public int retryCount;
    public SettingItemView itemLed;
    public SettingItemView itemPrivacyMode;
    public SettingItemView itemLensMask;
    public SettingItemView itemTimeZone;
    public SettingItemView itemDateTime;
    public SettingItemView itemRecordPlan;
    public SettingItemView itemPlaybackPassword;
    public SettingItemView itemShare;
    public CoroutineScope coroutineScope;
    public SettingItemView itemRemotePlay;
    public RelativeLayout firstLayout;
    public SettingItemView itemRemoteChannelPwd;
    public SettingItemView itemHideChannel;
    public int activeChannelId;
    public SettingItemView itemStorage;
    public SettingItemView itemLensCover;
    public SettingItemView itemHideInactiveChannels;
    public SettingItemView itemFishEye;
    public SettingItemView itemAiPlug;
    public SettingItemView itemWifiDirect;
    public SettingItemView itemWifi;
    public Button deleteButton;
    public SettingItemView itemFirmware;
    public Button rebootButton;
    public SettingItemView itemOnboard;
    public Button exitWifiDirectButton;
    public SettingItemView itemReboot;
    public Button resetButton;
    public SettingItemView itemRebootPlan;
    public View rootView;
    public SettingItemView itemReset;
    public View emptyStateView;
    public SettingItemView itemGunBallCalib;
    public View aiOnlyView;
    public SettingItemView itemPanorama;
    public TextView headerTextView;
    public SettingItemView itemPtz;
    public RelativeLayout calibrationLayout;
    public SettingItemView itemPatrol;
    public TextView statusText;
    public SettingItemView itemPresetPoints;
    public TextView calibrationStatusText;
    public SettingItemView itemNetworkInfo;
    public RelativeLayout changePwdLayout;
    public SettingItemView itemFlowCard;
    public TextView panoramaStatusText;
    public SettingItemView itemServiceInfo;
    public PicEditTextDialog editNameDialog;
    public GunBallDeviceCalibDialog calibDialog;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public ChannelIdAdapter listAdapter;
    public ChannelIdAdapter extraListAdapter;
    public int pendingOperationType;
    public final SettingManagerContext settingManager;
    public final DeviceSettingsApi cacheContext;
    public boolean timeMiniatureLoaded;
    public boolean channelListInitialized;
    public int channelListSize;
    public int alarmChannelId;
    public int actionCode;
    public int actionSubCode;
    public boolean isUpdating;
    public boolean isLoadingDone;
    public ServiceService serviceService;

    static {
        MethodTrace.begin(97808);
        // Every request and dialog tag below is built from this simple class name, so tags from
        // different fragments do not collide; renaming the class changes every tag.
        DIALOG_TAG = IPCSettingFragment.class.getSimpleName();
        // The constant names and their suffixes do not match (this one is named for device info
        // but carries the hide-channel suffix); code that looks tags up relies on the string
        // values, not the names.
        DEVICE_INFO_FRAGMENT_TAG = DIALOG_TAG + "_devReqSetIsHideChannel";
        DELETE_DEVICE_TAG = DIALOG_TAG + "_devReqSetIsHideInactiveChannels";
        DEL_DEVICE_REQ_TAG = DIALOG_TAG + "_reqDisplayDelDev";
        REMOTE_PLAY_REQ_TAG = DIALOG_TAG + "_devReqSetRemotePlayEnable";
        REMOTE_CHANNEL_PWD_REQ_TAG = DIALOG_TAG + "_devReqUpdateRemoteChannelPwd";
        FISH_EYE_CONFIG_REQ_TAG = DIALOG_TAG + "_devReqSetDisplayFishEyeConfig";
        VISIT_ALARM_CONFIG_REQ_TAG = DIALOG_TAG + "_cloudReqGetVisitAlarmConfig";
        PAGE_TAG = DIALOG_TAG + "_cloudReqModifyRingAlarmConfig";
        FIRMWARE_UPGRADE_REQ_TAG = DIALOG_TAG + "_devReqCheckFirmwareUpgrade";
        REPEATER_FIRMWARE_UPGRADE_REQ_TAG = DIALOG_TAG + "_devReqCheckRepeaterFirmwareUpgrade";
        AI_PLUG_REQ_TAG = DIALOG_TAG + "_devReqGetAIPlug";
        // ARG_KEY holds the exit-WiFi-direct request tag, not an argument key; reuse it only for
        // that request.
        ARG_KEY = DIALOG_TAG + "_devReqExitWiFiDirectMode";
        RESET_WIFI_DIRECT_REQ_TAG = DIALOG_TAG + "_devReqResetWiFiDirectMode";
        ADD_ONBOARD_DEVICE_REQ_TAG = DIALOG_TAG + "_reqAddOnboardDevice";
        WIFI_INFO_TAG = DIALOG_TAG + "_devReqGetWifiStatus";
        REBOOT_REQ_TAG = DIALOG_TAG + "_devReqRebootLoad";
        RESULT_TAG = DIALOG_TAG + "_work_next_time_dialog";
        SUPER_DEFINITION_DISABLED_DIALOG_TAG = DIALOG_TAG + "_super_definition_disabled_dialog";
        // This is converted once from 150 dp to pixels at class load, so it keeps the screen
        // density of that moment.
        DIALOG_WIDTH_PX = TPScreenUtils.dp2px(150);
        MethodTrace.end(97808);
    }

    public IPCSettingFragment() {
        MethodTrace.begin(97400);
        // Minus one marks "no pending operation"; the other ints below that start at -1 use the
        // same sentinel to mean unset.
        this.pendingOperationType = -1;
        // Both managers are process-wide singletons, so pet-detect and other cached state written
        // here outlives this fragment and is shared with other screens.
        this.settingManager = SettingManagerContext.INSTANCE;
        this.cacheContext = SettingMsgDetectionImp.INSTANCE;
        this.timeMiniatureLoaded = false;
        this.channelListInitialized = false;
        this.channelListSize = 0;
        this.alarmChannelId = -1;
        this.actionCode = -1;
        this.actionSubCode = -1;
        this.isUpdating = false;
        this.isLoadingDone = false;
        // The service is fetched once at construction; some callbacks still call ServiceLocator
        // directly, and both must resolve to the same service.
        this.serviceService = ServiceLocator.INSTANCE.getServiceService();
        MethodTrace.end(97400);
    }

    /**
     * The static access* methods let code outside this class (lambdas, listeners, coroutine
     * bodies) read or change private state. Setters return the value they store so they can be
     * used inside an expression.
     */
    public static SettingItemView accessSetItemFirmware(IPCSettingFragment fragment, SettingItemView view) {
        fragment.itemFirmware = view;
        return view;
    }

    public static String accessTag() {
        return DIALOG_TAG;
    }

    public static void accessRefreshPetDetectItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97777);
        fragment.refreshPetDetectItem();
        MethodTrace.end(97777);
    }

    public static void accessInitChannelViews(IPCSettingFragment fragment, View view) {
        MethodTrace.begin(97802);
        fragment.initChannelViews(view);
        MethodTrace.end(97802);
    }

    public static void accessHandleChannelListResult(IPCSettingFragment fragment, ArrayList list, String text) {
        MethodTrace.begin(97778);
        fragment.handleChannelListResult(list, text);
        MethodTrace.end(97778);
    }

    public static boolean accessSetRemotePlayEnabled(IPCSettingFragment fragment, boolean enabled) {
        fragment.isRemotePlayEnabled = enabled;
        return enabled;
    }

    public static void accessUpdateChannelList(IPCSettingFragment fragment, ArrayList list) {
        MethodTrace.begin(97779);
        fragment.updateChannelList(list);
        MethodTrace.end(97779);
    }

    public static void accessRefreshWifiItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97803);
        fragment.refreshWifiItem();
        MethodTrace.end(97803);
    }

    /**
     * Error code 0 means success. On success the flow card shop opens for this device's cloud ID;
     * any other code is shown as a toast with the network layer's message. The list argument is
     * not used.
     */
    private Unit onDeleteDeviceResult(Integer i, ArrayList arrayList) {
        MethodTrace.begin(97727);
        // The loading indicator is dismissed first, so it closes on both the success and the error
        // path.
        dismissLoading();
        if (i.intValue() == 0) {
            ServiceLocator.INSTANCE.getServiceService().openFlowCardShop(this.activity, true, this.device.getCloudDeviceID());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i.intValue()));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97727);
        return result;
    }

    public static CoroutineScope accessGetMainScope(IPCSettingFragment fragment) {
        MethodTrace.begin(97780);
        CoroutineScope mainScope = fragment.getMainScope();
        MethodTrace.end(97780);
        return mainScope;
    }

    /**
     * Result of the time-miniature status check. The loaded flag follows the error code, so a
     * failed check marks the data as not loaded even if an earlier check succeeded.
     */
    private Unit onTimeMiniatureStatusResult(Integer i, CheckDevTimeMiniatureStatusResponse response) {
        MethodTrace.begin(97706);
        if (i == 0) {
            this.timeMiniatureLoaded = true;
            if (response != null && this.timeMiniatureInfo != null) {
                // The Boolean.equals comparison turns a null flag in the response into false
                // instead of throwing when it is unboxed.
                Boolean open = true;
                this.timeMiniatureInfo.updateTimeMiniatureInfo(open.equals(response.isTimeMiniatureOpen()), open.equals(response.isMsgPushOpen()));
            }
        } else {
            this.timeMiniatureLoaded = false;
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i));
        }
        ChannelIdAdapter channelIdAdapter = this.listAdapter;
        if (channelIdAdapter != null) {
            // Only the row for detect type 33 is redrawn. If type 33 is not in the active
            // channel's list, indexOf gives -1 and that index is passed to notifyItemChanged
            // unchanged.
            channelIdAdapter.notifyItemChanged(getDetectTypesByChannel(this.activeChannelId).indexOf(33));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97706);
        return result;
    }

    public static boolean accessIsCloudPushOn(IPCSettingFragment fragment) {
        return fragment.isCloudPushOn;
    }

    public static void accessRefreshFirmwareItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97804);
        fragment.refreshFirmwareItem();
        MethodTrace.end(97804);
    }

    private Unit onRebootResult(Integer i) {
        MethodTrace.begin(97712);
        if (i == 0) {
            refreshStatusText();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97712);
        return result;
    }

    public static void accessUpdateCloudStorageInfo(IPCSettingFragment fragment, CloudStorageServiceInfo info) {
        MethodTrace.begin(97781);
        fragment.updateCloudStorageInfo(info);
        MethodTrace.end(97781);
    }

    /**
     * Changing the active channel always forces a full UI refresh, so views never show data from
     * the previous channel.
     */
    private void updateCurrentIndex(int id) {
        MethodTrace.begin(97726);
        this.activeChannelId = id;
        updateUI();
        MethodTrace.end(97726);
    }

    public static void accessRefreshCloudStorageItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97782);
        fragment.refreshCloudStorageItem();
        MethodTrace.end(97782);
    }

    /**
     * Callback for the security-verification check before delete. Verified NVR channels refresh
     * their status, other devices fetch device status; unverified users are sent to the DELETE
     * verification flow. Loading is dismissed on every path that leaves this screen's flow.
     */
    private Unit onSecurityVerifyResult(Integer i, SecurityVeriStatusResponseBean bean) {
        MethodTrace.begin(97733);
        if (i == 0) {
            // The bean is read only when the code is 0; a null bean on success is not guarded
            // here.
            if (bean.getHasVerified()) {
                if (this.device.isNVRChannelDevice(this.channelId)) {
                    refreshStatus();
                } else {
                    fetchDeviceStatus();
                }
            } else {
                dismissLoading();
                ServiceLocator.INSTANCE.getAccountService().startSecurityVerify(getMainScope(), this, IPCAppBaseConstants.SecurityVerifyType.DELETE, DIALOG_TAG);
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97733);
        return result;
    }

    public static SettingItemView accessGetItemWifi(IPCSettingFragment fragment) {
        return fragment.itemWifi;
    }

    public static void accessOpenRepeaterSetting(IPCSettingFragment fragment) {
        MethodTrace.begin(97805);
        fragment.openRepeaterSetting();
        MethodTrace.end(97805);
    }

    private Unit onWifiStatusResult() {
        MethodTrace.begin(97743);
        loadShadowState();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97743);
        return result;
    }

    public static void accessBindItemInfo(IPCSettingFragment fragment, SettingItemView view, Pair pair) {
        MethodTrace.begin(97783);
        fragment.bindItemInfo(view, pair);
        MethodTrace.end(97783);
    }

    public static void accessOpenRemotePlaySetting(IPCSettingFragment fragment) {
        MethodTrace.begin(97806);
        fragment.openRemotePlaySetting();
        MethodTrace.end(97806);
    }

    /**
     * Naming can mislead here: true opens WiFi settings, and false asks for confirmation before
     * reloading the shadow state. The same switch-or-confirm pattern repeats in the other
     * handle*Switch methods.
     */
    private void handleRebootSwitch(Boolean z) {
        MethodTrace.begin(97742);
        if (z) {
            openWifiSettings();
        } else {
            showConfirmDialog(() -> onWifiStatusResult());
        }
        MethodTrace.end(97742);
    }

    public static SettingItemView accessGetItemStorage(IPCSettingFragment fragment) {
        return fragment.itemStorage;
    }

    /**
     * Button id 2 is the confirming button in these TipsDialog callbacks. The dialog is dismissed
     * before the cloud-auth request starts.
     */
    private void onRebootDialogResult(int i, TipsDialog tipsDialog) {
        MethodTrace.begin(97722);
        tipsDialog.dismiss();
        if (i == 2) {
            requestCloudAuth();
        }
        MethodTrace.end(97722);
    }

    public static PicEditTextDialog accessSetEditNameDialog(IPCSettingFragment fragment, PicEditTextDialog dialog) {
        fragment.editNameDialog = dialog;
        return dialog;
    }

    public static void accessRefreshPushItems(IPCSettingFragment fragment) {
        MethodTrace.begin(97807);
        fragment.refreshPushItems();
        MethodTrace.end(97807);
    }

    private Unit onOsdResult() {
        MethodTrace.begin(97721);
        handleShadowClick2();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97721);
        return result;
    }

    public static void accessUpdateMsgPushLimit(IPCSettingFragment fragment, CloudMsgPushLimitConfig config) {
        MethodTrace.begin(97784);
        fragment.updateMsgPushLimit(config);
        MethodTrace.end(97784);
    }

    public static void accessSetFirmwareUpgradeVisible(IPCSettingFragment fragment, boolean visible) {
        MethodTrace.begin(97750);
        fragment.setFirmwareUpgradeVisible(visible);
        MethodTrace.end(97750);
    }

    private void handleLedSwitch(Boolean z) {
        MethodTrace.begin(97720);
        if (z) {
            openModifyPage(57);
        } else {
            showConfirmDialog(() -> onOsdResult());
        }
        MethodTrace.end(97720);
    }

    public static void accessRefreshTimeMiniatureItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97785);
        fragment.refreshTimeMiniatureItem();
        MethodTrace.end(97785);
    }

    private Unit onPrivacyModeResult() {
        MethodTrace.begin(97737);
        // The switch is set to the inverse of the cloud connection state, so it shows on while the
        // cloud is disconnected.
        setSwitchState(!SettingManagerContext.INSTANCE.isCloudConnected());
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97737);
        return result;
    }

    public static int accessGetActiveChannelId(IPCSettingFragment fragment) {
        return fragment.activeChannelId;
    }

    private Unit onFirmwareResult() {
        MethodTrace.begin(97732);
        checkShadowSetting2();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97732);
        return result;
    }

    public static int accessGetChannelId(IPCSettingFragment fragment) {
        return fragment.channelId;
    }

    public static PetDetectInfo accessGetPetDetectInfo(IPCSettingFragment fragment) {
        return fragment.petDetectInfo;
    }

    private void handleFlipSwitch(Boolean z) {
        MethodTrace.begin(97731);
        if (z) {
            openSensorConfig();
        } else {
            showConfirmDialog(() -> onFirmwareResult());
        }
        MethodTrace.end(97731);
    }

    public static SettingItemView accessGetItemTitleView(IPCSettingFragment fragment) {
        return fragment.itemTitleView;
    }

    private Unit onEcCallResult() {
        MethodTrace.begin(97746);
        this.activity.reloadDeviceStatus();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97746);
        return result;
    }

    public static void accessShowConfirmSwitchDialog(IPCSettingFragment fragment) {
        MethodTrace.begin(97751);
        fragment.showConfirmSwitchDialog();
        MethodTrace.end(97751);
    }

    public static TimeMiniatureInfo accessGetTimeMiniatureInfo(IPCSettingFragment fragment) {
        return fragment.timeMiniatureInfo;
    }

    /**
     * On success the lens-cover item is set to the opposite of z, where z is the state that was
     * requested before the call; this assumes z was the state before toggling. Errors leave the
     * switch as it was.
     */
    private Unit onStorageSwitchResult(boolean z, Integer i) {
        MethodTrace.begin(97714);
        dismissLoading();
        if (i.intValue() == 0) {
            this.itemLensCover.updateSwitchStatus(!z);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i.intValue()));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97714);
        return result;
    }

    public static void accessOpenNetworkSetting(IPCSettingFragment fragment) {
        MethodTrace.begin(97752);
        fragment.openNetworkSetting();
        MethodTrace.end(97752);
    }

    public static boolean accessIsTimeMiniatureLoaded(IPCSettingFragment fragment) {
        return fragment.timeMiniatureLoaded;
    }

    private Unit onRepeaterResult() {
        MethodTrace.begin(97730);
        handleShadowClick();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97730);
        return result;
    }

    public static void accessOpenStorageSetting(IPCSettingFragment fragment) {
        MethodTrace.begin(97753);
        fragment.openStorageSetting();
        MethodTrace.end(97753);
    }

    public static SecurityBulletinInfo accessGetSecurityBulletinInfo(IPCSettingFragment fragment) {
        return fragment.securityBulletinInfo;
    }

    private void handleRepeaterSwitch(Boolean z) {
        MethodTrace.begin(97729);
        if (z) {
            openCalibrationSetup();
        } else {
            showConfirmDialog(() -> onRepeaterResult());
        }
        MethodTrace.end(97729);
    }

    public static void accessShowTypedConfirmDialog(IPCSettingFragment fragment, int type, im.a_2 callback) {
        MethodTrace.begin(97754);
        fragment.showTypedConfirmDialog(type, callback);
        MethodTrace.end(97754);
    }

    public static void accessRefreshSecurityBulletin(IPCSettingFragment fragment) {
        MethodTrace.begin(97786);
        fragment.refreshSecurityBulletin();
        MethodTrace.end(97786);
    }

    /**
     * Unlike onRebootDialogResult, the reset request is sent before the dialog is dismissed.
     */
    private void onChannelDialogResult(int i, TipsDialog tipsDialog) {
        MethodTrace.begin(97725);
        if (i == 2) {
            requestResetLoad(0);
        }
        tipsDialog.dismiss();
        MethodTrace.end(97725);
    }

    public static void accessSetSwitchState(IPCSettingFragment fragment, boolean enabled) {
        MethodTrace.begin(97755);
        fragment.setSwitchState(enabled);
        MethodTrace.end(97755);
    }

    public static void accessRefreshDeviceItems(IPCSettingFragment fragment) {
        MethodTrace.begin(97787);
        fragment.refreshDeviceItems();
        MethodTrace.end(97787);
    }

    /**
     * Cheap battery doorbells may be asleep. If status 18 is not active, a status reload starts
     * first, but the cloud service page opens right away without waiting for it.
     */
    private Unit onCloudServiceResult() {
        MethodTrace.begin(97740);
        if (device.isCheapBatteryDoorbell() && !activity.isStatusActive(18)) {
            activity.reloadDeviceStatus();
        }
        openCloudServicePage();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97740);
        return result;
    }

    public static void accessUpdateDeviceName(IPCSettingFragment fragment, String text) {
        MethodTrace.begin(97756);
        fragment.updateDeviceName(text);
        MethodTrace.end(97756);
    }

    public static void accessShowHintDialog(IPCSettingFragment fragment, String text) {
        MethodTrace.begin(97748);
        fragment.showHintDialog(text);
        MethodTrace.end(97748);
    }

    private void handleDeleteSwitch(Boolean z) {
        MethodTrace.begin(97739);
        if (z) {
            startDeleteDevice();
        } else {
            showConfirmDialog(() -> onCloudServiceResult());
        }
        MethodTrace.end(97739);
    }

    public static void accessCheckChannelStatus(IPCSettingFragment fragment, int channel) {
        MethodTrace.begin(97757);
        fragment.checkChannelStatus(channel);
        MethodTrace.end(97757);
    }

    public static void accessRefreshLensCoverItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97788);
        fragment.refreshLensCoverItem();
        MethodTrace.end(97788);
    }

    private Unit onSafeModeResult() {
        MethodTrace.begin(97745);
        checkShadowSetting();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97745);
        return result;
    }

    public static void accessRefreshAlarmItems(IPCSettingFragment fragment) {
        MethodTrace.begin(97758);
        fragment.refreshAlarmItems();
        MethodTrace.end(97758);
    }

    private void handleCloudUpgrade(Boolean z) {
        MethodTrace.begin(97744);
        if (z) {
            showConfirmSwitchDialog();
        } else {
            showConfirmDialog(() -> onSafeModeResult());
        }
        MethodTrace.end(97744);
    }

    public static void accessUpdateStorageItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97759);
        fragment.updateStorageItem();
        MethodTrace.end(97759);
    }

    public static void accessSelectChannel(IPCSettingFragment fragment, int channel) {
        MethodTrace.begin(97789);
        fragment.selectChannel(channel);
        MethodTrace.end(97789);
    }

    /**
     * The channel-indexed cached PetDetectInfo is reused when present, so other fields stay; a
     * fresh object is created only when none is cached. The views are rebuilt after any successful
     * response, even an empty one.
     */
    private Unit onPetDetectStatusResult(int i, Integer i2, CheckDevPetDetStatusResponse response) {
        MethodTrace.begin(97719);
        if (i2 == 0) {
            if (response != null) {
                PetDetectInfo petDetectInfoTemp = this.settingManager.getPetDetectInfo(i);
                if (petDetectInfoTemp == null) {
                    petDetectInfoTemp = new PetDetectInfo();
                }
                petDetectInfoTemp.updateDetStatus(response.isDetectOpen(), response.isHighlightOpen(), response.isMsgPushOpen());
                this.settingManager.setPetDetectInfo(i, petDetectInfoTemp);
            }
            initChannelViews(this.rootView);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i2));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97719);
        return result;
    }

    public static void accessRefreshDoorbellItems(IPCSettingFragment fragment) {
        MethodTrace.begin(97760);
        fragment.refreshDoorbellItems();
        MethodTrace.end(97760);
    }

    public static void accessOnItemMoved(IPCSettingFragment fragment, int from, int to) {
        MethodTrace.begin(97790);
        fragment.onItemMoved(from, to);
        MethodTrace.end(97790);
    }

    /**
     * The status is re-checked only after a switch turned detection on. Turning it off does not
     * refresh the cached PetDetectInfo, so the cache can keep the old detect state.
     */
    private Unit onPetDetectSwitchResult(int i, Integer i2, Boolean z) {
        MethodTrace.begin(97718);
        if (i2 == 0) {
            if (z) {
                // The channel i is captured so the status result is stored under the same channel
                // that was switched, even if the active channel changes meanwhile.
                this.settingDispatcher.checkPetDetectStatus(getMainScope(), this.device.getCloudDeviceID(), i, (integer, response) -> onPetDetectStatusResult(i, integer, response));
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(i2));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97718);
        return result;
    }

    public static SettingManagerContext accessGetSettingManager(IPCSettingFragment fragment) {
        return fragment.settingManager;
    }

    public static void accessUpdateRemotePlayState(IPCSettingFragment fragment, boolean enabled) {
        MethodTrace.begin(97791);
        fragment.updateRemotePlayState(enabled);
        MethodTrace.end(97791);
    }
}
