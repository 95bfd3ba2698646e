package com.jaltatia.tpplayimplement.ui.preview;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import common.AppExecutor;
import common.BitmapUtils;
import common.TimeUtils;
import compat.ResourceCompat;
import id.PresetViewHolder;
import popup.FeatureTipsPopup;

import device.DeviceSyncListener;
import device.PreviewCallback;
import app.res.ColorRes;
import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import res.MotorControlType;
import app.res.StringRes;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.FeatureItemListener, TouchButton.TouchListener, PreviewPresetFragment.PresetListener,
        JoyStick.IDirectionEventListener, PreviewCallback, ViewTreeObserver.OnGlobalLayoutListener,
        MultipleZoomSeekBar.PreviewZoomSeekBarListener, FeatureController.FeatureStateListener,
        PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    public TextView statusText;
    public ImageView captureIcon;
    public TouchButton modeTouchButton;
    public View firstDivider;
    public View downButtonView;
    public View leftDivider;
    public JoyStick joyStick;
    public ImageView presetIcon;
    public ImageView ptzRightImage;
    public TextView landscapeTopText;
    public TextView landscapeMidText;
    public TextView channelText;
    public LinearLayout landscapeLayout;
    public ConstraintLayout clPanoramaControls;
    public ImageView focusIcon;
    public ImageView decreaseButton;
    public TextView featureHintText;
    public GunBallDeviceCalibDialog calibDialog;
    public TPSettingCheckBox firstCheckBox;
    public TPSettingCheckBox secondCheckBox;
    public TPSettingCheckBox thirdCheckBox;
    public TPSettingCheckBox fourthCheckBox;
    public View controlBar;
    public View bottomArrowView;
    public ImageView channelImage;
    public boolean calibDialogClosed = false;

    public final void observeCountdownChanges() {
        ((PreviewViewModel) getViewModel()).getCountdownSetResult().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                // A non-zero first value is treated as an error code and only produces a toast; no
                // countdown state is touched.
                int errorCode = pair.getFirst().intValue();
                if (errorCode == 0) {
                    int seconds = pair.getSecond().intValue();
                    boolean stopped = ((PreviewViewModel) getPresenterForStream(PreviewDoubleSensorSyncActivity.this))
                            .isCountdownStopped();
                    // A stopped countdown shows an empty label instead of the second count.
                    String countdownText = stopped ? "" : String.valueOf(seconds);
                    // Landscape shows the countdown on the calibration check box and text.
                    // Portrait updates feature item 15, and only when a feature controller exists.
                    if (PreviewDoubleSensorSyncActivity.this.isLandscape()) {
                        getCalibCheckBox(PreviewDoubleSensorSyncActivity.this).setChecked(!stopped);
                        getCalibText(PreviewDoubleSensorSyncActivity.this).setText(countdownText);
                    } else if (getFeatureController(PreviewDoubleSensorSyncActivity.this) != null) {
                        getFeatureController(PreviewDoubleSensorSyncActivity.this)
                                .updateFeatureItem(15, true, !stopped, countdownText, 12).refresh();
                    }
                    // The countdown state is read again here instead of reusing the earlier
                    // stopped value, so timer handling follows the view model's current state.
                    // When stopped, the pending timer is cancelled and the stored end time becomes
                    // the current second, leaving no time remaining.
                    if (((PreviewViewModel) getPresenterForStop(PreviewDoubleSensorSyncActivity.this)).isCountdownStopped()) {
                        ((PreviewViewModel) getPresenterForPtz(PreviewDoubleSensorSyncActivity.this))
                                .getCountdownTimer().cancel();
                        setLongTime(PreviewDoubleSensorSyncActivity.this,
                                TimeUtils.getCalendar().getTimeInMillis() / 1000L);
                    } else {
                        // While running, the stored end time is now plus the reported seconds, and
                        // the timer ticks every 1000 ms for seconds * 1000 ms. For example, 30
                        // seconds gives an end time of now + 30 and a 30000 ms countdown.
                        PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                        long nowSeconds = TimeUtils.getCalendar().getTimeInMillis() / 1000L;
                        long duration = seconds;
                        setLongTime(activity, nowSeconds + duration);
                        ((PreviewViewModel) getPresenterForMute(PreviewDoubleSensorSyncActivity.this))
                                .startCountdown(duration * 1000L, 1000L);
                    }
                    ((PreviewViewModel) getPresenterForZoom(PreviewDoubleSensorSyncActivity.this))
                            .setCountdownEnabled(!stopped);
                } else {
                    PreviewDoubleSensorSyncActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });
        ((PreviewViewModel) getViewModel()).getCountdownTick().observe(this, new Observer<Pair<Boolean, Long>>() {
            @Override
            public void onChanged(Pair<Boolean, Long> pair) {
                boolean finished = pair.getFirst().booleanValue();
                long remainingMillis = pair.getSecond().longValue();
                // The tick carries milliseconds and the label shows whole seconds rounded down, so
                // 4999 ms shows as "4". A finished tick clears the label.
                String countdownText = finished ? "" : String.valueOf(remainingMillis / 1000L);
                // On finish the stored end time is moved to now and countdown is disabled before
                // the views are updated, so the redraw below sees the final state.
                if (finished) {
                    setLongTime(PreviewDoubleSensorSyncActivity.this,
                            TimeUtils.getCalendar().getTimeInMillis() / 1000L);
                    ((PreviewViewModel) getPresenterForFocus(PreviewDoubleSensorSyncActivity.this))
                            .setCountdownEnabled(false);
                }
                if (PreviewDoubleSensorSyncActivity.this.isLandscape()) {
                    // This tick handler checks the box with isCountdownStopped() as it is, while
                    // the result handler above checks it with !stopped.
                    getCalibCheckBox(PreviewDoubleSensorSyncActivity.this)
                            .setChecked(((PreviewViewModel) getPresenterForPreset(PreviewDoubleSensorSyncActivity.this))
                            .isCountdownStopped());
                    getCalibText(PreviewDoubleSensorSyncActivity.this).setText(countdownText);
                } else if (getFeatureController(PreviewDoubleSensorSyncActivity.this) != null) {
                    getFeatureController(PreviewDoubleSensorSyncActivity.this)
                            .updateFeatureItem(15, true,
                            ((PreviewViewModel) getPresenterForTalk(PreviewDoubleSensorSyncActivity.this))
                            .isCountdownStopped(), countdownText, 12).refresh();
                }
            }
        });
    }

    public final void resetPreviewLayout() {
        ViewGroup layout = findViewById(IdRes.preview_content_layout);
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        // The transition must begin before the title bar margin changes, so ChangeBounds can
        // animate that layout change over 200 ms.
        TransitionManager.beginDelayedTransition(layout, transition);
        ConstraintLayout.LayoutParams topLayoutParam = (ConstraintLayout.LayoutParams) findViewById(IdRes.preview_title_bar).getLayoutParams();
        topLayoutParam.leftMargin = TPScreenUtils.dp2px(0, this);
        findViewById(IdRes.preview_title_bar).setLayoutParams(topLayoutParam);
        // The title content is hidden during the 200 ms bounds animation, then made visible and
        // faded in once the delay has passed.
        findViewById(IdRes.preview_title_bar_content).setVisibility(View.INVISIBLE);
        findViewById(IdRes.preview_video_layout).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can run after the content view is gone, so it returns early
                // when the view is missing.
                if (findViewById(IdRes.preview_title_bar_content) == null) {
                    return;
                }
                findViewById(IdRes.preview_title_bar_content).setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        findViewById(IdRes.preview_title_bar_content),
                        "alpha",
                        0.0f,
                        1.0f
                );
                animator.setDuration(200);
                animator.start();
            }
        }, 200);
    }

    @Override
    public void loadCoverImages(boolean exitMultiVision) {
        // The three lists are filled in the same order, first the current channel and then the
        // zoom-level channel, so index i refers to the same channel in each list.
        final List<String> channelNames = new ArrayList<>();
        final List<Integer> channelIds = new ArrayList<>();
        final List<Integer> channelIndexes = new ArrayList<>();
        channelNames.add(getViewModel().getDeviceId(getChannelIndex()));
        channelIds.add(getViewModel().getChannelId(getChannelIndex()));
        channelIndexes.add(getChannelMode(getChannelIndex()));
        channelNames.add(getViewModel().getDeviceId(getZoomLevel()));
        channelIds.add(getViewModel().getChannelId(getZoomLevel()));
        channelIndexes.add(getChannelMode(getZoomLevel()));

        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Work runs off the main thread and holds the icon map lock, so concurrent cover
                // loads cannot interleave their clear and put calls.
                synchronized (getChannelIconMap(PreviewDoubleSensorSyncActivity.this)) {
                    getChannelIndexMap(PreviewDoubleSensorSyncActivity.this).clear();
                    for (int i = 0; i < channelNames.size(); i++) {
                        String iconUrl = IPCPlayerManager.INSTANCE.getDeviceCover(channelNames.get(i), channelIds.get(i));
                        // A channel without a cover URL is skipped and keeps no bitmap in the map.
                        if (!TextUtils.isEmpty(iconUrl)) {
                            final Bitmap bitmap = BitmapUtils.decodeBitmap(iconUrl, 160, 120, true);
                            getChannelIconSparse(PreviewDoubleSensorSyncActivity.this).put(channelIndexes.get(i), bitmap);

                            final TorbeTixView torbeTixView = getPresenterForMode(PreviewDoubleSensorSyncActivity.this)
                                    .getCellView(channelIndexes.get(i));

                            if (torbeTixView != null) {
                                // Setting the bitmap is posted to the cell view because this code
                                // runs on an executor thread and views may only be touched on the
                                // UI thread.
                                torbeTixView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        torbeTixView.setCoverBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    public final void observeSensorStatusA() {
        ((PreviewViewModel) getViewModel()).getSensorStatusA().observe(this, integer -> handleCloudResult(integer));
    }

    public final void showFirstTipsDialog() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(
                        getString(StringRes.sync_first_tips),
                        "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.sync_first_confirm), ColorRes.confirm_text_color)
                .setOnClickListener(this::onSyncDialogConfirm);
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void swapMainCellView() {
        if (isLandscape()) {
            int mainCellMode = getChannelMode(g8());
            TorbeTixView mainCell = videoCells.getCellView(mainCellMode);
            TorbeTixView bindedCell = videoCells.getCellView(getOppositeIndex());
            // Swapping needs both cells and both sets of layout params. If any is missing, nothing
            // is swapped and the view mode update below is skipped too.
            if (mainCell == null || bindedCell == null) return;
            ViewGroup.LayoutParams mainLayoutParams = mainCell.getLayoutParams();
            ViewGroup.LayoutParams lowerLayoutParams = bindedCell.getLayoutParams();
            if (mainLayoutParams == null || lowerLayoutParams == null) return;
            // Each cell takes the other's layout params, so the main cell moves into the inset
            // slot. It gets the inside background and is brought to front so it draws above the
            // outside cell.
            bindedCell.setLayoutParams(mainLayoutParams);
            mainCell.setLayoutParams(lowerLayoutParams);

            bindedCell.setBackgroundResource(ColorRes2.cell_outside_background);
            mainCell.setBackgroundResource(ColorRes2.cell_inside_background);

            bindedCell.setIsInsideCellView(false);
            mainCell.setIsInsideCellView(true);

            mainCell.bringToFront();
            mainCell.refreshView();

            updatePlayerLayout(0);
        }
        // In portrait only the view mode is sent to the view model; cell layout is left unchanged.
        getViewModel().setViewMode(getViewMode());
    }

    public final void observeViewportOffset() {
        ((PreviewViewModel) getViewModel()).getViewportOffset().observe(this, new Observer<int[]>() {
            @Override
            public void onChanged(int[] ints) {
                // Arrays shorter than two entries are ignored, so both x and y offsets are always
                // applied together.
                if (ints != null && ints.length >= 2) {
                    setViewportOffset(PreviewDoubleSensorSyncActivity.this, ints[0], ints[1]);
                }
            }
        });
    }

    public final void showSecondTipsDialog() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(
                        getString(StringRes.sync_second_tips),
                        "", true, false)
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.sync_second_confirm))
                .setOnClickListener(this::onResetDialogConfirm);
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    public final void observeSensorStatusB() {
        ((PreviewViewModel) getViewModel()).getSensorStatusB().observe(this, integer -> handlePresetStopResult(integer));
    }

    public final void showGunBallCalibDialog() {
        // The calibration dialog and its listener are created once and reused on later calls. Each
        // show resets calibDialogClosed.
        if (calibDialog == null) {
            calibDialog = new GunBallDeviceCalibDialog();
            calibDialog.setOnCalibListener(new GunBallDeviceCalibDialog.CalibListener() {
                private void onCalibConfirmClick(int alertResult, TipsDialog dialogViewModel) {
                    dialogViewModel.dismiss();
                    // Only result 2, the confirm button added in onCalibrate, sets the flags,
                    // closes the calibration dialog and starts calibration. Any other result just
                    // dismisses the tips dialog.
                    if (alertResult == 2) {
                        setCalibratingFlag(PreviewDoubleSensorSyncActivity.this, true);
                        setSyncPending(PreviewDoubleSensorSyncActivity.this, true);
                        getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                        ((PreviewViewModel) getPresenterForCapture(PreviewDoubleSensorSyncActivity.this)).startCalibration();
                    }
                }

                @Override
                public void onClose() {
                    getCalibDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                    // Closing the dialog sets the calibrating flag to true as well, the same as
                    // confirming.
                    setCalibratingFlag(PreviewDoubleSensorSyncActivity.this, true);
                }

                @Override
                public void onCalibrate() {
                    final TipsDialog tipsDialog = TipsDialog.newInstance(
                                    PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_tips),
                                    "", true, false)
                            .addButton(1, PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_cancel))
                            .addButton(2, PreviewDoubleSensorSyncActivity.this.getString(StringRes.calib_confirm),
                                    ColorRes.calib_confirm_text_color)
                            .setOnClickListener((alertResult, dialog) -> onCalibConfirmClick(alertResult, dialog));
                    tipsDialog.show(PreviewDoubleSensorSyncActivity.this.getSupportFragmentManager(), TAG);
                }
            });
        }
        calibDialog.show(getSupportFragmentManager(), TAG);
        calibDialogClosed = false;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_preview_double_sensor_sync;
    }

    public final void updateTalkMode(int mode) {
        // Mode 1 is continuous talk and uses the capture icon. Any other mode is hold-to-talk, and
        // its hint depends on whether the touch button is currently pressed.
        if (mode == 1) {
            updateTalkViews(getViewModel().isTalking(), true);
            TPViewUtils.setText(statusText, getString(StringRes.talk_hint_continuous));
            TPViewUtils.setEnabled(true, captureIcon);
            TPViewUtils.setImageSource(captureIcon, ColorRes2.talk_continuous_icon);
        } else {
            updateTalkViews(getViewModel().isTalking(), true);
            TPViewUtils.setText(statusText, modeTouchButton.isPressed()
                    ? getString(StringRes.talk_hint_release) : getString(StringRes.talk_hint_hold));
            TPViewUtils.setEnabled(true, modeTouchButton);
            TPViewUtils.setImageSource(modeTouchButton, ColorRes2.talk_hold_icon);
        }
    }

    public final void initViews() {
        // Only holder slots 0, 1 and 5 are filled here, so other slots of presetHolders stay as
        // they were.
        presetHolders[0] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_0),
                (ImageView) findViewById(IdRes.feature_icon_0));
        presetHolders[1] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_1),
                (ImageView) findViewById(IdRes.feature_icon_1));
        presetHolders[5] = new PresetViewHolder((TextView) findViewById(IdRes.feature_text_5),
                (ImageView) findViewById(IdRes.feature_icon_5));
        firstDivider = findViewById(IdRes.first_divider);
        downButtonView = findViewById(IdRes.down_button);
        leftDivider = findViewById(IdRes.left_divider);

        joyStick = findViewById(IdRes.joystick);
        ptzRightImage = findViewById(IdRes.ptz_right_image);
        presetIcon = findViewById(IdRes.preset_icon);
        landscapeTopText = findViewById(IdRes.landscape_top_text);
        landscapeMidText = findViewById(IdRes.landscape_mid_text);
        channelText = findViewById(IdRes.channel_text);

        TPViewUtils.setOnClickListenerTo(PreviewDoubleSensorSyncActivity.this, downButtonView, firstDivider, leftDivider,
                ptzRightImage, presetIcon, channelText, landscapeMidText, landscapeTopText);

        if (joyStick != null) {
            joyStick.setJoyStickOptMode(0);
            joyStick.setIDirectionEventListener(this);
        }

        // The landscape views are looked up only in landscape, so they stay null in portrait and
        // callers must check for that.
        if (isLandscape()) {

            landscapeLayout = findViewById(IdRes.landscape_layout);

            clPanoramaControls = findViewById(IdRes.panorama_controls_layout);
            featureHintText = findViewById(IdRes.feature_hint_text);
            focusIcon = findViewById(IdRes.focus_icon);
            decreaseButton = findViewById(IdRes.decrease_button);
            TPViewUtils.setOnClickListenerTo(this, focusIcon, decreaseButton);
        }
    }

    public final void showFeatureTipsPopup() {
        // The popup appears only when the guide state is 1, and it closes itself after 3000 ms.
        if (getGuideState() == 1) {
            FeatureTipsPopup tipsPopup = new FeatureTipsPopup(this, false);
            tipsPopup.addItem(getString(StringRes.feature_tips_item), ResourceCompat.getDrawable(this, ColorRes2.feature_tips_icon))
                    .setOnItemClickListener(new FeatureTipsPopup.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, FeatureTipsPopup popup) {
                            popup.dismiss();
                            if (position == 0) {
                                refreshWb(PreviewDoubleSensorSyncActivity.this);
                            }
                        }
                    });
            if (isLandscape()) {
                // horizontal offset from the screen centre, vertical offset fixed
                int offsetX = TPScreenUtils.getDisplayMetrics(this).widthPixels / 2
                        - TPScreenUtils.dp2px(tipsPopup.getContentWidth() / 2 + 27);
                int offsetY = TPScreenUtils.dp2px(56);
                tipsPopup.show(getString(StringRes.feature_tips_text), 3000, getWindow().getDecorView(), -offsetX, offsetY);
            } else {
                // placed above the bottom bar
                int offsetY = TPScreenUtils.getDisplayMetrics(this).heightPixels - findViewById(IdRes.bottom_bar).getTop()
                        + TPScreenUtils.dp2px(100);
                tipsPopup.show(getString(StringRes.feature_tips_text), 3000, getWindow().getDecorView(), 0, offsetY);
            }
        }
    }

    @Override
    public void hideCellViewControls(TorbeTixView selectCellView) {
        selectCellView.showTopTip(false, null);
        selectCellView.showBottomTip(false, null);
        setViewVisible(false, selectCellView.getFocusingLayout());
        setViewVisible(false, selectCellView.getMultipleZoomSeekBar());
        setGuideVisible(false);
    }

    public final void sendMotorRockerMode(int mode) {
        getViewModel().sendMotorCommand(mode, MotorControlType.MOTOR_ROCKER_MODE);
    }

    public final void observeStopTip() {
        ((PreviewViewModel) getViewModel()).getStopTipEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    refreshFd(PreviewDoubleSensorSyncActivity.this);
                }
            }
        });
    }

    public final void updateFishEyeView(int groupSize) {
        boolean panoramaStitchCloseupDevice = getPlayerSettings().isPanoramaStitchCloseupDevice();
        // For a panorama stitch closeup device with closeup on, showing the zoom guide takes
        // priority, and no sync locator guide is considered.
        if (panoramaStitchCloseupDevice && getPlayerSettings().isCloseupOn() && showZoomGuide()) {
            return;
        }
        boolean shouldShowGuide;
        if (getPlayerSettings().isSupportFishEye()) {
            // only for the main channel in fish-eye modes 7 and 8
            shouldShowGuide = groupSize == getChannelIndex()
                    && (getFishEyeMode(getChannelIndex()) == 8 || getFishEyeMode(getChannelIndex()) == 7);
        } else {
            shouldShowGuide = getPlayerSettings().isPanoramaStitchCloseupDevice() && !getPlayerSettings().isImageSwitchOn();
        }
        if (shouldShowGuide && showSyncLocatorGuide()) {
            // The top margin is adjusted only when the guide condition holds and
            // showSyncLocatorGuide() returns true.
            adjustTopMargin();
        }
    }
}
