/*
 * Lets the user pick more cameras or channels to add to an existing share and returns only the new
 * picks to the caller. launch starts it for a result, passing the already shared devices. onCreate
 * then loads the local device list, pre-checks the pairs that match those shared devices and
 * builds a selectable list with a sticky header. Pulling to refresh sends a list request, and its
 * completion event, matched by requestId, reloads the list while keeping the user's checks. The
 * add button drops anything already shared and finishes with result code 1.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.pair.DevicePair;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.DeviceSelectAdapter;
import com.jaltatia.ipc.ui.common.StickHeaderDecoration;
import com.jaltatia.ipc.ui.common.listener.OnDataChangedListener;
import com.jaltatia.ipc.ui.devicelist.DividerItemDecoration;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ShareTPLinkIDModifyAddDeviceActivity extends BaseActivity {

    public static final String TAG = ShareTPLinkIDModifyAddDeviceActivity.class.getSimpleName();

    private IPCAppContext appContext;
    private SwipeRefreshLayout swipeRefreshLayout; // the swiping refresh layout
    private RecyclerView recyclerView;
    private StickHeaderDecoration stickHeader; // The Stick header.
    private DeviceSelectAdapter adapter; // the RecyclerView Adapter
    private LinearLayoutManager layoutManager;
    /**
     * Id of the latest pull-to-refresh request; the event handler ignores events with any other
     * id, and a negative value is an error code from devReqLoadList.
     */
    private int requestId;
    private ArrayList<DeviceBean> deviceList; // device list
    /**
     * Devices already in the share, reread from the launching Intent on each refresh; used both to
     * pre-check rows and to strip them from the result.
     */
    private ArrayList<ShareDeviceBean> sharedDeviceList; //已分享列表
    /**
     * Pre-checked pairs for already shared devices, cleared and rebuilt on each refresh and handed
     * to the adapter when it is built.
     */
    private List<DevicePair<DeviceBean, ChannelBean>> selectedPairs = new ArrayList<>(); //已分享设备勾选

    private IPCAppEvent.AppEventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tplinkid_modify_add_device);
        // initData must run first: it fills deviceList and selectedPairs before initView gives
        // them to the adapter, and refreshDeviceList(false) never touches the adapter, which is
        // still null at this point.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the handler receives no events once the screen
        // is gone.
        appContext.unregisterEventListener(eventHandler);
    }

    private void initData() {
        appContext = IPCApplication.INSTANCE.getAppContext();
        eventHandler = new IPCAppEvent.AppEventHandler() {

            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Only the completion of this screen's own refresh is handled; a nonzero param0
                // means failure, and param1 holds the error code to describe.
                if (event.id == requestId) {
                    if (event.param0 != 0) {
                        showToast(appContext.getErrorMessage(event.param1));
                    } else {
                        // true carries the user's current checks over the reload.
                        refreshDeviceList(true);
                    }
                    // Stops the spinner on both success and failure.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        appContext.registerEventListener(eventHandler);
        deviceList = new ArrayList<>();
        refreshDeviceList(false);
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.share_modify_add_device_title);
        titleBar.setLeftIcon(0, null)
                .setLeftIcon(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setTitle(getString(R.string.devicegroup_add_camera))
                .setRightText(getString(R.string.common_add),
                        ContextCompat.getColor(this, R.color.text_black_87),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast requires the adapter to return an ArrayList, which
                                // putParcelableArrayListExtra needs below.
                                ArrayList<ShareDeviceBean> selectDevice = (ArrayList<ShareDeviceBean>) adapter.getSelectedShareDevices(); //勾选设备结果
                                // Same 100 limit the adapter is built with; with 101 checked rows
                                // only the toast shows and the screen stays open.
                                if (selectDevice.size() > 100) {
                                    showToast(getString(R.string.share_toast_exceed_max_device_num, 100));
                                } else {
                                    // Removes anything already shared so the caller gets only new
                                    // additions: an IPC matches on device ID alone, any other
                                    // device needs both device and channel ID to match. Example:
                                    // shared {IPC 5, NVR 7 channel 2} and checked {5, 7/2, 7/3}
                                    // leaves only 7/3.
                                    Iterator<ShareDeviceBean> it = selectDevice.iterator();
                                    while (it.hasNext()) {
                                        ShareDeviceBean bean = it.next();
                                        for (ShareDeviceBean shareDeviceBean : sharedDeviceList) { //删除已分享设备
                                            if (shareDeviceBean.isIPC() && bean.isIPC() && shareDeviceBean.getDeviceID() == bean.getDeviceID()) {
                                                it.remove();
                                                // Leaving the inner loop after the first match keeps
                                                // it.remove() to one call per element; a second call
                                                // on the same element would throw.
                                                break;
                                            } else if (!shareDeviceBean.isIPC() && !bean.isIPC() && shareDeviceBean.getDeviceID() == bean.getDeviceID() && shareDeviceBean.getChannelID() == bean.getChannelID()) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("share_selected_device", selectDevice);
                                    // Result code 1 carries the filtered list under
                                    // share_selected_device back to the caller that used request
                                    // code 808.
                                    setResult(1, intent);
                                    finish();
                                }
                            }
                        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.share_device_select_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.text_blue_dark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A negative id is an immediate failure with no event to follow, so the spinner is
                // stopped here; otherwise the event handler ends the refresh.
                requestId = appContext.devReqLoadList(0, true, null);
                if (requestId < 0) {
                    showToast(appContext.getErrorMessage(requestId));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Selection is capped at 100, and selectedPairs supplies the pre-checked rows.
        adapter = new DeviceSelectAdapter(deviceList, 100, selectedPairs, new ArrayList<>());
        adapter.setOnDataChangedListener(new OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // stickHeader is assigned only at the end of initView; this callback reads it when
                // it fires, after setup is done.
                stickHeader.updateHeader(ShareTPLinkIDModifyAddDeviceActivity.this, adapter, layoutManager);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.share_modify_add_device_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_devicelist_list)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                stickHeader.updateHeader(ShareTPLinkIDModifyAddDeviceActivity.this, adapter, layoutManager);
            }
        });
        stickHeader = new StickHeaderDecoration(this, (ViewGroup) findViewById(R.id.share_modify_add_device_recycler_view_stick_header), adapter, deviceList);
    }

    private void refreshDeviceList(boolean checkAdapter) {
        // Shared-device pairs are rebuilt from scratch so they point at the freshly loaded
        // DeviceBean objects.
        selectedPairs.clear();
        // A LinkedHashSet drops repeated pairs from the adapter while keeping their order.
        Set<DevicePair<DeviceBean, ChannelBean>> adapterSelectedPairs = new LinkedHashSet<>();
        if (checkAdapter) {
            adapterSelectedPairs.addAll(adapter.getSelectedPairs());
            // The adapter's selection is cleared before deviceList is reloaded, so no checked pair
            // refers to the old beans.
            adapter.setSelectedPairs((List<DevicePair<DeviceBean, ChannelBean>>) null);
        }
        List<DevicePair<DeviceBean, ChannelBean>> refreshedSelectedPairs = new ArrayList<>();
        // Cleared and refilled in place rather than reassigned, so the reference given to the
        // adapter and sticky header in initView still points at this list.
        deviceList.clear();
        deviceList.addAll(appContext.shareGetDeviceListForShareSelect());

        sharedDeviceList = getIntent().getParcelableArrayListExtra("share_common_device_bean"); //已分享设备
        for (int i = 0; i < sharedDeviceList.size(); i++) {
            // An IPC share maps to its device with a null channel; other shares need both the
            // device and the channel to still exist, or they are skipped.
            if (sharedDeviceList.get(i).isIPC()) {
                DeviceBean dev = TimeUtils.getDeviceById(deviceList, sharedDeviceList.get(i).getDeviceID());
                if (dev != null) {
                    selectedPairs.add(new DevicePair<>(dev, (ChannelBean) null));
                }
            } else {
                DeviceBean dev = TimeUtils.getDeviceById(deviceList, sharedDeviceList.get(i).getDeviceID());
                if (dev != null) {
                    ChannelBean cha = TimeUtils.getChannelById(dev.getChannelList(), sharedDeviceList.get(i).getChannelID());
                    if (cha != null) {
                        selectedPairs.add(new DevicePair<>(dev, cha));
                    }
                }
            }
        }


        if (checkAdapter) {
            // Each previously checked pair is looked up again by ID in the new list: NVR pairs
            // keep their channel only if it still exists, other devices get a null channel, and
            // devices no longer listed are dropped.
            for (DevicePair<DeviceBean, ChannelBean> pair : adapterSelectedPairs) {
                DeviceBean device = TimeUtils.getDeviceById(deviceList, pair.getFirst().getDeviceID());
                if (device != null) {// in deviceList
                    if (device.isNVR()) {// device pair
                        ChannelBean channel = TimeUtils.getChannelById(device.getChannelList(), pair.getSecond().getChannelID());
                        if (channel != null) {// in channelList
                            refreshedSelectedPairs.add(new DevicePair<>(device, channel));
                        }
                    } else {// single device, with no channel bean
                        refreshedSelectedPairs.add(new DevicePair<>(device, (ChannelBean) null));
                    }
                }
            }
            // notifyDataSetChanged redraws every row against the reloaded list and the restored
            // selection.
            adapter.setSelectedPairs(refreshedSelectedPairs);
            adapter.notifyDataSetChanged();
        }
    }

    public static void launch(BaseActivity activity, ArrayList<ShareDeviceBean> beans) {
        Intent intent = new Intent(activity, ShareTPLinkIDModifyAddDeviceActivity.class);
        intent.putParcelableArrayListExtra("share_common_device_bean", beans);
        // Request code 808 lets the caller recognise this screen's result.
        activity.startActivityForResult(intent, 808);
        activity.overridePendingTransition(R.anim.view_bottom_in, R.anim.view_bottom_out);
    }
}
