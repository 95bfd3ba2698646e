/*
 * Builds a read-only information page for one device or one of its channels, and routes taps on
 * its rows to edit screens and dialogs. After the base class is set up, initData pulls the latest
 * deviceForSetting from settingActivity and resolves currentChannel; initViews then decides row by
 * row what to show. Those decisions use deviceChannelId, deviceSettingCategory (-1 selects
 * device-level values instead of a channel's), online state and sharing. Several rows are filled
 * later by asynchronous loads whose callbacks toggle the shared loading indicator and update the
 * stored row fields. Edits are started with request codes, and onActivityResult refreshes the
 * device data and the affected rows when a result comes back.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BasicInfoDetail;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.common.ModifyPasswordAndPortDialog;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import devicesetting.DeviceCoverManager;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DevResponseCallback;
import devicesetting.StringResultCallback;

import java.util.ArrayList;

import ui.binding2.DeviceSettingsBinding4;

import app.devicehelper.AppUtils;

import tracelog.MethodTrace;
import app.track2.TrackProxy;
import kotlin.Unit;

/**
 * Listens both for setting-row clicks and for plain view clicks, so every clickable row and the
 * title-bar back image report back to this fragment.
 */
public class SettingDeviceInfoV2Fragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener, View.OnClickListener {
    /**
     * Simple class name, set once in the static initialiser; it prefixes every request and dialog
     * tag below and is the tag for the wake-up tips dialog.
     */
    public static final String TAG;
    public final String channelModelReqTag;
    /**
     * Passed to loadDeviceFeature so that the tester SSID request is tagged as coming from this
     * fragment.
     */
    public final String testerSsidReqTag;
    /**
     * Fragment-manager tag for the dialog shown after an alias edit on a doorbell that needs
     * waking.
     */
    public final String workNextTimeDialogTag;
    /**
     * Dialog tag forwarded to SettingUtil.createDeviceShortcut when the shortcut row is tapped.
     */
    public final String addShortcutDialogTag;
    /**
     * Row fields are bound by the init methods, but only for the branch of initViews that applies.
     * For example, testerWifiItem is bound only when deviceChannelId is 5 and
     * deviceSettingCategory is -1, so any other row can stay null.
     */
    public SettingItemView aliasItem;
    public SettingItemView qrCodeItem;
    public SettingItemView modelItem;
    public SettingItemView macItem;
    public SettingItemView ipItem;
    public SettingItemView portItem;
    public SettingItemView userNameItem;
    public SettingItemView deviceNameItem;
    public SettingItemView passwordItem;
    public SettingItemView wanTypeItem;
    public SettingItemView tumsItem;
    public SettingItemView shortcutItem;
    public SettingItemView testerWifiItem;
    /**
     * Starts empty. It is set from the loadTesterSsid response or from the "tester_wifi_name"
     * result extra, and it is handed to the edit screen when the tester Wi-Fi row is tapped.
     */
    public String testerWifiSsid = "";
    public SettingItemView encodeItem;
    public SettingItemView resolutionItem;
    public SettingItemView connectPortItem;
    public TextView modelText;
    public TextView networkModeText;
    public TextView imeiText;
    public TextView softwareVersionText;
    public SettingItemView testerSsidItem;
    /**
     * Stays -1 until the confirm action of the port dialog passes checkPort, and is then set to 0;
     * it is read through getPortModifyResult.
     */
    public int portModifyResult = -1;
    /**
     * Replaced on every loadVideoInfo response; it supplies the resolution and encode row texts.
     */
    public DeviceVideoInfoBean videoInfo;
    /**
     * Looked up by deviceSettingCategory in initData and again after each result of 1. It can be
     * null when no channel matches, and isChannelOnline treats that as offline.
     */
    public ChannelForSetting currentChannel;
    public View tpCardLayout;
    /**
     * Parent of the information rows; updateContainerVisibility hides it when none of its children
     * is visible.
     */
    public LinearLayout visibleContainer;
    public LinearLayout tumsLayout;
    public LinearLayout shortcutLayout;

    static {
        MethodTrace.enter(100485);
        // Computed once per class load, before any instance exists, so the constructor can build
        // its tags from it.
        TAG = SettingDeviceInfoV2Fragment.class.getSimpleName();
        MethodTrace.exit(100485);
    }

    public SettingDeviceInfoV2Fragment() {
        MethodTrace.enter(100424);
        // Each instance tag is TAG plus a fixed suffix, which keeps the tags from different
        // fragment classes distinct.
        channelModelReqTag = TAG +  "_reqChannelDeviceModel";
        testerSsidReqTag = TAG + "_reqGetTesterSsid";
        workNextTimeDialogTag = TAG + "_work_next_time_dialog";
        addShortcutDialogTag = TAG + "_addShortcutDialog";
        MethodTrace.exit(100424);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(100425);
        // The base class runs first; initData must then run before initViews, because every init
        // method reads deviceForSetting and several read currentChannel.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(100425);
    }

