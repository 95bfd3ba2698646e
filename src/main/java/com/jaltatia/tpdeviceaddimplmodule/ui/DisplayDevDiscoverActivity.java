/*
 * Shows the cameras a device can find for adding, lets the user pick one, and routes to the next
 * step from the add result. onCreate reads the device id and list type from the intent (as written
 * by launch), builds two parallel lists and the adapter, then wires the views. A call posted to
 * the refresh layout starts the first probe, and pull-to-refresh repeats it. Each probe result is
 * merged into both lists by IP, so a row index maps to both its display bean and its probe bean.
 * Tapping a row asks the presenter to add that camera and, by the returned codes, opens a success
 * or password screen or shows a toast.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay.DisplayAddNoDevTipActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay.DisplayAddRemoteDevActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddChannelEnterPwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddChannelSuccessActivity;
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.CommonRefreshHeader;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceManager;
import app.deviceadd.IdRes;
import app.deviceadd.NvrAddCallback;
import app.deviceadd.ProbeCallback;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.discover.adapter.DeviceListAdapter;
import app.track2.TrackProxy;
import app.ui.binding5.RefreshListBinding5;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import tracelog.MethodTrace;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * ARouter registers this screen under the route path, so other modules can open it by path as well
 * as through launch.
 */
