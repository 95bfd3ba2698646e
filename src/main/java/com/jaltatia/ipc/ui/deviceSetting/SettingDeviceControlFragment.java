/*
 * Builds the device-control settings screen for a camera or an NVR channel: the LED switch, image
 * conversion, wide dynamic, video info, OSD, voice call mode and night vision rows, plus
 * microphone and speaker volume sliders. On restore it takes the device, channel and list index
 * from the hosting activity, starts a control-info load (which an NVR channel with capability 1
 * chains into an image-info load), then refreshes the device and lamp data and rebuilds the rows
 * once loading ends. Each row appears only when its capability checks pass, and most also need the
 * device to be online. LED and volume changes send a request and keep its id, and onAppEvent
 * matches incoming event ids against those ids to route each result to its handler.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.widget.NestedScrollView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LampBean;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.TimeUtils;
import base.lib.util.Logger;
import base.lib.util.ViewUtils;

public class SettingDeviceControlFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener {

    /**
     * Used only as the log tag for incoming app events.
     */
    private static final String TAG = SettingDeviceControlFragment.class.getSimpleName();

    /**
     * Each row field is assigned only when its init method runs in initView, so a row whose
     * capability check fails keeps a null field.
     */
    private SettingItemView ledItem;
    private SettingItemView nightVisionItem;
    private SettingItemView imageConvertItem;
    private SettingItemView wideDynamicItem;
    private SettingItemView voiceCallModeItem;
    private SettingItemView videoInfoItem;
    private SettingItemView osdItem;
    private LinearLayout microphoneVolumeLayout;
    private VolumeSeekBar microphoneVolumeSeekBar;
    private TextView microphoneVolumePercentTv;
    private LinearLayout speakerVolumeLayout;
    private VolumeSeekBar speakerVolumeSeekBar;
    private TextView speakerVolumePercentTv;

    /**
     * Snapshot of device.isOnline() taken in updateData; the LED, night vision, image, wide
     * dynamic and volume rows use it, while the OSD and video info rows read device.isOnline()
     * directly.
     */
    private boolean online;
    /**
     * Set by refreshDeviceInfo and read without a null check in initView and
     * getNightVisionTypeText, so updateData must run before initView.
     */
    private LampBean lampBean;

    /**
     * Ids returned by the set requests and compared with event.id in onAppEvent; a value of zero
     * or less means the request was not sent and is passed to getErrorMessage as an error code.
     */
    private int microphoneRequestId;
    private int speakerRequestId;
    private int ledRequestId;

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_device_control;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // Order matters here: the base state is restored first, then initData fills device,
        // lampBean and online, and only then can initView build the rows.
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    private void initData() {
        // The cast requires the host to be a DeviceSettingModifyActivity; any other host throws
        // ClassCastException here.
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        // channelId comes from the activity's list type and is passed unchanged into every request
        // and capability check below.
        channelId = activity.getListType();

        // 刷新数据须放在控件界面初始化前
        refreshControlInfo(true);

        // Runs after the load has only been started, so the first initView uses the cached device
        // data; the load callbacks rebuild the rows again when they finish.
        updateData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a sub-page, whatever its resultCode, reloads the cached device data and
        // rebuilds every row so edited values show at once.
        updateData();
        initView(rootView);
    }

    private void initView(View rootView) {
        // initView runs on restore, on return from a sub-page and after each successful load, so
        // every step re-finds its view and re-sets its listener rather than assuming earlier
        // state.
        initTitleBar();

        // LED
        if (isLedControllable()) {
            initLedItem(rootView);
        }

        // 图像调节
        if (!device.isNVR() || deviceListIndex != -1 && (isNvrChannelSupported(14)
                || isNvrChannelSupported(15))) {
            initImageConvertItem(rootView);
        }

        // 宽动态
        if (!device.isNVR() || deviceListIndex != -1 && isNvrChannelSupported(12)) {
            initWideDynamicItem(rootView);
        }

        // OSD
        if (device.isNVR() && deviceListIndex != -1) {
            if (isNvrChannelSupported(2)) {
                initVideoInfoItem(rootView);
            }
            if (isNvrChannelSupported(3)) {
                initOsdItem(rootView);
            }
        }

        // 语音通话模式
        if (device.isSupportSpeech() && device.isSupportVoiceCallMode() && channelId != 2) {
            initVoiceCallModeItem(rootView);
        }

        // 夜视模式
        if ((lampBean.isSupportInfNightVision() && lampBean.isSupportMdNightVision() && lampBean.isSupportWtlNightVision())
                || (lampBean.isSupportWhiteLamp()
                && (lampBean.isDayNightCommonMode() || !lampBean.isSupportSmartWhiteLamp()))) {
            initNightVisionItem(rootView);
        } else {
            ViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.setting_night_vision_mode_item));
        }

        // 麦克风音量
        if (device.isSupportMicrophoneVolume()) {
            initMicrophoneVolumeView(rootView);
        }

        // 扬声器音量
        if (device.isSupportSpeakerVolume()) {
            initSpeakerVolumeView(rootView);
        }

        // 若组内所有控件都没有显示，则隐藏整个组
        updateGroupLayoutVisibility();
    }

    /**
     * showLoading true uses the loading dialog; false, as from hideToolbar, uses the toolbar's
     * enabled state as the progress indicator instead.
     */
    private void refreshControlInfo(boolean showLoading) {
        if (device.isNVR() && deviceListIndex != -1) {
            // NVR不支持LED控制，但是会支持麦克风音量则需要加载设备控制信息
            if (isLedControllable() || device.isSupportMicrophoneVolume() || device.isSupportSpeakerVolume()) {
                loadDeviceControlInfo(showLoading);
            } else if (isNvrChannelSupported(1)) {
                loadNvrChannelImageInfo(showLoading, false);
            } else {
                // With no capability to load nothing is requested; a silent refresh just disables
                // the toolbar, while a dialog refresh does nothing at all.
                if (!showLoading) {
                    setToolbarEnabled(false);
                }
            }
        } else {
            // Non-NVR devices, and the NVR itself at list index -1, always take the full
            // control-info load.
            loadDeviceControlInfo(showLoading);
        }
    }

    private void loadDeviceControlInfo(final boolean showLoading) {
        RequestTask loadDeviceControlInfoTask = new RequestTask();
        loadDeviceControlInfoTask.init();
        loadDeviceControlInfoTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {
                // Starts the indicator: shows the dialog, or enables the toolbar when running
                // silently.
                setLoadingState(showLoading, true);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                // An NVR channel with capability 1 always moves on to the image-info load, even
                // after a failure, passing joinTask true so that second load does not restart the
                // indicator; that load's callbacks end the indicator and report the result, so no
                // toast appears for a failure here.
                if (device.isNVR() && deviceListIndex != -1 && isNvrChannelSupported(1)) {
                    loadNvrChannelImageInfo(showLoading, true);
                } else {
                    setLoadingState(showLoading, false);
                    updateData();
                    initView(rootView);
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                if (device.isNVR() && deviceListIndex != -1 && isNvrChannelSupported(1)) {
                    loadNvrChannelImageInfo(showLoading, true);
                } else {
                    setLoadingState(showLoading, false);
                    // The error text is looked up from event.param1.
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        });
        loadDeviceControlInfoTask.addRequest(appContext.devReqLoadDeviceControlInfo(device.getDeviceID(), channelId, deviceListIndex));
    }

    /**
     * joinTask is true when this load follows loadDeviceControlInfo and the indicator is already
     * running, and false when refreshControlInfo calls it on its own.
     */
    private void loadNvrChannelImageInfo(final boolean showLoading, final boolean joinTask) {
        RequestTask getImageInfoTask = new RequestTask();
        getImageInfoTask.init();
        getImageInfoTask.setCallback(new RequestCallback() {
            @Override
            public void onStart(int id) {
                // Repeats setLoadingState(showLoading, true) inline, but only when this load is
                // not joining an indicator that is already running.
                if (!joinTask) {
                    if (showLoading) {
                        showLoading("");
                    } else {
                        setToolbarEnabled(true);
                    }
                }
            }

            @Override
            public void onSuccess(BaseEvent event) {
                // Ends whichever indicator is active, then refreshes data and rebuilds the rows
                // with the newly loaded image info.
                setLoadingState(showLoading, false);
                updateData();
                initView(rootView);
            }

            @Override
            public void onFailure(BaseEvent event) {
                setLoadingState(showLoading, false);
                showToast(appContext.getErrorMessage(event.param1));
            }
        });
        getImageInfoTask.addRequest(appContext.devReqGetNVRChannelCapabilityAndInfoOfImage(device.getDeviceID(), channelId, deviceListIndex));
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        Logger.log(TAG, event.toString());
        // Every event first reloads the device and lamp data, so the result handlers below read
        // values that already include the change.
        refreshDeviceInfo();
        if (ledRequestId == event.id) {
            // The cast requires this event to be an IPCAppEvent instance.
            onLedSetResult((IPCAppEvent) event);
        } else if (microphoneRequestId == event.id) {
            onMicrophoneVolumeSetResult(event);
        } else if (speakerRequestId == event.id) {
            onSpeakerVolumeSetResult(event);
        }
    }

    /**
     * Truth table: (true, true) shows the dialog, (true, false) dismisses it, (false, true)
     * enables the toolbar and (false, false) disables it; callers pass joinTask true when starting
     * a load and false when ending one.
     */
    private void setLoadingState(boolean showLoading, boolean joinTask) {
        if (showLoading) {
            if (joinTask) {
                showLoading("");
            } else {
                dismissLoading();
            }
        } else {
            setToolbarEnabled(joinTask);
        }
    }

    @Override
    public void hideToolbar() {
        // Reloads silently, using the toolbar instead of the loading dialog.
        refreshControlInfo(false);
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
        // The LED row is the only row whose switch is handled; switch taps on other rows are
        // ignored.
        if (item.getId() == R.id.setting_led_item) {
            requestLedSwitch();
        }
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.setting_voice_call_mode_item:
                openVoiceCallModeSettings();
                break;
            case R.id.setting_night_vision_mode_item:
                openNightVisionSettings();
                break;
            case R.id.setting_osd_item:
                openOsdSettings();
                break;
            case R.id.setting_image_convert_item:
                openImageConvertSettings();
                break;
            case R.id.setting_video_info_item:
                openVideoInfoSettings();
                break;
            case R.id.setting_wide_dynamic_item:
                openWideDynamicSettings();
                break;
            default:
                break;
        }
    }

    private boolean isLedControllable() {
        // LED control needs LED support and either a non-NVR device or the NVR itself at list
        // index -1, never one of its channels.
        return device.isSupportLED() && (!device.isNVR() || deviceListIndex == -1);
    }

    private boolean isNvrChannelSupported(int capability) {
        // The capability number is forwarded unchanged together with the current device, channel
        // and list index.
        return appContext.isNVRChannelSupport(device.getDeviceID(), channelId, deviceListIndex, capability);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_device_control));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    private void initLedItem(View rootView) {
        ledItem = rootView.findViewById(R.id.setting_led_item);
        // The switch mirrors the cached LED status, and the row is hidden while the device is
        // offline.
        ledItem.setOnItemViewClickListener(this)
                .setSwitchChecked(device.getLEDStatus())
                .setVisibility(online ? View.VISIBLE : View.GONE);
    }

    private void initOsdItem(View rootView) {
        osdItem = rootView.findViewById(R.id.setting_osd_item);
        osdItem.setRightText("")
                .setOnItemViewClickListener(this)
                .setVisibility(device.isOnline() ? View.VISIBLE : View.GONE);
    }

    private void initVoiceCallModeItem(View rootView) {
        voiceCallModeItem = rootView.findViewById(R.id.setting_voice_call_mode_item);
        // Mode 1 shows the phone-mode label, and every other value shows the speech label.
        voiceCallModeItem.setOnItemViewClickListener(this)
                .setValueText(device.getVoiceCallMode() == 1 ? getString(R.string.setting_voice_call_phone_mode) : getString(R.string.setting_voice_call_mode_speech))
                .setVisibility(View.VISIBLE);
    }

    private void initNightVisionItem(View rootView) {
        nightVisionItem = rootView.findViewById(R.id.setting_night_vision_mode_item);
        nightVisionItem.setOnItemViewClickListener(this)
                .setRightText(getNightVisionTypeText())
                .setVisibility(online ? View.VISIBLE : View.GONE);
    }

    private void initImageConvertItem(View rootView) {
        imageConvertItem = rootView.findViewById(R.id.setting_image_convert_item);

        // Stays empty when no case below matches, so the row then shows no value.
        String currText = "";
        if (device.isSupportCorridor()) {
            // Corridor devices combine the flip and rotate types into modes 0 to 3, each mapped to
            // a label; any other mode leaves the text empty.
            int corridorMode = TimeUtils.getImageConvertMode(
                    device.getImageSwitchFlipType(), device.getImageSwitchRotateType());
            switch (corridorMode) {
                case 0:
                    currText = getString(R.string.setting_screen_convert_clockwise_90);
                    break;
                case 1:
                    currText = getString(R.string.setting_screen_convert_anticlockwise_90);
                    break;
                case 2:
                    currText = getString(R.string.setting_screen_convert_anticlockwise_180);
                    break;
                case 3:
                    currText = getString(R.string.setting_screen_convert_off);
                    break;
                default:
                    break;
            }
        } else {
            // Without corridor support only flip types 2 and 3 have labels, and every other type
            // shows nothing.
            switch (device.getImageSwitchFlipType()) {
                case 2:
                    currText = getString(R.string.setting_screen_convert_anticlockwise_180);
                    break;
                case 3:
                    currText = getString(R.string.setting_screen_convert_off);
                    break;
                default:
                    break;
            }
        }

        imageConvertItem.setOnItemViewClickListener(this)
                .setValueText(currText)
                .setVisibility(online && (!device.isSupportMultiSensor() || !device.isPanoramaCloseupDevice()) ? View.VISIBLE : View.GONE);
    }

    private void openImageConvertSettings() {
        // The page type number is passed unchanged to DeviceSettingModifyActivity, as are the
        // types in the other open methods.
        openModifyPage(25, null);
    }

    private void initVideoInfoItem(View rootView) {
        videoInfoItem = rootView.findViewById(R.id.setting_video_info_item);
        videoInfoItem.setRightText("")
                .setOnItemViewClickListener(this)
                .setVisibility(device.isOnline() ? View.VISIBLE : View.GONE);
    }

    private void openVideoInfoSettings() {
        openModifyPage(49, null);
    }

    private void initWideDynamicItem(View rootView) {
        wideDynamicItem = rootView.findViewById(R.id.setting_wide_dynamic_item);
        wideDynamicItem.setOnItemViewClickListener(this)
                .setValueText(device.isWideDynamicOn() ? Integer.toString(device.getWDGainForUI()) : getString(R.string.setting_wide_dynamic_mode_auto))
                .setVisibility(online ? View.VISIBLE : View.GONE);
    }

    private void openWideDynamicSettings() {
        openModifyPage(6, null);
    }

    private void openModifyPage(int type, Bundle bundle) {
        // Started from this fragment, so the result comes back to onActivityResult, which rebuilds
        // the rows.
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(),
                deviceListIndex, channelId, type, bundle);
    }

    private void openOsdSettings() {
        // One-element arrays carry this device's id and list index.
        SettingOsdInfoActivity.start(this, activity,
                new long[]{device.getDeviceID()}, channelId, new int[]{deviceListIndex});
    }

    private void openNightVisionSettings() {
        openModifyPage(18, null);
    }

    private void openVoiceCallModeSettings() {
        openModifyPage(5, null);
    }


    private void initMicrophoneVolumeView(View rootView) {
        microphoneVolumeLayout = rootView.findViewById(R.id.setting_microphone_volume_layout);
        microphoneVolumePercentTv = rootView.findViewById(R.id.setting_microphone_volume_percent_tv);
        microphoneVolumeSeekBar = rootView.findViewById(R.id.setting_microphone_volume_seekbar);

        // The layout is shown only while online; otherwise it is hidden and no listener is
        // attached.
        if (device.isSupportMicrophoneVolume() && online) {
            ViewUtils.setVisibility(View.VISIBLE, microphoneVolumeLayout);
            updateMicrophoneVolumeView(device.getMicrophoneVolume());
            microphoneVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.OnResponseTouchListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // Updates the label live while dragging; the request is sent only from
                    // onProgressResponse.
                    microphoneVolumePercentTv.setText(String.valueOf(progress).concat("%"));
                }

                @Override
                public void onProgressResponse(int progress) {
                    requestMicrophoneVolume(progress);
                }
            });
            microphoneVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    NestedScrollView scrollView = rootView.findViewById(R.id.setting_device_control_scroll_view);
                    // Stops the scroll view from taking the drag gesture, and returning false
                    // still lets the seek bar handle the touch itself.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            ViewUtils.setVisibility(View.GONE, microphoneVolumeLayout);
        }
    }

    private void initSpeakerVolumeView(View rootView) {
        speakerVolumeLayout = rootView.findViewById(R.id.setting_speaker_volume_layout);
        speakerVolumePercentTv = rootView.findViewById(R.id.setting_speaker_volume_percent_tv);
        speakerVolumeSeekBar = rootView.findViewById(R.id.setting_speaker_volume_seekbar);

        if (device.isSupportSpeakerVolume() && online) {
            ViewUtils.setVisibility(View.VISIBLE, speakerVolumeLayout);
            updateSpeakerVolumeView(device.getSpeakerVolume());
            speakerVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.OnResponseTouchListener() {
                @Override
                public void onProgressChanged(int progress) {
                    speakerVolumePercentTv.setText(String.valueOf(progress).concat("%"));
                }

                @Override
                public void onProgressResponse(int progress) {
                    requestSpeakerVolume(progress);
                }
            });
            speakerVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    NestedScrollView scrollView = rootView.findViewById(R.id.setting_device_control_scroll_view);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            ViewUtils.setVisibility(View.GONE, speakerVolumeLayout);
        }
    }

    private void updateGroupLayoutVisibility() {
        // The first visible child makes the group visible and returns early; with no visible
        // child, or no children at all, the group is hidden.
        LinearLayout groupLayout = this.rootView.findViewById(R.id.setting_device_control_item_group_layout);
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            if (groupLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                groupLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        groupLayout.setVisibility(View.GONE);
    }

    private void requestMicrophoneVolume(int newVolume) {
        microphoneRequestId = appContext.devReqSetMicrophoneVolume(device.getDeviceID(), newVolume, deviceListIndex, channelId);
        // A positive id means the request was sent, so the loading dialog waits for onAppEvent;
        // otherwise the slider returns to the cached volume and the code is shown as an error.
        if (microphoneRequestId > 0) {
            showLoading("");
        } else {
            updateMicrophoneVolumeView(device.getMicrophoneVolume());
            showToast(appContext.getErrorMessage(microphoneRequestId));
        }
    }

    private void requestSpeakerVolume(int newVolume) {
        speakerRequestId = appContext.devReqSetSpeakerVolume(device.getDeviceID(), newVolume, deviceListIndex, channelId);
        if (speakerRequestId > 0) {
            showLoading("");
        } else {
            updateSpeakerVolumeView(device.getSpeakerVolume());
            showToast(appContext.getErrorMessage(speakerRequestId));
        }
    }

    private void requestLedSwitch(){
        // Requests the opposite of the cached LED status; the switch itself is updated only when
        // the result event arrives.
        ledRequestId = appContext.devReqSetLEDStatus(device.getDeviceID(), !device.getLEDStatus(), channelId, deviceListIndex);
        if (ledRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(ledRequestId));
        }
    }

    private void onMicrophoneVolumeSetResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // param0 of 0 means success, and the slider is redrawn from the device data refreshed in
        // onAppEvent; any other value shows the error for param1.
        if (event.param0 == 0) {
            updateMicrophoneVolumeView(device.getMicrophoneVolume());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onSpeakerVolumeSetResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateSpeakerVolumeView(device.getSpeakerVolume());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onLedSetResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Reads the LED status already refreshed in onAppEvent.
            ledItem.updateSwitchStatus(device.getLEDStatus());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void updateMicrophoneVolumeView(final int volume) {
        // The progress is posted to the seek bar's message queue, so it applies later, while the
        // label text below changes at once, for example 75 becomes "75%".
        microphoneVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                microphoneVolumeSeekBar.setProgress(volume);
            }
        });
        microphoneVolumePercentTv.setText(String.valueOf(volume).concat("%"));
    }

    private void updateSpeakerVolumeView(final int volume) {
        // Mirrors updateMicrophoneVolumeView for the speaker slider and label.
        speakerVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                speakerVolumeSeekBar.setProgress(volume);
            }
        });
        speakerVolumePercentTv.setText(String.valueOf(volume).concat("%"));
    }

    private String getNightVisionTypeText() {
        // With all three modes supported, type 0 maps to infrared, 1 to the md label and any other
        // value to the wtl label; otherwise the text is empty, even when the row is shown through
        // the white lamp condition.
        if (lampBean.isSupportInfNightVision() && lampBean.isSupportMdNightVision() && lampBean.isSupportWtlNightVision()) {
            return lampBean.getNightVisionType() == 0 ? getString(R.string.setting_night_vision_inf)
                    : lampBean.getNightVisionType() == 1 ? getString(R.string.setting_night_vision_md) : getString(R.string.setting_night_vision_wtl);
        } else {
            return "";
        }
    }

    private void refreshDeviceInfo() {
        // Reloads the device from the activity and the lamp data for the current channel and list
        // index.
        device = activity.loadDeviceBean();
        lampBean = appContext.devGetLampBean(device.getDeviceID(), channelId, deviceListIndex);
    }

    private void updateData() {
        refreshDeviceInfo();
        // Refreshes the online snapshot that the row visibility rules depend on.
        online = device.isOnline();
    }
}
