/*
 * Shows a day's cloud-storage recording events as a grid grouped by date, with a side index bar
 * for jumping between groups, a loading/failed overlay, and an edit mode for multi-select and
 * delete. Data comes either from the arguments bundle (newInstance then initData) or from
 * appContext.cloudStorageCreateDataListForUI in loadData and refreshData, and initListView
 * rebuilds the adapter, index bar and layout manager over the shared groupInfos list. A selection
 * is a list of Points whose x is a group index and y an item index within that group, so they go
 * stale when groupInfos is replaced. The host activity's type decides extra behaviour:
 * PlaybackCloudStorageActivity gets play and scroll callbacks, while
 * CloudStorageRecordFilesOperationActivity and AlbumActivity get selection updates. Delete results
 * arrive through appEventHandler, and thumbnail results through the adapter's handler, which is
 * re-registered on every rebuild.
 */
package com.jaltatia.ipc.ui.cloudStorage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.EmptyViewAdapter;
import com.jaltatia.ipc.common.RoundProgressBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.playback.PlaybackCloudStorageActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Must be created through newInstance so that initData finds its arguments; it also serves as the
 * click listener for the refresh icon in the loading overlay.
 */
public class CloudStorageDownloadedListFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = CloudStorageDownloadedListFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in initData; when EXTRA_CURRENT_TIME is
     * absent, initData falls back to the current calendar time.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_RECORD_LIST_TYPE = "record_list_type";
    public static final String EXTRA_IS_EDIT_MODE = "is_edit_mode";
    public static final String EXTRA_DATA_LIST = "data_list";
    public static final String EXTRA_CURRENT_TIME = "current_time";

    private RecyclerView recyclerView;
    private LinearLayout loadingFailLayout;
    private RelativeLayout loadingLayout;
    private RoundProgressBar loadingProgressBar;
    private CloudStorageListAdapter listAdapter;
    private View rootView;
    private GridLayoutManager gridLayoutManager;
    private TextView indexHintView;
    private IndexBar indexBar;

    private IPCAppContext appContext;
    /**
     * Replaced wholesale by initData, loadData and refreshData; the adapter gets the list at
     * construction, so after a replacement either initListView must run again (loadData) or
     * setData must be called (refreshData).
     */
    private ArrayList<CloudStorageRecordGroupInfo> groupInfos = new ArrayList<>();
    /**
     * x is the group index into groupInfos and y the item index within that group; the list is
     * handed to every new adapter, and each change here is followed by refreshItem or refreshGroup
     * so the affected cells redraw.
     */
    private ArrayList<Point> selectedPoints = new ArrayList<>();   /** 被选record的坐标 */
    private boolean editMode;      // 当前是否为编辑状态
    private int channelId;
    private String deviceId;
    /**
     * Guards the overlay window so that a press adds the hint view only once and a release removes
     * only a view that was added; WindowManager throws when the same view is added twice.
     */
    private boolean indexHintShowing;

    /**
     * Both stay null until the first index press runs showIndexHint, which is why the change and
     * release callbacks check them before use.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams hintLayoutParams;
    /**
     * Types 1 and 2 build the adapter with its last flag set to true and get a footer only inside
     * the operation activity; type 0 gets a footer that shows the day's event count.
     */
    private int recordListType;
    /**
     * Set by requestDeleteEvents; appEventHandler ignores every event whose id differs from it.
     */
    private int deleteRequestId;


    /**
     * The data list is stored as a parcelable list, so the groups are parcelled into the arguments
     * rather than shared with the caller.
     */
    public static CloudStorageDownloadedListFragment newInstance(boolean editModeState, int recordListType, String deviceId, int channelId, long currentTime, ArrayList<CloudStorageRecordGroupInfo> dataList) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_EDIT_MODE, editModeState);
        args.putInt(EXTRA_RECORD_LIST_TYPE, recordListType);
        args.putString(EXTRA_DEVICE_ID, deviceId);
        args.putInt(EXTRA_CHANNEL_ID, channelId);
        args.putLong(EXTRA_CURRENT_TIME, currentTime);
        args.putParcelableArrayList(EXTRA_DATA_LIST, dataList);

        CloudStorageDownloadedListFragment fragment = new CloudStorageDownloadedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext is assigned before initData and initView because initListView registers the
        // adapter's event handler on it.
        rootView = inflater.inflate(R.layout.fragment_cloud_storage_downloading_list, container, false);
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(this.appEventHandler);

        // initData must run first because initListView builds the adapter from groupInfos,
        // deviceId, channelId and recordListType.
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both handlers are dropped here; listAdapter is always set by then, because onCreateView
        // runs initListView.
        appContext.unregisterEventListener(appEventHandler);
        if (listAdapter.getAppEventHandler() != null) {
            appContext.unregisterEventListener(listAdapter.getAppEventHandler());
        }
    }

    private void initData() {
        // Stale Points from an earlier list would address the wrong groups, so the selection
        // starts empty.
        selectedPoints.clear();

        if (getArguments() != null) {
            editMode = getArguments().getBoolean(EXTRA_IS_EDIT_MODE, false);
            recordListType = getArguments().getInt(EXTRA_RECORD_LIST_TYPE, 0);
            deviceId = getArguments().getString(EXTRA_DEVICE_ID, "");
            channelId = getArguments().getInt(EXTRA_CHANNEL_ID, 0);
            currentTime = getArguments().getLong(EXTRA_CURRENT_TIME, TimeUtils.getCurrentCalendar().getTimeInMillis());
            // Replaces the initial empty list with the groups passed to newInstance.
            groupInfos = getArguments().getParcelableArrayList(EXTRA_DATA_LIST);

        } else {
            // Without arguments groupInfos stays the initial empty list, so the list shows only
            // its empty view.
            editMode = false;
            recordListType = 0;
        }

        // A fresh view has no hint window attached, so the flag must start false or the first
        // press would not show it.
        indexHintShowing = false;
    }

    private void initView() {
        initLoadingView();
        initListView();
    }

    // loading
    private void initLoadingView() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.cloud_storage_list_loading_layout);
        loadingProgressBar = (RoundProgressBar) loadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar);
        loadingFailLayout = (LinearLayout) loadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout);
        ImageView refreshIcon = (ImageView) rootView.findViewById(R.id.cloud_storage_list_loading_refresh_iv);
        TextView refreshText = (TextView) rootView.findViewById(R.id.cloud_storage_list_loading_refresh_tv);

        // The cast requires the overlay's parent to be a RelativeLayout; the overlay is stretched
        // to cover the whole list area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingLayout.setLayoutParams(params);

        // Landscape uses a dark background with white progress and text and the dark refresh icon;
        // portrait uses the inverse scheme.
        if (CommonUtils.isLandscape((Context) getActivity())) {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.preview_focusing_bg_in_land));
            loadingProgressBar.setProgressColor(getResources().getColor(R.color.white));
            refreshIcon.setImageResource(R.drawable.drop_refresh_dark);
            refreshText.setTextColor(getResources().getColor(R.color.white));

        } else {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadingProgressBar.setProgressColor(getResources().getColor(R.color.playback_time_axis_background_land));
            refreshIcon.setImageResource(R.drawable.drop_refresh);
            refreshText.setTextColor(getResources().getColor(R.color.black_40));
        }

        // The fragment starts with the list visible; the overlay appears only when the host calls
        // showLoadingView or showLoadingFailView.
        showListView();

        // Only the refresh icon gets a click listener, which routes to onClick below.
        ViewUtils.setOnClickListener(this, new View[]{
            loadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv)
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloud_storage_list_loading_refresh_iv:
                // The spinner is shown at once; only a playback host is asked to reload, and no
                // code in this class hides the spinner again.
                showLoadingView();
                if (getActivity() instanceof PlaybackCloudStorageActivity) {
                    ((PlaybackCloudStorageActivity) getActivity()).reloadCloudStorageList();
                }
                break;
        }
    }

    /**
     * Rebuilds the groups for the given device, channel and time, then reruns initListView, which
     * makes a new adapter and layout manager on the same RecyclerView; listDecorated keeps the
     * scroll listener and decoration from being added a second time.
     */
    public void loadData(String deviceId, int channelId, long currentTime) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.currentTime = currentTime;
        groupInfos = appContext.cloudStorageCreateDataListForUI(this.currentTime, this.deviceId, this.channelId);

        initListView();
    }

    public void scrollToListPosition(int firstVisibleListPosition) {
        // The list position is first turned into an adapter position by the adapter before the
        // view is scrolled.
        recyclerView.d(listAdapter.getAdapterPosition(firstVisibleListPosition));
    }

    /**
     * The adapter always receives the event, even null; scrolling happens only for a non-null
     * event when resethint is set and getEventPosition finds it, and it uses scrollOffset as the
     * offset passed to gridLayoutManager.b.
     */
    public void selectEvent(CloudStorageEvent event, boolean resethint) {
        listAdapter.setSelectedEvent(event);
        if (event != null && resethint) {
            int adapterPosition = getEventPosition(event);
            if (gridLayoutManager != null && recyclerView != null && adapterPosition >= 0) {
                recyclerView.d(adapterPosition);
                gridLayoutManager.b(adapterPosition, scrollOffset);
            }
        }
    }


    // 按区间的关键字定位在列表中的位置
    public int getEventPosition(CloudStorageEvent eventInfo) {
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            for (CloudStorageEvent item : group.getItemInfos()) {
                if (eventInfo.getStartTimeStamp() == item.getStartTimeStamp()) {
                    int listPosition = groupInfos.indexOf(group);
                    int itemPosition = group.getItemInfos().indexOf(item);
                    int adapterPositon = listAdapter.getGridPosition(listPosition, itemPosition) + listPosition + 1;
                    return listAdapter.getAdapterPosition(adapterPositon);
                }
            }
        }

        // 未找到, 返回-1
        return -1;
    }

    /**
     * The time the data list was built for; loadData and refreshData set it, and the delete
     * handler reuses it to rebuild the list after a partial failure.
     */
    private long currentTime;
    /**
     * Keeps the current adapter and passes it the new groups; the selection is not touched here,
     * so callers must clear it first, as the delete handler does, or its Points would point into
     * the new list. indexBar must already exist, so initListView must have run.
     */
    public void refreshData(long currentTime) {
        this.currentTime = currentTime;
        groupInfos = appContext.cloudStorageCreateDataListForUI(this.currentTime, this.deviceId, this.channelId);
        updateIndexList();

        listAdapter.setData(groupInfos);
    }

    // 索引栏
    private void initIndexBar() {
        // The hint is a free-standing TextView that is never added to the layout; showIndexHint
        // places it in its own window above the activity.
        indexHintView = new TextView(getActivity());
        indexHintView.setBackground(getResources().getDrawable(R.drawable.cloud_storage_index_bar_hint_icon));
        indexHintView.setTextColor(getResources().getColor(R.color.white));
        indexHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CloudStorageDownloadedListFragment.HINT_TEXT_SIZE_SP);
        indexHintView.setGravity(Gravity.CENTER);
        // Padding is 10dp on the left and 20dp on the right, with no vertical padding.
        indexHintView.setPadding(CommonUtils.dpToPx(DEFAULT_SPACING_DP, getActivity()), 0, CommonUtils.dpToPx(HINT_PADDING_RIGHT_DP, getActivity()), 0);

        indexBar = (IndexBar) rootView.findViewById(R.id.cloud_storage_list_index_bar);
        updateIndexList();
        if (CommonUtils.isLandscape((Context) getActivity())) {
            indexBar.setNormalIndexTextColor(R.color.white_80);
            // Only landscape gets a rounded background, a 12dp corner radius over a translucent
            // black fill.
            indexBar.setBackground(CommonUtils.createRoundRectDrawable(CommonUtils.dpToPx(12, getActivity()), getResources().getColor(R.color.black_20)));

        } else {
            indexBar.setNormalIndexTextColor(R.color.black_60);
        }

        indexBar.setOnIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onIndexPressed(String index, int y) {
                if (! indexHintShowing) {
                    showIndexHint(index, y);
                    indexHintShowing = true;
                }
            }

            @Override
            public void onIndexChanged(String index, int y) {
                // 移动列表
                if (recyclerView != null && !groupInfos.isEmpty()) {
                    for (CloudStorageRecordGroupInfo group : groupInfos) {
                        if (group.getDate().substring(0, 2).equals(index)) {
                            int gridPosition = listAdapter.getGridPosition(groupInfos.indexOf(group), 0);
                            int listPosition = groupInfos.indexOf(group) + gridPosition;
                            recyclerView.d(listAdapter.getAdapterPosition(listPosition));
                            gridLayoutManager.b(listAdapter.getAdapterPosition(listPosition), scrollOffset);
                        }
                    }

                }

                if (windowManager != null && hintLayoutParams != null && indexHintShowing) {
                    updateIndexHint(index, y);
                }
            }

            @Override
            public void onIndexReleased() {
                // removeViewImmediate detaches the window synchronously, so a new press can add
                // the view again right away.
                if (windowManager != null && indexHintView != null && indexHintShowing) {
                    windowManager.removeViewImmediate(indexHintView);
                    indexHintShowing = false;
                }
            }
        });
    }

    // 设置索引
    private void updateIndexList() {
        // Adds one entry per group, in list order, taken from the first two characters of its
        // date; groups sharing a prefix produce duplicate entries, and a date shorter than two
        // characters would throw.
        ArrayList<String> indexList = new ArrayList<>();
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            indexList.add(group.getDate().substring(0, 2));
        }
        indexBar.setIndexList(indexList);
    }

    private void showIndexHint(String index, int y) {
        // 显示indexHint
        indexHintView.setText(index);
        // The window is added with TYPE_TOAST, so it floats above the activity while the finger is
        // down.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        hintLayoutParams = new WindowManager.LayoutParams();
        hintLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        hintLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        int[] indexBarPosition = new int[2];
        indexBar.getLocationOnScreen(indexBarPosition);
        hintLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The hint sits 84dp to the left of the index bar; with the bar's left edge at 1000px and
        // a density of 3, x = 1000 - 252 = 748.
        hintLayoutParams.x = indexBarPosition[0] - CommonUtils.dpToPx(84, getActivity());
        // Centres the 48dp hint on the touch point, measured from the bar's top, and subtracts the
        // status bar because the window is placed from the top of the screen; with the bar top at
        // 300, y = 120, density 3 and a 72px status bar, the result is 300 + 120 - 72 - 72 = 276.
        hintLayoutParams.y = indexBarPosition[1] + y - CommonUtils.dpToPx(CloudStorageDownloadedListFragment.HINT_HEIGHT_DP, getActivity()) / 2 - CommonUtils.getStatusBarHeight(getActivity());
        hintLayoutParams.format = PixelFormat.TRANSLUCENT;
        hintLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not touchable and not focusable, so touches keep reaching the index bar underneath; the
        // screen stays on while the hint is shown.
        hintLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        windowManager.addView(indexHintView, hintLayoutParams);
    }

    /**
     * Repeats the position math from showIndexHint and needs that method to have run, because it
     * updates the already-attached view and its saved layout params.
     */
    private void updateIndexHint(String index, int y) {
        // 刷新indexHint
        indexHintView.setText(index);
        // 更新indexHint坐标
        int[] indexBarPosition = new int[2];
        indexBar.getLocationOnScreen(indexBarPosition);
        hintLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        hintLayoutParams.x = indexBarPosition[0] - CommonUtils.dpToPx(84, getActivity());
        hintLayoutParams.y = indexBarPosition[1] + y - CommonUtils.dpToPx(CloudStorageDownloadedListFragment.HINT_HEIGHT_DP, getActivity()) / 2 - CommonUtils.getStatusBarHeight(getActivity());
        windowManager.updateViewLayout(indexHintView, hintLayoutParams);
    }



    // 设置内容
    private int scrollOffset;
    /**
     * Remembers the RecyclerView that already has the scroll listener and item decoration, so that
     * repeated initListView calls on the same view do not stack them.
     */
    private RecyclerView decoratedRecyclerView;
    /**
     * Called from initView and again from loadData; it rebuilds the index bar, adapter, footer,
     * empty view and layout manager. scrollOffset is the offset the scroll calls use: 0 by
     * default, 44dp in portrait inside a playback host, or whatever setHeaderOffset sets.
     */
    private void initListView() {
        initIndexBar();    // 侧边索引栏

        recyclerView = (RecyclerView) rootView.findViewById(R.id.downloading_list_view);
        // Always false on the first call; true on later calls, because the layout keeps returning
        // the same RecyclerView.
        final boolean listDecorated = recyclerView == decoratedRecyclerView;
        decoratedRecyclerView = recyclerView;
        recyclerView.setTag(TAG);
        int paddingLR = CommonUtils.dpToPx(16, getActivity());
        recyclerView.setPadding(paddingLR, 0, paddingLR, 0);

        // The old adapter's handler is removed before the adapter is replaced, otherwise the
        // discarded adapter would keep receiving events; the new one is registered at the end of
        // this method.
        if (listAdapter != null && listAdapter.getAppEventHandler() != null) {
            appContext.unregisterEventListener(listAdapter.getAppEventHandler());
        }

        if (recordListType == 2 || recordListType == 1) {
            listAdapter = new CloudStorageListAdapter(new ItemClickHandler(), groupInfos, selectedPoints, deviceId, channelId, true);
        } else {
            listAdapter = new CloudStorageListAdapter(new ItemClickHandler(), groupInfos, selectedPoints, deviceId, channelId, false);
        }

        // setFooterOffset always installs the footer for type 0: 44dp in landscape and 88dp in
        // portrait.
        if (recordListType == 0 && !groupInfos.isEmpty()) {
            if (CommonUtils.isLandscape((Context) getActivity())) {
                setFooterOffset(CommonUtils.dpToPx(FOOTER_VIEW_HEIGHT_DP, getActivity()));
            } else {
                setFooterOffset(CommonUtils.dpToPx(88, getActivity()));
            }

        }

        // For types 1 and 2 the 44dp footer is requested only when the operation activity reports
        // a positive operation time, and setFooterOffset then installs it only in portrait.
        if (!groupInfos.isEmpty() && (recordListType == 1 || recordListType == 2) && getActivity() instanceof CloudStorageRecordFilesOperationActivity) {
            CloudStorageRecordFilesOperationActivity activity = (CloudStorageRecordFilesOperationActivity) getActivity();
            if (activity.getOperationTime() > 0L) {
                setFooterOffset(CommonUtils.dpToPx(FOOTER_VIEW_HEIGHT_DP, getActivity()));
            }
        }

        // Used when the list has no items; the view fills the whole list area and shows the
        // no-records text with colours that depend on orientation.
        listAdapter.setEmptyViewAdapter(new EmptyViewAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_download_list_empty_view, parent, false);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(params);

                return new EmptyViewHolder(emptyView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                String emptyTipMsg = getString(R.string.current_day_has_no_records);
                TextView tipTv = (TextView) holder.itemView.findViewById(R.id.download_list_empty_view_tv);
                ImageView emptyIcon = (ImageView) holder.itemView.findViewById(R.id.download_list_empty_view_iv);

                tipTv.setText(emptyTipMsg);
                if (CommonUtils.isLandscape((Context) getActivity())) {
                    tipTv.setTextColor(getResources().getColor(R.color.white_80));
                } else {
                    tipTv.setTextColor(getResources().getColor(R.color.main_tab_fragment_empty_view_hint));
                }
                emptyIcon.setImageResource(R.drawable.cloud_video_empty_icon);
            }
        });

        if (!listDecorated) {
        // Added once per RecyclerView; it reads gridLayoutManager and listAdapter through the
        // fragment's fields, so it keeps working after they are replaced.
        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                int firstVisibleItemPosition = gridLayoutManager.t();
                int lastVisibleItemPosition = gridLayoutManager.v();

                // Returns early on an empty list, which also keeps the index-bar and thumbnail
                // code below from reading groups that do not exist.
                if (groupInfos.isEmpty()) {
                    return;
                }

                // Check whether all the list items are within the screen.
                // If so, don't do any loading.
                if ((lastVisibleItemPosition - firstVisibleItemPosition) == listAdapter.getItemCount()) {
                    return;
                }

                // Pause the loading when the list view is scrolling.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // On idle, loading resumes and thumbnails are requested for each visible
                    // child.
                    listAdapter.setLoadingPaused(false);
                    // When the list view is no longer scrolling, wake up loading
                    // display in all the child view.
                    int adapterPointer = 0;
                    int adapterPositon = 0;
                    Point pointer = null;
                    // The count, taken from the layout manager's two positions plus one, sets how
                    // many child views the loop visits.
                    int count = gridLayoutManager.u() - gridLayoutManager.s() + 1;
                    for (int i = 0; i < count; i++) {
                        try {
                            View child = recyclerView.getChildAt(i);
                            adapterPositon = recyclerView.g(child);
                            pointer = listAdapter.getPointer(adapterPositon);
                            // Rows that have no Point are skipped; an item row's Point is turned
                            // into the adapter's flat index before its thumbnail is loaded.
                            if (pointer != null) {
                                adapterPointer = listAdapter.getPointerIndex(pointer);
                                listAdapter.loadThumb(child, adapterPointer);
                            }
                        } catch (IllegalStateException e) {
                            // A failing child is only logged and the loop moves on, so one bad row
                            // does not stop thumbnails for the others.
                            LogUtils.error(TAG, "java.lang.IllegalStateException, " +
                                            "ChildCount = " + recyclerView.getChildCount() +
                                            "; VisibleListPosition = " + i +
                                            "; AdapterPosition = " + adapterPositon +
                                            "; pointer = " + pointer);

                        } catch (IndexOutOfBoundsException e) {
                            LogUtils.error(TAG, "java.lang.IndexOutOfBoundsException, " +
                                            "ChildCount = " + recyclerView.getChildCount() +
                                            "; VisibleListPosition = " + i +
                                            "; AdapterPosition = " + adapterPositon +
                                            "; pointer = " + pointer);
                        }
                    }

                    // The playback host is told that scrolling stopped; a settling or dragging
                    // state takes the else branch, which pauses loading and reports scrolling
                    // instead.
                    if (getActivity() instanceof PlaybackCloudStorageActivity) {
                        ((PlaybackCloudStorageActivity) getActivity()).onEventListScrollIdle();
                    }

                }else{
                    // If the list view is flinging, no more loading work should be performed in
                    // all the child view. Which means to pause the loading.
                    listAdapter.setLoadingPaused(true);
                    if (getActivity() instanceof PlaybackCloudStorageActivity) {
                        ((PlaybackCloudStorageActivity) getActivity()).onEventListScrolling();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                if (groupInfos.isEmpty())
                    return;
                int firstVisibleItemPosition = gridLayoutManager.t();
                // The first visible position is mapped to a group and item pair, and that group's
                // two-character date prefix is highlighted in the index bar.
                int[] group_item = listAdapter.getGroupItemIndex(firstVisibleItemPosition);
                int group = group_item[0];
                String date = groupInfos.get(group).getDate().substring(0, 2);
                indexBar = (IndexBar) rootView.findViewById(R.id.cloud_storage_list_index_bar);
                indexBar.setSelectedIndex(date);
            }
        });
        }
        // A new GridLayoutManager is created on every call, with the span count taken from a
        // resource, so the field always refers to the one attached now.
        recyclerView.setAdapter(listAdapter);
        gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.album_grid_list_grid_span_num));
        gridLayoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        final int gridPadding = getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        if (!listDecorated) {
        // Gives each cell half the grid padding left and right and the full padding below; with
        // 8px padding two neighbouring cells end up 8px apart. It also resets scrollOffset to 0
        // whenever a child is measured, until setHeaderOffset replaces this decoration.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                scrollOffset = 0;
                outRect.set(gridPadding / 2, 0, gridPadding / 2, gridPadding);
            }
        });
        }

        if (recyclerView != null) {
            // Passing the item count as the list position asks for the end of the list.
            scrollToListPosition(listAdapter.getItemCount());
        }

        // In a playback host the event at the activity's current time is looked up and selected
        // with scrolling, using a 44dp offset in portrait.
        if (getActivity() instanceof PlaybackCloudStorageActivity) {
            PlaybackCloudStorageActivity activity = (PlaybackCloudStorageActivity) getActivity();
            CloudStorageEvent eventInfo = activity.findEvent(activity.getCurrentTime(), false);
            if (! CommonUtils.isLandscape((Context) getActivity())) {
                scrollOffset = CommonUtils.dpToPx(44, getActivity());
            }
            selectEvent(eventInfo, true);
        }

        // Registering only after setAdapter ensures that the handler belongs to the adapter now
        // shown.
        if (listAdapter.getAppEventHandler() != null) {
            appContext.registerEventListener(listAdapter.getAppEventHandler());
        }
    }

    private static final int DATE_HEADER_HEIGHT_DP = 50;
    public final static int HINT_TEXT_SIZE_SP = 24;
    public final static int MINUTES_PER_HOUR = 60;
    /**
     * Footer height used in landscape and for the operation-activity footer.
     */
    private static final int FOOTER_VIEW_HEIGHT_DP = 44;
    /**
     * Hint height used to centre the hint window on the touch point.
     */
    public final static int HINT_HEIGHT_DP = 48;
    public final static int DEFAULT_SPACING_DP = 10;
    public final static int HINT_PADDING_RIGHT_DP = 20;
    /**
     * scrollOffset is stored before the early return, so scrolling uses the offset even in
     * landscape or for types 1 and 2. Otherwise the decoration at index 0 is replaced by one that
     * gives a header at adapter position 0 a top margin of offset, keeps the grid padding for item
     * holders, gives other holders no margin, and no longer resets scrollOffset.
     */
    public void setHeaderOffset(final int offset) {
        scrollOffset = offset;

        final int gridPadding = getResources().getDimensionPixelOffset(R.dimen.album_grid_list_grid_padding);
        if (CommonUtils.isLandscape((Context) getActivity()) || recordListType != 0) {
            return;
        }
        recyclerView.removeItemDecoration(recyclerView.c(0));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getChildAdapterPosition(view) == 0 && parent.getChildViewHolder(view) instanceof CloudStorageListAdapter.HeaderViewHolder) {
                    outRect.set(0, offset, 0, 0);

                } else if (parent.getChildViewHolder(view) instanceof CloudStorageListAdapter.ItemViewHolder){
                    outRect.set(gridPadding / 2, 0, gridPadding / 2, gridPadding);
                }
            }
        });
        listAdapter.c(0);
    }

    // 设置footer偏移值
    public void setFooterOffset(final int offset) {
        // The footer is installed for type 0 in any orientation and for other types only in
        // portrait.
        if (recordListType == 0 || !CommonUtils.isLandscape((Context) getActivity())) {

            listAdapter.setFooterViewAdapter(new EmptyViewAdapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                    View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_list_footer_view, parent, false);
                    // An empty list gets a footer of height 0, so only the empty view shows.
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, groupInfos.isEmpty() ? 0 : offset);
                    emptyView.setLayoutParams(params);

                    return new EmptyViewAdapter.FooterViewHolder(emptyView);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                    TextView eventCountOfDayTv = (TextView) holder.itemView.findViewById(R.id.cloud_event_count_of_day_tv);
                    if (recordListType == 0) {
                        ViewUtils.setVisibility(View.VISIBLE, new View[]{eventCountOfDayTv});
                        // The footer shows the adapter's event count in a localised format string,
                        // for type 0 only.
                        ViewUtils.setText(eventCountOfDayTv, String.format(getString(R.string.cloud_storage_event_count_of_day_format), listAdapter.getEventCount()));
                        if (CommonUtils.isLandscape((Context) getActivity())) {
                            ViewUtils.setTextColor(eventCountOfDayTv, getResources().getColor(R.color.white));
                        } else {
                            ViewUtils.setTextColor(eventCountOfDayTv, getResources().getColor(R.color.black_40));
                        }

                    } else {
                        ViewUtils.setVisibility(View.GONE, new View[]{eventCountOfDayTv});
                    }

                    // Layout params are applied again on every bind because the holder may have
                    // been created before groupInfos changed between empty and non-empty.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, groupInfos.isEmpty() ? 0 : offset));

                }

            });
            listAdapter.c(listAdapter.getAdapterPosition(listAdapter.getItemCount()));
        }
    }

    /**
     * Holds the layout manager it was built for, because the fragment's gridLayoutManager field is
     * replaced on each initListView; with a span of 4, four type-2 cells share a row, and any
     * other type takes a row of its own.
     */
    private class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager gridLayoutManager;
        GroupSpanSizeLookup(GridLayoutManager manager) {
            gridLayoutManager = manager;
        }
        @Override
        public int getSpanSize(int position) {
            // 类型2占一格，其它占满一行
            if (listAdapter.getItemViewType(position) == 2) {
                return 1;
            } else {
                return gridLayoutManager.c();
            }
        }

    }

    /**
     * Replaces the whole selection with one point, redraws that item and its group, and tells the
     * host; a null point is ignored.
     */
    public void initSelectedPoint(Point pointer) {
        if(pointer != null) {
            selectedPoints.clear();
            selectedPoints.add(pointer);
            listAdapter.refreshItem(pointer);
            listAdapter.refreshGroup(pointer.x);
            updateSelectionState();
        }
    }


    /**
     * Only the result of the latest delete request is handled. With param0 of 0, a positive lparam
     * is shown in the failed-count message, after which the selection is cleared and the list
     * rebuilt for the same time; an lparam of 0 finishes the activity. Any other param0 shows the
     * error text for param1.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (deleteRequestId == event.id) {
                dismissLoadingDialog();
                if (event.param0 == 0) {
                    if (event.lparam > 0) {
                        showToast(String.format(Locale.getDefault(), getString(R.string.cloud_storage_delete_failed_num_format), event.lparam));
                        // 1.清空选中数据
                        selectedPoints.clear();
                        // 2.更新界面
                        updateSelectionState();

                        refreshData(currentTime);

                    } else {
                        getActivity().finish();
                    }

                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Scans the visible children for the one whose request-id tag equals the event id, with 0 used
     * when the tag is missing. Case 5 looks up that row's group and item and sets the cached
     * thumbnail for its start time; case 6 passes param1 to the adapter as the thumbnail state.
     */
    private void handleThumbLoadEvent(IPCAppEvent.AppEvent event) {
        int referId, childrenCount = gridLayoutManager.u() - gridLayoutManager.s() + 1;
        View childTemp;
        // 通过传递的requestId获的唯一一条记录的更新view
        for (int i = 0; i < childrenCount; ++i) {
            childTemp = recyclerView.getChildAt(i);
            // The tag key is a fixed integer that must match the key under which the request id
            // was stored on the child.
            referId = (null != childTemp.getTag(67108863))
                    ? (Integer) childTemp.getTag(67108863) : 0;
            if (event.id == referId) {
                LogUtils.debug(TAG, "onImageLoadComplete: requestId = " + referId + "; event.param0 = " + event.param0);
                // The cast assumes that a matching child is an item row.
                CloudStorageListAdapter.ItemViewHolder viewHolder
                    = (CloudStorageListAdapter.ItemViewHolder) recyclerView.b(childTemp);
                switch (event.param0) {
                    case 5:
                        final int lisPosition = gridLayoutManager.e(childTemp);
                        Point pointer = listAdapter.getPointer(lisPosition);
                        String thumbFilePath = appContext.downloaderGetCachedCloudThumb(deviceId, channelId,
                                groupInfos.get(pointer.x).getItemInfos().get(pointer.y).getStartTimeStamp());
                        listAdapter.setThumbnail(viewHolder, thumbFilePath);
                        break;
                    case 6:
                        listAdapter.setThumbnailState(viewHolder, event.param1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Handles clicks on grid cells, which carry their Point under a fixed tag key; it also
     * forwards thumbnail results to handleThumbLoadEvent.
     */
    private class ItemClickHandler extends CloudStorageListAdapter.BaseItemClickListener {
        @Override
        public void onClick(View v) {
            Point pointer = (Point)v.getTag(83886079);
            // In edit mode the click toggles the cell; Point.equals compares x and y, so a new
            // Point with the same coordinates matches an existing entry.
            if (editMode) {
                if (selectedPoints.contains(pointer)) {
                    selectedPoints.remove(pointer);
                }else {
                    selectedPoints.add(pointer);
                }
                listAdapter.refreshItem(pointer);
                listAdapter.refreshGroup(pointer.x);

                updateSelectionState();

            } else {
                // Outside edit mode only a playback host reacts: it highlights the event without
                // scrolling, plays it, and records the click.
                if (getActivity() instanceof PlaybackCloudStorageActivity) {
                    selectEvent(groupInfos.get(pointer.x).getItemInfos().get(pointer.y), false);
                    ((PlaybackCloudStorageActivity) getActivity()).playEvent(groupInfos.get(pointer.x).getItemInfos().get(pointer.y));
                    DataRecordUtils.recordEvent(getString(R.string.operands_choose_video), getString(R.string.action_click), appContext.getUsername(), getActivity());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it starts no further action.
            return true;
        }

        @Override
        public void onImageLoadComplete(IPCAppEvent.AppEvent event) {
            handleThumbLoadEvent(event);
        }

    }

    private void clearSelection() {
        // The selection is copied before clearing so the old points can still be redrawn as
        // unselected.
        ArrayList<Point> demps = (ArrayList<Point>) selectedPoints.clone();
        selectedPoints.clear();
        for (Point pointer : demps) {
            listAdapter.refreshItem(pointer);
        }
    }

    /**
     * checkAll is true when the selected count equals the adapter's event count, which includes 0
     * of 0; an album host also has its operations enabled on every call.
     */
    private void updateSelectionState() {
        boolean activityCheckAll;

        int monthCount = selectedPoints.size();
        if (monthCount == listAdapter.getEventCount()) {
            activityCheckAll = true;
        } else {
            activityCheckAll = false;
        }
        if (getActivity() instanceof CloudStorageRecordFilesOperationActivity) {
            ((CloudStorageRecordFilesOperationActivity)getActivity()).setAllChecked(activityCheckAll);

            // 设置已选
            ((CloudStorageRecordFilesOperationActivity)getActivity()).updateSelectedInfo(monthCount, getSelectedFileSize());
        } else if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setAllChecked(activityCheckAll);
            ((AlbumActivity) getActivity()).setOperationEnabled(true);
        }
    }

    /**
     * When not everything is selected, every missing (group, item) pair is added; with groups of 2
     * and 3 items and (0,1) already chosen, 4 points are added. When everything is already
     * selected, the selection is cleared instead.
     */
    public void toggleSelectAll() {
        if (listAdapter.getEventCount() != selectedPoints.size()) {
            for (int i = 0; i < groupInfos.size(); ++i) {
                for (int j = 0; j < groupInfos.get(i).getItemInfos().size(); ++j) {
                    Point pointer = new Point(i, j);
                    if (!selectedPoints.contains(pointer)) {
                        selectedPoints.add(pointer);
                        listAdapter.refreshItem(pointer);
                    }
                }
            }
        } else {
            clearSelection();
        }
        updateSelectionState();
    }

    /**
     * Events are identified by their start timestamps, sent in the order they were selected.
     */
    public void deleteSelectedEvents() {
        ArrayList<CloudStorageEvent> selectedMonths = getSelectedEvents();
        long[] adjustTime = new long[selectedMonths.size()];
        for (int i = 0; i < selectedMonths.size(); ++i) {
            adjustTime[i] = selectedMonths.get(i).getStartTimeStamp();
        }

        requestDeleteEvents(adjustTime);
    }

    /**
     * Resolves each Point against the current groupInfos, so it must be called before the list is
     * replaced.
     */
    public ArrayList<CloudStorageEvent> getSelectedEvents() {
        ArrayList<CloudStorageEvent> selectedMonths = new ArrayList<>();
        for (Point point : selectedPoints) {
            selectedMonths.add(groupInfos.get(point.x).getItemInfos().get(point.y));
        }

        return selectedMonths;
    }

    /**
     * A positive id means the request was sent, and the loading dialog stays up until
     * appEventHandler sees that id; any other value is passed to getErrorMessage as an error code.
     */
    private void requestDeleteEvents(long[] eventIds) {
        deleteRequestId = appContext.cloudStorageReqDeleteEventList(deviceId, channelId, eventIds);
        if (deleteRequestId > 0) {
            showLoadingDialog("");

        } else {
            showToast(appContext.getErrorMessage(deleteRequestId));
        }
    }


    public int getSelectedCount() {
       return selectedPoints.size();
    }

    /**
     * Sums the file sizes of the selected events as a long, giving 0 for an empty selection.
     */
    public long getSelectedFileSize() {
        long totalCacheSize = 0L;
        for (Point point : selectedPoints) {
            totalCacheSize += groupInfos.get(point.x).getItemInfos().get(point.y).getFileSize();
        }
        return totalCacheSize;
    }

    /**
     * The list and index bar become INVISIBLE rather than GONE, so they keep their layout space
     * under the overlay.
     */
    public void showLoadingView() {
        ViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, loadingProgressBar});
        ViewUtils.setVisibility(View.GONE, new View[]{loadingFailLayout});
        ViewUtils.setVisibility(View.INVISIBLE, new View[]{
            rootView.findViewById(R.id.downloading_list_view),
            rootView.findViewById(R.id.cloud_storage_list_index_bar)
        });
    }

    /**
     * Same as showLoadingView but shows the fail layout with the refresh icon instead of the
     * spinner.
     */
    public void showLoadingFailView() {
        ViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, loadingFailLayout});
        ViewUtils.setVisibility(View.GONE, new View[]{loadingProgressBar});
        ViewUtils.setVisibility(View.INVISIBLE, new View[]{
            rootView.findViewById(R.id.downloading_list_view),
            rootView.findViewById(R.id.cloud_storage_list_index_bar)
        });
    }

    /**
     * Hides the whole overlay and leaves the visibility of its spinner and fail children as they
     * were.
     */
    public void showListView() {
        ViewUtils.setVisibility(View.GONE, new View[]{loadingLayout});
        ViewUtils.setVisibility(View.VISIBLE, new View[]{
            rootView.findViewById(R.id.downloading_list_view),
            rootView.findViewById(R.id.cloud_storage_list_index_bar)
        });
    }

    /**
     * Leaving edit mode clears the selection and redraws those cells; entering it keeps the
     * current selection, and the host is not notified in either case.
     */
    public void setEditMode(boolean isClick) {
        editMode = isClick;
        if (! isClick) {
            clearSelection();
        }
    }

}
