package com.jaltatia.filelistplaybackimpl.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdownloader.CSDownloadItem;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpplayexport.bean.FeatureSpec;
import com.jaltatia.uifoundation.dialog.DialogManagerKt;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.playback.filelist.FileListBaseViewModel;
import filelist.TimeLapseMissionViewModel;

import app.adapter.PlaybackSpeedAdapter;

import app.status.StatusLabel;

import app.devicehelper.UiHelper;

import app.ui.binding6.CloudStoragePlaybackBinding;

import ui.callback.DataProvider;

import tracelog.MethodTrace;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener,
        VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener,
        TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener,
        TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider, ProgressDialog.OnCancelClickListener,
        CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {

    public static final String TAG;
    public static final String DATE_PICKER_TAG;

    /**
     * Temporarily forces playbackMode to 0 so refreshViewVisibility lays out controls as if no
     * panel is open, then restores the caller's mode; isDatePickerShowing is set only after the
     * dialog has been shown or dismissed.
     */
    public void toggleDatePicker(boolean popType) {
        int originMode = playbackMode;
        playbackMode = 0;
        refreshViewVisibility();
        if (popType) {
            // Seeds the picker with the playback position so it opens on the day being watched.
            datePickerDialog.setTimeInMillis(getViewModel().getCurrentTimeMillis());
            DialogManagerKt.showByManager(
                    datePickerDialog, this, getSupportFragmentManager(), DATE_PICKER_TAG, false);
        } else {
            datePickerDialog.dismiss();
        }
        // Restored after the visibility refresh, so later layout passes see the mode that was
        // active before the picker was toggled.
        playbackMode = originMode;
        isDatePickerShowing = popType;
    }

    @Override
    public CloudStoragePlaybackBinding createBinding() {
        return CloudStoragePlaybackBinding.inflate(getLayoutInflater());
    }

    public final void applyFeatureSpecs(
            FeatureSpec speedFeatureSpec,
            FeatureSpec datePickerFeatureSpec,
            FeatureSpec eventFilterFeatureSpec,
            FeatureSpec audioFeatureSpec,
            FeatureSpec collectFeatureSpec,
            FeatureSpec displayModeFeatureSpec,
            FeatureSpec speedPanelFeatureSpec,
            FeatureSpec scaleModeFeatureSpec,
            FeatureSpec fisheyeFeatureSpec,
            FeatureSpec actionFeatureSpec) {
        int currentMode = getPrimaryDisplayMode();

        // Landscape and portrait use different icon sets; note that check box fields are paired
        // with feature specs as written, e.g. collectFeatureSpec drives audioCheckBox.
        if (isLandscape2()) {
            UiHelper.updateImageSources(collectFeatureSpec.enable, new int[]{DrawableIds.cs_event_filter_landscape}, new int[]{DrawableIds.cs_event_filter_landscape_disable}, audioCheckBox);
            UiHelper.updateImageSources(audioFeatureSpec.enable, new int[]{DrawableIds.cs_audio_landscape}, new int[]{DrawableIds.cs_audio_landscape_disable}, fourthSettingCheckBox);
            UiHelper.updateCheckBoxes(displayModeFeatureSpec.enable, displayModeFeatureSpec.checked, new int[]{displayModeFeatureSpec.checked ? DrawableIds.cs_collection_landscape_checked : DrawableIds.cs_collection_landscape}, new int[]{DrawableIds.cs_collection_landscape_disable}, new int[]{DrawableIds.cs_collection_landscape_checked_disable}, fifthSettingCheckBox);
            UiHelper.updateCheckBoxes(speedFeatureSpec.enable, speedFeatureSpec.checked, new int[]{speedFeatureSpec.checked ? DrawableIds.cs_speed_checked : DrawableIds.cs_speed}, new int[]{DrawableIds.cs_speed_disable}, new int[]{DrawableIds.cs_speed_checked_disable}, firstSettingCheckBox);
            UiHelper.updateImageSources(datePickerFeatureSpec.enable, new int[]{DrawableIds.cs_calendar_landscape}, new int[]{DrawableIds.cs_calendar_landscape_disable}, calendarImageView);
            UiHelper.updateCheckBoxes(eventFilterFeatureSpec.enable, eventFilterFeatureSpec.checked, new int[]{DrawableIds.cs_display_mode_landscape}, new int[]{DrawableIds.cs_display_mode_landscape_disable}, new int[]{DrawableIds.cs_display_mode_checked_disable}, secondSettingCheckBox);
            UiHelper.updateImageSources(speedPanelFeatureSpec.enable, new int[]{getDisplayIcon(currentMode, false)}, new int[]{getDisplayIcon(currentMode, true)}, backImage);
            UiHelper.updateCheckBoxes(fisheyeFeatureSpec.enable, fisheyeFeatureSpec.checked, new int[]{DrawableIds.cs_fisheye_landscape}, new int[]{DrawableIds.cs_fisheye_landscape_disable}, new int[]{DrawableIds.cs_fisheye_checked_disable}, favoriteCheckBox);
            UiHelper.updateImageSources(actionFeatureSpec.enable, new int[]{isPlaying() ? DrawableIds.cs_pause : DrawableIds.cs_play}, new int[]{isPlaying() ? DrawableIds.cs_pause_disable : DrawableIds.cs_play_disable}, playImage);

            TPViewUtils.setEnabled(speedFeatureSpec.enable, scaleModeButton);
        } else {
            UiHelper.updateImageSources(collectFeatureSpec.enable, new int[]{DrawableIds.cs_event_filter_landscape}, new int[]{DrawableIds.cs_event_filter_landscape_disable}, audioCheckBox);
            UiHelper.updateImageSources(audioFeatureSpec.enable, new int[]{DrawableIds.cs_audio_landscape}, new int[]{DrawableIds.cs_audio_landscape_disable}, fourthSettingCheckBox);
            UiHelper.updateCheckBoxes(speedFeatureSpec.enable, speedFeatureSpec.checked, new int[]{speedFeatureSpec.checked ? DrawableIds.cs_speed_checked : DrawableIds.cs_speed}, new int[]{DrawableIds.cs_speed_disable}, new int[]{DrawableIds.cs_speed_checked_disable}, firstSettingCheckBox);
            UiHelper.updateCheckBoxes(displayModeFeatureSpec.enable, displayModeFeatureSpec.checked, new int[]{displayModeFeatureSpec.checked ? DrawableIds.cs_collection_portrait_checked : DrawableIds.cs_collection_portrait}, new int[]{DrawableIds.cs_collection_portrait_disable}, new int[]{DrawableIds.cs_collection_portrait_checked_disable}, fifthSettingCheckBox);
            UiHelper.updateImageSources(datePickerFeatureSpec.enable, new int[]{DrawableIds.cs_calendar_portrait}, new int[]{DrawableIds.cs_calendar_portrait_disable}, calendarImageView);
            UiHelper.updateCheckBoxes(eventFilterFeatureSpec.enable, eventFilterFeatureSpec.checked, new int[]{DrawableIds.cs_display_mode_portrait}, new int[]{DrawableIds.cs_display_mode_portrait_disable}, new int[]{DrawableIds.cs_display_mode_checked_disable}, secondSettingCheckBox);
            UiHelper.updateImageSources(speedPanelFeatureSpec.enable, new int[]{getDisplayIcon(currentMode, false)}, new int[]{getDisplayIcon(currentMode, true)}, backImage);
            UiHelper.updateCheckBoxes(fisheyeFeatureSpec.enable, fisheyeFeatureSpec.checked, new int[]{DrawableIds.cs_fisheye_portrait}, new int[]{DrawableIds.cs_fisheye_portrait_disable}, new int[]{DrawableIds.cs_fisheye_checked_disable}, favoriteCheckBox);
            UiHelper.updateImageSources(actionFeatureSpec.enable, new int[]{isPlaying() ? DrawableIds.cs_pause : DrawableIds.cs_play}, new int[]{isPlaying() ? DrawableIds.cs_pause_disable : DrawableIds.cs_play_disable}, playImage);
        }

        PlaybackSpeedAdapter speedAdapter = controller;
        // The controller may not exist yet; the speed icon is refreshed only once it does.
        if (speedAdapter != null) {
            UiHelper.updateImageSources(scaleModeFeatureSpec.enable, new int[]{speedAdapter.getSelectedIconId(false, TPScreenUtils.isLandscape(this))},
                    new int[]{controller.getSelectedIconId(true, TPScreenUtils.isLandscape(this))}, calendarImage);
        }
        displayModeText.setText(getDisplayModeText(currentMode));
        displayModeText.setTextColor(androidx.core.content.ContextCompat.getColor(this, speedPanelFeatureSpec.enable ? ColorRes.text_normal : ColorRes.text_disabled));
        bottomBarGroup.setEnabled(speedPanelFeatureSpec.enable);
        layoutDualStitch.setEnabled(actionFeatureSpec.enable);
        actionTextView.setText(isPlaying() ? StringRes.playback_pause : StringRes.playback_play);
        actionTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, actionFeatureSpec.enable ? ColorRes.text_normal : ColorRes.text_disabled));
        // Favorite stays hidden for devices that are not the user's own, or when favorites are
        // neither supported nor available.
        TPViewUtils.setVisibility((getViewModel().getDevice().isOthers() || !((getViewModel().isFavoriteSupported() || getViewModel().isFavoriteAvailable()))) ? View.GONE : View.VISIBLE, favoriteCheckBox);
    }

    public void stopVideoCells() {
        if (primaryCell != null) primaryCell.showLoadingOnly();
        // The secondary cell is touched only in sync-player mode, where both cells play together.
        if (getViewModel().isSyncPlayerMode() && secondaryCell != null) {
            secondaryCell.showLoadingOnly();
        }
    }

    public RelativeLayout bannerLayout;
    public View downloadBadgeView;
    public ConstraintLayout contentLayout;
    public ConstraintLayout bottomLayout;
    public ImageView calendarImageView;
    public ImageView backImage;
    public ImageView playImage;
    public TextView displayModeText;
    public TextView actionTextView;
    public ViewGroup bottomBarGroup;
    public TPSettingCheckBox audioCheckBox;
    public VideoFishEyeLayout fishEyeLayout;
    public List<View> cellMaskViews;
    public List<View> bottomViews;
    public CloudStorageListMaskingLayout maskingLayout;
    public FrameLayout videoContainer;
    public ViewGroup layoutDualStitch;
    public VideoScaleModeButton scaleModeButton;
    public String deviceId;

    public PlaybackSpeedAdapter controller;
    public TPDatePickerDialog datePickerDialog;
    public TPScreenUtils.OrientationListener orientationListener;
    public boolean isOrientationLocked;
    public boolean isAnimating;
    public boolean isAutoHideEnabled;
    public boolean isDatePickerShowing;
    public boolean isPanelExpanded;
    public boolean isCancelled;
    public boolean isDataLoaded = false;
    public boolean isCloudMode = false;
    public boolean hasResumed = false;
    public boolean isFirstPlay = true;
    public int playbackMode;
    public ConstraintLayout bottomLayout4;
    public int portraitBottomOffset;
    public int landscapeBottomOffset;
    public TextView centerTextA;
    public SectionAxisAmplifyBar sectionAxisBar;
    public TextView dateText;
    public TextView speedTextView;
    public ImageView calendarImage;
    public TPSettingCheckBox firstSettingCheckBox;
    public TPSettingCheckBox secondSettingCheckBox;
    public TPSettingCheckBox fifthSettingCheckBox;
    public TPSettingCheckBox fourthSettingCheckBox;
    public TPSettingCheckBox favoriteCheckBox;
    public StatusLabel[] tabViews;

    // ==================== 播放器 ====================
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public TPTextureGLRenderView primaryRenderView;

    public void setStatusText(String status) {
        // In landscape the status goes to the landscape dialog when it exists; otherwise it falls
        // back to the portrait view.
        if (isLandscape2() && getLandscapeDialog() != null) {
            getLandscapeDialog().updateStatusText(status);
            return;
        }
        final TextView statusTextView = findViewById(IdRes.items_btn);
        TPViewUtils.setText(statusTextView, status);
    }

    public final void initSectionAxisBar() {
        sectionAxisBar = findViewById(IdRes.section_axis_landscape);

        sectionAxisBar.setOnSectionAxisBarListener(new SectionAxisAmplifyBar.OnSectionAxisBarListener() {
            @Override
            public void onTouch(long timeMills) {
                // Touching the axis seeks straight to the touched time; releasing does nothing
                // extra.
                MethodTrace.enter(18492);
                BasePlaybackListActivity.seekToTime(BasePlaybackListActivity.this, timeMills);
                MethodTrace.exit(18492);
            }

            @Override
            public void onActionUp(long timeMills) {
            }

            @Override
            public void onDismiss() {
                MethodTrace.enter(18496);
                BasePlaybackListActivity.this.getFileListFragment().refreshTimeAxis(true);
                MethodTrace.exit(18496);
            }
        });
    }

    @Override
    public void onClick(TorbeTixView view, MotionEvent e) {
        refreshViewVisibility();
        updateOverlayVisibility();
        // A tap in landscape while panel mode 2 is open closes the panel.
        if (isLandscape2() && playbackMode == 2) {
            setPanelState(0);
        }
    }

    @Override
    public void onAuth(TorbeTixView torbeTixView, int errorCode) {
    }

    public boolean isFirstViewVisible() {
        // An empty mask list counts as not visible rather than failing on get(0).
        return !cellMaskViews.isEmpty() && cellMaskViews.get(0).getVisibility() == View.VISIBLE;
    }

    public void removeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragment tags are indexed 0 to 2, matching the three fragments that may be attached.
        for (int i = 0; i < 3; i++) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(getFragmentTag(i));
            if (oldFragment != null) {
                transaction.q(oldFragment);
            }
        }
        transaction.j();
    }

    public final void showPermissionTips(DeviceForCloudStorage cloudDevice) {
        DepositDeviceBean bean = getViewModel().getDepositService().getDepositDevice(cloudDevice.getCloudDeviceId());
        // Bit 4 of the deposit permission mask gates playback; devices with no deposit record are
        // not checked.
        if (bean != null && (bean.getPermission() & 4) == 0) {
            // Playback timing stops before the tip so the position does not advance behind the
            // dialog.
            stopPlaybackTimer();
            TipsDialog.newInstance(getString(StringRes.no_playback_permission_tip), "", false, false).addButton(
                    2,
                    getString(StringRes.common_known)).setOnClickListener(this::onPermissionDialogClick).show(getSupportFragmentManager(), TAG);
        }
    }

    public final void adjustVerticalStreamRatio() {
        DeviceForCloudStorage cloudDevice = getViewModel().getDevice();
        // Applies only in portrait and only to devices whose stream is vertical; every other case
        // keeps the layout's own ratio.
        if (!isLandscape2() && cloudDevice.isStreamVertical()) {
            int[] screenSizes = TPScreenUtils.getRealScreenSize(this);
            float ratio;
            if (screenSizes.length > 1) {
                int playerWidth = screenSizes[0];
                int realHeight = screenSizes[1];
                LinearLayout contentLayout = findViewById(IdRes.content_layout);
                RelativeLayout cloudStorageTaskFrame = findViewById(IdRes.cloud_storage_task_frame);
                // Player height is the real screen height minus the status bar, the navigation bar
                // when present, and the measured heights of the content and task frame; those
                // views must already be measured or they count as 0.
                int playerHeight = realHeight
                        - TPScreenUtils.getStatusBarHeight(this) // 状态栏
                        - (hasNavigationBarFlag() ? TPScreenUtils.getNavigationBarHeight(this) : 0)
                        - contentLayout.getMeasuredHeight()
                        - cloudStorageTaskFrame.getMeasuredHeight();
                ratio = (float) playerHeight / (float) playerWidth;
            } else {
                // Fallback when the screen size cannot be read: 0.5625 is 9/16.
                ratio = 0.5625f;
            }
            // The ratio is written as "1:H/W" with two decimals; for example a 1080-wide screen
            // with 1920 px left for the player gives "1:1.78". Locale.getDefault may print a
            // decimal comma in some locales.
            String widthHeightRatio = "1:" + String.format(Locale.getDefault(), "%.2f", ratio);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(IdRes.layout_control_bar));
            constraintSet.setDimensionRatio(IdRes.global_container, widthHeightRatio);
            constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.layout_control_bar));
        }
    }

    /**
     * Resets playback flags and stops the timer before the player collapses; the real view swap
     * happens in the animation callbacks.
     */
    public void animateHide() {
        isAnimating = false;
        clearAuxMaskViews();
        stopPlaybackTimer();
        isFirstPlay = true;
        getViewModel().setRecordOnlyMode(false);
        refreshItemDecoration();
        // Orientation tracking stays on when the user locked the orientation.
        if (orientationListener != null && !isOrientationLocked) {
            orientationListener.disable();
        }
        getViewModel().onDateChanged(false);
        // Scales height from 1 to 0 while width stays 1, so the player shrinks vertically over 300
        // ms.
        Animation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.enter(18378);
                // The file list is shown again and the player hidden only once the shrink
                // animation has finished.
                TPViewUtils.setVisibility(View.VISIBLE, getFileListLayout(BasePlaybackListActivity.this), getFileListHeader(BasePlaybackListActivity.this));
                findViewById(IdRes.global_container).setVisibility(View.GONE);
                TPViewUtils.setVisibility(isLandscapeOnly() ? View.VISIBLE : View.GONE, bottomLayout4);
                refreshCloudEvent();
                restorePortraitViews(BasePlaybackListActivity.this);
                onBeforeRefresh();
                MethodTrace.exit(18378);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.enter(18363);
                // The container must be visible while it animates; it is hidden again only in
                // onAnimationEnd.
                findViewById(IdRes.global_container).setVisibility(View.VISIBLE);
                setPlayerExpanded(BasePlaybackListActivity.this, false);
                getFileListLayout(BasePlaybackListActivity.this).setVisibility(View.INVISIBLE);
                Transition transition = new ChangeBounds();
                transition.X(300);
                // ChangeBounds over the whole decor view animates the player and title bar
                // re-layout below, so those updates must follow this call to be animated.
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                updatePlayerLayout(BasePlaybackListActivity.this, false);
                updateTitleBarLayout(BasePlaybackListActivity.this, false);
                MethodTrace.exit(18363);
            }
        });
        videoContainer.startAnimation(anim);
    }

    public void updateFilterVisibility(boolean isEvent, boolean isIntelligent, boolean isLifecycle, boolean isRed) {
        // Outside the default play mode the filter group is hidden entirely, whatever flags are
        // passed.
        if (!getViewModel().isDefaultPlayMode()) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null) {
                    getLandscapeDialog().setFilterGroupVisible(false);
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.filter_group));
            }
            return;
        }
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().updateFilterVisibility(isEvent, isIntelligent, isLifecycle, isRed);
            }
        } else {
            // The group is shown when at least one filter is available.
            TPViewUtils.setVisibility(isEvent || isIntelligent || isLifecycle || isRed ? View.VISIBLE : View.GONE, findViewById(IdRes.filter_group));
            TPViewUtils.setVisibility(isEvent ? View.VISIBLE : View.GONE, findViewById(IdRes.event_filter));
            TPViewUtils.setVisibility(isIntelligent ? View.VISIBLE : View.GONE, findViewById(IdRes.intelligent_filter));
            TPViewUtils.setVisibility(isLifecycle ? View.VISIBLE : View.GONE, findViewById(IdRes.lifecycle_filter));
            TPViewUtils.setVisibility(isRed ? View.VISIBLE : View.GONE, findViewById(IdRes.red_filter));
            // Filter row visibility changes the space the list needs, so the decoration is
            // recomputed.
            refreshItemDecoration();
        }
    }

    public void updateSwitchState(boolean isFirstTime) {
        boolean showBlurMaskingFirst = false;
        boolean isCloudOpen = getViewModel().isCloudSyncEnabled();
        if (isLandscape2() && getLandscapeDialog() != null) {
            showBlurMaskingFirst = getLandscapeDialog().isMaskingVisible();
            getLandscapeDialog().setMaskingVisible(isCloudOpen);
        } else if (!isLandscape2() && maskingLayout != null) {
            // Records whether the mask was already visible before this update, so the show event
            // below is tracked only when the mask newly appears or on the first call.
            showBlurMaskingFirst = maskingLayout.getVisibility() == View.VISIBLE;
            TPViewUtils.setVisibility(isCloudOpen ? View.VISIBLE : View.GONE, maskingLayout);
            if (isCloudOpen && getFileListFragment() != null) {
                getFileListFragment().onMaskingShown();
            }
        }
        // Avoids counting one mask display more than once on repeated refreshes.
        if (isFirstTime || !showBlurMaskingFirst) {
            if (isCloudOpen) {
                DataRecordUtils.instance.trackEventOnActivity(getString(StringRes.cloud_storage_masking_show_event), this, new HashMap<>());
            }
        }
    }

    public final void saveRuleCloseTime() {
        long currentTime = getViewModel().getTodayStartTime();
        // All three preference keys embed deviceId, so the close count and close times are tracked
        // separately per device.
        SPUtils.putLong(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_last_close_time", deviceId), currentTime);
        // 记录已关闭的次数
        int currentTimes = SPUtils.getInt(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_close_number", deviceId), 0);
        SPUtils.putInt(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_close_number", deviceId), currentTimes + 1);
        // currentTimes is the count before this close, so the 7-day mark is first written on the
        // third close (stored count becomes 3) and is rewritten on every later close.
        if (currentTimes >= 2) {
            // 关闭次数达到3次时记录7天后的时间
            Calendar calendar = Calendar.getInstance();
            // Adding 7 to DAY_OF_YEAR relies on Calendar's lenient mode to roll past year end,
            // e.g. day 360 plus 7 becomes day 2 of the next year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
            // 设置为当天开始时间
            TPTimeUtils.setStartTimeInDay(calendar);
            long closeTimeAfterSevenDays = calendar.getTimeInMillis();
            SPUtils.putLong(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_last_close_time_after_7days", deviceId), closeTimeAfterSevenDays);
        }
    }

    public void initViewHolders() {
        // Needs both the tab array and the fisheye layout; tabViews must have at least three
        // slots.
        if (tabViews == null || fishEyeLayout == null) return;
        tabViews[2] = new StatusLabel(fishEyeLayout.findViewById(IdRes.line_text), fishEyeLayout.findViewById(IdRes.line_icon));
        tabViews[0] = new StatusLabel(fishEyeLayout.findViewById(IdRes.normal_text), fishEyeLayout.findViewById(IdRes.normal_icon));
        tabViews[1] = new StatusLabel(fishEyeLayout.findViewById(IdRes.fluent_text), fishEyeLayout.findViewById(IdRes.fluent_icon));
        fishEyeLayout.setOnClickedListener(this);
    }

    public final void updateMaskingLayout() {
        if (isPlaybackEnabled2()) {
            updateSwitchState(false);
            if (maskingLayout != null) {
                maskingLayout.updateMaskingMargin();
            }
        }
    }

    public void refreshItemDecoration() {
        // Portrait only; in landscape the list lives in a dialog and has no bottom bars to clear.
        if (isLandscape2() || getFileListFragment() == null) return;
        // The base offset is in dp and depends on record-only mode; each visible banner, content
        // or bottom bar adds its height (56, 56, 44 dp), e.g. base 0 with banner and bottom bar
        // visible gives 100 dp before conversion to px.
        int bottomOffsetDp = getViewModel().isRecordOnly() ? landscapeBottomOffset : portraitBottomOffset;
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 56;
        }
        if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 56;
        }
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 44;
        }
        getFileListFragment().updateItemDecoration(TPScreenUtils.dp2px(bottomOffsetDp));
        // Runs after the list offset changes so the masking layer's margin tracks the new bottom
        // space.
        updateMaskingLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Playback goes idle before any result is handled, and is re-seeked to the current time at
        // the end whatever the request was.
        onPlaybackIdle();
        super.onActivityResult(requestCode, resultCode, data);
        if (isLandscape2()) {
            setFullScreen(true);
            if (getLandscapeDialog() != null) {
                dismissFileListDialog();
            }
        }
        if (requestCode == 906) {
            if (resultCode == 1 && !isAutoHideEnabled) {
                // 更新角标
                int downloadingCount = 0;
                List<CSDownloadItem> csDownList = TPDownloadManager.instance.getCloudItemsList();
                for (CSDownloadItem item : csDownList) {
                    // Any item whose state is not 0 counts as still downloading; the badge is
                    // hidden only when none remain, and is never shown here.
                    if (item.getDownloadState() != 0) {
                        downloadingCount++;
                    }
                }
                if (downloadingCount == 0) {
                    TPViewUtils.setVisibility(View.GONE, downloadBadgeView);
                }
            }
        }
        if (requestCode == 1603) {
            if (resultCode == 1) {
                updateExpiredBanner();
            }
        }
        if (requestCode == 1609) {
            if (resultCode == 1) {
                getViewModel().refreshCloudStatus();
                if (getViewModel().isCloudSyncEnabled()) {
                    resetPlaybackState();
                }
            }
        }
        // Result codes 70301 and 70403 are checked whatever the request code was.
        if (resultCode == 70301) {
            updateTipsText(true, 0, 0);
        } else if (resultCode == 70403) {
            // data is read without a null check on this result code.
            ArrayList<String> timestampList = data.getStringArrayListExtra("extra_list_deleted_in_cloud_space");
            if (timestampList != null && !timestampList.isEmpty()) {
                // The current event's collect state is reset only when its start timestamp is
                // among the deleted ones; the cache is cleared in record-only mode, the store
                // always, and the live list only in cloud mode.
                if (getViewModel().isRecordOnly()) {
                    CloudStorageEvent event = (CloudStorageEvent) getViewModel().getCurrentEventLiveData().f();
                    if (event != null && timestampList.contains(String.valueOf(event.getStartTimeStamp()))) {
                        // 当前播放的事件被删除时重置收藏状态
                        getViewModel().resetCollectState();
                    }
                    getViewModel().uncollectEventsFromCache(timestampList);
                }
                getViewModel().uncollectEventsFromStore(timestampList);
                if (isCloudMode) {
                    getViewModel().uncollectEvents(timestampList);
                }
            }
        }
        seekPlayback(getViewModel().getCurrentTimeMillis());
        // Controls are enabled only when the default record group list has entries.
        updateControlsState(!getViewModel().getRecordGroupListDefault().isEmpty());
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView torbeTixView) {
        return null;
    }

    @Override
    public void onClickAddVideo(TorbeTixView torbeTixView) {
    }

    @Override
    public void onClickPlay(TorbeTixView torbeTixView) {
        getViewModel().togglePlayPause();
    }

    @Override
    public void onCancelClick() {
        // The flag is set before the player is released so later callbacks can tell the stop was a
        // user cancel.
        isCancelled = true;
        getViewModel().releasePlayer();
        showToast(getString(StringRes.operation_cancelled));
    }
}
