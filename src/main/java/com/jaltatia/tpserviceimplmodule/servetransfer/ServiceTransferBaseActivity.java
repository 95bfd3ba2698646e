/*
 * Lists candidate services for moving a service away from the device and channel passed in the
 * launching intent, lets the user pick one row, asks for confirmation in a dialog, and submits the
 * transfer through a presenter. onCreate reads the extras, builds the views, then
 * startTransferTask picks a requester by service type and starts a TransferPresenterImpl, which
 * reports back through the TransferView callbacks. The selection is held twice, as selectedIndex
 * in the activity and selectedPosition in the adapter; item clicks toggle both with the same rule
 * and a device load resets both. After a successful transfer it opens a follow-up page chosen by
 * the service type.
 */
package com.jaltatia.tpserviceimplmodule.servetransfer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.ChannelForService;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIMainActivity;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.tpserviceimplmodule.share.ShareServiceActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.cloudstorage.ServeTransApi;
import app.cloudstorage.ServeTransProviderKt;

import transfer.CloudTransferRequester;
import transfer.LegacyTransferRequester;
import transfer.SmartTransferRequester;
import transfer.TransferPresenter;
import transfer.TransferPresenterImpl;
import transfer.TransferRequester;
import transfer.TransferView;

import java.util.ArrayList;

import app.cloudservice.AppState;
import res.DrawableIds;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.binding7.LoadMoreListBinding;

import app.track2.TrackProxy;

import app.devicehelper.AppRecoveryUtils;

import config.AppConfig;

import tracelog.MethodTrace;

/**
 * 服务转移基类 Activity
 *
 * <p>功能: 转移设备服务(功能服务/云录/CloudAI)列表展示、选中、转移提交</p>
 *
 * @see transfer.TransferPresenter
 * @see transfer.TransferRequester
 */
public class ServiceTransferBaseActivity extends CommonBaseActivity implements TransferView, TPRecycleViewLoadMore.RecyclerViewLoadMoreListener {

    /**
     * Used as the fragment tag when the confirmation dialog is shown.
     */
    public static final String TAG;

    static {
        MethodTrace.begin(82829);
        TAG = ServiceTransferBaseActivity.class.getSimpleName();
        MethodTrace.end(82829);
    }

    /**
     * Source device of the transfer, read from the intent; channelId is its channel and defaults
     * to 0 when the extra is absent.
     */
    public String deviceId;
    public int channelId;
    public TitleBar titleBar;
    public TextView titleView;
    public TextView confirmButton;
    public TPRecycleViewLoadMore recyclerView;
    /**
     * The adapter holds this same list instance, so changes made to it show up after
     * notifyDataSetChanged.
     */
    public ArrayList<ServeTransBean> serviceList;
    public ServiceTransferAdapter adapter;
    /**
     * Index into the adapter items of the chosen target, or -1 when nothing is chosen; the confirm
     * button is enabled only while it is not -1.
     */
    public int selectedIndex;
    /**
     * Selects the requester, the titles, the dialog text and the page opened on success: 1 and 5
     * each have their own branches, and 0 and every other value take the cloud requester and
     * title.
     */
    public int serviceType;
    /**
     * Assigned in startTransferTask, so it stays null if onCreate returns early.
     */
    public TransferPresenter controller;
    /**
     * Obtained for the mapped service type and used only to read the source's cloud storage info
     * for the dialog text.
     */
    public ServeTransApi transferStrategy;

    /**
     * 是否已被 AppRecoveryUtils 拦截，拦截时跳过正常流程
     */
    public boolean interceptedByGuard;

