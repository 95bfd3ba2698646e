package com.jaltatia.tpplayimplement.ui.preview;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import app.devicehelper.UiHelper;
import app.motor.ColorRes;
import app.motor.DrawableRes;
import app.motor.StringRes;
import app.motor.ViewIds;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.ui.dialog.PresetAddDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.dialog.ToastButtonDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;
import tracelog.MethodTrace;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener,
        TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener,
        JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener,
        ValueListener {
    public ViewGroup bottomContainer;
    public PreviewCustomFeatureView customFeatureView;
    public TextView speedText;
    public View bannerView;
    public View featureBar;
    public View btnTopAction;
    public ImageView statusIcon;
    public TextView qualityText;
    public VolumeSeekBar primaryVolumeSeekBar;
    public TextView primaryVolumeLabel;
    public VolumeSeekBar volumeSeekBar;
    public ImageView ivPanelT;
    public TextView primaryVolumeValue;
    public View bottomPanel;
    public TextView recordStatusText;
    public View controlPanel2;
    public SettingItemView qualityItem;
    public SettingItemView frameRateItem;
    public SettingItemView settingItemFeature;
    public ImageView thirdStreamIcon;
    public View contentView;
    public View actionView;
    public TPSettingCheckBox checkboxM;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox cardCheckBox;
    public ViewGroup rootLayout;
    public View bottomPanel2;
    public TPSettingCheckBox cbLight;
    public View fingerMotorGuideView;
    public View actionButton2;
    public ImageView actionIcon;
    public boolean isCustomFeatureEditing;
    public SparseIntArray channelQualityMap;

    @Override
    public void adjustSoftInputMode() {
        MethodTrace.enter(81733);
        super.adjustSoftInputMode();
        if (!isLandscape2()) {
            // 48 is SOFT_INPUT_ADJUST_NOTHING: in portrait the keyboard overlays the window
            // instead of resizing or panning the preview. Landscape keeps whatever the base class
            // set.
            getWindow().setSoftInputMode(48);
        }
        MethodTrace.exit(81733);
    }

    public final void updateBottomPanelMargin() {
        MethodTrace.enter(81817);
        // Landscape has no bottom panel to align, and a destroyed activity or missing views must
        // not be laid out. Each early exit still closes the trace.
        if (isLandscape2() || isDestroyed() || rootLayout == null || bottomPanel2 == null) {
            MethodTrace.exit(81817);
            return;
        }
        ViewGroup.LayoutParams bottomPanelLayoutParams = bottomPanel2.getLayoutParams();
        ViewGroup.LayoutParams rootLayoutLayoutParams = rootLayout.getLayoutParams();
        // Only ConstraintLayout parameters carry the margin field used below. Any other parent
        // type leaves the layout unchanged.
        if (bottomPanelLayoutParams instanceof ConstraintLayout.LayoutParams && rootLayoutLayoutParams instanceof ConstraintLayout.LayoutParams) {
            // Place the root layout right below the visible part of the video area.
            Rect rect = new Rect();
            videoContainer.getGlobalVisibleRect(rect);
            // Subtracting the panel's own margin field keeps the offset measured from the panel's
            // constraint edge. Example: visible bottom 900, field 40, status bar 60 gives a top
            // margin of 800.
            int dp = rect.bottom - ((ConstraintLayout.LayoutParams) bottomPanelLayoutParams).a;
            // Global coordinates include the status bar, but a window that fits system windows
            // lays out below it, so its height is removed once more.
            if (fitsSystemWindows()) {
                dp -= TPScreenUtils.getStatusBarHeight(this);
            }
            ((ConstraintLayout.LayoutParams) rootLayoutLayoutParams).topMargin = Math.max(dp, 0);
            rootLayout.requestLayout();
        }
        MethodTrace.exit(81817);
    }

    public final void observeFileListState() {
        MethodTrace.enter(82839);
        ((PreviewViewModel) getViewModel()).getSelectedWindowLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer num) {
                MethodTrace.enter(80806);
                // A selected window value of 0 triggers a file list refresh; other values are
                // ignored.
                if (num.intValue() == 0) {
                    PreviewActivity.getFileListServiceFromActivity(PreviewActivity.this).refreshFileList(PreviewActivity.getFragmentFromActivity(PreviewActivity.this));
                }
                MethodTrace.exit(80806);
            }

            @Override
            public void onChanged(Integer num) {
                MethodTrace.enter(80808);
                handleValue(num);
                MethodTrace.exit(80808);
            }
        });
        MethodTrace.exit(82839);
    }

    public final void showPresetToast() {
        MethodTrace.enter(81862);
        int resId = StringRes.preview_toast_tip;
        // The right button only dismisses the toast; it carries an arrow icon and no text.
        ToastButtonDialog toastButtonDialog = new ToastButtonDialog(this, false);
        toastButtonDialog.updateRightTextWithIcon("", androidx.core.content.ContextCompat.getDrawable(this, DrawableRes.toast_right_arrow)).setOnButtonClickListener(new ToastButtonDialog.OnBottonClickListener() {
            @Override
            public void onButtonClick(int which, ToastButtonDialog dialog) {
                MethodTrace.enter(80463);
                dialog.dismiss();
                MethodTrace.exit(80463);
            }
        });
        if (isLandscape2()) {
            // In landscape the toast is shifted left from the center by half the screen width less
            // half the toast width plus 27 dp, and lowered by 56 dp.
            toastButtonDialog.showToast(getString(resId), 3000, getWindow().getDecorView(), -((TPScreenUtils.getScreenSize(this)[0] / 2) - TPScreenUtils.dp2px((toastButtonDialog.getToastWidth() / 2) + 27)), TPScreenUtils.dp2px(56));
        } else {
            // In portrait the y offset is the space below the bottom container's top plus 100 dp,
            // so the toast sits above that container.
            toastButtonDialog.showToast(getString(resId), 3000, getWindow().getDecorView(), 0, TPScreenUtils.getScreenSize(this)[1] - bottomContainer.getTop() + TPScreenUtils.dp2px(100));
        }
        MethodTrace.exit(81862);
    }

    public final void refreshTimeLapseVisibility() {
        int visibility;
        MethodTrace.enter(82113);
        // The banner shows only for an online device that supports time lapse and is not flagged
        // as another's. The info request is sent in every case.
        if (!getCurrentDevice().isSupportTimeLapse() || !getCurrentDevice().isOnline() || getCurrentDevice().isOthers()) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        TPViewUtils.setVisibility(visibility, bannerView);
        ((PreviewViewModel) getViewModel()).requestTimeLapseInfo();
        MethodTrace.exit(82113);
    }

    public final void switchChannel(int windowIndex) {
        MethodTrace.enter(83019);
        // Only a stopped window is restarted; a window already playing is left alone to avoid a
        // needless layout refresh.
        if (((PreviewViewModel) getViewModel()).isWindowStopped(windowIndex)) {
            ((PreviewViewModel) getViewModel()).setWindowStatus(windowIndex, 1);
            refreshWindowLayout(false, false);
        }
        MethodTrace.exit(83019);
    }

    public final void initViews() {
        MethodTrace.enter(81444);
        bottomPanel = findViewById(ViewIds.preview_quality_panel);
        controlPanel2 = findViewById(ViewIds.preview_quality_panel_mask);
        qualityItem = (SettingItemView) findViewById(ViewIds.preview_quality_main_stream);
        frameRateItem = (SettingItemView) findViewById(ViewIds.preview_quality_sub_stream);
        settingItemFeature = (SettingItemView) findViewById(ViewIds.preview_quality_third_stream);
        thirdStreamIcon = (ImageView) findViewById(ViewIds.preview_quality_panel_close);
        // The third stream row is shown only for devices that support a third stream.
        TPViewUtils.setVisibility(getCurrentDevice().isSupportThirdStream() ? 0 : 8, settingItemFeature);
        // Raised by 4 dp so the quality panel draws its shadow above neighbouring views.
        TPViewUtils.setTranslationZ(bottomPanel, TPScreenUtils.dp2px(4));
        TPViewUtils.setOnClickListenerTo(this, controlPanel2, thirdStreamIcon, qualityItem, frameRateItem, settingItemFeature);
        MethodTrace.exit(81444);
    }

    public final boolean showGuideIfNeeded() {
        MethodTrace.enter(81547);
        // The guide is positioned by editing the action icon's LinearLayout margins, so any other
        // parameter type disables every guide branch.
        boolean canShowGuide = (guideContainer != null && this.actionIcon != null) && (this.actionIcon.getLayoutParams() instanceof LinearLayout.LayoutParams);
        boolean channelActive = ((PreviewViewModel) getViewModel()).getPlayerStatus2(getCurrentWindowIndex(), false, false).channelStatus == 2;
        if (!isLandscape2() && ((PreviewViewModel) getViewModel()).isSupportPlaybackCache() && canShowGuide) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.actionIcon.getLayoutParams();
            final Rect rect = new Rect();
            // The guides are shown one at a time in a fixed order, and each stored flag defaults
            // to true until that guide has been seen. The function guide comes first and does not
            // need an active channel.
            if (SPUtils.getBoolean(this, "spk_preview_super_definition_function_guide", true)) {
                setActionButton(ColorRes.guide_function_highlight, DrawableRes.guide_super_definition_function, view -> showSuperDefFunctionGuide(view));
                if (featureController != null) {
                    View featureView = featureController.findViewForFeature(28);
                    if (featureView != null) {
                        final ImageView featureIcon = (ImageView) featureView.findViewById(ViewIds.feature_icon);
                        if (featureIcon != null) {
                            // Posted so the feature icon's on-screen position is read after the
                            // pending layout pass; reading it now could give an empty rect.
                            this.actionIcon.post(() -> layoutArGuideFromView(featureIcon, rect, layoutParams));
                        }
                    }
                }
                TPViewUtils.setVisibility(0, actionButton2);
                MethodTrace.exit(81547);
                return true;
            }
            // The remaining guides point at the playing video, so they wait for the channel status
            // and play status to allow it. Returning false here leaves the action button hidden.
            if (!channelActive || !((PreviewViewModel) getViewModel()).isPlayStatusAllowed()) {
                MethodTrace.exit(81547);
                return false;
            }
            if (SPUtils.getBoolean(this, "spk_preview_super_definition_zoom_bar_guide", true)) {
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_zoom_bar, view -> showSuperDefZoomGuide(view));
                this.actionIcon.post(() -> layoutArGuideFromCell(rect, layoutParams));
            } else if (SPUtils.getBoolean(this, "spk_preview_super_definition_select_area_guide", true)) {
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_select_area, view -> showSuperDefSelectGuide(view));
                this.actionIcon.post(() -> layoutArGuideFromVideo(rect, layoutParams));
            } else {
                // All four flags are cleared, so no guide remains and the button stays hidden.
                if (!SPUtils.getBoolean(this, "spk_preview_super_definition_gesture_guide", true)) {
                    MethodTrace.exit(81547);
                    return false;
                }
                setActionButton(ColorRes.guide_default, DrawableRes.guide_super_definition_gesture, view -> showSuperDefGestureGuide(view));
                this.actionIcon.post(() -> layoutArGuideFromBottom(layoutParams, rect));
            }
            // Only reached after one guide was set up; the true result tells the caller a guide is
            // now visible.
            TPViewUtils.setVisibility(0, actionButton2);
            MethodTrace.exit(81547);
            return true;
        }
        MethodTrace.exit(81547);
        return false;
    }

    public final void updateObvaZoView(boolean checked) {
        MethodTrace.enter(81421);
        boolean inOptionMode9 = ((PreviewViewModel) getViewModel()).getOptionMode() == 9;
        // The light checkbox replaces the other one only for a vertical stream in portrait on a
        // single page. Otherwise the other checkbox is shown and this one hidden.
        if (!isVerticalStream() || isLandscape2() || !((PreviewViewModel) getViewModel()).isSinglePage()) {
            TPViewUtils.setVisibility(8, cbLight);
            TPViewUtils.setVisibility(0, checkboxM);
        } else {
            TPViewUtils.setVisibility(0, cbLight);
            TPViewUtils.setVisibility(8, checkboxM);
            // Option mode 9 selects its own icon for the default state.
            UiHelper.updateCheckBoxes(checked, inOptionMode9, new int[]{inOptionMode9 ? DrawableRes.super_definition_mode_nine : DrawableRes.super_definition}, new int[]{DrawableRes.super_definition_alt}, new int[]{DrawableRes.super_definition_alt_second}, cbLight);
        }
        refreshControlBar();
        MethodTrace.exit(81421);
    }

    @Override
    public void updateLayout() {
        MethodTrace.enter(81822);
        super.updateLayout();
        // The scale mode guide is checked after every layout update, once the base class has laid
        // out the views.
        showScaleModeGuide();
        MethodTrace.exit(81822);
    }

    public final void switchChannelIfAllowed(int windowIndex) {
        MethodTrace.enter(83018);
        // On a single page without playback cache the channel is never switched here.
        if (!((PreviewViewModel) getViewModel()).isSinglePage() || ((PreviewViewModel) getViewModel()).isSupportPlaybackCache()) {
            switchChannel(windowIndex);
        }
        MethodTrace.exit(83018);
    }

    public final void observeDeviceStates() {
        MethodTrace.enter(82819);
        ((PreviewViewModel) getViewModel()).getDeviceRequestStatusLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer num) {
                MethodTrace.enter(80674);
                // Status 0 applies the fetched device info to the icon and views. Any other status
                // clears the pending check and updates the icon with false.
                if (num.intValue() == 0) {
                    DeviceInfo2 deviceInfo = PreviewActivity.borrowDeviceInfoForRemote(PreviewActivity.this);
                    PreviewActivity.this.updateArModeIcon(true, true);
                    PreviewActivity.applyDeviceInfo(PreviewActivity.this, deviceInfo);
                    PreviewActivity.applyDeviceInfoSnapshot(PreviewActivity.this, deviceInfo);
                } else {
                    ((PreviewViewModel) PreviewActivity.borrowPresenterForStorage(PreviewActivity.this)).setPendingCheck(false);
                    PreviewActivity.this.updateArModeIcon(false, true);
                }
                MethodTrace.exit(80674);
            }

            @Override
            public void onChanged(Integer num) {
                MethodTrace.enter(80675);
                handleValue(num);
                MethodTrace.exit(80675);
            }
        });
        ((PreviewViewModel) getViewModel()).getMaxStreamLevelLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer num) {
                MethodTrace.enter(80679);
                PreviewActivity.applyMaxStreamLevel(PreviewActivity.this, num);
                MethodTrace.exit(80679);
            }

            @Override
            public void onChanged(Integer num) {
                MethodTrace.enter(80682);
                handleValue(num);
                MethodTrace.exit(80682);
            }
        });
        ((PreviewViewModel) getViewModel()).getPageIndexLiveData().observe(this, new Observer<Integer>() {
            public void handleValue(Integer num) {
                MethodTrace.enter(80688);
                PreviewActivity.setPageIndexFromActivity(PreviewActivity.this, num);
                MethodTrace.exit(80688);
            }

            @Override
            public void onChanged(Integer num) {
                MethodTrace.enter(80689);
                handleValue(num);
                MethodTrace.exit(80689);
            }
        });
        MethodTrace.exit(82819);
    }

    public final void showObvaZoSwitchDialog(final int position) {
        MethodTrace.enter(83059);
        // Button 1 is the negative choice and button 2 the positive; the tag lets the fragment
        // manager find the dialog again.
        TipsDialog.newInstance(getString(StringRes.super_definition_switch_title), null, false, false).addButton(1, getString(StringRes.super_definition_switch_negative)).addButton(2, getString(StringRes.super_definition_switch_positive)).setOnClickListener((clickedButton, dialog) -> onSwitchDialogResult(position, clickedButton, dialog)).show(getSupportFragmentManager(), "super_definition_image_switch_dialog");
        MethodTrace.exit(83059);
    }

    public final void refreshPreviewAfterLoad() {
        MethodTrace.enter(82938);
        ((PreviewViewModel) getViewModel()).devReqSetPTZLimit();
        if (!isLandscape2()) {
            updateWindowIndicators();
            // SparseIntArray.get returns 0 for an unmapped quality, so the feature swap below is
            // skipped for qualities with no entry.
            int featureId = channelQualityMap.get(((PreviewViewModel) getViewModel()).getCurrentQuality());
            if (featureId > 0 && featureController != null) {
                featureController.replaceFeature(22, featureId).dispatchDataChanges();
                // The selection and the custom feature editor are refreshed after the replacement
                // so both show the new feature list.
                featureController.updateSelection(getFeatureIds());
                customFeatureView.setSelectedFeatures(featureController.getSelectedFeatureData());
            }
            TPViewUtils.setVisibility(8, btnTopAction, featureBar);
            ((PreviewViewModel) getViewModel()).refreshCurrentDevice();
            DeviceInfo2 deviceInfo = getCurrentDevice();
            if (deviceInfo.isSupportCorridor()) {
                // Option mode 9 is left for display mode 0 when the corridor is not vertical.
                if (!deviceInfo.isCorridorVertical() && ((PreviewViewModel) getViewModel()).getOptionMode() == 9) {
                    applyDisplayMode(0);
                }
                if (((PreviewViewModel) getViewModel()).isObvaZoSupported()) {
                    applyVideoScale(((PreviewViewModel) getViewModel()).isSupportPlaybackCache());
                }
                // Both views are looked up per window and may be absent while the window is not
                // yet created; then the scale mode is left as it was.
                if (getTorbeTixView(getCurrentWindowIndex()) != null && getRenderView(getCurrentWindowIndex()) != null) {
                    TorbeTixView torbeTixView = getTorbeTixView(getCurrentWindowIndex());
                    TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
                    if (torbeTixView != null && renderView != null) {
                        renderView.setScaleMode(onGetScaleMode(torbeTixView), onGetVideoDisplayRatio(torbeTixView), onGetVideoVerticalOffset(torbeTixView));
                    }
                }
            }
        }
        MethodTrace.exit(82938);
    }

    public final void dismissDialogs(boolean dismissPresetAdd, boolean autoPatrol, boolean dismissDeleteConfirm) {
        MethodTrace.enter(82801);
        // The patrol flag is applied first, whether or not any dialog is open.
        setMotorAutoPatrol(autoPatrol);
        PresetAddDialog presetAddDialog = (PresetAddDialog) getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        if (presetAddDialog != null && dismissPresetAdd) {
            presetAddDialog.dismiss();
        }
        CustomLayoutDialog customLayoutDialog = (CustomLayoutDialog) getSupportFragmentManager().findFragmentByTag("delete_preset_confirm_dialog");
        // The delete confirm dialog is dismissed only while visible; each dialog needs its own
        // flag set to be dismissed.
        if (customLayoutDialog != null && customLayoutDialog.isVisible() && dismissDeleteConfirm) {
            customLayoutDialog.dismiss();
        }
        MethodTrace.exit(82801);
    }

    public final void initVolumeSeekBars() {
        MethodTrace.enter(82744);
        this.primaryVolumeSeekBar = (VolumeSeekBar) findViewById(ViewIds.microphone_volume_seek_bar);
        this.primaryVolumeValue = (TextView) findViewById(ViewIds.microphone_volume_text);
        if (this.primaryVolumeSeekBar != null) {
            this.primaryVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    MethodTrace.enter(80576);
                    PreviewActivity.applyVolumeResponse(PreviewActivity.this, PreviewActivity.getTextViewFromActivity(PreviewActivity.this), progress);
                    MethodTrace.exit(80576);
                }

                @Override
                public void onTouchFinish(int progress) {
                    MethodTrace.enter(80578);
                    ((PreviewViewModel) PreviewActivity.borrowPresenterForMicrophone(PreviewActivity.this)).reqSetMicrophoneVolume(PreviewActivity.getChannelIndexFromActivity(PreviewActivity.this), progress);
                    MethodTrace.exit(80578);
                }
            });
        }
        this.volumeSeekBar = (VolumeSeekBar) findViewById(ViewIds.speaker_volume_seek_bar);
        this.recordStatusText = (TextView) findViewById(ViewIds.speaker_volume_text);
        if (this.volumeSeekBar != null) {
            this.volumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    MethodTrace.enter(80585);
                    PreviewActivity.applyVolumeResponse(PreviewActivity.this, PreviewActivity.getTextViewFromActivity2(PreviewActivity.this), progress);
                    MethodTrace.exit(80585);
                }

                @Override
                public void onTouchFinish(int progress) {
                    MethodTrace.enter(80589);
                    // A channel count of 3 stores the volume locally and pushes a settings update;
                    // any other count sends the speaker volume request directly.
                    if (PreviewActivity.getChannelCountFromActivity2(PreviewActivity.this) == 3) {
                        ((PreviewViewModel) PreviewActivity.borrowPresenterForVolume(PreviewActivity.this)).setVolume3(progress);
                        ((PreviewViewModel) PreviewActivity.borrowPresenterForSettings(PreviewActivity.this)).devReqUpdateSetting();
                    } else {
                        ((PreviewViewModel) PreviewActivity.borrowPresenterForAudio(PreviewActivity.this)).reqSetSpeakerVolume(PreviewActivity.getChannelCountFromActivity3(PreviewActivity.this), progress);
                    }
                    MethodTrace.exit(80589);
                }
            });
        }
        MethodTrace.exit(82744);
    }

    public final boolean shouldShowDalraNiaTip() {
        MethodTrace.enter(83104);
        // The tip needs its unseen flag, a device not flagged as another's, cloud recording
        // enabled, list type 0 and a single preview.
        boolean showTip = SPUtils.getBoolean(this, "cloud_space_new_function_tip", true) && !getCurrentDevice().isOthers() && isCalreRioEnabled()
                && ((PreviewViewModel) getViewModel()).getListType3() == 0
                && !((PreviewViewModel) getViewModel()).isMultiPreview();
        MethodTrace.exit(83104);
        return showTip;
    }

    public final void setOptionalViewVisible(boolean visible) {
        MethodTrace.enter(82502);
        if (visible) {
            // The layout is made visible before the show animation runs so the animation has
            // something to draw.
            TPViewUtils.setVisibility(0, findViewById(ViewIds.preview_optional_layout));
            showWithAnimation(true, findViewById(ViewIds.preview_optional_layout));
        } else {
            // The view is hidden before the hide animation is called, so that animation may not be
            // seen.
            TPViewUtils.setVisibility(8, findViewById(ViewIds.preview_optional_layout));
            hideWithAnimation(true, findViewById(ViewIds.preview_optional_layout));
        }
        MethodTrace.exit(82502);
    }

    public final void updateQualityCheckBox(boolean checked) {
        MethodTrace.enter(82399);
        int windowIndex = getCurrentWindowIndex();
        int quality = ((PreviewViewModel) getViewModel()).getPlayerStatus2(windowIndex, false, false).quality;
        int iconRes;
        int altIconRes;
        // Quality 0 and 2 have their own icons; every other value falls back to the shared icon
        // pair.
        if (quality != 0) {
            if (quality != 2) {
                iconRes = DrawableRes.quality_other;
                altIconRes = DrawableRes.quality_other_alt;
            } else {
                iconRes = DrawableRes.quality_two;
                altIconRes = DrawableRes.quality_two_alt;
            }
        } else {
            iconRes = DrawableRes.quality_zero;
            altIconRes = DrawableRes.quality_zero_alt;
        }
        // The alternate icon is passed first and the normal icon second.
        UiHelper.updateImageSources(checked, new int[]{altIconRes}, new int[]{iconRes}, cardCheckBox);
        MethodTrace.exit(82399);
    }

    /**
     * Two flags that start false unless a constructor sets them; the one-argument form sets only
     * the enabled flag.
     */
    public static class BooleanPair {
        public boolean enabled;
        public boolean active;

        public BooleanPair(boolean enabled, boolean active) {
            this.enabled = enabled;
            this.active = active;
        }

        public BooleanPair() {
            this.enabled = false;
            this.active = false;
        }

        public BooleanPair(boolean enabled) {
            this.active = false;
            this.enabled = enabled;
        }
    }
}
