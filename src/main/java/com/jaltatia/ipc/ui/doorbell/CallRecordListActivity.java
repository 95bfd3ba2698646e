/*
 * Shows a device's doorbell call records, fetched through appControl, grouped by day into
 * expandable groups in a RecyclerView with a sticky day header. onCreate registers the event
 * handler first, then reads the intent and builds the groups, then creates the views and adapter
 * over that same groups list. One handler serves two kinds of event: the result of a clear-all
 * request, and thumbnail-load events matched to on-screen rows by a request id stored in each
 * row's view tag. A scroll listener tells the adapter when scrolling starts and stops, and rebinds
 * rows that came into view during the scroll once it goes idle. Reloading fetches and regroups the
 * records while keeping each day's expanded state.
 */
package com.jaltatia.ipc.ui.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CallRecordGroupBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.ui.message.MessageDetailActivity;
import com.jaltatia.ipc.util.TimeUtils;

import shared.foundation.util.Logger;
import shared.foundation.util.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's ItemListener, so the adapter calls back into onRecordClick and
 * refreshStickyHeader.
 */
public class CallRecordListActivity extends BaseActivity implements CallRecordAdapter.ItemListener {
    private static final String TAG = CallRecordListActivity.class.getSimpleName();

    private IPCAppEvent.AppEventHandler eventHandler;

    private TitleBar titleBar;
    private View notifyTipLayout;
    private RecyclerView recyclerView;

    private CallRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    private StickyHeaderHelper stickyHeader;
    private DeviceBean device;
    private int channelId;
    /**
     * One list instance is shared with the adapter and the sticky header; on reload groupRecords
     * clears and refills it rather than replacing it, so the adapter's reference stays current.
     */
    private List<CallRecordGroupBean> groups;
    private ArrayList<CallRecordBean> records;
    /**
     * Holds the id of the pending clear-all request and is reset to 0 when its result event
     * arrives; a positive value blocks a second clear.
     */
    private int requestId;

