package com.jaltatia.tpplayimplement.ui.preview;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.view.DragableLocator;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.bean.MotorRequestBean;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpplayimplement.ui.playback.PlaybackSyncActivity;
import com.jaltatia.util.TPViewUtils;
import java.util.HashMap;

import player.DeviceInfo;
import player.DeviceSyncListener;
import player.PreviewCallback;
import prefs.PreferenceUtils;
import app.res.ColorRes;
import app.ui.res.ColorRes2;
import app.resources.DimenRes;
import app.deviceadd.IdRes;
import res.MotorMode;
import app.res.StringRes;

/**
 * 预览界面
 */
@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.ClickListener, TouchButton.ClickListener, PreviewPresetFragment.PresetListener,
        JoyStick.Listener, PreviewCallback,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomListener, FeatureController.SelectListener,
        PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {

    public View controlPanelView;
    public ConstraintLayout layoutRight;
    public TPSettingCheckBox cbPtzLock;
    public TouchButton btnZoomIn;
    public TouchButton btnZoomOut;
    public ImageView focusIcon;
    public ImageView decreaseButton;
    public TextView featureHintText;
    public TouchButton modeTouchButton;


    public TPSettingCheckBox calibCheckBox;
    public TPSettingCheckBox flipCheckBox;
    public View bottomArrowView;
    public View leftArrowView;
    public ViewGroup bottomContainer;
    public View footerDivider;
    public View bottomDivider;
    public CustomLayoutDialog layoutDialog;

    public final SparseArray<ImageView> channelIconMap = new SparseArray<>();
    public final SparseIntArray channelIndexMap = new SparseIntArray();
    public View bottomGroupB;

    public boolean isSwitching = false;

    /**
     * Shows or hides the zoom control for one cell: the fish-eye multiple-zoom bar when the device
     * supports multiple zoom, otherwise the focusing layout. In landscape these controls live in
     * shared layouts on the activity; in portrait they belong to each cell. Only the current cell
     * gets its control shown, and any other cell that has one showing has it hidden.
     */
    public final void selectCell(boolean selected, int cellIndex, boolean currentCell) {
        TorbeTixView cellView = videoWindows.getCellView(getChannelMode(cellIndex));
        DeviceInfo playerSetting = getPlayerSettings();
        boolean supportPTZ = playerSetting.isSupportZoom();
        boolean supportFishEye = playerSetting.isSupportMultipleZoom();
        // With no cell view or no zoom support there is nothing to select, so the landscape
        // focusing layout and the guide are hidden and the method returns.
        if (cellView == null || !supportPTZ) {
            if (isLandscape()) {
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeFocusingLayout));
                hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                setGuideVisible(false);
            }
            return;
        }
        if (isLandscape()) {
            // The "not shown" and "shown" checks run one after the other on purpose. If a control
            // was just made visible for the current cell, the second check finds it shown, but
            // since currentCell is true it leaves it alone.
            if (supportFishEye) {
                if (!isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    if (currentCell) {
                        if (getPresenter().isLandscapeControlVisible()) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeMultipleZoomLayout));
                            // The layout is made visible either way, but it only animates in when
                            // the current function is neither 1 nor 2.
                            if (getPresenter().getCurrentFunction() != 2 && getPresenter().getCurrentFunction() != 1)
                                showWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                        }
                    }
                }
                if (isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    if (!currentCell) {
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeMultipleZoomLayout));
                        hideWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                    }
                }
                cellView.setMultipleZoomSelected(selected);
                // In landscape the shared layout takes the place of the cell's own seek bar, so
                // the cell's bar is always kept hidden.
                cellView.showMultipleZoomSeekBar(false, null);
            } else {
                if (!isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    if (currentCell) {
                        if (getPresenter().isLandscapeControlVisible()) {
                            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeFocusingLayout));
                            if (getPresenter().getCurrentFunction() != 2 && getPresenter().getCurrentFunction() != 1)
                                showWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                        }
                    }
                }
                if (isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    if (!currentCell) {
                        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeFocusingLayout));
                        hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                    }
                }
                cellView.setFocusingSelected(selected);
                // Same as the fish-eye branch: the cell's own focusing layout stays hidden while
                // the shared landscape layout is used.
                cellView.showFocusingLayout(false, this);
            }
        } else {
            if (supportFishEye) {
                if (!isViewShown(false, cellView.getMultipleZoomSeekBar())) {
                    if (currentCell) {
                        cellView.showMultipleZoomSeekBar(true, this);
                        showWithAnimation(false, cellView.getMultipleZoomSeekBar());
                    }
                }
                if (isViewShown(false, cellView.getMultipleZoomSeekBar())) {
                    if (!currentCell) {
                        cellView.showMultipleZoomSeekBar(false, null);
                        hideWithAnimation(false, cellView.getMultipleZoomSeekBar());
                    }
                }
                cellView.setMultipleZoomSelected(selected);
            } else {
                if (!isViewShown(false, cellView.getFocusingLayout())) {
                    if (currentCell) {
                        cellView.showFocusingLayout(true, this);
                        showWithAnimation(false, cellView.getFocusingLayout());
                    }
                }
                if (isViewShown(false, cellView.getFocusingLayout())) {
                    if (!currentCell) {
                        cellView.showFocusingLayout(false, this);
                        hideWithAnimation(false, cellView.getFocusingLayout());
                    }
                }
                cellView.setFocusingSelected(selected);
            }
        }
    }

    /**
     * Preview streams are stopped before the switch is attempted. A cell that is not switchable
     * still has its streams stopped.
     */
    @Override
    public void onCellSelected(TorbeTixView cellView) {
        stopPreviewStreams();
        if (cellView.isSwitchable())
            switchCell(cellView, true, false);
    }

    /**
     * Opens sync playback for the current channel. The same device ID and individual ID are passed
     * twice, once for each sensor window. The page is locked to a single window, with window-count
     * switching, sharing and settings turned off.
     */
    public final void openPlaybackSync() {
        int channel = getCurrentChannel();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        DeviceInfo deviceItemBean = getPlayerSettings();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(getPresenter().isSupportSpeed());
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        String deviceID = getPresenter().getDeviceId(channel);
        String individual = getPresenter().getIndividualId(channel);
        PlaybackSyncActivity.launch(this, new String[]{deviceID, deviceID}, getPresenter().getPlaybackChannels(), new String[]{individual, individual}
                , getPresenter().getListType(), getPresenter().getPlaybackTime(), true, videoConfigureBean
                , getPresenter().getPlaybackEventType(), isLandscape(), deviceItemBean.isSupportFishEye(), getPresenter().getPlaybackExtra());
    }

    /**
     * In landscape the label always uses the landscape text color, whatever the speak state. The
     * bottom container is enabled only while speaking is on.
     */
    public final void updateSpeakControl(boolean isOn) {
        TextView tvSpeak = findViewById(IdRes.speakTextView);
        if (isLandscape()) {
            tvSpeak.setTextColor(ContextCompat.getColor(this, ColorRes.landscapeText));
        } else {
            tvSpeak.setTextColor(ContextCompat.getColor(this, isOn ? ColorRes.textEnabled : ColorRes.textDisabled));
        }
        if (isOn) {
            TPViewUtils.setImageSource(findViewById(IdRes.speakImageView), ColorRes2.audioOn);
            TPViewUtils.setEnabled(true, bottomContainer);
        } else {
            TPViewUtils.setImageSource(findViewById(IdRes.speakImageView), ColorRes2.audioOff);
            TPViewUtils.setEnabled(false, bottomContainer);
        }
    }

    @Override
    public void onRockerMove(JoyStick.Direction direction) {
        getPresenter().startMotorMove(getCurrentChannel(), direction, MotorMode.MOTOR_ROCKER_MODE);
    }

    @Override
    public void onRequestAudioPermission() {
        requestPermission("permission_tips_known_audio_talk_microphone", "android.permission.RECORD_AUDIO");
    }


    /**
     * Reacts to motor move results. The pair holds the error code first and the request second.
     * Results whose request is null, or whose device/channel does not map to a channel index
     * (negative), are dropped.
     */
    public final void observeMotorReffectLiveData() {
        ((PreviewViewModel) getPresenter()).getMotorResultLiveData().observe(this, it -> {
            MotorRequestBean motorRequestBean = it.getSecond();
            int errorCode = it.getFirst();
            if (motorRequestBean == null) {
                return;
            }
            int channelId = ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getPresenterForSnapshot(PreviewDoubleSensorSyncActivity.this))
                    .getChannelIndex(motorRequestBean.getDeviceId(), motorRequestBean.getChannelId());
            if (channelId < 0)
                return;
            JoyStick.Direction direction = motorRequestBean.getDirection();
            TorbeTixView selectPlayerView = PreviewDoubleSensorSyncActivity.getActivityPresenter(PreviewDoubleSensorSyncActivity.this)
                    .getCellView(getChannelMode(channelId));
            // -64304 marks the motor limit. That direction is flagged as limited on the cell, and
            // a result of 0 clears the flag again. Any other code is shown as a toast and leaves
            // the flags unchanged.
            if (errorCode == -64304) {
                if (direction != null && selectPlayerView != null)
                    selectPlayerView.setMotorLimit(direction, true);
                PreviewDoubleSensorSyncActivity.setLandscapeMode(PreviewDoubleSensorSyncActivity.this, true);
            } else if (errorCode == 0) {
                if (direction != null && selectPlayerView != null) {
                    selectPlayerView.setMotorLimit(direction, false);
                }
                PreviewDoubleSensorSyncActivity.setLandscapeMode(PreviewDoubleSensorSyncActivity.this, false);
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
        });
    }

    /**
     * Fish-eye devices save the render view's current display mode and parameters together with
     * the preset. Other devices save only the preset name. The account ID and the channel ID
     * argument are not used here.
     */
    public void sendFishEyeParams(long mAccountID, String mAccountPassWord, String tag, int channelId) {
        DeviceInfo playerSettings = getPlayerSettings();
        if (playerSettings.isSupportFishEye()) {
            TPTextureGLRenderView tpTextureGLRenderView = getRenderView(getCurrentChannel());
            // If there is no render view for the current channel, nothing is saved.
            if (tpTextureGLRenderView == null)
                return;
            int mode = tpTextureGLRenderView.getDisplayMode();
            TPByteArrayJNI param = tpTextureGLRenderView.getDisplayParams();
            int length = tpTextureGLRenderView.getDisplayParamsLength();
            savePresetInfo(mAccountPassWord, tag, mode, param.getBufferPointer(), length, true);
        } else {
            savePresetNames(mAccountPassWord, tag);
        }
    }

    /**
     * 初始化边角图标，支持走廊模式时展示全部4个，否则只展示2个
     */
    public final void setupCornerViews() {
        // Both maps are rebuilt from scratch so that entries from an earlier setup cannot linger.
        channelIconMap.clear();
        channelIndexMap.clear();
        TPViewUtils.setVisibility(View.VISIBLE, footerDivider, bottomArrowView, leftArrowView, bottomDivider);
        if (getPresenter().getDeviceBean().isSupportCorridor()) {
            channelIconMap.put(3, findViewById(IdRes.bottomRightIcon));
            channelIconMap.put(2, findViewById(IdRes.bottomLeftIcon));
            channelIconMap.put(0, findViewById(IdRes.topLeftIcon));
            channelIconMap.put(1, findViewById(IdRes.topRightIcon));
            // Maps each corner key to the index that is sent for it: 3->22, 2->23, 0->24, 1->25.
            // The corridor and non-corridor branches share 3 and 2, so those two corners keep the
            // same values in both modes.
            channelIndexMap.put(3, 22);
            channelIndexMap.put(2, 23);
            channelIndexMap.put(0, 24);
            channelIndexMap.put(1, 25);

            TPViewUtils.setOnClickListenerTo(this, bottomDivider, bottomArrowView, leftArrowView, footerDivider);
        } else {
            channelIconMap.put(3, findViewById(IdRes.bottomRightIcon));
            channelIconMap.put(2, findViewById(IdRes.bottomLeftIcon));
            channelIndexMap.put(3, 22);
            channelIndexMap.put(2, 23);
            TPViewUtils.setOnClickListenerTo(this, bottomDivider, leftArrowView);
            // Without corridor support only the two bottom corners exist, so the footer divider
            // and the bottom arrow are hidden and have no click listener.
            TPViewUtils.setVisibility(View.GONE, footerDivider, bottomArrowView);
        }
        // Corner states are refreshed only after the maps are filled, so the refresh sees the
        // current set of corners.
        getPresenter().refreshCornerStates();
    }


    @Override
    public void onRockerRelease(JoyStick.Direction direction) {
        // Re-enables the joystick based on motor support before stopping the move.
        setJoyStickEnabled(getPresenter().getDeviceBean().isSupportMotor());
        getPresenter().stopMotorMove(getCurrentChannel(), direction, MotorMode.MOTOR_ROCKER_MODE);
    }


    public static class ControlState {
        public boolean enabled = false;
        public boolean checked = false;
        public String text = "";

        public ControlState(boolean enabled, boolean checked) {
            this.enabled = enabled;
            this.checked = checked;
        }

        public ControlState() {

        }

        public ControlState(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * 0 means sync succeeded. In that case the zoom multiple is refreshed, and in portrait the
     * cell's seek bar gets its bottom margin reset. The layout params are cast to FrameLayout
     * params, so the seek bar must sit in a FrameLayout.
     */
    public final void onSyncStatusChanged(int errorCode) {
        if (errorCode == 0) {
            updateZoomMultiple();
            if (!isLandscape()) {
                TorbeTixView torbeTixView = videoWindows.getCellView(getChannelMode(getCurrentChannel()));
                if (torbeTixView == null)
                    return;
                ViewGroup.LayoutParams params = torbeTixView.getMultipleZoomSeekBar().getLayoutParams();
                ((FrameLayout.LayoutParams) params).bottomMargin = (int) getResources().getDimension(DimenRes.zoomSeekBarBottomMargin);
                torbeTixView.getMultipleZoomSeekBar().setLayoutParams(params);
                torbeTixView.getMultipleZoomSeekBar().requestLayout();
            }
        } else {
            DeviceInfo playerSettings = getPlayerSettings();
            // Failures are toasted unless the device settings say zoom errors should be hidden.
            if (!playerSettings.shouldHideZoomError()) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
        }
    }

    /**
     * Moves the window count up or down by one and updates the controls for the new value. The
     * increase control is enabled below 7 and the decrease control above 1. The count itself is
     * not clamped, so callers must stay within that range. For example, 6 plus one gives 7, which
     * disables the increase control.
     */
    public final void adjustWindowCount(boolean zoomIn) {
        int cellCount = getPresenter().getWindowCount();
        if (zoomIn) {
            cellCount++;
        } else {
            cellCount--;
        }
        TPViewUtils.setEnabled(cellCount < 7, focusIcon);
        TPViewUtils.setEnabled(cellCount > 1, decreaseButton);
        TPViewUtils.setText(featureHintText, String.valueOf(cellCount));
        getPresenter().setWindowCount(cellCount);
    }

    /**
     * Outside guide mode the landscape zoom control is shown, but only if it is not already
     * visible. In guide mode it is hidden. Multiple zoom takes priority over focusing.
     */
    public final void updateCornerVisibility(boolean isGuideMode) {
        DeviceInfo playerSettings = getPlayerSettings();
        if (!isGuideMode) {
            if (playerSettings.isSupportMultipleZoom()) {
                if (!isViewShown(true, findViewById(IdRes.landscapeMultipleZoomLayout))) {
                    showWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
                }
            } else if (playerSettings.isSupportZoom()) {
                if (!isViewShown(true, findViewById(IdRes.landscapeFocusingLayout))) {
                    showWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
                }
            }
        } else {
            if (playerSettings.isSupportMultipleZoom()) {
                hideWithAnimation(true, findViewById(IdRes.landscapeMultipleZoomLayout));
            } else if (playerSettings.isSupportZoom()) {
                hideWithAnimation(true, findViewById(IdRes.landscapeFocusingLayout));
            }
        }
    }


    public final boolean canSwitchCell(int cellIndex) {
        return true;
    }

    @Override
    public void onCellDragged(TorbeTixView torbeTix, DragableLocator dragableLocator,
                              float positionX, float positionY) {
        super.onCellDragged(torbeTix, dragableLocator, positionX, positionY);
        // The channel comes from the cell's index, so torbeTix is used here before the null check
        // below.
        int cellIndex = getChannelByIndex(videoWindows.getCellIndex(torbeTix));
        DeviceInfo player = getPresenter().getDeviceInfo(cellIndex);
        TPTextureGLRenderView tpTextureGLRenderView = getRenderView(cellIndex);
        if (torbeTix == null || tpTextureGLRenderView == null) {
            getPresenter().setDragging(false);
            return;
        }
        TPByteArrayJNI param = tpTextureGLRenderView.getDisplayParams();
        if (player.isSupportFishEye()) {
            int windowType = getWindowType(cellIndex);
            // The drag position is normalized by the locator size, for example x=150 on a
            // 300-pixel locator gives 0.5. Window type 8 is passed as a flag to the location
            // calculation.
            float[] valuesFisEye = getPresenter().computeFishEyeLocation(param, windowType == 8, positionX / dragableLocator.getWidth(), positionY / dragableLocator.getHeight(), torbeTix.getLocatorHeightOverWidthRatio());
            getPresenter().moveFishEyeTo(cellIndex, (int) valuesFisEye[0], (int) valuesFisEye[1]);
            return;
        } else if (player.isPanoramaStitchCloseupDevice() && getPresenter().getStitchMode() == 3) {
            float[] fArr = new float[2];
            fArr[0] = positionX / dragableLocator.getWidth();
            if (tpTextureGLRenderView.isInVideoArea(positionX, positionY)) {
                double[] closeupLocation = mapTouchToCoordinate(tpTextureGLRenderView, positionX, positionY);
                double scaleX = closeupLocation[0];
                double scaleY = closeupLocation[1];
                // Normalized coordinates are scaled by 10000, so 0.25 becomes 2500. The same point
                // is sent as both corners of the close-up area.
                getPresenter().setCloseupLocation(cellIndex, (int) (scaleX * 10000.0d), (int) (scaleY * 10000.0d), (int) (scaleX * 10000.0d), (int) (scaleY * 10000.0d));
                fArr[1] = positionY / dragableLocator.getHeight();
            } else {
                double ratio = tpTextureGLRenderView.getScaleAt((int) positionX, (int) positionY);
                // The video height is width times 0.5625 (9:16), or 0.28125 for dual stitching
                // (9:32), times the view scale at the touch point.
                float widthHeightRatio = player.isDualStitching() ? 0.28125F : 0.5625F;
                float otherArea = (float) (tpTextureGLRenderView.getWidth() * widthHeightRatio * ratio);
                // These are the top and bottom edges of a video band of that height centered in
                // the view. A touch outside the video snaps the locator's Y to whichever edge is
                // nearer. For example, top 0, bottom 1000 and band 400 give 300 and 700.
                float handleX = ((tpTextureGLRenderView.getTop() + tpTextureGLRenderView.getBottom()) - otherArea) / 2.0f;
                float handleY = ((tpTextureGLRenderView.getTop() + tpTextureGLRenderView.getBottom()) + otherArea) / 2.0f;
                if (positionY <= handleX) {
                    fArr[1] = handleX / dragableLocator.getHeight();
                } else {
                    fArr[1] = handleY / dragableLocator.getHeight();
                }
                torbeTix.setLocatorPosition(fArr[0], fArr[1]);
            }
            getPresenter().setLocatorPosition(fArr);
        }
        // Dragging is cleared on every path except the fish-eye one, which returns early.
        getPresenter().setDragging(false);
    }

    @Override
    public boolean supportsSync() {
        return true;
    }

    @Override
    public void addTrackingParams(HashMap<String, String> params) {
        params.put("enid", PreferenceUtils.getString(this, "preview_entrance_event", ""));
        params.put("devId", getPresenter().getCurrentDeviceId());
        super.addTrackingParams(params);
    }

    /**
     * -64304 means the zoom limit was reached. It shows a toast and switches the icon to its limit
     * variant, unless a switch is in progress. -64303 is only toasted.
     */
    public final void onControlResult(int errorCode, boolean isUp) {
        int channel = getCurrentChannel();
        if (errorCode == -64304) {
            showToast(getString(isUp ? StringRes.zoomInLimitReached : StringRes.zoomOutLimitReached));
            if (isSwitching) {
                return;
            }
            if (!isLandscape()) {
                TorbeTixView torbeTixView = videoWindows.getCellView(getChannelMode(channel));
                if (torbeTixView != null) {
                    if (isUp) {
                        torbeTixView.setZoomInIcon(ColorRes2.zoomInLimit);
                    } else {
                        torbeTixView.setZoomOutIcon(ColorRes2.zoomOutLimit);
                    }
                }
            } else {
                if (isUp) {
                    btnZoomIn.setImageResource(ColorRes2.zoomInLimit);
                } else {
                    btnZoomOut.setImageResource(ColorRes2.zoomOutLimit);
                }
            }
        } else if (errorCode == -64303) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else {
            // Any other code while switching restores rocker mode and the normal icons. When not
            // switching, it zooms one step: +1 for up, -1 for down.
            if (isSwitching) {
                setMotorRockerMode(channel);
                if (!isLandscape()) {
                    TorbeTixView torbeTixView = videoWindows.getCellView(getChannelMode(channel));
                    if (torbeTixView != null) {
                        torbeTixView.setZoomInIcon(ColorRes2.zoomIn);
                        torbeTixView.setZoomOutIcon(ColorRes2.zoomOut);
                    }
                } else {
                    btnZoomIn.setImageResource(ColorRes2.zoomIn);
                    btnZoomOut.setImageResource(ColorRes2.zoomOut);
                }
            } else {
                getPresenter().adjustZoom(channel, isUp ? 1 : -1);
            }
        }
    }

    public final void showPresetEditDialog(PresetBean presetBean) {
        DeviceInfo player = getPlayerSettings();
        // With no preset the dialog starts with an empty name. Confirming in that case only shows
        // the empty-preset tip and renames nothing.
        String preName = presetBean != null ? presetBean.getName() : "";
        CommonWithPicEditTextDialog editTextDialog = CommonWithPicEditTextDialog.newInstance(getString(StringRes.presetNameTitle), true, true, 3, preName);
        editTextDialog.setCallback(new CommonWithPicEditTextDialog.Callback() {

            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                editTextDialog.dismiss();
                if (presetBean != null) {
                    showTip(null);
                    ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getPresenterForCloud(PreviewDoubleSensorSyncActivity.this))
                            .renamePreset(((PreviewViewModel) PreviewDoubleSensorSyncActivity.getPresenterForRecord(PreviewDoubleSensorSyncActivity.this))
                            .getSelectedChannel(), presetBean.getPresetID(),
                            editTextDialog.getEditTextView().getText(), player.isSupportFishEye());
                } else {
                    showTip(getString(StringRes.presetEmptyTip));
                }
            }
        }).show(getSupportFragmentManager(), CommonWithPicEditTextDialog.TAG);
    }

    /**
     * In portrait, places the margin view at the vertical center of cell 1's visible area, on the
     * assumption that the cell is square: the visible top plus half the width. For example, top
     * 200 and width 400 give 400.
     */
    public final void adjustTopMargin() {
        if (videoWindows != null && videoWindows.getCellView(1) != null && !TPScreenUtils.isLandscape(this)) {
            FrameLayout adjustMarginCell = videoWindows.getCellView(1);
            View needAdjustViewTopMargin = findViewById(IdRes.marginAdjustView);
            if (needAdjustViewTopMargin != null && adjustMarginCell != null) {
                Rect rect = new Rect();
                adjustMarginCell.getGlobalVisibleRect(rect);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) needAdjustViewTopMargin.getLayoutParams();
                params.topMargin = rect.top + (adjustMarginCell.getWidth() / 2);
                needAdjustViewTopMargin.requestLayout();
            }
        }
    }

    @Override
    public int getCellTopOffset(TorbeTixView cellView) {
        return 0;
    }

    public void doClick(View view) {}

    @Override
    public int getCellBottomOffset(TorbeTixView cellView) {
        return 0;
    }


}
