/*
 * Lets the user choose the device's alarm voice type: warning (0) or reminding (1), each marked by
 * a check icon. savedVoiceType holds the last value the device accepted. A tap moves the check,
 * sets voiceType and sends it. If sending fails, or the device replies with an error,
 * revertVoiceType restores the saved value. A successful reply makes the new value the saved one
 * and sets the activity result to RESULT_FIRST_USER.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;

public class SettingIPCWarningVoiceTypeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private int voiceType;
    private RelativeLayout warningLayout;
    private RelativeLayout remindingLayout;
    private ImageView warningCheck;
    private ImageView remindingCheck;
    private int voiceTypeRequestId;
    /**
     * Last confirmed voice type, used to undo the optimistic change on failure.
     */
    private int savedVoiceType;

    private void requestVoiceTypeChange() {
        // The list type from the activity is passed as the channel argument, and false selects the
        // sound type rather than the alarm mode.
        this.voiceTypeRequestId = DeviceSdk.devReqSetDeviceAlarmModeOrSoundType(device.getDeviceID(), false, voiceType, activity.getListType(), deviceListIndex);
        if (voiceTypeRequestId > 0) {
            showLoading("");
        } else {
            showToast(DeviceSdk.getErrorMessage(voiceTypeRequestId));
            revertVoiceType();
        }
    }

    /**
     * For 0 or 1 the matching row is reselected. Any other saved value is restored as is, with
     * both checks hidden because neither row stands for it.
     */
    private void revertVoiceType() {
        if (savedVoiceType == 0) selectWarningVoice();
        else if (savedVoiceType == 1) selectRemindingVoice();
        else {
            voiceType = savedVoiceType;
            warningCheck.setVisibility(View.GONE);
            remindingCheck.setVisibility(View.GONE);
        }
    }

    private void setupTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_ipc_warning_voice_type));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void selectRemindingVoice() {
        voiceType = 1;
        remindingCheck.setVisibility(View.VISIBLE);
        remindingCheck.setImageResource(R.drawable.devicelist_grouplist_check);
        warningCheck.setVisibility(View.GONE);
    }

    private void selectWarningVoice() {
        voiceType = 0;
        warningCheck.setVisibility(View.VISIBLE);
        warningCheck.setImageResource(R.drawable.devicelist_grouplist_check);
        remindingCheck.setVisibility(View.GONE);
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.loadDeviceBean();
        voiceType = device.getDeviceAlarmVoiceType();
        savedVoiceType = voiceType;
    }

    private void initView(View rootView) {
        setupTitleBar();
        warningLayout = (RelativeLayout) rootView.findViewById(R.id.warning_voice_type_warning_relativeLayout);
        warningLayout.setOnClickListener(this);
        remindingLayout = (RelativeLayout) rootView.findViewById(R.id.warning_voice_type_reminding_relativeLayout);
        remindingLayout.setOnClickListener(this);
        warningCheck = (ImageView) rootView.findViewById(R.id.warning_voice_type_warning_selected_iv);
        remindingCheck = (ImageView) rootView.findViewById(R.id.warning_voice_type_reminding_selected_iv);

        // A voice type other than 0 or 1 leaves both check icons as the layout defines them.
        if (voiceType == 0) selectWarningVoice();
        else if (voiceType == 1) selectRemindingVoice();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warning_voice_type_reminding_relativeLayout:
                selectRemindingVoice();
                break;
            case R.id.warning_voice_type_warning_relativeLayout:
                selectWarningVoice();
                break;
        }
        // The check moves before the request is sent and is reverted if the request fails.
        requestVoiceTypeChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // param0 of 0 means success; otherwise param1 holds the error code for the message.
        if (voiceTypeRequestId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                activity.setResult(Activity.RESULT_FIRST_USER);
                // Only now does the new value become the one that a later failure reverts to.
                savedVoiceType = voiceType;
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
                revertVoiceType();
            }
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_warning_voice_type_;
    }
}
