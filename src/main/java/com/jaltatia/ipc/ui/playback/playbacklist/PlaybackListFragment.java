/*
 * Shows one day's recorded events as a grid of date groups, with a side index bar for jumping
 * between groups, a loading or failed overlay, and an intro panel that reports storage or cloud
 * service state. onCreateView calls initData, which reads the arguments and starts a fresh GIF
 * decode thread fed by decodeQueue, then builds the views and asks the host for the day's events.
 * recordGroups, selectedPoints and decodeQueue are passed to the adapter, and a selection is
 * stored as a Point whose x is the group index and y the event index in that group. When scrolling
 * stops, images load for visible rows; their results come back through
 * EventItemListener.onImageLoaded, and decoded GIF frames come back through onGifDecoded on the UI
 * thread. The host activity's type decides the behaviour: PlaybackListBaseActivity plays clicked
 * events, while PlaybackListFilesOperationActivity and AlbumActivity receive select-all and
 * selection state.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.common.GifDecodeListener;
import com.jaltatia.ipc.common.GifDecodeThread;
import com.jaltatia.ipc.common.request.FormatCallback;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.cloudstorage.IndexBar;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import lib.common.service.manager.cloudstorage.CloudStorageServiceManager;
import lib.common.service.manager.datarecord.DataRecordManager;
import lib.common.service.manager.device.DeviceManager;
import lib.common.service.manager.facegallery.FaceGalleryManager;
import lib.common.util.DisplayUtils;
import lib.common.util.Logger;
import lib.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as its own click listener for the loading overlay's refresh icon and as the GIF decode
 * callback.
 */
public class PlaybackListFragment extends BaseFragment implements View.OnClickListener, GifDecodeListener {

    public static final String TAG = PlaybackListFragment.class.getSimpleName();

    /**
     * Holds the decode work for gifThread and the adapter; it is replaced in initData and set to
     * null in onDestroy.
     */
    private GifDecodeQueue<GifDecodeBean> decodeQueue;
    private GifDecodeThread gifThread;

    private View rootView;
    /**
     * Holds the string device id; extraDeviceId is the numeric id and defaults to -1 when the
     * argument is absent, as does extraListType.
     */
    private String deviceId;
    private long extraDeviceId;
    private int channelId;
    private int extraListType;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PlaybackListAdapter adapter;
    private IndexBar indexBar;
    private PopupWindow indicatorPopup;
    private RelativeLayout loadingLayout;
    private RoundProgressBar loadingProgressBar;
    private LinearLayout loadingFailLayout;
    /**
     * Holds the time whose day of records is shown; it defaults to the current time in initData
     * and is changed by updateDeviceParams and updateRecordsByTime.
     */
    private long currentTime;

    /**
     * Stays true from the first non-idle scroll state until the next idle state, so hideTabBars
     * runs once per scroll rather than on every state change.
     */
    private boolean isScrolling;

    private boolean isEditMode;
    /**
     * Comes from the arguments and defaults to 0; types 1 and 2 show group headers, and the
     * footers differ by type.
     */
    private int listType;
    /**
     * Replaced by reference whenever records are reloaded; each loader hands the new list to the
     * adapter again.
     */
    private ArrayList<CloudStorageRecordGroupInfo> recordGroups = new ArrayList<>();
    /**
     * Each Point is (group index, event index); android.graphics.Point compares by value, so
     * contains and remove match points created elsewhere.
     */
    private ArrayList<Point> selectedPoints = new ArrayList<>();
    private OnEventClickListener eventListener;

    /**
     * Set once the first success or failure of a format has been handled, so a second callback for
     * the same format does nothing.
     */
    private boolean isFormatHandled;
    private FormatSDCardProgressDialog formatDialog;

    private View functionIntroLayout;
    private TextView sdcardStatusTv;
    private TextView doActionBtn;

    /**
     * Pixel distance from the top at which a scrolled-to row is placed; initListView sets it to
     * 44dp in portrait, and setListOffset can change it.
     */
    private int listOffset;
    /**
     * Adapter positions whose images were already requested at the last idle state, so those rows
     * are not loaded again while they stay on screen.
     */
    private ArrayList<Integer> visiblePositions = new ArrayList<>();

    /**
     * Notified just before a clicked event is passed to the host for playback.
     */
    public interface OnEventClickListener {
        void onEventClick();
    }

    /**
     * Bridges adapter item events back to this fragment's selection, playback and image handling.
     */
    private class EventItemListener extends PlaybackListAdapter.EventClickListener {

        @Override
        public void onImageLoaded(BaseEvent event) {
            PlaybackListFragment.this.handleImageLoaded(event);
        }

        @Override
        public void onClick(View v) {
            // The item's (group, event) Point is read from the view tag stored under this key.
            Point tag = (Point) v.getTag(83886079);
            // In edit mode a click toggles the point, updates the item and its group's selection
            // state, and refreshAdapter reports the new count and size to the host.
            if (isEditMode) {
                if (selectedPoints.contains(tag)) {
                    selectedPoints.remove(tag);
                } else {
                    selectedPoints.add(tag);
                }
                adapter.updateSelection(tag);
                adapter.updateGroupSelection(tag.x);
                refreshAdapter();
            } else {
                // Outside edit mode, a click does nothing unless the host is a
                // PlaybackListBaseActivity.
                if (getActivity() instanceof PlaybackListBaseActivity) {
                    if (eventListener != null)
                        eventListener.onEventClick();
                    // Tag (1, 3), for example, selects the fourth event of the second group.
                    CloudStorageEvent event = recordGroups.get(tag.x).getItemInfos().get(tag.y);
                    // Passing false marks the event as current without scrolling, since the user
                    // just tapped it where it is.
                    showEvent(event, false);
                    ((PlaybackListBaseActivity)getActivity()).playRecord(event);
                    if (DataRecordManager.getInstance().isEnabled()) {
                        HashMap<String, String> customContents = new HashMap<>();
                        // The extra field is added only for list type 0 while the A/B test is on;
                        // the duration is integer-divided by 1000, so 45500 becomes "45".
                        if (CloudStorageABTestManager.INSTANCE.isEnabled() && PlaybackListManager.getInstance().getListType() == 0) {
                            customContents.put("eventDuration", String.valueOf(event.getDuration() / 1000));
                        }
                        DataRecordUtils.record(getString(R.string.operands_choose_video), getString(R.string.action_click), DataRecordManager.getInstance().getCategory(),
                                getActivity(), customContents);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it triggers no further handling.
            return true;
        }
    }

    /**
     * Despite its name this does not redraw the list; it pushes select-all state and counts to the
     * host. Select-all is checked when the selected count equals the adapter's event count, so
     * with 0 events and 0 selected it is checked.
     */
    private void refreshAdapter() {
        int totalCount = adapter.getEventCount();
        boolean selectAll = selectedPoints.size() == totalCount;
        if (getActivity() instanceof PlaybackListFilesOperationActivity) {
            ((PlaybackListFilesOperationActivity) getActivity()).setSelectAllChecked(selectAll);
            ((PlaybackListFilesOperationActivity) getActivity()).updateSelectedInfo(getSelectedCount(), getSelectedFileSize());
        } else if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setSelectAllChecked(selectAll);
            ((AlbumActivity) getActivity()).setEditBarEnabled(true);
        }

    }

    /**
     * The points are copied before clearing so that each formerly selected point can be passed to
     * updateSelection after the list is empty; callers run refreshAdapter afterwards.
     */
    private void deselectAll() {
        ArrayList<Point> points = (ArrayList<Point>) selectedPoints.clone();
        selectedPoints.clear();
        for (Point p : points) {
            adapter.updateSelection(p);
        }
    }

    /**
     * Both sdcard flags are set to true, and 26 is also one of the request codes onActivityResult
     * reacts to, so a result of 1 triggers a new status check.
     */
    private void openSdcardSettings() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", true);
        bundle.putBoolean("setting_sdcard_record_enable_status", true);
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, extraDeviceId, channelId, extraListType, 26, bundle);
    }

