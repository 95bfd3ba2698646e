/*
 * Shows one device's call or video call records grouped by day in a RecyclerView, with a sticky
 * date header, thumbnails, a clear action, a one-time guide and a banner prompting for
 * notification permission. start puts the device id, channel and record kind into the intent;
 * initData passes them to the view model and asks it to load history. The view model answers
 * through observed LiveData: result code 0 builds the groups and the list, and 1 regroups and
 * refreshes in place. Thumbnails are requested only while scrolling is idle; each request id is
 * stored as a tag on the item view and matched when download state arrives. boundPositions is
 * shared by the scroll listener, pruneVisiblePositions and bindNewlyVisibleItems, and adapter,
 * layoutManager and callRecordPresenter exist only once initRecyclerView has run.
 */
package com.jaltatia.filelistplaybackimpl.filelist.callrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.ui.binding6.ListPageBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import callrecord.CallRecordViewModel;
import callrecord.DownloadBean;

import com.jaltatia.filelistplaybackimpl.bean.CallRecordGroupBean;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import androidx.core.app.NotificationManagerCompat;

import compat.ResourceLoader;

import tracelog.MethodTrace;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 呼叫记录展示页
 */
public class CallRecordListActivity extends BaseVMActivity<CallRecordViewModel, ListPageBinding> implements CallRecordAdapter.RecordDownloadListener {
    /**
     * Also used as the fragment tag when the clear confirmation dialog is shown.
     */
    public static final String TAG = CallRecordListActivity.class.getSimpleName();
    /**
     * These three extra keys are written by start and read back by initData, so both sides must
     * use the same constants.
     */
    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String IS_VIDEO_CALL_RECORD = "is_video_call_record";
    // item 上暂存下载请求 id 的 tag key
    private static final int TAG_REQUEST_ID = 67108863;

    /**
     * Read from the intent in initData; it selects the background colour, titles and empty text,
     * and is passed to loadRingHistory and to the adapter.
     */
    public boolean videoCallRecord;
    /**
     * Set in onCreate from the recovery utility and handed back to it in onDestroy, so both
     * lifecycle calls agree on whether the normal path was skipped.
     */
    public boolean recoveryIntercepted;
    public TitleBar titleBar;
    public View notificationBanner;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    /**
     * Flat record list taken from the view model on each load; the footer count and the index sent
     * by onItemClick are both based on it.
     */
    public ArrayList<CallRecordBean> callRecords;
    /**
     * Day groups built by regroupRecords. The same list instance goes to the adapter and the
     * presenter in initRecyclerView, and a reload clears and refills it in place rather than
     * replacing it.
     */
    public List<CallRecordGroupBean> groupedRecords;

    public LinearLayoutManager layoutManager;
    public CallRecordAdapter adapter;
    /**
     * Adapter positions that bindNewlyVisibleItems has already bound; a visible position missing
     * from here is bound again when scrolling stops.
     */
    public final ArrayList<Integer> boundPositions = new ArrayList<>();
    public CallRecordPresenter callRecordPresenter;
    public ConstraintLayout guideLayout;
    public TextView guideSkipText;

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(83922);
        String cloudDeviceId = getIntent().getStringExtra(EXTRA_CLOUD_DEVICE_ID);
        int channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        videoCallRecord = getIntent().getBooleanExtra(IS_VIDEO_CALL_RECORD, false);

        getViewModel().setDevice(cloudDeviceId == null ? "" : cloudDeviceId, channelId);
        getViewModel().loadRingHistory(videoCallRecord);
        MethodTrace.exit(83922);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.enter(83917);
        ConstraintLayout root = findViewById(IdRes.call_record_root_layout);
        // The background colour and the title text below both depend on videoCallRecord.
        root.setBackgroundColor(getColor(videoCallRecord ? ColorRes.video_call_record_bg : ColorRes.call_record_bg));

        titleBar = findViewById(IdRes.call_record_title_bar);
        titleBar.updateCenterText(getString(videoCallRecord ? StringRes.video_call_record_title : StringRes.call_record_title))
                .updateLeftImage(this);