    /**
     * If the guard intercepts, none of the setup runs and recyclerView, adapter and controller
     * stay null. The order of the calls matters: readIntentExtras creates serviceList before
     * initViews wraps it in the adapter, and initViews assigns titleView before startTransferTask
     * sets its text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(82726);
        interceptedByGuard = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (interceptedByGuard) {
            MethodTrace.end(82726);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((LoadMoreListBinding)getBinding()).getRoot());
        readIntentExtras();
        initViews();
        startTransferTask();
        MethodTrace.end(82726);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(82729);
        // The flag recorded in onCreate is passed back to the guard; when this returns true the
        // teardown is skipped, including the recyclerView and controller calls that would fail if
        // onCreate had returned early.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, interceptedByGuard)) {
            MethodTrace.end(82729);
            return;
        }
        super.onDestroy();
        recyclerView.stopLoadMore();
        controller.recycle();
        MethodTrace.end(82729);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(82732);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        // Only the confirm button is handled here; any other click is left to the superclass.
        if (v.getId() == ViewIds.transferConfirmBtn) {
            onConfirmClick();
        }
        MethodTrace.end(82732);
    }

    /**
     * onCreate casts getBinding() to LoadMoreListBinding, so an override must keep returning that
     * type.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(82828);
        LoadMoreListBinding binding = inflateBinding();
        MethodTrace.end(82828);
        return binding;
    }

    /**
     * Left empty; the view setup happens in initViews, which onCreate calls itself.
     */
    @Override
    public void initView() {
        // No extra setup needed.
    }

    /**
     * 在 onCreate 中调用,用于创建该 Activity 的 Binding
     *
     * @return 视图根布局视图绑定
     */
    public LoadMoreListBinding inflateBinding() {
        MethodTrace.begin(82722);
        LoadMoreListBinding binding = LoadMoreListBinding.inflate(getLayoutInflater());
        MethodTrace.end(82722);
        return binding;
    }

    /**
     * 初始化视图，统一入口
     */
    public void initViews() {
        // The confirm button starts disabled and is enabled only by a row selection.
        MethodTrace.begin(82800);
        titleView = (TextView)findViewById(ViewIds.transferTitleTv);
        confirmButton = (TextView)findViewById(ViewIds.transferConfirmBtn);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        recyclerView = (TPRecycleViewLoadMore)findViewById(ViewIds.transferDeviceList);
        adapter = new ServiceTransferAdapter(serviceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setRecyclerListener(this);
        // Pull-to-load follows the isLoadMoreEnabled hook and is switched back to it after each
        // load ends.
        recyclerView.setPullLoadEnable(isLoadMoreEnabled());
        titleBar = (TitleBar)findViewById(ViewIds.transferTitleBar);
        titleBar.updateLeftImage(0, null);
        // The left side of the title bar shows a cancel text that simply closes the page.
        titleBar.updateLeftText(getString(StringRes.commonCancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.begin(82631);
                        TrackProxy.instance.onViewClicked(v);
                        ServiceTransferBaseActivity.this.finish();
                        MethodTrace.end(82631);
                    }
                })
                .updateCenterText(getCenterTitle());
        MethodTrace.end(82800);
    }

    public void readIntentExtras() {
        MethodTrace.begin(82791);
        // Missing string extra leaves deviceId null, and a missing type defaults to 0.
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        serviceType = getIntent().getIntExtra("serve_trans_type", 0);
        // Type 15 is folded into 0 before anything else reads it, so it gets the cloud requester,
        // cloud title, cloud dialog text and cloud success page, and the provider lookup below
        // also uses 0.
        if (serviceType == 15) {
            serviceType = 0;
        }
        selectedIndex = -1;
        transferStrategy = ServeTransProviderKt.getServiceProvider(serviceType);
        serviceList = createEmptyList();
        MethodTrace.end(82791);
    }

    /**
     * Hook for whether the list may be pulled to load more; it returns true here.
     */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Returns a new list on every call.
     */
    public ArrayList<ServeTransBean> createEmptyList() {
        MethodTrace.begin(82787);
        ArrayList<ServeTransBean> list = new ArrayList<ServeTransBean>();
        MethodTrace.end(82787);
        return list;
    }

    public void onConfirmClick() {
        MethodTrace.begin(82771);
        showConfirmDialog();
        MethodTrace.end(82771);
    }

    /**
     * Toggles the activity-side selection with the same rule as the adapter row listener. Example:
     * from -1, a click on row 2 sets 2 and enables confirm; a second click on row 2 goes back to
     * -1 and disables it; a click on row 3 while 2 is chosen moves the selection to 3.
     */
    public void onItemClick(int position) {
        MethodTrace.begin(82783);
        if (selectedIndex == position) {
            selectedIndex = -1;
            confirmButton.setEnabled(false);
        } else {
            selectedIndex = position;
            confirmButton.setEnabled(true);
        }
        MethodTrace.end(82783);
    }

