/*
 * Drives a settings screen that can reboot a device or channel at once and, where supported, turn
 * on and schedule a timed reboot. initData loads the cached RebootInfoBean from appContext and
 * decides supportTimingReboot, and initView then binds the views from that state; onRestoreState
 * runs them in that order. Each appContext request returns an id that is kept in one of three
 * fields. onAppEvent matches a later event's id against those fields to tell which request
 * finished, then reloads rebootInfo and redraws. While the rebooting flag is set, onClick ignores
 * all clicks.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.OptionPickerDialog;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.util.TimeUtils;
import common.util.log.Logger;

import java.text.SimpleDateFormat;

public class SettingRebootFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Ids of the last immediate-reboot, timing-reboot update and timing-reboot fetch requests;
     * onAppEvent compares event.id with each to route the reply.
     */
    private int rebootRequestId;
    private int timingRebootRequestId;
    private int getTimingRebootRequestId;
    /**
     * Local copy of the timed reboot settings. Edits are made on it first and sent with
     * devReqTimingReboot, then it is replaced by appContext's copy when a reply or a send failure
     * arrives.
     */
    private RebootInfoBean rebootInfo;
    /**
     * Set by a 141 reboot event and cleared by a 0, 143 or any other reboot result event.
     */
    private boolean rebooting;
    private boolean supportTimingReboot;

    private RelativeLayout autoRebootLayout;
    private AnimationSwitch autoRebootSwitch;
    private LinearLayout rebootTimeSettingLayout;
    private RelativeLayout rebootTimeLayout;
    private RelativeLayout rebootDateLayout;
    private TextView rebootTimeTv;
    private TextView repeatDateTv;
    private LinearLayout rebootCompleteLayout;
    private ProgressButton rebootProgressButton;
    private TextView rebootHintTv;

    /**
     * Sends the edited rebootInfo to the device. A negative request id means nothing was sent, so
     * rebootInfo is reloaded from appContext and the error is shown; otherwise a loading view
     * waits for onAppEvent. In both cases the switch and rows are redrawn from rebootInfo, so a
     * sent edit shows before its reply arrives.
     */
    private void updateTimingReboot() {
        timingRebootRequestId = appContext.devReqTimingReboot(device.getDeviceID(), rebootInfo, channelId, deviceListIndex);
        if (timingRebootRequestId < 0) {
            rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
            showToast(appContext.getErrorMessage(timingRebootRequestId));
        } else {
            showLoading("");
        }
        autoRebootSwitch.startSwitchAnimation(rebootInfo.isEnabled());
        refreshRebootViews();
    }

    /**
     * Picks the title from the device subtype. Subtypes 1 and 3 get their own title only when
     * deviceListIndex is -1, subtypes 4, 5 and 7 always do, and any other value keeps the default
     * recorder title. The back arrow finishes the hosting activity.
     */
    private void setupTitleBar() {
        int titleResID = R.string.setting_reboot_recorder_main_title;
        switch (device.getSubType()) {
            case 1:
                if (deviceListIndex == -1) {
                    titleResID = R.string.setting_reboot_nvr_recorder_main_title;
                }
                break;
            case 3:
                if (deviceListIndex == -1) {
                    titleResID = R.string.camera_display_reboot;
                }
                break;
            case 4:

                titleResID = R.string.setting_reboot_doorbell_recorder_main_title;
                break;
            case 5:
                titleResID = R.string.setting_reboot_solar_controller_main_title;
                break;
            case 7:
                titleResID = R.string.setting_reboot_doorbell_recorder_main_title;
            default:
                break;
        }
        titleBar.setCenterText(getString(titleResID));
        titleBar.setLeftImageWithClick(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Asks for confirmation before rebooting. Button 2 calls requestReboot, button 1 does nothing,
     * and the dialog is dismissed after either.
     */
    private void showRebootWarningDialog() {
        TipsDialog.newInstance(
                getString(R.string.device_setting_reboot_warning_dialog_text),
                "",
                false,
                false
        ).addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.device_setting_reboot_confirm))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                        switch (id) {
                            case 1:
                                break;
                            case 2:
                                requestReboot();
                                break;
                            default:
                                break;
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Opens an hour, minute and second picker preset from rebootInfo's time text. Missing or empty
     * fields become 0, so "03:30" gives 3, 30 and 0; a non-numeric field makes Integer.parseInt
     * throw.
     */
    private void showTimePicker() {
        String[] times = rebootInfo.getTime().split(":");
        int[] currentTimes = new int[3];
        for (int i = 0; i < 3; i++) {
            if (times.length > i && !TextUtils.isEmpty(times[i])) {
                currentTimes[i] = Integer.parseInt(times[i]);
            } else {
                currentTimes[i] = 0;
            }
        }
        OptionPickerDialog.Builder optionPickerDialogBuilder = new OptionPickerDialog.Builder(activity);
        optionPickerDialogBuilder.addWheel(OptionPickerDialog.HOUR_WHEEL, currentTimes[0], true, true);
        optionPickerDialogBuilder.addWheel(OptionPickerDialog.MINUTE_WHEEL, currentTimes[1], true, true);
        optionPickerDialogBuilder.addWheel(OptionPickerDialog.SECOND_WHEEL, currentTimes[2], true, true);
        optionPickerDialogBuilder.setTitle(getString(R.string.setting_reboot_recorder_reboot_time));
        optionPickerDialogBuilder.setOnTimeSetListener(new OptionPickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(String... times) {
                // Picking the time that is already set sends nothing; otherwise the three picked
                // strings are joined with colons and sent through updateTimingReboot.
                if ((times[0] + ":" + times[1] + ":" + times[2]).equals(rebootInfo.getTime()))
                    return;

                rebootInfo.setTime(times[0] + ":" + times[1] + ":" + times[2]);
                updateTimingReboot();
            }

            @Override
            public void onCancel() {

            }
        });
        optionPickerDialogBuilder.build().show();
    }

    /**
     * The time and repeat rows are shown, and their texts filled, only while timed reboot is
     * enabled; when it is disabled, the old texts stay in the hidden rows.
     */
    private void refreshRebootViews() {
        rebootTimeSettingLayout.setVisibility(rebootInfo.isEnabled() ? View.VISIBLE : View.GONE);
        if (rebootInfo.isEnabled()) {
            rebootTimeTv.setText(rebootInfo.getTime());
            repeatDateTv.setText(rebootInfo.getDayString());
        }
    }

    /**
     * Must run before initView, which reads the rebootInfo, device and supportTimingReboot set
     * here. A negative deviceListIndex uses the device's own flag. Otherwise the device's
     * isSupportDeposit and the matching channel's flag must both hold, and a missing channel
     * counts as unsupported.
     */
    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        deviceListIndex = activity.initSwipeRefresh();
        channelId = activity.getListType();
        rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
        rebootInfo.getDay();
        rebootInfo.getEnabled();
        rebootInfo.getTime();
        Logger.log(TAG, rebootInfo.toString());
        if (deviceListIndex < 0) {
            supportTimingReboot = device.isSupportTimingReboot();
        } else {
            ChannelBean channelBean = device.getChannelBeanByID(deviceListIndex);
            supportTimingReboot = device.isSupportDeposit() && (channelBean != null) && channelBean.isSupportTimingReboot();
        }
        // Fetches fresh settings behind a loading view; the cached copy loaded above is shown
        // until the reply.
        requestTimingRebootInfo(true);
    }

    /**
     * Binds the views and routes their clicks to this fragment's onClick. The auto reboot row is
     * hidden when timed reboot is unsupported, but the switch is still bound and set from
     * rebootInfo.
     */
    private void initView(View rootView) {
        setupTitleBar();

        if (!supportTimingReboot) {
            autoRebootLayout = rootView.findViewById(R.id.auto_reboot_relativeLayout);
            autoRebootLayout.setVisibility(View.GONE);
        }
        autoRebootSwitch = rootView.findViewById(R.id.setting_auto_reboot_switch);
        autoRebootSwitch.setOnClickListener(this);
        autoRebootSwitch.setSwitchStatus(rebootInfo.isEnabled());
        rebootTimeSettingLayout = rootView.findViewById(R.id.reboot_time_setting_linearLayout);
        rebootTimeSettingLayout.setVisibility(rebootInfo.isEnabled() ? View.VISIBLE : View.GONE);
        rebootTimeLayout = rootView.findViewById(R.id.reboot_time_relativeLayout);
        rebootTimeLayout.setOnClickListener(this);
        rebootDateLayout = rootView.findViewById(R.id.reboot_date_relativeLayout);
        rebootDateLayout.setOnClickListener(this);
        rebootTimeTv = rootView.findViewById(R.id.reboot_time_show_tv);
        repeatDateTv = rootView.findViewById(R.id.repeat_date_show_tv);
        rebootProgressButton = rootView.findViewById(R.id.reboot_progress_button);
        rebootProgressButton.setOnClickListener(this);
        rebootCompleteLayout = rootView.findViewById(R.id.setting_reboot_complete);
        rebootHintTv = rootView.findViewById(R.id.reboot_hint_tv);

        refreshRebootViews();

        // Uses the device-level isSupportTimingReboot rather than supportTimingReboot, so for a
        // channel the hint follows the device flag.
        rebootHintTv.setText(
                device.isSupportTimingReboot()
                        ? getString(R.string.device_setting_reboot_you_can_try)
                        : ""
        );
    }

    /**
     * Re-requests the timing reboot settings without the loading view.
     */
    @Override
    public void hideToolbar() {
        requestTimingRebootInfo(false);
    }

    /**
     * Starts an immediate reboot. A negative id means nothing was sent and only a toast appears;
     * otherwise the loading view stays until onAppEvent sees this id.
     */
    protected void requestReboot() {
        rebootRequestId = appContext.devReqReboot(device.getDeviceID(), channelId, deviceListIndex);
        if (rebootRequestId < 0) {
            showToast(appContext.getErrorMessage(rebootRequestId));
        } else {
            showLoading("");
        }
    }

    /**
     * Fills the hint with the current time, formatted by a pattern from resources, and shows it
     * again after the reboot animation hid it.
     */
    protected void showRebootSuccessHint() {
        SimpleDateFormat dateFormat = TimeUtils.getSimpleDateFormat(
                getString(R.string.device_setting_reboot_success_hint_time_format)
        );
        rebootHintTv.setText(getString(R.string.device_setting_reboot_success_hint, dateFormat.format(TimeUtils.getCurrentCalendar().getTime())));
        rebootHintTv.setVisibility(View.VISIBLE);
    }

    /**
     * Result code 1 is what SettingRepeatDateFragment sets on confirm. rebootInfo is then reloaded
     * from appContext, not taken from the returned intent, and the rows are redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
            refreshRebootViews();
        }
    }

    /**
     * The switch flips enabled on rebootInfo and sends it at once. The date row opens the
     * repeat-day screen with request code 1301 and the current day bits, under the key
     * SettingRepeatDateFragment reads.
     */
    @Override
    public void onClick(View v) {
        if (rebooting) {
            Logger.log(TAG, "cannot perform click when rebooting");
            return;
        }
        switch (v.getId()) {
            case R.id.setting_auto_reboot_switch:
                rebootInfo.setEnabled(!rebootInfo.isEnabled());
                updateTimingReboot();
                break;
            case R.id.reboot_time_relativeLayout:
                showTimePicker();
                break;
            case R.id.reboot_date_relativeLayout:
                Bundle bundle = new Bundle();
                bundle.putInt("setting_device_setting_repeat_mode", rebootInfo.getDay());
                DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId, 1301, bundle);
                break;
            case R.id.reboot_progress_button:
                showRebootWarningDialog();
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * request the timing reboot settings of current device
     */
    private void requestTimingRebootInfo(boolean showLoadingView) {
        // Does nothing when timed reboot is unsupported. An id of 0 or below counts as failure:
        // the toolbar is disabled and the error is shown, with no loading view.
        if (supportTimingReboot) {
            getTimingRebootRequestId = appContext.devReqGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
            if (getTimingRebootRequestId <= 0) {
                setToolbarEnabled(false);
                showToast(appContext.getErrorMessage(getTimingRebootRequestId));
                return;
            }
            if (showLoadingView)
                showLoading(null);
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    /**
     * Routes an event by its id to one of the three requests; an event whose id matches none is
     * handled only by the base class.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (rebootRequestId == event.id) {
            dismissLoading();
            // A param0 of 0 or 143 finishes the reboot and 141 starts the progress animation; any
            // other value is an error whose message comes from param1.
            switch (event.param0) {
                case 143:
                case 0:
                    rebooting = false;
                    // The bar fills to 100 over one second. At one second the complete layout and
                    // success hint appear and rebootInfo is reloaded; at two seconds the button
                    // returns to its normal color and text.
                    rebootProgressButton.animateProgress(100, 1000);
                    rebootProgressButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rebootProgressButton.complete();
                            rebootProgressButton.setText("");
                            rebootCompleteLayout.setVisibility(View.VISIBLE);
                            rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
                            showRebootSuccessHint();
                            refreshRebootViews();
                        }
                    }, 1000);
                    rebootProgressButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rebootCompleteLayout.setVisibility(View.GONE);
                            rebootProgressButton.setActiveColor(R.color.setting_reboot_immediately_btn_color);
                            rebootProgressButton.setText(getString(R.string.device_setting_reboot_button_text));
                        }
                    }, 2000);
                    break;
                case 141:
                    rebooting = true;
                    rebootCompleteLayout.setVisibility(View.GONE);
                    rebootProgressButton.setActiveColor(R.color.common_btn_progress_active_color);
                    rebootProgressButton.setText("");

                    // start rebooting animation
                    rebootProgressButton.setProgressManually(0);
                    rebootProgressButton.setProgressFormat(getString(R.string.device_setting_reboot_progress_button_text));
                    // Progress runs toward 100 over 90 seconds while rebooting; a later 0 or 143
                    // event finishes it within one second.
                    rebootProgressButton.animateProgress(100, 90000);
                    rebootHintTv.setVisibility(View.GONE);
                    break;
                default:
                    // error occurs, goto normal.
                    rebooting = false;
                    showToast(appContext.getErrorMessage(event.param1));
                    Logger.log(TAG, appContext.getErrorMessage(event.param1));
                    rebootCompleteLayout.setVisibility(View.GONE);
                    rebootProgressButton.complete();
                    rebootProgressButton.setText(getString(R.string.device_setting_reboot_button_text));
                    rebootProgressButton.setActiveColor(R.color.setting_reboot_immediately_btn_color);
                    rebootHintTv.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (timingRebootRequestId == event.id) {
            dismissLoading();
            rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
            autoRebootSwitch.startSwitchAnimation(rebootInfo.isEnabled());
            refreshRebootViews();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (getTimingRebootRequestId == event.id) {
            setToolbarEnabled(false);
            dismissLoading();
            if (event.param0 == 0) {
                rebootInfo = appContext.devGetTimingRebootInfo(device.getDeviceID(), channelId, deviceListIndex);
                refreshRebootViews();
                titleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoRebootSwitch.startSwitchAnimation(rebootInfo.isEnabled());
                    }
                }, 200);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_reboot;
    }
}
