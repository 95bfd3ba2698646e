/*
 * Lists the devices of list type 1 in a RecyclerView and lets the user preview, delete, bind,
 * configure and add them, and it also drives SD-card formatting after a list load. Each backend
 * operation is a request that returns an integer id. That id is stored in a field, and the single
 * appEventHandler matches incoming events against those fields to tell which result arrived. A
 * list load empties deviceList and refills it in place, so the adapter built around that list and
 * the StickyHeaderHolder read the new contents. Results from screens opened here come back through
 * onActivityResult, and most branches end in refreshList.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.f_2;
import com.scwang.smart.refresh.layout.d.g_2;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.ui.device.add.AddDeviceBySmartConfigActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddTracker;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader;
import com.jaltatia.ipc.ui.devicelist.DeviceListSearchActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.oblavik.statistics.OblaVikStatisticsDetailsActivity;
import com.jaltatia.ipc.util.TimeUtils;

import shared.lib.util.DisplayUtils;
import shared.lib.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives row actions from DeviceListAdapter and add-success notices from DeviceAddTracker. It
 * also implements g_2, whose a(f_2) override below starts a full list reload.
 */
public class MineLocalDeviceActivity extends BaseActivity implements DeviceListAdapter.OnDeviceActionListener, g_2, DeviceAddTracker.OnDeviceAddListener {

    /**
     * Used both as the log tag and as the fragment tag for every dialog shown here.
     */
    private static final String logTag = MineLocalDeviceActivity.class.getSimpleName();

    /**
     * These factories supply the empty-list row and the footer row to the adapter.
     */
    private ViewHolderFactory emptyView, footerView;

    private TitleBar titleBar;

    private SmartRefreshLayout refreshLayout;
    private ImageView loadingImage;

    private DeviceListAdapter adapter;
    private StickyHeaderHolder stickyHeader;
    /**
     * listLoading blocks a second load while one is in flight. It is cleared when the result event
     * arrives or when the request cannot be sent.
     */
    private int listRequestId;
    private boolean listLoading;

    /**
     * Both fields are set only when the removal request was sent with a positive id; the delete
     * branch of the event handler reads them.
     */
    private int deleteRequestId;
    private DeviceBean deviceToDelete;

    /**
     * When addDeviceRequestId succeeds, a second request is chained whose id goes into
     * autoStartRequestId. selectedDevice is the device both results refer to.
     */
    private int addDeviceRequestId;
    private boolean needRefreshOnResume;
    private DeviceBean selectedDevice;
    private int autoStartRequestId;

    private FormatSDCardProgressDialog formatProgressDialog;
    /**
     * Maps each pending format request id to its last reported percent. The two counters count
     * finished tasks and are reset to zero once the result dialog is shown.
     */
    private SparseIntArray formatTaskMap;
    private int formatSuccessCount;
    private int formatFailCount;
    /**
     * The format check runs after the first list result in this activity instance, whether or not
     * that load succeeded.
     */
    private boolean hasShownFormatDialog = false;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is built around this list and the field is never reassigned, so it is only
     * cleared and refilled in place.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    /**
     * Set by the update broadcast and consumed once by showAppUpdateDialog.
     */
    private boolean updateAppPending = false;

