package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BasePlayerActivity;
import com.jaltatia.ipc.common.FishEyeTab;
import com.jaltatia.ipc.common.PanoramaWindowLayout;
import com.jaltatia.ipc.common.SingleSensorWindowLayout;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TimeAxisLayout;
import com.jaltatia.ipc.common.TorbeTixView;
import com.jaltatia.ipc.common.image.VideoThumbOptions;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.util.TimeUtils;
import com.jaltatia.media.common.TPTextureVideoView;

import lib.common.image.loader.ImageLoader;
import lib.common.util.DisplayUtils;
import lib.common.util.Logger;
import lib.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PlaybackSyncActivity extends BasePlaybackActivity implements TimeAxisLayout.OnTimeAxisChangeListener, TPDatePickerDialog.OnDateSetListener, TPDatePickerDialog.OnMonthChangedListener, View.OnClickListener, PlaybackSpeedAdapter.OnSpeedChangeListener {
    private static final String TAG = PlaybackSyncActivity.class.getSimpleName();
    /**
     * Toggle buttons for the motion and timing event filters; updatePlaybackTypeIcon sets their
     * backgrounds from the flags returned by getPlaybackEventType.
     */
    private View playbackTypeMoveLayout;
    private View playbackTypeTimingLayout;
    /**
     * The axis is looked up again in initTimeAxis, which first reads the zoom ratio from the
     * previous instance so a rebuilt axis keeps its zoom.
     */
    private TimeAxisLayout mTimeAxisLayout;
    private TextView mDatePickTv;
    private TextView mTimeTv;
    private ConstraintLayout mSnapshotPictureLayout;
    /**
     * Controller window indices of the two synced windows; configureMultiWindow sets them to 0 and
     * 1, and search, record, snapshot, seek, speed and play operations are sent to both together.
     */
    private int secondWindowIndex = 1;
    private int firstWindowIndex;
    /**
     * Window index returned by getChannelIndex, used by the tab-bar clicks, the preview launch and
     * the auth and calendar handlers to address the current window.
     */
    private int mChannelIndex;
    /**
     * Cell index of the selected window in the window layout; getOtherWindowIndex computes 1 minus
     * this value, so it has to stay 0 or 1.
     */
    private int mSelectedWindowIndex;
    private ViewGroup gotoPreviewLayout;
    /**
     * Set by updatePlayerViews through isNotBothPlaying; while true, updateFeatureEnabled and
     * updateFeatureBar disable snapshot, and updateFeatureEnabled also disables record.
     */
    private boolean isEntrustedPlayback;
    /**
     * Used in landscape by onStatusChange: the other cell is refreshed once when the selected
     * window reaches channel status 2, and the flag is set again whenever that status leaves 2.
     */
    private boolean needsRefreshFishEye;
    /**
     * Seconds into the selected day of the last requested seek, or -1 for none; play-time updates
     * and the search-finish jump move the axis cursor only when their time is at or after this
     * value.
     */
    private int mSeekTime = -1;
    /**
     * Lets initTimeAxis redraw the axis from the controller's cached search results when the views
     * are rebuilt, instead of waiting for a new search.
     */
    private boolean hasSearchResult = false;
    /**
     * True when the launch supplied a playback time (not -1); the axis then starts at that time,
     * and a finished search keeps it instead of jumping to the first record.
     */
    private boolean hasPlaybackTime = false;
    /**
     * Portrait height of the fish-eye cell, measured once after the first layout; 0 means it has
     * not been measured yet.
     */
    private int mFishEyeHeight = 0;

    @Override
    protected Boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_sync;
    }

    @Override
    public void onWindowSwapped(int from, int to) {

    }

    @Override
    public int getWindowStyle(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public boolean canSwitchWindow(int startWindowIndex, int endWindowIndex, int endCellIndex) {
        return true;
    }

    @Override
    public int getCellType(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public void onSearchEnded() {
    }

    @Override
    public void onLayoutRefresh() {
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    protected boolean allowsVolumeControl() {
        return false;
    }

    @Override
    protected boolean isSyncPlayEnabled() {
        return true;
    }

    @Override
    protected boolean supportsMultiWindow() {
        return false;
    }

    @Override
    protected void configureMultiWindow() {
        // The playback type set here is put back to 0 in onDestroy.
        mWindowController.setPlaybackType(16);
        // Both windows are opened on the first device id, with a count of 1 each, starting from
        // mPlaybackTime, which initData sets before calling this method.
        mWindowController.updateMultiWindowConfig(2, mListType, new long[]{mDeviceIdArray[0], mDeviceIdArray[0]}, mChannelIdArray,
                new int[]{1, 1}, mPlaybackTime, 0, mPlayMode, false);
        // The indices are reset here so that all later two-window operations address windows 0 and
        // 1.
        firstWindowIndex = 0;
        secondWindowIndex = 1;
        // The listener is attached after the configuration, so callbacks reach this activity once
        // both windows are set up.
        mWindowController.setWindowControllerListener(this);
    }

    @Override
    public boolean onGetIfMultiProgram() {
        return true;
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The handler is kept in mAppEventHandler as well as returned.
        mAppEventHandler = new PlaybackAppEventListener();
        return mAppEventHandler;
    }

    /**
     * The steps depend on each other: applyZoomDualConstraints resizes the pager before
     * initVideoPager measures it, initTabBarViews attaches the mSpeedAdapter built in initData,
     * and initTimeAxis reads firstWindowIndex and mSelectedWindowIndex. The title center, the flow
     * layout and the concealable tab bar start hidden.
     */
    @Override
    public void initViews() {
        mFishEyeLayout = findViewById(R.id.playback_fish_layout);
        applyZoomDualConstraints();
        initTitleBar();
        initVideoPager();
        initTabBarViews();
        initWindowArray();
        initDatePicker();
        initTimeAxis();
        initSnapshotLayout();
        initFishEyeViews();
        initTypeViews();
        initFlowViews();
        resetFishEyeState();
        setupPlayerViews();
        setViewsVisible(false, new View[]{
                findViewById(R.id.title_bar_center_layout), mFlowLayout, findViewById(R.id.concealable_tab_bar_layout)
        });
    }

    /**
     * Used only for zoom-dual devices in portrait; landscape keeps the layout from the resource
     * file.
     */
    private void applyZoomDualConstraints() {
        if (!isLandscape() && getDeviceBean().isZoomDualDevice()) {
            ConstraintLayout constraintLayout = findViewById(R.id.sync_playback_layout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            // The pager height is the first value from DisplayUtils.getScreenSize scaled by 18/16;
            // for 1080 that gives 1080 / 16 * 18 = 1215 pixels.
            int windowHeight = (int) (DisplayUtils.getScreenSize(this)[0] / 16.0 * 18.0);
            constraintSet.constrainHeight(R.id.sync_playback_video_pager, windowHeight);
            // A height of 0 is ConstraintSet's match-constraint size, so the time layout stretches
            // from the pager's bottom to its other constraints.
            int timeLayoutHeight = 0;
            constraintSet.constrainHeight(R.id.time_layout, timeLayoutHeight);
            constraintSet.connect(R.id.time_layout, ConstraintSet.TOP, R.id.sync_playback_video_pager, ConstraintSet.BOTTOM);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * The right-side stub exists only in landscape and is inflated before any of its views are
     * used.
     */
    private void initTitleBar() {
        if (isLandscape()) {
            ViewStub titleBarViewStub = findViewById(R.id.title_bar_right_stub);
            titleBarViewStub.setLayoutResource(R.layout.view_playback_title_bar_right_item);
            titleBarViewStub.inflate();
        }
        gotoPreviewLayout = findViewById(R.id.playback_goto_preview_layout);
        // The go-to-preview button is shown and clickable in both orientations; onClick launches
        // the synced preview screen.
        ViewUtils.setVisibility(View.VISIBLE, new View[]{gotoPreviewLayout});
        ViewUtils.setOnClickListener(this, new View[]{gotoPreviewLayout});
        mTitleBar = findViewById(R.id.sync_playback_title_bar);
        mTitleBar.setRightLayoutVisibility(View.GONE);
        mTitleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Landscape centers the device alias over a gradient; portrait puts it on the left and
        // adds a button that asks mPlaybackController to switch orientation.
        if (isLandscape()) {
            mTitleBar.setCenterText(getDeviceBean().getAlias(), getResources().getColor(R.color.white));
            mTitleBar.setTitleBarBackground(R.drawable.shape_gradient_title_bar);
        } else {
            mTitleBar.setLeftText(getDeviceBean().getAlias(), getResources().getColor(R.color.white))
                    .setRightImage(R.drawable.selector_tabbar_switch_orientation_dark, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPlaybackController.switchOrientation();
                        }
                    }).setTitleBarBackground(R.drawable.background_title_bar_light);
            initPortraitTitleBar();
        }
    }

    /**
     * The window layout depends on orientation, and the portrait fish-eye height can be known only
     * after the pager has been laid out.
     */
    private void initVideoPager() {
        mVideoPager = findViewById(R.id.sync_playback_video_pager);
        mVideoPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the heights are computed once
                // per pager.
                mVideoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isLandscape() && mFishEyeHeight == 0) {
                    // By default the fish-eye cell takes half the pager; for panorama closeup
                    // devices it is 9/16 of the first screen-size value instead, e.g. 1080 * 9 /
                    // 16 = 607 pixels.
                    mFishEyeHeight = mVideoPager.getHeight() / 2;
                    if (getDeviceBean().isPanoramaCloseupDevice()) {
                        mFishEyeHeight = DisplayUtils.getScreenSize(PlaybackSyncActivity.this)[0] * 9 / 16;
                    }
                    ((PanoramaWindowLayout) mWindowLayout).setHeights(mVideoPager.getHeight(), mFishEyeHeight);
                }
            }
        });
        DeviceBean deviceBean = getDeviceBean();
        if (deviceBean.isSupportMultiSensor()) {
            if (isLandscape()) {
                mWindowLayout = new SingleSensorWindowLayout(this, false, mSelectedWindowIndex, this, this);
            } else {
                // At this point the pager may not be measured yet, so the heights passed here can
                // be 0; the layout listener above supplies the real ones through setHeights.
                mWindowLayout = new PanoramaWindowLayout(this, true, deviceBean.isPanoramaCloseupDevice(), false,
                        mVideoPager.getHeight(), mFishEyeHeight, this, this);
            }
        }
        setLayoutMode(2, 2, 1);
        mVideoPager.setMeasureType(1);
    }

    /**
     * Snapshot and record come from the landscape feature bar or the portrait tab bar, while
     * sound, play and speed are shared between orientations.
     */
    private void initTabBarViews() {
        if (isLandscape()) {
            mSnapshotIv = (ImageView) findViewById(R.id.feature_controller_snapshot_iv_land);
            mRecordIv = (TPSettingCheckBox) findViewById(R.id.feature_controller_record_iv_land);
        } else {
            LinearLayout portraitTabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
            portraitTabBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mSnapshotIv = (ImageView) findViewById(R.id.tab_bar_snapshot_iv);
            mRecordIv = (TPSettingCheckBox) findViewById(R.id.tab_bar_record_iv);
        }
        mSoundIv = (TPSettingCheckBox) findViewById(R.id.tab_bar_sound_iv);
        mPlayIv = (TPSettingCheckBox) findViewById(R.id.tab_bar_play_iv);
        mSpeedIv = findViewById(R.id.tab_bar_speed_iv);
        // Play, speed, record and snapshot start disabled; applyFeatureSpecs enables them once
        // player status arrives.
        ViewUtils.setEnabled(false, new View[]{mPlayIv, mSpeedIv, mRecordIv, mSnapshotIv});
        ViewUtils.setOnClickListener(this, new View[]{
                mSnapshotIv, mRecordIv, mPlayIv, mSpeedIv, mSoundIv
        });
        mSpeedLayout = findViewById(R.id.playback_sync_speed_layout);
        ViewUtils.setOnClickListener(this, new View[]{mSpeedLayout});
        mRecyclerView = findViewById(R.id.playback_sync_speed_recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The speed list scrolls horizontally in portrait and keeps LinearLayoutManager's default
        // vertical direction in landscape.
        if (!isLandscape()) {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mSpeedAdapter);
        adjustSpeedListMargin();
        mTabBarLand = findViewById(R.id.playback_tab_bar_land);
        mFeatureBarLand = findViewById(R.id.playback_feature_bar_land);
        ViewUtils.setVisibility(View.GONE, new View[]{
                findViewById(R.id.feature_controller_motor_iv_land),
                findViewById(R.id.feature_controller_audio_iv_land)
        });
        ViewUtils.setVisibility(View.VISIBLE, new View[]{mRecordIv, mSnapshotIv, mSpeedIv});
    }

    /**
     * Rebuilds the axis and its listener, keeps the previous zoom ratio or uses 4 on first
     * creation, and restores cursor and records from saved state.
     */
    private void initTimeAxis() {
        mTimeTv = findViewById(R.id.playback_timestamp_tv);
        mTimestampLayout = findViewById(R.id.playback_timestamp_tv);
        float zoomRatio = mTimeAxisLayout == null ? 4f : mTimeAxisLayout.getZoomRation();
        mTimeAxisLayout = findViewById(R.id.playback_time_axis_layout);
        mTimeAxisLayout.setIOnTimeChangedListener(this);
        mTimeAxisLayout.setZoomRatio(zoomRatio);
        mTimeAxisLayout.setScaleMode(2, DisplayUtils.dpToPx(2, this));
        // Tells the axis whether the selected window is the first one; onWindowSelectionChanged
        // updates this again after a landscape swap.
        mTimeAxisLayout.setFirstIndex(mSelectedWindowIndex == firstWindowIndex);
        // When a playback time was given, the cursor is placed at its time of day from
        // mPlaybackTime, e.g. 14:30:15 gives 52215.
        if (hasPlaybackTime) {
            mTimeAxisLayout.setCurrentTime(getSecondsInDay());
        }
        // This updates only the time text from the cursor; no seek is sent to the player.
        seekToSeconds(mTimeAxisLayout.getCurrentTime());
        // Cached results are drawn with isOnSearchFinish false, so the cursor stays where it was
        // placed above.
        if (hasSearchResult) {
            List<PlaybackSearchVideoItemInfo> firstWindowResultInfoList = mWindowController.getSearchVideoResult(firstWindowIndex);
            List<PlaybackSearchVideoItemInfo> secondWindowResultInfoList = mWindowController.getSearchVideoResult(secondWindowIndex);
            SparseArray<List<PlaybackSearchVideoItemInfo>> sparseArray = new SparseArray<>();
            sparseArray.append(0, firstWindowResultInfoList);
            sparseArray.append(1, secondWindowResultInfoList);
            updateTimeAxis(sparseArray, false);
        }
    }

    /**
     * Asks which days between mStartDate and mEndDate have recordings; albumEventHandler matches
     * the reply by mInquireDateRequestID and refreshes the picker days.
     */
    private void inquireDateRange() {
        mInquireDateRequestID = mAppLoginState.albumReqInquireCalendar(mDeviceIdArray[0],
                mChannelIdArray, mStartDate.getTimeInMillis(), mEndDate.getTimeInMillis(), mListType, 0);
        Logger.debug(TAG, "### mInquireDateRequestID: startTime = " + mStartDate.getTimeInMillis()
                + "; endTime = " + mEndDate.getTimeInMillis() + "; mListType: " + mListType);
        // A negative id means the request was not started; it is logged and the picker keeps its
        // current day marks.
        if (mInquireDateRequestID < 0) {
            Logger.debug(TAG, "### mInquireDateRequestID: fail: " + mInquireDateRequestID);
        }
    }

    private void initSnapshotLayout() {
        mSnapshotPictureLayout = findViewById(R.id.sync_snapshot_picture_layout);
        mSnapshotPictureLayout.setBackground(getResources().getDrawable(R.drawable.background_video_snapshot));
        mSnapshotPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the snapshot preview opens the album.
                AlbumActivity.start(PlaybackSyncActivity.this);
            }
        });
    }

    /**
     * Landscape uses the fish-eye button in the inflated title bar; portrait uses its own button,
     * with a text shadow so the label stays readable over video.
     */
    private void initFishEyeViews() {
        if (isLandscape()) {
            mFishEyeIv = findViewById(R.id.title_bar_fish_iv);
            mFishEyeTv = findViewById(R.id.title_bar_fish_tv);
            mFishEyeButton = findViewById(R.id.title_bar_fish_layout);
        } else {
            mFishEyeIv = findViewById(R.id.playback_sync_fish_iv);
            mFishEyeTv = findViewById(R.id.playback_sync_fish_tv);
            mFishEyeTv.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                    getResources().getDimension(R.dimen.text_shadow_y_offset),
                    getResources().getColor(R.color.black_54));
            mFishEyeButton = findViewById(R.id.playback_sync_fish_button);
        }
        ViewUtils.setOnClickListener(this, new View[]{mFishEyeButton});
    }

    private void initWindowArray() {
        // Six tab slots are allocated and fishEyeIndex starts at -1 before resetFishEyeState runs.
        mFishEyeTabs = new FishEyeTab[6];
        fishEyeIndex = -1;
        resetFishEyeState();
    }

    private void initFlowViews() {
        mFlowLayout = findViewById(R.id.sync_playback_flow_layout);
        mFlowSizeTv = findViewById(R.id.sync_playback_flow_size_tv);
        mFlowSizeTv.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                getResources().getDimension(R.dimen.text_shadow_y_offset),
                getResources().getColor(R.color.black_54));
        // The flow text is filled at once from the controller's current receive speed and total,
        // so it does not start blank.
        TimeUtils.updateFlowText(mFlowSizeTv, this, mWindowController.getDataReceivedSpeed(),
                mWindowController.getDataReceived());
    }

    private void initTypeViews() {
        playbackTypeMoveLayout = findViewById(R.id.playback_type_move_layout);
        playbackTypeTimingLayout = findViewById(R.id.playback_type_timing_layout);
        ViewUtils.setOnClickListener(this, new View[]{playbackTypeMoveLayout, playbackTypeTimingLayout});
        // Gives the filter buttons their initial look from the controller's event-type flags.
        updatePlaybackTypeViews();
    }

    /**
     * Shows the selected date, wires the previous/next-day arrows, and embeds a date picker
     * fragment in its container.
     */
    private void initDatePicker() {
        mDatePickTv = findViewById(R.id.playback_date_pick_tv);
        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.playback_date_pick_last_day_iv),
                findViewById(R.id.playback_date_pick_next_day_iv), mDatePickTv});
        updateDateText(mSelectedDate.getTimeInMillis());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A picker left under FRAG_TAG, for example after recreation, is removed in the same
        // transaction before the new one is added, so only one picker sits in the container.
        if (fm.findFragmentByTag(FRAG_TAG) != null) {
            ft.remove(fm.findFragmentByTag(FRAG_TAG));
        }
        TPDatePickerDialog.Builder builder = new TPDatePickerDialog.Builder();
        builder.setOnDateSetListener((TPDatePickerDialog.OnDateSetListener) this);
        builder.setOnMonthChangedListener((TPDatePickerDialog.OnMonthChangedListener) PlaybackSyncActivity.this);
        builder.setDayMessageHandler(dayMessageHandler);
        mDatePickerDialog = builder.build();
        // Calendar months are 0-based, so the earliest selectable date is 1 January 2000; the
        // latest is the current moment from createCalendar.
        mDatePickerDialog.setMinDate(createDate(2000, 0, 1));
        mDatePickerDialog.setMaxDate(createCalendar());
        // The picker runs in the fixed GMT+8 zone, not the device's default zone.
        mDatePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mDatePickerDialog.setSelectedDate(mSelectedDate);
        ft.add(R.id.playback_date_pick_container, mDatePickerDialog, FRAG_TAG);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        ft.commitAllowingStateLoss();
        mDatePickerShader = findViewById(R.id.playback_date_pick_shader);
        mDatePickerContainer = findViewById(R.id.playback_date_pick_container);
        // Tapping the shader outside the picker closes it in onClick.
        ViewUtils.setOnClickListener(this, new View[]{mDatePickerShader});
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The album listener is registered before inquireDateRange runs below, so the calendar
        // reply can be matched.
        mAppLoginState.registerEventListener(albumEventHandler);
        mWindowController = IPCApplication.sInstance.getAppContext().getPlaybackWindowController();
        hasPlaybackTime = mPlaybackTime != -1L;
        // mPlaybackTime is in seconds with -1 meaning none: the playback then starts at midnight
        // of the selected day; otherwise the selected day becomes the day holding that time,
        // aligned to its start.
        if (mPlaybackTime == -1L) {
            alignToDay(mSelectedDate);
            mPlaybackTime = mSelectedDate.getTimeInMillis() / 1000;
        } else {
            mSelectedDate.setTimeInMillis(mPlaybackTime * 1000);
            alignToDay(mSelectedDate);
        }
        // The calendar range covers the selected month and the two before it: a date in March
        // gives 1 January to 31 March, and a date in January rolls back to 1 November of the year
        // before, because Calendar is lenient with month -2.
        mStartDate.set(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH) - 2, 1);
        mEndDate.set(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH),
                mSelectedDate.getActualMaximum(Calendar.DATE));
        inquireDateRange();
        List<PlaybackScaleBean> playbackScales = new ArrayList<>();
        // With speed support both windows are first set to 1/1 through the same operation code
        // onSpeedChanged uses, and the device's scale list fills the adapter; without it the list
        // holds a single 1/1 entry.
        if (mDeviceFeature.isSupportSpeed()) {
            mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex},
                    34, 1, 1, 0L);
            playbackScales.addAll(mAppLoginState.devGetPlaybackScaleCapability(
                    mDeviceIdArray[0], mListType));
            Logger.info(TAG, "get the scale Capability list, the size is " + playbackScales.size());
        } else {
            playbackScales.add(new PlaybackScaleBean(1, 1));
        }
        mSpeedAdapter = new PlaybackSpeedAdapter(this, playbackScales);
        mSpeedAdapter.setOnSpeedChangeListener(this);
        boolean isLandscapeIntent = getIntent().getBooleanExtra("extra_is_landscape", false);
        // Value 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so a landscape launch from
        // portrait rotates the screen.
        if (isLandscapeIntent && !isLandscape()) {
            setRequestedOrientation(0);
        }
        configureMultiWindow();
        upDateDatePickerTextView();
        // getDeviceChannelIndex reads mChannelIndex through getChannelIndex, so the order matters:
        // these two lines use the previous mChannelIndex, and setSelectedWindow recomputes with
        // the new one.
        mSelectedWindowIndex = getDeviceChannelIndex();
        mChannelIndex = getSelectedWindowIndex();
        mWindowController.setSelectedWindow(getSelectedWindowIndex());
        // The first status 2 in landscape then refreshes the other cell in onStatusChange.
        needsRefreshFishEye = true;
        mCloudDeviceID = getDeviceBean().getCloudDeviceID();
    }

    private void upDateTimeText(int secondsInDay) {
        // Formats seconds into the day as HH:MM:SS, e.g. 3725 gives 01:02:05.
        ViewUtils.setText(mTimeTv, String.format(Locale.getDefault(), "%02d:%02d:%02d", secondsInDay / 60 / 60, secondsInDay / 60 % 60, secondsInDay % 60 % 60));
        if (isLandscape()) {
            int timeDrawableResid;
            // In landscape the sun icon covers 08:00:00 through 20:00:00 inclusive (28800 to 72000
            // seconds) and the moon the rest of the day.
            if (secondsInDay >= 8 * 60 * 60 && secondsInDay <= 20 * 60 * 60) {
                timeDrawableResid = R.drawable.playback_sun;
            } else {
                timeDrawableResid = R.drawable.playback_moon;
            }
            Drawable timeStampDrawable = getResources().getDrawable(timeDrawableResid);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size first or the icon would not show.
            timeStampDrawable.setBounds(0, 0, timeStampDrawable.getIntrinsicWidth(), timeStampDrawable.getIntrinsicHeight());
            mTimeTv.setCompoundDrawables(timeStampDrawable, null, null, null);
        }
    }

    /**
     * Does nothing if the filter views are missing or the controller has no flags; index 0 drives
     * the timing button and index 1 the motion button.
     */
    private void updatePlaybackTypeViews() {
        View typeTimingLayout = findViewById(R.id.playback_type_timing_layout);
        View typeMoveLayout = findViewById(R.id.playback_type_move_layout);
        if (typeMoveLayout == null || typeTimingLayout == null) {
            return;
        }
        boolean[] playbackEventType = mWindowController.getPlaybackEventType();
        if (playbackEventType == null) {
            return;
        }
        updatePlaybackTypeIcon(1, playbackEventType[0]);
        updatePlaybackTypeIcon(2, playbackEventType[1]);
    }

    /**
     * Type 1 styles the timing button; any other type styles the motion button.
     */
    private void updatePlaybackTypeIcon(int type, boolean isTypeEnable) {
        ImageView timingTypeImageView = findViewById(R.id.playback_type_timing_iv);
        ImageView moveTypeImageView = findViewById(R.id.playback_type_move_iv);
        if (type == 1) {
            if (isTypeEnable) {
                playbackTypeTimingLayout.setBackgroundResource(R.drawable.shape_playback_sync_type_timeing_enable_bg);
                timingTypeImageView.setImageResource(R.drawable.playback_type_timing_checked);
            } else {
                playbackTypeTimingLayout.setBackgroundResource(R.drawable.shape_playback_sync_type_timing_bg);
                timingTypeImageView.setImageResource(R.drawable.timing_off);
            }
        } else {
            if (isTypeEnable) {
                playbackTypeMoveLayout.setBackgroundResource(R.drawable.shape_playback_sync_type_motion_enable_bg);
                moveTypeImageView.setImageResource(R.drawable.message_type_motion_quick);
            } else {
                playbackTypeMoveLayout.setBackgroundResource(R.drawable.shape_playback_sync_type_motion_bg);
                moveTypeImageView.setImageResource(R.drawable.move_off);
            }
        }
    }

    /**
     * Only the first window's search status drives the axis; the second window's results are read
     * alongside it in updateTimeAxisFromSearch.
     */
    @Override
    public void onSearchStatusChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        if (windowIndex != firstWindowIndex) {
            return;
        }
        switch (status.searchVideoStatus) {
            case 0:
                mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                hasSearchResult = false;
                break;
            // Status 1 disables both filter buttons until status 2 enables them again.
            case 1:
                hasSearchResult = false;
                ViewUtils.setEnabled(false, new View[]{playbackTypeMoveLayout});
                ViewUtils.setEnabled(false, new View[]{playbackTypeTimingLayout});
                break;
            case 3:
                // Results that arrive before the finish are drawn without moving the cursor.
                hasSearchResult = true;
                updateTimeAxisFromSearch(false);
                break;
            case 2:
                Logger.debug(TAG, "#### SearchVideoFinishReason: " + status.searchVideoFinishReason);
                ViewUtils.setEnabled(true, new View[]{playbackTypeMoveLayout});
                ViewUtils.setEnabled(true, new View[]{playbackTypeTimingLayout});
                // A nonzero finish reason resets the axis to INIT; a zero reason draws the results
                // and may move the cursor to the first record.
                if (status.searchVideoFinishReason != 0) {
                    mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                    hasSearchResult = false;
                } else {
                    hasSearchResult = true;
                    updateTimeAxisFromSearch(true);
                }
                break;
        }
    }

    /**
     * Merges both windows' cached results under keys 0 and 1, draws them, then refreshes the
     * filter buttons.
     */
    private void updateTimeAxisFromSearch(boolean isOnSearchFinish) {
        List<PlaybackSearchVideoItemInfo> firstWindowResultInfoList = mWindowController.getSearchVideoResult(firstWindowIndex);
        List<PlaybackSearchVideoItemInfo> secondWindowResultInfoList = mWindowController.getSearchVideoResult(secondWindowIndex);
        SparseArray<List<PlaybackSearchVideoItemInfo>> sparseArray = new SparseArray<>();
        sparseArray.append(0, firstWindowResultInfoList);
        sparseArray.append(1, secondWindowResultInfoList);
        updateTimeAxis(sparseArray, isOnSearchFinish);
        updatePlaybackTypeViews();
    }

    @Override
    protected void onPlayerStatusChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        super.onPlayerStatusChanged(windowIndex, status);
        // After the base handling, the time text is redrawn from the axis cursor.
        seekToSeconds(mTimeAxisLayout.getCurrentTime());
    }

    private void updateDateText(long timeInMills) {
        // A pending seek is a time within the old day, so it is cleared whenever the date text
        // changes.
        resetPendingSeek();
        // The date pattern differs between landscape and portrait and is localized before
        // formatting.
        String dateString = isLandscape() ? getString(R.string.playback_date_formatter_land) : getString(R.string.playback_date_formatter);
        String date = DisplayUtils.formatTime(TimeUtils.getLocalizedPattern(dateString), timeInMills);
        ViewUtils.setText(mDatePickTv, date);
    }

    private float getPlayVolume(int windowIndex) {
        // Volume counts only while the channel status is 2 or 3; any other status reads as 0,
        // which toggleVolume treats as muted.
        IPCAppBaseConstants.PlayerAllStatus status = mWindowController.getPlayerStatus(windowIndex, false, false);
        float volume = 0f;
        switch (status.channelStatus) {
            case 2:
            case 3:
                volume = status.playVolume;
                break;
        }
        return volume;
    }

    private void seekToSeconds(int seconds) {
        // Only the time text changes; negative values show as 00:00:00, and no seek is sent.
        upDateTimeText(seconds < 0 ? 0 : seconds);
    }

    /**
     * Type 1 flips the timing flag and any other type flips the motion flag, then the axis is
     * redrawn from cached results without a new search.
     */
    private void toggleEventType(int type) {
        boolean[] isOpen = mWindowController.getPlaybackEventType();
        if (type == 1) {
            isOpen[0] = !isOpen[0];
        } else {
            isOpen[1] = !isOpen[1];
        }
        mWindowController.setPlaybackEventType(isOpen[0], isOpen[1], isOpen[1]);
        updateTimeAxisFromSearch(false);
    }

    private int getDeviceChannelIndex() {
        // Maps the main channel id of the current window to the device's channel index through
        // TimeUtils.
        return TimeUtils.getChannelIndex(getDeviceBean(), mWindowController.getMainChannelId(getChannelIndex()));
    }

    private int getSelectedWindowIndex() {
        return getWindowIndexByRole(getDeviceChannelIndex());
    }

    private int getOtherWindowIndex() {
        // Swaps 0 and 1, so it relies on the layout having two cells.
        return 1 - mSelectedWindowIndex;
    }

    /**
     * Returns 2 if either window has channel status 2, otherwise 3; togglePlayback picks the
     * operation from this.
     */
    private int getPlaybackMode() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = mWindowController.getPlayerStatus(firstWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = mWindowController.getPlayerStatus(secondWindowIndex, false, false);
        if (firstStatus.channelStatus == 2
                || secondStatus.channelStatus == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns 1 if either window has record status 1, so both windows count as recording together.
     */
    private int getRecordingState() {
        IPCAppBaseConstants.PlayerAllStatus firstPlayerAllStatus = mWindowController.getPlayerStatus(firstWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus secondPlayerAllStatus = mWindowController.getPlayerStatus(secondWindowIndex, false, false);
        if (firstPlayerAllStatus.recordStatus == 1
                || secondPlayerAllStatus.recordStatus == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Reads the volume of the window picked by getSelectedWindowIndex, not of the parameter passed
     * to toggleVolume.
     */
    private float getSelectedVolume() {
        return getPlayVolume(getSelectedWindowIndex());
    }

    /**
     * Converts mPlaybackTime, in seconds, to seconds since midnight in createCalendar's zone, e.g.
     * 14:30:15 gives 14*3600 + 30*60 + 15 = 52215.
     */
    private int getSecondsInDay() {
        Calendar cal = createCalendar();
        cal.setTimeInMillis(mPlaybackTime * 1000);
        int secondsInDay = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + cal.get(Calendar.MINUTE) * 60
                + cal.get(Calendar.SECOND);
        Logger.debug(TAG, "#### onConfigurationChanged # mPlaybackTime = " + mPlaybackTime + "; secondsInDay = " + secondsInDay);
        return secondsInDay;
    }

    @Override
    public void recordDoubleSensor(int deviceIndex) {
        // While either window records, operation 8 goes to both windows instead of a new recording
        // being started.
        if (getRecordingState() == 1) {
            mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex}, 8);
            return;
        }
        // Panorama closeup devices use the fish-eye variant of the paired recording.
        if (getDeviceBean().isPanoramaCloseupDevice()) {
            mWindowController.recordDoubleSensorWithFisheye(new int[]{firstWindowIndex, secondWindowIndex});
        } else {
            mWindowController.recordDoubleSensorAsc(new int[]{firstWindowIndex, secondWindowIndex});
        }
    }

    @Override
    public int getEmptyTipResId(TorbeTixView focusingVideoView) {
        // If either window found any item for the day, the tip says there is no record at this
        // time; with both lists empty it says the day has none.
        List<PlaybackSearchVideoItemInfo> list1 = mWindowController.getSearchVideoResult(firstWindowIndex);
        List<PlaybackSearchVideoItemInfo> list2 = mWindowController.getSearchVideoResult(secondWindowIndex);
        if (list1.size() > 0 || list2.size() > 0) {
            return R.string.playback_no_record;
        }
        return R.string.playback_no_record_current_day;
    }

    @Override
    public void onSpeedChanged(int position) {
        // Marks the speed, updates the speed icon and closes the open tab before sending the new
        // ratio.
        mSpeedAdapter.setSelectedPosition(position);
        ViewUtils.setImageResource(mSpeedIv, mSpeedAdapter.getSpeedIcon(position, true, true));
        selectTab(0);
        PlaybackScaleBean scale = mSpeedAdapter.getScale(position);
        Logger.info(TAG, "change playback speed to:" + scale.getNumerator()
                + "/" + scale.getDenominator());
        // The ratio goes to both windows so they stay in step; a 1/2 entry sends numerator 1 and
        // denominator 2.
        mWindowController.doOperation(
                new int[]{firstWindowIndex, secondWindowIndex},
                34,
                scale.getNumerator(), scale.getDenominator(), 1L);
    }

    @Override
    public boolean hasZoomedWindow(TorbeTixView torbeTixView) {
        // In landscape the cell at getOtherWindowIndex reports no zoomed window; in portrait cell
        // 0 does; any other cell reports one.
        if (isLandscape()) {
            if (mWindowLayout.getCellIndex(torbeTixView) == getOtherWindowIndex()) {
                return false;
            }
        } else {
            if (mWindowLayout.getCellIndex(torbeTixView) == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onWindowFocused(TorbeTixView torbeTixView) {
        // togglePlayback acts on both windows, so focusing either window pauses or resumes the
        // pair.
        togglePlayback(getChannelIndex());
    }

    @Override
    public void toggleVolume(int windowIndex) {
        // The parameter is ignored and the selected window is used: a silent window gets operation
        // 18 with value 10 and an audible one gets 18 with value 0; a negative volume takes
        // neither branch.
        float innerVolume = getSelectedVolume();
        if (innerVolume == 0) {
            mWindowController.doOperation(new int[]{getSelectedWindowIndex()}, 18, 10, -1, -1L);
        } else if (innerVolume > 0) {
            mWindowController.doOperation(new int[]{getSelectedWindowIndex()}, 18, 0, -1, -1L);
        }
    }

    @Override
    public void snapshotDoubleSensor(int deviceIndex) {
        // The shutter sound plays before the paired snapshot is requested.
        mSoundPool.play(1, 1, 1, 0, 0, 1);
        // Panorama closeup devices use the fish-eye variant of the paired snapshot.
        if (getDeviceBean().isPanoramaCloseupDevice()) {
            mWindowController.snapshotDoubleSensorWithFishEye(new int[]{firstWindowIndex, secondWindowIndex});
        } else {
            mWindowController.snapshotDoubleSensorAsc(new int[]{firstWindowIndex, secondWindowIndex});
        }
    }

    @Override
    protected int getChannelIndex() {
        return mChannelIndex;
    }

    /**
     * Tab-bar buttons go through mPlaybackController with the current window index; the other
     * buttons work on the date, the panels and the filters directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.tab_bar_snapshot_iv:
                mPlaybackController.snapshot(getChannelIndex());
                break;
            case R.id.feature_controller_record_iv_land:
            case R.id.tab_bar_record_iv:
                mPlaybackController.record(getChannelIndex());
                break;
            case R.id.tab_bar_sound_iv:
                mPlaybackController.toggleVolume(this.getChannelIndex());
                break;
            case R.id.tab_bar_play_iv:
                mPlaybackController.togglePlayback(this.getChannelIndex());
                break;
            case R.id.tab_bar_speed_iv:
                // Tapping speed while tab 3 is open closes it; otherwise selectTab(0) closes
                // whatever tab is open and tab 3 opens the speed list.
                if (mCurrentTabIndex == 3) {
                    selectTab(0);
                } else {
                    selectTab(0);
                    selectTab(3);
                }
                break;
            case R.id.playback_sync_speed_layout:
                selectTab(0);
                break;
            case R.id.playback_date_pick_shader:
                if (mDatePickerVisible) {
                    setDatePickerVisible(false);
                }
                break;
            case R.id.playback_date_pick_next_day_iv:
                Calendar calendar = createCalendar();
                int today = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker never moves past today.
                if (mSelectedDate.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                        || mSelectedDate.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                        || mSelectedDate.get(Calendar.DAY_OF_MONTH) != today) {
                    // Moving the day also resyncs the date text, the picker label and the picker's
                    // highlighted day.
                    mSelectedDate.add(Calendar.DAY_OF_MONTH, 1);
                    updateDateText(mSelectedDate.getTimeInMillis());
                    upDateDatePickerTextView();
                    mDatePickerDialog.setSelectedDate(mSelectedDate);
                }
                break;
            case R.id.playback_date_pick_last_day_iv:
                // The previous-day arrow moves back one day and updates the same three views as
                // the next-day arrow.
                mSelectedDate.add(Calendar.DAY_OF_MONTH, -1);
                updateDateText(mSelectedDate.getTimeInMillis());
                upDateDatePickerTextView();
                mDatePickerDialog.setSelectedDate(mSelectedDate);
                break;
            case R.id.playback_date_pick_tv:
                if (!mDatePickerVisible) {
                    setDatePickerVisible(true);
                }
                break;
            case R.id.playback_sync_fish_button:
            case R.id.title_bar_fish_layout:
                // The fish-eye button works like the speed button, with tab 6.
                if (mCurrentTabIndex == 6) {
                    selectTab(0);
                } else {
                    selectTab(0);
                    selectTab(6);
                }
                break;
            case R.id.playback_type_move_layout:
                toggleEventType(2);
                break;
            case R.id.playback_type_timing_layout:
                toggleEventType(1);
                break;
            case R.id.playback_goto_preview_layout:
                // The preview configuration comes from the launch intent and is marked not to play
                // history before the synced preview screen starts in the current orientation.
                VideoConfigureBean videoConfig = (VideoConfigureBean) getIntent().
                        getParcelableExtra("extra_preview_config");
                videoConfig.setPlayHistory(false);
                PreviewDoubleSensorSyncActivity.launchWithLandscape(PlaybackSyncActivity.this,
                        mWindowController.getDeviceId(getChannelIndex()),
                        mListType, 0, videoConfig, isLandscape());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The playback type goes back to 0 before both windows are released, and the album
        // listener from initData is removed before the base teardown.
        mWindowController.setPlaybackType(0);
        mPlaybackController.release(new int[]{firstWindowIndex, secondWindowIndex});
        mAppLoginState.unregisterEventListener(albumEventHandler);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In portrait the selection is recomputed from the window's main channel, in the same
        // order initData uses.
        if (!isLandscape()) {
            mSelectedWindowIndex = getDeviceChannelIndex();
            mChannelIndex = getSelectedWindowIndex();
            mWindowController.setSelectedWindow(getSelectedWindowIndex());
        }
        super.onConfigurationChanged(newConfig);
        // After the layout is rebuilt, the cursor is put back at mPlaybackTime's time of day,
        // which onPlayTimeUpdated keeps current.
        refreshLayout();
        mTimeAxisLayout.setCurrentTime(getSecondsInDay());
    }

    @Override
    public int onProgramAddWithProgramId(int programId, TPTextureVideoView videoView) {
        // Program ids are 1-based, so for other devices program 2 goes to slot 1 of mVideoViews.
        int channelId = programId - 1;
        ArrayList<ChannelBean> channels = mAppLoginState
                .devGetDeviceBeanById(mDeviceIdArray[0], mListType)
                .getChannelList();
        if (mAppLoginState.devGetDeviceBeanById(mDeviceIdArray[0], mListType).isPanoramaCloseupDevice()) {
            // Panorama closeup devices map the fish-eye channel to slot 1 and everything else to slot 0.
            int slot = 0;
            for (ChannelBean bean : channels) {
                if (bean.getChannelID() == channelId) {
                    if (bean.isSupportFishEye()) {
                        slot = 1;
                    }
                    break;
                }
            }
            channelId = slot;
        }
        // The view is stored by slot and handed to the cell whose role matches that slot, if the
        // cell exists.
        mVideoViews[channelId] = videoView;
        TorbeTixView torbeTixView = mWindowLayout.getCellView(getWindowRole(channelId));
        if (torbeTixView != null) {
            torbeTixView.setVideoView(videoView);
        }
        return 0;
    }

    @Override
    public int onStatusChange(int index, int deviceIndex, boolean removeWindow, IPCAppBaseConstants.PlayerAllStatus status,
                              boolean silence) {
        // Silent updates skip the tab-bar refresh and only update the cell, then
        // updateWindowState.
        if (!silence) {
            updatePlayerViews(index, removeWindow, status);
        }
        TorbeTixView torbeTixView = null;
        // In unlocked dual-window mode the cell is looked up by device index, otherwise by window
        // index.
        if (dualWindowEnabled && isDualWindowMode() && !windowLocked) {
            torbeTixView = mWindowLayout.getCellView(deviceIndex);
        } else {
            torbeTixView = mWindowLayout.getCellView(index);
        }
        if (torbeTixView != null) {
            torbeTixView.updateStatus(silence, removeWindow, status);
            // In landscape, when the selected window first reaches status 2, the other cell is
            // refreshed once; needsRefreshFishEye blocks repeats until the status leaves 2.
            if (isLandscape() && getWindowRole(index) == mSelectedWindowIndex) {
                if (status.channelStatus == 2 && needsRefreshFishEye) {
                    mWindowLayout.getCellView(getOtherWindowIndex()).refresh();
                    needsRefreshFishEye = false;
                }
                if (status.channelStatus != 2) {
                    needsRefreshFishEye = true;
                }
            }
        } else {
            logWarning("torbeTixView is null when windowIndex = " + index + ", deviceIndex = " + deviceIndex);
        }
        // A non-silent update that removes the window, with statusChangeModule above 0, also runs
        // onPlayerStatusChanged.
        if (!silence && removeWindow) {
            if (status.statusChangeModule > 0) {
                onPlayerStatusChanged(index, status);
            }
        }
        if (silence) {
            updateWindowState(index, removeWindow, status, false);
        }
        return 0;
    }

    @Override
    protected void onWindowSelectionChanged(TorbeTixView torbeTixView, boolean isSelected) {
        super.onWindowSelectionChanged(torbeTixView, isSelected);
        if (isSelected) {
            // In landscape, tapping the other cell swaps the two cells' layout parameters and
            // borders, so the tapped cell takes the large slot and the old one becomes the inset
            // brought to the front.
            if (isLandscape() && mWindowLayout.getCellIndex(torbeTixView) == getOtherWindowIndex()) {
                TorbeTixView lastSelectedTorbeTix = mWindowLayout.getCellView(mSelectedWindowIndex);
                TorbeTixView otherTorbeTix = mWindowLayout.getCellView(getOtherWindowIndex());
                if (lastSelectedTorbeTix == null || otherTorbeTix == null) {
                    return;
                }
                ViewGroup.LayoutParams lastSelectedLayoutParam = lastSelectedTorbeTix.getLayoutParams();
                ViewGroup.LayoutParams otherLayoutParam = otherTorbeTix.getLayoutParams();
                if (lastSelectedLayoutParam == null || otherLayoutParam == null) {
                    return;
                }
                otherTorbeTix.setLayoutParams(lastSelectedLayoutParam);
                lastSelectedTorbeTix.setLayoutParams(otherLayoutParam);
                otherTorbeTix.setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
                lastSelectedTorbeTix.setBackgroundResource(R.drawable.selector_videocellview_small_window_border);
                otherTorbeTix.setIsInsideCellView(false);
                lastSelectedTorbeTix.setIsInsideCellView(true);
                lastSelectedTorbeTix.bringToFront();
                lastSelectedTorbeTix.refresh();
                // The axis is told whether the cell that becomes selected is the first window.
                mTimeAxisLayout.setFirstIndex(getOtherWindowIndex() == firstWindowIndex);
            }
            // Only an actual change of cell updates the indices, the selection highlight and the
            // tab bar.
            if (mSelectedWindowIndex != mWindowLayout.getCellIndex(torbeTixView)) {
                mSelectedWindowIndex = mWindowLayout.getCellIndex(torbeTixView);
                mChannelIndex = getWindowIndexByRole(mSelectedWindowIndex);
                refreshWindowSelection();
                IPCAppBaseConstants.PlayerAllStatus status = mWindowController.getPlayerStatus(mChannelIndex, false, false);
                updatePlayerViews(mChannelIndex, mWindowController.isWindowOccupied(mChannelIndex), status);
            }
        }
    }

    @Override
    public void updateOsdText(TorbeTixView torbeTixView) {
        // Only windows the controller reports as fish-eye get an OSD; playTime is in seconds and
        // is scaled to milliseconds for formatting.
        int deviceIndex = getWindowIndexByRole(mWindowLayout.getCellIndex(torbeTixView));
        if (mWindowController.isDeviceSupportFisheye(deviceIndex)) {
            IPCAppBaseConstants.PlayerAllStatus playbackStatus = mWindowController.getPlayerStatus(deviceIndex, false, false);
            String watermarkRule = getString(R.string.video_osd_formatter);
            String time = TimeUtils.getLocalizedPattern(watermarkRule);
            String timeText = DisplayUtils.formatTime(time, playbackStatus.playTime * 1000);
            // The week word is replaced by its shorter alias resource before the text is set.
            timeText = timeText.replace(getResources().getString(R.string.common_week), getResources().getString(R.string.common_week_alias));
            torbeTixView.setOsdText(timeText, mWindowLayout.getCellIndex(torbeTixView) == getOtherWindowIndex());
        }
    }

    @Override
    protected void updatePlayerViews(int windowIndex, boolean isOccupied, IPCAppBaseConstants.PlayerAllStatus status) {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = mWindowController.getPlayerStatus(firstWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = mWindowController.getPlayerStatus(secondWindowIndex, false, false);
        int firstChannelStatus = firstStatus.channelStatus;
        int secondChannelStatus = secondStatus.channelStatus;
        // Statuses are checked in priority order across both windows: any 2, then any 3, then any
        // 1, otherwise all features are turned off.
        if (firstChannelStatus == 2 || secondChannelStatus == 2) {
            isEntrustedPlayback = isNotBothPlaying(secondStatus.channelStatus, firstStatus.channelStatus);
            PlaybackFeatureListener listener = mFeatureListener;
            if (listener != null) {
                // The recording state goes in as groupId and the selected volume as childId, so
                // recording with volume 0 shows record and sound as checked.
                listener.updateFeatureEnabled(getRecordingState(), (int) getSelectedVolume());
            }
        } else if (firstChannelStatus == 3 || secondChannelStatus == 3) {
            isEntrustedPlayback = isNotBothPlaying(secondStatus.channelStatus, firstStatus.channelStatus);
            PlaybackFeatureListener listener = mFeatureListener;
            if (listener != null) {
                listener.updateFeatureBar((int) getSelectedVolume());
            }
        } else if (firstChannelStatus == 1 || secondChannelStatus == 1) {
            PlaybackFeatureListener listener = mFeatureListener;
            if (listener != null) {
                listener.onFishEyeModeChanged((int) getSelectedVolume());
            }
        } else {
            PlaybackFeatureListener listener = mFeatureListener;
            if (listener != null) {
                listener.updateFeatureBarByMode((int) getSelectedVolume());
                // With neither window in status 1, 2 or 3, finish reason 42 also calls
                // onPlaybackFinished on the listener.
                if (status.channelFinishReason == 42) {
                    mFeatureListener.onPlaybackFinished();
                }
            }
        }
        int secondWindowStatus = secondStatus.channelStatus;
        // The fish-eye button is enabled only while the second window has status 2 or 3, and its
        // label dims otherwise.
        if (secondWindowStatus != 2 && secondWindowStatus != 3) {
            int fishMode = getFishEyeMode(secondWindowIndex);
            mFishEyeTv.setText(getFishEyeModeText(fishMode));
            mFishEyeTv.setTextColor(getResources().getColor(R.color.light_gray_1_60));
            mFishEyeButton.setEnabled(false);
        } else {
            int fishMode = getFishEyeMode(secondWindowIndex);
            mFishEyeTv.setText(getFishEyeModeText(fishMode));
            mFishEyeTv.setTextColor(getResources().getColor(R.color.white));
            mFishEyeButton.setEnabled(true);
        }
        // Window views are refreshed for the window that reported, whatever branch ran above.
        updateWindowViews(windowIndex);
    }

    // True unless both windows are either playing or paused.
    private boolean isNotBothPlaying(int secondStatus, int firstStatus) {
        // Example: statuses 2 and 3 give false, and statuses 2 and 1 give true.
        return firstStatus != 2 && firstStatus != 3 || secondStatus != 3 && secondStatus != 2;
    }

    /**
     * Spec order is play, snapshot, record, speed, sound, fish-eye; play is enabled and checked,
     * snapshot needs neither entrusted flag, and record is checked when groupId is 1.
     */
    @Override
    public void updateFeatureEnabled(int groupId, int childId) {
        boolean isEntrusted = mWindowController.isEntrustDevice(getChannelIndex());
        applyFeatureSpecs(
                new FeatureSpec(true, true),
                new FeatureSpec(!isEntrustedPlayback & !isEntrusted),
                new FeatureSpec(!isEntrusted & !isEntrustedPlayback, !isEntrustedPlayback && groupId == 1),
                new FeatureSpec(mDeviceFeature.isSupportSpeed()),
                new FeatureSpec(mSpeedAdapter == null || mSpeedAdapter.isDefaultSpeed(), childId == 0),
                new FeatureSpec(true)
        );
    }

    @Override
    public void updateFeatureBar(int groupId) {
        // Play is enabled but unchecked, record and sound are disabled, and snapshot follows the
        // entrusted flags as in updateFeatureEnabled.
        applyFeatureSpecs(
                new FeatureSpec(true),
                new FeatureSpec(!isEntrustedPlayback & !mWindowController.isEntrustDevice(getChannelIndex())),
                new FeatureSpec(false),
                new FeatureSpec(mDeviceFeature.isSupportSpeed()),
                new FeatureSpec(false, groupId == 0),
                new FeatureSpec(true));
    }

    @Override
    public void updateFeatureBarByMode(int groupId) {
        // Every control is disabled; the sound icon is still checked when groupId is 0.
        applyFeatureSpecs(
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, groupId == 0),
                new FeatureSpec(false));
    }

    @Override
    protected void scheduleHideSnapshotIcon() {
        // Removing the pending runnable first restarts the 2-second timer on each new preview.
        mHandler.removeCallbacks(hideSnapshotIconRunnable);
        mHandler.postDelayed(hideSnapshotIconRunnable, 2000);
    }

    @Override
    protected void showSnapshotPreview(final boolean isRecording, String url) {
        // Other devices split the preview at 50% with a 16:9 fish-eye image; panorama closeup
        // devices split at 36% with a square one.
        if (!getDeviceBean().isPanoramaCloseupDevice()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mSnapshotPictureLayout);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.setDimensionRatio(R.id.snapshot_picture_fish_iv, "16:9");
            constraintSet.applyTo(mSnapshotPictureLayout);
        } else {
            Guideline guideline = findViewById(R.id.guideline);
            guideline.setGuidelinePercent(0.36f);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mSnapshotPictureLayout);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.36f);
            constraintSet.setDimensionRatio(R.id.snapshot_picture_fish_iv, "1:1");
            constraintSet.applyTo(mSnapshotPictureLayout);
        }
        int delay = 0;
        // A recording shows video thumbnails from both windows' record files and appears after 300
        // ms; a snapshot loads both windows' image files and appears without delay.
        if (isRecording) {
            IPCAppBaseConstants.PlayerAllStatus status = mWindowController.getPlayerStatus(firstWindowIndex, false, false);
            String normalRecordUrl = status.recordUrl;
            status = mWindowController.getPlayerStatus(secondWindowIndex, false, false);
            String fishEyeRecordUrl = status.recordUrl;
            ImageLoader.getInstance().loadVideoThumb(this, ImageLoader.Scheme.FILE.toVideoThumbUri(normalRecordUrl),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), new VideoThumbOptions(), null);
            ImageLoader.getInstance().loadVideoThumb(this, ImageLoader.Scheme.FILE.toVideoThumbUri(fishEyeRecordUrl),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), new VideoThumbOptions(), null);
            delay = 300;
        } else {
            IPCAppBaseConstants.PlayerAllStatus status = mWindowController.getPlayerStatus(firstWindowIndex, false, false);
            String normalSnapshotUrl = status.snapshotUrl;
            status = mWindowController.getPlayerStatus(secondWindowIndex, false, false);
            String fishSnapshotUrl = status.snapshotUrl;
            ImageLoader.getInstance().loadImage(this, ImageLoader.Scheme.FILE.toUri(normalSnapshotUrl),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), null);
            ImageLoader.getInstance().loadImage(this, ImageLoader.Scheme.FILE.toUri(fishSnapshotUrl),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), null);
        }
        mSnapshotPictureLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSnapshotPictureLayout.setVisibility(View.VISIBLE);
                // The record badge is shown only for recordings.
                ViewUtils.setVisibility(isRecording ? View.VISIBLE : View.GONE, new View[]{
                        findViewById(R.id.snapshot_record_icon_iv)
                });
                scheduleHideSnapshotIcon();
            }
        }, delay);
    }

    protected Runnable hideSnapshotIconRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the preview and the record badge only if the preview is still visible.
            if (mSnapshotPictureLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.setVisibility(View.GONE, new View[]{mSnapshotPictureLayout, findViewById(R.id.snapshot_record_icon_iv)});
            }
        }
    };

    @Override
    public void onTimeChanged(int newTime, boolean finishChanged) {
        // While the axis is dragged only the text follows; when the drag finishes the time is kept
        // as the pending seek.
        if (finishChanged) {
            mSeekTime = newTime;
        }
        seekToSeconds(newTime);
    }

    @Override
    public void togglePlayback(int windowIndex) {
        int playBackMode = getPlaybackMode();
        // With either window in status 2, operations 1 and 139 go to both windows; in mode 3
        // operation 2 goes to both.
        if (playBackMode == 2) {
            mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex}, 1);
            mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex}, 139);
        } else if (playBackMode == 3) {
            mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex}, 2);
        }
    }

    @Override
    public void onFishEyeModeChanged(int index) {
        // Play shows as checked but disabled, everything else is disabled, and sound is checked
        // when index is 0.
        applyFeatureSpecs(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, index == 0),
                new FeatureSpec(false));
    }

    private void resetPendingSeek() {
        mSeekTime = -1;
    }

    @Override
    public void onDateSet(TPDatePickerDialog tpDatePickerDialog, int year, int month, int day) {
        // The date and texts change only if the picked day differs; the tab and the picker are
        // closed in either case.
        if (mSelectedDate.get(Calendar.YEAR) != year || mSelectedDate.get(Calendar.MONTH) != month
                || mSelectedDate.get(Calendar.DAY_OF_MONTH) != day) {
            mSelectedDate.set(year, month, day);
            updateDateText(mSelectedDate.getTimeInMillis());
            upDateDatePickerTextView();
        }
        selectTab(0);
        setDatePickerVisible(false);
    }

    @Override
    public void onMonthChanged(int year, int month) {
        // Unlike initData's three-month range, this asks only for the shown month, e.g. February
        // of a leap year gives days 1 to 29.
        mStartDate.set(year, month, 1);
        mEndDate.set(year, month, mStartDate.getActualMaximum(Calendar.DATE));
        inquireDateRange();
    }

    @Override
    public void seekToTime(int seconds) {
        // The seek becomes pending so older play-time reports cannot move the cursor back.
        mSeekTime = seconds;
        seekToSeconds(seconds);
        // The absolute target is midnight of the selected day in seconds plus the offset, so 3600
        // seeks both windows to 01:00:00 on that day.
        alignToDay(mSelectedDate);
        mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex},
                4, -1, -1, mSelectedDate.getTimeInMillis() / 1000 + seconds);
    }

    @Override
    public void onPlayTimeUpdated(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        // Reports from either window are handled alike, since both play in step.
        long playTime = status.playTime;
        Logger.debug(TAG, "PlayTime: " + playTime);
        Calendar dayStart = createDateTime(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH),
                mSelectedDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Calendar dayEnd = createDateTime(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH),
                mSelectedDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        long playTimeInMillis = 1000L * playTime;
        // Times outside 00:00:00 to 23:59:59 of the selected day are ignored, so a report from
        // another day moves neither the cursor nor mPlaybackTime.
        if (playTimeInMillis < dayStart.getTimeInMillis()) {
            return;
        }
        if (playTimeInMillis > dayEnd.getTimeInMillis()) {
            return;
        }
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(playTimeInMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        mPlaybackTime = playTime;
        int secondsInDay = hour * 60 * 60 + minute * 60 + second;
        // The cursor moves only at or past the pending seek: with mSeekTime 36000 a report at
        // 35990 leaves it in place, while mPlaybackTime is still updated.
        if (secondsInDay >= mSeekTime) {
            mTimeAxisLayout.setCurrentTime(secondsInDay);
        }
    }

    /**
     * Splits each window's items into normal (type 1) and motion lists of second pairs keyed by
     * window, hands them to the axis, and after a finished search may jump to the earliest record.
     */
    private void updateTimeAxis(SparseArray<List<PlaybackSearchVideoItemInfo>> sparseArray, boolean isOnSearchFinish) {
        SparseArray<List<int[]>> allMotionList = new SparseArray<>();
        SparseArray<List<int[]>> allNormalList = new SparseArray<>();
        for (int index = 0; index < sparseArray.size(); index++) {
            List<PlaybackSearchVideoItemInfo> itemInfoList = sparseArray.valueAt(index);
            Calendar calendar = createCalendar();
            List<int[]> normalList = new ArrayList<>();
            List<int[]> motionList = new ArrayList<>();
            for (PlaybackSearchVideoItemInfo iTimeItem : itemInfoList) {
                // Start times are in seconds and are scaled to milliseconds for the calendar.
                calendar.setTimeInMillis(iTimeItem.getStartTime() * 1000);
                int sec = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                alignToDay(calendar);
                // Items starting on an earlier day are clipped to midnight.
                if (calendar.getTimeInMillis() < mSelectedDate.getTimeInMillis()) {
                    sec = 0;
                }
                // Duration is end minus start plus sec, so the second value is effectively the
                // segment's end offset in seconds from midnight, not its length. Example: an item
                // from 10:00:00 to 10:05:00 gives {36000, 36300}. For an item clipped to midnight,
                // sec is 0 and the value is the segment's end offset from midnight.
                int duration = (int) (iTimeItem.getEndTime() - Math.max(iTimeItem.getStartTime(), mSelectedDate.getTimeInMillis() / 1000) + sec);
                if (iTimeItem.getType() == 1) {
                    normalList.add(new int[]{sec, duration});
                } else {
                    motionList.add(new int[]{sec, duration});
                }
            }
            Logger.debug(TAG, "!!! updateTimeAxis # motionList.size() = " + motionList.size() + "; normalList.size() = " + normalList.size());
            allNormalList.append(sparseArray.keyAt(index), normalList);
            allMotionList.append(sparseArray.keyAt(index), motionList);
        }
        // The axis switches to DATA and is cleared before the new lists are set, so entries from
        // an earlier draw do not remain.
        mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.DATA);
        mTimeAxisLayout.clearData();
        if ((allMotionList.size() + allNormalList.size()) != 0) {
            mTimeAxisLayout.setMultiMotionDetectTimes(allMotionList);
            mTimeAxisLayout.setMultiRecordTimes(allNormalList);
        }
        // Takes the earliest start over both windows, using 43200 (12:00:00) for an empty list:
        // window 0 starting at 3600 and 7200 with window 1 empty gives 3600.
        if (isOnSearchFinish) {
            int secondsInDay = Integer.MAX_VALUE;
            for (int index = 0; index < sparseArray.size(); index++) {
                int motionFirstTime = allMotionList.valueAt(index).size() > 0 ? allMotionList.valueAt(index).get(0)[0] : 43200;
                int normalFirstTime = allNormalList.valueAt(index).size() > 0 ? allNormalList.valueAt(index).get(0)[0] : 43200;
                secondsInDay = Math.min(secondsInDay, Math.min(motionFirstTime, normalFirstTime));
            }
            Logger.debug(TAG, "!!! updateTimeAxis # secondsInDay = " + secondsInDay);
            // An existing playback time at or after that earliest start is kept; otherwise
            // mPlaybackTime jumps to it, and the cursor follows unless it is before a pending
            // seek.
            if ((hasPlaybackTime || mPlaybackTime != -1L) && getSecondsInDay() >= secondsInDay) {
                return;
            }
            mPlaybackTime = mSelectedDate.getTimeInMillis() / 1000 + secondsInDay;
            if (secondsInDay >= mSeekTime) {
                mTimeAxisLayout.setCurrentTime(secondsInDay);
            }
        }
    }

    @Override
    public void onRecordToggled() {
        // Routes the controller's feature action to the second window only.
        mPlaybackController.onFeatureClicked(secondWindowIndex, 3);
    }

    @Override
    public void onSnapshotClicked() {
        // Routes the snapshot feature to the second window only.
        mPlaybackController.onFeatureClicked(secondWindowIndex, 4);
    }

    @Override
    public void onRecordClicked() {
        // Routes this feature to the second window only.
        mPlaybackController.onFeatureClicked(secondWindowIndex, 2);
    }

    private void applyFeatureSpecs(FeatureSpec play, FeatureSpec snapshot, FeatureSpec record, FeatureSpec speed, FeatureSpec sound,
                                   FeatureSpec fishEye) {
        // For each control, enable picks between the disabled and normal drawables and checked
        // picks the alternate; the disabled sound icon still shows mute or sound from checked.
        TimeUtils.updateCheckBox(sound.enable, sound.checked, new int[]{sound.checked ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                new int[]{R.drawable.selector_tabbar_sound_dark}, new int[]{R.drawable.selector_tabbar_mute_dark}, mSoundIv);
        TimeUtils.updateCheckBox(play.enable, play.checked, new int[]{play.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                new int[]{R.drawable.selector_tabbar_play_dark}, new int[]{R.drawable.selector_tabbar_pause_dark}, mPlayIv);
        TimeUtils.updateImageViews(snapshot.enable,
                new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                new View[]{mSnapshotIv});
        TimeUtils.updateCheckBox(record.enable, record.checked,
                new int[]{R.drawable.feature_controller_record_dark_dis},
                new int[]{R.drawable.selector_feature_controller_record_dark},
                new int[]{R.drawable.feature_controller_recording_dark},
                mRecordIv);
        // The fish-eye icon and label come from the second window's fish-eye mode.
        TimeUtils.updateImageViews(fishEye.enable,
                new int[]{getFishEyeIcon(getFishEyeMode(secondWindowIndex), false)},
                new int[]{getFishEyeIcon(getFishEyeMode(secondWindowIndex), true)},
                new View[]{mFishEyeIv});
        // The speed icon is skipped while mSpeedAdapter is null.
        if (mSpeedAdapter != null) {
            TimeUtils.updateImageViews(speed.enable,
                    new int[]{mSpeedAdapter.getSelectedSpeedIcon(false, true)},
                    new int[]{mSpeedAdapter.getSelectedSpeedIcon(true, true)},
                    new View[]{mSpeedIv});
        }
        int fishMode = getFishEyeMode(secondWindowIndex);
        mFishEyeTv.setText(getFishEyeModeText(fishMode));
        mFishEyeTv.setTextColor(getResources().getColor(fishEye.enable ? R.color.white : R.color.light_gray_1_60));
        mFishEyeButton.setEnabled(fishEye.enable);
    }

    private void adjustSpeedListMargin() {
        if (!isLandscape()) {
            // Posted so the pager has been measured; the orientation is checked again because the
            // runnable runs later.
            findViewById(R.id.sync_playback_tab_bar).post(new Runnable() {
                @Override
                public void run() {
                    if (!isLandscape()) {
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Puts the speed list 60 dp above the pager's bottom, e.g. a 900 px pager
                        // at 3x density gives 900 - 180 = 720 px.
                        layoutParams.topMargin = mVideoPager.getHeight() - DisplayUtils.dpToPx(60, getApplicationContext());
                        mRecyclerView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    class PlaybackAppEventListener extends BasePlayerActivity.BaseEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // A successful authentication is recorded for the current device and operation 0 is
            // sent to both windows; a failure shows the request error.
            if (mAuthRequestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    mAppLoginState.AppConfigUpdateIsAuthenticationCompleted(true,
                            mWindowController.getDeviceId(getChannelIndex()));
                    mWindowController.doOperation(new int[]{firstWindowIndex, secondWindowIndex},
                            0);
                } else {
                    showRequestError();
                }
            }
            // Download status 5 shows the cached video thumbnail as a recording preview, and
            // status 6 shows the error for param1.
            if (event.id == mDownloadRequestId) {
                int status = event.param0;
                if (status == 5) {
                    showSnapshotPreview(true, mAppLoginState.downloaderGetCachedVideoThumb(mThumbKey));
                } else if (status == 6) {
                    showError(mAppLoginState.getErrorMessage(event.param1));
                }
            }
        }
    }


    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        public int getDayMessageType(int y, int m, int d) {
            // A day returns 2 when the album has items for this device and the first channel on
            // that date, otherwise 1; 0 is the default.
            Calendar calendar = createDate(y, m, d);
            boolean hasItem = mAppLoginState.
                    albumHasItemInfoOnDate(mWindowController.getDeviceId(getChannelIndex()),
                            calendar.getTimeInMillis(),
                            mListType, 0, mChannelIdArray[0]);
            return hasItem ? 2 : 1;
        }

        @Override
        protected int getDefaultMessageType() {
            return 0;
        }

        @Override
        protected int getMessageColor() {
            return getResources().getColor(R.color.theme_highlight_on_bright_bg);
        }
    };

    private IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            // The id is cleared once matched so later events with the old id are ignored; on
            // success the picker reloads its day marks through dayMessageHandler.
            if (event.id == mInquireDateRequestID) {
                mInquireDateRequestID = 0;
                if (event.param0 == 0) {
                    mDatePickerDialog.refreshDays();
                    Logger.debug(TAG, "### mInquireDateRequestID: ok");
                } else {
                    Logger.debug(TAG, "### mInquireDateRequestID: failure: " + event.param1);
                }
            }
        }
    };

    public static void launch(Activity source, long[] deviceIds, int[] channelIds, long playbackTime,
                              int listType, boolean isPlayBack, VideoConfigureBean videoConfig,
                              VideoConfigureBean previewConfig, boolean isLandscape, boolean isFishEye) {
        // extra_is_landscape is read in initData and extra_preview_config in onClick; the result
        // comes back under request code 2801.
        Intent intent = new Intent(source, PlaybackSyncActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_playback", isPlayBack);
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_fish_eye", isFishEye);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewConfig);
        intent.putExtra("extra_is_sycn_play", true);
        source.startActivityForResult(intent, 2801);
    }
}
