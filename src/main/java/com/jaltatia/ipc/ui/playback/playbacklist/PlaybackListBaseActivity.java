/*
 * Base screen for browsing a device's recorded events one day at a time and playing them in a
 * collapsible video pager above the list. initData reads the intent and takes the shared player
 * controller from PlaybackListManager; initView binds the views, rebuilds the date picker and
 * calls setupListMode. In portrait, setupListMode installs a PlaybackListFragment; in landscape
 * the list lives in a PlaybackListLandscapeDialog, and most helpers route to whichever of the two
 * is active. A day change goes through requestEventsForDay and then onDayEventsLoaded. Choosing an
 * event goes through playRecord and setPlayingEvent, which configure the player, and
 * onPlayTimeUpdated moves on to the next event when one ends. Subclasses supply onRefreshState and
 * loadFilterConfig and may override hooks such as shouldShowRemindBar, canDelete and
 * isHumanFilterEnabled.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.common.BasePlayerActivity;
import com.jaltatia.ipc.common.FishEyeTab;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.TorbeTixView;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.playback.BasePlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackSpeedAdapter;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import global.library.framework.feature.cloud.CloudServiceManager;
import global.library.framework.feature.device.DeviceManager;
import global.library.framework.feature.statistics.StatisticsManager;
import global.library.util.DisplayUtils;
import global.library.util.Logger;
import global.library.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public abstract class PlaybackListBaseActivity extends BasePlaybackActivity implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, PlaybackSpeedAdapter.OnSpeedChangeListener, TPDatePickerDialog.OnScrollStopListener {
    public static final String TAG = PlaybackListBaseActivity.class.getSimpleName();

    /**
     * Current playback speed as a numerator/denominator pair. It starts at 1/1, is replaced in
     * onSpeedSelected, and is sent again with operation 34 each time setPlayingEvent reconfigures
     * the player, so a chosen speed carries over from one event to the next.
     */
    private PlaybackScaleBean playbackScale;
    /**
     * Latest time the user may pick, read from the intent in initData with the current time as
     * default; it caps the date picker and drives updateNextDayButton.
     */
    private long latestTime;
    /**
     * Loading state of the list: play() sets 1 while a day's events are being requested,
     * pausePlayback() sets 2 after a failed request and stopPlayback() sets 0 once loaded.
     * resumeCurrentPlaybackMode replays this value onto a freshly created list.
     */
    private int playbackMode;
    /**
     * X at ACTION_DOWN and the latest X seen by onTouch; their distance at ACTION_UP decides
     * whether a horizontal swipe is recorded.
     */
    private float touchDownX;
    private float touchX;
    protected long deviceId;
    protected int channelId;
    protected String cloudDeviceId;
    /**
     * Start of the playing event in milliseconds, or 0 when nothing plays (player closed or day
     * empty). onPlayTimeUpdated divides it by 1000 before seeking, because the player works in
     * seconds.
     */
    protected long currentPlayTime;
    /**
     * Count shown in the download status bar, kept so updateDownloadStatusBar can redraw the bar
     * after the views are rebuilt.
     */
    private int downloadCount;
    private ImageView downloadIcon;
    private ImageView deleteIcon;
    private View tabSwitchBottomDivider;
    private LinearLayout titleBarContainer;
    /**
     * Pending request for the selected day's events; requestEventsForDay cancels it before issuing
     * a new one so only the latest day's answer is applied, and onDestroy cancels it as well.
     */
    private RequestTask eventRequest;

    /**
     * True while the video pager is shown above the list. It starts from the auto-play extra and
     * is flipped by enterVideoMode and exitVideoMode; list margins, the title bar style and the
     * orientation listener all follow it.
     */
    protected boolean isVideoPagerVisible;
    protected boolean humanFilterChecked;
    protected RelativeLayout tabSwitchLayout;
    /**
     * Once the user closes the remind bar, refreshCloudRemindBar keeps it hidden for the rest of
     * this activity's life.
     */
    protected boolean remindBarClosed = false;
    /**
     * Chooses between the in-progress and finished texts of the download bar and which album tab
     * the bar opens.
     */
    private boolean downloadingFlag = false;
    /**
     * Lets the download bar be restored by updateDownloadStatusBar when setupListMode runs again
     * after views are recreated.
     */
    private boolean downloadStatusVisible = false;
    protected boolean autoPlayFromIntent = false;
    /**
     * Makes hideTabBars record the vertical-scroll statistic once per hide cycle; showTabBars
     * clears it.
     */
    private boolean scrollHintShown = false;
    /**
     * True until the first playRecord, and again after exitVideoMode; while it is true, playRecord
     * skips resetPlaybackWindow because there is no previous stream to tear down.
     */
    private boolean firstPlay = true;
    /**
     * Set in onConfigurationChanged so that initView does not post the auto-play of the current
     * event a second time.
     */
    private boolean configurationChanged = false;
    /**
     * Set in initData when the screen opens on a day other than today without auto-play; onResume
     * shows the jump hint once and clears it.
     */
    private boolean needsDateJump = false;
    /**
     * Mute state as last reported by onPlayerPlaying. After setPlayingEvent reconfigures the
     * window, it calls toggleSound once when this is true.
     */
    private boolean soundMuted = false;
    /**
     * Asks setPlayingEvent's non-remind branch for a full reconfigure, prepare and seek instead of
     * a plain seekTo. It is set when video mode is entered or the playing day changes, and cleared
     * after one use.
     */
    private boolean needSeekOnPlay = false;
    /**
     * Record groups of the selected day, reloaded from PlaybackListManager after every day change
     * or returned result; when it is empty, download and delete are disabled.
     */
    protected ArrayList<CloudStorageRecordGroupInfo> recordGroups = new ArrayList<>();
    /**
     * Seconds added once to the event start by setPlayingEvent and then reset to 0, so it only
     * affects the next event that is set up.
     */
    protected long timeOffset = 0;

    /**
     * Posted by showDownloadStatusBar with a five-second delay. If the bar is still visible it
     * hides the bar and brings the portrait list padding back from the 132 dp that the bar needed
     * to 88 dp.
     */
    private Handler handler = new Handler();
    private Runnable hideDownloadBarTask = new Runnable() {
        @Override
        public void run() {
            if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
                findViewById(R.id.download_status_bar).setVisibility(View.GONE);
                downloadStatusVisible = false;
                if (!isLandscape() && getListFragment() != null) {
                    getListFragment().setListPaddingTop(DisplayUtils.dp2px(88, PlaybackListBaseActivity.this));
                }
            }
        }
    };

    /**
     * Tells the date picker how to mark each day: state 2 when PlaybackListManager has records for
     * that day's yyyyMMdd string, 1 otherwise. The data comes from requestMonthRecordDates, and
     * refreshDays makes the picker query this handler again.
     */
    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {

        @Override
        public int getDayState(int year, int month, int day) {
            Calendar messageCalendar = buildCalendar(year, month, day);
            return PlaybackListManager.getInstance().hasRecordOnDate(formatDay(messageCalendar.getTime())) ? 2 : 1;
        }

        @Override
        protected int getDefaultColor() {
            return 0;
        }

        @Override
        protected int getHighlightColor() {
            return getResources().getColor(R.color.theme_highlight_on_bright_bg);
        }
    };


    /**
     * Posted to the decor view so the lookup runs after pending layout and fragment transactions.
     * Whatever findEvent returns for currentPlayTime, null included, is passed on as the
     * highlighted entry of the active list.
     */
    private void updateEventForCurrentTime() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                CloudStorageEvent ev = PlaybackListManager.getInstance().findEvent(currentPlayTime, false);
                setCurrentEvent(ev, false);
            }
        });
    }

    /**
     * Returns null while the landscape dialog is not showing, so every caller checks the result
     * before using it.
     */
    private PlaybackListLandscapeDialog getLandscapeDialog() {
        return (PlaybackListLandscapeDialog) getSupportFragmentManager().findFragmentByTag(PlaybackListLandscapeDialog.TAG);
    }

    private void dismissLandscapeDialog() {
        if (getLandscapeDialog() != null) {
            // dismissAllowingStateLoss lets the dialog close even after state was saved, for
            // example when this is reached from onActivityResult or a list rebuild.
            getLandscapeDialog().dismissAllowingStateLoss();
        }
    }

    @Override
    protected IPCAppEvent.AppEventHandler createEventHandler() {
        eventHandler = new BasePlayerActivity.BaseEventHandler();
        return eventHandler;
    }

    @Override
    protected boolean useFullScreenLayout() {
        return isFullScreen();
    }

    @Override
    protected boolean supportsMultiWindow() {
        return false;
    }

    @Override
    protected void setupWindowConfig() {
        // Sets up a single player window for the intent's device and channel, starting at
        // playSeconds, and registers this activity for window callbacks.
        playerController.updateSingleWindowConfig(1, listType, deviceIds, channelIds, new int[]{1}, playSeconds, 0, playbackParam, false);
        playerController.setWindowControllerListener(this);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected DeviceBean getDevice() {
        return PlaybackListManager.getInstance().getDevice();
    }

    @Override
    public String getDeviceTypeString() {
        // The device is looked up by cloudDeviceId, so initData must have filled that field; type
        // 0 maps to "ipc", any other type to "nvr".
        return DeviceManager.getInstance().getDeviceByCloudId(cloudDeviceId, 0).getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    protected void onTabSelected(int slot) {
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    protected void setBottomLayoutVisible(boolean normal) {
        // Shows or removes the portrait bottom bar that holds the download and delete buttons.
        ViewUtils.setVisibility(normal ? View.VISIBLE : View.GONE, findViewById(R.id.download_and_delete_bottom_layout));
    }

    /**
     * Must run before initView, which reads many of the fields set here. It sets up the shared
     * player controller, device and channel, and the selected day from the extras. onInitExtras
     * runs after the day's groups are loaded but before currentPlayTime is chosen, so subclasses
     * can change isVideoPagerVisible or the selected time first.
     */
    @Override
    public void initData(Bundle bundle) {
        fishEyeTabs = new FishEyeTab[6];
        fishEyeTabIndex = -1;
        playerController = PlaybackListManager.getInstance().getPlayerController();
        playerController.setWindowControllerListener(this);
        deviceId = deviceIds[0];
        channelId = channelIds[0];
        cloudDeviceId = DeviceManager.getInstance().getDeviceById(deviceId, listType).getCloudDeviceID();
        loadFilterConfig();
        autoPlayFromIntent = getIntent().getBooleanExtra("extra_is_auto_play", false);
        isVideoPagerVisible = autoPlayFromIntent;
        // Without the extra the selected day and latestTime both default to now.
        long currentTime = getIntent().getLongExtra("extra_current_time", TimeUtils.getCalendar().getTimeInMillis());
        selectedCalendar.setTimeInMillis(currentTime);
        latestTime = getIntent().getLongExtra("extra_latest_time", TimeUtils.getCalendar().getTimeInMillis());
        needsDateJump = false;
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        onInitExtras();
        // With auto-play the selected time becomes the playing time; otherwise nothing plays, and
        // a start on another day arms the one-time hint in onResume.
        if (isVideoPagerVisible) {
            currentPlayTime = selectedCalendar.getTimeInMillis();
        } else {
            currentPlayTime = 0;
            // Opened on another day than today: tell the user the list jumped to that date
            if (DisplayUtils.getStartOfDay(currentTime).getTimeInMillis() != DisplayUtils.getStartOfDay(TimeUtils.getCalendar().getTimeInMillis()).getTimeInMillis()) {
                needsDateJump = true;
            }
        }
        playbackMode = 0;
        // Eight speeds, from 1/4 to 32/1, in the order the speed list shows them; index 2 is 1/1,
        // matching the starting playbackScale.
        ArrayList<PlaybackScaleBean> scales = new ArrayList<>();
        scales.add(new PlaybackScaleBean(1, 4));
        scales.add(new PlaybackScaleBean(1, 2));
        scales.add(new PlaybackScaleBean(1, 1));
        scales.add(new PlaybackScaleBean(2, 1));
        scales.add(new PlaybackScaleBean(4, 1));
        scales.add(new PlaybackScaleBean(8, 1));
        scales.add(new PlaybackScaleBean(16, 1));
        scales.add(new PlaybackScaleBean(32, 1));
        playbackScale = new PlaybackScaleBean(1, 1);
        speedAdapter = new PlaybackSpeedAdapter(this, scales);
        speedAdapter.setDisplayType(1);
        speedAdapter.setOnSpeedChangeListener(this);
        // A restored activity returns here and skips reloading the device list.
        if (bundle != null) {
            return;
        }
        DeviceManager.getInstance().loadDevices(listType);
    }

    /**
     * Binds the views for the current orientation, rebuilds the date picker fragment, disables the
     * player controls until the player reports a state, then installs the list through
     * setupListMode and, on a fresh start, auto-plays. It runs again on rotation, so each
     * orientation picks its own record, snapshot, download and delete views.
     */
    @Override
    public void initView() {
        playButton = (TPSettingCheckBox) findViewById(R.id.tab_bar_play_iv);
        titleBar = (TitleBar) findViewById(R.id.playback_cloud_storage_title_bar);
        flowLayout = findViewById(R.id.playback_cloud_storage_flow_layout);
        flowSizeText = (TextView) findViewById(R.id.playback_cloud_storage_flow_size_tv);
        // A shadow keeps the traffic text readable over video frames.
        flowSizeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        TimeUtils.updateFlowText(flowSizeText, this, playerController.getDataReceivedSpeed(), playerController.getDataReceived());
        startTimeText = (TextView) findViewById(R.id.playback_cloud_storage_start_time_tv);
        endTimeText = (TextView) findViewById(R.id.playback_cloud_storage_end_time_tv);
        seekBar = (SeekBar) findViewById(R.id.playback_cloud_storage_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(100);
        // playSeconds is in seconds while the progress and time text take milliseconds, hence the
        // factor of 1000.
        updateProgress(playSeconds * 1000);
        updatePlayTimeText(playSeconds * 1000);

        FragmentManager datetimeFM = getSupportFragmentManager();
        FragmentTransaction datetimeFT = datetimeFM.beginTransaction();
        // Removes a picker left under TAG_DATE_PICKER by an earlier pass so that the container
        // ends up holding only the one built below.
        if (datetimeFM.findFragmentByTag(TAG_DATE_PICKER) != null) {
            datetimeFT.remove(datetimeFM.findFragmentByTag(TAG_DATE_PICKER));
        }
        TPDatePickerDialog.Builder builder = new TPDatePickerDialog.Builder();
        builder.setOnDateSetListener((TPDatePickerDialog.OnDateSetListener) this);
        builder.setOnScrollStopListener((TPDatePickerDialog.OnScrollStopListener) this);
        builder.setDayMessageHandler(dayMessageHandler);
        datePickerDialog = builder.build();
        // The picker runs from a fixed earliest day to the day of latestTime.
        datePickerDialog.setMinDate(buildCalendar(2000, 0, 1));
        Calendar latestCal = TimeUtils.getCalendar();
        latestCal.setTimeInMillis(latestTime);
        datePickerDialog.setMaxDate(latestCal);
        datePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        datePickerDialog.setSelectedDate(selectedCalendar);

        datetimeFT.add(R.id.playback_cloud_date_pick_container, datePickerDialog, TAG_DATE_PICKER);
        datetimeFT.commitAllowingStateLoss();

        datePickerShader = findViewById(R.id.playback_cloud_date_pick_shader);
        datePickerContainer = findViewById(R.id.playback_cloud_date_pick_container);
        ViewUtils.setOnClickListener(this, datePickerShader);

        snapshotPreview = (ImageView) findViewById(R.id.snapshot_picture_iv);
        ViewUtils.setOnClickListener(this, snapshotPreview);
        speedButton = (ImageView) findViewById(R.id.tab_bar_speed_iv);

        seekBackButton = (TPSettingCheckBox) findViewById(R.id.tab_bar_seek_back_iv);
        soundButton = (TPSettingCheckBox) findViewById(R.id.tab_bar_sound_iv);

        fishEyeIcon = (ImageView) findViewById(R.id.playback_cloud_storage_fish_iv);
        fishEyeText = (TextView) findViewById(R.id.playback_cloud_storage_fish_tv);
        fishEyeButton = (ViewGroup) findViewById(R.id.playback_cloud_storage_fish_button);

        // Landscape takes record and snapshot from the side feature bar; portrait takes them from
        // the tab bar and also binds the orientation toggle.
        if (isLandscape()) {
            recordButton = (TPSettingCheckBox) findViewById(R.id.feature_controller_record_iv_land);
            snapshotButton = (ImageView) findViewById(R.id.feature_controller_snapshot_iv_land);
            landscapeFeatureBar = findViewById(R.id.playback_cloud_storage_feature_bar_land);
        } else {
            recordButton = (TPSettingCheckBox) findViewById(R.id.tab_bar_record_iv);
            snapshotButton = (ImageView) findViewById(R.id.tab_bar_snapshot_iv);

            orientationButton = (ImageView) findViewById(R.id.playback_cloud_storage_orientation_iv);
            fishEyeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        }

        speedLayout = findViewById(R.id.playback_cloud_storage_speed_layout);
        ViewUtils.setOnClickListener(this, speedLayout);
        speedRecyclerView = (RecyclerView) findViewById(R.id.playback_cloud_storage_speed_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        if (!isLandscape())
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        speedRecyclerView.setLayoutManager(layoutManager);
        speedRecyclerView.setAdapter(speedAdapter);

        videoPager = (VideoPager) findViewById(R.id.playback_cloud_storage_video_pager);

        setupWindowLayout(1, 1, 1);

        // Only landscape looks up downloadIcon and deleteIcon here. Their state lists swap between
        // the normal and disabled drawables, so updateOperationButtons can grey them out by
        // enabling or disabling the views.
        if (isLandscape()) {
            downloadIcon = findViewById(R.id.feature_controller_download_iv_land);
            deleteIcon = findViewById(R.id.feature_controller_delete_iv_land);
            downloadIcon.setImageDrawable(DisplayUtils.createStateListDrawable(getResources().getDrawable(R.drawable.message_save_nor),
                    getResources().getDrawable(R.drawable.message_save_dis),
                    getResources().getDrawable(R.drawable.message_save_nor),
                    getResources().getDrawable(R.drawable.message_save_dis)));
            deleteIcon.setImageDrawable(DisplayUtils.createStateListDrawable(getResources().getDrawable(R.drawable.album_delete_dark_nor),
                    getResources().getDrawable(R.drawable.album_delete_dark_dis),
                    getResources().getDrawable(R.drawable.album_delete_dark_nor),
                    getResources().getDrawable(R.drawable.album_delete_dark_dis)));
            ViewUtils.setVisibility(canDelete() ? View.VISIBLE : View.GONE, deleteIcon);
        } else {
            titleBarContainer = findViewById(R.id.playback_cloud_storage_title_bar_container);

            tabSwitchLayout = findViewById(R.id.cloud_storage_tab_switch_layout);
            tabSwitchBottomDivider = findViewById(R.id.cloud_storage_tab_switch_layout_bottom_divider);
            // In portrait the tab switch strip and the human filter row are shown according to the
            // subclass hooks, and the filter button takes its checked state from
            // humanFilterChecked.
            ViewUtils.setVisibility(isVideoPagerVisible ? View.GONE : View.VISIBLE, tabSwitchLayout);
            ViewUtils.setVisibility(isTabSwitchEnabled() ? View.VISIBLE : View.GONE, tabSwitchLayout);

            ViewUtils.setVisibility(isHumanFilterEnabled() ? View.VISIBLE : View.GONE, findViewById(R.id.human_filter_layout));
            CheckedTextView humanFilterBtn = findViewById(R.id.human_filter_btn);
            humanFilterBtn.setChecked(humanFilterChecked);
            ViewUtils.setOnClickListener(this, humanFilterBtn);
        }

        // The player controls stay disabled until onPlayerPlaying, onPlayerPaused,
        // onPlayerBuffering or onPlayerIdle reports a state and updateControlBar sets them.
        ViewUtils.setEnabled(false, playButton, seekBackButton, soundButton, recordButton, snapshotButton, fishEyeButton);
        ViewUtils.setOnClickListener(this, recordButton, speedButton, snapshotButton, seekBackButton, soundButton, orientationButton, playButton, fishEyeButton);

        ViewUtils.setOnClickListener(this, downloadIcon, deleteIcon);

        // setupListMode installs the list for this orientation; the posted event lookup that
        // follows highlights whatever currentPlayTime points at.
        setupListMode();
        updateEventForCurrentTime();

        // Auto-play is posted so the list and pager are laid out first. It plays the event
        // containing currentPlayTime or, when findEvent finds none, a placeholder event starting
        // at that time with zero fields.
        if (!configurationChanged) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (isVideoPagerVisible) {
                        CloudStorageEvent ev = PlaybackListManager.getInstance().findEvent(currentPlayTime, false);
                        if (ev == null)
                            ev = new CloudStorageEvent(currentPlayTime, 0, 0, 0);
                        playRecord(ev);
                    }
                }
            });
            configurationChanged = false;
        }

        // The bottom bar, landscape feature bar and traffic layout are shown only in landscape;
        // updateCellStatus re-applies the open panel state after the rebuild.
        setViewsShown(isLandscape(), findViewById(R.id.playback_cloud_storage_bottom_bar), landscapeFeatureBar, flowLayout);
        updateCellStatus(cellStatus);


        refreshTabBar();

        // Only portrait makes the fish-eye layout clickable.
        fishEyeLayout = findViewById(R.id.playback_list_fish_eye_layout);
        if (!isLandscape()) {
            ViewUtils.setOnClickListener(this, fishEyeLayout);
        }

        afterInitView();
    }

    /**
     * Called when a day's events load successfully; it resets the list's loading state through
     * stopPlayback.
     */
    protected void onPlaybackStopped() {
        stopPlayback();
    }

    public long getDeviceId() {
        return deviceId;
    }

    protected PlaybackListFragment getListFragment() {
        return (PlaybackListFragment) getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);
    }

    public long getLatestTime() {
        return latestTime;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                if (Math.abs(touchX - touchDownX) > DisplayUtils.dp2px(25, this)) {
                    if (StatisticsManager.getInstance().isEnabled()) {
                        DataRecordUtils.recordOperation(this.getString(R.string.operands_switch_day), this.getString(R.string.action_scroll_horizontal), StatisticsManager.getInstance().getAccountId(), this,
                                new HashMap<String, String>());
                    }
                }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onRefreshState();
        super.onActivityResult(requestCode, resultCode, data);
        if (isLandscape()) {
            updateOrientationLayout(true);
            if (getLandscapeDialog() != null) {
                dismissLandscapeDialog();
            }
        }
        // With result 70301 the bar shows how many download items have a status other than 3; for
        // three items with statuses 1, 3 and 2 the count is 2.
        if (resultCode == 70301) {
            ArrayList<CloudStorageDownloadItem> items = PlaybackListManager.getInstance().getDownloadItems();

            int downloadCount = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getStatus() != 3) {
                    downloadCount++;
                }
            }
            showDownloadStatusBar(true, downloadCount);
        }

        // The day's groups are reread in any case, because the launched screen may have changed
        // them; download and delete are enabled only when groups remain.
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        updatePlaybackTime(selectedCalendar.getTimeInMillis());
        updateOperationButtons(!recordGroups.isEmpty());
    }

    @Override
    public void onClick(View view) {
        int currentWindow = getCurrentWindowIndex();
        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    onBackPressed();
                }
                break;
            // The close button on the video title bar: it resets the panel state, collapses the
            // pager, clears the highlight and marks nothing as playing.
            case R.id.title_bar_right_iv:
                updateCellStatus(0);
                exitVideoMode();
                setCurrentEvent(null, false);
                currentPlayTime = 0;
                break;

            case R.id.playback_cloud_storage_fish_button:
                updateCellStatus(6);
                break;
            case R.id.playback_cloud_storage_speed_layout:
                updateCellStatus(0);
                break;

            case R.id.tab_bar_play_iv:
            case R.id.tab_bar_seek_back_iv:
            case R.id.tab_bar_sound_iv:
            case R.id.tab_bar_speed_iv:
            case R.id.tab_bar_record_iv:
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
                break;

            case R.id.playback_cloud_date_pick_shader:
                toggleDatePicker();
                break;
            case R.id.current_date_tv:
                toggleDatePicker();
                break;

            // Opening the landscape list disables download and delete until requestEventsForDay
            // finishes and onDayEventsLoaded enables them again.
            case R.id.record_list_entrance_tv:
                PlaybackListLandscapeDialog.newInstance(cloudDeviceId, channelId, selectedCalendar.getTimeInMillis()).show(getSupportFragmentManager(), PlaybackListLandscapeDialog.TAG);
                updateOperationButtons(false);
                requestEventsForDay();
                break;
            case R.id.former_day_iv:
                // Steps back exactly 24 hours. Buttons are disabled before the request so download
                // and delete cannot act on the previous day's list while the new one loads.
                selectedCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis() - 86400000L);
                updateDateDisplay();
                updateOperationButtons(false);
                updateNextDayButton();
                requestEventsForDay();
                break;
            case R.id.next_day_iv:
                selectedCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis() + 86400000L);
                updateDateDisplay();
                updateOperationButtons(false);
                updateNextDayButton();
                requestEventsForDay();
                break;

            case R.id.feature_controller_delete_iv_land:
            // Delete and download open the same screen for the selected day and current play time,
            // passing 2 for the delete path and 1 for the download path.
            case R.id.bottom_tab_delete_iv:
                dismissLandscapeDialog();
                PlaybackListFilesOperationActivity.start(PlaybackListBaseActivity.this, 2, cloudDeviceId, deviceId, channelId, selectedCalendar.getTimeInMillis(), currentPlayTime, listType);
                break;
            case R.id.feature_controller_download_iv_land:
            case R.id.bottom_tab_download_iv:
                dismissLandscapeDialog();
                PlaybackListFilesOperationActivity.start(PlaybackListBaseActivity.this, 1, cloudDeviceId, deviceId, channelId, selectedCalendar.getTimeInMillis(), currentPlayTime, listType);
                break;

            case R.id.human_filter_btn:
                if (!isLandscape() && view instanceof CheckedTextView)
                    onHumanFilterClick((CheckedTextView) view);
                break;

            // In landscape the whole download bar opens the album, while portrait uses its
            // check-out button; the album tab depends on whether the bar shows an ongoing
            // download.
            case R.id.download_status_bar:
                if (isLandscape()) {
                    AlbumActivity.startWithTab(this, downloadingFlag ? 1 : 0);
                }
                break;
            case R.id.download_status_check_out_btn:
                AlbumActivity.startWithTab(this, downloadingFlag ? 1 : 0);
                break;
            case R.id.remind_bar_renew_btn:
                CloudServiceActivity.startToPay(this, deviceId, channelId);
                break;
            case R.id.remind_bar_close_iv:
                // Closing the bar removes its 44 dp share of the list's top margin: 44 dp remain
                // for the video title bar when the pager is visible, otherwise 0.
                findViewById(R.id.cloud_storage_service_remind_bar).setVisibility(View.GONE);
                remindBarClosed = true;
                if (getListFragment() != null) {
                    if (isVideoPagerVisible) {
                        getListFragment().setListMarginTop(DisplayUtils.dp2px(44, this));
                    } else {
                        getListFragment().setListMarginTop(DisplayUtils.dp2px(0, this));
                    }
                }
                break;

            case R.id.snapshot_picture_iv:
                AlbumActivity.start(this);
                break;
            case R.id.playback_cloud_storage_orientation_iv:
                playbackHelper.toggleOrientation();
                break;
            default:
                break;
        }

        switch (view.getId()) {
            case R.id.tab_bar_play_iv:
                playbackHelper.togglePlay(currentWindow);
                break;
            case R.id.tab_bar_seek_back_iv:
                // Steps back 10 seconds but never before the event start: with playSeconds 1000
                // and startSeconds 995, 990 is raised to 995 before seeking and redrawing.
                playSeconds -= 10;
                playSeconds = Math.max(playSeconds, startSeconds);
                playbackHelper.seekTo(currentWindow, playSeconds);
                updateProgress(playSeconds * 1000);
                updatePlayTimeText(playSeconds * 1000);
                break;
            case R.id.tab_bar_sound_iv:
                playbackHelper.toggleSound(currentWindow);
                break;
            case R.id.tab_bar_speed_iv:
                // The speed button toggles panel status 3. When another status is active, it first
                // resets to 0 and then opens 3.
                if (cellStatus != 3) {
                    updateCellStatus(0);
                    updateCellStatus(3);
                } else
                    updateCellStatus(0);
                break;
            case R.id.tab_bar_record_iv:
            case R.id.feature_controller_record_iv_land:
                playbackHelper.toggleRecord(currentWindow);
                break;
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_snapshot_iv_land:
                playbackHelper.takeSnapshot(currentWindow);
                break;
            default:
                break;
        }

        switch (view.getId()) {
            case R.id.tab_bar_play_iv:
            case R.id.tab_bar_record_iv:
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
                refreshTabBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configurationChanged = true;
        super.onConfigurationChanged(newConfig);
        updateOrientationLayout(isLandscape());
        setViewsShown(isLandscape(), playerController.isDeviceSupportFisheye(getCurrentWindowIndex()) ? fishEyeButton : null);
    }

    @Override
    public int getInfoLeftMargin(TorbeTixView cell) {
        return 0;
    }

    @Override
    public int getInfoRightMargin(TorbeTixView cell) {
        return 0;
    }

    @Override
    public int getInfoTopMargin(TorbeTixView cell) {
        return 0;
    }

    @Override
    public int getRecordInfoMarginBottom() {
        return (int) getResources().getDimension(R.dimen.video_cell_view_record_and_audio_info_margin_bottom_cloud_storage);
    }

    @Override
    public float getInfoTextSize(TorbeTixView cell) {
        return 0.0F;
    }

    @Override
    public boolean isWindowAvailable(int windowIndex, int visibleWindowCount, int cellWidth) {
        return true;
    }

    @Override
    public void onPlayTimeUpdated(int targetWindowIndex, IPCAppBaseConstants.PlayerAllStatus playerstatus) {
        long playbackTime = playerstatus.playTime;

        // Past the end of the current event: continue with the next one, or stop
        if (playbackTime > endSeconds) {
            CloudStorageEvent next = PlaybackListManager.getInstance().findEvent(currentPlayTime, true);
            if (next != null) {
                currentPlayTime = next.getStartTimeStamp();
                if (!shouldShowRemindBar()) {
                    playbackHelper.seekTo(getCurrentWindowIndex(), currentPlayTime / 1000);
                }
                setPlayingEvent(next, true);
                updateEventForCurrentTime();
                return;
            }
            stopWindow(getCurrentWindowIndex());
        }

        // Reports older than the position already shown are ignored so progress never moves
        // backwards. Display clamps to the event: with start 100, end 190 and a report of 200,
        // playSeconds becomes 200 but the bar shows 190.
        if (playbackTime < playSeconds)
            return;
        playSeconds = playbackTime;

        if (playbackTime < startSeconds)
            playbackTime = startSeconds;
        if (playbackTime > endSeconds)
            playbackTime = endSeconds;

        // While the user drags the seek bar, playback updates leave the bar and text alone.
        if (!isSeekBarTracking) {
            updatePlayTimeText(playbackTime * 1000);
            updateProgress(playbackTime * 1000);
        }
    }

    @Override
    public void onWindowChanged(int targetWindowIndex, int visibleWindowCount) {
    }

    @Override
    public void onPlayerStatusChanged(int targetWindowIndex, IPCAppBaseConstants.PlayerAllStatus playerstatus) {
    }

    @Override
    protected void onDestroy() {
        playbackHelper.stopWindows(new int[]{getCurrentWindowIndex()});
        playerController.setPlaybackType(0);
        super.onDestroy();
        handler.removeCallbacks(hideDownloadBarTask);
        hideDownloadBarTask = null;
        handler = null;
        if (eventRequest != null) {
            eventRequest.cancel();
        }
        PlaybackListManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        onRefreshState();
        super.onResume();
        if (needsDateJump) {
            needsDateJump = false;
            showToast(getString(R.string.cloud_storage_position_to_date_with_events_hint));
        }

        loadFilterConfig();
    }

    private void setupListMode() {
        // Rebuilds the list for the current orientation and mode. In portrait it installs a new
        // PlaybackListFragment, sets the pager and tab bars, and enables the orientation listener
        // only while the player is shown; in landscape it only refreshes the buttons and binds the
        // record-list entrance.
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        setTitleBarStyle(isVideoPagerVisible);
        updateDownloadStatusBar();
        if (!isLandscape()) {
            findViewById(R.id.list_fragment_container).setOnTouchListener(this);
            if (isVideoPagerVisible)
                orientationListener.enable();
            else
                orientationListener.disable();
            setTabBarsVisible(isVideoPagerVisible);
            findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(isVideoPagerVisible ? View.VISIBLE : View.GONE);
            setListContainerBelowVideo(isVideoPagerVisible);
            dismissLandscapeDialog();
            // A new fragment replaces any earlier one, and executePendingTransactions makes
            // getListFragment() return it at once rather than after the next frame.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_fragment_container,
                            PlaybackListFragment.newInstance(false, 0, deviceId, cloudDeviceId, channelId, selectedCalendar.getTimeInMillis(), listType), PlaybackListFragment.TAG)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            refreshCloudRemindBar();
            updateDateDisplay();
            // Posted because the fragment's list exists only after layout. The top margin stacks
            // 44 dp for a visible remind bar and 44 dp for the video title bar, so both together
            // give 88 dp; padding is fixed at 88 dp.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (getListFragment() != null) {
                        if (!isLandscape()) {
                            getListFragment().setListPaddingTop(DisplayUtils.dp2px(88, PlaybackListBaseActivity.this));
                            int decorHeight = 0;
                            if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                                decorHeight += DisplayUtils.dp2px(44, PlaybackListBaseActivity.this);
                            }
                            if (isVideoPagerVisible)
                                decorHeight += DisplayUtils.dp2px(44, PlaybackListBaseActivity.this);
                            getListFragment().setListMarginTop(decorHeight);
                        }
                    }
                }
            });
            ViewUtils.setOnClickListener(this, findViewById(R.id.bottom_tab_download_iv),
                    findViewById(R.id.bottom_tab_delete_iv));

            ViewUtils.setOnClickListener(this, findViewById(R.id.former_day_iv),
                    findViewById(R.id.current_date_tv));
        } else {
            updateOperationButtons(!recordGroups.isEmpty());
            ViewUtils.setOnClickListener(this, findViewById(R.id.record_list_entrance_tv));
        }

        // Posted so the list replayed by resumeCurrentPlaybackMode is the newly attached one.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                resumeCurrentPlaybackMode();
            }
        });
    }

    private void setTitleBarStyle(boolean isVideoPagerVisible) {
        // Landscape uses a dark back icon over a gradient. Portrait with the player shows a close
        // button on the right, whose click reaches onClick as title_bar_right_iv. Portrait without
        // the player shows the records title on white with no right item.
        if (isLandscape()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                    .setDividerVisibility(View.GONE)
                    .setTitleBarBackground(R.drawable.shape_gradient_title_bar);
        } else {
            titleBar.setRightText("");
            if (isVideoPagerVisible) {
                titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                        .setCenterText(null)
                        .setDividerVisibility(View.GONE)
                        .setTitleBarBackground(R.drawable.background_title_bar_light);
                titleBar.getRightImage().setTag(getString(R.string.operands_close_player));
                titleBar.getRightImage().setOnClickListener(this);
                titleBar.getRightImage().setVisibility(View.VISIBLE);
                ((ImageView) titleBar.getRightImage()).setImageDrawable(DisplayUtils.createStateListDrawable(
                        getResources().getDrawable(R.drawable.close_player_dark_nor),
                        getResources().getDrawable(R.drawable.close_player_dark_prs),
                        null, null));
            } else {
                String calreRioTitle = getString(getCloudRecordsTitle());
                // The list-mode title bar is pinned to the top by clearing its top margin.
                ConstraintLayout.LayoutParams titleBarParams = (ConstraintLayout.LayoutParams) titleBarContainer.getLayoutParams();
                titleBarParams.topMargin = 0;
                titleBarContainer.setLayoutParams(titleBarParams);

                titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                        .setCenterTextAndColor(calreRioTitle, getResources().getColor(R.color.black_80))
                        .setDividerVisibility(View.GONE)
                        .setBackgroundColor(getResources().getColor(R.color.white));
                clearTitleBarRight();
            }
        }
        // The back button's tag carries an operation name string, as the close button's does.
        titleBar.findViewById(R.id.title_bar_left_back_iv).setTag(getString(R.string.operands_back));
    }

    private void enterVideoMode() {
        // Marks the player as shown and asks for a full seek on the next setPlayingEvent. The list
        // margin grows to 88 dp with the remind bar and 44 dp without it, leaving room for the
        // video title bar.
        isVideoPagerVisible = true;
        needSeekOnPlay = true;
        if (getListFragment() != null) {
            int remindBarHeight = findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE ? DisplayUtils.dp2px(88, this) : DisplayUtils.dp2px(44, this);
            getListFragment().setListMarginTop(remindBarHeight);
        }

        orientationListener.enable();

        // The pager grows vertically from 0 to full height in 300 ms. At the start the list's
        // constraint switches to below the pager inside a 300 ms ChangeBounds transition on the
        // decor view, so the list slides down with it.
        ScaleAnimation videoPagerAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        videoPagerAnimation.setDuration(300);
        videoPagerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setTabBarsVisible(false);
                titleBarContainer.setVisibility(View.GONE);

                Transition transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListContainerBelowVideo(true);
                setTitleBarStyle(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the grow animation ends, the tab bars and title return, the tab switch
                // strip is hidden and the list scrolls to the playing event.
                setTabBarsVisible(true);
                ViewUtils.setVisibility(View.VISIBLE, titleBarContainer);
                ViewUtils.setVisibility(View.GONE, tabSwitchBottomDivider);
                ViewUtils.setVisibility(View.GONE, tabSwitchLayout);
                refreshCurrentEventUi();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(videoPagerAnimation);
    }

    private void setListContainerBelowVideo(boolean below) {
        // Re-anchors the list container's top either to the bottom of the video pager or to the
        // bottom of the title bar container.
        ConstraintLayout listContainer = (ConstraintLayout) findViewById(R.id.playback_cloud_storage_list_container);
        ConstraintLayout.LayoutParams listContainerLP = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
        if (below)
            listContainerLP.topToBottom = R.id.playback_cloud_storage_video_pager;
        else
            listContainerLP.topToBottom = R.id.playback_cloud_storage_title_bar_container;
        listContainer.setLayoutParams(listContainerLP);
        listContainer.requestLayout();
    }

    private void refreshCurrentEventUi() {
        // Scrolls whichever list is active to the position of the event containing
        // currentPlayTime; nothing happens when no event matches.
        CloudStorageEvent ev = PlaybackListManager.getInstance().findEvent(currentPlayTime, false);
        if (ev != null) {
            if (isLandscape()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getListFragment() != null)
                    getLandscapeDialog().getListFragment().scrollToPosition(getLandscapeDialog().getListFragment().getEventPosition(ev));
            } else {
                if (getListFragment() != null)
                    getListFragment().scrollToPosition(getListFragment().getEventPosition(ev));
            }
        }
    }

    private void resumeCurrentPlaybackMode() {
        // Maps the stored mode back onto the list: 1 shows loading again, 2 shows the failed
        // state, anything else shows the loaded state.
        int mode = playbackMode;
        if (mode != 1) {
            if (mode != 2) {
                stopPlayback();
            } else {
                pausePlayback();
            }
        } else {
            play();
        }
    }

    private void onDayEventsLoaded() {
        // Applies a finished day request, successful or failed, using what PlaybackListManager now
        // holds. An empty day clears playback: the pager collapses in portrait, list padding drops
        // to 0 and the highlight is cleared.
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        updatePlaybackTime(selectedCalendar.getTimeInMillis());
        updateOperationButtons(!recordGroups.isEmpty());
        boolean empty = recordGroups.isEmpty();
        CloudStorageEvent event = null;
        if (empty) {
            currentPlayTime = 0;
            if (!isLandscape() && isVideoPagerVisible) {
                exitVideoMode();
            }
            if (isLandscape()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getListFragment() != null) {
                    getLandscapeDialog().getListFragment().setListPaddingTop(0);
                }
            } else if (getListFragment() != null) {
                getListFragment().setListPaddingTop(0);
            }
            setCurrentEvent(null, false);
        } else {
            // The first event of the first group is used as the day's reference event. If the
            // player is showing an event from another day, playback switches to this first event
            // with a full seek.
            CloudStorageEvent firstEvent = (CloudStorageEvent) recordGroups.get(0).getItemInfos().get(0);
            // The playing record is from another day: switch to the first record of the new day
            if (isVideoPagerVisible && DisplayUtils.getStartOfDay(currentPlayTime).getTimeInMillis() != DisplayUtils.getStartOfDay(firstEvent.getStartTimeStamp()).getTimeInMillis()) {
                needSeekOnPlay = true;
                playRecord(firstEvent);
            }
            // A non-empty day restores list padding, 44 dp in the landscape dialog and 88 dp in
            // portrait. In portrait with the player hidden, event is still null here, so no entry
            // is highlighted.
            if (isLandscape() && getLandscapeDialog() != null && getLandscapeDialog().getListFragment() != null) {
                getLandscapeDialog().getListFragment().setListPaddingTop(DisplayUtils.dp2px(44, this));
                setCurrentEvent(PlaybackListManager.getInstance().findEvent(currentPlayTime, false), true);
            }
            if (!isLandscape() && getListFragment() != null) {
                getListFragment().setListPaddingTop(DisplayUtils.dp2px(88, this));
                setCurrentEvent(isVideoPagerVisible ? PlaybackListManager.getInstance().findEvent(currentPlayTime, false) : event, true);
            }
        }
    }

    private void updateDownloadStatusBar() {
        // Redraws the download bar from the stored fields after views are recreated. Landscape
        // makes the whole bar clickable, while portrait gives the check-out button a rounded white
        // outline and the click.
        findViewById(R.id.download_status_bar).setVisibility(downloadStatusVisible ? View.VISIBLE : View.GONE);
        if (downloadStatusVisible) {
            ImageView icon = findViewById(R.id.download_status_iv);
            TextView text = findViewById(R.id.download_status_tv);
            if (downloadingFlag) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
                text.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
                text.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
            }
        }

        if (isLandscape()) {
            ViewUtils.setOnClickListener(this, findViewById(R.id.download_status_bar));
        } else {
            int radius = DisplayUtils.dp2px(14, PlaybackListBaseActivity.this);
            int strokeWidth = DisplayUtils.dp2px(1, PlaybackListBaseActivity.this);
            findViewById(R.id.download_status_check_out_btn).setBackground(DisplayUtils.createStateListDrawable(DisplayUtils.createStrokeDrawable(radius, strokeWidth, getResources().getColor(R.color.white)), null, null, null));
            ViewUtils.setOnClickListener(this, findViewById(R.id.download_status_check_out_btn));
        }
    }

    private void updateDateDisplay() {
        // The label reads today's string when the selected day starts at the same instant as
        // today; otherwise it shows the formatted date. The next-day button's state and listener
        // are set again each time.
        updateOperationButtons(!recordGroups.isEmpty());
        if (DisplayUtils.getStartOfDay(selectedCalendar.getTimeInMillis()).getTimeInMillis() == DisplayUtils.getStartOfDay(TimeUtils.getCalendar().getTimeInMillis()).getTimeInMillis()) {
            ViewUtils.setText(findViewById(R.id.current_date_tv), getString(R.string.chart_date_text_today));
        } else {
            ViewUtils.setText(findViewById(R.id.current_date_tv), DisplayUtils.formatDate(selectedCalendar.getTimeInMillis()));
        }
        updateNextDayButton();
        ViewUtils.setOnClickListener(this, findViewById(R.id.next_day_iv));
    }

    private Calendar getLastDayOfMonth(long time) {
        // Keeps the time of day and moves to the last day of the month; for day 10 of a 30-day
        // month at midnight, the result is day 30 at midnight.
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    @Override
    public void moveProgressToEnd() {
        updatePlayTimeText(endSeconds * 1000);
        updateProgress(endSeconds * 1000);
    }

    public void toggleDatePicker() {
        // Month record dates are fetched only when the picker opens, for the selected month;
        // closing it fetches nothing.
        if (!isDatePickerShown) {
            requestMonthRecordDates(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH));
        }
        showDatePicker(!isDatePickerShown);
    }

    public void pausePlayback() {
        // Records mode 2 and shows the active list's load-failed state; requestEventsForDay calls
        // this on failure.
        playbackMode = 2;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showLoadFailed();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showLoadFailed();
            }
        }
    }

    @Override
    protected int getDurationSeconds() {
        return (int) (endSeconds >= 0 ? endSeconds - startSeconds : endSeconds);
    }

    @Override
    public void onPlayerBuffering(int volume) {
        updateControlBar(new FeatureSpec(false, true), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false, volume == 0), new FeatureSpec(false), new FeatureSpec(false));
    }

    public void play() {
        // Records mode 1 and shows the active list's loading state; requestEventsForDay calls this
        // when its request starts.
        playbackMode = 1;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showLoading();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showLoading();
            }
        }
    }

    public void stopPlayback() {
        // Records mode 0 and shows the active list's loaded state.
        playbackMode = 0;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showLoaded();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showLoaded();
            }
        }
    }

    public void resetPlaybackWindow() {
        // Clears the foreground window set and stops the current window; playRecord and
        // exitVideoMode use this before a new stream or when leaving the player.
        playerController.setForeground(new int[0], false, -1L);
        playbackHelper.stopWindows(new int[]{getCurrentWindowIndex()});
    }

    public void updateOperationButtons(boolean hasEvent) {
        // Download needs a device not deposited from others, delete a device not shared from
        // others, and both need events on the selected day. The bottom delete button turns
        // INVISIBLE rather than GONE when canDelete is false, so the bar keeps its spacing.
        ViewUtils.setEnabled(!isDepositedFromOthers() && hasEvent, findViewById(R.id.bottom_tab_download_iv), downloadIcon);

        ViewUtils.setEnabled(!isSharedDevice() && hasEvent, findViewById(R.id.bottom_tab_delete_iv), deleteIcon);
        ViewUtils.setVisibility(canDelete() ? View.VISIBLE : View.INVISIBLE, findViewById(R.id.bottom_tab_delete_iv));
    }

    public void updateNextDayButton() {
        // Next day is allowed while the selected day starts before the last day of latestTime's
        // month. With latestTime on day 10 of a 30-day month, day 29 enables the button and day 30
        // disables it.
        boolean selectedDateIsNotLatest = DisplayUtils.getStartOfDay(selectedCalendar.getTimeInMillis()).getTimeInMillis() < getLastDayOfMonth(DisplayUtils.getStartOfDay(getLatestTime()).getTimeInMillis()).getTimeInMillis();
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().setNextDayEnabled(selectedDateIsNotLatest);
            }
        } else {
            ViewUtils.setEnabled(selectedDateIsNotLatest, findViewById(R.id.next_day_iv));
        }
    }

    public void clearTitleBarRight() {
        titleBar.setRightImage(-1, null);
    }

    public void setHumanFilterVisible(boolean checked) {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().setHumanFilterVisible(checked);
            }
        } else {
            ViewUtils.setVisibility(checked ? View.VISIBLE : View.GONE, findViewById(R.id.human_filter_layout));
        }
    }

    @Override
    public void onSpeedSelected(int speedIndex) {
        speedAdapter.setSelectedIndex(speedIndex);
        ViewUtils.setImageResource(speedButton, speedAdapter.getSpeedIcon(speedIndex, true, DisplayUtils.isScreenLandscape(this)));
        updateCellStatus(0);
        playbackScale = speedAdapter.getScale(speedIndex);
        Logger.i(TAG, "change playback speed to:" + playbackScale.getNumerator() + "/" + playbackScale.getDenominator());
        playerController.doOperation(new int[]{getCurrentWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 1L);
    }


    @Override
    public void onPlayerPaused(int speed) {
        updateControlBar(new FeatureSpec(true), new FeatureSpec(!playerController.isEntrustDevice(getCurrentWindowIndex())), new FeatureSpec(false), new FeatureSpec(true), new FeatureSpec(false, speed == 0), new FeatureSpec(true), new FeatureSpec(true));
    }

    @Override
    public void onPlayerPlaying(int processProgress, int progress) {
        boolean isEntrustDevice = playerController.isEntrustDevice(getCurrentWindowIndex());
        updateControlBar(
                new FeatureSpec(true, true),
                new FeatureSpec(!isEntrustDevice),
                new FeatureSpec(!isEntrustDevice, processProgress == 1),
                new FeatureSpec(true),
                new FeatureSpec(speedAdapter == null || speedAdapter.isNormalSpeed(), progress == 0),
                new FeatureSpec(true),
                new FeatureSpec(true)
        );

        soundMuted = progress == 0;
    }

    protected void refreshCloudRemindBar() {
        // Hidden when the hook says no, the device is shared from others, or the user closed the
        // bar. A state of 1 or 2 with origin other than 2 and at most 7 days left shows the
        // remaining days; 5 days in state 1 shows 5. Otherwise state 3 shows the expired text and
        // anything else hides the bar.
        RelativeLayout remindBar = (RelativeLayout) findViewById(R.id.cloud_storage_service_remind_bar);
        if (!shouldShowRemindBar()) {
            ViewUtils.setVisibility(View.GONE, remindBar);
            return;
        }
        CloudStorageServiceInfo info = CloudServiceManager.getInstance().getServiceInfo(cloudDeviceId, channelId);
        TextView hintText = (TextView) findViewById(R.id.remind_bar_hint_tv);
        TextView renewButton = (TextView) findViewById(R.id.remind_bar_renew_btn);
        if (!getDevice().isOthers() && !remindBarClosed) {
            renewButton.setBackground(DisplayUtils.createStateListDrawable(DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(14, this), getResources().getColor(R.color.red)), null,
                    null, null));
            if (info.getState() != 1 && info.getState() != 2 || info.getOrigin() == 2 || info.getRemainDay() > 7L) {
                if (info.getState() == 3) {
                    hintText.setText(getString(R.string.cloud_storage_service_has_expired));
                    remindBar.setVisibility(View.VISIBLE);
                } else {
                    remindBar.setVisibility(View.GONE);
                }
            } else {
                hintText.setText(String.format(getString(R.string.cloud_storage_state_remain_n_days_format),
                        Long.valueOf(info.getRemainDay())));
                remindBar.setVisibility(View.VISIBLE);
            }
            ViewUtils.setOnClickListener(this, renewButton, findViewById(R.id.remind_bar_close_iv));
        } else {
            remindBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateVideoLayout() {
        super.updateVideoLayout();
        if (!isLandscape()) {
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.playback_cloud_storage_layout));
            set.setDimensionRatio(R.id.playback_cloud_storage_video_pager, "1:1");
            set.applyTo((ConstraintLayout) findViewById(R.id.playback_cloud_storage_layout));
            videoPager.setMeasureType(3);
        }
    }

    public boolean isDepositedFromOthers() {return getDevice().isDepositFromOthers();}

    public boolean isSharedDevice() {
        return getDevice().isOthers();
    }

    @Override
    protected void loadCloudDeviceId(String newDataMsg) {
        pendingDeviceKey = newDataMsg;
        String cloudDeviceID = DeviceManager.getInstance().getCloudDeviceId(newDataMsg);
        if (!cloudDeviceID.equals("")) {
            onCloudDeviceIdLoaded(true, cloudDeviceID);
        } else {
            RequestTask task = new RequestTask();
            task.registerGlobal();
            task.setCallback(new RequestCallback() {

                @Override
                public void onStart(int requestID) {
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    String cloudDeviceID = DeviceManager.getInstance().getCloudDeviceId(pendingDeviceKey);
                    onCloudDeviceIdLoaded(true, cloudDeviceID);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    showToast(event.errorMsg);
                }
            });
            task.setRequestId(DeviceManager.getInstance().requestCloudDeviceId(newDataMsg));
        }
    }

    public void showTabBars() {
        // Clearing scrollHintShown lets the next hide record the scroll statistic again. Portrait
        // fades both tab bar containers in over 300 ms and slides the tab switch strip back into
        // view.
        scrollHintShown = false;
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().showTabBars();
        } else {
            animateAlpha(1, 300, View.VISIBLE, findViewById(R.id.tab_bar_above_record_list_container), findViewById(R.id.tab_bar_below_record_list_container));
            animateTabBarVisibility(false);
        }
    }

    public void hideTabBars() {
        // Portrait fades the tab bar containers out to GONE over 300 ms and slides the tab switch
        // strip up by 44 dp; the landscape dialog hides its own bars.
        if (!scrollHintShown && StatisticsManager.getInstance().isEnabled()) {
            DataRecordUtils.recordOperation(this.getString(R.string.operands_scroll_list), this.getString(R.string.action_scroll_vertical), StatisticsManager.getInstance().getAccountId(), this,
                    new HashMap<String, String>());
            scrollHintShown = true;
        }

        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().hideTabBars();
        } else {
            animateAlpha(0, 300, View.GONE, findViewById(R.id.tab_bar_above_record_list_container), findViewById(R.id.tab_bar_below_record_list_container));
            animateTabBarVisibility(true);
        }
    }

    public int getCurrentWindow() {
        return listType;
    }

    protected void exitVideoMode() {
        // Stops playback and resets the window. firstPlay is set again so the next playRecord
        // skips the reset, and the list margin drops to 44 dp with the remind bar or 0 without it.
        finishPlayback();
        resetPlaybackWindow();
        firstPlay = true;
        isVideoPagerVisible = false;
        if (getListFragment() != null) {
            int remindBarHeight = findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE ? DisplayUtils.dp2px(44, this) : DisplayUtils.dp2px(0, this);
            getListFragment().setListMarginTop(remindBarHeight);
        }

        orientationListener.disable();

        // The reverse of enterVideoMode: the pager shrinks vertically to 0 while the list
        // re-anchors below the title bar within the same ChangeBounds transition. The pager turns
        // GONE only at the end, which is the state playRecord checks to decide whether to enter
        // video mode.
        ScaleAnimation videoPagerAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        videoPagerAnimation.setDuration(300);
        videoPagerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setTabBarsVisible(false);
                titleBarContainer.setVisibility(View.INVISIBLE);

                Transition transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListContainerBelowVideo(false);
                setTitleBarStyle(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.setVisibility(View.VISIBLE, titleBarContainer, tabSwitchBottomDivider);
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.GONE);
                ViewUtils.setVisibility(isTabSwitchEnabled() ? View.VISIBLE : View.GONE, tabSwitchLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(videoPagerAnimation);
    }

    public void updateHumanFilterTime(String time) {
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().setHumanFilterTime(time);
        } else {
            ViewUtils.setText(findViewById(R.id.portrait_human_filter_time_tv), time);
        }
    }

    @Override
    protected boolean isPlayerVisible() {
        return isVideoPagerVisible;
    }

    public void requestEventsForDay() {
        // Requests the events of the day that contains the selected time, cancelling any earlier
        // request. Start switches the list to loading, success to loaded, and failure to the
        // failed state plus a toast; both outcomes then run onDayEventsLoaded so the screen
        // reflects whatever the manager holds.
        if (eventRequest != null) {
            eventRequest.cancel();
        }
        long startOfSelectedDayTimestamp = DisplayUtils.getStartOfDay(selectedCalendar.getTimeInMillis()).getTimeInMillis();
        eventRequest = new RequestTask();
        eventRequest.register();
        eventRequest.setCallback(new RequestCallback() {
            @Override
            public void onStart(int requestID) {
                play();
            }

            @Override
            public void onSuccess(BaseEvent event) {
                onPlaybackStopped();
                onDayEventsLoaded();
            }

            @Override
            public void onFailure(BaseEvent event) {
                pausePlayback();
                showToast(event.errorMsg);
                onDayEventsLoaded();
            }
        });
        eventRequest.setRequestId(PlaybackListManager.getInstance().requestDayEvents(startOfSelectedDayTimestamp));
    }

    protected void updatePlaybackTime(long time) {
        // Asks the active list, the landscape dialog or the portrait fragment, to reload its
        // records for the given time.
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().refreshRecords(time);
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().refreshRecords(time);
            }
        }
    }

    public void setSelectedTime(long selectedTime) {
        // Only moves the selected day; callers must request events or refresh the display
        // themselves.
        this.selectedCalendar.setTimeInMillis(selectedTime);
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    public boolean shouldShowRemindBar() {
        // Default hooks for subclasses. shouldShowRemindBar also chooses how setPlayingEvent and
        // playRecord drive the player, canDelete shows the delete button, and the last two show
        // the human filter row and the tab switch strip.
        return true;
    }

    public boolean canDelete() {
        return true;
    }

    public boolean isHumanFilterEnabled() {
        return false;
    }

    protected boolean isTabSwitchEnabled() {
        return false;
    }

    /**
     * Called at the start of onResume and onActivityResult, before the base handling.
     */
    public abstract void onRefreshState();

    /**
     * Loads the filter settings; called from initData and on every resume.
     */
    protected abstract void loadFilterConfig();

    /**
     * No-op hooks: the human filter button click in portrait, reading extra intent data during
     * initData, and the event change notice at the end of setPlayingEvent.
     */
    public void onHumanFilterClick(CheckedTextView checkedTextView) { }

    protected void onInitExtras() {}

    protected void onEventChanged(boolean isContinuous) {}

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    public int getEmptyIcon() {
        return R.drawable.cloud_video_empty_icon;
    }

    public int getEmptyHint() {
        return R.string.current_day_has_no_records;
    }

    /**
     * These defaults give no custom holder factory and no edit mode.
     */
    public ViewHolderFactory getViewHolderFactory() {
        return null;
    }

    public boolean isEditMode() {
        return false;
    }

    @Override
    public void onPlayerIdle(int progress) {
        updateControlBar(new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false, progress == 0), new FeatureSpec(false), new FeatureSpec(false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_cloud_storage;
    }

    public int getCloudRecordsTitle() {
        return R.string.cloud_records;
    }

    /**
     * Requests the days that have records in the given month.
     */
    private void requestMonthRecordDates(int year, int month) {
        // Fills the shared month calendars from day 1 to the month's real last day, computed after
        // the set call; month index 1 in a leap year ends on day 29. Both ends go out as yyyyMMdd
        // strings, and on success the picker redraws its day states.
        monthStartCalendar.set(year, month, 1);
        monthEndCalendar.set(year, month, monthStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        RequestTask task = new RequestTask();
        task.register();
        task.setCallback(new RequestCallback() {
            @Override
            public void onStart(int requestID) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                datePickerDialog.refreshDays();
                Logger.d(TAG, "### mInquireDateRequestID: ok");
            }

            @Override
            public void onFailure(BaseEvent event) {
                Logger.d(TAG, "### mInquireDateRequestID, fail: " + event.param1);
            }
        });
        task.setRequestId(PlaybackListManager.getInstance().requestDatesWithRecords(formatDay(monthStartCalendar.getTime()), formatDay(monthEndCalendar.getTime())));
    }

    private String formatDay(Date date) {
        // Formats the date as yyyyMMdd, the key format used for both hasRecordOnDate and the month
        // request.
        return TimeUtils.getDateFormat("yyyyMMdd").format(date);
    }

    @Override
    public void onDateSet(TPDatePickerDialog tpDatePickerDialog, int year, int month, int day) {
        if (selectedCalendar.get(Calendar.YEAR) != year ||
                selectedCalendar.get(Calendar.MONTH) != month ||
                selectedCalendar.get(Calendar.DATE) != day) {
            selectedCalendar.set(year, month, day);
        }
        showDatePicker(false);

        if (isLandscape() && getLandscapeDialog() == null) {
            PlaybackListLandscapeDialog.newInstance(cloudDeviceId, channelId, selectedCalendar.getTimeInMillis()).show(getSupportFragmentManager(), PlaybackListLandscapeDialog.TAG);
        }

        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().setSelectedDate(selectedCalendar.getTimeInMillis());
            }
        } else {
            updateDateDisplay();
        }

        updateOperationButtons(false);
        requestEventsForDay();
    }

    @Override
    public void onScrollStop(int year, int month) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + month);
        requestMonthRecordDates(year, month);
    }

    private void updateControlBar(FeatureSpec play, FeatureSpec snapshot, FeatureSpec record, FeatureSpec backTenSeconds, FeatureSpec sound, FeatureSpec fish, FeatureSpec speed) {
        // Turns each FeatureSpec's enable and checked flags into button states, using dark
        // drawables in landscape and light ones in portrait. The fish-eye icon and label follow
        // the current window's mode, and the label dims when fish-eye is disabled.
        int fishEyeMode = getFishEyeMode(getCurrentWindowIndex());
        if (isLandscape()) {//land
            TimeUtils.updateButtonState(backTenSeconds.enable, new int[]{R.drawable.tabbar_back10second_dark_dis}, new int[]{R.drawable.selector_tabbar_seek_dark}, seekBackButton);
            TimeUtils.updateCheckButtonState(sound.enable, sound.checked, new int[]{sound.checked ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis}, new int[]{R.drawable.selector_tabbar_sound_dark}, new int[]{R.drawable.selector_tabbar_mute_dark}, soundButton);
            TimeUtils.updateCheckButtonState(play.enable, play.checked, new int[]{play.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis}, new int[]{R.drawable.selector_tabbar_play_dark}, new int[]{R.drawable.selector_tabbar_pause_dark}, playButton);
            TimeUtils.updateButtonState(snapshot.enable, new int[]{R.drawable.feature_controller_snapshot_dark_dis}, new int[]{R.drawable.selector_feature_controller_snapshot_dark}, snapshotButton);
            TimeUtils.updateCheckButtonState(record.enable, record.checked, new int[]{R.drawable.feature_controller_record_dark_dis}, new int[]{R.drawable.selector_feature_controller_record_dark}, new int[]{R.drawable.feature_controller_recording_dark}, recordButton);
            TimeUtils.updateButtonState(fish.enable, new int[]{getFishEyeModeIcon(fishEyeMode, false)}, new int[]{getFishEyeModeIcon(fishEyeMode, true)}, fishEyeIcon);
        } else {
            TimeUtils.updateButtonState(backTenSeconds.enable, new int[]{R.drawable.tabbar_back10second_light_dis}, new int[]{R.drawable.selector_tabbar_seek_light}, seekBackButton);
            TimeUtils.updateCheckButtonState(play.enable, play.checked, new int[]{play.checked ? R.drawable.tabbar_pause_light_dis : R.drawable.tabbar_play_light_dis}, new int[]{R.drawable.selector_tabbar_play_light}, new int[]{R.drawable.selector_tabbar_pause_light}, playButton);
            TimeUtils.updateCheckButtonState(sound.enable, sound.checked, new int[]{sound.checked ? R.drawable.tabbar_mute_light_dis : R.drawable.tabbar_sound_light_dis}, new int[]{R.drawable.selector_tabbar_sound_light}, new int[]{R.drawable.selector_tabbar_mute_light}, soundButton);
            TimeUtils.updateButtonState(snapshot.enable, new int[]{R.drawable.tabbar_snapshot_light_dis}, new int[]{R.drawable.selector_playback_snapshot_light}, snapshotButton);
            TimeUtils.updateCheckButtonState(record.enable, record.checked, new int[]{R.drawable.tabbar_record_light_dis}, new int[]{R.drawable.selector_playback_record_light}, new int[]{R.drawable.feature_controller_recording_dark}, recordButton);
            TimeUtils.updateButtonState(fish.enable, new int[]{getFishEyeModeIcon(fishEyeMode, false)}, new int[]{getFishEyeModeIcon(fishEyeMode, true)}, fishEyeIcon);
        }
        if (speedAdapter != null)
            TimeUtils.updateButtonState(speed.enable, new int[]{speedAdapter.getCurrentSpeedIcon(false, DisplayUtils.isScreenLandscape(this))}, new int[]{speedAdapter.getCurrentSpeedIcon(true, DisplayUtils.isScreenLandscape(this))}, speedButton);
        fishEyeText.setText(getFishEyeModeName(fishEyeMode));
        fishEyeText.setTextColor(getResources().getColor(fish.enable ? R.color.white : R.color.light_gray_1_60));
        fishEyeButton.setEnabled(fish.enable);
    }

    public void setCurrentEvent(CloudStorageEvent event, boolean isSeeking) {
        // Sets the highlighted event in the active list, through the landscape dialog's fragment
        // or the portrait fragment; null is passed on unchanged.
        if (isLandscape()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getListFragment() != null)
                getLandscapeDialog().getListFragment().setCurrentEvent(event, isSeeking);
        } else {
            if (getListFragment() != null)
                getListFragment().setCurrentEvent(event, isSeeking);
        }
    }

    public void playRecord(CloudStorageEvent event) {
        // Starts an event. After the first play the old stream is reset first when
        // shouldShowRemindBar holds. In portrait a GONE pager means the player is collapsed, so
        // video mode opens before the event is set up, and the fish-eye button is shown only for
        // devices that support it.
        Logger.d(TAG, "playRecord:" + event.getStartTimeStamp() + ", firstPlay:" + firstPlay);
        if (!firstPlay) {
            if (shouldShowRemindBar()) {
                resetPlaybackWindow();
            }
        } else {
            firstPlay = false;
        }
        currentPlayTime = event.getStartTimeStamp();
        if (!isLandscape() && videoPager.getVisibility() == View.GONE) {
            enterVideoMode();
        }
        setPlayingEvent(event, false);
        onStartPlay();
        setViewsShown(isLandscape(), playerController.isDeviceSupportFisheye(getCurrentWindowIndex()) ? fishEyeButton : null);
    }

    public void setPlayingEvent(CloudStorageEvent event, boolean isContinuous) {
        // The event window in seconds: a start of 1,700,000,000,000 ms with a 90,000 ms duration
        // gives startSeconds 1,700,000,000 and endSeconds 1,700,000,090. With timeOffset 5,
        // playSeconds starts 5 seconds in.
        startSeconds = event.getStartTimeStamp() / 1000L;
        endSeconds = event.getStartTimeStamp() / 1000L + event.getDuration() / 1000;
        playSeconds = startSeconds + timeOffset;
        // A continuous switch keeps the running stream; otherwise the player is set up for the event
        if (!isContinuous) {
            // With the remind-bar hook, the foreground is cleared, the window is rebuilt at the
            // event start plus offset in milliseconds, the speed is reapplied and the foreground
            // restored. Otherwise a pending full seek reconfigures, prepares and sends operation 4
            // at playSeconds, while a plain switch only seeks; the speed is sent in both cases.
            if (shouldShowRemindBar()) {
                playerController.setForeground(new int[0], false, -1L);
                playerController.updateSingleWindowConfig(1, listType, deviceIds, channelIds, new int[]{0}, event.getStartTimeStamp() + timeOffset * 1000L, 0, playbackParam,
                        false);
                playerController.doOperation(new int[]{getCurrentWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 0L);
                playerController.setForeground(getSelectedWindowIndexes(), false, -1L);
                if (soundMuted) {
                    playbackHelper.toggleSound(getCurrentWindowIndex());
                }
            } else {
                if (needSeekOnPlay) {
                    playerController.updateSingleWindowConfig(1, listType, deviceIds, channelIds, new int[]{0}, playSeconds, 0, playbackParam, false);
                    prepareWindow();
                    playerController.setForeground(getSelectedWindowIndexes(), false, playSeconds);
                    playerController.doOperation(new int[]{getCurrentWindowIndex()}, 4, -1, -1, playSeconds);
                    if (soundMuted) {
                        playbackHelper.toggleSound(getCurrentWindowIndex());
                    }
                    needSeekOnPlay = false;
                } else {
                    playbackHelper.seekTo(getCurrentWindowIndex(), playSeconds);
                }
                playerController.doOperation(new int[]{getCurrentWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 0L);
            }
        }
        // The offset applies to one event only; the display then jumps to the new position.
        timeOffset = 0L;
        updateProgress(playSeconds * 1000L);
        updatePlayTimeText(playSeconds * 1000L);
        onEventChanged(isContinuous);
    }

    @Override
    protected void onAppBroadcastEvent(IPCAppEvent.AppBroadcastEvent event) {
        super.onAppBroadcastEvent(event);
        if (event.param0 == 15 && event.param1 == 1 && event.lparam > 0) {
            Logger.d(TAG, "###### download success broadcast end = " + event.param1);
            showDownloadStatusBar(false, (int) event.lparam);
        }
    }

    private void showDownloadStatusBar(boolean isDownloading, int downloadCount) {
        // An already visible bar has its pending hide cancelled, so each call restarts the full
        // five seconds. Portrait list padding grows to 132 dp to make room, and
        // hideDownloadBarTask later sets it back to 88 dp.
        downloadingFlag = isDownloading;
        this.downloadCount = downloadCount;
        if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideDownloadBarTask);
        }
        handler.postDelayed(hideDownloadBarTask, 5 * 1000);

        downloadStatusVisible = true;
        findViewById(R.id.download_status_bar).setVisibility(View.VISIBLE);
        ImageView icon = findViewById(R.id.download_status_iv);
        TextView text = findViewById(R.id.download_status_tv);
        if (isDownloading) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
            text.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
            text.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
        }
        if (!isLandscape() && getListFragment() != null) {
            getListFragment().setListPaddingTop(DisplayUtils.dp2px(132, this));
        }
    }

    private void setTabBarsVisible(boolean visible) {
        // Shows or removes together the tab bar, traffic layout, gradient bar, concealable tab bar
        // and bottom bar that overlay the video.
        if (visible) {
            findViewById(R.id.tab_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_flow_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_gradient_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.concealable_tab_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_bottom_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tab_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_flow_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_gradient_bar).setVisibility(View.GONE);
            findViewById(R.id.concealable_tab_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_bottom_bar).setVisibility(View.GONE);
        }
    }

    public void animateAlpha(float alphaTo, int duration, final int visibilityOnEnd, final View... views) {
        // Fades each non-null view to alphaTo. VISIBLE is applied at the start so a fade-in is
        // seen, while GONE is applied only at the end so a fade-out finishes; other visibility
        // values are never applied.
        for (final View view : views) {
            if (view != null) {
                view.clearAnimation();
                view.animate().alpha(alphaTo).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (visibilityOnEnd == View.VISIBLE)
                            ViewUtils.setVisibility(View.VISIBLE, view);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (visibilityOnEnd == View.GONE)
                            ViewUtils.setVisibility(View.GONE, view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        }
    }

    @Override
    public boolean onBoolean() {
        return false;
    }

    private void updateTitleBarCenterTextAlpha(boolean isShow) {
        // Fades the title's center text in when isShow is true and out otherwise, over 300 ms.
        ObjectAnimator titleBarAnimator = ObjectAnimator.ofFloat(titleBar.findViewById(R.id.title_bar_center_tv),
                "alpha", isShow ? 0f : 1f, isShow ? 1f : 0f);
        titleBarAnimator.setDuration(300);
        titleBarAnimator.start();
    }

    private void animateTabBarVisibility(boolean shouldHideTabBar) {
        // Portrait only: slides the tab switch strip's top margin between 0 and minus 44 dp over
        // 300 ms. The title text fades out as the strip hides and back in as it returns.
        if (!isLandscape()) {
            int marginLimit = DisplayUtils.dp2px(44, this);

            ValueAnimator tabTopMarginAnimator = ValueAnimator.ofInt(shouldHideTabBar ? 0 : -marginLimit,
                    shouldHideTabBar ? -marginLimit : 0);
            tabTopMarginAnimator.setDuration(300);
            tabTopMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams tabSwitchLayoutParams = (LinearLayout.LayoutParams) tabSwitchLayout.getLayoutParams();
                    int containerTopMargin = (int) animation.getAnimatedValue();
                    tabSwitchLayoutParams.topMargin = containerTopMargin;
                    tabSwitchLayout.setLayoutParams(tabSwitchLayoutParams);
                }
            });
            tabTopMarginAnimator.start();

            updateTitleBarCenterTextAlpha(!shouldHideTabBar);
        }
    }
}
