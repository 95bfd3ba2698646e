/*
 * Searches the devices, groups and linkage scenes of one device list and opens the matching screen
 * when a result is tapped. initData loads the data for the list type passed by startSearch, and
 * each text change runs searchDevices to rebuild a sectioned result list for the adapter. The
 * adapter's clicks come back through onDeviceClick and onActionClick. searchDevices also refills
 * titleIndexes in place, the same list object handed to the section divider decoration, so the
 * dividers follow each new result set. Tapping routes each result type to a settings page, a
 * plugin screen, a robot control flow or the device detail preview.
 */
package com.jaltatia.devmanager.ui.devicelist;

import app.constants.PlayEntranceType;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.async.ResponseCallback;
import app.devicehelper.AppRecoveryUtils;
import app.devicelist2.SectionDividerDecoration;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devmanager.ui.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseSearchActivity;
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean;
import com.jaltatia.tplinkageexportmodule.service.LinkageListService;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tprobotexportmodule.RobotControlCallback;
import com.jaltatia.tprobotexportmodule.RobotService;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;
import devicelist.ServiceLocator;

import com.alibaba.android.arouter.launcher.ARouter;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import tracelog.MethodTrace;

import detailtab.DeviceDetailTab;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements the adapter's action listener so that row taps and the row action button both land in
 * this activity.
 */
public class DeviceListSearchActivity extends BaseSearchActivity implements DeviceListAdapter.OnDeviceActionListener {
    /**
     * Simple class name, assigned once in the static initializer.
     */
    public static final String TAG;
    /**
     * Device list manager fetched in initData. It supplies the devices, groups, current home, home
     * id and switch names used while searching and launching.
     */
    public DeviceListManager deviceController;
    public LinkageListService linkageListService;

    /**
     * Devices of the selected list type, loaded once in initData. Searches filter this snapshot
     * and never reload it.
     */
    public List<DeviceForList> deviceList;
    /**
     * Groups of the home list. This list is empty for any list type other than 0, so the group
     * loop in searchDevices adds nothing.
     */
    public List<GroupBean> groupList;
    /**
     * Linkage scenes that have a room order. This list is empty for any list type other than 0.
     */
    public List<LinkageSceneListBean> linkageSceneList;

    /**
     * Latest result list. It is built from an empty keyword in initData, then replaced on every
     * text change.
     */
    public List<DeviceSearchBean> searchResults;
    public DeviceListAdapter searchAdapter;
    public TipsDialog tipsDialog;

    /**
     * List type read from the intent, defaulting to 0. A value of 0 selects the Home hint and page
     * type, and any other value selects the Mine ones.
     */
    public int listType;
    /**
     * Result positions of header entries. It is created in initData and mutated in place by
     * searchDevices, so it must exist before initRecyclerView passes it to the decoration.
     */
    public List<Integer> titleIndexes;

    /**
     * Result of the recovery check in onCreate. onDestroy passes it back so both lifecycle ends
     * agree on whether the activity was blocked.
     */
    public boolean isBlocked;

    static {
        MethodTrace.enter(59843);
        TAG = DeviceListSearchActivity.class.getSimpleName();
        MethodTrace.exit(59843);
    }

    /**
     * Opens the search screen for the given list type. Because it uses startActivityForResult with
     * request code 826, the calling activity receives the outcome under that code.
     */
    public static void startSearch(Activity context, int listType) {
        MethodTrace.enter(59830);
        Intent intent = new Intent(context, DeviceListSearchActivity.class);
        intent.putExtra("extra_list_type", listType);
        context.startActivityForResult(intent, 826);
        MethodTrace.exit(59830);
    }

