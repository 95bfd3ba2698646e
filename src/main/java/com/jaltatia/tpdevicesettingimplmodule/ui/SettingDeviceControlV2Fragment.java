/*
 * Builds and drives a device settings screen whose rows cover LED, flips, indicator, OSD,
 * voice-call mode, night vision, microphone and speaker volume, IR LED, exposure, smart light,
 * time zone and call trigger. Each row is shown or hidden according to what the device reports and
 * whether it is online. On view creation, initData picks the device from the host activity or the
 * settings provider. refreshState then caches switch states and per-channel settings, and
 * refreshSettings requests fresh data whose callbacks re-run refreshState and bindAllItems. For
 * multi-sensor devices, the per-channel lists channelSettings and lampCapabilityMap feed the count
 * and lookup helpers, so those helpers see data only after refreshState has filled them. Taps and
 * switch toggles are routed by view id either to a modify page for a channel or to a device
 * request that, on success, updates the cached state in SettingManagerContext and the row.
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

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.LampCapabilityBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import com.jaltatia.util.TPViewUtils;

import app.res.LampSettingHelper;
import res.R;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.adapter.TimeZoneRepository;

import androidx.viewbinding.ViewBinding;

import settings.PreferenceUtilsKt;

import tracelog.MethodTrace;

import ui.binding2.SettingsScrollBinding5;

import app.mine.nav.MineUpgradeNavigator;

import app.track2.TrackProxy;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 设备设置页
 */
public class SettingDeviceControlV2Fragment extends BaseModifyDeviceSettingInfoFragment<SettingsScrollBinding5> implements SettingItemView.OnItemViewClickListener, SettingDeviceChannelSwitchDialog.SwitchStatusListener {
    /**
     * Used as the fragment tag when the time-zone tips dialog is shown from updateTimeZone.
     */
    public static final String TAG = SettingDeviceControlV2Fragment.class.getSimpleName();
    /**
     * Bound only when hasLed() is true. It shows a switch only when there is at most one LED
     * channel; otherwise tapping it opens the per-channel dialog.
     */
    public SettingItemView ledSwitchItem;
    /**
     * Created on the first call to showChannelSwitchDialog and reused afterwards, so the channel
     * names and LED channel list passed at creation are kept for later shows.
     */
    public SettingDeviceChannelSwitchDialog channelSwitchDialog;
    /**
     * Each row is assigned only in its own bind method, and bindAllItems calls most of those
     * methods conditionally, so a row field stays null until its bind method has run once.
     */
    public SettingItemView speechItem, voiceCallItem, sceneFlipItem, imageFlipItem, indicatorItem, osdItem,
            irLedItem, exposeOptimizeItem, exposureLimitItem, smartLightItem, meshCallItem, timeZoneItem;
    /**
     * Found in bindMicrophoneView. setMicrophoneProgress dereferences the seek bar and value text,
     * so it may only run after that bind.
     */
    public LinearLayout microphoneLayout;
    public TextView microphoneValueText;
    public ImageView microphoneIcon;
    public VolumeSeekBar microphoneVolumeSeekBar;
    /**
     * Found in bindSpeakerView. setSpeakerProgress dereferences these views, so the bind must come
     * first.
     */
    public LinearLayout speakerLayout;
    public TextView speakerValueText;
    public ImageView speakerIcon;
    public VolumeSeekBar speakerVolumeSeekBar;
    /**
     * Snapshot of deviceForSetting.isOnline() taken in refreshState. Some bind methods use this
     * snapshot while others query the device object directly.
     */
    public boolean isOnline;
    /**
     * Refreshed in refreshState only when the device is not multi-sensor or has at most one LED
     * channel. After a successful request, toggleLed sets it to the sent value.
     */
    public boolean ledSwitchOn;
    /**
     * irSwitchOn is read from SettingManagerContext.isDeviceOnline() and written back with
     * setDeviceOnline after a successful IR toggle. smartLightOn is read from isChannelPirEnabled
     * for the current category and flipped locally when a toggle succeeds.
     */
    public boolean irSwitchOn, smartLightOn;
    /**
     * Keyed by channel id. loadDevice rebuilds it only for multi-sensor strict IPCs and only when
     * a host activity exists. hasChannelUpdate and openSpeechOption read it in the multi-sensor
     * branch.
     */
    public SparseArray<LampCapabilityBean> lampCapabilityMap;
    /**
     * Single-channel lamp capability for the current category, filled by loadDevice when the
     * device is not multi-sensor.
     */
    public LampCapabilityBean lampCapability;
    /**
     * Set by isVoiceCallModeUniform. In the multi-channel branch it holds the mode of the last
     * matching channel, and bindVoiceCallItem labels a value of 1 as full duplex and anything else
     * as semi duplex.
     */
    public int voiceCallMode;
    /**
     * Null until updateTimeZone first sees a non-empty zone. The mismatch dialog is only
     * considered once a previous zone has been recorded here.
     */
    public String lastTimeZone;
    /**
     * Index-aligned with deviceForSetting.getChannelIdList(), so position i holds the settings for
     * the i-th listed channel. loadChannelSettings clears and refills it.
     */
    public ArrayList<DeviceForSetting> channelSettings = new ArrayList<>();
    /**
     * These three fields use -1 as the "none found" value. The count methods assign a value only
     * while it is still -1, and nothing here resets them, so the first index found keeps its place
     * across later calls.
     */
    public int firstMicrophoneChannel = -1;
    public int firstSpeakerChannel = -1;
    public int firstVoiceChannel = -1;

    /**
     * For a multi-sensor strict IPC with a non-empty channel list, returns the first listed id.
     * For example, a list [3, 5] gives 3. Any other device falls back to the current
     * deviceSettingCategory.
     */
    public final int getFirstChannelId() {
        MethodTrace.enter(100320);
        List<Integer> list = deviceForSetting.getChannelIdList();
        int channelId;
        if (deviceForSetting.isMultiSensorStrictIPC() && !list.isEmpty()) {
            channelId = list.get(0);
        } else {
            channelId = deviceSettingCategory;
        }
        MethodTrace.exit(100320);
        return channelId;
    }

    /**
     * Reloads the settings with the dialog-style loading indicator when the user leaves this
     * setting.
     */
    @Override
    public void onSettingLeave() {
        MethodTrace.enter(100257);
        refreshSettings(true);
        MethodTrace.exit(100257);
    }

    /**
     * Opens modify page 6 for the current category. Tapping the screen-mode row routes here.
     */
    public final void openSpeechSetting() {
        MethodTrace.enter(100274);
        openSettingPage(6, null);
        MethodTrace.exit(100274);
    }