@Route(path = "/DeviceAdd/DisplayDevDiscoverActivity")
public class DisplayDevDiscoverActivity extends CommonBaseActivity implements DeviceListAdapter.OnDeviceActionListener,
        OnRefreshListener {

    public static final String TAG = DisplayDevDiscoverActivity.class.getSimpleName();
    /**
     * Read from "extra_device_id" in initData, -1 when absent; passed to every presenter call and
     * to each follow-up screen.
     */
    private long deviceId;
    /**
     * Read from "extra_list_type", -1 when absent; 0 shows the manual-add button and sends the
     * back dialog's confirm to the main page, and any other value sends it to the local device
     * list.
     */
    private int listType;

    /**
     * Kept index-aligned with probeDevices: both are cleared together in applyLoading and filled
     * together in the probe callback, so position i in one matches position i in the other.
     */
    private ArrayList<DeviceBeanFromOnvif> onvifDevices;
    private ArrayList<CameraDisplayProbeDeviceBean> probeDevices;
    /**
     * IP of the row last tapped in onItemClick.
     */
    private String selectedIp;
    private DeviceListAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private TextView tipView;

    private DeviceManager presenter;
    /**
     * Set from the recovery check in onCreate and passed back to the same utility in onDestroy.
     */
    private boolean intercepted;
    /**
     * Both tags are registered in initRequestTags and passed with their requests, so the presenter
     * can tell discovery and add calls from this screen apart.
     */
    private final String discoverRequestTag = TAG + "_reqDiscoverDisplayDevs";
    private final String addDevRequestTag = TAG + "_reqDisplayAddDev";

    private Handler mainHandler;
    private boolean isDiscovering = false;
    // Restarts discovery; removed from the handler when a manual refresh begins or the page is destroyed
    private final Runnable discoverTimeoutTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.begin(56884);
            // Issues a new probe first and only then clears the flag.
            requestDiscover();
            isDiscovering = false;
            MethodTrace.end(56884);
        }
    };

    public DisplayDevDiscoverActivity() {
        MethodTrace.begin(56954);
        MethodTrace.end(56954);
    }

    /**
     * Linear scan over onvifDevices comparing IP strings exactly; used to drop repeated IPs from
     * one probe result, so for n results merging costs O(n²) comparisons.
     */
    private boolean containsIp(String ip) {
        MethodTrace.begin(57068);
        for (DeviceBeanFromOnvif device : onvifDevices) {
            if (device.getIp().equals(ip)) {
                MethodTrace.end(57068);
                return true;
            }
        }
        MethodTrace.end(57068);
        return false;
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.begin(57078);
        RefreshListBinding5 binding = inflateBinding();
        MethodTrace.end(57078);
        return binding;
    }

    public final void initData() {
        MethodTrace.begin(57000);
        // The presenter is the shared repository singleton, the same object onItemClick later
        // queries with getDeviceForAdd.
        this.presenter = DeviceAddRepository.INSTANCE;

        this.listType = getIntent().getIntExtra("extra_list_type", -1);
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        this.onvifDevices = new ArrayList<>();
        this.probeDevices = new ArrayList<>();

        // The adapter holds onvifDevices itself, so the list is changed in place and followed by
        // notify calls rather than replaced.
        this.adapter = new DeviceListAdapter(this, this.onvifDevices, this);
        // Handler bound to the main looper, used only to remove discoverTimeoutTask.
        this.mainHandler = new Handler(Looper.getMainLooper());
        MethodTrace.end(57000);
    }

    public final void initTipView() {
        MethodTrace.begin(57015);
        TextView tipText = findViewById(IdRes.discover_tip_title_tv);
        tipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.tipView = findViewById(IdRes.discover_tip_tv);
        MethodTrace.end(57015);
    }

    public final void initRecyclerView() {
        MethodTrace.begin(57019);
        RecyclerView deviceListView = findViewById(IdRes.discover_device_rv);
        deviceListView.setAdapter(adapter);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        MethodTrace.end(57019);
    }

    public final void initRefreshLayout() {
        MethodTrace.begin(57023);
        this.refreshLayout = findViewById(IdRes.discover_refresh_layout);
        refreshLayout.setRefreshHeader(new CommonRefreshHeader(this));
        refreshLayout.setOnRefreshListener(this);
        // Posted so the first probe starts after the refresh layout is attached;
        // applyLoading(true) clears the list and shows the discovering tip before the request goes
        // out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(56839);
                applyLoading(true);
                requestDiscover();
                MethodTrace.end(56839);
            }
        });
        MethodTrace.end(57023);
    }

    public final void initTitleBar() {
        MethodTrace.begin(57013);
        TitleBar titleBar = findViewById(IdRes.title_bar);
        titleBar.updateDividerVisibility(View.GONE);
        // Both the left image and the right text report clicks to this activity's onClick, which
        // tells them apart by view id.
        titleBar.updateLeftImage(this);
        titleBar.updateRightText(getString(StringRes.discover_help_text),
                androidx.core.content.ContextCompat.getColor(this, ColorRes.title_bar_right_text_color), this);
        MethodTrace.end(57013);
    }

    public RefreshListBinding5 inflateBinding() {
        MethodTrace.begin(56957);
        RefreshListBinding5 RefreshListBinding5Var = RefreshListBinding5.inflate(getLayoutInflater());
        MethodTrace.end(56957);
        return RefreshListBinding5Var;
    }

    /** The base's view hook: this screen sets its views up itself in onCreate, once initData has made the adapter. */
    @Override
    public void initView() {
    }

    /**
     * Must run after initData: initRecyclerView needs the adapter and the manual button's
     * visibility reads listType.
     */
    public final void initViews() {
        MethodTrace.begin(57008);
        initTitleBar();
        initTipView();
        initRecyclerView();
        initRefreshLayout();

        this.emptyLayout = findViewById(IdRes.discover_empty_layout);

        TextView manualBtn = findViewById(IdRes.add_remote_device_btn);
        // One listener serves both buttons; onClick branches on their ids.
        TPViewUtils.setOnClickListenerTo(this, manualBtn, findViewById(IdRes.no_device_help_btn));
        TPViewUtils.setVisibility(listType == 0 ?
                View.VISIBLE : View.GONE, manualBtn);
        MethodTrace.end(57008);
    }

    /**
     * Results arrive through the callback: onStart clears the list, and onSuccess ends the refresh
     * animation and fills or empties the list, depending on the response error and the result
     * size.
     */
    private void requestDiscover() {
        MethodTrace.begin(57057);
        presenter.probeCameras(deviceId, listType, new ProbeCallback() {
            @Override
            public void onStart() {
                MethodTrace.begin(56899);
                applyLoading(true);
                MethodTrace.end(56899);
            }

            @Override
            public void onSuccess(DevResponse devResponse, ArrayList<CameraDisplayProbeDeviceBean> probeBeanList) {
                MethodTrace.begin(56936);
                applyLoading(false);
                // A non-zero response error skips the merge and shows the empty state plus the
                // error message looked up for that code.
                if (devResponse.getError() == 0) {
                    if (probeBeanList.isEmpty()) {
                        tipView.setText(StringRes.discover_no_device_tip);
                        TPViewUtils.setVisibility(View.VISIBLE, emptyLayout);
                    } else {
                        // The count shown is the size of the raw probe result, before repeated IPs
                        // are dropped.
                        tipView.setText(getString(StringRes.discover_device_count_format, probeBeanList.size()));
                        // Rows are appended after the current end; after a clear start is 0, so 3
                        // probe beans with two sharing an IP add 2 rows and notify inserted (0,
                        // 2).
                        int start = onvifDevices.size();
                        for (int i = 0; i < probeBeanList.size(); ++i) {
                            if (!containsIp(probeBeanList.get(i).getIp())) {
                                String mac = probeBeanList.get(i).getStrMac();
                                // A null MAC becomes an empty string before it reaches the display
                                // bean.
                                if (mac == null) {
                                    mac = "";
                                }
                                onvifDevices.add(new DeviceBeanFromOnvif(mac, -1, 80, 0, probeBeanList.get(i).getName(),
                                        probeBeanList.get(i).getIp(), 0, false, "", 0, 0, "", "", "", -1, 0, 0));
                                // Added in the same step as the display bean, which keeps the two
                                // lists aligned for onItemClick.
                                probeDevices.add(probeBeanList.get(i));
                            }
                        }
                        adapter.notifyItemRangeInserted(start, onvifDevices.size() - start);
                    }
                } else {
                    tipView.setText(StringRes.discover_no_device_tip);
                    TPViewUtils.setVisibility(View.VISIBLE, emptyLayout);
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(56936);
            }
        }, discoverRequestTag);
        MethodTrace.end(57057);
    }

    /**
     * Writes the same extra keys initData reads; a caller that skips launch gets -1 for both
     * values.
     */
    public static void launch(final Activity activity, final long deviceID, final int listType) {
        MethodTrace.begin(57077);
        Intent intent = new Intent(activity, DisplayDevDiscoverActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_device_id", deviceID);
        activity.startActivity(intent);
        MethodTrace.end(57077);
    }

    /**
     * The parameter shadows the field of the same name and does not change it; true clears both
     * lists and shows the discovering tip, false only ends the refresh animation, and the tip
     * stays visible either way.
     */
    private void applyLoading(boolean isDiscovering) {
        MethodTrace.begin(57031);
        if (isDiscovering) {
            onvifDevices.clear();
            probeDevices.clear();
            adapter.notifyDataSetChanged();
            tipView.setText(StringRes.discovering_tip);
            TPViewUtils.setVisibility(View.GONE, emptyLayout);
        } else {
            refreshLayout.finishRefresh();
        }
        TPViewUtils.setVisibility(View.VISIBLE, tipView);
        MethodTrace.end(57031);
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        MethodTrace.begin(57035);
        if (isDiscovering) {
            mainHandler.removeCallbacks(discoverTimeoutTask);
        }
        isDiscovering = false;
        requestDiscover();
        MethodTrace.end(57035);
    }

    @Override
    public void onItemClick(int position) {
        MethodTrace.begin(57046);
        // Rejects positions outside either list, so a tap on a stale row after a clear does
        // nothing.
        if(position < 0 || position >= onvifDevices.size() || position >= probeDevices.size()) {
            MethodTrace.end(57046);
            return;
        }
        selectedIp = onvifDevices.get(position).getIp();
        CameraDisplayProbeDeviceBean selectedBean = probeDevices.get(position);
        // The chosen probe bean and its IP go to the presenter; onLoading shows the progress
        // dialog and onSuccess dismisses it before routing.
        presenter.addProbedCamera(deviceId, listType, selectedIp, "", false, null, selectedBean, new NvrAddCallback() {
            @Override
            public void onSuccess(DevResponse devResponse, NVRAddMultiCamerasResult result) {
                MethodTrace.begin(56874);
                dismissLoading();
                // Read before the error checks because only the activation branch uses it, to see
                // whether channel activation is supported.
                DeviceForDeviceAdd deviceForAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, listType);
                if (devResponse.getError() == 0) {
                    // Branch order matters: 0 means success and opens the success screen with the
                    // returned channel id; the first listed negative code goes to
                    // NVRAddCameraSetPwdActivity only when activation is supported; the second
                    // goes to password entry with the returned IP; any other code shows its
                    // message.
                    if (result.getErrorCode() == 0) {
                        DeviceAddChannelSuccessActivity.startChannelSuccess(DisplayDevDiscoverActivity.this, deviceId, listType,
                                result.getChannelID());
                    } else if (result.getErrorCode() == -71567 &&
                            deviceForAdd.isSupportChannelActivation()) {
                        // The set-password screen takes a list, so the single selected bean is
                        // wrapped in a one-element list.
                        ArrayList<CameraDisplayProbeDeviceBean> probeList = new ArrayList<>();
                        probeList.add(selectedBean);
                        NVRAddCameraSetPwdActivity.start(DisplayDevDiscoverActivity.this, deviceId, listType, probeList);
                    } else if (result.getErrorCode() == -71554) {
                        DeviceAddChannelEnterPwdActivity.launch(DisplayDevDiscoverActivity.this, deviceId, listType,
                                result.getIp(), selectedBean);
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getErrorCode()));
                    }
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
                MethodTrace.end(56874);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(56849);
                showLoading(null);
                MethodTrace.end(56849);
            }
        }, addDevRequestTag);
        MethodTrace.end(57046);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(56988);
        if (ServiceLocator.INSTANCE.getDeviceListService().hasMainPage()) {
            ServiceLocator.INSTANCE.getDeviceListService().startLocalNVROverview(this, true, -1);
        } else {
            TipsDialog.newInstance(
                            getString(StringRes.quit_device_add_tip), "", false, false)
                    .addButton(1, getString(StringRes.dialog_cancel_text))
                    .addButton(2, getString(StringRes.dialog_confirm_text), ColorRes.dialog_confirm_text_color)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int tag, TipsDialog dialog) {
                            MethodTrace.begin(56832);
                            dialog.dismiss();
                            // Only tag 2 (confirm) navigates; tag 1 just closes the dialog.
                            if (tag == 2) {
                                if (listType == 0) {
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing main activity
                                    // and removes the add-flow screens above it, opening the tab
                                    // at index 0.
                                    ARouter
                                            .getInstance()
                                            .build("/ModuleMain/MainActivity")
                                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .withInt("tab_index", 0)
                                            .navigation(DisplayDevDiscoverActivity.this);
                                } else {
                                    ARouter
                                            .getInstance()
                                            .build("/DeviceListManager/LocalDeviceListActivity")
                                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .navigation(DisplayDevDiscoverActivity.this);

                                }
                            }
                            MethodTrace.end(56832);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.end(56988);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(57052);
        // Tracks the click before any branch runs, so every click is recorded even when no id
        // matches.
        TrackProxy.instance.onViewClicked(v);
        int mainId = v.getId();
        if (mainId == IdRes.title_bar_left_iv) {
            // The title bar's back icon goes through the same path as the system back key,
            // including the quit dialog.
            onBackPressed();
        } else if (mainId == IdRes.title_bar_right_tv || mainId == IdRes.no_device_help_btn) {
            DisplayAddNoDevTipActivity.launch(this);
        } else if (mainId == IdRes.add_remote_device_btn) {
            DisplayAddRemoteDevActivity.launch(this, deviceId);
        }
        MethodTrace.end(57052);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.begin(56966);
        // The recovery check runs before super.onCreate; when it reports interception the method
        // returns without building views, and the flag is kept for onDestroy.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(56966);
            return;
        }
        super.onCreate(bundle);
        // getBinding is read only after super.onCreate, and initData comes before initViews
        // because the views need the adapter and the list type.
        setContentView(((RefreshListBinding5) getBinding()).getRootLayout());
        initData();
        initViews();
        MethodTrace.end(56966);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(56981);
        // Paired with the check in onCreate using the stored flag; when restoreActivity returns
        // true, teardown stops here.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.end(56981);
            return;
        }
        super.onDestroy();
        // Passes the tags registered in initRequestTags, the same ones given to the discovery and
        // add requests.
        this.presenter.onEventNames(getRequestTags());
        if (isDiscovering) {
            mainHandler.removeCallbacks(discoverTimeoutTask);
        }
        MethodTrace.end(56981);
    }

    @Override
    public void initRequestTags() {
        MethodTrace.begin(56973);
        getRequestTags().add(discoverRequestTag);
        getRequestTags().add(addDevRequestTag);
        MethodTrace.end(56973);
    }
}
