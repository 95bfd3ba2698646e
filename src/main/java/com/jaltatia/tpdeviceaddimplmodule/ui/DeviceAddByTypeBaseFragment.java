/*
 * Builds the add-devices-by-type page: a pull-to-refresh list of nearby candidates and a column of
 * fixed add entries. Each entry's visibility depends on the page mode and on a config flag. The
 * candidates come from a Wi-Fi scan, the router list, router hyfi scans and an ONVIF discovery
 * request. initData runs before the view exists and reads listType and scanMode from the host
 * activity; when listType is 0 it also registers a bus event and a Wi-Fi subscriber and checks
 * location permission, and onMyResume reloads once locationReady is set. Clicks are dispatched by
 * view id or device type to plugin launchers, onboarding or password activities, popups, or the
 * Wi-Fi connect path. That path goes through onWifiEvent, then startOnboarding, then
 * loadDiscoveredDevices(true), and shares selectedDiscover, targetWifi, connectRequestId and
 * retryCount.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.channel.DeviceForListWrapper;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaltatia.busevent.BusEvent;
import com.jaltatia.deviceinfoliststorage.DeviceBean;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt;
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback;
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceForScanDiscover;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddAutoDiscoverDevPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.CommonRefreshHeader;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.devicehelper.UiHelper;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.config.state.ConfigStates;
import app.constants.PlayEntranceType;
import app.crypto.DeviceAddUtils;
import app.cloudservice.AppState;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.ColorRes;
import app.deviceadd.LoadingListener;
import app.deviceadd.OnvifDeviceListener;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import app.ui.binding5.RefreshListBinding6;
import app.value.IndexHolder;
import addcamera.AddWayPopupWindow;
import config.AppConfig;
import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType;
import addtype.AddType;
import kotlin.Unit;
import mesh.hostlist.MeshAddPopup;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import tracelog.MethodTrace;

/**
 * 根据设备类型添加设备基础页面
 */
public class DeviceAddByTypeBaseFragment extends BaseDeviceAddFragment<ViewBinding> implements View.OnClickListener, OnRefreshListener, DeviceScanAdapter.OnDeviceClickListener, DeviceScanAdapter.OnItemCountChangedListener {
    /**
     * Pull-to-refresh is wired only when listType is 0; for any other list type initViews disables
     * it.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView routerRecyclerView;
    /**
     * Shows the adapter's item count; onItemCountChanged hides it whenever the count drops to
     * zero.
     */
    public TextView countView;
    /**
     * Created in initViews, so every method that feeds it needs the view to have been built first.
     * It merges Wi-Fi results, mesh routers, hyfi routers and cloud-discovered devices into one
     * list and reports its size back through onItemCountChanged.
     */
    public DeviceScanAdapter deviceAdapter;
    /** The device a bind just added (processBindResult), read back from the repository. */
    public DeviceForDeviceAdd device;
    /**
     * Visible only while the list holds more than five items; its label and arrow follow
     * selectAllChecked.
     */
    public Button selectAllButton;
    /**
     * Set from the host activity's entrance in initData. It stays 1 when the host is not
     * DeviceAddByTypeActivity, and only the value 0 together with listType 0 yields the basic type
     * page.
     */
    public int scanMode;
    /**
     * Gates the Wi-Fi scan in reloadAllData and is set only when both location permissions are
     * held.
     */
    public boolean permissionGranted = false;
    /**
     * Gates the reload in onMyResume. Unlike permissionGranted it is also set when the user
     * ignores the settings prompt, so the list can reload without a Wi-Fi scan.
     */
    public boolean locationReady = false;

    /**
     * Toggled by the show-all button: true makes the adapter show every item and turns the button
     * into a collapse control.
     */
    public boolean selectAllChecked = false;

    /**
     * Used both as the log tag and as the fragment tag of the dialogs this page shows.
     */
    public static final String TAG = DeviceAddByTypeBaseFragment.class.getSimpleName();

    /**
     * Holds the most recent sub-type dialog; every path that shows one creates a fresh instance
     * and overwrites this field.
     */
    public DeviceAddBySubTypeFragment subTypeFragment = null;
    /**
     * Network built from the selected device's SSID in connectToDeviceWifi. It is read by the
     * delayed connect check, by startOnboarding and by the discovery callback that launches
     * onboarding.
     */
    public TPWifiScanResult targetWifi;
    /**
     * Id returned by the latest scan; scan events that carry any other request id are ignored in
     * onWifiEvent.
     */
    public int scanRequestId;

    /**
     * Id of the latest connect call; each retry replaces it, so only the newest attempt's event is
     * acted on.
     */
    public int connectRequestId;
    /**
     * Kept so that onDestroy can unregister the subscriber and so that a repeated initData
     * replaces the registration instead of adding a second one.
     */
    public TPWifiManager.WifiEventSubscriber wifiSubscriber;
    /**
     * Device whose Wi-Fi the page is joining. It must be set before connectToDeviceWifi, which
     * reads this field rather than its argument, and it is read again when discovery results
     * arrive.
     */
    public DeviceForScanDiscover selectedDiscover;
    /**
     * Runs the delayed connect check on the main thread; onDestroy and each new connect result
     * clear it, so at most one check is pending.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts reconnect attempts for the current device; after three failed checks the page gives
     * up and shows the Wi-Fi dialog.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(43279);

        super.onCreate(savedInstanceState);

        MethodTrace.exit(43279);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(43275);

        initData();
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            initViews(root);
        }

        MethodTrace.exit(43275);
        return root;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(44044);
        RefreshListBinding6 binding = createBinding(inflater, container);
        MethodTrace.exit(44044);
        return binding;
    }

    public RefreshListBinding6 createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(43264);
        // Inflated with attachToParent false because the fragment framework attaches the returned
        // root itself.
        RefreshListBinding6 vb = RefreshListBinding6.inflate(inflater, container, false);
        MethodTrace.exit(43264);
        return vb;
    }

    @Override
    public void setupImmersionBar() {
        MethodTrace.enter(43293);
        super.setupImmersionBar();
        ImmersionBar.with(this).statusBarColor(
                ColorRes.statusBarBackground
        ).init();
        MethodTrace.exit(43293);
    }

    @Override
    public void setupImmersionBarWithTitleBar() {
        MethodTrace.enter(43292);
        super.setupImmersionBarWithTitleBar();
        ImmersionBar.with(this).statusBarColor(
                ColorRes.statusBarBackground
        ).init();
        MethodTrace.exit(43292);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(43287);
        super.onDestroy();
        // Unregisters only when listType is 0, because initData registers the bus event and the
        // Wi-Fi subscriber only in that case.
        if (getActivity() != null && listType == 0) {
            BaseApplication.instance.getBusManager().unregister(IndexHolder.class, deviceUpdateEvent);
            if (wifiSubscriber != null) {
                TPWifiManager.getInstance(getActivity().getApplicationContext()).unRegisterSubscriber(wifiSubscriber);
            }
        }

        unsubscribeErrors();

        // 取消UI任务
        if (mainHandler != null) {
            // Drops any pending delayed connect check, so it cannot run after the fragment is
            // gone.
            mainHandler.removeCallbacksAndMessages(null);
        }
        MethodTrace.exit(43287);
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(43283);
        super.onMyResume();
        if (locationReady && listType == 0) {
            updateRouterList();
            reloadAllData();
        }
        MethodTrace.exit(43283);
    }

    /**
     * Returns at once when the activity is missing or destroyed. Otherwise it finds the views,
     * builds the adapter, sets the visibility of each add entry and routes every entry click to
     * onClick.
     */
    public void initViews(@NonNull View rootView) {
        MethodTrace.enter(43522);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(43522);
            return;
        }