    @Override
    public DeviceSettingsBinding4 initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100426);
        // attachToRoot is false, so the inflated layout is not added to the container here.
        DeviceSettingsBinding4 inflate = DeviceSettingsBinding4.inflate(inflater, container, false);
        MethodTrace.exit(100426);
        return inflate;
    }

    @Override
    public void onResume() {
        MethodTrace.enter(100427);
        super.onResume();
        MethodTrace.exit(100427);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(100428);
        super.onDestroy();
        // Runs after the base class has torn down, and reports this fragment's job name to the
        // shared settingStateProvider.
        this.settingStateProvider.onEventNames(getJobName());
        MethodTrace.exit(100428);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(100429);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 is acted on; any other code leaves every row unchanged.
        if (resultCode == 1) {
            boolean needRefresh;
            // The device and channel are reloaded before any row update, so the branches below
            // read data that reflects the edit just made.
            this.deviceForSetting = settingActivity.refreshDeviceSetting();
            currentChannel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            // The request-code branches below run only when the result carries
            // "setting_need_refresh" as true. Otherwise only request 413 is checked.
            if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                // Request 101 comes from both the alias edit and the tester Wi-Fi edit, so both
                // the alias text and an optional returned SSID are applied.
                if (requestCode == 101) {
                    this.aliasItem.updateRightTv(getDisplayAlias());
                    this.setNeedRefreshResult();
                    String ssid = data.getStringExtra("tester_wifi_name");
                    // A missing "tester_wifi_name" extra keeps the SSID already shown.
                    if (ssid != null) {
                        testerWifiSsid = ssid;
                        this.testerWifiItem.updateRightTv(testerWifiSsid);
                    }
                    // A missing "setting_is_cloud_online" extra counts as online (default true)
                    // when deciding whether the doorbell needs waking.
                    boolean isDryDoorbellWakeUp = AppUtils.isDryDoorbellWakeUp(data.getBooleanExtra("setting_is_cloud_online", true), deviceForSetting.isSupportShadow(), deviceForSetting.getSubType());
                    if (isDryDoorbellWakeUp) {
                        needRefresh = false;
                        // needRefresh becomes true only when detection info exists for this
                        // channel and reports PIR detection support; otherwise the dialog gets
                        // false.
                        DetectionInfoBean detection = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
                        if (detection != null && detection.isSupportPirDet()) {
                            needRefresh = true;
                        }
                        AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), workNextTimeDialogTag,
                                needRefresh, null);
                    }
                } else if (requestCode == 106) {
                    // Request 106 is the multi-sensor edit; it only flags that the caller should
                    // refresh.
                    this.setNeedRefreshResult();
                } else if (requestCode == 103) {
                    // Rebuilds the tester SSID text from the current device name list, using the
                    // same formatting as initTesterSsidItem.
                    testerSsidItem.updateRightTv(formatSsidText(ServiceLocator.INSTANCE
                            .getDeviceListService().getDeviceNameList(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId)));
                }
            } else if (requestCode == 413) {
                // Without a refresh extra, request 413 only changes the password row, and only to
                // the "has set" text when the refreshed channel reports a password.
                if (currentChannel != null && currentChannel.isHasPwd()) {
                    passwordItem.updateRightTv(getString(StringRes.password_has_set));
                }
            }
        }
        MethodTrace.exit(100429);
    }

    public final void initData() {
        MethodTrace.enter(100430);
        this.deviceForSetting = this.settingActivity.refreshDeviceSetting();
        this.currentChannel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
        MethodTrace.exit(100430);
    }

    public final void initViews(View view) {
        MethodTrace.enter(100431);
        // The order of the init calls matters: each one sets its row's visibility, and
        // updateContainerVisibility at the end checks the result.
        initTitleBar();
        initAliasItem(view);
        // The multi-sensor row needs all three conditions: a multi-sensor strict IPC, online, and
        // not shared for this category.
        if (this.deviceForSetting.isMultiSensorStrictIPC() && this.deviceForSetting.isOnline()
                && !this.deviceForSetting.isSharedDevice(this.deviceSettingCategory)) {
            initMultiSensorItem(view);
        }
        initQrCodeItem(view);
        // The tester SSID row is bound only when deviceChannelId is 0; for other ids
        // testerSsidItem stays null.
        if (this.deviceChannelId == 0) {
            initTesterSsidItem(view);
        }
        initModelItem(view);
        initMacItem(view);
        initIpItem(view);
        // deviceChannelId 5 gets its own set of rows. With deviceSettingCategory -1 it shows the
        // tester Wi-Fi and device-name rows; with a channel it shows port, encode, resolution,
        // connect-port, software version and WAN type rows.
        if (this.deviceChannelId == 5) {
            initDeviceNameItem(view);
            if (this.deviceSettingCategory == -1) {
                // initTestItem must run before loadTesterSsid, because the load callback writes
                // into testerWifiItem.
                initTestItem(view);
                loadTesterSsid();
                // portItem is still bound although the row is hidden, so a later updatePortText
                // call has a view to write to.
                this.portItem = view.findViewById(ViewIds.device_info_port_item);
                TPViewUtils.setVisibility(8, portItem);
            } else {
                initPortItem(view);
                // The encode and resolution rows are only made visible here; their values arrive
                // through loadVideoInfo.
                initEncodeItem(view);
                initResolutionItem(view);
                initConnectPortItem(view);
                initSoftwareVersionText(view);
                initWanTypeItem(view);
            }
        } else {
            // Any other deviceChannelId shows only the port row from this group.
            initPortItem(view);
        }
        initUserNameItem(view);
        initTumsItem(view);
        initShortcutLayout(view);
        // The service is looked up by its ARouter path; its flow card info decides whether the SIM
        // card section is built.
        ServiceService serviceService = (ServiceService) ARouter.getInstance().build("/Service/ServiceService").navigation();
        // The card section needs both a card that reports isTPCard and an online channel.
        if (serviceService.getFlowCardInfo(this.deviceForSetting.getCloudDeviceID()).isTPCard() && isChannelOnline()) {
            initTpCardLayout(view);
        }
        // Only subtype 6 with a real channel loads version data, and that load then goes on to
        // loadVideoInfo.
        if (deviceForSetting.getSubType() == 6 && deviceSettingCategory != -1) {
            loadDeviceVersion();
        }
        updateContainerVisibility(view);
        MethodTrace.exit(100431);
    }

    public final void initTitleBar() {
        MethodTrace.enter(100434);
        this.titleBar.updateCenterText(getString(StringRes.device_info_title));
        // Passing this as the listener sends the back image tap to onClick, which finishes the
        // activity.
        this.titleBar.updateLeftImage(ResourceIds.title_back, this);
        MethodTrace.exit(100434);
    }

    public final void initAliasItem(View view) {
        MethodTrace.enter(100435);
        this.aliasItem = view.findViewById(ViewIds.device_info_alias_item);
        this.aliasItem.setSingleLineWithRightTextStyle(getDisplayAlias());
        // The alias can be edited only when the channel is online and not shared; otherwise no
        // click listener is set.
        if (isChannelOnline() && !this.deviceForSetting.isSharedDevice(this.deviceSettingCategory)) {
            this.aliasItem.setOnItemViewClickListener(this);
        } else {
            this.aliasItem.updateRightNextIv(0);
        }
        MethodTrace.exit(100435);
    }

    public final void initQrCodeItem(View view) {
        MethodTrace.enter(100440);
        this.qrCodeItem = view.findViewById(ViewIds.device_info_qrcode_item);
        boolean isShowBarCode = false;
        // deviceChannelId 5 never shows this row.
        if (this.deviceChannelId == 5) {
            TPViewUtils.setVisibility(8, qrCodeItem);
        } else {
            // A QR code is shown for strict IPC devices or at device level, when the device is not
            // in the "others" group and has a non-empty QR string.
            boolean isShowQrCode = (deviceForSetting.isStrictIPCDevice() || this.deviceSettingCategory == -1) && !this.deviceForSetting.isOthers() &&
                    !TextUtils.isEmpty(deviceForSetting.getQRCode());
            // A barcode is possible for NVR channel devices that are not doorbell mates, and it is
            // shown only when the basic info detail has a non-empty barcode. For example, an NVR
            // channel with an empty device QR string but a barcode still shows the row through
            // this path.
            boolean isHasBarCode = deviceForSetting.isNVRChannelDevice(deviceSettingCategory) && !this.deviceForSetting.isDoorbellMate();
            BasicInfoDetail basicInfoDetail = SettingManagerContext.INSTANCE.getBasicInfoDetail();
            if (isHasBarCode && !this.deviceForSetting.isOthers() && basicInfoDetail != null && !TextUtils.isEmpty(basicInfoDetail.getBarcode())) {
                isShowBarCode = true;
            }

            // The row text is empty because the QR icon on the right takes its place.
            this.qrCodeItem.setSingleLineWithRightTextStyle("")
                    .updateRightDynamicIv(ResourceIds.qrcode)
                    .updateRightDynamicIvVisibility(true)
                    .setOnItemViewClickListener(this)
                    .setVisibility(isShowQrCode || isShowBarCode ? View.VISIBLE : View.GONE);
        }
        MethodTrace.exit(100440);
    }

    public final void initTesterSsidItem(View view) {
        MethodTrace.enter(100443);
        this.testerSsidItem = view.findViewById(ViewIds.device_info_tester_ssid_item);
        // The device name list is formatted by formatSsidText: one name is shown as is, several as
        // a count.
        ArrayList<String> ssidList = ServiceLocator.INSTANCE.getDeviceListService().getDeviceNameList(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
        this.testerSsidItem.setSingleLineWithRightTextStyle(formatSsidText(ssidList))
                .setOnItemViewClickListener(this)
                .setVisibility(deviceForSetting.isNVR() && deviceSettingCategory == -1 ? View.GONE : View.VISIBLE);
        MethodTrace.exit(100443);
    }

    public final void initModelItem(View view) {
        MethodTrace.enter(100446);
        this.modelItem = view.findViewById(ViewIds.device_info_model_item);
        // Without an activity the screen size can't be read, so the width cap is skipped.
        if (getActivity() != null) {
            Paint p = new Paint();
            TextView titleTv = this.modelItem.findViewById(ViewIds.setting_item_title_tv);
            TextView rightTv = this.modelItem.findViewById(ViewIds.setting_item_right_tv);
            p.setTextSize(titleTv.getTextSize());
            int titleWidth = (int) p.measureText(titleTv.getText().toString());
            // Caps the right text to the screen width minus the measured title width and a 40 dp
            // margin. For example, 1080 px screen minus a 200 px title minus 120 px (40 dp at
            // density 3) gives 760 px.
            rightTv.setMaxWidth(TPScreenUtils.getScreenSize(getActivity())[0] - titleWidth - TPScreenUtils.dp2px(40));
        }
        // For deviceChannelId 5, model text is set here only at device level; a channel's model is
        // filled later by loadDeviceVersion.
        if (this.deviceChannelId == 5) {
            this.modelItem.updateRightNextIv(0);
            if (this.deviceSettingCategory == -1) {
                this.modelItem.setSingleLineWithRightTextStyle(deviceForSetting.getModelWithHWVersion()).updateRightNextIv(0);
            }
        } else {
            String model;
            if (deviceForSetting.getType() == 1 && deviceSettingCategory != -1) {
                ChannelForSetting channelBean = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
                // A null basic info detail yields an empty model, which sends the code to the
                // fallback below.
                String deviceModel = SettingManagerContext.INSTANCE.getBasicInfoDetail() != null ? StringExtensionUtilsKt.decodeToUTF8(SettingManagerContext.INSTANCE.getBasicInfoDetail().getDeviceModel()) : "";
                if (deviceModel.isEmpty()) {
                    // The fallback looks up the channel's own device setting by its MAC, and is
                    // used only when the device is a camera display with a known channel;
                    // otherwise the model stays empty.
                    model = (deviceForSetting.isCameraDisplay() && channelBean != null) ? settingStateProvider.findDeviceSetting(channelBean.getMac(),deviceChannelId).getModelWithHWVersion() : "";
                } else {
                    // The model and hardware version are joined with one space, as
                    // loadDeviceVersion does when it refreshes this row.
                    model = deviceModel + " " + SettingManagerContext.INSTANCE.getBasicInfoDetail().getHardwareVersion();
                }
            } else {
                model = deviceForSetting.getModelWithHWVersion();
            }
            // An empty model hides the row rather than showing a blank value.
            this.modelItem.setSingleLineWithRightTextStyle(model).updateRightNextIv(0)
                    .setVisibility(TextUtils.isEmpty(model) ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(100446);
    }

    public final void initMacItem(View view) {
        MethodTrace.enter(100448);
        this.macItem = view.findViewById(ViewIds.device_info_mac_item);
        String mac;
        // && binds tighter than ||, so this reads (type not 1 and id not 5) or category -1. For
        // example, type 1, id 0, category 2 takes the channel branch.
        if (deviceForSetting.getType() != 1 && deviceChannelId != 5 ||
        deviceSettingCategory == -1) {
            mac = deviceForSetting.getMac();
        } else {
            ChannelForSetting channelBean = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            // A channel's MAC is shown only while that channel is active; otherwise the row is
            // hidden below.
            mac = (channelBean != null && channelBean.isActive()) ? channelBean.getMac() : "";
        }
        this.macItem.setSingleLineWithRightTextStyle(mac).updateRightNextIv(0)
                .setVisibility(TextUtils.isEmpty(mac) ? View.GONE : View.VISIBLE);
        MethodTrace.exit(100448);
    }

    public final void initIpItem(View view) {
        MethodTrace.enter(100449);
        this.ipItem = view.findViewById(ViewIds.device_info_ip_item);
        // deviceChannelId 5 never shows the IP row.
        if (this.deviceChannelId == 5) {
            TPViewUtils.setVisibility(8, ipItem);
        } else {
            String ip;
            if (deviceForSetting.getType() == 1 && deviceSettingCategory != -1) {
                ChannelForSetting channelBean = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
                ip = channelBean != null ? channelBean.getIp() : "";
                // An empty channel IP falls back to the IP of the matching device setting, found
                // by MAC, but only for camera displays.
                if (ip.isEmpty() && deviceForSetting.isCameraDisplay() && channelBean != null) {
                    ip = settingStateProvider.findDeviceSetting(channelBean.getMac(),deviceChannelId).getIP();
                }
            } else {
                ip = deviceForSetting.getIP();
            }
            // The IP is shown only when it is non-empty, the channel is online and it is not
            // shared; any failed condition hides the row.
            if (!TextUtils.isEmpty(ip) && isChannelOnline() && !deviceForSetting.isSharedDevice(deviceSettingCategory)) {
                this.ipItem.setSingleLineWithRightTextStyle(ip).updateRightNextIv(View.VISIBLE);
            } else {
                TPViewUtils.setVisibility(8, ipItem);
            }
        }
        MethodTrace.exit(100449);
    }

    public final void initPortItem(View view) {
        MethodTrace.enter(100450);
        this.portItem = view.findViewById(ViewIds.device_info_port_item);
        // 80 is kept only when a channel lookup finds no bean.
        int port = 80;
        // Type 1 or deviceChannelId 5 with a real channel reads the channel's port; everything
        // else uses the device HTTP port.
        if ((deviceForSetting.getType() == 1 || deviceChannelId == 5) && deviceSettingCategory != -1) {
            ChannelForSetting channel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            if (channel != null) {
                port = channel.getPort();
            }
        } else {
            port = deviceForSetting.getHttpPort();
        }
        this.portItem.setSingleLineWithRightTextStyle(String.valueOf(port));
        // Only strict IPC devices with deviceChannelId 1 get the click that opens the port dialog.
        if (this.deviceForSetting.isStrictIPCDevice() && this.deviceChannelId == 1) {
            this.portItem.setOnItemViewClickListener(this);
        } else {
            this.portItem.updateRightNextIv(0);
        }
        // Offline or shared channels hide the port regardless of the value computed above.
        this.portItem.setVisibility(
                (!isChannelOnline() || deviceForSetting.isSharedDevice(deviceSettingCategory)) ? View.GONE : View.VISIBLE
        );
        MethodTrace.exit(100450);
    }

    public final void initUserNameItem(View view) {
        MethodTrace.enter(100451);
        this.userNameItem = view.findViewById(ViewIds.device_info_username_item);
        // The user name is shown only for strict IPC devices that are not shared for this
        // category.
        if (deviceForSetting.isStrictIPCDevice() && !this.deviceForSetting.isSharedDevice(this.deviceSettingCategory)) {
            String userName = deviceForSetting.getUserName();
            this.userNameItem.setSingleLineWithRightTextStyle(userName).updateRightNextIv(0).setVisibility(View.VISIBLE);
        } else {
            userNameItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(100451);
    }

    public final void initSoftwareVersionText(View view) {
        MethodTrace.enter(100459);
        this.softwareVersionText = view.findViewById(ViewIds.device_info_software_version_tv);
        // Only the layout is revealed here; the version text is written by loadDeviceVersion.
        view.findViewById(ViewIds.device_info_software_version_layout).setVisibility(View.VISIBLE);
        MethodTrace.exit(100459);
    }

    public final void initTestItem(View view) {
        MethodTrace.enter(100452);
        this.testerWifiItem = view.findViewById(ViewIds.device_info_tester_wifi_item);
        TPViewUtils.setVisibility(View.VISIBLE, testerWifiItem);
        // Starts with empty text until loadTesterSsid returns an SSID.
        this.testerWifiItem.setSingleLineWithRightTextStyle("").updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.setting_item_background))
                .setOnItemViewClickListener(this);
        MethodTrace.exit(100452);
    }

    public final void initDeviceNameItem(View view) {
        MethodTrace.enter(100453);
        this.deviceNameItem = view.findViewById(ViewIds.device_info_device_name_item);
        // The row is revealed and made clickable only at device level; for a channel the view is
        // bound but left as the layout defines it.
        if (deviceSettingCategory == -1) {
            TPViewUtils.setVisibility(View.VISIBLE, deviceNameItem);
            deviceNameItem.updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.setting_item_background))
                    .setOnItemViewClickListener(this);
        }
        MethodTrace.exit(100453);
    }

    public final void initResolutionItem(View view) {
        MethodTrace.enter(100457);
        resolutionItem = view.findViewById(ViewIds.device_info_resolution_item);
        resolutionItem.setVisibility(View.VISIBLE);
        resolutionItem.updateRightNextIv(View.VISIBLE);
        MethodTrace.exit(100457);
    }

    public final void initEncodeItem(View view) {
        MethodTrace.enter(100456);
        this.encodeItem = view.findViewById(ViewIds.device_info_encode_item);
        encodeItem.setVisibility(View.VISIBLE);
        encodeItem.updateRightNextIv(View.VISIBLE);
        MethodTrace.exit(100456);
    }

    public final void initConnectPortItem(View view) {
        MethodTrace.enter(100458);
        this.connectPortItem = view.findViewById(ViewIds.device_info_connect_port_item);
        connectPortItem.setVisibility(View.VISIBLE);
        // Reads currentChannel directly, so this path expects initData to have found the channel.
        connectPortItem.setSingleLineWithRightTextStyle(currentChannel.getConnectPort()).updateRightNextIv(View.VISIBLE);
        MethodTrace.exit(100458);
    }

    public final void initWanTypeItem(View view) {
        MethodTrace.enter(100460);
        wanTypeItem = view.findViewById(ViewIds.device_info_wan_type_item);
        wanTypeItem.setVisibility(View.VISIBLE);
        // The WAN type text comes from getWanTypeStringRes, where only "static" maps to the static
        // label.
        wanTypeItem.setSingleLineWithRightTextStyle(getString(getWanTypeStringRes(currentChannel.getWanType()))).updateRightNextIv(View.VISIBLE);
        MethodTrace.exit(100460);
    }

    public final void initTumsItem(View view) {
        MethodTrace.enter(100461);
        // The TUMS section needs five conditions at once: TUMS support, TUMS config support,
        // strict IPC, online and not shared.
        if (deviceForSetting.isSupportTUMS() && deviceForSetting.isSupportTUMSConfig()
                && deviceForSetting.isStrictIPCDevice() && deviceForSetting.isOnline()
                && !deviceForSetting.isSharedDevice(deviceSettingCategory)) {
            tumsLayout = (LinearLayout) view.findViewById(ViewIds.tums_layout);
            tumsItem = (SettingItemView) view.findViewById(ViewIds.tums_item);
            TPViewUtils.setVisibility(View.VISIBLE, tumsLayout);
            tumsItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, tumsLayout);
        }
        MethodTrace.exit(100461);
    }

    public final void initShortcutLayout(View view) {
        MethodTrace.enter(100462);
        // Sharing is taken from the share service for this cloud device and category, and feeds
        // the availability check that gates the shortcut row.
        boolean isShared = ServiceLocator.INSTANCE.getShareService().isChannelShared(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        boolean isShortcutSupported = SettingUtil.INSTANCE.isChannelSettingAvailable(deviceForSetting, deviceSettingCategory, deviceChannelId, isShared);
        if (isShortcutSupported) {
            shortcutLayout = (LinearLayout) view.findViewById(ViewIds.device_info_shortcut_layout);
            shortcutItem = (SettingItemView) view.findViewById(ViewIds.device_info_shortcut_item);
            TPViewUtils.setVisibility(View.VISIBLE, shortcutLayout);
            shortcutItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, shortcutLayout);
        }
        MethodTrace.exit(100462);
    }
    /**
     * Binds the three card texts and fills them from cached state first. loadNetworkInfo then
     * refreshes them: on success it rewrites ISP and network mode and calls requestDeviceStatus,
     * which rewrites the IMEI.
     */
    public final void initTpCardLayout(View view) {
        MethodTrace.enter(100463);
        this.tpCardLayout = view.findViewById(ViewIds.device_info_tp_card_layout);
        this.tpCardLayout.setVisibility(View.VISIBLE);
        this.modelText = view.findViewById(ViewIds.tp_card_isp_tv);
        this.networkModeText = view.findViewById(ViewIds.tp_card_network_mode_tv);
        this.imeiText = view.findViewById(ViewIds.tp_card_imei_tv);
        updateBasicInfoViews();
        updateImeiText();
        loadNetworkInfo();
        MethodTrace.exit(100463);
    }

    public final void initMultiSensorItem(View view) {
        MethodTrace.enter(100438);
        SettingItemView multiSensorItem = view.findViewById(ViewIds.device_info_multi_sensor_item);
        // The row is made visible and clickable without any further check, because initViews
        // already checked the conditions.
        multiSensorItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        MethodTrace.exit(100438);
    }

    public final boolean isChannelOnline() {
        MethodTrace.enter(100470);
        // For a strict NVR channel, "online" means the channel bean exists and is both online and
        // active; in every other case the device's own online flag decides.
        if (deviceForSetting.isStrictNVRDevice() && deviceSettingCategory != -1) {
            boolean isOnline = currentChannel != null && currentChannel.isOnline() && currentChannel.isActive();
            MethodTrace.exit(100470);
            return isOnline;
        } else {
            boolean isOnline = deviceForSetting.isOnline();
            MethodTrace.exit(100470);
            return isOnline;
        }
    }

    public final String getDisplayAlias() {
        MethodTrace.enter(100437);
        // At device level, or for multi-sensor strict IPC, the device alias is used; otherwise the
        // channel alias is used, or "" when no channel matches the category.
        if (deviceSettingCategory != -1 && !deviceForSetting.isMultiSensorStrictIPC()) {
            ChannelForCover channelBean = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            if (channelBean != null) {
                String alias = channelBean.getAlias();
                MethodTrace.exit(100437);
                return alias;
            }
            MethodTrace.exit(100437);
            return "";
        } else {
            String alias = deviceForSetting.getAlias();
            MethodTrace.exit(100437);
            return alias;
        }
    }

    private void onPortDialogAction(int action, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine commonEditTextCombine) {
        MethodTrace.enter(100477);
        // Action 0 is the cancel button and action 1 the confirm button, matching the indexes
        // given to setButtonText in showModifyPortDialog.
        if(action == 0) {
            dialog.dismiss();
        } else if(action == 1) {
            int errorCode = dialog.checkPort(commonEditTextCombine).errorCode;
            // Integer.parseInt throws on non-numeric text, so this call depends on checkPort
            // having accepted the text with a non-negative error code. The dialog is handed on to
            // modifyDevicePort rather than being dismissed here.
            if(errorCode >= 0) {
                this.portModifyResult = 0;
                this.settingActivity.modifyDevicePort(deviceForSetting.getCloudDeviceID(), Integer.parseInt(TPTransformUtils.editableToString(commonEditTextCombine.getClearEditText().getText())), dialog);
            }
        }
        MethodTrace.exit(100477);
    }

    public int getPortModifyResult() {
        return portModifyResult;
    }

    public void updatePortText(String recvPort) {
        MethodTrace.enter(100473);
        // Assumes portItem has been bound, which initViews does on every branch.
        this.portItem.updateRightTv(recvPort);
        MethodTrace.exit(100473);
    }

    public final void loadDeviceVersion() {
        MethodTrace.enter(100447);
        // onLoading shows the indicator, and onResponse dismisses it before reading the cached
        // version data.
        DeviceCoverManager.INSTANCE.devReqReloadNVRChannelDeviceModel(deviceForSetting, deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse error) {
                MethodTrace.enter(100420);
                dismissLoading();
                // A negative error shows the network error message, and the model and software
                // rows keep their current text.
                if (error.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error.getError()));
                } else {
                    // Our own devices take their model, hardware and software version from the
                    // basic info detail; other devices take them from the channel device version
                    // info. Both sources are decoded as UTF-8.
                    if (currentChannel.isOurOwnDevice()) {
                        BasicInfoDetail detail = SettingManagerContext.INSTANCE.getBasicInfoDetail();
                        if (detail != null) {
                            modelItem.updateRightTv(StringExtensionUtilsKt.decodeToUTF8(detail.getDeviceModel()) + " " + detail.getHardwareVersion());
                            TPViewUtils.setText(softwareVersionText, StringExtensionUtilsKt.decodeToUTF8(detail.getSoftwareVersion()));
                        }
                    } else {
                        ChnDevVersionInfoBean bean = SettingManagerContext.INSTANCE.getChnDevVersionInfo();
                        if (bean != null) {
                            modelItem.updateRightTv(StringExtensionUtilsKt.decodeToUTF8(bean.getModel()));
                            TPViewUtils.setText(softwareVersionText, StringExtensionUtilsKt.decodeToUTF8(bean.getFirmwareVersion()));
                        }
                    }
                }
                // Runs after success and after failure, so the video rows are requested in every
                // case.
                loadVideoInfo();

                MethodTrace.exit(100420);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100419);
                showLoading("");
                MethodTrace.exit(100419);
            }
        });
        MethodTrace.exit(100447);
    }

    public final void openDeviceSettingsEdit() {
        MethodTrace.enter(100436);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_edit_type", 1);
        // A multi-sensor strict IPC edits the whole device (-1) rather than one channel; the
        // result returns under request 101.
        int devChannelID = deviceForSetting.isMultiSensorStrictIPC() ? -1 : deviceSettingCategory;
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), devChannelID, deviceChannelId, 101, bundle);
        MethodTrace.exit(100436);
    }

    public final void openModifyDeviceSettings() {
        MethodTrace.enter(100439);
        // Request 106 with no extras; onActivityResult only flags a refresh for it.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 106, null);
        MethodTrace.exit(100439);
    }


    public final void openDeviceListService() {
        MethodTrace.enter(100445);
        // Opens the device list through its ARouter service with this fragment as host; a result
        // under request 103 refreshes the tester SSID row.
        DeviceListService service = (DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation();
        service.showDeviceFragment(this, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
        MethodTrace.exit(100445);
    }
    public final void openTesterSsidEdit(int channelId, String deviceName) {
        MethodTrace.enter(100455);
        Bundle bundle = new Bundle();
        // The first argument is stored as the edit type; the tester Wi-Fi row passes 4 together
        // with the current SSID.
        bundle.putInt("setting_edit_type", channelId);
        bundle.putString("extra_tester_device_ssid", deviceName);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 101, bundle);
        MethodTrace.exit(100455);
    }

    public final int getEncodeTypeRes(int encodeType) {
        // Only 1 maps to H.265; every other value, including unknown ones, shows H.264.
        if (encodeType == 1) {
            return StringRes.encode_type_h265;
        } else {
            return StringRes.encode_type_h264;
        }
    }

    public final String formatSsidText(ArrayList<String> deviceList) {
        MethodTrace.enter(100444);
        String text;
        // One entry shows that name, several show a formatted count (three entries fill the count
        // format with 3), and an empty list shows "".
        if (deviceList.size() == 1) {
            text = deviceList.get(0);
        }  else if(deviceList.size() > 1){
            text = getString(StringRes.device_count_format, deviceList.size());
        } else {
            text = "";
        }
        MethodTrace.exit(100444);
        return text;
    }

    public final void loadTesterSsid() {
        MethodTrace.enter(100432);
        // The -1 and testerSsidReqTag go to loadDeviceFeature; only error 0 updates both the row
        // and testerWifiSsid, and any other code shows a toast.
        DeviceCoverManager.INSTANCE.loadDeviceFeature(deviceForSetting.getDeviceID(), deviceChannelId, -1, new StringResultCallback() {
            @Override
            public void onStringResult(DevResponse response, String deviceSsid) {
                MethodTrace.enter(100412);
                dismissLoading();
                if (response.getError() == 0) {
                    testerWifiItem.updateRightTv(deviceSsid);
                    testerWifiSsid = deviceSsid;
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.exit(100412);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100411);
                showLoading(null);
                MethodTrace.exit(100411);
            }
        }, testerSsidReqTag);
        MethodTrace.exit(100432);
    }

    public final void loadVideoInfo() {
        MethodTrace.enter(100433);
        // Requests the config for a single channel, deviceSettingCategory. The response then reads
        // cached video info at index 0 and does not check the error code first.
        DeviceSettingManagerImpl.INSTANCE.reqLoadChannelsConfig(getMainScope(), deviceForSetting.getDevID(), deviceChannelId, new int[]{deviceSettingCategory}, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100414);
                dismissLoading();
                videoInfo = DeviceSettingManagerImpl.INSTANCE.getVideoInfo(0);
                // The null checks matter because the resolution and encode rows are bound only
                // when deviceChannelId is 5 with a channel, while this load runs for any subtype 6
                // channel.
                if (resolutionItem != null) {
                    resolutionItem.updateRightTv(videoInfo.getResolutionStr())
                            .updateRightNextIv(View.VISIBLE);
                }
                if (encodeItem != null) {
                    encodeItem.updateRightTv(getString(getEncodeTypeRes(videoInfo.getEncodeType())))
                            .updateRightNextIv(View.VISIBLE);
                }
                MethodTrace.exit(100414);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100413);
                showLoading("");
                MethodTrace.exit(100413);
            }
        });
        MethodTrace.exit(100433);
    }

    public final void requestDeviceStatus() {
        MethodTrace.enter(100466);
        // onLoading is empty because the indicator from loadNetworkInfo is still showing; this
        // callback is the one that dismisses it.
        settingStateProvider.setChannelSecurity(getMainScope(), deviceForSetting.getDevID(), deviceChannelId, deviceSettingCategory, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100423);
                // Returns without touching views when the activity is gone, since the response can
                // arrive after the page has closed.
                if (getActivity() == null || getActivity().isDestroyed()){
                    MethodTrace.exit(100423);
                    return;
                }
                dismissLoading();
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    updateImeiText();
                }
                MethodTrace.exit(100423);
            }

            @Override
            public void onLoading() {

            }
        });
        MethodTrace.exit(100466);
    }

    public final void loadNetworkInfo() {
        MethodTrace.enter(100465);
        // Success keeps the loading indicator up and chains into requestDeviceStatus; failure
        // dismisses it and shows the error message.
        settingStateProvider.setChannelSwitch(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse error) {
                MethodTrace.enter(100422);
                if (getActivity() == null || getActivity().isDestroyed()){
                    MethodTrace.exit(100422);
                    return;
                }
                if (error.getError() == 0) {
                    updateBasicInfoViews();
                    requestDeviceStatus();
                } else {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error.getError()));
                }
                MethodTrace.exit(100422);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100421);
                showLoading("");
                MethodTrace.exit(100421);
            }
        });
        MethodTrace.exit(100465);
    }

    public final int getWanTypeStringRes(String wanType) {
        MethodTrace.enter(100469);
        int res;
        // Only the exact string "static" selects the static label; any other value shows dynamic.
        switch (wanType) {
            case "static":
                res = StringRes.wan_type_static;
                break;
            default:
                res = StringRes.wan_type_dynamic;
                break;
        }
        MethodTrace.exit(100469);
        return res;
    }

    public final void updateBasicInfoViews() {
        MethodTrace.enter(100467);
        // modelText shows the ISP name, and networkModeText shows the network mode from the cached
        // LTE status.
        this.modelText.setText(SettingUtil.INSTANCE.getIspName());
        this.networkModeText.setText(SettingManagerContext.INSTANCE.getDeviceLteStatusInfo().getNetWorkMode());
        MethodTrace.exit(100467);
    }

    public final void updateImeiText() {
        MethodTrace.enter(100468);
        String imei = SettingManagerContext.INSTANCE.getDeviceLteBaseInfo().getImei();
        this.imeiText.setText(imei);
        MethodTrace.exit(100468);
    }

    public final void updateContainerVisibility(View view) {
        MethodTrace.enter(100464);
        // The container is shown if at least one direct child is visible and hidden only when
        // every child is not visible. For example, if the only visible child is the MAC row, the
        // container stays visible.
        visibleContainer = view.findViewById(ViewIds.device_info_container_layout);
        for (int index = 0; index < visibleContainer.getChildCount(); index++) {
            View itemView = visibleContainer.getChildAt(index);
            if (itemView.getVisibility() == View.VISIBLE) {
                TPViewUtils.setVisibility(View.VISIBLE, visibleContainer);
                MethodTrace.exit(100464);
                return;
            }
        }
        TPViewUtils.setVisibility(View.GONE, visibleContainer);
        MethodTrace.exit(100464);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(100472);
        TrackProxy.INSTANCE.onViewClicked(v);
        // Only the title-bar back image is handled here, and only while an activity is attached;
        // the click is logged to TrackProxy first.
        if (v.getId() == ViewIds.title_bar_left_iv && getActivity() != null) {
            getActivity().finish();
        }
        MethodTrace.exit(100472);
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        MethodTrace.enter(100471);
        // Dispatches on the clicked row's view id; rows without a listener never reach this
        // method.
        int viewId = itemView.getId();
        if (viewId == ViewIds.device_info_alias_item) {
            openDeviceSettingsEdit();
        } else if (viewId == ViewIds.device_info_multi_sensor_item) {
            openModifyDeviceSettings();
        } else if (viewId == ViewIds.device_info_qrcode_item) {
            onQrCodeItemClicked();
        } else if (viewId == ViewIds.device_info_tester_ssid_item) {
            openDeviceListService();
        } else if (viewId == ViewIds.device_info_tester_wifi_item) {
            openTesterSsidEdit(4, testerWifiSsid);
        } else if (viewId == ViewIds.device_info_device_name_item) {
            openDeviceNameEdit();
        } else if (viewId == ViewIds.device_info_port_item) {
            showModifyPortDialog();
        } else if (viewId == ViewIds.tums_item) {
            // Opens the "platform-list" bridge page with the device id, the category as channel
            // id, and deviceChannelId as list type.
            Bundle params = new Bundle();
            params.putString("extra_device_id", deviceForSetting.getDevID());
            params.putInt("extra_channel_id", deviceSettingCategory);
            params.putInt("extra_list_type", deviceChannelId);
            AppUtils.openBridgePage("platform-list", params);
        } else if (viewId == ViewIds.device_info_shortcut_item) {
            // Looks up the device-level setting (-1) and passes it, together with the category and
            // display alias, to the shortcut helper.
            DeviceForSetting devForSetting = settingStateProvider.findDeviceForSetting(deviceForSetting.getDeviceID(), deviceChannelId, -1);
            SettingUtil.INSTANCE.createDeviceShortcut(deviceForSetting.getDeviceID(), deviceSettingCategory,
                    deviceChannelId, getDisplayAlias(), devForSetting, settingActivity, getParentFragmentManager(), addShortcutDialogTag);
        }
        MethodTrace.exit(100471);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {

    }

    public final void showModifyPortDialog() {
        MethodTrace.enter(100474);
        // Opens an input dialog for the port; the lambda forwards every button action to
        // onPortDialogAction.
        ModifyPasswordAndPortDialog.createDialog(getString(StringRes.modify_port_title),
                getString(StringRes.modify_port_hint),
                0, false, false).
                setButtonText(0,
                        getString(StringRes.common_cancel)).
                setButtonText(1,
                        getString(StringRes.common_confirm)).
                setListener((action, dialog, commonEditTextCombine)-> onPortDialogAction(action, dialog, commonEditTextCombine)).
                show(settingActivity.getSupportFragmentManager(), "modify_port_dialog_tag");
        MethodTrace.exit(100474);
    }

    public final void openDeviceNameEdit() {
        MethodTrace.enter(100454);
        // Request 105 has no branch of its own in onActivityResult, so a result of 1 only reloads
        // deviceForSetting and currentChannel.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 105, null);
        MethodTrace.exit(100454);
    }

    public final void onQrCodeItemClicked() {
        MethodTrace.enter(100441);
        // Only a cheap battery doorbell with an empty QR string first calls setChannelDisplay;
        // every other device goes straight to the edit screen.
        boolean isShowAddDialog = TextUtils.isEmpty(deviceForSetting.getQRCode()) && deviceForSetting.isCheapBatteryDoorbell();
        if (isShowAddDialog) {
            settingStateProvider.setChannelDisplay(getMainScope(), deviceForSetting.getDevID(), -1, deviceChannelId, new DevResponseCallback(){

                @Override
                public void onResponse(DevResponse response) {
                    MethodTrace.enter(100416);
                    dismissLoading();
                    if (response.getError() == 0) {
                        openDeviceSettingsModify();
                    } else {
                        // On failure, the wake-up tips dialog receives two callbacks: a retry that
                        // re-runs this click handler, and a way to start adding the device.
                        AppUtils.showWakeUpTipsForFragment(SettingDeviceInfoV2Fragment.this,
                                response.getError(), deviceForSetting,
                                SettingDeviceInfoV2Fragment.this.getParentFragmentManager(),
                                TAG, this::onQrCodeAction,
                                null, this::startDeviceAdd);
                    }
                    MethodTrace.exit(100416);
                }

                @Override
                public void onLoading() {
                    MethodTrace.enter(100415);
                    showLoading("");
                    MethodTrace.exit(100415);
                }

                // Re-enters onQrCodeItemClicked, so the QR and doorbell check is evaluated again
                // with current data.
                private Unit onQrCodeAction() {
                    MethodTrace.enter(100418);
                    onQrCodeItemClicked();
                    Unit unit = Unit.INSTANCE;
                    MethodTrace.exit(100418);
                    return unit;
                }

                private Unit startDeviceAdd() {
                    MethodTrace.enter(100417);
                    // Starts the add-device flow from this fragment for the current
                    // deviceChannelId and device id.
                    StartDeviceAddActivity addActivity = ServiceLocator.INSTANCE.getStartDeviceAddActivity();
                    addActivity.startDeviceAddFromFragment(SettingDeviceInfoV2Fragment.this, deviceChannelId,
                            deviceForSetting.getDeviceID());
                    Unit unit = Unit.INSTANCE;
                    MethodTrace.exit(100417);
                    return unit;
                }
            });
        } else {
            openDeviceSettingsModify();
        }
        MethodTrace.exit(100441);
    }

    public final void openDeviceSettingsModify() {
        MethodTrace.enter(100442);
        // The category is passed only for NVR channel devices, else -1; the result returns under
        // request 102, which has no branch of its own in onActivityResult.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(),
                deviceForSetting.isNVRChannelDevice(deviceSettingCategory) ? deviceSettingCategory : -1, deviceChannelId, 102, null);
        MethodTrace.exit(100442);
    }

    @Override
    public boolean isSettingEnabled() {
        return false;
    }
}
