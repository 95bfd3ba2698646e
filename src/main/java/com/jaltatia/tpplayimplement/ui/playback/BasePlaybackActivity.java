/*
 * Drives a playback screen from its launch intent through to its controls. initData reads the
 * intent extras, falling back to empty defaults, and hands them to the view model with
 * alwaysCreate set, so a new window controller is built. observeViewModel routes each channel's
 * status to onPlayStatusUpdate, which redraws that channel's cell and then calls the control and
 * time hooks. The control bar's listener forwards clicks to overridable hooks, and its More and
 * quality actions switch the function panels here. A main-thread handler hides the registered
 * views in landscape 5 s after the last touch or panel change, and the panel fragment is added or
 * removed by its tag.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.adapter.PlaybackSpeedAdapter;
import app.base.BaseUiViewModel;
import app.constants.PlayEntranceType;
import app.device.DeviceInfo2;
import app.monitor.VideoScaleModePrefs;
import app.ui.CellPagerAdapter;
import callback.PlayStateListener;
import feature.FeatureButton;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpplayimplement.ui.VideoViewModel;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Base of the playback screens (PlaybackSyncActivity), written from its subclass's calls: the screen's binding and
 * view model (a PlaybackBaseViewModel, set up from the launch intent), its player cells in a video pager, the
 * selected day and the calendar range asked for, the control bar (play, preview, record, volume, speed, quality)
 * and its play-state callbacks, the function panels (speed 3, quality 6), the panel fragment (the time axis) and the
 * seek position, with the hooks the screens override. A cell's index is its channel index.
 */
