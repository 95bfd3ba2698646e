/*
 * Shows a day's playback list together with a grid of faces seen that day, for an album whose kind
 * is held in cyveNixType: 0 runs visit-history mode with the tab bar hidden, 1 uses the non-cloud
 * source and 2 the cloud source. initialize reads the type from the intent and configures
 * PlaybackListManager and FaceAlbumManager before the base activity's setup runs. Each tab switch
 * rewrites the type, the player source and the list. After a day's events load, followedPersons is
 * re-read and the grid is offered to the list fragment as an extra view. Face images with no local
 * path are downloaded and matched back to visible grid cells by request id.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.face.FaceListActivity;
import com.jaltatia.ipc.ui.preview.CyveNixAdapter;

import base.library.service.manager.face.FaceAlbumManager;
import base.library.util.DisplayUtils;
import base.library.util.ViewUtils;

import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;

/**
 * Relies on base-class state such as deviceIds, channelIds, selectedCalendar, listType and
 * isVideoPagerVisible, and overrides base hooks to switch behaviour by album type.
 */
public class AllCyveNixPlaybackActivity extends PlaybackListBaseActivity {

    /**
     * Faces seen on the selected day; it is replaced rather than cleared by
     * updateEventForCurrentTime and getLandscapeDialog, and the adapter's bind and click callbacks
     * index into it, so positions must match the list last passed to updateData.
     */
    private ArrayList<FollowedPersonBean> followedPersons = new ArrayList<>();
    private CyveNixAdapter cyveNixAdapter;
    /**
     * Set only when the grid row is bound; until then it is null and updateVisibleFaceItems
     * returns without doing anything.
     */
    private RecyclerView appearedFaceList;
    /**
     * True when the cloud source is selected; initialize also sets it for type 0, since it is true
     * whenever the type is not 1.
     */
    private boolean isCloudTab = false;
    /**
     * 0 for visit history, 1 for the non-cloud album, 2 for the cloud album; read from
     * extra_face_album_type with a default of 1.
     */
    private int cyveNixType;

