/*
 * Builds and drives a device-information settings screen. Once the base class has created the
 * view, onSettingViewCreated copies the device and channel beans from the hosting settings
 * activity, and initView then shows and fills setting rows according to deviceChannelId,
 * deviceSettingCategory and the device's traits. Some rows are filled later by asynchronous
 * requests whose callbacks show and dismiss a loading indicator and read their results from the
 * SettingManagerContext caches. Row clicks open DeviceSettingModifyActivity with a request code,
 * and onActivityResult refreshes the matching rows when the result code is 1. The view fields and
 * cached values are shared by the init methods, the request callbacks and the result handler, and
 * every method pairs MethodTrace.begin and end with the same id on each exit path.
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
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BasicInfoDetail;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChnDevVersionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceCoverManager;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.StringResultCallback;

import java.util.ArrayList;

import ui.binding2.SettingsDetailBinding;

import kotlin.Unit;

import app.devicehelper.AppUtils;

import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class SettingDeviceInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    /**
     * Also prefixes the request and dialog tags below and is passed as the tag for the wake-up
     * tips dialog.
     */
    public static final String TAG = SettingDeviceInfoFragment.class.getSimpleName();


    /**
     * Each view field is assigned only by the init method or branch that looks it up, so it holds
     * a view only when that branch ran for the current device; later readers either null-check it
     * or run under the same conditions.
     */
    public SettingItemView aliasItem;    //设备名称
    public SettingItemView networkItem;    //设备信号
    public SettingItemView bindContentItem;
    public SettingItemView deviceModelItem;    //设备型号
    public SettingItemView macItem;    //Mac地址
    public SettingItemView ipItem;    //IP地址
    public SettingItemView httpPortItem;    //Web 端口
    public SettingItemView testerItem;    //检测工具
    public SettingItemView passwordItem; //密码
    public SettingItemView sensorPasswordItem;
    public SettingItemView encodeTypeItem; //视频编码
    public SettingItemView resolutionItem; //视频分晰率
    public SettingItemView connectPortItem; //联接端口
    public View lteInfoLayout;    //4G模组
    public TextView ispTv;    //运营商
    public TextView lteNetModeTv;    //4G网络类型
    public TextView imeiTv; //imei
    public TextView firmwareVersionTv; //版本信息
    public SettingItemView wanTypeItem; //上网方式
    public LinearLayout thirdPartyCfgLayout; // 第三方设备的管理选项
    public SettingItemView deviceManageItem; // 设备管理
    public LinearLayout shortcutLayout;
    public SettingItemView shortcutItem;

    /**
     * Channel bean picked by deviceSettingCategory in initData and again after a result; other
     * code here checks it for null before use.
     */
    public ChannelForSetting channelForSetting;
    /**
     * Filled by loadVideoInfo from entry 0 of the video info that DeviceSettingManagerImpl holds
     * after the channel config request.
     */
    public DeviceVideoInfoBean videoInfo;
    public final String reqChannelDeviceModelTag = TAG + "_reqChannelDeviceModel";
    /**
     * Passed to loadDeviceFeature together with the tester SSID request.
     */
    public final String reqGetTesterSsidTag = TAG + "_reqGetTesterSsid";
    public final String workNextTimeDialogTag = TAG + "_work_next_time_dialog";
    public final String addShortcutDialogTag = TAG + "_addShortcutDialog";
    /**
     * Starts empty and is replaced by a successful SSID load or by a tester_wifi_name extra on
     * result 101; its current value is handed to the tester edit page.
     */
    public String testerSsid = "";

    @Override
    public boolean isSettingEnabled() {
        return false;
    }

    /**
     * Passes false for attachToParent, so the inflated root is returned without being added to
     * parent.
     */
    public SettingsDetailBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.begin(100357);
        SettingsDetailBinding binding = SettingsDetailBinding.inflate(inflater, parent, false);
        MethodTrace.end(100357);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.begin(100402);
        SettingsDetailBinding binding = inflateBinding(inflater, parent);
        MethodTrace.end(100402);
        return binding;
    }

    /**
     * The order matters only in that the alias row and title come first; each later block is gated
     * on deviceChannelId, deviceSettingCategory or device traits, so a row whose init is skipped
     * keeps its layout defaults.
     */
    public final void initView(View view) {
        MethodTrace.begin(100362);
        initTitleBar();
        initAliasItem(view);

        // The device-limit row is made visible only for multi-sensor strict IPC devices.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            initDeviceLimitItem(view);
        }

        initNetworkItem(view);


        // The bind-content row is initialised only when deviceChannelId is 0.
        if (deviceChannelId == 0) {
            initBindContentItem(view);
        }
        initDeviceModelItem(view);
        initMacItem(view);
        initIpItem(view);


        // When deviceChannelId is 5 the password row is always set up; with category -1 the tester
        // row is shown and the HTTP port hidden, otherwise the port, video, firmware and WAN rows
        // are shown.
        if (deviceChannelId == 5) {
            initPasswordItem(view);
            if (deviceSettingCategory == -1) {
                initTesterItem(view);

                // get tester device ssid
                loadTesterSsid();
                // Looked up directly so it can be hidden without initHttpPortItem filling a port
                // value.
                httpPortItem = view.findViewById(ViewIds.setting_http);
                TPViewUtils.setVisibility(View.GONE, httpPortItem);

            } else {
                initHttpPortItem(view);
                initEncodeTypeItem(view);
                initResolutionItem(view);
                initConnectPortItem(view);
                initFirmwareVersionItem(view);
                initWanTypeItem(view);
            }
        } else {
            initHttpPortItem(view);
        }

        // 第三方设备的管理选项
        if (deviceForSetting.isStrictIPCDevice()) {
            initThirdPartyManageItem(view);
            initShortcutItem(view);
        }

        // The service is obtained through its ARouter path, and its flow card info for the cloud
        // device id decides whether the LTE block is shown.
        ServiceService service = ((ServiceService) ARouter.getInstance().build("/Service/ServiceService").navigation());
        // 插卡设备
        if (service.getFlowCardInfo(deviceForSetting.getCloudDeviceID()).isTPCard()) {
            initLteInfo(view);
        }

        // For sub type 6 with a specific channel category, the model and firmware text are loaded
        // asynchronously, and loadChannelDeviceModel then chains into loadVideoInfo.
        if (deviceForSetting.getSubType() == 6) {
            if (deviceSettingCategory != -1) {
                loadChannelDeviceModel();
            }
        }
        MethodTrace.end(100362);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.begin(100356);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initView(rootView);
        MethodTrace.end(100356);
    }

    /**
     * Passes the category only when the device reports it as an NVR channel device, otherwise -1,
     * with request code 102.
     */
    public final void startNetworkSetting() {
        MethodTrace.begin(100373);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), SettingDeviceInfoFragment.this, deviceForSetting.getDeviceID(), deviceForSetting.isNVRChannelDevice(deviceSettingCategory) ? deviceSettingCategory : -1, deviceChannelId, 102, null);
        MethodTrace.end(100373);
    }

    /**
     * Reloads the channel's device model and then fills the model row and, when present, the
     * firmware text from one of two SettingManagerContext caches.
     */
    public final void loadChannelDeviceModel() {
        MethodTrace.begin(100378);
        DeviceCoverManager.INSTANCE.devReqReloadNVRChannelDeviceModel(deviceForSetting,
                deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.begin(100350);
                        showLoading("");
                        MethodTrace.end(100350);
                    }

                    @Override
                    public void onResponse(DevResponse devResponse) {
                        MethodTrace.begin(100351);
                        dismissLoading();
                        // Only negative codes count as failure here, so zero and positive codes
                        // take the update branch.
                        if (devResponse.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        } else {
                            // Own devices use BasicInfoDetail, shown as model plus a space plus
                            // hardware version, e.g. model ABC with hardware 2.0 gives ABC 2.0;
                            // other channels show the model from ChnDevVersionInfoBean alone.
                            if (channelForSetting.isOurOwnDevice()) {
                                BasicInfoDetail basicInfoDetail = SettingManagerContext.INSTANCE.getBasicInfoDetail();
                                if (basicInfoDetail != null) {
                                    // firmwareVersionTv is set only by initFirmwareVersionItem,
                                    // which runs only for channel type 5, so it may be null here.
                                    deviceModelItem.updateRightTv(StringExtensionUtilsKt.decodeToUTF8(basicInfoDetail.getDeviceModel()) + " " + basicInfoDetail.getHardwareVersion());
                                    if (firmwareVersionTv != null) {
                                        firmwareVersionTv.setText(StringExtensionUtilsKt.decodeToUTF8(basicInfoDetail.getSoftwareVersion()));
                                    }
                                }
                            } else {
                                ChnDevVersionInfoBean chnDevVersionInfoBean = SettingManagerContext.INSTANCE.getChnDevVersionInfo();
                                if (chnDevVersionInfoBean != null) {
                                    deviceModelItem.updateRightTv(StringExtensionUtilsKt.decodeToUTF8(chnDevVersionInfoBean.getModel()));
                                    if (firmwareVersionTv != null) {
                                        firmwareVersionTv.setText(StringExtensionUtilsKt.decodeToUTF8(chnDevVersionInfoBean.getFirmwareVersion()));
                                    }
                                }
                            }
                        }
                        // Runs on success and failure alike, so the video rows are requested even
                        // when the model load failed.
                        loadVideoInfo();
                        MethodTrace.end(100351);
                    }
                });
        MethodTrace.end(100378);
    }

    /**
     * Request code 106; onActivityResult only marks the refresh result for this code.
     */
    public final void startDeviceLimitSetting() {
        MethodTrace.begin(100370);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), SettingDeviceInfoFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 106, null);
        MethodTrace.end(100370);
    }

    /**
     * Hands the bind-content page to DeviceListService, obtained by its ARouter path, with this
     * fragment as host.
     */
    public final void startBindContentPage() {
        MethodTrace.begin(100376);
        DeviceListService service = (DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation();
        service.showDeviceFragment(SettingDeviceInfoFragment.this, deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId);
        MethodTrace.end(100376);
    }

    /**
     * Request code 105, which onActivityResult does not handle separately.
     */
    public final void startPasswordSetting() {
        MethodTrace.begin(100384);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), SettingDeviceInfoFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 105, null);
        MethodTrace.end(100384);
    }

    /**
     * Edit type 1 with request code 101; multi-sensor strict IPC devices edit with category -1, so
     * the whole device's alias is edited, matching what getDeviceAlias displays for them.
     */
    public final void startAliasSetting() {
        MethodTrace.begin(100367);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_edit_type", 1);
        int category = -1;
        if (!deviceForSetting.isMultiSensorStrictIPC()) {
            category = deviceSettingCategory;
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), SettingDeviceInfoFragment.this, deviceForSetting.getDeviceID(), category, deviceChannelId, 101, bundle);
        MethodTrace.end(100367);
    }

    /**
     * For a battery doorbell without a QR code, settingStateProvider is queried first and the
     * network page opens only if that returns error 0; all other devices go straight to
     * startNetworkSetting.
     */
    public final void onNetworkItemClicked() {
        MethodTrace.begin(100372);
        // 先查询单目门铃mate的电量，再决定是否跳转到唤醒界面
        if (TextUtils.isEmpty(deviceForSetting.getQRCode()) && deviceForSetting.isCheapBatteryDoorbell()) {
            settingStateProvider.setChannelDisplay(getMainScope(), deviceForSetting.getDevID(), -1, deviceChannelId, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.begin(100346);
                    showLoading("");
                    MethodTrace.end(100346);
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.begin(100347);
                    dismissLoading();
                    if (devResponse.getError() == 0) {
                        startNetworkSetting();
                    } else {
                        // The tips dialog gets retry and startDeviceAdd as Kotlin function
                        // references, which is why both return Unit; the method references bind to
                        // this callback object.
                        AppUtils.showWakeUpTipsForFragment(SettingDeviceInfoFragment.this, devResponse.getError(), deviceForSetting,
                                getParentFragmentManager(), TAG, this::retry, null, this::startDeviceAdd);
                    }
                    MethodTrace.end(100347);
                }

                // Re-enters onNetworkItemClicked, so the query and the tips dialog repeat until
                // the query succeeds or the user picks another action.
                private Unit retry() {
                    MethodTrace.begin(100349);
                    onNetworkItemClicked();
                    Unit unit = Unit.INSTANCE;
                    MethodTrace.end(100349);
                    return unit;
                }

                // Opens device adding for this device id and deviceChannelId from the tips dialog.
                private Unit startDeviceAdd() {
                    MethodTrace.begin(100348);
                    ServiceLocator.INSTANCE.getStartDeviceAddActivity().startDeviceAddFromFragment(SettingDeviceInfoFragment.this, deviceChannelId, deviceForSetting.getDeviceID());
                    Unit unit = Unit.INSTANCE;
                    MethodTrace.end(100348);
                    return unit;
                }
            });
        } else {
            startNetworkSetting();
        }
        MethodTrace.end(100372);
    }

    /**
     * Uses request code 101, the same as the alias edit, so the 101 branch of onActivityResult
     * handles both the alias and a returned tester name.
     */
    public final void startTesterSetting(int testerSettingEditType, String deviceSsid) {
        MethodTrace.begin(100385);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_edit_type", testerSettingEditType);
        bundle.putString("extra_tester_device_ssid", deviceSsid);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), SettingDeviceInfoFragment.this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 101, bundle);
        MethodTrace.end(100385);
    }

    /**
     * Requests the feature string for this device with category -1; on error 0 the string is shown
     * in testerItem and cached in testerSsid, otherwise the error message is toasted.
     */
    public final void loadTesterSsid() {
        MethodTrace.begin(100363);
        DeviceCoverManager.INSTANCE.loadDeviceFeature(deviceForSetting.getDeviceID(), deviceChannelId, -1,
                new StringResultCallback() {

                    @Override
                    public void onLoading() {
                        MethodTrace.begin(100342);
                        showLoading(null);
                        MethodTrace.end(100342);
                    }

                    @Override
                    public void onStringResult(DevResponse devResponse, String s) {
                        MethodTrace.begin(100343);
                        dismissLoading();
                        if (devResponse.getError() == 0) {//成功
                            testerItem.updateRightTv(s);
                            testerSsid = s;
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        }
                        MethodTrace.end(100343);
                    }
                }, reqGetTesterSsidTag);
        MethodTrace.end(100363);
    }

    /**
     * Requests the channel config for the single channel deviceSettingCategory, then reads entry 0
     * of the resulting video info without checking the response error.
     */
    public final void loadVideoInfo() {
        MethodTrace.begin(100364);
        int channelID = deviceSettingCategory;
        DeviceSettingManagerImpl.INSTANCE.reqLoadChannelsConfig(getMainScope(), deviceForSetting.getDevID(), deviceChannelId, new int[]{channelID}, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(100345);
                dismissLoading();
                videoInfo = DeviceSettingManagerImpl.INSTANCE.getVideoInfo(0);
                // The resolution and encode rows are only assigned in the deviceChannelId 5 branch
                // with a specific category, so the null checks cover the other cases that reach
                // this callback.
                if (resolutionItem != null) {
                    resolutionItem.updateRightTv(videoInfo.getResolutionStr()).updateRightNextIv(0);
                }
                if (encodeTypeItem != null) {
                    encodeTypeItem.updateRightTv(getString(getEncodeTypeStringRes(videoInfo.getEncodeType()))).updateRightNextIv(0);
                }
                MethodTrace.end(100345);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(100344);
                showLoading("");
                MethodTrace.end(100344);
            }
        });
        MethodTrace.end(100364);
    }

    /**
     * Second step of the LTE chain started by loadLteStatus; onLoading is left empty because the
     * indicator shown by loadLteStatus is still visible and is dismissed here.
     */
    public final void loadLteBaseInfo() {
        MethodTrace.begin(100395);
        String devID = deviceForSetting.getDevID();
        settingStateProvider.setChannelSecurity(getMainScope(), devID, deviceChannelId,
                deviceSettingCategory, new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse devResponse) {
                        MethodTrace.begin(100354);
                        // If the activity is gone the callback returns before touching the views
                        // or the loading indicator.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.end(100354);
                            return;
                        }

                        dismissLoading();
                        if (devResponse.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                        } else {
                            updateImei();
                        }
                        MethodTrace.end(100354);
                    }
                });
        MethodTrace.end(100395);
    }

    /**
     * First step of the LTE chain: on error 0 the status text is updated and loadLteBaseInfo keeps
     * the loading indicator up; on any other code the indicator is dismissed and the error
     * toasted.
     */
    public final void loadLteStatus() {
        MethodTrace.begin(100394);
        String devID = deviceForSetting.getDevID();
        settingStateProvider.setChannelSwitch(getMainScope(), devID, deviceSettingCategory, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.begin(100352);
                showLoading("");
                MethodTrace.end(100352);
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.begin(100353);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(100353);
                    return;
                }

                if (devResponse.getError() == 0) {
                    updateLteStatus();
                    loadLteBaseInfo();
                } else {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(100353);
            }
        });

        MethodTrace.end(100394);
    }

    /**
     * Needs imeiTv assigned by initLteInfo; reads the cached LTE base info, so it shows stale
     * values until loadLteBaseInfo succeeds.
     */
    public final void updateImei() {
        MethodTrace.begin(100397);
        imeiTv.setText(SettingManagerContext.INSTANCE.getDeviceLteBaseInfo().getImei());
        MethodTrace.end(100397);
    }

	/**
	 * Needs ispTv and lteNetModeTv from initLteInfo; fills them from SettingUtil and the cached
	 * LTE status info.
	 */
	public final void updateLteStatus() {
        MethodTrace.begin(100396);
        ispTv.setText(SettingUtil.INSTANCE.getIspName());
        lteNetModeTv.setText(SettingManagerContext.INSTANCE.getDeviceLteStatusInfo().getNetWorkMode());
        MethodTrace.end(100396);
	}

    /**
     * Must run before any init method; channelForSetting follows deviceSettingCategory and is
     * re-read the same way after a result.
     */
    public final void initData() {
        MethodTrace.begin(100361);
        deviceForSetting = settingActivity.getDeviceForSetting();
        channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
        MethodTrace.end(100361);
    }

    /**
     * Passing this as the left image listener routes the back button to onClick.
     */
    public final void initTitleBar() {
        MethodTrace.begin(100365);
        titleBar.updateCenterText(getString(StringRes.setting_device_info));
        titleBar.updateLeftImage(ResourceIds.title_bar_back, this);
        MethodTrace.end(100365);
    }

    /**
     * Reports the click to TrackProxy first; only the back button is handled, and only while an
     * activity is attached.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.begin(100400);
        TrackProxy.instance.onViewClicked(v);

        if (v.getId() == ViewIds.action_item_iv_left && getActivity() != null) {
            getActivity().finish();
        }
        MethodTrace.end(100400);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(100359);
        super.onDestroy();
        // Passes this fragment's job name to settingStateProvider after the base teardown.
        settingStateProvider.onEventNames(getJobName());
        MethodTrace.end(100359);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {

    }

    /**
     * Dispatches row clicks by view id; each id belongs to a row whose init method registered this
     * listener.
     */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        MethodTrace.begin(100399);
        int id = settingItemView.getId();
        if (id == ViewIds.setting_alias) {
            startAliasSetting();
        } else if (id == ViewIds.setting_device_limit) {
            startDeviceLimitSetting();
        } else if (id == ViewIds.setting_device_network) {
            onNetworkItemClicked();
        } else if (id == ViewIds.setting_bind_content_text) {
            startBindContentPage();
        } else if (id == ViewIds.setting_tester) {
            // Edit type 4 with the cached SSID, which is empty if the load has not succeeded yet.
            startTesterSetting(4, testerSsid);
        } else if (id == ViewIds.setting_password) {
            startPasswordSetting();
        } else if (id == ViewIds.item_view_device_manage) {
            // deviceSettingCategory is sent as extra_channel_id and deviceChannelId as
            // extra_list_type to the platform-list bridge page.
            Bundle bundle = new Bundle();
            bundle.putString("extra_device_id", deviceForSetting.getDevID());
            bundle.putInt("extra_channel_id", deviceSettingCategory);
            bundle.putInt("extra_list_type", deviceChannelId);
            AppUtils.openBridgePage("platform-list", bundle);
        } else if (id == ViewIds.setting_item_shortcut) {
            // This local shadows the field: it is a fresh lookup with category -1, while the field
            // still supplies the device id and the alias.
            DeviceForSetting deviceForSetting = settingStateProvider.findDeviceForSetting(this.deviceForSetting.getDeviceID(), deviceChannelId, -1);
            SettingUtil.INSTANCE.createDeviceShortcut(this.deviceForSetting.getDeviceID(),
                    deviceSettingCategory, deviceChannelId, getDeviceAlias(), deviceForSetting, settingActivity,
                    getParentFragmentManager(), addShortcutDialogTag);
        }
        MethodTrace.end(100399);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(100358);
        super.onResume();
        MethodTrace.end(100358);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(100360);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            // Refresh work runs only when setting_need_refresh is true; otherwise only request 413
            // is checked.
            if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                if (requestCode == 101) {
                    aliasItem.updateRightTv(getDeviceAlias());
                    setNeedRefreshResult();
                    //刷新小助手上名称
                    String deviceName = data.getStringExtra("tester_wifi_name");
                    if (deviceName != null) {
                        testerSsid = deviceName;
                        testerItem.updateRightTv(testerSsid);
                    }

                    Intent intent = data;
                    // Defaults to true when the extra is absent, so only an explicit offline flag
                    // can change the dialog decision.
                    boolean devOnline = intent.getBooleanExtra("setting_is_cloud_online", true);
                    boolean isSupportShadow = deviceForSetting.isSupportShadow();
                    if (AppUtils.needShowWorkNextTimeDialog(devOnline, isSupportShadow, deviceForSetting.getSubType())) {
                        // PIR support stays false when no detection info is cached for this
                        // category.
                        DetectionInfoBean detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
                        boolean isSupportPIRDet = false;
                        if (detectionInfoBean != null) {
                            isSupportPIRDet = detectionInfoBean.isSupportPirDet();
                        }
                        AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), workNextTimeDialogTag, isSupportPIRDet, null);
                    }
                } else if (requestCode == 106) {
                    setNeedRefreshResult();
                } else if (requestCode == 103) {
                    // Rebuilds the bind-content text from the current name list, using the same
                    // formatting as initBindContentItem.
                    ArrayList<String> deviceNameList = ServiceLocator.INSTANCE.getDeviceListService().getDeviceNameList(deviceForSetting.getDevID(),
                            deviceSettingCategory, deviceChannelId);
                    bindContentItem.updateRightTv(getBindContentText(deviceNameList));
                }
            } else if (requestCode == 413) {
                // Shows the password-set text only when the re-read channel exists and reports a
                // password.
                if (channelForSetting != null && channelForSetting.isHasPwd()) {
                    sensorPasswordItem.updateRightTv(getString(StringRes.setting_password_set));

                }
            }

        }
        MethodTrace.end(100360);
    }

    /**
     * Category -1 and multi-sensor strict IPC devices show the device alias; otherwise the
     * channel's alias, or an empty string when no channel matches the category.
     */
    public final String getDeviceAlias() {
        MethodTrace.begin(100368);
        String name;
        if (deviceSettingCategory == -1 || deviceForSetting.isMultiSensorStrictIPC()) {
            name = deviceForSetting.getAlias();
        } else {
            ChannelForCover channelBean = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            if (channelBean != null) {
                name = channelBean.getAlias();
            } else {
                name = "";
            }
        }
        MethodTrace.end(100368);
        return name;
    }

    // 获取上网方式显示的文案
    public final int getWanTypeStringRes(String wanType) {
        MethodTrace.begin(100398);
        switch (wanType) {
            case "static":
                MethodTrace.end(100398);
                return StringRes.setting_wan_type_static;
            default:
                MethodTrace.end(100398);
                return StringRes.setting_wan_type_dynamic;
        }

    }

    /**
     * One name is shown as is, more names become a count string (three names give the count form
     * with 3), and an empty list gives an empty string.
     */
    public final String getBindContentText(ArrayList<String> nameList) {
        MethodTrace.begin(100375);
        String name;
        if (nameList.size() == 1) {
            name = nameList.get(0);
        } else if (nameList.size() > 1) {
            name = getString(StringRes.setting_bind_device_count, nameList.size());
        } else {
            name = "";
        }
        MethodTrace.end(100375);
        return name;
    }

    /**
     * Encode type 1 maps to the H.264 text; every other value maps to the H.265 text.
     */
    public final int getEncodeTypeStringRes(int encode_type) {
        switch (encode_type) {
            case 1:
                return StringRes.setting_encode_type_h264;
            default:
                return StringRes.setting_encode_type_h265;
        }

    }

    /**
     * Only makes the row visible and clickable; startDeviceLimitSetting handles the click.
     */
    public final void initDeviceLimitItem(View rootView) {
        MethodTrace.begin(100369);
        SettingItemView view = rootView.findViewById(ViewIds.setting_device_limit);
        view.setOnItemViewClickListener(this);
        view.setVisibility(View.VISIBLE);
        MethodTrace.end(100369);
    }

    /**
     * The channel's shared state is looked up first because isChannelSettingAvailable takes it as
     * input; the views are looked up only in the available branch.
     */
    public final void initShortcutItem(View rootView) {
        MethodTrace.begin(100392);
        boolean isDeviceShared = ServiceLocator.INSTANCE.getShareService().isChannelShared(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        if (SettingUtil.INSTANCE.isChannelSettingAvailable(deviceForSetting, deviceSettingCategory, deviceChannelId, isDeviceShared)) {
            shortcutLayout = rootView.findViewById(ViewIds.shortcut_layout);
            shortcutItem = rootView.findViewById(ViewIds.setting_item_shortcut);
            TPViewUtils.setVisibility(View.VISIBLE, shortcutLayout);
            shortcutItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, shortcutLayout);
        }
        MethodTrace.end(100392);
    }

    /**
     * Reads the connect port from channelForSetting, so it relies on the channel bean existing for
     * this category.
     */
    public final void initConnectPortItem(View rootView) {
        MethodTrace.begin(100388);
        connectPortItem = rootView.findViewById(ViewIds.setting_third_port);
        connectPortItem.setVisibility(View.VISIBLE);
        connectPortItem.setSingleLineWithRightTextStyle(channelForSetting.getConnectPort()).updateRightNextIv(0);
        MethodTrace.end(100388);
    }

    /**
     * Shown without a value; loadVideoInfo writes the encode text once the channel config arrives.
     */
    public final void initEncodeTypeItem(View rootView) {
        MethodTrace.begin(100386);
        encodeTypeItem = rootView.findViewById(ViewIds.setting_encode_type);
        encodeTypeItem.setVisibility(View.VISIBLE);
        encodeTypeItem.updateRightNextIv(0);
        MethodTrace.end(100386);
    }

    /**
     * The WAN type string from the channel passes through getWanTypeStringRes, so any value other
     * than static is shown as dynamic.
     */
    public final void initWanTypeItem(View rootView) {
        MethodTrace.begin(100390);
        wanTypeItem = rootView.findViewById(ViewIds.setting_network_mode);
        wanTypeItem.setVisibility(View.VISIBLE);
        wanTypeItem.setSingleLineWithRightTextStyle(getString(getWanTypeStringRes(channelForSetting.getWanType()))).updateRightNextIv(0);
        MethodTrace.end(100390);
    }

    /**
     * Shows the cached LTE values at once through updateLteStatus and updateImei, then starts
     * loadLteStatus to refresh them from the device.
     */
    public final void initLteInfo(View rootView) {
        MethodTrace.begin(100393);
        lteInfoLayout = rootView.findViewById(ViewIds.divide_line_imei);

        lteInfoLayout.setVisibility(View.VISIBLE);
        ispTv = rootView.findViewById(ViewIds.setting_lte_isp_mode);
        lteNetModeTv = rootView.findViewById(ViewIds.setting_lte_net_mode);
        imeiTv = rootView.findViewById(ViewIds.setting_lte_imei);


        updateLteStatus();
        updateImei();
        loadLteStatus();
        MethodTrace.end(100393);
    }

    /**
     * The row is hidden for an NVR at category -1 but still filled and clickable, so a later
     * result can update its text.
     */
    public final void initBindContentItem(View rootView) {
        MethodTrace.begin(100374);
        bindContentItem = rootView.findViewById(ViewIds.setting_bind_content_text);
        ArrayList<String> nameList = ServiceLocator.INSTANCE.getDeviceListService().getDeviceNameList(deviceForSetting.getDevID(),
                deviceSettingCategory, deviceChannelId);
        bindContentItem.setSingleLineWithRightTextStyle(getBindContentText(nameList));
        bindContentItem.updateBackground(ContextCompat.getDrawable(requireContext(),
                ResourceIds.setting_item_background));
        bindContentItem.setOnItemViewClickListener(this);
        bindContentItem.setVisibility(deviceForSetting.isNVR() && deviceSettingCategory == -1 ? View.GONE : View.VISIBLE);
        MethodTrace.end(100374);
    }

    /**
     * Only at category -1 is the row made visible and clickable; for a channel category it is left
     * as the layout defines it.
     */
    public final void initPasswordItem(View rootView) {
        MethodTrace.begin(100383);
        passwordItem = rootView.findViewById(ViewIds.setting_password);
        if (deviceSettingCategory == -1) {
            TPViewUtils.setVisibility(View.VISIBLE, passwordItem);
            passwordItem.updateBackground(ContextCompat.getDrawable(requireContext(),
                    ResourceIds.setting_item_background)).setOnItemViewClickListener(this);
        }
        MethodTrace.end(100383);
    }

    /**
     * Hidden when deviceChannelId is 5; otherwise a type 1 device with a channel category uses the
     * channel IP, then falls back to the stored setting found by the channel's MAC for
     * camera-display devices, and any other device uses its own IP; an empty result hides the row.
     */
    public final void initIpItem(View rootView) {
        MethodTrace.begin(100380);

        ipItem = rootView.findViewById(ViewIds.setting_ip);
        if (deviceChannelId == 5) {
            TPViewUtils.setVisibility(View.GONE, ipItem);
        } else {
            String ip = "";
            if (deviceForSetting.getType() == 1 && deviceSettingCategory != -1) {
                ChannelForSetting channel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
                if (channel != null) {
                    ip = channel.getIp();
                }
                if (ip.isEmpty()) {
                    if (deviceForSetting.isCameraDisplay() && channel != null) {
                        ip = settingStateProvider.findDeviceSetting(channel.getMac(), deviceChannelId).getIP();
                    }
                }
            } else {
                ip = deviceForSetting.getIP();
            }
            if (TextUtils.isEmpty(ip)) {
                TPViewUtils.setVisibility(View.GONE, ipItem);
            } else {
                ipItem.setSingleLineWithRightTextStyle(ip).updateRightNextIv(0);
            }
        }
        MethodTrace.end(100380);
    }

    public final void initMacItem(View rootView) {
        MethodTrace.begin(100379);
        macItem = rootView.findViewById(ViewIds.setting_mac);
        String mac;
        // A channel category on a type 1 device or deviceChannelId 5 shows the channel MAC, empty
        // when the channel is missing; otherwise the device MAC is shown.
        if (((deviceForSetting.getType() == 1 || deviceChannelId == 5) && deviceSettingCategory != -1)) {
            ChannelForSetting channel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            if (channel != null) {
                mac = channel.getMac();
            } else {
                mac = "";
            }
        } else {
            mac = deviceForSetting.getMac();
        }
        macItem.setSingleLineWithRightTextStyle(mac).updateRightNextIv(0);
        MethodTrace.end(100379);
    }

    /**
     * Caps the right text so model and title fit on one screen width, then picks the model text by
     * the same type and category rules as the other rows.
     */
    public final void initDeviceModelItem(View rootView) {
        MethodTrace.begin(100377);
        deviceModelItem = rootView.findViewById(ViewIds.setting_device_mode);
        if (getActivity() != null) {
            Paint testPaint = new Paint();
            TextView titleTv = deviceModelItem.findViewById(ViewIds.setting_item_left_top_tv);
            TextView rightTv = deviceModelItem.findViewById(ViewIds.setting_item_right_tv);
            testPaint.setTextSize(titleTv.getTextSize());
            int titleWidth = (int) testPaint.measureText(titleTv.getText().toString());
            // Screen width minus title width minus dp2px(40); e.g. a 1080 px screen, a 200 px
            // title and a 120 px margin give a 760 px cap.
            int maxWidth = TPScreenUtils.getScreenSize(getActivity())[0] - titleWidth - TPScreenUtils.dp2px(40);
            rightTv.setMaxWidth(maxWidth);
        }

        // With deviceChannelId 5 only category -1 fills the text here; for a channel the row stays
        // empty until loadChannelDeviceModel writes it.
        if (deviceChannelId == 5) {
            deviceModelItem.updateRightNextIv(0);
            if (deviceSettingCategory == -1) {
                deviceModelItem.setSingleLineWithRightTextStyle(deviceForSetting.getModelWithHWVersion()).updateRightNextIv(0);
            }
        } else {
            String model;
            if (deviceForSetting.getType() == 1 && deviceSettingCategory != -1) {
                ChannelForSetting channel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
                SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
                BasicInfoDetail basicInfo = settingManagerContext.getBasicInfoDetail();
                if (basicInfo != null) {
                    String deviceModelUTF8 = StringExtensionUtilsKt.decodeToUTF8(basicInfo.getDeviceModel());
                    model = deviceModelUTF8;
                } else {
                    model = "";
                }
                // An empty cached model falls back to the stored setting found by the channel MAC
                // for camera-display devices; a non-empty one gets the hardware version appended
                // after a space.
                if (model.isEmpty()) {
                    if (deviceForSetting.isCameraDisplay() && channel != null) {
                        model = settingStateProvider.findDeviceSetting(channel.getMac(), deviceChannelId).getModelWithHWVersion();
                    }
                } else {
                    model = model + " " + settingManagerContext.getBasicInfoDetail().getHardwareVersion();
                }
            } else {
                model = deviceForSetting.getModelWithHWVersion();
            }
            deviceModelItem.setSingleLineWithRightTextStyle(model).updateRightNextIv(0);
        }
        MethodTrace.end(100377);
    }

    /**
     * Shows the alias chosen by getDeviceAlias; the click opens startAliasSetting and result 101
     * rewrites the text.
     */
    public final void initAliasItem(View rootView) {
        MethodTrace.begin(100366);
        aliasItem = rootView.findViewById(ViewIds.setting_alias);
        aliasItem.setSingleLineWithRightTextStyle(getDeviceAlias()).updateBackground(ContextCompat.getDrawable(requireContext(),
                ResourceIds.setting_item_background)).setOnItemViewClickListener(this);
        MethodTrace.end(100366);
    }

    public final void initHttpPortItem(View rootView) {
        MethodTrace.begin(100381);
        httpPortItem = rootView.findViewById(ViewIds.setting_http);
        int port;
        // Uses the channel's port for a channel category, 80 when that channel is missing, and
        // otherwise the device's HTTP port.
        if (((deviceForSetting.getType() == 1 || deviceChannelId == 5) && deviceSettingCategory != -1)) {
            ChannelForSetting channel = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            if (channel != null) {
                port = channel.getPort();
            } else {
                port = 80;
            }
        } else {
            port = deviceForSetting.getHttpPort();
        }
        httpPortItem.setSingleLineWithRightTextStyle(String.valueOf(port)).updateRightNextIv(0);
        MethodTrace.end(100381);
    }

    /**
     * Hidden for deviceChannelId 5; otherwise visible for strict IPC devices, category -1 or NVR
     * channel devices that are not doorbell mates, unless the device is deposited from others.
     */
    public final void initNetworkItem(View view) {
        MethodTrace.begin(100371);
        networkItem = view.findViewById(ViewIds.setting_device_network);
        if (deviceChannelId == 5) {
            TPViewUtils.setVisibility(View.GONE, networkItem);
        } else {
            boolean isSubDevs = deviceForSetting.isNVRChannelDevice(deviceSettingCategory) && !deviceForSetting.isDoorbellMate();
            networkItem.setSingleLineWithRightTextStyle("")
                    .updateRightDynamicIv(ResourceIds.setting_network_icon).updateRightDynamicIvVisibility(true).setOnItemViewClickListener(this)
                    .updateBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.setting_item_background))
                    .setVisibility((deviceForSetting.isStrictIPCDevice() || deviceSettingCategory == -1 || isSubDevs)
                            && !deviceForSetting.isDepositFromOthers() ?
                            View.VISIBLE : View.GONE);
        }
        MethodTrace.end(100371);
    }

    /**
     * Shown without a value; loadVideoInfo writes the resolution text after the config request.
     */
    public final void initResolutionItem(View rootView) {
        MethodTrace.begin(100387);
        resolutionItem = rootView.findViewById(ViewIds.setting_video_resolution);
        resolutionItem.setVisibility(View.VISIBLE);
        resolutionItem.updateRightNextIv(0);
        MethodTrace.end(100387);
    }

    /**
     * Only assigns the text view and shows the divider; loadChannelDeviceModel writes the version
     * text.
     */
    public final void initFirmwareVersionItem(View rootView) {
        MethodTrace.begin(100389);
        firmwareVersionTv = rootView.findViewById(ViewIds.setting_ism_firmware_version);
        View line = rootView.findViewById(ViewIds.divider_line);
        line.setVisibility(View.VISIBLE);
        MethodTrace.end(100389);
    }

    /**
     * Starts with empty text; loadTesterSsid or a 101 result with a tester name fills it.
     */
    public final void initTesterItem(View rootView) {
        MethodTrace.begin(100382);
        testerItem = rootView.findViewById(ViewIds.setting_tester);
        TPViewUtils.setVisibility(View.VISIBLE, testerItem);
        testerItem.setSingleLineWithRightTextStyle("").updateBackground(ContextCompat.getDrawable(requireContext(),
                ResourceIds.setting_item_background)).setOnItemViewClickListener(this);
        MethodTrace.end(100382);
    }

    /**
     * The management block shows only when the device supports TUMS and TUMS config, is a strict
     * IPC device and is online; in every other case it is hidden.
     */
    public final void initThirdPartyManageItem(View rootView) {
        MethodTrace.begin(100391);
        if (deviceForSetting.isSupportTUMS() && deviceForSetting.isSupportTUMSConfig() && deviceForSetting.isStrictIPCDevice() && deviceForSetting.isOnline()) {
            thirdPartyCfgLayout = rootView.findViewById(ViewIds.thirdpartyCfgLayout);
            deviceManageItem = rootView.findViewById(ViewIds.item_view_device_manage);
            TPViewUtils.setVisibility(View.VISIBLE, thirdPartyCfgLayout);
            deviceManageItem.setOnItemViewClickListener(this);
        } else {
            TPViewUtils.setVisibility(View.GONE, thirdPartyCfgLayout);
        }
        MethodTrace.end(100391);
    }
}