public abstract class BasePlaybackActivity extends BaseVMActivity<BaseUiViewModel, ViewBinding>
        implements TorbeTixView.CellViewCallback, CellPagerAdapter.CellCallback, PlayStateListener {

    /**
     * Only the time axis panel exists; subclasses map it to a fragment and a tag through
     * createPanelFragment and getPanelFragmentTag.
     */
    public enum PanelType { TimeAxis }

    /**
     * Chooses showPlaybackTip's text: OFFLINE gives the offline message, NO_STORAGE the no-storage
     * one.
     */
    public enum TipType { OFFLINE, NO_STORAGE }

    /** What the control bar's buttons hand on: the screen's own hooks. */
    public interface ControlListener {
        void onPlayClick(int channelId);

        void onPreviewClick(int channelId);

        void onRecordClick(int channelId);

        void onVolumeClick(int channelId);

        void onMoreClick();

        void onQualitySelected(int channelId, int quality);
    }

    private static final String TAG = "BasePlaybackActivity";
    /** The control bar and the landscape panels hide after this long without a touch. */
    private static final long AUTO_HIDE_DELAY = 5000L;

    /**
     * Subclasses assign these in initView. The base class uses videoPager, speedPanel,
     * playbackPanel and the time picker views directly, and null-checks only cellAdapter and
     * speedAdapter among its own fields.
     */
    public TitleBar titleBar;
    public VideoPager videoPager;
    public CellPagerAdapter cellAdapter;
    public VideoFishEyeLayout fishEyeLayout;
    public LinearLayout bottomLayout;
    public FrameLayout panelContainer;
    public View infoLayout;
    public TextView infoText;
    public TextView seekTimeText;
    public TextView qualityText;
    public ImageView qualityIcon;
    public ViewGroup qualityLayout;
    public ImageView previewButton;
    public ImageView speedButton;
    public View speedCloseButton;
    public View speedPanel;
    public View playbackPanel;
    public RecyclerView speedRecyclerView;
    public TPSettingCheckBox recordCheckBox;
    public TPSettingCheckBox volumeCheckBox;
    public TPSettingCheckBox playCheckBox;
    public VideoScaleModeButton scaleModeButton;
    public View timePickerLayout;
    public ConstraintLayout timePickerContainer;
    public FeatureButton[] featureButtons;
    public int selectedFeatureIndex = -1;

    public PlaybackSpeedAdapter speedAdapter;
    /**
     * Index into speedAdapter of the speed the user chose. A long press plays at another index
     * without changing this, so the chosen speed can be applied again afterwards.
     */
    public int currentSpeedIndex;
    public TPDatePickerDialog datePickerDialog;
    /**
     * Records the last request made through showDatePicker rather than reading the dialog's own
     * state.
     */
    public boolean isDatePickerShowing;
    public final VideoScaleModePrefs scaleModeHelper = VideoScaleModePrefs.Companion.getInstance();
    /**
     * The bar's default handler. Four of its clicks go to this activity's overridable hooks, while
     * More and quality selection act on the panels here.
     */
    public ControlListener controlListener = new ControlListener() {
        @Override
        public void onPlayClick(int channelId) {
            BasePlaybackActivity.this.onPlayClick(channelId);
        }

        @Override
        public void onPreviewClick(int channelId) {
            BasePlaybackActivity.this.onPreviewClick(channelId);
        }

        @Override
        public void onRecordClick(int channelId) {
            BasePlaybackActivity.this.onRecordClick(channelId);
        }

        @Override
        public void onVolumeClick(int channelId) {
            BasePlaybackActivity.this.onVolumeClick(channelId);
        }

        @Override
        public void onMoreClick() {
            // Toggles the panels: from the bar (0) it opens speed (3), and from any open panel,
            // quality (6) included, it goes back to the bar.
            switchFunctionPanel(functionPanel == 0 ? 3 : 0);
        }

        @Override
        public void onQualitySelected(int channelId, int quality) {
            // The choice is stored per channel before the panel closes, so refreshControlViews and
            // getChannelQuality already see the new value.
            channelQualities.put(channelId, quality);
            switchFunctionPanel(0);
            refreshControlViews();
        }
    };
    /**
     * Defaults to the activity itself, whose PlayStateListener methods do nothing; a subclass may
     * assign another listener.
     */
    public PlayStateListener playStateListener = this;

    /** The day shown, at midnight in the device's time zone, and the range of days the calendar asks about. */
    public final Calendar selectedCalendar = getTodayCalendar();
    /**
     * Both bounds start as today and the fields are final, so the range is changed in place rather
     * than replaced.
     */
    public final Calendar calendarRangeStart = getTodayCalendar();
    public final Calendar calendarRangeEnd = getTodayCalendar();
    /** Where playback starts next, and the time axis position in seconds of the day. */
    public long seekTimeMillis;
    public int currentSeconds;
    /**
     * -1 means no seek is waiting; cancelPendingSeek sets it back to -1.
     */
    public int pendingSeekSeconds = -1;
    /**
     * Both start at -1, the same no-value marker that pendingSeekSeconds uses.
     */
    public int previousRecordSeconds = -1;
    public int nextRecordSeconds = -1;
    public boolean isTouchSeeking;
    public boolean isTouchSeekEnabled;
    public boolean isLongPressing;
    public boolean isPlayControlEnabled;
    public int touchLastX;

    /**
     * Bound to the main looper so the hide runs on the UI thread; onDestroy removes any hide still
     * pending.
     */
    private final Handler autoHideHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the controls; setControlsVisible returns early in portrait, so this only acts in
     * landscape.
     */
    private final Runnable autoHideRunnable = () -> setControlsVisible(false);

    public abstract ViewBinding createViewBinding();

    public abstract void initView(Bundle bundle);

    /**
     * showPanelFragment calls this only when no fragment with the panel's tag is present yet.
     */
    public abstract CommonBaseFragment createPanelFragment(PanelType panelType);

    /**
     * Must return the same tag for a panel type each time, since showPanelFragment finds the
     * fragment by it and would otherwise add a second one.
     */
    public abstract String getPanelFragmentTag(PanelType panelType);

    public abstract int getPanelContainerId();

    @Override
    public ViewBinding createBinding() {
        return createViewBinding();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /**
     * The cast assumes the screen's view model is a PlaybackBaseViewModel; any other type throws
     * ClassCastException.
     */
    public final PlaybackBaseViewModel playbackViewModel() {
        return (PlaybackBaseViewModel) getViewModel();
    }

    /** The launch intent's devices, channels, groups, list type, start time and entrance go to the view model. */
    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        PlaybackBaseViewModel viewModel = playbackViewModel();
        String[] deviceIds = intent.getStringArrayExtra("extra_device_id");
        int[] channelIds = intent.getIntArrayExtra("extra_channel_id");
        String[] groupIds = intent.getStringArrayExtra("extra_group_id");
        VideoConfigureBean videoConfig = intent.getParcelableExtra("extra_video_config");
        PlayEntranceType entranceType = (PlayEntranceType) intent.getSerializableExtra("extra_play_entrance_type");
        // The list type is set before setupVideo because initWindowController reads listType3 when
        // it creates the controller.
        viewModel.setListType3(intent.getIntExtra("extra_list_type", 0));
        // Missing extras become empty arrays, a new VideoConfigureBean and the Home entrance.
        // Focus window 0 and alwaysCreate true replace any existing window controller with a new
        // one.
        viewModel.setupVideo(deviceIds != null ? deviceIds : new String[0], channelIds != null ? channelIds : new int[0],
                groupIds != null ? groupIds : new String[0], 0, videoConfig != null ? videoConfig : new VideoConfigureBean(),
                true, intent.getLongExtra("extra_playback_time", 0L),
                entranceType != null ? entranceType : PlayEntranceType.Home);
    }

    @Override
    protected void observeViewModel() {
        // The base class's observers are registered first, then startObserve and the subclass hook
        // observePlayStatus.
        super.observeViewModel();
        startObserve();
        observePlayStatus();
    }

    /** Each channel's player status reaches the screen as onPlayStatusUpdate. */
    public void startObserve() {
        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // active. The pair's first value is the channel and the second its status.
        playbackViewModel().getPlayerStatusLiveData().observe(this, pair -> onPlayStatusUpdate(pair.getFirst(), pair.getSecond()));
    }

    public void observePlayStatus() {}

    /**
     * The device of the view model's selected window, read on each call.
     */
    public DeviceInfo2 getDeviceInfo() {
        return ((VideoViewModel) getViewModel()).getCurrentDevice();
    }

    public boolean isLandscape() {
        return TPScreenUtils.isLandscape(this);
    }

    public boolean isSyncMode() {
        return false;
    }

    public boolean supportLandscape() {
        return false;
    }

    /**
     * Without landscape support the orientation counts as locked; a subclass unlocks it by
     * overriding supportLandscape.
     */
    public boolean isOrientationLocked() {
        return !supportLandscape();
    }

    public void switchOrientation() {
        // Flips between portrait and landscape by request, which then takes precedence over the
        // sensor.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void initWindowMode() {
        // The fullscreen flag hides the status bar in landscape only, and clearing it restores the
        // bar in portrait.
        if (isLandscape()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void initStatusBar() {
        setupStatusBar();
    }

    public void initCommonViews() {
        initWindowMode();
        // Starts the countdown, so in landscape the controls vanish 5 s after the screen opens
        // unless it is touched.
        resetAutoHideTimer();
    }

    /** The views hidden in landscape after a while without a touch; portrait keeps them. */
    private View[] immersiveViews = new View[0];
    private View[] landscapeImmersiveViews = new View[0];

    /**
     * Each call replaces that group rather than adding to it, and a call with no views empties the
     * group.
     */
    public void setImmersiveViews(boolean landscapeOnly, View... views) {
        if (landscapeOnly) {
            landscapeImmersiveViews = views;
        } else {
            immersiveViews = views;
        }
    }

    public void setControlsVisible(boolean visible) {
        // Portrait never changes these views here, so the auto-hide runnable has no effect in
        // portrait.
        if (!isLandscape()) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        TPViewUtils.setVisibility(visibility, immersiveViews);
        TPViewUtils.setVisibility(visibility, landscapeImmersiveViews);
    }

    public void resetAutoHideTimer() {
        // Removing the pending hide first means repeated touches restart the 5 s countdown instead
        // of stacking several hides. Example: touches at 0 s and 3 s hide the controls at 8 s.
        autoHideHandler.removeCallbacks(autoHideRunnable);
        setControlsVisible(true);
        autoHideHandler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
    }

    public void printLog(String message) {
        TPLog.d(TAG, message);
    }

    // The day: calendars in the device's time zone.

    public Calendar getTodayCalendar() {
        // Every calendar built here starts from this one, so all of them share the device's time
        // zone.
        return TPTimeUtils.getCalendarInGMTByTimeZone();
    }

    public Calendar createTimeCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = getTodayCalendar();
        // Calendar months are zero-based. On a lenient calendar, out-of-range fields roll over, so
        // day 32 of month 0 becomes 1 February.
        calendar.set(year, month, day, hour, minute, second);
        // The six-field set leaves milliseconds as they were, so they are cleared to make equal
        // times compare equal.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public Calendar createDayCalendar(int year, int month, int day) {
        return createTimeCalendar(year, month, day, 0, 0, 0);
    }

    public void clearTimeOfDay(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR clears the time whatever the AM/PM field holds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void showDatePicker(boolean show) {
        // Nothing happens until a subclass creates the dialog.
        if (datePickerDialog == null) {
            return;
        }
        // isAdded keeps the same dialog fragment from being shown twice, and from being dismissed
        // when it is not showing.
        if (show && !datePickerDialog.isAdded()) {
            datePickerDialog.show(getSupportFragmentManager(), TAG);
        } else if (!show && datePickerDialog.isAdded()) {
            datePickerDialog.dismiss();
        }
        isDatePickerShowing = show;
    }

    public void hideTimePicker() {
        TPViewUtils.setVisibility(View.GONE, timePickerLayout, timePickerContainer);
    }

    // Seeking and playing.

    /** Plays every channel from seekTimeMillis. */
    public void startPlaybackFromSeekTime() {
        playbackViewModel().playAt(seekTimeMillis);
    }

    public void cancelPendingSeek() {
        pendingSeekSeconds = -1;
    }

    public void stopAllPlayback() {
        VideoViewModel viewModel = (VideoViewModel) getViewModel();
        // Passes the channel IDs as window indexes, matching the rule that a cell's index is its
        // channel index; type 0 is the stop type used here.
        viewModel.stopWindow(viewModel.getChannelIDs(), 0);
    }

    /** A long press plays at the speed list's fastest entry until the press ends. */
    public void startLongPressFastPlay() {
        // A missing or empty speed list leaves playback at its current speed.
        if (speedAdapter == null || speedAdapter.getItemCount() == 0) {
            return;
        }
        isLongPressing = true;
        // temporary keeps currentSpeedIndex on the user's choice, so
        // applyPlaySpeed(currentSpeedIndex, false) can restore it when the press ends.
        applyPlaySpeed(speedAdapter.getItemCount() - 1, true);
    }

    /** Plays at the speed list's entry; a temporary speed (a long press) keeps the chosen index. */
    public void applyPlaySpeed(int speedIndex, boolean temporary) {
        // Out-of-range indexes are ignored rather than clamped: with 5 entries, index 5 or -1 does
        // nothing.
        if (speedAdapter == null || speedIndex < 0 || speedIndex >= speedAdapter.getItemCount()) {
            return;
        }
        if (!temporary) {
            currentSpeedIndex = speedIndex;
        }
        PlaybackScaleBean scale = speedAdapter.getSpeed(speedIndex);
        // The speed goes to the player as a fraction, so an entry of 1/2 sends numerator 1 and
        // denominator 2.
        playbackViewModel().setPlaySpeed(scale.getNumerator(), scale.getDenominator());
    }

    public void updateSpeedSelection(int speedIndex, boolean notify) {
        if (speedAdapter != null) {
            // Without notify the rows keep their old highlight until something else refreshes the
            // adapter.
            speedAdapter.setSelectedIndex(speedIndex);
            if (notify) {
                speedAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Opens a function panel (3 speed, 6 quality) or closes them (0). */
    public void switchFunctionPanel(int panel) {
        // The speed view serves both the speed (3) and quality (6) panels. The playback bar shows
        // only when no panel is open (0), and any other value hides both.
        functionPanel = panel;
        TPViewUtils.setVisibility(panel == 3 || panel == 6 ? View.VISIBLE : View.GONE, speedPanel);
        TPViewUtils.setVisibility(panel == 0 ? View.VISIBLE : View.GONE, playbackPanel);
        // Opening or closing a panel counts as activity and restarts the auto-hide countdown.
        resetAutoHideTimer();
    }

    /**
     * 0 means no panel, 3 speed and 6 quality; it starts at 0.
     */
    public int functionPanel;

    public void refreshControlViews() {
        // The base refresh only restarts the auto-hide countdown.
        resetAutoHideTimer();
    }

    public void refreshPortraitControls() {
        refreshControlViews();
    }

    public void refreshVideoCells() {
        if (cellAdapter != null) {
            cellAdapter.notifyDataSetChanged();
        }
    }

    public void refreshAllCells() {}

    // Cells: the cell index is the channel index.

    public int getCellIndexByChannel(int channelId) {
        // The identity mapping. If a screen reorders cells, this and getChannelIndexByCell must be
        // overridden together so they stay inverse.
        return channelId;
    }

    public int getChannelIndexByCell(int cellIndex) {
        return cellIndex;
    }

    public int getCurrentChannelId() {
        // The selected window index stands for the channel.
        return ((VideoViewModel) getViewModel()).getSelectedWindowIndex();
    }

    public TorbeTixView getCellView(int index) {
        // Null until initVideoPager creates the adapter, so callers check the result.
        return cellAdapter != null ? cellAdapter.getCellView(getCellIndexByChannel(index)) : null;
    }

    public int getFocusCellIndex() {
        return getCellIndexByChannel(getCurrentChannelId());
    }

    public void initVideoPager(int rows, int columns, int cellCount) {
        // The adapter is created once. Later calls keep its first rows, columns and count and only
        // attach it to the pager again.
        if (cellAdapter == null) {
            // The activity is passed twice, as the pager's cell callback and as each cell view's
            // callback.
            cellAdapter = new CellPagerAdapter(this, rows, columns, cellCount, this, this);
        }
        videoPager.setAdapter(cellAdapter);
    }

    /** A cell's digital zoom (0 none); no playback cell here keeps a zoom of its own. */
    public int getCellZoomStatus(int channelId) {
        return 0;
    }

    public void updateCellPlayStatus(int channelId, IPCAppBaseConstants.PlayerAllStatus status) {
        onPlayStatusUpdate(channelId, status);
    }

    /** A channel's status: its cell shows it, the controls follow it. */
    public void onPlayStatusUpdate(int channelId, IPCAppBaseConstants.PlayerAllStatus status) {
        // The cell is updated first, then the controls, then the time hook. A channel with no cell
        // view still updates the controls and the time.
        TorbeTixView cellView = getCellView(channelId);
        if (cellView != null) {
            cellView.updateStatus(false, true, status);
        }
        updateControlsByStatus(channelId, true, status);
        onPlayTimeChanged(channelId, status);
    }

    public void onPlayTimeChanged(int channelId, IPCAppBaseConstants.PlayerAllStatus status) {}

    public void updateControlsByStatus(int channelId, boolean changed, IPCAppBaseConstants.PlayerAllStatus status) {}

    public void onCellStatusRefresh(int cellIndex) {
        TorbeTixView cellView = cellAdapter != null ? cellAdapter.getCellView(cellIndex) : null;
        if (cellView != null) {
            // Reads the controller's status directly, skipping any cached or wake-up status, with
            // no playback info and no status check.
            cellView.updateStatus(false, true,
                    ((VideoViewModel) getViewModel()).getPlayerStatus(getChannelIndexByCell(cellIndex), false, false));
        }
    }

    public void onCellSwitched(int cellIndex) {}

    public void onFocusChannelChanged() {}

    public void onLandscapeCellsExpand(boolean expanded) {}

    /**
     * Layout switching is offered only in landscape.
     */
    public boolean isLayoutSwitchDisabled() {
        return !isLandscape();
    }

    public boolean isScaleModeSwitchable(DeviceInfo2 deviceInfo) {
        return deviceInfo.isSupportSwitchScaleMode();
    }

    public boolean isScaleModeRemembered(DeviceInfo2 deviceInfo) {
        // A scale mode is remembered exactly when the device can switch it.
        return isScaleModeSwitchable(deviceInfo);
    }

    public Integer getCellScaleMode(int cellIndex) {
        return null;
    }

    public boolean isRatioAdaptiveCell(TorbeTixView cellView) {
        // Every cell except the one at pager position 0 adapts its ratio; with no adapter, none
        // does.
        return cellAdapter != null && cellAdapter.getCellPosition(cellView) != 0;
    }

    public boolean isExtraOfflineHintVisible(TorbeTixView cellView) {
        return false;
    }

    public void onNoStreamShown() {}

    public void onSnapshotPreviewShown() {
        resetAutoHideTimer();
    }

    public void showSnapshotPreview(boolean show, String[] deviceIds, long[] times) {}

    public void hideSnapshotPreview() {}

    public void openSdcardSettings() {}

    public void updateVolumeButton(int channelId) {}

    public void onVolumeChanged(int oldVolume, int newVolume) {}

    // Quality: the channel's stream quality (2 high, 3 standard, 4 fluent).

    private final HashMap<Integer, Integer> channelQualities = new HashMap<>();

    public int getChannelQuality(int channelId) {
        Integer quality = channelQualities.get(channelId);
        // A channel with no stored choice reads 3, standard.
        return quality != null ? quality : 3;
    }

    public String getQualityText(int quality) {
        // 2 gives the HD text and 4 the clear text; 3, or any other value, gives the standard
        // text.
        return getString(quality == 2 ? R.string.ipc_setting_video_setting_info_stream_quality_hd
                : quality == 4 ? R.string.ipc_setting_video_setting_info_stream_quality_clear
                : R.string.ipc_setting_video_setting_info_stream_quality_standard);
    }

    public int getQualityIcon(int quality, boolean disabled) {
        // The same icon for every quality and state here.
        return R.drawable.quality_other;
    }

    public void onHighQualityClick() {}

    public void onStandardQualityClick() {}

    public void onFluentQualityClick() {}

    public void onPlayClick(int channelId) {}

    public void onPreviewClick(int channelId) {}

    public void onRecordClick(int channelId) {}

    public void onVolumeClick(int channelId) {}

    public int getRecordFileType(int channelId) {
        return 0;
    }

    // The panel fragment (the time axis) in the panel container, by its tag.

    public Fragment findPanelFragment(PanelType panelType) {
        // Looking the fragment up by tag also finds one that the FragmentManager restored after
        // the activity was recreated.
        return getSupportFragmentManager().findFragmentByTag(getPanelFragmentTag(panelType));
    }

    public void showPanelFragment(PanelType panelType, boolean show) {
        Fragment fragment = findPanelFragment(panelType);
        if (show && fragment == null) {
            // replace clears whatever else is in the container. commitNow makes the fragment
            // findable right after the call, and AllowingStateLoss lets it run after the state is
            // saved, at the cost of it not being restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(getPanelContainerId(), createPanelFragment(panelType), getPanelFragmentTag(panelType))
                    .commitNowAllowingStateLoss();
        } else if (!show && fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    // Guides and tips.

    /** A guide shows, with its mask, until it is tapped once (its key then saved false). */
    public void showGuideIfNeeded(String key, View guideView, View maskView) {
        // A key never saved reads true, so a new guide shows.
        TPViewUtils.setVisibility(SPUtils.getBoolean(this, key, true) ? View.VISIBLE : View.GONE, guideView, maskView);
    }

    public void onGuideClick(String key, boolean done, View guideView, View maskView) {
        TPViewUtils.setVisibility(View.GONE, guideView, maskView);
        // A tap always hides the guide, but only done saves false, which keeps it hidden on later
        // visits.
        if (done) {
            SPUtils.putBoolean(this, key, false);
        }
    }

    public void showPlaybackTip(TipType tipType) {
        // Shown under the activity's TAG.
        TipsDialog.newInstance(getString(tipType == TipType.OFFLINE ? R.string.device_offline_tip : R.string.no_sdcard_text),
                        null, true, true)
                .show(getSupportFragmentManager(), TAG);
    }

    // Tracking.

    public void putTrackingParams(HashMap<String, String> params) {
        recordPageEvent(params);
    }

    public HashMap<String, String> getEventTrackParams(int eventType) {
        // No parameters by default; subclasses supply their own for each event type.
        return new HashMap<>();
    }

    /** A page is tracked while it shows in the given orientation. */
    public void setPageTrackState(String pageName, boolean shown) {
        // Only a page being shown records an event; hiding it records nothing.
        if (shown) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", pageName);
            putTrackingParams(params);
        }
    }

    // Play state (PlayStateListener), the screen's own unless another is set.

    @Override
    public void onPlayingState(int recordStatus, int volume) {}

    @Override
    public void onPauseState(int volume) {}

    @Override
    public void onLoadingState(int volume) {}

    @Override
    public void onStopState(int volume) {}

    @Override
    public void onNoMoreRecord() {}

    // Pager (CellPagerAdapter.CellCallback).

    @Override
    public int getFocusedIndex() {
        return getFocusCellIndex();
    }

    @Override
    public void onCellCreated(int index) {}

    @Override
    public void onCellAttached(int index) {}

    @Override
    public void onCellDestroyed(int index) {}

    @Override
    public int getCellCount() {
        // One cell for each channel ID.
        return ((VideoViewModel) getViewModel()).getChannelIDs().length;
    }

    // Cells (TorbeTixView.CellViewCallback): a tap plays the cell's channel, a retry plays it again.

    @Override
    public void onClickPlay(TorbeTixView view) {
        // Goes through controlListener, so a replaced listener receives cell taps as well.
        controlListener.onPlayClick(getChannelIndexByCell(view.getCellIndex()));
    }

    @Override
    public void onRetryClicked(TorbeTixView view) {
        // A retry restarts every channel from seekTimeMillis, not only the tapped cell.
        startPlaybackFromSeekTime();
    }

    @Override
    public void onFocusChange(TorbeTixView view, boolean hasFocus) {
        // Losing focus does nothing; only the cell that gains focus changes the selected window.
        if (hasFocus) {
            ((VideoViewModel) getViewModel()).selectWindow(getChannelIndexByCell(view.getCellIndex()));
            onFocusChannelChanged();
        }
    }

    @Override
    public void onSingleTouch(TorbeTixView view, int key, int xPercent, int yPercent) {
        resetAutoHideTimer();
    }

    @Override
    public void onDoubleTouch(TorbeTixView view, int key, int x0Percent, int y0Percent, int x1Percent, int y1Percent) {
        resetAutoHideTimer();
    }

    @Override
    public void onDoubleClick(TorbeTixView view, int x, int y) {}

    @Override
    public void onShowLocator(TorbeTixView view, float x, float y, float scaleSquareWidth, float scaleSquareHeight) {}

    @Override
    public void onClickAddVideo(TorbeTixView view) {}

    @Override
    public void onDown(TorbeTixView view) {}

    @Override
    public boolean onDrag(TorbeTixView view, DragEvent event) {
        return false;
    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView view) {
        // Makes the cell's status layout visible for the no-storage case.
        view.setStatusLayoutVisibility(true);
    }

    @Override
    public void onShowBlueTooth(TorbeTixView view) {}

    @Override
    public void onShowOsd(TorbeTixView view) {}

    @Override
    public void onShowWakeUpHelp() {}

    @Override
    public void onDeviceOffline(TorbeTixView view, int finishCode) {}

    @Override
    public String getCustomProgressText(int progress) {
        return null;
    }

    @Override
    public void onAuth(TorbeTixView view, int finishReason) {}

    @Override
    public void onLongClick(TorbeTixView view) {}

    @Override
    public void onPlayByCellular(TorbeTixView view) {}

    @Override
    public void onClick(TorbeTixView view, MotionEvent event) {
        resetAutoHideTimer();
    }

    @Override
    public void onLongClickUp(TorbeTixView view) {}

    @Override
    public void onLocatorTouchDown(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y) {}

    @Override
    public void onLocatorTouchUp(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y) {}

    @Override
    public boolean onGetIsForeground(TorbeTixView view) {
        return true;
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView view) {}

    @Override
    public void onWakeUpFail() {}

    @Override
    public void onWakeUpClick(TorbeTixView view) {}

    @Override
    public boolean shouldShowMute() {
        return false;
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView view) {
        return false;
    }

    @Override
    public void gotoLensMaskSchedule() {}

    @Override
    public void gotoDoorbellHostOfflineHelp() {}

    @Override
    public void gotoFlowCardRecharge(String cardId) {}

    @Override
    public boolean onGetIfShowAddWhenNotOccupy() {
        return false;
    }

    @Override
    public void gotoOfflineHelp() {}

    @Override
    public void gotoBuyFlow() {}

    @Override
    public void gotoSetPassword() {}

    @Override
    public void gotoEnableCloudStorage() {}

    @Override
    public void buySdcard() {}

    @Override
    public void goSdcardStatus() {}

    @Override
    public int onGetNoStreamResource(TorbeTixView view) {
        return 0;
    }

    /** 9:16, the height-to-width ratio of 16:9 video. */
    @Override
    public float onGetVideoDisplayRatio(TorbeTixView view) {
        return 0.5625F;
    }

    @Override
    public int onGetScaleMode(TorbeTixView view) {
        // A null scale mode from getCellScaleMode falls back to mode 0.
        Integer mode = getCellScaleMode(view.getCellIndex());
        return mode != null ? mode : 0;
    }

    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView view) {
        return false;
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView view) {
        return 0;
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView view) {
        return null;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView view) {
        return null;
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView view) {
        return 0;
    }

    // The time axis fragment's reports (TimeAxisLayout.OnTimeChangedListener), handed to the screen's hooks: a drag
    // moves the shown time, a settled axis moves it for good, a selection seeks, zooming is the axis's own.

    public void onTimeSelected(int seconds) {}

    /**
     * userAction is dropped, so both overloads reach the same one-argument hook.
     */
    public void onTimeSelected(int seconds, boolean userAction) {
        onTimeSelected(seconds);
    }

    public void onTimeChanging(int seconds, boolean force) {}

    public void onDragTimeChanged(int time) {
        // A drag passes force false and a settled axis passes force true, so the single
        // onTimeChanging hook can tell them apart.
        onTimeChanging(time, false);
    }

    public void onTimeChanged(int time) {
        onTimeChanging(time, true);
    }

    public void onScrollStart() {}

    public void onScrollEnd() {}

    public void onTouchUp() {}

    public void onZoomStart() {
        // Zoom start and zoom end reuse the touch-down and zoomed hooks.
        onTimeAxisTouchDown();
    }

    public void onZoomEnd() {
        onTimeAxisZoomed();
    }

    public void onZoomChanged(int zoomRatio) {
        onTimeAxisScaleChanged(zoomRatio);
    }

    public void onTimeAxisTouchDown() {}

    public void onTimeAxisTouchUp() {}

    public void onTimeAxisZoomed() {}

    public void onTimeAxisScaleChanged(int scale) {}

    /** The landscape cell group (MultiSensorLandVcvGroupLayout.VcvGroupListener): its tabs and cells. */
    public void onLayoutRebuilt() {
        // Rebuilding the landscape group counts as a focus change, so the screen reads the focused
        // channel again.
        onFocusChannelChanged();
    }

    public Integer getCellIdAt(int index) {
        return null;
    }

    public void onGroupCellClick(int cellIndex) {}

    /** The screen's feature bar buttons; the playback layouts hold none beyond the control bar's. */
    public void initFeatureButtons() {}

    @Override
    public void onDestroy() {
        // Drops a pending hide so the runnable does not touch views after the activity is
        // destroyed.
        autoHideHandler.removeCallbacks(autoHideRunnable);
        super.onDestroy();
    }
}
