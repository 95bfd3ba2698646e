package com.jaltatia.filelistplaybackimpl.base;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.busevent.BusEvent;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.filelistplaybackimpl.filelist.FileListFragment;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.playback.filelist.FileListBaseViewModel;
import viewmodel.TimeLapseMissionViewModel;
import app.adapter.PlaybackSpeedAdapter;
import app.ui.binding6.CloudStoragePlaybackBinding;
import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.StringRes;
import ui.callback.DataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding> implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener, TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider, ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {
    public static final String logTag = BasePlaybackListActivity.class.getSimpleName();

    public float touchDownX;
    public ImageView calendarImage;
    public float lastTouchX;
    public int channelId;
    public String deviceId;
    public ConstraintLayout layoutMaskBelow;
    public RelativeLayout cloudStorageLayout;
    public ViewGroup bottomBarGroup;
    public ViewGroup layoutDualStitch;
    public SeekBar progressSeekBar;
    public PlaybackSpeedAdapter controller;
    public TPScreenUtils.OrientationListener orientationListener;
    public int cloudDeviceState;
    public int longClickCellIndex;
    public TextView speedTextView;
    public TextView cloudTimeText;

    //分段轴条
    public SectionAxisAmplifyBar sectionAxisBar;

    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public TPTextureGLRenderView primaryRenderView;
    public TPTextureGLRenderView secondaryRenderView;
    public View mDhsDownloadBadgeView;
    public ProgressDialog progressDialog;
    public boolean favoriteRemindPending = false;
    public boolean dialogShown = false;
    public boolean isConfigChanging = false;
    public boolean isLongPressEnabled;
    public boolean isLongPressing;
    public boolean isAutoHideEnabled;
    public boolean isHorizontalLayout;
    public float swipeStartX;
    public boolean isSwiping;
    public List<View> cellMaskViews;
    public List<View> auxMaskViews;
    public boolean isLoading;
    public int playbackMode;
    public Handler handler;
    public Runnable hideControlsRunnable;
    public Runnable hideLocatorRunnable;
    public final BusEvent<DownloadResultBean> downloadResultBus;
    public Runnable hideProgressRunnable;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This is raised before the super call and the rebuild, so code running during the rebuild
        // can tell a rotation from a fresh start.
        isConfigChanging = true;
        super.onConfigurationChanged(newConfig);
        refreshPlayback();

        // The render views outlive the layout rebuild. They are detached from the old cells before
        // initViews and attached to the new cells after it, so the GL surfaces are reused rather
        // than recreated.
        if (primaryRenderView != null && primaryCell != null) {
            primaryCell.releaseVideoView();
        }
        if (secondaryRenderView != null && secondaryCell != null) {
            secondaryCell.releaseVideoView();
        }
        initViews(null);

        if (primaryRenderView != null && primaryCell != null) {
            primaryCell.setVideoView(primaryRenderView);
        }
        if (secondaryRenderView != null && secondaryCell != null) {
            secondaryCell.setVideoView(secondaryRenderView);
        }
        // Cached LiveData values are cleared once the views are rebuilt. The secondary overlay is
        // then refreshed by hand from the current player status.
        getViewModel().clearLiveData();
        updatePlayerStatusOverlay(getViewModel().getPlayerStatusLiveData2().f());

        setFullScreen(isLandscape2());
        DeviceForCloudStorage device = getViewModel().getDevice();
        // Fish-eye and dual-stitch bars are passed only for devices that support them. Otherwise
        // null is passed in their place.
        addViews(isLandscape2(),
                device.isSupportFishEye() ? bottomBarGroup : null,
                device.isDualStitchingDevice() ? layoutDualStitch : null);

        if (isLandscape2()) {
            if (sectionAxisBar != null) {
                sectionAxisBar.checkCloseSectionBar();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.Companion.getBusManager().register(DownloadResultBean.class, downloadResultBus);
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int dayOfMonth) {
        getViewModel().setCalendarDate(year, month, dayOfMonth);

        toggleDatePicker(false);

        // In landscape the file list lives in a dialog. A date pick reopens that dialog if it has
        // been closed.
        if (isLandscape2() && getLandscapeDialog() == null) {
            FileListLandscapeDialog.newInstance()
                    .show(getSupportFragmentManager(), FileListLandscapeDialog.TAG);
            // The dialog is shown at once, so the getLandscapeDialog calls below can find it and
            // update its date label.
            getSupportFragmentManager().executePendingTransactions();
        }

        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().updateDateLabel(getViewModel().getCurrentTimeMillis());
            }
        } else {
            refreshDateText();
        }

        // The order matters: controls are disabled and the old error and list are reset before the
        // timeline and date views are redrawn for the new day.
        updateControlsState(false);

        resetPlaybackState();

        refreshTimeline();

        refreshDateRelatedViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null && hideControlsRunnable != null) {
            // The handler is cleared only when a hide runnable existed. scheduleHideLocator and
            // resetHideControlsTimer return early once it is null.
            handler.removeCallbacks(hideControlsRunnable);
            handler = null;
        }
        hideControlsRunnable = null;
        // This pairs with the register call in onCreate. Without it, the bus would keep a
        // reference to this activity after it is destroyed.
        BaseApplication.Companion.getBusManager().unregister(DownloadResultBean.class, downloadResultBus);

        /*重置分段轴条的View*/
        if (sectionAxisBar != null) {
            sectionAxisBar.checkRemoveCallbacks();
        }
        dismissProgressDialog();
    }

    @Override
    public void onDeviceOffline(TorbeTixView cell, int status) {

    }

    @Override
    public void onDoubleClick(TorbeTixView cell, int screenWidth, int screenHeight) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        if (renderView != null && getViewModel().isPlayingStatus()) {
            renderView.onDoubleClick(screenWidth, screenHeight, 0);
        }
    }

    @Override
    public void onDoubleTouch(TorbeTixView cell, int pos, int touchX1, int touchY1, int touchX2, int touchY2) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        // Pinch zoom is ignored while a long-press speed boost or a swipe seek is in progress, so
        // the gestures do not mix.
        boolean ack = renderView != null && getViewModel().isPlayingNow() && !isLongPressing && !isSwiping;
        if (ack) {
            renderView.onDoubleTouch(pos, touchX1, touchY1, touchX2, touchY2);
        }
    }

    @Override
    public void onDown(TorbeTixView cell) {

    }

    @Override
    public boolean onDrag(TorbeTixView cell, DragEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(TorbeTixView cell, boolean focus) {

    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView cell) {
        return 0;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView cell) {
        return null;
    }

    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView cell) {
        return getViewModel().getDevice().isSupportFishEye();
    }

    @Override
    public boolean onGetIfShowAddWhenNotOccupy() {
        return false;
    }

    @Override
    public boolean onGetIsForeground(TorbeTixView cell) {
        return true;
    }

    @Override
    public Rect onGetMaskingOffsetRect() {
        Rect rect = null;
        if (onGetViewBelowMasking() != null) {
            rect = new Rect();
            FileListFragment fragment = isLandscape2() && getLandscapeDialog() != null ? getLandscapeDialog().getFileListFragment() : getFileListFragment();
            // The top offset follows whichever file list is visible: the landscape dialog's list
            // or the portrait fragment. It is 0 when neither list exists.
            rect.top = fragment == null ? 0 : fragment.getVisibleOffset(!isFeatureEnabled());
            //竖屏状态下 layoutMaskBelow下方有其他View
            if (!isLandscape2()) {
                if (mDhsDownloadBadgeView != null && mDhsDownloadBadgeView.getVisibility() == View.VISIBLE) {
                    rect.bottom += mDhsDownloadBadgeView.getHeight();
                }
                if (cloudStorageLayout != null && cloudStorageLayout.getVisibility() == View.VISIBLE) {
                    rect.bottom += cloudStorageLayout.getHeight();
                }
            }
        }
        return rect;
    }

    @Override
    public int onGetNoStreamResource(TorbeTixView cell) {
        return StringRes.noStreamTip;
    }

    @Override
    public int onGetScaleMode(TorbeTixView cell) {
        DeviceForCloudStorage device = getViewModel().getDevice();
        if (device.isDualStitchingDevice()) {
            // Dual-stitch devices use scale mode 0 only while the stitched display (mode 10) is
            // on.
            return isDualStitchingActive() ? 0 : 1;
        }
        return device.isSupportFishEye()
                ? 0 : (device.isSpecialPlayerDisplayRatio() ? 1 : 0);
    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView cell) {
        DeviceForCloudStorage device = getViewModel().getDevice();
        if (device.isDualStitchingDevice()) {
            // 0.28125 is 9/32, the height-to-width ratio used for unstitched dual-stitch video.
            // 0.75 is the 4:3 height-to-width ratio.
            return isDualStitchingActive() ? 0.0f : 0.28125f;
        }
        if (device.isOnlySupport4To3Ratio()) {
            return 0.75f;
        }
        return device.getPlayerHeightWidthRatio();
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView cell) {
        return 0;
    }

    @Override
    public View onGetViewBelowMasking() {
        return isPlaybackEnabled2() ? layoutMaskBelow : null;
    }

    @Override
    public void onLocatorTouchDown(TorbeTixView cell, DragableLocator locator, float x, float y) {

    }

    @Override
    public void onLocatorTouchUp(TorbeTixView cell, DragableLocator locator, float x, float y) {

    }

    @Override
    public void onLongClick(TorbeTixView cell) {
        // The current speed index is saved first, so that onLongClickUp can restore it even if no
        // 4x entry exists.
        longClickCellIndex = controller.getSelectedIndex();
        if (isLongPressEnabled) {
            int longPressCellIndex = controller.indexOfFourX();
            // -1 means the speed list has no 4x entry, so a long press then does nothing.
            if (longPressCellIndex != -1) {
                isLongPressing = true;
                this.getViewModel().setShowEndHint(true);
                changePlaybackSpeed(longPressCellIndex, true, false);
            }
        }
    }

    @Override
    public void onLongClickUp(TorbeTixView cell) {
        // The saved speed is restored on every release, including when the press never switched
        // speed.
        isLongPressing = false;
        getViewModel().setShowEndHint(false);
        changePlaybackSpeed(longClickCellIndex, false, false);
    }

    @Override
    public void onPause() {
        // The album listener is removed before super.onPause, and registered again in onResume
        // after super.onResume.
        getViewModel().getAlbumService().unregisterListener(this);
        super.onPause();
        // In record-only mode, playback stops on pause and restarts on resume. Otherwise it keeps
        // its state across background.
        if (getViewModel().isRecordOnly()) {
            getViewModel().stopPlayback(false);
        }
        getViewModel().setInBackground(true);
    }

    @Override
    public void onPlayByCellular(TorbeTixView cell) {
        getViewModel().allowCellularPlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags or swipe gestures update the time label. Progress set from playback
        // updates is ignored here.
        if (b || isSwiping) {
            // Progress is turned into a share of the event length. At progress 25 of max 100 in a
            // 60 000 ms event, the preview time is the event start plus 15 000 ms.
            float proportion = ((float) i) / seekBar.getMax() * 1.0f;
            updateTimeText(getViewModel().getCurrentEventStartTime() + (long) (proportion * getPlaybackOffset()));
            resetHideControlsTimer();
        }
    }

    @Override
    public void onResume() {
        onPlaybackIdle();
        super.onResume();

        if (getViewModel().isRecordOnly()) {
            getViewModel().restartCurrentPlay();
        }
        getViewModel().setInBackground(false);

        getViewModel().getAlbumService().registerListener(this);

        // The 5-second auto-hide timer restarts on resume, so controls shown before pausing still
        // hide.
        if (isAutoHideEnabled && handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 5000);
        }

        updateSwitchState(true);
    }

    @Override
    public void onRetryClicked(TorbeTixView cell) {
        getViewModel().restartCurrentPlay();
        refreshViewVisibility();
        // Mode 2 in landscape resets the panel state after a retry.
        if (isLandscape2() && playbackMode == 2) {
            setPanelState(0);
        }
    }

    @Override
    public void onScrollStop(int year, int month) {
        Log.v(logTag, "onScrollStop # year = " + year + "; month = " + month);
        sendPlaybackRequest(year, month);
    }

    @Override
    public void onScrolling(int year, int month) {

    }

    @Override
    public void onShowBlueTooth(TorbeTixView cell) {

    }

    @Override
    public void onShowLocator(TorbeTixView cell, float x, float y, float originX, float originY) {

    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView cell) {

    }

    @Override
    public void onShowOsd(TorbeTixView cell) {
        if (!getViewModel().isFishEyeSupported()) {
            return;
        }
        IPCAppBaseConstants.PlayerAllStatus status = getViewModel().getPlayerStatusLiveData2().f();
        // A play time of 0 or a missing status leaves the OSD time unchanged.
        if (status != null && status.playTime > 0L) {
            cell.setTimeText(TPTimeUtils
                    .getTimeStringWithTimeZone(getString(StringRes.playTimeFormat), status.playTime).
                            replace(getResources().getString(StringRes.timeReplaceSource), getResources().getString(StringRes.timeReplaceTarget)));
        }
    }

    @Override
    public void onShowWakeUpHelp() {

    }

    @Override
    public void onSingleTouch(TorbeTixView cell, int action, int touchX, int touchY) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        // The cell is checked after getRenderView, so getRenderView must accept a null cell.
        if (renderView == null || cell == null) {
            return;
        }
        if (isLongPressing) {
            return;
        }
        // A fish-eye stream that is playing gets raw touches for panning. Any other stream treats
        // a horizontal drag as seeking.
        if (getViewModel().isSupportFishEyeAndPlay(renderView.getZoomStatus())) {
            renderView.onSingleTouch(action, touchX, touchY);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = touchX;
                    // ACTION_DOWN locks the progress bar against playback updates. The lock is
                    // released in onStopTrackingTouch.
                    isLoading = true;
                    getViewModel().setProgressLocked(isLoading);
                    break;
                case MotionEvent.ACTION_UP:
                    // Setting isSwiping before setProgress lets onProgressChanged treat this
                    // change from code as a user seek and update the time text.
                    isSwiping = true;
                    int percentageChanged = 0;
                    if (cell.getWidth() != 0) {
                        // A swipe across the whole cell width moves the bar by 200 points. With a
                        // width of 1080 and a 270 px drag, the move is 270 / 1080 * 200 = 50. The
                        // result is capped at 100 but has no lower bound, so a leftward swipe can
                        // ask for a negative value, which the SeekBar clamps.
                        percentageChanged = (int) ((float) (touchX - swipeStartX) / cell.getWidth() * 100 * 2);
                    }
                    if (percentageChanged != 0) {
                        // The start point is reset after each step, so the next ACTION_UP only
                        // measures the new distance and earlier movement is not added twice.
                        swipeStartX = touchX;
                        progressSeekBar.setProgress(Math.min(progressSeekBar.getProgress() + percentageChanged, 100));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    hideSpeedLayout();
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isLoading = true;
        getViewModel().setProgressLocked(isLoading);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The lock taken in onStartTrackingTouch is released before seeking, so playback progress
        // can drive the bar again.
        getViewModel().setProgressLocked(false);
        // The same progress-to-offset mapping as the preview, so the seek lands on the time the
        // label last showed.
        long offsetTime = (long) (seekBar.getProgress() / (float) seekBar.getMax() * getPlaybackOffset());
        long startTime = getViewModel().getCurrentEventStartTime();
        Long fisheyeSeekTime = getViewModel().getPlaybackTimeLiveData2().f();
        // When a favourite reminder is pending and the seek target falls before the current
        // playback time, the record index is moved forward first.
        if (favoriteRemindPending && fisheyeSeekTime != null && offsetTime + startTime < fisheyeSeekTime) {
            getViewModel().increaseRecordIndex();
        }
        // A start time of zero means no current event, so no seek is sent.
        if (startTime != 0) {
            getViewModel().seekToTime(startTime + offsetTime);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = event.getX();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchUp() {
        hideSpeedLayout();
    }

    @Override
    public void onWakeUpClick(TorbeTixView cell) {

    }

    @Override
    public void onWakeUpFail() {

    }

    @Override
    public boolean shouldShowMute() {
        return false;
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView cell) {
        // In sync mode only the portrait secondary cell shows record time. Outside sync mode every
        // cell does.
        return !getViewModel().isSyncPlayerMode() || (!isLandscape2() && (cell == secondaryCell));
    }

    public void showScaleDialog(ArrayList<PlaybackScaleBean> speedList) {
        controller = new PlaybackSpeedAdapter(this, speedList);
        controller.setLayoutMode(1);
        controller.setClickListener(this);
    }

    public void clearCellMaskViews() {
        cellMaskViews.clear();
    }

    public boolean isExtraFeatureEnabled() {
        return false;
    }

    public void clearAuxMaskViews() {
        auxMaskViews.clear();
    }

    public boolean isTimelineShown() {
        return true;
    }

    public void refreshTimeline() {
        getViewModel().updateNewRecordFlag();
    }

    public final void updateLayoutAnchor(boolean isOnDetailPanel) {
        ConstraintLayout parentView = findViewById(IdRes.playbackAnchorLayout);

        if (parentView != null && parentView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) parentView.getLayoutParams();

            if (isOnDetailPanel) {
                // The anchor's constraint target switches between the detail panel and the default
                // panel. The change takes effect on the next layout pass.
                params.i = IdRes.detailPanelLayout;
            } else {
                params.i = IdRes.defaultPanelLayout;
            }

            parentView.setLayoutParams(params);
            parentView.requestLayout();
        }
    }

    @Override
    public void onDeviceChanged(String devId) {
        super.onDeviceChanged(devId);
        if (TextUtils.equals(devId, getViewModel().getDevice().getCloudDeviceId())) {
            // Cloud info is requested only when the state is 0 and the change is for this device's
            // cloud id.
            if (cloudDeviceState == 0) {
                requestDalraNiaInfo();
            }
        }
    }

    public void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public boolean isAutoPlayEnabled() {
        return true;
    }

    /**
     * Each call pushes back hiding the progress bar by 3 seconds, so it stays visible while the
     * user scrubs.
     */
    public void resetHideControlsTimer() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideProgressRunnable);
        handler.postDelayed(hideProgressRunnable, 3000);
    }

    public void updateSeekProgress(long newTime) {
        long currentTime = newTime - getViewModel().getCurrentEventStartTime();
        // Both times are divided by 1000 with long arithmetic before the float division, so whole
        // seconds are compared. A 90 500 ms position in a 181 000 ms event gives 90 / 181, about
        // 0.497, which is shown as progress 49. An offset under 1000 ms makes the divisor zero.
        float ratio = (float) (currentTime / 1000) / (getPlaybackOffset() / 1000);
        progressSeekBar.setProgress((int) (ratio * 100));
    }

    @Override
    public void onServiceClicked() {
        String eventName;
        // The statistic event name follows the branch taken. The service page opens at position 0.
        if (isCloudServiceEnabled()) {
            eventName = getString(StringRes.statServiceEnabled);
            getViewModel().handleCloudServiceEntry();
        } else {
            eventName = getString(StringRes.statServiceDisabled);
            getViewModel().getCloudStorageService().openCloudServicePage(this, deviceId, channelId, 0, true);
        }
        DataRecordUtils.Companion.recordEvent(eventName, this, new HashMap<>());
    }

    public final void dismissFileListDialog() {
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().dismissAllowingStateLoss();
        }
    }

    public void resetPlaybackState() {
        getViewModel().resetErrorLive();
        refreshPlaybackList();
    }

    public boolean isDepositedFromOthers() {
        return getViewModel().getDevice().isDepositFromOthers();
    }

    public void updateNavigationBar() {
        setFullScreen(TPScreenUtils.isLandscape(this));
        TPScreenUtils.solveNavigationBar(this, hasNavigationBarFlag(), isHorizontalLayout);
    }

    public void applyCloudEvent(CloudStorageEvent cache, boolean checkCache) {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().selectEvent(cache, checkCache);
            }
        } else {
            if (getFileListFragment() != null) {
                getFileListFragment().selectEvent(cache, checkCache);
            }
        }
    }

    public void resetFileListSelection() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().refreshFileList();
            }
        } else {
            if (getFileListFragment() != null) {
                getFileListFragment().refreshEmptyState();
            }
        }
    }

    /**
     * Each call pushes back hiding the locator by 2 seconds.
     */
    public void scheduleHideLocator() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideLocatorRunnable);
        handler.postDelayed(hideLocatorRunnable, 2000);
    }

    public void onBeforeRefresh() {
    }

    @Override
    public void onDeviceUpdated(String devId) {
        super.onDeviceUpdated(devId);
        DeviceForCloudStorage device = getViewModel().getDevice();
        if (TextUtils.equals(devId, device.getCloudDeviceId())) {
            // Same gate as onDeviceChanged: only state 0 for this device's cloud id redraws the
            // cells.
            if (cloudDeviceState == 0) {
                refreshCellLayout();
                showPermissionTips(device);
            }
        }
    }

    @Override
    public int getNavigationBarColor() {
        return ColorRes.navigationBarColor;
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The reference is cleared, so repeated calls, such as the one from onDestroy, do
            // nothing.
            progressDialog = null;
        }
    }

    public boolean isDualStitchingActive() {
        if (primaryRenderView == null) {
            return false;
        }
        return getViewModel().getDevice().isDualStitchingDevice() &&
                primaryRenderView.getDisplayMode() == 10;
    }

    public void refreshCloudEvent() {
        CloudStorageEvent cache = getViewModel().getCurrentEventLiveData().f();
        if (cache != null) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                    getLandscapeDialog().getFileListFragment().scrollToPositionWithOffset(getLandscapeDialog().getFileListFragment().getEventPosition(cache));
                }
            } else {
                if (getFileListFragment() != null) {
                    getFileListFragment().scrollToPositionWithOffset(getFileListFragment().getEventPosition(cache));
                }
            }
        }
    }

    public final void updatePlayerStatusOverlay(IPCAppBaseConstants.PlayerAllStatus status) {
        if (getViewModel().isSyncPlayerMode() && secondaryCell != null) {
            secondaryCell.updateStatus(false, true, status);
        }
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView cell) {

    }

    public void onVideoDisplayChanged() {
    }

    public boolean isSeekBarVisible() {
        return !isLandscape2()
                && getViewModel().isDefaultPlayMode()
                && findViewById(IdRes.seekBarLayout).getVisibility() == View.VISIBLE;
    }

    public final void seekToTime(long offset) {
        if (getViewModel().getRecordGroupList().isEmpty()) {
            return;
        }
        // The offset counts from local midnight of the selected day. 0 and 86 400 000 ms, a full
        // day, are the two ends of the axis.
        long nowTimeStart = TPTimeUtils.ignoreTimeInADay(getViewModel().getCurrentTimeMillis()).getTimeInMillis();
        long clickTime = nowTimeStart + offset;
        if (offset == 0 || getViewModel().isBeforeFirstEvent(clickTime)) {
            // A click before the first event, or at the very start, scrolls the list to the top.
            getFileListFragment().scrollToAdapterPosition(0);
            return;
        }
        if (offset == 86400000L || getViewModel().isAfterLastEvent(clickTime)) {
            // A click after the last event, or at the very end, scrolls the list to the bottom.
            getFileListFragment().scrollToEnd();
            return;
        }

        // The hour comes from the axis selection when present, assumed to start with two digits.
        // Otherwise it is the offset in hours, zero padded. For example, 37 800 000 ms gives "10".
        String hourStr = sectionAxisBar != null && !sectionAxisBar.getSelectedTime().isEmpty() ? sectionAxisBar.getSelectedTime().substring(0, 2) : String.format(Locale.getDefault(), "%02d", offset / 3600000L);
        CloudStorageEvent event = getViewModel().findEventByHour(hourStr, clickTime);
        if (event != null && getFileListFragment() != null) {
            getFileListFragment().scrollToPositionWithOffset(getFileListFragment().getEventPosition(event));
        }
    }

    public void refreshCellLayout() {
        DeviceForCloudStorage device = getViewModel().getDevice();
        boolean supportFishEye = device.isSupportFishEye();
        TPViewUtils.setVisibility(supportFishEye ? View.VISIBLE : View.GONE, bottomBarGroup);
        // Sync-player and spyhole devices take precedence over fish-eye. Fish-eye in turn takes
        // precedence over the 4:3 layout.
        if (getViewModel().isSyncPlayerMode() || device.isSpyholeDoorbell()) {
            applyDoorbellAspectRatio();
        } else if (supportFishEye) {
            setupFishEyeConstraints();
        } else if (device.isOnlySupport4To3Ratio()) {
            applyFourToThreeRatio();
        }

        // Modes 3 and 4 get the vertical stream ratio on top of the layout chosen above.
        if (playbackMode == 3 || playbackMode == 4) {
            adjustVerticalStreamRatio();
        }
        //是否支持双镜头拼接界面
        TPViewUtils.setVisibility(device.isDualStitchingDevice() ? View.VISIBLE : View.GONE, layoutDualStitch);

        if (controller != null) {
            TPViewUtils.setImageSource(calendarImage, controller.getSelectedIconId(true, TPScreenUtils.isLandscape(this)));
        }
    }

    public void onExtraViewsUpdated() {
    }

    public boolean isOthersDevice() {
        return getViewModel().getDevice().isOthers();
    }

}
