package com.jaltatia.tpplayimplement.ui.preview;

import app.device.JoyStickListener;
import app.device.ValueListener;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;
import app.status.StatusLabel;
import tracelog.MethodTrace;
import app.track2.TrackProxy;
import app.ui.ViewResizeManager;
import app.devicehelper.UiHelper;

import com.jaltatia.manager.BaseResizeManager;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus;
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo;
import com.jaltatia.tpfilelistplaybackexport.router.FileListService;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tplibcomm.ui.view.MiniVideoView;
import com.jaltatia.tplibcomm.ui.view.ObvaZoSubVideoView;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;
import com.jaltatia.uifoundation.view.BadgeView;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import kotlin.Pair;

import java.util.ArrayList;

/**
 * the preview page
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus,
        JoyStick.DirectionEventListener, JoyStickListener, DialogInterface.OnDismissListener,
        MultipleZoomSeekBar.ResponseOnTouch, FeatureController.OnFooterClickListener,
        PreviewCustomFeatureView.ItemMovedListener, ValueListener {

    public ImageView actionOneIcon;
    public View musicPlayerView;
    public ImageView settingsIcon;
    public View musicGuideView;
    public boolean isFirstLaunch;
    public ImageView collapseIcon;
    public View guideView;
    public ImageView actionEightIcon;
    public View maskView;
    public TextView textOptionLabel;
    public View musicListView;
    public AutoScrollView autoScrollView;
    public DownloadProgressBar downloadProgressBar;
    public View contentContainer;
    public TextView musicNameText;
    public int scrollOffset;
    public MultipleZoomSeekBar zoomSeekBar;
    public ViewGroup bottomContainer;
    public TextView zoomValueText;
    public ViewGroup controlPanel;
    public TouchButton zoomInButton;
    public TouchButton zoomOutButton;
    public ViewGroup fishEyeLayout;
    public ViewGroup dualStitchLayout;
    public ImageView lensMaskIcon;
    public TextView qualityText;
    public View featureDividerView;
    public View flowCardView;
    public ImageView bottomExtraIcon;
    public TextView arModeHint;
    public View bannerView;
    public TouchButton actionButton;
    public TextView bannerText;
    public JoyStick joyStick;
    public TextView flowCardText;
    public ImageView bottomShortcutIcon;
    public View flowCardBadge;
    public ImageView bottomMoreIcon;
    public ImageView flowCardIcon;
    public LinearLayout ptzControlLayout;
    public ConstraintLayout ptzPanelLayout;
    public View floatingTipView;
    public ImageView ptzLeftButton;
    public ImageView ptzRightButton;
    public TextView speedText;
    public View batteryLayout;
    public VolumeSeekBar volumeSeekBar;
    public TextView batteryText;
    public ImageView batteryIcon;
    public View tipEntryView;
    public TextView tipTitleText;
    public FrameLayout playbackListContainer;
    public TextView tipDetailText;
    public FileListService fileListService;
    public Fragment playbackListCardFragment;
    public SettingItemView settingItemView;
    public View decorationDiaryView;
    public LinearLayout channelLayout;
    public TextView decorationDiaryCountView;
    public ImageView channelIcon;
    public View contentView;
    public LinearLayout tabLayout;
    public TextView firstTabText;
    public ImageView panelIcon;
    public TextView secondTabText;
    public ImageView coverImageView;
    public TextView thirdTabText;
    public TPSettingCheckBox toolCheckBox;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox cardCheckBox;
    public TPSettingCheckBox landscapeCheckBox;
    public ViewResizeManager motorResizeManager;
    public View messageEntryView;
    public TPSettingCheckBox cbOption2;
    public TextView messageText;
    public TPSettingCheckBox autoCheckBox;
    public ImageView messageIcon;
    public TPSettingCheckBox audioCheckBox3;
    public BadgeView messageBadge;
    public TPSettingCheckBox bluetoothCheckBox;
    public View playbackGuideView;
    public ViewGroup rootLayout;
    public TPSettingCheckBox extraToolCheckBox;
    public View middlePanelView;
    public View bottomPanel;
    public TPSettingCheckBox cbLight;
    public View lowerPanelView;
    public View scaleModeGuideView;
    public TPSettingCheckBox cbOption6;
    public View fingerMotorGuideView;
    public View viewOption6;
    public View actionButton2;
    public int windowMode;
    public ImageView entrustView;
    public ImageView actionIcon;
    public boolean panelExpanded;
    public TipsDialog tipsDialog;
    public boolean isCustomFeatureEditing;
    public ArrayList<TextView> tabTextViews;
    public boolean isSingleMotor;

    /**
     * Builds every view of the preview page, in both portrait and landscape layouts. Many views
     * exist in only one orientation, so fields found only inside an isLandscape() or
     * !isLandscape() branch stay null in the other orientation, and later code must allow for
     * that.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.cdForward(81384);
        videoFishEyeLayout = findViewById(ViewIds.videoFishEyeLayout);
        if (!isLandscape()) {
            TPViewUtils.setOnClickListenerTo(this, videoFishEyeLayout);
        }
        if (isLandscape()) {
            ViewStub videoContainerStub = findViewById(ViewIds.videoContainerStub);
            videoContainerStub.setLayoutResource(LayoutIds.landscapeVideoContainer);
            videoContainerStub.inflate();
        }

        controlPanel = findViewById(ViewIds.controlPanel);
        TPViewUtils.setVisibility(isLandscape() ? View.VISIBLE : View.GONE, controlPanel);
        TPViewUtils.setOnClickListenerTo(this, controlPanel);
        optionViewA = findViewById(ViewIds.optionViewA);
        optionViewC = findViewById(ViewIds.optionViewC);
        optionViewD = findViewById(ViewIds.optionViewD);
        playbackGuideView = findViewById(ViewIds.playbackGuideView);
        middlePanelView = findViewById(ViewIds.middlePanelView);
        lowerPanelView = findViewById(ViewIds.lowerPanelView);
        optionViewB = findViewById(ViewIds.optionViewB);
        fingerMotorGuideView = findViewById(ViewIds.fingerMotorGuideView);
        actionButton2 = findViewById(ViewIds.actionButton2);
        actionIcon = findViewById(ViewIds.actionIcon);
        floatingButtonTarget = findViewById(ViewIds.floatingButtonTarget);
        floatingButton = findViewById(ViewIds.floatingButton);
        TPViewUtils.setOnClickListenerTo(this, optionViewB);

        optionViewE = findViewById(ViewIds.optionViewE);
        optionViewF = findViewById(ViewIds.optionViewF);

        TPViewUtils.setOnClickListenerTo(this, optionViewA, optionViewE, optionViewF, optionViewC, optionViewD);
        dropTargetView = findViewById(ViewIds.dropTargetView);
        dropHintIcon = findViewById(ViewIds.dropHintIcon);
        fadeIcon = findViewById(ViewIds.fadeIcon);
        dropHintText = findViewById(ViewIds.dropHintText);
        fadeAnimator = ObjectAnimator.ofFloat(fadeIcon, "alpha", 0.0f, 1f);
        fadeAnimator.setDuration(200);
        dropTargetView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                MethodTrace.cdForward(80700);
                // ENTERED shows the drop hint and EXITED hides it. On DROP the dragged cell is
                // taken from the local state and mapped to a window index, and the support
                // features and layout are refreshed only if moveToWindow succeeds.
                if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                    PreviewActivity.updateDropHintState(PreviewActivity.this, true);
                } else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                    PreviewActivity.setPreviewModeFromActivity(PreviewActivity.this, false);
                } else if (event.getAction() == DragEvent.ACTION_DROP) {
                    PreviewActivity.hideDropHint(PreviewActivity.this, false);
                    TorbeTixView cellView = (TorbeTixView) event.getLocalState();
                    int windowIndex = PreviewActivity.queryRemoteState(PreviewActivity.this,
                            PreviewActivity.getCellAdapter(PreviewActivity.this).indexOfCell(cellView));
                    if (((PreviewViewModel) PreviewActivity.getPresenterForDrop(PreviewActivity.this))
                            .moveToWindow(windowIndex)) {
                        updateSupportFeature();
                        PreviewActivity.refreshAfterDrop(PreviewActivity.this, false);
                    }
                    // Runs whether or not the move succeeded, so the drag state is always
                    // finished.
                    PreviewActivity.finishDrop(PreviewActivity.this, false);
                } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    PreviewActivity.setSubViewBlocked(PreviewActivity.this, false);
                }
                MethodTrace.cdBackward(80700);
                // Returning true keeps this view receiving the later events of the drag, including
                // DROP and ENDED.
                return true;
            }
        });
        panelIcon = findViewById(ViewIds.panelIcon);
        coverImageView = findViewById(ViewIds.coverImageView);
        titleBar = findViewById(ViewIds.titleBar);
        titleBar.updateDividerVisibility(View.GONE)
                .updateBackgroundResource(DrawableRes.titleBarBackground)
                .updateLeftImage(DrawableRes.titleBackIcon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.cdForward(80764);
                        TrackProxy.instance.onViewClicked(v);
                        PreviewActivity.refreshObvaZo(PreviewActivity.this);
                        MethodTrace.cdBackward(80764);
                    }
                });
        if (isLandscape()) {
            titleBar.updateLeftText(getString(StringRes.titleText));
        } else {
            titleBar.updateCenterText(getString(StringRes.titleText), ContextCompat.getColor(this, ColorRes.titleText))
                    .updateAdditionalRightImage(DrawableRes.titleSecondRightIcon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.cdForward(80916);
                            TrackProxy.instance.onViewClicked(v);
                            PreviewActivity.onTitleSecondRightClicked(PreviewActivity.this);
                            MethodTrace.cdBackward(80916);
                        }
                    })
                    .updateRightImage(DrawableRes.titleRightIcon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.cdForward(80849);
                            TrackProxy.instance.onViewClicked(v);
                            PreviewActivity.onTitleRightClicked(PreviewActivity.this);
                            MethodTrace.cdBackward(80849);
                        }
                    });
            TPViewUtils.setTag(getString(StringRes.secondRightImageTag), titleBar.getSecondRightImage());
            TPViewUtils.setTag(getString(StringRes.rightImageTag), titleBar.getRightImage());
            updateTitleBarIcons();
        }
        audioCheckBox = findViewById(ViewIds.audioCheckBox);
        audioCheckBox2 = findViewById(ViewIds.audioCheckBox2);
        cbOption4 = findViewById(ViewIds.cbOption4);
        cardCheckBox = findViewById(ViewIds.cardCheckBox);
        toolCheckBox = findViewById(ViewIds.toolCheckBox);
        extraToolCheckBox = findViewById(ViewIds.extraToolCheckBox);
        cbLight = findViewById(ViewIds.cbLight);
        // These check boxes start out disabled.
        TPViewUtils.setEnabled(false, audioCheckBox, cbOption4, audioCheckBox2, cardCheckBox);
        TPViewUtils.setOnClickListenerTo(this,
                audioCheckBox, audioCheckBox2, cbOption4, cardCheckBox, toolCheckBox, extraToolCheckBox, cbLight);
        initFeatureViews();
        updateObvaZoView(true);
        featureController = findViewById(ViewIds.featureController);
        if (featureController != null) {
            featureController.setItemClickListener(this).setDrawListener(this).
                    setLightIcons(isLandscape()).setLayoutMode(1).
                    setSortByPriority(!isLandscape()).setDefaultTextColor(ColorRes.featureText);
        }
        if (!isLandscape()) {
            setupLinkageTabs();
        }
        if (isLandscape()) {
            landscapeCheckBox = findViewById(ViewIds.landscapeCheckBox);
            entrustView = findViewById(ViewIds.entrustView);
            scaleModeButton = findViewById(ViewIds.scaleModeButton);
            scaleModeGuideView = findViewById(ViewIds.scaleModeGuideView);
            TPViewUtils.setOnClickListenerTo(this, scaleModeButton, scaleModeGuideView);
            arModeCheckBox = findViewById(ViewIds.arModeCheckBox);
        }
        fishEyeLayout = findViewById(ViewIds.fishEyeLayout);
        dualStitchLayout = findViewById(ViewIds.dualStitchLayout);
        lensMaskIcon = findViewById(ViewIds.lensMaskIcon);
        qualityText = findViewById(ViewIds.qualityText);
        ptzIcon = findViewById(ViewIds.ptzIcon);
        ptzLabel = findViewById(ViewIds.ptzLabel);
        audioCheckBox3 = findViewById(ViewIds.audioCheckBox3);
        bluetoothCheckBox = findViewById(ViewIds.bluetoothCheckBox);
        cbOption2 = findViewById(ViewIds.cbOption2);
        autoCheckBox = findViewById(ViewIds.autoCheckBox);
        actionOneIcon = findViewById(ViewIds.actionOneIcon);
        settingsIcon = findViewById(ViewIds.settingsIcon);
        collapseIcon = findViewById(ViewIds.collapseIcon);
        actionEightIcon = findViewById(ViewIds.actionEightIcon);
        cbOption6 = findViewById(ViewIds.cbOption6);
        textOptionLabel = findViewById(ViewIds.textOptionLabel);
        viewOption6 = findViewById(ViewIds.viewOption6);
        featureDividerView = findViewById(ViewIds.featureDividerView);
        TPViewUtils.setOnClickListenerTo(this,
                entrustView, landscapeCheckBox, actionOneIcon, audioCheckBox3, bluetoothCheckBox,
                settingsIcon, cbOption2, autoCheckBox, collapseIcon, actionEightIcon, cbOption6,
                fishEyeLayout, dualStitchLayout, cbOption6, arModeCheckBox,
                findViewById(ViewIds.actionOneItem), findViewById(ViewIds.optionTwoItem),
                findViewById(ViewIds.audioItem), findViewById(ViewIds.bluetoothItem),
                findViewById(ViewIds.autoItem), findViewById(ViewIds.optionSixItem),
                findViewById(ViewIds.collapseItem), findViewById(ViewIds.actionEightItem),
                findViewById(ViewIds.featureTrailingButton), findViewById(ViewIds.featureLeadingButton));

        footerView = findViewById(ViewIds.footerView);
        overlayView = findViewById(ViewIds.overlayView);
        bottomPanelView = findViewById(ViewIds.bottomPanelView);
        sdStorageText = findViewById(ViewIds.sdStorageText);
        sdStorageText.setShadowLayer(2f, getResources().getDimension(DimenRes.shadowOffsetX),
                getResources().getDimension(DimenRes.shadowOffsetY), ContextCompat.getColor(this, ColorRes.textShadow));

        mStatusLabels[0] = new StatusLabel((TextView) findViewById(ViewIds.firstStatusText),
                (ImageView) findViewById(ViewIds.firstStatusIcon));
        mStatusLabels[1] = new StatusLabel((TextView) findViewById(ViewIds.secondStatusText),
                (ImageView) findViewById(ViewIds.secondStatusIcon));
        mStatusLabels[5] = new StatusLabel((TextView) findViewById(ViewIds.sixthStatusText),
                (ImageView) findViewById(ViewIds.sixthStatusIcon));
        // The motor gesture fragment is created only in portrait. In landscape, direction input
        // comes from the joystick instead.
        if (!isLandscape()) {
            //add motor fragment into container: support gesture control for motor
            PreviewMotorFragment motorFragment = new PreviewMotorFragment();
            motorFragment.bindListeners(this, this, this);
            // The fragment transaction is committed and then executed at once, so the motor
            // fragment is attached before the code below uses it.
            getSupportFragmentManager().j().s(ViewIds.motorFragmentContainer, motorFragment,
                    PreviewMotorFragment.companion.getFragmentTag()).j();
            getSupportFragmentManager().V();
        }

        addActionButtonVisibilityListener();
        if (isLandscape()) {
            ptzControlLayout = findViewById(ViewIds.ptzControlLayout);
            ptzPanelLayout = findViewById(ViewIds.ptzPanelLayout);
            speedText = findViewById(ViewIds.speedText);
            ptzLeftButton = findViewById(ViewIds.ptzLeftButton);
            ptzRightButton = findViewById(ViewIds.ptzRightButton);
            joyStick = findViewById(ViewIds.joyStick);
            joyStick.setIDirectionEventListener(this);
            TPViewUtils.setOnClickListenerTo(this, ptzLeftButton, ptzRightButton, findViewById(ViewIds.ptzCloseButton));
        }
        actionButton = findViewById(ViewIds.actionButton);
        actionButton.setCallback(this);

        bottomActionIcon = findViewById(ViewIds.bottomActionIcon);
        bottomActionText = findViewById(ViewIds.bottomActionText);
        bottomShortcutIcon = findViewById(ViewIds.bottomShortcutIcon);
        bottomMoreIcon = findViewById(ViewIds.bottomMoreIcon);

        if (!isLandscape()) {
            bottomExtraIcon = findViewById(ViewIds.bottomExtraIcon);
            channelLayout = findViewById(ViewIds.channelLayout);
            channelText = findViewById(ViewIds.channelText);
            channelIcon = findViewById(ViewIds.channelIcon);
            tabLayout = findViewById(ViewIds.tabLayout);
            tabHintText = findViewById(ViewIds.tabHintText);

            // The list is cleared before it is refilled so that a repeated initViews call does not
            // hold stale or duplicate tab views.
            tabTextViews.clear();
            firstTabText = findViewById(ViewIds.firstTabText);
            tabTextViews.add(firstTabText);
            secondTabText = findViewById(ViewIds.secondTabText);
            tabTextViews.add(secondTabText);
            thirdTabText = findViewById(ViewIds.thirdTabText);
            tabTextViews.add(thirdTabText);
        }
        TPViewUtils.setOnClickListenerTo(this,
                findViewById(ViewIds.bottomActionLayout), bottomMoreIcon, bottomExtraIcon,
                findViewById(ViewIds.bottomActionIcon), bottomShortcutIcon, channelLayout,
                firstTabText, secondTabText, thirdTabText
        );

        if (isLandscape()) {
            zoomInButton = findViewById(ViewIds.zoomInButton);
            zoomOutButton = findViewById(ViewIds.zoomOutButton);
            zoomInButton.setCallback(this);
            zoomOutButton.setCallback(this);

            TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.zoomResetButton));
            zoomSeekBar = findViewById(ViewIds.zoomSeekBar);
            zoomValueText = findViewById(ViewIds.zoomValueText);
            zoomSeekBar.setResponseOnTouch(this);
        }

        settingIcon = findViewById(ViewIds.settingIcon);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.cdForward(80933);
                TrackProxy.instance.onViewClicked(v);
                ServiceRegistry.INSTANCE.getSettingService().startSettingActivity(PreviewActivity.this, 0);
                MethodTrace.cdBackward(80933);
            }
        });

        if (!isLandscape()) {
            messageEntryView = findViewById(ViewIds.messageEntryView);
            messageText = findViewById(ViewIds.messageText);
            messageIcon = findViewById(ViewIds.messageIcon);

            // The badge is drawn over the message icon, and counts above 99 are capped by
            // setMaxNum.
            messageBadge = new BadgeView(this);
            messageBadge.setBadgeGravity(Gravity.CENTER);
            messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            messageBadge.setTargetView(messageIcon);
            messageBadge.setBackground(100, Color.RED);
            messageBadge.setMaxNum(99);
            TPViewUtils.setOnClickListenerTo(this, messageEntryView);
        }

        if (!isLandscape()) {
            flowCardView = findViewById(ViewIds.flowCardView);
            flowCardText = findViewById(ViewIds.flowCardText);
            flowCardBadge = findViewById(ViewIds.flowCardBadge);
            flowCardIcon = findViewById(ViewIds.flowCardIcon);

            batteryLayout = findViewById(ViewIds.batteryLayout);

            batteryText = findViewById(ViewIds.batteryText);

            batteryIcon = findViewById(ViewIds.batteryIcon);

            tipEntryView = findViewById(ViewIds.tipEntryView);

            tipTitleText = findViewById(ViewIds.tipTitleText);

            tipDetailText = findViewById(ViewIds.tipDetailText);

            TPViewUtils.setOnClickListenerTo(this, flowCardView, flowCardBadge, batteryLayout, tipEntryView);
        }

        guideTextView = findViewById(ViewIds.guideTextView);
        guideTextView.setShadowLayer(2f, getResources().getDimension(DimenRes.shadowOffsetX),
                getResources().getDimension(DimenRes.shadowOffsetY), ContextCompat.getColor(this, ColorRes.textShadow));
        pageLeftButton = findViewById(ViewIds.pageLeftButton);
        pageRightButton = findViewById(ViewIds.pageRightButton);
        TPViewUtils.setOnClickListenerTo(this, pageLeftButton, pageRightButton);
        // When the page is locked to a single page, paging is not possible, so the page arrows are
        // hidden.
        if (((PreviewViewModel) getViewModel()).getPlayConfig().isLockInSinglePage()) {
            TPViewUtils.setVisibility(View.GONE, pageLeftButton, pageRightButton);
        }

        videoPager = findViewById(ViewIds.videoPager);
        videoPager.setMeasureType(1);

        if (!isLandscape()) {
            rootLayout = findViewById(ViewIds.rootLayout);
            bottomPanel = findViewById(ViewIds.bottomPanel);
            // In portrait the video pager is made square, with both sides set to the screen width.
            // The scroll handler later reduces its height from this size.
            ViewGroup.LayoutParams videoPagerLp = videoPager.getLayoutParams();
            videoPagerLp.width = TPScreenUtils.getScreenSize(this)[0];
            videoPagerLp.height = TPScreenUtils.getScreenSize(this)[0];
            videoPager.setLayoutParams(videoPagerLp);

            bottomContainer = findViewById(ViewIds.bottomContainer);

            if (bottomPanel != null && bottomPanel.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
                lp.a = TPScreenUtils.getScreenSize(this)[0];
                bottomPanel.setLayoutParams(lp);
            }
            // Posted so that getMeasuredHeight() is read after layout. Read before layout, the
            // measured height would be zero.
            guideTextView.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.cdForward(80941);
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) PreviewActivity.getMainTextView(PreviewActivity.this).getLayoutParams();
                    // place the text just above the bottom panel of the square video area
                    lp.topMargin = TPScreenUtils.getScreenSize(PreviewActivity.this)[0] -
                            PreviewActivity.getMainTextView2(PreviewActivity.this).getMeasuredHeight() -
                            TPScreenUtils.dp2px(50, PreviewActivity.this);
                    PreviewActivity.getMainTextView3(PreviewActivity.this).setLayoutParams(lp);
                    MethodTrace.cdBackward(80941);
                }
            });
        }

        ViewStub miniVideoViewStub = findViewById(ViewIds.miniVideoStub);
        if (miniVideoViewStub != null) {
            miniVideoView = (MiniVideoView) miniVideoViewStub.inflate();
        }

        obvaZoView = findViewById(ViewIds.obvaZoView);
        obvaZoView.setObvaZoListener(new ObvaZoSubVideoView.ObvaZoListener() {
            @Override
            public void onSwapped() {
                MethodTrace.cdForward(80395);
                if (PreviewActivity.isRecordingFromActivity(PreviewActivity.this)) {
                    PreviewActivity.updateRecordingState(PreviewActivity.this, false);
                } else {
                    if (!PreviewActivity.isAnimatingViews(PreviewActivity.this, true,
                            PreviewActivity.getZoomSeekBarFromActivity(PreviewActivity.this))) {
                        PreviewActivity.animateViews(PreviewActivity.this, true,
                                new View[]{PreviewActivity.getZoomSeekBarFromActivity(PreviewActivity.this)});
                    }
                    TPViewUtils.setVisibility(PreviewActivity.shouldShowZoomSeekBar(PreviewActivity.this)
                                    ? View.VISIBLE : View.GONE,
                            PreviewActivity.getZoomSeekBarFromActivity(PreviewActivity.this));
                }
                MethodTrace.cdBackward(80395);
            }

            @Override
            public IPCAppBaseConstants.PlayerAllStatus getPlayerStatus() {
                MethodTrace.cdForward(80396);
                IPCAppBaseConstants.PlayerAllStatus playerAllStatus =
                        ((PreviewViewModel) PreviewActivity.getViewModelForStatus(PreviewActivity.this))
                                .getPlayerAllStatus(PreviewActivity.getSelectedWindowIndex(PreviewActivity.this), false, false);
                MethodTrace.cdBackward(80396);
                return playerAllStatus;
            }

            @Override
            public void onZoomShow() {
                MethodTrace.cdForward(80397);
                if (isLandscape()) {
                    PreviewActivity.onZoomShown(PreviewActivity.this);
                }
                MethodTrace.cdBackward(80397);
            }

            @Override
            public void onZoomFinish() {
                MethodTrace.cdForward(80398);
                if (isLandscape()) {
                    PreviewActivity.onZoomFinished(PreviewActivity.this);
                }
                MethodTrace.cdBackward(80398);
            }

            @Override
            public void onSelectedAreaChanged(Float scale, Pair<Float, Float> pair) {
                MethodTrace.cdForward(80391);
                ((PreviewViewModel) PreviewActivity.getViewModelForArea(PreviewActivity.this))
                        .updateObvaZoArea(scale, pair);
                MethodTrace.cdBackward(80391);
            }
        });

        if (!isLandscape()) {
            initPortraitLayout();
        }
        initGestureViews();
        setViewsAutoHide(false, findViewById(ViewIds.landscapeHideView), findViewById(ViewIds.bottomContainer),
                coverImageView, panelIcon, bottomPanelView, pageLeftButton, pageRightButton);
        initSubViews();
        UiHelper.bindDeviceLabel(sdStorageText, this, ((PreviewViewModel) getViewModel()).getDeviceLabelSource(),
                ((PreviewViewModel) getViewModel()).getDeviceLabelType());
        if (!isLandscape()) {
            initDeviceInfoViews();
        }
        panelExpanded = false;
        View motorContainer = findViewById(ViewIds.motorFragmentContainer);
        // The resize manager survives a rerun of initViews. When it already exists it is stopped
        // and pointed at the newly found container, instead of adding another listener.
        if (motorResizeManager == null) {
            motorResizeManager = new ViewResizeManager.Builder(this, motorContainer).setDuration(200)
                    .setAnchorViewId(ViewIds.motorResizeAnchor)
                    .setValueUpdateListener(new BaseResizeManager.ValueUpdateListener() {
                        @Override
                        public void end() {
                            MethodTrace.cdForward(80413);
                            PreviewActivity.this.setTouchEnabled(true);
                            if (!PreviewActivity.isMotorPanelShown(PreviewActivity.this)) {
                                PreviewActivity.onMotorPanelCollapsed(PreviewActivity.this);
                            }
                            MethodTrace.cdBackward(80413);
                        }

                        @Override
                        public void start() {
                            MethodTrace.cdForward(80409);
                            PreviewActivity.this.setTouchEnabled(false);
                            MethodTrace.cdBackward(80409);
                        }

                        @Override
                        public void update(float value, float start, float end) {
                            MethodTrace.cdForward(80407);
                            // Normalizes the animated value to 0..1. For example, start 0, end 400
                            // and value 100 give a progress of 0.25. If start equals end the
                            // division yields NaN or infinity.
                            float progress = (value - start) / (end - start);
                            // When the panel is currently shown, the mask fades in with progress
                            // and becomes VISIBLE only at the end. Otherwise it fades out with 1 -
                            // progress and becomes GONE only at the end.
                            if (PreviewActivity.isMotorPanelShown(PreviewActivity.this)) {
                                PreviewActivity.this.updateMotorMaskVisibility(
                                        TPTransformUtils.equalsFloat(value, end) ? View.VISIBLE : View.GONE, progress);
                            } else {
                                PreviewActivity.this.updateMotorMaskVisibility(
                                        TPTransformUtils.equalsFloat(value, end) ? View.GONE : View.VISIBLE, 1.0f - progress);
                            }
                            // The shown flag flips only when the animation reaches its end value,
                            // so during the animation isMotorPanelShown() still reports the state
                            // from before the resize.
                            if (TPTransformUtils.equalsFloat(value, end)) {
                                PreviewActivity.getMotorPanelController(PreviewActivity.this).onResizeFinished();
                                PreviewActivity.setMotorPanelShown(PreviewActivity.this,
                                        !PreviewActivity.isMotorPanelShown(PreviewActivity.this));
                                PreviewActivity.this.onMotorPanelStateChanged(
                                        PreviewActivity.isMotorPanelShown(PreviewActivity.this));
                                // The second status icon is visible only while the motor panel is
                                // hidden.
                                TPViewUtils.setVisibility(!PreviewActivity.isMotorPanelShown(PreviewActivity.this)
                                                ? View.VISIBLE : View.GONE,
                                        PreviewActivity.this.findViewById(ViewIds.secondStatusIcon));
                            }
                            MethodTrace.cdBackward(80407);
                        }
                    }).build();
        } else {
            motorResizeManager.stop();
            motorResizeManager.setTargetView(motorContainer);
            // Resets the bounds to the same start and end values so the reused manager runs over
            // its original range with the new target view.
            motorResizeManager.setBoundValue(motorResizeManager.getStartValue(), motorResizeManager.getEndValue());
        }

        if (!isLandscape()) {
            playbackListContainer = findViewById(ViewIds.playbackListContainer);
            playbackListCardFragment = (Fragment) ARouter.getInstance()
                    .build("/CloudStorage/CloudStorageCardFragment").navigation();
            // As with the motor fragment, the card fragment is committed and then executed at
            // once, so observeVisibility works on a fragment that is already attached.
            getSupportFragmentManager().j().s(ViewIds.playbackListContainer, playbackListCardFragment,
                    "playback_list_card").j();
            fileListService.observeVisibility(playbackListCardFragment, () -> onPlaybackCardVisibilityChanged());
            getSupportFragmentManager().V();

            autoScrollView = findViewById(ViewIds.autoScrollView);
            autoScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    MethodTrace.cdForward(80425);
                    // Play mode 9 and landscape leave the layout untouched while scrolling.
                    if (((PreviewViewModel) PreviewActivity.getViewModelForScroll(PreviewActivity.this)).getPlayMode() == 9
                            || isLandscape()) {
                        MethodTrace.cdBackward(80425);
                        return;
                    }
                    // In sub-video mode only the sub-video moves with the scroll, and the square
                    // content area keeps its size.
                    if (((PreviewViewModel) PreviewActivity.getViewModelForSubVideo(PreviewActivity.this)).isSubVideoMode()
                            && PreviewActivity.getObvaZoViewFromActivity(PreviewActivity.this) != null) {
                        PreviewActivity.getSubVideoHolder(PreviewActivity.this).setSubVideoTopMargin(-scrollY, true);
                        PreviewActivity.setScrollOffset(PreviewActivity.this, scrollY);
                        MethodTrace.cdBackward(80425);
                        return;
                    }

                    LinearLayout contentLayout = findViewById(ViewIds.previewContentLayout);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
                    // Shrinks the square content area by the scroll distance. For example, a width
                    // of 1080 and a scrollY of 300 give a height of 780.
                    lp.height = contentLayout.getMeasuredWidth() - scrollY;
                    // clear the layout constraint, otherwise the height above has no effect
                    lp.B = null;
                    contentLayout.setLayoutParams(lp);
                    ViewGroup.LayoutParams videoPagerLp = PreviewActivity.getVideoPager(PreviewActivity.this).getLayoutParams();
                    videoPagerLp.height = PreviewActivity.getVideoPagerForWidth(PreviewActivity.this).getMeasuredWidth() - scrollY;
                    PreviewActivity.getVideoPagerForPreview(PreviewActivity.this).setLayoutParams(videoPagerLp);
                    ConstraintLayout.LayoutParams lp2 =
                            (ConstraintLayout.LayoutParams) PreviewActivity.getBannerTextView(PreviewActivity.this).getLayoutParams();
                    // Keeps the banner text 50dp above the bottom of the shrinking square. Its
                    // margin is the screen width minus the anchor height minus scrollY minus 50dp.
                    lp2.topMargin = TPScreenUtils.getScreenSize(PreviewActivity.this)[0] -
                            PreviewActivity.getBannerAnchorView(PreviewActivity.this).getMeasuredHeight() - scrollY
                            - TPScreenUtils.dp2px(50, PreviewActivity.this);
                    PreviewActivity.getInfoTextView(PreviewActivity.this).setLayoutParams(lp2);
                    PreviewActivity.setScrollOffset(PreviewActivity.this, scrollY);
                    MethodTrace.cdBackward(80425);
                }
            });
            contentContainer = findViewById(ViewIds.contentContainer);
            postUiUpdate();
            autoScrollView.setActionUpListener(new AutoScrollView.ActionUpListener() {
                @Override
                public void onActionUp(boolean isUp) {
                    MethodTrace.cdForward(80431);
                    PreviewActivity.setHdOnlyState(PreviewActivity.this, isUp);
                    MethodTrace.cdBackward(80431);
                }
            });
            autoScrollView.setValueUpdateListener(new AutoScrollView.ValueUpdateListener() {
                @Override
                public void onValueUpdate(float value) {
                    MethodTrace.cdForward(80438);
                    // Auto-scroll values are applied only outside play mode 9, which matches the
                    // early return in the scroll listener.
                    if (PreviewActivity.getAutoScrollView(PreviewActivity.this) != null
                            && ((PreviewViewModel) PreviewActivity.borrowPresenterForDevice(PreviewActivity.this))
                            .getPlayMode() != 9) {
                        PreviewActivity.getAutoScrollView(PreviewActivity.this).scrollTo(0, (int) value);
                    }
                    MethodTrace.cdBackward(80438);
                }
            });

            decorationDiaryView = findViewById(ViewIds.decorationDiaryView);

            decorationDiaryCountView = findViewById(ViewIds.decorationDiaryCountView);
            TPViewUtils.setOnClickListenerTo(this, decorationDiaryView);
        } else {
            // In landscape the field is cleared explicitly, so the listeners above, which check it
            // for null, never scroll a view from an earlier layout.
            autoScrollView = null;
        }

        // In landscape a window that needs a display-mode switch gets display mode 2. Every other
        // case applies the view model's play mode.
        if (isLandscape() && ((PreviewViewModel) getViewModel()).needsDisplayModeSwitch(getCurrentWindowIndex())) {
            applyDisplayMode(2);
        } else {
            applyPlayMode(((PreviewViewModel) getViewModel()).getPlayMode());
        }
        updateLensMaskButton();

        musicPlayerView = findViewById(ViewIds.musicPlayerView);
        guideView = findViewById(ViewIds.guideView);
        maskView = findViewById(ViewIds.maskView);
        musicListView = findViewById(ViewIds.musicListView);
        downloadProgressBar = findViewById(ViewIds.downloadProgressBar);
        musicNameText = findViewById(ViewIds.musicNameText);

        musicGuideView = findViewById(ViewIds.musicGuideView);
        TPViewUtils.setOnClickListenerTo(this,
                musicPlayerView, guideView, musicListView, musicGuideView);

        toggleControlPanel();

        initCustomFeatureViews();
        bindViews();
        if (!isLandscape()) {
            initPortraitViews();
            initNotificationViews();
        }

        // A single preview uses quality mode 64 by default. It uses 1 when locked to a single
        // page, and the stored default quality when useStoredQuality() is true. A multi-window
        // preview always uses 64 with the arguments 2 and 2.
        if (((PreviewViewModel) getViewModel()).isSinglePreview()) {
            int videoQualityMode = 64;
            if (((PreviewViewModel) getViewModel()).getPlayConfig().isLockInSinglePage()) {
                videoQualityMode = 1;
            } else if (useStoredQuality()) {
                videoQualityMode = ServiceRegistry.INSTANCE.getQualityService().getDefaultQuality(0);
            }
            setVideoConfig(videoQualityMode, 1, 1);
        } else {
            setVideoConfig(64, 2, 2);
        }
        // Lifts these views by 4dp so they draw above their siblings.
        TPViewUtils.setTranslationZ(optionViewC, TPScreenUtils.dp2px(4));
        TPViewUtils.setTranslationZ(optionViewD, TPScreenUtils.dp2px(4));
        TPViewUtils.setTranslationZ(musicGuideView, TPScreenUtils.dp2px(4));

        if (!isLandscape()) {
            // The battery and low-power views are filled from the current LiveData values, which
            // may still be null before any update has arrived.
            updateBatteryInfo((PreviewBatteryInfo) ((PreviewViewModel) getViewModel()).getBatteryInfo().f());
            updateBatteryViewState();
            updateLowPowerStatus((LowPowerStatus) ((PreviewViewModel) getViewModel()).getLowPowerStatus().f());
            updateLowPowerView();
        }

        if (!isLandscape()) {
            bannerView = findViewById(ViewIds.bannerView);
            bannerText = findViewById(ViewIds.bannerText);
            refreshTimeLapseVisibility();
            TPViewUtils.setOnClickListenerTo(this, bannerView);
        }

        if (!isLandscape()) {
            contentView = findViewById(ViewIds.contentView);
            updateFeatureVisibility(false);
            TPViewUtils.setOnClickListenerTo(this, contentView);
        }

        setClickListeners();
        // The cell and the render view are fetched again and checked again before the scale mode
        // is set, because either one can be null for the current window.
        if (isVerticalStream() && getTorbeTixView(getCurrentWindowIndex()) != null
                && getRenderView(getCurrentWindowIndex()) != null) {
            TorbeTixView cellView = getTorbeTixView(getCurrentWindowIndex());
            TPTextureGLRenderView renderView = getRenderView(getCurrentWindowIndex());
            if (cellView != null && renderView != null) {
                renderView.setScaleMode(onGetScaleMode(cellView),
                        onGetVideoDisplayRatio(cellView), onGetVideoVerticalOffset(cellView));
            }
        }
        MethodTrace.cdBackward(81384);
    }
}
