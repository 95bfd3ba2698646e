package com.jaltatia.tpplayimplement.ui.preview;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.res.ColorRes;
import app.resources.DimenRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpplayimplement.ui.VideoViewModel;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import app.ui.binding3.PreviewLayoutBinding;

import tracelog.MethodTrace;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity
        implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus,
        JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    public static final String TAG104 = PreviewActivity.class.getSimpleName();

    public ViewGroup bottomContainer;

    public TextView leftTab;
    public TextView rightTab;

    public View middlePanelView;
    public View bottomPanel2;

    public View playbackGuideView;
    public View scaleModeGuideView;

    public ConstraintLayout infraredNightVisionLayout;
    public ConstraintLayout whiteLightNightVisionLayout;
    public ConstraintLayout motionNightVisionLayout;
    public ConstraintLayout fullColorPeopleLayout;
    public View guideHintView;
    public View actionView;
    public View actionButton2;
    public ImageView actionIcon;
    public TPSettingCheckBox checkboxV;
    public TPSettingCheckBox autoCheckBox;

    public SparseArray<ImageView> iconCache;

    public JoyStick joyStick;

    public VolumeSeekBar volumeSeekBar;
    public TextView recordStatusText;

    public ImageView statusIcon;

    public LampCapabilityBean lampCapability;

    public View maskView;

    public View contentView;

    public boolean isDeviceSelecting;

    public boolean isBackgroundMode;

    public boolean floatPermissionPending;

    public final void setMaskVisible(final boolean visible) {
        MethodTrace.begin(82144);
        final View mask = maskView;
        if (mask != null) {
            // Posting defers the change until the mask's message queue runs. The activity may be
            // destroyed by then, hence the check inside.
            mask.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(80566);
                    if (PreviewActivity.this.isDestroyed()) {
                        MethodTrace.end(80566);
                        return;
                    }
                    mask.setVisibility(visible ? View.VISIBLE : View.GONE);
                    MethodTrace.end(80566);
                }
            });
        }
        MethodTrace.end(82144);
    }

    public final void updateVolumeUi(int level) {
        MethodTrace.begin(82760);
        setSeekBarProgress(volumeSeekBar, level);
        setPercentText(recordStatusText, level);
        MethodTrace.end(82760);
    }

    public final void switchStreamQuality() {
        MethodTrace.begin(81847);
        int channelId = getCurrentWindowIndex();
        VideoViewModel videoViewModel = (PreviewViewModel) getViewModel();
        int targetQuality;
        int qualityTitleResId = 0;
        // Pick the stream to switch to from the one now playing
        switch (videoViewModel.getPlayerStatus2(channelId, false, false).quality) {
            case 0:
                qualityTitleResId = StringRes.quality_switch_to_level_1;
                targetQuality = 1;
                break;
            case 1:
                if (getDevice().isSupportThirdStream()) {
                    qualityTitleResId = StringRes.quality_switch_to_level_2;
                    targetQuality = 2;
                } else {
                    qualityTitleResId = StringRes.quality_switch_to_level_0;
                    targetQuality = 0;
                }
                break;
            case 2:
                qualityTitleResId = StringRes.quality_switch_to_level_0;
                targetQuality = 0;
                break;
            default:
                targetQuality = -1;
                break;
        }

        if (qualityTitleResId == 0) {
            MethodTrace.end(81847);
            return;
        }

        // Only a switch to level 1 on an LTE device checks the traffic speed limit. A limited
        // device just gets a toast and the quality is not changed.
        if (targetQuality == 1) {
            if (getDevice().isSupportLTE()) {
                if (ServiceRegistry.INSTANCE.getServiceService()
                        .getDeviceTrafficInfo(getDevice().getCloudDeviceID()).getSpeedLimit()) {
                    showPresetToast();
                } else {
                    switchLteQuality(qualityTitleResId, targetQuality);
                }
            } else {
                onFluencyChanged(qualityTitleResId, targetQuality);
            }
        } else {
            onFluencyChanged(qualityTitleResId, targetQuality);
        }

        MethodTrace.end(81847);
    }

    public final void observeAudioState() {
        MethodTrace.begin(82859);
        ((PreviewViewModel) getViewModel()).getAudioStateLiveData().i(this, this::handleAudioState);
        MethodTrace.end(82859);
    }

    public final void toggleControlPanel() {
        MethodTrace.begin(83106);
        if (shouldShowCloudTimeMiniatureTip()) {
            showCloudStorageTipDialog();
        } else if (shouldShowDalraNiaTip()) {
            showDalraNiaTip();
        }
        MethodTrace.end(83106);
    }

    public final void setStickMotorInterval(boolean paused) {
        MethodTrace.begin(83027);
        // In landscape the joystick's motor interval is updated; in portrait the motor pause state
        // is set directly.
        if (isLandscape2()) {
            if (joyStick != null) {
                joyStick.updateMotorInterval(paused);
            }
        } else {
            setMotorPaused(paused);
        }
        MethodTrace.end(83027);
    }

    @Override
    public void observeViewModels() {
        MethodTrace.begin(82868);
        ((PreviewViewModel) getViewModel()).getTripleEvent().i(this, this::handleTripleEvent);
        ((PreviewViewModel) getViewModel()).getFlowCardResult().i(this, this::handleFlowCardResult);
        MethodTrace.end(82868);
    }

    public final void checkFloatPermission(int windowIndex) {
        MethodTrace.begin(83040);
        // When overlay drawing is not yet granted and the tip preference is unset, the pending
        // flag is set and an error tip is shown instead of a dialog.
        if (Settings.canDrawOverlays(this)) {
            openShareMediaPage(windowIndex);
        } else if (getBooleanPref(this, "permission_tips_known_in_float_player")) {
            showTipsDialog();
        } else {
            floatPermissionPending = true;
            showErrorTip(getString(StringRes.permission_tips_float_window));
        }
        MethodTrace.end(83040);
    }

    public final void observeSelectedChannel() {
        MethodTrace.begin(81818);
        ((PreviewViewModel) getViewModel()).getObvaZoLiveData().i(this, this::handleObvaZo);
        MethodTrace.end(81818);
    }

    @Override
    public boolean shouldShowLensMaskOperationButton() {
        MethodTrace.begin(81649);
        boolean show = ((PreviewViewModel) getViewModel()).isSupportLensMaskOperation();
        MethodTrace.end(81649);
        return show;
    }

    public final void updateNightVisionButtons() {
        MethodTrace.begin(81907);
        // Every night vision option is hidden and the icon cache emptied before showing only what
        // the lamp capability reports. Repeated calls therefore never leave stale entries.
        TPViewUtils.setVisibility(View.GONE, infraredNightVisionLayout, whiteLightNightVisionLayout, motionNightVisionLayout, fullColorPeopleLayout);

        iconCache.clear();

        if (lampCapability != null) {
            if (lampCapability.isSupportInfNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, infraredNightVisionLayout);
                // Cache keys are fixed mode slots: 0 infrared, 1 motion, 2 white light, 4
                // full-colour people. Key 3 is never filled here.
                iconCache.put(0, (ImageView) findViewById(ViewIds.inf_night_vision_icon));
            }
            if (lampCapability.isSupportWtlNightVision()) {
                TPViewUtils.setVisibility(View.VISIBLE, whiteLightNightVisionLayout);
                iconCache.put(2, (ImageView) findViewById(ViewIds.wtl_night_vision_icon));
            }

            if (lampCapability.isSupportMdNightVision()) {
                // The full-colour people option appears only together with motion night vision
                // support.
                if (lampCapability.isSupportFullColorPeopleEnhance()) {
                    TPViewUtils.setVisibility(View.VISIBLE, fullColorPeopleLayout);
                    iconCache.put(4, (ImageView) findViewById(ViewIds.full_color_people_icon));
                }
                TPViewUtils.setVisibility(View.VISIBLE, motionNightVisionLayout);
                iconCache.put(1, (ImageView) findViewById(ViewIds.md_night_vision_icon));
            }
            ((PreviewViewModel) getViewModel()).loadNightVisionMode();
        }
        TPViewUtils.setVisibility(View.VISIBLE, guideHintView, actionView);
        MethodTrace.end(81907);
    }

    public final void setActionButton(int backgroundColorId, int iconResId, View.OnClickListener listener) {
        MethodTrace.begin(81558);
        TPViewUtils.setBackgroundColor(actionButton2, ContextCompat.getColor(this, backgroundColorId));
        TPViewUtils.setImageSource(actionIcon, iconResId);
        TPViewUtils.setOnClickListenerTo(listener, actionButton2);
        MethodTrace.end(81558);
    }

    public final void updateLensMaskButton() {
        MethodTrace.begin(83014);
        final int channelId = getCurrentWindowIndex();
        View lensMaskButton = findViewById(ViewIds.lens_mask_button);
        TPViewUtils.setVisibility(
                ((PreviewViewModel) getViewModel()).isWindowSupportLensMask(channelId)
                        && ((PreviewViewModel) getViewModel()).isSupportLensMaskOperation() ? View.VISIBLE : View.GONE,
                lensMaskButton);
        MethodTrace.end(83014);
    }

    public final void observeCheckBoxState() {
        MethodTrace.begin(82881);
        ((PreviewViewModel) getViewModel()).getTimeLapseInfo().i(this, this::handleTimeLapseInfo);
        MethodTrace.end(82881);
    }

    public final boolean showPlaybackGuide() {
        MethodTrace.begin(81502);
        // The guide is shown while the preference is missing or true. Clearing the preference is
        // left to the click handler.
        final boolean shouldShow = SPUtils.getBoolean(this, "spk_preview_playback_guide", true);
        if (!shouldShow) {
            MethodTrace.end(81502);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, playbackGuideView);
        TPViewUtils.setOnClickListenerTo(this, playbackGuideView);
        MethodTrace.end(81502);
        return true;
    }

    public final void applyVideoScale(boolean isLarge) {
        MethodTrace.begin(81813);
        DeviceInfo2 device = getDevice();

        // The sub video cell is created lazily, only the first time the large layout is requested.
        if (isLarge && obvaZoSubView != null && obvaZoSubView.getSubTorbeTixView() == null) {
            obvaZoSubView.addSubTorbeTixView(this, this, device.isShareFromOthers());
        }

        if (((PreviewViewModel) getViewModel()).isCorridorEnabled()) {
            if (device.isSupportCorridor()) {
                // Bind only when moving to large with no sub video shown yet. Reset only when
                // moving back to small while one is shown, so repeated calls with the same size do
                // nothing.
                if (!isSubVideoShown() && isLarge) {
                    obvaZoSubView.bindSubVideo(getDeviceIdOfWindow(getCurrentWindowIndex()),
                            getChannelIdOfWindow(getCurrentWindowIndex()), getListTypeOfWindow(getCurrentWindowIndex()),
                            device.isSupportSmartPlay(), device.isDeviceSupportMicrophone(),
                            device.isOthers(), device.isShareFromOthers());
                } else if (isSubVideoShown() && !isLarge) {
                    obvaZoSubView.resetSubVideo();
                }
            }
        }

        // A layout change is needed when super definition mode is on and the sub video visibility
        // differs from the requested size. It is also needed when the mode is off but a sub video
        // is still shown, which must be torn down. Otherwise the method returns before touching
        // any layout.
        boolean needScale = (((PreviewViewModel) getViewModel()).isObvaZoMode() && isSubVideoShown() != isLarge)
                || (!((PreviewViewModel) getViewModel()).isObvaZoMode() && isSubVideoShown());
        if (!needScale) {
            MethodTrace.end(81813);
            return;
        }

        TPViewUtils.setVisibility(isLarge ? View.VISIBLE : View.GONE, obvaZoSubView);
        TPViewUtils.setVisibility(!((PreviewViewModel) getViewModel()).isObvaZoMode() ? View.VISIBLE : View.GONE, pagerDivider, checkboxV);

        // Landscape returns here, because the portrait sizes below are derived from screen width.
        if (!isLandscape2()) {
            postUiUpdate();

            scrollPreviewPosition(false);
            if (isLarge) {
                obvaZoSubView.showSubVideo();
            }
            bottomContainer.requestLayout();

            // Large mode uses a 16:9 video height and small mode a square one. Example: a
            // 1080px-wide screen gives 607px when large and 1080px when small.
            float ratio = isLarge ? 9f / 16f : 1f;
            int screenWidth = TPScreenUtils.getScreenSize(this)[0];
            int height = (int) (screenWidth * ratio);
            videoContainer.getLayoutParams().height = height;
            videoContainer.requestLayout();

            // In small mode the height is set to 0 and the constraint ratio "1:1" sizes the view.
            // In large mode the explicit height is used and the ratio is cleared.
            String ratioString = isLarge ? null : "1:1";
            View previewWrapper = findViewById(ViewIds.preview_video_layout);
            ViewGroup.LayoutParams wrapperParams = previewWrapper.getLayoutParams();
            if (wrapperParams instanceof ConstraintLayout.LayoutParams) {
                wrapperParams.height = isLarge ? height : 0;
                ((ConstraintLayout.LayoutParams) wrapperParams).B = ratioString;
                previewWrapper.requestLayout();
            }

            View dividerView = findViewById(ViewIds.preview_video_container);
            ViewGroup.LayoutParams dividerParams = dividerView.getLayoutParams();
            if (dividerParams instanceof ConstraintLayout.LayoutParams) {
                // The container must also cover the sub video's top offset in large mode, so it is
                // taller than the wrapper by that amount.
                dividerParams.height = isLarge ? height + getSubVideoTopOffset() : 0;
                ((ConstraintLayout.LayoutParams) dividerParams).B = ratioString;
                dividerView.requestLayout();
            }

            TorbeTixView largeCell = videoPager.getCellView(toCellPosition(getCurrentWindowIndex()));
            if (largeCell != null) {
                largeCell.adjustInfoMargin();
            }

            if (bottomPanel2 != null && bottomPanel2.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomPanel2.getLayoutParams();
                // The bottom panel is positioned by the same height the video area now takes: the
                // 16:9 height plus the offset when large, the full square width when small.
                params.a = isLarge ? height + getSubVideoTopOffset() : screenWidth;
                bottomPanel2.setLayoutParams(params);
            }
        }
        MethodTrace.end(81813);
    }

    @Override
    public void onPermissionsResult(String[] permissions, int[] grantResults,
                                    int[] resultFlags, String[] deniedPermissions) {
        MethodTrace.begin(81205);
        // The flag is set before the superclass handles the permission result, so that handling
        // already sees it.
        isDeviceSelecting = true;
        super.onPermissionsResult(permissions, grantResults, resultFlags, deniedPermissions);
        MethodTrace.end(81205);
    }

    @Override
    public void onPresetSelected(PresetBean presetBean) {
        MethodTrace.begin(81932);
        applyPreset(getCurrentWindowIndex(), presetBean);
        MethodTrace.end(81932);
    }

    public final void checkAudioPermission() {
        MethodTrace.begin(82621);
        // Microphone permission is only requested once the user has acknowledged the tip
        // preference. Otherwise just the tip is shown, and the call starts only when the
        // permission is held.
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            if (getBooleanPref(this, "permission_tips_known_audio_talk_microphone")) {
                PermissionsUtilsKt.requestPermission(this, this, "android.permission.RECORD_AUDIO");
            } else {
                showErrorTip(getString(StringRes.permission_tips_microphone));
            }
        } else {
            startVoiceCall();
        }
        MethodTrace.end(82621);
    }

    public PreviewLayoutBinding inflateBinding() {
        MethodTrace.begin(81260);
        PreviewLayoutBinding binding = PreviewLayoutBinding.inflate(getLayoutInflater());
        MethodTrace.end(81260);
        return binding;
    }

    public final boolean showScrollbarGuide() {
        MethodTrace.begin(81508);
        boolean shouldShow = SPUtils.getBoolean(this, "spk_preview_scrollbar_guide", true);
        if (!shouldShow) {
            MethodTrace.end(81508);
            return false;
        }
        TPViewUtils.setVisibility(View.VISIBLE, middlePanelView);
        TPViewUtils.setOnClickListenerTo(this, middlePanelView);
        MethodTrace.end(81508);
        return true;
    }

    public final void updateLinkageTabVisibility(int channelId) {
        MethodTrace.begin(82156);
        if (isLandscape2()) {
            MethodTrace.end(82156);
            return;
        }
        // Tabs appear only for window 0 with linkage enabled, and only when the device is online
        // or not a strict multi-sensor IPC. The right tab and its indicator also need linkage
        // playback support.
        boolean shouldShowTabs = ((PreviewViewModel) getViewModel()).isLinkageTabEnabled() && channelId == 0
                && (getDevice().isOnline() || !getDevice().isMultiSensorStrictIPC());
        View indicatorDot = findViewById(ViewIds.linkage_tab_indicator);
        if (shouldShowTabs) {
            TPViewUtils.setVisibility(View.VISIBLE, leftTab);
            TPViewUtils.setVisibility(getDevice().isUnsupportLinkagePlayback() ? View.GONE : View.VISIBLE, rightTab, indicatorDot);
        } else {
            TPViewUtils.setVisibility(View.GONE, leftTab, rightTab, indicatorDot);
        }
        MethodTrace.end(82156);
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView cellView) {
        MethodTrace.begin(81652);
        // In super definition mode the sub video cell is skipped, so lens mask info is set only
        // for cells in the pager.
        if (((PreviewViewModel) getViewModel()).isObvaZoMode()
                && obvaZoSubView != null
                && obvaZoSubView.getSubTorbeTixView() == cellView) {
            MethodTrace.end(81652);
            return;
        }
        super.updateLensMaskInfo(cellView);
        int channelId = toWindowIndex(videoPager.getCellIndex(cellView));
        cellView.setDeviceIsSupportLensMask(((PreviewViewModel) getViewModel()).getLensMaskInfo(channelId).isSupport());
        MethodTrace.end(81652);
    }

    public final void showScaleModeGuide() {
        MethodTrace.begin(81829);
        if (scaleModeAnchor != null && scaleModeAnchor.isShown() && scaleModeGuideView != null) {
            showGuideOnce("show_video_scale_mode_guide", scaleModeGuideView);
        }
        MethodTrace.end(81829);
    }

    public PreviewViewModel createPreviewViewModel() {
        MethodTrace.begin(81241);
        PreviewViewModel viewModel = new ViewModelProvider(
                this,
                new PreviewViewModel.PreviewViewModelFactory()
        ).get(PreviewViewModel.class);
        MethodTrace.end(81241);
        return viewModel;
    }

    public final void showTipsDialog2() {
        MethodTrace.begin(82866);
        // The view model flag makes this dialog show at most once. It is set before showing, so a
        // fast second call cannot open a duplicate.
        if (((PreviewViewModel) getViewModel()).isTipsDialog2Shown()) {
            MethodTrace.end(82866);
            return;
        }
        ((PreviewViewModel) getViewModel()).setTipsDialog2Shown(true);
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.preview_tips_title), getString(StringRes.preview_tips_content),
                        false, false)
                .addButton(2, getString(StringRes.common_cancel),
                        ColorRes.dialog_button_color)
                .addButton(1, getString(StringRes.preview_tips_confirm));
        tipsDialog.setOnClickListener((index, dialog) -> handleTipsDialog2Click(index, dialog));
        tipsDialog.show(getSupportFragmentManager(), TAG104);
        MethodTrace.end(82866);
    }

    public final void setupLinkageTabs() {
        MethodTrace.begin(81399);

        // The tabs are only set up for multi-sensor devices in portrait. In other cases leftTab
        // and rightTab stay unassigned.
        if (!getDevice().isSupportMultiSensor() || isLandscape2()) {
            MethodTrace.end(81399);
            return;
        }

        leftTab = findViewById(ViewIds.linkage_left_tab);
        rightTab = findViewById(ViewIds.linkage_right_tab);

        View divider = findViewById(ViewIds.linkage_tab_background);
        int topRadiusPx = TPScreenUtils.dp2px(22, this);

        TPViewUtils.setBackground(divider, TPViewUtils.getRectangularShape(topRadiusPx, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)));
        TPViewUtils.setTranslationZ(divider, getResources().getDimension(DimenRes.linkage_tab_elevation));

        // Without linkage playback the left tab stands alone and is rounded on every corner
        float[] leftCornerRadius = getDevice().isUnsupportLinkagePlayback()
                ? new float[]{topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx}
                : new float[]{topRadiusPx, topRadiusPx, 0f, 0f, 0f, 0f, topRadiusPx, topRadiusPx};
        TPViewUtils.setBackground(leftTab, TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(leftCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)),
                TPViewUtils.getRectangularShape(leftCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_selected_color)),
                null, null));

        // The right tab is rounded on the right side only, so together with the left tab it forms
        // one pill shape. The array holds x/y radius pairs clockwise from the top-left corner.
        float[] rightCornerRadius = new float[]{0f, 0f, topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, 0f, 0f};
        TPViewUtils.setBackground(rightTab, TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(rightCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_background_color)),
                TPViewUtils.getRectangularShape(rightCornerRadius, ContextCompat.getColor(this, ColorRes.linkage_tab_selected_color)),
                null, null));

        TPViewUtils.setOnClickListenerTo(this, leftTab, rightTab);
        MethodTrace.end(81399);
    }

    @Override
    public boolean scrollToEmptyWindow() {
        MethodTrace.begin(82730);
        // When lens mask operation is supported, no empty-window guide is shown and false is
        // returned.
        if (((PreviewViewModel) getViewModel()).isSupportLensMaskOperation()) {
            MethodTrace.end(82730);
            return false;
        }
        int targetChannelId = -1;
        // Find the first free window of the current page
        for (int i = ((PreviewViewModel) getViewModel()).getCurrentPage() * 4; i < ((PreviewViewModel) getViewModel()).getCurrentPage() * 4 + 4; i++) {
            if (!((PreviewViewModel) getViewModel()).isWindowOccupied(i)) {
                // The page-relative slot, 0 to 3, picks the quadrant below. When all four windows
                // are occupied it stays -1 and the method returns false.
                targetChannelId = i % 4;
                break;
            }
        }
        if (targetChannelId == -1) {
            MethodTrace.end(82730);
            return false;
        }
        LinearLayout videoLayout;
        Rect videoRect = new Rect();
        videoLayout = findViewById(ViewIds.preview_video_layout);
        if (!isLandscape2() && videoLayout != null) {
            videoLayout.getGlobalVisibleRect(videoRect);
        }
        // Landscape puts the guide a quarter of the screen height down plus the offset. Portrait
        // centres it on the video layout, then moves up by half of a quarter-size 16:9 cell.
        // Example: a 1080px-wide screen gives 1080/2*0.5625/2 ≈ 151.9px above the centre. If the
        // rect was never measured (centerY 0), half the screen width is used instead.
        float verticalOffset = isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 4F + getResources().getDimension(DimenRes.empty_window_guide_offset) : (videoRect.centerY() == 0 ? ((float) TPScreenUtils.getScreenSize(this)[0]) / 2F
                : videoRect.centerY() - TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F / 2F + getResources().getDimension(
                        DimenRes.empty_window_guide_offset));
        int topMargin = (int) verticalOffset;
        float itemHeight = 0.25F;
        // Windows form a 2x2 grid. Window 0 keeps the defaults (top row, left quarter). Window 1
        // moves the anchor to 0.75 (right half). Windows 2 and 3 drop one row.
        switch (targetChannelId) {
            case 1:
                itemHeight = 0.75F;
                break;
            case 2:
                // One row is half the screen height in landscape, or a half-width 16:9 cell in
                // portrait. Example: 1080/2*0.5625 = 303px.
                topMargin += isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 2
                        : (int) (TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F);
                itemHeight = 0.25F;
                break;
            case 3:
                topMargin += isLandscape2() ? TPScreenUtils.getScreenSize(this)[1] / 2
                        : (int) (TPScreenUtils.getScreenSize(this)[0] / 2F * 0.5625F);
                itemHeight = 0.75F;
                break;
        }
        ConstraintLayout outerPics = findViewById(ViewIds.empty_window_guide_layout);
        ConstraintSet set = new ConstraintSet();
        set.clone(outerPics);
        // Moves the guide anchor's horizontal percentage guideline so the hint points at the
        // chosen column.
        set.I(ViewIds.empty_window_guide_anchor, itemHeight);
        set.applyTo(outerPics);
        final View pager = findViewById(ViewIds.empty_window_guide_view);
        if (pager != null) {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) pager.getLayoutParams();
            params.topMargin = topMargin;
            pager.setLayoutParams(params);
        }
        MethodTrace.end(82730);
        return true;
    }
}
