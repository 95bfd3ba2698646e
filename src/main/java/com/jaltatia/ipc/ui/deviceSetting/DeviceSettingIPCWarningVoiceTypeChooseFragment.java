/*
 * Lets the user pick one of two alarm voice types for a device and sends the choice to the device
 * right away. When the view is built, the current type is read from the latest device bean and an
 * event handler is registered on the app context; it stays registered until the view is destroyed.
 * A click marks one row, stores the new type in voiceType and issues an alarm-settings request.
 * The matching result event either makes that type the saved one, or restores the previously saved
 * type and its checkmark and shows an error toast.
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
import com.jaltatia.ipc.bean.IPCAppEvent;

/**
 * IPC告警语音类型配置界面
 */
public class DeviceSettingIPCWarningVoiceTypeChooseFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Values stored as the device's alarm voice type; any other bean value leaves both checkmarks
     * as laid out when the screen opens.
     */
    private static final int VOICE_TYPE_WARNING = 0;
    private static final int VOICE_TYPE_REMINDING = 1;

    private RelativeLayout warningLayout;
    private RelativeLayout remindingLayout;
    private ImageView warningSelectedIv;
    private ImageView remindingSelectedIv;

    /**
     * voiceType is the value shown and sent; savedVoiceType is the last value the device confirmed
     * and is the rollback target after a failed request.
     */
    private int voiceType;
    private int savedVoiceType;
    private IPCAppEvent.AppEventHandler eventHandler;
    /**
     * Id returned by the last alarm request; result events carrying any other id are ignored.
     */
    private int setAlarmRequestId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_setting_warning_voice_type_, container, false);
        // initData has to run first, because initViews reads voiceType and the next line registers
        // the eventHandler that initData creates.
        initData();
        initViews(rootView);
        appContext.registerEventListener(eventHandler);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view lifetime holds exactly one
        // registered handler.
        appContext.unregisterEventListener(eventHandler);
    }

    private void initData(){
        modifyActivity= (DeviceSettingModifyActivity) getActivity();
        deviceBean=modifyActivity.getLatestDeviceBean();
        voiceType=deviceBean.getDeviceAlarmVoiceType();
        // Starting equal to the device value means a failure on the first request restores the
        // type shown when the screen opened.
        savedVoiceType=voiceType;
        eventHandler = new IPCAppEvent.AppEventHandler(){
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                handleAppEvent(event);
            }
        };
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event){
        // Only the result of this screen's own alarm request is handled.
        if(setAlarmRequestId == event.id){
            dismissLoading();
            // param0 of 0 means success; otherwise param1 holds the code turned into the error
            // text below.
            if(event.param0 == 0){
                modifyActivity.setResult(1);
                savedVoiceType=voiceType;
            }else {
                // The select methods also write voiceType, so restoring the field here and then
                // calling them keeps the field and the checkmark in step.
                voiceType=savedVoiceType;
                if(savedVoiceType==VOICE_TYPE_WARNING){
                    selectWarningType();
                }else if(savedVoiceType==VOICE_TYPE_REMINDING){
                    selectRemindingType();
                }
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private void initViews(View rootView){
        setupTitleBar();
        warningLayout = (RelativeLayout) rootView.findViewById(R.id.warning_voice_type_warning_relativeLayout);
        warningLayout.setOnClickListener(this);
        remindingLayout = (RelativeLayout) rootView.findViewById(R.id.warning_voice_type_reminding_relativeLayout);
        remindingLayout.setOnClickListener(this);
        warningSelectedIv = (ImageView) rootView.findViewById(R.id.warning_voice_type_warning_selected_iv);
        remindingSelectedIv = (ImageView) rootView.findViewById(R.id.warning_voice_type_reminding_selected_iv);
        if(voiceType==VOICE_TYPE_WARNING){
            selectWarningType();
        }else if(voiceType==VOICE_TYPE_REMINDING){
            selectRemindingType();
        }
    }

    private void setupTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_ipc_warning_voice_type));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    /**
     * 请求设置告警参数
     *
     */
    private void saveVoiceType(){
        // Alarm status and mode are passed unchanged from the bean, so only the voice type
        // changes. A positive id means a result event will follow; zero or a negative value is an
        // error code and is shown at once.
        setAlarmRequestId=appContext.devReqSetDeviceAlarm(deviceBean.getDeviceID(), deviceBean.getDeviceAlarmStatus(),voiceType, deviceBean.getDeviceAlarmMode(),modifyActivity.getListType());
        if (setAlarmRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(setAlarmRequestId));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.warning_voice_type_warning_relativeLayout:
                selectWarningType();
                break;
            case R.id.warning_voice_type_reminding_relativeLayout:
                selectRemindingType();
                break;
        }

        // A request is sent on every click, even when the tapped row was already selected.
        saveVoiceType();
    }

    /**
     * Sets the type and shows only the reminding checkmark; used both for user clicks and for
     * restoring after a failed request.
     */
    private void selectRemindingType(){
        voiceType=VOICE_TYPE_REMINDING;
        remindingSelectedIv.setVisibility(View.VISIBLE);
        remindingSelectedIv.setImageResource(R.drawable.device_setting_selected);
        warningSelectedIv.setVisibility(View.GONE);
    }

    private void selectWarningType(){
        voiceType=VOICE_TYPE_WARNING;
        warningSelectedIv.setVisibility(View.VISIBLE);
        warningSelectedIv.setImageResource(R.drawable.device_setting_selected);
        remindingSelectedIv.setVisibility(View.GONE);
    }
}
