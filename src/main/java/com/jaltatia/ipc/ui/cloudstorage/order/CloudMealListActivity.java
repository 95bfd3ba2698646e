/*
 * Shows a device's available service packages of one service type in a pull-to-refresh list, with
 * a header card for the current service, and lets the user apply a listed service or move one to
 * another device. The intent extras read in initData choose the data provider, and the service
 * type also picks the colours. Each request made through the provider or app context stores the
 * returned id; the shared event handler routes matching events back by id. List events rebuild
 * serviceInfoList and currentServiceInfo before refreshUi redraws the list and header.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.util.DisplayUtils;
import app.base.util.ViewUtils;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPRecycleViewLoadMore;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.WrapContentableSwipeRefreshLayout;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.servetransfer.TransferSingleServiceActivity;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's item listener, the swipe layout's refresh listener and the recycler
 * view's load-more listener, so all three user paths enter through this class.
 */
public class CloudMealListActivity extends BaseActivity implements NVRAddCameraViewModel.MealItemListener, SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.LoadMoreListener {

    private static final String TAG = CloudMealListActivity.class.getName();

    ConstraintLayout contentLayout;
    private WrapContentableSwipeRefreshLayout swipeRefreshLayout;
    private TPRecycleViewLoadMore recyclerView;
    private LinearLayoutManager layoutManager;

    private NVRAddCameraViewModel adapter;

    private ArrayList<CloudStorageServiceInfo> serviceInfoList;

    TextView mealNameTv;
    TextView timeOutTv;
    TextView inUsingTv;
    ImageView coverIv;
    TextView upgradeBtn;

    private View leftCircleView;
    private View rightCircleView;

    private CloudStorageServiceInfo currentServiceInfo;

    /**
     * Ids of the four kinds of outstanding request; the event handler compares incoming event ids
     * against them, and a negative value returned at request time is an error code, not an id.
     */
    private int serviceRequestId;
    private int listRequestId;
    private int moreMealsRequestId;
    private int transferRequestId;

    /**
     * Maps a service's product id to its cover drawable; ids missing here fall back to a default
     * cover in refreshUi.
     */
    private SparseIntArray productImageMap;

    /**
     * True only while a pull-to-refresh request is in flight, so replies end the swipe spinner
     * instead of the loading dialog.
     */
    private boolean isRefreshing;
    /**
     * Reset whenever the list is rebuilt, so the layout listener decides pull-to-load only once
     * per new list.
     */
    private boolean hasLaidOut;
    private boolean canOperate;
    private boolean hideFreeService;

    private long deviceId;
    private int channelId;
    private String cloudDeviceId;
    private String transferDevAlias;
    private int transferableNum;

    private CloudStorageServiceInfo selectedServiceInfo;
    private int selectedPosition;
    private boolean canUpgradeService;

    @Override
    @ColorRes
    protected int getBackgroundColorRes() {
        // Any type outside 0, 1, 3 and 5 falls to the default colour, the same mapping that
        // initViews applies to the window, title bar and circles.
        int resId;
        switch (serviceType) {
            case 0:
            default:
                resId = R.color.cloud_meal_select_background;
                break;
            case 1:
                resId = R.color.paid_share_meal_list_background;
                break;
            case 3:
                resId = R.color.business_share_meal_list_background;
                break;
            case 5:
                resId = R.color.cloud_ai_meal_list_background;
                break;
        }

        return resId;
    }

    private int serviceType;

    public CloudStorageServiceInfo getCurrentServiceInfo() {
        return currentServiceInfo;
    }

    @Override
    protected boolean shouldHideTitleBar() {
        return false;
    }

    /**
     * 是否可以使用
     */
    public boolean canOperate() {
        return canOperate;
    }

    @Override
    public void onServiceSelected(int id) {
        // The listener's id is used directly as an index into serviceInfoList, the same list the
        // adapter shows.
        selectedServiceInfo = serviceInfoList.get(id);
        showConfirmDialog();
    }