    /**
     * Fills the bar with one entry per group, then styles it by orientation and wires press, move
     * and release to the indicator popup and scrolling.
     */
    private void initIndexBar() {
        indexBar = rootView.findViewById(R.id.cloud_storage_list_index_bar);
        updateIndexList();
        if (DisplayUtils.isLandscape(getActivity())) {
            indexBar.setNormalIndexTextColor(R.color.white_80);
            indexBar.setBackground(DisplayUtils.createRoundedBackground(DisplayUtils.dpToPx(12, getActivity()), getResources().getColor(R.color.black_20)));
        } else {
            indexBar.setNormalIndexTextColor(R.color.black_60);
        }
        indexBar.setOnIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void onIndexPressed(String index, int y) {
                // A new popup is made on every press and dropped on release, so it never outlives
                // one touch sequence.
                indicatorPopup = new PopupWindow(LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_bar_indicator_popup_window, null),
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is set together with outside-touchable so the popup reacts
                // to touches outside it.
                indicatorPopup.setBackgroundDrawable(new BitmapDrawable());
                indicatorPopup.setTouchable(true);
                indicatorPopup.setOutsideTouchable(true);
                showIndicator(index, y, true);
            }

            @Override
            public void onIndexMoved(String index, int y) {
                if (indicatorPopup != null && indicatorPopup.isShowing()) {
                    showIndicator(index, y, false);
                }
                // The checks guard the scroll below, which needs both the list and at least one
                // group.
                if (recyclerView == null || recordGroups.isEmpty())
                    return;
                // The loop does not stop at the first match, so if several groups share the same
                // two-character prefix, each one scrolls in turn and the last one wins.
                for (CloudStorageRecordGroupInfo info : recordGroups) {
                    if (info.getDate().substring(0, 2).equals(index)) {
                        // The flat position is the number of events before the group plus one
                        // header row per earlier group. If countEventsBefore returns 7 for group
                        // 2, the position is 9, which is then mapped to an adapter position.
                        int position = adapter.countEventsBefore(recordGroups.indexOf(info), 0) + recordGroups.indexOf(info);
                        recyclerView.scrollToPosition(adapter.toAdapterPosition(position));
                        // The offset scroll follows the plain scroll so the group's row settles
                        // listOffset pixels below the top.
                        gridLayoutManager.scrollToPositionWithOffset(adapter.toAdapterPosition(position), listOffset);
                    }
                }
            }

            @Override
            public void onIndexReleased() {
                // The popup is dropped after dismissal so the next press builds a fresh one.
                if (indicatorPopup != null && indicatorPopup.isShowing()) {
                    indicatorPopup.dismiss();
                    indicatorPopup = null;
                }
            }
        });
    }

    /**
     * Sets up the loading and failed overlay to fill its parent with colours chosen by
     * orientation, starts with the list visible, and routes the refresh icon to onClick.
     */
    private void initLoadingView() {
        loadingLayout = rootView.findViewById(R.id.cloud_storage_list_loading_layout);
        loadingProgressBar = loadingLayout.findViewById(R.id.cloud_storage_list_loading_progress_bar);
        loadingFailLayout = loadingLayout.findViewById(R.id.cloud_storage_list_loading_fail_layout);
        ImageView refreshIv = rootView.findViewById(R.id.cloud_storage_list_loading_refresh_iv);
        TextView refreshTv = rootView.findViewById(R.id.cloud_storage_list_loading_refresh_tv);

        // The cast relies on the overlay's parent in the layout being a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        loadingLayout.setLayoutParams(params);

        if (DisplayUtils.isLandscape(getActivity())) {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.preview_focusing_bg_in_land));
            loadingProgressBar.setProgressColor(getResources().getColor(R.color.white));
            refreshIv.setImageResource(R.drawable.drop_refresh_dark);
            refreshTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadingProgressBar.setProgressColor(getResources().getColor(R.color.playback_time_axis_background_land));
            refreshIv.setImageResource(R.drawable.drop_refresh);
            refreshTv.setTextColor(getResources().getColor(R.color.black_40));
        }
        // The overlay starts hidden; showLoadingLayout and showLoadFailed bring it back.
        showListView();
        ViewUtils.setOnClickListener(this, loadingLayout.findViewById(R.id.cloud_storage_list_loading_refresh_iv));
    }

    /**
     * Runs on view creation and again from updateDeviceParams, each time creating a new adapter
     * and layout manager over the current recordGroups.
     */
    private void initListView() {
        initIndexBar();

        recyclerView = rootView.findViewById(R.id.downloading_list_view);
        recyclerView.setTag(TAG);

        int horizontalPadding = DisplayUtils.dpToPx(16, getActivity());
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // Group headers are shown only for list types 1 and 2.
        boolean isShowHead = listType == 2 || listType == 1;

        adapter = new PlaybackListAdapter(new EventItemListener(), recordGroups, selectedPoints, extraDeviceId, deviceId, channelId,
                isShowHead, extraListType, decodeQueue);
        //add the footer view
        if (listType == 0 && !recordGroups.isEmpty()) {
            // List type 0 with records gets a footer of 44dp in landscape or 88dp in portrait,
            // which addFooter fills with the day's event count.
            if (DisplayUtils.isLandscape(getActivity())) {
                addFooter(DisplayUtils.dpToPx(44, getActivity()));
            } else {
                addFooter(DisplayUtils.dpToPx(88, getActivity()));
            }
        }

        // Types 1 and 2 get a 44dp footer only when they have records and the files-operation host
        // reports pending tasks.
        if (!recordGroups.isEmpty() && (listType == 1 || listType == 2)
        && getActivity() instanceof PlaybackListFilesOperationActivity && ((PlaybackListFilesOperationActivity) getActivity()).getTaskCount() > 0) {
            addFooter(DisplayUtils.dpToPx(44, getActivity()));
        }

        if (getActivity() instanceof PlaybackListBaseActivity) {
            setHeaderFactory(((PlaybackListBaseActivity) getActivity()).getExtraView());
        }

        // The empty view fills the whole list, and its text and icon come from the host when it is
        // a PlaybackListBaseActivity, or from defaults otherwise.
        adapter.setEmptyViewFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_download_list_empty_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new ViewHolderFactory.EmptyViewHolder(emptyView);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {
                String emptyString;
                if (getActivity() instanceof PlaybackListBaseActivity) {
                    emptyString = getString(((PlaybackListBaseActivity) getActivity()).getEmptyText());
                } else {
                    emptyString = getString(R.string.current_day_has_no_records);
                }
                TextView tv = holder.itemView.findViewById(R.id.download_list_empty_view_tv);
                ImageView iv = holder.itemView.findViewById(R.id.download_list_empty_view_iv);
                ViewUtils.setText(tv, emptyString);
                if (DisplayUtils.isLandscape(getActivity())) {
                    ViewUtils.setTextColor(tv, getResources().getColor(R.color.white_80));
                } else {
                    ViewUtils.setTextColor(tv, getResources().getColor(R.color.main_tab_fragment_empty_view_hint));
                }
                DeviceBean deviceBean = PlaybackListManager.getInstance().getCurrentDevice();
                // Fisheye devices show only the text; other devices also show an icon.
                if (deviceBean != null && deviceBean.isSupportFishEye()) {
                    ViewUtils.setVisibility(View.GONE, iv);
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, iv);
                    if (getActivity() instanceof PlaybackListBaseActivity) {
                        ViewUtils.setImageResource(iv, ((PlaybackListBaseActivity) getActivity()).getEmptyIcon());
                    } else {
                        ViewUtils.setImageResource(iv, R.drawable.cloud_video_empty_icon);
                    }
                }
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped when there are no groups, because the group lookup below indexes into
                // recordGroups.
                if (!recordGroups.isEmpty()) {
                    int firstVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // The first element of the returned array is the group index of the first
                    // fully visible row.
                    int currentGroup = adapter.getGroupItemIndex(firstVisiblePosition)[0];
                    String currentDate = recordGroups.get(currentGroup).getDate();
                    String currentIndex = "";
                    // A date shorter than two characters leaves the index empty, so no bar entry
                    // is highlighted.
                    if (currentDate != null && currentDate.length() >= 2) {
                        currentIndex = currentDate.substring(0, 2);
                    }
                    indexBar = rootView.findViewById(R.id.cloud_storage_list_index_bar);
                    indexBar.setSelectedIndex(currentIndex);
                    // Passes the top visible group's full date to the host.
                    if (getActivity() instanceof PlaybackListBaseActivity) {
                        ((PlaybackListBaseActivity)getActivity()).updateHumanFilterTime(currentDate);
                    }
                }
                // Keeps only the remembered positions that are still on screen, so rows that
                // scroll off and come back are loaded again.
                updateVisiblePositions();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstCompleteVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompleteVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Returns early when there are no groups, or when the gap between the first and
                // last fully visible positions equals the adapter's content count.
                if (recordGroups.isEmpty() || lastCompleteVisiblePosition - firstCompleteVisiblePosition == adapter.getContentCount()) {
                    return;
                }
                // On idle, images are requested for visible event rows not already in
                // visiblePositions, and then the visible set is recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    // Child index i stands for the i-th laid-out child, so the count comes from
                    // the first and last visible adapter positions.
                    int visibleCount = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition() + 1;
                    int adapterPosition = 0;
                    Point point = null;
                    for (int visibleListPosition = 0; visibleListPosition < visibleCount; visibleListPosition ++) {
                        try {
                            View child = recyclerView.getChildAt(visibleListPosition);
                            if (recyclerView.getChildViewHolder(child) instanceof PlaybackListAdapter.EventViewHolder) {
                                adapterPosition = recyclerView.getChildAdapterPosition(child);
                                // When the host hides the download entry in list type 0, the
                                // lookup is shifted back by one; for example, adapter position 5
                                // reads the point at 4.
                                if (getActivity() instanceof PlaybackListBaseActivity && ((PlaybackListBaseActivity) getActivity()).isDownloadHidden()
                                        && listType == 0) {
                                    point = adapter.getPointAt(adapterPosition - 1);
                                } else {
                                    point = adapter.getPointAt(adapterPosition);
                                }
                                // A row is loaded only if it was not on screen at the last idle
                                // state and maps to a real point.
                                if (!visiblePositions.contains(adapterPosition) && point != null && recyclerView.getChildViewHolder(child) instanceof PlaybackListAdapter.EventViewHolder) {
                                    adapter.loadEventImage(child, ((PlaybackListAdapter.EventViewHolder) recyclerView.getChildViewHolder(child)), adapter.getEventIndex(point));
                                }
                            }
                        } catch (IllegalStateException e) {
                            Logger.error(TAG, "java.lang.IllegalStateException, ChildCount = " + recyclerView.getChildCount() +
                                    "; VisibleListPosition = " + visibleListPosition + "; AdapterPosition = " + adapterPosition +
                                    "; pointer = " + point);
                        } catch (IndexOutOfBoundsException e) {
                            Logger.error(TAG, "java.lang.IndexOutOfBoundsException, ChildCount = " + recyclerView.getChildCount() +
                                    "; VisibleListPosition = " + visibleListPosition + "; AdapterPosition = " + adapterPosition +
                                    "; pointer = " + point);
                        }
                    }
                    // Recorded after loading so that the next idle state skips these rows.
                    visiblePositions.clear();
                    for (int visibleListPosition = 0; visibleListPosition < visibleCount; visibleListPosition ++) {
                        View child = recyclerView.getChildAt(visibleListPosition);
                        int position = recyclerView.getChildAdapterPosition(child);
                        visiblePositions.add(position);
                    }
                    isScrolling = false;
                    if (getActivity() instanceof PlaybackListBaseActivity) {
                        ((PlaybackListBaseActivity) getActivity()).showTabBars();
                    }
                } else {
                    adapter.setScrolling(true);
                    if (!isScrolling) {
                        if (getActivity() instanceof PlaybackListBaseActivity) {
                            ((PlaybackListBaseActivity) getActivity()).hideTabBars();
                        }
                        isScrolling = true;
                    }
                    updateVisiblePositions();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The span count comes from resources; FooterSpanSizeLookup decides how many spans each
        // row takes.
        gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.cloud_storage_list_grid_span_num));
        gridLayoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no view cache, rows that scroll back into view are rebound instead of reused as
        // they were.
        recyclerView.setItemViewCacheSize(0);

        int padding = getResources().getDimensionPixelOffset(R.dimen.cloud_storage_grid_list_grid_padding);
        // Removes the decoration left by an earlier run, so padding does not pile up when this
        // method runs again.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // listOffset is left as set, so an offset set earlier still applies to later
                // scrolls.
                if (parent.getChildViewHolder(view) instanceof PlaybackListAdapter.EventViewHolder) {
                    // Each event cell gets half the padding on every side, so neighbouring cells
                    // end up a full padding apart.
                    outRect.set(padding / 2, padding / 2, padding / 2, padding / 2);
                }
            }
        });

        // Posted so that it runs after layout; it scrolls to the position just after the last
        // content item.
        if (recyclerView != null && PlaybackListManager.getInstance().getListType() == 0) {
            recyclerView.post(() -> scrollToGroup(adapter.getContentCount()));
        }

        if (getActivity() instanceof  PlaybackListBaseActivity) {
            // Highlights the event at the host's current play time and scrolls to it.
            CloudStorageEvent currentEvent = PlaybackListManager.getInstance().findEvent(((PlaybackListBaseActivity)getActivity()).getCurrentPlayTime(), false);
            if (!DisplayUtils.isLandscape(getActivity())) {
                // Set before showEvent so that its posted scroll uses this offset.
                listOffset = DisplayUtils.dpToPx(44, getActivity());
            }
            showEvent(currentEvent, true);
        }

    }

    /**
     * Shows a progress dialog on start and updates it from param1, so 40 shows as "40%". Success
     * and failure both end in onFormatResult, and isFormatHandled is reset on each start.
     */
    private void formatSdcard() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setFormatCallback(new FormatCallback() {
            @Override
            public void onStart(int id) {
                formatDialog = FormatSDCardProgressDialog.newInstance();
                formatDialog.show(getParentFragmentManager(), TAG);
                isFormatHandled = false;
            }

            @Override
            public void onSuccess(BaseEvent event) {
                onFormatResult(true);
            }

            @Override
            public void onProgress(BaseEvent event) {
                formatDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting), String.valueOf(event.param1) + "%",
                        event.param1);
            }

            @Override
            public void onFailure(BaseEvent event) {
                onFormatResult(false);
            }
        });
        // The request is set only after the callback is attached, so the start callback is not
        // missed.
        requestTask.setRequest(DeviceManager.getInstance().reqFormatSdcard(extraDeviceId, extraListType, channelId));
    }

    /**
     * Clears the selection and reads the arguments with their defaults. Without arguments, only
     * the edit mode and list type are reset, and the other fields keep their earlier values.
     */
    private void initData() {
        selectedPoints.clear();
        if (getArguments() != null) {
            isEditMode = getArguments().getBoolean("is_edit_mode", false);
            listType = getArguments().getInt("record_list_type", 0);
            deviceId = getArguments().getString("device_id", "");
            channelId = getArguments().getInt("channel_id", 0);
            currentTime = getArguments().getLong("current_time", TimeUtils.getCalendar().getTimeInMillis());
            // Loads the record groups for the day of currentTime.
            recordGroups = PlaybackListManager.getInstance().getRecordGroups(currentTime);
            extraDeviceId = getArguments().getLong("extra_device_id", -1L);
            extraListType = getArguments().getInt("extra_list_type", -1);
        } else {
            isEditMode = false;
            listType = 0;
        }

        isScrolling = false;

        // The decode thread starts once per view creation; any earlier thread is stopped first,
        // and the last one is stopped in onDestroy.
        if (gifThread != null) {
            gifThread.stopDecoding();
            gifThread.interrupt();
        }
        // Each new thread gets its own new queue, so a stopped thread never shares work with its
        // replacement.
        decodeQueue = new GifDecodeQueue<>();
        gifThread = new GifDecodeThread(decodeQueue, this);
        gifThread.start();
    }


    /**
     * The order matters: the list must exist before updatePelriNixStatus, which only touches views
     * in rootView.
     */
    private void initView() {
        initLoadingView();
        initListView();
        updatePelriNixStatus();
    }

    /**
     * Deletion identifies events by their start timestamps, gathered in selection order.
     */
    public void deleteSelectedEvents() {
        ArrayList<CloudStorageEvent> events = getSelectedEvents();
        long[] startTimes = new long[events.size()];
        for (int i = 0; i < events.size(); i ++) {
            startTimes[i] = events.get(i).getStartTimeStamp();
        }
        deleteEvents(startTimes);
    }

    /**
     * Hides the overlay and shows the list and index bar.
     */
    public void showListView() {
        ViewUtils.setVisibility(View.GONE, loadingLayout);
        ViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.downloading_list_view),
                rootView.findViewById(R.id.cloud_storage_list_index_bar));
    }

    /**
     * The events follow the order in which they were selected, not their order in the list.
     */
    public ArrayList<CloudStorageEvent> getSelectedEvents() {
        ArrayList<CloudStorageEvent> events = new ArrayList<>();
        for (Point p : selectedPoints) {
            events.add(recordGroups.get(p.x).getItemInfos().get(p.y));
        }
        return events;
    }

    public int getSelectedCount() {
        return selectedPoints.size();
    }

    /**
     * Adds up each selected event's size; two events of 1000 and 2500 give 3500.
     */
    public long getSelectedFileSize() {
        long fileSize = 0;
        for (Point p : selectedPoints) {
            fileSize += recordGroups.get(p.x).getItemInfos().get(p.y).getFileSize();
        }
        return fileSize;
    }

    /**
     * Returns at once for a null or isOthers device. In landscape the intro panel is hidden. In
     * portrait the panel starts visible with its hint and button hidden and the download/delete
     * layout off; when the feature is usable the panel is hidden and that layout is shown, and
     * otherwise the hint explains what is missing.
     */
    public void updatePelriNixStatus() {
        DeviceBean deviceBean = PlaybackListManager.getInstance().getCurrentDevice();
        if (deviceBean == null || deviceBean.isOthers()) {
            return;
        }

        functionIntroLayout = rootView.findViewById(R.id.face_gallery_function_introduce_layout);
        sdcardStatusTv = rootView.findViewById(R.id.face_gallery_sdcard_status_hint_tv);
        doActionBtn = rootView.findViewById(R.id.face_gallery_do_action_btn);

        if (DisplayUtils.isLandscape(getActivity())) {
            ViewUtils.setVisibility(View.GONE, functionIntroLayout);
        } else {
            ViewUtils.setVisibility(View.GONE, sdcardStatusTv, doActionBtn);
            ViewUtils.setVisibility(View.VISIBLE, functionIntroLayout);
            if (getActivity() instanceof PlaybackListBaseActivity) {
                ((PlaybackListBaseActivity) getActivity()).setDownloadDeleteLayoutVisible(false);
            }

            // This local value shadows the field and comes from the manager, not from the
            // arguments.
            int listType = PlaybackListManager.getInstance().getListType();
            if (listType == 1 && !FaceGalleryManager.getInstance().isDisabled() && FaceGalleryManager.getInstance().getStorageType() == 1) {
                ArrayList<DeviceStorageInfo> infoList = DeviceManager.getInstance().getStorageInfos(extraDeviceId, extraListType, channelId);
                // With no storage info yet, a reload is requested, and its success runs this
                // method again.
                if (TimeUtils.isValidIndex(infoList, 0)) {
                    int status = infoList.get(0).getStatus();
                    boolean showCloudStorageEntry;
                    // only the statuses 2, 3, 4, 7 and 10 let the face gallery entry be shown
                    switch (status) {
                        case 0:
                        case 5:
                        case 8:
                            ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv);
                            ViewUtils.setText(sdcardStatusTv, getString(R.string.face_list_please_install_sdcard));
                            showCloudStorageEntry = false;
                            break;
                        case 1:
                            ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                            ViewUtils.setText(sdcardStatusTv, getString(R.string.face_list_please_format_sdcard_tips));
                            ViewUtils.setText(doActionBtn, getString(R.string.face_list_confirm_to_format_sdcard));
                            // Status 1 offers a button that starts formatting.
                            ViewUtils.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    formatSdcard();
                                }
                            }, doActionBtn);
                            showCloudStorageEntry = false;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 7:
                        case 10:
                            showCloudStorageEntry = true;
                            break;
                        // Any status not listed shows the abnormal-storage tips.
                        default:
                            showSdcardAbnormalTips();
                            showCloudStorageEntry = false;
                            break;
                    }

                    // An abnormal storage record overrides the switch result for every status
                    // except 1, which keeps its format prompt.
                    if ((status != 1) && TimeUtils.isStorageAbnormal(infoList.get(0))) {
                        showSdcardAbnormalTips();
                        showCloudStorageEntry = false;
                    }

                    // A usable card still needs the record plan on and isPelriNixEnabled before
                    // the panel is hidden.
                    if (showCloudStorageEntry) {
                        if (deviceBean.isRecordPlanEnable()) {
                            if (!deviceBean.isPelriNixEnabled()) {
                                ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                                ViewUtils.setText(sdcardStatusTv, getString(R.string.face_gallery_sdcard_function_has_closed));
                                ViewUtils.setText(doActionBtn, getString(R.string.common_to_open));
                                ViewUtils.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (getActivity() instanceof AllCyveNixPlaybackActivity) {
                                            ((AllCyveNixPlaybackActivity) getActivity()).dismissLandscapeDialog();
                                        }
                                    }
                                }, doActionBtn);
                            } else {
                                //开启
                                ViewUtils.setVisibility(View.GONE, functionIntroLayout);
                                if (getActivity() instanceof PlaybackListBaseActivity) {
                                    ((PlaybackListBaseActivity) getActivity()).setDownloadDeleteLayoutVisible(true);
                                }
                            }
                        } else {
                            ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                            ViewUtils.setText(sdcardStatusTv, getString(R.string.face_list_sdcard_record_not_function_hint));
                            ViewUtils.setText(doActionBtn, getString(R.string.common_to_open));
                            ViewUtils.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openSdcardSettings();
                                }
                            }, doActionBtn);
                        }
                    }
                } else {
                    refreshStorageStatus();
                }
            } else if (listType == 1 && !FaceGalleryManager.getInstance().isDisabled() && FaceGalleryManager.getInstance().getStorageType() == 2) {
                CloudStorageServiceInfo serviceInfo = CloudStorageServiceManager.getInstance().getServiceInfo(deviceId, channelId);
                // States 0 and 5 both open CloudServiceActivity and differ only in the button
                // text; the cloud switch is checked only when the state is neither.
                if (serviceInfo.getState() == 0) {
                    ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                    ViewUtils.setText(sdcardStatusTv, getString(R.string.face_gallery_cloud_service_is_not_enabled));
                    ViewUtils.setText(doActionBtn, getString(R.string.face_gallery_cloud_service_probation_7_days_meal));
                    ViewUtils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CloudServiceActivity.startFromFragment(getActivity(), PlaybackListFragment.this, extraDeviceId, channelId, false);
                        }
                    }, doActionBtn);
                } else if (serviceInfo.getState() == 5) {
                    ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                    ViewUtils.setText(sdcardStatusTv, getString(R.string.face_gallery_cloud_service_is_not_enabled));
                    ViewUtils.setText(doActionBtn, getString(R.string.device_add_open_immediately));
                    ViewUtils.setOnClickListener(new View.OnClickListener() {
                        /**
                         * Called when a view has been clicked.
                         *
                         * @param v The view that was clicked.
                         */
                        @Override
                        public void onClick(View v) {
                            CloudServiceActivity.startFromFragment(getActivity(), PlaybackListFragment.this, extraDeviceId, channelId, false);

                        }
                    }, doActionBtn);
                } else if (!deviceBean.isCloudPelriNixEnabled()) {
                    ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
                    ViewUtils.setText(sdcardStatusTv, getString(R.string.face_gallery_cloud_switch_disabled));
                    ViewUtils.setText(doActionBtn, getString(R.string.common_to_open));
                    ViewUtils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() instanceof AllCyveNixPlaybackActivity) {
                                ((AllCyveNixPlaybackActivity) getActivity()).dismissLandscapeDialog();
                            }
                        }
                    }, doActionBtn);
                } else {
                    ViewUtils.setVisibility(View.GONE, functionIntroLayout);
                    if (getActivity() instanceof PlaybackListBaseActivity) {
                        ((PlaybackListBaseActivity) getActivity()).setDownloadDeleteLayoutVisible(true);
                    }
                }
            } else {
                // Other list types, or a disabled face gallery, hide the panel and show the
                // download/delete layout.
                ViewUtils.setVisibility(View.GONE, functionIntroLayout);
                if (getActivity() instanceof PlaybackListBaseActivity) {
                    ((PlaybackListBaseActivity) getActivity()).setDownloadDeleteLayoutVisible(true);
                }
            }
        }
    }

    /**
     * Reloads the device storage info. On success updatePelriNixStatus runs again, and on failure
     * the error message is shown as a toast.
     */
    private void refreshStorageStatus() {
        RequestTask task = new RequestTask();
        task.reset();
        task.setRequestCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {

            }

            @Override
            public void onSuccess(BaseEvent event) {
                updatePelriNixStatus();
            }

            @Override
            public void onFailure(BaseEvent event) {
                showToast(event.errorMsg);
            }
        });
        task.setRequest(DeviceManager.getInstance().reqLoadStorageInfo(extraDeviceId, extraListType));
    }

    /**
     * The button opens the device settings with code 7, which onActivityResult treats like 26 and
     * rechecks on a result of 1.
     */
    private void showSdcardAbnormalTips() {
        ViewUtils.setVisibility(View.VISIBLE, sdcardStatusTv, doActionBtn);
        ViewUtils.setText(sdcardStatusTv, getString(R.string.face_list_sdcard_abnormal_tips));
        ViewUtils.setText(doActionBtn, getString(R.string.face_list_check_sdcard_status_tips));
        ViewUtils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSettingModifyActivity.startFromFragment(getActivity(), PlaybackListFragment.this, extraDeviceId, channelId, extraListType, 7, null);

            }
        }, doActionBtn);

    }

    public void selectAll() {
        // This toggles: if not every event is selected, the missing points are added; otherwise
        // everything is cleared. With 5 events and 5 selected, it deselects.
        boolean selectAll = adapter.getEventCount() != selectedPoints.size();
        if (selectAll) {
            for (int i = 0; i < recordGroups.size(); i++) {
                for (int j = 0; j < recordGroups.get(i).getItemInfos().size(); j ++) {
                    Point point =  new Point(i, j);
                    // contains keeps points that are already selected from being added twice.
                    if (!selectedPoints.contains(point)) {
                        selectedPoints.add(point);
                        adapter.updateSelection(point);
                    }
                }
            }
        } else {
            deselectAll();
        }
        refreshAdapter();
    }

    /**
     * The list and index bar are made INVISIBLE rather than GONE, so they keep their layout space
     * under the overlay.
     */
    public void showLoadFailed() {
        ViewUtils.setVisibility(View.VISIBLE, loadingLayout, loadingFailLayout);
        ViewUtils.setVisibility(View.GONE, loadingProgressBar);
        ViewUtils.setVisibility(View.INVISIBLE, rootView.findViewById(R.id.downloading_list_view),
                rootView.findViewById(R.id.cloud_storage_list_index_bar));
    }

    public void showLoadingLayout() {
        ViewUtils.setVisibility(View.VISIBLE, loadingLayout, loadingProgressBar);
        ViewUtils.setVisibility(View.GONE, loadingFailLayout);
        ViewUtils.setVisibility(View.INVISIBLE, rootView.findViewById(R.id.downloading_list_view),
                rootView.findViewById(R.id.cloud_storage_list_index_bar));
    }


    /**
     * Rebinds the adapter if one exists and rechecks the intro panel.
     */
    public void refreshAdapterView() {
        if (adapter != null)
            adapter.refresh();
        updatePelriNixStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1603 rechecks with any result; 7 and 26 recheck only when the result is 1.
        if (requestCode == 1603 ||
                ((requestCode == 7 || requestCode == 26) && resultCode == 1)) {
            updatePelriNixStatus();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The refresh icon switches the overlay to the spinner and asks the host to fetch the
        // day's events again.
        if (i == R.id.cloud_storage_list_loading_refresh_iv) {
            showLoadingLayout();
            if (getActivity() instanceof PlaybackListBaseActivity) {
                ((PlaybackListBaseActivity) getActivity()).requestEventsForDay();
            }
        }
    }


    /**
     * Rows of view type 2 take one span, and every other row takes the full width; with 3 spans,
     * three type-2 items fit in each row.
     */
    private class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private GridLayoutManager layoutManager;

        FooterSpanSizeLookup(GridLayoutManager gridLayoutManager) {
            this.layoutManager = gridLayoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter.getItemViewType(position) == 2) {
                return 1;
            }
            return layoutManager.getSpanCount();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, reads the state, then builds the views. The day's events are
        // requested from the host unless it is a CloudStoragePlaybackActivity.
        rootView = inflater.inflate(R.layout.fragment_cloud_storage_downloading_list, container, false);
        initData();

        initView();

        if (getActivity() instanceof PlaybackListBaseActivity && !(getActivity() instanceof CloudStoragePlaybackActivity))
            ((PlaybackListBaseActivity) getActivity()).requestEventsForDay();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops and interrupts the decode thread and drops the queue, so no more frames are posted
        // after destruction.
        super.onDestroy();
        if (gifThread != null) {
            gifThread.stopDecoding();
            gifThread.interrupt();
            gifThread = null;
        }
        if (decodeQueue != null) {
            decodeQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scrolls without listOffset, after converting the content index to an adapter position.
     */
    public void scrollToGroup(int group) {
        recyclerView.scrollToPosition(adapter.toAdapterPosition(group));
    }

    public void scrollToPositionDelayed(int position) {
        // Posted so it runs after pending layout; a negative position, such as the -1 from
        // findEventPosition, is ignored.
        recyclerView.post(() -> {
            if (recyclerView == null || gridLayoutManager == null || position < 0)
                return;
            recyclerView.scrollToPosition(position);
            gridLayoutManager.scrollToPositionWithOffset(position, listOffset);
        });
    }

    /**
     * Stores the offset for later scrolls. In portrait with list type 0, the decoration at index 0
     * is replaced by one that also insets the header at position 0 by the offset, and item 0 is
     * refreshed so the new inset takes effect.
     */
    public void setListOffset(int offset) {
        this.listOffset = offset;
        int padding = getResources().getDimensionPixelOffset(R.dimen.cloud_storage_grid_list_grid_padding);
        if (!DisplayUtils.isLandscape(getActivity()) && listType == 0) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    if (parent.getChildAdapterPosition(view) == 0 && parent.getChildViewHolder(view) instanceof PlaybackListAdapter.HeaderViewHolder) {
                        outRect.set(0, offset, 0, 0);
                    } else if (parent.getChildViewHolder(view) instanceof PlaybackListAdapter.EventViewHolder){
                        outRect.set(padding / 2, padding / 2, padding / 2, padding / 2);
                    }
                }
            });
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Does nothing in landscape unless the list type is 0. The footer's height drops to 0 when
     * there are no records, and list type 0 shows the day's event count in it.
     */
    public void addFooter(int height) {
        if (listType != 0 && DisplayUtils.isLandscape(getActivity()))
            return;

        adapter.setFooterViewFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_storage_list_footer_view, parent, false);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        !recordGroups.isEmpty() ? height : 0));
                return new ViewHolderFactory.FooterViewHolder(footerView);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {
                TextView eventCountTv = holder.itemView.findViewById(R.id.cloud_event_count_of_day_tv);

                if (listType == 0) {
                    ViewUtils.setVisibility(View.VISIBLE, eventCountTv);
                    ViewUtils.setText(eventCountTv, String.format(getString(R.string.cloud_storage_event_count_of_day_format), adapter.getEventCount()));
                    if (DisplayUtils.isLandscape(getActivity())) {
                        ViewUtils.setTextColor(eventCountTv, getResources().getColor(R.color.white));
                    } else {
                        ViewUtils.setTextColor(eventCountTv, getResources().getColor(R.color.black_40));
                    }
                } else {
                    ViewUtils.setVisibility(View.GONE, eventCountTv);
                }

                // The height is applied again on bind, because records may have loaded or cleared
                // since the footer was created.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        !recordGroups.isEmpty() ? height : 0));
            }
        });

        // The footer sits at the adapter position just after the content, so that is the item
        // refreshed.
        adapter.notifyItemChanged(adapter.toAdapterPosition(adapter.getContentCount()));
    }

    /**
     * Only the first result per format is handled. It dismisses the progress dialog, shows a tips
     * dialog with a dismiss-only button, and reloads the storage status so the panel reflects the
     * result.
     */
    private void onFormatResult(boolean isSuccess) {
        if (isFormatHandled) {
            return;
        }
        isFormatHandled = true;
        formatDialog.dismiss();
        String title = isSuccess ? getString(R.string.face_list_format_sdcard_successfully) : getString(R.string.setting_format_sdcard_dialog_title_failed);
        // A successful format shows only a title, with empty content.
        String content = isSuccess ? "" : getString(R.string.face_list_format_sdcard_failed_hint_content);
        TipsDialog.newInstance(title, content, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
        refreshStorageStatus();

    }

    @Override
    public void onGifDecoded(GifDecodeBean gifDecodeBean) {
        // Skipped when the fragment is detached; otherwise the frame update is posted to the UI
        // thread, since adapter views are changed there.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gifDecodeBean != null && adapter != null && PlaybackListManager.getInstance().isGifPreviewEnabled()) {
                        adapter.updateGifFrame(gifDecodeBean.getCurrentPosition());
                    }
                }
            });
        }
    }

    /**
     * The argument keys match those read in initData.
     */
    public static PlaybackListFragment newInstance(boolean isEditMode, int listType, long extraDeviceId, String deviceId, int channelId, long timeInMillis, int extraListType) {
        Bundle args = new Bundle();
        args.putBoolean("is_edit_mode", isEditMode);
        args.putInt("record_list_type", listType);
        args.putLong("extra_device_id", extraDeviceId);
        args.putString("device_id", deviceId);
        args.putInt("channel_id", channelId);
        args.putLong("current_time", timeInMillis);
        args.putInt("extra_list_type", extraListType);
        PlaybackListFragment fragment = new PlaybackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the numeric device id from the DeviceManager lookup, reloads the day's groups, and
     * rebuilds the list from scratch.
     */
    public void updateDeviceParams(String deviceId, int channelId, int extraListType, long timeInMillis) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.extraListType = extraListType;
        this.currentTime = timeInMillis;
        this.extraDeviceId = DeviceManager.getInstance().getDevice(this.deviceId, this.extraListType).getDeviceID();
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(currentTime);
        initListView();

    }

    /**
     * The adapter always gets the event, even null, but a scroll happens only for a non-null event
     * when scroll is true.
     */
    public void showEvent(CloudStorageEvent currentPlayEvent, boolean scroll) {
        adapter.setCurrentEvent(currentPlayEvent);
        if (currentPlayEvent != null && scroll) {
            scrollToPositionDelayed(findEventPosition(currentPlayEvent));
        }
    }

    /**
     * Matches by start timestamp. The position is the group index plus countEventsBefore plus one;
     * if that count is 4 for group 1, it gives 6 before mapping to an adapter position. Returns -1
     * when no event matches.
     */
    public int findEventPosition(CloudStorageEvent currentPlayEvent) {
        for (CloudStorageRecordGroupInfo group : recordGroups) {
            for (CloudStorageEvent event : group.getItemInfos()) {
                if (currentPlayEvent.getStartTimeStamp() == event.getStartTimeStamp()) {
                    int groupIndex = recordGroups.indexOf(group);
                    int eventIndex = group.getItemInfos().indexOf(event);
                    int eventPosition = groupIndex + adapter.countEventsBefore(groupIndex, eventIndex) + 1;
                    return adapter.toAdapterPosition(eventPosition);
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the groups and refreshes the index bar and adapter; the selection is not cleared
     * here.
     */
    public void updateRecordsByTime(long timeInMillis) {
        currentTime = timeInMillis;
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(currentTime);
        updateIndexList();
        adapter.setRecordGroups(recordGroups);
    }

    /**
     * Finds the visible child whose request-id tag matches event.id. A header match ends the
     * search, thumbnails map the row back to its point with the same shift used in the scroll
     * path, and GIF frames go straight to the holder.
     */
    private void handleImageLoaded(BaseEvent event) {
        int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
        // -1 means nothing is laid out yet, so there is no row to update.
        if (firstPosition == -1)
            return;
        int visibleCount = gridLayoutManager.findLastVisibleItemPosition() - firstPosition + 1;
        int requestId = 0;
        for (int visibleListPosition = 0; visibleListPosition < visibleCount; visibleListPosition ++) {
            View child = recyclerView.getChildAt(visibleListPosition);
            // A child with no tag counts as request 0.
            requestId = child.getTag(67108863) != null ? (Integer) child.getTag(67108863) : 0;
            if (event.id == requestId) {
                Logger.debug(TAG, "onImageLoadComplete: requestId = " + requestId + "; event.param0 = " + event.param0);
                if (recyclerView.getChildViewHolder(child) instanceof PlaybackListAdapter.HeaderViewHolder)
                    return;
                PlaybackListAdapter.EventViewHolder holder = (PlaybackListAdapter.EventViewHolder) recyclerView.getChildViewHolder(child);
                // param0: 5 = thumbnail loaded, 6 = gif frame loaded
                switch (event.param0) {
                    case 5:
                        Point point;
                        if (getActivity() instanceof PlaybackListBaseActivity && ((PlaybackListBaseActivity) getActivity()).isDownloadHidden()
                                && listType == 0) {
                            point = adapter.getPointAt(gridLayoutManager.getPosition(child) - 1);
                        } else {
                            point = adapter.getPointAt(gridLayoutManager.getPosition(child));
                        }
                        adapter.showThumbnail(holder, recordGroups.get(point.x).getItemInfos().get(point.y), event.param1);
                        break;
                    case 6:
                        adapter.showGif(holder, event.param1);
                        break;
                }
            }
        }
    }

    /**
     * Adds one entry per group from the first two characters of its date, keeping duplicates.
     */
    private void updateIndexList() {
        ArrayList<String> indexList = new ArrayList<>();
        for (CloudStorageRecordGroupInfo info : recordGroups) {
            indexList.add(info.getDate().substring(0, 2));
        }
        indexBar.setIndexList(indexList);
    }

    private void showIndicator(String index, int y, boolean isShow) {
        int[] indexBarCoordinate = new int[2];
        indexBar.getLocationOnScreen(indexBarCoordinate);
        // In landscape, x is measured from the screen size minus the bar width and 84dp; in
        // portrait it is the bar's left edge minus 84dp.
        int x = DisplayUtils.isLandscape(getActivity()) ?
                DisplayUtils.getScreenSize(getActivity())[1] - indexBar.getWidth() - DisplayUtils.dpToPx(84, getActivity()) : indexBarCoordinate[0] - DisplayUtils.dpToPx(84, getActivity());
        // Centres the 48dp indicator on the touch point. At density 3, a touch y of 100 with the
        // bar top at 300 gives 100 + 300 - 72 = 328.
        int yPopup = y + indexBarCoordinate[1] - DisplayUtils.dpToPx(48, getActivity()) / 2;
        TextView indexTv = indicatorPopup.getContentView().findViewById(R.id.index_bar_indicator_tv);
        indexTv.setText(index);
        if (isShow) {
            indicatorPopup.showAtLocation(indexBar, Gravity.START | Gravity.TOP, x, yPopup);
        } else {
            // A size of -1 keeps the popup's current width and height while it follows the finger.
            indicatorPopup.update(x, yPopup, -1, -1);
        }
    }

    public void setHeaderFactory(ViewHolderFactory extraView) {
        adapter.setHeaderViewFactory(extraView);
    }

    /**
     * Replaces the selection with a single point; only that point is passed to updateSelection.
     */
    public void selectPoint(Point point) {
        if (point != null) {
            selectedPoints.clear();
            selectedPoints.add(point);
            adapter.updateSelection(point);
            adapter.updateGroupSelection(point.x);
            refreshAdapter();
        }
    }

    private void deleteEvents(long[] startTime) {
        RequestTask requestTask = new RequestTask();
        requestTask.reset();
        requestTask.setRequestCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                // lparam counts the events that failed to delete; if any failed, the count is
                // shown, the selection is cleared and the day is reloaded, and otherwise the host
                // activity closes.
                if (event.lparam > 0) {
                    showToast(String.format(Locale.getDefault(), getString(R.string.cloud_storage_delete_failed_num_format), event.lparam));
                    selectedPoints.clear();
                    refreshAdapter();
                    updateRecordsByTime(currentTime);
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.setRequest(PlaybackListManager.getInstance().reqDeleteEvents(startTime));
    }

    /**
     * Only the first listener is kept, and later calls are ignored.
     */
    public void setOnEventClickListener(OnEventClickListener listener) {
        if (eventListener == null)
            eventListener = listener;
    }

    /**
     * Keeps the remembered positions that are still on screen, so each call narrows the set to
     * rows seen both then and now.
     */
    private void updateVisiblePositions() {
        if (gridLayoutManager != null && visiblePositions != null) {
            ArrayList<Integer> updatedPositions = new ArrayList<>();
            int visibleCount = gridLayoutManager.findLastVisibleItemPosition() - gridLayoutManager.findFirstVisibleItemPosition() + 1;
            for (int i = 0; i < visibleCount; i++) {
                View child = recyclerView.getChildAt(i);
                int position = recyclerView.getChildAdapterPosition(child);
                if (visiblePositions.contains(position))
                    updatedPositions.add(position);
            }
            visiblePositions.clear();
            visiblePositions.addAll(updatedPositions);
        }
    }
}
