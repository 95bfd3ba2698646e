/*
 * Manages a device's storage card item, its recording switch and a row showing the recording plan
 * mode. Two flags read from the fragment arguments decide whether the card item and the switch
 * accept input, and initView rebuilds the views both on restore and after any child screen
 * returns. The switch sends the device's stored custom plan back with the enable flag flipped.
 * When recording is on and the pelriNix feature or the people gallery is active, a dialog first
 * asks to close them, and then a chain of requests runs: pelriNix off, then people gallery off,
 * then the plan with recording disabled. Each request keeps its id in a field, onAppEvent routes
 * results by matching those ids, and one loading view spans the whole chain.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;
import core.support.util.Logger;
import core.support.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingSdcardRecordFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener, View.OnClickListener {

    private SettingItemView sdCardItem;
    private SettingItemView recordSwitchItem;
    private RelativeLayout recordPlanLayout;
    private TextView recordPlanModeTv;
    private ImageView moveIv;
    private ImageView timingIv;
    private DeviceStorageInfo storageInfo;
    private boolean sdCardEnabled;
    private boolean recordEnabled;
    /**
     * Shared by toggleRecordEnable and resetRecordPlan, so handleRecordPlanResult ends both the
     * direct toggle and the gallery-closing chain.
     */
    private int customPlanRequestId;

    /**
     * Set in onSwitchClicked from the device's state at that moment, and read later by the dialog
     * and by handlePelriNixResult to pick the next step of the chain.
     */
    private boolean pelriNixToClose;

    private boolean peopleGalleryToClose;
    private int pelriNixRequestId;

    private int peopleGalleryRequestId;

    private void disablePelriNix() {

        pelriNixRequestId = appContext.devReqSetPelriNixStatus(device.getDeviceID(), channelId, false, false);
        // Only a positive id counts as sent; zero or a negative value is shown as an error and the
        // chain stops here.
        if (pelriNixRequestId > 0) {
            showLoading("");

        } else {
            showToast(appContext.getErrorMessage(pelriNixRequestId));
        }
    }

    @Override
    protected
    @LayoutRes
    int getLayoutId() {

        return R.layout.fragment_setting_sdcard_record;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

        super.onRestoreState(savedInstanceState);

        initData();
        initView();
    }

    private void resetRecordPlan() {

        // Last step of the chain: the stored plan entries are sent unchanged with the enable flag
        // false. On failure the loading view is dismissed here, because the earlier steps left it
        // showing.
        device = activity.getCurrentDevice();
        ArrayList<RecordPlanBean> list = appContext.devGetRecordCustomPlanBeans(device.getDeviceID(), -1, channelId);
        customPlanRequestId = appContext.devReqSetRecordCustomPlanBeans(list, false, device.getDeviceID(), device.isNVR() ? deviceListIndex : 0, channelId);
        if (customPlanRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(customPlanRequestId));
        }
    }

    private void initRecordSwitch() {

        recordSwitchItem = (SettingItemView) rootView.findViewById(R.id.setting_sd_card_record_switch_item);
        // The switch is shown only for an online device that supports record plans, and it accepts
        // input only when recordEnabled is true; when recordEnabled is false, the disable_layer
        // view is made visible.
        if (device.isSupportRecordPlan() && device.isOnline()) {
            recordSwitchItem.setItemClickListener(this).setTitleSwitchChecked(device.isRecordPlanEnable()).setSwitchEnabled(recordEnabled).setVisibility(View.VISIBLE);
        } else {
            recordSwitchItem.setVisibility(View.GONE);
        }
        recordPlanLayout = (RelativeLayout) rootView.findViewById(R.id.record_plan_relativeLayout);
        recordPlanLayout.setEnabled(recordEnabled);
        ViewUtils.setVisibility(recordEnabled ? View.GONE : View.VISIBLE, rootView.findViewById(R.id.disable_layer));
        recordPlanModeTv = (TextView) rootView.findViewById(R.id.record_plan_mode_tv);
        moveIv = (ImageView) rootView.findViewById(R.id.setting_record_plan_move_iv);
        timingIv = (ImageView) rootView.findViewById(R.id.setting_record_plan_timing_iv);
        // The mode text and icons are set even when the row ends up hidden, so they are already
        // correct when handleRecordPlanResult shows it.
        showRecordPlanMode(device.getRecordPlan());
        if (device.isSupportRecordPlan()) {
            recordPlanLayout.setVisibility(device.isOnline() && device.isRecordPlanEnable() ? View.VISIBLE : View.GONE);
            recordPlanLayout.setOnClickListener(this);
        } else {
            recordPlanLayout.setVisibility(View.GONE);
        }

    }

    private void initSdCardItem() {

        sdCardItem = (SettingItemView) rootView.findViewById(R.id.setting_sd_card_item);
        // The card item appears only for a supported, online device viewed at top level
        // (deviceListIndex -1), not for a channel.
        if (device.isSupportLocalStorage() && device.isOnline() && deviceListIndex == -1) {
            sdCardItem.setItemClickListener(this).setSwitchEnabled(sdCardEnabled).setVisibility(View.VISIBLE);
            refreshStorageInfo();
        } else {
            sdCardItem.setVisibility(View.GONE);
        }
    }

    private void refreshStorageInfo() {

        if (sdCardItem.getVisibility() == View.VISIBLE) {
            // Only the first storage entry is used; a null or empty list leaves storageInfo null,
            // which updateSdCardStatus treats as status 0.
            ArrayList<DeviceStorageInfo> storageInfosByGroupID = appContext.devGetStorageInfos(device.getDeviceID(), channelId, deviceListIndex);
            if (storageInfosByGroupID == null || storageInfosByGroupID.isEmpty()) {
                storageInfo = null;
            } else {
                storageInfo = storageInfosByGroupID.get(0);
            }
            updateSdCardStatus();
        }
    }

    private void initTitleBar() {

        titleBar.setTitle(getString(R.string.setting_sd_card_record));
        titleBar.setLeftIcon(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void openStorageSettings() {

        // status 0, 5 and 8 mean that no usable card is present
        if (storageInfo == null || storageInfo.getStatus() == 0 ||
                storageInfo.getStatus() == 5 ||
                storageInfo.getStatus() == 8) {
            showNoSdCardDialog();
        } else {
            Bundle bundle = new Bundle();
            // Any other status, including unformatted or full, opens the modify screen with type 7
            // and an empty bundle.
            DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), deviceListIndex, channelId, 7, bundle);
        }
    }

    private void openRecordPlanSettings() {

        Bundle bundle = new Bundle();
        DeviceSettingModifyActivity.startForResult(activity, this, device.getDeviceID(), deviceListIndex, channelId, 46, bundle);
    }

    private void toggleRecordEnable() {

        ArrayList<RecordPlanBean> recordPlanList = appContext.devGetRecordCustomPlanBeans(device.getDeviceID(), -1, channelId);
        // The enable flag is the opposite of the device's current value, so true becomes false and
        // false becomes true, while the plan entries go out as stored; the outcome is handled by
        // handleRecordPlanResult.
        customPlanRequestId = appContext.devReqSetRecordCustomPlanBeans(recordPlanList, !device.isRecordPlanEnable(), device.getDeviceID(), device.isNVR() ? deviceListIndex : 0, channelId);
        if (customPlanRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(customPlanRequestId));
        }
    }

    private void showCloseGalleryTips() {

        String tips = null;
        // This method runs only when at least one flag is set, so the final branch stands for the
        // people gallery alone.
        if (pelriNixToClose && peopleGalleryToClose) {
            tips = getString(R.string.setting_close_sdcard_record_will_close_face_people_gallery_tips);
        } else if (pelriNixToClose) {
            tips = getString(R.string.setting_close_sdcard_record_will_close_face_gallery_tips);
        } else {
            tips = getString(R.string.setting_close_sdcard_record_will_close_people_gallery_tips);
        }
        TipsDialog.newInstance(tips, "", false, false).
                addColoredButton(2, getString(R.string.common_close), R.color.cancel_share_confirm_text_color).
                addButton(1, getString(R.string.common_cancel)).
                setOnButtonClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClicked(int whichButton, TipsDialog dataDialog) {

                        // Button 2 is "close". The face gallery is closed first, and
                        // handlePelriNixResult then chains to the people gallery if needed.
                        if (whichButton == 2) {
                            if (pelriNixToClose) {
                                disablePelriNix();
                            } else {
                                disablePeopleGallery();
                            }
                        }
                        dataDialog.dismiss();
                    }
                }).show(getParentFragmentManager(), tag);
    }

    /**
     * Used when only the people gallery must be closed; its success event continues with
     * resetRecordPlan.
     */
    private void disablePeopleGallery() {

        peopleGalleryRequestId = appContext.devReqSetPeopleGalleryStatus(device.getDeviceID(), deviceListIndex, channelId, false);
        if (peopleGalleryRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(peopleGalleryRequestId));
        }
    }

    private void showNoSdCardDialog() {

        final TipsDialog dialog = TipsDialog.newInstance(getString(R.string.sdcard_go_shop_tips), null, false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addColoredButton(2, getString(R.string.setting_sd_card_go_shop), R.color.theme_highlight_on_bright_bg);
        dialog.setOnButtonClickListener(new TipsDialog.OnTipsDialogClickListener() {

            @Override
            public void onButtonClicked(int whichButton, TipsDialog dataDialog) {

                dialog.dismiss();
                // Button 1 only closes the dialog; button 2 records the click and, when the host
                // is a BaseActivity, switches it to tab index 0.
                if (whichButton == 2) {
                    DataRecordUtils.recordClickEvent(getString(R.string.dialog_no_sd_mall_click), appContext.getUsername(), activity, new HashMap<String, String>());

                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).switchTab(new int[]{0});
                    }
                }
            }
        });
        dialog.show(this.getParentFragmentManager(), tag);
        // The dialog's own event is recorded right after it is shown, once each time it opens.
        DataRecordUtils.recordEvent(getString(R.string.dialog_no_sd), activity, appContext.getUsername(), new HashMap<String, String>());
    }

    private void updateSdCardStatus() {

        // Later checks overwrite earlier ones: the status switch sets a first text, the abnormal
        // check can replace it, and the full-disk check has the last word.
        sdCardItem.setRightTextPlain(null);
        device.isSupportCloudStorage();
        int status = storageInfo == null ? 0 : storageInfo.getStatus();
        switch (status) {
            case 0:
            case 5:
            case 8:
                setSdCardStatus(getString(R.string.setting_micro_sdcard_status_none), R.color.red, true);
                break;
            case 1:
                setSdCardStatus(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, true);
                break;
            case 2:
            case 4:
                // Total space is counted in whole gibibytes by integer division, so 7.5 GiB
                // (8053063680 bytes) becomes 7 and reads not enough, while exactly 8 GiB gives 8
                // and reads normal.
                long memoryInGB = storageInfo.getTotalSpace() / (1024L * 1024 * 1024);
                if (memoryInGB < 8) {
                    setSdCardStatus(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                } else {
                    setSdCardStatus(getString(R.string.setting_micro_sdcard_status_normal), R.color.text_black_54, true);
                }
                break;
            case 3:
                setSdCardStatus(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                break;
            case 7:
                setSdCardStatus(getString(R.string.setting_storage_card_status_full), R.color.red, true);
                break;
            case 9:
                setSdCardStatus(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, true);
                break;
            default:
                setSdCardStatus(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
                break;
        }

        // Status 1 keeps its unformatted text even when the storage is judged abnormal.
        if (status != 1 && TimeUtils.isStorageAbnormal(storageInfo)) {
            setSdCardStatus(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
        }

        // With status 2, 3 or 4, hard disk management support, loop recording off and zero free
        // space, the item reads full whatever the earlier result was.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager()
                && (storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3)
                && !storageInfo.isLoop() && storageInfo.getFreeSpace() == 0) {
            setSdCardStatus(getString(R.string.setting_storage_card_status_full), R.color.red, true);
        }
    }

    private void handleRecordPlanResult(IPCAppEvent.AppEvent event) {

        // On success the device is read again, the switch animates to the new enable state and the
        // plan row follows it; on failure only the error code in param1 is shown.
        dismissLoading();
        if (event.param0 == 0) {
            device = activity.getCurrentDevice();
            recordSwitchItem.setSwitchCheckedAnimated(device.isRecordPlanEnable());
            recordPlanLayout.setVisibility(device.isRecordPlanEnable() ? View.VISIBLE : View.GONE);
            notifyRefreshResult();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void initData() {

        // Bundle.getBoolean returns false for a missing key, which leaves both the card item and
        // the switch disabled.
        sdCardEnabled = getArguments().getBoolean("setting_sdcard_enable_status");
        recordEnabled = getArguments().getBoolean("setting_sdcard_record_enable_status");
        device = activity.getCurrentDevice();
    }

    private void initView() {

        initTitleBar();
        initSdCardItem();
        initRecordSwitch();
    }

    private void showRecordPlanMode(int mode) {

        // Modes 0, 1 and 5 show text only, 2 shows timingIv, 3 shows moveIv and 4 shows both
        // icons; any other value leaves the views as they were.
        switch (mode) {
            case 0:
                recordPlanModeTv.setText(getString(R.string.setting_record_plan_24h));
                ViewUtils.setVisibility(View.VISIBLE, recordPlanModeTv);
                ViewUtils.setVisibility(View.GONE, moveIv, timingIv);
                break;
            case 1:
                recordPlanModeTv.setText(getString(R.string.setting_record_plan_move));
                ViewUtils.setVisibility(View.VISIBLE, recordPlanModeTv);
                ViewUtils.setVisibility(View.GONE, moveIv, timingIv);
                break;
            case 2:
                ViewUtils.setVisibility(View.VISIBLE, timingIv);
                ViewUtils.setVisibility(View.GONE, moveIv, recordPlanModeTv);
                break;
            case 3:
                ViewUtils.setVisibility(View.VISIBLE, moveIv);
                ViewUtils.setVisibility(View.GONE, timingIv, recordPlanModeTv);
                break;
            case 4:
                ViewUtils.setVisibility(View.VISIBLE, timingIv, moveIv);
                ViewUtils.setVisibility(View.GONE, recordPlanModeTv);
                break;
            case 5:
                recordPlanModeTv.setText(getString(R.string.setting_record_plan_none));
                ViewUtils.setVisibility(View.GONE, moveIv, timingIv);
                ViewUtils.setVisibility(View.VISIBLE, recordPlanModeTv);
                break;

        }
    }

    /****************
     ** Override ***
     **************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its codes, reads the device again and rebuilds all views, which
        // also reloads the storage status.
        device = activity.getCurrentDevice();
        initView();
    }

    /****************
     ** Listener ***
     **************/
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.record_plan_relativeLayout:
                openRecordPlanSettings();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        // A page view event is recorded on every resume, including returns from child screens.
        DataRecordUtils.recordEvent(DataRecordUtils.getPageName(activity), activity, appContext.getUsername(), new HashMap<String, String>());
    }

    private void handlePelriNixResult(IPCAppEvent.AppEvent event) {

        if (event.param0 == 0) {
            // Unlike disablePeopleGallery, this sends the request without showing the loading view
            // again, since it is already on screen, and dismisses it when the request cannot be
            // sent.
            if (peopleGalleryToClose) {
                peopleGalleryRequestId = appContext.devReqSetPeopleGalleryStatus(device.getDeviceID(), deviceListIndex, channelId, false);
                if (peopleGalleryRequestId <= 0) {
                    dismissLoading();
                    showToast(appContext.getErrorMessage(peopleGalleryRequestId));
                }
            } else {
                resetRecordPlan();
            }
        } else {
            dismissLoading();
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void handlePeopleGalleryResult(IPCAppEvent.AppEvent event) {

        // A successful people gallery change, whether reached directly or through the chain, ends
        // with resetRecordPlan; a failure stops with a toast.
        if (event.param0 == 0) {
            resetRecordPlan();
        } else {
            dismissLoading();
            showToast(appContext.getErrorMessage(event.param1));
        }

    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {

        super.onAppEvent(event);
        Logger.log(tag, event.toString());

        // The three ids are compared in this order, and an event matching none of them is only
        // logged.
        if (customPlanRequestId == event.id) {
            handleRecordPlanResult(event);
        } else if (pelriNixRequestId == event.id) {
            handlePelriNixResult(event);
        } else if (peopleGalleryRequestId == event.id) {
            handlePeopleGalleryResult(event);
        }
    }

    @Override
    public void onItemClicked(SettingItemView view) {

        switch (view.getId()) {
            case R.id.setting_sd_card_item:
                openStorageSettings();
                break;
            case R.id.record_plan_relativeLayout:
                openRecordPlanSettings();
                break;
        }
    }

    private void setSdCardStatus(String text, int colorId, boolean isClickable) {

        sdCardItem.setRightTextColored(text, getResources().getColor(colorId));
        sdCardItem.setClickable(isClickable);
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {

        switch (view.getId()) {
            case R.id.setting_sd_card_record_switch_item:
                // The warning applies only while recording is on and at least one feature is both
                // supported and enabled. For example, with pelriNix active, the people gallery
                // unsupported and recording on, the dialog uses the pelriNix tip, and confirming
                // runs disablePelriNix and then resetRecordPlan. When recording is off, the click
                // goes straight to toggleRecordEnable.
                if ((device.isSupportPelriNix() && device.isPelriNixEnabled()
                        || (device.isSupportPeopleGallery() && device.isPeopleGalleryEnabled()))
                        && device.isRecordPlanEnable()) {
                    pelriNixToClose = device.isSupportPelriNix() && device.isPelriNixEnabled();
                    peopleGalleryToClose = device.isSupportPeopleGallery() && device.isPeopleGalleryEnabled();
                    showCloseGalleryTips();
                } else {
                    toggleRecordEnable();
                }
            default:
                break;
        }
    }
}