        // True only for scanMode 0 and listType 0. For example, a host that is not
        // DeviceAddByTypeActivity leaves listType -1 and scanMode 1, so the value is false and the
        // type-specific entries are hidden.
        boolean isBasicTypePage = (scanMode == 0) && (listType == 0);
        refreshLayout = rootView.findViewById(IdRes.refreshLayout);
        if (listType == 0) {
            refreshLayout.setRefreshHeader(new CommonRefreshHeader(getActivity()));
            refreshLayout.setOnRefreshListener(this);
        } else {
            refreshLayout.setEnabled(false);
        }
        countView = rootView.findViewById(IdRes.deviceCountText);

        routerRecyclerView = rootView.findViewById(IdRes.deviceList);
        // The adapter receives the application and the fragment's main scope, and reports both
        // clicks and count changes back to this fragment.
        deviceAdapter = new DeviceScanAdapter(getActivity().getApplication(), LayoutIds.deviceScanItem, getMainScope());
        deviceAdapter.setClickListener(this);
        deviceAdapter.setItemCountListener(this);
        routerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        routerRecyclerView.setAdapter(deviceAdapter);
        routerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        selectAllButton = rootView.findViewById(IdRes.showAllButton);

        // The soft AP entry is always shown. Its background uses the top shape when further
        // entries follow it on the basic page, and the single shape otherwise.
        rootView.findViewById(IdRes.softApEntry).setBackgroundResource(
                isBasicTypePage ? DrawableIds.entryBgTop : DrawableIds.entryBgSingle);
        rootView.findViewById(IdRes.softApEntry).setVisibility(View.VISIBLE);
        rootView.findViewById(IdRes.softApDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);

        rootView.findViewById(IdRes.switchDiscoverEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.switchDiscoverDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);

        rootView.findViewById(IdRes.lockDiscoverEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.lockDiscoverDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);

