package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.motor.ServiceRegistry;
import app.res.ViewIds;
import app.res.StringRes;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPViewUtils;

import java.util.HashMap;

import app.devicehelper.AppMarketUtils;
import app.devicehelper.CallType;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Live preview screen. It implements the listeners for feature, joystick, zoom, dialog and
 * item-move events, and records page statistics under the name "Preview".
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    public LinearLayout bottomBarLayout;
    public ImageView statusIcon;
    public FileListService fileListService;
    public ImageView coverImageView;
    public View contentView;
    public View actionView;
    public View fingerMotorGuideView;
    public View guideHintView;
    public View guideView;
    public View scaleModeGuideView;
    public View featureBar;
    public View bottomPanel;
    public View controlPanel;
    public View featureContainer;
    public View btnTopAction;
    public TextView statusText;
    public Context appContext;
    public LampCapabilityBean lampCapability;
    public View customFeatureLayout;/*自定义功能布局*/
    public PreviewCustomFeatureView customFeatureView;
    public TextView customFeatureTitle;
    public TextView customFeatureSubtitle;
    public View musicGuideView;
    /**
     * Default is false. While true, the custom feature view is in selection mode and dragging is
     * off.
     */
    public boolean isCustomFeatureEditing;/*标记位 默认false*/
    public boolean isMusicPlaying;
    public boolean isDevicePlaying;
    public int windowMode;
    public int currentWindowIndex;
    @Override
    public void onClick(View view) {
        MethodTrace.enter(81731);
        TrackProxy.instance.onViewClicked(view);
        // Clicks on these two ids do nothing beyond the click tracking above; they fall through to
        // the trace exit at the bottom.
        if (view.getId() != ViewIds.s9 && view.getId() != ViewIds.q9) {
            boolean isOccupied;
            DeviceInfo2 currentDevice;
            // These two ids are ignored in the same way as the pair above.
            if (view.getId() != ViewIds.f9 && view.getId() != ViewIds.a6) {
                // Window index, cloud id, channel id and player status are read once, before
                // dispatch, so every branch below acts on the same window even if the selection
                // changes during the call.
                int currentSelectWindow = getCurrentWindowIndex();
                long currentCloudId = ((PreviewViewModel)getViewModel()).getCloudId(currentSelectWindow);
                int currentChannelId = ((PreviewViewModel)getViewModel()).getChannelId4(currentSelectWindow);
                // This status snapshot is taken before any branch runs. The record, play and pause
                // decisions below read it, not a fresh status.
                IPCAppBaseConstants.PlayerAllStatus playerStatus = ((PreviewViewModel)this.getViewModel()).getPlayerStatus2(currentSelectWindow, false, false);
                if (view.getId() == ViewIds.Nf) {
                    // Moving back is allowed only above position 0, so the pager never receives
                    // -1.
                    if (((PreviewViewModel)this.getViewModel()).getCurrentPosition() > 0) {
                        // The flag is set before setCurrentItem so that any page-change callback
                        // fired by it can tell the change came from this button.
                        this.pendingPageChange = true;
                        this.viewPager.setCurrentItem(((PreviewViewModel)this.getViewModel()).getCurrentPosition() - 1);
                    }
                } else if (view.getId() == ViewIds.Mf) {
                    // Moving forward stops at the last page. For example, with 3 pages, position 2
                    // is the last one and the click is ignored.
                    if (((PreviewViewModel)this.getViewModel()).getCurrentPosition() < this.pagerAdapter.getPageCount() - 1) {
                        this.pendingPageChange = true;
                        this.viewPager.setCurrentItem(((PreviewViewModel)this.getViewModel()).getCurrentPosition() + 1);
                    }
                } else if (view.getId() == ViewIds.V7) {
                    // An index of -1 means no window is selected, so playback is not opened.
                    if (currentSelectWindow != -1) {
                        this.openPlaybackActivity();
                    }
                } else if (view.getId() == ViewIds.Cd) {
                    if (((PreviewViewModel)this.getViewModel()).isWindowOccupied2(currentSelectWindow)) {
                        // A channel status of 2 pauses the window and 3 resumes it; any other
                        // status leaves the click without effect. The pause path also stops the
                        // microphone so audio does not keep running on a paused window.
                        if (2 == playerStatus.channelStatus) {
                            ((PreviewViewModel)this.getViewModel()).onPlayStop();
                            ((PreviewViewModel)this.getViewModel()).pausePlay(new int[]{currentSelectWindow});
                            ((PreviewViewModel)this.getViewModel()).stopMicrophoneIfPlaying(currentSelectWindow);
                            // Feature status and motor mode are reset only for windows that
                            // support the multi-window layout.
                            if (((PreviewViewModel)this.getViewModel()).isSupportMultiWindowLayout(currentSelectWindow)) {
                                this.updateFeatureStatus(false);
                                this.setMotorMode(false);
                            }
                        } else if (3 == playerStatus.channelStatus) {
                            ((PreviewViewModel)this.getViewModel()).resumeWindows(new int[]{currentSelectWindow});
                        }
                    }
                } else if (view.getId() == ViewIds.Fd) {
                    this.setVolume(((PreviewViewModel)this.getViewModel()).getPlayerStatus2(currentSelectWindow, false, false).playVolume, currentSelectWindow);
                } else if (view.getId() == ViewIds.Ld) {
                    // The flag is set before toggle() so the toggle's listener can tell the change
                    // was requested by this click.
                    this.toggleRequested = true;
                    this.audioToggle.toggle();
                    // Multi-page and single-page layouts restart preview with different arguments.
                    // In the multi-page case, a device found by sensor count is used only when a
                    // device binding exists.
                    if (!((PreviewViewModel)this.getViewModel()).isSinglePage()) {
                        if (this.hasDeviceBinding()) {
                            this.startPreviewPlay(ServiceRegistry.INSTANCE.getDeviceListService().findDeviceByIndex(((PreviewViewModel)this.getViewModel()).getSensorCount()), 1, 1, true);
                        } else {
                            this.startPreviewPlay(64, 1, 1, true);
                        }
                    } else {
                        this.startPreviewPlay(64, 2, 2, true);
                        if (this.scrollToEmptyWindow()) {
                            this.markGuideShown("spk_preview_add_device_guide", this.guideStore);
                        }
                        // The guide flag is set whether or not an empty window was found above.
                        this.addDeviceGuidePending = true;
                    }
                    // The preview view is built here only if it is not ready yet, so a repeated
                    // click does not rebuild it.
                    if (!this.isPreviewReady()) {
                        this.setupPreviewView();
                    }
                } else if (view.getId() == ViewIds.Jd) {
                    this.switchStreamQuality();
                } else if (view.getId() == ViewIds.Id) {
                    this.setRequestedOrientation(0);
                } else if (view.getId() == ViewIds.P2) {
                    this.setPanelMode(5);
                } else if (view.getId() != ViewIds.Q2 && view.getId() != ViewIds.R2) {
                    if (view.getId() != ViewIds.D2 && view.getId() != ViewIds.E2) {
                        if (view.getId() == ViewIds.S2) {
                            // A recordStatus of 1 is treated as recording in progress, so the same
                            // button stops it. Any other value starts recording.
                            if (playerStatus.recordStatus == 1) {
                                ((PreviewViewModel)this.getViewModel()).stopRecordWindow(currentSelectWindow);
                            } else {
                                ((PreviewViewModel)this.getViewModel()).startRecord2(currentSelectWindow);
                            }
                        } else if (view.getId() == ViewIds.T2) {
                            // Pending state is cleared before the snapshot is taken.
                            this.clearPendingState();
                            ((PreviewViewModel)this.getViewModel()).takeSnapshot(currentSelectWindow);
                        } else if (view.getId() == ViewIds.we) {
                            this.setPanelMode(6);
                        } else if (view.getId() == ViewIds.te) {
                            // isOccupied is reused here to mean the window is currently disabled.
                            // The state passed on is 10 in that case and 0 otherwise.
                            isOccupied = !this.isWindowEnabled(currentSelectWindow);
                            this.onWindowStateChanged(currentSelectWindow, isOccupied ? 10 : 0);
                        } else if (view.getId() != ViewIds.L2 && view.getId() != ViewIds.M2) {
                            if (view.getId() != ViewIds.J2 && view.getId() != ViewIds.K2) {
                                if (view.getId() != ViewIds.H2 && view.getId() != ViewIds.I2) {
                                    if (view.getId() != ViewIds.w2 && view.getId() != ViewIds.A2) {
                                    if (view.getId() == ViewIds.l9) {
                                        this.stopPreview();
                                    } else if (view.getId() == ViewIds.d6) {
                                        // The last option mode 11 is restored only in portrait.
                                        // Landscape always returns to mode 0. The stop call then
                                        // runs in either case.
                                        if (!this.isLandscape2() && ((PreviewViewModel)this.getViewModel()).getLastOptionMode() == 11) {
                                            this.setPanelMode(11);
                                        } else {
                                            this.setPanelMode(0);
                                        }

                                        ((PreviewViewModel)this.getViewModel()).onPlayStop();
                                    } else if (view.getId() == ViewIds.l6) {
                                        this.setPanelMode(0);
                                    } else if (view.getId() == ViewIds.Y5) {
                                        ((PreviewViewModel)this.getViewModel()).setSoundEnabled(!((PreviewViewModel)this.getViewModel()).isSoundEnabled());
                                        // The flag is flipped first, so both checks here see the
                                        // new value. The per-window toggle runs only when sound is
                                        // now on and windowMode is not 3. Otherwise the icon and
                                        // capability views are refreshed, and in mode 3 the volume
                                        // UI is refreshed as well.
                                        if (((PreviewViewModel)this.getViewModel()).isSoundEnabled() && this.windowMode != 3) {
                                            ((PreviewViewModel)this.getViewModel()).toggleSoundForWindow(this.getCurrentWindowIndex());
                                        } else {
                                            currentDevice = this.getCurrentDeviceInfo();
                                            this.updateArModeIcon(((PreviewViewModel)this.getViewModel()).isSoundEnabled(), true);
                                            this.updateDeviceCapabilityViews(currentDevice);
                                            if (this.windowMode == 3) {
                                                this.updateVolumeUi(((PreviewViewModel)this.getViewModel()).getVolumeLevel());
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.eb) {
                                        // The touch flag is set and the device-playing flag
                                        // cleared before speech starts, so callbacks from the
                                        // start see the new state.
                                        this.touchRequested = true;
                                        this.isDevicePlaying = false;
                                        ((PreviewViewModel)this.getViewModel()).startSpeechForWindow(currentSelectWindow, this.windowMode, this.currentWindowIndex);
                                    } else if (view.getId() == ViewIds.vb) {
                                        // In windowMode 3 this button restarts preview instead of
                                        // stopping speech. The score dialog can only be shown on
                                        // the stop path.
                                        if (this.windowMode == 3) {
                                            ((PreviewViewModel)this.getViewModel()).restartPreview();
                                        } else {
                                            ((PreviewViewModel)this.getViewModel()).stopSpeechAndSpeaker(currentSelectWindow);
                                            if (((PreviewViewModel)this.getViewModel()).isMarketScoreScene(CallType.STOP_PHONE_CALL)) {
                                                AppMarketUtils.instance.showScoreDialog(this, this.getSupportFragmentManager(), CallType.STOP_PHONE_CALL);
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.e6) {
                                        this.showWindowOptionPopup();
                                    } else if (view.getId() == ViewIds.M9) {
                                        this.selectChannel(-1);
                                    } else if (view.getId() == ViewIds.L8) {
                                        this.selectChannel(0);
                                    } else if (view.getId() == ViewIds.Fb) {
                                        this.selectChannel(1);
                                    } else if (view.getId() == ViewIds.fb) {
                                        this.setRequestedOrientation(1);
                                    } else if (view.getId() == ViewIds.H7) {
                                        // For a device that is already cloud-bound, only a toast
                                        // is shown; otherwise the cloud page opens for the current
                                        // device.
                                        if (ServiceRegistry.INSTANCE.getServiceService().isCloudDeviceBound(this.getCurrentDeviceInfo().getCloudDeviceID())) {
                                            this.showToast(this.getString(StringRes.K2));
                                        } else {
                                            ServiceRegistry.INSTANCE.getServiceService().openDeviceCloudPage(this, this.getCurrentDeviceInfo().getDevID(), this.getCurrentDeviceInfo().getChannelID(), this.getCurrentDeviceInfo().getCloudDeviceID(), true);
                                        }
                                    } else if (view.getId() == ViewIds.E7) {
                                        this.loadCloudFlowCardInfo();
                                    } else if (view.getId() == ViewIds.ea) {
                                        currentDevice = this.getCurrentDeviceInfo();
                                        ServiceRegistry.INSTANCE.getDeviceSettingService().openSettingPage(this, currentDevice.getDeviceID(), ((PreviewViewModel)this.getViewModel()).getListType3(), 6101, currentDevice.getChannelID());
                                    } else if (view.getId() == ViewIds.h6) {
                                        currentDevice = this.getCurrentDeviceInfo();
                                        // With no battery info yet, the click does nothing. Solar
                                        // batteries open a different page from ordinary ones.
                                        if (((PreviewViewModel)this.getViewModel()).getBatteryInfo().getValue() != null) {
                                            if (((PreviewBatteryInfo)((PreviewViewModel)this.getViewModel()).getBatteryInfo().getValue()).isSolarBattery()) {
                                                ServiceRegistry.INSTANCE.getDeviceSettingService().openSolarBatteryPage(this, 0, currentDevice.getDeviceID(), currentDevice.getChannelID(), ((PreviewViewModel)this.getViewModel()).getListType3(), false);
                                            } else {
                                                ServiceRegistry.INSTANCE.getDeviceSettingService().openBatteryPage(this, currentDevice.getDeviceID(), currentDevice.getChannelID(), ((PreviewViewModel)this.getViewModel()).getListType3());
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.n9) {
                                        this.onStickReleased();
                                    } else if (view.getId() == ViewIds.Y7) {
                                        this.showGuide("spk_preview_add_device_guide", true, view);
                                        this.addDeviceGuidePending = false;
                                    } else if (view.getId() == ViewIds.b8) {
                                        TPViewUtils.setVisibility(8, new View[]{view});
                                    } else if (view.getId() == ViewIds.j8) {
                                        this.showGuide("spk_preview_fish_guide", true, this.fishGuideView);
                                        // Showing the fish guide also marks the fish gesture guide
                                        // as shown, so that guide is not offered separately
                                        // afterwards.
                                        this.markGuideShown("spk_preview_fish_gesture_guide", this.fishGestureGuideView);
                                    } else if (view.getId() == ViewIds.e8) {
                                        this.showGuide("spk_preview_fish_gesture_guide", true, this.fishGestureGuideView);
                                        // Scrolling to feature 13 needs the cloud feature and a
                                        // non-null controller. The following guide branches also
                                        // require the feature bar to be visible.
                                        if (this.isCloudFeatureEnabled() && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.r8) {
                                        this.showGuide("spk_preview_playback_guide", true, view);
                                        if (this.isFeatureVisible() && this.isCloudFeatureEnabled() && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.tb) {
                                        this.showGuide("spk_preview_scrollbar_guide", true, view);
                                        if (this.isFeatureVisible() && this.isCloudFeatureEnabled() && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.z8) {
                                        this.showGuide("spk_preview_zoom_guide", true, view);
                                        if (this.isFeatureVisible() && this.isCloudFeatureEnabled() && this.featureController != null) {
                                            this.featureController.scrollToFeature(13);
                                        }
                                    } else if (view.getId() == ViewIds.l8) {
                                        this.showGuide("spk_preview_mini_video_guide", true, view);
                                    } else if (view.getId() == ViewIds.n8) {
                                        // bit 2 marks the landscape guide as shown, bit 1 the portrait one
                                        int guideBits = SPUtils.getInt(this, "spk_preview_finger_motor_guide", 0);
                                        if (this.isLandscape2()) {
                                            // OR keeps the bit already stored for the other
                                            // orientation. For example, stored 1 becomes 3 after
                                            // dismissing in landscape.
                                            guideBits |= 2;
                                        } else {
                                            guideBits |= 1;
                                        }

                                        SPUtils.putInt(this, "spk_preview_finger_motor_guide", guideBits);
                                        TPViewUtils.setVisibility(8, this.fingerMotorGuideView, this.findViewById(ViewIds.m8));
                                        // The feature bar scroll happens only in portrait.
                                        if (!this.isLandscape2()) {
                                            if (this.isFeatureVisible() && this.isCloudFeatureEnabled() && this.featureController != null) {
                                                this.featureController.scrollToFeature(13);
                                            }
                                        }
                                    } else if (view.getId() == ViewIds.S7) {
                                        currentDevice = this.getCurrentDeviceInfo();
                                        // NVR multi-sensor channels use the entry that also passes
                                        // the channel id; other devices start by device and group.
                                        if (!currentDevice.isNVRMultiSensorChannel()) {
                                            PreviewMultiSensorSyncActivity.start(this, ((PreviewViewModel)this.getViewModel()).getDeviceID2(this.getCurrentWindowIndex()), ((PreviewViewModel)this.getViewModel()).getGroupId2(this.getCurrentWindowIndex()), ((PreviewViewModel)this.getViewModel()).getListType3(), false, this.buildVideoConfig(), ((PreviewViewModel)this.getViewModel()).getEntranceType());
                                        } else {
                                            PreviewMultiSensorSyncActivity.startForNvrChannel(this, ((PreviewViewModel)this.getViewModel()).getDeviceID2(this.getCurrentWindowIndex()), currentChannelId, ((PreviewViewModel)this.getViewModel()).getGroupId2(this.getCurrentWindowIndex()), ((PreviewViewModel)this.getViewModel()).getListType3(), this.buildVideoConfig(), ((PreviewViewModel)this.getViewModel()).getEntranceType());
                                        }
                                    } else if (view.getId() == ViewIds.Q7) {
                                        this.openPlaybackSyncActivity();
                                    } else if (view.getId() != ViewIds.B7 && view.getId() != ViewIds.z7) {
                                        if (view.getId() == ViewIds.E9) {
                                            ServiceRegistry.INSTANCE.getDeviceSettingService().openAiPanel(this, currentCloudId, ((PreviewViewModel)this.getViewModel()).getListType3(), currentChannelId);
                                        } else if (view.getId() == ViewIds.I9) {
                                            // The first argument is 1 while music is playing and 2
                                            // otherwise, always for the selected window.
                                            if (this.isMusicPlaying) {
                                                ((PreviewViewModel)this.getViewModel()).devReqPresetCycle(1, ((PreviewViewModel)this.getViewModel()).getSelectedWindow2());
                                            } else {
                                                ((PreviewViewModel)this.getViewModel()).devReqPresetCycle(2, ((PreviewViewModel)this.getViewModel()).getSelectedWindow2());
                                            }
                                        } else if (view.getId() == ViewIds.p8) {
                                            this.showGuide("spk_preview_music_player_guide", true, this.musicGuideView);
                                        } else if (view.getId() == ViewIds.F2) {
                                            // The status text is chosen from the state before the
                                            // toggle, and the request then asks for the opposite
                                            // state. Both read the current device, so the text
                                            // must be set before the device state changes.
                                            this.setBlueToothStatusText(this.getCurrentDeviceInfo().isBlueToothEnable() ? this.getString(StringRes.R4) : this.getString(StringRes.u5));
                                            ((PreviewViewModel)this.getViewModel()).setBlueToothEnabled(!this.getCurrentDeviceInfo().isBlueToothEnable(), this.getCurrentWindowIndex(), this.getCurrentDeviceInfo().isNVR());
                                        } else if (view.getId() != ViewIds.T6 && view.getId() != ViewIds.b7) {
                                            if (view.getId() == ViewIds.a7) {
                                                // After a reset, the controller is rearranged from
                                                // the reset order before that order is saved, so the
                                                // screen and the saved order match.
                                                this.customFeatureView.resetFeatureOrder();
                                                if (this.featureController != null) {
                                                    this.featureController.arrangeFeatures(this.customFeatureView.getFeatureSort());
                                                }

                                                ((PreviewViewModel)this.getViewModel()).saveFeatureSort(this.appContext, this.customFeatureView.getFeatureSort());
                                            } else if (view.getId() == ViewIds.V6) {
                                                // This button switches between editing and not
                                                // editing. Leaving edit mode saves the selection and
                                                // turns dragging back on. Entering edit mode loads
                                                // the controller's current selection and turns
                                                // dragging off, so selecting and dragging are never
                                                // active together.
                                                if (this.isCustomFeatureEditing) {
                                                    this.isCustomFeatureEditing = false;
                                                    TPViewUtils.setText(this.customFeatureSubtitle, this.getString(StringRes.g1));
                                                    this.customFeatureView.setCustomFeatureEditStatus(this.isCustomFeatureEditing);
                                                    this.customFeatureView.setFeatureDragEnable(true);
                                                    this.customFeatureTitle.setEnabled(true);
                                                    ((PreviewViewModel)this.getViewModel()).saveFeatureSelected(this.appContext, this.customFeatureView.getFeatureSelected());
                                                } else {
                                                    this.isCustomFeatureEditing = true;
                                                    TPViewUtils.setText(this.customFeatureSubtitle, this.getString(StringRes.i1));
                                                    if (this.featureController != null) {
                                                        this.customFeatureView.setSelectedFeatures(this.featureController.getSelectedFeatureData());
                                                    }

                                                    this.customFeatureView.setCustomFeatureEditStatus(this.isCustomFeatureEditing);
                                                    this.customFeatureView.setFeatureDragEnable(false);
                                                    this.customFeatureTitle.setEnabled(false);
                                                }
                                            } else if (view.getId() != ViewIds.D8 && view.getId() != ViewIds.B8) {
                                                if (view.getId() == ViewIds.Hc) {
                                                    ((PreviewViewModel)this.getViewModel()).setOptionMode(22);
                                                } else if (view.getId() == ViewIds.yc) {
                                                    if (this.getCurrentDeviceInfo().isGunBallDevice() && !this.getCurrentDeviceInfo().isNVR()) {
                                                        this.openGunBallPanel();
                                                    } else {
                                                        ((PreviewViewModel)this.getViewModel()).setOptionMode(23);
                                                    }
                                                } else if (view.getId() == ViewIds.Ec) {
                                                    if (this.getCurrentDeviceInfo().isSupportObvaZo() && !this.getCurrentDeviceInfo().isCorridorVertical()) {
                                                        showObvaZoSwitchDialog(24);
                                                    } else {
                                                        ((PreviewViewModel)this.getViewModel()).setOptionMode(24);
                                                    }
                                                } else if (view.getId() == ViewIds.Bc) {
                                                    if (this.getCurrentDeviceInfo().isSupportObvaZo() && !this.getCurrentDeviceInfo().isCorridorVertical()) {
                                                        showObvaZoSwitchDialog(25);
                                                    } else {
                                                        ((PreviewViewModel)this.getViewModel()).setOptionMode(25);
                                                    }
                                                } else if (view.getId() == ViewIds.Ad) {
                                                    if (((PreviewViewModel)this.getViewModel()).isWindowOccupied2(currentSelectWindow)) {
                                                        this.checkFloatPermission(currentSelectWindow);
                                                    }

                                                } else if (view.getId() == ViewIds.g7) {
                                                    ((PreviewViewModel)this.getViewModel()).requestVideoShare(this.getCurrentDeviceInfo().getVideoShareUnitId());
                                                } else if (view.getId() == ViewIds.ge) {
                                                    this.fileListService.openPetAlbum(this, ((PreviewViewModel)this.getViewModel()).getDeviceID2(currentSelectWindow), currentChannelId, ((PreviewViewModel)this.getViewModel()).getListType3());
                                                } else if (view.getId() == ViewIds.Md) {
                                                    if (((PreviewViewModel)this.getViewModel()).getOptionMode() != 9) {
                                                        this.setPanelMode(9);
                                                    } else {
                                                        this.setPanelMode(0);
                                                    }

                                                } else if (view.getId() != ViewIds.zb && view.getId() != ViewIds.xb) {
                                                    if (view.getId() == ViewIds.Yf) {
                                                        this.setPanelModeFor(0);
                                                    } else if (view.getId() == ViewIds.Zf) {
                                                        this.setPanelModeFor(1);
                                                    } else if (view.getId() == ViewIds.ag) {
                                                        this.setPanelModeFor(2);
                                                    } else if (view.getId() != ViewIds.J8 && view.getId() != ViewIds.H8) {
                                                        if (view.getId() == ViewIds.w3) {
                                                            ((PreviewViewModel)this.getViewModel()).setNightVisionMode(0);
                                                        } else if (view.getId() == ViewIds.A3) {
                                                            ((PreviewViewModel)this.getViewModel()).setNightVisionMode(2);
                                                        } else if (view.getId() == ViewIds.x3) {
                                                            // With no lamp capability loaded, this falls back to
                                                            // night vision mode 1.
                                                            if (this.lampCapability != null && this.lampCapability.isSupportFullColorPeopleEnhance()) {
                                                                ((PreviewViewModel)this.getViewModel()).setFullColorEnable(false);
                                                            } else {
                                                                ((PreviewViewModel)this.getViewModel()).setNightVisionMode(1);
                                                            }
                                                        } else if (view.getId() == ViewIds.u3) {
                                                            ((PreviewViewModel)this.getViewModel()).setFullColorEnable(true);
                                                        } else if (view.getId() == ViewIds.Q8) {
                                                            this.stepWindowCount(true);
                                                        } else if (view.getId() == ViewIds.e9) {
                                                            this.stepWindowCount(false);
                                                        } else if (view.getId() == ViewIds.s7) {
                                                            this.openCloudFileList();
                                                        } else if (view.getId() == ViewIds.Xf) {
                                                            // The share helper is initialized before share data
                                                            // is built. Share data is passed on only when
                                                            // sharing is enabled.
                                                            this.videoShareHelper.init(this.shareAnchor, this.isCellShareable(this.getCurrentWindowIndex()));
                                                            if (this.isShareEnabled()) {
                                                                currentDevice = this.getCurrentDeviceInfo();
                                                                this.cellGestureHelper.setShareData(this.videoShareHelper.buildShareData(currentDevice.getDevID(), currentDevice.getChannelID(), false));
                                                            }
                                                        } else if (view.getId() == ViewIds.t8) {
                                                            this.showGuide("show_video_scale_mode_guide", true, this.scaleModeGuideView);
                                                        } else if (view.getId() == ViewIds.C2) {
                                                            this.toggleArMode();
                                                        } else if (view.getId() == ViewIds.b) {
                                                            ((PreviewViewModel)this.getViewModel()).getArManager().updateNortaTro(this.getCurrentDeviceInfo().getChannelID(), null);
                                                            this.setPanelMode(11);
                                                        }

                                                    } else {
                                                        TPViewUtils.setVisibility(8, this.actionView, this.guideHintView);
                                                    }
                                                } else {
                                                    TPViewUtils.setVisibility(8, this.contentView, this.bottomPanel);
                                                }
                                            } else {
                                                TPViewUtils.setVisibility(8, this.btnTopAction, this.featureBar);
                                            }
                                        } else {
                                            // The sort event is recorded only when a feature list
                                            // exists and dragging is enabled, and it is recorded
                                            // before the edited flag is cleared.
                                            boolean isEdited = this.featureController != null && !TextUtils.isEmpty(this.featureController.getFeatureListString()) && this.customFeatureView != null && this.customFeatureView.isFeatureDragEnable();
                                            if (isEdited) {
                                                String reportIdentity = this.getString(StringRes.H2);
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("featureSortArray", this.featureController.getFeatureListString());
                                                DataRecordUtils.instance.recordEvent(reportIdentity, this, hashMap);
                                            }

                                            if (this.customFeatureView != null) {
                                                this.customFeatureView.setFeatureEdited(false);
                                            }

                                            TPViewUtils.setVisibility(8, this.customFeatureLayout, this.featureContainer);
                                            // Features are reordered only if an item was moved,
                                            // and the moved flag is then cleared so the next close
                                            // does not reorder again.
                                            if (this.customFeatureView != null && this.customFeatureView.isFeatureMoved()) {
                                                this.customFeatureView.reorderFeatures();
                                                this.customFeatureView.setFeatureMove(false);
                                            }
                                        }
                                    }
                                    } else {
                                        this.toggleAlarmState();
                                    }
                                } else {
                                    this.openHeatMap();
                                }
                            } else {
                                // isOccupied is reused to hold the current lens mask state. The
                                // request sets the opposite state and picks the matching message
                                // string.
                                isOccupied = ((PreviewViewModel)this.getViewModel()).isLensMaskOn(this.getCurrentWindowIndex());
                                ((PreviewViewModel)this.getViewModel()).devReqSetLensMask(this.getCurrentWindowIndex(), !isOccupied, this.getString(isOccupied ? StringRes.W4 : StringRes.X4));
                            }
                        } else {
                            if (((PreviewViewModel)this.getViewModel()).isWindowOccupied2(currentSelectWindow)) {
                                // The feature status is set to the inverse of multi-window layout
                                // support, and only for occupied windows.
                                this.updateFeatureStatus(!((PreviewViewModel)this.getViewModel()).isSupportMultiWindowLayout(currentSelectWindow));
                            }

                        }
                    } else {
                        this.initWindowMode();
                    }
                } else {
                    this.setPanelMode(2);
                }

                // The action bar is refreshed only after the branches that can change record,
                // snapshot, play, volume, stream or share state. A new branch that changes such
                // state must be added to this list, or the bar will show stale state.
                if (view.getId() == ViewIds.S2 || view.getId() == ViewIds.T2 || view.getId() == ViewIds.Cd || view.getId() == ViewIds.Fd || view.getId() == ViewIds.Ld || view.getId() == ViewIds.Jd || view.getId() == ViewIds.we || view.getId() == ViewIds.te || view.getId() == ViewIds.Xf) {
                    this.updateActionBar();
                }

                MethodTrace.exit(81731);
            } else {
                MethodTrace.exit(81731);
            }
        } else {
            MethodTrace.exit(81731);
        }
    }
}
