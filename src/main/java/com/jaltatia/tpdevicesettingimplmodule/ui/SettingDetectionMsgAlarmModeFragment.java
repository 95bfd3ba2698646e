/*
 * Shows the alarm-mode options (no alarm, sound, light, or both) for one detection type and marks
 * the active one with a check icon, hiding options the device's linkage capability does not
 * support. onSettingViewCreated runs initData, which resolves the device, channel, detection type,
 * capability bean and face-comparison config, and then builds the rows in initViews. A click goes
 * through setAlarmModeWithCheck; if the master alarm is off, a dialog asks first, then
 * setAlarmMode writes the sound and light flags and enableDetectionAlarm turns the master alarm
 * on. Detection type 100 writes through the face-comparison config while every other type uses
 * setMultiSwitch, and each success re-reads shared state from SettingManagerContext before
 * refreshing the icons.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ui.binding2.SettingListBinding3;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingMsgDetectionImp;

import app.track2.TrackProxy;

/**
 * Also acts as the click listener for its four option rows, so onItemViewClicked receives every
 * row tap and tells rows apart by view id.
 */
public class SettingDetectionMsgAlarmModeFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {
    /**
     * Used as the fragment-manager tag when the enable-alarm dialog is shown.
     */
    public static final String TAG = SettingDetectionMsgAlarmModeFragment.class.getSimpleName();
    /**
     * Read from the "setting_detection_type" argument, or -1 when there are no arguments; it
     * selects the capability getters, the title string, the notify-map key, and whether the
     * face-comparison path (100) is used.
     */
    public int detectionType;
    /**
     * One of four option rows; in every branch of updateSelectionIcons exactly one row's right
     * check icon is shown and the other three are hidden.
     */
    public SettingItemView noAlarmItemView;
    public SettingItemView soundAlarmItemView;
    public SettingItemView lightAlarmItemView;
    public SettingItemView bothAlarmItemView;

    /**
     * Loaded in initData and re-read after each successful setMultiSwitch; initViews reads it for
     * every listed detection type, so it must be loaded before the views are built.
     */
    public LinkageCapabilityBean capabilityBean;
    /**
     * Set only when detectionType is 100, to the config whose white mode matches the current
     * status; while it stays null, type 100 neither sends a change nor marks any sound or light
     * choice.
     */
    public FaceComparisonConfigInfo faceComparisonConfigInfo;

    @Override
    public void onSettingViewCreated(@Nullable Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        // initData must run first because initViews and initTitleBar read detectionType,
        // capabilityBean, faceComparisonConfigInfo and settingActivity, which it fills in.
        initData();
        initViews(rootView);
    }

    /**
     * Returns the master alarm state from the cached AlarmInfoBean for this category; a missing
     * bean counts as off, so a click then shows the enable dialog. Devices with neither separate
     * sound nor separate light support use the single enabled flag; otherwise only the supported
     * separate flags are ORed. For example, with only separate sound supported, sound false and
     * light true, the light flag is ignored and the result is false.
     */
    public final boolean isAlarmEnabled() {
        AlarmInfoBean bean = SettingManagerContext.INSTANCE.getAlarmInfo(deviceSettingCategory);
        if (bean == null) {
            return false;
        }
        if (!deviceForSetting.isSupportSeparateSoundAlarm() && !deviceForSetting.isSupportSeparateLightAlarm()) {
            return bean.getEnabled();
        } else {
            boolean isSoundAlarmOn = false;
            boolean isLightAlarmOn = false;
            if (deviceForSetting.isSupportSeparateSoundAlarm()) {
                isSoundAlarmOn = bean.getSoundAlarmEnabled();
            }
            if (deviceForSetting.isSupportSeparateLightAlarm()) {
                isLightAlarmOn = bean.getLightAlarmEnabled();
            }

            return isSoundAlarmOn || isLightAlarmOn;
        }
    }

    @NonNull
    @Override
    public SettingListBinding3 initVB(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToParent is false, so the inflated root is returned unattached and the caller
        // attaches it.
        return SettingListBinding3.inflate(inflater, container, false);
    }

