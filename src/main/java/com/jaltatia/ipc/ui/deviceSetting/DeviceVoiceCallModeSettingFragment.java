/*
 * Lets the user pick a device's call mode, speech (0) or phone (1), shown as a checkmark on one of
 * two rows. The mode is read from the device bean when the view is built. A click selects a row
 * and hands the bean and the mode to the hosting activity's modifyVoiceCallMode, so this fragment
 * registers no event handler and keeps no rollback state.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.ipc.R;

/**
 * IPC呼叫模式配置界面
 */
public class DeviceVoiceCallModeSettingFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private RelativeLayout speechModeLayout;
    private RelativeLayout phoneModeLayout;
    private ImageView speechModeIv;
    private ImageView phoneModeIv;

    /**
     * Values of the bean's voice call mode; any other value leaves both checkmarks as laid out.
     */
    private final int MODE_SPEECH=0;
    private final int MODE_PHONE=1;

    private int voiceCallMode;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_voice_call_mode, container, false);
        initData();
        initViews(rootView);
        return rootView;
    }

    private void initData(){
        modifyActivity= (DeviceSettingModifyActivity) getActivity();
        deviceBean=modifyActivity.getDeviceBean();
        voiceCallMode=deviceBean.getVoiceCallMode();
    }

    private void initViews(View rootView){
        setupTitleBar();
        speechModeLayout = (RelativeLayout) rootView.findViewById(R.id.speech_mode_relativeLayout);
        speechModeLayout.setOnClickListener(this);
        phoneModeLayout = (RelativeLayout) rootView.findViewById(R.id.phone_mode_relativeLayout);
        phoneModeLayout.setOnClickListener(this);
        speechModeIv = (ImageView) rootView.findViewById(R.id.speech_mode_selected_iv);
        phoneModeIv = (ImageView) rootView.findViewById(R.id.phone_mode_selected_iv);
        // Draws the initial checkmark from the mode read in initData.
        updateSelection();
    }

    private void updateSelection(){
        if(voiceCallMode==MODE_SPEECH){
            selectSpeechMode();
        }else if(voiceCallMode==MODE_PHONE){
            selectPhoneMode();
        }
    }

    private void setupTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_voice_call_mode_main_title));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speech_mode_relativeLayout:
                selectSpeechMode();
                break;
            case R.id.phone_mode_relativeLayout:
                selectPhoneMode();
                break;
        }

        // Called on every click, even when the tapped mode was already selected.
        modifyActivity.modifyVoiceCallMode(deviceBean,voiceCallMode);
    }

    /**
     * Each select method sets the mode and shows only its own checkmark.
     */
    private void selectSpeechMode(){
        voiceCallMode=MODE_SPEECH;
        speechModeIv.setVisibility(View.VISIBLE);
        speechModeIv.setImageResource(R.drawable.device_setting_selected);
        phoneModeIv.setVisibility(View.GONE);


    }

    private void selectPhoneMode(){
        voiceCallMode=MODE_PHONE;
        phoneModeIv.setVisibility(View.VISIBLE);
        phoneModeIv.setImageResource(R.drawable.device_setting_selected);
        speechModeIv.setVisibility(View.GONE);

    }
}
