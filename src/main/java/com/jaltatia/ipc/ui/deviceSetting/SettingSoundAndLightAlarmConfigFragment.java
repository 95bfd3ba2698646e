/*
 * Shows and changes the sound alarm and light alarm settings for one detection type on one device
 * channel. initData reads the fragment arguments and copies that type's flags from the linkage
 * capability bean into fields, and initView binds those fields to three setting items. Tapping a
 * switch either sends a set-alarm-mode request at once or first shows a confirm dialog that also
 * turns the device alarm on. Each request id is stored so onAppEvent can match the reply, reload
 * the fields from the bean and update the switch. The audio type item opens another page, and
 * onActivityResult refreshes the audio name shown when that page returns.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.UserDefineAudioBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import common.utils.view.ViewUtils;

import java.util.List;

public class SettingSoundAndLightAlarmConfigFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.SettingItemClickListener {
    /**
     * Used as the fragment manager tag when the confirm dialog is shown.
     */
    public static final String TAG = SettingSoundAndLightAlarmConfigFragment.class.getSimpleName();

    /**
     * Comes from the "setting_detection_type" argument and is -1 when that argument is missing. It
     * picks the bean getters in loadDetectionSettings and the hint text in setModeHint. For -1, or
     * any value with no case, the switch falls to default and the fields below keep their previous
     * values.
     */
    private int detectionType;
    /**
     * These five fields copy the bean's values for detectionType. They are reloaded after every
     * successful reply, so they follow the bean and not the user's taps.
     */
    private boolean soundAlarmEnabled;
    private boolean lightAlarmEnabled;
    private boolean supportsSoundAlarm;
    private boolean supportsLightAlarm;
    private int alarmSoundType;
    /**
     * When true, the title bar shows the detection type name in titleText; otherwise it shows the
     * general warning title.
     */
    private boolean entranceIsAlarm;
    private String titleText;

    /**
     * Each id holds the value the matching appContext request call returned. A positive value
     * means the request was accepted and is later compared with event.id in onAppEvent. Zero or a
     * negative value is passed to getErrorMessage instead.
     */
    private int soundAlarmRequestId;
    private int lightAlarmRequestId;
    private int userAudioListRequestId;

    /**
     * Both capability flags are read once in initData and are not refreshed after that.
     */
    private boolean supportsSeparateAudioAlarm;
    private boolean supportsUserDefAudioAlarm;

    // views
    private SettingItemView soundAlarmSwitchItem;
    private SettingItemView soundAlarmTypeItem;
    private SettingItemView lightAlarmSwitchItem;

    /**
     * Gives the device's overall alarm state. A device that supports neither separate sound nor
     * separate light alarms uses its single alarm status. Otherwise the result is true when any
     * supported separate alarm is enabled. Example: a device that supports only the separate sound
     * alarm, with sound off, returns false even if its light flag is on, because an unsupported
     * alarm is ignored.
     */
    private boolean isAlarmEnabled() {
        if (!device.isSupportSeparateSoundAlarm() && !device.isSupportSeparateLightAlarm()) {
            return device.getDeviceAlarmStatus();
        }
        boolean soundAlarmEnable = device.isSupportSeparateSoundAlarm() && device.isSoundAlarmEnable();
        boolean lightAlarmEnable = device.isSupportSeparateLightAlarm() && device.isLightAlarmEnable();
        return soundAlarmEnable || lightAlarmEnable;
    }

    /**
     * Starts from the bean's name for alarmSoundType. A user-defined audio with the same id
     * replaces that name. If there is no such audio and the bean name is empty, the "custom"
     * ringtone string is shown.
     */
    private String getSelectedAudioName() {
        String currentType = appContext.devGetLinkageCapabilityBean(device.getDeviceID(), channelId, deviceListIndex).getAlarmAudioName(alarmSoundType);
        // findUserAudioById runs twice here, and each run fetches the list and searches it again.
        if (findUserAudioById(alarmSoundType) != null) {
            currentType = findUserAudioById(alarmSoundType).getAudioName();
        } else if (currentType.isEmpty()) {
            currentType = getString(R.string.setting_ringtone_custom);
        }
        return currentType;
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_sound_and_light_alarm_setting;
    }

    private void initTitleBar() {
        // Back closes the whole hosting activity, not just this fragment.
        titleBar.updateDividerVisibility(0);
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        titleBar.updateCenterText(entranceIsAlarm ? titleText : getString(R.string.setting_ipc_warning_title));
    }

    private void openAudioTypeSettings() {
        Bundle bundle = new Bundle();
        // Uses the same key that initData reads, so the audio type page opens for the same
        // detection type.
        bundle.putInt("setting_detection_type", detectionType);
        // request code is checked again in onActivityResult
        DeviceSettingModifyActivity.startFromFragment(activity, this, device.getDeviceID(), deviceListIndex, channelId,
                1503, bundle);
    }

    /**
     * The request goes out directly when the overall alarm is already on, or when light is on and
     * the tap turns it off. Only turning light on while the overall alarm is off goes through the
     * confirm dialog. Example: alarm off and light off shows the dialog; alarm off and light on
     * just sends the request to switch light off.
     */
    private void toggleLightAlarm() {
        if (isAlarmEnabled() || lightAlarmEnabled) {
            setLightAlarmMode();
        } else {
            showOpenAlarmTipsDialog(LIGHT_ALARM);
        }
    }

    /**
     * Follows the same rule as toggleLightAlarm, but for the sound alarm flag.
     */
    private void toggleSoundAlarm() {
        if (isAlarmEnabled() || soundAlarmEnabled) {
            setSoundAlarmMode();
        } else {
            showOpenAlarmTipsDialog(SOUND_ALARM);
        }
    }

    /**
     * Sends both flags together: sound keeps its current value and light is inverted. The switch
     * is not flipped here. It changes only when onAppEvent gets a success reply and reloads
     * lightAlarmEnabled from the bean.
     */
    private void setLightAlarmMode() {
        lightAlarmRequestId = appContext.devReqSetSmartEventAlarmMode(device.getDeviceID(),
                detectionType, soundAlarmEnabled, !lightAlarmEnabled, channelId, deviceListIndex);
        // The loading view is shown only for an accepted request; onAppEvent dismisses it when the
        // reply arrives.
        if (lightAlarmRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(lightAlarmRequestId));
        }
    }

    /**
     * The same as setLightAlarmMode, except sound is inverted and light keeps its current value.
     */
    private void setSoundAlarmMode() {
        soundAlarmRequestId = appContext.devReqSetSmartEventAlarmMode(device.getDeviceID(),
                detectionType, !soundAlarmEnabled, lightAlarmEnabled, channelId, deviceListIndex);
        if (soundAlarmRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(soundAlarmRequestId));
        }
    }

    /**
     * Each case reads the same five values (enabled and supported for sound and light, plus the
     * sound type) from the bean's getters for that type, and sets the title string.
     */
    private void loadDetectionSettings() {
        // titleText is cleared first, so a detectionType with no case ends with an empty title.
        titleText = "";
        LinkageCapabilityBean bean = appContext.devGetLinkageCapabilityBean(device.getDeviceID(), channelId, deviceListIndex);
        switch (detectionType) {
            case 0: // MD
                titleText = getString(R.string.setting_motion_detection);
                soundAlarmEnabled = bean.isMdSoundAlarmEnable();
                lightAlarmEnabled = bean.isMdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportMdSoundAlarm();
                supportsLightAlarm = bean.isSupportMdLightAlarm();
                alarmSoundType = bean.getMdSoundAlarmType();
                break;
            case 1: // OD
                titleText = getString(R.string.message_type_tamper);
                soundAlarmEnabled = bean.isOdSoundAlarmEnable();
                lightAlarmEnabled = bean.isOdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportOdSoundAlarm();
                supportsLightAlarm = bean.isSupportOdLightAlarm();
                alarmSoundType = bean.getOdSoundAlarmType();
                break;
            case 2: // ID
                titleText = getString(R.string.setting_regional_invasion_detection);
                soundAlarmEnabled = bean.isIdSoundAlarmEnable();
                lightAlarmEnabled = bean.isIdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportIdSoundAlarm();
                supportsLightAlarm = bean.isSupportIdLightAlarm();
                alarmSoundType = bean.getIdSoundAlarmType();
                break;
            case 3: // PPD
                titleText = getString(R.string.setting_human_shape_detection);
                soundAlarmEnabled = bean.isPpdSoundAlarmEnable();
                lightAlarmEnabled = bean.isPpdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportPpdSoundAlarm();
                supportsLightAlarm = bean.isSupportPpdLightAlarm();
                alarmSoundType = bean.getPpdSoundAlarmType();
                break;
            case 4: //LCD
                titleText = getString(R.string.setting_line_crossing_detection);
                soundAlarmEnabled = bean.isLcdSoundAlarmEnable();
                lightAlarmEnabled = bean.isLcdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportLcdSoundAlarm();
                supportsLightAlarm = bean.isSupportLcdLightAlarm();
                alarmSoundType = bean.getLcdSoundAlarmType();
                break;
            case 5:// ER
                titleText = getString(R.string.setting_enter_region);
                soundAlarmEnabled = bean.isErSoundAlarmEnable();
                lightAlarmEnabled = bean.isErLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportErSoundAlarm();
                supportsLightAlarm = bean.isSupportErLightAlarm();
                alarmSoundType = bean.getErSoundAlarmType();
                break;
            case 6:// LR
                titleText = getString(R.string.setting_leave_region);
                soundAlarmEnabled = bean.isLrSoundAlarmEnable();
                lightAlarmEnabled = bean.isLrLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportLrSoundAlarm();
                supportsLightAlarm = bean.isSupportLrLightAlarm();
                alarmSoundType = bean.getLrSoundAlarmType();
                break;
            case 7: // WD
                titleText = getString(R.string.setting_wander_detect);
                soundAlarmEnabled = bean.isWdSoundAlarmEnable();
                lightAlarmEnabled = bean.isWdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportWdSoundAlarm();
                supportsLightAlarm = bean.isSupportWdLightAlarm();
                alarmSoundType = bean.getWdSoundAlarmType();
                break;
            case 8: // PG
                titleText = getString(R.string.setting_people_gather);
                soundAlarmEnabled = bean.isPgSoundAlarmEnable();
                lightAlarmEnabled = bean.isPgLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportPgSoundAlarm();
                supportsLightAlarm = bean.isSupportPgLightAlarm();
                alarmSoundType = bean.getPgSoundAlarmType();
                break;
            case 9: // FM
                titleText = getString(R.string.setting_fast_move);
                soundAlarmEnabled = bean.isFmSoundAlarmEnable();
                lightAlarmEnabled = bean.isFmLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportFmSoundAlarm();
                supportsLightAlarm = bean.isSupportFmLightAlarm();
                alarmSoundType = bean.getFmSoundAlarmType();
                break;
            case 10: // PD
                titleText = getString(R.string.setting_park_detect);
                soundAlarmEnabled = bean.isPdSoundAlarmEnable();
                lightAlarmEnabled = bean.isPdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportPdSoundAlarm();
                supportsLightAlarm = bean.isSupportPdLightAlarm();
                alarmSoundType = bean.getPdSoundAlarmType();
                break;
            case 11: // object leaving
                titleText = getString(R.string.setting_things_leave);
                soundAlarmEnabled = bean.isTlSoundAlarmEnable();
                lightAlarmEnabled = bean.isTlLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportTlSoundAlarm();
                supportsLightAlarm = bean.isSupportTlLightAlarm();
                alarmSoundType = bean.getTlSoundAlarmType();
                break;
            case 12: // object taking
                titleText = getString(R.string.setting_things_take);
                soundAlarmEnabled = bean.isTtSoundAlarmEnable();
                lightAlarmEnabled = bean.isTtLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportTtSoundAlarm();
                supportsLightAlarm = bean.isSupportTtLightAlarm();
                alarmSoundType = bean.getTtSoundAlarmType();
                break;
            case 13: // object leaving or taking
                titleText = getString(R.string.setting_things_leave_take);
                soundAlarmEnabled = bean.isTltSoundAlarmEnable();
                lightAlarmEnabled = bean.isTltLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportTltSoundAlarm();
                supportsLightAlarm = bean.isSupportTltLightAlarm();
                alarmSoundType = bean.getTltSoundAlarmType();
                break;
            case 14: // Weak Focus Detection
                titleText = getString(R.string.setting_weak_focus_detect);
                soundAlarmEnabled = bean.isWfdSoundAlarmEnable();
                lightAlarmEnabled = bean.isWfdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportWfdSoundAlarm();
                supportsLightAlarm = bean.isSupportWfdLightAlarm();
                alarmSoundType = bean.getWfdSoundAlarmType();
                break;
            case 15: // Scene Change
                titleText = getString(R.string.setting_scene_change);
                soundAlarmEnabled = bean.isScSoundAlarmEnable();
                lightAlarmEnabled = bean.isScLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportScSoundAlarm();
                supportsLightAlarm = bean.isSupportScLightAlarm();
                alarmSoundType = bean.getScSoundAlarmType();
                break;
            case 16: // Audio Exception
                titleText = getString(R.string.setting_audio_exception);
                soundAlarmEnabled = bean.isAeSoundAlarmEnable();
                lightAlarmEnabled = bean.isAeLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportAeSoundAlarm();
                supportsLightAlarm = bean.isSupportAeLightAlarm();
                alarmSoundType = bean.getAeSoundAlarmType();
                break;
            case 17: // Face Detection
                titleText = getString(R.string.setting_face_detect);
                soundAlarmEnabled = bean.isFdSoundAlarmEnable();
                lightAlarmEnabled = bean.isFdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportFdSoundAlarm();
                supportsLightAlarm = bean.isSupportFdLightAlarm();
                alarmSoundType = bean.getFdSoundAlarmType();
                break;
            case 18: // Car Detection
                titleText = getString(R.string.setting_car_detect);
                soundAlarmEnabled = bean.isCdSoundAlarmEnable();
                lightAlarmEnabled = bean.isCdLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportCdSoundAlarm();
                supportsLightAlarm = bean.isSupportCdLightAlarm();
                alarmSoundType = bean.getCdSoundAlarmType();
                break;
            case 19: // Cry Detection
                titleText = getString(R.string.setting_cry_detection);
                soundAlarmEnabled = bean.isCryDetSoundAlarmEnable();
                lightAlarmEnabled = bean.isCryDetLightAlarmEnable();
                supportsSoundAlarm = bean.isSupportCryDetSoundAlarm();
                supportsLightAlarm = bean.isSupportCryDetLightAlarm();
                alarmSoundType = bean.getCryDetSoundAlarmType();
                break;
            default:
                break;
        }
    }

    /**
     * The false flag is passed to the list request unchanged. hasLoading controls only the loading
     * view, which the hideToolbar path leaves out.
     */
    private void requestUserAudioList(boolean hasLoading) {
        userAudioListRequestId = appContext.devReqGetUserDefAudioAlarmList(device.getDeviceID(),
                channelId, false);
        if (userAudioListRequestId > 0) {
            if (hasLoading) {
                showLoading("");
            }
        } else {
            // On a failed request the toolbar is disabled and the error is shown, so the list is
            // not loaded.
            setToolbarEnabled(false);
            showToast(appContext.getErrorMessage(userAudioListRequestId));
        }
    }

    /**
     * The order matters here: device and channelId are set before loadDetectionSettings and the
     * capability lookups, because both use them.
     */
    private void initData() {
        detectionType = getArguments().getInt("setting_detection_type", -1);
        entranceIsAlarm = getArguments().getBoolean("setting_entrance_is_alarm", false);
        activity = (DeviceSettingModifyActivity) getActivity();
        device = activity.getDeviceBean();
        channelId = activity.getListType();
        loadDetectionSettings();
        supportsSeparateAudioAlarm = appContext.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId).IsSupportEventSeparateAudioAlarm();
        supportsUserDefAudioAlarm = appContext.devGetAlarmAudioTypeCapabilityBean(device.getDeviceID(), channelId).IsSupportUserDefAudioAlarm();
        // The user-defined audio list is requested only when the capability allows it. Its reply
        // runs initView again so the audio name can use a user-defined name.
        if (supportsUserDefAudioAlarm) {
            requestUserAudioList(true);
        }
    }

    /**
     * Runs from onRestoreState and again after each successful user audio list reply. Each run
     * sets the checked states, listeners, backgrounds and visibility again from the current
     * fields.
     */
    private void initView(View view) {
        initTitleBar();
        setModeHint((TextView) view.findViewById(R.id.setting_detection_alarm_mode_hint_tv), detectionType);
        soundAlarmSwitchItem = view.findViewById(R.id.setting_sound_alarm_switch_item);
        soundAlarmTypeItem = view.findViewById(R.id.setting_sound_alarm_type_item);
        lightAlarmSwitchItem = view.findViewById(R.id.setting_light_alarm_switch_item);

        // Hides the whole sound section when this detection type has no sound alarm. The switch
        // item below gets the same visibility rule.
        ViewUtils.setVisibility(supportsSoundAlarm ? View.VISIBLE : View.GONE, view.findViewById(R.id.setting_sound_alarm_layout));

        soundAlarmSwitchItem
                .setTitleSwitchChecked(soundAlarmEnabled)
                .setItemClickListener(this)
                .setItemBackground(getResources().getDrawable(R.color.white))
                .setVisibility(supportsSoundAlarm ? View.VISIBLE : View.GONE);
        soundAlarmTypeItem
                .setRightTextOnly(getSelectedAudioName())
                .setItemClickListener(this)
                .setVisibility(device.isSupportPersonalizedAudio() && supportsSeparateAudioAlarm && supportsSoundAlarm && soundAlarmEnabled
                        ? View.VISIBLE : View.GONE);
        lightAlarmSwitchItem
                .setTitleSwitchChecked(lightAlarmEnabled)
                .setItemClickListener(this)
                .setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider))
                .setVisibility(supportsLightAlarm ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches the device's user-defined audio list in order and returns the first entry whose id
     * matches. It returns null when nothing matches, including when the list is empty.
     */
    private UserDefineAudioBean findUserAudioById(int audioId) {
        List<UserDefineAudioBean> audioList = appContext.devGetUserDefAudioAlarmList(device.getDeviceID(), channelId);
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getAudioID() == audioId) {
                return audioList.get(i);
            }
        }

        return null;
    }

    /**
     * Wraps a request id that was already issued in a RequestTask, so loading and errors come
     * through callbacks and not through onAppEvent.
     */
    private void submitAlarmRequest(int requestID) {
        RequestTask requestTask = new RequestTask();
        requestTask.init();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int requestID) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                // Reloads the device bean after success so that isAlarmEnabled sees the new
                // overall alarm state.
                device = activity.loadDeviceBean();
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.start(requestID);
    }


    /**
     * Tells showOpenAlarmTipsDialog which mode setter to call when the user confirms.
     */
    private static final int SOUND_ALARM = 0;
    private static final int LIGHT_ALARM = 1;

    /**
     * On confirm, the dialog sends the mode change and also turns on the device's overall alarm,
     * so two requests can be in flight at once. The mode reply goes to onAppEvent, and the alarm
     * reply goes to the submitAlarmRequest callbacks.
     */
    private void showOpenAlarmTipsDialog(final int alarmType) {
        // button 1 cancels, button 2 opens the alarm
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_ipc_warning_open_tip), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButtonWithColor(2, getString(R.string.common_open), R.color.red)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int action, TipsDialog dialog) {
                        // Action 1 only closes the dialog, so nothing is sent and the switch stays
                        // as it was.
                        if (action == 1) {
                            dialog.dismiss();
                        } else if (action == 2) {
                            if (alarmType == SOUND_ALARM) {
                                setSoundAlarmMode();
                            } else {
                                setLightAlarmMode();
                            }
                            // Uses the same test as isAlarmEnabled. A device without separate
                            // alarms turns on its single alarm; otherwise separate mode is set
                            // with both true values.
                            if (!device.isSupportSeparateSoundAlarm() && !device.isSupportSeparateLightAlarm()) {
                                submitAlarmRequest(appContext.devReqSetDeviceAlarmEnabled(device.getDeviceID(),
                                        true, channelId, deviceListIndex));
                            } else {
                                submitAlarmRequest(appContext.devReqSetMsgAlarmSeparateMode(device.getDeviceID(),
                                        true, true, channelId, deviceListIndex));
                            }
                            dialog.dismiss();
                        }
                    }
                });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * If user-defined audio is supported, the list is refreshed without a loading view. Otherwise
     * the toolbar is only disabled.
     */
    @Override
    public void hideToolbar() {
        if (supportsUserDefAudioAlarm) {
            requestUserAudioList(false);
        } else {
            setToolbarEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1503: // back from the alarm sound type page
                // The page that was opened may have changed the bean's sound type, so the fields
                // are reloaded before the audio name is read.
                loadDetectionSettings();
                soundAlarmTypeItem.setRightTextPlain(getSelectedAudioName());
                break;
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
     * Builds the data and then the view. initView needs the fields that initData fills.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);

        if (event.id == soundAlarmRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // The switch is updated from the bean that was just reloaded, not from a local
                // toggle, so a reply with success shows what the device now reports.
                loadDetectionSettings();
                soundAlarmSwitchItem.setSwitchCheckedAnimated(soundAlarmEnabled);
                // The type row follows the new sound state. For example, turning sound off with
                // success hides the row, and turning it back on shows it again if the other three
                // conditions hold.
                soundAlarmTypeItem.setVisibility(device.isSupportPersonalizedAudio()
                        && supportsSeparateAudioAlarm
                        && supportsSoundAlarm
                        && soundAlarmEnabled ? View.VISIBLE : View.GONE);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == lightAlarmRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                loadDetectionSettings();
                lightAlarmSwitchItem.setSwitchCheckedAnimated(lightAlarmEnabled);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == userAudioListRequestId) {
            // The toolbar is disabled whether the list reply succeeds or fails.
            setToolbarEnabled(false);
            dismissLoading();
            if (event.param0 == 0) {
                loadDetectionSettings();
                // The whole view is rebuilt so that getSelectedAudioName can now find a
                // user-defined audio by id.
                initView(rootView);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.setting_sound_alarm_switch_item:
                toggleSoundAlarm();
                break;
            case R.id.setting_light_alarm_switch_item:
                toggleLightAlarm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.setting_sound_alarm_type_item:
                openAudioTypeSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Starts with the MD hint, so type 0, -1 and any value with no case get the MD text. Value 100
     * has a hint of its own even though loadDetectionSettings has no case for it.
     */
    private void setModeHint(TextView modeHintTv, int detectionType) {
        int hintResId = R.string.setting_ipc_warning_mode_hint_md;
        switch (detectionType) {
            case 1:
                hintResId = R.string.setting_ipc_warning_mode_hint_od;
                break;
            case 2:
                hintResId = R.string.setting_ipc_warning_mode_hint_id;
                break;
            case 3:
                hintResId = R.string.setting_ipc_warning_mode_hint_ppd;
                break;
            case 4:
                hintResId = R.string.setting_ipc_warning_mode_hint_lcd;
                break;
            case 7:
                hintResId = R.string.setting_ipc_warning_mode_hint_wd;
                break;
            case 8:
                hintResId = R.string.setting_ipc_warning_mode_hint_pg;
                break;
            case 9:
                hintResId = R.string.setting_ipc_warning_mode_hint_fm;
                break;
            case 5:
                hintResId = R.string.setting_ipc_warning_mode_hint_er;
                break;
            case 6:
                hintResId = R.string.setting_ipc_warning_mode_hint_lr;
                break;
            case 10:
                hintResId = R.string.setting_ipc_warning_mode_hint_pd;
                break;
            case 11:
                hintResId = R.string.setting_ipc_warning_mode_hint_tl;
                break;
            case 12:
                hintResId = R.string.setting_ipc_warning_mode_hint_tt;
                break;
            case 13:
                hintResId = R.string.setting_ipc_warning_mode_hint_tlt;
                break;
            case 14:
                hintResId = R.string.setting_ipc_warning_mode_hint_wfd;
                break;
            case 15:
                hintResId = R.string.setting_ipc_warning_mode_hint_sc;
                break;
            case 16:
                hintResId = R.string.setting_ipc_warning_mode_hint_ae;
                break;
            case 17:
                hintResId = R.string.setting_ipc_warning_mode_hint_fd;
                break;
            case 18:
                hintResId = R.string.setting_ipc_warning_mode_hint_cd;
                break;
            case 19:
                hintResId = R.string.setting_ipc_warning_mode_hint_cry_det;
                break;
            case 100:
                hintResId = R.string.setting_ipc_warning_mode_hint_fc;
                break;
            default:
                break;
        }
        ViewUtils.setText(modeHintTv, getString(hintResId));
    }
}
