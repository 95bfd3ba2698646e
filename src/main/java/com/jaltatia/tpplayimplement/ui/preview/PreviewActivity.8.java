package com.jaltatia.tpplayimplement.ui.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import app.velnodor.VelnoDorUtilsKt;
import app.devicehelper.UiHelper;
import player.PlayerController;
import tracelog.MethodTrace;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import kotlin.Pair;

@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus,
        JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, ValueListener {
    public static final String TAG104 = PreviewActivity.class.getSimpleName();

    public View contentContainer;
    public View flowCardView;
    public ImageView flowCardIcon;
    public TextView flowCardText;
    public View flowCardBadge;
    public Context appContext;
    public ViewGroup dualStitchLayout;
    public View dependentCellView;
    public Fragment currentFragment3;
    public int windowMode;
    public View bottomPanel;
    public LinearLayout bottomBarLayout;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox audioCheckBox3;
    public TPSettingCheckBox bluetoothCheckBox;
    public TPSettingCheckBox cardCheckBox;
    public TPSettingCheckBox entrustCheckBox;
    public TPSettingCheckBox volumeCheckBox;
    public ImageView statusIcon;
    public TPSettingCheckBox cbOption2;
    public TPSettingCheckBox cbLight;
    public TPSettingCheckBox autoCheckBox;
    public ImageView collapseIcon;
    public ImageView entrustView;
    public ImageView ivLensMask;
    public TextView qualityText;
    public TPSettingCheckBox cbOption6;
    public ImageView settingCloseView;
    public View actionView;
    public ImageView headerBackView;
    public ImageView ivActionOne;
    public ImageView ivActionEight;
    public TextView primaryVolumeLabel;
    public TextView primaryVolumeValue;
    public VolumeSeekBar volumeSeekBar;
    public PreviewCustomFeatureView customFeatureView;
    public PlayerController playerController;
    public TipsDialog dialogTips;
    public boolean floatPermissionPending;
    public SparseArray<ImageView> iconViews;

    public static class BooleanPair{
      public boolean enabled;
      public boolean active;
      public BooleanPair(boolean enabled ,boolean active){
        this.enabled = enabled;
        this.active = active;
      }
      public BooleanPair(){
        this.enabled = false;
        this.active = false;
      }
      public BooleanPair(boolean enabled){
        this.active = false;
        this.enabled = enabled;
      }
    }



    public final void updateToolbarState(BooleanPair arModeSetting, BooleanPair arModeEnter, BooleanPair entrustBuy,
                                    BooleanPair eLock, BooleanPair recordButton, BooleanPair talkButton,
                                    BooleanPair option2, BooleanPair arModeStateCheckSwitch, BooleanPair focusButton,
                                    BooleanPair lensButton,BooleanPair lensMaskButton,BooleanPair ergoMenuButton,
                                    BooleanPair eFamily,BooleanPair aiRecap,BooleanPair ptzPanel,BooleanPair dualPtzPanel,
                                    BooleanPair zoomPanel,BooleanPair faceEnrollment) {
        MethodTrace.enter(82455);
        boolean supportTalk = ((PreviewViewModel) this.getViewModel()).isTalkSupported(this.getDeviceInfo().getDeviceVoiceCallMode(), this.windowMode);
        int pageIdx = this.getPageIndex(this.getCurrentWindowIndex());
        boolean playVoice = ((PreviewViewModel) this.getViewModel()).isVoicePlaying(this.getCurrentWindowIndex());
        // When AR mode is on, the PTZ panel and the AR-state switch are forced off before either
        // branch reads them, so callers' flags are overridden here.
        if (this.getDeviceInfo().isARModeEnabled()) {
            ptzPanel.enabled = false;
            arModeStateCheckSwitch.enabled = false;
        }

        // Landscape updates the individual toolbar views directly; portrait routes the same flags
        // through the feature controller by numeric feature id, so any new toggle must be added to
        // both branches.
        if (this.isLandscape2()) {
            UiHelper.updateCheckBoxes(faceEnrollment.enabled, faceEnrollment.active, new int[]{faceEnrollment.active ? DrawableRes.ar_mode_on : DrawableRes.ar_mode_off}, new int[]{DrawableRes.ar_mode_disabled}, new int[]{DrawableRes.ar_mode_selected}, arModePanelView);
            UiHelper.updateImageSources(arModeEnter.enabled, new int[]{DrawableRes.entrust_normal}, new int[]{DrawableRes.entrust_disabled}, this.entrustView);

            UiHelper.updateCheckBoxes(entrustBuy.enabled, entrustBuy.active, new int[]{DrawableRes.entrust_buy_normal}, new int[]{DrawableRes.entrust_buy_disabled}, new int[]{DrawableRes.entrust_buy_selected}, entrustCheckBox);

            UiHelper.updateImageSources(eLock.enabled, new int[]{DrawableRes.action_one_normal}, new int[]{DrawableRes.action_one_disabled}, this.ivActionOne);

            // The talk button's checked state comes from supportTalk rather than
            // recordButton.active, and its icon picks the voice-activity variant only when talk is
            // supported, plus the voice-playing variant when audio is playing.
            UiHelper.updateCheckBoxes(recordButton.enabled, supportTalk, new int[]{supportTalk?playVoice?DrawableRes.talk_vad_voice: DrawableRes.talk_vad: DrawableRes.talk_normal}, new int[]{DrawableRes.talk_disabled}, new int[]{playVoice?DrawableRes.talk_voice_selected: DrawableRes.talk_selected}, audioCheckBox3);
            UiHelper.updateCheckBoxes(eFamily.enabled, eFamily.active, new int[]{eFamily.active? DrawableRes.bluetooth_on:DrawableRes.bluetooth_off}, new int[]{DrawableRes.bluetooth_disabled}, new int[]{DrawableRes.bluetooth_selected}, bluetoothCheckBox);

            // Option 2 is enabled only when the current page can show features and its own flag is
            // enabled; the same rule is repeated for feature id 12 in portrait.
            UiHelper.updateCheckBoxes(this.canShowFeature(pageIdx) && option2.enabled, option2.active, new int[]{DrawableRes.option2_normal}, new int[]{DrawableRes.option2_disabled}, new int[]{DrawableRes.option2_selected}, cbOption2);

            UiHelper.updateCheckBoxes(arModeStateCheckSwitch.enabled, arModeStateCheckSwitch.active, new int[]{arModeStateCheckSwitch.active?DrawableRes.auto_on: DrawableRes.auto_off}, new int[]{DrawableRes.auto_disabled}, new int[]{DrawableRes.auto_selected}, autoCheckBox);

            UiHelper.updateImageSources(focusButton.enabled, new int[]{DrawableRes.status_normal}, new int[]{DrawableRes.status_disabled}, this.statusIcon);

            UiHelper.updateImageSources(lensButton.enabled, new int[]{DrawableRes.collapse_normal}, new int[]{DrawableRes.collapse_disabled}, this.collapseIcon);

            UiHelper.updateCheckBoxes(lensMaskButton.enabled, lensMaskButton.active, new int[]{DrawableRes.option6_normal}, new int[]{DrawableRes.option6_disabled}, new int[]{DrawableRes.option6_selected}, cbOption6);

            this.updatePtzButtonState(talkButton.enabled, pageIdx);

            UiHelper.updateImageSources(ergoMenuButton.enabled, new int[]{DrawableRes.action_eight_normal}, new int[]{DrawableRes.action_eight_disabled}, this.ivActionEight);

            // The lens-mask icon and the quality label both switch to their editing variants while
            // the custom feature panel of the current window is in edit mode.
            UiHelper.updateImageSources(aiRecap.enabled, new int[]{isCustomFeatureEditing2(getCurrentWindowIndex())?DrawableRes.lens_mask_editing:DrawableRes.lens_mask_normal}, new int[]{isCustomFeatureEditing2(getCurrentWindowIndex())?DrawableRes.lens_mask_editing_disabled:DrawableRes.lens_mask_disabled}, ivLensMask);
            TPViewUtils.setText(qualityText,this.getString(isCustomFeatureEditing2(getCurrentWindowIndex())?StringRes.quality_text_editing:StringRes.quality_text_normal));
            TPViewUtils.setTextColor(qualityText,ContextCompat.getColor(this,aiRecap.enabled?ColorRes.text_enabled:ColorRes.text_disabled));
        } else {
            FeatureController controller = this.featureController;
            // Without a feature controller portrait has nothing to update, so the method returns
            // early and also skips the custom feature view.
            if (controller == null) {
                MethodTrace.exit(82455);
                return;
            }
            controller.setVoicePlaying(playVoice)

                    .setFeatureEnabled(18, arModeSetting.enabled)
                    .setFeatureEnabled(1, arModeEnter.enabled)
                    .setFeatureState(2, entrustBuy.enabled, entrustBuy.active)
                    .setFeatureEnabled(3, eLock.enabled)
                    .setFeatureState(4, recordButton.enabled, supportTalk)
                    .setFeatureState(5, eFamily.enabled, eFamily.active)
                    .setFeatureEnabled(this.getFeatureIdForPage(pageIdx), talkButton.enabled)
                    .setFeatureState(12, this.canShowFeature(pageIdx) && option2.enabled, option2.active)
                    .setFeatureState(13, arModeStateCheckSwitch.enabled, arModeStateCheckSwitch.active)
                    .setFeatureEnabled(14, lensButton.enabled)
                    .setFeatureState(15, lensMaskButton.enabled, lensMaskButton.active)
                    .setFeatureState(16, ergoMenuButton.enabled, ergoMenuButton.active)
                    .setFeatureEnabled(19, aiRecap.enabled)
                    .setFeatureEnabled(20, aiRecap.enabled)
                    .setFeatureEnabled(24, ptzPanel.enabled)
                    .setFeatureEnabled(23, ptzPanel.enabled)
                    .setFeatureEnabled(25, ptzPanel.enabled)
                    .setFeatureEnabled(22, ptzPanel.enabled)
                    .setFeatureEnabled(26, dualPtzPanel.enabled)
                    .setFeatureEnabled(27, zoomPanel.enabled)
                    .setFeatureState(28,!getDeviceInfo().isCorridorVertical(),((PreviewViewModel) this.getViewModel()).isCorridorEnabled())
                    .setFeatureState(29, faceEnrollment.enabled,faceEnrollment.active)
                    .notifyFeatureChanged();
          if (customFeatureView != null) {
              customFeatureView.setVad(supportTalk);
              customFeatureView.setLensMaskEnable(arModeStateCheckSwitch.active);
          }
        }
        MethodTrace.exit(82455);
    }

    @Override
    public boolean isCellSelectable(TorbeTixView torbeTixView) {
        MethodTrace.enter(81775);
        if (!((PreviewViewModel) this.getViewModel()).isCellSelectionEnabled()) {
            MethodTrace.exit(81775);
            return false;
        } else if (this.isDualViewMode() && this.getDeviceInfo().isStrictIPCDevice()) {
            TorbeTixView mainCellView = this.torbeTixGroup.getMainTorbeTixView();
            TorbeTixView subCellView = this.torbeTixGroup.getSubTorbeTixView();
            if (mainCellView != null && subCellView != null) {
                boolean selectable;
                if (this.isLandscape2()) {
                    selectable = torbeTixView == mainCellView;
                    MethodTrace.exit(81775);
                    return selectable;
                } else {
                    selectable = torbeTixView == subCellView;
                    MethodTrace.exit(81775);
                    return selectable;
                }
            } else {
                boolean selectable = super.isCellSelectable(torbeTixView);
                MethodTrace.exit(81775);
                return selectable;
            }
        } else {
            boolean selectable = super.isCellSelectable(torbeTixView);
            MethodTrace.exit(81775);
            return selectable;
        }
    }

    public final void bindPlaybackState() {
        MethodTrace.enter(82117);
        ((PreviewViewModel)this.getViewModel()).getPlaybackStateLiveData().observe(this, (value) -> {this.onPlaybackStateChanged(value);});
        MethodTrace.exit(82117);
    }

    public void startPlayback2() {
        MethodTrace.enter(81644);
        this.playerController.start();
        MethodTrace.exit(81644);
    }

    /**
     * 切换选项按钮状态
     */
    public final void updateToolbarToggles(BooleanPair mute, BooleanPair channelSort,BooleanPair qosGuide,BooleanPair hdSelect){
        MethodTrace.enter(82393);

        boolean playVoice = mute.enabled;
        UiHelper.updateCheckBoxes(playVoice, mute.active, new int[]{mute.active? DrawableRes.audio_on: DrawableRes.audio_off}, new int[]{DrawableRes.audio_disabled},new int[]{DrawableRes.audio_selected},audioCheckBox);
        // If the channel-sort guide was already shown for this device and channel while the toggle
        // is off, the play ratio of the current window is reset to 0 and the toggle is forced on
        // before its icon is drawn.
        if (!channelSort.active && UiHelper.isChannelSortGuideShown(((PreviewViewModel) this.getViewModel()).getDevice().getDevID(), ((PreviewViewModel) this.getViewModel()).getChannelId())) {
          ((PreviewViewModel) this.getViewModel()).setPlayRatio(this.getCurrentWindowIndex(), 0f);
          channelSort.active = true;
        }

        playVoice = channelSort.enabled;
        UiHelper.updateCheckBoxes(playVoice, channelSort.active, new int[]{channelSort.active? DrawableRes.audio2_on: DrawableRes.audio2_off}, new int[]{DrawableRes.audio2_disabled},new int[]{DrawableRes.audio2_selected},audioCheckBox2);

        UiHelper.updateImageSources(mute.enabled, new int[]{DrawableRes.volume_normal}, new int[]{DrawableRes.volume_disabled},volumeCheckBox);

        // The card toggle is shown only when the view model allows the card feature; its quality
        // state is refreshed only while it is visible.
        if (((PreviewViewModel) this.getViewModel()).isCardFeatureVisible()){
            TPViewUtils.setVisibility(View.VISIBLE,cardCheckBox);
            updateQualityCheckBox(qosGuide.enabled);
        }
        else {
            TPViewUtils.setVisibility(View.GONE,cardCheckBox);
        }
        // In portrait with corridor support, the super-definition view is rebuilt only when its
        // wanted visibility differs from the current visibility of cbLight. Play mode 9 is reset
        // to 0 and full-screen layout is left first, so the view does not change under that mode.
        if (!this.isLandscape2() && this.getDeviceInfo().isSupportCorridor()){
          boolean v = this.getDeviceInfo().isCorridorVertical() && ((PreviewViewModel) this.getViewModel()).isVerticalModeAvailable();
          if ((cbLight.getVisibility() == View.VISIBLE) != v){
              if (((PreviewViewModel)this.getViewModel()).getPlayMode()==9){
                  ((PreviewViewModel) this.getViewModel()).setPlayMode(0);
                  this.applyFullScreenLayout(false);
              }
              this.updateObvaZoView(v);
          }
        }
        else{
            // Otherwise the super-definition view shows only in portrait, for a vertical stream
            // with vertical mode available, and when play mode is not 1.
            this.updateObvaZoView(!this.isLandscape2() && (this.isVerticalStream() && ((PreviewViewModel)this.getViewModel()).isVerticalModeAvailable())&&((PreviewViewModel)this.getViewModel()).getPlayMode()!=1);
        }

        TPViewUtils.setEnabled(hdSelect.enabled,hdSelectView);
      MethodTrace.exit(82393);
    }


    public final void observeQuality() {
        MethodTrace.enter(82826);
        PreviewViewModel vm = (PreviewViewModel)getViewModel() ;
        vm.getQualityLiveData().observe(this,value -> {onQualityChanged(value);});
        MethodTrace.exit(82826);
    }

     public final void seekToTime(long time) {
        MethodTrace.enter(81635);
        int bsSize = ((PreviewViewModel)this.getViewModel()).getPlaybackStreamType();

        ((PreviewViewModel)this.getViewModel()).seekPlayback(this, time, bsSize);
        MethodTrace.exit(81635);
    }

     public final void postUiUpdate(){
        MethodTrace.enter(81407);
        // The scroll area height is measured on the next layout pass via post, since sizes are not
        // final yet; landscape has no scroll area to size.
        if (!isLandscape2() && contentContainer != null){
            contentContainer.post(() -> layoutScrollAreaHeight());
            MethodTrace.exit(81407);
            return;
        }
        MethodTrace.exit(81407);
     }

     public final void initBottomBar() {
        MethodTrace.enter(82790);
        DeviceInfo2 deviceInfo = getDeviceInfo();
        // 1 hides the voice volume entry, 0 shows it
        int visible = 0;
        // The entry is hidden unless window mode is 3, or window mode is 2 and the device supports
        // a speaker or microphone volume.
        if ((!deviceInfo.isSupportSpeakerVolume() && !deviceInfo.isSupportMicrophoneVolume() || windowMode != 2)
                 && windowMode != 3) {
          visible = 1;
        }
        TPViewUtils.setVisibility(visible!=0?View.GONE:View.VISIBLE,findViewById(ViewIds.voice_volume_entry));
         updateArModeIcon(false,true);
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.voice_volume_entry));
        hideGuideView();
        ((PreviewViewModel) this.getViewModel()).setVoiceVolumePanelShown(false);
        MethodTrace.exit(82790);
     }

    public final void applyPlaybackFlag(boolean flag){
       MethodTrace.enter(83032);
       if (playbackHelper!=null){
           playbackHelper.setPlaybackFlag(flag);
       }
       MethodTrace.exit(83032);
    }
    public final void updateFishEyeGuide(boolean enable,View view,View bgView) {
        MethodTrace.enter(82318);
        // The guide is positioned only when enabled and a feature controller exists. If the
        // feature view for the current page is found, the guide is centred on its icon; otherwise
        // the plain guides are shown instead.
        if (featureController != null && enable) {
            int position = getFeatureIdForPage(getPageIndex(getCurrentWindowIndex()));
            View fisheyeView = featureController.findViewForFeature(position);
            if (fisheyeView != null){
                View iconView = fisheyeView.findViewById(ViewIds.feature_icon);
                Rect rect = new Rect();
                // If the icon view is missing the rect stays empty at 0,0, so the guide is placed
                // from the origin.
                if (iconView !=null) {
                    iconView.getGlobalVisibleRect(rect);
                }
                float bgHeight = TPScreenUtils.dp2px(96,this);
                float bgWidth = TPScreenUtils.dp2px(96,this);
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)view.getLayoutParams();
                // Centres a 96 dp box on the icon, shifted up by the notch height because the
                // global rect includes it. For example, an icon centred at y 500 with a 288 px box
                // and a 60 px notch gives a top margin of 500 - 144 - 60 = 296.
                float topMargin = rect.centerY()-bgHeight/2 - 0 -TPScreenUtils.getNotchSize(this)[1];
                clp.topMargin = (int)topMargin;
                float leftMargin = rect.centerX()-bgWidth/2;
                clp.leftMargin = (int)leftMargin;
                view.requestLayout();
            } else {
                showGuideIfNeeded("spk_preview_fish_guide", true, fishGuideView);
                showGestureGuide("spk_preview_fish_gesture_guide", fishGestureGuideView);
            }
            MethodTrace.exit(82318);
            return;
        }
        MethodTrace.exit(82318);;
    }

    public final void observeLiveData() {
        MethodTrace.enter(82838);

        ((PreviewViewModel) this.getViewModel()).getIndexLiveData().observe(this, new Observer<Integer>() {
            @Override public void onChanged(Integer index) {
                MethodTrace.enter(80756);
                handleIndexChanged(PreviewActivity.this,index);
                MethodTrace.exit(80756);
            }
        });
        ((PreviewViewModel) this.getViewModel()).getCellIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer cellIndex) {
                MethodTrace.enter(80758);
                handleCellIndexChanged(PreviewActivity.this,cellIndex);
                MethodTrace.exit(80758);
            }
        });
        ((PreviewViewModel) this.getViewModel()).getPageIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer page) {
                MethodTrace.enter(80768);
                setPageIndexFromActivity2(PreviewActivity.this,page);
                MethodTrace.exit(80768);
            }
        });
        ((PreviewViewModel) this.getViewModel()).getClosedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean closed) {
                MethodTrace.enter(80779);
                setClosedState(PreviewActivity.this,closed);
                // Feature support is refreshed right away only when not recording, not muted and
                // recording permission is held. With permission but a busy state, the refresh is
                // deferred through the pending-update flag.
                boolean shouldUpdate = !isRecordingFromActivity2(PreviewActivity.this) && !isMutedFromActivity(PreviewActivity.this) && hasRecordingPermissionFromActivity(PreviewActivity.this);
                if (shouldUpdate) {
                    PreviewActivity.this.updateSupportFeature();
                } else if (hasRecordingPermissionFromActivity(PreviewActivity.this)) {
                    setPendingUpdate(PreviewActivity.this,true);
                }

                MethodTrace.exit(80779);
            }
        });

        ((PreviewViewModel) this.getViewModel()).getAutoChangeLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean playAutoChange) {
                MethodTrace.enter(80799);
                // The auto-change tip has one confirm button, id 2, which just dismisses it.
                if (playAutoChange) {
                    TipsDialog.newInstance(PreviewActivity.this.getString(StringRes.auto_change_tips), "", true, false).addButton(2, PreviewActivity.this.getString(StringRes.dialog_confirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        public void onButtonClickListener(int which, TipsDialog instance) {
                            MethodTrace.enter(80787);
                            if (which == 2) {
                                instance.dismiss();
                            }

                            MethodTrace.exit(80787);
                        }
                    }).show(PreviewActivity.this.getSupportFragmentManager(), TAG104);
                }

                MethodTrace.exit(80799);
            }
        });

        MethodTrace.exit(82838);
    }

    public final void setSeekBarProgress(final VolumeSeekBar seekBar, int progress){
          MethodTrace.enter(82748);
          if (seekBar!=null) {
              // The progress is set on the seek bar's message queue so it is applied after any
              // pending layout of the bar.
              seekBar.post(new Runnable() {
                  public void run() {
                      MethodTrace.enter(80603);
                      seekBar.setProgress(progress);
                      MethodTrace.exit(80603);
                  }
              });
          }
          MethodTrace.exit(82748);
    }

    public final void updateFlowCardView(boolean requestUpdate) {
        MethodTrace.enter(82978);
        if (!isLandscape2()) {
            TPViewUtils.setVisibility(requestUpdate?View.VISIBLE:View.GONE,flowCardView);
            // Flow card details are shown only in portrait; visibility follows requestUpdate, but
            // the text and icon below are always refreshed.
            FlowCardInfoBean cardInfo = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(getDeviceInfo().getCloudDeviceID());
            if (!isSupportFlowCard()) {
                // Without flow card support, the slot label is shown only for non-TP cards on a
                // device with at least two SIM cards, channel 0. The icon and click are removed,
                // and the text is empty when the slot number is not positive.
                if (!cardInfo.isTPCard() && ((PreviewViewModel) this.getViewModel()).getDevice().getSimCardNum() >= 2 && ((PreviewViewModel) this.getViewModel()).getChannelId() == 0) {
                    TPViewUtils.setVisibility(View.GONE,flowCardIcon);
                    TPViewUtils.setOnClickListenerTo(null, flowCardView);
                    TPViewUtils.setTextColor(flowCardText, ContextCompat.getColor(this.getBaseContext(), ColorRes.flow_text_default));
                    String nameText = ((PreviewViewModel) this.getViewModel()).getSlotNumber() > 0 ? this.getString(StringRes.flow_card_slot_format, ((PreviewViewModel) this.getViewModel()).getSlotNumber()) : "";
                    TPViewUtils.setText(flowCardText,nameText);
                }
            } else {
                TPViewUtils.setVisibility(View.VISIBLE,flowCardIcon);
                TPViewUtils.setOnClickListenerTo(this, flowCardView);
                Pair<Integer, String> remainData = ServiceRegistry.INSTANCE.getServiceService().getFlowRemainInfo(cardInfo);
                // The remaining-data colour equal to the default text colour is swapped for the
                // highlight colour, so the remaining-data text does not look like the plain
                // default label.
                if (remainData.getFirst().equals(ContextCompat.getColor(this.appContext, ColorRes.flow_text_default))) {
                    TPViewUtils.setTextColor(flowCardText, ContextCompat.getColor(this.appContext, ColorRes.flow_text_highlight));
                } else {
                    TPViewUtils.setTextColor(flowCardText, remainData.getFirst());
                }
                TPViewUtils.setText(flowCardText, buildSimInfoText(remainData));
                TPViewUtils.setVisibility((VelnoDorUtilsKt.isPortraitOrientation(cardInfo) && !cardInfo.getHasFreePackage())?View.VISIBLE:View.GONE,flowCardBadge);
                int channelId = this.getCurrentWindowIndex();
                IPCAppBaseConstants.PlayerAllStatus playerState = ((PreviewViewModel) this.getViewModel()).getPlayerStatus(channelId, false, false);
                // The speed-limit tip is shown only when the card is speed-limited and the current
                // quality is not 0. One dialog instance is kept and reused, and it is not shown
                // again while already showing.
                if (cardInfo.getSpeedLimit() && playerState.quality != 0) {
                    if (this.dialogTips == null || !this.dialogTips.isShowing()) {
                        if (this.dialogTips == null) {
                            this.dialogTips = TipsDialog.newInstance(this.getString(StringRes.flow_speed_limit_tips), null, false, false);
                            this.dialogTips.addButton(2, this.getString(StringRes.dialog_confirm)).setOnClickListener((btnIdx, instance) -> {
                                dismissDialogAndRefresh(btnIdx, instance);
                            });
                        }

                        this.dialogTips.show(this.getSupportFragmentManager(), TAG104);
                    }
                }
            }
            updateFileListPanel();

            if (flowCardView != null) {

                flowCardView.requestLayout();
            }
        }
        MethodTrace.exit(82978);
    }

    @Override
    public void handleForegroundAction() {
        MethodTrace.enter(81646);
        // Foreground handling runs only when this activity is the top activity, so a preview
        // hidden behind another screen does not react.
        if (!TPAppsUtils.isTopActivity(this, PreviewActivity.class.getName())) {
            MethodTrace.exit(81646);
        } else {
            super.handleForegroundAction();
            MethodTrace.exit(81646);
        }
    }

}