    // A non-empty text marks the item as not selectable.
    public String getItemStatusText(int position) {
        return "";
    }

    // Template methods

    public TransferRequester createCloudTask() {
        MethodTrace.begin(82738);
        CloudTransferRequester cloudTransferRequester = new CloudTransferRequester();
        MethodTrace.end(82738);
        return cloudTransferRequester;
    }

    public TransferRequester createShareTask() {
        MethodTrace.begin(82736);
        LegacyTransferRequester legacyTransferRequester = new LegacyTransferRequester();
        MethodTrace.end(82736);
        return legacyTransferRequester;
    }

    public TransferRequester createCloudAiTask() {
        MethodTrace.begin(82742);
        SmartTransferRequester smartTransferRequester = new SmartTransferRequester();
        MethodTrace.end(82742);
        return smartTransferRequester;
    }

    /**
     * Example: type 5 uses the smart requester and AI title, type 1 the legacy requester and share
     * title, and 0 or any other value, say 3, the cloud requester and cloud title. The presenter
     * receives this activity as its view and is started right away.
     */
    public final void startTransferTask() {
        MethodTrace.begin(82807);
        TransferRequester transferRequester;
        if (serviceType != 5) {
            if (serviceType != 1) {
                transferRequester = createCloudTask();
                titleView.setText(getCloudTitle());
            } else {
                transferRequester = createShareTask();
                titleView.setText(getShareTitle());
            }
        } else {
            transferRequester = createCloudAiTask();
            titleView.setText(getAiTitle());
        }
        controller = new TransferPresenterImpl(this, transferRequester);
        controller.start();
        MethodTrace.end(82807);
    }

    /**
     * The source comes from the intent and the target from the chosen row, so selectedIndex must
     * be a valid index; getItem with -1 would throw. Here it is reached only from the dialog,
     * which opens from the confirm button that is enabled only with a selection.
     */
    public void doTransfer() {
        MethodTrace.begin(82779);
        if (controller != null) {
            controller.transfer(deviceId, channelId,
                    adapter.getItem(selectedIndex).getDeviceID(),
                    adapter.getItem(selectedIndex).getChannelID());
        }
        MethodTrace.end(82779);
    }

