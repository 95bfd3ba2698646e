/*
 * Plays back the cloud-stored recordings of one device channel, lists the selected day's events,
 * and lets the user move between days with arrows or a month calendar. initData reads the intent
 * extras and fixes the selected day and starting play time, and initViews binds the controls, adds
 * the date picker fragment and calls setupContent to build the portrait list fragment or the
 * landscape layout. requestDayEvents starts an asynchronous fetch whose id is kept, and
 * CloudEventHandler matches incoming events against that id and the thumbnail and calendar ids,
 * then rebuilds recordGroups from cached data and may start auto-play. playRecord and
 * playCloudEvent set the startSecond/endSecond window that onPlayerStatusUpdate uses for the seek
 * bar and for chaining to the next event. Portrait views go through the list fragment found by tag
 * and landscape views through the list dialog found by tag, so almost every UI step branches on
 * isLandscape().
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppConstants;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseEventHandlerHolder;
import com.jaltatia.ipc.common.PlaybackLayoutProvider;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.cloudStorage.CloudStorageDownloadedListFragment;
import com.jaltatia.ipc.ui.cloudStorage.CloudStorageRecordFilesOperationActivity;
import com.jaltatia.ipc.ui.cloudStorage.CloudStorageRecordsListLandscapeDialog;
import com.jaltatia.ipc.ui.cloudStorage.Order.CloudServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields used here without being declared, such as selectedDate, startSecond, endSecond,
 * currentPlaySecond, playerOperator and windowController, are inherited from PlaybackBaseActivity.
 * The touch listener watches horizontal swipes on the list, and the two date picker interfaces
 * receive the chosen day and the month scrolled into view.
 */