    /**
     * Shows a two-button confirmation for an unset default linkage scene. The visibility check
     * stops a second dialog from stacking while one is already on screen.
     */
    public final void showLinkageDialog(final LinkageSceneListBean linkage) {
        MethodTrace.enter(59733);
        if (tipsDialog == null || !tipsDialog.isVisible()) {
            tipsDialog = TipsDialog.newInstance(getString(ResourceIds.linkageDialogTitle), "", true, true)
                    .addButton(1, getString(ResourceIds.cancel))
                    .addButton(2, getString(ResourceIds.confirm),
                            ColorRes.confirmButtonColor)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        // Either button closes the dialog, but only button id 2 (confirm) opens
                        // the rule editor. Cancel, id 1, just dismisses.
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            MethodTrace.enter(59469);
                            if (id == 2) {
                                applyLinkageScene(linkage);
                            }
                            // Dismisses through the activity field rather than the callback
                            // parameter. The field holds the instance created above, so both refer
                            // to the same dialog here.
                            DeviceListSearchActivity.this.tipsDialog.dismiss();
                            MethodTrace.exit(59469);
                        }
                    });
            tipsDialog.show(getSupportFragmentManager());
        }
        MethodTrace.exit(59733);
    }

    /**
     * Sends removeScene for the given scene id. A loading indicator spans the request: onRequest
     * shows it and callback hides it before reporting the outcome.
     */
    public final void requestLinkage(String sceneId) {
        MethodTrace.enter(59741);
        linkageListService.removeScene(sceneId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(59477);
                showLoading("");
                MethodTrace.exit(59477);
            }

            @Override
            public void callback(int errorCode, String data, String message) {
                MethodTrace.enter(59481);
                dismissLoading();
                // Error code 0 shows the fixed success text. Any other code shows the message
                // returned with the response, unchanged.
                if (errorCode == 0) {
                    showToast(getString(ResourceIds.linkageRequestSuccess));
                } else {
                    showToast(message);
                }
                MethodTrace.exit(59481);
            }
        });
        MethodTrace.exit(59741);
    }

    /**
     * Returns a new list with only the scenes whose room order is non-empty, keeping their input
     * order. An empty input gives an empty list.
     */
    public final List<LinkageSceneListBean> filterRoomScenes(List<LinkageSceneListBean> sceneList) {
        MethodTrace.enter(59722);
        List<LinkageSceneListBean> roomScenes = new ArrayList<>();
        for (LinkageSceneListBean scene : sceneList) {
            if (!scene.getSceneRoomOrder().isEmpty()) {
                roomScenes.add(scene);
            }
        }
        MethodTrace.exit(59722);
        return roomScenes;
    }

    /**
     * Left empty on purpose: the search UI is assembled by initRecyclerView and
     * initSearchEditText.
     */
    @Override
    public void initView() {
    }

    /**
     * Opens the linkage rule editor for the scene within the current home's id. It is reached only
     * from the confirm button of showLinkageDialog.
     */
    public final void applyLinkageScene(LinkageSceneListBean linkage) {
        MethodTrace.enter(59739);
        ServiceLocator.getLinkageListService().openLinkageRuleEditor(this,
                DeviceListManagerProvider.getDeviceListManager().getHomeId(), linkage.getId());
        MethodTrace.exit(59739);
    }

    /**
     * Resolves DeviceSettingService by its router path and casts the result. It opens settings for
     * the device and channel ids of the entry, passing the current list type.
     */
    public final void openDeviceSetting(DeviceSearchBean bean) {
        MethodTrace.enter(59715);
        ((DeviceSettingService) ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
                .navigation()).startActivityIntLong(this, 0,
                bean.getDeviceBean().getDeviceID(), bean.getDeviceBean().getChannelID(), listType, true);
        MethodTrace.exit(59715);
    }

    /**
     * Keeps the field and the adapter in step. The adapter also receives the keyword alongside the
     * new list.
     */
    @Override
    public void onSearchTextChanged(String keyWord) {
        MethodTrace.enter(59587);
        searchResults = searchDevices(keyWord);
        searchAdapter.setData(searchResults, keyWord);
        MethodTrace.exit(59587);
    }

    /**
     * Builds four sections and concatenates them in this order: plain devices, scenes, NVR cameras
     * or channels, then groups. For example, suppose "cam" matches device A, scene S, channels C1
     * and C2 of one NVR, and group G. The result is [A, S, C1, C2, G]. headerList is filled in
     * loop order as [C1, G, S], so titleIndexes becomes [2, 4, 1].
     */
    public final List<DeviceSearchBean> searchDevices(String keyWord) {
        MethodTrace.enter(59644);
        List<DeviceSearchBean> resultList = new ArrayList<>();

        List<DeviceSearchBean> cameraList = new ArrayList<>();
        List<DeviceSearchBean> ipcList = new ArrayList<>();
        List<DeviceSearchBean> groupResultList = new ArrayList<>();
        List<DeviceSearchBean> sceneList = new ArrayList<>();
        // Device ids already given a header in the camera section. Only the first match per id is
        // flagged as a title, so later channels of the same NVR share that header.
        List<Long> filter = new ArrayList<>();

        List<DeviceSearchBean> headerList = new ArrayList<>();

        for (DeviceForList deviceBean : deviceList) {
            // An NVR without children is matched by its own alias. An NVR with children adds one
            // entry per channel when either the NVR alias or the channel alias matches. Because of
            // this, a matching NVR name pulls in every one of its channels.
            if (deviceBean.isNVR()) {
                if (deviceBean.getChildCount() == 0) {
                    if (StringUtils.containsIgnoreCase(deviceBean.getAlias(), keyWord)) {
                        DeviceSearchBean result = new DeviceSearchBean(deviceBean, DeviceSearchBean.Type.NVRONLY);
                        if (filter.isEmpty() || !filter.contains(deviceBean.getDeviceID())) {
                            filter.add(deviceBean.getDeviceID());
                            result.setIsShowTitle(true);
                            headerList.add(result);
                        }
                        cameraList.add(result);
                    }
                } else {
                    for (ChannelForList channelBean : deviceBean.getChannelList()) {
                        if (StringUtils.containsIgnoreCase(deviceBean.getAlias(), keyWord) || StringUtils.containsIgnoreCase(channelBean.getAlias(), keyWord)) {
                            DeviceSearchBean result = new DeviceSearchBean(channelBean);
                            if (filter.isEmpty() || !filter.contains(channelBean.getDeviceId())) {
                                filter.add(channelBean.getDeviceId());
                                result.setIsShowTitle(true);
                                headerList.add(result);
                            }
                            cameraList.add(result);
                        }
                    }
                }
            } else if (StringUtils.containsIgnoreCase(deviceBean.getAlias(), keyWord)) {
                if (!deviceBean.isOnlyContactDevice()) {
                    DeviceSearchBean.Type deviceType;
                    // The checks run in a fixed order and the first true one wins, so a device
                    // that answers true to several is typed by the earliest. Anything that matches
                    // none falls back to IPC.
                    if (deviceBean.isOblaVik()) {
                        deviceType = DeviceSearchBean.Type.CONTROLLER;
                    } else {
                        if (deviceBean.isRouter()) {
                            deviceType = DeviceSearchBean.Type.ROUTER;
                        } else if (deviceBean.isSmartLight()) {
                            deviceType = DeviceSearchBean.Type.SMARTLIGHT;
                        } else if (deviceBean.isSmartCenterControl()) {
                            deviceType = DeviceSearchBean.Type.SMARTCENTERCONTROL;
                        } else if (deviceBean.isSmartLightGroup()) {
                            deviceType = DeviceSearchBean.Type.SMARTLIGHTGROUP;
                        } else if (deviceBean.isSmartRelay()) {
                            deviceType = DeviceSearchBean.Type.SMARTRELAY;
                        } else if (deviceBean.isPanelSwitch()) {
                            deviceType = DeviceSearchBean.Type.PANELSWITCH;
                        } else if (deviceBean.isDoorSensor()) {
                            deviceType = DeviceSearchBean.Type.DOORSENSOR;
                        } else if (deviceBean.isSmokeSensor()) {
                            deviceType = DeviceSearchBean.Type.SMOKESENSOR;
                        } else if (deviceBean.isGasSensor()) {
                            deviceType = DeviceSearchBean.Type.GASSENSOR;
                        } else if (deviceBean.isChargingStation()) {
                            deviceType = DeviceSearchBean.Type.CHARGINGSTATION;
                        } else {
                            deviceType = DeviceSearchBean.Type.IPC;
                        }
                    }
                    DeviceSearchBean result = new DeviceSearchBean(deviceBean, deviceType);
                    // Only the first plain device gets the title flag. Unlike the other sections,
                    // it is not added to headerList.
                    if (ipcList.isEmpty()) {
                        result.setIsShowTitle(true);
                    }
                    ipcList.add(result);
                }
            }
        }

        // Group and scene sections each flag only their first match as the title, and record that
        // entry in headerList.
        for (GroupBean groupBean : groupList) {
            if (StringUtils.containsIgnoreCase(groupBean.getName(), keyWord)) {
                DeviceSearchBean result = new DeviceSearchBean(groupBean);
                if (groupResultList.isEmpty()) {
                    result.setIsShowTitle(true);
                    headerList.add(result);
                }
                groupResultList.add(result);
            }
        }

        for (LinkageSceneListBean linkage : linkageSceneList) {
            if (StringUtils.containsIgnoreCase(linkage.getName(), keyWord)) {
                DeviceSearchBean result = new DeviceSearchBean(linkage);
                if (sceneList.isEmpty()) {
                    result.setIsShowTitle(true);
                    headerList.add(result);
                }
                sceneList.add(result);
            }
        }

        // The concatenation order fixes the section order on screen. Changing it shifts every
        // value later written into titleIndexes.
        resultList.addAll(ipcList);
        resultList.addAll(sceneList);
        resultList.addAll(cameraList);
        resultList.addAll(groupResultList);

        // Positions of the section headers, used by the divider decoration
        titleIndexes.clear();
        // indexOf looks up each header's position in the final list. This must run after all four
        // sections have been appended.
        for (DeviceSearchBean header : headerList) {
            titleIndexes.add(resultList.indexOf(header));
        }

        MethodTrace.exit(59644);
        return resultList;
    }

    /**
     * Attaches the section divider after the base setup. It hands over the titleIndexes list built
     * in initData, so initData must already have run.
     */
    @Override
    public void initRecyclerView() {
        MethodTrace.enter(59580);
        super.initRecyclerView();

        recyclerView.addItemDecoration(new SectionDividerDecoration(this, getResources().getDimensionPixelSize(DimenRes.sectionDividerSize), titleIndexes));
        MethodTrace.exit(59580);
    }

    /**
     * Focuses the inner clear-edit field so typing can start at once. The hint text follows the
     * list type.
     */
    @Override
    public void initSearchEditText() {
        MethodTrace.enter(59583);
        super.initSearchEditText();
        searchEditText.getClearEditText().requestFocus();
        searchEditText.setHintText(listType == 0 ? ResourceIds.searchHintHome : ResourceIds.searchHintMine);
        MethodTrace.exit(59583);
    }

    /**
     * Lets the user pick a robot control type in a selector. The chosen type is then passed to
     * sendRobotControl with the same device.
     */
    public final void controlRobotDevice(DeviceForList device) {
        MethodTrace.enter(59817);
        RobotService robotService = ServiceLocator.getRobotService();
        robotService.showRobotSelector(this, getSupportFragmentManager(), type -> sendRobotControl(robotService, device, type));
        MethodTrace.exit(59817);
    }

    /**
     * Returns Unit.INSTANCE so the method fits the selector's Kotlin function type. The real work
     * happens in the asynchronous callback given to setRobotRoute.
     */
    private Unit sendRobotControl(RobotService robotService, DeviceForList device, String type) {
        MethodTrace.enter(59833);
        robotService.setRobotRoute(getCoroutineScope(), device.getDevID(), device.getChannelID(), device.getListType(), type, true, new RobotControlCallback() {
            // Re-enters controlRobotDevice, so confirming the dialog reopens the selector for
            // another attempt with the same device.
            private Unit runRobotControlCallback(DeviceForList device) {
                MethodTrace.enter(59527);
                controlRobotDevice(device);
                Unit result = Unit.INSTANCE;
                MethodTrace.exit(59527);
                return result;
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(59513);
                showLoading("");
                MethodTrace.exit(59513);
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(59525);
                dismissLoading();
                // Code -40401 shows the robot dialog, whose action goes back to the selector. Code
                // 0 opens the robot detail screen. Any other code shows the network layer's
                // message for that code.
                switch (errorCode) {
                    case -40401:
                        robotService.showRobotDialog(DeviceListSearchActivity.this, getSupportFragmentManager(), () -> runRobotControlCallback(device));
                        break;
                    case 0:
                        openCloudDevice(device);
                        break;
                    default:
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        break;
                }
                MethodTrace.exit(59525);
            }
        });

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(59833);
        return result;
    }

    /**
     * Opens the detail preview only when the device has at least one channel; with none it does
     * nothing. The window is locked to a single page, multi-sensor is enabled, and stitching and
     * settings depend on device capabilities.
     */
    public final void openMultiSensorPreview(DeviceSearchBean bean) {
        MethodTrace.enter(59808);
        DeviceForList mainDevice = bean.getDeviceBean();
        if (!mainDevice.getChannelList().isEmpty()) {
            VideoConfigureBean configureBean = new VideoConfigureBean();
            configureBean.setSupportSwitchWindowNum(false);
            configureBean.setLockInSinglePage(true);
            configureBean.setDefaultSingleWindow(true);
            configureBean.setSupportMultiSensor(true);
            configureBean.setSupportMultiSensorStitch(mainDevice.isSupportBackendStitchCapability());
            configureBean.setSupportSetting(!mainDevice.isOthers());
            String currentHome = deviceController.getCurrentHome();
            // For list type 1, sharing is turned off and an empty home string is passed instead of
            // the current home.
            if (listType == 1) {
                configureBean.setSupportShare(false);
                currentHome = "";
            }
            ServiceLocator.getDeviceDetailService()
                    .startDeviceDetailActivity(this, mainDevice.getDevID(), -1, listType, currentHome, configureBean, getPageType(), DeviceDetailTab.PREVIEW,
                            false, false);
        }
        MethodTrace.exit(59808);
    }

    /**
     * Maps list type 0 to Home and every other value to Mine. Several launches and the device
     * status calls use this page type.
     */
    public final PlayEntranceType getPageType() {
        return listType == 0 ? PlayEntranceType.Home : PlayEntranceType.Mine;
    }

    public final void openDevicePreview(DeviceSearchBean bean) {
        MethodTrace.enter(59796);
        // Any entry without a channel bean is treated as a plain device. Only entries that carry
        // a channel bean are treated as a channel.
        boolean isIpc = bean.getChannelBean() == null;
        // The device is taken from the entry itself, or from the channel's related device when a
        // channel is present. Every check below runs on that device.
        DeviceForList device = isIpc ? bean.getDeviceBean() : bean.getChannelBean().getRelatedDevice();
        // Battery doorbells and smart locks are tested before robots. A device that answers true
        // to both keeps the earlier branch.
        if (device.isBatteryDoorbell()) {
            ServiceLocator.getDeviceSettingService().startActivityLongIntsD(this, device.getDeviceID(), device.getChannelID(), device.getListType());
        } else if (device.isSmartLock()) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(true, device.getMac(), 0);
            launchOptions.setHomeId(ServiceLocator.getDeviceListService().getCurrentHomeId());
            launchOptions.setDevModel(device.getDeviceModel());
            RnPluginLauncher.openSmartLock(this, launchOptions);
        } else if (device.isRobot()) {
            // A robot whose own list type is 1 first calls renameRobotArea, and the callback picks
            // the next step. Robots with any other list type open the robot detail screen
            // directly.
            if (device.getListType() == 1) {
                DeviceForList robotDevice = device;
                ServiceLocator.getRobotService()
                        .renameRobotArea(getCoroutineScope(), device.getDevID(), device.getListType(), new RobotControlCallback() {
                            @Override
                            public void onFinish(int errorCode) {
                                MethodTrace.enter(59499);
                                dismissLoading();
                                // Code -600806 hands over to the robot selector. -40404 shows the
                                // unavailable tip, 0 opens the robot detail screen, and any other
                                // code shows the network error message.
                                switch (errorCode) {
                                    case -600806:
                                        controlRobotDevice(robotDevice);
                                        break;
                                    case -40404:
                                        showToast(getString(ResourceIds.robotUnavailableTip));
                                        break;
                                    case 0:
                                        openCloudDevice(robotDevice);
                                        break;
                                    default:
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                        break;
                                }
                                MethodTrace.exit(59499);
                            }

                            @Override
                            public void onRequest() {
                                MethodTrace.enter(59491);
                                showLoading("");
                                MethodTrace.exit(59491);
                            }
                        });
            } else {
                openCloudDevice(device);
            }
        } else {
            ChannelForList channel = isIpc ? null : bean.getChannelBean();
            // A channel entry uses the channel's id. A plain device uses its own channel id.
            int channelID = channel == null ? device.getChannelID() : channel.getChannelID();
            // This local shadows the field: it is the device's list type and is used for lookup
            // and status. The activity's this.listType drives sharing, home and the detail launch.
            int listType = device.getListType();
            if (channel != null) {
                // Looks up the device attached under the channel. A battery doorbell or smart lock
                // found there gets its own screen, and the method returns early after its own
                // trace exit.
                DeviceForList relatedDevice = DeviceListManagerProvider.getDeviceListManager().getDeviceByKey(channel.getDeviceIdUnderChannel(), listType, channelID);
                if (relatedDevice.isBatteryDoorbell()) {
                    ServiceLocator.getDeviceSettingService()
                            .startActivityLongEight(this, relatedDevice.getDeviceID(), -1, listType, device.getDeviceID(), channel.getChannelID(), listType, 0);
                    MethodTrace.exit(59796);
                    return;
                }

                if (relatedDevice.isSmartLock()) {
                    LaunchOptions launchOptions = new LaunchOptions();
                    launchOptions.setDevModel(relatedDevice.getModel());
                    launchOptions.setHomeId(DeviceListManagerProvider.getDeviceListManager().getSelectedId());
                    launchOptions.setBaseInfo(true, relatedDevice.getMac(), 0);
                    launchOptions.setChnInfo(device.getMac(), channel.getChannelID(), listType);
                    RnPluginLauncher.openSmartLock(this, launchOptions);
                    MethodTrace.exit(59796);
                    return;
                }
            }

            // Records the list type, page type and whether the device shows as a camera or
            // doorbell before the detail screen is opened.
            boolean isCameraType = device.isCameraDisplay() || device.isDoorBell();
            DeviceListManagerProvider.getDeviceListManager().setDeviceStatus(listType, getPageType(), isCameraType);
            VideoConfigureBean configureBean = new VideoConfigureBean();
            // An inactive channel is locked to a single page, cannot switch the window count, and
            // does not update the database.
            if (channel != null && !channel.isActive()) {
                configureBean.setLockInSinglePage(true);
                configureBean.setSupportSwitchWindowNum(false);
                configureBean.setUpdateDatabase(false);
            }
            String currentHome = deviceController.getCurrentHome();
            if (this.listType == 1) {
                configureBean.setSupportShare(false);
                currentHome = "";
            }
            ServiceLocator.getDeviceDetailService()
                    .startDeviceDetailActivity(this, device.getDevID(), channelID, this.listType, currentHome, configureBean, getPageType(), DeviceDetailTab.PREVIEW, false, false);
        }
        MethodTrace.exit(59796);
    }

    /**
     * Opens the robot detail screen with the device's cloud id, device id, channel, list type and
     * online state.
     */
    public final void openCloudDevice(DeviceForList device) {
        MethodTrace.enter(59823);
        ServiceLocator.getRobotService()
                .startRobotDetailActivity(this, device.getCloudDeviceID(), device.getDevID(), device.getChannelID(), device.getListType(), null, device.isOnline());
        MethodTrace.exit(59823);
    }

    /**
     * Closes the soft keyboard first, then routes by result type. Only the IPC check also reads
     * device capabilities, and its type test short-circuits, so those calls run only for IPC
     * entries.
     */
    @Override
    public void onDeviceClick(DeviceSearchBean bean) {
        MethodTrace.enter(59703);
        SoftKeyboardUtils.forceCloseSoftKeyboard(this);
        if (bean.getType() == DeviceSearchBean.Type.GROUP) {
            // Returns to the main activity, clearing activities above it and reusing it if it is
            // already on top. It selects tab 0 and passes the group id.
            ARouter.getInstance().build("/ModuleMain/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("tab_index", 0)
                    .withString("extra_group_id", bean.getGroupBean().getId())
                    .navigation(this);
        } else {
            DeviceForList device = bean.getDeviceBean();
            // Multi-sensor IPC devices that are not dual doorbell devices take the multi-sensor
            // path. All other IPC entries fall through to the final else.
            if (bean.getType() == DeviceSearchBean.Type.IPC && device.isSupportMultiSensor() && !device.isDoorbellDualDevice()) {
                DataRecordUtils.INSTANCE.saveEntranceEvent(getString(ResourceIds.previewEntranceEvent), this);
                int listType = bean.getDeviceBean().getListType();
                boolean isCameraType = device.isCameraDisplay() || device.isDoorBell();
                DeviceListManagerProvider.getDeviceListManager().setDeviceStatus(listType, getPageType(), isCameraType);
                // A device for which isOthers() is true opens the first channel by MAC, and only
                // when a channel exists. Otherwise openMultiSensorPreview builds the full
                // multi-sensor configuration.
                if (bean.getDeviceBean().isOthers()) {
                    VideoConfigureBean configureBean = new VideoConfigureBean();
                    if (this.listType == 1) {
                        configureBean.setSupportShare(false);
                    }
                    if (!bean.getDeviceBean().getChannelList().isEmpty()) {
                        ServiceLocator.getDeviceDetailService()
                                .startDeviceDetailActivity(this, bean.getDeviceBean().getMac(),
                                        bean.getDeviceBean().getChannelList().get(0).getChannelID(), this.listType, deviceController.getCurrentHome(),
                                        configureBean, getPageType(), DeviceDetailTab.PREVIEW, false, false);
                    }

                } else {
                    openMultiSensorPreview(bean);
                }
            } else if (bean.getType() == DeviceSearchBean.Type.CONTROLLER) {
                openDeviceSetting(bean);
            } else if (bean.getType() == DeviceSearchBean.Type.ROUTER) {
                LaunchOptions launchOptions = new LaunchOptions();
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                // The first flag is true only when the device's list type is 0.
                launchOptions.setBaseInfo(bean.getDeviceBean().getListType() == 0, bean.getDeviceBean().getMac(), 7);
                RnPluginLauncher.openRouter(this, launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.LINKAGE) {
                // A DEFAULT scene that is not set asks for confirmation before opening the editor.
                // Any other scene with valid equal to "1" shows the unavailable tip, and the rest
                // go to requestLinkage.
                if (bean.getLinkageBean().getIdentity().equals("DEFAULT") && !bean.getLinkageBean().isSet()) {
                    showLinkageDialog(bean.getLinkageBean());
                } else {
                    if (bean.getLinkageBean().getValid().equals("1")) {
                        showToast(getString(ResourceIds.linkageUnavailableTip));
                    } else {
                        requestLinkage(bean.getLinkageBean().getId());
                    }
                }
            } else if (bean.getType() == DeviceSearchBean.Type.SMARTCENTERCONTROL) {
                // These plugin branches share one setup: options from the home id and MAC, plus
                // uuid and model. The light group uses 4 where the others pass 0, and each branch
                // calls its own plugin opener.
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 0);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                RnPluginLauncher.openCcontrol(this, launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.SMARTLIGHT) {
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 0);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                RnPluginLauncher.openLight(this, launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.SMARTLIGHTGROUP) {
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 4);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                RnPluginLauncher.openLight(this, launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.CHARGINGSTATION) {
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 0);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                RnPluginLauncher.openCharge(this, launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.SMARTRELAY) {
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 0);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                RnPluginLauncher.openSwitchByModel(this, bean.getDeviceBean().getUserIcon(), launchOptions);
            } else if (bean.getType() == DeviceSearchBean.Type.PANELSWITCH) {
                LaunchOptions launchOptions = RnPluginLauncher.createLaunchOptions(deviceController.getHomeId(), bean.getDeviceBean().getMac(), 0);
                launchOptions.setUuid(bean.getDeviceBean().getDeviceUuid());
                launchOptions.setDevModel(bean.getDeviceBean().getDeviceModel());
                // When names are returned, their count is passed to openSwitchByGang; for example,
                // three names open a three-gang switch. A null list falls back to openSwitch.
                List<String> aliasList = deviceController.getNames(bean.getDeviceBean().getDeviceUuid());
                if (aliasList != null) {
                    RnPluginLauncher.openSwitchByGang(this, aliasList.size(), launchOptions);
                } else {
                    RnPluginLauncher.openSwitch(this, launchOptions);
                }
            } else {
                // Every remaining type takes this path, including NVRONLY, CHANNEL and the sensor
                // types. It records the entrance event first.
                DataRecordUtils.INSTANCE.saveEntranceEvent(getString(ResourceIds.previewEntranceEvent), this);
                openDevicePreview(bean);
            }
        }
        MethodTrace.exit(59703);
    }

    /**
     * When the recovery check returns true, super.onCreate is skipped and the method returns at
     * once. The flag is kept for onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(59848);
        if (isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(DeviceListSearchActivity.this)) {
            MethodTrace.exit(59848);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(59848);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(59852);
        // Passes the flag saved in onCreate. When restoreActivity returns true, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(59852);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(59852);
    }

    /**
     * Opens the NVR overview. A CHANNEL entry uses the channel's device id, and every other type
     * uses its device bean's id.
     */
    @Override
    public void onActionClick(DeviceSearchBean bean) {
        MethodTrace.enter(59710);
        long deviceId = bean.getType() == DeviceSearchBean.Type.CHANNEL ? bean.getChannelBean().getDeviceId() : bean.getDeviceBean().getDeviceID();
        NVROverviewActivity.startWithEntrance(this, deviceId, listType, getPageType());
        MethodTrace.exit(59710);
    }

    /**
     * Must run before createAdapter and initRecyclerView, because it creates titleIndexes and the
     * first searchResults that they use. Groups and scenes are loaded only for list type 0.
     */
    @Override
    public void initData() {
        MethodTrace.enter(59578);
        deviceController = DeviceListManagerProvider.getDeviceListManager();
        linkageListService = ServiceLocator.getLinkageListService();
        listType = getIntent().getIntExtra("extra_list_type", 0);
        titleIndexes = new ArrayList<>();
        deviceList = deviceController.getDevicesByType(listType);
        groupList = listType == 0 ? deviceController.getGroups() : new ArrayList<>();
        linkageSceneList = listType == 0 ? filterRoomScenes(linkageListService.getAllLinkageScenes()) : new ArrayList<>();
        // The initial list is whatever an empty keyword matches. This also fills titleIndexes
        // before the decoration is attached.
        searchResults = searchDevices("");
        MethodTrace.exit(59578);
    }

    /**
     * Wires the adapter to this activity as listener and sets its mode from the list type. It also
     * supplies the empty and footer rows, whose bind methods do nothing because their content is
     * fixed.
     */
    @Override
    public RecyclerView.Adapter createAdapter() {
        MethodTrace.enter(59586);
        searchAdapter = new DeviceListAdapter(this, searchResults, linkageListService, getCoroutineScope());
        searchAdapter.setListener(this);
        searchAdapter.setMode(listType);
        searchAdapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(59449);
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.searchEmptyView, parent, false);
                // Replaces the inflated layout params with MATCH_PARENT in both directions, so the
                // empty view fills the list area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                ViewProducer.DefaultEmptyViewHolder holder = new ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(59449);
                return holder;
            }
        });
        searchAdapter.setFooterViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(59464);
                // The footer keeps its inflated layout params, unlike the empty view.
                View footerView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.searchFooterView, parent, false);
                ViewProducer.DefaultFootViewHolder footViewHolder = new ViewProducer.DefaultFootViewHolder(footerView);
                MethodTrace.exit(59464);
                return footViewHolder;
            }
        });

        RecyclerView.Adapter adapter = searchAdapter;
        MethodTrace.exit(59586);
        return adapter;
    }
}
