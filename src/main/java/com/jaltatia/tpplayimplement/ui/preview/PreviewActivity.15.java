package com.jaltatia.tpplayimplement.ui.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.device.JoyStickListener;
import app.device.ValueListener;
import app.motor.DrawableRes;
import app.motor.MotorControlMode;
import app.res.StringRes;
import app.res.ViewIds;
import app.ui.ViewResizeManager;
import app.devicehelper.AppRecoveryUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import norlalio.StartPage;
import java.util.List;
import java.util.Locale;

import tracelog.MethodTrace;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity
        implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener,
        DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener,
        ValueListener {
    public ViewResizeManager playerController;
    public View contentView;
    public final StartPage deviceChannelTracker;
    public boolean isFirstWindowSelection;
    public boolean isMusicPlaying;
    public boolean isBackgroundMode;
    public Handler uiHandler;
    public AbstractCountDownTimer countDownTimer;
    public Runnable hideRunnable;
    public TextView tvZoomValue;
    public TouchButton btnZoomIn;
    public TouchButton btnZoomOut;
    public boolean overlayPermissionRequested;
    public boolean intercepted;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.begin(81196);
        super.onConfigurationChanged(newConfig);
        // Stores the negation of isLandscape2() because the configuration has just flipped; onStop
        // stores the value itself, so the two writes use the same key with opposite sense.
        saveBooleanPref(getString(StringRes.previewLandscapeKey), !isLandscape2());
        refreshLayoutState();
        reopenLayoutDialog();
        initViews(null);
        adjustSoftInputMode();
        if (nvrAudioSupported) {
            updateNvrAudioState();
        }
        if (getViewModel().getOptionMode() == 5) {
            resetWindowState(0);
        }
        if (getViewModel().getOptionMode() == 8) {
            resetWindowState(0);
        }

        // Open dialogs are dismissed after the layout is rebuilt, because their anchors belong to
        // the old orientation's views.
        dismissDialogs(false, false, true);
        if (addDeviceGuideView != null && addDeviceGuideEnabled && scrollToEmptyWindow()) {
            showGuideTip("spk_preview_add_device_guide", addDeviceGuideView);
        }
        updateSupportFeature();
        updateFileListPanel();
        updateBatteryViewState();
        refreshPreviewState();
        updateDecorationDiaryText();
        // The player state is pushed through the status callbacks again so the freshly inflated
        // views show the current window's state instead of their defaults.
        boolean isOccupied = getViewModel().isWindowOccupied2(getCurrentWindowIndex());
        IPCAppBaseConstants.PlayerAllStatus normalStatus = getViewModel().getPlayerStatus2(getCurrentWindowIndex(), false, false);
        IPCAppBaseConstants.PlayerAllStatus detailStatus = getViewModel().getPlayerStatus2(getCurrentWindowIndex(), false, true);
        onPlayerStatusChanged(getCurrentWindowIndex(), isOccupied, normalStatus);
        // The detail status is read with the third flag set to true, unlike the normal status
        // above; both are taken for the same window index.
        onPlayerStatusDetail(getCurrentWindowIndex(), isOccupied, detailStatus, true);
        if (isOccupied && canUsePtz()) {
            showFingerMotorGuide();
        }
        MethodTrace.end(81196);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(81116);
        // If recovery takes over, super.onCreate is never called and the activity is finishing;
        // the flag is kept so onDestroy can tell this case apart.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.end(81116);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(81116);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(81155);
        // Pairs with the early exit in onCreate: when the activity was intercepted, none of the
        // view model, handler or base state was set up, so the normal teardown is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.end(81155);
            return;
        }
        getViewModel().unregisterHeadsetReceiver();
        dismissMotorToast();
        // Clears every pending callback on the UI handler, including hideRunnable, so nothing runs
        // against views after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Resets the stored entrance event to an empty string so a later preview does not reuse
        // this session's entrance.
        SPUtils.putString(this, "preview_entrance_event", "");
        MethodTrace.end(81155);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodTrace.begin(82349);
        handleStop();
        MethodTrace.end(82349);
    }

    @Override
    public void onDoubleClick(TorbeTixView view, int cellIndex, int windowIndex) {
        MethodTrace.begin(81742);
        if (isTorbeTixActive(view)) {
            cellGestureHelper.handleDoubleClick(view);
        } else {
            super.onDoubleClick(view, cellIndex, windowIndex);
        }
        MethodTrace.end(81742);
    }

    @Override
    public void onDoubleTouch(TorbeTixView view, int cellIndex, int windowIndex, int viewIndex, int vectorLength, int touchCount) {
        MethodTrace.begin(81741);
        if (isTorbeTixActive(view)) {
            cellGestureHelper.handleDoubleTouch(view, cellIndex, windowIndex, viewIndex, vectorLength, touchCount);
        } else {
            super.onDoubleTouch(view, cellIndex, windowIndex, viewIndex, vectorLength, touchCount);
        }
        MethodTrace.end(81741);
    }

    @Override
    public void onFocusChange(TorbeTixView view, boolean focused) {
        MethodTrace.begin(81220);
        // In landscape an active cell gives focus handling to the gesture helper and skips the
        // usual focus update and zoom seek bar refresh.
        if (isLandscape2() && isTorbeTixActive(view)) {
            cellGestureHelper.handleFocusLost();
            MethodTrace.end(81220);
            return;
        }
        if (!isLandscape2() && isZoomSupported()) {
            updateZoomSeekBar();
        }
        logFocusChange("### onFocusChange: " + focused + "; cellindex: " + videoPager.getCellIndexOf(view));
        setCellFocus(view, focused, true);
        MethodTrace.end(81220);
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView view) {
        MethodTrace.begin(81764);
        if (isTorbeTixActive(view)) {
            MethodTrace.end(81764);
            return 0;
        }
        int topMargin = super.onGetCoverMarginTop(view);
        MethodTrace.end(81764);
        return topMargin;
    }

    @Override
    public boolean onGetIsForeground(TorbeTixView view) {
        MethodTrace.begin(81766);
        // The foreground check is run against the resolved active cell, which may differ from the
        // view passed in.
        TorbeTixView active = resolveActiveTorbeTix(view);
        boolean isForeground = super.onGetIsForeground(active);
        MethodTrace.end(81766);
        return isForeground;
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView view) {
        MethodTrace.begin(81743);
        if (isTorbeTixActive(view)) {
            MethodTrace.end(81743);
            return 0;
        }
        int offset = super.onGetVideoVerticalOffset(view);
        MethodTrace.end(81743);
        return offset;
    }

    @Override
    public void onLongPress(JoyStick.Direction direction) {
        MethodTrace.begin(81913);
        getViewModel().onLongPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81913);
    }

    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        MethodTrace.begin(81914);
        getViewModel().onLongPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81914);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(81157);
        super.onNewIntent(intent);
        // setIntent is called so that getIntent() below and later reads return the new intent, not
        // the one the activity started with.
        setIntent(intent);
        boolean isLandscape = getIntent().getBooleanExtra("extra_is_landscape", false);
        // Landscape is only forced when it is requested and the activity is not already in
        // landscape. 0 is the landscape orientation constant.
        if (isLandscape && !isLandscape2()) {
            setRequestedOrientation(0);
        }
        MethodTrace.end(81157);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(81147);
        super.onPause();
        // Builds parallel arrays indexed like the selected windows: entry i of each array
        // describes windows[i]. An empty selection gives three empty arrays.
        int[] windows = getSelectedWindowIds();
        String[] deviceIds = new String[windows.length];
        int[] channels = new int[windows.length];
        String[] params = new String[windows.length];
        for (int i = 0; i < windows.length; i++) {
            deviceIds[i] = getViewModel().getDeviceID2(windows[i]);
            channels[i] = getViewModel().getChannelId4(windows[i]);
            params[i] = getViewModel().getGroupId2(windows[i]);
        }
        getViewModel().setDeviceList(deviceIds, channels, params);
        // The view model's countdown is cancelled here and restarted in onResume from the
        // remaining seconds, so it does not keep running while paused.
        if (getViewModel().isCountDownRunning()) {
            getViewModel().getCountDownTimer().cancel();
        }
        if (playerController != null) {
            playerController.stop();
        }
        shutdownExecutor(getViewModel().getExecutor());
        // Only the music-playback UI timer and hide callback are stopped here, and only while
        // music is playing on an IPC device that supports it.
        if (getCurrentDeviceInfo().isSupportMusicPlay() && !getCurrentDeviceInfo().isOtherDevice() && getCurrentDeviceInfo().isIPC() && isMusicPlaying) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            uiHandler.removeCallbacks(hideRunnable);
        }
        MethodTrace.end(81147);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean permanentlyDenied) {
        MethodTrace.begin(82630);
        if (permissions.contains("android.permission.RECORD_AUDIO")) {
            showPermissionDialog(getString(StringRes.recordAudioPermissionDenied));
        } else {
            super.onPermissionDenied(permissions, permanentlyDenied);
        }
        MethodTrace.end(82630);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.begin(82627);
        if (permissions.contains("android.permission.RECORD_AUDIO")) {
            startVoiceCall();
        } else {
            super.onPermissionGranted(permissions);
        }
        MethodTrace.end(82627);
    }

    @Override
    public void onReleaseButton(View view) {
        MethodTrace.begin(81578);
        int window = getCurrentWindowIndex();
        int viewId = view.getId();
        // Releasing the speech button stops talk and restores the idle hint, matching startSpeech2
        // in onTouchButton.
        if (viewId == ViewIds.speechButton) {
            getViewModel().stopSpeech2(window);
            TPViewUtils.setText(arModeLabel, getString(StringRes.speechIdleHint));
        } else if (viewId == ViewIds.motorZoomInButton || viewId == ViewIds.motorZoomOutButton) {
            // Releasing either zoom button reverses the state set when the press started. In
            // landscape, the zoom panel stays shown without an auto-hide while the window is
            // playing.
            isBackgroundMode = true;
            if (TPScreenUtils.isLandscape(this)) {
                if (!getViewModel().isWindowStopped(window)) {
                    setPanelVisible(true, findViewById(ViewIds.zoomControlLayout));
                    removeHideCallbacks();
                    isFirstWindowSelection = true;
                }
            }
            // The icons are reset on the cell's own zoom buttons in portrait and on the activity's
            // buttons in landscape, because each orientation uses different views.
            if (!isLandscape2()) {
                TorbeTixView cellView = videoPager.getCellView(getCellIndex(window));
                if (cellView != null) {
                    cellView.setZoomInImage(DrawableRes.zoomInIcon);
                    cellView.setZoomOutImage(DrawableRes.zoomOutIcon);
                }
            } else {
                btnZoomIn.setImageResource(DrawableRes.zoomInIcon);
                btnZoomOut.setImageResource(DrawableRes.zoomOutIcon);
            }
        }
        MethodTrace.end(81578);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(81124);
        // When returning from the overlay permission screen, the channel tracker is not started
        // again; the flag is cleared further down in this method.
        if (!overlayPermissionRequested) {
            deviceChannelTracker.start(getCurrentDeviceInfo().getDevID(),
                    getCurrentDeviceInfo().getChannelID());
        }
        super.onResume();
        if (getViewModel().shouldSkipPreview(getViewModel().getSelectedWindow2())) {
            getViewModel().requestCloudMessageStatus();
        }
        getViewModel().setAutoRefresh(hasPermission());
        if (getViewModel().isCountDownRunning()) {
            // The remaining time is in seconds and the timer takes milliseconds: 12 s left gives
            // 12000 ms with a 1000 ms tick.
            getViewModel().startCountDown(getRemainingSeconds() * 1000L, 1000L);
        }
        if (getCurrentDeviceInfo().isDeviceSupportPreset()) {
            adjustPreviewLayout();
        }
        if (getCurrentDeviceInfo().isSupportMusicPlay() && !isLandscape2() && !getCurrentDeviceInfo().isOtherDevice() && getCurrentDeviceInfo().isIPC()) {
            getViewModel().devReqMusicPlayerStatus(getViewModel().getSelectedWindow2());
        }
        if (getCurrentDeviceInfo().isNVRFactory()) {
            showOfflineDeviceDialog(getCurrentDeviceInfo());
        }
        if (getCurrentDeviceInfo().isBatteryDoorbell()) {
            getViewModel().setPlayerReady(false);
            getViewModel().setUnlockRetryCount(0);
        }
        // This handles the return from the overlay permission request. The flag is reset first so
        // the check runs once per request. The share page opens only if permission was granted and
        // the current window still has content.
        if (overlayPermissionRequested) {
            overlayPermissionRequested = false;
            if (Settings.canDrawOverlays(this)) {
                int current = getCurrentWindowIndex();
                if (getViewModel().isWindowOccupied2(current)) {
                    openShareMediaPage(current);
                }
            } else {
                showToast(getString(StringRes.overlayPermissionDenied));
            }
        }
        getViewModel().refreshDeviceStatus();
        MethodTrace.end(81124);
    }

    @Override
    public void onShortPress(JoyStick.Direction direction) {
        MethodTrace.begin(81912);
        // The motor interval depends on PTZ support and must be set before the short press is sent
        // to the view model.
        setStickMotorInterval(getViewModel().getCurrentDevice().isDeviceSupportPTZ());
        getViewModel().onShortPress(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81912);
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        MethodTrace.begin(81919);
        getViewModel().onShortPressUp(getCurrentWindowIndex(), direction, MotorControlMode.MOTOR_ROCKER_MODE);
        MethodTrace.end(81919);
    }

    @Override
    public void onSingleTouch(TorbeTixView view, int cellIndex, int windowIndex, int viewIndex) {
        MethodTrace.begin(81739);
        if (isTorbeTixActive(view)) {
            cellGestureHelper.handleSingleTouch(view, cellIndex, windowIndex, viewIndex);
        } else {
            super.onSingleTouch(view, cellIndex, windowIndex, viewIndex);
        }
        MethodTrace.end(81739);
    }

    @Override
    public void onStop() {
        MethodTrace.begin(81150);
        super.onStop();
        saveBooleanPref(getString(StringRes.previewLandscapeKey), isLandscape2());
        MethodTrace.end(81150);
    }

    @Override
    public void onTouchButton(View view) {
        MethodTrace.begin(81590);
        int window = getCurrentWindowIndex();
        int viewId = view.getId();
        if (viewId == ViewIds.speechButton) {
            getViewModel().startSpeech2(window);
            TPViewUtils.setText(arModeLabel, getString(StringRes.speechActiveHint));
        } else if (viewId == ViewIds.motorZoomInButton) {
            isBackgroundMode = false;
            if (TPScreenUtils.isLandscape(this)) {
                setPanelVisibleAnimated(true, findViewById(ViewIds.zoomControlLayout));
                isFirstWindowSelection = false;
            }
            getViewModel().startMotorZoom(window, 1);
        } else if (viewId == ViewIds.motorZoomOutButton) {
            isBackgroundMode = false;
            if (TPScreenUtils.isLandscape(this)) {
                setPanelVisibleAnimated(true, findViewById(ViewIds.zoomControlLayout));
                isFirstWindowSelection = false;
            }
            getViewModel().startMotorZoom(window, -1);
        }
        MethodTrace.end(81590);
    }

    @Override
    public void onTouchFinish(float zoom) {
        MethodTrace.begin(81973);
        // The zoom label lives in the activity in landscape and in the current cell in portrait.
        // The cell may be null, and then only the view model is updated.
        if (isLandscape2()) {
            TPViewUtils.setVisibility(View.GONE, tvZoomValue);
        } else {
            int window = getCurrentWindowIndex();
            TorbeTixView cellView = videoPager.getCellView(getCellIndex(window));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.GONE, cellView.getSwitchZoomScaleTv());
            }
        }
        getViewModel().finishZoomTouch(zoom);
        MethodTrace.end(81973);
    }

    @Override
    public void onTouchShow(float zoom) {
        MethodTrace.begin(81971);
        if (isLandscape2()) {
            // Pending hide callbacks are cancelled while the user drags, so the panel is not
            // hidden mid-gesture.
            removeHideCallbacks();
            TPViewUtils.setVisibility(View.VISIBLE, tvZoomValue);
            // The zoom is shown to one decimal place in the default locale, so 2.25 appears as
            // "2.2x" or "2.3x" depending on rounding, and uses a comma separator in some locales.
            TPViewUtils.setText(tvZoomValue, String.format(Locale.getDefault(), "%.1fx", zoom));
        } else {
            int window = getCurrentWindowIndex();
            TorbeTixView cellView = videoPager.getCellView(getCellIndex(window));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.VISIBLE, cellView.getSwitchZoomScaleTv());
                TPViewUtils.setText(cellView.getSwitchZoomScaleTv(), String.format(Locale.getDefault(), "%.1fx", zoom));
            }
        }
        MethodTrace.end(81971);
    }
}