    /**
     * Adapter positions that were on screen at the last idle and so are already fully bound.
     * prunePositions drops any that scroll off, and bindHiddenItems rebinds everything not in this
     * list.
     */
    private ArrayList<Integer> visiblePositions = new ArrayList<>();
    /**
     * Supplies the row shown when there are no groups; it is sized to fill the list and needs no
     * binding.
     */
    private ViewHolderFactory emptyViewAdapter = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_call_record_list_empty_view, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new ViewHolderFactory.EmptyViewHolder(view);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {

        }
    };

    /**
     * A missing device id defaults to -1 and a missing channel to 0. groups is created here with
     * initData true, so it must run before initViews builds the adapter.
     */
    private void loadIntentData() {
        long deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        device = appControl.devGetDeviceBeanById(deviceId, 0);
        records = appControl.cloudGetRingHistoryList();
        groupRecords(true);
    }

    private void initEventHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // An event whose id matches the clear request reports that request; param0 of 0
                // means success and triggers a reload, and any other value shows the error text
                // for that id.
                if (requestId == event.id) {
                    dismissLoadingDialog();
                    if (event.param0 == 0) {
                        reloadRecords();
                        showTipsToast(getString(R.string.door_bell_call_record_already_clear_tips));
                    } else {
                        showTipsToast(appControl.getErrorMessage(requestId));
                    }
                    requestId = 0;
                } else {
                    // Any other event is treated as a thumbnail result, so the attached children
                    // are scanned. The count spans the first to last visible positions, e.g. first
                    // 3 and last 7 gives 5 children.
                    int total = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                    for (int i = 0; i < total; i++) {
                        View view = recyclerView.getChildAt(i);
                        int requestId = 0;
                        // tag key under which each item view keeps its thumbnail request id
                        if (view.getTag(67108863) != null) {
                            requestId = (int) view.getTag(67108863);
                        }
                        // Only the row whose stored request id equals the event id is updated; a
                        // row without the tag keeps 0.
                        if (event.id == requestId) {
                            Logger.d(TAG, "onImageLoadComplete: requestId = " + requestId
                                    + "; event.param0 = " + event.param0 + "; event.param1 = " + event.param1 + ", lparam: " + event.lparam);
                            CallRecordAdapter.RecordViewHolder holder = (CallRecordAdapter.RecordViewHolder) recyclerView.getChildViewHolder(view);
                            // Code 5 carries the thumbnail file name as bytes in buffer, decoded
                            // with the platform default charset. Code 6 passes param1 to the
                            // adapter as the thumbnail state. Other codes are ignored.
                            switch (event.param0) {
                                case 5:
                                    String fileName = new String(event.buffer);
                                    adapter.setThumbnailPath(holder, fileName);
                                    break;
                                case 6:
                                    adapter.setThumbnailState(holder, event.param1);
                                    break;
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * The sticky header gets the same adapter, layout manager and groups list, so it reflects
     * whatever the adapter shows.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CallRecordAdapter(groups, this);
        adapter.setEmptyViewFactory(emptyViewAdapter);
        recyclerView.setAdapter(adapter);

        stickyHeader = new StickyHeaderHelper(this, findViewById(R.id.sticky_header), adapter, layoutManager, groups);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle clears the adapter's scrolling flag and then binds rows that appeared while
                // scrolling. Dragging and settling both set the flag and prune positions that are
                // no longer attached.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        bindHiddenItems();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        adapter.setScrolling(true);
                        prunePositions();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the header tracks the group at the top
                // continuously.
                stickyHeader.refreshHeader();
                prunePositions();
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.call_record_title);
        titleBar.setCenterText(getString(R.string.door_bell_call_record))
                .setLeftBackIconClick(this);
        // Clear-all appears only for devices not shared from others. With no records it is greyed
        // out and disabled, and gets no click listener.
        if (!device.isShareFromOthers()) {
            if (records.isEmpty()) {
                titleBar.setRightTextColored(getString(R.string.common_clear_all), getResources().getColor(R.color.text_black_28));
                titleBar.setRightTextEnable(false);
            } else {
                titleBar.setRightTextClick(getString(R.string.common_clear_all), this);
                titleBar.setRightTextEnable(true);
            }
        }
        notifyTipLayout = findViewById(R.id.call_record_notify_tip_layout);
        notifyTipLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.call_record_list_rv);
        // Must come after recyclerView is looked up, since initRecyclerView configures it.
        initRecyclerView();
    }

    private void clearAllRecords() {
        // Only one clear request may be in flight; a positive id marks it as pending until its
        // result event arrives.
        if (requestId > 0)
            return;
        // A negative channel is sent as 0. A non-positive return is treated as failure: no loading
        // dialog is shown, and the error text for that value is shown instead.
        requestId = appControl.cloudReqCleanAllRingHistoryList(device.getCloudDeviceID(), channelId < 0 ? 0 : channelId);
        if (requestId > 0) {
            showLoadingDialog("");
        } else {
            showTipsToast(appControl.getErrorMessage(requestId));
        }
    }

    private void showClearConfirmDialog() {
        TipsDialog.newInstance(getString(R.string.door_bell_call_record_clear_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addColoredButton(2, getString(R.string.common_clear_all), R.color.cancel_share_confirm_text_color)
                .setOnDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onDialogButton(int btnID, TipsDialog dialog) {
                        // Button 2 is the coloured clear-all button; cancel (1) only dismisses the
                        // dialog.
                        if (btnID == 2) {
                            clearAllRecords();
                        }
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Keeps only positions that are both remembered and still attached. A row that scrolls off and
     * back is therefore rebound at the next idle, e.g. {4,5,6} with 4 now gone becomes {5,6}.
     */
    private void prunePositions() {
        ArrayList<Integer> newPositions = new ArrayList<>();
        int total = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < total; i++) {
            View view = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            if (visiblePositions.contains(adapterPosition)) {
                newPositions.add(adapterPosition);
            }
        }
        visiblePositions.clear();
        visiblePositions.addAll(newPositions);
    }

    /**
     * Rebinds record rows whose position is not in visiblePositions; header and empty rows fail
     * the instanceof check and are skipped. The list is then reset to every currently attached
     * position.
     */
    private void bindHiddenItems() {
        int total = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < total; i++) {
            View view = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            RecyclerView.ViewHolder holderBase = recyclerView.getChildViewHolder(view);
            if (!visiblePositions.contains(adapterPosition)
                    && (holderBase instanceof CallRecordAdapter.RecordViewHolder)) {
                CallRecordAdapter.RecordViewHolder holder = (CallRecordAdapter.RecordViewHolder) holderBase;
                CallRecordBean item = adapter.getRecord(adapterPosition);
                adapter.bindRecord(holder, item);
            }
        }
        visiblePositions.clear();
        for (int i = 0; i < total; i++) {
            View view = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            visiblePositions.add(adapterPosition);
        }
    }

    /**
     * Also called after a successful clear and on return from another screen. It only ever
     * disables clear-all, and only when the new list is empty.
     */
    private void reloadRecords() {
        records = appControl.cloudGetRingHistoryList();
        groupRecords(false);
        adapter.notifyDataSetChanged();
        stickyHeader.setGroups(groups);
        stickyHeader.refreshHeader();
        if (!device.isShareFromOthers() && records.isEmpty()) {
            titleBar.setRightTextEnable(false);
            titleBar.setRightTextColored(getString(R.string.common_clear_all), getResources().getColor(R.color.text_black_28));
        }
    }

    /**
     * Records are keyed by day: today's records use the localized "today" label and other days use
     * the date formatter. The LinkedHashMap keeps the first-seen key order, so groups follow the
     * order cloudGetRingHistoryList returns. E.g. records at today 10:00, today 08:00 and
     * yesterday give two groups, today with 2 records and yesterday's date with 1.
     */
    private void groupRecords(boolean initData) {
        DateFormat dateFormat = TimeUtils.getDateFormat(IPCApplication.instance.getString(R.string.playback_date_formatter));
        Map<String, Boolean> expandMap = new HashMap<>();
        if (initData) {
            groups = new ArrayList<>();
        } else {
            for (CallRecordGroupBean item : groups) {
                expandMap.put(item.getDate(), item.isExpand());
            }
            groups.clear();
        }

        if (!records.isEmpty()) {
            LinkedHashMap<String, ArrayList<CallRecordBean>> callRecordMap = new LinkedHashMap<>();
            for (CallRecordBean bean : records) {
                String groupKey;
                // Both the record time and the current time go through
                // DisplayUtils.getDayCalendar, and their millis are compared; equal values put the
                // record in the today group.
                if (DisplayUtils.getDayCalendar(bean.getTimeStamp()).getTimeInMillis()
                        == DisplayUtils.getDayCalendar(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis()) {
                    groupKey = getString(R.string.chart_date_text_today);
                } else {
                    groupKey = dateFormat.format(bean.getTimeStamp());
                }
                if (callRecordMap.containsKey(groupKey)) {
                    ArrayList<CallRecordBean> list = callRecordMap.get(groupKey);
                    list.add(bean);

                } else {
                    ArrayList<CallRecordBean> list = new ArrayList<>();
                    list.add(bean);
                    callRecordMap.put(groupKey, list);
                }
            }

            if (!callRecordMap.isEmpty()) {
                for (String date : callRecordMap.keySet()) {
                    ArrayList<CallRecordBean> list = callRecordMap.get(date);
                    CallRecordGroupBean bean = new CallRecordGroupBean(date, list);
                    // On reload a group keeps its previous expanded state, matched by key. A day
                    // not seen before keeps whatever the CallRecordGroupBean constructor sets.
                    if (!initData && expandMap.containsKey(date)) {
                        bean.setExpand(expandMap.get(date));
                    }
                    groups.add(bean);
                }
            }
        }
    }

    /**
     * The adapter calls this, for example after a group changes, so the header can be recomputed.
     */
    @Override
    public void refreshStickyHeader() {
        stickyHeader.refreshHeader();
    }

    /**
     * Reloads for any request and result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadRecords();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                showClearConfirmDialog();
                break;
            case R.id.call_record_notify_tip_layout:
                DisplayUtils.openNotificationSettings(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record_list);
        initEventHandler();
        appControl.registerEventListener(eventHandler);
        loadIntentData();
        initViews();
    }

    /**
     * Unregisters before super, pairing with the registration in onCreate so no events reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        appControl.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

    /**
     * The tip shows only while notifications are disabled. It is re-checked on every resume, so
     * returning from the settings screen updates it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (notifyTipLayout != null) {
            notifyTipLayout.setVisibility(NotificationManagerCompat.from(this).areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * position is the index in records of a record with the same timestamp; with several matches
     * the last one wins, and it stays -1 if none match.
     */
    @Override
    public void onRecordClick(CallRecordBean record) {
        int position = -1;
        for (CallRecordBean temp : records) {
            if (record.getTimeStamp() == temp.getTimeStamp()) {
                position = records.indexOf(temp);
            }
        }
        MessageDetailActivity.startFromCallRecord(this, device, channelId, record, position, 1);
    }

    /**
     * Started for a result with request code 1701, which the caller's onActivityResult receives.
     */
    public static void start(Activity activity, long deviceId, int channelID) {
        Intent intent = new Intent(activity, CallRecordListActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        activity.startActivityForResult(intent, 1701);
    }
}
