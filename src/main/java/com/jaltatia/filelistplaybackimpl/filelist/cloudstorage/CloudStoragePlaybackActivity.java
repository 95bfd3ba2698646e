/*
 * Plays back cloud-stored video for one device channel on top of BasePlaybackListActivity, with
 * CloudStorageViewModel holding the record list, filter flags, play mode and device data. Static
 * start helpers put the device, channel, times and options into intent extras under request code
 * 1601, and initData2 reads them back. observeViewModel links LiveData in the view model to
 * handlers that sync filter checks across the portrait tabs and the landscape dialog, re-seek
 * playback and refresh the filter, date and rule-prompt views. Play-mode checks (default, pet,
 * mode five, sync play) choose the layout, the title, and whether the base behavior or a
 * day-picker path runs. Player callbacks drive analytics timers, the security-bulletin
 * mute-until-first-frame flow and the landscape scale-mode button.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.filelistplaybackimpl.base.BasePlaybackListActivity;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.VideoBitmap;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.dialog.FirmwareUpgradeTipsDialog;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.drawable.ColorfulProgressBarDrawable;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import com.jaltatia.util.TPViewUtils;

import app.base.BaseUiViewModel;
import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;
import app.res.ids4.SytaToViewModel;
import app.res.ids4.GifDecodeViewModel;
import com.jaltatia.ipc.R;
import app.monitor.PrefsProvider;
import tracelog.MethodTrace;
import filelist.cloudstorage.CloudStorageViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Registered under a route path as well as through the static start helpers below; recordPageEvent
 * adds the entrance event and device id to this page's records.
 */
@PageRecord(name = "CloudVideo")
@Route(path = "/CloudStorage/CloudStoragePlayback")
public class CloudStoragePlaybackActivity extends BasePlaybackListActivity {
    // View ids whose click records carry the device id
    public static final Set<Integer> SPECIAL_VIEW_IDS;

    static {
        // Most methods wrap their body in MethodTrace enter/exit calls that carry a per-method
        // number; each early return repeats the exit call so every enter stays paired with an
        // exit.
        MethodTrace.enter(86023);
        // A HashSet lets getViewExtras test a clicked id in constant time; an id listed twice
        // would simply collapse into one entry.
        SPECIAL_VIEW_IDS = new HashSet<>(Arrays.asList(
            R.id.cloud_storage_data_custom, R.id.cloud_storage_data_fixed, R.id.cloud_storage_data_human,
            R.id.cloud_storage_data_human_filter, R.id.cloud_storage_data_none, R.id.cloud_storage_data_pet,
            R.id.cloud_storage_data_pet_filter, R.id.cloud_storage_data_special, R.id.cloud_storage_data_special_filter,
            R.id.cloud_storage_data_weekend, R.id.cloud_storage_data_weekend_filter, R.id.device_cloud_record_select_dm,
            R.id.detect_event_filter, R.id.detect_event_human_filter, R.id.detect_event_face_filter,
            R.id.detect_event_pet_filter, R.id.detect_event_vehicle_filter, R.id.filter_item_check_human,
            R.id.pack_check, R.id.member_check
        ));
        MethodTrace.exit(86023);
    }

    /**
     * Assigned in createViewModels from the activity's ViewModelProvider, so it stays null until
     * createViewModel has run; getPresenter returns it as is.
     */
    public GifDecodeViewModel sharedModel;
    /**
     * True when AppRecoveryUtils took over the launch in onCreate; onDestroy passes it back to
     * restoreActivity, and a true result there skips super.onDestroy.
     */
    public boolean pluginHandled;

    /**
     * -1 means orientation timing has not started; onResume sets it to the current time and
     * recordOrientationDuration measures from it and restarts it.
     */
    public long lastOrientationTime = -1;

    /**
     * -1 while no playback span is being timed; the first status 2 report sets it, and the next
     * report with any other status sends the span and resets it to -1.
     */
    public long playStartTime = -1;

    /**
     * Set when the firmware tip is requested while in landscape; onConfigurationChanged clears it
     * and shows the tip once the screen is back in portrait.
     */
    public boolean pendingFirmwareDialog = false;

    /**
     * Filter preset from the launching intent, -1 when the extra is absent; updateRecordList
     * applies it once and resets it to -1.
     */
    public int filterType;

    /**
     * Turns on the bulletin flow in onPlayerCreated and onPlayerStatusChanged; cleared as soon as
     * the first frame has played, so the flow runs at most once per activity instance.
     */
    public boolean fromSecurityBulletin = false;
    /**
     * Set by disableFrameSwap when the render view swaps its first frame; combined with status 2
     * it ends the bulletin mute.
     */
    public boolean waitingFirstFrame = false;

    /**
     * The fragment starts the activity, so the fragment's onActivityResult receives request 1601.
     * No filter, bulletin or timestamp-autoplay extras are set, so initData2 falls back to -1 and
     * false for them.
     */
    public static void startFromFragment(Activity host, Fragment targetFragment, String devId, int channelId,
                                         long latestTime, long currentTime, int listType, boolean isAutoPlay) {
        MethodTrace.enter(85930);
        Intent intent = new Intent(host, CloudStoragePlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", devId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_latest_time", latestTime);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        targetFragment.startActivityForResult(intent, 1601);
        MethodTrace.exit(85930);
    }

    /**
     * The most complete launcher. Besides the common extras it carries the filter preset read into
     * filterType, the bulletin flag, the timestamp-autoplay flag that initData2 passes to
     * setAllLoaded, and a highlight type. The result returns to the host activity under 1601.
     */
    public static void startWithOptions(Activity host, String devId, int channelId, int listType, long latestTime,
                                        long currentTime, boolean isAutoPlay, int filterType, boolean isFromBulletin,
                                        boolean isAutoPlayByTimestamp, int healthEvent) {
        MethodTrace.enter(85951);
        Intent intent = new Intent(host, CloudStoragePlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", devId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_latest_time", latestTime);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_filter_type", filterType);
        intent.putExtra("extra_is_from_securty_bulletin", isFromBulletin);
        intent.putExtra("extra_is_auto_play_by_timestamp", isAutoPlayByTimestamp);
        intent.putExtra("extra_highlight_type", healthEvent);
        host.startActivityForResult(intent, 1601);
        MethodTrace.exit(85951);
    }

