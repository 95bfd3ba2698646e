package com.jaltatia.tpplayimplement.ui.preview;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.LampBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.JoyStick;
import com.jaltatia.tplibcomm.ui.view.MultipleZoomSeekBar;
import com.jaltatia.tplibcomm.ui.view.TPSettingCheckBox;
import com.jaltatia.tplibcomm.ui.view.TouchButton;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.ui.BaseVideoActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import compat.ColorCompat;

import device.DeviceInfo;
import device.DeviceSyncListener;
import device.PreviewCallback;

import id.PresetViewHolder;

import kotlin.Pair;

import prefs.PreferenceUtils;

import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

import utils.TimeUtils;

/**
 * 双目联动预览页面
 */
@PageRecord(name = "Preview")
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity<PreviewViewModel>
    implements FeatureController.FeatureClickListener, TouchButton.TouchListener, PreviewPresetFragment.PresetListener, JoyStick.JoyStickListener,
    PreviewCallback, ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener,
    FeatureController.FeatureUpdateListener, PreviewCustomFeatureView.FeatureSelectListener, DeviceSyncListener
{
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();


    public SparseArray<ImageView> channelIconSparse = new SparseArray<>();


    public ImageView fullscreenIcon2;
    public ImageView motorIcon;
    public ImageView presetIcon2;
    public ImageView ivTipIcon;
    public ConstraintLayout infNightVisionLayout;
    public ConstraintLayout layoutRight;
    public ConstraintLayout bottomPanelLayout;
    public ConstraintLayout fullColorLayout;
    public ConstraintLayout bottomPanel;
    public View lampPanelA;
    public View lampPanel;

    public ConstraintLayout calibPanel;
    public View controlPanelView;
    public View motorPanelAlt;
    public View recordPanel;
    public View motorPanel;
    public LampBean lampBean;

    public JoyStick joyStick;

    public TextView tvZoomScale;

    public TextView titleText;

    public TPSettingCheckBox cbPtzLock;
    public TPSettingCheckBox cbFirst;

    public TextView mainText;
    public TextView landscapeTopText;

    public ImageView decreaseButton;

    public float baseZoom = 0;
    public float maxX = 1;
    public float minY = 0;
    public float maxY = 1;

    public View bottomGroupB;
    public View bottomGroupA;


    @Override
    public void onPlayerStatusUpdate(int channelIndex, boolean isPlaying, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        super.onPlayerStatusUpdate(channelIndex, isPlaying, playerStatus);

        // Fish-eye and panorama displays are refreshed only for channel statuses 2 and 3; any
        // other status hides the locator on that cell.
        boolean isPlayerLoadingOrReady = playerStatus.channelStatus == 3 || playerStatus.channelStatus == 2;
        boolean shouldUpdateDisplay = false;

        if (isPlayerLoadingOrReady) {
            if (!this.getPlayerSettings().isSupportFishEye()) {
                shouldUpdateDisplay = this.getPlayerSettings().isPanoramaStitchCloseupDevice();
            } else if (channelIndex == this.getChannelIndex()) {
                shouldUpdateDisplay = playerStatus.statusChangeModule == 131072
                    || playerStatus.statusChangeModule == 2
                    || playerStatus.statusChangeModule == 8192;
            }
        } else {
            TorbeTixView cellView = this.getTorbeTixView(channelIndex);
            if (cellView != null) {
                // 隐藏定位
                cellView.setLocatorVisible(false);
            }
        }
        // A region-detection status update reports the region center, which is only used while a
        // region locate is in progress.
        if (playerStatus.statusChangeModule == 131072) {
            if (getViewModel().isLocatingRegion()) {
                getViewModel().setLocateState(3);
                float x = playerStatus.playerDetectionRegionInfo.getRegionCenterPointX();
                float y = playerStatus.playerDetectionRegionInfo.getRegionCenterPointY();
                getViewModel().setRegionCenterPoint(new int[]{(int) x, (int) y});
                TPTextureGLRenderView renderView = this.getRenderView(channelIndex);
                FrameLayout componentView = this.getTorbeTixView(channelIndex);
                if (componentView != null && this.videoContainer != null) {
                    // Uses the same 9/32 and 9/16 height factors as mapTouchToCoordinate, so
                    // locator math and touch math agree for stitched and plain channels.
                    float bouncesHeight = getViewModel().getChannelDeviceInfo(getChannelIndex()).isDualStitching() ? 0.28125F : 0.5625f;
                    float width;
                    // Falls back to half the container height when the cell has not been measured
                    // yet, so the height is not 0 before layout.
                    if (componentView.getMeasuredHeight() != 0) {
                        width = componentView.getMeasuredHeight();
                    } else {
                        width = this.videoContainer.getHeight() / 2;
                    }
                    float scale;
                    float height;
                    // With a render view, the zoom at the region center scales the content height.
                    // Without one, the unzoomed cell or container width is used instead.
                    if (renderView != null) {
                        scale = (float) renderView.getZoomScale((int) x, (int) y);
                        height = renderView.getWidth() * bouncesHeight * scale;
                    } else {
                        if (componentView.getMeasuredWidth() != 0) {
                            height = componentView.getMeasuredWidth() * bouncesHeight;
                        } else {
                            height = this.videoContainer.getWidth() * bouncesHeight;
                        }
                    }
                    // The arguments are ordered (content height, layout height); the local names
                    // "height" and "width" hold those two values respectively.
                    float[] center = calcNormalizedRect(height, width, x, y);
                    getViewModel().setRegionNormalizedCenter(center);
                }
            }

        }
        if (shouldUpdateDisplay) {
            TPTextureGLRenderView renderView = this.getRenderView(channelIndex);
            if (renderView != null) {
                renderView.onGetDisplayParams(renderView.getDisplayParams());
            }
        }
        // Everything below updates toolbar controls, so it only runs for the channel currently
        // selected.
        if (this.getSelectedChannel() != channelIndex) {
            return;
        }

        int recordStatus = getRecordStatus();
        float muteStatus = getCurrentPlayVolume();
        int quality = getVideoQuality();
        boolean singleWindow = getViewModel().getCurrentDeviceInfo().isSingleWindow();
        boolean z3 = isLockChecked();
        ControlState stateRecord = new ControlState();
        ControlState stateMute = new ControlState();
        ControlState stateLock = new ControlState();
        int status = getFeatureState();
        // Feature state 0 or 1 behaves like 4: recording is disabled but shown as checked. State 3
        // enables recording unchecked, state 5 disables it unchecked, and other values leave the
        // defaults.
        if (status != 0 && status != 1) {
            if (status != 2) {
                if (status != 3) {
                    if (status != 4) {
                        if (status == 5) {
                            stateRecord.enabled = false;
                            stateRecord.checked = false;
                        }
                    } else {
                        stateRecord.enabled = false;
                        stateRecord.checked = true;
                    }
                } else {
                    stateRecord.enabled = true;
                }
            } else {
                stateRecord.enabled = true;
                stateMute.checked = true;
                stateMute.enabled = true;
                stateRecord.checked = true;
                stateLock.enabled = true;
                // Lock is checked only when recording status is exactly 1.
                stateLock.checked = recordStatus == 1;
            }
        } else {
            stateRecord.enabled = false;
            stateRecord.checked = true;
        }
        int i4 = getViewModel().getPlayMode();
        switch (playerStatus.channelStatus) {
            case 0:
            case 4:
            case 5:
                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), new ControlState(), new ControlState(), new ControlState(), new ControlState(),
                        new ControlState(), new ControlState(), new ControlState(false, z3), new ControlState(true),
                        new ControlState(false, getViewModel().isLinkageOn()), new ControlState(), new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(false));
                // Only the statuses 0, 4 and 5 force play mode back to 0; status 1 keeps the
                // current mode.
                updatePlayMode(0);
                striggerCommand(false, channelIndex, false);
                break;
            case 1:

                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), new ControlState(), new ControlState(), new ControlState(), new ControlState(),
                        new ControlState(), new ControlState(), new ControlState(false, z3), new ControlState(true),
                        new ControlState(false, getViewModel().isLinkageOn()), new ControlState(), new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(false));
                striggerCommand(false, channelIndex, false);
                break;
            case 2:
                getViewModel().onChannelPlaying(channelIndex);
                boolean pop = getViewModel().isAutoHideBars();
                if (pop && getViewModel().isBarsShowing()) {
                    setControlBarVisible(false);
                    setToolBarVisible(false);
                }
                applyFeatureStates(channelIndex, z3);
                break;
            case 3:
            case 6:
                applyAudioToggles(stateRecord, new ControlState(false, TPTransformUtils.equalsFloat(muteStatus, 0.0F)), new ControlState(true, quality == 1));
                applyFeatureVisibility(
                        new ControlState(singleWindow), stateMute, new ControlState(false), new ControlState(false),
                        new ControlState(false), new ControlState(true), new ControlState(false), new ControlState(false, z3),
                        new ControlState(true), new ControlState(true, getViewModel().isLinkageOn()), new ControlState(false), new ControlState(true),
                        new ControlState(false), new ControlState(false), new ControlState(false));

                // Play modes 0, 5 and 6 are kept across this status. Any other mode is reset to 0.
                if (i4 != 0 && i4 != 6 && i4 != 5) {
                    updatePlayMode(0);
                }
                striggerCommand(false, channelIndex, true);
                break;
            default:
                break;
        }

        // The fish-eye view is refreshed after the controls are updated, for every status
        // including unknown ones.
        if (getTargetMode() == 2) {
            updateFishEyeView(channelIndex);
        }
    }


    /**
     * 控制项状态（是否可用、是否选中、标签）
     */
    public static class ControlState {
        public boolean enabled = false;
        public boolean checked = false;
        public String label = "";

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
     * Links the channels on screen first, then records the link in the view model with the same
     * pair, the main channel and the given index.
     */
    public final void setLocatorTarget(int index) {
        linkChannels(getChannelIndex(), index);
        getViewModel().setLocatorLink(getChannelIndex(), index);
    }

    /**
     * 预设点变化
     */
    public final void observePresetChanges() {
        ((PreviewViewModel) this.getViewModel()).getPresetEvent().observe(this, new Observer<Pair<Integer, PresetBean>>() {
            @Override
            public void onChanged(Pair<Integer, PresetBean> pair) {
                int index = pair.getFirst();
                PresetBean bean = pair.getSecond();
                PreviewDoubleSensorSyncActivity.this.applyPresetDisplay(index, bean);
            }
        });
    }

    public final void showStopSyncDialog() {
        TipsDialog.newInstance(getString(StringRes.stopSyncMessage), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.stopSyncConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        // Button 2 is the confirm button added above. Cancel, id 1, only closes
                        // the dialog.
                        if (id == 2) {
                            ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getPresenterForZoom(PreviewDoubleSensorSyncActivity.this))
                                    .requestOperation(23);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);

    }

    @Override
    public void setTalkEnabled(boolean talkEnabled) {
        TPViewUtils.setEnabled(talkEnabled, landscapeTopText);
        TPViewUtils.setTextColor(landscapeTopText, ColorCompat.getColor(this, talkEnabled ? ColorRes.enabledText : ColorRes.disabledText));

    }


    @Override
    public void onInitActivity(Bundle savedInstanceState) {
        super.onInitActivity(savedInstanceState);

        // There are six preset slots, and -1 means no preset is selected.
        this.presetViewHolders = new PresetViewHolder[6];
        this.selectedPresetIndex = -1;
        ((PreviewViewModel) this.getViewModel()).initSyncState();
        // A landscape launch applies the device's default single-window setting. It rotates to
        // landscape (orientation 0) only if the screen is not already landscape.
        if (this.getIntent().getBooleanExtra("extra_is_landscape", false)) {
            ((PreviewViewModel) this.getViewModel()).setSingleWindow(((PreviewViewModel) this.getViewModel()).deviceSetting.isDefaultSingleWindow());
            if (!isLandscapeMode()) {
                this.setRequestedOrientation(0);
            }
        }
    }

    @Override
    public int getChannelMode(int channelIndex) {
        // The main channel uses mode 1 and every other channel uses mode 0. Mode 1 also decides
        // which render view gets the display-area listener.
        if (channelIndex == this.getChannelIndex()) {
            return 1;
        }
        return 0;
    }


    public final void reportSyncQuality() {
        int quality = this.getVideoQuality();

        // Quality 1 switches every sync channel to 0. Quality 0 raises each of the paired and main
        // channels back to 1, but only those still at 0. Other values do nothing.
        if (quality == 1) {
            this.showToast(this.getString(StringRes.syncQualitySwitchTip), 2000);
            ((PreviewViewModel) this.getViewModel()).setVideoQuality(this.getSyncChannels(), 0);
        } else if (quality == 0) {
            this.showToast(this.getString(StringRes.syncQualityRestoreTip), 2000);
            if (((PreviewViewModel) this.getViewModel()).getPlayStatus(this.getPairedChannelIndex(), false, false).quality == 0) {
                ((PreviewViewModel) this.getViewModel()).setVideoQuality(new int[]{this.getPairedChannelIndex()}, 1);
            }

            if (((PreviewViewModel) this.getViewModel()).getPlayStatus(this.getChannelIndex(), false, false).quality == 0) {
                ((PreviewViewModel) this.getViewModel()).setVideoQuality(new int[]{this.getChannelIndex()}, 1);
            }
        }

    }


    public final void observeWindowChanges() {
        PreviewViewModel viewModel = this.getViewModel();
        Observer<Integer> awakeObserver = integer -> PreviewDoubleSensorSyncActivity.this.handlePresetSaveResult(integer);
        viewModel.getPresetSaveResult().observe(this, awakeObserver);
    }


    public final boolean showSyncLocatorGuide() {
        // The guide is shown until the stored flag becomes false, and it is never shown in
        // landscape. Returns whether it was shown.
        boolean enableGuide = PreferenceUtils.getBoolean(this, "preview_sync_locator_guide", true);
        if (enableGuide && !TPScreenUtils.isLandscape(this)) {
            TPViewUtils.setVisibility(View.VISIBLE, this.findViewById(IdRes.syncLocatorGuideLayout));
            TPViewUtils.setOnClickListenerTo(this, this.findViewById(IdRes.syncLocatorGuideLayout));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onZoomScaleChanged(float v) {
        // The zoom label is hidden in landscape; in portrait, the cell's own switch label is
        // hidden instead. The scale is stored either way.
        if (isLandscapeMode()) {
            TPViewUtils.setVisibility(View.GONE, this.tvZoomScale);
        } else {
            TorbeTixView cellView = videoPager.getCellView(this.getChannelMode(this.getSelectedChannel()));
            if (cellView != null) {
                TPViewUtils.setVisibility(View.GONE, cellView.getSwitchZoomScaleTv());
            }
        }
        ((PreviewViewModel) this.getViewModel()).setZoomScale(v);
    }

    @Override
    public DeviceInfo getPlayerSettings() {
        return ((PreviewViewModel) getViewModel()).getCurrentDeviceInfo();
    }

    public final void requestAudioTalkPermission() {
        // With the microphone permission, talk starts right away. Until the tips are marked known,
        // an explanation is shown rather than a request.
        if (PermissionsUtils.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
            this.startAudioTalk();
        } else if (!isPermissionTipsKnown(this, "permission_tips_known_audio_talk_microphone")) {
            this.showPermissionTips(this.getString(StringRes.audioTalkPermissionTip));
        } else {
            PermissionsUtils.requestPermission(this, this, new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    @Override
    public String getAspectRatio(TorbeTixView cellView) {
        // Dual-stitched cells show two 16:9 frames side by side, so they use 32:9.
        return isDualStitchingCell(cellView) ? "32:9" : super.getAspectRatio(cellView);
    }

    public final void observeLoadFailure() {
        ((PreviewViewModel) this.getViewModel()).getLoadFailureEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value) {
                    String e = PreviewDoubleSensorSyncActivity.this.getString(StringRes.loadFailureTip);
                    ((PreviewViewModel) PreviewDoubleSensorSyncActivity.getPresenterForSound(PreviewDoubleSensorSyncActivity.this))
                            .handleLoadFailure(e, PreviewDoubleSensorSyncActivity.this, null);
                    PreviewDoubleSensorSyncActivity.refreshTd(PreviewDoubleSensorSyncActivity.this);
                }
            }
        });
    }


    public final void setPtzControlEnabled(boolean enabled) {
        if (this.isLandscapeMode()) {
            if (this.joyStick != null) {
                this.joyStick.setControlEnabled(enabled);
            }
        } else {
            PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager()
                    .findFragmentByTag(PreviewCloudFragment.TAG);
            if (fragment != null) {
                fragment.setPtzEnabled(enabled);
            }
        }

    }


    @Override
    public void initPageViews(Bundle args) {
        this.initVideoPager();
        this.initStorageLayout();

        this.initSettingViews();

        this.initFeatureController();

        this.initViews();
        bindViews();


        this.initTitleBar();

        this.initZoomViews();
        this.initFishEyeLayout();
        this.initCustomFeatureView();
        this.initSyncViews();

        this.initViewReferences();

        this.updateSupportFeature();

        // 非横屏模式下初始化额外的视图和状态
        if (!isLandscapeMode()) {
            this.initSettingViews2();
            this.initSyncLayouts();
        }

        if (!isLandscapeMode()) {
            this.initPortraitViews();
            this.initVolumeSeekBars();
        }

        // This runs after all view setup, so the float layout and play mode apply to views that
        // already exist.
        this.initPlayerViews();

        this.initFloatLayout(false, this.findViewById(IdRes.previewTopLayout), this.findViewById(IdRes.previewBottomLayout), this.bottomBar);
        updatePlayMode(getViewModel().getPlayMode());
        TimeUtils.bindTitleBar(titleBar, this, ((PreviewViewModel) this.getViewModel()).getDeviceKey(), ((PreviewViewModel) this.getViewModel()).getChannelKey());



    }

    // 将触摸点换算为画面坐标
    public final double[] mapTouchToCoordinate(TPTextureGLRenderView renderView, float touchX, float touchY) {
        // The zoom scale at the touch point stretches the content height. The 0.28125 and 0.5625
        // factors are 9/32 and 9/16, matching the 32:9 stitched ratio and the 16:9 ratio used
        // elsewhere.
        double scale = renderView.getZoomScale(((int) touchX), (int) touchY);
        float zoomRatio = getViewModel().getChannelDeviceInfo(getChannelIndex()).isDualStitching() ? 0.28125F : 0.5625f;
        double actualWidth = renderView.getWidth() * zoomRatio * scale;
        double actualHeight = renderView.getHeight();
        double topMargin = 0;
        // If the scaled content is shorter than the view, the picture is letterboxed and centered
        // vertically. Touch Y must have the top margin removed and be scaled by the content
        // height, not the view height.
        if (actualWidth  < actualHeight) {
            // This is half of the space left over after the content: (top + bottom -
            // contentHeight) / 2.
            topMargin = (renderView.getTop() + renderView.getBottom() - actualWidth) / 2.0;
            actualHeight = actualWidth;
        }
        // Touch X maps linearly across the visible window [baseZoom, maxX]. For example, touchX at
        // half the view width with baseZoom 0 and maxX 1 gives 0.5.
        double zoomX = baseZoom + touchX / renderView.getWidth() * (maxX - baseZoom);

        // This is the result for the Y axis inside [minY, maxY]. A touch inside the top margin
        // yields a value below minY, because it is not clamped.
        double zoomY = minY + (touchY - topMargin) / actualHeight * (maxY - minY);

        return new double[]{zoomX, zoomY};
    }


    public final void observeRefreshRequest() {
        ((PreviewViewModel) this.getViewModel()).getRefreshEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value) {
                    PreviewDoubleSensorSyncActivity.this.updateSupportFeature();
                }

            }
        });
    }


    public final void showResetDialog() {
        TipsDialog.newInstance(getString(StringRes.resetMessage), null, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.resetConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (id == 2) {
                            PreviewDoubleSensorSyncActivity.applyDefaultState(PreviewDoubleSensorSyncActivity.this);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);

    }

    @Override
    public void registerObservers() {
        super.registerObservers();

        this.observeMotorRequests();
        this.observeSyncTimerState();
        this.observeDataChanges();
        this.observeEvents();
        this.observeWindowChanges();
        this.observeSensorStatusA();
        this.observePresetState();
        this.observeSensorStatusB();
        this.observeViewModel();
        this.observePresetChanges();
        this.observeSensorMode();
        this.observeLiveData();
        this.observeSyncStatus();
        this.observeLoadFailure();
        this.observeResolution();
        this.observeStopTip();
        this.observeRefreshRequest();
    }

    @Override
    public void onChannelStatusChanged(int channelIndex, IPCAppBaseConstants.PlayerAllStatus playerStatus) {
        super.onChannelStatusChanged(channelIndex, playerStatus);
        // In landscape, a non-playing status on the selected channel marks a locator reset as
        // pending. The opposite cell's locator is cleared on the next playing status (2), and the
        // flag is reset only if that cell exists.
        if (this.isLandscapeMode() && channelIndex == this.getSelectedChannel()) {
            if ((playerStatus.channelStatus == 2) && getViewModel().isLocatorResetPending()) {
                TorbeTixView cellView = videoPager.getCellView(this.getOppositeIndex());
                if (cellView != null) {
                    cellView.clearLocator();
                    ((PreviewViewModel) this.getViewModel()).setLocatorResetPending(false);
                }
            }
            if (playerStatus.channelStatus != 2) {
                ((PreviewViewModel) this.getViewModel()).setLocatorResetPending(true);
            }
        }

    }

    // 将区域中心点（万分比）换算为视图内的归一化坐标
    public final float[] calcNormalizedRect(float contentHeight, float layoutHeight, float x, float y) {
        // Region center coordinates arrive in ten-thousandths (0..10000), so dividing by 10000
        // gives a 0..1 fraction of the full frame. For example, x = 5000 gives 0.5.
        float regionCenterPointY = y / 10000.0f;
        float[] normalizedRect = new float[2];
        // Maps the frame fraction into the visible window [baseZoom, maxX]. With baseZoom 0 and
        // maxX 1 it is unchanged; with baseZoom 0.25 and maxX 0.75, 0.5 maps to 0.5 and 0.25 maps
        // to 0.
        normalizedRect[0] = (x / 10000.0f - baseZoom) / (maxX - baseZoom);
        // When the content is shorter than the layout it is centered vertically, so its bottom
        // edge sits at (layout + content) / 2. For example, content 300 in layout 600 gives a
        // bottom edge at 450 / 600 = 0.75. Otherwise the bottom edge is 1.
        float f = contentHeight < layoutHeight ? ((layoutHeight + contentHeight) / 2f) / layoutHeight : 1f;
        // This is the fraction of the layout height the content occupies, capped at 1. In the 300
        // / 600 example it is 0.5.
        float size = contentHeight >= layoutHeight ? 1f : contentHeight / layoutHeight;
        // Y is measured upward from the content's bottom edge using the distance from maxY. If
        // maxY equals minY this divides by zero.
        normalizedRect[1] = f - ((maxY - regionCenterPointY) / (maxY - minY)) * size;
        return normalizedRect;
    }

    public final void initViewReferences() {
        lampPanel = this.findViewById(IdRes.lampPanel);
        lampPanelA = this.findViewById(IdRes.lampPanelA);

        motorPanel = this.findViewById(IdRes.motorPanel);
        motorPanelAlt = this.findViewById(IdRes.motorPanelAlt);
        recordPanel = this.findViewById(IdRes.recordPanel);

        ivTipIcon = (ImageView) this.findViewById(IdRes.ivTipIcon);
        motorIcon = (ImageView) this.findViewById(IdRes.motorIcon);
        presetIcon2 = (ImageView) this.findViewById(IdRes.presetIcon2);
        fullscreenIcon2 = (ImageView) this.findViewById(IdRes.fullscreenIcon2);
        TPViewUtils.setOnClickListenerTo(
                this,
                lampPanelA, fullscreenIcon2, motorPanel, motorPanelAlt, recordPanel
        );
    }

    public final void updateNightVisionViews() {

        // All night-vision groups are hidden and the icon map is cleared first, so only modes the
        // lamp supports are shown again. The map keys are 0 for infrared, 1 for md, 2 for wtl and
        // 4 for full-color enhance.
        TPViewUtils.setVisibility(8, infNightVisionLayout, layoutRight, bottomPanelLayout, fullColorLayout, bottomPanel);
        boolean fullColor = getPlayerSettings().isFullColor();
        channelIconSparse.clear();
        if (lampBean != null) {
            if (lampBean.isSupportInfNightVision()) {
                TPViewUtils.setVisibility(0, infNightVisionLayout);
                channelIconSparse.put(0, findViewById(IdRes.infNightVisionIcon));
            }
            if (lampBean.isSupportWtlNightVision()) {
                TPViewUtils.setVisibility(0, layoutRight);
                channelIconSparse.put(2, findViewById(IdRes.wtlNightVisionIcon));
            }
            if (lampBean.isSupportMdNightVision()) {
                // When the device is full-color, the md slot uses the full-color icon and panel,
                // and the people-enhance option is not offered.
                if (!fullColor) {
                    if (lampBean.isSupportFullColorPeopleEnhance()) {
                        TPViewUtils.setVisibility(0, fullColorLayout);
                        channelIconSparse.put(4, findViewById(IdRes.fullColorEnhanceIcon));
                    }
                    TPViewUtils.setVisibility(0, bottomPanelLayout);
                    channelIconSparse.put(1, findViewById(IdRes.mdNightVisionIcon));
                } else {
                    TPViewUtils.setVisibility(0, bottomPanel);
                    channelIconSparse.put(1, findViewById(IdRes.mdFullColorIcon));
                }
            }

            ((PreviewViewModel) getViewModel()).refreshNightVisionMode();
        }

        // The two bottom groups are shown even when lampBean is null.
        TPViewUtils.setVisibility(View.VISIBLE, bottomGroupB, bottomGroupA);
    }


    @Override
    public void onRenderViewReady(int channelIndex, TPTextureGLRenderView renderView) {
        super.onRenderViewReady(channelIndex, renderView);
        int cellIndex = this.getCellIndex(channelIndex);
        this.refreshChannelView(cellIndex);
        int mode = this.getChannelMode(channelIndex);
        DeviceInfo deviceInfo = ((PreviewViewModel) this.getViewModel()).getChannelDeviceInfo(channelIndex);
        // Only the main channel on a panorama stitch close-up device listens for display-area
        // changes.
        if (mode == 1 && deviceInfo.isPanoramaStitchCloseupDevice()) {
            renderView.setDisplayAreaChangeListener(this.displayAreaChangeListener);
        }
    }

}
