/*
 * Plays back a short stretch of recorded or cloud video around a given moment. restoreState turns
 * the incoming time into seconds, sets a range from five seconds before it to fifteen seconds
 * after, and configures the shared playback window controller. Player status updates then move the
 * seek bar and time text, and send stop operations once playback passes the range end. Feature and
 * entrust callbacks build play, snapshot and record FeatureSpec triples for applyFeatureSpecs,
 * which redraws those controls with drawables for the current orientation. initViews reads
 * playbackTimeSec and windowController, both of which restoreState sets.
 */
package com.jaltatia.ipc.ui.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TorbeTixView;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.message.MessageImageListener;
import com.jaltatia.ipc.ui.message.MessageMatrixImageView;
import com.jaltatia.ipc.util.TimeUtils;

import foundation.lib.util.Logger;
import foundation.lib.util.ViewUtils;

/**
 * Activity for video quick playback.
 */
public class PlaybackQuickActivity extends BasePlaybackActivity implements View.OnClickListener, MessageImageListener {
    /**
     * Log tag used when restoreState logs the device, channel and start time.
     */
    public static final String TAG = PlaybackQuickActivity.class.getSimpleName();

    /**
     * Range start in milliseconds, used as the window start time only in cloud mode; e.g. an
     * intent time of 1,234,567 ms gives 1234 s, a range start of 1229 s and so 1,229,000 here.
     */
    private long playbackTimeMs;

    /**
     * The player, bottom and feature bars are laid out together with the title bar and flow layout
     * through updateBarsLayout.
     */
    private View playerBar;
    private View bottomBar;
    private View featureBar;

    /**
     * Single taps on this image are reported back to this activity as its MessageImageListener.
     */
    private MessageMatrixImageView matrixImage;