    /**
     * Forces both auto-play flags to true and writes no latest-time, filter or highlight extras,
     * so the receiving side falls back to the defaults it uses when those extras are missing.
     */
    public static void startAutoPlayAtTime(Activity host, String devId, int channelId, int listType,
                                           long currentTime, boolean isFromBulletin) {
        MethodTrace.enter(85941);
        Intent intent = new Intent(host, CloudStoragePlaybackActivity.class);
        intent.putExtra("extra_cloud_device_id", devId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_auto_play", true);
        intent.putExtra("extra_is_auto_play_by_timestamp", true);
        intent.putExtra("extra_is_from_securty_bulletin", isFromBulletin);
        host.startActivityForResult(intent, 1601);
        MethodTrace.exit(85941);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(86026);
        // When the recovery helper handles the launch, the early return skips super.onCreate
        // entirely; the flag is kept so onDestroy can hand the same decision back to the helper.
        pluginHandled = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (pluginHandled) {
            MethodTrace.exit(86026);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(86026);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(86027);
        // A true result from restoreActivity returns before super.onDestroy, so the normal
        // teardown is not run for this instance.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, pluginHandled)) {
            MethodTrace.exit(86027);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(86027);
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        MethodTrace.enter(85801);
        // The base initialization runs first; the rest of the method only reads intent extras and
        // pushes them into fields and the view model.
        super.initData2(savedInstanceState);
        // Reads 0 when the playback-time extra is absent.
        currentTime = getIntent().getLongExtra("extra_playback_time", 0);
        ((CloudStorageViewModel) getViewModel()).setAllLoaded(
                getIntent().getBooleanExtra("extra_is_auto_play_by_timestamp", false));
        // Sharing stays off when the device was deposited from another account holder, and on
        // otherwise.
        isShareEnabled = !((CloudStorageViewModel) getViewModel()).getDevice().isDepositFromOthers();
        filterType = getIntent().getIntExtra("extra_filter_type", -1);
        fromSecurityBulletin = getIntent().getBooleanExtra("extra_is_from_securty_bulletin", false);
        MethodTrace.exit(85801);
    }

    /**
     * Delegates to createViewModels, which also stores the SytaToViewModel instance in sharedModel
     * as a side effect, so getPresenter returns non-null only after this call.
     */
    @Override
    public BaseUiViewModel createViewModel() {
        MethodTrace.enter(85952);
        CloudStorageViewModel viewModel = createViewModels();
        MethodTrace.exit(85952);
        return viewModel;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.enter(85809);
        // After the base views exist, each of the four portrait tabs is seeded from the view
        // model's current filter flag; any tab reference that is null is skipped.
        super.initViews(savedInstanceState);
        if (tabOneView != null) {
            tabOneView.setChecked(((CloudStorageViewModel) getViewModel()).isHumanFilterOn());
        }
        if (tabTwoView != null) {
            tabTwoView.setChecked(((CloudStorageViewModel) getViewModel()).isSpecialFilterEnabled());
        }
        if (tabThreeView != null) {
            tabThreeView.setChecked(((CloudStorageViewModel) getViewModel()).isPetFilterEnabled());
        }
        if (tabFourView != null) {
            tabFourView.setChecked(((CloudStorageViewModel) getViewModel()).isMotionFilterEnabled());
        }
        // Visibility of the four filter entries follows, in argument order, whether human records
        // exist, special events exist, pet detection is open and consecutive events exist.
        updateFilterVisibility(isDownloadAvailable(), isFishEyeMenuAvailable(), isFishEyeAvailable(), isTimelineAvailable());
        // Shows the first record group's date, or an empty string while the list is empty.
        setStatusText(getCurrentRecordDate());
        // Re-applies a play mode already held in the LiveData so the view model's status follows
        // it; a null value leaves the mode untouched.
        if (((CloudStorageViewModel) getViewModel()).getPlayModeLiveData().getValue() != null) {
            ((CloudStorageViewModel) getViewModel()).setPlayModeAndStatus(
                    (Integer) ((CloudStorageViewModel) getViewModel()).getPlayModeLiveData().getValue());
        }

        // The scale-mode button is only looked up and wired to onClick in landscape;
        // updateScaleModeButton then sets its visibility and icon state.
        if (isLandscape2()) {
            scaleModeButton = findViewById(R.id.cloud_storage_cell_scale_mode);
            TPViewUtils.setOnClickListenerTo(this, scaleModeButton);
            updateScaleModeButton();
        }

        setToolbarVisible(true);
        MethodTrace.exit(85809);
    }

    @Override
    public GifDecodeViewModel getPresenter() {
        return sharedModel;
    }

    @Override
    public void observeViewModel() {
        MethodTrace.enter(85816);
        // Each filter-flag LiveData drives one updateCheckedState handler, the four existence
        // flags all lead to updateFilterVisibility, the play mode drives showDalraNiaDialog and
        // the video timestamp recolors the progress bar. getLoadingLiveData has two observers, and
        // both run on every change.
        super.observeViewModel();
        ((CloudStorageViewModel) getViewModel()).getHumanFilterEnabled().observe(this, this::updateCheckedStateD);
        ((CloudStorageViewModel) getViewModel()).getSpecialFilterEnabled().observe(this, this::updateCheckedStateA);
        ((CloudStorageViewModel) getViewModel()).getPetFilterEnabled().observe(this, this::updateCheckedStateB);
        ((CloudStorageViewModel) getViewModel()).getMotionFilterEnabled().observe(this, this::updateCheckedStateC);
        ((CloudStorageViewModel) getViewModel()).getPetDetectOnLiveData().observe(this, this::refreshScaleModeA);
        ((CloudStorageViewModel) getViewModel()).getHumanRecordLiveData().observe(this, this::refreshScaleModeB);
        ((CloudStorageViewModel) getViewModel()).getSpecialEventsLiveData().observe(this, this::refreshScaleModeC);
        ((CloudStorageViewModel) getViewModel()).getConsecutiveEventLiveData().observe(this, this::refreshScaleModeD);
        ((CloudStorageViewModel) getViewModel()).getPlayModeLiveData().observe(this, this::showDalraNiaDialog);
        ((CloudStorageViewModel) getViewModel()).getVideoTimestamp().observe(this, this::updateProgressBarColors);
        ((CloudStorageViewModel) getViewModel()).getPetHighlightEnabled().observe(this, this::refreshOnChangeC);
        ((CloudStorageViewModel) getViewModel()).getTimeHighlightEnabled().observe(this, this::refreshOnChangeB);
        ((CloudStorageViewModel) getViewModel()).getLoadingLiveData().observe(this, this::onDeleteModeChanged);
        ((CloudStorageViewModel) getViewModel()).getLoadingLiveData().observe(this, this::onSwitchToDeviceList);
        ((CloudStorageViewModel) getViewModel()).getPetDetectOnLiveData().observe(this, this::onFilterVisibleA);
        ((CloudStorageViewModel) getViewModel()).getTimeMiniatureOpenLiveData().observe(this, this::onFilterVisibleB);
        MethodTrace.exit(85816);
    }

    /**
     * Human-filter handler. It mirrors the flag into the landscape dialog's first filter and the
     * first tab, re-seeks to the view model's current time, and then either keeps the current
     * event or scrolls the list to the top. Controls are enabled only while the filtered record
     * list is not empty.
     */
    private void updateCheckedStateD(Boolean isChecked) {
        MethodTrace.enter(85996);
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().setFirstFilterChecked(isChecked);
        }
        if (tabOneView != null) {
            tabOneView.setChecked(isChecked);
        }
        seekPlayback(((CloudStorageViewModel) getViewModel()).getCurrentTimeMillis());
        // findPointByTime returns null when no point at the current event's start time remains in
        // the filtered list; with nothing to keep in view, the list returns to the top instead.
        if (((CloudStorageViewModel) getViewModel()).findPointByTime(((CloudStorageViewModel) getViewModel()).getCurrentEventStartTime()) != null) {
            refreshCloudEvent();
        } else {
            scrollFileListToTop();
        }
        updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
        MethodTrace.exit(85996);
    }

    /**
     * Same sequence as updateCheckedStateD for the special-event filter, using the dialog's second
     * filter and the second tab.
     */
    private void updateCheckedStateA(Boolean isChecked) {
        MethodTrace.enter(85994);
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().setSecondFilterChecked(isChecked);
        }
        if (tabTwoView != null) {
            tabTwoView.setChecked(isChecked);
        }
        seekPlayback(((CloudStorageViewModel) getViewModel()).getCurrentTimeMillis());
        if (((CloudStorageViewModel) getViewModel()).findPointByTime(((CloudStorageViewModel) getViewModel()).getCurrentEventStartTime()) != null) {
            refreshCloudEvent();
        } else {
            scrollFileListToTop();
        }
        updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
        MethodTrace.exit(85994);
    }

