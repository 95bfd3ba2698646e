/*
 * Builds and drives a device control settings screen. It reads the device and its per-channel
 * settings, decides which rows to show (LED, scene flip, speaker switch, OSD, voice call,
 * microphone and speaker volume, IR LED, auto exposure, smart dynamic light, time zone) and sends
 * switch or volume changes through the settings providers. Data flows from initData to
 * refreshData, which fills the online flag, switch states and, for multi-sensor IPCs,
 * channelSettingList and lamp capabilities; refreshItems then sets up rows from that state and
 * last hides the container if no row is visible. Successful network loads and returns from child
 * pages end by running refreshData and refreshItems again, and SettingManagerContext holds the
 * cached values that writes update and the UI is redrawn from.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import app.res.LampSettingHelper;
import app.res.R;

import app.mine.nav.MineUpgradeNavigator;
import app.track2.TrackProxy;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DevResponseCallback;
import devicesetting.adapter.TimeZoneRepository;
import kotlin.Unit;
import settings.PreferenceUtilsKt;
import ui.binding2.SettingsScrollBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Settings fragment that listens to taps and switch toggles on its SettingItemView rows and to
 * per-channel LED changes from SettingDeviceChannelSwitchDialog, routing each to a modify page or
 * a provider call.
 */
public class SettingDeviceControlFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {

    public static final String TAG = SettingDeviceControlFragment.class.getSimpleName();
    public LinearLayout microphoneLayout;
    public LinearLayout speakerLayout;
    public TextView microphoneVolumeText;
    public TextView speakerVolumeText;
    public VolumeSeekBar microphoneSeekBar;
    public VolumeSeekBar speakerSeekBar;
    public ImageView microphoneArrowImage;
    public ImageView speakerArrowImage;
    /**
     * LED switch state shown on the single-switch LED row; refreshData only reloads it from the
     * cache when there is at most one LED channel.
     */
    public boolean ledSwitchOn;
    /**
     * Voice call mode of the chosen channel, written by isVoiceCallModeSupported; 1 is shown as
     * normal mode and any other value as power saving.
     */
    public int voiceCallMode;
    /**
     * IR LED switch state, read in refreshData from SettingManagerContext.isDeviceOnline and
     * flipped locally after a successful toggle.
     */
    public boolean irLedSwitchOn;
    /**
     * Online flag copied from the device in refreshData; most init methods hide their row when it
     * is false.
     */
    public boolean isOnline;
    public boolean smartDynamicLightOn;
    public SettingItemView ledSwitchItem;
    public SettingItemView settingItemFlipMode;
    public SettingItemView scenceFlipItem;
    public SettingItemView voiceCallItem;
    public SettingItemView osdItem;
    public SettingItemView settingItemSpeakerSwitch;
    public SettingItemView irLedSwitchItem;
    public SettingItemView autoExposureItem;
    public SettingItemView smartDynamicLightItem;
    public SettingItemView settingItemLf;
    public SettingItemView timeZoneItem;
    /**
     * Time zone text from the previous updateTimeZone call; null until the first call, so the
     * change tip is never shown on the first load.
     */
    public String lastTimeZone;
    public LampCapabilityBean lampCapability;
    /**
     * Lamp capabilities keyed by channel id, filled only for multi-sensor strict IPCs; other
     * devices use lampCapability instead.
     */
    public SparseArray<LampCapabilityBean> lampCapabilityArray;
    /**
     * Per-channel settings in the same order as getChannelIdList, so position i here belongs to
     * the i-th channel id; rebuilt by loadChannelSettings.
     */
    public ArrayList<DeviceForSetting> channelSettingList = new ArrayList<>();

    /**
     * Position in channelSettingList of the first channel with microphone volume, set by
     * getMicrophoneChannelCount; -1 means none found yet.
     */
    public int microphoneChannelIndex = -1;
    public int speakerChannelIndex = -1;
    /**
     * Channel used by the voice call modify page, set by isVoiceCallModeSupported; stays -1 if
     * that method has not yet chosen one.
     */
    public int voiceCallChannelIndex = -1;

    /**
     * Created on first use by showChannelSwitchDialog and reused afterwards.
     */
    public SettingDeviceChannelSwitchDialog channelSwitchDialog;

    /**
     * Opens setting page 5 for the channel picked by isVoiceCallModeSupported rather than for the
     * current category.
     */
    public final void openVoiceCallSetting() {
        openModifyPageForChannel(5, null, voiceCallChannelIndex);
    }

    public final void openScenceFlipSetting() {
        openModifyPage(25, null);
    }


    public final void openSettingLf() {
        openModifyPage(49, null);
    }