public class PlaybackCloudStorageActivity extends PlaybackBaseActivity implements View.OnTouchListener,
        TPDatePickerDialog.OnDateSetListener, TPDatePickerDialog.OnDateScrollListener {
    public static final String TAG = PlaybackCloudStorageActivity.class.getSimpleName();

    /**
     * Id of the outstanding one-day event request. CloudEventHandler compares it with AppEvent.id,
     * requestDayEvents cancels it before replacing it, and onDestroy cancels it. A value that is
     * not positive means the request did not start and holds an error code instead.
     */
    private int eventListRequestId;
    /**
     * Filled in initData from the device bean of deviceIds[0] and passed as the device key to
     * every cloudStorage query in this class.
     */
    private String cloudDeviceId;
    private int channelId;
    /**
     * Groups for the selected day, built from cached data by cloudStorageCreateDataListForUI.
     * Whether it is empty decides whether the bottom download/delete tabs are enabled, and in
     * auto-play the first item of its first group is the event played.
     */
    private ArrayList<CloudStorageRecordGroupInfo> recordGroups = new ArrayList<>();
    /**
     * True while the portrait player area is shown: enterPlaybackMode sets it and exitPlaybackMode
     * clears it. The starting value comes from the extra_is_auto_play extra, and it decides list
     * padding, tab bar visibility and whether day responses start playback.
     */
    private boolean autoPlayMode;
    /**
     * Start timestamp in milliseconds of the event being played, or 0 when nothing is selected.
     * findEventAtTime uses it to find either the same event or the next one after it.
     */
    private long currentPlayTime;
    /**
     * The first playRecord call skips stopPlayer because nothing has played yet. exitPlaybackMode
     * sets this back to true.
     */
    private boolean firstPlay = true;
    /**
     * True when the status bar reports download jobs in progress and false when it reports
     * finished ones. It also picks album tab 1 or tab 0 when the check-out button is pressed.
     */
    private boolean downloadingNow;
    private int downloadCount;
    /**
     * touchDownX and touchLastX hold the x coordinates of the current gesture on the list
     * container, and onTouch compares them on ACTION_UP.
     */
    private float touchDownX;
    private float touchLastX;
    /**
     * Makes hideTabBarForScroll record the scroll operation once per scroll. showTabBarAfterScroll
     * clears it.
     */
    private boolean listScrolled = false;
    /**
     * Remembers that the download bar should be visible, so updateDownloadStatusBar can restore it
     * when setupContent rebuilds the content.
     */
    private boolean downloadBarShown;
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms. It is added to or subtracted from selectedDate for the
     * day arrows and sets the end of the one-day request range.
     */
    public static final long oneDayMillis = 1000 * 60 * 60 * 24;
    /**
     * Set by onConfigurationChanged before it calls super. While it is true, initViews does not
     * post the deferred auto-play runnable.
     */
    private boolean pendingLayoutRefresh = false;
    /**
     * Set in initData when the screen opens without auto-play on a day other than today. onResume
     * consumes it once and shows the hint toast.
     */
    private boolean pendingDateHint = false;

    private static final int cornerRadiusDp = 14;
    private static final int borderWidthDp = 1;
    /**
     * An up event more than 25dp (75px at density 3) from its down event counts as a day-switch
     * swipe for operation recording.
     */
    private static final int swipeThresholdDp = 25;
    /**
     * 5 × 1000 = 5000 ms before hideDownloadBarTask hides the status bar.
     */
    private static final int downloadBarHideDelayMs = 5 * 1000;
    /**
     * Also used as the unit of list top padding for the player offset and as the landscape list
     * footer height.
     */
    private static final int remindBarHeightDp = 44;
    /**
     * The seek-back button steps this many seconds back, measured in the same seconds as
     * currentPlaySecond.
     */
    private static final int seekStepSeconds = 10;

    /**
     * Created on the thread that constructs the activity, so the hide task runs on the UI thread.
     * onDestroy removes the pending task.
     */
    private Handler handler = new Handler();
    /**
     * Posted by showDownloadStatus. If the bar is still visible it hides it, clears
     * downloadBarShown, and in portrait shrinks the list footer from the 132dp set while the bar
     * shows back to 88dp.
     */
    private Runnable hideDownloadBarTask = new Runnable() {
        @Override
        public void run() {
            if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
                findViewById(R.id.download_status_bar).setVisibility(View.GONE);
                downloadBarShown = false;

                if (!isLandscape() && getDownloadedListFragment() != null) {
                    getDownloadedListFragment().addFooterView(CommonUtils.dp2px(88, PlaybackCloudStorageActivity.this));
                }
            }
        }
    };

    /**
     * The date picker asks this for each day cell. The answer comes from the cached event calendar
     * that requestEventCalendar fills for the month in view.
     */
    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        public int getDayMessageType(int year, int month, int day) {
            // The day is rebuilt as a Calendar so it can be formatted with the same yyyyMMdd
            // pattern used for the calendar request.
            Calendar calendar = createCalendar(year, month, day);
            Date dayDate = calendar.getTime();
            // The day is looked up as a yyyyMMdd string with ASCII digits.
            boolean hasEvents = appContext.cloudStorageHasItemInfoOnDate(cloudDeviceId, channelId, formatDate(dayDate));
            // 2 marks a day with events, 1 a day without
            return hasEvents ? 2 : 1;
        }

        // 0 is returned as the colour for days without events, while days with events take
        // text_blue_dark.
        @Override
        protected int getNormalDayColor() {
            return 0;
        }

        @Override
        protected int getMessageDayColor() {
            return getResources().getColor(R.color.text_blue_dark);
        }
    };

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        appEventHandler = new CloudEventHandler();
        return appEventHandler;
    }

    @Override
    protected boolean isAutoPlay() {
        return autoPlayMode;
    }

    /**
     * Super is called first so base handling still runs. A broadcast with param0 15, param1 1 and
     * a positive lparam shows the bar in its finished state, with lparam cast to int as the count.
     */
    @Override
    protected void handleBroadcastEvent(IPCAppEvent.AppBroadcastEvent broadcast) {
        super.handleBroadcastEvent(broadcast);
        if (broadcast.param0 == 15) {
            if (broadcast.param1 == 1 && broadcast.lparam > 0) {
                LogUtils.d(TAG, "###### download success broadcast end = " + broadcast.param1);
                showDownloadStatus(false, (int) broadcast.lparam);
            }
        }
    }

    /**
     * Zero offsets and a zero scale ratio are returned to the layout provider for this screen, and
     * fisheye is reported as disabled.
     */
    @Override
    public int getLeftOffset(PlaybackLayoutProvider playbackLayoutProvider) {
        return 0;
    }

    @Override
    public int getTopOffset(PlaybackLayoutProvider playbackLayoutProvider) {
        return 0;
    }

    @Override
    public int getRightOffset(PlaybackLayoutProvider playbackLayoutProvider) {
        return 0;
    }

    @Override
    public float getScaleRatio(PlaybackLayoutProvider playbackLayoutProvider) {
        return 0;
    }

    @Override
    public boolean isFishEyeEnabled() {
        return false;
    }

    /**
     * Tracks horizontal travel on the list container and records one day-switch operation per
     * qualifying gesture, only for logged-in users. Example at density 3: down at x=100 and up at
     * x=180 travels 80px, which is more than 75px, so it is recorded. It returns false, so the
     * list still receives and scrolls on every touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchLastX = event.getX();
                if (Math.abs(touchLastX - touchDownX) > CommonUtils.dp2px(swipeThresholdDp, this) && appContext.appIsLogin()) {
                    DataRecordUtils.recordOperation(getString(R.string.operands_switch_day), getString(R.string.action_scroll_horizontal), appContext.getUsername(), this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchLastX = event.getX();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every player command is sent to the window that is current when the click happens.
        int ID = getCurrentWindowId();
        switch (v.getId()) {
            // The remind bar is hidden with INVISIBLE. The list top padding is then recomputed
            // without the bar's share: 44dp when the player is shown, otherwise 0.
            case R.id.remind_bar_close_iv:
                findViewById(R.id.cloud_storage_service_remind_bar).setVisibility(View.INVISIBLE);
                if (getDownloadedListFragment() != null) {
                    if (autoPlayMode) {
                        getDownloadedListFragment().setTopPadding(CommonUtils.dp2px(remindBarHeightDp, this));
                    } else {
                        getDownloadedListFragment().setTopPadding(CommonUtils.dp2px(0, this));
                    }
                }
                break;
            case R.id.remind_bar_renew_btn:
                CloudServiceActivity.start(this, deviceIds[0], channelId, false);
                break;
            case R.id.download_status_bar:
                if (isLandscape()) {
                    AlbumActivity.startWithTab(this, 1);
                }
                break;
            case R.id.download_status_check_out_btn:
                if (downloadingNow) {
                    AlbumActivity.startWithTab(this, 1);
                } else {
                    AlbumActivity.startWithTab(this, 0);
                }
                break;
            case R.id.tab_bar_play_iv:
                playerOperator.togglePlay(ID);
                break;
            case R.id.tab_bar_seek_back_iv:
                // Example: currentPlaySecond 1005 with startSecond 1000 gives 995, which is
                // clamped to 1000. A seek never goes before the start of the current event.
                currentPlaySecond -= seekStepSeconds;
                currentPlaySecond = Math.max(currentPlaySecond, startSecond);
                playerOperator.seekTo(ID, currentPlaySecond);
                break;
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_snapshot_iv_land:
                playerOperator.snapshot(ID);
                break;
            case R.id.tab_bar_record_iv:
            case R.id.feature_controller_record_iv_land:
                playerOperator.toggleRecord(ID);
                break;
            case R.id.tab_bar_sound_iv:
                playerOperator.toggleSound(ID);
                break;
            case R.id.playback_cloud_storage_orientation_iv:
                playerOperator.switchOrientation();
                break;
            case R.id.playback_cloud_date_pick_shader:
                toggleDatePicker();
                break;
            case R.id.former_day_iv:
                // Moves back exactly 86,400,000 ms. updateDateBar enables the tabs from the
                // previous day's recordGroups, so they are then disabled explicitly until the new
                // response rebuilds the list.
                selectedDate.setTimeInMillis(selectedDate.getTimeInMillis() - oneDayMillis);
                updateDateBar();
                setBottomTabsEnabled(false);
                requestDayEvents();
                break;
            case R.id.next_day_iv:
                // This case is reached only while the day is before today, because
                // updateNextDayButton disables the button on today.
                selectedDate.setTimeInMillis(selectedDate.getTimeInMillis() + oneDayMillis);
                updateDateBar();
                setBottomTabsEnabled(false);
                requestDayEvents();
                break;
            case R.id.current_date_tv:
                toggleDatePicker();
                break;
            case R.id.record_list_entrance_tv:
                // The landscape dialog is opened for the selected day, and a fresh day request is
                // sent so it fills with current results.
                CloudStorageRecordsListLandscapeDialog dialog = CloudStorageRecordsListLandscapeDialog
                        .newInstance(cloudDeviceId, channelId, selectedDate.getTimeInMillis());
                dialog.show(getFragmentManager(), CloudStorageRecordsListLandscapeDialog.TAG);
                requestDayEvents();
                break;
            case R.id.title_bar_left_back_iv:
                // In landscape, back returns to portrait instead of leaving the screen.
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_iv:
                // Closing the player clears the list selection and sets currentPlayTime to 0, so
                // later lookups by time match no event.
                exitPlaybackMode();
                updateRecordSelection(null, false);
                currentPlayTime = 0;
                break;
            case R.id.feature_controller_download_iv_land:
            case R.id.bottom_tab_download_iv:
                dismissLandscapeListDialog();
                // Opens the file operation screen with mode 1 for the download buttons and mode 2
                // for the delete buttons. It passes the selected day and the playing event's start
                // time, after closing the landscape list dialog.
                CloudStorageRecordFilesOperationActivity.start(this, 1,
                        cloudDeviceId, channelId, selectedDate.getTimeInMillis(), currentPlayTime);
                break;
            case R.id.feature_controller_delete_iv_land:
            case R.id.bottom_tab_delete_iv:
                dismissLandscapeListDialog();
                CloudStorageRecordFilesOperationActivity.start(this, 2,
                        cloudDeviceId, channelId, selectedDate.getTimeInMillis(), currentPlayTime);
                break;
        }

        // Only buttons whose checked or enabled look can change after the click are redrawn here.
        switch (v.getId()) {
            case R.id.tab_bar_snapshot_iv:
            case R.id.tab_bar_record_iv:
            case R.id.tab_bar_play_iv:
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.feature_controller_record_iv_land:
                refreshControlBar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the toast, so the hint appears only on the first resume.
        if (pendingDateHint) {
            pendingDateHint = false;
            showToast(getString(R.string.cloud_storage_position_to_date_with_events_hint));
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before super tears the activity down. The pending hide task is
        // removed and the outstanding day request is cancelled, so neither reaches a destroyed
        // activity.
        stopPlayer();
        super.onDestroy();
        handler.removeCallbacks(hideDownloadBarTask);
        hideDownloadBarTask = null;
        handler = null;

        appContext.appCancelTask(eventListRequestId);
    }

    @Override
    protected boolean isToolBarShown() {
        return true;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean isTitleBarTranslucent() {
        // isToolBarShown always returns true here, so the title bar is always translucent.
        return isToolBarShown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Set before super so that any layout rebuild reached from super already sees the flag and
        // skips the deferred auto-play.
        pendingLayoutRefresh = true;
        super.onConfigurationChanged(newConfig);
        updateFullScreenMode(isLandscape());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isLandscape()) {
            updateFullScreenMode(true);
            if (getLandscapeListDialog() != null) {
                dismissLandscapeListDialog();
            }
        }

        // For result 70301 the download list is recounted, counting every item whose status is not
        // 3. Example: statuses 1, 3 and 2 give a count of 2, which the bar shows in its
        // in-progress state.
        if (resultCode == 70301) {
            ArrayList<CloudStorageDownloadItem> downloadItems = appContext.downloaderGetCloudDownloadList();
            int onDownloadJobCount = 0;
            for (int i = 0; i < downloadItems.size(); i++) {
                if (downloadItems.get(i).getStatus() != 3) {
                    onDownloadJobCount += 1;
                }
            }
            showDownloadStatus(true, onDownloadJobCount);
        }

        recordGroups = appContext.cloudStorageCreateDataListForUI(selectedDate.getTimeInMillis(), cloudDeviceId, channelId);
        updateRecordsDate(selectedDate.getTimeInMillis());
        setBottomTabsEnabled(!recordGroups.isEmpty());
    }

    @Override
    public int getBottomMargin() {
        return (int) getResources().getDimension(R.dimen.video_cell_view_record_and_audio_info_margin_bottom_cloud_storage);
    }


    /**
     * The month calendar is requested only when the picker is about to open, for the month of the
     * selected day.
     */
    public void toggleDatePicker() {
        if (!datePickerShown) {
            requestEventCalendar(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH));
        }
        showDatePicker(!datePickerShown);
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
        if (selectedDate.get(Calendar.YEAR) != year
                || selectedDate.get(Calendar.MONTH) != month
                || selectedDate.get(Calendar.DAY_OF_MONTH) != day) {
            // Calendar.set(year, month, day) leaves the hour, minute and second fields as they
            // were.
            selectedDate.set(year, month, day);
        }

        showDatePicker(false);
        // The dialog is added only when none is found by tag, so repeated date picks never stack
        // two dialogs.
        if (isLandscape() && (getLandscapeListDialog() == null)) {
            CloudStorageRecordsListLandscapeDialog dialogLandscape = CloudStorageRecordsListLandscapeDialog
                    .newInstance(cloudDeviceId, channelId, selectedDate.getTimeInMillis());
            dialogLandscape.show(getFragmentManager(), CloudStorageRecordsListLandscapeDialog.TAG);
        }

        if (isLandscape()) {
            if (getLandscapeListDialog() != null) {
                getLandscapeListDialog().updateDateText(selectedDate.getTimeInMillis());
            }
        } else {
            updateDateBar();
            setBottomTabsEnabled(false);
        }

        requestDayEvents();
    }

    @Override
    public boolean isDateSelectable(int year, int month, int day) {
        Calendar today = TimeUtils.getCurrentCalendar();
        Calendar dayToCheck = TimeUtils.getCurrentCalendar();
        dayToCheck.set(year, month, day);
        clearTime(today);
        clearTime(dayToCheck);
        return dayToCheck.getTimeInMillis() <= today.getTimeInMillis();

    }

    @Override
    public void onScrollStop(int year, int month) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + month);
        requestEventCalendar(year, month);
    }

    @Override
    public void onScrollStart(int year, int month) {
    }

    @Override
    public void setScrollingControls(int orientation, int currentSpeed) {
        setControlsState(
                new PlaybackControlState(true, true),
                new PlaybackControlState(true),
                new PlaybackControlState(true, orientation == 1),
                new PlaybackControlState(true),
                new PlaybackControlState(true, currentSpeed == 0),
                new PlaybackControlState(true)
        );
    }

    @Override
    public void setNormalControls(int currentSpeed) {
        setControlsState(
                new PlaybackControlState(true),
                new PlaybackControlState(true),
                new PlaybackControlState(false),
                new PlaybackControlState(true),
                new PlaybackControlState(true, currentSpeed == 0),
                new PlaybackControlState(true)
        );
    }

    @Override
    public void setDisabledControls(int currentSpeed) {
        setControlsState(
                new PlaybackControlState(false, true),
                new PlaybackControlState(false),
                new PlaybackControlState(false),
                new PlaybackControlState(false),
                new PlaybackControlState(false, currentSpeed == 0),
                new PlaybackControlState(false)
        );
    }

    @Override
    public void setHiddenControls(int speedIndex) {
        setControlsState(
                new PlaybackControlState(false),
                new PlaybackControlState(false),
                new PlaybackControlState(false),
                new PlaybackControlState(false),
                new PlaybackControlState(false, speedIndex == 0),
                new PlaybackControlState(false)
        );
    }

    @Override
    protected void onSeekStateChanged(int state) {
    }

    @Override
    public void onPlayerStatusUpdate(int ID, IPCAppConstants.PlayerAllStatus playerAllStatus) {
        long absPlayTime = playerAllStatus.playTime;
        if (absPlayTime > endSecond) { //当前事件已经播完，找一个新的发起播放
            CloudStorageEvent event = findEventAtTime(currentPlayTime, true);
            if (event != null) {
                currentPlayTime = event.getStartTimeStamp();
                playCloudEvent(event, true);
                refreshPlaybackPosition();
                return;
            }
        }

        long relativeTime = absPlayTime;
        // currentPlaySecond keeps the raw time. Only the displayed value is clamped into the
        // window.
        currentPlaySecond = relativeTime;
        relativeTime = (relativeTime < startSecond)? startSecond : relativeTime;
        relativeTime = (relativeTime > endSecond)? endSecond : relativeTime;
        // While the user drags the seek bar, progress updates are skipped so they don't pull the
        // thumb away.
        if (!seekBarTracking) {
            updateSeekBarProgress(relativeTime * 1000);
            updateTimeText(relativeTime * 1000);
        }
    }

    @Override
    public void onPlayFinished() {
        // The bar and text are pinned to the end of the window, converted to milliseconds.
        updateSeekBarProgress(endSecond * 1000);
        updateTimeText(endSecond * 1000);
    }

    @Override
    protected int getProgress() {
        return endSecond < 0 ? (int) endSecond : (int) (endSecond - startSecond);
    }

    @Override
    public void onPlayerStatusChanged(int ID, IPCAppConstants.PlayerAllStatus playerAllStatus) {
    }

    /**
     * Landscape uses the dark drawables and portrait the light ones. Each button receives a
     * disabled set and an enabled set, plus a checked set for checkable buttons, and the fisheye
     * label, colour and enabled state are set in both orientations.
     */
    private void setControlsState(PlaybackControlState playControlState, PlaybackControlState shotControlState,
                               PlaybackControlState recordControlState, PlaybackControlState seekBackState,
                               PlaybackControlState soundControlState, PlaybackControlState fishControlState) {
        boolean isPop = isLandscape();
        // The fisheye icons and label depend on the current window's fisheye control type, which
        // is read once for both branches.
        int fisheyeControlType = getFisheyeControlType(getCurrentWindowId());

        if (isPop) {
            TimeUtils.updateButtonDrawable(
                    seekBackState.isEnable ? true : false,
                    new int[]{R.drawable.tabbar_back10second_dark_dis},
                    new int[]{R.drawable.selector_tabbar_seek_dark},
                    seekBackBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    soundControlState.isEnable ? true : false,
                    soundControlState.isCheck ? true : false,
                    new int[]{soundControlState.isCheck ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                    new int[]{R.drawable.selector_tabbar_sound_dark},
                    new int[]{R.drawable.selector_tabbar_mute_dark},
                    soundBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    playControlState.isEnable ? true : false,
                    playControlState.isCheck ? true : false,
                    new int[]{playControlState.isCheck ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                    new int[]{R.drawable.selector_tabbar_play_dark},
                    new int[]{R.drawable.selector_tabbar_pause_dark},
                    playBtn);

            TimeUtils.updateButtonDrawable(
                    shotControlState.isEnable ? true : false,
                    new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                    snapshotBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    recordControlState.isEnable ? true : false,
                    recordControlState.isCheck ? true : false,
                    new int[]{R.drawable.feature_controller_record_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_record_dark},
                    new int[]{R.drawable.feature_controller_recording_dark},
                    recordBtn);

            TimeUtils.updateButtonDrawable(
                    fishControlState.isEnable ? true : false,
                    new int[]{getFisheyeIconRes(fisheyeControlType, false)},
                    new int[]{getFisheyeIconRes(fisheyeControlType, true)},
                    fishIv);
        } else {
            TimeUtils.updateButtonDrawable(
                    seekBackState.isEnable ? true : false,
                    new int[]{R.drawable.tabbar_back10second_light_dis},
                    new int[]{R.drawable.selector_tabbar_seek_light},
                    seekBackBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    playControlState.isEnable ? true : false,
                    playControlState.isCheck ? true : false,
                    new int[]{playControlState.isCheck ? R.drawable.tabbar_pause_light_dis : R.drawable.tabbar_play_light_dis},
                    new int[]{R.drawable.selector_tabbar_play_light},
                    new int[]{R.drawable.selector_tabbar_pause_light},
                    playBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    soundControlState.isEnable ? true : false,
                    soundControlState.isCheck ? true : false,
                    new int[]{soundControlState.isCheck ? R.drawable.tabbar_mute_light_dis : R.drawable.tabbar_sound_light_dis},
                    new int[]{R.drawable.selector_tabbar_sound_light},
                    new int[]{R.drawable.selector_tabbar_mute_light},
                    soundBtn);

            TimeUtils.updateButtonDrawable(
                    shotControlState.isEnable ? true : false,
                    new int[]{R.drawable.tabbar_snapshot_light_dis},
                    new int[]{R.drawable.selector_playback_snapshot_light},
                    snapshotBtn);

            TimeUtils.updateCheckableButtonDrawable(
                    recordControlState.isEnable ? true : false,
                    recordControlState.isCheck ? true : false,
                    new int[]{R.drawable.tabbar_record_light_dis},
                    new int[]{R.drawable.selector_playback_record_light},
                    new int[]{R.drawable.tabbar_recording_light},
                    recordBtn);

            TimeUtils.updateButtonDrawable(
                    fishControlState.isEnable ? true : false,
                    new int[]{getFisheyeIconRes(fisheyeControlType, false)},
                    new int[]{getFisheyeIconRes(fisheyeControlType, true)},
                    fishIv);
        }
        // The fisheye label turns from white to light_gray_1_60 when its control is disabled, and
        // the whole fisheye button follows the same enabled flag.
        fishTv.setText(getFisheyeModeText(fisheyeControlType));
        fishTv.setTextColor(getResources().getColor(fishControlState.isEnable ? R.color.white : R.color.light_gray_1_60));
        fishBtn.setEnabled(fishControlState.isEnable);
    }

    /**
     * Event times are in milliseconds and are converted to seconds by integer division. Example:
     * start 5,000,500 ms and duration 30,999 ms give startSecond 5000 and endSecond 5000 + 30 =
     * 5030. currentPlaySecond starts at startSecond.
     */
    public void playCloudEvent(CloudStorageEvent event, boolean trySetForeground) {
        startSecond = event.getStartTimeStamp() / 1000;
        endSecond = event.getStartTimeStamp() / 1000 + (event.getDuration() / 1000);
        currentPlaySecond = startSecond;
        // Called with false from playRecord, the window is taken out of the foreground and
        // reconfigured to play from the event's start. Called with true from onPlayerStatusUpdate,
        // the window is not reconfigured; only the time window and the display move to the new
        // event.
        if (!trySetForeground) {
            windowController.setForeground(getCurrentWindowIndex(), false, -1);
            windowController.updateSingleWindowConfig(53, 1,
                    listType, deviceIds, channelIds, new int[]{0}, event.getStartTimeStamp(), 0, videoConfig, false);
        }
        updateTimeText(currentPlaySecond * 1000);
        updateSeekBarProgress(currentPlaySecond * 1000);
    }

    public void stopPlayer() {
        // Stops whichever window is current when it is called.
        playerOperator.stop(getCurrentWindowId());
    }

    /**
     * Loads the cached events for the calendar day that contains the timestamp and sorts them by
     * the events' own ordering. It returns the first one whose start is later than the timestamp,
     * or the one whose start equals it. It returns null when no event qualifies, so an event on
     * another day is never returned.
     */
    public CloudStorageEvent findEventAtTime(long timestamp, boolean onlyLargerThanTime) {
        Calendar calendar = CommonUtils.getZeroTimeCalendar(timestamp);
        ArrayList<CloudStorageEvent> eventInfos = appContext.cloudStorageGetEventListByTime(cloudDeviceId, channelId, calendar.getTimeInMillis(),
                CommonUtils.getDayEndTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        Collections.sort(eventInfos);
        for (CloudStorageEvent item : eventInfos) {
            if (onlyLargerThanTime) {
                if (item.getStartTimeStamp() > timestamp) {
                    return item;
                }
            } else {
                if (item.getStartTimeStamp() == timestamp) {
                    return item;
                }
            }
        }
        return null;
    }

    public void requestDayEvents() {
        // The previous request is cancelled before its id is overwritten, so a late answer for the
        // old day is dropped.
        appContext.appCancelTask(eventListRequestId);
        // The request covers midnight of the selected day up to midnight plus 86,400,000 ms.
        long headZeroTime = CommonUtils.getZeroTimeCalendar(selectedDate.getTimeInMillis()).getTimeInMillis();
        eventListRequestId = appContext.cloudStorageReqGetEventListOneDay(cloudDeviceId, channelId, headZeroTime, headZeroTime + oneDayMillis);

        // A positive id means the request was queued and the list shows loading. Otherwise the id
        // is an error code, turned into the toast text.
        if (eventListRequestId > 0) {
            showEventListLoading();
        } else {
            showEventListEmpty();
            showToast(appContext.getErrorMessage(eventListRequestId));
        }
    }

    public void hideTabBarForScroll() {
        // The scroll operation is recorded only on the first hide of a scroll, and only for
        // logged-in users. The two tab bar containers are hidden every time.
        if (!listScrolled && appContext.appIsLogin()) {
            DataRecordUtils.recordOperation(getString(R.string.operands_scroll_list), getString(R.string.action_scroll_vertical), appContext.getUsername(), this);
            listScrolled = true;
        }
        ViewUtils.setVisibility(View.GONE, new View[]{
                findViewById(R.id.tab_bar_above_record_list_container),
                findViewById(R.id.tab_bar_below_record_list_container)
        });
    }

    public void showTabBarAfterScroll() {
        // Clearing the flag lets the next scroll be recorded again.
        listScrolled = false;
        ViewUtils.setVisibility(View.VISIBLE, new View[]{
                findViewById(R.id.tab_bar_above_record_list_container),
                findViewById(R.id.tab_bar_below_record_list_container)
        });
    }

    public void setPlaybackTime(long playbackTime) {
        // Only the selected day moves; currentPlayTime is left as it was.
        selectedDate.setTimeInMillis(playbackTime);
    }

    public long getCurrentPlayTime() {
        return currentPlayTime;
    }

    /**
     * Stops the previous playback except on the first call, and stores the event's start as
     * currentPlayTime. In portrait it opens the player area if it is hidden, then reconfigures the
     * window through playCloudEvent.
     */
    public void playRecord(CloudStorageEvent event) {
        LogUtils.d(TAG, "playRecord:" + event.getStartTimeStamp() + ", firstPlay:" + firstPlay);
        if (!firstPlay) {
            stopPlayer();
        } else {
            firstPlay = false;
        }
        currentPlayTime = event.getStartTimeStamp();
        if (!isLandscape() && videoPager.getVisibility() == View.GONE) {
            enterPlaybackMode();
        }
        playCloudEvent(event, false);
    }

    /**
     * The landscape dialog reloads its list, and the portrait fragment shows its loading state;
     * nothing happens if neither is present.
     */
    public void showEventListLoading() {
        if (isLandscape()) {
            if (getLandscapeListDialog() != null) {
                getLandscapeListDialog().reloadList();
            }
        } else {
            if (getDownloadedListFragment() != null) {
                getDownloadedListFragment().showLoading();
            }
        }
    }

    /**
     * Used when a day request fails to start or returns an error. Landscape calls
     * onListScrolledPrevious on the dialog, and portrait shows the fragment's failed state.
     */
    public void showEventListEmpty() {
        if (isLandscape()) {
            if (getLandscapeListDialog() != null) {
                getLandscapeListDialog().onListScrolledPrevious();
            }
        } else {
            if (getDownloadedListFragment() != null) {
                getDownloadedListFragment().showLoadFailed();
            }
        }
    }

    /**
     * Used after a successful day response. Landscape calls onListScrolledNext on the dialog, and
     * portrait shows the fragment's succeeded state.
     */
    public void showEventListContent() {
        if (isLandscape()) {
            if (getLandscapeListDialog() != null) {
                getLandscapeListDialog().onListScrolledNext();
            }
        } else {
            if (getDownloadedListFragment() != null) {
                getDownloadedListFragment().showLoadSucceeded();
            }
        }
    }

    /**
     * A null event clears the highlight. The firstSelect flag is passed straight to whichever list
     * is present.
     */
    public void updateRecordSelection(CloudStorageEvent event, boolean firstSelect) {
        if (isLandscape()) {
            if (getLandscapeListDialog() != null && getLandscapeListDialog().getListFragment() != null) {
                getLandscapeListDialog().getListFragment().updateEvent(event, firstSelect);
            }
        } else {
            if (getDownloadedListFragment() != null) {
                getDownloadedListFragment().updateEvent(event, firstSelect);
            }
        }
    }

    /**
     * One handler serves three request ids: the snapshot thumbnail, the day's event list and the
     * month's event calendar. Events matching none of them get only the base handling.
     */
    class CloudEventHandler extends BaseEventHandlerHolder.BaseEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            super.onEventMainThread(event);

            if (event.id == thumbRequestId) {
                // param0 5 shows the cached thumbnail for thumbKey, and param0 6 toasts the error
                // text for param1.
                if (event.param0 == 5) {
                    showSnapshotThumb(true, appContext.downloaderGetCachedVideoThumb(thumbKey));
                } else if (event.param0 == 6) {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (eventListRequestId == event.id) {
                // A non-zero param0 marks failure. The list is still rebuilt from the cache below,
                // so older cached events can still show.
                if (event.param0 != 0) {
                    showEventListEmpty();
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    showEventListContent();
                }

                recordGroups = appContext.cloudStorageCreateDataListForUI(selectedDate.getTimeInMillis(), cloudDeviceId, channelId);
                updateRecordsDate(selectedDate.getTimeInMillis());
                if (!isLandscape()) {
                    // Only the portrait tabs are enabled here; landscape uses the feature bar
                    // buttons instead.
                    setBottomTabsEnabled(!recordGroups.isEmpty());
                }

                // With no records, nothing is selected: currentPlayTime goes to 0, the portrait
                // player closes if it was open, and each list gets a zero-height footer.
                if (recordGroups.isEmpty()) {
                    currentPlayTime = 0;
                    if (!isLandscape() && autoPlayMode) {
                        exitPlaybackMode();
                    }
                    if (isLandscape()) {
                        if (getLandscapeListDialog() != null && getLandscapeListDialog().getListFragment() != null) {
                            getLandscapeListDialog().getListFragment().addFooterView(0);
                        }
                    } else {
                        if (getDownloadedListFragment() != null) {
                            getDownloadedListFragment().addFooterView(0);
                        }
                    }
                    updateRecordSelection(null, false);
                } else {
                    // The first event of the first group is used. The cast assumes the group's
                    // item infos hold CloudStorageEvent objects.
                    CloudStorageEvent firstEvent = (CloudStorageEvent) recordGroups.get(0).getItemInfos().get(0);
                    // Auto-play starts only when the first event lies on a different day from
                    // currentPlayTime, which is the case after switching days. A response for the
                    // day already playing does not restart it.
                    if (autoPlayMode && CommonUtils.getZeroTimeCalendar(currentPlayTime).getTimeInMillis() != CommonUtils.getZeroTimeCalendar(firstEvent.getStartTimeStamp()).getTimeInMillis()) {
                        playRecord(firstEvent);
                    }
                    if (isLandscape()) {
                        if (getLandscapeListDialog() != null && getLandscapeListDialog().getListFragment() != null) {
                            getLandscapeListDialog().getListFragment().addFooterView(CommonUtils.dp2px(remindBarHeightDp, PlaybackCloudStorageActivity.this));

                            // In landscape the highlighted row is the event starting exactly at
                            // currentPlayTime.
                            updateRecordSelection(findEventAtTime(currentPlayTime, false), true);
                        }
                    }
                    if (!isLandscape() && getDownloadedListFragment() != null) {
                        getDownloadedListFragment().addFooterView(CommonUtils.dp2px(88, PlaybackCloudStorageActivity.this));
                        // In portrait the highlight shows only in playback mode; otherwise the
                        // selection is cleared while the footer is still set to 88dp.
                        updateRecordSelection(!autoPlayMode ? null : findEventAtTime(currentPlayTime, false), true);
                    }
                }
            } else if (event.id == inquireDateRequestId) {
                // The id is cleared at once so later events can't match it again.
                inquireDateRequestId = 0;
                if (event.param0 != 0) {
                    LogUtils.d(TAG, "### mInquireDateRequestID: failure: " + event.param1);
                } else {
                    // On success the picker asks dayMessageHandler again for each visible day,
                    // which now reads the freshly cached calendar.
                    datePickerDialog.refreshDayMessages();
                    LogUtils.d(TAG, "### mInquireDateRequestID: ok");
                }
            }
        }
    }

    /**
     * Requests the days that have events between the first and last day of the month, as yyyyMMdd
     * strings. The request id is kept for CloudEventHandler.
     */
    private void requestEventCalendar(int year, int month) {
        monthStart.set(year, month, 1);
        // The month end comes from monthStart after it has been moved to the month, so a leap-year
        // February ends on day 29 and April on day 30.
        monthEnd.set(year, month, monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
        inquireDateRequestId = appContext.cloudStorageReqGetEventCalendar(cloudDeviceId, channelId, formatDate(monthStart.getTime()),
                formatDate(monthEnd.getTime()));
        LogUtils.d(TAG, "### mInquireDateRequestID: startTime = " + monthStart.getTimeInMillis()
                + "; endTime = " + monthEnd.getTimeInMillis() + "; mListType: " + listType);
        // A negative id means the request did not start; it is only logged, and the calendar keeps
        // whatever was cached before.
        if (inquireDateRequestId < 0) {
            LogUtils.d(TAG, "### mInquireDateRequestID: fail: " + inquireDateRequestId);
        }
    }

    private void refreshPlaybackPosition() {
        // Posted to the decor view so the highlight is applied after pending layout and fragment
        // work, by which time the list can show the row.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                updateRecordSelection(findEventAtTime(currentPlayTime, false), false);
            }
        });
    }

    /**
     * Opens the portrait player. The list's top padding becomes 88dp with the remind bar or 44dp
     * without it, orientation tracking is enabled, and the pager grows vertically from scale 0 to
     * 1 over 300 ms.
     */
    private void enterPlaybackMode() {
        autoPlayMode = true;
        if (getDownloadedListFragment() != null) {
            int heightDpx;
            if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                heightDpx = CommonUtils.dp2px(88, this);
            } else {
                heightDpx = CommonUtils.dp2px(remindBarHeightDp, this);
            }
            getDownloadedListFragment().setTopPadding(heightDpx);
        }
        orientationListener.enable();
        // The Y scale goes from 0 to 1 with the X scale fixed at 1, so the pager grows downward
        // from a flat line.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setTabBarsVisible(false);
                titleBar.setVisibility(View.GONE);
                ChangeBounds transition = new ChangeBounds();
                transition.setDuration(300);
                // The delayed transition starts before the list is re-anchored, so ChangeBounds
                // animates the list sliding below the video instead of jumping.
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListBelowVideo(true);
                updateTitleBar(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Tab bars and the title bar come back only after the pager has finished growing.
                setTabBarsVisible(true);
                titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(animation);
    }

    private void exitPlaybackMode() {
        // The window is reset and playback stopped before the flags change, and firstPlay is set
        // so the next playRecord does not call stop again.
        resetPlayWindow();

        stopPlayer();
        firstPlay = true;

        autoPlayMode = false;
        if (getDownloadedListFragment() != null) {
            int heightDpx;
            if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                // With the player gone, the padding drops to 44dp for the remind bar or 0 without
                // it.
                heightDpx = CommonUtils.dp2px(remindBarHeightDp, this);
            } else {
                heightDpx = CommonUtils.dp2px(0, this);
            }
            getDownloadedListFragment().setTopPadding(heightDpx);
        }

        orientationListener.disable();

        // The reverse of the opening animation, scaling the pager's height from 1 to 0.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setTabBarsVisible(false);
                // The title bar is made INVISIBLE rather than GONE during the collapse, so it
                // keeps its space while the list moves up.
                titleBar.setVisibility(View.INVISIBLE);
                ChangeBounds transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListBelowVideo(false);
                updateTitleBar(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleBar.setVisibility(View.VISIBLE);
                // The pager is set to GONE only after the collapse ends; playRecord checks for
                // GONE to decide whether to reopen it.
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(animation);
    }

    /**
     * Re-anchors the list container's top to the bottom of either the video pager or the title bar
     * by changing its constraint.
     */
    private void setListBelowVideo(boolean isBelow) {
        ConstraintLayout listContainer = (ConstraintLayout) findViewById(R.id.playback_cloud_storage_list_container);
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
        if (isBelow) {
            containerParams.topToBottom = R.id.playback_cloud_storage_video_pager;
        } else {
            containerParams.topToBottom = R.id.playback_cloud_storage_title_bar;
        }
        listContainer.setLayoutParams(containerParams);
        listContainer.requestLayout();
    }

    /**
     * All five bars around the player are shown or removed together.
     */
    private void setTabBarsVisible(boolean visible) {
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

    /**
     * Landscape gets a dark back icon over a gradient. In portrait, playback mode shows a dark
     * back icon, no title and a close-player button on the right, while list mode shows a light
     * back icon, the centred title and no right image.
     */
    private void updateTitleBar(boolean background) {
        if (isLandscape()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                    .setDividerVisibility(View.GONE)
                    .setTitleBackground(R.drawable.shape_gradient_title_bar);
        } else {
            titleBar.setLeftText("");
            if (background) {
                titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                        .setTitleText(null)
                        .setDividerVisibility(View.GONE)
                        .setTitleBackground(R.drawable.background_title_bar_light);
                // The close button is tagged with the close-player operand string and routed to
                // onClick, which handles the title_bar_right_iv id by exiting playback.
                titleBar.getRightImage().setTag(getString(R.string.operands_close_player));
                titleBar.getRightImage().setOnClickListener(this);
                titleBar.getRightImage().setVisibility(View.VISIBLE);
                ((ImageView) (titleBar.getRightImage())).setImageDrawable(CommonUtils.createSelectorDrawable(
                        getResources().getDrawable(R.drawable.close_player_dark_nor),
                        getResources().getDrawable(R.drawable.close_player_dark_prs),
                        null, null));
            } else {
                // The title bar's top margin is reset to 0 in list mode.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
                layoutParams.topMargin = 0;
                titleBar.setLayoutParams(layoutParams);

                titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                        .setCenterText(getString(R.string.cloud_records),
                                getResources().getColor(R.color.black_80))
                        .setRightImage(-1, null)
                        .setDividerVisibility(View.VISIBLE)
                        .setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // The back button is tagged with the back operand string in every branch.
        titleBar.findViewById(R.id.title_bar_left_back_iv).setTag(getString(R.string.operands_back));
    }

    /**
     * Rebuilds recordGroups from the cache and lays out the screen for the current orientation.
     * Portrait creates a new list fragment with those groups, sets up the remind bar, date bar,
     * tab icons and click listeners. Landscape only wires the record list entrance.
     */
    private void setupContent() {
        recordGroups = appContext.cloudStorageCreateDataListForUI(selectedDate.getTimeInMillis(), cloudDeviceId, channelId);
        updateTitleBar(autoPlayMode);
        updateDownloadStatusBar();
        if (!isLandscape()) {
            // Swipes on the list container reach onTouch for operation recording.
            findViewById(R.id.list_fragment_container).setOnTouchListener(this);
            if (autoPlayMode) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
            // Tab bars, pager visibility and list anchoring all follow autoPlayMode, so the layout
            // matches the mode without animation.
            setTabBarsVisible(autoPlayMode);
            findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(autoPlayMode ? View.VISIBLE : View.GONE);

            setListBelowVideo(autoPlayMode);

            // A landscape dialog left over from before is closed before the portrait fragment is
            // installed.
            dismissLandscapeListDialog();
            CloudStorageDownloadedListFragment listFragment = CloudStorageDownloadedListFragment.newInstance(false, 0,
                    cloudDeviceId, channelId, selectedDate.getTimeInMillis(), recordGroups);
            // The list fragment is replaced rather than added, so only one fragment with this tag
            // exists.
            getFragmentManager().beginTransaction()
                    .replace(R.id.list_fragment_container, listFragment, CloudStorageDownloadedListFragment.TAG)
                    .commitAllowingStateLoss();
            // The commit is run at once so that lookups by tag that follow find the new fragment.
            getFragmentManager().executePendingTransactions();

            updateServiceRemindBar();

            ((ImageView) findViewById(R.id.next_day_iv)).setImageDrawable(
                    CommonUtils.createSelectorDrawable(getResources().getDrawable(R.drawable.preview_next_page_light),
                            getResources().getDrawable(R.drawable.preview_next_page_light_dis),
                            getResources().getDrawable(R.drawable.preview_next_page_light),
                            getResources().getDrawable(R.drawable.preview_next_page_light_dis)));

            ((ImageView) findViewById(R.id.bottom_tab_delete_iv)).setImageDrawable(
                    CommonUtils.createSelectorDrawable(getResources().getDrawable(R.drawable.album_delete_light_nor),
                            getResources().getDrawable(R.drawable.album_delete_light_dis),
                            getResources().getDrawable(R.drawable.album_delete_light_nor),
                            getResources().getDrawable(R.drawable.album_delete_light_dis)));

            updateDateBar();

            // Posted so the fragment's views exist first. The footer is 88dp, and the top padding
            // adds 44dp for a visible remind bar and 44dp more in playback mode. Example: both
            // give 88dp, the same value enterPlaybackMode sets.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (getDownloadedListFragment() != null && !isLandscape()) {
                        getDownloadedListFragment().addFooterView(CommonUtils.dp2px(88, PlaybackCloudStorageActivity.this));

                        int paddingTop = 0;
                        if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                            paddingTop += CommonUtils.dp2px(remindBarHeightDp, PlaybackCloudStorageActivity.this);
                        }
                        if (autoPlayMode) {
                            paddingTop += CommonUtils.dp2px(remindBarHeightDp, PlaybackCloudStorageActivity.this);
                        }
                        getDownloadedListFragment().setTopPadding(paddingTop);
                    }
                }
            });

            ViewUtils.setOnClickListener(this, new View[]{
                    findViewById(R.id.bottom_tab_download_iv),
                    findViewById(R.id.bottom_tab_delete_iv)
            });
            ViewUtils.setOnClickListener(this, new View[]{
                    findViewById(R.id.former_day_iv),
                    findViewById(R.id.current_date_tv)
            });
        } else {
            ViewUtils.setOnClickListener(this, new View[]{
                    findViewById(R.id.record_list_entrance_tv)
            });
        }
    }

    /**
     * Landscape passes the day to the dialog, and portrait reloads the fragment's list for that
     * day.
     */
    private void updateRecordsDate(long time) {
        if (isLandscape()) {
            if (getLandscapeListDialog() != null) {
                getLandscapeListDialog().setCurrentTime(time);
            }
        } else {
            if (getDownloadedListFragment() != null) {
                getDownloadedListFragment().reloadForTime(time);
            }
        }
    }

    /**
     * Returns null when no list fragment has been committed, which is why callers check it first.
     */
    private CloudStorageDownloadedListFragment getDownloadedListFragment() {
        return (CloudStorageDownloadedListFragment) getFragmentManager()
                .findFragmentByTag(CloudStorageDownloadedListFragment.TAG);
    }

    /**
     * Download follows the flag alone. Delete also needs the device bean's isOthers() to be false.
     */
    private void setBottomTabsEnabled(boolean enabled) {
        ViewUtils.setEnabled(enabled, new View[]{
                findViewById(R.id.bottom_tab_download_iv)
        });
        ViewUtils.setEnabled((!appContext.devGetDeviceBeanById(deviceIds[0], listType).isOthers() && enabled),
                new View[]{findViewById(R.id.bottom_tab_delete_iv)});
    }

    /**
     * The tabs are enabled from recordGroups as it is now, which still reflects the previous day
     * when this runs after a day change. That is why the day handlers disable the tabs again
     * afterwards.
     */
    private void updateDateBar() {
        setBottomTabsEnabled(!recordGroups.isEmpty());

        // Both times are cut to midnight, so any time today shows the "today" label; other days
        // show the formatted date.
        if (CommonUtils.getZeroTimeCalendar(selectedDate.getTimeInMillis()).getTimeInMillis() ==
                CommonUtils.getZeroTimeCalendar(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis())
            ViewUtils.setText((TextView) findViewById(R.id.current_date_tv), getString(R.string.chart_date_text_today));
        else
            ViewUtils.setText((TextView) findViewById(R.id.current_date_tv), CommonUtils.formatDateText(selectedDate.getTimeInMillis()));

        updateNextDayButton();
    }

    /**
     * The next-day button is disabled when the selected day is today or later. Otherwise it is
     * enabled and its click listener is attached again.
     */
    private void updateNextDayButton() {
        if (CommonUtils.getZeroTimeCalendar(selectedDate.getTimeInMillis()).getTimeInMillis() >= CommonUtils.getZeroTimeCalendar(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis()) {
            ViewUtils.setEnabled(false,
                    new View[]{findViewById(R.id.next_day_iv)});
        } else {
            ViewUtils.setOnClickListener(this,
                    new View[]{findViewById(R.id.next_day_iv)});
            ViewUtils.setEnabled(true,
                    new View[]{findViewById(R.id.next_day_iv)});
        }
    }

    /**
     * Restores the status bar from downloadBarShown, downloadingNow and downloadCount. In
     * landscape the whole bar is clickable; in portrait a 14dp-radius, 1dp white outline is drawn
     * on the check-out button, which takes the clicks instead.
     */
    private void updateDownloadStatusBar() {
        findViewById(R.id.download_status_bar).setVisibility(downloadBarShown? View.VISIBLE : View.GONE);
        if (downloadBarShown) {
            if (downloadingNow) {
                ((ImageView) findViewById(R.id.download_status_iv)).setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
                ((TextView) findViewById(R.id.download_status_tv)).setText(String.format(
                        getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
            } else {
                ((ImageView) findViewById(R.id.download_status_iv)).setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
                ((TextView) findViewById(R.id.download_status_tv)).setText(String.format(
                        getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
            }
        }

        if (isLandscape()) {
            ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.download_status_bar)});
        } else {
            int cornerRadiusPx = CommonUtils.dp2px(cornerRadiusDp, this);
            int borderWidthPx = CommonUtils.dp2px(borderWidthDp, this);
            findViewById(R.id.download_status_check_out_btn).setBackground(CommonUtils.createSelectorDrawable(
                    CommonUtils.createStrokeDrawable(cornerRadiusPx, borderWidthPx, getResources().getColor(R.color.white)),
                    null, null, null));
            ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.download_status_check_out_btn)});
        }
    }

    /**
     * Stores the state and shows the bar, restarting the 5-second hide timer.
     */
    private void showDownloadStatus(boolean isNewDownload, int downloadCount) {
        downloadingNow = isNewDownload;
        this.downloadCount = downloadCount;

        // Any pending hide is removed before a new one is posted, so each call gets the full 5000
        // ms.
        if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideDownloadBarTask);
        }
        handler.postDelayed(hideDownloadBarTask, downloadBarHideDelayMs);
        downloadBarShown = true;
        findViewById(R.id.download_status_bar).setVisibility(View.VISIBLE);
        if (isNewDownload) {
            ((ImageView) findViewById(R.id.download_status_iv)).setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
            ((TextView) findViewById(R.id.download_status_tv)).setText(String.format(
                    getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
        } else {
            ((ImageView) findViewById(R.id.download_status_iv)).setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
            ((TextView) findViewById(R.id.download_status_tv)).setText(String.format(
                    getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
        }

        if (!isLandscape() && getDownloadedListFragment() != null) {
            // 88 + 44 = 132dp of footer, leaving room under the list for the bar;
            // hideDownloadBarTask drops it back to 88dp.
            getDownloadedListFragment().addFooterView(CommonUtils.dp2px(88 + 44, this));
        }
    }

    /**
     * The bar is hidden for devices whose bean reports isOthers(), and returns before any listener
     * is attached. Otherwise state 1 with 7 or fewer remaining days shows the days-left text, and
     * state 3 shows the expired text. Example: 7 days shows the bar and 8 hides it. The bar is
     * INVISIBLE, not GONE, so it keeps its space.
     */
    private void updateServiceRemindBar() {
        CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(cloudDeviceId, channelId);
        TextView remindTv = (TextView) findViewById(R.id.remind_bar_hint_tv);
        TextView renewBtn = (TextView) findViewById(R.id.remind_bar_renew_btn);
        RelativeLayout remindBar = (RelativeLayout) findViewById(R.id.cloud_storage_service_remind_bar);
        if (appContext.devGetDeviceBeanById(deviceIds[0], listType).isOthers()) {
            remindBar.setVisibility(View.INVISIBLE);
            return;
        }
        renewBtn.setBackground(CommonUtils.createSelectorDrawable(
                CommonUtils.createRoundDrawable(CommonUtils.dp2px(cornerRadiusDp, this), getResources().getColor(R.color.red)),
                null, null, null));
        if (serviceInfo.getState() == 1
                && serviceInfo.getRemainDay() <= 7) {
            remindTv.setText(String.format(getString(R.string.cloud_storage_state_remain_n_days_format), serviceInfo.getRemainDay()));
            remindBar.setVisibility(View.VISIBLE);
        } else if (serviceInfo.getState() == 3) {
            remindTv.setText(getString(R.string.cloud_storage_service_has_expired));
            remindBar.setVisibility(View.VISIBLE);
        } else {
            remindBar.setVisibility(View.INVISIBLE);
        }
        // The renew and close listeners are attached whether or not the bar is shown.
        ViewUtils.setOnClickListener(this, new View[]{renewBtn, findViewById(R.id.remind_bar_close_iv)});
    }

    private CloudStorageRecordsListLandscapeDialog getLandscapeListDialog() {
        return (CloudStorageRecordsListLandscapeDialog) getFragmentManager()
                .findFragmentByTag(CloudStorageRecordsListLandscapeDialog.TAG);
    }

    /**
     * Dismissed with state loss allowed, so it can run after the activity's state has been saved.
     */
    private void dismissLandscapeListDialog() {
        if (getLandscapeListDialog() != null) {
            getLandscapeListDialog().dismissAllowingStateLoss();
        }
    }

    /**
     * A new formatter is created on each call, and it formats in the formatter's default time
     * zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return formatter.format(date);
    }

    /**
     * Starts the screen without a result. extra_is_auto_play and extra_current_time are not set,
     * so initData falls back to no auto-play and the current time.
     */
    public static void launch(Context context, long[] deviceIds, int[] channelIds, long playbackTime, int listType,
                              boolean isPlayback, VideoConfigureBean videoConfig, VideoConfigureBean previewConfig,
                              boolean isLandscape, boolean isFishEye) {
        Intent intent = new Intent(context, PlaybackCloudStorageActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_fish_eye", isFishEye);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewConfig);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result with request code 1601. This path sets extra_current_time and
     * extra_is_auto_play, which initData reads for the starting day and mode.
     */
    public static void launchForResult(Activity activity, long[] deviceIds, int[] channelIds, long currentTime,
                                       long playbackTime, int listType, boolean isAutoPlay, boolean isPlayback,
                                       VideoConfigureBean videoConfig) {
        Intent intent = new Intent(activity, PlaybackCloudStorageActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_video_config", videoConfig);
        activity.startActivityForResult(intent, 1601);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_playback_cloud_storage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        windowController = appContext.getPlaybackWindowController();
        windowController.setWindowControllerListener(this);
        cloudDeviceId = appContext.devGetDeviceBeanById(deviceIds[0], listType).getCloudDeviceID();
        channelId = channelIds[0];
        autoPlayMode = getIntent().getBooleanExtra("extra_is_auto_play", false);
        // Without extra_current_time the screen opens on the current time.
        long time = getIntent().getLongExtra("extra_current_time", TimeUtils.getCurrentCalendar().getTimeInMillis());
        selectedDate.setTimeInMillis(time);
        pendingDateHint = false;
        // In auto-play the starting time is treated as an event start, so initViews can look up
        // and play the event beginning exactly then.
        if (autoPlayMode) {
            currentPlayTime = selectedDate.getTimeInMillis();
        } else {
            currentPlayTime = 0;
            if (CommonUtils.getZeroTimeCalendar(time).getTimeInMillis() != CommonUtils.getZeroTimeCalendar(TimeUtils.getCurrentCalendar().getTimeInMillis()).getTimeInMillis()) {
                pendingDateHint = true;
            }
        }
    }

    @Override
    public void initViews() {
        playBtn = (TPSettingCheckBox) findViewById(R.id.tab_bar_play_iv);
        titleBar = (TitleBar) findViewById(R.id.playback_cloud_storage_title_bar);
        flowLayout = findViewById(R.id.playback_cloud_storage_flow_layout);
        flowSizeTv = (TextView) findViewById(R.id.playback_cloud_storage_flow_size_tv);
        flowSizeTv.setShadowLayer(
                2,
                getResources().getDimension(R.dimen.text_shadow_x_offset),
                getResources().getDimension(R.dimen.text_shadow_y_offset),
                getResources().getColor(R.color.black_54));
        TimeUtils.updateFlowText(flowSizeTv, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());

        startTimeTv = (TextView) findViewById(R.id.playback_cloud_storage_start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.playback_cloud_storage_end_time_tv);
        seekBar = (SeekBar) findViewById(R.id.playback_cloud_storage_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // The seek bar range is 0 to 100; updateSeekBarProgress is given milliseconds.
        seekBar.setMax(100);
        updateTimeText(currentPlaySecond * 1000);
        updateSeekBarProgress(currentPlaySecond * 1000);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A picker fragment left under the same tag is removed in the same transaction that adds
        // the new one, so the container never holds two pickers.
        if (fm.findFragmentByTag(datePickerTag) != null) {
            ft.remove(fm.findFragmentByTag(datePickerTag));
        }
        datePickerDialog = new TPDatePickerDialog.Builder().setOnDateSetListener((TPDatePickerDialog.OnDateSetListener) this)
                .setOnDateScrollListener((TPDatePickerDialog.OnDateScrollListener) this)
                .setDayMessageHandler(dayMessageHandler)
                .build();
        // The lower bound is fixed through createCalendar and the upper bound comes from
        // getMaxDate.
        datePickerDialog.setMinDate(createCalendar(2000, Calendar.JANUARY, 1));
        datePickerDialog.setMaxDate(getMaxDate());
        // The picker's time zone is fixed to GMT+8, apart from formatDate and selectedDate.
        datePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        datePickerDialog.setCurrentDate(selectedDate);
        ft.add(R.id.playback_cloud_date_pick_container, datePickerDialog, datePickerTag);
        ft.commitAllowingStateLoss();
        datePickShader = findViewById(R.id.playback_cloud_date_pick_shader);
        datePickContainer = findViewById(R.id.playback_cloud_date_pick_container);
        ViewUtils.setOnClickListener(this, new View[]{datePickShader});

        snapshotPictureIv = ((ImageView) findViewById(R.id.snapshot_picture_iv));
        snapshotPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PlaybackCloudStorageActivity.this);
            }
        });

        seekBackBtn = (TPSettingCheckBox) findViewById(R.id.tab_bar_seek_back_iv);
        soundBtn = (TPSettingCheckBox) findViewById(R.id.tab_bar_sound_iv);

        fishIv = (ImageView) findViewById(R.id.playback_cloud_storage_fish_iv);
        fishTv = (TextView) findViewById(R.id.playback_cloud_storage_fish_tv);
        fishBtn = (ViewGroup) findViewById(R.id.playback_cloud_storage_fish_button);
        // Record and snapshot use the feature bar buttons in landscape and the tab bar buttons in
        // portrait. Only portrait has the orientation button, so it stays null in landscape.
        if (isLandscape()) {
            recordBtn = (TPSettingCheckBox) findViewById(R.id.feature_controller_record_iv_land);
            snapshotBtn = (ImageView) findViewById(R.id.feature_controller_snapshot_iv_land);
            featureBarLand = findViewById(R.id.playback_cloud_storage_feature_bar_land);
        } else {
            recordBtn = (TPSettingCheckBox) findViewById(R.id.tab_bar_record_iv);
            snapshotBtn = (ImageView) findViewById(R.id.tab_bar_snapshot_iv);
            orientationBtn = (ImageView) findViewById(R.id.playback_cloud_storage_orientation_iv);
            fishTv.setShadowLayer(
                    2,
                    getResources().getDimension(R.dimen.text_shadow_x_offset),
                    getResources().getDimension(R.dimen.text_shadow_y_offset),
                    getResources().getColor(R.color.black_54));
        }

        videoPager = (VideoPager) findViewById(R.id.playback_cloud_storage_video_pager);
        initVideoPager(1, 1, 1);
        // In portrait, a fisheye-capable device gets a full-width pager with a 1:1 dimensionRatio,
        // so the round image is shown square.
        if (windowController.isDeviceSupportFisheye(getCurrentWindowId()) && !isLandscape()) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0);
            params.dimensionRatio = String.valueOf(1);
            videoPager.setLayoutParams(params);
        }

        // All six controls start disabled, and setControlsState enables them later. The click
        // listeners are attached here regardless.
        ViewUtils.setEnabled(false, new View[]{playBtn, seekBackBtn, soundBtn, recordBtn, snapshotBtn, fishBtn});
        ViewUtils.setOnClickListener(this, new View[]{recordBtn, snapshotBtn, seekBackBtn, soundBtn, orientationBtn, playBtn, fishBtn});
        ViewUtils.setOnClickListener(this, new View[]{
                findViewById(R.id.feature_controller_download_iv_land),
                findViewById(R.id.feature_controller_delete_iv_land)});
        setupContent();
        // After setupContent, the list highlight is posted for the event starting exactly at
        // currentPlayTime.
        refreshPlaybackPosition();

        // While pendingLayoutRefresh is false, auto-play is posted until after layout. It plays
        // only if an event starts exactly at currentPlayTime.
        if (!pendingLayoutRefresh) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (autoPlayMode && findEventAtTime(currentPlayTime, false) != null) {
                        playRecord(findEventAtTime(currentPlayTime, false));
                    }
                }
            });
            pendingLayoutRefresh = false;
        }

        // Landscape/portrait adjustments are applied to the title bar, bottom bar, landscape
        // feature bar and traffic label; featureBarLand is only assigned in landscape.
        adjustViewsForOrientation(isLandscape(), new View[]{
                titleBar, findViewById(R.id.playback_cloud_storage_bottom_bar), featureBarLand, flowLayout
        });

        // Runs last so the control bar reflects the views and state set above.
        refreshControlBar();
    }
}