    /**
     * The branches are tested in order, so an event id equal to listRequestId is handled as a list
     * result even if it also matches another field.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Loading state is cleared whatever the outcome. Only param0 equal to 0 replaces the
            // list; on any other value the previous rows stay.
            if (listRequestId == event.id) {
                dismissLoading();
                listLoading = false;
                refreshLayout.c();
                showLoadingView(false);
                if (event.param0 == 0) {
                    deviceList.clear();
                    deviceList.addAll(AppLoginState.devGetDeviceList(1));
                    // hidden NVR channels are not listed
                    for (DeviceBean d : deviceList) {
                        if (d.isNVR()) {
                            ArrayList<ChannelBean> channelBeans = d.getChannelList();
                            if (channelBeans != null) {
                                if (channelBeans.size() != 0) {
                                    // An explicit Iterator is needed because removing from the
                                    // channel list inside a for-each would throw
                                    // ConcurrentModificationException.
                                    for (Iterator<ChannelBean> iterator = channelBeans.iterator(); iterator.hasNext(); ) {
                                        ChannelBean next = iterator.next();
                                        if (next.isHidden()) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Called after the data change so the pinned header matches the group now at
                    // the top.
                    updateStickyHeader();
                }
                // The click guide shows at most once, because the preference flag is written
                // before the popup opens, and only when the loaded list has devices.
                if (!IPCConfig.getBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", false)) {
                    if (!deviceList.isEmpty()) {
                        IPCConfig.putBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", true);
                        showItemClickGuide();
                    }
                }

                if (!hasShownFormatDialog) {
                    // onFormat receives the devices chosen for formatting. One format request is
                    // sent per device, and their results come back through the formatTaskMap
                    // branch below.
                    TimeUtils.checkFormatSDCard(MineLocalDeviceActivity.this, 1, getSupportFragmentManager(), logTag, new TimeUtils.OnFormatSDCardListener() {
                        @Override
                        public void onFormat(List<DeviceBean> deviceBeans) {
                            formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                            formatProgressDialog.setTitleText(getString(R.string.sdcard_formating, deviceBeans.size()));
                            formatProgressDialog.show(getSupportFragmentManager(), MineLocalDeviceActivity.this.logTag);

                            for (DeviceBean deviceBean : deviceBeans) {
                                int requestId;
                                // Only the first disk reported for the device's channel is
                                // formatted. A device with no disk, or whose request fails to
                                // send, is counted as a failure at once.
                                ArrayList<DeviceStorageInfo> storageInfoArrayList = AppLoginState.devGetStorageInfos(deviceBean.getDeviceID(), 1, deviceBean.getChannelID());
                                if (TimeUtils.isIndexValid(storageInfoArrayList, 0)) {
                                    requestId = AppLoginState.devReqFormatSD(deviceBean.getDeviceID(), storageInfoArrayList.get(0).getDiskName(), 1);
                                } else {
                                    requestId = -1;
                                }
                                if (requestId < 0) {
                                    formatFailCount++;
                                } else {
                                    formatTaskMap.put(requestId, 0);
                                }
                            }
                            // If no request went out, no event will ever finish the dialog, so the
                            // result is shown here. For example, two devices without disks give 0
                            // successes and 2 failures.
                            if (formatTaskMap.size() == 0) {
                                formatProgressDialog.dismiss();
                                TimeUtils.showFormatResult(formatSuccessCount, formatFailCount, MineLocalDeviceActivity.this, getSupportFragmentManager(), MineLocalDeviceActivity.this.logTag);
                                formatFailCount = 0;
                                formatSuccessCount = 0;
                            }
                        }
                    });
                    hasShownFormatDialog = true;
                }
            } else if (event.id == deleteRequestId) {
                dismissLoading();
                refreshLayout.a(MineLocalDeviceActivity.this);
                if (event.param0 == 0) {
                    // List.remove(Object) matches by equals on the bean that was remembered when
                    // the delete was confirmed.
                    deviceList.remove(deviceToDelete);
                    adapter.notifyDataSetChanged();
                    updateStickyHeader();
                } else {
                    showToast(AppLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == addDeviceRequestId) {
                // On success the bean is read again from list type 0, and a cloud-storage
                // auto-start request is sent for it. The loading indicator stays up until that
                // second result arrives.
                if (event.param0 == 0) {
                    DeviceBean deviceBean = AppLoginState.devGetDeviceBeanById(selectedDevice.getDeviceID(), 0);
                    autoStartRequestId = AppLoginState.cloudStorageReqAutoStartService(deviceBean.getCloudDeviceID(), 0, 0);
                    // A negative id means the request was not sent, so the bind result is shown as
                    // having no cloud storage.
                    if (autoStartRequestId < 0) {
                        Logger.log(logTag, "send req  AutoStartService failed");
                        dismissLoading();
                        showBindResultDialog(false);
                    }
                } else {
                    // This one lparam value gets its own bind-failure dialog; every other failure
                    // shows a toast with the error message for param1.
                    if (event.lparam == -20506L) {
                        TipsDialog.newInstance(getString(R.string.local_device_bind_fail), getString(R.string.local_device_bind_fail_info),
                                true, true)
                                .addButton(2, getString(R.string.common_known))
                                .show(getSupportFragmentManager(), logTag);
                        dismissLoading();
                    } else {
                        showToast(AppLoginState.getErrorMessage(event.param1));
                        dismissLoading();
                    }
                }
            } else if (formatTaskMap.indexOfKey(event.id) >= 0) {
                // The code counts 162 as a finished success and 161 as a progress update, storing
                // param1 as that task's percent. It counts 163 or any negative value as a failure.
                // Other values leave the map unchanged but still recompute the progress.
                if (event.param0 == 162) {
                    formatTaskMap.delete(event.id);
                    formatSuccessCount++;
                } else if (event.param0 == 161) {
                    formatTaskMap.put(event.id, event.param1);
                } else if (event.param0 == 163 || event.param0 < 0) {
                    formatTaskMap.delete(event.id);
                    formatFailCount++;
                }
                // When the last task finishes, the counters are reset and the list is refilled
                // from devGetDeviceList without sending a new load request.
                if (formatTaskMap.size() == 0) {
                    formatProgressDialog.dismiss();
                    TimeUtils.showFormatResult(formatSuccessCount, formatFailCount, MineLocalDeviceActivity.this, getSupportFragmentManager(), MineLocalDeviceActivity.this.logTag);
                    formatFailCount = 0;
                    formatSuccessCount = 0;
                    deviceList.clear();
                    deviceList.addAll(AppLoginState.devGetDeviceList(1));
                    adapter.notifyDataSetChanged();
                } else {
                    // finished tasks count as 100 percent each
                    int totalProgress = 0;
                    for (int i = 0; i < formatTaskMap.size(); i++) {
                        totalProgress += formatTaskMap.valueAt(i);
                    }
                    totalProgress = totalProgress + (formatFailCount + formatSuccessCount) * 100;
                    // For example, with two running tasks at 40 and 60, one success and no
                    // failures, the result is (40 + 60 + 100) / 3 = 66 after integer division.
                    int progress = totalProgress / (formatFailCount + formatSuccessCount + formatTaskMap.size());
                    formatProgressDialog.setProgress(progress + "%", progress);
                }
            } else if (autoStartRequestId == event.id) {
                dismissLoading();
                if (event.param0 != 0) {
                    Logger.log(logTag, "AutoStartService failed, error:" + event.param0);
                    showBindResultDialog(false);
                } else {
                    // Only lparam equal to 1 leads to the dialog that shows the cloud storage end
                    // time.
                    showBindResultDialog(event.lparam == 1);
                }
            }
        }
    };

    /**
     * Holds one inflated copy of a list row that sits above the RecyclerView. It is visible only
     * while the group holding the first visible row is an expandable device that is expanded.
     */
    class StickyHeaderHolder {