    public final void initViews(View view) {
        initTitleBar();
        setDetectionTypeTitle((TextView) view.findViewById(ViewIds.detection_item_mode_title), detectionType);
        noAlarmItemView = view.findViewById(ViewIds.detection_item_mode_silent);
        soundAlarmItemView = view.findViewById(ViewIds.detection_item_mode_voice);
        lightAlarmItemView = view.findViewById(ViewIds.detection_item_mode_light);
        bothAlarmItemView = view.findViewById(ViewIds.detection_item_mode_voice_and_light);
        // Only the no-alarm row gets the rounded card background; every row passes 0 for the next
        // icon and uses the check icon as its dynamic right icon, which updateSelectionIcons shows
        // or hides.
        noAlarmItemView.setOnItemViewClickListener(this)
                .updateLeftIv(ResourceIds.ic_icon_list2_new)
                .updateBackground(androidx.core.content.ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_card_f5f6f8_16_radius))
                .updateRightNextIv(0).updateRightDynamicIv(ResourceIds.ic_check_on);

        soundAlarmItemView.setOnItemViewClickListener(this)
                .updateLeftIv(ResourceIds.ic_list8_new).updateRightNextIv(0)
                .updateRightDynamicIv(ResourceIds.ic_check_on);

        lightAlarmItemView.setOnItemViewClickListener(this)
                .updateLeftIv(ResourceIds.ic_light_on).updateRightNextIv(0)
                .updateRightDynamicIv(ResourceIds.ic_check_on);