    /**
     * The message is built before the dialog is created, so it also needs a valid selection.
     * Button 2 is the confirm action; either button dismisses the dialog.
     */
    public void showConfirmDialog() {
        MethodTrace.begin(82772);
        TipsDialog tipsDialog = TipsDialog.newInstance(buildCancelDialogMessage(), null, false, false)
                .addButton(1, getString(StringRes.commonCancel))
                .addButton(2, getString(StringRes.transferDialogConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int action, TipsDialog dialog) {
                        MethodTrace.begin(82625);
                        if (action == 2) {
                            ServiceTransferBaseActivity.this.doTransfer();
                        }
                        dialog.dismiss();
                        MethodTrace.end(82625);
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.end(82772);
    }

    /**
     * Builds the confirmation text from the chosen row's alias and transferable count plus the
     * source's display name. For type 5 the text depends on the source's cloud storage info: info
     * with origin 0 and state 1 picks the ordering variant, and null info or any other values pick
     * the plain AI text.
     */
    public String buildCancelDialogMessage() {
        MethodTrace.begin(82759);
        CloudStorageServiceInfo info = transferStrategy.getCloudStorageServiceInfo(deviceId, channelId);
        boolean isOrderingService = false;
        if (info != null && info.getOrigin() == 0 && info.getState() == 1) {
            isOrderingService = true;
        }
        String message = null;
        // Type 0 (including the folded 15) uses the cloud text; 1 and every other non-5 type use
        // the generic text.
        if (serviceType == 0) {
            message = getString(StringRes.transferConfirmCloud,
                    adapter.getItem(selectedIndex).getAlias(),
                    adapter.getItem(selectedIndex).getTransferableNum(),
                    getDeviceDisplayName(deviceId, channelId));
        } else if (serviceType == 5) {
            message = isOrderingService ? getString(StringRes.transferConfirmAiOrdering,
                    adapter.getItem(selectedIndex).getAlias(),
                    adapter.getItem(selectedIndex).getTransferableNum(),
                    getDeviceDisplayName(deviceId, channelId)) : getString(StringRes.transferConfirmAi,
                    adapter.getItem(selectedIndex).getAlias(),
                    adapter.getItem(selectedIndex).getTransferableNum(),
                    getDeviceDisplayName(deviceId, channelId));
        } else {
            message = getString(StringRes.transferConfirmOther,
                    adapter.getItem(selectedIndex).getAlias(),
                    adapter.getItem(selectedIndex).getTransferableNum(),
                    getDeviceDisplayName(deviceId, channelId));
        }
        MethodTrace.end(82759);
        return message;
    }

    /**
     * NVR or multi-sensor devices are named per channel: a dual doorbell gives alias, separator
     * and "first" for channel 0 or "second" for any other channel, other devices give the channel
     * alias, or "" when the channel is not found. Every other device returns its own alias.
     */
    public String getDeviceDisplayName(String deviceId, int channelId) {
        MethodTrace.begin(82767);
        DeviceForService deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, channelId, 0);
        if (deviceForService.isNVR() || deviceForService.isSupportMultiSensor()) {
            if (deviceForService.isDoorbellDualDevice()) {
                String subDeviceDesc = channelId == 0 ? getString(StringRes.dualDeviceFirstName) : getString(StringRes.dualDeviceSecondName);
                String separator = getString(StringRes.dualDeviceSeparator);
                MethodTrace.end(82767);
                return deviceForService.getAlias() + separator + subDeviceDesc;
            }
            ChannelForService channel = deviceForService.getChannelBeanByID(channelId);
            if (channel != null) {
                MethodTrace.end(82767);
                return channel.getAlias();
            }
            MethodTrace.end(82767);
            return "";
        }
        MethodTrace.end(82767);
        return deviceForService.getAlias();
    }

    public String getCloudTitle() {
        MethodTrace.begin(82740);
        String string = getString(StringRes.transferCloudTitle);
        MethodTrace.end(82740);
        return string;
    }

    public String getShareTitle() {
        MethodTrace.begin(82737);
        String string = getString(StringRes.transferShareTitle);
        MethodTrace.end(82737);
        return string;
    }

    public String getAiTitle() {
        MethodTrace.begin(82745);
        String string = getString(StringRes.transferAiTitle);
        MethodTrace.end(82745);
        return string;
    }

    /**
     * Text for the title bar centre, whereas titleView receives the per-type title from
     * startTransferTask.
     */
    public String getCenterTitle() {
        MethodTrace.begin(82769);
        String string = getString(StringRes.transferPageTitle);
        MethodTrace.end(82769);
        return string;
    }

    /**
     * Pull-to-load is turned off while the request runs so it cannot fire again; showError or
     * onDevicesLoaded turn it back on.
     */
    @Override
    public void onLoadMore() {
        MethodTrace.begin(82735);
        controller.loadDevices(true);
        recyclerView.setPullLoadEnable(false);
        MethodTrace.end(82735);
    }


    // ---- TransferView 实现 ----

    @Override
    public void showLoading(String desc) {
        MethodTrace.begin(82809);
        super.showLoading("");
        MethodTrace.end(82809);
    }

    /**
     * Besides the toast, ends the load-more state so a failed load can be retried by pulling
     * again.
     */
    @Override
    public void showError(String message) {
        MethodTrace.begin(82814);
        dismissLoading();
        showToast(message);
        recyclerView.setPullLoadEnable(isLoadMoreEnabled());
        recyclerView.stopLoadMore();
        MethodTrace.end(82814);
    }

    /**
     * Empties the list, adds whatever createEmptyList returns, and clears both copies of the
     * selection and the confirm button, since indices from the old contents would no longer match.
     */
    @Override
    public void onDevicesLoaded() {
        MethodTrace.begin(82811);
        dismissLoading();
        recyclerView.setPullLoadEnable(isLoadMoreEnabled());
        recyclerView.stopLoadMore();
        serviceList.clear();
        serviceList.addAll(createEmptyList());
        selectedIndex = -1;
        adapter.selectedPosition = -1;
        confirmButton.setEnabled(false);
        adapter.notifyDataSetChanged();
        MethodTrace.end(82811);
    }

    /**
     * Example: type 0 opens the cloud service page in offline mode and otherwise refreshes the
     * cloud storage main page; type 1 opens the share page; type 5 opens the AI service page when
     * the network is available and the AI main page otherwise. Any other type opens nothing, and
     * the activity is not finished here.
     */
    @Override
    public void onTransferSuccess() {
        MethodTrace.begin(82820);
        dismissLoading();
        if (serviceType != 0) {
            if (serviceType != 1) {
                if (serviceType == 5) {
                    if (AppState.INSTANCE.isNetworkAvailable()) {
                        CloudAIServiceActivity.launchServeTrans(this);
                    } else {
                        CloudAIMainActivity.start(this, true, false);
                    }
                }
            } else {
                ShareServiceActivity.launchServeTrans(this, 1);
            }
        } else if (AppState.INSTANCE.isOfflineMode()) {
            CloudServiceActivity.launch(this);
        } else {
            CloudStorageMainActivity.launchRefresh(this, true, 0);
        }
        MethodTrace.end(82820);
    }

    /**
     * The error number and message are not used; one fixed failure text is shown for every error.
     */
    @Override
    public void onTransferError(int errNo, String msg) {
        MethodTrace.begin(82823);
        dismissLoading();
        showToast(getString(StringRes.transferFailed));
        MethodTrace.end(82823);
    }

    // ---- Inner class ----

    public class ServiceTransferAdapter extends BaseRecyclerViewAdapter {
        public final ArrayList<ServeTransBean> items;
        /**
         * Decides which row shows the selected icon; -1 shows none.
         */
        public int selectedPosition = -1;

        public ServiceTransferAdapter(ArrayList<ServeTransBean> items) {
            this.items = items;
        }

        /**
         * ArrayList.get throws for -1 or any index past the end, so callers must check the
         * position first.
         */
        public final ServeTransBean getItem(int position) {
            MethodTrace.begin(82705);
            ServeTransBean item = items.get(position);
            MethodTrace.end(82705);
            return item;
        }

        @Override
        public int getCount() {
            MethodTrace.begin(82693);
            int count = items.size();
            MethodTrace.end(82693);
            return count;
        }

        /**
         * Only one row type exists, so onCreateCustomizeViewHolder always receives 0.
         */
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.begin(82708);
            ServiceTransferViewHolder holder = createItemHolder(parent, viewType);
            MethodTrace.end(82708);
            return holder;
        }

        @Override
        public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MethodTrace.begin(82707);
            ServiceTransferViewHolder holder = (ServiceTransferViewHolder) viewHolder;
            bindItem(holder, position);
            MethodTrace.end(82707);
        }

