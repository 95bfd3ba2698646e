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

public class IPCSettingV2Fragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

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
}
