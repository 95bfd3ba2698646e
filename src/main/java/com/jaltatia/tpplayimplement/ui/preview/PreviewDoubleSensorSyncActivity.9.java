package com.jaltatia.tpplayimplement.ui.preview;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import playdevice.DeviceInfo;
import playdevice.PlayDeviceListener;
import playdevice.PlayStatusListener;
import playlayout.PreviewLayoutHelper;
import playutils.PlayViewUtils;
import statistics.StatisticsUtils;
import tpplay.R;
import tpplay.ServiceHolder;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity
        extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.OnItemClickListener, TouchButton.OnTouchListener, PreviewPresetFragment.PresetListener, JoyStick.OnJoyStickListener, PlayDeviceListener, ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.OnZoomChangeListener, FeatureController.OnFeatureStateListener, PreviewCustomFeatureView.OnFeatureClickListener, PlayStatusListener {

    public static class ControlState {
        public boolean enabled = false;
        public boolean checked = false;
        public String label = "";
        public ControlState(boolean enabled, boolean checked) {
            this.enabled = enabled;
            this.checked = checked;
        }
        public ControlState() {}
        public ControlState(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();


    public ImageView captureIcon;

    public TouchButton modeTouchButton;

    public TextView channelNameText;

    public ImageView channelImage;

    public ImageView presetIcon;

    public ImageView motorIcon;

    public TextView statusText;

    public View first_divider_59;
    public View downButtonView;
    public View leftDivider;

    public FeatureController featureController;

    public TextView landscapeTopText;

    public TextView landscapeMidText;

    public TextView channelText;

    public TPSettingCheckBox cbFirst;
    public TPSettingCheckBox settingCheckBox2;
    public TPSettingCheckBox alarmCheckBox;

    public TPSettingCheckBox cbHighlight;
    public TPSettingCheckBox flipCheckBox;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox cbRecord;
    public TPSettingCheckBox calibCheckBox;
    public ImageView ivHighlight;
    public ImageView expandIcon;
    public ImageView ptzRightImage;
    public ImageView ivZoomMinus;


    public TouchButton btnZoomIn;

    public TouchButton btnZoomOut;

    public ConstraintLayout bottomLayout;

    public View bottomBar;

    public View panelGroupB;

    public PreviewCustomFeatureView customFeatureView;

    public View controlBar;

    public int panoramaLevel = 0;

    public boolean isSwitching = false;

    public VolumeSeekBar volumeSeekBar;

    public VolumeSeekBar micSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTitle(getString(R.string.preview), !isLandscape());
        updateCellLayout();
        dismissTipsDialog();
        initializePageViews(null);
        setupViews();
        // Play modes 5 and 8 are reset to 0 on every rotation; the views for those modes are
        // rebuilt by setupViews and are not carried across orientations.
        if (getViewModel().getPlayMode() == 5) {
            setPlayMode(0);
        }
        if (getViewModel().getPlayMode() == 8) {
            setPlayMode(0);
        }
        dismissPresetDialogs(false, false, true);
        updateSupportFeature();
        // Status is re-applied after the views are rebuilt, so the new widgets reflect the current
        // playback and microphone state without waiting for the next status callback.
        boolean isPlaying = getViewModel().isPlaying(getSelectedChannel());
        IPCAppBaseConstants.PlayerAllStatus playerStatus = getViewModel().getPlayerStatus(getSelectedChannel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus internalMicStatus = getViewModel().getPlayerStatus(getViewMode(), false, true);

        onPlayerStatusUpdate(getSelectedChannel(), isPlaying, playerStatus);
        // forceUpdate is true so the microphone views refresh even when statusChangeModule shows
        // no change, and so a failure does not show its toast or dialog again.
        handleMicrophoneStatus(getViewMode(), isPlaying, internalMicStatus, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model is told the page is visible only while the expiry time is still in the
        // future.
        getViewModel().setVisibleToUser(isExpireTimeAfterNow());
        if (getViewModel().isCountdownEnabled()) {
            // The remaining time is in seconds; it is converted to milliseconds and counted down
            // in 1000 ms steps.
            getViewModel().startCountdown(getRemainingPlayTime() * 1000L, 1000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        updateTitle(getString(R.string.preview), isLandscape());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatisticsUtils.putString(this, "preview_entrance_event", "");
    }

    /**
     * Landscape layouts are skipped, so panoramaLevel is only ever set from portrait measurements.
     */
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so the layout heights are computed once per
        // registration; later layout passes would otherwise re-enter and resize the cells
        // repeatedly.
        videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!isLandscape()) {
            if (panoramaLevel == 0) {
                // panoramaLevel stays 0 until the first portrait layout; that pass splits the
                // pager height in half, e.g. a 1200 px pager gives a 600 px top area, and later
                // passes only update the total height.
                panoramaLevel = videoPager.getHeight() / 2;
                if (getPlayerSettings().isPanoramaCloseupDevice()) {
                    // Close-up area uses a 16:9 ratio of the screen width
                    panoramaLevel = TPScreenUtils.getScreenSize(this)[0] * 9 / 16;
                }
                ((PreviewLayoutHelper) presenter).setLayoutHeights(videoPager.getHeight(), panoramaLevel);
            } else {
                ((PreviewLayoutHelper) presenter).updateLayoutHeight(videoPager.getHeight());
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions, boolean isAllDenied) {
        showToast(getString(R.string.preview_no_permission_audio));
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        if (PermissionsUtils.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            resetPreviewState();
        }
    }

    @Override
    public void onReleaseButton(View button) {
        int channel = getSelectedChannel();
        int id = button.getId();
        if (id == R.id.pause_button) {
            getViewModel().resumePlayback(getViewMode());
            TPViewUtils.setText(statusText, getString(R.string.playing));
        } else if (id == R.id.zoomin_button || id == R.id.zoomout_button) {
            // isSwitching is true only between a zoom release and the next zoom press.
            isSwitching = true;
            // In landscape the control mask and auto-hide are restored unless play mode is 1 or 2;
            // those modes leave them untouched here.
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                showMaskView(true, findViewById(R.id.control_wrapper));
                resetAutoHide();
                getViewModel().setAutoHideEnabled(true);
            }
            if (!isLandscape()) {
                TorbeTixView torbeTixView = presenter.getTorbeTix(getChannelMode(channel));
                if (torbeTixView != null) {
                    torbeTixView.setZoomInImage(R.drawable.zoomin_l_n_selector);
                    torbeTixView.setZoomOutImage(R.drawable.zoomout_l_n_selector);
                }
            } else {
                btnZoomIn.setImageResource(R.drawable.zoomin_l_n_selector);
                btnZoomOut.setImageResource(R.drawable.zoomout_l_n_selector);
            }
        }
    }

    @Override
    public void onTouchButton(View button) {
        int channel = getSelectedChannel();
        int id = button.getId();
        if (id == R.id.pause_button) {
            getViewModel().pausePlayback(getViewMode());
            TPViewUtils.setText(statusText, getString(R.string.pause));
        } else if (id == R.id.zoomin_button) {
            isSwitching = false;
            // Auto-hide is turned off while a zoom button is held, so the controls stay on screen
            // until onReleaseButton turns it back on.
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                hideMaskView(true, findViewById(R.id.control_wrapper));
                getViewModel().setAutoHideEnabled(false);
            }
            // The zoom step is +1 for zoom in and -1 for zoom out on the selected channel.
            getViewModel().zoomBy(channel, 1);
        } else if (id == R.id.zoomout_button) {
            isSwitching = false;
            if (isLandscape() && getViewModel().getPlayMode() != 2 && getViewModel().getPlayMode() != 1) {
                hideMaskView(true, findViewById(R.id.control_wrapper));
                getViewModel().setAutoHideEnabled(false);
            }
            getViewModel().zoomBy(channel, -1);
        }
    }

    public final float getCurrentPlayVolume() {
        IPCAppBaseConstants.PlayerAllStatus status = getViewModel().getPlayerStatus(getViewMode(), false, false);
        return status.playVolume;
    }

    public final void updateVolumeDisplay(DeviceInfo deviceInfo) {
        // The microphone volume drives volumeSeekBar and the speaker volume drives micSeekBar; the
        // text views show each value followed by a percent sign.
        setVolumeProgress(volumeSeekBar, deviceInfo.getMicrophoneVolume());
        TextView microphoneVolumeText = findViewById(R.id.volume_text_view);
        microphoneVolumeText.setText(String.valueOf(deviceInfo.getMicrophoneVolume()).concat("%"));

        setVolumeProgress(micSeekBar, deviceInfo.getSpeakerVolume());
        TextView speakerVolumeText = findViewById(R.id.upgrade_check_select_prompt);
        speakerVolumeText.setText(String.valueOf(deviceInfo.getSpeakerVolume()).concat("%"));
    }

    @Override
    public int getTorbeTixType(TorbeTixView torbeTixView) {
        if (getPlayerSettings().isPanoramaCloseupDevice()) {
            return presenter.getCellIndex(torbeTixView) == 0 && !isLandscape() ? 1 : 0;
        } else {
            return isPtzCell(torbeTixView) ? 1 : super.getTorbeTixType(torbeTixView);
        }
    }

    public final long getRemainingPlayTime() {
        int channel = getSelectedChannel();
        long expireTime = getViewModel().getRemainSeconds(this, channel);
        // The remaining seconds value is compared against the current time in seconds; e.g.
        // 1,700,000,600 minus a current time of 1,700,000,000,000 ms / 1000 leaves 600 s. A result
        // at or below zero means the time has already run out.
        return expireTime - PlayViewUtils.getCalendar().getTimeInMillis() / 1000L;
    }

    /**
     * Builds one ControlState for each control and pushes the states to the portrait feature bar
     * or the landscape icons. When the NVR is disconnected, most controls are disabled, and a
     * running cruise in play mode 1 is stopped.
     */
    public final void applyFeatureStates(int itemId, boolean isNvrDisconnected) {
        int playMode = getCruiseStatus();
        float volume = getCurrentPlayVolume();
        int muteMode = getCombinedQuality();

        boolean isEnabled = getViewModel().getDeviceConfig().isEnabled();
        boolean isLocked = getViewModel().isChannelLocked(getChannelIndex());
        boolean isSupportLens = getViewModel().isSupportLens();

        if (customFeatureView != null) {
            customFeatureView.setLensMaskEnable(isNvrDisconnected);
        }

        ControlState ledCtrl = new ControlState();
        ControlState voiceCtrl = new ControlState();
        ControlState twoWayCtrl = new ControlState();

        int channelPlayMode = getCombinedChannelStatus();
        // Channel statuses 0, 1 and 4 keep the LED control checked but disabled; status 5 leaves
        // it unchecked and disabled. Voice and two-way are enabled only in status 2, and any
        // unlisted status leaves all three at the disabled default.
        switch (channelPlayMode) {
            case 0:
            case 1:
                ledCtrl.enabled = false;
                ledCtrl.checked = true;
                break;
            case 2:
                ledCtrl.enabled = true;
                ledCtrl.checked = true;

                voiceCtrl.enabled = true;
                voiceCtrl.checked = true;

                twoWayCtrl.enabled = true;
                twoWayCtrl.checked = (playMode == 1);
                break;
            case 3:
                ledCtrl.enabled = true;
                break;
            case 4:
                ledCtrl.enabled = false;
                ledCtrl.checked = true;
                break;
            case 5:
                ledCtrl.enabled = false;
                ledCtrl.checked = false;
                break;
        }

        if (isNvrDisconnected) {
            if (playMode == 1) {
                getViewModel().stopCruise();
            }
            applyAudioToggles(
                    new ControlState(false, true),
                    new ControlState(false, TPTransformUtils.equalsFloat(volume, 0.0f)),
                    new ControlState(true, muteMode == 1)
            );
            applyFeatureVisibility(
                    new ControlState(isEnabled), new ControlState(false),
                    new ControlState(false, playMode == 1),
                    new ControlState(false), new ControlState(false),
                    new ControlState(false), new ControlState(false, isLocked),
                    new ControlState(true, true), new ControlState(true),
                    new ControlState(false, getViewModel().isCountdownEnabled()), new ControlState(false),
                    new ControlState(false), new ControlState(false), new ControlState(false),
                    new ControlState(false)
            );
            refreshChannelFeatures(true, itemId, false);
        } else {
            applyAudioToggles(ledCtrl,
                    new ControlState(isSupportLens, TPTransformUtils.equalsFloat(volume, 0.0f)),
                    new ControlState(true, muteMode == 1));
            applyFeatureVisibility(
                    new ControlState(isEnabled), voiceCtrl,
                    twoWayCtrl,
                    new ControlState(true), new ControlState(true),
                    new ControlState(true), new ControlState(true, isLocked),
                    new ControlState(true, false), new ControlState(true),
                    new ControlState(true, getViewModel().isCountdownEnabled()), new ControlState(true),
                    new ControlState(true), new ControlState(true), new ControlState(true),
                    new ControlState(true)
            );
            refreshChannelFeatures(true, itemId, true);
        }
    }

    public int getChannelIndex() {
        return getViewModel().getChannelCount();
    }

    /**
     * The parameters are positional; each one maps to a fixed feature-controller item id or
     * landscape view. Several of them are applied to widgets whose names differ from the parameter
     * name, so reordering the arguments changes which control each state reaches.
     */
    public final void applyFeatureVisibility(
            ControlState snapshot, ControlState twoWay,
            ControlState listenTwoWay, ControlState setting3,
            ControlState timer, ControlState playback, ControlState downloadSettings,
            ControlState lock, ControlState lens, ControlState record, ControlState cruise, ControlState motion,
            ControlState lightMode, ControlState lightSwitch,
            ControlState infrared
    ) {
        // Talk mode 1 means VAD mode, which replaces the timer's checked state in both
        // orientations.
        boolean isVadMode = getPlayerSettings().getTalkMode() == 1;
        int plainIndex = getChannelItemIndex(getSelectedChannel());

        if (isLandscape()) {
            PlayViewUtils.updateImageViewState(twoWay.enabled, new int[]{R.drawable.ic_calibration}, new int[]{R.drawable.ic_calibration_on}, ptzRightImage);
            PlayViewUtils.updateCheckBoxState(listenTwoWay.enabled, listenTwoWay.checked, new int[] {R.drawable.ic_vol_on}, new int[] {R.drawable.ic_vol_switch_on}, new int[] {R.drawable.ic_vol_off}, cbHighlight);
            PlayViewUtils.updateImageViewState(setting3.enabled, new int[]{R.drawable.ic_capture}, new int[]{R.drawable.ic_capture_on}, ivHighlight);
            PlayViewUtils.updateCheckBoxState(timer.enabled, isVadMode, new int[]{isVadMode ? R.drawable.ic_two_way_audio : R.drawable.ic_talk}, new int[]{R.drawable.ic_talk_switch_on}, new int[]{R.drawable.ic_talk_off}, flipCheckBox);
            PlayViewUtils.updateCheckBoxState(downloadSettings.enabled, downloadSettings.checked, new int[] {R.drawable.ic_mask_keep}, new int[] {R.drawable.ic_mask_switch_on}, new int[] {R.drawable.ic_mask_folded}, autoCheckBox);
            PlayViewUtils.updateCheckBoxState(lock.enabled, lock.checked, new int[] {lock.checked ? R.drawable.ic_ring_on : R.drawable.ic_ring},
                    new int[] {R.drawable.ic_ring_switch_on}, new int[] {R.drawable.ic_switch_off}, cbRecord);
            PlayViewUtils.updateImageViewState(lens.enabled, new int[] {R.drawable.ic_record}, new int[] {R.drawable.ic_record_on}, expandIcon);
            PlayViewUtils.updateCheckBoxState(record.enabled, record.checked, new int[] {R.drawable.ic_ptz}, new int[] {R.drawable.ic_ptz_switch_on}, new int[] {R.drawable.ic_ptz_off}, calibCheckBox);
            updateChannelLabel(playback.enabled, plainIndex);
            PlayViewUtils.updateImageViewState(cruise.enabled, new int[]{R.drawable.ic_more}, new int[]{R.drawable.ic_more_on}, ivZoomMinus);
        } else {
            // In portrait nothing is applied until featureController exists.
            if (featureController == null) {
                return;
            }
            featureController.setItemEnabled(18, snapshot.enabled)
                    .setItemEnabled(1, twoWay.enabled)
                    .setItemState(2, listenTwoWay.enabled, listenTwoWay.checked)
                    .setItemEnabled(3, setting3.enabled)
                    .setItemState(4, timer.enabled, isVadMode)
                    .setItemEnabled(getFeatureIndex(plainIndex), playback.enabled)
                    .setItemState(12, downloadSettings.enabled, downloadSettings.checked)
                    .setItemState(13, lock.enabled, lock.checked)
                    .setItemState(15, record.enabled, record.checked)
                    .setItemState(16, cruise.enabled, cruise.checked)
                    .setItemEnabled(24, motion.enabled)
                    .setItemEnabled(23, motion.enabled)
                    .setItemEnabled(25, motion.enabled)
                    .setItemEnabled(22, motion.enabled)
                    .setItemEnabled(26, lightMode.enabled)
                    .setItemEnabled(27, lightSwitch.enabled)
                    .setItemEnabled(28, infrared.enabled)
                    .notifyChanged();
            if (customFeatureView != null) {
                customFeatureView.setVad(isVadMode);
                customFeatureView.setLensMaskEnable(lock.checked);
            }
        }
    }

    @Override
    public void onCellPtzMove(TorbeTixView torbeTixView, int direction, int state) {
        int channel = getChannelByIndex(presenter.getCellIndex(torbeTixView));
        // A cell that maps to no channel gives -1 and is ignored.
        if (channel == -1) {
            return;
        }
        boolean sendFailed = !getViewModel().sendPtz(channel, direction, state, getChannelLayout(channel));
        // The hint appears only when the PTZ command fails while the cell is not digitally zoomed
        // and the channel is not busy.
        if (sendFailed && !torbeTixView.isDigitalZoomed() && !isChannelBusy()) {
            showHint();
        }
    }

    @Override
    public void handleMicrophoneStatus(int mode, boolean isPlaying, IPCAppBaseConstants.PlayerAllStatus internalMicStatus, boolean forceUpdate) {
        // Nothing is updated while the stream is not playing, even when forceUpdate is set.
        if (!isPlaying) {
            return;
        }

        // Bit 2 of statusChangeModule marks a microphone status change
        boolean needUpdate = forceUpdate || (internalMicStatus.statusChangeModule > 0 && (internalMicStatus.statusChangeModule & 2) > 0);
        if (!needUpdate) {
            return;
        }

        int talkMode = getPlayerSettings().getTalkMode();
        boolean isVadMode = talkMode == 1;
        String tag = PreviewDoubleSensorSyncActivity.TAG;
        TPLog.d(tag, "handleMicrophonePlayerStatus::" + internalMicStatus.channelStatus + "; isVadMode = " + isVadMode);
        updateSwitchModeViews(talkMode);

        // Status 1 means two-way audio is active; in it, whichever talk control matches the
        // current mode is disabled. Status 5 is a failure, and its finish reason chooses the
        // message shown.
        switch (internalMicStatus.channelStatus) {
            case 1:
                DeviceInfo deviceInfo = getViewModel().getDeviceInfo(mode);
                String deviceAlias  = deviceInfo.isNVR() ? deviceInfo.getChannelAlias() : deviceInfo.getDeviceAlias();
                TPViewUtils.setText(statusText, getString(R.string.two_way_audio_playing_tips, deviceAlias));
                updateSyncIcon(getViewModel().isSyncEnabled(), false);
                if (isVadMode) {
                    TPViewUtils.setEnabled(false, captureIcon);
                    TPViewUtils.setImageSource(captureIcon, R.drawable.capture_s_n_selector);
                } else {
                    TPViewUtils.setEnabled(false, modeTouchButton);
                    TPViewUtils.setImageSource(modeTouchButton, R.drawable.two_way_audio_s_n_selector);
                }
                break;
            case 2:
                getViewModel().setMicrophoneAvailable(getViewMode(), isVadMode);
                break;
            case 6:
                break;
            case 5:
                TPLog.d(tag, "microphone failure: " + internalMicStatus.channelFinishReason);
                // Leaving play mode 1 on failure or on any unlisted status keeps the UI from
                // staying in talk mode after the audio has stopped.
                if (getViewModel().getPlayMode() == 1) {
                    setPlayMode(0);
                }
                // Forced refreshes, such as after rotation, skip the failure message so that it is
                // not shown again.
                if (forceUpdate) {
                    break;
                }
                switch (internalMicStatus.channelFinishReason) {
                    case 3:
                        showErrorToast(getString(R.string.camera_two_way_audio_unavailable));
                        break;
                    case 4:
                        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.non_administrator),
                                getString(R.string.no_permission_enable_two_way_audio), true, false);
                        tipsDialog.addButton(2, getString(R.string.setting_ok))
                                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int tag, TipsDialog dialog) {
                                if (tag == 2) {
                                    tipsDialog.dismiss();
                                }
                            }
                        });
                        break;
                    case 5:
                        showErrorToast(getString(R.string.camera_busy));
                        break;
                    default:
                        showErrorToast(getString(R.string.camera_open_two_way_audio_fail));
                        break;
                }
                break;
            default:
                if (getViewModel().getPlayMode() == 1) {
                    setPlayMode(0);
                }
                break;
        }
        // The right label is laid out again from the final status text length, whichever branch
        // ran.
        adjustRightLabelLayout(statusText.length());
    }

    public final ArrayList<Integer> getFeatureList() {
        if (featureController != null) {
            // Ids held by the view model take precedence; the controller's own data is used only
            // when that list is empty.
            return getViewModel().getFeatureIds(this).size() == 0 ? featureController.getFeatureData() : getViewModel().getFeatureIds(this);
        } else {
            return new ArrayList<>();
        }
    }

    public final void applyAudioToggles(ControlState audioToggle, ControlState hintToggle, ControlState disabledToggle) {
        PlayViewUtils.updateCheckBoxState(audioToggle.enabled, audioToggle.checked, new int[] {audioToggle.checked ? R.drawable.ic_audio : R.drawable.ic_audio_open}, new int[] {R.drawable.ic_audio_switch_on}, new int[] {R.drawable.ic_audio_off}, cbFirst);

        boolean newHintChecked = hintToggle.checked;
        // If the device pair requires muting, the play volume is set to 0 and the toggle is shown
        // as muted even when the caller passed it as unmuted.
        if (!hintToggle.checked && PlayViewUtils.isMuteRequired(getViewModel().getDeviceConfig().getDevID(), getViewModel().getCurrentDevId())) {
            getViewModel().setPlayVolume(getViewMode(), 0.0f);
            newHintChecked = true;
        }
        PlayViewUtils.updateCheckBoxState(
                hintToggle.enabled,
                newHintChecked,
                new int[] {newHintChecked ? R.drawable.ic_mute_open : R.drawable.ic_mute_turn},
                new int[] {R.drawable.ic_mute_switch_on},
                new int[] {R.drawable.ic_mute_off},
                settingCheckBox2
        );

        boolean newDisabledChecked = disabledToggle.checked;
        PlayViewUtils.updateCheckBoxState(
                disabledToggle.enabled,
                newDisabledChecked,
                new int[] {newDisabledChecked ? R.drawable.ic_hint_open : R.drawable.ic_hint_turn},
                new int[] {R.drawable.ic_hint_switch_on},
                new int[] {R.drawable.ic_hint_off},
                alarmCheckBox
        );
    }

    public final int getLiveVisibility(int channel) {
        boolean isLive = getViewModel().isLiveChannel(getSelectedChannel(), channel);
        return isLive ? View.VISIBLE : View.GONE;
    }

    public final void refreshChannelView(int channel) {
        if (isLandscape()) {
            updateChannelLabel(true, channel);
        } else {
            if (featureController != null) {
                // The channel item in slot 6 is replaced and the feature list is then reloaded, so
                // the portrait bar follows the new channel.
                featureController.replaceItem(6, getFeatureIndex(channel), true).notifyChanged();
                featureController.updateFeatureData(getFeatureList());
            }
        }
    }

    @Override
    public void onVoiceStateChanged(boolean enable) {
        super.onVoiceStateChanged(enable);

        int itemIndex = getChannelItemIndex(getSelectedChannel());

        // Channel status 2 or 3 allows switching
        int selectedChannel = getSelectedChannel();
        int channelStatus = getViewModel().getChannelPlayerStatus(selectedChannel, false).channelStatus;
        // Channel status 2 or 3 is required in addition to canSwitchCell before the mask toggle
        // can be enabled.
        boolean isLoading = channelStatus == 2 || channelStatus == 3;

        if (isLandscape()) {
            PlayViewUtils.updateCheckBoxState(
                canSwitchCell(itemIndex) && isLoading,
                enable,
                new int[] {R.drawable.ic_mask_keep},
                new int[] {R.drawable.ic_mask_switch_on},
                new int[] {R.drawable.ic_mask_folded},
                autoCheckBox
            );
        } else {
            if (featureController != null) {
                featureController.setItemState(12, canSwitchCell(itemIndex) && isLoading, enable);
            }
        }
    }

    public final void restartPlaybackIfNeeded() {
        DeviceInfo p4 = getPlayerSettings();
        // An expired or trial device stops playback; otherwise the player restarts only when the
        // view model reports that a restart is needed.
        if (p4.isExpired() || p4.isTrial()) {
            getViewModel().stopPlayback();
            showTipsMessage("");
        } else if (getViewModel().isRestartNeeded(p4)) {
            getViewModel().restartPlayback(getViewModel().getSelectedChannelId());
            showTipsMessage("");
        }
    }

    public final void updateChannelLabel(boolean isEnabled, int channel) {
        PlayViewUtils.updateImageViewState(isEnabled, new int[]{getIconRes(channel, false)}, new int[]{getIconRes(channel, true)}, channelImage);
        TPViewUtils.setText(channelNameText, getLabelText(channel));
        TPViewUtils.setTextColor(channelNameText, ContextCompat.getColor(this, isEnabled ? R.color.theme_color_primary : R.color.theme_input_text));
    }

    @Override
    public void updateControlsVisibility(boolean portraitLandscape) {
        if (isLandscape()) {
            return;
        }

        DeviceInfo p4 = getPlayerSettings();
        // fishEye is true when the device does not support fish-eye; only then is the down button
        // shown.
        boolean fishEye = !p4.isSupportFishEye();
        boolean showLeftDivider = p4.isExpired() || p4.isTrial() || p4.isSupportFishEye() || p4.isDualSensor();
        if (portraitLandscape) {
            TPViewUtils.setVisibility(View.GONE, first_divider_59, downButtonView, presetIcon, motorIcon, leftDivider);
            TPViewUtils.setVisibility(View.VISIBLE, landscapeTopText, landscapeMidText, channelText);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, first_divider_59);
            TPViewUtils.setVisibility(View.VISIBLE, presetIcon, motorIcon);
            // In the normal row, the down button and left divider are only ever made visible here,
            // never hidden, so they keep any earlier GONE state when their condition is false.
            if (fishEye) {
                TPViewUtils.setVisibility(View.VISIBLE, downButtonView);
            }
            if (showLeftDivider) {
                TPViewUtils.setVisibility(View.VISIBLE, leftDivider);
            }
            TPViewUtils.setVisibility(View.GONE, landscapeTopText, landscapeMidText, channelText);
        }
    }

    @Override
    public void onPlayError(String errorMessage, boolean showError, View... loadingBar) {
        TPViewUtils.setVisibility(View.GONE, loadingBar);
        if (showError) {
            // The error message is used as the statistics key, and false is recorded for it.
            StatisticsUtils.putBoolean(this, errorMessage, false);
        }
    }

    public final void switchVideoStreamType(int type) {
        DeviceInfo p4 = getPlayerSettings();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_video_stream_type", type);
        // The stream type is passed to the settings screen in the bundle, and the two panels are
        // hidden once the screen is started.
        ServiceHolder.instance.getSettingService().startDeviceSettingActivity(this, p4.getDeviceID(), getViewModel().getCurrentDevId(), 4901, p4.getChannelID(), bundle);
        TPViewUtils.setVisibility(View.GONE, panelGroupB, bottomBar);
    }


}
