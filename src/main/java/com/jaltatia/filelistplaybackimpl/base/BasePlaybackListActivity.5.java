package com.jaltatia.filelistplaybackimpl.base;

import android.animation.ObjectAnimator;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.filelistplaybackimpl.filelist.FileListFragment;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.FishTopMountedFragment;
import com.jaltatia.tplibcomm.ui.fish.FishWallMountedFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.FeatureSpec;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.adapter.PlaybackSpeedAdapter;
import app.ui.binding6.CloudStoragePlaybackBinding;
import ui.callback.DataProvider;
import filelist.cloudstorage.CloudStorageViewModel;
import display.DisplayModeUtils;
import app.aianalysis.GuideViews;
import app.playback.filelist.FileListBaseViewModel;
import playback.TimeLapseMissionViewModel;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import tracelog.MethodTrace;
import java.util.Calendar;

/**
 * Base screen for playback file lists. It owns the title bar, cover images, fisheye panel, date
 * picker and file-list fragment, and routes save results and display-mode changes to them.
 * Subclasses supply the concrete view model.
 */
public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel>
        extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener,
        FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener,
        TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener,
        TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider, ProgressDialog.OnCancelClickListener,
        CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {
    public TitleBar titleBar;
    public ConstraintLayout bottomLayout;
    public VideoFishEyeLayout fishEyeLayout;
    public ConstraintLayout bottomLayout2;
    public float lastTouchX;
    public ConstraintLayout cloudRulesLayout;
    public ImageView displayModeIcon;
    public boolean listVisible;
    public int channelId;
    public TextView displayModeText;
    public String deviceId;
    public long lastSeekTime;
    public View overlayView;
    public View favoriteGuideView2;
    public View datePickView;
    public TPDatePickerDialog datePickerDialog;
    public TextView dateText;
    public RecyclerView recyclerView;
    public PlaybackSpeedAdapter controller;
    public ImageView exitImage;
    public int displayModeIndex;
    public ConstraintLayout dualImageLayout;
    public TextView dateLabel;
    public View loadingView;
    public LinearLayout bottomLayout3;
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public TPTextureGLRenderView primaryRenderView;
    public ConstraintLayout bottomPanelLayout;
    public TPTextureGLRenderView secondaryRenderView;
    public boolean favoriteRemindPending = false;
    public boolean isLoading = false;
    public boolean zoomReset;
    public long clickArrowTime;
    public boolean isUpdated;
    public int playbackMode;
    public Handler handler;
    public ContentObserver contentObserver;

    private static final int PLAYBACK_MODE_DEFAULT = 0;
    private static final int PLAYBACK_MODE_DATE_CALENDAR = 1;
    private static final int PLAYBACK_MODE_FISH_EYE = 2;
    private static final int PLAYBACK_MODE_HIDE_CALENDAR = 3;
    private static final int PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE = 4;

    public final void fadeTitle(boolean fadeIn) {
        // The alpha runs from 0 to 1 when fading in and from 1 to 0 when fading out, over 300ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar.findViewById(IdRes.tv_title), "alpha", fadeIn ? 0.0f : 1.0f,
                fadeIn ? 1.0f : 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    public final void showFavoriteRemindGuide(int playbackSpeedIndex) {
        // The guide is prepared only for speed index 3 or higher, and only once while
        // favoriteRemindPending is set.
        if (playbackSpeedIndex >= 3 && favoriteRemindPending) {
            GuideViews.prepareGuide(this, "cloud_space_favorite_remind_guide", favoriteGuideView2, datePickView);
            Handler handler = this.handler;
            // Without a handler the method returns before clearing favoriteRemindPending, so the
            // guide can be tried again later.
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(18212);
                    // The delayed task runs 2s later. It rechecks that the activity is still alive
                    // and in portrait, and shows the guide only if the anchor view is visible (0
                    // is View.VISIBLE).
                    if (!BasePlaybackListActivity.this.isDestroyed() && !BasePlaybackListActivity.this.isLandscape()) {
                        if (BasePlaybackListActivity.this.favoriteGuideView2.getVisibility() == 0) {
                            BasePlaybackListActivity<T> basePlaybackListActivity = BasePlaybackListActivity.this;
                            GuideViews.showGuide(basePlaybackListActivity, "cloud_space_favorite_remind_guide", basePlaybackListActivity.favoriteGuideView2, basePlaybackListActivity.datePickView);
                        }
                        MethodTrace.end(18212);
                        return;
                    }
                    MethodTrace.end(18212);
                }
            }, 2000L);
            // The flag is cleared right after posting, so the guide is scheduled at most once.
            this.favoriteRemindPending = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        changePlaybackSpeed(position, false, true);
    }

    public void refreshPlaybackTime() {
        long eventEndTime = getViewModel().getCurrentEventEndTime();
        updateTimeText(eventEndTime);
        updateSeekProgress(eventEndTime);
    }

    /**
     * The calendar uses the GMT-based instance from TPTimeUtils. The month passed in is
     * zero-based, as in java.util.Calendar.
     */
    Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        calendar.set(year, month, day);
        return calendar;
    }

    public final void updateCloudStorageInfo(CloudStorageServiceInfo serviceInfo) {
        // Only the cloud-storage subclass requests extra data, because it casts the view model to
        // CloudStorageViewModel.
        if (this instanceof CloudStoragePlaybackActivity) {
            // When the cloud device is present, time miniature days are requested only if the
            // device supports them. When it is absent, both the pet highlight check and the
            // miniature days are requested unconditionally.
            if (!isCloudDeviceAbsent()) {
                ((CloudStorageViewModel) getViewModel()).requestPetDetectSupport();
                DeviceForCloudStorage storage = getViewModel().getDevice();
                if (storage.isSupportTimeMiniature()) {
                    ((CloudStorageViewModel) getViewModel()).requestTimeMiniatureDay();
                }
            } else {
                ((CloudStorageViewModel) getViewModel()).requestPetHighlightCheck();
                ((CloudStorageViewModel) getViewModel()).requestTimeMiniatureDay();
            }
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Every spec is disabled. Only the first, the sixth and the ninth carry a second flag, which
     * comes from visibility == 0 and from the current event's collected state.
     */
    public void updateFeatureVisibility(int visibility) {
        applyFeatureSpecs(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, visibility == 0),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, getViewModel().isCurrentEventCollected()),
                new FeatureSpec(false)
        );
    }

    public FileListLandscapeDialog getLandscapeDialog() {
        return (FileListLandscapeDialog) getSupportFragmentManager().findFragmentByTag(FileListLandscapeDialog.TAG);
    }

    @Override
    public boolean isLightStatusBar() {
        return fitsSystemWindows();
    }

    public void setToolbarVisible(boolean visible) {
        // The bottom panel toggles only in portrait with auto collect enabled. Otherwise the call
        // does nothing.
        if (!isLandscape() && getViewModel().isAutoCollectEnabled()) {
            TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, bottomPanelLayout);
        }
    }

    public void toggleListPanel() {
        // In landscape the list lives in the dialog. In portrait the date bar and rules layout
        // fade out, and the previous visibility of the rules layout is remembered in listVisible
        // first.
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().onListScrolling();
        } else {
            if (cloudRulesLayout != null) {
                listVisible = cloudRulesLayout.getVisibility() == View.VISIBLE;
            } else {
                listVisible = false;
            }
            fadeViews(
                    0.0f,
                    300,
                    View.GONE,
                    findViewById(IdRes.cloud_dateAnchor_bg),
                    findViewById(IdRes.cl_date),
                    cloudRulesLayout
            );

            animateTopPanel(true);
        }

    }

    public int getContentLayoutId() {
        return DrawableIds.playback_list;
    }

    public void refreshDisplayState() {
        requestMonthRecords(getViewModel().getCurrentYear(), getViewModel().getCurrentMonth());
        toggleDatePicker(true);
    }

    @Override
    public void onSelectionChanged(int code, boolean success, String deviceId, String[] paths, long[] timestamps) {
        // Each saved path is announced to the media scanner before any UI work, so it shows up in
        // the gallery.
        for (String path : paths) {
            TPBitmapUtils.notifySystemMediaScan(BaseApplication.context, path);
        }
        if (!getViewModel().getDevice().isSupportPrivacyCover()) {
            getViewModel().getStatisticsService().reportSaveResult(deviceId, success ? 1 : 0);
        }
        // The callback may arrive off the main thread, so toasts and image loads are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(18240);
                if (success) {
                    ((FileListBaseViewModel) BasePlaybackListActivity.accessViewModel(BasePlaybackListActivity.this)).setSaveProgress(0);
                    // Code 0 loads the saved cover images instead of showing a toast. Codes 1 to 4
                    // pick a message for the kind of item saved, and other codes get the generic
                    // text.
                    switch (code) {
                        case 0:
                            loadCoverImages(true, paths, timestamps);
                            break;
                        case 1:
                            showToast(getString(StringRes.save_success_album));
                            break;
                        case 2:
                            showToast(getString(StringRes.save_success_video));
                            break;
                        case 3:
                            showToast(getString(StringRes.save_success_clip));
                            break;
                        case 4:
                            showToast(getString(StringRes.save_success_gif));
                            break;
                        default:
                            showToast(getString(StringRes.save_success));
                            break;
                    }
                } else {
                    switch (code) {
                        case 0:
                            loadCoverImages(false, paths, timestamps);
                            break;
                        case 1:
                            showToast(getString(StringRes.save_failed_album));
                            break;
                        default:
                            showToast(getString(StringRes.save_failed));
                            break;
                    }
                }
                MethodTrace.end(18240);
            }
        });
    }

    public int getTitleResId() {
        return StringRes.playback_title;
    }

    public void showFishEyeLayout() {
        if (isLandscape()) {
            TPViewUtils.startAnimation(TPAnimationUtils.getViewInAnimation(this, false), fishEyeLayout);
        } else {
            TPViewUtils.startAnimation(TPAnimationUtils.getInFromBottomAnimation(this), fishEyeLayout);
        }
        updateControlVisibility();
    }

    public int getPrimaryDisplayMode() {
        TPTextureGLRenderView renderView = primaryRenderView;
        return renderView == null ? 0 : renderView.getDisplayMode();
    }

    public void updateControlVisibility() {
        DeviceForCloudStorage device = getViewModel().getDevice();
        boolean isDoorbellDevice = device.isDoorbellDevice();
        TPViewUtils.setVisibility(View.VISIBLE, fishEyeLayout);
        // The three mount-style icons are hidden for doorbell devices.
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_wall));
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_center));
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_ground));

        // -1 means no install mode has been chosen yet
        if (getViewModel().getPendingIndex() == -1) {
            if (isDoorbellDevice) {
                setActiveTab(1);
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.iv_fish_vr));
            } else {
                int installStyle = TPDeviceInfoStorageContext.INSTANCE.getInstallStyle(this, device.getDeviceID(), channelId, getViewModel().getAccountService().getUserId());
                setActiveTab(getViewModel().mapPlayMode(installStyle));
            }
        } else {
            setActiveTab(getViewModel().getPendingIndex());
        }

    }

    public int getDisplayIcon(int mode, boolean selected) {
        return DisplayModeUtils.getDisplayModeIcon(mode, selected);
    }

    /**
     * Only modes 0, 3 and 5 change the list mode. Any other value still replaces the list
     * fragment.
     */
    public final void switchFragment(int mode) {
        if (mode == 0) {
            getViewModel().setFileListMode(0);
            bottomLayout3.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            getViewModel().setFileListMode(3);
            TPViewUtils.setVisibility(getViewModel().isFilterBarVisible() ? View.VISIBLE : View.GONE, bottomLayout3);
        } else if (mode == 5) {
            getViewModel().setFileListMode(5);
            TPViewUtils.setVisibility(getViewModel().isFilterBarVisible() ? View.VISIBLE : View.GONE, bottomLayout3);
        }
        // The list fragment is always replaced with a new instance, and pending transactions are
        // executed before updateFileListState reads it.
        getSupportFragmentManager().j()
                .s(IdRes.file_list_container, FileListFragment.newInstance(false, 0, getViewModel().getFileListStyle()), FileListFragment.TAG).j();
        getSupportFragmentManager().V();
        updateFileListState();
    }

    public String getDisplayModeText(int mode) {
        return DisplayModeUtils.getDisplayModeText(this, mode);
    }

    public void callFileListPrimary() {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().resetFileListState();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showLoadingLayout();
        }
    }

    public FileListFragment getFileListFragment() {
        return (FileListFragment) getSupportFragmentManager().findFragmentByTag(FileListFragment.TAG);
    }

    public void callFileListSecondary() {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().clearFileListSelection();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showStorageLoading();
        }
    }

    @Override
    public void onRetry() {
        reloadFileList(0);
    }

    public ViewProducer getViewProducer() {
        return null;
    }

    public void callFileListTertiary() {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().refreshFileListItems();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showEmptyLayout();
        }
    }

    public int getDefaultMode() {
        return 0;
    }

    public void switchToFragmentThree() {
        if (getViewModel().isAcquaintanceMode()) {
            return;
        }
        switchFragment(3);
    }

    @Override
    public boolean isVideoPlaying() {
        return getViewModel().isVideoPlaying();
    }

    public int getDisplayModeIndex() {
        return displayModeIndex;
    }

    public void loadCoverImages(boolean success, String[] coverPaths, long[] timestamps) {
        DeviceForCloudStorage storage = getViewModel().getDevice();
        if (getViewModel().isSyncPlayerMode()) {
            if (timestamps.length > 1 && coverPaths.length > 1) {
                String leftImagePath = "";
                String rightImagePath = "";
                // Only the first two entries are used. Each path is sent to the left or right
                // image by asking the view model whether its timestamp belongs to the main render
                // handle.
                for (int i = 0; i <= 1; i++) {
                    if (getViewModel().isMainRenderHandle(timestamps[i])) {
                        leftImagePath = coverPaths[i];
                    } else {
                        rightImagePath = coverPaths[i];
                    }
                }
                // Both sides need a path. If both timestamps map to the same side, one path stays
                // empty and nothing is loaded.
                if (leftImagePath.isEmpty() || rightImagePath.isEmpty()) {
                    return;
                }
                if (leftImagePath.startsWith("file://")) {
                    leftImagePath = TPImageLoaderUtil.Scheme.FILE.crop(leftImagePath);
                }
                if (rightImagePath.startsWith("file://")) {
                    rightImagePath = TPImageLoaderUtil.Scheme.FILE.crop(rightImagePath);
                }
                // The guideline is set to the middle (0.5) and the bottom cover to 16:9. The set
                // is cloned from dualImageLayout and applied back to it.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.k(dualImageLayout);
                constraintSet.I(IdRes.guideline_cover, 0.5f);
                constraintSet.setDimensionRatio(IdRes.iv_cover_bottom, "16:9");
                constraintSet.d(dualImageLayout);
                ImageView smallImage = findViewById(IdRes.iv_cover_top);
                ImageView largeImage = findViewById(IdRes.iv_cover_bottom);
                if (getViewModel().isDoorbellDualDevice()) {
                    // A 6dp gap is split between the two covers, half as the bottom margin of the
                    // top one and half as the top margin of the bottom one. For example, at
                    // density 2 that is 12px, so 6px each.
                    int halfMargin = TPScreenUtils.dp2px(6, this) / 2;
                    if (smallImage.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) smallImage.getLayoutParams();
                        params.bottomMargin = halfMargin;
                    }
                    if (largeImage.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) largeImage.getLayoutParams();
                        params.topMargin = halfMargin;
                    }
                }
                if (success) {
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, leftImagePath, smallImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, rightImagePath, largeImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(this, leftImagePath, (ImageView) findViewById(IdRes.iv_cover_top), null);
                    TPImageLoaderUtil.getInstance().loadImg(this, rightImagePath, (ImageView) findViewById(IdRes.iv_cover_bottom), null);
                }
            }
            // The dual layout is shown even when fewer than two paths arrived.
            TPViewUtils.setVisibility(View.VISIBLE, dualImageLayout);
        } else {
            // Special display ratios and corridor devices keep their aspect with FIT_CENTER. Other
            // devices stretch to fill with FIT_XY.
            if (storage.isSpecialPlayerDisplayRatio() || storage.isSupportCorridor()) {
                exitImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                exitImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            exitImage.setVisibility(View.VISIBLE);
            if (coverPaths.length > 0) {
                String leftImagePath = coverPaths[0];
                if (success) {
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, leftImagePath, exitImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(this, leftImagePath, exitImage, new TPImageLoaderOptions().setNoAnimation(true));
                }
            }
        }
        // The channel locator is anchored to whichever cover is in use, dual or single, and shown
        // only after a successful save. scheduleHideLocator runs in both cases.
        View locatorView = findViewById(IdRes.iv_channel_locator);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) locatorView.getLayoutParams();
        if (success) {
            params.k = getViewModel().isSyncPlayerMode() ? IdRes.cl_dual_cover : IdRes.iv_single_cover;
            params.d = getViewModel().isSyncPlayerMode() ? IdRes.cl_dual_cover : IdRes.iv_single_cover;
            TPViewUtils.setVisibility(View.VISIBLE, locatorView);
        } else {
            TPViewUtils.setVisibility(View.GONE, locatorView);
        }
        scheduleHideLocator();
    }

    public int getItemHeight() {
        return 44;
    }

    public void switchToFragmentZero() {
        if (getViewModel().isDefaultPlayMode()) {
            return;
        }
        switchFragment(0);
    }

    public long getSelectedTime() {
        return lastSeekTime;
    }

    public void showTipPanel(boolean visible, String message, View.OnClickListener onAcceptClick) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, bottomLayout);
        refreshItemDecoration();

        if (visible) {
            TextView messageView = findViewById(IdRes.tip_message);
            View acceptButton = findViewById(IdRes.tip_accept);
            View cancelButton = findViewById(IdRes.tip_cancel);

            TPViewUtils.setText(messageView, message);
            TPViewUtils.setOnClickListenerTo(onAcceptClick, acceptButton);
            TPViewUtils.setOnClickListenerTo(v -> onTipCancelClicked(v), cancelButton);
        }
    }

    /**
     * This is the enabled variant. Deposited-from-others devices lose the second and third
     * features, and the third feature's flag requires mode 1.
     */
    public void updateFeatureState(int mode, int visibility) {
        boolean isDepositedFromOthers = isDepositedFromOthers();
        applyFeatureSpecs(
                new FeatureSpec(true, true),
                new FeatureSpec(!isDepositedFromOthers),
                new FeatureSpec(!isDepositedFromOthers, mode == 1),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(
                        controller == null || controller.isNormalSelected()
                                && !getViewModel().isShowEndHint(),
                        visibility == 0
                ),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(
                        true,
                        getViewModel().isCurrentEventCollected()
                ),
                new FeatureSpec(true)
        );


        // zoomReset follows the same visibility test as the sixth feature.
        this.zoomReset = (visibility == 0);
    }

    public long getPlaybackOffset() {
        long startTime = getViewModel().getCurrentEventStartTime();
        long endTime = getViewModel().getCurrentEventEndTime();
        // The result is the event length. For example, start 1000 and end 4000 give 3000. A
        // negative end time is returned unchanged, so callers see the negative value instead of a
        // bogus length.
        return (endTime >= 0L) ? (endTime - startTime) : endTime;
    }

    public void updateFeatureSpecs(int fishSubtype) {
        applyFeatureSpecs(
                new FeatureSpec(true),
                new FeatureSpec(!isDepositedFromOthers()),
                new FeatureSpec(false),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(false, fishSubtype == 0),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(true, getViewModel().isCurrentEventCollected()),
                new FeatureSpec(true)
        );
    }

    /**
     * Install mode 0 is top-mounted, and 1 or 2 is wall-mounted. Any other mode has no fish
     * fragment, so the result is null.
     */
    public String getFishFragmentTag(int installMode) {
        if (installMode == 0) {
            return FishTopMountedFragment.TAG;
        }
        if (installMode == 1 || installMode == 2) {
            return FishWallMountedFragment.TAG;
        }
        return null;
    }

    public int getEmptyTextResId() {
        return StringRes.file_list_empty;
    }

    public void switchToFragmentFive() {
        if (getViewModel().isVisitorPlayMode()) {
            return;
        }
        switchFragment(5);
    }

    /**
     * The render view is matched by cell identity. An unknown cell gives null.
     */
    public TPTextureGLRenderView getRenderViewForCell(TorbeTixView player) {
        if (player == primaryCell) {
            return primaryRenderView;
        }
        if (player == secondaryCell) {
            return secondaryRenderView;
        }
        return null;
    }

    public final void openDetectionSetting(int detectionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        // The detection type is passed through the bundle key "setting_detection_type".
        getViewModel().getDeviceSettingService().startDeviceSetting(this, getViewModel().getDevice().getDeviceID(), 0, 15, channelId, bundle);
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    /**
     * The state codes match the PLAYBACK_MODE constants: 0 default, 1 date calendar, 2 fish eye, 3
     * hidden calendar, 4 hidden calendar with fish eye. State 0 undoes whatever the previous mode
     * showed, so it must be read before the final assignment below.
     */
    public void setPanelState(int state) {
        switch (state) {
            case 0:
                if (playbackMode == PLAYBACK_MODE_DATE_CALENDAR) {
                    playbackMode = PLAYBACK_MODE_DEFAULT;
                    toggleActionView();
                    refreshViewVisibility();
                } else if (playbackMode == PLAYBACK_MODE_FISH_EYE) {
                    // 8 is View.GONE. The mode is reset to default in landscape only once the
                    // loading view is gone.
                    if (isLandscape() && loadingView.getVisibility() == 8) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        refreshViewVisibility();
                    }
                    hideFishEyeLayout();
                } else if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR) {
                    if (!isLandscape()) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        updateCalendarLayout(false);
                    }
                } else if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE) {
                    if (!isLandscape()) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        toggleActionView();
                        refreshViewVisibility();
                        updateCalendarLayout(false);
                    }
                }

                break;
            case 1:
                playbackMode = PLAYBACK_MODE_DEFAULT;
                toggleActionView();
                refreshViewVisibility();
                break;
            case 2:
                // This is the opposite test to the one in state 0: here the mode is reset while
                // the loading view is still shown.
                if (isLandscape() && loadingView.getVisibility() != 8) {
                    playbackMode = PLAYBACK_MODE_DEFAULT;
                    refreshViewVisibility();
                }
                showFishEyeLayout();
                break;
            case 3:
                // Moving from state 4 to 3 first clears the fish-eye part with toggleActionView.
                // It then keeps the calendar hidden.
                if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE) {
                    playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                    toggleActionView();
                    refreshViewVisibility();
                }
                if (!isLandscape()) {
                    playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                    updateCalendarLayout(true);
                }

                break;
            case 4:
                playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                toggleActionView();
                refreshViewVisibility();
                if (!isLandscape()) {
                    updateCalendarLayout(true);
                }
                break;
        }
        // This assignment overwrites every playbackMode set in the switch above. After the call,
        // playbackMode always equals the state argument, and the earlier values only decide which
        // branch ran during this call.
        playbackMode = state;
    }

    @Override
    public void onDisplayModeSelected(int displayMode) {
        TPTextureGLRenderView renderView = primaryRenderView;
        if (renderView != null) {
            renderView.setDisplayMode(displayMode);
        }
        // Only the fragment matching the pending install mode receives the new fish mode. The
        // label, icon and view model are updated in every case.
        int installMode = getViewModel().getPendingIndex();
        if (installMode == 0) {
            FishFragment fragment = (FishTopMountedFragment) getSupportFragmentManager().findFragmentByTag(FishTopMountedFragment.TAG);
            if (fragment != null) {
                fragment.setFishMode(DisplayModeUtils.toFishMode(displayMode));
            }
        } else if (installMode == 1 || installMode == 2) {
            FishFragment fragment = (FishWallMountedFragment) getSupportFragmentManager()
                    .findFragmentByTag(FishWallMountedFragment.TAG);
            if (fragment != null) {
                fragment.setFishMode(DisplayModeUtils.toFishMode(displayMode));
            }
        }
        displayModeText.setText(getDisplayModeText(displayMode));
        TPViewUtils.setImageSource(displayModeIcon, getDisplayIcon(displayMode, true));
        getViewModel().setDisplayMode(displayMode);
    }
}
