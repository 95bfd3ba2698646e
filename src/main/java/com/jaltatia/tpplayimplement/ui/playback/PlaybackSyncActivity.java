/*
 * Runs synchronized playback of several camera channels side by side, sharing one time axis, a
 * date picker, speed and quality panels and record-type filters. User input such as control taps,
 * drags on the video cells or the time axis, and date or time picks becomes a seek time counted
 * from midnight of selectedCalendar, which is handed to PlaybackSyncViewModel. That view model
 * owns player state, event searches and channel selection. It reports back through LiveData
 * observers and player status callbacks, which update cell visibility, control enablement through
 * applyFeatureSpecs, and the time axis through withTimeAxisFragment.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.res.ColorRes;
import app.resources.DimenRes;
import app.motor.DrawableRes;
import app.res.ids4.LayoutRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;

import callback.FragmentCallback;
import callback.PlayStateListener;
import app.ui.CellPagerAdapter;
import app.ui.binding3.VideoPlaybackBinding;
import app.device.DeviceInfo2;
import app.constants.PlayEntranceType;
import feature.FeatureButton;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.adapter.PlaybackSpeedAdapter;
import app.track2.TrackProxy;
import app.playback.multisensor.LandscapeVcvGroupAdapter;
import app.playback.multisensor.PortraitVcvGroupAdapter;
import app.playback.multisensor.VcvGridConfig;
import ui.multisensor.pager.MultiSensorVcvPagerAdapter;
import app.base.BaseUiViewModel;

import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpplayexport.bean.FeatureSpec;
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.tpplayimplement.ui.bean.AnalyzedEventsResult;
import com.jaltatia.tpplayimplement.ui.common.MultiSensorSnapshotRecordPreviewLayout;
import com.jaltatia.tpplayimplement.ui.common.RecordTypeSelectView;
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout;
import com.jaltatia.tpplayimplement.ui.multisensor.MultiSensorLandVcvGroupLayout;
import com.jaltatia.tpplayimplement.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import kotlin.Pair;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Sync-mode playback screen: isSyncMode and supportLandscape both return true. It acts as its own
 * listener for time-axis, date-picker, speed-list, landscape cell-group and time-axis action
 * events, so most user input ends up in one of its callbacks.
 */
