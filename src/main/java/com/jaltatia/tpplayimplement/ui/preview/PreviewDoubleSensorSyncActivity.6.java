package com.jaltatia.tpplayimplement.ui.preview;

import android.media.SoundPool;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.LampBean;
import com.jaltatia.tplibcomm.ui.dialog.CustomLayoutDialog;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VolumeSeekBar;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import compat.ResourceCompat;

import ve.DeviceInfo;
import ve.DeviceSyncListener;
import ve.PreviewCallback;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import we.ServiceHolder;
import app.res.StringRes;

@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
        implements FeatureController.OnFeatureClickListener, TouchButton.OnTouchStateListener,
        PreviewPresetFragment.PresetListener, JoyStick.OnDirectionListener, PreviewCallback,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.OnZoomListener,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.FeatureSelectListener,
        DeviceSyncListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();
    public ImageView vadIcon;
    public LampBean lampBean;
    public VolumeSeekBar volumeSeekBar;
    public View sensorModeMask;
    public View sensorModePanel;
    public View presetEntryView;
    public View sensorModeOption1;
    public View motorEntryView;
    public View sensorModeOption0;
    public View imageAdjustEntry;
    public View sensorModeOption6;
    public ImageView sensorModeCheck1;
    public ImageView presetEntryIcon;
    public ImageView sensorModeCheck0;
    public ImageView sensorModeCheck6;
    public ConstraintLayout storagePanel;
    public View customFeatureMask;
    public PreviewCustomFeatureView customFeatureView;
    public View customFeaturePanel;
    public TPSettingCheckBox firstCheckBox;
    public TPSettingCheckBox secondCheckBox;
    public TPSettingCheckBox thirdCheckBox;
    public View detectionMask;
    public TPSettingCheckBox fourthCheckBox;
    public View detectionPanel;
    public TPSettingCheckBox tabletPrimaryCheckBox;
    public TPSettingCheckBox tabletAudioCheckBox;
    public TPSettingCheckBox tabletCruiseCheckBox;
    public TPSettingCheckBox tabletRecordCheckBox;
    public ImageView tabletPrimaryIcon;
    public ImageView tabletMotorIcon;
    public ImageView tabletMoreIcon;
    public View highlightMask;
    public View tabletCloudEntry;
    public View highlightPanel;
    public FeatureController featureController;
    public ViewGroup tabletBottomLayout;
    public ViewGroup tabletFishEyeLayout;
    public TextView tabletBottomText;
    public ImageView secondaryIcon;
    public final SparseArray<ImageView> channelIconMap = new SparseArray<>();
    public boolean cloudHidden = false;

    @Override
    public void updateSupportFeature() {
        // There is nothing to configure until a window is selected. A negative index means no
        // current window.
        if (getCurrentWindowIndex() < 0) {
            return;
        }
        // Panel mode 5 leaves the feature layout untouched.
        if (getViewModel().getPanelMode() == 5) {
            return;
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        // If the device supports multiple zoom but no zoom multiples have been loaded yet, the
        // cell player is reset instead of applying a zoom level.
        if (getDeviceInfo().isSupportMultipleZoom()) {
            if (getViewModel().getZoomMultiples() == null) {
                resetCellPlayer();
            } else {
                updateZoomMultiple();
            }
        }
        int supportFishEye = deviceInfo.isSupportFishEye() ? 1 : 0;
        int supportCloudService = deviceInfo.isSupportCloudService() ? 1 : 0;
        boolean supportShare = deviceInfo.isSupportShare() && getViewModel().getSupportConfig().isSupportShare()
                && !deviceInfo.isSharedDevice();
        int supportMotor = getViewModel().isSupportMotor(deviceInfo) ? 1 : 0;
        // The motor entry is shown only for non-fish-eye devices that have a motor.
        int showMotorEntry = supportFishEye == 0 && supportMotor != 0 ? 1 : 0;
        boolean supportPreset;
        // A fish-eye device always offers presets, whatever isSupportPreset reports.
        if (supportFishEye == 0 && !deviceInfo.isSupportPreset()) {
            supportPreset = false;
        } else {
            supportPreset = true;
        }
        int supportAudio;
        if (deviceInfo.isSupportAudio() && getViewModel().getSupportConfig().isSupportSpeech()) {
            supportAudio = 1;
        } else {
            supportAudio = 0;
        }
        boolean supportVAD = deviceInfo.isSupportVAD();
        int supportManualRecord = deviceInfo.isSupportManualRecord() ? 1 : 0;
        // Image adjust is shown if any one of corridor mode, rotate, fish-eye or flip is
        // supported.
        int supportImageAdjust = !deviceInfo.isSupportCorridorMode() && !deviceInfo.isSupportImageRotate()
                && !deviceInfo.isSupportFishEye() && !deviceInfo.isSupportImageFlip() ? 0 : 1;
        int supportDetection = getViewModel().isSupportDetection() ? 1 : 0;
        int supportHighlight;
        if (getViewModel().isSupportHighlight()
                && (deviceInfo.isIPC() || deviceInfo.isMultiChannel() && deviceInfo.hasAbility(2))) {
            supportHighlight = 1;
        } else {
            supportHighlight = 0;
        }
        lampBean = ServiceHolder.INSTANCE.getLampService().getLampBean(deviceInfo.getDevID(),
                getDeviceInfo().getChannelID(), getViewModel().getListType());
        int supportLamp = getViewModel().isSupportLamp(lampBean) ? 1 : 0;
        int supportSensorMode = getViewModel().isSupportSensorMode() ? 1 : 0;
        // Tablet mode starts from a base of 2 and phone mode from fish-eye, plus 4, plus
        // detection, with the optional features added on top. For example, a phone without
        // fish-eye that has detection, motor, audio and cloud gives 0 + 4 + 1 + 1 + 1 + 1 = 8.
        int featureCount = (isTabletMode() ? 2 : supportFishEye + 4 + supportDetection) + supportMotor
                + supportManualRecord + supportAudio + supportCloudService + supportHighlight + supportLamp
                + supportSensorMode;
        // Fish-eye is counted a second time here, so on a phone it adds 2 in total. That matches
        // the two controller entries it adds, the display mode and feature 12.
        if (supportFishEye != 0) {
            featureCount++;
        }
        boolean supportPlayback = deviceInfo.isSupportPlayback();
        TPLog.d(TAG,
                "updateSupportFeature # supportSetting = ; supportShare = " + supportShare + "; supportMotor = "
                + (supportMotor != 0) + "; supportPreset = " + supportPreset + "; supportAudio = "
                + (supportAudio != 0) + "; supportVAD = " + supportVAD + "; supportFishEye = "
                + (supportFishEye != 0) + "; supportCruise = " + (supportFishEye != 0) + "; supportPlayback = "
                + supportPlayback + "; mIsSinglePage = " + getViewModel().K2());
        TPViewUtils.setVisibility(showMotorEntry != 0 ? 0 : 8, motorEntryView);
        TPViewUtils.setVisibility(supportPreset ? 0 : 8, presetEntryView, presetEntryIcon);
        TPViewUtils.setVisibility(supportImageAdjust != 0 ? 0 : 8, imageAdjustEntry);
        TPViewUtils.setVisibility(supportVAD ? 0 : 8, vadIcon);
        if (isTabletMode()) {
            View[] views = {findViewById(IdRes.ivFlip), findViewById(IdRes.ivSdCard), findViewById(IdRes.ivSpeaker),
                    findViewById(IdRes.ivCruise), findViewById(IdRes.ivAlarm), findViewById(IdRes.ivSetting),
                    findViewById(IdRes.ivLampSwitch)};
            View[] views1 = {findViewById(IdRes.cbFlip), findViewById(IdRes.cbSdCard), findViewById(IdRes.cbSpeaker),
                    findViewById(IdRes.cbCruise), findViewById(IdRes.cbAlarm), findViewById(IdRes.cbSetting),
                    findViewById(IdRes.cbLampSwitch)};
            TPViewUtils.setVisibility(0, tabletPrimaryCheckBox, tabletPrimaryIcon);
            TPViewUtils.setVisibility(8, tabletMoreIcon);
            // The setting views are unbound before their visibility is rearranged and bound again
            // afterwards, so the bound set follows the final layout.
            bindVisibleSettingViews(false);
            TPViewUtils.setVisibility(supportMotor != 0 ? 0 : 8, tabletMotorIcon);
            TPViewUtils.setVisibility(supportAudio != 0 ? 0 : 8, tabletAudioCheckBox);
            TPViewUtils.setVisibility(supportFishEye != 0 ? 0 : 8, tabletFishEyeLayout);
            TPViewUtils.setVisibility(supportFishEye != 0 ? 0 : 8, tabletCruiseCheckBox);
            TPViewUtils.setVisibility(supportManualRecord != 0 ? 0 : 8, tabletRecordCheckBox);
            TPViewUtils.setVisibility(supportCloudService != 0 ? 0 : 8, tabletCloudEntry);
            // Every overflow check box starts hidden, so only the ones the loop below moves in
            // become visible.
            TPViewUtils.setVisibility(8, views1);
            // The overflow "more" icon is shown only when more than four features are counted. The
            // loop below then trims the primary row.
            if (featureCount > 4) {
                TPViewUtils.setVisibility(0, tabletMoreIcon);
                // Move visible items into the overflow row, from the last one, until fewer than four remain
                for (int i = 6; featureCount >= 4 && i >= 0; i--) {
                    View view = views[i];
                    // Only views that are already visible count. A null entry or one already
                    // hidden is skipped without lowering featureCount, so the loop can run out of
                    // indices while featureCount is still four or more.
                    if (view != null && view.getVisibility() == 0) {
                        TPViewUtils.setVisibility(8, view);
                        // views and views1 are parallel arrays: index i in views is the icon and
                        // index i in views1 is its check box in the overflow row. Reordering one
                        // array without the other would move the wrong control.
                        TPViewUtils.setVisibility(0, views1[i]);
                        featureCount--;
                    }
                }
            }
            bindVisibleSettingViews(true);
            updatePlaybackEntry(supportPlayback);
        } else {
            FeatureController featureController = this.featureController;
            if (featureController != null) {
                // The controller is rebuilt from the fixed base features each time. The optional
                // features are then appended in this order, which sets their default order in the
                // bar.
                featureController.initFeatures(18, 1, 2, 21);
                if (supportFishEye != 0) {
                    this.featureController.addFeature(getDisplayModeFeature(getDisplayMode(getCurrentWindowIndex())));
                }
                if (supportMotor != 0) {
                    this.featureController.addFeature(3);
                }
                if (supportFishEye != 0) {
                    this.featureController.addFeature(12);
                }
                if (supportAudio != 0) {
                    this.featureController.addFeature(4);
                }
                if (supportManualRecord != 0) {
                    this.featureController.addFeature(13);
                }
                if (supportCloudService != 0) {
                    // Any running countdown is cancelled first, so a repeated call never leaves
                    // two timers running. A new one starts only while the cloud service is still
                    // valid, counting down the remaining play time in milliseconds and ticking
                    // once a second.
                    getViewModel().getCountDownTimer().cancel();
                    getViewModel().setServiceValid(isExpireTimeAfterNow());
                    if (getViewModel().isServiceValid()) {
                        getViewModel().startCountDown(getRemainingPlayTime() * 1000L, 1000L);
                    }
                    this.featureController.addFeatureWithState(getViewModel().isServiceValid(), 15);
                }
                if (supportDetection != 0) {
                    getViewModel().loadDetectionConfig(3, 3);
                    this.featureController.addFeature(22);
                    // The detection feature is added but disabled while the device is offline.
                    this.featureController.setFeatureEnabled(22, getDeviceInfo().isOnline());
                }
                if (supportHighlight != 0) {
                    this.featureController.addFeature(26);
                }
                if (supportLamp != 0) {
                    this.featureController.addFeature(27);
                }
                if (supportSensorMode != 0) {
                    // The sensor mode is marked as not yet updated, so it reloads after the
                    // controller is rebuilt.
                    getViewModel().setSensorModeUpdated(false);
                    this.featureController.addFeature(28);
                }
                // A stored custom selection takes precedence. Without one, the custom feature view
                // treats every available feature as selected.
                if (!getViewModel().getCustomSelectedFeatures(this).isEmpty()) {
                    getViewModel().initCustomSelectedFeatures(this, this.featureController.getFeatureData(), 3, 4, 18);
                    ArrayList<Integer> list = getViewModel().getCustomSelectedFeatures(this);
                    this.featureController.setSelectedFeatures(list);
                    customFeatureView.setSelectedFeatures(list);
                } else {
                    customFeatureView.setSelectedFeatures(this.featureController.getFeatureData());
                }
                this.featureController.refresh();
                // The footer is added only at six or more features and removed below that. The
                // hasFooter checks keep repeated calls from adding a second footer.
                if (featureCount >= 6) {
                    if (!this.featureController.hasFooter()) {
                        this.featureController.setFooterListener(this).setFooterView(this);
                    }
                } else if (this.featureController.hasFooter()) {
                    this.featureController.removeFooter();
                }
                // A saved custom sort is applied after refresh, so it overrides the default add
                // order.
                if (getViewModel().getCustomFeatureSort(this).size() != 0) {
                    this.featureController.setCustom(true).setFeatureSort(getViewModel().getCustomFeatureSort(this));
                    customFeatureView.setFeatureCustom(true);
                }
                customFeatureView.setData(this.featureController.getFeatureData());
            }
        }
        if (supportFishEye != 0) {
            setupFishEye();
        }
        // The layout is initialised once. Later calls only adjust the layout rules for fish-eye.
        if (!isLayoutInitialized()) {
            initLayout();
        }
        adjustLayoutRules(supportFishEye != 0);
        if (supportManualRecord != 0) {
            // This only ever sets the flag, so losing manual-record support in a later call does
            // not clear it.
            recordSupported = true;
        }
        refreshFishEyeState(supportFishEye != 0);
        if (!isTabletMode() && supportDetection != 0) {
            setupCornerViews();
        }
    }

    public final void dismissPresetDialogs(boolean dismissAddDialog, boolean resetSelection,
            boolean dismissDeleteDialog) {
        PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewPresetFragment.TAG);
        if (fragment != null) {
            fragment.setEditMode(false);
            if (resetSelection) {
                fragment.resetSelection();
            }
        }
        SafeStateDialogFragment addDialog = (PresetAddDialog) getSupportFragmentManager()
                .findFragmentByTag(PresetAddDialog.TAG);
        // The add dialog is dismissed only when the caller asks for it. The edit mode of the
        // preset fragment is always turned off.
        if (addDialog != null && dismissAddDialog) {
            addDialog.dismiss();
        }
        CustomLayoutDialog dialog = (CustomLayoutDialog) getSupportFragmentManager()
                .findFragmentByTag("delete_preset_confirm_dialog");
        // The delete confirmation is dismissed only if it is currently visible.
        if (dialog != null && dialog.isVisible() && dismissDeleteDialog) {
            dialog.dismiss();
        }
    }

    public final void initStorageLayout() {
        (storagePanel = (ConstraintLayout) findViewById(IdRes.storageInfoContainer))
                .setBackground(ResourceCompat.getDrawable(this, DrawableRes.storagePanelBackground));
        storagePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceHolder.INSTANCE.getStorageService().openStoragePage(PreviewDoubleSensorSyncActivity.this, 0);
            }
        });
    }

    public final void showChannelConfirmDialog() {
        TipsDialog.newInstance(getString(StringRes.confirmDialogTitle), null, false, false)
                .addButton(1, getString(StringRes.cancelButton))
                .addButton(2, getString(StringRes.confirmDialogButton))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                dialog.dismiss();
                if (buttonId == 2) {
                    PreviewDoubleSensorSyncActivity activity = PreviewDoubleSensorSyncActivity.this;
                    // Channel state 0 applies channel index 7, and any other state applies 8.
                    if (PreviewDoubleSensorSyncActivity.getSyncChannelState(activity, activity.getChannelIndex()) == 0) {
                        PreviewDoubleSensorSyncActivity.applyChannelIndex(PreviewDoubleSensorSyncActivity.this, 7);
                    } else {
                        PreviewDoubleSensorSyncActivity.applyChannelIndex(PreviewDoubleSensorSyncActivity.this, 8);
                    }
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void saveFeatureOrder() {
        FeatureController featureController = this.featureController;
        if (featureController != null) {
            featureController.setFeatureSort(customFeatureView.getFeatureSort());
            this.featureController.setSelectedFeatures(customFeatureView.getFeatureSelected());
            this.featureController.setCustom(true);
        }
        // The sort is saved even when featureController is null, so the choice persists for the
        // next build.
        getViewModel().saveCustomFeatureSort(this, customFeatureView.getFeatureSort());
    }

    @Override
    public void refreshFeatures() {
        FeatureController featureController = this.featureController;
        if (featureController != null) {
            customFeatureView.setData(featureController.getFeatureData());
        }
        TPViewUtils.setVisibility(0, customFeatureMask, customFeaturePanel);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureItem feature) {
        // Any PTZ movement, zoom or cruise in progress is stopped before a feature click is
        // handled, even when the feature is disabled.
        getViewModel().stopPtzAction(getCurrentWindowIndex(), false, false);
        getViewModel().stopZoom(getCurrentWindowIndex());
        getViewModel().stopCruise(getCurrentWindowIndex());
        if (feature.enabled) {
            switch (feature.id) {
                case 1:
                    takeSnapshot();
                    break;
                case 2:
                    toggleRecording();
                    break;
                case 3:
                    showPanel(2);
                    break;
                case 4:
                    requestAudioTalkPermission();
                    break;
                // All of these feature ids open the same panel, panel 6.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 17:
                    showPanel(6);
                    break;
                case 12:
                    showPanel(8);
                    break;
                case 13:
                    {
                        // The manual recording state is toggled, and the tip passed in describes
                        // the new state: off if recording was running, on otherwise.
                        boolean isRecording = getViewModel().isManualRecording(getCurrentWindowIndex());
                        getViewModel().setManualRecording(getCurrentWindowIndex(), !isRecording,
                                getString(isRecording ? StringRes.featureOffTip : StringRes.featureOnTip));
                        break;
                    }
                case 15:
                    openCloudService();
                    break;
                case 18:
                    showQualityDialog();
                    break;
                case 21:
                    ServiceHolder.INSTANCE.getStorageService().openStoragePage(this, 0);
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                    TPViewUtils.setVisibility(0, detectionMask, detectionPanel);
                    break;
                case 26:
                    TPViewUtils.setVisibility(0, highlightMask, highlightPanel);
                    break;
                case 27:
                    updateNightVisionViews();
                    break;
                case 28:
                    showSensorModePanel();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // When the page becomes visible again while in panel mode 1, panel 0 is shown instead.
        if (getViewModel().getPanelMode() == 1) {
            showPanel(0);
        }
    }

    public final void toggleRecording() {
        // A combined record status of 1 means recording is running, so this stops it. Any other
        // status starts recording.
        if (getCombinedRecordStatus() == 1) {
            getViewModel().stopRecording();
        } else {
            getViewModel().startRecording();
        }
    }

    public final void initModeCheckBoxes() {
        firstCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbFirst);
        secondCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbSecond);
        thirdCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbThird);
        fourthCheckBox = (TPSettingCheckBox) findViewById(IdRes.cbFourth);
        modeSwitchLayout = findViewById(IdRes.imageCall4);
        TPViewUtils.setOnClickListenerTo(this, firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox);
    }

    public final void showInfoTipsDialog() {
        TipsDialog.newInstance(getString(StringRes.infoDialogTitle), null, false, false)
                .addButton(2, getString(StringRes.okButton))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonId, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public float getCellAspectRatio(TorbeTixView view) {
        // The close-up cell at index 0 uses 0.5625 (9:16). The other cells are square. On stitched
        // devices the panorama cell uses 0.28125, half of 0.5625, which makes it twice as wide for
        // the same height.
        if (getDeviceInfo().isPanoramaCloseupDevice()) {
            if (PreviewCellUtils.getCellIndex(view) == 0) {
                return 0.5625F;
            }
            return 1.0F;
        }
        if (getDeviceInfo().isPanoramaStitchCloseupDevice()) {
            if (isPanoramaCell(view)) {
                return 0.28125F;
            }
            return 0.5625F;
        }
        return super.getCellAspectRatio(view);
    }

    public final void takeSnapshot() {
        SoundPool pool = soundPool;
        // With no sound pool there is no shutter sound, and the snapshot itself is skipped as
        // well.
        if (pool == null) {
            return;
        }
        pool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
        getViewModel().snapshot();
    }

    public final void initTitleBar() {
        if (isTabletMode()) {
            // The tablet layout has to be inflated before the title bar lookup below, because that
            // lookup uses findViewById.
            ViewStub stub = (ViewStub) findViewById(IdRes.vs_layout);
            stub.setLayoutResource(LayoutRes.tablet_preview_fullscreen);
            stub.inflate();
        }
        TitleBar bar = titleBar = (TitleBar) findViewById(IdRes.title_bar);
        bar.setDividerVisibility(8).setBackgroundRes(DrawableRes.titleBarBackground)
                .updateLeftImage(DrawableRes.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewDoubleSensorSyncActivity.this.onBackPressed();
            }
        });
        String deviceAlias = getDeviceInfo().getDeviceAlias();
        if (getDeviceInfo().isNVR()) {
            deviceAlias = getString(StringRes.nvrTitle);
        }
        if (isTabletMode()) {
            titleBar.updateLeftText(deviceAlias, ResourceCompat.getColor(this, ColorRes.titleTextColor));
        } else {
            titleBar.updateCenterText(deviceAlias, ResourceCompat.getColor(this, ColorRes.titleTextColor))
                    .updateRightImage(DrawableRes.settingIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whether settings are supported is checked again at click time, as well as
                    // when the icon's visibility is set.
                    if (PreviewDoubleSensorSyncActivity.accessViewModel(PreviewDoubleSensorSyncActivity.this)
                            .getSupportConfig().isSupportSetting()) {
                        PreviewDoubleSensorSyncActivity.openDeviceSettings(PreviewDoubleSensorSyncActivity.this);
                    }
                }
            });
            TPViewUtils.setVisibility(getViewModel().getSupportConfig().isSupportSetting() ? 0 : 8,
                    titleBar.getRightImage());
            TPViewUtils.setTag(getString(StringRes.settingEntryTag), titleBar.getRightImage());
        }
        tabletBottomLayout = (ViewGroup) findViewById(IdRes.tablet_bottom_container);
        tabletBottomText = (TextView) findViewById(IdRes.main_text);
        if (isTabletMode()) {
            tabletBottomText.setText(StringRes.tabletBottomText);
        }
        TPViewUtils.setVisibility(isTabletMode() ? 0 : 8, tabletBottomLayout);
        TPViewUtils.setOnClickListenerTo(this, tabletBottomLayout);
    }

    public final void showSensorModePanel() {
        TPViewUtils.setVisibility(0, sensorModeMask, sensorModePanel);
        TPViewUtils.setVisibility(getSensorModeVisibility(0), sensorModeOption0);
        TPViewUtils.setVisibility(getSensorModeVisibility(1), sensorModeOption1);
        TPViewUtils.setVisibility(getSensorModeVisibility(6), sensorModeOption6);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(0) ? 0 : 8, sensorModeCheck0);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(1) ? 0 : 8, sensorModeCheck1);
        TPViewUtils.setVisibility(getViewModel().isSensorModeSelected(6) ? 0 : 8, sensorModeCheck6);
    }

    @Override
    public void onRefreshRequest() {
        getViewModel().refreshPresetList(getCurrentWindowIndex());
    }

    @Override
    public HashMap<String, String> getExtraParams(int channelIndex) {
        // When the view model asks for it, only the device id is sent, and the superclass
        // parameters are not used.
        if (getViewModel().needDeviceIdParam(channelIndex)) {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("devId", getViewModel().getDeviceId());
            return map;
        }
        return super.getExtraParams(channelIndex);
    }
}