    @Override
    public void onServiceTransfer(int position) {
        // Kept so onTransferEvent can find the chosen service once the target-device reply
        // arrives.
        selectedPosition = position;
        requestTransferTargets();
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off while more items load, so a refresh cannot clear the list
        // mid-page; stopLoadMore turns it back on.
        swipeRefreshLayout.setEnabled(false);
        loadMoreMeals();
    }

    @Override
    public void requestLayout() {
        swipeRefreshLayout.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.meal_upgrade_btn:
                // Only a launch through start() carries a device id; startWithDeviceId leaves it
                // at -1, so no upgrade screen opens there.
                if (deviceId != -1) {
                    MealSelectActivity.start(this, deviceId, channelId, 6);
                }
                break;
            default:
                break;
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The events are told apart only by their id, checked in this order against each
            // stored request id.
            if (event.id == serviceRequestId) {
                onServiceRequestEvent(event);
            } else if (event.id == listRequestId) {
                onMealListEvent(event);
            } else if (event.id == moreMealsRequestId) {
                onMoreMealsEvent(event);
            } else if (event.id == transferRequestId) {
                onTransferEvent(event);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getBackgroundColorRes and any base-class setup see the
        // intent's type instead of the field's default 0.
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_meal_list);
        initData();
        initViews();

        // The loading dialog stays up until onMealListEvent, or the error branch in
        // requestMealList, dismisses it.
        showLoading("");
        requestMealList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so events stop reaching a destroyed activity.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        requestMealList();
        // Pull-to-load is switched off during a refresh; the layout listener can switch it on
        // again once the new list is laid out.
        recyclerView.setPullLoadEnable(false);
    }

    private MealDataProvider serviceProvider;