    @Override
    public void onFeatureStatesReset(int channelId) {
        // On reset, snapshot and record are disabled; the play spec alone gets a second argument,
        // and applyFeatureSpecs uses its checked flag to choose the disabled pause or play image.
        applyFeatureSpecs(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false));
    }

    @Override
    public void onEntrustFeatureStates(int channelId) {
        // Snapshot is enabled only when the current window's device is not an entrust device,
        // while record stays disabled here.
        boolean isEntrust = windowController.isEntrustDevice(getCurrentWindowIndex());
        FeatureSpec playSpec = new FeatureSpec(true);
        FeatureSpec snapshotSpec = new FeatureSpec(!isEntrust);
        FeatureSpec recordSpec = new FeatureSpec(false);
        applyFeatureSpecs(playSpec, snapshotSpec, recordSpec);
    }

    @Override
    public void onEntrustStatusChanged(int entrustState, int oldState) {
        boolean isEntrust = windowController.isEntrustDevice(getCurrentWindowIndex());
        FeatureSpec playSpec = new FeatureSpec(true, true);
        FeatureSpec snapshotSpec = new FeatureSpec(!isEntrust);
        // Record follows the same non-entrust rule as snapshot, and its second argument is true
        // only when entrustState equals 1.
        FeatureSpec recordSpec = new FeatureSpec(!isEntrust, entrustState == 1);
        applyFeatureSpecs(playSpec, snapshotSpec, recordSpec);
    }

    @Override
    public void onFeatureStatesLoaded(int channelId) {
        // Once states are loaded, all three controls are shown disabled.
        applyFeatureSpecs(
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false));
    }

    @Override
    protected void configureWindows() {
        // deviceIds and channelIds are read as parallel arrays, so channelIds must be at least as
        // long as deviceIds; each pair is mapped to a window id.
        int[] deviceChannelIds = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            deviceChannelIds[i] = resolveWindowId(deviceIds[i], channelIds[i]);
        }
        // The start time is in milliseconds for cloud playback but in seconds otherwise, so both
        // fields must already hold the same range start.
        windowController.updateSingleWindowConfig(
                deviceIds.length,
                listType,
                deviceIds, channelIds,
                deviceChannelIds,
                isCloudMode ? playbackTimeMs : playbackTimeSec,
                0, displayMode, false);
        // Registers this activity as the controller's listener after the window configuration is
        // set.
        windowController.setWindowControllerListener(this);
    }

    @Override
    protected boolean isOrientationLocked() {
        // Orientation is not locked, so rotation reaches onConfigurationChanged and the back
        // button can return to portrait.
        return false;
    }

    @Override
    protected int getInstallStyle() {
        // The fisheye install style is looked up for the device shown in the current window.
        return appLoginState.AppConfigGetFishEyeIPCInstallStyle(windowController.getDeviceId(getCurrentWindowIndex()));
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getPlayerMarginDp() {
        return 20;
    }

    @Override
    @ColorRes
    protected int getBackgroundColorRes() {
        return R.color.black;
    }

    @Override
    protected void initViews() {
        flowLayout = findViewById(R.id.playback_quick_flow_layout);
        flowSizeTv = findViewById(R.id.playback_quick_flow_size_tv);
        flowSizeTv.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        TimeUtils.showFlowInfo(flowSizeTv, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
        titleBar = findViewById(R.id.playback_quick_title_bar);
        // In landscape the back button only returns to portrait; the activity finishes only when
        // back is pressed in portrait.
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_dark, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        }).setBarBackgroundRes(R.drawable.shape_gradient_title_bar).setDividerVisibility(View.GONE);

        // The title sits on the left in landscape and in the center in portrait.
        if (isLandscape()) {
            titleBar.setLeftTextColored(getResources().getString(R.string.playback_quick_title), getResources().getColor(R.color.white));
        } else {
            titleBar.setCenterTextColored(getResources().getString(R.string.playback_quick_title), getResources().getColor(R.color.white));
        }

        // Motor and audio buttons of the landscape feature controller are hidden, leaving only
        // snapshot and record there.
        ViewUtils.setVisibility(View.GONE, new View[]{
                findViewById(R.id.feature_controller_motor_iv_land),
                findViewById(R.id.feature_controller_audio_iv_land)
        });
        // Both the portrait and landscape record and snapshot views get the click listener, so
        // whichever is visible reaches onClick.
        ViewUtils.setOnClickListener(this, new View[]{
                findViewById(R.id.playback_quick_record_iv),
                findViewById(R.id.playback_quick_snapshot_iv),
                findViewById(R.id.feature_controller_snapshot_iv_land),
                findViewById(R.id.feature_controller_record_iv_land)
        });
        orientationIv = findViewById(R.id.playback_quick_orientation_iv);
        playCheckBox = findViewById(R.id.playback_quick_play_iv);
        playCheckBox.setCheckImages(R.drawable.selector_tabbar_play_dark, R.drawable.selector_tabbar_pause_dark, 0);
        ViewUtils.setOnClickListener(this, new View[]{orientationIv, playCheckBox});
        // recordCheckBox and snapshotIv point at the views for the current orientation, and
        // applyFeatureSpecs updates only these.
        if (isLandscape()) {
            recordCheckBox = findViewById(R.id.feature_controller_record_iv_land);
            snapshotIv = findViewById(R.id.feature_controller_snapshot_iv_land);
        } else {
            recordCheckBox = findViewById(R.id.playback_quick_record_iv);
            snapshotIv = findViewById(R.id.playback_quick_snapshot_iv);
        }
        ViewUtils.setOnClickListener(this, new View[]{recordCheckBox, snapshotIv});
        titleBar = findViewById(R.id.playback_quick_title_bar);
        playerBar = findViewById(R.id.playback_quick_player_bar);
        bottomBar = findViewById(R.id.playback_quick_bottom_bar);
        featureBar = findViewById(R.id.playback_quick_feature_bar);
        updateBarsLayout(isLandscape(), new View[]{titleBar, playerBar, bottomBar, featureBar, flowLayout});
        updateControls();
        matrixImage = findViewById(R.id.playback_quick_matrix_iv);

        matrixImage.setMessageDetailSingleTapListener(this);

        startTimeTv = findViewById(R.id.playback_quick_start_time_tv);
        endTimeTv = findViewById(R.id.playback_quick_end_time_tv);
        seekBar = findViewById(R.id.playback_quick_seek_bar);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(100);
        // updateTimeText takes milliseconds, so the seconds value is multiplied by 1000; the seek
        // bar works on a 0 to 100 scale.
        updateTimeText(playbackTimeSec * 1000);
        updateSeekProgress(playbackTimeSec);
        snapshotPictureIv = findViewById(R.id.snapshot_picture_iv);
        snapshotPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.launch(PlaybackQuickActivity.this);

            }
        });

        videoPager = findViewById(R.id.playback_quick_video_pager);

        // The pager measure type is set only in portrait: 3 for fisheye devices, 1 for the rest.
        if (!isLandscape()) {
            if (windowController.isDeviceSupportFisheye(getCurrentWindowIndex())) {
                videoPager.setMeasureType(3);
            } else {
                videoPager.setMeasureType(1);
            }
        }
        updateControlsVisibility(1, 1, 1);
    }

    @Override
    public void onSeekFinished() {
        // Once a seek ends, the playback state is refreshed.
        refreshPlaybackState();
    }

    @Override
    public void onClick(View v) {
        // The window index is read once so every action in this click targets the same window.
        int currentIndex = getCurrentWindowIndex();
        switch (v.getId()) {
            case R.id.playback_quick_record_iv:
            case R.id.feature_controller_record_iv_land:
                playbackPresenter.toggleRecord(currentIndex);
                break;
            case R.id.playback_quick_snapshot_iv:
            case R.id.feature_controller_snapshot_iv_land:
                playbackPresenter.takeSnapshot(currentIndex);
                break;
            case R.id.playback_quick_orientation_iv:
                playbackPresenter.toggleOrientation();
                break;
            case R.id.playback_quick_play_iv:
                playbackPresenter.togglePlay(currentIndex);
                break;
            default:
                break;
        }
        // After any of the six handled buttons the controls are redrawn, so their images follow
        // the state the presenter changed.
        switch (v.getId()) {
            case R.id.playback_quick_orientation_iv:
            case R.id.playback_quick_play_iv:
            case R.id.playback_quick_record_iv:
            case R.id.playback_quick_snapshot_iv:
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
                updateControls();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the layout is rebuilt for the new orientation.
        updateLayoutForOrientation(isLandscape());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHelper.enable();

    }

    @Override
    protected void onDestroy() {
        // The playback type is put back to 0 and the current window released before the base class
        // tears down.
        windowController.setPlaybackType(0);
        playbackPresenter.releaseWindows(new int[]{getCurrentWindowIndex()});
        super.onDestroy();
    }

    @Override
    protected IPCAppEvent.AppEventHandler createEventHandler() {
        // The handler is kept in a field as well as returned.
        eventHandler = new PlaybackEventHandler();
        return eventHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_quick;
    }

    @Override
    public void resumePlayback(TorbeTixView torbeTixView) {
        // At or past the range end, operation 4 is sent with rangeStart as its last argument;
        // otherwise operation 2 is sent alone.
        if (playbackTimeSec >= rangeEnd) {
            windowController.doOperation(new int[]{getCurrentWindowIndex()}, 4, -1, -1, rangeStart);
        } else {
            windowController.doOperation(new int[]{getCurrentWindowIndex()}, 2);
        }
    }

    @Override
    public void onPlayerStatus(int channelType, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored bundle stores the time in seconds, so seconds come straight out.
            playbackTimeSec = savedInstanceState.getLong("extra_playback_time", -1);
        } else {
            // The intent extra carries milliseconds, so seconds are derived by integer division,
            // e.g. 1,234,567 ms gives 1234 s.
            playbackTimeSec = getIntent().getLongExtra("extra_playback_time", -1) / 1000;
        }
        // The range spans 20 seconds; e.g. 1234 s gives 1229 to 1249, and playback starts at 1229.
        // A missing intent extra gives 0 and a range of -5 to 15; a missing bundle value gives -1
        // and a range of -6 to 14.
        rangeStart = playbackTimeSec - 5;
        rangeEnd = playbackTimeSec + 15;
        playbackTimeSec = rangeStart;
        playbackTimeMs = rangeStart * 1000;
        // The controller must be fetched before configureWindows, which reads it.
        windowController = IPCApplication.instance.getAppContext().getPlaybackWindowController();
        Logger.log(TAG, "### deviceID = " + deviceIds[0] + "; channelIds = " + channelIds[0] + "; listType = " + listType + "; playbackTime = " + playbackTimeSec);
        configureWindows();
        // Cloud playback uses type 2 and all other playback type 0.
        if (isCloudMode) {
            windowController.setPlaybackType(2);
        } else {
            windowController.setPlaybackType(0);
        }
        // A restored activity stops here and skips window selection, the cloud device id and
        // loadSytaTo.
        if (savedInstanceState != null) {
            return;
        }
        windowController.setSelectedWindow(0);
        cloudDeviceId = getCurrentDevice().getCloudDeviceID();
        if (!isCloudMode) {
            loadSytaTo();
        }
    }

    @Override
    public void onPlayerStatusUpdate(int channelType, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        long newSec = playerStatus.playTime;
        // Past the range end, operations 1 and 139 are sent and the UI is not updated; times
        // before rangeStart are ignored outright.
        if (newSec > rangeEnd) {
            windowController.doOperation(new int[]{getCurrentWindowIndex()}, 1);
            windowController.doOperation(new int[]{getCurrentWindowIndex()}, 139);
            return;
        } else if (newSec < rangeStart) {
            return;
        }
        // While the user drags the seek bar, player updates do not overwrite the position being
        // chosen.
        if (!isSeeking) {
            playbackTimeSec = newSec;
            updateSeekProgress(playbackTimeSec);
            updateTimeText(playbackTimeSec * 1000);
        }
    }

    /**
     * Only events whose id matches eventId are handled; param0 5 sets the cover from the cached
     * thumbnail for thumbKey, and param0 6 shows the error text for param1.
     */
    class PlaybackEventHandler extends BaseEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The base handler sees every event, including those this subclass then ignores.
            super.onEventMainThread(event);
            if (event.id != eventId) {
                return;
            }
            switch (event.param0) {
                case 5:
                    setCoverImage(true, appLoginState.downloaderGetCachedVideoThumb(thumbKey));
                    break;
                case 6:
                    showErrorMessage(appLoginState.getErrorMessage(event.param1));
                    break;
                default:
                    break;
            }
        }
    }

    private void applyFeatureSpecs(FeatureSpec playSpec, FeatureSpec snapshotSpec, FeatureSpec recordSpec) {
        // The disabled play image is the pause variant when checked and the play variant
        // otherwise; the enabled images come from the play and pause selectors.
        TimeUtils.updateCheckableImageState(playSpec.enable, playSpec.checked, new int[]{playSpec.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis}, new int[]{R.drawable.selector_tabbar_play_dark}, new int[]{R.drawable.selector_tabbar_pause_dark}, playCheckBox);
        // Snapshot and record use landscape feature-controller drawables or portrait playback
        // drawables, matching the views chosen in initViews.
        if (isLandscape()) {
            TimeUtils.updateImageState(snapshotSpec.enable, new int[]{R.drawable.feature_controller_snapshot_dark_dis}, new int[]{R.drawable.selector_feature_controller_snapshot_dark}, new View[]{snapshotIv});
            TimeUtils.updateCheckableImageState(recordSpec.enable, recordSpec.checked, new int[]{R.drawable.feature_controller_record_dark_dis}, new int[]{R.drawable.selector_feature_controller_record_dark}, new int[]{R.drawable.feature_controller_recording_dark}, recordCheckBox);
        } else {
            TimeUtils.updateImageState(snapshotSpec.enable, new int[]{R.drawable.feature_controller_snapshot_dark_dis}, new int[]{R.drawable.selector_playback_snapshot_dark}, new View[]{snapshotIv});
            TimeUtils.updateCheckableImageState(recordSpec.enable, recordSpec.checked, new int[]{R.drawable.tabbar_record_dark_dis}, new int[]{R.drawable.selector_playback_record_dark}, new int[]{R.drawable.tabbar_recording_dark}, recordCheckBox);
        }
    }
}
