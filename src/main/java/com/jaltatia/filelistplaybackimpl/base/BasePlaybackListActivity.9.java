package com.jaltatia.filelistplaybackimpl.base;

import android.database.ContentObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.filelistplaybackimpl.common.CloudSyncVideoFragment;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpplayexport.bean.FeatureSpec;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.deviceadd.IdRes;
import app.res.StringRes;

import playbackvm.TimeLapseMissionViewModel;
import app.playback.filelist.FileListBaseViewModel;

import app.adapter.PlaybackSpeedAdapter;

import app.status.StatusLabel;

import app.ui.binding6.CloudStoragePlaybackBinding;

import app.track2.TrackProxy;

import app.aianalysis.GuideViews;

import ui.callback.DataProvider;

// Base activity for playback file lists: tab switching, time display, feature flags and control click handling.
public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel>
        extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener,
                TPDatePickerDialog.OnDateSetListener,
                VideoFishEyeLayout.VideoFishEyeListener,
                FishFragment.FishModeListener,
                PlaybackSpeedAdapter.OnSpeedClickListener,
                TPDatePickerDialog.OnMonthRecycleViewScrollListener,
                SeekBar.OnSeekBarChangeListener,
                TorbeTixView.CellViewCallback,
                TimeLapseMissionViewModel, DataProvider,
                ProgressDialog.OnCancelClickListener,
                CloudStorageListMaskingLayout.ServiceListener,
                BlurBackgroundMaskingLayout.MaskingViewListener {
    public static final String logTag = "BasePlaybackListActivity";
    public TitleBar titleBar;
    public boolean isAutoPlayOff;
    public ConstraintLayout contentLayout;
    public RelativeLayout bannerLayout;
    public StatusLabel[] tabViews;
    public ConstraintLayout controlBarLayout;
    public ConstraintLayout cloudRulesLayout;
    public boolean listVisible;
    public int channelId;
    public TextView actionTextView;
    public String deviceId;
    public TextView subtitleTextView;
    public long lastSeekTime;
    public View favoriteGuideView;
    public View favoriteGuideView2;
    public CloudStorageListMaskingLayout maskingLayout;
    public View datePickView;
    public TextView dateLabel;
    public TextView endTimeText;
    public RecyclerView recyclerView;
    public TPScreenUtils.OrientationListener orientationListener;
    public TextView cloudTimeText;
    public TextView tipTextView;
    public SectionAxisAmplifyBar sectionAxisBar;
    public View overlayView2;
    public FrameLayout videoContainer;
    public boolean dialogShown = false;
    public boolean scrolling = false;
    public boolean isLongPressing;
    public boolean dataRecordEnabled;
    public boolean isDownloadMode;
    public boolean isAutoHideEnabled;
    public boolean isLoading;
    public boolean isTouchForwarding;
    public boolean isSwiping;
    public List<View> auxMaskViews;
    public boolean isHorizontalLayout;
    public int playbackMode;
    public boolean isCancelled;
    public ContentObserver contentObserver;

    public boolean isDownloadSupported() {
        return false;
    }

    public void onListStateReset() {}

    public void scrollFileListToTop() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().scrollToPosition(0);
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().scrollToPosition(0);
        }
    }

    public final void updateCloudSyncVideo(int index, long progress) {
        String tag = CloudSyncVideoFragment.Companion.getTag();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The tag lookup can return nothing or an unrelated fragment, so the type check guards the
        // cast.
        if (fragment instanceof CloudSyncVideoFragment) {
            ((CloudSyncVideoFragment) fragment).showTimeText(index == 1, progress);
        }
    }

    public void updateCloudStorageState() {
        refreshItemDecoration();

        // Only record-only mode keeps a current event in sync here; other modes just refresh the
        // decoration.
        if (((FileListBaseViewModel)getViewModel()).isRecordOnly()) {
            if (getFileListFragment() != null) {
                CloudStorageEvent cloudStorageEvent = (CloudStorageEvent) ((FileListBaseViewModel)getViewModel()).getCurrentEventLiveData().f();
                if (cloudStorageEvent != null) {
                    int pos = getFileListFragment().indexOfEvent(cloudStorageEvent);
                    // If the current event is no longer in the list, the first one is selected
                    // instead of replaying a stale event.
                    if (pos == -1) {
                        getFileListFragment().selectFirstEvent();
                    } else {
                        applyCloudEvent(cloudStorageEvent, true);
                    }
                }
            }
        }
    }

    public boolean isTimelineEnabled() {
        return false;
    }

    public void setActiveTab(int tab) {
        String targetTag = getFragmentTag(tab);
        int current = ((FileListBaseViewModel)getViewModel()).getPendingIndex();

        // A negative tab or one with no fragment tag clears all fragments but is still stored as
        // the pending index, so a later call sees it as the current tab.
        if (tab < 0 || TextUtils.isEmpty(targetTag)) {
            TPLog.e(logTag, "Invalid set active tab " + tab + " , current mode is " + current);
            // The stored index may be negative from an earlier invalid call, so it is only used to
            // index the tab views when non-negative.
            if (current >= 0) {
                tabViews[current].updateStateBold(false, true, this);
            }
            removeFragments();
            ((FileListBaseViewModel)getViewModel()).setPendingIndex(tab);
            return;
        }
        if (current != -1) {
            tabViews[current].updateStateBold(false, true, this);
        }

        tabViews[tab].updateStateBold(true, true, this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag(targetTag);
        String lastTag = getFragmentTag(current);
        Fragment toShow = createFishFragment(tab);

        if (toShow != null) {
            // Add is used only when nothing is in the container yet; otherwise replace, so the
            // previous tab's fragment does not stay stacked under the new one.
            if (existingFragment == null && lastTag == null) {
                transaction.c(IdRes.fragment_container, toShow, targetTag);
            } else {
                transaction.s(IdRes.fragment_container, toShow, targetTag);
            }
        }

        // The transaction is committed even when no fragment was created, leaving the container
        // unchanged.
        transaction.j();
        ((FileListBaseViewModel)getViewModel()).setPendingIndex(tab);
    }

    public void updateTimeText(long currentMillis) {
        long startTime = ((FileListBaseViewModel)getViewModel()).getCurrentEventStartTime();
        long endTime = ((FileListBaseViewModel)getViewModel()).getCurrentEventEndTime();
        TPLog.d(logTag, "playtime: " + currentMillis + ", endTime: " + endTime);
        // The end is clamped to the event's end time, so playback past the end still shows the
        // full duration; both values are offsets from the event start in whole seconds, e.g. start
        // 10000, now 75500 gives 65.
        String current = TPTimeUtils.getDurationString((int)(Math.min(currentMillis, endTime) - startTime) / 1000);
        String total = TPTimeUtils.getDurationString((int)(endTime - startTime) / 1000);
        TPViewUtils.setText(dateLabel, current);
        TPViewUtils.setText(endTimeText, total);

        if (isSwiping) {
            TPViewUtils.setText(cloudTimeText, String.format(getString(StringRes.playback_time_progress_format), current, total));
            TPViewUtils.setVisibility(View.VISIBLE, cloudTimeText);
        } else {
            TPViewUtils.setVisibility(View.GONE, cloudTimeText);
        }
    }

    @Override
    public Integer getSelectedIndex() {
        return ((FileListBaseViewModel)getViewModel()).getDevice().getAVSyncMode();
    }

    public void applyFeatureFlags(int mode) {
        applyFeatureSpecs(new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false, mode == 0.0f), new FeatureSpec(false),
                new FeatureSpec(false), new FeatureSpec(false,
                ((FileListBaseViewModel)getViewModel()).isCurrentEventCollected()),
                new FeatureSpec(false));
    }

    public void updateRecordList() {
        ArrayList<CloudStorageRecordGroupInfo> groupList = ((FileListBaseViewModel)getViewModel()).getRecordGroupList();
        // Seeking happens before the empty check so the position is restored even when no groups
        // are shown.
        seekPlayback(((FileListBaseViewModel)getViewModel()).getCurrentTimeMillis());

        updateControlsState(!groupList.isEmpty());
        // With no groups the list needs no bottom padding for controls and the current event is
        // cleared.
        if (groupList.isEmpty()) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null) {
                    if (getLandscapeDialog().getFileListFragment() != null) {
                        getLandscapeDialog().getFileListFragment().setListBottomPadding(0);
                    }
                }
            } else {
                if (getFileListFragment() != null) {
                    getFileListFragment().setListBottomPadding(0);
                }
            }
            applyCloudEvent(null, false);
        } else {
            if (isLandscape2() && getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                // Landscape and portrait reserve different bottom space, 44 dp and 88 dp, for the
                // control bar over the list.
                getLandscapeDialog().getFileListFragment().setListBottomPadding(TPScreenUtils.dp2px(44, this));
            }
            if (!isLandscape2() && getFileListFragment() != null) {
                getFileListFragment().setListBottomPadding(TPScreenUtils.dp2px(88, this));
                // The first event is auto-selected only once per flag set, and not while cloud
                // sync is on.
                if (isAutoPlayOff && !((FileListBaseViewModel)getViewModel()).isCloudSyncEnabled()) {
                    getFileListFragment().selectFirstEvent();
                    isAutoPlayOff = false;
                }
            }
            applyCloudEvent((CloudStorageEvent) ((FileListBaseViewModel)getViewModel()).getCurrentEventLiveData().f(), true);
        }
    }

    public boolean isPanelVisible() {
        // Only the first auxiliary mask view is checked; an empty list always counts as no panel
        // shown.
        return !auxMaskViews.isEmpty() && auxMaskViews.get(0).getVisibility() == 0;
    }

    public void updateAmplifyBar(boolean show, Float progress) {
        if (!isLandscape2() && sectionAxisBar != null) {
            sectionAxisBar.updateVisibility(show, progress);
            if (show) {
                if (progress != null) {
                    // The progress is a fraction of one day, so 0.5 seeks to 43200000 ms past the
                    // day's start.
                    seekToTime((long)(progress * 86400000L));
                } else {
                    // A null progress marks a touch that has not yet produced a position, so later
                    // touches are forwarded to the bar.
                    this.isTouchForwarding = true;
                }
            }
        }
    }

    public void hideControls() {
        // Scrolling is cleared first so later touches are not treated as part of the list scroll.
        scrolling = false;
        // In landscape the dialog handles the end of the scroll itself and the portrait controls
        // are left untouched.
        if (isLandscape2() && getLandscapeDialog() != null) {
            getLandscapeDialog().onListScrollEnd();
            return;
        }
        if (listVisible) {
            // The rules banner is faded back only when the list is visible.
            fadeViews(1.0f, 300, 0, cloudRulesLayout);
        }
        fadeViews(1.0f, 300, 0, findViewById(IdRes.playback_control_top), findViewById(IdRes.playback_control_bottom));
        animateTopPanel(false);
    }

    public void clearRightImage() {
        titleBar.updateRightImage(-1, null);
    }

    public abstract void setListMode(int i);

    public void finishRefresh() {
        // Clearing the cancel flag before downloading lets a new download run after an earlier one
        // was cancelled.
        isCancelled = false;
        ((FileListBaseViewModel)getViewModel()).pausePlayback();
        ((FileListBaseViewModel)getViewModel()).downloadEvent();
    }

    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();

        if (id == IdRes.playback_play_btn) {
            ((FileListBaseViewModel)getViewModel()).togglePlayPause();

        } else if (id == IdRes.playback_snapshot_btn || id == IdRes.landscape_snapshot_btn) {
            ((FileListBaseViewModel)getViewModel()).takeSnapShot();

        } else if (id == IdRes.playback_record_btn || id == IdRes.landscape_record_btn) {
            ((FileListBaseViewModel)getViewModel()).toggleRecord();

        } else if (id == IdRes.speed_btn) {
            setPanelState(2);

        } else if (id == IdRes.display_mode_btn) {
            // Switches to mode 10 when dual stitching is off and back to 0 when it is on.
            onDisplayModeSelected(!isDualStitchingActive() ? 10 : 0);

        } else if (id == IdRes.fullscreen_btn) {
            if (isLandscape2()) {
                // Orientation 1 is portrait and 0 landscape, so the button toggles between them.
                setRequestedOrientation(1);
            } else {
                setRequestedOrientation(0);
            }

        } else if (id == IdRes.playback_backward_btn) {
            // A long press already steps through the video, so the click that ends it must not
            // seek again.
            if (!isLongPressing) {
                ((FileListBaseViewModel)getViewModel()).seekBackward();
            }

        } else if (id == IdRes.playback_forward_btn) {
            if (!isLongPressing) {
                ((FileListBaseViewModel)getViewModel()).seekForward();
            }

        } else if (id == IdRes.playback_volume_btn) {
            ((FileListBaseViewModel)getViewModel()).toggleVolume();
        }else if (id==IdRes.setting_btn||id== IdRes.landscape_setting_btn){
            ((FileListBaseViewModel)getViewModel()).getSettingService().openSettings(this,0);
        }else if (id== IdRes.playback_panel_btn){
            // Panel state 3 and 4 toggle each other, 1 closes to 0, and any other state is reset
            // to 0 before opening 1.
            switch (this.playbackMode){
                case 3:
                    setPanelState(4);
                    break;

                case 4:
                    setPanelState(3);
                    break;

                case 1:
                    setPanelState(0);
                    break;

                default:
                    setPanelState(0);
                    setPanelState(1);
            }
        }else if (id == IdRes.panel_close_btn) {
            // Closing from state 4 returns to 3 rather than closing all panels.
            if (this.playbackMode == 4) {
                setPanelState(3);
            } else {
                setPanelState(0);
            }
        }else if (id==IdRes.title_bar_left_btn){
            if (isLandscape2()){
                setRequestedOrientation(1);
            }else{
                onBackPressed();
            }
        }else
        if (id== IdRes.title_bar_close_btn){
                if(!isLandscape2()){
                    // In portrait, closing while playing leaves the page at once without resetting
                    // panel or event state.
                    if (((FileListBaseViewModel)getViewModel()).isPlaying()){
                        finish();
                        return;
                    }
                    if (this.playbackMode==2){
                        setPanelState(0);
                    }
                }
                animateHide();
                applyCloudEvent(null, false);
                // Clearing the last seek time stops a later playback from resuming at the closed
                // event's position.
                this.lastSeekTime=0;
        }else
        if(id== IdRes.landscape_file_list_btn){
            FileListLandscapeDialog.newInstance().show(getSupportFragmentManager(), FileListLandscapeDialog.TAG);
        }else
        if(id== IdRes.cloud_list_tab||id== IdRes.landscape_cloud_list_tab){
                dismissFileListDialog();
                // The rules banner is hidden for the cloud list only; the alarm list leaves it as
                // it is.
                setListMode(1);
                TPViewUtils.setVisibility(View.GONE,cloudRulesLayout);
        }else
        if(id== IdRes.alarm_list_tab||id== IdRes.landscape_alarm_list_tab){
                dismissFileListDialog();
                setListMode(2);
        }else
        if(id== IdRes.record_playback_btn){
                restoreViewState();
                switchRecordPlayback(true);
                refreshAfterSwitch();
        }else
        if(id== IdRes.display_state_btn){
                restoreViewState();
                refreshDisplayState();
        }else
        if(id== IdRes.event_playback_btn){
                restoreViewState();
                switchRecordPlayback(false);
                refreshAfterSwitch();
        }else
        if(id== IdRes.cloud_service_btn){
                // If the service entry is intercepted, neither page is opened nor the click
                // tracked.
                if(((FileListBaseViewModel)getViewModel()).getCloudService().interceptServiceEntry(this, deviceId, getSupportFragmentManager())){
                    return;
                }
                if(isDownloadMode){
                    ((FileListBaseViewModel)getViewModel()).getCloudService().openDownloadServicePage(this, deviceId, channelId);
                }else{
                    ((FileListBaseViewModel)getViewModel()).getCloudService().openServicePage(this, deviceId, channelId);
                }
                if(dataRecordEnabled){
                    DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.event_cloud_service_click), this, new HashMap<>());
                }
        }else
        if(id== IdRes.banner_close_btn){
            TPViewUtils.setVisibility(View.GONE,bannerLayout);
            // Marking the banner as dismissed before refreshing lets the item decoration drop the
            // space it took.
            dialogShown=true;
            refreshItemDecoration();
        } else if(id==IdRes.service_entry_btn){
            if(!isAutoHideEnabled){
                ((FileListBaseViewModel)getViewModel()).getSettingService().openGuide(this);
            }else{((FileListBaseViewModel)getViewModel()).getSettingService().openManager(this,0);}
        } else if(id==IdRes.landscape_service_entry_btn){
            // The landscape entry acts only in landscape, so a stale click after rotation does
            // nothing.
            if(isLandscape2()){
                if(!isAutoHideEnabled){
                    ((FileListBaseViewModel)getViewModel()).getSettingService().openGuide(this);
                }else{((FileListBaseViewModel)getViewModel()).getSettingService().openManager(this,0);}
            }
        }
        else if(id==IdRes.filter_type_tv){
            // Filter views act only in portrait and only when the view is a CheckedTextView, since
            // the handlers need its checked state.
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onFilterUnchecked((CheckedTextView)v);
            }
        } else if(id==IdRes.filter_all_tv){
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onFilterChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.time_filter_tv){
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onTimeChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.sort_tv){
           if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onSortChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.playback_collect_btn){
            ((FileListBaseViewModel)getViewModel()).collectEventWithType(getSelectedTime());
        }else if(id==IdRes.tab_zero_btn){
            switchToFragmentZero();
        }else if(id==IdRes.tab_three_btn){
            switchToFragmentThree();
        }else if(id==IdRes.tab_five_btn){
            switchToFragmentFive();
        }else if(id==IdRes.favorite_guide_close_btn){
            favoriteGuideView.setVisibility(View.GONE);
        }else if(id==IdRes.favorite_remind_guide_layout){
            GuideViews.hideGuide(this,"cloud_space_favorite_remind_guide",favoriteGuideView2,datePickView);
        }else if(id== IdRes.recents_btn){
            // The recents button toggles state 3; from any other state it opens 3.
            if(this.playbackMode!=3){
                setPanelState(3);
            }else{
                setPanelState(0);
            }
        }   else if(id==IdRes.cloud_rules_close_btn){
            saveRuleCloseTime();
            TPViewUtils.setVisibility(View.GONE,cloudRulesLayout);
        } else if(id==IdRes.cloud_upgrade_btn){
            CloudStorageServiceInfo cloudStorageService=((FileListBaseViewModel)getViewModel()).getUpgradeService().getServiceInfo(deviceId,channelId);
            // With no service info for this device and channel the upgrade page is not opened.
            if(cloudStorageService!=null){
                ((FileListBaseViewModel)getViewModel()).getUpgradeService().openUpgradePage(this,deviceId,channelId,cloudStorageService);
            }

        }else if(id==IdRes.download_btn){
            if(((FileListBaseViewModel)getViewModel()).isPlayModeFive()){
                DataRecordUtils.INSTANCE.trackActivityAction(getString(StringRes.event_download_click),getString(StringRes.event_page_name),this,new HashMap<>());
            }
            finishRefresh();
        }
        else if(id==IdRes.detection_setting_btn){
            // Acquaintance mode takes precedence over visitor mode; with neither, nothing opens.
            if(((FileListBaseViewModel)getViewModel()).isAcquaintanceMode()){
                openDetectionSetting(23);
            }else if(((FileListBaseViewModel)getViewModel()).isVisitorPlayMode()){
                openDetectionSetting(33);
            }
        }else if (id==IdRes.cloud_status_btn){
            ((FileListBaseViewModel)getViewModel()).checkCloudStatus(b1 -> onCloudStatusChecked(b1));
        }
        // Only playback actions restart the auto-hide timer; navigation and panel clicks do not.
        if(id==IdRes.playback_play_btn||id==IdRes.playback_record_btn||id==IdRes.landscape_record_btn||id==IdRes.playback_snapshot_btn||id==IdRes.landscape_snapshot_btn||id==IdRes.display_mode_btn){
            resetHideControlsTimer();
        }
    }

}