    private void initData() {

        canOperate = getIntent().getBooleanExtra("is_can_operate", false);
        hideFreeService = getIntent().getBooleanExtra("is_hide_free_service", false);
        canUpgradeService = getIntent().getBooleanExtra("extra_can_upgrade_service", false);

        // A -1 device id marks a launch without a device (startWithDeviceId); the lookup then
        // usually finds no bean and the cloud id comes from the extra.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);

        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        if (deviceId != -1 && deviceBean != null) {
            cloudDeviceId = deviceBean.getCloudDeviceID();
        } else {
            cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        }

        transferDevAlias = getIntent().getStringExtra("extra_serve_transfer_dev_alias");
        transferableNum = getIntent().getIntExtra("extra_serve_transferable_num", 0);

        serviceInfoList = new ArrayList<>();

        // The adapter shares serviceInfoList, so updateServiceList changes what it shows and
        // refreshUi only needs notifyDataSetChanged.
        adapter = new NVRAddCameraViewModel(this, serviceInfoList, this, serviceType);

        appContext.registerEventListener(appEventHandler);

        // The drawable names pair each product id with its artwork; several ids share a drawable,
        // as 104 to 106 do.
        productImageMap = new SparseIntArray();
        productImageMap.append(57, R.drawable.prodcut_7_year_m_round);
        productImageMap.append(58, R.drawable.prodcut_7_halfyear_m_round);
        productImageMap.append(59, R.drawable.prodcut_7_month_m_round);
        productImageMap.append(60, R.drawable.prodcut_30_year_m_round);
        productImageMap.append(61, R.drawable.prodcut_30_halfyear_m_round);
        productImageMap.append(62, R.drawable.prodcut_30_month_m_round);
        productImageMap.append(69, R.drawable.prodcut_90_year_m_round);
        productImageMap.append(70, R.drawable.prodcut_90_halfyear_m_round);
        productImageMap.append(71, R.drawable.prodcut_180_year_m_round);
        productImageMap.append(72, R.drawable.prodcut_180_halfyear_m_round);
        productImageMap.append(73, R.drawable.prodcut_360_year_m_round);
        productImageMap.append(74, R.drawable.prodcut_360_halfyear_m_round);
        productImageMap.append(63, R.drawable.product_10_m_round);
        productImageMap.append(64, R.drawable.product_20_m_round);
        productImageMap.append(65, R.drawable.product_40_m_round);
        productImageMap.append(66, R.drawable.product_60_m_round);
        productImageMap.append(67, R.drawable.product_80_m_round);
        productImageMap.append(68, R.drawable.product_100_m_round);
        productImageMap.append(75, R.drawable.product_company_a_m_round);
        productImageMap.append(76, R.drawable.product_company_b_m_round);
        productImageMap.append(77, R.drawable.product_company_c_m_round);
        productImageMap.append(78, R.drawable.product_company_d_m_round);
        productImageMap.append(79, R.drawable.prodcut_7_2year_m_round);
        productImageMap.append(80, R.drawable.prodcut_30_2year_m_round);
        productImageMap.append(104, R.drawable.prodcut_ai_m);
        productImageMap.append(105, R.drawable.prodcut_ai_m);
        productImageMap.append(106, R.drawable.prodcut_ai_m);
        productImageMap.append(119, R.drawable.prodcut_3_year_m_round);
        productImageMap.append(124, R.drawable.prodcut_3_year_m_round);

        isRefreshing = false;

        // 根据服务类型选择数据提供类
        switch (serviceType) {
            // Types 0, 1, 3 and 5 each get their own provider; no other type assigns one.
            case 1:
                serviceProvider = new PaidShareMealDataProvider(appContext, cloudDeviceId, channelId);
                break;
            case 3:
                serviceProvider = new BusinessShareMealDataProvider(appContext);
                break;
            case 0:
                serviceProvider = new CloudMealDataProvider(appContext, cloudDeviceId, channelId);
                break;
            case 5:
                serviceProvider = new CloudAiMealDataProvider(appContext, cloudDeviceId, channelId);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.cloud_meal_activity_titlebar);
        titleBar.setLeftBackIcon(R.drawable.device_add_qrcode_back, this);
        titleBar.setCenterTextColored(getString(R.string.meal_to_use), getResources().getColor(R.color.white));
        titleBar.setDividerVisibility(View.GONE);

        leftCircleView = findViewById(R.id.left_circle_view);
        rightCircleView = findViewById(R.id.right_circle_view);

        switch (serviceType) {
            case 0:
            default:
                getWindow().setBackgroundDrawableResource(R.color.cloud_meal_select_background);
                titleBar.setBarBackgroundColor(getResources().getColor(R.color.cloud_meal_select_background));
                leftCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                rightCircleView.setBackgroundResource(R.drawable.shape_cloud_meal_list_circle);
                break;
            case 1:
                getWindow().setBackgroundDrawableResource(R.color.paid_share_meal_list_background);
                titleBar.setBarBackgroundColor(getResources().getColor(R.color.paid_share_meal_list_background));
                leftCircleView.setBackgroundResource(R.drawable.shape_paid_share_list_circle);
                rightCircleView.setBackgroundResource(R.drawable.shape_paid_share_list_circle);
                break;
            case 3:
                getWindow().setBackgroundDrawableResource(R.color.business_share_meal_list_background);
                titleBar.setBarBackgroundColor(getResources().getColor(R.color.business_share_meal_list_background));
                leftCircleView.setBackgroundResource(R.drawable.shape_business_share_list_circle);
                rightCircleView.setBackgroundResource(R.drawable.shape_business_share_list_circle);
                break;
            case 5:
                getWindow().setBackgroundDrawableResource(R.color.cloud_ai_meal_list_background);
                titleBar.setBarBackgroundColor(getResources().getColor(R.color.cloud_ai_meal_list_background));
                leftCircleView.setBackgroundResource(R.drawable.shape_cloud_ai_meal_list_circle);
                rightCircleView.setBackgroundResource(R.drawable.shape_cloud_ai_meal_list_circle);
                break;
        }

        contentLayout = findViewById(R.id.content_layout);

        swipeRefreshLayout = findViewById(R.id.meal_list_swiperefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.meal_list_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullLoadEnable(false);
        recyclerView.setRecyclerListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Counts items fully on screen; for example, first 0 and last 2 give 3 visible
                // items.
                int visibleNum = layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                // With 3 visible and 5 services the list overflows, so load-more is enabled; with
                // 5 of 5 it is disabled. One or fewer visible items makes no decision and leaves
                // hasLaidOut unset for the next layout pass.
                if (visibleNum > 1) {
                    if (!hasLaidOut) {
                        if (visibleNum < serviceInfoList.size()) {
                            recyclerView.setPullLoadEnable(true);
                        } else {
                            recyclerView.setPullLoadEnable(false);
                        }
                    }
                    hasLaidOut = true;
                }
            }
        });

        mealNameTv = findViewById(R.id.meal_name_tv);
        timeOutTv = findViewById(R.id.meal_time_out_tv);
        inUsingTv = findViewById(R.id.meal_in_using_tv);
        coverIv = findViewById(R.id.meal_cover_iv);
        upgradeBtn = findViewById(R.id.meal_upgrade_btn);
        upgradeBtn.setOnClickListener(this);
    }

    private void onMealListEvent(IPCAppEvent.AppEvent event) {
        // Ends the spinner or dialog that matches how this request began, before the result is
        // handled.
        if (!isRefreshing) {
            dismissLoading();
        } else {
            stopRefresh();
        }
        if (event.param0 == 0) {
            updateServiceList();
            // For cloud storage with upgrades allowed and a current service, redrawing waits for
            // the upgrade reply, whose callback calls refreshUi itself.
            if (canUpgradeService && currentServiceInfo != null && serviceType == 0) {
                requestUpgradeInfo();
            } else {
                refreshUi();
            }
        } else {
            // On failure param1 carries the error code, and the list on screen is left as it was.
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void requestMealList() {
        // true here for the initial and refresh loads, false in loadMoreMeals; the reply arrives
        // later as an event with this id.
        listRequestId = serviceProvider.reqMealList(true);
        if (listRequestId < 0) {
            if (!isRefreshing) {
                dismissLoading();
            } else {
                stopRefresh();
            }
            showToast(appContext.getErrorMessage(listRequestId));
        } else {
            if (isRefreshing) {
                // The list is disabled while refreshing, and stopRefresh enables it again.
                recyclerView.setEnabled(false);
            }
        }
    }

    private void loadMoreMeals() {
        moreMealsRequestId = serviceProvider.reqMealList(false);
        if (moreMealsRequestId < 0) {
            // A request that fails at once still ends the load-more state, so the footer and
            // pull-to-refresh do not stay locked.
            stopLoadMore();
            showToast(appContext.getErrorMessage(moreMealsRequestId));
        }
    }

    private void stopLoadMore() {
        swipeRefreshLayout.setEnabled(true);
        recyclerView.loadMoreComplete();
    }

    private void stopRefresh() {
        isRefreshing = false;
        recyclerView.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void requestTransferTargets() {
        // Builds parallel lists of cloud device ids and channel ids for every device that could
        // receive the selected service.
        ArrayList<DeviceBean> deviceList = appContext.devGetDeviceList(0);
        if (deviceList == null) {
            return;
        }
        List<String> deviceIds = new ArrayList<>();
        List<Integer> channelIds = new ArrayList<>();

        boolean needCloudAi = serviceType == 5;
        boolean needCloudService = serviceType == 0;

        for (int i = 0; i < deviceList.size(); i++) {
            DeviceBean bean = deviceList.get(i);
            // Skips devices flagged as others', unbound devices, and devices lacking the feature
            // the type needs: AI assistant for type 5, cloud storage for type 0. For any other
            // type no device passes, so the no-targets toast shows.
            if (bean.isOthers() || !bean.isBind() ||
                    (!(needCloudAi && bean.isSupportAIAssistant()) && !(needCloudService && bean.isSupportCloudStorage()))) {
                continue;
            }

            // Multi-channel devices add one entry per channel, leaving out only this device's own
            // channel; with the same cloud id, channelId 2 and channels 1, 2, 3, channels 1 and 3
            // are added.
            if (bean.isNVR() || bean.isSupportMultiSensor()) {
                for (int j = 0; j < bean.getChannelListSize(); j++) {
                    if (!cloudDeviceId.equals(bean.getCloudDeviceID()) || channelId != bean.getChannelItem(j).getChannelID()) {
                        deviceIds.add(bean.getCloudDeviceID());
                        channelIds.add(bean.getChannelItem(j).getChannelID());
                    }
                }
            } else {
                // Single-channel devices are entered with channel 0, and the current device is
                // left out entirely.
                if (!cloudDeviceId.equals(bean.getCloudDeviceID())) {
                    channelIds.add(0);
                    deviceIds.add(bean.getCloudDeviceID());
                }
            }
        }

        if (deviceIds.isEmpty()) {
            showToast(getString(R.string.service_meal_transfer_no_targets));
            return;
        }

        // The request takes a primitive int array, so the boxed channel list is unboxed in the
        // same order as deviceIds.
        int[] channelIdArray = new int[channelIds.size()];
        for (int i = 0; i < channelIds.size(); i++) {
            channelIdArray[i] = channelIds.get(i);
        }

        transferRequestId = appContext.cloudReqGetTransferAvailableTargetDevices(deviceIds,
                channelIdArray, deviceIds.size(), serviceType, true);
        // Only a positive id counts as sent; otherwise the value is shown as an error code.
        if (transferRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(transferRequestId));
        }
    }

    private void requestUpgradeInfo() {
        RequestTask requestTask = new RequestTask();
        // The task is registered and given its callback before the request is sent, and receives
        // the id afterwards so the reply can be matched to it.
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequestSent(int requestID) {
            }

            @Override
            public void onFailure(BaseEvent event) {
                // Both outcomes redraw the list and header; only success lets the upgrade button
                // appear, and setUpgradeVisible still requires canUpgradeService.
                refreshUi();
                setUpgradeVisible(false);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                refreshUi();
                setUpgradeVisible(true);
            }
        });
        int requestId = appContext.cloudReqGetUpgradePackageInfo(cloudDeviceId, channelId,
                (currentServiceInfo.getServiceID()));
        requestTask.setRequestId(requestId);
    }

    private void showContent() {
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onMoreMealsEvent(IPCAppEvent.AppEvent event) {
        // Runs before the result check so a failed page still ends the load-more state.
        stopLoadMore();
        if (event.param0 == 0) {
            updateServiceList();
            refreshUi();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onServiceRequestEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            // A successful apply reloads the list; the loading dialog from requestServiceOperation
            // stays up until that list reply, since isRefreshing is false.
            requestMealList();
        } else {
            dismissLoading();
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onTransferEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();

        if (event.param0 == 0) {
            // Uses the position stored in onServiceTransfer; the transfer screen opens only when
            // the activity was started with a device id.
            CloudStorageServiceInfo transferable = serviceInfoList.get(selectedPosition);
            if (transferable != null) {
                if (deviceId != -1) {
                    TransferSingleServiceActivity.start(this, serviceType, deviceId, channelId,
                            transferable.getServiceID(), transferable.getProductName());
                }
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void requestServiceOperation(CloudStorageServiceInfo service) {
        serviceRequestId = serviceProvider.reqUseService(service.getServiceID());
        if (serviceRequestId < 0) {
            showToast(appContext.getErrorMessage(serviceRequestId));
        } else {
            // The dialog stays until onServiceRequestEvent dismisses it or hands over to the list
            // reload.
            showLoading(null);
        }
    }

    private void showConfirmDialog() {
        TipsDialog.newInstance(getString(R.string.device_add_cloud_order_fun), null, false, false)
                .addButton(2, getString(R.string.cloud_service_func))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onClickViewById(int resId, TipsDialog tipsDialog) {
                        // The dialog closes on either button, and only button id 2 applies the
                        // selected service.
                        tipsDialog.dismiss();

                        if (resId == 2) {
                            requestServiceOperation(selectedServiceInfo);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    private void refreshUi() {

        // An empty list hides the list and both decorative circles, while the header below is
        // still filled in.
        if (serviceInfoList.isEmpty()) {
            ViewUtils.setVisibility(
                    View.GONE,
                    swipeRefreshLayout, leftCircleView, rightCircleView
            );
        } else {
            ViewUtils.setVisibility(
                    View.VISIBLE,
                    swipeRefreshLayout, leftCircleView, rightCircleView
            );
            adapter.notifyDataSetChanged();
        }

        // 有可转移服务时展示转移信息
        if (transferDevAlias != null && transferableNum > 0) {
            mealNameTv.setText(transferDevAlias);
            timeOutTv.setText(String.format(getString(R.string.serve_transfer_usable_meals_num_format), transferableNum));
            coverIv.setImageResource(R.drawable.transferable_ipc_offline);
            inUsingTv.setVisibility(View.GONE);
        } else if (currentServiceInfo != null) {
            if (serviceType == 5) {
                mealNameTv.setText(getString(R.string.cloud_ai_service_product_name, currentServiceInfo.getProductName()));
            } else {
                mealNameTv.setText(currentServiceInfo.getProductName());
            }

            // An end timestamp of -1 is shown as a lifelong, free service; any other value is
            // formatted as the expiry date.
            if (currentServiceInfo.getEndTimeStamp() == -1) {
                timeOutTv.setText(R.string.cloud_service_left_time_lifelong);
                inUsingTv.setText(R.string.service_meal_state_free);
            } else {
                timeOutTv.setText(getString(R.string.service_meal_timeout_time, DisplayUtils.formatTime(TimeUtils.getDateFormat(getString(R.string.playback_date_formatter)), currentServiceInfo.getEndTimeStamp())));
                inUsingTv.setText(R.string.service_using);
            }
            // Product ids missing from productImageMap fall back to the default cover.
            coverIv.setImageResource(productImageMap.get(currentServiceInfo.getProductID(), R.drawable.product_default_m_round));
        }

        // The content layout stays hidden until the first redraw, so a failed first load leaves it
        // unseen.
        showContent();
    }

    private void updateServiceList() {
        // The layout listener re-checks pull-to-load for the rebuilt list.
        hasLaidOut = false;
        serviceInfoList.clear();

        List<CloudStorageServiceInfo> serviceList = serviceProvider.getServiceList();

        for (CloudStorageServiceInfo storageServiceInfo : serviceList) {
            // currentServiceInfo is taken from any state, even a service that is not listed, and
            // it keeps its old value if no entry is flagged current.
            if (storageServiceInfo.isCurrent()) {
                currentServiceInfo = storageServiceInfo;
            }

            // Only state-4 services are listed, and entries of origin 2 are also dropped when
            // hideFreeService is set.
            if (storageServiceInfo.getState() == 4) {
                if (hideFreeService && storageServiceInfo.getOrigin() == 2) {
                    continue;
                }
                serviceInfoList.add(storageServiceInfo);
            }
        }
    }

    private void setUpgradeVisible(boolean visible) {
        // Both flags must be true for the button to show; a false canUpgradeService keeps it
        // hidden even after a successful upgrade reply.
        upgradeBtn.setVisibility(visible & canUpgradeService ? View.VISIBLE : View.GONE);
    }

    /**
     * Launches without a device id, so initData uses the given cloud id, upgrades are turned off
     * and isAdded becomes the hide-free-service flag.
     */
    public static void startWithDeviceId(Activity context, String cloudDeviceId,
                                         int channelId, int serviceType, boolean canOperate, boolean isAdded) {
        Intent intent = new Intent(context, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("is_hide_free_service", isAdded);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", false);
        context.startActivity(intent);
    }

    /**
     * Launches with a device id whose bean supplies the cloud id; hide-free-service is not set and
     * so reads as false.
     */
    public static void start(Activity context, long deviceId, int channelId, int serviceType,
                             boolean canOperate, boolean canUpdate) {
        Intent intent = new Intent(context, CloudMealListActivity.class);
        intent.putExtra("is_can_operate", canOperate);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_can_upgrade_service", canUpdate);
        context.startActivity(intent);
    }
}