        rootView.findViewById(IdRes.chargeDiscoverEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        // The smart config entry and its divider are shown in every mode unless the config check
        // below hides them.
        rootView.findViewById(IdRes.smartConfigEntry).setVisibility(View.VISIBLE);
        rootView.findViewById(IdRes.smartConfigDivider).setVisibility(View.VISIBLE);

        rootView.findViewById(IdRes.smartLockEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.smartLockDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);

        rootView.findViewById(IdRes.lightEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.lightDivider).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.smartConfigAltEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.switchEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.switchDivider).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.chargeEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.chargeDivider).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.dwSensorEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.dwSensorDivider).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.gasSensorEntry).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);
        rootView.findViewById(IdRes.gasSensorDivider).setVisibility(!isBasicTypePage ? View.GONE : View.GONE);

        // Sub-type and Wi-Fi change entries: sub-type entries appear only on the basic page, while
        // the Wi-Fi change entries appear in every mode.
        rootView.findViewById(IdRes.subTypeEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.subTypeDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.wifiChangeEntry).setVisibility(
                View.VISIBLE);
        rootView.findViewById(IdRes.wifiChangeDivider).setVisibility(
                View.VISIBLE);
        rootView.findViewById(IdRes.subTypeAltEntry).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.subTypeAltDivider).setVisibility(isBasicTypePage ? View.VISIBLE : View.GONE);
        rootView.findViewById(IdRes.wifiChangeAltEntry).setVisibility(View.VISIBLE);


        // 配置不支持时隐藏以下添加入口
        if (!AppConfig.getInstance().isExtendedProductTypeEnabled()) {
            // This block runs after the mode-based settings above, so a disabled config hides
            // these entries in every mode. The soft AP, switch discovery and lock discovery
            // entries are not in this list and keep the visibility set above.
            rootView.findViewById(IdRes.chargeDiscoverEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.smartConfigEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.smartConfigDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.smartLockEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.smartLockDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.lightEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.lightDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.switchEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.switchDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.chargeEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.chargeDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.dwSensorEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.dwSensorDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.gasSensorEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.gasSensorDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.smartConfigAltEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.subTypeEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.subTypeDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.wifiChangeEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.wifiChangeDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.subTypeAltEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.subTypeAltDivider).setVisibility(View.GONE);
            rootView.findViewById(IdRes.wifiChangeAltEntry).setVisibility(View.GONE);

            rootView.findViewById(IdRes.addOptionsEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.routerEntry).setVisibility(View.GONE);
            rootView.findViewById(IdRes.routerDivider).setVisibility(View.GONE);
        }

        // A single click listener serves all entries; onClick tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this, rootView.findViewById(IdRes.showAllButton),
                rootView.findViewById(IdRes.addOptionsEntry),
                rootView.findViewById(IdRes.routerEntry),
                rootView.findViewById(IdRes.softApEntry),
                rootView.findViewById(IdRes.switchDiscoverEntry),
                rootView.findViewById(IdRes.switchEntry),
                rootView.findViewById(IdRes.chargeEntry),
                rootView.findViewById(IdRes.dwSensorEntry),
                rootView.findViewById(IdRes.gasSensorEntry),
                rootView.findViewById(IdRes.wifiChangeAltEntry),
                rootView.findViewById(IdRes.subTypeEntry),
                rootView.findViewById(IdRes.wifiChangeEntry),
                rootView.findViewById(IdRes.subTypeAltEntry),
                rootView.findViewById(IdRes.lockDiscoverEntry),
                rootView.findViewById(IdRes.chargeDiscoverEntry),
                rootView.findViewById(IdRes.smartLockEntry),
                rootView.findViewById(IdRes.lightEntry),
                rootView.findViewById(IdRes.smartConfigAltEntry),
                rootView.findViewById(IdRes.smartConfigEntry));
        MethodTrace.exit(43522);
    }

    public final void unsubscribeErrors() {
        // Registers handleErrorCode with the device list service as a device listener;
        // handleErrorCode ignores the code it receives and returns Unit.
        MethodTrace.enter(43332);
        ServiceLocator.INSTANCE.getDeviceListService().addDeviceListener(
                DeviceAddByTypeBaseFragment::handleErrorCode
        );
        MethodTrace.exit(43332);
    }

    public static Unit handleErrorCode(Integer errorCode) {
        return Unit.INSTANCE;
    }

    public void initData() {
        // Defaults to listType -1 and scanMode 1; both are overwritten only when the host is
        // DeviceAddByTypeActivity. It does not load any data itself, because loading starts from
        // onMyResume or from the permission callbacks.
        MethodTrace.enter(43314);
        listType = -1;
        scanMode = 1;

        if (getActivity() instanceof DeviceAddByTypeActivity) {
            listType = ((DeviceAddByTypeActivity) getActivity()).getAddType();
            scanMode = ((DeviceAddByTypeActivity) getActivity()).getEntrance();
        }
        if (listType == 0) {
            // Unregistering before registering keeps a single registration of the same event
            // object if initData runs again.
            BaseApplication.instance.getBusManager().unregister(IndexHolder.class, deviceUpdateEvent);
            BaseApplication.instance.getBusManager().register(IndexHolder.class, deviceUpdateEvent);
            if (getActivity() != null) {
                // A new subscriber replaces the previous one, and the field is updated only after
                // the new one is registered, so onDestroy always removes the current subscriber.
                TPWifiManager.WifiEventSubscriber tempWifiSubscriber = this::onWifiEvent;
                if (wifiSubscriber != null) {
                    TPWifiManager.getInstance(getActivity().getApplicationContext()).unRegisterSubscriber(wifiSubscriber);
                }
                TPWifiManager.getInstance(getActivity().getApplicationContext())
                        .registerSubscriber(tempWifiSubscriber);
                wifiSubscriber = tempWifiSubscriber;
            }

            // Both location permissions must be held. Otherwise the tips dialog is shown, or, if
            // its tips were already acknowledged under this key, the permission request starts
            // directly.
            if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionGranted = true;
                locationReady = true;
            } else {
                // The same key is passed to requestPermissionTipsRead in
                // onRequestPermissionTipsRead; keep the two strings in step.
                if (getActivity() != null && isRequestPermissionTipsKnown(getActivity().getApplicationContext(), "permission_tips_known_device_add_smart_config_location")) {
                    onRequestPermissionTipsRead();
                } else {
                    showRequestPermissionTipsDialog(getString(StringRes.locationPermissionTip));
                }
            }
        }
        MethodTrace.exit(43314);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(43664);
        TrackProxy.INSTANCE.onViewClicked(view);
        // Each branch handles one add entry: some first store a code and device info on the shared
        // LoadingStateHelper and then start an activity, while others open a plugin page, a dialog
        // or a popup.
        int viewId = view.getId();
        if (viewId == IdRes.showAllButton) {
            // Flips the show-all state and applies it to both the adapter and the button label.
            this.selectAllChecked = !this.selectAllChecked;
            deviceAdapter.setShowAll(this.selectAllChecked);
            updateSelectAllButton(this.selectAllChecked);
        } else if (viewId == IdRes.softApEntry) {
            // Reports the soft AP phase and fills LoadingStateHelper before the Wi-Fi change
            // activity starts.
            ConfigStates.getHelperState().reportPhase("SoftAP", false);
            LoadingStateHelper.getInstance().setCode(0);
            LoadingStateHelper.getInstance().setDeviceInfo("TP100000000000000001000", false, listType);
            WifiConnectChangeActivity.startWithListType(getActivity(), listType);

        } else if (viewId == IdRes.wifiChangeAltEntry) {
            LoadingStateHelper.getInstance().setCode(4);
            LoadingStateHelper.getInstance().setDeviceInfo("TP100000000000000007000", false, listType);
            WifiConnectChangeActivity.startWithListType(getActivity(), listType);
        } else if (viewId == IdRes.subTypeEntry) {
            // The last argument distinguishes this sub-type dialog (0) from the one opened by
            // subTypeAltEntry (1).
            subTypeFragment = DeviceAddBySubTypeFragment.newInstance(listType, AddType.NONE.getValue(), 0);
            subTypeFragment.show(getParentFragmentManager());
        } else if (viewId == IdRes.wifiChangeEntry) {
            LoadingStateHelper.getInstance().setCode(3);
            LoadingStateHelper.getInstance().setDeviceInfo("TP100000000000000008000", false, listType);
            WifiConnectChangeActivity.startWithListType(getActivity(), listType);
        } else if (viewId == IdRes.subTypeAltEntry) {
            LoadingStateHelper.getInstance().setCode(3);
            subTypeFragment = DeviceAddBySubTypeFragment.newInstance(listType, AddType.NONE.getValue(), 1);
            subTypeFragment.show(getParentFragmentManager());
        } else if (viewId == IdRes.chargeDiscoverEntry) {
            // The third argument picks the device type the entrance activity starts with: 5 here,
            // 0 for switch discovery and 1 for lock discovery.
            DeviceAddEntranceActivity.startForDeviceType(getActivity(), listType, 5);
        } else if (viewId == IdRes.switchDiscoverEntry) {
            ConfigStates.getHelperState().reportPhase("AutoDiscover", true);
            DeviceAddEntranceActivity.startForDeviceType(getActivity(), listType, 0);
        } else if (viewId == IdRes.lockDiscoverEntry) {
            ConfigStates.getHelperState().reportPhase("AutoDiscover", true);
            DeviceAddEntranceActivity.startForDeviceType(getActivity(), listType, 1);
        } else if (viewId == IdRes.smartLockEntry) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(true, null, 1);
            // The plugin is told which home is current, so the added device goes to that home.
            launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
            RnPluginLauncher.openSmartLock(getActivity(), launchOptions);
        } else if (viewId == IdRes.smartConfigEntry) {
            LoadingStateHelper.getInstance().setCode(13);
            LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000D0H0", false, listType);
            AddDeviceBySmartConfigActivity.startWithListType(getActivity(), listType);

        } else if (viewId == IdRes.backButton) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (viewId == IdRes.addOptionsEntry) {
            // With no scanned device, showAddOptions picks between the router plugin and the
            // add-way popup based on which main routers exist.
            showAddOptions(null);
        } else if (viewId == IdRes.routerEntry) {
            LaunchOptions launchOptions = new LaunchOptions();
            // The first base-info flag is true only when listType is 0; the same pattern is used
            // by the light, switch, charge, sensor and gas branches below.
            launchOptions.setBaseInfo(listType == 0, "", 16);
            RnPluginLauncher.openRouter(requireActivity(), launchOptions);
        } else if (viewId == IdRes.lightEntry) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
            launchOptions.setBaseInfo(listType == 0, "", 1);
            RnPluginLauncher.openLight(requireActivity(), launchOptions);
        } else if (viewId == IdRes.smartConfigAltEntry) {
            LoadingStateHelper.getInstance().setCode(19);
            LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000001O000", false, listType);
            AddDeviceBySmartConfigActivity.startWithListType(getActivity(), listType);
        } else if (viewId == IdRes.switchEntry) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
            launchOptions.setBaseInfo(listType == 0, "", 1);
            RnPluginLauncher.openSwitch(requireActivity(), launchOptions);
        } else if (viewId == IdRes.chargeEntry) {
            // When getDevicesByHome("") returns nothing, a notice dialog is shown instead of the
            // charge plugin; the door/window sensor branch follows the same rule.
            if (AppState.INSTANCE.getDeviceListService().getDevicesByHome("").isEmpty()) {
                showExitConfirmDialog();
            } else {
                LaunchOptions launchOptions = new LaunchOptions();
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                launchOptions.setBaseInfo(listType == 0, "", 1);
                RnPluginLauncher.openCharge(requireActivity(), launchOptions);
            }
        } else if (viewId == IdRes.dwSensorEntry) {
            if (AppState.INSTANCE.getDeviceListService().getDevicesByHome("").isEmpty()) {
                showExitConfirmDialog();
            } else {
                LaunchOptions launchOptions = new LaunchOptions();
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                launchOptions.setBaseInfo(listType == 0, "", 1);
                RnPluginLauncher.openDwSensor(requireActivity(), launchOptions);
            }
        } else if (viewId == IdRes.gasSensorEntry) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
            launchOptions.setBaseInfo(listType == 0, "", 1);
            RnPluginLauncher.openGasSensor(requireActivity(), launchOptions);
        }
        MethodTrace.exit(43664);
    }

    public final void showExitConfirmDialog() {
        // One confirm button with id 2, and any click simply dismisses the dialog; it is hosted by
        // the child fragment manager under TAG.
        MethodTrace.enter(43673);
        TipsDialog.newInstance(getString(StringRes.noDeviceTip), "", false, false)
                .addButton(2, getString(StringRes.confirm))
                .setOnClickListener((which, tipsDialog) -> {
                    dismissDialog(which, tipsDialog);
                })
                .show(getChildFragmentManager(), TAG);
        MethodTrace.exit(43673);
    }

    public static void dismissDialog(int which, TipsDialog tipsDialog) {
        MethodTrace.enter(44045);
        tipsDialog.dismiss();
        MethodTrace.exit(44045);
    }

    public final void showAddOptions(DeviceForScanDiscover deviceForScan) {
        // Picks an add path for a router. A null argument is the generic add entry; otherwise the
        // choice follows the scanned device's best add type: discover, mesh or hyfi, or anything
        // else.
        MethodTrace.enter(43772);
        if (deviceForScan == null) {
            // Plugin devices from both filter variants are combined. Main routers are those of dev
            // type 1 that support hyfi, mesh or wifison, and flag stays true unless at least one
            // of them is online.
            List<TPPluginDeviceInfoExport> routerList = ServiceLocator.INSTANCE.getDeviceListService().getPluginDevicesFiltered(false);
            routerList.addAll(ServiceLocator.INSTANCE.getDeviceListService().getPluginDevicesFiltered(true));
            List<TPPluginDeviceInfoExport> mainRouterList = new ArrayList<>();
            boolean flag = true;
            for (TPPluginDeviceInfoExport router : routerList) {
                if (router.getDevType() == 1) {
                    if (router.isSupportHyfi() || router.isSupportMesh() || router.isSupportWifison()) {
                        mainRouterList.add(router);
                        if (router.isOnline()) {
                            flag = false;
                        }
                    }
                }
            }

            // For example, two main routers that are both offline leave flag true and open the
            // router plugin; if one is online, the add-way popup is shown instead.
            if (mainRouterList.isEmpty() || flag) {
                LaunchOptions launchOptions = new LaunchOptions();
                launchOptions.setBaseInfo(listType == 0, "", 1);
                RnPluginLauncher.openRouter(requireActivity(), launchOptions);
            } else {
                AddWayPopupWindow addWayPopupWindow = new AddWayPopupWindow(requireActivity(), listType);
                addWayPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            }
        } else if (deviceForScan.getBestAddType() == AddType.DISCOVER) {
            // discoverReady is false while a discovery request from loadDiscoveredDevices is in
            // flight, so a click during that time only shows a toast.
            if (!discoverReady) {
                showToast(getString(StringRes.discoverNotReadyTip));
                MethodTrace.exit(43772);
                return;
            }
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(false, deviceForScan.getMac(), 0);
            RnPluginLauncher.openRouterFromFragment(this, launchOptions);
        } else if (deviceForScan.getBestAddType() == AddType.MESH || deviceForScan.getBestAddType() == AddType.HYFI) {
            // Builds a placeholder bean with id -1 that carries only the scanned alias, IP, SSID,
            // model and MAC, which is what the mesh popup needs.
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setBaseInfo(-1L, 9, 9, deviceForScan.getAlias(), deviceForScan.getIp(), "", "", true,
                    true, false, false, false, false, false,
                    false, false, false, false,
                    deviceForScan.getSsid(), false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false,
                    0, "", false, false, false, false, false, false, false, false,
                    0, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false);

            deviceBean.setModel(deviceForScan.getDevModel());
            deviceBean.setSettingInfo("", "", 0, deviceForScan.getMac(), 0, "", "", "");

            DeviceForListWrapper listWrapper = new DeviceForListWrapper(deviceBean, 1);
            // The popup receives the device's hyfi main router MAC list and the mesh adding infos
            // that the service holds for this MAC.
            ArrayList<String> meshMacList = deviceForScan.getHyfiMainRouterMacList();
            listWrapper.setMeshDiscoverMainRouterWifiList(ServiceLocator.INSTANCE.getDeviceListService().getMeshAddingInfos(deviceForScan.getMac()));
            MeshAddPopup meshAddPopup = new MeshAddPopup(requireActivity(), listWrapper, meshMacList, getMainScope());
            meshAddPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        } else {
            // Any other add type opens the router plugin with the device's MAC and SSID.
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(false, deviceForScan.getMac(), 10);
            launchOptions.setSsid(deviceForScan.getSsid());
            RnPluginLauncher.openRouter(requireActivity(), launchOptions);
        }
        MethodTrace.exit(43772);
    }

    // 更新路由设备列表
    public final void updateRouterList() {
        MethodTrace.enter(43350);
        // Merges the list from getDeviceList(0) with the home's type-1 devices, keeps only those
        // that report isRouter, wraps them and replaces the adapter's mesh devices. It is called
        // from resume, from the device count callback and from the bus event.
        List<DeviceForList> deviceListFromNet = ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0);
        deviceListFromNet.addAll(ServiceLocator.INSTANCE.getDeviceListService().getDevicesByTypeFiltered(1, PlayEntranceType.Home));
        List<TPPluginDeviceInfoExport> convertedDevices = new ArrayList<>();
        for (DeviceForList device : deviceListFromNet) {
            if (device.isRouter()) {
                convertedDevices.add(new TPPluginDeviceInfoExport(device));
            }
        }

        deviceAdapter.updateMeshDevices(convertedDevices);
        MethodTrace.exit(43350);
    }

    @Override
    public void onPermissionDenied(List<String> deniedList, boolean allDeniedAndNotAskAgain) {
        // Returns if the page is gone; otherwise it shows the settings dialog with a
        // location-service message when the service is off, or with a permission message when it
        // is on.
        MethodTrace.enter(43798);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(43798);
            return;
        }

        if (!TPSystemUtils.isLocationServiceEnabled(requireContext())) {
            showSettingPermissionDialog(getString(StringRes.locationServiceSettingTip));
        } else {
            showSettingPermissionDialog(getString(StringRes.locationPermissionSettingTip));
        }
        MethodTrace.exit(43798);
    }

    @Override
    public void onIgnoreSettingPermission() {
        // locationReady is set but permissionGranted is not, so reloadAllData skips the Wi-Fi scan
        // while the other loads still run.
        MethodTrace.enter(43805);
        super.onIgnoreSettingPermission();
        locationReady = true;
        reloadAllData();
        MethodTrace.exit(43805);
    }

    @Override
    public void onJumpToSystemSettingClicked() {
        MethodTrace.enter(43809);
        // When the location service is off, the location settings page is opened instead of the
        // base class's settings target.
        if (!TPSystemUtils.isLocationServiceEnabled(requireContext())) {
            TPSystemUtils.goToLocationServiceSettingPage(requireContext());
        } else {
            super.onJumpToSystemSettingClicked();
        }
        MethodTrace.exit(43809);
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        MethodTrace.enter(43787);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(43787);
            return;
        }

        // Both permissions are rechecked rather than trusting grantedList, so a partial grant
        // leaves the flags unset and nothing reloads.
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionGranted = true;
            locationReady = true;

            reloadAllData();
        }
        MethodTrace.exit(43787);
    }

    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.enter(43778);
        // Requests both location permissions under the same tips key that initData checks.
        requestPermissionTipsRead(
                "permission_tips_known_device_add_smart_config_location",
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MethodTrace.exit(43778);
    }

    /**
     * Cleared when a discovery request starts and set again by either discovery callback. It
     * starts false, so the discover add type stays blocked until the first discovery finishes.
     */
    public boolean discoverReady;

    public final void reloadAllData() {
        // load wifi list
        MethodTrace.enter(43321);
        // Starts four independent loads whose results arrive later: Wi-Fi results through
        // onWifiEvent, the device count callback, the discovery listener and the hyfi scan
        // callback.
        if (permissionGranted) {
            scanWifi();
        }
        refreshDeviceStatus();

        loadDiscoveredDevices(false);
        observeRouters();
        MethodTrace.exit(43321);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        MethodTrace.enter(43812);
        // The spinner is closed at once, so it does not wait for any of the asynchronous loads.
        refreshLayout.finishRefresh();
        if (listType == 0) {
            reloadAllData();
        }
        MethodTrace.exit(43812);
    }

    public final void observeRouters() {
        MethodTrace.enter(43327);
        // The hyfi scan runs on the fragment's main scope and reports each router's result to
        // handleHyfiScanResult.
        ServiceLocator.INSTANCE.getDeviceListService().reqRouterHyfiScan(getMainScope(),
                this::handleHyfiScanResult
        );
        MethodTrace.exit(43327);
    }

    @NotNull
    private Unit handleHyfiScanResult(DeviceForList deviceForList, ArrayList<RouterHyfiScanExt> routerHyfiScanExts) {
        MethodTrace.enter(44079);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(44079);
            return Unit.INSTANCE;
        }
        if (deviceForList.getRouterHyfiExtList().size() >= 7) {
            MethodTrace.exit(44079);
            return Unit.INSTANCE;
        }
        List<DeviceCloudRouterDiscover> tmpCloudRouterList = new ArrayList<>();
        for (RouterHyfiScanExt scanExt : routerHyfiScanExts) {
            DeviceCloudRouterDiscover tmpRemoteRouter = new DeviceCloudRouterDiscover(scanExt.getMac(), -1L, 0, 9,
                    scanExt.getName(), "", 9, false, "",
                    -1, 0, "", "", "");
            tmpCloudRouterList.add(tmpRemoteRouter);
        }
        // A new result replaces the earlier list for the same router while other routers' entries
        // stay. For example, results for router A and then router B leave both keys in the map,
        // and the whole map is sent to the adapter.
        hyfiRouterMap.put(deviceForList.getMac(), tmpCloudRouterList);
        deviceAdapter.updateHyfiDevices(hyfiRouterMap);

        MethodTrace.exit(44079);
        return Unit.INSTANCE;
    }

    public final void refreshDeviceStatus() {
        MethodTrace.enter(43336);
        // The router list is refreshed when the count request fails or when it returns type 1; any
        // other successful type leaves the list as it is.
        ServiceLocator.INSTANCE.getDeviceListService().reqDeviceCountAsync(false, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Integer type, String msg) {
                MethodTrace.enter(43071);
                if (errorCode != 0 || type == 1) {
                    DeviceAddByTypeBaseFragment.this.updateRouterList();
                }
                MethodTrace.exit(43071);
            }
        });
        MethodTrace.exit(43336);
    }

    public final void scanWifi() {
        MethodTrace.enter(43362);
        // Only networks accepted by the matcher are returned, ordered with compareScanResult. The
        // returned id is what onWifiEvent compares scan events against.
        scanRequestId = TPWifiManager.getInstance(BaseApplication.instance).scan(new TPWifiManager.DefaultWifiMatcher(new String[]{"TP-LINK_"}), DeviceAddByTypeBaseFragment::compareScanResult, true);
        MethodTrace.exit(43362);
    }

    /**
     * The result with the higher raw RSSI compares greater; for example -40 against -60 gives 1.
     * On equal RSSI the SSIDs are compared in reverse, so "A" against "B" gives a positive result.
     */
    public static int compareScanResult(TPWifiScanResult result1, TPWifiScanResult result2) {
        MethodTrace.enter(44053);
        int ret;
        if (result1.getRawRssi() > result2.getRawRssi()) {
            ret = 1;
        } else if (result1.getRawRssi() < result2.getRawRssi()) {
            ret = -1;
        } else {
            ret = result2.getSsid().compareTo(result1.getSsid());
        }
        MethodTrace.exit(44053);
        return ret;
    }

    private void onWifiEvent(TPWifiManager.WifiEvent wifiEvent) {
        MethodTrace.enter(44102);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(44102);
            return;
        }
        // msgID 0 is a scan result and msgID 1 is a connect result; each is handled only when its
        // request id matches the latest request of that kind.
        switch (wifiEvent.msgID) {
            case 0: {
                // Only a successful scan (param1 0) that belongs to the latest request updates the
                // Wi-Fi rows.
                if (wifiEvent.reqID == scanRequestId && wifiEvent.param1 == 0) {
                    deviceAdapter.updateWifiDevices(wifiEvent.payload);
                }
            }
            break;
            case 1: {
                if (wifiEvent.reqID == connectRequestId) {
                    // A successful connect is verified after 500 ms. If the phone is on the target
                    // SSID, onboarding starts; otherwise a new connect is issued and its event
                    // re-enters this branch.
                    if (wifiEvent.param1 == 0) {
                        // Clears any earlier pending check, so only the newest connect result
                        // schedules a verification.
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MethodTrace.enter(43053);
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                    MethodTrace.exit(43053);
                                    return;
                                }

                                if (targetWifi != null) {
                                    if (TPWifiManager.getInstance(getActivity().getApplicationContext())
                                            .isConnectedWifi(targetWifi.getSsid())) {
                                        retryCount = 0;
                                        startOnboarding();
                                    } else {
                                        // Counting the first connect, up to four attempts are
                                        // made: retryCount goes 0, 1, 2, and a failed check at 3
                                        // gives up.
                                        if (retryCount < 3) {
                                            retryCount++;
                                            connectRequestId = TPWifiManager.getInstance(getActivity().getApplicationContext())
                                                    .connect(
                                                            targetWifi, true);
                                        } else {
                                            // The counter is reset when giving up, so a later
                                            // device starts with a full set of retries. A
                                            // successful connect resets it as well.
                                            retryCount = 0;
                                            dismissLoading();
                                            UiHelper.showWifiDialog(getActivity(), TAG, targetWifi.getSsid());
                                        }
                                    }
                                }
                                MethodTrace.exit(43053);
                            }
                        }, 500);
                    } else {
                        // A connect that fails outright stops the loading view and shows the Wi-Fi
                        // dialog at once, without any retries.
                        dismissLoading();
                        if (getActivity() != null) {
                            UiHelper.showWifiDialog(getActivity(), TAG, targetWifi.getSsid());
                        }
                    }
                }
            }
            break;
        }
        MethodTrace.exit(44102);
    }

    public final void startOnboarding() {
        // Continues the add flow once the phone is on the device's Wi-Fi. Type 13 goes straight to
        // onboarding with the Wi-Fi result, types 10 and 11 first run a discovery whose callback
        // decides the next page, and any other type stops here.
        MethodTrace.enter(43969);
        if (selectedDiscover == null) {
            MethodTrace.exit(43969);
            return;
        }
        if (selectedDiscover.getDevType() == 13) {
            dismissLoading();
            // Stores the code and device info on the shared LoadingStateHelper before
            // OnBoardingActivity is launched with the device's capability and the joined Wi-Fi.
            LoadingStateHelper.getInstance().setCode(13);
            LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000D0H0", false, listType);
            if (getActivity() != null && selectedDiscover != null && targetWifi != null) {
                OnBoardingActivity.launchWithWifiResult(getActivity(), listType, selectedDiscover.getCapability(), targetWifi);
            }
        } else if (selectedDiscover.getDevType() == 10 || selectedDiscover.getDevType() == 11) {
            loadDiscoveredDevices(true);
        }
        MethodTrace.exit(43969);
    }

    @Override
    public void onItemCountChanged(int newCount) {
        MethodTrace.enter(44042);
        if (newCount > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(BaseApplication.instance.getString(StringRes.deviceCountFormat, newCount));
        } else {
            countView.setVisibility(View.GONE);
        }

        if (newCount > 5 && selectAllButton.getVisibility() == View.GONE) {
            selectAllButton.setVisibility(View.VISIBLE);
        } else if (newCount <= 5 && selectAllButton.getVisibility() == View.VISIBLE) {
            selectAllButton.setVisibility(View.GONE);
        }
        MethodTrace.exit(44042);
    }

    public final void updateSelectAllButton(boolean selected) {
        MethodTrace.enter(43682);
        // The label and arrow show what the next click does: collapse with an up arrow while
        // everything is shown, show-all with a down arrow otherwise.
        if (selected) {
            selectAllButton.setText(StringRes.collapse);
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrowUp, 0);
        } else {
            selectAllButton.setText(StringRes.showAll);
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrowDown, 0);
        }
        MethodTrace.exit(43682);
    }

    @Override
    public void onDeviceClick(DeviceForScanDiscover deviceForScan) {
        LaunchOptions launchOptions;
        MethodTrace.enter(43939);
        switch (deviceForScan.getDevType()) {
            case 0:
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    LoadingStateHelper.getInstance().setCode(0);
                    // The code and device info are set on the shared helper, and then its model
                    // name is overwritten with the scanned model before onboarding opens.
                    LoadingStateHelper.getInstance().setDeviceInfo("TP100000000000000001000", false, listType);
                    LoadingStateHelper.getInstance().getDeviceInfo().modelName = deviceForScan.getDevModel();
                    OnBoardingActivity.launchWithDevice(getActivity(), listType, deviceForScan.getCapability(), deviceForScan.getMac(), 0);
                } else {
                    openActivatePage(deviceForScan);
                }
                break;
            case 3:
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    LoadingStateHelper.getInstance().setCode(3);
                    LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000001N041", false, listType);
                    LoadingStateHelper.getInstance().getDeviceInfo().modelName = deviceForScan.getDevModel();
                    OnBoardingActivity.launchWithDevice(getActivity(), listType, deviceForScan.getCapability(), deviceForScan.getMac(), 3);
                } else {
                    // Must be set before connectToDeviceWifi, which reads this field and returns
                    // early when it is null.
                    selectedDiscover = deviceForScan;
                    connectToDeviceWifi(deviceForScan);
                }
                break;
            case 9:
                showAddOptions(deviceForScan);
                break;
            case 10:
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    LoadingStateHelper.getInstance().setCode(10);
                    LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000005M381", false, listType);
                    LoadingStateHelper.getInstance().getDeviceInfo().modelName = deviceForScan.getDevModel();
                    OnBoardingActivity.launchWithDevice(getActivity(), listType, deviceForScan.getCapability(), deviceForScan.getMac(), 10);
                } else {
                    selectedDiscover = deviceForScan;
                    connectToDeviceWifi(deviceForScan);
                }
                break;
            case 11:
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    LoadingStateHelper.getInstance().setCode(11);
                    // The device info is chosen by substring match on the model, checked in order,
                    // and falls back to a default when neither model matches.
                    if (deviceForScan.getDevModel().contains("TL-DB635A")) {
                        LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000005M431", false, listType);
                    } else if (deviceForScan.getDevModel().contains("TL-DB687A-DOUBLE-STREAM")) {
                        LoadingStateHelper.getInstance().setDeviceInfo("TP20000000000000000AM831", false, listType);
                    } else {
                        LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000F040", false, listType);
                    }
                    LoadingStateHelper.getInstance().getDeviceInfo().modelName = deviceForScan.getDevModel();
                    OnBoardingActivity.launchWithDevice(getActivity(), listType, deviceForScan.getCapability(), deviceForScan.getMac(), 11);
                } else {
                    selectedDiscover = deviceForScan;
                    connectToDeviceWifi(deviceForScan);
                }
                break;
            case 12:
                // Type 12 goes to the smart lock plugin with mode 8 for mesh, 7 for Wi-Fi and 1
                // otherwise; the light, control, switch and gas branches use the same pattern with
                // their own numbers.
                launchOptions = new LaunchOptions();
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 8);
                } else if (deviceForScan.getBestAddType() == AddType.WIFI) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 7);
                } else {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 1);
                }
                launchOptions.setSsid(deviceForScan.getSsid());
                launchOptions.setDevModel(deviceForScan.getDevModel());
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                RnPluginLauncher.openSmartLock(getActivity(), launchOptions);
                break;
            case 13:
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    LoadingStateHelper.getInstance().setCode(13);
                    LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000D0H0", false, listType);
                    OnBoardingActivity.launchWithDevice(getActivity(), listType, deviceForScan.getCapability(), deviceForScan.getMac(), 13);
                } else {
                    selectedDiscover = deviceForScan;
                    connectToDeviceWifi(deviceForScan);
                }
                break;
            case 14:
            // Types 14 and 15 both open the router plugin with the device's MAC and mode 7,
            // whatever the add type.
            case 15: {
                launchOptions = new LaunchOptions();
                launchOptions.setBaseInfo(false, deviceForScan.getMac(), 7);
                RnPluginLauncher.openRouter(requireActivity(), launchOptions);
                break;
            }
            case 18:
                launchOptions = new LaunchOptions();
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 5);
                } else if (deviceForScan.getBestAddType() == AddType.WIFI) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 6);
                } else {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 7);
                }
                launchOptions.setUuid(deviceForScan.getUuid());
                launchOptions.setSsid(deviceForScan.getSsid());
                launchOptions.setDevModel(deviceForScan.getDevModel());
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                RnPluginLauncher.openLight(requireActivity(), launchOptions);
                break;
            case 19:
                launchOptions = new LaunchOptions();
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 3);
                } else if (deviceForScan.getBestAddType() == AddType.WIFI) {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 5);
                } else {
                    launchOptions.setBaseInfo(true, deviceForScan.getMac(), 4);
                }
                launchOptions.setSsid(deviceForScan.getSsid());
                launchOptions.setUuid(deviceForScan.getUuid());
                launchOptions.setDevModel(deviceForScan.getDevModel());
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                RnPluginLauncher.openCcontrol(requireActivity(), launchOptions);
                break;
            case 21:
                launchOptions = new LaunchOptions();
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 3);
                } else if (deviceForScan.getBestAddType() == AddType.WIFI) {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 4);
                } else {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 5);
                }
                launchOptions.setUuid(deviceForScan.getUuid());
                launchOptions.setSsid(deviceForScan.getSsid());
                launchOptions.setDevModel(deviceForScan.getDevModel());
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                RnPluginLauncher.openSwitch(requireActivity(), launchOptions);
                break;
            case 25:
                launchOptions = new LaunchOptions();
                if (deviceForScan.getBestAddType() == AddType.MESH) {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 4);
                } else if (deviceForScan.getBestAddType() == AddType.WIFI) {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 5);
                } else {
                    launchOptions.setBaseInfo(false, deviceForScan.getMac(), 6);
                }
                launchOptions.setUuid(deviceForScan.getUuid());
                launchOptions.setSsid(deviceForScan.getSsid());
                launchOptions.setDevModel(deviceForScan.getDevModel());
                launchOptions.setHomeId(AppState.INSTANCE.getDeviceListService().getCurrentHomeId());
                RnPluginLauncher.openGasSensor(requireActivity(), launchOptions);
                break;
            default:
                break;
        }
        MethodTrace.exit(43939);
    }

    public final void loadDiscoveredDevices(boolean isScanMore) {
        // isScanMore true means discovery after joining a device's Wi-Fi: it shows loading and
        // picks the next page. False means a list refresh: every result becomes a cloud router
        // row. In both cases discoverReady is cleared until a callback arrives.
        MethodTrace.enter(43357);
        discoverReady = false;

        DeviceAddRepository.INSTANCE.registerDeviceCallback(listType, new OnvifDeviceListener() {
            @Override
            public void onStart() {
                MethodTrace.enter(43090);
                if (isScanMore) {
                    showLoading("");
                }
                MethodTrace.exit(43090);
            }

            @Override
            public void onError(int code) {
                MethodTrace.enter(43107);
                // Set before the page check, so a late callback still lifts the discover gate even
                // if the page is gone.
                discoverReady = true;
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(43107);
                    return;
                }
                if (isScanMore) {
                    dismissLoading();
                }
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
                MethodTrace.exit(43107);
            }

            @Override
            public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> onvifDevices) {
                MethodTrace.enter(43180);
                discoverReady = true;
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(43180);
                    return;
                }

                if (isScanMore) {
                    dismissLoading();
                    // If the first result carries a QR code, that code becomes the device info and
                    // onboarding opens; otherwise the sub-type dialog opens with the joined Wi-Fi
                    // preset. Both branches use selectedDiscover, which startOnboarding checked
                    // for null.
                    if (!onvifDevices.isEmpty() && !TextUtils.isEmpty(onvifDevices.get(0).getQrCode())) {
                        LoadingStateHelper.getInstance().setDeviceInfo(onvifDevices.get(0).getQrCode(), false, listType);
                        OnBoardingActivity.launchWithWifiResult(getActivity(), listType, selectedDiscover.getCapability(), targetWifi);
                    } else {
                        subTypeFragment = DeviceAddBySubTypeFragment.newInstance(listType, selectedDiscover.getCapability(), 0);
                        subTypeFragment.show(getParentFragmentManager());
                        subTypeFragment.setWifiDevice(targetWifi);
                    }
                } else {
                    // Every discovered device is copied field by field into a cloud router row,
                    // and the adapter's cloud router list is replaced with the result.
                    List<DeviceCloudRouterDiscover> tmpCloudRouterList = new ArrayList<>();
                    for (DeviceBeanFromOnvif onvifDevice : onvifDevices) {
                        DeviceCloudRouterDiscover tmpRemoteRouter = new DeviceCloudRouterDiscover(onvifDevice.getMac(),
                                onvifDevice.getId(), onvifDevice.getPort(),
                                onvifDevice.getSubType(), onvifDevice.getAlias(), onvifDevice.getIp(), onvifDevice.getType(), onvifDevice.isAdded(),
                                onvifDevice.getQrCode(), onvifDevice.getActivateType(), onvifDevice.getFeatureType(), onvifDevice.getUsername(), onvifDevice.getModel(), onvifDevice.getUuid());
                        tmpCloudRouterList.add(tmpRemoteRouter);
                    }
                    deviceAdapter.updateCloudRouters(tmpCloudRouterList);
                    ServiceLocator.INSTANCE.getDeviceListService().addDeviceChangeListener(DeviceAddByTypeBaseFragment::logDiscoverError);
                }
                MethodTrace.exit(43180);
            }
        }, DeviceAddEntranceActivity.REQ_DISCOVER_DEVICE);
        MethodTrace.exit(43357);
    }

    private static Unit logDiscoverError(Integer errCode) {
        // Device change listener registered after each list refresh; it only logs the code it
        // receives.
        MethodTrace.enter(43188);
        TPLog.e(TAG, "reqDiscoverRouter errorCode: " + errCode);
        MethodTrace.exit(43188);
        return Unit.INSTANCE;
    }

    public final void openActivatePage(DeviceForScanDiscover deviceInfo) {
        // Builds a bean with id -1 and port 80, using the device type as both the sub type and the
        // type. Activate type 1 opens the activation password page, 2 opens the auto-discover
        // password page, and anything else binds directly. The two pages open only when the host
        // is DeviceAddByTypeActivity.
        MethodTrace.enter(43994);
        DeviceBeanFromOnvif deviceBean = new DeviceBeanFromOnvif(deviceInfo.getMac(), -1L, 80, deviceInfo.getDevType(),
                deviceInfo.getAlias(), deviceInfo.getIp(), deviceInfo.getDevType(), false, "", deviceInfo.getActivateType(), 0, "",
                deviceInfo.getDevModel(), "", -1, 0, 0);

        if (deviceInfo.getActivateType() == 1) {
            if (getActivity() instanceof DeviceAddByTypeActivity) {
                DeviceAddActivatePwdActivity.startActivity(getActivity(), deviceBean, listType, ActivateEnterType.Auto);
            }
        } else if (deviceInfo.getActivateType() == 2) {
            if (getActivity() instanceof DeviceAddByTypeActivity) {
                AddAutoDiscoverDevPwdActivity.launch(getActivity(), deviceBean, listType, -1);
            }
        } else {
            bindDevice(deviceBean);
        }
        MethodTrace.exit(43994);
    }

    public static void onBindCallback(DeviceAddByTypeBaseFragment deviceAddByTypeBaseFragment,
                                      DeviceBeanFromOnvif deviceBean, int errorCode,
                                      String deviceId, int index, int resetSeconds) {
        MethodTrace.enter(44121);
        deviceAddByTypeBaseFragment.processBindResult(deviceBean, errorCode, deviceId, index, resetSeconds);
        MethodTrace.exit(44121);
    }

    public final void processBindResult(DeviceBeanFromOnvif deviceBean, int bindResult, String deviceId, int videoInputCount,
                                        int remainingResetTime) {
        MethodTrace.enter(44029);
        if (bindResult == 0) {
            this.device = DeviceAddRepository.INSTANCE.getDeviceForAddByDevId(
                    deviceId, listType, -1);
            if (listType == 0) {
                ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(device.getDevID(), listType);
            }

            if (getActivity() instanceof DeviceAddByTypeActivity) {
                DeviceAddSuccessCloudTipActivity.launch(getActivity(), device.getDeviceID(), listType);
            }

        } else {
            // Codes flagged by DeviceAddUtils reopen the password page with the video input count
            // and skip the other branches; when the host is another activity, control falls
            // through to the checks below.
            if (DeviceAddUtils.isSpecialErrorCode(bindResult) && getActivity() instanceof DeviceAddByTypeActivity) {
                AddAutoDiscoverDevPwdActivity.launch(getActivity(), deviceBean, listType, videoInputCount);
                MethodTrace.exit(44029);
                return;
            }

            if (bindResult == -40414) {
                if (getActivity() instanceof DeviceAddByTypeActivity) {
                    DeviceAddActivatePwdActivity.startActivity(getActivity(), deviceBean, listType, ActivateEnterType.Auto);
                }
            } else if (bindResult == -40404) {
                if (listType == 0 && remainingResetTime != -1) {
                    // The remaining reset time is divided by 60 and rounded up, so 125 becomes 3;
                    // a value of -1, or any list type other than 0, shows the message without a
                    // number.
                    int hours = (int) Math.ceil(remainingResetTime / 60D);
                    showToast(getString(StringRes.deviceResettingMinutesTip, hours));
                } else {
                    showToast(getString(StringRes.deviceResettingTip));
                }
            } else if (bindResult == -20506) {
                showToast(getString(StringRes.bindFailedTip));
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(bindResult));
            }
        }
        MethodTrace.exit(44029);
    }

    public final void bindDevice(DeviceBeanFromOnvif deviceBean) {
        // Starts a credentialed add on the main scope with the bean's IP, port and type. The
        // loading view appears through the loading listener and is closed before the result is
        // routed to processBindResult.
        MethodTrace.enter(44002);

        DeviceAddRepository.INSTANCE.addDeviceWithCredentials(getMainScope(), deviceBean.getIp(),
                deviceBean.getPort(), "admin",
                "", deviceBean.getType(),
                new LoadingListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(43195);
                        showLoading(null);
                        MethodTrace.exit(43195);
                    }
                },
                new BindDevCallback() {

                    @Override
                    public void callback(int bindResult, String deviceId, int videoInputCount, int remainingResetTime) {
                        MethodTrace.enter(43211);
                        dismissLoading();
                        onBindCallback(DeviceAddByTypeBaseFragment.this,
                                deviceBean, bindResult, deviceId, videoInputCount, remainingResetTime);
                        MethodTrace.exit(43211);
                    }
                }

        );
        MethodTrace.exit(44002);
    }

    public final void connectToDeviceWifi(DeviceForScanDiscover deviceInfo) {
        // The argument is not read; the target is built from selectedDiscover's SSID. If the phone
        // is already on that SSID onboarding starts now, otherwise a connect is issued and its
        // result arrives in onWifiEvent.
        MethodTrace.enter(43949);

        if (selectedDiscover == null) {
            MethodTrace.exit(43949);
            return;
        }
        targetWifi = new TPWifiScanResult(selectedDiscover.getSsid(), "", 0, 0,
                0);
        if (TPWifiManager.getInstance(BaseApplication.instance.getApplicationContext()).isConnectedWifi(selectedDiscover.getSsid())) {
            startOnboarding();
        } else {
            showLoading("");
            // Storing the id lets onWifiEvent match this attempt's connect event.
            connectRequestId = TPWifiManager.getInstance(BaseApplication.instance.getApplicationContext())
                    .connect(targetWifi, true);
        }
        MethodTrace.exit(43949);
    }

    /**
     * Hyfi scan results keyed by router MAC; they accumulate across scans, and each update sends
     * the whole map to the adapter.
     */
    public Map<String, List<DeviceCloudRouterDiscover>> hyfiRouterMap = new HashMap<>();

    /**
     * Registered in initData and removed in onDestroy when listType is 0; each event rebuilds the
     * router list, and the event's payload is not read.
     */
    public final BusEvent<IndexHolder> deviceUpdateEvent = new BusEvent<IndexHolder>() {
        @Override
        public void onReceiveEvent(IndexHolder busEvent) {
            MethodTrace.enter(43021);
            handleUpdate(busEvent);
            MethodTrace.exit(43021);
        }

        public void handleUpdate(@NonNull IndexHolder holder) {
            MethodTrace.enter(43016);
            refreshRouters(DeviceAddByTypeBaseFragment.this);
            MethodTrace.exit(43016);
        }
    };

    public static void refreshRouters(DeviceAddByTypeBaseFragment deviceAddByTypeBaseFragment) {
        // Static helper through which the bus event refreshes the given fragment's router list.
        MethodTrace.enter(44103);
        deviceAddByTypeBaseFragment.updateRouterList();
        MethodTrace.exit(44103);
    }
}