@PageRecord(name = "Playback")
public class PlaybackSyncActivity extends BasePlaybackActivity
    implements TimeAxisLayout.OnTimeChangedListener,
        TPDatePickerDialog.OnDateSetListener,
        TPDatePickerDialog.OnMonthScrollListener,
        DialogInterface.OnDismissListener,
        PlaybackSpeedAdapter.OnSpeedClickListener,
        MultiSensorLandVcvGroupLayout.VcvGroupListener,
        PlaybackTimeAxisFragment.TimeAxisActionListener
{
    /**
     * Fraction of screen width used as the horizontal padding given to the portrait wheel picker;
     * a 1080 px wide screen gives (int)(1080 × 0.18) = 194 px.
     */
    public static final Double DIALOG_WIDTH_RATIO = 0.18;
    public static final String TAG = PlaybackSyncActivity.class.getSimpleName();
    public ConstraintLayout multiSensorContainer;
    /**
     * Set while the landscape selected cell still needs focus. onPlayStatusUpdate requests focus
     * on that cell once the current channel reports status 2 and then clears the flag; any other
     * status sets it again.
     */
    public boolean focusViewPending;
    /**
     * Zoom value read from the time-axis fragment in onTimeAxisZoomed and passed into every new
     * PlaybackSyncTimeAxisFragment by createPanelFragment, so a rebuilt panel starts from the last
     * stored value.
     */
    public float timeAxisDefaultHeight;
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate. When it is true, onCreate returns
     * before super.onCreate, and onDestroy hands the flag to restoreActivity, skipping
     * super.onDestroy when that returns true.
     */
    public boolean isPermissionBlocked;
    public ViewGroup landscapeBottomContainer;
    public TextView dateTextView;
    public RecordTypeSelectView timingTypeSelectView;
    public RecordTypeSelectView motionTypeSelectView;
    public RecordTypeSelectView humanTypeSelectView;
    public RecordTypeSelectView carTypeSelectView;
    public RecordTypeSelectView aovTypeSelectView;
    public RecordTypeSelectView lowFpsTypeSelectView;
    public TextView downloadTextView;
    public TextView sdcardSettingTextView;
    public TPWheelPickerView timePicker;
    public TextView wheelPickerCancelView;
    public TextView wheelPickerConfirmView;
    public View fastReviewGuideView;

    /**
     * Becomes true when a search delivers events (status 1, or status 2 with no error).
     * initDownloadButton and initTimeAxis read it to replay cached events into views built after
     * the search already answered.
     */
    public boolean hasSearchResult = false;

    public final boolean isVideoLocked = false;
    /**
     * Written by initCellAdapter: true only in landscape with more than two channels across both
     * grids. While it is false, isLayoutSwitchDisabled reports true.
     */
    public boolean isMultiSensorPairing = false;

    /**
     * Cell index that started the long-press fast play, or -1 when none. Only a long-click-up from
     * that same cell ends the fast play.
     */
    public int longPressCellIndex = -1;

    /**
     * True between onScrollStart and onScrollEnd. While it is set, onPlayTimeChanged still stores
     * the play time in the view model but leaves the time axis and seek time alone, so player
     * reports do not move the axis under the user's drag.
     */
    public boolean isUserScrolling = false;
    /**
     * True when a positive playback time was present right after initSyncParams. When false, the
     * end of the first search may move playback to the earliest event of the day (see
     * updateEventLists).
     */
    public boolean isPlaybackTimeSet = false;

    /**
     * Pixel heights of the portrait upper and lower video panels. Zero means not yet computed;
     * once both are non-zero, updateLayoutSizes reuses them instead of recomputing them from
     * screen size.
     */
    public int upperPanelHeight = 0;
    public int lowerPanelHeight = 0;

    /**
     * Decorates days in the date picker. A day's state comes from whether the view model has
     * events at that day's calendar time: 2 with events, 1 without. Event days use the
     * calendar_record_day color, while the read-message color is 0.
     */
    public final AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        public int msgDefineColorWithReadMessage() {
            return 0;
        }

        @Override
        public int msgDefineColorWithUnreadMessage() {
            return ContextCompat.getColor(PlaybackSyncActivity.this, ColorRes.calendar_record_day);
        }

        @Override
        public int msgGetMessageDateState(int year, int month, int day) {
            Calendar calendar = createDayCalendar(year, month, day);
            return ((PlaybackSyncViewModel) getViewModel()).hasEventsOnDate(calendar.getTimeInMillis()) ? 2 : 1;
        }
    };

    /**
     * Opens the screen for several channels of one device. The single deviceId and groupId are
     * copied into arrays as long as channelIds, so index i of every array describes channel i.
     * Unlike launch, it also passes the three channel_* extras. The caller gets the result under
     * request code 2801.
     */
    public static void launchWithChannel(Activity activity, String deviceId, int[] channelIds, String groupId,
            long playbackTime, int listType, VideoConfigureBean videoConfig, VideoConfigureBean previewConfig,
            boolean isLandscape, boolean isFishEye, PlayEntranceType entranceType, long channelDeviceId,
            int channelChannelId, int channelListType) {
        // channelIds must be non-null, because its length sizes both arrays; an empty array
        // produces empty device and group arrays.
        int length = channelIds.length;
        String[] deviceIds = new String[length];
        Arrays.fill(deviceIds, deviceId);
        String[] groupIds = new String[length];
        Arrays.fill(groupIds, groupId);
        Intent intent = new Intent(activity, PlaybackSyncActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_fish_eye", isFishEye);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewConfig);
        intent.putExtra("extra_play_entrance_type", entranceType);
        intent.putExtra("channel_device_id", channelDeviceId);
        intent.putExtra("channel_channel_id", channelChannelId);
        intent.putExtra("channel_list_type", channelListType);
        activity.startActivityForResult(intent, 2801);
    }

    /**
     * Puts the same extras as launchWithChannel except the three channel_* extras, and uses the
     * same request code.
     */
    public static void launch(Activity activity, String deviceId, int[] channelIds, String groupId,
            long playbackTime, int listType, boolean reserved, VideoConfigureBean videoConfig,
            VideoConfigureBean previewConfig, boolean isLandscape, boolean isFishEye, PlayEntranceType entranceType) {
        int length = channelIds.length;
        String[] deviceIds = new String[length];
        Arrays.fill(deviceIds, deviceId);
        String[] groupIds = new String[length];
        Arrays.fill(groupIds, groupId);
        Intent intent = new Intent(activity, PlaybackSyncActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_group_id", groupIds);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_fish_eye", isFishEye);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewConfig);
        intent.putExtra("extra_play_entrance_type", entranceType);
        activity.startActivityForResult(intent, 2801);
    }

    @Override
    public void onPlayClick(int channelId) {
        // Treats all selected channels as one. A combined status of 2 pauses them and 3 resumes
        // them; any other code leaves the players untouched.
        int playStatus = getAllPlayStatus();
        if (2 == playStatus) {
            ((PlaybackSyncViewModel) getViewModel())
                    .pauseAll(((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds());
        } else if (3 == playStatus) {
            ((PlaybackSyncViewModel) getViewModel())
                    .resumeAll(((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds());
        }
    }

    @Override
    public ViewBinding createViewBinding() {
        return createBinding();
    }

    @Override
    public String getPanelFragmentTag(BasePlaybackActivity.PanelType panelType) {
        // Every panel type maps to the same tag, the simple class name of the sync time-axis
        // fragment.
        return PlaybackSyncTimeAxisFragment.class.getSimpleName();
    }

    @Override
    public void onFluentQualityClick() {
        // Sends quality code 4 with the index returned by isChannelOnSameDevice. The standard and
        // high handlers send 3 and 2 in the same way.
        controlListener.onQualitySelected(((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice(), 4);
    }

    @Override
    public void onScrollStart() {
        isUserScrolling = true;
    }

    @Override
    public void onRecordClick(int channelId) {
        // A record status of 1 stops recording on the selected channels; any other value starts
        // it.
        if (getRecordStatus() == 1) {
            ((PlaybackSyncViewModel) getViewModel()).stopRecordSelected();
        } else {
            ((PlaybackSyncViewModel) getViewModel()).startRecordSelected();
        }
    }

    @Override
    public void onStandardQualityClick() {
        controlListener.onQualitySelected(((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice(), 3);
    }

    @Override
    public void onPlayTimeChanged(int channelId, IPCAppBaseConstants.PlayerAllStatus status) {
        // Player reports during a touch seek are ignored, so the axis stays where the finger left
        // it.
        if (isTouchSeeking) {
            return;
        }
        int audioChannelId = ((PlaybackSyncViewModel) getViewModel()).getAudioChannelId();
        // While the audio channel has status 2, reports from every other channel are dropped, so a
        // single channel drives the shared axis.
        if (channelId != audioChannelId
                && ((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(audioChannelId, false).channelStatus == 2) {
            return;
        }
        long playTime = status.playTime;
        TPLog.d(TAG, "PlayTime: " + playTime);
        // Reports before midnight of the selected day are clamped to midnight. Reports after
        // 23:59:59 of that day return early, without touching the view model.
        Calendar dayStart = createTimeCalendar(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Calendar dayEnd = createTimeCalendar(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        if (playTime < dayStart.getTimeInMillis()) {
            playTime = dayStart.getTimeInMillis();
        }
        if (playTime > dayEnd.getTimeInMillis()) {
            return;
        }
        Calendar calendar = getTodayCalendar();
        calendar.setTimeInMillis(playTime);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        ((PlaybackSyncViewModel) getViewModel()).setPlaybackTime2(playTime);
        if (!isUserScrolling) {
            seekTimeMillis = ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2();
            // Example: 01:02:05 gives 1·3600 + 2·60 + 5 = 3725 seconds.
            int secondsInDay = hours * 3600 + minutes * 60 + seconds;
            int pendingSeconds = this.pendingSeekSeconds;
            // passedPending holds when a pending seek target lies in (currentSeconds,
            // secondsInDay]. With currentSeconds 100 and pending 200, a report at 250 is dropped,
            // while a report at 150 moves the axis to 150 and clears the pending target.
            boolean passedPending = pendingSeconds > 0 && currentSeconds < pendingSeconds && pendingSeconds <= secondsInDay;
            // The axis only moves forward: a report at or before currentSeconds is ignored, so
            // older out-of-order reports cannot pull it back.
            if (secondsInDay <= currentSeconds || passedPending) {
                return;
            }
            if (pendingSeconds > 0) {
                this.pendingSeekSeconds = -1;
            }
            currentSeconds = secondsInDay;
            updateTimeAxisSeconds(secondsInDay);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        ((PlaybackSyncViewModel) getViewModel()).initSyncParams();
        // Read before the time is defaulted below, so it tells whether a real playback time was
        // supplied rather than the midnight value filled in here.
        isPlaybackTimeSet = ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2() > 0L;
        // With no time, selectedCalendar (cleared to midnight) becomes the playback time. With a
        // time, selectedCalendar moves to that day and is then cleared, so in both cases it holds
        // the start of the selected day.
        if (((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2() <= 0L) {
            clearTimeOfDay(selectedCalendar);
            ((PlaybackSyncViewModel) getViewModel()).setPlaybackTime2(selectedCalendar.getTimeInMillis());
        } else {
            selectedCalendar.setTimeInMillis(((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2());
            clearTimeOfDay(selectedCalendar);
        }
        seekTimeMillis = ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2();
        // The calendar query range runs from day 1 two months before the selected month to that
        // month's last day. For a selected January, lenient Calendar handling of month -2 moves
        // the start into November of the previous year.
        calendarRangeStart.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) - 2, 1);
        calendarRangeEnd.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        updateSearchRange();
        // Speeds come from the view model only when the video configuration supports speed.
        // Otherwise the list holds a single PlaybackScaleBean(1, 1), so the speed panel always has
        // at least one entry.
        ArrayList<PlaybackScaleBean> speedList = new ArrayList<>();
        if (((PlaybackSyncViewModel) getViewModel()).getVideoConfigureBean().isSupportSpeed()) {
            speedList.addAll(((PlaybackSyncViewModel) getViewModel()).getPlaybackScales());
            TPLog.i(TAG, "get the scale Capability list, the size is " + speedList.size());
        } else {
            speedList.add(new PlaybackScaleBean(1, 1));
        }
        speedAdapter = new PlaybackSpeedAdapter(this, speedList);
        speedAdapter.setClickListener(this);
        // Honors the caller's landscape request only when not already in landscape.
        if (getIntent().getBooleanExtra("extra_is_landscape", false) && !isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ((PlaybackSyncViewModel) getViewModel()).selectWindow(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId());
        ((PlaybackSyncViewModel) getViewModel()).setAudioChannel(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId());
        // Arms the one-time landscape focus request that onPlayStatusUpdate performs once the
        // current channel reports status 2.
        focusViewPending = true;
        ((PlaybackSyncViewModel) getViewModel()).devSearchVideo(((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2());
    }

    @Override
    public BaseUiViewModel createViewModel() {
        return createPlaybackViewModel();
    }

    @Override
    public boolean isSyncMode() {
        return true;
    }

    @Override
    public boolean supportLandscape() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        // The init steps below each assign the fields they need, and some later steps read earlier
        // ones: for example, initInfoView sets infoLayout, read by setImmersiveViews below, and
        // initTimeAxis sets panelContainer, used in landscape.
        fishEyeLayout = (VideoFishEyeLayout) findViewById(ViewIds.fish_eye_layout);
        bottomLayout = (LinearLayout) findViewById(ViewIds.bottom_layout);
        initConstraintLayout();
        initTitleBar();
        initVideoPagerView();
        initControlBar();
        initFeatureArray();
        initDatePicker();
        initTimeAxis();
        initSnapshotPreviewLayout();
        initVideoButtons();
        initInfoView();
        initFeatureButtons();
        initRecordPanel();
        initFastReviewGuide();
        initCommonViews();
        // Only landscape also treats the panel container as immersive.
        if (isLandscape()) {
            setImmersiveViews(true, panelContainer);
        }
        setImmersiveViews(false, findViewById(ViewIds.title_layout), infoLayout, findViewById(ViewIds.date_layout),
                findViewById(ViewIds.playback_content_layout));
        // An offline device shows the offline tip only when the view model reports that the cloud
        // tip is needed.
        if (!getDeviceInfo().isOnline() && ((PlaybackSyncViewModel) getViewModel()).isCloudTipNeeded(this)) {
            showPlaybackTip(BasePlaybackActivity.TipType.OFFLINE);
        }
    }

    @Override
    public void updateVolumeButton(int channelId) {
        // A locked volume keeps whatever icon applyFeatureSpecs or onVolumeChanged last set; only
        // an unlocked volume is reset to the volume-on icon here.
        if (!((PlaybackSyncViewModel) getViewModel()).isVolumeLocked()) {
            UiHelper.setCheckBoxIcons(new int[]{DrawableRes.ic_volume_on}, volumeCheckBox);
        }
    }

    @Override
    public ArrayList<String> getTabNames() {
        return ((PlaybackSyncViewModel) getViewModel()).getChannelNames();
    }

    @Override
    public void startObserve() {
        // Adds four observers after the base ones; each is registered with this activity as
        // lifecycle owner.
        super.startObserve();
        observeCalendarStatus();
        observeSearchStatus();
        observeSearchMessage();
        observeRecordingState();
    }

    @Override
    public void onSpeedClick(int speedIndex) {
        // Marks the tapped speed in the list first, then applies the speed at that index.
        updateSpeedSelection(speedIndex, true);
        applyPlaySpeed(speedIndex, false);
    }

    @Override
    public void onNoMoreRecord() {}

    @Override
    public void onGroupCellClick(int cellIndex) {}

    @Override
    public void onLoadingState(int volume) {
        // Spec order is play, preview, record, speed, volume, quality, time axis and spare. While
        // loading, every control is disabled, play is shown checked, and volume is shown muted
        // when the volume is 0.
        applyFeatureSpecs(new FeatureSpec(false, true), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false, volume == 0), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false));
    }

    @Override
    public boolean isScaleModeSwitchable(DeviceInfo2 deviceInfo) {
        // Only the landscape adapter can switch scale mode, and only for devices that support
        // switching and do not report unsupported linkage playback. The answer is then whether the
        // focused single cell shows this device's channel.
        if (cellAdapter instanceof LandscapeVcvGroupAdapter && deviceInfo.isSupportSwitchScaleMode()
                && !deviceInfo.isUnsupportLinkagePlayback()) {
            int focusIndex = ((LandscapeVcvGroupAdapter) cellAdapter).getSingleCellIndex();
            return ((PlaybackSyncViewModel) getViewModel()).getChannelId(getChannelIndexByCell(focusIndex))
                    == deviceInfo.getChannelID();
        }
        return false;
    }

    public final void updateBottomMargin() {
        if (!isLandscape()) {
            // Posted so it runs after layout, when videoPager has a measured height. Orientation
            // is checked again inside because it can change before the runnable runs.
            findViewById(ViewIds.playback_content_layout).post(new Runnable() {
                @Override
                public void run() {
                    if (!isLandscape()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Places the speed list 60 dp above the pager's bottom edge; a 1200 px
                        // pager at density 3 gives 1200 − 180 = 1020 px.
                        params.topMargin = videoPager.getHeight() - TPScreenUtils.dp2px(60, getApplicationContext());
                        speedRecyclerView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public void onCellStatusRefresh(int cellIndex) {
        super.onCellStatusRefresh(cellIndex);
        // The cell index is mapped to a channel index before the status lookup, so visibility
        // follows the channel shown in that cell.
        int channelIndex = getChannelIndexByCell(cellIndex);
        updateCellVisibility(channelIndex,
                ((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(channelIndex, false, false).channelStatus);
    }

    /**
     * Runs the action only when a sync time-axis fragment is found; otherwise the call does
     * nothing. Every time-axis update in this class goes through here, so all of them are dropped
     * while that panel is absent.
     */
    public final void withTimeAxisFragment(FragmentCallback<PlaybackSyncTimeAxisFragment> action) {
        Fragment fragment = findPanelFragment(BasePlaybackActivity.PanelType.TimeAxis);
        if (fragment instanceof PlaybackSyncTimeAxisFragment) {
            action.initializeFragment((PlaybackSyncTimeAxisFragment) fragment);
        }
    }

    /**
     * After cancelling any pending seek, jumps to the next record when it starts less than a
     * minute ahead, and otherwise one minute forward. With the axis at 3600, a next record at 3630
     * seeks 3630 and one at 3700 seeks 3660. When nextRecordSeconds is -1, no seek happens.
     */
    public final void seekForward() {
        cancelPendingSeek();
        int defaultSeconds = getSecondsOfTimeAxis() + 60;
        int nextSeconds = nextRecordSeconds;
        if (nextSeconds != -1) {
            int diff = nextSeconds - getSecondsOfTimeAxis();
            seekToTimeSeconds(diff > 0 && diff < 60 ? nextRecordSeconds : defaultSeconds);
        }
    }

    /**
     * Mirrors seekForward: a previous record 0 to 59 seconds behind is the target, otherwise one
     * minute back. With the axis at 3600, a previous record at 3570 seeks 3570 and one at 3500
     * seeks 3540. A previousRecordSeconds of -1 means no seek.
     */
    public final void seekBackward() {
        cancelPendingSeek();
        int defaultSeconds = getSecondsOfTimeAxis() - 60;
        if (previousRecordSeconds != -1) {
            int currentSeconds = getSecondsOfTimeAxis();
            int previousSeconds = previousRecordSeconds;
            int diff = currentSeconds - previousSeconds;
            seekToTimeSeconds(diff >= 0 && diff < 60 ? previousSeconds : defaultSeconds);
        }
    }

    public final void setSecondsInDay(int seconds) {
        // Negative seconds are shown as 0. The text only changes while touch seeking (see
        // updateCountdownText).
        updateCountdownText(seconds < 0 ? 0 : seconds);
    }

    @Override
    public void openSdcardSettings() {
        // IPC devices get both sd-card enable flags, and every device gets jump-from 1. The page
        // code passed is 26 for IPC and 46 otherwise; doorbell dual devices pass channel -1
        // instead of the current channel's id.
        Bundle bundle = new Bundle();
        if (getDeviceInfo().isIPC()) {
            bundle.putBoolean("setting_sdcard_enable_status", true);
            bundle.putBoolean("setting_sdcard_record_enable_status", true);
        }
        bundle.putInt("setting_sdcard_plan_jump_from", 1);
        ServiceRegistry.INSTANCE.getDeviceSettingService()
                .startModifyActivityWithBundle(this, ((PlaybackSyncViewModel) getViewModel()).getDeviceBeanByIndex(getCurrentChannelId()).getDeviceID(),
                ((PlaybackSyncViewModel) getViewModel()).getListType3(), getDeviceInfo().isIPC() ? 26 : 46,
                getDeviceInfo().isDoorbellDualDevice() ? -1 : ((PlaybackSyncViewModel) getViewModel()).getChannelId(getCurrentChannelId()),
                bundle);
    }

    /**
     * Common seek path. Seconds of day become a seek time from midnight of the selected day; the
     * countdown and axis are updated before playback restarts there. Example: 3725 seconds seeks
     * to midnight + 3,725,000 ms.
     */
    public final void seekToTimeSeconds(int timeSeconds) {
        // -1 takes the time currently shown by the wheel picker
        if (timeSeconds == -1) {
            // The picker yields hour, minute and second as strings; each must parse as an integer,
            // or parseInt throws.
            timeSeconds = Integer.parseInt(timePicker.getCurrentTime()[0]) * 3600
                    + Integer.parseInt(timePicker.getCurrentTime()[1]) * 60
                    + Integer.parseInt(timePicker.getCurrentTime()[2]);
        }
        resetAutoHideTimer();
        setSecondsInDay(timeSeconds);
        updateTimeAxisSeconds(timeSeconds);
        // Clears the time of day in place, so adding timeSeconds always starts from midnight
        // whatever time selectedCalendar held.
        clearTimeOfDay(selectedCalendar);
        seekTimeMillis = selectedCalendar.getTimeInMillis() + timeSeconds * 1000L;
        startPlaybackFromSeekTime();
    }

    /**
     * Ends a drag on the video: logs the touch-seek event, hides the floating time and seeks to
     * where the drag left the time axis. With no active touch seek it does nothing, so onTouchUp
     * and onSingleTouch can both call it.
     */
    public final void finishTouchSeek() {
        if (isTouchSeeking) {
            String eventName = getString(StringRes.track_touch_seek);
            ((PlaybackSyncViewModel) getViewModel()).recordEvent(eventName, this, null);
            isTouchSeeking = false;
            TPViewUtils.setVisibility(View.GONE, seekTimeText);
            seekTimeMillis = selectedCalendar.getTimeInMillis() + getSecondsOfTimeAxis() * 1000L;
            startPlaybackFromSeekTime();
        }
    }

    @Override
    public void putTrackingParams(HashMap<String, String> params) {
        // Entries are added before the base call, so the base method sees them, and any same key
        // it writes replaces them. enid reads the value that onDestroy resets to an empty string.
        params.put("enid", SPUtils.getString(this, "playback_entrance_event", ""));
        params.put("devId", ((PlaybackSyncViewModel) getViewModel()).getRecordDeviceId());
        super.putTrackingParams(params);
    }

    /**
     * Portrait cells always stay visible. In landscape, a cell for which isLandscapeVcv is false
     * becomes INVISIBLE, keeping its space, while its status is 1, 4 or 5, and becomes visible for
     * any other status.
     */
    public final void updateCellVisibility(int channelIndex, int channelStatus) {
        TorbeTixView cellView = getCellView(channelIndex);
        if (cellView != null) {
            boolean alwaysVisible;
            if (isLandscape()) {
                CellPagerAdapter adapter = this.cellAdapter;
                alwaysVisible = adapter instanceof LandscapeVcvGroupAdapter
                        && ((LandscapeVcvGroupAdapter) adapter).isLandscapeVcv(cellView);
            } else {
                alwaysVisible = true;
            }
            boolean shouldHide = !alwaysVisible && (channelStatus == 1 || channelStatus == 5 || channelStatus == 4);
            int targetVisibility = shouldHide ? View.INVISIBLE : View.VISIBLE;
            if (cellView.getVisibility() != targetVisibility) {
                TPViewUtils.setVisibility(targetVisibility, cellView);
            }
            // The extra offline hint is refreshed only for an offline device; online devices keep
            // the hint state their cells already had.
            if (!getDeviceInfo().isOnline()) {
                cellView.setExtraOfflineHintVisibility(isExtraOfflineHintVisible(cellView));
            }
        }
    }

    @Override
    public void onHighQualityClick() {
        controlListener.onQualitySelected(((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice(), 2);
    }

    /**
     * Prefers the time shown by the time-axis fragment. Without that fragment, it falls back to
     * the stored playback time's seconds of day.
     */
    public final int getSecondsOfTimeAxis() {
        Fragment fragment = findPanelFragment(BasePlaybackActivity.PanelType.TimeAxis);
        if (fragment instanceof PlaybackSyncTimeAxisFragment) {
            return ((PlaybackSyncTimeAxisFragment) fragment).getCurrentTime();
        }
        return getSecondsInDayOfPlayback();
    }

    /**
     * Logs an event named prefix.TYPE.suffix, then flips the filter. HUMAN, CAR, AOV and LOW_FPS
     * flip only when the view model enables that type for the channels; MOTION and TIMING always
     * flip. The event info is refreshed afterwards in every case, even when nothing flipped.
     */
    public void toggleRecordType(IPCAppBaseConstants.DetectType recordType) {
        String tips = getString(StringRes.track_record_type_prefix) + "." + recordType.name() + "."
                + getString(StringRes.track_record_type_suffix);
        ((PlaybackSyncViewModel) getViewModel()).recordEvent(tips, this, null);
        switch (recordType) {
            case LOW_FPS:
                if (((PlaybackSyncViewModel) getViewModel()).isLowFpsEnabledForChannels()) {
                    ((PlaybackSyncViewModel) getViewModel())
                            .setLowFpsEventEnabled(!((PlaybackSyncViewModel) getViewModel()).isLowFpsEventEnabled());
                }
                break;
            case AOV:
                if (((PlaybackSyncViewModel) getViewModel()).isAovEnabledForChannels()) {
                    ((PlaybackSyncViewModel) getViewModel())
                            .setAovEventEnabled(!((PlaybackSyncViewModel) getViewModel()).isAovEventEnabled());
                }
                break;
            case HUMAN:
                if (((PlaybackSyncViewModel) getViewModel()).isHumanEnabledForChannels()) {
                    ((PlaybackSyncViewModel) getViewModel())
                            .setHumanEventEnabled(!((PlaybackSyncViewModel) getViewModel()).isHumanEventEnabled());
                }
                break;
            case CAR:
                if (((PlaybackSyncViewModel) getViewModel()).isCarEnabledForChannels()) {
                    ((PlaybackSyncViewModel) getViewModel())
                            .setCarEventEnabled(!((PlaybackSyncViewModel) getViewModel()).isCarEventEnabled());
                }
                break;
            case MOTION:
                ((PlaybackSyncViewModel) getViewModel())
                        .setMotionEventEnabled(!((PlaybackSyncViewModel) getViewModel()).isMotionEventEnabled());
                break;
            case TIMING:
                ((PlaybackSyncViewModel) getViewModel())
                        .setAllEventsEnabled(!((PlaybackSyncViewModel) getViewModel()).isAllEventsEnabled());
                break;
            default:
                break;
        }
        ((PlaybackSyncViewModel) getViewModel()).updateEventInfoAfterTypeChange();
    }

    public final int getSelectedCellIndex() {
        // Swaps between the two cells: cell index 0 gives 1 and 1 gives 0. Any other index lands
        // outside that range; for example, 2 gives -1.
        return 1 - getCellIndexByChannel(getCurrentChannelId());
    }

    public final void refreshPlayingCells() {
        // Redraws the cell of each selected channel from its current player status, skipping cells
        // that are not created. The occupancy and status lookups use the cell index.
        int[] channelIds = ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds();
        for (int channelId : channelIds) {
            int cellIndex = getCellIndexByChannel(channelId);
            TorbeTixView cellView = cellAdapter.getCellView(cellIndex);
            if (cellView != null) {
                cellView.updateStatus(false, ((PlaybackSyncViewModel) getViewModel()).isWindowOccupied(cellIndex),
                        ((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(cellIndex, false));
            }
        }
    }

    public final int getAllPlayStatus() {
        // A single status code for all channels together; onPlayClick compares it with 2 and 3.
        return ((PlaybackSyncViewModel) getViewModel()).getChannelStatusCode();
    }

    public final void updateCellStatuses() {
        // Redraws every selected channel's cell. Called when a search starts or fails, and from
        // refreshAllCells when a channel finished with a reason.
        int[] channelIds = ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds();
        for (int channelId : channelIds) {
            int cellIndex = getCellIndexByChannel(channelId);
            TorbeTixView cellView = cellAdapter.getCellView(cellIndex);
            if (cellView != null) {
                cellView.updateStatus(false, ((PlaybackSyncViewModel) getViewModel()).isWindowOccupied(cellIndex),
                        ((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(cellIndex, false));
            }
        }
    }

    @Override
    public void onVolumeChanged(int oldVolume, int newVolume) {
        // Reacts only to real changes. The muted icon follows getCurrentVolume, which reads the
        // audio channel, not newVolume.
        if (oldVolume != newVolume) {
            boolean muted = getCurrentVolume() == 0.0F;
            UiHelper.updateCheckBox(false, muted, new int[]{muted ? DrawableRes.ic_volume_off : DrawableRes.ic_volume_on},
                    new int[]{DrawableRes.ic_volume_pressed}, new int[]{DrawableRes.ic_volume_disabled}, volumeCheckBox);
        }
    }

    public final int getRecordStatus() {
        // The int from hasRecordingChannel; onRecordClick stops recording when it is 1 and starts
        // it otherwise.
        return ((PlaybackSyncViewModel) getViewModel()).hasRecordingChannel();
    }

    public final void updateRecordTypeViews() {
        // HUMAN, CAR, AOV and LOW_FPS selectors are shown only when that type is enabled for the
        // channels. Every checked state mirrors the view model, with null checks because the
        // selectors are looked up only in portrait.
        int humanVisibility = ((PlaybackSyncViewModel) getViewModel()).isHumanEnabledForChannels() ? View.VISIBLE : View.GONE;
        int carVisibility = ((PlaybackSyncViewModel) getViewModel()).isCarEnabledForChannels() ? View.VISIBLE : View.GONE;
        int aovVisibility = ((PlaybackSyncViewModel) getViewModel()).isAovEnabledForChannels() ? View.VISIBLE : View.GONE;
        int lowFpsVisibility = ((PlaybackSyncViewModel) getViewModel()).isLowFpsEnabledForChannels() ? View.VISIBLE : View.GONE;
        TPViewUtils.setVisibility(humanVisibility, humanTypeSelectView);
        TPViewUtils.setVisibility(carVisibility, carTypeSelectView);
        TPViewUtils.setVisibility(aovVisibility, aovTypeSelectView);
        TPViewUtils.setVisibility(lowFpsVisibility, lowFpsTypeSelectView);
        if (timingTypeSelectView != null) {
            timingTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isAllEventsEnabled());
        }
        if (motionTypeSelectView != null) {
            motionTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isMotionEventEnabled());
        }
        if (humanTypeSelectView != null) {
            humanTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isHumanEventEnabled());
        }
        if (carTypeSelectView != null) {
            carTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isCarEventEnabled());
        }
        if (aovTypeSelectView != null) {
            aovTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isAovEventEnabled());
        }
        if (lowFpsTypeSelectView != null) {
            lowFpsTypeSelectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isLowFpsEventEnabled());
        }
    }

    @Override
    public void showSnapshotPreview(boolean show, String[] deviceIds, long[] times) {
        // Needs a non-empty preview list and a container of the multi-sensor preview type;
        // otherwise nothing changes. Dual-lens mode passes a margin of 6. The runnable runs after
        // 300 ms when showing and at once when hiding; it makes the container visible, sets the
        // mask to follow show, and calls onSnapshotPreviewShown.
        ArrayList<Pair<String, DeviceInfo2>> previewList = ((PlaybackSyncViewModel) getViewModel())
                .getSnapshotPreviewList(deviceIds, times);
        if (previewList != null && !previewList.isEmpty() && multiSensorContainer instanceof MultiSensorSnapshotRecordPreviewLayout) {
            int margin = ((PlaybackSyncViewModel) getViewModel()).isDualLensMode() ? 6 : 0;
            ((MultiSensorSnapshotRecordPreviewLayout) multiSensorContainer).setPreviewList(show, previewList, margin);
            multiSensorContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    multiSensorContainer.setVisibility(View.VISIBLE);
                    TPViewUtils.setVisibility(show ? View.VISIBLE : View.GONE, findViewById(ViewIds.snapshot_preview_mask));
                    onSnapshotPreviewShown();
                }
            }, show ? 300L : 0L);
        }
    }

    public final float getCurrentVolume() {
        // Volume of the audio channel, which reads 0 unless that channel's status is 2 or 3 (see
        // getCellVolume).
        return getCellVolume(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId());
    }

    public final void updateDateText(long timeInMillis) {
        // Also resets the auto-hide timer. Landscape and portrait use different format strings,
        // applied through the TPTimeUtils time-zone formatter.
        resetAutoHideTimer();
        String dateString = TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                getString(isLandscape() ? StringRes.date_format_land : StringRes.date_format)), timeInMillis);
        TPViewUtils.setText(dateTextView, dateString);
    }

    @Override
    public void onPlayingState(int recordStatus, int volume) {
        // While playing, play is enabled and checked; preview and record are disabled for entrust
        // devices; record is checked when recordStatus is 1; speed follows speed support; volume
        // follows isAudioEnabled and shows muted at 0; quality, time axis and spare are enabled.
        boolean entrustDevice = getDeviceInfo().isEntrustDevice();
        applyFeatureSpecs(new FeatureSpec(true, true), new FeatureSpec(!entrustDevice),
                new FeatureSpec(!entrustDevice, recordStatus == 1),
                new FeatureSpec(((PlaybackSyncViewModel) getViewModel()).getVideoConfigureBean().isSupportSpeed()),
                new FeatureSpec(((PlaybackSyncViewModel) getViewModel()).isAudioEnabled(speedAdapter), volume == 0),
                new FeatureSpec(true), new FeatureSpec(true), new FeatureSpec(true));
    }

    @Override
    public boolean isExtraOfflineHintVisible(TorbeTixView cellView) {
        // Only multi-sensor IPC devices with the hint enabled show it. In landscape, every cell
        // shows it except position 1 of a three-channel device, so positions 0 and 2 of 0..2 do.
        // In portrait, only position 0 shows it.
        if (!((PlaybackSyncViewModel) getViewModel()).isOfflineHintEnabled()) {
            return false;
        }
        if (getDeviceInfo().isSupportMultiSensor() && getDeviceInfo().isIPC()) {
            if (isLandscape()) {
                return getDeviceInfo().getChannelCount() != 3 || cellAdapter.getCellPosition(cellView) != 1;
            }
            return cellAdapter.getCellPosition(cellView) == 0;
        }
        return false;
    }

    public final int getSecondsInDayOfPlayback() {
        // Seconds since midnight of the stored playback time, in the calendar's time zone;
        // 13:30:15 gives 13·3600 + 30·60 + 15 = 48615.
        Calendar calendar = getTodayCalendar();
        calendar.setTimeInMillis(((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2());
        int secondsInDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        TPLog.d(TAG,
                "#### onConfigurationChanged # getViewModel().getPlaybackTime() = "
                + ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2() + "; secondsInDay = " + secondsInDay);
        return secondsInDay;
    }

    public final void updateTimeAxisEnable(boolean enable) {
        // Enables or disables the time-axis play buttons and passes the current orientation along.
        withTimeAxisFragment(fragment -> fragment.setPlayButtonsState(enable, isLandscape()));
    }

    @Override
    public void onPauseState(int volume) {
        // Paused: play is enabled but unchecked, preview is off for entrust devices, record is
        // disabled, speed follows speed support, and volume is disabled and shown muted at 0;
        // quality, time axis and spare are enabled.
        applyFeatureSpecs(new FeatureSpec(true), new FeatureSpec(!getDeviceInfo().isEntrustDevice()), new FeatureSpec(false),
                new FeatureSpec(((PlaybackSyncViewModel) getViewModel()).getVideoConfigureBean().isSupportSpeed()),
                new FeatureSpec(false, volume == 0), new FeatureSpec(true), new FeatureSpec(true), new FeatureSpec(true));
    }

    @Override
    public void onBackwardClick() {
        seekBackward();
    }

    @Override
    public int getCurrentChannelId() {
        // The "channel id" used throughout this class is the view model's current window index.
        return ((PlaybackSyncViewModel) getViewModel()).getCurrentWindowIndex();
    }

    @Override
    public boolean isLayoutSwitchDisabled() {
        // Layout switching stays disabled unless initCellAdapter found a landscape pairing of more
        // than two channels.
        return super.isLayoutSwitchDisabled() || !isMultiSensorPairing;
    }

    public final float getCellVolume(int channelId) {
        // Any status other than 2 or 3 reads as volume 0, so callers treat such a cell as muted.
        IPCAppBaseConstants.PlayerAllStatus status = ((PlaybackSyncViewModel) getViewModel())
                .getPlayerStatus(channelId, false, false);
        int channelStatus = status.channelStatus;
        if (channelStatus != 2 && channelStatus != 3) {
            return 0.0F;
        }
        return status.playVolume;
    }

    /**
     * Pushes one FeatureSpec per control into the views: enable controls clickability and checked
     * controls the icon or checked state. Quality icon and text come from the quality of the index
     * returned by isChannelOnSameDevice.
     */
    public final void applyFeatureSpecs(FeatureSpec playSpec, FeatureSpec previewSpec, FeatureSpec recordSpec,
            FeatureSpec speedSpec, FeatureSpec volumeSpec, FeatureSpec qualitySpec, FeatureSpec timeAxisSpec,
            FeatureSpec spareSpec) {
        int mainChannelId = ((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice();
        boolean isPlaying = ((PlaybackSyncViewModel) getViewModel())
                .getPlayerStatus(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId(), false).channelStatus == 2;
        // Volume is usable only when its spec allows it and the audio channel has status 2; when
        // that channel has another status, the box is always shown checked.
        boolean volumeEnable = volumeSpec.enable && isPlaying;
        boolean muted = volumeSpec.checked;
        UiHelper.updateCheckBox(volumeEnable, muted || !isPlaying,
                new int[]{muted ? DrawableRes.ic_volume_off : DrawableRes.ic_volume_on},
                new int[]{DrawableRes.ic_volume_pressed}, new int[]{DrawableRes.ic_volume_disabled}, volumeCheckBox);
        boolean playEnable = playSpec.enable;
        boolean playing = playSpec.checked;
        UiHelper.updateCheckBox(playEnable, playing, new int[]{playing ? DrawableRes.ic_pause : DrawableRes.ic_play},
                new int[]{DrawableRes.ic_play_pressed}, new int[]{DrawableRes.ic_play_disabled}, playCheckBox);
        UiHelper.updateImageButton(previewSpec.enable, new int[]{DrawableRes.ic_preview},
                new int[]{DrawableRes.ic_preview_disabled}, previewButton);
        UiHelper.updateCheckBox(recordSpec.enable, recordSpec.checked, new int[]{DrawableRes.ic_record},
                new int[]{DrawableRes.ic_record_pressed}, new int[]{DrawableRes.ic_record_disabled}, recordCheckBox);
        UiHelper.updateImageButton(qualitySpec.enable, new int[]{getQualityIcon(getChannelQuality(mainChannelId), false)},
                new int[]{getQualityIcon(getChannelQuality(mainChannelId), true)}, qualityIcon);
        updateTimeAxisEnable(timeAxisSpec.enable);
        PlaybackSpeedAdapter adapter = speedAdapter;
        // The speed button is updated only once speedAdapter exists; its icons show the selected
        // speed for the current orientation.
        if (adapter != null) {
            UiHelper.updateImageButton(speedSpec.enable, new int[]{adapter.getSelectedIconId(true, isLandscape())},
                    new int[]{speedAdapter.getSelectedIconId(false, isLandscape())}, speedButton);
        }
        int quality = getChannelQuality(mainChannelId);
        qualityText.setText(getQualityText(quality));
        qualityText.setTextColor(ContextCompat.getColor(this, qualitySpec.enable ? ColorRes.white : ColorRes.text_disabled));
        qualityLayout.setEnabled(qualitySpec.enable);
        TPViewUtils.setEnabled(playSpec.enable, scaleModeButton);
    }

    @Override
    public void onFocusChannelChanged() {
        // In landscape, tells the time axis whether the selected cell index equals the current
        // window index.
        if (isLandscape()) {
            withTimeAxisFragment(fragment -> fragment.setFirstIndex(
                    getSelectedCellIndex() == ((PlaybackSyncViewModel) getViewModel()).getCurrentWindowIndex()));
        }
    }

    public final int getTimeAxisPadding() {
        // 24 dp in dual-lens mode and 2 dp otherwise. It is also added to the video height in
        // updateLayoutSizes and passed to the portrait adapter.
        return ((PlaybackSyncViewModel) getViewModel()).isDualLensMode() ? TPScreenUtils.dp2px(24, this)
                : TPScreenUtils.dp2px(2, this);
    }

    /**
     * Builds one map from detect type to per-channel event lists, where the first int of each
     * entry is read as a start second, and hands it to the time axis. At search end, it also finds
     * the earliest start over all channels and types and may move playback there. Download is
     * enabled only when some list is non-empty.
     */
    public final void updateEventLists(SparseArray<List<PlaybackSearchVideoItemInfo>> searchVideoLists, boolean searchEnd) {
        AnalyzedEventsResult result = ((PlaybackSyncViewModel) getViewModel()).getEventsCache().getEventInfo();
        SparseArray<ArrayList<int[]>> motionLists = result.getMotionLists();
        SparseArray<ArrayList<int[]>> normalLists = result.getNormalLists();
        SparseArray<ArrayList<int[]>> humanLists = result.getHumanLists();
        SparseArray<ArrayList<int[]>> carLists = result.getCarLists();
        SparseArray<ArrayList<int[]>> aovLists = result.getAovLists();
        SparseArray<ArrayList<int[]>> lowFpsLists = result.getLowFPSLists();
        HashMap<IPCAppBaseConstants.DetectType, SparseArray<ArrayList<int[]>>> eventMap = new HashMap<>();
        eventMap.put(IPCAppBaseConstants.DetectType.MOTION, motionLists);
        eventMap.put(IPCAppBaseConstants.DetectType.TIMING, normalLists);
        eventMap.put(IPCAppBaseConstants.DetectType.HUMAN, humanLists);
        eventMap.put(IPCAppBaseConstants.DetectType.CAR, carLists);
        eventMap.put(IPCAppBaseConstants.DetectType.AOV, aovLists);
        eventMap.put(IPCAppBaseConstants.DetectType.LOW_FPS, lowFpsLists);
        boolean hasEvents = result.isEventListsNotEmpty();
        withTimeAxisFragment(fragment -> fragment.setSyncEventTimes(eventMap, hasEvents,
                ((PlaybackSyncViewModel) getViewModel()).getChannelNames(), isLandscape()));
        if (searchEnd) {
            // earliest event start over all lists; an empty list counts as 12:00
            int secondsInDay = Integer.MAX_VALUE;
            // Lists are matched by position i through valueAt, not by key. Example: motion
            // starting at 28800 on the first channel and 30000 on the second, with every other
            // list empty, gives a minimum of 28800.
            for (int i = 0; i < searchVideoLists.size(); i++) {
                int motionStart = i < motionLists.size() && !motionLists.valueAt(i).isEmpty()
                        ? motionLists.valueAt(i).get(0)[0] : 43200;
                int normalStart = i < normalLists.size() && !normalLists.valueAt(i).isEmpty()
                        ? normalLists.valueAt(i).get(0)[0] : 43200;
                int humanStart = i < humanLists.size() && !humanLists.valueAt(i).isEmpty()
                        ? humanLists.valueAt(i).get(0)[0] : 43200;
                int carStart = i < carLists.size() && !carLists.valueAt(i).isEmpty()
                        ? carLists.valueAt(i).get(0)[0] : 43200;
                int aovStart = i < aovLists.size() && !aovLists.valueAt(i).isEmpty()
                        ? aovLists.valueAt(i).get(0)[0] : 43200;
                int lowFpsStart;
                if (i < lowFpsLists.size() && !lowFpsLists.valueAt(i).isEmpty()) {
                    lowFpsStart = lowFpsLists.valueAt(i).get(0)[0];
                } else {
                    lowFpsStart = 43200;
                }
                secondsInDay = Math.min(secondsInDay, Math.min(Math.min(Math.min(Math.min(Math.min(motionStart, normalStart),
                        humanStart), carStart), aovStart), lowFpsStart));
            }
            TPLog.d(TAG, "!!! updateTimeAxis # secondsInDay = " + secondsInDay);
            // && binds before ||. Playback moves when no time was supplied at launch and the
            // stored time is positive, or when the current position of day is earlier than the
            // first event. Example: playback at 00:00 with a first event at 28800 moves to
            // midnight + 28,800,000 ms.
            if (!isPlaybackTimeSet && ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2() > 0L
                    || getSecondsInDayOfPlayback() < secondsInDay) {
                ((PlaybackSyncViewModel) getViewModel()).setPlaybackTime2(selectedCalendar.getTimeInMillis() + secondsInDay * 1000L);
                seekTimeMillis = ((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2();
                // The axis only moves forward here, as in onPlayTimeChanged.
                if (secondsInDay >= currentSeconds) {
                    updateTimeAxisSeconds(secondsInDay);
                    currentSeconds = secondsInDay;
                }
            }
        }
        TPViewUtils.setEnabled(hasEvents, downloadTextView);
    }

    public final void updateLayoutSizes() {
        // Portrait only: splits the screen height between the video pager and a time axis whose
        // default height is 272 dp.
        if (!isLandscape()) {
            int timeAxisHeight = TPScreenUtils.dp2px(272, this);
            int[] screenSize = TPScreenUtils.getScreenSize(this);
            if (screenSize.length <= 1) {
                return;
            }
            int screenWidth = screenSize[0];
            int screenHeight = screenSize[1];
            if (upperPanelHeight != 0 && lowerPanelHeight != 0) {
                timeAxisHeight = screenHeight - upperPanelHeight - lowerPanelHeight;
            } else {
                // Two stacked 16:9 videos at screen width plus padding. At 1080 × 2340 px and
                // density 3: 1080·9/16 = 607 (integer), ×2 = 1214, plus 6 px padding = 1220. The
                // remaining 1120 is at least 816 (272 dp), so each panel gets 610 and the time
                // axis 1120.
                int videoHeight = screenWidth * 9 / 16 * 2 + getTimeAxisPadding();
                int remainHeight = screenHeight - videoHeight;
                if (remainHeight >= timeAxisHeight) {
                    lowerPanelHeight = upperPanelHeight = videoHeight / 2;
                    timeAxisHeight = remainHeight;
                } else if (getDeviceInfo().isSupportDeviceLog()) {
                    upperPanelHeight = videoHeight / 2;
                    lowerPanelHeight = screenHeight - timeAxisHeight - upperPanelHeight;
                } else {
                    lowerPanelHeight = upperPanelHeight = (screenHeight - timeAxisHeight) / 2;
                }
            }
            // The pager takes everything above the time axis.
            if (videoPager != null && videoPager.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) videoPager.getLayoutParams()).height = screenHeight - timeAxisHeight;
            }
            CellPagerAdapter adapter = this.cellAdapter;
            if (adapter instanceof PortraitVcvGroupAdapter) {
                ((PortraitVcvGroupAdapter) adapter).updateLayoutSize(upperPanelHeight, screenHeight - timeAxisHeight);
            }
        }
    }

    public final void updateTimeAxisSeconds(int secondsInDay) {
        withTimeAxisFragment(fragment -> fragment.setCurrentTime(secondsInDay));
    }

    @Override
    public void onTimeChanging(int seconds, boolean force) {
        if (force || isTouchSeeking) {
            this.currentSeconds = seconds;
            refreshControlViews();
        }
        setSecondsInDay(seconds);
        seekTimeMillis = selectedCalendar.getTimeInMillis() + seconds * 1000L;
    }

    @Override
    public TorbeTixView getCellView(int index) {
        return cellAdapter.getCellView(index);
    }

    public final void observeCalendarStatus() {
        ((PlaybackSyncViewModel) getViewModel()).getCalendarLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Result of inquireCalendar: 0 refreshes the day picker so event days are
                // decorated again; any other value is only logged.
                if (status.intValue() == 0) {
                    datePickerDialog.refreshDayPicker();
                    printLog("InquireCalenda: ok");
                } else {
                    printLog("InquireCalenda: failure: " + status);
                }
            }
        });
    }

    public final void updateTimeAxisRange(int lastX, int x) {
        // Scrolls the time axis by the drag from lastX to x during a touch seek.
        withTimeAxisFragment(fragment -> fragment.scrollTimeBy(lastX, x));
    }

    public final void initDatePicker() {
        dateTextView = (TextView) findViewById(ViewIds.date_text);
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.date_previous_button),
                findViewById(ViewIds.date_next_button), dateTextView);
        updateDateText(selectedCalendar.getTimeInMillis());
        // A dialog still visible from before is dismissed and marked as showing before the new
        // dialog replaces it.
        Fragment dialog = datePickerDialog;
        if (dialog != null && dialog.isVisible()) {
            isDatePickerShowing = true;
            datePickerDialog.dismiss();
        }
        datePickerDialog = new TPDatePickerDialog.Builder().setDateSetListener(this)
                .setScrollListener(this).setDayDecorator(dayMessageHandler).build();
        // Lets onDismiss clear isDatePickerShowing when the dialog closes.
        datePickerDialog.dismissListener = this;
        // Months here are zero-based, as in Calendar; the latest selectable day is today.
        datePickerDialog.defaultLimiter.setMinDate(createDayCalendar(2000, 0, 1));
        datePickerDialog.defaultLimiter.setMaxDate(getTodayCalendar());
        datePickerDialog.setDate(selectedCalendar);
    }

    public final void updateCountdownText(int seconds) {
        // Formats HH:MM:SS in the default locale only while touch seeking; 3725 shows 01:02:05.
        if (isTouchSeeking) {
            TPViewUtils.setText(seekTimeText,
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", Integer.valueOf(seconds / 3600),
                    Integer.valueOf(seconds / 60 % 60), Integer.valueOf(seconds % 60 % 60)));
        }
    }

    public final void observeRecordingState() {
        ((PlaybackSyncViewModel) getViewModel()).getEventInfoChangedLiveData().observe(this, refresh -> {
            // A true event-info change redraws the time axis without the end-of-search jump, and
            // also refreshes controls in portrait.
            if (refresh) {
                refreshEventLists(false);
                if (!isLandscape()) {
                    refreshPortraitControls();
                }
            }
        });
    }

    public final void refreshEventLists(boolean searchEnd) {
        updateEventLists(((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray(), searchEnd);
    }

    @Override
    public int getChannelIndexByCell(int cellIndex) {
        return ((PlaybackSyncViewModel) getViewModel()).resolveChannelIndex(cellIndex);
    }

    public final void initVideoButtons() {
        // Landscape and portrait use separate quality views, and only the portrait text gets a
        // shadow; both route taps to onClick.
        if (isLandscape()) {
            qualityIcon = (ImageView) findViewById(ViewIds.quality_icon_land);
            qualityText = (TextView) findViewById(ViewIds.quality_text_land);
            qualityLayout = (ViewGroup) findViewById(ViewIds.quality_layout_land);
        } else {
            qualityIcon = (ImageView) findViewById(ViewIds.quality_icon);
            qualityText = (TextView) findViewById(ViewIds.quality_text);
            qualityText.setShadowLayer(2.0F, getResources().getDimension(DimenRes.text_shadow_dx),
                    getResources().getDimension(DimenRes.text_shadow_dy), ContextCompat.getColor(this, ColorRes.text_shadow));
            qualityLayout = (ViewGroup) findViewById(ViewIds.quality_layout);
        }
        TPViewUtils.setOnClickListenerTo(this, qualityLayout);
    }

    public final void initConstraintLayout() {
        // Portrait zoom dual devices only. The pager gets a fixed height of width/16·18 (1080 px
        // wide gives 1215), and the layout below it gets height 0, meaning match constraints, with
        // its top tied to the pager's bottom.
        if (!isLandscape() && getDeviceInfo().isZoomDualDevice()) {
            ConstraintSet constraintSet = new ConstraintSet();
            int rootId = ViewIds.playback_root_layout;
            constraintSet.clone((ConstraintLayout) findViewById(rootId));
            int pagerId = ViewIds.video_pager;
            constraintSet.constrainHeight(pagerId, (int) (TPScreenUtils.getScreenSize(this)[0] / 16.0 * 18.0));
            int belowPagerId = ViewIds.below_pager_layout;
            constraintSet.constrainHeight(belowPagerId, 0);
            constraintSet.connect(belowPagerId, ConstraintSet.TOP, pagerId, ConstraintSet.BOTTOM);
            constraintSet.applyTo((ConstraintLayout) findViewById(rootId));
        }
    }

    @Override
    public void onTimeAxisTouchDown() {}

    public final void initFeatureArray() {
        // Six empty feature slots with no selection (-1).
        featureButtons = new FeatureButton[6];
        selectedFeatureIndex = -1;
        initFeatureButtons();
    }

    @Override
    public void onVolumeClick(int channelId) {
        // Toggles between mute and full volume: 0 (compared with equalsFloat) sets 1.0 and
        // anything above 0 sets 0.0; a negative value changes nothing.
        float volume = getCurrentVolume();
        if (TPTransformUtils.equalsFloat(volume, 0.0F)) {
            ((PlaybackSyncViewModel) getViewModel())
                    .setVolume2(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId(), 1.0F);
        } else if (volume > 0.0F) {
            ((PlaybackSyncViewModel) getViewModel())
                    .setVolume2(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId(), 0.0F);
        }
    }

    public final void initInfoView() {
        infoLayout = findViewById(ViewIds.info_layout);
        infoText = (TextView) findViewById(ViewIds.info_text);
        infoText.setShadowLayer(2.0F, getResources().getDimension(DimenRes.text_shadow_dx),
                getResources().getDimension(DimenRes.text_shadow_dy), ContextCompat.getColor(this, ColorRes.text_shadow));
        UiHelper.updateInfoText(infoText, this, ((PlaybackSyncViewModel) getViewModel()).getInfoTitle(),
                ((PlaybackSyncViewModel) getViewModel()).getInfoContent());
    }

    @Override
    public void onTimeAxisTouchUp() {}

    @Override
    public void onPlayStatusUpdate(int channelId, IPCAppBaseConstants.PlayerAllStatus status) {
        // Base handling runs first. In landscape, for the current channel, the first status 2
        // after arming focuses the selected cell once; any other status re-arms. The flag clears
        // only when that cell exists, so a missing cell is retried on the next report.
        super.onPlayStatusUpdate(channelId, status);
        if (isLandscape() && channelId == getCurrentChannelId()) {
            if (status.channelStatus == 2 && focusViewPending) {
                TorbeTixView cellView = cellAdapter.getCellView(getSelectedCellIndex());
                if (cellView != null) {
                    cellView.requestFocus();
                    focusViewPending = false;
                }
            }
            if (status.channelStatus != 2) {
                focusViewPending = true;
            }
        }
        // Cell visibility and the recording state follow every channel's status, not only the
        // current one.
        updateCellVisibility(channelId, status.channelStatus);
        ((PlaybackSyncViewModel) getViewModel()).onRecordStatusChanged(channelId, status);
    }

    public final void observeSearchMessage() {
        ((PlaybackSyncViewModel) getViewModel()).getEventRecordTriggerLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean repeatSearchVideo) {
                // Only true logs the repeat-search event; false is ignored.
                if (repeatSearchVideo) {
                    String msg = getString(StringRes.track_repeat_search);
                    ((PlaybackSyncViewModel) getViewModel()).recordTriggeredEvent(msg, PlaybackSyncActivity.this);
                }
            }
        });
    }

    @Override
    public int getInfoPosition() {
        return (int) getResources().getDimension(DimenRes.info_position);
    }

    @Override
    public void onTimeSelected(int seconds) {
        // Final pick on the time axis: stores it as currentSeconds and starts playback at midnight
        // of the selected day plus seconds.
        this.currentSeconds = seconds;
        setSecondsInDay(seconds);
        clearTimeOfDay(selectedCalendar);
        seekTimeMillis = selectedCalendar.getTimeInMillis() + seconds * 1000L;
        startPlaybackFromSeekTime();
        refreshControlViews();
    }

    public final void initFastReviewGuide() {
        fastReviewGuideView = findViewById(ViewIds.fast_review_guide_layout);
        TPViewUtils.setOnClickListenerTo(this, fastReviewGuideView);
        // The guide key is written false right after the check, so later checks on this key read
        // false.
        showGuideIfNeeded("spk_playback_sync_video_fast_review_guide", fastReviewGuideView,
                findViewById(ViewIds.fast_review_guide_mask));
        SPUtils.putBoolean(this, "spk_playback_sync_video_fast_review_guide", false);
    }

    public final void initCellAdapter() {
        // Builds two grids: the upper one from sync channels and the lower one from pending
        // channels. Pairing is on only in landscape with more than two channels in total, for
        // example 2 + 1 = 3.
        int upperCount = ((PlaybackSyncViewModel) getViewModel()).getSyncChannelIds().length;
        int lowerCount = ((PlaybackSyncViewModel) getViewModel()).getPendingChannelIds().length;
        // Assigns isMultiSensorPairing and multiCell together, so both grid configs carry the same
        // flag.
        boolean multiCell = isMultiSensorPairing = isLandscape() && upperCount + lowerCount > 2;
        Pair<VcvGridConfig, VcvGridConfig> gridConfigs = new Pair<>(
                new VcvGridConfig(upperCount, 0, upperCount, 0, multiCell),
                new VcvGridConfig(lowerCount, upperCount, lowerCount, 0, isMultiSensorPairing));
        // Landscape reselects the current window before the adapter is built.
        if (isLandscape()) {
            ((PlaybackSyncViewModel) getViewModel())
                    .selectWindow(((PlaybackSyncViewModel) getViewModel()).getCurrentWindowIndex());
        }
        // Landscape uses the view model's landscape layout mode; portrait passes the time-axis
        // padding.
        cellAdapter = isLandscape()
                ? new LandscapeVcvGroupAdapter(this, this, gridConfigs, this,
                        ((PlaybackSyncViewModel) getViewModel()).getLandscapeLayoutMode(), this)
                : new PortraitVcvGroupAdapter(this, this, gridConfigs, this, false, getTimeAxisPadding(), null);
    }

    @Override
    public boolean canSelectDate(int year, int month, int day) {
        return true;
    }

    @Override
    public void onCellSwitched(int cellIndex) {
        ((PlaybackSyncViewModel) getViewModel()).setChannelIndex(getChannelIndexByCell(cellIndex));
        refreshVideoCells();
    }

    @Override
    public void updateControlsByStatus(int channelId, boolean changed, IPCAppBaseConstants.PlayerAllStatus status) {
        // Reduces the selected channels' statuses in priority order: any 2, else any 3, else any
        // 1, else the rest. Statuses [3, 2] take the first branch. Each branch notifies
        // playStateListener and sets whether play controls and touch seek are allowed.
        ArrayList<Integer> statusList = new ArrayList<>();
        for (int id : ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds()) {
            statusList.add(Integer.valueOf(((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(id, false, false).channelStatus));
        }
        IPCAppBaseConstants.PlayerAllStatus windowStatus = ((PlaybackSyncViewModel) getViewModel())
                .getPlayerStatus(((PlaybackSyncViewModel) getViewModel()).getCurrentWindowIndex(), false, false);
        IPCAppBaseConstants.PlayerAllStatus mainStatus = ((PlaybackSyncViewModel) getViewModel())
                .getPlayerStatus(((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice(), false, false);
        if (statusList.contains(2)) {
            ((PlaybackSyncViewModel) getViewModel()).onChannelPlaying(channelId);
            PlayStateListener listener = playStateListener;
            if (listener != null) {
                listener.onPlayingState(getRecordStatus(), (int) getCurrentVolume());
            }
            isPlayControlEnabled = true;
            isTouchSeekEnabled = true;
        } else if (statusList.contains(3)) {
            PlayStateListener listener = playStateListener;
            if (listener != null) {
                listener.onPauseState((int) getCurrentVolume());
            }
            isPlayControlEnabled = true;
            isTouchSeekEnabled = true;
        } else if (statusList.contains(1)) {
            PlayStateListener listener = playStateListener;
            if (listener != null) {
                listener.onLoadingState((int) getCurrentVolume());
            }
            isPlayControlEnabled = false;
            isTouchSeekEnabled = false;
        } else {
            PlayStateListener listener = playStateListener;
            if (listener != null) {
                listener.onStopState((int) getCurrentVolume());
                // Finish reason 42 on the reporting channel also sends onNoMoreRecord; it is
                // checked only when a listener exists.
                if (status.channelFinishReason == 42) {
                    playStateListener.onNoMoreRecord();
                }
            }
            // The auto-hide timer is reset only once every channel is finished.
            if (((PlaybackSyncViewModel) getViewModel()).isAllChannelsFinished()) {
                resetAutoHideTimer();
            }
            isPlayControlEnabled = false;
            // After window status 4, touch seek stays possible only if the event cache holds a
            // first list with entries or the selected day has events.
            if (windowStatus.channelStatus == 4 && ((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray().size() > 0) {
                isTouchSeekEnabled = !((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray().valueAt(0).isEmpty()
                        || ((PlaybackSyncViewModel) getViewModel()).hasEventsOnDate(selectedCalendar.getTimeInMillis());
            } else {
                isTouchSeekEnabled = false;
            }
        }
        int mainChannelStatus = mainStatus.channelStatus;
        // Quality follows the main channel only and is usable when that channel has status 2 or 3.
        boolean qualityEnable = mainChannelStatus == 2 || mainChannelStatus == 3;
        int quality = getChannelQuality(((PlaybackSyncViewModel) getViewModel()).isChannelOnSameDevice());
        qualityText.setText(getQualityText(quality));
        if (qualityEnable) {
            qualityText.setTextColor(ContextCompat.getColor(this, ColorRes.white));
            qualityLayout.setEnabled(true);
        } else {
            qualityText.setTextColor(ContextCompat.getColor(this, ColorRes.text_disabled));
            qualityLayout.setEnabled(false);
        }
        UiHelper.updateImageButton(qualityEnable, new int[]{getQualityIcon(quality, false)},
                new int[]{getQualityIcon(quality, true)}, qualityIcon);
        updateVolumeButton(channelId);
    }

    public final void initRecordPanel() {
        // The wheel picker exists in both orientations. Record-type selectors and the sd-card and
        // download buttons are portrait only, so their fields stay null in landscape.
        initWheelPicker();
        if (!isLandscape()) {
            initRecordTypeViews();
            initSdcardSettingButton();
            initDownloadButton();
        }
    }

    public final void initSdcardSettingButton() {
        sdcardSettingTextView = (TextView) findViewById(ViewIds.sdcard_setting_text);
        // Shown only when a channel finished with a reason and the source is not cloud storage.
        TPViewUtils.setVisibility(((PlaybackSyncViewModel) getViewModel()).hasFinishedChannelWithReason()
                && !((PlaybackSyncViewModel) getViewModel()).isCloudStorage() ? View.VISIBLE : View.GONE,
                sdcardSettingTextView);
        TPViewUtils.setOnClickListenerTo(this, sdcardSettingTextView);
    }

    @Override
    public void onForwardClick() {
        seekForward();
    }

    @Override
    public void onLandscapeCellsExpand(boolean expanded) {
        if (isLandscape()) {
            CellPagerAdapter adapter = this.cellAdapter;
            if (adapter instanceof LandscapeVcvGroupAdapter) {
                // Expanded: the float window with the second grid's cells shows over the main grid.
                if (((LandscapeVcvGroupAdapter) adapter).getGroupLayout() instanceof MultiSensorLandVcvGroupLayout) {
                    // The parent of the second grid container is toggled, not the container
                    // itself.
                    TPViewUtils.setVisibility(expanded ? View.VISIBLE : View.GONE, (View) ((MultiSensorLandVcvGroupLayout)
                            ((LandscapeVcvGroupAdapter) adapter).getGroupLayout()).getVcvGridContainer(false).getParent());
                }
            }
        }
    }

    public final void initDownloadButton() {
        // Only for devices that support download. The button starts disabled and is enabled here
        // only if a search already returned non-empty events; later results enable it from
        // updateEventLists.
        if (((PlaybackSyncViewModel) getViewModel()).isSupportDownload()) {
            downloadTextView = (TextView) findViewById(ViewIds.download_text);
            TPViewUtils.setEnabled(false, downloadTextView);
            TPViewUtils.setVisibility(View.VISIBLE, downloadTextView);
            TPViewUtils.setOnClickListenerTo(this, downloadTextView);
            if (hasSearchResult) {
                TPViewUtils.setEnabled(((PlaybackSyncViewModel) getViewModel()).getEventsCache().getEventInfo()
                        .isEventListsNotEmpty(), downloadTextView);
            } else {
                TPViewUtils.setEnabled(false, downloadTextView);
            }
        }
    }

    @Override
    public Integer getCellScaleMode(int cellIndex) {
        // Returns null when the device's scale mode is not remembered; otherwise returns the
        // helper's stored mode for that device and channel.
        DeviceInfo2 deviceInfo = ((PlaybackSyncViewModel) getViewModel()).getDeviceBeanByIndex(getChannelIndexByCell(cellIndex));
        if (isScaleModeRemembered(deviceInfo)) {
            return scaleModeHelper.getScaleModeForChannel(deviceInfo.getDevID(), deviceInfo.getChannelID(), true);
        }
        return null;
    }

    @Override
    public HashMap<String, String> getEventTrackParams(int eventType) {
        // Supported event types get a single-entry map holding only devId; other types use the
        // base parameters.
        if (((PlaybackSyncViewModel) getViewModel()).isSupportedEventType(eventType)) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("devId", ((PlaybackSyncViewModel) getViewModel()).getRecordDeviceId());
            return params;
        }
        return super.getEventTrackParams(eventType);
    }

    public final void initRecordTypeViews() {
        timingTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_timing);
        motionTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_motion);
        humanTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_human);
        carTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_car);
        aovTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_aov);
        lowFpsTypeSelectView = (RecordTypeSelectView) findViewById(ViewIds.record_type_low_fps);
        TPViewUtils.setOnClickListenerTo(this, timingTypeSelectView, motionTypeSelectView, humanTypeSelectView,
                carTypeSelectView, aovTypeSelectView, lowFpsTypeSelectView);
        RelativeLayout recordTypeLayout = (RelativeLayout) findViewById(ViewIds.record_type_layout);
        // The whole record-type row is hidden for doorbell mate devices.
        TPViewUtils.setVisibility(getDeviceInfo().isDoorbellMate() ? View.GONE : View.VISIBLE, recordTypeLayout);
        updateRecordTypeViews();
    }

    public final void observeSearchStatus() {
        ((PlaybackSyncViewModel) getViewModel()).getSearchStatusLiveData().observe(this,
                new Observer<PlaybackBaseViewModel.SearchVideoUIModel>() {
            @Override
            public void onChanged(PlaybackBaseViewModel.SearchVideoUIModel uiModel) {
                TPLog.d(TAG, "#### SearchVideoStatusChange, status:" + uiModel.getStatus());
                int statusCode = uiModel.getStatus();
                // Status 0 clears events, redraws cells and disables the type selectors, which
                // stay disabled until results arrive.
                if (statusCode == 0) {
                    updateCellStatuses();
                    hasSearchResult = false;
                    withTimeAxisFragment(fragment -> fragment.setSyncEventTimes(new HashMap<>(), false, null, false));
                    TPViewUtils.setEnabled(false, timingTypeSelectView, motionTypeSelectView, humanTypeSelectView,
                            carTypeSelectView, aovTypeSelectView, lowFpsTypeSelectView);
                } else if (statusCode == 1) {
                    hasSearchResult = true;
                    updateEventLists(((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray(), false);
                    TPViewUtils.setEnabled(true, timingTypeSelectView, motionTypeSelectView, humanTypeSelectView,
                            carTypeSelectView, aovTypeSelectView, lowFpsTypeSelectView);
                } else if (statusCode == 2) {
                    TPLog.d(TAG, "#### SearchVideoFinishReason: " + uiModel.getError());
                    if (uiModel.getError() != 0) {
                        updateCellStatuses();
                        withTimeAxisFragment(fragment -> fragment.setSyncEventTimes(new HashMap<>(), false, null, false));
                        hasSearchResult = false;
                    } else {
                        hasSearchResult = true;
                        updateEventLists(((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray(), true);
                        refreshPlayingCells();
                    }
                    TPViewUtils.setEnabled(true, timingTypeSelectView, motionTypeSelectView, humanTypeSelectView,
                            carTypeSelectView, aovTypeSelectView, lowFpsTypeSelectView);
                }
            }
        });
    }

    public final void initSnapshotPreviewLayout() {
        multiSensorContainer = (ConstraintLayout) findViewById(ViewIds.snapshot_preview_layout);
        multiSensorContainer.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_snapshot_preview));
        // Tapping the snapshot preview opens the album.
        multiSensorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackProxy.INSTANCE.onViewClicked(view);
                ServiceRegistry.INSTANCE.getAlbumService().openAlbum(PlaybackSyncActivity.this);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isDatePickerShowing = false;
    }

    @Override
    public void onClick(View view) {
        TrackProxy.INSTANCE.onViewClicked(view);
        // Click dispatcher keyed on view id; each branch below handles one control.
        int id = view.getId();
        if (id == ViewIds.preview_entrance_layout) {
            // The preview config comes from the launching intent; without it, the tap does
            // nothing. Play history is switched off in it before preview starts.
            VideoConfigureBean previewConfig = (VideoConfigureBean) getIntent().getParcelableExtra("extra_preview_config");
            if (previewConfig != null) {
                previewConfig.setPlayHistory(false);
                // NVR multi-sensor channels launch preview for a specific channel id; others get
                // -1 and launch by orientation. Missing group ids fall back to an empty string.
                int channelId = getDeviceInfo().isNVRMultiSensorChannel()
                        ? ((PlaybackSyncViewModel) getViewModel()).getChannelId(getCurrentChannelId()) : -1;
                String deviceId = ((PlaybackSyncViewModel) getViewModel()).getDeviceID(getCurrentChannelId());
                String[] groupIds = ((PlaybackSyncViewModel) getViewModel()).getGroupIDs();
                String groupId = groupIds.length > 0 ? groupIds[0] : "";
                int listType = ((PlaybackSyncViewModel) getViewModel()).getListType3();
                if (channelId != -1) {
                    PreviewDoubleSensorSyncActivity.launchForChannel(this, deviceId, channelId, groupId, listType, previewConfig,
                            ((PlaybackSyncViewModel) getViewModel()).getEntranceType());
                } else {
                    PreviewDoubleSensorSyncActivity.launchWithOrientation(this, deviceId, groupId, listType, previewConfig,
                            isLandscape(), ((PlaybackSyncViewModel) getViewModel()).getEntranceType());
                }
            }
        } else if (id == ViewIds.date_previous_button) {
            // Steps one day back with no lower bound here, then updates the text, reloads playback
            // for that day and moves the dialog to it.
            selectedCalendar.add(Calendar.DAY_OF_MONTH, -1);
            updateDateText(selectedCalendar.getTimeInMillis());
            ((PlaybackSyncViewModel) getViewModel()).changePlaybackDate(selectedCalendar.getTimeInMillis());
            datePickerDialog.setDate(selectedCalendar);
        } else if (id == ViewIds.date_next_button) {
            Calendar today = getTodayCalendar();
            int maxDay = today.get(Calendar.DAY_OF_MONTH);
            // Next day stops at today.
            if (selectedCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && selectedCalendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && selectedCalendar.get(Calendar.DAY_OF_MONTH) == maxDay) {
                return;
            }
            selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            updateDateText(selectedCalendar.getTimeInMillis());
            ((PlaybackSyncViewModel) getViewModel()).changePlaybackDate(selectedCalendar.getTimeInMillis());
            datePickerDialog.setDate(selectedCalendar);
        } else if (id == ViewIds.date_text) {
            if (!isDatePickerShowing) {
                showDatePicker(true);
            }
        } else if (id == ViewIds.quality_layout_land || id == ViewIds.quality_layout) {
            // Acts as a toggle: when panel 6 is not open, panels are switched to 0 and then 6 is
            // opened; tapping again switches to 0. The speed button does the same with panel 3.
            if (functionPanel != 6) {
                switchFunctionPanel(0);
                switchFunctionPanel(6);
            } else {
                switchFunctionPanel(0);
            }
        } else if (id == ViewIds.speed_close_button) {
            switchFunctionPanel(0);
        } else if (id == ViewIds.speed_button) {
            if (functionPanel != 3) {
                switchFunctionPanel(0);
                switchFunctionPanel(3);
            } else {
                switchFunctionPanel(0);
            }
        } else if (id == ViewIds.play_button) {
            controlListener.onPlayClick(getCurrentChannelId());
        } else if (id == ViewIds.preview_button || id == ViewIds.preview_button_land) {
            controlListener.onPreviewClick(getCurrentChannelId());
        } else if (id == ViewIds.record_button || id == ViewIds.record_button_land) {
            controlListener.onRecordClick(getCurrentChannelId());
        } else if (id == ViewIds.volume_button) {
            controlListener.onVolumeClick(getCurrentChannelId());
        } else if (id == ViewIds.fast_review_guide_layout) {
            onGuideClick("spk_playback_sync_video_fast_review_guide", true, fastReviewGuideView,
                    findViewById(ViewIds.fast_review_guide_mask));
        } else if (id == ViewIds.download_text) {
            // List type 0 opens the multi-sensor download screen with the current type filters,
            // but only when both configs are in the intent. Other list types open the LAN video
            // list for the selected day, from midnight to midnight + 86,400,000 ms (24 h).
            if (((PlaybackSyncViewModel) getViewModel()).getListType3() == 0) {
                VideoConfigureBean videoConfig = (VideoConfigureBean) getIntent().getParcelableExtra("extra_video_config");
                VideoConfigureBean previewConfig = (VideoConfigureBean) getIntent().getParcelableExtra("extra_preview_config");
                if (videoConfig != null && previewConfig != null) {
                    MultiSensorRecordDownloadActivity.launch(this,
                            ((PlaybackSyncViewModel) getViewModel()).getDeviceIDs(),
                            ((PlaybackSyncViewModel) getViewModel()).getChannelIDs(),
                            ((PlaybackSyncViewModel) getViewModel()).getGroupIDs(),
                            ((PlaybackSyncViewModel) getViewModel()).getListType3(),
                            ((PlaybackSyncViewModel) getViewModel()).getPlaybackDate(), videoConfig, previewConfig,
                            ((PlaybackSyncViewModel) getViewModel()).isAllEventsEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).isMotionEventEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).isHumanEventEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).isCarEventEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).isAovEventEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).isLowFpsEventEnabled(),
                            ((PlaybackSyncViewModel) getViewModel()).getEntranceType());
                }
            } else {
                int currentChannelId = getCurrentChannelId();
                MultiSensorLanVideoListActivity.start(this,
                        ((PlaybackSyncViewModel) getViewModel()).getDeviceID(currentChannelId),
                        ((PlaybackSyncViewModel) getViewModel()).getChannelIDs(),
                        ((PlaybackSyncViewModel) getViewModel()).getListType3(), selectedCalendar.getTimeInMillis(),
                        selectedCalendar.getTimeInMillis() + 86400000L, getRecordFileType(getCurrentChannelId()),
                        getChannelQuality(getCurrentChannelId()), getDeviceInfo().isSupportPrivacyProtection());
            }
        } else if (id == ViewIds.sdcard_setting_text) {
            openSdcardSettings();
        } else if (id == ViewIds.record_type_timing) {
            // The selector's checked state is read back from the view model because
            // toggleRecordType may leave the flag unchanged; the other type branches do the same.
            toggleRecordType(IPCAppBaseConstants.DetectType.TIMING);
            RecordTypeSelectView selectView = this.timingTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isAllEventsEnabled());
            }
        } else if (id == ViewIds.record_type_motion) {
            toggleRecordType(IPCAppBaseConstants.DetectType.MOTION);
            RecordTypeSelectView selectView = this.motionTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isMotionEventEnabled());
            }
        } else if (id == ViewIds.record_type_human) {
            toggleRecordType(IPCAppBaseConstants.DetectType.HUMAN);
            RecordTypeSelectView selectView = this.humanTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isHumanEventEnabled());
            }
        } else if (id == ViewIds.record_type_car) {
            toggleRecordType(IPCAppBaseConstants.DetectType.CAR);
            RecordTypeSelectView selectView = this.carTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isCarEventEnabled());
            }
        } else if (id == ViewIds.record_type_aov) {
            toggleRecordType(IPCAppBaseConstants.DetectType.AOV);
            RecordTypeSelectView selectView = this.aovTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isAovEventEnabled());
            }
        } else if (id == ViewIds.record_type_low_fps) {
            toggleRecordType(IPCAppBaseConstants.DetectType.LOW_FPS);
            RecordTypeSelectView selectView = this.lowFpsTypeSelectView;
            if (selectView != null) {
                selectView.setChecked(((PlaybackSyncViewModel) getViewModel()).isLowFpsEventEnabled());
            }
        } else if (id == ViewIds.scale_mode_button) {
            // The scale mode applies to the current cell's video view, or to none when that cell
            // is missing.
            TorbeTixView currentCell = getCellView(getCurrentChannelId());
            scaleModeHelper.toggleScaleMode(scaleModeButton, currentCell != null ? currentCell.videoView : null);
            refreshControlViews();
        }
    }

    @Override
    public void onClickPlay(TorbeTixView cellView) {
        onPlayClick(getCurrentChannelId());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // In portrait, the audio channel is made the selected window and audio source before the
        // base handling runs.
        if (!isLandscape()) {
            ((PlaybackSyncViewModel) getViewModel())
                    .selectWindow(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId());
            ((PlaybackSyncViewModel) getViewModel())
                    .setAudioChannel(((PlaybackSyncViewModel) getViewModel()).getAudioChannelId());
        }
        super.onConfigurationChanged(configuration);
        // After the base handling, page tracking is set for portrait, window mode and auto-hide
        // are reset, and the axis is placed at the stored playback time.
        setPageTrackState(getString(StringRes.page_track_name), !isLandscape());
        initWindowMode();
        resetAutoHideTimer();
        updateTimeAxisSeconds(getSecondsInDayOfPlayback());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When recovery finishes the activity, super.onCreate is skipped and the flag is kept for
        // onDestroy.
        if (isPermissionBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            return;
        }
        super.onCreate(bundle);
        updateSearchRange();
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Only a different day changes the date and reloads playback; the panel is closed and the
        // picker hidden either way. set(year, month, day) leaves the time of day, which is
        // midnight, untouched.
        if (selectedCalendar.get(Calendar.YEAR) != year || selectedCalendar.get(Calendar.MONTH) != monthOfYear
                || selectedCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            selectedCalendar.set(year, monthOfYear, dayOfMonth);
            updateDateText(selectedCalendar.getTimeInMillis());
            ((PlaybackSyncViewModel) getViewModel()).changePlaybackDate(selectedCalendar.getTimeInMillis());
        }
        switchFunctionPanel(0);
        showDatePicker(false);
    }

    @Override
    public void onDestroy() {
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isPermissionBlocked)) {
            return;
        }
        super.onDestroy();
        // Resets the stored entrance event that putTrackingParams sends as enid.
        SPUtils.putString(this, "playback_entrance_event", "");
    }

    @Override
    public void onDoubleClick(TorbeTixView cellView, int x, int y) {
        CellPagerAdapter adapter = this.cellAdapter;
        // With the landscape adapter, only cells for which isLandscapeVcv is true react.
        if (adapter instanceof LandscapeVcvGroupAdapter && !((LandscapeVcvGroupAdapter) adapter).isLandscapeVcv(cellView)) {
            return;
        }
        int channelIndex = getChannelIndexByCell(this.cellAdapter.getCellPosition(cellView));
        // If the view model does not consume the double click and the cell has zoom status 0, the
        // orientation switches unless it is locked.
        if (channelIndex != -1 && !((PlaybackSyncViewModel) getViewModel())
                .handleDoubleClick(channelIndex, x, y, getCellZoomStatus(channelIndex))) {
            if (getCellZoomStatus(channelIndex) == 0 && !isOrientationLocked()) {
                switchOrientation();
            }
        }
    }

    @Override
    public void onDoubleTouch(TorbeTixView cellView, int doubleCount, int x, int y, int actionDown, int actionUp) {
        // Double touches are ignored during long-press play or a touch seek.
        if (!isLongPressing && !isTouchSeeking) {
            super.onDoubleTouch(cellView, doubleCount, x, y, actionDown, actionUp);
        }
    }

    @Override
    public void onFocusChange(TorbeTixView cellView, boolean hasFocus) {
        super.onFocusChange(cellView, hasFocus);
        // In landscape, a focused cell is selected in the group; with exactly three selected
        // channels, the matching time axis is selected too.
        if (isLandscape() && hasFocus && cellView != null) {
            CellPagerAdapter adapter = this.cellAdapter;
            if (adapter instanceof LandscapeVcvGroupAdapter) {
                ((LandscapeVcvGroupAdapter) adapter).selectCell(cellView);
                if (((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds().length == 3) {
                    withTimeAxisFragment(fragment -> fragment.selectTimeAxis(cellView.getCellIndex()));
                }
            }
        }
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView cellView) {
        return 0;
    }

    @Override
    public int onGetNoStreamResource(TorbeTixView cellView) {
        int noRecordTip = StringRes.playback_no_record;
        int channelIndex = getChannelIndexByCell(cellView.getCellIndex());
        // A channel with search results or a deleted record gets the record-missing tip, and one
        // with neither gets the no-record tip. onNoStreamShown runs on every call.
        int tipRes = !((PlaybackSyncViewModel) getViewModel()).getVideoListForChannel(channelIndex).isEmpty()
                || ((PlaybackSyncViewModel) getViewModel()).isRecordDeleted(channelIndex)
                ? StringRes.playback_record_missing : noRecordTip;
        onNoStreamShown();
        return tipRes;
    }

    @Override
    public int onGetScaleMode(TorbeTixView cellView) {
        CellPagerAdapter adapter = this.cellAdapter;
        // The multi-sensor pager adapter supplies its own per-cell scale mode; other adapters use
        // the base value.
        if (adapter instanceof MultiSensorVcvPagerAdapter) {
            return ((MultiSensorVcvPagerAdapter) adapter).getCellState(cellView);
        }
        return super.onGetScaleMode(cellView);
    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView cellView) {
        // 0.5625 is 9/16. Panorama close-up devices show position 0 at 9/16 and every other
        // position at 1.0. Gun-ball devices use the device's ratio for adaptive cells and 9/16
        // otherwise. Doorbell dual devices always use 9/16.
        if (getDeviceInfo().isPanoramaCloseupDevice()) {
            if (cellAdapter.getCellPosition(cellView) == 0) {
                return 0.5625F;
            }
            return 1.0F;
        }
        if (getDeviceInfo().isGunBallDevice()) {
            if (isRatioAdaptiveCell(cellView)) {
                return ((PlaybackSyncViewModel) getViewModel())
                        .getDeviceBeanByIndex(getChannelIndexByCell(cellView.getCellIndex())).getPlayerHeightWidthRatio();
            }
            return 0.5625F;
        }
        if (getDeviceInfo().isDoorbellDualDevice()) {
            return 0.5625F;
        }
        return super.onGetVideoDisplayRatio(cellView);
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView cellView) {
        return 0;
    }

    @Override
    public void onLongClick(TorbeTixView cellView) {
        // Starts long-press fast play unless a touch seek or long press is already active; the
        // starting cell is recorded only if the start set isLongPressing.
        if (!isTouchSeeking && !isLongPressing) {
            startLongPressFastPlay();
            if (isLongPressing && longPressCellIndex == -1) {
                longPressCellIndex = cellView.getCellIndex();
            }
        }
    }

    @Override
    public void onLongClickUp(TorbeTixView cellView) {
        // Only the cell that started the long press ends it; fast play is switched off in the view
        // model and the speed at currentSpeedIndex is applied again.
        if (isLongPressing && cellView.getCellIndex() == longPressCellIndex) {
            isLongPressing = false;
            longPressCellIndex = -1;
            ((PlaybackSyncViewModel) getViewModel()).setLongPressPlaying(false);
            applyPlaySpeed(currentSpeedIndex, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetAutoHideTimer();
    }

    @Override
    public void onScrollEnd() {
        isUserScrolling = false;
    }

    @Override
    public void onMonthScrollIdle(int year, int month) {
        // The query range becomes the whole visible month, from day 1 to its last day, and a new
        // calendar query is sent; the answer arrives in observeCalendarStatus.
        calendarRangeStart.set(year, month, 1);
        calendarRangeEnd.set(year, month, calendarRangeStart.getActualMaximum(Calendar.DAY_OF_MONTH));
        updateSearchRange();
    }

    @Override
    public void onMonthScrolled(int year, int month) {}

    @Override
    public void onShowNoSdcardLayout(TorbeTixView cellView) {
        // In portrait, only the cell of channel index 0 shows the no-sd-card layout and the others
        // hide their status layout; in landscape, every cell gets the base behavior.
        if (!isLandscape() && getChannelIndexByCell(cellView.getCellIndex()) != 0) {
            cellView.setStatusLayoutVisibility(false);
        } else {
            super.onShowNoSdcardLayout(cellView);
        }
        // The storage tip is shown whenever the view model says the cloud tip is needed, in either
        // orientation.
        if (((PlaybackSyncViewModel) getViewModel()).isCloudTipNeeded(this)) {
            showPlaybackTip(BasePlaybackActivity.TipType.NO_STORAGE);
        }
    }

    @Override
    public void onShowOsd(TorbeTixView cellView) {
        // Only fish-eye channels with a positive play time get OSD text. The format's replace pair
        // is applied, and the style flag is set for cells other than the selected one.
        int channelIndex = getChannelIndexByCell(cellAdapter.getCellPosition(cellView));
        if (((PlaybackSyncViewModel) getViewModel()).getDeviceBeanByIndex(channelIndex).isSupportFishEye()) {
            PlaybackSyncViewModel viewModel = (PlaybackSyncViewModel) getViewModel();
            IPCAppBaseConstants.PlayerAllStatus status = viewModel.getPlayerStatus(channelIndex, false, false);
            if (status.playTime > 0L) {
                cellView.setTimeTextWithStyle(TPTimeUtils.getTimeStringWithTimeZone(getString(StringRes.osd_time_format), status.playTime)
                        .replace(getResources().getString(StringRes.osd_time_replace_from),
                        getResources().getString(StringRes.osd_time_replace_to)),
                        cellAdapter.getCellPosition(cellView) != getSelectedCellIndex());
            }
        }
    }

    @Override
    public void onSingleTouch(TorbeTixView cellView, int action, int x, int y) {
        // Long-press play blocks single touches entirely, including the base handling.
        if (isLongPressing) {
            return;
        }
        super.onSingleTouch(cellView, action, x, y);
        // Touch seek needs permission from the view model, all cells unzoomed, and
        // isTouchSeekEnabled as set by updateControlsByStatus; otherwise pager touch handling is
        // turned off.
        if (!((PlaybackSyncViewModel) getViewModel()).isTouchSeekDisabled() && isAllCellsUnzoomed() && isTouchSeekEnabled) {
            videoPager.setPlaybackTouchEnable(true);
            // Action 0 records the start x. Action 1 enters touch seek and scrolls the axis by the
            // x change since the last event. Action 2 ends the seek.
            if (action == 0) {
                touchLastX = x;
            } else if (action == 1) {
                isTouchSeeking = true;
                TPViewUtils.setVisibility(View.VISIBLE, seekTimeText);
                updateTimeAxisRange(touchLastX, x);
                touchLastX = x;
            } else if (action == 2) {
                finishTouchSeek();
            }
        } else {
            videoPager.setPlaybackTouchEnable(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Page tracking is set with the landscape state here, while onConfigurationChanged sets it
        // with the portrait state.
        setPageTrackState(getString(StringRes.page_track_name), isLandscape());
    }

    @Override
    public void onTouchUp() {
        finishTouchSeek();
    }

    @Override
    public void hideSnapshotPreview() {
        // The container and mask are hidden only when the container is currently visible.
        if (multiSensorContainer.getVisibility() == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, multiSensorContainer, findViewById(ViewIds.snapshot_preview_mask));
        }
    }

    public final void initControlBar() {
        // Landscape and portrait use different preview and record views, and only portrait has a
        // more button wired to the control listener.
        if (isLandscape()) {
            previewButton = (ImageView) findViewById(ViewIds.preview_button_land);
            recordCheckBox = (TPSettingCheckBox) findViewById(ViewIds.record_button_land);
        } else {
            ((LinearLayout) findViewById(ViewIds.control_bar_layout))
                    .setBackgroundColor(ContextCompat.getColor(this, ColorRes.control_bar_background));
            previewButton = (ImageView) findViewById(ViewIds.preview_button);
            recordCheckBox = (TPSettingCheckBox) findViewById(ViewIds.record_button);
            TPViewUtils.setOnClickListenerTo(view -> controlListener.onMoreClick(), findViewById(ViewIds.more_button));
        }
        volumeCheckBox = (TPSettingCheckBox) findViewById(ViewIds.volume_button);
        playCheckBox = (TPSettingCheckBox) findViewById(ViewIds.play_button);
        speedButton = (ImageView) findViewById(ViewIds.speed_button);
        // Play, speed, record and preview start disabled until a status callback enables them
        // through applyFeatureSpecs.
        TPViewUtils.setEnabled(false, playCheckBox, speedButton, recordCheckBox, previewButton);
        TPViewUtils.setOnClickListenerTo(this, previewButton, recordCheckBox, playCheckBox, speedButton, volumeCheckBox);
        speedCloseButton = findViewById(ViewIds.speed_close_button);
        TPViewUtils.setOnClickListenerTo(this, speedCloseButton);
        speedRecyclerView = (RecyclerView) findViewById(ViewIds.speed_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list uses speedAdapter from initData. Portrait lists speeds horizontally, while
        // landscape keeps LinearLayoutManager's default vertical orientation.
        if (!isLandscape()) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        speedRecyclerView.setLayoutManager(layoutManager);
        speedRecyclerView.setAdapter(speedAdapter);
        updateBottomMargin();
        speedPanel = findViewById(ViewIds.speed_panel);
        playbackPanel = findViewById(ViewIds.playback_panel);
        // The landscape extra button and layout are always hidden on this screen.
        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.land_extra_button), findViewById(ViewIds.land_extra_layout));
        TPViewUtils.setVisibility(View.VISIBLE, recordCheckBox, previewButton, speedButton);
    }

    @Override
    public void refreshAllCells() {
        // Cell status is redrawn only when a channel finished with a reason; visibility is then
        // refreshed for every selected channel.
        if (((PlaybackSyncViewModel) getViewModel()).hasFinishedChannelWithReason()) {
            updateCellStatuses();
        }
        for (int channelId : ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds()) {
            updateCellVisibility(channelId,
                    ((PlaybackSyncViewModel) getViewModel()).getPlayerStatus(channelId, false, false).channelStatus);
        }
    }

    public final void initTimeAxis() {
        panelContainer = (FrameLayout) findViewById(ViewIds.panel_container);
        // Shows the time-axis panel and configures its layout: three selected channels get the
        // single-time style, the first-index flag is set, and a supplied playback time is placed
        // on the axis.
        showPanelFragment(BasePlaybackActivity.PanelType.TimeAxis, true);
        withTimeAxisFragment(fragment -> fragment.updateTimeAxis(layout -> {
            if (((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds().length == 3) {
                layout.setSelectedSingleTimeStyle(isLandscape());
            }
            layout.setFirstIndex(getCellIndexByChannel(getCurrentChannelId())
                    == ((PlaybackSyncViewModel) getViewModel()).getCurrentWindowIndex());
            if (isPlaybackTimeSet) {
                resetAutoHideTimer();
                layout.setCurrentTime(getSecondsInDayOfPlayback());
            }
            return Unit.INSTANCE;
        }));
        setSecondsInDay(getSecondsOfTimeAxis());
        // Cached search results are replayed when the panel is built after a search already
        // answered.
        if (hasSearchResult) {
            updateEventLists(((PlaybackSyncViewModel) getViewModel()).getEventsCacheArray(), false);
        }
    }

    @Override
    public int getFocusCellIndex() {
        // Maps the view model's focus window to its cell index.
        return getCellIndexByChannel(((PlaybackSyncViewModel) getViewModel()).getFocusWindow());
    }

    public final void initWheelPicker() {
        timePickerLayout = findViewById(ViewIds.time_picker_layout);
        timePickerContainer = (ConstraintLayout) findViewById(ViewIds.time_picker_container);
        timePicker = (TPWheelPickerView) findViewById(ViewIds.time_wheel_picker);
        // Three wheels: hour in 24-hour form, minute and second, each starting at 0.
        timePicker.add(TPWheelPickerView.HOUR_LABELS_24, 0, true, true);
        timePicker.add(TPWheelPickerView.MINUTE_LABELS, 0, true, true);
        timePicker.add(TPWheelPickerView.SECOND_LABELS, 0, true, true);
        timePicker.setShowSelectedTimeLayout(false);
        timePicker.setJudgeNextDay(false);
        timePicker.setShowDialogDivider(false);
        // In landscape, tapping the picker layout confirms like the confirm button: it seeks to
        // the picked time and hides the picker.
        if (isLandscape()) {
            timePicker.setDarkStyle(getBaseContext());
            timePickerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackProxy.INSTANCE.onViewClicked(view);
                    seekToTimeSeconds(-1);
                    hideTimePicker();
                }
            });
        } else {
            // Portrait padding is a fixed share of screen width; see DIALOG_WIDTH_RATIO.
            int horizontalPadding = (int) (TPScreenUtils.getScreenSize(this)[0] * DIALOG_WIDTH_RATIO);
            timePicker.setWheelPickerDialogHorizontalPadding(getBaseContext(), horizontalPadding);
        }
        wheelPickerCancelView = (TextView) findViewById(ViewIds.time_picker_cancel);
        wheelPickerCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackProxy.INSTANCE.onViewClicked(view);
                hideTimePicker();
            }
        });
        wheelPickerConfirmView = (TextView) findViewById(ViewIds.time_picker_confirm);
        wheelPickerConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackProxy.INSTANCE.onViewClicked(view);
                // seekToTimeSeconds(-1) reads the picked time from the wheels; cancel only hides.
                seekToTimeSeconds(-1);
                hideTimePicker();
            }
        });
        // Applied after every wheel and option is set.
        timePicker.updateView();
    }

    @Override
    public void onTimeAxisScaleChanged(int scale) {}

    public final void initTitleBar() {
        if (isLandscape()) {
            // Landscape inflates the bottom stub, shows the preview entrance unless the device is
            // a doorbell mate, and wires the scale mode button.
            ViewStub stub = (ViewStub) findViewById(ViewIds.landscape_bottom_stub);
            stub.setLayoutResource(LayoutRes.layout_playback_sync_land_bottom);
            stub.inflate();
            landscapeBottomContainer = (ViewGroup) findViewById(ViewIds.preview_entrance_layout);
            if (getDeviceInfo().isDoorbellMate()) {
                TPViewUtils.setVisibility(View.GONE, landscapeBottomContainer);
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, landscapeBottomContainer);
                TPViewUtils.setOnClickListenerTo(this, landscapeBottomContainer);
            }
            scaleModeButton = (VideoScaleModeButton) findViewById(ViewIds.scale_mode_button);
            TPViewUtils.setOnClickListenerTo(this, scaleModeButton);
        }
        titleBar = (TitleBar) findViewById(ViewIds.title_bar);
        titleBar.updateDividerVisibility(View.GONE);
        titleBar.updateLeftImage(DrawableRes.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackProxy.INSTANCE.onViewClicked(view);
                onBackPressed();
            }
        });
        DeviceInfo2 deviceInfo = getDeviceInfo();
        String deviceAlias = deviceInfo.getDeviceAlias();
        // NVRs use the NVR title. Portrait multi-sensor strict IPC or doorbell dual devices use
        // the multi-sensor title with the alias as subtitle. Everything else uses the alias.
        boolean showSubTitle = deviceInfo.isMultiSensorStrictIPC() || deviceInfo.isDoorbellDualDevice();
        if (deviceInfo.isNVR()) {
            deviceAlias = getString(StringRes.nvr_playback_title);
        } else if (showSubTitle && !isLandscape()) {
            deviceAlias = getString(StringRes.multi_sensor_playback_title);
        }
        if (isLandscape()) {
            titleBar.updateLeftText(deviceAlias, ContextCompat.getColor(this, ColorRes.white));
            titleBar.updateBackgroundResource(DrawableRes.bg_title_bar_land);
        } else {
            int textColorRes = ColorRes.white;
            titleBar.updateCenterText(deviceAlias, ContextCompat.getColor(this, textColorRes))
                    .updateBackgroundResource(DrawableRes.bg_title_bar);
            if (showSubTitle) {
                titleBar.updateCenterSubText(deviceInfo.getDeviceAlias(), ContextCompat.getColor(this, textColorRes));
            }
            // The status bar is set up in portrait only.
            initStatusBar();
        }
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView cellView) {
        // The record time is shown only on the cell the view model reports as the last sync cell.
        return ((PlaybackSyncViewModel) getViewModel()).isLastSyncCell(cellView.getCellIndex());
    }

    @Override
    public CommonBaseFragment createPanelFragment(BasePlaybackActivity.PanelType panelType) {
        DeviceInfo2 deviceInfo = getDeviceInfo();
        // Each fragment gets whether the device is IPC or NVR, the stored zoom value and the
        // selected channel count.
        boolean isIpcOrNvr = deviceInfo.isIPC() || deviceInfo.isNVR();
        return new PlaybackSyncTimeAxisFragment(this, this, isIpcOrNvr, timeAxisDefaultHeight,
                ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds().length);
    }

    public VideoPlaybackBinding createBinding() {
        return VideoPlaybackBinding.inflate(getLayoutInflater());
    }

    public PlaybackSyncViewModel createPlaybackViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes; the uuid is set each time this runs.
        PlaybackSyncViewModel viewModel = new ViewModelProvider(this, new PlaybackSyncViewModel.PlaybackSyncViewModelFactory())
                .get(PlaybackSyncViewModel.class);
        viewModel.setUuid(UiHelper.getOrCreateUuid(getApplication()));
        return viewModel;
    }

    public final void initVideoPagerView() {
        videoPager = (VideoPager) findViewById(ViewIds.video_pager);
        // The listener removes itself on its first call, so sizes are computed once, after the
        // pager's first layout.
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateLayoutSizes();
                updateBottomMargin();
            }
        });
        DeviceInfo2 deviceInfo = getDeviceInfo();
        // The sync cell adapter is built here only for multi-sensor, doorbell dual or dual-lens
        // setups.
        if (deviceInfo.isSupportMultiSensor() || deviceInfo.isDoorbellDualDevice()
                || ((PlaybackSyncViewModel) getViewModel()).isDualLensMode()) {
            initCellAdapter();
        }
        initVideoPager(2, 2, 1);
        videoPager.setMeasureType(1);
        seekTimeText = (TextView) findViewById(ViewIds.seek_time_text);
        // Pager touch is allowed from the start unless the view model disables touch seek;
        // onSingleTouch changes it later.
        if (!((PlaybackSyncViewModel) getViewModel()).isTouchSeekDisabled()) {
            videoPager.setPlaybackTouchEnable(true);
        }
    }

    @Override
    public void onTimeAxisZoomed() {
        // Stores the fragment's zoom ratio so later fragments are created with it.
        withTimeAxisFragment(fragment -> timeAxisDefaultHeight = fragment.readZoomRatio());
    }

    @Override
    public void onPreviewClick(int channelId) {
        // Stops all playback, hands the current playback time to the play service as the preview
        // start time, and closes this screen.
        stopAllPlayback();
        app.res.ServiceLocator.INSTANCE.getPlayService().setPreviewStartTime(((PlaybackSyncViewModel) getViewModel()).getPlaybackTime2());
        finish();
    }

    @Override
    public void initWindowMode() {
        super.initWindowMode();
        if (!isLandscape()) {
            // Portrait windows do not resize for the soft keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    public final void updateSearchRange() {
        ((PlaybackSyncViewModel) getViewModel()).inquireCalendar(calendarRangeStart.getTimeInMillis(),
                calendarRangeEnd.getTimeInMillis());
    }

    @Override
    public int getPanelContainerId() {
        return ViewIds.panel_container;
    }

    public final boolean isAllCellsUnzoomed() {
        // True when every selected channel has zoom status 0, and also true when no channel is
        // selected.
        int[] channelIds = ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds();
        for (int channelId : channelIds) {
            if (getCellZoomStatus(channelId) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCurrentTimeClick() {
        hideTimePicker();
    }

    @Override
    public void onStopState(int volume) {
        // Stopped: every control is disabled, and volume shows muted when the volume is 0.
        applyFeatureSpecs(new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false, volume == 0), new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false));
    }

    @Override
    public void observePlayStatus() {
        ((PlaybackSyncViewModel) getViewModel()).getFollowChannel().observe(this, followChannel -> {
            for (int channelId : ((PlaybackSyncViewModel) getViewModel()).getSelectedChannelIds()) {
                TorbeTixView cellView = getCellView(channelId);
                boolean windowOccupied = ((PlaybackSyncViewModel) getViewModel()).isWindowOccupied(channelId);
                IPCAppBaseConstants.PlayerAllStatus status = ((PlaybackSyncViewModel) getViewModel())
                        .getPlayerStatus(channelId, false);
                if (cellView != null) {
                    cellView.updateStatus(false, windowOccupied, status);
                    updateCellPlayStatus(channelId, status);
                }
            }
        });
    }
}