    /**
     * Supplies the single extra row that hosts the face grid; getExtraView hands it out only in
     * portrait and only when the face list is non-empty.
     */
    private ViewHolderFactory faceGridAdapter = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_face_grid_list, viewGroup, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the list's width and
            // takes its height from the grid.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new ViewHolderFactory.SimpleViewHolder(view);
        }

        @Override
        public void onBindExtraViewHolder(RecyclerView.ViewHolder viewHolder) {
            appearedFaceList = viewHolder.itemView.findViewById(R.id.face_album_appeared_face_list);
            // Each bind creates a fresh five-column layout manager and attaches the current
            // adapter, so an adapter rebuilt by updateEventForCurrentTime is picked up at the next
            // bind.
            appearedFaceList.setLayoutManager(new GridLayoutManager(AllCyveNixPlaybackActivity.this, 5));
            appearedFaceList.setAdapter(cyveNixAdapter);
        }
    };

    /**
     * 根据当前选中的tab更新tab栏的显示与样式
     *
     * @param isCloudStorageSelected 是否展示云存储信息
     */
    private void animateTabBarVisibility(boolean isCloudStorageSelected) {
        // Visit-history mode has no source tabs, so the layout is hidden and no click listeners
        // are registered.
        if (cyveNixType == 0) {
            ViewUtils.setVisibility(View.GONE, tabSwitchLayout);
            return;
        }

        TextView sdcardTab = findViewById(R.id.sdcard_face_album_tab_tv);
        TextView cloudStorageTab = findViewById(R.id.cloud_storage_face_album_tab_tv);

        ViewUtils.setOnClickListener(this, sdcardTab, cloudStorageTab);

        // The tabs are shown only when isTabSwitchEnabled allows it, but the styling below is
        // applied either way.
        ViewUtils.setVisibility(isTabSwitchEnabled() ? View.VISIBLE : View.GONE, tabSwitchLayout);
        // The selected tab gets white text and a background shape; the other tab gets the
        // highlight colour and loses its background.
        if (isCloudStorageSelected) {
            sdcardTab.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            cloudStorageTab.setTextColor(getResources().getColor(R.color.white));
            cloudStorageTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_switch_tab_bg_left));
            sdcardTab.setBackgroundDrawable(null);
        } else {
            sdcardTab.setTextColor(getResources().getColor(R.color.white));
            cloudStorageTab.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            sdcardTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_switch_tab_bg_right));
            cloudStorageTab.setBackgroundDrawable(null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The face grid and the tabs are built only in portrait; in landscape getExtraView returns
        // null anyway.
        if (!isLandscape()) {
            updateEventForCurrentTime();
            animateTabBarVisibility(isCloudTab);
        }
    }

    @Override
    public int getCloudRecordsTitle() {
        if (cyveNixType == 0) {
            return R.string.visit_history;
        }
        return R.string.face_album;
    }

    @Override
    protected void reloadData() {
        reloadEventsForSelectedDay();
    }

    @Override
    protected void onInitExtras() {
        this.visitHistoryMode = (cyveNixType == 0);
    }

    @Override
    public void clearTitleBarRight() {
        if (getDeviceBean().isOthers()) {
            super.clearTitleBarRight();
        } else {
            // For devices where isOthers is false, a settings icon is shown whose click fetches
            // the face list and then opens FaceListActivity; for the rest, the base title bar is
            // kept.
            titleBar.updateRightImage(R.drawable.selector_titlebar_setting_icon_light, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLandscapeDialog();
                }
            });
        }
    }

    /**
     * 拉取人脸列表，成功后打开人脸列表页
     */
    public void dismissLandscapeDialog() {
        // A loading indicator covers the request. On success the face list page opens with the
        // current device, channel, list type and album type; on failure the error message is shown
        // as a toast.
        RequestTask requestTask = new RequestTask();
        requestTask.initForRequest();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                FaceListActivity.start(AllCyveNixPlaybackActivity.this,
                        deviceId, channelId, listType, cyveNixType);
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.start(FaceAlbumManager.getInstance().requestFaceList(false, true));
    }

    @Override
    public int getEmptyText() {
        if (cyveNixType == 0) {
            return R.string.visit_history_event_list_empty_hint;
        } else {
            return super.getEmptyText();
        }
    }

    @Override
    public ViewHolderFactory getExtraView() {
        // Returning null leaves the list without the grid row. getLandscapeDialog re-reads this
        // value after each load, so the row appears or disappears as the day's faces change.
        if (isLandscape()) {
            return null;
        }
        //是否为空
        if (followedPersons == null || followedPersons.isEmpty()) {
            return null;
        }
        return faceGridAdapter;
    }

    @Override
    public boolean shouldShowRemindBar() {
        return isCloudTab;
    }

    @Override
    public boolean isDownloadHidden() {
        // Download controls are shown only in landscape.
        return !isLandscape();
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    /**
     * Fetches the selected day's events, passing the date as yyyyMMdd. play() runs when the
     * request starts. On success, onEventsLoaded runs before the faces are re-read and the grid
     * row is refreshed; on failure, playback is paused.
     */
    public void reloadEventsForSelectedDay() {
        RequestTask requestTask = new RequestTask();
        requestTask.initForRequest();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {
                play();
            }

            @Override
            public void onSuccess(BaseEvent event) {
                onEventsLoaded();
                getLandscapeDialog();
            }

            @Override
            public void onFailure(BaseEvent event) {
                pausePlayback();
            }
        });
        requestTask.start(FaceAlbumManager.getInstance().requestEvents(TimeUtils.getDateFormat("yyyyMMdd").format(selectedCalendar.getTime())));
    }

    @Override
    public void syncPlaybackState() {
        // Uses the same mode 1 as initialize, with the current source flag, and pushes the album
        // type to FaceAlbumManager again.
        PlaybackListManager.getInstance().updateMode(1, isCloudTab);
        FaceAlbumManager.getInstance().setCyveNixType(cyveNixType, false);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        // A missing extra gives 1, the non-cloud album; both 0 and 2 leave isCloudTab true.
        cyveNixType = getIntent().getIntExtra("extra_face_album_type", 1);
        isCloudTab = cyveNixType != 1;
        // The manager is set up with the first device and the first channel only.
        PlaybackListManager.getInstance().init(1, deviceIds[0], channelIds[0], listType, isCloudTab);
        FaceAlbumManager.getInstance().setCyveNixType(cyveNixType, false);
        super.initialize(savedInstanceState);
        // Selects the player source again after the base setup has run.
        loadDeviceData();
    }

    @Override
    protected void loadDeviceData() {
        // Type 0 also takes type 8 here, because isCloudTab is true for it.
        if (isCloudTab) {
            playbackContext.setPlaybackType(8);
        } else {
            playbackContext.setPlaybackType(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Events are re-requested after every result, whatever the request code; the list fragment
        // is also refreshed only when request 2001 returns result 1.
        requestEventsForDay();
        if (requestCode == 2001 && resultCode == 1 && getListFragment() != null) {
            getListFragment().refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        // Stores the selected source before the activity finishes.
        updateDownloadStatusBar();
        super.onBackPressed();
    }

    /**
     * 切换SD卡与云存储tab
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Only the two source tabs are handled here; any other view id is left to the base class.
        if (id == R.id.cloud_storage_face_album_tab_tv) {
            animateTitleBarCenterAlpha(true);
        } else if (id == R.id.sdcard_face_album_tab_tv) {
            animateTitleBarCenterAlpha(false);
        }
    }

    /**
     * 切换人脸相册类型并刷新数据
     *
     * @param isCloudStorageSelected 是否展示云存储信息
     */
    private void animateTitleBarCenterAlpha(boolean isCloudStorageSelected) {
        // Restyles the tabs first. If the cloud tab was active before the switch, cloud state is
        // reset while isCloudTab still holds the old value.
        animateTabBarVisibility(isCloudStorageSelected);

        if (isCloudTab) {
            resetCloudState();
        }

        //更新当前相册类型
        isCloudTab = isCloudStorageSelected;
        // A switch sets type 2 for cloud and 1 otherwise, so after a switch the visit-history type
        // 0 is no longer in effect.
        cyveNixType = isCloudTab ? 2 : 1;
        FaceAlbumManager.getInstance().setCyveNixType(cyveNixType, false);
        //切换时，更新播放器加载方式
        loadDeviceData();
        // Existing rows are cleared before the new source's events are requested.
        if (getListFragment() != null) {
            getListFragment().resetData();
        }
        requestEventsForDay();
        //若不是在横屏，则更新titlebar标题
        if (!isLandscape()) {
            // The title follows the new type; types 1 and 2 both resolve to face_album.
            titleBar.updateCenterText(getString(getCloudRecordsTitle()));
        }
        refreshCloudRemindBar();
    }

    /**
     * 保存当前选择的人脸相册类型
     */
    private void updateDownloadStatusBar() {
        // Visit-history mode saves nothing.
        if (cyveNixType == 0) {
            return;
        }

        // The key combines the device's cloud id with the channel, so each channel keeps its own
        // choice.
        String savedAlbumTypeKey = DisplayUtils.formatKey("preview_saved_face_album_type",
                this.getDeviceBean().getCloudDeviceID(), channelId);

        // Stores 1 for cloud and 0 for the other source rather than the album type itself; for
        // example, type 2 saves 1.
        if (isCloudTab) {
            IPCConfig.saveInt(this, savedAlbumTypeKey, 1);
        } else {
            IPCConfig.saveInt(this, savedAlbumTypeKey, 0);
        }
    }

    @Override
    protected boolean isTabSwitchEnabled() {
        if (cyveNixType == 0) {
            return super.isTabSwitchEnabled();
        } else {
            // For album types, the tabs require support for both the cloud and the local face
            // features, a list type of 0, and a hidden video pager.
            return !isVideoPagerVisible
                    && getDeviceBean().isSupportCloudPelriNix()
                    && getDeviceBean().isSupportPelriNix()
                    && listType == 0;
        }
    }

    private void updateVisibleFaceItems(BaseEvent event) {
        // Returns early until the grid has been bound and given its layout manager.
        LinearLayoutManager layoutManager = appearedFaceList == null ? null : ((GridLayoutManager) appearedFaceList.getLayoutManager());
        if (layoutManager == null) {
            return;
        }

        // This is the number of visible cells minus one, so the loop runs from 0 to visibleCount
        // inclusive; with first position 3 and last position 7, it visits child indexes 0 to 4.
        int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i <= visibleCount; i++) {
            View view = appearedFaceList.getChildAt(i);
            // A missing child ends the whole scan, not just this step.
            if (view == null) {
                return;
            } else {
                BaseRecyclerViewHolder faceViewHolder = (BaseRecyclerViewHolder) appearedFaceList.getChildViewHolder(view);
                // The tag holds the download request id stored in onStart; a cell without a tag
                // reads as 0.
                int id = faceViewHolder.itemView.getTag(0x3FFFFFF) != null ? (int) faceViewHolder.itemView.getTag(0x3FFFFFF) : 0;
                // A cell is updated only when the event id matches its request id and param0 is 5;
                // failure events go through the same check.
                if (event.id != id || event.param0 != 5) {
                    continue;
                }
                // The event buffer is decoded as a string with the platform default charset and
                // used as the image path.
                String uri = new String(event.buffer);
                cyveNixAdapter.setFaceImage(faceViewHolder, uri);
            }
        }
    }

    protected void updateEventForCurrentTime() {
        // The range runs from the start of the selected day to that start plus 86,400,000 ms minus
        // 1, so a day starting at T covers T through T+86,399,999 inclusive.
        followedPersons = FaceAlbumManager.getInstance().getFollowedPersons(DisplayUtils.getDayStart(selectedCalendar.getTimeInMillis()).getTimeInMillis(), DisplayUtils.getDayStart(selectedCalendar.getTimeInMillis()).getTimeInMillis() + 86400000 - 1);
        // A new adapter is built on each call and carries the current isCloudTab value; the grid
        // uses it from its next bind.
        cyveNixAdapter = new CyveNixAdapter(this, R.layout.listitem_face_album_5_raw, new CyveNixAdapter.OnFaceBindListener() {
            @Override
            public void onBind(BaseRecyclerViewHolder baseViewHolder, int position) {
                // Clears any request id left on this recycled holder by an earlier binding, so a
                // late download for another face cannot match it.
                baseViewHolder.itemView.setTag(0x3FFFFFF, null);
                String uri = FaceAlbumManager.getInstance().getFacePath(followedPersons.get(position));
                // With no local path the image is downloaded; onStart tags the holder with the
                // request id so that the result can be matched to the cell later.
                if (uri == null || uri.isEmpty()) {
                    RequestTask requestTask = new RequestTask();
                    requestTask.initForDownload();
                    requestTask.setCallback(new RequestCallback() {
                        @Override
                        public void onStart(int mid) {
                            baseViewHolder.itemView.setTag(0x3FFFFFF, mid);
                        }

                        @Override
                        public void onSuccess(BaseEvent event) {
                            updateVisibleFaceItems(event);
                        }

                        @Override
                        public void onFailure(BaseEvent event) {
                            updateVisibleFaceItems(event);
                        }
                    });
                    requestTask.start(FaceAlbumManager.getInstance().requestFaceImage(followedPersons.get(position)));
                } else {
                    cyveNixAdapter.setFaceImage(baseViewHolder, uri);
                }
            }
        }, isCloudTab);
        cyveNixAdapter.setGridSize(5, 2);
        cyveNixAdapter.updateData(followedPersons);
        cyveNixAdapter.setOnFaceMoreClickListener(new CyveNixAdapter.OnFaceMoreClickListener() {
            @Override
            public void onFaceClick(int position) {
                FollowedPersonBean followedPersonBean = followedPersons.get(position);
                // When the video pager is showing, video mode is exited, the event display is
                // cleared and the play time is reset to 0 before the single-face page opens.
                if (isVideoPagerVisible) {
                    exitVideoMode();
                    updateEventDisplay(null, false);
                    currentPlayTime = 0;
                }
                // The single-face page opens for the selected day at play time 0, with window
                // switching, settings and sharing turned off and the view locked to one page.
                VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                videoConfigureBean.setSupportSwitchWindowNum(false);
                videoConfigureBean.setSupportSetting(false);
                videoConfigureBean.setSupportShare(false);
                videoConfigureBean.setLockInSinglePage(true);
                SingleCyveNixPlaybackActivity.launch(AllCyveNixPlaybackActivity.this,
                        deviceIds, channelIds, selectedCalendar.getTimeInMillis(), 0, listType, false, true, cyveNixType,
                        followedPersonBean, videoConfigureBean);
            }
        });

    }

    /**
     * 重新读取当天出现的人脸并刷新列表
     */
    protected void getLandscapeDialog() {
        // Uses the same one-day range as updateEventForCurrentTime. The adapter is refreshed if it
        // exists, and the extra row is re-evaluated because the face list may have become empty or
        // non-empty.
        followedPersons = FaceAlbumManager.getInstance().getFollowedPersons(DisplayUtils.getDayStart(selectedCalendar.getTimeInMillis()).getTimeInMillis(), DisplayUtils.getDayStart(selectedCalendar.getTimeInMillis()).getTimeInMillis() + 86400000 - 1);
        if (cyveNixAdapter != null) {
            cyveNixAdapter.updateData(followedPersons);
        }
        if (getListFragment() != null) {
            getListFragment().setExtraView(getExtraView());
        }
    }

    /**
     * from is stored as extra_face_album_type and becomes cyveNixType in initialize; the result
     * comes back under request code 1601.
     */
    public static void launch(Activity activity, long[] deviceIds, int[] channelIds,
                              long listTime, long currentPlayTime, long boundDeviceTime, int list, boolean autoPlay, boolean isPlayback, VideoConfigureBean videoConfigureBean, int from) {
        Intent intent = new Intent(activity, AllCyveNixPlaybackActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_latest_time", listTime);
        intent.putExtra("extra_current_time", currentPlayTime);
        intent.putExtra("extra_list_type", list);
        intent.putExtra("extra_playback_time", boundDeviceTime);
        intent.putExtra("extra_is_auto_play", autoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_video_config", videoConfigureBean);
        intent.putExtra("extra_face_album_type", from);
        activity.startActivityForResult(intent, 1601);
    }

    public static void launchNewTask(Context context) {
        Intent intent = new Intent(context, AllCyveNixPlaybackActivity.class);
        // No extras are passed; with these flags, an existing instance in the task is brought to
        // the front and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
