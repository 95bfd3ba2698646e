/*
 * Lists camera-display devices found by discovery for one parent device and lets the user add a
 * chosen one as a channel. Each request to the application object returns an id at once and later
 * delivers a result event. The registered handler routes each event by comparing its id with the
 * two stored ids. Every discovery result, success or failure, schedules another request five
 * seconds later, so the list keeps growing until a pull-to-refresh clears it. Destroying the
 * screen cancels any outstanding request and pending retry and unregisters the handler.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.cameradisplay.DisplayAddNoDevTipActivity;
import com.jaltatia.ipc.ui.device.add.password.DeviceAddChannelEnterPwdActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddChannelSuccessActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity;
import com.jaltatia.ipc.util.TimeUtils;

import common.view.util.ViewUtils;

import java.util.ArrayList;

public class DisplayDevDiscoverActivity extends BaseActivity implements DisplayDiscoverAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = DisplayDevDiscoverActivity.class.getSimpleName();

    private ArrayList<DeviceBeanFromOnvif> devices;
    private DisplayDiscoverAdapter adapter;


    private Handler handler;
    /**
     * Runs the periodic discovery. requestDiscover still sees retryPending as true, so it skips
     * setRefreshingState(true) and keeps the current rows instead of clearing them; the flag is
     * reset only afterwards.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            requestDiscover();
            retryPending = false;
        }
    };
    /**
     * True while retryRunnable is posted and has not yet run. It marks a request as a background
     * retry and tells onDestroy and onRefresh whether there is a callback to remove.
     */
    private boolean retryPending = false;
    /**
     * Id of the discovery request in flight. Negative values returned by the request call are
     * error codes. scheduleRetry sets it to Integer.MIN_VALUE between a result and the next retry,
     * so no event matches it.
     */
    private int discoverRequestId;
    private int addChannelRequestId;

    private long deviceId;
    private int listType;
    private String selectedIp;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView guideContentTv;
    /**
     * Events whose id matches neither stored id are ignored; a discovery result and an add result
     * are told apart only by their ids.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == discoverRequestId) {
                handleDiscoverEvent(event);
            } else if (event.id == addChannelRequestId) {
                handleAddChannelEvent(event);
            }
        }
    };

    /**
     * Reads the extras written by start, with -1 as the default for both. The handler is
     * registered here, before initViews posts the first discovery, so the first result event has a
     * listener.
     */
    private void initData() {
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        devices = new ArrayList<>();
        mApp = IPCApplication.Companion.getAppContext();
        mApp.registerEventListener(appEventHandler);
        adapter = new DisplayDiscoverAdapter(this, devices, this);
        handler = new Handler();
    }

    private void initViews() {
        initTitleBar();
        initGuideViews();
        initRecyclerView();
        initSwipeRefresh();

        ViewUtils.setOnClickListener(this, findViewById(R.id.display_add_auto_discover_error_tv));
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerVisibility(View.GONE);
        titleBar.setLeftBackIconClick(this);
    }

    private void initGuideViews() {
        TextView tv = findViewById(R.id.display_add_channel_discover_guide_title);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        guideContentTv = (TextView) findViewById(R.id.display_add_channel_discover_guide_content);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.display_discover_dev_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.display_discover_dev_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first discovery until the view is attached, so the spinner can show.
        // On success requestDiscover calls setRefreshingState(true) again, which clears the
        // still-empty list once more.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                setRefreshingState(true);
                requestDiscover();
            }
        });
    }

    /**
     * A negative id means the request was refused at once: the error is shown, the spinner stops,
     * and no retry is scheduled on this path, so polling stops until the user pulls to refresh.
     */
    private void requestDiscover() {
        discoverRequestId = mApp.devReqDiscoverDisplayDevs(deviceId, listType);
        if (discoverRequestId < 0) {
            showToast(mApp.getErrorMessage(discoverRequestId));
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (!retryPending) {
                setRefreshingState(true);
            }
        }
    }

    /**
     * Called after every discovery result. Clearing the id first keeps late events from matching
     * and keeps onDestroy from cancelling a finished task; the next request starts 5000 ms later.
     */
    private void scheduleRetry() {
        discoverRequestId = Integer.MIN_VALUE;
        retryPending = true;
        handler.postDelayed(retryRunnable, 5000);
    }

    /**
     * Merges the latest probe results into the list, skipping IPs already present, and notifies
     * only the appended tail. Example: 2 rows shown and 3 results, one with a repeated IP, give
     * curSize 4, so rows 2 and 3 are inserted.
     */
    private void loadDiscoveredDevices() {
        int prevSize = devices.size();

        ArrayList<CameraDisplayProbeDeviceBean> cameraDisplayProbeDeviceBeans = mApp.devGetDisplayDiscoverProbeDevices(deviceId, listType);
        for (int i = 0; i < cameraDisplayProbeDeviceBeans.size(); i++) {
            if (!containsIp(cameraDisplayProbeDeviceBeans.get(i).getIp())) {
                // Only IP, MAC and name come from the probe; the -1 and 80 are the same for every
                // entry.
                devices.add(new DeviceBeanFromOnvif(cameraDisplayProbeDeviceBeans.get(i).getIp(), cameraDisplayProbeDeviceBeans.get(i).getStrMac(), -1, 80,
                        cameraDisplayProbeDeviceBeans.get(i).getName()));
            }
        }
        int curSize = devices.size();

        adapter.notifyItemRangeInserted(prevSize, curSize - prevSize);
        // An empty list keeps the guide visible with the pull-to-refresh hint. Any rows hide the
        // guide until setRefreshingState shows it again on the next result.
        if (devices.size() == 0) {
            guideContentTv.setText(R.string.device_add_auto_discover_push_refresh);
        } else {
            guideContentTv.setVisibility(View.GONE);
        }
    }


    private boolean containsIp(String ip) {
        for (DeviceBeanFromOnvif dev : devices) {
            if (dev.getIp().equals(ip))
                return true;
        }
        return false;
    }


    /**
     * Clears the rows only when a refresh starts; stopping keeps them. In both cases the guide is
     * reset to the discovering text, which loadDiscoveredDevices then replaces or hides.
     */
    private void setRefreshingState(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
        if (refresh) {
            devices.clear();
            adapter.notifyDataSetChanged();
        }

        guideContentTv.setVisibility(View.VISIBLE);
        guideContentTv.setText(R.string.camera_display_discover_channel);
    }

    /**
     * Returns to NVROverviewActivity when it is running; otherwise asks for confirmation. Tag 2
     * exits to the main screen when listType is 0 and to the local device list for any other
     * value; tag 1 only dismisses.
     */
    @Override
    public void onBackPressed() {
        if (NVROverviewActivity.isRunning) {
            NVROverviewActivity.startFromAddChannel(this, true, -1);
        } else {
            TipsDialog.newInstance(getString(R.string.device_add_display_success_no_dev_exit), "", false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_exit), R.color.cancel_share_confirm_text_color).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                @Override
                public void onButtonClick(int tag, TipsDialog dialog) {
                    dialog.dismiss();
                    if (tag == 2) {
                        if (listType == 0) {
                            MainActivity.startMainActivity(DisplayDevDiscoverActivity.this);
                        } else {
                            MineLocalDeviceActivity.launch(DisplayDevDiscoverActivity.this, true, null);
                        }
                    }
                }
            }).show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.display_add_auto_discover_error_tv:
                DisplayAddNoDevTipActivity.start(this);
                break;
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_dev_discover);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a positive id is an outstanding request; negative error codes and the
        // Integer.MIN_VALUE from scheduleRetry are skipped.
        if (discoverRequestId > 0) {
            mApp.appCancelTask(discoverRequestId);
        }

        if (retryPending) {
            handler.removeCallbacks(retryRunnable);
        }
        mApp.unregisterEventListener(appEventHandler);
    }

    /**
     * Removes any queued retry so it cannot start a second request, and clears retryPending so
     * requestDiscover treats this as a fresh search that empties the list.
     */
    @Override
    public void onRefresh() {
        if (retryPending) {
            handler.removeCallbacks(retryRunnable);
        }
        retryPending = false;
        requestDiscover();
    }

    /**
     * Adds the tapped device by its IP, and the result arrives in handleAddChannelEvent. A
     * negative id is an immediate error, shown as a toast without the loading dialog.
     */
    @Override
    public void onItemClick(int pos) {
        selectedIp = devices.get(pos).getIp();
        addChannelRequestId = mApp.devReqDisplayAddProbeDevs(deviceId, listType, selectedIp, "", false);
        if (addChannelRequestId < 0) {
            showToast(mApp.getErrorMessage(addChannelRequestId));
        } else {
            showLoading(null);
        }
    }

    /**
     * A param0 of 0 means success, and param1 is passed on to the success screen. On failure, if
     * TimeUtils.needsPassword accepts the event, the buffer is decoded with the default charset as
     * the IP for the password screen; otherwise param1 is shown as an error code.
     */
    private void handleAddChannelEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            DeviceAddChannelSuccessActivity.start(this, deviceId, listType, event.param1);
        } else {
            if (TimeUtils.needsPassword(event)) {
                String ip = new String(event.buffer);
                DeviceAddChannelEnterPwdActivity.start(this, deviceId, listType, ip);
            } else {
                showToast(mApp.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * A failed discovery shows its error only while the list is empty, so repeated background
     * failures do not toast over rows already found. A retry is scheduled either way.
     */
    private void handleDiscoverEvent(IPCAppEvent.AppEvent event) {
        setRefreshingState(false);

        if (event.param0 == 0) {
            loadDiscoveredDevices();
        } else if (devices.size() == 0) {
            showToast(mApp.getErrorMessage(event.param1));
        }

        scheduleRetry();
    }


    /**
     * The extra keys must match those read in initData. addDevChannelPlace becomes listType, which
     * is passed to every request and also picks the exit target.
     */
    public static void start(Activity act, long deviceId, int addDevChannelPlace) {
        Intent intent = new Intent(act, DisplayDevDiscoverActivity.class);
        intent.putExtra("extra_list_type", addDevChannelPlace);
        intent.putExtra("extra_device_id", deviceId);
        act.startActivity(intent);
    }
}
