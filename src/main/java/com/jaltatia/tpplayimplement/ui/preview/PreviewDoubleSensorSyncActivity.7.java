package com.jaltatia.tpplayimplement.ui.preview;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.jni.TPPlayerDisplayUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.DragableLocator;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.SettingItemView;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.util.TPViewUtils;
import java.util.List;

import kotlin.Pair;

import compat.ColorUtil;

import device.DeviceInfo;
import device.DeviceSyncListener;
import device.PreviewCallback;

import prefs.PreferenceUtils;

import res.AnimRes;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.deviceadd.IdRes;

import torbetix.LandscapeCellAdapter;
import torbetix.PortraitCellAdapter;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel> implements FeatureController.OnFeatureClickListener, TouchButton.TouchCallback, PreviewPresetFragment.PresetListener, JoyStick.DirectionListener, PreviewCallback, ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener, FeatureController.OnFeatureStateListener, PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();
    public FeatureController featureController;
    public TextView featureHintText, statusText;
    public SettingItemView itemSettingFirst, itemSettingSecond;
    public View bottomArrowView, controlPanelView, bottomFrame, panelGroupA, panelGroupB;
    public ImageView fullscreenButton, increaseButton, decreaseButton, ivSettingSwitch;
    public VolumeSeekBar volumeSeekBar, micSeekBar;
    public TextView landscapeMidText;
    public LinearLayout landscapeLayout;
    public TPSettingCheckBox autoCheckBox, alarmCheckBox, cbFirst, cbPtzLock;
    public int panoramaLevel = 0;
    public ConstraintLayout clPanoramaControls;
    public ImageView channelImage;
    public boolean cloudHidden = false;

    @Override
    public void switchOptionMode(int targetMode) {
        TPLog.d(TAG, "!!! switchOptionMode: targetMode = " + targetMode);
        DeviceInfo playerInfo = getPlayerSettings();

        switch (targetMode) {
            case 0:
                // Leaving presets (modes 2 and 8) in landscape sets the mode to 0 before the
                // corner check below. Because of this, that check reads 0 and never matches here.
                if (getViewModel().getOptionMode() == 2 || getViewModel().getOptionMode() == 8) {
                    if (isLandscape()) {
                        getViewModel().setOptionMode(0);
                        TPViewUtils.setVisibility(View.GONE,
                                fullscreenButton,
                                landscapeLayout,
                                findViewById(IdRes.landscape_preset_header),
                                findViewById(IdRes.landscape_preset_divider),
                                clPanoramaControls);
                        if (getViewModel().getOptionMode() == 2) {
                            updateCornerVisibility(false);
                        }
                        refreshLandscapeLayout();
                    } else {
                        Animation animation = TPAnimationUtils.getOutFromBottomAnimation(this);
                        TPViewUtils.startAnimation(animation, findViewById(IdRes.portrait_preset_panel));
                        // The global layout listener is added again on each panel change so the
                        // video pager is measured again once the panel height changes. The
                        // activity acts as the listener.
                        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_preset_panel));
                        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_control_bar));
                        // Returning to portrait from presets closes every preset dialog and ends
                        // preset editing, so no edit state stays behind after the panel is gone.
                        dismissPresetDialogs(true, true, true);
                    }
                    updateBottomPanel(-1, true);
                    if (getViewModel().isPresetEditing()) {
                        setPresetEditing(false);
                    }
                } else if (getViewModel().getOptionMode() == 1) {
                    if (isLandscape()) {
                        getViewModel().setOptionMode(0);
                        TPViewUtils.setVisibility(View.GONE, fullscreenButton, findViewById(IdRes.landscape_ptz_panel), statusText, findViewById(IdRes.landscape_ptz_zoom), findViewById(IdRes.landscape_ptz_focus));
                        updateCornerVisibility(false);
                        refreshLandscapeLayout();
                    } else {
                        // The PTZ guide animation is cleared before the panel is hidden so the
                        // guide does not keep animating over a panel that is gone.
                        findViewById(IdRes.ptz_guide_view).clearAnimation();
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_ptz_panel));
                        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        Animation animation = TPAnimationUtils.getOutFromBottomAnimation(this);
                        TPViewUtils.startAnimation(animation, findViewById(IdRes.portrait_ptz_panel));
                    }
                } else if (getViewModel().getOptionMode() == 5) {
                    if (isLandscape()) {
                        TPViewUtils.setVisibility(View.GONE, bottomFrame);
                        getViewModel().setOptionMode(0);
                        refreshLandscapeLayout();
                    }

                } else if (getViewModel().getOptionMode() == 6) {
                    if (isLandscape()) {
                        getViewModel().setOptionMode(0);
                        refreshLandscapeLayout();
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, featureController);
                    }
                    videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    // Leaving feature mode (6) shows the feature controller again in portrait. In
                    // landscape the layout is refreshed instead.
                    exitFeatureMode();
                }
                break;
            // Mode 2 has no break: when it does not return early it runs every step of mode 8
            // below, and then sets the option mode at the end of the switch.
            case 2:
                if (isLandscape()) {
                    updateCornerVisibility(true);
                }
                // A panorama close-up device in portrait does not open the preset panel. It shows
                // a dialog picked by the preset type of the current display mode, then returns
                // without changing the option mode.
                if (playerInfo.isPanoramaCloseupDevice() && !isLandscape()) {
                    int flowType = getDisplayMode(this.getChannelIndex());
                    int preType = getPresetType(flowType);
                    if (preType == 6) {
                        this.showInfoTipsDialog();
                    } else {
                        this.showDeleteDialog();
                    }
                    return;
                }
                // mode 2 continues with the same preparation as mode 8
            case 8:
                boolean isSupportAutoMode = playerInfo.isSupportAutoMode();
                boolean isSupportFishEye = playerInfo.isSupportFishEye();
                boolean isSupportPanoramaStitch = playerInfo.isPanoramaStitchCloseupDevice() && !playerInfo.isNVR();
                // This runs before any option mode is set. Reading mode 2 here means the preset
                // panel is already open, so playback is not restarted and the preset name is not
                // cleared a second time.
                if (getViewModel().getOptionMode() != 2 && isSupportAutoMode) {
                    restartPlaybackIfNeeded();
                }
                if (getViewModel().getOptionMode() != 2 && isSupportFishEye) {
                    clearPresetName(true);
                }
                if (isLandscape()) {
                    // Each landscape mode first closes an open option panel by going back to mode
                    // 0 and refreshing, then shows its own overlay.
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        refreshLandscapeLayout();
                    }
                    TPViewUtils.setVisibility(View.GONE, bottomFrame);
                    TPViewUtils.setVisibility(View.VISIBLE,
                            landscapeLayout,
                            findViewById(IdRes.landscape_preset_header),
                            findViewById(IdRes.landscape_preset_divider),
                            fullscreenButton);
                    if (playerInfo.hasExtraPresetEntry()) {
                        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscape_preset_extra));
                    }
                    TPViewUtils.setVisibility(isSupportPanoramaStitch ? View.VISIBLE : View.GONE, clPanoramaControls);
                    if (isSupportPanoramaStitch) {
                        // A close-up level of zero counts as "not set yet" and is swapped for the
                        // device default. The buttons below limit the level to 1 through 7. For
                        // example, at level 7 the increase button is disabled and at level 1 the
                        // decrease button is disabled.
                        int curLevel = getViewModel().getCloseupLevel();
                        if (curLevel == 0) {
                            curLevel = getPlayerSettings().getDefaultCloseupLevel();
                            getViewModel().setCloseupLevel(curLevel);
                        }
                        TPViewUtils.setText(featureHintText, String.valueOf(curLevel));
                        TPViewUtils.setEnabled(curLevel < 7, increaseButton);
                        TPViewUtils.setEnabled(curLevel > 1, decreaseButton);
                    }
                } else {
                    // In portrait the bottom panel follows the mode that was last used. PTZ (1)
                    // and mode 5 are kept; otherwise fisheye devices get panel 5 and all other
                    // devices get panel 0.
                    if (lastOptionMode == 1) {
                        updateBottomPanel(1, true);
                    } else if (lastOptionMode == 5) {
                        updateBottomPanel(5, true);
                    } else if (playerInfo.isSupportFishEye()) {
                        updateBottomPanel(5, true);
                    } else {
                        updateBottomPanel(0, true);
                    }
                    TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.portrait_control_bar), findViewById(IdRes.portrait_extra_bar));
                }
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

                TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_preset_panel));
                break;
            case 1:
                if (isLandscape()) {
                    updateCornerVisibility(true);
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        refreshLandscapeLayout();
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, fullscreenButton, statusText);
                    TPViewUtils.setVisibility(View.GONE, bottomFrame);
                } else {
                    videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.portrait_ptz_panel));
                    setupSpeakerControls();
                }
                // PTZ mode is stored before the switch-mode views are updated, so those views read
                // the new mode.
                getViewModel().setOptionMode(targetMode);
                updateSwitchModeViews(getPlayerSettings().getSwitchMode());
                break;
            case 5:
                if (isLandscape()) {
                    View optionPanel = this.landscapeOptionPanel;
                    if (optionPanel != null && optionPanel.getVisibility() == View.VISIBLE) {
                        getViewModel().setOptionMode(0);
                        refreshLandscapeLayout();
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, bottomFrame);
                    // Mode 5 in portrait changes nothing but the stored mode. It returns early, as
                    // modes 6 and the default case do, so the final set after the switch is not
                    // run twice.
                    bottomFrame.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.panel_in));
                }
                getViewModel().setOptionMode(targetMode);
                return;
            case 6:
                if (isLandscape()) {
                    refreshLandscapeLayout();
                    TPViewUtils.startAnimation(TPAnimationUtils.getViewInAnimation(this, false), landscapeFeaturePanel);
                } else {
                    TPViewUtils.setVisibility(View.GONE, featureController);
                }
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                enterFeatureMode();
                getViewModel().setOptionMode(targetMode);
                return;
            default:
                getViewModel().setOptionMode(targetMode);
                return;
        }
        // Only modes 2, 8 and 1 reach this line. Mode 0 gets here too, and sets the mode to 0.
        getViewModel().setOptionMode(targetMode);
    }

    public int[] getPresetPoints() {
        return getViewModel().getPresetPoints();
    }

    @Override
    public PreviewViewModel createViewModel() {
        return new ViewModelProvider(this, new PreviewViewModel.Factory()).get(PreviewViewModel.class);
    }

    /**
     * The guide animation starts only when it is not already running, so repeated calls do not
     * restart it.
     */
    public final void setGuideVisible(boolean isUp) {
        if (isUp) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.preview_guide_layout));
            if (!isViewAnimating(true, findViewById(IdRes.preview_guide_layout))) {
                startViewAnimation(true, findViewById(IdRes.preview_guide_layout));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.preview_guide_layout));
            stopViewAnimation(true, findViewById(IdRes.preview_guide_layout));
        }
    }

    @Override
    public void onOptionSelected(int index) {
        getViewModel().selectOption(index);
    }

    @Override
    public void onActionEnabledChanged(boolean isDeviceOn) {
        TPViewUtils.setEnabled(isDeviceOn, landscapeMidText);
        TPViewUtils.setTextColor(landscapeMidText, ColorUtil.getColor(this, isDeviceOn ? ColorRes.text_enabled : ColorRes.text_disabled));
    }

    /**
     * The adapter depends on orientation. In portrait it takes the pager's current height, which
     * can still be 0 before the first layout pass; the layout listener added above lets the layout
     * be handled once it is measured.
     */
    public final void initVideoPager() {
        videoPager = findViewById(IdRes.video_pager);
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (isLandscape()) {
            presenter = new LandscapeCellAdapter(this, false, this.getChannelMode(getSelectedChannel()), this, this);
        } else {
            presenter = new PortraitCellAdapter(this, false,
                    getPlayerSettings().isPanoramaStitchCloseupDevice(), true,
                    videoPager.getHeight(), panoramaLevel, this, this);
        }
        initCellLayout(2, 2, 1);
        videoPager.setMeasureType(1);
    }

    /**
     * The zoom guide is shown only in portrait, only while the preference has not been turned off,
     * and only when the first cell has a visible zoom bar. It returns whether the guide was shown.
     */
    public final boolean showZoomGuide() {
        if (PreferenceUtils.getBoolean(this, "spk_preview_zoom_guide", true)) {
            if (!isLandscape()) {
                TorbeTixView torbeTixView = presenter.getCellView(0);
                if (torbeTixView != null &&
                        torbeTixView.getMultipleZoomSeekBar() != null &&
                        !torbeTixView.getMultipleZoomSeekBar().isHidden()) {
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.zoom_guide_layout));
                    TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.zoom_guide_layout));
                    View arrow = findViewById(IdRes.zoom_guide_arrow);
                    // Aligning is posted so that it runs after the arrow has been laid out and its
                    // size is known.
                    arrow.post(() -> alignViewToZoomBar(arrow, torbeTixView));
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onCellDisplayChanged(TorbeTixView cellView, float x, float y, float width, float height) {
        int channelMode;
        super.onCellDisplayChanged(cellView, x, y, width, height);
        int channelIndex = getChannelByIndex(presenter.indexOf(cellView));
        channelMode = getDisplayMode(channelIndex);
        DeviceInfo playerInfo = getViewModel().getDeviceInfo(channelIndex);
        // The locator is updated on the UI thread because this callback can come from the player.
        // The values it needs are captured first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cellView != null) {
                    boolean locatorVisible;
                    // When image switching is on, linkage counts as inactive, so the stitch
                    // locator on the second cell stays hidden.
                    boolean linkageActive = getPlayerSettings().isImageSwitchOn() ? false : getViewModel().isLinkageOn();
                    IPCAppBaseConstants.PlayerAllStatus playerAllStatus = getViewModel().getPlayerStatus(channelIndex, false, false);
                    if (playerInfo.isSupportFishEye() && (channelMode == 7 || channelMode == 8)) {
                        locatorVisible = !isLandscape();
                    } else if (playerInfo.isPanoramaStitchCloseupDevice()
                            && !getPlayerSettings().isNVR()
                            && cellView.getCellIndex() == 1
                            && linkageActive) {
                        locatorVisible = !isLandscape();
                    } else {
                        locatorVisible = false;
                    }
                    if (locatorVisible) {
                        // While the locator is locked, its position is left as it is so it does
                        // not jump during a user drag.
                        if (getViewModel().isLocatorLocked()) {
                            return;
                        }
                        //show focus region
                        float focusXRatio = playerAllStatus.playerDetectionRegionInfo.getRegionCenterPointX();
                        float focusYRatio = playerAllStatus.playerDetectionRegionInfo.getRegionCenterPointY();
                        if (playerInfo.isSupportFishEye()) {
                            // The region center is mapped from 0..10000 to -1..1 before the
                            // transfer to screen coordinates. For example, 5000 becomes (10000 -
                            // 10000) / 10000 = 0, the center, and 10000 becomes 1. The flag is
                            // true for display mode 8.
                            float[] viewLocation = TPPlayerDisplayUtils.TPDisplayTransferDeviceCoordinatesToScreen((focusXRatio * 2.0F - 10000.0F)
                                    / 10000.0F, (focusYRatio * 2.0F - 10000.0F) / 10000.0F, 0, x, y, channelMode == 8, width, height, 1.0F, 0, cellView.getLocatorHeightOverWidthRatio());
                            cellView.setLocatorVisible(true);
                            cellView.setLocatorPosition(viewLocation[0], viewLocation[1]);
                        } else if (playerInfo.isPanoramaStitchCloseupDevice()) {
                            cellView.setLocatorVisible(true);
                            // The stored locator position is used only when it holds exactly an x
                            // and a y value.
                            if (getViewModel().getLocatorPosition().length == 2) {
                                cellView.setLocatorPosition(getViewModel().getLocatorPosition()[0], getViewModel().getLocatorPosition()[1]);
                            }
                        }
                    } else {
                        //hide focus region
                        cellView.setLocatorVisible(false);
                    }
                }
            }
        });
    }

    public int getZoomLevel() {
        return getViewModel().getZoomLevel();
    }

    public final void initSettingViews2() {
        panelGroupB = findViewById(IdRes.setting_panel_second);
        panelGroupA = findViewById(IdRes.setting_panel_first);
        itemSettingFirst = findViewById(IdRes.setting_item_first);
        itemSettingSecond = findViewById(IdRes.setting_item_second);
        ivSettingSwitch = findViewById(IdRes.setting_switch_iv);
        TPViewUtils.setOnClickListenerTo(this,
                panelGroupA,
                ivSettingSwitch,
                itemSettingFirst, itemSettingSecond);
    }

    @Override
    public void onPresetSnapshotted(String text) {
        PresetAddDialog dialog = getPresetAddDialog();
        if (dialog != null) {
            TPLog.d(TAG, "### presetSnapshotted: " + text);
            dialog.updateSnapshot(text);
        }
    }

    public int getViewMode() {
        return getViewModel().getViewMode();
    }

    public final void observeViewModel() {

        getViewModel().getInitStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // An init status of 0 means success and fills in the channel items. Any other
                // value marks the view model as not initialized.
                if (integer == 0) {
                    DeviceInfo device = getViewModel().getCurrentDeviceInfo();
                    setDeviceFlags(true, true);
                    setChannelItem(device);
                    setChannelItemAlt(device);
                } else {
                    getViewModel().setInitialized(false);
                    setDeviceFlags(false, true);
                }
            }
        });

        getViewModel().getSpeakerVolume().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateSpeakerVolume(integer);
            }
        });

        getViewModel().getMicVolume().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateMicVolume(integer);
            }
        });
    }

    @Override
    public int getInfoPosition() {
        return (int) this.getResources().getDimension(DimenRes.info_position);
    }

    public final int getOppositeIndex() {
        // Assumes the channel mode is 0 or 1, so this returns the other cell: 0 gives 1 and 1
        // gives 0.
        return 1 - getChannelMode(getSelectedChannel());
    }

    public final void initVolumeSeekBars() {
        volumeSeekBar = findViewById(IdRes.speaker_volume_seekbar);
        volumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onResponse(int progress) {
                // The volume is sent to the device only on the touch response. Progress changes
                // only update the percentage label, for example "40%".
                getViewModel().setSpeakerVolume(getSpeakerChannel(), progress);
            }

            @Override
            public void onProgressChanged(int progress) {
                ((TextView) findViewById(IdRes.speaker_volume_text)).setText(String.valueOf(progress).concat("%"));
            }
        });
        micSeekBar = findViewById(IdRes.mic_volume_seekbar);
        micSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
            @Override
            public void onResponse(int progress) {
                getViewModel().setMicVolume(getMicChannel(), progress);
            }

            @Override
            public void onProgressChanged(int progress) {
                ((TextView) findViewById(IdRes.mic_volume_text)).setText(String.valueOf(progress).concat("%"));
            }
        });
    }

    @Override
    public void onLocatorMoved(TorbeTixView view, DragableLocator locator, float x, float y) {
        super.onLocatorMoved(view, locator, x, y);
        int channelIndex = getChannelByIndex(presenter.indexOf(view));
        DeviceInfo deviceInfo = getViewModel().getDeviceInfo(channelIndex);
        if ((deviceInfo.isPanoramaStitchCloseupDevice())) {
            // Calibration types 0 and 1 offer a reset after the locator moves. Type 2 opens the
            // calibration dialog and asks for the calibration status only while cloudHidden is
            // false.
            if ((getViewModel().getCalibType() == 0) || (getViewModel().getCalibType() == 1)) {
                this.showResetDialog();
            } else if (getViewModel().getCalibType() == 2) {
                if (!cloudHidden) {
                    getViewModel().requestCalibStatus(calibCallback);
                }
                this.showGunBallCalibDialog();
            }
        }
    }

    @Override
    public TorbeTixView getTorbeTixView(int channelIndex) {
        return presenter.getCellView(this.getChannelMode(channelIndex));
    }

    public final PresetAddDialog getPresetAddDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        // This returns null when no fragment has that tag, or when the tag belongs to another
        // fragment type, so callers must check for null.
        return (fragment instanceof PresetAddDialog) ? (PresetAddDialog) fragment : null;
    }

    public final void observeEvents() {
        getViewModel().getChannelZoom().observe(this, new Observer<Pair<Integer, Boolean>>() {
            @Override
            public void onChanged(Pair<Integer, Boolean> pair) {
                applyChannelZoom(pair.getFirst(), pair.getSecond());
            }
        });
        getViewModel().getChannelLayout().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer layout) {
                applyChannelLayout(layout);
            }
        });
        getViewModel().getErrorCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Only this one error code shows a toast. Every error, this one included, resets
                // the zoom mode.
                if (state == -64303) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(state));
                }
                resetZoomMode();
            }
        });
        getViewModel().getRatio().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float fElement) {
                updateRatio(fElement);
            }
        });

    }

    public List<PresetBean> getPresetList() {
        return ((PresetManager) PresetManager.Companion.getInstance()).getPresetList();
    }

    /**
     * The play mode is set before playback starts, so the start uses the current view and switch
     * modes.
     */
    public final void startDefaultPlay() {
        updatePlayMode(1);
        getViewModel().startPlay(getViewMode(), getPlayerSettings().getSwitchMode(), 0, -1);
    }
}
