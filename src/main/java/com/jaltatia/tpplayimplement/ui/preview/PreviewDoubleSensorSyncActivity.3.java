package com.jaltatia.tpplayimplement.ui.preview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;
import java.util.Locale;

import imageload.ImageLoaderHelper;

import playapi.DeviceInfo;
import playapi.DeviceSyncListener;
import playapi.PreviewCallback;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import playcommon.ServiceHolder;
import app.res.StringRes;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.OnFeatureClickListener, TouchButton.Callback,
        PreviewPresetFragment.PresetListener,
        JoyStick.OnDirectionListener,
        PreviewCallback,
        ViewTreeObserver.OnGlobalLayoutListener,
        MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFeatureChangeListener,
        PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    public TextView channelNameText;
    public ConstraintLayout bottomPanelLayout;
    public ConstraintLayout fullColorLayout;
    public ConstraintLayout bottomPanel;
    public ImageView fullscreenIcon;
    public ImageView ivCruise;
    public TouchButton btnZoomIn;
    public TouchButton btnZoomOut;
    public MultipleZoomSeekBar zoomSeekBar;
    public ImageView ivTipIcon;
    public TextView tvZoomScale;
    public ConstraintLayout calibPanel;
    public TextView calibText;
    public TPSettingCheckBox calibCheckBox;
    public View editPanelA;
    public PreviewCustomFeatureView customFeatureView;
    public View editPanelB;
    public ImageView closeIcon;
    public TextView featureEditButton;
    public TextView titleText;
    public TPSettingCheckBox cbSetting;
    public View controlPanelView;
    public TPSettingCheckBox cbSwitch;
    public View settingLayout;
    public TPSettingCheckBox cbHighlight;
    public View bottomBar;
    public TPSettingCheckBox flipCheckBox;
    public View bottomGroupLayout;
    public TPSettingCheckBox autoCheckBox;
    public View footerDivider;
    public TPSettingCheckBox cbRecord;
    public View bottomDivider;
    public ImageView ivHighlight;
    public ImageView ivAddPreset;
    public ImageView ivSettingSwitch;
    public ImageView expandIcon;
    public ImageView cloudIcon;
    public ImageView ivZoomMinus;
    public View controlBar;
    public View bottomFrame;
    public FeatureController featureController;
    public ViewGroup bottomContainer;
    public View bottomGroupA;
    public ViewGroup channelBarContainer;
    public View bottomGroupB;
    public ConstraintLayout infNightVisionLayout;
    public ImageView channelImage;
    public ConstraintLayout layoutRight;
    public final SparseIntArray channelIndexMap = new SparseIntArray();
    public SparseArray<ImageView> channelIconSparse = new SparseArray<>();
    public boolean forceClose = false;

    public final void refreshViewState() {
        getViewModel().updateViewState();
        // Portrait only. In landscape, refreshViewState() updates the view model and does nothing
        // else.
        if (!isLandscape()) {
            updatePresetIcons();

            // Looks up the stored id for the current sensor, with 0 when none is mapped. Only a
            // positive id refreshes feature 22 and the feature lists, so an unmapped sensor leaves
            // the controller untouched.
            int mPresetId = channelIndexMap.get(getViewModel().getCurrentSensorIndex());
            if (mPresetId > 0) {
                FeatureController controller = this.featureController;
                if (controller != null) {
                    // The controller value is set and refreshed before setFeatures() is called.
                    // getSelectedFeatureData() is read only after that, so it reflects the new
                    // value.
                    controller.setFeatureValue(22, mPresetId).refresh();
                    this.featureController.setFeatures(getFeatureList());
                    customFeatureView.setSelectedFeatures(this.featureController.getSelectedFeatureData());
                }
            }

            TPViewUtils.setVisibility(View.GONE, settingLayout, controlPanelView);
            getViewModel().refreshLayoutState();

            // The cell and render view are checked before use and then fetched again. The second
            // fetch is null-checked again, so the scale mode is applied only when both are
            // present.
            if (getPlayerSettings().isSupportCorridor() && getCellView(getCurrentWindowIndex()) != null
                    && getRenderView(getCurrentWindowIndex()) != null) {
                TorbeTixView view = getCellView(getCurrentWindowIndex());
                TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
                if (view != null && renderView != null) {
                    renderView.setScaleMode(getTorbeTixType(view), getCellAspectRatio(view), getCellWindowType(view));
                }
            }
        }
    }

    @Override
    public Fragment createCruiseFragment() {
        // Cruise state is prepared for the current window before any fragment is built.
        getViewModel().prepareCruise(getCurrentWindowIndex(), false, false);
        boolean isMotorCruise;
        boolean isPanTiltCruise;
        DeviceInfo playerSettings = getPlayerSettings();
        isMotorCruise = playerSettings.isSupportHorizontalCruise() || playerSettings.isSupportVerticalCruise()
                || playerSettings.isSupportFishEye();
        isPanTiltCruise = playerSettings.isSupportPanTiltCruise();
        // The motor fragment is built whenever horizontal, vertical or fish-eye cruise is
        // supported. However, pan-tilt support takes priority and returns a different fragment.
        // With no support at all, the result is null.
        CommonBaseFragment fragmentMotor = isMotorCruise ? PreviewMotorCruiseFragment.newInstance(
                getViewModel().getDeviceIdAt(getCurrentWindowIndex()),
                getViewModel().getListType(),
                getViewModel().getChannelIdAt(getCurrentWindowIndex()),
                playerSettings.isSupportFishEye(),
                getViewModel().getCruiseConfigAt(getCurrentWindowIndex()),
                getViewModel().getCruiseStateAt(getCurrentWindowIndex())
        ) : null;
        if (isPanTiltCruise) {
            return PreviewMotorPTZCruiseFragment.newInstance(
                    getViewModel().getDeviceIdAt(getCurrentWindowIndex()),
                    getViewModel().getListType(),
                    getViewModel().getChannelIdAt(getCurrentWindowIndex())
            );
        }
        return fragmentMotor;
    }

    public final void initCustomFeatureView() {
        // The customization views exist only in portrait. Multi-sensor mode is set before the
        // click listeners are attached.
        if (!isLandscape()) {
            editPanelA = findViewById(IdRes.feature_customization_panel);
            customFeatureView = findViewById(IdRes.preview_custom_feature_view);
            editPanelB = findViewById(IdRes.panel_edit_features);
            closeIcon = findViewById(IdRes.iv_close_edit);
            featureEditButton = findViewById(IdRes.tv_edit);
            titleText = findViewById(IdRes.feature_title);
            customFeatureView.setItemMovedListener(this);
            customFeatureView.setMultiSensorMode(true);
            TPViewUtils.setOnClickListenerTo(this, editPanelB, closeIcon, featureEditButton, titleText);
        }
    }

    public final void savePresetNames(String name1, String name2) {
        // Saves with favoriteType -1, zero played time, preset type 0 and no merge.
        savePresetInfo(name1, name2, -1, 0L, 0, false);
    }

    /**
     * When connected, the icon reflects whether both sensors are syncing. When disconnected, it
     * always shows the off icon, whatever isBothSyncing says.
     */
    public final void updateSyncIcon(boolean isBothSyncing, boolean isConnected) {
        ImageView ivSync = findViewById(IdRes.ic_sync);
        if (isConnected) {
            TPViewUtils.setImageSource(ivSync, isBothSyncing ? DrawableRes.ic_sync_both : DrawableRes.ic_sync_single);
        } else {
            TPViewUtils.setImageSource(ivSync, DrawableRes.ic_sync_off);
        }
    }

    @Override
    public boolean isSelectableCell(TorbeTixView cellView) {
        // The window at getOppositeIndex() in landscape, or at index 0 in portrait, can never be
        // selected. Every other cell can.
        if (isLandscape()) {
            return videoPager.getIndexOf(cellView) == getOppositeIndex() ? false : true;
        } else {
            return videoPager.getIndexOf(cellView) == 0 ? false : true;
        }
    }

    @Override
    public PreviewPresetFragment createPresetFragment() {
        DeviceInfo deviceInfo = getPlayerSettings();
        PreviewPresetFragment dialogPreset = PreviewPresetFragment.newInstance(
                deviceInfo.getDevID(),
                getViewModel().getListType(),
                getViewModel().getChannelIdAt(getCurrentWindowIndex()),
                deviceInfo.getPresetType(),
                deviceInfo.isSupportFishEye());
        dialogPreset.setPresetListener(this);
        return dialogPreset;
    }

    public final void initFeatureController() {
        featureController = findViewById(IdRes.f_feature);
        // The controller may be absent from the layout. Editing is allowed only in portrait, and
        // the controller always shows a single row.
        if (featureController != null) {
            featureController.setListener(this)
                    .setLandscape(isLandscape())
                    .setEditable(!isLandscape())
                    .setMultiSensor(true)
                    .setRowCount(1)
                    .setBackgroundColorRes(ColorRes.feature_controller_background);
        }
        // The highlight views are looked up only in landscape, so in portrait both stay null when
        // passed to the click registration below.
        if (isLandscape()) {
            cbHighlight = findViewById(IdRes.single_panel_setting_function_highlight);
            ivHighlight = findViewById(IdRes.single_panel_setting_pic_highlight);
        }

        channelBarContainer = findViewById(IdRes.preview_bottom_container);
        channelImage = findViewById(IdRes.iv_channel);
        channelNameText = findViewById(IdRes.tv_channel_name);

        flipCheckBox = findViewById(IdRes.single_panel_setting_function_flip);
        autoCheckBox = findViewById(IdRes.single_panel_setting_function_auto);
        cbRecord = findViewById(IdRes.single_panel_setting_function_record);
        ivSettingSwitch = findViewById(IdRes.single_panel_setting_pic_record_image);
        expandIcon = findViewById(IdRes.single_panel_setting_pic_auto);
        cloudIcon = findViewById(IdRes.single_panel_setting_pic_cruise);
        ivZoomMinus = findViewById(IdRes.single_panel_setting_pic_flip);
        calibCheckBox = findViewById(IdRes.single_panel_calib_cb);
        calibText = findViewById(IdRes.single_panel_calib_text);
        controlBar = findViewById(IdRes.preview_control_layout);
        bottomFrame = findViewById(IdRes.preview_channel_bottom_frame);
        tipPanel = findViewById(IdRes.panel_preview_tip);
        TPViewUtils.setOnClickListenerTo(this, ivHighlight, cbHighlight, ivSettingSwitch, flipCheckBox
                , expandIcon, autoCheckBox, cbRecord, cloudIcon, ivZoomMinus,
                calibCheckBox, channelBarContainer, findViewById(IdRes.single_panel_setting_function_navigation),
                findViewById(IdRes.single_panel_function_close_channel), findViewById(IdRes.single_panel_setting_pic_close)
                , findViewById(IdRes.single_panel_setting_function_cruise), findViewById(IdRes.single_panel_calib), findViewById(IdRes.single_panel_setting_pic_record), findViewById(IdRes.single_panel_close), findViewById(IdRes.close_call),
                findViewById(IdRes.close_call_image));
    }

    /**
     * Orientation changes are disabled for the duration of the save. A visible add dialog is
     * marked saved before it is dismissed, then loading is shown until the view model reports
     * back.
     */
    public final void savePresetInfo(final String presetDisplayName1, final String presetDisplayName2, final int favoriteType, final long playedTime, final int presetType, boolean isMerge) {
        orientationEventListener.disable();
        PresetAddDialog mPresetAddDialog = getPresetAddDialog();
        if (mPresetAddDialog != null && mPresetAddDialog.isVisible()) {
            mPresetAddDialog.setSaved(true);
            mPresetAddDialog.dismiss();
        }

        showLoading(null);
        getViewModel().savePreset(getViewModel().getPlayingIndex(), presetDisplayName1, presetDisplayName2, isMerge, favoriteType, playedTime, presetType);
    }

    /**
     * Nothing is updated when the view model has no zoom bean yet. Landscape writes to the panel
     * seek bar. Portrait writes to the seek bar inside the active cell and skips the update if
     * that cell is missing.
     */
    public final void updateZoomMultiple() {
        PTZZoomMultipleBean bean = getViewModel().getZoomMultipleBean();
        if (bean == null) {
            return;
        }
        if (isLandscape()) {
            zoomSeekBar.setZoomRangeList(bean.getZoomMultipleRangeList());
            zoomSeekBar.setCheckedZoomScale(bean.getZoomMultiple());
            // Shows the scale with one decimal, for example 2.5 becomes "2.5x", using the default
            // locale's decimal separator.
            TPViewUtils.setText(tvZoomScale, String.format(Locale.getDefault(), "%.1fx", Float.valueOf(bean.getZoomMultiple())));
        } else {
            TorbeTixView view = videoPager.getCellAt(getChannelMode(getCurrentWindowIndex()));
            if (view == null) {
                return;
            }
            MultipleZoomSeekBar multipleZoomSeekBar = view.getMultipleZoomSeekBar();
            multipleZoomSeekBar.setZoomRangeList(bean.getZoomMultipleRangeList());
            multipleZoomSeekBar.setCheckedZoomScale(bean.getZoomMultiple());
            // The touch callback is set again each time because the cell's seek bar can differ
            // from one update to the next.
            multipleZoomSeekBar.setResponseOnTouch(this);
            TPViewUtils.setText(view.getSwitchZoomScaleTv(),
                    String.format(Locale.getDefault(), "%.1fx", Float.valueOf(bean.getZoomMultiple())));
        }
    }

    public final void initFishEyeLayout() {
        fishEyeLayout = findViewById(IdRes.fish_eye_layout_sync);
        setupFishEyeLayout();
    }

    public final void resetCellPlayer() {
        getViewModel().resetPlay(getCurrentWindowIndex());
    }

    public final void initZoomViews() {
        // Zoom buttons and the seek bar exist only in the landscape layout, so these lookups must
        // stay behind this check.
        if (isLandscape()) {
            btnZoomIn = findViewById(IdRes.single_panel_play_plus);
            btnZoomOut = findViewById(IdRes.single_panel_play_minus);
            btnZoomIn.setCallback(this);
            btnZoomOut.setCallback(this);
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.iv_play_full_screen_back));
            zoomSeekBar = findViewById(IdRes.single_panel_zoom_seek_bar);
            tvZoomScale = findViewById(IdRes.single_panel_zoom_scale_tv);
            zoomSeekBar.setResponseOnTouch(this);
        }
    }

    /**
     * sendCmd is not read here. Clearing always goes through the view model for the playing
     * window.
     */
    public final void clearPresetName(boolean sendCmd) {
        getViewModel().clearPreset(getViewModel().getPlayingIndex());
        showLoading("");
    }

    @Override
    public void onSnapshotsLoaded(boolean success, String[] snapshotPaths, long[] playedTime) {
        // Each snapshot slot is matched to a side by mapping its played-time entry back to a
        // window index. Index equal to getZoomLevel() feeds the left (high) image; index equal to
        // getChannelIndex() feeds the right (low) image. Only the first two entries are read, so
        // both arrays must hold at least two elements.
        String leftSnapimage = "";
        String rightSnapimage = "";
        for (int i = 0; i < 2; i++) {
            int index = getViewModel().getIndexById(playedTime[i]);
            if (index == getZoomLevel()) {
                leftSnapimage = snapshotPaths[i];
            } else if (index == getChannelIndex()) {
                rightSnapimage = snapshotPaths[i];
            }
        }
        // The calibration panel is laid out and shown only when both sides found a snapshot. If
        // either is missing, nothing below runs and the panel keeps its current visibility.
        if (!leftSnapimage.isEmpty() && !rightSnapimage.isEmpty()) {
            if (leftSnapimage.startsWith("file://")) {
                leftSnapimage = ImageLoaderHelper.Scheme.FILE.stripScheme(leftSnapimage);
            }
            if (rightSnapimage.startsWith("file://")) {
                rightSnapimage = ImageLoaderHelper.Scheme.FILE.stripScheme(rightSnapimage);
            }
            // Copied into a final local so the posted Runnable below can read it.
            final boolean success1 = success;
            int delay = 0;
            // Split the calibration panel to match the lens layout of the device
            if (getPlayerSettings().isPanoramaStitchCloseupDevice() && getViewModel().getCameraParams(getChannelIndex()).isDualStitching()) {
                ((Guideline) findViewById(IdRes.calib_split_guideline)).setGuidelinePercent(0.67f);
                // Dual-stitching panorama devices get a wide left pane. The guideline sits at 67%
                // and the right image is set to 32:9. The guideline is also set directly on the
                // view, and the ConstraintSet then applies the same percent together with the
                // ratio, so both stay in step.
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.67f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "32:9");
                set.applyTo(calibPanel);
            } else if (getPlayerSettings().isPanoramaCloseupDevice()) {
                ((Guideline) findViewById(IdRes.calib_split_guideline)).setGuidelinePercent(0.36f);
                // Panorama close-up devices put the split at 36% and use a square right image.
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.36f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "1:1");
                set.applyTo(calibPanel);
            } else {
                // All other devices split the panel evenly with a 16:9 right image. This branch
                // changes only the ConstraintSet and never sets the guideline view directly.
                ConstraintSet set = new ConstraintSet();
                set.clone(calibPanel);
                set.setGuidelinePercent(IdRes.calib_split_guideline, 0.5f);
                set.setDimensionRatio(IdRes.single_panel_calib_iv_pic_brightness_low, "16:9");
                set.applyTo(calibPanel);
            }
            // A successful load uses per-window snapshot options from the preview service and
            // waits 300 ms before the panel is revealed. A failed load shows the images plainly
            // with no delay.
            if (success) {
                ImageLoaderHelper.getInstance().displayImageWithOptions(this, leftSnapimage, findViewById(IdRes.single_panel_calib_iv_pic_brightness_high),
                        ServiceHolder.INSTANCE.getPreviewService().getSnapshotOptions(getZoomLevel(), getPlayerSettings().getDeviceType()), null);
                ImageLoaderHelper.getInstance().displayImageWithOptions(this, rightSnapimage, findViewById(IdRes.single_panel_calib_iv_pic_brightness_low),
                        ServiceHolder.INSTANCE.getPreviewService().getSnapshotOptions(getChannelIndex(), getPlayerSettings().getDeviceType()), null);
                delay = 300;
            } else {
                ImageLoaderHelper.getInstance().displayImage(this, leftSnapimage, findViewById(IdRes.single_panel_calib_iv_pic_brightness_high), null);
                ImageLoaderHelper.getInstance().displayImage(this, rightSnapimage, findViewById(IdRes.single_panel_calib_iv_pic_brightness_low), null);
            }
            // Making the panel visible is posted, not done inline, so the new constraints and
            // image requests are applied first. The failed_text view is shown when success is true
            // and hidden otherwise, which follows success1 exactly as written.
            calibPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCalibPanel(PreviewDoubleSensorSyncActivity.this).setVisibility(View.VISIBLE);
                    TPViewUtils.setVisibility(success1 ? View.VISIBLE : View.GONE, findViewById(IdRes.failed_text));
                    postHideTask();
                }
            }, delay);
        }
    }

    public final void initSyncViews() {
        // The sync panel views are portrait-only. In landscape these fields stay null.
        if (!isLandscape()) {
            controlPanelView = findViewById(IdRes.multi_channel_fragment_container);
            settingLayout = findViewById(IdRes.function_detail_layout);
            ivAddPreset = findViewById(IdRes.iv_add_preset);
            bottomBar = findViewById(IdRes.bottom_bar);
            bottomGroupLayout = findViewById(IdRes.bottom_group_layout);
            footerDivider = findViewById(IdRes.footer_divider);
            bottomDivider = findViewById(IdRes.bottom_divider);
            TPViewUtils.setOnClickListenerTo(this, settingLayout, ivAddPreset);
        }
    }

    /**
     * The render view gets the preset's display mode and parameters, but only if it exists. The
     * channel view and the view model are updated either way, so their state stays in step with
     * the preset.
     */
    public void applyPresetDisplay(int index, PresetBean presetBean) {
        int mode = presetBean.getDisplayMode();
        TPTextureGLRenderView playView = getRenderView(index);
        if (playView != null) {
            playView.setDisplayMode(mode, presetBean.getDisplayParams().size(), presetBean.getDisplayParams());
        }
        refreshChannelView(mode);
        getViewModel().setDisplayMode(index, mode);
    }

    public final void openDeviceSetting() {
        // Captured once so the device that gets opened matches the window that was active at the
        // time of the call.
        final int index = getCurrentWindowIndex();
        ServiceHolder.INSTANCE.getDeviceSettingService()
                .openDeviceSetting(this, getViewModel().getDeviceAt(index), getViewModel().getListType(), -1);
    }

    public final void observeSyncStatus() {
        ((PreviewViewModel) getViewModel()).getSyncStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // State 0 from the sync status triggers finishEnable(). Any other state is
                // ignored.
                if (state == 0) {
                    finishEnable(PreviewDoubleSensorSyncActivity.this);
                }
            }
        });
    }

    public final void hideCloudFragment() {
        PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager().findFragmentByTag(PreviewCloudFragment.TAG);
        if (fragment != null) {
            fragment.close(true);
        }
        // The panel is marked closed even when no cloud fragment was found. In landscape, the
        // full-screen back icon is hidden and the cancel mask is shown.
        cloudPanelClosed = true;
        if (isLandscape()) {
            TPViewUtils.setVisibility(View.INVISIBLE, findViewById(IdRes.iv_play_full_screen_back));
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.rl_play_cancel_mask));
        }
        getViewModel().onCloudPanelClosed(getViewModel().getPlayingIndex());
    }

    public final void observeDataChanges() {
        ((PreviewViewModel) getViewModel()).getTripleResult().observe(this, this::handleTripleResult);
        ((PreviewViewModel) getViewModel()).getPairResult().observe(this, this::handlePairResult);
    }

    public final void onPlayTimeSelected(long time) {
        int index = getCurrentWindowIndex();
        getViewModel().playAtTime(this, time, index);
    }

    public final void initSyncLayouts() {
        bottomGroupA = findViewById(IdRes.main_panel_portrait_layout_offline_tip);
        infNightVisionLayout = findViewById(IdRes.inf_night_vision_layout_iv_mode_auto);
        layoutRight = findViewById(IdRes.pic_brightness_layout_pic_brightness_high);
        bottomPanelLayout = findViewById(IdRes.inf_night_vision_layout_iv_inf_night_vision_full_color);
        fullColorLayout = findViewById(IdRes.fog_penetration_layout);
        fullscreenIcon = findViewById(IdRes.iv_full_screen);
        bottomGroupB = findViewById(IdRes.bottom_panel);
        bottomPanel = findViewById(IdRes.orientation_panel);
        TPViewUtils.setOnClickListenerTo(this, bottomGroupB, fullscreenIcon,
                infNightVisionLayout,
                layoutRight,
                bottomPanelLayout,
                fullColorLayout,
                bottomPanel
        );
    }

    public final void updateVolumeProgress(VolumeSeekBar seekBar, int progress) {
        if (seekBar != null) {
            // The progress is posted to the seek bar's own queue so it is applied on the UI
            // thread. A null bar is ignored.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    VolumeSeekBar bar = seekBar;
                    if (bar != null) {
                        bar.setProgress(progress);
                    }
                }
            });
        }
    }

    public final void observeSensorMode() {
        ((PreviewViewModel) getViewModel()).getPresetResult().observe(this, this::handlePresetResult);
    }

    public final void showExitTipsDialog() {
        // Button 0 (cancel) copies the sensor presenter's speak mode to the audio presenter and
        // applies stream index 2. Button 1 applies sync mode. Button 2 (confirm) only dismisses
        // the dialog.
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.common_exit_audio), "",
                false, false);
        dialog.addButton(0, getString(StringRes.common_cancel), ColorRes.dialog_button_normal)
                .addButton(1, getString(StringRes.common_exit_keep_audio), ColorRes.dialog_button_normal)
                .addButton(2, getString(StringRes.common_confirm), ColorRes.dialog_button_confirm)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int btnId, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (btnId == 0) {
                            ((PreviewViewModel) getPresenterForAudio(PreviewDoubleSensorSyncActivity.this)).setSpeakMode(
                                    ((PreviewViewModel) getPresenterForSensor(PreviewDoubleSensorSyncActivity.this)).getSpeakMode());
                            applyStreamIndex(PreviewDoubleSensorSyncActivity.this, 2);
                        } else if (btnId == 1) {
                            applySyncMode(PreviewDoubleSensorSyncActivity.this);
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }
}
