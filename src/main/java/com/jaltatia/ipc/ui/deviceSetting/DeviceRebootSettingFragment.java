/*
 * Shows and edits a device channel's timed reboot settings and runs a manual reboot with a
 * progress button. Building the view loads the timing reboot info from the app context and draws
 * the switch, time and repeat-day rows from it. Toggling the switch or picking a time changes that
 * object and sends it to the device; the repeat-day row opens DeviceRebootDateChooseFragment for a
 * result. Two request ids, one for manual reboot and one for timing changes, let the single event
 * handler tell replies apart. While a reboot is in progress, the rebooting flag makes onClick
 * ignore taps.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.Logger;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RebootInfoBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.PickerDialog;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.core.IPCAppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceRebootSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener{

    private RelativeLayout autoRebootRelativeLayout;
    private RelativeLayout timeRelativeLayout;
    private RelativeLayout dateRelativeLayout;
    private TextView timeShowTv;
    private TextView repeatDateShowTv;
    private TextView hintTv;
    private ProgressButton progressButton;
    private AnimationSwitch autoRebootSwitch;
    private LinearLayout timeSettingLayout;
    private LinearLayout rebootCompleteLayout;

    private IPCAppContext ipcAppContext;
    private RebootInfoBean rebootInfo;
    private IPCAppEvent.AppEventHandler appEventHandler;

    private int rebootEnabled;
    private int repeatDay;
    private String rebootTime;

    /**
     * Time a reboot last finished on this screen. It stays null until then, which keeps
     * showRebootSuccessHint from showing anything.
     */
    private Date rebootDate;

    /**
     * Ids from the last reboot and timing requests; onAppEvent compares each incoming event id
     * with both.
     */
    private int rebootRequestId;
    private int timingRequestId;

    /**
     * Set by the in-progress event and cleared by the completion or failure event; onClick ignores
     * every tap while it is true.
     */
    private boolean rebooting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device_setting_reboot, container, false);

        // initData must run first: initViews reads rebootInfo and deviceBean, and the registration
        // below needs the handler that initData creates.
        initData();
        initViews(view);

        // Registered for each created view and removed in onDestroyView, so the handler only
        // receives events while a view exists.
        ipcAppContext.registerEventListener(appEventHandler);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ipcAppContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The date chooser returns result code 1 after the device accepted a new day, so the info
        // is reloaded from the app context rather than edited here.
        if (resultCode == 1) {
            rebootInfo = ipcAppContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);
            refreshRebootInfo();
        }
    }

    private void initData() {
        ipcAppContext = IPCApplication.instance.getAppContext();
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = settingActivity.getDeviceBean();
        channelId = settingActivity.getChannelId();
        rebootInfo = ipcAppContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);

        repeatDay = rebootInfo.getDay();
        rebootEnabled = rebootInfo.getEnabled();
        rebootTime = rebootInfo.getTime();

        Logger.log(tag, rebootInfo.toString());

        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
                onAppEvent(appEvent);
            }
        };
    }

    private void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        // Loading is dismissed for a reply to either request; all other events are ignored.
        if (rebootRequestId == appEvent.id || timingRequestId == appEvent.id) {
            dismissLoading();
            if (rebootRequestId == appEvent.id) {
                // A param0 of 0 or 143 is handled as completion. The bar fills over one second; at
                // one second the complete layout, fresh info, reboot time and hint appear; at two
                // seconds the layout hides and the button label returns.
                if (appEvent.param0 == 0 || appEvent.param0 == 143) {
                    rebooting = false;
                    progressButton.animateProgress(100, 1000);
                    progressButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may be left before this runs.
                            if (!isAdded()) {
                                return;
                            }
                            progressButton.resetProgress();
                            progressButton.setText("");
                            rebootCompleteLayout.setVisibility(View.VISIBLE);
                            rebootInfo = ipcAppContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);
                            rebootDate = new Date();
                            showRebootSuccessHint();
                            refreshRebootInfo();
                        }
                    }, 1000);
                    progressButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may be left before this runs.
                            if (!isAdded()) {
                                return;
                            }
                            rebootCompleteLayout.setVisibility(View.GONE);
                            progressButton.setText(getString(R.string.device_setting_reboot_button_text));
                        }
                    }, 2000);
                } else if (appEvent.param0 == 141) {
                    // A param0 of 141 starts the in-progress state: the bar restarts at 0 and
                    // animates toward 100 over 90 seconds, and the hint hides. A later completion
                    // or failure event ends this state.
                    rebooting = true;
                    rebootCompleteLayout.setVisibility(View.GONE);
                    progressButton.setText("");
                    progressButton.setProgressManually(0);
                    progressButton.setProgressText(getString(R.string.device_setting_reboot_progress_button_text));
                    progressButton.animateProgress(100, 90000);
                    hintTv.setVisibility(View.GONE);
                } else {
                    // Any other code ends the reboot as failed: the error text comes from param1
                    // and the bar resets. If an earlier reboot finished on this screen, its hint
                    // is shown again.
                    rebooting = false;
                    showToast(ipcAppContext.getErrorMessage(appEvent.param1));
                    Logger.log(tag, ipcAppContext.getErrorMessage(appEvent.param1));
                    rebootCompleteLayout.setVisibility(View.GONE);
                    progressButton.resetProgress();
                    progressButton.setText(getString(R.string.device_setting_reboot_button_text));
                    showRebootSuccessHint();
                }
            }

            if (timingRequestId == appEvent.id) {
                // The info is reloaded whether or not the change succeeded. A rejected change
                // therefore drops the local edit made before the request, and the switch and rows
                // show what the app context now returns.
                rebootInfo = ipcAppContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);

                autoRebootSwitch.setSwitchStatus(rebootInfo.isEnabled());
                refreshRebootInfo();

                if (appEvent.param0 != 0) {
                    showToast(ipcAppContext.getErrorMessage(appEvent.param1));
                }

            }
        }
    }

    private void initViews(View view) {
        initTitleBar();

        // For devices without timing reboot support, the auto reboot row is hidden, the rest of
        // the view is still set up, and the hint text below is left empty.
        if (!deviceBean.isSupportTimingReboot()) {
            autoRebootRelativeLayout = (RelativeLayout) view.findViewById(R.id.auto_reboot_relativeLayout);
            autoRebootRelativeLayout.setVisibility(View.GONE);
        }

        autoRebootSwitch = (AnimationSwitch) view.findViewById(R.id.setting_auto_reboot_switch);
        autoRebootSwitch.setOnClickListener(this);
        autoRebootSwitch.initSwitchStatus(rebootInfo.isEnabled());

        timeSettingLayout = (LinearLayout) view.findViewById(R.id.reboot_time_setting_linearLayout);
        timeSettingLayout.setVisibility(rebootInfo.isEnabled() ? View.VISIBLE : View.GONE);

        timeRelativeLayout = (RelativeLayout) view.findViewById(R.id.reboot_time_relativeLayout);
        timeRelativeLayout.setOnClickListener(this);

        dateRelativeLayout = (RelativeLayout) view.findViewById(R.id.reboot_date_relativeLayout);
        dateRelativeLayout.setOnClickListener(this);

        timeShowTv = (TextView) view.findViewById(R.id.reboot_time_show_tv);

        repeatDateShowTv = (TextView) view.findViewById(R.id.repeat_date_show_tv);

        progressButton = (ProgressButton) view.findViewById(R.id.reboot_progress_button);
        progressButton.setOnClickListener(this);

        rebootCompleteLayout = (LinearLayout) view.findViewById(R.id.setting_reboot_complete);

        hintTv = (TextView) view.findViewById(R.id.reboot_hint_tv);

        refreshRebootInfo();
        hintTv.setText(deviceBean.isSupportTimingReboot() ? getString(R.string.device_setting_reboot_you_can_try) : "");
    }

    private void refreshRebootInfo() {
        // Hides the time and day rows when auto reboot is disabled. Their text is only refreshed
        // while enabled, so hidden rows keep their old values.
        timeSettingLayout.setVisibility(rebootInfo.isEnabled() ? View.VISIBLE : View.GONE);
        if (rebootInfo.isEnabled()) {
            timeShowTv.setText(rebootInfo.getTime());
            repeatDateShowTv.setText(rebootInfo.getDayString());
        }
    }

    private void initTitleBar() {
        // Device type 0 gets one title; every other type gets the alternative one.
        titleBar.setTitle(deviceBean.getType() == 0 ? getString(R.string.setting_reboot_recorder_main_title) : getString(R.string.setting_reboot_nvr_recorder_main_title));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.finish();
            }
        });
    }

    private void requestTimingReboot() {
        // The caller has already changed rebootInfo. A negative id means the request could not
        // start, so the info is reloaded to undo that change; otherwise loading shows until
        // onAppEvent handles the reply.
        timingRequestId = ipcAppContext.devReqTimingReboot(deviceBean.getDeviceID(), rebootInfo, channelId);
        if (timingRequestId < 0) {
            rebootInfo = ipcAppContext.devGetTimingRebootInfo(deviceBean.getDeviceID(), channelId);
            showToast(ipcAppContext.getErrorMessage(timingRequestId));
        } else {
            showLoading("");
        }

        // Runs in both cases, so the switch and rows match rebootInfo right away.
        autoRebootSwitch.setSwitchStatus(rebootInfo.isEnabled());
        refreshRebootInfo();
    }

    @Override
    public void onClick(View view) {
        if (rebooting) {
            Logger.log(tag, "cannot perform click when rebooting");
            return;
        }

        switch (view.getId()) {
            case R.id.setting_auto_reboot_switch:
                // Flips the local value first; requestTimingReboot sends it and undoes the flip if
                // the request cannot start.
                rebootInfo.setEnabled(!rebootInfo.isEnabled());
                requestTimingReboot();

                break;
            case R.id.reboot_time_relativeLayout:
                showTimePicker();

                break;
            case R.id.reboot_date_relativeLayout: {
                Bundle bundle = new Bundle();
                // The current day is passed to the chooser under this key. Its result returns
                // through onActivityResult, which reloads only on result code 1.
                bundle.putInt("setting_device_setting_repeat_mode", rebootInfo.getDay());
                DeviceSettingModifyActivity.startForResult(settingActivity, this, deviceBean.getDeviceID(), channelId, 1301, bundle);
                break;
            }
            case R.id.reboot_progress_button:
                showRebootConfirmDialog();

                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        // Splits the stored time on colons into hour, minute and second, with missing or empty
        // parts becoming 0. For example, "07:30" opens the picker at 7, 30 and 0.
        String[] parts = rebootInfo.getTime().split(":");
        int[] time = new int[3];
        for (int i = 0; i < 3; i++) {
            if (parts.length <= i || TextUtils.isEmpty(parts[i])) {
                time[i] = 0;
            } else {
                time[i] = Integer.parseInt(parts[i]);
            }
        }
        new PickerDialog.Builder(settingActivity)
                .addColumn(PickerDialog.TYPE_HOUR, time[0], true, true)
                .addColumn(PickerDialog.TYPE_MINUTE, time[1], true, true)
                .addColumn(PickerDialog.TYPE_SECOND, time[2], true, true)
                .setTitle(getString(R.string.setting_reboot_recorder_reboot_time))
                .setOnPickListener(new PickerDialog.OnPickListener() {
                    @Override
                    public void onPicked(String... values) {
                        // The picked values are joined back with colons; if the time is unchanged,
                        // no request is sent.
                        String newTime = values[0] + ":" + values[1] + ":" + values[2];
                        if (newTime.equals(rebootInfo.getTime())) {
                            return;
                        }

                        rebootInfo.setTime(values[0] + ":" + values[1] + ":" + values[2]);
                        requestTimingReboot();
                    }

                    @Override
                    public void onCancel() {}
                })
                .build()
                .showPicker();
    }

    private void showRebootConfirmDialog() {
        TipsDialog.newInstance(getString(R.string.device_setting_reboot_warning_dialog_text),
                                "",
                                false,
                                false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.device_setting_reboot_confirm))
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog tipsDialog) {
                        // Only button id 2, the confirm button, starts the reboot; every button
                        // closes the dialog.
                        switch (id) {
                            case 2:
                                requestReboot();
                                break;
                            default:
                                break;
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getFragmentManager(), tag);
    }

    protected void showRebootSuccessHint() {
        if (rebootDate != null) {
            // The pattern comes from resources and formats the last finish time in the default
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    this.getString(R.string.device_setting_reboot_success_hint_time_format),
                    Locale.getDefault());

            hintTv.setText(this.getString(R.string.device_setting_reboot_success_hint, simpleDateFormat.format(rebootDate)));
            hintTv.setVisibility(View.VISIBLE);
        }
    }

    protected void requestReboot() {
        // A negative id means the request could not start, and its error shows at once; otherwise
        // loading stays until onAppEvent sees the reply.
        rebootRequestId = ipcAppContext.devReqReboot(deviceBean.getDeviceID(), channelId);
        if (rebootRequestId < 0) {
            showToast(ipcAppContext.getErrorMessage(rebootRequestId));
        } else {
            showLoading("");
        }
    }
}
