package com.jaltatia.tpplayimplement.ui.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import res.AnimRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

/**
 * <p>
 * PreviewActivity
 * <p>
 * Main Preview Activity
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener,
    FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
    DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
    PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    public static final String TAG;

    public ImageView coverImageView;
    public boolean isDevicePlaying;
    public AutoScrollView autoScrollView;
    public int cellCount;
    public View featureDividerView;
    public TouchButton actionButton;
    public JoyStick joyStick;
    public ImageView ivPanelS;
    public ImageView ivPanelT;
    public LinearLayout bottomControlLayout;
    public ConstraintLayout layoutConstraintV;
    public ImageView ivPtzLeft;
    public ImageView ivPtzRight;
    public TextView speedText;
    public LinearLayout channelLayout;
    public View contentView;
    public View actionView;
    public ImageView collapseIcon;
    public Context appContext;
    public TPSettingCheckBox settingCheckBox;
    public ViewGroup rootLayout;
    public int windowMode;
    public int currentWindowIndex;

    @Override
    public void switchOptionMode(int optionMode) {
        MethodTrace.enter(82703);
        TPLog.d(TAG, "!!! switchOptionMode: targetMode = " + optionMode);
        if (!isLandscape2() && autoScrollView != null) {
            // In portrait, modes 0 and 11 scroll the feature list down by cellCount; every other
            // mode scrolls it back to the top.
            autoScrollView.scrollTo(0, (optionMode == 0 || optionMode == 11) ? cellCount : 0);
        }
        DeviceInfo2 deviceInfo = getDeviceInfo();
        prepareOptionMode(optionMode);
        refreshPreviewState(optionMode);
        switch (optionMode) {
            case 5:
                // In landscape an open side panel is closed first by storing mode 0 and
                // relayouting, before the divider slides in.
                if (isLandscape2()) {
                    if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                        ((PreviewViewModel) getViewModel()).setOptionMode(0);
                        refreshLandscapeLayout();
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, featureDividerView);
                    featureDividerView.setAnimation(AnimationUtils.loadAnimation(this, AnimRes.landscapePanelIn));
                }
                break;
            case 6:
                if (isLandscape2()) {
                    refreshLandscapeLayout();
                }
                showLinkagePanel();
                break;
            case 9:
                // Full-screen mode 9 applies only in portrait; in landscape the layout is already
                // full screen.
                if (!isLandscape2()) {
                    ((PreviewViewModel) getViewModel()).setOptionMode(9);
                    applyFullScreenLayout(true);
                }
                break;
            default:
                if (optionMode == 2 || optionMode == 8) {
                    applyPlaybackFlag(true);
                    boolean presetDevice = deviceInfo.isDeviceSupportPreset();
                    boolean isFishEye = deviceInfo.isSupportFishEye();
                    boolean isPtzSpeedConfig = deviceInfo.isDeviceSupportSetCloudSpeed();
                    // Both checks read the previous mode: the motor is reset or stopped only on
                    // entering PTZ, not when switching between modes 2 and 8 that share the panel.
                    if (((PreviewViewModel) getViewModel()).getOptionMode() != 2 && presetDevice) {
                        resetMotor();
                    }
                    if (((PreviewViewModel) getViewModel()).getOptionMode() != 2 && isFishEye) {
                        stopMotorAll();
                    }
                    if (isLandscape2()) {
                        if (optionMode == 2) {
                            updateZoomButtons(true);
                        }
                        if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            refreshLandscapeLayout();
                        }
                        TPViewUtils.setVisibility(View.GONE, featureDividerView);
                        TPViewUtils.setVisibility(View.VISIBLE, bottomControlLayout,
                            findViewById(ViewIds.landscapePtzStartView), findViewById(ViewIds.landscapePtzEndView), ivPanelS);
                        if (joyStick != null) {
                            if (deviceInfo.isDeviceSinglePanRangeDirect()) {
                                joyStick.setJoyStickOptMode(1);
                            } else if (deviceInfo.isDeviceSingleTiltRangDirect()) {
                                joyStick.setJoyStickOptMode(2);
                            } else {
                                joyStick.setJoyStickOptMode(0);
                            }
                        }
                        TPViewUtils.setVisibility(deviceInfo.isDeviceSupportManualCalibrate() ? View.VISIBLE : View.GONE,
                            findViewById(ViewIds.manualCalibrateView));
                        TPViewUtils.setVisibility(isPtzSpeedConfig ? View.VISIBLE : View.GONE,
                            layoutConstraintV);
                        // A stored PTZ speed of 0 means unset, so it is seeded from the device's
                        // cloud speed. The buttons bound it to 1..7: at 7 the left button is off,
                        // at 1 the right one is.
                        if (isPtzSpeedConfig) {
                            int speed = ((PreviewViewModel) getViewModel()).getPtzSpeed();
                            if (speed == 0) {
                                speed = getDeviceInfo().getCloudSpeed();
                                ((PreviewViewModel) getViewModel()).setPtzSpeed(speed);
                            }
                            TPViewUtils.setText(speedText, String.valueOf(speed));
                            TPViewUtils.setEnabled(speed < 7, ivPtzLeft);
                            TPViewUtils.setEnabled(speed > 1, ivPtzRight);
                        }
                    } else {
                        // Display modes 1 and 5 are kept; any other mode switches the cell to 5
                        // for fish-eye devices and to 0 otherwise.
                        if (previewDisplayMode == 1) {
                            onCellSwitched(1, true);
                        } else if (previewDisplayMode == 5) {
                            onCellSwitched(5, true);
                        } else {
                            if (deviceInfo.isSupportFishEye()) {
                                onCellSwitched(5, true);
                            } else {
                                onCellSwitched(0, true);
                            }
                        }
                        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.portraitFeatureBar),
                            findViewById(ViewIds.portraitFeatureTip));
                        // The preset guide is shown once: the flag is set only after the delayed
                        // guide runs, so leaving within 300 ms shows it again next time.
                        if (deviceInfo.isDeviceSupportPreset() &&
                            !SPUtils.getBoolean(PreviewActivity.this, "spk_preview_add_preset_guide", false)) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(80571);
                                    PreviewActivity.showAddPresetGuide(PreviewActivity.this);
                                    SPUtils.putBoolean(PreviewActivity.this, "spk_preview_add_preset_guide", true);
                                    MethodTrace.exit(80571);
                                }
                            }, 300);
                        }
                        // Leaving full-screen mode 9 in portrait restores the normal layout before
                        // the new mode is stored.
                        if (((PreviewViewModel) getViewModel()).getOptionMode() == 9) {
                            applyFullScreenLayout(false);
                        }
                        ((PreviewViewModel) getViewModel()).setOptionMode(optionMode);
                        updateObvaZoView(false);
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.ptzPanel));
                    TPViewUtils.startAnimation(
                        TPAnimationUtils.getInFromBottomAnimation(this), findViewById(ViewIds.ptzPanel));
                } else if (optionMode == 1) {
                    applyPlaybackFlag(true);
                    if (isLandscape2()) {
                        updateZoomButtons(true);
                        if (landscapeSidePanel != null && landscapeSidePanel.getVisibility() == View.VISIBLE) {
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            refreshLandscapeLayout();
                        }
                        TPViewUtils.setVisibility(View.VISIBLE, ivPanelS, arModeLabel);
                        TPViewUtils.setVisibility(View.GONE, featureDividerView);
                    } else {
                        if (autoScrollView != null) {
                            autoScrollView.post(() -> updateBottomPanelMargin());
                        }
                        TPViewUtils.setVisibility(View.VISIBLE, rootLayout);
                        TPViewUtils.startAnimation(
                            TPAnimationUtils.getInFromBottomAnimation(this), rootLayout);
                        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.portraitFeatureTip),
                            findViewById(ViewIds.portraitFeatureBar));
                        initBottomBar();
                        updateTitlePadding();
                    }
                    // The mode is set in both branches; mode 9 additionally needs the full-screen
                    // layout undone, and only in portrait where it was applied.
                    if (((PreviewViewModel) getViewModel()).getOptionMode() == 9 && !isLandscape2()) {
                        ((PreviewViewModel) getViewModel()).setOptionMode(optionMode);
                        applyFullScreenLayout(false);
                    } else {
                        ((PreviewViewModel) getViewModel()).setOptionMode(optionMode);
                    }
                    // VAD mode forces window mode 2; a multi-window intercom then overrides it
                    // with 3. Only modes 3 and 1 need applyWindowMode.
                    int deviceVoiceCallMode = getDeviceInfo().getDeviceVoiceCallMode();
                    if (((PreviewViewModel) getViewModel()).isVadMode(deviceVoiceCallMode, windowMode)) {
                        windowMode = 2;
                        ((PreviewViewModel) getViewModel()).setWindowMode(windowMode);
                    }
                    ((PreviewViewModel) getViewModel()).getVoiceCallHelper().setVoiceCallMode(deviceVoiceCallMode);
                    if (((PreviewViewModel) getViewModel()).isMultiWindowIntercom()) {
                        windowMode = 3;
                    }
                    if (windowMode == 3 || windowMode == 1) {
                        applyWindowMode(windowMode);
                    }
                    updateObvaZoView(false);
                } else if (optionMode == 0 || optionMode == 11) {
                    applyPlaybackFlag(true);
                    // Leaving modes 2, 8 or 6 tears down the PTZ or linkage panel; the checks
                    // below read the previous mode, which has not been overwritten yet.
                    if (((PreviewViewModel) getViewModel()).getOptionMode() == 2 ||
                        ((PreviewViewModel) getViewModel()).getOptionMode() == 8 ||
                        ((PreviewViewModel) getViewModel()).getOptionMode() == 6) {
                        if (isLandscape2()) {
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            TPViewUtils.setVisibility(View.GONE, ivPanelS,
                                bottomControlLayout, findViewById(ViewIds.landscapePtzStartView),
                                findViewById(ViewIds.landscapePtzEndView), ptzExtraView, layoutConstraintV);
                            // This runs after the mode was just set to 0, so it is never true here
                            // and the zoom buttons are left as they are.
                            if (((PreviewViewModel) getViewModel()).getOptionMode() == 2) {
                                updateZoomButtons(false);
                            }
                            refreshLandscapeLayout();
                        } else {
                            TPViewUtils.startAnimation(
                                TPAnimationUtils.getOutFromBottomAnimation(this), findViewById(ViewIds.ptzPanel));
                            TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.ptzPanel), ptzExtraView);
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.portraitFeatureBar));
                            dismissDialogs(true, true, true);
                            updateObvaZoView(true);
                        }
                        // onCellSwitched gets false only when leaving mode 6; in landscape the
                        // mode was already reset to 0 above, so there it always gets true.
                        onCellSwitched(-1,
                            !(((PreviewViewModel) getViewModel()).getOptionMode() == 6));
                        if (((PreviewViewModel) getViewModel()).isExtraPanelShown()) {
                            setExtraPanelShown(false);
                        }
                    } else if (((PreviewViewModel) getViewModel()).getOptionMode() == 1) {
                        if (isLandscape2()) {
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            TPViewUtils.setVisibility(View.GONE, ivPanelS,
                                findViewById(ViewIds.landscapeIntercomPanel), arModeLabel,
                                findViewById(ViewIds.landscapeIntercomBar), findViewById(ViewIds.landscapeIntercomExtra),
                                ivPanelT);
                            updateZoomButtons(false);
                            refreshLandscapeLayout();
                        } else {
                            TPViewUtils.clearAnimation(findViewById(ViewIds.intercomAnimView));
                            TPViewUtils.startAnimation(
                                TPAnimationUtils.getOutFromBottomAnimation(this), rootLayout);
                            TPViewUtils.setVisibility(View.GONE, rootLayout);
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.portraitFeatureBar));
                            isDevicePlaying = false;
                        }
                        updateObvaZoView(true);
                        ((PreviewViewModel) getViewModel()).stopIntercom();
                        // In VAD mode the talk is not stopped here; stopTalk is only called for
                        // non-VAD calls.
                        if (!((PreviewViewModel) getViewModel()).isVadMode(getDeviceInfo().getDeviceVoiceCallMode(), windowMode)) {
                            ((PreviewViewModel) getViewModel()).stopTalk(getSelectedChannel());
                        }
                        if (((PreviewViewModel) getViewModel()).isMultiWindowIntercom()) {
                            windowMode = 0;
                        }
                        ((PreviewViewModel) getViewModel()).resetIntercomState();
                    } else if (((PreviewViewModel) getViewModel()).getOptionMode() == 5) {
                        if (isLandscape2()) {
                            TPViewUtils.setVisibility(View.GONE, featureDividerView);
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            refreshLandscapeLayout();
                        }
                    } else if (((PreviewViewModel) getViewModel()).getOptionMode() == 9) {
                        if (!isLandscape2()) {
                            ((PreviewViewModel) getViewModel()).setOptionMode(0);
                            applyFullScreenLayout(false);
                        }
                    } else if (((PreviewViewModel) getViewModel()).getOptionMode() == 11) {
                        hideNortaTroList();
                    }
                    // Mode 11 is reached through the same teardown as mode 0 and then opens the AR
                    // tag list on top.
                    if (optionMode == 11) {
                        showNortaTroListDialog();
                    }
                }
                break;
        }
        ((PreviewViewModel) getViewModel()).setOptionMode(optionMode);
        MethodTrace.exit(82703);
    }

    public final void observeAutoStatus() {
        MethodTrace.enter(82821);
        ((PreviewViewModel) getViewModel()).getAutoStatus().observe(this, autoStatus -> onAutoStatusChanged(autoStatus));
        MethodTrace.exit(82821);
    }

    /**
     * Shows the first guide that is due; returns true once one has been shown.
     */
    public final boolean showNextGuide() {
        MethodTrace.enter(81500);
        // The playback guide is skipped while the preview state is 5.
        if (((PreviewViewModel) getViewModel()).getPreviewState() != 5 &&
            getDeviceInfo().isSupportPlayback() && showPlaybackGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        adjustTopMargin();
        if (featureController != null && featureController.compactMode && showFeatureControllerGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        DeviceInfo2 deviceInfo = getDeviceInfo();
        updateFishEyeGuide(deviceInfo.isSupportFishEye(), findViewById(ViewIds.fishEyeGuideLayout),
            findViewById(ViewIds.fishEyeGuideImage));
        if (deviceInfo.isSupportFishEye() && showFishEyeGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (deviceInfo.isDeviceSupportSwitchZoomMultiple() && showZoomGuideIfNeeded()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (deviceInfo.isSupportMusicPlay() && !deviceInfo.isOtherDevice()
            && deviceInfo.isIPC() && showMusicPlayerGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (((PreviewViewModel) getViewModel()).isGuideSupported() && showGuideIfNeeded()) {
            MethodTrace.exit(81500);
            return true;
        }
        // Unlike the other checks, this returns true when AR mode is ready even though no guide is
        // shown here.
        if (((PreviewViewModel) getViewModel()).isArModeSupported() && isArModeReady()) {
            MethodTrace.exit(81500);
            return true;
        }
        if (canUsePtz() && showFingerMotorGuide()) {
            MethodTrace.exit(81500);
            return true;
        }
        MethodTrace.exit(81500);
        return false;
    }

    public final void adjustFeatureGuidePosition() {
        MethodTrace.enter(82340);
        // A top of 0 means the controller has not been laid out yet, so its on-screen rect would
        // be useless.
        if (featureController == null || featureController.getTop() == 0) {
            MethodTrace.exit(82340);
            return;
        }
        View mTVEnter = findViewById(ViewIds.featureGuideView);
        Rect rect = new Rect();
        featureController.getGlobalVisibleRect(rect);
        if (mTVEnter != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTVEnter.getLayoutParams();
            // The guide is placed 116 dp below the controller's visible top, e.g. rect.top 400 px
            // at density 3 gives a 748 px margin.
            lp.topMargin = rect.top + TPScreenUtils.dp2px(116, this);
            mTVEnter.setLayoutParams(lp);
        }
        MethodTrace.exit(82340);
    }

    /**
     * Handles status changes of the microphone channel of a player.
     */
    @Override
    public void handleMicrophonePlayerStatus(int channelID, boolean delay, IPCAppBaseConstants.PlayerAllStatus status,
        boolean forceEventHandle) {
        MethodTrace.enter(81961);
        // Only delayed status events are handled; immediate ones return at once.
        if (!delay) {
            MethodTrace.exit(81961);
            return;
        }

        //非强制处理时，仅在状态变化包含对讲模块时处理
        boolean needHandleEvent = forceEventHandle || (status.statusChangeModule > 0
            && (status.statusChangeModule & 2) > 0);
        // Window mode 3 is the multi-window intercom, whose microphone events are not handled
        // here.
        if (!needHandleEvent || windowMode == 3) {
            MethodTrace.exit(81961);
            return;
        }
        int deviceVoiceCallMode = getDeviceInfo().getDeviceVoiceCallMode();
        // For voice call mode 1 with no active intercom, the event just starts a one-way talk and
        // skips the status switch.
        if (deviceVoiceCallMode == 1 &&
            !((PreviewViewModel) getViewModel()).isIntercomActive(windowMode)) {
            ((PreviewViewModel) getViewModel()).startOneWayTalk(channelID, windowMode, currentWindowIndex);
            MethodTrace.exit(81961);
            return;
        }
        boolean isVadMode = ((PreviewViewModel) getViewModel()).isVadMode(deviceVoiceCallMode, windowMode);
        TPLog.d(TAG, "handleMicrophonePlayerStatus::" + status.channelStatus + "; isVadMode = " + isVadMode);
        ((PreviewViewModel) getViewModel()).getVoiceCallHelper().setVoiceCallMode(deviceVoiceCallMode);
        switch (status.channelStatus) {
            // Status 0 ends the intercom panel only when the device is not playing.
            case 0:
                if (((PreviewViewModel) getViewModel()).getOptionMode() == 1 && !isDevicePlaying) {
                    requestOptionMode(0);
                }
                break;
            case 1:
                TPViewUtils.setText(arModeLabel, getIntercomStatusText());
                refreshSpeakButton(((PreviewViewModel) getViewModel()).getSpeakState(), false);
                if (isVadMode) {
                    TPViewUtils.setEnabled(false, vadSpeakButton);
                    TPViewUtils.setImageSource(vadSpeakButton, DrawableRes.vadSpeakDisabled);
                } else {
                    TPViewUtils.setEnabled(false, actionButton);
                    TPViewUtils.setImageSource(actionButton, DrawableRes.speakDisabled);
                }
                break;
            case 2:
                // Status 2 is a started microphone: the hint toast is shown once, since
                // isDevicePlaying is then cleared, and the channel list is made fully opaque
                // again.
                if (isDevicePlaying && !isLandscape2()) {
                    if (windowMode == 2) {
                        showToast(getString(StringRes.vadTalkHint));
                    } else if (windowMode == 1) {
                        showToast(getString(StringRes.intercomTalkHint));
                    }
                    isDevicePlaying = false;
                    if (channelLayout != null) {
                        TPViewUtils.setAlpha(1.0F, channelLayout);
                    }
                }
                ((PreviewViewModel) getViewModel()).onMicStarted(channelID, isVadMode);
                break;
            case 5:
                //启动失败
                TPLog.d(TAG, "microphone failure: " + status.channelFinishReason);
                if (((PreviewViewModel) getViewModel()).getOptionMode() == 1) {
                    requestOptionMode(0);
                }
                // Forced events on failure only leave the intercom mode; the reason is not shown
                // to the user.
                if (forceEventHandle) {
                    break;
                }
                switch (status.channelFinishReason) {
                    case 3:
                        showToast(appContext.getString(StringRes.micOccupied));
                        break;
                    case 4:
                        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.micLockedTitle),
                            getString(StringRes.micLockedContent), true, false);
                        tipsDialog.addButton(2, getString(StringRes.tipsDialogConfirm))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int id, TipsDialog dialog) {
                                    MethodTrace.enter(80545);
                                    if (id == 2) {
                                        tipsDialog.dismiss();
                                    }
                                    MethodTrace.exit(80545);
                                }
                            });
                        break;
                    case 5:
                    // Reasons 5 and 58 both mean the microphone channel is unavailable and share
                    // one message.
                    case 58:
                        showToast(appContext.getString(StringRes.micChannelUnavailable));
                        break;
                    default:
                        showToast(appContext.getString(StringRes.micStartFailed));
                        break;
                }
                break;
            case 6:
                if (((PreviewViewModel) getViewModel()).getOptionMode() == 1) {
                    // skipBusyHandling lets one busy status pass without closing the intercom, and
                    // is cleared so the next one is handled.
                    if (skipBusyHandling) {
                        skipBusyHandling = false;
                        break;
                    } else {
                        requestOptionMode(0);
                        ((PreviewViewModel) getViewModel()).stopTalk(channelID);
                    }
                }
                break;
            default:
                if (((PreviewViewModel) getViewModel()).getOptionMode() == 1) {
                    requestOptionMode(0);
                }
                break;
        }
        // Both refreshes run after every handled status except a forced failure, which breaks out
        // earlier.
        updateNortaTroTextLayout();
        updateGotoAudioAlgorithmHint();
        MethodTrace.exit(81961);
    }

    @Override
    public void onFoldChanged(boolean isFlod) {
        MethodTrace.enter(81825);
        super.onFoldChanged(isFlod);
        // The scale mode guide is offered only on folding, not on unfolding.
        if (isFlod) {
            showScaleModeGuide();
        }
        if (supportsFoldLayout()) {
            cellGestureHelper.setFolded(isFlod);
        }
        MethodTrace.exit(81825);
    }

    @Override
    public void updateLandscapeOptionViews(boolean landscape) {
        MethodTrace.enter(82150);
        // The landscape option views show only when in landscape and the view model supports them;
        // otherwise both are gone.
        TPViewUtils.setVisibility(landscape && ((PreviewViewModel) getViewModel()).isLandscapeOptionSupported()
            ? View.VISIBLE : View.GONE, landscapeOptionView, landscapeOptionDivider);
        MethodTrace.exit(82150);
    }

    @Override
    public void onToolbarVisibilityChanged(boolean visible) {
        MethodTrace.enter(82734);
        super.onToolbarVisibilityChanged(visible);
        // The content view is hidden with the toolbar in portrait only, and is never made visible
        // again here.
        if (!isLandscape2() && !visible) {
            TPViewUtils.setVisibility(View.GONE, contentView);
        }
        MethodTrace.exit(82734);
    }
}
