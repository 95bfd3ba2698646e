package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.SingleMusicInfo;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import kotlin.Pair;

import app.devicehelper.UiHelper;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener,
        JoyStickListener, DialogInterface.OnDismissListener,
        MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG;
    public DownloadProgressBar downloadProgressBar;
    public TextView musicNameView;
    public AbstractCountDownTimer countDownTimer;
    public int musicDuration;
    public boolean isSpecialMode;
    public View contentView;
    public LinearLayout bottomBarLayout;
    public ImageView actionIcon;
    public TextView countdownTextView;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox autoCheckBox;
    public View playbackGuideView;
    public View middlePanelView;
    public View lowerPanelView;
    public int windowMode;
    public ImageView coverImageView;
    public ImageView entrustView;
    public boolean isMusicPlaying;
    public Handler uiHandler;
    public Runnable hideRunnable;

    // enabled and checked state of one toolbar item
    public static class BooleanPair{
        public boolean enabled;
        public boolean checked;

        public BooleanPair(boolean enabled, boolean checked){
            this.enabled = enabled;
            this.checked = checked;
        }

        public BooleanPair(){
            enabled = false;
            checked = false;
        }

        public BooleanPair(boolean enabled){
            checked = false;
            this.enabled = enabled;
        }
    }

    public final void updateMusicInfo(SingleMusicInfo info) {
        if (!TextUtils.isEmpty(info.getName())) {
            TPViewUtils.setText(musicNameView, info.getName());
            musicDuration = info.getTime();
            // Only reached with a non-empty name, so the isEmpty check here never passes; any
            // state other than "stoped", "playing" or "paused" updates the name and duration but
            // leaves the mask, timer and auto-hide as they were.
            if ("stoped".equals(info.getState())
                    || TextUtils.isEmpty(info.getName())) {
                setMaskVisible(false);
                uiHandler.removeCallbacks(hideRunnable);
            } else if ("playing".equals(info.getState())) {
                setMaskVisible(true);
                isMusicPlaying = true;
                // Counts down the remaining play time in one-second ticks, e.g. time 180 and
                // progress 60 gives 120 ticks.
                startCountDown((info.getTime() - info.getProgress()), 1000L);
                scheduleHideControls();

                if (downloadProgressBar != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.music_playing);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        downloadProgressBar.setBitmap(bitmap);
                    }

                    // Progress is skipped when either value is zero, so a track at position 0
                    // keeps whatever percentage the bar last showed, and a zero duration never
                    // reaches the division.
                    if (info.getProgress() > 0 && info.getTime() > 0) {
                        // Percent is the ratio rounded to two places times 100, e.g. progress 45
                        // of time 180 gives 0.25 and sets 25.
                        downloadProgressBar.setProgress((int)(TPTransformUtils.doubleDiv(info.getProgress(),
                                info.getTime(), 2) * 100));
                    }
                }
            } else if ("paused".equals(info.getState())) {
                setMaskVisible(true);
                isMusicPlaying = false;
                if (downloadProgressBar != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.music_paused);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        downloadProgressBar.setBitmap(bitmap);
                    }

                    if (info.getProgress() > 0 && info.getTime() > 0) {
                        downloadProgressBar.setProgress((int)(TPTransformUtils.doubleDiv(info.getProgress(),
                                info.getTime(), 2) * 100));
                    }
                }

                // A paused track keeps its controls on screen, so any pending auto-hide is
                // dropped.
                uiHandler.removeCallbacks(hideRunnable);
            }
        }
    }

    @Override
    public void refreshFlowCardState(TorbeTixView torbeTixView, FlowCardInfoBean flowCardInfo) {
        super.refreshFlowCardState(torbeTixView, flowCardInfo);
        FlowCardRemainStatusBean flowCardRemainStatusBean = ServiceRegistry.INSTANCE
                .getFlowCardService().getRemainStatus(flowCardInfo);
        // Defaults to 3 and stays 3 unless flow cards are supported and no card switch is in
        // progress for this device; isSpecialMode takes precedence and gives 2.
        int dataStatusType = 3;

        if (isFlowCardSupported()) {
            if(isSpecialMode) {
                dataStatusType = 2;
            } else if (!ServiceRegistry.INSTANCE.getFlowCardService().isFlowCardSwitching(getDeviceInfo().getCloudDeviceID())) {
                // An unlimited package gives 0 only when no days remain; with days left it stays
                // 3.
                if (flowCardRemainStatusBean.isHasUnlimitedPackage()) {
                    if (flowCardRemainStatusBean.getRemainingDay() <= 0) {
                        dataStatusType = 0;
                    }
                } else if (flowCardRemainStatusBean.isRemainingDayWarning()
                        || !(flowCardRemainStatusBean.getRemainingDay() <= 0)) {
                    if (flowCardRemainStatusBean.getRemainingDay() <= 0) {
                        dataStatusType = 1;
                    }
                } else {
                    dataStatusType = 0;
                }
            }
        }

        torbeTixView.showStatusLayout(
                dataStatusType,
                ((PreviewViewModel) getViewModel()).isSingleWindowMode(),
                flowCardInfo.getSupplier()
        );
    }

    @Override
    public void onPlayerStatusChanged(int playerIndex, boolean fromOuterCall, IPCAppBaseConstants.PlayerAllStatus status) {
        super.onPlayerStatusChanged(playerIndex, fromOuterCall, status);

        // The view model is told playback started for any player that reaches channel status 2
        // from an outer call, before the check for the selected window below.
        if (fromOuterCall && status.channelStatus == 2) {
            ((PreviewViewModel) getViewModel()).onPlayStarted(playerIndex);
        }

        // Everything after this only affects the selected window's toolbar and title, so other
        // players stop here.
        if (getSelectedPlayerIndex() != playerIndex) {
            return;
        }
        DeviceInfo2 deviceInfo = getDeviceInfo();
        boolean supportPlayback = deviceInfo.isSupportPlayback();

        // Calls that are not outer calls reset all toolbar items to disabled and unchecked and
        // clear the title, whatever the channel status.
        if (!fromOuterCall) {
            updateToolbarToggles(new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair());
            updateToolbarState(new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                    new BooleanPair(), new BooleanPair());
            if (isLandscapeMode()) {
                titleBar.updateLeftText("");
            } else {
                titleBar.updateCenterText("");
            }
        } else {
            if (isLandscapeMode()) {
                titleBar.updateLeftText(deviceInfo.getDeviceName());
            } else {
                titleBar.updateCenterText(deviceInfo.getDeviceName());
            }

            int record = status.recordStatus;
            int volume = status.playVolume;
            boolean openLensMask = ((PreviewViewModel) getViewModel()).isLensMaskEnabled(playerIndex);
            // Statuses 0, 1, 4 and 5 enable only playback and the item at index 8 among the state
            // items; 3 and 6 enable more of them; 2 hands everything to updatePlayerStatus; other
            // values leave the toolbar untouched.
            switch (status.channelStatus) {
                case 0:
                case 4: {
                    int wakeStatus = status.wakeUpStatus;
                    // Wake-up status 0 or 1 counts as sleeping, which disables the third toggle.
                    boolean isSleepOn = wakeStatus == 0 || wakeStatus == 1;

                    updateToolbarToggles(new BooleanPair(false,true), new BooleanPair(false, volume == 0F), new BooleanPair(!isSleepOn), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, ((PreviewViewModel) getViewModel()).isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, getDeviceInfo().isARModeEnabled()));

                    // Function modes 5 and 9 survive this status; any other mode is reset to 0.
                    if (((PreviewViewModel) getViewModel()).getFunctionMode() != 5
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 9) {
                        setFunctionMode(0);
                    }

                    updateZoomLayout(false, false);
                    updateRecordState(false);
                    break;
                }

                case 1: {
                    // The failure handler runs only in single-window portrait layout; the toolbar
                    // is reset in every layout.
                    if (((PreviewViewModel) getViewModel()).isSingleWindowMode() && !isLandscapeMode()) {
                        handlePlayFailure(playerIndex);
                    }

                    updateToolbarToggles(new BooleanPair(false,true), new BooleanPair(false, volume == 0F), new BooleanPair(true), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, ((PreviewViewModel) getViewModel()).isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, getDeviceInfo().isARModeEnabled()));

                    updateZoomLayout(false, false);
                    break;
                }

                case 2: {
                    // The first portrait open with the lens mask on scrolls the feature list to
                    // item 13 once; isFirstOpen is cleared even when a guide or panel blocks the
                    // scroll, so it is not retried.
                    if (!TPScreenUtils.isLandscape(PreviewActivity.this) && isFirstOpen && openLensMask) {
                        // scroll to the feature only when no guide or panel covers the page
                        if ((playbackGuideView == null || playbackGuideView.getVisibility() == View.GONE) &&
                                (settingGuideView == null || settingGuideView.getVisibility() == View.GONE) &&
                                (middlePanelView == null || middlePanelView.getVisibility() == View.GONE) &&
                                (lowerPanelView == null || lowerPanelView.getVisibility() == View.GONE) &&
                                (featureGuideView == null || featureGuideView.getVisibility() == View.GONE)) {
                            if (featureController != null) {
                                featureController.scrollToFeature(13);
                            }
                        }

                        isFirstOpen = false;
                    }
                    // An active talk session is closed out of the talk and voice-call layouts once
                    // the stream is playing.
                    if (((PreviewViewModel)getViewModel()).isTalkSupported() && ((PreviewViewModel) getViewModel()).isTalkOn()) {
                        updateTalkLayout(false);
                        updateVoiceCallLayout(false);
                    }

                    updatePlayerStatus(playerIndex, status, deviceInfo, openLensMask);
                    // Zoom controls are shown only while the lens mask is off.
                    updateZoomLayout(!openLensMask, !openLensMask);
                    setPtzEnabled(deviceInfo.isDeviceSupportPTZ());
                    break;
                }

                case 3:
                case 6: {
                    updateToolbarToggles(new BooleanPair(true), new BooleanPair(false, volume == 0F), new BooleanPair(true), new BooleanPair(true));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(true), new BooleanPair(false), new BooleanPair(false, openLensMask), new BooleanPair(true),
                            new BooleanPair(), new BooleanPair(true, ((PreviewViewModel) getViewModel()).isAlarmClosed()), new BooleanPair(false), new BooleanPair(false, deviceInfo.isBlueToothEnable()), new BooleanPair(true),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, getDeviceInfo().isARModeEnabled()));
                    // A talk in progress counts only when the function mode is 2, so that case
                    // keeps its mode below.
                    boolean openTalk = ((PreviewViewModel)getViewModel()).isTalkOn() && ((PreviewViewModel) getViewModel()).getFunctionMode() == 2;
                    // Modes 0, 5, 6, 9 and 11 and an active talk are kept; every other mode is
                    // reset to 0.
                    if (((PreviewViewModel) getViewModel()).getFunctionMode() != 5
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 6
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 0
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 9
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 11
                            && !openTalk) {
                        setFunctionMode(0);
                    }

                    updateZoomLayout(false, false);
                    // Status 6 stops the record state; status 3 leaves recording as it is.
                    if (status.channelStatus == 6) {
                        updateRecordState(false);
                    }
                    break;
                }

                case 5: {
                    // Reaching this status also clears the first-open flag, so the lens-mask
                    // scroll in status 2 will not happen later.
                    isFirstOpen = false;
                    // While the device sleeps the first toggle is checked and mute is shown
                    // unchecked even at volume 0.
                    updateToolbarToggles(new BooleanPair(false, ((PreviewViewModel) getViewModel()).isDeviceSleeping()), new BooleanPair(false, !((PreviewViewModel) getViewModel()).isDeviceSleeping() && volume == 0F), new BooleanPair(true), new BooleanPair(false));
                    updateToolbarState(new BooleanPair(supportPlayback), new BooleanPair(), new BooleanPair(), new BooleanPair(), new BooleanPair(),
                            new BooleanPair(), new BooleanPair(), new BooleanPair(false, openLensMask), new BooleanPair(true), new BooleanPair(),
                            new BooleanPair(false, ((PreviewViewModel) getViewModel()).isAlarmClosed()), new BooleanPair(), new BooleanPair(false, deviceInfo.isBlueToothEnable() && !deviceInfo.isOtherDevice()), new BooleanPair(false),
                            new BooleanPair(false), new BooleanPair(false), new BooleanPair(false),
                            new BooleanPair(false, getDeviceInfo().isARModeEnabled()));
                    if (((PreviewViewModel) getViewModel()).getFunctionMode() != 5
                            && ((PreviewViewModel) getViewModel()).getFunctionMode() != 9) {
                        setFunctionMode(0);
                    }

                    updateZoomLayout(false, false);
                    updateRecordState(false);
                    break;
                }

                default:
                    break;
            }
            // Runs after every outer-call status, including unknown ones, and hides the audio box
            // for devices without audio.
            if (!getDeviceInfo().isSupportAudio()) {
                UiHelper.hideViews(new int[]{DrawableRes.audio_unavailable}, audioCheckBox2);
            }
        }
    }

    public final void observeLiveData2(){
        ((PreviewViewModel) getViewModel()).getAlarmSwitchResult().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                // The pair carries an error code first and, on success, a duration in seconds
                // second.
                int errorCode = pair.getFirst();
                if (errorCode == 0) {
                    int duration = pair.getSecond();
                    boolean isClosed = ((PreviewViewModel) borrowPresenterForCountdown(PreviewActivity.this)).isAlarmClosed();
                    // A closed alarm shows empty text; otherwise the remaining seconds are shown.
                    String content = isClosed ? "" : String.valueOf(duration);
                    if (isLandscapeMode()) {
                        getCheckBoxFromActivity2(PreviewActivity.this).setChecked(!isClosed);
                        getTextViewFromActivity3(PreviewActivity.this).setText(content);
                    } else {
                        FeatureController featureController = PreviewActivity.this.featureController;

                        if (featureController != null) {
                            featureController.setFeatureText(15, true, !isClosed,
                                    content, 12).dispatchDataChanges();
                        }
                    }

                    if (((PreviewViewModel) borrowPresenter(PreviewActivity.this)).isAlarmClosed()) {
                        ((PreviewViewModel) borrowPresenterForCall(PreviewActivity.this)).getAlarmTimer().cancel();
                        // Closing cancels the timer and stamps the current GMT time in seconds;
                        // opening stamps now plus the duration, e.g. duration 30 stamps 30 seconds
                        // ahead and counts down 30000 ms in 1000 ms ticks.
                        applyTimestamp(PreviewActivity.this, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    } else {
                        long seconds = duration;
                        applyTimestamp(PreviewActivity.this, (TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L) + seconds);
                        ((PreviewViewModel) borrowPresenterForSnapshot(PreviewActivity.this)).startCountDown(seconds * 1000L, 1000L);
                    }

                    ((PreviewViewModel) borrowPresenterForMute(PreviewActivity.this)).setAutoRefresh(!isClosed);
                } else {
                    // Any non-zero code only shows a toast; the switch and text keep their
                    // previous state.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });

        ((PreviewViewModel) getViewModel()).getAlarmCountDown().observe(this, new Observer<Pair<Boolean, Long>>() {
            @Override
            public void onChanged(Pair<Boolean, Long> info) {
                boolean enabled = info.getFirst();
                long time = info.getSecond();

                // The second value is milliseconds and shows as whole seconds, e.g. 45900 shows
                // "45"; when the first value is true the text is empty.
                String content = enabled ? "" : String.valueOf(time / 1000L);
                if (enabled) {
                    // The first value being true stamps the current time and stops auto refresh.
                    applyTimestamp(PreviewActivity.this, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L);
                    ((PreviewViewModel) borrowPresenterForZoom(PreviewActivity.this)).setAutoRefresh(false);
                }

                if (isLandscapeMode()) {
                    // The check reflects isAlarmClosed here, while the switch-result observer
                    // above uses its negation.
                    getCheckBoxFromActivity2(PreviewActivity.this).setChecked(((PreviewViewModel)borrowPresenterForTalk(PreviewActivity.this)).isAlarmClosed());
                    getTextViewFromActivity3(PreviewActivity.this).setText(content);
                } else {
                    PreviewActivity preActivity = PreviewActivity.this;
                    FeatureController featureController = preActivity.featureController;

                    if (featureController != null) {
                        featureController.setFeatureText(15, true, ((PreviewViewModel)borrowPresenterForSwitch(preActivity)).isAlarmClosed(),
                                content, 12).dispatchDataChanges();
                    }
                }
            }
        });
    }

    public final void showTipsDialog(){
        PreviewActivity activity = PreviewActivity.this;
        TipsDialog.newInstance(
                this.getString(StringRes.preview_tips_title),
                "",
                false,
                false)
                .addButton(1, this.getString(StringRes.common_cancel))
                .addButton(2, this.getString(StringRes.common_confirm))
                .setOnClickListener((button, tipsDialog) ->
                        activity.onOverlayPermissionDialogResult(button, tipsDialog))
                .show(this.getSupportFragmentManager(), TAG);
    }

    public final void refreshMusicPlayback(boolean fromCreateHandler) {
        // Music controls apply only to online IPC devices that support music play, are not other
        // devices, and only in portrait.
        if (!getDeviceInfo().isOnline()
                || !getDeviceInfo().isSupportMusicPlay()
                || getDeviceInfo().isOtherDevice()
                || (isLandscapeMode())
                || !getDeviceInfo().isIPC()
        ) {
            return;
        }

        // The create path reuses cached music info without a request; other callers ask the device
        // for the music list of the selected window.
        if (fromCreateHandler) {
            SingleMusicInfo curMusicInfo = ((PreviewViewModel) getViewModel()).getMusicInfo();
            if (curMusicInfo != null && !TextUtils.isEmpty(curMusicInfo.getName())) {
                updateMusicInfo(curMusicInfo);
            } else {
                // With no cached track, the mask is hidden and any running countdown is stopped.
                setMaskVisible(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        } else {
            ((PreviewViewModel) getViewModel()).devReqMusicList(((PreviewViewModel) getViewModel()).getSelectedWindow2());
        }
    }
}
