/*
 * Plays back recorded video for one device channel in a single window. The user picks a day, the
 * window controller searches that day's recordings, and the results are drawn as coloured ranges
 * on a time axis; releasing the axis seeks to that point. initData fixes playbackTime and
 * selectedDate and pushes the window config before initViews wires the controls, the date picker
 * fragment and the speed list. Search-status callbacks then redraw the axis, and play-time
 * callbacks move its cursor unless updateTimeAxisThreshold shows the user has dragged past that
 * point. Two event handlers match replies to the request ids kept in fields, and playbackTimeCache
 * follows the axis during a drag while playbackTime keeps the last committed position.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BasePlayerActivity;
import com.jaltatia.ipc.common.FishEyeTab;
import com.jaltatia.ipc.common.TimeAxisLayout;
import com.jaltatia.ipc.common.TorbeTixView;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import foundation.common.util.DisplayUtils;
import foundation.common.util.Logger;
import foundation.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Listens to its own time axis, the date picker's day and month events and the speed list, and
 * turns each into a window-controller operation or a UI refresh.
 */
public class PlaybackActivity extends BasePlaybackActivity implements TimeAxisLayout.OnTimeAxisChangeListener,
        TPDatePickerDialog.OnDateSetListener, PlaybackSpeedAdapter.OnSpeedChangeListener,
        TPDatePickerDialog.OnMonthScrollListener {
    private static final String TAG = PlaybackActivity.class.getSimpleName();

    /**
     * Lowest second-of-day the play-time callbacks may move the axis cursor to; -1 lets every
     * value through. A user drag stores its position here, so a late callback for an earlier
     * second cannot pull the cursor back under the user's finger.
     */
    private int updateTimeAxisThreshold = -1;
    /**
     * Set only after a search reports success, so initViews can redraw the axis from cached
     * results when views are rebuilt.
     */
    private boolean searchVideoDone = false;
    /**
     * Keeps the horizontal-scroll analytics event to one per drag; onScrollEndTime clears it.
     */
    private boolean scrollHintShown = false;
    /**
     * Mirrors the IS_RECREATE extra of the last onNewIntent and is written into saved state.
     */
    private boolean isRecreate = false;
    /**
     * Records whether playbackTime came in already set, before initData replaces -1 with the start
     * of the day; it decides whether the axis is placed at that time and whether a fresh search
     * may move playback.
     */
    private boolean hasInitialTime = false;

    /**
     * Feeds the date picker a per-day marker: the colour comes from the theme, the icon id is 0,
     * and the day type depends on the album query for the current window's device and first
     * channel.
     */
    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {

        @Override
        protected int getMessageIcon() {
            return 0;
        }

        @Override
        protected int getMessageColor() {
            return getResources().getColor(R.color.theme_highlight_on_bright_bg);
        }

        // 当天有相册内容返回 2，否则返回 1
        @Override
        public int getDayType(int year, int month, int day) {
            // Turns the picker's year, month and day into a Calendar so its millisecond value can
            // be passed to the album lookup.
            Calendar calendar = getCalendarOfDate(year, month, day);
            return AppLoginState.albumHasItemInfoOnDate(windowController.getDeviceId(getCurrentWindow()), calendar.getTimeInMillis(), listType, 0, channelIds[0]) ?
                    2 : 1;
        }
    };

    private ImageView saveIv;
    private TimeAxisLayout timeAxisLayout;
    private ViewGroup gotoPreviewLayout;
    private TextView timestampTv;
    private View typeMoveLayout;
    private View typeTimingLayout;
    private View typeHumanLayout;

    private DeviceBean deviceBean;
    private long playbackTimeCache;
    /**
     * Request id returned by the condense-interval query; the app event carrying this id is the
     * reply that PlaybackEventReceiver handles.
     */
    private int condenseIntervalResult;

    /**
     * Adds two replies on top of the base handler: the cached video thumbnail, and the
     * condense-interval query started from the title bar's right text.
     */
    class PlaybackEventReceiver extends BasePlayerActivity.BaseEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            super.onEventMainThread(event);
            // For the thumbnail request, param0 5 shows the cached thumbnail under
            // cachedThumbRequestId's key and param0 6 shows the error text for param1.
            if (event.id == cachedThumbRequestId) {
                if (event.param0 == 5) {
                    showVideoThumb(true, AppLoginState.downloaderGetCachedVideoThumb(cachedThumbKey));
                } else if (event.param0 == 6) {
                    showError(AppLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == condenseIntervalResult) {
                hideWaiting();
                if (event.param0 == 0) {
                    VideoConfigureBean config = getIntent().getParcelableExtra("extra_preview_config");
                    // The foreground is cleared with an empty window list before the download
                    // screen opens. That screen starts at playbackTime, the last committed
                    // position, not at the axis position.
                    windowController.setForeground(new int[]{}, false, -1L);
                    RecordDownloadActivity.launch(PlaybackActivity.this, windowController.getDeviceId(getCurrentWindow()),
                            windowController.getChannelId(getCurrentWindow()), listType, playbackTime,
                            getVideoQuality(), windowController.getPlayerStatus(getCurrentWindow(), false, false).fishEyeMode,
                            videoConfig, config);
                } else {
                    showError(AppLoginState.getErrorMessage(event.param1));
                }
            }
        }
    }

    /**
     * Answers inquireAlbumDate. The id is zeroed on arrival so a repeated event for the same
     * request is ignored, and the calendar is redrawn only when param0 is 0.
     */
    private IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            if (event.id == inquireDateRequestId) {
                inquireDateRequestId = 0;
                if (event.param0 == 0) {
                    datePickerDialog.refreshCalendar();
                    Logger.i(TAG, "### mInquireDateRequestID: ok");
                } else {
                    Logger.i(TAG, "### mInquireDateRequestID: failure: " + event.param1);
                }
            }
        }
    };

    /**
     * 初始化参数
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Room for six fish-eye tabs; -1 means none is selected yet.
        mFishEyeTabs = new FishEyeTab[6];
        mFishEyeTabIndex = -1;
        AppLoginState.registerEventListener(albumEventHandler);
        windowController = IPCApplication.instance.getAppContext().getPlaybackWindowController();
        // Must be read before the branch below, which always replaces a -1 playbackTime.
        hasInitialTime = playbackTime != -1L;
        // Without a start time, playback begins at the start of the day normalizeCalendar gives
        // for selectedDate. With one, selectedDate is moved to that day; both calendars take
        // milliseconds while playbackTime is in seconds.
        if (playbackTime == -1L) {
            normalizeCalendar(selectedDate);
            playbackTime = selectedDate.getTimeInMillis() / 1000L;
            playbackTimeCache = playbackTime;
        } else {
            selectedDate.setTimeInMillis(playbackTime * 1000L);
            normalizeCalendar(selectedDate);
            playbackTimeCache = playbackTime;
        }
        Logger.i(TAG, "initData: deviceID = " + deviceIds[0] + "; channelIds = " + channelIds[0] + "; listType = "
                + listType + "; playbackTime = " + playbackTime);
        // Runs after playbackTime is final because the window config is built with it as the start
        // time.
        updateWindowConfig();
        cloudDeviceId = getCurrentDevice().getCloudDeviceID();
        // The album query range covers two months back up to the end of the selected month.
        // Calendar is lenient, so in January (month 0) month -2 rolls into November of the
        // previous year.
        rangeStart.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) - 2, 1);
        rangeEnd.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.getActualMaximum(Calendar.DATE));

        ArrayList<PlaybackScaleBean> speedScalelist = new ArrayList<>();
        // With speed support the window is first set to the ratio 1/1 through operation 34 and the
        // device's list of scales is loaded. Otherwise the list holds a single 1/1 entry, so the
        // adapter is never empty.
        if (videoConfig.isSupportSpeed()) {
            windowController.doOperation(new int[]{getCurrentWindow()}, 34, 1, 1, 0L);
            speedScalelist.addAll(AppLoginState.devGetPlaybackScaleCapability(deviceIds[0], listType));
            Logger.d(TAG, "get the scale Capability list, the size is " + speedScalelist.size());
        } else {
            speedScalelist.add(new PlaybackScaleBean(1, 1));
        }
        speedAdapter = new PlaybackSpeedAdapter(this, speedScalelist);
        speedAdapter.setOnSpeedChangeListener(this);
        // A landscape request from the caller is applied only when the activity is not already in
        // landscape, which avoids an orientation change that is not needed.
        if (getIntent().getBooleanExtra("extra_is_landscape", false) && !isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        syncSearchRange();
        // initViews reads deviceBean to decide whether the save button is shown, and the LAN-list
        // and condense actions take their device id from it.
        deviceBean = AppLoginState.devGetDeviceBeanById(windowController.getDeviceId(getCurrentWindow()), listType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected IPCAppEvent.AppEventHandler createEventHandler() {
        eventHandler = new PlaybackEventReceiver();
        return eventHandler;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        // Only landscape inflates the extra right-hand item of the title bar.
        if (isLandscape()) {
            ViewStub titleBarRightTextStub = findViewById(R.id.title_bar_right_stub);
            titleBarRightTextStub.setLayoutResource(R.layout.view_playback_title_bar_right_item);
            titleBarRightTextStub.inflate();
        }
        mFishEyeLayout = findViewById(R.id.playback_fish_layout);
        gotoPreviewLayout = findViewById(R.id.playback_goto_preview_layout);
        ViewUtils.setVisibility(View.VISIBLE, gotoPreviewLayout);
        ViewUtils.setClickListener(this, gotoPreviewLayout);

        titleBar = findViewById(R.id.playback_title_bar);
        titleBar.setDividerVisibility(View.GONE);
        int titleTextColor = getResources().getColor(R.color.white);
        if (isLandscape()) {
            titleBar.setLeftText(getResources().getString(R.string.playback_device_alias_default), titleTextColor);
        } else {
            titleBar.setMainTitle(getResources().getString(R.string.playback_title_playback), titleTextColor);
        }

        // Records clicks on the back icon for analytics before the icon gets its own listener
        // below.
        DataRecordUtils.recordClick(this, R.string.operands_back, findViewById(R.id.title_bar_left_back_iv));
        titleBar.setLeftIcon(R.drawable.selector_titlebar_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, back returns to portrait instead of closing the screen.
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        }).setCenterText(getString(R.string.playback_device_alias_default), titleTextColor);

        if (isLandscape()) {
            titleBar.setBarBackground(R.drawable.shape_gradient_title_bar);
        } else {
            titleBar.setBarBackground(R.drawable.background_title_bar_light);
        }

        speedIv = findViewById(R.id.playback_speed_iv);
        switchOrientationIv = findViewById(R.id.tab_bar_switch_orientation_iv);
        playIv = findViewById(R.id.tab_bar_play_iv);
        // Landscape and portrait place sound, record, snapshot and fish-eye controls in different
        // views, so the fields are bound to whichever set the current layout has.
        if (isLandscape()) {
            soundIv = findViewById(R.id.playback_sound_iv);
            recordIv = findViewById(R.id.feature_controller_record_iv_land);
            snapshotIv = findViewById(R.id.feature_controller_snapshot_iv_land);
            fishIv = findViewById(R.id.title_bar_fish_iv);
            fishTv = findViewById(R.id.title_bar_fish_tv);
            mFishLayout = findViewById(R.id.title_bar_fish_layout);
        } else {
            soundIv = findViewById(R.id.tab_bar_sound_iv);
            recordIv = findViewById(R.id.tab_bar_record_iv);
            snapshotIv = findViewById(R.id.tab_bar_snapshot_iv);
            fishIv = findViewById(R.id.playback_fish_iv);
            fishTv = findViewById(R.id.playback_fish_tv);
            fishTv.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                    getResources().getDimension(R.dimen.text_shadow_y_offset),
                    getResources().getColor(R.color.black_54));
            mFishLayout = findViewById(R.id.playback_fish_button);
        }
        saveIv = findViewById(R.id.playback_save_iv);

        ViewUtils.setVisibility(View.GONE, findViewById(R.id.feature_controller_motor_iv_land),
                findViewById(R.id.feature_controller_audio_iv_land));
        ViewUtils.setVisibility(View.GONE, findViewById(R.id.tab_bar_switch_window_iv),
                findViewById(R.id.tab_bar_switch_quality_layout));
        ViewUtils.setVisibility(View.VISIBLE, recordIv, snapshotIv, speedIv);

        if (deviceBean != null && !windowController.isOtherDevice(getCurrentWindow()) &&
                windowController.isDeviceSupportDownloadVideo(getCurrentWindow())) {
            saveIv.setVisibility(View.VISIBLE);
        } else {
            saveIv.setVisibility(View.GONE);
        }
        // Play, speed, record, snapshot, fish-eye and save stay disabled until the feature-state
        // refresh methods enable them from the player's status.
        ViewUtils.setEnabled(false, playIv, speedIv, recordIv, snapshotIv, mFishLayout, saveIv);
        ViewUtils.setClickListener(this, recordIv, snapshotIv, speedIv, switchOrientationIv,
                playIv, mFishLayout, soundIv, saveIv);
        initFeatureBar();

        nextDayIv = findViewById(R.id.playback_date_pick_next_day_iv);
        lastDayIv = findViewById(R.id.playback_date_pick_last_day_iv);
        datePickTv = findViewById(R.id.playback_date_pick_tv);
        ViewUtils.setClickListener(this, nextDayIv, lastDayIv, datePickIv, datePickTv, findViewById(R.id.playback_date_pick_tv));
        updateDateLabel(selectedDate.getTimeInMillis());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A picker fragment left from an earlier run of initViews or from restored state is
        // removed first, so the container holds only one.
        if (fm.findFragmentByTag(DATE_PICKER_TAG) != null) {
            ft.remove(fm.findFragmentByTag(DATE_PICKER_TAG));
        }
        TPDatePickerDialog.Builder dateBuilder = new TPDatePickerDialog.Builder();
        dateBuilder.setOnDateSetListener((TPDatePickerDialog.OnDateSetListener) this);
        dateBuilder.setOnMonthScrollListener((TPDatePickerDialog.OnMonthScrollListener) this);
        dateBuilder.setDayMessageHandler(dayMessageHandler);
        datePickerDialog = dateBuilder.build();
        // Calendar months are zero-based, so (2000, 0, 1) is the first of January 2000. The latest
        // selectable day is whatever createCalendar returns.
        datePickerDialog.setMinDate(getCalendarOfDate(2000, 0, 1));
        datePickerDialog.setMaxDate(createCalendar());
        datePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        datePickerDialog.setSelectedDate(selectedDate);
        ft.add(R.id.playback_date_pick_container, datePickerDialog, DATE_PICKER_TAG);
        // Commits even after state has been saved, because initViews may run at any point in the
        // lifecycle.
        ft.commitAllowingStateLoss();

        datePickShader = findViewById(R.id.playback_date_pick_shader);
        datePickContainer = findViewById(R.id.playback_date_pick_container);
        ViewUtils.setClickListener(this, datePickShader);

        timestampTv = findViewById(R.id.playback_timestamp_tv);
        // Reads the zoom of the previous axis before the field is rebound, so a rebuilt layout
        // keeps the user's zoom; the first build uses 4.
        float ratio = timeAxisLayout == null ? 4.f : timeAxisLayout.getZoomRation();
        timeAxisLayout = findViewById(R.id.playback_time_axis_layout);
        timeAxisLayout.setIOnTimeChangedListener(this);
        timeAxisLayout.setZoomRatio(ratio);

        // Only a start time supplied by the caller places the axis cursor now; otherwise the
        // cursor waits for search results.
        if (hasInitialTime) {
            timeAxisLayout.setCurrentTime(getSecondsInDay());
        }
        updateTimeLabel(timeAxisLayout.getCurrentTime());
        // If a search already finished, the axis is redrawn from the stored results without moving
        // playback (fromStart false), and save is enabled only when there is at least one clip.
        if (searchVideoDone) {
            List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
            Logger.i(TAG, "#### initView # searchVideo # searchedResult = " + searchedResult.size());
            updateTimeAxis(searchedResult, false);
            saveIv.setEnabled(searchedResult.size() > 0);
        }

        typeMoveLayout = findViewById(R.id.playback_type_move_layout);
        typeTimingLayout = findViewById(R.id.playback_type_timing_layout);
        typeHumanLayout = findViewById(R.id.playback_type_human_layout);
        ViewUtils.setClickListener(this, typeMoveLayout, typeTimingLayout, typeHumanLayout);
        refreshEventTypeViews();
        // The human-detection filter is shown only when the first device and channel support it.
        ViewUtils.setVisibility(supportsPpdPlayback() ? View.VISIBLE : View.GONE, typeHumanLayout);

        speedLayout = findViewById(R.id.playback_speed_layout);
        ViewUtils.setClickListener(this, speedLayout);
        speedRecyclerView = findViewById(R.id.playback_speed_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The speed list runs vertically in landscape and horizontally in portrait.
        if (!isLandscape()) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        speedRecyclerView.setLayoutManager(layoutManager);
        speedRecyclerView.setAdapter(speedAdapter);

        adjustTabBarMargin();
        mTabBarLand = findViewById(R.id.playback_tab_bar_land);
        mFeatureBarLand = findViewById(R.id.playback_feature_bar_land);
        mTimestampTv = findViewById(R.id.playback_timestamp_tv);
        mFlowLayout = findViewById(R.id.playback_flow_layout);
        mFlowSizeTv = findViewById(R.id.playback_flow_size_tv);
        mFlowSizeTv.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                getResources().getDimension(R.dimen.text_shadow_y_offset),
                getResources().getColor(R.color.black_54));

        mSnapshotPictureIv = findViewById(R.id.snapshot_picture_iv);
        mSnapshotPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActivity.launch(PlaybackActivity.this);
            }
        });

        mPager = findViewById(R.id.playback_video_pager);
        // Playback uses a single window.
        setWindowSplit(1, 1, 1);
        mPager.setMeasureType(1);
        if (!isLandscape()) {
            initPortraitLayout();
        }
        initWindowViews();
        // These views start hidden.
        setViewsVisible(false, findViewById(R.id.title_bar_center_layout), mFlowLayout,
                findViewById(R.id.concealable_tab_bar_layout));
        switchTab(currentFeatureTab);
        updateFeatureControls();
        TimeUtils.showDataFlow(mFlowSizeTv, this, windowController.getDataReceivedSpeed(),
                windowController.getDataReceived());

        mGuideEnlargeLayout = findViewById(R.id.playback_guide_enlarge_time_interval_shadow_layout);
        mGuideReduceLayout = findViewById(R.id.playback_guide_reduce_time_interval_shadow_layout);
        ViewUtils.setClickListener(this, mGuideEnlargeLayout, mGuideReduceLayout);

        // Shows the zoom-in guide first; tapping its shadow in onClick dismisses it and shows the
        // zoom-out guide.
        showGuide("spk_playback_enlarge_time_interval_guide", mGuideEnlargeLayout, findViewById(R.id.playback_guide_enlarge_time_interval_iv));
        IPCConfig.setGuideShown(this, "spk_playback_enlarge_time_interval_guide", false);
    }

    /**
     * Syncs the three filter buttons with the controller's flags: index 0 is timing (type 1),
     * index 1 is move (type 2), index 2 is human (type 26). The method returns quietly if any view
     * is missing or the array has fewer than three entries.
     */
    private void refreshEventTypeViews() {
        View timingLayout = findViewById(R.id.playback_type_timing_layout);
        View moveLayout = findViewById(R.id.playback_type_move_layout);
        View humanLayout = findViewById(R.id.playback_type_human_layout);
        if (moveLayout == null || timingLayout == null || humanLayout == null) return;
        boolean[] eventType = windowController.getPlaybackEventType();
        if (eventType == null || eventType.length < 3) return;
        setEventTypeChecked(1, eventType[0]);
        setEventTypeChecked(2, eventType[1]);
        // Without the capability the human button shows the move flag, matching toggleEventType,
        // which copies the move flag into index 2.
        if (supportsPpdPlayback()) {
            setEventTypeChecked(26, eventType[2]);
        } else {
            setEventTypeChecked(26, eventType[1]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "### onActivityResult");
        // Only request code 407 with result code 1 dismisses the open dialog fragment; other
        // results are ignored here.
        if (resultCode == 1 && requestCode == 407) {
            if (dialogFragment != null) dialogFragment.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The window index is read once so every branch acts on the same window.
        int window = getCurrentWindow();
        switch (v.getId()) {
            case R.id.tab_bar_play_iv: {
                featureController.togglePlay(window);
                break;
            }
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.tab_bar_snapshot_iv:
                featureController.snapshot(window);
                break;
            case R.id.feature_controller_record_iv_land:
            case R.id.tab_bar_record_iv:
                featureController.toggleRecord(window);
                break;
            case R.id.tab_bar_switch_orientation_iv: {
                featureController.switchOrientation();
                break;
            }
            case R.id.tab_bar_sound_iv:
            case R.id.playback_sound_iv:
                featureController.toggleSound(window);
                break;
            case R.id.playback_goto_preview_layout: {
                VideoConfigureBean config = getIntent().getParcelableExtra("extra_preview_config");
                // For subType 7 the preview is told not to update its database. History playback
                // is always turned off before the preview starts in a new task.
                if (getCurrentDevice().getSubType() == 7) {
                    config.setUpdateDatabase(false);
                }
                config.setPlayHistory(false);
                long deviceId = windowController.getDeviceId(getCurrentWindow());
                int chnId = windowController.getChannelId(getCurrentWindow());
                PreviewActivity.startPreviewInNewTask(this, new long[]{deviceId}, new int[]{chnId}, listType, displayMode, config, isLandscape());
                break;
            }
            case R.id.playback_type_move_layout:
                toggleEventType(2);
                break;
            case R.id.playback_type_timing_layout:
                toggleEventType(1);
                break;
            case R.id.playback_type_human_layout:
                toggleEventType(26);
                break;
            // Moving a day back or forward relabels the date, resets the threshold through
            // updateDateLabel, resyncs the search range and moves the picker's selection to match.
            case R.id.playback_date_pick_last_day_iv:
                selectedDate.add(Calendar.DAY_OF_MONTH, -1);
                updateDateLabel(selectedDate.getTimeInMillis());
                syncSearchRange();
                datePickerDialog.setSelectedDate(selectedDate);
                break;
            case R.id.playback_date_pick_next_day_iv:
                Calendar calendar = createCalendar();
                int today = calendar.get(Calendar.DATE);
                // The forward step is skipped when selectedDate already has today's year, month
                // and day, so the user cannot move into the future.
                if (!(selectedDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && selectedDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && selectedDate.get(Calendar.DATE) == today)) {
                    selectedDate.add(Calendar.DAY_OF_MONTH, +1);
                    updateDateLabel(selectedDate.getTimeInMillis());
                    syncSearchRange();
                    datePickerDialog.setSelectedDate(selectedDate);
                }
                break;
            case R.id.playback_date_pick_shader:
                toggleDatePicker();
                break;
            case R.id.playback_date_pick_tv:
                toggleDatePicker();
                break;
            case R.id.playback_guide_enlarge_time_interval_shadow_layout: {
                dismissGuide("spk_playback_enlarge_time_interval_guide", true, mGuideEnlargeLayout, findViewById(R.id.playback_guide_enlarge_time_interval_iv));
                showGuide("spk_playback_reduce_time_interval_guide", mGuideReduceLayout, findViewById(R.id.playback_guide_reduce_time_interval_iv));
                IPCConfig.setGuideShown(this, "spk_playback_reduce_time_interval_guide", false);
                break;
            }
            case R.id.playback_guide_reduce_time_interval_shadow_layout: {
                dismissGuide("spk_playback_reduce_time_interval_guide", true, mGuideReduceLayout, findViewById(R.id.playback_guide_reduce_time_interval_iv));
                break;
            }
            case R.id.playback_save_iv:
                // For list type 0 the download screen opens at playbackTimeCache, the axis
                // position, which may be ahead of playbackTime during a drag. Other list types
                // open the LAN clip list for the selected day, from selectedDate to 24 hours later
                // in milliseconds.
                if (listType == 0) {
                    VideoConfigureBean config = getIntent().getParcelableExtra("extra_preview_config");
                    RecordDownloadActivity.launch(this, windowController.getDeviceId(getCurrentWindow()),
                            windowController.getChannelId(getCurrentWindow()), listType, playbackTimeCache,
                            getVideoQuality(), windowController.getPlayerStatus(getCurrentWindow(), false, false).fishEyeMode,
                            videoConfig, config);
                } else {
                    long start = selectedDate.getTimeInMillis();
                    long end = start + 24 * 3600 * 1000L;
                    LANVideoListActivity.launch(this, deviceBean.getDeviceID(), windowController.getChannelId(getCurrentWindow()), start, end, listType, getVideoQuality(), windowController.getPlayerStatus(getCurrentWindow(), false, false).fishEyeMode);
                }
                break;
            case R.id.playback_fish_button:
            case R.id.title_bar_fish_layout: {
                // Another open tab is closed before the fish-eye tab opens, and a second tap
                // closes the fish-eye tab. The speed button below follows the same pattern with
                // tab 3.
                if (currentFeatureTab != 6) {
                    switchTab(0);
                    switchTab(6);
                } else {
                    switchTab(0);
                }
                break;
            }
            case R.id.playback_speed_iv: {
                if (currentFeatureTab != 3) {
                    switchTab(0);
                    switchTab(3);
                } else {
                    switchTab(0);
                }
                break;
            }
            case R.id.playback_speed_layout: {
                switchTab(0);
                break;
            }
            case R.id.title_bar_right_tv: {
                // A positive return value is a request id, and the answer arrives in
                // PlaybackEventReceiver while the waiting dialog is shown. Zero or negative is
                // passed to getErrorMessage at once.
                condenseIntervalResult = AppLoginState.devReqGetCondenseVideoInterval(deviceBean.getDeviceID(), listType);
                if (condenseIntervalResult > 0) {
                    showWaiting("");
                } else {
                    showError(AppLoginState.getErrorMessage(condenseIntervalResult));
                }
                break;
            }
            default:
                break;
        }
        // After play, landscape record or landscape snapshot, the feature controls are refreshed
        // to show the new state.
        switch (v.getId()) {
            case R.id.tab_bar_play_iv:
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
                updateFeatureControls();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the axis is set back to playbackTime's second of the day, which keeps the
        // cursor on the committed position.
        orientationListener.enable();
        refreshOrientationLayout();
        timeAxisLayout.setCurrentTime(getSecondsInDay());
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "#### onDestroy");
        // The player for the current window is released and the album listener unregistered before
        // the base class tears down.
        featureController.release(new int[] {getCurrentWindow()});
        AppLoginState.unregisterEventListener(albumEventHandler);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without the IS_RECREATE flag, such as the one from launchClearTop, only reset
        // the flag and reuse the running configuration.
        isRecreate = intent.getBooleanExtra("IS_RECREATE", false);
        if (isRecreate) {
            // Replaces the stored intent so later getIntent calls see the new extras.
            setIntent(intent);
            windowController.setWindowControllerListener(this);
            // Builds one window type per device and channel pair and pushes the same single-window
            // config as updateWindowConfig. Here the listener is attached first.
            int[] windowTypes = new int[deviceIds.length];
            for (int i = 0; i < deviceIds.length; i++) {
                windowTypes[i] = getWindowType(deviceIds[i], channelIds[i]);
            }
            windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, windowTypes, playbackTime, 0, displayMode, false);
            cloudDeviceId = getCurrentDevice().getCloudDeviceID();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen allows play-time callbacks to move the axis again, whatever
        // the user dragged to earlier.
        resetTimeAxisThreshold();
    }

    /**
     * 重置时间轴阈值，播放时间低于阈值时不更新时间轴
     */
    private void resetTimeAxisThreshold() {
        updateTimeAxisThreshold = -1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_RECREATE", isRecreate);
    }

    @Override
    public void onDisplayModeChanged(final int displayMode) {
        // A mode change closes the fish-eye tab. All controls are disabled, play is shown as
        // checked, and sound is checked only when the new mode is 0.
        if (currentFeatureTab == 6) {
            switchTab(0);
        }
        applyFeatureStates(new FeatureSpec(false,
                        true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, displayMode == 0));
    }

    @Override
    public void onLayoutModeChanged(int layoutMode) {
        // Same as onDisplayModeChanged except that play is unchecked and sound is checked only
        // when layoutMode is 0.
        if (currentFeatureTab == 6) {
            switchTab(0);
        }
        applyFeatureStates(new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, layoutMode == 0));
    }

    @Override
    public void onSpeedSelected(int position) {
        // Selects the row, sets the icon and closes the tab before sending operation 34 with the
        // chosen numerator and denominator; a scale of 1/2 sends 1 and 2.
        speedAdapter.setSelectedPosition(position);
        ViewUtils.setImageResource(speedIv, speedAdapter.getIconRes(position, true, DisplayUtils.getDisplayType(this)));
        switchTab(0);
        PlaybackScaleBean bean = speedAdapter.getScale(position);
        Logger.d(TAG, "change playback speed to:" + bean.getNumerator() + "/" + bean.getDenominator());
        windowController.doOperation(new int[]{getCurrentWindow()}, 34, bean.getNumerator(), bean.getDenominator(), 1L);
    }

    @Override
    public void onTimeLineScaled() {
        // The zoom event is recorded only for a logged-in user.
        if (AppLoginState.appIsLogin()) {
            DataRecordUtils.recordEvent(getString(R.string.operands_time_line),
                    getString(R.string.action_scale), AppLoginState.getUsername(), this, new HashMap<String, String>());
        }
    }

    @Override
    public void refreshFeatureStates(int tab) {
        // State while not playing: play is enabled and unchecked, snapshot is enabled unless the
        // device is an entrusted one, record is disabled, speed follows the config, fish-eye is
        // enabled, and sound is disabled and checked only when tab is 0.
        applyFeatureStates(new FeatureSpec(true),
                new FeatureSpec(!windowController.isEntrustDevice(getCurrentWindow())),
                new FeatureSpec(false),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(true),
                new FeatureSpec(false,
                        tab == 0));
    }

    @Override
    public boolean canEnterFullscreen(int windowType, int state, int thirdParty) {
        return true;
    }

    /**
     * A new date means the old drag position no longer applies, so the threshold is reset before
     * the label is formatted with the pattern for the current orientation.
     */
    private void updateDateLabel(long date) {
        resetTimeAxisThreshold();

        String pattern = TimeUtils.getDatePattern(getString(isLandscape() ? R.string.playback_date_formatter_land : R.string.playback_date_formatter));
        String text = DisplayUtils.formatTime(pattern, date);
        ViewUtils.setText(datePickTv, text);
    }

    /**
     * Splits the clips into three lists of [startSecond, endSecond] ranges within selectedDate's
     * day and hands them to the axis. With fromStart, playback may also jump to the earliest clip.
     */
    private void updateTimeAxis(List<PlaybackSearchVideoItemInfo> itemInfoList, boolean fromStart) {
        List<int[]> motionList = new ArrayList<>();
        List<int[]> recordList = new ArrayList<>();
        List<int[]> humanList = new ArrayList<>();
        int secondsInDay;
        int type;
        int startTimeSec;
        int endTimeSec;
        Calendar calendar = createCalendar();
        for (PlaybackSearchVideoItemInfo info : itemInfoList) {
            calendar.setTimeInMillis(info.getStartTime() * 1000L);
            // The clip's start as seconds since midnight in createCalendar's zone; a start at
            // 01:00:00 gives 3600.
            secondsInDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            normalizeCalendar(calendar);
            // A clip whose normalized start falls before selectedDate began the day before, so its
            // range is clamped to start at second 0.
            if (calendar.getTimeInMillis() < selectedDate.getTimeInMillis()) {
                secondsInDay = 0;
            }
            startTimeSec = secondsInDay;
            // The end is the clip's length measured from the later of its start and the day's
            // start, added to startTimeSec. With selectedDate at the day's start, a 300-second
            // clip from second 3600 gives 3900. A clip running from 600 s before midnight to 600 s
            // after gives 0 and 600.
            endTimeSec = (int) (info.getEndTime() - Math.max(info.getStartTime(), selectedDate.getTimeInMillis() / 1000L) + startTimeSec);
            type = info.getType();
            // Type 1 goes to the record list. Type 26 goes to the human list only with the
            // capability and to the motion list otherwise. Every other type is drawn as motion.
            if (type == 1) {
                recordList.add(new int[]{startTimeSec, endTimeSec});
            } else if (type == 26) {
                if (!supportsPpdPlayback()) {
                    motionList.add(new int[]{startTimeSec, endTimeSec});
                } else {
                    humanList.add(new int[]{startTimeSec, endTimeSec});
                }
            } else {
                motionList.add(new int[]{startTimeSec, endTimeSec});
            }
        }
        Logger.i(TAG, "!!! updateTimeAxis # motionList.size() = " + motionList.size()
                + "; normalList.size() = " + recordList.size()
                + "; humanList.size() = " + humanList.size());
        timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.DATA);
        // Old ranges are always cleared, so an empty result leaves an empty axis in the DATA
        // state.
        timeAxisLayout.resetTimes();
        if (motionList.size() + recordList.size() + humanList.size() != 0) {
            timeAxisLayout.setMotionDetectTimes(motionList);
            timeAxisLayout.setRecordTimes(recordList);
            timeAxisLayout.setHumanDetectTimes(humanList);
        }

        if (!fromStart) {
            return;
        }

        // The earliest start over the three lists, each falling back to 43200 seconds (12:00:00)
        // when empty. With no clips at all playback aims at midday.
        int secondsInMotionList = motionList.size() > 0 ? motionList.get(0)[0] : 43200;
        int secondsInNormalList = recordList.size() > 0 ? recordList.get(0)[0] : 43200;
        int secondsInHumanDetectList = humanList.size() > 0 ? humanList.get(0)[0] : 43200;
        secondsInDay = Math.min(Math.min(secondsInMotionList, secondsInNormalList), secondsInHumanDetectList);
        Logger.i(TAG, "!!! updateTimeAxis # secondsInDay = " + secondsInDay);

        // The current position is kept when it is already at or after the earliest clip.
        if ((hasInitialTime || playbackTime != -1L) && getSecondsInDay() >= secondsInDay) {
            return;
        }
        playbackTime = selectedDate.getTimeInMillis() / 1000L + secondsInDay;
        playbackTimeCache = playbackTime;
        // The cursor moves only when the target is not before a position the user dragged to.
        if (secondsInDay >= updateTimeAxisThreshold) {
            timeAxisLayout.setCurrentTime(secondsInDay);
        }
    }

    @Override
    public void onPlayerIdle() {

    }

    @Override
    public void onPlayTimeChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus tme) {
        long time = tme.playTime;
        // Calls reporting a time outside 00:00:00 to 23:59:59 of the selected day are dropped, so
        // playback running into another day never moves this day's axis.
        Calendar startTime = createCalendarAt(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 0, 0, 0);
        Calendar endTime = createCalendarAt(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 23, 59, 59);
        // playTime is in seconds and the calendars in milliseconds.
        time *= 1000L;
        if (time < startTime.getTimeInMillis()) {
            return;
        }
        if (time > endTime.getTimeInMillis()) {
            return;
        }
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        playbackTime = tme.playTime;
        playbackTimeCache = playbackTime;
        int secondsInDay = hour * 60 * 60 + min * 60 + sec;
        // A reported second earlier than the user's last drag position updates playbackTime but
        // leaves the cursor where the user put it.
        if (secondsInDay >= updateTimeAxisThreshold) {
            timeAxisLayout.setCurrentTime(secondsInDay);
        }
    }

    private void updateTimeLabel(int currentTime) {
        // Negative axis times are shown as 00:00:00.
        if (currentTime < 0) {
            currentTime = 0;
        }
        setTimestampText(currentTime);
    }

    @Override
    public void refreshPlayingFeatureStates(int recordStatus, int soundStatus) {
        // State while playing: play is enabled and checked, and record is checked when
        // recordStatus is 1. Sound is enabled only at normal speed or before the speed adapter
        // exists, and is checked when soundStatus is 0. Snapshot and record are disabled for
        // entrusted devices.
        boolean isEntrustDevice = windowController.isEntrustDevice(getCurrentWindow());
        applyFeatureStates(new FeatureSpec(true, true),
                new FeatureSpec(!isEntrustDevice),
                new FeatureSpec(!isEntrustDevice,
                        recordStatus == 1),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(true),
                new FeatureSpec(speedAdapter == null || speedAdapter.isNormalSpeed(),
                        soundStatus == 0));
    }

    /**
     * Takes one spec per control (enable flag and checked flag) and applies dark icons in
     * landscape or light icons in portrait. A disabled toggle's icon follows its checked state, as
     * with pause versus play.
     */
    private void applyFeatureStates(FeatureSpec play,
                                    FeatureSpec snapshot,
                                    FeatureSpec record,
                                    FeatureSpec speed,
                                    FeatureSpec fish,
                                    FeatureSpec sound) {
        int fishMode = getFishEyeMode(getCurrentWindow());
        if (isLandscape()) {
            TimeUtils.setToggleIcons(play.enable, play.checked, new int[]{
                            play.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                    new int[]{R.drawable.selector_tabbar_play_dark},
                    new int[]{R.drawable.selector_tabbar_pause_dark},
                    playIv);
            TimeUtils.setStateIcons(snapshot.enable, new int[]{
                            R.drawable.feature_controller_snapshot_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                    snapshotIv);
            TimeUtils.setToggleIcons(record.enable, record.checked, new int[]{
                            R.drawable.feature_controller_record_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_record_dark},
                    new int[]{R.drawable.feature_controller_recording_dark},
                    recordIv);
            TimeUtils.setStateIcons(fish.enable, new int[]{
                            getFishIconRes(fishMode, false)},
                    new int[]{getFishIconRes(fishMode, true)},
                    fishIv);
            TimeUtils.setToggleIcons(sound.enable, sound.checked, new int[]{
                            sound.checked ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                    new int[]{R.drawable.tabbar_sound_dark},
                    new int[]{R.drawable.tabbar_mute_dark},
                    soundIv);
        } else {
            TimeUtils.setToggleIcons(play.enable, play.checked, new int[]{
                            play.checked ? R.drawable.tabbar_pause_light_dis : R.drawable.tabbar_play_light_dis},
                    new int[]{R.drawable.selector_tabbar_play_light},
                    new int[]{R.drawable.selector_tabbar_pause_light},
                    playIv);
            TimeUtils.setStateIcons(snapshot.enable, new int[]{
                            R.drawable.tabbar_snapshot_light_dis},
                    new int[]{R.drawable.selector_playback_snapshot_light},
                    snapshotIv);
            TimeUtils.setToggleIcons(record.enable, record.checked, new int[]{
                            R.drawable.tabbar_record_light_dis},
                    new int[]{R.drawable.selector_playback_record_light},
                    new int[]{R.drawable.tabbar_recording_dark_dis},
                    recordIv);
            TimeUtils.setStateIcons(fish.enable, new int[]{
                            getFishIconRes(fishMode, false)},
                    new int[]{getFishIconRes(fishMode, true)},
                    fishIv);
            TimeUtils.setToggleIcons(sound.enable, sound.checked, new int[]{
                            sound.checked ? R.drawable.tabbar_mute_light_dis : R.drawable.tabbar_sound_light_dis},
                    new int[]{R.drawable.tabbar_sound_light},
                    new int[]{R.drawable.tabbar_mute_light},
                    soundIv);
        }
        // The speed icon is set only once the adapter exists, because its icons come from the
        // selected scale.
        if (speedAdapter != null) {
            TimeUtils.setStateIcons(speed.enable, new int[]{
                            speedAdapter.getCurrentIconRes(false, DisplayUtils.getDisplayType(this))},
                    new int[]{speedAdapter.getCurrentIconRes(true, DisplayUtils.getDisplayType(this))},
                    speedIv);
        }
        // The fish-eye label and layout follow fish.enable in both orientations, and the label
        // turns grey when disabled.
        fishTv.setText(getFishText(fishMode));
        fishTv.setTextColor(getResources().getColor(fish.enable ? R.color.white : R.color.light_gray_1_60));
        mFishLayout.setEnabled(fish.enable);
    }

    @Override
    public void onTimeAxisTouchEnd() {
        updateFeatureControls();
    }

    @Override
    public void onScrollEndTime(int time) {
        // The drag is over, so the next scroll may record analytics again.
        scrollHintShown = false;
        // Holding the drop point as the threshold keeps later play-time callbacks for earlier
        // seconds from moving the cursor back.
        updateTimeAxisThreshold = time;
        Logger.i(TAG, "#### onScrollEndTime: mUpdateTimeAxisThreshold = " + updateTimeAxisThreshold);
        updateFeatureControls();
        updateTimeLabel(time);
        // Normalizing first makes selectedDate the day's base, so the seek target (operation 4) is
        // that base in seconds plus the axis second; for example, base plus 34215 for 09:30:15.
        normalizeCalendar(selectedDate);
        Logger.i(TAG, "onScrollEndTime: calender = " + (selectedDate.getTimeInMillis() / 1000L + time));
        windowController.doOperation(new int[]{getCurrentWindow()}, 4, -1, -1, selectedDate.getTimeInMillis() / 1000L + time);
        playbackTimeCache = selectedDate.getTimeInMillis() / 1000L + time;
        playbackTime = playbackTimeCache;
    }

    @Override
    public void onTimeAxisScrolled(int time, boolean fromUser) {
        // Only user drags raise the threshold and record analytics; the label and cache follow
        // every scroll. The seek itself waits for onScrollEndTime.
        if (fromUser) {
            updateTimeAxisThreshold = time;
            updateFeatureControls();
            if (!scrollHintShown && AppLoginState.appIsLogin()) {
                DataRecordUtils.recordEvent(getString(R.string.operands_time_line),
                        getString(R.string.action_scroll_horizontal), AppLoginState.getUsername(), this, new HashMap<String, String>());
                scrollHintShown = true;
            }
        }
        updateTimeLabel(time);
        playbackTimeCache = selectedDate.getTimeInMillis() / 1000L + time;
    }

    /**
     * Paints one filter button: 1 is timing, 2 is move, and any other value is human. The colours
     * are crossed on purpose in the sense that a checked button takes the unchecked colour
     * resource for its text and an unchecked one the checked resource.
     */
    private void setEventTypeChecked(int type, boolean checked) {
        View timingLayout = findViewById(R.id.playback_type_timing_layout);
        View moveLayout = findViewById(R.id.playback_type_move_layout);
        View humanLayout = findViewById(R.id.playback_type_human_layout);
        ImageView timingTypeIv = findViewById(R.id.playback_type_timing_iv);
        ImageView moveTypeIv = findViewById(R.id.playback_type_move_iv);
        ImageView humanTypeIv = findViewById(R.id.playback_type_human_iv);
        TextView timingTypeTv = findViewById(R.id.playback_type_timing_tv);
        TextView moveTypeTv = findViewById(R.id.playback_type_move_tv);
        TextView humanTypeTv = findViewById(R.id.playback_type_human_tv);

        if (type == 1) {
            // 定时录制Tab
            if (checked) {
                timingLayout.setBackgroundResource(R.drawable.shape_playback_type_timing_checked_bg);
                timingTypeIv.setImageResource(R.drawable.playback_type_timing_checked);
                timingTypeTv.setTextColor(getResources().getColor(R.color.playback_type_timing_unchecked_bg));
            } else {
                timingLayout.setBackgroundResource(R.drawable.shape_playback_type_timing_bg);
                timingTypeIv.setImageResource(R.drawable.playback_type_timing_unchecked);
                timingTypeTv.setTextColor(getResources().getColor(R.color.playback_type_timing_checked_bg));
            }
        } else if (type == 2) {
            // 视频移动Tab
            if (checked) {
                moveLayout.setBackgroundResource(R.drawable.shape_playback_type_move_checked_bg);
                moveTypeIv.setImageResource(R.drawable.playback_type_move_checked);
                moveTypeTv.setTextColor(getResources().getColor(R.color.playback_type_move_unchecked_bg));
            } else {
                moveLayout.setBackgroundResource(R.drawable.shape_playback_type_move_bg);
                moveTypeIv.setImageResource(R.drawable.playback_type_move_unchecked);
                moveTypeTv.setTextColor(getResources().getColor(R.color.playback_type_move_checked_bg));
            }
        } else {
            // 人体检测Tab
            if (checked) {
                humanLayout.setBackgroundResource(R.drawable.shape_playback_type_human_checked_bg);
                humanTypeIv.setImageResource(R.drawable.smart_detect_human_detect_on);
                humanTypeTv.setTextColor(getResources().getColor(R.color.playback_type_human_unchecked_bg));
            } else {
                humanLayout.setBackgroundResource(R.drawable.shape_playback_type_human_bg);
                humanTypeIv.setImageResource(R.drawable.human_detect_off_nobackgrond);
                humanTypeTv.setTextColor(getResources().getColor(R.color.playback_type_human_checked_bg));
            }
        }
    }

    private void adjustTabBarMargin() {
        // The margin depends on the pager's measured height, so it is posted until after layout.
        // Orientation is checked again inside because the screen may rotate before the runnable
        // runs.
        if (!isLandscape()) {
            findViewById(R.id.tab_bar_layout).post(new Runnable() {
                @Override
                public void run() {
                    if (!isLandscape()) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Places the speed list 60dp above the pager's bottom edge.
                        lp.topMargin = mPager.getHeight() - DisplayUtils.dipToPx(60, getApplicationContext());
                        speedRecyclerView.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    /**
     * Fills every extra that PlaybackActivity reads at start and opens it with request code 2801.
     */
    public static void launchForResult(Activity activity, long[] ids, int[] chnIds, long timeInSec, int listType,
                                       boolean isChannelPlaybackList, VideoConfigureBean videoConfigure,
                                       VideoConfigureBean previewConfig, boolean landscape, boolean fishEye) {
        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra("extra_device_id", ids);
        intent.putExtra("extra_channel_id", chnIds);
        intent.putExtra("extra_playback_time", timeInSec);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_playback", isChannelPlaybackList);
        intent.putExtra("extra_is_landscape", landscape);
        intent.putExtra("extra_is_fish_eye", fishEye);
        intent.putExtra("extra_video_config", videoConfigure);
        intent.putExtra("extra_preview_config", previewConfig);
        activity.startActivityForResult(intent, 2801);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back a running instance through onNewIntent. Without
     * IS_RECREATE that instance keeps its current configuration.
     */
    public static void launchClearTop(Context context) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 携带 IS_RECREATE 标记启动，由 {@link PlaybackActivity#onNewIntent(Intent)} 重新配置窗口
     */
    public static void launchRecreate(Context context, long[] ids, int[] chnIds, long timeInSec, int listType,
                                      boolean isChannelPlaybackList, VideoConfigureBean videoConfigure,
                                      VideoConfigureBean previewConfig, boolean landscape, boolean fishEye) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("extra_device_id", ids);
        intent.putExtra("extra_channel_id", chnIds);
        intent.putExtra("extra_playback_time", timeInSec);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_playback", isChannelPlaybackList);
        intent.putExtra("extra_is_landscape", landscape);
        intent.putExtra("extra_is_fish_eye", fishEye);
        intent.putExtra("extra_video_config", videoConfigure);
        intent.putExtra("extra_preview_config", previewConfig);
        intent.putExtra("IS_RECREATE", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onChannelStatusChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.onChannelStatusChanged(windowIndex, allStatus);
        // The timestamp label is redrawn from the axis position on each channel status change.
        updateTimeLabel(timeAxisLayout.getCurrentTime());
    }

    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean showText, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.onWindowStatusChanged(windowIndex, showText, allStatus);
        // Only the selected window updates the title: the left text in landscape, the centre text
        // in portrait. Channel statuses 0, 5 and 6 also let play-time callbacks move the axis
        // again.
        if (windowController.getSelectedWindow() == windowIndex) {
            if (isLandscape()) {
                titleBar.setLeftText(windowController.getDeviceName(windowController.getSelectedWindow()));
            } else {
                titleBar.setCenterText(windowController.getDeviceName(windowController.getSelectedWindow()));
            }
            switch (allStatus.channelStatus) {
                case 0:
                case 5:
                case 6:
                    resetTimeAxisThreshold();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSearchVideoStatusChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        Logger.i(TAG, "#### SearchVideoStatusChange, status:" + allStatus.searchVideoStatus);
        // Status 1 disables the filters while a search runs. Status 2 enables them and either
        // resets the axis (non-zero reason) or loads results, jumping to the earliest clip. Status
        // 0 resets the axis. Status 3 redraws from stored results without moving playback.
        switch (allStatus.searchVideoStatus) {
            case 1: {
                searchVideoDone = false;
                ViewUtils.setEnabled(false, typeMoveLayout);
                ViewUtils.setEnabled(false, typeTimingLayout);
                ViewUtils.setEnabled(false, typeHumanLayout);
                break;
            }
            case 2: {
                Logger.i(TAG, "#### SearchVideoFinishReason: " + allStatus.searchVideoFinishReason);
                ViewUtils.setEnabled(true, typeMoveLayout);
                ViewUtils.setEnabled(true, typeTimingLayout);
                ViewUtils.setEnabled(true, typeHumanLayout);
                if (allStatus.searchVideoFinishReason != 0) {
                    timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                    searchVideoDone = false;
                } else {
                    searchVideoDone = true;
                    refreshSearchResults(true);
                }
                break;
            }
            case 0: {
                timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                searchVideoDone = false;
                break;
            }
            case 3: {
                searchVideoDone = true;
                List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
                Logger.i(TAG, "handleVideoPlayerChangeModule: searchVideo: " + searchedResult.size());
                updateTimeAxis(searchedResult, false);
                refreshEventTypeViews();
                ViewUtils.setEnabled(true, typeMoveLayout);
                ViewUtils.setEnabled(true, typeTimingLayout);
                ViewUtils.setEnabled(true, typeHumanLayout);
                break;
            }
            default:
                break;
        }
    }

    private void refreshSearchResults(boolean fromStart) {
        // The filter buttons are synced before drawing, and save is enabled only when the search
        // returned at least one clip.
        refreshEventTypeViews();
        final List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
        updateTimeAxis(searchedResult, fromStart);
        saveIv.setEnabled(searchedResult.size() > 0);
    }

    @Override
    public int appendNoStreamHelp(TorbeTixView cell) {
        List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
        // Only an empty search result links the no-stream view to the help screen; the base class
        // still fills the view either way.
        if (searchedResult.size() <= 0) {
            cell.setHelpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybackNoStreamHelpActivity.launch(PlaybackActivity.this);
                }
            });
        }
        return super.appendNoStreamHelp(cell);
    }

    /**
     * Converts playbackTime, which is in seconds, to a second within its day in createCalendar's
     * zone; 09:30:15 gives 34215.
     */
    private int getSecondsInDay() {
        Calendar todayCal = createCalendar();
        todayCal.setTimeInMillis(playbackTime * 1000L);
        int secondsInDay = todayCal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + todayCal.get(Calendar.MINUTE) * 60
                + todayCal.get(Calendar.SECOND);
        Logger.i(TAG, "#### onConfigurationChanged # mPlaybackTime = " + playbackTime + "; secondsInDay = " + secondsInDay);
        return secondsInDay;
    }

    private void inquireAlbumDate() {
        // Asks for album days between rangeStart and rangeEnd. A negative id means the request
        // failed and is only logged; the id is stored anyway, and the album handler clears it when
        // the reply arrives.
        inquireDateRequestId = AppLoginState.albumReqInquireCalendar(deviceIds[0], channelIds, rangeStart.getTimeInMillis(), rangeEnd
                .getTimeInMillis(), listType, 0);

        Logger.i(TAG, "### mInquireDateRequestID: startTime = " + rangeStart.getTimeInMillis() + "; endTime = " + rangeEnd
                .getTimeInMillis() + "; mListType: " + listType);
        if (inquireDateRequestId < 0) {
            Logger.i(TAG, "### mInquireDateRequestID: fail: " + inquireDateRequestId);
        }
    }

    private void setTimestampText(int currentTime) {
        // Formats a second-of-day as HH:MM:SS; 3725 gives 01:02:05.
        ViewUtils.setText(timestampTv, String.format(Locale.getDefault(), "%02d:%02d:%02d",
                currentTime / 60 / 60, currentTime / 60 % 60, currentTime % 60 % 60));
        if (isLandscape()) {
            int drawableId;
            // In landscape a moon icon is used before 08:00:00 (28800) or after 20:00:00 (72000),
            // and a sun icon otherwise, including exactly 72000.
            if (currentTime < 8 * 60 * 60 || currentTime > 20 * 60 * 60) {
                drawableId = R.drawable.playback_moon;
            } else {
                drawableId = R.drawable.playback_sun;
            }
            Drawable drawable = getResources().getDrawable(drawableId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            timestampTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void toggleDatePicker() {
        // Album days are queried only when the picker is about to open, not when it closes.
        if (!datePickerShowing) {
            inquireAlbumDate();
        }
        showDatePicker(!datePickerShowing);
    }

    @Override
    protected void updateWindowConfig() {
        // One window type per device and channel pair; the config starts at playbackTime, so
        // initData calls this only after fixing that value.
        int[] windowTypes = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            windowTypes[i] = getWindowType(deviceIds[i], channelIds[i]);
        }
        windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, windowTypes, playbackTime, 0, displayMode, false);
        windowController.setWindowControllerListener(this);
    }

    private boolean supportsPpdPlayback() {
        // Asked again on each call for the first device and channel under the current list type.
        return AppLoginState.devGetSmartPlaybackCapability(deviceIds[0], listType, channelIds[0]).isSupportPlaybackPPD();
    }

    private void toggleEventType(int type) {
        // Edits the controller's flag array and writes it back. Types other than 1, 2 and 26
        // return without changes.
        boolean[] eventType = windowController.getPlaybackEventType();
        if (eventType == null || eventType.length < 3) return;
        if (type == 2) {
            eventType[1] = !eventType[1];
            // Without the capability the human flag copies the move flag, so human clips, drawn as
            // motion, are filtered with motion.
            if (!supportsPpdPlayback()) {
                eventType[2] = eventType[1];
            }
        } else if (type == 1) {
            eventType[0] = !eventType[0];
        } else if (type == 26) {
            if (supportsPpdPlayback()) {
                eventType[2] = !eventType[2];
            } else {
                eventType[2] = !eventType[1];
            }
        } else {
            return;
        }
        windowController.setPlaybackEventType(eventType[0], eventType[1], eventType[2]);
        // The axis is redrawn from the same results with fromStart false, so changing a filter
        // never moves playback.
        refreshSearchResults(false);
    }

    @Override
    public void onMonthScrolled(int year, int month) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + month);
        // The album range becomes the whole month shown; for a 30-day month rangeEnd is set to day
        // 30, from rangeStart's actual maximum.
        rangeStart.set(year, month, 1);
        rangeEnd.set(year, month, rangeStart.getActualMaximum(Calendar.DATE));
        inquireAlbumDate();
    }

    @Override
    public void onVisibleRangeChanged(int firstDate, int lastDate) {
        // no-op
    }

    @Override
    public void onDateSelected(TPDatePickerDialog dialog, int year, int month, int dayOfMonth) {
        // Picking the day already selected skips the relabel and the search-range sync. In every
        // case the open tab and the picker are closed.
        if (!(selectedDate.get(Calendar.YEAR) == year
                && selectedDate.get(Calendar.MONTH) == month
                && selectedDate.get(Calendar.DAY_OF_MONTH) == dayOfMonth)) {
            selectedDate.set(year, month, dayOfMonth);
            updateDateLabel(selectedDate.getTimeInMillis());
            syncSearchRange();
        }
        switchTab(0);
        showDatePicker(false);
    }

}