    /**
     * Same sequence for the pet filter, using the dialog's third filter and the third tab.
     */
    private void updateCheckedStateB(Boolean isChecked) {
        MethodTrace.enter(85990);
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().setThirdFilterChecked(isChecked);
        }
        if (tabThreeView != null) {
            tabThreeView.setChecked(isChecked);
        }
        seekPlayback(((CloudStorageViewModel) getViewModel()).getCurrentTimeMillis());
        if (((CloudStorageViewModel) getViewModel()).findPointByTime(((CloudStorageViewModel) getViewModel()).getCurrentEventStartTime()) != null) {
            refreshCloudEvent();
        } else {
            scrollFileListToTop();
        }
        updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
        MethodTrace.exit(85990);
    }

    /**
     * Same sequence for the motion filter, using the dialog's fourth filter and the fourth tab.
     */
    private void updateCheckedStateC(Boolean isChecked) {
        MethodTrace.enter(85985);
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().setFourthFilterChecked(isChecked);
        }
        if (tabFourView != null) {
            tabFourView.setChecked(isChecked);
        }
        seekPlayback(((CloudStorageViewModel) getViewModel()).getCurrentTimeMillis());
        if (((CloudStorageViewModel) getViewModel()).findPointByTime(((CloudStorageViewModel) getViewModel()).getCurrentEventStartTime()) != null) {
            refreshCloudEvent();
        } else {
            scrollFileListToTop();
        }
        updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
        MethodTrace.exit(85985);
    }

    /**
     * The pet and time highlight observers both ignore the new value and rerun refreshIfPlayable,
     * which only acts in sync-play mode.
     */
    private void refreshOnChangeC(Boolean value) {
        MethodTrace.enter(85965);
        refreshIfPlayable();
        MethodTrace.exit(85965);
    }

    private void refreshOnChangeB(Boolean value) {
        MethodTrace.enter(85963);
        refreshIfPlayable();
        MethodTrace.exit(85963);
    }

    /**
     * Acts only when the value is true and the device supports cloud-storage rules: the view model
     * recomputes whether the rule prompt is needed, and updateVisibility then shows or hides
     * cloudRulesLayout.
     */
    private void onDeleteModeChanged(Boolean value) {
        MethodTrace.enter(85962);
        if (value && ((CloudStorageViewModel) getViewModel()).getDevice().isSupportCloudStorageRules()) {
            ((CloudStorageViewModel) getViewModel()).updateRulePromptState();
            updateVisibility();
        }
        MethodTrace.exit(85962);
    }

    /**
     * Same guard and steps as onDeleteModeChanged, observing the same LiveData.
     */
    private void onSwitchToDeviceList(Boolean value) {
        MethodTrace.enter(85960);
        if (value && ((CloudStorageViewModel) getViewModel()).getDevice().isSupportCloudStorageRules()) {
            ((CloudStorageViewModel) getViewModel()).updateRulePromptState();
            updateVisibility();
        }
        MethodTrace.exit(85960);
    }

    /**
     * Only in pet play mode. A false value calls updateFilterLabel(true), which may show the label
     * through updateDeviceNameLabel; a true value hides the label area.
     */
    private void onFilterVisibleA(Boolean value) {
        MethodTrace.enter(85958);
        if (((CloudStorageViewModel) getViewModel()).isPetPlayMode()) {
            updateFilterLabel(!value);
        }
        MethodTrace.exit(85958);
    }

    /**
     * The same inversion for mode five, driven by the time-miniature LiveData: false may show the
     * label, and true hides it.
     */
    private void onFilterVisibleB(Boolean value) {
        MethodTrace.enter(85955);
        if (((CloudStorageViewModel) getViewModel()).isPlayModeFive()) {
            updateFilterLabel(!value);
        }
        MethodTrace.exit(85955);
    }

    /**
     * Installed as the swap-frame listener in onPlayerCreated; on the first swapped frame it sets
     * waitingFirstFrame and unregisters itself, so it fires once for each time it is installed.
     */
    private void disableFrameSwap() {
        MethodTrace.enter(85954);
        waitingFirstFrame = true;
        primaryRenderView.setOnSwapFrameListener(null);
        MethodTrace.exit(85954);
    }

    @Override
    public int getContentLayoutId() {
        MethodTrace.enter(85828);
        int layout;
        // Default mode and mode five share the v2 list layout; every other play mode, pet replay
        // included, gets v4.
        if (((CloudStorageViewModel) getViewModel()).isDefaultPlayMode()
                || ((CloudStorageViewModel) getViewModel()).isPlayModeFive()) {
            layout = R.layout.cloud_storage_playback_operation_item_list_v2;
        } else {
            layout = R.layout.cloud_storage_playback_operation_item_list_v4;
        }
        MethodTrace.exit(85828);
        return layout;
    }

    @Override
    public int getTitleResId() {
        MethodTrace.enter(85827);
        // Pet mode is checked first, so its title wins if pet mode and mode five both report true;
        // any other mode gets the generic playback title.
        if (((CloudStorageViewModel) getViewModel()).isPetPlayMode()) {
            int titleId = R.string.cloud_storage_title_event_replay;
            MethodTrace.exit(85827);
            return titleId;
        }
        if (((CloudStorageViewModel) getViewModel()).isPlayModeFive()) {
            int titleId = R.string.cloud_storage_title_cloud_rules;
            MethodTrace.exit(85827);
            return titleId;
        }
        int titleId = R.string.cloud_storage_playback_title;
        MethodTrace.exit(85827);
        return titleId;
    }

    @Override
    public void refreshDisplayState() {
        MethodTrace.enter(85915);
        // Default mode keeps the base behavior, sync-play mode replaces it with the two-day
        // picker, and any other mode does nothing here.
        if (((CloudStorageViewModel) getViewModel()).isDefaultPlayMode()) {
            super.refreshDisplayState();
        } else if (((CloudStorageViewModel) getViewModel()).isSyncPlayEnabled()) {
            showSpeedWheelDialog();
        }
        MethodTrace.exit(85915);
    }

    private void showDalraNiaDialog(Integer alarmType) {
        MethodTrace.enter(85973);
        // Refreshes the scale button, then marks which of three filter entries matches the play
        // mode in both the left panel and the landscape layout. Nothing beyond the button refresh
        // happens unless both layouts exist.
        updateScaleModeButton();
        if (leftPanelLayout != null && landscapeLayout != null) {
            TextView leftFirstFilter = leftPanelLayout.findViewById(R.id.member_check);
            TextView leftSecondFilter = leftPanelLayout.findViewById(R.id.pack_check);
            TextView leftThirdFilter = leftPanelLayout.findViewById(R.id.member_icon);
            TextView rightFirstFilter = landscapeLayout.findViewById(R.id.member_check);
            TextView rightSecondFilter = landscapeLayout.findViewById(R.id.pack_check);
            TextView rightThirdFilter = landscapeLayout.findViewById(R.id.member_icon);

            // All six views are cleared first, so at most one left/right pair ends up selected; a
            // value other than 0, 3 or 5 leaves them all cleared.
            TPViewUtils.setSelected(false, leftFirstFilter, leftSecondFilter, leftThirdFilter,
                    rightFirstFilter, rightSecondFilter, rightThirdFilter);

            // These are the values setListMode maps default, pet and mode five to. Type 0 hides
            // the label area (8 is View.GONE); types 3 and 5 let updateFilterLabel show it only
            // when isHighlightClosed reports true for that type.
            switch (alarmType) {
                case 0:
                    TPViewUtils.setSelected(true, leftFirstFilter, rightFirstFilter);
                    TPViewUtils.setVisibility(8, contentLayout);
                    break;
                case 3:
                    TPViewUtils.setSelected(true, leftSecondFilter, rightSecondFilter);
                    updateFilterLabel(((CloudStorageViewModel) getViewModel()).isHighlightClosed(3));
                    break;
                case 5:
                    TPViewUtils.setSelected(true, leftThirdFilter, rightThirdFilter);
                    updateFilterLabel(((CloudStorageViewModel) getViewModel()).isHighlightClosed(5));
                    break;
            }
        }
        MethodTrace.exit(85973);
    }

    public final void updateDeviceNameLabel() {
        MethodTrace.enter(85877);
        // The label shows only when all four conditions hold: contentLayout exists, the mode is
        // pet or mode five, the banner is absent or GONE, and the device is not shared from
        // others. Otherwise the area is hidden.
        boolean visible = contentLayout != null
                && (((CloudStorageViewModel) getViewModel()).isPetPlayMode()
                        || ((CloudStorageViewModel) getViewModel()).isPlayModeFive())
                && (bannerLayout == null || bannerLayout.getVisibility() == View.GONE)
                && !((CloudStorageViewModel) getViewModel()).getDevice().isShareFromOthers();
        if (visible) {
            TextView deviceNameText = contentLayout.findViewById(R.id.edit_device_name_tv);
            // Pet mode gets the event-replay label; any other mode reaching here is mode five and
            // gets the cloud-rules label.
            TPViewUtils.setText(deviceNameText,
                    getString(((CloudStorageViewModel) getViewModel()).isPetPlayMode()
                            ? R.string.cloud_storage_tab_label_sub_event_replay
                            : R.string.cloud_storage_tab_label_cloud_rules_event));
            TPViewUtils.setVisibility(View.VISIBLE, contentLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, contentLayout);
        }
        MethodTrace.exit(85877);
    }

    public final void updateFilterLabel(boolean isRuleOrReplay) {
        // true defers to updateDeviceNameLabel, which can still hide the area; false always hides
        // it. In both cases the list's item decoration is refreshed afterward.
        MethodTrace.enter(85881);
        if (isRuleOrReplay) {
            updateDeviceNameLabel();
        } else {
            TPViewUtils.setVisibility(View.GONE, contentLayout);
        }
        refreshItemDecoration();
        MethodTrace.exit(85881);
    }

    // Turns a string of '1'/'0' flags into fractional [start, end] ranges of the progress bar
    public final ArrayList<float[]> parseBitmapToRanges(String bitmap) {
        // Each character covers 1/length of the bar, and a run of '1's starting at index s with
        // length n becomes [s/length, s/length + n/length]. Any character other than '1' ends a
        // run. Example: "0110100" has length 7; the run at indexes 1–2 gives [1/7, 3/7] ≈ [0.143,
        // 0.429], and index 4 gives [4/7, 5/7] ≈ [0.571, 0.714].
        MethodTrace.enter(85894);
        // Null or empty input returns an empty list before any division by the length.
        if (bitmap == null || bitmap.isEmpty()) {
            ArrayList<float[]> emptyList = new ArrayList<>();
            MethodTrace.exit(85894);
            return emptyList;
        }
        ArrayList<float[]> result = new ArrayList<>();
        int totalLength = bitmap.length();
        float segmentWidth = 1.0f / totalLength;
        int segmentStart = -1;
        int consecutiveOnes = 0;
        for (int i = 0; i < totalLength; i++) {
            char current = bitmap.charAt(i);
            if (current == '1') {
                if (segmentStart < 0) {
                    segmentStart = i;
                    consecutiveOnes = 1;
                } else {
                    consecutiveOnes++;
                }
            } else if (segmentStart >= 0) {
                float startFrac = segmentStart * 1.0f / totalLength;
                float endFrac = startFrac + consecutiveOnes * segmentWidth;
                result.add(new float[]{startFrac, endFrac});
                segmentStart = -1;
                consecutiveOnes = 0;
            }
        }
        // A run that reaches the last character has no closing non-'1' character, so it is closed
        // here; for example "011" adds [1/3, 1.0].
        if (segmentStart >= 0 && consecutiveOnes > 0) {
            float startFrac = segmentStart * 1.0f / totalLength;
            float endFrac = startFrac + consecutiveOnes * segmentWidth;
            result.add(new float[]{startFrac, endFrac});
        }
        MethodTrace.exit(85894);
        return result;
    }

    @Override
    public void refreshDateText() {
        MethodTrace.enter(85913);
        // Default mode shows both event filters and then defers to the base.
        if (((CloudStorageViewModel) getViewModel()).isDefaultPlayMode()) {
            TPViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.detect_event_human_filter), findViewById(R.id.detect_event_filter));
            super.refreshDateText();
        } else if (((CloudStorageViewModel) getViewModel()).isSyncPlayEnabled()) {
            updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
            TPViewUtils.setEnabled(true, findViewById(R.id.detect_event_filter));
            TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.detect_event_filter));
            TextView dateTextView = findViewById(R.id.device_cloud_record_select_dm);
            TPViewUtils.setText(dateTextView, ((CloudStorageViewModel) getViewModel()).isCurrentTabSelected()
                    ? ((CloudStorageViewModel) getViewModel()).getTodayLabel()
                    : ((CloudStorageViewModel) getViewModel()).getPreviousDayLabel());
            TPViewUtils.setVisibility(((CloudStorageViewModel) getViewModel()).isCurrentTabSelected()
                    ? View.VISIBLE : View.INVISIBLE, findViewById(R.id.detect_event_human_filter));
            TPViewUtils.setVisibility(!((CloudStorageViewModel) getViewModel()).isCurrentTabSelected()
                    ? View.VISIBLE : View.INVISIBLE, findViewById(R.id.detect_event_filter));
        }
        MethodTrace.exit(85913);
    }

    @Override
    public void switchRecordPlayback(boolean value) {
        MethodTrace.enter(85918);
        // In sync-play mode the boolean is ignored: the tab simply flips and the date text is
        // rebuilt. In other non-default modes nothing happens.
        if (((CloudStorageViewModel) getViewModel()).isDefaultPlayMode()) {
            super.switchRecordPlayback(value);
        } else if (((CloudStorageViewModel) getViewModel()).isSyncPlayEnabled()) {
            ((CloudStorageViewModel) getViewModel()).toggleTab();
            refreshDateText();
        }
        MethodTrace.exit(85918);
    }

    @Override
    public void onDisplayModeSelected(int displayMode) {
        MethodTrace.enter(85905);
        // After the base handles the display mode, the render view's scale mode and video ratio
        // are read again through the overrides, so landscape native scaling keeps the stored
        // per-channel mode. This is skipped while no player exists.
        super.onDisplayModeSelected(displayMode);
        if (primaryRenderView != null && primaryCell != null && ((CloudStorageViewModel) getViewModel()).getPlayer() != null) {
            int scaleMode = onGetScaleMode(primaryCell);
            float videoRatio = onGetVideoDisplayRatio(primaryCell);
            primaryRenderView.setScaleMode(scaleMode, videoRatio, 0);
        }
        MethodTrace.exit(85905);
    }

    /**
     * Event replay maps to 3, cloud rules to 5, and every other mode to 0. These match the event
     * types handled in showDalraNiaDialog.
     */
    @Override
    public void setListMode(int pageType) {
        // The current time, last seek time, cloud state and all four filter flags are forwarded,
        // so the operation screen opens with the same position and filters.
        MethodTrace.enter(85926);
        int mappedType = 0;
        if (((CloudStorageViewModel) getViewModel()).isPetPlayMode()) {
            mappedType = 3;
        } else if (((CloudStorageViewModel) getViewModel()).isPlayModeFive()) {
            mappedType = 5;
        }
        CloudStorageOperationActivity.startFromActivity(this, pageType, deviceId, latestTime, channelId,
                ((CloudStorageViewModel) getViewModel()).getCurrentTimeMillis(), lastSeekTime, cloudDeviceState,
                ((CloudStorageViewModel) getViewModel()).isHumanFilterOn(),
                ((CloudStorageViewModel) getViewModel()).isSpecialFilterEnabled(),
                ((CloudStorageViewModel) getViewModel()).isPetFilterEnabled(),
                ((CloudStorageViewModel) getViewModel()).isMotionFilterEnabled(), mappedType);
        MethodTrace.exit(85926);
    }

    @Override
    public void onFilterChecked(CheckedTextView filterView) {
        // The four tab callbacks only toggle a view-model flag and never read the view's checked
        // state; the matching updateCheckedState observer then updates the tabs, the dialog and
        // playback. This one toggles the human filter, observed by updateCheckedStateD.
        MethodTrace.enter(85834);
        ((CloudStorageViewModel) getViewModel()).toggleHumanFilter();
        MethodTrace.exit(85834);
    }

    @Override
    public void onFilterUnchecked(CheckedTextView filterView) {
        // Toggles the special filter, observed by updateCheckedStateA.
        MethodTrace.enter(85833);
        ((CloudStorageViewModel) getViewModel()).toggleSpecialFilter();
        MethodTrace.exit(85833);
    }

    @Override
    public void onSortChecked(CheckedTextView sortView) {
        // Toggles the pet filter, observed by updateCheckedStateB.
        MethodTrace.enter(85837);
        ((CloudStorageViewModel) getViewModel()).togglePetFilter();
        MethodTrace.exit(85837);
    }

    @Override
    public void onTimeChecked(CheckedTextView timeView) {
        // Toggles the motion filter, observed by updateCheckedStateC.
        MethodTrace.enter(85836);
        ((CloudStorageViewModel) getViewModel()).toggleMotionFilter();
        MethodTrace.exit(85836);
    }

    public void updateVisibility() {
        MethodTrace.enter(85870);
        // VISIBLE when the view model reports the rule prompt is needed, GONE otherwise.
        TPViewUtils.setVisibility(((CloudStorageViewModel) getViewModel()).needShowRulePrompt()
                ? View.VISIBLE : View.GONE, cloudRulesLayout);
        MethodTrace.exit(85870);
    }

    public final void updateProgressBarColors(long handleTime) {
        // Runs for each video-timestamp update. It looks up that time's bitmap and paints its '1'
        // runs onto layer 0 of the seek bar's progress drawable; with no bitmap, an empty range
        // list is painted.
        MethodTrace.enter(85891);
        ArrayList<float[]> ranges = new ArrayList<>();
        LayerDrawable progressDrawable = (LayerDrawable) progressSeekBar.getProgressDrawable();
        VideoBitmap videoBitmap = ((CloudStorageViewModel) getViewModel()).getVideoBitmap(handleTime);
        if (videoBitmap != null) {
            ranges.addAll(parseBitmapToRanges(videoBitmap.getBitmap()));
        }
        // An existing ColorfulProgressBarDrawable on layer 0 is reused with the new ranges; any
        // other drawable is replaced by a new one using translucent and solid white.
        Drawable previousDrawable = progressDrawable.getDrawable(0);
        if (previousDrawable instanceof ColorfulProgressBarDrawable) {
            ColorfulProgressBarDrawable colorDrawable = (ColorfulProgressBarDrawable) previousDrawable;
            colorDrawable.setColorRangeList(ranges);
            progressDrawable.setDrawableByLayerId(progressDrawable.getId(0), colorDrawable);
        } else {
            ColorfulProgressBarDrawable newDrawable = new ColorfulProgressBarDrawable(ranges,
                    ContextCompat.getColor(this, R.color.white_alpha25),
                    ContextCompat.getColor(this, R.color.white));
            progressDrawable.setDrawableByLayerId(progressDrawable.getId(0), newDrawable);
        }
        // Invalidating redraws the new ranges without waiting for a progress change.
        progressDrawable.invalidateSelf();
        MethodTrace.exit(85891);
    }

    public final void clearProgressBarColors() {
        // Same layer handling as updateProgressBarColors, but with an empty range list; playRecord
        // calls it so the previous event's ranges don't remain while a new bitmap is requested.
        MethodTrace.enter(85889);
        LayerDrawable progressDrawable = (LayerDrawable) progressSeekBar.getProgressDrawable();
        Drawable previousDrawable = progressDrawable.getDrawable(0);
        if (previousDrawable instanceof ColorfulProgressBarDrawable) {
            ColorfulProgressBarDrawable colorDrawable = (ColorfulProgressBarDrawable) previousDrawable;
            colorDrawable.setColorRangeList(new ArrayList<>());
            progressDrawable.setDrawableByLayerId(progressDrawable.getId(0), colorDrawable);
        } else {
            ColorfulProgressBarDrawable newDrawable = new ColorfulProgressBarDrawable(new ArrayList<>(),
                    ContextCompat.getColor(this, R.color.white_alpha25),
                    ContextCompat.getColor(this, R.color.white));
            progressDrawable.setDrawableByLayerId(progressDrawable.getId(0), newDrawable);
        }
        progressDrawable.invalidateSelf();
        MethodTrace.exit(85889);
    }

    /**
     * The pet-detect, human-record, special-event and consecutive-event flags each rerun
     * updateFilterVisibility only when they become true; false or null values leave the filter row
     * as it is. The next three handlers are identical.
     */
    private void refreshScaleModeA(Boolean isScaleModeA) {
        MethodTrace.enter(85982);
        if (isScaleModeA != null && isScaleModeA) {
            updateFilterVisibility(isDownloadSupported(), isFishEyeMenuShown(), isFishEyeSupported(), isTimelineEnabled());
        }
        MethodTrace.exit(85982);
    }

    private void refreshScaleModeB(Boolean isScaleModeB) {
        MethodTrace.enter(85980);
        if (isScaleModeB != null && isScaleModeB) {
            updateFilterVisibility(isDownloadSupported(), isFishEyeMenuShown(), isFishEyeSupported(), isTimelineEnabled());
        }
        MethodTrace.exit(85980);
    }

    private void refreshScaleModeC(Boolean isScaleModeC) {
        MethodTrace.enter(85977);
        if (isScaleModeC != null && isScaleModeC) {
            updateFilterVisibility(isDownloadSupported(), isFishEyeMenuShown(), isFishEyeSupported(), isTimelineEnabled());
        }
        MethodTrace.exit(85977);
    }

    private void refreshScaleModeD(Boolean isScaleModeD) {
        MethodTrace.enter(85974);
        if (isScaleModeD != null && isScaleModeD) {
            updateFilterVisibility(isDownloadSupported(), isFishEyeMenuShown(), isFishEyeSupported(), isTimelineEnabled());
        }
        MethodTrace.exit(85974);
    }

    public final String getCurrentRecordDate() {
        MethodTrace.enter(85885);
        ArrayList<CloudStorageRecordGroupInfo> dateGroupList = ((CloudStorageViewModel) getViewModel()).getRecordList();
        // The first group is taken as the current date; an empty list yields an empty string,
        // which callers pass to setStatusText.
        String currentDate = dateGroupList.isEmpty() ? "" : dateGroupList.get(0).getDate();
        MethodTrace.exit(85885);
        return currentDate;
    }

    public final void refreshIfPlayable() {
        MethodTrace.enter(85902);
        // Sync-play mode only: reveals bottomLayout3 and rebuilds the date text; other modes do
        // nothing.
        if (((CloudStorageViewModel) getViewModel()).isSyncPlayEnabled()) {
            TPViewUtils.setVisibility(View.VISIBLE, bottomLayout3);
            refreshDateText();
        }
        MethodTrace.exit(85902);
    }

    public final void showSpeedWheelDialog() {
        MethodTrace.enter(85922);
        // Two entries, today's label first and the previous day's second; the wheel preselects the
        // one that matches the current tab.
        ArrayList<String> speedList = new ArrayList<>(Arrays.asList(
                ((CloudStorageViewModel) getViewModel()).getTodayLabel(),
                ((CloudStorageViewModel) getViewModel()).getPreviousDayLabel()));
        new TPSingleWheelDialog.Builder(this)
                .add(speedList, false, speedList.indexOf(((CloudStorageViewModel) getViewModel()).isCurrentTabSelected()
                        ? ((CloudStorageViewModel) getViewModel()).getTodayLabel()
                        : ((CloudStorageViewModel) getViewModel()).getPreviousDayLabel()))
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override
                    public void onConfirmClicked(String value) {
                        MethodTrace.enter(85778);
                        // Toggles only when the chosen label disagrees with the current tab. For
                        // example, with the current tab selected and today's label chosen, both
                        // sides are true and nothing changes.
                        if (((CloudStorageViewModel) getViewModel()).isCurrentTabSelected()
                                != value.equals(((CloudStorageViewModel) getViewModel()).getTodayLabel())) {
                            ((CloudStorageViewModel) getViewModel()).toggleTab();
                            refreshDateText();
                            // After a switch in landscape with no landscape dialog open, the
                            // file-list dialog is shown.
                            if (isLandscape2() && getLandscapeDialog() == null) {
                                FileListLandscapeDialog.newInstance()
                                        .show(getSupportFragmentManager(), FileListLandscapeDialog.TAG);
                            }
                        }
                        MethodTrace.exit(85778);
                    }

                    // Cancelling leaves the tab and date text unchanged.
                    @Override
                    public void onCancelClicked() {
                    }
                })
                .build()
                .showFromBottom();
        MethodTrace.exit(85922);
    }

    @Override
    public void onPlayerStatusChanged(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
        MethodTrace.enter(85864);
        // Status 2 starts the play timer once, and repeated 2s don't reset it; the first report
        // with another status sends the elapsed milliseconds with the device id and resets the
        // timer. Example: start at 10000 and stop at 13500 reports a duration of 3500.
        if (playerAllStatus.channelStatus == 2) {
            if (playStartTime == -1) {
                playStartTime = System.currentTimeMillis();
            }
        } else if (playStartTime != -1) {
            long playDuration = System.currentTimeMillis() - playStartTime;
            playStartTime = -1;
            String duration = getString(R.string.track_cloud_video_play_duration_web_event);
            HashMap<String, String> params = new HashMap<>(2);
            params.put("devId", deviceId);
            params.put("duration", String.valueOf(playDuration));
            DataRecordUtils.INSTANCE.trackEventOnActivity(duration, this, params);
        }
        // During the bulletin flow any non-zero volume is forced to mute. Once disableFrameSwap
        // has set waitingFirstFrame and the status is 2, the view model is told the first frame
        // played, sound is restored and the flow ends.
        if (fromSecurityBulletin) {
            if (playerAllStatus.playVolume != 0) {
                ((CloudStorageViewModel) getViewModel()).setPlayerMute(true);
            }
            if (waitingFirstFrame && playerAllStatus.channelStatus == 2) {
                ((CloudStorageViewModel) getViewModel()).onFirstFramePlayed();
                ((CloudStorageViewModel) getViewModel()).setPlayerMute(false);
                fromSecurityBulletin = false;
                // A global layout listener asks for one more render after the next layout pass and
                // then removes itself, so it fires once.
                primaryCell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        MethodTrace.enter(85771);
                        primaryRenderView.requestRender();
                        primaryCell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        MethodTrace.exit(85771);
                    }
                });
            }
        }
        // In landscape, bit 8 of the status-change mask refreshes the scale button.
        if (isLandscape2() && (playerAllStatus.statusChangeModule & 8) > 0) {
            updateScaleModeButton();
        }
        MethodTrace.exit(85864);
    }

    @Override
    public void onPlayerCreated() {
        MethodTrace.enter(85817);
        // The swap-frame listener is installed only during the bulletin flow, and it is what sets
        // waitingFirstFrame.
        if (fromSecurityBulletin) {
            if (primaryRenderView != null) {
                primaryRenderView.setOnSwapFrameListener(this::disableFrameSwap);
            }
        }
        MethodTrace.exit(85817);
    }

    @Override
    public void playRecord(CloudStorageEvent eventData) {
        MethodTrace.enter(85859);
        // After the base starts playback, a play event with the device id is tracked and the old
        // colored ranges are cleared. A new bitmap is requested only when the event's type list
        // contains 21; otherwise the bar stays uncolored.
        super.playRecord(eventData);
        String playEvent = getString(R.string.track_cloud_video_play_web_event);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("devId", deviceId);
        DataRecordUtils.INSTANCE.trackEventOnActivity(playEvent, this, params);
        clearProgressBarColors();
        if (eventData.getEventTypeList().contains(21)) {
            ((CloudStorageViewModel) getViewModel()).requestVideoBitmap(eventData.getStartTimeStamp());
        }
        MethodTrace.exit(85859);
    }

    @Override
    public boolean isFishEyeSupported() {
        MethodTrace.enter(85830);
        // Reports whether pet detection is open; isFishEyeMenuShown, isTimelineEnabled and
        // isDownloadSupported below likewise map to special-event, consecutive-event and
        // human-record existence.
        boolean supported = isFishEyeAvailable();
        MethodTrace.exit(85830);
        return supported;
    }

    @Override
    public void recordPageEvent(HashMap extraData) {
        MethodTrace.enter(85820);
        // Adds the saved entrance event (empty string when none is stored) and the device id to
        // the caller's map in place before the base records it.
        extraData.put("enid", SPUtils.getString(this, "cloud_video_entrance_event", ""));
        extraData.put("devId", deviceId);
        super.recordPageEvent(extraData);
        MethodTrace.exit(85820);
    }

    @Override
    public HashMap<String, String> getViewExtras(int itemId) {
        MethodTrace.enter(85823);
        // Clicks on any id in SPECIAL_VIEW_IDS carry only the device id and skip the base extras;
        // all other ids use the base's extras.
        if (SPECIAL_VIEW_IDS.contains(itemId)) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("devId", deviceId);
            MethodTrace.exit(85823);
            return params;
        }
        HashMap<String, String> result = super.getViewExtras(itemId);
        MethodTrace.exit(85823);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        MethodTrace.enter(85899);
        super.onConfigurationChanged(config);
        // isLandscape2 reports the new orientation, so the span that just ended belongs to the
        // other orientation, hence the negation. A firmware tip deferred in landscape is shown
        // once portrait returns.
        recordOrientationDuration(!isLandscape2());
        if (pendingFirmwareDialog && !isLandscape2()) {
            pendingFirmwareDialog = false;
            showFirmwareUpgradeTips();
        }
        MethodTrace.exit(85899);
    }

    public final void recordOrientationDuration(boolean wasLandscape) {
        MethodTrace.enter(85900);
        // Nothing is recorded until onResume has started the timer.
        if (lastOrientationTime == -1) {
            MethodTrace.exit(85900);
            return;
        }
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastOrientationTime;
        // The timer restarts at now even when the span is too short to report. Spans of 1000 ms or
        // less are dropped. Example: lastOrientationTime 5000 and now 7500 reports 2500 and moves
        // the timer to 7500.
        lastOrientationTime = currentTime;
        if (duration > 1000) {
            String durationEvent = getString(R.string.track_cloud_video_orientation_duration_web_event);
            String orientation = wasLandscape ? "landscape" : "portrait";
            HashMap<String, String> params = new HashMap<>(3);
            params.put("devId", deviceId);
            params.put("duration", String.valueOf(duration));
            params.put("orientation", orientation);
            DataRecordUtils.INSTANCE.trackEventOnActivity(durationEvent, this, params);
        }
        MethodTrace.exit(85900);
    }

    public void setScrollLimitReached(boolean paused) {
        MethodTrace.enter(85869);
        ((CloudStorageViewModel) getViewModel()).setShouldShowRulePrompt(paused);
        MethodTrace.exit(85869);
    }

    public final boolean isFishEyeAvailable() {
        MethodTrace.enter(85852);
        boolean flag = ((CloudStorageViewModel) getViewModel()).isPetDetectOpen();
        MethodTrace.exit(85852);
        return flag;
    }

    public final boolean isTimelineAvailable() {
        MethodTrace.enter(85853);
        boolean flag = ((CloudStorageViewModel) getViewModel()).isConsecutiveEventExist();
        MethodTrace.exit(85853);
        return flag;
    }

    public final boolean isDownloadAvailable() {
        MethodTrace.enter(85850);
        boolean flag = ((CloudStorageViewModel) getViewModel()).isHumanRecordExist();
        MethodTrace.exit(85850);
        return flag;
    }

    public final boolean isFishEyeMenuAvailable() {
        MethodTrace.enter(85851);
        boolean flag = ((CloudStorageViewModel) getViewModel()).isSpecialEventExist();
        MethodTrace.exit(85851);
        return flag;
    }

    public int getScrollScreenLimit() {
        MethodTrace.enter(85865);
        // The slide count and slide duration thresholds are read from the view model on every
        // call.
        int value = ((CloudStorageViewModel) getViewModel()).getSlideCountThreshold();
        MethodTrace.exit(85865);
        return value;
    }

    public long getScrollTimeLimit() {
        MethodTrace.enter(85867);
        long value = ((CloudStorageViewModel) getViewModel()).getSlideDurationThreshold();
        MethodTrace.exit(85867);
        return value;
    }

    public final void updateScaleModeButton() {
        MethodTrace.enter(85849);
        // Landscape only, and only after initViews found the button. It shows when native scaling
        // applies, the device can switch scale mode and the view model reports no fisheye. Its
        // icon reflects whether the stored per-channel mode equals 1.
        if (isLandscape2() && scaleModeButton != null) {
            boolean isNativeScale = isNativeScaleEnabled();
            boolean shouldShow = isNativeScale
                    && ((CloudStorageViewModel) getViewModel()).getDevice().isSupportSwitchScaleMode()
                    && !((CloudStorageViewModel) getViewModel()).isFishEyeSupported();
            TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, scaleModeButton);

            DeviceForCloudStorage deviceInfo = ((CloudStorageViewModel) getViewModel()).getDevice();
            boolean matchScreen = PrefsProvider.getScalePrefs()
                    .getScaleModeForChannel(deviceInfo.getDevID(), deviceInfo.getChannelId(), true) == 1;
            scaleModeButton.updateMode(matchScreen);

            // cellMaskViews gains or loses the button to match its visibility, and the contains
            // check keeps it from being added twice.
            boolean isInMask = cellMaskViews.contains(scaleModeButton);
            if (shouldShow && !isInMask) {
                cellMaskViews.add(scaleModeButton);
            } else if (!shouldShow && isInMask) {
                cellMaskViews.remove(scaleModeButton);
            }
        }
        MethodTrace.exit(85849);
    }

    public final boolean isNativeScaleEnabled() {
        MethodTrace.enter(85846);
        DeviceForCloudStorage deviceInfo = ((CloudStorageViewModel) getViewModel()).getDevice();
        // True only in landscape for devices with neither a special player display ratio nor
        // corridor support; both updateScaleModeButton and onGetScaleMode depend on it.
        boolean enabled = isLandscape2() && !deviceInfo.isSpecialPlayerDisplayRatio() && !deviceInfo.isSupportCorridor();
        MethodTrace.exit(85846);
        return enabled;
    }

    @Override
    public boolean isFishEyeMenuShown() {
        MethodTrace.enter(85829);
        boolean supported = isFishEyeMenuAvailable();
        MethodTrace.exit(85829);
        return supported;
    }

    @Override
    public void updateCloudStorageState() {
        MethodTrace.enter(85858);
        // After the base update, refreshes control enablement, filter visibility, the status date
        // and the date text, in that order.
        super.updateCloudStorageState();
        updateControlsState(!((CloudStorageViewModel) getViewModel()).getRecordList().isEmpty());
        updateFilterVisibility(isDownloadAvailable(), isFishEyeMenuAvailable(), isFishEyeAvailable(), isTimelineAvailable());
        setStatusText(getCurrentRecordDate());
        refreshDateText();
        MethodTrace.exit(85858);
    }

    @Override
    public boolean isTimelineEnabled() {
        MethodTrace.enter(85831);
        boolean enabled = isTimelineAvailable();
        MethodTrace.exit(85831);
        return enabled;
    }

    @Override
    public boolean isDownloadSupported() {
        MethodTrace.enter(85825);
        boolean supported = isDownloadAvailable();
        MethodTrace.exit(85825);
        return supported;
    }

    public CloudStorageViewModel createViewModels() {
        MethodTrace.enter(85789);
        // Both models come from the activity's ViewModelProvider, so they survive configuration
        // changes and are shared by anything else using this activity as owner.
        GifDecodeViewModel presenter = new ViewModelProvider(this).get(SytaToViewModel.class);
        this.sharedModel = presenter;
        CloudStorageViewModel viewModel = new ViewModelProvider(this).get(CloudStorageViewModel.class);
        MethodTrace.exit(85789);
        return viewModel;
    }

    @Override
    public void updateRecordList() {
        MethodTrace.enter(85857);
        // After the list refreshes, the one-shot preset is applied by toggling: 2 motion, 3
        // special, 1 pet, 4 human; any other value toggles nothing.
        super.updateRecordList();
        updateFilterVisibility(isDownloadSupported(), isFishEyeMenuShown(), isFishEyeSupported(), isTimelineEnabled());
        setStatusText(getCurrentRecordDate());
        if (filterType == 2) {
            ((CloudStorageViewModel) getViewModel()).toggleMotionFilter();
        } else if (filterType == 3) {
            ((CloudStorageViewModel) getViewModel()).toggleSpecialFilter();
        } else if (filterType == 1) {
            ((CloudStorageViewModel) getViewModel()).togglePetFilter();
        } else if (filterType == 4) {
            ((CloudStorageViewModel) getViewModel()).toggleHumanFilter();
        }
        // Resetting to -1 stops later list refreshes from toggling the same filter back off.
        filterType = -1;
        MethodTrace.exit(85857);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(85792);
        super.onResume();
        // Starts orientation timing at now, which also drops the time spent stopped since onStop.
        lastOrientationTime = System.currentTimeMillis();
        // The firmware tip shows when the setting service flags this device, state and channel; in
        // landscape it is deferred.
        if (((CloudStorageViewModel) getViewModel()).getDeviceSettingService().devCheckLongFlag(
                ((CloudStorageViewModel) getViewModel()).getDevice().getDeviceID(), cloudDeviceState, channelId)) {
            showFirmwareUpgradeTips();
        }
        // Rule configs are reloaded only when the device supports rules, the rules layout exists
        // but is not visible, and the list is not shown.
        if (((CloudStorageViewModel) getViewModel()).getDevice().isSupportCloudStorageRules()
                && cloudRulesLayout != null
                && cloudRulesLayout.getVisibility() != View.VISIBLE
                && !listVisible) {
            ((CloudStorageViewModel) getViewModel()).getAllCloudStorageRuleConfig();
        }
        MethodTrace.exit(85792);
    }

    @Override
    public void onStop() {
        MethodTrace.enter(85793);
        super.onStop();
        // Closes the current orientation span with the present orientation; onResume later sets a
        // new start time.
        recordOrientationDuration(isLandscape2());
        MethodTrace.exit(85793);
    }

    public final void showFirmwareUpgradeTips() {
        MethodTrace.enter(85895);
        // In landscape the dialog is deferred through pendingFirmwareDialog instead of shown.
        if (isLandscape2()) {
            pendingFirmwareDialog = true;
            MethodTrace.exit(85895);
            return;
        }
        // Orientation changes stay locked while the dialog is open; both buttons dismiss the
        // dialog and undo the lock, so no path leaves the orientation listener off.
        disableOrientationListener();
        isOrientationLocked = true;
        FirmwareUpgradeTipsDialog.newInstance(
                        getString(R.string.device_firmware_upgrade_tips_title),
                        getString(R.string.device_firmware_upgrade_tips),
                        getString(R.string.common_upgrade), getString(R.string.common_cancel))
                .setListener(new FirmwareUpgradeTipsDialog.ActionListener() {
                    @Override
                    public void onConfirm(FirmwareUpgradeTipsDialog dialog) {
                        MethodTrace.enter(85774);
                        // Sub type 7 opens a settings screen with request code 1402; every other
                        // sub type calls devSetLongIntString with 0 and the log tag instead.
                        if (((CloudStorageViewModel) getViewModel()).getDevice().getSubType() == 7) {
                            ((CloudStorageViewModel) getViewModel()).getDeviceSettingService().startActivityLongBundle(
                                    CloudStoragePlaybackActivity.this,
                                    ((CloudStorageViewModel) getViewModel()).getDevice().getDeviceID(),
                                    cloudDeviceState,
                                    1402,
                                    channelId,
                                    null
                            );
                        } else {
                            ((CloudStorageViewModel) getViewModel()).getDeviceSettingService().devSetLongIntString(
                                    ((CloudStorageViewModel) getViewModel()).getDevice().getDeviceID(),
                                    0,
                                    channelId,
                                    logTag
                            );
                        }
                        dialog.dismiss();
                        isOrientationLocked = false;
                        resumeOrientationListener();
                        MethodTrace.exit(85774);
                    }

                    @Override
                    public void onCancel(FirmwareUpgradeTipsDialog dialog) {
                        MethodTrace.enter(85775);
                        dialog.dismiss();
                        isOrientationLocked = false;
                        resumeOrientationListener();
                        MethodTrace.exit(85775);
                    }
                })
                .show(getSupportFragmentManager(), logTag);
        MethodTrace.exit(85895);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(85798);
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is required for both request branches: 1601 carries deleted ids back from
        // a nested playback screen, and 1615 reloads the rule configs.
        if (resultCode == 1) {
            if (requestCode == 1601) {
                if (data != null) {
                    ArrayList<String> deletedIds = data.getStringArrayListExtra("extra_list_deleted_in_cloud_storage");
                    if (deletedIds != null && !deletedIds.isEmpty()) {
                        ((CloudStorageViewModel) getViewModel()).removeDeletedItems(deletedIds);
                        // In the bulletin flow the same deleted ids are passed on to this
                        // activity's caller under the same extra, so the caller can drop them too.
                        if (getIntent().getBooleanExtra("extra_is_from_securty_bulletin", false)) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("extra_list_deleted_in_cloud_storage", deletedIds);
                            setResult(1, resultIntent);
                        }
                    }
                }
            } else if (requestCode == 1615) {
                ((CloudStorageViewModel) getViewModel()).getAllCloudStorageRuleConfig();
            }
        }
        // Request 15 is handled whatever the result code: it hides the label area and re-requests
        // pet detection when isCloudMode is set and time miniature when isRightPanelShown is set.
        if (requestCode == 15) {
            TPViewUtils.setVisibility(View.GONE, contentLayout);
            if (isCloudMode) {
                ((CloudStorageViewModel) getViewModel()).requestPetDetectOn();
            }
            if (isRightPanelShown) {
                ((CloudStorageViewModel) getViewModel()).requestTimeMiniatureOn();
            }
        }
        ((CloudStorageViewModel) getViewModel()).refreshRecordGroups();
        updateFilterVisibility(isDownloadAvailable(), isFishEyeMenuAvailable(), isFishEyeAvailable(), isTimelineAvailable());
        MethodTrace.exit(85798);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(85840);
        // The click is tracked before the base handles it.
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        if (v.getId() == R.id.cloud_storage_cell_scale_mode) {
            // Flips the stored scale mode for the render view and restarts the controls hide
            // timer, so the controls stay up after the tap.
            PrefsProvider.getScalePrefs().toggleScaleMode(scaleModeButton, primaryRenderView);
            resetHideControlsTimer();
        }
        MethodTrace.exit(85840);
    }

    @Override
    public int onGetScaleMode(TorbeTixView cellView) {
        MethodTrace.enter(85843);
        // With native scaling the stored per-channel mode wins; otherwise the base decides.
        if (isNativeScaleEnabled()) {
            DeviceForCloudStorage deviceInfo = ((CloudStorageViewModel) getViewModel()).getDevice();
            int mode = PrefsProvider.getScalePrefs().getScaleModeForChannel(deviceInfo.getDevID(), deviceInfo.getChannelId(), true);
            MethodTrace.exit(85843);
            return mode;
        }
        int mode = super.onGetScaleMode(cellView);
        MethodTrace.exit(85843);
        return mode;
    }
}
