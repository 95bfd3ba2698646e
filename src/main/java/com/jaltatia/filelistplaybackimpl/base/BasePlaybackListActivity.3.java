package com.jaltatia.filelistplaybackimpl.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.common.CloudSyncVideoFragment;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.filelistplaybackimpl.filelist.people.SinglePeopleAlbumPlaybackActivity;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.UiHelper;
import app.adapter.PlaybackSpeedAdapter;
import app.playback.filelist.FileListBaseViewModel;
import playback.TimeLapseMissionViewModel;
import app.res.ColorRes;
import app.res.ids4.SytaToViewModel;
import app.resources.DimenRes;
import app.res.ids4.DrawableIds;
import app.res.ids4.GifDecodeViewModel;
import app.deviceadd.IdRes;
import app.status.StatusLabel;
import app.ui.binding6.CloudStoragePlaybackBinding;
import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;
import ui.callback.DataProvider;

import java.util.ArrayList;
import java.util.List;
import kotlin.Triple;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding> implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener,
        VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener,
        TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider, ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {
    public long latestTime;
    public GifDecodeViewModel presenter;
    public ConstraintLayout contentLayout;
    public RelativeLayout bannerLayout;
    public ConstraintLayout bottomLayout;

    public TPSettingCheckBox firstSettingCheckBox;
    public TPSettingCheckBox secondSettingCheckBox;
    public TPSettingCheckBox audioCheckBox;
    public TPSettingCheckBox fourthSettingCheckBox;
    public TPSettingCheckBox fifthSettingCheckBox;
    public TPSettingCheckBox seventhSettingCheckBox;
    public ImageView calendarImage;

    public ViewGroup bottomBarGroup;

    public View datePickView;

    public TitleBar titleBar;
    public ImageView backImage;
    public TextView displayModeText;
    public TPSettingCheckBox favoriteCheckBox;
    public View favoriteGuideView;
    public View favoriteGuideView2;
    public View overlayView;

    public ImageView calendarImageView;

    public ViewGroup layoutDualStitch;
    public TextView actionTextView;
    public ImageView playImage;

    public TextView rightTextB;
    public TextView rightTextA;
    public TextView centerTextA;
    public TextView centerTextB;
    public TextView leftTextA;
    public TextView dateText;

    public ConstraintLayout bottomPanelLayout;
    public ConstraintLayout landscapeLayout;
    public ImageView leftSelectorImage;
    public ImageView backImage2;
    public View overlayView2;
    public TextView speedTextView;

    public ConstraintLayout cloudRulesLayout;
    public Button cloudRulesButton;
    public ImageView cloudRulesImage;

    public TextView endTimeText;
    public TextView dateLabel;
    public TextView cloudTimeText;
    public LinearLayout cloudStorageBar;

    public ConstraintLayout dualImageLayout;
    public ImageView horizontalIcon;
    public ImageView exitImage;

    public int channelId;
    public String deviceId;
    public RecyclerView recyclerView;
    public View listToggleView;
    public int cloudDeviceState;

    public long currentTime;

    public PlaybackSpeedAdapter controller;
    public TPScreenUtils.OrientationListener orientationListener;

    public CheckedTextView tabOneView;
    public CheckedTextView tabTwoView;
    public CheckedTextView tabThreeView;
    public CheckedTextView tabFourView;

    public TPDatePickerDialog datePickerDialog;
    public AbstractDayMessageHandler dayMessageHandler;

    public FrameLayout videoContainer;
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public TPTextureGLRenderView primaryRenderView;
    public TPTextureGLRenderView secondaryRenderView;

    public RelativeLayout cloudStorageLayout;
    public CloudStorageListMaskingLayout maskingLayout;
    public LinearLayout bottomContainer;

    public boolean isCloudMode = false;
    public boolean isAutoPlayOff;
    public LinearLayout bottomLayout3;
    public ConstraintLayout bottomLayout4;

    public View bottomPanelView;
    public int playbackMode;

    public ContentObserver contentObserver;
    public boolean isHorizontalLayout;

    public ConstraintLayout layoutMaskBelow;
    public ConstraintLayout leftPanelLayout;
    public View downloadBadgeView;
    public SeekBar progressSeekBar;
    public View overlayView22;

    public List<View> cellMaskViews;

    public SectionAxisAmplifyBar sectionAxisBar;
    public VideoFishEyeLayout fishEyeLayout;
    public boolean dialogShown = false;

    public boolean isRightPanelShown = false;
    public StatusLabel[] tabViews;

    @Override
    public void initData2(Bundle savedInstanceState) {
        // The tab label array holds three entries, so code that indexes it must stay within 0 to
        // 2.
        this.tabViews = new StatusLabel[3];
        ((FileListBaseViewModel) getViewModel()).setPendingIndex(-1);
        this.deviceId = getIntent().getStringExtra("extra_cloud_device_id");
        this.channelId = getIntent().getIntExtra("extra_channel_id", 0);
        this.cloudDeviceState = getIntent().getIntExtra("extra_list_type", 0);
        ((FileListBaseViewModel) getViewModel()).setPlaying(getIntent().getBooleanExtra("extra_is_from_smart_search", false));
        ((FileListBaseViewModel) getViewModel()).setPlayModeAndStatus(getIntent().getIntExtra("extra_highlight_type", 0));
        ((FileListBaseViewModel) getViewModel()).initParams(this.deviceId, this.channelId, this.cloudDeviceState);
        ((FileListBaseViewModel) getViewModel()).initPlayer(this);
        // This runs after the player exists and before the privacy-cover flag is copied to the
        // presenter, so any state it saves reflects the new player.
        saveViewState();
        if (getPresenter() instanceof SytaToViewModel) {
            ((SytaToViewModel) getPresenter()).setPrivacyCoverSupported(((FileListBaseViewModel) getViewModel()).isPrivacyCoverSupported());
        }
        boolean autoPlay = getIntent().getBooleanExtra("extra_is_auto_play", false);
        ((FileListBaseViewModel) getViewModel()).setAutoPlay(autoPlay);
        // Auto-play is treated as off only when the intent did not ask for auto-play and the
        // playback type is 0 or 5. Any other type leaves the flag false even without auto-play.
        this.isAutoPlayOff = !autoPlay && (((FileListBaseViewModel) getViewModel()).getPlaybackType() == 0 || ((FileListBaseViewModel) getViewModel()).getPlaybackType() == 5);
        // When the intent carries no time, the current instant in the GMT-by-time-zone calendar is
        // used. The date-change check then compares against now.
        long currentTimeExtra = getIntent().getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        ((FileListBaseViewModel) getViewModel()).checkDateChanged(currentTimeExtra);
        // latestTime defaults to now in the same way, so a missing extra never leaves it at 0.
        this.latestTime = getIntent().getLongExtra("extra_latest_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        onTabChanged();
        // These are the speed choices shown to the user, from slowest to fastest. Each pair reads
        // as numerator and denominator: 1/4 is quarter speed and 32/1 is 32x. The current speed
        // starts at 1/1 regardless of the list.
        ArrayList<PlaybackScaleBean> arrayList = new ArrayList<>();
        arrayList.add(new PlaybackScaleBean(1, 4));
        arrayList.add(new PlaybackScaleBean(1, 2));
        arrayList.add(new PlaybackScaleBean(1, 1));
        arrayList.add(new PlaybackScaleBean(2, 1));
        arrayList.add(new PlaybackScaleBean(4, 1));
        arrayList.add(new PlaybackScaleBean(8, 1));
        arrayList.add(new PlaybackScaleBean(16, 1));
        arrayList.add(new PlaybackScaleBean(32, 1));
        ((FileListBaseViewModel) getViewModel()).setPlaybackScaleBean(new PlaybackScaleBean(1, 1));

        showScaleDialog(arrayList);
        // On a restore from saved state, the steps below are skipped, so the orientation listener
        // stays null and the playback state and timeline are not reset. resumeOrientationListener
        // tolerates that null listener.
        if (savedInstanceState != null) {
            return;
        }
        this.orientationListener = new TPScreenUtils.OrientationListener(this);
        resetPlaybackState();
        refreshTimeline();
    }

    /**
     * This animates the top margin of bottomLayout4 between 0 and minus 44dp over 300 ms. It
     * returns early in landscape, where bottomLayout4 is only looked up in portrait and could be
     * null.
     */
    public final void animateTopPanel(boolean showHeader) {
        if (isLandscape2()) {
            return;
        }
        int height32 = TPScreenUtils.dp2px(44, this);
        // With showHeader the layout slides up from 0 to -44dp, otherwise it slides back from
        // -44dp to 0. For example, on a 3x density screen the range is 0 to -132 px.
        ValueAnimator animator = ValueAnimator.ofInt(showHeader ? 0 : -height32, showHeader ? -height32 : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(18393);
                // The cast assumes bottomLayout4 sits inside a LinearLayout. A different parent
                // would throw ClassCastException on the first frame.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout4.getLayoutParams();
                params.topMargin = (Integer) animation.getAnimatedValue();
                bottomLayout4.setLayoutParams(params);
                MethodTrace.exit(18393);
            }
        });
        animator.start();
        // The title fades the opposite way to the header argument, so the two never show at the
        // same time.
        fadeTitle(!showHeader);

    }

    public void updateAxisIndexList(ArrayList<Triple<Float, Float, Integer>> playbackAxisIndexList) {
        // The section bar is created lazily, and it may still be null afterwards, so the update is
        // guarded.
        initSectionAxisBar();
        if (sectionAxisBar != null) {
            sectionAxisBar.updateIndexList(playbackAxisIndexList);
        }
    }

    /**
     * Controls are enabled only when the caller allows it and cloud sync is off. The
     * non-short-circuit & evaluates both operands.
     */
    public void updateControlsState(boolean enabled){
        boolean controlsEnabled = enabled&!((FileListBaseViewModel)getViewModel()).isCloudSyncEnabled();
        // The left selector is always disabled for deposited devices. Otherwise a single-people
        // album activity in pet mode enables it even when the other controls are disabled.
        TPViewUtils.setEnabled(!isDepositedFromOthers() && (this instanceof SinglePeopleAlbumPlaybackActivity && ((FileListBaseViewModel)getViewModel()).isPetMode() || controlsEnabled), findViewById(IdRes.leftSelectorContainer), leftSelectorImage);
        TPViewUtils.setEnabled(!isSharedDevice()&&controlsEnabled, findViewById(IdRes.backContainer), backImage2);
        // Visibility 0 is VISIBLE and 4 is INVISIBLE. The container keeps its space when hidden,
        // so the layout does not shift.
        TPViewUtils.setVisibility(isAutoPlayEnabled() ? 0:4, findViewById(IdRes.backContainer));
    }

    public void showCloudSyncFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction =  supportFragmentManager.beginTransaction();
        String tag = CloudSyncVideoFragment.Companion.getTag();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(tag);
        // A top margin of 24dp is passed only when the view model asks for one. Otherwise the
        // margin is 0.
        int i = ((FileListBaseViewModel)getViewModel()).isTopMarginNeeded() ?TPScreenUtils.dp2px(24, this) : 0;
        CloudSyncVideoFragment fragment = new CloudSyncVideoFragment(primaryCell, secondaryCell, i, false, false);
        // The fragment is added the first time and replaced afterwards. This keeps at most one
        // sync fragment under the tag in the video container.
        if (findFragmentByTag == null) {
            beginTransaction.add(IdRes.videoContainer, fragment, tag);
        } else {
            beginTransaction.replace(IdRes.videoContainer, fragment, tag);
        }
        beginTransaction.commit();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.firstSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.firstSettingCheckBox);
        this.titleBar = (TitleBar) findViewById(IdRes.titleBar);
        this.overlayView2 = findViewById(IdRes.overlayView2);
        this.speedTextView = (TextView) findViewById(IdRes.speedTextView);
        // The shadow colour and offsets come from resources, which keeps the speed text readable
        // over video.
        this.speedTextView.setShadowLayer(2.0f, getResources().getDimension(DimenRes.shadowDx), getResources().getDimension(DimenRes.shadowDy), ContextCompat.getColor(this, ColorRes.shadowColor));
        UiHelper.setSizeText(this.speedTextView, this, ((FileListBaseViewModel) getViewModel()).getDataReceivedSpeed(), ((FileListBaseViewModel) getViewModel()).getDataTrafficUsage());
        this.endTimeText = (TextView) findViewById(IdRes.endTimeText);
        this.dateLabel = (TextView) findViewById(IdRes.dateLabel);
        this.progressSeekBar = (SeekBar) findViewById(IdRes.progressSeekBar);
        this.progressSeekBar.setOnSeekBarChangeListener(this);
        // The seek bar works in percent, from 0 to 100. Progress updates must scale into this
        // range.
        this.progressSeekBar.setMax(100);
        this.downloadBadgeView = findViewById(IdRes.downloadBadgeView);
        this.cloudTimeText = (TextView) findViewById(IdRes.cloudTimeText);
        this.cloudStorageBar = (LinearLayout) findViewById(IdRes.cloudStorageBar);
        this.bannerLayout = (RelativeLayout) findViewById(IdRes.bannerLayout);
        this.contentLayout = (ConstraintLayout) findViewById(IdRes.contentLayout);
        this.bottomLayout = (ConstraintLayout) findViewById(IdRes.bottomLayout);
        ConstraintLayout constraintLayout = this.contentLayout;
        if (constraintLayout != null) {
            TPViewUtils.setOnClickListenerTo(this, constraintLayout.findViewById(IdRes.contentLayoutButton));
        }
        // currentTime is multiplied by 1000 here, so it is treated as seconds. For example, 90
        // becomes 90000.
        updateSeekProgress(this.currentTime * 1000);
        updateTimeText(this.currentTime * 1000);
        // In landscape the picker docks to the right (gravity 5) at 375dp wide and full height (-1
        // is MATCH_PARENT). In portrait it docks to the bottom (gravity 80) at full width and
        // 384dp tall.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        if (isLandscape2()) {
            windowParams.gravity = 5;
            windowParams.width = TPScreenUtils.dp2px(375, this);
            windowParams.height = -1;
        } else {
            windowParams.gravity = 80;
            windowParams.width = -1;
            windowParams.height = TPScreenUtils.dp2px(384, this);
        }
        TPDatePickerDialog tPDatePickerDialog = this.datePickerDialog;
        // A visible picker from before a rebuild is dismissed first, so two pickers never show
        // together.
        if (tPDatePickerDialog != null && tPDatePickerDialog.isVisible()) {
            this.datePickerDialog.dismiss();
        }
        this.datePickerDialog = new TPDatePickerDialog.DatePickerAttrsBuilder().setOnDateSetListener(this).setMonthRecycleViewScrollListener(this).setWindowParams(windowParams).setDayMessageHandler(this.dayMessageHandler).build();
        // Dates before the first day of 2000 cannot be picked. Month 0 is January.
        this.datePickerDialog.setMinDate(createCalendar(2000, 0, 1));
        this.datePickerDialog.setTimeInMillis(((FileListBaseViewModel) getViewModel()).getCurrentTimeMillis());
        this.bottomLayout3 = (LinearLayout) findViewById(IdRes.bottomLayout3);
        this.exitImage = (ImageView) findViewById(IdRes.exitImage);
        this.dualImageLayout = (ConstraintLayout) findViewById(IdRes.dualImageLayout);
        this.dualImageLayout.setBackground(ContextCompat.getDrawable(this, DrawableIds.dualImageBackground));
        TPViewUtils.setOnClickListenerTo(this, this.exitImage, this.dualImageLayout);
        this.calendarImage = (ImageView) findViewById(IdRes.calendarImage);
        this.audioCheckBox = (TPSettingCheckBox) findViewById(IdRes.audioCheckBox);
        this.fourthSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.fourthSettingCheckBox);
        this.fifthSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.fifthSettingCheckBox);
        this.favoriteCheckBox = (TPSettingCheckBox) findViewById(IdRes.favoriteCheckBox);
        this.backImage = (ImageView) findViewById(IdRes.backImage);
        this.displayModeText = (TextView) findViewById(IdRes.displayModeText);
        this.bottomBarGroup = (ViewGroup) findViewById(IdRes.bottomBarGroup);
        this.favoriteGuideView = findViewById(IdRes.favoriteGuideView);
        TPViewUtils.setTranslationZ(this.favoriteGuideView, TPScreenUtils.dp2px(8));
        this.overlayView = findViewById(IdRes.overlayView);
        this.favoriteGuideView2 = findViewById(IdRes.favoriteGuideView2);
        this.datePickView = findViewById(IdRes.datePickView);
        TPViewUtils.setOnClickListenerTo(this, this.overlayView, this.favoriteGuideView2, this.datePickView);
        this.layoutDualStitch = (ViewGroup) findViewById(IdRes.layoutDualStitch);
        this.playImage = (ImageView) findViewById(IdRes.playImage);
        this.actionTextView = (TextView) findViewById(IdRes.actionTextView);
        // Landscape and portrait use different view ids. Fields found only in one branch, such as
        // horizontalIcon or overlayView22, stay null in the other orientation, and later calls
        // must accept null views.
        if (isLandscape2()) {
            this.secondSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.secondSettingCheckBoxLand);
            this.calendarImageView = (ImageView) findViewById(IdRes.calendarImageViewLand);
            this.overlayView22 = findViewById(IdRes.overlayView22);
        } else {
            this.secondSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.secondSettingCheckBox);
            this.calendarImageView = (ImageView) findViewById(IdRes.calendarImageView);
            this.horizontalIcon = (ImageView) findViewById(IdRes.horizontalIcon);
            this.seventhSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.seventhSettingCheckBox);
            this.displayModeText.setShadowLayer(2.0f, getResources().getDimension(DimenRes.shadowDx), getResources().getDimension(DimenRes.shadowDy), ContextCompat.getColor(this, ColorRes.shadowColor));
        }
        updateControlBar(true);
        this.listToggleView = findViewById(IdRes.listToggleView);
        TPViewUtils.setOnClickListenerTo(this, this.listToggleView);
        this.recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The list scrolls horizontally in portrait and keeps the vertical default in landscape.
        if (!isLandscape2()) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // controller is not assigned in this class. If a subclass has not set it by this point,
        // the adapter is null.
        this.recyclerView.setAdapter(this.controller);
        this.videoContainer = (FrameLayout) findViewById(IdRes.videoContainer);
        this.primaryCell = new TorbeTixView(this, true, 0, this);
        // In sync player mode both cells go to the sync fragment. Otherwise only the primary cell
        // fills the container directly.
        if (((FileListBaseViewModel) getViewModel()).isSyncPlayerMode()) {
            this.secondaryCell = new TorbeTixView(this, true, 0, this);
            showCloudSyncFragment();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            this.primaryCell.setLayoutParams(layoutParams);
            this.videoContainer.addView(this.primaryCell);
        }
        if (isLandscape2()) {
            this.leftSelectorImage = (ImageView) findViewById(IdRes.leftSelectorImage);
            this.backImage2 = (ImageView) findViewById(IdRes.backImage2);
            this.leftSelectorImage.setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.leftSelectorIcon), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIconAlt), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIcon), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIconAlt)));
            this.backImage2.setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.backIcon), ContextCompat.getDrawable(this, DrawableIds.backIconAlt), ContextCompat.getDrawable(this, DrawableIds.backIcon), ContextCompat.getDrawable(this, DrawableIds.backIconAlt)));
            TPViewUtils.setVisibility(isAutoPlayEnabled() ? 0:8, this.backImage2);
        } else {
            this.bottomContainer = (LinearLayout) findViewById(IdRes.bottomContainer);
            this.leftPanelLayout = (ConstraintLayout) findViewById(IdRes.leftPanelLayout);
            this.bottomPanelLayout = (ConstraintLayout) findViewById(IdRes.bottomPanelLayout);
            this.landscapeLayout = (ConstraintLayout) findViewById(IdRes.landscapeLayout);
            this.bottomLayout4 = (ConstraintLayout) findViewById(IdRes.bottomLayout4);
            this.bottomPanelView = findViewById(IdRes.bottomPanelView);
            // bottomLayout4 is hidden (8, GONE) for record-only devices. The next line then sets
            // its visibility again from isLandscapeOnly, and that later call decides the final
            // state.
            TPViewUtils.setVisibility(((FileListBaseViewModel) getViewModel()).isRecordOnly() ? 8 : 0, this.bottomLayout4, this.bottomPanelView);
            TPViewUtils.setVisibility(isLandscapeOnly() ? 0 : 8, this.bottomLayout4);
            this.tabOneView = (CheckedTextView) findViewById(IdRes.tabOneView);
            this.tabTwoView = (CheckedTextView) findViewById(IdRes.tabTwoView);
            this.tabThreeView = (CheckedTextView) findViewById(IdRes.tabThreeView);
            this.tabFourView = (CheckedTextView) findViewById(IdRes.tabFourView);
            TPViewUtils.setOnClickListenerTo(this, this.tabOneView, this.tabTwoView, this.tabThreeView, this.tabFourView);

            // The cloud rules views are looked up only when the device supports them. Otherwise
            // they stay null.
            if (((FileListBaseViewModel) getViewModel()).getDevice().isSupportCloudStorageRules()) {
                this.cloudRulesLayout = (ConstraintLayout) findViewById(IdRes.cloudRulesLayout);
                this.cloudRulesImage = (ImageView) findViewById(IdRes.cloudRulesImage);
                this.cloudRulesButton = (Button) findViewById(IdRes.cloudRulesButton);
                TPViewUtils.setOnClickListenerTo(this, this.cloudRulesImage, this.cloudRulesButton);
            }
            this.layoutMaskBelow = (ConstraintLayout) findViewById(IdRes.layoutMaskBelow);
            this.cloudStorageLayout = (RelativeLayout) findViewById(IdRes.cloudStorageLayout);
            this.maskingLayout = (CloudStorageListMaskingLayout) findViewById(IdRes.maskingLayout);
            this.maskingLayout.bindListeners(this, this);
        }
        // Audio and the fourth setting are hidden in sync player mode, and in pet mode within the
        // single-people album activity.
        TPViewUtils.setVisibility((this instanceof SinglePeopleAlbumPlaybackActivity && ((FileListBaseViewModel) getViewModel()).isPetMode()) || ((FileListBaseViewModel) getViewModel()).isSyncPlayerMode() ? 8 : 0, this.audioCheckBox, this.fourthSettingCheckBox);
        // These controls start disabled until later state updates enable them.
        TPViewUtils.setEnabled(false, this.firstSettingCheckBox, this.fifthSettingCheckBox, this.secondSettingCheckBox, this.calendarImageView, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch);
        TPViewUtils.setOnClickListenerTo(this, this.secondSettingCheckBox, this.calendarImage, this.calendarImageView, this.audioCheckBox, this.fourthSettingCheckBox, this.fifthSettingCheckBox, this.horizontalIcon, this.firstSettingCheckBox, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch, this.seventhSettingCheckBox, this.leftSelectorImage, this.backImage2, this.bottomPanelLayout);
        // The panel texts exist only when both panels are present, which holds only in portrait.
        if (!(this.leftPanelLayout == null || this.landscapeLayout == null)) {
            this.leftTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelLeftText);
            // Both panels reuse the same child ids. Each search is scoped to its own parent so
            // that the two copies stay separate.
            this.dateText = (TextView) this.landscapeLayout.findViewById(IdRes.panelLeftText);
            this.rightTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelRightText);
            this.rightTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelRightText);
            this.centerTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelCenterText);
            this.centerTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelCenterText);
            TPViewUtils.setOnClickListenerTo(this, this.leftPanelLayout.findViewById(IdRes.panelButton), this.leftTextA, this.dateText, this.landscapeLayout.findViewById(IdRes.panelButton), this.rightTextA, this.rightTextB);
        }
        initViews();
        enableOrientationListener();
        this.isHorizontalLayout = hasNavigationBarFlag();
        // From API 30 window insets drive the layout, and older versions use the deprecated system
        // UI visibility callback.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> onWindowInsetsApplied(view, windowInsets));
        } else {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));
        }

        if (TPSystemUtils.isEMUI3_1()) {
            // This observer is registered only on EMUI 3.1, to follow the navigation bar minimise
            // setting. The observer object must already be assigned at this point.
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, this.contentObserver);
        }
        addViews(isLandscape2(), findViewById(IdRes.insetAdjustView), this.overlayView22, this.overlayView2, this.fourthSettingCheckBox, this.audioCheckBox, findViewById(IdRes.insetAdjustView2));
        if (isLandscape2()) {
            addViews(true, this.titleBar.findViewById(IdRes.titleBarInsetView));
        }
        setPanelState(this.playbackMode);
        resetHideControlsTimer();
        this.fishEyeLayout = (VideoFishEyeLayout) findViewById(IdRes.fishEyeLayout);
        if (!isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, this.fishEyeLayout);
            if (this.isCloudMode || isRightPanelShown) {
                // The portrait layout update takes the inverse of the auto-play extra.
                updatePortraitLayout(!getIntent().getBooleanExtra("extra_is_auto_play", false));
            }
            // The left texts follow cloud mode and the right texts follow the right panel flag.
            // Both are hidden (8, GONE) otherwise.
            TPViewUtils.setVisibility(this.isCloudMode ? 0 : 8, this.leftTextA, this.dateText);
            TPViewUtils.setVisibility(isRightPanelShown ? 0 : 8, this.rightTextA, this.rightTextB);
        }
        initViewHolders();
    }

    public void resumeOrientationListener() {
        // orientationListener is null after a restore from saved state, so the guard is needed.
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.enable();
        }
    }

    // Fades each view to the given alpha; a target visibility of 0 shows it at the start, 8 hides it at the end.
    public void fadeViews(float alpha, int duration, int targetVisibility, View... views) {
        for (View view : views) {
            if (view != null) {
                // Clearing first stops an older view animation from competing with this fade.
                view.clearAnimation();
                view.animate().alpha(alpha).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        MethodTrace.enter(18299);
                        // Only 8 (GONE) is applied at the end and only 0 (VISIBLE) at the start.
                        // Other visibility values leave the visibility unchanged and only fade the
                        // alpha.
                        if (targetVisibility == 8) {
                            TPViewUtils.setVisibility(8, view);
                        }
                        MethodTrace.exit(18299);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}

                    @Override
                    public void onAnimationStart(Animator animator) {
                        MethodTrace.enter(18294);
                        if (targetVisibility == 0) {
                            TPViewUtils.setVisibility(0, view);
                        }
                        MethodTrace.exit(18294);
                    }
                }).start();
            }
        }
    }

    @Override
    public void resetPanel() {
        // Panel state 0 is the reset state that resetPanel restores.
        setPanelState(0);
    }

    @Override
    public GifDecodeViewModel getPresenter() {
        return presenter;
    }

}
