package com.jaltatia.tpplayimplement.ui.preview;

import app.device.DeviceEventListener;
import app.device.JoyStickListener;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.motor.ServiceRegistry;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare;
import com.jaltatia.tpshareexportmodule.bean.ChannelForShare;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceInfo2;
import app.share.ShareEntryType;
import tracelog.MethodTrace;
import app.track2.TrackProxy;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * PreviewActivity - 设备预览页面
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener, FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener, DeviceEventListener {

    /** 预览页面的窗口模式 */
    public int windowMode;
    /** 是否允许编辑 */
    public boolean canEdit;
    public TouchButton actionButton;
    /** 是否已应用过窗口模式 */
    public boolean isDevicePlaying;
    public LinearLayout channelLayout;
    public ImageView editImage;
    public int currentWindowIndex;

    public LinearLayout bottomBarLayout;
    /** 底部弹窗 */
    public CustomLayoutDialog layoutDialog;
    public View contentView;

    public TPSettingCheckBox audioCheckBox3;
    public ImageView ivPanelT;
    public ImageView ivFishEyeP;
    /** 自动滚动控件 */
    public AutoScrollView autoScrollView;
    public ImageView ivJoyP;

    /** 延时执行的隐藏任务 */
    public Runnable hideRunnable;
    /** 执行隐藏任务的 handler */
    public Handler uiHandler;

    public boolean isLoadingVideo;

    @Override
    public void handleStop() {
        MethodTrace.begin(81410);
        // In multi preview only the orientation listener is stopped and the base stop handling is
        // skipped.
        if (getViewModel().isMultiPreview()) {
            orientationListener.disable();
        } else {
            super.handleStop();
        }
        MethodTrace.end(81410);
    }

    public final String buildTitle() {
        MethodTrace.begin(83038);
        String str;
        // Only window mode 2 puts an alias in the title; NVR and multi-sensor devices use the
        // channel alias, others the device alias.
        if (windowMode == 2) {
            //根据设备信息构造标题
            String alias = getDeviceInfo().isNVR() || getDeviceInfo().isSupportMultiSensor() ? getDeviceInfo().getChannelAlias() : getDeviceInfo().getDeviceAlias();
            str = getString(StringRes.preview_title_alias, alias);
        } else {
            str = getString(StringRes.preview_title);
        }
        MethodTrace.end(83038);
        return str;
    }

    public final boolean hasPermission() {
        MethodTrace.begin(81642);
        boolean b8 = getViewModel().checkPermission(this);
        MethodTrace.end(81642);
        return b8;
    }

    public final void exitFullscreenOrFinish() {
        MethodTrace.begin(81599);
        // In landscape the back action leaves fullscreen first: multi preview returns the selected
        // device and a single preview rotates to portrait. Only portrait finishes the page.
        if (isLandscape()) {
            if (getViewModel().isMultiPreview()) {
                returnSelectedDevice();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            finish();
        }
        MethodTrace.end(81599);
    }

    public final void scheduleHideControls() {
        MethodTrace.begin(82990);
        // Removing the pending task first keeps only one hide pending, so each call restarts the
        // full 5 second delay.
        uiHandler.removeCallbacks(hideRunnable);
        uiHandler.postDelayed(hideRunnable, 5000L);
        MethodTrace.end(82990);
    }

    /**
     * 弹出底部对话框
     */
    @Override
    public void onStickReleased() {
        MethodTrace.begin(81930);
        layoutDialog = CustomLayoutDialog.init();
        layoutDialog.setLayoutId(LayoutIds.dialog_bottom_layout)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.begin(80538);
                        holder.setOnClickListener(ViewIds.dialog_confirm_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(80524);
                                TrackProxy.instance.onViewClicked(v);
                                // Both buttons clear the stored dialog reference after dismissing,
                                // so a later null check does not find a dismissed dialog.
                                if (PreviewActivity.getCustomDialogFromActivity(PreviewActivity.this) != null) {
                                    PreviewActivity.getCustomDialogFromActivity(PreviewActivity.this).dismiss();
                                    PreviewActivity.setCustomDialogFromActivity(PreviewActivity.this, null);
                                }
                                // Confirm runs even if no stored dialog was found; cancel only
                                // dismisses.
                                PreviewActivity.onDialogConfirm(PreviewActivity.this);
                                MethodTrace.end(80524);
                            }
                        });
                        holder.setOnClickListener(ViewIds.dialog_cancel_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(80531);
                                TrackProxy.instance.onViewClicked(v);
                                if (PreviewActivity.getCustomDialogFromActivity(PreviewActivity.this) != null) {
                                    PreviewActivity.getCustomDialogFromActivity(PreviewActivity.this).dismiss();
                                    PreviewActivity.setCustomDialogFromActivity(PreviewActivity.this, null);
                                }
                                MethodTrace.end(80531);
                            }
                        });
                        MethodTrace.end(80538);
                    }
                }).setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
        MethodTrace.end(81930);
    }


    /**
     * 注册预览界面的各项数据观察
     */
    @Override
    public void observeViewModel() {
        MethodTrace.begin(81258);
        // The base observers are registered first, then this page's observers.
        super.observeViewModel();
        observeMotorData();
        observeLiveData2();
        observeLiveStatus();
        observeDeviceStatus();
        observeQuality();
        observeViewModel3();
        observeViewModel6();
        observePresetChange();
        observeChannelStatus();
        observeCheckedState();
        observeLiveData();
        observeFileListState();
        observeUpdateState();
        observeBatteryInfo();
        observeLowPowerStatus();
        observeStorageStatus();
        observeViewModel2();
        observeLoadingDialog();
        observeCheckBoxState();
        observeWindowStatus();
        observeRecordStatus();
        observeAudioState();
        observeSelectedChannel();
        bindPlaybackState();
        observeSupportState();

        MethodTrace.end(81258);
    }

    public List<PresetBean> getPresetList() {
        MethodTrace.begin(82804);
        ArrayList<PresetBean> presetList = PresetManager.Companion.getInstance().getPresetList();
        MethodTrace.end(82804);
        return presetList;
    }

    public boolean isSupportCloud() {
        // This returns the isLoadingVideo field as it stands.
        return isLoadingVideo;
    }

    public final void shareCurrentDevice() {
        MethodTrace.begin(81609);
        int videoChannel = getViewModel().getChannelId(getSelectedWindowIndex());
        DeviceForShare deviceForShare = ((DevInfoServiceForShare) ARouter.getInstance().build("/DevInfoManager/DevInfoForShare").navigation()).getShareDeviceByChannel(getDeviceInfo().getMac(), getViewModel().getListType(), videoChannel);
        ShareDeviceBeanInfo shareDeviceBeanInfo;
        // Channel -1 means the share targets the whole device, so the bean is built from the
        // device record; any other value is resolved to its channel and built from that channel's
        // related device.
        if (videoChannel == -1) {
            shareDeviceBeanInfo = new ShareDeviceBeanInfo(deviceForShare.getCloudDeviceID(), deviceForShare.getDeviceID(), videoChannel, deviceForShare.getAlias(), deviceForShare.getDeviceShare(), deviceForShare.isSupportFishEye(), deviceForShare.isSupportMultiSensor(), deviceForShare.isDoorbellDualDevice(), getDeviceInfo().isSupportLTE(), getDeviceInfo().getDeviceSubType());
        } else {
            ChannelForShare channelForShare = (ChannelForShare) deviceForShare.getChannelBeanById(videoChannel);
            if (channelForShare != null) {
                shareDeviceBeanInfo = new ShareDeviceBeanInfo(channelForShare.getRelatedDevice().getCloudDeviceID(), channelForShare.getRelatedDevice().getDeviceID(), videoChannel, channelForShare.getAlias(), channelForShare.getRelatedDevice().getDeviceShare(), channelForShare.getRelatedDevice().isSupportFishEye(), channelForShare.getRelatedDevice().isSupportMultiSensor(), channelForShare.getRelatedDevice().isDoorbellDualDevice(), channelForShare.getRelatedDevice().isSupportLTE(), channelForShare.getRelatedDevice().getSubType());
            } else {
                // When the channel lookup finds nothing, a placeholder share bean is sent with
                // empty ids, channel -1 and subtype -1, so the share page still opens instead of
                // failing on a null channel.
                shareDeviceBeanInfo = new ShareDeviceBeanInfo("", -1L, -1, "", 0, false, false, false, false, -1);
            }
        }
        // The device-level LTE flag is copied onto the share record after the bean is built, so it
        // does not change the bean passed to openShareDevice here.
        deviceForShare.setSupportLTE(getDeviceInfo().isSupportLTE());
        ServiceRegistry.INSTANCE.getShareService().openShareDevice(this, ShareEntryType.SHARE_DEVICE_PREVIEW, shareDeviceBeanInfo, -1);
        MethodTrace.end(81609);
    }

    public final void scrollPreviewPosition(boolean checked) {
        MethodTrace.begin(81405);
        int screenWidth = TPScreenUtils.getScreenSize(this)[0];
        int mSlideV = 0;
        if (getViewModel().isSupportSubVideo()) {
            mSlideV = getSubVideoTopOffset();
        } else {
            // Without a sub video the scroll target is 0.4375 of the screen width, e.g. 1080 px
            // wide gives 472 px.
            mSlideV = (int) (screenWidth * 0.4375F);
        }
        // The scroll only runs while the view sits above the target, so a view already scrolled
        // past it is never pulled back, whichever way checked points.
        if (autoScrollView != null && autoScrollView.getScrollY() < mSlideV) {
            autoScrollView.animateScrollTo(200, autoScrollView.getScrollY(), checked ? mSlideV : 0.0F);
        }
        MethodTrace.end(81405);
    }

    /**
     * 构造视频配置信息
     *
     * @return 视频配置信息
     */
    public final VideoConfigureBean buildVideoConfig() {
        MethodTrace.begin(82539);
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        // Settings in the video config need a multi-sensor device that is not an NVR and also
        // supports settings.
        videoConfigureBean.setSupportSetting(getDeviceInfo().isSupportMultiSensor() && !getDeviceInfo().isNVR() && getViewModel().getDeviceAbility().isSupportSetting());
        MethodTrace.end(82539);
        return videoConfigureBean;
    }

    public final boolean isSubVideoShowing() {
        MethodTrace.begin(82474);
        // True only in landscape, with a sub video view present and swapped.
        boolean isShowing = isLandscape() && subVideoView != null && subVideoView.isSwappedInLandscape();
        MethodTrace.end(82474);
        return isShowing;
    }

    /**
     * 不支持编辑分享且支持设置时跳转到设备详情
     */
    public final void openSettingsIfNoEdit() {
        MethodTrace.begin(81611);
        // Device detail opens only when edit share is unsupported and settings are supported.
        if (!getViewModel().getDeviceAbility().isSupportEditShare() && getViewModel().getDeviceAbility().isSupportSetting()) {
            openDeviceDetail();
        }
        MethodTrace.end(81611);
    }

    /**
     * 刷新当前通道相关设备控件状态
     *
     * @param videoChannel 当前通道
     */
    public final void refreshControlState(int videoChannel) {
        MethodTrace.begin(82577);
        // Control state is only refreshed for play type 1; other play types leave the views as
        // they are.
        if (getViewModel().getPlayType() != 1) {
            MethodTrace.end(82577);
            return;
        }

        boolean canShowAIButton = getViewModel().canShowAiButton(videoChannel, windowMode);
        if (canShowAIButton) {
            if (isLandscape()) {
                // 横屏
                TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.landscape_feature_view));
                TPViewUtils.setVisibility(View.VISIBLE, ivPanelT);
                TPViewUtils.setImageSource(audioCheckBox3, DrawableRes.ai_on_landscape);
            } else {
                //竖屏
                TPViewUtils.setImageSource(ivFishEyeP, DrawableRes.ai_on_portrait);
            }
            TPViewUtils.setVisibility(View.VISIBLE, arModeIcon);
            TPViewUtils.setVisibility(View.INVISIBLE, actionButton);
        } else {
            if (isLandscape()) {
                TPViewUtils.setImageSource(audioCheckBox3, DrawableRes.ai_off_landscape);
                TPViewUtils.setVisibility(View.GONE, ivPanelT);
                TPViewUtils.setVisibility(View.VISIBLE, findViewById(ViewIds.landscape_feature_view));
            } else {
                TPViewUtils.setImageSource(ivFishEyeP, DrawableRes.ai_off_portrait);
            }
            TPViewUtils.setVisibility(View.INVISIBLE, arModeIcon);
            TPViewUtils.setVisibility(View.VISIBLE, actionButton);
        }

        TPViewUtils.setVisibility(View.GONE, findViewById(ViewIds.edit_hint_tv));
        if (getDeviceInfo().isNVR()) {
            // On an NVR the channel bar is hidden whenever the AI button shows.
            TPViewUtils.setVisibility(canShowAIButton ? View.GONE : View.VISIBLE, channelLayout);
            // Full alpha is restored only before applyWindowMode has run, because that method sets
            // isDevicePlaying and dims the bar to 0.5.
            if (!isDevicePlaying && channelLayout != null) {
                TPViewUtils.setAlpha(1.0f, channelLayout);
            }
            if (windowMode == 2) {
                TPViewUtils.setText(paddedText, getString(StringRes.window_mode_two_text));
            } else {
                TPViewUtils.setText(paddedText, getString(StringRes.window_mode_one_text));
                TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            }
            if (canEdit) {
                TPViewUtils.setVisibility(View.VISIBLE, editImage);
                TPViewUtils.setClickable(true, channelLayout);
            } else {
                TPViewUtils.setVisibility(View.GONE, editImage);
                TPViewUtils.setClickable(false, channelLayout);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, channelLayout);
        }

        if (bottomBarLayout != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
            highlightTab(currentWindowIndex);
        }

        if (featureController != null) {
            // Feature index 4 is checked to match the AI button state, so the toolbar and the
            // buttons agree.
            featureController.setVoiceCalling(getViewModel().isVoiceCalling(getSelectedWindowIndex())).setFeatureChecked(4, canShowAIButton).dispatchDataChanges();
        }
        MethodTrace.end(82577);
    }

    public final long getRemainingSeconds() {
        MethodTrace.begin(81640);
        int currentChannel = getViewModel().getCurrentChannel();
        // Expiry time is compared in seconds: the GMT clock in milliseconds is divided by 1000
        // first. For example, an expiry of 1000 against a clock of 400000 ms gives 1000 - 400 =
        // 600 seconds left; the result is negative once expired.
        long eulaTimeRemaining = getViewModel().getExpireTime(this, currentChannel) - TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() / 1000L;
        MethodTrace.end(81640);
        return eulaTimeRemaining;
    }

    /**
     * 当前视频流是否是竖屏显示
     *
     * @return true 竖屏显示
     */
    public final boolean isVerticalStream() {
        MethodTrace.begin(83109);
        DeviceInfo2 deviceInfo = getDeviceInfo();
        boolean vertical = deviceInfo.isStreamVertical() || deviceInfo.isCorridorVertical();
        MethodTrace.end(83109);
        return vertical;
    }

    // 根据报警器当前状态切换开关
    public final void toggleAlarmState() {
        MethodTrace.begin(81632);
        if (getViewModel().isAlarmOn()) {
            getViewModel().turnOffAlarm(getViewModel().getCurrentChannel(), getString(StringRes.alarm_off_tip));
        } else {
            getViewModel().turnOnAlarm(getViewModel().getCurrentChannel(), getString(StringRes.alarm_on_tip));
        }
        MethodTrace.end(81632);
    }

    /**
     * 更新当前窗口模式UI
     *
     * @param videoChannel 窗口模式
     */
    public final void applyWindowMode(int videoChannel) {
        MethodTrace.begin(82605);
        isDevicePlaying = true;
        // Compare against the old mode before it is overwritten below; the reset and the voice
        // call restart both depend on this flag.
        boolean isWindowChanged = windowMode != videoChannel;
        if (isWindowChanged) {
            //切换窗口重置状态
            getViewModel().resetState();
            getViewModel().resetWindowState(getSelectedWindowIndex());
        }
        windowMode = videoChannel;
        // While editing, the new mode is kept only on this page and not written to the view model.
        if (!getViewModel().isEditState()) {
            getViewModel().setWindowMode(windowMode);
        }
        refreshWindowModeViews();
        if (videoChannel == 2) {
            TPViewUtils.setText(paddedText, getString(StringRes.window_mode_two_text));
            if (getDeviceInfo().isDeviceSupportVAD()) {
                TPViewUtils.setVisibility(View.VISIBLE, ivFishEyeP);
            }
            TPViewUtils.setAlpha(0.5F, channelLayout);
        } else if (videoChannel == 1) {
            TPViewUtils.setText(paddedText, getString(StringRes.window_mode_one_text));
            TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            TPViewUtils.setAlpha(0.5F, channelLayout);
        } else {
            boolean isEditState = getViewModel().isEditState();
            String str4 = isEditState ? getViewModel().getEditTitle() : getString(StringRes.window_mode_three_text);
            TPViewUtils.setText(paddedText, str4);
            String str5 = isEditState ? getString(StringRes.edit_state_hint) : getString(StringRes.normal_state_hint);
            TPViewUtils.setText((TextView) findViewById(ViewIds.edit_hint_tv), str5);

            // This local shadows the canEdit field; the edit icon and clickable channel bar are
            // offered only outside edit state.
            boolean canEdit = !isEditState && this.canEdit;
            TPViewUtils.setVisibility(canEdit ? View.VISIBLE : View.GONE, editImage);
            TPViewUtils.setClickable(canEdit, channelLayout);
            TPViewUtils.setText(arModeLabel, getString(arModeOn ? StringRes.ar_mode_on_text : StringRes.ar_mode_off_text));
            TPViewUtils.setVisibility(View.GONE, ivFishEyeP);
            TPViewUtils.setVisibility(View.VISIBLE, arModeIcon, channelLayout);
            TPViewUtils.setVisibility(View.INVISIBLE, actionButton);
            TPViewUtils.setImageSource(arModeIcon, arModeOn ? DrawableRes.ar_mode_on_icon : DrawableRes.ar_mode_off_icon);
            getViewModel().updateFeatures(this);
        }
        // The edit hint shows only in mode 3 with AR mode off, overriding whatever the branches
        // above set.
        TPViewUtils.setVisibility(videoChannel == 3 && !arModeOn ? View.VISIBLE : View.GONE, findViewById(ViewIds.edit_hint_tv));
        // If the mode is unchanged and a call is already running on the selected window, a second
        // call is not started.
        if (!isWindowChanged && getViewModel().isVoiceCalling(getSelectedWindowIndex())) {
            MethodTrace.end(82605);
            return;
        }

        if (videoChannel != 3) {
            // Mode 1 always calls with mode 0; other modes use the device's own voice call mode.
            // Mode 3 starts no call.
            int callMode = videoChannel != 1 ? getDeviceInfo().getDeviceVoiceCallMode() : 0;
            getViewModel().startVoiceCall(getSelectedWindowIndex(), callMode, videoChannel, currentWindowIndex);
        }
        MethodTrace.end(82605);
    }

    @Override
    public void onFeatureDraw() {
        MethodTrace.begin(81910);
        initViewsForDevice();
        refreshLayout();
        MethodTrace.end(81910);
    }

    /**
     * 缩放是否允许改变原始比例
     *
     * @return true 横屏且设备支持切换缩放模式
     */
    @Override
    public boolean isScaleModeAllowed(DeviceInfo2 device) {
        MethodTrace.begin(81820);
        boolean scale = isLandscape() && device.isSupportSwitchScaleMode();
        MethodTrace.end(81820);
        return scale;
    }

    @Override
    public void onFrameSizeChanged(int frameWidth, int frameHeight, int rotation, boolean isStill, boolean isPlatform) {
        MethodTrace.begin(81216);
        super.onFrameSizeChanged(frameWidth, frameHeight, rotation, isStill, isPlatform);

        // The vertex listener is refreshed only in single window mode with zoom support, and only
        // when the selected window is zoomed or scaled, so its transform follows the new frame
        // size.
        boolean z2 = this.getViewModel().isSingleWindowMode() && this.getViewModel().isZoomSupported();
        boolean z3 = this.getViewModel().isWindowZoomed(this.getSelectedWindowIndex()) || this.getViewModel().isWindowScaled(this.getSelectedWindowIndex());
        if (z2 && z3) {
            TPTextureGLRenderView renderView = this.getRenderView(this.getSelectedWindowIndex());
            if (renderView != null) {
                renderView.refreshVertexListener();
            }
        }
        MethodTrace.end(81216);
    }

    /**
     * 子视频窗顶部 margin
     *
     * @return 子视频窗顶部 margin
     */
    public final int getSubVideoTopOffset() {
        MethodTrace.begin(81785);
        // Only portrait with a visible sub video has an offset; every other case returns 0, which
        // also makes the scroll target in scrollPreviewPosition 0.
        if (!isLandscape() && getViewModel().isSupportSubVideo() && isSubVideoVisible()) {
            //竖屏
            int mSubVcvFixedTopMargin = (int) (TPScreenUtils.getScreenSize(this)[0] * 0.5625F) + subVideoView.getSubVcvFixedTopMargin();
            MethodTrace.end(81785);
            return mSubVcvFixedTopMargin;
        }
        MethodTrace.end(81785);
        return 0;
    }

    /**
     * 检查是否可以显示云人脸相册设置项
     */
    public boolean canShowCloudPelriNix() {
        MethodTrace.begin(81223);
        DeviceInfo2 device = getDeviceInfo();
        // Cloud face gallery is shown only for list type 0; for a device owned by others it also
        // needs share permission.
        boolean canShow = device.isSupportCloudPelriNix() && getViewModel().getListType() == 0
                && (!getDeviceInfo().isOthers() || device.isSharePermitted());
        MethodTrace.end(81223);
        return canShow;
    }

    /**
     * 重新显示底部对话框
     */
    public final void reopenLayoutDialog() {
        MethodTrace.begin(81927);
        // The dialog is rebuilt only if it is showing. The 100 ms delay lets the dismiss finish
        // before onStickReleased creates and shows a new one.
        if (layoutDialog != null && (layoutDialog.isVisible())) {
            layoutDialog.dismiss();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(80518);
                    PreviewActivity.this.onStickReleased();
                    MethodTrace.end(80518);
                }
            }, 100L);
        }
        MethodTrace.end(81927);
    }

    /**
     * 执行缩放操作
     *
     * @param scale 缩放值
     */
    public final void onScaleProgressChanged(float scale) {
        MethodTrace.begin(82944);
        //获取 TorbeTixView 实例
        TorbeTixView torbeTixView = torbeTixContainer.getCellView(getCellIndex(getSelectedWindowIndex()));
        // When the selected window has no cell view, for example during a layout change, the zoom
        // is dropped.
        if (torbeTixView == null) {
            MethodTrace.end(82944);
            return;
        }
        //进行缩放操作
        getViewModel().setZoomScale(scale, torbeTixView);
        MethodTrace.end(82944);
    }

    /**
     * 获取可用高度
     *
     * @return 屏幕高度减去状态栏、导航栏和功能栏后的高度
     */
    public final int getAvailableHeight() {
        MethodTrace.begin(81874);
        // Starts from the real screen height, then subtracts only the bars actually shown and the
        // measured feature bar height, e.g. 2400 - 80 - 120 - 200 = 2000.
        int i3 = TPScreenUtils.getRealScreenSize(this)[1];
        if (isStatusBarShown()) {
            i3 -= TPScreenUtils.getStatusBarHeight(this);
        }
        if (isNavigationBarShown()) {
            i3 -= TPScreenUtils.getNavigationBarHeight(this);
        }
        if (featureController != null) {
            i3 -= featureController.getMeasuredHeight();
        }
        MethodTrace.end(81874);
        return i3;
    }

    /**
     * 检查是否可以使用 PTZ 功能
     *
     * @return 返回当前设备是否可以使用PTZ
     */
    public final boolean canUsePtz() {
        MethodTrace.begin(83026);
        // PTZ needs single window mode as well as device PTZ control.
        boolean canUse = getViewModel().isSingleWindowMode() && getViewModel().canControlPtz(getDeviceInfo());
        MethodTrace.end(83026);
        return canUse;
    }

}
