/*
 * Lets the user pick one of three alarm modes for the device: sound (1), light (2) or sound and
 * light (3). Each mode is marked by a check icon on its row. A tap sets alarmMode and sends the
 * change to the device. When the reply arrives, the mode is re-read from the device bean and the
 * icons are redrawn, so they always end on the device's stored value. On success the activity
 * result is set to RESULT_FIRST_USER.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import lib.base.util.ViewUtils;

import java.util.ArrayList;

public class SettingIPCWarningModeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    /**
     * Check icons in mode order, index 0 for mode 1; initView must add them in that order.
     */
    private ArrayList<ImageView> optionIcons = new ArrayList<>();
    /**
     * Selected mode, 1 to 3, taken from the device bean at start and after each reply.
     */
    private int alarmMode;
    private int alarmModeRequestId;

    private void requestAlarmModeChange() {
        alarmModeRequestId = DeviceSdk.devReqSetDeviceAlarmModeOrSoundType(device.getDeviceID(), true, alarmMode, channelId, deviceListIndex);
        // Icons follow the new mode only once the request has been sent; on a send failure only
        // the toast is shown.
        if (alarmModeRequestId > 0) {
            updateOptionIcons();
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(alarmModeRequestId));
        }
    }

    private void setupTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_ipc_warning_mode));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the icon at index alarmMode-1 and hides the others, e.g. mode 2 shows the light icon.
     * A mode outside 1 to 3 hides all three.
     */
    private void updateOptionIcons() {
        for (int i = 1; i <= 3; ++i) {
            if (i == alarmMode) optionIcons.get(i - 1).setVisibility(View.VISIBLE);
            else optionIcons.get(i - 1).setVisibility(View.GONE);
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        // The list type from the activity is used as the channel id for the request.
        channelId = activity.getListType();
        alarmMode = device.getDeviceAlarmMode();
    }

    private void initView(View rootView) {
        setupTitleBar();
        ViewUtils.setOnClickListener(
                this,
                rootView.findViewById(R.id.warning_mode_sound_relativeLayout),
                rootView.findViewById(R.id.warning_mode_light_relativeLayout),
                rootView.findViewById(R.id.warning_mode_sound_and_light_relativeLayout)
        );

        optionIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_sound_selected_iv));
        optionIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_light_selected_iv));
        optionIcons.add((ImageView) rootView.findViewById(R.id.warning_mode_sound_and_light_selected_iv));
        updateOptionIcons();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        // The tapped row sets the mode. A click from any other view keeps the current mode but
        // still sends the request.
        switch (v.getId()) {
            case R.id.warning_mode_sound_relativeLayout:
                alarmMode = 1;
                break;
            case R.id.warning_mode_light_relativeLayout:
                alarmMode = 2;
                break;
            case R.id.warning_mode_sound_and_light_relativeLayout:
                alarmMode = 3;
                break;
        }
        requestAlarmModeChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (alarmModeRequestId == event.id) {
            dismissLoading();
            // Read back whether or not the request succeeded, so after a failure the icons return
            // to the device's mode.
            alarmMode = activity.loadDeviceBean().getDeviceAlarmMode();
            updateOptionIcons();
            if (event.param0 != 0) {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            } else {
                activity.setResult(Activity.RESULT_FIRST_USER);
            }
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_warning_mode_choose;
    }
}