    /**
     * Returns positions in channelSettings, not channel ids. Without the multi-channel rule, only
     * position 0 is checked. Otherwise every position is checked; for example, LED support [yes,
     * no, yes] gives [0, 2]. An empty channelSettings gives an empty list.
     */
    public final ArrayList<Integer> getLedChannels() {
        MethodTrace.enter(100315);
        ArrayList<Integer> ledChannels = new ArrayList<>();
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettings.isEmpty() && channelSettings.get(0).isSupportLED()) {
                ledChannels.add(0);
            }
        } else {
            for (int i = 0; i < channelSettings.size(); i++) {
                if (channelSettings.get(i).isSupportLED()) {
                    ledChannels.add(i);
                }
            }
        }
        MethodTrace.exit(100315);
        return ledChannels;
    }

    /**
     * Shows loading in the style chosen by showDialog, sends setChannelOsdFlag for the current
     * device, category and channel, and hands the resulting code to onIrLedResult. That callback
     * either clears the loading or chains loadChannelStatus.
     */
    public final void refreshMicrophoneVolume(boolean showDialog) {
        MethodTrace.enter(100293);
        setLoading(showDialog, true);
        settingStateProvider.setChannelOsdFlag(getMainScope(), deviceForSetting.getDevID(),
                deviceSettingCategory, deviceChannelId, integer -> onIrLedResult(showDialog, integer));
        MethodTrace.exit(100293);
    }

    /**
     * silent only suppresses the indicator in onLoading. onResponse still calls
     * setLoading(showDialog, false), so a silent call can clear an indicator that an earlier step
     * showed.
     */
    public final void loadChannelStatus(boolean showDialog, boolean silent) {
        MethodTrace.enter(100314);
        settingStateProvider.setDeviceFlag(deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100238);
                // The response may arrive after the host activity has gone. Returning here skips
                // every view update, including clearing the loading state.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(100238);
                    return;
                }
                setLoading(showDialog, false);
                // A negative error code is treated as failure and shown as a toast. Any other code
                // reloads the cached state and rebinds every row.
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    refreshState();
                    bindAllItems(rootView);
                }
                MethodTrace.exit(100238);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100237);
                if (!silent) {
                    if (showDialog) {
                        showLoading("");
                    } else {
                        setActivityProgress(true);
                    }
                }
                MethodTrace.exit(100237);
            }
        });
        MethodTrace.exit(100314);
    }

    /**
     * Counts channels with microphone volume support and records the first such index in
     * firstMicrophoneChannel. Without the multi-channel rule, only channel 0 is considered and the
     * result is 0 or 1. For example, support [no, yes, yes] under the rule gives 2 and sets the
     * first index to 1 if it was still -1.
     */
    public final int countMicrophoneChannels() {
        MethodTrace.enter(100318);
        int count = 0;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettings.isEmpty() && channelSettings.get(0).isSupportMicrophoneVolume()) {
                firstMicrophoneChannel = 0;
                MethodTrace.exit(100318);
                return 1;
            } else {
                MethodTrace.exit(100318);
                return 0;
            }
        }
        for (int i = 0; i < channelSettings.size(); i++) {
            if (channelSettings.get(i).isSupportMicrophoneVolume()) {
                count++;
                if (firstMicrophoneChannel == -1) {
                    firstMicrophoneChannel = i;
                }
            }
        }
        MethodTrace.exit(100318);
        return count;
    }

    /**
     * For an NVR channel device, LED, microphone or speaker support triggers
     * refreshMicrophoneVolume. Otherwise feature 1 triggers loadChannelStatus, and with neither
     * the activity progress is cleared. Other devices are refreshed only when the cached isOnline
     * is true. Time-zone sync runs independently of these branches.
     */
    public final void refreshSettings(boolean showDialog) {
        MethodTrace.enter(100292);
        if (deviceForSetting.isNVRChannelDevice(deviceSettingCategory)) {
            if (hasLed() || deviceForSetting.isSupportMicrophoneVolume() || deviceForSetting.isSupportSpeakerVolume()) {
                refreshMicrophoneVolume(showDialog);
            } else if (isFeatureSupported(1)) {
                loadChannelStatus(showDialog, false);
            } else {
                // Nothing was requested, so only the activity-progress style needs clearing. In
                // dialog mode no dialog has been shown yet on this path.
                if (!showDialog) {
                    setActivityProgress(false);
                }
            }
        } else if (isOnline) {
            refreshMicrophoneVolume(showDialog);
        }

        if (deviceForSetting.isSupportMultiTimeZone()) {
            syncTimeZone();
        }
        MethodTrace.exit(100292);
    }

    /**
     * Same rules as countMicrophoneChannels, applied to speaker volume and firstSpeakerChannel.
     * For example, without the multi-channel rule and with channel 0 supporting speaker volume,
     * the result is 1 and the first index is set to 0.
     */
    public final int countSpeakerChannels() {
        MethodTrace.enter(100317);
        int count = 0;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            if (!channelSettings.isEmpty() && channelSettings.get(0).isSupportSpeakerVolume()) {
                firstSpeakerChannel = 0;
                MethodTrace.exit(100317);
                return 1;
            } else {
                MethodTrace.exit(100317);
                return 0;
            }
        }
        for (int i = 0; i < channelSettings.size(); i++) {
            if (channelSettings.get(i).isSupportSpeakerVolume()) {
                count++;
                if (firstSpeakerChannel == -1) {
                    firstSpeakerChannel = i;
                }
            }
        }
        MethodTrace.exit(100317);
        return count;
    }

    /**
     * Reads the current state from isMotionAlarmEnabled and sends its negation. The original value
     * is passed to onExposeResult so the cache and switch can be flipped on success. The loading
     * dialog shown here is dismissed only in that callback.
     */
    public final void toggleExposeOptimize() {
        MethodTrace.enter(100323);
        showLoading("");
        boolean isEnable = SettingManagerContext.INSTANCE.isMotionAlarmEnabled();
        cameraSettingProvider.devReqSetDoorbellOption(getMainScope(), deviceForSetting.getDevID(),
                deviceSettingCategory, deviceChannelId, !isEnable, null, response -> onExposeResult(isEnable, response));
        MethodTrace.exit(100323);
    }

    /**
     * Two different flags are used here. isChannelAlarmEnabled picks the right-hand text (limit
     * text or "off"), while isChannelSmartAlarmEnabled, together with the online snapshot, decides
     * whether the row is visible at all.
     */
    public final void bindExposureLimitItem(View rootView) {
        MethodTrace.enter(100307);
        exposureLimitItem = rootView.findViewById(R.id.setting_list_item_auto_exposure_limit);
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        boolean isAlarmEnable = manager.isChannelAlarmEnabled(deviceSettingCategory);
        boolean isEnable = manager.isChannelSmartAlarmEnabled(deviceSettingCategory);
        exposureLimitItem.setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle(getString(isAlarmEnable ? R.string.common_motion_detect_smart_detection_limit : R.string.common_off))
                .setVisibility(isOnline && isEnable ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100307);
    }

    /**
     * Receives the channel-to-enabled map from the switch dialog and sends it through
     * setChannelIntervalMap. onMeshCallResult only dismisses loading and reports errors; neither
     * ledSwitchOn nor SettingManagerContext is updated here.
     */
    public final void setChannelSwitches(Map<Integer, Boolean> switches) {
        MethodTrace.enter(100322);
        showLoading("");
        settingStateProvider.setChannelIntervalMap(getMainScope(), deviceForSetting.getDevID(), switches,
                deviceChannelId, integer -> onMeshCallResult(integer));
        MethodTrace.exit(100322);
    }

    /**
     * Always called by bindAllItems, so this method itself hides the row unless all four
     * conditions hold: mesh call without video call, device channel 0, and button-triggered mesh
     * call support. A fixed model prefix selects the alternative subtitle.
     */
    public final void bindMeshCallItem(View rootView) {
        MethodTrace.enter(100311);
        meshCallItem = rootView.findViewById(R.id.setting_list_mesh_call);
        if (deviceForSetting.isSupportMeshCall() && !deviceForSetting.isSupportVideoCall()
                && deviceChannelId == 0 && deviceForSetting.isSupportMeshCallTriggerByButton()) {
            int titleRes = deviceForSetting.getModel().startsWith("TL-IPC44B") ? R.string.device_setting_call_trigger_by_button : R.string.device_setting_call_trigger;
            meshCallItem.updateSubTitleTv(getString(titleRes));
            meshCallItem.setVisibility(View.VISIBLE);
            meshCallItem.setOnItemViewClickListener(this);
        } else {
            meshCallItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(100311);
    }

    /**
     * Sends the value through querySpeakerInfo and, on success, stores it with
     * setChannelPtzPresetId. In both outcomes the seek bar is reset to the stored value, so a
     * failed change snaps back. For example, with 40 stored, a failed drag to 70 returns the bar
     * to 40.
     */
    public final void setMicrophoneVolume(int channelId, int volume) {
        MethodTrace.enter(100287);
        alarmSettingProvider.querySpeakerInfo(deviceForSetting.getCloudDeviceID(), volume, channelId, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100245);
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelPtzPresetId(channelId, volume);
                }
                setMicrophoneProgress(SettingManagerContext.INSTANCE.getChannelPtzPresetId(channelId));
                dismissLoading();
                MethodTrace.exit(100245);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100246);
                showLoading("");
                MethodTrace.exit(100246);
            }
        });
        MethodTrace.exit(100287);
    }

    /**
     * Visible only when supported and online, and shown in one of three styles. With both
     * face-enhance and HDR support, the text comes from SettingUtil using the pending system
     * language. With face-enhance and smart face level support, it shows the limit text or "off".
     * Otherwise it shows a switch whose toggles arrive through onItemSwitchClicked.
     */
    public final void bindExposeOptimizeItem(View rootView) {
        MethodTrace.enter(100310);
        exposeOptimizeItem = rootView.findViewById(R.id.setting_list_expose_optimize);
        if (deviceForSetting.isSupportExposeOptimize() && isOnline) {
            exposeOptimizeItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            boolean isEnable = manager.isMotionAlarmEnabled();
            if (deviceForSetting.isSupportExposeOptimizeFaceEnhanceType() && deviceForSetting.isSupportExposeOptimizeHDRType()) {
                String faceEnhanceText = isEnable ? SettingUtil.INSTANCE.getExposeOptimizeText(manager.getPendingSystemLanguage()) : getString(R.string.common_off);
                exposeOptimizeItem.setTwoLineWithRightTextStyle(faceEnhanceText);
            } else if (deviceForSetting.isSupportExposeOptimizeFaceEnhanceType() && deviceForSetting.isSupportSmartFaceExposeLevel()) {
                String faceEnhanceText = getString(isEnable ? R.string.common_motion_detect_smart_detection_limit : R.string.common_off);
                exposeOptimizeItem.setTwoLineWithRightTextStyle(faceEnhanceText);
            } else {
                exposeOptimizeItem.setTwoLineWithSwitchStyle(isEnable).setClickable(false);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, exposeOptimizeItem);
        }
        MethodTrace.exit(100310);
    }

    /**
     * Mirrors setMicrophoneVolume but sends through queryAudioPlay and stores the value with
     * setChannelSensitivity. After the response, the seek bar is reset to whatever value is
     * stored.
     */
    public final void setSpeakerVolume(int channelId, int volume) {
        MethodTrace.enter(100291);
        alarmSettingProvider.queryAudioPlay(deviceForSetting.getCloudDeviceID(), volume, channelId, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100233);
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelSensitivity(channelId, volume);
                }
                setSpeakerProgress(SettingManagerContext.INSTANCE.getChannelSensitivity(channelId));
                dismissLoading();
                MethodTrace.exit(100233);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100234);
                showLoading("");
                MethodTrace.exit(100234);
            }
        });
        MethodTrace.exit(100291);
    }

    /**
     * Visibility uses the live device online flag rather than the isOnline snapshot. The switch
     * starts from the cached irSwitchOn.
     */
    public final void bindIrLedItem(View rootView) {
        MethodTrace.enter(100303);
        irLedItem = rootView.findViewById(R.id.setting_list_ir_led_switch);
        irLedItem.setOnItemViewClickListener(this)
                .setSubTitleTvSingleLine(false)
                .setTwoLineWithSwitchStyle(irSwitchOn)
                .setVisibility(deviceForSetting.isOnline() && deviceForSetting.isSupportIRLEDInvisibleMode() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100303);
    }

    /**
     * The dialog receives the channel tab names, the LED channel positions and a lookup that reads
     * each channel's LED state from SettingManagerContext. The listener is set again on every
     * show, and the user's choices come back through onSwitchChanged.
     */
    public final void showChannelSwitchDialog() {
        MethodTrace.enter(100290);
        if (channelSwitchDialog == null) {
            channelSwitchDialog = new SettingDeviceChannelSwitchDialog(deviceForSetting.getChannelTabStringList(), getLedChannels(), R.string.setting_device_control_led, SettingManagerContext.INSTANCE::isChannelLedEnabled);
        }
        channelSwitchDialog.setShowBottom(true).setDimAmount(0.3f);
        channelSwitchDialog.setListener(this);
        channelSwitchDialog.show(getParentFragmentManager());
        MethodTrace.exit(100290);
    }

    /**
     * The volume channel is the current category when the device itself reports microphone volume,
     * and otherwise firstMicrophoneChannel. That value is set by countMicrophoneChannels inside
     * hasMicrophone, which bindAllItems runs before this method. When a multi-sensor device has
     * more than one microphone channel, the inline seek bar is hidden and tapping the row opens
     * page 801 for that channel.
     */
    public final void bindMicrophoneView(View rootView) {
        MethodTrace.enter(100285);
        microphoneLayout = rootView.findViewById(R.id.setting_list_layout_microphone);
        microphoneValueText = rootView.findViewById(R.id.setting_list_microphone_volume_value);
        microphoneIcon = rootView.findViewById(R.id.setting_list_microphone_volume_icon);
        microphoneVolumeSeekBar = rootView.findViewById(R.id.setting_list_microphone_volume);
        int currentOrFirstChannelId = deviceSettingCategory;
        if (!deviceForSetting.isSupportMicrophoneVolume()) {
            currentOrFirstChannelId = firstMicrophoneChannel;
        }
        if (isOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, microphoneLayout);
            RelativeLayout relativeLayout = rootView.findViewById(R.id.setting_list_audio_microphone);
            if (deviceForSetting.isMultiSensorStrictIPC() && countMicrophoneChannels() > 1) {
                TPViewUtils.setVisibility(View.GONE, relativeLayout, microphoneValueText);
                TPViewUtils.setVisibility(View.VISIBLE, microphoneIcon);
                // Copies the channel into a local that never changes afterwards, so the lambda can
                // capture it.
                int fixedChannelId = currentOrFirstChannelId;
                microphoneLayout.setOnClickListener(v -> openMicrophoneSetting(fixedChannelId, v));
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, relativeLayout, microphoneValueText);
                TPViewUtils.setVisibility(View.GONE, microphoneIcon);
                setMicrophoneProgress(SettingManagerContext.INSTANCE.getChannelPtzPresetId(currentOrFirstChannelId));
                final int volumeChannelId = currentOrFirstChannelId;
                microphoneVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                    @Override
                    public void onTouchResponse(int progress) {
                        MethodTrace.enter(100241);
                        // Only the label changes while dragging. The device request is sent once,
                        // from onTouchFinish, with the final progress.
                        microphoneValueText.setText(String.valueOf(progress).concat("%"));
                        MethodTrace.exit(100241);
                    }

                    @Override
                    public void onTouchFinish(int progress) {
                        MethodTrace.enter(100242);
                        setMicrophoneVolume(volumeChannelId, progress);
                        MethodTrace.exit(100242);
                    }
                });
                microphoneVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        MethodTrace.enter(100243);
                        // Keep the scroll view from taking over while the seek bar is dragged
                        ((NestedScrollView) rootView.findViewById(R.id.setting_list_nested_scroll_view)).requestDisallowInterceptTouchEvent(true);
                        MethodTrace.exit(100243);
                        // Returning false leaves the touch for the seek bar to handle itself; the
                        // listener only stops the parent scroll view from intercepting it.
                        return false;
                    }
                });
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, microphoneLayout);
        }
        MethodTrace.exit(100285);
    }

    /**
     * Shortcut that opens the given modify page for the current category.
     */
    public final void openSettingPage(int id, Bundle bundle) {
        MethodTrace.enter(100271);
        openSettingPageForChannel(id, bundle, deviceSettingCategory);
        MethodTrace.exit(100271);
    }

    /**
     * Shown whenever the device is online. The right-hand text starts empty, and a tap routes to
     * openOsdSetting.
     */
    public final void bindOsdItem(View rootView) {
        MethodTrace.enter(100301);
        osdItem = rootView.findViewById(R.id.setting_list_osd);
        osdItem.setSingleLineWithRightTextStyle("")
                .setOnItemViewClickListener(this)
                .setVisibility(deviceForSetting.isOnline() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100301);
    }

    /**
     * Starts the modify activity from this fragment with the device id, target channel, list type
     * and page id. When it returns, onActivityResult reloads state and rebinds every row.
     */
    public final void openSettingPageForChannel(int settingID, Bundle bundle, int channel) {
        MethodTrace.enter(100272);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channel, deviceChannelId, settingID, bundle);
        MethodTrace.exit(100272);
    }

    /**
     * Switch state comes from the cached smartLightOn, and visibility from the online snapshot.
     */
    public final void bindSmartLightItem(View rootView) {
        MethodTrace.enter(100309);
        smartLightItem = rootView.findViewById(R.id.setting_list_smart_light_compensation);
        smartLightItem.setOnItemViewClickListener(this)
                .setTwoLineWithSwitchStyle(smartLightOn)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100309);
    }

    /**
     * Refreshes the device only when a host activity exists. It then takes the online and switch
     * snapshots and, for multi-sensor devices, reloads channelSettings before anything reads LED
     * channels. A category of -1 is replaced by the first channel id. With two or more LED
     * channels, ledSwitchOn is left unchanged.
     */
    public final void refreshState() {
        MethodTrace.enter(100259);
        if (settingActivity != null) {
            loadDevice();
        }
        isOnline = deviceForSetting.isOnline();
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        irSwitchOn = manager.isDeviceOnline();
        smartLightOn = manager.isChannelPirEnabled(deviceSettingCategory);
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            loadChannelSettings();
            if (deviceSettingCategory == -1) {
                deviceSettingCategory = getFirstChannelId();
            }
        }
        if (!deviceForSetting.isMultiSensorStrictIPC() || getLedChannels().size() <= 1) {
            // getPrimaryChannel can return -1 here when a multi-sensor device has no LED channel,
            // and that value is passed unchanged to the LED lookup.
            ledSwitchOn = SettingManagerContext.INSTANCE.isChannelLedEnabled(getPrimaryChannel());
        }
        MethodTrace.exit(100259);
    }

    /**
     * Mirrors bindMicrophoneView for the speaker. The channel is the current category or
     * firstSpeakerChannel, and with several speaker channels the row opens page 802 instead of
     * showing the seek bar.
     */
    public final void bindSpeakerView(View rootView) {
        MethodTrace.enter(100288);
        speakerLayout = rootView.findViewById(R.id.setting_list_layout_speaker);
        speakerValueText = rootView.findViewById(R.id.setting_list_speaker_volume_value);
        speakerIcon = rootView.findViewById(R.id.setting_list_speaker_volume_icon);
        speakerVolumeSeekBar = rootView.findViewById(R.id.setting_list_speaker_volume);
        int currentOrFirstChannelId = deviceSettingCategory;
        if (!deviceForSetting.isSupportSpeakerVolume()) {
            currentOrFirstChannelId = firstSpeakerChannel;
        }
        if (isOnline) {
            TPViewUtils.setVisibility(View.VISIBLE, speakerLayout);
            RelativeLayout relativeLayout = rootView.findViewById(R.id.setting_list_audio_speaker);
            if (deviceForSetting.isMultiSensorStrictIPC() && countSpeakerChannels() > 1) {
                TPViewUtils.setVisibility(View.GONE, relativeLayout, speakerValueText);
                TPViewUtils.setVisibility(View.VISIBLE, speakerIcon);
                int fixedChannelId = currentOrFirstChannelId;
                speakerLayout.setOnClickListener(v -> openSpeakerSetting(fixedChannelId, v));
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, relativeLayout, speakerValueText);
                TPViewUtils.setVisibility(View.GONE, speakerIcon);
                setSpeakerProgress(SettingManagerContext.INSTANCE.getChannelSensitivity(currentOrFirstChannelId));
                final int volumeChannelId = currentOrFirstChannelId;
                speakerVolumeSeekBar.setResponseOnTouch(new VolumeSeekBar.ResponseOnTouch() {
                    @Override
                    public void onTouchResponse(int progress) {
                        MethodTrace.enter(100247);
                        speakerValueText.setText(String.valueOf(progress).concat("%"));
                        MethodTrace.exit(100247);
                    }

                    @Override
                    public void onTouchFinish(int progress) {
                        MethodTrace.enter(100248);
                        setSpeakerVolume(volumeChannelId, progress);
                        MethodTrace.exit(100248);
                    }
                });
                speakerVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        MethodTrace.enter(100249);
                        // Keep the scroll view from taking over while the seek bar is dragged
                        ((NestedScrollView) rootView.findViewById(R.id.setting_list_nested_scroll_view)).requestDisallowInterceptTouchEvent(true);
                        MethodTrace.exit(100249);
                        return false;
                    }
                });
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, speakerLayout);
        }
        MethodTrace.exit(100288);
    }

    /**
     * Replaces deviceForSetting with the activity's refreshed copy, so later reads see the new
     * flags. The lamp capability map is rebuilt from scratch, keyed by channel id, for
     * multi-sensor devices; otherwise only the single capability for the current category is
     * fetched.
     */
    public final void loadDevice() {
        MethodTrace.enter(100260);
        deviceForSetting = settingActivity.refreshDeviceSetting();
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            lampCapabilityMap = new SparseArray<>();
            for (int channelId : deviceForSetting.getChannelIdList()) {
                lampCapabilityMap.put(channelId,
                        batterySettingProvider.getLampCapability(deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId));
            }
        } else {
            lampCapability = batterySettingProvider.getLampCapability(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId);
        }
        MethodTrace.exit(100260);
    }

    /**
     * For an NVR channel device the row shows no arrow and gets no click listener, so it is
     * display-only. When multiple time zones are supported, checkTimeZone fills the label from the
     * cached or freshly loaded zones.
     */
    public final void bindTimeZoneItem(View rootView) {
        MethodTrace.enter(100305);
        timeZoneItem = rootView.findViewById(R.id.setting_list_item_time_zone);
        timeZoneItem.setSingleLineWithRightTextStyle("")
                .setVisibility(deviceForSetting.isOnline() && deviceForSetting.isSupportMultiTimeZone() ? View.VISIBLE : View.GONE);
        if (deviceForSetting.isNVRChannelDevice(deviceSettingCategory)) {
            timeZoneItem.setRightNextIvVisible(false);
        } else {
            timeZoneItem.setOnItemViewClickListener(this);
        }

        if (deviceForSetting.isSupportMultiTimeZone()) {
            checkTimeZone();
        }
        MethodTrace.exit(100305);
    }

    /**
     * Fills channelSettings in the same order as getChannelIdList, one entry per listed channel
     * id, so positions line up with the channel tabs.
     */
    public final void loadChannelSettings() {
        MethodTrace.enter(100319);
        channelSettings.clear();
        for (int channelId : deviceForSetting.getChannelIdList()) {
            DeviceForSetting setting = DeviceSettingManagerImpl.INSTANCE.getDeviceSettingByName(deviceForSetting.getDevID(), channelId, deviceChannelId);
            channelSettings.add(setting);
        }
        MethodTrace.exit(100319);
    }

    /**
     * Shows the panel and its title as soon as any child is visible, and hides both only when none
     * is. For example, three children that are all GONE hide both the panel and the title. This
     * reads child visibility, so it must run after the row binds.
     */
    public final void updateLayoutVisibility(LinearLayout panelLayout, LinearLayout titleLayout) {
        MethodTrace.enter(100267);
        for (int i = 0; i < panelLayout.getChildCount(); i++) {
            if (panelLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                panelLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                MethodTrace.exit(100267);
                return;
            }
        }
        panelLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        MethodTrace.exit(100267);
    }

    /**
     * initData must run before bindAllItems, because the bind methods read deviceForSetting, the
     * channel lists and the cached flags that initData loads.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(100252);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        bindAllItems(rootView);
        MethodTrace.exit(100252);
    }

    /**
     * Inflates the scroll layout binding without attaching it to the container.
     */
    public SettingsScrollBinding5 createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100253);
        SettingsScrollBinding5 binding = SettingsScrollBinding5.inflate(inflater, container, false);
        MethodTrace.exit(100253);
        return binding;
    }

    /**
     * The progress is applied to the seek bar through View.post, so it runs later on the UI
     * thread, while the percentage text is set immediately. For example, 55 shows "55%".
     */
    public final void setMicrophoneProgress(int progress) {
        MethodTrace.enter(100286);
        microphoneVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(100244);
                microphoneVolumeSeekBar.setProgress(progress);
                MethodTrace.exit(100244);
            }
        });
        microphoneValueText.setText(String.valueOf(progress).concat("%"));
        MethodTrace.exit(100286);
    }

    /**
     * Visible whenever the device is online. A tap routes to openIndicatorSetting.
     */
    public final void bindIndicatorItem(View rootView) {
        MethodTrace.enter(100299);
        indicatorItem = rootView.findViewById(R.id.setting_list_lightStatus);
        indicatorItem.setSingleLineWithRightTextStyle("")
                .setOnItemViewClickListener(this)
                .setVisibility(deviceForSetting.isOnline() ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100299);
    }

    /**
     * Runs on creation, after device responses and after returning from modify pages. Each bind
     * looks its view up again and re-sets its listeners. A row whose bind is skipped on a pass
     * keeps whatever visibility it already had.
     */
    public final void bindAllItems(View rootView) {
        MethodTrace.enter(100266);
        initTitleBar();

        if (hasLed()) {
            bindLedItem(rootView);
        }

        // Every non-NVR device gets the row. An NVR needs a concrete category and feature 14 or
        // 15; for example, an NVR with category -1 skips it.
        boolean supportSystemFlip = !(deviceForSetting.isNVR() && (deviceSettingCategory == -1 || (!isFeatureSupported(14) && !isFeatureSupported(15))));
        if (supportSystemFlip) {
            bindSceneFlipItem(rootView);
        }

        // Same shape as the rule above, with feature 12 as the only NVR requirement besides a
        // concrete category.
        boolean supportScreenFlip = !(deviceForSetting.isNVR() && (deviceSettingCategory == -1 || !isFeatureSupported(12)));
        if (supportScreenFlip) {
            bindImageFlipItem(rootView);
        }

        // Shown for any IPC, or for an NVR channel device that supports feature 2.
        boolean showSystemLightStatus = (deviceForSetting.isNVRChannelDevice(deviceSettingCategory)
                && isFeatureSupported(2)) || deviceForSetting.isIPC();
        if (showSystemLightStatus) {
            bindIndicatorItem(rootView);
        }

        // The OSD row is bound for any one of three cases: an NVR channel with feature 3 and no
        // fisheye, a multi-sensor strict IPC with a concrete category that is not a panorama
        // close-up device, or subtype 0 without multi-sensor or fisheye support.
        boolean nvrOsd = deviceForSetting.isNVRChannelDevice(deviceSettingCategory)
                && isFeatureSupported(3)
                && !deviceForSetting.isSupportFishEye();
        boolean multiSensorCameraOsd = deviceForSetting.isMultiSensorStrictIPC()
                && deviceSettingCategory != -1
                && !deviceForSetting.isPanoramaCloseupDevice();
        boolean cameraOsd = deviceForSetting.getSubType() == 0
                && !deviceForSetting.isSupportMultiSensor()
                && !deviceForSetting.isSupportFishEye();
        if (nvrOsd || multiSensorCameraOsd || cameraOsd) {
            bindOsdItem(rootView);
        }

        // Needs speech and voice-call mode support, and is skipped when deviceChannelId is 2.
        boolean showVoiceCallMode = hasSpeech()
                && hasVoiceCallMode()
                && deviceChannelId != 2;
        if (showVoiceCallMode) {
            bindVoiceCallItem(rootView);
        }

        // When no channel supports night vision, the row is hidden explicitly rather than being
        // left in its layout state.
        if (hasChannelUpdate()) {
            bindSpeechItem(rootView);
        } else {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(R.id.setting_list_night_vision));
        }

        if (hasMicrophone()) {
            bindMicrophoneView(rootView);
        }

        if (hasSpeaker()) {
            bindSpeakerView(rootView);
        }

        if (deviceForSetting.isSupportIRLEDInvisibleMode()) {
            bindIrLedItem(rootView);
        }
        if (deviceForSetting.isSupportAutoExposureLimitMinShutter()) {
            bindExposureLimitItem(rootView);
        }

        if (deviceForSetting.isSupportSmartDynamicLight()) {
            bindSmartLightItem(rootView);
        }

        if (deviceForSetting.isSupportMultiTimeZone()) {
            bindTimeZoneItem(rootView);
        }

        // Skipped for any multi-sensor device, even if expose optimize is supported.
        if (deviceForSetting.isSupportExposeOptimize() && !deviceForSetting.isSupportMultiSensor()) {
            bindExposeOptimizeItem(rootView);
        }

        // Called unconditionally because bindMeshCallItem decides visibility itself.
        bindMeshCallItem(rootView);

        // Panel visibility is recomputed last, after every row above has set its own visibility.
        LinearLayout devicePanel = rootView.findViewById(R.id.setting_list_panel_device_item);
        LinearLayout deviceTitle = rootView.findViewById(R.id.setting_list_panel_devices);
        updateLayoutVisibility(devicePanel, deviceTitle);

        LinearLayout audioPanel = rootView.findViewById(R.id.setting_list_panel_audio_item);
        LinearLayout audioTitle = rootView.findViewById(R.id.setting_list_panel_audio);
        updateLayoutVisibility(audioPanel, audioTitle);

        LinearLayout alertPanel = rootView.findViewById(R.id.setting_list_panel_alert_item);
        LinearLayout alertTitle = rootView.findViewById(R.id.setting_list_panel_alert);
        updateLayoutVisibility(alertPanel, alertTitle);
        MethodTrace.exit(100266);
    }

    /**
     * Same pattern as setMicrophoneProgress: the seek bar update is posted and the text is set at
     * once.
     */
    public final void setSpeakerProgress(int progress) {
        MethodTrace.enter(100289);
        speakerVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(100250);
                speakerVolumeSeekBar.setProgress(progress);
                MethodTrace.exit(100250);
            }
        });
        speakerValueText.setText(String.valueOf(progress).concat("%"));
        MethodTrace.exit(100289);
    }

    /**
     * Instead of only hiding progress, this reloads the settings with the activity-progress style.
     */
    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(100256);
        refreshSettings(false);
        MethodTrace.exit(100256);
    }

    /**
     * With several LED channels no switch style is applied, and a tap on the row opens the channel
     * switch dialog through onItemViewClicked.
     */
    public final void bindLedItem(View rootView) {
        MethodTrace.enter(100277);
        ledSwitchItem = rootView.findViewById(R.id.setting_list_item_status_light);
        ledSwitchItem.setOnItemViewClickListener(this)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        if (!deviceForSetting.isMultiSensorStrictIPC() || getLedChannels().size() <= 1) {
            ledSwitchItem.setSingleLineWithSwitchStyle(ledSwitchOn).setClickable(false);
        }
        MethodTrace.exit(100277);
    }

    /**
     * Uses cached zones straight away. Otherwise it loads them and continues in
     * onTimeZoneSyncResult.
     */
    public final void checkTimeZone() {
        MethodTrace.enter(100296);
        if (TimeZoneRepository.INSTANCE.hasCachedTimeZones()) {
            updateTimeZone();
        } else {
            TimeZoneRepository.INSTANCE.loadTimeZones(getMainScope(), this::onTimeZoneSyncResult);
        }
        MethodTrace.exit(100296);
    }

    /**
     * Uses the night-vision row id, and a tap routes to openSpeechOption.
     */
    public final void bindSpeechItem(View rootView) {
        MethodTrace.enter(100282);
        speechItem = rootView.findViewById(R.id.setting_list_night_vision);
        speechItem.setOnItemViewClickListener(this)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100282);
    }

    /**
     * Skips everything when the zone is empty. The mismatch dialog needs a previously recorded
     * zone that differs from the new one, the guide flag still unset, and time-zone sync turned
     * off. Showing it stores the flag, so it appears at most once. On the first load lastTimeZone
     * is null, so the zone is only recorded and shown.
     */
    public final void updateTimeZone() {
        MethodTrace.enter(100297);
        String curTimeZone = deviceForSetting.getTimeZone();
        if (!TextUtils.isEmpty(curTimeZone)) {
            boolean shouldShowDialog = lastTimeZone != null && !lastTimeZone.equals(curTimeZone) &&
                    !SPUtils.getBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", false);
            if (shouldShowDialog && !PreferenceUtilsKt.getTimeZoneSyncEnabled()) {
                SPUtils.putBoolean(BaseApplication.instance, "mine_tool_time_sync_guide", true);
                TipsDialog.newInstance(getResources().getString(R.string.setting_device_time_zone_inconsistent), "", false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.common_setting))
                        .setOnClickListener((which, dialog) -> onTimeZoneDialogClick(which, dialog))
                        .show(getParentFragmentManager(), TAG);
            }
            lastTimeZone = curTimeZone;
            timeZoneItem.updateRightTv(curTimeZone);
        }
        MethodTrace.exit(100297);
    }

    /**
     * Visibility also depends on the device supporting scene flip for the current category. A tap
     * routes to openVoiceMode.
     */
    public final void bindSceneFlipItem(View rootView) {
        MethodTrace.enter(100275);
        sceneFlipItem = rootView.findViewById(R.id.setting_list_scene_mode);
        sceneFlipItem.setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle("")
                .setVisibility(isOnline && deviceForSetting.isSupportScenceFlip(deviceSettingCategory) ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100275);
    }

    /**
     * isVoiceCallModeUniform also sets voiceCallMode and firstVoiceChannel, which
     * openVoiceCallSetting later uses. When the channels disagree, the right-hand text is left
     * empty.
     */
    public final void bindVoiceCallItem(View rootView) {
        MethodTrace.enter(100279);
        voiceCallItem = rootView.findViewById(R.id.setting_list_voice_call_mode);
        String voiceCallModeStr = isVoiceCallModeUniform() ? (voiceCallMode == 1) ? getString(R.string.device_setting_scene_flip_full_duplex) : getString(R.string.device_setting_scene_flip_semi_duplex) : "";
        voiceCallItem.setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle(voiceCallModeStr)
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100279);
    }

    /**
     * Visible whenever the snapshot says online. A tap routes to openSpeechSetting.
     */
    public final void bindImageFlipItem(View rootView) {
        MethodTrace.enter(100273);
        imageFlipItem = rootView.findViewById(R.id.setting_list_screen_mode);
        imageFlipItem.setOnItemViewClickListener(this)
                .setTwoLineWithRightTextStyle("")
                .setVisibility(isOnline ? View.VISIBLE : View.GONE);
        MethodTrace.exit(100273);
    }

    /**
     * With the multi-channel rule, this collects the modes of channels that support both
     * voice-call mode and speech; the result is uniform only with exactly one distinct mode. For
     * example, [1, 1] is uniform, [1, 0] is not, and no match gives false. Without the rule it
     * uses channel 0, and a single-channel device uses its own mode.
     */
    public final boolean isVoiceCallModeUniform() {
        MethodTrace.enter(100280);
        boolean isUniform;
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            if (deviceForSetting.isSupportMultiChannelRule()) {
                HashSet<Integer> modes = new HashSet<>();
                for (int i = 0; i < channelSettings.size(); i++) {
                    DeviceForSetting setting = channelSettings.get(i);
                    if (setting.isSupportVoiceCallMode() && setting.isSupportSpeech()) {
                        // Compares the list position with the current category, so the current
                        // category takes priority over an earlier matching position.
                        if (deviceSettingCategory == i) {
                            firstVoiceChannel = deviceSettingCategory;
                        } else if (firstVoiceChannel == -1) {
                            firstVoiceChannel = i;
                        }
                        voiceCallMode = setting.getVoiceCallMode();
                        modes.add(setting.getVoiceCallMode());
                    }
                }
                isUniform = modes.size() == 1;
                MethodTrace.exit(100280);
                return isUniform;
            }
            if (!channelSettings.isEmpty()) {
                voiceCallMode = channelSettings.get(0).getVoiceCallMode();
                firstVoiceChannel = 0;
                isUniform = true;
            } else {
                isUniform = false;
            }
            MethodTrace.exit(100280);
            return isUniform;
        } else {
            voiceCallMode = deviceForSetting.getVoiceCallMode();
            firstVoiceChannel = deviceSettingCategory;
            isUniform = true;
        }
        MethodTrace.exit(100280);
        return isUniform;
    }

    /**
     * For multi-sensor devices, returns true if any channel in lampCapabilityMap supports night
     * vision. This reads the map that loadDevice fills; single-channel devices check
     * lampCapability for the current category instead.
     */
    public final boolean hasChannelUpdate() {
        MethodTrace.enter(100284);
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            // The index i is the position in the SparseArray; the channel id key at that position
            // is passed as the channel argument.
            for (int i = 0; i < lampCapabilityMap.size(); i++) {
                boolean supportOta = LampSettingHelper.INSTANCE.isNightVisionSupported(
                        deviceForSetting.getDevID(), lampCapabilityMap.keyAt(i), deviceChannelId, lampCapabilityMap.valueAt(i));
                if (supportOta) {
                    MethodTrace.exit(100284);
                    return true;
                }
            }
            MethodTrace.exit(100284);
            return false;
        } else {
            boolean result = LampSettingHelper.INSTANCE.isNightVisionSupported(
                    deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, lampCapability);
            MethodTrace.exit(100284);
            return result;
        }
    }

    /**
     * Wraps checkRecordPlanValid for the current device, channel and category. bindAllItems,
     * refreshSettings and onIrLedResult pass it fixed component types.
     */
    public final boolean isFeatureSupported(int recordPlanComponentType) {
        MethodTrace.enter(100294);
        boolean record = settingStateProvider.checkRecordPlanValid(deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory, recordPlanComponentType);
        MethodTrace.exit(100294);
        return record;
    }

    /**
     * NVRs never get the LED row, whatever their LED flag says.
     */
    public final boolean hasLed() {
        MethodTrace.enter(100261);
        boolean result = deviceForSetting.isDeviceSupportLED() && !deviceForSetting.isNVR();
        MethodTrace.exit(100261);
        return result;
    }

    /**
     * The || short-circuits, so countMicrophoneChannels, and with it the firstMicrophoneChannel
     * assignment, runs only when the device itself lacks microphone volume.
     */
    public final boolean hasMicrophone() {
        MethodTrace.enter(100263);
        boolean result = deviceForSetting.isSupportMicrophoneVolume()
                || (deviceForSetting.isMultiSensorStrictIPC() && countMicrophoneChannels() > 0);
        MethodTrace.exit(100263);
        return result;
    }

    /**
     * Same short-circuit as hasMicrophone: countSpeakerChannels and its firstSpeakerChannel side
     * effect run only without device-level speaker support.
     */
    public final boolean hasSpeaker() {
        MethodTrace.enter(100262);
        boolean result = deviceForSetting.isSupportSpeakerVolume()
                || (deviceForSetting.isMultiSensorStrictIPC() && countSpeakerChannels() > 0);
        MethodTrace.exit(100262);
        return result;
    }

    /**
     * Without the multi-channel rule, a multi-sensor device looks only at channel 0 and ignores
     * the device flag. Otherwise the device flag or any channel's support is enough.
     */
    public final boolean hasSpeech() {
        MethodTrace.enter(100264);
        boolean result;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            result = !channelSettings.isEmpty() && channelSettings.get(0).isSupportSpeech();
        } else {
            boolean supportSpeech = false;
            for (DeviceForSetting setting : channelSettings) {
                if (setting.isSupportSpeech()) {
                    supportSpeech = true;
                    break;
                }
            }
            result = deviceForSetting.isSupportSpeech() || supportSpeech;
        }
        MethodTrace.exit(100264);
        return result;
    }

    /**
     * Same structure as hasSpeech, applied to voice-call mode support.
     */
    public final boolean hasVoiceCallMode() {
        MethodTrace.enter(100265);
        boolean result;
        if (deviceForSetting.isMultiSensorStrictIPC() && !deviceForSetting.isSupportMultiChannelRule()) {
            result = !channelSettings.isEmpty() && channelSettings.get(0).isSupportVoiceCallMode();
        } else {
            boolean supportVoiceCallMode = false;
            for (DeviceForSetting setting : channelSettings) {
                if (setting.isSupportVoiceCallMode()) {
                    supportVoiceCallMode = true;
                    break;
                }
            }
            result = deviceForSetting.isSupportVoiceCallMode() || supportVoiceCallMode;
        }
        MethodTrace.exit(100265);
        return result;
    }

    /**
     * Callback from the channel switch dialog, which forwards all chosen states in one request.
     */
    @Override
    public void onSwitchChanged(Map<Integer, Boolean> switches) {
        MethodTrace.enter(100321);
        setChannelSwitches(switches);
        MethodTrace.exit(100321);
    }

    /**
     * With a host activity, the device and list type come from it. Otherwise the device comes from
     * the provider, deviceChannelId is set to -1, and loadDevice is later skipped. State is cached
     * before refreshSettings, because that method reads isOnline.
     */
    public final void initData() {
        MethodTrace.enter(100258);
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        refreshState();
        refreshSettings(true);
        MethodTrace.exit(100258);
    }

    /**
     * The back button finishes the host activity through settingActivity.
     */
    public final void initTitleBar() {
        MethodTrace.enter(100268);
        titleBar.updateCenterText(getString(R.string.setting_devices_and_information_items));
        titleBar.updateLeftImage(R.drawable.titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(100232);
                TrackProxy.INSTANCE.onViewClicked(view);
                settingActivity.finish();
                MethodTrace.exit(100232);
            }
        });
        MethodTrace.exit(100268);
    }

    /**
     * Delegates to createBinding so the view binding is created in one place.
     */
    @Override
    public SettingsScrollBinding5 initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100324);
        SettingsScrollBinding5 binding = createBinding(inflater, container);
        MethodTrace.exit(100324);
        return binding;
    }

    /**
     * For multi-sensor devices, a single LED channel gives its position and no LED channel gives
     * -1. For example, LED channels [2] give 2 and [] give -1, while [0, 1] or a non-multi-sensor
     * device fall back to the current category.
     */
    public final int getPrimaryChannel() {
        MethodTrace.enter(100316);
        int result;
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            if (getLedChannels().size() == 1) {
                result = getLedChannels().get(0);
                MethodTrace.exit(100316);
                return result;
            } else if (getLedChannels().size() == 0) {
                MethodTrace.exit(100316);
                return -1;
            }
        }
        result = deviceSettingCategory;
        MethodTrace.exit(100316);
        return result;
    }

    /**
     * showDialog picks the indicator style: a loading dialog when true, the activity progress
     * otherwise. loading then shows or hides that indicator.
     */
    public final void setLoading(boolean showDialog, boolean loading) {
        MethodTrace.enter(100295);
        if (showDialog) {
            if (loading) {
                showLoading("");
            } else {
                dismissLoading();
            }
        } else {
            setActivityProgress(loading);
        }
        MethodTrace.exit(100295);
    }

    /**
     * firstVoiceChannel is -1 unless isVoiceCallModeUniform has found a matching channel before
     * this call.
     */
    public final void openVoiceCallSetting() {
        MethodTrace.enter(100281);
        openSettingPageForChannel(5, null, firstVoiceChannel);
        MethodTrace.exit(100281);
    }

    /**
     * When a multi-sensor device's current category lacks night-vision support, page 18 opens for
     * the first channel in the map that has it. For example, a map {0: no, 1: yes} with category 0
     * opens channel 1. Otherwise, or when no channel supports it, page 18 opens for the current
     * category.
     */
    public final void openSpeechOption() {
        MethodTrace.enter(100283);
        int channelId = deviceSettingCategory;
        if (deviceForSetting.isMultiSensorStrictIPC() && !LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), channelId, deviceChannelId, lampCapabilityMap.get(deviceSettingCategory))) {
            for (int i = 0; i < lampCapabilityMap.size(); i++) {
                int keyAt = lampCapabilityMap.keyAt(i);
                if (LampSettingHelper.INSTANCE.isNightVisionSupported(deviceForSetting.getDevID(), keyAt, deviceChannelId, lampCapabilityMap.get(keyAt))) {
                    DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), keyAt, deviceChannelId, 18, null);
                    MethodTrace.exit(100283);
                    return;
                }
            }
        }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 18, null);
        MethodTrace.exit(100283);
    }

    /**
     * Opens the OSD page with the host activity, device id, list type and current category.
     */
    public final void openOsdSetting() {
        MethodTrace.enter(100302);
        SettingOsdInfoActivity.startFromFragment(this, settingActivity, deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory);
        MethodTrace.exit(100302);
    }

    /**
     * Rebuilds the screen from cached state after any return from a started page, whatever the
     * codes are. No device request is sent here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(100255);
        super.onActivityResult(requestCode, resultCode, data);
        refreshState();
        bindAllItems(rootView);
        MethodTrace.exit(100255);
    }

    public final void openVoiceMode() {
        MethodTrace.enter(100276);
        openSettingPage(25, null);
        MethodTrace.exit(100276);
    }

    /**
     * Clears the shared time-zone cache, so the next screen loads the zones again.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(100254);
        super.onDestroy();
        TimeZoneRepository.INSTANCE.clearCache();
        MethodTrace.exit(100254);
    }

    /**
     * Sends the negation of irSwitchOn. On success the local flag flips and is written back to
     * SettingManagerContext and the switch; on failure only an error toast is shown.
     */
    public final void toggleIrLed() {
        MethodTrace.enter(100304);
        settingStateProvider.setChannelBool(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, !irSwitchOn, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100236);
                dismissLoading();
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    irSwitchOn = !irSwitchOn;
                    SettingManagerContext.INSTANCE.setDeviceOnline(irSwitchOn);
                    irLedItem.updateSwitchStatus(irSwitchOn);
                }
                MethodTrace.exit(100236);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100235);
                showLoading("");
                MethodTrace.exit(100235);
            }
        });
        MethodTrace.exit(100304);
    }

    public final void openAutoExposureLimit() {
        MethodTrace.enter(100308);
        openSettingPage(79, null);
        MethodTrace.exit(100308);
    }

    /**
     * Callers pass getPrimaryChannel(), and a successful response stores the new state for that
     * channel and updates the single switch row.
     */
    public final void toggleLed(int channelId, boolean enable) {
        MethodTrace.enter(100278);
        settingStateProvider.setChannelLight(deviceForSetting.getDevID(), enable, deviceChannelId, channelId, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(100240);
                dismissLoading();
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingManagerContext.INSTANCE.setChannelLedEnabled(channelId, enable);
                    ledSwitchOn = enable;
                    ledSwitchItem.updateSwitchStatus(ledSwitchOn);
                }
                MethodTrace.exit(100240);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(100239);
                showLoading("");
                MethodTrace.exit(100239);
            }
        });
        MethodTrace.exit(100278);
    }

    public final void openMeshCall() {
        MethodTrace.enter(100312);
        openSettingPage(62, null);
        MethodTrace.exit(100312);
    }

    /**
     * Only the four switch-style rows are handled here; any other id is ignored.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        MethodTrace.enter(100270);
        int itemId = itemView.getId();
        if (itemId == R.id.setting_list_item_status_light) {
            toggleLed(getPrimaryChannel(), !ledSwitchOn);
        } else if (itemId == R.id.setting_list_ir_led_switch) {
            toggleIrLed();
        } else if (itemId == R.id.setting_list_smart_light_compensation) {
            toggleSmartLight();
        } else if (itemId == R.id.setting_list_expose_optimize) {
            toggleExposeOptimize();
        }
        MethodTrace.exit(100270);
    }

    /**
     * Opens modify page 802 for the channel picked in bindSpeakerView.
     */
    private void openSpeakerSetting(int channelId, View v) {
        MethodTrace.enter(100332);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 802, null);
        MethodTrace.exit(100332);
    }

    /**
     * Routes row taps by view id to the page openers above. The status-light id opens the channel
     * switch dialog, the time-zone id goes to openMeshCallSetting, and ids that are not listed do
     * nothing.
     */
    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        MethodTrace.enter(100269);
        int itemId = itemView.getId();
        if (itemId == R.id.setting_list_voice_call_mode) {
            openVoiceCallSetting();
        } else if (itemId == R.id.setting_list_screen_mode) {
            openSpeechSetting();
        } else if (itemId == R.id.setting_list_night_vision) {
            openSpeechOption();
        } else if (itemId == R.id.setting_list_scene_mode) {
            openVoiceMode();
        } else if (itemId == R.id.setting_list_lightStatus) {
            openIndicatorSetting();
        } else if (itemId == R.id.setting_list_osd) {
            openOsdSetting();
        } else if (itemId == R.id.setting_list_item_status_light) {
            showChannelSwitchDialog();
        } else if (itemId == R.id.setting_list_item_auto_exposure_limit) {
            openAutoExposureLimit();
        } else if (itemId == R.id.setting_list_item_time_zone) {
            openMeshCallSetting();
        } else if (itemId == R.id.setting_list_mesh_call) {
            openMeshCall();
        } else if (itemId == R.id.setting_list_expose_optimize) {
            openSettingPage(75, null);
        }
        MethodTrace.exit(100269);
    }

    /**
     * Sends the negation of smartLightOn, and onSmartLightResult flips the local state only when
     * the response code is 0.
     */
    public final void toggleSmartLight() {
        MethodTrace.enter(100313);
        showLoading("");
        settingStateProvider.setSmartDynamicLight(getMainScope(), deviceForSetting.getDevID(),
                deviceSettingCategory, deviceChannelId, !smartLightOn,
                integer -> onSmartLightResult(integer));
        MethodTrace.exit(100313);
    }

    public final void openMeshCallSetting() {
        MethodTrace.enter(100306);
        openSettingPage(80, null);
        MethodTrace.exit(100306);
    }

    /**
     * Opens modify page 801 for the channel picked in bindMicrophoneView.
     */
    private void openMicrophoneSetting(int channelId, View v) {
        MethodTrace.enter(100333);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, deviceForSetting.getDeviceID(), channelId, deviceChannelId, 801, null);
        MethodTrace.exit(100333);
    }

    /**
     * Fetches system info for the current category, and onTimeZoneResult re-reads the zone when
     * the fetch succeeds.
     */
    public final void syncTimeZone() {
        MethodTrace.enter(100298);
        showLoading("");
        DeviceSettingManagerImpl.INSTANCE.getSystemInfo(getMainScope(),
                deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                integer -> onTimeZoneResult(integer));
        MethodTrace.exit(100298);
    }

    public final void openIndicatorSetting() {
        MethodTrace.enter(100300);
        openSettingPage(49, null);
        MethodTrace.exit(100300);
    }

    /**
     * Only a response error of exactly 0 counts as success; any other value is shown as an error.
     * Returns Unit because the provider callback is a function that returns Unit.
     */
    private Unit onExposeResult(boolean isEnable, DevResponse response) {
        MethodTrace.enter(100325);
        dismissLoading();
        if (response.getError() == 0) {
            SettingManagerContext.INSTANCE.setMotionAlarmEnabled(!isEnable);
            exposeOptimizeItem.updateSwitchStatus(!isEnable);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100325);
        return unit;
    }

    /**
     * Only dismisses loading and reports a non-zero code; no local switch state is changed.
     */
    private Unit onMeshCallResult(Integer integer) {
        MethodTrace.enter(100326);
        dismissLoading();
        if (integer != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100326);
        return unit;
    }

    /**
     * The request sent the negation of smartLightOn, so on code 0 flipping the local value matches
     * what the device was asked to do.
     */
    private Unit onSmartLightResult(Integer integer) {
        MethodTrace.enter(100327);
        dismissLoading();
        if (integer == 0) {
            smartLightOn = !smartLightOn;
            smartLightItem.updateSwitchStatus(smartLightOn);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100327);
        return unit;
    }

    /**
     * For an NVR with a concrete category and feature 1, the code is not inspected here:
     * loadChannelStatus runs silently and its response clears the indicator. Otherwise the
     * indicator is cleared, a negative code is shown as an error, and any other code reloads state
     * and rebinds.
     */
    private Unit onIrLedResult(boolean showDialog, Integer integer) {
        MethodTrace.enter(100331);
        if (deviceForSetting.isNVR() && deviceSettingCategory != -1 && isFeatureSupported(1)) {
            loadChannelStatus(showDialog, true);
        } else {
            setLoading(showDialog, false);
            if (integer < 0) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
            } else {
                refreshState();
                bindAllItems(rootView);
            }
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100331);
        return unit;
    }

    /**
     * A code of 0 means the system info was refreshed, so the zone is checked again; any other
     * code is shown as an error.
     */
    private Unit onTimeZoneResult(Integer integer) {
        MethodTrace.enter(100328);
        dismissLoading();
        if (integer == 0) {
            checkTimeZone();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(integer));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100328);
        return unit;
    }

    /**
     * A failed zone load is not reported, so the time-zone label keeps its previous text.
     */
    private Unit onTimeZoneSyncResult(Integer integer) {
        MethodTrace.enter(100330);
        if (integer == 0) {
            updateTimeZone();
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(100330);
        return unit;
    }

    /**
     * The dialog is dismissed first. Button 2, the settings button added in updateTimeZone, then
     * opens the tool manager.
     */
    private void onTimeZoneDialogClick(int which, TipsDialog dialog) {
        MethodTrace.enter(100329);
        dialog.dismiss();
        if (which == 2) {
            MineUpgradeNavigator.INSTANCE.openToolManager(settingActivity);
        }
        MethodTrace.exit(100329);
    }
}
