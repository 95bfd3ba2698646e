package com.jaltatia.filelistplaybackimpl.base;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.FishTopMountedFragment;
import com.jaltatia.tplibcomm.ui.fish.FishWallMountedFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import playback.TimeLapseMissionViewModel;
import app.playback.filelist.FileListBaseViewModel;

import app.adapter.PlaybackSpeedAdapter;

import app.ui.binding6.CloudStoragePlaybackBinding;

import app.aianalysis.GuideViews;
import app.velnodor.PaymentPlan;
import ui.callback.DataProvider;
import tracelog.MethodTrace;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding> implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener,
        SeekBar.OnSeekBarChangeListener, TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider,
        ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener,
        BlurBackgroundMaskingLayout.MaskingViewListener {
    public static final String logTag;

    public TitleBar titleBar;
    public ConstraintLayout contentLayout;
    public TPSettingCheckBox audioCheckBox;
    public RelativeLayout bannerLayout;
    public TPSettingCheckBox fourthSettingCheckBox;
    public VideoFishEyeLayout fishEyeLayout;
    public int channelId;
    public String deviceId;
    public long lastSeekTime;
    public View favoriteGuideView;
    public CloudStorageListMaskingLayout cloudStorageListMaskingLayout;
    public ViewGroup bottomBarGroup;
    public ViewGroup layoutDualStitch;
    public View listToggleView;
    public RecyclerView recyclerView;
    public TextView dateText;
    public int portraitBottomOffset;
    public TextView speedTextView;
    public SectionAxisAmplifyBar sectionAxisBar;
    public View loadingView;
    public FrameLayout videoContainer;
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public TPTextureGLRenderView primaryRenderView;
    public boolean dialogShown = false;
    public boolean isFirstPlay = true;
    public int landscapeBottomOffset;
    public boolean isDownloadMode;
    public boolean isAutoHideEnabled;
    public boolean isTouchForwarding;
    public List<View> cellMaskViews;
    public List<View> auxMaskViews;
    public List<View> bottomViews;
    public long lastTouchTime;
    public boolean isLoading;
    public int playbackMode;
    public Handler handler;

    public void addViews(boolean isSecondaryView, View... items) {
        // When true, the views go to cellMaskViews; when false, to auxMaskViews. Null entries are
        // skipped, so callers can pass optional views.
        List<View> targetList = isSecondaryView ? cellMaskViews : auxMaskViews;
        for (View item : items)
            if (item != null)
                targetList.add(item);
    }

    public void hideFishEyeLayout() {
        // The out animation depends on orientation. The view is set to GONE right after the
        // animation starts, and tab -1 clears the selection.
        if (isLandscape2())
            TPViewUtils.startAnimation(TPAnimationUtils.getViewOutAnimation(this, true), new View[] {fishEyeLayout});
        else
            TPViewUtils.startAnimation(TPAnimationUtils.getOutFromBottomAnimation(this), new View[] {fishEyeLayout});

        TPViewUtils.setVisibility(View.GONE, new View[] {fishEyeLayout});
        setActiveTab(-1);
    }

    public final boolean isPlaybackEnabled2() {
        // Playback is only enabled in portrait.
        boolean enabled = !isLandscape2() && ((T) getViewModel()).isCloudSyncEnabled();
        return enabled;
    }

    public final void restoreViewState() {
        switch (playbackMode) {
            // Mode 4 applies panel state 0 and then 1; the order of the two calls sets the final
            // state. Any other mode leaves the panels unchanged.
            case 3:
                setPanelState(0);
                break;
            case 4:
                setPanelState(0);
                setPanelState(1);
                break;
        }
    }

    @Override
    public void buySdcard() {
    }

    public Fragment createFishFragment(int mode) {
        Fragment fragment = null;
        int currentMode = getPrimaryDisplayMode();
        // Modes 1 and 2 share the wall-mounted fragment with the sub display modes. Mode 0 uses
        // the main display modes, and any other value returns null.
        switch (mode) {
            case 0:
                fragment = FishTopMountedFragment.newInstance(currentMode, ((T) getViewModel()).getDisplayModesMain());
                break;
            case 1:
            case 2:
                fragment = FishWallMountedFragment.newInstance(currentMode, ((T) getViewModel()).getDisplayModesSub());
                break;
        }
        return fragment;
    }

    public void seekPlayback(long timestamp) {
        // Seeking targets the landscape dialog or the portrait file list. If the matching one is
        // null, the seek is dropped.
        if (isLandscape2()) {
            if (getLandscapeDialog() != null)
                getLandscapeDialog().locateTime(timestamp);
        } else {
            if (getFileListFragment() != null)
                getFileListFragment().locateTime(timestamp);
        }
    }

    public void onDateChecked(CheckedTextView dateView) {
    }

    public void refreshViewVisibility() {
        View[] items = toViewArray(cellMaskViews);
        // In landscape, only modes 0 and 3 toggle the cell masks; portrait always toggles them
        // when the list is non-empty. The hide timer is reset either way.
        boolean shouldShow = items.length > 0 && (playbackMode == 0 || playbackMode == 3 || !isLandscape2());
        if (shouldShow)
            TPViewUtils.setVisibility(isFirstViewVisible() ? View.GONE : View.VISIBLE, items);
        resetHideControlsTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (sectionAxisBar != null) {
            if (sectionAxisBar.getVisibility() == View.VISIBLE) {
                int[] location = new int[]{0, 0};
                sectionAxisBar.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + sectionAxisBar.getWidth();
                int bottom = top + sectionAxisBar.getHeight();
                // A touch outside the open section bar closes it and is consumed
                if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
                    sectionAxisBar.checkCloseSectionBar();
                    return true;
                }
                if (isTouchForwarding) {
                    // The event is shifted into the bar's own coordinates before it is forwarded.
                    // Forwarding stops at ACTION_UP, and the same event object still goes on to
                    // super.dispatchTouchEvent afterwards.
                    event.offsetLocation(-left, -top);
                    sectionAxisBar.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        isTouchForwarding = false;
                    }
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        return handled;
    }

    public void updateExpiredBanner() {
        // Without a visible timeline, the banner is hidden and no service lookup is made.
        if (!isTimelineShown()) {
            TPViewUtils.setVisibility(View.GONE, new View[]{bannerLayout});
            return;
        }

        AiAnalysisServiceInfo aiInfo = null;
        CloudStorageServiceInfo service = ((T) getViewModel()).getCloudService().getCloudStorageServiceInfo(deviceId, channelId);
        if (((T) getViewModel()).getDevice().isSupportAIAnalysisInAccount()) {
            aiInfo = ((T) getViewModel()).getCloudService().getAiAnalysisServiceInfo(deviceId, channelId);
        }

        TextView expiredText = (TextView) findViewById(IdRes.serviceTipText);
        TextView actionView = (TextView) findViewById(IdRes.serviceTipButton);

        boolean shouldShow;
        if (((T) getViewModel()).getDevice().isOthers() || dialogShown || isCloudDeviceAbsent()) {
            shouldShow = false;
        } else {
            TPViewUtils.setBackground(actionView,
                    TPViewUtils.getRectangularSelector(
                            TPViewUtils.getRectangularShape(
                                    TPScreenUtils.dp2px(14, this),
                                    ContextCompat.getColor(this, ColorRes.tipButtonBackground)
                            ),
                            null, null, null));
            shouldShow = true;
            // When the service info is null, none of these branches run, so the banner stays
            // visible with whatever text it already had.
            if (service != null) {
                // The checks run in priority order. Cloud storage expiring within 7 days comes
                // first, but only for states 1 or 2, origin other than 2, and non-subscription
                // plans. Next comes a paid AI analysis expiry warning, then state 3. Anything else
                // hides the banner.
                if ((service.getState() == 1 || service.getState() == 2) && service.getOrigin() != 2 && service.getRemainDay() <= 7 && !service.isSubscriptionProduct()) {
                    TPViewUtils.setText(expiredText, String.format(getString(StringRes.cloudStorageRemainDaysFormat), service.getRemainDay()));
                } else if (aiInfo != null && aiInfo.isNeedExpiredWarning() && !aiInfo.getOrigin().equals(PaymentPlan.FREE.getValue())) {
                    TPViewUtils.setText(expiredText, String.format(getString(StringRes.aiAnalysisRemainDaysFormat), aiInfo.getRemainDay()));
                    // Only the AI analysis warning path sets isDownloadMode.
                    isDownloadMode = true;
                } else if (service.getState() == 3) {
                    ((T) getViewModel()).checkCloudStorageState();
                    ((T) getViewModel()).getToastMessage().observe(this, new Observer() {
                        public void onTipTextChanged(String msg) {
                            MethodTrace.enter(18408);
                            TPViewUtils.setText(expiredText, msg);
                            BasePlaybackListActivity.accessSetServiceTipShown(BasePlaybackListActivity.this, true);
                            MethodTrace.exit(18408);
                        }

                        @Override
                        public void onChanged(Object obj) {
                            MethodTrace.enter(18409);
                            onTipTextChanged((String) obj);
                            MethodTrace.exit(18409);
                        }
                    });
                    TPViewUtils.setText(expiredText, getString(StringRes.serviceTipDefault));
                } else {
                    shouldShow = false;
                }
            }
            TPViewUtils.setOnClickListenerTo(this, actionView, findViewById(IdRes.serviceTipClose));
        }

        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, new View[]{bannerLayout});
        // A visible banner replaces contentLayout; hiding the banner does not bring contentLayout
        // back.
        if (shouldShow) TPViewUtils.setVisibility(View.GONE, new View[]{contentLayout});

        // Runs on every path that gets past the timeline check, even when the banner ends up
        // hidden.
        updateCloudStorageInfo(service);
    }

    public void refreshPlayback() {
        clearAuxMaskViews();
        clearCellMaskViews();
    }

    public void updateOverlayVisibility() {
        // In landscape the overlays are left untouched. In portrait, an empty aux mask list also
        // leaves everything unchanged.
        if (isLandscape2()) {
            return;
        }
        View[] views = toViewArray(auxMaskViews);
        TorbeTixView cell = primaryCell;
        IPCAppBaseConstants.PlayerAllStatus status = (IPCAppBaseConstants.PlayerAllStatus) ((T) getViewModel()).getPlayerStatusLiveData2().getValue();
        if (views.length > 0) {
            if (isPanelVisible()) {
                TPViewUtils.setVisibility(View.GONE, views);
                if (cell != null && status != null && ((T) getViewModel()).isFishEyeSupported())
                    cell.refreshOverlay(false, status);
                titleBar.setBackgroundColor(ContextCompat.getColor(this, ColorRes.titleBarPanelBackground));
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, views);
                // In sync player mode, the fourth setting and audio toggles stay hidden even while
                // the other overlays are shown.
                if (((T) getViewModel()).isSyncPlayerMode())
                    TPViewUtils.setVisibility(View.GONE, fourthSettingCheckBox, audioCheckBox);
                if (cell != null && status != null && ((T) getViewModel()).isFishEyeSupported()) cell.refreshOverlay(true, status);
                for (View view : bottomViews) {
                    TPViewUtils.setVisibility(View.GONE, view);
                }
                titleBar.setBackground(ContextCompat.getDrawable(this, DrawableIds.titleBarBackground));
            }
        }
    }

    public final void postApplyPendingEvent() {
        // Posting to the decor view delays reading the pending event until after the current
        // layout pass. The event is applied with false as its second argument.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18318);
                BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                activity.applyCloudEvent((CloudStorageEvent) ((FileListBaseViewModel) BasePlaybackListActivity.accessEventViewModel(activity)).getPendingEvent().getValue(), false);
                MethodTrace.exit(18318);
            }
        });
    }

    public void setupFishEyeConstraints() {
        ((T) getViewModel()).initDeviceStorage();
        if (!isLandscape2()) {
            DeviceForCloudStorage deviceForCloudStorage = ((T) getViewModel()).getDevice();
            if (!isLandscape2()) {
                boolean isFishSupported = deviceForCloudStorage.isSupportFishEye();
                if (isFishSupported) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
                    constraintSet.setDimensionRatio(IdRes.videoLayout, "1:1");
                    constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
                }
            }
        }
    }

    public void onFilterChecked(CheckedTextView filterView) {
    }

    public void toggleActionView() {
        TPViewUtils.setVisibility(listToggleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, listToggleView);
    }

    public void changeStorageMode(int selectedIndex) {
        // Selecting the index that is already pending is a no-op, so the install style is not
        // saved again.
        if (((T) getViewModel()).getPendingIndex() == selectedIndex) {
            return;
        }
        DeviceForCloudStorage device = ((T) getViewModel()).getDevice();
        // The install style is persisted before the display mode changes, keyed by device, channel
        // and account.
        TPDeviceInfoStorageContext.INSTANCE.saveInstallStyle(this, device.getDeviceID(),
                channelId, ((T) getViewModel()).getAccountService().getAccountId(),
                ((T) getViewModel()).mapPlaybackType(selectedIndex));
        switch (selectedIndex) {
            case 0:
                onDisplayModeSelected(7);
                setActiveTab(0);
                break;
            // Indexes 1 and 2 both select display mode 8 and differ only in the active tab.
            case 1:
                onDisplayModeSelected(8);
                setActiveTab(1);
                break;
            case 2:
                onDisplayModeSelected(8);
                setActiveTab(2);
                break;
        }
    }

    public final void applyDoorbellAspectRatio() {
        DeviceForCloudStorage device = ((T) getViewModel()).getDevice();
        boolean isDualMode = !isLandscape2() && (((T) getViewModel()).isSyncPlayerMode() || device.isSpyholeDoorbell());
        if (isDualMode) {
            int[] size = TPScreenUtils.getScreenSize(this);
            // The ratio is the screen height minus 354dp, divided by the screen width. For
            // example, at 1080x2340 px and density 3, (2340 - 1062) / 1080 ≈ 1.18, which gives
            // "1:1.18". If getScreenSize returns fewer than two values, it falls back to 0.5625,
            // which gives "1:0.56".
            float aspectRatio = size.length > 1 ? (size[1] - TPScreenUtils.dp2px(354, this)) / (float) size[0] : 0.5625f;
            // The ratio is formatted with the default locale, so the decimal separator follows the
            // device settings.
            String ratioStr = "1:" + String.format(Locale.getDefault(), "%.2f", aspectRatio);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
            set.setDimensionRatio(IdRes.videoLayout, ratioStr);
            set.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
        }
    }

    public void onDoorbellEventSelected(DoorbellLogEventType eventType) {
    }

    public void setEmptyViewVisible(boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(IdRes.emptyLayout));
    }

    @Override
    public String getCustomProgressText(int progress) {
        return null;
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }

    @Override
    public void goSdcardStatus() {
    }

    @Override
    public void gotoBuyFlow() {
    }

    @Override
    public void gotoDoorbellHostOfflineHelp() {
    }

    @Override
    public void gotoEnableCloudStorage() {
    }

    @Override
    public void gotoFlowCardRecharge(String iccid) {
    }

    @Override
    public void gotoLensMaskSchedule() {
    }

    @Override
    public void gotoOfflineHelp() {
    }

    @Override
    public void gotoSetPassword() {
    }

    public final void applyAspectRatio16x9() {
        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
        set.setDimensionRatio(IdRes.videoLayout, "16:9");
        set.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
    }

    public void onSortChecked(CheckedTextView sortView) {
    }

    public void refreshDateText() {
        // Controls are enabled only when the default record group list is not empty.
        updateControlsState(!((T) getViewModel()).getRecordGroupListDefault().isEmpty());
        Calendar cal1 = TPTimeUtils.ignoreTimeInADay(((T) getViewModel()).getCurrentTimeMillis());
        Calendar cal2 = TPTimeUtils.getCalendarInGMTByTimeZone();
        // Both times are truncated to the start of the day before comparing, so any moment today
        // shows the "today" label.
        if (cal1.getTimeInMillis() ==
                TPTimeUtils.ignoreTimeInADay(cal2.getTimeInMillis()).getTimeInMillis()) {
            TPViewUtils.setText((TextView) findViewById(IdRes.currentDateText), getString(StringRes.today));
        } else {
            TPViewUtils.setText((TextView) findViewById(IdRes.currentDateText),
                    TPTimeUtils.getFormatDateString(((T) getViewModel()).getCurrentTimeMillis()));
        }
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.dateLayout));
    }

    @Override
    public FileListBaseViewModel getViewModel2() {
        return (FileListBaseViewModel) getViewModel();
    }

    public void releaseCellViews() {
        if (primaryCell != null) primaryCell.release();
        // The secondary cell is released only in sync player mode, even if it is non-null
        // otherwise.
        if (((T) getViewModel()).isSyncPlayerMode() && secondaryCell != null)
            secondaryCell.release();
    }

    public final void saveViewState() {
        landscapeBottomOffset = getItemHeight();
        portraitBottomOffset = getDefaultMode();
    }

    public void onTimeChecked(CheckedTextView timeView) {
    }

    public void onPlaybackIdle() {
    }

    @Override
    public boolean isAllowDateSet(int year, int monthOfYear, int dayOfMonth) {
        return true;
    }

    public void switchRecordPlayback(boolean hasValidRecord) {
        // True moves to the previous day and false to the next. Controls are then disabled and the
        // playback state is reset before the timeline reloads.
        if (hasValidRecord)
            ((T) getViewModel()).previousDay();
        else
            ((T) getViewModel()).nextDay();
        refreshDateText();
        updateControlsState(false);
        resetPlaybackState();
        refreshTimeline();
    }

    public final void initViews() {
        updateTitleBar(false);
        updateTipsLayout();
        // Portrait wires the touch layout, day navigation and the banner, and hides the video
        // layout until a record plays. Landscape only updates the controls and the entry button.
        if (!isLandscape2()) {
            findViewById(IdRes.touchLayout).setOnTouchListener(this);
            updatePortraitLayout(false);
            findViewById(IdRes.videoLayout).setVisibility(View.GONE);
            updateLayoutAnchor(false);
            dismissFileListDialog();
            // The fragment is switched only when a play mode value has already been posted.
            Integer mode = (Integer) ((T) getViewModel()).getPlayModeLiveData().getValue();
            if (mode != null)
                switchFragment(mode);
            getSupportFragmentManager().V();
            updateExpiredBanner();
            refreshDateText();
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.prevDayButton), findViewById(IdRes.nextDayButton));
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.calendarButton), findViewById(IdRes.currentDateText));
        } else {
            updateControlsState(!((T) getViewModel()).getRecordGroupListDefault().isEmpty());
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.landscapeEntry));
        }
    }

    public void playRecord(CloudStorageEvent selected) {
        // A null selection is ignored, so nothing is logged or laid out.
        if (selected == null) {
            return;
        }
        TPLog.d(logTag, "playRecord:" + selected.getStartTimeStamp() + ", firstPlay:" + isFirstPlay);
        // The start of the selected record is kept as the last seek time before any layout work
        // happens.
        lastSeekTime = selected.getStartTimeStamp();
        if (!isLandscape2()) {
            // The player animation runs only while the video container is still hidden, so it does
            // not replay on later selections.
            if (videoContainer.getVisibility() == View.GONE) {
                startPlayerAnimation();
            }
            if (((T) getViewModel()).isDefaultType() || ((T) getViewModel()).isTypeFiveMode()) {
                if (!isLandscape2()) {
                    boolean isFisheye = ((T) getViewModel()).getDevice().isSupportFishEye();
                    boolean isDoorbellDual = ((T) getViewModel()).getDevice().isDoorbellDualDevice();
                    if (isFisheye || isDoorbellDual) {
                        // A fisheye device takes priority over a dual doorbell when a device
                        // reports both.
                        String ratio = isFisheye ? "1:1.87" : "1:2.09";
                        ConstraintSet set = new ConstraintSet();
                        set.clone((ConstraintLayout) findViewById(IdRes.playbackLayout));
                        set.setDimensionRatio(IdRes.playbackVideoLayout, ratio);
                        set.applyTo((ConstraintLayout) findViewById(IdRes.playbackLayout));
                    }
                }
                // A null handler returns here before refreshCellLayout and addViews run, so the
                // layout refresh and mask registration are skipped too.
                if (handler == null) {
                    return;
                }
                // The favorite guide is delayed by 300 ms. It rechecks that the activity is not
                // destroyed and that the device is not isOthers, because either can change during
                // the wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(18267);
                        if (!BasePlaybackListActivity.this.isDestroyed()
                                && !((FileListBaseViewModel) BasePlaybackListActivity.accessViewModel(BasePlaybackListActivity.this)).getDevice().isOthers()) {
                            BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                            GuideViews.showGuide(activity, "cloud_space_favorite_guide", activity.favoriteGuideView);
                        }
                        MethodTrace.exit(18267);
                    }
                }, 300L);
            }
        }

        refreshCellLayout();
        // Null arguments are dropped by addViews, so each view is registered only when its feature
        // applies. The orientation flag picks which mask list receives them.
        addViews(isLandscape2(),
                ((T) getViewModel()).isFishEyeSupported() ? bottomBarGroup : null,
                ((T) getViewModel()).isDualStitchingDevice2() ? layoutDualStitch : null);
    }
}
