/*
 * Lists the Wi-Fi networks a device being added can join, and sends the user on to the matching
 * adding screen when one is picked. For mesh adding the list is built at once from the mesh router
 * entries known to the device list service; otherwise it comes from DeviceAddRepository, which is
 * polled by scanRunnable on a main-thread Handler and retried after 2 seconds whenever it reports
 * nothing. The scanning flag keeps a second refresh from starting while one is running.
 * scanResults is shared with the adapter and rebuilt in place, and each change is followed by
 * notifyDataSetChanged. A tap opens the mesh, soft AP or re-onboard flow, asking for a password
 * first when the network needs one.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.crypto.DeviceAddUtils;
import app.resid.ColorIds;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.res.ViewIds;
import app.deviceadd.ServiceLocator;
import resid.StringIds;
import app.deviceadd.WifiDeviceListener;
import app.loadstate.LoadingStateHelper;
import app.ui.binding5.RefreshListBinding3;
import app.devicehelper.UiHelper;
import app.track2.TrackProxy;
import addtype.AddType;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo;
import com.jaltatia.tpdeviceaddimplmodule.ui.mesh.MeshAddingActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.reonboard.ReonboardOfSoftApAddingActivity;
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingSelectWifiFragment extends BaseDeviceAddFragment implements View.OnClickListener, WifiScanResultAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = OnBoardingSelectWifiFragment.class.getSimpleName();
    private TitleBar titleBar;

    private LinearLayout tipLayout;
    private TextView tipText;
    private TextView settingsText;
    private TextView qrcodeView;

    //更新wifi列表
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WifiScanResultAdapter adapter;
    /**
     * Backing list handed to WifiScanResultAdapter in initViews; it is only cleared and refilled,
     * never replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<TPWifiScanResult> scanResults;
    /**
     * Single shared entry built in initData and appended as the last row after a scan finishes,
     * succeeds or fails; tapping the last row opens the security chooser instead of adding.
     */
    private TPWifiScanResult otherNetworkItem;
    //getWifiList若长时间无新回调，执行判断配网环境重试逻辑
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final static int TIME_OUT_REFRESH = 2000;
    private static final int MAX_REFRESH_COUNT = 3;
    private static final int MAX_WIFI_COUNT = 80;
    /**
     * Counts scanRunnable passes for the current refresh; reset to 0 each time refreshScanResults
     * starts a scan.
     */
    private int retryCount = 0;
    /**
     * True while a refresh is in progress; set by refreshScanResults and cleared by every path
     * that ends a scan, so a pull-to-refresh during a scan does nothing.
     */
    private boolean scanning;
    private int addType;
    /**
     * Remembered so onActivityResult can replay the same tap once the phone is on the target
     * Wi-Fi.
     */
    private int selectedIndex = 0;
    private String meshGroupId;
    /**
     * Mesh router entries kept in step with scanResults so getDeviceIdForResult can map a row's
     * bssid back to a device id.
     */
    private ArrayList<RouterHostWifiInfoForMeshAdding> meshRouterInfos;

    public static OnBoardingSelectWifiFragment newInstance() {
        MethodTrace.enter(61003);
        Bundle args = new Bundle();
        OnBoardingSelectWifiFragment fragment = new OnBoardingSelectWifiFragment();
        fragment.setArguments(args);
        MethodTrace.exit(61003);
        return fragment;
    }

    @Override
    public void onItemClick(final int position) {
        MethodTrace.enter(60910);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(60910);
            return;
        }
        // Guards against stale positions, e.g. a tap or a replay from onActivityResult after the
        // list was cleared by a new refresh.
        if (position < 0 || position >= scanResults.size()) {
            MethodTrace.exit(60910);
            return;
        }
        selectedIndex = position;
        // The mesh check comes first, so in mesh mode even the last row launches mesh adding; the
        // mesh list has no "other network" row.
        if (addType == AddType.MESH.getValue()) {
            TPWifiScanResult scanResult = scanResults.get(position);
            if (getActivity() != null) {
                MeshAddingActivity.launch(getActivity(), getDeviceIdForResult(scanResult), listType, addType, meshGroupId,
                        scanResult.getBssid(), getExistingDeviceState(getDeviceIdForResult(scanResult)), scanResult.getSsid());
            }
        } else if (position == adapter.getItemCount() - 1) {
            // Any position equal to the adapter's last index is taken as the "other network" row,
            // matching otherNetworkItem being appended last.
            if (getActivity() instanceof OnBoardingActivity) {
                ((OnBoardingActivity) getActivity()).showWifiSecurityChooseFragment();
            }
        } else if (scanResults.get(position).getAuth() == 0) {
            // Auth 0 means no password is asked; otherNetworkItem also has auth 0 but is caught by
            // the branch above.
            goToSoftApAdding(position);
        } else {
            // Title-only password dialog; position is final so the listener can reach the same row
            // after the dialog closes.
            final CommonWithPicEditTextDialog dialog =
                    CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringIds.device_add_wifi_password), true, false, 2);
            dialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(PicEditTextDialog dialog) {
                    MethodTrace.enter(60666);
                    dialog.dismiss();

                    // The typed password is stored on the scan result itself, so it travels with
                    // that object into goToSoftApAdding.
                    scanResults.get(position).setPassword(TPTransformUtils.editableToString(dialog.getEditText().getClearEditText().getText()));
                    goToSoftApAdding(position);
                    MethodTrace.exit(60666);
                }
            });
            dialog.show(getParentFragmentManager(), TAG);
        }
        MethodTrace.exit(60910);
    }

    /**
     * Called from onCreate, before any view exists, so the adapter built in initViews already has
     * the lists it needs. listType, assigned here but declared in the base class, stays -1 when
     * the host is not an OnBoardingActivity.
     */
    public void initData() {
        MethodTrace.enter(60805);
        scanResults = new ArrayList<TPWifiScanResult>();
        meshRouterInfos = new ArrayList<>();
        otherNetworkItem = new TPWifiScanResult(getString(StringIds.device_add_other_network), "", 0, 0, 0);
        listType = -1;
        if (getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getActivity()).setPendingFlag(true);
            listType = ((OnBoardingActivity) getActivity()).getAddType();
            addType = ((OnBoardingActivity) getActivity()).getDeviceAddType();
            meshGroupId = ((OnBoardingActivity) getActivity()).getDeviceAddMac();
        }
        scanning = false;
        MethodTrace.exit(60805);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(61004);
        RefreshListBinding3 binding = createBinding(inflater, container);
        MethodTrace.exit(61004);
        return binding;
    }

    /**
     * Picks the string id for the network tip from the current device type; 0, 3 and 13 have their
     * own cases, and any other type falls back to the special-type check.
     */
    private int getNetworkStatusText() {
        MethodTrace.enter(60871);
        int textRes = StringIds.device_add_network_not_connected_new_tip;
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        switch (deviceInfo.type) {
            case 0:
                textRes = StringIds.device_add_network_not_connected_new_tip;
                break;
            case 3:
                // Type 3 splits on isRouterLike: router-like devices get the router tip, others
                // the AP tip.
                if (deviceInfo.isRouterLike()) {
                    textRes = StringIds.device_add_router_not_connected_new_tip;
                } else {
                    textRes = StringIds.device_add_ap_not_connected_new_tip;
                }
                break;
            case 13:
                textRes = StringIds.device_add_nvr_not_connected_new_tip;
                break;
            default:
                if (UiHelper.isSpecialType(deviceInfo.type)) {
                    textRes = StringIds.device_add_common_not_connected_tip_adapter;
                } else {
                    textRes = StringIds.device_add_network_not_connected_new_tip;
                }
                break;
        }
        MethodTrace.exit(60871);
        return textRes;
    }

    /**
     * Runs synchronously, so it also clears scanning and the spinner itself before returning.
     */
    private void loadMeshScanResults() {
        MethodTrace.enter(60967);
        scanResults.clear();
        List<RouterHostWifiInfoForMeshAdding> routerHostWifiInfoForMeshAddings =
                ServiceLocator.INSTANCE.getDeviceListService().getMeshAddingInfos(meshGroupId);
        for (RouterHostWifiInfoForMeshAdding info : routerHostWifiInfoForMeshAddings) {
            // Entries whose device does not support mesh3 are skipped and never reach either list.
            if (!info.getDevice().isSupportMesh3()) {
                continue;
            }
            int auth = 0, encryption = 0;
            // Encrypted entries get nonzero auth and encryption values, so the adapter treats them
            // as secured; open ones keep 0 and 0.
            if (info.isEncrypted()) {
                auth = 4;
                encryption = 3;
            }
            // The bssid slot is filled with the cap MAC, which is what getDeviceIdForResult
            // compares against later.
            TPWifiScanResult result = new TPWifiScanResult(info.getSsid(), info.getCapAlMac(), rssiToLevel(info.getRssi()), auth, encryption);
            result.setBand(info.getBand());
            meshRouterInfos.add(info);
            scanResults.add(result);
        }
        scanning = false;
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        MethodTrace.exit(60967);
    }

    /**
     * Maps a mesh rssi value onto a 0 to 4 level by ranges: 0 gives 0, 1 to 9 gives 1, 10 to 29
     * gives 2, 30 to 49 gives 3. Anything else, meaning 50 or more or a negative value, gives 4;
     * for example 25 gives 2 and 60 gives 4.
     */
    private int rssiToLevel(int rssi) {
        if (rssi == 0) {
            return 0;
        } else if (rssi > 0 && rssi < 10) {
            return 1;
        } else if (rssi >= 10 && rssi < 30) {
            return 2;
        } else if (rssi >= 30 && rssi < 50) {
            return 3;
        } else {
            return 4;
        }
    }

    //匹配到对应的路由则返回其设备id，否则返回bssid
    private String getDeviceIdForResult(TPWifiScanResult scanResult) {
        MethodTrace.enter(60987);
        // Linear search, first match wins; for non-mesh rows meshRouterInfos is empty, so the
        // bssid is returned.
        for (RouterHostWifiInfoForMeshAdding info : meshRouterInfos) {
            if (TextUtils.equals(scanResult.getBssid(), info.getCapAlMac())) {
                String deviceId = info.getDevice().getDeviceId();
                MethodTrace.exit(60987);
                return deviceId;
            }
        }
        String bssid = scanResult.getBssid();
        MethodTrace.exit(60987);
        return bssid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(60789);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_FIRST_USER result for request code 504 is handled. It checks the
        // connection to the host's target SSID again and either replays the last tap or shows the
        // Wi-Fi dialog.
        if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 504 && getActivity() instanceof OnBoardingActivity) {
            String wifiToConnect = ((OnBoardingActivity) getActivity()).getWifiToConnect().getSsid();
            TPWifiManager wifiManager = TPWifiManager.getInstance(getActivity().getApplicationContext());
            if (wifiManager.isConnectedWifi(wifiToConnect)) {
                onItemClick(selectedIndex);
            } else {
                UiHelper.showWifiDialog(getActivity(), TAG, wifiToConnect);
            }
        }
        MethodTrace.exit(60789);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(60891);
        TrackProxy.INSTANCE.onViewClicked(v);
        int viewID = v.getId();
        if (viewID == ViewIds.device_scan_back_tv) {
            if (getActivity() instanceof OnBoardingActivity) {
                // Mesh, Wi-Fi and local-device flows finish the whole activity; other flows return
                // to the previous fragment in the back stack.
                if (addType == AddType.MESH.getValue() || LoadingStateHelper.getInstance().getDeviceInfo().isLocal || addType == AddType.WIFI.getValue()) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        } else if (viewID == ViewIds.network_status_layout) {
            // Tapping the tip hides it and starts a fresh scan with the spinner shown, the same as
            // a pull-to-refresh.
            tipLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            refreshScanResults();
        } else if (viewID == ViewIds.rl_wifi_need_more_settings) {
            DeviceAddByQrcodeActivity.startSingleTop(getActivity(), listType);
        }
        MethodTrace.exit(60891);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(60764);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(60764);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(60774);
        // The base class may return null, and then initViews is skipped.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(60774);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(60778);
        super.onDestroy();
        if (handler != null) {
            // Drops any pending scanRunnable, including a delayed retry, so it cannot run after
            // the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getActivity()).setPendingFlag(false);
        }
        MethodTrace.exit(60778);
    }

    @Override
    public void onRefresh() {
        MethodTrace.enter(60945);
        tipLayout.setVisibility(View.GONE);
        refreshScanResults();
        MethodTrace.exit(60945);
    }

    //去向SoftAP配网页面
    private void goToSoftApAdding(int position) {
        MethodTrace.enter(60924);
        if (getActivity() != null && getActivity() instanceof OnBoardingActivity && scanResults.size() >= position) {
            // A router with a device id other than -1 goes to re-onboarding. Every other case
            // starts soft AP adding for a result with this fragment as the caller, so the result
            // reaches onActivityResult.
            if (LoadingStateHelper.getInstance().getDeviceInfo().isRouter && ((OnBoardingActivity) getActivity()).getDeviceAddDeviceId() != -1L) {
                ReonboardOfSoftApAddingActivity.startReonboardSoftAp(getActivity(), listType, scanResults.get(position),
                        ((OnBoardingActivity) getActivity()).getWifiToConnect());
            } else {
                SoftApAddingActivity.startForResult(getActivity(), this, listType, scanResults.get(position),
                        ((OnBoardingActivity) getActivity()).getWifiToConnect(), addType);
            }
        }
        MethodTrace.exit(60924);
    }

    private void initQrcodeView(View view) {
        MethodTrace.enter(60874);
        qrcodeView = view.findViewById(ViewIds.rl_wifi_need_more_settings);
        qrcodeView.setOnClickListener(this);
        // The QR code entry is shown only in mesh mode.
        TPViewUtils.setVisibility(addType == AddType.MESH.getValue() ? View.VISIBLE : View.GONE, qrcodeView);
        MethodTrace.exit(60874);
    }

    public RefreshListBinding3 createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(60761);
        RefreshListBinding3 binding = RefreshListBinding3.inflate(inflater, container, false);
        MethodTrace.exit(60761);
        return binding;
    }

    public void initViews(View view) {
        MethodTrace.enter(60862);
        if (getActivity() instanceof OnBoardingActivity) {
            titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage(DrawableIds.titlebar_back, this);
        }

        tipText = view.findViewById(ViewIds.network_status_tv);
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        // The tip text is chosen in order: mesh or Wi-Fi first, then the "3" variant, then the "4"
        // variant, then the default. For example a type 7 device outside mesh mode gets the count
        // 3 text, and an AP-mode device that is not local gets count 4.
        boolean isMeshOrWifi = addType == AddType.MESH.getValue() || addType == AddType.WIFI.getValue();
        boolean isRouterType = deviceInfo.type == 10 && !deviceInfo.isRouter;
        boolean isNvrNotPending = deviceInfo.type == 13 && !DeviceAddUtils.INSTANCE.isPendingCurrentDevice();
        // AP mode splits on isLocal: local devices take the count 3 text and non-local ones the
        // count 4 text.
        boolean isConfigAp = deviceInfo.isApMode() && deviceInfo.isLocal;
        boolean showCount3 = deviceInfo.type == 7 || isRouterType || isNvrNotPending || isConfigAp;
        boolean showCount4 = deviceInfo.isApMode() && !deviceInfo.isLocal;
        if (isMeshOrWifi) {
            TPViewUtils.setText(tipText, getString(StringIds.device_add_mesh_connect_main_router_tips));
        } else if (showCount3) {
            TPViewUtils.setText(tipText, getString(StringIds.device_add_list_net_not_connected_scene_tip_count, 3));
        } else if (showCount4) {
            TPViewUtils.setText(tipText, getString(StringIds.device_add_list_net_not_connected_scene_tip_count, 4));
        } else {
            TPViewUtils.setText(tipText, getString(StringIds.device_add_select_wifi_default_tip));
        }

        settingsText = view.findViewById(ViewIds.system_settings_tv);
        settingsText.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(ViewIds.default_list_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds.refresh_srl);
        refreshLayout.setColorSchemeResources(ColorIds.soft_blue_theme);
        // The adapter is given scanResults itself and a mesh flag, so later in-place edits plus
        // notifyDataSetChanged are enough to update the list.
        adapter = new WifiScanResultAdapter(getActivity(), scanResults, this, addType == AddType.MESH.getValue());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this);

        //首次进入页面，自动刷新
        refreshLayout.post(new Runnable() {
            // Posted so the first refresh runs after the layout is attached, letting the spinner
            // show; it runs even in mesh mode, where pull-to-refresh is disabled just below.
            @Override
            public void run() {
                MethodTrace.enter(60658);
                refreshLayout.setRefreshing(true);
                refreshScanResults();
                MethodTrace.exit(60658);
            }
        });

        if (addType == AddType.MESH.getValue()) {
            // Mesh lists are loaded once, so swiping is turned off.
            refreshLayout.setEnabled(false);
        }

        tipLayout = view.findViewById(ViewIds.network_status_layout);
        tipLayout.setOnClickListener(this);
        // Hidden until a scan fails or finds nothing; showNoWifiResult and onError make it
        // visible.
        tipLayout.setVisibility(View.GONE);
        TextView networkTextView = (TextView) view.findViewById(ViewIds.network_status_start_tv);
        networkTextView.setText(getNetworkStatusText());

        initQrcodeView(view);
        MethodTrace.exit(60862);
    }

    /**
     * Ends a scan with no results: the spinner stops, the tip appears and only otherNetworkItem is
     * added. Callers clear scanResults beforehand so that row stays last.
     */
    private void showNoWifiResult() {
        MethodTrace.enter(61001);
        scanning = false;
        refreshLayout.setRefreshing(false);
        tipLayout.setVisibility(View.VISIBLE);
        scanResults.add(otherNetworkItem);
        adapter.notifyDataSetChanged();
        MethodTrace.exit(61001);
    }

    //设备已在设备列表中返回0，否则返回1
    private int getExistingDeviceState(String deviceId) {
        // Returns 0 when deviceId matches a device in the plugin device list and 1 otherwise; with
        // two nulls TextUtils.equals counts as a match.
        MethodTrace.enter(60994);
        List<TPPluginDeviceInfoExport> devices = ServiceLocator.INSTANCE.getDeviceListService().getPluginDeviceList(true);
        for (TPPluginDeviceInfoExport export: devices) {
            if (TextUtils.equals(deviceId, export.getDeviceId())) {
                MethodTrace.exit(60994);
                return 0;
            }
        }
        MethodTrace.exit(60994);
        return 1;
    }

    private void refreshScanResults() {
        MethodTrace.enter(60939);
        // Does nothing while a scan is running; otherwise the list is cleared and scanning is set
        // before any branch, and every branch clears it again when it ends.
        if (!scanning) {
            scanResults.clear();
            scanning = true;
            if (addType == AddType.MESH.getValue()) {
                loadMeshScanResults();
                MethodTrace.exit(60939);
                return;
            }
            // Outside mesh mode the phone must already be on the host's target SSID; if it is not,
            // the list shows only "other network" and the Wi-Fi dialog opens without scanning.
            if (getActivity() instanceof OnBoardingActivity) {
                //若未连接到目标wifi，则提示。
                String wifiToConnect = ((OnBoardingActivity) getActivity()).getWifiToConnect().getSsid();
                TPWifiManager wifiManager = TPWifiManager.getInstance(getActivity().getApplicationContext());
                if (!wifiManager.isConnectedWifi(wifiToConnect)) {
                    showNoWifiResult();
                    UiHelper.showWifiDialog(getActivity(), TAG, wifiToConnect);
                    MethodTrace.exit(60939);
                    return;
                }
            }
            retryCount = 0;
            // The first pass runs on the main looper straight away, and later passes are scheduled
            // only by the empty-result callback.
            handler.post(scanRunnable);
        }
        MethodTrace.exit(60939);
    }

    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(60729);
            if (getActivity() == null || getActivity().isDestroyed()) {
                MethodTrace.exit(60729);
                return;
            }
            // retryCount goes 1, 2, 3 on the scanning passes; the fourth pass gives up.
            retryCount++;
            // Each pass of scanRunnable counts one attempt; after MAX_REFRESH_COUNT (3) passes the
            // scan gives up, showing the tip and the "other network" entry and clearing the spinner
            // and the scanning flag so a later pull-to-refresh can start again.
            if (retryCount > MAX_REFRESH_COUNT) {
                scanning = false;
                refreshLayout.setRefreshing(false);
                handler.removeCallbacks(scanRunnable);
                showNoWifiResult();
                MethodTrace.exit(60729);
                return;
            }
            ArrayList<TPWOnboardWifiInfo> wifiInfos = new ArrayList<>();
            // Asks the repository for at most MAX_WIFI_COUNT (80) networks through the current
            // gateway address, starting from 0; the results arrive through the listener below.
            DeviceAddRepository.INSTANCE.addOnboardWifiDevices(wifiInfos, TPWifiManager.getInstance(getActivity().getApplicationContext()).getGateWayString(), 0, MAX_WIFI_COUNT, new WifiDeviceListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int error) {
                    MethodTrace.enter(60693);
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.exit(60693);
                        return;
                    }
                    // Cancels any queued retry before the list is rebuilt. This path casts the
                    // activity straight to OnBoardingActivity to read the target SSID.
                    handler.removeCallbacks(scanRunnable);
                    scanning = false;
                    refreshLayout.setRefreshing(false);
                    scanResults.clear();
                    tipLayout.setVisibility(View.VISIBLE);
                    TPWifiManager wifiManager = TPWifiManager.getInstance(getActivity().getApplicationContext());
                    String wifiToConnect = ((OnBoardingActivity) getActivity()).getWifiToConnect().getSsid();
                    // When the phone has left the target SSID the error is handled like "no
                    // Wi-Fi"; otherwise the error code becomes a toast via TPNetworkContext, and
                    // "other network" is still added so the user can go on.
                    if (!wifiManager.isConnectedWifi(wifiToConnect)) {
                        showNoWifiResult();
                        UiHelper.showWifiDialog(getActivity(), TAG, wifiToConnect);
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                        scanResults.add(otherNetworkItem);
                        adapter.notifyDataSetChanged();
                    }
                    MethodTrace.exit(60693);
                }

                @Override
                public void onWifiInfoFound(ArrayList<TPWOnboardWifiInfo> wifis) {
                    MethodTrace.enter(60704);
                    // An empty result schedules another pass after TIME_OUT_REFRESH (2000 ms)
                    // without clearing scanning. Three empty replies therefore take about 4
                    // seconds of delay before the fourth pass ends the scan.
                    if (wifis.isEmpty()) {
                        //wifi列表为空，再次尝试刷新wifi列表
                        handler.postDelayed(scanRunnable, TIME_OUT_REFRESH);
                    } else {
                        //wifi列表有数据，刷新UI
                        handler.removeCallbacks(scanRunnable);
                        // On data, the found networks replace the list and otherNetworkItem is
                        // appended last, as the tap handling expects.
                        scanning = false;
                        refreshLayout.setRefreshing(false);
                        scanResults.clear();
                        scanResults.addAll(wifis);
                        scanResults.add(otherNetworkItem);
                        adapter.notifyDataSetChanged();
                    }
                    MethodTrace.exit(60704);
                }
            });
            MethodTrace.exit(60729);
        }
    };
}