        final ViewGroup container;
        DeviceListAdapter.ItemViewHolder holder;
        /**
         * updateView compares this field by reference to tell whether the top group changed.
         */
        volatile DeviceBean currentDevice;

        StickyHeaderHolder(ViewGroup container) {
            this.container = container;
            initView();
        }

        /**
         * Clears the container and sets its height to one list row. It then inflates the row
         * layout into the container and wraps it in the adapter's ItemViewHolder, so the adapter's
         * bind code can fill it.
         */
        private void initView() {
            container.removeAllViews();
            holder = null;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.devicelist_listmode_item_height);
            LayoutInflater.from(MineLocalDeviceActivity.this).inflate(R.layout.listitem_local_devicelist_item, container);
            container.setLayoutParams(params);
            holder = new DeviceListAdapter.ItemViewHolder(container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an expandable device, the header is hidden first and the group is
                    // toggled. Otherwise a preview opens for the device with channel -1.
                    if (currentDevice.isExpandable()) {
                        container.setVisibility(View.GONE);
                        int index = deviceList.indexOf(currentDevice);
                        if (adapter.isGroupExpanded(index)) {
                            adapter.collapseGroup(index);
                        } else {
                            adapter.expandGroup(index);
                        }
                    } else {
                        VideoConfigureBean bean = new VideoConfigureBean();
                        bean.setSupportShare(false);
                        PreviewActivity.startPreview(
                                MineLocalDeviceActivity.this,
                                new long[]{currentDevice.getDeviceID()},
                                new int[]{-1},
                                1,
                                0, bean);
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the pinned row asks to delete the device, just like a long
                    // press on a list row.
                    confirmDeleteDevice(currentDevice);
                    // Returning true keeps the normal click from firing after a long press.
                    return true;
                }
            });
            // Starts with no device and the header hidden.
            updateView(null);
        }

        /**
         * Handles three cases: null hides the header; the same device only re-checks whether its
         * group is still expanded; a different device is rebound and shown when expanded.
         */
        void updateView(DeviceBean deviceBean) {
            if (deviceBean == null) {
                container.setVisibility(View.GONE);
                currentDevice = null;
            } else if (deviceBean == currentDevice) {
                // A device that is not expandable was hidden when it was first set, so nothing
                // needs to change.
                if (!currentDevice.isExpandable()) {
                    return;
                }
                if (holder != null) {
                    if (container.getVisibility() == View.VISIBLE) {
                        // The adapter's group index is the device's position in deviceList, as
                        // updateStickyHeader also assumes.
                        if (!adapter.isGroupExpanded(deviceList.indexOf(currentDevice))) {
                            container.setVisibility(View.GONE);
                        }
                    } else {
                        if (adapter.isGroupExpanded(deviceList.indexOf(currentDevice))) {
                            DeviceListAdapter.bindStickyHeader(holder, currentDevice, true, MineLocalDeviceActivity.this.AppLoginState.appIsLogin(), MineLocalDeviceActivity.this);
                            container.setVisibility(View.VISIBLE);
                            // Raising the Z value draws the pinned row above the list rows it
                            // overlaps.
                            ViewCompat.setTranslationZ(container, getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                        }
                    }
                }
            } else {
                currentDevice = deviceBean;
                if (holder != null) {
                    if (currentDevice.isExpandable()) {
                        DeviceListAdapter.bindStickyHeader(holder, currentDevice, true, MineLocalDeviceActivity.this.AppLoginState.appIsLogin(), MineLocalDeviceActivity.this);
                        container.setVisibility(adapter.isGroupExpanded(deviceList.indexOf(deviceBean)) ? View.VISIBLE : View.GONE);
                        ViewCompat.setTranslationZ(container, getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_device);

        // initData must run first because initViews attaches the adapter it creates.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so events after destruction no longer reach this
        // activity.
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        // The handler is registered before any request is sent, so no result can arrive unheard.
        AppLoginState.registerEventListener(appEventHandler);
        adapter = new DeviceListAdapter(deviceList, this, AppLoginState.appIsLogin());
        listLoading = false;
        formatFailCount = 0;
        formatSuccessCount = 0;
        formatTaskMap = new SparseIntArray();
        AppLoginState.AppConfigSetListType(1);
        // showEmptyOrNothing and AppConfigSetListType are inherited or unshown calls, so only
        // their order is fixed here: before any view exists.
        showEmptyOrNothing();
        needRefreshOnResume = false;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.mine_local_device_bar);
        titleBar.setLeftBackIconClick(this);
        titleBar.setCenterText(getString(R.string.local_device_title));
        titleBar.setRightIcon(R.drawable.selector_devicelist_add, this);
        titleBar.setSecondRightIcon(R.drawable.selector_devicelist_search, this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mine_local_device_refresh_layout);
        refreshLayout.a(new DeviceListRefreshHeader(this));
        refreshLayout.a(this);

        loadingImage = (ImageView) findViewById(R.id.mine_local_device_center_loading);

        stickyHeader = new StickyHeaderHolder((ViewGroup) findViewById(R.id.mine_local_device_recyclerview_stick_header));
        recyclerView = (RecyclerView) findViewById(R.id.mine_local_device_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sticky header is recomputed on every scroll step.
                updateStickyHeader();
            }
        });
        // The load itself is posted to the refresh layout's queue, so it starts after onCreate
        // returns.
        refreshList();

        emptyView = new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_empty_view_online_default, parent, false);
                // MATCH_PARENT on both sides lets the empty hint fill the whole list area.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new EmptyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                TextView hintTV = (TextView) holder.itemView.findViewById(R.id.devicelist_empty_view_online_hint_tv);
                hintTV.setText(R.string.local_device_no_device);
            }
        };

        footerView = new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_foot_view, parent, false);
                return new FooterViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {

            }
        };

        adapter.setEmptyViewFactory(emptyView);
        adapter.setFooterViewFactory(footerView);

        // The add-device guide points at the title bar's add icon and shows once, because the
        // preference flag is written before it opens.
        if (deviceList.isEmpty() && !IPCConfig.getBoolean(this, "spk_local_device_show_guide", false)) {
            IPCConfig.putBoolean(this, "spk_local_device_show_guide", true);
            ImageView imageView = titleBar.getRightImage();
            TimeUtils.showAddDeviceGuide(this, imageView, null);
        }

        if (!deviceList.isEmpty() && !IPCConfig.getBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", false)) {
            IPCConfig.putBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", true);
            showItemClickGuide();
        }
    }

    /**
     * Result code 1 with both refresh flags tells the caller to reload. This activity reads the
     * same extras from its own children in onActivityResult and onNewIntent.
     */
    private void setRefreshResult() {
        Intent data = new Intent();
        data.putExtra("setting_need_refresh", true);
        data.putExtra("devicelist_refresh", true);
        setResult(1, data);
    }

    /**
     * A call made while a load is in flight is dropped. Otherwise the spinner and the request are
     * posted, not run inline.
     */
    private void refreshList() {
        if (listLoading) return;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(true);
                requestDeviceList(false);
            }
        });
    }


    private void showItemClickGuide() {
        // The popup is focusable, and a tap on its content dismisses it.
        final PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.view_local_device_item_click_guide, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = popupWindow.getContentView();
        ImageView imageView = (ImageView) contentView.findViewById(R.id.local_device_item_click_guide);
        imageView.setBackgroundResource(R.drawable.local_device_preview_guide);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A background drawable is set so the outside-touch setting can close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        final View view = recyclerView;
        // Posted so the list has a screen position. The popup's top is half a row below the list's
        // top: a list at y 200 with a 120 px row gives 260.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.showAtLocation(view, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, location[1] + getResources().getDimensionPixelSize(R.dimen.local_device_list_item_height) / 2 );
            }
        });
    }

    /**
     * Pins the row of the group that owns the first visible item. When the next visible item
     * starts a new group, the pinned row is pushed up so the next group's row slides it out.
     */
    private void updateStickyHeader() {
        int position = layoutManager.findFirstVisibleItemPosition();

        int group = adapter.getGroupIndex(position);
        // An empty list or a negative group index hides the header.
        if (deviceList.size() == 0 || group < 0) {
            stickyHeader.updateView(null);
            return;
        }
        DeviceBean device = deviceList.get(group);
        stickyHeader.updateView(device);

        if (layoutManager.findLastVisibleItemPosition() != position && adapter.getGroupIndex(position + 1) != group) {
            View headerView = layoutManager.findViewByPosition(position + 1);
            if (headerView != null) {
                // For example, with the next row's top at 50, a header 60 tall and a 4 px divider,
                // translateY is -14 and the header moves up 14 px. A top of 80 gives +16, which
                // Math.min clamps to 0.
                int translateY = headerView.getTop() - stickyHeader.container.getHeight() - getResources().getDimensionPixelSize(R.dimen.devicelist_listmode_item_decoration_height);
                stickyHeader.container.setTranslationY(Math.min(0, translateY));
            }
        } else {
            stickyHeader.container.setTranslationY(0);
        }
    }

    /**
     * Shows at most once per broadcast, because the flag is cleared before the dialog opens. It is
     * called from onResume and from the broadcast handler when in the foreground.
     */
    public void showAppUpdateDialog() {
        if (!updateAppPending) {
            return;
        }
        updateAppPending = false;
        TipsDialog.newInstance(
                getString(R.string.about_update_app),
                getString(R.string.about_update_app_content), false, false)
                .addButton(1, getString(R.string.common_never_mind))
                .addButton(2, getString(R.string.common_upgrade_immediately))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int btnId, TipsDialog dialog) {
                        dialog.dismiss();
                        if (btnId == 2) {
                            MineLocalDeviceActivity.this.startAppUpgrade();
                        } else if (btnId == 1) {
                            // Choosing "never mind" turns off the upgrade reminder through the app
                            // config.
                            MineLocalDeviceActivity.this.AppLoginState.AppConfigUpdateDeviceNeedUpgradeAppRemind(false, 1);
                        }
                    }
                }).show(getSupportFragmentManager(), logTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 is the request code passed to DeviceSettingModifyActivity in onDeviceSettings.
        if (requestCode == 7) {
            refreshList();
        } else if (requestCode == 401) {
            // Besides refreshing its own list, this branch passes the refresh flag on to this
            // activity's own caller.
            if (data != null && resultCode == 1 && data.getBooleanExtra("devicelist_refresh", false)) {
                setRefreshResult();
            }
            refreshList();
        } else if (requestCode == 501 || requestCode == 509) {
            if (resultCode == 1) {
                refreshList();
            }
        } else if (requestCode == 2501) {
            if (resultCode == 1 && data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                refreshList();
            }
        } else if (requestCode == 301 || requestCode == 302) {
            refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.title_bar_right_iv) {
            // The observer is registered before the add flow opens, so a successful add sets
            // needRefreshOnResume and the list reloads on return.
            DeviceAddTracker.observable.registerObserver(this);
            DeviceAddEntranceActivity.start(this, 1);
        } else if (id == R.id.title_bar_second_right_iv) {
            DeviceListSearchActivity.start(this, 1);
        }
    }

    /**
     * With cloud storage, the message names the service end time, highlighted. The extra highlight
     * is applied when the dialog shows. Both branches then mark selectedDevice as bound and set
     * the refresh result.
     */
    private void showBindResultDialog(boolean hasCloudStorage) {
        if (hasCloudStorage) {
            DeviceBean nvr = AppLoginState.devGetDeviceBeanById(selectedDevice.getDeviceID(), 0);
            CloudStorageServiceInfo curServiceInfo = AppLoginState.cloudStorageGetCurServiceInfo(nvr.getCloudDeviceID(), 0);
            // The end timestamp is formatted with the playback date pattern from resources.
            String time = DisplayUtils.formatTime(TimeUtils.getDateFormat(getString(R.string.playback_date_formatter)), curServiceInfo.getEndTimeStamp());
            String message = getString(R.string.device_add_cloud_storage_dialog, time);
            SpannableString subTimeString = DisplayUtils.highlightText(this, message, time, R.color.theme_highlight_on_bright_bg, null);
            final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.local_device_bind_success), message, false, false);
            final SpannableString subBadgeString = DisplayUtils.highlightText(this, message, getString(R.string.device_add_cloud_time), R.color.theme_highlight_on_bright_bg, subTimeString);
            // The highlighted message replaces the plain one only once the dialog is showing.
            tipsDialog.addButton(2, getString(R.string.common_known)).setOnShowListener(new TipsDialog.OnDialogShowListener() {
                @Override
                public void onShow() {
                    if (subBadgeString != null) {
                        tipsDialog.setMessage(subBadgeString);
                    }
                }
            }).show(getSupportFragmentManager(), logTag);
        } else {
            TipsDialog.newInstance(getString(R.string.local_device_bind_success),
                    getString(R.string.local_device_bind_success_info),
                    true, true)
                    .addButton(2, getString(R.string.common_known))
                    .show(getSupportFragmentManager(), logTag);
        }
        // The bean is changed in memory so the row redraws as bound without a reload.
        selectedDevice.setIsBind(true);
        adapter.notifyDataSetChanged();
        setRefreshResult();
    }

    /**
     * fullRefresh is false for loads from refreshList and true for the pull gesture. A negative
     * request id undoes the loading state at once, since no event will follow.
     */
    private void requestDeviceList(boolean fullRefresh) {
        if (!listLoading) {
            listLoading = true;
            listRequestId = AppLoginState.devReqLoadList(1, fullRefresh, null);
            if (listRequestId < 0) {
                listLoading = false;
                refreshLayout.c();
                showLoadingView(false);
            }
        }
    }

    /**
     * The list is hidden while the centred image spins, and shown again when the animation is
     * cancelled and detached.
     */
    private void showLoadingView(boolean visible) {
        if (visible) {
            refreshLayout.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.device_list_loading);
            loadAnimation.setInterpolator(new LinearInterpolator());
            loadingImage.setAnimation(loadAnimation);
            loadAnimation.start();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            Animation loadAnimation = loadingImage.getAnimation();
            if (loadAnimation != null) {
                loadAnimation.cancel();
                loadingImage.setAnimation(null);
            }
            loadingImage.setVisibility(View.GONE);
        }
    }

    private void openDoubleSensorPreview(DeviceBean deviceBean) {
        // Only multi-sensor devices with a channel list open the synced preview; a tap on any
        // other device does nothing here.
        if (deviceBean.isSupportMultiSensor() && deviceBean.getChannelList() != null) {
            VideoConfigureBean bean = new VideoConfigureBean();
            bean.setSupportSwitchWindowNum(false);
            bean.setLockInSinglePage(true);
            bean.setDefaultSingleWindow(true);
            bean.setSupportMultiSensor(true);
            PreviewDoubleSensorSyncActivity.launch(this, deviceBean.getDeviceID(), 1, 0, bean);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the extras from the newest launch, which
        // arrive here because launch uses SINGLE_TOP with CLEAR_TOP.
        setIntent(intent);
        if (intent.getBooleanExtra("setting_need_refresh", false)) {
            refreshList();
        }
        // onNewIntentReceived is inherited, with the same list type 1 used throughout.
        onNewIntentReceived(1);
    }

    private void confirmDeleteDevice(final DeviceBean deviceBean) {
        TipsDialog.newInstance(getString(R.string.local_device_delete_tips), "", false, false).addButton(2, getString(R.string.common_confirm))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int btnId, TipsDialog dialog) {

                        // dismissAllowingStateLoss avoids an exception if the state was already
                        // saved when the button is pressed.
                        dialog.dismissAllowingStateLoss();
                        if (btnId == 2) {
                            // Button 2 is confirm. State is recorded only when the request id is
                            // positive, and the delete branch of the event handler later passes
                            // this activity back to the same refresh-layout call.
                            deleteRequestId = AppLoginState.devReqRemoveDevice(deviceBean.getDeviceID(), 1);
                            if (deleteRequestId > 0) {
                                refreshLayout.a((g_2) null);
                                showLoading(null);
                                deviceToDelete = deviceBean;
                            }
                        }
                    }
                }).show(getSupportFragmentManager(), logTag);
    }

    @Override
    public void onDeleteDevice(final DeviceBean deviceBean) {
        confirmDeleteDevice(deviceBean);
    }

    @Override
    public void onDevicePreview(long deviceId) {
        DeviceBean bean = AppLoginState.devGetDeviceBeanById(deviceId, 1);
        // Type 5 devices open the statistics details screen instead of a live preview.
        if (bean.getType() == 5) {
            OblaVikStatisticsDetailsActivity.Companion.start(this, 0, deviceId, bean.getChannelID(), 1);
        } else {
            VideoConfigureBean configureBean = new VideoConfigureBean();
            configureBean.setSupportShare(false);
            PreviewActivity.startPreview(this, new long[]{deviceId}, new int[]{-1}, 1, 0, configureBean);
        }
    }

    @Override
    public void onAddDevice(long deviceId) {
        DeviceBean bean = AppLoginState.devGetDeviceBeanById(deviceId, 1);
        // The device's QR code is handed to the onboarding state before the smart-config screen
        // starts.
        AppLoginState.onboardSetQRCode(bean.getQRCode(), false);
        AddDeviceBySmartConfigActivity.startForResultWithId(this, 1, deviceId);
    }

    /**
     * Reached through g_2. It asks for a full reload, and requestDeviceList ignores it while
     * another load is in flight.
     */
    @Override
    public void a(@NonNull f_2 refreshLayout) {
        requestDeviceList( true);
    }

    @Override
    public void onExpandChanged(DeviceBean deviceBean, boolean expand) {
        // Expanding or collapsing a group changes which row should be pinned.
        updateStickyHeader();
    }

    @Override
    public void onChannelClick(DeviceBean nvr, int position) {
        VideoConfigureBean config = new VideoConfigureBean();
        ChannelBean channelBean = (ChannelBean) nvr.getChildren().get(position);
        // An inactive channel opens locked to a single window, with window switching and database
        // updates turned off.
        if (channelBean != null && !channelBean.isActive()) {
            config.setLockInSinglePage(true);
            config.setSupportSwitchWindowNum(false);
            config.setUpdateDatabase(false);
        }
        config.setSupportShare(false);
        PreviewActivity.startPreview(this, new long[]{nvr.getDeviceID()}, new int[]{channelBean.getChannelID()}, 1, 0, config);
    }

    @Override
    public void onNvrClick(long deviceId) {
        NVROverviewActivity.startForResult(this, deviceId, 1);
    }

    @Override
    public void onAddFromLocal(DeviceBean device) {
        // All connection details come from the locally discovered bean; the two trailing zeros are
        // passed as they stand.
        addDeviceRequestId = AppLoginState.devReqAddDevice(
                device.getIP(),
                device.getHttpPort(),
                device.getUserName(),
                device.getPassword(),
                device.getDeviceID(),
                device.getType(),
                0,
                0);
        // selectedDevice is set only when the request was sent, because the add result and the
        // bind dialog both read it.
        if (addDeviceRequestId > 0) {
            showLoading(null);
            selectedDevice = device;
        }
    }

    @Override
    public void onDeviceSettings(long deviceId) {
        DeviceSettingModifyActivity.start(this, deviceId, 1, 7, -1);
    }

    @Override
    public void onDeviceAddSuccess() {
        // The refresh is deferred to onResume, because the add flow is still on top when this is
        // called.
        needRefreshOnResume = true;
    }

    @Override
    public void onDeviceClick(DeviceBean deviceBean) {
        openDoubleSensorPreview(deviceBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending update prompt is shown first, then a deferred refresh runs once and its flag
        // is cleared.
        showAppUpdateDialog();
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            refreshList();
        }
    }

    @Override
    protected void onAppBroadcastEvent(IPCAppEvent.AppBroadcastEvent appBroadcastEvent) {
        super.onAppBroadcastEvent(appBroadcastEvent);
        // Broadcast 19 with param1 equal to 1 marks an update as pending. It is shown now if the
        // activity is in the foreground, otherwise at the next onResume.
        if (19 == appBroadcastEvent.param0) {
            if (appBroadcastEvent.param1 == 1) {
                updateAppPending = true;
                if (isForeground) {
                    showAppUpdateDialog();
                }
            }
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an instance already on the stack, so the extras reach
     * onNewIntent rather than onCreate. Both launch variants use request code 1001.
     */
    public static void launch(Activity from,boolean needRefresh, DeviceBean beanToGo) {
        Intent intent = new Intent(from, MineLocalDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("setting_need_refresh", needRefresh);
        intent.putExtra("extra_to_device_list_device_bean", beanToGo);
        from.startActivityForResult(intent, 1001);
    }

    /**
     * Starts a fresh instance without flags or extras.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, MineLocalDeviceActivity.class);
        from.startActivityForResult(intent, 1001);
    }

}
