package com.jaltatia.tpplayimplement.ui.preview;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Triple;

import timeutil.TimeUtils;

import device.DeviceInfo;
import device.DeviceSyncListener;
import device.PreviewCallback;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
    implements FeatureController.OnFeatureClickListener, TouchButton.Callback, PreviewPresetFragment.PresetListener,
    JoyStick.OnDirectionListener, PreviewCallback, ViewTreeObserver.OnGlobalLayoutListener,
    MultipleZoomSeekBar.OnZoomListener, FeatureController.OnFeatureStateListener,
    PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();
    private static final float DEFAULT_MAX_ZOOM = 1.0f;

    public TextView channelNameText;
    public ImageView helpIcon;
    public TextView statusText;
    public ImageView leftPanel;
    public ImageView captureIcon;
    public int currentStreamType;
    public TouchButton modeTouchButton;
    public VolumeSeekBar volumeSeekBar;
    public VolumeSeekBar micSeekBar;
    public View firstDivider;
    public View leftDivider;
    public JoyStick joyStick;
    public ImageView channelImage;
    public TextView tvZoomScale;
    public CustomLayoutDialog layoutDialog;
    public TextView calibText;
    public TPSettingCheckBox calibCheckBox;
    public TPSettingCheckBox cbPtzLock;
    public TPSettingCheckBox cbFirst;
    public View controlPanelView;
    public TPSettingCheckBox flipCheckBox;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox cbRecord;
    public ImageView ivHighlight;
    public ImageView cloudIcon;
    public ImageView ivZoomMinus;
    public View controlBar;
    public ConstraintLayout bottomLayout;
    public ImageView moreIcon;
    public final SparseArray<ImageView> channelIconMap = new SparseArray<>();
    public SparseArray<ImageView> channelIconSparse = new SparseArray<>();
    public float baseZoom = 0.0f;
    public float maxX = DEFAULT_MAX_ZOOM;
    public boolean isCalibrationFailed = false;
    public boolean cloudHidden = false;

    private void handleSwitchResultWithCode(Triple triple) {
        // First holds the error code, and 0 means success. On failure the switch state is left
        // unchanged and only a toast is shown.
        if (((Integer) triple.getFirst()).intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(((Integer) triple.getFirst()).intValue()));
        } else {
            updateSwitchState((Integer) triple.getSecond(), (Boolean) triple.getThird());
        }
    }

    private void handleSwitchResult(Pair pair) {
        updateSwitchState((Integer) pair.getFirst(), (Boolean) pair.getSecond());
        // Turning the switch on forces play mode 0, unless the mode is already 0 or 5.
        if ((Boolean) pair.getSecond() && getViewModel().getPlayMode() != 0 && getViewModel().getPlayMode() != 5) {
            switchPlayMode(0);
        }
    }

    private void handlePresetAddResult(Integer errorCode) {
        dismissLoading();
        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        } else {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresetList(true);
            }
        }
    }

    private void handleCloudResult(Integer errorCode) {
        // Cleared first so a new cloud action can start even if the request failed.
        isCloudActionRunning = false;
        // In landscape the loading layout replaced the cloud controls; swap them back on both
        // success and failure.
        if (isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.landscapeCloudLayout));
            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.landscapeCloudLoadingLayout));
        }
        if (errorCode.intValue() == 0) {
            showToast(getResources().getString(StringRes.cloudOperationSuccess));
            // Only a successful action refreshes PTZ status, since nothing changed on failure.
            getViewModel().refreshPtzStatus(getCurrentChannel());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
        PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewCloudFragment.TAG);
        if (fragment != null) {
            // The fragment may not be attached, so it is looked up by tag and skipped when absent.
            fragment.setRequesting(false);
        }
    }

    private void handlePresetDeleteResult(Integer errorCode) {
        dismissLoading();
        if (errorCode.intValue() == 0) {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                // Delete refreshes with false and leaves edit mode. Add and update refresh with
                // true instead.
                fragment.refreshPresetList(false);
                fragment.setEditMode(false);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        }
    }

    private void handlePresetUpdateResult(Integer errorCode) {
        dismissLoading();
        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
        } else {
            PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewPresetFragment.TAG);
            if (fragment != null) {
                fragment.refreshPresetList(true);
            }
        }
    }

    private void onTextResult(int errorCode, String text) {
        // Non-zero error codes are dropped silently here with no toast.
        if (errorCode == 0) {
            showMessage(text);
        }
    }

    private void postTextResult(String text, int errorCode) {
        // Results may come from a non-UI thread; showMessage must run on the UI thread.
        runOnUiThread(() -> onTextResult(errorCode, text));
    }

    private void onCalibrationDialogClick(int clickFlag, TipsDialog dialog) {
        dialog.dismiss();
        // Only clickFlag 2 starts calibration; any other click just closes the dialog.
        if (clickFlag == 2) {
            getViewModel().startCalibration(calibCallback);
            showCalibrationProgress();
        }
    }

    private void onResetDialogClick(int clickFlag, TipsDialog dialog) {
        dialog.dismiss();
        // Only clickFlag 2 resets calibration; other clicks only dismiss.
        if (clickFlag == 2) {
            resetCalibration();
        }
    }

    public static void alignToZoomSeekBar(View view, TorbeTixView cellView) {
        // The view's parent must be a ConstraintLayout, or the cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        Rect rect = new Rect();
        cellView.getMultipleZoomSeekBar().getGlobalVisibleRect(rect);
        // The top margin puts the view half a seek-bar height above the bar's top edge on screen.
        // A bar with top 600 and height 40 gives a margin of 580. The rect is in window
        // coordinates, so this lines up only when the parent starts at the window top.
        layoutParams.topMargin = rect.top - cellView.getMultipleZoomSeekBar().getHeight() / 2;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void showPlayTime(TorbeTixView view) {
        int channelIndex = getChannelByIndex(torbeTixManager.indexOf(view));
        if (getViewModel().getDeviceInfo(channelIndex).isSupportFishEye()) {
            IPCAppBaseConstants.PlayerAllStatus playerAllStatus =
                    getViewModel().getPlayerAllStatus(channelIndex, false, false);
            TPLog.d(TAG, "playTime: " + playerAllStatus.playTime);
            // A play time of 0 or less means no timestamp is available yet, so the old text stays.
            if (playerAllStatus.playTime > 0L) {
                // The cell is told whether it sits at the opposite index, so the time can be drawn
                // differently there.
                boolean isOppositeChannel = torbeTixManager.indexOf(view) == getOppositeIndex();
                view.setPlayTime(TPTransformUtils
                        .getTimeStringFromUTCLong(TimeUtils.getDateFormat(getString(StringRes.playTimeFormat)),
                                playerAllStatus.playTime)
                        .replace(getResources().getString(StringRes.timeTextOriginal),
                                getResources().getString(StringRes.timeTextReplacement)),
                    isOppositeChannel);
            }
        }
    }

    public final void fadeOutZoomHint() {
        int hintId = IdRes.zoomHintLayout;
        findViewById(hintId).setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(hintId), "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(200L);
        animator.start();
        // The delay matches the 200 ms fade, so the hint disappears and the left panel moves only
        // after the fade ends.
        findViewById(hintId).postDelayed(new Runnable() {
            @Override
            public void run() {
                int zoomHintId = IdRes.zoomHintLayout;
                // The posted runnable may run after the layout is gone; without this check the
                // code below would get null views.
                if (findViewById(zoomHintId) == null) {
                    return;
                }
                ViewGroup rootLayout = (ViewGroup) findViewById(IdRes.previewRootLayout);
                Transition transition = new ChangeBounds();
                transition.setDuration(200L);
                // Must come before the margin change so ChangeBounds animates the left panel
                // sliding to 16 dp instead of jumping.
                TransitionManager.beginDelayedTransition(rootLayout, transition);
                int leftPanelId = IdRes.previewLeftPanelIv;
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(leftPanelId)
                        .getLayoutParams();
                layoutParams.leftMargin = TPScreenUtils.dp2px(16, PreviewDoubleSensorSyncActivity.this);
                findViewById(leftPanelId).setLayoutParams(layoutParams);
                // The hint is hidden after the fade, so alpha stays at 0 until fadeOutZoomHint
                // sets it visible again. Later calls replay the fade from alpha 1.
                findViewById(zoomHintId).setVisibility(View.GONE);
            }
        }, 200L);
    }

    public final void toggleFeature() {
        if (getViewModel().isFeatureOn()) {
            getViewModel().turnFeatureOff(getCurrentChannel(), getString(StringRes.turningOffTip));
        } else {
            getViewModel().turnFeatureOn(getCurrentChannel(), getString(StringRes.turningOnTip));
        }
    }

    public final void updateZoomRect(int zoomX, int zoomY) {
        TPTextureGLRenderView renderView = getRenderView(getActiveChannel());
        FrameLayout cellView = getTorbeTixView(getActiveChannel());
        // Both views belong to the active channel; if either is not attached yet the zoom rect is
        // left as it was rather than computed from a zero size.
        if (cellView != null && renderView != null) {
            // Height-to-width ratio: 9:32 for dual stitching, otherwise 9:16
            float ratio = getViewModel().getDeviceInfo(getActiveChannel()).isDualStitching() ? 0.28125F : 0.5625F;
            float[] zoomRect = calculateZoomRect(
                    renderView.getWidth() * ratio * (float) renderView.getDisplayScale(zoomX, zoomY),
                    cellView.getMeasuredHeight(), zoomX, zoomY);
            getViewModel().setZoomRect(zoomRect);
        }
    }

    public final void hideZoomHint() {
        TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.zoomHintLayout));
    }

    public final void dismissTipsDialog() {
        // layoutDialog can be null before it is first built. Only a visible dialog triggers the
        // follow-up sync confirm.
        Fragment fragment = layoutDialog;
        if (fragment != null && fragment.isVisible()) {
            layoutDialog.dismiss();
            // The 100 ms delay lets the dismissal finish before the next dialog opens.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreviewDoubleSensorSyncActivity.this.showSyncConfirmDialog();
                }
            }, 100L);
        }
    }

    public final void setVolumeLevel(int volume) {
        setVolumeProgress(volumeSeekBar, volume);
        ((TextView) findViewById(IdRes.speakerVolumeTv)).setText(String.valueOf(volume).concat("%"));
    }

    public final void observeRequestResult() {
        // Observation is bound to this activity's lifecycle, so results arriving after destroy are
        // dropped.
        getViewModel().getRequestResult().observe(this, integer -> handleRequestResult(integer));
    }

    public final void requestRefresh() {
        getViewModel().requestRefresh();
    }

    public final void adjustLayoutRules(boolean enable) {
        // Dividers exist only in the portrait toolbar, so landscape is a no-op.
        if (isLandscape()) {
            return;
        }
        RelativeLayout.LayoutParams leftDividerParams = (RelativeLayout.LayoutParams) leftDivider.getLayoutParams();
        RelativeLayout.LayoutParams firstDividerParams = (RelativeLayout.LayoutParams) firstDivider.getLayoutParams();
        // removeRule exists only from API 24. On older versions addRule below overwrites the
        // RIGHT_OF anchor instead, which gives the same result for this single rule.
        if (Build.VERSION.SDK_INT >= 24) {
            leftDividerParams.removeRule(RelativeLayout.RIGHT_OF);
            firstDividerParams.removeRule(RelativeLayout.RIGHT_OF);
        }
        // Enabled anchors the left divider after the first layout and the first divider after the
        // second. Disabled uses the first and third layouts instead.
        if (enable) {
            leftDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolFirstLayout);
            firstDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolSecondLayout);
        } else {
            firstDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolFirstLayout);
            leftDividerParams.addRule(RelativeLayout.RIGHT_OF, IdRes.portraitToolThirdLayout);
        }
        leftDivider.requestLayout();
        firstDivider.requestLayout();
    }

    public final void setupSpeakerControls() {
        DeviceInfo deviceInfo = getPlayerSettings();
        // The whole volume layout is hidden only when neither speaker nor microphone volume is
        // supported.
        int controlVisibility = !deviceInfo.isSupportSpeakerVolume() && !deviceInfo.isSupportMicrophoneVolume()
            ? View.GONE : View.VISIBLE;
        TPViewUtils.setVisibility(controlVisibility, findViewById(IdRes.volumeSettingLayout));
        updateSyncIcon(false, true);
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.volumeSettingLayout));
        hideZoomHint();
        getViewModel().setVolumePanelVisible(false);
    }

    public final void updateSettingViews(boolean useVisibleViews) {
        // Nothing is rebound in portrait; the else branch below runs only in landscape with
        // useVisibleViews false.
        if (!isLandscape()) {
            return;
        }
        View[] views = {findViewById(IdRes.landscapeHighlightIv), findViewById(IdRes.landscapeAutoCb),
                findViewById(IdRes.landscapeFlipCb), findViewById(IdRes.landscapeRecordCb),
                findViewById(IdRes.landscapeControlBar), findViewById(IdRes.landscapeCloudIv),
                findViewById(IdRes.landscapeZoomMinusIv)};
        // In landscape, only views currently visible replace the fields. Hidden ones keep whatever
        // view was bound before, possibly the portrait one.
        if (useVisibleViews) {
            if (views[0].getVisibility() == View.VISIBLE) {
                ivHighlight = (ImageView) views[0];
            }
            if (views[1].getVisibility() == View.VISIBLE) {
                autoCheckBox = (TPSettingCheckBox) views[1];
            }
            if (views[2].getVisibility() == View.VISIBLE) {
                flipCheckBox = (TPSettingCheckBox) views[2];
            }
            if (views[3].getVisibility() == View.VISIBLE) {
                cbRecord = (TPSettingCheckBox) views[3];
            }
            // Calibration views live inside the control bar, so they are rebound only when that
            // bar is visible.
            if (views[4].getVisibility() == View.VISIBLE) {
                controlBar = views[4];
                calibCheckBox = (TPSettingCheckBox) findViewById(IdRes.landscapeCalibCb);
                calibText = (TextView) findViewById(IdRes.landscapeCalibTv);
            }
            if (views[5].getVisibility() == View.VISIBLE) {
                cloudIcon = (ImageView) views[5];
            }
            if (views[6].getVisibility() == View.VISIBLE) {
                ivZoomMinus = (ImageView) views[6];
            }
        } else {
            ivHighlight = (ImageView) findViewById(IdRes.portraitHighlightIv);
            autoCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitAutoCb);
            flipCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitFlipCb);
            cbRecord = (TPSettingCheckBox) findViewById(IdRes.portraitRecordCb);
            controlBar = findViewById(IdRes.portraitControlBar);
            calibCheckBox = (TPSettingCheckBox) findViewById(IdRes.portraitCalibCb);
            calibText = (TextView) findViewById(IdRes.portraitCalibTv);
            cloudIcon = (ImageView) findViewById(IdRes.portraitCloudIv);
            ivZoomMinus = (ImageView) findViewById(IdRes.portraitZoomMinusIv);
        }
    }

    public final void setMicVolumeLevel(int volume) {
        setVolumeProgress(micSeekBar, volume);
        ((TextView) findViewById(IdRes.microphoneVolumeTv)).setText(String.valueOf(volume).concat("%"));
    }

    @Override
    public PreviewCloudFragment createCloudFragment() {
        DeviceInfo deviceInfo = getPlayerSettings();
        // Pan-only wins over tilt-only: 1 is pan-only, 2 is tilt-only, 0 is both.
        int cloudType = deviceInfo.isSupportPanOnly() ? 1 : deviceInfo.isSupportTiltOnly() ? 2 : 0;
        // NVR devices are never treated as closeup even when stitched, so they get no switch
        // listener.
        boolean isCloseupDevice = deviceInfo.isPanoramaStitchCloseupDevice() && !deviceInfo.isNVR();
        // A PTZ speed of 0 means unset, so the device default is used.
        PreviewCloudFragment fragment = PreviewCloudFragment.newInstance(deviceInfo.isSupportCloudZoom(),
                isCloudActionRunning, cloudType, isCloseupDevice,
                getViewModel().getPtzSpeed() != 0 ? getViewModel().getPtzSpeed() : deviceInfo.getDefaultPtzSpeed());
        fragment.setCloudListener(this);
        if (isCloseupDevice) {
            fragment.setSwitchListener(this);
        }
        return fragment;
    }

    public final void bindViews() {
        bottomLayout = (ConstraintLayout) findViewById(IdRes.previewRootLayout);
        leftPanel = (ImageView) findViewById(IdRes.previewLeftPanelIv);
        modeTouchButton = (TouchButton) findViewById(IdRes.previewModeTouchBtn);
        modeTouchButton.setCallback(this);
        captureIcon = (ImageView) findViewById(IdRes.captureIv);
        statusText = (TextView) findViewById(IdRes.statusTv);
        helpIcon = (ImageView) findViewById(IdRes.helpIv);
        // This activity handles all these clicks itself, through the listener interfaces it
        // implements.
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.previewEntryLayout), leftPanel, captureIcon, helpIcon);
        titleBarView = findViewById(IdRes.titleBarLayout);
        titleTextView = (TextView) findViewById(IdRes.titleTv);
        // Shadow radius 2 with themed offsets keeps the title readable over video.
        titleTextView.setShadowLayer(2.0F, getResources().getDimension(DimenRes.titleShadowDx),
                getResources().getDimension(DimenRes.titleShadowDy),
                ContextCompat.getColor(this, ColorRes.titleShadowColor));
    }

    public final void updateChannelIcons() {
        // Exactly one icon shows: the one keyed by the selected channel. If no key matches, all
        // are hidden.
        for (int i = 0; i < channelIconMap.size(); i++) {
            int channel = channelIconMap.keyAt(i);
            ImageView icon = channelIconMap.get(channel);
            if (channel == getViewModel().getSelectedChannel()) {
                TPViewUtils.setVisibility(View.VISIBLE, icon);
            } else {
                TPViewUtils.setVisibility(View.GONE, icon);
            }
        }
    }

    public final void setCloudControlEnabled(boolean enabled) {
        // Landscape uses the joystick and portrait uses the cloud fragment; only the active one is
        // toggled.
        if (isLandscape()) {
            JoyStick stick = joyStick;
            if (stick != null) {
                stick.setControlEnabled(enabled);
            }
        } else {
            PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewCloudFragment.TAG);
            if (fragment != null) {
                fragment.setControlEnabled(enabled);
            }
        }
    }

    @Override
    public void onZoomScaleChanged(float scale) {
        if (isLandscape()) {
            prepareZoomScaleView();
            TPViewUtils.setVisibility(View.VISIBLE, tvZoomScale);
            // Scale is shown with one decimal in the default locale, e.g. 2.0x; some locales use a
            // comma instead.
            TPViewUtils.setText(tvZoomScale, String.format(Locale.getDefault(), "%.1fx", Float.valueOf(scale)));
        } else {
            // The cell for the current channel may be absent, and then nothing is shown.
            TorbeTixView view = torbeTixManager.getCellView(getIndexByChannel(getCurrentChannel()));
            if (view != null) {
                TPViewUtils.setVisibility(View.VISIBLE, view.getSwitchZoomScaleTv());
                TPViewUtils.setText(view.getSwitchZoomScaleTv(),
                        String.format(Locale.getDefault(), "%.1fx", Float.valueOf(scale)));
            }
        }
    }

    public final void observeVolumeResults() {
        getViewModel().getSpeakerVolumeResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PreviewDoubleSensorSyncActivity.dispatchSpeakerVolumeResult(PreviewDoubleSensorSyncActivity.this, integer);
            }
        });
        getViewModel().getMicrophoneVolumeResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PreviewDoubleSensorSyncActivity.dispatchMicrophoneVolumeResult(PreviewDoubleSensorSyncActivity.this, integer);
            }
        });
    }

    public final void updateStreamTypeIcons() {
        // Stream-type icons are portrait only; landscape leaves currentStreamType unchanged.
        if (!isLandscape()) {
            currentStreamType = getViewModel().getStreamType();
            // Stream type 1 in sync mode is keyed as 4 in the icon map, so the sync icon shows
            // instead.
            if (currentStreamType == 1 && getViewModel().isSyncMode()) {
                currentStreamType = 4;
            }
            for (int i = 0; i < channelIconSparse.size(); i++) {
                int streamType = channelIconSparse.keyAt(i);
                if (streamType == currentStreamType) {
                    TPViewUtils.setVisibility(View.VISIBLE, channelIconSparse.get(streamType));
                } else {
                    TPViewUtils.setVisibility(View.GONE, channelIconSparse.get(streamType));
                }
            }
        }
    }
}