    /**
     * On a multi-sensor IPC whose current channel has no night vision, it scans
     * lampCapabilityArray in ascending key order and opens page 18 for the first channel that has
     * it. Example: keys 0 and 1, channel 0 unsupported and channel 1 supported, so the page opens
     * for channel 1. If no channel qualifies, or the device is not multi-sensor, it opens for the
     * current category.
     */
    public final void openChannelSettings() {
        int channelId = deviceSettingCategory;
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            LampCapabilityBean capability = lampCapabilityArray.get(deviceSettingCategory);
            if (!LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), channelId, deviceChannelId, capability)) {
                for (int i = 0; i < lampCapabilityArray.size(); i++) {
                    int key = lampCapabilityArray.keyAt(i);
                    LampCapabilityBean value = lampCapabilityArray.get(key);
                    if (LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), key, deviceChannelId, value)) {
                        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), key, deviceChannelId, 18, null);
                        return;
                    }
                }
            }
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 18, null);
    }

    /**
     * Callback for loadDeviceSetting. On an NVR channel with feature 1 it hands off to
     * loadNvrChannelData with showLoadingView true, so the indicator shown by loadDeviceSetting
     * stays up until that request answers. Otherwise it clears the indicator and, on a
     * non-negative code, reloads data and rebuilds the rows. Returns Unit because the provider
     * takes a Kotlin function.
     */
    private Unit onLedSwitchResult(boolean showLoadingDialog, Integer errorCode) {
        if (deviceForSetting.isNVR() && deviceSettingCategory != -1 && isFeatureEnabled(1)) {
            loadNvrChannelData(showLoadingDialog, true);
        } else {
            showOrDismissLoading(showLoadingDialog, false);

            // Negative codes are errors and leave the current rows as they are.
            if (errorCode < 0) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            } else {
                refreshData();
                refreshItems(rootView);
            }
        }
        return Unit.INSTANCE;
    }


    public final void loadDeviceSetting(boolean showLoadingDialog) {
        // Passing true as the second argument shows the indicator: a dialog, or the activity
        // progress when showLoadingDialog is false.
        showOrDismissLoading(showLoadingDialog, true);
        settingStateProvider.setChannelOsdFlag(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, errorCode -> onLedSwitchResult(showLoadingDialog, errorCode));
    }

    /**
     * The row is hidden when the device is offline or lacks IR LED invisible mode, even though
     * refreshItems only calls this when the mode is supported.
     */
    public final void initIrLedItem(View rootView) {
        irLedSwitchItem = rootView.findViewById(R.id.sid_ir_led_setting);
        irLedSwitchItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithSwitchStyle(irLedSwitchOn)
                .setVisibility(!deviceForSetting.isOnline() || !deviceForSetting.isSupportIRLEDInvisibleMode() ? View.GONE : View.VISIBLE);
    }

    public final void initSmartDynamicLightItem(View rootView) {
        smartDynamicLightItem = rootView.findViewById(R.id.sid_smart_dynamic_light_setting);
        // Visibility follows the cached isOnline flag, not a fresh device query.
        smartDynamicLightItem.setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(smartDynamicLightOn)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the time zone row with empty text, which updateTimeZone fills later.
     */
    public final void initTimeZoneItem(View rootView) {
        timeZoneItem = rootView.findViewById(R.id.sid_time_zone_setting);
        timeZoneItem.setSingleLineWithRightTextStyle("")
                .setVisibility(!deviceForSetting.isOnline() || !deviceForSetting.isSupportMultiTimeZone() ? View.GONE : View.VISIBLE);
        // On an NVR channel device the row is display-only: the arrow is hidden and no click
        // listener is set, so openTimeZoneSetting cannot be reached from it.
        if (deviceForSetting.isNVRChannelDevice(deviceSettingCategory)) {
            timeZoneItem.setRightNextIvVisible(false);
        } else {
            timeZoneItem.setOnItemViewClickListener(this);
        }
        if (deviceForSetting.isSupportMultiTimeZone()) {
            checkTimeZone();
        }
    }

    /**
     * Uses cached time zones at once when present; otherwise loads them and updates the row only
     * if the load reports 0, through onTimeZoneResult.
     */
    public final void checkTimeZone() {
        TimeZoneRepository timeZoneCacheStore = TimeZoneRepository.INSTANCE;
        if (timeZoneCacheStore.hasCachedTimeZones()) {
            updateTimeZone();
        } else {
            timeZoneCacheStore.loadTimeZones(getMainScope(), this::onTimeZoneResult);
        }
    }

    /**
     * Passes false so the inflated view is not attached to the container here.
     */
    public SettingsScrollBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return SettingsScrollBinding.inflate(inflater, container, false);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * Row for setting page 49; visible only while the device is online.
     */
    public final void initSettingItemLf(View rootView) {
        settingItemLf = rootView.findViewById(R.id.item_setting_lf);
        settingItemLf.setSingleLineWithRightTextStyle("")
                .setOnItemViewClickListener(this)
                .setVisibility(deviceForSetting.isOnline() ? View.VISIBLE : View.GONE);
    }


    public final void initOsdItem(View rootView) {
        osdItem = rootView.findViewById(R.id.setting_item_osd);
        osdItem.setSingleLineWithRightTextStyle("")
                .setOnItemViewClickListener(this)
                .setVisibility(deviceForSetting.isOnline() ? View.VISIBLE : View.GONE);
    }

    /**
     * The right text shows on or off from the channel alarm flag, while visibility depends on the
     * smart alarm flag and the online state, so the row can be hidden while the alarm reads on.
     */
    public final void initAutoExposureItem(View rootView) {
        autoExposureItem = rootView.findViewById(R.id.sid_ae_with_smart_detect);
        SettingManagerContext mgrCtx = SettingManagerContext.INSTANCE;
        boolean motionDetectOn = mgrCtx.isChannelAlarmEnabled(deviceSettingCategory);
        int visi = mgrCtx.isChannelSmartAlarmEnabled(deviceSettingCategory) && isOnline ? View.VISIBLE : View.GONE;
        autoExposureItem
                .setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle(getString(motionDetectOn ? R.string.common_on : R.string.common_off))
                .setVisibility(visi);
    }

    /**
     * Setting page 79 on the current category.
     */
    public final void openAutoExposureSetting() {
        openModifyPage(79, null);
    }

    /**
     * Opens the OSD screen directly instead of the generic modify activity used by the other rows.
     */
    public final void openOsdSettings() {
        SettingOsdInfoActivity.startFromFragment(this, settingActivity, deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory);
    }

    public final void openTimeZoneSetting() {
        openModifyPage(80, null);
    }

    /**
     * Receives a map of channel to new LED state from the channel dialog and forwards it in one
     * request.
     */
    @Override
    public void onSwitchChanged(Map<Integer, Boolean> updatedChannels) {
        setChannelSwitches(updatedChannels);
    }

    public final void initMicrophoneView(View rootView) {
        microphoneLayout = rootView.findViewById(R.id.sid_microphone_layout);
        microphoneVolumeText = rootView.findViewById(R.id.sid_microphone_value_text);
        microphoneArrowImage = rootView.findViewById(R.id.sid_microphone_arrow);
        microphoneSeekBar = rootView.findViewById(R.id.sid_microphone_seek_bar);

        // microphoneChannelIndex is valid here because refreshItems first calls
        // hasMicrophoneVolume, which runs getMicrophoneChannelCount whenever the device itself
        // lacks the microphone volume flag.
        int channelId = deviceForSetting.isSupportMicrophoneVolume() ? deviceSettingCategory : microphoneChannelIndex;
        if (isOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, microphoneLayout);
            RelativeLayout microphoneSmartLayout = rootView.findViewById(R.id.sid_microphone_smart_layout);

            // When more than one channel supports microphone volume, the inline slider is replaced
            // by an arrow row that opens per-channel page 801; the return skips the slider setup
            // below.
            if (deviceForSetting.isMultiSensorStrictIPC()) {
                int microphoneChannelCount = getMicrophoneChannelCount();
                if (microphoneChannelCount > 1) {
                    TPViewUtils.setVisibility(View.GONE, microphoneSmartLayout, microphoneVolumeText);
                    TPViewUtils.setVisibility(View.VISIBLE, microphoneArrowImage);
                    microphoneLayout.setOnClickListener((view) -> openMicrophoneSetting(channelId, view));
                    return;
                }
            }

            TPViewUtils.setVisibility(View.VISIBLE, microphoneSmartLayout, microphoneVolumeText);
            TPViewUtils.setVisibility(View.GONE, microphoneArrowImage);
            // Current volume comes from the cached value for this channel.
            int volume = SettingManagerContext.INSTANCE.getChannelPtzPresetId(channelId);
            setMicrophoneVolumeUi(volume);
            // While dragging only the percentage label changes; the request is sent once, when the
            // touch ends.
            microphoneSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    microphoneVolumeText.setText(String.valueOf(progress).concat("%"));
                }

                @Override
                public void onTouchFinish(int progress) {
                    sendMicrophoneVolume(channelId, progress);
                }
            });
            // Stops the enclosing NestedScrollView from taking over the gesture so the slider can
            // be dragged; returning false still lets the seek bar handle the event.
            microphoneSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((NestedScrollView) rootView.findViewById(R.id.sid_scroll_view)).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            TPViewUtils.setVisibility(View.GONE, microphoneLayout);
        }
    }

    /**
     * The view argument is unused; the page id 801 picks the per-channel microphone screen.
     */
    private void openMicrophoneSetting(int channelId, View view) {
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 801, null);
    }

    public final void initSpeakerView(View view) {
        speakerLayout = view.findViewById(R.id.sid_speaker_layout);
        speakerVolumeText = view.findViewById(R.id.sid_speaker_value_text);
        speakerArrowImage = view.findViewById(R.id.sid_speaker_arrow);
        speakerSeekBar = view.findViewById(R.id.sid_speaker_seek_bar);

        // Same channel choice as the microphone: the current category when the device has the
        // flag, else the first speaker-capable position found by getSpeakerChannelCount.
        int channelId = deviceForSetting.isSupportSpeakerVolume() ? deviceSettingCategory : speakerChannelIndex;
        if (isOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, speakerLayout);
            RelativeLayout speakerSmartLayout = view.findViewById(R.id.sid_speaker_smart_layout);
            // More than one speaker-capable channel turns the row into a link to per-channel page
            // 802 and skips the inline slider.
            if (deviceForSetting.isMultiSensorStrictIPC()) {
                int speakerChannelCount = getSpeakerChannelCount();
                if (speakerChannelCount > 1) {
                    TPViewUtils.setVisibility(View.GONE, speakerSmartLayout, speakerVolumeText);
                    TPViewUtils.setVisibility(View.VISIBLE, speakerArrowImage);
                    speakerLayout.setOnClickListener((view1) -> openSpeakerSetting(channelId, view1));
                    return;
                }
            }

            TPViewUtils.setVisibility(View.VISIBLE, speakerSmartLayout, speakerVolumeText);
            TPViewUtils.setVisibility(View.GONE, speakerArrowImage);
            // Speaker volume is cached under getChannelSensitivity for the channel.
            int volume = SettingManagerContext.INSTANCE.getChannelSensitivity(channelId);
            setSpeakerVolumeUi(volume);

            speakerSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                @Override
                public void onTouchResponse(int progress) {
                    speakerVolumeText.setText(String.valueOf(progress).concat("%"));
                }

                @Override
                public void onTouchFinish(int progress) {
                    sendSpeakerVolume(channelId, progress);
                }
            });
            // Keeps the scroll view from intercepting the slider's drag; false leaves normal seek
            // bar handling in place.
            speakerSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((NestedScrollView) view.findViewById(R.id.sid_scroll_view)).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } else {
            TPViewUtils.setVisibility(View.GONE, speakerLayout);
        }
    }

    /**
     * The progress is set through post, so it is applied on a later pass of the UI message queue,
     * while the label text changes at once.
     */
    public final void setMicrophoneVolumeUi(int volume) {
        microphoneSeekBar.post(new Runnable() {
            @Override
            public void run() {
                microphoneSeekBar.setProgress(volume);
            }
        });
        microphoneVolumeText.setText(String.valueOf(volume).concat("%"));
    }

    /**
     * On failure the cache keeps its old value and the UI is reset from it. Example: cached 40,
     * the user drags to 70 and the request fails, so the bar and label return to 40%. On success
     * the cache is set to 70 first and the UI shows 70%.
     */
    public final void sendMicrophoneVolume(int channel, int progress) {
        alarmSettingProvider.querySpeakerInfo(deviceForSetting.getCloudDeviceID(), progress, channel, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                SettingDeviceControlFragment.this.showLoading("");
            }

            @Override
            public void onResponse(DevResponse response) {
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelPtzPresetId(channel, progress);
                }
                setMicrophoneVolumeUi(SettingManagerContext.INSTANCE.getChannelPtzPresetId(channel));
                dismissLoading();
            }
        });
    }

    public final void setSpeakerVolumeUi(int volume) {
        speakerSeekBar.post(new Runnable() {
            @Override
            public void run() {
                speakerSeekBar.setProgress(volume);
            }
        });
        speakerVolumeText.setText(String.valueOf(volume).concat("%"));
    }

    /**
     * Clears first so repeated refreshes do not append duplicates; one entry is added per channel
     * id, in list order.
     */
    public final void loadChannelSettings() {
        channelSettingList.clear();

        List<Integer> channelIdList = deviceForSetting.getChannelIdList();
        for (Integer id : channelIdList) {
            DeviceForSetting forSetting = DeviceSettingManagerImpl.INSTANCE.getDeviceSettingByName(deviceForSetting.getDevID(), id, deviceChannelId);
            channelSettingList.add(forSetting);
        }
    }

    /**
     * Same flow as sendMicrophoneVolume, but it writes the speaker cache, so a failed request
     * snaps the slider back to the last stored value.
     */
    public final void sendSpeakerVolume(int channel, int progress) {
        alarmSettingProvider.queryAudioPlay(deviceForSetting.getCloudDeviceID(), progress, channel, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                SettingDeviceControlFragment.this.showLoading("");
            }

            @Override
            public void onResponse(DevResponse response) {
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelSensitivity(channel, progress);
                }
                setSpeakerVolumeUi(SettingManagerContext.INSTANCE.getChannelSensitivity(channel));
                dismissLoading();
            }
        });
    }

    /**
     * Without the multi-channel rule only the first channel counts, so the result is 0 or 1 and
     * the index becomes 0 when it qualifies. With the rule it counts every capable channel and
     * keeps the first index found. Example: support flags [no, yes, yes] give 2 with index 1. The
     * index is not reset here, so a value set by an earlier call is kept.
     */
    public final int getMicrophoneChannelCount() {
        int count = 0;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettingList.isEmpty()) {
                DeviceForSetting item = channelSettingList.get(0);
                if (item.isSupportMicrophoneVolume()) {
                    microphoneChannelIndex = 0;
                    count = 1;
                }
            }
            return count;
        }
        for (int i = 0; i < channelSettingList.size(); i++) {
            DeviceForSetting item = channelSettingList.get(i);
            if (item.isSupportMicrophoneVolume()) {
                count++;
                if (microphoneChannelIndex == -1) {
                    microphoneChannelIndex = i;
                }
            }
        }
        return count;
    }

    /**
     * Returns positions in channelSettingList, not channel ids. Example: LED flags [yes, no, yes]
     * give [0, 2] under the multi-channel rule, while without it only position 0 is checked.
     */
    public final ArrayList<Integer> getLedSupportedChannels() {
        ArrayList<Integer> channelList = new ArrayList<>();
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettingList.isEmpty() && channelSettingList.get(0).isSupportLED()) {
                channelList.add(0);
            }
        } else {
            for (int i = 0; i < channelSettingList.size(); i++) {
                if (channelSettingList.get(i).isSupportLED()) {
                    channelList.add(i);
                }
            }
        }
        return channelList;
    }

    /**
     * Speaker counterpart of getMicrophoneChannelCount, with the same first-channel-only case and
     * the same kept index.
     */
    public final int getSpeakerChannelCount() {
        int count = 0;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettingList.isEmpty()) {
                DeviceForSetting item = channelSettingList.get(0);
                if (item.isSupportSpeakerVolume()) {
                    speakerChannelIndex = 0;
                    count = 1;
                }
            }
            return count;
        }

        for (int i = 0; i < channelSettingList.size(); i++) {
            DeviceForSetting item = channelSettingList.get(i);
            if (item.isSupportSpeakerVolume()) {
                count++;
                if (speakerChannelIndex == -1) {
                    speakerChannelIndex = i;
                }
            }
        }
        return count;
    }

    /**
     * Labels, supported positions and the state lookup are captured only when the dialog is first
     * built, and later opens reuse that instance. The style and listener are applied again on
     * every open.
     */
    public final void showChannelSwitchDialog() {
        if (channelSwitchDialog == null) {
            channelSwitchDialog = new SettingDeviceChannelSwitchDialog(deviceForSetting.getChannelTabStringList(), getLedSupportedChannels(), R.string.setting_led_channel_switch_title,
                    SettingManagerContext.INSTANCE::isChannelLedEnabled);
        }
        channelSwitchDialog.setShowBottom(true).setDimAmount(0.3F);
        channelSwitchDialog.setListener(this);
        channelSwitchDialog.show(getParentFragmentManager());
    }

    private void openSpeakerSetting(int channelId, View view) {
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 802, null);
    }
    /**
     * Modify page for the current category.
     */
    public final void openModifyPage(int settingId, Bundle bundle) {
        openModifyPageForChannel(settingId, bundle, deviceSettingCategory);
    }

    public final void openModifyPageForChannel(int settingId, Bundle bundle, int channelId) {
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, settingId, bundle);
    }

    /**
     * initData must run first so deviceForSetting and the channel data exist before refreshItems
     * reads them.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        refreshItems(rootView);
    }

    @Override
    public void onSettingLeave() {
        // Reload with a blocking dialog.
        refreshUi(true);
    }

    public void onSettingLeaveHide() {
        // Same reload, but it shows progress on the activity instead of a dialog.
        refreshUi(false);
    }

    public final void initVoiceCallItem(View rootView) {
        voiceCallItem = rootView.findViewById(R.id.setting_item_voice_call_mode);

        String voiceCallText = "";
        // isVoiceCallModeSupported also sets voiceCallMode and voiceCallChannelIndex, so it has to
        // run before voiceCallMode is read. When it returns false, for example when channels
        // disagree, the right text stays empty.
        if (isVoiceCallModeSupported()) {
            if (voiceCallMode == 1) {
                voiceCallText = getString(R.string.device_setting_normal_mode);
            } else {
                voiceCallText = getString(R.string.device_setting_power_saving_mode);
            }
        }

        voiceCallItem
                .setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle(voiceCallText)
                .setVisibility(View.VISIBLE);
    }


    public final void initSpeakerSwitchItem(View rootView) {
        settingItemSpeakerSwitch = rootView.findViewById(R.id.item_setting_speaker_switch);
        settingItemSpeakerSwitch.setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle("")
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    public final void initScenceFlipItem(View rootView) {
        scenceFlipItem = rootView.findViewById(R.id.setting_scence_flip);
        scenceFlipItem
                .setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle("")
                .setVisibility(isOnline && deviceForSetting.isSupportScenceFlip(deviceSettingCategory) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the LED row by the online state.
     */
    public final void initLedItem(View rootView) {
        ledSwitchItem = rootView.findViewById(R.id.item_led_switch);
        ledSwitchItem.setOnItemViewClickListener(this)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);

        // With one LED channel, or on a device that is not a multi-sensor IPC, the row becomes a
        // plain switch and the row itself is made non-clickable, so changes come through
        // onItemSwitchClicked. With several LED channels it stays a tappable row that opens the
        // channel dialog.
        if (!deviceForSetting.isMultiSensorStrictIPC() || getLedSupportedChannels().size() <= 1) {
            ledSwitchItem.setSingleLineWithSwitchStyle(ledSwitchOn).setClickable(false);
        }
    }

    /**
     * Row for the night vision and channel settings opened by openChannelSettings.
     */
    public final void initObjectItem(View rootView) {
        settingItemFlipMode = rootView.findViewById(R.id.setting_item_flip_mode);
        settingItemFlipMode
                .setOnItemViewClickListener(this)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole content container when none of its direct children is visible. Example:
     * every row is GONE on an offline device, so the container is hidden too.
     */
    public final void updateContainerVisibility() {
        LinearLayout contentContainer = rootView.findViewById(R.id.sid_content_container);
        boolean hasVisibleChild = false;

        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                hasVisibleChild = true;
                break;
            }
        }

        contentContainer.setVisibility(hasVisibleChild ? View.VISIBLE : View.GONE);
    }

    public final void refreshItems(View rootView) {
        // Rebuilds each row whose condition holds; rows that are skipped keep whatever visibility
        // they already had, except the flip mode row, which is hidden explicitly below.
        initTitleBar();

        boolean singleLedConfig = isLedSupported();
        if (singleLedConfig) {
            initLedItem(rootView);
        }

        // On an NVR the item is only shown for a channel that has one of the features
        boolean needOsdItem = !(deviceForSetting.isNVR() && (deviceSettingCategory == -1 || !isFeatureEnabled(14) && !isFeatureEnabled(15)));
        if (needOsdItem) {
            initScenceFlipItem(rootView);
        }

        // Same NVR rule as above, but gated on feature 12: the speaker switch row shows on non-NVR
        // devices, or on an NVR channel with that feature.
        boolean needForceIdr = !(deviceForSetting.isNVR() && (deviceSettingCategory == -1 || !isFeatureEnabled(12)));
        if (needForceIdr) {
            initSpeakerSwitchItem(rootView);
        }

        // Shown on any IPC, or on an NVR channel device with feature 2.
        boolean needLightTime = (deviceForSetting.isNVRChannelDevice(deviceSettingCategory) && isFeatureEnabled(2)) || deviceForSetting.isIPC();
        if (needLightTime) {
            initSettingItemLf(rootView);
        }

        // Three separate cases allow the OSD row: an NVR channel with feature 3 and no fisheye, a
        // multi-sensor IPC on a real channel that is not a panorama closeup device, or subtype 0
        // with neither multi-sensor nor fisheye support.
        boolean needOsdSetting = (deviceForSetting.isNVRChannelDevice(deviceSettingCategory) && isFeatureEnabled(3) && !deviceForSetting.isSupportFishEye())
                || (deviceForSetting.isMultiSensorStrictIPC() && deviceSettingCategory != -1 && !deviceForSetting.isPanoramaCloseupDevice())
                || (deviceForSetting.getSubType() == 0
                && !deviceForSetting.isSupportMultiSensor()
                && !deviceForSetting.isSupportFishEye());
        if (needOsdSetting) {
            initOsdItem(rootView);
        }

        // Needs both speech and voice call support, and is never shown when deviceChannelId is 2.
        boolean needVoiceCall = hasSpeechSupport() && hasVoiceCallSupport() && deviceChannelId != 2;
        if (needVoiceCall) {
            initVoiceCallItem(rootView);
        }


        // Depends on night vision being supported on the current channel, or on any channel of a
        // multi-sensor IPC.
        if (hasScenceSupported()) {
            initObjectItem(rootView);
        } else {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.setting_item_flip_mode));
        }
        if (hasMicrophoneVolume()) {
            initMicrophoneView(rootView);
        }
        if (hasSpeakerVolume()) {
            initSpeakerView(rootView);
        }
        if (deviceForSetting.isSupportIRLEDInvisibleMode()) {
            initIrLedItem(rootView);
        }
        if (deviceForSetting.isSupportAutoExposureLimitMinShutter()) {
            initAutoExposureItem(rootView);
        }
        if (deviceForSetting.isSupportSmartDynamicLight()) {
            initSmartDynamicLightItem(rootView);
        }
        if (deviceForSetting.isSupportMultiTimeZone()) {
            initTimeZoneItem(rootView);
        }

        // Must stay last so it sees the visibility set by all the init calls above.
        updateContainerVisibility();
    }

    /**
     * True for a device with LED support that is not an NVR, or an NVR viewed at device level
     * (category -1). Otherwise a multi-sensor IPC qualifies when at least one channel supports
     * LED. Example: an NVR with LED on channel 3 gives false.
     */
    public final boolean isLedSupported() {
        if (deviceForSetting.isSupportLED() && (!deviceForSetting.isNVR() || deviceSettingCategory == -1)) {
            return true;
        }
        return deviceForSetting.isMultiSensorStrictIPC() && !getLedSupportedChannels().isEmpty();
    }

    /**
     * A multi-sensor IPC passes if any channel in lampCapabilityArray supports night vision, and
     * the loop stops at the first match; other devices check only the current category with
     * lampCapability.
     */
    public final boolean hasScenceSupported() {
        boolean nightSupported = false;


        if (deviceForSetting.isMultiSensorStrictIPC()) {
            for (int i = 0; i < lampCapabilityArray.size(); i++) {
                LampCapabilityBean value = lampCapabilityArray.valueAt(i);
                nightSupported = LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), lampCapabilityArray.keyAt(i), deviceChannelId, value);
                if (nightSupported) {
                    break;
                }
            }
        } else {
            nightSupported = LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, lampCapability);
        }
        return nightSupported;
    }

    /**
     * When the device-level flag is false on a multi-sensor IPC, the count call also fills
     * microphoneChannelIndex as a side effect.
     */
    public final boolean hasMicrophoneVolume() {
        return deviceForSetting.isSupportMicrophoneVolume() || (deviceForSetting.isMultiSensorStrictIPC() && getMicrophoneChannelCount() > 0);
    }

    /**
     * Short-circuits like hasMicrophoneVolume; the count call fills speakerChannelIndex.
     */
    public final boolean hasSpeakerVolume() {
        return deviceForSetting.isSupportSpeakerVolume() || (deviceForSetting.isMultiSensorStrictIPC() && getSpeakerChannelCount() > 0);
    }

    /**
     * Without the multi-channel rule only the first channel decides; otherwise the device flag or
     * any channel's flag is enough. An empty channel list gives false in the first case.
     */
    public final boolean hasSpeechSupport() {
        boolean result = true;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            result = !channelSettingList.isEmpty() && channelSettingList.get(0).isSupportSpeech();
        } else {
            boolean multiChannelSupport = false;
            for (DeviceForSetting channelSetting : channelSettingList) {
                if (channelSetting.isSupportSpeech()) {
                    multiChannelSupport = true;
                    break;
                }
            }
            result = deviceForSetting.isSupportSpeech() || multiChannelSupport;
        }
        return result;
    }

    /**
     * Same structure as hasSpeechSupport, but for the voice call mode flag.
     */
    public final boolean hasVoiceCallSupport() {
        boolean result = true;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            result = !channelSettingList.isEmpty() && channelSettingList.get(0).isSupportVoiceCallMode();
        } else {
            boolean multiChannelSupport = false;
            for (DeviceForSetting channelSetting : channelSettingList) {
                if (channelSetting.isSupportVoiceCallMode()) {
                    multiChannelSupport = true;
                    break;
                }
            }
            result = deviceForSetting.isSupportVoiceCallMode() || multiChannelSupport;
        }
        return result;
    }

    public final boolean isVoiceCallModeSupported() {

        boolean result = true;
        // Under the multi-channel rule, each channel with both voice call and speech is collected.
        // The index prefers the current category's position when it qualifies, else the first
        // qualifying position, and voiceCallMode ends as the last one seen. Example: modes 1 and 1
        // give a set of size 1, so true; modes 1 and 2 give false. No qualifying channel gives an
        // empty set and false.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            if (deviceForSetting.isSupportMultiChannelRule()) {
                // The mode can only be shown when all supporting channels share the same one
                HashSet<Integer> multiChannelVoiceCallMode = new HashSet<>();
                for (int i = 0; i < channelSettingList.size(); i++) {
                    DeviceForSetting channelConfig = channelSettingList.get(i);
                    if (channelConfig.isSupportVoiceCallMode() && channelConfig.isSupportSpeech()) {
                        if (deviceSettingCategory == i) {
                            voiceCallChannelIndex = deviceSettingCategory;
                        } else if (voiceCallChannelIndex == -1) {
                            voiceCallChannelIndex = i;
                        }
                        int mode = channelConfig.getVoiceCallMode();
                        voiceCallMode = mode;
                        multiChannelVoiceCallMode.add(voiceCallMode);
                    }
                }
                result = multiChannelVoiceCallMode.size() == 1;
            } else if (!channelSettingList.isEmpty()) {
                voiceCallMode = channelSettingList.get(0).getVoiceCallMode();
                voiceCallChannelIndex = 0;
            } else {
                result = false;
            }
        } else {
            voiceCallMode = deviceForSetting.getVoiceCallMode();
            voiceCallChannelIndex = deviceSettingCategory;
        }

        return result;
    }

    /**
     * Asks the provider whether the numbered feature is available for this device, list type and
     * category; refreshItems and refreshUi use indexes such as 1, 2, 3, 12, 14 and 15.
     */
    public final boolean isFeatureEnabled(int featureIndex) {
        return settingStateProvider.checkRecordPlanValid(deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory, featureIndex);
    }

    /**
     * Button 2 opens the tool manager after dismissing; button 1 only dismisses.
     */
    private void onTipsDialogClick(int index, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        if (index == 2) {
            MineUpgradeNavigator.INSTANCE.openToolManager(settingActivity);
        }
    }

    /**
     * Only result 0 updates the row; any other code leaves it unchanged.
     */
    private Unit onTimeZoneResult(Integer result) {
        if (result == 0) {
            updateTimeZone();
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty time zone leaves the row and lastTimeZone untouched. The tip is shown only when an
     * earlier value exists and differs, the guide flag has not been stored yet, and time zone sync
     * is off. Example: the first call with a value only records it; a later call with a different
     * value can show the tip once, because the flag is saved before the dialog opens.
     */
    public final void updateTimeZone() {
        String timeZoneDesc = deviceForSetting.getTimeZone();
        if (!TextUtils.isEmpty(timeZoneDesc)) {
            boolean shouldShowDialog = lastTimeZone != null && !lastTimeZone.equals(timeZoneDesc);
            boolean hasShownDialog = SPUtils.getBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", false);

            if (shouldShowDialog && !hasShownDialog && !PreferenceUtilsKt.getTimeZoneSyncEnabled()) {
                SPUtils.putBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", true);
                TipsDialog tipsDialog = TipsDialog.newInstance(
                        getResources().getString(R.string.mine_tool_timezone_change_tips),
                        "",
                        false,
                        false
                ).addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.mine_tool_setting));
                tipsDialog.setOnClickListener((index, dialog) -> onTipsDialogClick(index, dialog));
                tipsDialog.show(getParentFragmentManager(), TAG);
            }

            // The value is recorded whether or not the tip was shown, so the next comparison uses
            // the latest text.
            lastTimeZone = timeZoneDesc;
            timeZoneItem.updateRightTv(timeZoneDesc);
        }
    }

    /**
     * Result handler for toggleSmartDynamicLight: code 0 flips smartDynamicLightOn and its switch,
     * and any other code only shows the error.
     */
    private Unit onIrLedSwitchResult(Integer integer) {
        dismissLoading();

        if (integer == 0) {
            smartDynamicLightOn = !smartDynamicLightOn;
            smartDynamicLightItem.updateSwitchStatus(smartDynamicLightOn);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
        }
        return Unit.INSTANCE;
    }

    /**
     * Used by setChannelSwitches; only errors produce feedback, and the row state is not changed
     * here.
     */
    private Unit onSwitchResult(Integer integer) {
        dismissLoading();
        if (integer != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
        }
        return Unit.INSTANCE;
    }

    /**
     * Falls back to the current category. A multi-sensor IPC with exactly one LED-capable position
     * uses that position instead. Example: LED positions [2] give 2.
     */
    public final int getCurrentChannel() {
        int channelId = deviceSettingCategory;
        if (deviceForSetting.isMultiSensorStrictIPC() && getLedSupportedChannels().size() == 1) {
            channelId = getLedSupportedChannels().get(0);
        }
        return channelId;
    }

    /**
     * Switch taps: LED uses the channel from getCurrentChannel and requests the opposite of
     * ledSwitchOn.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        if (id == R.id.item_led_switch) {
            toggleLed(getCurrentChannel(), !ledSwitchOn);
        } else if (id == R.id.sid_ir_led_setting) {
            toggleIrLed();
        } else if (id == R.id.sid_smart_dynamic_light_setting) {
            toggleSmartDynamicLight();
        }
    }

    /**
     * Row taps are routed by view id; the LED row reaches here only when it was left clickable,
     * which is the case with several LED channels.
     */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        int id = settingItemView.getId();
        if (id == R.id.setting_item_voice_call_mode) {
            openVoiceCallSetting();
        } else if (id == R.id.item_setting_speaker_switch) {
            openSpeakerItemSetting();
        } else if (id == R.id.setting_item_flip_mode) {
            openChannelSettings();
        } else if (id == R.id.setting_scence_flip) {
            openScenceFlipSetting();
        } else if (id == R.id.item_setting_lf) {
            openSettingLf();
        } else if (id == R.id.setting_item_osd) {
            openOsdSettings();
        } else if (id == R.id.item_led_switch) {
            showChannelSwitchDialog();
        } else if (id == R.id.sid_ae_with_smart_detect) {
            openAutoExposureSetting();
        } else if (id == R.id.sid_time_zone_setting) {
            openTimeZoneSetting();
        }
    }

    /**
     * Setting page 6 on the current category.
     */
    public final void openSpeakerItemSetting() {
        openModifyPage(6, null);
    }

    public final void initTitleBar() {
        titleBar.updateCenterText(getString(R.string.fragment_title_device_setting_control));
        // The back arrow records the click for tracking and then finishes the host activity.
        titleBar.updateLeftImage(R.drawable.titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                settingActivity.finish();
            }
        });
    }

    /**
     * The cache, the flag and the switch change only after a non-negative response, so a failure
     * leaves the switch as it was.
     */
    public final void toggleLed(int channelId, boolean enabled) {
        settingStateProvider.setChannelLight(deviceForSetting.getDevID(), enabled, deviceChannelId, channelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                SettingDeviceControlFragment.this.showLoading("");
            }

            @Override
            public void onResponse(DevResponse response) {
                dismissLoading();
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelLedEnabled(channelId, enabled);
                    ledSwitchOn = enabled;
                    ledSwitchItem.updateSwitchStatus(ledSwitchOn);
                }
            }
        });
    }

    /**
     * Sends the negation of irLedSwitchOn. On success it flips the flag and stores it through
     * setDeviceOnline, which refreshData reads back with isDeviceOnline.
     */
    public final void toggleIrLed() {
        settingStateProvider.setChannelBool(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, !irLedSwitchOn, new DevResponseCallback() {
            @Override
            public void onLoading() {
                SettingDeviceControlFragment.this.showLoading("");
            }

            @Override
            public void onResponse(DevResponse response) {
                dismissLoading();

                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    irLedSwitchOn = !irLedSwitchOn;
                    SettingManagerContext.INSTANCE.setDeviceOnline(irLedSwitchOn);
                    irLedSwitchItem.updateSwitchStatus(irLedSwitchOn);
                }
            }
        });
    }

    /**
     * The loading shown here is cleared in onIrLedSwitchResult.
     */
    public final void toggleSmartDynamicLight() {
        showLoading("");
        settingStateProvider.setSmartDynamicLight(getMainScope(), deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, !smartDynamicLightOn, this::onIrLedSwitchResult);
    }

    /**
     * One request carries every changed channel from the dialog, and onSwitchResult clears the
     * loading.
     */
    public final void setChannelSwitches(Map<Integer, Boolean> updatedChannels) {
        showLoading("");
        settingStateProvider.setChannelIntervalMap(getMainScope(), deviceForSetting.getDevID(), updatedChannels, deviceChannelId, this::onSwitchResult);
    }

    public final void initData() {
        // With a host activity, the device and list type come from it; without one, the provider's
        // own device is used with list type -1, and loadChannelInfo is skipped later because
        // settingActivity is null.
        DeviceSettingModifyActivity modifyActivity = (DeviceSettingModifyActivity) getActivity();
        settingActivity = modifyActivity;
        if (modifyActivity != null) {
            deviceForSetting = modifyActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }

        // Data has to be loaded before refreshUi, because refreshUi branches on isOnline and the
        // LED support checks.
        refreshData();
        refreshUi(true);
    }

    public final void refreshData() {
        // loadChannelInfo needs the activity to refresh deviceForSetting and rebuild lamp
        // capabilities.
        if (settingActivity != null) {
            loadChannelInfo();
        }

        isOnline = deviceForSetting.isOnline();

        SettingManagerContext mgrCtx = SettingManagerContext.INSTANCE;
        irLedSwitchOn = mgrCtx.isDeviceOnline();

        smartDynamicLightOn = mgrCtx.isChannelPirEnabled(deviceSettingCategory);

        // On a multi-sensor IPC the channel list is rebuilt before anything reads it, and a
        // device-level category of -1 is replaced by the first channel id.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            loadChannelSettings();
            if (deviceSettingCategory == -1) {
                deviceSettingCategory = getFirstChannelId();

            }
        }

        // LED开关的初始状态填充
        if (!deviceForSetting.isMultiSensorStrictIPC() || getLedSupportedChannels().size() <= 1) {
            ledSwitchOn = SettingManagerContext.INSTANCE.isChannelLedEnabled(getCurrentChannel());
        }
    }

    /**
     * Returns the current category unless the device is a multi-sensor IPC with at least one
     * channel id.
     */
    public final int getFirstChannelId() {
        int channelId = deviceSettingCategory;
        List<Integer> channelIdList = deviceForSetting.getChannelIdList();
        if (deviceForSetting.isMultiSensorStrictIPC() && !channelIdList.isEmpty()) {
            channelId = channelIdList.get(0);
        }
        return channelId;
    }

    /**
     * Replaces deviceForSetting with a fresh copy from the activity, then loads one lamp
     * capability per channel for multi-sensor IPCs, or one for the current category otherwise.
     */
    public final void loadChannelInfo() {
        deviceForSetting = settingActivity.refreshDeviceSetting();
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            lampCapabilityArray = new SparseArray<>();
            List<Integer> channelIdList = deviceForSetting.getChannelIdList();
            for (Integer channelId : channelIdList) {
                LampCapabilityBean lampCapability = batterySettingProvider.getLampCapability(deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId);
                lampCapabilityArray.put(channelId, lampCapability);
            }
        } else {
            lampCapability = batterySettingProvider.getLampCapability(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
        }
    }

    /**
     * NVR channels with LED, microphone or speaker volume run the full device load. Otherwise
     * feature 1 triggers the NVR channel load, and if neither applies a silent refresh just clears
     * the activity progress. Other devices load only while online. Devices with multiple time
     * zones also reload the time zone.
     */
    public final void refreshUi(boolean showLoadingDialog) {
        if (deviceForSetting.isNVRChannelDevice(deviceSettingCategory)) {
            if (isLedSupported() || deviceForSetting.isSupportMicrophoneVolume() || deviceForSetting.isSupportSpeakerVolume()) {
                loadDeviceSetting(showLoadingDialog);
            } else if (isFeatureEnabled(1)) {
                loadNvrChannelData(showLoadingDialog, false);
            } else if (!showLoadingDialog) {
                setActivityProgress(false);
            }
        } else if (isOnline) {
            loadDeviceSetting(showLoadingDialog);
        }

        if (deviceForSetting.isSupportMultiTimeZone()) {
            loadTimeZone();
        }
    }

    /**
     * showLoadingView true means the caller already shows an indicator, so onLoading shows none.
     */
    public final void loadNvrChannelData(boolean showLoadingDialog, boolean showLoadingView) {
        settingStateProvider.setDeviceFlag(deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory, new DevResponseCallback() {
            @Override
            public void onLoading() {
                if (!showLoadingView) {
                    if (showLoadingDialog) {
                        showLoading("");
                    } else {
                        setActivityProgress(true);
                    }
                }
            }

            @Override
            public void onResponse(DevResponse response) {
                // A response that arrives after the activity is gone or destroyed is ignored, so
                // no UI is touched.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                showOrDismissLoading(showLoadingDialog, false);

                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // A non-negative response reloads data and rebuilds the rows; a negative one
                    // only shows the error.
                    refreshData();
                    refreshItems(rootView);
                }
            }
        });
    }

    /**
     * Fetches system info first; onRefreshResult then runs checkTimeZone on code 0.
     */
    public final void loadTimeZone() {
        showLoading("");
        DeviceSettingManagerImpl.INSTANCE.getSystemInfo(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, this::onRefreshResult);
    }

    private Unit onRefreshResult(Integer errorCode) {
        dismissLoading();
        if (errorCode == 0) {
            checkTimeZone();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        return Unit.INSTANCE;
    }

    /**
     * The second argument picks show (true) or hide (false). With showLoadingDialog true it drives
     * the loading dialog; otherwise it sets the activity progress to that same value.
     */
    public final void showOrDismissLoading(boolean showLoadingDialog, boolean close) {
        if (showLoadingDialog) {
            if (close) {
                showLoading("");
            } else {
                dismissLoading();
            }
        } else {
            setActivityProgress(close);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rereads data and rebuilds the rows after any child page returns, whatever the result
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        refreshData();
        refreshItems(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared time zone cache so the next screen loads fresh time zones instead of
        // reusing this one's.
        TimeZoneRepository.INSTANCE.clearCache();
    }
}
