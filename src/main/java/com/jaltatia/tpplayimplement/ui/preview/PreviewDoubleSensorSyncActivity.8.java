package com.jaltatia.tpplayimplement.ui.preview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.LampBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.SettingItemView;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.util.TPViewUtils;
import java.util.HashMap;

import customdialog.ViewConvertListener;
import customdialog.ViewHolder;

import devicecommon.DeviceInfo;
import devicecommon.DeviceSyncListener;
import devicecommon.PreviewCallback;

import app.resources.DimenRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import playcommon.PlayerMode;
import app.res.StringRes;

import timeutil.TimeUtils;

import torbetix.GridCellManager;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.OnFeatureClickListener, TouchButton.OnTouchStatusListener,
        PreviewPresetFragment.OnPresetListener, JoyStick.OnJoyStickListener, PreviewCallback,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.OnZoomListener,
        FeatureController.OnFeatureLayoutListener, PreviewCustomFeatureView.FeatureSelectListener,
        DeviceSyncListener {
    public TextView statusText;
    public ConstraintLayout bottomLayout;
    public ImageView fullscreenIcon;
    public ConstraintLayout calibPanel;
    public TextView channelText;
    public ImageView closeButton;
    public ImageView channelImage;
    public ImageView captureIcon;
    public TouchButton modeTouchButton;
    public LampBean lampBean;
    public View popupBackground;
    public View popupLayout;
    public ImageView smartBoxType1Icon;
    public ImageView smartBoxType0Icon;
    public ImageView smartBoxType6Icon;
    public TextView channelNameText;
    public LinearLayout layoutRight;
    public TouchButton btnZoomOut;
    public ImageView ivTipIcon;
    public TextView featureHintText;
    public ConstraintLayout fullColorLayout;
    public CustomLayoutDialog layoutDialog;
    public View featureEditBackground;
    public PreviewCustomFeatureView customFeatureView;
    public View featureEditLayout;
    public TextView featureEditButton;
    public TextView titleText;
    public View guideBackground;
    public TPSettingCheckBox autoCheckBox;
    public View guideLayout;
    public View controlBar;
    public TPSettingCheckBox flipCheckBox;
    public TPSettingCheckBox cbRecord;
    public TPSettingCheckBox audioCheckBox;
    public View bottomBar;
    public ImageView ivHighlight;
    public ImageView ivAddPreset;
    public ImageView ivSettingSwitch;
    public View promptBackground;
    public View promptLayout;
    public SettingItemView itemSettingFirst;
    public FeatureController featureController;
    public SettingItemView itemSettingSecond;
    public ConstraintLayout controlPanelLayout;
    public ImageView motorIcon;
    public ViewGroup bottomContainer;
    public View hintBackground;
    public ViewGroup topContainer;
    public View hintLayout;
    public ImageView focusIcon;
    public boolean customFeatureEditing = false;
    public final SparseArray<ImageView> channelIconMap = new SparseArray<>();
    public int panoramaLevel = 0;

    @Override
    public void showSyncConfirmDialog() {
        (layoutDialog = CustomLayoutDialog.newInstance()).setLayoutId(LayoutRes.night_mode_confirm_dialog)
                .setListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setOnClickListener(IdRes.continue_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog field is cleared after dismiss so a later call to
                        // showSyncConfirmDialog builds a fresh one.
                        PreviewDoubleSensorSyncActivity.getLayoutDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                        PreviewDoubleSensorSyncActivity.setLayoutDialog(PreviewDoubleSensorSyncActivity.this, null);
                        // Only the continue button marks the sync point; cancel just dismisses.
                        PreviewDoubleSensorSyncActivity.markSyncPoint(PreviewDoubleSensorSyncActivity.this);
                    }
                });
                holder.setOnClickListener(IdRes.cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewDoubleSensorSyncActivity.getLayoutDialog(PreviewDoubleSensorSyncActivity.this).dismiss();
                        PreviewDoubleSensorSyncActivity.setLayoutDialog(PreviewDoubleSensorSyncActivity.this, null);
                    }
                });
            }
        }).setDimAmount(0.3F).setShowBottom(true).show(getSupportFragmentManager());
    }

    @Override
    public int getChannelByIndex(int index) {
        // Index 1 maps to getChannelIndex(); every other index, including negative or out of range
        // ones, falls back to getZoomLevel().
        if (index == 1) {
            return getChannelIndex();
        }
        return getZoomLevel();
    }

    @Override
    public void onPresetItemSelected(PresetBean bean) {
        applyPresetDisplay(getSelectedChannel(), bean);
    }

    public final boolean isAnyChannelAudioEnabled() {
        // True when either of the two channels has audio on, not only the selected one.
        return getPresenter().isAudioEnabled(getZoomLevel()) || getPresenter().isAudioEnabled(getChannelIndex());
    }

    public final boolean checkEarlyExpireTime() {
        int selectedChannel = getSelectedChannel();
        // The service end time is compared in seconds, so the current time in milliseconds is
        // divided by 1000 first; an end time equal to now counts as expired.
        return getPresenter().getServiceEndTime(this, selectedChannel) > TimeUtils.getCurrentCalendar().getTimeInMillis() / 1000L;
    }

    /**
     * 更新视频显示模式切换视图
     *
     * @param mode int
     */
    public final void updateSwitchModeViews(int mode) {
        // This only acts in display mode 1; in every other display mode the views are left
        // untouched.
        if (getPresenter().getDisplayMode() != 1) {
            return;
        }
        boolean isSwitchMode;
        // Mode 1 is the only value treated as switch mode; any other value takes the non-switch
        // branch.
        if (mode == 1) {
            isSwitchMode = true;
        } else {
            isSwitchMode = false;
        }
        if (isSwitchMode) {
            if (isLandscapeMode()) {
                TPViewUtils.setVisibility(8, findViewById(IdRes.back_tv));
                TPViewUtils.setImageSource(flipCheckBox, DrawableRes.preview_toolbar_toggle_screen_selector);
            } else {
                TPViewUtils.setImageSource(closeButton, DrawableRes.whole_close_select);
            }
            // Capture and the mode touch button swap visibility, so exactly one of the two is
            // visible after each call; value 4 keeps the hidden one's space in the layout.
            TPViewUtils.setVisibility(0, captureIcon);
            TPViewUtils.setVisibility(4, modeTouchButton);
        } else {
            if (isLandscapeMode()) {
                TPViewUtils.setImageSource(flipCheckBox, DrawableRes.preview_toolbar_open_toggle_screen_selector);
                TPViewUtils.setVisibility(0, findViewById(IdRes.back_tv));
            } else {
                TPViewUtils.setImageSource(closeButton, DrawableRes.whole_open_selector);
            }
            TPViewUtils.setVisibility(4, captureIcon);
            TPViewUtils.setVisibility(0, modeTouchButton);
        }
        FeatureController controller = this.featureController;
        if (controller != null) {
            // Feature 4 follows the switch state so the feature bar matches the toggled icons.
            controller.setFeatureStatus(4, isSwitchMode).refresh();
        }
    }

    public final int getTargetMode() {
        return getPresenter().getTargetMode();
    }

    public final void zoomByScale(float scale) {
        // Without a cell view for the selected channel the zoom is dropped silently.
        TorbeTixView view = cellManager.getCellView(getCellWindowType(getSelectedChannel()));
        if (view == null) {
            return;
        }
        getPresenter().zoomByScale(scale, view);
    }

    @Override
    public void onJoyStickMove(JoyStick.Direction direction) {
        getPresenter().startMotorMove(getSelectedChannel(), direction, PlayerMode.MOTOR_ROCKER_MODE);
    }

    /**
     * 获取合并后的通道状态
     *
     * @return int
     */
    public final int combineChannelStatus() {
        // The two sensors are read through getZoomLevel() and getChannelIndex(), the same pair
        // getChannelByIndex maps index 0 and 1 onto.
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getPresenter().getPlayerAllStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getPresenter().getPlayerAllStatus(getChannelIndex(), false, false);
        // Worked example: first 2 and second 2 gives 2; first 2 and second 4 gives 4; first 1
        // gives 1 whatever the second holds; first 7 gives 0.
        int channelStatus = firstStatus.channelStatus;
        // Statuses 0 and 1 from the first channel are returned unchanged, and so are 3, 4 and 5;
        // any value outside 0 to 5 collapses to 0.
        if (channelStatus != 0 && channelStatus != 1) {
            // Status 2 alone defers to the second channel: the result is 2 only when both channels
            // report 2, otherwise the second channel's status is returned as is.
            if (channelStatus != 2) {
                if (channelStatus != 3 && channelStatus != 4 && channelStatus != 5) {
                    return 0;
                }
            } else {
                channelStatus = secondStatus.channelStatus;
                if (channelStatus == 2) {
                    return 2;
                }
            }
        }
        return channelStatus;
    }

    public final void toggleSmartBoxTypeIcon(ImageView view, int type) {
        // Only the values 8 and 0 are flipped; a view at 4 keeps its visibility, but the
        // presenter's type is still toggled.
        if (view.getVisibility() == 8) {
            view.setVisibility(0);
        } else if (view.getVisibility() == 0) {
            view.setVisibility(8);
        }
        getPresenter().toggleSmartBoxType(type);
        TPTextureGLRenderView renderView = getTextureView(getSelectedChannel());
        if (renderView != null) {
            // The renderer gets the full set of types from the presenter after the toggle, not
            // just the one changed.
            renderView.setSmartBoxTypesEnable(getPresenter().getSmartBoxTypes());
        }
    }

    @Override
    public void delayAutoHide() {
        // Removing the pending runnable first restarts the 2000 ms countdown on each call instead
        // of stacking several hide callbacks.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 2000L);
    }

    /**
     * 合并解码质量
     *
     * @return int
     */
    public final int combineDecodeQuality() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getPresenter().getPlayerAllStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getPresenter().getPlayerAllStatus(getChannelIndex(), false, false);
        // Quality 1 is reported only when both channels are at 1; any mismatch yields 0, so for
        // example 1 and 0 gives 0.
        if (firstStatus.quality == 1 && secondStatus.quality == 1) {
            return 1;
        }
        return 0;
    }

    public final void updateAudioControls(DeviceInfo deviceInfo) {
        // With only one of microphone and speaker volume, the volume panel gets a fixed height
        if (deviceInfo.isSupportMicrophoneVolume() ^ deviceInfo.isSupportSpeakerVolume()) {
            findViewById(IdRes.volume_control_layout).getLayoutParams().height = TPScreenUtils.dp2px(72, this);
        }
        TPViewUtils.setVisibility(deviceInfo.isSupportMicrophoneVolume() ? 0 : 8, findViewById(IdRes.microphone_volume_layout));
        TPViewUtils.setVisibility(deviceInfo.isSupportSpeakerVolume() ? 0 : 8, findViewById(IdRes.speaker_volume_layout));
        // The volume views are shown only while talking, so this must run after the talk state is
        // updated.
        if (getPresenter().isTalking()) {
            showVolumeViews();
        } else {
            hideVolumeViews();
        }
    }

    @Override
    public void onJoyStickRelease(JoyStick.Direction direction) {
        getPresenter().stopMotorMove(getSelectedChannel(), PlayerMode.MOTOR_ROCKER_MODE, true);
    }

    /**
     * 合并录像状态
     *
     * @return int
     */
    public final int combineRecordStatus() {
        IPCAppBaseConstants.PlayerAllStatus firstStatus = getPresenter().getPlayerAllStatus(getZoomLevel(), false, false);
        IPCAppBaseConstants.PlayerAllStatus secondStatus = getPresenter().getPlayerAllStatus(getChannelIndex(), false, false);
        // Recording counts as on when either channel has recordStatus 1, so 0 and 1 gives 1; both
        // must be off to return 0.
        if (firstStatus.recordStatus != 1 && secondStatus.recordStatus != 1) {
            return 0;
        }
        return 1;
    }

    public final void updateRightLabelLayoutForActivityLayoutMode(int num) {
        if (!isLandscapeMode()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelText.getLayoutParams();
        // With more than 4 items the label wraps its content and aligns to the parent's right
        // edge, rule 11; otherwise it takes a fixed width aligned to the right of layout_right,
        // rule 7.
        if (num > 4) {
            layoutParams.width = -2;
            layoutParams.rightMargin = (int) getResources().getDimension(DimenRes.tpcomm_player_display_mode_select_top_bar_padding_end);
            layoutParams.addRule(11);
        } else {
            layoutParams.width = (int) getResources().getDimension(DimenRes.tplayimplement_preview_right_label_width);
            layoutParams.rightMargin = 0;
            layoutParams.addRule(7, IdRes.layout_right);
        }
        // The params are changed in place, so requestLayout is needed for the new width and margin
        // to apply.
        channelText.requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 carrying setting_delete_success from request 402 returns result 1 with
        // setting_need_refresh to the caller and finishes this screen.
        if (resultCode == 1 && data != null && data.getBooleanExtra("setting_delete_success", false) && requestCode == 402) {
            Intent intent = new Intent();
            intent.putExtra("setting_need_refresh", true);
            setResult(1, intent);
            finish();
        }
        // This still runs for request 402 after finish() above, so the settings reload happens in
        // both cases.
        if (requestCode == 402) {
            getPresenter().reloadDeviceSettings();
            if (getPlayerSettings().isPanoramaStitchCloseupDevice()) {
                getPresenter().reloadCloseupSettings();
            }
            if (getPresenter().isChannelPlaying(getSelectedChannel())) {
                getPresenter().refreshPlayStatus(true);
            }
            // The stitch settings reload is keyed on getViewMode(), not on the selected channel
            // checked just above.
            if (getPresenter().isChannelPlaying(getViewMode()) && getPlayerSettings().isPanoramaStitchCloseupDevice()) {
                getPresenter().reloadStitchSettings();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int selectedChannel = getSelectedChannel();
        long deviceId = getPresenter().getDeviceId(selectedChannel);
        int channelId = getPresenter().getChannelId(selectedChannel);
        PreviewPresetFragment presetFragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(1));
        // The returned status is not used here; only the call itself is made.
        getPresenter().getPlayerAllStatus(selectedChannel, false, false);
        int viewId = view.getId();
        if (viewId == IdRes.toolbar_audio_tv) {
            onToolbarAudioClicked();
        } else if (viewId == IdRes.muted_quality_tv) {
            showVolumeDialog(getCurrentPlayVolume(), getViewMode());
        } else if (viewId == IdRes.channel_image_tv) {
            onChannelImageClicked();
        } else if (viewId == IdRes.full_screen_quality_tv) {
            if (!isLandscapeMode()) {
                // The current grid page is saved in panoramaLevel before the switch to landscape,
                // and only when still in portrait.
                panoramaLevel = ((GridCellManager) cellManager).getCurrentPage();
            }
            setRequestedOrientation(0);
        } else if (viewId == IdRes.setting_layout) {
            navigateTo(5);
        } else if (viewId != IdRes.left_float_tv && viewId != IdRes.info_tv) {
            if (viewId != IdRes.right_float_tv && viewId != IdRes.close_tv) {
                if (viewId == IdRes.capture_tv) {
                    doCapture();
                } else if (viewId == IdRes.record_tv) {
                    doRecord();
                } else if (viewId == IdRes.record_layout) {
                    navigateTo(6);
                } else if (viewId != IdRes.checkbox_record_tv && viewId != IdRes.checkbox_capture_tv) {
                    if (viewId != IdRes.checkbox_audio_tv && viewId != IdRes.checkbox_auto_tv) {
                        if (viewId != IdRes.toolbar_more_tv && viewId != IdRes.full_screen_more_tv) {
                            if (viewId == IdRes.fluency_hd_tv) {
                                // A quality switch is requested only when it differs from
                                // currentQuality, so tapping the active quality does nothing.
                                if (currentQuality != 0) {
                                    switchQuality(0, true);
                                }
                            } else if (viewId == IdRes.hd_tv) {
                                if (currentQuality != 1) {
                                    switchQuality(1, true);
                                }
                            } else if (viewId == IdRes.full_fluency_hd_tv) {
                                if (currentQuality != 5) {
                                    switchQuality(5, true);
                                }
                            } else if (viewId == IdRes.desc_close_tv) {
                                navigateTo(0);
                            } else if (viewId == IdRes.desc_open_iv) {
                                DeviceInfo deviceInfo = getPlayerSettings();
                                String string = getResources().getString(StringRes.preset_management_one_key_sync_hint);
                                PresetAddDialog.newInstance(getString(StringRes.preset_add_title), deviceId, selectedChannel,
                                        getPresenter().getListType(), channelId, string,
                                        deviceInfo.isSupportFishEye()).setConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                                        PresetAddDialog presetDialog = (PresetAddDialog) dialog;
                                        // The snapshot path is taken from the dialog on confirm; a
                                        // null path means no snapshot is available and a failure
                                        // toast is shown instead of adding the preset.
                                        PreviewDoubleSensorSyncActivity.setSnapshotPath(PreviewDoubleSensorSyncActivity.this,
                                                presetDialog.getSnapshotPath());
                                        if (PreviewDoubleSensorSyncActivity.getSnapshotPath(PreviewDoubleSensorSyncActivity.this)
                                                != null) {
                                            PreviewDoubleSensorSyncActivity.this.addPreset(presetDialog.getDeviceId(), presetDialog.getPresetName(),
                                                    PreviewDoubleSensorSyncActivity.getSnapshotPath(PreviewDoubleSensorSyncActivity.this),
                                                    presetDialog.getChannelId());
                                        } else {
                                            PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                                            activity.showToast(activity.getString(StringRes.save_preset_failed_caption));
                                        }
                                    }
                                }).show(getSupportFragmentManager(), PresetAddDialog.TAG);
                                // Fisheye devices take the snapshot from the render view into the
                                // snapshot URI with type 7; other devices ask the presenter for a
                                // type 3 snapshot.
                                if (deviceInfo.isSupportFishEye()) {
                                    TPTextureGLRenderView renderView = getTextureView(getSelectedChannel());
                                    String snapShotUri = IPCPlayerManager.INSTANCE.getSnapShotUri(deviceInfo.getDevID(), channelId, 7);
                                    if (renderView != null) {
                                        PreviewDoubleSensorSyncActivity activity = this;
                                        // Nothing is captured when the render view for the
                                        // selected channel is missing.
                                        renderView.takeSnapshot(snapShotUri, result -> activity.onSnapshotSaved(snapShotUri, result));
                                    }
                                } else {
                                    getPresenter().requestSnapshot(selectedChannel, 3);
                                }
                            } else if (viewId == IdRes.add_preset_setting_tv) {
                                editPreset(presetFragment != null ? presetFragment.getSelectedPreset() : null);
                            } else if (viewId == IdRes.delete_preset_setting_tv) {
                                if (presetFragment != null) {
                                    // The orientation listener is disabled before the delete
                                    // dialog is shown.
                                    orientationListener.disable();
                                    CustomLayoutDialog deleteDialog = CustomLayoutDialog.newInstance();
                                    deleteDialog.setLayoutId(LayoutRes.alert_dialog).setListener(new ViewConvertListener() {
                                        @Override
                                        public void convertView(ViewHolder holder, BaseCustomLayoutDialog dialog) {
                                            // The title shows how many presets are selected, read
                                            // when the dialog builds its view.
                                            holder.setText(IdRes.dialog_title_tv,
                                                    PreviewDoubleSensorSyncActivity.this.getString(StringRes.are_you_sure_to_delete,
                                                    Integer.valueOf(presetFragment.getSelectedCount())));
                                            holder.setOnClickListener(IdRes.dialog_confirm_btn, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View confirmView) {
                                                    // Only the confirm button is wired; the selection is
                                                    // deleted before the dialog closes.
                                                    presetFragment.deleteSelectedPresets();
                                                    deleteDialog.dismiss();
                                                }
                                            });
                                        }
                                    }).setDimAmount(0.4F).setShowBottom(true)
                                            .show(getSupportFragmentManager(), "delete_preset_confirm_dialog");
                                }
                            } else if (viewId == IdRes.setting_preset_setting_tv) {
                                showSyncConfirmDialog();
                            } else if (viewId == IdRes.dismiss_preset_setting_tv) {
                                setPresetEditing(false);
                                if (presetFragment != null) {
                                    presetFragment.exitEditMode();
                                }
                            } else if (viewId == IdRes.back_tv) {
                                navigateTo(0);
                                getPresenter().resetDisplayMode(getViewMode());
                            } else if (viewId == IdRes.talk_switch_btn) {
                                // The talk flag is flipped first, so the check below reads the new
                                // state.
                                getPresenter().setTalking(!getPresenter().isTalking());
                                if (getPresenter().isTalking()) {
                                    getPresenter().startTalk(getSelectedChannel());
                                } else {
                                    DeviceInfo deviceInfo = getPlayerSettings();
                                    // Talk views are updated before updateAudioControls, which
                                    // then hides the volume views because talking is now off.
                                    updateTalkViews(false, true);
                                    updateAudioControls(deviceInfo);
                                }
                            } else if (viewId == IdRes.auto_init_tv) {
                                getPresenter().startPositionCalibration(getViewMode(), 0, -1);
                            } else if (viewId == IdRes.reset_position_tv) {
                                getPresenter().resetPosition(getViewMode());
                            } else if (viewId == IdRes.full_screen_icon) {
                                setRequestedOrientation(1);
                            } else {
                                int guideViewId = IdRes.screen_control_tv;
                                if (viewId == guideViewId) {
                                    showGuide("preview_sync_locator_guide", true, findViewById(guideViewId));
                                } else if (viewId == IdRes.dummy_channel_icon) {
                                    showGuide("spk_preview_zoom_guide", true, view);
                                    showZoomBar(getSelectedChannel());
                                } else if (viewId == IdRes.feature_edit_tv) {
                                    enterFeatureEdit();
                                } else if (viewId != IdRes.expand_icon && viewId != IdRes.desc_setting_iv) {
                                    if (viewId != IdRes.edit_bottom_toolbar_save && viewId != IdRes.edit_right_save) {
                                        if (viewId == IdRes.edit_bottom_toolbar_reset) {
                                            // The reset order is saved through the presenter so it
                                            // is kept after the edit screen closes.
                                            this.customFeatureView.resetFeatureSort();
                                            FeatureController controller = this.featureController;
                                            if (controller != null) {
                                                controller.setFeatureSort(this.customFeatureView.getFeatureSort());
                                            }
                                            getPresenter().saveFeatureSort(this);
                                        } else if (viewId == IdRes.edit_bottom_toolbar_cancel) {
                                            // The cancel button toggles selection editing: leaving
                                            // it saves the chosen features and turns dragging back
                                            // on, entering it turns dragging off.
                                            if (customFeatureEditing) {
                                                customFeatureEditing = false;
                                                TPViewUtils.setText(titleText, getString(StringRes.string_title));
                                                this.customFeatureView.setCustomFeatureEditStatus(customFeatureEditing);
                                                this.customFeatureView.setFeatureDragEnable(true);
                                                featureEditButton.setEnabled(true);
                                                getPresenter().saveSelectedFeatures(this, this.customFeatureView.getFeatureSelected());
                                            } else {
                                                customFeatureEditing = true;
                                                TPViewUtils.setText(titleText, getString(StringRes.cancel_operation_string));
                                                FeatureController controller = this.featureController;
                                                if (controller != null) {
                                                    // The edit view starts from the controller's current
                                                    // selection only when the controller exists.
                                                    this.customFeatureView.setSelectedFeatures(controller.getSelectedFeatureData());
                                                }
                                                this.customFeatureView.setCustomFeatureEditStatus(customFeatureEditing);
                                                this.customFeatureView.setFeatureDragEnable(false);
                                                featureEditButton.setEnabled(false);
                                            }
                                        } else if (viewId != IdRes.guide_close_tv && viewId != IdRes.guide_background_view) {
                                            if (viewId == IdRes.quick_setting_tv) {
                                                getPresenter().openSettingPage(22);
                                            } else if (viewId == IdRes.stitch_setting_tv) {
                                                // Only a panorama stitch closeup device that is not
                                                // an NVR gets the stitch dialog; all others open
                                                // setting page 23.
                                                if (getPlayerSettings().isPanoramaStitchCloseupDevice() && !getPlayerSettings().isNVR()) {
                                                    showStitchSettingDialog();
                                                } else {
                                                    getPresenter().openSettingPage(23);
                                                }
                                            } else if (viewId == IdRes.display_setting_tv) {
                                                getPresenter().openSettingPage(24);
                                            } else if (viewId == IdRes.more_setting_tv) {
                                                getPresenter().openSettingPage(25);
                                            } else if (viewId != IdRes.prompt_close_tv && viewId != IdRes.prompt_background_view) {
                                                if (viewId == IdRes.first_sensor_tv) {
                                                    switchSensor(0);
                                                } else if (viewId == IdRes.second_sensor_tv) {
                                                    switchSensor(1);
                                                } else if (viewId != IdRes.popup_close_tv && viewId != IdRes.popup_background_view) {
                                                    if (viewId == IdRes.smart_box_type1_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType1Icon, 1);
                                                    } else if (viewId == IdRes.smart_box_type0_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType0Icon, 0);
                                                    } else if (viewId == IdRes.smart_box_type6_layout) {
                                                        toggleSmartBoxTypeIcon(smartBoxType6Icon, 6);
                                                    } else if (viewId != IdRes.hint_close_tv && viewId != IdRes.hint_background_view) {
                                                        if (viewId == IdRes.night_vision_mode_0_tv) {
                                                            getPresenter().setNightVisionMode(0);
                                                        } else if (viewId == IdRes.night_vision_mode_2_tv) {
                                                            getPresenter().setNightVisionMode(2);
                                                        } else if (viewId == IdRes.night_vision_mode_1_tv) {
                                                            LampBean bean = lampBean;
                                                            // When the lamp supports full color people enhance,
                                                            // this button turns enhance off instead of setting
                                                            // night vision mode 1.
                                                            if (bean != null && bean.isSupportFullColorPeopleEnhance()) {
                                                                getPresenter().setFullColorPeopleEnhance(false);
                                                            } else {
                                                                getPresenter().setNightVisionMode(1);
                                                            }
                                                        } else if (viewId == IdRes.people_enhance_tv) {
                                                            getPresenter().setFullColorPeopleEnhance(true);
                                                        } else if (viewId == IdRes.night_vision_mode_1_alt_tv) {
                                                            getPresenter().setNightVisionMode(1);
                                                        } else if (viewId == IdRes.option_on_tv) {
                                                            setOptionEnabled(true);
                                                        } else if (viewId == IdRes.option_off_tv) {
                                                            setOptionEnabled(false);
                                                        }
                                                    } else {
                                                        TPViewUtils.setVisibility(8, hintLayout, hintBackground);
                                                    }
                                                } else {
                                                    TPViewUtils.setVisibility(8, popupLayout, popupBackground);
                                                }
                                            } else {
                                                TPViewUtils.setVisibility(8, promptLayout, promptBackground);
                                            }
                                        } else {
                                            TPViewUtils.setVisibility(8, this.guideLayout, guideBackground);
                                        }
                                    } else {
                                        FeatureController controller = this.featureController;
                                        PreviewCustomFeatureView customView;
                                        int needRecord;
                                        // The event is recorded only when a feature list string
                                        // exists and the custom view reports an edit.
                                        if (controller != null && !TextUtils.isEmpty(controller.getFeatureListString())
                                                && (customView = this.customFeatureView) != null && customView.isFeatureEdited()) {
                                            needRecord = 1;
                                        } else {
                                            needRecord = 0;
                                        }
                                        if (needRecord != 0) {
                                            String string = getString(StringRes.common_done);
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("featureSortArray", this.featureController.getFeatureListString());
                                            DataRecordUtils.INSTANCE.recordEvent(string, this, map);
                                        }
                                        PreviewCustomFeatureView editedView = this.customFeatureView;
                                        if (editedView != null) {
                                            // The edited flag is cleared on save so the next save
                                            // does not record the event again.
                                            editedView.setFeatureEdited(false);
                                        }
                                        TPViewUtils.setVisibility(8, featureEditLayout, featureEditBackground);
                                        PreviewCustomFeatureView movingView = this.customFeatureView;
                                        // A drag still in progress is rolled back to the saved
                                        // layout when the edit panel closes.
                                        if (movingView != null && movingView.isFeatureMoving()) {
                                            this.customFeatureView.restoreFeatureLayout();
                                            this.customFeatureView.setFeatureMove(false);
                                        }
                                    }
                                }
                            }
                        } else {
                            showMoreMenu();
                        }
                    } else {
                        boolean audioEnabled = getPresenter().isAudioEnabled(getSelectedChannel());
                        getPresenter().setAudioEnabled(getSelectedChannel(), !audioEnabled,
                                getString(audioEnabled ? StringRes.common_audio_off : StringRes.common_audio_on));
                    }
                } else if (getPresenter().isRecordAvailable(selectedChannel)) {
                    // Recording toggles from the state of getChannelIndex(), though availability
                    // is checked on the selected channel.
                    setRecording(!getPresenter().isRecording(getChannelIndex()));
                }
            } else {
                onCloseClicked();
            }
        } else {
            navigateTo(2);
        }
        // After any of these buttons the controls are refreshed; the quality button does nothing
        // else here but still triggers the refresh.
        int clickedId = view.getId();
        if (clickedId == IdRes.toolbar_audio_tv || clickedId == IdRes.muted_quality_tv
                || clickedId == IdRes.toolbar_quality_tv || clickedId == IdRes.channel_image_tv) {
            refreshControls();
        }
    }
}