        public ServiceTransferViewHolder createItemHolder(ViewGroup parent, int viewType) {
            MethodTrace.begin(82695);
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.itemServeTransfer, parent, false);
            ServiceTransferViewHolder holder = new ServiceTransferViewHolder(view);
            MethodTrace.end(82695);
            return holder;
        }

        /**
         * The listener captures the position given at bind time. A click first toggles
         * selectedPosition and rebinds every row, then calls onItemClick, which toggles
         * selectedIndex by the same rule so both stay equal.
         */
        public void bindItem(ServiceTransferViewHolder holder, int position) {
            MethodTrace.begin(82701);
            if (holder != null) {
                holder.bind(position);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.begin(82639);
                        TrackProxy.instance.onViewClicked(v);
                        selectedPosition = (position == selectedPosition) ? -1 : position;
                        notifyDataSetChanged();
                        ServiceTransferBaseActivity.this.onItemClick(position);
                        MethodTrace.end(82639);
                    }
                });
            }
            MethodTrace.end(82701);
        }

        /**
         * Holds the two check icons, of which bind always shows exactly one, plus the row texts
         * and the action link.
         */
        public class ServiceTransferViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public final ImageView selectedIcon;
            public final ImageView unselectedIcon;
            public final TextView aliasText;
            public final TextView statusText;
            public final TextView countText;
            public final TextView actionButton;
            public final TextView descText;

            public ServiceTransferViewHolder(View view) {
                super(view);
                MethodTrace.begin(82656);
                rootView = view.findViewById(ViewIds.itemRootLayout);
                selectedIcon = (ImageView)view.findViewById(ViewIds.itemSelectedIv);
                unselectedIcon = (ImageView)view.findViewById(ViewIds.itemUnselectedIv);
                aliasText = (TextView)view.findViewById(ViewIds.itemAliasTv);
                statusText = (TextView)view.findViewById(ViewIds.itemStatusTv);
                countText = (TextView)view.findViewById(ViewIds.itemCountTv);
                actionButton = (TextView)view.findViewById(ViewIds.itemActionTv);
                descText = (TextView)view.findViewById(ViewIds.itemDescTv);
                MethodTrace.end(82656);
            }

            /**
             * The status line shows only the first matching case: not bound (bound status other
             * than 1), then offline, then paused, otherwise empty. With a positive transferable
             * count, an end timestamp of -1 selects the permanent text and anything else the text
             * with the end date; the action link appears only for a positive count.
             */
            public void bind(int position) {
                MethodTrace.begin(82686);
                ServeTransBean bean = ServiceTransferAdapter.this.getItem(position);
                if (ServiceTransferAdapter.this.selectedPosition == position) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    unselectedIcon.setVisibility(View.GONE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                    unselectedIcon.setVisibility(View.VISIBLE);
                }
                aliasText.setText(bean.getAlias());
                TPViewUtils.setVisibility(View.VISIBLE, statusText);
                if (bean.getBoundStatus() != 1) {
                    statusText.setText(getString(StringRes.deviceUnbound));
                } else if (!bean.isOnline()) {
                    statusText.setText(getString(StringRes.deviceOffline));
                } else if (bean.isPaused()) {
                    statusText.setText(getString(StringRes.servicePaused));
                } else {
                    TPViewUtils.setText(statusText, "");
                }
                if (bean.getTransferableNum() > 0) {
                    if (bean.getServiceEndTimestamp() == -1L) {
                        countText.setText(getString(StringRes.transferableCountPermanent, bean.getTransferableNum()));
                    } else {
                        countText.setText(getString(StringRes.transferableCountWithEnd, bean.getTransferableNum(), bean.getServiceEndTimestampStr()));
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, actionButton);
                } else {
                    countText.setText(getString(StringRes.noTransferableService));
                    TPViewUtils.setVisibility(View.GONE, actionButton);
                }
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.begin(82646);
                        TrackProxy.instance.onViewClicked(v);
                        // The last launch flag is true only when this activity is a
                        // ServeTransferActivity.
                        boolean fromServeTransfer = ServiceTransferBaseActivity.this instanceof ServeTransferActivity;
                        CloudMealListActivity.launch(ServiceTransferBaseActivity.this, bean.getDeviceID(), bean.getChannelID(),
                                ServiceTransferBaseActivity.this.serviceType, false, false, fromServeTransfer);
                        MethodTrace.end(82646);
                    }
                });
                // This local string hides the statusText view field within the rest of the method.
                String statusText = ServiceTransferBaseActivity.this.getItemStatusText(position);
                // A non-empty hook text shows the description line, disables the row, and swaps
                // the unselected icon for the disabled checkbox.
                boolean showDescText = !statusText.isEmpty();
                if (showDescText) {
                    if (AppConfig.getInstance().useNormalTypeface()) {
                        descText.setTypeface(null, Typeface.NORMAL);
                    }
                    TPViewUtils.setText(descText, statusText);
                }
                // A disabled row view does not perform the click listener set in bindItem, so such
                // a row cannot be selected.
                TPViewUtils.setEnabled(!showDescText, rootView);
                TPViewUtils.setVisibility(showDescText ? View.VISIBLE : View.GONE, descText);
                int unselectedIconRes = showDescText ? DrawableIds.checkboxDisabled : DrawableIds.checkboxNormal;
                TPViewUtils.setImageDrawable(unselectedIcon, ContextCompat.getDrawable(ServiceTransferBaseActivity.this, unselectedIconRes));
                MethodTrace.end(82686);
            }
        }
    }

}