        bothAlarmItemView.setOnItemViewClickListener(this).updateLeftIv(ResourceIds.ic_message_push_new)
                .updateRightNextIv(0).updateRightDynamicIv(ResourceIds.ic_check_on);
        // Runs after all four rows are found, because it toggles each row's check icon.
        updateSelectionIcons();
        // Each branch reads the sound and light capability pair for one detection type, and the
        // both row is shown only when both are supported. For example, type 0 with sound supported
        // and light not shows the sound row and hides the light and both rows. The no-alarm row is
        // never hidden, and types without a branch, such as -1 or 32, keep the visibility from the
        // layout.
        if (detectionType == 0) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportMdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportMdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportMdSoundAlarm() && capabilityBean.isSupportMdLightAlarm() ? View.VISIBLE : View.GONE);

        } else if (detectionType == 2) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportIdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportIdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportIdSoundAlarm() && capabilityBean.isSupportIdLightAlarm() ? View.VISIBLE : View.GONE);

        } else if (detectionType == 3) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportPpdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportPpdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportPpdSoundAlarm() && capabilityBean.isSupportPpdLightAlarm() ? View.VISIBLE : View.GONE);

        } else if (detectionType == 4) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportLcdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportLcdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportLcdSoundAlarm() && capabilityBean.isSupportLcdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 17) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportFdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportFdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportFdSoundAlarm() && capabilityBean.isSupportFdLightAlarm() ? View.VISIBLE : View.GONE);

        } else if (detectionType == 1) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportOdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportOdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportOdSoundAlarm() && capabilityBean.isSupportOdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 5) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportErSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportErLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportErSoundAlarm() && capabilityBean.isSupportErLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 6) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportLrSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportLrLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportLrSoundAlarm() && capabilityBean.isSupportLrLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 7) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportWdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportWdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportWdSoundAlarm() && capabilityBean.isSupportWdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 8) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportPgSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportPgLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportPgSoundAlarm() && capabilityBean.isSupportPgLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 9) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportFmSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportFmLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportFmSoundAlarm() && capabilityBean.isSupportFmLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 10) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportPdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportPdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportPdSoundAlarm() && capabilityBean.isSupportPdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 18) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportCdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportCdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportCdSoundAlarm() && capabilityBean.isSupportCdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 24) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportEdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportEdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportEdSoundAlarm() && capabilityBean.isSupportEdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 13) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportTltSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportTltLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportTltSoundAlarm() && capabilityBean.isSupportTltLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 11) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportTlSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportTlLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportTlSoundAlarm() && capabilityBean.isSupportTlLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 12) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportTtSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportTtLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportTtSoundAlarm() && capabilityBean.isSupportTtLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 16) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportAeSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportAeLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportAeSoundAlarm() && capabilityBean.isSupportAeLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 14) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportWfdSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportWfdLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportWfdSoundAlarm() && capabilityBean.isSupportWfdLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 15) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportScSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportScLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportScSoundAlarm() && capabilityBean.isSupportScLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 100) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportFcSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportFcLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportFcSoundAlarm() && capabilityBean.isSupportFcLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 19) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportCryDetSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportCryDetLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportCryDetSoundAlarm() && capabilityBean.isSupportCryDetLightAlarm() ? View.VISIBLE : View.GONE);
        } else if (detectionType == 25) {
            soundAlarmItemView.setVisibility(capabilityBean.isSupportFodSoundAlarm() ? View.VISIBLE : View.GONE);
            lightAlarmItemView.setVisibility(capabilityBean.isSupportFodLightAlarm() ? View.VISIBLE : View.GONE);
            bothAlarmItemView.setVisibility(capabilityBean.isSupportFodSoundAlarm() && capabilityBean.isSupportFodLightAlarm() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sound, light and both choices come through here, but the no-alarm row calls setAlarmMode
     * directly, so choosing no alarm never shows the dialog.
     */
    public final void setAlarmModeWithCheck(boolean sound, boolean light) {
        if (!isAlarmEnabled()) {
            showEnableAlarmDialog(sound, light);
        } else {
            setAlarmMode(sound, light);
        }

    }

    /**
     * The dialog has a cancel button (id 1) and an enable button (id 2), and both dismiss it. Only
     * id 2 applies the chosen mode and then turns on the master alarm, which starts two separate
     * requests one after the other.
     */
    public final void showEnableAlarmDialog(boolean soundChecked, boolean lightChecked) {
        TipsDialog.newInstance(
                getString(StringRes.battery_dialog_open_detection_tip),
                "",
                false,
                false
        ).addButton(1, getString(StringRes.common_cancel))
                .addButton(2,
                        getString(StringRes.battery_detection_msg_push_enable), ColorRes.dialog_button_highlight)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonOrderID, @NotNull TipsDialog dialog) {
                        dialog.dismiss();
                        // Cancel does nothing else, so the selection and the master alarm stay
                        // unchanged.
                        if (buttonOrderID == 2) {
                            setAlarmMode(soundChecked, lightChecked);
                            enableDetectionAlarm();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Turns on the master alarm in one of two ways, matching isAlarmEnabled. Devices without
     * separate sound or light support get a single boolean switch set true. Other devices get a
     * nullable switch called with true, true and null, and the cache records both separate flags
     * as on. Any non-negative error code counts as success in both callbacks.
     */
    public final void enableDetectionAlarm() {
        if (!deviceForSetting.isSupportSeparateSoundAlarm() && !deviceForSetting.isSupportSeparateLightAlarm()) {
            batterySettingProvider.setBoolSwitchWithFlag(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, true, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    showLoading("");
                }

                @Override
                public void onResponse(@NonNull DevResponse response) {
                    dismissLoading();
                    // A negative code shows the network error text and leaves the cache as it was.
                    if (response.getError() < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    } else {
                        // Updating the cached bean lets later isAlarmEnabled calls return true
                        // without another fetch.
                        AlarmInfoBean bean = SettingManagerContext.INSTANCE.getAlarmInfo(deviceSettingCategory);
                        if (bean != null) {
                            bean.setEnabled(true);
                        }
                    }
                }
            });
        } else {
            batterySettingProvider.setNullableBoolSwitch(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, true, true, null, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    showLoading("");
                }

                @Override
                public void onResponse(@NonNull DevResponse response) {
                    dismissLoading();
                    if (response.getError() < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    } else {
                        // Both separate flags are set in the cache, even if the device supports
                        // only one, and isAlarmEnabled reads just the supported ones.
                        AlarmInfoBean bean = SettingManagerContext.INSTANCE.getAlarmInfo(deviceSettingCategory);
                        if (bean != null) {
                            bean.setSoundAlarmEnabled(true);
                            bean.setLightAlarmEnabled(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Type 100 goes through the face-comparison config and does nothing when no matching config
     * was found. Every other type sends the detection type with the two flags through
     * setMultiSwitch. Passing false, false selects no alarm.
     */
    public final void setAlarmMode(boolean sound, boolean light) {
        if (detectionType == 100) {
            if (faceComparisonConfigInfo != null) {
                setFaceComparisonAlarmMode(sound, light);
            }
        } else {
            batterySettingProvider.setMultiSwitch(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, detectionType, sound, light, null, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    showLoading("");
                }

                @Override
                public void onResponse(@NonNull DevResponse response) {
                    dismissLoading();
                    // Only an error code of exactly 0 counts as success here. The capability bean
                    // is re-read, and the check icons are recomputed from the shared detection
                    // notify map.
                    if (response.getError() == 0) {
                        capabilityBean = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);
                        updateSelectionIcons();
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                    }
                }
            });
        }
    }

    /**
     * Sends the current config's white mode and message-push flag unchanged, together with the new
     * sound and light flags, so only the alarm mode changes. This relies on
     * faceComparisonConfigInfo being non-null, which setAlarmMode checks first.
     */
    public final void setFaceComparisonAlarmMode(boolean sound, boolean light) {
        DeviceSettingManagerImpl.INSTANCE.refreshStatusWithFlags(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, faceComparisonConfigInfo.isWhiteMode(), faceComparisonConfigInfo.isMsgPushEnable(), sound, light, new DevResponseCallback() {
            @Override
            public void onLoading() {
                showLoading("");
            }

            @Override
            public void onResponse(@NonNull DevResponse response) {
                dismissLoading();
                if (response.getError() == 0) {
                    // The config is matched again before the icons are updated, because
                    // updateSelectionIcons reads the sound and light flags from
                    // faceComparisonConfigInfo. setNeedRefreshResult then flags the result for
                    // refresh.
                    matchFaceComparisonConfig();
                    updateSelectionIcons();
                    setNeedRefreshResult();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }
        });
    }

    /**
     * Resolves the device and channel from the hosting DeviceSettingModifyActivity. With no
     * activity it falls back to the provider's own device setting and channel -1.
     * deviceSettingCategory is inherited and must already be set when the capability bean and
     * config are looked up.
     */
    public final void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        if (getArguments() != null) {
            // The -1 default matches no branch in initViews and falls to the default title string.
            detectionType = getArguments().getInt("setting_detection_type", -1);
        } else {
            detectionType = -1;
        }
        // The capability bean can be null if nothing is cached for this category, and initViews
        // reads it without a check for the listed types.
        capabilityBean = SettingManagerContext.INSTANCE.getLinkageCapability(deviceSettingCategory);

        matchFaceComparisonConfig();
    }

    /**
     * Requires settingActivity to be set, so it runs only after initData has found the host
     * activity.
     */
    public final void initTitleBar() {
        titleBar = settingActivity.getTitleBar();
        titleBar.updateCenterText(getString(StringRes.battery_alert_mode));
        titleBar.updateLeftImage(ResourceIds.titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to tracking before the activity finishes, because finish
                // ends the screen for this fragment's host.
                TrackProxy.INSTANCE.onViewClicked(view);
                settingActivity.finish();
            }
        });
    }

    /**
     * Derives the sound and light flags, from the matched config for type 100 or otherwise from
     * the notify map, and then checks exactly one row. Both on checks the both row, only sound
     * checks the sound row, only light checks the light row, and neither checks no alarm. For
     * example, sound true with light false checks only the sound row.
     */
    public final void updateSelectionIcons() {
        boolean isMsgNotifyEnable = false;
        boolean isLightAlarmEnable = false;
        if (detectionType == 100) {
            if (faceComparisonConfigInfo != null) {
                isMsgNotifyEnable = faceComparisonConfigInfo.isSoundAlarmEnable();
                isLightAlarmEnable = faceComparisonConfigInfo.isLightAlarmEnable();
            }
        } else {
            // The map key combines device id, category, channel and detection type, so the same
            // type on another channel reads a different entry.
            String detectionKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
            Map<String, DetectionNotifyListBean> detectionNotifyMap = SettingManagerContext.INSTANCE.getDetectionNotifyMap();
            // A missing map or entry leaves both flags false, so the no-alarm row is checked.
            if (detectionNotifyMap != null) {
                DetectionNotifyListBean mDDetectionNotify = detectionNotifyMap.get(detectionKey);
                if (mDDetectionNotify != null) {
                    isMsgNotifyEnable = mDDetectionNotify.getSoundAlarmEnabled();
                    isLightAlarmEnable = mDDetectionNotify.getLightAlarmEnabled();
                }
            }
        }
        if (isMsgNotifyEnable && isLightAlarmEnable) {
            noAlarmItemView.updateRightDynamicIvVisibility(false);
            soundAlarmItemView.updateRightDynamicIvVisibility(false);
            lightAlarmItemView.updateRightDynamicIvVisibility(false);
            bothAlarmItemView.updateRightDynamicIvVisibility(true);
        } else if (isMsgNotifyEnable) {
            noAlarmItemView.updateRightDynamicIvVisibility(false);
            soundAlarmItemView.updateRightDynamicIvVisibility(true);
            lightAlarmItemView.updateRightDynamicIvVisibility(false);
            bothAlarmItemView.updateRightDynamicIvVisibility(false);
        } else if (isLightAlarmEnable) {
            noAlarmItemView.updateRightDynamicIvVisibility(false);
            soundAlarmItemView.updateRightDynamicIvVisibility(false);
            lightAlarmItemView.updateRightDynamicIvVisibility(true);
            bothAlarmItemView.updateRightDynamicIvVisibility(false);
        } else {
            noAlarmItemView.updateRightDynamicIvVisibility(true);
            soundAlarmItemView.updateRightDynamicIvVisibility(false);
            lightAlarmItemView.updateRightDynamicIvVisibility(false);
            bothAlarmItemView.updateRightDynamicIvVisibility(false);

        }
    }

    /**
     * Maps a detection type to its title string. Types 0 and any unlisted value, including -1,
     * share the md string. Case 32 has a title here but no visibility branch in initViews.
     */
    public final void setDetectionTypeTitle(TextView view, int detectionType) {
        int titleStringId;
        switch (detectionType) {
            case 19:
                titleStringId = StringRes.battery_type_cry;
                break;

            case 25:
                titleStringId = StringRes.battery_type_fod;
                break;

            case 2:
                titleStringId = StringRes.vehicle_msg_push_detection_move;
                break;
            case 17:
                titleStringId = StringRes.battery_type_fd;
                break;
            case 32:
                titleStringId = StringRes.battery_type_32;
                break;
            case 100:
                titleStringId = StringRes.battery_type_fc;
                break;
            case 0:
                titleStringId = StringRes.battery_type_md;
                break;
            case 4:
                titleStringId = StringRes.battery_type_lcd;
                break;

            case 15:
                titleStringId = StringRes.battery_type_sc;

                break;
            case 8:
                titleStringId = StringRes.battery_type_pg;

                break;

            case 9:
                titleStringId = StringRes.battery_type_fm;
                break;
            case 10:
                titleStringId = StringRes.battery_type_pd;
                break;
            case 11:
                titleStringId = StringRes.battery_type_tl;
                break;
            case 16:
                titleStringId = StringRes.battery_type_ae;
                break;
            case 14:
                titleStringId = StringRes.battery_type_wfd;
                break;
            case 12:
                titleStringId = StringRes.battery_type_tt;
                break;

            case 1:
                titleStringId = StringRes.battery_type_od;
                break;

            case 5:
                titleStringId = StringRes.battery_type_er;
                break;

            case 6:
                titleStringId = StringRes.battery_type_lr;
                break;

            case 7:
                titleStringId = StringRes.battery_type_wd;
                break;
            case 3:
                titleStringId = StringRes.battery_type_ppd;
                break;
            case 18:
                titleStringId = StringRes.battery_type_cd;
                break;
            case 24:
                titleStringId = StringRes.battery_type_ed;
                break;
            case 13:
                titleStringId = StringRes.battery_type_tlt;
                break;
            default:
                titleStringId = StringRes.battery_type_md;

        }
        TPViewUtils.setText(view, getString(titleStringId));
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; no row listeners or fields are cleared here.
        super.onDestroyView();
    }

    /**
     * Only acts for type 100, and needs both the status and the config list to be present. The
     * loop has no break, so when several configs match the status's white mode the last one wins.
     * With no match the field keeps its previous value, which is null on first use.
     */
    public final void matchFaceComparisonConfig() {

        if (detectionType == 100) {
            SettingManagerContext settingManagerContext = SettingManagerContext.INSTANCE;
            FaceComparisonStatusBean faceComparisonStatusBean = settingManagerContext.getFaceComparisonStatus();

            if (faceComparisonStatusBean != null) {
                List<FaceComparisonConfigInfo> faceComparisonConfigInfos = settingManagerContext.getFaceComparisonConfigs();
                if (faceComparisonConfigInfos != null) {
                    for (FaceComparisonConfigInfo configInfo : faceComparisonConfigInfos) {
                        if (configInfo.isWhiteMode() == faceComparisonStatusBean.isWhiteMode()) {
                            faceComparisonConfigInfo = configInfo;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemViewClicked(@NotNull SettingItemView itemView) {
        // Rows are told apart by view id. Light, sound and both go through the master-alarm check,
        // while silent sends false, false directly.
        int itemViewId = itemView.getId();
        if (itemViewId == ViewIds.detection_item_mode_light) {
            setAlarmModeWithCheck(false, true);
        } else if (itemViewId == ViewIds.detection_item_mode_voice) {
            setAlarmModeWithCheck(true, false);
        } else if (itemViewId == ViewIds.detection_item_mode_voice_and_light) {
            setAlarmModeWithCheck(true, true);
        } else if (itemViewId == ViewIds.detection_item_mode_silent) {
            setAlarmMode(false, false);
        }
    }

    @Override
    public void onItemSwitchClicked(@NotNull SettingItemView itemView) {

    }
}
