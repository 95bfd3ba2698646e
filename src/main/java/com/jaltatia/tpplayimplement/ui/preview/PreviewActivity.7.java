package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.motor.DrawableRes;
import app.motor.MotorControlMode;
import app.motor.MotorRecorder;
import app.res.StringRes;
import app.res.ViewIds;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.MotorRequestBean;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import app.ui.ViewResizeManager;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

import tracelog.MethodTrace;

@PageRecord(name = "Preview")
// Preview screen activity that coordinates channel state, joystick controls, and preview status updates.
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    // Log tag.
    public static final String TAG104;

    // Enable state (b1) and selected state (b2) of a feature item.
    public static class BooleanPair {
        public boolean b1;
        public boolean b2;

        public BooleanPair() {
            this.b1 = false;
            this.b2 = false;
        }

        public BooleanPair(boolean b1) {
            this.b1 = b1;
            this.b2 = false;
        }

        public BooleanPair(boolean b1, boolean b2) {
            this.b1 = b1;
            this.b2 = b2;
        }
    }

    public ViewGroup rootLayout;
    public ViewResizeManager playerController;

    public ImageView entrustView;

    public View contentView;

    public View decorationDiaryView;

    public BadgeView badgeView;

    public int windowMode;

    public PreviewCustomFeatureView customFeatureView;

    public ArrayList<TextView> listTextViews;

    public TextView infoText;
    public View messagePushView;

    public LinearLayout bottomBarLayout;

    public boolean isLoadingVideo;
    public TPSettingCheckBox audioCheckBox2;

    public boolean isBackgroundMode;

    public TextView musicNameView;

    public TouchButton btnZoomIn;
    public TouchButton btnZoomOut;
    public TextView decorationDiaryCountView;

    public final void highlightTab(int position) {
        MethodTrace.enter(83081);
        // When position is not below the list size nothing changes, so the previous selection
        // stays highlighted.
        if (listTextViews.size() > position) {
            for (int index = 0; index < listTextViews.size(); index++) {
                TextView textView = listTextViews.get(index);

                // Selects the tab one slot after the given position, so position p highlights
                // listTextViews[p + 1]; the guard only checks size > position, so with position =
                // size - 1 no tab is selected.
                if (index == position + 1) {
                    textView.setSelected(true);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setSelected(false);
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        MethodTrace.exit(83081);
    }

    @Override
    public void recordPageEvent(HashMap attrs) {
        MethodTrace.enter(81202);
        attrs.put("enid", SPUtils.getString(this, "preview_entrance_event", ""));
        attrs.put("devId", ((PreviewViewModel) getViewModel()).getCurrentDeviceId());
        super.recordPageEvent(attrs);
        MethodTrace.exit(81202);
    }

    public final void observeMotorData() {
        MethodTrace.enter(81924);
        //***********************************************Motor********************************-->
        ((PreviewViewModel) getViewModel()).getMotorRequestLive().i(this, new Observer<Pair<Integer, MotorRequestBean>>() {
            @Override
            public void onChanged(Pair<Integer, MotorRequestBean> value) {
                MethodTrace.enter(80479);
                MotorRequestBean motorRequestBean = value.getSecond();
                int error = value.getFirst();
                if (motorRequestBean != null) {
                    int channelIndex = ((PreviewViewModel) PreviewActivity.getViewModelForMotorRequest(PreviewActivity.this)).findChannelIndex(motorRequestBean.getDeviceId(), motorRequestBean.getChannelId());
                    // A negative index means the device and channel pair is not in the current
                    // list, so the result is ignored.
                    if (channelIndex >= 0) {
                        JoyStick.Direction direction = motorRequestBean.getDirection();
                        // The channel index is mapped to a video index before looking up the cell,
                        // so a channel that is not on screen yields a null cell and the result is
                        // dropped.
                        TorbeTixView cellView = PreviewActivity.getCellControllerOf(PreviewActivity.this).getCellAt(PreviewActivity.queryVideoIndex(PreviewActivity.this, channelIndex));
                        if (cellView == null) {
                            MethodTrace.exit(80479);
                            return;
                        }
                        // Code -64304 marks the motor at its travel limit: the limit arrow is
                        // shown for the direction and the limit state set; 0 clears both, and any
                        // other code only shows a toast.
                        if (error == -64304) {
                            if (direction != null) {
                                cellView.showMotorView(direction, true);
                            }
                            PreviewActivity.updateMotorLimitState(PreviewActivity.this, true);
                        } else if (error == 0) {
                            if (direction != null) {
                                cellView.showMotorView(direction, false);
                            }
                            PreviewActivity.updateMotorLimitState(PreviewActivity.this, false);
                        } else {
                            String errorMessage = TPNetworkContext.INSTANCE.getErrorMessage(error);
                            showToast(errorMessage);
                        }
                    }
                }
                MethodTrace.exit(80479);
            }
        });
        ((PreviewViewModel) getViewModel()).getPlayerStatusLive().i(this, new Observer<Pair<Integer, IPCAppBaseConstants.PlayerAllStatus>>() {
            @Override
            public void onChanged(Pair<Integer, IPCAppBaseConstants.PlayerAllStatus> pair) {
                MethodTrace.enter(80500);
                int channel = pair.getFirst();
                IPCAppBaseConstants.PlayerAllStatus playerAllStatus = pair.getSecond();
                // The same motor status advances both the rocker and the preview recorders of this
                // channel, and each is written back after advancing so the view model holds the
                // new stage.
                TPLog.d(TAG104, "Motor status is " + playerAllStatus.motorStatus);
                MotorRecorder joyStickRecorder = ((PreviewViewModel) PreviewActivity.getViewModelForRockerRecord(PreviewActivity.this)).getMotorRecord(channel, MotorControlMode.MOTOR_ROCKER_MODE);
                if (joyStickRecorder != null) {
                    joyStickRecorder.advanceStage(playerAllStatus.motorStatus);
                    ((PreviewViewModel) PreviewActivity.getViewModelForRockerUpdate(PreviewActivity.this)).setMotorRecord(MotorControlMode.MOTOR_ROCKER_MODE, joyStickRecorder);
                }
                MotorRecorder previewRecorder = ((PreviewViewModel) PreviewActivity.getViewModelForPreviewRecord(PreviewActivity.this)).getMotorRecord(channel, MotorControlMode.MOTOR_PREVIEW_MODE);
                if (previewRecorder != null) {
                    previewRecorder.advanceStage(playerAllStatus.motorStatus);
                    ((PreviewViewModel) PreviewActivity.getViewModelForPreviewUpdate(PreviewActivity.this)).setMotorRecord(MotorControlMode.MOTOR_PREVIEW_MODE, previewRecorder);
                }
                MethodTrace.exit(80500);
            }
        });
        ((PreviewViewModel) getViewModel()).getSmartSwitchStateLive().i(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MethodTrace.enter(80512);
                // A value of 3 marks a switch request that came from a cell; only that source gets
                // the unavailable toast when the window is not stopped.
                boolean isFromCell = integer.intValue() == 3;
                if (((PreviewViewModel) PreviewActivity.getViewModelForSwitchState(PreviewActivity.this)).isWindowStopped(PreviewActivity.getChannelCountFromActivity(PreviewActivity.this))) {
                    PreviewActivity.showChannelSwitchDialog(PreviewActivity.this, true, isFromCell);
                } else if (isFromCell) {
                    showToast(getString(StringRes.switchModeUnavailableTip));
                }
                MethodTrace.exit(80512);
            }
        });
        //<----------------------------------------Motor********************************
        MethodTrace.exit(81924);
    }

    public final void refreshFlowCardState(boolean active) {
        MethodTrace.enter(82958);
        // The flow card is hidden whenever the status is nonzero or the device is online without
        // LTE; otherwise an active card reflects the cloud plan, and an inactive one triggers a
        // fresh load.
        if (((PreviewViewModel) getViewModel()).getCurrentStatus() != 0 || (getDeviceInfo().isOnline() && !getDeviceInfo().isSupportLTE())) {
            updateFlowCardView(false);
            MethodTrace.exit(82958);
        } else if (active) {
            updateFlowCardView(isCloudPlanActive());
            MethodTrace.exit(82958);
        } else {
            ((PreviewViewModel) getViewModel()).loadFlowCard(getDeviceInfo().getCloudDeviceID(), null, null);
            MethodTrace.exit(82958);
        }
    }

    public final void refreshDecorationDiaryEntry() {
        MethodTrace.enter(82996);
        if (getDeviceInfo().isSupportDecorationDiary()) {
            ((PreviewViewModel) getViewModel()).devReqCheckDecorationProject(getDeviceInfo().getVideoShareUnitId());
        } else {
            TPViewUtils.setVisibility(View.GONE, decorationDiaryView);
        }
        MethodTrace.exit(82996);
    }

    public final void handleSharedDeviceResult(int errorCode) {
        MethodTrace.enter(82460);
        if (errorCode == 0) {
            updateZoomSeekBar();
        } else if (!getDeviceInfo().isSharedDevice()) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(82460);
    }

    public final void refreshCurrentChannelStatus() {
        MethodTrace.enter(82458);
        ((PreviewViewModel) getViewModel()).requestChannelStatus(getCurrentChannelIndex());
        MethodTrace.exit(82458);
    }

    public final void updateDecorationDiaryViews() {
        MethodTrace.enter(82892);
        TPViewUtils.setVisibility(getDeviceInfo().isSupportDecorationDiary()
                && ((PreviewViewModel) getViewModel()).hasDecorationProject() ? View.VISIBLE : View.GONE, decorationDiaryView);
        TPViewUtils.setText(decorationDiaryCountView,
                getString(StringRes.decorationDiaryCountFormat, Integer.valueOf(((PreviewViewModel) getViewModel()).getDecorationDiaryCount())));
        MethodTrace.exit(82892);
    }

    @Override
    public boolean isCellNortaTroEnabled(int i) {
        MethodTrace.enter(81524);
        boolean isNortaTroEnabled = !isCellNortaTroHidden(i);
        MethodTrace.exit(81524);
        return isNortaTroEnabled;
    }

    public final void handleMotorResult(int errorCode, boolean isFromCell) {
        MethodTrace.enter(82952);
        int channelIndex = getCurrentChannelIndex();
        // At the zoom limit, the rocker motor request is still started before the background
        // check, so it runs even when the screen is in background mode.
        if (errorCode == -64304) {
            showToast(getString(isFromCell ? StringRes.zoomInLimitTip : StringRes.zoomOutLimitTip));
            ((PreviewViewModel) getViewModel()).startMotorRequest(channelIndex, MotorControlMode.MOTOR_ROCKER_MODE, isBackgroundMode);
            // In background mode no button images are touched, since the views may not be showing.
            if (isBackgroundMode) {
                MethodTrace.exit(82952);
                return;
            }
            // Portrait shows the limit icon on the channel's cell buttons; landscape uses the
            // dedicated zoom buttons.
            if (!isLandscape2()) {
                TorbeTixView channelCellView = cellController.getCellAt(getCellIndexOf(channelIndex));
                if (channelCellView != null) {
                    if (isFromCell) {
                        channelCellView.setFirstButtonImage(DrawableRes.zoomInLimitIcon);
                    } else {
                        channelCellView.setSecondButtonImage(DrawableRes.zoomOutLimitIcon);
                    }
                }
            } else if (isFromCell) {
                btnZoomIn.setImageResource(DrawableRes.zoomInLimitIcon);
            } else {
                btnZoomOut.setImageResource(DrawableRes.zoomOutLimitIcon);
            }
        } else if (errorCode == -64303) {
            // Code -64303 only shows its message and starts no motor action.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else if (isBackgroundMode) {
            ((PreviewViewModel) getViewModel()).stopMotorRequest(channelIndex, MotorControlMode.MOTOR_ROCKER_MODE);
        } else {
            ((PreviewViewModel) getViewModel()).startMotorZoom(channelIndex, isFromCell ? 1 : -1);
        }
        MethodTrace.exit(82952);
    }

    public void applyPreset(int index, PresetBean presetBean) {
        MethodTrace.enter(81936);
        int displayMode = presetBean.getDisplayMode();
        TPTextureGLRenderView renderView = getRenderView(index);
        if (renderView != null) {
            // The parameter count passed is the size of the same list, so the two always agree.
            renderView.setDisplayMode(displayMode, presetBean.getDisplayParams().size(), presetBean.getDisplayParams());
        }
        // The feature bar is updated and the mode saved even when the render view for the index is
        // null.
        updateFeatureByCell(displayMode);
        ((PreviewViewModel) getViewModel()).saveDisplayMode(index, displayMode);
        MethodTrace.exit(81936);
    }

    public final void applyVolumeSettings(DeviceInfo2 deviceInfo) {
        MethodTrace.enter(82752);
        refreshVolumeViews(deviceInfo.getMicrophoneVolume());
        updateVolumeUi(deviceInfo.getSpeakerVolume());
        MethodTrace.exit(82752);
    }

    /**
     * 淡出隐藏引导界面
     */
    public final void fadeOutGuideView() {
        MethodTrace.enter(82785);
        View guideView = findViewById(ViewIds.guideView);
        if (guideView == null) {
            MethodTrace.exit(82785);
            return;
        }
        // The guide is made visible first so the fade runs from full opacity even if it was
        // hidden.
        guideView.setVisibility(View.VISIBLE);
        ObjectAnimator disappearObjectAnimator = ObjectAnimator.ofFloat(guideView, "alpha", 1F, 0F);
        disappearObjectAnimator.setDuration(200);
        disappearObjectAnimator.start();

        // The delay matches the 200 ms fade, so the layout change starts only after the guide has
        // faded out.
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80628);
                // The view may have been removed during the delay, so it is looked up again before
                // the layout is changed.
                if (findViewById(ViewIds.guideView) == null) {
                    MethodTrace.exit(80628);
                    return;
                }
                Transition transition = new ChangeBounds();
                transition.X(200);
                if (rootLayout != null) {
                    TransitionManager.beginDelayedTransition(rootLayout, transition);
                }
                // Assumes the neighbour view sits in a ConstraintLayout; another parent type would
                // throw a ClassCastException here.
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) findViewById(ViewIds.guideNeighborView).getLayoutParams();
                params.leftMargin = TPScreenUtils.dp2px(16, PreviewActivity.this);
                findViewById(ViewIds.guideNeighborView).setLayoutParams(params);
                guideView.setVisibility(View.GONE);
                updateGotoAudioAlgorithmHint();
                MethodTrace.exit(80628);
            }
        }, 200);
        MethodTrace.exit(82785);
    }

    public final void hideGuideView() {
        MethodTrace.enter(82794);
        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.guideView));
        MethodTrace.exit(82794);
    }

    public final void prepareForPlayback() {
        MethodTrace.enter(82798);
        // Calibration mode is set before the request so the landscape controls are swapped for the
        // calibrate layout while it runs.
        setMotorFlip(true);
        isCalibrating = true;
        if (isLandscape2()) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(ViewIds.landscapeControlLayout));
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.landscapeCalibrateLayout));
        }
        ((PreviewViewModel) getViewModel()).devReqManualCalibrate(((PreviewViewModel) getViewModel()).getSelectedWindow2());
        MethodTrace.exit(82798);
    }

    public final void handleLowPowerMode(boolean isLowPowerMode) {
        MethodTrace.enter(82992);
        // Devices without low power support, or those marked as others, only reset their battery
        // and preview state and send no request.
        if (!getDeviceInfo().isSupportLowPower() || getDeviceInfo().isOthers()) {
            updateBatteryViewState();
            resetPreviewState();
            MethodTrace.exit(82992);
            return;
        }
        ((PreviewViewModel) getViewModel()).refreshLowPowerInfo(isLowPowerMode);
        MethodTrace.exit(82992);
    }

    public final void updateMessagePushEntry() {
        MethodTrace.enter(83088);
        // The message entry needs subtype 0, status 0, an owned device and push support; the badge
        // is cleared before counts are refreshed.
        if (getDeviceInfo().getSubType() == 0 && ((PreviewViewModel) getViewModel()).getCurrentStatus() == 0 && !getDeviceInfo().isOthers() && getDeviceInfo().isSupportMessagePush()) {
            TPViewUtils.setVisibility(View.VISIBLE, messagePushView);
            TPViewUtils.setVisibility(View.GONE, infoText);
            if (badgeView != null) {
                badgeView.setBadgeCount(0);
            }
            ((PreviewViewModel) getViewModel()).refreshTodayMessageCount();
            ((PreviewViewModel) getViewModel()).refreshUnreadMessageCount();
        } else {
            TPViewUtils.setVisibility(View.GONE, messagePushView);
        }
        MethodTrace.exit(83088);
    }

    public final void updateFeatureStates(int channel, IPCAppBaseConstants.PlayerAllStatus status, DeviceInfo2 deviceInfo, boolean lensMaskEnabled) {
        MethodTrace.enter(82298);
        boolean supportPlayback = deviceInfo.isSupportPlayback();
        int recordStatus = status.recordStatus;
        int playVolume = status.playVolume;
        boolean channelFeatureActive = ((PreviewViewModel) getViewModel()).isChannelFeatureActive(channel);
        PreviewCustomFeatureView featureView = customFeatureView;
        if (featureView != null) {
            // The lens mask flag reaches the feature view before the status check, so it is
            // applied even when the channel is not in state 2.
            featureView.setLensMaskEnable(lensMaskEnabled);
        }
        // Feature states are only recomputed when the channel status is 2.
        if (status.channelStatus != 2) {
            MethodTrace.exit(82298);
            return;
        }
        // With the lens mask on, recording and channel interaction are stopped, and most features
        // are disabled but keep their selected flags so the UI still shows their state.
        if (lensMaskEnabled) {
            onLensMaskEnabled(channel);
            if (recordStatus == 1) {
                ((PreviewViewModel) getViewModel()).stopRecording(channel);
            }
            ((PreviewViewModel) getViewModel()).stopChannelInteraction(getCurrentChannelIndex());
            // Each BooleanPair is enable then selected; the argument order must match the
            // parameter order of setToolbarFeatureStates and setFeatureBarStates.
            setToolbarFeatureStates(new BooleanPair(false, true), new BooleanPair(false, playVolume == 0),
                    new BooleanPair(true), new BooleanPair(true));
            setFeatureBarStates(new BooleanPair(supportPlayback), new BooleanPair(false),
                    new BooleanPair(false, recordStatus == 1), new BooleanPair(false), new BooleanPair(false),
                    new BooleanPair(false), new BooleanPair(false, channelFeatureActive), new BooleanPair(true, true),
                    new BooleanPair(true), new BooleanPair(),
                    new BooleanPair(false, ((PreviewViewModel) getViewModel()).isAutoTrackOn()), new BooleanPair(false),
                    new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()),
                    new BooleanPair(false), new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                    new BooleanPair(false, getDeviceInfo().isARModeEnabled()));
        } else {
            // Entrusted devices lose the second and third feature bar items even when unmasked.
            boolean entrustDevice = deviceInfo.isEntrustDevice();
            setToolbarFeatureStates(new BooleanPair(true, true), new BooleanPair(true, playVolume == 0),
                    new BooleanPair(true), new BooleanPair(true));
            setFeatureBarStates(new BooleanPair(supportPlayback), new BooleanPair(!entrustDevice),
                    new BooleanPair(!entrustDevice, recordStatus == 1), new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true), new BooleanPair(true, channelFeatureActive), new BooleanPair(true, false),
                    new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true, ((PreviewViewModel) getViewModel()).isAutoTrackOn()), new BooleanPair(true),
                    new BooleanPair(true, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()),
                    new BooleanPair(true), new BooleanPair(true), new BooleanPair(true), new BooleanPair(true),
                    new BooleanPair(true, getDeviceInfo().isARModeEnabled()));
        }
        MethodTrace.exit(82298);
    }

    public final boolean isCurrentFeatureAvailable() {
        MethodTrace.enter(81559);
        boolean available = getDeviceInfo().isFeatureSupported() && ((PreviewViewModel) getViewModel()).isFeatureAvailable(getCurrentChannelIndex());
        MethodTrace.exit(81559);
        return available;
    }

    public final void resetPlayerLayout() {
        MethodTrace.enter(81564);
        try {
            // Layout is only reset in portrait and when the root is a ConstraintLayout; otherwise
            // nothing changes.
            if (!isLandscape2()) {
                ViewGroup group = findViewById(ViewIds.previewRootLayout);
                if (group instanceof ConstraintLayout) {
                    ConstraintLayout layout = (ConstraintLayout) group;
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.k(layout);
                    int playerLayoutId = ViewIds.playerLayout;
                    // Attach the player's top to the title bar's bottom with no margin.
                    constraintSet.connect(playerLayoutId, 3, ViewIds.titleBarLayout, 4);
                    // Margin 0 on side 3 keeps the player flush under the title bar.
                    constraintSet.J(playerLayoutId, 3, 0);
                    constraintSet.d(layout);
                    adjustVideoArea(0, 1.0F);
                    isLoadingVideo = false;
                    ViewResizeManager resizeManager = playerController;
                    // Resetting the bounds to their current values re-applies them after the video
                    // area is restored to scale 1.0.
                    resizeManager.setBoundValue(resizeManager.getLowerBound(), playerController.getUpperBound());
                }
            }
        } catch (Resources.NotFoundException e) {
            TPLog.e(TAG104, " Resource ID is not valid!");
        }
        MethodTrace.exit(81564);
    }

}
