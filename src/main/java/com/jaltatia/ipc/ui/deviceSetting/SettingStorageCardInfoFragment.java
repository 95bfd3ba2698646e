/*
 * Shows the state of a device's storage, either an SD card or, when the device's type and subtype
 * are both 1, a hard disk. It lets the user format the storage, switch loop recording and see SD
 * card life expectancy. On state restore it reads the device and channel from the host activity,
 * picks one entry from the DeviceSdk storage list, builds the views and sends an assistant info
 * request. Responses arrive through onAppEvent and are matched by the request ids stored when each
 * request was sent: assistant success leads to a storage info request, and that success refreshes
 * the device and redraws the screen. updateStatusView is the central redraw; it re-reads storage
 * info and sets loopRecordOn, usedPercent and usedSizeLabel, which the usage and loop views then
 * read.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import base.common.util.DisplayUtils;
import base.common.util.Logger;
import base.common.util.ViewUtils;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.task.RequestCallback;
import com.jaltatia.ipc.common.task.RequestTask;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so the format button and the loop switch both land in onClick,
 * which dispatches on the view id.
 */
public class SettingStorageCardInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener{

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_sdcard;
    }

    private ImageView storageTypeImage;
    private ImageView loopRecordBgImage;
    private TextView usedSizeTotalText;
    /**
     * Usage bar of the SD style layout, driven by updateRecordTimes and refreshLoopRecordView;
     * hardDiskProgressBar below belongs to the hard disk style layout and is driven by
     * updateUsageView.
     */
    private ProgressButton settingProgressBar;
    private FormatSDCardProgressDialog formatProgressDialog;
    private LinearLayout propertyLayout;
    private RelativeLayout loopRecordLayout;
    private RelativeLayout recordableTimeLayout;
    private RelativeLayout recordedTimeLayout;
    private TextView depositTipText;
    private RelativeLayout startRecordTimeLayout;
    private TextView recordableTimeText;
    private TextView recordedTimeText;
    private TextView startRecordTimeText;
    /**
     * Only one of these two layouts is visible, and initView chooses which.
     */
    private View hardDiskInfoLayout, sdcardInfoLayout;
    private ImageView hardDiskLoopBgImage;
    private TextView hardDiskUsedSizeText;
    private ProgressButton hardDiskProgressBar;
    private TextView initiateButton;
    private TextView statusText;
    private TextView statusHintText;
    private AnimationSwitch loopRecordSwitch;

    /**
     * Re-read by loadStorageInfo on every status redraw; it is null when the SDK list is null or
     * empty, and updateStatusView then treats the status as 0.
     */
    private DeviceStorageInfo storageInfo;

    /**
     * Each id is the value returned when the matching DeviceSdk request was sent; onAppEvent
     * compares event.id against these fields. Sending a new request overwrites the old id, so only
     * the latest request of each kind is matched.
     */
    private int sdInfoRequestId;
    private int formatRequestId;
    private int loopStatusRequestId;
    private int assistantRequestId;

    /**
     * Position in the storage list; it comes from the fragment arguments in hard disk mode and is
     * 0 otherwise. It is also passed to devGetRecordableLength.
     */
    private int storageIndex;

    /**
     * Written by updateRecordTimes and updateUsageView and read by refreshLoopRecordView: the
     * label is the formatted used size, a slash, then the formatted total.
     */
    private String usedSizeLabel;
    private float usedPercent;

    /**
     * Set from storage info on each redraw. toggleLoopRecord flips it as soon as a request is
     * sent, and onAppEvent flips it back if the device reports failure.
     */
    private boolean loopRecordOn;
    /**
     * Cleared when a format request is sent; the first onFormatResult sets it, so later result
     * events for the same format are ignored.
     */
    private boolean formatNotified;

    /**
     * initData must run before initView because initView reads device and storageInfo; the
     * assistant request is sent last, with the loading indicator shown.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);

        loadAssistantInfo(true);
    }

    /**
     * Sends the assistant request again without the loading indicator; its response takes the same
     * path through onAppEvent as the first one.
     */
    @Override
    public void hideToolbar() {
        loadAssistantInfo(false);
    }

    private void initData() {
        // The cast requires the host to be a DeviceSettingModifyActivity; any other host throws a
        // ClassCastException here.
        activity = (DeviceSettingModifyActivity) getActivity();
        titleBar = activity.getTitleBar();
        device = activity.getDevice();
        channelId = activity.getChannelId();

        if (isHardDiskMode()) {
            Bundle extras = getArguments();
            // getInt returns 0 when the key is absent.
            storageIndex = extras.getInt("setting_device_setting_hard_disk_item_detail", 0);
        } else {
            storageIndex = 0;
        }
        // storageIndex has to be set first, because loadStorageInfo indexes the list with it in
        // hard disk mode.
        loadStorageInfo();
    }

    /**
     * Reads the storage list from DeviceSdk for the current device, channel and deviceListIndex.
     * Hard disk mode takes the entry at storageIndex and SD mode takes the first entry; a null or
     * empty list leaves storageInfo null in both cases.
     */
    private void loadStorageInfo() {
        if (isHardDiskMode()) {
            ArrayList<DeviceStorageInfo> infos = DeviceSdk.devGetStorageInfos(
                    device.getDeviceID(), channelId, deviceListIndex);

            if (infos != null && !infos.isEmpty()) {
                storageInfo = infos.get(storageIndex);
            } else {
                storageInfo = null;
            }
        } else if (!isHardDiskMode()){
            ArrayList<DeviceStorageInfo> infos = DeviceSdk.devGetStorageInfos(
                    device.getDeviceID(), channelId, deviceListIndex);
            if (infos != null && !infos.isEmpty()) {
                storageInfo = infos.get(0);
            } else {
                storageInfo = null;
            }
        }
    }

    /**
     * Binds every view field and sets the SD or hard disk title and icon, then runs the first
     * redraw, the title bar setup and the life expectancy setup. The fields must be bound before
     * updateStatusView, because it writes to them.
     */
    private void initView(View rootView) {
        TextView storageTitle = rootView.findViewById(R.id.sdcard_status_title_tv);
        storageTitle.setText(!isHardDiskMode() ? getString(R.string.setting_micro_sdcard_status_title) : getString(R.string.setting_hard_disk_status_title));

        storageTypeImage = rootView.findViewById(R.id.storage_card_type_iv);
        storageTypeImage.setImageResource(!isHardDiskMode() ? R.drawable.device_setting_sdcard : R.drawable.device_setting_hard_disk);

        initiateButton = rootView.findViewById(R.id.initiate_btn);
        initiateButton.setOnClickListener(this);

        depositTipText = rootView.findViewById(R.id.sdcard_deposit_tip_tv);

        // These two views are always set opposite: a device deposited from others hides the format
        // button and shows the deposit tip.
        initiateButton.setVisibility(device.isDepositFromOthers() ? View.GONE : View.VISIBLE);
        depositTipText.setVisibility(device.isDepositFromOthers() ? View.VISIBLE : View.GONE);

        statusText = rootView.findViewById(R.id.sdcard_status_on_show_tv);
        statusHintText = rootView.findViewById(R.id.sdcard_status_hint_tv);

        hardDiskUsedSizeText = rootView.findViewById(R.id.hard_disk_used_size_divide_total_size_tv);
        hardDiskLoopBgImage = rootView.findViewById(R.id.hard_disk_loop_record_mode_bg_iv);
        hardDiskProgressBar = rootView.findViewById(R.id.hard_disk_condition_progress_bar);

        recordableTimeLayout = rootView.findViewById(R.id.recordable_time_relativeLayout);
        recordedTimeLayout = rootView.findViewById(R.id.recorded_time_relativeLayout);
        startRecordTimeLayout = rootView.findViewById(R.id.start_record_time_relativeLayout);

        recordableTimeText = rootView.findViewById(R.id.sdcard_recordable_time_tv);
        recordedTimeText = rootView.findViewById(R.id.sdcard_recorded_time_tv);
        startRecordTimeText = rootView.findViewById(R.id.sdcard_start_record_time_tv);

        hardDiskInfoLayout = rootView.findViewById(R.id.hard_disk_info_show_linearLayout);
        sdcardInfoLayout = rootView.findViewById(R.id.sdcard_info_show_linearLayout);

        // The SD detail layout appears only for an SD card whose storage info supports hard disk
        // management. In every other case, including a null storageInfo, the hard disk style
        // layout is shown.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() && !isHardDiskMode()) {
            hardDiskInfoLayout.setVisibility(View.GONE);
            sdcardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            hardDiskInfoLayout.setVisibility(View.VISIBLE);
            sdcardInfoLayout.setVisibility(View.GONE);

        }

        propertyLayout = rootView.findViewById(R.id.sdcard_property_linearLayout);
        loopRecordLayout = rootView.findViewById(R.id.sdcard_loop_record_relativeLayout);
        settingProgressBar = rootView.findViewById(R.id.setting_storage_condition_progress_bar);
        loopRecordBgImage = rootView.findViewById(R.id.loop_record_mode_bg_iv);
        usedSizeTotalText = rootView.findViewById(R.id.used_size_divide_total_size_tv);
        loopRecordSwitch = rootView.findViewById(R.id.setting_sdcard_loop_record_switch);
        loopRecordSwitch.setOnClickListener(this);

        // updateStatusView calls loadStorageInfo itself, so it shows a fresh read rather than the
        // one made in initData.
        updateStatusView();
        setupTitleBar();
        updateLifeExpectancy();
    }

    /**
     * Redraws in three passes: the status switch sets title, hint and hard disk usage; the SD
     * abnormal detection check may replace them and stop; and a final check for zero free space
     * may replace title and hint again.
     */
    private void updateStatusView() {
        loadStorageInfo();
        // With no storage info, loop recording counts as off and the status is 0, which takes the
        // no-storage branch.
        loopRecordOn = storageInfo != null ? storageInfo.isLoop() : false;
        int status = (storageInfo == null ? 0 : storageInfo.getStatus());
        // Statuses 2, 4, 10, 3 and 7 lead updateStatus to show the real used amount. The other
        // branches give updateStatus placeholder text, and it shows a dashed bar for them.
        switch (status) {
            case 2:
            case 4:
            case 10:
                // SD cards smaller than 8 GB are reported as not enough
                if (storageInfo.getTotalSpace() / 1073741824L < 8L && !isHardDiskMode()) {
                    // Integer division truncates, so a 7.9 GiB card gives 7 and takes this branch,
                    // while exactly 8 GiB gives 8 and falls through to the normal title. Hard
                    // disks never take this branch.
                    updateStatus(status,
                            getString(R.string.setting_micro_sdcard_status_not_enough),
                            getString(R.string.sdcard_not_enough_hint),
                            R.color.black_60,
                            TimeUtils.formatSize(storageInfo.getTotalSpace()),
                            DeviceSdk.devGetRecordableLength(device.getDeviceID(), storageIndex, channelId));
                    break;
                }
                // Reached for statuses 2, 4 and 10 once the capacity check passes, and the hint is
                // left empty.
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_normal),
                        "",
                        R.color.black_60,
                        TimeUtils.formatSize(storageInfo.getTotalSpace()),
                        DeviceSdk.devGetRecordableLength(device.getDeviceID(), storageIndex, channelId));
                break;
            case 6:
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_abnormal),
                        isHardDiskMode() ? getString(R.string.hard_disk_abnormal_hint) : getString(R.string.sdcard_abnormal_hint),
                        R.color.black_60,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
            case 7:
                // The full-storage hint appears here only for a hard disk with loop recording off.
                // For an SD card, or with loop recording on, the hint is empty, though the final
                // zero-free-space check may still set one.
                updateStatus(status,
                        getString(R.string.setting_storage_card_status_full),
                        isHardDiskMode() && !loopRecordOn ? getString(R.string.setting_hard_disk_status_full_hint) : "",
                        R.color.black_60,
                        TimeUtils.formatSize(storageInfo.getTotalSpace()),
                        DeviceSdk.devGetRecordableLength(device.getDeviceID(), storageIndex, channelId));
                break;
            case 1:
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_unformatted),
                        isHardDiskMode() ? getString(R.string.hard_disk_unformatted_hint) : getString(R.string.sdcard_unformatted_hint),
                        R.color.black_60,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
            case 3:
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_not_enough),
                        isHardDiskMode() ? getString(R.string.hard_disk_not_enough_hint) :
                                getString(R.string.sdcard_not_enough_hint),
                        R.color.black_60,
                        TimeUtils.formatSize(storageInfo.getTotalSpace()),
                        DeviceSdk.devGetRecordableLength(device.getDeviceID(), storageIndex, channelId));
                break;
            case 0:
            case 5:
            case 8:
                // Statuses 0, 5 and 8 share the no-storage title; 0 also covers a null
                // storageInfo.
                updateStatus(status, isHardDiskMode() ? getString(R.string.setting_hard_disk_status_none) : getString(R.string.setting_micro_sdcard_status_none),
                        "",
                        R.color.black_60,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
            case 9:
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_data_error),
                        isHardDiskMode() ? getString(R.string.hard_disk_data_error_hint) : getString(R.string.sdcard_data_error_hint),
                        R.color.black_60,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
            default:
                // Any status not listed gets the same abnormal title and hint as status 6.
                updateStatus(status,
                        getString(R.string.setting_micro_sdcard_status_abnormal),
                        isHardDiskMode() ? getString(R.string.hard_disk_abnormal_hint) : getString(R.string.sdcard_abnormal_hint),
                        R.color.black_60,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
        }
        // This check is made after the status switch so that write protection, read-only and
        // detection hints replace the hint that switch just set. On SD cards an abnormal detection
        // result hides usage and loop controls and ends the refresh.
        if (!isHardDiskMode() && handleAbnormalStorage(storageInfo)) {
            // Puts the SD bar at 0 with dashes and hides properties, loop row and loop background,
            // so nothing from the status-based layout is left visible when the redraw returns
            // early.
            settingProgressBar.setProgress(0, true);
            settingProgressBar.setText("\u2014/\u2014");
            ViewUtils.setVisibility(View.GONE, propertyLayout, loopRecordLayout, loopRecordBgImage);
            return;
        }
        // Only the SD layout with hard disk management support fills the record time rows and
        // syncs the loop switch with storage info, without animation.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() && !isHardDiskMode()) {
            String recordableTimeLength = DeviceSdk.devGetRecordableLength(device.getDeviceID(), storageIndex, channelId);
            loopRecordSwitch.setChecked(loopRecordOn);
            updateRecordTimes(status,
                    storageInfo.getRecordStartTime(),
                    storageInfo.getRecordDurationTime(),
                    recordableTimeLength);
        } else if (isHardDiskMode() && storageInfo != null && !storageInfo.isLoop() && storageInfo.isAlmostFull()) {
            // For an almost full hard disk with loop off, this hint and toast come back on every
            // redraw, including redraws caused by onAppEvent.
            statusHintText.setText(getString(R.string.setting_hard_disk_almost_full_hint));
            showToast(getString(R.string.setting_hard_disk_almost_full_hint));
        }

        // A status with capacity, loop recording off and zero free space is shown as full. This
        // replaces the title and hint set above, for both kinds of storage.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() && (status == 2 || status == 10 || status == 4 || status == 3 || status == 7) &&
                !storageInfo.isLoop() && storageInfo.getFreeSpace() == 0) {

            if (!isHardDiskMode()) {
                statusText.setText(getString(R.string.setting_storage_card_status_full));
                statusHintText.setText(getString(R.string.setting_micro_sdcard_status_full_hint));
            } else {
                statusText.setText(getString(R.string.setting_storage_card_status_full));
                statusHintText.setText(getString(R.string.setting_hard_disk_status_full_hint));
            }

        }
    }

    /**
     * Fills the SD time rows and usage bar only for statuses 2, 10, 3 and 7. Any other status, 4
     * included, hides properties, loop row, loop background and used size text and shows a dashed
     * bar.
     */
    private void updateRecordTimes(int status, String startRecordTime, String recordedTime, String recordableTime) {
        if (status == 2 || status == 10 ||
                status == 3 || status == 7) {

            // The start time and recorded duration rows are shown only when the card reports more
            // SD info.
            if (storageInfo.isSupportMoreSDInfo()) {
                ViewUtils.setVisibility(View.VISIBLE, recordedTimeLayout, startRecordTimeLayout);
                recordedTimeText.setText(recordedTime);
                startRecordTimeText.setText(startRecordTime);
            } else {
                ViewUtils.setVisibility(View.GONE, recordedTimeLayout, startRecordTimeLayout);
            }

            // The recordable row and the loop row are shown here for every status that has
            // capacity; refreshLoopRecordView then narrows what stays visible.
            recordableTimeText.setText(recordableTime);
            ViewUtils.setVisibility(View.VISIBLE, recordableTimeLayout, propertyLayout, loopRecordLayout);

            String totalSizeLabel = TimeUtils.formatSize(storageInfo.getTotalSpace());
            // Holds total minus free, the used amount, which comes first in usedSizeLabel.
            String freeSizeLabel = TimeUtils.formatSize(storageInfo.getTotalSpace() - storageInfo.getFreeSpace());
            // Example: a total of 64 GB with 16 GB free gives 100 - 16/64*100 = 75. The float cast
            // keeps the fraction; long division would give 0 for any free space below the total,
            // which would make the bar read 100.
            usedPercent = 100 - (float) storageInfo.getFreeSpace() / storageInfo.getTotalSpace() * 100;
            usedSizeLabel = freeSizeLabel.concat("/").concat(totalSizeLabel);

            // refreshLoopRecordView reads usedPercent and usedSizeLabel, so both must be computed
            // before this call.
            refreshLoopRecordView();
        } else {
            settingProgressBar.setProgress(0, true);
            settingProgressBar.setText("\u2014/\u2014");
            ViewUtils.setVisibility(View.GONE, propertyLayout, loopRecordLayout, loopRecordBgImage, usedSizeTotalText);
        }
    }

    // !only SD card can be handled
    private boolean handleAbnormalStorage(DeviceStorageInfo storageInfo) {
        // Returns true only when storage info is present, valid, not in status 1, and either write
        // protected, read only, or reporting a detect status of 8, 2, 4, 3 or 7. Write protection
        // takes priority over read only, and both take priority over the detect status.
        if (storageInfo != null && !storageInfo.isStorageInvalid()
                && storageInfo.getStatus() != 1) {

            if (storageInfo.isWriteProtect()) {
                statusHintText.setText(R.string.sdcard_write_protection);
            } else if (storageInfo.isReadOnly()) {
                statusHintText.setText(R.string.sdcard_read_only);
            } else {
                switch (storageInfo.getDetectStatus()) {
                    case 8:
                        statusHintText.setText(R.string.sdcard_detect_status_abnormal);
                        break;
                    case 2:
                        statusHintText.setText(R.string.sdcard_dilatant);
                        break;
                    case 4:
                        statusHintText.setText(R.string.sdcard_low_speed);
                        break;
                    case 3:
                        statusHintText.setText(R.string.sdcard_suspect_dilatant);
                        break;
                    case 7:
                        statusHintText.setText(R.string.sdcard_detect_status_broken);
                        break;
                    default:
                        // Any other detect status leaves the title and hint from the status switch
                        // and lets updateStatusView continue.
                        return false;
                }
            }

            statusText.setText(getString(R.string.setting_micro_sdcard_status_abnormal));
            statusHintText.setTextColor(getResources().getColor(R.color.black_60));
            // Also resets the hard disk style bar to the dashed placeholder; updateStatusView then
            // resets the SD bar.
            updateUsageView(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the title, hint and hint color. It shows real usage only for statuses 4, 2, 10, 3 and
     * 7, which are reached only with a non-null storageInfo.
     */
    private void updateStatus(int status, String statusTitle, String hintText,
            @ColorRes int hintTextColor, String totalSize, String recordableTime) {
        statusText.setText(statusTitle);
        statusHintText.setText(hintText);
        statusHintText.setTextColor(getResources().getColor(hintTextColor));

        updateUsageView(status == 4
                || status == 2
                || status == 10
                || status == 3
                || status == 7);
    }

    /**
     * Drives the hard disk style layout. Without progress it shows a bar at 0 with dashes. With
     * progress and loop recording on, it hides the bar and shows the loop background and a loop
     * label with the total size; with loop off, it shows the bar at the used percent.
     */
    private void updateUsageView(boolean showPorgress) {
        if (!showPorgress) {
            ViewUtils.setVisibility(View.GONE, hardDiskLoopBgImage, hardDiskUsedSizeText);
            ViewUtils.setVisibility(View.VISIBLE, hardDiskProgressBar);
            hardDiskProgressBar.setProgress(0, true);
            hardDiskProgressBar.setText("\u2014/\u2014");
        } else {
            ViewUtils.setVisibility(loopRecordOn ? View.VISIBLE : View.GONE, hardDiskLoopBgImage, hardDiskUsedSizeText);
            ViewUtils.setVisibility(loopRecordOn ? View.GONE : View.VISIBLE, hardDiskProgressBar);

            String totalSizeLabel = TimeUtils.formatSize(storageInfo.getTotalSpace());
            String freeSizeLabel = TimeUtils.formatSize(storageInfo.getTotalSpace() - storageInfo.getFreeSpace());
            usedPercent = 100 - (float) storageInfo.getFreeSpace() / storageInfo.getTotalSpace() * 100;
            usedSizeLabel = freeSizeLabel.concat("/").concat(totalSizeLabel);
            hardDiskProgressBar.setProgress(usedPercent, true);
            // The bar changes to the full color once usedPercent reaches 100; zero free space
            // gives exactly 100.
            hardDiskProgressBar.setActiveColor(usedPercent < 100 ? R.color.setting_sdcard_normal_progress_color : R.color.setting_sdcard_full_progress_color);
            hardDiskProgressBar.setText(usedSizeLabel);
            if (loopRecordOn) {
                hardDiskUsedSizeText.setText(getString(R.string.setting_loop_record_on).concat("/").concat(TimeUtils.formatSize(storageInfo.getTotalSpace())));
            }
        }
    }

    /**
     * With loop on, it shows the loop background and the loop/total label and hides properties,
     * recordable row and bar. With loop off it does the reverse, and the bar shows usedPercent and
     * usedSizeLabel.
     */
    private void refreshLoopRecordView() {
        ViewUtils.setVisibility(loopRecordOn ? View.VISIBLE : View.GONE, loopRecordBgImage, usedSizeTotalText);
        ViewUtils.setVisibility(loopRecordOn ? View.GONE : View.VISIBLE, propertyLayout, recordableTimeLayout, settingProgressBar);
        settingProgressBar.setProgress(usedPercent, true);
        settingProgressBar.setActiveColor(usedPercent < 100 ? R.color.setting_sdcard_normal_progress_color : R.color.setting_sdcard_full_progress_color);
        settingProgressBar.setText(usedSizeLabel);
        if (loopRecordOn) {
            usedSizeTotalText.setText(getString(R.string.setting_loop_record_on).concat("/").concat(TimeUtils.formatSize(storageInfo.getTotalSpace())));
            // With loop on and more SD info, the property block comes back so that the start and
            // recorded time rows show while the recordable row stays hidden.
            if (storageInfo.isSupportMoreSDInfo()) {
                ViewUtils.setVisibility(View.VISIBLE, propertyLayout, startRecordTimeLayout, recordedTimeLayout);
            }
        }
    }

    /**
     * The life expectancy section appears only for type 0 devices that support lifetime checks,
     * and only when the first storage entry has valid lifetime info. The rating text itself is
     * filled later by updateLifeTimeView.
     */
    private void updateLifeExpectancy() {
        if (!device.isSupportCheckSdLifeTime() || device.getType() != 0) {
            // Returning here skips attaching the help and replace-card listeners, which the hidden
            // section does not need.
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
            return;
        }
        ArrayList<DeviceStorageInfo> infoList = DeviceSdk.devGetStorageInfos(device.getDeviceID(), channelId, deviceListIndex);
        if (infoList == null || infoList.isEmpty() || infoList.get(0) == null || !infoList.get(0).isLifetimeInfoValid()) {
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
        } else {
            ViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
        }

        ViewUtils.setOnClickListener(v -> showLifeExpectancyHelp(),
                rootView.findViewById(R.id.sdcard_health_condition_title_tv));

        TextView badHintText = rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv);
        // The bad-condition hint gets a clickable span that calls openPage with {0} when the host
        // is a BaseActivity, and the underline is turned off. Without the LinkMovementMethod set
        // below, the span would not receive taps.
        badHintText.setText(DisplayUtils.buildClickableText(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openPage(new int[]{0});
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, R.string.sdcard_life_expectancy_condition_bad_hint, R.string.sdcard_life_expectancy_replace_sdcard,
                activity, R.color.theme_highlight_on_bright_bg, null));
        badHintText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupTitleBar() {
        // In hard disk mode the title appends the disk name when storage info is available.
        titleBar.setTitle(!isHardDiskMode() ? getString(R.string.setting_micro_sdcard) : getString(R.string.setting_hard_disk) + (storageInfo != null ? storageInfo.getDiskName() : ""))
                .setStyle(0)
                .setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back sets RESULT_FIRST_USER before finishing, the same result a
                        // successful format sets.
                        activity.setResult(Activity.RESULT_FIRST_USER);
                        activity.finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.initiate_btn:
                showFormatConfirm();
                break;
            case R.id.setting_sdcard_loop_record_switch:
                toggleLoopRecord();
                break;
            default:
                break;
        }
    }

    /**
     * After the base class handles the event, it is routed by comparing event.id with each stored
     * request id; an event that matches none of them does nothing more here.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (formatRequestId == event.id) {
            // Runs for every format event, progress updates included.
            dismissLoading();
            Logger.log(tag, event.toString());
            if (event.param0 == 162) {
                // format complete
                onFormatResult(true);
                // RESULT_FIRST_USER reaches the calling screen when this activity finishes.
                activity.setResult(Activity.RESULT_FIRST_USER);
            } else if (event.param0 == 161) {
                // updating progress
                formatProgressDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting),
                        String.valueOf(event.param1) + "%", event.param1);
            } else if (event.param0 == 163) {
                // format failed
                onFormatResult(false);
            } else if (event.param0 < 0) {
                // Any negative code also counts as failure; the formatNotified guard keeps a
                // second failure from opening another dialog.
                onFormatResult(false);
            }
        } else if (sdInfoRequestId == event.id) {
            dismissLoading();
            setRefreshing(false);

            if (event.param0 == 0) {
                // On success the device is replaced with the activity's refreshed copy and the
                // screen is redrawn. Type 0 devices that support lifetime checks then start a
                // lifetime request.
                reloadDevice();
                if (device.isSupportCheckSdLifeTime() && device.getType() == 0) {
                    checkSdLifeTime();
                }
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        } else if (loopStatusRequestId == event.id) {
            if (event.param0 == 0) {
                // Success redraws from storage info, which sets loopRecordOn from what the device
                // now reports.
                updateStatusView();
            } else {
                // Failure undoes the flip made in toggleLoopRecord and moves the switch back with
                // animation.
                loopRecordOn = !loopRecordOn;
                loopRecordSwitch.setCheckedWithAnimation(loopRecordOn);
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        } else if (assistantRequestId == event.id) {
            if (event.param0 == 0) {
                // The assistant request comes first; only when it succeeds is the storage info
                // request sent. Loading is dismissed when that second request answers.
                requestStorageInfo();
            } else {
                dismissLoading();
                setRefreshing(false);
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Decides every SD versus hard disk branch. It reads device, so it may be called only after
     * initData has set it.
     */
    private boolean isHardDiskMode() {
        return device.getType() == 1 && device.getSubType() == 1;
    }

    /**
     * Sends the format request by disk name and does nothing when storageInfo is null. A negative
     * id means the request was not sent, and the SDK's error text is shown; otherwise the progress
     * dialog opens and formatNotified is cleared.
     */
    private void formatSdCard() {
        if (storageInfo == null) return;

        formatRequestId = DeviceSdk.devReqFormatSD(
                device.getDeviceID(), storageInfo.getDiskName(), channelId);

        if (formatRequestId < 0) {
            showToast(DeviceSdk.getErrorMessage(formatRequestId));
        } else {
            formatProgressDialog = FormatSDCardProgressDialog.newInstance();
            formatProgressDialog.show(getParentFragmentManager(), tag);
            formatNotified = false;
        }
    }

    /**
     * On success it shows the complete title at 100 percent, then after 1000 ms dismisses the
     * dialog and calls onFormatFinished on the activity. On failure it closes the dialog and shows
     * a failure tip. In both cases storage info is requested again.
     */
    private void onFormatResult(boolean success) {
        // disable reentry
        if (formatNotified) return;

        formatNotified = true;
        if (success) {
            formatProgressDialog.updateProgress(!isHardDiskMode() ? getString(R.string.setting_format_sdcard_dialog_title_complete): getString(R.string.setting_format_hard_disk_dialog_title_complete),
                    null,
                    100);

            initiateButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismissAllowingStateLoss avoids an IllegalStateException if the fragment
                    // state was saved during the one second delay.
                    formatProgressDialog.dismissAllowingStateLoss();
                    activity.onFormatFinished();
                }
            }, 1000);
        } else {
            formatProgressDialog.dismiss();

            String titleText = !isHardDiskMode() ? getString(R.string.setting_format_sdcard_dialog_title_failed) : getString(R.string.setting_format_hard_disk_dialog_title_failed);
            String contentText = !isHardDiskMode() ? getString(R.string.setting_format_sdcard_dialog_content_failed) : getString(R.string.setting_format_hard_disk_dialog_content_failed);

            // The only button is type 2, and its listener just closes the dialog.
            TipsDialog tipsDialog = TipsDialog.newInstance(titleText, contentText, false, false).addButton(2, getString(R.string.common_known));
            tipsDialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                @Override
                public void onButtonClick(int type, TipsDialog dialog) {
                    dialog.dismiss();
                }
            });
            tipsDialog.show(getParentFragmentManager(), tag);
        }
        requestStorageInfo();
    }

    private void requestStorageInfo() {
        // Type 0 devices ask for SD info and the others for hard disk info; both answers return
        // under sdInfoRequestId.
        sdInfoRequestId = device.getType() == 0 ? DeviceSdk.devReqGetSDInfos(device.getDeviceID(), channelId) : DeviceSdk.devReqGetHardDiskInfo(device.getDeviceID(), channelId);
        // A negative id means nothing was sent, so loading and refresh are ended here and the
        // error is shown.
        if (sdInfoRequestId < 0) {
            dismissLoading();
            setRefreshing(false);
            showToast(DeviceSdk.getErrorMessage(sdInfoRequestId));
        }
    }

    private void toggleLoopRecord() {
        // Asks for the opposite of the current state. When the id is positive, the switch flips
        // right away, before the device answers. An id of zero or below only shows the error and
        // leaves the switch as it was.
        loopStatusRequestId = DeviceSdk.devReqSetStorageLoopStatus(device.getDeviceID(), !loopRecordOn, channelId);
        if (loopStatusRequestId > 0) {
            loopRecordOn = !loopRecordOn;
            loopRecordSwitch.setCheckedWithAnimation(loopRecordOn);
        } else {
            showToast(DeviceSdk.getErrorMessage(loopStatusRequestId));
        }
    }

    private void checkSdLifeTime() {
        // The lifetime request runs through a RequestTask. When it starts, the callback shows a
        // checking text and hides the bad hint. Both success and failure end loading and refresh
        // and redraw from whatever lifetime info the storage list then holds.
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int taskId) {
                setLifeExpectancyText(getString(R.string.sdcard_life_expectancy_checking),
                        R.color.text_blue_dark);
                ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv));
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                setRefreshing(false);
                updateLifeTimeView();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                setRefreshing(false);
                showToast(event.errorMsg);
                updateLifeTimeView();
            }
        });

        task.start(DeviceSdk.devReqGetSDLifeTimeInfo(device.getDeviceID(), channelId, deviceListIndex));
    }

    /**
     * Rates the first entry's remaining lifetime percentage: above 60 is good, below 10 is bad,
     * and 10 through 60 is not bad. For example, 61 is good, 60 is not bad and 9 is bad.
     */
    private void updateLifeTimeView() {
        ArrayList<DeviceStorageInfo> infoList = DeviceSdk.devGetStorageInfos(device.getDeviceID(), channelId, deviceListIndex);
        if (infoList == null || infoList.isEmpty() || infoList.get(0) == null || !infoList.get(0).isLifetimeInfoValid()) {
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
            return;
        }

        ViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));

        int leftPercent = (infoList.get(0)).getLifeTimePercentage();
        String hintText;
        int hintColorId;
        boolean showBadLifetimeView = false;

        if (leftPercent > 60) {
            hintText = getString(R.string.sdcard_life_expectancy_condition_good);
            hintColorId = R.color.black_60;
        } else if (leftPercent < 10) {
            hintText = getString(R.string.sdcard_life_expectancy_condition_bad);
            hintColorId = R.color.delete_device_text_color;
            // Only the bad rating uses this other color and shows the replace card hint.
            showBadLifetimeView = true;
        } else {
            hintText = getString(R.string.sdcard_life_expectancy_condition_not_bad);
            hintColorId = R.color.black_60;
        }

        setLifeExpectancyText(hintText, hintColorId);

        ViewUtils.setVisibility(showBadLifetimeView ? View.VISIBLE : View.GONE, rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv));
    }

    private void setLifeExpectancyText(String hintText, @ColorRes int hintColorId) {
        // Looks up the value view on each call instead of keeping it in a field.
        TextView healthCondition = rootView.findViewById(R.id.sdcard_health_condition_value_tv);
        ViewUtils.setText(healthCondition, hintText);
        ViewUtils.setTextColor(healthCondition, getResources().getColor(hintColorId));
    }

    private void showLifeExpectancyHelp() {
        TipsDialog.newInstance(getString(R.string.sdcard_life_expectancy_condition_help_title),
                getString(R.string.sdcard_life_expectancy_condition_help_content),
                false, false)
                .addButton(2, getString(R.string.common_known), R.color.text_blue_dark)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int type, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show(getParentFragmentManager(), tag);
    }

    private void showFormatConfirm() {
        // The warning text differs for SD card and hard disk. Button 1 cancels, and button 2 sends
        // the format request and then closes the dialog.
        TipsDialog dialog = TipsDialog.newInstance(!isHardDiskMode() ? getString(R.string.setting_sdcard_format_warrning) : getString(R.string.setting_hard_disk_format_warrning),
                "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_initiation), R.color.red);

        dialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int type, TipsDialog dialog) {
                if (type == 1) {
                    dialog.dismiss();
                } else if (type == 2) {
                    formatSdCard();
                    dialog.dismiss();
                }
            }
        });

        dialog.show(getParentFragmentManager(), tag);
    }

    private void loadAssistantInfo(boolean showLoading) {
        // A positive id shows loading when asked; any other id stops refresh and shows the SDK's
        // error text. The response is handled in onAppEvent.
        assistantRequestId = DeviceSdk.devReqLoadStorageAssistantInfo(device.getDeviceID(), channelId, deviceListIndex);
        if (assistantRequestId > 0) {
            if (showLoading) {
                showLoading("");
            }
        } else {
            setRefreshing(false);
            showToast(DeviceSdk.getErrorMessage(assistantRequestId));
        }
    }

    private void reloadDevice() {
        // The device is replaced before the redraw, so status checks and the lifetime check in
        // onAppEvent use the refreshed device.
        this.device = activity.getRefreshedDevice();
        updateStatusView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
