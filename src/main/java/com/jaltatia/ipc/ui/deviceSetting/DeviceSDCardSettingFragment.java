/*
 * Shows the state of a device's storage, either the SD card (type 0) or one selected hard disk
 * (type 1), and lets the user format it or switch loop recording on or off. onCreateView reads the
 * device, list type and cached storage info from the host activity, builds the views and registers
 * an event handler; onDestroyView unregisters it. Formatting, refreshing storage info and toggling
 * loop recording each send an asynchronous request and store the returned id. handleEvent matches
 * later events against those ids. A finished format requests fresh storage info, and a successful
 * reply reloads the device bean and redraws everything through updateStatusView.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.TipsDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the click listener for both the loop-record switch and the format button,
 * and onClick tells them apart by view id.
 */
public class DeviceSDCardSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    // view
    private Button initiateBtn;
    private TextView statusOnTv;
    private TextView statusHintTv;
    private TextView longestRecordableTimeTv;
    private TextView capacityTv;
    private TextView recordableTimeTv;
    private TextView recordedTimeTv;
    private TextView startRecordTimeTv;
    private TextView usedSizeTv;
    private LinearLayout propertyLayout;
    private LinearLayout hardDiskInfoLayout;
    private LinearLayout sdcardInfoLayout;
    private RelativeLayout loopRecordLayout;
    private RelativeLayout recordableTimeLayout;
    private RelativeLayout recordedTimeLayout;
    private RelativeLayout startRecordTimeLayout;
    private ImageView storageTypeIv;
    private ImageView loopRecordBgIv;
    private ProgressButton storageProgressBar;
    private AnimationSwitch loopRecordSwitch;
    private FormatSDCardProgressDialog formatProgressDialog;

    // data
    private static final int LIST_ITEM_PADDING = 24;
    private static final int LIST_ITEM_HEIGHT = 48;
    /**
     * Local copy of the loop-record state. toggleLoopRecord flips it before the device answers,
     * handleEvent flips it back on failure, and updateStatusView overwrites it from the storage
     * info when the hard-disk manager is supported and the device is not type 1.
     */
    private boolean isLoopRecord;
    private IPCAppEvent.AppEventHandler eventHandler;

    /**
     * updateCapacityViews computes these and updateLoopRecordViews reads them, so the values are
     * only current after updateCapacityViews has run.
     */
    private float  usedPercent;
    private String usageText;
    private DeviceStorageInfo storageInfo;
    /**
     * Ids returned by the last format, info and loop requests; handleEvent acts only on events
     * whose id equals one of these.
     */
    private int formatRequestId;
    private int sdInfoRequestId;
    private int loopRecordRequestId;
    /**
     * Position in the hard-disk list for type 1 devices; it is always 0 for SD cards.
     */
    private int storageIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must come before initViews, because initViews reads deviceBean and storageInfo,
        // and the handler is registered only after the views it updates exist.
        View root = inflater.inflate(R.layout.fragment_device_setting_sdcard, container, false);
        initData();
        initViews(root);
        appContext.registerEventListener(eventHandler);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching views that no longer exist once the view is torn down.
        appContext.unregisterEventListener(eventHandler);
    }

    private void initData() {
        modifyActivity = (DeviceSettingModifyActivity) getActivity();
        titleBar = modifyActivity.getTitleBar();
        deviceBean = modifyActivity.getDeviceBean();
        listType = modifyActivity.getListType();

        // type 1 is a hard disk; the selected disk index is passed in the arguments
        if (deviceBean.getType() == 1) {
            // The index falls back to 0 when the argument key is absent.
            storageIndex = getArguments().getInt("setting_device_setting_hard_disk_item_detail", 0);
        } else {
            storageIndex = 0;
        }
        // Loads storageInfo before initViews, which uses it to choose between the SD-card and
        // hard-disk layouts.
        refreshStorageInfo();
        // Every event the app delivers goes to handleEvent, which ignores ids that belong to no
        // pending request.
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleEvent(event);
            }
        };
    }

    /**
     * Format ids are checked first, then info, then loop ids. For a format event, param0 162 is
     * treated as success, 161 as progress with param1 as the percentage, and 163 or any negative
     * value as failure; dismissLoading runs for every format event, including unlisted codes.
     */
    private void handleEvent(IPCAppEvent.AppEvent event) {
        if (formatRequestId == event.id) {
            dismissLoading();
            LogUtils.log(tag, event.toString());
            if (event.param0 == 162) {
                onFormatFinished(true);
                modifyActivity.setResult(1);
            } else if (event.param0 == 161) {
                // For example, param1 45 gives the progress text "45%" and a progress value of 45.
                formatProgressDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting), event.param1 + "%", event.param1);
            } else if (event.param0 == 163) {
                onFormatFinished(false);
            } else if (event.param0 < 0) {
                onFormatFinished(false);
            }
        } else if (sdInfoRequestId == event.id) {
            // A param0 of 0 is success; otherwise param1 carries the error code that
            // getErrorMessage turns into text.
            if (event.param0 == 0) {
                onDeviceInfoRefreshed();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (loopRecordRequestId == event.id) {
            if (event.param0 == 0) {
                updateStatusView();
            } else {
                // Undoes the optimistic flip made in toggleLoopRecord, so the switch animates back
                // to the state the device kept.
                isLoopRecord = !isLoopRecord;
                loopRecordSwitch.animateSwitchStatus(isLoopRecord);
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private void initViews(View root) {
        ((TextView) root.findViewById(R.id.sdcard_status_title_tv)).setText(deviceBean.getType() == 0 ? getString(R.string.setting_micro_sdcard_status_title) : getString(R.string.setting_hard_disk_status_title));
        storageTypeIv = (ImageView) root.findViewById(R.id.storage_card_type_iv);
        storageTypeIv.setImageResource(deviceBean.getType() == 0 ? R.drawable.device_setting_sdcard : R.drawable.device_setting_hard_disk);
        initiateBtn = (Button) root.findViewById(R.id.initiate_btn);
        initiateBtn.setOnClickListener(this);
        statusOnTv = (TextView) root.findViewById(R.id.sdcard_status_on_show_tv);
        ((TextView) root.findViewById(R.id.setting_hard_disk_capacity_title_tv)).setText(deviceBean.getType() == 0 ? getString(R.string.setting_sdcard_capacity) : getString(R.string.setting_hard_disk_capacity));
        statusHintTv = (TextView) root.findViewById(R.id.sdcard_status_hint_tv);
        longestRecordableTimeTv = (TextView) root.findViewById(R.id.longest_recordable_time_tv);
        capacityTv = (TextView) root.findViewById(R.id.setting_hard_disk_capacity_tv);

        // Hard disks do not show the longest-recordable-time line.
        if (deviceBean.getType() == 1) {
            longestRecordableTimeTv.setVisibility(View.GONE);
        }

        recordableTimeLayout = (RelativeLayout) root.findViewById(R.id.recordable_time_relativeLayout);
        recordedTimeLayout = (RelativeLayout) root.findViewById(R.id.recorded_time_relativeLayout);
        startRecordTimeLayout = (RelativeLayout) root.findViewById(R.id.start_record_time_relativeLayout);
        recordableTimeTv = (TextView) root.findViewById(R.id.sdcard_recordable_time_tv);
        recordedTimeTv = (TextView) root.findViewById(R.id.sdcard_recorded_time_tv);
        startRecordTimeTv = (TextView) root.findViewById(R.id.sdcard_start_record_time_tv);
        hardDiskInfoLayout = (LinearLayout) root.findViewById(R.id.hard_disk_info_show_linearLayout);
        sdcardInfoLayout = (LinearLayout) root.findViewById(R.id.sdcard_info_show_linearLayout);

        // The SD-card detail layout is used only for a type 0 device whose info exists and
        // supports the hard-disk manager. Every other case, including missing info, shows the
        // hard-disk layout.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() && deviceBean.getType() == 0) {
            hardDiskInfoLayout.setVisibility(View.GONE);
            sdcardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            hardDiskInfoLayout.setVisibility(View.VISIBLE);
            sdcardInfoLayout.setVisibility(View.GONE);
        }

        propertyLayout = (LinearLayout) root.findViewById(R.id.sdcard_property_linearLayout);
        loopRecordLayout = (RelativeLayout) root.findViewById(R.id.sdcard_loop_record_relativeLayout);
        storageProgressBar = (ProgressButton) root.findViewById(R.id.setting_storage_condition_progress_bar);
        loopRecordBgIv = (ImageView) root.findViewById(R.id.loop_record_mode_bg_iv);
        usedSizeTv = (TextView) root.findViewById(R.id.used_size_divide_total_size_tv);
        loopRecordSwitch = (AnimationSwitch) root.findViewById(R.id.setting_sdcard_loop_record_switch);
        loopRecordSwitch.setOnClickListener(this);
        // Must stay after all view lookups, since updateStatusView writes to nearly every field
        // above; setupTitleBar reads storageInfo for the disk name.
        updateStatusView();
        setupTitleBar();
    }

    /**
     * Reads the app's cached storage lists synchronously without sending a request. A null or
     * empty list leaves storageInfo null. For type 1, storageIndex must be inside the list or get
     * throws. Other device types leave storageInfo unchanged.
     */
    private void refreshStorageInfo() {
        if (deviceBean.getType() == 1) {
            ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetHarddiskInfos(deviceBean.getDeviceID(), listType);
            storageInfo = (storageInfos == null || storageInfos.isEmpty()) ? null : storageInfos.get(storageIndex);
        } else if (deviceBean.getType() == 0) {
            ArrayList<DeviceStorageInfo> storageInfos = appContext.devGetSDInfos(deviceBean.getDeviceID(), listType);
            storageInfo = (storageInfos == null || storageInfos.isEmpty()) ? null : storageInfos.get(0);
        }
    }

    /**
     * Re-reads the cached info, then fills the status, hint, capacity and recordable-time texts
     * through setStatusTexts. After that it updates the capacity and loop views and may replace
     * the status texts with "full".
     */
    private void updateStatusView() {
        refreshStorageInfo();
        // a missing storage info is shown as abnormal (status 6)
        int status = storageInfo == null ? 6 : storageInfo.getStatus();
        switch (status) {
            case 1:
                setStatusTexts(status,
                        getString(R.string.setting_micro_sdcard_status_unformatted),
                        deviceBean.getType() == 0 ? getString(R.string.sdcard_unformatted_hint) : getString(R.string.hard_disk_unformatted_hint),
                        R.color.black_54,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;

            case 6:
                setStatusTexts(status,
                        getString(R.string.setting_micro_sdcard_status_abnormal),
                        deviceBean.getType() == 0 ? getString(R.string.sdcard_abnormal_hint) : getString(R.string.hard_disk_abnormal_hint),
                        R.color.black_54,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;

            // Statuses 0, 5 and 8 all show the "none" text with an empty hint and the placeholder
            // capacity.
            case 0:
            case 5:
            case 8:
                setStatusTexts(status,
                        deviceBean.getType() == 0 ? getString(R.string.setting_micro_sdcard_status_none) : getString(R.string.setting_hard_disk_status_none),
                        "",
                        R.color.black_54,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;

            case 7:
                setStatusTexts(status,
                        deviceBean.getType() == 0 ? getString(R.string.setting_micro_sdcard_status_full) : getString(R.string.setting_hard_disk_status_full),
                        deviceBean.getType() == 0 || isLoopRecord ? "" : getString(R.string.setting_hard_disk_status_full_hint),
                        R.color.black_54,
                        formatSize(storageInfo.getTotalSpace()),
                        appContext.devGetRecordableLength(deviceBean.getDeviceID(), storageIndex, listType));
                break;

            case 3:
                setStatusTexts(status,
                        getString(R.string.setting_micro_sdcard_status_not_enough),
                        deviceBean.getType() == 0 ? getString(R.string.sdcard_not_enough_hint) : getString(R.string.hard_disk_not_enough_hint),
                        R.color.setting_sdcard_not_enough_hint_color,
                        formatSize(storageInfo.getTotalSpace()),
                        appContext.devGetRecordableLength(deviceBean.getDeviceID(), storageIndex, listType));
                break;

            // The size test uses integer division by 1073741824. For example, 8053063680 bytes
            // gives 7, so an SD card of that size is shown as not enough; exactly 8589934592 bytes
            // gives 8 and counts as normal.
            case 2:
            case 4:
                // an SD card below 8 GB is reported as not enough
                if (storageInfo.getTotalSpace() / (1024 * 1024 * 1024) < 8 && deviceBean.getType() == 0) {
                    setStatusTexts(status,
                            getString(R.string.setting_micro_sdcard_status_not_enough),
                            getString(R.string.sdcard_not_enough_hint),
                            R.color.setting_sdcard_not_enough_hint_color,
                            formatSize(storageInfo.getTotalSpace()),
                            appContext.devGetRecordableLength(deviceBean.getDeviceID(), storageIndex, listType));
                } else {
                    setStatusTexts(status,
                            getString(R.string.setting_micro_sdcard_status_normal),
                            "",
                            R.color.black_54,
                            formatSize(storageInfo.getTotalSpace()),
                            appContext.devGetRecordableLength(deviceBean.getDeviceID(), storageIndex, listType));
                }
                break;

            // Any status without its own case lands here. Switch label order does not affect
            // matching, so 9 still reaches its own case below.
            default: // 其他异常
                setStatusTexts(status,
                        getString(R.string.setting_micro_sdcard_status_abnormal),
                        deviceBean.getType() == 0 ? getString(R.string.sdcard_abnormal_hint) : getString(R.string.hard_disk_abnormal_hint),
                        R.color.black_54,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;

            case 9: // 数据错误
                setStatusTexts(status,
                        getString(R.string.setting_micro_sdcard_status_data_error),
                        deviceBean.getType() == 0 ? getString(R.string.sdcard_data_error_hint) : getString(R.string.hard_disk_data_error_hint),
                        R.color.black_54,
                        getString(R.string.sdcard_abnormal_capacity),
                        getString(R.string.setting_char));
                break;
        }

        // Without storage info, only the status texts set above change; the capacity and loop
        // views keep their previous state.
        if (storageInfo == null) {
            return;
        }
        if (storageInfo.isSupportHardDiskManager() && deviceBean.getType() != 1) {
            String recordFreeDurationTime;
            // The recordable time comes from the storage info when it supports extra SD info, and
            // from the app context otherwise.
            recordFreeDurationTime = storageInfo.isSupportMoreSDInfo() ? storageInfo.getRecordFreeDurationTime() : appContext.devGetRecordableLength(deviceBean.getDeviceID(), storageIndex, listType);
            isLoopRecord = storageInfo.isLoop();
            loopRecordSwitch.setSwitchStatus(isLoopRecord);
            updateCapacityViews(status,
                    storageInfo.getRecordStartTime(),
                    storageInfo.getRecordDurationTime(),
                    recordFreeDurationTime);
        } else if (deviceBean.getType() == 1 && !storageInfo.isLoop() && storageInfo.isAlmostFull()) {
            // This toast repeats on every redraw while a non-loop hard disk stays almost full.
            showToast(getString(R.string.setting_hard_disk_almost_full_hint));
        }

        if (storageInfo.isSupportHardDiskManager()) {
            // A usable status (2, 3, 4 or 7) with zero free space and no loop recording is shown
            // as full. For example, status 2 with 0 free bytes replaces the "normal" text.
            if ((status == 2 || status == 4 || status == 3 || status == 7) && !storageInfo.isLoop() && storageInfo.getFreeSpace() == 0) {
                if (deviceBean.getType() == 0) {
                    statusOnTv.setText(getString(R.string.setting_micro_sdcard_status_full));
                    statusHintTv.setText(getString(R.string.setting_micro_sdcard_status_full_hint));
                } else {
                    statusOnTv.setText(getString(R.string.setting_hard_disk_status_full));
                    statusHintTv.setText(getString(R.string.setting_hard_disk_status_full_hint));
                }
            }
        }
    }

    /**
     * Shared writer for the status area. The hint color comes from the caller, and the capacity
     * text is greyed only for statuses 6, 1, 5 and 0, so status 8 shows its placeholder in black.
     */
    private void setStatusTexts(int status, String statusText, String hintText, int hintColor, String capacity, String recordableTime) {
        statusOnTv.setText(statusText);
        statusHintTv.setText(hintText);
        statusHintTv.setTextColor(getResources().getColor(hintColor));
        capacityTv.setText(capacity);
        capacityTv.setTextColor(status == 6 || status == 1
                || status == 5 || status == 0 ?  getResources().getColor(R.color.black_54) : getResources().getColor(R.color.black));
        // The recordable time is appended to a fixed prefix string.
        longestRecordableTimeTv.setText(getString(R.string.setting_rest_longest_recordable_time).concat(recordableTime));
    }

    private void updateCapacityViews(int status, String startTime, String recordedTime, String recordableTime) {
        // Only statuses 2, 3 and 7 show capacity details; status 4 falls to the reset branch even
        // though it is shown as normal above.
        if (status == 2 || status == 3 || status == 7) {

            if (storageInfo.isSupportMoreSDInfo()) {
                ViewUtils.setVisibility(View.VISIBLE, recordedTimeLayout, startRecordTimeLayout);
                recordedTimeTv.setText(recordedTime);
                startRecordTimeTv.setText(startTime);
            } else {
                ViewUtils.setVisibility(View.GONE, recordedTimeLayout, startRecordTimeLayout);
            }

            recordableTimeTv.setText(recordableTime);
            ViewUtils.setVisibility(View.VISIBLE, recordableTimeLayout, propertyLayout, loopRecordLayout);
            String totalSize = formatSize(storageInfo.getTotalSpace());
            String usedSize = formatSize(storageInfo.getTotalSpace() - storageInfo.getFreeSpace());
            // The used percentage is derived from the free fraction. For example, 32 GiB total
            // with 8 GiB free gives 100 - 25 = 75.
            usedPercent = (100 - ((float) storageInfo.getFreeSpace() / storageInfo.getTotalSpace()) * 100);
            usageText = usedSize.concat("/").concat(totalSize);
            updateLoopRecordViews();
        } else {
            // Resets the bar to 0 with a dash placeholder and hides the detail and loop views.
            storageProgressBar.setProgress(0f, true);
            storageProgressBar.setText("—/—");
            ViewUtils.setVisibility(View.GONE, propertyLayout, loopRecordLayout, loopRecordBgIv, usedSizeTv);
        }

    }

    /**
     * Divides by 1024 until the value drops below 1024 and counts the steps to choose the unit.
     * The number is then recomputed from the original bytes and formatted with one decimal in the
     * default locale. For example, 1536 gives one step and "1.5K". A count of 3 or more always
     * uses G, so 2 TiB becomes "2048.0G". Zero or negative sizes return the abnormal-capacity
     * string.
     */
    public static String formatSize(long sizeBytes) {
        if (sizeBytes <= 0) {
            return IPCApplication.INSTANCE.getString(R.string.sdcard_abnormal_capacity);
        }
        float size = sizeBytes;
        int count = 0;
        while (size >= 1024) {
            size /= 1024;
            count++;
        }
        String ret = null;
        switch (count) {
            case 0:
                ret = String.format(Locale.getDefault(), "%.1f", (float)sizeBytes);
                ret += "B";
                break;
            case 1:
                ret = String.format(Locale.getDefault(), "%.1f", (float)sizeBytes/1024f);
                ret += "K";
                break;
            case 2:
                ret = String.format(Locale.getDefault(), "%.1f", (float)sizeBytes/(1024f * 1024f));
                ret += "M";
                break;
            case 3:
                ret = String.format(Locale.getDefault(), "%.1f", (float)sizeBytes/(1024f * 1024f * 1024f));
                ret += "G";
                break;
            default:
                ret = String.format(Locale.getDefault(), "%.1f", (float)sizeBytes/(1024f * 1024f * 1024f));
                ret += "G";
                break;
        }
        return ret;
    }

    private void updateLoopRecordViews() {
        // Loop recording on shows the loop background and the size text and hides the property
        // layout, recordable row and progress bar; off does the reverse.
        ViewUtils.setVisibility(isLoopRecord ? View.VISIBLE : View.GONE, loopRecordBgIv, usedSizeTv);
        ViewUtils.setVisibility(!isLoopRecord ? View.VISIBLE : View.GONE, propertyLayout, recordableTimeLayout, storageProgressBar);

        storageProgressBar.setProgress(usedPercent, true);
        // The bar turns to the full color once usedPercent reaches 100.
        storageProgressBar.setActiveColor(usedPercent < 100f ? R.color.setting_sdcard_normal_progress_color : R.color.setting_sdcard_full_progress_color);
        storageProgressBar.setText(usageText);
        if (isLoopRecord) {
            usedSizeTv.setText(getString(R.string.setting_loop_record_on).
                    concat("/").
                    concat(formatSize(storageInfo.getTotalSpace())));

            if (storageInfo.isSupportMoreSDInfo()) {
                // With loop recording and extra SD info, the property layout comes back showing
                // the start and recorded rows, while the recordable row stays hidden.
                ViewUtils.setVisibility(View.VISIBLE, propertyLayout, startRecordTimeLayout, recordedTimeLayout);
            }
        }
    }

    /**
     * Does nothing without storage info. A negative request id shows the error instead of the
     * dialog. Otherwise the dialog opens and handleEvent drives its progress until
     * onFormatFinished.
     */
    private void startFormat() {
        if (storageInfo != null) {
            // The format target is chosen by the disk name from the current storage info.
            formatRequestId = appContext.devReqFormatSD(deviceBean.getDeviceID(), storageInfo.getDiskName(), listType);
            if (formatRequestId < 0) {
                showToast(appContext.getErrorMessage(formatRequestId));
            } else {
                formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                formatProgressDialog.show(getFragmentManager(), tag);
            }
        }
    }

    /**
     * Button 1 only closes the dialog; button 2 starts the format and then closes it.
     */
    private void showFormatConfirm() {
        TipsDialog.newInstance(getString(R.string.setting_initiation),
                    deviceBean.getType() == 0 ? getString(R.string.setting_sdcard_format_warrning) : getString(R.string.setting_hard_disk_format_warrning),
                    false,
                    false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        switch (id) {
                            case 1:
                                dialog.dismiss();
                                break;
                            case 2:
                                startFormat();
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show(getFragmentManager(), tag);
    }

    /**
     * Shows the completed or failed state and closes the dialog 1000 ms later through a post on
     * initiateBtn; only success also notifies the activity. Either way, fresh storage info is
     * requested right away so the screen reflects the result.
     */
    private void onFormatFinished(boolean isSuccess) {
        if (isSuccess) {
            formatProgressDialog.updateProgress(
                    deviceBean.getType() == 0 ? getString(R.string.setting_format_sdcard_dialog_title_complete) : getString(R.string.setting_format_hard_disk_dialog_title_complete),
                    null,
                    100);
            initiateBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    formatProgressDialog.dismiss();
                    modifyActivity.onFormatSuccess();
                }
            }, 1000);
        } else {
            formatProgressDialog.setTitleText(getString(R.string.setting_format_sdcard_dialog_title_failed));
            formatProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_dialog_format_failed_progress));
            initiateBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    formatProgressDialog.dismiss();
                }
            }, 1000);
        }
        requestStorageInfo();
    }

    private void requestStorageInfo() {
        // SD cards and hard disks use different request calls. A negative id shows the error at
        // once; otherwise the reply arrives in handleEvent through sdInfoRequestId.
        sdInfoRequestId = deviceBean.getType() == 0 ? appContext.devReqGetSDInfos(deviceBean.getDeviceID(), listType) : appContext.devReqGetHardDiskInfo(deviceBean.getDeviceID(), listType);
        if (sdInfoRequestId < 0) {
            showToast(appContext.getErrorMessage(sdInfoRequestId));
        }
    }

    private void onDeviceInfoRefreshed() {
        // Takes the activity's newest device bean before redrawing, so the redraw uses current
        // device data.
        deviceBean = modifyActivity.getLatestDeviceBean();
        updateStatusView();
    }

    private void setupTitleBar() {
        titleBar.setTitle(
                deviceBean.getType() == 0 ? getString(R.string.setting_micro_sdcard) : getString(R.string.setting_hard_disk) + (storageInfo == null ? "" : storageInfo.getDiskName())
                );
        titleBar.setLeftImageButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the back button also sets result 1 before finishing.
                modifyActivity.setResult(1);
                modifyActivity.finish();
            }
        });
    }

    private void toggleLoopRecord() {
        // Asks for the opposite of the current state. Only a positive id counts as sent and flips
        // the switch ahead of the reply; zero or negative shows the error.
        loopRecordRequestId = appContext.devReqSetStorageLoopStatus(deviceBean.getDeviceID(), !isLoopRecord, listType);
        if (loopRecordRequestId > 0) {
            isLoopRecord = !isLoopRecord;
            loopRecordSwitch.animateSwitchStatus(isLoopRecord);
        } else {
            showToast(appContext.getErrorMessage(loopRecordRequestId));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_sdcard_loop_record_switch:
                toggleLoopRecord();
                break;
            case R.id.initiate_btn:
                showFormatConfirm();
                break;
        }
    }
}
