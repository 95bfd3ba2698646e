/*
 * Lets the user pick the alarm mode and sends it to the device as soon as a row is tapped. The
 * choice is held in selectedMode, and refreshSelection shows its check icon. The request carries
 * the device's current alarm status and voice type, so only the mode changes. The reply, matched
 * by requestId, resets selectedMode from the latest device state, so a failed change falls back to
 * the stored mode. A successful reply sets activity result 1 for the calling screen.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;

import java.util.ArrayList;

public class DeviceSettingIPCWarningModeChooseFragment extends BaseModifyDeviceSettingInfoFragment
        implements View.OnClickListener{

    public static final String TAG = DeviceSettingIPCWarningModeChooseFragment.class.getSimpleName();

    private IPCAppEvent.AppEventHandler appEventHandler;
    /**
     * Mode whose row shows the check icon; it is set by a tap before sending and reset from the
     * device after each reply.
     */
    private int selectedMode;
    /**
     * Check icons in mode order: index 0 is mode 1 and index 2 is mode 3.
     */
    private ArrayList<ImageView> selectedIcons = new ArrayList<>();
    private int requestId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_device_setting_warning_mode_choose, container, false);
        initData();
        initViews(rootView);
        ipcManager.registerEventListener(appEventHandler);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ipcManager.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        activity = ((DeviceSettingModifyActivity) getActivity());
        device = activity.getDevice();
        channelId = activity.getChannelId();
        selectedMode = device.getDeviceAlarmMode();
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleEvent(event);
            }
        };
    }

    private void handleEvent(IPCAppEvent.AppEvent event) {
        if (requestId == event.id) {
            dismissLoading();
            // Re-read whether the request succeeded or not, so after a failure the check moves
            // back to the mode the device still holds.
            selectedMode = activity.getLatestDevice().getDeviceAlarmMode();
            refreshSelection();
            if (event.param0 != 0) {
                showError(ipcManager.getErrorMessage(event.param1));
            } else {
                // Result code 1 is what the alarm settings screen checks in onActivityResult to
                // reload the device.
                activity.setResult(1);
            }
        }
    }

    private void initViews(View rootView) {
        initTitleBar();
        ViewUtils.setOnClickListener(this, new View[]{
                rootView.findViewById(R.id.warning_mode_sound_relativeLayout),
                rootView.findViewById(R.id.warning_mode_light_relativeLayout),
                rootView.findViewById(R.id.warning_mode_sound_and_light_relativeLayout)
        });
        // The field outlives a view, so it is emptied before a recreated view adds its icons.
        selectedIcons.clear();
        selectedIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_sound_selected_iv));
        selectedIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_light_selected_iv));
        selectedIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_sound_and_light_selected_iv));
        refreshSelection();
    }

    private void refreshSelection() {
        // Mode i maps to icon i - 1; a mode outside 1 to 3 leaves every icon hidden.
        for (int i = 1; i <= 3; i++) {
            if (i == selectedMode) {
                selectedIcons.get(i - 1).setVisibility(View.VISIBLE);
            } else {
                selectedIcons.get(i - 1).setVisibility(View.GONE);
            }
        }
    }

    private void submitMode() {
        // Only the mode changes; the status and voice type are passed through from the device.
        requestId = ipcManager.devReqSetDeviceAlarm(device.getDeviceID(),
                device.getDeviceAlarmStatus(), device.getDeviceAlarmVoiceType(), selectedMode, channelId);
        if (requestId > 0) {
            // The tapped mode is checked at once while the loading indicator waits for the reply.
            refreshSelection();
            showLoading("");
        } else {
            showError(ipcManager.getErrorMessage(requestId));
        }
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_ipc_warning_mode));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 报警方式：1 声音，2 灯光，3 声音和灯光
        switch (v.getId()) {
            case R.id.warning_mode_light_relativeLayout:
                selectedMode = 2;
                break;
            case R.id.warning_mode_sound_relativeLayout:
                selectedMode = 1;
                break;
            case R.id.warning_mode_sound_and_light_relativeLayout:
                selectedMode = 3;
                break;
            default:
                break;
        }
        // Runs for every click, so a view ID not listed above resends the current mode.
        submitMode();
    }
}
