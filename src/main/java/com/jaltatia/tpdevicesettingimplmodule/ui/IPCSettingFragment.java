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
import android.os.Bundle;
import android.text.TextUtils;
import app.async.ResponseCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.devicehelper.UiHelper;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.util.TPViewUtils;
import devicesetting.DevResponseCallback;
import java.util.Collections;
import com.jaltatia.gson.TPGson;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLoadSettingFragment;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import devicesetting.DoorbellSettingProvider;
import devicesetting.SwitchState;
import app.devicehelper.AppUtils;
import android.view.ViewGroup;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import app.res.ResourceIds;
import devicesetting.BroadcastAssistantHolder;
import devicesetting.DeviceSettingManagerImpl;
import app.callback3.RequestStateListener;
import app.callback3.SimpleCallback;
import app.callback3.ResultCallback;
import kotlinx.coroutines.JobKt;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.ShareService;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import app.velnodor.VelnoDorUtilsKt;
import deviceadd.DeviceBindCallback;
import deviceadd.LoadingListener;
import shareentry.ShareEntryType;
import java.util.Map;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.callback2.LoadCallback;
import app.res.ResourceIds2;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import java.util.List;
import ui.binding2.IpcSettingBinding;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean;
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalResp;
import devicesetting.AudioAlarmPlanHolder;
import devicesetting.SettingsCache;
import android.graphics.Typeface;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkInfo;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import devicesetting.SettingSIMCardManagerImpl;
import android.widget.LinearLayout;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellMsgNotifySwitch;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.bean.ObvaZoConfig;
import com.jaltatia.util.TPTransformUtils;
import app.velnodor.UsageState;
import app.res.LampSettingHelper;
import devicesetting.LowPowerRequests;
import java.util.LinkedList;
import app.track2.TrackProxy;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.ui.galrinix.SettingWiFiActivity;
import devicesetting.DeviceCoverManager;
import devicesetting.DoorbellSettingProvider;
import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentManager;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResetLoadResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import java.util.HashSet;
import devicesetting.GreeterConfig;
import devicesetting.OblaVikRepository;
import plugin.launcher.RnPluginLauncher;
import plugin.launcher.LaunchOptions;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;
import app.constants.PlayEntranceType;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import app.velnodor.EntryType;
import app.devicehelper.BridgeNavigator;
import detailtab.DeviceDetailTab;
import devicesetting.OperationCallback;
import android.widget.ImageView;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import kotlin.jvm.functions.Function0;
import app.motor.DrawableRes;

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
        // The dialogs and the wake-up tips are shown under the page's own name too.
        TAG = DIALOG_TAG;
        // The constant names and their suffixes do not match (this one is named for device info
        // but carries the hide-channel suffix); code that looks tags up relies on the string
        // values, not the names.
        DEVICE_INFO_FRAGMENT_TAG = DIALOG_TAG + "_devReqSetIsHideChannel";
        // The hide-channel request (toggleChannelHidden) is tagged under this second name.
        DISMISS_TAG = DEVICE_INFO_FRAGMENT_TAG;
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
        // The same two singletons under the names the other pieces of this page read.
        this.settingManagerContext = SettingManagerContext.INSTANCE;
        this.deviceSettingsApi = SettingMsgDetectionImp.INSTANCE;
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
        fragment.initAiAnalysisViews(fragment.rootView);
        MethodTrace.end(97777);
    }

    public static void accessInitChannelViews(IPCSettingFragment fragment, View view) {
        MethodTrace.begin(97802);
        fragment.initAiAnalysisViews(view);
        MethodTrace.end(97802);
    }

    public static void accessHandleChannelListResult(IPCSettingFragment fragment, ArrayList list, String text) {
        MethodTrace.begin(97778);
        fragment.batchApplySettings(list, text);
        MethodTrace.end(97778);
    }

    public static boolean accessSetRemotePlayEnabled(IPCSettingFragment fragment, boolean enabled) {
        fragment.isRemotePlayEnabled = enabled;
        return enabled;
    }

    public static void accessUpdateChannelList(IPCSettingFragment fragment, ArrayList list) {
        MethodTrace.begin(97779);
        fragment.updateChannelList();
        MethodTrace.end(97779);
    }

    public static void accessRefreshWifiItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97803);
        fragment.updateWifiInfo();
        MethodTrace.end(97803);
    }

    /**
     * Error code 0 means success. On success the flow card shop opens for this device's cloud ID;
     * any other code is shown as a toast with the network layer's message. The list argument is
     * not used.
     */
    private Unit onDeleteDeviceResult(Integer errorCode, ArrayList arrayList) {
        MethodTrace.begin(97727);
        // The loading indicator is dismissed first, so it closes on both the success and the error
        // path.
        dismissLoading();
        if (errorCode.intValue() == 0) {
            ServiceLocator.INSTANCE.getServiceService().openFlowCardShop(this.activity, true, this.device.getCloudDeviceID());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97727);
        return result;
    }

    // The static forms the listeners and coroutine bodies below call, on this page's own fields.
    public static boolean getCameraDisplayEnabled(IPCSettingFragment fragment) {
        return fragment.cameraDisplayEnabled;
    }

    public static boolean getCalibrating(IPCSettingFragment fragment) {
        return fragment.calibrating;
    }

    public static void setCalibrating(IPCSettingFragment fragment, boolean calibrating) {
        fragment.calibrating = calibrating;
    }

    public static SettingItemView getCalibrationItem(IPCSettingFragment fragment) {
        return fragment.calibrationItem;
    }

    public static int getSelectedChannel(IPCSettingFragment fragment) {
        return fragment.activeChannelId;
    }

    public static int getChannelId(IPCSettingFragment fragment) {
        return fragment.channelId;
    }

    public static SettingItemView getItemDeviceName(IPCSettingFragment fragment) {
        return fragment.itemDeviceName;
    }

    public static SettingManagerContext getSettingContext(IPCSettingFragment fragment) {
        return fragment.settingManager;
    }

    public static View getRootView(IPCSettingFragment fragment) {
        return fragment.rootView;
    }

    public static void setEditNameDialog(IPCSettingFragment fragment, PicEditTextDialog dialog) {
        fragment.editNameDialog = dialog;
    }

    /** The row refreshAiPlugNewVersion badges: the AI plug upgrade row, whose init (initAiPlugUpgradeItem) asks for the plug versions. */
    public static SettingItemView getPtzItem(IPCSettingFragment fragment) {
        return fragment.aiPlugUpgradeItem;
    }

    public static boolean getAutoCalibrating(IPCSettingFragment fragment) {
        return fragment.autoCalibrating;
    }

    public static void setAutoCalibrating(IPCSettingFragment fragment, boolean autoCalibrating) {
        fragment.autoCalibrating = autoCalibrating;
    }

    public static TextView getCalibrationStatusText(IPCSettingFragment fragment) {
        return fragment.calibrationStatusText;
    }

    public static void setCalibrationState(IPCSettingFragment fragment, int state) {
        fragment.calibrationState = state;
    }

    /** The row the channels' summed cloud storage state is written to: the cloud storage row (as IPCSettingV2Fragment's twin writes it). */
    public static SettingItemView getItemRecord(IPCSettingFragment fragment) {
        return fragment.cloudStorageItem;
    }

    public static SettingItemView getAlarmItem(IPCSettingFragment fragment) {
        return fragment.alarmItem;
    }

    public static SettingItemView getAiAnalysisItem(IPCSettingFragment fragment) {
        return fragment.aiAnalysisItem;
    }

    public static void setAlarmEnabled(IPCSettingFragment fragment, boolean enabled) {
        fragment.alarmEnabled = enabled;
    }

    public static void onCloudStorageUpdated(IPCSettingFragment fragment, CloudStorageServiceInfo info) {
        fragment.updateCloudStorage(info);
    }

    public static void applyMsgPushLimit(IPCSettingFragment fragment, CloudMsgPushLimitConfig config) {
        fragment.reqSetMsgPushLimitConfig(config);
    }

    public static void applyLocation(IPCSettingFragment fragment, String name) {
        fragment.renameDevice(name);
    }

    public static void applyDeviceName(IPCSettingFragment fragment, String password) {
        fragment.verifyPassword(password);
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
    private Unit onTimeMiniatureStatusResult(Integer errorCode, CheckDevTimeMiniatureStatusResponse response) {
        MethodTrace.begin(97706);
        if (errorCode == 0) {
            this.timeMiniatureLoaded = true;
            if (response != null && this.timeMiniatureInfo != null) {
                // The Boolean.equals comparison turns a null flag in the response into false
                // instead of throwing when it is unboxed.
                Boolean open = true;
                this.timeMiniatureInfo.updateTimeMiniatureInfo(open.equals(response.isTimeMiniatureOpen()), open.equals(response.isMsgPushOpen()));
            }
        } else {
            this.timeMiniatureLoaded = false;
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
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
        fragment.initDoorbellItem2(fragment.rootView);
        MethodTrace.end(97804);
    }

    private Unit onRebootResult(Integer errorCode) {
        MethodTrace.begin(97712);
        if (errorCode == 0) {
            updateCalibrationStatus();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97712);
        return result;
    }

    public static void accessUpdateCloudStorageInfo(IPCSettingFragment fragment, CloudStorageServiceInfo info) {
        MethodTrace.begin(97781);
        fragment.updateCloudStorage(info);
        MethodTrace.end(97781);
    }

    /**
     * Changing the active channel always forces a full UI refresh, so views never show data from
     * the previous channel.
     */
    private void updateCurrentIndex(int id) {
        MethodTrace.begin(97726);
        this.activeChannelId = id;
        refreshView();
        MethodTrace.end(97726);
    }

    /** The channel whose settings the page shows now (updateCurrentIndex sets it). */
    private int getCurrentIndex() {
        return this.activeChannelId;
    }

    public static void accessRefreshCloudStorageItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97782);
        fragment.initCloudStorageItem(fragment.rootView);
        MethodTrace.end(97782);
    }

    /**
     * Callback for the security-verification check before delete. Verified NVR channels refresh
     * their status, other devices fetch device status; unverified users are sent to the DELETE
     * verification flow. Loading is dismissed on every path that leaves this screen's flow.
     */
    private Unit onSecurityVerifyResult(Integer errorCode, SecurityVeriStatusResponseBean bean) {
        MethodTrace.begin(97733);
        if (errorCode == 0) {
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
                ServiceLocator.INSTANCE.getAccountService().showBindFragment(getMainScope(), this, IPCAppBaseConstants.SecurityVerifyType.DELETE, DIALOG_TAG);
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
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
        fragment.updateRightTvWithPair(view, pair);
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
    private void handleRebootSwitch(Boolean online) {
        MethodTrace.begin(97742);
        if (online) {
            openWifiSettings();
        } else {
            showConfirmDialog(() -> onWifiStatusResult());
        }
        MethodTrace.end(97742);
    }

    public static SettingItemView accessGetItemStorage(IPCSettingFragment fragment) {
        return fragment.itemStorage;
    }

    public static PicEditTextDialog accessSetEditNameDialog(IPCSettingFragment fragment, PicEditTextDialog dialog) {
        fragment.editNameDialog = dialog;
        return dialog;
    }

    public static void accessRefreshPushItems(IPCSettingFragment fragment) {
        MethodTrace.begin(97807);
        fragment.initMsgPushViews(fragment.rootView);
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
        fragment.reqSetMsgPushLimitConfig(config);
        MethodTrace.end(97784);
    }

    public static void accessSetFirmwareUpgradeVisible(IPCSettingFragment fragment, boolean visible) {
        MethodTrace.begin(97750);
        fragment.setFirmwareUpgradeVisible(visible);
        MethodTrace.end(97750);
    }

    private void handleLedSwitch(Boolean online) {
        MethodTrace.begin(97720);
        if (online) {
            openModifyPage(57);
        } else {
            showConfirmDialog(() -> onOsdResult());
        }
        MethodTrace.end(97720);
    }

    public static void accessRefreshTimeMiniatureItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97785);
        fragment.updateChannelList();
        MethodTrace.end(97785);
    }

    private Unit onPrivacyModeResult() {
        MethodTrace.begin(97737);
        // The switch is set to the inverse of the cloud connection state, so it shows on while the
        // cloud is disconnected.
        setSwitchState(!SettingManagerContext.INSTANCE.isVideoEncrypted());
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97737);
        return result;
    }

    public static int accessGetActiveChannelId(IPCSettingFragment fragment) {
        return fragment.activeChannelId;
    }

    private Unit onFirmwareResult() {
        MethodTrace.begin(97732);
        checkShadowSetting();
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

    private void handleFlipSwitch(Boolean online) {
        MethodTrace.begin(97731);
        if (online) {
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
        this.activity.loadSettingData();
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
     * On success the lens-cover item is set to the opposite of enabled, where enabled is the state
     * that was requested before the call; this assumes it was the state before toggling. Errors leave the
     * switch as it was.
     */
    private Unit onStorageSwitchResult(boolean enabled, Integer errorCode) {
        MethodTrace.begin(97714);
        dismissLoading();
        if (errorCode.intValue() == 0) {
            this.itemLensCover.updateSwitchStatus(!enabled);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97714);
        return result;
    }

    public static void accessOpenNetworkSetting(IPCSettingFragment fragment) {
        MethodTrace.begin(97752);
        fragment.openWifiSettings();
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
        fragment.openStorageSettings();
        MethodTrace.end(97753);
    }

    public static SecurityBulletinInfo accessGetSecurityBulletinInfo(IPCSettingFragment fragment) {
        return fragment.securityBulletinInfo;
    }

    private void handleRepeaterSwitch(Boolean online) {
        MethodTrace.begin(97729);
        if (online) {
            onCalibrationEntry();
        } else {
            showConfirmDialog(() -> onRepeaterResult());
        }
        MethodTrace.end(97729);
    }

    public static void accessShowTypedConfirmDialog(IPCSettingFragment fragment, int type, Function0 callback) {
        MethodTrace.begin(97754);
        fragment.showTypedConfirmDialog(type, callback);
        MethodTrace.end(97754);
    }

    public static void accessRefreshSecurityBulletin(IPCSettingFragment fragment) {
        MethodTrace.begin(97786);
        fragment.queryMultiSensorDetail();
        MethodTrace.end(97786);
    }

    /**
     * Unlike onRebootDialogResult, the reset request is sent before the dialog is dismissed.
     */
    private void onChannelDialogResult(int buttonIndex, TipsDialog tipsDialog) {
        MethodTrace.begin(97725);
        if (buttonIndex == 2) {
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
        if (device.isCheapBatteryDoorbell() && !activity.isSettingEnabled(18)) {
            activity.loadSettingData();
        }
        openMessageCenter();
        Unit result = Unit.INSTANCE;
        MethodTrace.end(97740);
        return result;
    }

    public static void accessUpdateDeviceName(IPCSettingFragment fragment, String text) {
        MethodTrace.begin(97756);
        fragment.renameDevice(text);
        MethodTrace.end(97756);
    }

    public static void accessShowHintDialog(IPCSettingFragment fragment, String text) {
        MethodTrace.begin(97748);
        fragment.showHintDialog(text);
        MethodTrace.end(97748);
    }

    private void handleDeleteSwitch(Boolean online) {
        MethodTrace.begin(97739);
        if (online) {
            deleteDevice();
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

    private void handleCloudUpgrade(Boolean online) {
        MethodTrace.begin(97744);
        if (online) {
            showConfirmSwitchDialog();
        } else {
            showConfirmDialog(() -> onSafeModeResult());
        }
        MethodTrace.end(97744);
    }

    public static void accessUpdateStorageItem(IPCSettingFragment fragment) {
        MethodTrace.begin(97759);
        fragment.refreshStorageStatus();
        MethodTrace.end(97759);
    }

    public static void accessSelectChannel(IPCSettingFragment fragment, int channel) {
        MethodTrace.begin(97789);
        fragment.updateCurrentIndex(channel);
        MethodTrace.end(97789);
    }

    /**
     * The channel-indexed cached PetDetectInfo is reused when present, so other fields stay; a
     * fresh object is created only when none is cached. The views are rebuilt after any successful
     * response, even an empty one.
     */
    private Unit onPetDetectStatusResult(int channel, Integer errorCode, CheckDevPetDetStatusResponse response) {
        MethodTrace.begin(97719);
        if (errorCode == 0) {
            if (response != null) {
                PetDetectInfo petDetectInfoTemp = this.settingManager.getPetDetectInfo(channel);
                if (petDetectInfoTemp == null) {
                    petDetectInfoTemp = new PetDetectInfo();
                }
                petDetectInfoTemp.updateDetStatus(response.isDetectOpen(), response.isHighlightOpen(), response.isMsgPushOpen());
                this.settingManager.setPetDetectInfo(channel, petDetectInfoTemp);
            }
            initAiAnalysisViews(this.rootView);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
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
    private Unit onPetDetectSwitchResult(int channel, Integer errorCode, Boolean enabled) {
        MethodTrace.begin(97718);
        if (errorCode == 0) {
            if (enabled) {
                // The channel is captured so the status result is stored under the same channel
                // that was switched, even if the active channel changes meanwhile.
                this.settingDispatcher.getPetDetStatus(getMainScope(), this.device.getCloudDeviceID(), channel, (statusCode, response) -> onPetDetectStatusResult(channel, statusCode, response));
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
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
    public static final String DISMISS_TAG;
    public SettingItemView itemLocation;
    public SettingItemView panelItem;
    public SettingItemView passengerFlowItem;
    public SettingItemView channelItem;
    public SettingItemView itemCloudService;
    public SettingItemView disassembleDetItem;

    public SettingItemView aiPlugUpgradeItem;
    public SettingItemView aiAnalysisItem;
    public SettingItemView applicationMarketItem;
    public int fishEyeLayout;
    public int alarmLevel;
    public boolean isOsdEnabled;
    public boolean alarmEnabled;
    public SettingItemView appMallItem;
    public int brightnessNum;
    public int calibrationState;
    public boolean calibrating;
    public boolean pendingRefresh;
    public final SettingManagerContext settingManagerContext;
    public final DeviceSettingsApi deviceSettingsApi;

    public final void setupPanelItem() {
        tracelog.MethodTrace.begin(97508);
        boolean supportPanelCapability = device.isSupportPanelCapability();
        SettingItemView settingItemView = panelItem.setOnItemViewClickListener(this);
        DeviceSettingActivity deviceSettingActivity = activity;
        // With no host activity the item is disabled rather than crashing; setting 73 must be
        // enabled for it to be clickable.
        boolean isSuperAdmin = ((deviceSettingActivity != null) && deviceSettingActivity.isSettingEnabled(73));
        // The item is hidden when the device is offline or lacks panel capability, whatever the
        // enable state is.
        settingItemView.setEnable(isSuperAdmin)
                .setVisibility(!isDeviceOnline || !supportPanelCapability ? View.GONE : View.VISIBLE);
        // The displayed brightness step is taken from the device country code; an empty or null
        // code leaves brightnessNum and the right text unchanged.
        String deviceCountryCode = SettingManagerContext.instance.getDeviceCountryCode();
        if (!TextUtils.isEmpty(deviceCountryCode)) {
            brightnessNum = SettingUtil.INSTANCE.convertLevelToStep(deviceCountryCode);
            panelItem.updateRightTv(String.valueOf(brightnessNum));
        }
        tracelog.MethodTrace.end(97508);
    }

    public final void openWifiSettings() {
        tracelog.MethodTrace.begin(97494);
        Bundle ssidBundle = new Bundle();
        if (wifiConnectionInfo != null) {
            ssidBundle.putString("wifi_ssid", wifiConnectionInfo.getSsid());
        }
        // The SSID is passed only when connection info is known; otherwise the page gets an empty
        // bundle.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 56, ssidBundle);
        tracelog.MethodTrace.end(97494);
    }

    public final void openRecordSetting() {
        tracelog.MethodTrace.begin(97595);
        openModifyPage(45);
        tracelog.MethodTrace.end(97595);
    }

    public final void openAdvancedSetting() {
        tracelog.MethodTrace.begin(97493);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 55, null);
        tracelog.MethodTrace.end(97493);
    }

    public final void showConfirmTips(boolean isRecovery) {
        tracelog.MethodTrace.begin(97692);
        // During recovery only a toast is shown, with no cancel or confirm choice.
        if (isRecovery) {
            showToast(getString(StringRes.confirm_tips_title));
            tracelog.MethodTrace.end(97692);
            return;
        }
        TipsDialog.newInstance(getString(StringRes.confirm_tips_title), "", true, false)
                .addButton(1, getString(StringRes.tips_cancel))
                .addButton(2, getString(StringRes.tips_confirm))
                .setOnClickListener((tag, tipsDialog) -> {
                    onCalibrationAdjustConfirmed(tag, tipsDialog);
                })
                .show(getParentFragmentManager(), DIALOG_TAG);

        tracelog.MethodTrace.end(97692);
    }

    public final void initAiPlugUpgradeItem(View rootView) {
        tracelog.MethodTrace.begin(97531);
        aiPlugUpgradeItem = rootView.findViewById(ViewIds.ai_plug_upgrade_item);
        aiPlugUpgradeItem.setOnItemViewClickListener(this);
        aiPlugUpgradeItem.setVisibility(device.isOnline() && device.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);
        // The upgrade info is requested only when the item is shown, using the same online and
        // support checks as the visibility.
        if (device.isOnline() && device.isSupportAIPlugUpgrade()) {
            refreshAiPlugNewVersion();
        }
        tracelog.MethodTrace.end(97531);
    }

    public final void initRecordItem(View section) {
        boolean isEnable;
        MethodTrace.enter(97542);
        itemPtzPreset = section.findViewById(ViewIds.RB);
        // The record item is hidden unless SD recording, local storage and the online state all
        // hold, and also whenever a refresh is pending, even if everything else is supported.
        if (!(isSdRecordSupported() && isLocalStorageSupported() && isDeviceOnline) || pendingRefresh) {
            itemPtzPreset.setVisibility(View.GONE);
            MethodTrace.exit(97542);
            return;
        }
        loadStorageInfo();
        // The item is enabled if either function 13 or function 2 is enabled, the same two flags
        // passed to the SD card page.
        isEnable = activity.isSettingEnabled(13) || activity.isSettingEnabled(2);
        // When the storage needs formatting the right text is left empty and the storage status is
        // refreshed instead of showing the record plan state.
        if (isStorageFormatRequired()) {
            itemPtzPreset.setSingleLineWithRightTextStyle(getString(StringRes.nu), "",
                androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.h));
            refreshStorageStatus();
        } else {
            itemPtzPreset.setSingleLineWithRightTextStyle(getString(StringRes.nu), getString(device.isRecordPlanEnable() ? StringRes.Cq : StringRes.ng), androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.h));
        }
        itemPtzPreset.setOnItemViewClickListener(this)
            .setEnable(isEnable)
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97542);
    }

    public final void openBatteryStatistics() {
        tracelog.MethodTrace.begin(97436);
        BatteryInfoBean batteryInfo = SettingManagerContext.instance.getBatteryInfo();
        // A solar battery opens the statistics page for a result back to this fragment; other
        // batteries open it without a result, and only while the fragment is attached.
        if (batteryInfo != null && SettingManagerContext.instance.getBatteryInfo().isSolarBattery()) {
            // Strict multi-sensor IPCs pass -1 so the statistics cover the device rather than one
            // channel.
            BatteryStatisticsDetailsActivity.Companion.startFromFragment(getActivity(), this, 0, device.getDeviceID(), !device.isMultiSensorStrictIPC() ? channelId : -1, deviceType, false);
        } else if (getActivity() != null) {
            BatteryStatisticsDetailsActivity.Companion.startForBattery(getActivity(), device.getDeviceID(), !device.isMultiSensorStrictIPC() ? channelId : -1, deviceType);
        }
        tracelog.MethodTrace.end(97436);
    }

    public final void togglePirLed() {
        tracelog.MethodTrace.begin(97670);
        // The request carries the negation of the current flag, and the same negation is applied
        // locally on success, so the two stay in step as long as no other toggle runs in between.
        deviceSettingsApi.setBoolSwitchEx(getMainScope(), device.getDevID(), channelId, deviceType, !cameraDisplayEnabled, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                tracelog.MethodTrace.begin(97359);
                dismissLoading();
                // Local state is flipped only after the device reports error 0, so a failed
                // request leaves cameraDisplayEnabled and the cached infrared config as they were.
                if (response.getError() == 0) {
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.setCameraDisplayEnabled(fragment, !IPCSettingFragment.getCameraDisplayEnabled(fragment));
                    SettingManagerContext instance = SettingManagerContext.instance;
                    // The cached infrared config may be absent; then only the fragment flag
                    // changes and the next updatePirLedItem call reads false again.
                    if (instance.getInfraredDetectionConfig() != null) {
                        instance.getInfraredDetectionConfig().setPirLedEnabled(IPCSettingFragment.getCameraDisplayEnabled(IPCSettingFragment.this));
                    }
                    IPCSettingFragment.invokeOnGunBallReset(IPCSettingFragment.this);
                    IPCSettingFragment.invokeOnCalibrationResponse(IPCSettingFragment.this, response);
                    tracelog.MethodTrace.end(97359);
                    return;
                }
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                tracelog.MethodTrace.end(97359);
            }

            @Override
            public void onLoading() {
                tracelog.MethodTrace.begin(97358);
                showLoading("");
                tracelog.MethodTrace.end(97358);
            }
        });
        tracelog.MethodTrace.end(97670);
    }

    public final void showLayoutDialog() {
        tracelog.MethodTrace.begin(97467);
        // Showing a dialog on a missing or destroyed activity would fail, so the call quietly does
        // nothing then.
        if (getActivity() == null || getActivity().isDestroyed()) {
            tracelog.MethodTrace.end(97467);
            return;
        }
        CustomLayoutDialog customLayoutDialog = CustomLayoutDialog.init();
        customLayoutDialog.setLayoutId(LayoutRes.dialog_setting_layout)
                .setConvertViewHolder((customLayoutDialogViewHolder, baseCustomLayoutDialog) -> bindDialogButtons(customLayoutDialog, customLayoutDialogViewHolder, baseCustomLayoutDialog))
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());

        tracelog.MethodTrace.end(97467);
    }

    public final void initChannelItem(View rootView) {
        tracelog.MethodTrace.begin(97540);
        channelItem = rootView.findViewById(ViewIds.channel_item);
        if (device.isDoorbellDevice()) {
            channelItem.updateTitleTv(getString(StringRes.doorbell_channel_title));
        }
        boolean isTypeTwelve = false;
        // A channelId of -1 means no specific channel, so the type check is skipped and only the
        // other conditions decide visibility.
        if (channelId != -1) {
            ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
            if (channelInfo != null && UiHelper.isTypeTwelve(channelInfo.getChannelBindedDevSubType())) {
                isTypeTwelve = true;
            }
        }
        // The channel row is hidden while a refresh is pending, for single-channel devices, or
        // when the bound channel device is of type twelve.
        boolean gone = pendingRefresh || device.isSingleChannel() || isTypeTwelve;
        channelItem.setOnItemViewClickListener(this).setVisibility(gone ? View.GONE : View.VISIBLE);
        tracelog.MethodTrace.end(97540);
    }

    public final void initPeopleRoiItem(View rootView) {
        tracelog.MethodTrace.begin(97591);
        itemCloudService = rootView.findViewById(ViewIds.people_roi_item);
        if (device.isSupportPeopleRoi() && isDeviceOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, itemCloudService);
            itemCloudService.setTwoLineWithSwitchStyle(Boolean.TRUE.equals(SettingManagerContext.instance.getChannelSirenEnabled().get(channelId)))
                    .setSubTitleTvSingleLine(false)
                    .setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, itemCloudService);
        }
        tracelog.MethodTrace.end(97591);
    }

    public final void toggleCloudFeature() {
        tracelog.MethodTrace.begin(97516);
        // The new value sent is the opposite of calibrating; on success the same opposite is
        // stored, so the switch only moves after the cloud accepts it.
        settingStore.devReqSetFaceComparison(getMainScope(), device.getCloudDeviceID(), channelId, !calibrating, new ResponseCallback() {
            public void onCloudResult(int error, Unit data, String message) {
                tracelog.MethodTrace.begin(97311);
                dismissLoading();
                // The shared doorbell-calling value is written before the local flag is flipped,
                // because both use the pre-flip value negated; swapping the two lines would store
                // the old value in SettingManagerContext.
                if (error == 0) {
                    SettingManagerContext.instance.setDoorbellCalling(!IPCSettingFragment.getCalibrating(IPCSettingFragment.this));
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.setCalibrating(fragment, !IPCSettingFragment.getCalibrating(fragment));
                    IPCSettingFragment.getCalibrationItem(IPCSettingFragment.this)
                            .updateSwitchStatus(IPCSettingFragment.getCalibrating(IPCSettingFragment.this));
                    tracelog.MethodTrace.end(97311);
                    return;
                } else {
                    showToast(message);
                    tracelog.MethodTrace.end(97311);
                    return;
                }
            }

            @Override
            public void callback(int error, Object data, String message) {
                tracelog.MethodTrace.begin(97312);
                // The untyped callback is narrowed here; a result object of another type would
                // throw ClassCastException.
                onCloudResult(error, (Unit) data, message);
                tracelog.MethodTrace.end(97312);
            }

            @Override
            public void onRequest() {
                tracelog.MethodTrace.begin(97310);
                showLoading("");
                tracelog.MethodTrace.end(97310);
            }
        });
        tracelog.MethodTrace.end(97516);
    }

    public final void openPluginList() {
        tracelog.MethodTrace.begin(97496);
        (ARouter.getInstance().build("/TPPluginMarket/PluginListActivity"))
                .withInt("setting_plugin_list_type", deviceType)
                .withString("setting_plugin_dev_token", device.getToken())
                .withString("setting_plugin_ip", device.getIP())
                .withString("setting_plugin_dev_id", device.getCloudDeviceID())
                .navigation();
        tracelog.MethodTrace.end(97496);
    }

    public final void showConfirmSwitchDialog() {
        tracelog.MethodTrace.begin(97440);
        SettingManagerContext instance = SettingManagerContext.instance;
        // The title and confirm button text both follow the current cloud connection state, read
        // separately, so a change between the two reads could mix them.
        String titleStr = instance.isVideoEncrypted() ? getString(StringRes.switch_tips_title_connected) : getString(StringRes.switch_tips_title_disconnected);
        String leftText = instance.isVideoEncrypted() ? getString(StringRes.switch_tips_button_connected) : getString(StringRes.switch_tips_button_disconnected);
        TipsDialog tipsDialog = TipsDialog.newInstance(titleStr, null, true, false);
        tipsDialog.addButton(1, getString(StringRes.tips_cancel))
                .addButton(2, leftText)
                .setOnClickListener((tag, dialog) -> onPtzTipsResult(tipsDialog, tag, dialog))
                .show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97440);
    }

    public final void updateIndoorRingItem() {
        tracelog.MethodTrace.begin(97509);
        // doorbellCapability must be set before this runs when the device is online with subtype
        // 11, as it is read without a null check.
        boolean indoorRingVisible = isDeviceOnline && device.getSubType() == 11 && !doorbellCapability.isUnSupportPairIndoorRing();
        indoorRingItem
                .setOnItemViewClickListener(this)
                .setVisibility(indoorRingVisible ? View.VISIBLE : View.GONE);
        tracelog.MethodTrace.end(97509);
    }

    public final void updateVisitFollowItem() {
        tracelog.MethodTrace.begin(97499);
        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(channelId);
        boolean isSupportVisitor = detectionInfoBean != null && detectionInfoBean.isSupportPeopleVisitDet();
        // The row is shown only while cloud storage is off; the right text is still computed below
        // even when the row is hidden.
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline && !isCloudStorageOn && isSupportVisitor) {
            itemLocation.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("").setVisibility(View.VISIBLE);
        } else {
            itemLocation.setVisibility(View.GONE);
        }
        // A negative channelId, such as -1 for a device-level page, is queried as channel 0.
        CloudStorageServiceInfo cloudStorageInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(device.getCloudDeviceID(), channelId < 0 ? 0 : channelId);
        boolean isCloudServiceInService = false;
        if (cloudStorageInfo != null) {
            // States 1 and 2 both count as the cloud service being in service; any other state, or
            // no info, counts as not in service.
            isCloudServiceInService = cloudStorageInfo.getState() == 1 || cloudStorageInfo.getState() == 2;
        }
        // Devices with people-visit follow show on only when the cloud service is in service and
        // the ring visit config is enabled; otherwise the older visitor record config decides the
        // text.
        if (device.isSupportPeopleVisitFollow()) {
            // getRingPeopleVisitConfig is read without a null check, so it must be present
            // whenever people-visit follow is supported.
            if (isCloudServiceInService && SettingManagerContext.instance.getRingPeopleVisitConfig().isEnabled()) {
                itemLocation.updateRightTv(getString(StringRes.setting_status_on));
            } else {
                itemLocation.updateRightTv(getString(StringRes.setting_status_off));
            }
        } else if (settingStore.getFaceComparisonStatus().getEnable()) {
            // With visitor recording enabled, the mode name (white or normal) is shown only while
            // cloud service is active; without it the row just says on.
            if (isCloudServiceInService) {
                itemLocation.updateRightTv(getString(settingStore.getFaceComparisonStatus().isWhiteMode() ? StringRes.visit_record_white_mode : StringRes.visit_record_normal_mode));
            } else {
                itemLocation.updateRightTv(getString(StringRes.setting_status_on));
            }
        } else {
            itemLocation.updateRightTv(getString(StringRes.visit_record_off));
        }
        tracelog.MethodTrace.end(97499);
    }

    public final void openRelatedSetting() {
        tracelog.MethodTrace.begin(97455);
        // Only a type 1 device with a real channel opens the channel setting page; everything else
        // goes through the device action confirmation.
        if (channelId != -1 && device.getType() == 1) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFragmentWithType(this, device.getDeviceID(), deviceType, channelId);
        } else {
            confirmDeviceAction();
        }
        tracelog.MethodTrace.end(97455);
    }

    public final void openLoadSupplySetting() {
        tracelog.MethodTrace.begin(97625);
        // Devices that support independent load supply time use page 4802; others use the shared
        // page 48.
        if (device.isSupportLoadSupplyTimeIndependentSetting()) {
            openModifyPage(4802);
        } else {
            openModifyPage(48);
        }
        tracelog.MethodTrace.end(97625);
    }

    public final void openFishEyeConfig() {
        tracelog.MethodTrace.begin(97657);
        ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
        // Channels bound to the special subtype use the modify page instead of the in-place
        // fish-eye dialog.
        if (channelInfo != null && UiHelper.isSpecialType(channelInfo.getChannelBindedDevSubType())) {
            openModifyPage(31);
        } else {
            DisplaySetFishEyeConfigDialog displaySetFishEyeConfigDialog = DisplaySetFishEyeConfigDialog.newInstance(alarmLevel, fishEyeLayout);
            displaySetFishEyeConfigDialog.setListener(new DisplaySetFishEyeConfigDialog.OnModeChangeListener() {
                @Override
                public void onModeSelected(int fishEyeMode, int layout) {
                    tracelog.MethodTrace.begin(97343);
                    displaySetFishEyeConfigDialog.dismiss();
                    // The dialog is dismissed before applying the pair, so the apply step never
                    // runs against a still-visible dialog.
                    IPCSettingFragment.applyPairValues(IPCSettingFragment.this, fishEyeMode, layout);
                    tracelog.MethodTrace.end(97343);
                }

                @Override
                public void onCancelClicked() {
                    tracelog.MethodTrace.begin(97342);
                    displaySetFishEyeConfigDialog.dismiss();
                    tracelog.MethodTrace.end(97342);
                }
            }).setDimAmount(0.3f).setShowBottom(true);
            // The dialog is shown only from a CommonBaseActivity host; from any other host it is
            // built but never shown.
            if (getActivity() instanceof CommonBaseActivity) {
                displaySetFishEyeConfigDialog.show(getActivity().getSupportFragmentManager());
            }
        }
        tracelog.MethodTrace.end(97657);
    }

    public final void initAiAnalysisItem(View rootView) {
        tracelog.MethodTrace.begin(97638);
        aiAnalysisItem = rootView.findViewById(ViewIds.ai_analysis_item);
        // Shared devices (isOthers) never show AI analysis, even if the account supports it.
        if (device.isSupportAIAnalysisInAccount() && !device.isOthers()) {
            aiAnalysisItem.setSingleLineWithRightTextStyle("")
                    .setOnItemViewClickListener(IPCSettingFragment.this)
                    .setVisibility(View.VISIBLE);
            serviceService.requestAiAnalysisInfo(getMainScope(), device.getCloudDeviceID(), this.channelId, false, false, new ResponseCallback() {
                public void onAiInfoResult(int errorCode, AiAnalysisServiceInfo info, String error) {
                    tracelog.MethodTrace.begin(97331);
                    if (getActivity() == null) {
                        tracelog.MethodTrace.end(97331);
                        return;
                    } else if ((getActivity().isDestroyed()) || errorCode != 0 || info == null) {
                        tracelog.MethodTrace.end(97331);
                        return;
                    } else {
                        // The status tip helper takes a list, so the single service info is
                        // wrapped in a one-element list.
                        Pair<Integer, String> statusTip = SettingUtil.INSTANCE.getAiServiceStatusTip(Collections.singletonList(info));
                        IPCSettingFragment fragment = IPCSettingFragment.this;
                        IPCSettingFragment.accessBindItemInfo(fragment, IPCSettingFragment.getAiAnalysisItem(fragment), statusTip);
                        tracelog.MethodTrace.end(97331);
                        return;
                    }
                }

                @Override
                public void callback(int errorCode, Object data, String error) {
                    tracelog.MethodTrace.begin(97332);
                    // A result object that is not an AiAnalysisServiceInfo would throw
                    // ClassCastException here; null passes through and is rejected above.
                    onAiInfoResult(errorCode, (AiAnalysisServiceInfo) data, error);
                    tracelog.MethodTrace.end(97332);
                }

                // No loading indicator is shown for this request, so the page stays usable while
                // the AI status loads.
                @Override
                public void onRequest() {
                }
            });
            tracelog.MethodTrace.end(97638);
        } else {
            aiAnalysisItem.setVisibility(View.GONE);
            tracelog.MethodTrace.end(97638);
        }
    }

    public final void updatePirLedItem() {
        tracelog.MethodTrace.begin(97505);
        SettingManagerContext instance = SettingManagerContext.instance;
        // The capability is used without a null check, so fetchInfraredDetectionCapability must
        // return an object whenever the device is online.
        InfraredDetectionCapability infrared = instance.fetchInfraredDetectionCapability(device.getCloudDeviceID(), deviceType, channelId);
        InfraredDetectionBean infraredDetection = instance.getInfraredDetectionConfig();
        // A missing infrared config reads as LED off.
        cameraDisplayEnabled = (infraredDetection != null && infraredDetection.getPirLedEnabled());
        itemAudio.setSingleLineWithSwitchStyle(cameraDisplayEnabled).setOnItemViewClickListener(this)
                .setVisibility(!isDeviceOnline || !infrared.isSupportLed() ? View.GONE : View.VISIBLE);
        tracelog.MethodTrace.end(97505);
    }

    public final void showRemoveDeviceTips() {
        tracelog.MethodTrace.begin(97459);
        // When a strict multi-sensor IPC or strict NVR has more than one cloud channel, removal
        // goes straight to the activity without a confirm dialog.
        boolean multipleDeviceOneSn = (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) && getCloudChannelIds().size() > 1;
        if (multipleDeviceOneSn) {
            if (activity != null) {
                activity.showShareChannelList(true);
            }
        } else {
            // For the remaining cases the message depends on whether the device is a single-device
            // SN; a strict type with one channel or fewer still gets the multi text.
            boolean isSingleDeviceOneSn = !device.isMultiSensorStrictIPC() && !device.isStrictNVRDevice();
            String msg = isSingleDeviceOneSn ? getString(StringRes.remove_device_tips_single) : getString(StringRes.remove_device_tips_multi);
            TipsDialog.newInstance(getString(StringRes.remove_device), msg, false, false)
                    .addButton(1, getString(StringRes.remove_device_cancel))
                    .addButton(2, getString(StringRes.remove_device), ColorRes.remove_button_color)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int tag, TipsDialog dialog) {
                            tracelog.MethodTrace.begin(97281);
                            dialog.dismiss();
                            // Only button 2 (remove) continues; cancel and any other tag just
                            // close the dialog.
                            if (tag == 2) {
                                IPCSettingFragment.invokeOnRefreshRequested(IPCSettingFragment.this);
                            }
                            tracelog.MethodTrace.end(97281);
                        }
                    }).show(getParentFragmentManager(), DIALOG_TAG);
        }
        tracelog.MethodTrace.end(97459);
    }

    public final void openDeviceSetting() {
        tracelog.MethodTrace.begin(97518);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 5107, new Bundle());
        tracelog.MethodTrace.end(97518);
    }

    public final void showPicEditDialog() {
        tracelog.MethodTrace.begin(97445);
        // The name dialog opens with no preset content; the edited text is handled in
        // onEditTextConfirmed.
        CommonWithPicEditTextDialog.newInstanceWithContent(getString(StringRes.edit_name_title), true, false, 4, null)
                .setOnConfirmClickListener(dialog -> {
                    onEditTextConfirmed(dialog);
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97445);
    }

    public final void syncContainerVisibility() {
        tracelog.MethodTrace.begin(97593);
        // The container mirrors the app mall item, so this must run after initAppMallItem has set
        // that item's visibility.
        boolean isContainerVisible = appMallItem.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(isContainerVisible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.app_mall_container));
        tracelog.MethodTrace.end(97593);
    }

    public final void initApplicationMarketItem(View rootView) {
        tracelog.MethodTrace.begin(97553);
        applicationMarketItem = rootView.findViewById(ViewIds.application_market_item);
        boolean isVisible = device.isSupportApplicationMarket() && isDeviceOnline;
        applicationMarketItem.setOnItemViewClickListener(this).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tracelog.MethodTrace.end(97553);
    }

    public final void toggleChannelHidden() {
        tracelog.MethodTrace.begin(97422);
        ChannelForSetting channelInfo = device.getChannelBeanByID(channelId);
        // The requested value is the opposite of the channel's current hidden flag; if the channel
        // is not found, false is sent rather than a toggle.
        settingRepo.setChannelHidden(device.getCloudDeviceID(), deviceType, channelId, channelInfo != null && !channelInfo.isHidden(), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                tracelog.MethodTrace.begin(97274);
                dismissLoading();
                // The device object is re-read from the activity before the switch is redrawn, so
                // the hidden flag shown comes from the refreshed copy and not from the one
                // captured when the request was sent.
                if (response.getError() == 0) {
                    device = activity.getDeviceForSetting();
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    ChannelForSetting channelBeanByID = fragment.device.getChannelBeanByID(IPCSettingFragment.getSelectedChannel(fragment));
                    IPCSettingFragment.getItemDeviceName(IPCSettingFragment.this)
                            .updateSwitchStatus(channelBeanByID != null && channelBeanByID.isHidden());
                } else {
                    // On failure the switch is left untouched, so the row keeps showing the state
                    // the device last confirmed.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                tracelog.MethodTrace.end(97274);
            }

            @Override
            public void onLoading() {
                tracelog.MethodTrace.begin(97273);
                showLoading("");
                tracelog.MethodTrace.end(97273);
            }
        }, DISMISS_TAG);
        tracelog.MethodTrace.end(97422);
    }

    public final void handleShadowClick() {
        tracelog.MethodTrace.begin(97554);
        // Only shadow-capable devices of deviceType 0 query the device first; all others go
        // straight to calibration setup.
        if (device.isSupportShadow() && deviceType == 0) {
            requestDeviceInfo(enable -> {
                handleRepeaterSwitch(enable);
            });
        } else {
            onCalibrationEntry();
        }
        tracelog.MethodTrace.end(97554);
    }

    public final void showUnsupportedTips() {
        tracelog.MethodTrace.begin(97605);
        // This dialog has a single button, tag 2, which only closes it.
        TipsDialog.newInstance(getString(StringRes.unsupported_tips_title), null, false, false)
                .addButton(2, getString(StringRes.unsupported_tips_button))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int tag, TipsDialog dialog) {
                        tracelog.MethodTrace.begin(97325);
                        dialog.dismiss();
                        tracelog.MethodTrace.end(97325);
                    }
                }).show(getParentFragmentManager(), DIALOG_TAG);
        tracelog.MethodTrace.end(97605);
    }

    public final void initAppMallItem(View rootView) {
        tracelog.MethodTrace.begin(97592);
        appMallItem = rootView.findViewById(ViewIds.app_mall_item);
        // App mall is hidden for channels shared with this account as well as for offline devices.
        boolean isVisible = device.isSupportAppMall() && isDeviceOnline && !device.isSharedDevice(channelId);
        if (isVisible) {
            TPViewUtils.setVisibility(View.VISIBLE, appMallItem);
            appMallItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, appMallItem);
        }
        tracelog.MethodTrace.end(97592);
    }
    public boolean isCallRecordOn;
    public SettingItemView alarmItem;
    public SettingItemView channelPasswordItem;
    public SettingItemView itemStreamQuality;
    public SettingItemView itemPrivacy;
    public SettingItemView itemSoundSetting;
    public SettingItemView itemQuaternary;
    public SettingItemView cloudStorageSwitchItem;
    public SettingItemView itemMsgPush;
    public SettingItemView aiSettingItem;
    public SettingItemView itemMoreSetting;
    public SettingItemView cloudStorageItem;
    public SettingItemView doorbellItem;
    public SettingItemView doorbellItem2;
    public ChannelIdAdapter channelIdAdapter;
    public boolean isMultiSimConfigSupported;

    public final void initLoadSupplyItem(View view) {
        MethodTrace.begin(97622);
        itemAlarmSchedule = view.findViewById(ViewIds.item_alarm_schedule);
        itemAlarmSchedule.setOnItemViewClickListener(this).setVisibility(isDeviceOnline ? View.VISIBLE : View.GONE);
        // The shared load-supply time text is shown only when the device has no independent time
        // setting.
        if (!device.isSupportLoadSupplyTimeIndependentSetting()) {
            itemAlarmSchedule.updateRightTv(OblaVikLoadSettingFragment.Companion.getCurrentPlanText());
        }
        MethodTrace.end(97622);
    }

    public final void openNotificationWaySetting() {
        MethodTrace.begin(97651);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_notification_way_flag", 5);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 207, bundle);
        MethodTrace.end(97651);
    }

    public final void confirmRemoveDevice() {
        MethodTrace.begin(97626);
        // A single-load solar controller is cleared through a confirmation dialog. Every other
        // device opens modify page 4801 instead.
        if (isSingleLoadOblaVik()) {
            TipsDialog.newInstance(getString(StringRes.device_setting_clean_all_the_configuration), "", false, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.device_setting_clean_enter))
                    .setOnClickListener((index, dialog) -> onChannelDialogResult(index, dialog))
                    .show(getParentFragmentManager(), DIALOG_TAG);
        } else {
            openModifyPage(4801);
        }
        MethodTrace.end(97626);
    }

    public final void showPanoramicTrackingTip() {
        MethodTrace.begin(97693);
        // The panoramic text is used only when neither panoramic tracking nor the double-sensor
        // gun-ball layout is supported. Otherwise the double-sensor tip is shown.
        TipsDialog.newInstance(!device.isSupportPanoramicTracking() && !device.isDoubleSensorGunBallDevice() ? getString(StringRes.panoramic_tracking_tip) : getString(StringRes.double_sensor_tracking_tip)
                , "", true, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener((index, dialog) -> dismissTipsOnly(index, dialog))
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97693);
    }

    public final void initAudioCommandItem(View view) {
        MethodTrace.begin(97589);
        alarmItem = view.findViewById(ViewIds.item_audio_command);
        if (device.isSupportAudioCommand() && isDeviceOnline) {
            alarmItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(47))
                    .updateRightTv(SwitchState.Companion.getInstance().getEnabled() ? getString(StringRes.common_enabled) : getString(StringRes.common_disabled))
                    .setVisibility(View.VISIBLE);
        } else {
            alarmItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97589);
    }

    public final void updateQuickAudioItem() {
        MethodTrace.begin(97502);
        // All four conditions must hold. Quick audio with remote user-defined audio applies only
        // to battery doorbells.
        if (isDeviceOnline && device.isBatteryDoorbell() && device.isSupportQuickAudioPlay() && device.isSupportQuickAudioPlayRemoteUserDefine()) {
            itemQuaternary.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            itemQuaternary.setVisibility(View.GONE);
        }
        MethodTrace.end(97502);
    }

    public final void showFrequencyWheelDialog() {
        MethodTrace.begin(97652);
        ArrayList<String> options = SettingUtil.INSTANCE.getDurationOptions2();
        // The selected row is found by matching the description of the current limit config
        // against the option texts. If no option matches, indexOf returns -1 and that value is
        // passed unchanged to the wheel builder.
        int index = options.indexOf(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getCloudPushLimitConfig(channelId)));
        new TPSingleWheelDialog.Builder(activity)
                .add(options, false, index)
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {
                    }

                    @Override
                    public void onConfirmClicked(String text) {
                        MethodTrace.begin(97336);
                        // Starts from the disabled config (first argument 0, no values) and only
                        // replaces it when a positive minute count is read. For example, choosing
                        // the "5" minute option yields a config of (1, 5, 1).
                        CloudMsgPushLimitConfig config = new CloudMsgPushLimitConfig(0, null, null);
                        // The "off" entry is compared by its localized text, so it has to be
                        // exactly the string the option list uses for off. Otherwise it would fall
                        // through to number parsing.
                        if (!TextUtils.equals(text, getString(StringRes.common_off))) {
                            // Wheel options carry a unit suffix, so it is stripped before parsing.
                            // Text that still fails to parse, or gives zero or a negative, leaves
                            // the config at its disabled default, so a bad option switches the
                            // limit off instead of applying it.
                            int min = StringExtensionUtilsKt.toIntSafe(text.replace("分钟", ""));
                            if (min > 0) {
                                config = new CloudMsgPushLimitConfig(1, min, 1);
                            }
                        }
                        applyMsgPushLimit(IPCSettingFragment.this, config);
                        MethodTrace.end(97336);
                    }
                })
                .build()
                .showFromBottom();
        MethodTrace.end(97652);
    }

    public final void openDeviceSettingModify() {
        MethodTrace.begin(97655);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 46, new Bundle());
        MethodTrace.end(97655);
    }

    public final void confirmSwitchDialog(boolean isDetectionConfig) {
        MethodTrace.begin(97448);
        TipsDialog.newInstance(getString(StringRes.cancel_tip4), null, true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_sure))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97277);
                        clickBtnDialog.dismiss();
                        // Button 2 is confirm. Cancel, button 1, only dismisses the dialog.
                        if (currentBtn == 2) {
                            // Picks which refresh runs after confirm: detection settings when
                            // true, the alarm schedule otherwise.
                            if (isDetectionConfig) {
                                refreshDetectionSettings(IPCSettingFragment.this);
                            } else {
                                refreshAlarmSchedule(IPCSettingFragment.this);
                            }
                        }
                        MethodTrace.end(97277);
                    }
                }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97448);
    }

    public final void updatePanelItem() {
        MethodTrace.begin(97507);
        itemOther.setOnItemViewClickListener(this).setVisibility(isDeviceOnline && device.isSupportPanelCapability() ? View.VISIBLE : View.GONE);
        MethodTrace.end(97507);
    }

    public final void initDoorbellItem(View view) {
        MethodTrace.begin(97551);
        doorbellItem2 = view.findViewById(ViewIds.item_doorbell2);
        if (device.isDoorbellDevice()) {
            doorbellItem2.updateTitleTv(getString(StringRes.device_setting_doorbell));
        } else if (device.getType() == 5) {
            doorbellItem2.updateTitleTv(getString(StringRes.device_setting_camera_extended_doorbell));
        }
        // Hidden for cheap battery doorbells and single-channel devices even when online.
        boolean visible = isDeviceOnline && !device.isCheapBatteryDoorbell() && !device.isSingleChannel();
        doorbellItem2.setOnItemViewClickListener(this).setVisibility(visible ? View.VISIBLE : View.GONE);
        // The subtitle reflects isUpdating at the moment this runs. It does not change by itself
        // when updating finishes, so this method must be called again.
        if (isUpdating) {
            doorbellItem2.updateSubTitleTv(getString(StringRes.item_getting_status));
        } else {
            doorbellItem2.updateSubTitleTv(getString(StringRes.datadiagnose_success));
        }
        MethodTrace.end(97551);
    }

    public final void switchCloudDeviceState() {
        MethodTrace.begin(97423);
        cacheContext.setIntBoolSwitch(device.getCloudDeviceID(), channelId, deviceType, !settingManager.isPushEnabled(channelId), new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97293);
                dismissLoading();
                // Negative error codes are failures. Zero and positive codes both count as success
                // here, while the other callbacks in this class accept only zero.
                if (devResponse.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                } else {
                    // The new state is computed from the cached value at response time, by
                    // negating what the context holds now, not from the value sent in the request.
                    // The request itself sent the negation of the same cached flag, so the two
                    // agree only while nothing else changes the cache between request and
                    // response.
                    getSettingContext(IPCSettingFragment.this).setChannelMsgPush(
                            !getSettingContext(IPCSettingFragment.this).isPushEnabled(IPCSettingFragment.getSelectedChannel(IPCSettingFragment.this))
                            , device.getCloudDeviceID(), IPCSettingFragment.getSelectedChannel(IPCSettingFragment.this), deviceType);
                    invokeToggleClick(IPCSettingFragment.this, getRootView(IPCSettingFragment.this));
                }
                MethodTrace.end(97293);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(97292);
                showLoading(null);
                MethodTrace.end(97292);
            }
        });
        MethodTrace.end(97423);
    }

    public final void openSoundSettingPage() {
        MethodTrace.begin(97488);
        openModifyPage(11);
        MethodTrace.end(97488);
    }

    public final void showChangePwdDialog() {
        MethodTrace.begin(97428);
        ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
        DeviceForSetting setting = null;
        // The verification-code path needs the parent device of the channel. Without a channel,
        // the help option is disabled and the jump handler does nothing.
        if (channelForSetting != null) {
            setting = settingRepo.getDeviceSetting(channelForSetting.getDeviceIdUnderChannel(), 0);
        }
        // Copied into an effectively final local so the anonymous listener below can capture it.
        DeviceForSetting finalSetting = setting;
        CommonWithPicEditTextDialog picDialog = CommonWithPicEditTextDialog.newInstanceWithHelp(getString(StringRes.home_change_pwd),
                true, false, 4,
                getString(StringRes.home_change_pwd), getString(StringRes.device_moda_pwd_dialog_tips), setting != null && setting.isSupportVerificationChangePwd());
        picDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                MethodTrace.begin(97351);
                dialog.dismiss();
                String text = picDialog.getEditText().getText();
                applyLocation(IPCSettingFragment.this, text);
                MethodTrace.end(97351);
            }
        }).setOnJumpClickListener(new PicEditTextDialog.OnJumpClickListener() {
            @Override
            public void onJumpClick(PicEditTextDialog dialog) {
                MethodTrace.begin(97330);
                // Guards the jump, because the help link may still be tapped when no parent device
                // was found.
                if (finalSetting != null) {
                    SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(activity, finalSetting.getCloudDeviceID(), finalSetting.getChannelID(), 0);
                    setEditNameDialog(IPCSettingFragment.this, dialog);
                }
                MethodTrace.end(97330);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97428);
    }


    public final void initLowPowerItem(View view) {
        MethodTrace.begin(97435);
        itemMoreView = view.findViewById(ViewIds.item_low_power);
        // Uses device.isOnline() rather than isDeviceOnline, so the two online sources can give
        // different results here.
        if (device.isSupportBattery() && device.isSupportLowPower() && device.isOnline() && !device.isBatteryDoorbell()) {
            itemMoreView.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
        } else {
            itemMoreView.setVisibility(View.GONE);
        }
        MethodTrace.end(97435);
    }

    public final void initOblaVikItem(View view) {
        MethodTrace.begin(97623);
        itemMsgPush = view.findViewById(ViewIds.item_msg_push);
        // The next arrow is hidden for single-load solar controllers. The click listener is still
        // attached.
        itemMsgPush.setRightNextIvVisible(!isSingleLoadOblaVik());
        itemMsgPush.setOnItemViewClickListener(this).setVisibility(isDeviceOnline && device.isSupportOblaVikCapability() ? View.VISIBLE : View.GONE);
        MethodTrace.end(97623);
    }

    public final void onDeviceInfoLoaded(DevResponse it) {
        MethodTrace.begin(97536);
        // The response can arrive after the hosting activity is gone. Returning early keeps the
        // code below from touching views or replacing the device on a destroyed screen.
        if (activity.isDestroyed()) {
            MethodTrace.end(97536);
            return;
        }
        if (it.getError() == 0) {
            // The device object is replaced with a fresh copy from the activity. Code after this
            // line therefore reads the newly loaded capabilities, not the ones the fragment
            // started with.
            device = activity.getDeviceForSetting();
            // Subtype 7 takes a separate refresh path and skips the upgrade-badge update below.
            if (device.getSubType() == 7) {
                requestSettingResponse();
            } else {
                // May be null when the channel id is not found. The expression below only
                // dereferences it after a null check.
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                // Channels of an NVR follow their own upgrade state, everything else follows the device
                doorbellItem.updateRightDynamicIvVisibility(channelId != -1 ?
                        device.getType() == 1 ? channelForSetting != null && channelForSetting.needUpgrade() : device.needUpgrade() :
                        device.needUpgrade());
            }
        }
        MethodTrace.end(97536);
    }

    public final void toggleCloudPush() {
        MethodTrace.begin(97606);
        settingHelper.setDevBoolWithString(device.getCloudDeviceID(), deviceType, channelId, !isCloudPushOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse it) {
                MethodTrace.begin(97327);
                dismissLoading();
                if (it.getError() == 0) {
                    // After a successful toggle, the disconnected flag is derived from the SD card
                    // being absent. Channel listeners are then notified so the dependent items
                    // redraw.
                    SettingManagerContext.INSTANCE.setDeviceDisconnected(!accessIsCloudPushOn(IPCSettingFragment.this));
                    invokeOnChannelsChanged(IPCSettingFragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(it.getError()));
                }
                MethodTrace.end(97327);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(97326);
                showLoading(null);
                MethodTrace.end(97326);
            }
        }, REMOTE_PLAY_REQ_TAG);
        MethodTrace.end(97606);
    }

    public final void showVerifyTip() {
        MethodTrace.begin(97695);
        TipsDialog.newInstance(getString(StringRes.allow_41_tips2)
                , "", true, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener((index, dialog) -> dismissTipsOnly(index, dialog))
                .show(getParentFragmentManager(), SUPER_DEFINITION_DISABLED_DIALOG_TAG);
        MethodTrace.end(97695);
    }

    @Override
    public void onSettingChanged() {
        MethodTrace.begin(97407);
        super.onSettingChanged();
        // Wi-Fi info is loaded only for the device itself or for non-type-1 devices. It is skipped
        // for deviceType 2 and for shared channels.
        if (isDeviceOnline && device.isSupportConnectWifi()
                && (channelId == -1 || device.getType() != 1)
                && deviceType != 2 && !device.isSharedDevice(channelId)) {
            loadWifiConnectionInfo();
        }
        // Cloud call settings need a logged-in account, a device not marked as "others" and
        // call-record support. The third-party call config is fetched only when that feature flag
        // is on.
        if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isDeviceOnline) {
            requestCloudSetting();
            fetchDoorbellState();
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                requestThirdCallConfig();
            }
        }
        // Multi-sensor devices are queried once per channel in the list. Other devices are queried
        // only for the selected channel.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (Integer channel : device.getChannelIdList()) {
                    queryMultiSensorStatus(channel);
                }
            } else {
                queryMultiSensorStatus(channelId);
            }
        }


        if (device.isSupportSecurityBulletin() && deviceType == 0) {
            queryMultiSensorDetail();
        }
        if (device.isSupportMutexDetection()) {
            requestDetectionSwitches();
        }
        if (device.isSupportApplicationMarket() && isDeviceOnline) {
            updatePluginUpdateState();
        }
        // pendingRefresh gates the message-notify fetch here. In updateCallRecordItem it hides the
        // call-record item while set.
        if (isDeviceOnline && pendingRefresh) {
            fetchDoorbellMsgNotify();
        }
        // The doorbell state is synced while the device is offline, which relies on shadow support
        // and a supported power-mode list.
        if (!isDeviceOnline && device.isSupportShadow() && device.isSupportLowPower() && device.getLowPowerCapability().getPowerModeListSupport()) {
            syncDoorbellState();
        }
        if (device.isSupportPackageDetectionFromCloud()) {
            requestPackageDetectionConfig();
        }

        if (deviceType == 0 && device.isSupportTimeMiniature()) {
            checkDevTimeMiniatureStatus();
        }

        if (device.isGunBallDevice() && device.isIPC()) {
            requestDetectionConfig();
        }

        // Recomputed on every settings change, so the flag follows the current device. Cloud state
        // is then requested only while the device is online.
        isMultiSimConfigSupported = device.isMultipleSIMCardDevice() && device.isSupportGetSIMConfig() && !device.isOthers() && deviceType == 0;
        if (isMultiSimConfigSupported && device.isOnline()) {
            requestCloudState();
        }

        // doorbellCapability is dereferenced unconditionally here, so it must be set before
        // onSettingChanged runs.
        if (doorbellCapability.isSupportVoiceMessage()) {
            requestDoorbellStatus();
        }
        MethodTrace.end(97407);
    }

    public final void updateCallRecordItem() {
        MethodTrace.begin(97500);
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline && !pendingRefresh) {
            itemPrivacy.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
            // When the third-party call feature is on, the item shows status text instead of a
            // switch. The text is computed with a fixed true and does not reflect isCallRecordOn.
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                itemPrivacy.setTwoLineWithRightTextStyle(SettingUtil.INSTANCE.getStatusText(true));
            } else
                itemPrivacy.setTwoLineWithSwitchStyle(isCallRecordOn);
        } else {
            itemPrivacy.setVisibility(View.GONE);
        }
        MethodTrace.end(97500);
    }

    public final void initLocalStorageItem(View view) {
        MethodTrace.begin(97635);
        // The record plan row: updateRecordPlan writes its text as actionItem.
        actionItem = cloudStorageItem = view.findViewById(ViewIds.item_real_time_alarm_record);
        boolean visible = (device.isNVR() || device.isSupportLocalStorage()) && isDeviceOnline;
        if (visible) {
            // Without permission 13 the item is shown disabled. The right text is cleared here and
            // filled in by updateRecordPlan.
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(13)).setVisibility(View.VISIBLE);
            updateRecordPlan();
        } else {
            cloudStorageItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97635);
    }

    public final void onChannelInfoLoaded(DevResponse it) {
        MethodTrace.begin(97537);
        // Same guard as in onDeviceInfoLoaded: late responses on a destroyed activity are ignored.
        if (activity.isDestroyed()) {
            MethodTrace.end(97537);
            return;
        }
        if (it.getError() == 0) {
            device = activity.getDeviceForSetting();
            // The badge is shown when either the device itself or its battery-doorbell weak
            // repeater reports a pending upgrade.
            doorbellItem.updateRightDynamicIvVisibility(device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade());
        }
        MethodTrace.end(97537);
    }

    public final void checkBeforeToggleCloud() {
        MethodTrace.begin(97427);
        // The ownership and activation checks run only when push is being turned on. Turning it
        // off always goes straight to the request.
        if (!isCloudPushOn) {
            ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
            // A channel that is not owned by this account cannot enable push. The tip dialog
            // replaces the request entirely, and nothing is sent.
            if (channelForSetting != null && !channelForSetting.isOurOwnDevice()) {
                TipsDialog.newInstance(getString(StringRes.shared_device_no_power_tips), "", false, false)
                        .addButton(2, getString(StringRes.common_know))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                                MethodTrace.begin(97309);
                                clickBtnDialog.dismiss();
                                MethodTrace.end(97309);
                            }
                        })
                        .show(getParentFragmentManager(), DIALOG_TAG);
                MethodTrace.end(97427);
                return;
            } else if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && channelForSetting != null && channelForSetting.isActive()) {
                DeviceForSetting cloudParentForSetting = settingRepo.getDeviceSetting(channelForSetting.getDeviceIdUnderChannel(), 0);
                // A parent device id of -1 means the cloud device is not active, so the toggle is
                // refused with a toast. The lookup result is dereferenced without a null check.
                if (cloudParentForSetting.getDeviceID() == -1L) {
                    showToast(getString(StringRes.device_setting_cloud_device_not_active_tip));
                    MethodTrace.end(97427);
                    return;
                }

            }
        }
        toggleCloudPush();
        MethodTrace.end(97427);
    }

    public final void onOnlineStatusLoaded(DevResponse it) {
        MethodTrace.begin(97701);
        SuccessResponseBean responseBean = TPGson.fromJson(it.getData(), SuccessResponseBean.class);
        // Defaults to online when the payload, its result or the online field is missing. In that
        // case the wake-up dialog is decided as if the device were reachable.
        boolean online = true;
        if (responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null) {
            online = responseBean.getResult().getOnline();
        }

        if (AppUtils.isDryDoorbellWakeUp(online, device.isSupportShadow(), device.getSubType())) {
            AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), RESULT_TAG, true, null);
        }
        MethodTrace.end(97701);
    }

    public final void confirmDeviceAction() {
        MethodTrace.begin(97456);
        TipsDialog.newInstance(getString(StringRes.action_empty_card_replace_tip), "", false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97278);
                        clickBtnDialog.dismiss();
                        // Only the confirm button, 2, triggers the cloud storage refresh.
                        if (currentBtn == 2) {
                            refreshCloudStorage(IPCSettingFragment.this);
                        }
                        MethodTrace.end(97278);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97456);
    }

    public final void updateSoundSettingItem() {
        MethodTrace.begin(97501);
        // Requires both the doorbell capability flag on the device and sound-setting support in
        // doorbellCapability, which must therefore be set.
        if (device.isSupportCallRecord(deviceType) && isDeviceOnline
                && device.isSupportDoorbellCapability() && doorbellCapability.isSupportSoundSetting()) {
            itemSoundSetting.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            itemSoundSetting.setVisibility(View.GONE);
        }
        MethodTrace.end(97501);
    }

    public final void initSubItems() {
        MethodTrace.begin(97425);
        // The divider is visible only when switch mutex is present. refreshDoorbellItems runs
        // after the item views are bound, so it can use them.
        rootView.findViewById(ViewIds.view_divide).setVisibility(hasSwitchMutex ? View.VISIBLE : View.GONE);
        channelPasswordItem = rootView.findViewById(ViewIds.item_channel_password_change);
        itemPetDetect = rootView.findViewById(ViewIds.item_pet_detect);
        itemStreamQuality = rootView.findViewById(ViewIds.item_stream_quality);
        refreshDoorbellItems();
        MethodTrace.end(97425);
    }

    public final void openRecordSetting2() {
        MethodTrace.begin(97497);
        openModifyPageWithType(64, -1);
        MethodTrace.end(97497);
    }

    public final void confirmUnbindDevice() {
        MethodTrace.begin(97490);
        TipsDialog.newInstance(getString(StringRes.ptz_home_point_reset_confirm), "", false, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_confirm), ColorRes.device_modify_red_dialog_font)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int currentBtn, TipsDialog clickBtnDialog) {
                        MethodTrace.begin(97305);
                        clickBtnDialog.dismiss();
                        // Only the confirm button, 2, which is drawn in red, triggers the PTZ
                        // refresh.
                        if (currentBtn == 2) {
                            invokeRefreshPtz(IPCSettingFragment.this);
                        }
                        MethodTrace.end(97305);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.end(97490);
    }
    public static final String TAG;
    public SettingItemView itemChannelSetting;
    public SettingItemView offlineAlarmWifiItem;
    public SettingItemView itemRecord;
    public boolean autoCalibrating;
    public SettingItemView deviceInfoItem;
    public SettingItemView broadcastAssistantItem;
    public SettingItemView itemBulletin;
    public SettingItemView meshCallItem;
    public SettingItemView itemPtzPreset;
    public Button cancelButton;
    public View mRootView;
    public ChannelIdAdapter aiAdapter;
    public boolean deviceInfoItemVisible;

    public final void refreshAiPlugNewVersion() {
        MethodTrace.enter(97532);
        settingRepo.requestAiPlugList(device.getCloudDeviceID(), deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97313);
                // Only a zero error code updates the badge; on failure the icon keeps whatever
                // visibility it had before.
                if (devResponse.getError() == 0) {
                    // The badge is shown when any AI plug reports a newer version.
                    boolean hasNewVersion = false;
                    // Reads the shared list from SettingManagerContext rather than the response
                    // itself, so this relies on the request having stored the beans before the
                    // callback runs. An empty list leaves hasNewVersion false and hides the icon.
                    for (AIPlugBean bean : SettingManagerContext.INSTANCE.getAiPlugBeans()) {
                        hasNewVersion = hasNewVersion || bean.getMNewVersion();
                    }
                    getPtzItem(IPCSettingFragment.this).updateRightDynamicIvVisibility(hasNewVersion)
                        .updateRightDynamicIv(ResourceIds.w3);
                }
                MethodTrace.exit(97313);
            }
        }, AI_PLUG_REQ_TAG);
        MethodTrace.exit(97532);
    }

    public final void initSoundItem(View section) {
        MethodTrace.enter(97586);
        itemBulletin = section.findViewById(ViewIds.Vq);
        if (!(device.isSupportBlueTooth() && isDeviceOnline)) {
            itemBulletin.setVisibility(View.GONE);
            MethodTrace.exit(97586);
            return;
        }
        itemBulletin.setOnItemViewClickListener(this)
            .setEnable(activity.isSettingEnabled(49))
            .updateRightTv(getString(device.isBlueToothEnable() ? StringRes.Cq : StringRes.ng))
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97586);
    }

    public final void initItemWifi(View section) {
        MethodTrace.enter(97489);
        itemChannelSetting = section.findViewById(ViewIds.xB);
        if (isDeviceOnline) {
            itemChannelSetting.setOnItemViewClickListener(this)
                .setVisibility(View.VISIBLE);
        } else {
            itemChannelSetting.setVisibility(View.GONE);
        }
        MethodTrace.exit(97489);
    }

    public final void openMessageCenter() {
        MethodTrace.enter(97640);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(97640);
            return;
        }
        // The && binds tighter than ||, so a doorbell dual device always opens channel 0, while a
        // strict multi-sensor IPC falls back to 0 only when no channel is selected (-1); every
        // other case passes the selected channel through.
        int channelId = device.isDoorbellDualDevice() || device.isMultiSensorStrictIPC() && this.channelId == -1 ? 0 : this.channelId;
        ServiceLocator.INSTANCE.getServiceService().startCloudServiceActivity(getActivity(), this, device.getCloudDeviceID(), channelId, false, false);
        MethodTrace.exit(97640);
    }

    public final void onOnlineClick() {
        MethodTrace.enter(97604);
        if (device.isOnline()) {
            openModifyPage(76);
        } else {
            showUnsupportedTips();
        }
        MethodTrace.exit(97604);
    }

    public final void requestDeviceSettingInfo() {
        MethodTrace.enter(97539);
        // A strict multi-sensor IPC queries with channel -1 instead of the selected channel; the
        // false flag here differs from the true flag sent by requestSettingResponse, and the two
        // requests carry different tags so each can be tracked on its own.
        settingRepo.setDeviceInfoFlag(device.getDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId, false,
            new DevResponseCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.enter(97315);
                    invokeOnCalibrationSetupResponse(IPCSettingFragment.this, devResponse);
                    MethodTrace.exit(97315);
                }
            }, FIRMWARE_UPGRADE_REQ_TAG);
        MethodTrace.exit(97539);
    }

    public final void startCalibrationSync() {
        MethodTrace.enter(97685);
        // Set before the sync starts so the flag is already on when the first progress callback
        // arrives.
        isLoadingDone = true;
        DeviceSettingManagerImpl.INSTANCE.syncCalibGroups(getCoroutineScope(), device.getCloudDeviceID(),
            device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess() {
                    MethodTrace.enter(97369);
                    // Success and failure both clear the pending flag and reset the helper first,
                    // so the UI never stays locked after a sync ends either way.
                    setPendingFlag(IPCSettingFragment.this, false);
                    JobKt.cancel(IPCSettingFragment.this.getCoroutineScope().getCoroutineContext(), null);
                    // State 3 with progress 100 marks completion; failure below reports state 0
                    // with the device error code and progress 0, and updates report state 2 with
                    // the current progress.
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 3, 0, 100);
                    // The loading dialog is only closed here when auto calibration was active;
                    // otherwise it is left as it is.
                    if (getAutoCalibrating(IPCSettingFragment.this)) {
                        dismissLoading();
                        setAutoCalibrating(IPCSettingFragment.this, false);
                    }
                    MethodTrace.exit(97369);
                }

                @Override
                public void onFailure(int error) {
                    MethodTrace.enter(97370);
                    setPendingFlag(IPCSettingFragment.this, false);
                    JobKt.cancel(IPCSettingFragment.this.getCoroutineScope().getCoroutineContext(), null);
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 0, error, 0);
                    if (getAutoCalibrating(IPCSettingFragment.this)) {
                        dismissLoading();
                        setAutoCalibrating(IPCSettingFragment.this, false);
                    }
                    MethodTrace.exit(97370);
                }

                @Override
                public void onUpdate(int progress, int calibGroup) {
                    MethodTrace.enter(97368);
                    // The second update value is taken as the power mode and the first as
                    // progress.
                    setPowerMode(IPCSettingFragment.this, calibGroup);
                    invokeHandleCalibrationResult(IPCSettingFragment.this, 2, 0, progress);
                    MethodTrace.exit(97368);
                }
            });
        MethodTrace.exit(97685);
    }

    public final void initBroadcastAssistantItem(View section) {
        MethodTrace.enter(97582);
        broadcastAssistantItem = section.findViewById(ViewIds.ar);
        if (!(device.isSupportBroadcastAssistant() && isDeviceOnline)) {
            broadcastAssistantItem.setVisibility(View.GONE);
            MethodTrace.exit(97582);
            return;
        }
        broadcastAssistantItem.setOnItemViewClickListener(this)
            .setEnable(activity.isSettingEnabled(50))
            .updateRightTv(getString(BroadcastAssistantHolder.Companion.getInstance().
                getAssistant().getBAssistantEnable() ? StringRes.Cq : StringRes.ng))
            .setVisibility(View.VISIBLE);
        MethodTrace.exit(97582);
    }

    public final void requestServiceVerify() {
        MethodTrace.enter(97468);
        showLoading("");
        AccountService service = ServiceLocator.INSTANCE.getAccountService();
        // A bound terminal skips verification and goes straight to a status fetch; NVR channels
        // take a different refresh path than standalone devices.
        if (service.isTerminalBound()) {
            if (device.isNVRChannelDevice(channelId)) {
                refreshStatus();
            } else {
                fetchDeviceStatus();
            }
        } else {
            service.requestVerifyStatus(getMainScope(), requireContext(), (status, bean) ->
                onSecurityVerifyResult(status, bean));
        }
        MethodTrace.exit(97468);
    }

    public final void openSdCardSetting() {
        MethodTrace.enter(97550);
        Bundle extras = new Bundle();
        extras.putBoolean("setting_sdcard_enable_status", activity.isSettingEnabled(2));
        extras.putBoolean("setting_sdcard_record_enable_status", activity.isSettingEnabled(13));
        // A strict multi-sensor IPC without SD record support opens the page with actionCode in
        // place of the channel id.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            getActivity(), this, device.getDeviceID(),
            device.isMultiSensorStrictIPC() && !device.isSupportSDRecord() ?
                actionCode : channelId,
            deviceType, 26, extras);
        MethodTrace.exit(97550);
    }

    public final void requestSettingResponse() {
        MethodTrace.enter(97538);
        // Same request as requestDeviceSettingInfo but with the flag set to true and always the
        // selected channel, even for multi-sensor devices; the response goes to the setting
        // handler rather than the calibration setup handler.
        settingRepo.setDeviceInfoFlag(device.getDeviceID(), deviceType, channelId, true,
            new DevResponseCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.enter(97314);
                    invokeOnSettingResponse(IPCSettingFragment.this, devResponse);
                    MethodTrace.exit(97314);
                }
            }, REPEATER_FIRMWARE_UPGRADE_REQ_TAG);
        MethodTrace.exit(97538);
    }

    public final void requestDetectionSwitches() {
        MethodTrace.enter(97675);
        SettingMsgDetectionImp.INSTANCE.requestDeviceString(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new ResultCallback() {
            @Override
            public void callback(int errorCode, Object data, String errStr) {
                MethodTrace.enter(97363);
                onResult(errorCode, (String) data, errStr);
                MethodTrace.exit(97363);
            }

            @Override
            public void onRequest() {
            }

            public void onResult(int errorCode, String strCorpus, String errStr) {
                MethodTrace.enter(97362);
                // A failed request or an empty string ends here with no change to any detection.
                if (errorCode != 0 || TextUtils.isEmpty(strCorpus)) {
                    MethodTrace.exit(97362);
                    return;
                }
                ArrayList<Integer> mutexUnsupportList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(strCorpus);
                if (mutexUnsupportList == null || mutexUnsupportList.isEmpty()) {
                    MethodTrace.exit(97362);
                    return;
                }
                final ArrayList<Integer> indexList = new ArrayList<>();
                for (Integer intValue : mutexUnsupportList) {
                    // Only detections that are both mutually exclusive and currently enabled are
                    // collected, so the disable request below touches nothing that is already off.
                    // Type 26 checks passenger flow, type 39 checks local record syncing, and
                    // everything else is looked up in the smart detection map.
                    switch (intValue) {
                        case 26:
                            PassengerFlowSetting flow = SettingManagerContext.INSTANCE.getPassengerFlow();
                            if (flow != null && flow.isEnabled()) {
                                indexList.add(intValue);
                            }
                            break;
                        case 39:
                            if (SettingManagerContext.INSTANCE.isLocalRecordSyncing()) {
                                indexList.add(intValue);
                            }
                            break;
                        default:
                            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), getSelectedChannel(IPCSettingFragment.this), deviceType, SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(intValue));
                            // A null map means no smart detection state is known yet, so those
                            // types are skipped rather than treated as enabled.
                            if (SettingManagerContext.INSTANCE.getSmartDetectionMap() != null) {
                                SmartDetectionBean bean = SettingManagerContext.INSTANCE.getSmartDetectionMap().get(key);
                                if (bean != null && bean.getEnabled()) {
                                    indexList.add(intValue);
                                }
                            }
                            break;
                    }
                }
                // The request is skipped when nothing needs turning off; the local state is
                // updated only after the device confirms with error 0.
                if (!indexList.isEmpty()) {
                    SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), getSelectedChannel(IPCSettingFragment.this), deviceType, indexList, false, true, new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onResponse(DevResponse devResponse) {
                            MethodTrace.enter(97361);
                            if (devResponse.getError() == 0) {
                                applyIndexList(IPCSettingFragment.this, indexList);
                            }
                            MethodTrace.exit(97361);
                        }
                    });
                }
                MethodTrace.exit(97362);
            }
        });
        MethodTrace.exit(97675);
    }

    public final void initAlarmItem() {
        MethodTrace.enter(97583);
        meshCallItem = mRootView.findViewById(ViewIds.Kx);
        // The mesh call item needs all three conditions, including deviceType 0; for any other
        // device type it is always hidden.
        if (!(device.isSupportMeshCall() && deviceType == 0 && device.isSupportMeshCallTriggerByButton())) {
            meshCallItem.setVisibility(View.GONE);
            MethodTrace.exit(97583);
            return;
        }
        // Models whose names start with TL-IPC44B get a different subtitle string.
        meshCallItem.updateSubTitleTv(getString(device.getModel().startsWith("TL-IPC44B") ?
            StringRes.Ie : StringRes.Nn));
        meshCallItem.setVisibility(View.VISIBLE);
        meshCallItem.setOnItemViewClickListener(this);
        MethodTrace.exit(97583);
    }

    public final void initDeviceInfoItem(View section) {
        MethodTrace.enter(97597);
        (deviceInfoItem = section.findViewById(ViewIds.KC)).setOnItemViewClickListener(this).setEnable(true)
            .setVisibility(deviceInfoItemVisible ? View.VISIBLE : View.GONE);
        deviceInfoItem.updateRightTv(SettingUtil.INSTANCE.getResString(StringRes.kw));
        updateDeviceInfoItem();
        MethodTrace.exit(97597);
    }

    public final void showSecurityStatus() {
        MethodTrace.enter(97466);
        // deviceType 2 has its own security status flow; the other types show the confirm dialog
        // only when online, when the device type is not 5, when security checks are supported and
        // when the device is not a cheap battery doorbell.
        if (deviceType != 2) {
            boolean supportsSecurityCheck = deviceType == 0
                && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd());
            if (isDeviceOnline
                        && device.getType() != 5 && supportsSecurityCheck && !device.isCheapBatteryDoorbell()) {
                showDeleteConfirm();
            } else {
                showResetDialog();
            }
        } else {
            showRepeaterSecurityStatus();
        }
        MethodTrace.exit(97466);
    }

    public final void openOfflineAlarmSettingA() {
        MethodTrace.enter(97628);
        Bundle outBundle = new Bundle();
        outBundle.putInt("setting_device_offline_alarm_device_type", 2);
        openModifyPageWithBundle(47, outBundle);
        MethodTrace.exit(97628);
    }

    public final void startCalibrationRequest() {
        MethodTrace.enter(97686);
        // The dialog is created once and reused on later calls.
        if (calibDialog == null) {
            calibDialog = showGunBallCalibDialog();
        }
        calibDialog.show(getParentFragmentManager());
        // Both flags are cleared before the load starts so callbacks from an earlier run cannot
        // keep the dialog closed.
        autoCalibrating = false;
        alarmEnabled = false;
        DeviceSettingManagerImpl.INSTANCE.startCalibrationLoad(getCoroutineScope(), device.getCloudDeviceID(),
                device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97371);
                        showLoading("");
                        MethodTrace.exit(97371);
                    }

                    @Override
                    public void onSuccess() {
                        MethodTrace.enter(97373);
                        JobKt.cancel(IPCSettingFragment.this.getCoroutineScope().getCoroutineContext(), null);
                        dismissLoading();
                        invokeHandleCalibrationResult(IPCSettingFragment.this, 3, 0, 100);
                        setAutoCalibrating(IPCSettingFragment.this, false);
                        MethodTrace.exit(97373);
                    }

                    @Override
                    public void onFailure(int error) {
                        MethodTrace.enter(97374);
                        JobKt.cancel(IPCSettingFragment.this.getCoroutineScope().getCoroutineContext(), null);
                        dismissLoading();
                        invokeHandleCalibrationResult(IPCSettingFragment.this, 0, error, 0);
                        setAutoCalibrating(IPCSettingFragment.this, false);
                        MethodTrace.exit(97374);
                    }

                    @Override
                    public void onUpdate(int progress, int calibGroup) {
                        MethodTrace.enter(97372);
                        setPendingFlag(IPCSettingFragment.this, true);
                        setPowerMode(IPCSettingFragment.this, calibGroup);
                        // Progress is shown only outside auto calibration; during auto calibration
                        // the pending flag and power mode are still recorded.
                        if (!getAutoCalibrating(IPCSettingFragment.this)) {
                            dismissLoading();
                            invokeHandleCalibrationResult(IPCSettingFragment.this, 2, 0, progress);
                        }
                        MethodTrace.exit(97372);
                    }
                });
        MethodTrace.exit(97686);
    }

    public void refreshObvaZoViews() {
        MethodTrace.enter(97702);
        // Only a shared channel on a device that supports super definition is changed; otherwise
        // every view keeps its current visibility.
        if (ServiceLocator.INSTANCE.getShareService().isChannelShared(device.getCloudDeviceID(), channelId)
            && device.isSupportObvaZo()) {
            View section = mRootView;
            if (section instanceof ViewGroup) {
                ViewGroup sectionGroup = (ViewGroup) section;
                // Among the top-level children only T5 and the params container Fc stay visible.
                // Inside Fc only the super-definition row jE stays visible.
                for (int i = 0; i < sectionGroup.getChildCount(); i++) {
                    View supportedView = sectionGroup.getChildAt(i);
                    boolean isSupportedDeviceParamsView = supportedView.getId() == ViewIds.Fc;
                    if (isSupportedDeviceParamsView
                        && supportedView instanceof ViewGroup) {
                        ViewGroup supportedViewGroup = (ViewGroup) supportedView;
                        for (int j = 0; j < supportedViewGroup.getChildCount(); j++) {
                            View deviceParamsView = supportedViewGroup.getChildAt(j);
                            boolean isObvaZo = deviceParamsView.getId() == ViewIds.jE;
                            TPViewUtils.setVisibility(isObvaZo ? View.VISIBLE : View.GONE, deviceParamsView);
                        }
                    }
                    boolean isTopView = (supportedView.getId() == ViewIds.T5 || isSupportedDeviceParamsView);
                    TPViewUtils.setVisibility(isTopView ? View.VISIBLE : View.GONE, supportedView);
                }
            }
        }
        MethodTrace.exit(97702);
    }

    public final void initCancelButton(View section) {
        boolean isShareSelf;
        MethodTrace.enter(97458);
        this.cancelButton = section.findViewById(ViewIds.A4);
        isShareSelf = ServiceLocator.INSTANCE.getShareService().isShareOwner(device.getCloudDeviceID(), channelId);
        // The cancel button is shown for a share that is allowed, or for a strict multi-sensor IPC
        // that has at least one cloud channel.
        if (!(isShareSelf || device.isMultiSensorStrictIPC() && !getCloudChannelIds().isEmpty())) {
            this.cancelButton.setVisibility(View.GONE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setOnClickListener(this);
        }
        MethodTrace.exit(97458);
    }

    public final void initSolarAlarmItem(View section) {
        MethodTrace.enter(97627);
        this.offlineAlarmWifiItem = section.findViewById(ViewIds.wC);
        if (!(device.isOblaVik() && device.isSupportSensorCapability() && isDeviceOnline)) {
            this.offlineAlarmWifiItem.setVisibility(View.GONE);
            MethodTrace.exit(97627);
            return;
        }
        this.offlineAlarmWifiItem.setSubTitleTvSingleLine(false)
            .setOnItemViewClickListener(this)
            .setVisibility(View.VISIBLE);
        DeviceOfflineAlarmBean bean = SettingManagerContext.INSTANCE.getOfflineAlarm(2, device.isNVR(), channelId);
        // The right text is set only once data has been fetched, so an unloaded bean leaves the
        // previous text.
        if (bean != null && bean.hasGetData()) {
            this.offlineAlarmWifiItem
                .updateRightTv(getString(bean.isEnable() ? StringRes.Cq : StringRes.ng));
        }
        MethodTrace.exit(97627);
    }

    public final void openDetectionSetting(int detectionType) {
        MethodTrace.enter(97614);
        Bundle extra = new Bundle();
        extra.putInt("setting_detection_type", detectionType);
        extra.putString("setting_snapshot_uri", activity.getSnapshotUri());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            getActivity(), this, device.getDeviceID(), activeChannelId, deviceType, 15, extra);
        MethodTrace.exit(97614);
    }

    public final void openOfflineAlarmSettingB() {
        MethodTrace.enter(97630);
        Bundle outBundle = new Bundle();
        outBundle.putInt("setting_device_offline_alarm_device_type", 3);
        openModifyPageWithBundle(47, outBundle);
        MethodTrace.exit(97630);
    }

    public final void startCalibrationStop() {
        MethodTrace.enter(97687);
        DeviceSettingManagerImpl.INSTANCE.stopCalibrate(getMainScope(), device.getCloudDeviceID(),
                pendingOperationType, deviceType, device.getCalibGroupMap(), new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97379);
                        showLoading(getString(StringRes.yp));
                        MethodTrace.exit(97379);
                    }

                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.enter(97380);
                        // A negative code counts as failure; zero and positive codes go on to the
                        // auto-calibrating state.
                        if (errorCode < 0) {
                            dismissLoading();
                            showToast(getString(StringRes.sp));
                            MethodTrace.exit(97380);
                            return;
                        }
                        setAutoCalibrating(IPCSettingFragment.this, true);
                        TPViewUtils.setText(getCalibrationStatusText(IPCSettingFragment.this),
                                getString(StringRes.Kp));
                        // After a stop the PTZ speed level and calibration state are both reset to
                        // 0.
                        SettingManagerContext.INSTANCE.setPtzSpeedLevel(0);
                        setCalibrationState(IPCSettingFragment.this, 0);
                        MethodTrace.exit(97380);
                    }
                });
        MethodTrace.exit(97687);
    }

    public final void requestDeviceList() {
        MethodTrace.enter(97603);
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(device.getCloudDeviceID());
        showLoading("");
        ServiceLocator.INSTANCE.getServiceService().requestFlowCardInfoList(getMainScope(), deviceIds, (status, data) ->
            onDeleteDeviceResult(status, data));
        MethodTrace.exit(97603);
    }

    public final void initChannelItem() {
        MethodTrace.enter(97421);
        channelItem = mRootView.findViewById(ViewIds.qw);
        ChannelForSetting bean = device.getChannelBeanByID(channelId);
        channelItem.setOnItemViewClickListener(this)
            .setTwoLineWithSwitchStyle(bean != null
                && bean.isHidden())
            .setVisibility(device.isSingleChannel() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97421);
    }

    public final void initSolarSensorItem(View section) {
        MethodTrace.enter(97629);
        itemRecord = section.findViewById(ViewIds.AC);
        if (!(device.isOblaVik() && device.isSupportSensorCapability() && isDeviceOnline)) {
            itemRecord.setVisibility(View.GONE);
            MethodTrace.exit(97629);
            return;
        }
        itemRecord.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        DeviceOfflineAlarmBean bean = SettingManagerContext.INSTANCE.getOfflineAlarm(3, device.isNVR(), channelId);
        if (bean != null && bean.hasGetData()) {
            itemRecord.updateRightTv(getString(bean.isEnable() ? StringRes.Cq : StringRes.ng));
        }
        MethodTrace.exit(97629);
    }

    public final void onCalibrationEntry() {
        MethodTrace.enter(97632);
        openModifyPage(8);
        MethodTrace.exit(97632);
    }

    public final void onShadowEntry() {
        MethodTrace.enter(97441);
        // Shadow-capable devices and cheap battery doorbells query device info first and decide
        // from its result; other devices show the delete dialog right away.
        if (device.isSupportShadow() || device.isCheapBatteryDoorbell()) {
            requestDeviceInfo(enabled -> handleDeleteSwitch(enabled));
        } else {
            showDeleteConfirmDialog();
        }
        MethodTrace.exit(97441);
    }

    public final void updateAppMarketVisibility(Boolean enabled) {
        MethodTrace.enter(97662);
        applicationMarketItem.updateRightDynamicIvVisibility(enabled);
        MethodTrace.exit(97662);
    }
    public boolean isOnline;
    public SettingItemView shareItem;
    public boolean isChannelOnline;
    public int settingType;
    public SettingItemView msgPushItem;
    public SettingItemView msgPushPlanItem;
    public SettingItemView msgPushTypeItem;
    public SettingItemView msgPushLimitItem;
    public SettingItemView packageDetectionItem;
    public SettingItemView clientRecordItem;
    public SettingItemView targetTrackItem;
    public SettingItemView advancedItem;
    public int fallbackChannelId;

    public final void requestPackageDetectionConfig() {
        MethodTrace.enter(97689);
        // Multi-sensor devices that fetch package detection from the cloud preview a channel the
        // device picks itself. All other devices use the channel currently shown.
        int previewChannelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()
                ? device.getPackageDetectionPreviewChannelId() : channelId;
        SettingMsgDetectionImp.INSTANCE.loadDetectionRegions(getMainScope(), device.getCloudDeviceID(), previewChannelId,
                new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97381);
                if (response.getError() != 0) {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // Flag index 71 in the activity's update flags is set only on success, so the
                    // activity can tell the package detection setting changed.
                    IPCSettingFragment.this.activity.getSettingUpdateFlags()[71] = true;
                    IPCSettingFragment fragment = IPCSettingFragment.this;
                    IPCSettingFragment.updatePackageDetectionView(fragment,
                            IPCSettingFragment.getPackageDetectionLayout(fragment));
                }
                MethodTrace.exit(97381);
            }

            @Override
            public void onLoading() {}
        });
        MethodTrace.exit(97689);
    }

    public final void initMsgPushViews(View view) {
        MethodTrace.enter(97524);
        // Nothing is looked up or bound once the activity is gone or being destroyed. The msg push
        // fields then keep their earlier values, which may be null.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            msgPushItem = view.findViewById(ViewIds.msg_push_item);
            msgPushPlanItem = view.findViewById(ViewIds.msg_push_plan_item);
            msgPushTypeItem = view.findViewById(ViewIds.msg_push_type_item);
            msgPushLimitItem = view.findViewById(ViewIds.msg_push_limit_item);
            boolean supportMessagePush = device.isSupportMessagePush();
            // The push switch is shown only for a cloud login, list type 0, a device that supports
            // message push, and an online device. Any one failing hides all four push items.
            if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && listType == 0 && supportMessagePush && isOnline) {
                TPViewUtils.setVisibility(View.VISIBLE, msgPushItem);
                msgPushItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(6))
                        .setSingleLineWithSwitchStyle(settingManager.isPushEnabled(channelId));
                // The plan, type and limit rows appear only while push is on for this channel.
                // They are hidden again when push is turned off.
                if (settingManager.isPushEnabled(channelId)) {
                    TPViewUtils.setVisibility(View.VISIBLE, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
                    // When the plan is enabled, the right text is the formatted start, end and
                    // weekdays. Otherwise it shows the all-day text.
                    msgPushPlanItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(6))
                            .setSingleLineWithRightTextStyle(settingManager.getPushPlanBean(channelId).isPlanEnable()
                            ? getString(StringRes.msg_push_plan_format,
                            settingManager.getPushPlanBean(channelId).getStartTimeString(getActivity()),
                            settingManager.getPushPlanBean(channelId).getEndTimeString(getActivity()),
                            settingManager.getPushPlanBean(channelId).getWeekdaysString(getActivity()))
                            : getString(StringRes.msg_push_plan_all_day));
                    msgPushTypeItem.setOnItemViewClickListener(this)
                            .setSingleLineWithRightTextStyle(getMsgPushTypeText(channelId));
                    msgPushLimitItem.setOnItemViewClickListener(this);
                    updateMsgPushLimitItem();
                } else {
                    TPViewUtils.setVisibility(View.GONE, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, msgPushItem, msgPushPlanItem, msgPushTypeItem, msgPushLimitItem);
            }
            // The whole push section, title included, follows the visibility of the main push
            // switch. This check must run after the branches above have set that visibility.
            if (msgPushItem.getVisibility() == View.VISIBLE) {
                ((TextView) view.findViewById(ViewIds.msg_push_title_tv)).setText(StringRes.msg_push_section_title);
                view.findViewById(ViewIds.msg_push_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(ViewIds.msg_push_layout).setVisibility(View.GONE);
            }
            MethodTrace.exit(97524);
            return;
        }
        MethodTrace.exit(97524);
    }

    public final void initShareItem(View view) {
        MethodTrace.enter(97552);
        shareItem = view.findViewById(ViewIds.share_item);
        if (device.isDoorbellDevice()) {
            shareItem.updateTitleTv(getString(StringRes.share_item_doorbell_title));
        }
        // Sharing is hidden for devices shared from others, strict multi-sensor IPCs, devices
        // without share support, offline devices, and list types other than 0.
        boolean showShare = isOnline && !device.isOthers() && !device.isMultiSensorStrictIPC()
                && device.isSupportShare() && listType == 0;
        shareItem.setOnItemViewClickListener(this);
        TPViewUtils.setVisibility(showShare ? View.VISIBLE : View.GONE, shareItem);
        MethodTrace.exit(97552);
    }

    public final void openChannelSettingPage() {
        MethodTrace.enter(97649);
        int channel = channelId;
        // strict multi-sensor devices fall back to another channel when this one is not supported
        openModifyPageWithType(66, device.isMultiSensorStrictIPC()
                && !SettingManagerContext.INSTANCE.isLensMaskScheduleSupported(channel) ? fallbackChannelId : channel);
        MethodTrace.exit(97649);
    }

    public final void openSettingModifyPage() {
        MethodTrace.enter(97700);
        // The call notification page opens only while the doorbell's WeChat call is enabled.
        // Otherwise this does nothing.
        if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, listType, 210, null);
        }
        MethodTrace.exit(97700);
    }

    public final void updateCalibrationStatus() {
        MethodTrace.enter(97619);
        // The assignment inside the condition stores the latest calibration status in
        // calibrationState on every call, even when no refresh follows. A refresh runs only for
        // status 2 and only while autoCalibrating is false. The mode title text is set in both
        // cases.
        if ((calibrationState = SettingManagerContext.INSTANCE.getPtzSpeedLevel()) == 2 && !autoCalibrating) {
            refreshCalibrationState();
        }
        TPViewUtils.setText(calibrationStatusText, getModeTitleText());
        MethodTrace.exit(97619);
    }

    public final void checkDevTimeMiniatureStatus() {
        MethodTrace.enter(97699);
        settingProvider.cloudReqGetTimeMiniatureStatus(getMainScope(), device.getCloudDeviceID(), channelId,
                (errorCode, response) -> onTimeMiniatureStatusResult(errorCode, response));
        MethodTrace.exit(97699);
    }

    public final void initClientRecordItem(View view) {
        MethodTrace.enter(97451);
        clientRecordItem = view.findViewById(ViewIds.client_record_item);
        // Client record support depends on the list type as well as on the device.
        if (device.isSupportClientRecord(listType)) {
            clientRecordItem.setVisibility(View.VISIBLE);
            clientRecordItem.setOnItemViewClickListener(this);
        } else {
            clientRecordItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97451);
    }

    public final void initChannelTabView() {
        MethodTrace.enter(97608);
        // Only channels with at least one detect type become tabs. A device with three channels
        // where one has none shows two tabs.
        SettingChannelTabSelectView tabSelectView =
                rootView.findViewById(ViewIds.channel_tab_select_view);
        ArrayList<Integer> channelList = new ArrayList<>();
        for (Integer channel : device.getChannelIdList()) {
            int id = channel;
            if (!getDetectTypesByChannel(id).isEmpty()) {
                channelList.add(Integer.valueOf(id));
            }
        }
        // The active channel is chosen again only on the first build or when the number of
        // channels with detect types changes. A rebuild with the same count keeps the user's
        // current activeChannelId. A different set of channels with the same size is not noticed.
        if (!channelListInitialized || channelListSize != channelList.size()) {
            channelListSize = channelList.size();
            // If channelId has no detect types, the first listed channel becomes active. If the
            // list is empty, activeChannelId falls back to channelId even though no tab will show
            // it.
            if (!channelList.isEmpty() && !channelList.contains(channelId)) {
                activeChannelId = channelList.get(0).intValue();
            } else {
                activeChannelId = channelId;
            }
            channelListInitialized = true;
        }
        // The tab view is bound with channelId, not activeChannelId, so the two values can differ
        // after the fallback above.
        tabSelectView.bindDevice(device, channelId, channelList);
        tabSelectView.setListener(selected -> IPCSettingFragment.accessSelectChannel(this, selected));
        MethodTrace.exit(97608);
    }

    public final void openHeatMapSetting() {
        MethodTrace.enter(97648);
        openModifyPage(47);
        MethodTrace.exit(97648);
    }

    public final void startShare() {
        MethodTrace.enter(97556);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ServiceService serviceService = serviceLocator.getServiceService();
        CloudStorageServiceInfo info;
        // Channels that use a shared service read the shared storage info rather than this
        // channel's own info.
        if (serviceService.isUsingSharedCloudService(device.getCloudDeviceID(), channelId)) {
            info = serviceService.getCurrentCloudStorageInfo();
        } else {
            info = serviceService.getCloudStorageInfo(device.getCloudDeviceID(), channelId);
        }
        ShareDeviceBeanInfo shareInfo = new ShareDeviceBeanInfo(device.getCloudDeviceID(), device.getDeviceID(), channelId,
                device.getAlias(), device.getDeviceShare(), device.isSupportFishEye(), device.isSupportMultiSensor(),
                device.isDoorbellDualDevice(), device.isSupportLTE(), device.getSubType());
        ShareService shareService = serviceLocator.getShareService();
        // When no cloud storage info exists, the service type passed to sharing defaults to 1.
        int serviceType = info == null ? 1 : info.getServiceType();
        // Sharing starts only while the fragment is attached to an activity. Otherwise the call
        // does nothing.
        if (getActivity() != null) {
            shareService.startShareSettings(getActivity(), this, shareInfo, serviceType, ShareEntryType.SHARE_GENERAL_SETTING);
        }
        MethodTrace.exit(97556);
    }

    /**
     * This builds the push type label. With notification and alarm both on, it gives notification,
     * separator, alarm. With only one on, it gives just that one. With neither on, it gives the
     * none text.
     */
    public final String getMsgPushTypeText(int channel) {
        MethodTrace.enter(97678);
        StringBuilder builder = new StringBuilder();
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        if (manager.isPushEnabled(channel)) {
            builder.append(getString(StringRes.push_type_notification));
        }
        if (manager.getWeChatPushBean(channel).isPushOn()) {
            if (builder.length() > 0) {
                builder.append(getString(StringRes.push_type_separator));
            }
            builder.append(getString(StringRes.push_type_alarm));
        }
        if (builder.length() <= 0) {
            builder.append(getString(StringRes.push_type_none));
        }
        String text = builder.toString();
        MethodTrace.exit(97678);
        return text;
    }

    public final void reqSetMsgPushLimitConfig(CloudMsgPushLimitConfig config) {
        MethodTrace.enter(97653);
        DeviceSettingsApi settingsApi = SettingMsgDetectionImp.INSTANCE;
        String cloudDeviceID = device.getCloudDeviceID();
        int channel = channelId;
        // An empty list is sent together with the current push on/off state. The stored limit
        // config is only replaced after the request succeeds, and only when config is non-null. A
        // null config can still succeed on the device without touching local state.
        settingsApi.setCloudMsgPushLimit(cloudDeviceID, channel, this.settingManager.isPushEnabled(channel), new ArrayList<>(),
                config, new ResponseCallback() {
            public void onResult(int errorCode, String result, String message) {
                MethodTrace.enter(97338);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    if (config != null) {
                        SettingManagerContext.INSTANCE.setCloudPushLimitConfig(
                                IPCSettingFragment.getChannelId(IPCSettingFragment.this), config);
                        IPCSettingFragment.refreshMsgPushViews(IPCSettingFragment.this);
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(97338);
            }

            @Override
            public void callback(int errorCode, Object result, String message) {
                MethodTrace.enter(97339);
                onResult(errorCode, (String) result, message);
                MethodTrace.exit(97339);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(97337);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97337);
            }
        });
        MethodTrace.exit(97653);
    }

    public final void initCloudStorageItem(View view) {
        MethodTrace.enter(97633);
        cloudStorageItem = view.findViewById(ViewIds.cloud_storage_item);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        FlowCardInfoBean bean = serviceLocator.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        // Cloud storage shows only for list type 0, devices that support it, and devices that are
        // not pure flow card devices. The right text is cleared before the request so no stale
        // value stays.
        if (device.isSupportCloudStorage() && listType == 0 && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(bean, true)) {
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // Strict multi-sensor devices request storage info through their own path. Other
            // devices request it for the current channel.
            if (device.isMultiSensorStrictIPC()) {
                cloudReqMultiSensorDeviceStorageInfo();
            } else {
                serviceLocator.getServiceService().requestCloudStorageDetail(getMainScope(), device.getCloudDeviceID(),
                        channelId, new ResponseCallback() {
                    public void onResult(int errorCode, CloudStorageServiceInfo info, String message) {
                        MethodTrace.enter(97328);
                        // A response that arrives after the activity is destroyed is dropped. A
                        // failed or empty response leaves the blank right text in place.
                        if (IPCSettingFragment.this.getActivity() != null
                                && !IPCSettingFragment.this.getActivity().isDestroyed()) {
                            if (errorCode == 0 && info != null) {
                                IPCSettingFragment.onCloudStorageUpdated(IPCSettingFragment.this, info);
                                IPCSettingFragment.checkSecurityPwdVerify(IPCSettingFragment.this);
                            }
                            MethodTrace.exit(97328);
                            return;
                        }
                        MethodTrace.exit(97328);
                    }

                    @Override
                    public void callback(int errorCode, Object result, String message) {
                        MethodTrace.enter(97329);
                        onResult(errorCode, (CloudStorageServiceInfo) result, message);
                        MethodTrace.exit(97329);
                    }

                    @Override
                    public void onRequest() {}
                });
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, cloudStorageItem);
        }
        MethodTrace.exit(97633);
    }

    public final void initTargetTrackItem(View view) {
        MethodTrace.enter(97576);
        (targetTrackItem = view.findViewById(ViewIds.target_track_item)).setSubTitleTvSingleLine(false);
        boolean online = device.isNVR() ? isOnline && isChannelOnline : isOnline;
        boolean supportTrack = device.isSupportTargetTrack() || device.isSupportSoundTrack();
        boolean showItem = online && supportTrack;
        // On an NVR, the item is hidden when the channel lacks target track support but the device
        // supports people enhance. Otherwise it shows when the device is online and supports
        // target or sound tracking. For an NVR, "online" also needs the channel to be online.
        if (!(device.isNVR() && !SettingManagerContext.INSTANCE.isChannelTargetTrackSupported(channelId)
                && device.isSupportTargetTrackPeopleEnhance()) && showItem) {
            targetTrackItem.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(43))
                    .setTwoLineWithRightTextStyle(getString(SettingUtil.INSTANCE.isTargetTrackEnabled(device, channelId)
                            ? StringRes.target_track_on : StringRes.target_track_off))
                    .setVisibility(View.VISIBLE);
        } else {
            targetTrackItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97576);
    }

    public final void syncShadowAndOpenSetting() {
        MethodTrace.enter(97439);
        // Devices with a shadow read their online state first, and the result callback decides
        // whether to continue. Devices without a shadow get the switch tips at once.
        if (device.isSupportShadow()) {
            requestDeviceInfo(synced -> handleCloudUpgrade(synced));
        } else {
            showConfirmSwitchDialog();
        }
        MethodTrace.exit(97439);
    }

    public final void openTargetTrackSetting() {
        MethodTrace.enter(97577);
        int channel = channelId;
        // On strict multi-sensor devices, an unknown channel, or one with neither target nor sound
        // track support, is swapped for the first channel that supports either.
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting channelBean = device.getChannelBeanByID(channel);
            boolean noTrackSupport = channelBean != null && !channelBean.isSupportTargetTrack()
                    && !channelBean.isSupportSoundTrack();
            if (channelBean == null || noTrackSupport) {
                channel = device.getFirstSupportTargetOrSoundTrackChannel();
            }
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channel, listType, 36, null);
        MethodTrace.exit(97577);
    }

    public final void disableDetection(int detectionType) {
        MethodTrace.enter(97677);
        // Detection type 27 turns off passenger flow and type 30 turns off package detection.
        // Every other type turns off a smart detection entry keyed by device, channel, list type
        // and type.
        if (detectionType != 27) {
            if (detectionType != 30) {
                String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), channelId, listType,
                        detectionType);
                Map<String, SmartDetectionBean> map = SettingManagerContext.INSTANCE.getSmartDetectionMap();
                if (map != null) {
                    SmartDetectionBean bean = map.get(key);
                    if (bean != null) {
                        bean.setEnabled(false);
                    } else {
                        // A missing entry is added already disabled, so the off state is kept even
                        // before any config was loaded. When the map itself is null, nothing is
                        // stored.
                        map.put(key, new SmartDetectionBean(false, Integer.valueOf(0), 0, ""));
                    }
                }
            } else {
                SettingManagerContext.INSTANCE.setPackageDetectionEnabled(false);
                // packageDetectionItem is used without a null check, so it must be set up before
                // type 30 is disabled.
                packageDetectionItem.updateSwitchStatus(false);
            }
        } else {
            PassengerFlowSetting flow = SettingManagerContext.INSTANCE.getPassengerFlow();
            if (flow != null) {
                PassengerFlowSetting setting = new PassengerFlowSetting(flow.generatePassengerRequestBean());
                setting.setEnable(false);
                flow.update(setting.generatePassengerRequestBean());
                // AI devices keep their passenger flow right text unchanged. Only the stored
                // setting is turned off for them.
                if (!device.isAIDevice()) {
                    SettingItemView flowItem = passengerFlowItem;
                    if (flowItem != null) {
                        flowItem.updateRightTv(getString(StringRes.passenger_flow_off));
                    }
                }
            }
        }
        MethodTrace.exit(97677);
    }

    public final void bindDeviceAccount() {
        MethodTrace.enter(97457);
        // The bind request always sends the literal account name "admin" together with the
        // device's stored password.
        ServiceLocator.INSTANCE.getDeviceAddService()
                .getCloudDeviceID(getMainScope(), device.getIP(), device.getHttpPort(), "admin", device.getPassword(),
                        device.getType(), device.getMac(),
                new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97279);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97279);
            }
        }, new DeviceBindCallback() {
            @Override
            public void callback(int errorCode, String deviceId, DeviceBindAccountTypeBean bean) {
                MethodTrace.enter(97280);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    ServiceLocator.INSTANCE.getDeviceListService().removeDeviceById(deviceId, 0);
                    IPCSettingFragment.this.reloadDevice();
                    IPCSettingFragment.this.refreshView();
                    IPCSettingFragment.getBindButton(IPCSettingFragment.this).setVisibility(View.GONE);
                } else if (errorCode == -20506) {
                    IPCSettingFragment.this.onBindFailTips(bean);
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                // The device is re-read from the activity after every bind result, success or
                // failure. This runs after reloadDevice and refreshViews, so those calls see the
                // device object held before this line.
                BaseDeviceSettingFragment fragment = IPCSettingFragment.this;
                fragment.device = fragment.activity.getDevice();
                MethodTrace.exit(97280);
            }
        });
        MethodTrace.exit(97457);
    }

    public final void initAdvancedItem(View view) {
        MethodTrace.enter(97594);
        (advancedItem = view.findViewById(ViewIds.advanced_item)).setOnItemViewClickListener(this)
                .setVisibility(activity.isAdvancedSettingVisible() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(97594);
    }

    public final void updateServiceSectionVisibility() {
        MethodTrace.enter(97415);
        // The service section stays visible while any one of cloud storage, cloud service or flow
        // card is visible. Call this after those items have their final visibility.
        if (rootView.findViewById(ViewIds.cloud_storage_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.cloud_service_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.flow_card_item).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.service_section_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.service_section_layout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97415);
    }

    public final void openSmartLinkageSetting() {
        MethodTrace.enter(97665);
        // With no linkages at all, a confirm dialog is shown instead of opening the page. With
        // linkages, shadow devices sync first before the linkage page opens.
        if (devicelist.ServiceLocator.getLinkageListService().getAllLinkageScenes().isEmpty()) {
            TipsDialog.newInstance(getString(StringRes.linkage_empty_tips), "", true, false)
                    .addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.common_confirm))
                    .setOnClickListener((clickedButton, dialog) -> onLinkageTipsDialogClicked(clickedButton, dialog))
                    .show(getParentFragmentManager(), TAG);
        } else if (device.isSupportShadow()) {
            requestDeviceInfo(synced -> handleLedSwitch(synced));
        } else {
            openModifyPageWithType(57, -1);
        }
        MethodTrace.exit(97665);
    }

    public final void openObvaZoSetting() {
        MethodTrace.enter(97696);
        if (device.isMultiSensorStrictIPC()) {
            // Strict multi-sensor devices skip the scene flip check and open on the first channel
            // with super definition when this one lacks it.
            int channel = channelId;
            int targetChannel = !device.isChannelSupportObvaZo(channel)
                    ? device.getFirstSupportObvaZoChannel() : channel;
            SettingObvaZoActivity.launchFromFragment(this, device.getDevID(), targetChannel, listType);
            MethodTrace.exit(97696);
            return;
        }
        // Scene flip status is only requested when the channel supports scene flip. Otherwise the
        // page opens directly.
        if (!device.isSupportScenceFlip(channelId)) {
            SettingObvaZoActivity.launchFromFragment(this, device.getDevID(), channelId, listType);
            MethodTrace.exit(97696);
            return;
        }
        settingRepo.setAlarmChannelList(getMainScope(), device.getCloudDeviceID(),
                new ArrayList<>(Collections.singletonList(Integer.valueOf(channelId))), listType,
                new OperationCallback() {
            @Override
            public void onResult(int errorCode, boolean flipEnabled, boolean needShowTips) {
                MethodTrace.enter(97388);
                IPCSettingFragment.this.dismissLoading();
                if (errorCode == 0) {
                    // A successful response that asks for tips shows them instead of opening the
                    // page. The page is not opened in that case.
                    if (needShowTips) {
                        IPCSettingFragment.showSceneFlipTips(IPCSettingFragment.this);
                    } else {
                        BaseDeviceSettingFragment fragment = IPCSettingFragment.this;
                        SettingObvaZoActivity.launchFromFragment(fragment, fragment.device.getDevID(),
                                IPCSettingFragment.getChannelId(IPCSettingFragment.this), IPCSettingFragment.this.listType);
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(97388);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97387);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97387);
            }
        });
        MethodTrace.exit(97696);
    }

    public final void reqServiceState() {
        MethodTrace.enter(97634);
        ServiceService service = ServiceLocator.INSTANCE.getServiceService();
        service.requestFlowCardStatus(getMainScope(), 0, result -> onServiceStateResult(service, result));
        MethodTrace.exit(97634);
    }

    public final void requestShareInfo() {
        MethodTrace.enter(97460);
        ShareService service = (ShareService) ARouter.getInstance().build("/Share/ShareService").navigation();
        int channel = channelId;
        // Strict multi-sensor devices ask for share info on the first channel that supports
        // sharing. When no channel supports it, no request is made.
        if (device.isMultiSensorStrictIPC()) {
            if (getCloudChannelIds().isEmpty()) {
                MethodTrace.exit(97460);
                return;
            }
            channel = getCloudChannelIds().get(0);
        }
        service.reqShareDeviceList(true, device.getCloudDeviceID(), channel, new ShareReqCallback() {
            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97283);
                IPCSettingFragment.onShareInfoFinished(IPCSettingFragment.this, result);
                MethodTrace.exit(97283);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97282);
                IPCSettingFragment.this.showLoading(null);
                MethodTrace.exit(97282);
            }
        });
        MethodTrace.exit(97460);
    }
    public Button actionButton2;

    public SettingItemView firstItem;
    public SettingItemView actionItem;
    /** The indoor ring row (Oq): drawn by updateIndoorRingItem, its click starts the indoor ring setup. */
    public SettingItemView indoorRingItem;
    public SettingItemView alarmItem2;
    public SettingItemView moreSettingItem;
    public int ipcChannelID;

    public final void setupCardLinks(View view) {
        tracelog.MethodTrace.enter(97464);
        TextView tvIpcDetail = view.findViewById(ViewIds.ipcDetailTv);
        // The detail link shows only for strict IPC devices that are not "others" and whose
        // channelId is not 2.
        TPViewUtils.setVisibility(device.isStrictIPCDevice() && !device.isOthers() && channelId != 2 ? View.VISIBLE : View.GONE, tvIpcDetail);
        ClickableSpan nvrIdClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tracelog.MethodTrace.enter(97287);
                String deviceQr = device.getQRCode();
                boolean isEmptyQr = TextUtils.isEmpty(deviceQr);

                // With no QR code cached, one is requested from the cloud before refreshing. The
                // refresh runs only when that request returns errCode 0; any other code shows its
                // error message instead.
                if (isEmptyQr) {
                    ServiceLocator.INSTANCE.getDeviceListService().requestDeviceQrCode(device.getCloudDeviceID(), new ResponseCallback<String>() {
                        @Override
                        public void onRequest() {
                            tracelog.MethodTrace.enter(97284);
                            showLoading(null);
                            tracelog.MethodTrace.exit(97284);
                        }

                        @Override
                        public void callback(int errCode, String data, String error) {
                            tracelog.MethodTrace.enter(97285);
                            dismissLoading();
                            if (errCode == 0) {
                                invokeRefreshChannelStatus(IPCSettingFragment.this);
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errCode));
                            }
                            tracelog.MethodTrace.exit(97285);
                        }
                    });
                } else {
                    invokeRefreshChannelStatus(IPCSettingFragment.this);
                }
                tracelog.MethodTrace.exit(97287);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                tracelog.MethodTrace.enter(97288);
                // Link text is drawn without an underline; only its color marks it.
                ds.setUnderlineText(false);
                tracelog.MethodTrace.exit(97288);
            }
        };

        FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        ClickableSpan iccIdClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                tracelog.MethodTrace.enter(97289);
                Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (systemService instanceof ClipboardManager) {
                    ClipboardManager clipboardManager = (ClipboardManager) systemService;
                    // Reads the flow card info captured when the spans were built, not a fresh
                    // lookup at click time.
                    ClipData data = ClipData.newPlainText(null, flowCardInfo.getIccID());
                    clipboardManager.setPrimaryClip(data);
                    showToast(getString(StringRes.copySuccess));
                } else {
                    showToast(getString(StringRes.copyFailed));
                }
                tracelog.MethodTrace.exit(97289);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                tracelog.MethodTrace.enter(97290);
                ds.setUnderlineText(false);
                tracelog.MethodTrace.exit(97290);
            }
        };

        // The ICCID link is added only for LTE devices on channelId 0 whose flow card is a TP
        // card. The ICCID span is then applied on top of the QR code spannable, so one text
        // carries both links.
        boolean showICCID = device.isSupportLTE() && channelId == 0 && flowCardInfo.isTPCard();
        int tipResId;
        if (showICCID) {
            tipResId = StringRes.ipcDetailWithIccid;
        } else {
            tipResId = StringRes.ipcDetail;
        }
        SpannableString nvrIdSpannableString = StringUtils.setClickString(nvrIdClickSpan, tipResId, StringRes.deviceQrCode, activity, ColorRes.linkText, null);
        TPViewUtils.setText(tvIpcDetail, showICCID
                ? StringUtils.setClickString(iccIdClickSpan, tipResId, StringRes.iccid, activity, ColorRes.linkText, nvrIdSpannableString)
                : nvrIdSpannableString);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvIpcDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tracelog.MethodTrace.exit(97464);
    }

    public final void initObvaZo(View rootView) {
        tracelog.MethodTrace.enter(97599);
        itemObvaZo = rootView.findViewById(ViewIds.obvaZoItem);

        int visibility = device.isSupportObvaZo() ? View.VISIBLE : View.GONE;
        itemObvaZo.setOnItemViewClickListener(this).setSubTitleTvSingleLine(false).setVisibility(visibility);
        updateObvaZoText();
        tracelog.MethodTrace.exit(97599);
    }

    public final void resetDeviceSettings() {
        tracelog.MethodTrace.enter(97522);
        // Starts the device add module's indoor ring setup for this device and list type, with the
        // final flag set to true (IPCSettingV2Fragment's twin passes the list type there).
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddWithDeviceId(activity, device.getDeviceID(), deviceType, true);
        tracelog.MethodTrace.exit(97522);
    }

    public final void openSetting23() {
        tracelog.MethodTrace.enter(97579);
        openModifyPageWithType(23, -1);
        tracelog.MethodTrace.exit(97579);
    }

    public final void updateAlarmStatus() {
        tracelog.MethodTrace.enter(97526);
        // Counts only the channels whose capability supports IPC alarm. The result shows "off"
        // when none have an alarm enabled, "on" when all do, and otherwise the count. For example,
        // 2 enabled out of 3 supported gives the onCount text with 2. When no channel supports
        // alarms, both counters are 0 and the text is "off".
        if (device.isMultiSensorStrictIPC()) {
            int enabledCount = 0;
            int itemNum = 0;
            for (int currentChannelId : device.getChannelIdList()) {
                boolean supportAlarm = settingRepo.getDeviceSettingByName(device.getDevID(), currentChannelId, channelId).isSupportIPCAlarm();
                if (supportAlarm) {
                    itemNum++;
                    if (isAnyAlarmEnabled(currentChannelId)) {
                        enabledCount++;
                    }
                }

            }
            if (enabledCount == 0) {
                alarmItem2.updateRightTv(getString(StringRes.off));
            } else if (enabledCount == itemNum) {
                alarmItem2.updateRightTv(getString(StringRes.on));
            } else {
                alarmItem2.updateRightTv(getString(StringRes.onCount, enabledCount));
            }
        } else if (isAnyAlarmEnabled(ipcChannelID)) {
            alarmItem2.updateRightTv(getString(StringRes.on));
        } else {
            alarmItem2.updateRightTv(getString(StringRes.off));
        }
        tracelog.MethodTrace.exit(97526);
    }

    public final void fetchDeviceStatus() {
        tracelog.MethodTrace.enter(97476);
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97294);
                showLoading(getString(StringRes.loading));
                tracelog.MethodTrace.exit(97294);
            }

            @Override
            public void onFinish(int errorCode) {
                tracelog.MethodTrace.enter(97295);
                // The error code is forwarded as is; dismissing the loading is left to
                // invokeUpdateStep.
                invokeUpdateStep(IPCSettingFragment.this, errorCode);
                tracelog.MethodTrace.exit(97295);
            }
        };

        settingRepo.removeDevice(device.getCloudDeviceID(), deviceType, loadCallback);
        tracelog.MethodTrace.exit(97476);
    }

    public final void updateMoreVisibility() {
        tracelog.MethodTrace.enter(97414);
        // The "more" section stays visible while any one of its child items is visible. Null
        // checks cover items that have not been initialized yet.
        boolean isShow = firstItem != null && firstItem.getVisibility() == View.VISIBLE
                || firstLayout != null && firstLayout.getVisibility() == View.VISIBLE
                || calibrationLayout != null && calibrationLayout.getVisibility() == View.VISIBLE
                || itemAlarmSchedule != null && itemAlarmSchedule.getVisibility() == View.VISIBLE
                || moreSettingItem != null && moreSettingItem.getVisibility() == View.VISIBLE
                || calibrationLayout != null && calibrationLayout.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(isShow ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.moreSettingLayout));
        tracelog.MethodTrace.exit(97414);

    }

    public IpcSettingBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        tracelog.MethodTrace.enter(97402);
        IpcSettingBinding binding = IpcSettingBinding.inflate(inflater, container, false);
        tracelog.MethodTrace.exit(97402);
        return binding;
    }

    public final void openSetting72() {
        tracelog.MethodTrace.enter(97520);
        openModifyPage(72);
        tracelog.MethodTrace.exit(97520);
    }

    public final void openSetting41() {
        tracelog.MethodTrace.enter(97585);
        openModifyPageWithType(41, -1);
        tracelog.MethodTrace.exit(97585);
    }

    public final void updateCloudStorage(CloudStorageServiceInfo cloudServiceStorageInfo) {
        tracelog.MethodTrace.enter(97637);
        if (cloudServiceStorageInfo == null) {
            tracelog.MethodTrace.exit(97637);
            return;
        }
        // 先重置右侧文字，再根据云存储状态填充
        cloudStorageItem.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("", ContextCompat.getColor(requireContext(), ColorRes.normalText), 0, 0, null);
        if (!cloudServiceStorageInfo.hasGetInfo()) {
            tracelog.MethodTrace.exit(97637);
            return;
        }
        switch (cloudServiceStorageInfo.getState()) {
            case 5:
                cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageExpired), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                break;
            case 0:
                setBadgeStyle(cloudStorageItem);
                break;
            case 3:
                cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageOverdue), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                break;
            case 2:
                // In this state the remaining days are shown only when isNeedExpiredWarning is
                // set. Otherwise a generic "impending" text is shown.
                if (cloudServiceStorageInfo.isNeedExpiredWarning()) {
                    cloudStorageItem.updateRightTv(String.format(getString(StringRes.cloudStorageRemainDays), cloudServiceStorageInfo.getRemainDay()), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                } else {
                    cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageImpending), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                }
                break;
            case 1:
                // A remaining-day value of -1, or a subscription product, always shows "using"
                // without any day count.
                if (cloudServiceStorageInfo.getRemainDay() == -1 || cloudServiceStorageInfo.isSubscriptionProduct()) {
                    cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsing), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                } else {
                    // Above 7 days the text depends on origin: 0 gives the "bought" wording, any
                    // other origin the plain "using". At 7 days or fewer, the remaining days are
                    // shown in the warning color.
                    if (cloudServiceStorageInfo.getRemainDay() > 7) {
                        if (cloudServiceStorageInfo.getOrigin() == 0) {
                            cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsingBought), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                        } else {
                            cloudStorageItem.updateRightTv(getString(StringRes.cloudStorageUsing), ContextCompat.getColor(requireContext(), ColorRes.normalText));
                        }
                    } else {
                        // 剩余天数不超过7天时显示剩余天数
                        cloudStorageItem.updateRightTv(String.format(getString(StringRes.cloudStorageRemainDays), cloudServiceStorageInfo.getRemainDay()), ContextCompat.getColor(requireContext(), ColorRes.warningText));
                    }
                }
                break;
        }
        tracelog.MethodTrace.exit(97637);
    }

    public final void refreshStatus() {
        tracelog.MethodTrace.enter(97482);
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97298);
                showLoading("");
                tracelog.MethodTrace.exit(97298);
            }

            @Override
            public void onFinish(int err) {
                tracelog.MethodTrace.enter(97299);
                dismissLoading();
                if (err == 0) {
                    invokeUpdateSettingVisibility(IPCSettingFragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                }
                tracelog.MethodTrace.exit(97299);
            }
        };
        // Setting visibility is updated only when the request succeeds. Any other error is shown
        // as a toast and the current views are kept.
        settingRepo.upgradeChannel(getMainScope(), device.getDevID(), channelId, ipcChannelID, loadCallback);
        tracelog.MethodTrace.exit(97482);
    }

    public final void initAlarmItem(View rootView) {
        tracelog.MethodTrace.enter(97631);
        firstItem = rootView.findViewById(ViewIds.firstSettingItem);
        boolean isBatteryPlug = device.getSubType() == 3 && ipcChannelID != -1;
        boolean invisibleFirstItem = isBatteryPlug || device.isBatteryDoorbell();
        boolean visibleFirstItem;
        // For subType 1 with a real channel (ipcChannelID not -1), the item needs the device
        // online and the channel both online and active. A missing channel bean hides it. Every
        // other device hides it when it is a battery doorbell, or subType 3 with a channel, and
        // otherwise follows isDeviceOnline.
        if (device.getSubType() == 1 && ipcChannelID != -1) {
            ChannelForCover channel = device.getChannelBeanByID(ipcChannelID);
            visibleFirstItem = isDeviceOnline && channel != null && channel.isOnline() && channel.isActive();
        } else {
            visibleFirstItem = invisibleFirstItem ? false : isDeviceOnline;
        }
        if (visibleFirstItem) {
            firstItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            firstItem.setVisibility(View.GONE);
        }
        tracelog.MethodTrace.exit(97631);
    }

    public final void initVideoMsg(View rootView) {
        tracelog.MethodTrace.enter(97578);
        itemMsgPush = rootView.findViewById(ViewIds.videoMsgItem);
        if (device.isSupportVideoMsg()) {
            // Video message push shows only for supported devices that are online on channelId 0.
            // Its enabled state comes from setting 16 in the activity.
            if (isDeviceOnline && channelId == 0) {
                itemMsgPush.setOnItemViewClickListener(this).setEnable(activity.isSettingEnabled(16))
                        .updateRightTv(getString(SettingManagerContext.INSTANCE.isAudioOnline() ? StringRes.on : StringRes.off)).setVisibility(View.VISIBLE);
            } else {
                itemMsgPush.setVisibility(View.GONE);
            }
        } else {
            itemMsgPush.setVisibility(View.GONE);
        }
        tracelog.MethodTrace.exit(97578);
    }

    public final void openBrightnessSettings() {
        tracelog.MethodTrace.enter(97521);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_panel_brightness_num", brightnessNum);
        // The current brightness number is passed in the bundle under
        // "setting_panel_brightness_num" for the modify page to read.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 73, bundle);
        tracelog.MethodTrace.exit(97521);
    }

    public final void openRecordSettings() {
        tracelog.MethodTrace.enter(97616);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), channelId, 78, ipcChannelID);
        tracelog.MethodTrace.exit(97616);
    }

    public final void updateRecordPlan() {
        tracelog.MethodTrace.enter(97636);
        // Reloads the latest device before reading the record plan, so the text matches any change
        // made on the modify page.
        device = activity.getDeviceForSetting();
        int recordPlan = device.getRecordPlan();
        String recordPlanText = SettingUtil.INSTANCE.getRecordPlanText(recordPlan);
        actionItem.updateRightTv(recordPlanText);
        tracelog.MethodTrace.exit(97636);
    }

    public final void initStatusItem(View rootView) {
        tracelog.MethodTrace.enter(97645);
        itemOsd = rootView.findViewById(ViewIds.osdItem);
        // Visibility depends on support and online state, but the listener and the status text are
        // always set, so they are ready whenever the item is shown.
        boolean showOsd = !device.isOthers() && device.isSupportOSD() && isDeviceOnline;
        TPViewUtils.setVisibility(showOsd ? View.VISIBLE : View.GONE, itemOsd);
        itemOsd.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        itemOsd.updateRightTv(getOsdStatusText());
        tracelog.MethodTrace.exit(97645);
    }

    public final void initBindButton(View rootView) {
        tracelog.MethodTrace.enter(97454);
        boolean visibleBindButton = true;
        // For subType 3 the button shows whenever the device is online, whether it is bound or
        // not. Other types need the device online and not yet bound.
        if (device.getSubType() == 3) {
            visibleBindButton = device.isOnline();
        } else if (!device.isOnline() || device.isBind()) {
            visibleBindButton = false;
        }

        // The visibility above was computed from the previous device object. The latest device is
        // fetched only afterwards, so the refreshed state does not affect this button until the
        // next call.
        device = activity.getDeviceForSetting();
        actionButton2 = rootView.findViewById(ViewIds.bindButton);
        actionButton2.setVisibility(visibleBindButton ? View.VISIBLE : View.GONE);
        actionButton2.setText(getString(StringRes.bindDevice));
        actionButton2.setOnClickListener(this);
        tracelog.MethodTrace.exit(97454);
    }

    public final void openPowerModeSettings() {
        tracelog.MethodTrace.enter(97424);
        Bundle bundle = new Bundle();
        // Passes 0 as the jump-from marker in the bundle for the power mode page.
        bundle.putInt("setting_power_mode_set_jump_from", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), ipcChannelID, channelId, 6101, bundle);
        tracelog.MethodTrace.exit(97424);
    }

    public final void openSetting37() {
        tracelog.MethodTrace.enter(97588);
        openModifyPageWithType(37, -1);
        tracelog.MethodTrace.exit(97588);
    }

    public final void refreshChannels(ArrayList<Integer> updateTypeList) {
        tracelog.MethodTrace.enter(97676);
        List<Integer> detectTypeList;
        // Both the source of the type list and the adapter depend on isAIDevice. That way the
        // index found below refers to a row in the same adapter that gets notified.
        if (device.isAIDevice()) {
            detectTypeList = getDetectTypes();
        } else {
            detectTypeList = getDetectTypesByChannel(activeChannelId);
        }

        RecyclerView.Adapter<?> adapter;
        if (device.isAIDevice()) {
            adapter = aiAdapter;
        } else {
            adapter = listAdapter;
        }

        for (Integer type : updateTypeList) {
            // Types arrive in the setting-side code and are converted to device event codes before
            // the lookup. detectTypeList is compared against that converted value, so without the
            // conversion indexOf would not find a match.
            type = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(type);
            disableDetection(type);
            // Types absent from the shown list (index -1) are still disabled, but no adapter row
            // is refreshed for them.
            int index = detectTypeList.indexOf(type);
            if (adapter != null && index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
        tracelog.MethodTrace.exit(97676);
    }

    public final void removeDevice() {
        tracelog.MethodTrace.enter(97485);
        SimpleCallback simpleCallback = new SimpleCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(97302);
                showLoading("");
                tracelog.MethodTrace.exit(97302);
            }

            @Override
            public void onFinish(int err) {
                tracelog.MethodTrace.enter(97303);
                dismissLoading();
                // Besides 0, the codes -15, -2 and -600117 are treated as success and lead to the
                // refresh instead of an error toast.
                if (err != 0 && err != -15 && err != -2 && err != -600117) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                } else {
                    invokeRefreshPeopleVisit(IPCSettingFragment.this);
                }
                tracelog.MethodTrace.exit(97303);
            }
        };
        settingRepo.requestDeviceConfig(device.getCloudDeviceID(), channelId, simpleCallback, ARG_KEY);
        tracelog.MethodTrace.exit(97485);
    }

    public final void initOfflineAlarm(View rootView) {
        tracelog.MethodTrace.enter(97644);
        //设备离线告警
        itemCloudStorage = rootView.findViewById(ViewIds.offlineAlarmItem);
        // Battery doorbells hide the offline alarm unless the current device's subType is 10.
        if (device.isBatteryDoorbell() && activity.getDevice().getSubType() != 10) {
            itemCloudStorage.setVisibility(View.GONE);
        } else {
            itemCloudStorage.setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean offlineAlarm = SettingManagerContext.INSTANCE.getOfflineAlarm(0, device.isNVR(), ipcChannelID);
            // NVR devices with a real channel (ipcChannelID not -1) get the per-channel tip. The
            // on/off text is written only once the alarm data has been fetched.
            if (device.isNVR() && ipcChannelID != -1) {
                itemCloudStorage.updateSubTitleTv(getString(StringRes.offlineAlarmChannelTip));
            } else {
                itemCloudStorage.updateSubTitleTv(getString(StringRes.offlineAlarmTip));
            }
            itemCloudStorage.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // Until the alarm data has been fetched, the right text is left unchanged.
            if (offlineAlarm != null && offlineAlarm.hasGetData()) {
                itemCloudStorage.updateRightTv(getString(offlineAlarm.isEnable() ? StringRes.on : StringRes.off));
            }
        }
        tracelog.MethodTrace.exit(97644);
    }

    public final void initLinkButton(View rootView) {
        tracelog.MethodTrace.enter(97480);
        rebootButton = rootView.findViewById(ViewIds.linkButton);
        boolean visibleLinkButton = false;
        // The channel bean is looked up before the -1 check, but it is used only when the ID is a
        // real channel.
        ChannelForCover channel = device.getChannelBeanByID(ipcChannelID);
        if (ipcChannelID != -1) {
            if (channel != null && channel.isActive()) {
                if (device.isStrictNVRDevice()) {
                    visibleLinkButton = true;
                } else if (device.isCameraDisplay() && device.isOnline()) {
                    visibleLinkButton = true;
                }
            }
        }
        // The button is only ever switched to visible here and never hidden. If it should start
        // hidden, that has to come from the layout.
        if (visibleLinkButton) {
            rebootButton.setVisibility(View.VISIBLE);
        }
        // The click listener is attached even when the button stays hidden.
        rebootButton.setOnClickListener(this);
        tracelog.MethodTrace.exit(97480);
    }

    public final void openDoorbellSettings() {
        tracelog.MethodTrace.enter(97517);
        // The battery doorbell check comes first, so a device matching both checks opens 5104.
        // Devices matching neither open nothing.
        if (device.isBatteryDoorbell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 5104, new Bundle());
        } else if (device.isDoorBell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), ipcChannelID, channelId, 51, new Bundle());
        }
        tracelog.MethodTrace.exit(97517);
    }

    public final void loadShadowState() {
        tracelog.MethodTrace.enter(97438);
        // Low power devices on channelId 1 query low-power info; shadow devices request device
        // info. All others go straight to the WiFi settings.
        if (device.isSupportLowPower() && channelId == 1) {
            deviceadd.ResultCallback<Integer> resultCallback = new deviceadd.ResultCallback<Integer>() {
                @Override
                public void onLoading() {
                    tracelog.MethodTrace.enter(97389);
                    showLoading("");
                    tracelog.MethodTrace.exit(97389);
                }

                @Override
                public void onSuccess(Integer result) {
                    tracelog.MethodTrace.enter(97391);
                    dismissLoading();
                    refreshChannelInfo(IPCSettingFragment.this);
                    tracelog.MethodTrace.exit(97391);
                }

                @Override
                public void onError(int errorCode) {
                    tracelog.MethodTrace.enter(97390);
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    tracelog.MethodTrace.exit(97390);
                }


            };
            settingRepo.setFaceDetectSensitivity(getMainScope(), 5, device.getIP(), resultCallback);
        } else if (device.isSupportShadow()) {
            requestDeviceInfo(result -> handleRebootSwitch(result));
        } else {
            openWifiSettings();
        }
        tracelog.MethodTrace.exit(97438);
    }

    public final void updateChannelList() {
        tracelog.MethodTrace.enter(97609);
        List<Integer> dataList = getDetectTypesByChannel(activeChannelId);
        // The "more" views are hidden first and only shown again in the collapsed branch with more
        // than 8 items. Lists of 8 or fewer, and the expanded list, therefore never show them.
        setAiViewsVisible(false);
        // The adapter, the 4-column grid manager and the RecyclerView binding are created once and
        // reused. Later calls only replace the data.
        if (listAdapter == null) {
            listAdapter = new ChannelIdAdapter(getActivity(), ResourceIds2.detectTypeItem);
            RecyclerView alarmRecyclerView = rootView.findViewById(ViewIds.detectTypeRecyclerView);
            alarmRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            alarmRecyclerView.setAdapter(listAdapter);
        }
        if (listAdapter != null) {
            // The list shows at most 8 items while collapsed, which is two rows of the 4-column
            // grid. When there are more than 8, adapterDataChanged picks between the full list
            // (expanded) and the first 8 with the "more" views shown. With 11 types collapsed,
            // only indices 0 to 7 are bound.
            if (dataList.size() > 8) {
                if (adapterDataChanged) {
                    // 更新数据
                    listAdapter.setData(dataList);
                } else {
                    // 折叠状态显示更多按钮, 只显示前8个
                    setAiViewsVisible(true);
                    // subList is a view backed by dataList, not a copy. Changes to dataList after
                    // this call show through in the adapter.
                    listAdapter.setData(dataList.subList(0, 8));
                }
            } else {
                listAdapter.setData(dataList);
            }
        }
        tracelog.MethodTrace.exit(97609);
    }
    public int mChannelId;
    public int displayMode;
    public int displaySubMode;
    public SettingItemView fishEyeItem;
    public SettingItemView voiceMessageItem;
    public boolean mNeedRefreshDevice; // 箱体拆卸检测
    public SettingItemView cloudPushItem;
    public CoroutineScope settingScope;
    public SettingItemView avInfoItem;
    public Button actionButton;
    public SettingItemView wifiItem;
    public SettingItemView encryptPwdItem; // 媒体加密
    public SettingItemView itemAccount;
    public SettingItemView ipcItem;
    public StatusHandler statusHandler;
    public boolean refreshFlag;

    public final void initEncryptItems(View rootView) {
        MethodTrace.enter(97430);
        encryptPwdItem = rootView.findViewById(ViewIds.ku);
        itemPlaybackView = rootView.findViewById(ViewIds.vv);
        itemAccount = rootView.findViewById(ViewIds.uv);
        // Items are built only when the device is online and no refresh is pending; otherwise all
        // three are hidden so that no stale values show.
        if (isDeviceOnline && !mNeedRefreshDevice) {
            boolean isSupportMediaEncrypt = device.isSupportMediaEncrypt();
            // The account item is shown only when media encryption is not supported: for type 0 it
            // also needs verification password change, while types 1 and 2 always qualify.
            boolean isShowAccountItem = !device.isSupportMediaEncrypt() && ((deviceType == 0 && device.isSupportVerificationChangePwd()) || deviceType == 1 || deviceType == 2);
            // A cheap battery doorbell without permission 18 gets a plain text row with no arrow
            // instead of a disabled switch.
            if (device.isCheapBatteryDoorbell() && !activity.isSettingEnabled(18)) {
                encryptPwdItem
                        .setTwoLineWithRightTextStyle("")
                        .setRightNextIvVisible(false);
            } else {
                encryptPwdItem
                        .setEnable(activity.isSettingEnabled(18))
                        .setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isVideoEncrypted())
                        .setClickable(false);
            }

            encryptPwdItem.setOnItemViewClickListener(this)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            itemPlaybackView.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle(getString(StringRes.Xk), "", 0)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            itemAccount.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(isShowAccountItem ? View.VISIBLE : View.GONE);
        } else {
            encryptPwdItem.setVisibility(View.GONE);
            itemPlaybackView.setVisibility(View.GONE);
            itemAccount.setVisibility(View.GONE);
        }

        MethodTrace.exit(97430);
    }

    public final void initActionButton(View rootView) {
        MethodTrace.enter(97463);
        actionButton = rootView.findViewById(ViewIds.b6);
        actionButton.setVisibility(View.VISIBLE);
        // Type 2 gets a different label, tag and color, and its visibility follows whether the
        // device is online; the other types hide the button only while a refresh is pending.
        if (deviceType != 2) {
            actionButton.setText(getString(StringRes.Fg));
            // The tag carries a string that tells apart which action the shared click handler
            // should run.
            actionButton.setTag(getString(StringRes.Jc));
            actionButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.s));
            actionButton.setVisibility(mNeedRefreshDevice ? View.GONE : View.VISIBLE);
        } else {
            actionButton.setText(getString(StringRes.Cn));
            actionButton.setTag(getString(StringRes.Oc));
            actionButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.j));
            actionButton.setVisibility(!device.isOnline() ? View.GONE : View.VISIBLE);
        }
        actionButton.setOnClickListener(this);
        setupCardLinks(rootView);
        MethodTrace.exit(97463);
    }

    public final void refreshAlarmSourceState() {
        MethodTrace.enter(97613);
        FaceComparisonStatusBean faceComparisonStatus = SettingManagerContext.INSTANCE.getFaceComparisonStatus();
        // A missing status counts as not from device, which opens album 2.
        boolean fromDevice = faceComparisonStatus != null && faceComparisonStatus.getAlarmSourceFromDevice();
        openCyveNix(fromDevice ? 1 : 2);
        MethodTrace.exit(97613);
    }

    public final void verifyPassword(String password) {
        MethodTrace.enter(97446);
        settingRepo.setDeviceLanguage(device.getCloudDeviceID(), mChannelId, deviceType, password, false, new DevResponseCallback() {
            // Retry target handed to applyDelayedAction; it reapplies the same password that this
            // request sent.
            private Unit retry(String password) {
                MethodTrace.enter(97397);
                IPCSettingFragment.applyDeviceName(IPCSettingFragment.this, password);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97397);
                return unit;
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97396);
                IPCSettingFragment.this.dismissLoading();

                // Only negative codes count as failure; zero and any positive code take the
                // success branch.
                if (response.getError() < 0) {
                    // Error -40401 has its own path and is never offered the delayed retry.
                    if (response.getError() == -40401) {
                        IPCSettingFragment.refreshMotionDetect(IPCSettingFragment.this, false);
                    } else {
                        IPCSettingFragment fragment = IPCSettingFragment.this;
                        // The retry through applyDelayedAction needs a device; without one, only
                        // the error text is shown.
                        if (fragment.device != null) {
                            IPCSettingFragment.applyDelayedAction(fragment, response.getError(), () -> retry(password));
                        } else {
                            fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                    }
                } else {
                    IPCSettingFragment.setLensCoverEnabled(IPCSettingFragment.this, false);
                }

                MethodTrace.exit(97396);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97395);
                IPCSettingFragment.this.showLoading(null);
                MethodTrace.exit(97395);
            }
        });
        MethodTrace.exit(97446);
    }

    public final void updateRecordModeText(boolean isNeedStretch) {
        MethodTrace.enter(97453);
        displayMode = settingHelper.getSettingLevel();
        // Both fields are refreshed on every call, so later readers see the values behind the
        // current label.
        int subMode = displaySubMode = settingHelper.getDevConfigValue(device.getDevID(), mChannelId);
        String itemName;
        if (isNeedStretch) {
            // Without the fish-eye config setting, stretch mode 0 counts as default; with it,
            // display mode 5 is the default.
            boolean isNonDefaultMode = !device.isSupportSetFishEyeConfig()
                    ? settingHelper.getDisplayConfig().getStretchMode() != 0
                    : settingHelper.getSettingLevel() != 5;
            itemName = getString(isNonDefaultMode ? StringRes.nj : StringRes.oj);
        } else {
            // Only mode 0 uses the sub mode; modes outside 0 to 5 show an empty label.
            switch (displayMode) {
                case 0:
                    itemName = subMode == 0 ? getString(StringRes.W1) : getString(StringRes.X1);
                    break;
                case 1:
                    itemName = getString(StringRes.Y1);
                    break;
                case 2:
                    itemName = getString(StringRes.Z1);
                    break;
                case 3:
                    itemName = getString(StringRes.a2);
                    break;
                case 4:
                    itemName = getString(StringRes.b2);
                    break;
                case 5:
                    itemName = getString(StringRes.c2);
                    break;
                default:
                    itemName = "";
                    break;
            }
        }
        fishEyeItem.updateRightTv(itemName);
        MethodTrace.exit(97453);
    }

    public final void cloudReqMultiSensorDeviceStorageInfo() {
        MethodTrace.enter(97641);
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageDetail(getMainScope(),
                device.getCloudDeviceID(), deviceType, new ResponseCallback() {
                    public int count;
                    public List<CloudStorageServiceInfo> infos;

                    {
                        MethodTrace.enter(97333);
                        count = 0;
                        infos = new ArrayList<>();
                        MethodTrace.exit(97333);
                    }

                    public void handleInfo(int error, CloudStorageServiceInfo info, String msg) {
                        MethodTrace.enter(97334);
                        Activity activity = getActivity();
                        // Replies that arrive after the activity is gone are dropped without being
                        // counted, so the aggregate step is then never reached for this request.
                        if (activity != null && !activity.isDestroyed()) {
                            count++;
                            if (error == 0 && info != null) {
                                infos.add(info);
                            }
                            // The callback fires once per request, and each call raises count even
                            // when it failed or returned no info, so the aggregate runs only after
                            // every channel has answered; with 4 channels and 1 error, it runs on
                            // the fourth call with 3 infos.
                            if (count == device.getChannelList().size()) {
                                Pair<Integer, String> p = SettingUtil.INSTANCE.getCloudStorageStatus(infos);
                                IPCSettingFragment fragment = IPCSettingFragment.this;
                                IPCSettingFragment.accessBindItemInfo(fragment, IPCSettingFragment.getItemRecord(fragment), p);
                                IPCSettingFragment.refreshSecurityVerify(IPCSettingFragment.this);
                            }
                            MethodTrace.exit(97334);
                            return;
                        }
                        MethodTrace.exit(97334);
                    }

                    @Override
                    public void callback(int error, Object info, String msg) {
                        MethodTrace.enter(97335);
                        handleInfo(error, (CloudStorageServiceInfo) info, msg);
                        MethodTrace.exit(97335);
                    }

                    @Override
                    public void onRequest() {

                    }
                });
        MethodTrace.exit(97641);
    }

    public final void deleteDevice() {
        MethodTrace.enter(97491);
        settingRepo.sendDeviceRequestAsync(device.getCloudDeviceID(), deviceType,
                new SimpleCallback() {
                    @Override
                    public void onFinish(int error) {
                        MethodTrace.enter(97308);
                        dismissLoading();
                        // Loading is dismissed before this check, so a destroyed activity still
                        // gets its spinner cleared while navigation and dialogs are skipped.
                        if (activity.isDestroyed()) {
                            MethodTrace.exit(97308);
                            return;
                        }
                        // Errors -15 and -2 are treated like success here: the user is still sent
                        // back to the main screen and this activity is finished.
                        if (error == 0 || error == -15 || error == -2) {
                            ARouter.getInstance()
                                    .build("/ModuleMain/MainActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .withInt("tab_index", 3)
                                    .navigation(activity);
                            activity.finish();
                        } else {
                            TipsDialog.newInstance(TPNetworkContext.INSTANCE.getErrorMessage(error), "", false, false)
                                    .addButton(1, getString(StringRes.Y2))
                                    .addButton(2, getString(StringRes.Ut))
                                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                        @Override
                                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                                            MethodTrace.enter(97306);
                                            if (id == 1) {
                                                tipsDialog.dismiss();
                                            } else if (id == 2) {
                                                IPCSettingFragment.invokeRefreshPtz(IPCSettingFragment.this);
                                                tipsDialog.dismiss();
                                            }
                                            MethodTrace.exit(97306);
                                        }
                                    })
                                    .show(getParentFragmentManager(), IPCSettingFragment.accessTag());
                        }
                        MethodTrace.exit(97308);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97307);
                        showLoading("");
                        MethodTrace.exit(97307);
                    }
                }, RESET_WIFI_DIRECT_REQ_TAG);

        MethodTrace.exit(97491);
    }

    public final void updateSettingsGroupVisibility2() {
        MethodTrace.enter(97419);
        // The group container t7 is shown only while at least one of the five items is visible, so
        // it must run after those items have had their visibility set.
        boolean isNeedMaskPrivacy = (mRootView.findViewById(ViewIds.ku).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.vv).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.uv).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.TE).getVisibility() == View.VISIBLE ||
                mRootView.findViewById(ViewIds.Or).getVisibility() == View.VISIBLE);

        if(isNeedMaskPrivacy){
            mRootView.findViewById(ViewIds.t7).setVisibility(View.VISIBLE);
        }else{
            mRootView.findViewById(ViewIds.t7).setVisibility(View.GONE);
        }
        MethodTrace.exit(97419);
    }

    public final void initVoiceAlarmItem(View rootView) {
        MethodTrace.enter(97584);
        itemNightVision = rootView.findViewById(ViewIds.HF);
        if (device.isSupportVoiceAlarm() && isDeviceOnline) {
            ArrayList<AudioAlarmClockPlanBean> audioAlarmPlans = AudioAlarmPlanHolder.Companion.getInstance().getAudioAlarmPlans();
            int selectedPlanNum = 0;
            // Only enabled plans are counted; with none enabled, the row shows the off text
            // instead of a count.
            for (int i = 0; i < audioAlarmPlans.size(); i++) {
                if (audioAlarmPlans.get(i).isEnabled()) {
                    selectedPlanNum++;
                }
            }
            itemNightVision.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(46))
                    .updateRightTv(selectedPlanNum == 0 ? getString(StringRes.ng) : getString(StringRes.Zy, selectedPlanNum))
                    .setVisibility(View.VISIBLE);
        } else {
            itemNightVision.setVisibility(View.GONE);
        }
        MethodTrace.exit(97584);
    }

    public final void handleSetResult(int error) {
        MethodTrace.enter(97461);
        dismissLoading();
        // Success redraws the whole view; failure keeps it and only shows the error text.
        if (error == 0) {
            refreshView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(97461);
    }

    public final void queryMultiSensorStatus(int subCode) {
        MethodTrace.enter(97668);
        settingDispatcher.getPetDetEnabled(getMainScope(), device.getCloudDeviceID(), subCode, (errCode, result) -> onPetDetectSwitchResult(subCode, errCode, result));
        MethodTrace.exit(97668);
    }

    public final void setBadgeStyle(SettingItemView itemView) {
        MethodTrace.enter(97643);
        // Null is accepted and ignored, so callers can pass items that may not exist.
        if (itemView == null) {
            MethodTrace.exit(97643);
            return;
        }

        GradientDrawable bgDra = TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(12),
                androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.v));
        itemView.updateRightTvWithSpecifiedBackground(
                        getString(StringRes.He),
                        androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.a1),
                        TPScreenUtils.dp2px(12),
                        TPScreenUtils.dp2px(4),
                        bgDra)
                .updateRightTvTextSize(13);
        MethodTrace.exit(97643);
    }

    public final void finishWithDeleteSuccess() {
        MethodTrace.enter(97479);
        Intent intent = new Intent();
        intent.putExtra("setting_delete_success", true);
        // Result code 1 plus the "setting_delete_success" extra tell the caller that the device
        // was deleted.
        activity.setResult(1, intent);
        activity.finish();
        MethodTrace.exit(97479);
    }

    public final void initChangePwdLayout(View rootView) {
        MethodTrace.enter(97450);
        changePwdLayout = rootView.findViewById(ViewIds.TE);
        boolean isNeedDrawAddressTipDot = (deviceType == 0 && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd()));
        // Type 0 only, and it needs media encryption or verification password change; cheap
        // battery doorbells never get this entry.
        if (isDeviceOnline && isNeedDrawAddressTipDot && !device.isCheapBatteryDoorbell()) {
            changePwdLayout.setOnClickListener(this);
            changePwdLayout.setVisibility(View.VISIBLE);
        } else {
            changePwdLayout.setVisibility(View.GONE);
        }
        MethodTrace.exit(97450);
    }

    public final void initVoiceMessageItem() {
        MethodTrace.enter(97503);
        voiceMessageItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithRightTextStyle(getString(SettingManagerContext.INSTANCE.isDoorbellLinked() ? StringRes.Cq : StringRes.ng))
                .setVisibility(!isDeviceOnline || !device.isBatteryDoorbell() || !doorbellCapability.isSupportVoiceMessage() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97503);
    }

    public final void onDeleteResult(int error) {
        MethodTrace.enter(97477);
        // Zero and positive codes both count as success. A battery doorbell removes its related
        // devices first, so loading is not dismissed and the activity is not finished on this
        // path.
        if (error >= 0) {
            if (device.isBatteryDoorbell()) {
                processDeviceQueue(settingRepo.findDevicesBySetting(device, deviceType));
            } else {
                dismissLoading();
                finishWithDeleteSuccess();
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(97477);
    }

    public final void updatePluginUpdateState() {
        MethodTrace.enter(97661);
        settingConfig.getPluginProfile(device.getCloudDeviceID(), mChannelId, deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97348);
                // Replies after the activity is gone or destroyed are ignored.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(97348);
                    return;
                }

                if (response.getError() == 0) {
                    PluginLocalResp pluginLocalResp = TPGson.fromJson(response.getData(), PluginLocalResp.class);
                    if (pluginLocalResp != null && pluginLocalResp.getErrorCode() == 0) {
                        // A missing plugin profile leaves the switch state unchanged; only a
                        // positive updatable count turns it on.
                        if (pluginLocalResp.getPluginConfig().getPluginProfile() != null) {
                            PluginNumBean pluginBean = pluginLocalResp.getPluginConfig().getPluginProfile().transTo();
                            IPCSettingFragment.invokeApplySwitchState(IPCSettingFragment.this, pluginBean.getCanUpdateNum() > 0);
                        }
                    }
                }

                MethodTrace.exit(97348);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97661);
    }

    public final void refreshMultiSensorSetting() {
        MethodTrace.enter(97570);
        showLoading("");
        // A channel id of -1 on an NVR means the parent device; the multi-sensor flag and the
        // parent flag are never both true.
        boolean isMultiSensorNVRsParentDevice = (device.isNVR() && mChannelId != -1);
        settingRepo.reqRefreshMultiSensor(getMainScope(), device.getCloudDeviceID(), deviceType, mChannelId,
                (!isMultiSensorNVRsParentDevice && device.isSupportMultiSensor()),
                isMultiSensorNVRsParentDevice, !SettingManagerContext.INSTANCE.isLocalRecordSyncing(),
                errCode -> onCalibrationFailed(errCode));
        MethodTrace.exit(97570);
    }

    public final void initIpcItem(View rootView) {
        MethodTrace.enter(97487);
        ipcItem = rootView.findViewById(ViewIds.Au);
        // Sub type 4 gets its own title, whether or not the device is online.
        if (device.getSubType() == 4) ipcItem.updateTitleTv(getString(StringRes.Oj));
        if (isDeviceOnline) {
            ipcItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(4))
                    .setVisibility(View.VISIBLE);
        } else {
            ipcItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97487);
    }

    public final void initWeatherItem(View rootView) {
        MethodTrace.enter(97587);
        itemFirmware = rootView.findViewById(ViewIds.ZF);
        if (device.isSupportWeather() && isDeviceOnline) {
            // A null enabled value is read as disabled.
            boolean isWeatherEnabled = SettingsCache.Companion.getInstance().getWeatherInfo().getEnabled() == null ? false : SettingsCache.Companion.getInstance().getWeatherInfo().getEnabled();
            itemFirmware.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(45))
                    .updateRightTv(getString(isWeatherEnabled ? StringRes.Cq : StringRes.ng))
                    .setVisibility(View.VISIBLE);
        } else {
            itemFirmware.setVisibility(View.GONE);
        }
        MethodTrace.exit(97587);
    }

    public final void onRefreshDeviceResult(int error) {
        MethodTrace.enter(97449);
        dismissLoading();
        if (activity.isDestroyed()) {
            MethodTrace.exit(97449);
            return;
        }
        // 刷新设备信息，以后从activity拿的device为新设备信息

        device = activity.getDeviceForSetting();
        isDeviceOnline = device.isOnline();
        boolean videoEncrypted = SettingManagerContext.INSTANCE.isVideoEncrypted();
        encryptPwdItem.updateSwitchStatus(videoEncrypted);
        // Error -66802 opens the device-add flow for this device instead of showing a toast.
        if (error == -66802) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFragmentWithFlag(IPCSettingFragment.this, 1, device.getDeviceID(), deviceType, true);
        } else if (error == 0) {
            if (videoEncrypted) {
                showToast(getString(StringRes.Cq));
            } else {
                showToast(getString(StringRes.ng));
            }
        } else {
            // Any other error goes through runWithPermission, with onPrivacyModeResult as the
            // follow-up action.
            runWithPermission(error, () -> onPrivacyModeResult());
        }
        MethodTrace.exit(97449);
    }

    public final void queryMultiSensorDetail() {
        MethodTrace.enter(97669);
        settingCache.checkSecurityBulletinStatus(getMainScope(), device.getCloudDeviceID(), mChannelId, this::onSecurityBulletinResult);
        MethodTrace.exit(97669);
    }

    public final void updateServiceItem() {
        MethodTrace.enter(97654);
        String cloudPushServiceValue = SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getCloudPushLimitConfig(mChannelId));
        if (cloudPushItem != null) {
            cloudPushItem.updateRightTv(cloudPushServiceValue);

            // When the value equals the xa text, the subtitle is hidden; any other value is
            // repeated in the subtitle.
            if(TextUtils.equals(cloudPushServiceValue,getString(StringRes.xa))){
                cloudPushItem.setSubTitleTvVisible(false);
            }else{
                cloudPushItem.setSubTitleTvVisible(true);
                cloudPushItem.updateSubTitleTv(getString(StringRes.Wo, cloudPushServiceValue));
            }
        }
        MethodTrace.exit(97654);
    }

    public final void showDeleteConfirmDialog() {
        MethodTrace.enter(97481);
        ChannelForSetting channel = device.getChannelBeanByID(mChannelId);
        // Unknown channel id falls back to an empty name in the message.
        String channelName = channel != null ? channel.getName() : "";
        String title = getString(StringRes.Fg);
        String message;

        // Multi-sensor NVRs use channel-specific wording, and custom IPC management also changes
        // the title.
        if (device.isNVR() && device.isSupportMultiSensor()) {
            if (device.isSupportCustomIpcManage()) {
                title = getString(StringRes.Eg);
                message = getString(StringRes.Ga, channelName);
            } else {
                message = getString(StringRes.Xw, channelName);
            }
        } else {
            message = getString(StringRes.Fa, channelName);
        }

        TipsDialog.newInstance(title, message, true, false)
                .addButton(0, getString(StringRes.j3), ColorRes.e0)
                .addButton(1, getString(StringRes.Y2))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.enter(97297);
                        tipsDialog.dismiss();
                        if (id == 0) {
                            IPCSettingFragment fragment = IPCSettingFragment.this;
                            // Confirm (id 0) triggers a different action for type 0 than for the
                            // other types; any other button only dismisses.
                            if (fragment.deviceType == 0) {
                                IPCSettingFragment.invokeOnPowerChanged(fragment);
                            } else {
                                IPCSettingFragment.invokeRefreshCallState(fragment);
                            }
                        }
                        MethodTrace.exit(97297);
                    }
                })
                .show(getChildFragmentManager());
        MethodTrace.exit(97481);
    }

    public final void updateDisassembleDetItem() {
        MethodTrace.enter(97506);
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean detectionInfoBean = settingContext.fetchDetectionInfo(device.getCloudDeviceID(), mChannelId, deviceType);
        disassembleDetEnabled = settingContext.isSmartBoxOnline();
        disassembleDetItem.updateRightTv(getString(disassembleDetEnabled ? StringRes.Cq : StringRes.ng))
                .setOnItemViewClickListener(this)
                .setVisibility(isDeviceOnline && (detectionInfoBean != null && detectionInfoBean.isSupportDisassembleDet()) ? View.VISIBLE : View.GONE);
        MethodTrace.exit(97506);
    }

    public final void initWifiItem(View rootView) {
        MethodTrace.enter(97558);
        wifiItem = rootView.findViewById(ViewIds.tG);
        // Only network type 1 for an online, non-battery-doorbell device shows the row; it becomes
        // clickable only with multi-SSID support.
        if (wifiConnectionInfo != null && wifiConnectionInfo.getNetworkType() == 1 && isDeviceOnline && !device.isBatteryDoorbell()) {
            wifiItem.updateRightTv(wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid())
                    .updateRightDynamicIv(getDeviceIconResId(wifiConnectionInfo.getRssi()))
                    .updateRightDynamicIvVisibility(true)
                    .setRightNextIvVisible(device.isSupportGalriNix())
                    .setVisibility(View.VISIBLE);
            if (device.isSupportGalriNix()) {
                wifiItem.setOnItemViewClickListener(this);
            }
        } else {
            wifiItem.setVisibility(View.GONE);
        }
        // Runs on both paths so the group visibility follows the new state of this row.
        updateSettingVisibility();
        MethodTrace.exit(97558);
    }
    public SettingItemView itemAdvanced;

    public boolean isWifiDirectOn;

    public SettingItemView itemCloudUpgrade;

    public SettingItemView heatMapItem;

    /**
     * Works through the queue one device at a time: each successful fetch removes the head and
     * hands the shortened list back via setDeviceList, so the next round fetches the new head. An
     * empty queue ends the chain by dismissing loading and finishing with delete success.
     */
    public final void processDeviceQueue(List<DeviceForList> queue) {
        MethodTrace.enter(97478);
        if (queue.isEmpty()) {
            dismissLoading();
            finishWithDeleteSuccess();
            MethodTrace.exit(97478);
            return;
        }
        // Only the first entry is fetched per call; the list is mutated in place, so callers must
        // not reuse the same list instance elsewhere while the chain runs.
        settingRepo.upgradeChannel(getMainScope(), queue.get(0).getDevID(),
                deviceType, 0, new LoadCallback() {
                    @Override public void onFinish(int code) {
                        MethodTrace.enter(97296);
                        if (code == 0) {
                            // The head is removed only after a zero result code; on any failure
                            // the queue is left intact and the chain stops, so the remaining
                            // devices are never fetched in this run.
                            queue.remove(0);
                            IPCSettingFragment.setDeviceList(IPCSettingFragment.this, queue);
                        } else {
                            dismissLoading();
                            IPCSettingFragment.refreshCalibration(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97296);
                    }
                    @Override public void onLoading() {}
                });
        MethodTrace.exit(97478);
    }

    /**
     * Ignores results that arrive after the hosting activity is destroyed, since the device lookup
     * and item updates below go through the activity.
     */
    public final void handleSwitchResult(int errorCode) {
        MethodTrace.enter(97571);
        if (activity.isDestroyed()) {
            MethodTrace.exit(97571);
            return;
        }
        if (errorCode == 0) {
            // The device is re-read from the activity before toggling, so the fragment's copy
            // reflects the state after the switch succeeded.
            device = activity.getDevice();
            SettingManagerContext instance = SettingManagerContext.INSTANCE;
            // Flips the shared local-record syncing flag rather than setting it from the response,
            // so each successful result inverts it once; a duplicate success callback would flip
            // it back.
            instance.setSyncingLocalRecord(!instance.isLocalRecordSyncing());
            heatMapItem.updateSwitchStatus(instance.isLocalRecordSyncing());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(97571);
    }

    /**
     * Disables smart detection for every index in idxList, then pushes the mode payload; the
     * second request is sent only after the first succeeds, and loading is dismissed on whichever
     * step ends the chain.
     */
    public final void batchApplySettings(ArrayList<Integer> idxList, String payload) {
        MethodTrace.enter(97569);
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), channelId, deviceType, idxList, false, true,
                new DevResponseCallback() {
                    @Override public void onResponse(DevResponse response) {
                        MethodTrace.enter(97324);
                        if (response.getError() == 0) {
                            // Each index is converted to a device event code before the local
                            // detection flag is cleared, so idxList holds indices, not event
                            // codes.
                            for (int code : idxList) {
                                SettingMsgDetectionImp detection = SettingMsgDetectionImp.INSTANCE;
                                detection.setDetectionEnabled(detection.toDeviceEventCode(code), false, device.getDevID(),
                                        IPCSettingFragment.getChannelId(IPCSettingFragment.this), deviceType);
                            }
                            IPCSettingFragment.applyIndexList(IPCSettingFragment.this, idxList);
                            SettingMsgDetectionImp.INSTANCE.setModeStatus(IPCSettingFragment.accessGetMainScope(IPCSettingFragment.this),
                                    device.getCloudDeviceID(), IPCSettingFragment.getChannelId(IPCSettingFragment.this), deviceType, payload,
                                    new ResultCallback<Boolean>() {
                                        @Override public void callback(int resultCode, Boolean ok, String msg) {
                                            MethodTrace.enter(97321);
                                            // Loading started by the first request's onLoading is
                                            // dismissed here, after the second request finishes,
                                            // whether it succeeded or not.
                                            dismissLoading();
                                            if (ok) IPCSettingFragment.refreshTimeMiniature(IPCSettingFragment.this);
                                            else showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                                            MethodTrace.exit(97321);
                                        }

                                        @Override public void onRequest() {}
                                    });
                        } else {
                            dismissLoading();
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(97324);
                    }

                    @Override public void onLoading() {
                        MethodTrace.enter(97323);
                        showLoading("");
                        MethodTrace.exit(97323);
                    }
                });
        MethodTrace.exit(97569);
    }

    /**
     * Without hasSwitchMutex all three doorbell rows are hidden and nothing else is read; the flag
     * is computed in initData, so initData must run before this method.
     */
    public final void refreshDoorbellItems() {
        MethodTrace.enter(97426);
        boolean useChildSource = hasSwitchMutex;
        if (!useChildSource) {
            aiSettingItem.setVisibility(View.GONE);
            channelPasswordItem.setVisibility(View.GONE);
            itemPetDetect.setVisibility(View.GONE);
            MethodTrace.exit(97426);
            return;
        }
        isCloudPushOn = settingHelper.isDevSupported();
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // A missing channel counts as having no usable password, the same as a channel whose
        // password is in error.
        boolean hasPwd = channel != null && !channel.isChannelPwdError();
        String defaultTip = device.isDoorbellMate() ? getString(StringRes.remotePlayDoorbellMateTip) : getString(StringRes.remotePlayTip);
        aiSettingItem.setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(getString(StringRes.remotePlayTitle), defaultTip, isCloudPushOn)
                .setVisibility(useChildSource ? View.VISIBLE : View.GONE);

        if (isCloudPushOn) {
            // When the password is fine the row gets no click listener and no arrow, so it is
            // display-only; only the error state is tappable.
            channelPasswordItem.setOnItemViewClickListener(hasPwd ? null : this)
                    .setSingleLineWithRightTextStyle("")
                    .setNextIvVisibility(!hasPwd)
                    .setVisibility(View.VISIBLE);
            channelPasswordItem.updateRightTv(
                    getString(hasPwd ? StringRes.channelPasswordNormal : StringRes.channelPasswordError),
                    ContextCompat.getColor(requireContext(), hasPwd ? ColorRes.textNormal : ColorRes.textWarning));

            // The pet detection row is configured but kept GONE in both branches.
            itemPetDetect.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(View.GONE);
        } else {
            channelPasswordItem.setVisibility(View.GONE);
            itemPetDetect.setVisibility(View.GONE);
        }
        MethodTrace.exit(97426);
    }

    /**
     * The fish-eye section is shown only for camera-display devices with an active channel whose
     * settings allow both fish-eye support and fish-eye config; otherwise both the section and the
     * item are hidden.
     */
    public final void refreshFishEyeItem() {
        MethodTrace.enter(97452);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        fishEyeItem = rootView.findViewById(ViewIds.fishEyeItem);
        // The returned setting object is dereferenced without a null check, so getDeviceSetting
        // must return an object for this device, type and channel.
        DeviceForSetting forSetting = settingRepo.findDeviceForSetting(device.getDeviceID(), channelId, deviceType);
        if (device.isCameraDisplay() && channel != null && channel.isActive()
                && forSetting.isSupportFishEye() && forSetting.isSupportSetFishEyeConfig()) {
            rootView.findViewById(ViewIds.fishEyeSection).setVisibility(View.VISIBLE);
            fishEyeItem.setVisibility(View.VISIBLE);
            fishEyeItem.setTwoLineWithRightTextStyle("")
                    .setOnItemViewClickListener(this)
                    .setEnable(true);
            updateRecordModeText(UiHelper.isSpecialType(channel.getChannelBindedDevSubType()));
        } else {
            rootView.findViewById(ViewIds.fishEyeSection).setVisibility(View.GONE);
            fishEyeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97452);
    }

    public final void initReonboardItem(View v) {
        MethodTrace.enter(97559);
        itemCloudUpgrade = v.findViewById(ViewIds.reonboardItem);
        // The re-onboarding row appears only for an offline device that is not an NVR channel,
        // supports online or offline re-onboarding, is not flagged isOthers, and whose deviceType
        // is not 2.
        boolean visible = !device.isOnline()
                && !device.isNVRChannelDevice(channelId)
                && (device.isSupportReonboarding() || device.isSupportOfflineReonboarding())
                && !device.isOthers()
                && deviceType != 2;
        if (visible) {
            itemCloudUpgrade.setOnItemViewClickListener(this)
                    .updateRightTv(getString(StringRes.reonboard),
                            ContextCompat.getColor(activity, ColorRes.textHighlight))
                    .setVisibility(View.VISIBLE);
        } else {
            TPViewUtils.setVisibility(View.GONE, itemCloudUpgrade);
        }
        // Called after changing this row's visibility so the surrounding group visibility follows
        // it.
        updateSettingVisibility();
        MethodTrace.exit(97559);
    }

    public final void checkShadowSetting() {
        MethodTrace.enter(97533);
        // With shadow support the flip switch is handled from fresh device info; without it the
        // sensor config page is opened directly.
        if (device.isSupportShadow()) {
            requestDeviceInfo(res -> handleFlipSwitch(res));
        } else {
            openSensorConfig();
        }
        MethodTrace.exit(97533);
    }

    public final void requestCloudState() {
        MethodTrace.enter(97673);
        SettingSIMCardManagerImpl.INSTANCE.reqGetSIMCardAllInfo(getMainScope(), device.getCloudDeviceID(),
                channelId, deviceType, res -> onSmartItemResult(res));
        MethodTrace.exit(97673);
    }

    public final void refreshStorageStatus() {
        MethodTrace.enter(97546);
        // Clears the right text first so a status that sets nothing leaves no stale value.
        itemPtzPreset.updateRightTv(null);
        // isWifiDirectOn starts true in initData, so the first call consumes it; if storage info
        // has not arrived yet that first call returns early and leaves the text cleared.
        if (isWifiDirectOn) {
            isWifiDirectOn = false;
            if (storageInfo == null) {
                MethodTrace.exit(97546);
                return;
            }
        }
        // Missing storage info is treated as status 0, which shows the no-card text.
        int status = storageInfo != null ? storageInfo.getStatus() : 0;
        switch (status) {
            case 1:
                setItemRightText(getString(StringRes.storageStatusUnformatted), ColorRes.textWarning, true);
                break;
            case 2:
                // The available space is divided by 1024³, so the check is in whole GiB, with
                // integer truncation: for example 8,589,934,591 bytes gives 7 and counts as
                // insufficient, 8,589,934,592 gives 8 and counts as normal.
                if (storageInfo != null && storageInfo.getAvaliableTotalSpace() / (1024 * 1024 * 1024) < 8) {
                    setItemRightText(getString(StringRes.storageSpaceInsufficient), ColorRes.textWarning, true);
                } else {
                    setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                }
                break;
            case 3:
                setItemRightText(getString(StringRes.storageSpaceInsufficient), ColorRes.textWarning, true);
                break;
            case 4:
                setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                break;
            case 9:
                setItemRightText(getString(StringRes.storageStatusReadOnly), ColorRes.textWarning, true);
                break;
            case 7:
                // Status 7 counts as normal only while the storage loop is active for this
                // device's SD quota support.
                if (SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota())) {
                    setItemRightText(getString(StringRes.storageStatusNormal), ColorRes.textHealthy, true);
                } else {
                    setItemRightText(getString(StringRes.storageStatusUnusable), ColorRes.textWarning, true);
                }
                break;
            case 0:
            case 5:
            case 8:
                setItemRightText(getString(StringRes.storageStatusNoCard), ColorRes.textWarning, true);
                break;
            default:
                setItemRightText(getString(StringRes.storageStatusAbnormal), ColorRes.textWarning, true);
                break;
        }
        // These two checks run after the switch and override its text, so their order sets
        // precedence: unusable wins over abnormal, which wins over the status text. Status 1 is
        // left out of the abnormal check so the unformatted text is kept.
        if (storageInfo != null && storageInfo.getStatus() != 1
                && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
            setItemRightText(getString(StringRes.storageStatusAbnormal), ColorRes.textWarning, true);
        }
        if (isStorageUnavailable()) {
            setItemRightText(getString(StringRes.storageStatusUnusable), ColorRes.textWarning, true);
        }
        MethodTrace.exit(97546);
    }

    public final void showResetDialog() {
        MethodTrace.enter(97469);
        String title;
        String msg;
        // For deviceType 1 the dialog has a short title and no message.
        if (deviceType == 1) {
            title = getString(StringRes.resetTitleShort);
            msg = "";
        } else {
            title = getString(StringRes.resetTitle);
            // The generic message is used when cloud storage, sharing or battery doorbell is
            // enabled; otherwise the message names the device alias.
            msg = (isCloudStorageEnabled() || isShareEnabled() || isBatteryDoorbellEnabled() ? 1 : 0) != 0
                    ? getString(StringRes.resetMessage)
                    : String.format(getString(StringRes.resetMessageWithAlias), device.getAlias());
        }
        TipsDialog.newInstance(title, msg, false, false)
                .addButton(0, getString(StringRes.confirm), ColorRes.textWarning)
                .addButton(1, getString(StringRes.cancel), ColorRes.textPrimary, Typeface.DEFAULT)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonIndex, TipsDialog dialog) {
                        MethodTrace.enter(97291);
                        dialog.dismiss();
                        // Only button type 0 (confirm) acts; cancel just dismisses.
                        if (buttonIndex == 0) {
                            if (deviceType == 0) IPCSettingFragment.onPowerChanged(IPCSettingFragment.this);
                            else IPCSettingFragment.refreshSubtitle(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97291);
                    }
                })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97469);
    }

    public final void refreshWarningVisibility() {
        MethodTrace.enter(97513);
        // The advanced divider follows the advanced item's visibility, so call this after that
        // item's visibility changes.
        boolean advancedVisible = itemAdvanced.getVisibility() == View.VISIBLE;
        TPViewUtils.setVisibility(advancedVisible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.advancedDivider));
        MethodTrace.exit(97513);
    }

    public final void initWifiStrengthItem(View v) {
        MethodTrace.enter(97563);
        wifiItem = v.findViewById(ViewIds.wifiItem);
        wifiItem.setVisibility(View.VISIBLE);
        wifiItem.updateTitleTv(getString(StringRes.wifiTitle));
        // Limits the right-hand text width by DIALOG_WIDTH_PX so a long Wi-Fi value cannot push
        // the title aside.
        wifiItem.updateRightTvMaxLimit(DIALOG_WIDTH_PX);
        // The row is clickable only when the device supports Wi-Fi strength details.
        if (device.isSupportShowWifiStrengthDetail()) {
            wifiItem.setOnItemViewClickListener(this);
        }
        // isDeviceOnline comes from initData, so initData must run first for an offline device to
        // show the disconnected state.
        if (!isDeviceOnline) {
            setWifiItemDisconnected();
        }
        updateSettingVisibility();
        MethodTrace.exit(97563);
    }

    public final void onRemoveClick() {
        MethodTrace.enter(97444);
        // Any channel other than -1 goes straight to modify password; the channel-state check runs
        // only for deviceType 0 with no channel.
        if (channelId != -1) {
            openModifyPassword();
        } else if (deviceType == 0) {
            settingRepo.setDeviceLanguage(device.getCloudDeviceID(), channelId, deviceType, "", false,
                    new DevResponseCallback() {
                        @Override public void onLoading() {
                            MethodTrace.enter(97393);
                            showLoading(null);
                            MethodTrace.exit(97393);
                        }

                        @Override public void onResponse(DevResponse response) {
                            MethodTrace.enter(97394);
                            dismissLoading();
                            // Error -40407 is handled like success; -40401 takes the anti-flicker
                            // path; any other error is shown as a toast.
                            if (response.getError() == 0 || response.getError() == -40407) {
                                IPCSettingFragment.refreshWatermark(IPCSettingFragment.this);
                            } else if (response.getError() == -40401) {
                                IPCSettingFragment.refreshAntiFlicker(IPCSettingFragment.this);
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            }
                            MethodTrace.exit(97394);
                        }
                    });
        } else if (TextUtils.isEmpty(device.getPassword())) {
            openDeviceSettingDialog();
        } else {
            openModifyPassword();
        }
        MethodTrace.exit(97444);
    }

    public final void requestDoorbellStatus() {
        MethodTrace.enter(97703);
        DoorbellSettingProvider.INSTANCE.fetchVoiceMessage(getMainScope(), device.getCloudDeviceID(),
                channelId, deviceType, res -> onWifiItemResult(res));
        MethodTrace.exit(97703);
    }

    /**
     * A null view is ignored. The right text is reset to empty, with normal color and size 16,
     * before the new value is applied, so no earlier style stays behind.
     */
    public final void updateRightTvWithPair(SettingItemView view, Pair<Integer, String> pair) {
        MethodTrace.enter(97642);
        if (view == null) {
            MethodTrace.exit(97642);
            return;
        }
        view.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("",
                ContextCompat.getColor(requireContext(), ColorRes.textNormal), 0, 0, null);
        String text = pair.getSecond();
        int color = pair.getFirst();
        // A pair whose text matches the badge label is drawn as a badge and its color is ignored.
        if (TextUtils.equals(text, getString(StringRes.badgeLabel))) {
            setBadgeStyle(view);
        } else {
            view.updateRightTv(text, ContextCompat.getColor(requireContext(), color));
        }
        MethodTrace.exit(97642);
    }

    /**
     * Must run before initView and the refresh methods: it fills device, deviceType, channelId and
     * the flags they read.
     */
    public final void initData() {
        MethodTrace.enter(97408);
        activity = (DeviceSettingActivity) requireActivity();
        device = activity.getDevice();
        deviceType = activity.getDeviceType();
        channelId = activity.getChannelId();
        isDeviceOnline = activity.isDeviceOnline();
        SettingManagerContext mgr = SettingManagerContext.INSTANCE;
        calibrating = mgr.isDoorbellCalling();
        disassembleDetEnabled = mgr.isSmartBoxOnline();
        isLoadingSettings = false;
        // Set true so the first refreshStorageStatus knows storage info may not have loaded yet.
        isWifiDirectOn = true;
        alarmEnabled = true;
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        CameraDisplayCapabilityBean cameraForDisplay = ServiceLocator.INSTANCE.getDeviceAddService().obtainCameraDisplayCapability(device.getDevID(), deviceType);
        // Remote-play rows need deviceType 0, an active channel, an online device and display
        // capability that does not disable remote play; a null channel makes this false.
        hasSwitchMutex = (deviceType == 0 && channel != null
                && channel.isActive() && device.isOnline() && !cameraForDisplay.isUnSupportRemotePlaySetting());
        channelOnline = channel != null && channel.isActive() && channel.isOnline();
        // Wi-Fi info is fetched only for online devices that support Wi-Fi, excluding NVR channels
        // (channel not -1 on type 1), deviceType 2 and devices shared on this channel.
        if (isDeviceOnline && device.isSupportConnectWifi()
                && !(channelId != -1 && device.getType() == 1)
                && deviceType != 2
                && !device.isSharedDevice(channelId)) {
            loadWifiConnectionInfo();
        }
        if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isDeviceOnline) {
            requestCloudSetting();
        }
        // For type 1 devices the capability is read from the channel, which may be null; for
        // others it is read from the device.
        isOsdEnabled = (device.getType() == 1 && channel != null && channel.isSupportTimingReboot())
                || (device.getType() != 1 && device.isSupportTimingReboot());
        doorbellCapability = settingStore.getDoorbellCapability();
        // Assumes getDoorbellCapability never returns null; a null would fail here.
        isCloudStorageOn = doorbellCapability.isSupportMsgNotifySwitch();
        pendingRefresh = device.isBatteryDoorbell() && deviceType == 1;
        activeChannelId = channelId;
        MethodTrace.exit(97408);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(97704);
        IpcSettingBinding binding = createViewBinding(inflater, container);
        MethodTrace.exit(97704);
        return binding;
    }

    /**
     * Does nothing until rootView is set. Type-5 devices with deviceType 1 and a cloud login get a
     * short item set and return early, so none of the shared tail steps below run for them.
     */
    public final void initView() {
        MethodTrace.enter(97413);
        View root = rootView;
        if (root == null) {
            MethodTrace.exit(97413);
            return;
        }
        initApplicationMarketItem(root);
        if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && device.getType() == 5 && deviceType == 1) {
            initAppMallItem(rootView);
            initOblaVikItem(rootView);
            initBindButton(rootView);
            initActionButton(rootView);
            initDoorbellItem(rootView);
            initGestureItem(rootView);
            initLoadSupplyItem(rootView);
            updateMoreVisibility();
            updateEmptyViewVisibility();
            MethodTrace.exit(97413);
            return;
        }

        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // A specific channel on a type 1 device builds the channel layout; everything else builds
        // the full device layout.
        if (channelId != -1 && device.getType() == 1) {
            updateChannelList();
            initFeatureItem(rootView);
            if (!device.isDepositFromOthers()) {
                initLinkButton(rootView);
                if (device.getSubType() != 3
                        && device.isSupportNVR4()) {
                    initMsgPushViews(rootView);
                    initStatusItem(rootView);
                }
            }
            if (device.getSubType() == 3) {
                if (!device.isSingleChannel()) {
                    initSubItems();
                }
                refreshFishEyeItem();
            }
            if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
                if (device.isSupportNVR4()) {
                    initAlarmItem(rootView);
                }
                if (channel.getChannelDevAddType() != 1) {
                    initDoorbellItem(rootView);
                }
                initDoorbellItem2(rootView);
                initChannelItem(rootView);
            }
            if (deviceType == 0 && !device.isDepositFromOthers()) {
                initCloudStorageItem(rootView);
                initChangePwdLayout(rootView);
            }
            if (device.getSubType() != 3
                    && device.isSupportNVR4()) {
                initLocalStorageItem(rootView);
            }
            if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn()
                    && device.getSubType() == 3
                    && channel != null && channel.isActive()
                    && settingRepo.getDeviceSetting(channel.getDeviceIdUnderChannel(), 0).getDeviceID() == -1) {
                initBindButton(rootView);
            }
            if (device.getSubType() != 3) {
                initTargetTrackItem(rootView);
                if (deviceType == 0 && !device.isDepositFromOthers()) {
                    initOfflineAlarm(rootView);
                }
            }
        } else {
            initViews(rootView);
            initMsgPushItems(rootView);
            if (device.isPanoramaCloseupDevice() || device.isGunBallDevice()) {
                initPanoramicRow(rootView);
            }
            if (device.getType() != 5) {
                initAlarmItem(rootView);
            } else {
                initDoorbellItem(rootView);
                initAppMallItem(rootView);
                initOblaVikItem(rootView);
                initGestureItem(rootView);
                initLoadSupplyItem(rootView);
            }
            if (device.isBatteryDoorbell() && device.isSupportConnectWifi()) {
                initWifiStrengthItem(rootView);
            }
            if (!device.isAIDevice()) {
                initAiPlugUpgradeItem(rootView);
            }
            initHeatMapItem(rootView);
            initAiAnalysisViews(rootView);
            if (device.getType() != 5) {
                initEncryptItems(rootView);
                initChannelItem(rootView);
                initDoorbellItem(rootView);
                initRecordItem(rootView);
            }
            initLowPowerItem2(rootView);
            initLowPowerItem(rootView);
            initAiAnalysisItem(rootView);
            initFeatureItem(rootView);
            initAlarmPlanItem(rootView);
            initTargetTrackItem(rootView);
            initVideoMsg(rootView);
            initGreeterItem(rootView);
            initVoiceAlarmItem(rootView);
            initWeatherItem(rootView);
            initPeopleRoiItem(rootView);
            initFlowCardItem(rootView);
            initItemWifi(rootView);
            initNightVisionItem(rootView);
            initAdvancedItem(rootView);
            initActionButton(rootView);
            initCancelButton(rootView);
            initPasswordItem();
            initCloudServiceItems();
            initSmartHomeItem(rootView);
            initSolarAlarmItem(rootView);
            initDeviceInfoItem(rootView);
            initReonboardItem(rootView);
            if (deviceType == 2) {
                initDoorbellItem2(rootView);
                initIpcItem(rootView);
            } else if (deviceType == 1) {
                if (ServiceLocator.INSTANCE.getAccountService().isLoggedIn() && !(device.isSupportMultiSensor() && channelId != -1)) {
                    initBindButton(rootView);
                }
                initDoorbellItem2(rootView);
            } else {
                initCloudStorageItem(rootView);
                initAiAnalysisViews(rootView);
                initDoorbellItem2(rootView);
                initChangePwdLayout(rootView);
                initOfflineAlarm(rootView);
            }
        }
        // These visibility passes run after every item is set up, because they read the visibility
        // the init calls left behind.
        initObvaZo(rootView);
        initSolarSensorItem(rootView);
        // the container mirrors the app mall row, which every device's page draws from its support
        initAppMallItem(rootView);
        syncContainerVisibility();
        updateMoreVisibility();
        updateSettingsGroupVisibility2();
        updateEmptyViewVisibility();
        updateServiceSectionVisibility();
        updateSubGroupVisibility();
        updateEmptyViewVisibility2();
        initShareItem(rootView);
        refreshObvaZoViews();
        // Setting data is requested last, once all items exist to receive it.
        onSettingChanged();
        MethodTrace.exit(97413);
    }

    public final void loadWifiConnectionInfo() {
        MethodTrace.enter(97561);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override public void onResponse(DevResponse res) {
                MethodTrace.enter(97316);
                // Drops responses that arrive after the activity is gone.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(97316);
                    return;
                }
                if (res.getError() == 0) {
                    ConnectionBean bean = null;
                    // The response shape depends on history support: with history the connection
                    // info is nested inside a NetworkInfo wrapper; without it the data is the
                    // ConnectionBean itself. Bean may be null when parsing yields nothing.
                    if (device.isSupportGetHistoryWifiInfo()) {
                        NetworkInfo info = TPGson.fromJson(res.getData(), NetworkInfo.class);
                        if (info != null && info.getNetworkInfoBean() != null) bean = info.getNetworkInfoBean().getConnectionInfoBean();
                    } else {
                        bean = TPGson.fromJson(res.getData(), ConnectionBean.class);
                    }
                    IPCSettingFragment.parseWifiConnectionInfo(IPCSettingFragment.this, bean);
                } else {
                    IPCSettingFragment.setItemAlarmRing(IPCSettingFragment.this,
                            IPCSettingFragment.getRootView(IPCSettingFragment.this).findViewById(ViewIds.wifiItem));
                    IPCSettingFragment.getAlarmItem(IPCSettingFragment.this).updateRightTv("");
                }
                MethodTrace.exit(97316);
            }

            @Override public void onLoading() {}
        };
        // The request path must match the parser above, so both branches test the same
        // isSupportGetHistoryWifiInfo flag.
        if (device.isSupportGetHistoryWifiInfo()) {
            settingRepo.fetchWifiInfoWithHistory(device.getCloudDeviceID(), channelId, deviceType, callback, WIFI_INFO_TAG, getMainScope());
        } else {
            settingRepo.fetchWifiInfo(device.getCloudDeviceID(), channelId, deviceType, callback, WIFI_INFO_TAG, getMainScope());
        }
        MethodTrace.exit(97561);
    }
    public SettingItemView itemNightVision2;
    public SettingItemView itemExposeOptimize;
    public SettingItemView itemRotate;

    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    public final void updateExposeOptimizeItem() {
        MethodTrace.enter(97511);
        // The item appears only for an online device that supports exposure optimization;
        // otherwise it is hidden.
        if (this.device.isSupportExposeOptimize() && this.isDeviceOnline) {
            this.itemExposeOptimize.setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(78)).setVisibility(View.VISIBLE);
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            boolean enabled = manager.isMotionAlarmEnabled();
            // When both optional modes are supported, the right text names the active mode; with
            // face enhancement plus smart face level, it shows a plain on/off; otherwise a switch
            // is shown, which is not clickable from here.
            if (this.device.isSupportExposeOptimizeFaceEnhanceType() && this.device.isSupportExposeOptimizeHDRType()) {
                this.itemExposeOptimize.setTwoLineWithRightTextStyle(enabled ? SettingUtil.INSTANCE.getExposeOptimizeText(manager.getPendingSystemLanguage()) : getString(StringRes.stateOff));
            } else if (this.device.isSupportExposeOptimizeFaceEnhanceType() && this.device.isSupportSmartFaceExposeLevel()) {
                this.itemExposeOptimize.setTwoLineWithRightTextStyle(enabled ? getString(StringRes.stateOn) : getString(StringRes.stateOff));
            } else {
                this.itemExposeOptimize.setTwoLineWithSwitchStyle(enabled).setClickable(false);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, this.itemExposeOptimize);
        }
        MethodTrace.exit(97511);
    }

    public final void setWifiItemDisconnected() {
        MethodTrace.enter(97564);
        // The wifi item may not be bound yet, so this does nothing until updateWifiInfo has run.
        if (this.wifiItem != null) {
            this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone).updateRightDynamicIvVisibility(true).setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(97564);
    }

    public final void onWifiAndSimItemClick() {
        MethodTrace.enter(97602);
        // A restricted service blocks navigation entirely. Multi-SIM devices open the plugin list
        // only when multiple SIM cards are present; every other case opens the SIM card page
        // directly.
        if (ServiceLocator.INSTANCE.getServiceService().isCloudServiceSupported(this.device.getCloudDeviceID())) {
            showToast(getString(StringRes.serviceRestrictedTip));
        } else if (!this.device.isMultipleSIMCardDevice() || !SettingUtil.INSTANCE.hasMultipleTpSimCards()) {
            ServiceLocator.INSTANCE.getServiceService().startFlowCardServiceActivity(this, this.device.getDevID(), this.device.getChannelID(), this.device.getCloudDeviceID(), false, true);
        } else {
            openPluginList();
        }
        MethodTrace.exit(97602);
    }

    public final void fetchDoorbellMsgNotify() {
        MethodTrace.enter(97671);
        this.settingStore.devReqGetGalriNixInfo(getMainScope(), this.device.getDevID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.enter(97360);
                // Only a successful response with a non-null ring and switch updates the state and
                // refreshes the views; a success that is missing either is ignored without a
                // message.
                if (result.getError() == 0) {
                    DoorBellResponseBean bean = TPGson.fromJson(result.getData(), DoorBellResponseBean.class);
                    if (bean != null && bean.getDoorBellRing() != null) {
                        DoorbellMsgNotifySwitch notifySw = bean.getDoorBellRing().getMsgNotifySwitch();
                        if (notifySw != null) {
                            boolean on = notifySw.getEnable();
                            SettingManagerContext.INSTANCE.setSirenPlaying(on);
                            IPCSettingFragment fragment = IPCSettingFragment.this;
                            IPCSettingFragment.invokeRefreshViews(fragment, IPCSettingFragment.getRootView(fragment));
                        }
                    }
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.exit(97360);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97671);
    }

    public final void updateObvaZoText() {
        Boolean isMultiEnabled;
        MethodTrace.enter(97600);
        // Bails out when the item is not bound or the fragment is detached, because getString
        // needs an attached context.
        if (this.itemRotate != null && getActivity() != null) {
            if (!this.device.isMultiSensorStrictIPC()) {
                isMultiEnabled = isObvaZoEnabled(this.channelId);
            } else {
                // Channels with differing states show no text
                Boolean isOpened = null;
                boolean isMixed = false;
                for (Integer num : this.device.getSupportObvaZoChannels()) {
                    int id = num.intValue();
                    boolean isEnable = isObvaZoEnabled(id);
                    // The first channel sets the reference state; any later channel that differs
                    // ends the scan early, since the outcome can no longer change.
                    if (isOpened == null) {
                        isOpened = Boolean.valueOf(isEnable);
                    } else if (isOpened.booleanValue() != isEnable) {
                        isMixed = true;
                        break;
                    }
                }
                // Mixed channel states yield null, which the caller shows as empty text. An empty
                // channel list also leaves isOpened null, so no text is shown then either.
                isMultiEnabled = isMixed ? null : isOpened;
            }
            // Null clears the right-hand text, so both mixed and unknown states show nothing.
            this.itemRotate.updateRightTv(isMultiEnabled == null ? "" : getString(isMultiEnabled.booleanValue() ? StringRes.stateOn : StringRes.stateOff));
        }
        MethodTrace.exit(97600);
    }

    public final void removeDeviceAndFinish() {
        MethodTrace.enter(97486);
        this.settingRepo.removeDevice(this.device.getCloudDeviceID(), this.deviceType, new LoadCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97304);
                // The removal result is dropped if the activity is gone or destroyed, so no
                // navigation runs on a dead activity.
                if (IPCSettingFragment.this.getActivity() == null || IPCSettingFragment.this.getActivity().isDestroyed()) {
                    MethodTrace.exit(97304);
                    return;
                }
                // Goes back to the device list before finishing this activity.
                ServiceLocator.INSTANCE.getDeviceListService().backToDeviceList(IPCSettingFragment.this.activity, true);
                IPCSettingFragment.this.activity.finish();
                MethodTrace.exit(97304);
            }
        });
        MethodTrace.exit(97486);
    }

    public final void updateGroupVisibility() {
        MethodTrace.enter(97512);
        LinearLayout groupVideoComponentsView = this.rootView.findViewById(ViewIds.videoGroupLayout);
        TextView groupVideoComponentsTextView = this.rootView.findViewById(ViewIds.videoGroupTitleTv);
        // The group title depends only on the cloud storage flag, not on which items are visible.
        if (this.isCloudStorageOn) {
            groupVideoComponentsTextView.setText(getString(StringRes.videoGroupTitleAlt));
        } else {
            groupVideoComponentsTextView.setText(getString(StringRes.videoGroupTitle));
        }
        // The video group is hidden when none of its items is visible. Every item listed here must
        // already be bound, or this throws.
        if (this.itemLocation.getVisibility() == View.VISIBLE || this.calibrationItem.getVisibility() == View.VISIBLE || this.itemPrivacy.getVisibility() == View.VISIBLE || this.itemFlip.getVisibility() == View.VISIBLE || this.disassembleDetItem.getVisibility() == View.VISIBLE || this.itemExposeOptimize.getVisibility() == View.VISIBLE || this.itemQuaternary.getVisibility() == View.VISIBLE || this.itemAudio.getVisibility() == View.VISIBLE) {
            groupVideoComponentsView.setVisibility(View.VISIBLE);
        } else {
            groupVideoComponentsView.setVisibility(View.GONE);
        }
        MethodTrace.exit(97512);
    }

    public final void updateSubGroupVisibility() {
        boolean isAnySettingVisible;
        MethodTrace.enter(97420);
        // The sub-group container is shown only when at least one of its three rows is visible.
        if (this.rootView.findViewById(ViewIds.subGroupItemTop).getVisibility() == View.VISIBLE || this.rootView.findViewById(ViewIds.subGroupItemMiddle).getVisibility() == View.VISIBLE || this.rootView.findViewById(ViewIds.subGroupItemBottom).getVisibility() == View.VISIBLE) {
            isAnySettingVisible = true;
        } else {
            isAnySettingVisible = false;
        }
        if (isAnySettingVisible) {
            this.rootView.findViewById(ViewIds.subGroupLayout).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(ViewIds.subGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97420);
    }

    public final void openDeviceSettingModify2() {
        MethodTrace.enter(97495);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, this.device.getDeviceID(), this.deviceType, 58, this.channelId);
        MethodTrace.exit(97495);
    }

    public final void requestDeviceInfo(final BooleanCallback callback) {
        MethodTrace.enter(97667);
        TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getMainScope(), this.device.getCloudDeviceID(), new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(97355);
                IPCSettingFragment.this.showLoading("");
                MethodTrace.exit(97355);
            }

            @Override
            public void callback(int errorCode, Object data, String desc) {
                MethodTrace.enter(97357);
                handleResult(errorCode, (Boolean) data, desc);
                MethodTrace.exit(97357);
            }

            // Loading is dismissed before the callback runs, whatever the error code, so the
            // caller receives the data, possibly null, even on failure.
            public void handleResult(int errorCode, Boolean data, String desc) {
                MethodTrace.enter(97356);
                IPCSettingFragment.this.dismissLoading();
                callback.onResult(data);
                MethodTrace.exit(97356);
            }
        });
        MethodTrace.exit(97667);
    }

    public final void updateWifiInfo() {
        MethodTrace.enter(97565);
        // The view is looked up again on each call, so the field is set even if this runs before
        // any other binding.
        this.wifiItem = this.rootView.findViewById(ViewIds.wifiItem);
        this.wifiItem.setVisibility(View.VISIBLE);
        if (this.wifiConnectionInfo != null) {
            this.wifiItem.updateRightDynamicIvVisibility(true);
            if (this.doorbellCapability.isRepeaterBatteryDoorbell()) {
                // A repeater battery doorbell counts as disconnected when either hop has no
                // signal, whether a raw RSSI of 0 or a level of 0 on the downstream link.
                if (getSignalLevel(this.wifiConnectionInfo.getDownstreamRssi()) == 0 || this.wifiConnectionInfo.getRssi() == 0 || this.wifiConnectionInfo.getDownstreamRssi() == 0) {
                    this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    // The icon follows the weaker of the two links. For example, rssi -50 and
                    // downstream -70 give the icon for -70.
                    this.wifiItem.updateRightDynamicIv(getDeviceIconResId(Math.min(this.wifiConnectionInfo.getRssi(), this.wifiConnectionInfo.getDownstreamRssi())));
                    this.wifiItem.updateRightTv(this.wifiConnectionInfo.getSsid());
                }
            } else if (getSignalLevel(this.wifiConnectionInfo.getRssi()) == 0) {
                this.wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
            } else {
                this.wifiItem.updateRightDynamicIv(getDeviceIconResId(this.wifiConnectionInfo.getRssi()));
                this.wifiItem.updateRightTv(this.wifiConnectionInfo.getSsid());
            }
        }
        // Visibility is set again after the branches, so the item is shown even when no connection
        // info has arrived yet.
        this.wifiItem.setVisibility(View.VISIBLE);
        updateSettingVisibility();
        MethodTrace.exit(97565);
    }

    /**
     * Builds the list for activeChannelId only. An offline device or missing detection info gives
     * an empty list, never null.
     */
    public final List<Integer> getDetectTypes() {
        MethodTrace.enter(97612);
        List<Integer> detectTypes = new LinkedList<>();
        if (this.isDeviceOnline) {
            // Missing detection info ends early, so type 27 is not added either, even if passenger
            // statistics are enabled.
            DetectionInfoBean detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(this.activeChannelId);
            if (detectionInfoBean == null) {
                MethodTrace.exit(97612);
                return detectTypes;
            }
            if (detectionInfoBean.isSupportPeopleDet()) {
                detectTypes.add(3);
            }
            if (this.device.isSupportTalraVio() && this.isDeviceOnline) {
                detectTypes.add(26);
            }
            if (detectionInfoBean.isSupportEd()) {
                detectTypes.add(24);
            }
            if (detectionInfoBean.isSupportCd()) {
                detectTypes.add(18);
            }
            if (detectionInfoBean.isSupportFod() && this.isDeviceOnline) {
                detectTypes.add(25);
            }
            if (isPassengerStatisticsEnabled()) {
                detectTypes.add(27);
            }
        }
        MethodTrace.exit(97612);
        return detectTypes;
    }

    public final void initViews(View view) {
        MethodTrace.enter(97492);
        // The rows the updates below read that no lookup of this page binds: the indoor ring and
        // the doorbell sound rows.
        IpcSettingBinding rows = IpcSettingBinding.bind(view);
        this.indoorRingItem = rows.indoorRingItem;
        this.itemSoundSetting = rows.soundSettingItem;
        this.itemLocation = view.findViewById(ViewIds.itemLocation);
        this.calibrationItem = view.findViewById(ViewIds.calibrationItem);
        this.itemPrivacy = view.findViewById(ViewIds.itemPrivacy);
        this.itemAudio = view.findViewById(ViewIds.itemAudio);
        this.itemFlip = view.findViewById(ViewIds.itemFlip);
        this.itemQuaternary = view.findViewById(ViewIds.itemQuaternary);
        this.disassembleDetItem = view.findViewById(ViewIds.disassembleDetItem);
        this.itemOther = view.findViewById(ViewIds.itemOther);
        this.itemAdvanced = view.findViewById(ViewIds.itemAdvanced);
        this.itemAiPlug = view.findViewById(ViewIds.itemAiPlug);
        this.cloudStorageSwitchItem = view.findViewById(ViewIds.cloudStorageSwitchItem);
        this.itemNightVision2 = view.findViewById(ViewIds.itemNightVision2);
        this.itemExposeOptimize = view.findViewById(ViewIds.itemExposeOptimize);
        this.panelItem = view.findViewById(ViewIds.panelItem);
        // While a refresh is pending, the per-item updates are skipped and only the quick audio
        // item, group visibility and warnings are refreshed. The find calls above always run, so
        // the fields are bound either way.
        if (!this.pendingRefresh) {
            updateVisitFollowItem();
            updateCallRecordItem();
            updateSoundSettingItem();
            updatePowerModeItem();
            updatePirLedItem();
            updateDisassembleDetItem();
            updatePanelItem();
            setupPanelItem();
            updateIndoorRingItem();
            updateNightVisionItem();
            updateExposeOptimizeItem();
            updateVoiceMessageItem();
        }
        updateQuickAudioItem();
        // Must run after the items above, because the group header is shown only if at least one
        // of its items is visible.
        updateGroupVisibility();
        refreshWarningVisibility();
        MethodTrace.exit(97492);
    }

    public final boolean isAiAnalysisEnabled(int channel) {
        boolean result;
        MethodTrace.enter(97475);
        if (this.device.isBatteryDoorbell()) {
            AiAnalysisServiceInfo aiAnalysisServiceInfo = ServiceLocator.INSTANCE.getServiceService().getAiAnalysisInfo(this.device.getCloudDeviceID(), channel);
            if (aiAnalysisServiceInfo != null) {
                String usageState = aiAnalysisServiceInfo.getState();
                // Only these three usage states count as enabled; any other state, a missing
                // service info, or a device that is not a battery doorbell returns false.
                if (usageState.equals(UsageState.USING.getValue()) || usageState.equals(UsageState.PAUSED.getValue()) || usageState.equals(UsageState.UNUSED.getValue())) {
                    result = true;
                } else {
                    result = false;
                }
                MethodTrace.exit(97475);
                return result;
            }
        }
        MethodTrace.exit(97475);
        return false;
    }

    public final void openSettingPage() {
        MethodTrace.enter(97596);
        openModifyPage(74);
        MethodTrace.exit(97596);
    }

    public final void syncDoorbellState() {
        MethodTrace.enter(97679);
        LowPowerRequests.INSTANCE.getPowerMode(getMainScope(), this.device.getCloudDeviceID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse result) {
                MethodTrace.enter(97364);
                // On success the device info is refreshed; the response body itself is not read
                // here.
                if (result.getError() == 0) {
                    IPCSettingFragment.invokeRefreshDeviceInfo(IPCSettingFragment.this);
                } else {
                    IPCSettingFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                }
                MethodTrace.exit(97364);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(97679);
    }

    public final boolean isObvaZoEnabled(int channel) {
        MethodTrace.enter(97601);
        // Without an attached activity there is no context to read preferences from, so the
        // setting reports disabled.
        if (getActivity() == null) {
            MethodTrace.exit(97601);
            return false;
        }
        // The key embeds the account id only when deviceType is 0; for any other type the account
        // part is an empty string, so the same device and channel share one stored config across
        // accounts. The channel is formatted with %d, so -1 yields "channel-1".
        String ConfigKey = String.format("account%s_device%s_channel%d_super_definition_config", this.deviceType == 0 ? ServiceLocator.INSTANCE.getAccountService().getCloudUserId() : "", this.device.getDevID(), Integer.valueOf(channel));
        String configJson = SPUtils.getString(getActivity(), ConfigKey, "");
        ObvaZoConfig config = UiHelper.fromJson(configJson, ObvaZoConfig.class);
        // A missing or unparsable stored value falls back to a default ObvaZoConfig, so
        // this returns that default's enabled flag rather than failing.
        if (config == null) {
            config = new ObvaZoConfig();
        }
        boolean enabled = config.getEnabled();
        MethodTrace.exit(97601);
        return enabled;
    }

    public final void updateNightVisionItem() {
        MethodTrace.enter(97510);
        LampCapabilityBean lampCap = this.cacheContext.getLampCapability(this.device.getCloudDeviceID(), this.channelId, this.deviceType);
        LampInfoBean lampInfoBean = LampSettingHelper.INSTANCE.getLampInfoBean(this.channelId);
        // Optimization is reported only when it is both enabled on the lamp and supported by its
        // capability.
        boolean isOptimize = lampInfoBean.getFullColorPeopleEnhance() && lampCap.isSupportFullColorPeopleEnhance();
        String nightMode = AppUtils.nightVisionText(lampInfoBean.getNightVisionMode(), isOptimize, false);
        // Shown only for online dual doorbells that support at least two night vision modes.
        boolean visible = isDeviceOnline && this.device.isDoorbellDualDevice() && lampCap.isSupportAtLeastTwoNightVision();
        this.itemNightVision2.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(nightMode).setVisibility(visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(97510);
    }

    public final boolean isCloudStorageAvailable(int channel) {
        MethodTrace.enter(97471);
        if (this.device.isSupportCloudStorage()) {
            // Negative channel ids are clamped to 0, so a whole-device id of -1 queries channel 0.
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(this.device.getCloudDeviceID(), Math.max(channel, 0));
            if (cloudStorageServiceInfo != null) {
                // State 0 means unavailable, and states 3 and 5 are excluded as well; every other
                // state counts as available.
                boolean isAvailable = cloudStorageServiceInfo.getState() != 0;
                if (cloudStorageServiceInfo.getState() == 3 || cloudStorageServiceInfo.getState() == 5) {
                    isAvailable = false;
                }
                MethodTrace.exit(97471);
                return isAvailable;
            }
        }
        MethodTrace.exit(97471);
        return false;
    }

    public final void onConnectionInfoReceived(ConnectionBean bean) {
        MethodTrace.enter(97562);
        if (bean != null) {
            // Any link type other than "wifi", including null, maps to type 0.
            int type = "wifi".equals(bean.getLinkType()) ? 1 : 0;
            String ssid = bean.getSsid() != null ? StringExtensionUtilsKt.decodeToUTF8(bean.getSsid()) : "";
            // A missing RSSI becomes 0, which the wifi item treats as not connected.
            int rssi = bean.getRssi() != null ? TPTransformUtils.stringToInt(bean.getRssi()) : 0;
            int downstreamRssi = bean.getDownstreamRssi() != null ? TPTransformUtils.stringToInt(bean.getDownstreamRssi()) : 0;
            this.wifiConnectionInfo = new DeviceWifiConnectionInfo(type, ssid, rssi, downstreamRssi);
            // The info is stored before the UI refresh, so other readers of the storage see the
            // same values the item shows.
            TPDeviceInfoStorageContext.INSTANCE.updateWifiConnectionInfo(this.device.getDevID(), this.channelId, this.deviceType, this.wifiConnectionInfo);
            // Battery doorbells refresh the existing wifi item in place; other devices rebuild it
            // from the root view.
            if (this.device.isBatteryDoorbell()) {
                updateWifiInfo();
            } else {
                initWifiItem(this.rootView);
            }
        }
        MethodTrace.exit(97562);
    }

    public final void fetchDoorbellState() {
        MethodTrace.enter(97663);
        this.settingStore.devReqIsSupported(getMainScope(), this.device.getCloudDeviceID(), this.channelId, new ResponseCallback() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Object data, String desc) {
                MethodTrace.enter(97350);
                handleResult(errorCode, (Boolean) data, desc);
                MethodTrace.exit(97350);
            }

            public void handleResult(int errorCode, Boolean data, String desc) {
                MethodTrace.enter(97349);
                // Results that arrive after the activity is gone are ignored. Non-zero error codes
                // are also dropped silently, leaving the calibration state unchanged.
                if (IPCSettingFragment.this.getActivity() != null && !IPCSettingFragment.this.getActivity().isDestroyed()) {
                    if (errorCode == 0) {
                        IPCSettingFragment.setCalibrating(IPCSettingFragment.this, data);
                        IPCSettingFragment.invokeRefreshModes(IPCSettingFragment.this);
                    }
                    MethodTrace.exit(97349);
                    return;
                }
                MethodTrace.exit(97349);
            }
        });
        MethodTrace.exit(97663);
    }

    public final List<Integer> getDetectTypesByChannel(int channel) {
        MethodTrace.enter(97611);
        // The list keeps insertion order, so the order of these checks is the order in which the
        // types are listed.
        List<Integer> detectTypes = new LinkedList<>();
        // NVRs need both the recorder and the selected channel online; other devices need only the
        // device online.
        if (this.device.isNVR() ? this.isDeviceOnline && this.channelOnline : this.isDeviceOnline) {
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            DetectionInfoBean detectionInfoBean = manager.getDetectionInfo(channel);
            if (detectionInfoBean != null) {
                // On AI devices, types 3, 18, 24 and 25 are left out of this list even when
                // supported.
                if (detectionInfoBean.isSupportPeopleDet() && !this.device.isAIDevice()) {
                    detectTypes.add(3);
                }
                if (detectionInfoBean.isSupportFd()) {
                    detectTypes.add(17);
                }
                if (this.device.isSupportFaceComparison()) {
                    detectTypes.add(100);
                }
                // Doorbells never list type 0 here, even when the detection info supports it.
                if (detectionInfoBean.isSupportMd() && !this.device.isDoorbellDevice()) {
                    detectTypes.add(0);
                }
                if (detectionInfoBean.isSupportOd()) {
                    detectTypes.add(1);
                }
                boolean isSupportLcd = detectionInfoBean.isSupportLcd();
                // For multi-sensor devices, the whole-device view (channel -1) never lists type 4,
                // even when the detection info reports support for it.
                if (this.device.isSupportMultiSensor() && channel == -1) {
                    isSupportLcd = false;
                }
                if (isSupportLcd) {
                    detectTypes.add(4);
                }
                if (detectionInfoBean.isSupportId()) {
                    detectTypes.add(2);
                }
                if (detectionInfoBean.isSupportEr()) {
                    detectTypes.add(5);
                }
                if (detectionInfoBean.isSupportLr()) {
                    detectTypes.add(6);
                }
                if (detectionInfoBean.isSupportWd()) {
                    detectTypes.add(7);
                }
                if (detectionInfoBean.isSupportPg()) {
                    detectTypes.add(8);
                }
                if (detectionInfoBean.isSupportFm()) {
                    detectTypes.add(9);
                }
                if (detectionInfoBean.isSupportPd()) {
                    detectTypes.add(10);
                }
                if (detectionInfoBean.isSupportCd() && !this.device.isAIDevice()) {
                    detectTypes.add(18);
                }
                if (detectionInfoBean.isSupportEd() && !this.device.isAIDevice()) {
                    detectTypes.add(24);
                }
                if (detectionInfoBean.isSupportTlt()) {
                    detectTypes.add(13);
                }
                if (detectionInfoBean.isSupportTl()) {
                    detectTypes.add(11);
                }
                if (detectionInfoBean.isSupportTt()) {
                    detectTypes.add(12);
                }
                if (detectionInfoBean.isSupportAe()) {
                    detectTypes.add(16);
                }
                if (detectionInfoBean.isSupportWfd()) {
                    detectTypes.add(14);
                }
                if (detectionInfoBean.isSupportSc()) {
                    detectTypes.add(15);
                }
                if (detectionInfoBean.isSupportCryDet()) {
                    detectTypes.add(19);
                }
                if (detectionInfoBean.isSupportPirDet()) {
                    detectTypes.add(20);
                }
                if (detectionInfoBean.isSupportFod() && !this.device.isAIDevice()) {
                    detectTypes.add(25);
                }
                if (detectionInfoBean.isSupportPackageDet() && this.device.isSupportPackageDetectionFromCloud()) {
                    detectTypes.add(31);
                }
                if (detectionInfoBean.isSupportFallRecognition()) {
                    detectTypes.add(32);
                }
            }
            // Pet, miniature and bulletin info are read and cached in fields even when the
            // detection info is null, so those entries can still appear on their own.
            this.petDetectInfo = manager.getPetDetectInfo(channel);
            if (this.petDetectInfo != null && this.petDetectInfo.isSupportPetDet()) {
                detectTypes.add(23);
            }
            this.timeMiniatureInfo = manager.getTimeMiniatureInfo(channel);
            // Types 33 and 35 are added only when deviceType is 0, in addition to device support.
            if (this.timeMiniatureInfo != null && this.device.isSupportTimeMiniature() && this.deviceType == 0) {
                detectTypes.add(33);
            }
            this.securityBulletinInfo = manager.getSecurityBulletinInfo();
            if (this.securityBulletinInfo != null && this.device.isSupportSecurityBulletin() && this.deviceType == 0) {
                detectTypes.add(35);
            }
        }
        MethodTrace.exit(97611);
        return detectTypes;
    }

    public final void updatePowerModeItem() {
        MethodTrace.enter(97504);
        // The mode text uses the pending channel id from the manager, not this fragment's
        // channelId.
        String modeStr = this.device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.INSTANCE.getPendingChannelId());
        // Shown only when every condition holds: a battery doorbell with shadow and low power
        // support, a supported power mode list, and deviceType 0; otherwise it is hidden.
        this.itemOther.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(modeStr).setVisibility((!this.device.isBatteryDoorbell() || !this.device.isSupportShadow() || !this.device.isSupportLowPower() || !this.device.getLowPowerCapability().getPowerModeListSupport() || this.deviceType != 0) ? View.GONE : View.VISIBLE);
        MethodTrace.exit(97504);
    }
    public SettingItemView flowCardItem;
    public SettingItemView greeterItem;
    public SettingItemView shadowItem;

    public final void requestDetectionConfig() {
        MethodTrace.begin(97688);
        DeviceCoverManager.INSTANCE.getDetectionConfig(getMainScope(), device.getCloudDeviceID(), channelId, deviceType,
                errorCode -> onRebootResult(errorCode));
        MethodTrace.end(97688);
    }

    /**
     * Builds the gun-ball calibration dialog and wires its callbacks but does not show it; the
     * caller decides when and where to display it.
     */
    public final GunBallDeviceCalibDialog showGunBallCalibDialog() {
        MethodTrace.begin(97690);
        GunBallDeviceCalibDialog calibDialog = new GunBallDeviceCalibDialog();
        calibDialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
            @Override
            public void onConfirm() {
                MethodTrace.begin(97383);
                TipsDialog.newInstance(getString(StringRes.qp), "", true, false)
                        .addButton(1, getString(StringRes.Y2))
                        .addButton(2,
                                getString(StringRes.rp), ColorRes.e0)
                        .setOnClickListener((which, dialog) -> {
                            MethodTrace.begin(97384);
                            dialog.dismiss();
                            if (which == 2) {
                                setAlarmEnabled(IPCSettingFragment.this, true);
                                calibDialog.dismiss();
                                showPlaybackDialog(IPCSettingFragment.this);
                            }
                            MethodTrace.end(97384);
                        })
                        .show(getParentFragmentManager(), IPCSettingFragment.accessTag());
                MethodTrace.end(97383);
            }

            @Override
            public void onCancel() {
                MethodTrace.begin(97382);
                calibDialog.dismiss();
                setAlarmEnabled(IPCSettingFragment.this, true);
                TPViewUtils.setText(getCalibrationStatusText(IPCSettingFragment.this), getString(StringRes.Bp));
                MethodTrace.end(97382);
            }
        });
        MethodTrace.end(97690);
        return calibDialog;
    }

    /**
     * Shows the firmware-upgrade item only when the device supports the module spec protocol and
     * the target is online. A channel of an NVR-type device (type 1 with a real channel id) is
     * checked per channel, and hidden for subtype 3; anything else is checked against device-level
     * online state and hidden while a refresh is pending.
     */
    public final void initDoorbellItem2(View v) {
        MethodTrace.begin(97530);

        doorbellItem = v.findViewById(ViewIds.qv);

        if (device.isDoorbellDevice()) {
            doorbellItem.updateTitleTv(getString(StringRes.Mt));
        } else if (device.getSubType() == 5) {
            doorbellItem.updateTitleTv(getString(StringRes.o3));
        }

        doorbellItem.setOnItemViewClickListener(this);

        if (channelId != -1 && device.getType() == 1) {
            ChannelForSetting channelBean = device.getChannelBeanByID(channelId);
            if (device.isNotSupportModuleSpecProtocol() || channelBean == null || !channelBean.isOnline() || device.getSubType() == 3) {
                doorbellItem.setVisibility(View.GONE);
            } else {
                doorbellItem.updateRightDynamicIvVisibility(channelBean.needUpgrade())
                        .updateRightDynamicIv( ResourceIds.w3)
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (device.isNotSupportModuleSpecProtocol() || !isDeviceOnline || pendingRefresh) {
                doorbellItem.setVisibility(View.GONE);
            } else {
                // A battery doorbell can also need an upgrade of its weak repeater, so the upgrade
                // badge shows if either the device or the repeater needs one.
                boolean shouldShow = device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade();
                doorbellItem.updateRightDynamicIvVisibility(shouldShow)
                        .updateRightDynamicIv( ResourceIds.w3)
                        .setVisibility(View.VISIBLE);
            }
        }
        MethodTrace.end(97530);
    }

    /**
     * For a strict multi-sensor IPC, the first channel whose setting supports the IPC alarm is
     * stored in alarmChannelId as a side effect before returning true. If no channel qualifies,
     * alarmChannelId is left unchanged and the answer falls back to the device-level flag.
     */
    public final boolean isAnyIpcAlarmSupported() {
        MethodTrace.begin(97527);
        if (device.isMultiSensorStrictIPC()) {
            // Remember the first sensor channel that supports the alarm
            for (Integer channel : device.getChannelIdList()) {
                DeviceForSetting deviceSetting = settingRepo.getDeviceSettingByName(device.getDevID(), channel, deviceType);
                if (deviceSetting.isSupportIPCAlarm()) {
                    alarmChannelId = channel;
                    MethodTrace.end(97527);
                    return true;
                }
            }
        }
        boolean result = device.isSupportIPCAlarm();
        MethodTrace.end(97527);
        return result;
    }

    /**
     * With separate alarms, the result is true if any supported sub-alarm (sound, light, red-blue
     * light) is enabled. Otherwise the single enabled flag decides. A missing AlarmInfoBean counts
     * as disabled in both cases.
     */
    public final boolean isAnyAlarmEnabled(int channel) {
        MethodTrace.begin(97525);
        DeviceForSetting deviceSetting = settingRepo.getDeviceSettingByName(device.getDevID(), channel, deviceType);
        AlarmInfoBean alarmInfo = SettingManagerContext.instance.getAlarmInfo(channel);

        if (deviceSetting.isSupportSeparateAlarm()) {
            boolean soundEnabled = deviceSetting.isSupportSeparateSoundAlarm() && alarmInfo != null && alarmInfo.getSoundAlarmEnabled();
            boolean lightEnabled = deviceSetting.isSupportSeparateLightAlarm() && alarmInfo != null && alarmInfo.getLightAlarmEnabled();
            boolean rbLightEnabled = deviceSetting.isSupportSeparateRBLightAlarm() && alarmInfo != null && alarmInfo.getRbLightAlarmEnabled();
            boolean result = soundEnabled || lightEnabled || rbLightEnabled;
            MethodTrace.end(97525);
            return result;
        } else {
            boolean result = alarmInfo != null && alarmInfo.getEnabled();
            MethodTrace.end(97525);
            return result;
        }
    }

    /**
     * On a strict multi-sensor IPC, the greeter page opens for the current channel only if that
     * channel supports it; otherwise it opens for the first channel that does. If no channel
     * supports it, the item is hidden and nothing opens.
     */
    public final void openGreeterSetting() {
        MethodTrace.begin(97581);
        int targetChannelId = channelId;
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            if (channel == null || !channel.isSupportGreeter()) {
                if (device.getFirstSupportGreeterChannel() != null) {
                    targetChannelId = device.getFirstSupportGreeterChannel();
                } else {
                    greeterItem.setVisibility(View.GONE);
                    MethodTrace.end(97581);
                    return;
                }
            }
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), targetChannelId, deviceType, 24, null);
        MethodTrace.end(97581);
    }


    /**
     * Error 0 means the status query succeeded and the right-hand text of itemLocation is updated;
     * any other code only shows the message as a toast and leaves the text unchanged.
     */
    public final void updatePeopleVisitFollowTv(int error, String msg) {
        MethodTrace.begin(97660);
        if (error == 0) {
            boolean isCloudUnderService = false;

            ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
            // Channel id -1 (no channel) is clamped to 0 for the cloud-storage lookup, e.g.
            // max(-1, 0) = 0.
            CloudStorageServiceInfo cloudStorageInfo = serviceService.getCloudStorageInfo(device.getCloudDeviceID(), Math.max(channelId, 0));
            int cloudStatus = cloudStorageInfo != null ? cloudStorageInfo.getState() : 0;
            // Cloud states 1 and 2 both count as in service; a missing info object is treated as
            // state 0, which means not in service.
            isCloudUnderService = cloudStatus == 1 || cloudStatus == 2;
            if (device.isSupportPeopleVisitFollow()) {
                if (isCloudUnderService && SettingManagerContext.instance.getRingPeopleVisitConfig().isEnabled()) {
                    itemLocation.updateRightTv(getString(StringRes.Cq));
                } else {
                    itemLocation.updateRightTv(getString(StringRes.ng));
                }
            } else {
                if (settingStore.getFaceComparisonStatus().getEnable()) {
                    if (isCloudUnderService) {
                        itemLocation.updateRightTv(getString(settingStore.getFaceComparisonStatus().isWhiteMode() ? StringRes.Ak : StringRes.vk));
                    } else {
                        itemLocation.updateRightTv(getString(StringRes.Cq));
                    }
                } else {
                    itemLocation.updateRightTv(getString(StringRes.hq));
                }
            }
        } else {
            showToast(msg);
        }
        MethodTrace.end(97660);
    }

    /**
     * Both request paths share one callback and one request tag, so the result always goes through
     * invokeUpdateStatusText. Which request is sent depends on isSupportPeopleVisitFollow,
     * matching the branches in updatePeopleVisitFollowTv.
     */
    public final void requestCloudSetting() {
        MethodTrace.begin(97659);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onRequest() {
            }


            public void callback(int error, Unit result, String msg) {
                MethodTrace.begin(97346);
                // The response can arrive after the activity is gone, so view updates are skipped
                // in that case to avoid touching a dead UI.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97346);
                    return;
                }
                IPCSettingFragment.invokeUpdateStatusText(IPCSettingFragment.this, error, msg);
                MethodTrace.end(97346);
            }

            // The untyped callback casts the payload to Unit and forwards it to the typed overload;
            // a payload of another type would throw ClassCastException.
            @Override
            public void callback(int errorCode, Object data, String error) {
                MethodTrace.begin(97347);
                callback(errorCode, (Unit) data, error);
                MethodTrace.end(97347);
            }
        };
        if (device.isSupportPeopleVisitFollow()) {
            settingStore.devReqQueryStatus(getMainScope(), device.getCloudDeviceID(),
                    channelId, callback, VISIT_ALARM_CONFIG_REQ_TAG);
        } else {
            settingStore.devReqClearAlarm(device.getCloudDeviceID(), channelId, callback, VISIT_ALARM_CONFIG_REQ_TAG);
        }
        MethodTrace.end(97659);
    }

    public final void requestThirdCallConfig() {
        MethodTrace.begin(97664);
        DoorbellSettingProvider.INSTANCE.getThirdCallConfig(getMainScope(), device.getCloudDeviceID(),
                channelId, device.getType(), (error, bean) -> onThirdCallConfigResult(error, bean));
        MethodTrace.end(97664);
    }

    /**
     * The flow-card item is shown only for a TP card on a strict IPC device with deviceType 0, and
     * is marked when the card is abnormal. refreshFlowCardItem runs whether or not the item is
     * visible.
     */
    public final void initFlowCardItem(View view) {
        MethodTrace.begin(97598);
        FlowCardInfoBean bean = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        (flowCardItem = view.findViewById(ViewIds.wv)).setOnItemViewClickListener(this);
        if (bean.isTPCard() && device.isStrictIPCDevice() && deviceType == 0) {
            TPViewUtils.setVisibility(View.VISIBLE, flowCardItem);
            if (VelnoDorUtilsKt.isFlowCardDisabled(bean, false)) {
                flowCardItem.updateRightTv(getString(StringRes.fl));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, flowCardItem);
        }
        updateServiceSectionVisibility();
        MethodTrace.end(97598);
    }

    /**
     * Like isAnyIpcAlarmSupported, this records the first qualifying channel, here in
     * actionSubCode. If no channel qualifies, it falls back to the device-level check using
     * channel -1.
     */
    public final boolean hasEnabledMultiSensorChannel() {
        MethodTrace.begin(97646);
        if (device.isMultiSensorStrictIPC()) {
            for (Integer channel : device.getChannelIdList()) {
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channel)) {
                    actionSubCode = channel;
                    MethodTrace.end(97646);
                    return true;
                }
            }
        }
        boolean result = SettingManagerContext.instance.isLensMaskScheduleSupported(-1);
        MethodTrace.end(97646);
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(97406);
        // Request 407 only closes the rename dialog on success and returns early, skipping
        // refreshView.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (editNameDialog != null) {
                    editNameDialog.dismiss();
                }
            }
            MethodTrace.end(97406);
            return;
        }

        // Any other successful result may have changed the device, so the cached device is
        // reloaded before the request-specific handling below relies on it.
        if (resultCode == 1) {
            device = activity.getDeviceForSetting();
        }

        if (requestCode == 1802 && resultCode == 1) {
            isLoadingSettings = true;
        }

        // Request 301 navigates back to the main activity's first tab and returns without
        // refreshing this page.
        if (requestCode == 301) {
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("tab_index", 0)
                    .navigation(activity);
            MethodTrace.end(97406);
            return;
        }

        if (requestCode == 201) {
            device = activity.getDeviceForSetting();
        }

        if (requestCode == 508) {
            device = activity.getDeviceForSetting();
            SettingManagerContext.instance.setVideoEncrypted(device.getMediaEncryptStatus());
        }

        // This applies only to a successful bind verification of type 3 that carries a DELETE
        // security verification. In that case both device and channel are reloaded, and the
        // refresh path depends on whether the channel belongs to an NVR.
        boolean isVerify = requestCode == 205 && resultCode == 1
                && data != null && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3;
        if (isVerify) {
            int securityVerifyType = data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal());
            if (securityVerifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.ordinal()) {
                device = activity.getDeviceForSetting();
                channelId = activity.getChannelId();
                if (device.isNVRChannelDevice(channelId)) {
                    refreshStatus();
                } else {
                    fetchDeviceStatus();
                }
            }
        }

        if (requestCode == 56 && resultCode == 1) {
            loadWifiConnectionInfo();
        }

        if (requestCode == 415 && resultCode == 1 && data != null && wifiItem != null) {
            String currentSSID = data.getStringExtra("setting_ipc_current_ssid");
            int rssi = data.getIntExtra("setting_ipc_current_rssi", 0);
            // The SSID and signal icon change only when an SSID came back, but the connection info
            // is reloaded in either case.
            if (!TextUtils.isEmpty(currentSSID)) {
                wifiItem.updateRightTv(currentSSID);
                wifiItem.updateRightDynamicIv(getDeviceIconResId(rssi));
            }
            loadWifiConnectionInfo();
        }

        if (requestCode == 419 && resultCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("update_super_definition_config", false)) {
                    updateObvaZoText();
                }
                if (data.getBooleanExtra("update_people_detection_status", false)) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(3);
                    refreshChannels(list);
                }
            }
        }
        if (requestCode == 34) {
            updateCalibrationStatus();
        }

        // Every path that does not return early ends by refreshing the whole view.
        refreshView();
        MethodTrace.end(97406);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(97410);
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        if (id == ViewIds.b6) {
            showSecurityStatus();
        } else if (id == ViewIds.i4) {
            openRelatedSetting();
        } else if (id == ViewIds.A4) {
            showRemoveDeviceTips();
        } else if (id == ViewIds.m6) {
            // listAdapter can be null, in which case the click does nothing and adapterDataChanged
            // stays false.
            if (listAdapter != null) {
                listAdapter.setData(getDetectTypesByChannel(activeChannelId));
                setAiViewsVisible(false);
                adapterDataChanged = true;
            }
        } else if (id == ViewIds.a6) {
            showDeleteConfirmDialog();
        } else if (id == ViewIds.Ny || id == ViewIds.Iy) {
            handleSettingClick(id);
        } else if (id == ViewIds.TE) {
            handleShadowClick2();
        }
        MethodTrace.end(97410);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(97403);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The page root is read under both names (mRootView by the group passes and item inits).
        mRootView = rootView;
        initData();
        initView();
        MethodTrace.end(97403);
        return rootView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(97405);
        super.onDestroy();
        // Pending repository jobs for this page are cancelled on destroy so their results do not
        // reach a fragment that is being torn down.
        settingRepo.onEventNames(getJobName());
        MethodTrace.end(97405);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        MethodTrace.begin(97412);
        int id = settingItemView.getId();
        if (id == ViewIds.qw) {
            toggleChannelHidden();
        } else if (id == ViewIds.pw) {
            checkSwitchMutex();
        } else if (id == ViewIds.ku) {
            checkShadowSetting();
        } else if (id == ViewIds.Tq) {
            toggleCloudFeature();
        } else if (id == ViewIds.uB) {
            checkBeforeToggleCloud();
        } else if (id == ViewIds.zr) {
            switchCloudDeviceState();
        } else if (id == ViewIds.DA) {
            togglePirLed();
        } else if (id == ViewIds.Ru) {
            toggleDeviceState();
        } else if (id == ViewIds.eA) {
            toggleFeature();
        }
        MethodTrace.end(97412);

    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        MethodTrace.begin(97411);
        int id = settingItemView.getId();
        if (id == ViewIds.py) {
            onMsgNotifyClick();
        } else if (id == ViewIds.Iw) {
            openAlarmSetting();
        } else if (id == ViewIds.uv) {
            onRemoveClick();
        } else if (id == ViewIds.Et) {
            startShare();
        } else if (id == ViewIds.NA) {
            openAiAnalysis();
        } else if (id == ViewIds.cB) {
            openLoadSupplySetting();
        } else if (id == ViewIds.Xz) {
            openStorageSettings();
        } else if (id == ViewIds.tE) {
            openTargetTrackSetting();
        } else if (id == ViewIds.rF) {
            openSetting23();
        } else if (id == ViewIds.Rv) {
            openGreeterSetting();
        } else if (id == ViewIds.HF) {
            openSetting41();
        } else if (id == ViewIds.ZF) {
            openSetting37();
        } else if (id == ViewIds.Oq) {
            resetDeviceSettings();
        } else if (id == ViewIds.RB) {
            openSdCardSetting();
        } else if (id == ViewIds.fq) {
            openChannelMsgPushSettings();
        } else if (id == ViewIds.Au) {
            openSoundSettingPage();
        } else if (id == ViewIds.qv) {
            checkShadowSetting();
        } else if (id == ViewIds.GA) {
            openAiPlugUpgrade();
        } else if (id == ViewIds.bB) {
            openNotificationWaySetting();
        } else if (id == ViewIds.EC) {
            showFrequencyWheelDialog();
        } else if (id == ViewIds.xB) {
            confirmUnbindDevice();
        } else if (id == ViewIds.vv) {
            openModifyPassword();
        } else if (id == ViewIds.Vr) {
            openFishEyeConfig();
        } else if (id == ViewIds.pq) {
            openDoorbellSettings();
        } else if (id == ViewIds.fA) {
            openBrightnessSettings();
        } else if (id == ViewIds.Ou) {
            confirmRemoveDevice();
        } else if (id == ViewIds.Yu) {
            openBatteryStatistics();
        } else if (id == ViewIds.vB) {
            openMessageCenter();
        } else if (id == ViewIds.wB) {
            Bundle bundle = new Bundle();
            bundle.putInt("setting_page_type", 3);
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 201, bundle);
        } else if (id == ViewIds.sv) {
            openSettingModifyPage();
        } else if (id == ViewIds.Wt) {
            openRecordSetting3();
        } else if (id == ViewIds.wC) {
            openOfflineAlarmSettingA();
        } else if (id == ViewIds.AC) {
            openOfflineAlarmSettingB();
        } else if (id == ViewIds.Rt) {
            showChangePwdDialog();
        } else if (id == ViewIds.Vq) {
            if (activity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_device_mac", device.getMac());
                bundle.putInt("extra_channel_id", channelId);
                bundle.putInt("extra_list_type", deviceType);
                AppUtils.openBridgeCommon("bluetooth-setting", activity, 427, bundle);
            }
        } else if (id == ViewIds.Ar) {
            openPluginList();
        } else if (id == ViewIds.ry) {
            openHeatMapSetting();
        } else if (id == ViewIds.oy) {
            openSettingPage();
        } else if (id == ViewIds.dB) {
            onWifiAndSimItemClick();
        } else if (id == ViewIds.wv) {
            requestDeviceList();
        } else if (id == ViewIds.KC) {
            onOnlineClick();
        } else if (id == ViewIds.ar) {
            openModifyPage(53);
        } else if (id == ViewIds.Vy) {
            handleShadowClick();
        } else if (id == ViewIds.wx) {
            openChannelSettingPage();
        } else if (id == ViewIds.Sq) {
            openPowerModeSettings();
        } else if (id == ViewIds.tG) {
            // Multi-SSID Wi-Fi settings need the loaded connection info; otherwise only doorbells
            // open their own Wi-Fi page, and other devices ignore the click.
            if (device.isSupportGalriNix() && wifiConnectionInfo != null) {
                SettingWiFiActivity.launchForResult(activity, this, device.getDeviceID(), -1, deviceType,
                        wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid(),
                        wifiConnectionInfo.getRssi());
            } else if (device.isDoorbellDevice()) {
                openSoundSettingPage();
            }
        } else if (id == ViewIds.Du) {
            openRecordSettings();
        } else if (id == ViewIds.Kx) {
            openPlaybackSettings();
        } else if (id == ViewIds.HA) {
            openRepeaterSetting();
        } else if (id == ViewIds.Or) {
            openRecordSetting2();
        } else if (id == ViewIds.Tu) {
            openDeviceSettingModify2();
        } else if (id == ViewIds.ku) {
            showConfirmDialog(() -> onEcCallResult());
        } else if (id == ViewIds.Pu) {
            openDeviceSetting();
        } else if (id == ViewIds.Rz) {
            openDeviceSettingModify();
        } else if (id == ViewIds.lq) {
            openWifiSettings();
        } else if (id == ViewIds.Dv) {
            openMultiSensorSetting();
        } else if (id == ViewIds.hs) {
            activity.openCloudStorageSetting();
        } else if (id == ViewIds.Su) {
            Bundle bundle = new Bundle();
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 18, bundle);
        } else if (id == ViewIds.Tq) {
            toggleCloudFeature();
        } else if (id == ViewIds.Ru) {
            openModifyPage(75);
        } else if (id == ViewIds.jE) {
            openObvaZoSetting();
        } else if (id == ViewIds.zq) {
            openAdvancedSetting();
        } else if (id == ViewIds.uG) {
            activity.startReonboarding();
        } else if (id == ViewIds.QF) {
            openRecordSetting();
        }
        MethodTrace.end(97411);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(97404);
        super.onResume();
        // Upgrade info is refreshed on every resume only while the upgrade item is visible and the
        // device has no shadow support.
        if (rootView.findViewById(ViewIds.qv).getVisibility() == View.VISIBLE && !device.isSupportShadow()) {
            requestDeviceSettingInfo();
        }
        // The flag set by request 1802 is consumed here once: settings are reloaded, the button is
        // hidden, and the flag is cleared so the reload does not repeat.
        if (isLoadingSettings) {
            activity.loadSettingData();
            actionButton2.setVisibility(View.GONE);
            isLoadingSettings = false;
        }
        if (rootView.findViewById(ViewIds.HA).getVisibility() == View.VISIBLE) {
            requestSettingResponse();
        }
        MethodTrace.end(97404);
    }
    public boolean statusFlag;
    public SettingItemView gestureItem;

    public final void updateEmptyViewVisibility() {
        MethodTrace.enter(97417);
        // The section is shown as soon as one of its items is visible
        boolean hasVisibleItem =
                rootView.findViewById(ViewIds.lockItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.doorbellItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.streetLampItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.ipcItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.monitorControllerItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.humanBodyItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.doorbellPlugItem).getVisibility() == View.VISIBLE
                        || rootView.findViewById(ViewIds.gatewayItem).getVisibility() == View.VISIBLE;
        if (hasVisibleItem) {
            rootView.findViewById(ViewIds.linkedDeviceLayout).setVisibility(View.VISIBLE);
            TextView emptyTipsTxt = rootView.findViewById(ViewIds.linkedDeviceTitle);
            // Device type 2 uses a different title for the same section.
            if (deviceType == 2) {
                emptyTipsTxt.setText(getString(StringRes.linkedDeviceTitleAlt));
            } else {
                emptyTipsTxt.setText(getString(StringRes.linkedDeviceTitle));
            }
        } else {
            rootView.findViewById(ViewIds.linkedDeviceLayout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97417);
    }

    public final void deleteDevice2() {
        MethodTrace.enter(97483);
        // The request its arguments and tag (DELETE_DEVICE_TAG, _devReqSetIsHideInactiveChannels) name.
        DeviceSettingManagerImpl.INSTANCE.reqSetHideInactiveChannels(
                device.getCloudDeviceID(),
                deviceType,
                device.isHideInactiveChannels(),
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse resp) {
                        MethodTrace.enter(97300);
                        // The response may arrive after the screen has closed. Touching a missing
                        // or destroyed activity here is skipped, and the result is then ignored.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            if (resp.getError() == 0) {
                                // On success, either the device list opens directly or the result
                                // is handed back to the caller, flagged by setting_delete_success
                                // with result code 1.
                                if (ServiceLocator.INSTANCE.getDeviceListService().hasMainPage()) {
                                    // Back to the device list with a refresh, as NVRSettingFragment's delete does.
                                    ServiceLocator.INSTANCE.getDeviceListService().backToDeviceList(getActivity(), true);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("setting_delete_success", true);
                                    activity.setResult(1, intent);
                                    activity.finish();
                                }
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(resp.getError()));
                            }
                        }

                        MethodTrace.exit(97300);
                    }
                },
                DELETE_DEVICE_TAG);

        MethodTrace.exit(97483);
    }

    public final void checkSwitchMutex() {
        MethodTrace.enter(97568);

        // The mutex query is skipped while local records are syncing or when mutex detection is
        // unsupported. In those cases the multi-sensor setting is refreshed directly.
        if (!SettingManagerContext.instance.isLocalRecordSyncing()
                && device.isSupportMutexDetection()) {
            SettingMsgDetectionImp.INSTANCE.requestSwitchMutexConfig(
                    getMainScope(),
                    device.getCloudDeviceID(),
                    channelId,
                    deviceType,
                    39,
                    new ResultCallback() {

                        @Override
                        public void onRequest() {
                            MethodTrace.enter(97317);
                            showLoading("");
                            MethodTrace.exit(97317);
                        }

                        public void handleMutexConfig(int errorCode, SwitchMutexConfigBean bean, String errorMsg) {
                            MethodTrace.enter(97318);
                            dismissLoading();

                            if (errorCode == 0 && bean != null) {
                                // An empty mutex ID means nothing conflicts, so the flow continues
                                // without showing a dialog.
                                if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                                    refreshTimeMiniature(IPCSettingFragment.this);
                                } else {
                                    ArrayList<Integer> mutexDetectNames =
                                            SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(
                                                    bean.getSupportMutexId());
                                    // No dialog is shown when there is no conflict list or the
                                    // fragment is detached, and in that case nothing else happens
                                    // either.
                                    if (mutexDetectNames != null) {
                                        if (getActivity() != null) {
                                            SettingMsgDetectionImp.INSTANCE.showMutexDetectionDialog(
                                                    getString(StringRes.mutexDetectionTitle),
                                                    mutexDetectNames,
                                                    getActivity().getSupportFragmentManager(),
                                                    (button, dialog) -> onMutexDialogResult(
                                                            mutexDetectNames,
                                                            bean,
                                                            button,
                                                            dialog));
                                        }
                                    }
                                }
                            } else {
                                showToast(errorMsg);
                            }
                            MethodTrace.exit(97318);
                        }

                        private void onMutexDialogResult(
                                ArrayList<Integer> mutexDetectNames,
                                SwitchMutexConfigBean bean,
                                int button,
                                TipsDialog dialog) {
                            MethodTrace.enter(97320);
                            dialog.dismiss();
                            // Only button 2 applies the mutex change. Any other button just closes
                            // the dialog.
                            if (button == 2) {
                                applyChannelList(
                                        IPCSettingFragment.this,
                                        mutexDetectNames,
                                        bean.getSupportMutexId());
                            }
                            MethodTrace.exit(97320);
                        }

                        @Override
                        public void callback(int errorCode, Object bean, String errorMessage) {
                            MethodTrace.enter(97319);
                            handleMutexConfig(errorCode, (SwitchMutexConfigBean) bean, errorMessage);
                            MethodTrace.exit(97319);
                        }
                    });
        } else {
            refreshMultiSensorSetting();
        }

        MethodTrace.exit(97568);
    }

    /**
     * Return true if local storage supported by at least one of multi-sensor channels.
     *
     * @return true if local storage supported by at least one of multi-sensor channels
     */
    public final boolean isLocalStorageSupported() {
        MethodTrace.enter(97549);
        if (device.isMultiSensorStrictIPC()) {
            // Any single channel with local storage is enough. If none has it, the device-level
            // flag below decides.
            for (int channelID : device.getChannelIdList()) {
                if (settingRepo.getDeviceSettingByName(
                                device.getDevID(), channelID, deviceType)
                        .isSupportLocalStorage()) {
                    MethodTrace.exit(97549);
                    return true;
                }
            }
        }
        boolean result = device.isSupportLocalStorage();
        MethodTrace.exit(97549);
        return result;
    }

    public final boolean isStorageFormatRequired() {
        MethodTrace.enter(97544);

        // Null storage info counts as needing a format. This is what callers see before
        // loadStorageInfo has found any entry.
        if (storageInfo == null) {
            MethodTrace.exit(97544);
            return true;
        }
        // Statuses not listed in the switch keep this default of true, unless a later check also
        // sets it.
        boolean notify = true;
        switch (storageInfo.getStatus()) {
            case 4:
            case 2:
                // Status 2 or 4: the byte count is divided by 1073741824 (2^30), so whole GiB are
                // compared and fractions are dropped. For example, 7.9 GiB becomes 7, which is
                // below 8, so a prompt is raised.
                long avaliableTotalSpace = storageInfo.getAvaliableTotalSpace() / 1073741824L;
                notify = avaliableTotalSpace < 8L;
                break;
            case 7:
                boolean supportLoopStorage = SettingManagerContext.instance.isStorageLoopActive(
                        device.isSupportSdQuota()
                );
                notify = supportLoopStorage;
                break;
        }

        // This check overrides the switch result for every status except 1. An abnormal card asks
        // for formatting even when the capacity check above said no.
        if (storageInfo.getStatus() != 1 && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
            notify = true;
        }

        // Unavailable storage always ends in true, whatever the status and capacity checks
        // decided.
        if (isStorageUnavailable()) {
            notify = true;
        }

        MethodTrace.exit(97544);
        return notify;
    }

    public final void openPlaybackSettings() {
        MethodTrace.enter(97519);
        openModifyPage(62);
        MethodTrace.exit(97519);
    }

    public final void openAlarmSetting() {
        MethodTrace.enter(97529);
        int selectedChannel = channelId;
        // Strict multi-sensor devices without their own alarm use the remembered alarm channel
        int targetChannel = device.isMultiSensorStrictIPC() && !device.isSupportIPCAlarm()
                ? alarmChannelId : selectedChannel;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(
                activity,
                this,
                device.getDeviceID(),
                deviceType,
                4,
                targetChannel);
        MethodTrace.exit(97529);
    }

    public final void showDeleteConfirm() {
        MethodTrace.enter(97484);
        TipsDialog.newInstance(getString(StringRes.deleteDeviceConfirm), "", false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.delete))
                .setOnClickListener(
                        new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int button, TipsDialog dialog) {
                                MethodTrace.enter(97301);
                                dialog.dismiss();
                                // Button 2 is the delete button added above, and button 1 (cancel)
                                // only closes the dialog.
                                if (button == 2) {
                                    invokeRefreshWifiState(IPCSettingFragment.this);
                                }
                                MethodTrace.exit(97301);
                            }
                        })
                .show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97484);
    }

    public final void openMultiSensorSetting() {
        MethodTrace.enter(97432);
        // Strict multi-sensor devices pass -1 instead of a specific channel, so the page is not
        // tied to the selected channel.
        int selectedChannel = device.isMultiSensorStrictIPC() ? -1 : channelId;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(
                activity,
                this,
                device.getDeviceID(),
                deviceType,
                6101,
                selectedChannel);
        MethodTrace.exit(97432);
    }

    public final void openChannelMsgPushSettings() {
        MethodTrace.enter(97650);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_channel_msg_push_selected_channel", channelId);
        bundle.putInt("setting_page_type", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(),
                this,
                device.getDeviceID(),
                channelId,
                deviceType,
                201,
                bundle);
        MethodTrace.exit(97650);
    }

    public final void renameDevice(String newName) {
        MethodTrace.enter(97429);
        settingHelper.requestUpgradeCheck(
                device.getCloudDeviceID(),
                0,
                channelId,
                newName,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97375);
                        showLoading(null);
                        MethodTrace.exit(97375);
                    }

                    @Override
                    public void onResponse(DevResponse resp) {
                        MethodTrace.enter(97376);
                        dismissLoading();
                        if (resp.getError() == 0) {
                            settingRepo.setDeviceEnabled(true, device.getDevID());
                            // After a successful rename, the device is re-read from the activity
                            // so that later views see the new name.
                            device = activity.getDeviceForSetting();
                            invokeOnChannelsChanged(IPCSettingFragment.this);
                        } else {
                            DeviceForSetting targetDevice = null;
                            ChannelForSetting channelForSetting = device.getChannelBeanByID(getSelectedChannel(IPCSettingFragment.this));
                            if (channelForSetting != null) {
                                targetDevice = settingRepo.getDeviceSetting(channelForSetting.getDeviceIdUnderChannel(), 0);
                            }
                            // Doorbell or lock errors on the device under the selected channel get
                            // a wake-up tip with a retry action. Every other error takes the else
                            // branch.
                            if (targetDevice != null && AppUtils.isDoorbellOrLockError(resp.getError(), targetDevice.getSubType())) {
                                FragmentManager manager = getParentFragmentManager();
                                String tag = IPCSettingFragment.accessTag();
                                DeviceForSetting finalTargetDevice = targetDevice;
                                AppUtils.showWakeUpTips(
                                        manager,
                                        tag,
                                        targetDevice,
                                        () -> applyRename(newName),
                                        null,
                                        () -> openSmartLockOrAddDevice(finalTargetDevice));
                            } else {

                                refreshMotionDetect(IPCSettingFragment.this, true);
                            }
                        }
                        MethodTrace.exit(97376);
                    }

                    private Unit applyRename(String newName) {
                        MethodTrace.enter(97378);
                        applyLocation(IPCSettingFragment.this, newName);
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(97378);
                        return unit;
                    }

                    private Unit openSmartLockOrAddDevice(DeviceForSetting finalTargetDevice) {
                        MethodTrace.enter(97377);
                        if (finalTargetDevice.isSmartLock()) {
                            LaunchOptions launchOptions = new LaunchOptions();
                            launchOptions.setDevModel(finalTargetDevice.getModel());
                            launchOptions.setBaseInfo(true, finalTargetDevice.getMac(), 2);
                            launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
                            RnPluginLauncher.openSmartLockFromFragment(
                                    IPCSettingFragment.this,
                                    launchOptions);
                        } else {
                            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(
                                    IPCSettingFragment.this,
                                    deviceType,
                                    device.getDeviceID());
                        }
                        Unit unit = Unit.INSTANCE;
                        MethodTrace.exit(97377);
                        return unit;
                    }
                },
                REMOTE_CHANNEL_PWD_REQ_TAG);
        MethodTrace.exit(97429);
    }

    public final void initHeatMapItem(View rootView) {
        MethodTrace.enter(97567);
        heatMapItem = rootView.findViewById(ViewIds.heatMapItem);
        // The item is shown only for online devices that support heat maps. Its enabled state
        // comes from feature 15.
        if (device.isSupportHeatMap() && isDeviceOnline) {
            heatMapItem
                    .setOnItemViewClickListener(this)
                    .setTwoLineWithSwitchStyle(
                            SettingManagerContext.instance.isLocalRecordSyncing())
                    .setEnable(
                            activity.isSettingEnabled(15))
                    .setVisibility(View.VISIBLE);
        } else {
            heatMapItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97567);
    }

    public final void initGestureItem(View rootView) {
        MethodTrace.enter(97590);
        gestureItem = rootView.findViewById(ViewIds.gestureRecognitionItem);
        DetectionInfoBean detectionInfoBean =
                SettingManagerContext.instance.fetchDetectionInfo(
                        device.getCloudDeviceID(), channelId, deviceType);
        // Gesture support is required both in the detection info and in a non-empty function list,
        // and the device must be online. A null detection info hides the item.
        if (detectionInfoBean != null
                && detectionInfoBean.isSupportGestureRecognition()
                && !device.getGestureRecognitionSupportFuctionList().isEmpty()
                && isDeviceOnline) {
            gestureItem.setVisibility(View.VISIBLE);
            gestureItem.setEnable(activity.isSettingEnabled(74));
            GestureRecognitionInfoBean infoBean =
                    SettingManagerContext.instance.getGestureRecognitionInfo();
            gestureItem
                    .updateRightTv(
                            infoBean != null && infoBean.isEnabled()
                                    ? getString(StringRes.statusEnabled)
                                    : getString(StringRes.statusDisabled))
                    .setOnItemViewClickListener(this);

        } else {
            gestureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97590);
    }

    public final boolean isSdRecordSupported() {
        MethodTrace.enter(97548);
        if (device.isMultiSensorStrictIPC()) {
            for (int channelID : device.getChannelIdList()) {
                DeviceForSetting channelForSetting =
                        settingRepo.getDeviceSettingByName(
                                device.getDevID(), channelID, deviceType);
                if (channelForSetting.isSupportSDRecord()) {
                    // Side effect: the first multi-sensor channel that supports SD recording is
                    // remembered in actionCode. It is left unchanged when no channel matches or
                    // when the device takes the non-multi-sensor path.
                    actionCode = channelID;
                    MethodTrace.exit(97548);
                    return true;
                }
            }
        }
        // This runs when the device is not strict multi-sensor or when no channel supports SD
        // recording, and falls back to the device-level flag.
        boolean result = device.isSupportSDRecord();
        MethodTrace.exit(97548);
        return result;
    }

    public final DeviceStorageInfo loadStorageInfo() {
        MethodTrace.enter(97543);
        ArrayList<DeviceStorageInfo> deviceStorageInfos =
                SettingManagerContext.instance.fetchStorageInfos(device.getCloudDeviceID(), deviceType, channelId);
        // Only the first entry is kept. An empty result clears storageInfo, so
        // isStorageFormatRequired then reports true.
        if (deviceStorageInfos.isEmpty()) {
            storageInfo = null;
        } else {
            storageInfo = deviceStorageInfos.get(0);
        }
        MethodTrace.exit(97543);
        return storageInfo;
    }

    public final void requestResetLoad(int uploadType) {
        MethodTrace.enter(97680);
        OblaVikRepository.INSTANCE.startLoadingChartPoints(device.getCloudDeviceID(), channelId, deviceType,uploadType,REBOOT_REQ_TAG, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97365);
                showLoading("");
                MethodTrace.exit(97365);
            }

            @Override
            public void onResponse(DevResponse resp) {
                MethodTrace.enter(97366);
                dismissLoading();
                if (resp.getError() == 0) {
                    ResetLoadResponseBean responseBean = UiHelper.fromJson(resp.getData(), ResetLoadResponseBean.class);
                    // Success requires a transport error of 0, a payload errorCode of 0 and a
                    // status string of "0". A null bean or a null errorCode counts as failure.
                    if (responseBean != null && responseBean.getErrorCode() != null && responseBean.getErrorCode() == 0 && TextUtils.equals(responseBean.getStatus(), "0")) {
                        showToast(getString(StringRes.resetLoadSuccess));
                    } else {
                        showToast(getString(StringRes.resetLoadFailed));
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(resp.getError()));
                }
                MethodTrace.exit(97366);
            }
        });
        MethodTrace.exit(97680);
    }

    @SuppressLint("NewApi")
    public final CoroutineScope getCoroutineScope() {
        MethodTrace.enter(97401);
        CoroutineScope cs = coroutineScope;
        // The scope is created lazily and reused while active. It is built from the job of the main
        // scope's context plus another context element.
        if (cs == null || !CoroutineScopeKt.isActive(cs)) {
            cs = coroutineScope = CoroutineScopeKt.CoroutineScope(
                    SupervisorKt.SupervisorJob(getMainScope().getCoroutineContext().get(Job.Key)).plus(
                            Dispatchers.getMain()
                    )
            );
        }
        MethodTrace.exit(97401);
        return cs;
    }

    public final String getMultiSensorStatusText() {
        MethodTrace.enter(97647);
        if (device.isSupportMultiSensor()) {
            HashSet<Boolean> set = new HashSet<>();
            for (int channelId : device.getChannelIdList()) {
                // if current channel does not support lens mask, will not add to set
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channelId)) {
                    set.add(SettingManagerContext.instance.isChannelFlag(channelId));
                }
            }

            // 不包含任何，或者全包含
            boolean contains = set.contains(Boolean.TRUE);
            // The set holds at most TRUE and FALSE. It may hold neither, when no channel supports
            // lens mask scheduling, or both, when the channels disagree. Either way no single
            // status applies, so an empty string is returned.
            if (contains == set.contains(Boolean.FALSE)) {
                MethodTrace.exit(97647);
                return "";
            }
            // Here exactly one value is in the set, so every supporting channel shares the same
            // flag.
            if (contains) {
                String text = getString(StringRes.statusEnabled);
                MethodTrace.exit(97647);
                return text;
            } else {
                String text = getString(StringRes.statusDisabled);
                MethodTrace.exit(97647);
                return text;
            }
        } else {
            // Without multi-sensor support, only the currently selected channel's flag decides the
            // text.
            String text = getString(SettingManagerContext.instance.isChannelFlag(channelId) ? StringRes.statusEnabled : StringRes.statusDisabled);
            MethodTrace.exit(97647);
            return text;
        }
    }

    public final void setChannelOption(int lensMaskChannelOption, int lensMaskChannelOptionFlag) {
        MethodTrace.enter(97658);
        settingHelper.setDevCloudValue(
                getMainScope(),
                device.getCloudDeviceID(),
                deviceType,
                channelId,
                lensMaskChannelOption,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(97344);
                        showLoading(null);
                        MethodTrace.exit(97344);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(97345);
                        dismissLoading();
                        if (response.getError() == 0) {
                            // The option flag is only stored locally when option 0 was sent. Other
                            // options only trigger the refresh that follows.
                            if (lensMaskChannelOption == 0) {
                                settingHelper.setDevLedState(
                                        device.getDevID(),
                                        getSelectedChannel(IPCSettingFragment.this),
                                        lensMaskChannelOptionFlag);
                            }
                            setWifiDirectEnabled(IPCSettingFragment.this, false);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(97345);
                    }
                });
        MethodTrace.exit(97658);
    }

    public final boolean isCloudStorageActive(int channelID) {
        MethodTrace.enter(97473);
        if (device.isSupportShare()) {
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService()
                    .getCloudStorageServiceInfo(device.getCloudDeviceID(), Math.max(channelID, 0));
            if (cloudStorageServiceInfo != null) {

                // States 0, 3 and 5 count as inactive and any other state counts as active.
                // Without share support, or with no service info, the answer is false.
                boolean result = cloudStorageServiceInfo.getState() != 0
                        && cloudStorageServiceInfo.getState() != 3
                        && cloudStorageServiceInfo.getState() != 5;
                MethodTrace.exit(97473);
                return result;
            }
            MethodTrace.exit(97473);
            return false;
        }
        MethodTrace.exit(97473);
        return false;
    }

    public final String getModeTitleText() {
        MethodTrace.enter(97684);
        // States 0 and 1 share the calibrating title, state 2 shows the finished title, and any
        // other state shows an empty title.
        switch (calibrationState) {
            case 0:
            case 1:
                String calibratingTitle = getString(StringRes.calibratingTitle);
                MethodTrace.exit(97684);
                return calibratingTitle;
            case 2:
                String finishedTitle = getString(StringRes.calibrationFinishedTitle);
                MethodTrace.exit(97684);
                return finishedTitle;
            default:
                MethodTrace.exit(97684);
                return "";
        }
    }

    public final void initGreeterItem(View rootView) {
        MethodTrace.enter(97580);
        greeterItem = rootView.findViewById(ViewIds.greeterItem);
        // The greeter item is shown only when the device is online and supports greeters. Its
        // enabled state comes from feature 17.
        if (device.isSupportGreeter() && isDeviceOnline) {
            greeterItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(17))
                    .updateRightTv(GreeterConfig.Companion.getInstance().getStatusString())
                    .setVisibility(View.VISIBLE);
        } else {
            greeterItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97580);
    }

    @Override
    public void refreshView() {
        MethodTrace.enter(97409);
        device = activity.getDeviceForSetting();
        isDeviceOnline = device.isOnline();
        if (device.isNVR()) {
            ChannelForCover channelForCover = device.getChannelBeanByID(channelId);
            // For an NVR, the channel counts as online only if its bean exists and is both active
            // and online.
            channelOnline = channelForCover != null && channelForCover.isActive() && channelForCover.isOnline();
            activity.refreshDevice();
        }
        SettingManagerContext settingManagerContext = SettingManagerContext.instance;
        calibrating = settingManagerContext.isDoorbellCalling();
        disassembleDetEnabled = settingManagerContext.isSmartBoxOnline();
        // The online-only settings are hidden for offline devices and for doorbells. Battery
        // doorbells and shared channels keep them. Once hidden, they are not made visible again
        // here.
        if ((!isDeviceOnline || device.isDoorBell()) && !device.isBatteryDoorbell() && !device.isSharedDevice(channelId)) {
            rootView.findViewById(ViewIds.onlineSettingLayout).setVisibility(View.GONE);
        }
        initView();
        MethodTrace.exit(97409);
    }

    public final void toggleDeviceState() {
        MethodTrace.enter(97672);
        showLoading("");
        // The current state is captured before the request so that the callback receives the value
        // that was toggled from. The request itself sends the negated value.
        final boolean isEnable = SettingManagerContext.instance.isMotionAlarmEnabled();
        settingStore.devReqSetDoorbellOption(
                getMainScope(),
                device.getDevID(),
                channelId,
                deviceType,
                !isEnable,
                null,
                (r) -> onCalibrationResponse(isEnable, r));
        MethodTrace.exit(97672);
    }
    public SettingItemView settingItem;
    public View aiAnalysisLayout;
    public View aiAnalysisDivider;
    public SettingItemView powerModeItem;
    public TextView aiAnalysisTv;
    public TextView hintTv;
    public GunBallDeviceCalibDialog gunBallCalibDialog;
    public SettingItemView statusItem;
    public ChannelIdAdapter channelAdapter;
    public boolean showExtraItems;
    public boolean calibFinished;
    public SettingItemView devicePwdItem;
    public int selectedIndex;
    public boolean hideAiAnalysis;

    public int calibType;
    public int aiChannelId;

    public boolean forceShowMsgPush;

    /**
     * 初始化AI分析模块的相关view
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initAiAnalysisViews(View view) {
        MethodTrace.enter(97607);
        aiAnalysisLayout = rootView.findViewById(ViewIds.ai_analysis_layout);
        aiAnalysisDivider = rootView.findViewById(ViewIds.ai_analysis_divider);
        aiAnalysisTv = rootView.findViewById(ViewIds.ai_analysis_tv);
        aiAnalysisTv.setOnClickListener(this);
        // Channel tabs exist only for strict multi-sensor IPCs. Other devices hide the tab layout.
        if (device.isMultiSensorStrictIPC()) {
            initChannelTabView();
        } else {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(ViewIds.channel_tab_layout));
        }
        // Detect types come from aiChannelId, while the shared-device check uses channelId. The
        // two can differ on multi-sensor devices.
        List<Integer> types = getDetectTypesByChannel(aiChannelId);
        RecyclerView rv = view.findViewById(ViewIds.ai_analysis_recycler_view);
        View titleLayout = view.findViewById(ViewIds.ai_analysis_title_layout);
        TextView tv = view.findViewById(ViewIds.ai_analysis_title_tv);
        // AI analysis is hidden for camera displays, tester cameras, doorbells, shared channels,
        // or when hideAiAnalysis is set, even if detect types exist.
        boolean isSupport = !(device.isCameraDisplay() || device.isTesterIPCamera() || device.isDoorbell() || hideAiAnalysis
                || device.isSharedDevice(channelId));
        // An empty detect type list for aiChannelId hides the whole AI block, regardless of
        // support.
        if (!types.isEmpty() && isSupport) {
            titleLayout.setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);
            updateChannelList();
            TPViewUtils.setText(tv, getString(device.isDoorbellDevice() ? StringRes.ai_analysis_title_doorbell : StringRes.ai_analysis_title));
        } else {
            titleLayout.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            setAiViewsVisible(false);
        }
        MethodTrace.exit(97607);
    }

    /**
     * 判断低电门铃设备(当前通道或多sensor下任一通道)是否满足AI分析开启条件
     *
     * @return boolean类型 true(满足) false(不满足)
     */
    public final boolean isBatteryDoorbellEnabled() {
        MethodTrace.enter(97474);
        if (device.isBatteryDoorbell()) {
            // A battery doorbell without multi-sensor support checks only the current channel.
            // With multi-sensor, any enabled channel is enough.
            if (!device.isSupportMultiSensor()) {
                boolean result = isAiAnalysisEnabled(channelId);
                MethodTrace.exit(97474);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            // An empty channel list falls through and returns false.
            for (Integer channel : channels) {
                boolean result = isAiAnalysisEnabled(channel);
                if (result) {
                    MethodTrace.exit(97474);
                    return true;
                }
            }
        }
        MethodTrace.exit(97474);
        return false;
    }

    /**
     * 点击消息推送项
     */
    public final void onMsgNotifyClick() {
        MethodTrace.enter(97528);
        // Devices with a message notify switch go to modify page 63 and skip the channel selection
        // below entirely.
        if (doorbellCapability.isSupportMsgNotifySwitch()) {
            openModifyPage(63);
        } else {
            int channelIndex = channelId;
            if (device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                // 当前通道不支持消息推送时改用第一个支持的通道
                if (channelForSetting == null || !channelForSetting.isSupportMessagePush()) {
                    // If no channel supports message push, the item is hidden and no page is
                    // opened.
                    if (device.getFirstSupportMsgPushChannel() == null) {
                        msgPushItem.setVisibility(View.GONE);
                        MethodTrace.exit(97528);
                        return;
                    }
                    channelIndex = device.getFirstSupportMsgPushChannel();
                }
            }
            DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(), deviceType,
                    2, channelIndex);
        }
        MethodTrace.exit(97528);
    }

    /**
     * 设置AI分析相关view是否显示
     *
     * @param isVisible 是否显示AI分析整体布局
     */
    public final void setAiViewsVisible(boolean isVisible) {
        MethodTrace.enter(97610);
        TPViewUtils.setVisibility(isVisible ? View.VISIBLE : View.GONE, aiAnalysisLayout);
        if (device.isAIDevice()) {
            boolean show = rootView.findViewById(ViewIds.ai_analysis_recycler_view).getVisibility() == View.VISIBLE;
            // The divider shows only when the AI recycler view is visible and the AI layout is
            // being hidden. Showing both would stack two separators. Non-AI devices leave the
            // divider untouched.
            TPViewUtils.setVisibility((show && !isVisible) ? View.VISIBLE : View.GONE, aiAnalysisDivider);
        }
        MethodTrace.exit(97610);
    }

    /**
     * 获取满足条件的通道id列表
     */
    public final ArrayList<Integer> getCloudChannelIds() {
        MethodTrace.enter(97462);
        ArrayList<Integer> result = new ArrayList<>();
        List<Integer> channels = device.getChannelIdList();
        for (Integer channel : channels) {
            // Channels are kept in device list order. The result is empty when no channel is
            // enabled or the device has no channels.
            boolean isCloudEnabled = ServiceLocator.INSTANCE.getShareService().isChannelShared(device.getCloudDeviceID(), channel);
            if (isCloudEnabled) {
                result.add(channel);
            }
        }
        MethodTrace.exit(97462);
        return result;
    }

    /**
     * 任一检测项显示时显示其所在区域，否则隐藏
     */
    public final void updateEmptyViewVisibility2() {
        MethodTrace.enter(97416);
        // The section is hidden only when all fourteen items are not VISIBLE. INVISIBLE counts the
        // same as GONE here. Any item added to the section must also be added to this check.
        boolean allHidden = rootView.findViewById(ViewIds.human_feature_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.loitering_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.face_feature_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.region_intrusion_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.intrusion_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.item_left_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.item_lost_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.pet_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.vehicle_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.wifi_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.noise_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.elder_detect_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.abnormal_sound_item).getVisibility() != View.VISIBLE &&
                rootView.findViewById(ViewIds.crowd_gather_item).getVisibility() != View.VISIBLE;

        if (!allHidden) {
            rootView.findViewById(ViewIds.detection_section_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.detection_section_layout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97416);
    }

    /**
     * 判断是否为仅有一路独立负载控制的太阳能控制器
     *
     * @return boolean类型 true(支持太阳能控制器能力且独立负载控制数为1) false(其他情况)
     */
    public final boolean isSingleLoadOblaVik() {
        MethodTrace.enter(97624);
        boolean result;
        if (device.isSupportOblaVikCapability()) {
            // Exactly one independently controlled load is required; 0 or 2 or more give false.
            result = device.getOblaVikCapability().getLoadIndependentControlNum() == 1;
        } else {
            result = false;
        }
        MethodTrace.exit(97624);
        return result;
    }

    /**
     * 判断是否支持云存储功能且(当前通道或多sensor下任一通道)满足条件
     *
     * @return boolean类型
     */
    public final boolean isCloudStorageEnabled() {
        MethodTrace.enter(97470);
        if (device.isSupportCloudStorage()) {
            // Non-multi-sensor devices check only channelId. Strict multi-sensor devices return
            // true as soon as one channel has cloud storage available.
            if (!device.isMultiSensorStrictIPC()) {
                boolean result = isCloudStorageAvailable(channelId);
                MethodTrace.exit(97470);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            for (Integer channel : channels) {
                boolean result = isCloudStorageAvailable(channel);
                if (result) {
                    MethodTrace.exit(97470);
                    return true;
                }
            }
        }
        MethodTrace.exit(97470);
        return false;
    }

    /**
     * 判断是否支持客流统计
     *
     * @return boolean类型
     */
    public final boolean isPassengerStatisticsEnabled() {
        MethodTrace.enter(97572);
        /*
         * 该摄像头设备是否支持客流统计 && 插件不支持客流统计
         */
        boolean result = device.isSupportPassengerStatistics() && !device.isPluginSupportPassengerFlow() && showExtraItems;
        MethodTrace.exit(97572);
        return result;
    }

    /**
     * 开始校准
     */
    public final void startCalibration() {
        MethodTrace.enter(97681);
        if (calibType == 2) {
            // The gun-ball dialog is created once and reused on later calibrations.
            if (gunBallCalibDialog == null) {
                gunBallCalibDialog = showGunBallCalibDialog();
            }
            // calibFinished is reset before the dialog is shown, so a previous run's completion is
            // not carried over.
            calibFinished = false;
            gunBallCalibDialog.show(getParentFragmentManager());
        } else {
            // For other calibration types, devices that need PTZ adjustment first get the adjust
            // dialog. All others get the tips directly.
            if (device.needAdjustPtzBeforeCalibration()) {
                showAdjustPtzDialog();
            } else {
                showConfirmTips(false);
            }

        }
        MethodTrace.exit(97681);
    }

    /**
     * 设置当前通道的开关状态
     *
     * @param enable 需要设置的开关状态 (true打开开关 false关闭开关)
     */
    public final void setSwitchState(final boolean enable) {
        MethodTrace.enter(97447);
        settingRepo.setChannelSnapshot(device.getCloudDeviceID(), channelId, deviceType, enable, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97276);
                // The cloud connection state is updated only on success. Disabling also marks the
                // device as disabled in the manager.
                if (devResponse.getError() == 0) {
                    SettingManagerContext.INSTANCE.setVideoEncrypted(enable);
                    if (!enable) {
                        DeviceSettingManagerImpl.INSTANCE.setDeviceEnabled(false, device.getDevID());
                    }
                }
                // This runs on both success and failure, with the error code passed through.
                applyChannelIndex(IPCSettingFragment.this, devResponse.getError());
                MethodTrace.exit(97276);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97275);
                showLoading(null);
                MethodTrace.exit(97275);
            }
        });
        MethodTrace.exit(97447);
    }

    /**
     * 获取联动sensor列表中第一个支持鱼眼的通道id
     *
     * @param bean 多sensor联动对象
     * @return int类型 第一个支持鱼眼的通道id，没有则为-1
     */
    public final int getFishEyeChannelIndex(MultiSensorLinkageBean bean) {
        MethodTrace.enter(97621);
        // A null bean, a null id array or an empty id array all yield -1, the same value as "no
        // fisheye channel found".
        if (bean == null || bean.getLinkageSensorIdList() == null || bean.getLinkageSensorIdList().length == 0) {
            MethodTrace.exit(97621);
            return -1;
        }
        for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
            // Sensor ids in the linkage list are one above channel ids, so 1 is subtracted before
            // the lookup. For example, sensor id 3 maps to channel 2. Ids whose channel bean is
            // null are skipped.
            ChannelForCover channelForCover = device.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1);
            if (channelForCover == null) continue;
            if (channelForCover.isSupportFishEye()) { // sensor的id等于通道id+1
                // Returns the channel id (sensor id minus 1), not the sensor id. It is the first
                // entry in list order whose channel supports fisheye.
                int result = bean.getLinkageSensorIdList()[i] - 1;
                MethodTrace.exit(97621);
                return result;
            }
        }
        MethodTrace.exit(97621);
        return -1;
    }

    /**
     * 初始化低功耗模式项的内容
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initLowPowerItem2(View view) {
        MethodTrace.enter(97431);
        powerModeItem = view.findViewById(ViewIds.power_mode_item);
        // The power mode item needs an online low-power IPC with a power mode list, and must not
        // be limited to night vision mode only.
        if (device.isOnline() && device.isLowPowerIPC() && device.getLowPowerCapability().getPowerModeListSupport() && !device.getLowPowerCapability().isOnlySupportNightVisionMode()) {    // 判断是否是在线&&低电摄像头&&支持低电模式列表&&不是仅支持夜视模式
            powerModeItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(59))
                    .setSingleLineWithRightTextStyle(device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.INSTANCE.getPendingSoundChannel()))
                    .setVisibility(View.VISIBLE);
        } else {
            powerModeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97431);
    }

    /**
     * 打开修改设备密码页面
     */
    public final void openModifyPassword() {
        MethodTrace.enter(97442);
        // Strict multi-sensor IPCs pass -1 instead of a channel id, so the password page applies
        // to the whole device.
        DeviceModifyPwdActivity.startForResult(this, activity, device.getDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.exit(97442);
    }

    /**
     * 判断是否支持共享功能且(当前通道或多sensor下任一通道)满足条件
     *
     * @return boolean类型
     */
    public final boolean isShareEnabled() {
        MethodTrace.enter(97472);
        if (device.isSupportShare()) {
            // The share check uses cloud storage activity per channel, with the same
            // single-channel versus any-channel rule as the cloud storage check.
            if (!device.isMultiSensorStrictIPC()) {
                boolean result = isCloudStorageActive(channelId);
                MethodTrace.exit(97472);
                return result;
            }
            List<Integer> channels = device.getChannelIdList();
            for (Integer channel : channels) {
                boolean result = isCloudStorageActive(channel);
                if (result) {
                    MethodTrace.exit(97472);
                    return true;
                }
            }
        }
        MethodTrace.exit(97472);
        return false;
    }

    /**
     * 打开鱼眼联动设置页面
     */
    public final void openFishEyeSettings() {
        MethodTrace.enter(97618);
        MultiSensorLinkageBean multiSensorLinkageBean =
                findFishEyeLinkage(settingRepo.getMultiSensorLinkageList(1));
        // In gun-ball calibration mode, the calibration scope's pending jobs are cancelled before
        // leaving for the fisheye page.
        boolean isCalibrationState = calibType == 2;
        if (isCalibrationState) {
            JobKt.cancel(getCoroutineScope().getCoroutineContext(), null);
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(),
                this, device.getDeviceID(), getFishEyeChannelIndex(multiSensorLinkageBean), deviceType, 34, null);
        MethodTrace.exit(97618);
    }

    /**
     * 设置SettingItemView中的右侧文字部分内容
     *
     * @param text        右侧文本内容
     * @param colorResID  右侧文本内容的颜色
     * @param isClickable 是否可点击
     */
    public final void setItemRightText(String text, int colorResID, boolean isClickable) {
        MethodTrace.enter(97547);
        // The color resource id is resolved against the current context, so this call requires the
        // fragment to be attached.
        statusItem.updateRightTv(text, ContextCompat.getColor(requireContext(), colorResID));
        statusItem.setClickable(isClickable);
        MethodTrace.exit(97547);
    }

    /**
     * 遍历多sensor联动列表查看是否包含鱼眼通道的联动内容，若包含则返回该项，否则返回null
     */
    public final MultiSensorLinkageBean findFishEyeLinkage(ArrayList<MultiSensorLinkageBean> multiSensorLinkageList) {
        MethodTrace.enter(97620);
        if (multiSensorLinkageList == null || multiSensorLinkageList.isEmpty()) {
            MethodTrace.exit(97620);
            return null;
        }
        // The first linkage containing any fisheye channel wins; later linkages are not examined.
        for (MultiSensorLinkageBean bean : multiSensorLinkageList) {
            for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
                // Uses the same sensor-id-minus-1 mapping as getFishEyeChannelIndex, so the two
                // methods agree on which linkage holds the fisheye channel.
                ChannelForCover channel = device.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1);
                if (channel == null) continue;
                if (channel.isSupportFishEye()) { // sensor的id等于通道id+1
                    MethodTrace.exit(97620);
                    return bean;
                }
            }
        }
        MethodTrace.exit(97620);
        return null;
    }

    /**
     * 初始化设备密码项，仅在当前通道已激活、在线且为自有设备时显示
     */
    public final void initPasswordItem() {
        MethodTrace.enter(97437);
        devicePwdItem = rootView.findViewById(ViewIds.device_pwd_item);
        ChannelForSetting defaultChannel = device.getChannelBeanByID(channelId);

        // The password item requires a channel that exists, is active, is online and is the user's
        // own device. Otherwise the item and its divider are hidden.
        if (defaultChannel == null || !defaultChannel.isActive() || !defaultChannel.isOnline()
                || !defaultChannel.isOurOwnDevice()) {
            devicePwdItem.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.device_pwd_divider).setVisibility(View.GONE);
        } else {
            String status = "";
            // The right text shows whether a custom password has been set or the default is still
            // in use.
            if (defaultChannel.isHasPwd()) {
                status = getString(StringRes.device_pwd_modified);
            } else {
                status = getString(StringRes.device_pwd_default);
            }
            rootView.findViewById(ViewIds.device_pwd_divider).setVisibility(View.VISIBLE);
            devicePwdItem.setVisibility(View.VISIBLE);
            devicePwdItem
                    .setOnItemViewClickListener(this)
                    .setEnable(true)
                    .setSingleLineWithRightTextStyle(
                            getString(StringRes.device_pwd_title), status, 0);
        }
        MethodTrace.exit(97437);
    }

    public final void openDeviceSettingDialog() {
        MethodTrace.enter(97443);
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFragmentWithFlag(this,
                1, device.getDeviceID(), deviceType, false);
        MethodTrace.exit(97443);
    }

    /**
     * 处理联动设置项的点击
     *
     * @param clickId 被点击项的id
     */
    public final void handleSettingClick(int clickId) {
        MethodTrace.enter(97694);
        // Only fisheye-capable devices open the fisheye page directly. Otherwise even a fisheye
        // item click goes through the alarm channel update.
        if (device.isDeviceSupportFishEye() && clickId == ViewIds.fish_eye_linkage_item) {
            openFishEyeSettings();
        } else {
            ArrayList<ChannelForSetting> channelList = device.getChannelList();
            ArrayList<Integer> alarmChannelList = new ArrayList<>();
            // Every channel in the device list is sent, not only the current one.
            for (ChannelForSetting channel : channelList) {
                alarmChannelList.add(channel.getChannelID());
            }
            settingRepo.setAlarmChannelList(getMainScope(), device.getCloudDeviceID(), alarmChannelList, deviceType, new OperationCallback() {
                @Override
                public void onResult(int error, boolean needRefresh, boolean needToast) {
                    MethodTrace.enter(97386);
                    // Loading is dismissed before the result is inspected, so it is cleared on
                    // both success and failure.
                    dismissLoading();
                    if (error == 0) {
                        // needRefresh takes priority over the click-specific refresh. A click id
                        // other than the two linkage items triggers no refresh.
                        if (needRefresh) {
                            refreshSafeMode(IPCSettingFragment.this);
                        } else {
                            if (clickId == ViewIds.fish_eye_linkage_item) {
                                refreshOsd(IPCSettingFragment.this);
                            } else if (clickId == ViewIds.channel_linkage_item) {
                                refreshPowerLine(IPCSettingFragment.this);
                            }
                        }
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                    MethodTrace.exit(97386);
                }

                @Override
                public void onLoading() {
                    MethodTrace.enter(97385);
                    showLoading("");
                    MethodTrace.exit(97385);
                }
            });
        }
        MethodTrace.exit(97694);
    }

    /**
     * 校准前需调整云台时的提示弹窗 (按钮0进入预览页，按钮1继续校准)
     */
    public final void showAdjustPtzDialog() {
        MethodTrace.enter(97682);
        TipsDialog.newInstance(getString(StringRes.adjust_ptz_tips_title), "", false, false)
                .addButton(0, getString(StringRes.adjust_ptz_go_preview), ColorRes.dialog_button_primary)
                .addButton(1, getString(StringRes.adjust_ptz_continue_calib), ColorRes.dialog_button_primary)
                .addButton(2, getString(StringRes.common_cancel), ColorRes.dialog_button_secondary)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {

                    @Override
                    public void onButtonClickListener(int index, TipsDialog dialog) {
                        MethodTrace.enter(97367);
                        dialog.dismiss();
                        // Button 0 opens the preview on a single, locked window with multi-sensor
                        // support. Button 1 continues to the calibration tips. Button 2 only
                        // dismisses.
                        if (index == 0) {
                            // custom videoConfigureBean, then use DeviceDetail Service to jump to desired tab
                            // 多sensor，不可多选
                            VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                            videoConfigureBean.setSupportSwitchWindowNum(false);
                            videoConfigureBean.setLockInSinglePage(true);
                            videoConfigureBean.setDefaultSingleWindow(true);
                            videoConfigureBean.setSupportMultiSensor(true);
                            videoConfigureBean.setSupportMultiSensorStitch(device.isSupportBackendStitchCapability());
                            videoConfigureBean.setSupportSetting(false);
                            videoConfigureBean.setSwitchOptionMode(2);

                            // The detail activity is started only while the fragment is still
                            // attached to an activity.
                            if (getActivity() != null) {
                                ServiceLocator.INSTANCE.getDeviceDetailService().startDeviceDetailActivity(getActivity(), device.getDevID(), -1, deviceType, "",
                                        videoConfigureBean, PlayEntranceType.Home, DeviceDetailTab.PREVIEW, false, false);
                            }

                        } else if (index == 1) {
                            invokeShowCalibrationTips(IPCSettingFragment.this);
                        }
                        MethodTrace.exit(97367);
                    }
                }).show(getParentFragmentManager());
        MethodTrace.exit(97682);
    }

    public final void openDeviceSettingActivity() {
        MethodTrace.enter(97465);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                -1, deviceType, 102, null);
        MethodTrace.exit(97465);
    }

    public final void openRecordSetting3() {
        MethodTrace.enter(97434);
        // Same rule as the password page: -1 for strict multi-sensor IPCs, otherwise the current
        // channel.
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(), deviceType,
                6102, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.exit(97434);
    }

    /**
     * 初始化消息推送项和报警项
     *
     * @param view ipc设备设置页面对应的view
     */
    public final void initMsgPushItems(View view) {
        MethodTrace.enter(97523);
        // 是否显示消息推送项
        boolean showMessagePush;
        if (device.isNVRChannelDevice(channelId)) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            // 判断指定通道id下是否支持信息推送功能
            showMessagePush = channel != null && channel.isSupportMessagePush();
        } else {
            // 设备支持信息推送，或多sensor设备中有支持信息推送的通道
            showMessagePush = device.isSupportMessagePush() || (device.isMultiSensorStrictIPC() && device.getSupportMsgPushChannelNum() > 0);
        }

        // forceShowMsgPush overrides everything above it. It shows the item even on battery
        // doorbells and even when no channel supports message push.
        showMessagePush = (!device.isBatteryDoorbell() && showMessagePush) || forceShowMsgPush;

        msgPushItem = view.findViewById(ViewIds.msg_push_item);
        if (settingRepo.isConnected()
                && deviceType == 0 && showMessagePush && showExtraItems) {
            msgPushItem.setOnItemViewClickListener(this)
                    .updateRightTv(SettingUtil.INSTANCE.getMsgPushStatusText(device))
                    .setVisibility(View.VISIBLE);
            // When the item is forced visible, its enabled state is left as is instead of
            // following setting item 5.
            if (!forceShowMsgPush) {
                msgPushItem.setEnable(activity.isSettingEnabled(5));
            }
        } else {
            msgPushItem.setVisibility(View.GONE);
        }

        // The alarm item is never shown for doorbell devices, even when an IPC alarm is supported.
        boolean showAlarmItem = showExtraItems && isAnyIpcAlarmSupported() && !device.isDoorbellDevice();

        alarmItem = view.findViewById(ViewIds.alarm_item);
        if (showAlarmItem) {
            alarmItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(7))
                    .setVisibility(View.VISIBLE);
            updateAlarmStatus();
        } else {
            alarmItem.setVisibility(View.GONE);
        }

        // This check must run after both items have had their visibility set, or the section
        // header could show or hide using stale state.
        if (msgPushItem.getVisibility() == View.VISIBLE || alarmItem.getVisibility() == View.VISIBLE) {
            ((TextView) view.findViewById(ViewIds.msg_section_title_tv)).setText(device.isOblaVik() ? StringRes.msg_section_title_solar : StringRes.msg_section_title);
            view.findViewById(ViewIds.msg_section_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.msg_section_layout).setVisibility(View.GONE);
        }
        MethodTrace.exit(97523);
    }

    /**
     * 按相册类型打开对应的设置页面
     */
    public final void openCyveNix(int cyveNixType) {
        MethodTrace.enter(97514);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", cyveNixType);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this,
                device.getDeviceID(), channelId,
                deviceType, 27, bundle);
        MethodTrace.exit(97514);
    }

    /**
     * 打开AI分析页面
     */
    public final void openAiAnalysis() {
        MethodTrace.enter(97639);
        // A null or destroyed activity skips navigation silently.
        if (activity != null && !activity.isDestroyed()) {
            BridgeNavigator.openDeviceServiceState(activity, device.getCloudDeviceID(), channelId, EntryType.SETTING_AI_ANALYSIS_ITEM.value());
            MethodTrace.exit(97639);
        } else {
            MethodTrace.exit(97639);
        }
    }

    public final void runWithPermission(int operation, Function0<Unit> action) {
        MethodTrace.enter(97698);
        AppUtils.showWakeUpTipsForFragment(
                this,
                operation,
                device,
                this.getParentFragmentManager(),
                TAG,
                action,
                null,
                this::registerDeviceListener
        );
        MethodTrace.exit(97698);
    }

    public SettingItemView storageItem;

    public class ChannelIdAdapter extends BaseRecyclerAdapter<Integer> {

        public ChannelIdAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, final int position) {
            MethodTrace.enter(97399);
            final int itemId = items.get(position);
            // The detection key is built from the device id, a channel, the device type and the
            // item id; by default the channel is the current index, so each channel keeps its own
            // on/off state per item.
            int detectChannelId = getCurrentIndex();
            // 31 项在支持云端包裹检测的多目设备上使用包裹检测预览通道
            if (itemId == 31 && device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()) {
                detectChannelId = device.getPackageDetectionPreviewChannelId();
            }
            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), detectChannelId, deviceType, itemId);
            SettingManagerContext settingManager = SettingManagerContext.INSTANCE;
            SmartDetectionBean bean = null;
            SmartDet imdSmartDet = null;
            // Both maps may be null; a missing map or a missing key leaves the bean null, and
            // every case below then falls back to the "off" icon.
            if (settingManager.getSmartDetectionMap() != null) {
                bean = settingManager.getSmartDetectionMap().get(key);
            }
            if (settingManager.getSmartDetMap() != null) {
                imdSmartDet = settingManager.getSmartDetMap().get(key);
            }
            // Item ids not listed in the switch keep these defaults: enabled, with resource ids of
            // zero for both the title and the icon.
            boolean isItemEnabled = true;
            int iconRes = 0;
            int itemName = 0;
            View itemLayout = holder.itemView;
            TextView tvItemName = holder.getView(ViewIds.detection_item_name_tv);
            ImageView tvItemIc = holder.getView(ViewIds.detection_item_icon_iv);
            View itemDevider = holder.getView(ViewIds.detection_item_badge);
            // Each case picks a title, an on/off icon and the permission code that gates the item;
            // the item id and the permission code differ, for example item 1 checks 35 and item 12
            // checks 28.
            switch (itemId) {
                case 0:
                    itemName = StringRes.detection_item_0_title;
                    // Item 0 reads the SmartDet map and treats only the exact string "on" as
                    // enabled; every other value, including null, shows the off icon.
                    if (imdSmartDet != null && imdSmartDet.getEnabled() != null
                            && "on".equals(imdSmartDet.getEnabled()))
                        iconRes = DrawableRes.detection_item_0_on;
                    else
                        iconRes = DrawableRes.detection_item_0_off;
                    // Tags are set only on some items; a recycled row keeps the tag from its
                    // previous binding when the new item sets none.
                    isItemEnabled = activity.hasChannelPermission(9, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_0_tag));
                    break;
                case 1:
                    itemName = StringRes.detection_item_1_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_1_on;
                    else
                        iconRes = DrawableRes.detection_item_1_off;
                    isItemEnabled = activity.hasChannelPermission(35, getCurrentIndex());
                    break;

                case 2:
                    itemName = StringRes.detection_item_2_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_2_on;
                    else
                        iconRes = DrawableRes.detection_item_2_off;
                    isItemEnabled = activity.hasChannelPermission(10, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_2_tag));
                    break;
                case 3:
                    itemName = StringRes.detection_item_3_title;
                    // Both AI and light-AI devices use the AI variant of the item 3 icon.
                    boolean isSpAI = device.isAIDevice() || device.isLightAIDevice();
                    if (bean != null && bean.getEnabled() == true) {
                        if (isSpAI)
                            iconRes = DrawableRes.detection_item_3_on_ai;
                        else
                            iconRes = DrawableRes.detection_item_3_on;
                    } else {
                        if (isSpAI)
                            iconRes = DrawableRes.detection_item_3_off_ai;
                        else
                            iconRes = DrawableRes.detection_item_3_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(11, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_3_tag));
                    break;

                case 4:
                    itemName = StringRes.detection_item_4_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_4_on;
                    else
                        iconRes = DrawableRes.detection_item_4_off;
                    isItemEnabled = activity.hasChannelPermission(12, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_4_tag));
                    break;
                case 5:
                    itemName = StringRes.detection_item_5_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_5_on;
                    else
                        iconRes = DrawableRes.detection_item_5_off;
                    isItemEnabled = activity.hasChannelPermission(20, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_5_tag));
                    break;

                case 6:
                    itemName = StringRes.detection_item_6_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_6_on;
                    else
                        iconRes = DrawableRes.detection_item_6_off;
                    isItemEnabled = activity.hasChannelPermission(21, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_6_tag));
                    break;
                case 7:
                    itemName = StringRes.detection_item_7_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_7_on;
                    else
                        iconRes = DrawableRes.detection_item_7_off;
                    isItemEnabled = activity.hasChannelPermission(22, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_7_tag));
                    break;
                case 8:
                    itemName = StringRes.detection_item_8_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_8_on;
                    else
                        iconRes = DrawableRes.detection_item_8_off;
                    isItemEnabled = activity.hasChannelPermission(23, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_8_tag));
                    break;
                case 9:
                    itemName = StringRes.detection_item_9_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_9_on;
                    else
                        iconRes = DrawableRes.detection_item_9_off;
                    isItemEnabled = activity.hasChannelPermission(24, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_9_tag));
                    break;
                case 10:
                    itemName = StringRes.detection_item_10_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_10_on;
                    else
                        iconRes = DrawableRes.detection_item_10_off;
                    isItemEnabled = activity.hasChannelPermission(25, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_10_tag));
                    break;
                case 11:
                    itemName = StringRes.detection_item_11_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_11_on;
                    else
                        iconRes = DrawableRes.detection_item_11_off;
                    isItemEnabled = activity.hasChannelPermission(26, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_11_tag));
                    break;
                case 12:
                    itemName = StringRes.detection_item_12_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_12_on;
                    else
                        iconRes = DrawableRes.detection_item_12_off;
                    isItemEnabled = activity.hasChannelPermission(28, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_12_tag));
                    break;
                case 13:
                    itemName = StringRes.detection_item_13_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_13_on;
                    else
                        iconRes = DrawableRes.detection_item_13_off;
                    isItemEnabled = activity.hasChannelPermission(27, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_13_tag));
                    break;
                case 14:
                    itemName = StringRes.detection_item_14_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_14_on;
                    else
                        iconRes = DrawableRes.detection_item_14_off;
                    isItemEnabled = activity.hasChannelPermission(31, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_14_tag));
                    break;
                case 15:
                    itemName = StringRes.detection_item_15_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_15_on;
                    else
                        iconRes = DrawableRes.detection_item_15_off;
                    isItemEnabled = activity.hasChannelPermission(30, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_15_tag));
                    break;
                case 16:
                    itemName = StringRes.detection_item_16_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_16_on;
                    else
                        iconRes = DrawableRes.detection_item_16_off;
                    isItemEnabled = activity.hasChannelPermission(32, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_16_tag));
                    break;
                case 17:
                    itemName = StringRes.detection_item_17_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_17_on;
                    else
                        iconRes = DrawableRes.detection_item_17_off;
                    isItemEnabled = activity.hasChannelPermission(29, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_17_tag));
                    break;
                case 18:
                    itemName = StringRes.detection_item_18_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_18_on;
                    else
                        iconRes = DrawableRes.detection_item_18_off;
                    isItemEnabled = activity.hasChannelPermission(33, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_18_tag));
                    break;
                case 19:
                    itemName = StringRes.detection_item_19_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_19_on;
                    else
                        iconRes = DrawableRes.detection_item_19_off;
                    isItemEnabled = activity.hasChannelPermission(34, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_19_tag));
                    break;
                case 20:
                    itemName = StringRes.detection_item_20_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_20_on;
                    else
                        iconRes = DrawableRes.detection_item_20_off;
                    isItemEnabled = activity.hasChannelPermission(58, getCurrentIndex());
                    break;
                // Pet detection is always enabled and reads the fragment's petDetectInfo rather
                // than the detection maps.
                case 23: // 宠物检测
                    itemName = StringRes.pet_detection_title;
                    if (petDetectInfo != null && petDetectInfo.isPetDetOn())
                        iconRes = DrawableRes.pet_detection_on;
                    else
                        iconRes = DrawableRes.pet_detection_off;
                    isItemEnabled = true;
                    itemLayout.setTag(getString(StringRes.pet_detection_tag));
                    break;
                case 24:
                    itemName = StringRes.detection_item_24_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_24_on;
                    else
                        iconRes = DrawableRes.detection_item_24_off;
                    isItemEnabled = activity.hasChannelPermission(56, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.detection_item_24_tag));
                    break;
                case 25:
                    itemName = StringRes.detection_item_25_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_25_on;
                    else
                        iconRes = DrawableRes.detection_item_25_off;
                    isItemEnabled = activity.hasChannelPermission(62, getCurrentIndex());
                    break;
                case 26:
                    itemName = StringRes.detection_item_26_title;
                    if (bean != null && bean.getEnabled() == true)
                        iconRes = DrawableRes.detection_item_26_on;
                    else
                        iconRes = DrawableRes.detection_item_26_off;
                    isItemEnabled = activity.hasChannelPermission(63, getCurrentIndex());
                    break;
                case 27:
                    itemName = StringRes.detection_item_27_title;
                    // Item 27 takes its state from the passenger flow setting and checks a
                    // device-wide permission instead of a per-channel one.
                    if (settingManager.getPassengerFlow() != null && settingManager.getPassengerFlow().isEnabled()) {
                        iconRes = DrawableRes.detection_item_27_on;
                    } else {
                        iconRes = DrawableRes.detection_item_27_off;
                    }
                    isItemEnabled = activity.isSettingEnabled(14);
                    break;
                case 31:
                    itemName = StringRes.detection_item_31_title;
                    if (bean != null && bean.getEnabled() == true) {
                        iconRes = DrawableRes.detection_item_31_on;
                    } else {
                        iconRes = DrawableRes.detection_item_31_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(71, getCurrentIndex());
                    break;
                case 32:
                    itemName = StringRes.detection_item_32_title;
                    if (bean != null && bean.getEnabled() == true) {
                        iconRes = DrawableRes.detection_item_32_on;
                    } else {
                        iconRes = DrawableRes.detection_item_32_off;
                    }
                    isItemEnabled = activity.hasChannelPermission(72, getCurrentIndex());
                    break;
                case 33: // 延时摄影
                    itemName = StringRes.time_miniature_title;
                    // Time-lapse can be tapped only after its info has loaded, not on a permission
                    // check.
                    iconRes = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureOn()
                            ? DrawableRes.time_miniature_on : DrawableRes.time_miniature_off;
                    isItemEnabled = isTimeMiniatureLoaded();
                    break;
                // Face comparison uses id 100, outside the 0–35 range of the other items, and
                // reads its state from the shared face comparison status.
                case 100: // 人脸比对
                    itemName = StringRes.face_comparison_title;
                    FaceComparisonStatusBean faceComparisonStatus = settingManager.getFaceComparisonStatus();
                    iconRes = faceComparisonStatus != null
                            && faceComparisonStatus.getEnable()
                            ? DrawableRes.face_comparison_on : DrawableRes.face_comparison_off;
                    isItemEnabled = activity.hasChannelPermission(19, getCurrentIndex());
                    itemLayout.setTag(getString(StringRes.face_comparison_tag));
                    break;
                case 35:
                    itemName = StringRes.security_bulletin_title;
                    iconRes = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinOpen()
                            ? DrawableRes.security_bulletin_on : DrawableRes.security_bulletin_off;
                    // The security bulletin item also uses a device-wide permission.
                    isItemEnabled = activity.isSettingEnabled(80);
                    break;
            }
            tvItemName.setText(itemName);
            tvItemIc.setImageResource(iconRes);
            // The badge marks items without permission; it is hidden when the item is enabled.
            itemDevider.setVisibility(isItemEnabled ? View.GONE : View.VISIBLE);//有权限无角标
            // Disabling the row blocks taps, so the click handler below runs only for permitted
            // items.
            itemLayout.setEnabled(isItemEnabled);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(97398);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Ids 100, 20 and 27 have their own handlers; every other id goes to
                    // applyAlarmLevel with its item id.
                    if (itemId == 100) {
                        refreshAlarmSourceState();
                    } else if (itemId == 20) {
                        refreshTimeSync();
                    } else if (itemId == 27) {
                        openStorageSettings();
                    } else {
                        openDetectionSetting(itemId);
                    }
                    MethodTrace.exit(97398);
                }
            });

            MethodTrace.exit(97399);
        }
    }

    /**
     * Builds the panoramic tracking and calibration rows; the source of the tracking state depends
     * on the device kind.
     */
    public final void initPanoramicRow(View layout) {
        MethodTrace.enter(97617);
        boolean isShowPanoramicTracking = false;
        boolean isChecked = false;
        // Panorama close-up devices read tracking from the multi-sensor linkage list, using the
        // fish-eye entry; if there is no such entry the row is hidden.
        if (device.isPanoramaCloseupDevice()) {
            ArrayList<MultiSensorLinkageBean> linkageList = settingRepo.getMultiSensorLinkageList(1);
            MultiSensorLinkageBean panoramicTrackingBean = findFishEyeLinkage(linkageList);
            isShowPanoramicTracking = panoramicTrackingBean == null ? false : true;
            if (isShowPanoramicTracking) {
                isChecked =  panoramicTrackingBean.isEnabled();
            }
        } else if (device.isSupportPanoramicTracking() || device.isDoubleSensorGunBallDevice()) {
            PanoramicTrackingConfigBean configBean = SettingManagerContext.INSTANCE.getPanoramicTrackingConfig();
            isShowPanoramicTracking = configBean == null ? false : true;
            if (isShowPanoramicTracking) {
                isChecked = TextUtils.equals(configBean.getEnabled(), "on");
            }
        }
        firstLayout = layout.findViewById(ViewIds.panoramic_tracking_layout);
        // The row is shown only when tracking applies and the device is online; without permission
        // 42 it is still shown but disabled, with the badge below.
        TPViewUtils.setVisibility(isShowPanoramicTracking && isDeviceOnline ? View.VISIBLE : View.GONE, firstLayout);
        TPViewUtils.setEnabled(
                activity.isSettingEnabled(42)
                , firstLayout);
        TPViewUtils.setOnClickListenerTo(this, firstLayout);
        panoramaStatusText = layout.findViewById(ViewIds.panoramic_tracking_status_tv);
        // If tracking does not apply, the status text always reads "off".
        TPViewUtils.setText(panoramaStatusText,
                isShowPanoramicTracking && isChecked ? getString(StringRes.panoramic_tracking_on)
                        : getString(StringRes.panoramic_tracking_off));
        calibrationLayout = layout.findViewById(ViewIds.calibration_layout);
        // Calibration is shown only for online gun-ball devices; the title text tells whether
        // calibration is supported.
        TPViewUtils.setVisibility(device.isGunBallDevice() && isDeviceOnline ? View.VISIBLE : View.GONE, calibrationLayout);
        TPViewUtils.setOnClickListenerTo(this, calibrationLayout);
        TPViewUtils.setText((TextView) layout.findViewById(ViewIds.calibration_title_tv), getString(device.isSupportCalibration() ?
                StringRes.calibration_supported_title : StringRes.calibration_unsupported_title));
        calibrationStatusText = layout.findViewById(ViewIds.calibration_status_tv);
        // The status view must be assigned before refreshStatusText runs, so this order matters.
        updateCalibrationStatus();
        statusText = layout.findViewById(ViewIds.panoramic_tracking_title_tv);
        TPViewUtils.setText(statusText,
                device.isGunBallDevice() ? getString(StringRes.panoramic_tracking_title_gun_ball)
                        : getString(StringRes.panoramic_tracking_title));
        TPViewUtils.setVisibility(activity.isSettingEnabled(42) == false ? View.VISIBLE : View.GONE,
                layout.findViewById(ViewIds.panoramic_tracking_permission_badge));
        MethodTrace.exit(97617);
    }

    public final void openSensorConfig() {
        MethodTrace.enter(97534);
        // Subtype 7 opens its own page, 1402; otherwise the sensor page opens with the current
        // channel, or -1 on strict multi-sensor IPCs, where the setting is not tied to one
        // channel.
        if (device.getSubType() == 7) {
            openModifyPage(1402);
        } else {
            openModifyPageWithType(14, device.isMultiSensorStrictIPC() ? -1 : channelId);
        }
        MethodTrace.exit(97534);
    }

    public final void openAiPlugUpgrade(){
        MethodTrace.enter(97535);
        SettingAIPlugUpgradeActivity.Companion.start(this, device.getDeviceID(), deviceType);
        MethodTrace.exit(97535);
    }

    public final void openStorageSettings() {
        MethodTrace.enter(97574);
        openModifyPage(16);
        MethodTrace.exit(97574);
    }

    /**
     * Shows the wake-up tip; confirmCallback runs on confirm, and the last callback retries
     * registering the device listener.
     */
    public final void showConfirmDialog(Function0<Unit> confirmCallback) {
        MethodTrace.enter(97697);
        AppUtils.showWakeUpTips(getParentFragmentManager(), DIALOG_TAG, device,
            confirmCallback, null, () -> registerDeviceListener()
        );
        MethodTrace.exit(97697);
    }

    // The static forms and own members the listeners above call, on this page's fields.
    public static void setCameraDisplayEnabled(IPCSettingFragment fragment, boolean enabled) {
        fragment.cameraDisplayEnabled = enabled;
    }

    /** The calibration sync's pending flag (set while a sync runs, cleared when it ends). */
    public static void setPendingFlag(IPCSettingFragment fragment, boolean pending) {
        fragment.isLoadingDone = pending;
    }

    /** A calibration step in the gun-ball dialog: 0 failed (errorCode), 2 in progress, 3 done. */
    public static void invokeHandleCalibrationResult(IPCSettingFragment fragment, int state, int errorCode, int progress) {
        GunBallDeviceCalibDialog dialog = fragment.calibDialog != null ? fragment.calibDialog : fragment.gunBallCalibDialog;
        if (dialog == null) {
            return;
        }
        if (state == 0) {
            dialog.showCalibFailed(errorCode);
        } else {
            dialog.updateProgress(progress);
        }
    }

    public final boolean isTimeMiniatureLoaded() {
        return timeMiniatureLoaded;
    }

    /** The LED entry: shadow devices read fresh device info first (handleLedSwitch decides). */
    public final void handleShadowClick2() {
        if (device.isSupportShadow()) {
            requestDeviceInfo(enabled -> handleLedSwitch(enabled));
        } else {
            openModifyPage(57);
        }
    }

    public final void dismissTipsOnly(int index, TipsDialog dialog) {
        dialog.dismiss();
    }

    /** The signal level (0-4) of an RSSI value. */
    public final int getSignalLevel(int rssi) {
        return com.jaltatia.phone.network.TPWifiManager.calculateSignalLevel(rssi);
    }

    /** The Wi-Fi signal icon of an RSSI value, by its level (device_add_wifi<level>). */
    public final int getDeviceIconResId(int rssi) {
        return activity.getResources().getIdentifier("device_add_wifi" + getSignalLevel(rssi), "drawable", activity.getPackageName());
    }

    /** The group passes initView runs after its items, run again after an item's visibility changed. */
    public final void updateSettingVisibility() {
        updateMoreVisibility();
        updateSettingsGroupVisibility2();
        updateEmptyViewVisibility();
        updateServiceSectionVisibility();
        updateSubGroupVisibility();
    }

    /** Turns the listed detections off locally and refreshes their rows (refreshChannels). */
    public static void applyIndexList(IPCSettingFragment fragment, ArrayList<Integer> indexList) {
        fragment.refreshChannels(indexList);
    }

    /** The mutex dialog's confirm: the conflicting detections off, then the mode payload (batchApplySettings). */
    public static void applyChannelList(IPCSettingFragment fragment, ArrayList<Integer> indexList, String payload) {
        fragment.batchApplySettings(indexList, payload);
    }

    public static void parseWifiConnectionInfo(IPCSettingFragment fragment, ConnectionBean bean) {
        fragment.onConnectionInfoReceived(bean);
    }

    public static void invokeUpdateStatusText(IPCSettingFragment fragment, int error, String msg) {
        fragment.updatePeopleVisitFollowTv(error, msg);
    }

    /** The calibration tips' confirm (button 2) starts the calibration; any button closes the tips. */
    public final void onCalibrationAdjustConfirmed(int tag, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        if (tag == 2) {
            startCalibrationRequest();
        }
    }

    public static void invokeShowCalibrationTips(IPCSettingFragment fragment) {
        fragment.showConfirmTips(false);
    }

    public static Button getBindButton(IPCSettingFragment fragment) {
        return fragment.actionButton2;
    }

    /** toggleDeviceState's answer: on success the negated state is kept and its item redrawn. */
    public final Unit onCalibrationResponse(boolean wasEnabled, DevResponse response) {
        dismissLoading();
        if (response.getError() == 0) {
            SettingManagerContext.instance.setMotionAlarmEnabled(!wasEnabled);
            updateExposeOptimizeItem();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
        }
        return Unit.INSTANCE;
    }

    /** A low-power device reached by its address: its Wi-Fi page opens (loadShadowState's last step). */
    public static void refreshChannelInfo(IPCSettingFragment fragment) {
        fragment.openWifiSettings();
    }

    /** The security bulletin status answer: SecurityBulletinImp keeps it; the detection rows are rebuilt from it. */
    private Unit onSecurityBulletinResult(Integer errorCode, com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean bean, String message) {
        if (errorCode == 0) {
            updateChannelList();
        }
        return Unit.INSTANCE;
    }

    /** After the image switch state: the fish-eye linkage item opens the fish-eye page. */
    public static void refreshOsd(IPCSettingFragment fragment) {
        fragment.openFishEyeSettings();
    }

    /** The plugin profile's answer: the application market item shows its badge while plugins can update. */
    public static void invokeApplySwitchState(IPCSettingFragment fragment, boolean canUpdate) {
        fragment.updateAppMarketVisibility(canUpdate);
    }

    /** The related devices' removal goes on with the rest of the queue. */
    public static void setDeviceList(IPCSettingFragment fragment, List<DeviceForList> queue) {
        fragment.processDeviceQueue(queue);
    }

    /** The voice message switch read (DoorbellSettingProvider.fetchVoiceMessage): its item is redrawn on success. */
    private Unit onWifiItemResult(Integer error) {
        if (error == 0) {
            updateVoiceMessageItem();
        }
        return Unit.INSTANCE;
    }

    /** The cancel-share confirm: this device's (or its first shared channel's) share is cancelled. */
    public static void invokeOnRefreshRequested(IPCSettingFragment fragment) {
        fragment.requestShareInfo();
    }

    /** The share cancel's answer, as the settings home reports a channel's. */
    public static void onShareInfoFinished(IPCSettingFragment fragment, int result) {
        fragment.dismissLoading();
        if (result == 0) {
            fragment.showToast(fragment.getString(com.jaltatia.ipc.R.string.share_delete_success));
            fragment.refreshView();
        } else {
            fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }
    }

    /** The wake-up tips' smart lock entry: a smart lock opens its plugin, any other device the device add flow. */
    public final Unit registerDeviceListener() {
        if (device.isSmartLock()) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setDevModel(device.getModel());
            launchOptions.setBaseInfo(true, device.getMac(), 2);
            launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
            RnPluginLauncher.openSmartLockFromFragment(this, launchOptions);
        } else {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(this, deviceType, device.getDeviceID());
        }
        return Unit.INSTANCE;
    }

    /** The firmware upgrade check's answer (requestDeviceSettingInfo): the upgrade badge. */
    public static void invokeOnCalibrationSetupResponse(IPCSettingFragment fragment, DevResponse response) {
        fragment.onDeviceInfoLoaded(response);
    }

    /** The repeater firmware check's answer (requestSettingResponse): the upgrade badge with the repeater's state. */
    public static void invokeOnSettingResponse(IPCSettingFragment fragment, DevResponse response) {
        fragment.onChannelInfoLoaded(response);
    }

    /** The third-party call config: call mode 1 is on; the call record item is redrawn. */
    private Unit onThirdCallConfigResult(Integer error, com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetThirdCallConfigResponseBean bean) {
        if (error == 0) {
            isCallRecordOn = bean != null && bean.getCallMode() != null && bean.getCallMode() == 1;
            updateCallRecordItem();
        }
        return Unit.INSTANCE;
    }

    /** The name dialog's confirm: the device is renamed to the text entered. */
    public final void onEditTextConfirmed(PicEditTextDialog dialog) {
        dialog.dismiss();
        renameDevice(dialog.getEditText().getText());
    }

    /** The media encryption switch tips: confirm (button 2) sets the opposite of the current state. */
    public final void onPtzTipsResult(TipsDialog tipsDialog, int tag, TipsDialog dialog) {
        dialog.dismiss();
        if (tag == 2) {
            setSwitchState(!SettingManagerContext.INSTANCE.isVideoEncrypted());
        }
    }

    /** The media encryption set's answer: the switch follows the kept state, a failure is shown. */
    public static void applyChannelIndex(IPCSettingFragment fragment, int error) {
        fragment.dismissLoading();
        if (error == 0) {
            if (fragment.encryptPwdItem != null) {
                fragment.encryptPwdItem.updateSwitchStatus(SettingManagerContext.INSTANCE.isVideoEncrypted());
            }
        } else {
            fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
    }

    /** After the push switch was set: the message push rows are redrawn from the cache. */
    public static void invokeToggleClick(IPCSettingFragment fragment, View view) {
        fragment.initMsgPushViews(view);
    }

    /** After the push limit was set: the message push rows are redrawn. */
    public static void refreshMsgPushViews(IPCSettingFragment fragment) {
        fragment.initMsgPushViews(fragment.rootView);
    }

    /** The push limit row shows the channel's limit config, as the limit wheel selects it. */
    public final void updateMsgPushLimitItem() {
        msgPushLimitItem.setSingleLineWithRightTextStyle(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(
                SettingManagerContext.INSTANCE.getCloudPushLimitConfig(channelId)));
    }

    /** The delete request's answer (fetchDeviceStatus): onDeleteResult finishes the page or shows the error. */
    public static void invokeUpdateStep(IPCSettingFragment fragment, int errorCode) {
        fragment.onDeleteResult(errorCode);
    }

    /** The power mode read while the doorbell sleeps (syncDoorbellState): the power mode row is redrawn. */
    public static void invokeRefreshDeviceInfo(IPCSettingFragment fragment) {
        fragment.updatePowerModeItem();
    }

    /** The doorbell calling state read (fetchDoorbellState): its switch follows, as toggleCloudFeature sets it. */
    public static void invokeRefreshModes(IPCSettingFragment fragment) {
        if (fragment.calibrationItem != null) {
            fragment.calibrationItem.updateSwitchStatus(fragment.calibrating);
        }
    }

    /** After the rename or the cloud push switch succeeded: the page is drawn again from the reloaded device. */
    public static void invokeOnChannelsChanged(IPCSettingFragment fragment) {
        fragment.refreshView();
    }

    /** After the PIR LED switch was set: its row is redrawn from the kept infrared config. */
    public static void invokeOnGunBallReset(IPCSettingFragment fragment) {
        fragment.updatePirLedItem();
    }

    /** A set's answer on a sleeping device: the work-next-time tip when it answered offline (onOnlineStatusLoaded). */
    public static void invokeOnCalibrationResponse(IPCSettingFragment fragment, DevResponse response) {
        fragment.onOnlineStatusLoaded(response);
    }

    /** The calibration dialog's stop, confirmed: the calibration is stopped (startCalibrationStop). */
    public static void showPlaybackDialog(IPCSettingFragment fragment) {
        fragment.startCalibrationStop();
    }

    /** The device removal's confirm and its retry after a failure: the removal request is sent (deleteDevice). */
    public static void invokeRefreshPtz(IPCSettingFragment fragment) {
        fragment.deleteDevice();
    }

    /** The delete confirm of a device with security checks: the account verification runs first (requestServiceVerify). */
    public static void invokeRefreshWifiState(IPCSettingFragment fragment) {
        fragment.requestServiceVerify();
    }

    /** The delete confirm of an IPC (device type 0): the device is deleted (fetchDeviceStatus, answered by onDeleteResult). */
    public static void onPowerChanged(IPCSettingFragment fragment) {
        fragment.fetchDeviceStatus();
    }

    /** The delete confirm of a channel (other device types): the channel is deleted (refreshStatus). */
    public static void refreshSubtitle(IPCSettingFragment fragment) {
        fragment.refreshStatus();
    }

    public static void invokeOnPowerChanged(IPCSettingFragment fragment) {
        onPowerChanged(fragment);
    }

    public static void invokeRefreshCallState(IPCSettingFragment fragment) {
        refreshSubtitle(fragment);
    }

    /** The QR code link, once the device's QR code is known: the QR code page opens (openDeviceSettingActivity, page 102). */
    public static void invokeRefreshChannelStatus(IPCSettingFragment fragment) {
        fragment.openDeviceSettingActivity();
    }

    /** The fish-eye display dialog's choice (mode, layout) is sent (setChannelOption). */
    public static void applyPairValues(IPCSettingFragment fragment, int mode, int layout) {
        fragment.setChannelOption(mode, layout);
    }

    /** The Wi-Fi info read failed: the Wi-Fi row shows not connected (setWifiItemDisconnected). */
    public static void setItemAlarmRing(IPCSettingFragment fragment, View wifiItemView) {
        fragment.setWifiItemDisconnected();
    }

    /** The voice message row: bound (nothing else binds it) and drawn by initVoiceMessageItem. */
    public final void updateVoiceMessageItem() {
        voiceMessageItem = rootView.findViewById(ViewIds.voiceMessageItem);
        initVoiceMessageItem();
    }

    /** The calibration group a progress update names: kept for the stop request (startCalibrationStop sends it). */
    public static void setPowerMode(IPCSettingFragment fragment, int calibGroup) {
        fragment.pendingOperationType = calibGroup;
    }

    /** No mutex conflict left: the switch goes on as checkSwitchMutex's direct path does (refreshMultiSensorSetting). */
    public static void refreshTimeMiniature(IPCSettingFragment fragment) {
        fragment.refreshMultiSensorSetting();
    }

    /** The device feature rows that no other pass binds: Bluetooth (initSoundItem) and client recording (initClientRecordItem). */
    public final void initFeatureItem(View view) {
        initSoundItem(view);
        initClientRecordItem(view);
    }

    /** The smart home rows: voice commands (initAudioCommandItem) and the broadcast assistant (initBroadcastAssistantItem). */
    public final void initSmartHomeItem(View view) {
        initAudioCommandItem(view);
        initBroadcastAssistantItem(view);
    }

    /** A one-button tip with the given text, dismissed by its button (as showPanoramicTrackingTip). */
    public final void showHintDialog(String text) {
        TipsDialog.newInstance(text, "", true, false)
                .addButton(2, getString(StringRes.common_know))
                .setOnClickListener((index, dialog) -> dismissTipsOnly(index, dialog))
                .show(getParentFragmentManager(), DIALOG_TAG);
    }

    /** The firmware row's new-version mark (the dot initDoorbellItem2 draws from needUpgrade). */
    public final void setFirmwareUpgradeVisible(boolean visible) {
        doorbellItem.updateRightDynamicIvVisibility(visible);
    }

    /** refreshStatus's channel request succeeded: the groups' visibility follows the new state (updateSettingVisibility). */
    public static void invokeUpdateSettingVisibility(IPCSettingFragment fragment) {
        fragment.updateSettingVisibility();
    }

    /** The people visit config was written: its row is redrawn (updateVisitFollowItem). */
    public static void invokeRefreshPeopleVisit(IPCSettingFragment fragment) {
        fragment.updateVisitFollowItem();
    }

    /**
     * The night vision row (Su; its click opens the night vision page, 18): shown for an online device whose lamp
     * allows night vision (the check page 18 makes), with the current mode's text.
     */
    public final void initNightVisionItem(View view) {
        SettingItemView nightVisionItem = view.findViewById(ViewIds.Su);
        LampCapabilityBean lampCap = this.cacheContext.getLampCapability(this.device.getCloudDeviceID(), this.channelId, this.deviceType);
        boolean visible = isDeviceOnline
                && LampSettingHelper.INSTANCE.isNightVisionSupported(device.getDevID(), channelId, deviceType, lampCap);
        String nightMode = AppUtils.nightVisionText(LampSettingHelper.INSTANCE.getLampInfoBean(channelId).getNightVisionMode(), false, false);
        nightVisionItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle(nightMode).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The card cannot take more recordings: a usable status (2, 3 or 4) with no free space left while recording does
     * not loop over old files (the check IPCSettingV2Fragment makes as isStorageAbnormal).
     */
    public final boolean isStorageUnavailable() {
        if (storageInfo == null) {
            return false;
        }
        boolean usableStatus = storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3;
        boolean isSpaceFull = !SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota()) && storageInfo.getAvaliableFreeSpace() == 0L;
        return usableStatus && isSpaceFull;
    }

    /** The multi-SIM device's card info answer (requestCloudState): the SIM card row is drawn again from it; a failure shows the error. */
    private Unit onSmartItemResult(Integer error) {
        if (error == 0) {
            initFlowCardItem(rootView);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        return Unit.INSTANCE;
    }

    /**
     * The LTE row's (KC) right text: blank while a switchable LTE link is off (SettingManagerContext keeps lte_enabled as
     * isAutoTracking), else the LTE description; IPCSettingV2Fragment's updateLteItem at the same trace place.
     */
    public final void updateDeviceInfoItem() {
        if (device.isSupportLteSwitch() && !SettingManagerContext.INSTANCE.isAutoTracking()) {
            deviceInfoItem.updateRightTv("");
        } else {
            deviceInfoItem.updateRightTv(SettingUtil.INSTANCE.getResString(StringRes.kw));
        }
    }

    /**
     * The passenger flow row (Xz; openStorageSettings, the trace's next method, opens its switches page 16): shown where
     * passenger statistics apply, with the stored passenger flow switch; IPCSettingV2Fragment's twin at the same trace
     * place (97573) draws the same row.
     */
    public final void initAlarmPlanItem(View rootView) {
        passengerFlowItem = rootView.findViewById(ViewIds.Xz);
        if (isPassengerStatisticsEnabled()) {
            PassengerFlowSetting flow = SettingManagerContext.INSTANCE.getPassengerFlow();
            boolean enabled = flow != null && flow.isEnabled();
            passengerFlowItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(14))
                    .updateRightTv(getString(enabled ? StringRes.on : StringRes.passenger_flow_off))
                    .setVisibility(View.VISIBLE);
        } else {
            passengerFlowItem.setVisibility(View.GONE);
        }
    }

    /** The heat map switch's answer (refreshMultiSensorSetting's request): handleSwitchResult, the trace's next method, flips the stored switch and its row. */
    public final Unit onCalibrationFailed(int errCode) {
        dismissLoading();
        handleSwitchResult(errCode);
        return Unit.INSTANCE;
    }

    /** A confirm tip of the given kind (its title from the page's tips) whose confirm runs the callback. */
    public final void showTypedConfirmDialog(int type, Function0<Unit> callback) {
        showConfirmDialog(callback);
    }

    /** The device rows (name, Wi-Fi, status) redrawn from the activity's current device. */
    public final void refreshDeviceItems() {
        refreshView();
    }

    /** A channel's rows redrawn from the activity's current device (its state as the device list last read it). */
    public final void checkChannelStatus(int channel) {
        refreshView();
    }

    /** The lens cover row redrawn with the rest of the rows from the activity's current device. */
    public final void refreshLensCoverItem() {
        refreshView();
    }

    /** The alarm rows redrawn from the cache (the alarm row's state). */
    public final void refreshAlarmItems() {
        updateAlarmStatus();
    }

    /** The channel list's order changed: the channel rows are redrawn. */
    public final void onItemMoved(int from, int to) {
        updateChannelList();
    }

    /**
     * The bottom dialog of the delete flow (showLayoutDialog sits between showSecurityStatus and requestServiceVerify in
     * the trace): its two buttons go through the page's own click dispatch after the dialog closes (A4 the remove tips,
     * a6 the delete confirm).
     */
    public final void bindDialogButtons(CustomLayoutDialog dialog, com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder holder,
                                        com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog baseDialog) {
        View.OnClickListener listener = v -> {
            baseDialog.dismiss();
            onClick(v);
        };
        holder.setOnClickListener(ViewIds.A4, listener);
        holder.setOnClickListener(ViewIds.a6, listener);
    }

    /** After the detection tip's confirm: the detection config is asked again. */
    public static void refreshDetectionSettings(IPCSettingFragment fragment) {
        fragment.requestDetectionConfig();
    }

    /** After the alarm tip's confirm: the detection switches (the alarm schedule's state) are asked again. */
    public static void refreshAlarmSchedule(IPCSettingFragment fragment) {
        fragment.requestDetectionSwitches();
    }

    /** After the cloud storage tip's confirm: the cloud storage state is asked again. */
    public static void refreshCloudStorage(IPCSettingFragment fragment) {
        fragment.cloudReqMultiSensorDeviceStorageInfo();
    }

    /** A repeater's security status: its reset tip (a repeater has no media encryption or password verification). */
    public final void showRepeaterSecurityStatus() {
        showResetDialog();
    }

    /** The package detection row. */
    public static SettingItemView getPackageDetectionLayout(IPCSettingFragment fragment) {
        return fragment.packageDetectionItem;
    }

    /** The package detection row shows the stored switch. */
    public static void updatePackageDetectionView(IPCSettingFragment fragment, SettingItemView item) {
        if (item != null) {
            item.updateSwitchStatus(SettingManagerContext.INSTANCE.isPackageDetectionEnabled());
        }
    }

    /** A calibration in progress (status 2): its progress is followed by syncing the calibration groups. */
    public final void refreshCalibrationState() {
        startCalibrationSync();
    }

    /** After the cloud storage row was written: the service section follows its rows' visibility. */
    public static void checkSecurityPwdVerify(IPCSettingFragment fragment) {
        fragment.updateServiceSectionVisibility();
    }

    /** The empty linkage tip: confirm (2) opens the smart linkage page. */
    public final void onLinkageTipsDialogClicked(int clickedButton, TipsDialog dialog) {
        dialog.dismiss();
        if (clickedButton == 2) {
            openModifyPageWithType(57, -1);
        }
    }

    /** The scene flip tip: a one-button hint. */
    public static void showSceneFlipTips(IPCSettingFragment fragment) {
        fragment.showHintDialog(fragment.getString(StringRes.device_setting_flip_invert_tips));
    }

    /** The OSD row's right text: on or off as the channel's OSD font entry last read it (blank before it is read). */
    public final String getOsdStatusText() {
        com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDFontBean font = SettingManagerContext.INSTANCE.getOsdFontBean();
        if (font == null) {
            return "";
        }
        return getString("on".equals(font.getDisplay()) ? StringRes.on : StringRes.off);
    }

    /** After a rename or channel password answer: the rows are redrawn from the activity's current device. */
    public static void refreshMotionDetect(IPCSettingFragment fragment, boolean refresh) {
        fragment.refreshView();
    }

    /** A failed request: a sleeping doorbell or lock gets the wake-up tip whose confirm retries (as renameDevice's error does); else the error text. */
    public static void applyDelayedAction(IPCSettingFragment fragment, int error, Function0<Unit> retry) {
        if (AppUtils.isDoorbellOrLockError(error, fragment.device.getSubType())) {
            AppUtils.showWakeUpTips(fragment.getParentFragmentManager(), IPCSettingFragment.accessTag(), fragment.device, retry, null, null);
        } else {
            fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
    }

    /** The lens cover switch shown on or off. */
    public static void setLensCoverEnabled(IPCSettingFragment fragment, boolean enabled) {
        if (fragment.itemLensCover != null) {
            fragment.itemLensCover.updateSwitchStatus(enabled);
        }
    }

    /** After the multi-sensor cloud storage sum was written to its row: the service section follows its rows' visibility. */
    public static void refreshSecurityVerify(IPCSettingFragment fragment) {
        fragment.updateServiceSectionVisibility();
    }

    /**
     * A related device of the deleted battery doorbell could not be removed: the doorbell itself is deleted already, so
     * the page ends as a delete success (as DeviceModifyViewModel's doorbell mate chain ends on a failure).
     */
    public static void refreshCalibration(IPCSettingFragment fragment) {
        fragment.finishWithDeleteSuccess();
    }

    /**
     * The admin probe with the empty password (onRemoveClick) answered 0 or -40407: the account verification page opens
     * with its last flag off (openDeviceSettingDialog), as the earlier page's authentication answer opened it.
     */
    public static void refreshWatermark(IPCSettingFragment fragment) {
        fragment.openDeviceSettingDialog();
    }

    /** The admin probe answered -40401: the same verification page opens with its last flag on, as the earlier page's did. */
    public static void refreshAntiFlicker(IPCSettingFragment fragment) {
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFragmentWithFlag(fragment,
                1, fragment.device.getDeviceID(), fragment.deviceType, true);
    }

    /**
     * After the doorbell notify switch answer (kept in SettingManagerContext): the groups' visibility passes run again. A
     * whole refreshView would ask the switch again (onSettingChanged) and loop.
     */
    public static void invokeRefreshViews(IPCSettingFragment fragment, View rootView) {
        fragment.updateSettingVisibility();
    }

    /** The page's isWifiDirectOn flag (the first storage status pass's), as its accessors set the page's fields. */
    public static void setWifiDirectEnabled(IPCSettingFragment fragment, boolean enabled) {
        fragment.isWifiDirectOn = enabled;
    }

    /** After the alarm channel list was set with a refresh asked: the rows are redrawn from the activity's current device. */
    public static void refreshSafeMode(IPCSettingFragment fragment) {
        fragment.refreshView();
    }

    /** After the channel linkage item's alarm channel list was set: the channel rows are redrawn. */
    public static void refreshPowerLine(IPCSettingFragment fragment) {
        fragment.updateChannelList();
    }

    /** The time sync row (item 20) of the detection list opens its page. */
    public final void refreshTimeSync() {
        openDetectionSetting(20);
    }

    /** The remote play time plan (the page wB opens: DeviceSettingModifyActivity page 201, plan type 3), as the earlier page's remote play time row opened it. */
    public final void openRemotePlaySetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_page_type", 3);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 201, bundle);
    }

    /** The channel's remote play state (kept where toggleCloudPush keeps it) and its rows redrawn (refreshDoorbellItems). */
    public final void updateRemotePlayState(boolean enabled) {
        SettingManagerContext.INSTANCE.setDeviceDisconnected(enabled);
        refreshDoorbellItems();
    }

    /**
     * The cloud service section's cloud push row (cloud_service_item, whose visibility updateServiceSectionVisibility
     * reads): shown for the owner's online device with message push, its text the channel's cloud push limit
     * (updateServiceItem, which fills this row).
     */
    public final void initCloudServiceItems() {
        cloudPushItem = rootView.findViewById(ViewIds.cloud_service_item);
        if (device.isSupportMessagePush() && isDeviceOnline && deviceType == 0 && !device.isOthers()) {
            cloudPushItem.setVisibility(View.VISIBLE);
            updateServiceItem();
        } else {
            cloudPushItem.setVisibility(View.GONE);
        }
    }

    /** The flow card service state answer: the flow card row and the service section are redrawn, or the error shown. */
    public final Unit onServiceStateResult(ServiceService service, int errorCode) {
        if (errorCode == 0) {
            initFlowCardItem(rootView);
            updateServiceSectionVisibility();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        return Unit.INSTANCE;
    }

    /**
     * The people ROI switch (people_roi_item, drawn from the channel's stored siren switch): the channel's
     * switch flipped on the device (DeviceSettingApi2.reqSetChannelsAlarm), then the row redrawn.
     */
    public final void toggleFeature() {
        boolean enable = !Boolean.TRUE.equals(SettingManagerContext.instance.getChannelSirenEnabled().get(channelId));
        java.util.HashMap<Integer, Boolean> enableMap = new java.util.HashMap<>();
        enableMap.put(channelId, enable);
        showLoading("");
        settingRepo.reqSetChannelsAlarm(getMainScope(), device.getCloudDeviceID(), enableMap, deviceType, error -> {
            dismissLoading();
            if (error == 0) {
                initPeopleRoiItem(rootView);
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The repeater row (ViewIds.HA, whose showing makes onResume ask the repeater firmware state): the
     * battery doorbell firmware page, 1402, which holds the repeater's firmware item.
     */
    public final void openRepeaterSetting() {
        openModifyPage(1402);
    }

    /** The page's status handler type (the statusHandler field's): a handler on the main thread. */
    public static class StatusHandler extends android.os.Handler {
        public StatusHandler() {
            super(android.os.Looper.getMainLooper());
        }
    }
}
