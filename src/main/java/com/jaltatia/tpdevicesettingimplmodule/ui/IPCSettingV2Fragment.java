package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo;
import com.jaltatia.tplibcomm.bean.LocationBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.devicehelper.AppUtils;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;
import functions.Function0;
import manager.DeviceRequestManager;
import runtime.Unit;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.callback3.RequestStateListener;
import app.callback3.SimpleCallback;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.util.TPViewUtils;
import deviceadd.ResultCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.GreeterConfig;
import devicesetting.SettingMsgDetectionImp;
import app.velnodor.VelnoDorUtilsKt;
import app.res.ColorRes;
import res.Drawables;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.Dispatchers;
import java.util.HashSet;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import androidx.core.content.ContextCompat;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tppluginmarketexport.bean.PluginNumBean;
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalResp;
import devicesetting.DevResponseCallback;
import java.util.Iterator;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PanoramicTrackingConfigBean;
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import app.res.ids4.LayoutRes;
import java.util.Collections;
import devicesetting.SettingSIMCardManagerImpl;
import devicesetting.DoorbellSettingProvider;
import app.async.ResponseCallback;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellMsgNotifySwitch;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.util.TPTransformUtils;
import res.ResourceColors;
import res.Colors;
import res.Layouts;
import res.Strings;
import devicesetting.LowPowerRequests;
import android.content.Intent;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability;
import app.constants.PlayEntranceType;
import devicesetting.SwitchState;
import android.app.Activity;
import android.view.ViewGroup;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ResetLoadResponseBean;
import devicesetting.OperationCallback;
import devicesetting.BroadcastAssistantHolder;
import devicesetting.OblaVikRepository;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import app.devicehelper.BridgeNavigator;
import activityguard.JsonUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig;
import android.view.LayoutInflater;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset.CameraDisplayBindSuccessDialog;
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.ShareService;
import app.callback2.LoadCallback;
import deviceadd.DeviceBindCallback;
import deviceadd.LoadingListener;
import devicesetting.DeviceSettingsApi;
import ui.binding2.IpcSettingV2Binding;
import com.jaltatia.tpdevicesettingexportmodule.view.SettingChannelTabSelectViewV2;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import app.devicehelper.UiHelper;
import android.graphics.Typeface;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.tpdevicesettingimplmodule.ui.galrinix.SettingWiFiActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import share.ShareEntryType;
import app.track2.TrackProxy;
import router.RouterHelper;
import android.widget.LinearLayout;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NetworkInfo;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.bean.ObvaZoConfig;
import common.CommonUtils;
import common.PageRouter;
import java.util.LinkedList;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import app.res.LampSettingHelper;
import devicesetting.AudioAlarmPlanHolder;
import devicesetting.SettingsCache;
import android.content.Context;
import android.widget.ImageView;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment<IpcSettingV2Binding> implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String dialogTag;
    public DeviceWifiConnectionInfo wifiConnectionInfo;
    public SettingItemView softwareUpdateItem;
    public boolean isFeatureEnabled;
    public boolean firstInit;
    public boolean hasDeviceUpgrade;
    public int channelId;
    public SettingItemView otherSettingsItem;
    public int requestCode;
    public boolean dataReady;
    public boolean hideFirmwareItem;
    public PetDetectInfo petDetectInfo;
    public TimeMiniatureInfo timeMiniatureInfo;
    public SecurityBulletinInfo securityBulletinInfo;
    public boolean callRecordOn;
    public SettingItemView peopleRoiItem;
    public int pendingValue;
    public SettingItemView cloudAccountItem;
    public Button actionButton;
    public SettingItemView wifiItem;
    public View rootView;
    public final SettingManagerContext settingManagerContext;
    public boolean isTimeMiniatureValid;

    /**
     * These static helpers give outside callers access to private members and fields. Each one
     * that forwards a call is wrapped in a trace enter/exit pair.
     */
    public static boolean callIsSettingAvailable(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98354);
        boolean available = fragment.isSettingAvailable();
        MethodTrace.exit(98354);
        return available;
    }

    public static void callOpenChannelInfoPage(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98319);
        fragment.openChannelInfoPage();
        MethodTrace.exit(98319);
    }

    public static void callOpenDeviceInfoPage(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98320);
        fragment.openDeviceInfoPage();
        MethodTrace.exit(98320);
    }

    public static PetDetectInfo getPetDetectInfo(IPCSettingV2Fragment fragment) {
        return fragment.petDetectInfo;
    }

    public static void callShowRetryDialog(IPCSettingV2Fragment fragment, int type, Function0 callback) {
        MethodTrace.enter(98321);
        fragment.showRetryDialog(type, callback);
        MethodTrace.exit(98321);
    }

    public static TimeMiniatureInfo getTimeMiniatureInfo(IPCSettingV2Fragment fragment) {
        return fragment.timeMiniatureInfo;
    }

    /**
     * The loading indicator is dismissed before either outcome. A 0 code binds the cloud device,
     * and any other code only shows the error.
     */
    private Unit handleChannelList(Integer error, ArrayList channels) {
        MethodTrace.enter(98294);
        dismissLoading();
        if (error == 0) {
            ServiceLocator.INSTANCE.getServiceService().bindCloudDevice(activity, true, device.getCloudDeviceID());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98294);
        return unit;
    }

    public static void callUpdateCloudState(IPCSettingV2Fragment fragment, boolean state) {
        MethodTrace.enter(98322);
        fragment.updateCloudState(state);
        MethodTrace.exit(98322);
    }

    public static boolean isTimeMiniatureValid(IPCSettingV2Fragment fragment) {
        return fragment.isTimeMiniatureValid;
    }

    private Unit handleLocationResponse(Integer error, LocationBean bean) {
        MethodTrace.enter(98267);
        if (error == 0) {
            SettingItemView settingItemView = cloudAccountItem;
            // An empty address shows the unset text. The address must not be null here.
            int id = bean.getAddress().isEmpty() ? StringRes.location_unset : StringRes.location_set;
            settingItemView.updateRightTv(getString(id));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98267);
        return unit;
    }

    public static void callHandleInputText(IPCSettingV2Fragment fragment, String text) {
        MethodTrace.enter(98323);
        fragment.handleInputText(text);
        MethodTrace.exit(98323);
    }

    public static SecurityBulletinInfo getSecurityBulletinInfo(IPCSettingV2Fragment fragment) {
        return fragment.securityBulletinInfo;
    }

    /**
     * A result of 0 marks the time-miniature data as valid, even when resp is null. Any other code
     * clears the flag and shows the error. The people ROI section is rebuilt in both cases, so it
     * always reflects the current flag.
     */
    private Unit onTimeMiniatureResult(int type, Integer error, CheckDevTimeMiniatureStatusResponse resp) {
        MethodTrace.enter(98271);
        if (error == 0) {
            isTimeMiniatureValid = true;
            if (resp != null) {
                // The shared info for this type is updated in place, or created when absent, and
                // then stored back. Other fields of an existing entry are kept.
                TimeMiniatureInfo existing = SettingManagerContext.INSTANCE.getTimeMiniatureInfo(type);
                if (existing == null) {
                    existing = new TimeMiniatureInfo();
                }
                // Null flags in the response count as off, because only Boolean.TRUE counts as on.
                existing.updateTimeMiniatureInfo(Boolean.TRUE.equals(resp.isTimeMiniatureOpen()), Boolean.TRUE.equals(resp.isMsgPushOpen()));
                SettingManagerContext.INSTANCE.setTimeMiniatureInfo(type, existing);
            }
        } else {
            isTimeMiniatureValid = false;
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        initPeopleRoiSection(rootView);
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98271);
        return unit;
    }

    public static void callSelectChannel(IPCSettingV2Fragment fragment, int channel) {
        MethodTrace.enter(98324);
        fragment.selectChannel(channel);
        MethodTrace.exit(98324);
    }

    public static void callUpdateDeviceAlias(IPCSettingV2Fragment fragment, String alias) {
        MethodTrace.enter(98315);
        fragment.updateDeviceAlias(alias);
        MethodTrace.exit(98315);
    }

    /**
     * The device flag is updated only on success. Loading is dismissed on every outcome, after the
     * toast.
     */
    private Unit onFirmwareResult(Integer error, Integer flag) {
        MethodTrace.enter(98266);
        if (error == 0) {
            activity.updateDeviceFlag(flag);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        dismissLoading();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98266);
        return unit;
    }

    public static void callUpdateFirmwareItem(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98325);
        fragment.updateFirmwareItem();
        MethodTrace.exit(98325);
    }

    public static void callReloadSettings(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98355);
        fragment.reloadSettings();
        MethodTrace.exit(98355);
    }

    /**
     * The lens mode is refreshed only when the delete succeeds, and the error is shown otherwise.
     */
    private Unit onDeleteResult(Integer error) {
        MethodTrace.enter(98277);
        if (error == 0) {
            refreshLensMode();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98277);
        return unit;
    }

    public static void callShowUpgradeDialog(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98326);
        fragment.showUpgradeDialog();
        MethodTrace.exit(98326);
    }

    public static void callRefreshDeviceList(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98356);
        fragment.refreshDeviceList();
        MethodTrace.exit(98356);
    }

    /**
     * The type is stored before the grid redraws, so updateChannelGrid sees the new value.
     */
    private void setSettingType(int type) {
        MethodTrace.enter(98293);
        this.pendingValue = type;
        updateChannelGrid();
        MethodTrace.exit(98293);
    }

    public static void callRequestUpgradeInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98327);
        fragment.requestUpgradeInfo();
        MethodTrace.exit(98327);
    }

    /**
     * A verified account goes straight to the operation. An NVR channel (channelId) takes the
     * refresh path, and anything else takes the device operation path. An unverified account first
     * gets the DELETE security verification, after the loading indicator is dismissed.
     */
    private Unit onSecurityVerifyResult(Integer error, SecurityVeriStatusResponseBean response) {
        MethodTrace.enter(98300);
        if (error == 0) {
            if (response.getHasVerified()) {
                if (device.isNVRChannelDevice(channelId)) {
                    requestDeviceRefresh();
                } else {
                    requestDeviceOperation();
                }
            } else {
                dismissLoading();
                ServiceLocator.INSTANCE.getAccountService().requestSecurityVerify(getMainScope(), this, IPCAppBaseConstants.SecurityVerifyType.DELETE, dialogTag);
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98300);
        return unit;
    }

    public static SettingManagerContext getSettingManagerContext(IPCSettingV2Fragment fragment) {
        return fragment.settingManagerContext;
    }

    private Unit retryCheckAlarm() {
        MethodTrace.enter(98310);
        checkBeforeOpenAlarm();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98310);
        return unit;
    }

    public static Button getActionButton(IPCSettingV2Fragment fragment) {
        return fragment.actionButton;
    }

    public static void callRefreshUpgradeInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98357);
        fragment.refreshUpgradeInfo();
        MethodTrace.exit(98357);
    }

    /**
     * Alarm setting opens only after the shadow check passes. Otherwise the user is asked, and
     * confirming repeats the whole pre-open check.
     */
    private void onAlarmShadowResult(Boolean flag) {
        MethodTrace.enter(98309);
        if (flag) {
            openAlarmSetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.retryCheckAlarm());
        }
        MethodTrace.exit(98309);
    }

    public static void callRequestChannelInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98328);
        fragment.requestChannelInfo();
        MethodTrace.exit(98328);
    }

    public static void callHandleChannelResult(IPCSettingV2Fragment fragment, int channel) {
        MethodTrace.enter(98358);
        fragment.handleChannelResult(channel);
        MethodTrace.exit(98358);
    }

    private void onDeleteDialogClick(int choice, TipsDialog dialog) {
        MethodTrace.enter(98287);
        dialog.dismiss();
        // Only the confirm button (2) starts cloud activation. Cancel just closes the dialog.
        if (choice == 2) {
            activateCloudService();
        }
        MethodTrace.exit(98287);
    }

    public static void callUpdateChannelStatus(IPCSettingV2Fragment fragment, int channel) {
        MethodTrace.enter(98329);
        fragment.updateChannelStatus(channel);
        MethodTrace.exit(98329);
    }

    public static void callUpdateItemState(IPCSettingV2Fragment fragment, int first, int second) {
        MethodTrace.enter(98359);
        fragment.updateItemState(first, second);
        MethodTrace.exit(98359);
    }

    private Unit handleLinkageResult() {
        MethodTrace.enter(98286);
        checkShadowAndShowDialog();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98286);
        return unit;
    }

    public static void callLoadDeviceSettings(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98330);
        fragment.loadDeviceSettings();
        MethodTrace.exit(98330);
    }

    public static void callUpdateLoadingState(IPCSettingV2Fragment fragment, boolean loading) {
        MethodTrace.enter(98360);
        fragment.updateLoadingState(loading);
        MethodTrace.exit(98360);
    }

    // Opens the page once the shadow check passes, otherwise offers to retry the check.
    private void onShadowResult(Boolean flag) {
        MethodTrace.enter(98285);
        if (flag) {
            openModifyPage(57);
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.handleLinkageResult());
        }
        MethodTrace.exit(98285);
    }

    public static void callCheckSecurityBulletin(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98331);
        fragment.checkSecurityBulletin();
        MethodTrace.exit(98331);
    }

    /**
     * This toggles the cloud state to the opposite of the current connection.
     */
    private Unit onEnableToggle() {
        MethodTrace.enter(98304);
        boolean isConnected = SettingManagerContext.INSTANCE.isCloudConnected();
        updateCloudState(!isConnected);
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98304);
        return unit;
    }

    public static void callRequestDeviceOperation(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98332);
        fragment.requestDeviceOperation();
        MethodTrace.exit(98332);
    }

    public static void callUpdateChannelName(IPCSettingV2Fragment fragment, int channel, String name) {
        MethodTrace.enter(98361);
        fragment.updateChannelName(channel, name);
        MethodTrace.exit(98361);
    }

    private Unit retryQueryLinkage() {
        MethodTrace.enter(98299);
        queryLinkageState();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98299);
        return unit;
    }

    public static void callRefreshChannel(IPCSettingV2Fragment fragment, int channel) {
        MethodTrace.enter(98333);
        fragment.refreshChannel(channel);
        MethodTrace.exit(98333);
    }

    public static void callHandleSwitchChanged(IPCSettingV2Fragment fragment, Boolean checked) {
        MethodTrace.enter(98362);
        fragment.handleSwitchChanged(checked);
        MethodTrace.exit(98362);
    }

    /**
     * The primary setting opens on success. Confirming after a failure re-queries the linkage
     * state.
     */
    private void onNotificationResult(Boolean flag) {
        MethodTrace.enter(98298);
        if (flag) {
            openPrimarySetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.retryQueryLinkage());
        }
        MethodTrace.exit(98298);
    }

    public static void callUpdateDeviceList(IPCSettingV2Fragment fragment, List list) {
        MethodTrace.enter(98334);
        fragment.updateDeviceList(list);
        MethodTrace.exit(98334);
    }

    public static void callRequestDeviceStatus(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98363);
        fragment.requestDeviceStatus();
        MethodTrace.exit(98363);
    }

    private Unit onRefreshConfirmed() {
        MethodTrace.enter(98313);
        activity.refreshDeviceSetting();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98313);
        return unit;
    }

    public static void callRequestLocationInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98335);
        fragment.requestLocationInfo();
        MethodTrace.exit(98335);
    }

    /**
     * The switch shows the requested state only when the device accepted it. On an error it stays
     * as it was.
     */
    private Unit onSwitchResult(boolean flag, Integer error) {
        MethodTrace.enter(98279);
        dismissLoading();
        if (error == 0) {
            peopleRoiItem.updateSwitchStatus(flag);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98279);
        return unit;
    }

    public static void callRequestDeviceRefresh(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98336);
        fragment.requestDeviceRefresh();
        MethodTrace.exit(98336);
    }

    private Unit retryCheckShadowSetting() {
        MethodTrace.enter(98297);
        checkShadowSetting();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98297);
        return unit;
    }

    public static View getRootView(IPCSettingV2Fragment fragment) {
        return fragment.rootView;
    }

    public static boolean hasDeviceUpgrade(IPCSettingV2Fragment fragment) {
        return fragment.hasDeviceUpgrade;
    }

    /**
     * The secondary setting opens on success. Confirming after a failure repeats the shadow
     * setting check.
     */
    private void onSubscribeResult(Boolean flag) {
        MethodTrace.enter(98296);
        if (flag) {
            openSecondarySetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.retryCheckShadowSetting());
        }
        MethodTrace.exit(98296);
    }

    public static void callShowDeleteDialog(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98337);
        fragment.showDeleteDialog();
        MethodTrace.exit(98337);
    }

    /**
     * The setter returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setHasDeviceUpgrade(IPCSettingV2Fragment fragment, boolean value) {
        fragment.hasDeviceUpgrade = value;
        return value;
    }

    private void onDialogChoice(int choice, TipsDialog dialog) {
        MethodTrace.enter(98292);
        // Only the confirm button (2) triggers the reset load. The dialog is dismissed on every
        // choice.
        if (choice == 2) {
            requestResetLoad(0);
        }
        dialog.dismiss();
        MethodTrace.exit(98292);
    }

    public static void callRequestCloudInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98338);
        fragment.requestCloudInfo();
        MethodTrace.exit(98338);
    }

    public static void callRefreshAllItems(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98316);
        fragment.refreshAllItems();
        MethodTrace.exit(98316);
    }

    private Unit retryCheckBattery() {
        MethodTrace.enter(98307);
        // Before retrying the battery check, a cheap battery doorbell whose data slot 18 is not
        // yet loaded gets a settings refresh, so the retry does not repeat the same failure.
        if (device.isCheapBatteryDoorbell() && !activity.isDataLoaded(18)) {
            activity.refreshDeviceSetting();
        }
        checkBeforeOpenBattery();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98307);
        return unit;
    }

    public static void callRequestStorageInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98339);
        fragment.requestStorageInfo();
        MethodTrace.exit(98339);
    }

    public static void callInitCloudSection(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98364);
        fragment.initCloudSection();
        MethodTrace.exit(98364);
    }

    /**
     * The battery setting opens on success. Confirming after a failure goes through
     * retryCheckBattery, which may refresh data first.
     */
    private void onBatteryShadowResult(Boolean flag) {
        MethodTrace.enter(98306);
        if (flag) {
            openBatterySetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.retryCheckBattery());
        }
        MethodTrace.exit(98306);
    }

    public static void callRequestWifiInfo(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98340);
        fragment.requestWifiInfo();
        MethodTrace.exit(98340);
    }

    public static void callHandleDevResponse(IPCSettingV2Fragment fragment, DevResponse response) {
        MethodTrace.enter(98365);
        fragment.handleDevResponse(response);
        MethodTrace.exit(98365);
    }

    private Unit retryCheckDetection() {
        MethodTrace.enter(98312);
        checkBeforeOpenDetection();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98312);
        return unit;
    }

    public static boolean isFirstInit(IPCSettingV2Fragment fragment) {
        return fragment.firstInit;
    }

    public static void callInitBottomSection(IPCSettingV2Fragment fragment, View view) {
        MethodTrace.enter(98366);
        fragment.initBottomSection(view);
        MethodTrace.exit(98366);
    }

    /**
     * The detection setting opens on success. Confirming after a failure repeats the pre-open
     * detection check.
     */
    private void onDetectionShadowResult(Boolean flag) {
        MethodTrace.enter(98311);
        if (flag) {
            openDetectionSetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            showConfirmDialog(() -> fragment.retryCheckDetection());
        }
        MethodTrace.exit(98311);
    }

    public static boolean setFirstInit(IPCSettingV2Fragment fragment, boolean value) {
        fragment.firstInit = value;
        return value;
    }

    public static void callInitVideoCallItem(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98367);
        fragment.initVideoCallItem();
        MethodTrace.exit(98367);
    }

    /**
     * Unlike onTimeMiniatureResult, the people ROI section is rebuilt only on success. On an error
     * the section is left as it was.
     */
    private Unit onPetResult(int type, Integer error, CheckDevPetDetStatusResponse resp) {
        MethodTrace.enter(98284);
        if (error == 0) {
            if (resp != null) {
                SettingManagerContext context = SettingManagerContext.INSTANCE;
                // The shared pet-detect info for this type is reused or created, updated with the
                // three flags, and stored back.
                PetDetectInfo existing = context.getPetDetectInfo(type);
                if (existing == null) {
                    existing = new PetDetectInfo();
                }
                existing.updateDetStatus(resp.isDetectOpen(), resp.isHighlightOpen(), resp.isMsgPushOpen());
                context.setPetDetectInfo(type, existing);
            }
            initPeopleRoiSection(rootView);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98284);
        return unit;
    }

    public static SettingItemView getOtherSettingsItem(IPCSettingV2Fragment fragment) {
        return fragment.otherSettingsItem;
    }

    public static void callShowLoadingDialog(IPCSettingV2Fragment fragment) {
        MethodTrace.enter(98368);
        fragment.showLoadingDialog();
        MethodTrace.exit(98368);
    }

    /**
     * The pet-detect status is requested only when the call succeeds and the device reports the
     * function. Its result goes through onPetResult with the same type.
     */
    private Unit onChannelShare(int type, Integer error, Boolean hasFunc) {
        MethodTrace.enter(98283);
        if (error == 0) {
            if (hasFunc) {
                IPCSettingV2Fragment fragment = this;
                settingDispatcher.checkPetDetectStatus(getMainScope(), device.getCloudDeviceID(), type, (code, resp) -> fragment.onPetResult(type, code, resp));
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(98283);
        return unit;
    }

    public final void requestDeleteDevice() {
        MethodTrace.enter(98240);
        IPCSettingV2Fragment fragment = this;
        // The result is handled by onDeleteResult on the main scope.
        DeviceRequestManager.INSTANCE.reqDeleteDevice(getMainScope(), device.getCloudDeviceID(), channelId, listType, error -> fragment.onDeleteResult(error));
        MethodTrace.exit(98240);
    }

    public final void initFirmwareItem(View view) {
        MethodTrace.enter(98067);
        softwareUpdateItem = view.findViewById(ViewIds.firmware_item);
        // The doorbell title is checked first, so a doorbell with subtype 5 still gets the
        // doorbell title. Other devices keep the layout's default title.
        if (device.isDoorbellDevice()) {
            softwareUpdateItem.updateTitleTv(getString(StringRes.firmware_title_doorbell));
        } else if (device.getSubType() == 5) {
            softwareUpdateItem.updateTitleTv(getString(StringRes.firmware_title_subtype));
        }
        softwareUpdateItem.setOnItemViewClickListener(this);
        // Only a channel of a type-1 device (channelId other than -1) goes down this branch. The
        // badge there follows that channel's own needUpgrade, not the device's.
        if (channelId != -1 && device.getType() == 1) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            // The item is shown only when the protocol is supported, the channel exists and is
            // online, and the subtype is not 3. Any other case hides it, so an offline or unknown
            // channel never shows a stale upgrade badge.
            if (!device.isNotSupportModuleSpecProtocol() && channel != null && channel.isOnline() && device.getSubType() != 3) {
                softwareUpdateItem.updateRightDynamicIvVisibility(channel.needUpgrade()).updateRightDynamicIv(ResourceIds.ic_upgrade_dot).setVisibility(View.VISIBLE);
            } else {
                softwareUpdateItem.setVisibility(View.GONE);
            }
        } else if (!device.isNotSupportModuleSpecProtocol() && isFeatureEnabled && !hideFirmwareItem) {
            // The dot appears if the device needs an upgrade or its battery doorbell weak repeater
            // does. Either one alone is enough.
            softwareUpdateItem.updateRightDynamicIvVisibility(device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade()).updateRightDynamicIv(ResourceIds.ic_upgrade_dot).setVisibility(View.VISIBLE);
        } else {
            softwareUpdateItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98067);
    }

    public final void bindWifiItem(View root) {
        MethodTrace.enter(98095);
        wifiItem = root.findViewById(ViewIds.wifi_item);
        // The row needs known connection info with a nonzero network type, the feature enabled,
        // and a device that is neither kind of doorbell. If wifiConnectionInfo is still null when
        // this runs, the row is hidden.
        if (wifiConnectionInfo != null && wifiConnectionInfo.getNetworkType() != 0 && isFeatureEnabled && !device.isDoorBell() && !device.isBatteryDoorbell()) {
            wifiItem.updateRightTv(getWifiStatusText()).updateRightDynamicIv(getAddWifiIconResId(wifiConnectionInfo.getRssi())).updateRightDynamicIvVisibility(isWifiConnected()).setRightNextIvVisible(device.isSupportGalriNix() || device.isSupportWifiSwitch()).setVisibility(View.VISIBLE);
            // The click listener is attached only under the same condition that shows the next
            // arrow. A row without the arrow therefore does not respond to taps.
            if (device.isSupportGalriNix() || device.isSupportWifiSwitch()) {
                wifiItem.setOnItemViewClickListener(this);
            }
        } else {
            wifiItem.setVisibility(View.GONE);
        }
        // This runs on both branches, so the shadow layout is re-evaluated even when the wifi row
        // is hidden.
        updateShadowLayoutVisibility();
        MethodTrace.exit(98095);
    }

    public final void checkShadowAndShowDialog() {
        MethodTrace.enter(98216);
        // With an empty account list, no shadow check or page open takes place. The user is asked
        // first, and confirming (button 2) activates the cloud service instead.
        if (ServiceLocator.INSTANCE.getAccountService().getAccountList().isEmpty()) {
            IPCSettingV2Fragment fragment = this;
            TipsDialog.newInstance(getString(StringRes.empty_list_tip), "", true, false).addButton(1, getString(StringRes.common_cancel))
                    .addButton(2, getString(StringRes.common_confirm)).setOnClickListener((choice, dialog) -> fragment.onDeleteDialogClick(choice, dialog))
                    .show(getParentFragmentManager(), dialogTag);
        } else if (device.isSupportShadow()) {
            IPCSettingV2Fragment fragment = this;
            requestShadowStatus(flag -> fragment.onShadowResult(flag));
        } else {
            // Devices without shadow support open page 57 directly, with -1 as the second
            // argument.
            startModifyActivity(57, -1);
        }
        MethodTrace.exit(98216);
    }

    public final void openVideoCall() {
        MethodTrace.enter(98129);
        FragmentActivity fragmentActivity = getActivity();
        // Nothing opens once the fragment is detached from its activity. The bundle carries the
        // cloud device ID and the current channel ID.
        if (fragmentActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", device.getCloudDeviceID());
            bundle.putInt("extra_channel_id", channelId);
            AppUtils.openBridgeCommon("video-call", fragmentActivity, 422, bundle);
        }
        MethodTrace.exit(98129);
    }
    public static final String TAG;
    public boolean calibrationPending;
    public int brightnessNum;

    public SettingItemView heatMapItem;
    public SettingItemView detectItem;
    public SettingItemView appMarketItem;
    public SettingItemView passengerFlowItem;
    public SettingItemView gestureItem;
    public SettingItemView hourlyChimeItem;

    public SettingItemView reonboardItem;
    public SettingItemView simCardItem;
    public SettingItemView greeterItem;

    public View peopleRoiContainer;
    public TextView statusText;
    public View peopleRoiHint;
    public TextView calibrationStatusText;

    public GunBallDeviceCalibDialog calibDialog;
    public int calibrationState;
    public boolean calibrationRunning;
    public int calibProgress;
    public boolean calibSuccess;
    public boolean calibFinished;
    public DeviceStorageInfo storageInfo;

    public CoroutineScope coroutineScope;

    public final void startCalibration() {
        MethodTrace.enter(98238);
        if (calibDialog == null) {
            calibDialog = createCalibDialog();
        }
        calibDialog.show(getParentFragmentManager());
        calibSuccess = false;
        calibFinished = false;
        // Every dialog run clears calibSuccess and calibFinished first, so results from an earlier
        // run cannot count for this one. The dialog is made once and then reused on later calls.
        DeviceSettingManagerImpl.INSTANCE.startCalibrationLoad(getCoroutineScope(), device.getCloudDeviceID(), device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97907);
                showLoading("");
                MethodTrace.exit(97907);
            }

            @Override
            public void onFailure(int error) {
                MethodTrace.enter(97910);
                // On failure the calibration coroutine scope's context is passed to y1_2.e before
                // the dialog is updated. This runs ahead of setCalibrating(false), so no further
                // progress callbacks arrive after the dialog shows the error.
                JobKt.cancel(IPCSettingV2Fragment.coroutineScopeOf(IPCSettingV2Fragment.this).getCoroutineContext(), null);
                dismissLoading();
                // State 0 tells the dialog the run failed, and the error code goes with it. The
                // progress argument is 0 here.
                IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 0, error, 0);
                IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, false);
                MethodTrace.exit(97910);
            }

            @Override
            public void onUpdate(int percent, int progress) {
                MethodTrace.enter(97908);
                // The running flag and the progress are recorded even when the dialog is
                // cancelled. startCalibCheck later sends calibProgress to stopCalibrate.
                IPCSettingV2Fragment.setCalibrationRunning(IPCSettingV2Fragment.this, true);
                IPCSettingV2Fragment.setCalibProgress(IPCSettingV2Fragment.this, progress);
                // While the user has cancelled, the dialog is left alone and the loading indicator
                // stays up. Only the stored progress keeps moving.
                if (!IPCSettingV2Fragment.isCalibrationCancelled(IPCSettingV2Fragment.this)) {
                    dismissLoading();
                    IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 2, 0, percent);
                }
                MethodTrace.exit(97908);
            }

            @Override
            public void onSuccess() {
                MethodTrace.enter(97909);
                // On success the scope is handled the same way as on failure. Then the dialog
                // shows state 3 at a fixed 100 percent, whatever the last reported percent was.
                JobKt.cancel(IPCSettingV2Fragment.coroutineScopeOf(IPCSettingV2Fragment.this).getCoroutineContext(), null);
                dismissLoading();
                IPCSettingV2Fragment.updateCalibDialog(IPCSettingV2Fragment.this, 3, 0, 100);
                IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, false);
                MethodTrace.exit(97909);
            }
        });
        MethodTrace.exit(98238);
    }

    public final int getChannelAiType(int channelId) {
        MethodTrace.enter(98107);
        int aiType = settingStore.getChannelAiType(channelId);
        MethodTrace.exit(98107);
        return aiType;
    }

    public final void openBrightnessSetting() {
        MethodTrace.enter(98058);
        Bundle args = new Bundle();
        args.putInt("setting_panel_brightness_num", brightnessNum);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 73, args);
        MethodTrace.exit(98058);
    }

    public final void showWifiStrengthTip() {
        MethodTrace.enter(98105);
        if (wifiItem != null) {
            wifiItem.updateRightTv(getString(StringRes.selfcheck_wifi_signal_warn))
                    .updateRightDynamicIv(Drawables.drawable_lower_wifi).updateRightDynamicIvVisibility(true).setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(98105);
    }

    public final void openPowerModeSetting() {
        MethodTrace.enter(97964);
        Bundle args = new Bundle();
        args.putInt("setting_power_mode_set_jump_from", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), channelId, deviceType, 6101, args);
        MethodTrace.exit(97964);
    }

    public final void initReonboardItem(View view) {
        MethodTrace.enter(98098);
        reonboardItem = view.findViewById(ViewIds.device_setting_category_ipc_reonboard_item);
        // The reonboard row shows only when all of these hold: the device is offline, it is not an
        // NVR channel, it supports some form of reonboarding, it is not an "others" device, and
        // deviceType is not 2.
        boolean show = !device.isOnline()
                && !device.isNVRChannelDevice(channelId)
                && (device.isSupportReonboarding() || device.isSupportOfflineReonboarding())
                && !device.isOthers()
                && deviceType != 2;
        if (show) {
            reonboardItem
                    .setOnItemViewClickListener(this)
                    .updateRightTv(getString(StringRes.device_offline_body), androidx.core.content.ContextCompat.getColor(activity, ColorRes.device_offline_text))
                    .setVisibility(View.VISIBLE);
        } else {
            TPViewUtils.setVisibility(View.GONE, reonboardItem);
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98098);
    }

    public final void initFlowCardItem(View view) {
        MethodTrace.enter(98147);
        FlowCardInfoBean flowCard = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        simCardItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_sim_card_item);
        simCardItem.setOnItemViewClickListener(this);
        // The SIM row shows only for a TP card on a strict IPC with deviceType 0. Lifetime service
        // takes priority. With more than one SIM card, the row shows no right-hand text.
        boolean show = flowCard.isTPCard() && device.isStrictIPCDevice() && deviceType == 0;
        if (show) {
            TPViewUtils.setVisibility(View.VISIBLE, simCardItem);
            if (VelnoDorUtilsKt.hasLifetimeAllowedService(flowCard, false)) {
                simCardItem.updateRightTv(getString(StringRes.service_service_flow_card_type_lifetime));
            } else if (device.getSIMCardSum() <= 1) {
                Pair<Integer, String> flowCardPrice = ServiceLocator.INSTANCE.getServiceService().getFlowCardPriceInfo(flowCard);
                simCardItem.updateRightTv(flowCardPrice.getSecond(), flowCardPrice.getFirst());
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, simCardItem);
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98147);
    }

    public final void bindServiceCallback() {
        MethodTrace.enter(98182);
        ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
        IPCSettingV2Fragment fragment = this;
        serviceService.requestFlowCardStatus(getMainScope(), 0, (statusCode) -> fragment.onCloudStorageResult(serviceService, statusCode));
        MethodTrace.exit(98182);
    }

    public final void refreshDeviceConfig() {
        MethodTrace.enter(98059);
        ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAdd(activity, device.getDeviceID(), deviceType, true);
        MethodTrace.exit(98059);
    }

    public final void checkLowPowerOrShadow() {
        MethodTrace.enter(97978);
        // A low-power device of type 1 is woken up first, and the channel info is refreshed once
        // the wake-up result arrives. Otherwise the shadow state is checked if the device supports
        // it. If neither applies, the Wi-Fi settings open directly.
        if (device.isSupportLowPower() && deviceType == 1) {
            settingRepo.wakeUpLowPowerDevice(getMainScope(), 5, device.getIP(), new ResultCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(97925);
                    showLoading("");
                    MethodTrace.exit(97925);
                }

                @Override
                public void onError(int error) {
                    MethodTrace.enter(97926);
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    MethodTrace.exit(97926);
                }

                @Override
                public void onResult(Object result) {
                    MethodTrace.enter(97928);
                    // This assumes the wake-up result is an Integer. Any other type throws
                    // ClassCastException.
                    handleResult((Integer) result);
                    MethodTrace.exit(97928);
                }

                public void handleResult(Integer result) {
                    MethodTrace.enter(97927);
                    dismissLoading();
                    IPCSettingV2Fragment.refreshChannelInfo(IPCSettingV2Fragment.this);
                    MethodTrace.exit(97927);
                }
            });
        } else if (device.isSupportShadow()) {
            IPCSettingV2Fragment fragment = this;
            fetchSwitchState((enabled) -> fragment.onShadowStateChecked(enabled));
        } else {
            openWifiSettings();
        }
        MethodTrace.exit(97978);
    }

    public final void openSettingCode23() {
        MethodTrace.enter(98120);
        openModifyPageWithType(23, -1);
        MethodTrace.exit(98120);
    }

    public final void refreshLensMode() {
        MethodTrace.enter(98168);
        // The value read here is the shared PTZ speed level, and it is used as the calibration
        // state.
        calibrationState = SettingManagerContext.instance.getPtzSpeedLevel();
        // State 2 starts a recalibration automatically, but only when no calibration is already
        // running. This stops a run from being restarted while it is in progress.
        if (calibrationState == 2 && !calibrationRunning) {
            recalibrate();
        }
        TPViewUtils.setText(calibrationStatusText, getLensModeText());
        MethodTrace.exit(98168);
    }

    public final void startCalibCheck() {
        MethodTrace.enter(98239);
        // This passes calibProgress, the value last stored by startCalibration's onUpdate. It is 0
        // if no update ever arrived.
        DeviceSettingManagerImpl.INSTANCE.stopCalibrate(getMainScope(), device.getCloudDeviceID(), calibProgress, deviceType, device.getCalibGroupMap(), new SimpleCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97915);
                showLoading(getString(StringRes.device_setting_ptz_checking));
                MethodTrace.exit(97915);
            }

            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97916);
                // A negative result counts as failure. Zero and positive results count as success.
                if (result < 0) {
                    dismissLoading();
                    showToast(getString(StringRes.device_setting_ptz_check_fail));
                } else {
                    IPCSettingV2Fragment.setCalibrating(IPCSettingV2Fragment.this, true);
                    TPViewUtils.setText(IPCSettingV2Fragment.getCalibrationStatusView(IPCSettingV2Fragment.this), getString(StringRes.device_setting_ptz_calibrating));
                    // On success the shared PTZ level and the local calibrationState are both
                    // reset to 0. Keeping them equal means refreshLensMode will not start another
                    // recalibration.
                    SettingManagerContext.instance.setPtzSpeedLevel(0);
                    IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, 0);
                }
                MethodTrace.exit(97916);
            }
        });
        MethodTrace.exit(98239);
    }

    /**
     * States 0 and 1 show "calibrating" and state 2 shows "abnormal". Any other value gives an
     * empty string.
     */
    public final String getLensModeText() {
        MethodTrace.enter(98236);
        int value = calibrationState;
        if (value == 0 || value == 1) {
            String text = getString(StringRes.device_setting_ptz_calibrating);
            MethodTrace.exit(98236);
            return text;
        }
        if (value == 2) {
            String text = getString(StringRes.device_setting_ptz_abnormal);
            MethodTrace.exit(98236);
            return text;
        }
        MethodTrace.exit(98236);
        return "";
    }

    /**
     * For a multi-sensor device, only channels that support the lens mask schedule count. The set
     * can hold at most the two Boolean values. For example, channels reporting {true, true} give
     * "on", while {true, false} or no supported channel give "".
     */
    public final String getMultiSensorStatusText() {
        MethodTrace.enter(98196);
        if (device.isSupportMultiSensor()) {
            HashSet<Boolean> statusSet = new HashSet<>();
            for (int currentChannelId : device.getChannelIdList()) {
                SettingManagerContext settingManagerContext = SettingManagerContext.instance;
                if (settingManagerContext.isLensMaskScheduleSupported(currentChannelId)) {
                    statusSet.add(settingManagerContext.isChannelFlag(currentChannelId));
                }
            }
            boolean containsOn = statusSet.contains(Boolean.TRUE);
            // Channels disagree, or none reported a state: show nothing.
            if (containsOn == statusSet.contains(Boolean.FALSE)) {
                MethodTrace.exit(98196);
                return "";
            }
            if (containsOn) {
                String text = getString(StringRes.common_on);
                MethodTrace.exit(98196);
                return text;
            }
            String text = getString(StringRes.common_off);
            MethodTrace.exit(98196);
            return text;
        }
        // A device that is not multi-sensor uses just the flag of the current channel. This path
        // never returns an empty string.
        String text = getString(SettingManagerContext.instance.isChannelFlag(channelId) ? StringRes.common_on : StringRes.common_off);
        MethodTrace.exit(98196);
        return text;
    }

    /**
     * For a strict multi-sensor IPC with exactly one people-ROI channel, that channel is returned.
     * An empty list returns -1. With two or more channels, or on any other device, the current
     * channelId is returned.
     */
    public final int getPeopleRoiChannelId() {
        MethodTrace.enter(98142);
        if (device.isMultiSensorStrictIPC()) {
            List<Integer> peopleRoiChannels = device.getSupportPeopleRoiChannelIDList();
            if (peopleRoiChannels.size() == 1) {
                int onlyChannel = peopleRoiChannels.get(0);
                MethodTrace.exit(98142);
                return onlyChannel;
            }
            if (peopleRoiChannels.isEmpty()) {
                MethodTrace.exit(98142);
                return -1;
            }
        }
        int current = channelId;
        MethodTrace.exit(98142);
        return current;
    }

    public final void refreshFaceStatus() {
        MethodTrace.enter(98162);
        FaceComparisonStatusBean bean = SettingManagerContext.instance.getFaceComparisonStatus();
        // If the alarm comes from the device, the album opens in mode 1. Otherwise, including when
        // there is no status bean, it opens in mode 2.
        openCyveNix(bean != null && bean.getAlarmSourceFromDevice() ? 1 : 2);
        MethodTrace.exit(98162);
    }

    public final void openModifyCode78() {
        MethodTrace.enter(98165);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), deviceType, 78, channelId);
        MethodTrace.exit(98165);
    }

    public final void openSettingCode72() {
        MethodTrace.enter(98057);
        openModifyPage(72);
        MethodTrace.exit(98057);
    }

    public final void openDoorbellSetting() {
        MethodTrace.enter(98055);
        if (device.isBatteryDoorbell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 5104, new Bundle());
        } else if (device.isDoorBell()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channelId, deviceType, 51, new Bundle());
        }
        MethodTrace.exit(98055);
    }

    public final void openSettingCode41() {
        MethodTrace.enter(98134);
        openModifyPageWithType(41, -1);
        MethodTrace.exit(98134);
    }

    public final void openSettingCode37() {
        MethodTrace.enter(98138);
        openModifyPageWithType(37, -1);
        MethodTrace.exit(98138);
    }

    public final void openVoiceCommand() {
        MethodTrace.enter(98126);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle args = new Bundle();
            args.putString("extra_device_mac", device.getDevID());
            args.putInt("extra_channel_id", channelId);
            args.putInt("extra_list_type", deviceType);
            AppUtils.openBridgeCommon("voice-command", activity, 424, args);
        }
        MethodTrace.exit(98126);
    }

    public final void initHeatMapItem(View view) {
        MethodTrace.enter(98108);
        heatMapItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_heat_map_item);
        if (device.isSupportHeatMap() && isFeatureEnabled) {
            heatMapItem.setOnItemViewClickListener(this)
                    .setTwoLineWithSwitchStyle(SettingManagerContext.instance.isLocalRecordSyncing())
                    .setEnable(activity.isItemEnabled(15))
                    .setVisibility(View.VISIBLE);
        } else {
            heatMapItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98108);
    }

    // Shows the group header when at least one of its items is visible.
    public final void updateGroupHeaderVisibility() {
        MethodTrace.enter(97958);
        if (rootView.findViewById(ViewIds.group_item_top).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.group_item_middle).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.group_item_bottom).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.group_header).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.group_header).setVisibility(View.GONE);
        }
        MethodTrace.exit(97958);
    }

    public final void initGestureItem(View view) {
        MethodTrace.enter(98140);
        gestureItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_gesture_item);
        DetectionInfoBean detectionInfo = SettingManagerContext.instance.fetchDetectionInfo(device.getCloudDeviceID(), channelId, deviceType);
        // The gesture row needs three things: detection info that supports gestures, a non-empty
        // list of supported functions, and the feature flag. Null detection info hides the row.
        boolean show = detectionInfo != null && detectionInfo.isSupportGestureRecognition()
                && !device.getGestureRecognitionSupportFuctionList().isEmpty()
                && isFeatureEnabled;
        if (show) {
            gestureItem.setVisibility(View.VISIBLE);
            gestureItem.setEnable(activity.isItemEnabled(74));
            GestureRecognitionInfoBean gestureRecognitionInfoBean = SettingManagerContext.instance.getGestureRecognitionInfo();
            gestureItem.updateRightTv(getString(gestureRecognitionInfoBean != null && gestureRecognitionInfoBean.isEnabled()
                            ? StringRes.common_on : StringRes.common_off))
                    .setOnItemViewClickListener(this);
        } else {
            gestureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98140);
    }

    public final void initGreeterItem(View view) {
        MethodTrace.enter(98121);
        greeterItem = view.findViewById(ViewIds.device_setting_category_ipc_greeter_item);
        if (device.isSupportGreeter() && isFeatureEnabled) {
            greeterItem.setOnItemViewClickListener(this).setEnable(activity.isItemEnabled(17)).updateRightTv(((GreeterConfig) GreeterConfig.Companion.getInstance()).getStatusText()).setVisibility(View.VISIBLE);
        } else {
            greeterItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98121);
    }

    /**
     * Type 27 turns off passenger flow and type 30 turns off local record syncing. Every other
     * type turns off the smart-detection entry under its detection key.
     */
    public final void disableSmartDetection(int detectionType) {
        MethodTrace.enter(98229);
        Map<String, SmartDetectionBean> smartDetectionMap;
        SmartDetectionBean stateBean;
        switch (detectionType) {
            case 27:
                PassengerFlow passengerFlow = SettingManagerContext.instance.getPassengerFlow();
                if (passengerFlow != null) {
                    PassengerFlowSetting setting = new PassengerFlowSetting(passengerFlow);
                    setting.setEnable(false);
                    passengerFlow.update(setting);
                    // The passenger flow row's text is updated only on non-AI channels, and only
                    // when the row exists. The stored setting is turned off either way.
                    if (!isAiChannel() && passengerFlowItem != null) {
                        passengerFlowItem.updateRightTv(getString(StringRes.common_off));
                    }
                    break;
                }
                break;
            case 30:
                SettingManagerContext.instance.setSyncingLocalRecord(false);
                // heatMapItem is used here with no null check. It must already be set up by
                // initHeatMapItem before type 30 is disabled.
                heatMapItem.updateSwitchStatus(false);
                break;
            default:
                String detectionKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), channelId, deviceType, detectionType);
                smartDetectionMap = SettingManagerContext.instance.getSmartDetectionMap();
                // If there is no stored entry for this key, a disabled entry is added. That way
                // the key still reads as off later. If the map itself is null, nothing is
                // recorded.
                if (smartDetectionMap != null) {
                    stateBean = smartDetectionMap.get(detectionKey);
                    if (stateBean != null) {
                        stateBean.setEnabled(false);
                        break;
                    } else {
                        smartDetectionMap.put(detectionKey, new SmartDetectionBean(false, Integer.valueOf(0), 0, ""));
                        break;
                    }
                }
                break;
        }
        MethodTrace.exit(98229);
    }

    /**
     * Builds a comma-joined list of the enabled sub-items. For example, push and alarm record both
     * on give "push, record". If neither is on, the "off" text is used.
     */
    public final String buildSmartDetectionSummary(int channelId) {
        MethodTrace.enter(98230);
        StringBuilder summary = new StringBuilder();
        boolean pushSubItem = SettingManagerContext.instance.isPushEnabled(channelId);
        if (pushSubItem) {
            summary.append(getString(StringRes.com_set_phone_push));
        }
        boolean linkageSubItem = SettingManagerContext.instance.isAlarmRecordEnabled(channelId);
        if (linkageSubItem) {
            if (summary.length() > 0) {
                summary.append(getString(StringRes.common_comma2));
            }
            summary.append(getString(StringRes.alarm_record2));
        }
        if (summary.length() <= 0) {
            summary.append(getString(StringRes.common_led_off));
        }
        String text = summary.toString();
        MethodTrace.exit(98230);
        return text;
    }

    // Lazily builds a scope supervised by the main scope's job and running on the main dispatcher.
    @SuppressLint("NewApi")
    public final CoroutineScope getCoroutineScope() {
        MethodTrace.enter(97937);
        CoroutineScope scope = this.coroutineScope;
        if (scope != null && CoroutineScopeKt.isActive(scope)) {
            MethodTrace.exit(97937);
            return scope;
        }
        // The new scope is built from the main scope's context element at Job.Key, wrapped by
        // t2_2.a and combined with Dispatchers.getMain(). It is cached while active, so a calibration run after
        // a cancelled one gets a new scope.
        CoroutineScope newScope = this.coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(getMainScope().getCoroutineContext().get(Job.Key)).plus(Dispatchers.getMain()));
        MethodTrace.exit(97937);
        return newScope;
    }

    public final void setDynamicIconVisible(Boolean visible) {
        MethodTrace.enter(98213);
        appMarketItem.updateRightDynamicIvVisibility(visible);
        MethodTrace.exit(98213);
    }

    public final void initWifiStrengthItem(View view) {
        MethodTrace.enter(98104);
        wifiItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_wifi_strength_item);
        wifiItem.setVisibility(View.VISIBLE);
        wifiItem.updateTitleTv(getString(StringRes.ping_details_signal_intensity));
        if (device.isSupportShowWifiStrengthDetail()) {
            wifiItem.setOnItemViewClickListener(this);
        }
        // When the feature is disabled, the Wi-Fi row shows the weak-signal warning instead of a
        // strength value.
        if (!isFeatureEnabled) {
            showWifiStrengthTip();
        }
        updateShadowLayoutVisibility();
        MethodTrace.exit(98104);
    }

    public final void initHourlyChimeItem(View view) {
        MethodTrace.enter(98123);
        hourlyChimeItem = (SettingItemView) view.findViewById(ViewIds.device_setting_category_ipc_hourly_chime_item);
        if (device.isSupportHourlyChime() && isFeatureEnabled) {
            hourlyChimeItem
                    .setOnItemViewClickListener(this)
                    .setEnable(activity.isItemEnabled(84))
                    .setSubTitleTvSingleLine(false)
                    .updateRightTv(getString(SettingManagerContext.instance.isHourlyChimeEnabled() ? StringRes.common_on : StringRes.common_off))
                    .setVisibility(View.VISIBLE);
        } else {
            hourlyChimeItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98123);
    }

    /**
     * A multi-sensor strict IPC checks the AI type of the channel in pendingValue, where 2 means
     * AI. Other devices use the device-wide AI flag.
     */
    public final boolean isAiChannel() {
        MethodTrace.enter(98261);
        boolean aiChannel = device.isMultiSensorStrictIPC()
                ? device.getMultiSensorChannelAiType(pendingValue) == 2
                : device.isAIDevice();
        MethodTrace.exit(98261);
        return aiChannel;
    }

    public final void initPeopleRoiSection(View view) {
        MethodTrace.enter(98156);
        peopleRoiContainer = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_container);
        peopleRoiHint = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_hint_text);
        statusText = rootView.findViewById(ViewIds.device_setting_category_ipc_people_details_item_right_tv);
        statusText.setOnClickListener(this);
        if (device.isMultiSensorStrictIPC()) {
            updateChannelTabs();
        } else {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(ViewIds.device_setting_people_data_multi_sensor_tablayout));
        }
        List<Integer> detectionTypes = getDetectionTypes(pendingValue);
        RecyclerView channelType = view.findViewById(ViewIds.device_setting_people_data_recyclerview);
        View planTitle = view.findViewById(ViewIds.device_setting_people_data_channel_title);
        TextView deviceUpgrade = view.findViewById(ViewIds.device_setting_people_data_channel_tv);
        // Any one of these device kinds, a pending device upgrade, or a shared channel hides the
        // people-data plan section, even when detection types exist.
        boolean hideAll = device.isCameraDisplay() || device.isTesterIPCamera() || device.isDoorbell()
                || hasDeviceUpgrade || device.isSharedDevice(channelId);
        if (detectionTypes.isEmpty() || hideAll) {
            planTitle.setVisibility(View.GONE);
            channelType.setVisibility(View.GONE);
            updatePlanVisibility(false);
        } else {
            planTitle.setVisibility(View.VISIBLE);
            channelType.setVisibility(View.VISIBLE);
            updateChannelGrid();
            TPViewUtils.setText(deviceUpgrade, getString(device.isDoorbellDevice() ? StringRes.device_setting_people_data_show_doorbell_plan : StringRes.device_setting_people_data_show_ipc_plan));
        }
        MethodTrace.exit(98156);
    }

    public final DeviceStorageInfo getStorageInfo() {
        MethodTrace.enter(98078);
        ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.instance.fetchStorageInfos(device.getCloudDeviceID(), deviceType, channelId);
        // An empty list clears the cached storageInfo to null. Otherwise only the first entry is
        // kept.
        if (storageInfos.isEmpty()) {
            storageInfo = null;
        } else {
            storageInfo = storageInfos.get(0);
        }
        DeviceStorageInfo info = storageInfo;
        MethodTrace.exit(98078);
        return info;
    }

    public final boolean hasCloudServiceActive(int targetChannelId) {
        MethodTrace.enter(98011);
        if (device.isSupportCloudStorage()) {
            // A negative channel id is clamped to 0 for the lookup.
            CloudStorageServiceInfo cloudStorage = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfo(device.getCloudDeviceID(), Math.max(targetChannelId, 0));
            if (cloudStorage != null) {
                int state = cloudStorage.getState();
                // States 0, 3 and 5 count as inactive, and every other state counts as active. A
                // null service info returns false.
                boolean active = !(state == 0 || state == 3 || state == 5);
                MethodTrace.exit(98011);
                return active;
            }
        }
        MethodTrace.exit(98011);
        return false;
    }
    public IntegerListAdapter channelAdapter;
    public IconGridAdapter channelAdapter2;
    public boolean isChannelCountInitialized;

    public SettingItemView deviceNameItem;
    public SettingItemView featureItem;
    public SettingItemView cloudStorageItem;
    public SettingItemView storageItem;
    public SettingItemView localRecordSyncItem;
    public SettingItemView mediaEncryptSecondItemView;
    public SettingItemView deviceSettingItem;
    public int sensorChannelId;

    public int multiSensorChannelIndex;

    public final ArrayList<Integer> getSelectedChannelIds() {
        MethodTrace.enter(98002);
        ArrayList<Integer> result = new ArrayList<>();
        // Keeps only channel ids the share service reports as shared, in device order.
        for (Integer i : device.getChannelIdList()) {
            if (ServiceLocator.INSTANCE.getShareService().isChannelShared(device.getCloudDeviceID(), i)) {
                result.add(i);
            }
        }
        MethodTrace.exit(98002);
        return result;
    }

    // The group header is shown as long as at least one of its items is visible.
    public final void updateSmartGroupVisibility() {
        MethodTrace.enter(97953);
        // The group stays visible while any of its fourteen items is visible.
        if (rootView.findViewById(ViewIds.ITEM_1).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_2).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_3).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_4).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_5).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_6).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_7).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_8).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_9).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_10).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_11).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_12).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_13).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.ITEM_14).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.SMART_GROUP).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.SMART_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97953);
    }

    /**
     * Returns true if any alarm applicable to the channel is on; the alarm record may be null and
     * then counts as off.
     */
    public final boolean isAnyAlarmEnabled(int channelId) {
        MethodTrace.enter(98062);
        boolean enabled = false;
        DeviceForSetting deviceForSetting = this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType);
        AlarmInfoBean alarmInfo = SettingManagerContext.instance.getAlarmInfo(channelId);
        // Devices with separate sound or light alarms ignore the combined enabled flag; only the
        // separate flags the device supports are counted.
        if (deviceForSetting.isSupportSeparateSoundAlarm() || deviceForSetting.isSupportSeparateLightAlarm()) {
            // A missing alarm record is treated as disabled rather than failing.
            boolean z = deviceForSetting.isSupportSeparateSoundAlarm() && alarmInfo != null && alarmInfo.getSoundAlarmEnabled();
            boolean z2 = deviceForSetting.isSupportSeparateLightAlarm() && alarmInfo != null && alarmInfo.getLightAlarmEnabled();
            if (z || z2) {
                enabled = true;
            }
            MethodTrace.exit(98062);
            return enabled;
        }
        if (alarmInfo != null && alarmInfo.getEnabled()) {
            enabled = true;
        }
        MethodTrace.exit(98062);
        return enabled;
    }

    public final void onRequestResult(int error) {
        MethodTrace.enter(98001);
        // Loading is dismissed before the result is handled; zero refreshes the view and any other
        // code shows a message.
        dismissLoading();
        if (error == 0) {
            refreshView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(98001);
    }

    /**
     * Sends a string setting for the current channel; loading is shown while the request runs and
     * dismissed on every response before the result is handled.
     */
    public final void applyStringValue(String value) {
        MethodTrace.enter(97986);
        final String str = value;
        this.settingRepo.setStringConfig(this.device.getCloudDeviceID(), this.channelId, this.deviceType, value, false, new DevResponseCallback() {
            private Unit applyStringRetry(String value) {
                MethodTrace.enter(97933);
                IPCSettingV2Fragment.applyStringSetting(IPCSettingV2Fragment.this, value);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97933);
                return unit;
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97932);
                IPCSettingV2Fragment.this.dismissLoading();
                if (response.getError() < 0) {
                    // This error code hides the setting item instead of offering a retry; every
                    // other negative code either shows a retry prompt or, once the device is gone,
                    // only a toast.
                    if (response.getError() == -40401) {
                        IPCSettingV2Fragment.setSettingVisible(IPCSettingV2Fragment.this, false);
                    } else if (IPCSettingV2Fragment.this.device != null) {
                        // The retry captures the value from the first attempt, so repeated retries
                        // keep sending that same string.
                        IPCSettingV2Fragment.showErrorWithRetry(IPCSettingV2Fragment.this, response.getError(), () -> applyStringRetry(str));
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    }
                } else {
                    // Any non-negative response counts as success and clears the enabled flag.
                    IPCSettingV2Fragment.setEnabledFlag(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.exit(97932);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97931);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97931);
            }
        });
        MethodTrace.exit(97986);
    }

    /**
     * Writes the alarm summary on the feature item, either for all sensor channels or only for the
     * current channel.
     */
    public final void updateAlarmItemSummary() {
        MethodTrace.enter(98063);
        if (this.device.isMultiSensorStrictIPC()) {
            int enabledCount = 0;
            int supportCount = 0;
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportIPCAlarm()) {
                    supportCount++;
                    if (isAnyAlarmEnabled(channelId)) {
                        enabledCount++;
                    }
                }
            }
            // For multi-sensor devices only channels that support the alarm are counted; with 3
            // supporting channels, 0 enabled shows off, 3 shows on and 1 shows the count.
            if (enabledCount == 0) {
                this.featureItem.updateRightTv(getString(StringRes.STATUS_OFF));
            } else if (enabledCount == supportCount) {
                this.featureItem.updateRightTv(getString(StringRes.STATUS_ON));
            } else {
                this.featureItem.updateRightTv(getString(StringRes.ALARM_COUNT_ENABLED, Integer.valueOf(enabledCount)));
            }
        } else if (isAnyAlarmEnabled(this.channelId)) {
            this.featureItem.updateRightTv(getString(StringRes.STATUS_ON));
        } else {
            this.featureItem.updateRightTv(getString(StringRes.STATUS_OFF));
        }
        MethodTrace.exit(98063);
    }

    // Returns the zero-based channel of the first linked fisheye sensor, or -1.
    public final int getLinkageIndex(MultiSensorLinkageBean linkageBean) {
        MethodTrace.enter(98170);
        // A null bean, a null id list or an empty id list all mean there is no linkage, reported
        // as -1.
        if (linkageBean == null || linkageBean.getLinkageSensorIdList() == null || linkageBean.getLinkageSensorIdList().length == 0) {
            MethodTrace.exit(98170);
            return -1;
        }
        for (int j = 0; j < linkageBean.getLinkageSensorIdList().length; j++) {
            // Linkage sensor ids are one-based while channel ids are zero-based, so each id is
            // shifted down by one before lookup; sensor id 2 maps to channel 1.
            ChannelForCover channel = this.device.getChannelBeanByID(linkageBean.getLinkageSensorIdList()[j] - 1);
            if (channel != null && channel.isSupportFishEye()) {
                // The returned value keeps the same one-based to zero-based shift used for the
                // lookup, so callers get a channel id and not a sensor id.
                int intValue = linkageBean.getLinkageSensorIdList()[j] - 1;
                MethodTrace.exit(98170);
                return intValue;
            }
        }
        MethodTrace.exit(98170);
        return -1;
    }

    public final void initCloudAccountItem(View view) {
        MethodTrace.enter(98099);
        this.cloudAccountItem = (SettingItemView) view.findViewById(ViewIds.CLOUD_ACCOUNT_ITEM);
        // The account item shows only when location settings can be used.
        this.cloudAccountItem.setOnItemViewClickListener(this).setVisibility(canUseLocationSetting() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(98099);
    }

    public final boolean isIpcAlarmSupported() {
        MethodTrace.enter(98064);
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportIPCAlarm()) {
                    // Remembers the first channel that supports the alarm as a side effect, so
                    // later alarm navigation can target it.
                    this.sensorChannelId = channelId;
                    MethodTrace.exit(98064);
                    return true;
                }
            }
        }
        // When no sensor channel supports the alarm, or the device is not multi-sensor, the
        // device-level flag decides.
        boolean isSupportIPCAlarm = this.device.isSupportIPCAlarm();
        MethodTrace.exit(98064);
        return isSupportIPCAlarm;
    }

    public final void onDeleteDeviceResult(int error) {
        MethodTrace.enter(98015);
        // Non-negative results count as success; battery doorbells must also remove their related
        // devices one by one before the screen closes, so loading stays up for that path.
        if (error >= 0) {
            if (this.device.isBatteryDoorbell()) {
                removeDevicesSequentially(this.settingRepo.getDevicesToRemove(this.device, this.deviceType));
            } else {
                dismissLoading();
                finishWithDeleteSuccess();
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(98015);
    }

    public final void requestChannelShare(int channel) {
        MethodTrace.enter(98219);
        this.settingDispatcher.requestShare(getMainScope(), this.device.getCloudDeviceID(), channel, (result, value) -> onChannelShare(channel, result, value));
        MethodTrace.exit(98219);
    }

    /**
     * A null info leaves the item unchanged; other states keep the reset empty text.
     */
    public final void updateStorageStatus(CloudStorageServiceInfo info) {
        MethodTrace.enter(98185);
        if (info == null) {
            MethodTrace.exit(98185);
            return;
        }
        // The right text is reset to an empty default first, so a state with no matching case, or
        // info not yet fetched, shows nothing stale.
        this.cloudStorageItem.updateRightTvTextSize(16).updateRightTvWithSpecifiedBackground("", ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL), 0, 0, null);
        if (!info.hasGetInfo()) {
            MethodTrace.exit(98185);
            return;
        }
        switch (info.getState()) {
            case 0:
                updateNewBadge(this.cloudStorageItem);
                break;
            case 1:
                // A remaining-day count of -1 or a subscription product skips the countdown and
                // just shows active.
                if (info.getRemainDay() != -1 && !info.isSubscriptionProduct()) {
                    // Seven or fewer remaining days shows a warning countdown; more days shows the
                    // plain active label, chosen by origin.
                    if (info.getRemainDay() <= 7) {
                        this.cloudStorageItem.updateRightTv(String.format(getString(StringRes.STATUS_EXPIRE_IN_DAYS), Long.valueOf(info.getRemainDay())), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                        break;
                    } else if (info.getOrigin() == 0) {
                        this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE_PRIMARY), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                        break;
                    } else {
                        this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                        break;
                    }
                } else {
                    this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_ACTIVE), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                    break;
                }
            case 2:
                // An ended service shows a countdown only when an expiry warning is still wanted.
                if (!info.isNeedExpiredWarning()) {
                    this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_SERVICE_ENDED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                    break;
                } else {
                    this.cloudStorageItem.updateRightTv(String.format(getString(StringRes.STATUS_EXPIRE_IN_DAYS), Long.valueOf(info.getRemainDay())), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                    break;
                }
            case 3:
                this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_SUSPENDED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_WARNING));
                break;
            case 5:
                this.cloudStorageItem.updateRightTv(getString(StringRes.STATUS_EXPIRED), ContextCompat.getColor(requireContext(), ColorRes.COLOR_NORMAL));
                break;
        }
        MethodTrace.exit(98185);
    }

    /**
     * Returns the first linkage bean that names at least one fisheye channel, or null for a null
     * or empty list or when none matches.
     */
    public final MultiSensorLinkageBean findLinkageBean(ArrayList<MultiSensorLinkageBean> linkageBeans) {
        MethodTrace.enter(98169);
        if (linkageBeans == null || linkageBeans.isEmpty()) {
            MethodTrace.exit(98169);
            return null;
        }
        for (MultiSensorLinkageBean bean : linkageBeans) {
            for (int j = 0; j < bean.getLinkageSensorIdList().length; j++) {
                // The same one-based sensor id shift as in getLinkageIndex applies here; the first
                // bean with any fisheye channel wins, in list order.
                ChannelForCover channel = this.device.getChannelBeanByID(bean.getLinkageSensorIdList()[j] - 1);
                if (channel != null && channel.isSupportFishEye()) {
                    MethodTrace.exit(98169);
                    return bean;
                }
            }
        }
        MethodTrace.exit(98169);
        return null;
    }

    public final void initDeviceSettingItem(View view) {
        MethodTrace.enter(97971);
        this.deviceSettingItem = (SettingItemView) view.findViewById(ViewIds.DEVICE_SETTING_ITEM);
        // The power mode item needs an online low-power device with a power mode list that is not
        // limited to night vision mode.
        if (this.device.isOnline() && this.device.isLowPowerIPC() && this.device.getLowPowerCapability().getPowerModeListSupport() && !this.device.getLowPowerCapability().isOnlySupportNightVisionMode()) {
            this.deviceSettingItem.setOnItemViewClickListener(this).setEnable(this.activity.isFeatureAvailable(59)).setSingleLineWithRightTextStyle(this.device.getLowPowerCapability().getPowerModeStr(SettingManagerContext.instance.getPendingChannelId())).setVisibility(View.VISIBLE);
        } else {
            this.deviceSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97971);
    }

    /**
     * Reports lens mask schedule support, scanning sensor channels first and falling back to the
     * device-wide query.
     */
    public final boolean isLensMaskSupported() {
        MethodTrace.enter(98195);
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (SettingManagerContext.instance.isLensMaskScheduleSupported(channelId)) {
                    // Records the first channel supporting a lens mask schedule; -1 below asks
                    // about the device as a whole.
                    this.multiSensorChannelIndex = channelId;
                    MethodTrace.exit(98195);
                    return true;
                }
            }
        }
        boolean isLensMaskScheduleSupported = SettingManagerContext.instance.isLensMaskScheduleSupported(-1);
        MethodTrace.exit(98195);
        return isLensMaskScheduleSupported;
    }

    public final void onDeviceInfoUpdated(int error) {
        MethodTrace.enter(97989);
        dismissLoading();
        // The activity may already be gone when this callback arrives, and the device is reloaded
        // only after that check.
        if (this.activity.isDestroyed()) {
            MethodTrace.exit(97989);
            return;
        }
        this.device = this.activity.getCurrentDevice();
        this.isFeatureEnabled = this.device.isOnline();
        boolean isOpen = SettingManagerContext.instance.isCloudConnected();
        // The switch is updated from the shared state before the error is examined, so it reflects
        // the current connection status even on failure.
        this.deviceNameItem.updateSwitchStatus(isOpen);
        // This error code sends the user back to the device add flow instead of showing a message;
        // other non-zero codes show a verification dialog that retries the toggle.
        if (error == -66802) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().launchDeviceAdd(this, 1, this.device.getDeviceID(), this.deviceType, true);
        } else if (error == 0) {
            if (isOpen) {
                showToast(getString(StringRes.STATUS_ON));
            } else {
                showToast(getString(StringRes.STATUS_OFF));
            }
        } else {
            showVerifyDialog(error, () -> onEnableToggle());
        }
        MethodTrace.exit(97989);
    }

    public final void fetchPluginUpdateCount() {
        MethodTrace.enter(98212);
        this.settingConfig.fetchPluginCount(this.device.getCloudDeviceID(), this.channelId, this.deviceType, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97884);
                // The response may arrive after the screen is closed, so it is dropped when no
                // live activity remains.
                if (IPCSettingV2Fragment.this.getActivity() == null || IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    MethodTrace.exit(97884);
                    return;
                }
                if (response.getError() == 0) {
                    PluginLocalResp pluginRsp = TPGson.fromJson(response.getData(), PluginLocalResp.class);
                    // Only a parsed response with a zero error code and a plugin profile updates
                    // the badge; anything else leaves it as it was.
                    if (pluginRsp != null && pluginRsp.getErrorCode() == 0 && pluginRsp.getPluginConfig().getPluginProfile() != null) {
                        PluginNumBean numBean = pluginRsp.getPluginConfig().getPluginProfile().transTo();
                        IPCSettingV2Fragment.setPluginUpdateAvailable(IPCSettingV2Fragment.this, numBean.getCanUpdateNum() > 0);
                    }
                }
                MethodTrace.exit(97884);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(98212);
    }

    public final void refreshLocalStorageState() {
        MethodTrace.enter(98184);
        this.device = this.activity.getCurrentDevice();
        int i = this.device.getRecordPlan();
        this.storageItem.updateRightTv(SettingUtil.INSTANCE.getRecordPlanText(i));
        MethodTrace.exit(98184);
    }

    public final String getWifiSsid() {
        MethodTrace.enter(98096);
        // With a Wi-Fi switch and no NVR running, the item shows the off label instead of a
        // network name.
        if (this.device.isSupportWifiSwitch() && !SettingManagerContext.instance.isNvrRunning()) {
            String string = getString(StringRes.STATUS_OFF);
            MethodTrace.exit(98096);
            return string;
        }
        // Returns an empty string when connection info is missing or has no SSID.
        String str = (this.wifiConnectionInfo == null || this.wifiConnectionInfo.getSsid().isEmpty()) ? "" : this.wifiConnectionInfo.getSsid();
        MethodTrace.exit(98096);
        return str;
    }

    public final void initMediaEncryptSecondItem() {
        MethodTrace.enter(97977);
        this.mediaEncryptSecondItemView = (SettingItemView) this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_ITEM);
        ChannelForSetting channelForSetting = this.device.getChannelBeanByID(this.channelId);
        // The password item appears only for an active, online, own channel; in every other case
        // both the item and its group are hidden together.
        if (channelForSetting != null && channelForSetting.isActive() && channelForSetting.isOnline() && channelForSetting.isOurOwnDevice()) {
            String encryptState = channelForSetting.isHasPwd() ? getString(StringRes.PASSWORD_SET) : getString(StringRes.PASSWORD_NOT_SET);
            this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_GROUP).setVisibility(View.VISIBLE);
            this.mediaEncryptSecondItemView.setVisibility(View.VISIBLE);
            this.mediaEncryptSecondItemView.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithRightTextStyle(getString(StringRes.PASSWORD_LABEL), encryptState, 0);
        } else {
            this.mediaEncryptSecondItemView.setVisibility(View.GONE);
            this.rootView.findViewById(ViewIds.MEDIA_ENCRYPT_SECOND_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97977);
    }

    public final boolean isLocalStorageSupported() {
        MethodTrace.enter(98084);
        // Any single sensor channel with local storage is enough to report support; otherwise the
        // device-level flag decides.
        if (this.device.isMultiSensorStrictIPC()) {
            for (Integer i : this.device.getChannelIdList()) {
                int channelId = i;
                if (this.settingRepo.getChannelSetting(this.device.getDevID(), channelId, this.deviceType).isSupportLocalStorage()) {
                    MethodTrace.exit(98084);
                    return true;
                }
            }
        }
        boolean isSupportLocalStorage = this.device.isSupportLocalStorage();
        MethodTrace.exit(98084);
        return isSupportLocalStorage;
    }

    public final void onLocalRecordSyncResult(int errno) {
        MethodTrace.enter(98112);
        // Results arriving after the activity is destroyed are ignored.
        if (this.activity.isDestroyed()) {
            MethodTrace.exit(98112);
            return;
        }
        if (errno == 0) {
            this.device = this.activity.getCurrentDevice();
            // On success the shared sync flag is flipped rather than read back from the device, so
            // the switch shows the opposite of its previous state.
            SettingManagerContext.instance.setSyncingLocalRecord(!SettingManagerContext.instance.isLocalRecordSyncing());
            this.localRecordSyncItem.updateSwitchStatus(SettingManagerContext.instance.isLocalRecordSyncing());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errno));
        }
        MethodTrace.exit(98112);
    }

    public final void fetchSecurityBulletinStatus() {
        MethodTrace.enter(98220);
        this.settingCache.fetchSecurityBulletin(getMainScope(), this.device.getCloudDeviceID(), this.channelId, (error, result, errorMsg) -> onSecurityBulletinStatusResult(error, result, errorMsg));
        MethodTrace.exit(98220);
    }

    public final void refreshChannelItems(ArrayList<Integer> channels) {
        MethodTrace.enter(98228);
        // AI channels use the fixed detection list and second adapter; others derive the list from
        // the pending value, so positions must come from the same list the adapter shows.
        List<Integer> enums = isAiChannel() ? getDetectionTypeList() : getDetectionTypes(this.pendingValue);
        RecyclerView.Adapter adapter = isAiChannel() ? channelAdapter2 : channelAdapter;
        Iterator<Integer> it = channels.iterator();
        while (it.hasNext()) {
            int code = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(it.next());
            disableSmartDetection(code);
            int position = enums.indexOf(code);
            // Codes absent from the list or a missing adapter skip the refresh, but detection is
            // still disabled.
            if (adapter != null && position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
        MethodTrace.exit(98228);
    }

    public final void openDeviceSettingModify() {
        MethodTrace.enter(98005);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), -1, this.deviceType, 102, null);
        MethodTrace.exit(98005);
    }

    public final void updateOblaVikGroup() {
        MethodTrace.enter(97959);
        // The solar group and its mode text are shown only while at least one of its items is
        // visible.
        if (this.rootView.findViewById(ViewIds.SOLAR_ITEM_1).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_2).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_3).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_4).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_5).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_6).getVisibility() == View.VISIBLE ||
                this.rootView.findViewById(ViewIds.SOLAR_ITEM_7).getVisibility() == View.VISIBLE) {
            ((TextView) this.rootView.findViewById(ViewIds.SOLAR_STATUS_TEXT)).setText(this.device.isOblaVik() ? StringRes.MODE_SOLAR_CONTROLLER : StringRes.MODE_NORMAL);
            this.rootView.findViewById(ViewIds.SOLAR_GROUP).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(ViewIds.SOLAR_GROUP).setVisibility(View.GONE);
        }
        MethodTrace.exit(97959);
    }

    public final boolean isLightAIChannel() {
        MethodTrace.enter(98262);
        boolean z;
        if (this.device.isMultiSensorStrictIPC()) {
            // For multi-sensor devices the AI type of the pending channel decides; type 1 counts
            // as light AI.
            z = this.device.getMultiSensorChannelAiType(this.pendingValue) == 1;
        } else {
            z = this.device.isLightAIDevice();
        }
        MethodTrace.exit(98262);
        return z;
    }

    public final void queryLinkageState() {
        MethodTrace.enter(98070);
        // Devices with shadow support must fetch the switch state first; others open the primary
        // setting directly.
        if (this.device.isSupportShadow()) {
            fetchSwitchState(result -> onNotificationResult(result));
        } else {
            openPrimarySetting();
        }
        MethodTrace.exit(98070);
    }

    public final void applySmartDetection(ArrayList<Integer> enums, String modeName) {
        MethodTrace.enter(98110);
        final ArrayList<Integer> arrayList = enums;
        // Loading is shown when the request starts and dismissed on every failure path and on the
        // mode status result.
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(this.device.getCloudDeviceID(), this.channelId, this.deviceType, enums, false, true, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97860);
                if (response.getError() == 0) {
                    // Each requested detection is turned off locally only after the device accepts
                    // the change, and the mode status is set afterwards.
                    Iterator<Integer> it = arrayList.iterator();
                    while (it.hasNext()) {
                        int switchList = it.next().intValue();
                        int id = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(switchList);
                        SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(id, false, IPCSettingV2Fragment.this.device.getDevID(), IPCSettingV2Fragment.getChannelIdOf(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.deviceType);
                    }
                    IPCSettingV2Fragment.applyListUpdate(IPCSettingV2Fragment.this, arrayList);
                    SettingMsgDetectionImp.INSTANCE.setModeStatus(IPCSettingV2Fragment.getRequestHandle(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.device.getCloudDeviceID(), IPCSettingV2Fragment.getChannelIdOf(IPCSettingV2Fragment.this), IPCSettingV2Fragment.this.deviceType, modeName, new ResultCallback() {
                        @Override
                        public void callback(int errorCode, Object obj, String errorMsg) {
                            MethodTrace.enter(97858);
                            onResult(errorCode, (Boolean) obj, errorMsg);
                            MethodTrace.exit(97858);
                        }

                        @Override
                        public void onRequest() {
                        }

                        public void onResult(int errorCode, Boolean success, String errorMsg) {
                            MethodTrace.enter(97857);
                            IPCSettingV2Fragment.this.dismissLoading();
                            if (success.booleanValue()) {
                                IPCSettingV2Fragment.onSettingsApplied(IPCSettingV2Fragment.this);
                            } else {
                                IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            }
                            MethodTrace.exit(97857);
                        }
                    });
                } else {
                    IPCSettingV2Fragment.this.dismissLoading();
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97860);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97859);
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.exit(97859);
            }
        });
        MethodTrace.exit(98110);
    }
    public static final String SETTING_TAG;
    public IconGridAdapter extraChannelAdapter;
    public boolean isDetectEnabled;
    public SettingItemView alarmSettingItem;
    public boolean hasLoaded;
    public SettingItemView fishEyeItem;
    public int currentMode;
    public SettingItemView messagePushItem;
    public DoorbellCapabilityBean doorbellCapability;
    public boolean hasMessageService;
    public SettingItemView aiAnalysisItem;
    public TextView infoTextView;
    public RelativeLayout alarmContainer, panoramicLayout;
    public TextView panoramicStatusText;
    public RelativeLayout gunBallDescText;
    public int multiSensorChannelId;
    public final ServiceService serviceService;

    /**
     * The adapters and their 4-column grids are created once, on the first call. Later calls only
     * replace the data, so this method can be called again whenever pendingValue changes.
     */
    public final void updateChannelGrid() {
        MethodTrace.begin(98158);
        List<Integer> modes = getIconList(pendingValue);
        showExpandButton(false);
        if (channelAdapter == null) {
            channelAdapter = new IconGridAdapter(getActivity(), LayoutRes.iconGridItem);
            RecyclerView gridView = rootView.findViewById(ViewIds.iconGridView);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            gridView.setAdapter(channelAdapter);
        }
        if (channelAdapter != null) {
            // With more than 8 icons, only the first 8 are shown until the grid is expanded. The
            // expand button is hidden first, just above, so it only stays visible in the collapsed
            // case.
            if (modes.size() > 8) {
                if (isDetectEnabled) {
                    channelAdapter.setData(modes);
                }else {
                    // 未展开时只显示前8个
                    showExpandButton(true);
                    // subList is a view backed by modes, not a copy. modes.size() > 8 is checked
                    // above, so subList(0, 8) cannot go out of bounds.
                    channelAdapter.setData(modes.subList(0, 8));
                }
            }else {
                channelAdapter.setData(modes);
            }
        }
        if (extraChannelAdapter == null) {
            extraChannelAdapter = new IconGridAdapter(getActivity(), LayoutRes.iconGridItem);
            RecyclerView gridView = rootView.findViewById(ViewIds.extraIconGridView);
            gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            gridView.setAdapter(extraChannelAdapter);
        }
        // The secondary grid always gets its full list and is never truncated.
        BaseRecyclerAdapter adapter = extraChannelAdapter;
        if (adapter != null) {
            adapter.setData(getSecondaryIconList());
        }
        MethodTrace.end(98158);
    }

    /**
     * Reloads every section whose capability checks pass. Each load is guarded by its own support,
     * online or deviceType condition, so unsupported devices send no request.
     */
    @Override
    public void onSettingChanged() {
        MethodTrace.begin(97943);
        super.onSettingChanged();
        if (isFeatureEnabled){
            // Wi-Fi info is loaded only when the device can connect to Wi-Fi, is not a shared
            // channel, and either channelId is -1 or the device type is not 1.
            boolean scanQr = device.isSupportConnectWifi() && (channelId == -1 || device.getType() != 1) && deviceType != 2 && !device.isSharedDevice(channelId);
            if (scanQr) {
                loadWifiInfo();
            }
        }
        if (settingRepo.isReady() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isFeatureEnabled) {
            loadCallRecordConfig();
            loadCallRecordList();
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                loadExtraCallConfig();
            }
        }
        // A multi-sensor IPC refreshes every channel in its list. Any other device refreshes only
        // the current channelId.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (Integer channel : device.getChannelIdList()) {
                    refreshChannelStatus(channel);
                }
            } else {
                refreshChannelStatus(channelId);
            }
        }

        if (device.isSupportSecurityBulletin() && deviceType == 0) {
            loadSecurityBulletin();
        }
        if (device.isSupportMutexDetection()){
            loadMutexDetection();
        }
        if (device.isSupportApplicationMarket() && isFeatureEnabled) {
            openApplicationMarket();
        }
        if (isFeatureEnabled) {
            if (hasMessageService) {
                loadMessageServiceInfo();
            }
        } else {
            // The power mode list is loaded only when the feature is off, and only for shadow,
            // low-power devices whose capability lists power modes.
            if (device.isSupportShadow() && device.isSupportLowPower() && device.getLowPowerCapability().getPowerModeListSupport()) {
                loadPowerModeList();
            }
        }
        if (device.isSupportPackageDetectionFromCloud()) {
            loadPackageDetection();
        }

        // On multi-sensor devices, time miniature is loaded only for the channels that support it.
        // Other devices load it for channelId without a per-channel check.
        if (deviceType == 0) {
            if (device.isMultiSensorStrictIPC()) {
                for (ChannelForSetting setting : device.getChannelList()) {
                    if (setting.isSupportTimeMiniature()) {
                        loadTimeMiniature(setting.getChannelID());
                    }
                }
            }else {
                loadTimeMiniature(channelId);
            }
        }
        if (device.isGunBallDevice() && device.isIPC()){
            loadGunBallCalibInfo();
        }
        // The result is kept in calibrationPending for later use. The SIM config is requested only
        // when the device is also online. Ethernet-connected devices never qualify.
        calibrationPending = (device.isMultipleSIMCardDevice() &&
            device.isSupportGetSIMConfig() &&
            !device.isOthers() &&
            deviceType == 0 &&
            !TextUtils.equals(device.getNetworkConnectType(), "ethernet"));
        if (calibrationPending && device.isOnline()) {
            loadSimCardConfig();
        }
        // doorbellCapability is dereferenced without a null check, so it must be set before this
        // method runs.
        if (doorbellCapability.isSupportVoiceMessage()){
            loadVoiceMessage();
        }
        if(device.isSupportVideoCall() && device.isOnline() && deviceType == 0) {
            loadVideoCallConfig();
            loadChannelStatus();
        }
        if(needRequestDeviceInfo() && device.isOnline() && deviceType == 0) {
            requestDeviceInfo();
        }
        MethodTrace.end(97943);
    }

    /**
     * Requests the account bind for the current cloud account ID. Only on code 0 does it open the
     * binding flow for the same username. Any other code shows the error text as a toast.
     */
    public final void bindCloudAccount() {
        MethodTrace.begin(98217);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        String username = locator.getAccountService().getCloudAccountId();
        locator.getAccountService().requestAccountBind(getMainScope(), username, new ResponseCallback() {

            public void handleResult(int code, String data, String error) {
                MethodTrace.begin(97889);
                IPCSettingV2Fragment.this.dismissLoading();
                if (code == 0) {
                    ServiceLocator.INSTANCE.getAccountService().startAccountBinding(IPCSettingV2Fragment.this.activity, username, 1);
                } else {
                    IPCSettingV2Fragment.this.showToast(error);
                }
                MethodTrace.end(97889);
            }

            @Override
            public void callback(int code, Object data, String error) {
                MethodTrace.begin(97890);
                handleResult(code, (String) data, error);
                MethodTrace.end(97890);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(97888);
                // The loading indicator is shown in onRequest and dismissed in handleResult, so
                // every result path dismisses it.
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.end(97888);
            }
        });
        MethodTrace.end(98217);
    }

    /**
     * Sets up both the message push item and the storage item. Each one is hidden with GONE when
     * its conditions fail, so it never keeps stale visibility.
     */
    public final void initMessagePushItem(View rootView) {
        MethodTrace.begin(98060);
        boolean isSupport = false;
        if (!device.isNVRChannelDevice(channelId)) {
            isSupport = device.isSupportMessagePush() || (device.isMultiSensorStrictIPC() && device.getSupportMsgPushChannelNum() > 0);
        } else {
            ChannelForSetting nvrChild = device.getChannelBeanByID(channelId);
            isSupport = nvrChild != null && nvrChild.isSupportMessagePush();
        }
        // An available message service enables the item even on a battery doorbell or without push
        // support.
        isSupport = (!device.isBatteryDoorbell() && isSupport) || hasMessageService;
        messagePushItem = rootView.findViewById(ViewIds.messagePushItem);
        if (settingRepo.isReady() && deviceType == 0 && isSupport && isFeatureEnabled) {
            messagePushItem.setOnItemViewClickListener(this).updateRightTv(SettingUtil.INSTANCE.getMsgPushStatusText(device))
                .setVisibility(View.VISIBLE);
            if (!hasMessageService) {
                // The item is enabled by permission 5 only when there is no message service. With
                // the service present, the enable state is left as it is.
                messagePushItem.setEnable(activity.hasPermission(5));
            }
        } else {
            messagePushItem.setVisibility(View.GONE);
        }

        // 存储设置
        featureItem = rootView.findViewById(ViewIds.storageSettingItem);
        // The storage item is hidden on doorbell devices even when cloud storage is supported.
        isSupport = isFeatureEnabled && (isCloudStorageSupported()) && !device.isDoorbellDevice();
        if (isSupport) {
            featureItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(7))
                .setVisibility(View.VISIBLE);
            updateStorageItem();
        } else {
            featureItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98060);
    }

    /**
     * Returns true only for shareable devices that have cloud storage info whose state is not 0, 3
     * or 5. Missing info returns false.
     */
    public final boolean isChannelLinkageSupported(int virtualID){
        MethodTrace.begin(98013);
        boolean isShare = device.isSupportShare();
        if (isShare) {
            // A negative virtualID, such as -1, is clamped to 0 for the lookup.
            CloudStorageServiceInfo cloudStorageServiceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(device.getCloudDeviceID(), Math.max(virtualID, 0));
            if (cloudStorageServiceInfo != null) {
                int state = cloudStorageServiceInfo.getState();
                boolean result = state != 0 && state != 3 && state != 5;
                MethodTrace.end(98013);
                return result;
            }
        }
        MethodTrace.end(98013);
        return false;
    }

    /**
     * Paths: a channel goes to password verification. deviceType 0 runs an auth request. Other
     * types set a password when none is stored, and otherwise verify it.
     */
    public final void checkDeviceAuth() {
        MethodTrace.begin(97984);
        if (channelId != -1) {
            goToVerifyPassword();
        } else if (deviceType == 0) {
            settingRepo.requestDeviceAuth(device.getCloudDeviceID(), channelId, deviceType, "", false, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.begin(97929);
                    IPCSettingV2Fragment.this.showLoading(null);
                    MethodTrace.end(97929);
                }

                @Override
                public void onResponse(DevResponse response) {
                    MethodTrace.begin(97930);
                    IPCSettingV2Fragment.this.dismissLoading();
                    // Error -40407 is handled the same way as success. -40401 refreshes the time
                    // state instead. Every other code shows its mapped message.
                    if (response.getError() == 0 || response.getError() == -40407) {
                        IPCSettingV2Fragment.refreshDeviceState(IPCSettingV2Fragment.this);
                    } else if (response.getError() == -40401) {
                        IPCSettingV2Fragment.refreshTimeState(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    }
                    MethodTrace.end(97930);
                }
            });
        } else if (TextUtils.isEmpty(device.getPassword())) {
            goToSetPassword();
        } else {
            goToVerifyPassword();
        }
        MethodTrace.end(97984);
    }

    /**
     * Multi-sensor devices request the list for all channel IDs in one call. Other devices request
     * only channelId.
     */
    public final void loadAiAnalysisInfo() {
        MethodTrace.begin(98191);
        if (device.isMultiSensorStrictIPC()) {
            IPCSettingV2Fragment fragment = this;
            serviceService.requestAiAnalysisList(getMainScope(), device.getCloudDeviceID(), device.getChannelIdList(), false, false,
                (result, list) -> fragment.onAiAnalysisListResult(result, list));
        } else {
            serviceService.requestAiAnalysisInfo(getMainScope(), device.getCloudDeviceID(), channelId, false, false, new ResponseCallback() {
                public void handleResult(int error, AiAnalysisServiceInfo data, String msg) {
                    MethodTrace.begin(97870);
                    // Results that arrive after the activity is gone, or with null data, are
                    // dropped before any UI update. No toast is shown even when the error is
                    // nonzero.
                    if (IPCSettingV2Fragment.this.getActivity() == null || IPCSettingV2Fragment.this.getActivity().isDestroyed() || data == null) {
                        MethodTrace.end(97870);
                        return;
                    }
                    if (error != 0) {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    } else {
                        Pair<Integer, String> pair = SettingUtil.INSTANCE.getAiServiceStatusTip(Collections.singletonList(data));
                        IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                        IPCSettingV2Fragment.showAiAnalysisResult(fragment, IPCSettingV2Fragment.getAiAnalysisView(fragment), pair);
                    }
                    MethodTrace.end(97870);
                }

                @Override
                public void callback(int error, Object data, String msg) {
                    MethodTrace.begin(97871);
                    handleResult(error, (AiAnalysisServiceInfo) data, msg);
                    MethodTrace.end(97871);
                }

                @Override
                public void onRequest() {
                }
            });
        }
        MethodTrace.end(98191);
    }

    /**
     * With a config, the text only tells corrected from original. Without one, it is chosen from
     * currentMode. An unknown mode leaves it empty.
     */
    public final void updateStretchModeText(boolean isGetConfigSuccess) {
        MethodTrace.begin(97993);
        currentMode = settingHelper.getCurrentMode();
        requestCode = settingHelper.getChannelRequestCode(device.getDevID(), channelId);
        String text = "";
        if (isGetConfigSuccess) {
            boolean isCorrected;
            if (device.isSupportSetFishEyeConfig()) {
                // With fish-eye config support, mode 5 counts as uncorrected. Otherwise stretch
                // mode 0 does.
                isCorrected = settingHelper.getCurrentMode() != 5;
            }else {
                isCorrected = settingHelper.getStretchConfig().getStretchMode() != 0;
            }
            text = getString(isCorrected ? StringRes.displayModeCorrected : StringRes.displayModeOriginal);
        } else {
            switch (currentMode) {
                case 0:
                    // Mode 0 has two texts, chosen by whether the channel request code is 0.
                    text = requestCode == 0 ? getString(StringRes.displayModeDefault) : getString(StringRes.displayModeDefaultAlternative);
                    break;
                case 1:
                    text = getString(StringRes.displayModeTypeOne);
                    break;
                case 2:
                    text = getString(StringRes.displayModeTypeTwo);
                    break;
                case 3:
                    text = getString(StringRes.displayModeTypeThree);
                    break;
                case 4:
                    text = getString(StringRes.displayModeTypeFour);
                    break;
                case 5:
                    text = getString(StringRes.displayModeTypeFive);
                    break;
                default:
                    break;
            }
        }
        fishEyeItem.updateRightTv(text);
        MethodTrace.end(97993);
    }

    /**
     * Applies calibration progress to the dialog, the status text and the shared context. Any
     * state other than 0, 2 or 3 still pushes the unchanged calibrationState to the context.
     */
    public final void onCalibrationStateChanged(int state, int error, int progress) {
        MethodTrace.begin(98243);
        switch (state) {
            case 0:
                // Visibility is read before the dismiss below. showCalibrationResult therefore
                // sees whether the dialog was hidden before this update.
                boolean isDialogInvisible = this.calibDialog == null || !this.calibDialog.isVisible();
                // The dialog is only touched when calibration has not already succeeded.
                if (!calibSuccess && calibDialog != null) {
                    calibDialog.dismiss();
                }
                if (error == 0) {
                    if (!calibFinished) {
                        showCalibrationResult(isDialogInvisible);
                    }
                } else {
                    if (error == -67214) {
                        showToast(getString(StringRes.calibrationErrorTip));
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                    }
                }
                calibrationState = 0;
                TPViewUtils.setText(calibrationStatusText, getCalibrationStatusText());
                break;
            case 2:
                if (!calibSuccess && calibDialog != null) {
                    calibDialog.updateProgress(progress);
                }
                TPViewUtils.setText(calibrationStatusText, getString(StringRes.calibratingText));
                calibrationState = 2;
                break;
            case 3:
                if (!calibSuccess && calibDialog != null) {
                    // Progress is set to 100 before the dismiss, so the dialog ends full even on a
                    // failure.
                    calibDialog.updateProgress(100);
                    calibDialog.dismiss();
                }
                if (!calibFinished) {
                    showToast(getString(StringRes.calibrationFailedTip));
                }
                calibrationState = 3;
                TPViewUtils.setText(calibrationStatusText, "");
                break;
            default:
                break;
        }
        SettingManagerContext.INSTANCE.updateCalibrationStatus(calibrationState);
        MethodTrace.end(98243);
    }

    /**
     * Support comes from linkage bean 1 on panorama close-up devices, and from the panoramic
     * tracking config otherwise. A missing bean or config hides the item and shows the off text.
     */
    public final void initPanoramicItems(View rootView) {
        MethodTrace.begin(98166);
        boolean panoramicOpen = false;
        boolean isSupport = false;
        if (device.isPanoramaCloseupDevice()){
            MultiSensorLinkageBean trackingConfig = getLinkageBean(settingRepo.getMultiSensorLinkages(1));
            isSupport = trackingConfig != null;
            panoramicOpen = isSupport ? trackingConfig.isEnabled() : panoramicOpen;
        }else if (device.isSupportPanoramicTracking() || device.isDoubleSensorGunBallDevice()) {
            PanoramicTrackingConfigBean config = SettingManagerContext.INSTANCE.getPanoramicTrackingConfig();
            isSupport = config != null;
            // Tracking counts as on only when the enabled field is exactly "on".
            panoramicOpen = isSupport ? TextUtils.equals(config.getEnabled(), "on") : panoramicOpen;
        }

        panoramicLayout = (RelativeLayout) rootView.findViewById(ViewIds.panoramicTrackingLayout);
        TPViewUtils.setVisibility((isSupport && isFeatureEnabled) ? View.VISIBLE : View.GONE, panoramicLayout);
        // The layout is enabled by permission 42. When that permission is missing, the mask below
        // is shown.
        TPViewUtils.setEnabled(activity.hasPermission(42), panoramicLayout);
        TPViewUtils.setOnClickListenerTo(this, panoramicLayout);
        panoramicStatusText = rootView.findViewById(ViewIds.panoramicTrackingStatusTv);
        TPViewUtils.setText(panoramicStatusText, getString(isSupport && panoramicOpen ? StringRes.panoramicTrackingOn : StringRes.panoramicTrackingOff));

        gunBallDescText = (RelativeLayout) rootView.findViewById(ViewIds.gunBallCalibLayout);
        TPViewUtils.setVisibility(device.isGunBallDevice() && isFeatureEnabled ? View.VISIBLE : View.GONE, gunBallDescText);
        TPViewUtils.setOnClickListenerTo(this, gunBallDescText);
        // This local variable shadows the calibrationState field. It only picks the title text.
        boolean calibrationState = device.isSupportCalibration();
        TextView calibrationTitleText = rootView.findViewById(ViewIds.gunBallCalibTitleTv);
        TPViewUtils.setText(calibrationTitleText, getString(calibrationState ? StringRes.calibrationTitle : StringRes.adjustmentTitle));
        calibrationStatusText = rootView.findViewById(ViewIds.gunBallCalibStatusTv);

        refreshLensMode();
        statusText = rootView.findViewById(ViewIds.linkageDescTv);
        TPViewUtils.setText(statusText, device.isGunBallDevice() ? getString(StringRes.gunBallLinkageText) : getString(StringRes.panoramicLinkageText));

        TPViewUtils.setVisibility(activity.hasPermission(42) ? View.GONE : View.VISIBLE, rootView.findViewById(ViewIds.noPermissionMask));
        MethodTrace.end(98166);
    }


    /**
     * A null storageInfo returns true here, while isStorageAbnormal returns false for the same
     * null. Callers see the two null cases differently.
     */
    public final boolean isStorageFull() {
        MethodTrace.begin(98079);
        if (storageInfo == null) {
            MethodTrace.end(98079);
            return true;
        }
        boolean isEnough;
        if (storageInfo.getStatus() == 4 || storageInfo.getStatus() == 2) {
            // The available space is divided by 1073741824 (2^30 bytes) using integer division, so
            // it is compared in whole GiB. For example, 8,589,934,591 bytes gives 7, which is
            // below 8 and sets the flag. 8,589,934,592 bytes gives exactly 8, which does not.
            isEnough = storageInfo.getAvaliableTotalSpace() / 1073741824L < 8L;
        } else if (storageInfo.getStatus() == 7) {
            isEnough = SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota());
        } else {
            isEnough = true;
        }
        // The status 1 case is excluded first. Any other status that SettingUtil reports as
        // abnormal forces a true result, whatever the space check above returned.
        isEnough = storageInfo.getStatus() != 1 && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo) || isEnough;
        // The local abnormal check is ORed in last, so it can only turn the result to true, never
        // back to false.
        isEnough = isStorageAbnormal() || isEnough;
        MethodTrace.end(98079);
        return isEnough;
    }

    /**
     * A true result from isCloudStorageSupported leads to the unavailable toast. Only multi-SIM
     * devices with several SIM cards get the picker.
     */
    public final void startCalreRio() {
        MethodTrace.begin(98151);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (locator.getServiceService().isCloudServiceSupported(device.getCloudDeviceID())) {
            showToast(getString(StringRes.serviceUnavailableTip));
        } else if (device.isMultipleSIMCardDevice() && SettingUtil.INSTANCE.hasMultipleTpSimCards()) {
            showSimCardSelectDialog();
        } else {
            locator.getServiceService().startFlowCardServiceActivity(this, device.getDevID(), device.getChannelID(), device.getCloudDeviceID(), false, true);
        }
        MethodTrace.end(98151);
    }

    public final void loadSimCardConfig() {
        MethodTrace.begin(98224);
        IPCSettingV2Fragment fragment = this;
        SettingSIMCardManagerImpl.INSTANCE.reqGetSIMCardAllInfo(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, result -> fragment.onSimCardInfoResult(result));
        MethodTrace.end(98224);
    }

    /**
     * Keeps the first channel that supports record plans. If none does, multiSensorChannelId keeps
     * its previous value.
     */
    public final void findRecordPlanChannel() {
        MethodTrace.begin(98083);
        if (device.isMultiSensorStrictIPC()) {
            for (Integer chlId : device.getChannelIdList()){
                if (settingRepo.getRecordPlanCapability(device.getDevID(), chlId, deviceType).isSupportRecordPlan()){
                    multiSensorChannelId = chlId;
                    break;
                }
            }
        }
        MethodTrace.end(98083);
    }

    /**
     * Looks up a drawable by the name "device_add_wifi" followed by the number. An unknown name
     * gives 0 from getIdentifier.
     */
    public int getAddWifiIconResId(int enableWifi) {
        MethodTrace.begin(98101);
        String iconName = "device_add_wifi" + enableWifi;
        int resId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
        MethodTrace.end(98101);
        return resId;
    }

    /**
     * The entry section is shown when at least one of its five entries is visible, and hidden with
     * GONE otherwise.
     */
    public final void updateShadowLayoutVisibility(){
        MethodTrace.begin(97956);
        boolean visible = rootView.findViewById(ViewIds.sectionEntryFirst).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntrySecond).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryThird).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryFourth).getVisibility() == View.VISIBLE || rootView.findViewById(ViewIds.sectionEntryFifth).getVisibility() == View.VISIBLE;
        if (visible){
            rootView.findViewById(ViewIds.entrySection).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(ViewIds.entrySection).setVisibility(View.GONE);
        }
        MethodTrace.end(97956);
    }

    public final boolean isStorageAbnormal() {
        MethodTrace.begin(98080);
        if (storageInfo == null) {
            MethodTrace.end(98080);
            return false;
        }
        boolean abnormal = storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3;
        // Space counts as full only when storage looping is not active and the free space is
        // exactly 0 bytes. Both conditions must hold.
        boolean isSpaceFull = !SettingManagerContext.INSTANCE.isStorageLoopActive(device.isSupportSdQuota()) && storageInfo.getAvaliableFreeSpace() == 0L;
        // Both the status match and the zero free space are required. A matching status with some
        // free space left returns false.
        boolean result = abnormal && isSpaceFull;
        MethodTrace.end(98080);
        return result;
    }

    public final void openDeviceSettingsPage() {
        MethodTrace.begin(98033);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(),this,device.getDeviceID(),deviceType,58,channelId);
        MethodTrace.end(98033);
    }

    public final void loadChannelStatus() {
        MethodTrace.begin(98257);
        IPCSettingV2Fragment fragment = this;
        ServiceLocator.INSTANCE.getShareService().queryShareStatus(getMainScope(), device.getCloudDeviceID(), channelId, null, (result, data) -> fragment.onShareStatusResult(result, data));
        MethodTrace.end(98257);
    }

    /**
     * Null is ignored. The badge uses a 12 dp corner shape, 12 dp and 4 dp padding, and 13 size
     * text.
     */
    public final void updateNewBadge(SettingItemView itemView) {
        MethodTrace.begin(98189);
        if (itemView == null) {
            MethodTrace.end(98189);
            return;
        }
        GradientDrawable bgDrawable = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(12), ContextCompat.getColor(requireContext(), ColorRes.newBadgeBackground));
        itemView.updateRightTvWithSpecifiedBackground(getString(StringRes.newBadgeText), ContextCompat.getColor(requireContext(), ColorRes.newBadgeTextColor), TPScreenUtils.dp2px(12), TPScreenUtils.dp2px(4), bgDrawable)
                .updateRightTvTextSize(13);
        MethodTrace.end(98189);
    }

    /**
     * The item is hidden for shared devices, for deviceType other than 0, and when the flow card
     * has a lifetime-allowed device. Info is loaded only when the item is shown.
     */
    public final void initAiAnalysisItem(View rootView) {
        MethodTrace.begin(98190);
        aiAnalysisItem = rootView.findViewById(ViewIds.aiAnalysisItem);
        FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        if (device.isSupportAIAnalysisInAccount() && !device.isOthers() && deviceType == 0 && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(flowCardInfo, true)) {
            aiAnalysisItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this)
                    .setVisibility(View.VISIBLE);
            loadAiAnalysisInfo();
        } else {
            aiAnalysisItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98190);
    }

    public SettingItemView aiPlugUpgradeItem;

    public boolean showChannelSwitch;

    public SettingItemView peopleVisitItem;

    public SettingItemView switchItem;

    public SettingItemView detailItem;

    public SettingItemView extraItem;

    public boolean hasPetDetection;

    public SettingItemView lteItem; // 智能告警类型
    public SettingItemView planDetailItem;

    public SettingItemView channelCountItem;

    public SettingItemView securityBulletinItem;

    public SettingItemView faceSettingItem;

    public SettingItemView appMallItem;

    public SettingItemView recordItem;

    public SettingItemView lowPowerItem;

    /**
     * Delivers a boxed Boolean, so the result passed in may be null as well as true or false.
     */
    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    public final void initLowPowerItem(View v) {
        MethodTrace.begin(97973);
        lowPowerItem = v.findViewById(ViewIds.setting_low_power);
        if (device.isOnline() && device.isLowPowerIPC() && device.getLowPowerCapability().getPowerModeListSupport()
                && device.getLowPowerCapability().isOnlySupportNightVisionMode()) {
            // The low-power row shows on only for power mode 7. It is offered only on online
            // low-power IPCs that support a power mode list and only night-vision mode.
            lowPowerItem.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithRightTextStyle(getString(SettingManagerContext.INSTANCE.getLowPowerMode() == 7 ?
                    Strings.common_on : Strings.common_off)).setVisibility(View.VISIBLE);
        } else {
            lowPowerItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97973);
    }

    public final boolean canUseLocationSetting() {
        MethodTrace.begin(98100);
        // Location settings need location support, an online device and deviceType 0.
        boolean canUse = isLocationSupported() && device.isOnline() && deviceType == 0;
        MethodTrace.end(98100);
        return canUse;
    }

    public final void openSecondaryPage() {
        MethodTrace.begin(98145);
        openModifyPage(74);
        MethodTrace.end(98145);
    }

    public final void queryChannelSettings() {
        MethodTrace.begin(98255);
        DoorbellSettingProvider.INSTANCE.fetchVoiceMessage(getMainScope(), device.getCloudDeviceID(), channelId, deviceType,
                status -> handleVoiceMessageResult(status));
        MethodTrace.end(98255);
    }

    public final void loadSettingsData() {
        MethodTrace.begin(98111);
        showLoading("");
        // This is an NVR channel request only when a real channel is selected. A channelId of -1
        // on an NVR is sent as a device request, and multi-sensor data is asked for only in the
        // non-NVR case. The cache flag is inverted, so the request is forced when no settings are
        // cached.
        final boolean isNVR = device.isNVR() && channelId != -1;
        settingRepo.requestDeviceSettings(getMainScope(), device.getCloudDeviceID(), deviceType, channelId,
                (!isNVR && device.isSupportMultiSensor()),
                isNVR, !SettingManagerContext.INSTANCE.isSettingCached(), (status) -> handleSettingLoadResult(status));
        MethodTrace.end(98111);
    }

    public final void handleActionButtonClick(View rootView) {
        MethodTrace.begin(98116);
        // This returns before building the adapter when the fragment is detached, since the
        // adapter needs an activity context.
        if (getActivity() == null) {
            MethodTrace.end(98116);
            return;
        }
        RecyclerView channelList = rootView.findViewById(ViewIds.setting_ipc_channel_list);
        channelAdapter2 = new IconGridAdapter(getActivity(), Layouts.detection_type_item);
        // Detection types are laid out in a four-column grid.
        channelList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        channelList.setAdapter(channelAdapter2);
        channelAdapter2.setData(getDetectionTypeList());
        MethodTrace.end(98116);
    }

    public final void refreshChannelState() {
        MethodTrace.begin(97955);
        // The "more" group stays visible while any of its four child items is visible. Call this
        // after changing their visibility.
        boolean hasVisibleItem = (rootView.findViewById(ViewIds.setting_ipc_alarm).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.setting_abnormal_alarm).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.setting_ai_plug_upgrade).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.multi_sensor_setting).getVisibility() == View.VISIBLE);
        if (hasVisibleItem) {
            rootView.findViewById(ViewIds.setting_more_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.setting_more_layout).setVisibility(View.GONE);
        }
        MethodTrace.end(97955);
    }

    public final boolean isSingleChannelMode() {
        MethodTrace.begin(98173);
        boolean canIndependentControl = false;
        if (device.isSupportOblaVikCapability()) {
            int loadIndependentControlNum = device.getOblaVikCapability().getLoadIndependentControlNum();
            // Single-channel mode needs exactly one independently controlled load. Devices without
            // solar controller capability always return false.
            canIndependentControl = loadIndependentControlNum == 1;
        }
        MethodTrace.end(98173);
        return canIndependentControl;
    }

    public final void applyWifiConnection(ConnectionBean wifi) {
        MethodTrace.begin(98103);
        if (wifi != null) {
            // A null SSID becomes an empty string, and a null RSSI or downstream RSSI becomes 0.
            // The SSID is decoded to UTF-8 before it is stored.
            wifiConnectionInfo = new DeviceWifiConnectionInfo(SettingUtil.INSTANCE.parseNetworkTypeCode(wifi.getLinkType()), wifi.getSsid() != null ?
                    StringExtensionUtilsKt.decodeToUTF8(wifi.getSsid()) : "", wifi.getRssi() != null ? TPTransformUtils.stringToInt(wifi.getRssi()) : 0,
                    wifi.getDownstreamRssi() != null ? TPTransformUtils.stringToInt(wifi.getDownstreamRssi()) : 0);

            // The info is saved to the device storage before the item is redrawn. Battery
            // doorbells refresh their existing item, and other devices rebind it from rootView.
            TPDeviceInfoStorageContext.INSTANCE.updateWifiConnectionInfo(device.getDevID(), channelId, deviceType, wifiConnectionInfo);

            if (device.isBatteryDoorbell()) {
                updateWifiItem();
            } else {
                bindWifiItem(rootView);
            }
        }
        MethodTrace.end(98103);
    }

    public final void requestDoorbellMsgSwitch() {
        MethodTrace.begin(98222);
        settingStore.devReqGetGalriNixInfo(getMainScope(), device.getDevID(), channelId, deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97896);
                // Only a successful response is parsed. Either a missing doorbell-ring section or
                // a missing notify switch leaves the state unchanged without a message, while a
                // nonzero error shows its text.
                if (devResponse.getError() == 0) {
                    DoorBellResponseBean bean = TPGson.fromJson(devResponse.getData(), DoorBellResponseBean.class);
                    if (bean != null && bean.getDoorBellRing() != null) {
                        DoorbellMsgNotifySwitch msgNotifySwitch = bean.getDoorBellRing().getMsgNotifySwitch();

                        if (msgNotifySwitch != null) {
                            boolean isPlay = msgNotifySwitch.getEnable();
                            SettingManagerContext.INSTANCE.setSirenPlaying(isPlay);

                            handleViewClick(IPCSettingV2Fragment.this, getRootView(IPCSettingV2Fragment.this));
                        }
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(97896);
            }
        });
        MethodTrace.end(98222);
    }

    public final void refreshRecordMode() {
        MethodTrace.begin(98203);
        String recordModeTxt = SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(SettingManagerContext.INSTANCE.getLimitConfig(channelId));
        if (planDetailItem != null) {
            planDetailItem.updateRightTv(recordModeTxt);
            // Comparing against the localized "none" text decides whether the subtitle shows, so
            // both must come from the same string resources.
            if (TextUtils.equals(recordModeTxt, getString(Strings.record_plan_none))) {
                planDetailItem.setSubTitleTvVisible(false);
            } else {
                planDetailItem.setSubTitleTvVisible(true);
                planDetailItem.updateSubTitleTv(getString(Strings.record_plan_desc, recordModeTxt));
            }
        }
        MethodTrace.end(98203);
    }

    public final void initAiPlugUpgrade(View rootView) {
        MethodTrace.begin(98068);
        aiPlugUpgradeItem = rootView.findViewById(ViewIds.setting_ai_plug_upgrade);
        aiPlugUpgradeItem.setOnItemViewClickListener(this);
        aiPlugUpgradeItem.setVisibility(device.isOnline() && device.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);
        if (device.isOnline() && device.isSupportAIPlugUpgrade()) {
            checkAiPlugUpdate();
        }
        MethodTrace.end(98068);
    }

    public final void refreshChannelCount() {
        MethodTrace.begin(98046);
        channelCountItem
                .setOnItemViewClickListener(this)
                .setEnable(activity != null && activity.isItemEnabled(73))
                .setVisibility(!isFeatureEnabled || !device.isSupportPanelCapability() || !device.isBatteryDoorbell() ? View.GONE : View.VISIBLE);
        String countryCode = SettingManagerContext.INSTANCE.getPanelLevelText();
        // Brightness is updated only when a panel level text exists. Otherwise brightnessNum keeps
        // its earlier value.
        if (!TextUtils.isEmpty(countryCode)) {
            int level = SettingUtil.INSTANCE.convertLevelToStep(countryCode);
            brightnessNum = level;
            channelCountItem.updateRightTv(String.valueOf(level));
        }
        MethodTrace.end(98046);
    }

    public final boolean isLocationSupported() {
        MethodTrace.begin(98260);
        boolean isLocationSupported = device.isSupportLocation() || device.isSupportSetLocationByCityId();

        MethodTrace.end(98260);
        return isLocationSupported;
    }

    public final void updatePeopleVisitStatus(int result, final String errorMessage) {
        MethodTrace.begin(98211);
        if (result == 0) {
            // 云服务信息
            CloudStorageServiceInfo serviceInfo = ServiceLocator.INSTANCE.getServiceService().f5(device.getCloudDeviceID(), Math.max(channelId, 0));
            int serviceState = serviceInfo == null ? 0 : serviceInfo.getState();
            boolean isSupportCloudStorage = serviceState == 1 || serviceState == 2;

            // People-visit-follow support takes priority over face comparison. With it, the item
            // shows on only when both cloud storage and the follow config are on. Without it, an
            // enabled face comparison shows its white or black list mode only when cloud storage
            // is present, and shows plain "on" otherwise.
            if (device.isSupportPeopleVisitFollow()) {
                if (isSupportCloudStorage && SettingManagerContext.INSTANCE.getPeopleVisitFollowConfig().isEnabled()) {
                    peopleVisitItem.updateRightTv(getString(Strings.common_on));
                } else {
                    peopleVisitItem.updateRightTv(getString(Strings.common_off));
                }
            } else if (settingStore.getFaceComparisonStatus().getEnable()) {
                if (isSupportCloudStorage) {
                    peopleVisitItem.updateRightTv(getString(settingStore.getFaceComparisonStatus().isWhiteMode() ? Strings.face_comparison_white_list : Strings.face_comparison_black_list));
                } else {
                    peopleVisitItem.updateRightTv(getString(Strings.common_on));
                }
            } else {
                peopleVisitItem.updateRightTv(getString(Strings.face_comparison_closed));
            }
        } else {
            showToast(errorMessage);
        }
        MethodTrace.end(98211);
    }

    public final void fetchSwitchState(final BooleanCallback callback) {
        MethodTrace.begin(98218);
        TPDeviceInfoStorageContext.INSTANCE.cloudGetDeviceOnlineStatus(getMainScope(), device.getCloudDeviceID(), new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(97891);
                showLoading("");
                MethodTrace.end(97891);
            }

            @Override
            public void callback(int error, Boolean retBean, String msg) {
                MethodTrace.begin(97892);
                dismissLoading();
                // The error code and message are ignored here, so the caller gets retBean as is
                // and must handle a null result when the request fails.
                callback.onResult(retBean);
                MethodTrace.end(97892);
            }
        });
        MethodTrace.end(98218);
    }

    public final void updateChannelSwitchItems() {
        MethodTrace.begin(97966);
        // When the channel switch is hidden, its detail and extra rows are hidden too, so they
        // never show without it.
        if (!showChannelSwitch) {
            switchItem.setVisibility(View.GONE);
            detailItem.setVisibility(View.GONE);
            extraItem.setVisibility(View.GONE);
            MethodTrace.end(97966);
            return;
        }

        hasPetDetection = settingHelper.isPetDetectionEnabled();
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        final boolean channelSupported = channel != null && !channel.isChannelPwdError();
        String desc = device.isDoorbellMate() ? getString(Strings.doorbell_mate_switch_desc) : getString(Strings.channel_switch_desc);

        switchItem
                .setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(getString(Strings.channel_switch_title), desc, hasPetDetection)
                .setVisibility(showChannelSwitch ? View.VISIBLE : View.GONE);

        if (hasPetDetection) {
            // A channel that is usable takes no click and shows no arrow. Only a missing channel
            // or a password error makes the detail row clickable, in warning colour.
            detailItem
                    .setOnItemViewClickListener(channelSupported ? null : this)
                    .setSingleLineWithRightTextStyle("")
                    .setNextIvVisibility(!channelSupported)
                    .setVisibility(View.VISIBLE);
            detailItem.updateRightTv(getString(channelSupported ? Strings.channel_password_normal : Strings.channel_password_error),
                    ResourceColors.getColor(requireContext(), channelSupported ? Colors.text_normal : Colors.text_warning));

            // The extra row gets its listener and style here but stays hidden in this method.
            extraItem.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(View.GONE);
        } else {
            detailItem.setVisibility(View.GONE);
            extraItem.setVisibility(View.GONE);
        }

        MethodTrace.end(97966);
    }

    public final void refreshSensorItem() {
        MethodTrace.begin(98047);
        securityBulletinItem.setOnItemViewClickListener(this).setVisibility(isFeatureEnabled && device.getSubType() == 11 ? View.VISIBLE : View.GONE);
        MethodTrace.end(98047);
    }

    public final void initFaceSettingItem(View rootView) {
        MethodTrace.begin(98114);
        faceSettingItem = rootView.findViewById(ViewIds.setting_face_mode);

        if (isPassengerStatisticsEnabled()) {
            boolean enabled = SettingManagerContext.INSTANCE.getPassengerStatisticsConfig() != null
                    && SettingManagerContext.INSTANCE.getPassengerStatisticsConfig().getEnable();
            faceSettingItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isItemEnabled(14))
                    .updateRightTv(getString(enabled ? Strings.common_on : Strings.common_off))
                    .setVisibility(View.VISIBLE);
        } else {
            faceSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98114);
    }

    public final boolean isTalraVioSupported() {
        MethodTrace.begin(98263);
        boolean supportTalraVio = device.isMultiSensorStrictIPC() ? device.isMultiSensorChannelSupportTalraVio(pendingValue) : device.isSupportTalraVio();

        MethodTrace.end(98263);
        return supportTalraVio;
    }

    public final void openGreeterSetting() {
        MethodTrace.begin(98125);
        int channel = channelId;

        // On a strict multi-sensor IPC whose current channel lacks greeter support, the page opens
        // for the first channel that has it. If no channel supports it, the item is hidden and
        // nothing opens.
        if (device.isMultiSensorStrictIPC()) {
            ChannelForSetting curChannel = device.getChannelBeanByID(channel);
            if (curChannel == null || !curChannel.isSupportGreeter()) {
                if (device.getFirstSupportGreeterChannel() != null) {
                    channel = device.getFirstSupportGreeterChannel();
                } else {
                    greeterItem.setVisibility(View.GONE);
                    MethodTrace.end(98125);
                    return;
                }
            }
        }

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(),
                IPCSettingV2Fragment.this, device.getDeviceID(), channel, deviceType, 24, null);
        MethodTrace.end(98125);
    }

    public final void resetSettings() {
        MethodTrace.begin(98231);
        LowPowerRequests.INSTANCE.getPowerMode(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new DevResponseCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(97900);
                if (devResponse.getError() == 0) {
                    refreshPowerModeItem(IPCSettingV2Fragment.this);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(97900);
            }
        });
        MethodTrace.end(98231);
    }

    public final void updateStorageStatus() {
        MethodTrace.begin(98081);
        // The right text is cleared first, so an early return leaves the item blank rather than
        // showing a stale status.
        recordItem.updateRightTv(null);
        // the first refresh waits until storage info is available
        if (firstInit) {
            firstInit = false;
            if (storageInfo == null) {
                MethodTrace.end(98081);
                return;
            }
        }

        // A null storageInfo is treated as status 0 and so shows the no-card text. Statuses 0, 5
        // and 8 share that text, and any code not listed here falls through to the generic
        // exception text.
        switch (storageInfo != null ? storageInfo.getStatus() : 0) {
            case 0:
            case 5:
            case 8:
                updateRecordItem(getString(Strings.storage_no_card), Colors.text_warning, true);
                break;
            case 1:
                updateRecordItem(getString(Strings.storage_unformatted), Colors.text_warning, true);
                break;
            case 2:
                // Status 2 counts as low space when the available space, whole-divided by
                // 1073741824 (2^30 bytes, one GiB), is under 8. Integer division floors, so 8.9
                // GiB gives 8 and shows normal, while 7.99 GiB gives 7 and shows low space.
                if (storageInfo != null && storageInfo.getAvaliableTotalSpace() / 1073741824L < 8L) {
                    updateRecordItem(getString(Strings.storage_low_space), Colors.text_warning, true);
                } else {
                    updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                }
                break;
            case 3:
                updateRecordItem(getString(Strings.storage_low_space), Colors.text_warning, true);
                break;
            case 4:
                updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                break;
            case 7:
                if (SettingManagerContext.INSTANCE.isStorageQuotaValid(device.isSupportSdQuota())) {
                    updateRecordItem(getString(Strings.storage_normal), Colors.text_success, true);
                } else {
                    updateRecordItem(getString(Strings.storage_abnormal), Colors.text_warning, true);
                }
                break;
            case 9:
                updateRecordItem(getString(Strings.storage_card_error), Colors.text_warning, true);
                break;
            default:
                updateRecordItem(getString(Strings.storage_exception), Colors.text_warning, true);
                break;
        }

        // These two checks run after the switch and overwrite its text, so the order sets the
        // priority. The isStorageAbnormal result wins over SettingUtil's check, and SettingUtil's
        // check wins over the status text. Status 1 (unformatted) is kept out of the SettingUtil
        // check so its text is not replaced there.
        if (storageInfo != null && storageInfo.getStatus() != 1) {
            if (SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
                updateRecordItem(getString(Strings.storage_exception), Colors.text_warning, true);
            }
        }
        if (isStorageAbnormal()) {
            updateRecordItem(getString(Strings.storage_abnormal), Colors.text_warning, true);
        }
        MethodTrace.end(98081);
    }

    public final void initAppMallItem(View rootView) {
        MethodTrace.begin(98143);
        appMallItem = rootView.findViewById(ViewIds.setting_ipc_app_mall);
        if (device.isSupportAppMall() && isFeatureEnabled && !device.isSharedDevice(channelId)) {
            TPViewUtils.setVisibility(View.VISIBLE, appMallItem);
            appMallItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, appMallItem);
        }
        MethodTrace.end(98143);
    }

    public final void initPeopleRoiItem(View rootView) {
        MethodTrace.begin(98141);
        peopleRoiItem = rootView.findViewById(ViewIds.setting_people_roi);
        if (device.isSupportPeopleRoi() && isFeatureEnabled) {
            TPViewUtils.setVisibility(View.VISIBLE, peopleRoiItem);
            // When more than one channel supports people ROI, the item shows as a text row, since
            // one switch cannot stand for several channels. With a single channel it shows that
            // channel's switch state, and the switch is made non-clickable so taps go to the item
            // listener.
            if (device.isMultiSensorStrictIPC() && device.getSupportPeopleRoiChannelIDList().size() > 1) {
                peopleRoiItem.setTwoLineWithRightTextStyle("");
            } else {
                peopleRoiItem.setTwoLineWithSwitchStyle(SettingManagerContext.INSTANCE.isPeopleRoiEnabled(getPeopleRoiChannelId())).setClickable(false);
            }
            peopleRoiItem.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleRoiItem);
        }
        MethodTrace.end(98141);
    }

    public final void openModifyPassword() {
        MethodTrace.begin(97982);
        // Strict multi-sensor IPCs change the password for the whole device (-1), not per channel.
        DeviceModifyPwdActivity.startForResultFromFragment(this, activity, device.getDeviceID(), deviceType, device.isMultiSensorStrictIPC() ? -1 : channelId);
        MethodTrace.end(97982);
    }

    /**
     * 判断是否和其他智能检测开关互斥
     */
    public final void checkSwitchMutex() {
        MethodTrace.begin(98109);
        // The mutex query is skipped when settings are already cached or the device has no mutex
        // detection. In that case the load goes straight ahead.
        if (SettingManagerContext.INSTANCE.isSettingCached() || !device.isSupportMutexDetection()) {
            loadSettingsData();
        } else {
            SettingMsgDetectionImp.INSTANCE.requestSwitchMutexConfig(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, 39, new ResultCallback<SwitchMutexConfigBean>() {
                @Override
                public void onRequest() {
                    MethodTrace.begin(97853);
                    showLoading("");
                    MethodTrace.end(97853);
                }

                @Override
                public void callback(int error, SwitchMutexConfigBean bean, String msg) {
                    MethodTrace.begin(97854);
                    dismissLoading();
                    // An empty mutex id means no switch conflicts, so the check passes at once.
                    // Otherwise the user is shown the conflicting detections, and only a dialog
                    // choice of id 2 goes on with the conflict handling. Any other choice only
                    // closes the dialog.
                    if (error == 0 && bean != null) {
                        if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                            onMutexCheckPassed(IPCSettingV2Fragment.this);
                        } else {
                            ArrayList list = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(bean.getSupportMutexId());
                            // The dialog needs a live activity for its fragment manager, and a
                            // null list has nothing to show, so the callback stops here without
                            // feedback.
                            if (list == null || getActivity() == null) {
                                MethodTrace.end(97854);
                                return;
                            }
                            SettingMsgDetectionImp.INSTANCE.showMutexDetectionDialog(getString(Strings.mutex_detection_title), list, getActivity().getSupportFragmentManager(), (id, dialog) -> {
                                MethodTrace.begin(97856);
                                dialog.dismiss();
                                if (id == 2) {
                                    onMutexConflictConfirmed(IPCSettingV2Fragment.this, list, bean.getSupportMutexId());
                                }
                                MethodTrace.end(97856);
                            });
                        }
                    } else {
                        showToast(msg);
                    }
                    MethodTrace.end(97854);
                }
            });
        }
        MethodTrace.end(98109);
    }

    public final void fetchMultiSensorState() {
        MethodTrace.begin(98214);
        settingStore.devReqIsSupported(getMainScope(), device.getCloudDeviceID(), channelId, new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int error, Boolean retBean, String msg) {
                MethodTrace.begin(97885);
                // The response may arrive after the screen has gone. Touching views then would act
                // on a destroyed activity, so the result is dropped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97885);
                    return;
                }
                if (error == 0) {
                    setSubDeviceFlag(IPCSettingV2Fragment.this, retBean);
                    refreshSubDeviceItems(IPCSettingV2Fragment.this);
                }
                MethodTrace.end(97885);
            }
        });
        MethodTrace.end(98214);
    }

    public final void updateLteItem() {
        MethodTrace.begin(98225);
        // The right text is blank only when LTE switching is supported and the switch is off.
        // Devices without LTE switching always show the description.
        if (device.isSupportLteSwitch() && !SettingManagerContext.INSTANCE.isLteSwitchOn()) {
            lteItem.updateRightTv("");
        } else {
            lteItem.updateRightTv(SettingUtil.INSTANCE.getSensitivityText(Strings.lte_switch_desc));
        }
        MethodTrace.end(98225);
    }
    public static final String DEVICE_REQUEST_TAG;
    public static final String ALARM_REQUEST_TAG;
    public SettingItemView channelItem2;
    public SettingItemView alarmItem;
    public SettingItemView lightItem;
    public SettingItemView quickAudioItem;
    public SettingItemView batteryItem;
    public SettingItemView panelItem;
    public SettingItemView alarmLinkageItem;
    public SettingItemView audioCommandItem;
    public SettingItemView obvaZoItem;
    public boolean pirLedEnabled;
    public boolean deviceBindFlag;

    public final void setupAudioCommandItem(View root) {
        MethodTrace.begin(98139);
        audioCommandItem = root.findViewById(ViewIds.audioCommandItem);
        // The audio-command row shows only when the device supports it and the feature flag is on;
        // it is enabled by setting 47 on the host activity.
        if (device.isSupportAudioCommand() && isFeatureEnabled) {
            audioCommandItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingEnabled(47))
                    .updateRightTv(getString(SwitchState.Companion.getInstance().getEnabled() ? StringRes.statusOn : StringRes.statusOff))
                    .setVisibility(View.VISIBLE);
        } else {
            audioCommandItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98139);
    }

    public final void updateCallRecordItem() {
        MethodTrace.begin(98037);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean detectionInfo = settingManagerContext.getDetectionInfo(channelId);
        // Call-record visitor row shows only when detection info exists for this channel and
        // supports people-visit detection; a null detection info hides it.
        boolean z = detectionInfo != null && detectionInfo.isSupportPeopleVisitDet();
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && !deviceBindFlag && z) {
            peopleVisitItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("").setVisibility(View.VISIBLE);
        } else {
            peopleVisitItem.setVisibility(View.GONE);
        }

        // Cloud storage lookup clamps the channel to 0, so a negative channel id (for example -1
        // for a whole device) queries channel 0 instead.
        CloudStorageServiceInfo serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(device.getCloudDeviceID(), Math.max(channelId, 0));
        // Cloud service counts as active only for state 1 or 2; any other state, or no service
        // info, leaves it inactive.
        boolean enable = serviceInfo != null && (serviceInfo.getState() == 1 || serviceInfo.getState() == 2) ? true : false;

        // Devices with people-visit follow read the ring config and need active cloud storage to
        // show "on"; other devices read the local people-visit info.
        if (device.isSupportPeopleVisitFollow()) {
            if (enable && settingManagerContext.getRingPeopleVisitConfig().isEnabled()) {
                peopleVisitItem.updateRightTv(getString(StringRes.statusOn));
            } else {
                peopleVisitItem.updateRightTv(getString(StringRes.statusOff));
            }
        } else {
            // When the local people-visit info is enabled, the mode text (white or normal) is
            // shown only with active cloud storage; without it the row just shows "on".
            if (settingStore.getPeopleVisitInfo().getEnable()) {
                if (enable) {
                    peopleVisitItem.updateRightTv(getString(settingStore.getPeopleVisitInfo().isWhiteMode() ? StringRes.peopleVisitWhiteMode : StringRes.peopleVisitNormalMode));
                } else {
                    peopleVisitItem.updateRightTv(getString(StringRes.statusOn));
                }
            } else {
                peopleVisitItem.updateRightTv(getString(StringRes.statusClosed));
            }
        }
        MethodTrace.end(98037);
    }

    public final void requestSettings() {
        MethodTrace.begin(97983);
        ServiceLocator.INSTANCE
                .getStartDeviceAddActivity()
                .startDeviceAddPage(
                        this,
                        1,
                        device.getDeviceID(),
                        deviceType,
                        false
                );
        MethodTrace.end(97983);
    }

    public final void openHourlyChimePage() {
        MethodTrace.begin(98127);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            // Extras are keyed by MAC, channel and list type; 425 is the request code for the
            // hourly-chime bridge.
            bundle.putString("extra_device_mac", device.getDevID());
            bundle.putInt("extra_channel_id", channelId);
            bundle.putInt("extra_list_type", deviceType);
            AppUtils.openBridgeCommon("hourly-chime", activity, 425, bundle);
        }
        MethodTrace.end(98127);
    }

    public final void subscribeCloudServiceState() {
        MethodTrace.begin(98256);
        ServiceLocator.INSTANCE.getShareService().requestCloudServiceState(
                getMainScope(),
                device.getCloudDeviceID(),
                channelId,
                (code, state) -> {
                    return onToggleResult(code, state);
                    }
        );
        MethodTrace.end(98256);
    }

    public final void bindRightText(SettingItemView itemView, Pair<Integer, String> result) {
        MethodTrace.begin(98188);
        // A null row is skipped; the result pair itself is not checked for null.
        if (itemView == null) {
            MethodTrace.end(98188);
            return;
        }
        // The background and text size are reset first so that a badge or color set earlier on
        // this row does not carry over.
        itemView.updateRightTvTextSize(16)
                .updateRightTvWithSpecifiedBackground("", androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.itemRightTextBackground), 0, 0, null);
        String text = result.getSecond();
        int color = result.getFirst();

        // The "new" badge text gets badge styling instead of colored text; all other text uses the
        // color from the pair.
        if (TextUtils.equals(text, getString(StringRes.newBadgeText))) {
            updateNewBadge(itemView);
        } else {
            itemView.updateRightTv(text, androidx.core.content.ContextCompat.getColor(requireContext(), color));
        }
        MethodTrace.end(98188);
    }

    public final void updatePanelItem() {
        MethodTrace.begin(98045);
        panelItem.setOnItemViewClickListener(this)
                .setVisibility(isFeatureEnabled && device.isSupportPanelCapability() && device.isBatteryDoorbell() ? View.VISIBLE : View.GONE);
        MethodTrace.end(98045);
    }

    public final void updateLedItem() {
        MethodTrace.begin(98043);
        SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
        InfraredDetectionCapability infraredCapability = settingManagerContext.fetchInfraredDetectionCapability(device.getCloudDeviceID(), deviceType, channelId);
        InfraredDetectionBean bean = settingManagerContext.getInfraredDetectionConfig();
        pirLedEnabled = (bean != null && bean.getPirLedEnabled());
        // The LED row is hidden when the feature is off or the infrared capability has no LED; the
        // switch reflects pirLedEnabled, which counts a missing config as off.
        detectItem.setSingleLineWithSwitchStyle(pirLedEnabled).setOnItemViewClickListener(this).setVisibility(!isFeatureEnabled || !infraredCapability.isSupportLed() ? View.GONE : View.VISIBLE);
        MethodTrace.end(98043);
    }

    public final void openCyveNix(int type) {
        MethodTrace.begin(98052);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_face_album_type", type);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                channelId, deviceType, 27, bundle);
        MethodTrace.end(98052);
    }

    public final void openDetectionSettings() {
        MethodTrace.begin(98066);
        int targetChannel = channelId;
        // Multi-sensor devices without IPC alarm support open detection settings on the sensor
        // channel rather than the current channel.
        if (device.isMultiSensorStrictIPC() && !device.isSupportIPCAlarm()) {
            targetChannel = sensorChannelId;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(),
                deviceType, 4, targetChannel);
        MethodTrace.end(98066);
    }

    public final void requestAlarmStatus() {
        MethodTrace.begin(98210);
        ResponseCallback respCallback = new ResponseCallback<Unit>() {

            @Override
            public void onRequest() {

            }

            public void onResult(int code, Unit result, String errorMsg) {
                MethodTrace.begin(97882);
                // The response can arrive after the screen is gone, so results are dropped when
                // the activity is null or destroyed.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(97882);
                    return;
                }
                handleAlarmStatusResult(IPCSettingV2Fragment.this, code, errorMsg);
                MethodTrace.end(97882);
            }

            @Override
            public void callback(int errorCode, Unit reslut, String errorMessage) {
                MethodTrace.begin(97883);
                onResult(errorCode, reslut, errorMessage);
                MethodTrace.end(97883);
            }};
        // Devices with people-visit follow query the status with the main scope; other devices
        // send the clear-alarm request. Both share ALARM_REQUEST_TAG and the same callback.
        if (device.isSupportPeopleVisitFollow()) {
            settingStore.devReqQueryStatus(
                    getMainScope(),
                    device.getCloudDeviceID(),
                    channelId,
                    respCallback,
                    ALARM_REQUEST_TAG
            );
        } else {
            settingStore.devReqClearAlarm(
                    device.getCloudDeviceID(),
                    channelId,
                    respCallback,
                    ALARM_REQUEST_TAG
            );
        }
        MethodTrace.end(98210);
    }

    public final void updateObvaZoItem() {
        MethodTrace.begin(98149);
        // Returns early when the row is missing or the fragment is detached, because getString
        // needs an attached context.
        if (obvaZoItem == null || getActivity() == null) {
            MethodTrace.end(98149);
            return;
        }
        Boolean isEnabled = null;
        if (device.isMultiSensorStrictIPC()) {
            // Multi-sensor devices show one combined state: if every super-definition channel
            // agrees, that value is shown; any mismatch resets to null and stops the scan.
            for (Integer superChannel : device.getSupportObvaZoChannels()) {
                boolean temp = isObvaZoEnabled(superChannel);
                if (isEnabled == null) {
                    isEnabled = temp;
                } else if (isEnabled != temp) {
                    isEnabled = null;
                    break;
                }
            }
        } else {
            isEnabled = isObvaZoEnabled(channelId);
        }
        // A null state (mixed channels, or an empty channel list) shows an empty right text
        // instead of on or off.
        obvaZoItem.updateRightTv(isEnabled == null ? "" : getString(isEnabled ? StringRes.statusOn : StringRes.statusOff));
        MethodTrace.end(98149);
    }

    public final void showPrimaryConfirmDialog() {
        MethodTrace.begin(97996);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.firstConfirmTitle),
                "", false, false)
                .addButton(1,
                        getString(StringRes.commonCancel))
                .addButton(2,
                        getString(StringRes.commonConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.begin(97814);
                        tipsDialog.dismiss();
                        // Only button 2 (confirm) reloads the channel; cancel just dismisses.
                        if (2 == which) {
                            reloadChannel(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.end(97814);
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
        MethodTrace.end(97996);
    }

    public final void initBatteryItem(View root) {
        MethodTrace.begin(97975);
        batteryItem = root.findViewById(ViewIds.batteryItem);
        // Battery doorbells are left out here; their battery row is handled elsewhere, for example
        // by the panel item.
        if (device.isSupportBattery() && device.isSupportBatteryCapability() && !device.isBatteryDoorbell()) {
            batteryItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
        } else {
            batteryItem.setVisibility(View.GONE);
        }
        MethodTrace.end(97975);
    }

    public final void initAppMarketItem(View root) {
        MethodTrace.begin(98088);
        appMarketItem = root.findViewById(ViewIds.appMarketItem);
        int visibility = (device.isSupportApplicationMarket() && isFeatureEnabled) ? View.VISIBLE : View.GONE;
        appMarketItem.setOnItemViewClickListener(this).setVisibility(visibility);
        MethodTrace.end(98088);
    }

    public final void openPrimarySetting() {
        MethodTrace.begin(98071);
        // Subtype 7 opens its own modify page (1402) and skips the channel handling below.
        if (device.getSubType() == 7) {
            openModifyPage(1402);
            MethodTrace.end(98071);
            return;
        }
        int channelIdTemp = channelId;
        // Multi-sensor devices pass -1 as the channel so the page covers the whole device instead
        // of one sensor.
        if (device.isMultiSensorStrictIPC()) {
            channelIdTemp = -1;
        }
        openModifyPageWithType(14, channelIdTemp);
        MethodTrace.end(98071);
    }

    public final void showSecondaryConfirmDialog() {
        MethodTrace.begin(98022);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.secondConfirmTitle),
                        "", false, false)
                .addButton(1,
                        getString(StringRes.commonCancel))
                .addButton(2,
                        getString(StringRes.commonConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.begin(97837);
                        tipsDialog.dismiss();
                        // Only confirm (button 2) runs the secondary action.
                        if (2 == which) {
                            onSecondaryConfirm(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.end(97837);
                    }
                });
        dialog.show(getParentFragmentManager(), TAG);
        MethodTrace.end(98022);
    }

    public final void openPrivacySettings() {
        MethodTrace.begin(97972);
        // Privacy settings use -1 as the channel for multi-sensor devices, as the primary and
        // secondary setting pages do.
        int targetChannel = device.isMultiSensorStrictIPC() ? -1 : channelId;
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(),
                deviceType,
                6101, targetChannel);
        MethodTrace.end(97972);
    }

    public final void requestThirdCallConfig() {
        MethodTrace.begin(98215);
        DoorbellSettingProvider.INSTANCE.getThirdCallConfig(getMainScope(),
                device.getCloudDeviceID(),
                channelId,
                device.getType(),
                (code, value) -> {
                    return onCallModeResult(code, value);
                });
        MethodTrace.end(98215);
    }

    public final void updateWifiItem() {
        MethodTrace.begin(98106);
        wifiItem = (SettingItemView) rootView.findViewById(ViewIds.wifiItem);
        wifiItem.setVisibility(View.VISIBLE);
        // With no connection info the row stays visible and keeps its previous icon and text.
        if (wifiConnectionInfo != null) {
            wifiItem.updateRightDynamicIvVisibility(true);
            // Repeater battery doorbells have two links; the device counts as not connected if
            // either RSSI is 0 or the downstream level maps to 0.
            if (doorbellCapability.isRepeaterBatteryDoorbell()) {
                if (getChannelAiType(wifiConnectionInfo.getDownstreamRssi()) == 0
                        || wifiConnectionInfo.getRssi() == 0
                        || wifiConnectionInfo.getDownstreamRssi() == 0) {
                    wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    // The icon follows the weaker of the two links, for example RSSI -50 and
                    // downstream -70 give the icon for -70.
                    wifiItem.updateRightDynamicIv(getAddWifiIconResId(Math.min(wifiConnectionInfo.getRssi(), wifiConnectionInfo.getDownstreamRssi())));
                    wifiItem.updateRightTv(wifiConnectionInfo.getSsid());
                }
            } else {
                if (getChannelAiType(wifiConnectionInfo.getRssi()) == 0) {
                    wifiItem.updateRightTv(getString(StringRes.wifiNotConnected)).updateRightDynamicIv(ResourceIds.wifiSignalNone);
                } else {
                    wifiItem.updateRightDynamicIv(getAddWifiIconResId(wifiConnectionInfo.getRssi()));
                    wifiItem.updateRightTv(wifiConnectionInfo.getSsid());
                }
            }
        }
        // Visibility is set again after the updates, and the shadow layout is refreshed to match.
        wifiItem.setVisibility(View.VISIBLE);
        updateShadowLayoutVisibility();
        MethodTrace.end(98106);

    }

    public final void startCalibration2() {
        MethodTrace.begin(98237);
        // The running flag is set before the async sync starts; both success and failure clear it.
        calibrationRunning = true;
        DeviceSettingManagerImpl.INSTANCE.syncCalibGroups(getCoroutineScope(), device.getCloudDeviceID(), device.getCalibGroupFirstChannel(), deviceType, device.getCalibGroupMap(), new RequestStateListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess() {
                MethodTrace.begin(97905);
                setCalibrationRunning(IPCSettingV2Fragment.this, false);
                JobKt.cancel(getCalibBinding(IPCSettingV2Fragment.this).f0(), null);
                // Success reports status 3 with progress 100, and failure reports status 0 with
                // the error code and progress 0.
                updateCalibStatus(IPCSettingV2Fragment.this, 3, 0, 100);
                // The loading dialog is dismissed only if this flow started it, so another flow's
                // loading stays open.
                if (isCalibLoadingActive(IPCSettingV2Fragment.this)) {
                    IPCSettingV2Fragment.this.dismissLoading();
                    setCalibLoadingActive(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.end(97905);
            }

            @Override
            public void onFailure(int error) {
                MethodTrace.begin(97906);
                setCalibrationRunning(IPCSettingV2Fragment.this, false);
                JobKt.cancel(getCalibBinding(IPCSettingV2Fragment.this).f0(), null);
                updateCalibStatus(IPCSettingV2Fragment.this, 0, error, 0);
                if (isCalibLoadingActive(IPCSettingV2Fragment.this)) {
                    IPCSettingV2Fragment.this.dismissLoading();
                    setCalibLoadingActive(IPCSettingV2Fragment.this, false);
                }
                MethodTrace.end(97906);
            }

            @Override
            public void onUpdate(int step, int progress) {
                MethodTrace.begin(97904);
                // Progress updates report status 2, with the current step passed as the progress
                // argument.
                setCalibProgress(IPCSettingV2Fragment.this, progress);
                updateCalibStatus(IPCSettingV2Fragment.this, 2, 0, step);
                MethodTrace.end(97904);
            }
        });
        MethodTrace.end(98237);
    }

    public final void updateCallRecordSwitch() {
        MethodTrace.begin(98038);
        // The call-record switch is hidden while deviceBindFlag is set, the same as the visitor
        // row.
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && !deviceBindFlag) {
            alarmItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(View.VISIBLE);
            // When WeChat call is enabled, the row shows fixed status text instead of a switch, so
            // callRecordOn is not shown.
            if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
                alarmItem.setTwoLineWithRightTextStyle(SettingUtil.INSTANCE.getStatusText(true));
            } else {
                alarmItem.setTwoLineWithSwitchStyle(callRecordOn);
            }
        } else {
            alarmItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98038);
    }

    public final void initChannelItem(View root) {
        MethodTrace.begin(98171);
        channelItem2 = (SettingItemView) root.findViewById(ViewIds.channelItem);
        channelItem2.setOnItemViewClickListener(this).setVisibility(isFeatureEnabled ? View.VISIBLE : View.GONE);
        MethodTrace.end(98171);
    }

    public final void openAlarmSettings() {
        MethodTrace.begin(98053);
        DeviceSettingModifyActivity.startModifyActivityFromFragment(getActivity(), this, device.getDeviceID(), deviceType, 5108, channelId);
        MethodTrace.end(98053);

    }

    public final boolean hasCloudStorage() {
        MethodTrace.begin(98010);
        if (device.isSupportCloudStorage()) {
            if (device.isMultiSensorStrictIPC()) {
                // Multi-sensor devices count as having cloud storage if any one channel has an
                // active service; this loop variable shadows the field.
                for (Integer channelId : device.getChannelIdList()) {
                    if (hasCloudServiceActive(channelId)) {
                        MethodTrace.end(98010);
                        return true;
                    }
                }
            } else {
                boolean t = hasCloudServiceActive(channelId);
                MethodTrace.end(98010);
                return t;
            }
        }
        MethodTrace.end(98010);
        return false;
    }

    public final void openChannelMsgPush() {
        MethodTrace.begin(98199);
        Bundle bundle = new Bundle();
        // The selected channel is passed both in the bundle and as the page channel.
        bundle.putInt("setting_channel_msg_push_selected_channel", channelId);
        bundle.putInt("setting_page_type", 0);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(),
                channelId, deviceType, 201, bundle);
        MethodTrace.end(98199);
    }

    public final void deleteDevice() {
        MethodTrace.begin(98021);
        settingRepo.setDeviceGroup(device.getCloudDeviceID(),
                deviceType,
                device.isHideInactiveChannels(),
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.begin(97836);
                        // Delete results that come after the activity is destroyed are ignored, so
                        // nothing is finished or started on a dead activity.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.end(97836);
                            return;
                        }
                        if (response.getError() == 0) {
                            // When the main page is available, the user goes back to it (Mine tab
                            // for device type 1, otherwise Home); if not, the flag
                            // "setting_delete_success" is returned with result code 1 and the
                            // activity finishes.
                            if (ServiceLocator.INSTANCE.getDeviceListService().isMainPageAvailable()) {
                                ServiceLocator.INSTANCE.getDeviceListService()
                                        .startMainActivity(getActivity(), true, -1, deviceType == 1 ? PlayEntranceType.Mine : PlayEntranceType.Home);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("setting_delete_success", true);
                                activity.setResult(1, intent);
                                activity.finish();
                            }
                        } else {
                            // A non-zero error keeps the user on this page and shows the network
                            // error message.
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.end(97836);
                    }

                    @Override
                    public void onLoading() {

                    }
                },
                DEVICE_REQUEST_TAG
        );
        MethodTrace.end(98021);
    }

    public final void refreshSmartDetectionStatus() {
        MethodTrace.begin(98227);
        SettingMsgDetectionImp.INSTANCE.requestDeviceString(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, new ResultCallback<String>() {
            public void onResult(int errorCode, String response, String errorMessage) {
                MethodTrace.begin(97898);
                // Only a successful, non-empty response is parsed; errors or empty bodies change
                // nothing.
                if (errorCode == 0 && !TextUtils.isEmpty(response)) {
                    // These ids are detections that conflict with this one; each currently enabled
                    // one is collected so it can be turned off.
                    ArrayList<Integer> idList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(response);
                    if (idList != null && !idList.isEmpty()) {
                        ArrayList<Integer> autoList = new ArrayList<>();
                        for (int id : idList) {
                            // Id 26 is read from the passenger-flow config rather than the
                            // smart-detection map.
                            if (id == 26) {
                                PassengerFlow bean = SettingManagerContext.INSTANCE.getPassengerFlow();
                                if (bean != null && bean.getEnable()) {
                                    autoList.add(id);
                                }
                                continue;
                            }
                            // Id 39 is collected only while local record sync is running.
                            if (id == 39) {
                                boolean localSync = SettingManagerContext.INSTANCE.isLocalRecordSyncing();
                                if (localSync) {
                                    autoList.add(id);
                                }
                                continue;
                            }
                            // Any other id is looked up by a key built from device, channel, type
                            // and the device event code converted from the id.
                            String detectKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(device.getDevID(), getChannelId(IPCSettingV2Fragment.this), deviceType, SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(id));
                            SmartDetectionBean bean = SettingManagerContext.INSTANCE.getSmartDetectionMap() != null ?
                                    SettingManagerContext.INSTANCE.getSmartDetectionMap().get(detectKey) : null;
                            if (bean != null && bean.getEnabled()) {
                                autoList.add(id);
                            }
                        }
                        // With no enabled conflicting detections, no request is sent.
                        if (autoList.isEmpty()) {
                            MethodTrace.end(97898);
                            return;
                        }
                        SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), getChannelId(IPCSettingV2Fragment.this), deviceType, autoList, false, true, new DevResponseCallback() {
                            @Override
                            public void onLoading() {

                            }

                            @Override
                            public void onResponse(DevResponse response) {
                                MethodTrace.begin(97897);
                                // The local detection list is updated only after the device
                                // accepts the change, so the UI does not show an unapplied state.
                                if (response.getError() == 0) {
                                    applyDetectionList(IPCSettingV2Fragment.this, autoList);
                                }
                                MethodTrace.end(97897);
                            }
                        });
                    }
                }

                MethodTrace.end(97898);
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, String result, String errorMessage) {
                MethodTrace.begin(97899);
                onResult(errorCode, result, errorMessage);
                MethodTrace.end(97899);
            }
        });
        MethodTrace.end(98227);
    }

    public final void updateSoundSettingItem() {
        MethodTrace.begin(98039);
        // The sound-setting row needs call-record and doorbell capability support, and
        // doorbellCapability must be non-null here.
        if (device.isSupportCallRecord(deviceType) && isFeatureEnabled && device.isSupportDoorbellCapability() && doorbellCapability.isSupportSoundSetting()) {
            lightItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            lightItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98039);
    }

    public final void updateQuickAudioItem() {
        MethodTrace.begin(98040);
        // Quick audio needs both quick play and remote user-defined audio support on a battery
        // doorbell.
        if (isFeatureEnabled && device.isBatteryDoorbell() && device.isSupportQuickAudioPlay() && device.isSupportQuickAudioPlayRemoteUserDefine()) {
            quickAudioItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            quickAudioItem.setVisibility(View.GONE);
        }
        MethodTrace.end(98040);
    }

    public final void openSecondarySetting() {
        MethodTrace.begin(98091);
        int targetChannel = channelId;
        // Same whole-device channel rule as openPrimarySetting, here with page type 13.
        if (device.isMultiSensorStrictIPC()) {
            targetChannel = -1;
        }
        openModifyPageWithType(13, targetChannel);
        MethodTrace.end(98091);
    }
    public static final String cloudRequestTag;
    public static final String reqRebootLoadTag;
    public SettingItemView doorbellItem;
    public SettingItemView alarmSettingItem2;
    public SettingItemView broadcastItem;
    public SettingItemView bluetoothItem;
    public SettingItemView privacyItem;
    public SettingItemView debugItem;
    public Button actionButton2;

    public final boolean isChannelShareEnabled() {
        MethodTrace.enter(98012);
        if (!this.device.isSupportShare()) {
            MethodTrace.exit(98012);
            return false;
        }
        // Not strict multi-sensor: only the current channel decides. Strict multi-sensor: sharing
        // is enabled if any channel in the device's list supports linkage, and an empty list gives
        // false.
        if (!this.device.isMultiSensorStrictIPC()) {
            boolean isChannelLinkageSupported = isChannelLinkageSupported(this.channelId);
            MethodTrace.exit(98012);
            return isChannelLinkageSupported;
        }
        for (Integer num : this.device.getChannelIdList()) {
            if (isChannelLinkageSupported(num)) {
                MethodTrace.exit(98012);
                return true;
            }
        }
        MethodTrace.exit(98012);
        return false;
    }

    public final void openMessagePushSetting() {
        MethodTrace.enter(98065);
        // Devices with the notify-switch capability use modify page 63 and skip the per-channel
        // fallback entirely.
        if (this.doorbellCapability.isSupportMsgNotifySwitch()) {
            openModifyPage(63);
        } else {
            int channelId = this.channelId;
            if (this.device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelBeanByID = this.device.getChannelBeanByID(channelId);
                // On a strict multi-sensor device, when the current channel is missing or cannot
                // push messages, the page opens for the first channel that can. If no channel can,
                // the item is hidden and no page opens.
                if (channelBeanByID == null || !channelBeanByID.isSupportMessagePush()) {
                    if (this.device.getFirstSupportMsgPushChannel() == null) {
                        this.messagePushItem.setVisibility(8);
                        MethodTrace.exit(98065);
                        return;
                    }
                    // Read a second time rather than cached, so the value used is the one just
                    // checked for null.
                    channelId = this.device.getFirstSupportMsgPushChannel().intValue();
                }
            }
            DeviceSettingModifyActivity.startModifyActivityFromFragment(this.activity, this, this.device.getDeviceID(), this.deviceType, 2, channelId);
        }
        MethodTrace.exit(98065);
    }

    public final void requestResetLoad(int status) {
        MethodTrace.enter(98232);
        OblaVikRepository.INSTANCE.startLoadingChartPoints(this.device.getCloudDeviceID(), this.channelId, this.deviceType, status, reqRebootLoadTag, new DevResponseCallback() {
            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97902);
                IPCSettingV2Fragment.this.dismissLoading();
                // Loading is dismissed before the error check, so the spinner clears on both the
                // success and failure paths.
                if (devResponse.getError() == 0) {
                    ResetLoadResponseBean resetLoadResponseBean = JsonUtils.fromJson(devResponse.getData(), ResetLoadResponseBean.class);
                    // Success needs all four checks: the body parses, errorCode is present,
                    // errorCode is 0, and status is the string "0". A missing field or unparsable
                    // data counts as failure, even though the transport error was 0.
                    if (resetLoadResponseBean == null || resetLoadResponseBean.getErrorCode() == null || resetLoadResponseBean.getErrorCode().intValue() != 0 || !TextUtils.equals(resetLoadResponseBean.getStatus(), "0")) {
                        IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment.showToast(iPCSettingV2Fragment.getString(StringRes.resetLoadFailed));
                    } else {
                        IPCSettingV2Fragment iPCSettingV2Fragment2 = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment2.showToast(iPCSettingV2Fragment2.getString(StringRes.resetLoadSuccess));
                    }
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.exit(97902);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97901);
                IPCSettingV2Fragment.this.showLoading("");
                MethodTrace.exit(97901);
            }
        });
        MethodTrace.exit(98232);
    }

    public void refreshObvaZoVisibility() {
        MethodTrace.enter(98254);
        if (ServiceLocator.INSTANCE.getShareService().hasSharePermissionLimit(this.device.getCloudDeviceID(), this.channelId) && this.device.isSupportObvaZo()) {
            View view = this.rootView;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Keep only the super-definition container (with its item) and the header visible
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    boolean z = true;
                    boolean z2 = childAt.getId() == ViewIds.obvaZoContainer;
                    if (z2 && (childAt instanceof ViewGroup)) {
                        ViewGroup viewGroup2 = (ViewGroup) childAt;
                        for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
                            View childAt2 = viewGroup2.getChildAt(i2);
                            TPViewUtils.setVisibility(childAt2.getId() == ViewIds.obvaZoItem ? 0 : 8, childAt2);
                        }
                    }
                    // z stays true for the header or the container and becomes false for every
                    // other child, which is then set to gone (8).
                    if (childAt.getId() != ViewIds.obvaZoHeader && !z2) {
                        z = false;
                    }
                    TPViewUtils.setVisibility(z ? 0 : 8, childAt);
                }
            }
        }
        MethodTrace.exit(98254);
    }

    public final void initBluetoothItem(View view) {
        MethodTrace.enter(98135);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.bluetoothItem);
        this.bluetoothItem = settingItemView;
        if (this.device.isSupportBlueTooth() && this.isFeatureEnabled) {
            // Enabled state depends on setting 49; the right-hand text shows the device's current
            // Bluetooth state.
            settingItemView.setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(49)).updateRightTv(getString(this.device.isBlueToothEnable() ? StringRes.statusOn : StringRes.statusOff)).setVisibility(0);
        } else {
            this.bluetoothItem.setVisibility(8);
        }
        MethodTrace.exit(98135);
    }

    public final void initDoorbellItem(View view) {
        MethodTrace.enter(98086);
        this.doorbellItem = (SettingItemView) view.findViewById(ViewIds.doorbellItem);
        if (this.device.isDoorbellDevice()) {
            this.doorbellItem.updateTitleTv(getString(StringRes.doorbellTitle));
        } else if (this.device.getType() == 5) {
            this.doorbellItem.updateTitleTv(getString(StringRes.alternateDeviceTitle));
        }
        // Hidden for cheap battery doorbells, single-channel devices, or when the feature flag is
        // off. The title changes only for doorbells or type 5; otherwise the layout's title is
        // kept.
        this.doorbellItem.setOnItemViewClickListener(this).setVisibility((this.isFeatureEnabled && !this.device.isCheapBatteryDoorbell() && !this.device.isSingleChannel()) ? 0 : 8);
        MethodTrace.exit(98086);
    }

    public final void openWifiSettings() {
        MethodTrace.enter(98032);
        Bundle bundle = new Bundle();
        DeviceWifiConnectionInfo deviceWifiConnectionInfo = this.wifiConnectionInfo;
        // The SSID extra is added only when connection info is known; otherwise the page gets an
        // empty bundle.
        if (deviceWifiConnectionInfo != null) {
            bundle.putString("wifi_ssid", deviceWifiConnectionInfo.getSsid());
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), this.channelId, this.deviceType, 56, bundle);
        MethodTrace.exit(98032);
    }

    public final boolean isPassengerStatisticsEnabled() {
        MethodTrace.enter(98113);
        // Hidden when the plugin handles passenger flow itself, even if the device supports
        // statistics.
        boolean z = this.device.isSupportPassengerStatistics() && !this.device.isPluginSupportPassengerFlow() && this.isFeatureEnabled;
        MethodTrace.exit(98113);
        return z;
    }

    public final void startPtzCalibration() {
        MethodTrace.enter(98233);
        // State 2 reuses one lazily created dialog and resets calibSuccess before showing it, so a
        // result left from an earlier run is not read as success.
        if (this.calibrationState == 2) {
            if (this.calibDialog == null) {
                this.calibDialog = createCalibDialog();
            }
            this.calibSuccess = false;
            this.calibDialog.show(getParentFragmentManager());
        } else if (this.device.needAdjustPtzBeforeCalibration()) {
            showChannelDialog();
        } else {
            showConfirmTipsDialog();
        }
        MethodTrace.exit(98233);
    }

    public final void requestSwitchState() {
        MethodTrace.enter(98223);
        showLoading("");
        // The value is captured before the request, so the new state sent is its inverse. The same
        // captured value goes to the handler, letting it interpret the response against the state
        // that was toggled.
        final boolean isMotionAlarmEnabled = SettingManagerContext.instance.isMotionAlarmEnabled();
        this.settingStore.setSwitchStatus(getMainScope(), this.device.getDevID(), this.channelId, this.deviceType, !isMotionAlarmEnabled, null, devResponse -> handleDeviceResponse(isMotionAlarmEnabled, devResponse));
        MethodTrace.exit(98223);
    }

    public final void initBroadcastItem(View view) {
        MethodTrace.enter(98132);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.broadcastAssistantItem);
        this.broadcastItem = settingItemView;
        if (this.device.isSupportBroadcastAssistant() && this.isFeatureEnabled) {
            // The on/off text comes from the shared broadcast assistant holder, not the device
            // object.
            settingItemView.setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(50)).updateRightTv(getString(((BroadcastAssistantHolder) BroadcastAssistantHolder.Companion.getInstance()).getAssistant().getBAssistantEnable() ? StringRes.statusOn : StringRes.statusOff)).setVisibility(0);
        } else {
            this.broadcastItem.setVisibility(8);
        }
        MethodTrace.exit(98132);
    }

    public final void initSolarItem(View view) {
        MethodTrace.enter(98172);
        SettingItemView settingItemView = (SettingItemView) view.findViewById(ViewIds.oblaVikItem);
        // Despite the field name, this holds the solar controller item. The arrow is hidden in
        // single-channel mode.
        this.privacyItem = settingItemView;
        settingItemView.setRightNextIvVisible(!isSingleChannelMode());
        this.privacyItem.setOnItemViewClickListener(this).setVisibility((this.isFeatureEnabled && this.device.isSupportOblaVikCapability()) ? 0 : 8);
        MethodTrace.exit(98172);
    }

    public final boolean isWifiConnected() {
        MethodTrace.enter(98097);
        // True only when the SSID is non-empty and either the device lacks a Wi-Fi switch or the
        // NVR is running. A null info object or an empty SSID gives false.
        boolean z = (!this.device.isSupportWifiSwitch() || SettingManagerContext.instance.isNvrRunning()) && this.wifiConnectionInfo != null && !this.wifiConnectionInfo.getSsid().isEmpty();
        MethodTrace.exit(98097);
        return z;
    }

    public final void openLinkageSettings() {
        MethodTrace.enter(98167);
        MultiSensorLinkageBean findLinkageBean = findLinkageBean(this.settingRepo.getLinkageList(1));
        // When calibration state is 2, the call on the coroutine scope runs before the linkage
        // page is opened.
        if (this.calibrationState == 2) {
            JobKt.cancel(getCoroutineScope().f0(), null);
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, this.device.getDeviceID(), getLinkageIndex(findLinkageBean), this.deviceType, 34, null);
        MethodTrace.exit(98167);
    }

    public final void setChannelSetting(final int commandType, final int value) {
        MethodTrace.enter(98209);
        this.settingHelper.setChannelCommand(getMainScope(), this.device.getCloudDeviceID(), this.deviceType, this.channelId, commandType, new DevResponseCallback() {
            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97881);
                IPCSettingV2Fragment.this.dismissLoading();
                if (devResponse.getError() == 0) {
                    // Only command type 0 writes the value into the cached channel state. The
                    // other types just refresh the settings view.
                    if (commandType == 0) {
                        IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                        iPCSettingV2Fragment.settingHelper.updateChannelValue(iPCSettingV2Fragment.device.getDevID(), IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this), value);
                    }
                    IPCSettingV2Fragment.refreshSettingState(IPCSettingV2Fragment.this, false);
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.exit(97881);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97880);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97880);
            }
        });
        MethodTrace.exit(98209);
    }

    public final void requestCloudDeviceList() {
        MethodTrace.enter(98152);
        final ArrayList arrayList = new ArrayList();
        // The flow-card request is sent for a single-element list holding only this device's cloud
        // id.
        arrayList.add(this.device.getCloudDeviceID());
        showLoading("");
        ServiceLocator.INSTANCE.getServiceService().requestFlowCardInfoList(getMainScope(), arrayList, (integer, list) -> handleFlowCardInfoResult(integer, list));
        MethodTrace.exit(98152);
    }

    public final void initActionButton(View view) {
        MethodTrace.enter(97998);
        this.actionButton2 = (Button) view.findViewById(ViewIds.actionButton);
        // The button shows when the device is shared to this user, or when a strict multi-sensor
        // device has at least one selected channel.
        boolean showButton = ServiceLocator.INSTANCE.getShareService().isSharedToMe(this.device.getCloudDeviceID(), this.channelId)
                || (this.device.isMultiSensorStrictIPC() && !getSelectedChannelIds().isEmpty());
        if (showButton) {
            this.actionButton2.setVisibility(0);
            this.actionButton2.setOnClickListener(this);
        } else {
            this.actionButton2.setVisibility(8);
        }
        MethodTrace.exit(97998);
    }

    public final void initStorageItem(View view) {
        MethodTrace.enter(98183);
        this.storageItem = (SettingItemView) view.findViewById(ViewIds.storageItem);
        // Local storage appears for NVRs or devices with local storage, and only with the feature
        // flag on; the state is refreshed only while the item is visible.
        boolean z = (this.device.isNVR() || this.device.isSupportLocalStorage()) && this.isFeatureEnabled;
        if (z) {
            this.storageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(this.activity.isSettingEnabled(13)).setVisibility(0);
            refreshLocalStorageState();
        } else {
            this.storageItem.setVisibility(8);
        }
        MethodTrace.exit(98183);
    }

    public final void openDeviceRecord() {
        int i;
        MethodTrace.enter(98192);
        Activity activity = this.activity;
        // The navigation needs a live activity; a null or destroyed one ends the call without any
        // request.
        if (activity == null || activity.isDestroyed()) {
            MethodTrace.exit(98192);
            return;
        }
        this.serviceService.getAiAnalysisServiceInfo(this.device.getCloudDeviceID(), this.channelId);
        // For a strict multi-sensor device, channel -1 is mapped to 0 before navigating. Any other
        // channel id is passed through unchanged.
        if (this.device.isMultiSensorStrictIPC() && this.channelId == -1) {
            i = 0;
        } else {
            i = this.channelId;
        }
        BridgeNavigator.openDeviceServiceState(this.activity, this.device.getCloudDeviceID(), i, "");
        MethodTrace.exit(98192);
    }

    public final void toggleChannelFeature(final int itemId) {
        MethodTrace.enter(98246);
        // On fisheye devices the linkage item opens its settings directly, skipping the status
        // query.
        if (this.device.isDeviceSupportFishEye() && itemId == ViewIds.linkageItem) {
            openLinkageSettings();
        } else {
            ArrayList<ChannelForSetting> channelList = this.device.getChannelList();
            final ArrayList<Integer> arrayList = new ArrayList<>();
            for (ChannelForSetting channelForSetting : channelList) {
                // The status query covers every channel of the device, not only the current one.
                arrayList.add(Integer.valueOf(channelForSetting.getChannelID()));
            }
            this.settingRepo.reqChannelsLinkageStatus(getMainScope(), this.device.getCloudDeviceID(), arrayList, this.deviceType, new OperationCallback() {
                @Override // devicesetting.OperationCallback
                public void onResult(int errorCode, boolean result, boolean allowMultiple) {
                    MethodTrace.enter(97922);
                    IPCSettingV2Fragment.this.dismissLoading();
                    if (errorCode == 0) {
                        // A true result shows the linkage conflict instead of toggling. Otherwise
                        // the action depends on which item was tapped; any item other than linkage
                        // or track does nothing.
                        if (result) {
                            IPCSettingV2Fragment.showLinkageConflict(IPCSettingV2Fragment.this);
                        } else {
                            int i = itemId;
                            if (i == ViewIds.linkageItem) {
                                IPCSettingV2Fragment.onLinkageItemChecked(IPCSettingV2Fragment.this);
                            } else if (i == ViewIds.trackItem) {
                                IPCSettingV2Fragment.onTrackItemChecked(IPCSettingV2Fragment.this);
                            }
                        }
                    } else {
                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    MethodTrace.exit(97922);
                }

                @Override // devicesetting.OperationCallback
                public void onLoading() {
                    MethodTrace.enter(97921);
                    IPCSettingV2Fragment.this.showLoading("");
                    MethodTrace.exit(97921);
                }
            });
        }
        MethodTrace.exit(98246);
    }

    public final void updateChannelSwitches(Map<Integer, Boolean> flagMap) {
        MethodTrace.enter(98206);
        showLoading("");
        this.settingRepo.setChannelsSwitch(getMainScope(), this.device.getCloudDeviceID(), flagMap, this.deviceType, integer -> handleChannelSwitchResult(integer));
        MethodTrace.exit(98206);
    }

    public final void initHiddenChannelItem() {
        MethodTrace.enter(97961);
        SettingItemView settingItemView = (SettingItemView) this.rootView.findViewById(ViewIds.hiddenChannelItem);
        this.alarmSettingItem2 = settingItemView;
        ChannelForSetting channelBeanByID = this.device.getChannelBeanByID(this.channelId);
        SettingItemView onItemViewClickListener = settingItemView.setOnItemViewClickListener(this);
        boolean z = false;
        if (channelBeanByID != null && channelBeanByID.isHidden()) {
            z = true;
        }
        // The switch reflects the channel's hidden flag, and a missing channel shows it off. The
        // whole item is gone on single-channel devices.
        onItemViewClickListener.setTwoLineWithSwitchStyle(z).setVisibility(this.device.isSingleChannel() ? 8 : 0);
        MethodTrace.exit(97961);
    }

    public final void initDebugItem(View view) {
        MethodTrace.enter(98089);
        this.debugItem = (SettingItemView) view.findViewById(ViewIds.debugItem);
        // Shown only for device type 0, devices not flagged as others, with system debug support
        // and the feature flag on.
        TPViewUtils.setVisibility((this.isFeatureEnabled && this.deviceType == 0 && !this.device.isOthers() && this.device.isSupportSystemDebug()) ? 0 : 8, this.debugItem);
        this.debugItem.setOnItemViewClickListener(this);
        MethodTrace.exit(98089);
    }

    public final void openAIPlugUpgrade() {
        MethodTrace.enter(98072);
        SettingAIPlugUpgradeActivity.Companion.launch(this, this.device.getDeviceID(), this.deviceType);
        MethodTrace.exit(98072);
    }

    public final void openMultiSensorSetting() {
        MethodTrace.enter(97974);
        // Strict multi-sensor devices open the page with channel -1; all others use the current
        // channel.
        DeviceSettingModifyActivity.startModifyActivityFromFragment(this.activity, this, this.device.getDeviceID(), this.deviceType, 6102, this.device.isMultiSensorStrictIPC() ? -1 : this.channelId);
        MethodTrace.exit(97974);
    }

    public final void bindChannelDevice(final String bindKey) {
        MethodTrace.enter(97969);
        this.settingHelper.reqBindChannel(this.device.getCloudDeviceID(), 0, this.channelId, bindKey, new DevResponseCallback() {
            private Unit onRetryBind(String key) {
                MethodTrace.enter(97914);
                IPCSettingV2Fragment.retryBindChannel(IPCSettingV2Fragment.this, key);
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97914);
                return unit;
            }

            private Unit onRebindDevice(DeviceForSetting setting) {
                MethodTrace.enter(97913);
                if (setting.isSmartLock()) {
                    LaunchOptions launchOptions = new LaunchOptions();
                    launchOptions.setDevModel(setting.getModel());
                    // Base info is marked with the lock's MAC and mode 2, and the current home id
                    // is passed so the plugin opens in that home.
                    launchOptions.setBaseInfo(true, setting.getMac(), 2);
                    launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
                    RnPluginLauncher.openSmartLockFromFragment(IPCSettingV2Fragment.this, launchOptions);
                } else {
                    StartDeviceAddActivity startDeviceAddActivity = ServiceLocator.INSTANCE.getStartDeviceAddActivity();
                    IPCSettingV2Fragment iPCSettingV2Fragment4 = IPCSettingV2Fragment.this;
                    startDeviceAddActivity.startDeviceAddFromFragment(iPCSettingV2Fragment4, iPCSettingV2Fragment4.deviceType, iPCSettingV2Fragment4.device.getDeviceID());
                }
                Unit unit = Unit.INSTANCE;
                MethodTrace.exit(97913);
                return unit;
            }

            @Override // devicesetting.DevResponseCallback
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97912);
                IPCSettingV2Fragment.this.dismissLoading();
                if (devResponse.getError() == 0) {
                    IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                    iPCSettingV2Fragment.settingRepo.setDeviceNeedRefresh(true, iPCSettingV2Fragment.device.getDevID());
                    IPCSettingV2Fragment iPCSettingV2Fragment2 = IPCSettingV2Fragment.this;
                    // After a successful bind, the device is marked for refresh and this.device is
                    // replaced with the activity's copy before the view refreshes, so later reads
                    // use the updated device.
                    iPCSettingV2Fragment2.device = iPCSettingV2Fragment2.activity.getDeviceForSetting();
                    IPCSettingV2Fragment.refreshAfterBind(IPCSettingV2Fragment.this);
                } else {
                    IPCSettingV2Fragment iPCSettingV2Fragment3 = IPCSettingV2Fragment.this;
                    ChannelForSetting channelBeanByID = iPCSettingV2Fragment3.device.getChannelBeanByID(IPCSettingV2Fragment.getChannelId(iPCSettingV2Fragment3));
                    // The bind tip is shown only when the channel exists, the device under it is
                    // found, and the error and subtype call for a tip. Any other failure goes to
                    // the generic bind-failure path.
                    DeviceForSetting d = channelBeanByID != null ? IPCSettingV2Fragment.this.settingRepo.getDeviceById(channelBeanByID.getDeviceIdUnderChannel(), 0) : null;
                    if (d == null || !AppUtils.needShowBindTip(devResponse.getError(), d.getSubType())) {
                        IPCSettingV2Fragment.onBindChannelFailed(IPCSettingV2Fragment.this, true);
                    } else {
                        // The retry callback reuses the same bindKey. The rebind callback opens
                        // the smart-lock plugin for smart locks and the generic add-device flow
                        // for everything else.
                        AppUtils.showBindTipDialog(IPCSettingV2Fragment.this.getParentFragmentManager(), IPCSettingV2Fragment.getLogTag(), d,
                                () -> onRetryBind(bindKey), null, () -> onRebindDevice(d));
                    }
                }
                MethodTrace.exit(97912);
            }

            @Override // devicesetting.DevResponseCallback
            public void onLoading() {
                MethodTrace.enter(97911);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97911);
            }
        }, cloudRequestTag);
        MethodTrace.exit(97969);
    }

    public final void cloudReqMultiSensorDeviceStorageInfo() {
        MethodTrace.enter(98187);
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageDetail(getMainScope(), this.device.getCloudDeviceID(), this.deviceType, new ResponseCallback() {
            public int completedCount;
            public List<CloudStorageServiceInfo> storageInfos;

            {
                MethodTrace.enter(97867);
                completedCount = 0;
                storageInfos = new ArrayList<>();
                MethodTrace.exit(97867);
            }

            public void collectStorageInfo(int errorCode, CloudStorageServiceInfo storageServiceInfo, String cloudDeviceId) {
                MethodTrace.enter(97868);
                Activity activity = IPCSettingV2Fragment.this.getActivity();
                // Returns before the counter is incremented, so a response that arrives after the
                // activity is gone is never counted and the summary is skipped for that request.
                if (activity == null || activity.isDestroyed()) {
                    MethodTrace.exit(97868);
                    return;
                }
                // The counter and list belong to this one callback object, so each call to
                // cloudReqMultiSensorDeviceStorageInfo starts again from zero with an empty list.
                this.completedCount++;
                if (errorCode == 0 && storageServiceInfo != null) {
                    this.storageInfos.add(storageServiceInfo);
                }
                // Counts every callback, failed or not, so the summary runs once the number of
                // responses equals the channel count; a failed channel adds nothing to
                // storageInfos but still counts. If fewer callbacks arrive than there are
                // channels, the item is never updated, and extra callbacks past that count never
                // trigger it again.
                if (this.completedCount == IPCSettingV2Fragment.this.device.getChannelList().size()) {
                    Pair<Integer, String> cloudStorageStatus = SettingUtil.INSTANCE.getCloudStorageStatus(this.storageInfos);
                    IPCSettingV2Fragment iPCSettingV2Fragment = IPCSettingV2Fragment.this;
                    IPCSettingV2Fragment.updateCloudStorageItem(iPCSettingV2Fragment, IPCSettingV2Fragment.getCloudStorageItem(iPCSettingV2Fragment), cloudStorageStatus);
                    IPCSettingV2Fragment.onCloudStorageStatusUpdated(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97868);
            }

            @Override // app.async.ResponseCallback
            public void callback(int i, Object result, String str) {
                MethodTrace.enter(97869);
                collectStorageInfo(i, (CloudStorageServiceInfo) result, str);
                MethodTrace.exit(97869);
            }

            @Override // app.async.ResponseCallback
            public void onRequest() {
            }
        });
        MethodTrace.exit(98187);
    }

    public final void requestLinkageStatus() {
        MethodTrace.enter(98258);
        OblaVikRepository.INSTANCE.queryDeviceAddress(getMainScope(), this.device.getCloudDeviceID(), (integer, bean) -> handleLocationResult(integer, bean));
        MethodTrace.exit(98258);
    }
    public static final String AI_PLUG_REQUEST_TAG;

    public SettingItemView alarmItemView;
    public SettingItemView alarmItemView, alarmItem2, sirenItem;
    public SettingItemView clientRecordItem;
    public SettingItemView deviceInfoItemView;
    public SettingItemView additionalItemView;
    public SettingItemView extraFeatureItem;
    public SettingItemView msgPushItem;
    public SettingItemView detailItem2; // 推送计划
    public SettingItemView planRepeatItem;
    public TextView tipsTextView;
    public int pendingState;
    public boolean canRemotePlay;

    public final void initMessagePushItems(View rootView) {
        MethodTrace.enter(98061);
        // Items are built only while the host activity is alive, because getActivity is used below
        // to format the plan times.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(98061);
            return;
        }
        msgPushItem = rootView.findViewById(ViewIds.message_push_item);
        detailItem2 = rootView.findViewById(ViewIds.push_plan_item);
        planRepeatItem = rootView.findViewById(ViewIds.smart_detection_type_item);
        planDetailItem = rootView.findViewById(ViewIds.push_detail_item);
        boolean supportMessagePush = device.isSupportMessagePush();
        // The message push group appears only when the repo is available, the list type is 0, the
        // device supports push and the feature flag is set; otherwise all four items are hidden.
        if (settingRepo.isAvailable() && deviceType == 0 && supportMessagePush && isFeatureEnabled) {
            TPViewUtils.setVisibility(View.VISIBLE, msgPushItem);
            // Permission 6 governs editing both the push switch and the push plan.
            msgPushItem.setOnItemViewClickListener(this).setEnable(activity.isAuthorized(6)).setSingleLineWithSwitchStyle(settingManagerContext.isMsgPushEnabled(channelId));
            //开启消息推送后才显示推送计划，以及智能告警类型、推送时段等
            if (settingManagerContext.isMsgPushEnabled(channelId)) {
                TPViewUtils.setVisibility(View.VISIBLE, detailItem2, planRepeatItem, planDetailItem);
                detailItem2.setOnItemViewClickListener(this).setEnable(activity.isAuthorized(6))
                        .setSingleLineWithRightTextStyle(settingManagerContext.getPushPlanBean(channelId).isPlanEnable()
                                ? getString(StringRes.push_plan_time_format,
                                settingManagerContext.getPushPlanBean(channelId).getStartTimeString(getActivity()),
                                settingManagerContext.getPushPlanBean(channelId).getEndTimeString(getActivity()),
                                settingManagerContext.getPushPlanBean(channelId).getWeekdaysString(getActivity()))
                                : getString(StringRes.push_plan_disabled));
                planRepeatItem.setOnItemViewClickListener(this)
                        .setSingleLineWithRightTextStyle(buildSmartDetectionSummary(channelId));
                planDetailItem.setOnItemViewClickListener(this);
                refreshRecordMode();
            } else {
                TPViewUtils.setVisibility(View.GONE, detailItem2, planRepeatItem, planDetailItem);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, msgPushItem, detailItem2, planRepeatItem, planDetailItem);
        }
        MethodTrace.exit(98061);
    }

    public final void initPlanItems() {
        MethodTrace.enter(97965);
        rootView.findViewById(ViewIds.remote_play_layout).setVisibility(canRemotePlay ? View.VISIBLE : View.GONE);
        switchItem = rootView.findViewById(ViewIds.channel_switch_item);
        detailItem = rootView.findViewById(ViewIds.channel_detail_item);
        extraItem = rootView.findViewById(ViewIds.channel_extra_item);
        updateChannelSwitchItems();
        MethodTrace.exit(97965);
    }

    public final void openSettingRequest() {
        MethodTrace.enter(98164);
        LaunchOptions launchOptions = new LaunchOptions();
        boolean isDefaultListType = false;
        if (deviceType == 0) {
            isDefaultListType = true;
        }
        launchOptions.setBaseInfo(isDefaultListType, device.getMac(), 0);
        launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
        launchOptions.setUuid(device.getDeviceUuid());
        launchOptions.setListType(deviceType);
        RnPluginLauncher.openAdvancedSettingFromFragment(this, launchOptions);
        MethodTrace.exit(98164);
    }

    public final void openPlanSetting() {
        MethodTrace.enter(98115);
        openModifyPage(16);
        MethodTrace.exit(98115);
    }

    public final void updatePlanVisibility(boolean hasRois) {
        MethodTrace.enter(98159);
        TPViewUtils.setVisibility(hasRois ? View.VISIBLE : View.GONE, peopleRoiContainer);
        // With no detection types, the ROI hint is always hidden; otherwise it shows only when the
        // ROI layout is visible and there are no ROIs yet.
        if (!getDetectionTypeList().isEmpty()) {
            boolean roiLayoutVisible = rootView.findViewById(ViewIds.people_roi_layout).getVisibility() == View.VISIBLE;
            TPViewUtils.setVisibility(roiLayoutVisible && !hasRois ? View.VISIBLE : View.GONE, peopleRoiHint);
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleRoiHint);
        }
        MethodTrace.exit(98159);
    }

    public final void requestPackageDetectionPreview() {
        MethodTrace.enter(98241);
        // Multi-sensor devices that take package detection from the cloud preview a device-chosen
        // channel; all others use this fragment's channel.
        int previewChannelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud()
                ? device.getPackageDetectionPreviewChannelId()
                : channelId;
        SettingMsgDetectionImp.INSTANCE.reqPackageDetectionPreview(getMainScope(), device.getCloudDeviceID(), previewChannelId,
                new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97917);
                if (response.getError() == 0) {
                    // Refresh flag 71 is set before refreshSettingItems so the refresh picks up
                    // the new preview.
                    activity.getRefreshFlags()[71] = true;
                    refreshSettingItems(IPCSettingV2Fragment.this, getRootView(IPCSettingV2Fragment.this));
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97917);
            }

            @Override
            public void onLoading() {
            }
        });
        MethodTrace.exit(98241);
    }



    public final void initClientRecordItem(View rootView) {
        MethodTrace.enter(97991);
        clientRecordItem = rootView.findViewById(ViewIds.client_record_item);
        if (device.isSupportClientRecord(deviceType)) {
            clientRecordItem.setVisibility(View.VISIBLE);
            clientRecordItem.setOnItemViewClickListener(this);
        } else {
            clientRecordItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(97991);
    }

    public final void initExtraFeatureItem(View rootView) {
        MethodTrace.enter(98027);
        extraFeatureItem = rootView.findViewById(ViewIds.extra_feature_item);
        if (isFeatureEnabled) {
            extraFeatureItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            extraFeatureItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98027);
    }

    public final void openVideoSetting() {
        MethodTrace.enter(98144);
        openModifyPage(45);
        MethodTrace.exit(98144);
    }

    public final void updateDeviceSwitch(int target, boolean newValue) {
        MethodTrace.enter(98226);
        showLoading("");
        // The callback gets the requested value, because the result handler needs to know which
        // state was asked for.
        settingRepo.reqSetChannelEnabled(getMainScope(), device.getCloudDeviceID(), target, deviceType, newValue, arg -> onSwitchResult(newValue, arg));
        MethodTrace.exit(98226);
    }

    public final void saveSwitchState(final boolean state) {
        MethodTrace.enter(97987);
        settingRepo.reqSetSwitchEnabled(device.getCloudDeviceID(), channelId, deviceType, state, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97812);
                if (response.getError() == 0) {
                    // The cloud connection state is stored only on success; turning the switch off
                    // also marks the device disabled in the device setting manager.
                    SettingManagerContext.instance.setCloudConnected(state);
                    if (!state) {
                        DeviceSettingManagerImpl.INSTANCE.setDeviceEnabled(false, device.getDevID());
                    }
                }
                // applyIntSetting runs for both success and failure, so it receives the raw error
                // code and handles the result either way.
                applyIntSetting(IPCSettingV2Fragment.this, response.getError());
                MethodTrace.exit(97812);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97811);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97811);
            }
        });
        MethodTrace.exit(97987);
    }

    public final void initCloudStorageItem(View rootView) {
        MethodTrace.enter(98181);
        cloudStorageItem = rootView.findViewById(ViewIds.cloud_storage_item);
        FlowCardInfoBean cardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        // The cloud storage item is shown only for list type 0 devices that support cloud storage
        // and have no lifetime-allowed flow card.
        if (device.isSupportCloudStorage() && deviceType == 0 && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(cardInfo, true)) {
            // The right text starts empty and is filled in once storage info arrives.
            cloudStorageItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // Strict multi-sensor devices query storage for every sensor; the others query only
            // the current channel.
            if (device.isMultiSensorStrictIPC()) {
                cloudReqMultiSensorDeviceStorageInfo();
            } else {
                ServiceLocator.INSTANCE.getServiceService().reqCloudStorageServiceInfo(getMainScope(),device.getCloudDeviceID(),channelId, new ResponseCallback() {
                    public void onStorageInfoResult(int error, CloudStorageServiceInfo info, String msg) {
                        MethodTrace.enter(97864);
                        // The reply can arrive after the activity has gone, so the views are not
                        // touched in that case.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.exit(97864);
                            return;
                        }
                        // A null info is treated like an error and leaves the item empty.
                        if (error == 0 && info != null) {
                            setCloudStorageInfo(IPCSettingV2Fragment.this, info);
                            updateCloudStorageItem(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.exit(97864);
                    }

                    @Override
                    public void callback(int error, Object result, String msg) {
                        MethodTrace.enter(97865);
                        onStorageInfoResult(error, (CloudStorageServiceInfo) result, msg);
                        MethodTrace.exit(97865);
                    }

                    @Override
                    public void onRequest() {
                    }
                });
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, cloudStorageItem);
        }
        MethodTrace.exit(98181);
    }

    public final void initRecordItem(View rootView) {
        MethodTrace.enter(98077);
        recordItem = rootView.findViewById(ViewIds.record_item);
        // The record item is hidden while a device upgrade is pending, even when recording is
        // supported.
        if (supportsRecordSetting() && isFeatureEnabled && !hasDeviceUpgrade) {
            getStorageInfo();
            // Either permission 13 or permission 2 enables the record item.
            boolean enabled = activity.isAuthorized(13) || activity.isAuthorized(2);
            // When storage is full, the right text starts empty and updateStorageStatus fills it
            // in; otherwise it shows whether the record plan is on.
            if (isStorageFull()) {
                recordItem.setSingleLineWithRightTextStyle(getString(StringRes.record_item_title), "",
                        ContextCompat.getColor(requireContext(), ColorRes.record_status_text));
                updateStorageStatus();
            } else {
                recordItem.setSingleLineWithRightTextStyle(getString(StringRes.record_item_title),
                        getString(device.isRecordPlanEnable() ? StringRes.record_plan_enabled : StringRes.record_plan_disabled),
                        ContextCompat.getColor(requireContext(), ColorRes.record_status_text));
            }
            recordItem.setOnItemViewClickListener(this).setEnable(enabled).setVisibility(View.VISIBLE);
        } else {
            recordItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98077);
    }

    public final void openBatteryStatistics() {
        MethodTrace.enter(97976);
        // Strict multi-sensor devices pass -1 as the channel so statistics cover the whole device
        // rather than one channel.
        BatteryStatisticsDetailsActivity.Companion.startForResult(getActivity(), this, 0, device.getDeviceID(), device.isMultiSensorStrictIPC()
                ? -1 : channelId, deviceType, false);
        MethodTrace.exit(97976);
    }

    public final void openPeopleVisitFollow() {
        MethodTrace.enter(98036);
        // Devices with visitor follow support go to alarm settings; the others open the face album
        // at index 0.
        if (device.isSupportPeopleVisitFollow()) {
            openAlarmSettings();
        } else {
            openCyveNix(0);
        }
        MethodTrace.exit(98036);
    }

    public final void updateRecordItem(String text, int colorRes, boolean clickable) {
        MethodTrace.enter(98082);
        recordItem.updateRightTv(text, ContextCompat.getColor(requireContext(), colorRes));
        recordItem.setClickable(clickable);
        MethodTrace.exit(98082);
    }

    public final void queryDeviceState(int kind) {
        MethodTrace.enter(98251);
        settingProvider.reqCheckDevTimeMiniatureStatus(getMainScope(), device.getCloudDeviceID(), kind,
                (arg, response) -> onTimeMiniatureResult(kind, arg, response));
        MethodTrace.exit(98251);
    }

    public final void initVideoCallItem(View view) {
        MethodTrace.enter(98124);
        videoCallItem = (SettingItemView) view.findViewById(ViewIds.setting_video_call_item);
        // Video call is offered only for list type 0 devices that support it and are online.
        if (device.isSupportVideoCall() && isFeatureEnabled && deviceType == 0) {
            videoCallItem.setOnItemViewClickListener(this)
                    .updateRightTv(getString(SettingManagerContext.INSTANCE.isVideoCallOn() ? StringRes.common_on : StringRes.common_off)).setVisibility(0);
        } else {
            videoCallItem.setVisibility(8);
        }
        MethodTrace.exit(98124);
    }

    public final void initPlanSwitchItem(View rootView) {
        MethodTrace.enter(98146);
        lteItem = rootView.findViewById(ViewIds.lte_item);
        // The LTE item is visible only while calibration is pending.
        lteItem.setOnItemViewClickListener(this).setEnable(true).setVisibility(calibrationPending ? View.VISIBLE : View.GONE);
        updateLteItem();
        updateShadowLayoutVisibility();
        MethodTrace.exit(98146);
    }

    public final void toggleSwitch() {
        MethodTrace.enter(98054);
        // The request asks for the opposite of callRecordOn; local state changes only after the
        // device reports success.
        settingStore.reqSetCallRecordEnabled(getMainScope(),device.getCloudDeviceID(), channelId, !callRecordOn, new ResponseCallback() {
            public void onToggleResult(int error, Unit unit, String msg) {
                MethodTrace.enter(97847);
                dismissLoading();
                if (error == 0) {
                    // The doorbell-calling state and the sub-device flag are both derived from the
                    // flag's value before it is flipped, so these three lines must stay in this
                    // order.
                    SettingManagerContext.instance.setDoorbellCalling(!isSubDeviceFlag(IPCSettingV2Fragment.this));
                    setSubDeviceFlag(IPCSettingV2Fragment.this, !isSubDeviceFlag(IPCSettingV2Fragment.this));
                    getAlarmItem(IPCSettingV2Fragment.this).updateSwitchStatus(isSubDeviceFlag(IPCSettingV2Fragment.this));
                } else {
                    IPCSettingV2Fragment.this.showToast(msg);
                }
                MethodTrace.exit(97847);
            }

            @Override
            public void callback(int error, Object result, String msg) {
                MethodTrace.enter(97848);
                onToggleResult(error, (Unit) result, msg);
                MethodTrace.exit(97848);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(97846);
                showLoading("");
                MethodTrace.exit(97846);
            }
        });
        MethodTrace.exit(98054);
    }

    public final void showChannelDialog() {
        MethodTrace.enter(98234);
        TipsDialog.newInstance(getString(StringRes.multi_sensor_dialog_title), "", false, false)
                .addButton(0, getString(StringRes.multi_sensor_dialog_first_option), ColorRes.dialog_option_text)
                .addButton(1, getString(StringRes.multi_sensor_dialog_second_option), ColorRes.dialog_option_text)
                .addButton(2, getString(StringRes.multi_sensor_dialog_third_option), ColorRes.dialog_third_option_text)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int position, TipsDialog dialog) {
                        MethodTrace.enter(97903);
                        dialog.dismiss();
                        // Option 0 opens live view in locked single-window multi-sensor mode with
                        // settings off; option 1 has its own handler, and option 2 only closes the
                        // dialog.
                        if (position == 0) {
                            VideoConfigureBean config = new VideoConfigureBean();
                            config.setSupportSwitchWindowNum(false);
                            config.setLockInSinglePage(true);
                            config.setDefaultSingleWindow(true);
                            config.setSupportMultiSensor(true);
                            config.setSupportMultiSensorStitch(device.isSupportBackendStitchCapability());
                            config.setSupportSetting(false);
                            config.setSwitchOptionMode(2);
                            // The dialog can outlive the activity, so playback starts only while
                            // one is attached.
                            if (getActivity() != null) {
                                ServiceLocator.INSTANCE.getPlayService()
                                        .startVideoPlay(getActivity(), device.getDevID(), -1, deviceType, "", config, PlayEntranceType.Home, true);
                            }
                        } else if (position == 1) {
                            onMultiSensorSecondOption(IPCSettingV2Fragment.this);
                        }
                        MethodTrace.exit(97903);
                    }
                })
                .show(getParentFragmentManager());
        MethodTrace.exit(98234);
    }

    @Override
    public void onSwitchChanged(Map<Integer, Boolean> switches) {
        MethodTrace.enter(98205);
        updateChannelSwitches(switches);
        MethodTrace.exit(98205);
    }

    public final void saveMsgPushConfig(final CloudMsgPushLimitConfig config) {
        MethodTrace.enter(98202);
        SettingMsgDetectionImp.INSTANCE.setCloudMsgPushLimit(device.getCloudDeviceID(),
                channelId, settingManagerContext.isMsgPushEnabled(channelId), new ArrayList<>(),
                config, new ResponseCallback() {
                    public void onSaveResult(int error, String result, String msg) {
                        MethodTrace.enter(97874);
                        dismissLoading();
                        if (error == 0) {
                            // A successful save with a null config leaves the cached config and
                            // the items as they were.
                            if (config != null) {
                                SettingManagerContext.instance.setCloudPushLimitConfig(getChannelId(IPCSettingV2Fragment.this), config);
                                refreshMsgPushItems(IPCSettingV2Fragment.this);
                            }
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        }
                        MethodTrace.exit(97874);
                    }

                    @Override
                    public void callback(int error, Object data, String msg) {
                        MethodTrace.enter(97875);
                        onSaveResult(error, (String) data, msg);
                        MethodTrace.exit(97875);
                    }

                    @Override
                    public void onRequest() {
                        MethodTrace.enter(97873);
                        showLoading("");
                        MethodTrace.exit(97873);
                    }
                });
        MethodTrace.exit(98202);
    }

    public final void initDeviceInfoText(View rootView) {
        MethodTrace.enter(98004);
        TextView deviceInfoView = rootView.findViewById(ViewIds.device_info_tips_tv);
        // The tips text is shown for strict IPC devices that are not "others" and whose list type
        // is not 2.
        TPViewUtils.setVisibility(device.isStrictIPCDevice() && !device.isOthers() && deviceType != 2 ? View.VISIBLE : View.GONE, deviceInfoView);
        ClickableSpan qrSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.enter(97823);
                // When no QR code is cached on the device, it is requested first, and
                // refreshKbState runs only after a successful reply; with a cached code,
                // refreshKbState runs at once.
                if (TextUtils.isEmpty(device.getQRCode())) {
                    ServiceLocator.INSTANCE.getDeviceListService().reqDeviceQRCode(device.getCloudDeviceID(), new ResponseCallback() {
                                public void onQrCodeResult(int error, String qrCode, String msg) {
                                    MethodTrace.enter(97821);
                                    dismissLoading();
                                    if (error == 0) {
                                        refreshKbState(IPCSettingV2Fragment.this);
                                    } else {
                                        IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                                    }
                                    MethodTrace.exit(97821);
                                }

                                @Override
                                public void callback(int error, Object result, String msg) {
                                    MethodTrace.enter(97822);
                                    onQrCodeResult(error, (String) result, msg);
                                    MethodTrace.exit(97822);
                                }

                                @Override
                                public void onRequest() {
                                    MethodTrace.enter(97820);
                                    showLoading(null);
                                    MethodTrace.exit(97820);
                                }
                            });
                } else {
                    refreshKbState(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97823);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(97824);
                // Links keep the link colour but drop the default underline.
                ds.setUnderlineText(false);
                MethodTrace.exit(97824);
            }
        };
        final FlowCardInfoBean flowCardInfo = ServiceLocator.INSTANCE.getServiceService().getFlowCardInfo(device.getCloudDeviceID());
        ClickableSpan iccSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.enter(97825);
                // The clipboard service is looked up by its string name and checked with
                // instanceof, so a missing or unexpected service shows the copy-failed toast
                // instead of throwing a cast exception.
                Object manager = activity.getSystemService("clipboard");
                if (manager instanceof ClipboardManager) {
                    ((ClipboardManager) manager).setPrimaryClip(ClipData.newPlainText(null, flowCardInfo.getIccID()));
                    showToast(getString(StringRes.copy_success));
                } else {
                    showToast(getString(StringRes.copy_failed));
                }
                MethodTrace.exit(97825);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(97826);
                ds.setUnderlineText(false);
                MethodTrace.exit(97826);
            }
        };
        // The ICCID copy link is offered only for LTE devices in list type 0 whose flow card
        // reports isTPCard; this same flag also selects the longer tips template.
        boolean supportIccId = device.isSupportLTE() && deviceType == 0 && flowCardInfo.isTPCard();
        SpannableString text = StringUtils.setClickString(qrSpan,
                supportIccId ? StringRes.device_info_tips_with_iccid : StringRes.device_info_tips,
                StringRes.device_qrcode_link,
                activity,
                ColorRes.link_text,
                null);
        // The ICCID link is applied as a second pass over the text that already holds the QR code
        // link, so both clickable spans end up in one string; the template chosen here must match
        // the one used in the first pass.
        if (supportIccId) {
            text = StringUtils.setClickString(iccSpan,
                    supportIccId ? StringRes.device_info_tips_with_iccid : StringRes.device_info_tips,
                    StringRes.iccid_copy_link,
                    activity,
                    ColorRes.link_text,
                    text);
        }
        TPViewUtils.setText(deviceInfoView, text);
        // LinkMovementMethod is required for the ClickableSpans to receive taps; without it the
        // links render but do nothing.
        deviceInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        MethodTrace.exit(98004);
    }

    public final void initScreenSaverItem(View rootView) {
        MethodTrace.enter(98177);
        alarmItemView = rootView.findViewById(ViewIds.screen_saver_item);
        if (device.isSupportScreenSaver() && isFeatureEnabled) {
            alarmItemView.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            alarmItemView.setVisibility(View.GONE);
        }
        MethodTrace.exit(98177);
    }

    public final void handleRecordPlanClick() {
        MethodTrace.enter(97995);
        // Per-channel settings open only for a real channel on a type 1 device; otherwise a
        // confirmation dialog is shown.
        if (channelId != -1 && device.getType() == 1) {
            ServiceLocator.INSTANCE.getStartDeviceAddActivity().openChannelSetting(this, device.getDeviceID(), deviceType, channelId);
        } else {
            showPrimaryConfirmDialog();
        }
        MethodTrace.exit(97995);
    }
    public static final String REQUEST_TAG;
    public SettingItemView channelItem2, extraSettingItem;
    public SettingItemView timingRebootItem;
    public boolean channelOnline;
    public boolean disassembleEnabled;

    public final DeviceSettingsApi channelService;

    /**
     * Sends the inverse of pirLedEnabled. On success the local state is flipped through the
     * setShadowEnabled/isShadowEnabled accessors rather than read back from the device, so local
     * state and device only stay in step if exactly one toggle is applied per response.
     */
    public final void togglePirLed() {
        MethodTrace.enter(98221);
        channelService.setBoolSwitchEx(getMainScope(), device.getDevID(), channelId, deviceType, !pirLedEnabled, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97895);
                dismissLoading();
                if (response.getError() == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Flip the shadow flag first, so the cached infrared config and the refreshed
                    // item below both read the new value.
                    IPCSettingV2Fragment.setShadowEnabled(fragment, !IPCSettingV2Fragment.isShadowEnabled(fragment));
                    SettingManagerContext ctx = SettingManagerContext.instance;
                    // The cached infrared detection config may not be loaded yet; when it is null
                    // only the item is refreshed and the cache is left as is.
                    if (ctx.getInfraredDetectionConfig() != null) {
                        ctx.getInfraredDetectionConfig().setPirLedEnabled(IPCSettingV2Fragment.isShadowEnabled(IPCSettingV2Fragment.this));
                    }
                    refreshPirLedItem(IPCSettingV2Fragment.this);
                    applyDeviceResponse(IPCSettingV2Fragment.this, response);
                } else {
                    // On any non-zero error nothing local is changed, so the switch keeps showing
                    // the previous state.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97895);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97894);
                showLoading("");
                MethodTrace.exit(97894);
            }
        });
        MethodTrace.exit(98221);
    }

    /**
     * Runs the task behind the wake-up tips dialog, hosted on this fragment. Dismissing the dialog
     * reports back through onFragmentWakeUpTipsDismissed.
     */
    public final void showVerifyDialog(int verify, Function0<Unit> task) {
        MethodTrace.enter(98250);
        AppUtils.showWakeUpTipsForFragment(
                this,
                verify,
                device,
                getParentFragmentManager(),
                dialogTag,
                task,
                null,
                () -> onFragmentWakeUpTipsDismissed());
        MethodTrace.exit(98250);
    }

    /**
     * Binds a device reached over the LAN to the current account, using its IP, HTTP port and
     * stored password.
     */
    public final void bindDeviceAccount() {
        MethodTrace.enter(97997);
        ServiceLocator.INSTANCE.getDeviceAddService().reqBindDeviceToAccount(getMainScope(), device.getIP(), device.getHttpPort(), "admin", device.getPassword(), device.getType(), device.getMac(), new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(97815);
                showLoading("");
                MethodTrace.exit(97815);
            }
        }, new DeviceBindCallback() {
            @Override
            public void onDeviceBound(int error, String deviceId, DeviceBindAccountTypeBean bean) {
                MethodTrace.enter(97816);
                dismissLoading();
                if (error == 0) {
                    // After a successful bind the device is removed from the device list under its
                    // returned id, and the action button is hidden so the bind cannot be started
                    // again from this screen.
                    ServiceLocator.INSTANCE.getDeviceListService().removeDeviceById(deviceId, 0);
                    showConfirmTips();
                    setRefreshResult();
                    getActionButton(IPCSettingV2Fragment.this).setVisibility(View.GONE);
                } else if (error == -20506) {
                    onBindFailTips(bean);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                }
                // The device is re-read from the activity on every outcome, including failures, so
                // later reads in this fragment see the activity's current copy.
                device = activity.getDevice();
                MethodTrace.exit(97816);
            }
        });
        MethodTrace.exit(97997);
    }

    // The group is shown only while one of its items is visible.
    public final void updateDtVisibility() {
        MethodTrace.enter(97950);
        // A null item counts as not visible. This lets the method run before every item in the
        // group has been looked up.
        boolean visible = (extraSettingItem != null && extraSettingItem.getVisibility() == View.VISIBLE)
                || (panoramicLayout != null && panoramicLayout.getVisibility() == View.VISIBLE)
                || (alarmContainer != null && alarmContainer.getVisibility() == View.VISIBLE)
                || (channelItem2 != null && channelItem2.getVisibility() == View.VISIBLE)
                || (privacyItem != null && privacyItem.getVisibility() == View.VISIBLE)
                || (alarmContainer != null && alarmContainer.getVisibility() == View.VISIBLE);
        // rootView must be non-null here; this method dereferences it without a check.
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.generalSettingGroup));
        MethodTrace.exit(97950);
    }

    // The group is shown only while one of its items is visible.
    public final void updateOBVisibility() {
        MethodTrace.enter(97951);
        // Same rule as updateDtVisibility, for the alarm group: null items count as hidden.
        boolean visible = (alarmItemView != null && alarmItemView.getVisibility() == View.VISIBLE)
                || (alarmItem2 != null && alarmItem2.getVisibility() == View.VISIBLE)
                || (sirenItem != null && sirenItem.getVisibility() == View.VISIBLE);
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, rootView.findViewById(ViewIds.alarmSettingGroup));
        MethodTrace.exit(97951);
    }

    public final void showRemoveDeviceTips() {
        MethodTrace.enter(97999);
        // Multi-sensor or strict NVR devices with more than one channel go to the activity's
        // channel removal flow instead of the single delete dialog.
        boolean tips = (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) && getChannelIdList().size() > 1;
        if (tips) {
            if (activity != null) {
                activity.removeDeviceChannels(true);
            }
        } else {
            int msgId = StringRes.deleteDeviceTipsContent;
            // Still reached by multi-sensor or strict NVR devices with zero or one channel; they
            // get the multi-channel wording.
            if (device.isMultiSensorStrictIPC() || device.isStrictNVRDevice()) {
                msgId = StringRes.deleteMultiChannelDeviceTipsContent;
            }
            int titleId = StringRes.deleteDevice;
            TipsDialog.newInstance(getString(titleId), getString(msgId), false, false)
                    .addButton(1, getString(StringRes.commonCancel))
                    .addButton(2, getString(titleId), ColorRes.dangerText)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int button, TipsDialog dialog) {
                            MethodTrace.enter(97817);
                            dialog.dismiss();
                            // Button 2 is the destructive delete button added above; button 1
                            // (cancel) only dismisses.
                            if (button == 2) {
                                reloadDevice(IPCSettingV2Fragment.this);
                            }
                            MethodTrace.exit(97817);
                        }
                    })
                    .show(getParentFragmentManager(), dialogTag);
        }
        MethodTrace.exit(97999);
    }

    public final void openPluginList() {
        MethodTrace.enter(98034);
        // The route extras carry the list type, token, IP and cloud id under the keys the plugin
        // list page reads.
        ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
                .withInt("setting_plugin_list_type", deviceType)
                .withString("setting_plugin_dev_token", device.getToken())
                .withString("setting_plugin_ip", device.getIP())
                .withString("setting_plugin_dev_id", device.getCloudDeviceID())
                .navigation();
        MethodTrace.exit(98034);
    }

    /**
     * Like showVerifyDialog, but hosted without a fragment, and dismissal reports through
     * onWakeUpTipsDismissed.
     */
    public final void showConfirmDialog(Function0<Unit> operation) {
        MethodTrace.enter(98249);
        AppUtils.showWakeUpTips(
                getParentFragmentManager(),
                dialogTag,
                device,
                operation,
                null,
                () -> onWakeUpTipsDismissed());
        MethodTrace.exit(98249);
    }

    /**
     * Must run before initView. It caches the device, list type and channel from the hosting
     * DeviceSettingActivity, plus the flags that initView and the click handlers read.
     */
    public final void initData() {
        MethodTrace.enter(97944);
        // Throws if the fragment is not attached to a DeviceSettingActivity.
        activity = (DeviceSettingActivity) requireActivity();
        device = activity.getDevice();
        deviceType = activity.getListType();
        channelId = activity.getChannelId();
        isFeatureEnabled = activity.isFeatureEnabled();
        SettingManagerContext ctx = SettingManagerContext.instance;
        callRecordOn = ctx.isDoorbellCalling();
        disassembleEnabled = ctx.isSmartBoxOnline();
        hasLoaded = false;
        firstInit = true;
        calibSuccess = true;
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        CameraDisplayCapabilityBean capability = ServiceLocator.INSTANCE.getDeviceAddService().getCameraDisplayCapability(device.getDevID(), deviceType);
        // Remote play needs list type 0, an active channel, an online device, and no capability
        // flag that rules it out. capability is dereferenced without a null check.
        canRemotePlay = deviceType == 0 && channel != null && channel.isActive() && device.isOnline()
                && !capability.isUnSupportRemotePlaySetting();

        channelOnline = (channel != null) && channel.isActive() && channel.isOnline();
        // Connection info is loaded only when the feature is enabled and the device supports Wi-Fi
        // connection. It also requires that this is not a type 1 device viewed per channel, that
        // the list type is not 2, and that the channel is not shared.
        if ((isFeatureEnabled && device.isSupportConnectWifi() && (channelId == -1 || device.getType() != 1))
                && deviceType != 2 && !device.isSharedDevice(channelId)) {
            loadConnectionInfo();
        }

        boolean supportCall = settingRepo.isLoggedIn() && !device.isOthers() && device.isSupportCallRecord(deviceType) && isFeatureEnabled;
        if (supportCall) {
            requestAlarmStatus();
        }

        // For type 1 devices timing reboot support is read per channel, and a missing channel
        // counts as unsupported. For other types it is read from the device.
        boolean supportTimingReboot = device.getType() == 1
                ? (channel != null && channel.isSupportTimingReboot())
                : device.isSupportTimingReboot();
        dataReady = supportTimingReboot;
        doorbellCapability = deviceSettingManager.getDoorbellCapability();

        deviceBindFlag = doorbellCapability.isSupportMsgNotifySwitch();
        hasDeviceUpgrade = device.isBatteryDoorbell() && deviceType == 1;
        // Starts equal to the current channel id.
        pendingValue = channelId;
        MethodTrace.exit(97944);
    }

    @Override
    public IpcSettingV2Binding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(98265);
        IpcSettingV2Binding binding = inflateViewBinding(inflater, container);
        MethodTrace.exit(98265);
        return binding;
    }

    public final void initView() {
        MethodTrace.enter(97949);
        // Returns early while there is no root view, so the item setup below never dereferences a
        // null rootView.
        if (rootView == null) {
            MethodTrace.exit(97949);
            return;
        }
        initAppMarketItem(rootView);

        // A logged-in type 5 device in list type 1 shows only this reduced item set and skips the
        // shared items and visibility updates at the end of the method.
        if (settingRepo.isLoggedIn() && device.getType() == 5 && deviceType == 1) {
            initSdCardItem(rootView);
            initCloudStorageItem(rootView);
            initSirenPairingItem(rootView);
            initReonboardItem(rootView);
            initChannelItem(rootView);
            updateDtVisibility();
            refreshObvaZoVisibility();
            MethodTrace.exit(97949);
            return;
        }

        ChannelForSetting channel = device.getChannelBeanByID(channelId);

        // A real channel (not -1) of a type 1 device gets the per-channel item set. Every other
        // case takes the device-level branch.
        if (channelId != -1 && device.getType() == 1) {
            initHiddenChannelItem();
            if (!device.isDepositFromOthers()) {
                initAlarmSettingItem(rootView);
                if (device.getSubType() != 3 && device.isSupportNVR4()) {
                    initMessagePushItems(rootView);
                    refreshMessagePushVisibility();
                }
            }
            if (device.getSubType() == 3) {
                if (!device.isSingleChannel()) {
                    initPlanItems();
                }
                refreshFishEyeItem();
            }
            // Channel-level plugin, channel and pet items need the channel to be active, online
            // and the device's own.
            if (channel != null && channel.isActive() && channel.isOnline() && channel.isOurOwnDevice()) {
                if (device.isSupportNVR4()) {
                    setupPluginItem(rootView);
                }
                if (channel.getChannelDevAddType() != 1) {
                    initChannelItem(rootView);
                }
                initPetDetectionItem(rootView);
            }
            if (deviceType == 0 && !device.isDepositFromOthers()) {
                initSoundDetectionItem(rootView);
                initCellularPairingItem(rootView);
                initFlowCardItem(rootView);
            }
            if (device.getSubType() != 3 && device.isSupportNVR4()) {
                initCloudServiceItem(rootView);
            }
            if (settingRepo.isLoggedIn() && device.getSubType() == 3 && channel != null && channel.isActive()) {
                DeviceForSetting dev = settingRepo.getDeviceByID(channel.getDeviceIdUnderChannel(), 0);
                // The siren pairing item appears only when no device is found under the channel,
                // which the repo reports as device id -1.
                if (dev.getDeviceID() == -1L) {
                    initSirenPairingItem(rootView);
                }
            }
            if (device.getSubType() != 3) {
                initRecordItem(rootView);
                if (deviceType == 0 && !device.isDepositFromOthers()) {
                    initSmartServiceItem(rootView);
                }
            }
        } else {
            initDeviceInfoItem(rootView);
            initWifiItem(rootView);
            if (device.isPanoramaCloseupDevice() || device.isGunBallDevice()) {
                initPanoramicItems(rootView);
            }
            if (device.getType() != 5) {
                setupPluginItem(rootView);
            } else {
                initChannelItem(rootView);
                initSdCardItem(rootView);
                initCloudStorageItem(rootView);
            }
            initNotificationItem(rootView);
            initGreeterItem(rootView);
            initCallItem(rootView);
            initVoiceItem(rootView);
            if (device.isBatteryDoorbell() && device.isSupportConnectWifi()) {
                initWifiConnectionItem(rootView);
            }
            if (!isSimplifiedSetting()) {
                initMotionDetectionItem(rootView);
            }
            initHumanDetectionItem(rootView);
            initLedIndicatorItem(rootView);
            if (device.getType() != 5) {
                initLightAlarmItem(rootView);
                initChannelItem(rootView);
                initAlarmLinkageItem(rootView);
            }
            updateOfflineAlarmItem(rootView);
            initMotionSensitivityItem(rootView);
            updateTargetTrackItem(rootView);
            initPowerSaveItem(rootView);
            initRecordItem(rootView);
            initDetectionScheduleItem(rootView);
            initAudioCommandItem(rootView);
            initSirenItem(rootView);
            initChimeItem(rootView);
            initMobileNetworkItem(rootView);
            initDoorbellItem(rootView);
            initMsgNotifyItem(rootView);
            initHeatMapItem(rootView);
            initGuardModeItem(rootView);
            initPelriNixItem(rootView);
            setupTimingRebootItem(rootView);
            initReonboardItem(rootView);
            initPeopleRoiItem(rootView);
            initPeopleCountItem(rootView);
            initFaceSettingItem(rootView);
            initWifiStrengthItem(rootView);
            initLensMaskItem(rootView);
            initNightVisionItem(rootView);
            initVideoQualityItem(rootView);
            initImageSettingItem(rootView);
            if (device.isSupportWifiSwitch()) {
                initWifiSwitchItem(rootView);
            }
            // List type 2 adds solar and low-power items; type 1 adds siren pairing and pet items;
            // all other types get the sound, cellular, pet, flow card and smart service items.
            if (deviceType == 2) {
                initSolarItem(rootView);
                initLowPowerItem(rootView);
            } else if (deviceType == 1) {
                boolean showSirenPairing = settingRepo.isLoggedIn() && (!device.isSupportMultiSensor() || channelId == -1);
                if (showSirenPairing) {
                    initSirenPairingItem(rootView);
                }
                initPetDetectionItem(rootView);
            } else {
                initSoundDetectionItem(rootView);
                initCellularPairingItem(rootView);
                initPetDetectionItem(rootView);
                initFlowCardItem(rootView);
                initSmartServiceItem(rootView);
            }
        }

        initGestureItem(rootView);
        initHourlyChimeItem(rootView);
        initStorageItem(rootView);
        setupShareItem(rootView);
        initAiAssistantItem(rootView);
        // Group visibility is computed only after all item init calls above, because it reads the
        // visibility those calls set.
        updateDtVisibility();
        updateOBVisibility();
        initAlgorithmUpgradeHint();
        refreshHeatMapStatus();
        refreshObvaZoVisibility();
        refreshDeviceOperationItems();
        initMultiSensorCamera();
        initCallRecordItem();
        initLedStatusItem();
        updateFooterVisibility();
        updateSettingItems();
        MethodTrace.exit(97949);
    }

    public final void shareDevice() {
        MethodTrace.enter(98000);
        ShareService service = (ShareService) ARouter.getInstance().build("/Share/ShareService").navigation();
        int channel = channelId;
        // Multi-sensor strict IPCs share through their first channel. With an empty channel list
        // sharing is skipped entirely.
        if (device.isMultiSensorStrictIPC()) {
            if (getChannelIdList().isEmpty()) {
                MethodTrace.exit(98000);
                return;
            } else {
                channel = getChannelIdList().get(0);
            }
        }
        service.reqShareDeviceList(true, device.getCloudDeviceID(), channel, new ShareReqCallback() {
            @Override
            public void onFinish(int error) {
                MethodTrace.enter(97819);
                onShareReqFinished(IPCSettingV2Fragment.this, error);
                MethodTrace.exit(97819);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97818);
                showLoading(null);
                MethodTrace.exit(97818);
            }
        });
        MethodTrace.exit(98000);
    }

    public final void setupPluginItem(View rootView) {
        MethodTrace.enter(98176);
        extraSettingItem = rootView.findViewById(ViewIds.extraSettingItem);
        boolean isBatteryDoorbell = device.isBatteryDoorbell();
        // A channel of a subType 3 device, or any battery doorbell, never shows the plugin item.
        boolean hidden = (device.getSubType() == 3 && channelId != -1) || isBatteryDoorbell;
        boolean shouldShow = false;
        // SubType 1 channels show the item only when the feature is enabled and the channel is
        // both online and active.
        if (device.getSubType() == 1 && channelId != -1) {
            ChannelForCover channel = device.getChannelBeanByID(channelId);
            shouldShow = isFeatureEnabled && channel != null && channel.isOnline() && channel.isActive();
        } else if (!hidden) {
            shouldShow = isFeatureEnabled;
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            extraSettingItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            extraSettingItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98176);
    }

    public final void setupShareItem(View rootView) {
        MethodTrace.enter(98087);
        alarmSettingItem = rootView.findViewById(ViewIds.shareSettingItem);
        if (device.isDoorbellDevice()) {
            alarmSettingItem.updateTitleTv(getString(StringRes.shareDoorbell));
        }
        boolean shouldShow = isFeatureEnabled && !device.isOthers()
                && device.isSupportShare() && deviceType == 0;
        // The click listener is attached even when the item is hidden, so it is ready once the
        // item is shown.
        alarmSettingItem.setOnItemViewClickListener(this);
        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, alarmSettingItem);
        MethodTrace.exit(98087);
    }

    public final void setChannelHidden() {
        MethodTrace.enter(97962);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        // Requests the opposite of the channel's current hidden state. A missing channel sends
        // false.
        boolean currentHidden = (channel != null) && !channel.isHidden();
        settingRepo.reqSetChannelHidden(device.getCloudDeviceID(), deviceType, channelId, currentHidden, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97810);
                dismissLoading();
                if (response.getError() == 0) {
                    device = activity.getDevice();
                    // The switch is updated from the channel re-read after the response, not from
                    // the requested value.
                    ChannelForSetting updated = device.getChannelBeanByID(IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this));
                    getChannelHiddenItem(IPCSettingV2Fragment.this).updateSwitchStatus(updated != null && updated.isHidden());
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97810);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97809);
                showLoading("");
                MethodTrace.exit(97809);
            }
        }, REQUEST_TAG);
        MethodTrace.exit(97962);
    }

    public final void openOblaVikPage() {
        MethodTrace.enter(98174);
        // Page 4802 is opened when the device supports solar controller capability; otherwise page
        // 48 is opened.
        if (device.isSupportOblaVikCapability()) {
            openModifyPage(4802);
        } else {
            openModifyPage(48);
        }
        MethodTrace.exit(98174);
    }

    public final void showCameraDisplayBindDialog() {
        MethodTrace.enter(98207);
        CameraDisplayBindSuccessDialog dialog = new CameraDisplayBindSuccessDialog();
        dialog.setListener(new CameraDisplayBindSuccessDialog.OnBindSuccessListener() {
            @Override
            public void onConfirm() {
                MethodTrace.enter(97876);
                // Uses channelId as an index into the channel list. It assumes channel ids match
                // list positions.
                DeviceForSetting ch = settingRepo.getDeviceByID(device.getChannelList().get(IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this)).getDeviceIdUnderChannel(), 0);
                boolean isCameraOrDoorbell = ch.isCameraDisplay() || ch.isDoorBell();
                ServiceLocator ctx = ServiceLocator.INSTANCE;
                ctx.getDeviceListService().loadDeviceChannels(0, PlayEntranceType.Home, isCameraOrDoorbell);
                VideoConfigureBean configure = new VideoConfigureBean();
                ctx.getDeviceDetailService().startVideoActivity(IPCSettingV2Fragment.this, ch.getCloudDeviceID(), ch.getChannelID(), 0, "0", configure, PlayEntranceType.Home, false);
                dialog.dismiss();
                MethodTrace.exit(97876);
            }

            @Override
            public void onCancel() {
                MethodTrace.enter(97877);
                dialog.dismiss();
                MethodTrace.exit(97877);
            }
        }).setDimAmount(0.3f).setShowBottom(true);
        // The dialog is shown only from a CommonBaseActivity host; otherwise it is created but
        // never shown.
        if (getActivity() instanceof CommonBaseActivity) {
            dialog.show(getActivity().getSupportFragmentManager());
        }
        MethodTrace.exit(98207);
    }

    public final void requestDeviceOperation() {
        MethodTrace.enter(98014);
        settingRepo.reqDeviceOperation(device.getCloudDeviceID(), deviceType, new LoadCallback() {
            @Override
            public void onFinish(int error) {
                MethodTrace.enter(97831);
                onDeviceOperationFinished(IPCSettingV2Fragment.this, error);
                MethodTrace.exit(97831);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97830);
                showLoading(getString(StringRes.loadingTips));
                MethodTrace.exit(97830);
            }
        });
        MethodTrace.exit(98014);
    }

    public final void setupTimingRebootItem(View rootView) {
        MethodTrace.enter(98194);
        timingRebootItem = rootView.findViewById(ViewIds.timingRebootItem);
        // The item is hidden for devices of others, unsupported devices, or when the feature is
        // disabled. Its listener and right-hand text are set either way.
        boolean shouldShow = !device.isOthers() && isSupportTimingRebootItem() && isFeatureEnabled;
        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, timingRebootItem);
        timingRebootItem.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        timingRebootItem.updateRightTv(getTimingRebootText());
        MethodTrace.exit(98194);
    }

    public static final String reqDisplayDelDevTag;
    public static final String deleteRequestTag;
    public static final String reqResetWiFiDirectModeTag;

    public SettingItemView channelItem;
    public SettingItemView offlineAlarmItemView;
    public int currentSubMode;
    public SettingItemView targetTrackItemView;
    public SettingItemView mediaEncryptItemView;
    public SettingItemView faceSettingItem2;
    public int lastChannelCount;

    public final void updateChannelTabs() {
        MethodTrace.begin(98157);
        SettingChannelTabSelectViewV2 channelTabView = rootView.findViewById(ViewIds.channelTabSelectView);
        ArrayList<Integer> availableChannels = new ArrayList<>();

        for (int id : device.getChannelIdList()) {
            if (!getDetectionTypes(id).isEmpty()) {
                availableChannels.add(id);
            }
        }

        // Pick the selection again only when the number of usable channels changes
        if (!isChannelCountInitialized || lastChannelCount != availableChannels.size()) {
            lastChannelCount = availableChannels.size();
            // If the current channel is no longer usable, the first usable one is chosen; if none
            // are usable, or the current one still is, the current channelId is kept. For example,
            // with usable channels [2, 5] and channelId 3, pendingValue becomes 2.
            pendingValue = (!availableChannels.isEmpty() && !availableChannels.contains(channelId))
                    ? availableChannels.get(0) : channelId;
            isChannelCountInitialized = true;
        }

        // The tab view is bound with channelId, not pendingValue, so the value picked above has no
        // effect on the tabs here.
        channelTabView.bindDevice(device, channelId, availableChannels, true);
        channelTabView.setListener(this::setSettingType);
        MethodTrace.end(98157);
    }


    public final void openNotificationWaySetting(){
        MethodTrace.begin(98200);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_notification_way_flag", 5);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, device.getDeviceID(), channelId, deviceType, 207, bundle);
        MethodTrace.end(98200);
    }

    public final void openSettingModifyPage() {
        MethodTrace.begin(98056);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                getActivity(), this, device.getDeviceID(), channelId, deviceType, 5107, new Bundle());
        MethodTrace.end(98056);
    }

    public final void showConfirmTipsDialog() {
        MethodTrace.begin(98235);
        TipsDialog.newInstance(
                        getString(StringRes.confirmTipsTitle),
                        "",
                        true,
                        false
                ).addButton(1, getString(StringRes.confirmTipsLeftButton))
                .addButton(2, getString(StringRes.confirmTipsRightButton), ColorRes.rightButtonColor)
                .setOnClickListener(this::onFirstTipsClick)
                .show(getParentFragmentManager(), dialogTag);
        MethodTrace.end(98235);
    }

    public final void requestDeviceRefresh() {
        MethodTrace.begin(98020);
        // On success the settings are re-rendered; on failure a toast shows the error. The loading
        // indicator is dismissed in both cases.
        settingRepo.loadDeviceSetting(getMainScope(),
                device.getDevID(), deviceType, channelId, new LoadCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.begin(97835);
                        dismissLoading();
                        if (errorCode == 0) {
                            IPCSettingV2Fragment.accessRefreshSettings(IPCSettingV2Fragment.this);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                        MethodTrace.end(97835);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97834);
                        showLoading("");
                        MethodTrace.end(97834);
                    }
                });
        MethodTrace.end(98020);
    }

    public final void updateVideoCallItem(View view) {
        MethodTrace.begin(98179);
        SettingItemView videoCallItemView = view.findViewById(ViewIds.videoCallItem);
        // The video call item requires deviceType 0 and a non-empty list of add-device methods, in
        // addition to video call support and the feature flag.
        if (device.isSupportVideoCall() && !device.getRemoteChmCapability().getAddDevMethodSupportList().isEmpty() && isFeatureEnabled && deviceType == 0) {
            videoCallItemView.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            videoCallItemView.setVisibility(View.GONE);
        }
        MethodTrace.end(98179);
    }

    public final void updateTargetTrackItem(View view) {
        MethodTrace.begin(98117);
        targetTrackItemView = view.findViewById(ViewIds.targetTrackItem);
        targetTrackItemView.setSubTitleTvSingleLine(false);
        // On an NVR the item also requires the channel to be online. Other devices need only the
        // feature flag.
        boolean targetOrSoundTrackVisible = device.isNVR() ? isFeatureEnabled && channelOnline : isFeatureEnabled;
        boolean targetTrackSupported = device.isSupportTargetTrack() || device.isSupportSoundTrack();
        targetOrSoundTrackVisible = targetOrSoundTrackVisible && targetTrackSupported;
        // On an NVR channel that is not in alarm mode and supports people-enhanced tracking, the
        // item is hidden even when tracking is supported.
        boolean isNvrAndSupportTargetTrackPeopleEnhance = device.isNVR() && !SettingManagerContext.INSTANCE.isChannelAlarmMode(channelId) && device.isSupportTargetTrackPeopleEnhance();
        targetOrSoundTrackVisible = !isNvrAndSupportTargetTrackPeopleEnhance &&
                targetOrSoundTrackVisible;
        if (targetOrSoundTrackVisible) {
            boolean isSoundTrackSupported = SettingUtil.isCapabilitySupported(device, channelId);
            targetTrackItemView.setOnItemViewClickListener(this)
                    .setEnable(activity.isFunctionEnabled(43))
                    .setTwoLineWithRightTextStyle(getString(isSoundTrackSupported ? StringRes.settingEnabled : StringRes.targetTrackDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            targetTrackItemView.setVisibility(View.GONE);
        }
        MethodTrace.end(98117);
    }

    public final void showPushLimitPicker() {
        MethodTrace.begin(98201);
        ArrayList<String> options = SettingUtil.INSTANCE.getDurationOptions2();
        TPSingleWheelDialog.Builder builder = new TPSingleWheelDialog.Builder(activity);
        // The wheel starts at the option matching the current limit. If the description is not
        // among the options, indexOf returns -1.
        builder.add(options, false,
                        options.indexOf(SettingMsgDetectionImp.INSTANCE.getLimitConfigDescription(
                                SettingManagerContext.INSTANCE.getCloudPushLimitConfig(channelId)
                        )))
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onCancelClicked() {
                    }

                    @Override
                    public void onConfirmClicked(String selectedText) {
                        MethodTrace.begin(97872);
                        // The default config carries 0 and two nulls and is what gets sent for the
                        // "none" option. It is also sent when the text yields no positive number
                        // of minutes.
                        CloudMsgPushLimitConfig config = new CloudMsgPushLimitConfig(0, null, null);
                        if (!TextUtils.equals(selectedText, getString(StringRes.pushLimitNone))) {
                            // The option text is the number followed by a two-character unit
                            // suffix; the suffix is removed before parsing. For example, "10" plus
                            // the suffix gives 10, which is sent as config (1, 10, 1).
                            int minutes = StringExtensionUtilsKt.toIntSafe(selectedText.replace("\u5206\u949f", ""));
                            if (minutes > 0) {
                                config = new CloudMsgPushLimitConfig(1, minutes, 1);
                            }
                        }
                        IPCSettingV2Fragment.accessConfigMsgPushLimit(IPCSettingV2Fragment.this, config);
                        MethodTrace.end(97872);
                    }
                }).build().showFromBottom();
        MethodTrace.end(98201);
    }

    public final void checkShadowSetting() {
        MethodTrace.begin(98090);
        // The subscription state is fetched first only for shadow-capable devices of deviceType 0.
        // All others go straight to the secondary setting.
        if (device.isSupportShadow() && deviceType == 0) {
            fetchSwitchState(subscribed -> onSubscribeResult(subscribed));
        } else {
            openSecondarySetting();
        }
        MethodTrace.end(98090);
    }

    public final void showOfflineTipsDialog(boolean batteryOnlyNormal) {
        MethodTrace.begin(98244);
        // With only battery-normal status, a toast is shown in place of the confirmation dialog.
        if (batteryOnlyNormal) {
            showToast(getString(StringRes.offlineTipsText));
        } else {
            TipsDialog.newInstance(
                            getString(StringRes.offlineTipsText),
                            "",
                            true,
                            false
                    ).addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.offlineTipsConfirm))
                    .setOnClickListener(this::onCalibTipsClick)
                    .show(getParentFragmentManager(), dialogTag);
        }
        MethodTrace.end(98244);
    }

    public final void updateOfflineAlarmItem(View view) {
        MethodTrace.begin(98193);
        offlineAlarmItemView = view.findViewById(ViewIds.offlineAlarmItem);
        // A battery doorbell hides the offline alarm item unless its setting subtype is 10.
        if (device.isBatteryDoorbell() && activity.deviceSetting.getSubType() != 10) {
            offlineAlarmItemView.setVisibility(View.GONE);
        } else {
            offlineAlarmItemView.setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean offlineAlarmBean = SettingManagerContext.INSTANCE.getOfflineAlarm(0, device.isNVR(), channelId);
            // The NVR subtitle is per channel only when a real channel is selected; channel -1
            // uses the device subtitle.
            if (device.isNVR() && channelId != -1) {
                offlineAlarmItemView.updateSubTitleTv(getString(StringRes.offlineAlarmChannelSubtitle));
            } else {
                offlineAlarmItemView.updateSubTitleTv(getString(StringRes.offlineAlarmDeviceSubtitle));
            }
            offlineAlarmItemView.setSubTitleTvSingleLine(false).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // The right-hand text is set only once the alarm data has loaded, so until then it
            // shows whatever text it already had.
            if (offlineAlarmBean != null && offlineAlarmBean.hasGetData()) {
                offlineAlarmItemView.updateRightTv(getString(offlineAlarmBean.isEnable() ? StringRes.settingEnabled : StringRes.settingDisabled));
            }
        }
        MethodTrace.end(98193);
    }

    public final void updateExtraItemVisibility() {
        MethodTrace.begin(97960);
        // The group container is shown while any of its items is visible, so these checks must run
        // after the item visibilities are updated.
        boolean visible = rootView.findViewById(ViewIds.extraGroupFirstItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.extraGroupSecondItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.extraGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.extraGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97960);
    }

    public final void requestToggleSetting() {
        MethodTrace.begin(97963);
        // The request sends the opposite of the current push state. The local state is flipped
        // only after a non-negative response, so a failed request leaves the item unchanged.
        channelService.setIntBoolSwitch(device.getCloudDeviceID(), channelId, deviceType, !settingManagerContext.isMsgPushEnabled(channelId), new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.begin(97829);
                        dismissLoading();
                        // A negative error shows a toast. Zero or any positive value is treated as
                        // success.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            // The value is read again at this point, not captured before the call,
                            // so if the state changes while the request is pending, the flip
                            // applies to the newer value.
                            IPCSettingV2Fragment.accessSettingManagerContext(IPCSettingV2Fragment.this)
                                    .setChannelMsgPushInfo(!IPCSettingV2Fragment.accessSettingManagerContext(IPCSettingV2Fragment.this)
                                    .isMsgPushEnabled(IPCSettingV2Fragment.accessChannelId(IPCSettingV2Fragment.this)),
                                    device.getCloudDeviceID(),
                                    IPCSettingV2Fragment.accessChannelId(IPCSettingV2Fragment.this), deviceType);
                            IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                            IPCSettingV2Fragment.accessRefreshPushItem(fragment, IPCSettingV2Fragment.accessRootView(fragment));
                        }
                        MethodTrace.end(97829);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97828);
                        showLoading(null);
                        MethodTrace.end(97828);
                    }
                }
        );
        MethodTrace.end(97963);
    }

    public final void showDisableConfirm() {
        MethodTrace.begin(98175);
        // The confirmation dialog appears only in single-channel mode; otherwise the modify page
        // opens directly.
        if (isSingleChannelMode()) {
            TipsDialog.newInstance(
                            getString(StringRes.disableConfirmTitle),
                            "",
                            false,
                            false
                    ).addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.disableConfirmButton))
                    .setOnClickListener(this::onDialogChoice)
                    .show(getParentFragmentManager(), dialogTag);
        } else {
            openModifyPage(4801);
        }
        MethodTrace.end(98175);
    }

    public final void showBottomCustomDialog() {
        MethodTrace.begin(98007);
        // The dialog is skipped when the fragment is detached or its activity is destroyed,
        // because showing it would need a live fragment manager.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(98007);
            return;
        }
        CustomLayoutDialog expditem = CustomLayoutDialog.init();
        expditem.setLayoutId(LayoutRes.bottomCustomDialog)
                .setConvertViewHolder((holder, dialog) -> setDialogClickListeners(expditem, holder, dialog))
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());
        MethodTrace.end(98007);
    }

    public final void requestDeleteAndExit() {
        MethodTrace.begin(98029);
        settingRepo.resetDevice(device.getCloudDeviceID(), deviceType, new SimpleCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.begin(97844);
                        dismissLoading();
                        // The callback can arrive after the activity has been destroyed; it
                        // returns early so that no navigation or dialog is started on a dead
                        // activity.
                        if (activity.isDestroyed()) {
                            MethodTrace.end(97844);
                            return;
                        }

                        // Only 0, -15 and -2 count as success here; unlike the delete path,
                        // -600117 is absent, so that code falls through to the retry dialog.
                        if (errorCode == 0 || errorCode == -15 || errorCode == -2) {
                            // SINGLE_TOP together with CLEAR_TOP brings back the existing main
                            // activity and drops every screen above it, so the settings pages
                            // cannot be reached with Back after the reset.
                            ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).
                                    withInt("tab_index", 3)
                                    .navigation(activity);
                            activity.finish();
                        } else {
                            TipsDialog.newInstance(
                                            TPNetworkContext.INSTANCE.getErrorMessage(errorCode),
                                            "",
                                            false,
                                            false
                                    ).addButton(1, getString(StringRes.cancel))
                                    .addButton(2, getString(StringRes.retry))
                                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                        @Override
                                        public void onButtonClickListener(int which, TipsDialog dialog) {
                                            MethodTrace.begin(97842);
                                            switch (which) {
                                                case 1:
                                                    dialog.dismiss();
                                                    break;
                                                case 2:
                                                    IPCSettingV2Fragment.accessRetryResetRequest(IPCSettingV2Fragment.this);
                                                    dialog.dismiss();
                                                    break;
                                            }
                                            MethodTrace.end(97842);
                                        }
                                    }).show(getParentFragmentManager(), IPCSettingV2Fragment.accessDialogTag());
                        }
                        MethodTrace.end(97844);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(97843);
                        showLoading("");
                        MethodTrace.end(97843);
                    }
                }, reqResetWiFiDirectModeTag);
        MethodTrace.end(98029);
    }

    public final void updateGroupItemVisibility() {
        MethodTrace.begin(97957);
        // The encryption group container stays visible while at least one of its four items is
        // shown, and is hidden once none are.
        boolean visible = rootView.findViewById(ViewIds.mediaEncryptItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.mediaEncryptSecondItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.faceSettingItem2).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.encryptGroupOtherItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.encryptGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.encryptGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97957);
    }

    public final void updateSecondGroupItemVisibility() {
        MethodTrace.begin(97952);
        // The same rule for the second group: the container is hidden only when all three items
        // are gone.
        boolean visible = rootView.findViewById(ViewIds.secondGroupFirstItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.secondGroupSecondItem).getVisibility() == View.VISIBLE ||
                rootView.findViewById(ViewIds.secondGroupThirdItem).getVisibility() == View.VISIBLE;
        if (visible) {
            rootView.findViewById(ViewIds.secondGroupLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.secondGroupLayout).setVisibility(View.GONE);
        }
        MethodTrace.end(97952);
    }

    public final void updateUpgradeIndicator(DevResponse result) {
        MethodTrace.begin(98073);
        // An early return is used because the response can arrive after the activity is gone.
        if (activity.isDestroyed()) {
            MethodTrace.end(98073);
            return;
        }

        int upgradeStatus = result.getError();
                // Only error 0 refreshes the device; any other result leaves the indicator as it
                // was. Subtype 7 fetches the full configuration instead of updating the indicator
                // directly.
                if (upgradeStatus == 0) {
                    device = activity.getDeviceForSetting();
                    if (device.getSubType() == 7) {
                        requestDeviceConfig();
            } else {
                ChannelForSetting channelBean = device.getChannelBeanByID(channelId);
                // Channel -1 means the device itself. For a type-1 device the flag follows the
                // selected channel, and a channel missing from the device shows no flag. For any
                // other type, the device's own flag is used.
                channelItem.updateRightDynamicIvVisibility(channelId == -1 ? device.needUpgrade() :
                device.getType() == 1 ? (channelBean != null && channelBean.needUpgrade()) :
                device.needUpgrade());
                    }
                }
                MethodTrace.end(98073);
            }

    public final void openSettingModifyActivity(){
        MethodTrace.begin(98204);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity, this, device.getDeviceID(), channelId, deviceType, 46, new Bundle());
        MethodTrace.end(98204);
            }

    public final void showSwitchTipsDialog() {
        MethodTrace.begin(97980);
        String rightTreplaceToText = SettingManagerContext.INSTANCE.isCloudConnected()
                ? getString(StringRes.switchTipsOnButton)
                : getString(StringRes.switchTipsOffButton);
        String tipspushMsgNoticeText = SettingManagerContext.INSTANCE.isCloudConnected()
                ? getString(StringRes.switchTipsOnTitle)
                : getString(StringRes.switchTipsOffTitle);

        TipsDialog dialog = TipsDialog.newInstance(
                tipspushMsgNoticeText,
                null,
                true,
                false
        );

        dialog.addButton(1, getString(StringRes.cancel))
                .addButton(2, rightTreplaceToText)
                .setOnClickListener(
                        (which, clickedDialog) -> onSecondTipsClick(dialog, which, clickedDialog)
                )
                .show(getParentFragmentManager(), dialogTag);
        MethodTrace.end(97980);
    }

    public final void finishWithDeleteSuccess() {
        MethodTrace.begin(98017);
        Intent result = new Intent();
        result.putExtra("setting_delete_success", true);
        // RESULT_FIRST_USER together with the "setting_delete_success" extra tells the caller that
        // the device was deleted.
        activity.setResult(Activity.RESULT_FIRST_USER, result);
        activity.finish();
        MethodTrace.end(98017);
    }

    public final void updateMediaEncryptItems(View view) {
        MethodTrace.begin(97970);
        mediaEncryptItemView = view.findViewById(ViewIds.mediaEncryptItem);
        mediaEncryptSecondItemView = view.findViewById(ViewIds.mediaEncryptSecondItem);
        faceSettingItem2 = view.findViewById(ViewIds.faceSettingItem2);

        // A pending device upgrade hides all three encryption items, regardless of what the device
        // supports.
        boolean isVisible = isFeatureEnabled && !hasDeviceUpgrade;
        if (isVisible) {
            boolean isSupportMediaEncrypt = device.isSupportMediaEncrypt();
            // faceSettingItem2 appears only when media encryption is not supported. On deviceType
            // 0 it also needs support for verified password change; types 1 and 2 need nothing
            // more.
            boolean isMediaEncryptVisible = !device.isSupportMediaEncrypt()
                    && ((deviceType == 0 && device.isSupportVerificationChangePwd())
                    || (deviceType == 1 || deviceType == 2)
            );

            // A cheap battery doorbell without function 18 shows a plain row with no arrow in
            // place of the switch.
            if (device.isCheapBatteryDoorbell() && !activity.isFunctionEnabled(18)) {
                mediaEncryptItemView.setSingleLineWithRightTextStyle("").setRightNextIvVisible(false);
            } else {
                mediaEncryptItemView.setEnable(activity.isFunctionEnabled(18))
                        .setSingleLineWithSwitchStyle(SettingManagerContext.INSTANCE.isCloudConnected())
                        .setClickable(false);
            }

            mediaEncryptItemView.setOnItemViewClickListener(this)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);
            mediaEncryptSecondItemView.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle(getString(StringRes.mediaEncryptSecondTitle),
                            "", 0)
                    .setVisibility(isSupportMediaEncrypt ? View.VISIBLE : View.GONE);

            faceSettingItem2.setOnItemViewClickListener(this)
                    .setSingleLineWithRightTextStyle("")
                    .setVisibility(isMediaEncryptVisible ? View.VISIBLE : View.GONE);
        } else {
            mediaEncryptItemView.setVisibility(View.GONE);
            mediaEncryptSecondItemView.setVisibility(View.GONE);
            faceSettingItem2.setVisibility(View.GONE);
        }
        MethodTrace.end(97970);
    }

    public final void updateObvaZoItem(View view) {
        MethodTrace.begin(98148);
        obvaZoItem = view.findViewById(ViewIds.obvaZoItem);
        obvaZoItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setVisibility(device.isSupportObvaZo() ? View.VISIBLE : View.GONE);
        updateObvaZoItem();
        MethodTrace.end(98148);
    }

    public final void updateDeviceUpgradeIndicator(DevResponse result) {
        MethodTrace.begin(98074);
        // The same guard as in updateUpgradeIndicator: a late response after the activity is
        // destroyed is ignored.
        if (activity.isDestroyed()) {
            MethodTrace.end(98074);
            return;
        }

        int upgradeStatus = result.getError();
        if (upgradeStatus == 0) {
            device = activity.getDeviceForSetting();
            // Here the indicator also lights when the weak repeater of a battery doorbell needs an
            // upgrade, not only when the device does.
            channelItem.updateRightDynamicIvVisibility((device.needUpgrade() || device.batteryDoorbellWeakRepeaterNeedUpgrade()));
        }
        MethodTrace.end(98074);
    }

    public final void openFeatureSettingPage() {
        MethodTrace.begin(98026);
        openModifyPage(11);
        MethodTrace.end(98026);
    }

    public final void showFishEyeConfigDialog() {
        MethodTrace.begin(98208);
        ChannelForSetting channelBean = device.getChannelBeanByID(channelId);

        // Special bound-device subtypes go straight to the modify page. The mode dialog is used
        // only when the channel exists and its bound subtype is not special.
        boolean shouldOpenDirectly = channelBean != null && UiHelper.isSpecialType(
                channelBean.getChannelBindedDevSubType()
        );

        if (shouldOpenDirectly) {
            openModifyPage(31);
        } else {
            DisplaySetFishEyeConfigDialog dialog = DisplaySetFishEyeConfigDialog.newInstance(currentMode, currentSubMode);
            dialog.setListener(new DisplaySetFishEyeConfigDialog.OnModeChangeListener() {
                @Override
                public void onModeSelected(int mode, int viewId) {
                    MethodTrace.begin(97879);
                    dialog.dismiss();
                    IPCSettingV2Fragment.accessOnFisheyeModeSelect(IPCSettingV2Fragment.this, mode, viewId);
                    MethodTrace.end(97879);
                }

                @Override
                public void onCancelClicked() {
                    MethodTrace.begin(97878);
                    dialog.dismiss();
                    MethodTrace.end(97878);
                }
            }).setDimAmount(0.3f).setShowBottom(true);

            // The dialog is shown only when the host is a CommonBaseActivity; with any other host,
            // nothing appears.
            if (getActivity() instanceof CommonBaseActivity) {
                dialog.show(getActivity().getSupportFragmentManager());
            }
        }
        MethodTrace.end(98208);
    }
    public static final String apiTag;
    public SettingItemView securityItem;
    public boolean isListExpanded;
    public boolean needReload;
    public boolean isChannelSwitchOn;
    public SettingItemView deviceInfoItem;
    public SettingItemView cloudSpeakerItem;
    public RelativeLayout encryptLayout;
    public int itemListType;
    public PicEditTextDialog picEditDialog;
    public ShareDeviceBeanInfo shareDeviceInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(97942);
        // Request 407 is handled on its own and returns early, so none of the later result
        // handling or the final refreshView runs for it; a success result only closes the open
        // picture edit dialog.
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (picEditDialog != null) {
                    picEditDialog.dismiss();
                }
            }
            MethodTrace.exit(97942);
            return;
        }
        // Any successful result may have changed the device, so the cached device is re-read from
        // the hosting activity before the request-specific branches below use it.
        if (resultCode == 1) {
            device = settingActivity.getDevice();
        }
        // A successful 1802 result only sets needReload; the reload itself is deferred to
        // onResume, which also hides the action button and clears the flag.
        if (requestCode == 1802 && resultCode == 1) {
            needReload = true;
        }
        // Request 301 leaves this screen for the main activity on tab 0 and returns without
        // refreshing, since this fragment is no longer shown.
        if (requestCode == 301) {
            k2.a_2.d().b("/ModuleMain/MainActivity").withFlags(603979776).withInt("tab_index", 0).navigation(settingActivity);
            MethodTrace.exit(97942);
            return;
        }
        if (requestCode == 201) {
            device = settingActivity.getDevice();
        }
        // After 508 the device is re-read and its media encryption status is copied into the
        // shared SettingManagerContext so later reads agree with the device.
        if (requestCode == 508) {
            DeviceForSetting setting = device = settingActivity.getDevice();
            SettingManagerContext.INSTANCE.setMediaEncryptStatus(setting.getMediaEncryptStatus());
        }
        // Only a successful 205 whose bind verify type is 3 continues; the security verify type
        // then picks share or delete, and it defaults to NONE so a missing extra does nothing.
        if (requestCode == 205 && resultCode == 1 && data != null
                && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3) {
            int verifyType = data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.getValue());
            if (verifyType == IPCAppBaseConstants.SecurityVerifyType.SHARE.getValue()) {
                if (settingActivity != null) {
                    ServiceLocator.INSTANCE.getShareService().startShareSetting(settingActivity, this,
                            ShareEntryType.SHARE_GENERAL_SETTING, shareDeviceInfo, true, device.getDeviceID());
                    // The pending share info is used once, then cleared so a later verification
                    // cannot reuse it.
                    shareDeviceInfo = null;
                }
            } else if (verifyType == IPCAppBaseConstants.SecurityVerifyType.DELETE.getValue()) {
                device = settingActivity.getDevice();
                // The channel id is refreshed from the activity before choosing, because an NVR
                // channel is removed as a channel and not as a whole device.
                int channel = channelId = settingActivity.getChannelId();
                if (device.isNVRChannelDevice(channel)) {
                    deleteNvrChannelDevice();
                } else {
                    deleteDevice();
                }
            }
        }
        if (requestCode == 56 && resultCode == 1) {
            loadConnectionInfo();
        }
        // Both wifi result codes carry the current SSID and RSSI; the row is only updated when an
        // SSID came back, but connection info is reloaded either way.
        if ((requestCode == 415 || requestCode == 428) && resultCode == 1 && data != null && wifiItem != null) {
            String ssid = data.getStringExtra("setting_ipc_current_ssid");
            int rssi = data.getIntExtra("setting_ipc_current_rssi", 0);
            if (!TextUtils.isEmpty(ssid)) {
                wifiItem.updateRightTv(ssid).updateRightDynamicIv(getSignalIcon(rssi));
            }
            loadConnectionInfo();
        }
        if (requestCode == 419 && resultCode == 1 && data != null) {
            if (data.getBooleanExtra("update_super_definition_config", false)) {
                refreshObvaZoConfig();
            }
            if (data.getBooleanExtra("update_people_detection_status", false)) {
                // A people detection change refreshes only the detection items in the list, here
                // the single entry 3.
                ArrayList<Integer> list = new ArrayList<>();
                list.add(Integer.valueOf(3));
                refreshDetectionItems(list);
            }
        }
        if (requestCode == 34) {
            reloadDeviceInfo();
        }
        if (requestCode == 518 && resultCode == 1) {
            showToast(getString(StringRes.settingSuccess));
            if (cloudAccountItem != null) {
                cloudAccountItem.updateRightTv(getString(StringRes.statusOpened));
            }
        }
        // The cloud row shows "not opened" only when the repository status equals that exact
        // localized string; any other status, null included, is shown as opened.
        if (requestCode == 2501 && isCloudServiceShown()) {
            String status = OblaVikRepository.INSTANCE.getServiceStatus(device.getCloudDeviceID());
            int notOpenedRes = StringRes.statusNotOpened;
            if (TextUtils.equals(status, getString(notOpenedRes))) {
                cloudAccountItem.updateRightTv(getString(notOpenedRes));
            } else {
                cloudAccountItem.updateRightTv(getString(StringRes.statusOpened));
            }
        }
        // Every path that did not return early ends in a full view refresh.
        refreshView();
        MethodTrace.exit(97942);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(97946);
        TrackProxy.INSTANCE.trackClick(view);
        int id = view.getId();
        if (id == ViewIds.actionButton) {
            onActionButtonClicked();
        } else if (id == ViewIds.infoEntry) {
            onInfoEntryClicked();
        } else if (id == ViewIds.storageEntry) {
            onStorageEntryClicked();
        } else if (id == ViewIds.showMoreButton) {
            if (channelAdapter != null) {
                channelAdapter.setData(buildItemList(itemListType));
                updateShowMore(false);
                isListExpanded = true;
            }
        } else if (id == ViewIds.deleteChannelButton) {
            showDeleteChannelDialog();
        } else if (id != ViewIds.leftSwitchButton && id != ViewIds.rightSwitchButton) {
            if (id != ViewIds.quickSettingItem && id == ViewIds.mediaEncryptLayout) {
                openMediaEncryptSetting();
            }
        } else {
            onSwitchButtonClicked(id);
        }
        MethodTrace.exit(97946);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(97939);
        // initData must run before initView, since the view setup reads the device and flags it
        // prepares.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        MethodTrace.exit(97939);
        return rootView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(97941);
        super.onDestroy();
        // Jobs started under this fragment's job name are cancelled on destroy so their callbacks
        // do not reach a destroyed fragment.
        deviceManager.cancelJobs(getJobName());
        MethodTrace.exit(97941);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        MethodTrace.enter(97948);
        int id = view.getId();
        if (id == ViewIds.lightSwitchItem) {
            toggleLightSwitch();
        } else if (id == ViewIds.soundSwitchItem) {
            toggleSoundSwitch();
        } else if (id == ViewIds.ecSwitchItem) {
            toggleEcSwitch();
        } else if (id == ViewIds.lensMaskItem) {
            toggleLensMask();
        } else if (id == ViewIds.channelSwitchItem) {
            onChannelSwitchClicked();
        } else if (id == ViewIds.recordSwitchItem) {
            toggleRecordSwitch();
        } else if (id == ViewIds.alarmSwitchItem) {
            toggleAlarmSwitch();
        } else if (id == ViewIds.powerModeItem) {
            togglePowerMode();
        } else if (id == ViewIds.sirenItem) {
            // The siren switch flips the state stored in SettingManagerContext for the siren
            // channel, which may differ from channelId.
            int sirenChannel = getSirenChannelId();
            setSirenEnabled(sirenChannel, !SettingManagerContext.INSTANCE.isSirenEnabled(sirenChannel));
        }
        MethodTrace.exit(97948);
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        MethodTrace.enter(97947);
        int id = view.getId();
        if (id == ViewIds.messagePushItem) {
            openMessagePushSetting();
        } else if (id == ViewIds.detectionAlarmItem) {
            openDetectionAlarmSetting();
        } else if (id == ViewIds.authSettingItem) {
            openAuthSetting();
        } else if (id == ViewIds.generalSettingItem) {
            openGeneralSetting();
        } else if (id == ViewIds.displaySettingItem) {
            openDisplaySetting();
        } else if (id == ViewIds.targetTrackPlanItem) {
            openTargetTrackPlan();
        } else if (id == ViewIds.planSettingItem) {
            openPlanSetting();
        } else if (id == ViewIds.targetTrackItem) {
            openTargetTrackSetting();
        } else if (id == ViewIds.recordSettingItem) {
            openRecordSetting();
        } else if (id == ViewIds.greeterModeItem) {
            openGreeterModeSetting();
        } else if (id == ViewIds.customVoiceItem) {
            openCustomVoiceSetting();
        } else if (id == ViewIds.apSettingItem) {
            openApSetting();
        } else if (id == ViewIds.timerPlanItem) {
            openTimerPlanSetting();
        } else if (id == ViewIds.audioSettingItem) {
            openAudioSetting();
        } else if (id == ViewIds.imageSettingItem) {
            openImageSetting();
        } else if (id == ViewIds.osdSettingItem) {
            openOsdSetting();
        } else if (id == ViewIds.lightSettingItem) {
            openLightSetting();
        } else if (id == ViewIds.intelligentLightItem) {
            openIntelligentLightSetting();
        } else if (id == ViewIds.videoCaptureItem) {
            openVideoCaptureSetting();
        } else if (id == ViewIds.nightModeItem) {
            openNightModeSetting();
        } else if (id == ViewIds.securityItem) {
            openSecuritySetting();
        } else if (id == ViewIds.personalizationItem) {
            openPersonalizationSetting();
        } else if (id == ViewIds.cellularItem) {
            openCellularSetting();
        } else if (id == ViewIds.doorbellItem) {
            openDoorbellSetting();
        } else if (id == ViewIds.fishEyeItem) {
            openFishEyeSetting();
        } else if (id == ViewIds.bypassItem) {
            openBypassSetting();
        } else if (id == ViewIds.chimeRelationItem) {
            openChimeRelationSetting();
        } else if (id == ViewIds.cloudServiceItem) {
            openCloudServicePage();
        } else if (id == ViewIds.privacyMaskItem) {
            openPrivacyMaskSetting();
        } else if (id == ViewIds.visitorTalkItem) {
            openVisitorTalkSetting();
        } else if (id == ViewIds.cloudStorageWriteItem) {
            openCloudStorageWriteSetting();
        } else if (id == ViewIds.sdCardItem) {
            openSdCardSetting();
        } else if (id == ViewIds.upgradeItem) {
            openUpgradePage();
        } else if (id == ViewIds.deviceNameItem) {
            Bundle bundle = new Bundle();
            bundle.putInt("setting_page_type", 3);
            DeviceSettingModifyActivity.startForResult(settingActivity, this, device.getDeviceID(), channelId, deviceType, 201, bundle);
        } else if (id == ViewIds.motionTrackingItem) {
            openMotionTrackingSetting();
        } else if (id == ViewIds.timeZoneItem) {
            openTimeZoneSetting();
        } else if (id == ViewIds.smartLockItem) {
            openSmartLockSetting();
        } else if (id == ViewIds.bluetoothSettingItem) {
            if (settingActivity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_device_mac", device.getMac());
                bundle.putInt("extra_channel_id", channelId);
                bundle.putInt("extra_list_type", deviceType);
                RouterHelper.navigationForResult("bluetooth-setting", settingActivity, 427, bundle);
            }
        } else if (id == ViewIds.timedTaskItem) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", device.getCloudDeviceID());
            bundle.putLong("extra_device_id", device.getDeviceID());
            bundle.putInt("extra_channel_id", channelId);
            bundle.putInt("extra_list_type", deviceType);
            RouterHelper.navigation("timed-task-manage", bundle);
        } else if (id == ViewIds.pushNotifyItem) {
            openPushNotifySetting();
        } else if (id == ViewIds.alarmPeriodItem) {
            openAlarmPeriodSetting();
        } else if (id == ViewIds.welcomeLightPeriodItem) {
            openWelcomeLightPeriodSetting();
        } else if (id == ViewIds.chimeFileItem) {
            openChimeFileSetting();
        } else if (id == ViewIds.quickSettingItem) {
            openQuickSetting();
        } else if (id == ViewIds.lightPeriodItem) {
            openLightPeriodSetting();
        } else if (id == ViewIds.blackListItem) {
            openModifyPage(53);
        } else if (id == ViewIds.reminderVolumeItem) {
            openReminderVolumeSetting();
        } else if (id == ViewIds.privacyScheduleItem) {
            openPrivacyScheduleSetting();
        } else if (id == ViewIds.powerManagementItem) {
            openPowerManagementSetting();
        } else if (id == ViewIds.wifiSettingItem) {
            if (device.isSupportWifiSwitch()) {
                Bundle bundle = new Bundle();
                // This screen is given the device's devID under the mac key, while the bluetooth
                // screen gets getMac.
                bundle.putString("extra_device_mac", device.getDevID());
                bundle.putInt("extra_list_type", deviceType);
                RouterHelper.navigationForResult("wifi-network", settingActivity, 428, bundle);
            } else if (device.isSupportGalriNix() && wifiConnectionInfo != null) {
                SettingWiFiActivity.start(settingActivity, this, device.getDeviceID(), -1, deviceType,
                        wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid(),
                        wifiConnectionInfo.getRssi());
            } else if (device.isDoorbellDevice()) {
                openDoorbellWifiSetting();
            }
        } else if (id == ViewIds.dateTimeItem) {
            openDateTimeSetting();
        } else if (id == ViewIds.advancedSettingItem) {
            openAdvancedSetting();
        } else if (id == ViewIds.channelModifyItem) {
            openChannelModifyPage();
        } else if (id == ViewIds.cameraSettingItem) {
            openCameraSetting();
        } else if (id == ViewIds.ecSwitchItem) {
            // The EC setting page opens only after runAfterCheck lets it through.
            runAfterCheck(() -> openEcSetting());
        } else if (id == ViewIds.dayNightItem) {
            openDayNightSetting();
        } else if (id == ViewIds.watchDogItem) {
            openWatchDogSetting();
        } else if (id == ViewIds.wifiSwitchItem) {
            openWifiSwitchSetting();
        } else if (id == ViewIds.deviceLocationItem) {
            openDeviceLocationSetting();
        } else if (id == ViewIds.sunriseSyncItem) {
            Bundle bundle = new Bundle();
            DeviceSettingModifyActivity.startForResult(settingActivity, this, device.getDeviceID(), channelId, deviceType, 18, bundle);
        } else if (id == ViewIds.lensMaskItem) {
            openLensMaskSetting();
        } else if (id == ViewIds.powerModeItem) {
            openModifyPage(75);
        } else if (id == ViewIds.motionReportItem) {
            openMotionReportSetting();
        } else if (id == ViewIds.detectionSettingItem) {
            openDetectionSetting();
        } else if (id == ViewIds.aiAssistantItem) {
            settingActivity.openAiAssistant();
        } else if (id == ViewIds.videoSettingItem) {
            openVideoSetting();
        } else if (id == ViewIds.deviceShareItem) {
            ServiceLocator.INSTANCE.getDeviceShareService().startDeviceShare(settingActivity, this, device.getDeviceID(), deviceType, true);
        } else if (id == ViewIds.ringtoneItem) {
            openRingtoneSetting();
        } else if (id == ViewIds.sirenItem) {
            openSirenSetting();
        }
        MethodTrace.exit(97947);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(97940);
        super.onResume();
        // The personalization status is refreshed on resume only while its row is shown and the
        // device lacks shadow support.
        if (rootView.findViewById(ViewIds.personalizationItem).getVisibility() == View.VISIBLE && !device.isSupportShadow()) {
            refreshPersonalizationStatus();
        }
        if (needReload) {
            reloadAfterChange();
            actionButton.setVisibility(View.GONE);
            needReload = false;
        }
        if (rootView.findViewById(ViewIds.advancedSettingItem).getVisibility() == View.VISIBLE) {
            refreshAdvancedStatus();
        }
        MethodTrace.exit(97940);
    }

    /**
     * Shows the channel delete confirmation; the text depends on NVR and multi-sensor support, and
     * the channel name is empty when no channel matches channelId.
     */
    public final void showDeleteChannelDialog() {
        MethodTrace.enter(98019);
        ChannelForSetting channel = device.getChannelBeanByID(channelId);
        String name;
        if (channel != null) {
            name = channel.getName();
        } else {
            name = "";
        }
        String title = getString(StringRes.deleteDialogTitle);
        String message;
        if (device.isStrictNVRDevice() && device.isSupportMultiSensor()) {
            if (device.isSupportCustomIpcManage()) {
                title = getString(StringRes.deleteCustomChannelTitle);
                message = getString(StringRes.deleteCustomChannelMessage, name);
            } else {
                message = getString(StringRes.deleteMultiSensorChannelMessage, name);
            }
        } else {
            message = getString(StringRes.deleteChannelMessage, name);
        }
        TipsDialog.newInstance(title, message, true, false).addButton(0, getString(StringRes.confirmDelete), ColorRes.buttonWarning)
                .addButton(1, getString(StringRes.cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97833);
                dialog.dismiss();
                if (which == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Device type 0 removes the whole device; any other type removes only the
                    // current channel.
                    if (fragment.deviceType == 0) {
                        IPCSettingV2Fragment.removeDevice(fragment);
                    } else {
                        IPCSettingV2Fragment.removeChannel(fragment);
                    }
                }
                MethodTrace.exit(97833);
            }
        }).show(getChildFragmentManager());
        MethodTrace.exit(98019);
    }

    public final void initMediaEncryptView(View view) {
        MethodTrace.enter(97990);
        encryptLayout = view.findViewById(ViewIds.mediaEncryptLayout);
        // Media encryption is offered only for device type 0 with either encryption or
        // password-change verification support, and never on a cheap battery doorbell.
        boolean supportEncrypt = deviceType == 0 && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd());
        if (isFeatureEnabled && supportEncrypt && !device.isCheapBatteryDoorbell()) {
            encryptLayout.setOnClickListener(this);
            encryptLayout.setVisibility(View.VISIBLE);
        } else {
            encryptLayout.setVisibility(View.GONE);
        }
        MethodTrace.exit(97990);
    }

    public final void initCloudSpeakerView(View view) {
        MethodTrace.enter(98136);
        // The cloud speaker row reuses the timedTaskItem view, so tapping it opens the timed task
        // page.
        cloudSpeakerItem = view.findViewById(ViewIds.timedTaskItem);
        if (device.isSupportCloudSpeaker() && isFeatureEnabled && deviceType == 0) {
            cloudSpeakerItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            cloudSpeakerItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98136);
    }

    public final void openChannelModifyPage() {
        MethodTrace.enter(98035);
        openModifyPageWithType(64, -1);
        MethodTrace.exit(98035);
    }

    /**
     * Asks the device to set the channel switch to the opposite of the cached state. On success
     * the stored state is flipped and the switch redrawn; on error the network error message is
     * shown and the state stays as it was.
     */
    public final void requestChannelSwitch() {
        MethodTrace.enter(98155);
        settingManager.requestChannelSwitch(device.getCloudDeviceID(), deviceType, channelId, !isChannelSwitchOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97863);
                IPCSettingV2Fragment.this.dismissLoading();
                if (response.getError() == 0) {
                    SettingManagerContext.INSTANCE.setChannelSwitchOn(!IPCSettingV2Fragment.getChannelSwitchState(IPCSettingV2Fragment.this));
                    IPCSettingV2Fragment.refreshChannelSwitch(IPCSettingV2Fragment.this);
                } else {
                    IPCSettingV2Fragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(97863);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(97862);
                IPCSettingV2Fragment.this.showLoading(null);
                MethodTrace.exit(97862);
            }
        }, apiTag);
        MethodTrace.exit(98155);
    }

    /**
     * The dialog is tagged with dialogTag on the parent fragment manager, and onPicEditConfirm
     * handles the confirm tap.
     */
    public final void showPicEditTextDialog() {
        MethodTrace.enter(97985);
        CommonWithPicEditTextDialog.newInstance(getString(StringRes.picEditDialogTitle), true, false, 4, null)
                .setOnConfirmClickListener(dialog -> onPicEditConfirm(dialog)).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(97985);
    }

    /**
     * Removes the given devices one after another, stopping at the first failure.
     */
    public final void removeDevicesInOrder(List<DeviceForList> devices) {
        // The list is changed in place: each device is removed from the head only after its delete
        // succeeds, so on failure it still holds the failed device and those after it. An empty
        // list goes straight to completion.
        MethodTrace.enter(98016);
        if (devices.isEmpty()) {
            dismissLoading();
            onDevicesRemoved();
        } else {
            deviceManager.deleteDeviceById(getMainScope(), devices.get(0).getDevID(), deviceType, 0, new LoadCallback() {
                @Override
                public void onFinish(int result) {
                    MethodTrace.enter(97832);
                    if (result == 0) {
                        devices.remove(0);
                        IPCSettingV2Fragment.continueRemovingDevices(IPCSettingV2Fragment.this, devices);
                    } else {
                        IPCSettingV2Fragment.this.dismissLoading();
                        IPCSettingV2Fragment.onRemoveDevicesFailed(IPCSettingV2Fragment.this);
                    }
                    MethodTrace.exit(97832);
                }

                @Override
                public void onLoading() {}
            });
        }
        MethodTrace.exit(98016);
    }

    /**
     * The group header is shown while at least one of personalization, cellular or advanced
     * settings is visible, and hidden otherwise.
     */
    public final void updateSectionVisibility() {
        MethodTrace.enter(97954);
        if (rootView.findViewById(ViewIds.personalizationItem).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.cellularItem).getVisibility() == View.VISIBLE
                || rootView.findViewById(ViewIds.advancedSettingItem).getVisibility() == View.VISIBLE) {
            rootView.findViewById(ViewIds.settingGroupHeader).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.settingGroupHeader).setVisibility(View.GONE);
        }
        MethodTrace.exit(97954);
    }

    @Override
    public IpcSettingV2Binding inflateViewBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(97938);
        IpcSettingV2Binding ret = IpcSettingV2Binding.inflate(inflater, container, false);
        MethodTrace.exit(97938);
        return ret;
    }

    public final void openCloudServicePage() {
        MethodTrace.enter(98186);
        // Nothing opens when the fragment has no live activity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Doorbell dual devices, and strict multi-sensor IPCs with channelId -1, open the
            // service page on channel 0; all others use channelId.
            int channel = !device.isDoorbellDualDevice() && (!device.isMultiSensorStrictIPC() || channelId != -1) ? channelId : 0;
            ServiceLocator.INSTANCE.getValueAddedService().startServicePage(getActivity(), this, device.getCloudDeviceID(), channel, false, false);
            MethodTrace.exit(98186);
            return;
        }
        MethodTrace.exit(98186);
    }

    public final void onChannelSwitchClicked() {
        MethodTrace.enter(97967);
        // Only turning the channel on is checked. A channel that is not our own device gets a tip
        // dialog, and in cloud mode an active channel whose device is not in the local list (id
        // -1) gets a toast; neither sends a request.
        if (!isChannelSwitchOn) {
            ChannelForSetting channel = device.getChannelBeanByID(channelId);
            if (channel != null && !channel.isOurOwnDevice()) {
                TipsDialog.newInstance(getString(StringRes.notOwnDeviceTip), "", false, false).addButton(2, getString(StringRes.iKnow))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        MethodTrace.enter(97845);
                        dialog.dismiss();
                        MethodTrace.exit(97845);
                    }
                }).show(getParentFragmentManager(), dialogTag);
                MethodTrace.exit(97967);
                return;
            }
            if (deviceManager.isCloudMode() && channel != null && channel.isActive()
                    && deviceManager.getDeviceByDevId(channel.getDeviceIdUnderChannel(), 0).getDeviceID() == -1L) {
                showToast(getString(StringRes.channelDeviceNotAddedTip));
                MethodTrace.exit(97967);
                return;
            }
        }
        requestChannelSwitch();
        MethodTrace.exit(97967);
    }

    public final void showNotSupportedTipsDialog() {
        MethodTrace.enter(98154);
        TipsDialog.newInstance(getString(StringRes.operationNotSupportedTip), null, false, false).addButton(2, getString(StringRes.iKnow))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97861);
                dialog.dismiss();
                MethodTrace.exit(97861);
            }
        }).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(98154);
    }

    public final void showDeleteDeviceDialog() {
        MethodTrace.enter(98009);
        String title;
        String message;
        // Device type 1 gets an NVR title with no message; other types name the device alias only
        // when it has no sub or linked devices, and otherwise show the linked device warning.
        if (deviceType == 1) {
            title = getString(StringRes.deleteNvrTitle);
            message = "";
        } else {
            title = getString(StringRes.deleteDialogTitle);
            message = !hasSubDevices() && !hasLinkedDevices()
                    ? String.format(getString(StringRes.deleteDeviceMessage), device.getAlias())
                    : getString(StringRes.deleteLinkedDeviceMessage);
        }
        TipsDialog.newInstance(title, message, false, false).addButton(0, getString(StringRes.confirmDelete), ColorRes.buttonWarning)
                .addButton(1, getString(StringRes.cancel), ColorRes.buttonDefault, Typeface.DEFAULT)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(97827);
                dialog.dismiss();
                if (which == 0) {
                    IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                    // Device type 0 removes the device; any other type goes down the NVR removal
                    // path.
                    if (fragment.deviceType == 0) {
                        IPCSettingV2Fragment.removeDevice(fragment);
                    } else {
                        IPCSettingV2Fragment.removeNvrDevice(fragment);
                    }
                }
                MethodTrace.exit(97827);
            }
        }).show(getParentFragmentManager(), dialogTag);
        MethodTrace.exit(98009);
    }

    public final void initSubTypeItem(View view) {
        MethodTrace.enter(98025);
        securityItem = view.findViewById(ViewIds.securityItem);
        // Sub type 4 uses its own title for the security row.
        if (device.getSubType() == 4) {
            securityItem.updateTitleTv(getString(StringRes.securitySubTypeTitle));
        }
        if (isFeatureEnabled) {
            // The row is enabled according to the activity's setting permission 4.
            securityItem.setOnItemViewClickListener(this).setEnable(settingActivity.isSettingEnabled(4)).setVisibility(View.VISIBLE);
        } else {
            securityItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(98025);
    }
    public static final String DIALOG_TAG;
    public static final String REQ_SET_DISPLAY_FISHEYE_CONFIG_TAG;
    public static final String REQ_GET_WIFI_STATUS_TAG;
    public static final String REBOOT_DIALOG_TAG;
    public SettingDeviceChannelSwitchDialog channelSwitchDialog;
    public boolean smartSwitchOn;
    public int statusValue;
    public boolean useAlternateTitle;
    public SettingItemView disassembleItem;
    public SettingItemView videoCallItem;
    public SettingItemView exposeOptimizeItem;
    public SettingItemView videoMessageItem;
    public Button calibButton;
    public Button msgButton;

    public final void openContactManager() {
        MethodTrace.enter(98130);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", device.getCloudDeviceID());
            bundle.putInt("extra_channel_id", channelId);
            PageRouter.navigateForResult("contact-manager", activity, 423, bundle);
        }
        MethodTrace.exit(98130);
    }

    public final void showRemoveConfirmDialog() {
        MethodTrace.enter(98028);
        TipsDialog.newInstance(getString(StringRes.setting_remove_device_confirm), "", false, false).addButton(1, getString(StringRes.common_text_confirm))
                .addButton(2, getString(StringRes.common_remove), ColorRes.text_warning)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                MethodTrace.enter(97841);
                dialog.dismiss();
                // Button 2 is the warning-coloured remove button. Confirm only dismisses the
                // dialog.
                if (buttonId == 2) {
                    IPCSettingV2Fragment.performDeviceRemoval(IPCSettingV2Fragment.this);
                }
                MethodTrace.exit(97841);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(98028);
    }

    public final void showTrackingTipsDialog() {
        MethodTrace.enter(98245);
        TipsDialog.newInstance(!device.isSupportPanoramicTracking() && !device.isDoubleSensorGunBallDevice()
                ? getString(StringRes.setting_tips_single_sensor) : getString(StringRes.setting_tips_multi_sensor), "", true, false).addButton(2, getString(StringRes.common_known))
                .setOnClickListener((buttonId, dialog) -> onTipsDismissA(buttonId, dialog)).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(98245);
    }

    @Override
    public void refreshView() {
        MethodTrace.enter(97945);
        // Each refresh takes a fresh device from the activity and caches its online state in
        // isFeatureEnabled. Most item builders below read that flag instead of asking the device
        // again, so this must run before initView.
        isFeatureEnabled = (device = activity.getDevice()).isOnline();
        boolean nvr = device.isNVR();
        int hideFlag = 1;
        if (nvr) {
            ChannelForCover channelBeanByID = device.getChannelBeanByID(channelId);
            // An NVR channel counts as online only when its bean exists and is both active and
            // online.
            channelOnline = channelBeanByID != null && channelBeanByID.isActive() && channelBeanByID.isOnline();
            activity.updateChannelInfo();
        }
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        smartSwitchOn = settingContext.isSmartSwitchOn();
        disassembleEnabled = settingContext.isSmartBoxOnline();
        // The wifi item is only kept for online non-doorbell, battery doorbell or shared devices
        if ((isFeatureEnabled && !device.isDoorBell() || device.isBatteryDoorbell() || device.isSharedDevice(channelId) ? 0 : hideFlag) != 0) {
            rootView.findViewById(ViewIds.setting_wifi_item).setVisibility(8);
        }
        initView();
        MethodTrace.exit(97945);
    }

    public final void requestConnectionInfo() {
        MethodTrace.enter(98102);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(97852);
                // The response can arrive after the screen has gone. Once the activity is null or
                // destroyed, nothing is touched and the response is dropped.
                if (IPCSettingV2Fragment.this.getActivity() != null
                        && !IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    if (response.getError() == 0) {
                        ConnectionBean bean;
                        if (IPCSettingV2Fragment.this.device.isSupportGetHistoryWifiInfo()) {
                            NetworkInfo info = TPGson.fromJson(response.getData(), NetworkInfo.class);
                            // With history wifi info the connection bean sits two levels down. If
                            // either level is missing, null is passed on instead of throwing, so
                            // applyWifiConnection must accept a null bean.
                            bean = info != null && info.getNetworkInfoBean() != null
                                    ? info.getNetworkInfoBean().getConnectionInfoBean() : null;
                        } else {
                            // Without history wifi support the payload is the connection bean
                            // itself. The parse type has to match the request chosen at the bottom
                            // of this method.
                            bean = TPGson.fromJson(response.getData(), ConnectionBean.class);
                        }
                        IPCSettingV2Fragment.applyWifiConnection(IPCSettingV2Fragment.this, bean);
                    } else {
                        IPCSettingV2Fragment fragment = IPCSettingV2Fragment.this;
                        // On any non-zero error the wifi item is looked up again from the root
                        // view, and its right text is cleared so no stale value stays on screen.
                        IPCSettingV2Fragment.setWifiItem(fragment,
                                (SettingItemView) IPCSettingV2Fragment.getRootView(fragment).findViewById(ViewIds.setting_wifi_item));
                        IPCSettingV2Fragment.getWifiItem(IPCSettingV2Fragment.this).updateRightTv("");
                    }
                    MethodTrace.exit(97852);
                    return;
                }
                MethodTrace.exit(97852);
            }

            @Override
            public void onLoading() {}
        };
        // The request and the parsing branch in the callback both depend on
        // isSupportGetHistoryWifiInfo, so the two checks must stay in step.
        if (device.isSupportGetHistoryWifiInfo()) {
            settingRepo.reqGetHistoryWifiInfo(device.getCloudDeviceID(), channelId, deviceType, callback, REQ_GET_WIFI_STATUS_TAG, getMainScope());
        } else {
            settingRepo.reqGetConnectionInfo(device.getCloudDeviceID(), channelId, deviceType, callback, REQ_GET_WIFI_STATUS_TAG, getMainScope());
        }
        MethodTrace.exit(98102);
    }

    public final void refreshDisassembleItem() {
        MethodTrace.enter(98044);
        SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
        DetectionInfoBean bean = settingContext.fetchDetectionInfo(device.getCloudDeviceID(), channelId, deviceType);
        // This refreshes the cached disassembleEnabled field as well as deciding the label.
        boolean enabled = disassembleEnabled = settingContext.isSmartBoxOnline();
        disassembleItem.updateRightTv(getString(enabled ? StringRes.common_on : StringRes.common_off)).setOnItemViewClickListener(this)
                .setVisibility(isFeatureEnabled && bean != null && bean.isSupportDisassembleDet() ? 0 : 8);
        MethodTrace.exit(98044);
    }

    public final void initVideoMessageItem(View view) {
        MethodTrace.enter(98119);
        videoMessageItem = (SettingItemView) view.findViewById(ViewIds.setting_video_message_item);
        // Video message follows the same rule as video call. The item is also disabled without
        // permission 16.
        if (device.isSupportVideoMsg() && isFeatureEnabled && deviceType == 0) {
            videoMessageItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(16))
                    .updateRightTv(getString(SettingManagerContext.INSTANCE.isVideoMessageOn() ? StringRes.common_on : StringRes.common_off)).setVisibility(0);
        } else {
            videoMessageItem.setVisibility(8);
        }
        MethodTrace.exit(98119);
    }

    public final void verifyAccountSecurity() {
        MethodTrace.enter(98008);
        showLoading("");
        AccountService service = ServiceLocator.INSTANCE.getAccountService();
        // An already verified account skips the status query and goes straight to the operation.
        // Otherwise the result arrives asynchronously in onSecurityVerifyResult. In both cases the
        // loading indicator shown above is left for later code to hide.
        if (service.isSecurityVerified()) {
            requestDeviceOperation();
        } else {
            IPCSettingV2Fragment fragment = this;
            service.querySecurityVerifyStatus(getMainScope(), requireContext(), (integer, bean) -> fragment.onSecurityVerifyResult(integer, bean));
        }
        MethodTrace.exit(98008);
    }

    public final void handleItemClick() {
        MethodTrace.enter(98153);
        if (device.isOnline()) {
            // Offline devices cannot open this page and get the cannot-remove dialog instead.
            openModifyPage(76);
        } else {
            showCannotRemoveDialog();
        }
        MethodTrace.exit(98153);
    }

    public final void showSwitchConfirmDialog(boolean isOpen) {
        MethodTrace.enter(97988);
        TipsDialog.newInstance(getString(StringRes.device_setting_recheck_after_turn_on), null, true, false).addButton(1, getString(StringRes.common_text_confirm))
                .addButton(2, getString(StringRes.common_text_cancel)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                MethodTrace.enter(97813);
                dialog.dismiss();
                // Button 2 is cancel. It restores the previous switch state: a cancelled turn-on
                // refreshes the UI, and a cancelled turn-off refreshes the pet state.
                if (buttonId == 2) {
                    if (isOpen) {
                        IPCSettingV2Fragment.refreshUi(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.refreshPetState(IPCSettingV2Fragment.this);
                    }
                }
                MethodTrace.exit(97813);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97988);
    }

    public final void requestFirmwareInfo() {
        MethodTrace.enter(98259);
        showLoading("");
        IPCSettingV2Fragment fragment = this;
        DeviceSettingManagerImpl.INSTANCE.requestFirmwareStatus(getMainScope(), device.getDevID(), channelId, deviceType, (integer, integer1) -> fragment.onFirmwareResult(integer, integer1));
        MethodTrace.exit(98259);
    }

    public final void initFishEyeItem() {
        MethodTrace.enter(97992);
        ChannelForSetting channelBeanByID = device.getChannelBeanByID(channelId);
        fishEyeItem = (SettingItemView) rootView.findViewById(ViewIds.setting_fish_eye_item);
        DeviceForSetting setting = settingRepo.getDeviceSettingByChannel(device.getDeviceID(), deviceType, channelId);
        // The fish-eye section needs a camera display, an active channel, and both fish-eye
        // support flags on the channel's setting.
        if (device.isCameraDisplay() && channelBeanByID != null && channelBeanByID.isActive() && setting.isSupportFishEye()
                && setting.isSupportSetFishEyeConfig()) {
            rootView.findViewById(ViewIds.setting_fish_eye_layout).setVisibility(0);
            fishEyeItem.setVisibility(0);
            fishEyeItem.setTwoLineWithRightTextStyle("").setOnItemViewClickListener(this).setEnable(true);
            updateStretchModeText(CommonUtils.isFishEyeSubType(channelBeanByID.getChannelBindedDevSubType()));
        } else {
            rootView.findViewById(ViewIds.setting_fish_eye_layout).setVisibility(8);
            fishEyeItem.setVisibility(8);
        }
        MethodTrace.exit(97992);
    }

    public final void bindPrimaryButton(View view) {
        MethodTrace.enter(97994);
        // The visibility is worked out from the device held before the refresh on the next line,
        // so it reflects the previous device object rather than the one just fetched from the
        // activity. Moving the reassignment above this line would change which state decides
        // whether the button shows.
        boolean visible = device.getSubType() == 3 ? device.isOnline() : device.isOnline() && !device.isBind();
        device = activity.getDevice();
        (actionButton = (Button) view.findViewById(ViewIds.setting_bind_button)).setVisibility(!visible ? 8 : 0);
        actionButton.setText(getString(StringRes.device_bind_now));
        actionButton.setOnClickListener(this);
        MethodTrace.exit(97994);
    }

    public final void handleDeviceRemoval() {
        MethodTrace.enter(98006);
        int listType = deviceType;
        // List type 2 always takes the local removal path, whatever the device supports.
        if (listType != 2) {
            // Verification is only considered for list type 0, and only when the device supports
            // media encryption or verified password change.
            int supportVerify = listType == 0 && (device.isSupportMediaEncrypt() || device.isSupportVerificationChangePwd()) ? 1 : 0;
            // The verify dialog also needs the device online, a type other than 5, and a device
            // that is not a cheap battery doorbell. Every other case removes the device without
            // verification.
            if (isFeatureEnabled && device.getType() != 5 && supportVerify != 0 && !device.isCheapBatteryDoorbell()) {
                showRemoveVerifyDialog();
            } else {
                prepareDeviceRemoval();
            }
        } else {
            handleLocalDeviceRemoval();
        }
        MethodTrace.exit(98006);
    }

    public final void openScreenApplication() {
        MethodTrace.enter(98128);
        Bundle bundle = new Bundle();
        bundle.putString("extra_device_mac", device.getDevID());
        bundle.putInt("extra_channel_id", channelId);
        bundle.putInt("extra_list_type", deviceType);
        PageRouter.navigate("screen-application", bundle);
        MethodTrace.exit(98128);
    }

    public final void showChannelSwitchDialog() {
        MethodTrace.enter(98264);
        // The dialog is built once and reused. Its channel and people ROI lists are captured on
        // first creation and are not rebuilt on later shows.
        if (channelSwitchDialog == null) {
            channelSwitchDialog = new SettingDeviceChannelSwitchDialog(device.getChannelTabStringList(), device.getSupportPeopleRoiChannelIDList(),
                    StringRes.setting_select_channel, SettingManagerContext.INSTANCE::isPeopleRoiEnabled);
        }
        channelSwitchDialog.setShowBottom(true).setDimAmount(0.3F);
        // The listener and styling are applied on every show, so a reused dialog still reports
        // back to this fragment.
        channelSwitchDialog.setSwitchStatusListener(this);
        channelSwitchDialog.show(getParentFragmentManager());
        MethodTrace.exit(98264);
    }

    public final void removeDevice() {
        MethodTrace.enter(98024);
        settingRepo.deleteDevice(device.getCloudDeviceID(), deviceType, new LoadCallback() {
            @Override
            public void onFinish(int result) {
                MethodTrace.enter(97840);
                if (IPCSettingV2Fragment.this.getActivity() != null
                        && !IPCSettingV2Fragment.this.getActivity().isDestroyed()) {
                    ServiceLocator.INSTANCE.getDeviceListService().notifyDeviceRemoved(IPCSettingV2Fragment.this.activity);
                    IPCSettingV2Fragment.this.activity.finish();
                    MethodTrace.exit(97840);
                    return;
                }
                MethodTrace.exit(97840);
            }

            @Override
            public void onLoading() {}
        });
        MethodTrace.exit(98024);
    }

    public final void updateExtraItemVisibility2() {
        MethodTrace.enter(98051);
        // The divider line follows the channel count item's visibility.
        TPViewUtils.setVisibility(channelCountItem.getVisibility() == 0 ? 0 : 8, rootView.findViewById(ViewIds.chart_setting_channel_count_line));
        MethodTrace.exit(98051);
    }

    public final void bindSecondaryButton(View view) {
        MethodTrace.enter(98018);
        msgButton = (Button) view.findViewById(ViewIds.use_setting);
        ChannelForCover channelBeanByID = device.getChannelBeanByID(channelId);
        // A channel id of -1 means no channel is selected, so the button stays in whatever
        // visibility the layout gives it. The click listener is attached either way.
        if (channelId != -1 && channelBeanByID != null && channelBeanByID.isActive()
                && (device.isStrictNVRDevice() || device.isCameraDisplay() && device.isOnline())) {
            msgButton.setVisibility(0);
        }
        msgButton.setOnClickListener(this);
        MethodTrace.exit(98018);
    }

    public final void openDetectionSetting(int detectionType) {
        MethodTrace.enter(98163);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putString("setting_snapshot_uri", activity.getSnapshotUri());
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), this.pendingValue, deviceType, 15, bundle);
        MethodTrace.exit(98163);
    }

    public final void openSdCardSetting() {
        MethodTrace.enter(98085);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", activity.hasPermission(2));
        bundle.putBoolean("setting_sdcard_record_enable_status", activity.hasPermission(13));
        int channel = channelId;
        if (device.isMultiSensorStrictIPC() && !device.isSupportRecordPlan()) {
            // For a multi-sensor IPC without a record plan, the SD card page opens on the
            // multi-sensor channel, refreshed just before use, instead of the selected channel.
            updateMultiSensorChannelId();
            channel = multiSensorChannelId;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), channel, deviceType, 26, bundle);
        MethodTrace.exit(98085);
    }

    public final void showDevicePasswordDialog() {
        MethodTrace.enter(97968);
        ChannelForSetting channelBeanByID = device.getChannelBeanByID(channelId);
        boolean supportVerify = false;
        DeviceForSetting setting;
        if (channelBeanByID != null) {
            // The password applies to the device under the channel and is looked up with list type
            // 0. With no channel bean there is no setting, and the forget link is hidden.
            setting = settingRepo.getDeviceSetting(channelBeanByID.getDeviceIdUnderChannel(), 0);
        } else {
            setting = null;
        }
        int passwordTitle = StringRes.device_password;
        CommonWithPicEditTextDialog passwordDialog = CommonWithPicEditTextDialog.newInstance(getString(passwordTitle), true, false, 4, getString(passwordTitle),
                getString(StringRes.device_password_forget), setting != null && setting.isSupportVerificationChangePwd() ? true : supportVerify);
        DeviceForSetting deviceSetting = setting;
        passwordDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                MethodTrace.enter(97887);
                dialog.dismiss();
                // The typed password is read from the outer dialog after dismissing it and passed
                // on for applying.
                String text = passwordDialog.getEditText().getText();
                IPCSettingV2Fragment.applyCbSetting(IPCSettingV2Fragment.this, text);
                MethodTrace.exit(97887);
            }
        }).setOnJumpClickListener(new PicEditTextDialog.OnJumpClickListener() {
            @Override
            public void onJumpClick(PicEditTextDialog dialog) {
                MethodTrace.enter(97866);
                DeviceForCover cover = deviceSetting;
                // The jump does nothing without a channel device setting.
                if (cover != null) {
                    SettingModifyDevPwdByVerifyCodeActivity.launch(IPCSettingV2Fragment.this.activity, cover.getCloudDeviceID(),
                            deviceSetting.getChannelID(), 0);
                    IPCSettingV2Fragment.handleJumpResult(IPCSettingV2Fragment.this, dialog);
                }
                MethodTrace.exit(97866);
            }
        }).show(getParentFragmentManager(), DIALOG_TAG);
        MethodTrace.exit(97968);
    }

    /**
     * Returns the detection types to list, in display order. The list is empty when the device is
     * offline or no detection info is cached. The AI types are only added when AI detection is
     * available, while the recognition, care, doorway and pet types are checked regardless.
     */
    public final List<Integer> getSupportedDetectionTypes() {
        MethodTrace.enter(98161);
        List<Integer> list = new LinkedList<>();
        if (!isFeatureEnabled) {
            MethodTrace.exit(98161);
            return list;
        }
        // Detection support is looked up by pendingValue, not channelId. This is the same value
        // openDetectionSetting passes as the channel.
        DetectionInfoBean bean = SettingManagerContext.INSTANCE.getDetectionInfoByChannel(pendingValue);
        if (bean == null) {
            MethodTrace.exit(98161);
            return list;
        }
        if (isAiDetectionAvailable()) {
            if (bean.isSupportPeopleDet()) {
                list.add(Integer.valueOf(3));
            }
            if (isSecondaryDetectionSupported() && isFeatureEnabled) {
                list.add(Integer.valueOf(26));
            }
            if (bean.isSupportEd()) {
                list.add(Integer.valueOf(24));
            }
            if (bean.isSupportCd()) {
                list.add(Integer.valueOf(18));
            }
            if (bean.isSupportFod() && isFeatureEnabled) {
                list.add(Integer.valueOf(25));
            }
            if (isTertiaryDetectionSupported()) {
                list.add(Integer.valueOf(27));
            }
        }
        if (bean.isSupportPeopleRecognition()) {
            list.add(Integer.valueOf(39));
        }
        if (bean.isSupportSoloLivingCare()) {
            list.add(Integer.valueOf(41));
        }
        if (bean.isSupportDoorwayMonitoring()) {
            list.add(Integer.valueOf(42));
        }
        if (bean.isSupportPetDetection()) {
            list.add(Integer.valueOf(40));
        }
        MethodTrace.exit(98161);
        return list;
    }

    public final void refreshExposeOptimizeItem() {
        MethodTrace.enter(98049);
        if (device.isSupportExposeOptimize() && device.isBatteryDoorbell() && isFeatureEnabled) {
            exposeOptimizeItem.setOnItemViewClickListener(this).setEnable(activity.hasPermission(78)).setVisibility(0);
            SettingManagerContext settingContext = SettingManagerContext.INSTANCE;
            boolean enabled = settingContext.isExposeOptimizeOn();
            // Three display forms are used. With both face enhance and HDR types, the selected
            // type name is shown. With face enhance and smart face level, on or off text is shown.
            // Otherwise an inline switch is shown that is not clickable itself.
            if (device.isSupportExposeOptimizeFaceEnhanceType() && device.isSupportExposeOptimizeHDRType()) {
                exposeOptimizeItem.setTwoLineWithRightTextStyle(enabled ? SettingUtil.INSTANCE.getExposeOptimizeTypeText(settingContext.getExposeOptimizeType()) : getString(StringRes.common_off));
            } else if (device.isSupportExposeOptimizeFaceEnhanceType() && device.isSupportSmartFaceExposeLevel()) {
                exposeOptimizeItem.setTwoLineWithRightTextStyle(getString(enabled ? StringRes.common_on : StringRes.common_off));
            } else {
                exposeOptimizeItem.setTwoLineWithSwitchStyle(enabled).setClickable(false);
            }
        } else {
            TPViewUtils.setVisibility(8, exposeOptimizeItem);
        }
        MethodTrace.exit(98049);
    }

    public final void bindActionButton(View view) {
        MethodTrace.enter(98003);
        Button button = calibButton = (Button) view.findViewById(ViewIds.full_screen_button);
        int shown = 0;
        button.setVisibility(0);
        if (deviceType != 2) {
            calibButton.setText(getString(StringRes.play_end_calibration));
            calibButton.setTag(getString(StringRes.voip_sdk_has_upgrade));
            calibButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.icon_2));
            // For non-local list types the calibration button is hidden while a device upgrade is
            // pending.
            calibButton.setVisibility(hasDeviceUpgrade ? 8 : shown);
        } else {
            calibButton.setText(getString(StringRes.common_data_sync));
            calibButton.setTag(getString(StringRes.voip_sdk_network_error));
            calibButton.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.icon_1));
            // For the local list type the data sync button is only shown while the device is
            // online.
            calibButton.setVisibility(!device.isOnline() ? 8 : shown);
        }
        calibButton.setOnClickListener(this);
        initDeviceInfoText(view);
        MethodTrace.exit(98003);
    }

    public final void openExtendedSettingPage() {
        MethodTrace.enter(98180);
        openModifyPage(803);
        MethodTrace.exit(98180);
    }

    public final void checkShadowStateAndProceed() {
        MethodTrace.enter(97981);
        // Devices with shadow support, and cheap battery doorbells, first fetch the switch state
        // and continue in onShadowStateResult. All others proceed at once.
        if (!device.isSupportShadow() && !device.isCheapBatteryDoorbell()) {
            proceedWithSetting();
        } else {
            IPCSettingV2Fragment fragment = this;
            fetchSwitchState(state -> fragment.onShadowStateResult(state));
        }
        MethodTrace.exit(97981);
    }

    public final void showFinishTipsDialog() {
        MethodTrace.enter(98247);
        TipsDialog.newInstance(getString(StringRes.setting_finish_tips), "", true, false).addButton(2, getString(StringRes.common_known))
                .setOnClickListener((buttonId, dialog) -> onTipsDismissB(buttonId, dialog)).show(getParentFragmentManager(), REBOOT_DIALOG_TAG);
        MethodTrace.exit(98247);
    }

    public final boolean isObvaZoEnabled(int channel) {
        MethodTrace.enter(98150);
        // Without an attached activity there is no context for SharedPreferences, so the feature
        // is reported as off.
        if (getActivity() == null) {
            MethodTrace.exit(98150);
            return false;
        }
        // Settings are stored per account, device and channel. For example, with account id 123,
        // dev id AB and channel 2, the key is
        // account123_deviceAB_channel2_super_definition_config. For list types other than 0 the
        // account part is left out.
        String key = String.format("account%s_device%s_channel%d_super_definition_config",
                deviceType == 0 ? ServiceLocator.INSTANCE.getAccountService().getCloudUserId() : "", device.getDevID(), Integer.valueOf(channel));
        ObvaZoConfig config = CommonUtils.parseJson(SPUtils.getString(getActivity(), key, ""), ObvaZoConfig.class);
        // A missing or unparsable entry falls back to a default config, so the result is never
        // taken from null.
        boolean enabled = (config == null ? new ObvaZoConfig() : config).getEnabled();
        MethodTrace.exit(98150);
        return enabled;
    }

    public final void refreshItemGroupVisibility() {
        MethodTrace.enter(98050);
        View view = (LinearLayout) rootView.findViewById(ViewIds.setting_item_group_layout);
        TextView titleView = (TextView) rootView.findViewById(ViewIds.setting_item_group_title);
        if (useAlternateTitle) {
            titleView.setText(getString(StringRes.setting_group_title_secondary));
        } else {
            titleView.setText(getString(StringRes.setting_group_title));
        }
        // The group is hidden when none of its items is visible
        if (detectItem.getVisibility() != 0 && alarmItem.getVisibility() != 0 && lightItem.getVisibility() != 0 && quickAudioItem.getVisibility() != 0
                && disassembleItem.getVisibility() != 0 && exposeOptimizeItem.getVisibility() != 0 && peopleVisitItem.getVisibility() != 0) {
            view.setVisibility(8);
        } else {
            view.setVisibility(0);
        }
        MethodTrace.exit(98050);
    }
    public static final String DEVICE_STATUS_TAG;
    public static final String SHADOW_DIALOG_TAG;

    public boolean feature;

    public SettingItemView deviceSettingItem, mediaEncryptSecondItemView, bluetoothItem, cloudSpeakerItem, audioCommandItem, motionSettingItem;
    public SettingItemView soundSettingItem;
    public SettingItemView playbackItem;
    public SettingItemView nightVisionItem;
    public boolean dataLoaded;
    public int loadState;
    public SettingItemView voiceWakeupItem;

    /**
     * Shows the voice alarm item only when the device supports it and the feature flag is set. The
     * right text is the number of enabled plans, or the disabled label when none are enabled. For
     * example, 3 plans with 2 enabled show the count format filled with 2.
     */
    public final void initVoiceAlarmItem(View root) {
        MethodTrace.enter(98133);

        motionSettingItem = root.findViewById(ViewIds.voiceAlarmItem);
        if (device.isSupportVoiceAlarm() && feature) {
            List<AudioAlarmClockPlanBean> audioAlarmPlans = ((AudioAlarmPlanHolder) AudioAlarmPlanHolder.companion.getInstance()).getAudioAlarmPlans();

            int enabledCount = 0;
            // Only the plans currently held by the shared holder are counted. An empty list gives
            // 0 and so the disabled label.
            for (int i = 0; i < audioAlarmPlans.size(); i++) {
                if (audioAlarmPlans.get(i).isEnabled()) {
                    enabledCount++;
                }
            }

            String rightTxt = enabledCount == 0 ? getString(StringRes.stateDisabled) : getString(StringRes.enabledCountFormat, enabledCount);
            motionSettingItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(46))
                    .updateRightTv(rightTxt)
                    .setVisibility(View.VISIBLE);
        } else {
            motionSettingItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98133);
    }

    /**
     * Opens modify page 66. On a strict multi-sensor device whose current channel does not support
     * the lens mask schedule, the multi-sensor channel index is used instead of the current
     * channel.
     */
    public final void updateMultiSensorOption() {
        MethodTrace.enter(98198);

        int fetchChannel = this.channelId;

        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        if (multiSensorStrict && !SettingManagerContext.instance.isLensMaskScheduleSupported(fetchChannel)) {
            fetchChannel = this.multiSensorChannelIndex;
        }

        openModifyPageWithType(66, fetchChannel);

        MethodTrace.exit(98198);
    }

    /**
     * Opens modify page 210 only while the doorbell provider reports the call feature enabled.
     * Otherwise the click does nothing.
     */
    public final void openModifyPageForResult() {
        MethodTrace.enter(98252);

        if (DoorbellSettingProvider.INSTANCE.isWechatCallEnabled()) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    this.activity, this,
                    this.device.getDeviceID(), this.channelId, this.deviceType,
                    210, null
            );
        }

        MethodTrace.exit(98252);
    }

    /**
     * Parses a shadow response and may pop the shadow dialog. Unparseable data or a missing result
     * or online field is treated as online.
     */
    public final void handleShadowResponse(DevResponse response) {
        MethodTrace.enter(98253);

        SuccessResponseBean responseBean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
        // A missing online flag counts as online
        boolean isOnline = responseBean != null && responseBean.getResult() != null && responseBean.getResult().getOnline() != null ? responseBean.getResult().getOnline().booleanValue() : true;

        // The helper decides from online state, shadow support and sub type whether the dialog is
        // needed. The dialog is shown under SHADOW_DIALOG_TAG.
        boolean shouldPopup = AppUtils.isDryDoorbellWakeUp(isOnline, device.isSupportShadow(), device.getSubType());
        if (shouldPopup) {
            AppUtils.showShadowDialog(getParentFragmentManager(), SHADOW_DIALOG_TAG, true, null);
        }

        MethodTrace.exit(98253);
    }

    /**
     * Builds the ordered list of detection type ids shown for a channel. The add order is the
     * display order, so moving a block reorders the list. The method returns an empty list when
     * the feature is off, or when an NVR channel is offline.
     */
    public final List<Integer> getDetectionTypes(int channelId) {
        MethodTrace.enter(98160);

        List<Integer> providers = new LinkedList<>();

        // An NVR additionally needs the channel online. Other devices depend on the feature flag
        // alone.
        boolean isSupported = device.isNVR() ? this.feature && this.channelOnline : this.feature;
        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(channelId);

        if (isSupported) {
            // With no detection info, every capability-based type is skipped. Pet detection, time
            // miniature and security bulletin are still checked below.
            if (detectionInfoBean != null) {
                // People, cry, ed and fod types are left out on AI channels.
                if (detectionInfoBean.isSupportPeopleDet() && !this.isAiChannel()) {
                    providers.add(3);
                }
                if (detectionInfoBean.isSupportFd()) {
                    providers.add(17);
                }
                if (device.isSupportFaceComparison()) {
                    providers.add(100);
                }
                // Motion detection is hidden on doorbell devices even when supported.
                if (detectionInfoBean.isSupportMd() && !device.isDoorbellDevice()) {
                    providers.add(0);
                }
                if (detectionInfoBean.isSupportOd()) {
                    providers.add(1);
                }
                // Type 4 is added only when supported, and never for the whole multi-sensor device
                // (channel -1).
                if (!detectionInfoBean.isSupportLcd() || device.isSupportMultiSensor() && channelId == -1) {
                    // pass
                } else {
                    providers.add(4);
                }
                if (detectionInfoBean.isSupportId()) {
                    providers.add(2);
                }
                if (detectionInfoBean.isSupportEr()) {
                    providers.add(5);
                }
                if (detectionInfoBean.isSupportLr()) {
                    providers.add(6);
                }
                if (detectionInfoBean.isSupportWd()) {
                    providers.add(7);
                }
                if (detectionInfoBean.isSupportPg()) {
                    providers.add(8);
                }
                if (detectionInfoBean.isSupportFm()) {
                    providers.add(9);
                }
                if (detectionInfoBean.isSupportPd()) {
                    providers.add(10);
                }
                if (detectionInfoBean.isSupportCd() && !this.isAiChannel()) {
                    providers.add(18);
                }
                if (detectionInfoBean.isSupportEd() && !this.isAiChannel()) {
                    providers.add(24);
                }
                if (detectionInfoBean.isSupportTlt()) {
                    providers.add(13);
                }
                if (detectionInfoBean.isSupportTl()) {
                    providers.add(11);
                }
                if (detectionInfoBean.isSupportTt()) {
                    providers.add(12);
                }
                if (detectionInfoBean.isSupportAe()) {
                    providers.add(16);
                }
                if (detectionInfoBean.isSupportWfd()) {
                    providers.add(14);
                }
                if (detectionInfoBean.isSupportSc()) {
                    providers.add(15);
                }
                if (detectionInfoBean.isSupportCryDet()) {
                    providers.add(19);
                }
                if (detectionInfoBean.isSupportPirDet()) {
                    providers.add(20);
                }
                if (detectionInfoBean.isSupportFod() && !this.isAiChannel()) {
                    providers.add(25);
                }
                // Package detection also needs the cloud-side flag on the device.
                if (detectionInfoBean.isSupportPackageDet() && device.isSupportPackageDetectionFromCloud()) {
                    providers.add(31);
                }
                if (detectionInfoBean.isSupportFallRecognition()) {
                    providers.add(32);
                }
            }

            // Pet detection is added here from separate pet info only when the detection bean does
            // not already report pet support. In that case the pet info field is refreshed;
            // otherwise it keeps its previous value.
            if (detectionInfoBean == null || !detectionInfoBean.isSupportPetDetection()) {
                this.petDetectInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
                if (this.petDetectInfo != null && this.petDetectInfo.isSupportPetDet()) {
                    providers.add(23);
                }
            }

            this.timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);

            boolean supportTimeMiniature = device.isSupportTimeMiniature();
            // On a strict multi-sensor device, time miniature support comes from the channel
            // entry, not the device. A missing channel counts as unsupported.
            if (device.isMultiSensorStrictIPC()) {
                ChannelForSetting channelForSetting = device.getChannelBeanByID(channelId);
                supportTimeMiniature = channelForSetting != null && channelForSetting.isSupportTimeMiniature() ? true : false;
            }
            // Time miniature and security bulletin (below) are offered only when deviceType is 0
            // and their info has been loaded.
            if (this.timeMiniatureInfo != null && supportTimeMiniature && this.deviceType == 0) {
                providers.add(33);
            }

            this.securityBulletinInfo = SettingManagerContext.instance.getSecurityBulletinInfo();
            if (this.securityBulletinInfo != null && device.isSupportSecurityBulletin() && this.deviceType == 0) {
                providers.add(35);
            }
        }

        MethodTrace.exit(98160);
        return providers;
    }

    /**
     * Binds the item views. The capability-driven items are refreshed only when no device upgrade
     * is pending. Quick audio, group visibility and the extra item are always refreshed, after the
     * others so group visibility sees the final item states.
     */
    public final void initItemViews(View view) {
        MethodTrace.enter(98030);

        peopleVisitItem = view.findViewById(ViewIds.peopleVisitItem);
        alarmItem = view.findViewById(ViewIds.alarmItem);
        lightItem = view.findViewById(ViewIds.lightItem);
        alarmLinkageItem = view.findViewById(ViewIds.alarmLinkageItem);

        quickAudioItem = view.findViewById(ViewIds.quickAudioItem);
        playbackItem = view.findViewById(ViewIds.voiceMessageItem);
        disassembleItem = view.findViewById(ViewIds.disassembleItem);
        deviceInfoItemView = view.findViewById(ViewIds.powerModeItem);
        panelItem = view.findViewById(ViewIds.panelItem);
        channelCountItem = view.findViewById(ViewIds.channelCountItem);
        securityBulletinItem = view.findViewById(ViewIds.securityBulletinItem);

        nightVisionItem = view.findViewById(ViewIds.nightVisionItem);
        exposeOptimizeItem = view.findViewById(ViewIds.exposeOptimizeItem);

        if (!this.hasDeviceUpgrade) {
            this.updateCallRecordItem();
            this.updateCallRecordSwitch();
            this.updateSoundSettingItem();
            this.updatePowerModeItem();
            this.updateLedItem();
            this.refreshDisassembleItem();
            this.updatePanelItem();
            this.refreshChannelCount();
            this.refreshSensorItem();
            this.updateNightVisionItem();
            this.refreshExposeOptimizeItem();
            this.updateVoiceMessageItem();
        }

        this.updateQuickAudioItem();
        this.refreshItemGroupVisibility();
        this.updateExtraItemVisibility2();

        MethodTrace.exit(98030);
    }


    /**
     * Right text follows the doorbell link state. The item is visible only for battery doorbells
     * that support voice messages, with the feature flag on.
     */
    public final void updateVoiceMessageItem() {
        MethodTrace.enter(98041);

        String rightText = getString(SettingManagerContext.instance.isDoorbellLinked() ? StringRes.stateEnabled : StringRes.stateDisabled);
        playbackItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithRightTextStyle(rightText)
                .setVisibility(feature && device.isBatteryDoorbell() && doorbellCapability.isSupportVoiceMessage() ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98041);
    }

    /**
     * Opens the linkage bridge page keyed by the device MAC.
     */
    public final void openDeviceLinkage() {
        MethodTrace.enter(98131);

        Bundle bundle = new Bundle();
        bundle.putString("extra_device_mac", device.getMac());
        AppUtils.openBridgePage("device-linkage", bundle);

        MethodTrace.exit(98131);
    }

    /**
     * Shares the device or the current channel. A strict multi-sensor device is shared as a whole,
     * so the channel id stays -1. When a channel is selected on such a device, the parent device
     * record is loaded from the repository.
     */
    public final void startShareDevice() {
        MethodTrace.enter(98092);

        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        int shareChannelId = -1;
        DeviceForSetting shareDevice;
        if (multiSensorStrict && this.channelId != -1) {
            shareDevice = this.settingRepo.getDeviceForSetting(device.getCloudDeviceID(), this.deviceType);
        } else {
            shareDevice = device;
        }
        if (!device.isMultiSensorStrictIPC()) {
            shareChannelId = this.channelId;
        }

        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ServiceService serviceService = serviceLocator.getServiceService();
        shareDeviceInfo = new ShareDeviceBeanInfo(shareDevice.getCloudDeviceID(), shareDevice.getDeviceID(), shareChannelId,
                getDeviceAlias(), shareDevice.getDeviceShare(), shareDevice.isSupportFishEye(),
                shareDevice.isSupportMultiSensor(), shareDevice.isDoorbellDualDevice(), shareDevice.isSupportLTE(),
                shareDevice.getSubType());
        ShareService shareService = serviceLocator.getShareService();

        // The multi-sensor share path needs a CommonBaseActivity host. With any other host the
        // click silently does nothing.
        if (shareDevice.isMultiSensorStrictIPC()) {
            if (getActivity() instanceof CommonBaseActivity) {
                shareService.shareMultiSensorDevice(getMainScope(), (CommonBaseActivity) getActivity(), this,
                        ShareEntryType.SHARE_GENERAL_SETTING, shareDeviceInfo, true, shareDevice.getDeviceID());
            }
        } else {
            CloudStorageServiceInfo serviceInfo;
            // A pending shared service info takes priority over the cloud storage lookup for this
            // device and channel.
            if (serviceService.hasSharedServiceInfo(shareDevice.getCloudDeviceID(), shareChannelId)) {
                serviceInfo = serviceService.getSharedServiceInfo();
            } else {
                serviceInfo = serviceService.getCloudStorageServiceInfo(shareDevice.getCloudDeviceID(), shareChannelId);
            }
            // With no service info, service type 1 is used.
            int serviceType = serviceInfo == null ? 1 : serviceInfo.getServiceType();
            if (getActivity() != null) {
                shareService.shareDevice(getActivity(), this, shareDeviceInfo, serviceType, ShareEntryType.SHARE_GENERAL_SETTING);
            }
        }

        MethodTrace.exit(98092);
    }

    /**
     * Requests the AI plug list and shows the new-version badge when any plug has a newer version.
     * A non-zero error leaves the badge as it was.
     */
    public final void fetchAiPlugList() {
        MethodTrace.enter(98069);

        this.settingRepo.requestAiPlugList(
                this.device.getCloudDeviceID(), this.deviceType,
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse devResponse) {
                        MethodTrace.enter(97849);

                        if (devResponse.getError() == 0) {
                            // Show the badge when any AI plug has a newer version
                            boolean hasUpdate = false;

                            // The flag never resets once set, so the badge shows if at least one
                            // plug has an update. An empty list leaves it hidden.
                            for (AIPlugBean aiPlugBean : SettingManagerContext.instance.getAiPlugBeans()) {
                                boolean updateIv = hasUpdate;
                                if (updateIv || aiPlugBean.getMNewVersion()) {
                                    hasUpdate = true;
                                }
                            }

                            IPCSettingV2Fragment.getAiPlugItem(IPCSettingV2Fragment.this)
                                    .updateRightDynamicIvVisibility(hasUpdate)
                                    .updateRightDynamicIv(ResourceIds.newVersionBadge);
                        }

                        MethodTrace.exit(97849);
                    }

                    @Override
                    public void onLoading() {
                    }
                },
                AI_PLUG_REQUEST_TAG
        );

        MethodTrace.exit(98069);
    }

    /**
     * Uses the channel alias for a selected channel on a device that is not strict multi-sensor.
     * Otherwise, or when the channel entry is missing, it uses the device alias.
     */
    public final String getDeviceAlias() {
        MethodTrace.enter(98093);

        if (this.channelId != -1 && !device.isMultiSensorStrictIPC()) {
            ChannelForCover channelForCover = device.getChannelBeanByID(this.channelId);
            if (channelForCover != null) {
                String alias = channelForCover.getAlias();
                MethodTrace.exit(98093);
                return alias;
            }
            String alias = device.getAlias();
            MethodTrace.exit(98093);
            return alias;
        }
        String alias = device.getAlias();
        MethodTrace.exit(98093);
        return alias;
    }

    /**
     * The night vision text counts as full color only when both the stored lamp info and the
     * capability allow people enhance. The item shows only on dual doorbells with at least two
     * night vision modes.
     */
    public final void updateNightVisionItem() {
        MethodTrace.enter(98048);

        LampCapabilityBean lampCapability = this.channelService.getLampCapability(device.getCloudDeviceID(), this.channelId, this.deviceType);
        LampInfoBean lampInfo = LampSettingHelper.instance.getLampInfoBean(this.channelId);

        boolean isColorNightVision = lampInfo.getFullColorPeopleEnhance() && lampCapability.isSupportFullColorPeopleEnhance();
        String visionTag = AppUtils.nightVisionText(lampInfo.getNightVisionMode(), isColorNightVision, false);

        boolean shouldShow = feature && device.isDoorbellDualDevice() && lampCapability.isSupportAtLeastTwoNightVision();
        nightVisionItem.setOnItemViewClickListener(this)
                .setSingleLineWithRightTextStyle(visionTag)
                .setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98048);
    }

    /**
     * The right text is driven by the SD card formatting flag from the setting context. The item
     * is enabled per setting id 83.
     */
    public final void initVoiceWakeupItem(View root) {
        MethodTrace.enter(98122);

        voiceWakeupItem = root.findViewById(ViewIds.voiceWakeupItem);
        if (device.isSupportVoiceWakeup() && feature) {
            boolean isOpen = SettingManagerContext.instance.isSdcardFormatting();
            voiceWakeupItem.setOnItemViewClickListener(this)
                    .setEnable(activity.isSettingItemEnabled(83))
                    .setSubTitleTvSingleLine(false)
                    .updateRightTv(getString(isOpen ? StringRes.stateEnabled : StringRes.stateDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            voiceWakeupItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98122);
    }

    public final void handleItem47Click() {
        MethodTrace.enter(98197);

        this.openModifyPage(47);

        MethodTrace.exit(98197);
    }


    /**
     * On a strict multi-sensor device, if the current channel is missing or supports neither
     * target nor sound tracking, the first channel supporting either is used before opening page
     * 36.
     */
    public final void openTargetTrackSettings() {
        MethodTrace.enter(98118);

        int finalChannelId = this.channelId;
        boolean multiSensorStrict = device.isMultiSensorStrictIPC();
        if (multiSensorStrict) {
            ChannelForSetting channelForSetting = device.getChannelBeanByID(finalChannelId);
            boolean fallbackChannel = channelForSetting != null && (channelForSetting.isSupportTargetTrack() || channelForSetting.isSupportSoundTrack()) ? false : true;

            if (channelForSetting == null || fallbackChannel) {
                finalChannelId = device.getFirstSupportTargetOrSoundTrackChannel();
            }
        }

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                this.getActivity(), this,
                this.device.getDeviceID(),
                finalChannelId,
                this.deviceType,
                36,
                null
        );

        MethodTrace.exit(98118);
    }


    /**
     * Strict multi-sensor devices query status with channel -1, meaning the whole device. Others
     * query the current channel. The response is handled under DEVICE_STATUS_TAG.
     */
    public final void fetchDeviceStatus() {
        MethodTrace.enter(98076);

        int fetchChannelId = -1;
        if (!device.isMultiSensorStrictIPC()) {
            fetchChannelId = this.channelId;
        }

        this.settingRepo.requestDeviceStatus(device.getCloudDeviceID(), this.deviceType,
                fetchChannelId, false, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(97851);
                        handleDeviceResponse(IPCSettingV2Fragment.this, response);
                        MethodTrace.exit(97851);
                    }
                    @Override
                    public void onLoading() {
                    }
                }, DEVICE_STATUS_TAG);

        MethodTrace.exit(98076);
    }


    /**
     * Builds the calibration dialog. Cancel marks calibration state true and updates the status
     * text. Confirm asks again through a tips dialog.
     */
    public final GunBallDeviceCalibDialog createCalibDialog() {
        MethodTrace.enter(98242);

        GunBallDeviceCalibDialog dialog = new GunBallDeviceCalibDialog();
        dialog.setCalibCallback(new GunBallDeviceCalibDialog.CalibCallback() {
            private void handleTipsChoice(GunBallDeviceCalibDialog dialog, int optionId, TipsDialog tipsDialog) {
                MethodTrace.enter(97920);

                tipsDialog.dismiss();
                // Only button 2, the positive choice, closes the calibration dialog and finishes
                // calibration. Button 1 just dismisses the tips dialog.
                if (optionId != 2) {
                    // pass
                } else {
                    IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, true);
                    dialog.dismiss();
                    IPCSettingV2Fragment.onCalibrationFinished(IPCSettingV2Fragment.this);
                }

                MethodTrace.exit(97920);
            }
            @Override
            public void onCancel() {
                MethodTrace.enter(97918);

                dialog.dismiss();
                IPCSettingV2Fragment.setCalibrationState(IPCSettingV2Fragment.this, true);
                TPViewUtils.setText(IPCSettingV2Fragment.getStatusTextView(IPCSettingV2Fragment.this), getString(StringRes.calibrationStatusText));

                MethodTrace.exit(97918);
            }

            @Override
            public void onConfirm() {
                MethodTrace.enter(97919);

                TipsDialog.newInstance(
                        getString(StringRes.calibTipsTitle),
                        "",
                        true,
                        false
                ).addButton(1, getString(StringRes.calibTipsNegative))
                        .addButton(2, getString(StringRes.calibTipsPositive), ColorRes.tipsHighlight)
                        .setOnClickListener((optionId, tipsDialog) -> this.handleTipsChoice(dialog, optionId, tipsDialog))
                        .show(IPCSettingV2Fragment.this.getParentFragmentManager(), IPCSettingV2Fragment.getTipsDialogTag());

                MethodTrace.exit(97919);
            }
        });

        MethodTrace.exit(98242);
        return dialog;
    }


    /**
     * The power mode text is read for the pending channel id from the setting context. The item
     * shows only for shadow-capable battery doorbells with a low power mode list, when deviceType
     * is 0.
     */
    public final void updatePowerModeItem() {
        MethodTrace.enter(98042);

        String powerModeStr = this.device.getLowPowerCapability().getPowerModeStr(
                SettingManagerContext.instance.getPendingChannelId()
        );

        deviceInfoItemView.setOnItemViewClickListener(this)
                .setSingleLineWithRightTextStyle(powerModeStr)
                .setVisibility(device.isBatteryDoorbell()
                        && device.isSupportShadow()
                        && device.isSupportLowPower()
                        && device.getLowPowerCapability().getPowerModeListSupport()
                        && deviceType == 0 ? View.VISIBLE : View.GONE);

        MethodTrace.exit(98042);
    }


    /**
     * The title and summary change for video call devices. A null weather enabled value shows as
     * disabled.
     */
    public final void initWeatherItem(View root) {
        MethodTrace.enter(98137);

        soundSettingItem = root.findViewById(ViewIds.weatherItem);
        if (device.isSupportWeather() && feature) {
            boolean weatherEnabled = ((SettingsCache) SettingsCache.companion.getInstance()).getWeatherInfo().getEnabled() != null
                    ? ((SettingsCache) SettingsCache.companion.getInstance()).getWeatherInfo().getEnabled().booleanValue() : false;

            String itemTitle, itemSummary;
            if (device.isSupportVideoCall()) {
                itemTitle = getString(StringRes.weatherTitleVideoCall);
                itemSummary = getString(StringRes.weatherSummaryVideoCall);
            } else {
                itemTitle = getString(StringRes.weatherTitle);
                itemSummary = getString(StringRes.weatherSummary);
            }

            soundSettingItem.setOnItemViewClickListener(this)
                    .updateTitleTv(itemTitle)
                    .updateSubTitleTv(itemSummary)
                    .setEnable(activity.isSettingItemEnabled(45))
                    .updateRightTv(getString(weatherEnabled ? StringRes.stateEnabled : StringRes.stateDisabled))
                    .setVisibility(View.VISIBLE);
        } else {
            soundSettingItem.setVisibility(View.GONE);
        }

        MethodTrace.exit(98137);
    }


    /**
     * Devices without shadow support get the switch tips dialog directly. Otherwise the switch
     * state is fetched first and the result goes to the security check.
     */
    public final void checkShadowState() {
        MethodTrace.enter(97979);

        if (!this.device.isSupportShadow()) {
            this.showSwitchTipsDialog();
        } else {
            this.fetchSwitchState(result -> {
                onSecurityCheck(result);
            });
        }

        MethodTrace.exit(97979);
    }


    /**
     * Opens super definition settings. Strict multi-sensor devices fall back to the first channel
     * supporting it. A scene flip channel first checks flip status asynchronously and then
     * decides.
     */
    public final void openObvaZoSettings() {
        MethodTrace.enter(98248);

        if (device.isMultiSensorStrictIPC()) {
            int finalChannel = this.channelId;

            if (!device.isChannelSupportObvaZo(finalChannel)) {
                finalChannel = device.getFirstSupportObvaZoChannel();
            }

            SettingObvaZoActivity.launchFromFragmentStatic(this, this.device.getDevID(), finalChannel, this.deviceType);
            MethodTrace.exit(98248);
        } else {
            if (!device.isSupportScenceFlip(this.channelId)) {
                SettingObvaZoActivity.launchFromFragmentStatic(this, this.device.getDevID(), this.channelId, this.deviceType);
                MethodTrace.exit(98248);
            } else {
                // The trace exits right after the request is sent, not when the callback runs.
                // onLoading shows the spinner and onResult always dismisses it.
                this.settingRepo.checkSceneFlipStatus(this.getMainScope(),
                        this.device.getCloudDeviceID(),
                        new ArrayList<>(Collections.singletonList(this.channelId)), this.deviceType,
                        new OperationCallback() {
                            @Override
                            public void onResult(int error, boolean showGuide, boolean autoConfig) {
                                MethodTrace.enter(97924);

                                IPCSettingV2Fragment.this.dismissLoading();

                                if (error == 0) {
                                    // If auto config is reported, the supported handler runs
                                    // instead of opening the page. Errors show the network error
                                    // message as a toast.
                                    if (!autoConfig) {
                                        int channel = IPCSettingV2Fragment.getChannelId(IPCSettingV2Fragment.this);
                                        SettingObvaZoActivity.launchFromFragmentStatic(IPCSettingV2Fragment.this, IPCSettingV2Fragment.this.device.getDevID(), channel, IPCSettingV2Fragment.this.deviceType);
                                    } else {
                                        IPCSettingV2Fragment.handleObvaZoSupported(IPCSettingV2Fragment.this);
                                    }
                                } else {
                                    String msg = TPNetworkContext.INSTANCE.getErrorMessage(error);
                                    IPCSettingV2Fragment.this.showToast(msg);
                                }

                                MethodTrace.exit(97924);
                            }

                            @Override
                            public void onLoading() {
                                MethodTrace.enter(97923);

                                IPCSettingV2Fragment.this.showLoading("");

                                MethodTrace.exit(97923);
                            }
                        });

                MethodTrace.exit(98248);
            }
        }
    }
    public static final String TAG_REQUEST;

    public static final String TAG_ALARM;


    public final void requestDeviceConfig() {
        MethodTrace.enter(98075);
        // The final true flag and TAG_REQUEST go straight to loadChannelSettings. Only the
        // response is handled here; onLoading is left empty, so no loading state is shown from
        // this call.
        settingRepo.loadChannelSettings(device.getCloudDeviceID(), deviceType, channelId, true, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(97850);
                // Runs inside the callback. The fragment is reached through the outer instance
                // held by this anonymous class, and the result is handed to a static helper along
                // with it.
                IPCSettingV2Fragment.handleDeviceSettingsResponse(IPCSettingV2Fragment.this, devResponse);
                MethodTrace.exit(97850);
            }

            @Override
            public void onLoading() {
            }
        }, TAG_REQUEST);
        MethodTrace.exit(98075);
    }

    /**
     * Binds one smart-detection grid cell per Integer item type. The title, icon, enabled mask,
     * view tag and click action all come from the item value.
     */
    public class IconGridAdapter
            extends BaseRecyclerAdapter<Integer> {
        public IconGridAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position) {
            MethodTrace.enter(97935);
            final int item = items.get(position);

            // Starts as the current channel for every item; only item 31 may swap it for another
            // channel before the detection key is built.
            int channelId = IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this);
            // Item 31 on a multi-sensor device reads its state from the package detection preview channel
            if (item == 31) {
                // Both multi-sensor and cloud package-detection support are required to switch
                // channels; with either one missing, item 31 keys on the current channel like
                // every other item.
                channelId = device.isSupportMultiSensor() && device.isSupportPackageDetectionFromCloud() ?
                        device.getPackageDetectionPreviewChannelId() : IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this);
            }

            // The key joins device ID, the possibly adjusted channel, device type and item. Both
            // detection maps below are looked up with it, so a wrong channel here makes the item
            // read another channel's state.
            String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                    device.getDevID(),
                    channelId,   // 用调整后的 channelId！
                    deviceType,
                    item
            );
            // A value of 0 means no title and no image. Any item value with no case below keeps
            // these zeros and is still passed to setText and setImageResource.
            int name = 0;
            int image = 0;
            // Defaults to true, so an item with no case is shown without the disabled mask and
            // stays clickable.
            boolean enabled = true;
            // Either map may be null, and a key may be missing from it. Both cases leave the bean
            // null, which every case below treats as "off".
            SmartDetectionBean smartDetectionBean = SettingManagerContext.instance.getSmartDetMap() != null ?
                    SettingManagerContext.instance.getSmartDetMap().get(key) : null;
            SmartDet smartDet = SettingManagerContext.instance.getSmartDetProtocolMap() != null ?
                    SettingManagerContext.instance.getSmartDetProtocolMap().get(key) : null;

            // The row view is reused by the recycler. Only some cases set a tag, so a recycled row
            // showing an item that sets no tag keeps the tag of the item it last held.
            View convertView = holder.itemView;
            TextView tvTitle = (TextView) holder.getView(ViewIds.smart_det_item_title);
            ImageView iconView = (ImageView) holder.getView(ViewIds.smart_det_item_icon);
            View iv = holder.getView(ViewIds.smart_det_item_disabled_mask);

            // Item values run 0 to 42 plus 100, with gaps. Each case's number passed to
            // isChannelFunctionEnabled or isFunctionEnabled is its own and does not follow the
            // item value, so adding an item means setting its title, icon, enable check and tag
            // separately.
            switch (item) {
                case 0:
                    // Item 0 reads its on/off state from the protocol map (SmartDet, "on" string)
                    // rather than from the SmartDetectionBean map used by most other items. Any
                    // value other than exactly "on", including null, shows the off icon.
                    if (smartDet != null && smartDet.getEnabled() != null &&"on".equals(smartDet.getEnabled())) {
                        name = StringRes.smart_det_type_0_title;
                        image = ResourceIds.ic_smart_det_type_0_on;
                    } else {
                        name = StringRes.smart_det_type_0_title;
                        image = ResourceIds.ic_smart_det_type_0_off;
                    }
                    // Capability checks always use the current channel, not the adjusted channelId
                    // used for the key. For item 31 on a multi-sensor device, the state can come
                    // from the preview channel while enablement comes from the current one.
                    enabled = activity.isChannelFunctionEnabled(9, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_0_tag));
                    break;
                case 1:
                    name = StringRes.smart_det_type_1_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_1_on : ResourceIds.ic_smart_det_type_1_off;
                    enabled = activity.isChannelFunctionEnabled(35, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;
                case 2:
                    name = StringRes.smart_det_type_2_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ? ResourceIds.ic_smart_det_type_2_on : ResourceIds.ic_smart_det_type_2_off;
                    enabled = activity.isChannelFunctionEnabled(10, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_2_tag));
                    break;

                case 3:
                    name = StringRes.smart_det_type_3_title;
                    // Either condition, device online or check passed, selects the alternate icon
                    // set for item 3, for both the on and off states.
                    boolean shouldGray = IPCSettingV2Fragment.isDeviceOnline(IPCSettingV2Fragment.this) || IPCSettingV2Fragment.isCheckPassed(IPCSettingV2Fragment.this);

                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            (shouldGray ? ResourceIds.ic_smart_det_type_3_on_alt : ResourceIds.ic_smart_det_type_3_on) :
                            (shouldGray ? ResourceIds.ic_smart_det_type_3_off_alt : ResourceIds.ic_smart_det_type_3_off);
                    enabled = activity.isChannelFunctionEnabled(11, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_3_tag));
                    break;

                case 4:
                    name = StringRes.smart_det_type_4_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_4_on : ResourceIds.ic_smart_det_type_4_off;
                    enabled = activity.isChannelFunctionEnabled(12, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_4_tag));
                    break;

                case 5:
                    name = StringRes.smart_det_type_5_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_5_on : ResourceIds.ic_smart_det_type_5_off;
                    enabled = activity.isChannelFunctionEnabled(20, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_5_tag));
                    break;

                case 6:
                    name = StringRes.smart_det_type_6_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_6_on : ResourceIds.ic_smart_det_type_6_off;
                    enabled = activity.isChannelFunctionEnabled(21, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_6_tag));
                    break;
                case 7:
                    name = StringRes.smart_det_type_7_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_7_on : ResourceIds.ic_smart_det_type_7_off;
                    enabled = activity.isChannelFunctionEnabled(22, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_7_tag));
                    break;
                case 8:
                    name = StringRes.smart_det_type_8_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_8_on : ResourceIds.ic_smart_det_type_8_off;
                    enabled = activity.isChannelFunctionEnabled(23, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_8_tag));
                    break;
                case 9:
                    name = StringRes.smart_det_type_9_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_9_on : ResourceIds.ic_smart_det_type_9_off;
                    enabled = activity.isChannelFunctionEnabled(24, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_9_tag));
                    break;

                case 10:
                    name = StringRes.smart_det_type_10_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_10_on : ResourceIds.ic_smart_det_type_10_off;
                    enabled = activity.isChannelFunctionEnabled(25, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_10_tag));
                    break;

                case 11:
                    name = StringRes.smart_det_type_11_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_11_on : ResourceIds.ic_smart_det_type_11_off;
                    enabled = activity.isChannelFunctionEnabled(26, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_11_tag));
                    break;

                case 12:
                    name = StringRes.smart_det_type_12_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_12_on : ResourceIds.ic_smart_det_type_12_off;
                    enabled = activity.isChannelFunctionEnabled(28, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_12_tag));
                    break;
                case 13:
                    name = StringRes.smart_det_type_13_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_13_on : ResourceIds.ic_smart_det_type_13_off;
                    enabled = activity.isChannelFunctionEnabled(27, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_13_tag));
                    break;
                case 14:
                    name = StringRes.smart_det_type_14_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_14_on : ResourceIds.ic_smart_det_type_14_off;
                    enabled = activity.isChannelFunctionEnabled(31, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_14_tag));
                    break;
                case 15:
                    name = StringRes.smart_det_type_15_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_15_on : ResourceIds.ic_smart_det_type_15_off;
                    enabled = activity.isChannelFunctionEnabled(30, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_15_tag));
                    break;
                case 16:
                    name = StringRes.smart_det_type_16_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_16_on : ResourceIds.ic_smart_det_type_16_off;
                    enabled = activity.isChannelFunctionEnabled(32, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_16_tag));
                    break;
                case 17:
                    name = StringRes.smart_det_type_17_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_17_on : ResourceIds.ic_smart_det_type_17_off;
                    enabled = activity.isChannelFunctionEnabled(29, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_17_tag));
                    break;
                case 18:
                    name = StringRes.smart_det_type_18_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_18_on : ResourceIds.ic_smart_det_type_18_off;
                    enabled = activity.isChannelFunctionEnabled(33, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_18_tag));
                    break;
                case 19:
                    name = StringRes.smart_det_type_19_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_19_on : ResourceIds.ic_smart_det_type_19_off;
                    enabled = activity.isChannelFunctionEnabled(34, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_19_tag));
                    break;

                case 20:
                    name = StringRes.smart_det_type_20_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_20_on : ResourceIds.ic_smart_det_type_20_off;
                    // Item 20 sets no tag. Clicks on it go to refreshGaState instead of the
                    // generic detection handler.
                    enabled = activity.isChannelFunctionEnabled(58, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Pet detection takes its state from getPetDetectInfo, not the detection maps, and
                // is never masked, because enabled is forced to true here.
                case 23:
                    name = StringRes.pet_detection_title;
                    boolean isPetDetOn = IPCSettingV2Fragment.getPetDetectInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getPetDetectInfo(IPCSettingV2Fragment.this).isPetDetOn();
                    image = isPetDetOn ? ResourceIds.ic_pet_detection_on : ResourceIds.ic_pet_detection_off;
                    enabled = true;
                    convertView.setTag(getString(StringRes.pet_detection_tag));
                    break;

                case 24:
                    name = StringRes.smart_det_type_24_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_24_on : ResourceIds.ic_smart_det_type_24_off;
                    enabled = activity.isChannelFunctionEnabled(56, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_24_tag));
                    break;

                case 25:
                    name = StringRes.smart_det_type_25_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_25_on : ResourceIds.ic_smart_det_type_25_off;
                    enabled = activity.isChannelFunctionEnabled(62, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                case 26:
                    name = StringRes.smart_det_type_26_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_26_on : ResourceIds.ic_smart_det_type_26_off;
                    enabled = activity.isChannelFunctionEnabled(63, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Passenger flow is device-wide: its state comes from getPassengerFlow and its
                // check is isFunctionEnabled with no channel. Clicks go to refreshDaState.
                case 27:
                    name = StringRes.passenger_flow_title;
                    image = (SettingManagerContext.instance.getPassengerFlow() != null && SettingManagerContext.instance.getPassengerFlow().getEnable()) ?
                            ResourceIds.ic_passenger_flow_on : ResourceIds.ic_passenger_flow_off;
                    enabled = activity.isFunctionEnabled(14);
                    break;

                // Item 31 is the only item whose key may be built on the package detection preview
                // channel; see the channel adjustment above.
                case 31:
                    name = StringRes.smart_det_type_31_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_31_on : ResourceIds.ic_smart_det_type_31_off;
                    enabled = activity.isChannelFunctionEnabled(71, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                case 32:
                    name = StringRes.smart_det_type_32_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_32_on : ResourceIds.ic_smart_det_type_32_off;
                    enabled = activity.isChannelFunctionEnabled(72, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    break;

                // Enablement depends on isTimeMiniatureValid, not on a capability number.
                case 33:
                    name = StringRes.time_miniature_title;
                    boolean timeMiniatureOn = IPCSettingV2Fragment.getTimeMiniatureInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getTimeMiniatureInfo(IPCSettingV2Fragment.this).isTimeMiniatureOn();
                    image = timeMiniatureOn ? ResourceIds.ic_time_miniature_on : ResourceIds.ic_time_miniature_off;
                    enabled = IPCSettingV2Fragment.isTimeMiniatureValid(IPCSettingV2Fragment.this);
                    break;

                case 39:
                    name = StringRes.smart_det_type_39_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_39_on : ResourceIds.ic_smart_det_type_39_off;
                    enabled = activity.isChannelFunctionEnabled(86, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_39_tag));
                    break;

                // Item 40 reuses the pet detection icons and the same tag as item 23. Anything
                // that looks rows up by that tag can match either item.
                case 40:
                    name = StringRes.smart_det_type_40_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_pet_detection_on : ResourceIds.ic_pet_detection_off;
                    enabled = activity.isFunctionEnabled(57);
                    convertView.setTag(getString(StringRes.pet_detection_tag));
                    break;
                case 41:
                    name = StringRes.smart_det_type_41_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_41_on : ResourceIds.ic_smart_det_type_41_off;
                    enabled = activity.isChannelFunctionEnabled(88, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_41_tag));
                    break;
                case 42:
                    name = StringRes.smart_det_type_42_title;
                    image = (smartDetectionBean != null && smartDetectionBean.getEnabled()) ?
                            ResourceIds.ic_smart_det_type_42_on : ResourceIds.ic_smart_det_type_42_off;
                    enabled = activity.isChannelFunctionEnabled(89, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.smart_det_type_42_tag));
                    break;
                // Face comparison reads a single status bean rather than a per-key entry. Its
                // click goes to refreshSecurityState, not to the generic handler.
                case 100:
                    name = StringRes.face_comparison_title;
                    FaceComparisonStatusBean faceComparisonStatusBean = SettingManagerContext.instance.getFaceComparisonStatus();
                    image = (faceComparisonStatusBean != null && faceComparisonStatusBean.getEnable()) ?
                            ResourceIds.ic_face_comparison_on : ResourceIds.ic_face_comparison_off;
                    enabled = activity.isChannelFunctionEnabled(19, IPCSettingV2Fragment.getCurrentChannelId(IPCSettingV2Fragment.this));
                    convertView.setTag(getString(StringRes.face_comparison_tag));
                    break;
                // Item 35 reads its open state from getSecurityBulletinInfo. A null info shows the
                // off icon, while enablement depends only on function 80.
                case 35:
                    name = StringRes.security_bulletin_title;
                    boolean enabled1 = IPCSettingV2Fragment.getSecurityBulletinInfo(IPCSettingV2Fragment.this) != null
                            && IPCSettingV2Fragment.getSecurityBulletinInfo(IPCSettingV2Fragment.this).isSecurityBulletinOpen();
                    image = enabled1 ? ResourceIds.ic_security_bulletin_on : ResourceIds.ic_security_bulletin_off;
                    enabled = activity.isFunctionEnabled(80);
                    break;
            }

            tvTitle.setText(name);
            iconView.setImageResource(image);
            // The mask and the row's enabled state are always set together from one flag, so a
            // reused row never keeps a stale mask.
            iv.setVisibility(enabled?View.GONE:View.VISIBLE);
            convertView.setEnabled(enabled);
            // A new listener is attached on every bind, replacing the previous one. It captures
            // the final item value, so a recycled row always dispatches for the item it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(97934);
                    // The click is reported to tracking before dispatch, and it is reported even
                    // for a disabled row if a click gets through.
                    TrackProxy.instance.onViewClicked(v);
                    // Items 100, 20 and 27 each have their own refresh path. Every other item
                    // value, including ones with no case above, goes to onSmartDetectionItemClick.
                    if(item == 100) {
                        IPCSettingV2Fragment.refreshSecurityState(IPCSettingV2Fragment.this);
                    } else if (item == 20) {
                        IPCSettingV2Fragment.refreshGaState(IPCSettingV2Fragment.this);
                    }else if (item == 27){
                        IPCSettingV2Fragment.refreshDaState(IPCSettingV2Fragment.this);
                    } else {
                        IPCSettingV2Fragment.onSmartDetectionItemClick(IPCSettingV2Fragment.this, item);
                    }
                    MethodTrace.exit(97934);
                }
            });
            MethodTrace.exit(97935);
        }
    }
}