        notificationBanner = findViewById(IdRes.call_record_notification_banner);
        // A click on the banner reaches onClick, which opens the system notification settings.
        notificationBanner.setOnClickListener(this);

        recyclerView = findViewById(IdRes.call_record_recycler_view);
        emptyLayout = findViewById(IdRes.call_record_empty_layout);
        // initGuide must run first, because showGuideIfNeeded makes visible the guideLayout that
        // initGuide looks up.
        initGuide();
        showGuideIfNeeded();
        MethodTrace.exit(83917);
    }

    @Override
    public void observeViewModel() {
        MethodTrace.enter(83924);
        super.observeViewModel();
        // The result code drives building or reloading the list, download state feeds thumbnails,
        // and empty state switches between the empty layout and the list.
        getViewModel().getResultCode().observe(this, this::onLoadStateChanged);
        getViewModel().getDownloadState().observe(this, this::onDownloadProgress);
        getViewModel().getEmptyState().observe(this, this::onEmptyStateChanged);
        MethodTrace.exit(83924);
    }

    @Override
    public ListPageBinding createBinding() {
        MethodTrace.enter(83923);
        ListPageBinding vb = ListPageBinding.inflate(getLayoutInflater());
        MethodTrace.exit(83923);
        return vb;
    }

    @Override
    public CallRecordViewModel createViewModel() {
        MethodTrace.enter(83912);
        // Scoped to this activity, so the same view model instance is returned for the activity's
        // lifetime, including across configuration changes.
        CallRecordViewModel vm = new ViewModelProvider(this).get(CallRecordViewModel.class);
        MethodTrace.exit(83912);
        return vm;
    }

    /**
     * 处理通话记录加载与清空结果
     */
    private void onLoadStateChanged(Integer state) {
        // State 0 is the first load and builds everything from scratch; state 1 regroups into the
        // existing adapter; any other value is ignored.
        MethodTrace.enter(84037);
        switch (state) {
            case 0:
                callRecords = getViewModel().getCallRecords();
                DeviceForCloudStorage device = getViewModel().getCurrentDevice();
                // The clear action appears only for devices not shared from others; for a shared
                // device the right text is never set here.
                if (device != null && !device.isShareFromOthers()) {
                    // 更新右上角文字：为空则变灰
                    if (callRecords.isEmpty()) {
                        titleBar.updateRightText(getString(StringRes.clear), ResourceLoader.getColor(this, ColorRes.title_right_text_disabled));
                        titleBar.setRightTextEnable(false);
                    } else {
                        titleBar.updateRightText(getString(StringRes.clear), this);
                        titleBar.setRightTextEnable(true);
                    }
                }
                // A fresh group list is built first, because initRecyclerView hands groupedRecords
                // to the new adapter and presenter.
                regroupRecords(true);
                initRecyclerView();
                break;
            case 1:
                // Needs the adapter and presenter, so it relies on initRecyclerView having already
                // run for a state 0 result.
                reloadRecords();
                break;
            default:
                break;
        }
        MethodTrace.exit(84037);
    }

    private void onEmptyStateChanged(Boolean isEmpty) {
        MethodTrace.enter(84034);
        // The empty layout and the list are always shown opposite to each other.
        TPViewUtils.setVisibility(isEmpty ? View.VISIBLE : View.GONE, emptyLayout);
        TPViewUtils.setVisibility(isEmpty ? View.GONE : View.VISIBLE, recyclerView);
        MethodTrace.exit(84034);
    }

    /**
     * Empty view for the adapter, sized to match its parent so it fills the list; its text is
     * chosen when the holder is created, so binding has nothing to do.
     */
    public final ViewProducer emptyViewProducer = new ViewProducer() {
        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
            MethodTrace.enter(83864);
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.call_record_empty_view, parent, false);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            TextView textView = emptyView.findViewById(IdRes.empty_tips_text);
            TPViewUtils.setText(textView, getString(videoCallRecord ? StringRes.video_call_record_empty : StringRes.call_record_empty));
            RecyclerView.ViewHolder holder = new DefaultEmptyViewHolder(emptyView);
            MethodTrace.exit(83864);
            return holder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
        }
    };

    /**
     * Launches the page for a result; when it returns, the caller's onActivityResult receives
     * request code 1701.
     */
    public static void start(Activity context, String cloudDeviceId, int channelId, boolean videoCallRecord) {
        MethodTrace.enter(84019);
        Intent intent = new Intent(context, CallRecordListActivity.class);
        intent.putExtra(EXTRA_CLOUD_DEVICE_ID, cloudDeviceId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(IS_VIDEO_CALL_RECORD, videoCallRecord);
        context.startActivityForResult(intent, 1701);
        MethodTrace.exit(84019);
    }

    public final void initGuide() {
        MethodTrace.enter(83933);
        guideLayout = findViewById(IdRes.guide_layout);
        guideSkipText = findViewById(IdRes.guide_skip_text);
        guideSkipText.setOnClickListener(this);
        TextView guideText = guideLayout.findViewById(IdRes.guide_tips_text);
        DeviceForCloudStorage device = getViewModel().getCurrentDevice();
        // Picks between two guide texts and images by a fixed model prefix; a null device gets the
        // second variant.
        boolean isLowerJ = device != null && device.getModel().startsWith("TL-IPC44B");
        TPViewUtils.setText(guideText, getString(isLowerJ ? StringRes.lower_j_call_guide : StringRes.upper_p_call_guide));
        ImageView backgroundImg = guideLayout.findViewById(IdRes.guide_background);
        TPViewUtils.setImageDrawable(backgroundImg, ResourceLoader.getDrawable(this, isLowerJ ? DrawableIds.mesh_call_j : DrawableIds.mesh_call_p));
        MethodTrace.exit(83933);
    }

    public final void initRecyclerView() {
        MethodTrace.enter(83943);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // bindItemView is passed in as the bind callback, so every record row that is bound starts
        // its own thumbnail load.
        adapter = new CallRecordAdapter(groupedRecords, videoCallRecord, this, this::bindItemView);
        adapter.setEmptyViewProducer(emptyViewProducer);
        // The footer shows the number of flat records, not the number of day groups.
        adapter.setFooterViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(83868);
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(LayoutRes.call_record_footer_view, parent, false);
                RecyclerView.ViewHolder holder = new DefaultFootViewHolder(view);
                MethodTrace.exit(83868);
                return holder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
                MethodTrace.enter(83876);
                if (callRecords != null) {
                    TextView totalText = holder.itemView.findViewById(IdRes.call_record_total_text);
                    TPViewUtils.setText(totalText, getString(StringRes.call_record_total_count, callRecords.size()));
                }
                MethodTrace.exit(83876);
            }
        });
        recyclerView.setAdapter(adapter);

        // The presenter keeps the sticky date header in step with the list, using the same
        // adapter, layout manager and group list.
        callRecordPresenter = new CallRecordPresenter(
                this,
                findViewById(IdRes.call_record_header_container),
                adapter,
                layoutManager,
                groupedRecords
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodTrace.enter(83884);
                super.onScrollStateChanged(recyclerView, newState);
                // While dragging or settling, adapter updates are turned off, and
                // loadItemThumbnail sends no requests because the state is not idle. When the list
                // becomes idle, bindNewlyVisibleItems binds the rows that scrolled in during that
                // time.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setUpdatable(true);
                        // 滑动停止后，加载当前帧已滑入item的缩略图
                        bindNewlyVisibleItems();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        adapter.setUpdatable(false);
                        // 无论惯性自滑还是被动滑动，在某阶段可能会滑出当前可见范围，需要抛弃掉已经离开可见范围的item的缩略图加载记录
                        pruneVisiblePositions();
                        break;
                }
                MethodTrace.exit(83884);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(83886);
                super.onScrolled(recyclerView, dx, dy);
                // The sticky header is recalculated on every scroll step, not only when scrolling
                // stops.
                callRecordPresenter.updateStickyHeader();
                // 外部滑动后，无论是否滑动停止，都要抛弃掉已经离开可见范围的item的缩略图加载记录
                pruneVisiblePositions();
                MethodTrace.exit(83886);
            }
        });
        MethodTrace.exit(83943);
    }

    @Override
    public void onItemClick(CallRecordBean record) {
        MethodTrace.enter(84000);
        int itemPos = -1;
        if (callRecords != null) {
            for (CallRecordBean recordBean : callRecords) {
                if (record.getTimeStamp() == recordBean.getTimeStamp()) {
                    itemPos = callRecords.indexOf(recordBean);
                }
            }
        }
        getViewModel().openCallRecordMessage(this, record, itemPos, 1);
        MethodTrace.exit(84000);
    }

    /**
     * Retry runs the same load as binding, so it also does nothing beyond clearing the image
     * unless scrolling is idle.
     */
    private void onItemRetryClick(CallRecordAdapter.RecordViewHolder vh, CallRecordBean record, View v) {
        MethodTrace.enter(84029);
        loadItemThumbnail(vh.itemView, vh, record);
        MethodTrace.exit(84029);
    }

    /**
     * Null holders or records are ignored. The request tag is cleared first so that a late
     * download result meant for the record this recycled view showed before is not applied to the
     * new record.
     */
    public void bindItemView(CallRecordAdapter.RecordViewHolder vh, CallRecordBean record) {
        MethodTrace.enter(83957);
        if (vh == null || record == null) {
            MethodTrace.exit(83957);
            return;
        }
        // 清除复用item上的旧请求记录
        vh.itemView.setTag(TAG_REQUEST_ID, null);
        // 加载并清除旧的缩略图
        loadItemThumbnail(vh.itemView, vh, record);
        // 绑定重试按钮
        vh.errorImage.setOnClickListener((v) ->
                onItemRetryClick(vh, record, v));
        MethodTrace.exit(83957);
    }

    /**
     * The image is reset every time. When the list is idle there are three outcomes: a negative
     * request id shows a failure with a fixed code, a cached file is shown at once from its path,
     * and otherwise the id is stored as a tag so onDownloadProgress can match the result later.
     */
    public final void loadItemThumbnail(View itemView, CallRecordAdapter.RecordViewHolder vh, CallRecordBean record) {
        MethodTrace.enter(83963);
        // 清除旧的缩略图
        adapter.resetImage(vh);
        // 缩略图加载控制
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // 发起异步请求
            DownloadResponseBean bean = getViewModel().loadThumbImage(record);
            long reqId = bean.getReqId();
            if (reqId < 0) {
                // 请求发起失败
                adapter.showLoadFail(vh, -600609);
            } else if (bean.isExistInCache()) {
                // 已缓存
                adapter.showLoadSuccess(vh, bean.getCachePath());
            } else {
                // 暂存请求结果（异步），待下载结果回调监听中使用
                itemView.setTag(TAG_REQUEST_ID, reqId);
            }
        }
        MethodTrace.exit(83963);
    }

    /**
     * Ids of zero or less are ignored. Otherwise it walks the visible children; for example, with
     * first visible position 3 and last 7, the count is 5 and children 0 to 4 are checked. Status
     * 5 shows the downloaded path, status 6 shows the failure reason, and any other status changes
     * nothing.
     */
    public final void onDownloadProgress(DownloadBean downloadBean) {
        MethodTrace.enter(84016);
        if (downloadBean.getReqID() <= 0) {
            MethodTrace.exit(84016);
            return;
        }
        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                // The tag holds a boxed long because reqId is a long, so the cast matches. A
                // missing tag becomes -1, which can never match, since ids of zero or less have
                // already returned.
                long tag = itemView.getTag(TAG_REQUEST_ID) != null ? (long) itemView.getTag(TAG_REQUEST_ID) : -1;
                if (downloadBean.getReqID() == tag) {
                    if (recyclerView.getChildViewHolder(itemView) instanceof CallRecordAdapter.RecordViewHolder) {
                        CallRecordAdapter.RecordViewHolder viewHolder = (CallRecordAdapter.RecordViewHolder) recyclerView.getChildViewHolder(itemView);
                        switch (downloadBean.getStatus()) {
                            case 5:
                                adapter.showLoadSuccess(viewHolder, downloadBean.getPath());
                                break;
                            case 6:
                                adapter.showLoadFail(viewHolder, downloadBean.getFailReason());
                                break;
                        }
                    }
                }
            }
        }
        MethodTrace.exit(84016);
    }

    /**
     * Button 1 cancels and button 2 clears; onClearConfirm acts only on id 2 and dismisses the
     * dialog for either button.
     */
    public final void showClearDialog() {
        MethodTrace.enter(83991);
        TipsDialog
                .newInstance(getString(StringRes.clear_call_record_tips), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.clear), ColorRes.dialog_warning_text)
                .setOnClickListener(this::onClearConfirm)
                .show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(83991);
    }

    private void onClearConfirm(int id, TipsDialog dialog) {
        MethodTrace.enter(84028);
        if (id == 2) {
            // The list is not changed here; whatever the view model reports through its observed
            // state drives the update.
            getViewModel().cleanAllRingHistory();
        }
        dialog.dismiss();
        MethodTrace.exit(84028);
    }

    /**
     * When the view model says the guide is due, the preference flag is written as soon as the
     * guide is shown. Both the guide title bar's right image and the skip text hide it again
     * through onClick.
     */
    public final void showGuideIfNeeded() {
        MethodTrace.enter(83995);
        if (getViewModel().shouldShowMeshCallGuide(this)) {
            // 显示呼叫功能引导页
            SPUtils.putBoolean(this, "preview_mesh_call_record_show_guide", true);
            TitleBar titleBar = findViewById(IdRes.guide_title_bar);
            titleBar.updateCenterText(getString(StringRes.call_function_title))
                    .updateRightImage(DrawableIds.remote_addb, this)
                    .updateLeftImage(-1, this);
            TPViewUtils.setVisibility(View.VISIBLE, guideLayout);
        }
        MethodTrace.exit(83995);
    }

    /**
     * With init true, a new list is created. Otherwise the existing list is kept, each date key's
     * expand flag is saved, the list is cleared, and the flag is put back on a rebuilt group with
     * the same key. New keys keep the group bean's default state.
     */
    public final void regroupRecords(boolean init) {
        MethodTrace.enter(83985);
        Format dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                BaseApplication.instance.getString(StringRes.preview_mesh_call_msg_time_format_month_day)
        );
        Map<String, Boolean> expandMap = new HashMap<>();
        if (init) {
            groupedRecords = new ArrayList<>();
        } else {
            if (groupedRecords != null) {
                for (CallRecordGroupBean group : groupedRecords) {
                    expandMap.put(group.getDate(), group.isExpand());
                }
                groupedRecords.clear();
            }
        }

        if (callRecords != null && !callRecords.isEmpty()) {
            LinkedHashMap<String, ArrayList<CallRecordBean>> callRecordGroupMap = new LinkedHashMap<>();
            for (CallRecordBean record : callRecords) {
                String key;
                // A record whose day start equals today's day start, both taken through the
                // GMT-by-time-zone helpers, is keyed by the localized "today" string; any other
                // record is keyed by its month-day text.
                if (TPTimeUtils.ignoreTimeInADay(record.getTimeStamp()).getTimeInMillis()
                        == TPTimeUtils.ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()).getTimeInMillis()) {
                    key = getString(StringRes.today);
                } else {
                    key = dateFormat.format(record.getTimeStamp());
                }
                // LinkedHashMap keeps keys in first-seen order, so groups follow record order. For
                // example, records today at 10:00, today at 08:00 and yesterday give two groups:
                // today with two records, then yesterday's date with one.
                if (callRecordGroupMap.containsKey(key)) {
                    ArrayList<CallRecordBean> records = callRecordGroupMap.get(key);
                    if (records != null) {
                        records.add(record);
                    }
                } else {
                    ArrayList<CallRecordBean> records = new ArrayList<>();
                    records.add(record);
                    callRecordGroupMap.put(key, records);
                }
            }

            if (!callRecordGroupMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<CallRecordBean>> group : callRecordGroupMap.entrySet()) {
                    String date = group.getKey();
                    CallRecordGroupBean groupBean = new CallRecordGroupBean(date, group.getValue());
                    if (!init && expandMap.containsKey(date)) {
                        Boolean expand = expandMap.get(date);
                        groupBean.setExpand(expand != null && expand);
                    }
                    groupedRecords.add(groupBean);
                }
            }
        }
        MethodTrace.exit(83985);
    }

    /**
     * Keeps only positions that are both already bound and still visible. For example, bound
     * positions {3,4,5,6} with 5 to 9 now visible leave {5,6}.
     */
    public final void pruneVisiblePositions() {
        MethodTrace.enter(83949);
        List<Integer> keepPositions = new ArrayList<>();
        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(itemView);
            if (boundPositions.contains(pos)) {
                keepPositions.add(pos);
            }
        }
        boundPositions.clear();
        boundPositions.addAll(keepPositions);
        MethodTrace.exit(83949);
    }

    /**
     * Binds visible record rows whose positions are not recorded, then records every visible
     * position. Continuing the example, {5,6} with 5 to 9 visible binds 7, 8 and 9 and leaves
     * {5,6,7,8,9}. Footer and empty holders are recorded but never bound.
     */
    public final void bindNewlyVisibleItems() {
        MethodTrace.enter(83956);
        // 新加入当前帧的进行绑定（加载缩略图）
        int childCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(itemView);
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(itemView);
            if (!boundPositions.contains(pos) && vh instanceof CallRecordAdapter.RecordViewHolder) {
                bindItemView((CallRecordAdapter.RecordViewHolder) vh, adapter.getRecord(pos));
            }
        }
        // 更新保存的可见位置记录
        boundPositions.clear();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(itemView);
            boundPositions.add(pos);
        }
        MethodTrace.exit(83956);
    }

    /**
     * Regroups in place so expand states survive, refreshes the whole adapter, and gives the
     * presenter the list again before updating the header.
     */
    public final void reloadRecords() {
        MethodTrace.enter(83967);
        callRecords = getViewModel().getCallRecords();
        regroupRecords(false);
        adapter.notifyDataSetChanged();
        callRecordPresenter.setGroups(groupedRecords);
        callRecordPresenter.updateStickyHeader();

        DeviceForCloudStorage device = getViewModel().getCurrentDevice();
        // Only disables the clear action when the list becomes empty; a non-empty reload does not
        // enable it again here.
        if (device != null && !device.isShareFromOthers() && callRecords.isEmpty()) {
            titleBar.setRightTextEnable(false);
            titleBar.updateRightText(getString(StringRes.clear), ResourceLoader.getColor(this, ColorRes.title_right_text_disabled));
        }
        MethodTrace.exit(83967);
    }

    @Override
    public void onGroupToggled() {
        MethodTrace.enter(84001);
        callRecordPresenter.updateStickyHeader();
        MethodTrace.exit(84001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(84006);
        super.onActivityResult(requestCode, resultCode, data);
        reloadRecords();
        MethodTrace.exit(84006);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to tracking and the base class before dispatch by view id: back
        // closes the page, the right text asks to clear, the banner opens settings, and either
        // guide control hides the guide.
        MethodTrace.enter(84004);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        int id = v.getId();
        if (id == IdRes.toolbar_left_image) {
            finish();
        } else if (id == IdRes.toolbar_right_text) {
            showClearDialog();
        } else if (id == IdRes.call_record_notification_banner) {
            TPSystemUtils.gotoNotificationSettingPage(this);
        } else if (id == IdRes.guide_right_image || id == IdRes.guide_skip_text) {
            TPViewUtils.setVisibility(View.GONE, guideLayout);
        }
        MethodTrace.exit(84004);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the recovery utility takes over, super.onCreate is skipped, so none of the base
        // setup runs for this instance.
        MethodTrace.enter(84043);
        recoveryIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (recoveryIntercepted) {
            MethodTrace.exit(84043);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(84043);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(84046);
        // Returns without super.onDestroy when the recovery utility reports that it handled the
        // destroy, using the flag saved in onCreate.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, recoveryIntercepted)) {
            MethodTrace.exit(84046);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(84046);
    }

    @Override
    public void onResume() {
        // Checked on every resume, so the banner hides after the user turns on notifications in
        // settings and comes back.
        MethodTrace.enter(83928);
        super.onResume();
        View banner = notificationBanner;
        if (banner != null) {
            // 通知权限已开启时隐藏提示条
            banner.setVisibility(NotificationManagerCompat.from(this).areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(83928);
    }
}
